/*
 * Drives sponsors, partners, sharing, the app info screens and push handling in Robolectric.
 * Sponsors and partners read synced rows, and the partner sync is also checked for a failed
 * request and for being offline. push() sends a message through the broadcast receiver to a
 * DelegateService instance, whose notification (id 123) and the show_alert screen it opens are
 * then checked.
 */
package arai.expoapp;

import static arai.expoapp.DashboardTest.next;
import static arai.expoapp.ExhibitorScreensTest.rows;
import static arai.expoapp.ExhibitorScreensTest.text;
import static arai.expoapp.ExhibitorScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SponsorsInfoPushTest extends AppTestBase {

	@Test
	public void sponsorsShowNameLinkAndOpenTheLink() throws Exception {
		storeDelegate();
		SyncTest.sync();
		// Each sponsor row shows a name and a link, and clicking a row starts an activity whose
		// data is that link.
		SponsorList sponsors = Robolectric.setupActivity(SponsorList.class);
		assertEquals(List.of("Drive Systems Ltd", "Electric Motors Co"), texts(sponsors, R.id.list_sponsor, R.id.txt_sponsor_name));
		assertEquals(List.of("http://drive.example", "http://emotors.example"), texts(sponsors, R.id.list_sponsor, R.id.txt_link));
		rows(sponsors, R.id.list_sponsor).get(1).performClick();
		assertEquals("http://emotors.example", shadowOf(sponsors).getNextStartedActivity().getDataString());
		sponsors.onBackPressed();
		assertEquals(MainPage.class.getName(), next(sponsors));

		// The sponsor added here has a link with no scheme and comes third, after the two synced
		// sponsors.
		app().db.insert_sponsor_details("2", "Bare Co", "sponsor.png", "bare.example", "#000000");
		SponsorList again = Robolectric.setupActivity(SponsorList.class);
		bareLinkOpensOrIsSaidUnopenable(again, rows(again, R.id.list_sponsor).get(2), "bare.example");
	}

	@Test
	public void partnersShowNameAndTypeAndSyncTheList() throws Exception {
		storeDelegate();
		PartenerList partners = Robolectric.setupActivity(PartenerList.class);
		// Partners start empty because this test runs no sync; after the button they use the
		// sponsor row ids, with the partner type in the link field.
		assertEquals(0, rows(partners, R.id.list_partener).size());
		partners.findViewById(R.id.btn_sync).performClick();
		confirmSynced();
		ListView list = (ListView) partners.findViewById(R.id.list_partener);
		assertEquals(List.of("Automotive Research Council", "City Transport Board"), texts(list, R.id.txt_sponsor_name));
		assertEquals(List.of("Knowledge partner", "Host partner"), texts(list, R.id.txt_link));
		String url = DelegateApplication.url_sponsor;
		// Pointing url_sponsor at a path the server lacks makes the next sync fail with a dialog;
		// the static field is restored in finally so that later tests keep the real URL.
		DelegateApplication.url_sponsor = DelegateApplication.HOST + "missing.php";
		try {
			partners.findViewById(R.id.btn_sync).performClick();
			waitFor(() -> "Internet connection problem".equals(dialogText()));
		} finally {
			DelegateApplication.url_sponsor = url;
		}
		offline();
		partners.findViewById(R.id.btn_sync).performClick();
		assertEquals("No internet connection", dialogText());
	}

	@Test
	public void shareOffersTheMatchedApps() {
		storeDelegate();
		Share share = Robolectric.setupActivity(Share.class);
		share.findViewById(R.id.btn_share).performClick();
		// With no app matching ACTION_SEND for text/plain, the button starts nothing.
		assertNull(shadowOf(share).getNextStartedActivity());
		for (String pkg : new String[] { "com.example.notes", "com.whatsapp", "com.android.mms" }) {
			ResolveInfo info = new ResolveInfo();
			info.activityInfo = new ActivityInfo();
			info.activityInfo.packageName = pkg;
			info.activityInfo.name = pkg + ".Send";
			shadowOf(app().getPackageManager()).addResolveInfoForIntent(
					new Intent(Intent.ACTION_SEND).setType("text/plain"), info);
		}
		share.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// Of the three registered apps, the chooser's main intent targets the messaging app, and
		// the SMS intent is offered as the first extra initial intent; the notes app is not
		// picked.
		assertEquals("com.whatsapp", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());
		Intent sms = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		share.onBackPressed();
		assertEquals(MainPage.class.getName(), next(share));
	}

	@Test
	public void appInfoRowsOpenAboutScreensAndBackReturns() {
		storeDelegate();
		AppInfo info = Robolectric.setupActivity(AppInfo.class);
		ListView list = (ListView) info.findViewById(R.id.list_info);
		// Row 0 opens AboutApp and row 1 opens AboutDeveloper; back from each starts AppInfo, and
		// back from AppInfo starts MainPage.
		list.performItemClick(rows(list).get(0), 0, 0);
		AboutApp about = Robolectric.buildActivity(AboutApp.class, shadowOf(info).getNextStartedActivity()).setup().get();
		assertEquals("long", ((TextView) about.findViewById(R.id.txt_app)).getText().toString());
		about.onBackPressed();
		assertEquals(AppInfo.class.getName(), next(about));

		list.performItemClick(rows(list).get(1), 1, 1);
		AboutDeveloper developer = Robolectric.buildActivity(AboutDeveloper.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		assertTrue(((TextView) developer.findViewById(R.id.txt_developer)).getText().length() > 0);
		developer.onBackPressed();
		assertEquals(AppInfo.class.getName(), next(developer));
		info.onBackPressed();
		assertEquals(MainPage.class.getName(), next(info));
	}

	/** Delivers a push message as the push service would: to GcmBroadcastReceiver, then the running service. */
	static void push(DelegateService running, String... extras) {
		Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
		// Extras come in key/value pairs, so an odd count throws when it reads extras[i + 1].
		for (int i = 0; i < extras.length; i += 2) {
			message.putExtra(extras[i], extras[i + 1]);
		}
		app().sendBroadcast(message);
		// Idling the main looper delivers the broadcast, so the receiver has started the service
		// before it is read back.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent service = shadowOf(app()).getNextStartedService();
		assertEquals(DelegateService.class.getName(), service.getComponent().getClassName());
		// Robolectric only records started services, so the recorded intent is run on the given
		// instance; reusing one instance keeps its state between pushes.
		running.onHandleIntent(service);
	}

	static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void pushMessagePostsNotificationThatOpensTheAlert() {
		// The title becomes the content title and the subtitle the content text; the message is
		// kept for show_alert.
		push(Robolectric.buildIntentService(DelegateService.class).create().get(), "title", "Hall change", "subtitle", "Session S2 moves to Hall A", "message", "S2 is now in Hall A");
		Notification n = shadowOf(notifications()).getNotification(123);
		assertEquals("Hall change", shadowOf(n).getContentTitle().toString());
		assertEquals("Session S2 moves to Hall A", shadowOf(n).getContentText().toString());
		assertEquals(R.drawable.ic_launcher, n.getSmallIcon().getResId());

		// Tapping is simulated by building show_alert from the pending intent's saved intent; its
		// dialog shows the message, and OK finishes the activity.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		show_alert alert = Robolectric.buildActivity(show_alert.class, tap).setup().get();
		assertEquals("S2 is now in Hall A", dialogText());
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertTrue(alert.isFinishing());
	}

	@Test
	public void laterMessageKeepsTheLastSubtitleAndClearActionRemovesIt() {
		DelegateService service = Robolectric.buildIntentService(DelegateService.class).create().get();
		push(service, "title", "First", "subtitle", "Kept subtitle", "message", "one");
		// The second push has no subtitle, so the notification keeps the subtitle of the first
		// push on the same service.
		push(service, "title", "Second", "message", "two");
		Notification n = shadowOf(notifications()).getNotification(123);
		assertEquals("Second", shadowOf(n).getContentTitle().toString());
		assertEquals("Kept subtitle", shadowOf(n).getContentText().toString());

		// The clear action removes every posted notification.
		push(service, "action", "arai.expoapp.CLEAR_NOTIFICATION");
		assertEquals(0, shadowOf(notifications()).size());

		// A "deleted_messages" type posts a text with a fixed prefix instead of the pushed
		// subtitle.
		push(service, "message_type", "deleted_messages", "title", "x");
		n = shadowOf(notifications()).getNotification(123);
		assertTrue(shadowOf(n).getContentText().toString().startsWith("Deleted messages on server: "));
	}
}
