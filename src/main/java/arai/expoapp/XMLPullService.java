/*
 * An IntentService whose worker thread only reads each intent's data string and logs, and whose
 * constructor logs every time an instance is made.
 */
package arai.expoapp;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

public class XMLPullService extends IntentService
{

	public XMLPullService()
	{
		this("XMLPullService");
	}

	public XMLPullService(String name)
	{
		super(name);
		Log.e("OK", "CONSTRUCTOR");
	}

	@Override
	protected void onHandleIntent(Intent intent)
	{
		intent.getDataString();
		Log.e("OK", "CALLED");
	}
}
