/*
 * Shows an overview text for the current expo, read from the application object's database by
 * DelegateApplication.ExpoID, under a fixed title, the shared header font and the sponsor web
 * view. onCreate must run initComponents before bindComponentData, because binding writes into
 * txt_info, which initComponents looks up. The back key starts AppInfo and finishes this screen.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

public class AboutApp extends Activity {
	TextView txt_title,txt_info;
	Context context = this;
	 String info = ""; 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aboutapp);
        initComponents();
        initComponentsListeners();
        bindComponentData();
	} 
    
	
	   public void initComponents() 
	   {
		   txt_title = (TextView) findViewById(R.id.title3);		
		   txt_title.setText("About SIAT 2015"); 
		   txt_info = (TextView) findViewById(R.id.txt_app);		
		   DelegateApplication.set_header_font(context,(TextView) findViewById(R.id.title1));		   
		   ((DelegateApplication)getApplication()).set_web_view(this,(WebView) findViewById(R.id.web_sponsor)); 
	   }
	   
	   public void initComponentsListeners() 
	   { 
		   
	   }
	 

	    public void bindComponentData()
	    {
	    	// Replaces the empty default in info with the database result before it is shown.
	    	info = ((DelegateApplication) getApplication()).db.get_expo_overview(DelegateApplication.ExpoID);
	    	txt_info.setText(info);
	    	
	    }
	     @Override
	    public void onBackPressed() { 
		   		Intent intent = new Intent(this, AppInfo.class);
				startActivity(intent);
				finish();//destroys this activity and returns from back stack
	    }
}
