/*
 * Shared setup for the Robolectric screen tests. ExpoServer is started before each test class, and
 * helpers seed the database with one signed-in expo and delegate, cut the network, read the latest
 * dialog and pump the main looper until background work is done. The helpers change app-wide
 * state, both the database and DelegateApplication's statics, so tests call storeDelegate before
 * they open screens that read it.
 */
package arai.expoapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import expostub.ExpoServer;

/** Starts the expo server stand-in and gives the tests the app and a way to wait on it. */
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() throws Exception {
		ExpoServer.ensureStarted();
	}

	static DelegateApplication app() {
		return (DelegateApplication) RuntimeEnvironment.getApplication();
	}

	/** Stores expo 2 and the delegate asha, as a past sign-in would have. */
	static void storeDelegate() {
		app().db.insert_expo_detail("2", "Auto Technology Expo 2027", "", "short", "long", "http://maps.example/hall#1.png");
		app().db.insert_delegate_detail("2", "Asha Kulkarni", "9820012345", "Test Engineer",
				"asha@delegates.example", "asha", "expo123");
		// EncoderActivity looks up the delegate by this static together with ExpoID.
		DelegateApplication.DelegateName = "Asha Kulkarni";
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Robolectric then reports no active network to the app.
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** The message of the dialog shown last, null where it has none. */
	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d == null ? null : (TextView) d.findViewById(R.id.txt_ok);
		return t == null ? null : t.getText().toString();
	}

	/** Waits for a screen's sync to report success, then closes that message. */
	static void confirmSynced() throws Exception {
		waitFor(() -> "Data synchronized successfully".equals(dialogText()));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	/**
	 * Clicks a link holding a bare domain: it opens as a web address, and the screen says so where
	 * no app opens it.
	 */
	static void bareLinkOpensOrIsSaidUnopenable(Activity screen, View link, String domain) {
		link.performClick();
		assertEquals("http://" + domain, shadowOf(screen).getNextStartedActivity().getDataString());
		// From here on, starting an intent that no activity resolves throws, as it would on a
		// device, so the second click takes the screen's no-app path.
		shadowOf(app()).checkActivities(true);
		link.performClick();
		assertEquals("No app can open " + domain, ShadowToast.getTextOfLatestToast());
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				// The deadline is checked only after the condition fails, so a condition that is
				// already true never times out.
				throw new AssertionError("timed out");
			}
			// Idling the main looper runs callbacks that background threads have posted; the short
			// sleep gives those threads time to finish.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
