/*
 * Runs the sync chain that Splash requests, in-process. start() hands a flag_del "start" intent
 * and a result receiver to DelegateService. sync() also waits until the sponsor service is active
 * for "2" and DelegateApplication.running is false. Other screen tests call sync() in @Before. The
 * tests check the stored rows, the result codes, the "main_page" broadcasts, and a failed
 * exhibitor step.
 */
package arai.expoapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestBase {

	/** Runs Splash's "flag_del" request through DelegateService until the sponsors are stored. */
	static List<Integer> sync() throws Exception {
		List<Integer> results = start();
		// Sponsors are the last step, and waiting for running to clear as well means no step is
		// still in progress when sync() returns.
		waitFor(() -> app().db.get_service_status("sponsor", "2").equals("active")
				&& !DelegateApplication.running);
		return results;
	}

	/** Hands Splash's "flag_del" request to DelegateService; the list gathers the result codes. */
	static List<Integer> start() {
		final List<Integer> results = new ArrayList<Integer>();
		// Results come through a handler on the main looper, so codes appear in the list only as
		// that looper runs.
		DownloadResultReceiver receiver = new DownloadResultReceiver(new Handler(Looper.getMainLooper()));
		receiver.setReceiver((code, data) -> results.add(code));
		Intent intent = new Intent(Intent.ACTION_SYNC, null, app(), DelegateService.class);
		intent.putExtra("flag_del", "start");
		intent.putExtra("receiver", receiver);
		// onHandleIntent runs on the test's own thread rather than through a started service.
		Robolectric.buildIntentService(DelegateService.class, intent).create().get().onHandleIntent(intent);
		return results;
	}

	@Test
	public void syncChainFillsSpeakersExhibitorsAndSponsors() throws Exception {
		List<Integer> results = sync();
		Database db = app().db;
		assertEquals(3, db.get_speaker_list("2").size());
		assertEquals("Meera Joshi", db.get_speaker_name("1"));
		assertEquals(3, db.get_exhibitor_list("2").size());
		assertEquals(2, db.get_product_list("2", "10").size());
		assertEquals(3, db.get_gallary_images("2").size());
		assertEquals(2, db.get_sponsor_list("2").size());
		assertEquals(2, db.get_partener_list("2").size());
		assertEquals("Hall B, Main Stage", db.get_location("2"));
		assertEquals("active", db.get_service_status("speaker", "2"));
		assertEquals("active", db.get_service_status("exhibitor", "2"));
		// Each of the three steps reports its start and its finish to Splash's receiver.
		assertEquals(Integer.valueOf(DelegateService.STATUS_RUNNING), results.get(0));
		assertEquals(3, results.stream().filter(r -> r == DelegateService.STATUS_FINISHED).count());

		// The "main_page" broadcasts must name the three services in the same order as the steps
		// run, each with status "complete".
		List<String> services = new ArrayList<String>();
		for (Intent b : shadowOf(app()).getBroadcastIntents()) {
			if ("main_page".equals(b.getAction())) {
				services.add(b.getStringExtra("service") + ":" + b.getStringExtra("status"));
			}
		}
		assertEquals(List.of("speaker:complete", "exhibitor:complete", "sponsor:complete"), services);
	}

	@Test
	public void failedExhibitorStepStoresNothingAndReportsOnlyItsError() throws Exception {
		String url = DelegateApplication.url_exhibitor;
		// With the exhibitor URL pointing at a path the server lacks, the codes read RUNNING,
		// FINISHED for the speaker step, then ERROR; no exhibitor rows are stored and its status
		// stays "inactive".
		DelegateApplication.url_exhibitor = DelegateApplication.HOST + "missing.php";
		try {
			List<Integer> results = start();
			waitFor(() -> results.size() >= 3 && !DelegateApplication.running);
			// The short pause and the looper idle let any late callback arrive, so the exact
			// three-item list shows that no more codes follow the error.
			Thread.sleep(300);
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(List.of(DelegateService.STATUS_RUNNING, DelegateService.STATUS_FINISHED,
					DelegateService.STATUS_ERROR), results);
			assertEquals(0, app().db.get_exhibitor_list("2").size());
			assertEquals("inactive", app().db.get_service_status("exhibitor", "2"));
		} finally {
			DelegateApplication.url_exhibitor = url;
		}
	}

	@Test
	public void xmlPullServiceStartsAndHandlesAnIntent() {
		Intent intent = new Intent(app(), XMLPullService.class);
		// resolveService finds XMLPullService through the manifest; the handled intent must only
		// complete without throwing.
		assertEquals(XMLPullService.class.getName(), app().getPackageManager()
				.resolveService(intent, 0).serviceInfo.name);
		Robolectric.buildIntentService(XMLPullService.class, intent).create().get().onHandleIntent(intent);
	}
}
