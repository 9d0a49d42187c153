/*
 * Handles intents from the GCM broadcast receiver on the IntentService worker thread. Send-error,
 * deleted and regular messages become one status-bar notification, or cancel it, while an intent
 * with "flag_del" starts a download chain. The chain runs three AsyncTasks in a fixed order:
 * speaker, exhibitor, sponsor. Each posts the ExpoID, keeps the body in the shared Response field,
 * and saves it through DelegateApplication on a new thread that starts the next task only after
 * the save. Progress and errors go to the ResultReceiver passed in the intent, and each finished
 * step is broadcast to the "main_page" action.
 */
package arai.expoapp;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.util.ArrayList;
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

public class DelegateService extends IntentService {
	/**
	 * Body of the latest chain request, shared by all three tasks and their save threads. Each
	 * request resets it to "" first, so an empty string means that step got nothing.
	 */
	String Response = "";
	/**
	 * Assigned only in the flag_del branch; every task reports through it, so no task may start
	 * before it is set.
	 */
	ResultReceiver receiver;
	Bundle bundle;
	Context context = this;
	/**
	 * Notification text kept across calls: generateNotification overwrites each field only when
	 * the incoming bundle has that key, so a missing key shows the previous notification's value.
	 */
	String title = "";
	String subtitle = "";
	String message = "";
	public static final int STATUS_RUNNING = 0;
	public static final int STATUS_FINISHED = 1;
	public static final int STATUS_ERROR = 2;
	/**
	 * Not final: generateNotification sets it to 123, so it holds 11234 only until the first
	 * notification in this process; clearNotification and open_activity use whatever value it
	 * holds at that moment.
	 */
	public static int NOTIFICATION_ID = 11234;
	private static NotificationManager mNotificationManager;
	
