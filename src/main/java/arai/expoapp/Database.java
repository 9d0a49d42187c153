/*
 * Stores and serves the data of a conference app in one on-device SQLite database: expo details,
 * speakers, sponsors, exhibitors with their products and search keywords, venues, calendar
 * entries, a day-by-day schedule, sessions, other expo events, partners, delegates, gallery images
 * and per-expo service status flags. Each insert_ method first counts rows matching a
 * table-specific key, then updates those rows or inserts a new one, so a caller can replay the
 * same download without adding duplicates. Read methods turn cursor rows into HashMaps with fixed
 * keys, or lists of them, and several resolve ids through get_location, get_speaker_name and
 * get_session_code on the way out. The set_expo_constants methods and user_is_login copy stored
 * rows into static fields of DelegateApplication, so those fields only get values after the
 * matching expo and delegate rows have been written.
 */
package arai.expoapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * A SQLiteOpenHelper subclass: the framework calls onCreate the first time the database file is
 * opened and onUpgrade when DATABASE_VERSION is higher than the stored version. Every other method
 * fetches the helper's database on each call; the helper keeps the open connection cached between
 * calls.
 */
public class Database extends SQLiteOpenHelper {

	/*Table Names*/
	private static final String TBL_EXPO_DETAILS = "ExpoDetails", TBL_SPEAKERS = "Speakers",TBL_SPONSORS= "Sponsors", TBL_EXHIBITOR_DETAILS = "ExhibitorDetails",
			TBL_PRODUCT_DETAILS = "ProductDetails", TBL_KEYWORD = "TBL_KEYWORD", TBL_LOCATION_DETAILS = "LocationDetails",
			TBL_CALENDAR_DETAILS = "CalendarDetails", TBL_APP_SERVICE = "AppService", TBL_SCHEDULE = "Schedule", TBL_SESSION = " Session",
			TBL_EXPO_EVENTS = "ExpoEvents",KEY_EVENT = "Event",KEY_DATE = "Date",KEY_TIME = "Time",TBL_PARTENERS = "Parteners",TBL_DELEGATE = "Delegate",
			TBL_GALLARY = "Gallary";
	/*Common Fields*/
	private static final String  KEY_ID = "ID",KEY_LINK = "Link",KEY_NAME = "Name",KEY_LOGO = "Logo",
			KEY_BROCHURE = "Brochure",KEY_BANNER = "banner",KEY_DESC = "Desc",KEY_PRODUCT_ID = "ProductID",KEY_PRODUCT_ICON_URL = "IconUrl",
			KEY_IMAGE = "Image",KEY_VIDEO_URL = "VideoUrl",KEY_STALL_NUMBER = "StallNumber",KEY_EXHIBITOR_ID = "ExhibitorID";

	/*Expo Details Table Fields*/
	private static final String COL_EXPO_ID = "ExpoID", COL_EXPO_NAME = "ExpoName", COL_LONG_DESCRIPTION = "Description",
			COL_SHORT_DESCRIPTION = "ShortDescription", COL_BANNER_URL = "BannerUrl",COL_MAP = "Map";

	/*Speaker Table Fields*/
	private static final String   COL_SPEAKER_ID = "SpeakerID", COL_SPEAKER_NAME = "SpeakerName",COL_SPEAKER_DESCRIPTION = "SpeakerDescription",
			COL_SPEAKER_PROFILE= "SpeakerProfile", COL_SPEAKER_COUNTRY = "SpeakerCountry",COL_SPEAKER_PHOTO = "SpeakerPhoto",
			COL_SPEAKER_STATE = "SpeakerState",COL_SPEAKER_COMPANY = "SpeakerCompany",COL_SPEAKER_EMAILID = "SpeakerEmailID",
			COL_SPEAKER_CONTACTNO = "SpeakerContactNo",COL_SPEAKER_ALTERNATE_CONTACT = "SpeakerAlternateContact";

	/*Sponsors Table Fields*/
	private static final String  COL_SPONSOR_NAME = "Name",COL_SPONSOR_LOGO = "Logo", COL_SPONSOR_WebLink = "WebLink", COL_SPONSOR_COLOR= "COLOR";

	/*Exhibitor Table Fields*/
	private static final String COL_EXHIBITOR_ID = "ExhibitorID", COL_EXHIBITOR_NAME = "ExhibitorName",COL_STALL_NUMBER = "StallNumber",
			COL_STALL_LINK = "link";

	/*Product Details Table Fileds*/
	private static final String COL_PRODUCT_ID = "ProductID", COL_PRODUCT_NAME = "ProductName",
			COL_PRODUCT_ICON_URL = "IconUrl",COL_PRODUCT_BROCHURE_URL = "BrochureUrl",COL_PRODUCT_VIDEO_URL = "VideoUrl",
			COL_COST_DETAIL = "Cost",COL_REMARK = "Remark";

	/*Calendar Details Table Fields*/
	private static final String COL_EVENT_ID = "EventID",COL_DATE = "Date",COL_TIME = "Time",
			COL_EVENT = "event",COL_DESCRIPTION = "Description";

	/*AppService Table Fields*/
	private static final String COL_SERVICE_NAME = "ServiceName", COL_SERVICE_STATUS = "ServiceStatus";
	/*Schedule Table Fields*/
	private static final String COL_SESSION_CODE = "SessionCode", COL_EVENT_TYPE = "EventType";

	/*Session Table Fields*/
	private static final String COL_TOPIC_REFERENCE = "TopicReference",COL_TOPIC_ABSTRACT = "TopicAbstract";
	/**
	 * Topic name and document link columns of the session table; get_topic_detail,
	 * get_programme_detail and get_abstract_detail pick a session by its topic name together with
	 * expo and event id.
	 */
	private static final String COL_TOPIC_NAME = "TopicName",COL_DOCUMENT_LINK = "DocumentLink";
	/**
	 * COL_KEYWORD names a column in two tables: TBL_KEYWORD holds one row per exhibitor keyword,
	 * while TBL_SESSION holds a single keyword text per session, which filter_session_list matches
	 * with LIKE. COL_EVENT_NAME is likewise shared by sessions and expo events.
	 */
	private static final String  COL_KEYWORD = "Keyword",COL_EVENT_NAME = "EventName";

	/**
	 * Partner columns, written together by insert_partener_detail; a partner row is identified by
	 * expo id plus PartenerName.
	 */
	private static final String COL_PARTENER_NAME = "PartenerName",COL_PARTENER_LOGO = "PartenerLogo", COL_CONTACT_NO = "ContactNo",COL_OVERVIEW = "Overview";
	/**
	 * EmailID and PartenerType also belong to the partner table; get_partener_list hands the
	 * PartenerType value back under the key "Link".
	 */
	private static final String COL_EMAIL_ID = "EmailID",COL_PARTENER_TYPE = "PartenerType";

	/**
	 * Gallery columns; within one expo an image is identified by its image_url, so two entries
	 * with the same URL end up as one row.
	 */
	private static final String COL_TITLE = "title",COL_IMAGE_URL = "image_url";

	/**
	 * Location columns; LocationID is the value stored in session and expo event rows, and
	 * get_location turns it back into the LocationDesctiption text.
	 */
	private static final String COL_LOCATION_ID="LocationID",COL_LOCATION_DESCRIPTION = "LocationDesctiption", COL_LOCATION_MAP = "LocationMap";

	/**
	 * Delegate columns. Which columns locate an existing delegate row depends on the
	 * insert_delegate_detail overload used: expo, name and contact for one, expo, username and
	 * password for the other; is_login matches the second set.
	 */
	private static final String COL_DELEGATE_NAME = "DelegateName", COL_DELEGATE_CONTACT = "DelegateContact", COL_DELEGATE_DESIGNATION = "DEsignation",
			COL_DELEGATE_USERNAME = "UserName",COL_DELEGATE_PASSWORD = "PassWord" ,COL_DELEGATE_EMAIL = "Email";

	/**
	 * File name of the database in the app's private database directory; a different name makes
	 * the helper start with a new, empty database.
	 */
	private static final String DATABASE_NAME = "DelegateDatabase.db";

	/**
	 * Raising this number makes the helper call onUpgrade once on the next open, which drops
	 * nearly every table and rebuilds them empty.
	 */
	private static final int DATABASE_VERSION = 3;

