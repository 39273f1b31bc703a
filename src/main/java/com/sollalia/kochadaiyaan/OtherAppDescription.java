package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.sollalia.kochadaiyaan.app.AppUtils;

/**
 * Describes one of the other apps ("des" extra); Install opens the store page of the app that the
 * "youtubeid" extra names.
 */
public class OtherAppDescription extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_otherapps);
		// Both extras, des and youtubeid, are read from this bundle, so the screen must be started
		// with extras.
		final Bundle b = getIntent().getExtras();
		((TextView) findViewById(R.id.textView1)).setText(b.getString("des"));

		Button btnInstall = (Button) findViewById(R.id.btnInstall);
		btnInstall.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// MARKET_URL ends with "id=" and this app's package; the other app's goes there.
				String market = AppUtils.MARKET_URL.substring(0, AppUtils.MARKET_URL.indexOf("id=") + 3);
				// For example, if MARKET_URL ends "?id=a.b", market keeps everything up to and
				// including "id=". The extra's package is then appended in place of a.b.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(market + b.getString("youtubeid"))));
			}
		});
		ImageButton ibBack = (ImageButton) findViewById(R.id.ibBack);
		ibBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
}
