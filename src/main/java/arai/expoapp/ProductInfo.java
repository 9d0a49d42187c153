/*
 * Acts as an entry screen: the QR button always leads to Loading, and a second button leading to
 * MainPage is shown only when the database reports a stored expo. bindComponentData sets flag and
 * initComponents reads it, so they must run in that order.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

public class ProductInfo extends Activity {

	Button btn_qrcode,btn_exist;
	 /**
	  * True means no expo is stored, which keeps btn_exist hidden.
	  */
	 Boolean flag=true;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productinfo);
		// Must come before initComponents, which uses flag to decide visibility.
		bindComponentData();
		initComponents();
		initComponentListeners();
		((DelegateApplication)getApplication()).isInternetAvailable();
		
	}

	 

	protected void initComponents() {
		btn_qrcode=(Button)findViewById(R.id.btn_qrcode);
		btn_exist=(Button)findViewById(R.id.btn_exist);
		if(flag){
			btn_exist.setVisibility(View.GONE);
		}
	}
	
	protected void bindComponentData() {
		if(((DelegateApplication)getApplication()).db.is_expo_present()){
			flag=false;
		}
	}
	
	protected void initComponentListeners() {
		btn_qrcode.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ProductInfo.this,Loading.class);
				startActivity(intent);
				// Finishing here means Back from Loading does not return to this screen.
				finish();
			}
		});
		btn_exist.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent openMainActivity = new Intent(ProductInfo.this, MainPage.class);
				startActivity(openMainActivity);
				finish();
				
			}
		});
	}

	@Override
	public void onBackPressed() {
		 finish();
	}
}
