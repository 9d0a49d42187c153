/*
 * Stand-in for Google Play services' ConnectionResult, which no registry serves here.
 * Holds only the constant that DelegateApplication reads.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
	public static final int SUCCESS = 0;
}
