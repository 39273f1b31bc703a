package com.sollalia.kochadaiyaan;

import com.sollalia.kochadaiyaan.youtube.OpenYouTubePlayerActivity;
import com.sollalia.kochadaiyaan.youtube.VideoId;

/**
 * The YouTube player for the video whose id is in the "youtubeid" extra.
 */
public class VideoPlayer extends OpenYouTubePlayerActivity {

	@Override
	protected VideoId getVideoId() {
		return new VideoId(getIntent().getExtras().getString("youtubeid"));
	}
}
