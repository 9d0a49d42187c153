/*
 * Shows one schedule's sessions as a list read from the application's database, filters it live
 * from a search box, and opens a detail screen when a session row is tapped. onCreate reads the
 * schedule ID, type and title from the launching Intent, binds the views, attaches the search
 * listener, then fills rowItems from get_session_list and hands them to SessionAdapter. Each
 * change to the search text rebuilds rowItems from filter_session_list. showBanner loads a cached
 * banner JPEG from external storage or, when it is absent, runs HTTPDownload, whose progress
 * callback calls showBanner again. Rows flagged "E" are drawn as headings without speaker fields.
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public class SessionList extends Activity
{
	/**
	 * Date and Time start empty and are only read when building ProgrammeDetail extras;
	 * getIntentData fills EventID, Type and Title.
	 */
	String
		Date="",
		Time="",
		EventID="",
		Type="",
		Title="";
	Context context=this;
	TextView
		txt_title;
	EditText 
		txt_search;
	ImageView
		imageView_banner;
	
	ImageLoader imageLoader ;
	
	ArrayList<SessionRowItem> rowItems;
	ArrayList<HashMap<String, String>> data_topic;
	SessionAdapter adapter;
	ListView list_topic;
		
	/**
	 * The order matters: Title must be read before initComponents puts it in the header,
	 * txt_search must exist before its listener is attached, and rowItems and list_topic must
	 * exist before bindComponentData fills them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sessionlist);
		
		getIntentData();
		initComponents();
		initComponentsListeners();
		bindComponentData();
	}
	
	/**
	 * getStringExtra yields null for a missing extra, so a launch without these keys leaves
	 * EventID, Type and Title null rather than at their empty defaults.
	 */
	public void getIntentData()
	{
		Intent extras=getIntent();
		EventID=extras.getStringExtra("EventID");
		Type=extras.getStringExtra("Type");
		Title=extras.getStringExtra("Title");
	}
	
	/**
	 * Besides binding views, this creates fresh empty rowItems and data_topic lists, which is what
	 * clears the list before each search re-query.
	 */
	public void initComponents()
	{
		imageView_banner=(ImageView)findViewById(R.id.imageView_banner);
		txt_title=(TextView)findViewById(R.id.title3);
		txt_title.setText(Title);
		rowItems=new ArrayList<SessionRowItem>();
		list_topic=(ListView)findViewById(R.id.list_topic_list);
		data_topic=new ArrayList<HashMap<String,String>>();
		DelegateApplication.set_header_font(context,(TextView)findViewById(R.id.title1));
		((DelegateApplication)getApplication()).set_web_view(context,(WebView)findViewById(R.id.web_sponsor));
		txt_search=(EditText)findViewById(R.id.session_search);
	}
	
	public void initComponentsListeners()
	{
		txt_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) 
			{
				// Calling initComponents first swaps in a new empty rowItems, so the filtered
				// results replace the previous rows instead of being appended; it also re-binds
				// the views and re-runs the header font and web-view setup on every change.
				initComponents();
				bindSearchComponentData(String.valueOf(s));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after){}
			
			@Override
			public void afterTextChanged(Editable s){}
		});
	}
	
	/**
	 * Copies each database row map into a SessionRowItem, reading the keys EventID, Topic, Time,
	 * Location, Flag, SpeakerID and SpeakerName in the constructor's parameter order, then
	 * installs a new adapter over rowItems; an empty result gives an empty list.
	 */
	public void bindComponentData()
	{
		data_topic=((DelegateApplication)getApplication()).db.get_session_list(EventID,DelegateApplication.ExpoID,Type);
		int records=data_topic.size();
		for(int i=0;i<records;i++)
		{
			SessionRowItem item=new SessionRowItem(data_topic.get(i).get("EventID"),data_topic.get(i).get("Topic"),data_topic.get(i).get("Time"),data_topic.get(i).get("Location"),data_topic.get(i).get("Flag"),data_topic.get(i).get("SpeakerID"),data_topic.get(i).get("SpeakerName"));
			rowItems.add(item);
		}
		adapter=new SessionAdapter(context, rowItems);
		list_topic.setAdapter(adapter);
	}
	
	/**
	 * Same copy as bindComponentData but fed by filter_session_list with the search text; it
	 * appends to whatever rowItems holds, so the caller must reset the list first.
	 */
	public void bindSearchComponentData(String str_search)
	{
		data_topic=((DelegateApplication)getApplication()).db.filter_session_list(EventID,DelegateApplication.ExpoID,Type,str_search);
		int records=data_topic.size();
		for(int i=0;i<records;i++)
		{
			SessionRowItem item=new SessionRowItem(data_topic.get(i).get("EventID"),data_topic.get(i).get("Topic"),data_topic.get(i).get("Time"),data_topic.get(i).get("Location"),data_topic.get(i).get("Flag"),data_topic.get(i).get("SpeakerID"),data_topic.get(i).get("SpeakerName"));
			rowItems.add(item);
		}
		adapter=new SessionAdapter(context, rowItems);
		list_topic.setAdapter(adapter);
	}
	
	/**
	 * Decodes the banner from a file under external storage named from Path, ExpoID and Banner
	 * plus ".jpg"; when the file is missing it starts HTTPDownload, whose onProgressUpdate calls
	 * back here so the newly written file gets shown.
	 */
	public void showBanner()
	{
		DelegateApplication.log(DelegateApplication.BannerURL);
		
		DelegateApplication.log("Path:"+ Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		
		File bannerFile = new File(Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
		if(bannerFile.exists())
		{
			DelegateApplication.log("Found");
			Bitmap bitmap = null;
			String filePath =Environment.getExternalStorageDirectory()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg";
			try 
		    {
		        FileInputStream fi = new FileInputStream(filePath);
		        bitmap = BitmapFactory.decodeStream(fi);
		        imageView_banner.setImageBitmap(bitmap);
		    } 
			catch (FileNotFoundException e) 
		    {
		        e.printStackTrace();
		    }
		}
		else
		{
			DelegateApplication.log("Not Found");
			HTTPDownload hTTPDownload=new HTTPDownload();
			hTTPDownload.execute();
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// Back opens ProgrammeList as a new activity and finishes this one instead of returning to
		// whatever screen was below.
		Intent i=new Intent(SessionList.this,ProgrammeList.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Runs the download off the UI thread and uses publishProgress only as a signal to get back
	 * onto the UI thread, where imageView_banner can be updated.
	 */
	class HTTPDownload extends AsyncTask<Void, String, String>
	{
		@Override
		protected void onPreExecute() {}
		
		@Override
		protected String doInBackground(Void... params) 
		{
			// The ExpoID folder is created first because FileOutputStream does not create missing
			// parent directories.
			if(!(new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID)).exists())
			{
				(new File(Environment.getExternalStorageDirectory(), DelegateApplication.Path+DelegateApplication.ExpoID)).mkdirs();
			}
			
			DelegateApplication.log("Pathh:"+ Environment.getExternalStorageDirectory().getAbsolutePath()+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
	    	try
	        {
	    		String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
	    		// The output file is opened before the connection, so the file exists on disk even
	    		// if connecting or reading then fails.
	    		FileOutputStream fileOutput=new FileOutputStream(new File(SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg"));
	    		
	    		DelegateApplication.log("Pathh:"+ SDCardRoot+"/"+DelegateApplication.Path+DelegateApplication.ExpoID+"/"+DelegateApplication.Banner+".jpg");
	    		
	    		URL url = new URL(DelegateApplication.BannerURL);
	    		HttpURLConnection con = (HttpURLConnection)url.openConnection();
	    		InputStream inputStream=con.getInputStream(); 
	    		byte[] buffer = new byte[1024];
	    		int bufferLength = 0;
	    		int downloadedSize=0;
	    		// Copies in 1024-byte chunks until read returns 0 or -1, logging the running
	    		// total; for a 2500-byte image, reads of 1024, 1024 and 452 log 1024, 2048 and
	    		// 2500.
	    		while ( (bufferLength = inputStream.read(buffer)) > 0 ) 
	    		{
	    			fileOutput.write(buffer, 0, bufferLength);
	    			downloadedSize += bufferLength;
	    			DelegateApplication.log(String.valueOf(downloadedSize));
	    		}
	    		fileOutput.close();
	        }
	     	catch(Exception ex){}
			// publishProgress sits outside the try, so it runs whether the download finished or an
			// exception was swallowed above.
			publishProgress("progress");
			return "";
		}
		
		@Override
	     protected void onProgressUpdate(String... progress) 
	     {
			DelegateApplication.log("Complete");
			showBanner();
	     }
		
		protected void onPostExecute(Long result) {}
	}
	
	/**
	 * Adapts rowItems to list_row_programme rows, reusing recycled views through a ViewHolder
	 * stored as the view's tag, and gives each row its own click listener bound to its position.
	 */
	public class SessionAdapter extends BaseAdapter implements View.OnClickListener
	{
		Context context;
		List<SessionRowItem> rowItems;
		int selectcount=0;
		private LayoutInflater inflater=null;
		
		public SessionAdapter(Context context, List<SessionRowItem> rowItems) 
		{
			this.context = context;
			this.rowItems = rowItems;
			inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount()
		{
			return rowItems.size();
		}
		
		@Override
		public Object getItem(int position)
		{
			return rowItems.get(position); 
		}
		 
		@Override
		public long getItemId(int position)
		{
			// SessionRowItem does not override equals, so indexOf matches by identity; since every
			// row is a distinct object added once, this returns position.
			return rowItems.indexOf(getItem(position));
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			View vi = convertView;
			// findViewById runs only when a new row is inflated; recycled rows get their child
			// views back from the tag set here.
			if(convertView == null)
			{
				vi = inflater.inflate(R.layout.list_row_programme, null);
				holder = new ViewHolder();
				
				holder.txt_event_id=(TextView) vi.findViewById(R.id.txt_event_id);
				holder.txt_programme_time=(TextView) vi.findViewById(R.id.txt_programme_time);
				holder.txt_programme_name=(TextView) vi.findViewById(R.id.txt_programme_name);
				holder.txt_programme_location=(TextView) vi.findViewById(R.id.txt_programme_location);
				holder.txt_event_flag=(TextView) vi.findViewById(R.id.txt_event_flag);
				holder.image_right_arrow=(ImageView)vi.findViewById(R.id.image_right_arrow);
				holder.txt_speaker_name=(TextView)vi.findViewById(R.id.txt_speaker_name);
				holder.txt_speaker_id=(TextView)vi.findViewById(R.id.txt_speaker_id);
				holder.str_speaker_name=(TextView)vi.findViewById(R.id.str_speaker_name);
				holder.rl_session=(RelativeLayout)vi.findViewById(R.id.rl_session);
				vi.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) vi.getTag();
			}
			
			SessionRowItem row_pos=rowItems.get(position);
			
			holder.txt_event_id.setText(row_pos.get_event_id());
			holder.txt_programme_time.setText(row_pos.get_time());
			holder.txt_programme_name.setText(row_pos.get_topic());
			holder.txt_programme_location.setText(row_pos.get_location());
			holder.txt_event_flag.setText(row_pos.get_flag());
			// A row flagged "E" gets the gradient background, no arrow and no speaker fields; it
			// also hides the activity's search box, which the other branch never makes visible
			// again.
			if(row_pos.get_flag().equals("E"))
			{
				holder.rl_session.setBackgroundDrawable(getResources().getDrawable(R.drawable.gradient_bg));
				holder.image_right_arrow.setVisibility(View.GONE);
				txt_search.setVisibility(View.GONE);
				holder.txt_speaker_name.setVisibility(View.GONE);
				holder.txt_speaker_id.setVisibility(View.GONE);
				holder.str_speaker_name.setVisibility(View.GONE);
			}
			else
			{
				// A recycled view of an "E" row gets the session row's look back.
				holder.rl_session.setBackgroundDrawable(null);
				holder.image_right_arrow.setVisibility(View.VISIBLE);
				holder.txt_speaker_name.setVisibility(View.VISIBLE);
				holder.str_speaker_name.setVisibility(View.VISIBLE);
				holder.txt_speaker_name.setText(row_pos.get_speaker_name());
				holder.txt_speaker_id.setText(row_pos.get_speaker_id());
			}
			
			// A new listener is attached on every bind so a recycled view always carries the
			// position of the row it now shows.
			vi.setOnClickListener(new OnItemClickListener(position));
			return vi;
		}
		
		@Override
		public void onClick(View v){}
		
		/**
		 * Reads the event id, name, speaker id and flag back from the tapped row's TextViews
		 * rather than from rowItems, so it depends on getView having filled them.
		 */
		private class OnItemClickListener implements View.OnClickListener
		{
			private int mPosition;
			
			OnItemClickListener(int position){mPosition = position;}
			
			@Override
			public void onClick(View v)
			{
				TextView txt_event_flag=(TextView)v.findViewById(R.id.txt_event_flag);
				// Only when the flag text does not equal "E" does a tap open ProgrammeDetail; this
				// screen's EventID goes out as ScheduleID while the row's own event id goes out as
				// EventID, and finish() drops this list from the back stack.
				if(!txt_event_flag.getText().equals("E"))
				{
					TextView txt_event_id=(TextView)v.findViewById(R.id.txt_event_id);
					TextView txt_event_name=(TextView)v.findViewById(R.id.txt_programme_name);
					TextView txt_speaker_id=(TextView)v.findViewById(R.id.txt_speaker_id);
					
					Intent i=new Intent(SessionList.this,ProgrammeDetail.class);
					i.putExtra("Date",Date.toString());
					i.putExtra("Time",Time.toString());
					i.putExtra("EventID",txt_event_id.getText().toString());
					i.putExtra("Name",txt_event_name.getText().toString());
					i.putExtra("ScheduleID",EventID);
					i.putExtra("SpeakerID",txt_speaker_id.getText().toString());
					i.putExtra("Type",Type);
					i.putExtra("Title",Title);
					startActivity(i);
					finish();
				}
			}
		}
		
		public class ViewHolder 
		{
			public TextView txt_event_id,txt_programme_time,txt_programme_name,txt_programme_location,txt_event_flag,txt_speaker_name,txt_speaker_id,str_speaker_name;
			public ImageView image_right_arrow;
			public RelativeLayout rl_session;
		}
	}
}
