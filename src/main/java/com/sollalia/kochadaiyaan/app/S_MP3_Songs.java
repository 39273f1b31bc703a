package com.sollalia.kochadaiyaan.app;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of the MP3 song list: sTitle, sDescription and sUrl.
 */
public class S_MP3_Songs {

	public ArrayList<HashMap<String, String>> getMP3SongsIndexDetails(int pageno) {
		// Fetches page pageno of the list at MP3_SONGS.
		return JSONParser.getJSONRows(AppUtils.MP3_SONGS, "pageno", String.valueOf(pageno));
	}
}
