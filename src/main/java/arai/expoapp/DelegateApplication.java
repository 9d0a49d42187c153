/*
 * Keeps app-wide expo state and turns downloaded XML into local database rows for the expo,
 * speakers, exhibitors and sponsors, using a Database created in onCreate. Each insert_* method
 * parses its XML with XMLParser, reads values by tag name and writes them through db; a table is
 * cleared only when the new XML has rows for it. The class also checks connectivity, applies an
 * asset font, fills a WebView, and gets a GCM registration id that it caches in SharedPreferences
 * along with the app version code. onCreate must run before any insert method, because it creates
 * db and reads the cached registration id.
 */
package arai.expoapp;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DelegateApplication extends Application {

	public static final String EXTRA_MESSAGE = "message";
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	public static final String PREFS_NAME = "dele001";
	public static final String PREFS_PROPERTY_REG_ID = "registration_id";
	public static final String TAG = "SIAT";
	private static final String PROPERTY_APP_VERSION = "appVersion";
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * 60 × 60 × 24 × 7 × 4 = 2,419,200, the number of seconds in four weeks.
	 */
	public static final long GCM_TIME_TO_LIVE = 60L * 60L * 24L * 7L * 4L;
	/**
	 * Table names passed to db.delete_table_detail before a table is reloaded; each string must
	 * match the name that Database uses for that table.
	 */
	private static final String TBL_APP_SERVICE = "AppService";
	private static final String TBL_CALENDAR_DETAILS = "CalendarDetails";
	private static final String TBL_DELEGATE = "Delegate";
	private static final String TBL_EXHIBITOR_DETAILS = "ExhibitorDetails";
	private static final String TBL_EXPO_DETAILS = "ExpoDetails";
	private static final String TBL_EXPO_EVENTS = "ExpoEvents";
	private static final String TBL_GALLARY = "Gallary";
	private static final String TBL_KEYWORD = "TBL_KEYWORD";
	private static final String TBL_LOCATION_DETAILS = "LocationDetails";
	private static final String TBL_PARTENERS = "Parteners";
	private static final String TBL_PRODUCT_DETAILS = "ProductDetails";
	private static final String TBL_SCHEDULE = "Schedule";
	private static final String TBL_SESSION = " Session";
	private static final String TBL_SPEAKERS = "Speakers";
	private static final String TBL_SPONSORS = "Sponsors";
	/**
	 * Public mutable statics shared across the app. Only CurDate is assigned in this class, in
	 * onCreate, as a yyyy-MM-dd string.
	 */
	public static String CurDate=""; 
	public static String DelegateName="";
	public static String ExpoID="2";
	public static String ExpoName="";
	public static String ShortDesc="";
	public static String Desc="";
	public static String BannerURL="";
	public static String Banner = "banner";
	public static String Logo ="";
	public static Boolean running = false;
	
	/**
	 * Read from the expo.host system property when the class is initialised, with a fixed default;
	 * it should end in a slash because the endpoint file names are appended directly.
	 */
	public static String HOST = System.getProperty("expo.host", "http://backend.example/expo_temp/");
	
	/**
	 * These URLs are built once, when the class loads, so assigning HOST later does not change
	 * them.
	 */
	public static String url_expo = HOST+"del_expo_details.php";
	public static String url_gcm =HOST+ "insert_into_delegate_gcm.php";
	public static String url_speaker = HOST + "del_spkr_schudle_event_location.php";
	public static String url_exhibitor = HOST + "exibiter_gallery.php";
	public static String url_sponsor = HOST + "del_sponcer_partner_gallery.php";
	public static String url_visitor = HOST + "visitor_ser.php";
	static String html = "http://portal.example/exhibitor_grid/sponsor_panel.php";
	
	Context context;
	GoogleCloudMessaging gcm;
	String regid = "";
	Dialog dialog;
	public static String Path = "Delegate/";
	
	/**
	 * Created in onCreate; every insert_* method writes through it.
	 */
	public Database db; 
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		// db is created first so the insert methods can use it once the application object is
		// ready.
		db = new Database(getApplicationContext());

		
		SimpleDateFormat mdformat = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date mdate = new java.util.Date();
		CurDate =  mdformat.format(mdate);
		context = getApplicationContext();
		gcm = GoogleCloudMessaging.getInstance(this);
		// Returns an empty string when no id is cached or the cached id was saved under a
		// different app version code.
		regid = getRegistrationId(context);
        log(regid);
	}
	
	/**
	 * True only when there is an active network that reports both connected and available; no
	 * active network gives null and so false.
	 */
	public boolean isInternetAvailable(){
		Boolean	res=false;
		ConnectivityManager connectivityManager
		= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected() 
				&& activeNetInfo.isAvailable()) {
			res=true;
		}
		return res;
	}
	
	/**
	 * Reads the first <expo> element and writes one expo row and one delegate row, returning 1 on
	 * success and 0 otherwise. The ExpoID parameter shadows the static field, so the argument is
	 * what gets stored.
	 */
	public int insert_delegate_expo_detail(String xml,String ExpoID,String username,String password){
		int result=0;
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml);
		NodeList node_expo = doc.getElementsByTagName("expo"); 			

		Element ele = (Element) node_expo.item(0);

		String VAL_EXPO_NAME = parser.getValue(ele, "expo_name");  
    	String VAL_EXPO_LOGO = parser.getValue(ele, "expo_logo");  
    	String VAL_SHORT_DESCRIPTION = parser.getValue(ele,"short_description");
    	String VAL_LONG_DESCRIPTION = parser.getValue(ele,"long_description");
    	String VAL_MAP = parser.getValue(ele,"expo_map");
    	String VAL_DELEGATE_NAME = parser.getValue(ele,"name");
    	String VAL_DELEGATE_CONTACT = parser.getValue(ele,"contact_no");
    	String VAL_DELEGATE_EMAIL = parser.getValue(ele,"email_id");
    	String VAL_DESIGNATION = parser.getValue(ele,"designation");
		
    	// An empty expo_name is treated as a failed login or lookup: nothing is written and 0 is
    	// returned.
    	if(VAL_EXPO_NAME.length()>0){
    		db.insert_expo_detail(ExpoID,VAL_EXPO_NAME,VAL_EXPO_LOGO,VAL_SHORT_DESCRIPTION,VAL_LONG_DESCRIPTION,VAL_MAP);
    		// The XML gives designation after email, but it is passed before email here to match
    		// the parameter order of insert_delegate_detail.
    		db.insert_delegate_detail(ExpoID,VAL_DELEGATE_NAME,VAL_DELEGATE_CONTACT,VAL_DESIGNATION,VAL_DELEGATE_EMAIL,username,password);
    		result=1;
    	}
    	
    	return result;
	}
	
	/**
	 * Reloads the schedule, session, expo event, speaker and location tables from one XML
	 * response, then marks the speaker service active. It returns 1 whenever it finishes, even if
	 * the XML held none of these elements.
	 */
	public int insert_speaker_detail(String xml,String ExpoID){
		int result=0;
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml);
		
		// getElementsByTagName searches the whole document, so every <session> element is found
		// wherever it is nested. The list is taken here but is processed only after the schedule.
		NodeList node_session = doc.getElementsByTagName("session"); 			
		int count_session = node_session.getLength();
		
		NodeList node_schedule = doc.getElementsByTagName("event"); 			
		int count_schedule = node_schedule.getLength();
		// The old schedule is cleared only when new <event> elements arrived, so a response
		// without them keeps the stored rows rather than emptying the table.
		if(count_schedule>0){
			db.delete_table_detail(TBL_SCHEDULE);
		}
		for (int j = 0; j < count_schedule; j++) {
			Element e_schedule = (Element) node_schedule.item(j);
			
			String VAL_EVENT_ID = parser.getValue(e_schedule,"event_id");
			String VAL_DATE = parser.getValue(e_schedule,"date");
	    	String VAL_TIME = parser.getValue(e_schedule,"time");
	    	String VAL_SESSION_CODE = parser.getValue(e_schedule,"session_code");
	    	String VAL_EVENT_TYPE = parser.getValue(e_schedule,"event_type");
	    	log("VAL_EVENT_ID:"+VAL_EVENT_ID);
			log("VAL_DATE:"+VAL_DATE);
			log("VAL_TIME:"+VAL_TIME);
			log("VAL_SESSION_CODE:"+VAL_SESSION_CODE);
			log("VAL_EVENT_TYPE"+VAL_EVENT_TYPE);
	    	// Rows are inserted one at a time in document order. With three <event> elements, the
	    	// table is cleared once and then gets three rows.
	    	db.insert_schedule(ExpoID,VAL_EVENT_ID,VAL_DATE,VAL_TIME,VAL_SESSION_CODE,VAL_EVENT_TYPE);
		}
		if(count_session>0){
			db.delete_table_detail(DelegateApplication.TBL_SESSION);
		}
		
		for (int m = 0; m < count_session; m++) {
			Element e_session = (Element) node_session.item(m);
			
			String VAL_EVENT_ID = parser.getValue(e_session, "event_id");
			String VAL_LOCATION_ID = parser.getValue(e_session, "location_id");
	    	String VAL_DATE = parser.getValue(e_session, "date");
	    	String VAL_TIME = parser.getValue(e_session, "time");
	    	String VAL_EVENT_NAME = parser.getValue(e_session, "eventname");			
			String VAL_TOPIC_NAME = parser.getValue(e_session, "topic_name");			
			String VAL_SPEAKER_ID = parser.getValue(e_session, "speaker_id");
			String VAL_TOPIC_ABSTRACT = parser.getValue(e_session, "topic_abstract");			
			String VAL_TOPIC_REFERENCES = parser.getValue(e_session, "topic_references");			
			String VAL_DOCUMENT_LINK = parser.getValue(e_session, "document_link");			
			String VAL_KEYWORD = parser.getValue(e_session, "keyword");			
			db.insert_session(ExpoID,VAL_EVENT_ID,VAL_LOCATION_ID,VAL_DATE,
					VAL_TIME,VAL_EVENT_NAME,VAL_TOPIC_NAME,VAL_SPEAKER_ID,VAL_TOPIC_ABSTRACT,
					VAL_TOPIC_REFERENCES,VAL_DOCUMENT_LINK,VAL_KEYWORD);
					
			
			
		}
		
		NodeList node_expo_event = doc.getElementsByTagName("event_details"); 			
		int count_expo_event = node_expo_event.getLength();
		if(count_expo_event>0){
			db.delete_table_detail(TBL_EXPO_EVENTS);
		}
		
		// <event_details> elements fill the expo events table using the same event, location,
		// date, time and name fields as sessions, without topic or speaker data.
		for (int y = 0; y < count_expo_event; y++) {
			Element e_event = (Element) node_expo_event.item(y);
			
			String VAL_EVENT_ID = parser.getValue(e_event, "event_id");
			String VAL_LOCATION_ID = parser.getValue(e_event, "location_id");
	    	String VAL_DATE = parser.getValue(e_event, "date");
	    	String VAL_TIME = parser.getValue(e_event, "time");
	    	String VAL_EVENT_NAME = parser.getValue(e_event, "eventname");			
			
			db.insert_expo_events(ExpoID,VAL_EVENT_ID,VAL_LOCATION_ID,VAL_DATE,
					VAL_TIME,VAL_EVENT_NAME);
					
			
			
		}
		
		NodeList node_speaker = doc.getElementsByTagName("speaker"); 			
		int count_speaker = node_speaker.getLength();
		
		// Only the <detail> children of the first <speaker> element are read; any further
		// <speaker> elements are ignored, though the table is still cleared.
		if(count_speaker>0){
			db.delete_table_detail(TBL_SPEAKERS);
			Element ele_speaker = (Element) node_speaker.item(0);		
			NodeList node_detail = ele_speaker.getElementsByTagName("detail"); 			
			int count_speaker_detail = node_detail.getLength();
			
			for (int i = 0; i < count_speaker_detail; i++) {
				
				Element e_speaker = (Element) node_detail.item(i);
				String VAL_SPEAKER_ID = parser.getValue(e_speaker,"speaker_id");
		    	String VAL_SPEAKER_NAME = parser.getValue(e_speaker,"speaker_name");
		    	String VAL_SPEAKER_PROFILE = parser.getValue(e_speaker,"speaker_profile");
		    	String VAL_SPEAKER_PHOTO = parser.getValue(e_speaker,"speaker_photo");
		    	String VAL_SPEAKER_DESCRIPTION = parser.getValue(e_speaker,"speaker_description");
		    	String VAL_SPEAKER_COMPANY = parser.getValue(e_speaker,"speaker_company");			
		    	String VAL_SPEAKER_COUNTRY = parser.getValue(e_speaker,"speaker_country");			
				String VAL_SPEAKER_STATE = parser.getValue(e_speaker,"speaker_state");			
				String VAL_SPEAKER_EMAIL = parser.getValue(e_speaker,"speaker_email_id");			
				String VAL_SPEAKER_CONTACT = parser.getValue(e_speaker,"speaker_contact_no");
				String VAL_SPEAKER_ALTERNAME_CONTACT = parser.getValue(e_speaker,"speaker_alternate_contact");
				
				// The speaker id comes before ExpoID in this call, unlike the other db inserts,
				// which lead with ExpoID.
				db.insert_speaker_details(VAL_SPEAKER_ID,ExpoID,VAL_SPEAKER_NAME,VAL_SPEAKER_PHOTO,VAL_SPEAKER_PROFILE,
						VAL_SPEAKER_DESCRIPTION,VAL_SPEAKER_COMPANY,VAL_SPEAKER_COUNTRY,
						VAL_SPEAKER_STATE,VAL_SPEAKER_EMAIL,VAL_SPEAKER_CONTACT,VAL_SPEAKER_ALTERNAME_CONTACT);
			}
		}
			
		// Matches every element named exactly "location" anywhere in the document, whatever its
		// parent; elements such as location_id do not match.
		NodeList node_location = doc.getElementsByTagName("location"); 			
		int count_location = node_location.getLength();
		
		if(count_location>0){
			db.delete_table_detail(TBL_LOCATION_DETAILS);
		}
		
		for (int j = 0; j < count_location; j++) {
			Element e_location = (Element) node_location.item(j);
			String VAL_LOCATION_ID = parser.getValue(e_location,"location_id");
		    	String VAL_LOCATION_DESCRIPTION = parser.getValue(e_location,"location_description");
		    	String VAL_LOCATION_MAP = parser.getValue(e_location,"location_map");
		    	db.insert_location(VAL_LOCATION_ID,ExpoID,VAL_LOCATION_DESCRIPTION,VAL_LOCATION_MAP);
		}
		// Runs even when no section had data, so the speaker service is marked active after any
		// call that completes.
		db.update_service_status("speaker","active",ExpoID);
		result=1;
		
    	return result;
	}
	
	/**
	 * Reloads exhibitor, product and gallery tables, then marks the exhibitor service active and
	 * returns 1.
	 */
	public int insert_exhibitor_detail(String xml,String ExpoID){
		int result=0;
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml);
		NodeList node_exhibitor = doc.getElementsByTagName("exhibitor"); 			
		Element ele = (Element) node_exhibitor.item(0);
		// The <count> text of the first <exhibitor> must be an integer. An empty or non-numeric
		// value makes Integer.parseInt throw NumberFormatException, which this method does not
		// catch.
		int count_exhibitor = Integer.parseInt(parser.getValue(ele,"count"));
		
		log("Count Exhibitor : "+count_exhibitor);	
		
		
		// A count of zero skips the exhibitor section entirely, leaving any stored exhibitor rows
		// in place.
		if(count_exhibitor>0){
			NodeList node_detail = ele.getElementsByTagName("exhibitor_detail"); 			
			int count_exhibitor_detail = node_detail.getLength();
			
			if(count_exhibitor_detail>0){
				db.delete_table_detail(DelegateApplication.TBL_EXHIBITOR_DETAILS);
				for (int i = 0; i < count_exhibitor_detail; i++) {
					Element e = (Element) node_detail.item(i);
					String VAL_COMPANY_ID = parser.getValue(e,"company_id");				
			    	String VAL_NAME = parser.getValue(e,"name");				
			    	// The exhibitor's <banner> value is kept in VAL_MAP and passed after the
			    	// keyword to insert_exhibitor_details.
			    	String VAL_MAP = parser.getValue(e, "banner");   	
			    	String VAL_LOGO = parser.getValue(e, "logo");   					    	
			    	String VAL_LINK = parser.getValue(e, "link"); 
			    	String VAL_DESC = parser.getValue(e,"desc");				
					String VAL_STALL_NUMBER = parser.getValue(e,"stall_number");		
					String VAL_KEYWORD = parser.getValue(e,"keyword");
					db.insert_exhibitor_details(ExpoID,VAL_COMPANY_ID,VAL_NAME,VAL_LOGO,VAL_DESC,
							VAL_STALL_NUMBER,VAL_KEYWORD,VAL_MAP,VAL_LINK);
				}
				
			}
				
		}
			
		NodeList node_product = doc.getElementsByTagName("product"); 			
		// item(0) returns null when there is no <product> element, but ele_product is used only
		// inside the count check below, so that null is never dereferenced.
		Element ele_product = (Element) node_product.item(0);
		
		int count_product = node_product.getLength();
		
		if(count_product>0){
			// Products are read from the <company> children of the first <product> element; each
			// <company> carries one product's ids, text and media URLs.
			NodeList node_detail = ele_product.getElementsByTagName("company"); 			
			int count_product_company = node_detail.getLength();
			if(count_product_company>0){
				db.delete_table_detail(TBL_PRODUCT_DETAILS);
			}
			for (int i = 0; i < count_product_company; i++) {
				Element e = (Element) node_detail.item(i);
				String VAL_COMPANY_ID = parser.getValue(e,"company_id");
				String VAL_PRODUCT_ID = parser.getValue(e,"product_id");
				String VAL_NAME = parser.getValue(e,"name");
				String VAL_DESC = parser.getValue(e,"desc");
				String VAL_PRODUCT_ICON = parser.getValue(e,"product_icon");
				String VAL_VIDEO_URL = parser.getValue(e,"video_url");
				String VAL_IMAGE_URL = parser.getValue(e,"image_url");
				
				db.insert_product_details(ExpoID,VAL_COMPANY_ID,VAL_PRODUCT_ID,VAL_NAME,VAL_DESC,VAL_PRODUCT_ICON,VAL_VIDEO_URL,VAL_IMAGE_URL);
			}
		}
		
		// Every <gallery> element becomes one gallery row of image URL, title and description; the
		// table is cleared first only when at least one exists.
		NodeList node_gallary = doc.getElementsByTagName("gallery"); 			
		int count_gallary = node_gallary.getLength();
		if(count_gallary>0){
			db.delete_table_detail(TBL_GALLARY);
		}
		
		for (int j = 0; j < count_gallary; j++) {
			Element e_gallary = (Element) node_gallary.item(j);
			
			
			String VAL_IMAGE_TITLE = parser.getValue(e_gallary,"title");
			String VAL_IMAGE_URL = parser.getValue(e_gallary,"image_url");
		    	String VAL_IMAGE_DESC = parser.getValue(e_gallary,"description");
		    	db.insert_gallary_url(ExpoID,VAL_IMAGE_URL,VAL_IMAGE_TITLE,VAL_IMAGE_DESC);
		}
		db.update_service_status("exhibitor","active",ExpoID);
		result=1;
    	return result;
	}
	
	/**
	 * Reloads sponsors and partners from one XML response, then marks the sponsor service active
	 * and returns 1.
	 */
	public int insert_sponsor_detail(String xml,String ExpoID){
		int result=0;
		XMLParser parser = new XMLParser();
		Document doc = parser.getDomElement(xml);
		
		
		NodeList node_sponsor = doc.getElementsByTagName("sponsor"); 			
		int count_sponsor = node_sponsor.getLength();
		if(count_sponsor>0){
			db.delete_table_detail(TBL_SPONSORS);
		}
		
		for (int k = 0; k < count_sponsor; k++) {
			Element e_sponsor = (Element) node_sponsor.item(k);
			
		    	String VAL_SPONSOR_NAME = parser.getValue(e_sponsor,"sponsorname");
		    	String VAL_SPONSOR_LOGO = parser.getValue(e_sponsor,"logo");
		    	String VAL_WEBLINK = parser.getValue(e_sponsor,"weblink");
		    	String VAL_COLOR = parser.getValue(e_sponsor,"color");
		    	db.insert_sponsor_details(ExpoID,VAL_SPONSOR_NAME,VAL_SPONSOR_LOGO,VAL_WEBLINK,VAL_COLOR);
		    	
		}
		
		// Partners come from <partner_details> elements, not <partner>; each one gives name, logo,
		// type, email, contact number and overview.
		NodeList node_partener = doc.getElementsByTagName("partner_details"); 			
		int count_partener = node_partener.getLength();
		if(count_partener>0){
			db.delete_table_detail(TBL_PARTENERS);
		}
		for (int n = 0; n < count_partener; n++) {
			Element e_partener = (Element) node_partener.item(n);
			
		    	String VAL_PARTENER_NAME = parser.getValue(e_partener,"partner_name");
		    	String VAL_PARTENER_LOGO = parser.getValue(e_partener,"logo");
		    	String VAL_PARTENER_TYPE = parser.getValue(e_partener,"partner_type");
		    	String VAL_EMAIL_ID = parser.getValue(e_partener,"email_id");
		    	String VAL_CONTACT_NO = parser.getValue(e_partener,"contact_no");
		    	String VAL_OVERVIEW = parser.getValue(e_partener,"overview");
		    	
		    	db.insert_partener_detail(ExpoID,VAL_PARTENER_NAME,VAL_PARTENER_LOGO,VAL_PARTENER_TYPE,VAL_EMAIL_ID,VAL_CONTACT_NO,VAL_OVERVIEW);
		    	
		}
		db.update_service_status("sponsor","active",ExpoID);
		result=1;
    	return result;
	}
	
	/**
	 * Converts a yyyy-MM-dd string into dd-MMM-yyyy, with the month abbreviation in the default
	 * locale. If parsing fails, the stack trace is printed and an empty string is returned.
	 */
	public static String get_date_in(String dateInString) {
		 
		String str_date="";

	    SimpleDateFormat formatter_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
		try {
			
			// SimpleDateFormat is lenient by default, so out-of-range parts such as month 13 roll
			// over into a later date instead of failing.
			Date date = formatter_yyyy_MM_dd.parse(dateInString);
			SimpleDateFormat ft = new SimpleDateFormat("dd-MMM-yyyy");
			str_date =  ft.format(date);
			
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		return str_date;
	 
	}
	
	/**
	 * Logs at error level with the current timestamp, in yyyyMMdd_HHmmss form, used as the log
	 * tag.
	 */
	static void log(String msg){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		Log.e(sdf.format(new Date()), msg);
	}
	
	/**
	 * Makes the same connectivity check as isInternetAvailable.
	 */
	public boolean isNetworkAvailable(){
		Boolean	res=false;
		ConnectivityManager connectivityManager
		= (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected() 
				&& activeNetInfo.isAvailable()) {
			res=true;
		}
		return res;
	}
	/**
	 * Loads the typeface from assets again on every call; the font file must exist under
	 * assets/fonts, or createFromAsset fails.
	 */
	public static void set_header_font(Context context,TextView txt_font){
		String fontPath = "fonts/good_times.ttf";
		Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath); 
		txt_font.setTypeface(tf);
	}
	public static void set_dialog_header_font(Context context,Button no_btn){
		String fontPath = "fonts/good_times.ttf";
		Typeface tf = Typeface.createFromAsset(context.getAssets(), fontPath); 
		no_btn.setTypeface(tf);
	}
	/**
	 * When online, enables JavaScript and loads the static html URL into the given WebView; when
	 * offline, hides the view so no empty page is shown.
	 */
	public void set_web_view(Context context,WebView webView){
		ConnectivityManager connectivityManager
        = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isConnected() 
				&& activeNetInfo.isAvailable()) {
							
			webView.getSettings().setJavaScriptEnabled(true);
			webView.loadUrl(html);
		}else{
			webView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Does nothing when Play Services is unavailable. Otherwise it starts a background
	 * registration only when no valid cached id exists.
	 */
	public void getRegistrationGCMID(){
		if (checkPlayServices()) {
			regid = getRegistrationId(context);
            if (TextUtils.isEmpty(regid)) {
            	registerInBackground();
            }
            // Registration runs asynchronously, so regid may still be empty when this log line
            // runs.
            Log.i("Store in database", regid);
            
        } 
	}
	
	
	/**
	 * Returns false for any result other than SUCCESS, so callers skip GCM work on devices without
	 * usable Play Services.
	 */
	private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.isUserRecoverableError(resultCode);
            return false;
        }
        return true;
    }
    
    /**
     * A cached id is returned only if it was saved under the current version code, so an app
     * upgrade forces a new registration.
     */
    private String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGcmPreferences(context);
        String registrationId = prefs.getString(PREFS_PROPERTY_REG_ID, "");
        if (registrationId == null || registrationId.equals("")) {
            return "";
        }
        // Integer.MIN_VALUE is the default when no version was stored, which makes the comparison
        // below fail and return an empty id.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }
    /**
     * The package always looks itself up, so NameNotFoundException is not expected; if it does
     * happen, it is wrapped in a RuntimeException.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);
        }
    }
    private SharedPreferences getGcmPreferences(Context context) {
        return getSharedPreferences(PREFS_NAME,MODE_PRIVATE);
    }
    
    /**
     * Registers with GCM on an AsyncTask worker thread, because gcm.register blocks on the
     * network. On success, the new id is cached with the current version code.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    // gcm is normally set in onCreate; this creates it only if it is still null.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
                    regid = gcm.register(GCM_SENDER_ID);
                    msg = "Device registered, registration ID=" + regid;
                    log(msg);
                    storeRegistrationId(context, regid);
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return msg;
            }

			@Override
            protected void onPostExecute(String msg) {
                
            }

            // Saves the id and the version code together so getRegistrationId can reject the id
            // after an upgrade. commit writes them synchronously, which is acceptable because this
            // runs on the worker thread.
            private void storeRegistrationId(Context context, String regId) {
                final SharedPreferences prefs = getGcmPreferences(context);
                int appVersion = getAppVersion(context);
                Log.i(TAG, "Saving regId on app version " + appVersion);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString(PREFS_PROPERTY_REG_ID, regId);
                editor.putInt(PROPERTY_APP_VERSION, appVersion);
                editor.commit();
                
                Log.i(TAG, "Saving regId on app version " + regId);
            }
        }.execute(null, null, null);
    }
}
