/*
 * Opens the remaining screens one by one and checks what each shows and where back or its buttons
 * lead. The screens covered are feedback and info, product info with and without a stored expo,
 * the programme and session lists, links and floor detail, and banner loading. Several tests set
 * DelegateApplication statics such as BannerURL and Desc before they start the screen that shows
 * them.
 */
package arai.expoapp;

import static arai.expoapp.DashboardTest.next;
import static arai.expoapp.ExhibitorScreensTest.rows;
import static arai.expoapp.ExhibitorScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.net.URI;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * TabHost and TabSpec are shadowed by RealTabs' classes for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class })
public class OtherScreensTest extends AppTestBase {

	@Test
	public void feedbackInfoAndLoadingOpen() throws Exception {
		// The banner path is resolved against HOST, so it points at the same server the app talks
		// to.
		DelegateApplication.BannerURL = URI.create(DelegateApplication.HOST).resolve("/images/banner.png").toString();
		Feedback feedback = Robolectric.setupActivity(Feedback.class);
		assertEquals("Feedback", ((TextView) feedback.findViewById(R.id.title3)).getText().toString());
		ImageView banner = (ImageView) feedback.findViewById(R.id.imageView_banner);
		// The banner comes from a background load, so the looper is pumped until a real bitmap is
		// set.
		waitFor(() -> banner.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) banner.getDrawable()).getBitmap() != null);
		feedback.onBackPressed();
		assertEquals(MainPage.class.getName(), next(feedback));

		DelegateApplication.Desc = "<b>Three halls</b> of engineering";
		Info info = Robolectric.setupActivity(Info.class);
		// Desc holds HTML, and the description shows its text with the tags removed.
		assertEquals("Three halls of engineering", ((TextView) info.findViewById(R.id.txt_desc)).getText().toString());
		info.findViewById(R.id.btn_arrow).performClick();
		assertEquals(MainPage.class.getName(), next(info));

		// Pressing back on the loading screen must complete without throwing.
		Robolectric.setupActivity(Loading.class).onBackPressed();
	}

	@Test
	public void productInfoShowsExistingExpoButtonOnlyWithAStoredExpo() {
		ProductInfo fresh = Robolectric.setupActivity(ProductInfo.class);
		// With no expo stored, the existing-expo button is hidden, and the QR button leads to
		// Loading.
		assertEquals(View.GONE, fresh.findViewById(R.id.btn_exist).getVisibility());
		fresh.findViewById(R.id.btn_qrcode).performClick();
		assertEquals(Loading.class.getName(), next(fresh));

		storeDelegate();
		ProductInfo stored = Robolectric.setupActivity(ProductInfo.class);
		// Once an expo is stored, the button is shown and opens the dashboard.
		assertEquals(View.VISIBLE, stored.findViewById(R.id.btn_exist).getVisibility());
		stored.findViewById(R.id.btn_exist).performClick();
		assertEquals(MainPage.class.getName(), next(stored));
	}

	@Test
	public void programmeScreensOpenWithoutDatesAndOldOnesOpenATabPerDate() throws Exception {
		for (Class<? extends Activity> screen : List.of(ProgrammeList.class, ProgrammeList_old.class, ProgramList_old_new.class)) {
			// Before any sync, none of the three screens has a tab.
			assertEquals(0, ((TabHost) Robolectric.setupActivity(screen).findViewById(R.id.tabhost)).getTabWidget().getChildCount());
		}
		SyncTest.sync();
		ProgrammeList_old old = Robolectric.setupActivity(ProgrammeList_old.class);
		// After the sync, each older programme screen has one tab per date, which is two here.
		assertEquals(2, ((TabHost) old.findViewById(R.id.tabhost)).getTabWidget().getChildCount());
		ProgramList_old_new newer = Robolectric.setupActivity(ProgramList_old_new.class);
		assertEquals(2, ((TabHost) newer.findViewById(R.id.tabhost)).getTabWidget().getChildCount());
		assertEquals(List.of("S1 Powertrain", "Opening ceremony"),
				texts(newer, R.id.list_programme, R.id.txt_schedule_title));
		// Tapping the first schedule opens SessionList with that schedule's topics.
		rows(newer, R.id.list_programme).get(0).performClick();
		SessionList sessions = Robolectric.buildActivity(SessionList.class, shadowOf(newer).getNextStartedActivity()).setup().get();
		assertEquals(List.of("Calibrating hybrid engines", "Electric drive efficiency"),
				texts(sessions, R.id.list_topic_list, R.id.txt_programme_name));
	}

	@Test
	public void linksShowsTheBannerThroughItsImageLoader() throws Exception {
		DelegateApplication.BannerURL = URI.create(DelegateApplication.HOST).resolve("/images/banner.png").toString();
		Links links = Robolectric.setupActivity(Links.class);
		ImageView banner = (ImageView) links.findViewById(R.id.imageView_banner);
		// Any drawable is enough here, since it shows that the ImageLoader fetched the banner and
		// set it.
		waitFor(() -> banner.getDrawable() != null);
	}

	@Test
	public void bannerMissingOnTheServerIsSoughtOnceAndNotKept() throws Exception {
		SyncTest.sync();
		DelegateApplication.BannerURL = URI.create(DelegateApplication.HOST).resolve("/images/missing.png").toString();
		// Where the screens would keep the banner on external storage, built from the same statics
		// they use.
		File banner = new File(Environment.getExternalStorageDirectory(),
				DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner + ".jpg");
		for (Class<? extends Activity> screen : List.of(FloorDetail.class, Feedback.class, Session.class,
				ProgrammeList_old.class, ProgramList_old_new.class)) {
			// Logs are cleared for each screen so that each count covers only that screen.
			ShadowLog.clear();
			Robolectric.setupActivity(screen);
			// Pumps the looper for about a second, twenty rounds of 50 ms, so the background fetch
			// can finish.
			for (int i = 0; i < 20; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// Exactly one Not Found log means the missing banner was requested once and not
			// retried.
			assertEquals(screen.getSimpleName(), 1, ShadowLog.getLogs().stream().filter(l -> "Not Found".equals(l.msg)).count());
			// A failed fetch must leave no banner file behind.
			assertFalse(screen.getSimpleName(), banner.exists());
		}
	}

	@Test
	public void floorDetailUsesItsOwnLayout() {
		FloorDetail detail = Robolectric.setupActivity(FloorDetail.class);
		// Finding txt_title shows that FloorDetail set its own layout.
		assertNotNull(detail.findViewById(R.id.txt_title));
		WebView web = (WebView) detail.findViewById(R.id.web_floor);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("<img src="));
		detail.onBackPressed();
		// Back from the detail returns to the floor plan, not the dashboard.
		assertEquals(FloorPlan.class.getName(), next(detail));
	}

	@Test
	public void sessionListsTopicsWithTheirSpeakers() throws Exception {
		SyncTest.sync();
		Session session = Robolectric.setupActivity(Session.class);
		assertEquals(List.of("Calibrating hybrid engines", "Electric drive efficiency", "Test rigs for batteries",
				"Occupant safety in small cars"), texts(session, R.id.list_topic, R.id.txt_topic_name));
		// Speaker names line up with the topics, and one speaker can hold two topics.
		assertEquals(List.of("Meera Joshi", "Daniel Weber", "Daniel Weber", "Kavya Rao"),
				texts(session, R.id.list_topic, R.id.txt_speaker_company));
		// The first row's date and time are joined by two spaces.
		assertEquals("2027-02-10  10:00", texts(session, R.id.list_topic, R.id.txt_date_time).get(0));
	}
}
