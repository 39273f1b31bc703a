package com.sollalia.kochadaiyaan.youtube;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays the YouTube video named by the data "ytv://<id>", in a WebView showing YouTube's embed
 * page.
 */
public class OpenYouTubePlayerActivity extends Activity {

	protected WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		setContentView(mWebView);
		// Subclasses such as VideoPlayer override getVideoId to take the id from elsewhere.
		mWebView.loadUrl("https://www.youtube.com/embed/" + getVideoId().getId());
	}

	protected VideoId getVideoId() {
		return new VideoId(getIntent().getData().getHost());
	}
}
