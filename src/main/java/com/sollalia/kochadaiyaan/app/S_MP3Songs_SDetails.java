package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the songs of an album: title, sUrl, des and mTitle.
 */
public class S_MP3Songs_SDetails {
	String mUrl;

	public S_MP3Songs_SDetails(String url) {
		mUrl = url;
	}

	public ArrayList<HashMap<String, String>> getWikiIndexDetails(String cID, String mID, int pageno) {
		// A null cID or mID makes the call fail, and the list comes back empty.
		return JSONParser.getJSONRows(mUrl, "cID", cID, "mID", mID, "pageno", String.valueOf(pageno));
	}
}
