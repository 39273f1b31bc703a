package com.sollalia.kochadaiyaan.app;

/**
 * The dashboard's title line, as the server gives it.
 */
public class S_Dynamic {

	/**
	 * Returns "" when the call fails.
	 */
	public String getDynamicData() {
		try {
			// The whole trimmed answer is the title; no JSON is parsed.
			return JSONParser.getText(AppUtils.DASHBOARD_TITLE);
		} catch (Exception e) {
			return "";
		}
	}
}
