/*
 * Shows activity_loading without a title bar and sets this activity's own ExpoID field to "2".
 */
package arai.expoapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;

public class Loading extends Activity {
	ProgressDialog progressDialog;
	String ExpoID = "";
	String Response = "";

	Context context = this;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_loading);
		this.bindComponentData();
		this.initComponents();
	}

	protected void bindComponentData() {
		ExpoID = "2";
	}

	protected void initComponents() {
	}

	/**
	 * The empty body swallows the back key, so the user cannot leave this screen with it.
	 */
	@Override
	public void onBackPressed() {
	}
}
