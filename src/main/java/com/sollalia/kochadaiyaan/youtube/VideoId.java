/*
 * Subclass of YouTubeId that only passes its string to the parent.
 */
package com.sollalia.kochadaiyaan.youtube;

public class VideoId extends YouTubeId {

	public VideoId(String pId) {
		super(pId);
	}
}
