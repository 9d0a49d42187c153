/*
 * Shows the products of one stall as a scrollable list, read from the application database for the
 * current expo and that stall. onCreate reads the stall from the launching intent, finds the
 * views, attaches listeners and fills the list. Each text change in the search box rebuilds the
 * view state and refills the list with filtered rows. Each row's buttons open the video or
 * brochure URL, offer a share chooser, or open EncoderActivity. The HTTPDownload task saves the
 * banner image to external storage and hands back to showBanner on the UI thread.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import arai.expoapp.com.jwetherell.quick_response_code.EncoderActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductList extends Activity {

	/**
	 * Filled by getIntentData and passed, with DelegateApplication.ExpoID, to both database
	 * queries.
	 */
	String stall_id = "";
	String stall_name = "";

	TextView txt_title;
	EditText product_search;
	ImageView imageView_banner;
	ImageLoader imageLoader;

	Context context = this;

	ListView list_product;

	/**
	 * Raw rows from the last query; each map is read by the keys ProductID, Name, IconUrl,
	 * VideoUrl and Brochure.
	 */
	ArrayList<HashMap<String, String>> data_product;
	/**
	 * Backing list handed to ProductAdapter; initComponents replaces it with an empty list, so
	 * every refill starts from no rows.
	 */
	ArrayList<ProductRowItem> rowItems;
	ProductAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_productlist);

		// getIntentData runs first because initComponents puts stall_name into the title; views
		// must be found before listeners attach to them and before bindComponentData fills
		// list_product.
		getIntentData();

		initComponents();
		initComponentListners();
		bindComponentData();

	}

	public void getIntentData() {
		Intent in_ = getIntent();
		// getStringExtra returns null when the extra is absent, so both fields become null rather
		// than keeping their empty defaults.
		stall_id = in_.getStringExtra("stall_id");
		stall_name = in_.getStringExtra("stall_name");

	}

	/**
	 * Also called on every search change: it swaps in fresh, empty data_product and rowItems and
	 * repeats the header font and sponsor web view setup.
	 */
	public void initComponents() {

		list_product = (ListView) findViewById(R.id.list_product);
		data_product = new ArrayList<HashMap<String, String>>();
		product_search = (EditText) findViewById(R.id.product_search);
		imageView_banner = (ImageView) findViewById(R.id.imageView_banner);
		rowItems = new ArrayList<ProductRowItem>();

		txt_title = (TextView) findViewById(R.id.title3);
		// For example, a stall_name of "Hall A" gives the title "Product List- Hall A".
		txt_title.setText("Product List- " + stall_name);
		DelegateApplication.set_header_font(context, (TextView) findViewById(R.id.title1));
		((DelegateApplication) this.getApplication()).set_web_view(context, (WebView) findViewById(R.id.web_sponsor));
	}

	public void initComponentListners() {

		product_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// reset the list and reload it filtered by the search text
				initComponents();
				// The reset matters because bindSearchComponentData appends to rowItems; without
				// it, each change would add the new matches after the previous rows.
				bindSearchComponentData(String.valueOf(s));

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		list_product.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {


			}

		});

	}

	/**
	 * Copies each database row into a ProductRowItem in query order, then installs a new adapter
	 * over rowItems; a query with no rows leaves the list empty. Because it appends, it relies on
	 * rowItems being empty, as initComponents leaves it.
	 */
	public void bindComponentData() {

		data_product = ((DelegateApplication) getApplication()).db.get_product_list(DelegateApplication.ExpoID, stall_id);

		int records = data_product.size();

		for (int i = 0; i < records; i++) {

			ProductRowItem item = new ProductRowItem(data_product.get(i).get("ProductID"), data_product.get(i).get("Name"),data_product.get(i).get("IconUrl"), data_product.get(i).get("VideoUrl"), data_product.get(i).get("Brochure"));
			rowItems.add(item);

		}

		adapter = new ProductAdapter(this, rowItems);
		list_product.setAdapter(adapter);

	}

	/**
	 * Works like bindComponentData, but with rows from filter_product_list for str_search. A new
	 * adapter is set instead of notifying the old one, which still holds the list that
	 * initComponents replaced.
	 */
	public void bindSearchComponentData(String str_search) {

		// Search rows carry the same keys as get_product_list, video and brochure included.
		data_product = ((DelegateApplication) getApplication()).db.filter_product_list(DelegateApplication.ExpoID, stall_id, str_search);
		int records = data_product.size();

		for (int i = 0; i < records; i++) {

			ProductRowItem item = new ProductRowItem(data_product.get(i).get("ProductID"), data_product.get(i).get("Name"),data_product.get(i).get("IconUrl"), data_product.get(i).get("VideoUrl"), data_product.get(i).get("Brochure"));
			rowItems.add(item);

		}

		adapter = new ProductAdapter(this, rowItems);
		list_product.setAdapter(adapter);

	}

	/**
	 * Shows the cached banner if it is already on external storage; otherwise it starts
	 * HTTPDownload, whose progress callback calls this method again once the file has been
	 * written.
	 */
	public void showBanner() {
		DelegateApplication.log(DelegateApplication.BannerURL);
		DelegateApplication.log("Path:" + Environment.getExternalStorageDirectory() + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/"
				+ DelegateApplication.Banner + ".jpg");

		// Path and ExpoID are joined with no separator, so any separator between them has to come
		// from Path itself.
		if (new File(Environment.getExternalStorageDirectory() + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner
				+ ".jpg").exists()) {
			DelegateApplication.log("Found");
			String FileCompletePath = Environment.getExternalStorageDirectory() + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/"
					+ DelegateApplication.Banner + ".jpg";
			try {
				// The whole file is decoded into a bitmap on the UI thread; if the file vanished
				// after the exists check, only a stack trace is printed.
				FileInputStream fi = new FileInputStream(FileCompletePath);
				imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
			}

			catch (FileNotFoundException e) {
				e.printStackTrace();
			}

		}

		else {
			DelegateApplication.log("Not Found");
			HTTPDownload httpp = new HTTPDownload();
			httpp.execute();

		}

	}

	@Override
	public void onBackPressed() {

		// Starts StallList and then finishes, so this activity is not left on the back stack
		// behind it.
		Intent intent = new Intent(ProductList.this, StallList.class);
		startActivity(intent);
		ProductList.this.finish();

	}

	/**
	 * Downloads DelegateApplication.BannerURL to the same path that showBanner checks. The network
	 * and file work runs in doInBackground, and the publishProgress call moves back to the UI
	 * thread, where onProgressUpdate draws the banner.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String> {

		@Override
		protected void onPreExecute() {

		}

		protected String doInBackground(Void... params) {

			// Creates the folder first so the FileOutputStream below can create the jpg inside it.
			if (!(new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path + DelegateApplication.ExpoID).exists())) {
				new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path + DelegateApplication.ExpoID).mkdirs();
			}
			DelegateApplication.log("Pathh:" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + DelegateApplication.Path
					+ DelegateApplication.ExpoID + "/" + DelegateApplication.Banner + ".jpg");
			try {
				String root = Environment.getExternalStorageDirectory().getAbsolutePath();
				FileOutputStream fileOutput = new FileOutputStream(new File(root + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/"
						+ DelegateApplication.Banner + ".jpg"));
				DelegateApplication.log("Pathh:" + root + "/" + DelegateApplication.Path + DelegateApplication.ExpoID + "/" + DelegateApplication.Banner + ".jpg");
				URL url = new URL(DelegateApplication.BannerURL);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				InputStream inputStream = con.getInputStream();

				byte[] buffer = new byte[1024];
				int bufferLength = 0;
				int downloadedSize = 0;

				// read returns -1 at end of stream. A 2500-byte image arrives as 1024, 1024 and
				// 452 bytes, and the running total is logged as 1024, 2048 and then 2500.
				while ((bufferLength = inputStream.read(buffer)) > 0) {

					fileOutput.write(buffer, 0, bufferLength);
					downloadedSize += bufferLength;
					DelegateApplication.log(String.valueOf(downloadedSize));

				}
				fileOutput.close();
			}

			catch (Exception e) {
			}
			// Reached whether the copy finished or threw, so showBanner runs again either way. The
			// jpg exists whenever the FileOutputStream was opened, even if the copy stopped early.
			publishProgress("progress");

			return "";
		}

		/**
		 * Runs on the UI thread, which is why showBanner can set the ImageView here but not from
		 * doInBackground.
		 */
		protected void onProgressUpdate(String... progress) {
			DelegateApplication.log("Complete");
			showBanner();
		}

		protected void onPostExecute(Long result) {
		}

	}

	/**
	 * Adapts a list of ProductRowItem to list_row_product rows, each with four action buttons. It
	 * keeps the list it is given rather than a copy, and one scale animation that every button
	 * plays when clicked.
	 */
	public class ProductAdapter extends BaseAdapter implements OnClickListener {

		int selectcount = 0;
		Context context;
		List<ProductRowItem> rowItems;
		private LayoutInflater inflater = null;
		public ImageLoader imageLoader;
		public Animation animScale;

		public ProductAdapter(Context context, List<ProductRowItem> rowItems) {
			this.context = context;
			this.rowItems = rowItems;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			animScale = AnimationUtils.loadAnimation(context, R.anim.anim_stall_info);

			imageLoader = new ImageLoader(context.getApplicationContext(), "product");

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
			// indexOf finds the first element equal to the item. ProductRowItem does not override
			// equals, so this is the identity index, equal to position unless one instance appears
			// twice.
			return rowItems.indexOf(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			View vi = convertView;

			// every row is inflated fresh; recycled views are not reused
			if (true) {
				vi = inflater.inflate(R.layout.list_row_product, null);
				holder = new ViewHolder();

				holder.product_id = (TextView) vi.findViewById(R.id.product_id);

				holder.txt_product_name = (TextView) vi.findViewById(R.id.txt_product_name);
				holder.txt_video_url = (TextView) vi.findViewById(R.id.txt_video_url);
				holder.txt_brochure_url = (TextView) vi.findViewById(R.id.txt_brochure_url);
				holder.image_product = (ImageView) vi.findViewById(R.id.product_image);
				holder.btn_video = (Button) vi.findViewById(R.id.btn_video);
				holder.btn_brochure = (Button) vi.findViewById(R.id.btn_brochure);
				holder.btn_share = (Button) vi.findViewById(R.id.btn_share);
				holder.btn_contact = (Button) vi.findViewById(R.id.btn_contact);

				vi.setTag(holder);
			}

			else {
				holder = (ViewHolder) vi.getTag();
			}
			// The URLs are written into txt_video_url and txt_brochure_url, and the button
			// listeners below read them back from there, so each listener uses the values of the
			// row it was bound for.
			final ProductRowItem row_pos = rowItems.get(position);

			holder.product_id.setText(row_pos.get_ProductID());
			holder.txt_product_name.setText(row_pos.get_ProductName());
			holder.txt_video_url.setText(row_pos.get_ProductVideoURL());
			holder.txt_brochure_url.setText(row_pos.get_ProductBrochure());
			holder.btn_video.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					v.startAnimation(animScale);
					// A null or empty video URL leaves the text empty, which takes the toast
					// branch. Any non-empty text is parsed as a URI and sent with ACTION_VIEW.
					if(holder.txt_video_url.getText().toString().length()>0) {
					ProductList.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.txt_video_url.getText().toString())));
					}
					else {
						Toast.makeText(ProductList.this, "There is no product video", Toast.LENGTH_SHORT).show();
					}
			}

			});

			holder.btn_brochure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					v.startAnimation(animScale);
					if(holder.txt_brochure_url.getText().toString().length()>0) {
					ProductList.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(holder.txt_brochure_url.getText().toString())));
					}
					else
					{
						Toast.makeText(ProductList.this, "There is no product brochure", Toast.LENGTH_SHORT).show();
					}
				}

			});

			holder.btn_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					v.startAnimation(animScale);
					List<Intent> targetShareIntents = new ArrayList<Intent>();
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					
					shareIntent.setType("text/plain");
					// Lists every activity that accepts a plain-text ACTION_SEND, so the allowed
					// apps can be picked from them; an empty result does nothing.
					List<ResolveInfo> resInfos = getPackageManager().queryIntentActivities(shareIntent, 0);
					if(!resInfos.isEmpty()){
					    System.out.println("Have package");
					    // offer only WhatsApp, Facebook and Gmail as share targets
					    for (ResolveInfo resInfo : resInfos) {
					        String packageName = resInfo.activityInfo.packageName;
					        Log.i("Package Name", packageName);
					        // contains matches substrings, so any package name that includes one
					        // of these strings is kept.
					        if(packageName.contains("com.whatsapp") || packageName.contains("com.facebook.katana") || packageName.contains("com.google.android.gm")){
					            Intent intent = new Intent();
					            intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
					            intent.setAction(Intent.ACTION_SEND);
					            intent.setType("text/plain");
					            intent.putExtra(Intent.EXTRA_TEXT, "Text");
					            intent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
					            intent.setPackage(packageName);
					           targetShareIntents.add(intent);                
					        }
					    }
					    if (!targetShareIntents.isEmpty()) {
					        System.out.println("Have Intent");
					        // The first matching intent becomes the chooser's main target and the
					        // rest go in as EXTRA_INITIAL_INTENTS; with three matches, the chooser
					        // offers all three.
					        Intent chooserIntent = Intent.createChooser(targetShareIntents.remove(0), "Choose app to share");
					        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[]{}));
					        ProductList.this.startActivity(chooserIntent);
					   
					    }
					    else{
					        System.out.println("Do not Have Intent");
					    }
					}
				}

			});

			holder.btn_contact.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					v.startAnimation(animScale);
					// EncoderActivity is opened with no extras, so it receives nothing about this
					// product.
					Intent intent = new Intent(ProductList.this, EncoderActivity.class);
					ProductList.this.startActivity(intent);

				}

			});

			ImageView image = holder.image_product;

			imageLoader.DisplayImage(row_pos.get_ProductIconURL(), image);

			// Each time getView builds the row view, it gets a new click listener.
			vi.setOnClickListener(new OnItemClickListener(position));
			return vi;
		}

		/**
		 * Toasts the text of the clicked row's product_id view, which is the ProductID bound in
		 * getView, e.g. "ID:42".
		 */
		private class OnItemClickListener implements OnClickListener {
			private int mPosition;

			OnItemClickListener(int position) {
				mPosition = position;
			}

			@Override
			public void onClick(View v) {
				TextView txt_product_id = (TextView) v.findViewById(R.id.product_id);

				Toast.makeText(context, "ID:" + txt_product_id.getText(), Toast.LENGTH_SHORT).show();

			}
		}

		/**
		 * Holds the row's views, found once per inflated row; the button listeners capture it to
		 * read the URL texts.
		 */
		public class ViewHolder {
			public TextView product_id;
			public TextView txt_product_name;
			public TextView txt_video_url;
			public TextView txt_brochure_url;
			public ImageView image_product;
			public Button btn_video;
			public Button btn_brochure;
			public Button btn_share;
			public Button btn_contact;
		}

		
		@Override
		public void onClick(View arg0) {
			
			
		}

		
	}

}
