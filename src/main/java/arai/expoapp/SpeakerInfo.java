/*
 * Shows one speaker's details. onCreate reads the speaker ID from the launching Intent and finds
 * the text views. It then asks the application's database for that speaker within the current expo
 * and copies each field into its view. Because bindComponentData queries with the ID that
 * getIntentData stores, that order in onCreate must hold. Pressing back opens the speaker list as
 * a new activity and finishes this one.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import java.util.HashMap;

public class SpeakerInfo extends Activity
{	
	TextView txt_speaker_name,txt_speaker_profile,txt_speaker_desc,txt_speaker_state,
	txt_speaker_company,txt_speaker_email,txt_speaker_contact,txt_speaker_country;
	String ID = "";
	HashMap<String, String > data_speaker;
	Context context = this;
	

	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);setContentView(R.layout.activity_speakerinfo);
		
		// The order matters: ID stays "" until getIntentData reads it, and bindComponentData needs
		// both that ID and the views found by initComponents.
		getIntentData();
		initComponents();
		initComponentListeners();
		bindComponentData();
		
	}
	
	public void getIntentData() {

		Intent i = getIntent();
		// If the Intent carries no "ID" extra, getStringExtra yields null, and that null is what
		// the database lookup receives.
		ID = i.getStringExtra("ID");
	}
	
	public void initComponents() 
	{
		
		txt_speaker_name = (TextView) findViewById(R.id.txt_speaker_name);
		txt_speaker_profile = (TextView) findViewById(R.id.txt_speaker_profile);
		txt_speaker_desc = (TextView) findViewById(R.id.txt_speaker_desc);
		txt_speaker_state = (TextView) findViewById(R.id.txt_speaker_state);
		txt_speaker_company = (TextView) findViewById(R.id.txt_speaker_company);
		txt_speaker_email = (TextView) findViewById(R.id.txt_speaker_email);
		txt_speaker_contact = (TextView) findViewById(R.id.txt_speaker_contact);
		txt_speaker_country = (TextView) findViewById(R.id.txt_speaker_country);
		data_speaker=new HashMap<String, String>();
	}
	
	public void initComponentListeners() 
	{
		
	}
	public void bindComponentData() 
	{
		data_speaker = ((DelegateApplication)getApplication()).db.get_speaker_info(DelegateApplication.ExpoID,ID);
		int x = data_speaker.size();
		DelegateApplication.log(""+data_speaker+x); 
		// An empty map means no speaker matched, and the views then keep whatever text the layout
		// gives them. The map keys are matched exactly as written, with "profile" in lowercase.
		if (x>0)
		{
			txt_speaker_name.setText(data_speaker.get("Name"));
			txt_speaker_profile.setText(data_speaker.get("profile"));
			txt_speaker_desc.setText(data_speaker.get("Desc"));
			txt_speaker_company.setText(data_speaker.get("Company"));
			txt_speaker_state.setText(data_speaker.get("State"));
			txt_speaker_email.setText(data_speaker.get("Email"));
			txt_speaker_contact.setText(data_speaker.get("Contact"));
			txt_speaker_country.setText(data_speaker.get("Country"));
		}
	}

	
	@Override
	public void onBackPressed()
	{
		Intent i= new Intent(this,SpeakerList.class);
		startActivity(i);
		finish();
	}
	
}
