/*
 * Shows the partners of the current ExpoID as a list read from the application's database, and
 * lets the user refresh that data from a server. onCreate finds the views, wires the sync button,
 * then turns each database row into a SponsorRowItem and hands the list to SponsorAdapter. A sync
 * tap first checks connectivity and then runs HTTPSponsor, which posts ExpoID to url_sponsor off
 * the UI thread and keeps the reply body in the shared Response field. If that body is non-empty
 * it is passed to insert_sponsor_detail on a new thread, and a success dialog follows whose OK
 * button rebuilds the screen; an empty body shows an error dialog instead.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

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

public class PartenerList extends Activity {

	/**
	 * dialog1 holds plain message dialogs and dialog2 the post-sync success dialog; each show call
	 * replaces the field with a new Dialog.
	 */
	Dialog dialog1, dialog2;
	ImageView btn_sync, imageView_banner;
	ListView list_sponsor;
	ArrayList<HashMap<String, String>> data_sponsor;
	ArrayList<SponsorRowItem> rowItems;
	SponsorAdapter adapter;
	Context context = this;
	ImageLoader imageLoader;
	TextView txt_title;
	ProgressDialog progressDialog;
	/**
	 * Written by doInBackground and read by onProgressUpdate and its worker thread; an empty
	 * string means no usable reply arrived.
	 */
	String Response = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this line has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_partenerlist);
		// The listener and binding steps use the views and lists that initComponents assigns, so
		// this order is required.
		initComponents();
		initComponentsListners();
		bindComponentData();
	}

	public void initComponents() {
		btn_sync = (ImageView) findViewById(R.id.btn_sync);
		imageView_banner = (ImageView) findViewById(R.id.imageView_banner);
		list_sponsor = (ListView) findViewById(R.id.list_partener);
		data_sponsor = new ArrayList<HashMap<String, String>>();
		// A new empty list on each call, so re-running the setup after a sync rebuilds the rows
		// instead of appending duplicates.
		rowItems = new ArrayList<SponsorRowItem>();
		txt_title = (TextView) findViewById(R.id.title3);
		txt_title.setText("Partner List");
		DelegateApplication.set_header_font(context,
				(TextView) findViewById(R.id.title1));
		((DelegateApplication) getApplication()).set_web_view(context,
				(WebView) findViewById(R.id.web_sponsor));
	}

	public void initComponentsListners() {
		btn_sync.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// A sync task starts only when connectivity is reported; each tap starts a
				// separate task.
				if (((DelegateApplication) getApplication())
						.isInternetAvailable()) {

					HTTPSponsor hTTPSponsor = new HTTPSponsor();
					hTTPSponsor.execute();

				} else {
					show__dialog("No internet connection");
				}
			}
		});
	}

	public void bindComponentData() {
		String[] from = { "Name", "Link", "Logo" };
		// Each map's "Name", "Link" and "Logo" values become one SponsorRowItem in the same order,
		// so three maps give three rows and an empty result gives an empty list.
		data_sponsor = ((DelegateApplication) getApplication()).db
				.get_partener_list(DelegateApplication.ExpoID);
		int records = data_sponsor.size();
		for (int i = 0; i < records; i++) {

			SponsorRowItem item = new SponsorRowItem(data_sponsor.get(i).get(
					"Name"), data_sponsor.get(i).get("Link"), data_sponsor
					.get(i).get("Logo"));

			rowItems.add(item);
		}
		// The adapter keeps this same list object rather than a copy.
		adapter = new SponsorAdapter(this, rowItems);
		list_sponsor.setAdapter(adapter);
	}

	public void show__dialog(String str_dialog) {

		dialog1 = new Dialog(context);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.dialog_ok);
		dialog1.show();
		// The Back key can close the dialog, but touches outside it cannot.
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(false);
		final TextView text = (TextView) dialog1.findViewById(R.id.txt_ok);
		text.setText(str_dialog);
		DelegateApplication.set_dialog_header_font(context,
				(Button) dialog1.findViewById(R.id.no_btn));
		final Button btn_cancel = (Button) dialog1.findViewById(R.id.btn_ok);
		btn_cancel.setText("OK");
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
	}

	/**
	 * Works like show__dialog, but its OK button also re-runs the three setup steps so the list is
	 * rebuilt from the database after a sync.
	 */
	public void show_success_dialog(String str_dialog) {

		dialog2 = new Dialog(context);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.dialog_ok);
		dialog2.show();
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
		final TextView text = (TextView) dialog2.findViewById(R.id.txt_ok);
		text.setText(str_dialog);
		DelegateApplication.set_dialog_header_font(context,
				(Button) dialog2.findViewById(R.id.no_btn));
		final Button btn_cancel = (Button) dialog2.findViewById(R.id.btn_ok);
		btn_cancel.setText("OK");
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				dialog2.dismiss();
				initComponents();
				initComponentsListners();
				bindComponentData();
			}
		});
	}

	@Override
	public void onBackPressed() {

		// Back always opens MainPage and finishes this screen instead of returning to the previous
		// activity.
		Intent intent = new Intent(PartenerList.this, MainPage.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Uses publishProgress to reach the UI thread with the result; the String result type carries
	 * nothing the code reads.
	 */
	class HTTPSponsor extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {
			// The modal progress dialog stays up until one of the onProgressUpdate branches
			// dismisses it.
			progressDialog = ProgressDialog.show(PartenerList.this, "",
					"Please wait.......");
		}

		@Override
		protected String doInBackground(Void... params) {

			Log.e("tag", "1");
			HttpClient mClient = new DefaultHttpClient();
			Log.e("tag", "2");
			HttpPost httppost = new HttpPost(DelegateApplication.url_sponsor);
			Log.e("tag", "3");
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			Log.e("tag", "4");
			// The request carries a single url-encoded form field; with ExpoID 12 the body is
			// ExpoID=12.
			BasicNameValuePair bValuePair = new BasicNameValuePair("ExpoID",
					DelegateApplication.ExpoID);

			List<NameValuePair> sendingData = new ArrayList<NameValuePair>();
			sendingData.add(bValuePair);
			System.out.println(sendingData);
			Log.e("tag", "5");
			// Cleared first so a reply left over from an earlier sync cannot be read as this
			// one's.
			Response = "";
			try {

				UrlEncodedFormEntity entityToSend = new UrlEncodedFormEntity(
						sendingData);
				Log.e("tag", "6");
				httppost.setEntity(entityToSend);
				Log.e("tag", "7");
				// BasicResponseHandler returns the body for a 2xx status and throws for a status
				// of 300 or above, so on any error Response stays empty.
				Response = mClient.execute(httppost, responseHandler);

			} catch (ClientProtocolException e) {
			} catch (IOException e) {
			}

			// onProgressUpdate runs on the UI thread, so the result is handled there rather than
			// here.
			publishProgress("progress");
			return "";

		}

		@Override
		protected void onProgressUpdate(String... progress) {

			// A successful request whose body is empty takes the same path as a failed one.
			if (Response.length() > 0) {

				DelegateApplication.log(Response);

				// The insert runs on its own thread to keep it off the UI thread, and the dialog
				// is posted back with runOnUiThread because views must be built on the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {

						((DelegateApplication) getApplication())
								.insert_sponsor_detail(Response,
										DelegateApplication.ExpoID);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								show_success_dialog("Data synchronized successfully");
							}
						});
					}
				}).start();
			} else {
				progressDialog.dismiss();
				show__dialog("Internet connection problem");
			}
		}

		protected void onPostExecute(Long result) {
		}
	}

	/**
	 * Binds each SponsorRowItem to a list_row_partener row and loads its logo through an
	 * ImageLoader created with the "sponsor" argument.
	 */
	public class SponsorAdapter extends BaseAdapter implements OnClickListener {
		Context context;
		List<SponsorRowItem> rowItems;
		public ImageLoader imageLoader;
		private LayoutInflater inflater = null;
		public Animation animScale;
		int selectcount = 0;

		public SponsorAdapter(Context context, List<SponsorRowItem> rowItems) {
			this.context = context;
			this.rowItems = rowItems;
			inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			animScale = AnimationUtils.loadAnimation(context,
					R.anim.anim_stall_info);
			imageLoader = new ImageLoader(this.context.getApplicationContext(),
					"sponsor");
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
			// Finds the first index of the item at this position, so it equals position unless an
			// earlier entry is equal to it.
			return rowItems.indexOf(getItem(position));
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;

			// New rows are inflated and their child views are looked up once; recycled rows take
			// the cached ViewHolder from their tag.
			if (convertView == null) {
				vi = inflater.inflate(R.layout.list_row_partener, null);
				holder = new ViewHolder();
				holder.txt_sponsor_name = (TextView) vi
						.findViewById(R.id.txt_sponsor_name);
				holder.txt_link = (TextView) vi.findViewById(R.id.txt_link);
				holder.sponsor_logo = (ImageView) vi
						.findViewById(R.id.sponsor_logo);
				vi.setTag(holder);
			} else
				holder = (ViewHolder) vi.getTag();
			SponsorRowItem row_pos = rowItems.get(position);
			holder.txt_sponsor_name.setText(row_pos.get_SponsorName());
			holder.txt_link.setText(row_pos.get_WebLink());

			ImageView image = holder.sponsor_logo;
			DelegateApplication.log(row_pos.get_LogoLink());
			// The logo link is requested again each time a row is bound, including for recycled
			// views.
			imageLoader.DisplayImage(row_pos.get_LogoLink(), image);
			// Each bind attaches a new listener that records this row's position.
			vi.setOnClickListener(new OnItemClickListener(position));
			return vi;
		}

		@Override
		public void onClick(View arg0) {

		}

		/**
		 * Caches a row's three child views so getView skips findViewById on recycled rows.
		 */
		public class ViewHolder {
			public TextView txt_sponsor_name;
			public TextView txt_link;
			public ImageView sponsor_logo;
		}

		private class OnItemClickListener implements OnClickListener {
			private int mPosition;

			OnItemClickListener(int position) {
				mPosition = position;
			}

			@Override
			public void onClick(final View v) {

			}
		}
	}
}
