package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a video list: youtubeid, playerid, rtsp, title, duration and url (the thumbnail).
 */
public class VideosService {
	String mUrl;

	public VideosService(String url) {
		mUrl = url;
	}

	public ArrayList<HashMap<String, String>> getVideosIndexDetails(int pageno) {
		// Fetches page pageno of the videos at the url given to the constructor.
		return JSONParser.getJSONRows(mUrl, "pageno", String.valueOf(pageno));
	}
}
