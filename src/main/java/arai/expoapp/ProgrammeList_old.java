/*
 * Shows an event's programme as one tab per date, read from the application database, plus a
 * banner image. Each tab builds its own list view when first shown, but every list reads from the
 * same shared row list. The selected tab's title is drawn bold and the others normal, both at
 * start-up and on each tab change. The banner is decoded from a JPEG on external storage; if that
 * file is absent, a background task downloads it there and then calls showBanner again to display
 * it.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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
import java.util.ArrayList;
import java.util.HashMap;

public class ProgrammeList_old extends Activity {
	TextView txt_title;
	TabHost tabs;
	/**
	 * Rows for every tab's adapter; each map is read by the keys Event, Desc and Time.
	 */
	ArrayList<HashMap<String, String>> data_programme;
	ImageView imageView_banner;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_programmelist);

		// initComponents must run before showBanner, which uses imageView_banner set there.
		initComponents();
		initComponentListeners();
		bindComponentData();
		showBanner();
	}

	public void initComponents() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("Programme List");

		imageView_banner = (ImageView) findViewById(R.id.imageView_banner);
		String[] date_array = ((DelegateApplication) getApplication()).db
				.get_programme_dates(DelegateApplication.ExpoID);
		tabs = (TabHost) this.findViewById(R.id.tabhost);
		data_programme = new ArrayList<HashMap<String, String>>();
		// A TabHost found with findViewById needs setup() before any addTab call.
		tabs.setup();

		int count = date_array.length;

		for (int i = 0; i < count; i++) {

			TabSpec spec = tabs.newTabSpec(date_array[i]);
			final String s = date_array[i];
			// The factory runs when the tab's content is first needed, so each tab inflates its
			// own list view, while all of them are bound to data_programme.
			spec.setContent(new TabHost.TabContentFactory() {
				public View createTabContent(final String tag) {
					View fragView = getLayoutInflater().inflate(
							R.layout.programme_tab_content, null, false);
					ListView list_programme = (ListView) fragView
							.findViewById(R.id.list_programme);
					
					// Keys map in order to the three row views: Event to the name, Desc to the
					// location, Time to the time.
					String[] from = new String[] { "Event",
							"Desc",
							"Time" };
					SimpleAdapter sd = new SimpleAdapter(
							ProgrammeList_old.this.getBaseContext(),
							data_programme, R.layout.list_row_programme, from,
							new int[] { R.id.txt_programme_name,
									R.id.txt_programme_location,
									R.id.txt_programme_time });
					list_programme.setAdapter(sd);
					list_programme.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							
						}
					});
					return fragView;
				}

			});
			spec.setIndicator(date_array[i]);
			tabs.addTab(spec);
			// The listener is replaced on each pass, so the one set last stays, and all of them
			// behave the same.
			tabs.setOnTabChangedListener(new OnTabChangeListener() {

				@Override
				public void onTabChanged(String arg0) {
					// Every title is reset to normal first, so only the newly selected tab ends up
					// bold.
					for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
						((TextView) tabs.getTabWidget().getChildAt(i)
								.findViewById(android.R.id.title)).setTypeface(null,
								Typeface.NORMAL);
					}

					((TextView) tabs.getTabWidget()
							.getChildAt(tabs.getCurrentTab())
							.findViewById(android.R.id.title)).setTypeface(
							null, Typeface.BOLD);
				}
			});
		}

		// The change listener is attached only after the first addTab has already selected tab 0,
		// so the first tab's bold title is set here, when there is a date and so a tab.
		for (int i = 0; i < tabs.getTabWidget().getChildCount(); i++) {
			((TextView) tabs.getTabWidget().getChildAt(i)
					.findViewById(android.R.id.title)).setTypeface(null,
					Typeface.NORMAL);
		}

		if (tabs.getCurrentTab() >= 0) {
		((TextView) tabs.getTabWidget().getChildAt(tabs.getCurrentTab())
				.findViewById(android.R.id.title)).setTypeface(null,
				Typeface.BOLD);
		}
	}

	public void initComponentListeners() {

	}

	public void bindComponentData() {

	}

	/**
	 * Builds the banner path from external storage, DelegateApplication.Path, ExpoID and Banner
	 * plus ".jpg". With no file, it starts a download whose success leads back here, and this time
	 * the file is found.
	 */
	public void showBanner() {
		DelegateApplication.log(DelegateApplication.BannerURL);

		DelegateApplication.log("Path:"
				+ Environment.getExternalStorageDirectory() + "/"
				+ DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner+".jpg");

		if (new File(Environment.getExternalStorageDirectory() + "/"
				+ DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner+".jpg").exists()) {
			DelegateApplication.log("Found");
			
			String fileName = Environment.getExternalStorageDirectory() + "/"
					+ DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner+".jpg";
			try {
				FileInputStream fi = new FileInputStream(fileName);
				// decodeStream gives null for data it cannot decode, and the view then shows no
				// image.
				imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
				fi.close();
			} catch (IOException e) {
				e.printStackTrace();
			} 
		} else {
			DelegateApplication.log("Not Found");
			// A new task is started on each call that finds no file.
			HTTPDownload hTTPDownload = new HTTPDownload();
			hTTPDownload.execute();
		}
	}

	/**
	 * Takes no parameters, uses the String progress value only as a signal to show the banner, and
	 * returns an empty string that nothing reads.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... arg0) {
			// mkdirs creates any missing parent folders, so FileOutputStream can create the banner
			// file inside them.
			if (!(new File(Environment.getExternalStorageDirectory(),
					DelegateApplication.Path + DelegateApplication.ExpoID)).exists()) {
				(new File(Environment.getExternalStorageDirectory(),
						DelegateApplication.Path + DelegateApplication.ExpoID)).mkdirs();
			}
			DelegateApplication.log("Pathh:"
					+ Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner+".jpg");
			try {
				String SDCardRoot = Environment
						.getExternalStorageDirectory().getAbsolutePath();
				FileOutputStream fileOutput = new FileOutputStream(new File(
						SDCardRoot + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner+".jpg"));
				DelegateApplication.log("Pathh:"
						+ Environment.getExternalStorageDirectory()
								.getAbsolutePath() + "/" + DelegateApplication.Path+ DelegateApplication.ExpoID + "/"
						+ DelegateApplication.Banner+".jpg");
				URL url = new URL(DelegateApplication.BannerURL);
				HttpURLConnection con = (HttpURLConnection) url
						.openConnection();
				InputStream inputStream = con.getInputStream();

				// Copies the response in chunks of at most 1024 bytes until read returns -1 at end
				// of stream. For 2500 bytes it writes 1024, 1024 and then 452, logging 1024, 2048
				// and 2500.
				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				int downloadedSize = 0;

				while ((bufferLength = inputStream.read(buffer)) > 0) { 
																		
					fileOutput.write(buffer, 0, bufferLength); 
					downloadedSize += bufferLength;
					DelegateApplication.log(downloadedSize + "");
				}

				fileOutput.close();
			} catch (Exception e) {
				// A failed download keeps no empty or partial banner and starts no other one.
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").delete();
				return "";
			}
			// This runs only after a download that succeeded, so the banner is then shown from the
			// UI thread.
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... statusMsg) {
			DelegateApplication.log("Complete");
			// Runs on the UI thread, so showBanner can set the image view directly.
			showBanner();
		}

		protected void onPostExecute(Long result) {

		}

	}

	/**
	 * Opens MainPage and finishes this activity, so it is not left on the back stack under the new
	 * page.
	 */
	public void onBackPressed()
	{
		Intent intent = new Intent(this,MainPage.class);
		startActivity(intent);
		finish();
	}
}
