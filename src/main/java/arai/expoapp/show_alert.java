/*
 * Shows the message extra in a dialog over an otherwise plain activity; pressing OK dismisses the
 * dialog and finishes the activity.
 */
package arai.expoapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class show_alert extends Activity
{
	Dialog dialog1;
	Context context = this;
	String message="";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_alert);
		
		dialog1 = new Dialog(context);
		dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog1.setContentView(R.layout.dialog_ok);
		dialog1.show();
		// Back can cancel the dialog but a touch outside cannot, and only the OK button calls
		// finish.
		dialog1.setCancelable(true);
		dialog1.setCanceledOnTouchOutside(false);
		message=getIntent().getStringExtra("message");
		
		TextView txt_ok= (TextView) dialog1.findViewById(R.id.txt_ok);
		txt_ok.setText(message);
		
		Button no_btn = (Button) dialog1.findViewById(R.id.no_btn);
		// The no button only gets the dialog header font here; no click listener is set on it in
		// this method.
		DelegateApplication.set_dialog_header_font(context, no_btn);

		Button btn_ok = (Button) dialog1.findViewById(R.id.btn_ok);
		btn_ok.setText("OK");
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				dialog1.dismiss();
				finish();
			}
		});

	}
	

}