	public Database(Context context) {
		// No cursor factory is given, so the default cursor is used. The database file is opened
		// or created lazily, on the first getReadableDatabase or getWritableDatabase call, not in
		// this constructor.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs once when the database file is first created, and again at the end of onUpgrade.
		// Every column is TEXT and no table has a primary key, unique constraint or foreign key,
		// so row identity rests only on the count-then-update-or-insert logic of the insert_
		// methods. IF NOT EXISTS lets the rerun from onUpgrade skip tables that were not dropped.
		String CREATE_DATABASE = "";
		// One row per ExpoID in practice: insert_expo_detail updates on a matching ExpoID, and
		// set_expo_constants and the get_expo_ methods read the first match.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_EXPO_DETAILS + " (" + COL_EXPO_ID + " TEXT," + COL_EXPO_NAME + " TEXT,"
				+ COL_LONG_DESCRIPTION + " TEXT," + COL_SHORT_DESCRIPTION + " TEXT," + COL_BANNER_URL + " TEXT,"+COL_MAP+" TEXT);";

		db.execSQL(CREATE_DATABASE);

		// Speakers are keyed by SpeakerID plus ExpoID when written, while get_speaker_name looks
		// them up by SpeakerID alone.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_SPEAKERS + " (" + COL_SPEAKER_ID + " TEXT," + COL_EXPO_ID
				+ " TEXT," + COL_SPEAKER_NAME + " TEXT,"+ COL_SPEAKER_PROFILE+ " TEXT," + COL_SPEAKER_PHOTO + " TEXT," + COL_SPEAKER_DESCRIPTION
				+ " TEXT," + COL_SPEAKER_COMPANY + " TEXT," + COL_SPEAKER_COUNTRY + " TEXT," +COL_SPEAKER_STATE + " TEXT,"
				+ COL_SPEAKER_EMAILID + " TEXT," + COL_SPEAKER_CONTACTNO + " TEXT," + COL_SPEAKER_ALTERNATE_CONTACT + " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Sponsors have no id column; a sponsor is identified by ExpoID plus its Name.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_SPONSORS + " (" + COL_EXPO_ID
				+ " TEXT," + COL_SPONSOR_NAME + " TEXT,"+ COL_SPONSOR_LOGO + " TEXT," + COL_SPONSOR_WebLink + " TEXT," + COL_SPONSOR_COLOR
				+ " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Exhibitors are keyed by ExhibitorID plus ExpoID. Their Description column has the same
		// name as the one in the product, calendar and gallery tables.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_EXHIBITOR_DETAILS + " (" + COL_EXHIBITOR_ID  + " TEXT," + COL_EXPO_ID
					+ " TEXT," + COL_EXHIBITOR_NAME + " TEXT,"	+ COL_BANNER_URL + " TEXT," + COL_DESCRIPTION
				+ " TEXT,"+ COL_MAP + " TEXT,"+ COL_STALL_NUMBER + " TEXT,"+ COL_STALL_LINK + " TEXT);";

		db.execSQL(CREATE_DATABASE);

		// Products are keyed by the triple ProductID, ExhibitorID, ExpoID, so one product id may
		// exist separately under several exhibitors.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_PRODUCT_DETAILS + " (" + COL_PRODUCT_ID+ " TEXT," + COL_EXHIBITOR_ID + " TEXT,"
				+ COL_EXPO_ID + " TEXT," + COL_PRODUCT_NAME + " TEXT,"
				+ COL_PRODUCT_ICON_URL + " TEXT,"+ COL_DESCRIPTION + " TEXT,"	+ COL_PRODUCT_BROCHURE_URL + " TEXT,"	+ COL_PRODUCT_VIDEO_URL + " TEXT,"
				+ COL_COST_DETAIL + " TEXT,"+ COL_REMARK + " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// One row per (exhibitor, expo, keyword); filter_exhibitor_list searches this table first
		// and then loads the exhibitors it found.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_KEYWORD + " (" + COL_EXHIBITOR_ID + " TEXT,"
				+ COL_EXPO_ID + " TEXT," + COL_KEYWORD+ " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Locations are keyed by ExpoID plus LocationID when written, but get_location reads them
		// by LocationID alone.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_LOCATION_DETAILS + " (" + COL_LOCATION_ID+ " TEXT," +
				COL_EXPO_ID + " TEXT," + COL_LOCATION_DESCRIPTION + " TEXT,"+ COL_LOCATION_MAP+ " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Calendar entries are keyed by EventID plus ExpoID.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_CALENDAR_DETAILS + " (" + COL_EVENT_ID + " TEXT,"+ COL_EXPO_ID +" TEXT,"
				+ COL_DATE + " TEXT," + COL_TIME + " TEXT,"+ COL_EVENT+ " TEXT,"
				+ COL_DESCRIPTION + " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Schedule rows are keyed by ExpoID plus EventID. Dates are compared as text in
		// get_schedule_list and sorted as text in get_programme_dates, so they sort by calendar
		// order only if written in one zero-padded year-month-day form such as the yyyy-MM-dd that
		// get_date_in parses.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_SCHEDULE + " (" + COL_EVENT_ID + " TEXT,"+ COL_EXPO_ID +" TEXT,"
				+ COL_DATE + " TEXT," + COL_TIME + " TEXT,"	+ COL_SESSION_CODE + " TEXT,"
				+ COL_EVENT_TYPE+ " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Sessions have no single key; insert_session treats seven columns (expo, event, location,
		// date, event name, topic name, speaker) as the identity and leaves time, abstract,
		// reference, document link and keyword free to change.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS "  + TBL_SESSION + " (" + COL_EXPO_ID  + " TEXT," +COL_EVENT_ID + " TEXT,"
				+ COL_LOCATION_ID+ " TEXT," + COL_DATE + " TEXT,"
				+ COL_TIME + " TEXT,"+ COL_EVENT_NAME + " TEXT,"
				+ COL_TOPIC_NAME + " TEXT,"	+ COL_SPEAKER_ID + " TEXT,"
				+ COL_TOPIC_ABSTRACT + " TEXT,"+ COL_TOPIC_REFERENCE + " TEXT,"
				+ COL_DOCUMENT_LINK + " TEXT,"+ COL_KEYWORD+ " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Expo events are matched on all six columns by insert_expo_events, so a change to any
		// field produces an additional row.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS "  + TBL_EXPO_EVENTS + " (" + COL_EXPO_ID + " TEXT," +COL_EVENT_ID + " TEXT,"
				+ COL_LOCATION_ID+ " TEXT," + COL_DATE + " TEXT,"
				+ COL_TIME + " TEXT,"+ COL_EVENT_NAME + " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Partners are identified by ExpoID plus PartenerName.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS "  + TBL_PARTENERS + " (" + COL_EXPO_ID + " TEXT," +COL_PARTENER_NAME + " TEXT,"
				+ COL_PARTENER_LOGO+ " TEXT," + COL_PARTENER_TYPE + " TEXT,"
				+ COL_EMAIL_ID + " TEXT,"+ COL_CONTACT_NO + " TEXT," + COL_OVERVIEW + " TEXT)";

		db.execSQL(CREATE_DATABASE);



		// UserName and PassWord are compared with "=" by is_login and set_expo_constants, which in
		// SQLite's default binary collation is exact and case-sensitive.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS "  + TBL_DELEGATE + " (" + COL_EXPO_ID + " TEXT," +COL_DELEGATE_NAME + " TEXT,"
				+ COL_DELEGATE_CONTACT + " TEXT," + COL_DELEGATE_DESIGNATION + " TEXT,"
				+ COL_DELEGATE_USERNAME + " TEXT," + COL_DELEGATE_PASSWORD + " TEXT,"
				+ COL_DELEGATE_EMAIL + " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Gallery rows are identified by ExpoID plus image_url.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS "  + TBL_GALLARY + " (" + COL_EXPO_ID + " TEXT," + COL_IMAGE_URL + " TEXT,"
				+ COL_TITLE + " TEXT," + COL_DESCRIPTION + " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// AppService holds one status string per (expo, service name); the values tested elsewhere
		// are "inactive" in has_data and "running" in any_service_status.
		CREATE_DATABASE = "CREATE TABLE IF NOT EXISTS " + TBL_APP_SERVICE + " (" + COL_EXPO_ID + " TEXT,"
				+ COL_SERVICE_NAME + " TEXT," + COL_SERVICE_STATUS + " TEXT)";

		db.execSQL(CREATE_DATABASE);

		// Seeds three service rows for the literal expo id '2', each starting as 'inactive'.
		// update_service_status only changes existing rows, so these seeded rows are the only
		// AppService rows this class ever creates.
		CREATE_DATABASE = "INSERT INTO " + TBL_APP_SERVICE + "(" + COL_EXPO_ID + "," + COL_SERVICE_NAME + "," + COL_SERVICE_STATUS + ")  " +
				"VALUES ('2', 'speaker','inactive')";

		db.execSQL(CREATE_DATABASE);

		CREATE_DATABASE = "INSERT INTO " + TBL_APP_SERVICE + "(" + COL_EXPO_ID + "," + COL_SERVICE_NAME + "," + COL_SERVICE_STATUS + ")  " +
				"VALUES ('2', 'sponsor','inactive')";

		db.execSQL(CREATE_DATABASE);

		CREATE_DATABASE = "INSERT INTO " + TBL_APP_SERVICE + "(" + COL_EXPO_ID + "," + COL_SERVICE_NAME + "," + COL_SERVICE_STATUS + ")  " +
				"VALUES ('2', 'exhibitor','inactive')";

		db.execSQL(CREATE_DATABASE);


	}



	/**
	 * Called when DATABASE_VERSION exceeds the stored version. Every table except ExpoDetails is
	 * dropped and onCreate is rerun, so ExpoDetails keeps its rows while all other tables come
	 * back empty and the three AppService seed rows are inserted again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// The helper runs onUpgrade inside a transaction, so if any statement here or in onCreate
		// throws, the drops are rolled back and the stored version stays the same.
		db.execSQL("DROP TABLE IF EXISTS " + TBL_CALENDAR_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_SPONSORS);

		db.execSQL("DROP TABLE IF EXISTS " + TBL_LOCATION_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_EXHIBITOR_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_PRODUCT_DETAILS);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_KEYWORD);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_SPEAKERS);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_SCHEDULE);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_SESSION);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_EXPO_EVENTS);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_PARTENERS);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_DELEGATE);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_PARTENERS);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_GALLARY);
		db.execSQL("DROP TABLE IF EXISTS " + TBL_APP_SERVICE);
		// Recreating after the drops is required; without it the dropped tables would be missing
		// and every later query against them would throw.
		onCreate(db);


	}

	/**
	 * Upserts a delegate keyed by expo id, name and contact, writing username and password as
	 * well. Designation and email are not in the values, so an update leaves them as they were and
	 * an insert leaves them NULL.
	 */
	public int insert_delegate_detail(String ExpoID,String VAL_DELEGATE_NAME,String VAL_DELEGATE_CONTACT,String VAL_USERNAME,String VAL_PASSWORD)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put(COL_EXPO_ID, ExpoID);
		val.put(COL_DELEGATE_NAME, VAL_DELEGATE_NAME);
		val.put(COL_DELEGATE_CONTACT, VAL_DELEGATE_CONTACT);
		val.put(COL_DELEGATE_USERNAME, VAL_USERNAME);
		val.put(COL_DELEGATE_PASSWORD, VAL_PASSWORD);

		// The select only counts matches; the same three values then form the update's WHERE
		// clause, so every matching row, not just one, is rewritten.
		String sql = "select * from " +TBL_DELEGATE+ " where "+COL_EXPO_ID+"=? and "+COL_DELEGATE_NAME+"=? and "+COL_DELEGATE_CONTACT+"=?";
		Cursor c = db.rawQuery(sql, new String[]{ExpoID,VAL_DELEGATE_NAME,VAL_DELEGATE_CONTACT});
		int num = c.getCount();

		if(num>0)
		{
			log("DelegateDetails updated");
			db.update(TBL_DELEGATE, val,COL_EXPO_ID + "=? and "+COL_DELEGATE_NAME+"=? and "+COL_DELEGATE_CONTACT+"=?", new String[]{ExpoID,VAL_DELEGATE_NAME,VAL_DELEGATE_CONTACT});
		}
		else
		{
			log("DelegateDetails inserted");
			db.insert(TBL_DELEGATE, null, val);
		}
		// The result is always 1, so callers cannot tell from it whether a row was inserted or
		// updated; the same holds for every insert_ method.
		return  1;
	}
	/**
	 * Upserts the expo row keyed by ExpoID alone. The logo argument is stored in the BannerUrl
	 * column, which set_expo_constants later copies into DelegateApplication.BannerURL.
	 */
	public int insert_expo_detail(String ExpoID, String VAL_EXPO_NAME, String VAL_EXPO_LOGO,String VAL_SHORT_DESCRIPTION,
								  String VAL_LONG_DESCRIPTION,String VAL_MAP) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues initialValues1 = new ContentValues();

		initialValues1.put(COL_EXPO_ID, ExpoID);
		initialValues1.put(COL_EXPO_NAME, VAL_EXPO_NAME);
		initialValues1.put(COL_LONG_DESCRIPTION, VAL_LONG_DESCRIPTION);
		initialValues1.put(COL_SHORT_DESCRIPTION, VAL_SHORT_DESCRIPTION);
		initialValues1.put(COL_BANNER_URL, VAL_EXPO_LOGO);
		initialValues1.put(COL_MAP,VAL_MAP);

		// Any count above zero means at least one row with this ExpoID exists, and the update then
		// overwrites all of them with the new values.
		String query = "select * from " +TBL_EXPO_DETAILS+ " where "+ COL_EXPO_ID+"=?";
		Cursor c = db.rawQuery(query, new String[]{ExpoID});
		int num = c.getCount();

		if(num>0)
		{
			log("ExpoDetails updated");
			db.update(TBL_EXPO_DETAILS, initialValues1,COL_EXPO_ID + "=?" , new String[]{ExpoID});
		}
		else
		{
			log("ExpoDetails inserted");
			db.insert(TBL_EXPO_DETAILS, null, initialValues1);
		}

		return  1;
	}

	/**
	 * Upserts one exhibitor keyed by ExhibitorID and ExpoID, then stores each comma-separated
	 * entry of KEYWORD as its own TBL_KEYWORD row. Keywords stored earlier for this exhibitor but
	 * absent from the new KEYWORD are kept, so searches still find the exhibitor through them.
	 */
	public int insert_exhibitor_details(String ExpoID, String EXHIBITOR_ID, String EXHIBITOR_NAME, String EXHIBITOR_BANNER,
										String COMPANY_DESC, String STALL_NUMBER,String KEYWORD,String VAL_MAP,String VAL_LINK) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues initialValues1 = new ContentValues();

