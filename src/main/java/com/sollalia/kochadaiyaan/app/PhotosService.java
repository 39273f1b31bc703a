package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of a photo list: ThumbUrl, ImgUrl and screenMode.
 */
public class PhotosService {
	String mUrl;

	public PhotosService(String url) {
		mUrl = url;
	}

	public ArrayList<HashMap<String, String>> getVideosIndexDetails(int pageno) {
		// Fetches page pageno of the list at the url given to the constructor.
		return JSONParser.getJSONRows(mUrl, "pageno", String.valueOf(pageno));
	}
}
