package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the movies of a category: cID, mid, title and url (the poster).
 */
public class S_Videos_Songs_Parts_Index {
	String mUrl;

	public S_Videos_Songs_Parts_Index(String url) {
		mUrl = url;
	}

	public ArrayList<HashMap<String, String>> getWikiIndexDetails(int pageno, String cID) {
		// A null cID makes the call fail, and the list comes back empty for that page.
		return JSONParser.getJSONRows(mUrl, "pageno", String.valueOf(pageno), "cID", cID);
	}
}
