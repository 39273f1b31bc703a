package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the video songs of a movie: youtubeid, title, duration and url.
 */
public class S_Video_Songs {
	String mUrl;

	public S_Video_Songs(String url) {
		mUrl = url;
	}

	public ArrayList<HashMap<String, String>> getVideosIndexDetails(int pageno, String cID, String mid) {
		// A null cID or mid makes the call fail, and the list comes back empty.
		return JSONParser.getJSONRows(mUrl, "pageno", String.valueOf(pageno), "cID", cID, "mid", mid);
	}
}
