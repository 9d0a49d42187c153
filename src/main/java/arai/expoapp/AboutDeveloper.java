/*
 * Shows a fixed description of the app's developer under a fixed title, with the header font and
 * sponsor web view set up through DelegateApplication. All content is set in initComponents, since
 * initComponentsListeners and bindComponentData have empty bodies. The back key starts AppInfo and
 * finishes this screen.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

public class AboutDeveloper extends Activity {
	TextView txt_title,txt_info;
	Context context = this;
	ImageLoader imageLoader; 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_appdeveloper);
        initComponents();
        initComponentsListeners();
        bindComponentData();
	} 
    
	
	   public void initComponents() 
	   {
		   txt_title = (TextView) findViewById(R.id.title3);		
		   txt_title.setText("About Developer"); 
		   txt_info = (TextView) findViewById(R.id.txt_developer);		
		   // The description is a literal joined at compile time, so changing it means editing
		   // this code, unlike the expo overview that AboutApp reads from the database.
		   txt_info.setText("Brightlane Works is a Pune based Information Technology and Management Information systems consulting company. We have been developing Android and iOS " +
		   					" based Enterprise applications for a clientele engaged across wide spectrum of industries. Our optimal solution approach aims to achieve quality products" +
		   					" in minimal time with zero defect tolerance as objective. We bring on board a wide-ranging technological expertise and domain experience."+
		   					"With practical innovation at the core of its business practice, Brightlane Works aims to partner with clients in managing technological changes and collaborate with them" +
		   					" to transform innovative ideas into implementable solutions."); 
		   // title1 gets the header font through a static helper, while the sponsor web view goes
		   // through the DelegateApplication instance, hence the getApplication cast.
		   DelegateApplication.set_header_font(context,(TextView) findViewById(R.id.title1));		   
		   ((DelegateApplication)getApplication()).set_web_view(this,(WebView) findViewById(R.id.web_sponsor));
	   }
	   
	   public void initComponentsListeners() 
	   { 
		   
	   }
	 

	    public void bindComponentData()
	    {
	    	
	    }
	     @Override
	    public void onBackPressed() { 
		   		// Starting AppInfo explicitly means back leads to the info menu whatever screen
		   		// opened this one.
		   		Intent intent = new Intent(this, AppInfo.class);
				startActivity(intent);
				finish();//destroys this activity and returns from back stack
	    }
}
