/*
 * Subclass of YouTubeId that only passes its string to the parent.
 */
package com.sollalia.kochadaiyaan.youtube;

public class PlaylistId extends YouTubeId {

	public PlaylistId(String pId) {
		super(pId);
	}
}
