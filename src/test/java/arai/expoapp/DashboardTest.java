/*
 * Exercises the MainPage dashboard. When the data is stored, each button opens its screen. An
 * empty table is fetched first. A sync that is already running is awaited until its completion
 * broadcast. Lost connectivity and a failed fetch are reported. The tests also cover the feedback
 * chooser and the exit confirmation. next consumes the next started intent, so each call sees only
 * what the last click started.
 */
package arai.expoapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTestBase {

	static String next(android.app.Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		// Gives null when nothing was started, which several tests assert after a click that must
		// not navigate.
		return i == null ? null : i.getComponent().getClassName();
	}

	private MainPage open() {
		storeDelegate();
		return Robolectric.setupActivity(MainPage.class);
	}

	@Test
	public void buttonsOpenTheirScreensWhenDataIsStored() throws Exception {
		// Syncing before the dashboard opens fills every table, so no button needs a fetch and
		// each click starts its screen at once.
		SyncTest.sync();
		MainPage main = open();
		// buttons and screens are parallel arrays: entry i of one pairs with entry i of the other.
		int[] buttons = { R.id.btn_programme, R.id.btn_speakers, R.id.btn_sponsors, R.id.btn_exhibitors,
				R.id.btn_gallary, R.id.btn_partener, R.id.btn_floorplan, R.id.btn_share, R.id.btn_info };
		Class<?>[] screens = { ProgrammeList.class, SpeakerList.class, SponsorList.class, StallList.class,
				Gallary.class, PartenerList.class, FloorPlan.class, Share.class, AppInfo.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			assertEquals(screens[i].getName(), next(main));
		}
		assertFalse(main.findViewById(R.id.syn).isShown());
	}

	@Test
	public void emptyTableIsFetchedFirstThenItsScreenOpens() throws Exception {
		final MainPage main = open();
		main.findViewById(R.id.btn_sponsors).performClick();
		// The dashboard finishes itself once the fetch completes, which marks the point where the
		// started intent can be read.
		waitFor(() -> main.isFinishing());
		assertEquals(SponsorList.class.getName(), next(main));
		assertEquals(2, app().db.get_sponsor_list("2").size());
		// The fetched rows are saved for expo 2, and the sponsor service is marked active.
		assertEquals("active", app().db.get_service_status("sponsor", "2"));
	}

	@Test
	public void runningSyncIsAwaitedUntilItsBroadcast() throws Exception {
		MainPage main = open();
		// Because the service is marked running, the click waits instead of fetching, so no screen
		// has started yet.
		app().db.update_service_status("speaker", "running", "2");
		main.findViewById(R.id.btn_speakers).performClick();
		assertNull(next(main));
		// The completion broadcast addressed to main_page is what releases the waiting click.
		DelegateService.updateMyActivity(app(), "speaker", "complete", "main_page");
		waitFor(() -> main.isFinishing());
		assertEquals(SpeakerList.class.getName(), next(main));
	}

	@Test
	public void offlineWithoutDataSaysSo() {
		MainPage main = open();
		offline();
		main.findViewById(R.id.btn_exhibitors).performClick();
		assertEquals("Internet Connection problem", ShadowToast.getTextOfLatestToast());
		assertNull(next(main));
	}

	@Test
	public void feedbackOffersTheChooserOnlyWithTheMailApp() {
		MainPage main = open();
		main.findViewById(R.id.btn_feedback).performClick();
		// With no app resolving ACTION_SEND, the first click starts nothing.
		assertNull(next(main));

		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
		// Registers a generic text package and the mail package for plain-text ACTION_SEND, so
		// both resolve.
		for (String pkg : new String[] { "com.example.notes", "com.google.android.gm" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = pkg;
			info.activityInfo.name = pkg + ".Send";
			shadowOf(app().getPackageManager()).addResolveInfoForIntent(send, info);
		}
		main.findViewById(R.id.btn_feedback).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.google.android.gm", mail.getPackage());
		// The chooser targets only the mail package and adds no other initial intents.
		assertEquals(0, chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);
	}

	@Test
	public void failedFetchEndsItsWaitAndSaysSo() throws Exception {
		String url = DelegateApplication.url_sponsor;
		// The sponsor URL is a static, so it is pointed at a path the server does not serve and
		// restored in finally, leaving later tests unaffected.
		DelegateApplication.url_sponsor = DelegateApplication.HOST + "missing.php";
		try {
			MainPage main = open();
			main.findViewById(R.id.btn_sponsors).performClick();
			waitFor(() -> "Internet Connection problem".equals(ShadowToast.getTextOfLatestToast()));
			// The progress dialog must be closed when the fetch fails, not left showing.
			assertFalse(main.progressDialog.isShowing());
			assertNull(next(main));
		} finally {
			DelegateApplication.url_sponsor = url;
		}
	}

	@Test
	public void backAsksBeforeExitingAndYesClosesTheDashboard() {
		final List<String> destroyed = new ArrayList<String>();
		// Records the simple name of every activity destroyed during the test.
		app().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity a) { destroyed.add(a.getClass().getSimpleName()); }
			public void onActivityCreated(Activity a, Bundle b) {}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		});
		storeDelegate();
		ActivityController<MainPage> controller = Robolectric.buildActivity(MainPage.class).setup();
		MainPage main = controller.get();
		main.onBackPressed();
		assertEquals("Do you really want to exit ?", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		// Answering no dismisses the question and leaves the dashboard open.
		assertTrue(!main.isFinishing());

		main.onBackPressed();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		// After the controller takes it through pause, stop and destroy, exactly one destroy
		// callback has fired, and it is for MainPage.
		assertEquals(List.of("MainPage"), destroyed);
	}
}
