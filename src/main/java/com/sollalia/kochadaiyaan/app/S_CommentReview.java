package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the comment list, newest first: name and comment.
 */
public class S_CommentReview {
	String mUrl;

	public S_CommentReview(String url) {
		mUrl = url;
	}

	public ArrayList<HashMap<String, String>> getVideosIndexDetails(int pageno) {
		// Fetches page pageno of the comments at the url given to the constructor.
		return JSONParser.getJSONRows(mUrl, "pageno", String.valueOf(pageno));
	}
}
