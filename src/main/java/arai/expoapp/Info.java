/*
 * Shows the expo information screen: DelegateApplication.Desc is rendered as HTML, the header gets
 * the shared font, and both the arrow button and the back key open MainPage and close this
 * activity. The banner code checks a cache file first and fetches it only when missing, using one
 * file on external storage built from DelegateApplication.Path, ExpoID and Banner. showBanner
 * decodes that file into imageView_banner when it exists and otherwise starts HTTPDownload, which
 * saves BannerURL there and then calls showBanner again on the UI thread. downloadFile does the
 * same download on the calling thread and calls showBanner directly. Every path and URL is read
 * from static DelegateApplication fields, so those must be set before any banner call.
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
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Info extends Activity {
	Button btn_arrow;
	TextView txt_info;
	Context context = this;
	ImageView imageView_banner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_info);

		initComponents();
		initComponentListners();
		bindComponentData();

	}
	public void initComponents() {
		btn_arrow=(Button)findViewById(R.id.btn_arrow);
		txt_info=(TextView)findViewById(R.id.txt_desc);
		// Desc is parsed as HTML markup, so tags in it become styled text rather than literal
		// characters.
		txt_info.setText(Html.fromHtml(DelegateApplication.Desc));
		
		DelegateApplication.set_header_font(context, (TextView) findViewById(R.id.title1));

		imageView_banner = (ImageView) findViewById(R.id.imageView_banner);
	}
	public void initComponentListners() {
		btn_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Info.this, MainPage.class);
				startActivity(i);
				// finish removes this screen, so leaving MainPage does not return here.
				finish();
			}
		});
		
	}
	public void bindComponentData() {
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
		// The name is Path + ExpoID + "/" + Banner + ".jpg", with no separator between Path and
		// ExpoID. For example, Path "expo/", ExpoID "2" and Banner "top" give <external
		// storage>/expo/2/top.jpg, while Path "expo" would give expo2/top.jpg. HTTPDownload writes
		// to this same path, which is what lets the follow-up showBanner call find the file.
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
				// decodeStream returns null for data it cannot decode, and setImageBitmap(null)
				// then leaves the view empty. Because the file exists, no new download is started
				// in that case.
				bmp = BitmapFactory.decodeStream(fi);

				imageView_banner.setImageBitmap(bmp);
				fi.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			DelegateApplication.log("Not Found");

			// An AsyncTask can execute only once, so every missing-banner check builds a new task.
			HTTPDownload a = new HTTPDownload();
			a.execute();
		}
	}

	/**
	 * Performs network and file I/O on whichever thread calls it, so it must not run on the main
	 * thread. Unlike HTTPDownload it creates no folder: Path+ExpoID must already exist, or opening
	 * the output stream throws an IOException that is only logged.
	 */
	void downloadFile() {
		try {

			URL url = new URL(DelegateApplication.BannerURL);
			DelegateApplication.log("URL:" + DelegateApplication.BannerURL);
			HttpURLConnection urlConnection = (HttpURLConnection) url
					.openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);

			// connect
			urlConnection.connect();

			// set the path where we want to save the file
			String SDCardRoot = Environment.getExternalStorageDirectory()
					.getAbsolutePath();

			File file = new File(Environment.getExternalStorageDirectory()
					+ "/"
					+ DelegateApplication.Path
					+ DelegateApplication.ExpoID
					+ "/"
					+ DelegateApplication.Banner + ".jpg");

			FileOutputStream fileOutput = new FileOutputStream(new File(
					SDCardRoot + "/" + DelegateApplication.Path
							+ DelegateApplication.ExpoID + "/"
							+ DelegateApplication.Banner + ".jpg"));
			DelegateApplication.log("Pathh:" + SDCardRoot + "/"
					+ DelegateApplication.Banner + ".jpg");
			InputStream inputStream = urlConnection.getInputStream();

			int downloadedSize = 0;

			byte[] buffer = new byte[1024];
			int bufferLength = 0; // used to store a temporary size of the buffer

			// read returns -1 at end of stream, which ends the loop. Each chunk is written with
			// its real length, because the final read usually fills only part of the 1024-byte
			// buffer.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
			}
			// close the output stream when complete //
			fileOutput.close();

			// Called only after the output is closed, so showBanner finds a complete file and
			// takes its decode branch.
			showBanner();

		} catch (final MalformedURLException e) {
			DelegateApplication.log(e.getMessage());
			e.printStackTrace();
		} catch (final IOException e) {
			e.printStackTrace();
			DelegateApplication.log(e.getMessage());
		} catch (final Exception e) {
			DelegateApplication.log(e.getMessage());

		}
	}
	/**
	 * Fetches the banner: doInBackground writes the file off the main thread and reports success
	 * through publishProgress, whose onProgressUpdate runs on the UI thread, where
	 * imageView_banner may be changed.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected String doInBackground(Void... params) {

			// The folder is created first because FileOutputStream does not create missing parent
			// directories.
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
				while ((len1 = in.read(buffer)) > 0) {
					f.write(buffer, 0, len1);

					downloadedSize += len1;
					// Logs a running byte total after each chunk; a 2548-byte image logs 1024,
					// 2048, then 2548.
					DelegateApplication.log(String.valueOf(downloadedSize));
				}

				f.close();

			} catch (Exception e) {
				// A failed download keeps no empty or partial banner and starts no other one.
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").delete();
				return "";
			}
			// Reached only when the whole download succeeded, since the catch returns before this
			// point; a failure therefore never calls showBanner and never starts another download.
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			DelegateApplication.log("Complete");
			showBanner();
		}

		protected void onPostExecute(Long result) {

		}
	}
	@Override
	public void onBackPressed() {
		Intent i = new Intent(Info.this, MainPage.class);
		startActivity(i);
		finish();
	}
}
