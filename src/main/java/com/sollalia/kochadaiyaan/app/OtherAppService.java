package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the other apps list: youtubeId (the app's package), description, title, duration and url.
 */
public class OtherAppService {

	public ArrayList<HashMap<String, String>> getVideosIndexDetails(int cid, int pageno) {
		// For example, cid 2 and pageno 1 append cid=2&pageno=1 to OTHER_APPS.
		return JSONParser.getJSONRows(AppUtils.OTHER_APPS, "cid", String.valueOf(cid), "pageno", String.valueOf(pageno));
	}
}
