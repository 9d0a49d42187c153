/*
 * Shows a floor screen: a WebView with a fixed floor-plan image, plus a banner image read from
 * external storage. onCreate looks up the views, sets up the WebView, then calls showBanner. If
 * the banner file is missing, showBanner starts HTTPDownload, which saves BannerURL to that file
 * on a background thread. After a successful download it calls showBanner again on the UI thread,
 * which decodes the saved file into the banner view. Back opens FloorPlan and finishes this
 * screen.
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

public class FloorDetail extends Activity
{
	ImageView imageView_banner;
	TextView txt_title;
	WebView web_floor;
	Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_floordetail);
		
		// The order matters: bindComponentData and showBanner use the views that initComponents
		// finds, so calling them first would throw a NullPointerException.
		initComponents();
		initComponentListeners();
		bindComponentData();
		showBanner();
		
	}
	public void initComponents()
	{
		imageView_banner=(ImageView) findViewById(R.id.imageView_banner);
		txt_title=(TextView) findViewById(R.id.txt_title);
		web_floor=(WebView) findViewById(R.id.web_floor);
	}
	public void initComponentListeners()
	{
		
	}
	public void bindComponentData()
	{
		web_floor.getSettings().setJavaScriptEnabled(true);
		web_floor.getSettings().setJavaScriptEnabled(true);
		web_floor.getSettings().setBuiltInZoomControls(true);
		// loadData reads its input as URL-encoded, so %25 reaches the page as width:100%, which
		// scales the image to the view's width.
		web_floor.loadData("<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{width:100%25;} </style></head><body><img src='http://upload.wikimedia.org/wikipedia/commons/thumb/9/9a/Sample_Floorplan.jpg/320px-Sample_Floorplan.jpg'/></body></html>", "text/html", "UTF-8");
	}
	public void bindSearchComponentData(String str_search)
	{
		
	}
	public void showBanner()
	{
		DelegateApplication.log(DelegateApplication.BannerURL);
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		// The path is the external storage root, a slash, Path and ExpoID joined with no
		// separator, a slash, then Banner plus .jpg. HTTPDownload writes to the same path, so the
		// two must stay in step.
		File file=new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		if(file.exists())
		{
			DelegateApplication.log("Found");
			String filename=Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";
			try {
		        FileInputStream fi = new FileInputStream(filename);
		        // BitmapFactory.decodeStream returns null for data it cannot decode, and a null
		        // bitmap leaves the view empty.
		        imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
		        fi.close();
		    }
			catch (IOException e) { e.printStackTrace(); }
		}
		else
		{
			DelegateApplication.log("Not Found");
			HTTPDownload httpSync=new HTTPDownload();
			httpSync.execute();
		}
	}
	@Override
	public void onBackPressed() 
	{
		// Back opens FloorPlan explicitly rather than going through the back stack, and finish
		// removes this screen.
		Intent i=new Intent(this,FloorPlan.class);
		startActivity(i);
		finish();
	}
	/**
	 * Downloads BannerURL into the banner path, then calls showBanner again if it succeeded.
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
			// mkdirs creates Path+ExpoID and any missing parents, so the FileOutputStream below
			// can create the banner file. It runs only when the folder is missing.
			File direct_banner=new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID);
			if(!direct_banner.exists())
			{
				direct_banner=new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID);
				direct_banner.mkdirs();
			}
			DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
			try
			{
				String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				// The file is created before the connection opens; a failed download deletes it
				// again.
				FileOutputStream fileOutput = new FileOutputStream(new File(SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
				DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
                URL url = new URL(DelegateApplication.BannerURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                // getInputStream throws for a failed connection or an HTTP error status, so the
                // catch block handles those cases.
                InputStream inputStream = con.getInputStream(); 
				int downloadedSize = 0;   
				byte[] buffer = new byte[1024];
				int bufferLength = 0; 
				// read returns -1 at end of stream, which ends the copy. If every read fills the
				// 1024-byte buffer, a 2500-byte banner logs 1024, 2048 and 2500.
				while ( (bufferLength = inputStream.read(buffer)) > 0 )
				{  
					fileOutput.write(buffer, 0, bufferLength);   
					downloadedSize += bufferLength ;
					DelegateApplication.log(String.valueOf(downloadedSize));
				}
				fileOutput.close();
	        }
			catch (Exception e) {
				// A failed download keeps no empty or partial banner and starts no other one.
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").delete();
				return "";
			}
			// This runs only after a download that succeeded. onProgressUpdate runs on the UI
			// thread, which showBanner needs because it touches the ImageView.
			publishProgress("progress");
			return "";
		}
		@Override
		protected void onProgressUpdate(String... progress)
		{
			DelegateApplication.log("Complete");
			// After a successful download the file exists, so showBanner decodes it instead of
			// starting another download.
			showBanner();
		}
		protected void onPostExecute(Long result)
		{
			
		}
	}
}
