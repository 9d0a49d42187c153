/*
 * Shows an event programme as one tab per date, each listing that date's events from the
 * application's database, above a banner image cached on external storage. onCreate builds the
 * tabs, then calls showBanner, which decodes the cached file or starts HTTPDownload; that task
 * fetches the file off the UI thread and calls showBanner again after success. Each tab gets its
 * own ProgrammeAdapter over ProgramRowItem objects, and a tapped row sends the event's ID, type
 * and title to SessionList and closes this screen.
 */
package arai.expoapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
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

/**
 * Activity listing programme events, one tab per date from the local database. The selected tab's
 * label is kept in Date; a tapped event row opens its sessions.
 */
public class ProgramList_old_new extends Activity {
	
	TextView txt_title;
	TabHost tabs;
	/**
	 * Label of the currently selected tab, which is one of the date strings. It is updated on
	 * every tab change.
	 */
	String Date=""; 
	
	Context context=this;
	/**
	 * Reassigned each time a tab's content is built, so adapter, data_programme and rowItems refer
	 * only to the most recently built tab.
	 */
	ProgrammeAdapter adapter;
	ImageView imageView_banner;
	ArrayList<HashMap<String, String>> data_programme;
	ArrayList<ProgramRowItem> rowItems;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_programmelist);
		
		initComponents();
		initComponentListeners();
		bindComponentData();
		// showBanner must come after initComponents, because it draws into imageView_banner, which
		// initComponents looks up.
		showBanner();
	}
	public void initComponents()
	{
		txt_title=(TextView)findViewById(R.id.txt_title);
		txt_title.setText("Programme List");
	
		imageView_banner=(ImageView)findViewById(R.id.imageView_banner);
		
		rowItems = new ArrayList<ProgramRowItem>();
		
		// Each date string becomes one tab, used as both its tag and its label, so the label later
		// read back into Date is that date string.
		String[] date_array=((DelegateApplication)getApplication()).db.get_programme_dates(DelegateApplication.ExpoID);
		tabs=(TabHost)findViewById(R.id.tabhost);
		data_programme=new ArrayList<HashMap<String,String>>();
		tabs.setup();
		
		for(int i=0, count=date_array.length;i<count;i++)
		{ 
			TabSpec spec=tabs.newTabSpec(date_array[i]);
			// Copied to a final local because the anonymous factory below cannot capture the
			// changing loop index, so each factory keeps its own date.
			final String txt_date=date_array[i];
			spec.setContent(new TabContentFactory() {
				// Builds the tab's view on demand; the tag argument is ignored and the captured
				// date chooses which schedule rows are loaded.
				public View createTabContent(String tag) {
						
						View fragView = getLayoutInflater().inflate( R.layout.programme_tab_content, null, 
		                 false);
						ListView list_programme = (ListView) fragView.findViewById(R.id.list_programme);
						
						// Each map is read through the keys EventID, Title, Time and Type, copied
						// into the row item below; a missing key leaves null in that field.
						data_programme=((DelegateApplication)getApplication()).db.get_schedule_list(txt_date,DelegateApplication.ExpoID);
						// each tab gets its own list so dates do not mix
						rowItems = new ArrayList<ProgramRowItem>();
						int records=data_programme.size();
						for(int i=0;i< records;i++)
						{
							ProgramRowItem item = new ProgramRowItem(data_programme.get(i).get("EventID"),data_programme.get(i).get("Title"),data_programme.get(i).get("Time"),data_programme.get(i).get("Type"));
							rowItems.add(item);
						}
						// The list and its click listeners read the adapter's own list, so a later
						// reassignment of rowItems for another tab leaves this tab's rows intact.
						adapter = new ProgrammeAdapter(context, rowItems);
						list_programme.setAdapter(adapter);
						int[] to = new int[] { R.id.txt_event_id, R.id.txt_schedule_title,R.id.txt_schedule_time };
		                return fragView;
	            }	  
	        });
			spec.setIndicator(date_array[i]);
			tabs.addTab(spec);
			// The listener is registered after addTab, so the selection TabHost makes when the
			// first tab is added is not reported here; the block after the loop covers that tab.
			tabs.setOnTabChangedListener(new OnTabChangeListener() {
	            

				public void onTabChanged(String tabId) {
					// Clears bold from every tab label first, then bolds the selected one, so
					// exactly one label is bold after each change.
					for(int i=0;i<tabs.getTabWidget().getChildCount();i++)
					{
						TextView txtTitle = (TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);                            
						txtTitle.setTypeface(null, Typeface.NORMAL);
					}
					TextView txtTitle = (TextView) tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).findViewById(android.R.id.title);
					txtTitle.setTypeface(null, Typeface.BOLD);
					// The label text equals the date given to setIndicator, so Date becomes the
					// selected date string.
					Date=txtTitle.getText().toString();
				}
			});
		}
		// Apply the same styling to the tab shown at start, so Date is set before any tab change.
		// With no dates there is no tab, and nothing to style.
		for(int i=0;i<tabs.getTabWidget().getChildCount();i++)
		{ 
			TextView txtTitle = (TextView) tabs.getTabWidget().getChildAt(i).findViewById(android.R.id.title);                            
		    txtTitle.setTypeface(null, Typeface.NORMAL);
		}
		if (tabs.getCurrentTab() >= 0) {
		TextView txtTitle = (TextView) tabs.getTabWidget().getChildAt(tabs.getCurrentTab()).findViewById(android.R.id.title);
		txtTitle.setTypeface(null, Typeface.BOLD);
		Date=txtTitle.getText().toString();
		}
		
	}
	public void initComponentListeners()
	{
		
	}
	public void bindComponentData()
	{
		
	}
	/**
	 * Shows the cached banner from external storage. If the file is absent, it is downloaded in
	 * the background and that task calls this method again once it succeeds.
	 */
	public void showBanner()
	{
		DelegateApplication.log(DelegateApplication.BannerURL);
		
		DelegateApplication.log("Path:"+Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");

		// The path joins the external storage root, then Path and ExpoID with no separator between
		// them, then the Banner name plus .jpg; HTTPDownload writes to the same path.
		if(new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").exists())
		{
			
			DelegateApplication.log("Found");
			String fileName=Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";
			try {
				FileInputStream fi= new  FileInputStream(fileName);
				imageView_banner.setImageBitmap(BitmapFactory.decodeStream(fi));
				fi.close();
				
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		else
		{
			DelegateApplication.log("Not Found");
				HTTPDownload HTTPDownload=new HTTPDownload();
				// The task runs on a background thread; this method returns at once and the banner
				// appears only when the task reports success.
				HTTPDownload.execute();
			
			
		}
	}
	/**
	 * Opens MainPage as a new activity and finishes this one instead of letting the default back
	 * behaviour pop to the previous screen.
	 */
	public void onBackPressed()
	{
		Intent intent= new Intent(this,MainPage.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Downloads the banner from BannerURL into the cache path; it takes no input, publishes one
	 * String progress value on success and returns an empty string in every case.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String> {
        
        @Override
        protected void onPreExecute(){
            
        }
        
        
        @Override
        protected String doInBackground(Void... params) {
            // The per-expo directory is created first, since FileOutputStream does not create
            // missing parent directories.
            if (!new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).exists()) {
            	new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID).mkdirs();
            }
            DelegateApplication.log("Pathh:"+Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
            try {
            	String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                
            	// Opening the output creates the file before any network traffic; a failed transfer
            	// deletes it again.
            	FileOutputStream fileOutput=new FileOutputStream(new File(SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
                DelegateApplication.log("Pathh:"+SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
	           
                URL url = new URL(DelegateApplication.BannerURL);
                
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

	            InputStream inputStream = con.getInputStream();
	            //Read byte to buffer
	            byte[] buffer = new byte[1024];
	            int byteCount = 0;
	            int sum=0;
	            // read returns -1 at end of stream; each pass copies at most 1024 bytes and sum is
	            // the running total that is logged, for instance 1024, 2048, then 2500 for a
	            // 2500-byte banner read in full chunks.
	            while ((byteCount = inputStream.read(buffer)) > 0) {
	                fileOutput.write(buffer, 0, byteCount);
	                sum+=byteCount;
	                DelegateApplication.log(String.valueOf(sum));
	            }
	             
	            //Close the output file after the download
	            
	            fileOutput.close();            
	            
	        } catch (Exception e) {
	        	// A failed download keeps no empty or partial banner and starts no other one.
	        	new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg").delete();
	        	return "";
	        }
            
            
            // Reported only after the download succeeded. onProgressUpdate runs on the UI
            // thread, which is why the banner is reloaded there rather than here.
            publishProgress("progress");
            return "";
        }
 
        @Override
        protected void onProgressUpdate(String...progress) {
            DelegateApplication.log("Complete");
            // Reloads from the file just written; because it now exists, showBanner decodes it
            // instead of starting another download.
            showBanner();
        }
 
        protected void onPostExecute(Long result) {
           
        }
    }

	/***************************************************************************************************
	* ProgrammeAdapter
	***************************************************************************************************/
	public class ProgrammeAdapter extends BaseAdapter implements OnClickListener {
		
		private LayoutInflater inflater = null;
		Context context;
		int selectcount = 0;
		List<ProgramRowItem> rowItems;
	
		public ProgrammeAdapter(Context context, List<ProgramRowItem> rowItems) {
			this.context = context;
			this.rowItems = rowItems;
			inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	
		public int getCount() {
			return rowItems.size();
		}
		
		public Object getItem(int position) {
			return rowItems.get(position);
		}
	
		/**
		 * ProgramRowItem does not override equals, so indexOf matches by identity and returns
		 * position unless the same item object also appears earlier in the list.
		 */
		public long getItemId(int position) {
			return rowItems.indexOf(getItem(position));
		}
		public class ViewHolder
		{  
			public TextView txt_event_id;
			public TextView txt_schedule_title;  
			public TextView txt_schedule_time;
			
		}  
	
		/**
		 * Recycled rows reuse the ViewHolder stored as the view's tag, so findViewById runs only
		 * when a row is first inflated.
		 */
		@SuppressLint("InflateParams") public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
	        ViewHolder holder;
	
			if (convertView == null)
			{
				vi = inflater.inflate(R.layout.list_row_session, null);
				
				holder = new ViewHolder();
				
				holder.txt_event_id = (TextView) vi.findViewById(R.id.txt_event_id);
				holder.txt_schedule_title = (TextView) vi.findViewById(R.id.txt_schedule_title);  
				holder.txt_schedule_time = (TextView) vi.findViewById(R.id.txt_schedule_time);
				
				vi.setTag(holder);
			}
			else
			{
                holder = (ViewHolder) vi.getTag();
			}
	
			ProgramRowItem row_pos = rowItems.get(position);
	        
	        holder.txt_event_id.setText(row_pos.get_event_id());
			holder.txt_schedule_title.setText(row_pos.get_title());
			holder.txt_schedule_time.setText(row_pos.get_time());
			
			// A fresh listener is set on every bind because recycled views move between positions;
			// keeping the old one would open the wrong event.
			vi.setOnClickListener(new OnItemClickListener(position));
			
			return vi;
		}
	
		public void onClick(View v) {
			
		}
		
		/**
		 * Keeps the row position from bind time and looks the item up in this adapter's list when
		 * tapped.
		 */
		private class OnItemClickListener  implements OnClickListener {          
	        private int mPosition;
	
	        OnItemClickListener(int position){
	            mPosition = position;
	        }
	
	        public void onClick(View v) {
	        	// SessionList reads the event, its type and its title, taken from the tapped row's item.
	        	ProgramRowItem item=rowItems.get(mPosition);
				Intent intent=new Intent(ProgramList_old_new.this,SessionList.class);
				intent.putExtra("EventID", item.get_event_id());
				intent.putExtra("Type", item.get_type());
				intent.putExtra("Title", item.get_title());
				startActivity(intent);
				// finish() closes the programme list, so leaving SessionList does not lead back to
				// it through the back stack.
				finish();
	        }   
	    }
		
	}
	
}
