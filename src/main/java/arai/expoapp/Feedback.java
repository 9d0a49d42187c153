/*
 * Shows the feedback screen: a header, a web view set up by DelegateApplication and a banner image
 * cached on external storage. After onCreate finds the views, showBanner decodes the cached file
 * or, when the file is absent, starts HTTPDownload. HTTPDownload writes BannerURL to that same
 * path and calls showBanner again on the UI thread after a successful download. Back opens
 * MainPage and finishes this activity.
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

public class Feedback extends Activity {

	ImageLoader imageLoader;
	Context context = this;
	ImageView imageView_banner;

	TextView txt_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		initComponents();
		initComponentsListeners();
		bindComponentData();
		showBanner();
	}

	/**
	 * Must run before showBanner, which draws into imageView_banner.
	 */
	public void initComponents() {
		imageView_banner = (ImageView)findViewById(R.id.imageView_banner);
		txt_title = (TextView)findViewById(R.id.title3);
		txt_title.setText("Feedback");
		DelegateApplication.set_header_font(context,(TextView)findViewById(R.id.title1));
		((DelegateApplication)getApplication()).set_web_view(context,(WebView)findViewById(R.id.web_sponsor));
		
		
		
	}

	public void initComponentsListeners() {
		
		
	}
	
	public void bindComponentData() {
		
		
	}
	/**
	 * The banner path is <external storage>/Path+ExpoID/Banner.jpg, with no separator between Path
	 * and ExpoID. For example, Path "expo/", ExpoID "12" and Banner "top" give
	 * ".../expo/12/top.jpg". A missing file triggers a download that calls this method again once it succeeds.
	 */
	public void showBanner(){
		DelegateApplication.log(DelegateApplication.BannerURL);
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		// The path is rebuilt from DelegateApplication statics on each call, so a changed ExpoID
		// or Banner selects a different file.
		if(new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").exists()){
			DelegateApplication.log("Found");
			String fileName = Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";
			FileInputStream fi;
			try {
				fi = new FileInputStream(fileName);
				// decodeStream returns null for a file it cannot decode, which leaves the banner
				// empty.
				imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
				fi.close();
				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		else {
			DelegateApplication.log("Not Found");
			HTTPDownload live_feed = new HTTPDownload();
			live_feed.execute();
		}
		
	}
	/**
	 * Starts MainPage explicitly instead of going back through the back stack, then finishes this
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		Intent next_activity = new Intent(this,MainPage.class);
		startActivity(next_activity);
		finish();
	}

	/**
	 * doInBackground runs on a worker thread; only onProgressUpdate touches views.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... arg0) {
			
			String root = null;
			// Creates the Path+ExpoID directory so the FileOutputStream below can create the
			// banner file.
			if (!new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).exists())
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).mkdirs();
			DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
			try {
				root = Environment.getExternalStorageDirectory().getAbsolutePath();
				// The output file is opened before the connection, so a failed connection leaves
				// an empty file, which the catch deletes.
				FileOutputStream fileOutput = new FileOutputStream(new File(root+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
				DelegateApplication.log("Pathh:"+root+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
				URL url = new URL(DelegateApplication.BannerURL);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				InputStream inputStream = con.getInputStream();
				int downloadedSize = 0;
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				// Copies in chunks of up to 1024 bytes until read returns -1. For example, a
				// 2500-byte image read in full buffers takes writes of 1024, 1024 and 452 bytes,
				// logging 1024, 2048 and 2500.
				while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;
					DelegateApplication.log(String.valueOf(downloadedSize));
				}
				fileOutput.close();

			} catch (Exception e) {
				// A failed download keeps no empty or partial banner and starts no other one.
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").delete();
				return "";
			}

			// Published only after a download that succeeded, so showBanner finds the file.
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
			DelegateApplication.log("Complete");
			showBanner();

		}

		protected void onPostExecute(Long result) {

		}

	}
}
