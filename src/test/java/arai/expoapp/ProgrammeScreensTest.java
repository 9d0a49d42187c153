/*
 * Drives the programme screens in Robolectric against data that a full sync stores before each
 * test. ProgrammeList shows one tab per date, and its rows open SessionList. SessionList rows open
 * ProgrammeDetail, which opens SessionAbstractDetail. Each back press is checked to start the
 * expected parent screen rather than just finish. The shared helpers rows, texts, text and next
 * come from the other test classes. bold() reads tab titles, which exist only because the RealTabs
 * shadows let the framework build real tab views.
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

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Swapping in the RealTabs shadows gives getTabWidget() real child views with android.R.id.title;
 * under Robolectric's default tab shadows, bold() would have no title views to inspect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealTabActivity.class })
public class ProgrammeScreensTest extends AppTestBase {

	@Before
	public void syncData() throws Exception {
		// Runs before every test, so each screen opens on the synced speakers, exhibitors,
		// sessions and sponsors.
		storeDelegate();
		SyncTest.sync();
	}

	// A tab counts as bold if either its paint fakes bold or its typeface has the BOLD bit, so the
	// check holds whichever way the screen marks the selected tab; a null typeface counts only
	// through the paint.
	static boolean bold(TabHost tabs, int i) {
		TextView title = (TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
		return title.getPaint().isFakeBoldText()
			|| (title.getTypeface() != null && (title.getTypeface().getStyle() & Typeface.BOLD) != 0);
	}

	// Passes the EventID and Type extras in the same form that ProgrammeList's row click sends
	// them, so a test can start mid-flow; setup() runs the activity through to resume, so the list
	// is already filled.
	private static SessionList sessions(String eventId, String type) {
		Intent intent = new Intent(app(), SessionList.class).putExtra("EventID", eventId)
				.putExtra("Type", type).putExtra("Title", "S");
		return Robolectric.buildActivity(SessionList.class, intent).setup().get();
	}

	@Test
	public void programmeHasATabPerDateListingOnlyThatDay() {
		ProgrammeList programme = Robolectric.setupActivity(ProgrammeList.class);
		TabHost tabs = (TabHost) programme.findViewById(R.id.tabhost);
		// Two tabs means the synced schedule covers two dates, and the first tab starts out
		// selected and bold.
		assertEquals(2, tabs.getTabWidget().getChildCount());
		assertTrue(bold(tabs, 0));
		assertEquals(List.of("S1 Powertrain", "Opening ceremony"),
				texts(programme, R.id.list_programme, R.id.txt_schedule_title));
		// Each tab has its own list_programme, so the second day's list is read from the current
		// tab view and not from the activity; bold must also move off tab 0.
		tabs.setCurrentTab(1);
		assertTrue(bold(tabs, 1) && !bold(tabs, 0));
		ListView day2 = (ListView) tabs.getCurrentView().findViewById(R.id.list_programme);
		assertEquals(List.of("S2 Testing", "S3 Safety"), texts(day2, R.id.txt_schedule_title));
		// The row types differ per row, here "B" then "S"; the "B" row is clicked next.
		assertEquals(List.of("B", "S"), texts(day2, R.id.txt_schedule_type));

		// The click must carry that row's event ID and type, for example "3" and "B", which is
		// exactly what sessions("3", "B") builds below.
		rows(day2).get(0).performClick();
		Intent open = shadowOf(programme).getNextStartedActivity();
		assertEquals(SessionList.class.getName(), open.getComponent().getClassName());
		assertEquals("3", open.getStringExtra("EventID"));
		assertEquals("B", open.getStringExtra("Type"));
		programme.onBackPressed();
		assertEquals(MainPage.class.getName(), next(programme));
	}

	@Test
	public void programmeSyncRefetchesAndReopensOrSaysOffline() throws Exception {
		ProgrammeList programme = Robolectric.setupActivity(ProgrammeList.class);
		// Emptying the Speakers table first proves that the button really refetches: after the
		// sync, ProgrammeList is reopened and speaker list "2" holds three entries again.
		app().db.delete_table_detail("Speakers");
		programme.findViewById(R.id.btn_sync).performClick();
		confirmSynced();
		assertEquals(ProgrammeList.class.getName(), next(programme));
		assertEquals(3, app().db.get_speaker_list("2").size());

		ProgrammeList again = Robolectric.setupActivity(ProgrammeList.class);
		// While offline, the button only shows a dialog; it is read at once, without waiting, so
		// the check happens before any request starts.
		offline();
		again.findViewById(R.id.btn_sync).performClick();
		assertEquals("No internet connection", dialogText());
	}

	@Test
	public void sessionRowsFollowTheScheduleType() {
		// Event "1" with type "S" lists its sessions, and event "2" with type "E" lists a single
		// event entry, so EventID picks the rows and Type picks how they are drawn.
		assertEquals(List.of("Calibrating hybrid engines", "Electric drive efficiency"),
				texts(sessions("1", "S"), R.id.list_topic_list, R.id.txt_programme_name));
		assertEquals(List.of("Opening ceremony"), texts(sessions("2", "E"), R.id.list_topic_list, R.id.txt_programme_name));

		// Type "B" mixes the two kinds of row: a session row with a speaker and an arrow, and an
		// event row with no arrow, no speaker and a background, whose click starts nothing.
		SessionList both = sessions("3", "B");
		List<View> rows = rows(both, R.id.list_topic_list);
		assertEquals(List.of("Test rigs for batteries", "Networking lunch"),
				texts(both, R.id.list_topic_list, R.id.txt_programme_name));
		assertEquals("Daniel Weber", text(rows.get(0), R.id.txt_speaker_name));
		View event = rows.get(1);
		assertEquals(View.GONE, event.findViewById(R.id.image_right_arrow).getVisibility());
		assertEquals(View.GONE, event.findViewById(R.id.txt_speaker_name).getVisibility());
		assertTrue(event.findViewById(R.id.rl_session).getBackground() != null);
		event.performClick();
		assertNull(shadowOf(both).getNextStartedActivity());
		ListView list = (ListView) both.findViewById(R.id.list_topic_list);
		// Handing the event row back as convertView for position 0 checks that the adapter resets
		// visibility and background when it reuses a view; otherwise a reused row would keep the
		// hidden speaker and arrow.
		View reused = list.getAdapter().getView(0, event, list);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.image_right_arrow).getVisibility());
		assertEquals(View.VISIBLE, reused.findViewById(R.id.txt_speaker_name).getVisibility());
		assertNull(reused.findViewById(R.id.rl_session).getBackground());

		rows.get(0).performClick();
		Intent detail = shadowOf(both).getNextStartedActivity();
		assertEquals(ProgrammeDetail.class.getName(), detail.getComponent().getClassName());
		assertEquals("Test rigs for batteries", detail.getStringExtra("Name"));
		// The session row sends its topic name and its SpeakerID, for example "2", on to
		// ProgrammeDetail.
		assertEquals("2", detail.getStringExtra("SpeakerID"));
		both.onBackPressed();
		// Back from SessionList starts ProgrammeList again rather than simply closing.
		assertEquals(ProgrammeList.class.getName(), next(both));
	}

	@Test
	public void sessionSearchMatchesKeywords() {
		SessionList list = sessions("1", "S");
		((EditText) list.findViewById(R.id.session_search)).setText("motor");
		assertEquals(List.of("Electric drive efficiency"), texts(list, R.id.list_topic_list, R.id.txt_programme_name));
		View row = rows(list, R.id.list_topic_list).get(0);
		assertEquals("Daniel Weber", text(row, R.id.txt_speaker_name));
		// The time column joins the session's date and time into one string.
		assertEquals("2027-02-10 11:00", text(row, R.id.txt_programme_time));
		((EditText) list.findViewById(R.id.session_search)).setText("Calibrating");
		assertEquals(List.of(), texts(list, R.id.list_topic_list, R.id.txt_programme_name));
	}

	@Test
	public void programmeDetailShowsTheSessionAndOpensItsAbstract() {
		SessionList list = sessions("4", "S");
		rows(list, R.id.list_topic_list).get(0).performClick();
		ProgrammeDetail detail = Robolectric.buildActivity(ProgrammeDetail.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("Occupant safety in small cars", ((TextView) detail.findViewById(R.id.txt_topic_name)).getText().toString());
		assertEquals("Kavya Rao", ((TextView) detail.findViewById(R.id.txt_speaker_name)).getText().toString());
		assertEquals("2027-02-11", ((TextView) detail.findViewById(R.id.txt_topic_date)).getText().toString());
		assertEquals("14:00", ((TextView) detail.findViewById(R.id.txt_topic_time)).getText().toString());
		assertEquals("NCAP 2026", ((TextView) detail.findViewById(R.id.txt_topic_reference)).getText().toString());
		assertEquals("Hall A, Conference Room 1", ((TextView) detail.findViewById(R.id.txt_venue)).getText().toString());

		// The abstract screen loads HTML through loadDataWithBaseURL, so the test looks for the
		// abstract text inside the data that the WebView shadow last recorded.
		detail.findViewById(R.id.tit_topic_abstract).performClick();
		SessionAbstractDetail abs = Robolectric.buildActivity(SessionAbstractDetail.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		WebView web = (WebView) abs.findViewById(R.id.web_abstract);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("What crash tests teach about small car design."));
		// Each back press starts a fresh parent from its intent, and the final one still carries
		// EventID "4", so the event ID survives the detail and abstract screens.
		abs.onBackPressed();
		Intent back = shadowOf(abs).getNextStartedActivity();
		assertEquals(ProgrammeDetail.class.getName(), back.getComponent().getClassName());
		ProgrammeDetail again = Robolectric.buildActivity(ProgrammeDetail.class, back).setup().get();
		again.onBackPressed();
		Intent sessionsAgain = shadowOf(again).getNextStartedActivity();
		assertEquals(SessionList.class.getName(), sessionsAgain.getComponent().getClassName());
		assertEquals("4", sessionsAgain.getStringExtra("EventID"));
	}
}