	public DelegateService() {
		super("DelegateService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Bundle extras = intent.getExtras();
		 GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
	        // The getMessageType() intent parameter must be the intent you received
	        // in your BroadcastReceiver.
	        String messageType = gcm.getMessageType(intent);

	        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
	            /*
	             * Filter messages based on message type; message types that are
	             * not recognized fall through to the remaining checks.
	             */
	            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
	                sendNotification("Send error: " + extras.toString(), null);
	            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
	                sendNotification("Deleted messages on server: " +
	                        extras.toString(), null);
	            // If it's a regular GCM message, do some work.
	            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
	            	String msg = "";
	            	 if (intent.getExtras() != null)
	            		 msg = intent.getExtras().getString("message");
	            	 // An action extra equal to arai.expoapp.CLEAR_NOTIFICATION cancels the
	            	 // notification instead of posting a new one.
	            	 if (intent.getExtras() != null && "arai.expoapp.CLEAR_NOTIFICATION".equals(intent.getExtras().getString("action"))) {
	            	        clearNotification();
	            	    } else {
			                // The "Received: " text itself is not displayed; generateNotification
			                // takes title, subtitle and message from the payload extras.
			                sendNotification("Received: ",extras);
	            	    }
	            } else if (extras.containsKey("flag_del")) {
					DelegateApplication.log("This is if");
					
					// This branch completes the wakeful intent before any request is started; the
					// other messages complete it once they are handled.
					GcmBroadcastReceiver.completeWakefulIntent(intent);
					
					DelegateApplication.log("Service Started!");

					if (((DelegateApplication) getApplication()).isInternetAvailable()) {
						
						// The receiver is read only when the network is available; without a
						// network this branch only logs and completes the intent.
						receiver = (ResultReceiver) intent.getParcelableExtra("receiver");
						// RUNNING is sent before the speaker task starts. The catch below reports
						// ERROR only if creating or starting the task throws, not if its request
						// fails.
						receiver.send(STATUS_RUNNING, Bundle.EMPTY);
						try {
							HTTPSpeaker Sender = new HTTPSpeaker();
							Sender.execute();
							
						} catch (Exception e) {
							bundle = new Bundle();
							bundle.putString(Intent.EXTRA_TEXT, "Error");
							receiver.send(STATUS_ERROR, bundle);
						}
						// stopSelf does not cancel the chain: the AsyncTasks and save threads keep
						// running and keep reporting through receiver and broadcasts.
						stopSelf();
					}
				} else {
					DelegateApplication.log("This is else");

				}
	        }
	        // Reached on every path, including flag_del, which has already completed the intent
	        // once above.
	        GcmBroadcastReceiver.completeWakefulIntent(intent);
	}
	private void clearNotification() {

		    // Cancels only the notification under the current NOTIFICATION_ID, for example 123
		    // once any notification has been posted.
		    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		    mNotificationManager.cancel(NOTIFICATION_ID);
		}
	/**
	 * First step of the chain. doInBackground POSTs ExpoID form-encoded to url_speaker; on a
	 * protocol or I/O error it sends STATUS_ERROR and clears DelegateApplication.running. It
	 * publishes progress in every case, so onProgressUpdate runs on the UI thread and acts only
	 * when Response is non-empty.
	 */
	class HTTPSpeaker extends AsyncTask<Void, String, String> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... arg0) {
			Log.e("tag", "1");
			HttpClient mClient = new DefaultHttpClient();
			Log.e("tag", "2");
			
			HttpPost httppost = new HttpPost(DelegateApplication.url_speaker);
			Log.e("tag", "3");
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			Log.e("tag", "4");
			BasicNameValuePair basicNameValuePair1 = new BasicNameValuePair(
					"ExpoID",
					DelegateApplication.ExpoID);
			
			List<NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(basicNameValuePair1);
			System.out.println(SendingData);
			Log.e("tag", "5");
			// running stays true from here until the request fails or the save thread clears it.
			DelegateApplication.running = true;
			// A failed request must not leave an earlier step's body behind for this step.
			Response = "";
			try {
				httppost.setEntity(new UrlEncodedFormEntity(SendingData));
				Log.e("tag", "6");
				Log.e("tag", "7");
				// BasicResponseHandler returns the body as a string and throws for error status
				// codes, which lands in the ClientProtocolException branch.
				Response = mClient.execute(httppost, responseHandler);
			} catch (ClientProtocolException e) {
				bundle = new Bundle();
				bundle.putString(Intent.EXTRA_TEXT, "Error");
				Log.e("tag", "8");
				receiver.send(STATUS_ERROR, bundle);
				DelegateApplication.running = false;
			} catch (IOException e) {
				bundle = new Bundle();
				bundle.putString(Intent.EXTRA_TEXT, "Error");
				Log.e("tag", "9");
				receiver.send(STATUS_ERROR, bundle);
				DelegateApplication.running = false;
			}
			// Published even after a failure; the empty Response then makes onProgressUpdate skip
			// everything.
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {

			// An empty body means no status update, no save and no STATUS_FINISHED, and the chain
			// stops at this step.
			if (Response.length() > 0) {
				DelegateApplication.log(Response);

			
				((DelegateApplication) getApplication()).db.update_service_status("speaker", "running", DelegateApplication.ExpoID);
				// Saving runs off the UI thread. The exhibitor step starts only when
				// insert_speaker_detail returns 1, after the argument Response was read, so that
				// step's reset of Response cannot change what was saved; any other status ends the
				// chain here.
				Thread network_thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						Log.e("**", "not equal");
						int status = ((DelegateApplication) getApplication()).insert_speaker_detail(Response,DelegateApplication.ExpoID);	
						if (status == 1) {
							updateMyActivity(context, "speaker","complete","main_page");
							DelegateApplication.running = false;
							HTTPExhibitor Sender = new HTTPExhibitor();
							Sender.execute();
						}
					}
				});
				network_thread.start();	
				
				// FINISHED is sent right after the save thread starts, before the save completes;
				// the array has 10 slots with only the first two filled.
				bundle = new Bundle();
				String results[] = new String[10];
				results[0] = "A";
				results[1] = "B";

				bundle.putStringArray("result", results);
				receiver.send(STATUS_FINISHED, bundle);
				

			}

		}

		protected void onPostExecute(Long result) {

		}

	}	
	/**
	 * Second step, started from the speaker save thread. It sends the same request and reports the
	 * same way as HTTPSpeaker, but against url_exhibitor, and a save returning 1 starts
	 * HTTPSponsor.
	 */
	class HTTPExhibitor extends AsyncTask<Void, String, String> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... arg0) {
			 Log.e("tag", "1");
			HttpClient mClient = new DefaultHttpClient();
			 Log.e("tag", "2");
			
			HttpPost httppost = new HttpPost(DelegateApplication.url_exhibitor);
			 Log.e("tag", "3");
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			 Log.e("tag", "4");
			BasicNameValuePair basicNameValuePair1 = new BasicNameValuePair(
					"ExpoID",
					DelegateApplication.ExpoID);
			
			List<NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(basicNameValuePair1);
			System.out.println(SendingData);
			 Log.e("tag", "5");
			DelegateApplication.running = true;
			// A failed request must not leave an earlier step's body behind for this step.
			Response = "";
			try {
				httppost.setEntity(new UrlEncodedFormEntity(SendingData));
				 Log.e("tag", "6");
				 Log.e("tag", "7");
				Response = mClient.execute(httppost, responseHandler);
			} catch (ClientProtocolException e) {
				bundle = new Bundle();
				bundle.putString(Intent.EXTRA_TEXT, "Error");
				 Log.e("tag", "8");
				receiver.send(STATUS_ERROR, bundle);
				DelegateApplication.running = false;
			} catch (IOException e) {
				bundle = new Bundle();
				bundle.putString(Intent.EXTRA_TEXT, "Error");
				 Log.e("tag", "9");
				receiver.send(STATUS_ERROR, bundle);
				DelegateApplication.running = false;
			}
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {

			if (Response.length() > 0) {
				DelegateApplication.log(Response);

				((DelegateApplication) getApplication()).db.update_service_status("exhibitor", "running", DelegateApplication.ExpoID);
				Thread network_thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						Log.e("**", "not equal");
						int status = ((DelegateApplication) getApplication()).insert_exhibitor_detail(Response,DelegateApplication.ExpoID);	
						if (status == 1) {
							DelegateApplication.running = false;
							updateMyActivity(context, "exhibitor","complete","main_page");
							HTTPSponsor Sender = new HTTPSponsor();
							Sender.execute();
						}
					}
				});
				network_thread.start();	
				
				bundle = new Bundle();
				String results[] = new String[10];
				results[0] = "A";
				results[1] = "B";

				bundle.putStringArray("result", results);
				receiver.send(STATUS_FINISHED, bundle);
				

			}

		}

		protected void onPostExecute(Long result) {

		}

	}
	/**
	 * Last step, posting to url_sponsor. Its save thread clears running and broadcasts "sponsor"
	 * complete whatever insert_sponsor_detail returns, and starts no further task.
	 */
	class HTTPSponsor extends AsyncTask<Void, String, String> {


		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... arg0) {
			 Log.e("tag", "1");
			HttpClient mClient = new DefaultHttpClient();
			 Log.e("tag", "2");
			
			HttpPost httppost = new HttpPost(DelegateApplication.url_sponsor);
			 Log.e("tag", "3");
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			 Log.e("tag", "4");
			BasicNameValuePair basicNameValuePair1 = new BasicNameValuePair(
					"ExpoID",
					DelegateApplication.ExpoID);
			
			List<NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(basicNameValuePair1);
			System.out.println(SendingData);
			 Log.e("tag", "5");
			DelegateApplication.running = true;
			// A failed request must not leave an earlier step's body behind for this step.
			Response = "";
			try {
				httppost.setEntity(new UrlEncodedFormEntity(SendingData));
				 Log.e("tag", "6");
				 Log.e("tag", "7");
				Response = mClient.execute(httppost, responseHandler);
			} catch (ClientProtocolException e) {
				bundle = new Bundle();
				bundle.putString(Intent.EXTRA_TEXT, "Error");
				 Log.e("tag", "8");
				receiver.send(STATUS_ERROR, bundle);
				DelegateApplication.running = false;
			} catch (IOException e) {
				bundle = new Bundle();
				bundle.putString(Intent.EXTRA_TEXT, "Error");
				 Log.e("tag", "9");
				receiver.send(STATUS_ERROR, bundle);
				DelegateApplication.running = false;
			}
			publishProgress("progress");
			return "";
		}

		@Override
		protected void onProgressUpdate(String... values) {

			if (Response.length() > 0) {
				DelegateApplication.log(Response);

				((DelegateApplication) getApplication()).db.update_service_status("sponsor", "running", DelegateApplication.ExpoID);
				Thread network_thread = new Thread(new Runnable() {
					
					@Override
					public void run() {
						Log.e("**", "not equal");
						 ((DelegateApplication) getApplication()).insert_sponsor_detail(Response,DelegateApplication.ExpoID);	
						 DelegateApplication.running = false;
						updateMyActivity(context, "sponsor","complete","main_page");
					}
				});
				network_thread.start();	
				
				bundle = new Bundle();
				String results[] = new String[10];
				results[0] = "A";
				results[1] = "B";

				bundle.putStringArray("result", results);
				receiver.send(STATUS_FINISHED, bundle);
				

			}

		}

		protected void onPostExecute(Long result) {

		}

	}
	/**
	 * Logs every extra, then posts the notification; for a regular message the GCM payload bundle
	 * is passed on as it is.
	 */
	private void sendNotification(String msg, Bundle extras) {
		if (extras == null) {
			// Send-error and deleted-messages notices come without extras: their text is shown.
			extras = new Bundle();
			extras.putString("subtitle", msg);
		}
		for (String key : extras.keySet()) {
		    Log.d("Bundle Debug", key + " = \"" + extras.get(key) + "\"");
		}
		generateNotification(context, msg, extras);
	    
	}
	
	/**
	 * Launches show_alert at once by sending a PendingIntent with an empty fill-in intent instead
	 * of posting a notification; a cancelled PendingIntent is only printed.
	 */
	private void open_activity() {
	    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	    Intent notificationIntent = new Intent(this, show_alert.class).setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	        PendingIntent contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID,
	                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        Intent contentIntentA = new Intent();
	        try {
	        	contentIntent.send(this, 0, contentIntentA);
	    } catch (PendingIntent.CanceledException e) {
	        System.out.println("Sending contentIntent failed: ");
	    }
	}

	/**
	 * Builds an auto-cancel notification with the default sound. Title becomes the content title;
	 * subtitle becomes the ticker, content text and big text; tapping opens show_alert with
	 * message as an extra. The text argument is not shown.
	 */
	private void generateNotification(Context context, String text, Bundle extras) {
	    

		
		if(extras.containsKey("title"))
			title = extras.getString("title");
		if(extras.containsKey("subtitle"))
			subtitle = extras.getString("subtitle");
		if(extras.containsKey("message"))
			message = extras.getString("message");
	    mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	    NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)         
	          .setContentTitle(title)
	      .setAutoCancel(true)
	      .setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
	    
	    // A fixed id makes each new notification replace the previous one. FLAG_UPDATE_CURRENT on
	    // the same request code likewise replaces the message extra in the pending intent.
	    NOTIFICATION_ID = 123;
	    Intent notificationIntent = new Intent(context, show_alert.class).setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
	    notificationIntent.putExtra("message", message);
        mBuilder.setTicker(subtitle);
     // Add lines of text to a big text area
        mBuilder
               .setStyle(new NotificationCompat.BigTextStyle().bigText(subtitle));

	    mBuilder
	          .setContentText(subtitle)
	          .setSmallIcon(R.drawable.ic_launcher);
	    
	    PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID,
	                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

	    mBuilder.setContentIntent(contentIntent);

	   
	    mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build()); 
	}

	/**
	 * Broadcasts an intent whose action is flag; for example, action "main_page" with service
	 * "speaker" and status "complete" reaches receivers registered for "main_page".
	 */
	static void updateMyActivity(Context context, String service, String status, String flag) {
	    Intent intent = new Intent(flag);

	    intent.putExtra("service",service);
	    intent.putExtra("status", status);
	    //send broadcast
	    context.sendBroadcast(intent);
	}
}
