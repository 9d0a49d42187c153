package arai.expoapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.Window;

/**
 * Launch screen. It waits up to splashTime, or until a touch or back press ends the wait, then
 * opens Login or MainPage and closes itself.
 */
public class Splash extends Activity  implements DownloadResultReceiver.Receiver {

	
	volatile boolean active=true;
	/**
	 * In milliseconds. The loop below checks every 100 ms, so it waits at most 120 steps.
	 */
	final int splashTime=12000;
	Context context=this;
	 private DownloadResultReceiver mReceiver;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_splash);
        /****** get registration id from GCM********/
        ((DelegateApplication)getApplication()).getRegistrationGCMID();
        /*******Check data************/
        if(((DelegateApplication) getApplication()).db.has_data(DelegateApplication.ExpoID)){
        /*******mReceiver receives the results of the sync service******************/
        mReceiver = new DownloadResultReceiver(new Handler());
        // The receiver is attached before it goes into the intent, so results from DelegateService
        // reach onReceiveResult.
        mReceiver.setReceiver(this);
        /*******Start Delegate service for syncing data from cloud************/
        Intent intent = new Intent(Intent.ACTION_SYNC, null, this,
                DelegateService.class);
        intent.putExtra("flag_del", "start");
        intent.putExtra("receiver",mReceiver);
        intent.putExtra("requestId",101);
        startService(intent);
        }
        Thread splashTread =new Thread(){
			@Override
			public void run(){
				try{
					
					int waited=0;
					// Once a touch or back press clears active, the loop exits at the next 100 ms
					// check.
					while(active&&(waited<splashTime)){
						sleep(100);
					if(active){
						waited+=100;
						}
					}
					
				}catch(InterruptedException e){
				}finally{
					 /******if user_is_login is true then Intent to Login page ,
					  otherwise it will Intent to Main page******/
					if(((DelegateApplication) getApplication()).db.user_is_login(DelegateApplication.ExpoID)){
						Intent intent = new Intent(Splash.this,Login.class);
						startActivity(intent);
						// finish() removes the splash, so back from the next screen does not
						// return here.
						finish();
					}else{
						Intent intent = new Intent(Splash.this,MainPage.class);
						startActivity(intent);
						finish();
					}
			    }	
			}	
		};
		splashTread.start();
	}
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		  // Result codes are only logged. STATUS_FINISHED expects a string array under "result". Other
		  // codes are ignored.
		  switch (resultCode) {
	        case DelegateService.STATUS_RUNNING:
	        	DelegateApplication.log("Case1:started");
	            break;
	        case DelegateService.STATUS_FINISHED:
	            String[] results = resultData.getStringArray("result");
	            DelegateApplication.log("Case2:"+results.length);
	            break;
	        case DelegateService.STATUS_ERROR:
	            String error = resultData.getString(Intent.EXTRA_TEXT);
	            DelegateApplication.log("Case3:"+error);
	            break;
		    }
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
	active=false;
	// Returning true consumes the touch.
	return true;	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sync results that arrive after the splash has closed no longer reach it.
		if (mReceiver != null) {
			mReceiver.setReceiver(null);
		}
	}

	@Override
	public void onBackPressed(){
	// super is not called, so back does not close the screen. It only ends the wait, and
	// navigation then proceeds as usual.
	active=false;
	}
}
