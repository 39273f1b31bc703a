package com.sollalia.kochadaiyaan.app;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * The one way the services speak to the app's server: a GET of the script with the arguments as
 * query parameters, answered by a JSON array of flat objects or by plain text.
 */
public class JSONParser {

	/**
	 * Returns one map per object of the JSON array, keyed by its names; empty when the call fails.
	 * params holds name, value pairs, e.g. "pageno", "10".
	 */
	public static ArrayList<HashMap<String, String>> getJSONRows(String url, String... params) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		try {
			// Any answer that is not a JSON array, such as an object or plain text, throws and
			// yields an empty list.
			JSONArray array = new JSONArray(getText(url, params));
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				HashMap<String, String> row = new HashMap<String, String>();
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// Every value is kept as text, e.g. the number 10 becomes "10".
					row.put(key, object.getString(key));
				}
				rows.add(row);
			}
		} catch (Exception e) {
			Log.e("JSONParser", "Service call failed: " + url, e);
		}
		return rows;
	}

	public static String getText(String url, String... params) throws IOException {
		StringBuilder request = new StringBuilder(url);
		// params is read two at a time, so it must hold an even count of names and values.
		for (int i = 0; i < params.length; i += 2) {
			// The first pair starts the query with '?' unless the url already has one; later pairs
			// use '&'. For example, url?pageno=10&cID=3.
			request.append(request.indexOf("?") < 0 ? '?' : '&').append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(request.toString()).openConnection();
		try {
			// Any answer other than 200 throws before the body is read.
			if (conn.getResponseCode() != 200) {
				throw new IOException("Server answered " + conn.getResponseCode() + " for " + request);
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			StringBuilder text = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are rejoined with newlines; the trim below drops the last one and any
				// outer blanks.
				text.append(line).append('\n');
			}
			reader.close();
			return text.toString().trim();
		} finally {
			conn.disconnect();
		}
	}
}
