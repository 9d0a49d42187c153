/*
 * Lists one speaker's topics, read from the application database by expo and the speaker ID extra,
 * and opens TopicDetail for the tapped row. The click handler reads the event ID, session code and
 * topic name back from the row's views, so the adapter's bindings decide what is passed on.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class TopicList extends Activity
{
	ArrayList<HashMap<String, String>> data_topic;
	ListView list_topic;
	String SpeakerID = "";
	String EventID = "";
	String ID="";
	String Name="";
	String SessionCode = "";
	String TopicName = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topiclist);
		getIntentData();
		initComponents();
		initComponentListeners();
		bindComponentData();
	}

	public void getIntentData()
	{
		Intent extras = getIntent();
		ID = extras.getStringExtra("ID");
		Name=extras.getStringExtra("Name");
		
	}

	public void initComponents()
	{
		// SpeakerID comes from the same ID extra that getIntentData stores in ID, so the two
		// fields hold the same value.
		SpeakerID = getIntent().getStringExtra("ID");
		list_topic = (ListView) findViewById(R.id.list_topic);
		data_topic = new ArrayList<HashMap<String,String>>();
	}

	public void initComponentListeners()
	{
		list_topic.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int arg2, long arg3)
			{
				TextView txt_event_id = (TextView) v.findViewById(R.id.txt_event_id);
				EventID = txt_event_id.getText().toString();

				TextView txt_session_code = (TextView) v.findViewById(R.id.txt_session_code);
				SessionCode = txt_session_code.getText().toString();
				
				TextView txt_topic_name = (TextView) v.findViewById(R.id.txt_topic_name);
				TopicName = txt_topic_name.getText().toString();

				Intent intent = new Intent(TopicList.this, TopicDetail.class);
				intent.putExtra("SpeakerID", SpeakerID);
				intent.putExtra("EventID", EventID);
				intent.putExtra("ID", ID);
				intent.putExtra("Name", Name);
				intent.putExtra("SessionCode", SessionCode);
				intent.putExtra("TopicName", TopicName);
				
				startActivity(intent);
				
				// finish drops this list, so leaving the detail screen depends on that screen's
				// own back handling.
				finish();
			}
		});
	}

	public void bindComponentData()
	{
		data_topic = ((DelegateApplication)getApplication()).db.get_topic_list(DelegateApplication.ExpoID, SpeakerID);
		
		
		// Keys and view ids pair up by position: ID goes to txt_event_id, Name to txt_topic_name,
		// Date to txt_date_time, Location to txt_venue and Session to txt_session_code. Reordering
		// one array without the other breaks the click handler.
		String[] from = { "ID", "Name", "Date", "Location", "Session" };
		SimpleAdapter sd = new SimpleAdapter(getBaseContext(), data_topic, R.layout.list_row_topic, from, new int[] {
				R.id.txt_event_id, R.id.txt_topic_name, R.id.txt_date_time, R.id.txt_venue, R.id.txt_session_code });
		list_topic.setAdapter(sd);
	}
	
	@Override
	public void onBackPressed()
	{
		// Back goes to the speaker list with no extras and finishes this screen.
		Intent intent = new Intent(TopicList.this, SpeakerList.class);
		startActivity(intent);
		finish();
	}
}
