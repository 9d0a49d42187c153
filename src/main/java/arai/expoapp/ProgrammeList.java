/*
 * Shows an event's programme as one tab per date taken from the local database, with each tab
 * listing that date's schedule rows and opening SessionList when a row is tapped. Tab content is
 * built lazily by a TabContentFactory that reloads rows from the database and creates a fresh
 * ProgrammeAdapter. The sync button runs HTTPSpeaker, which posts the ExpoID, stores the reply
 * through the application object and then restarts this activity so the tabs are rebuilt.
 * showBanner and HTTPDownload work as a pair: a cached banner JPEG on external storage is shown if
 * present, otherwise it is downloaded and showBanner is called again.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabContentFactory;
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

public class ProgrammeList extends Activity {
	TextView txt_title1, title3;
	/**
	 * Date holds the title text of the selected tab, which is the programme date string; Response
	 * is written by HTTPSpeaker's background step and read on the UI thread.
	 */
	String Date = "", Response = "";
	Dialog dialog1, dialog2;
	/**
	 * Assigning this in a field initializer works because the field belongs to the Activity
	 * instance itself.
	 */
	Context context = this;
	ProgrammeAdapter adapter;
	ArrayList<ProgramRowItem> rowItems;
	ArrayList<HashMap<String, String>> data_programme;
	ImageView btn_sync;
	ProgressDialog progressDialog;
	ImageView imageView_banner;
	ImageLoader imageLoader;
	TabHost tabs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_programmelist);
		
		// Components must be initialised before listeners are attached, since
		// initComponentListeners uses btn_sync found here.
		initComponents();
		initComponentListeners();
		bindComponentData();
	}

	public void initComponents() {
		btn_sync = (ImageView) findViewById(R.id.btn_sync);
		
		txt_title1 = (TextView) findViewById(R.id.txt_title);
		txt_title1.setText("Programme List");
		
		title3 = (TextView) findViewById(R.id.title3);
		title3.setText("Programme List");
		
		imageView_banner = (ImageView) findViewById(R.id.imageView_banner);
		
		DelegateApplication.set_header_font(context,
				(TextView) findViewById(R.id.title1));
		
		((DelegateApplication) getApplication()).set_web_view(context, (WebView) findViewById(R.id.web_sponsor));

		// Each date string becomes both the tag and the visible label of one tab, so the tab order
		// follows the order of this array.
		final String[] date_array = ((DelegateApplication) getApplication()).db
				.get_programme_dates(DelegateApplication.ExpoID);

		tabs = (TabHost) findViewById(R.id.tabhost);

		data_programme = new ArrayList<HashMap<String, String>>();

		// setup() must run before any addTab call on a TabHost found through findViewById.
		tabs.setup();
		for (int i = 0, count = date_array.length; i < count; i++) {

			TabSpec spec = tabs.newTabSpec(date_array[i]);

			// The loop index can't be captured by the anonymous factory, so the date is copied
			// into a final local first.
			final String txt_date = date_array[i];

			// The factory runs when a tab's content is first needed; each run overwrites the
			// shared rowItems, data_programme and adapter fields, so they refer to whichever tab
			// was built last.
			spec.setContent(new TabContentFactory() {
				public View createTabContent(String tag) {
					View fragView = getLayoutInflater().inflate(
							R.layout.programme_tab_content, null, false);
					ListView list_programme = (ListView) fragView
							.findViewById(R.id.list_programme);

					rowItems = new ArrayList<ProgramRowItem>();

					data_programme = ((DelegateApplication) getApplication()).db
							.get_schedule_list(txt_date,
									DelegateApplication.ExpoID);

					// Each schedule map is expected to carry the keys EventID, Title, Time and
					// Type, which become the four fields of a row item.
					for (int i = 0, record_count = data_programme.size(); i < record_count; i++) {
						ProgramRowItem item = new ProgramRowItem(
								data_programme.get(i).get("EventID"),
								data_programme.get(i).get("Title"),
								data_programme.get(i).get("Time"),
								data_programme.get(i).get("Type"));
						rowItems.add(item);
					}
					adapter = new ProgrammeAdapter(context, rowItems);
					list_programme.setAdapter(adapter);
					int ids[] = new int[] { R.id.txt_event_id,
							R.id.txt_schedule_title, R.id.txt_schedule_time };

					return fragView;
				}
			});
			spec.setIndicator(date_array[i]);
			tabs.addTab(spec);
			// Each loop pass replaces the previous listener with an identical one, so only one
			// listener is active after the loop.
			tabs.setOnTabChangedListener(new OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					
					// Every tab title is reset to normal white first, so only the newly selected
					// one ends up bold.
					for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) { 

						TextView txt_tit = ((TextView) tabs.getTabWidget().getChildAt(i) 
								.findViewById(android.R.id.title));
						txt_tit.setTypeface(null, Typeface.NORMAL);
						txt_tit.setTextColor(Color.WHITE);

					} 
					
					// The selected tab's title is shown in bold
					TextView txt_title = (TextView) tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).findViewById(android.R.id.title);
					txt_title.setTypeface(null, Typeface.BOLD);
					txt_title.setTextColor(Color.WHITE);
					Date=txt_title.getText().toString();
				}
			});

		}
		
		// The listener is attached only after the first addTab, so the first tab's selection is
		// never styled by it and is styled here instead.
		for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) { 

			TextView txt_tit = ((TextView) tabs.getTabWidget().getChildAt(i) 
					.findViewById(android.R.id.title));
			txt_tit.setTypeface(null, Typeface.NORMAL);
			txt_tit.setTextColor(Color.WHITE);

		} 
		
		// With no programme dates there is no tab, and nothing to select.
		if (tabs.getCurrentTab() >= 0) {
		TextView txt_title = (TextView) tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).findViewById(android.R.id.title);
		txt_title.setTypeface(null, Typeface.BOLD);
		txt_title.setTextColor(Color.WHITE);
		Date=txt_title.getText().toString();
		}

	}

	public void initComponentListeners() {
		btn_sync.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// With no connection the sync is not attempted and only the message dialog
				// appears.
				if(((DelegateApplication)getApplication()).isInternetAvailable())
				{
					HTTPSpeaker htSpeaker = new HTTPSpeaker();
					htSpeaker.execute();
				}
				else
				{					
					show__dialog("No internet connection");
				}
			}
		});
	}

	public void show__dialog(String str_dialog) {
		// dialog1 is replaced on every call, so the OK handler dismisses whichever dialog the
		// field refers to when it is clicked.
		dialog1 = new Dialog(context);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.dialog_ok);
		dialog1.show();
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(false);
		TextView txt_ok = (TextView) dialog1.findViewById(R.id.txt_ok);
		txt_ok.setText(str_dialog);
		// The font is applied to the view with id no_btn, while the visible button is looked up
		// below as btn_ok.
		DelegateApplication.set_dialog_header_font(context, (Button) dialog1
				.findViewById(R.id.no_btn));
		Button btn_cancel = (Button) dialog1.findViewById(R.id.btn_ok);
		btn_cancel.setText("OK");
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog1.dismiss();
			}
		});

	}

	public void show_success_dialog(String str_dialog) {
		dialog2 = new Dialog(context);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.dialog_ok);
		dialog2.show();
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
		TextView txt_ok = (TextView) dialog2.findViewById(R.id.txt_ok);
		txt_ok.setText(str_dialog);
		DelegateApplication.set_dialog_header_font(context, (Button) dialog2
				.findViewById(R.id.no_btn));

		Button btn_ok = (Button) dialog2.findViewById(R.id.btn_ok);
		btn_ok.setText("OK");
		btn_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog2.dismiss();
				// Starting a new instance and finishing this one rebuilds every tab from the
				// freshly synchronised database.
				Intent intent = new Intent(ProgrammeList.this,
						ProgrammeList.class);
				startActivity(intent);
				finish();
			}
		});

	}

	public void bindComponentData() {

	}

	public void showBanner() {
		DelegateApplication.log(DelegateApplication.BannerURL);
		DelegateApplication.log("Path:" + Environment.getExternalStorageDirectory() + "/"
				+ DelegateApplication.Path + DelegateApplication.ExpoID + "/"
				+ DelegateApplication.Banner + ".jpg");

		// The banner path is external storage, then Path and ExpoID as a folder, then Banner with
		// a .jpg suffix; HTTPDownload writes to the same path.
		File offlinefile = new File(Environment.getExternalStorageDirectory()
				+ "/" + DelegateApplication.Path + DelegateApplication.ExpoID
				+ "/" + DelegateApplication.Banner + ".jpg");
		// A cached file is decoded directly; only a missing file triggers a network download.
		if (offlinefile.exists()) {
			DelegateApplication.log("Found");
			String fn = Environment.getExternalStorageDirectory() + "/"
					+ DelegateApplication.Path + DelegateApplication.ExpoID
					+ "/" + DelegateApplication.Banner + ".jpg";
			FileInputStream fis;
			try {
				fis = new FileInputStream(fn);
				imageView_banner.setImageBitmap(BitmapFactory
						.decodeStream(fis));

			} catch (FileNotFoundException e) {

				e.printStackTrace();
			}

		} else {
			DelegateApplication.log("Not Found");
			// The download finishes by calling showBanner again, which then finds the written
			// file.
			HTTPDownload hTTPDownload = new HTTPDownload();
			hTTPDownload.execute();
		}
	}

	class HTTPDownload extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			// The folder is created first because FileOutputStream can't create missing parent
			// directories.
			File wallpaperDirectory = new File(
					Environment.getExternalStorageDirectory(), DelegateApplication.Path+ DelegateApplication.ExpoID);
			if (!wallpaperDirectory.exists()) {
				wallpaperDirectory.mkdirs();
			}

			DelegateApplication.log("Pathh:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
					+ DelegateApplication.Path + DelegateApplication.ExpoID + "/"
					+ DelegateApplication.Banner + ".jpg");
			FileOutputStream fout = null;
			int count;
			try {
				String SDCardRoot = Environment
						.getExternalStorageDirectory().getAbsolutePath();
				fout = new FileOutputStream(new File(SDCardRoot
						+ "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/"
						+ DelegateApplication.Banner + ".jpg"));


				DelegateApplication.log("Pathh:" + SDCardRoot + "/"
						+ DelegateApplication.Path + DelegateApplication.ExpoID + "/"
						+ DelegateApplication.Banner + ".jpg");
				URL url = new URL(DelegateApplication.BannerURL);
				HttpURLConnection c = (HttpURLConnection) url.openConnection();
				InputStream is = c.getInputStream();

				// The response is copied in chunks of up to 1024 bytes until read returns -1 at
				// end of stream.
				byte[] buffer = new byte[1024];
				int len1 = 0;
				int i = 0;
				while ((len1 = is.read(buffer)) > 0) {
					fout.write(buffer, 0, len1);
					// count is the running total of bytes written; reads of 1024 and then 500
					// bytes log 1024 and then 1524.
					count = i += len1;
					DelegateApplication.log("" + count);
				}
				fout.close();
			}

			catch (Exception e) {
				
			}
			// Progress is published whether or not the copy succeeded, because any exception is
			// caught above.
			publishProgress("progress");
			return "";

		}

		@Override
		protected void onProgressUpdate(String... progress) {
			
			DelegateApplication.log("Complete");
			// onProgressUpdate runs on the UI thread, so showBanner can set the ImageView here.
			showBanner();
		}

		protected void onPostExecute(Long result) {

		}

	}

	@Override
	public void onBackPressed() {
		// Back always goes to MainPage and finishes this screen instead of returning to the
		// previous activity.
		Intent intent = new Intent(this, MainPage.class);
		startActivity(intent);
		finish();
	}

	public class ProgrammeAdapter extends BaseAdapter implements OnClickListener {

		int selectcount = 0;
		private LayoutInflater inflater = null;
		Context context;
		List<ProgramRowItem> rowItems;

		public ProgrammeAdapter(Context context, List<ProgramRowItem> rowItems) {
			this.context = context;
			this.rowItems = rowItems;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public int getCount() {
			return rowItems.size();
		}

		@Override
		public Object getItem(int position) {
			return rowItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// List.indexOf returns the first equal element, so the id equals position unless an
			// earlier row is equal to this one.
			return rowItems.indexOf(getItem(position));
		}

		@Override
		public void onClick(View v) {

		}

		public class ViewHolder {
			public TextView txt_event_id, txt_schedule_title, txt_schedule_time, txt_schedule_type;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;
			// A recycled row already holds its ViewHolder in its tag, so the findViewById lookups
			// run only when a row is first inflated.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.list_row_session, null);
				holder = new ViewHolder();
				holder.txt_event_id = (TextView) vi.findViewById(R.id.txt_event_id);
				holder.txt_schedule_title = (TextView) vi
						.findViewById(R.id.txt_schedule_title);
				holder.txt_schedule_time = (TextView) vi
						.findViewById(R.id.txt_schedule_time);
				holder.txt_schedule_type = (TextView) vi
						.findViewById(R.id.txt_schedule_type);
				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			ProgramRowItem row_pos = rowItems.get(position);

			holder.txt_event_id.setText(row_pos.get_event_id());
			holder.txt_schedule_title.setText(row_pos.get_title());
			holder.txt_schedule_time.setText(row_pos.get_time());
			holder.txt_schedule_type.setText(row_pos.get_type());

			// A new listener is attached on every bind, because recycled rows move to other
			// positions.
			vi.setOnClickListener(new OnItemClickListener(position));

			return vi;
		}

		private class OnItemClickListener implements OnClickListener {
			private int mPosition;

			OnItemClickListener(int position) {
				mPosition = position;
			}

			@Override
			public void onClick(View v) {
				// The extras are read back from the clicked row's own TextViews, which getView
				// filled from the row item.
				TextView txt_event_id = (TextView) v.findViewById(R.id.txt_event_id);
				TextView txt_schedule_type = (TextView) v.findViewById(R.id.txt_schedule_type);
				TextView txt_schedule_title = (TextView) v.findViewById(R.id.txt_schedule_title);
				
				Intent intent=new Intent(ProgrammeList.this,SessionList.class);
				intent.putExtra("EventID", txt_event_id.getText().toString());
				intent.putExtra("Type", txt_schedule_type.getText().toString());
				intent.putExtra("Title", txt_schedule_title.getText().toString());
				startActivity(intent);
				// Finishing here means returning from SessionList does not land back on this list.
				finish(); 
				
			}
		}

	}
	
	
	class HTTPSpeaker extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			
			// The progress dialog stays up until onProgressUpdate dismisses it on either outcome.
			progressDialog = ProgressDialog.show(ProgrammeList.this, "", "Please wait.......");
		}
		
		@Override
		protected String doInBackground(Void... params) {
			Log.e("tag", "1");
			HttpClient mClient = new DefaultHttpClient();
			// Resetting Response makes an empty string mean that the request failed, since both
			// exception handlers leave it unchanged.
			Response="";
			Log.e("tag", "2");
			HttpPost httppost = new HttpPost(DelegateApplication.url_speaker);
			Log.e("tag", "3");
			ResponseHandler<String> handler = new BasicResponseHandler();
			Log.e("tag", "4");	
			
			// The request body is a form-encoded POST with the single field ExpoID.
			BasicNameValuePair nameValuePair = new BasicNameValuePair("ExpoID",DelegateApplication.ExpoID);

			
			ArrayList<NameValuePair> data = new ArrayList<NameValuePair>();
			data.add(nameValuePair);
			
			System.out.println(data);
			Log.e("tag", "5");	
			
			try {
			     
			     UrlEncodedFormEntity form = new UrlEncodedFormEntity(data);
			    
			     Log.e("tag", "6");			     
			     httppost.setEntity(form);
			     Log.e("tag", "7");	
			     // BasicResponseHandler returns the body as a String and throws an
			     // HttpResponseException, a ClientProtocolException, for status codes of 300 or
			     // above.
			     Response=mClient.execute(httppost, handler);

		   } catch (ClientProtocolException e) {
			   Log.e("tag", "8");
		   } catch (IOException e) {
			   Log.e("tag", "9");
		   }
	
			 // publishProgress hands control to onProgressUpdate on the UI thread, which decides
			 // the outcome from Response.
			 publishProgress("progress");
				return "";

		}

		@Override
		protected void onProgressUpdate(final String... progress) {

			if(Response.length()>0)
			{
				DelegateApplication.log(Response);
				
				// Storing the reply runs on its own thread, keeping the database insert off the UI
				// thread after the AsyncTask has already left its background step.
				new Thread(new Runnable() {
					
					@Override
					public void run()
					{

						((DelegateApplication)getApplication()).insert_speaker_detail(Response, DelegateApplication.ExpoID);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
							
						// The success dialog must be built on the UI thread, so it is posted back
						// with runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {
								show_success_dialog("Data synchronized successfully");
							}
						});
					}
					}).start();
				
				
			}
			else
			{				
				// An empty Response covers both a network failure and an empty body from the
				// server.
				progressDialog.dismiss();								
				show__dialog("Internet connection problem");
			}

		}

		protected void onPostExecute(Long result) {

		}

	}
}
