/*
 * Lists the session topics of the current expo from the application's database and shows a banner
 * image above them. onCreate finds the views, attaches the row click listener, binds the adapter
 * and then calls showBanner, in that order. showBanner decodes the banner JPEG from a folder under
 * external storage. When the file is missing it starts HTTPDownload, whose onProgressUpdate calls
 * showBanner again on the UI thread. Pressing back opens MainPage and finishes this screen.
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
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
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

public class Session extends Activity {

	TextView txt_title;
	ListView list_topic;
	ArrayList<HashMap<String, String>> data_topic;
	Context context = this;
	ImageView imageView_banner;
	/**
	 * TopicName is overwritten by the row click listener with the topic text of the row last
	 * tapped.
	 */
	String SpeakerName="", TopicName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_session);
		
		// Views must be looked up before the listener and the adapter use list_topic.
		initComponents();
		initComponentsListeners();
		bindComponentData();
		showBanner();
	}

	public void initComponents() {
		imageView_banner = (ImageView)findViewById(R.id.imageView_banner);
		txt_title = (TextView)findViewById(R.id.txt_title);
		txt_title.setText("Speaker List");
		
		DelegateApplication.set_header_font(context, (TextView)findViewById(R.id.title1));
		
		list_topic = (ListView)findViewById(R.id.list_topic);
		
		// Placeholder only; bindComponentData replaces it with the list returned by the database.
		data_topic = new ArrayList<HashMap<String,String>>();
	}

	public void initComponentsListeners() {
		list_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// arg1 is the tapped row inflated from list_row_session, so this TextView holds
				// the value the adapter bound from the Topic key.
				TextView txt_topic_name = (TextView)arg1.findViewById(R.id.txt_topic_name);
				TopicName = txt_topic_name.getText().toString();
			}
		});
	}

	public void bindComponentData() {
		// Each map in the returned list supplies the keys named in from below.
		data_topic = ((DelegateApplication)getApplication()).db.get_topic_list(DelegateApplication.ExpoID);
		
		// from and the id array pair by position: Topic goes to txt_topic_name, Name to
		// txt_speaker_company and Date to txt_date_time; a key absent from a map shows as empty
		// text.
		String[] from = {"Topic", "Name", "Date"};
		SimpleAdapter sd = new SimpleAdapter(getBaseContext(), data_topic,
                R.layout.list_row_session, from,
                new int[] { R.id.txt_topic_name , R.id.txt_speaker_company, R.id.txt_date_time});
		list_topic.setAdapter(sd);
	}

	public void showBanner()
	{
		DelegateApplication.log(DelegateApplication.BannerURL);
		
		// Path and ExpoID are joined with no separator, so with Path "expo/", ExpoID "7" and
		// Banner "banner" the file is root/expo/7/banner.jpg.
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		// ".jpg".toString() is the same string, so this checks the very path read below.
		if((new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg".toString())).exists())
		{
			DelegateApplication.log("Found");
			
			String fileName=Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";

	        FileInputStream fi = null;
			try {
				fi = new FileInputStream(fileName);
				// decodeStream returns null for a file it cannot decode, and setImageBitmap(null)
				// leaves the view empty.
				Bitmap b = BitmapFactory.decodeStream(fi);
				imageView_banner.setImageBitmap(b);
				fi.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			
		}
		else
		{
			
			DelegateApplication.log("Not Found");
			// The download runs off the UI thread, and showBanner is called again when it succeeds.
			HTTPDownload hTTPDownload = new HTTPDownload(); 
			hTTPDownload.execute();
		}
	}
	
	// Downloads the banner image to external storage, then shows it
	class HTTPDownload extends AsyncTask<Void, String, String> {
		protected void onPreExecute() {
		}

		protected String doInBackground(Void... unused) {
			
			
			// FileOutputStream does not create parent folders, so mkdirs builds Path+ExpoID and
			// any missing parents first.
			if (!(new File(Environment.getExternalStorageDirectory(),DelegateApplication.Path+DelegateApplication.ExpoID)).exists())
				(new File(Environment.getExternalStorageDirectory(),DelegateApplication.Path+DelegateApplication.ExpoID)).mkdirs();
			
			
			DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
			
			try {
				
				String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();

				// Opening the stream creates or truncates the banner file before the connection is
				// made.
				FileOutputStream fileOutput = new FileOutputStream(new File (SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
				DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
				URL url = new URL(DelegateApplication.BannerURL);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				InputStream inputStream = con.getInputStream();
				byte[] buffer = new byte[1024];
				
				int bufferLength = 0;

				int downloadedSize = 0;
				// read returns -1 at end of stream, which ends the loop.
				while ( (bufferLength = inputStream.read(buffer)) > 0 )
				{
				    fileOutput.write(buffer, 0, bufferLength);
				    downloadedSize += bufferLength;
				    // Logs the running total, e.g. 1024, 2048, 2500 for a 2500-byte image when
				    // each read fills the buffer.
				    DelegateApplication.log(String.valueOf(downloadedSize));
				}
				fileOutput.close();
			}
			 catch (Exception e) {
				// A failed download keeps no empty or partial banner and starts no other one.
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").delete();
				return "";
			}
			
			// This runs only after a download that succeeded, because the catch above returns.
			// onProgressUpdate runs on the UI thread, so it is allowed to update the
			// ImageView.
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {
			
			DelegateApplication.log("Complete");
			// The file now exists, so showBanner takes the decode branch.
			showBanner();

		}

		protected void onPostExecute(Long result) {
		}
	}
	
	@Override
	public void onBackPressed() {
		// Finishing after starting MainPage takes this screen off the back stack.
		Intent intent = new Intent(this, MainPage.class);
		startActivity(intent);
		finish();
	}
}