		initialValues1.put(COL_EXHIBITOR_ID, EXHIBITOR_ID);
		initialValues1.put(COL_EXPO_ID, ExpoID);
		initialValues1.put(COL_EXHIBITOR_NAME, EXHIBITOR_NAME);
		initialValues1.put(COL_BANNER_URL, EXHIBITOR_BANNER);
		initialValues1.put(COL_DESCRIPTION, COMPANY_DESC);
		initialValues1.put(COL_STALL_NUMBER, STALL_NUMBER);
		initialValues1.put(COL_MAP, VAL_MAP);
		initialValues1.put(COL_STALL_LINK, VAL_LINK);

		// The key pair in this select must stay the same as the pair in the update's WHERE clause
		// below; otherwise the count and the update would look at different rows.
		String query = "select * from " +TBL_EXHIBITOR_DETAILS+ " where "+COL_EXHIBITOR_ID+"=? and "+ COL_EXPO_ID+"=?";
		Cursor c = db.rawQuery(query, new String[]{EXHIBITOR_ID,ExpoID});
		int num = c.getCount();

		if(num>0)
		{
			log("ExhibitorDetails updated");
			db.update(TBL_EXHIBITOR_DETAILS, initialValues1,COL_EXHIBITOR_ID + "=? and " +COL_EXPO_ID+"=?", new String[]{EXHIBITOR_ID,ExpoID});
		}
		else
		{
			log("ExhibitorDetails inserted");
			db.insert(TBL_EXHIBITOR_DETAILS, null, initialValues1);
		}

		// split keeps surrounding spaces and drops only trailing empty strings: "steel, pipes"
		// yields "steel" and " pipes" with its leading space, and an empty KEYWORD yields one
		// empty keyword. A null KEYWORD throws NullPointerException here, after the exhibitor row
		// has already been written.
		String[] parts = KEYWORD.split(",");

