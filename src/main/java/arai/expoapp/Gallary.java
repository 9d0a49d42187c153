/*
 * Lets the user browse an expo's gallery images one at a time and refresh exhibitor data from the
 * server. initComponentData loads image maps with Image, Title and Desc keys for ExpoID from the
 * application database. bindComponentData shows entry i's image, title and description. The
 * current index is kept as text in txt_id: the arrow buttons read it, step it with wrap-around and
 * write it back. The sync button posts ExpoID with HTTPExhibitor and stores the response through
 * insert_exhibitor_detail. When the success dialog is dismissed, the screen is rebuilt from the
 * database, starting at index 0.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Gallary extends Activity
{
	ImageView btn_sync,img_left,img_right;
	TextView txt_title,txt_image_title,txt_id,txt_desc;
	WebView web_img;
	String html="";
	String filename="";
	ProgressDialog progressDialog;
	public Animation animScale;
	Context context=this;
	/**
	 * row holds the index the last arrow tap computed. The displayed index is read back from
	 * txt_id's text.
	 */
	int row;
	Dialog dialog1,dialog2;
	ArrayList<HashMap<String,String>> list;
	ProgressBar loading;
	String Response="";
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_gallery);
		
		getIntentData();
		initComponentData();
		initComponentListeners();
		// This guard is needed because bindComponentData(0) would throw IndexOutOfBoundsException
		// on an empty list.
		if(list.size()!=0)
		{
			bindComponentData(0);
		}
	}
	public void getIntentData()
	{
		
	}
	public void initComponentData()
	{
		btn_sync=(ImageView) findViewById(R.id.btn_sync);
		img_left=(ImageView) findViewById(R.id.img_left);
		img_right=(ImageView) findViewById(R.id.img_right);
		animScale= AnimationUtils.loadAnimation(context, R.anim.anim_scale_005);
		txt_title=(TextView) findViewById(R.id.txt_title);
		txt_title.setText("Gallary");
		loading=(ProgressBar) findViewById(R.id.loading);
		web_img=(WebView) findViewById(R.id.web_img);
		filename="http://expo-images.example/expo_temp/img/nature_1.jpg";
		txt_image_title=(TextView) findViewById(R.id.title3);
		txt_id=(TextView) findViewById(R.id.txt_id);
		// Resetting the index to "0" matches bindComponentData(0). This includes the rebuild after
		// a sync, which starts again at the first image.
		txt_id.setText("0");
		DelegateApplication.set_header_font(context,(TextView) findViewById(R.id.title1));
		txt_desc=(TextView) findViewById(R.id.txt_desc);
		list=new ArrayList<HashMap<String, String>>();
		list=((DelegateApplication)getApplication()).db.get_gallary_images(DelegateApplication.ExpoID);
		((DelegateApplication)getApplication()).set_web_view(context,(WebView) findViewById(R.id.web_sponsor));
	}
	public void initComponentListeners()
	{
		btn_sync.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				// Sync runs only when the connection check passes; otherwise the user gets a
				// dialog and no request is sent.
				if(((DelegateApplication)getApplication()).isInternetAvailable())
				{
					HTTPExhibitor hTTPExhibitor=new HTTPExhibitor();
					hTTPExhibitor.execute();
				}
				else
				{
					show__dialog("No internet connection");
				}
			}
		});
		img_left.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v1)
			{
				v1.startAnimation(animScale);
				// The spinner shown here is hidden by myWebClient.onPageFinished once the new
				// image page loads.
				loading.setVisibility(View.VISIBLE);
				if(list.size()>0)
				{
					row=Integer.parseInt(txt_id.getText().toString())-1;
					// Example with 3 images: at index 0, left computes -1, so the else branch sets
					// row to 2.
					if(row>=0)
					{
						txt_id.setText(row+"");
						bindComponentData(row);
					}
					else
					{
						// wrap around to the last image
						row=list.size()-1;
						txt_id.setText(row+"");
						bindComponentData(row);
					}
				}
			}
		});
		img_right.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v2)
			{
				v2.startAnimation(animScale);
				loading.setVisibility(View.VISIBLE);
				if(list.size()>0)
				{
					row=Integer.parseInt(txt_id.getText().toString())+1;
					// Example with 3 images: at index 2, right computes 3, which equals the size,
					// so row wraps to 0.
					if(row==list.size())
					{
						row=0;
						txt_id.setText(row+"");
						bindComponentData(row);
					}
					else
					{
						txt_id.setText(row+"");
						bindComponentData(row);
					}
				}
			}
		});
	}
	/**
	 * Shows a one-button notice whose OK only dismisses it. The back key can cancel it, but a
	 * touch outside cannot.
	 */
	public void show__dialog(String str_dialog)
    {
    	dialog1=new Dialog(context);
    	dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog1.setContentView(R.layout.dialog_ok);
    	dialog1.show();
    	dialog1.setCancelable(true);
    	dialog1.setCanceledOnTouchOutside(false);
    	TextView text=(TextView) dialog1.findViewById(R.id.txt_ok);
    	text.setText(str_dialog);
    	DelegateApplication.set_dialog_header_font(context,(Button) dialog1.findViewById(R.id.no_btn));
    	Button btn_ok=(Button) dialog1.findViewById(R.id.btn_ok);
    	btn_ok.setText("OK");
    	btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog1.dismiss();
			}
		});
    }
	public void show_success_dialog(String str_dialog)
    {
    	dialog2=new Dialog(context);
    	dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	dialog2.setContentView(R.layout.dialog_ok);
    	dialog2.show();
    	dialog2.setCancelable(true);
    	dialog2.setCanceledOnTouchOutside(false);
    	TextView text=(TextView) dialog2.findViewById(R.id.txt_ok);
    	text.setText(str_dialog);
    	DelegateApplication.set_dialog_header_font(context,(Button) dialog2.findViewById(R.id.no_btn));
    	Button btn_ok=(Button) dialog2.findViewById(R.id.btn_ok);
    	btn_ok.setText("OK");
    	btn_ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				dialog2.dismiss();
				// Re-running the setup re-finds the views, reloads the list from the database so
				// synced data shows, and replaces the click listeners (each view keeps one). It
				// then shows index 0 if the list is not empty.
				getIntentData();
				initComponentData();
				initComponentListeners();
				if(list.size()!=0)
				{
					bindComponentData(0);
				}
			}
		});
    }
	public void bindComponentData(int i)
	{
		filename=list.get(i).get("Image");
		DelegateApplication.log(filename);
		// htmlEncode escapes the URL for the double-quoted src attribute. loadDataWithBaseURL does
		// not URL-decode its data, so width:100% needs no %25 here, unlike loadData.
		html = "<html><head><style type='text/css'>body{margin:auto auto;text-align:center;} img{width:100%;} </style></head><body><img src=\""+TextUtils.htmlEncode(filename)+"\"/></body></html>";
		txt_desc.setText(list.get(i).get("Desc"));
		txt_image_title.setText(list.get(i).get("Title"));
		web_img.getSettings().setJavaScriptEnabled(true);
		web_img.getSettings().setBuiltInZoomControls(true);
		web_img.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
		web_img.setWebViewClient(new myWebClient());
	}
	@Override
	public void onBackPressed() 
	{
		Intent i=new Intent(this, MainPage.class);
		startActivity(i);
		finish();
	}
	class HTTPExhibitor extends AsyncTask<Void, String, String>
	{
		@Override
		protected void onPreExecute()
		{
			// The dialog is shown on the UI thread before the request starts. Both branches of
			// onProgressUpdate dismiss it.
			progressDialog= ProgressDialog.show(Gallary.this, "", "Please wait......." ); 
		}
		@Override
		protected String doInBackground(Void... params)
		{
			HttpClient mClient;
		    HttpPost httppost;
		    ResponseHandler<String> ResponseHandler;
			Log.e("tag","1");
		    mClient = new DefaultHttpClient();
		    Log.e("tag","2");
		    httppost = new HttpPost(DelegateApplication.url_exhibitor);
		    Log.e("tag","3");
		    ResponseHandler = new BasicResponseHandler();
		    Log.e("tag","4");
		    // The POST body is the form field ExpoID, URL-encoded by UrlEncodedFormEntity.
		    BasicNameValuePair NameAndValue1 = new BasicNameValuePair("ExpoID", DelegateApplication.ExpoID);
		    ArrayList<NameValuePair> SendingData = new ArrayList<NameValuePair>();
		    SendingData.add(NameAndValue1);
		    System.out.println(SendingData);
		    Log.e("tag","5");
		    // Clearing Response stops a body from an earlier sync from being read as this one's
		    // success.
		    Response = "";
		    try {
		        UrlEncodedFormEntity EntityToSend = new UrlEncodedFormEntity(SendingData);
		        Log.e("tag","6");
			        httppost.setEntity(EntityToSend);
		            Log.e("tag","7");
		            // BasicResponseHandler returns the body as a string and throws for a non-2xx
		            // status. On any failure Response stays empty.
		            Response = mClient.execute(httppost, ResponseHandler);
		        } catch (ClientProtocolException e) 
		        {
		        	// The numbered log tags trace the request: 1 to 7 mark setup steps, 8 a
		        	// protocol error and 9 an I/O error.
		        	Log.e("tag","8");
		        } catch (IOException e) 
		        {
		        	Log.e("tag","9");
		        }
			// Always publishes, so onProgressUpdate runs on the UI thread and decides the outcome
			// from Response alone.
			publishProgress("progress");
			return "";
		}
		@Override
		protected void onProgressUpdate(String... progress)
		{
			// An empty Response counts as failure, and this includes a successful request whose
			// body is empty.
			if(Response.length()>0)
			{
				DelegateApplication.log(Response);
				// insert_exhibitor_detail runs on a separate thread so the UI thread does not wait
				// on it. The success dialog is posted back with runOnUiThread because it creates
				// views.
				new Thread(new Runnable() 
				{
				    @Override
					public void run() 
				    {
				    	((DelegateApplication)getApplication()).insert_exhibitor_detail(Response, DelegateApplication.ExpoID);
						if (progressDialog != null)
						{
							progressDialog.dismiss();
						}
				    	runOnUiThread(new Runnable() 
						{
		    				@Override
		    				public void run()
		    				{
		    					show_success_dialog("Data synchronized successfully");
		    				}
		    			});
					}
				  }).start();
			}
			else
			{
				progressDialog.dismiss();
				show__dialog("Internet connection problem");
			}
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
			// Loads the link in this WebView instead of another app.
			view.loadUrl(url);
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			// Hides the spinner that an arrow tap made visible.
			loading.setVisibility(View.GONE);
		}
	}
}
