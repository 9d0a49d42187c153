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
		final List<Integer> results = new ArrayList<Integer>();
		DownloadResultReceiver receiver = new DownloadResultReceiver(new Handler(Looper.getMainLooper()));
		receiver.setReceiver((code, data) -> results.add(code));
		Intent intent = new Intent(Intent.ACTION_SYNC, null, app(), DelegateService.class);
		intent.putExtra("flag_del", "start");
		intent.putExtra("receiver", receiver);
		Robolectric.buildIntentService(DelegateService.class, intent).create().get().onHandleIntent(intent);
		waitFor(() -> app().db.get_service_status("sponsor", "2").equals("active")
				&& !DelegateApplication.running);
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

		List<String> services = new ArrayList<String>();
		for (Intent b : shadowOf(app()).getBroadcastIntents()) {
			if ("main_page".equals(b.getAction())) {
				services.add(b.getStringExtra("service") + ":" + b.getStringExtra("status"));
			}
		}
		assertEquals(List.of("speaker:complete", "exhibitor:complete", "sponsor:complete"), services);
	}
}
