/*
 * Hosts a speaker's two tabs: an Info tab that runs SpeakerInfo and a Session tab that runs
 * TopicList, each launched with the speaker ID and name from this activity's Intent. getIntentData
 * must run before initComponents, because the tab intents copy the ID and Name fields when they
 * are built. onTabChanged draws the selected tab's title in bold and the other in plain text. A
 * banner image is cached per expo under external storage, and HTTPDownload fetches it when
 * showBanner finds no cached file.
 */
package arai.expoapp;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SpeakerTab extends TabActivity implements OnTabChangeListener
{
	TabHost tabHost;
	String ID="",Name="";
	TextView txt_title;
	ImageLoader imageLoader;
	ImageView imageView_banner;
	Context context=this;


	@Override 
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.tab_speaker); 
        getIntentData();
        initComponents();
        initComponentsListners();
        bindComponentData();	
        		
	}
	
	public void getIntentData() 
	{
        Intent extras = getIntent();
        // A missing extra leaves the field null, and that null is passed on to both tabs.
        ID=extras.getStringExtra("ID");
        Name=extras.getStringExtra("Name");
	}

	public void initComponents() 
	{
		txt_title = (TextView)findViewById(R.id.title3);
		DelegateApplication.set_header_font(context, (TextView) findViewById(R.id.title1));
		((DelegateApplication)getApplication()).set_web_view(context, (WebView)findViewById(R.id.web_sponsor));
		txt_title.setText(Name);
		imageView_banner = (ImageView)findViewById(R.id.imageView_banner);    
		tabHost=getTabHost();
		
		// Info tab
	    TabSpec infoSpec=tabHost.newTabSpec("Info");
	    infoSpec.setIndicator("Info",null);
	    Intent infoIntent=new Intent(this,SpeakerInfo.class);
	    // SpeakerInfo looks up the speaker by this "ID" extra; it does not read the "Name" extra.
	    infoIntent.putExtra("ID", ID);
	    infoIntent.putExtra("Name", Name);	  
	    infoSpec.setContent(infoIntent);
	    tabHost.addTab(infoSpec);
	    
	    // Session tab
	    TabSpec sessionSpec=tabHost.newTabSpec("Session");
	    sessionSpec.setIndicator("Session",null);
	    Intent sessionIntent=new Intent(this,TopicList.class);
	    // The Session tab gets the same two extras.
	    sessionIntent.putExtra("ID", ID);
	    sessionIntent.putExtra("Name", Name);
	    sessionSpec.setContent(sessionIntent);
	    tabHost.addTab(sessionSpec);
	    
	    // Bold title for the first tab, normal for the rest
	    for	(int i=0;i<2;i++)
		{
			TextView txt_title=(TextView)tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
			if(i==0)
				txt_title.setTypeface(null, Typeface.BOLD);
			else
				txt_title.setTypeface(null, Typeface.NORMAL);
		}
	    tabHost.setOnTabChangedListener(this);
	    
	}
	
	@Override
	public void onTabChanged(String tabId)
	{
		// Every title is first reset to normal, then only the current tab's title is made bold, so
		// switching from Info to Session leaves only Session bold.
		for	(int i=0;i<2;i++)
		{
			TextView txt_title=(TextView)tabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
		
			txt_title.setTypeface(null, Typeface.NORMAL);
		}

		TextView txt_title=(TextView)tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).findViewById(android.R.id.title);

		txt_title.setTypeface(null, Typeface.BOLD);
	}
	public void initComponentsListners() 
	{
		
		
	}
	public void bindComponentData() 
	{
		
	}
	/**
	 * Shows the cached banner from external storage. If the file is absent, it downloads it, and
	 * the download's progress callback calls this method again once it succeeds.
	 */
	public void showBanner()
	{
	    DelegateApplication.log(DelegateApplication.BannerURL);
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		// The banner path is the external storage root, then Path plus ExpoID as a folder, then
		// Banner followed by ".jpg"; HTTPDownload writes to the same path.
		File f1 = new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		if( f1.exists() )
		{
			DelegateApplication.log("Found");
			String imageInSD = Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";
			try
			{
				FileInputStream fs = new FileInputStream (imageInSD);
				// decodeStream returns null if the file cannot be decoded, and the image view is
				// then cleared.
				Bitmap bmp = BitmapFactory.decodeStream(fs);
				imageView_banner.setImageBitmap(bmp);
				fs.close();
			} 
			catch (IOException e)
			{
				// A read error only prints the stack trace; no download is tried in that case.
				e.printStackTrace();
			}
		}
		else
		{
			DelegateApplication.log("Not Found");
			HTTPDownload hTTPDownload = new HTTPDownload();
			hTTPDownload.execute();
		}
	}
	@Override
	public void onBackPressed()
	{
		// Back always opens SpeakerList anew and finishes the tabs.
		Intent i= new Intent(this,SpeakerList.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Downloads BannerURL into the banner file on a background thread, then lets onProgressUpdate
	 * call showBanner on the UI thread.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String>
	{
		
		@Override 
		protected void onPreExecute() 
		{
		
		}
		@Override
		protected String doInBackground(Void... params) 
		{
			File folder = new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID);
			// The expo folder has to exist before FileOutputStream opens the banner file;
			// otherwise opening it fails with FileNotFoundException and ends in the catch.
			if(!folder.exists())
			{
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).mkdirs();
			}
			DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
			try {
				/********  create a new file, specifying the path, and the filename 
		    	 *  which we want to save the file as.  **********/
		    	    	
		    	String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
		    	// The file is opened before the URL is contacted; a later failure deletes it again.
		    	FileOutputStream fileOutput = new FileOutputStream(new File(SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
		    	DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		    	 
		    	//Set the URL to the banner URL
		    	URL url = new URL(DelegateApplication.BannerURL);
		    	
		       
		    	 /********* Open a connection to that URL using HttpURLConnection. ******/
		    	  HttpURLConnection con = (HttpURLConnection)url.openConnection();
		    	  

		    	  /******* Get an InputStream from the URL. *******/
		    	  InputStream inputStream = con.getInputStream();
		    	  // The download is streamed in 1 KB pieces, and downloadedSize is a running total
		    	  // used only for the log. A 2500-byte banner whose reads each fill the buffer
		    	  // logs 1024, 2048 and 2500.
		    	  byte[] buffer = new byte[1024];
		    	  int bufferLength = 0; 
		    	  int downloadedSize=0;
		    	  
		    	/********* Stream the file into the FileOutputStream. ************/
		    	  while ((bufferLength = inputStream.read(buffer)) > 0) {
		    	   downloadedSize=downloadedSize+bufferLength;
		    	   fileOutput.write(buffer, 0, bufferLength);
		    	   DelegateApplication.log(String.valueOf(downloadedSize));
		    	  }

		    	  /**
		    	   * Close the Stream.
		    	   */
		    	  fileOutput.close();
		    	  
		    	  }catch (Exception e) {
				// A failed download keeps no empty or partial banner and starts no other one.
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").delete();
				return "";
		    	  }

			// Published only after the download succeeded, so showBanner then finds the file.
			publishProgress("progress");
			return "";
		}
		@Override 
		protected void onProgressUpdate(String... progress)
		{
			DelegateApplication.log("Complete");
			// Runs on the UI thread, which lets showBanner set the image view directly.
			showBanner();
			
		}

		protected void onPostExecute(Long result) 
		{
			
		}
	}	
}
