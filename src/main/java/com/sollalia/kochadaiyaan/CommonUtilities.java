package com.sollalia.kochadaiyaan;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants for push messages, plus user fields whose starting values are placeholders.
 */
public final class CommonUtilities {


	static final String TAG = "Thank you for installing these app.";
	static final String EXTRA_MESSAGE = "message";
	/**
	 * Google API project id registered to use GCM.
	 */
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	/**
	 * Intent used to display a message in the screen.
	 */
	static final String DISPLAY_MESSAGE_ACTION ="com.androidhive.pushnotifications.DISPLAY_MESSAGE";
	static String IMEI= "",name = "DemoUser",email = "user@mail.example";

	/**
	 * Broadcasts a fixed "Thank you" message to the UI; the given message is not used.
	 *
	 * @param context application's context.
	 * @param message ignored.
	 */
	static void displayMessage(Context context, String message) {
		// Every receiver registered for DISPLAY_MESSAGE_ACTION gets the fixed text under
		// EXTRA_MESSAGE.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, "Thank you");
		context.sendBroadcast(intent);
	}
}
