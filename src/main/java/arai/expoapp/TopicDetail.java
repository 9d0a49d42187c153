/*
 * Shows one conference topic's details. onCreate copies the caller's intent extras into fields,
 * finds the views, wires the abstract button, then fills the views from the application database
 * row matched by expo, event and topic name. The extras must be read before initComponents,
 * because that method puts the session code and speaker name straight into views. The abstract
 * button and the back key each start another activity and finish this one. showBanner and
 * HTTPDownload use the same banner path on external storage: when the file is missing, the
 * download starts, and its progress callback calls showBanner again.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class TopicDetail extends Activity
{
	TextView txt_title, txt_topic_name, txt_speaker_name;
	TextView txt_topic_date, txt_topic_time, txt_topic_reference, txt_venue;
	Button tit_topic_abstract;
	HashMap<String, String> topic_detail;
	ImageLoader imageLoader;
	ImageView imageView_banner;
	String EventID = "";
	String SpeakerID = "";
	String ID="";
	String Name="";
	String SessionCode = "";
	String TopicName = "";
	String Venue="";
	
	/**
	 * Set when the activity object is built, so it is the activity itself; it is used as the
	 * Context for the sponsor web view.
	 */
	Context context = this;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topicdetail);
		
		getIntentData();
		initComponents();
		initComponentsListeners();
		bindComponentData();
	}
	
	public void getIntentData()
	{
		Intent extras = getIntent();
		EventID = extras.getStringExtra("EventID");
		SpeakerID = extras.getStringExtra("SpeakerID");
		ID = extras.getStringExtra("ID");
		Name=extras.getStringExtra("Name");
		SessionCode = extras.getStringExtra("SessionCode");
		TopicName = extras.getStringExtra("TopicName");
	}
	
	public void initComponents()
	{
		
		imageView_banner = (ImageView) findViewById(R.id.imageView_banner);

		txt_title = (TextView) findViewById(R.id.title3);
		txt_title.setText(SessionCode);
		txt_topic_name = (TextView) findViewById(R.id.txt_topic_name);
		txt_speaker_name = (TextView) findViewById(R.id.txt_speaker_name);
		txt_speaker_name.setText(Name);
		txt_topic_date = (TextView) findViewById(R.id.txt_topic_date);
		txt_topic_time = (TextView) findViewById(R.id.txt_topic_time);
		txt_topic_reference = (TextView) findViewById(R.id.txt_topic_reference);
		txt_venue = (TextView) findViewById(R.id.txt_venue);
		
		tit_topic_abstract = (Button) findViewById(R.id.tit_topic_abstract);
		
		
		WebView web_sponsor = (WebView) findViewById(R.id.web_sponsor);
		((DelegateApplication) getApplication()).set_web_view(context, web_sponsor);
		
		topic_detail = new HashMap<String, String>();
	}
	
	public void initComponentsListeners()
	{
		tit_topic_abstract.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(TopicDetail.this, AbstractDetail.class);
				intent.putExtra("SpeakerID", SpeakerID);
				intent.putExtra("EventID", EventID);
				intent.putExtra("ID", ID);
				intent.putExtra("Name", Name);
				// The topic name comes from the view, so it is the database's Topic value when
				// bindComponentData found a row, not necessarily the TopicName extra.
				intent.putExtra("TopicName", txt_topic_name.getText().toString());
				intent.putExtra("SessionCode", SessionCode);
				startActivity(intent);
				finish();
			}
		});
	}
	
	public void bindComponentData()
	{
		// The lookup replaces the empty map made in initComponents, and the topic is matched by
		// the TopicName extra rather than by an ID.
		topic_detail = ((DelegateApplication)getApplication()).db.get_topic_detail(DelegateApplication.ExpoID, EventID,TopicName);
				
		int num = topic_detail.size();
		
		// With no matching row the map is empty, and every detail view keeps its layout text.
		if (num > 0)
		{
			txt_topic_name.setText(topic_detail.get("Topic"));
			txt_topic_date.setText(topic_detail.get("Date"));
			txt_topic_time.setText(topic_detail.get("Time"));
			txt_topic_reference.setText(topic_detail.get("Ref"));
			txt_venue.setText(topic_detail.get("Venue"));
		}
	}
	// Shows the cached banner image, or downloads it first when it is not on external storage yet
	public void showBanner(){
		DelegateApplication.log(DelegateApplication.BannerURL);
		// The banner path is external storage root, then Path plus ExpoID, then Banner plus .jpg;
		// HTTPDownload writes the same path, so the two must be changed together.
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+ DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		File imgFile = new  File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+ DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");

		    // A present file is decoded on the calling thread; otherwise a download task starts
		    // and later calls back into this method.
		    if(imgFile.exists()){
		    	 DelegateApplication.log("Found");
		    	String fileName =Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+ DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";		

	            FileInputStream fi;
				try {
					fi = new FileInputStream(fileName);
					imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

		    }else{
		    	DelegateApplication.log("Not Found");
		    	
		    	HTTPDownload hTTPDownload=new HTTPDownload();
		    	hTTPDownload.execute();
		    }
	}
	@Override
	public void onBackPressed()
	{
		// Back goes to the speaker tab screen, passing only ID and Name, and finishes so this
		// screen is not kept underneath.
		Intent intent = new Intent(TopicDetail.this, SpeakerTab.class);
		intent.putExtra("ID", ID.toString());
		intent.putExtra("Name", Name.toString());
		startActivity(intent);
		finish();
	}
	/**
	 * Downloads the banner on a background thread, then shows it on the UI thread through the
	 * progress callback.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			 int downloadedSize = 0;
			   // The folder root/Path+ExpoID is created first, because FileOutputStream cannot
			   // create missing parent directories.
			   File dir = new File (Environment.getExternalStorageDirectory(), DelegateApplication.Path + DelegateApplication.ExpoID );
		        if(!dir.exists())
		        {
		            dir.mkdirs();
		        }
		        DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+ DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		         try {
		        	 String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();	 
		        	 FileOutputStream fileOutput = new FileOutputStream(new File(SDCardRoot+ "/"+ DelegateApplication.Path+ DelegateApplication.ExpoID + "/"+ DelegateApplication.Banner+".jpg"));
		        	 DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+ DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		       	           URL url = new URL(DelegateApplication.BannerURL);
		       	           HttpURLConnection con = (HttpURLConnection) url.openConnection();
		       	           InputStream inputStream = con.getInputStream();
		           
			            // Copies the response body in 1 KB chunks until read yields no bytes,
			            // adding each chunk to downloadedSize for the log; for example, reads of
			            // 1024, 1024 and 300 bytes log 1024, 2048 and 2348.
			            byte[] buffer = new byte[1024];
			            int bufferLength = 0; 

			            while ( (bufferLength = inputStream.read(buffer)) > 0 )
			            {
			                fileOutput.write(buffer, 0, bufferLength);
			                downloadedSize += bufferLength;
			               
			                DelegateApplication.log(String.valueOf(downloadedSize));
			            }
			            fileOutput.close();

				} catch (Exception e) {
				}

				// publishProgress makes the task call onProgressUpdate on the UI thread, which
				// lets showBanner set the ImageView there.
				publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(final String... progress) {
			DelegateApplication.log("Complete");
			showBanner();
		}

		protected void onPostExecute(Long result) {
		}
	}

}
