/*
 * Groups Robolectric shadows that test classes opt into through @Config. The three empty ones stop
 * Robolectric's fake tab classes from being used. EmbeddedActivities runs a tab's activity through
 * Robolectric and remembers it by tab id, so a test can fetch it later with
 * getLocalActivityManager().getActivity.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's default shadows fake TabHost, its TabSpec and TabActivity without tab views or
 * the layout's tab host. These empty shadows replace them, so the framework's own tab code runs.
 */
public class RealTabs {

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	/**
	 * Robolectric can't launch an activity inside another through ActivityThread, so a tab's
	 * activity is built by Robolectric instead and its window handed to the TabHost.
	 */
	@Implements(LocalActivityManager.class)
	public static class EmbeddedActivities {
		/**
		 * Keyed by tab id. A repeated startActivity for the same id reuses the stored activity, so
		 * switching back to a tab returns its existing window rather than building another.
		 */
		private final Map<String, Activity> activities = new HashMap<String, Activity>();

		@Implementation
		protected Window startActivity(String id, Intent intent) throws Exception {
			if (!activities.containsKey(id)) {
				// The activity class comes from the intent's explicit component, so an intent with
				// no component fails here.
				Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				// The lifecycle is driven through resume before the window is returned, so the
				// tab's content views exist when the TabHost shows them.
				activities.put(id, Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume().get());
			}
			return activities.get(id).getWindow();
		}

		@Implementation
		protected Activity getActivity(String id) {
			// Returns null for an id whose tab was never started.
			return activities.get(id);
		}
	}
}
