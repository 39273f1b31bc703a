/*
 * Shows a progress dialog while a background task fetches the update rows from the server, then
 * fills the title and description from the first row. The update button opens the store page at
 * MARKET_URL, and Close finishes the screen.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.sollalia.kochadaiyaan.app.AppUtils;
import com.sollalia.kochadaiyaan.app.JSONParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows what the server says of the newest version, with a button to its store page.
 */
public class SoftwareUpdate extends Activity {

	TextView tvSUTitle, tvSUDescription;
	CustomizeProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_software_update);
		tvSUTitle = (TextView) findViewById(R.id.tvSUTitle);
		tvSUDescription = (TextView) findViewById(R.id.tvSUDescription);

		Button btnSoftwareUpdate = (Button) findViewById(R.id.btnSoftwareUpdate);
		btnSoftwareUpdate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.MARKET_URL)));
			}
		});
		Button btnSUClose = (Button) findViewById(R.id.btnSUClose);
		btnSUClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The fetch starts at once, so the dialog shows over the layout built above.
		new SoftwareUpdateAsync().execute();
	}

	private class SoftwareUpdateAsync extends AsyncTask<Void, Void, ArrayList<HashMap<String, String>>> {

		@Override
		protected void onPreExecute() {
			mDialog = new CustomizeProgressDialog(SoftwareUpdate.this);
			mDialog.show();
		}

		@Override
		protected ArrayList<HashMap<String, String>> doInBackground(Void... arg0) {
			// getJSONRows returns an empty list rather than throwing when the call or the parsing
			// fails.
			return JSONParser.getJSONRows(AppUtils.SOFTWARE_UPDATES);
		}

		@Override
		protected void onPostExecute(ArrayList<HashMap<String, String>> result) {
			mDialog.dismiss();
			// An empty list leaves the layout's own texts in place; when several rows come back,
			// only the first is used.
			if (result.size() != 0) {
				tvSUTitle.setText(result.get(0).get("title"));
				tvSUDescription.setText(result.get(0).get("description"));
			}
		}
	}
}
