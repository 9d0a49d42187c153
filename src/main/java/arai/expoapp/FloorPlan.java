/*
 * Shows an expo's floor plan as a full-width image in a WebView. The map URL for the current
 * ExpoID comes from the application database, and myWebClient hides a progress bar once the page
 * finishes loading. onCreate runs initComponents before bindComponentData, because the page is
 * built from the Map value that initComponents loads. showBanner and HTTPDownload read a banner
 * image from external storage, or fetch it there. A failed download still calls back into
 * showBanner. Back opens MainPage and finishes.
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
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FloorPlan extends Activity
{
	ImageView imageView_banner;
	TextView txt_title;
	WebView web_floor;
	Context context=this;
	String Map="";
	ImageLoader imageLoader;
	ProgressBar loading;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_floorplan);
		
		initComponents();
		initComponentListeners();
		bindComponentData();
	}
	public void initComponents()
	{
		// bindComponentData embeds Map into the page, so Map must be loaded before it runs.
		Map=((DelegateApplication) getApplication()).db.get_expo_map(DelegateApplication.ExpoID);
		DelegateApplication.log(Map);
		imageView_banner=(ImageView) findViewById(R.id.imageView_banner);
		txt_title=(TextView) findViewById(R.id.title3);
		txt_title.setText("FloorPlan");
		web_floor=(WebView) findViewById(R.id.web_floor);
		loading=(ProgressBar) findViewById(R.id.loading);
		

		DelegateApplication.set_header_font(context,(TextView) findViewById(R.id.title1));
		((DelegateApplication)getApplication()).set_web_view(context,(WebView) findViewById(R.id.web_sponsor));
	}
	public void initComponentListeners()
	{
		
	}
	public void bindComponentData()
	{
		web_floor.getSettings().setJavaScriptEnabled(true);
		web_floor.getSettings().setBuiltInZoomControls(true);
		// htmlEncode escapes the URL for the quoted attribute. '#' is then written as %23 because
		// loadData treats its input as URL-encoded. Example: an apostrophe becomes &#39;, is sent
		// as &%2339;, and is decoded back to &#39;.
		web_floor.loadData("<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{width:100%25;} </style></head><body><img src='"+TextUtils.htmlEncode(Map).replace("#", "%23")+"'/></body></html>", "text/html", "UTF-8");
		// myWebClient hides the loading bar in onPageFinished; without it the bar stays visible.
		// It also makes links in the page open inside this WebView.
		web_floor.setWebViewClient(new myWebClient());
	}
	public void bindSearchComponentData(String str_search)
	{
		
	}
	public void showBanner()
	{
		DelegateApplication.log(DelegateApplication.BannerURL);
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		File file=new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		// exists is also true for an empty or partly written file left by an earlier download.
		if(file.exists())
		{
			DelegateApplication.log("Found");
			String filename=Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";
			try {
		        FileInputStream fi = new FileInputStream(filename);
		        imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
		    }
			catch (FileNotFoundException e) { e.printStackTrace(); }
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
		// Back opens MainPage explicitly and finishes this screen, so it does not stay on the back
		// stack.
		Intent i=new Intent(this,MainPage.class);
		startActivity(i);
		finish();
	}
	class HTTPDownload extends AsyncTask<Void, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			
		}
		@Override
		protected String doInBackground(Void... params)
		{
			File direct_banner=new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID);
			if(!direct_banner.exists())
			{
				direct_banner=new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID);
				// mkdirs creates Path+ExpoID and any missing parents, so the banner file can be
				// created inside it.
				direct_banner.mkdirs();
			}
			DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
			try
			{
				String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
				// Opening the stream creates or truncates the banner file before the connection
				// opens, so a download that fails after this point leaves an empty or partial file
				// at the path.
				FileOutputStream fileOutput = new FileOutputStream(new File(SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
				DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
                URL url = new URL(DelegateApplication.BannerURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();
                InputStream inputStream = con.getInputStream(); 
				int downloadedSize = 0;   
				byte[] buffer = new byte[1024];
				int bufferLength = 0; 
				// Copies in 1024-byte chunks until read returns -1. downloadedSize is used only
				// for the running log.
				while ( (bufferLength = inputStream.read(buffer)) > 0 )
				{  
					fileOutput.write(buffer, 0, bufferLength);   
					downloadedSize += bufferLength ;
					DelegateApplication.log(String.valueOf(downloadedSize));
				}
				fileOutput.close();
			}
			catch (Exception e) {}
			// This runs whether or not the download succeeded. onProgressUpdate then calls
			// showBanner on the UI thread, which decodes whatever file exists at the path or
			// starts another HTTPDownload if there is none.
			publishProgress("progress");
			return "";
		}
		@Override
		protected void onProgressUpdate(String... progress)
		{
			DelegateApplication.log("Complete");
			showBanner();
		}
		protected void onPostExecute(Long result)
		{
			
		}
	}
	public class myWebClient extends WebViewClient
	{
		@Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon)
	    {
		    super.onPageStarted(view, url, favicon);
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// The link loads in this same WebView, and returning true stops the system from
			// handing it to another app.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Hides the spinner once the map page has loaded.
			loading.setVisibility(View.GONE);
		}
	}
}
