package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the albums of a category: cID, mID, title and url (the cover).
 */
public class S_MP3Songs_Parts {
	String mUrl;

	public S_MP3Songs_Parts(String url) {
		mUrl = url;
	}

	public ArrayList<HashMap<String, String>> getWikiIndexDetails(int pageno, String cID) {
		// A null cID makes the call fail, and the list comes back empty.
		return JSONParser.getJSONRows(mUrl, "pageno", String.valueOf(pageno), "cID", cID);
	}
}
