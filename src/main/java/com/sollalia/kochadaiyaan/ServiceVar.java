package com.sollalia.kochadaiyaan;

import java.util.ArrayList;

/**
 * Shared between A_MusicPlayer and MuzakService: the track list, the index to start at and the
 * running service.
 */
public class ServiceVar {
	public static ArrayList<String> musicTracks = new ArrayList<String>();
	/**
	 * Index into musicTracks of the track to start at.
	 */
	public static int trk = 0;
	public static MuzakService musicService;
}
