/*
 * Loads the page at the "url" extra in a WebView with JavaScript on, keeping followed links inside
 * it; Back closes the screen with a slide animation.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

/**
 * Shows the page at the "url" extra; links open in the same view.
 */
public class Wiki extends Activity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiki);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the link here and returning true keeps it from opening in another app.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(getIntent().getExtras().getString("url"));

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Set right after finish, so the transition plays as this screen closes.
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			}
		});
	}
}
