/*
 * Forwards each received broadcast intent to DelegateService through startWakefulService, which
 * holds a wake lock while the service starts, and reports RESULT_OK.
 */
package arai.expoapp;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.e("receive","recieve");
        ComponentName comp = new ComponentName(context.getPackageName(),
                DelegateService.class.getName());
        startWakefulService(context, (intent.setComponent(comp)));
        setResultCode(Activity.RESULT_OK);
    }
}
