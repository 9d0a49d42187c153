/*
 * A dashboard screen that sends each data button to its list screen, fetching that screen's data
 * first if needed. Rows already stored in the local database for the current ExpoID open the
 * screen at once. With nothing stored and no service status recorded, one of three AsyncTasks
 * posts ExpoID to a server and keeps the body in Response. A worker thread then inserts that body,
 * marks the service "active" and opens the screen named by activity_pressed. Any other recorded
 * status only shows a progress dialog, and mMessageReceiver moves on when a "main_page" broadcast
 * arrives.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MainPage extends Activity{

	ImageLoader imageLoader;
	/**
	 * Points at this activity; it is the Context used for toasts, dialogs, animation loading and
	 * receiver registration.
	 */
	public Context context=this;
	/**
	 * Filled by whichever fetch task last ran its background step, then read by that task's
	 * progress step and its worker thread; it starts empty, so a first request that fails leaves a
	 * zero length.
	 */
	String Response="";
	Boolean running=false;
	/**
	 * Holds the screen to open once data is ready: "programme", "speaker", "stall", "gallary",
	 * "sponsor" or "partener". Button handlers set it, and both the receiver and the fetch tasks'
	 * worker threads read it, so it is the only link between the press and the later navigation.
	 */
	String activity_pressed="";
	String html="";
	
	ImageView imageView_banner;
	RelativeLayout rl;
	TextView title1;
	/**
	 * Shared by show_progress_dialog and every fetch task's onPreExecute; each show replaces the
	 * reference, so a later hide or dismiss reaches only the most recently shown dialog.
	 */
	ProgressDialog progressDialog;
	Button btn_exhibitor,btn_speaker,btn_gallary,btn_programme,btn_floorplan,btn_sponsor,btn_feedback,btn_share,btn_info,btn_partener,btn_syn;
	WebView web_sponsor;
	public Animation animScale;
	TextView txt_title;
	Dialog dialog1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: the title feature must be requested before setContentView, views must
		// exist before initComponents looks them up, and buttons must be found before listeners
		// are set on them.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dashboard);
		initComponents();
		initComponentsListners();
		bindComponentData();
	}
	
	/**
	 * Reached only while registered, from onResume until onDestroy. The service and status extras
	 * name the download that finished, but only service is compared; status is just logged. Each
	 * service feeds two screens: speaker feeds programme and speaker, exhibitor feeds gallary and
	 * stall, sponsor feeds sponsor and partener. activity_pressed picks between the two.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		  @Override
		  public void onReceive(Context context, Intent intent) {
			  String service=intent.getStringExtra("service");
			  String status=intent.getStringExtra("status");
			  DelegateApplication.log(activity_pressed+"_"+service+"_"+status);
			  // The broadcast must carry a service extra; without it getStringExtra gives null and
			  // this comparison throws.
			  if(service.equals("speaker"))
				{
				// When activity_pressed matches neither screen, for example still empty because no
				// data button was pressed, the broadcast is only logged and this screen stays.
				if(activity_pressed.equals("programme"))
				{
					// This closes the dialog shown by the waiting button, then finish ends the
					// dashboard so the list screen replaces it in the back stack.
					progressDialog.hide();
					Intent intent2=new Intent(MainPage.this,ProgrammeList.class);
				    startActivity(intent2);
				    finish();
				}
				else if(activity_pressed.equals("speaker"))
				{
					progressDialog.hide();
					Intent intent2=new Intent(MainPage.this,SpeakerList.class);
				    startActivity(intent2);
				    finish();
				}
				}
			  else if(service.equals("exhibitor"))
				{
				if(activity_pressed.equals("gallary"))
				{
					progressDialog.hide();
					Intent intent2=new Intent(MainPage.this,Gallary.class);
				    startActivity(intent2);
				    finish();
				}
				else if(activity_pressed.equals("stall"))
				{
					progressDialog.hide();
					Intent intent2=new Intent(MainPage.this,StallList.class);
				    startActivity(intent2);
				    finish();
				}
				}
			  else if(service.equals("sponsor"))
				{
				if(activity_pressed.equals("sponsor"))
				{
					progressDialog.hide();
					Intent intent2=new Intent(MainPage.this,SponsorList.class);
				    startActivity(intent2);
				    finish();
				}
				else if(activity_pressed.equals("partener"))
				{
					progressDialog.hide();
					Intent intent2=new Intent(MainPage.this,PartenerList.class);
				    startActivity(intent2);
				    finish();
				}
				}
		  }
		};
		
	/**
	 * Must run after setContentView and before initComponentsListners, which dereferences every
	 * button found here.
	 */
	public void initComponents()
	{
		imageView_banner=(ImageView)findViewById(R.id.imageView_banner);
		txt_title=(TextView)findViewById(R.id.title3);
		// The header shows the name held in DelegateApplication.DelegateName at the time this
		// screen is created.
		txt_title.setText(DelegateApplication.DelegateName);
		btn_programme=(Button)findViewById(R.id.btn_programme);
		btn_exhibitor=(Button)findViewById(R.id.btn_exhibitors);
		btn_floorplan=(Button)findViewById(R.id.btn_floorplan);
		btn_feedback=(Button)findViewById(R.id.btn_feedback);
		btn_speaker=(Button)findViewById(R.id.btn_speakers);
		btn_sponsor=(Button)findViewById(R.id.btn_sponsors);
		btn_gallary=(Button)findViewById(R.id.btn_gallary);
		btn_share=(Button)findViewById(R.id.btn_share);
		btn_partener=(Button)findViewById(R.id.btn_partener);
		btn_info=(Button)findViewById(R.id.btn_info);
		btn_syn=(Button)findViewById(R.id.syn);
		
		animScale=AnimationUtils.loadAnimation(context,R.anim.anim_scale_005);
		
		rl=(RelativeLayout)findViewById(R.id.rl);
		rl.setVisibility(View.GONE);
		
		// Header font and the sponsor web view are both set up through DelegateApplication, which
		// receives this activity as its context.
		DelegateApplication.set_header_font(context,(TextView)findViewById(R.id.title1));
		
		((DelegateApplication)getApplication()).set_web_view(context,(WebView)findViewById(R.id.web_sponsor));
		
	}
	/**
	 * Called last in onCreate, after views and listeners exist; its body is empty.
	 */
	public void bindComponentData()
	{
		
	}
	/**
	 * The data buttons share one decision ladder. Stored rows for ExpoID open the screen now; no
	 * connection shows a toast; no service status starts the matching fetch task; status "active"
	 * opens the screen now; any other status shows the dialog and waits for the receiver. Floor
	 * plan, share and info open their screens without any check.
	 */
	public void initComponentsListners()
	{
		btn_programme.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Programme checks the Speakers table and the speaker service, so one speaker
				// fetch fills both this screen and the speaker screen.
				if(((DelegateApplication)getApplication()).db.has_tbl_data("Speakers",DelegateApplication.ExpoID))
				{
					Intent intent2=new Intent(MainPage.this,ProgrammeList.class);
				    startActivity(intent2);
				    finish();
				}
				else
				{
					if(((DelegateApplication)getApplication()).isInternetAvailable())
					{
						// any_service_status is given only ExpoID, not a service name, so the
						// speaker status is looked up separately below.
						if(((DelegateApplication)getApplication()).db.any_service_status(DelegateApplication.ExpoID))
						{
							if(((DelegateApplication)getApplication()).db.get_service_status("speaker",DelegateApplication.ExpoID).equals("active"))
							{
								Intent intent2=new Intent(MainPage.this,ProgrammeList.class);
							    startActivity(intent2);
							    finish();
							}
							else
							{
								// Both branches act alike: whether the status is "running" or any
								// other value, the button waits with a dialog and relies on
								// mMessageReceiver to open the screen.
								if(((DelegateApplication)getApplication()).db.get_service_status("speaker",DelegateApplication.ExpoID).equals("running"))
								{
									activity_pressed="programme";
									show_progress_dialog();
								}
								else
								{
									activity_pressed="programme";
									show_progress_dialog();
								}
							}
						}
						else
						{
							activity_pressed="programme";
							// No show_progress_dialog here, because HTTPSpeaker's onPreExecute
							// shows the dialog itself.
							HTTPSpeaker htSpeaker=new HTTPSpeaker();
						    htSpeaker.execute();
						}
					}
					else
					{
						Toast.makeText(context, "Internet Connection problem", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		
		btn_speaker.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(((DelegateApplication)getApplication()).db.has_tbl_data("Speakers",DelegateApplication.ExpoID))
				{
					Intent intent2=new Intent(MainPage.this,SpeakerList.class);
				    startActivity(intent2);
				    finish();
				}
				else
				{
					if(((DelegateApplication)getApplication()).isInternetAvailable())
					{
						if(((DelegateApplication)getApplication()).db.any_service_status(DelegateApplication.ExpoID))
						{
							if(((DelegateApplication)getApplication()).db.get_service_status("speaker",DelegateApplication.ExpoID).equals("active"))
							{
								Intent intent2=new Intent(MainPage.this,SpeakerList.class);
							    startActivity(intent2);
							    finish();
							}
							else
							{
								if(((DelegateApplication)getApplication()).db.get_service_status("speaker",DelegateApplication.ExpoID).equals("running"))
								{
									// Setting activity_pressed after the dialog is harmless,
									// because the receiver runs on the main thread and cannot run
									// between these two lines.
									show_progress_dialog();
									activity_pressed="speaker";
								}
								else
								{
									show_progress_dialog();
									activity_pressed="speaker";
								}
							}
						}
						else
						{
							activity_pressed="speaker";
							HTTPSpeaker htSpeaker=new HTTPSpeaker();
						    htSpeaker.execute();
						    DelegateApplication.log("**");
						}
					}
					else
					{
						Toast.makeText(context, "Internet Connection problem", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		btn_sponsor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sponsor data lives in the Sponsors table and comes from the sponsor service, the
				// same pair the partener button uses.
				if(((DelegateApplication)getApplication()).db.has_tbl_data("Sponsors",DelegateApplication.ExpoID))
				{
					Intent intent2=new Intent(MainPage.this,SponsorList.class);
				    startActivity(intent2);
				    finish();
				}
				else
				{
					if(((DelegateApplication)getApplication()).isInternetAvailable())
					{
						if(((DelegateApplication)getApplication()).db.any_service_status(DelegateApplication.ExpoID))
						{
							if(((DelegateApplication)getApplication()).db.get_service_status("sponsor",DelegateApplication.ExpoID).equals("active"))
							{
								Intent intent2=new Intent(MainPage.this,SponsorList.class);
							    startActivity(intent2);
							    finish();
							}
							else
							{
								if(((DelegateApplication)getApplication()).db.get_service_status("sponsor",DelegateApplication.ExpoID).equals("running"))
								{
									activity_pressed="sponsor";
									show_progress_dialog();
								}
								else	
								{
									activity_pressed="sponsor";
									show_progress_dialog();
								}
							}
						}
						else
						{
							activity_pressed="sponsor";
							HTTPSponsor hTTPSponsor=new HTTPSponsor();
							hTTPSponsor.execute();
						}
					}
					else
					{
						Toast.makeText(context, "Internet Connection problem", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		btn_exhibitor.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exhibitor stalls are checked against the ExhibitorDetails table; a fetch goes
				// through HTTPExhibitor, whose worker opens StallList when activity_pressed is
				// "stall".
				if(((DelegateApplication)getApplication()).db.has_tbl_data("ExhibitorDetails",DelegateApplication.ExpoID))
				{
					Intent intent2=new Intent(MainPage.this,StallList.class);
				    startActivity(intent2);
				    finish();
				}
				else
				{
					if(((DelegateApplication)getApplication()).isInternetAvailable())
					{
						if(((DelegateApplication)getApplication()).db.any_service_status(DelegateApplication.ExpoID))
						{
							if(((DelegateApplication)getApplication()).db.get_service_status("exhibitor",DelegateApplication.ExpoID).equals("active"))
							{
								Intent intent2=new Intent(MainPage.this,StallList.class);
							    startActivity(intent2);
							    finish();
							}
							else
							{
								if(((DelegateApplication)getApplication()).db.get_service_status("exhibitor",DelegateApplication.ExpoID).equals("running"))
								{
									show_progress_dialog();
									activity_pressed="stall";
								}	
								else
								{
									show_progress_dialog();
									activity_pressed="stall";
								}
							}
						}
						else
						{
							activity_pressed="stall";
							HTTPExhibitor hTTPExhibitor=new HTTPExhibitor();
							hTTPExhibitor.execute();
						}
					}
					else
					{
						Toast.makeText(context, "Internet Connection problem", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// The floor plan needs no data check and always opens directly.
		btn_floorplan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2=new Intent(MainPage.this,FloorPlan.class);
			    startActivity(intent2);
			    finish();
			}
		});
		
		btn_gallary.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The stored-data check reads the Gallary table, but the fetch path uses the
				// exhibitor service and HTTPExhibitor, whose worker opens Gallary when
				// activity_pressed is "gallary".
				if(((DelegateApplication)getApplication()).db.has_tbl_data("Gallary",DelegateApplication.ExpoID))
				{
					Intent intent2=new Intent(MainPage.this,Gallary.class);
				    startActivity(intent2);
				    finish();
				}
				else
				{
					if(((DelegateApplication)getApplication()).isInternetAvailable())
					{
						if(((DelegateApplication)getApplication()).db.any_service_status(DelegateApplication.ExpoID))
						{
							if(((DelegateApplication)getApplication()).db.get_service_status("exhibitor",DelegateApplication.ExpoID).equals("active"))
							{
								Intent intent2=new Intent(MainPage.this,Gallary.class);
							    startActivity(intent2);
							    finish();
							}
							else
							{
								if(((DelegateApplication)getApplication()).db.get_service_status("exhibitor",DelegateApplication.ExpoID).equals("running"))
								{
									show_progress_dialog();
									activity_pressed="gallary";
								}
								else
								{
									show_progress_dialog();
									activity_pressed="gallary";
								}
							}
						}
						else
						{
							activity_pressed="gallary";
							HTTPExhibitor hTTPExhibitor=new HTTPExhibitor();
							hTTPExhibitor.execute();
						}
						
					}
					else
					{
						Toast.makeText(context, "Internet Connection problem", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		btn_feedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Builds one send intent for each resolved text/plain sender whose package name
				// passes the filter below, then offers them in a chooser.
				List<Intent> targetShareIntents=new ArrayList<Intent>();
				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				// Lists every activity that accepts a plain text send; when the list is empty, the
				// click does nothing.
				List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
				if(!resInfos.isEmpty()){
					System.out.println("Have package");
					for(ResolveInfo resInfo : resInfos){
						String packageName = resInfo.activityInfo.packageName;
						Log.i("Package Name", packageName);
						// Only Gmail is offered as a target for the feedback mail
						if(packageName.contains("com.google.android.gm"))
						{
							Intent intent = new Intent();
							intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
							intent.setAction(Intent.ACTION_SEND);
							intent.setType("text/plain");
							intent.setData(Uri.parse("mailto:"));
							intent.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@expo.example"});
							intent.putExtra(Intent.EXTRA_TEXT   , "");
							intent.putExtra(Intent.EXTRA_SUBJECT, "");
							intent.setPackage(packageName);
							targetShareIntents.add(intent);
						}
					}
					// When no package matched, no activity is started and only a console line is
					// printed.
					if(!targetShareIntents.isEmpty()) 
					{
						System.out.println("Have Intent");
						// The first matching intent becomes the chooser's main target and the
						// remainder go in EXTRA_INITIAL_INTENTS; with two matches, one is the
						// target and the other is an initial intent.
						Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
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
		
		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2=new Intent(MainPage.this,Share.class);
			    startActivity(intent2);
			    finish();
			}
		});
		
		btn_info.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent2=new Intent(MainPage.this,AppInfo.class);
			    startActivity(intent2);
			    finish();
			}
		});
		
		btn_partener.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Partners share the Sponsors table and the sponsor service with the sponsor
				// button, so either fetch fills both screens.
				if(((DelegateApplication)getApplication()).db.has_tbl_data("Sponsors",DelegateApplication.ExpoID))
				{
					Intent intent2=new Intent(MainPage.this,PartenerList.class);
				    startActivity(intent2);
				    finish();
				}
				else
				{
					if(((DelegateApplication)getApplication()).isInternetAvailable())
					{
						if(((DelegateApplication)getApplication()).db.any_service_status(DelegateApplication.ExpoID))
						{
							if(((DelegateApplication)getApplication()).db.get_service_status("sponsor",DelegateApplication.ExpoID).equals("active"))
							{
								Intent intent2=new Intent(MainPage.this,PartenerList.class);
							    startActivity(intent2);
							    finish();
							}
							else
							{
								if(((DelegateApplication)getApplication()).db.get_service_status("sponsor",DelegateApplication.ExpoID).equals("running"))
								{
									show_progress_dialog();
									activity_pressed="partener";
								}
								else
								{
									show_progress_dialog();
									activity_pressed="partener";
								}
							}
						}
						else
						{
							activity_pressed="partener";
							HTTPSponsor hTTPSponsor=new HTTPSponsor();
							hTTPSponsor.execute();
						}
					}
					else
					{
						Toast.makeText(context, "Internet Connection problem", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}
	/**
	 * Downloads the banner image at BannerURL into Path+ExpoID/Banner.jpg under external storage.
	 * It then returns to the main thread through the progress step to call showBanner.
	 */
	class HTTPDownload extends AsyncTask<Void,String,String>
	{
		@Override
		protected void onPreExecute() 
		{
		}

		@Override
		protected String doInBackground(Void... params) 
		{
			// The directory is created first so the FileOutputStream below can open a file inside
			// it.
			if (!new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).exists())
			{
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).mkdirs();
			}
			DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/" +DelegateApplication.Banner+".jpg");
			try
			{
			  String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
			  // Opening the output stream creates or truncates the file before any network
			  // connection is made.
			  FileOutputStream fileOutput = new FileOutputStream(new File(SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/" +DelegateApplication.Banner+".jpg"));
			  DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/" +DelegateApplication.Banner+".jpg");
			  URL url = new URL(DelegateApplication.BannerURL);
              HttpURLConnection con = (HttpURLConnection) url.openConnection();
			  InputStream inputStream = con.getInputStream();

			  byte[] buffer = new byte[1024];
			  int bufferLength = 0;
			  int downloadedSize=0;
			  // read returns -1 at end of stream; the loop also stops on a zero-byte read.
			  while ( (bufferLength = inputStream.read(buffer) )>0 )
			  {
				  fileOutput.write(buffer, 0, bufferLength);
				  // A running byte total that is logged after each chunk; three full 1024-byte
				  // reads give 3072.
				  downloadedSize=downloadedSize+bufferLength;
	              DelegateApplication.log(String.valueOf(downloadedSize));
			  }
			  fileOutput.close();
			}
			catch(Exception e)
			{
			}
			
			// Any failure above is swallowed, so this runs whether or not the file was written,
			// and onProgressUpdate then calls showBanner on the main thread, where the ImageView
			// may be touched.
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
	/**
	 * Posts ExpoID as a form field to url_speaker and stores the body in the shared Response. The
	 * stored-data work then runs through onProgressUpdate, since publishProgress hands control
	 * back to the main thread.
	 */
	class HTTPSpeaker extends AsyncTask<Void,String,String>
	{
		@Override
		protected void onPreExecute() 
		{
			// Runs on the main thread before doInBackground and replaces progressDialog, so this
			// task's worker later dismisses this dialog.
			progressDialog=ProgressDialog.show(MainPage.this,"","Getting data from server.......");
		}

		@Override
		protected String doInBackground(Void... params)
		{
			Log.e("tag", "1");
			HttpClient mClient = new DefaultHttpClient();
			Log.e("tag", "2");

			HttpPost httppost = new HttpPost(DelegateApplication.url_speaker);
			Log.e("tag", "3");
			// BasicResponseHandler returns the body for a success status and throws for a status
			// of 300 or above; that exception is a ClientProtocolException, so Response keeps its
			// previous value.
			ResponseHandler<String> ResponseHandler1 = new BasicResponseHandler();
			Log.e("tag", "4");
			BasicNameValuePair NameAndValue1=new BasicNameValuePair("ExpoID",DelegateApplication.ExpoID);
			ArrayList< NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(NameAndValue1);
			System.out.println(SendingData);
			Log.e("tag", "5");
			try
			{
			   // Encodes the single pair as an application/x-www-form-urlencoded body,
			   // ExpoID=<value>.
			   UrlEncodedFormEntity EntityToSend = new UrlEncodedFormEntity(SendingData);
			   Log.e("tag", "6");
			   httppost.setEntity(EntityToSend);
			   Log.e("tag", "7");
			   Response = mClient.execute(httppost,ResponseHandler1);
			}
			catch(ClientProtocolException e)
			{
				Log.e("tag", "8");
			}
			catch(IOException e)
			{
				Log.e("tag", "9");
			} 
			// The framework runs onProgressUpdate on the main thread after this call; the empty
			// return value is not read.
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... progress) 
		{
			// A zero-length Response means no body arrived from this or any earlier request, which
			// leads to the else branch.
			if(Response.length()>0)
			{
				DelegateApplication.log(Response);
				
				((DelegateApplication)getApplication()).db.update_service_status("speaker","running",DelegateApplication.ExpoID);
				
				// Inserting runs on a separate thread so the main thread is not blocked. The
				// status is set to "running" before this thread starts and to "active" after the
				// insert, which is what later button presses read.
				Thread thread=new Thread(new Runnable(){
				    public void run(){
				    	Log.e("**","not equal");
				    	((DelegateApplication)getApplication()).insert_speaker_detail(Response,DelegateApplication.ExpoID);
				    	progressDialog.dismiss();
				    	((DelegateApplication)getApplication()).db.update_service_status("speaker","active",DelegateApplication.ExpoID);
				    	// Same routing as the receiver: programme and speaker both open from the
				    	// one speaker fetch.
				    	if(activity_pressed.equals("programme"))
						{
							Intent intent2=new Intent(MainPage.this,ProgrammeList.class);
						    startActivity(intent2);
						    finish();
						}
						else if(activity_pressed.equals("speaker"))
						{
							Intent intent2=new Intent(MainPage.this,SpeakerList.class);
						    startActivity(intent2);
						    finish();
						}		    	
				    }
				  });
				thread.start();
				String[] ss=new String[10];
				ss[0]="A";
				ss[1]="B";
			}
			else
			{
				// The request failed or came back empty: the wait ends and the user is told.
				progressDialog.dismiss();
				Toast.makeText(context, "Internet Connection problem", Toast.LENGTH_SHORT).show();
			}
		}

		protected void onPostExecute(Long result)
		{
			
		}
	}
	
	/**
	 * Same request and status flow as HTTPSpeaker, but against url_exhibitor and the exhibitor
	 * service. The worker opens StallList or Gallary depending on activity_pressed.
	 */
	class HTTPExhibitor extends AsyncTask<Void,String,String>
	{
		@Override
		protected void onPreExecute() 
		{
			progressDialog=ProgressDialog.show(MainPage.this,"","Getting data from server.......");
		}

		@Override
		protected String doInBackground(Void... params)
		{
			Log.e("tag", "1");
			HttpClient mClient = new DefaultHttpClient();
			Log.e("tag", "2");

			HttpPost httppost = new HttpPost(DelegateApplication.url_exhibitor);
			Log.e("tag", "3");
			ResponseHandler<String> ResponseHandler1 = new BasicResponseHandler();
			Log.e("tag", "4");
			BasicNameValuePair NameAndValue1=new BasicNameValuePair("ExpoID",DelegateApplication.ExpoID);
			ArrayList< NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(NameAndValue1);
			System.out.println(SendingData);
			Log.e("tag", "5");
			try
			{
			   UrlEncodedFormEntity EntityToSend = new UrlEncodedFormEntity(SendingData);
			   Log.e("tag", "6");
			   httppost.setEntity(EntityToSend);
			   Log.e("tag", "7");
			   Response = mClient.execute(httppost,ResponseHandler1);
			}
			catch(ClientProtocolException e)
			{
				Log.e("tag", "8");
			}
			catch(IOException e)
			{
				Log.e("tag", "9");
			} 
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... progress) 
		{
			// As in HTTPSpeaker, any earlier non-empty Response also passes this check.
			if(Response.length()>0)
			{
				DelegateApplication.log(Response);
				
				((DelegateApplication)getApplication()).db.update_service_status("exhibitor","running",DelegateApplication.ExpoID);
				
				// insert_exhibitor_detail runs off the main thread; the exhibitor status goes from
				// "running" to "active" around it.
				Thread thread=new Thread(new Runnable(){
				    public void run(){
				    	Log.e("**","not equal");
				    	((DelegateApplication)getApplication()).insert_exhibitor_detail(Response,DelegateApplication.ExpoID);
				    	progressDialog.dismiss();
				    	((DelegateApplication)getApplication()).db.update_service_status("exhibitor","active",DelegateApplication.ExpoID);
				    	if(activity_pressed.equals("stall"))
						{
							Intent intent2=new Intent(MainPage.this,StallList.class);
						    startActivity(intent2);
						    finish();
						}
						else if(activity_pressed.equals("gallary"))
						{
							Intent intent2=new Intent(MainPage.this,Gallary.class);
						    startActivity(intent2);
						    finish();
						}		    	
				    }
				  });
				thread.start();
			}
			else
			{
				// The request failed or came back empty: the wait ends and the user is told.
				progressDialog.dismiss();
				Toast.makeText(context, "Internet Connection problem", Toast.LENGTH_SHORT).show();
			}
		}

		protected void onPostExecute(Long result)
		{
			
		}
	}
	/**
	 * Same flow again for url_sponsor and the sponsor service, feeding SponsorList or
	 * PartenerList. Here both catch blocks log nothing, so a failure shows only as an empty
	 * Response.
	 */
	class HTTPSponsor extends AsyncTask<Void,String,String>
	{
		@Override
		protected void onPreExecute() 
		{
			progressDialog=ProgressDialog.show(MainPage.this,"","Getting data from server.......");
		}

		@Override
		protected String doInBackground(Void... params)
		{
			Log.e("tag", "1");
			HttpClient mClient = new DefaultHttpClient();
			Log.e("tag", "2");

			HttpPost httppost = new HttpPost(DelegateApplication.url_sponsor);
			Log.e("tag", "3");
			ResponseHandler<String> ResponseHandler1 = new BasicResponseHandler();
			Log.e("tag", "4");
			BasicNameValuePair NameAndValue1=new BasicNameValuePair("ExpoID",DelegateApplication.ExpoID);
			ArrayList< NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(NameAndValue1);
			System.out.println(SendingData);
			Log.e("tag", "5");
			try
			{
			   UrlEncodedFormEntity EntityToSend = new UrlEncodedFormEntity(SendingData);
			   Log.e("tag", "6");
			   httppost.setEntity(EntityToSend);
			   Log.e("tag", "7");
			   Response = mClient.execute(httppost,ResponseHandler1);
			}
			catch(ClientProtocolException e)
			{
			}
			catch(IOException e)
			{
			} 
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... progress) 
		{
			if(Response.length()>0)
			{
				DelegateApplication.log(Response);
				
				((DelegateApplication)getApplication()).db.update_service_status("sponsor","running",DelegateApplication.ExpoID);
			    
				// insert_sponsor_detail runs off the main thread, and the sponsor status moves
				// from "running" to "active" around it.
				Thread thread=new Thread(new Runnable(){
				    public void run(){
				    	Log.e("**","not equal");
				    	((DelegateApplication)getApplication()).insert_sponsor_detail(Response,DelegateApplication.ExpoID);
				    	progressDialog.dismiss();
				    	((DelegateApplication)getApplication()).db.update_service_status("sponsor","active",DelegateApplication.ExpoID);
				    	if(activity_pressed.equals("sponsor"))
						{
							Intent intent2=new Intent(MainPage.this,SponsorList.class);
				            startActivity(intent2);
				            finish();
						}
						else if(activity_pressed.equals("partener"))
						{
							Intent intent2=new Intent(MainPage.this,PartenerList.class);
				             startActivity(intent2);
				             finish();
						}
				    }
				  });
				thread.start();
			}
			else
			{
				// The request failed or came back empty: the wait ends and the user is told.
				progressDialog.dismiss();
				Toast.makeText(context, "Internet Connection problem", Toast.LENGTH_SHORT).show();
			}
		}

		protected void onPostExecute(Long result)
		{
			
		}
	}
	/**
	 * Used when a fetch for the service is already recorded; it only shows the dialog, and closing
	 * it is left to mMessageReceiver's hide.
	 */
	public void show_progress_dialog()
	{
		progressDialog=ProgressDialog.show(MainPage.this,"","Getting data from server.......");
	}
	/**
	 * Shows Banner.jpg from external storage in imageView_banner if the file exists; otherwise it
	 * starts HTTPDownload, whose progress step calls back here after the download attempt.
	 */
	public void showBanner()
	{
		DelegateApplication.log(DelegateApplication.BannerURL);
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/" +DelegateApplication.Banner+".jpg");
		File imgFile=new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/" +DelegateApplication.Banner+".jpg");
		if(imgFile.exists())
		{
			DelegateApplication.log("Found");
			// Same path as imgFile, rebuilt as a string for FileInputStream.
			String path=Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/" +DelegateApplication.Banner+".jpg";
			try
			{
		       FileInputStream fi = new FileInputStream(path);         
		       // decodeStream gives null for bytes it cannot decode, and setImageBitmap(null) then
		       // leaves the banner empty.
		       imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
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
	/**
	 * Shows the exit_dialog layout without a title. Back cancels it because it is cancelable, but
	 * a touch outside does not. Yes closes the dialog and finishes this activity; No only closes
	 * the dialog.
	 */
	public void show_exit_dialog()
	{
		dialog1 = new Dialog(context);
	    dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    dialog1.setContentView(R.layout.exit_dialog);
	    dialog1.show();
	    dialog1.setCancelable(true);
	    dialog1.setCanceledOnTouchOutside(false);
	    ((TextView)dialog1.findViewById(R.id.txt_ok)).setText("Do you really want to exit ?");
	    Button btn_yes=(Button)dialog1.findViewById(R.id.btn_yes);
	    btn_yes.setText("Yes");
	    btn_yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
				finish();
			}
		});
    	Button btn_no=(Button)dialog1.findViewById(R.id.btn_no);
    	btn_no.setText("No");
    	btn_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});
	}
	/**
	 * Overrides the default back action, so back never finishes the screen directly; leaving goes
	 * through the Yes button of the exit dialog.
	 */
	public void onBackPressed() 
	{
		show_exit_dialog();
		return;
	}
	/**
	 * Records this screen as current and not paused. It then registers mMessageReceiver for the
	 * "main_page" action so completion broadcasts reach this screen.
	 */
	@Override
	public void onResume() {
	    super.onResume();
	    SharedPreferences sharedPref = getSharedPreferences(DelegateApplication.PREFS_NAME, Context.MODE_PRIVATE);
	    Editor editor = sharedPref.edit();
	    editor.putString("activity", "main_page");
	    editor.putString("activity_paused", "no");
	    // commit writes synchronously, so the stored values are in place before the receiver is
	    // registered.
	    editor.commit();
	    context.registerReceiver(mMessageReceiver, new IntentFilter("main_page")); 
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
	    SharedPreferences sharedPref = getSharedPreferences(DelegateApplication.PREFS_NAME, Context.MODE_PRIVATE);
	    Editor editor = sharedPref.edit();
	    editor.clear();
	    // The receiver is unregistered here, so no "main_page" broadcast reaches this screen after
	    // it is destroyed.
	    context.registerReceiver(mMessageReceiver, new IntentFilter("main_page")); 
	    context.unregisterReceiver(mMessageReceiver);
	}
	
	/**
	 * Marks the screen as paused; the receiver stays registered, because only onDestroy
	 * unregisters it.
	 */
	@Override
	protected void onPause() {
	    super.onPause();
	    SharedPreferences sharedPref = getSharedPreferences(DelegateApplication.PREFS_NAME, Context.MODE_PRIVATE);
	    Editor editor = sharedPref.edit();
	    editor.putString("activity", "main_page");
	    editor.putString("activity_paused", "yes");
	    editor.commit();
	}
	
}
