package com.sollalia.kochadaiyaan.app;

/**
 * The app's visit count, as the server gives it.
 */
public class S_Count {

	/**
	 * Returns null when the call fails.
	 */
	public String getDynamicData() {
		try {
			// The whole trimmed answer is the count; no JSON is parsed.
			return JSONParser.getText(AppUtils.APP_VISIT_COUNT);
		} catch (Exception e) {
			return null;
		}
	}
}
