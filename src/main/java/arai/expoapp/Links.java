/*
 * Shows the links screen with a fixed "Links" title and the shared header font. On creation it
 * hands DelegateApplication.BannerURL and imageView_banner to an ImageLoader built from the
 * application context with the tag "links". It also holds cache-then-fetch banner code: showBanner
 * decodes Path + ExpoID + "/" + Banner + ".jpg" from external storage when present, and otherwise
 * HTTPDownload saves BannerURL there and calls showBanner again on the UI thread. Back opens
 * MainPage and closes this activity.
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
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Links extends Activity{
	TextView txt_title;
	ImageView imageView_banner;
	
	Context context=this;
	ImageLoader imageLoader;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_links);

		initComponents();
		initComponentsListeners();
		bindComponentData();
	}
	public void initComponents()
	{
		imageView_banner=(ImageView)findViewById(R.id.imageView_banner);
		txt_title=(TextView)findViewById(R.id.txt_title);
		txt_title.setText("Links");	
		DelegateApplication.set_header_font(context, (TextView) findViewById(R.id.title1));
		imageLoader = new ImageLoader(context.getApplicationContext(), "links");
	}
	public void initComponentsListeners()
	{
		
	}
	public void bindComponentData()
	{
		
		// Runs once per creation of this activity, after initComponents has built imageLoader and
		// found imageView_banner, which this call depends on.
		imageLoader.DisplayImage(DelegateApplication.BannerURL, imageView_banner);
	}
	public void showBanner() {
		DelegateApplication.log(DelegateApplication.BannerURL);
		DelegateApplication.log("Path:"
				+ Environment.getExternalStorageDirectory()
				+ "/"
				+ DelegateApplication.Path
				+ DelegateApplication.ExpoID
				+ "/"
				+ DelegateApplication.Banner
				+ ".jpg"
				);
		// Only existence is tested, not size or content, so any file already at this path is
		// decoded rather than downloaded again.
		if (new File(Environment.getExternalStorageDirectory()
				+ "/"
				+ DelegateApplication.Path
				+ DelegateApplication.ExpoID
				+ "/"
				+ DelegateApplication.Banner
				+ ".jpg")
				.exists()) {
			DelegateApplication.log("Found");
			String fileName = Environment.getExternalStorageDirectory()
					+ "/"
					+ DelegateApplication.Path
					+ DelegateApplication.ExpoID
					+ "/"
					+ DelegateApplication.Banner
					+ ".jpg";

			try {
				FileInputStream fi = null;
				fi = new FileInputStream(fileName);
				Bitmap bmp;
				bmp = BitmapFactory.decodeStream(fi);

				imageView_banner.setImageBitmap(bmp);

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		} else {
			DelegateApplication.log("Not Found");

			HTTPDownload a = new HTTPDownload();
			// A new task for every call, because an AsyncTask executes only once.
			a.execute();
		}
	}
	class HTTPDownload extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {

			// Creates Path+ExpoID first because FileOutputStream does not create missing parent
			// folders.
			File file = new File(Environment.getExternalStorageDirectory(),
					DelegateApplication.Path+DelegateApplication.ExpoID);
			if (!file.exists())
				file.mkdirs();

			DelegateApplication.log("Pathh:"
					+ Environment.getExternalStorageDirectory()
							.getAbsolutePath()
					+ "/"
					+ DelegateApplication.Path
					+ DelegateApplication.ExpoID
					+ "/"
					+ DelegateApplication.Banner + ".jpg");
			// Any failure in this block is caught without logging and execution falls through to
			// publishProgress. showBanner therefore runs after every attempt and decides what to
			// do next from whether the file exists.
			try {
				// set the path where we want to save the file
				String SDCardRoot = Environment.getExternalStorageDirectory()
						.getAbsolutePath();
				// create a new file, to save the downloaded file
				FileOutputStream f = new FileOutputStream(
						new File(SDCardRoot
								+ "/"
								+ DelegateApplication.Path
								+ DelegateApplication.ExpoID
								+ "/"
								+ DelegateApplication.Banner + ".jpg"));
				DelegateApplication.log("Pathh:" + SDCardRoot + "/"
						+ DelegateApplication.Path+DelegateApplication.ExpoID+"/"
						+ DelegateApplication.Banner + ".jpg");
				URL url = new URL(DelegateApplication.BannerURL);
				HttpURLConnection urlConnection = (HttpURLConnection) url
						.openConnection();

				InputStream in = urlConnection.getInputStream();

				byte[] buffer = new byte[1024];
				int len1 = 0;
				int downloadedSize = 0;
				// Stops when read returns -1 at end of stream; each chunk is written with its
				// actual length.
				while ((len1 = in.read(buffer)) > 0) {
					f.write(buffer, 0, len1);

					downloadedSize += len1;
					DelegateApplication.log(String.valueOf(downloadedSize));
				}

				f.close();

			} catch (Exception e) {

			}
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			DelegateApplication.log("Complete");
			// Runs on the UI thread, where setting the ImageView is allowed.
			showBanner();
		}

		protected void onPostExecute(Long result) {

		}
	}
	@Override
	public void onBackPressed() {
		Intent i = new Intent(Links.this, MainPage.class);
		startActivity(i);
		finish();
	}
}
