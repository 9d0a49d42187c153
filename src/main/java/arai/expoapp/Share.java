/*
 * Offers a share button that sends a fixed promotional message through installed apps picked by
 * package name, plus a banner loader of the same shape as the session list's. A tap asks the
 * package manager for activities handling plain-text ACTION_SEND, builds one targeted Intent per
 * matching package, and starts a chooser limited to those targets. showBanner reads the cached
 * banner JPEG or starts HTTPDownload, whose progress callback re-enters showBanner once the file
 * is written. Back always goes to MainPage.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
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
import java.util.ArrayList;
import java.util.List;

public class Share extends Activity
{
	Context context=this;
	
	TextView txt_title;
	
	ImageLoader imageLoader ;
	Button
		btn_share;
	ImageView imageView_banner;
			
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_share);
		
		initComponents();
		initComponentsListeners();
		bindComponentData();
	}
	
	public void initComponents()
	{
		imageView_banner=(ImageView)findViewById(R.id.imageView_banner);
		txt_title=(TextView)findViewById(R.id.title3);
		txt_title.setText("Share");
		DelegateApplication.set_header_font(context,(TextView)findViewById(R.id.title1));
		((DelegateApplication)getApplication()).set_web_view(context,(WebView)findViewById(R.id.web_sponsor));
		btn_share=(Button) findViewById(R.id.btn_share);
	}
	
	public void initComponentsListeners()
	{
		// Nothing starts when no activity handles plain-text sends or when none of them pass the
		// package filters; only a console line is printed.
		btn_share.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				List<Intent> targetShareIntents=new ArrayList<Intent>();
		        Intent shareIntent=new Intent();
		        shareIntent.setAction(Intent.ACTION_SEND);
		        shareIntent.setType("text/plain");
		        List<ResolveInfo> resInfos=getPackageManager().queryIntentActivities(shareIntent, 0);
		        if(!resInfos.isEmpty())
		        {
		        	System.out.println("Have package");
		            for(ResolveInfo resInfo : resInfos)
		            {
		                String packageName = resInfo.activityInfo.packageName;
		                Log.i("Package Name", packageName);
		                
		                // Packages whose name contains the messaging package string get the text
		                // under sms_body with the vnd.android-dir/mms-sms type instead of
		                // EXTRA_TEXT.
		                if(packageName.contains("com.android.mms"))
		                {
		                	Intent intent = new Intent();
		                    // Setting both the component and the package pins the intent to
		                    // exactly the resolved activity, so the chooser shows it as a single
		                    // target.
		                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
		                    intent.setAction(Intent.ACTION_SEND);
		                    intent.putExtra("sms_body", "Please visit SIAT 2015 Expo at ARAI , Pune. Explore list of exhibitors and their products by downloading Android based EXPO App by scanning the QR code displayed at Expo entrance.");
		                    intent.setType("vnd.android-dir/mms-sms");
		                    intent.setPackage(packageName);
		                    targetShareIntents.add(intent);
		                }
		                
		                // Three other packages, matched by substring, get a plain-text intent with
		                // EXTRA_TEXT and EXTRA_SUBJECT; the two checks are independent, so a name
		                // matching both would add two intents.
		                if(packageName.contains("com.whatsapp")||packageName.contains("com.facebook.katana")||packageName.contains("com.google.android.gm"))
		                {
		                    Intent intent = new Intent();
		                    intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
		                    intent.setAction(Intent.ACTION_SEND);
		                    intent.setType("text/plain");
		                    intent.putExtra(Intent.EXTRA_TEXT, "Please visit SIAT 2015 Expo at ARAI , Pune. Explore list of exhibitors and their products by downloading Android based EXPO App by scanning the QR code displayed at Expo entrance.");
		                    intent.putExtra(Intent.EXTRA_SUBJECT,"SIAT 2015 Expo at ARAI");
		                    intent.setPackage(packageName);
		                    targetShareIntents.add(intent);
		                }
		            }
		            if(!targetShareIntents.isEmpty())
		            {
		                System.out.println("Have Intent");
		                // createChooser needs one base intent, so the first target is removed to
		                // serve as it and the rest go in as EXTRA_INITIAL_INTENTS; with three
		                // matches, one is the base and two are added choices.
		                Intent chooserIntent=Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
		                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
		                startActivity(chooserIntent);
		            }
		            else 
		            {
		                System.out.println("Do not Have Intent");                   
		            }
		        }
			}
		});
	}
	
	public void bindComponentData()
	{
		
	}
	
	/**
	 * Uses the same file path formula as SessionList.showBanner, so a banner fetched by either
	 * screen is found by the other.
	 */
	public void showBanner()
	{
		DelegateApplication.log(DelegateApplication.BannerURL);
		
		DelegateApplication.log("Path:"+ Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		
		File bannerFile = new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		if(bannerFile.exists())
		{
			DelegateApplication.log("Found");
			Bitmap bitmap = null;
			String filePath =Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";
			try 
		    {
		        FileInputStream fi = new FileInputStream(filePath);
		        bitmap = BitmapFactory.decodeStream(fi);
		        imageView_banner.setImageBitmap(bitmap);
		    } 
			catch (FileNotFoundException e) 
		    {
		        e.printStackTrace();
		    }
		}
		else
		{
			DelegateApplication.log("Not Found");
			HTTPDownload hTTPDownload=new HTTPDownload();
			hTTPDownload.execute();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back opens MainPage as a new activity and finishes this one.
		Intent i=new Intent(Share.this,MainPage.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * publishProgress after the try block is what brings control back to showBanner on the UI
	 * thread, even when the download threw and the exception was ignored.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String>
	{
		@Override
		protected void onPreExecute() {}
		
		@Override
		protected String doInBackground(Void... params) 
		{
			// The ExpoID folder must exist before FileOutputStream opens the file inside it.
			if(!(new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID)).exists())
			{
				(new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID)).mkdirs();
			}
			
			DelegateApplication.log("Pathh:"+ Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
	    	try
	        {
	    		String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	    		// Opening the file before connecting means it exists on disk even if the transfer
	    		// then fails.
	    		FileOutputStream fileOutput=new FileOutputStream(new File(SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
	    		
	    		DelegateApplication.log("Pathh:"+ SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
	    		
	    		URL url = new URL(DelegateApplication.BannerURL);
	    		HttpURLConnection con = (HttpURLConnection)url.openConnection();
	    		InputStream inputStream=con.getInputStream(); 
	    		byte[] buffer = new byte[1024];
	    		int bufferLength = 0;
	    		int downloadedSize=0;
	    		// Copies 1024 bytes at a time until read returns 0 or -1; reads of 1024 and 300
	    		// log 1024 then 1324.
	    		while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
	    		{
	    			fileOutput.write(buffer, 0, bufferLength);
	    			downloadedSize += bufferLength;
	    			DelegateApplication.log(String.valueOf(downloadedSize));
	    		}
	    		fileOutput.close();
	        }
	     	catch(Exception ex){}
			publishProgress("progress");
			return "";
		}
		
		@Override
	     protected void onProgressUpdate(String... progress) 
	     {
			DelegateApplication.log("Complete");
			showBanner();
	     }
		
		protected void onPostExecute(Long result) {}
	}
}