		for(int i =0; i<parts.length; i++)
		{
			ContentValues initialValues2 = new ContentValues();
			initialValues2.put(COL_EXPO_ID,ExpoID);
			initialValues2.put(COL_EXHIBITOR_ID, EXHIBITOR_ID);
			initialValues2.put(COL_KEYWORD, parts[i]);

			// The lookup compares the exact keyword text, so " pipes" and "pipes" are stored as
			// two different keywords.
			String query1 = "select * from " +TBL_KEYWORD+ " where "+ COL_EXHIBITOR_ID+"=?"+" and "+COL_EXPO_ID+"=? and "+COL_KEYWORD+"=?";
			Cursor c1 = db.rawQuery(query1, new String[]{EXHIBITOR_ID,ExpoID,parts[i]});
			int num1 = c1.getCount();
			c1.close();

			// Updating a matching row writes back the same three values, so nothing changes; what
			// this branch achieves is that each (exhibitor, expo, keyword) combination is stored
			// only once.
			if(num1>0)
			{
				log("Keyword updated");
				db.update(TBL_KEYWORD, initialValues2, COL_EXHIBITOR_ID + "=? and "+COL_EXPO_ID+"=? and "+COL_KEYWORD+"=?" , new String[]{EXHIBITOR_ID,ExpoID,parts[i]});
			}
			else
			{
				log("Keyword inserted");
				db.insert(TBL_KEYWORD, null, initialValues2);
			}
		}
		return  1;
	}

	/**
	 * Upserts a product keyed by product id, exhibitor id (passed as VAL_COMPANY_ID) and expo id;
	 * new details under an unchanged key update the row in place.
	 */
	public int insert_product_details(String ExpoID,String VAL_COMPANY_ID, String VAL_PRODUCT_ID, String VAL_NAME, String VAL_DESC,String VAL_PRODUCT_ICON,
									  String VAL_VIDEO_URL,String VAL_BROCHURE_URL) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues initialValues1 = new ContentValues();

		initialValues1.put(COL_EXPO_ID, ExpoID);
		initialValues1.put(COL_EXHIBITOR_ID, VAL_COMPANY_ID);
		initialValues1.put(COL_PRODUCT_ID, VAL_PRODUCT_ID);
		initialValues1.put(COL_PRODUCT_NAME, VAL_NAME);
		initialValues1.put(COL_DESCRIPTION, VAL_DESC);
		initialValues1.put(COL_PRODUCT_ICON_URL, VAL_PRODUCT_ICON);
		initialValues1.put(COL_PRODUCT_VIDEO_URL, VAL_VIDEO_URL);
		initialValues1.put(COL_PRODUCT_BROCHURE_URL, VAL_BROCHURE_URL);

		// The argument array must follow the order of the placeholders in the query: product, then
		// exhibitor, then expo.
		String query = "select * from " +TBL_PRODUCT_DETAILS+ " where "+COL_PRODUCT_ID+"=? and "+COL_EXHIBITOR_ID+"=? and "+ COL_EXPO_ID+"=?";
		Cursor c = db.rawQuery(query, new String[]{VAL_PRODUCT_ID,VAL_COMPANY_ID,ExpoID});
		int num = c.getCount();

		if(num>0)
		{
			log("ProductDetails updated");
			db.update(TBL_PRODUCT_DETAILS, initialValues1,COL_PRODUCT_ID + "=? and "+COL_EXHIBITOR_ID+"=? and "+COL_EXPO_ID+"=?" , new String[]{VAL_PRODUCT_ID,VAL_COMPANY_ID,ExpoID});
		}
		else
		{
			log("ProductDetails inserted");
			db.insert(TBL_PRODUCT_DETAILS, null, initialValues1);
		}

		return  1;
	}

	/**
	 * Upserts a calendar entry keyed by event id and expo id; date and time are stored as given,
	 * without parsing.
	 */
	public int insert_calendar_events(String ExpoID,String VAL_EVENT_ID, String VAL_EVENT_DATE, String VAL_EVENT_TIME, String VAL_EVENT,String VAL_DESC) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues initialValues1 = new ContentValues();

		initialValues1.put(COL_EXPO_ID, ExpoID);
		initialValues1.put(COL_EVENT_ID, VAL_EVENT_ID);
		initialValues1.put(COL_DATE, VAL_EVENT_DATE);
		initialValues1.put(COL_TIME, VAL_EVENT_TIME);
		initialValues1.put(COL_EVENT, VAL_EVENT);
		initialValues1.put(COL_DESCRIPTION, VAL_DESC);

		// Event id comes before expo id in both the select and the update, and both argument
		// arrays follow that order.
		String query = "select * from " +TBL_CALENDAR_DETAILS+ " where "+COL_EVENT_ID+"=? and "+COL_EXPO_ID+"=?";
		Cursor c = db.rawQuery(query, new String[]{VAL_EVENT_ID,ExpoID});
		int num = c.getCount();

		if(num>0)
		{
			log("EventDetails updated");
			db.update(TBL_CALENDAR_DETAILS, initialValues1,COL_EVENT_ID + "=? and "+COL_EXPO_ID+"=?" , new String[]{VAL_EVENT_ID,ExpoID});
		}
		else
		{
			log("EventDetails inserted");
			db.insert(TBL_CALENDAR_DETAILS, null, initialValues1);
		}

		return  1;
	}

	/**
	 * Upserts a speaker keyed by speaker id and expo id; here the speaker id is the first
	 * parameter and ExpoID the second, unlike most other insert_ methods.
	 */
	public int insert_speaker_details(String VAL_SPEAKER_ID, String ExpoID, String VAL_SPEAKER_NAME, String VAL_SPEAKER_PHOTO, String VAL_SPEAKER_PROFILE,
									  String VAL_SPEAKER_DESCRIPTION, String VAL_SPEAKER_COMPANY,String VAL_SPEAKER_COUNTRY,
									  String VAL_SPEAKER_STATE,String VAL_SPEAKER_EMAIL,String VAL_SPEAKER_CONTACT,String VAL_SPEAKER_ALTERNAME_CONTACT) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put(COL_EXPO_ID, ExpoID);
		val.put(COL_SPEAKER_ID, VAL_SPEAKER_ID);
		val.put(COL_SPEAKER_NAME, VAL_SPEAKER_NAME);
		val.put(COL_SPEAKER_PHOTO, VAL_SPEAKER_PHOTO);
		val.put(COL_SPEAKER_PROFILE, VAL_SPEAKER_PROFILE);
		val.put(COL_SPEAKER_DESCRIPTION, VAL_SPEAKER_DESCRIPTION);
		val.put(COL_SPEAKER_COMPANY, VAL_SPEAKER_COMPANY);
		val.put(COL_SPEAKER_COUNTRY, VAL_SPEAKER_COUNTRY);
		val.put(COL_SPEAKER_STATE, VAL_SPEAKER_STATE);
		val.put(COL_SPEAKER_EMAILID, VAL_SPEAKER_EMAIL);
		val.put(COL_SPEAKER_CONTACTNO, VAL_SPEAKER_CONTACT);
		val.put(COL_SPEAKER_ALTERNATE_CONTACT, VAL_SPEAKER_ALTERNAME_CONTACT);

		// When nothing matches, a new row is inserted; when several rows already match, the update
		// rewrites all of them with the same values.
		String sql = "select * from " +TBL_SPEAKERS+ " where "+COL_SPEAKER_ID+"=? and "+COL_EXPO_ID+"=?";
		Cursor c = db.rawQuery(sql, new String[]{VAL_SPEAKER_ID,ExpoID});
		int num = c.getCount();

		if(num>0)
		{
			log("Speaker Updated");
			db.update(TBL_SPEAKERS, val,COL_SPEAKER_ID + "=? and "+COL_EXPO_ID+"=?", new String[]{VAL_SPEAKER_ID,ExpoID});
		}
		else
		{
			log("Speaker Inserted");
			db.insert(TBL_SPEAKERS, null, val);
		}
		return  1;
	}


	/**
	 * Upserts a venue keyed by expo id and location id; the description written here is what
	 * get_location returns for session and event rows.
	 */
	public int insert_location(String VAL_LOCATION_ID, String ExpoID,String VAL_LOCATION_DESCRIPTION,String VAL_LOCATION_MAP) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put(COL_EXPO_ID, ExpoID);
		val.put(COL_LOCATION_ID, VAL_LOCATION_ID);
		val.put(COL_LOCATION_DESCRIPTION, VAL_LOCATION_DESCRIPTION);
		val.put(COL_LOCATION_MAP, VAL_LOCATION_MAP);
		// Here expo id comes first, the reverse of insert_calendar_events; each argument array
		// follows its own query's placeholder order.
		String sql = "select * from " +TBL_LOCATION_DETAILS+ " where "+COL_EXPO_ID+"=? and "+COL_LOCATION_ID+"=?";
		Cursor c = db.rawQuery(sql, new String[]{ExpoID,VAL_LOCATION_ID});
		int num = c.getCount();

		if(num>0)
		{
			log("Location Updated");
			db.update(TBL_LOCATION_DETAILS, val,COL_EXPO_ID + "=? and "+COL_LOCATION_ID+"=?", new String[]{ExpoID,VAL_LOCATION_ID});
		}
		else
		{
			log("Location Inserted");
			db.insert(TBL_LOCATION_DETAILS, null, val);
		}
		return  1;
	}

	/**
	 * Overload that keys the delegate by expo id, username and password and also writes
	 * designation and email. Since it keys on credentials rather than name and contact, the same
	 * person written through both overloads can end up in two rows.
	 */
	public int insert_delegate_detail(String ExpoID,String VAL_DELEGATE_NAME,String VAL_DELEGATE_CONTACT,String VAL_DESIGNATION,String VAL_DELEGATE_EMAIL
	,String username,String password)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put(COL_EXPO_ID, ExpoID);
		val.put(COL_DELEGATE_USERNAME, username);
		val.put(COL_DELEGATE_PASSWORD, password);
		val.put(COL_DELEGATE_NAME, VAL_DELEGATE_NAME);
		val.put(COL_DELEGATE_CONTACT, VAL_DELEGATE_CONTACT);
		val.put(COL_DELEGATE_EMAIL, VAL_DELEGATE_EMAIL);
		val.put(COL_DELEGATE_DESIGNATION, VAL_DESIGNATION);
		// Changing a delegate's password through this method inserts a new row, because the old
		// row no longer matches the lookup.
		String sql = "select * from " +TBL_DELEGATE+ " where "+COL_EXPO_ID+"=? and "+COL_DELEGATE_USERNAME+"=? and "+COL_DELEGATE_PASSWORD+"=?";

		Cursor c = db.rawQuery(sql, new String[]{ExpoID,username,password});
		int num = c.getCount();

		if(num>0)
		{
			log("Delegate Updated");
			db.update(TBL_DELEGATE, val,COL_EXPO_ID + "=? and "+COL_DELEGATE_USERNAME+"=? and "+COL_DELEGATE_PASSWORD+"=?", new String[]{ExpoID,username,password});
		}
		else
		{
			log("Delegate Inserted");
			db.insert(TBL_DELEGATE, null, val);
		}
		return  1;
	}

	/**
	 * Upserts a sponsor keyed by expo id and sponsor name, so renaming a sponsor creates a second
	 * row instead of changing the first.
	 */
	public int insert_sponsor_details(String ExpoID,String VAL_SPONSOR_NAME,String VAL_SPONSOR_LOGO,String VAL_WEBLINK,String VAL_COLOR) {


		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues initialValues1 = new ContentValues();

		initialValues1.put(COL_EXPO_ID, ExpoID);
		initialValues1.put(COL_SPONSOR_NAME, VAL_SPONSOR_NAME);
		initialValues1.put(COL_SPONSOR_LOGO, VAL_SPONSOR_LOGO);
		initialValues1.put(COL_SPONSOR_WebLink, VAL_WEBLINK);
		initialValues1.put(COL_SPONSOR_COLOR, VAL_COLOR);


		// The name comparison is exact and case-sensitive, so "X" and "x" would be stored as two
		// sponsors.
		String query = "select * from " +TBL_SPONSORS+ " where "+COL_EXPO_ID+"=? and "+COL_SPONSOR_NAME+"=?";
		Cursor c = db.rawQuery(query, new String[]{ExpoID,VAL_SPONSOR_NAME});
		int num = c.getCount();

		if(num>0)
		{
			log("Sponsors updated");
			db.update(TBL_SPONSORS, initialValues1,COL_EXPO_ID + "=? and "+COL_SPONSOR_NAME+"=?" , new String[]{ExpoID,VAL_SPONSOR_NAME});
		}
		else
		{
			log("Sponsors inserted");
			db.insert(TBL_SPONSORS, null, initialValues1);
		}

		return  1;
	}

	/**
	 * Upserts a partner keyed by expo id and partner name; an update rewrites all seven values.
	 */
	public int insert_partener_detail(String ExpoID, String VAL_PARTENER_NAME, String VAL_PARTENER_LOGO, String VAL_PARTENER_TYPE, String VAL_EMAIL_ID,
									  String VAL_CONTACT_NO, String VAL_OVERVIEW) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put(COL_EXPO_ID, ExpoID);
		val.put(COL_PARTENER_NAME, VAL_PARTENER_NAME);
		val.put(COL_PARTENER_LOGO, VAL_PARTENER_LOGO);
		val.put(COL_PARTENER_TYPE, VAL_PARTENER_TYPE);
		val.put(COL_EMAIL_ID, VAL_EMAIL_ID);
		val.put(COL_CONTACT_NO, VAL_CONTACT_NO);
		val.put(COL_OVERVIEW, VAL_OVERVIEW);

		String query = "select * from " +TBL_PARTENERS+ " where "+COL_EXPO_ID+"=? and "+COL_PARTENER_NAME+"=?";
		Cursor c = db.rawQuery(query, new String[]{ExpoID,VAL_PARTENER_NAME});
		int num = c.getCount();

		if(num>0)
		{
			log("Parteners updated");
			db.update(TBL_PARTENERS, val,COL_EXPO_ID + "=? and "+COL_PARTENER_NAME+"=?" , new String[]{ExpoID,VAL_PARTENER_NAME});
		}
		else
		{
			log("Parteners inserted");
			db.insert(TBL_PARTENERS, null, val);
		}

		return  1;
	}

	/**
	 * Upserts a gallery image keyed by expo id and image URL; a new title or description for a URL
	 * already stored overwrites the old one.
	 */
	public int insert_gallary_url(String ExpoID,String VAL_IMAGE_URL,String VAL_IMAGE_TITLE,String VAL_IMAGE_DESCRIPTION)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put(COL_EXPO_ID, ExpoID);
		val.put(COL_TITLE, VAL_IMAGE_TITLE);
		val.put(COL_DESCRIPTION, VAL_IMAGE_DESCRIPTION);
		val.put(COL_IMAGE_URL, VAL_IMAGE_URL);


		String query = "select * from " +TBL_GALLARY+ " where "+COL_EXPO_ID+"=? and "+COL_IMAGE_URL+"=?";
		Cursor c = db.rawQuery(query, new String[]{ExpoID,VAL_IMAGE_URL});
		int num = c.getCount();

		if(num>0)
		{
			log("Gallary updated");
			db.update(TBL_GALLARY, val,COL_EXPO_ID + "=? and "+COL_IMAGE_URL+"=?" , new String[]{ExpoID,VAL_IMAGE_URL});
		}
		else
		{
			log("Gallary inserted");
			db.insert(TBL_GALLARY, null, val);
		}

		return  1;

	}

	/**
	 * Upserts a schedule slot keyed by expo id and event id, so through this method an event id
	 * gets at most one date, time and session code per expo.
	 */
	public int insert_schedule(String ExpoID,String VAL_EVENT_ID, String VAL_DATE, String VAL_TIME, String VAL_SESSION_CODE,
							   String VAL_EVENT_TYPE) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put(COL_EXPO_ID, ExpoID);
		val.put(COL_EVENT_ID, VAL_EVENT_ID);
		val.put(COL_DATE, VAL_DATE);
		val.put(COL_TIME, VAL_TIME);
		val.put(COL_SESSION_CODE, VAL_SESSION_CODE);
		val.put(COL_EVENT_TYPE, VAL_EVENT_TYPE);

		// get_session_code later reads SessionCode from this table by event id alone, and
		// get_schedule_list selects rows by date.
		String query = "select * from " +TBL_SCHEDULE+ " where "+COL_EXPO_ID+"=? and "+COL_EVENT_ID+"=?";
		Cursor c = db.rawQuery(query, new String[]{ExpoID,VAL_EVENT_ID});
		int num = c.getCount();

		if(num>0)
		{
			log("Schedule updated");
			db.update(TBL_SCHEDULE, val,COL_EXPO_ID + "=? and "+COL_EVENT_ID+"=?" , new String[]{ExpoID,VAL_EVENT_ID});
		}
		else
		{
			log("Schedule inserted");
			db.insert(TBL_SCHEDULE, null, val);
		}
		return  1;
	}

	/**
	 * Records an expo event only when no row with all six identical values exists. Because
	 * existing rows are never changed, an event whose time or name was edited is stored alongside
	 * its earlier version.
	 */
	public int insert_expo_events(String ExpoID,String VAL_EVENT_ID,String VAL_LOCATION_ID,String VAL_DATE,String VAL_TIME,
								  String VAL_EVENT_NAME)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put(COL_EXPO_ID, ExpoID);
		val.put(COL_EVENT_ID, VAL_EVENT_ID);
		val.put(COL_LOCATION_ID, VAL_LOCATION_ID);
		val.put(COL_DATE, VAL_DATE);
		val.put(COL_TIME, VAL_TIME);
		val.put(COL_EVENT_NAME, VAL_EVENT_NAME);

		// Every column takes part in the match, including time, which insert_session leaves out of
		// its identity.
		String query = "select * from " +TBL_EXPO_EVENTS+ " where "+COL_EXPO_ID+"=? and "+
				COL_EVENT_ID+"=?  and "+COL_LOCATION_ID+"=? and "+COL_DATE+"=? and "+COL_TIME+"=? and "+
				COL_EVENT_NAME+"=?";

		Cursor c = db.rawQuery(query, new String[]{ExpoID,VAL_EVENT_ID,VAL_LOCATION_ID,VAL_DATE,VAL_TIME,VAL_EVENT_NAME});
		int num = c.getCount();

		// An identical row already exists, so nothing is written
		if(num>0)
		{
			log("Expo Events updated");
		}
		else
		{
			log("Expo Events inserted");
			db.insert(TBL_EXPO_EVENTS, null, val);
		}
		return  1;
	}

	/**
	 * Upserts a session identified by seven columns; time, abstract, references, document link and
	 * keyword are the only fields an update can change in place.
	 */
	public int insert_session(String ExpoID,String VAL_EVENT_ID,String VAL_LOCATION_ID,String VAL_DATE,String VAL_TIME,
							  String VAL_EVENT_NAME,String VAL_TOPIC_NAME,String VAL_SPEAKER_ID,String VAL_TOPIC_ABSTRACT,
							  String VAL_TOPIC_REFERENCES,String VAL_DOCUMENT_LINK,String VAL_KEYWORD)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues val = new ContentValues();
		val.put(COL_EXPO_ID, ExpoID);
		val.put(COL_EVENT_ID, VAL_EVENT_ID);
		val.put(COL_LOCATION_ID, VAL_LOCATION_ID);
		val.put(COL_DATE, VAL_DATE);
		val.put(COL_TIME, VAL_TIME);
		val.put(COL_EVENT_NAME, VAL_EVENT_NAME);
		val.put(COL_TOPIC_NAME, VAL_TOPIC_NAME);
		val.put(COL_SPEAKER_ID, VAL_SPEAKER_ID);
		val.put(COL_TOPIC_ABSTRACT, VAL_TOPIC_ABSTRACT);
		val.put(COL_TOPIC_REFERENCE, VAL_TOPIC_REFERENCES);
		val.put(COL_DOCUMENT_LINK, VAL_DOCUMENT_LINK);
		val.put(COL_KEYWORD, VAL_KEYWORD);

		// Time is not part of this identity, so a session rescheduled with all other identity
		// fields unchanged updates its earlier row.
		String sql = "select * from " +TBL_SESSION+ " where "+COL_EXPO_ID+"=? and "+
				COL_EVENT_ID+"=?  and "+COL_LOCATION_ID+"=? and "+COL_DATE+"=? and "+
				COL_EVENT_NAME+"=? and "+COL_TOPIC_NAME+"=? and "+COL_SPEAKER_ID+"=?";

		log(sql);
		Cursor c = db.rawQuery(sql, new String[]{ExpoID,VAL_EVENT_ID,VAL_LOCATION_ID,VAL_DATE,VAL_EVENT_NAME,VAL_TOPIC_NAME,VAL_SPEAKER_ID});

		int num = c.getCount();

		if(num>0)
		{
			log("Sessoin updated");
			// This WHERE clause repeats the select's seven conditions in the same order, and its
			// argument array repeats the same seven values; both pairs must stay aligned.
			db.update(TBL_SESSION, val,COL_EXPO_ID + "=? and "+
					COL_EVENT_ID+"=?  and "+COL_LOCATION_ID+"=? and "+COL_DATE+"=? and "+
					COL_EVENT_NAME+"=? and "+COL_TOPIC_NAME+"=? and "+COL_SPEAKER_ID+"=?" , new String[]{ExpoID,VAL_EVENT_ID,VAL_LOCATION_ID,VAL_DATE,VAL_EVENT_NAME,VAL_TOPIC_NAME,VAL_SPEAKER_ID});
		}
		else
		{
			log("Session inserted");
			db.insert(TBL_SESSION, null, val);
		}
		return  1;
	}

	//Update Table Details
	public void update_service_status(String service,String status,String ExpoID)
	{
		// Changes the status of an existing (expo, service) row; if none matches, the update
		// affects zero rows and nothing is inserted.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues val = new ContentValues();

		val.put(COL_SERVICE_STATUS, status);

		db.update(TBL_APP_SERVICE, val, COL_EXPO_ID + "=? and " + COL_SERVICE_NAME + "=?" , new String[]{ExpoID,service});
	}

	//Delete Table Details
	public void delete_table_detail(String TABLE_NAME)
	{
		// Empties the named table but keeps its schema, so later inserts work without running
		// onCreate; the argument must be the exact stored table name.
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from "+ TABLE_NAME);
		log(TABLE_NAME+" deleted");
	}


	//Check Details in DB
	public boolean is_expo_present()
	{
		// True when any expo row exists, whatever its ExpoID.
		SQLiteDatabase db = this.getWritableDatabase();

		String query = "select * from "+TBL_EXPO_DETAILS;

		Cursor c = db.rawQuery(query,null);

		return c.getCount()>0;
	}

	/**
	 * Returns false only when the expo row and at least one delegate of that expo are both stored,
	 * after loading that delegate into DelegateApplication through set_expo_constants. In every
	 * other case it returns true and changes no fields.
	 */
	public boolean user_is_login(String ExpoID)
	{
		boolean result = true;
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "select * from "+TBL_EXPO_DETAILS+" where "+COL_EXPO_ID+"=?";
		Cursor c = db.rawQuery(query,new String[]{String.valueOf(ExpoID)});

		if(c.getCount()>0)
		{
			String sql = "select * from "+TBL_DELEGATE+" where "+COL_EXPO_ID+"=?";
			Cursor c1 = db.rawQuery(sql,new String[]{String.valueOf(ExpoID)});

			if(c1.getCount()>0)
			{
				c1.moveToFirst();
				// The stored username and password are passed straight back to set_expo_constants,
				// which matches them against the delegate table again and so finds this same row;
				// its boolean result is not used here.
				set_expo_constants(c1.getString(c1.getColumnIndexOrThrow(COL_DELEGATE_USERNAME)),c1.getString(c1.getColumnIndexOrThrow(COL_DELEGATE_PASSWORD)),ExpoID);
				result = false;
			}
		}
		return result;
	}

	/**
	 * Returns true when the first 'speaker' row in AppService has the status "inactive". The
	 * lookup is by service name alone, so that row may belong to any expo, and a NULL status
	 * throws NullPointerException at equals.
	 */
	public boolean has_data(String ExpoID)
	{
		boolean result = false;
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "select * from "+TBL_APP_SERVICE+" where "+COL_SERVICE_NAME+"='speaker'";
		log(query);
		Cursor c = db.rawQuery(query,null);
		int num = c.getCount();
		log(num+"");
		if(num>0)
		{
			c.moveToFirst();
			log(num+"_"+c.getString(c.getColumnIndexOrThrow(COL_SERVICE_STATUS)));
			if(c.getString(c.getColumnIndexOrThrow(COL_SERVICE_STATUS)).equals("inactive"))
			{
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns the status of the first AppService row with this service name, or "" when there is
	 * none; like has_data it selects by name alone. A stored NULL status is returned as null.
	 */
	public String get_service_status(String Service,String ExpoID)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "select * from "+TBL_APP_SERVICE+" where "+COL_SERVICE_NAME+"=?";
		log(query);
		Cursor c = db.rawQuery(query,new String[]{String.valueOf(Service)});
		int num = c.getCount();
		log(num + "");
		String status = "";
		if (num > 0) {
			c.moveToFirst();
			log(num + "_" + c.getString(c.getColumnIndexOrThrow(COL_SERVICE_STATUS)));
			status = c.getString(c.getColumnIndexOrThrow(COL_SERVICE_STATUS));
		}
		return status;
	}

	/**
	 * True when tbl_name has at least one row for ExpoID. Every table made in onCreate has an
	 * ExpoID column, so any of them can be passed, while an unknown table name makes rawQuery
	 * throw.
	 */
	public boolean has_tbl_data(String tbl_name,String ExpoID)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "select * from "+tbl_name+" where "+COL_EXPO_ID+"=?";
		log(query);
		Cursor c = db.rawQuery(query, new String[]{String.valueOf(ExpoID)});
		int num = c.getCount();
		log(num + "");

		return num>0;
	}

	/**
	 * True when at least one service row of this expo has the status "running"; "inactive" or any
	 * other text does not count.
	 */
	public boolean any_service_status(String ExpoID)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "select * from "+TBL_APP_SERVICE+" where "+COL_EXPO_ID+"=?"+" and "+COL_SERVICE_STATUS+"='running'";
		log(query);
		Cursor c = db.rawQuery(query,new String[]{String.valueOf(ExpoID)});
		int num = c.getCount();
		log(num + "");

		return num>0;
	}

	/**
	 * Checks credentials by exact match against the expo's delegate rows. String.valueOf turns a
	 * null argument into the text "null" instead of failing, so such a call simply finds no match
	 * unless that text is stored.
	 */
	public boolean is_login(String username, String password,String ExpoID)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		String query = "select * from "+TBL_DELEGATE+" where "+COL_EXPO_ID+"=?"+" and "+COL_DELEGATE_USERNAME+"=?"
				+" and "+ COL_DELEGATE_PASSWORD+"=?";
		log(query);

		Cursor c = db.rawQuery(query,new String[]{String.valueOf(ExpoID),String.valueOf(username),String.valueOf(password)});

		int num = c.getCount();
		log(num + "");

		return num>0;
	}

	/**
	 * Copies the first expo row with this ExpoID into DelegateApplication's static ExpoID,
	 * ExpoName, ShortDesc, Desc and BannerURL fields and returns true; with no match it returns
	 * false and leaves those fields as they were.
	 */
	public boolean set_expo_constants(String ExpoID)
	{
		boolean result = true;
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select * from "+TBL_EXPO_DETAILS+" where "+COL_EXPO_ID+"= ?";

		Cursor c = db.rawQuery(query,new String[]{ExpoID});
		int num = c.getCount();

		if(num>0)
		{
			c.moveToFirst();
			DelegateApplication.ExpoID =  c.getString(c.getColumnIndexOrThrow(COL_EXPO_ID));
			DelegateApplication.ExpoName =  c.getString(c.getColumnIndexOrThrow(COL_EXPO_NAME));
			DelegateApplication.ShortDesc =  c.getString(c.getColumnIndexOrThrow(COL_SHORT_DESCRIPTION));
			DelegateApplication.Desc =  c.getString(c.getColumnIndexOrThrow(COL_LONG_DESCRIPTION));
            DelegateApplication.BannerURL =  c.getString(c.getColumnIndexOrThrow(COL_BANNER_URL));
            log(DelegateApplication.Banner);
		}
		else
		{
			result = false;
		}

		return result;
	}

	/**
	 * Two-step check: the credentials must match a delegate of this expo, then the expo row must
	 * exist. DelegateName is set as soon as the first step succeeds, so a false result caused by a
	 * missing expo row still leaves that delegate's name in DelegateApplication.
	 */
	public boolean set_expo_constants(String username, String password,String ExpoID)
	{
		boolean result = true;
		SQLiteDatabase db = this.getReadableDatabase();

		String query1 = "select * from "+TBL_DELEGATE+" where "+COL_EXPO_ID+"=?"+" and "+COL_DELEGATE_USERNAME+"=?"
				+" and "+ COL_DELEGATE_PASSWORD+"=?";
		log(query1);

		Cursor c1 = db.rawQuery(query1,new String[]{String.valueOf(ExpoID),String.valueOf(username),String.valueOf(password)});

		int num1 = c1.getCount();
		log(num1+"");
		if(num1>0)
		{
			c1.moveToFirst();
			DelegateApplication.DelegateName = c1.getString(c1.getColumnIndexOrThrow(COL_DELEGATE_NAME));

			String query = "select * from "+TBL_EXPO_DETAILS+" where "+COL_EXPO_ID+"= ?";

			Cursor c = db.rawQuery(query,new String[]{ExpoID});
			int num = c.getCount();

			// The same five-field copy as the single-argument overload; a change made to only one
			// of the two copies makes the fields depend on which path loaded them.
			if(num>0)
			{
				c.moveToFirst();
				DelegateApplication.ExpoID =  c.getString(c.getColumnIndexOrThrow(COL_EXPO_ID));
				DelegateApplication.ExpoName =  c.getString(c.getColumnIndexOrThrow(COL_EXPO_NAME));
				DelegateApplication.ShortDesc =  c.getString(c.getColumnIndexOrThrow(COL_SHORT_DESCRIPTION));
				DelegateApplication.Desc =  c.getString(c.getColumnIndexOrThrow(COL_LONG_DESCRIPTION));
				DelegateApplication.BannerURL =  c.getString(c.getColumnIndexOrThrow(COL_BANNER_URL));
				log(DelegateApplication.Banner);
			}
			else
			{
				result = false;
			}

		}
		else
		{
			result = false;
		}

		return result;
	}

	/**
	 * Returns true when the expo has no exhibitor rows and false as soon as it has one; the boxed
	 * Boolean is never null.
	 */
	public Boolean is_stall_available(String ExpoID)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "select * from "+TBL_EXHIBITOR_DETAILS+" where "+COL_EXPO_ID+"=?";
		log(sql);

		Cursor c = db.rawQuery(sql,new String[]{ExpoID});
		int num = c.getCount();

		if(num>0)
			return false;

		return true;
	}
	
	//Fetch Records From DB
	
	public HashMap<String,String> get_speaker_info(String ExpoID, String ID)
	{
		// Returns the first speaker matching expo and speaker id as a map with the keys Name,
		// profile, Desc, Company, Country, State, Email and Contact. The map is empty when nothing
		// matches, so callers get null for every key.
		SQLiteDatabase db = this.getReadableDatabase();
		HashMap<String, String> menu = new HashMap<String, String>();
		String sql = "select * from "+TBL_SPEAKERS + " where "+COL_EXPO_ID+"=? and "+COL_SPEAKER_ID+"=? limit 1";
		log(sql);
		Cursor c = db.rawQuery(sql, new String[]{ExpoID,ID});
		int num = c.getCount();
		DelegateApplication.log(num+"");

		if(num>0)
		{
			c.moveToFirst();
			menu.put("Name",c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_NAME)));
			menu.put("profile",c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_PROFILE)));
			menu.put("Desc",c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_DESCRIPTION)));
			menu.put("Company",c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_COMPANY)));
			menu.put("Country",c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_COUNTRY)));
			menu.put("State",c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_STATE)));
			menu.put("Email",c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_EMAILID)));
			menu.put("Contact",c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_CONTACTNO)));
		}

		DelegateApplication.log(""+menu);

		return menu;
	}

	public HashMap<String,String> get_topic_detail(String ExpoID, String ID, String TopicName)
	{
		// Returns one session's Topic, Date, Time, Ref and Venue, matched on expo, event id and
		// topic name. When several speakers share a topic in one event, limit 1 takes whichever
		// row SQLite returns first; get_programme_detail pins the speaker. Venue is "" when the
		// location id has no stored location.
		SQLiteDatabase db = this.getReadableDatabase();
		HashMap<String, String> menu = new HashMap<String, String>();
		String sql = "select * from "+TBL_SESSION+" where "+COL_EXPO_ID+"=? and "+COL_EVENT_ID+"=? and "+COL_TOPIC_NAME+"=? limit 1";
		log(sql);
		Cursor c = db.rawQuery(sql, new String[]{ExpoID,ID,TopicName});
		int num = c.getCount();
		DelegateApplication.log(num+"");

		if(num>0)
		{
			c.moveToFirst();
			menu.put("Topic",c.getString(c.getColumnIndexOrThrow(COL_TOPIC_NAME)));
			menu.put("Date",c.getString(c.getColumnIndexOrThrow(COL_DATE)));
			menu.put("Time",c.getString(c.getColumnIndexOrThrow(COL_TIME)));
			menu.put("Ref",c.getString(c.getColumnIndexOrThrow(COL_TOPIC_REFERENCE)));
			menu.put("Venue",get_location(c.getString(c.getColumnIndexOrThrow(COL_LOCATION_ID))));
		}

		DelegateApplication.log(""+menu);

		return menu;
	}
	public HashMap<String,String> get_programme_detail(String ExpoID, String ID, String Name,String SpeakerID)
	{
		// Like get_topic_detail but also matched on speaker id, with an extra Speaker entry. The
		// nested get_location and get_speaker_name calls open their own cursors while this one is
		// still open, which one SQLite connection allows.
		SQLiteDatabase db = this.getReadableDatabase();
		HashMap<String, String> menu = new HashMap<String, String>();

		String sql = "select * from "+TBL_SESSION+" where "+ COL_EXPO_ID+"=? and "+ COL_EVENT_ID+"=? and "+COL_TOPIC_NAME+"=?"
				+" and "+COL_SPEAKER_ID+"=? limit 1";
		DelegateApplication.log(sql);

		Cursor c = db.rawQuery(sql, new String[]{ExpoID,ID,Name,SpeakerID});
		int num = c.getCount();
		DelegateApplication.log(num + "");

		if(num>0)
		{
			c.moveToFirst();
			String TopicName = c.getString(c.getColumnIndexOrThrow(COL_TOPIC_NAME));
			String Date = c.getString(c.getColumnIndexOrThrow(COL_DATE));
			String Time  =c.getString(c.getColumnIndexOrThrow(COL_TIME));
			String Ref =  c.getString(c.getColumnIndexOrThrow(COL_TOPIC_REFERENCE));
			String Venue = get_location(c.getString(c.getColumnIndexOrThrow(COL_LOCATION_ID)));
			// get_speaker_name looks up the id across all expos, so when two expos reuse a speaker
			// id the name may come from the other expo.
			String SpeakerName = get_speaker_name(c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_ID)));

			menu.put("Topic", TopicName);
			menu.put("Date", Date);
			menu.put("Time", Time);
			menu.put("Ref", Ref);
			menu.put("Speaker", SpeakerName);
			menu.put("Venue", Venue);
		}

		DelegateApplication.log(""+menu);

		return menu;
	}

	public ArrayList<HashMap<String,String>> get_exhibitor_list(String ExpoID)
	{
		// Returns every exhibitor of the expo in cursor order, each as a map with Name, Desc,
		// StallNumber, banner, ExhibitorID, Link and Map; an expo with no exhibitors yields an
		// empty list.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> exhibitor_list = new ArrayList<HashMap<String, String>>();
		String query = "select * from "+TBL_EXHIBITOR_DETAILS + " where "+COL_EXPO_ID+ "=?"; // Execute Query To Fetch Exhibitor Details From Expo

		log(query);

		Cursor c = db.rawQuery(query,new String[]{ExpoID});

		int num = c.getCount();
		log(num + "");
		if(num>0)
		{
			// moveToFirst is needed before the do-while because the body reads the current row
			// before advancing, and the count check above guarantees a first row exists.
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_EXHIBITOR_NAME)));
				menu.put("Desc", c.getString(c.getColumnIndexOrThrow(COL_DESCRIPTION)));
				menu.put("StallNumber", c.getString(c.getColumnIndexOrThrow(COL_STALL_NUMBER)));
				menu.put("banner", c.getString(c.getColumnIndexOrThrow(COL_BANNER_URL)));
				menu.put("ExhibitorID", c.getString(c.getColumnIndexOrThrow(COL_EXHIBITOR_ID)));
				menu.put("Link", c.getString(c.getColumnIndexOrThrow(COL_STALL_LINK)));
				menu.put("Map", c.getString(c.getColumnIndexOrThrow(COL_MAP)));

                exhibitor_list.add(menu);

				log(c.getString(c.getColumnIndexOrThrow(COL_EXHIBITOR_NAME)));
			}while (c.moveToNext());
		}

		log(""+exhibitor_list);

		return exhibitor_list;
	}


	/**
	 * Keyword search for exhibitors: it first collects the distinct ExhibitorIDs whose keywords
	 * contain str_search, then loads those exhibitors of the expo through an IN list with one
	 * placeholder per id. Example: keyword "steel" for E1 and "stainless steel" for E2, search
	 * "steel": args become [ExpoID, E1, E2], the placeholders "?,?", and both exhibitors are
	 * returned.
	 */
	public ArrayList<HashMap<String,String>> filter_exhibitor_list(String ExpoID,String str_search)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> exhibitor_list = new ArrayList<HashMap<String, String>>();

		// args starts with ExpoID to fill the first placeholder of the final query; the exhibitor
		// ids are appended after it in the same order as the IN placeholders.
		ArrayList<String> args = new ArrayList<String>();
		args.add(String.valueOf(ExpoID));

		String query1 = "select distinct "+COL_EXHIBITOR_ID+" from "+TBL_KEYWORD + " where "+COL_EXPO_ID+"=? and "+COL_KEYWORD+" LIKE ?";
		log(query1);

		// Wrapping the search in % makes it a substring match; SQLite's LIKE ignores case for
		// ASCII letters, and a % or _ typed into the search also works as a wildcard.
		Cursor c1 = db.rawQuery(query1,new String[]{String.valueOf(ExpoID),"%"+str_search+"%"});
		int num1 = c1.getCount();
		if(num1>0)
		{
			c1.moveToFirst();
			do
			{
				String exhibitor = c1.getString(c1.getColumnIndexOrThrow(COL_EXHIBITOR_ID));
				// Null ids are skipped so that the size of args stays equal to the number of
				// placeholders plus one.
				if (exhibitor != null) {
					args.add(exhibitor);
				}
			}while (c1.moveToNext());
		}

		// Subtracting 1 removes ExpoID from the count. makePlaceholders needs len of at least 1,
		// since its initial capacity len*2-1 would be negative, so with no keyword hits the
		// placeholder text is left empty instead.
		int idCount = args.size() - 1;
		String placeholders = idCount > 0 ? makePlaceholders(idCount) : "";

		// With no placeholders the query reads "IN ()", which SQLite accepts as an empty set, so a
		// search with no keyword hits returns an empty list rather than failing.
		String query = "select * from "+TBL_EXHIBITOR_DETAILS + " where "+COL_EXPO_ID+ "=? and "+COL_EXHIBITOR_ID+" IN ("+placeholders+")";
		log(query);
		// The array passed here has one entry for ExpoID plus one per exhibitor id, exactly the
		// number of placeholders in the query.
		Cursor c = db.rawQuery(query,args.toArray(new String[args.size()]));

		int num = c.getCount();
		log(num + "");
		if(num>0)
		{
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_EXHIBITOR_NAME)));
				menu.put("Desc", c.getString(c.getColumnIndexOrThrow(COL_DESCRIPTION)));
				menu.put("StallNumber", c.getString(c.getColumnIndexOrThrow(COL_STALL_NUMBER)));
				menu.put("banner", c.getString(c.getColumnIndexOrThrow(COL_BANNER_URL)));
				menu.put("ExhibitorID", c.getString(c.getColumnIndexOrThrow(COL_EXHIBITOR_ID)));
				menu.put("Link", c.getString(c.getColumnIndexOrThrow(COL_STALL_LINK)));
				menu.put("Map", c.getString(c.getColumnIndexOrThrow(COL_MAP)));

				exhibitor_list.add(menu);
			}while (c.moveToNext());
		}

		return exhibitor_list;
	}

	public ArrayList<HashMap<String,String>> get_product_list(String ExpoID, String ExhibitorID)
	{
		// Returns every product of one exhibitor in one expo as maps with ProductID, Name,
		// IconUrl, Brochure and VideoUrl; empty when the exhibitor has none.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> product_list = new ArrayList<HashMap<String, String>>();

		String sql = "select * from "+TBL_PRODUCT_DETAILS+" where "+COL_EXPO_ID+"=? and "+COL_EXHIBITOR_ID+" = ?";
		Cursor c = db.rawQuery(sql, new String[]{ExpoID,ExhibitorID});
		int num = c.getCount();
		log(sql);
		log(num+"");
		if(num>0)
		{
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("ProductID", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_ID)));
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_NAME)));
				menu.put("IconUrl", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_ICON_URL)));
				menu.put("Brochure", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_BROCHURE_URL)));
				menu.put("VideoUrl", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_VIDEO_URL)));
				product_list.add(menu);
			}while (c.moveToNext());

		}
		log(""+product_list);

		return product_list;
	}

	public ArrayList<HashMap<String,String>> filter_product_list(String ExpoID, String ExhibitorID, String str_search)
	{
		// Same output as get_product_list, limited to products whose name contains str_search,
		// matched by LIKE without regard to ASCII case.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> product_list = new ArrayList<HashMap<String, String>>();

		String sql = "select * from "+TBL_PRODUCT_DETAILS+" where "+COL_EXPO_ID+"=? and "+COL_EXHIBITOR_ID+" = ? and "+COL_PRODUCT_NAME+" LIKE ?";

		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(ExpoID),String.valueOf(ExhibitorID),"%"+str_search+"%"});

		int num = c.getCount();
		log(num + "");

		if(num>0)
		{
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("ProductID", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_ID)));
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_NAME)));
				menu.put("IconUrl", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_ICON_URL)));
				menu.put("Brochure", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_BROCHURE_URL)));
				menu.put("VideoUrl", c.getString(c.getColumnIndexOrThrow(COL_PRODUCT_VIDEO_URL)));
				product_list.add(menu);
			}while (c.moveToNext());

		}
		log(""+product_list);

		return product_list;
	}

	public ArrayList<HashMap<String,String>> get_speaker_list(String ExpoID)
	{
		// Returns the speakers of one expo with ID, Name, Image (the photo column) and Company, in
		// cursor order.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> speaker_list = new ArrayList<HashMap<String, String>>();

		String sql = "select * from "+TBL_SPEAKERS+" where "+COL_EXPO_ID+"=?";

		Cursor c = db.rawQuery(sql, new String[]{ExpoID});

		int num = c.getCount();
		log(num+"");
		if(num>0)
		{
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("ID", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_ID)));
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_NAME)));
				menu.put("Image", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_PHOTO)));
				menu.put("Company", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_COMPANY)));
				speaker_list.add(menu);
			}while (c.moveToNext());
		}
		log(""+speaker_list);

		return speaker_list;
	}

	public ArrayList<HashMap<String,String>> filter_speaker_list(String ExpoID, String str_search)
	{
		// Name search form of get_speaker_list with the same four keys; an empty str_search
		// becomes "%%", which matches every non-null name.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> speaker_list = new ArrayList<HashMap<String, String>>();

		String sql = "select * from "+TBL_SPEAKERS+" where "+COL_EXPO_ID+"=? and "+COL_SPEAKER_NAME+" LIKE ?";

		Cursor c = db.rawQuery(sql, new String[]{String.valueOf(ExpoID),"%"+str_search+"%"});

		int num = c.getCount();
		log(num+"");

		if(num>0)
		{
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("ID", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_ID)));
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_NAME)));
				menu.put("Image", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_PHOTO)));
				menu.put("Company", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_COMPANY)));
				speaker_list.add(menu);
			}while (c.moveToNext());
		}
		log(""+speaker_list);

		return speaker_list;
	}

	public ArrayList<HashMap<String,String>> get_sponsor_list(String ExpoID)
	{
		// Returns the expo's sponsors as Name, Logo and Link, where Link is the sponsor's web link
		// column.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> sponsor_list = new ArrayList<HashMap<String, String>>();
		String sql = "select * from "+TBL_SPONSORS+" where "+COL_EXPO_ID+"=?";
		log(sql);
		Cursor c = db.rawQuery(sql, new String[]{ExpoID});
		int num = c.getCount();
		log(num+"");

		if(num>0)
		{
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_SPONSOR_NAME)));
				menu.put("Logo", c.getString(c.getColumnIndexOrThrow(COL_SPONSOR_LOGO)));
				menu.put("Link", c.getString(c.getColumnIndexOrThrow(COL_SPONSOR_WebLink)));

				sponsor_list.add(menu);
			}while (c.moveToNext());
		}
		log(""+sponsor_list);

		return sponsor_list;
	}
	
	public ArrayList<HashMap<String,String>> get_partener_list(String ExpoID)
	{
		// Returns the expo's partners as Name and Logo; the "Link" key carries the PartenerType
		// column value.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> partener_list = new ArrayList<HashMap<String, String>>();
		String sql = "select * from "+TBL_PARTENERS+" where "+COL_EXPO_ID+"=?";
		log(sql);
		Cursor c = db.rawQuery(sql, new String[]{ExpoID});
		int num = c.getCount();
		log(num+"");

		if(num>0)
		{
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_PARTENER_NAME)));
				menu.put("Logo", c.getString(c.getColumnIndexOrThrow(COL_PARTENER_LOGO)));
				menu.put("Link", c.getString(c.getColumnIndexOrThrow(COL_PARTENER_TYPE)));

				partener_list.add(menu);
			}while (c.moveToNext());
		}
		log(""+partener_list);

		return partener_list;
	}

	public ArrayList<HashMap<String,String>> get_session_list(String EventID, String ExpoID,String Type)
	{
		// Builds the programme of one event id: Type "S" gives sessions, "E" gives expo events and
		// "B" gives sessions followed by events; any other value gives an empty list and a null
		// Type throws. Each map's Flag is "S" or "E" to show which table it came from.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> programme_list = new ArrayList<HashMap<String, String>>();
		if(Type.equals("S")||Type.equals("B")) {
			// Only the six columns read below are selected; getColumnIndexOrThrow would throw if a
			// column read later were missing from this list.
			String sql = "select " + COL_TOPIC_NAME + "," + COL_LOCATION_ID + "," + COL_TIME
					+ "," + COL_DATE + "," + COL_EVENT_ID+","+COL_SPEAKER_ID+ " from " + TBL_SESSION + " where " + COL_EXPO_ID + "=? and " + COL_EVENT_ID + "=?";
			log(sql);
			Cursor c = db.rawQuery(sql, new String[]{ExpoID, EventID});
			int num = c.getCount();
			log(num + "");

			if (num > 0) {
				c.moveToFirst();
				do {
					HashMap<String, String> menu = new HashMap<String, String>();
					menu.put("EventID", c.getString(c.getColumnIndexOrThrow(COL_EVENT_ID)));
					menu.put("Topic", c.getString(c.getColumnIndexOrThrow(COL_TOPIC_NAME)));
					menu.put("Location", get_location(c.getString(c.getColumnIndexOrThrow(COL_LOCATION_ID))));
					// Session times combine date and time with one space, so date D and time T
					// give "D T", while expo event rows below carry the time alone.
					menu.put("Time", c.getString(c.getColumnIndexOrThrow(COL_DATE)) + " " + c.getString(c.getColumnIndexOrThrow(COL_TIME)));
					menu.put("SpeakerID", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_ID)));
					// Each row runs one extra query for the location and one for the speaker name;
					// a speaker id with no stored speaker gives "".
					menu.put("SpeakerName", get_speaker_name(c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_ID))));
					menu.put("Flag","S");
					programme_list.add(menu);
				} while (c.moveToNext());
			}
		}
		// This block runs after the session block when Type is "B", which is why sessions come
		// before events in the returned list.
		if(Type.equals("E")||Type.equals("B")) {

			String sql = "select * from " + TBL_EXPO_EVENTS + " where " + COL_EXPO_ID + "=? and " + COL_EVENT_ID + "=?";
			log(sql);
			Cursor c = db.rawQuery(sql, new String[]{ExpoID, EventID});

			int num = c.getCount();
			log(num + "");

			if (num > 0) {
				c.moveToFirst();
				do {
					HashMap<String, String> menu = new HashMap<String, String>();
					menu.put("EventID",c.getString(c.getColumnIndexOrThrow(COL_EVENT_ID)));
					// Expo events have no topic, so their EventName fills the Topic key and both
					// kinds of row share the same keys.
					menu.put("Topic", c.getString(c.getColumnIndexOrThrow(COL_EVENT_NAME)));
					menu.put("Location", get_location(c.getString(c.getColumnIndexOrThrow(COL_LOCATION_ID))));
					menu.put("Time", c.getString(c.getColumnIndexOrThrow(COL_TIME)));
					menu.put("Flag","E");

					programme_list.add(menu);
				} while (c.moveToNext());
			}
		}
		log(""+programme_list);

		return programme_list;
	}

	public ArrayList<HashMap<String,String>> filter_session_list(String EventID, String ExpoID,String Type,String str_search)
	{
		// Search form of get_session_list with the same Type handling. str_search is applied only
		// to the session Keyword column; the expo event part has no search condition, so with Type
		// "E" or "B" every expo event of the event id is included.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> programme_list = new ArrayList<HashMap<String, String>>();
		if(Type.equals("S")||Type.equals("B")) {
			// A session whose Keyword is NULL never matches LIKE, not even for an empty search.
			String sql = "select * from " + TBL_SESSION + " where " + COL_EXPO_ID + "=? and " + COL_EVENT_ID + "=? and "+COL_KEYWORD+" LIKE ?";
			log(sql);

			Cursor c = db.rawQuery(sql, new String[]{String.valueOf(ExpoID), String.valueOf(EventID), "%" + str_search + "%"});
			int num = c.getCount();
			log(num + "");

			if (num > 0) {
				c.moveToFirst();
				do {
					HashMap<String, String> menu = new HashMap<String, String>();
					menu.put("EventID", c.getString(c.getColumnIndexOrThrow(COL_EVENT_ID)));
					menu.put("Topic", c.getString(c.getColumnIndexOrThrow(COL_TOPIC_NAME)));
					menu.put("Location", get_location(c.getString(c.getColumnIndexOrThrow(COL_LOCATION_ID))));
					menu.put("Time", c.getString(c.getColumnIndexOrThrow(COL_DATE)) + " " + c.getString(c.getColumnIndexOrThrow(COL_TIME)));
					menu.put("Flag", "S");
					menu.put("SpeakerID", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_ID)));
					menu.put("SpeakerName", get_speaker_name(c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_ID))));
					programme_list.add(menu);
				} while (c.moveToNext());
			}
		}
		if(Type.equals("E")||Type.equals("B")) {

			String sql = "select * from " + TBL_EXPO_EVENTS + " where " + COL_EXPO_ID + "=? and " + COL_EVENT_ID + "=?";
			log(sql);

			Cursor c = db.rawQuery(sql, new String[]{ExpoID, EventID});

			int num = c.getCount();
			log(num + "");

			if (num > 0) {
				c.moveToFirst();
				do {
					HashMap<String, String> menu = new HashMap<String, String>();
					menu.put("EventID", c.getString(c.getColumnIndexOrThrow(COL_EVENT_ID)));
					menu.put("Topic", c.getString(c.getColumnIndexOrThrow(COL_EVENT_NAME)));
					menu.put("Location", get_location(c.getString(c.getColumnIndexOrThrow(COL_LOCATION_ID))));
					menu.put("Time", c.getString(c.getColumnIndexOrThrow(COL_TIME)));
					menu.put("Flag", "E");

					programme_list.add(menu);
				} while (c.moveToNext());
			}
		}
		log(""+programme_list);

		return programme_list;
	}

	public ArrayList<HashMap<String,String>> get_schedule_list(String Date, String ExpoID)
	{
		// Returns the schedule slots of one expo on one exact date string, with SessionCode under
		// "Title" and EventType under "Type"; the date must be passed in the same text form it was
		// stored in.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> programme_list = new ArrayList<HashMap<String, String>>();
		String sql = "select * from "+TBL_SCHEDULE+" where "+COL_EXPO_ID+"=? and "+COL_DATE+"=?";
		log(sql);
		Cursor c = db.rawQuery(sql, new String[]{ExpoID,Date});

		int num = c.getCount();
		log(num+"");
		if(num>0)
		{
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("EventID", c.getString(c.getColumnIndexOrThrow(COL_EVENT_ID)));
				// The Title value is the session code, the same value get_session_code returns for
				// this EventID.
				menu.put("Title", c.getString(c.getColumnIndexOrThrow(COL_SESSION_CODE)));
				menu.put("Time", c.getString(c.getColumnIndexOrThrow(COL_TIME)));
				menu.put("Type", c.getString(c.getColumnIndexOrThrow(COL_EVENT_TYPE)));
				programme_list.add(menu);
			}while (c.moveToNext());
		}

		return programme_list;
	}

	public ArrayList<HashMap<String,String>> get_topic_list(String ExpoID, String ID)
	{
		// Returns all sessions of one speaker in one expo; ID is the event id, Date joins date and
		// time with two spaces, Location is the resolved description and Session is the schedule's
		// session code for that event.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> topic_list = new ArrayList<HashMap<String, String>>();
		String sql = "select * from "+TBL_SESSION+" where "+COL_EXPO_ID+"=? and "+COL_SPEAKER_ID+"=?";
		Cursor c = db.rawQuery(sql,new String[]{ExpoID,ID});
		int num = c.getCount();
		log(num+"");

		if(num>0)
		{
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("ID", c.getString(c.getColumnIndexOrThrow(COL_EVENT_ID)));
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_TOPIC_NAME)));
				menu.put("Date", c.getString(c.getColumnIndexOrThrow(COL_DATE)) + "  "+
						c.getString(c.getColumnIndexOrThrow(COL_TIME)));
				menu.put("Location",get_location(c.getString(c.getColumnIndexOrThrow(COL_LOCATION_ID))));
				menu.put("Session",get_session_code(c.getString(c.getColumnIndexOrThrow(COL_EVENT_ID))));
				topic_list.add(menu);
			}while (c.moveToNext());
		}

		log(""+topic_list);

		return  topic_list;
	}

	public ArrayList<HashMap<String,String>> get_topic_list(String ExpoID)
	{
		// Lists every session of the expo with its speaker's name through a left join, so sessions
		// whose speaker is not stored still appear with a null Name. The join also requires the
		// same ExpoID on both sides, which get_speaker_name does not.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> topic_list = new ArrayList<HashMap<String, String>>();
		String sql = "select s.*, p."+COL_SPEAKER_NAME+" from "+TBL_SESSION+" s left join "+TBL_SPEAKERS+" p on p."+COL_SPEAKER_ID
				+"=s."+COL_SPEAKER_ID+" and p."+COL_EXPO_ID+"=s."+COL_EXPO_ID+" where s."+COL_EXPO_ID+"=?";
		Cursor c = db.rawQuery(sql,new String[]{ExpoID});
		int num = c.getCount();
		log(num + "");

		if (num > 0) {
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("Topic", c.getString(c.getColumnIndexOrThrow(COL_TOPIC_NAME)));
				// s.* brings no SpeakerName column of its own, so the joined p.SpeakerName is the
				// only column of that name and getColumnIndexOrThrow finds it without ambiguity.
				menu.put("Name", c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_NAME)));
				menu.put("Date", c.getString(c.getColumnIndexOrThrow(COL_DATE)) + "  " +
						c.getString(c.getColumnIndexOrThrow(COL_TIME)));
				topic_list.add(menu);
			} while (c.moveToNext());
		}
		log(""+topic_list);

		return  topic_list;
	}
	public ArrayList<HashMap<String,String>> get_gallary_images(String ExpoID)
	{
		// Returns the expo's gallery entries with Title, Image (the URL) and Desc, in cursor
		// order.
		SQLiteDatabase db = this.getReadableDatabase();
		ArrayList<HashMap<String, String>> image_list = new ArrayList<HashMap<String, String>>();

		String sql = "select * from "+TBL_GALLARY+" where "+COL_EXPO_ID+"=?";
		Cursor c = db.rawQuery(sql,new String[]{ExpoID});
		int num = c.getCount();
		log(num + "");

		if (num > 0) {
			c.moveToFirst();
			do {
				HashMap<String, String> menu = new HashMap<String, String>();
				menu.put("Title", c.getString(c.getColumnIndexOrThrow(COL_TITLE)));
				menu.put("Image", c.getString(c.getColumnIndexOrThrow(COL_IMAGE_URL)));
				menu.put("Desc", c.getString(c.getColumnIndexOrThrow(COL_DESCRIPTION)));
				image_list.add(menu);
			} while (c.moveToNext());
		}
		log(""+image_list);

		return image_list;
	}


	public String[] get_programme_dates(String ExpoID)
	{
		SQLiteDatabase db = this.getReadableDatabase();
		// j is the next write position in programme_dates and ends equal to num.
		int j = 0;
		// An expo with no dates yet gets an empty list, which its screens show as no tabs.
		String[] programme_dates = new String[0];
		// distinct collapses several slots on one day into one entry, and order by sorts the date
		// strings as text.
		String query = "select distinct "+COL_DATE+" from "+TBL_SCHEDULE+" where "+COL_EXPO_ID+"=? and "+COL_DATE+"!='0000-00-00' order by " + COL_DATE;
		log(query);
		Cursor c = db.rawQuery(query,new String[]{ExpoID});
		int num = c.getCount();
		log(num + "");
		if(num>0)
		{
			// The array is sized from the cursor count, which equals the number of distinct dates,
			// so the loop fills it exactly.
			programme_dates = new String[num];
			c.moveToFirst();
			do {
				programme_dates[j++] = c.getString(c.getColumnIndexOrThrow(COL_DATE));
			}while (c.moveToNext());
		}

		log(""+programme_dates);


		return programme_dates;
	}

	//Convert a yyyy-MM-dd date to dd-MMM-yyyy format

	public String get_date_in(String dateInString)
	{
		// On a ParseException the stack trace is printed and "" is returned, so callers get an
		// empty label instead of an exception.
		String str_date="";

		// Both formatters use the default locale, so the month abbreviation follows the device
		// language. SimpleDateFormat is lenient by default, so out-of-range fields roll over
		// instead of failing, and parse ignores any text after the date.
		SimpleDateFormat formatter_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");


		try {
			// A null dateInString throws NullPointerException here, which the ParseException catch
			// does not handle.
			Date date = formatter_yyyy_MM_dd.parse(dateInString);

			SimpleDateFormat ft = new SimpleDateFormat ("dd-MMM-yyyy");

			str_date = ft.format(date) ;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return  str_date;
	}

	//Get Data For QR Code

	public String get_qr_data(String DelegateName, String ExpoID)
	{
		// Builds an underscore-joined string that starts with "_": a delegate with name A, email
		// B, designation C and contact D gives "_A_B_C_D". With no matching delegate the result is
		// just "_", and a NULL column is appended as the text "null".
		String str_delegate = "_";
		SQLiteDatabase db = this.getReadableDatabase();
		// When several delegates of the expo share the name, only the first row returned is used.
		String query = "select * from " + TBL_DELEGATE + " where " + COL_EXPO_ID + "=? and " + COL_DELEGATE_NAME + "=?";
		log(query);
		Cursor c = db.rawQuery(query, new String[]{ExpoID, DelegateName});
		int num = c.getCount();
		log(num + "");

		if (num > 0) {
			c.moveToFirst();
			str_delegate += c.getString(c.getColumnIndexOrThrow(COL_DELEGATE_NAME)) + "_";
			str_delegate += c.getString(c.getColumnIndexOrThrow(COL_DELEGATE_EMAIL)) + "_";
			str_delegate += c.getString(c.getColumnIndexOrThrow(COL_DELEGATE_DESIGNATION)) + "_";
			str_delegate += c.getString(c.getColumnIndexOrThrow(COL_DELEGATE_CONTACT));
		}

		return str_delegate;
	}


	// Get Expo Overview
	public String get_expo_overview(String ExpoID)
	{
		String str_info="";

		SQLiteDatabase db = this.getReadableDatabase();
		// Returns the expo's long description from the Description column, or "" when the expo is
		// not stored; a stored NULL is returned as null.
		String query = "select "+COL_LONG_DESCRIPTION+" from "+TBL_EXPO_DETAILS+" where "+COL_EXPO_ID+"=?";

		log(query);

		Cursor c = db.rawQuery(query, new String[]{ExpoID});

		int num = c.getCount();

		log(num+"");

		if(num>0)
		{
			c.moveToFirst();
			str_info = c.getString(c.getColumnIndexOrThrow(COL_LONG_DESCRIPTION));
		}

		log(str_info);

		return str_info;
	}

	public String get_location(String location)
	{
		// Turns a location id into its description text for the read methods above; the lookup
		// ignores ExpoID and takes the first matching row, returning "" when nothing matches.
		String str_location = "";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select "+COL_LOCATION_DESCRIPTION+" from "+TBL_LOCATION_DETAILS+" where "+COL_LOCATION_ID+"=?";
		log(query);
		Cursor c = db.rawQuery(query, new String[]{location});
		int num = c.getCount();
		log(num+"");

		if(num>0)
		{
			c.moveToFirst();
			str_location = c.getString(c.getColumnIndexOrThrow(COL_LOCATION_DESCRIPTION));
		}
		c.close();
		log(str_location);

		return str_location;
	}

	public String get_abstract_detail(String ExpoID,String ID, String TopicName,String SpeakerID)
	{
		// Returns the abstract of one session identified by expo, event id, topic name and speaker
		// id, or "" when none matches.
		String str_abstract = "";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select "+COL_TOPIC_ABSTRACT+" from "+TBL_SESSION+" where "+COL_EXPO_ID+"=? "+" and "+ COL_EVENT_ID+"=? and "+COL_TOPIC_NAME+"=?"
				+ " and "+COL_SPEAKER_ID+"=? limit 1";

		DelegateApplication.log(ExpoID+"_"+ID+"_"+TopicName);
		Cursor c = db.rawQuery(query, new String[]{ExpoID,ID,TopicName,SpeakerID});
		int num = c.getCount();

		if(num>0)
		{
			c.moveToFirst();
			str_abstract = c.getString(c.getColumnIndexOrThrow(COL_TOPIC_ABSTRACT));
		}

		return  str_abstract;
	}

	//Get Expo Map

	public String get_expo_map(String ExpoID)
	{
		String str_map = "";
		SQLiteDatabase db = this.getReadableDatabase();
		// Returns the Map column of the expo row, or "" when the expo is not stored.
		String query = "select "+COL_MAP+" from "+TBL_EXPO_DETAILS+" where "+ COL_EXPO_ID+"=? limit 1";

		Cursor c = db.rawQuery(query, new String[]{ExpoID});
		int num = c.getCount();

		if(num>0)
		{
			c.moveToFirst();
			str_map = c.getString(c.getColumnIndexOrThrow(COL_MAP));
		}

		return  str_map;
	}

	public String get_speaker_name(String SpeakerID)
	{
		// Returns the first speaker name stored under this speaker id in any expo, or "" when
		// there is none; the session lists and programme details fill their speaker names from it.
		String str_name = "";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select "+COL_SPEAKER_NAME+" from "+TBL_SPEAKERS+ " where "+COL_SPEAKER_ID + "=?"+" limit 1";
		Cursor c = db.rawQuery(query, new String[]{SpeakerID});
		int num = c.getCount();
		if(num>0)
		{
			c.moveToFirst();
			str_name = c.getString(c.getColumnIndexOrThrow(COL_SPEAKER_NAME));
		}

		return str_name;
	}

	public String get_session_code(String EventID)
	{
		// Returns the session code of the first schedule row with this event id in any expo, or ""
		// when there is none.
		String str_session_code = "";
		SQLiteDatabase db = this.getReadableDatabase();
		String query = "select "+COL_SESSION_CODE+" from "+TBL_SCHEDULE+ " where "+COL_EVENT_ID + "=?"+" limit 1";

		Cursor c = db.rawQuery(query, new String[]{EventID});
		int num = c.getCount();
		if(num>0)
		{
			c.moveToFirst();
			str_session_code = c.getString(c.getColumnIndexOrThrow(COL_SESSION_CODE));
		}

		return str_session_code;
	}

	protected void log(String msg) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		sdf.format(new Date());
	}

	/**
	 * Builds a comma-separated run of len question marks for an SQL IN list: len 3 gives "?,?,?",
	 * exactly 2*3-1 = 5 characters, the capacity reserved. len must be at least 1, because with 0
	 * the capacity is -1 and the StringBuilder constructor throws NegativeArraySizeException.
	 */
	protected String makePlaceholders(int len) {
		StringBuilder sb = new StringBuilder(len*2 - 1);
		if (len > 0) {
			sb.append("?");
			// The loop starts at 1 because the first question mark was already appended without a
			// leading comma.
			for (int i = 1; i < len; i++) {
				sb.append(",?");
			}
			return sb.toString();
		}
		else
		{
			return sb.toString();
		}
	}
}
