/*
 * Registers and unregisters the device on the app's server for push messages, reporting each step
 * through CommonUtilities.displayMessage. Both paths go through post, which sends a form-encoded
 * POST. The GCMRegistrar mark changes only after the server answers 200, so a failed call leaves
 * the earlier mark in place.
 */
package com.sollalia.kochadaiyaan;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;
import com.sollalia.kochadaiyaan.app.AppUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Tells the app's server which devices take push messages.
 */
public final class ServerUtilities {

	/**
	 * Posts the device to the server and, once it has it, marks the device registered on the
	 * server.
	 */
	static void register(Context context, String name, String email, String regId, String imei) {
		CommonUtilities.displayMessage(context, context.getString(R.string.server_registering));
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		params.put("name", name);
		params.put("email", email);
		params.put("imei", imei);
		try {
			post(AppUtils.SERVER_URL, params);
			GCMRegistrar.setRegisteredOnServer(context, true);
			CommonUtilities.displayMessage(context, context.getString(R.string.server_registered));
		} catch (IOException e) {
			CommonUtilities.displayMessage(context, context.getString(R.string.server_register_error, e.getMessage()));
		}
	}

	/**
	 * Has the server drop the device and clears the mark.
	 */
	static void unregister(Context context, String regId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		params.put("unregister", "1");
		try {
			post(AppUtils.SERVER_URL, params);
			GCMRegistrar.setRegisteredOnServer(context, false);
			CommonUtilities.displayMessage(context, context.getString(R.string.server_unregistered));
		} catch (IOException e) {
			CommonUtilities.displayMessage(context, context.getString(R.string.server_unregister_error, e.getMessage()));
		}
	}

	/**
	 * Posts the fields as a form; throws when the server does not answer 200.
	 */
	static void post(String endpoint, Map<String, String> params) throws IOException {
		StringBuilder body = new StringBuilder();
		// Pairs come out in HashMap order, so the field order in the body is not fixed. Only
		// values are URL-encoded; keys are written as they are.
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (body.length() > 0) {
				body.append('&');
			}
			// A null value is sent as an empty field, e.g. "email=".
			String value = param.getValue() == null ? "" : param.getValue();
			// E.g. the name "Ann Lee" becomes "name=Ann+Lee".
			body.append(param.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
		}
		byte[] bytes = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(endpoint).openConnection();
		try {
			conn.setDoOutput(true);
			// The length is the UTF-8 byte count, not the character count, so non-ASCII values
			// still match the declared length.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();
			// Reading the status waits for the server's answer to the body written above.
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// The connection is closed whether the post succeeds, fails or throws.
			conn.disconnect();
		}
	}
}
