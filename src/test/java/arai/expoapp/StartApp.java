/*
 * Starts Splash, taps it, and prints each screen the app opens in turn, asserting nothing. When
 * Splash leads to Login and a username system property is set, it fills both fields, with the
 * password defaulting to empty, and presses login. It then prints either the dialog that Login
 * shows or the title of the MainPage it reaches.
 */
package arai.expoapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: launches Splash in Robolectric against the expo server stand-in
 * and follows the app to the screen it opens; with -Dusername and -Dpassword it signs in there.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		final Splash splash = Robolectric.setupActivity(Splash.class);
		System.out.println("Screen: Splash (server " + DelegateApplication.HOST + ")");
		splash.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		waitFor(() -> splash.isFinishing());
		// Each started intent is turned into a live activity, so the loop follows the app one
		// screen at a time.
		Activity next = open(shadowOf(splash).getNextStartedActivity());
		String username = System.getProperty("username");
		// Credentials go in only on Login; if Splash went straight to MainPage, sign-in is
		// skipped.
		if (next instanceof Login && username != null) {
			((EditText) next.findViewById(R.id.edit_username)).setText(username);
			((EditText) next.findViewById(R.id.edit_password)).setText(System.getProperty("password", ""));
			next.findViewById(R.id.btn_login).performClick();
			final Activity login = next;
			// Login either finishes on success or shows a dialog on failure; if no activity was
			// started, the dialog text holds the reason.
			waitFor(() -> login.isFinishing() || dialogText() != null);
			Intent started = shadowOf(login).getNextStartedActivity();
			if (started == null) {
				System.out.println("Login says: " + dialogText());
				return;
			}
			next = open(started);
		}
		if (next instanceof MainPage) {
			System.out.println("Signed in as: " + ((TextView) next.findViewById(R.id.title3)).getText());
		}
	}

	private static Activity open(Intent intent) throws Exception {
		// The screen class comes from the intent's explicit component, and setup() takes it
		// through resume so its views can be read.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("Screen: " + screen.getSimpleName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}
}
