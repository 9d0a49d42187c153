/*
 * Stand-in for Google Play services' availability check, which no registry serves here.
 * It reports the services as available, so the app goes on to register for push messages.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}

	/**
	 * Always false here, whatever the code; the real utility returns true for recoverable errors,
	 * such as services that are missing or need updating.
	 */
	public static boolean isUserRecoverableError(int errorCode) {
		return false;
	}
}
