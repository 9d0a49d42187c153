/*
 * Shows the exhibitors of the current expo as a list read from the application's local database,
 * and lets the user filter it by typing, refresh it from a server and act on each row. onCreate
 * finds the views, wires the sync button and search box, then fills the list; a search or a
 * finished sync rebuilds the row list and a new adapter from fresh database rows. A sync posts the
 * expo ID to the exhibitor URL in a background task, keeps the reply in a shared field, stores it
 * through the application on a worker thread, then shows a dialog. Each row can open the
 * exhibitor's products, its web link, a share chooser or a QR code screen.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import arai.expoapp.com.jwetherell.quick_response_code.EncoderActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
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

public class StallList extends Activity {
	
	// Global Initialization
	ImageView btn_sync;
	ListView list_stall;
	/**
	 * Raw records from the database, one map per exhibitor keyed by column names such as
	 * "ExhibitorID" and "Name"; replaced on every bind.
	 */
	ArrayList<HashMap<String, String>> data_stall;
	StallAdapter adapter; 
	ProgressDialog progressDialog;
	/**
	 * Body of the last sync reply; written by the background task and read in its progress
	 * callback, where an empty string means the request failed or returned nothing.
	 */
	String Response = "";
	ImageView imageView_banner;
	EditText txt_search;
	/**
	 * The activity itself, used as the context for dialogs and font setup.
	 */
	Context context = this;
	/**
	 * Kept in fields so the OK button listener created inside show__dialog can dismiss the same
	 * dialog; dialog2 plays this role for show_success_dialog.
	 */
	Dialog dialog1;
	Dialog dialog2; 
	TextView txt_title;
	
	
	/**
	 * Row models handed to the adapter; initComponents replaces it with an empty list and both
	 * bind methods only append to it, so a bind must follow a fresh initComponents or rows would
	 * repeat.
	 */
	ArrayList<StallRowItem> rowItems;
	ImageLoader imageLoader; 		
	
	/**
	 * Order matters: the listeners and the binding use the views that initComponents looks up, so
	 * it runs first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, as Android rejects them once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_stalllist);
		
		// Initialize Components
		initComponents();	
		
		// Initialize Listener for Components in Layout
		initComponentListeners();
		
		// Assigning data to Components
		bindComponentData();

	}
	
	/**
	 * Looks up the views, resets data_stall and rowItems to empty lists, sets the header font and
	 * title, and has the application configure the sponsor web view. Called again before every
	 * rebind to clear the rows.
	 */
	public void initComponents() {
	btn_sync = (ImageView) findViewById(R.id.btn_sync);
	list_stall = (ListView) findViewById(R.id.list_stall);
	data_stall = new ArrayList<HashMap<String,String>>();
	imageView_banner=(ImageView) findViewById(R.id.imageView_banner);
	txt_search = (EditText) findViewById(R.id.stall_search); 
	rowItems = new ArrayList<StallRowItem>();
	DelegateApplication.set_header_font(context,(TextView) findViewById(R.id.title1));
	 
	((DelegateApplication)this.getApplication()).set_web_view(context, (WebView) findViewById(R.id.web_sponsor)); 
	
	txt_title = (TextView) findViewById(R.id.title3);
	txt_title.setText("Exhibitor List");
	
		}

	public void initComponentListeners() 
	{ 
		// A sync starts only when the application reports a connection; otherwise a dialog says so
		// and no request is made.
		btn_sync.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
			if(((DelegateApplication)(StallList.this.getApplication())).isInternetAvailable()==true) 
					{  
					 HTTPExhibitor http = new HTTPExhibitor(); 
					 http.execute();    
					 
					}
			else 
			{
				show__dialog("No internet connection");
			}  
 
			}
		});
		
		// Each change rebuilds the list from scratch: initComponents clears rowItems, then the
		// filtered query fills it. Typing "ab" runs two queries, first with "a" and then with
		// "ab", since the whole current text is passed each time.
		txt_search.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				initComponents();
				bindSearchComponentData(String.valueOf(s)); 
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});

	}
	
	/**
	 * Loads every exhibitor for DelegateApplication.ExpoID, turns each record into a StallRowItem
	 * and sets a new adapter. No records gives an empty list, not an error.
	 */
	public void bindComponentData()
	{
		 
		data_stall = ((DelegateApplication)(this.getApplication())).db.get_exhibitor_list(DelegateApplication.ExpoID);
		int records = data_stall.size();
		for (int i = 0; i < records; i++) {
			// Key order ExhibitorID, Name, Desc, StallNumber, banner, Link, Map matches the
			// constructor's id, name, info, number, image, link, map.
			StallRowItem item = new StallRowItem(data_stall.get(i).get("ExhibitorID"), data_stall.get(i).get("Name"),data_stall.get(i).get("Desc"),data_stall.get(i).get("StallNumber"),data_stall.get(i).get("banner") ,data_stall.get(i).get("Link"),data_stall.get(i).get("Map") );
			rowItems.add(item);
			  
		}
		adapter = new StallAdapter(this,rowItems);
		list_stall.setAdapter(adapter);
	
	}
	
	
	/**
	 * Same as bindComponentData, but the database filters the records by the search text; the
	 * matching itself happens in the database layer.
	 */
	public void bindSearchComponentData(String str_search)
	{

		data_stall = ((DelegateApplication)(this.getApplication())).db.filter_exhibitor_list(DelegateApplication.ExpoID,str_search);
		int records = data_stall.size();  
		for (int i = 0; i < records; i++) {
			StallRowItem item = new StallRowItem(data_stall.get(i).get("ExhibitorID"), data_stall.get(i).get("Name"),data_stall.get(i).get("Desc"),data_stall.get(i).get("StallNumber"),data_stall.get(i).get("banner"), data_stall.get(i).get("Link"),data_stall.get(i).get("Map") );
			rowItems.add(item);
		}
		adapter = new StallAdapter(this,rowItems); 
		list_stall.setAdapter(adapter);
	
	
	}
	
	/**
	 * Fetches the exhibitor list for the current expo. onPreExecute shows a progress dialog on the
	 * UI thread, doInBackground posts the request and fills Response, and onProgressUpdate, back
	 * on the UI thread, judges success from Response.
	 */
	class HTTPExhibitor extends AsyncTask<Void, String, String> {
		 
		@Override
		protected void onPreExecute() 
		{
			progressDialog = ProgressDialog.show(StallList.this, "", "Please wait.......");
		}

		@Override
		protected String doInBackground(Void... params)
		{
			Log.e("tag", "1");
	
			HttpClient mClient = new DefaultHttpClient();
			// Cleared before the request so a failed call leaves it empty rather than holding an
			// earlier reply.
			Response = "";
			Log.e("tag", "2");
			HttpPost httppost = new HttpPost(DelegateApplication.url_exhibitor);
			Log.e("tag", "3");
			ResponseHandler<String> ResponseHandler1 = new BasicResponseHandler();

			Log.e("tag", "4");

			/*
			 * Expo ID to request the exhibitors for.
			 */
			BasicNameValuePair NameAndValue1 = new BasicNameValuePair("ExpoID",DelegateApplication.ExpoID);
			
			
			/*
			 * This will contains all data so can be passed to server.
			 */
			ArrayList<NameValuePair> SendingData = new ArrayList<NameValuePair>();

			SendingData.add(NameAndValue1);
			
			
			System.out.println(SendingData);
			
			Log.e("tag", "5");
			try {

				// The single ExpoID pair is sent form-encoded as the POST body.
				UrlEncodedFormEntity EntityToSend = new UrlEncodedFormEntity(
						SendingData);

				Log.e("tag", "6");
				httppost.setEntity(EntityToSend);

				Log.e("tag", "7");
				// BasicResponseHandler returns the body as a string for a 2xx status and throws
				// for others; that exception is a ClientProtocolException, so it lands in the
				// first catch and Response stays empty.
				Response = mClient.execute(httppost, ResponseHandler1);
			} // Catch for handling the HTTP protocol exception.
			catch (ClientProtocolException e) {
				Log.e("tag", "8");

			}
			// Catch for handling the IO Exception.
			catch (IOException e) {
				Log.e("tag", "9");
			}

			// Hands control to onProgressUpdate on the UI thread; the outcome travels in Response,
			// not in the returned value.
			publishProgress("progress");
			return "";
		}

		/**
		 * A non-empty reply is stored off the UI thread, since writing to the database can be
		 * slow; an empty one closes the progress dialog and reports a connection problem.
		 */
		protected void onProgressUpdate(String... progress) {

			if (Response.length() > 0) 
			{
				// Data to server successfully sent so call here if HTTP Response success.
				DelegateApplication.log(Response);
				Thread thread_insert = new Thread(new Runnable() {
				        public void run() {
				        	
				        	((DelegateApplication)(StallList.this.getApplication())).insert_exhibitor_detail(Response,DelegateApplication.ExpoID); 
                          
				        			if (progressDialog != null)
				        				progressDialog.dismiss();
	
				        		 // The success dialog works with views, so it is posted back to
				        		 // the UI thread after the insert completes.
				        		 runOnUiThread(new Runnable() {
				                     @Override
				                     public void run() {
				  	        		   show_success_dialog("Data synchronized successfully");
				                     }
				                 });
				        	
				        }
				    });

				    thread_insert.start();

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
	
	/**
	 * Shows a one-button message dialog built from the dialog_ok layout; the button only dismisses
	 * it. Back closes it, but a touch outside does not.
	 */
	public void show__dialog(String str_dialog)
	{

			 dialog1 = new Dialog(context); 
			dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE); 
			dialog1.setContentView(R.layout.dialog_ok);
			 
			dialog1.show();
			dialog1.setCancelable(true);	
			dialog1.setCanceledOnTouchOutside(false);
			
			TextView text = (TextView) dialog1.findViewById(R.id.txt_ok);
			text.setText(str_dialog);
			 
			
			DelegateApplication.set_dialog_header_font(context, (Button) dialog1.findViewById(R.id.no_btn));
			
			Button btn_cancel = (Button) dialog1.findViewById(R.id.btn_ok);
			btn_cancel.setText("OK");
			btn_cancel.setOnClickListener(new OnClickListener() { 
				
				@Override
				public void onClick(View v) {
					dialog1.dismiss();
					
				}
			});
		
	}

	
	/**
	 * Same layout as show__dialog, but OK also rebuilds the screen: views are found again,
	 * listeners rewired and the list reloaded from the database, so freshly synced exhibitors
	 * appear.
	 */
	public void show_success_dialog(String str_dialog)
	{

		dialog2 = new Dialog(context);
			dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog2.setContentView(R.layout.dialog_ok);
			
			dialog2.show();
			dialog2.setCancelable(true);	
			dialog2.setCanceledOnTouchOutside(false);
			
			TextView text = (TextView) dialog2.findViewById(R.id.txt_ok);
			 
			text.setText(str_dialog);
			 
			DelegateApplication.set_dialog_header_font(context, (Button) dialog2.findViewById(R.id.no_btn));
			
			Button btn_ok = (Button) dialog2.findViewById(R.id.btn_ok);
			btn_ok.setText("OK");
			btn_ok.setOnClickListener(new OnClickListener() { 
				
				@Override
				public void onClick(View v) {
					dialog2.dismiss();
					
					initComponents();
					
					initComponentListeners(); 
					
					bindComponentData(); 
					
				}
			});

		}
	
	
	/**
	 * Builds one row per StallRowItem and attaches per-row handlers for opening products, opening
	 * the web link, expanding the description, sharing and the QR screen.
	 */
	public class StallAdapter extends BaseAdapter implements OnClickListener {

		int selectcount=0;
		
		private LayoutInflater inflater = null;
		Context context;
		List<StallRowItem> rowItems;
		public ImageLoader imageLoader;

		public StallAdapter(Context context, List<StallRowItem> rowItems) {
			this.context = context;
			this.rowItems = rowItems;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			imageLoader = new ImageLoader(this.context.getApplicationContext(),"stall");
			
			animTranslate = AnimationUtils.loadAnimation(context, R.anim.anim_translate);
			animAlpha = AnimationUtils.loadAnimation(context, R.anim.anim_alpha);
			animScale=  AnimationUtils.loadAnimation(context, R.anim.anim_stall_info);
			animRotate=  AnimationUtils.loadAnimation(context, R.anim.anim_rotate);
			
		}

		@Override
		public int getCount() {
			return rowItems.size();
		}

		@Override
		public Object getItem(int position) {
			return rowItems.get(position);
		}

		/**
		 * StallRowItem does not override equals, so indexOf finds the very same object and the ID
		 * equals the position as long as each item appears once.
		 */
		@Override
		public long getItemId(int position) {
			return rowItems.indexOf(getItem(position));
		}

		Animation animTranslate;
		Animation animAlpha;
		Animation animScale;
		Animation animRotate;
		
		/**
		 * Opens the product list for a tapped row, reading the exhibitor ID and name back from the
		 * row's own text views, then closes this screen.
		 */
		private class OnItemClickListener implements OnClickListener {
			private int mPosition;

			OnItemClickListener(int position) {
				mPosition = position;
			}

			@Override
			public void onClick(View arg0) {
				TextView txt_stall_id = (TextView) arg0
						.findViewById(R.id.stall_id);

				TextView txt_stall_name = (TextView) arg0
						.findViewById(R.id.txt_stall_name);

				Intent intent = new Intent(StallList.this, ProductList.class);
				intent.putExtra("stall_id", txt_stall_id.getText().toString());
				intent.putExtra("stall_name", txt_stall_name.getText().toString());
				startActivity(intent);
				finish();

			}
		}

		/**
		 * Inflates a new row on every call, fills it from the item at position and attaches new
		 * listeners; the stall_slide text view stores each row's expanded state as "0" or "1".
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			View vi = convertView;

			// Rows are always inflated fresh; convertView is not reused.
			if (true) 
			{
				vi = inflater.inflate(R.layout.list_row_stall, null);
				
				holder = new ViewHolder();
				holder.stall_id = (TextView) vi.findViewById(R.id.stall_id);
				holder.txt_stall_name = (TextView) vi
						.findViewById(R.id.txt_stall_name);
				holder.txt_stall_info = (TextView) vi
						.findViewById(R.id.txt_stall_info);
				holder.txt_stall_number = (TextView) vi
						.findViewById(R.id.txt_stall_number);
				holder.image_stall = (ImageView) vi.findViewById(R.id.stall_image);
				
				holder.image_stall_info = (Button) vi.findViewById(R.id.img_stall_info);
				holder.txt_link = (TextView) vi.findViewById(R.id.txt_link);
				holder.txt_map = (TextView) vi.findViewById(R.id.txt_map);
				holder.btn_contact = (Button) vi.findViewById(R.id.btn_contact);
				holder.btn_share = (Button) vi.findViewById(R.id.btn_share);
				holder.stall_slide=(TextView) vi.findViewById(R.id.stall_slide);
				
				vi.setTag(holder);
			} else 
			{
				holder = (ViewHolder) vi.getTag();
			}

			StallRowItem row_pos = rowItems.get(position); 
			
			holder.stall_id.setText(row_pos.getStall_ID()); 
			holder.txt_stall_name.setText(row_pos.getStall_Name());
			holder.txt_stall_info.setText(row_pos.getStall_Info());  
					
			
			// Rows with no description hide that view entirely, so it takes no space.
			if(( holder.txt_stall_info.getText().toString().length()==0)) 
			{
				holder.txt_stall_info.setVisibility(View.GONE);
			}
			
			holder.txt_stall_number.setText(row_pos.getStall_Number());
			holder.txt_link.setText(row_pos.getStall_Link());
			holder.txt_map.setText(row_pos.getStall_Map());
			// Every new row starts collapsed.
			holder.stall_slide.setText("0");
			
			ImageView image = holder.image_stall;
			
			imageLoader.DisplayImage(row_pos.getStall_Image(), image);

			// Final copy so the anonymous listeners below can reach this row's views.
			final ViewHolder holder1 = holder;
			
			holder.image_stall_info.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					view.startAnimation(animScale);
						
						// An empty link does nothing apart from the animation. A bare domain is opened
						// as a web address, and a link that no app opens is said so.
						if(holder1.txt_link.getText().toString().length()>0)
						{
							String link = holder1.txt_link.getText().toString();
							Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(Uri.parse(link).getScheme() == null ? "http://" + link : link));
							// startActivity throws ActivityNotFoundException when no app handles
							// the intent; the catch turns that into a toast instead of a crash.
							try {
								startActivity(browserIntent);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(context, "No app can open " + link, Toast.LENGTH_SHORT).show();
							}
						}
				 } 

			});
			
			holder.txt_stall_info.setOnClickListener(new OnClickListener() { 

				@Override
				public void onClick(View v) {
					
					// "0" means collapsed, so a tap raises the limit to 100 lines and slides down;
					// otherwise it goes back to 3 lines and slides up. The flag lives in the row,
					// so rows toggle independently.
					if((holder1.stall_slide.getText().toString()).equals("0"))
					{
					 
					 holder1.txt_stall_info.setMaxLines(100); 
					 Fx.slide_down(context, holder1.txt_stall_info);
					 holder1.stall_slide.setText("1");
					
					}
					else 
					{
						 
						 holder1.txt_stall_info.setMaxLines(3);
						 Fx.slide_up(context,holder1.txt_stall_info);
						 holder1.stall_slide.setText("0");
					}
				}
			}); 
 
			holder.btn_share.setOnClickListener(new OnClickListener() {
				

				@Override
				public void onClick(View v) 
				{
					
					v.startAnimation(animScale);
					
					
					// Builds a share chooser limited to certain installed apps: each activity that
					// accepts plain-text ACTION_SEND is checked, and one whose package name
					// contains one of four fixed fragments gets an explicit intent carrying the
					// visit message.
					List<Intent> targetShareIntents=new ArrayList<Intent>();
		            Intent shareIntent=new Intent();
		            shareIntent.setAction(Intent.ACTION_SEND);
		            shareIntent.setType("text/plain");
		             
		            List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
		            if(!resInfos.isEmpty())
		            {
		                System.out.println("Have package");
		                for(ResolveInfo resInfo : resInfos)
		                {
		                    String packageName = resInfo.activityInfo.packageName;
		                    Log.i("Package Name", packageName);
		                     
		                    if(packageName.contains("com.whatsapp"))
		                    {
		                        Intent intent = new Intent();
		                        intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
		                        intent.setAction(Intent.ACTION_SEND);
		                        intent.setType("text/plain");
		                        intent.putExtra(Intent.EXTRA_SUBJECT,"");
		                        intent.putExtra(Intent.EXTRA_TEXT,"Please visit " + holder1.txt_stall_name.getText().toString() + "'s Stall Number - " + holder1.txt_stall_number.getText().toString() + " in SIAT 2015 Expo at Northgate Institute , Rivertown. Explore list of exhibitors and their products by downloading Android based EXPO App by scanning the QR code displayed at Expo entrance.");
		                        intent.setPackage(packageName);
		                        targetShareIntents.add(intent);
		                         
		                    }
		                    else if(packageName.contains("com.facebook.katana"))
		                    {
		                    	Intent intent = new Intent();
		                        intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
		                        intent.setAction(Intent.ACTION_SEND);
		                        intent.setType("text/plain");
		                        // This branch carries the message only as the subject, with no
		                        // EXTRA_TEXT.
		                        intent.putExtra(Intent.EXTRA_SUBJECT,"Please visit " + holder1.txt_stall_name.getText().toString() + "'s Stall Number - " + holder1.txt_stall_number.getText().toString() + " in SIAT 2015 Expo at Northgate Institute , Rivertown. Explore list of exhibitors and their products by downloading Android based EXPO App by scanning the QR code displayed at Expo entrance.");
		                        intent.setPackage(packageName);
		                        targetShareIntents.add(intent);
		                        
		                    }
		                   
		                    else if(packageName.contains("com.google.android.gm"))
		                    {
		                    	 Intent intent = new Intent();
		                        intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
		                        intent.setAction(Intent.ACTION_SEND);
		                        intent.setType("text/plain");
		                        intent.putExtra(Intent.EXTRA_SUBJECT, "SIAT 2015");
		                        intent.putExtra(Intent.EXTRA_TEXT, "Please visit " + holder1.txt_stall_name.getText().toString() + "'s Stall Number - " + holder1.txt_stall_number.getText().toString() + " in SIAT 2015 Expo at Northgate Institute , Rivertown. Explore list of exhibitors and their products by downloading Android based EXPO App by scanning the QR code displayed at Expo entrance.");
		                        intent.setPackage(packageName);
		                        targetShareIntents.add(intent);
		                        
		                    }
		                    else if(packageName.contains("com.android.mms"))
		                    {
		                    	Intent intent = new Intent();
		                        intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
		                        intent.setAction(Intent.ACTION_SEND);
		                        // The messaging branch passes the message as "sms_body" and sets
		                        // its own MIME type instead of text/plain.
		                        intent.putExtra("sms_body", "Please visit " + holder1.txt_stall_name.getText().toString() + "'s Stall Number - " + holder1.txt_stall_number.getText().toString() + " in SIAT 2015 Expo at Northgate Institute , Rivertown. Explore list of exhibitors and their products by downloading Android based EXPO App by scanning the QR code displayed at Expo entrance.");
		                        intent.setType("vnd.android-dir/mms-sms");
		                        intent.setPackage(packageName);
		                        targetShareIntents.add(intent);
		                    }
		                    
		                }
		                if(!targetShareIntents.isEmpty())
		                {
		                    System.out.println("Have Intent");
		                    // The first target becomes the chooser's main intent and the rest go
		                    // in as extra initial intents; with three matches, one is removed and
		                    // two fill the array. With no match nothing is shown.
		                    Intent chooserIntent =Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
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
			
			holder.btn_contact.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(animScale);
					 
					TextView comapny_name=(TextView) v.findViewById(R.id.txt_stall_name);
					TextView stall_number=(TextView) v.findViewById(R.id.txt_stall_number);
					
					// Open QR code generation screen
					Intent intent = new Intent(StallList.this, EncoderActivity.class);
					// Name and stall number come from this row's views through holder1 and become
					// the extras the QR screen receives.
					intent.putExtra("company",  holder1.txt_stall_name.getText().toString());
					intent.putExtra("stall_number",  holder1.txt_stall_number.getText().toString());
					startActivity(intent);
					 
				}

			});

			// A tap anywhere else on the row goes to OnItemClickListener for this position.
			vi.setOnClickListener(new OnItemClickListener(position));
			return vi;
		}

		@Override
		public void onClick(View v) {
			
		}

		

		/**
		 * Holds the views of one row so the listeners in getView can reach them.
		 */
		public class ViewHolder { 
			public TextView txt_stall_number,txt_stall_info, txt_stall_name,stall_id, txt_short_info,btn_share,txt_link, txt_map,stall_slide;
			public ImageView image_stall;
			public Button btn_contact,image_stall_info;

		}
		
	}


	/**
	 * Back starts MainPage as a new activity and closes this list, instead of returning to
	 * whatever screen came before.
	 */
	@Override
	public void onBackPressed() 
	{
		
		Intent intent=new Intent(this,MainPage.class); 
		startActivity(intent);
		
		finish();
		
	}
	
	
}
