/*
 * Forwards each result the base ResultReceiver delivers to whichever Receiver was set last,
 * passing the code and bundle on unchanged.
 */
package arai.expoapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Carries DelegateService's results back to the screen that started it, on that screen's Handler.
 */
public class DownloadResultReceiver extends ResultReceiver {

	private Receiver mReceiver;

	public DownloadResultReceiver(Handler handler) {
		super(handler);
	}

	public interface Receiver {
		void onReceiveResult(int resultCode, Bundle resultData);
	}

	public void setReceiver(Receiver receiver) {
		mReceiver = receiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// A result that arrives before setReceiver, or after it is given null, is dropped.
		if (mReceiver != null) {
			mReceiver.onReceiveResult(resultCode, resultData);
		}
	}
}
