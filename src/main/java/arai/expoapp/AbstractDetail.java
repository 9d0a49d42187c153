/*
 * Shows the abstract of one talk as HTML in a WebView, looked up in the application database by
 * ExpoID plus the event, topic name and speaker passed in the starting Intent. onCreate reads
 * those extras first, since initComponents titles the screen with SessionCode and
 * bindComponentData queries with the rest. showBanner and the inner HTTPDownload task share one
 * banner file path on external storage: showBanner decodes the file if present, otherwise starts
 * the task, whose success calls showBanner again. The back key rebuilds TopicDetail from the same
 * extras.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AbstractDetail extends Activity {
	TextView txt_title;
	ImageLoader imageLoader;
	ImageView imageView_banner;
	/**
	 * These empty defaults last only until getIntentData, which overwrites each with its extra, or
	 * with null when the Intent lacks that key.
	 */
	String EventID = "";
	String TopicName = "";
	String Abstract = "";
	String SpeakerID = "";
	String ID = "";
	String Name = "";
	String SessionCode ="";
	Context context = this;
	WebView web_abstract;
	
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
		EventID = extras.getStringExtra("EventID");
		SpeakerID = extras.getStringExtra("SpeakerID"); 
		ID = extras.getStringExtra("ID");
		Name = extras.getStringExtra("Name"); 
		TopicName = extras.getStringExtra("TopicName");
		SessionCode = extras.getStringExtra("SessionCode");
	}

	public void initComponents() {
		imageView_banner = (ImageView) findViewById(R.id.imageView_banner);
		txt_title = (TextView) findViewById(R.id.title3);
		txt_title.setText(SessionCode);
		web_abstract = (WebView) findViewById(R.id.web_abstract);
		DelegateApplication.set_header_font(context,(TextView) findViewById(R.id.title1));
		 ((DelegateApplication)getApplication()).set_web_view(this,(WebView) findViewById(R.id.web_sponsor));
	}

	public void initComponentsListeners() {

	}
	 
	public void bindComponentData() {
		// JavaScript and built-in zoom are enabled before loading so the page renders with them
		// from the start.
		Abstract = ((DelegateApplication) getApplication()).db.get_abstract_detail(DelegateApplication.ExpoID,EventID,TopicName,SpeakerID); 
		web_abstract.getSettings().setJavaScriptEnabled(true);
		web_abstract.getSettings().setBuiltInZoomControls(true);
		// With a null base URL the content loads as about:blank, so relative links or images in
		// the abstract have no base to resolve against.
		web_abstract.loadDataWithBaseURL(null,Abstract , "text/html", "utf-8", null);
	}

 	/**
 	 * Shows the cached banner from external storage at Path + ExpoID + "/" + Banner + ".jpg". If
 	 * the file is absent, it starts a download that calls this method again when it succeeds.
 	 */
 	public void showBanner() {
	    DelegateApplication.log(DelegateApplication.BannerURL);
	    DelegateApplication.log("Path:" + Environment.getExternalStorageDirectory() + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner + ".jpg");
	    // This path is built three times here and twice in HTTPDownload; reader and writer must
	    // keep agreeing. Example: Path "expo/", ExpoID "7" and Banner "b" give external root +
	    // "/expo/7/b.jpg".
	    if (new File(Environment.getExternalStorageDirectory() + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner + ".jpg").exists()) {
	      DelegateApplication.log("Found");
	      String fileName =Environment.getExternalStorageDirectory() + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner + ".jpg";
	      try
			{
				FileInputStream fi = new FileInputStream(fileName);
				imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
				fi.close();
			} catch (IOException e)
			{
			   e.printStackTrace();
			}
	    } else {
	      DelegateApplication.log("Not Found");
	      HTTPDownload hTTPDownload = new HTTPDownload();
	      // The task runs off the UI thread, so showBanner returns at once and the image appears
	      // later, and only if the download succeeds.
	      hTTPDownload.execute();
	    }
	  }

	public void onBackPressed() {

		// All six values read in getIntentData are forwarded so TopicDetail can rebuild the same
		// topic; any that arrived missing are passed on as null.
		Intent intent = new Intent(this, TopicDetail.class);
		intent.putExtra("SpeakerID", SpeakerID);
		intent.putExtra("EventID", EventID); 
		intent.putExtra("ID", ID);
		intent.putExtra("Name", Name);
		intent.putExtra("SessionCode", SessionCode);
		intent.putExtra("TopicName", TopicName);
		startActivity(intent);
		finish();//destroys this activity and returns from back stack

	}
	  
	  /**
	   * Downloads BannerURL into the shared banner file. The Void parameter and String values
	   * carry no data; the progress string is only a signal.
	   */
	  class HTTPDownload extends AsyncTask<Void, String, String> {
	      
	      @Override
	      protected void onPreExecute() {
	        super.onPreExecute();
	      }
	      
	      @Override
	      protected String doInBackground(Void... params) { 
	   	    // mkdirs creates the Path and ExpoID folders together; without them the
	   	    // FileOutputStream below fails because its parent is missing.
	   	    if(!(new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID)).exists())
			{
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).mkdirs();
			}
	  		 DelegateApplication.log("Pathh:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner + ".jpg");
			 try
			{
				String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
			    FileOutputStream fileOutput = new FileOutputStream(new File( SDCardRoot + "/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/" + DelegateApplication.Banner + ".jpg"));
			    DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/" + DelegateApplication.Banner + ".jpg");
			    URL url = new URL(DelegateApplication.BannerURL);
			    HttpURLConnection con = (HttpURLConnection)url.openConnection();
			    InputStream inputStream = con.getInputStream();
			    byte[] buffer = new byte[1024];
			    int bufferLength = 0; 
			    int downloadedSize = 0;
			   // read returns -1 at end of stream; each pass writes only the bytes just read, so a
			   // last short chunk of 300 bytes writes just those 300. downloadedSize is only
			   // logged.
			   while ( (bufferLength = inputStream.read(buffer)) > 0 ) { 
			     fileOutput.write(buffer, 0, bufferLength); 
			     downloadedSize +=bufferLength;
			     DelegateApplication.log(String.valueOf(downloadedSize));
			    }
			    fileOutput.close();
			   
			} catch (Exception e) {
				// A failed download keeps no empty or partial banner and starts no other one.
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").delete();
				return "";
			} 
	          // onProgressUpdate runs on the UI thread, where showBanner may set the ImageView.
	          // This line is reached only after a download that succeeded.
	          publishProgress("progress");
	          return "";
	      }
	      
	      
	      protected void onProgressUpdate(String... progress) {
	    	  DelegateApplication.log("Complete");
	       
	    	 // By now the file exists, so showBanner takes its decode branch instead of starting
	    	 // another download.
	    	 showBanner();
	      }
	      
	      
	      protected void onPostExecute(Long result) {
	      
	      }
	      
	  }

}
