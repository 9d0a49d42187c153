/*
 * Lists the current expo's speakers from the local database, filters them as the user types and
 * can refresh them from the server. initComponents resets rowItems to an empty list, and every
 * bind appends to rowItems, so the search watcher and the sync success dialog call initComponents
 * before rebinding. The sync button starts HTTPSpeaker, which posts the expo ID and keeps the
 * reply in the shared Response field. The reply is handed to the application for insertion on a
 * worker thread, followed by a dialog whose OK rebuilds the list. Tapping a row opens SpeakerTab
 * with that row's ID and name.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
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

public class SpeakerList extends Activity
{	
	/**
	 * Raw rows from the database, one map per speaker with the keys "ID", "Name", "Image" and
	 * "Company"; each bind replaces it.
	 */
	ArrayList<HashMap<String, String>> data_speaker;
	ListView list_speaker;
	ImageView btn_sync,imageView_banner;
	Dialog dialog1,dialog2; 
	ProgressDialog progressDialog;
	/**
	 * Written by doInBackground and read by onProgressUpdate; an empty string marks a failed
	 * request.
	 */
	String Response = "";
	EditText txt_search;
	TextWatcher search_watcher;
	TextView txt_title;
	Context context = this;
	/**
	 * The list the adapter shows; binds only append to it, so it must be reset through
	 * initComponents first.
	 */
	ArrayList<SpeakerRowItem> rowItems;
	SpeakerAdapter adapter;
	ImageLoader imageLoader; 

	@Override 
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);setContentView(R.layout.activity_speakerlist);

		initComponents();
		initComponentListeners();
		bindComponentData();
		
	}
	
	public void initComponents() 
	{
		btn_sync = (ImageView) findViewById(R.id.btn_sync);
		imageView_banner = (ImageView) findViewById(R.id.imageView_banner);
		txt_title = (TextView)findViewById(R.id.title3);
		txt_title.setText("Speaker List");
		DelegateApplication.set_header_font(context, (TextView) findViewById(R.id.title1));
		((DelegateApplication)getApplication()).set_web_view(context, (WebView)findViewById(R.id.web_sponsor)); 
		list_speaker = (ListView) findViewById(R.id.list_speaker);
		data_speaker = new ArrayList<HashMap<String, String>>();
		txt_search = (EditText) findViewById(R.id.speaker_search);
		rowItems = new ArrayList<SpeakerRowItem>();
		
	}

	public void initComponentListeners() 
	{
		btn_sync.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				// The request starts only when the application reports a connection; otherwise an
				// OK dialog says so and nothing is fetched.
				if(((DelegateApplication)getApplication()).isInternetAvailable()==true)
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
		
		// The sync's OK attaches the listeners again, so the previous search watcher goes first.
		txt_search.removeTextChangedListener(search_watcher);
		txt_search.addTextChangedListener(search_watcher = new TextWatcher() { 
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Clearing rowItems first means each keystroke shows only the matches for the
				// whole current text: typing "Ra" after "R" redraws the list for "Ra" instead of
				// adding its matches below those for "R".
				initComponents();
				bindSearchComponentData(String.valueOf(s));
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) 
			{
			}
			@Override
			public void afterTextChanged(Editable s) 
			{
			}
		}); 
		
	}
	
	public void bindComponentData() 
	{
		data_speaker = ((DelegateApplication)getApplication()).db.get_speaker_list(DelegateApplication.ExpoID);
		int count = data_speaker.size();
		for(int i=0;i<count;i++)
		{
			SpeakerRowItem rowItem = new SpeakerRowItem(data_speaker.get(i).get("ID"),
					data_speaker.get(i).get("Name"),
					data_speaker.get(i).get("Image"),
					data_speaker.get(i).get("Company")); 
        rowItems.add(rowItem);
		}
		// A new adapter is built on every bind, so the ListView always reflects the current
		// rowItems.
		adapter = new SpeakerAdapter(this, rowItems);
		list_speaker.setAdapter(adapter);
	}
	
	public void bindSearchComponentData(String str_search) 
	{
		// Uses the same row mapping as bindComponentData, but takes the rows from the database
		// filter for str_search within the current expo; an empty result leaves the list empty.
		data_speaker = ((DelegateApplication)getApplication()).db.filter_speaker_list(DelegateApplication.ExpoID,str_search);
		int count = data_speaker.size();
		for(int i=0;i<count;i++)
		{
			SpeakerRowItem rowItem = new SpeakerRowItem(data_speaker.get(i).get("ID"),
					data_speaker.get(i).get("Name"),
					data_speaker.get(i).get("Image"),
					data_speaker.get(i).get("Company")); 
        rowItems.add(rowItem);
		}
		adapter = new SpeakerAdapter(this, rowItems);
		list_speaker.setAdapter(adapter);
	}

	public void show__dialog(String str_dialog)
	{
		// Builds a fresh dialog from the dialog_ok layout on each call and keeps it in dialog1 so
		// the OK listener can dismiss it; back closes it, but a touch outside does not.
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
			public void onClick(View arg0) {
				dialog1.dismiss();
			}
		});
	}
	
	public void show_success_dialog(String str_dialog)
	{
		// The same dialog as show__dialog, but kept in dialog2, and its OK also reloads the list.
		dialog2 = new Dialog(context);
		dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog2.setContentView(R.layout.dialog_ok);
		dialog2.show();
		dialog2.setCancelable(true);
		dialog2.setCanceledOnTouchOutside(false);
		TextView text = (TextView) dialog2.findViewById(R.id.txt_ok);
		text.setText(str_dialog);
		DelegateApplication.set_dialog_header_font(context, (Button) dialog2.findViewById(R.id.no_btn));
		Button btn_ok  = (Button) dialog2.findViewById(R.id.btn_ok);
		btn_ok.setText("OK");
		btn_ok.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View arg0) {
				dialog2.dismiss();
				// Re-running the full setup clears rowItems, attaches the listeners again and
				// reads the freshly synced rows.
				initComponents();
				initComponentListeners();
				bindComponentData();
			}
		});
	}

	@Override
	public void onBackPressed()
	{
		// Back always opens MainPage and finishes this activity.
		Intent i= new Intent(this,MainPage.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Posts the expo ID to the speaker URL off the UI thread and reports the outcome through
	 * onProgressUpdate, which runs on the UI thread.
	 */
	class HTTPSpeaker extends AsyncTask<Void, String, String> 
	{
		
		@Override 
		protected void onPreExecute() 
		{
			progressDialog = ProgressDialog.show(SpeakerList.this, "","Please wait.......");
		}
		@Override
		protected String doInBackground(Void... params) 
		{
			Log.e("tag", "1");
			
			HttpClient mClient = new DefaultHttpClient();
			Response = "";
			Log.e("tag", "2");
			HttpPost httppost = new HttpPost( DelegateApplication.url_speaker); 
			Log.e("tag", "3");
			ResponseHandler<String> ResponseHandler = new BasicResponseHandler();
			Log.e("tag", "4"); 
			// The request body is a single URL-encoded form field, ExpoID, set to the current
			// expo's ID.
			BasicNameValuePair NameAndValue1 = new BasicNameValuePair("ExpoID",DelegateApplication.ExpoID);
			ArrayList<NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(NameAndValue1);
			System.out.println(SendingData);
			Log.e("tag", "5");
			
			try 
			{
				UrlEncodedFormEntity EntityToSend = new UrlEncodedFormEntity(SendingData);
				Log.e("tag", "6");
				httppost.setEntity(EntityToSend);
				Log.e("tag", "7");
				// BasicResponseHandler returns the body for a 2xx status and throws for other
				// statuses. A 404 reply therefore lands in the ClientProtocolException branch and
				// leaves Response as "".
				Response = mClient.execute(httppost, ResponseHandler);
			} 
			catch (ClientProtocolException e) 
			{
				Log.e("tag", "8");
			} 
			catch (IOException e) 
			{
				Log.e("tag", "9");
			}	    								
			// Progress is published on every path, including after an exception, so
			// onProgressUpdate always chooses between the success and failure dialogs.
			publishProgress("progress");
			return "";
		}
		@Override 
		protected void onProgressUpdate(String... progress)
		{
			// A non-empty reply is stored by a new thread so the UI thread is not blocked. The
			// success dialog is then posted back with runOnUiThread, because views may only be
			// shown from the UI thread.
			if (Response.length()>0)
			{
				DelegateApplication.log(Response); 
				new Thread(new Runnable() 
				{
					@Override
					public void run() 
					{
						((DelegateApplication)getApplication()).insert_speaker_detail(Response,DelegateApplication.ExpoID);
						if(progressDialog != null)
						{
							progressDialog.dismiss();
						}
						runOnUiThread(new Runnable()
						{ 
							@Override
							public void run() {
								show_success_dialog("Data synchronized successfully");
								
							}
						});
					}
				}).start();			
			}
			else 
			{		
				// Any empty reply, whether from a network error or a non-2xx status, closes the
				// progress dialog and reports a connection problem.
				progressDialog.dismiss();
				show__dialog("Internet connection problem");// Internet connection problem				
			} 
		}

		protected void onPostExecute(Long result) 
		{
			
		}
	}
	
	/**
	 * Turns rowItems into list_row_speaker rows: fills in the ID, name and company text, loads the
	 * image through its own ImageLoader and attaches a click listener to each row.
	 */
	public class SpeakerAdapter extends BaseAdapter implements OnClickListener{
	    int selectcount=0;
	    private LayoutInflater inflater=null;
	    Context context;
	    List<SpeakerRowItem> rowItems;
	    public ImageLoader imageLoader;
	    Animation animTranslate,animAlpha,animScale,animRotate;



	    public SpeakerAdapter(Context context, List<SpeakerRowItem> rowItems) 
	    {
	    	 this.context = context;
		     this.rowItems = rowItems;
		     inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		     imageLoader=new ImageLoader(this.context.getApplicationContext(),"speaker");	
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
	        // SpeakerRowItem does not override equals, so indexOf finds this same object, and the
	        // id equals the position unless that instance also appears earlier in the list.
	        return rowItems.indexOf(getItem(position));
	    }
	  
		@Override
		public void onClick(View arg0)
		{
			
		}
	    
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View vi=convertView;
			ViewHolder holder;
			// Rows are never recycled; each one is inflated anew.
			if(0 == 0)
			{
				vi = inflater.inflate(R.layout.list_row_speaker, null);
	            
	            holder = new ViewHolder();
	           	
	            holder.txt_speaker_id = (TextView)vi.findViewById(R.id.txt_speaker_id);
	            holder.txt_speaker_name = (TextView)vi.findViewById(R.id.txt_speaker_name);
	            holder.txt_speaker_company = (TextView)vi.findViewById(R.id.txt_speaker_company);
	            holder.speaker_image = (ImageView)vi.findViewById(R.id.speaker_image);
	            
	            vi.setTag(holder);
			}
			else
			{
				holder=(ViewHolder)vi.getTag();
			}
			
			SpeakerRowItem row_pos = rowItems.get(position);
			
			holder.txt_speaker_id.setText(row_pos.getSpeaker_ID());
			holder.txt_speaker_name.setText(row_pos.getSpeaker_Name());
			holder.txt_speaker_company.setText(row_pos.getSpeaker_Company());
			ImageView image=holder.speaker_image;
			DelegateApplication.log("ImageName:"+row_pos.getSpeaker_Image());
			// An empty image name skips loading, so the image view keeps its layout default; a
			// null name would throw here.
			if(row_pos.getSpeaker_Image().length()>0)
			{
				imageLoader.DisplayImage(row_pos.getSpeaker_Image(),image);
			}
			
			
			vi.setOnClickListener(new OnItemClickListener(position));
			
	        return vi;
		}
		   
		public class  ViewHolder
		{
			public TextView txt_speaker_id;    
		    public TextView txt_speaker_name;
		    public TextView txt_speaker_company;
		    public ImageView speaker_image;
		}
		
		/**
		 * Opens SpeakerTab for the tapped row, reading the ID and name back from the row's text
		 * views instead of using mPosition.
		 */
		private class OnItemClickListener  implements OnClickListener{           
			private int mPosition;

			OnItemClickListener(int position){
				 mPosition = position;
			}

			@Override
			public void onClick(View v) 
			{	
				TextView txt_speaker_id = (TextView)v.findViewById(R.id.txt_speaker_id);	
				TextView	txt_speaker_name = (TextView)v.findViewById(R.id.txt_speaker_name);
				
				Intent i = new Intent(SpeakerList.this, SpeakerTab.class);
				i.putExtra("ID", txt_speaker_id.getText());
				i.putExtra("Name", txt_speaker_name.getText());
				startActivity(i);
				SpeakerList.this.finish();
			
			
			}
		}   	     
	}   
}
