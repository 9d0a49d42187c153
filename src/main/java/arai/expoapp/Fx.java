/*
 * Both public methods load an animation resource and play it on the given view through one shared
 * helper.
 */
package arai.expoapp;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Slide animations for views that open and close, such as an exhibitor's description.
 */
public class Fx {

	public static void slide_down(Context ctx, View v) {
		play(ctx, v, R.anim.slide_down);
	}

	public static void slide_up(Context ctx, View v) {
		play(ctx, v, R.anim.slide_up);
	}

	private static void play(Context ctx, View v, int anim) {
		Animation a = AnimationUtils.loadAnimation(ctx, anim);
		if (a != null) {
			// Resetting the animation and clearing the view first makes a repeated call start the
			// slide from its beginning, so an earlier run is not left on the view.
			a.reset();
			v.clearAnimation();
			v.startAnimation(a);
		}
	}
}
