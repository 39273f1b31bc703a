package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the news list: title and url (the page of the item).
 */
public class S_News {
	String mUrl;

	public S_News(String url) {
		mUrl = url;
	}

	public ArrayList<HashMap<String, String>> getNews(int pageno) {
		// Fetches page pageno of the news at the url given to the constructor.
		return JSONParser.getJSONRows(mUrl, "pageno", String.valueOf(pageno));
	}
}
