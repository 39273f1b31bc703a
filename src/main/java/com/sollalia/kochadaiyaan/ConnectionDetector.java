/*
 * Answers whether the device has a network up or coming up, asking the system connectivity service
 * anew on each call.
 */
package com.sollalia.kochadaiyaan;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	private Context _context;

	public ConnectionDetector(Context context) {
		this._context = context;
	}

	/**
	 * True when the phone has a connected or connecting network.
	 */
	public boolean isConnectingToInternet() {
		ConnectivityManager cm = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// Null means no active network at all, so the answer is false.
		return info != null && info.isConnectedOrConnecting();
	}
}
