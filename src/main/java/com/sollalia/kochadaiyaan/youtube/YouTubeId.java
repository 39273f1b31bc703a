package com.sollalia.kochadaiyaan.youtube;

/**
 * The base of VideoId and PlaylistId.
 */
public abstract class YouTubeId {

	/**
	 * Kept exactly as given to the constructor.
	 */
	protected String mId;

	public YouTubeId(String pId) {
		mId = pId;
	}

	public String getId() {
		return mId;
	}
}
