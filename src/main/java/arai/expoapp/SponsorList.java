/*
 * Shows the current expo's sponsors from the local database as a list of name, link and logo, and
 * lets the user download them again. onCreate runs initComponents, initComponentsListners and
 * bindComponentData in that order, and the same three run again when the success dialog is
 * confirmed, so the list is rebuilt from the refreshed database. The sync button posts the expo id
 * in the background and stores a non-empty reply through the application before showing a
 * confirmation. An empty reply shows an error dialog instead. Tapping a row opens its link in a
 * browser.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import android.widget.Toast;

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

public class SponsorList extends Activity {
	
	/*************** MAIN comoponents *********************/
	Context context = this;
	ListView list_sponsor;
	ImageLoader imageLoader; 
	TextView txt_title;
	ImageView btn_sync,imageView_banner; 
	Dialog dialog1,dialog2;
	/*************  Variables for  sponsorlist  **************/
	ArrayList<HashMap<String, String>> data_sponsor;
	ArrayList<SponsorRowItem> rowItems;
	SponsorAdapter adapter;
	/************ Variables for sync data ***************/	
	String Response="";
	// Progress Dialog	    
	ProgressDialog progressDialog; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sponsorlist);
		initComponents();
		initComponentsListners();
		bindComponentData();
	}
	
	/**Initialize all components*/
	public void initComponents(){
		// Both lists are replaced here with new empty ones. Because of this, a second pass after a
		// sync starts from nothing; calling bindComponentData without this first would add every
		// database row again after the old ones.
		btn_sync=(ImageView)findViewById(R.id.btn_sync);
		imageView_banner=(ImageView)findViewById(R.id.imageView_banner);
		list_sponsor = (ListView) findViewById(R.id.list_sponsor);
		data_sponsor= new ArrayList<HashMap<String, String>>();	
		rowItems = new ArrayList<SponsorRowItem>();	
		txt_title=(TextView)findViewById(R.id.title3);
		txt_title.setText("Sponsor List");
		DelegateApplication.set_header_font(context,(TextView)findViewById(R.id.title1));
		((DelegateApplication) getApplication()).set_web_view(context,(WebView)findViewById(R.id.web_sponsor));
	}
	
	/**Insert all components Listners*/
	public void initComponentsListners(){
		btn_sync.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {	
				if(((DelegateApplication) getApplication()).isInternetAvailable()) {
					HTTPSponsor hTTPSponsor = new HTTPSponsor();
					hTTPSponsor.execute();
				} else{
					show__dialog("No internet connection");
				}
			} 
		});	
	}
	
	
	/**Bind data to all components*/
	public void  bindComponentData(){
		// Keys of each database row map, in the order SponsorRowItem's constructor takes them:
		// name, web link, logo link.
		String[] From1={"Name","Link","Logo"};	
		// An empty result leaves the loop below idle and the list shows no rows.
		data_sponsor=((DelegateApplication) getApplication()).db.get_sponsor_list(DelegateApplication.ExpoID);
		int records=data_sponsor.size();	
		for (int i = 0; i < records; i++) {			
			SponsorRowItem item = new SponsorRowItem(data_sponsor.get(i).get(From1[0]),data_sponsor.get(i).get(From1[1]),data_sponsor.get(i).get(From1[2]));		                  
			rowItems.add(item);
		}
		// A new adapter is built on every bind, so after a sync the ListView drops the old adapter
		// and its image loader.
		adapter = new SponsorAdapter(this, rowItems);
		list_sponsor.setAdapter(adapter);
	}
	
	/**** Dialog ***********/
	public void show__dialog(String str_dialog){
		// Each call builds a new dialog and stores it in dialog1, so the OK handler dismisses the
		// most recent one.
		dialog1 = new Dialog(context);	
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		dialog1.setContentView(R.layout.dialog_ok);
		dialog1.show();
		// Back closes the dialog, but a touch outside it does not.
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(false);
		TextView text = (TextView)dialog1.findViewById(R.id.txt_ok);	
		text.setText(str_dialog);
		DelegateApplication.set_dialog_header_font(context,(Button)dialog1.findViewById(R.id.no_btn));
		Button btn_cancel = (Button)dialog1.findViewById(R.id.btn_ok);
		btn_cancel.setText("OK");
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
	}
	
	/**** Success Dialog ***********/
	public void show_success_dialog(String str_dialog){
		// Same layout as show__dialog, but OK also reloads the screen, which is how synced data
		// reaches the list.
		dialog2 = new Dialog(context);	
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);			
		dialog2.setContentView(R.layout.dialog_ok);
		dialog2.show();
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
		TextView text = (TextView)dialog2.findViewById(R.id.txt_ok);	
		text.setText(str_dialog);
		DelegateApplication.set_dialog_header_font(context,(Button)dialog2.findViewById(R.id.no_btn));
		Button btn_ok = (Button)dialog2.findViewById(R.id.btn_ok);
		btn_ok.setText("OK");
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog2.dismiss();	
				/**Initialize all components*/
				initComponents();	
				/**Insert all components Listners*/
				initComponentsListners();
				/**Bind data to all components*/
				bindComponentData();		
			}
		});
	}
	
	/**********Sponsor adapter defined to customise the listview*******************/
	public class SponsorAdapter extends BaseAdapter implements View.OnClickListener{			
		 
		Context context;		 
		List<SponsorRowItem> rowItems;
		int selectcount = 0;
		public Animation animScale;
		public ImageLoader imageLoader; 
		private LayoutInflater inflater=null;
		public SponsorAdapter(Context context, List<SponsorRowItem> rowItems) {
			this.context = context;
			this.rowItems = rowItems;
			this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			animScale=AnimationUtils.loadAnimation(context, R.anim.anim_stall_info);
			imageLoader=new ImageLoader(this.context.getApplicationContext(),"sponsor");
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
			// indexOf finds the first element equal to the item at this position. SponsorRowItem
			// does not override equals, so this is that same position unless the same object also
			// appears earlier in the list.
			return rowItems.indexOf(getItem(position));
		}
		
		public class ViewHolder {
			public TextView txt_sponsor_name ,txt_link;
			public ImageView sponsor_logo;
		}
		

		public View getView(int position, View convertView, ViewGroup parent)  {
		    View vi = convertView; 
		    ViewHolder holder;
			
		    // A row is inflated and its child views looked up only when the list has no recycled
		    // view to offer; recycled rows reuse the ViewHolder kept in their tag.
		    if (convertView == null) {  		    	
		        vi = inflater.inflate(R.layout.list_row_sponsor, null);    
		        holder = new ViewHolder();
		        holder.txt_sponsor_name = (TextView) vi.findViewById(R.id.txt_sponsor_name);
		        holder.txt_link = (TextView) vi.findViewById(R.id.txt_link);		        
		        holder.sponsor_logo = (ImageView) vi.findViewById(R.id.sponsor_logo);
		        vi.setTag(holder);
		    } else
		        holder = (ViewHolder) vi.getTag();
		    final SponsorRowItem row_pos = rowItems.get(position);              
		    holder.txt_sponsor_name.setText(row_pos.get_SponsorName());	
		    holder.txt_link.setText(row_pos.get_WebLink());	
		    ImageView image = (ImageView) holder.sponsor_logo;	
			DelegateApplication.log(row_pos.get_LogoLink());
		    // The logo is loaded from its link by ImageLoader into the reused ImageView, so a
		    // recycled row gets the new row's logo.
		    imageLoader.DisplayImage(row_pos.get_LogoLink(), image);	
		    /*************** on click listners*/
		    vi.setOnClickListener(new OnItemClickListener(position));
		    return vi;
		}
		
			@Override
			public void onClick(View arg0) {
				
		}
		
		private class OnItemClickListener implements View.OnClickListener {
			private int mPosition;
		 
	        OnItemClickListener(int position){
	        	mPosition = position;
	        }
		
			@Override
			public void onClick(View v) {
				// The link is read back from the tapped row's TextView, which getView filled from
				// this row's item.
				TextView txt_link = (TextView) v.findViewById(R.id.txt_link);
				// An empty link does nothing. Any other text is parsed as a URI, a bare domain as a
				// web address, and opened with ACTION_VIEW; a link that no app opens is said so.
				if(txt_link.getText().length()>0){
					String link = txt_link.getText().toString();
					Intent browserIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(Uri.parse(link).getScheme() == null ? "http://" + link : link));
					try {
						startActivity(browserIntent);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, "No app can open " + link, Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		}
	}
	
	@Override
	public void onBackPressed(){
		// Back always starts MainPage and closes this screen, rather than only returning to
		// whatever screen was below it.
		Intent intent =new Intent(this, MainPage.class);
		startActivity(intent);		
		finish();	
	}
	
	/*************** HTTP sync starts from here *************************/
	class HTTPSponsor extends AsyncTask<Void, String, String>{

		@Override
		protected void onPreExecute() {
			// The dialog stays up until onProgressUpdate dismisses it on either branch.
			progressDialog = ProgressDialog.show(SponsorList.this,"","Please wait.......");			
		}

		@Override
		protected String doInBackground(Void... params) {
			Log.e("tag", "1");
			HttpClient mClient = new DefaultHttpClient();
			// Cleared first so text left from an earlier sync cannot pass for success when this
			// request fails.
			Response="";
			Log.e("tag", "2");
			HttpPost httppost = new HttpPost(DelegateApplication.url_sponsor);
			Log.e("tag", "3");
			ResponseHandler<String> ResponseHandler1 = new BasicResponseHandler();
			Log.e("tag", "4");
			/*******************Post:1****************/
			BasicNameValuePair NameAndValue1 = new BasicNameValuePair("ExpoID",DelegateApplication.ExpoID);
			ArrayList<NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(NameAndValue1);
			System.out.println(SendingData);
			Log.e("tag", "5");
			try{
			  UrlEncodedFormEntity EntityToSend=new UrlEncodedFormEntity(SendingData);
			  Log.e("tag", "6");
		      httppost.setEntity(EntityToSend);  
		      Log.e("tag", "7");
			  // BasicResponseHandler returns the body only for a status below 300 and otherwise
			  // throws HttpResponseException, an IOException. That and any network error are
			  // caught, leaving Response empty.
			  Response =mClient.execute(httppost, ResponseHandler1);
			}catch(ClientProtocolException e){
			}catch(IOException e){
		     }
			// Hands control to onProgressUpdate on the UI thread, where the result is acted on.
			publishProgress("progress");
			return "";
		}
	
		protected void onProgressUpdate(String... progress) {
			// A connection failure, an error status and an empty body all arrive here as an empty
			// Response and get the same error dialog.
			if(Response.length()>0){			
			DelegateApplication.log(Response);
			// The database insert runs on its own thread so it does not hold the UI thread; the
			// success dialog is then posted back with runOnUiThread, because dialogs must be shown
			// from the UI thread.
			new Thread(new Runnable() {	
				@Override
				public void run() {
					((DelegateApplication) getApplication()).insert_sponsor_detail(Response,DelegateApplication.ExpoID);
					if (progressDialog != null) {
				            progressDialog.dismiss();
				        }		
					runOnUiThread(new Runnable() {
					public void run() {
							show_success_dialog("Data synchronized successfully");
					     }
					});	
				}
			}).start();		
			}else{
			progressDialog.dismiss();
			/************* Internet connection problem ***************/
			show__dialog("Internet connection problem");			
			}
		}
		
		protected void onPostExecute(Long result){}
		
	}
	

}
