/*
 * Signs a delegate in to one expo, using the local database when possible. On a login click the
 * typed credentials are checked locally first, and a match goes straight to MainPage. When online
 * with no match, HTTPDelegate posts the credentials to url_expo and stores the reply through
 * insert_delegate_expo_detail. A non-zero result starts HTTPGCM, which sends regid to url_gcm and
 * then saves the credentials and opens MainPage. The tasks share the Response, username, password
 * and progressDialog fields, and HTTPGCM is started only from HTTPDelegate's onProgressUpdate.
 * Offline, only a local match lets the user in.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Login extends Activity {

	Button btn_login;
	
	EditText edit_username, edit_password;
	TextView txt_title, title3,title1;
	/**
	 * The two network requests send this value, while the local database calls use
	 * DelegateApplication.ExpoID instead.
	 */
	String ExpoID = "2";
	/**
	 * Shared result slot: each task's doInBackground writes it and the same task's
	 * onProgressUpdate reads it. An empty string means the request failed.
	 */
	String Response = "";
	/**
	 * Copied from the text boxes on click so the background tasks read plain strings instead of
	 * touching views off the UI thread.
	 */
	String username="", password="";
	Dialog dialog1;
	Context context = this;
	Boolean flag=false;
	ProgressDialog progressDialog;
	 
	 private DownloadResultReceiver mReceiver;
	 RelativeLayout rl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must precede setContentView, because a feature cannot be requested after content is
		// added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		
		((DelegateApplication) getApplication()).getRegistrationGCMID(); 
		
		getIntentData();
		initComponents();
		initComponentListeners();
		bindComponentData();
		((DelegateApplication) getApplication()).isInternetAvailable();
		
	}

	public void getIntentData() {
		
	
		}

	public void initComponents() {
	
		btn_login=(Button)findViewById(R.id.btn_login);
		
		title3 = (TextView) findViewById(R.id.title3);
		title3.setVisibility(View.GONE);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_password);
		rl=(RelativeLayout)findViewById(R.id.rl);
		rl.setVisibility(View.GONE);
		DelegateApplication.set_header_font(context, (TextView) findViewById(R.id.title1));
	}

	public void initComponentListeners() {
		
		btn_login.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Captured before any branch, so the tasks started later send the values as typed
				// at click time.
				username = edit_username.getText().toString();
				password = edit_password.getText().toString();
				((DelegateApplication)getApplication()).getRegistrationGCMID();
				if (((DelegateApplication)getApplication()).isInternetAvailable()) {
					// Going online needs both fields non-empty. Offline, the local check below
					// runs even with empty fields and admits only a stored match.
					if (edit_username.getText().toString().length() > 0&&edit_password.getText().toString().length()>0 ) {
						// A local match skips the server entirely: the credentials are saved again
						// as the current expo constants and MainPage opens.
						if(((DelegateApplication)getApplication()).db.is_login(edit_username.getText().toString(), edit_password.getText().toString(), DelegateApplication.ExpoID)){
						
							((DelegateApplication)getApplication()).db.set_expo_constants(edit_username.getText().toString(),
									edit_password.getText().toString(),
									DelegateApplication.ExpoID);

							Intent i = new Intent(Login.this, MainPage.class);
							startActivity(i);
							finish();
						}
						else
						{
							// No local match, so the server is asked; a new task is built each
							// time because an AsyncTask executes only once.
							HTTPDelegate delegate = new HTTPDelegate();
							delegate.execute();
							
						}
					} else {
					
				Toast.makeText(context, "Please enter username and password", Toast.LENGTH_SHORT).show();

					}
					
				} else {
					
					// Offline login succeeds only when the database already holds a matching
					// record for DelegateApplication.ExpoID.
					if(((DelegateApplication)getApplication()).db.is_login(edit_username.getText().toString(),
							edit_password.getText().toString(),
							DelegateApplication.ExpoID)){

						Intent i = new Intent(Login.this, MainPage.class);
						startActivity(i);
						finish();
					}
					else
					{
				Toast.makeText(context, "No internet connection",
						Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
	}

	public void bindComponentData() {
		
	}
	
	/**
	 * Yes dismisses the dialog and finishes the activity, while No only dismisses it. The back key
	 * can cancel the dialog, but a touch outside cannot.
	 */
	public void show_exit_dialog() {

		dialog1 = new Dialog(context);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.exit_dialog);
		dialog1.show();
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(false);
		final TextView txt_ok = (TextView) dialog1
				.findViewById(R.id.txt_ok);
		txt_ok.setText("Do you really want to exit ?");
		Button btn_ok = (Button) dialog1
				.findViewById(R.id.btn_yes);
		btn_ok.setText("Yes");
		btn_ok.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog1.dismiss();
				finish();
			}

		});
		Button btn_cancel=(Button) dialog1
				.findViewById(R.id.btn_no);
		btn_cancel.setText("No");
		btn_cancel.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog1.dismiss();
			}

		});

	}
	/**
	 * Message dialog for failed logins. Its OK button clears both fields, so the next attempt
	 * starts blank.
	 */
	public void show__dialog(String str) {


		dialog1 = new Dialog(context);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.dialog_ok);
		dialog1.show();
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(false);
		final TextView txt_ok = (TextView) dialog1
				.findViewById(R.id.txt_ok);
		txt_ok.setText(str);
		
		DelegateApplication.set_dialog_header_font(context, (Button) dialog1
				.findViewById(R.id.no_btn));
		
		Button btn_ok = (Button) dialog1
				.findViewById(R.id.btn_ok);

		
		
		btn_ok.setText("OK");
		btn_ok.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog1.dismiss();
				edit_username.setText("");
				edit_password.setText("");
			}

		});
		

	}

	@Override
	public void onBackPressed() {
		// Back asks for confirmation instead of leaving the screen at once.
		show_exit_dialog();
	}
	
	class HTTPDelegate extends AsyncTask<Void, String, String>{

		@Override
		protected void onPreExecute() {
			// Stays open through HTTPGCM too. It is dismissed at whichever end the chain reaches:
			// a rejected or failed login here, or HTTPGCM's outcome.
			progressDialog = ProgressDialog.show(Login.this, "",
					"Getting data from server.......");
			
					}

		@Override
		protected String doInBackground(Void... params) {

			

			HttpClient mClient = new DefaultHttpClient();
			// Reset first so any exception below leaves it empty, which onProgressUpdate reports
			// as a connection problem. BasicResponseHandler throws for status 300 and above, so an
			// HTTP error reply ends the same way.
			Response = "";
			// ############### HTTP REQUEST START #############
			HttpPost httppost = new HttpPost(DelegateApplication.url_expo);

			ResponseHandler<String> ResponseHandler = new BasicResponseHandler();
			BasicNameValuePair NameAndValue1 = new BasicNameValuePair(
					"ExpoID", ExpoID);
			BasicNameValuePair NameAndValue2 = new BasicNameValuePair(
					"username", username);
			BasicNameValuePair NameAndValue3 = new BasicNameValuePair(
					"password", password);
			ArrayList<NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(NameAndValue1);
			SendingData.add(NameAndValue2);
			SendingData.add(NameAndValue3);
			try {
				UrlEncodedFormEntity EntityToSend = new UrlEncodedFormEntity(
						SendingData);
				httppost.setEntity(EntityToSend);
				Response = mClient.execute(httppost, ResponseHandler);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// ##################### HTTP REQUEST ENDS
			// ##########################
			publishProgress("progress");
			// The reply is handled in onProgressUpdate, which runs on the UI thread, so dialogs
			// and the next task can be started there.
			return "";
		
		}
		@Override
		protected void onProgressUpdate(String... progress) {	
			
			DelegateApplication.log(Response);
			if(Response.length() > 0){
			
				// A non-empty reply goes to insert_delegate_expo_detail with ExpoID and the typed
				// credentials. A result of 0 is treated as rejected credentials; any other value
				// moves on to device registration.
				int res = ((DelegateApplication)getApplication()).insert_delegate_expo_detail(Response, ExpoID, username, password);
				if(res == 0){
					progressDialog.dismiss();
					show__dialog("Please enter valid username and password");
				}
				else
				{
					// progressDialog is deliberately left open here; HTTPGCM dismisses it when it
					// finishes.
					HTTPGCM a=new HTTPGCM();
					a.execute();
					
				}
			}
			else
			{
				progressDialog.dismiss();
				show__dialog("Internet Connection Problem");
			}		
		}
		protected void onPostExecute(Long result) {

		
		}

	}
	class HTTPGCM extends AsyncTask<Void, String, String>{

		@Override
		protected void onPreExecute() {
		
					}

		@Override
		protected String doInBackground(Void... params) {

			

			HttpClient mClient = new DefaultHttpClient();
			// Cleared before the request, so a failed registration reads as empty rather than as
			// the earlier login reply.
			Response = "";
			// ############### HTTP REQUEST START #############
			HttpPost httppost = new HttpPost(DelegateApplication.url_gcm);

			ResponseHandler<String> ResponseHandler = new BasicResponseHandler();
			BasicNameValuePair NameAndValue1 = new BasicNameValuePair(
					"expo_id", ExpoID);
			BasicNameValuePair NameAndValue2 = new BasicNameValuePair(
					"username", username);
			BasicNameValuePair NameAndValue3 = new BasicNameValuePair(
					"gcm_id", ((DelegateApplication)getApplication()).regid);
			BasicNameValuePair NameAndValue4 = new BasicNameValuePair(
					"device_id", "1");
			ArrayList<NameValuePair> SendingData = new ArrayList<NameValuePair>();
			SendingData.add(NameAndValue1);
			SendingData.add(NameAndValue2);
			SendingData.add(NameAndValue3);
			SendingData.add(NameAndValue4);
			System.out.println(SendingData);
			try {
				UrlEncodedFormEntity EntityToSend = new UrlEncodedFormEntity(
						SendingData);
				httppost.setEntity(EntityToSend);
				Response = mClient.execute(httppost, ResponseHandler);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// ##################### HTTP REQUEST ENDS
			// ##########################
			publishProgress("progress");
			return "";
		
		}
		@Override
		protected void onProgressUpdate(String... progress) {	
			
			DelegateApplication.log("#####"+Response);
			// Any non-empty reply counts as success; its content is not inspected.
			if(Response.length() > 0){
			
				((DelegateApplication)getApplication()).db.set_expo_constants(edit_username.getText().toString(),
						edit_password.getText().toString(),
						DelegateApplication.ExpoID);
				flag=false;
				Intent i = new Intent(Login.this, MainPage.class);
				startActivity(i);
				finish();
				// Dismissing after finish still works, because finish only schedules destruction
				// and the dialog is still attached at this point.
				progressDialog.dismiss();
			}
			else
			{
				progressDialog.dismiss();
				show__dialog("Internet Connection Problem");
			}		
		}
		protected void onPostExecute(Long result) {

		
		}

	}
}
