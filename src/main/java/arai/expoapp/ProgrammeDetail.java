/*
 * Shows the details of one programme topic: onCreate reads the launching intent's extras into
 * fields, looks up the views, wires the abstract link and then fills the views from the database,
 * in that order, since the later steps read fields set by getIntentData. Tapping the abstract
 * label hands the identifiers to SessionAbstractDetail, and back returns to SessionList with the
 * event's date, time, ID, type and title, each closing this screen. showBanner decodes the cached
 * banner file or starts HTTPDownload, which calls showBanner again after a successful download.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class ProgrammeDetail extends Activity {
	
	TextView txt_title,txt_topic_name,txt_speaker_name,txt_topic_date,txt_topic_time,txt_topic_reference,tit_topic_abstract,txt_venue;
	
	HashMap<String, String> topic_detail; 
	/**
	 * Filled from the intent; getStringExtra returns null for a missing extra, so any of these can
	 * become null despite the empty defaults.
	 */
	String EventID="",Date="",Time="",Type="",ScheduleID="",Name="",SpeakerID="",Title="";
	
	Context context=this;
	ImageLoader imageLoader; 
	ImageView imageView_banner;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_programmedetail);
		
		getIntentData();
		// getIntentData must run first: initComponents shows Title, and bindComponentData queries
		// with EventID, Name and SpeakerID.
		initComponents();
		initComponentsListeners();
		bindComponentData();
	}

	public void getIntentData()
	{
		Intent extras = getIntent();
		EventID= extras.getStringExtra("EventID");
		Date = extras.getStringExtra("Date");
		Time=extras.getStringExtra("Time");
		ScheduleID=extras.getStringExtra("ScheduleID");
		Type=extras.getStringExtra("Type");
		Name=extras.getStringExtra("Name");
		SpeakerID=extras.getStringExtra("SpeakerID");
		Title=extras.getStringExtra("Title");
		DelegateApplication.log(ScheduleID+"_"+Type+"_"+Name);
	}
	
	public void initComponents()
	{
		imageView_banner=(ImageView)findViewById(R.id.imageView_banner);
		txt_title=(TextView)findViewById(R.id.title3);
		// The header shows the Title extra passed by the caller, not a value read from the
		// database.
		txt_title.setText(Title);
	
		txt_topic_name=(TextView)findViewById(R.id.txt_topic_name);
		txt_speaker_name=(TextView)findViewById(R.id.txt_speaker_name);
		// Cleared so the speaker stays blank when bindComponentData finds no detail row.
		txt_speaker_name.setText("");
		txt_topic_date=(TextView)findViewById(R.id.txt_topic_date);
		txt_topic_time=(TextView)findViewById(R.id.txt_topic_time);
		txt_topic_reference=(TextView)findViewById(R.id.txt_topic_reference);
		
		tit_topic_abstract=(TextView)findViewById(R.id.tit_topic_abstract);
		txt_venue=(TextView)findViewById(R.id.txt_venue);
		DelegateApplication.set_header_font(context,(TextView)findViewById(R.id.title1));	
		
		((DelegateApplication)getApplication()).set_web_view(context, (WebView)findViewById(R.id.web_sponsor));
		
		topic_detail=new HashMap<String, String>();
		}
	
	public void initComponentsListeners()
	{
			// Forwards the identifiers to SessionAbstractDetail; the ScheduleID extra is filled
			// from EventID, and Date and Time must be non-null because toString() is called on
			// them.
			tit_topic_abstract.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(ProgrammeDetail.this,SessionAbstractDetail.class);	
				intent.putExtra("EventID", EventID);
				intent.putExtra("Date", Date.toString());
				intent.putExtra("Time", Time.toString());
				intent.putExtra("ScheduleID", EventID);
				intent.putExtra("Type", Type);
				intent.putExtra("Name", Name);
				intent.putExtra("SpeakerID", SpeakerID);
				intent.putExtra("Title", Title);
				startActivity(intent);
				finish();
				}
			});	
		}
	
	public void bindComponentData()
	{	 
		// Queried with the expo, EventID, Name and SpeakerID; the result is read through the keys
		// Topic, Speaker, Date, Time, Ref and Venue.
		topic_detail=((DelegateApplication)getApplication()).db.get_programme_detail(DelegateApplication.ExpoID,EventID,Name,SpeakerID);
		int num=topic_detail.size();
		// An empty map leaves the views as initComponents set them, with the speaker blank.
		if(num > 0)
		{	
			txt_topic_name.setText(topic_detail.get("Topic"));
			txt_speaker_name.setText(topic_detail.get("Speaker"));
			txt_topic_date.setText(topic_detail.get("Date"));
			txt_topic_time.setText(topic_detail.get("Time"));
			txt_topic_reference.setText(topic_detail.get("Ref"));
			
			txt_venue.setText(topic_detail.get("Venue"));
		}
	}
	/**
	 * Shows the cached banner from external storage. If the file is absent, it is downloaded in
	 * the background and that task calls this method again once it succeeds.
	 */
	public void showBanner()
	{
		DelegateApplication.log(DelegateApplication.BannerURL);
		
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");

		// The cache path joins the external storage root, then Path and ExpoID with no separator,
		// then the Banner name plus .jpg, matching where HTTPDownload writes.
		if(new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").exists())
		{
			
			DelegateApplication.log("Found");
			String fileName=Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";
			try {
				FileInputStream fi= new  FileInputStream(fileName);
				imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
				fi.close();
				
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		else
		{
			DelegateApplication.log("Not Found");
				HTTPDownload HTTPDownload=new HTTPDownload();
				// The download runs in the background; this method returns at once and the banner
				// is drawn by the repeat call after success.
				HTTPDownload.execute();
			
			
		}
	}
	/**
	 * Rebuilds SessionList's extras from this screen's fields, sending the received ScheduleID as
	 * EventID; Time, ScheduleID and Type must be non-null since toString() is called on each.
	 */
	public void onBackPressed() 
	{
	    	Intent intent= new Intent(this,SessionList.class);
	    	intent.putExtra("Date", Date);
	    	intent.putExtra("Time", Time.toString());
			intent.putExtra("EventID", ScheduleID.toString());
			intent.putExtra("Type", Type.toString());
			intent.putExtra("Title", Title);
    		startActivity(intent);
    		// finish() keeps this detail screen off the back stack once SessionList is shown.
    		finish();

	}
	/**
	 * Fetches BannerURL into the cache path off the UI thread, publishing one progress value only
	 * when the copy completes without an exception.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String> {
        
        @Override
        protected void onPreExecute(){
            
        }
        
        
        @Override
        protected String doInBackground(Void... params) {
            // The expo directory is created first because FileOutputStream does not create missing
            // parent directories.
            if (!new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).exists()) {
            	new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).mkdirs();
            }
            DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
            try {
            	String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                
            	// Opening the output creates the file before any network traffic; a failed transfer
            	// deletes it again.
            	FileOutputStream fileOutput=new FileOutputStream(new File(SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
                DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
	           
                URL url = new URL(DelegateApplication.BannerURL);
                
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

	            InputStream inputStream = con.getInputStream();
	            //Read byte to buffer
	            byte[] buffer = new byte[1024];
	            int byteCount = 0;
	            int sum=0;
	            // Copies up to 1024 bytes per read until read returns -1 or 0; sum is the running
	            // total logged after each write.
	            while ((byteCount = inputStream.read(buffer)) > 0) {
	                fileOutput.write(buffer, 0, byteCount);
	                sum+=byteCount;
	                DelegateApplication.log(String.valueOf(sum));
	            }
	             
	            //Close the output file after the download
	            
	            fileOutput.close();            
	            
	        } catch (Exception e) {
	        	// A failed download keeps no empty or partial banner and starts no other one.
	        	new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").delete();
	        	return "";
	        }
            
            
            // Reported only after the download succeeded. onProgressUpdate runs on the UI
            // thread, where the banner view can be updated.
            publishProgress("progress");
            return "";
        }
 
        @Override
        protected void onProgressUpdate(String...progress) {
            DelegateApplication.log("Complete");
            // Since the file now exists, this call decodes it rather than starting another
            // download.
            showBanner();
        }
 
        protected void onPostExecute(Long result) {
           
        }
    }
		
}
