/*
 * Shows one session abstract as HTML in a WebView, selected by values passed in the launching
 * Intent. getIntentData must run first, because initComponents sets the title from Title and
 * bindComponentData queries the database with EventID, TopicName and SpeakerID. The class also
 * holds banner code that reads a JPEG from external storage or downloads it with HTTPDownload and
 * then shows it. On back it starts ProgrammeDetail with the extras it received and finishes.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SessionAbstractDetail extends Activity {

	ImageLoader imageLoader;
	WebView web_abstract; 
	ImageView imageView_banner;
	Context context = this;
	TextView txt_title;
	
	String EventID = "";
	String TopicName = "";
	String Abstract= ""; 
	String Date = "";
	String ScheduleID = "";
	String Type = "";
	String Time = "";
	String SpeakerID= "";
	String Title = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_abstract_detail);
		
		getIntentData();
		initComponents();
		initComponentsListeners();
		bindComponentData();
		
	}

	public void getIntentData() {
		Intent extras = getIntent(); 
		// getStringExtra returns null for an absent extra, replacing the empty-string defaults.
		EventID = extras.getStringExtra("EventID");
		Date=extras.getStringExtra("Date");
		Time=extras.getStringExtra("Time");
		ScheduleID=extras.getStringExtra("ScheduleID");
		Type=extras.getStringExtra("Type");
		// Logs the two values joined by an underscore, e.g. "12_talk".
		DelegateApplication.log(ScheduleID+"_"+Type);
		TopicName = extras.getStringExtra("Name");
		SpeakerID = extras.getStringExtra("SpeakerID");
		Title = extras.getStringExtra("Title");
	}

	public void initComponents() {
		imageView_banner = (ImageView)findViewById(R.id.imageView_banner);
		txt_title = (TextView)findViewById(R.id.title3);
		txt_title.setText(Title);
		web_abstract = (WebView)findViewById(R.id.web_abstract);
		
		DelegateApplication.set_header_font(context, (TextView)findViewById(R.id.title1));
		
		((DelegateApplication)getApplication()).set_web_view(context, (WebView)findViewById(R.id.web_sponsor));
		
	}
	
	public void initComponentsListeners() {
		
	}

	public void bindComponentData() {
		// The abstract is looked up by the current expo plus the three values read from the
		// Intent.
		Abstract = ((DelegateApplication)getApplication()).db.get_abstract_detail(DelegateApplication.ExpoID, EventID, TopicName, SpeakerID);

		// JavaScript is enabled so that scripts inside the abstract HTML run.
		web_abstract.getSettings().setJavaScriptEnabled(true);
		web_abstract.getSettings().setBuiltInZoomControls(true);
		
		// With a null base URL the WebView uses about:blank as the page origin and decodes the
		// string as UTF-8 HTML.
		web_abstract.loadDataWithBaseURL(null, Abstract, "text/html", "utf-8", null);
		
	}

	public void showBanner()
	{
		DelegateApplication.log(DelegateApplication.BannerURL);
		
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		// The path is storage root, "/", Path+ExpoID, "/", Banner and ".jpg", the same file
		// HTTPDownload writes.
		if((new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg".toString())).exists())
		{
			DelegateApplication.log("Found");
			
			String fileName=Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";

	        FileInputStream fi = null;
			try {
				fi = new FileInputStream(fileName);
				// A file that cannot be decoded gives a null bitmap, which clears the view.
				Bitmap b = BitmapFactory.decodeStream(fi);
				imageView_banner.setImageBitmap(b);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			
			
		}
		else
		{
			
			DelegateApplication.log("Not Found");
			// The download runs off the UI thread; the bitmap is set later from onProgressUpdate.
			HTTPDownload hTTPDownload = new HTTPDownload(); 
			hTTPDownload.execute();
		}
	}
	
	
	// Downloads the banner image to external storage, then shows it
	class HTTPDownload extends AsyncTask<Void, String, String> {
		protected void onPreExecute() {
		}

		protected String doInBackground(Void... unused) {
			
			
			// mkdirs creates the expo folder and missing parents, because FileOutputStream needs
			// them to exist.
			if (!(new File(Environment.getExternalStorageDirectory(),DelegateApplication.Path+DelegateApplication.ExpoID)).exists())
				(new File(Environment.getExternalStorageDirectory(),DelegateApplication.Path+DelegateApplication.ExpoID)).mkdirs();
			
			
			DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
			
			try {
				
				
				String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

				// The target file is created or truncated here, before any bytes arrive.
				FileOutputStream fileOutput = new FileOutputStream(new File (SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
				DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
				URL url = new URL(DelegateApplication.BannerURL);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				InputStream inputStream = con.getInputStream();
				byte[] buffer = new byte[1024];
				
				int bufferLength = 0;

				int downloadedSize = 0;
				// The loop copies chunks of up to 1024 bytes until read returns -1.
				while ( (bufferLength = inputStream.read(buffer)) > 0 )
				{
				    fileOutput.write(buffer, 0, bufferLength);
				    downloadedSize += bufferLength;
				    DelegateApplication.log(String.valueOf(downloadedSize));
				}
				fileOutput.close();
			}
			 catch (Exception e) {
				 
			}
			
			// This runs whether or not the copy succeeded, because the catch above swallows every
			// exception.
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
			
			DelegateApplication.log("Complete");
			// Runs on the UI thread and checks for the file again, decoding it if present and
			// starting another download if not.
			showBanner();

		}

		protected void onPostExecute(Long result) {
		}
	}
	
	
	
	@Override
	public void onBackPressed() {
		// ProgrammeDetail gets back the same extras this screen was started with, so it can show
		// the same programme entry.
		Intent intent = new Intent(this, ProgrammeDetail.class);
		intent.putExtra("Date", Date.toString());
		intent.putExtra("Time", Time.toString());
		intent.putExtra("EventID", EventID);
		intent.putExtra("ScheduleID", ScheduleID);
		intent.putExtra("Type", Type);
		intent.putExtra("Name", TopicName);
		intent.putExtra("SpeakerID", SpeakerID);
		intent.putExtra("Title", Title);

		startActivity(intent);
		finish();
		
	}
	
}
