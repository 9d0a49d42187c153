/*
 * Drives the speaker screens in Robolectric on synced data. SpeakerList filters by name and opens
 * SpeakerTab for a row. SpeakerTab hosts "Info" and "Session" tab activities, which the test
 * reaches through the EmbeddedActivities shadow. TopicList leads to TopicDetail and then
 * AbstractDetail, and the back presses lead to TopicDetail and then SpeakerTab, passing the
 * speaker ID along.
 */
package arai.expoapp;

import static arai.expoapp.DashboardTest.next;
import static arai.expoapp.ExhibitorScreensTest.rows;
import static arai.expoapp.ExhibitorScreensTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
 * EmbeddedActivities is added here because SpeakerTab's tabs are whole activities; without it,
 * getActivity("Info") would have nothing to return.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabHost.class, RealTabs.RealTabSpec.class, RealTabs.RealTabActivity.class,
		RealTabs.EmbeddedActivities.class })
public class SpeakerScreensTest extends AppTestBase {

	@Before
	public void syncData() throws Exception {
		storeDelegate();
		SyncTest.sync();
	}

	// Reads a TextView from an activity, while ExhibitorScreensTest.text reads it from a row view.
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void speakerListShowsSpeakersFiltersByNameAndOpensTheirTabs() {
		SpeakerList list = Robolectric.setupActivity(SpeakerList.class);
		assertEquals(List.of("Meera Joshi", "Daniel Weber", "Kavya Rao"), texts(list, R.id.list_speaker, R.id.txt_speaker_name));
		assertEquals("Drive Systems Ltd", ExhibitorScreensTest.text(rows(list, R.id.list_speaker).get(0), R.id.txt_speaker_company));
		((EditText) list.findViewById(R.id.speaker_search)).setText("we");
		assertEquals(List.of("Daniel Weber"), texts(list, R.id.list_speaker, R.id.txt_speaker_name));
		((EditText) list.findViewById(R.id.speaker_search)).setText("Drive");
		assertEquals(List.of(), texts(list, R.id.list_speaker, R.id.txt_speaker_name));
		((EditText) list.findViewById(R.id.speaker_search)).setText("");

		rows(list, R.id.list_speaker).get(2).performClick();
		Intent tab = shadowOf(list).getNextStartedActivity();
		assertEquals(SpeakerTab.class.getName(), tab.getComponent().getClassName());
		// The third row sends its speaker ID "3" and the speaker's name, the same extras that
		// speakerTabShowsInfoAndSessions builds by hand.
		assertEquals("3", tab.getStringExtra("ID"));
		assertEquals("Kavya Rao", tab.getStringExtra("Name"));
		list.onBackPressed();
		assertEquals(MainPage.class.getName(), next(list));
	}

	@Test
	public void speakerSyncRefetches() throws Exception {
		SpeakerList list = Robolectric.setupActivity(SpeakerList.class);
		app().db.delete_table_detail("Speakers");
		list.findViewById(R.id.btn_sync).performClick();
		confirmSynced();
		// The rows are counted on the same activity after the sync, so the list refreshes in place
		// without being reopened.
		assertEquals(3, rows(list, R.id.list_speaker).size());
	}

	@Test
	public void speakerTabShowsInfoAndSessions() {
		Intent intent = new Intent(app(), SpeakerTab.class).putExtra("ID", "2").putExtra("Name", "Daniel Weber");
		SpeakerTab tab = Robolectric.buildActivity(SpeakerTab.class, intent).setup().get();
		assertEquals("Daniel Weber", text(tab, R.id.title3));
		TabHost host = tab.getTabHost();
		// The first tab starts out selected, so only its title is bold.
		assertTrue(ProgrammeScreensTest.bold(host, 0) && !ProgrammeScreensTest.bold(host, 1));
		Activity info = tab.getLocalActivityManager().getActivity("Info");
		assertEquals("Head of Testing", text(info, R.id.txt_speaker_profile));
		assertEquals("Prüfstand GmbH", text(info, R.id.txt_speaker_company));
		assertEquals("daniel@speakers.example", text(info, R.id.txt_speaker_email));
		assertEquals("Germany", text(info, R.id.txt_speaker_country));

		// Selecting tab 1 creates the "Session" activity, whose rows show topic, session code and
		// venue for each session of speaker "2", two in all.
		host.setCurrentTab(1);
		assertTrue(ProgrammeScreensTest.bold(host, 1) && !ProgrammeScreensTest.bold(host, 0));
		Activity topics = tab.getLocalActivityManager().getActivity("Session");
		ListView list = (ListView) topics.findViewById(R.id.list_topic);
		assertEquals(List.of("Electric drive efficiency", "Test rigs for batteries"), texts(list, R.id.txt_topic_name));
		assertEquals(List.of("S1 Powertrain", "S2 Testing"), texts(list, R.id.txt_session_code));
		assertEquals(List.of("Hall A, Conference Room 1", "Hall B, Main Stage"), texts(list, R.id.txt_venue));
		tab.onBackPressed();
		assertEquals(SpeakerList.class.getName(), next(tab));
	}

	@Test
	public void topicLeadsToItsDetailAndAbstract() {
		Intent intent = new Intent(app(), TopicList.class).putExtra("ID", "3").putExtra("Name", "Kavya Rao");
		TopicList topics = Robolectric.buildActivity(TopicList.class, intent).setup().get();
		ListView list = (ListView) topics.findViewById(R.id.list_topic);
		View row = rows(list).get(0);
		// performItemClick goes through the list's OnItemClickListener, not a click listener on
		// the row view.
		list.performItemClick(row, 0, 0);
		TopicDetail detail = Robolectric.buildActivity(TopicDetail.class, shadowOf(topics).getNextStartedActivity())
				.setup().get();
		// title3 on TopicDetail shows the session code.
		assertEquals("S3 Safety", text(detail, R.id.title3));
		assertEquals("Occupant safety in small cars", text(detail, R.id.txt_topic_name));
		assertEquals("Kavya Rao", text(detail, R.id.txt_speaker_name));
		assertEquals("2027-02-11", text(detail, R.id.txt_topic_date));
		assertEquals("NCAP 2026", text(detail, R.id.txt_topic_reference));
		assertEquals("Hall A, Conference Room 1", text(detail, R.id.txt_venue));

		detail.findViewById(R.id.tit_topic_abstract).performClick();
		AbstractDetail abs = Robolectric.buildActivity(AbstractDetail.class, shadowOf(detail).getNextStartedActivity())
				.setup().get();
		assertTrue(shadowOf((WebView) abs.findViewById(R.id.web_abstract)).getLastLoadDataWithBaseURL().data
				.contains("What crash tests teach about small car design."));
		abs.onBackPressed();
		// Back from the abstract starts TopicDetail again with the same topic, and its own back
		// press starts SpeakerTab with ID "3", so the speaker ID travels through both screens.
		TopicDetail back = Robolectric.buildActivity(TopicDetail.class, shadowOf(abs).getNextStartedActivity())
				.setup().get();
		assertEquals("Occupant safety in small cars", text(back, R.id.txt_topic_name));
		back.onBackPressed();
		Intent tab = shadowOf(back).getNextStartedActivity();
		assertEquals(SpeakerTab.class.getName(), tab.getComponent().getClassName());
		assertEquals("3", tab.getStringExtra("ID"));
	}
}
