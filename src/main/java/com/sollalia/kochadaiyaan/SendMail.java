/*
 * Collects a name, an e-mail address and a message, checks that none is blank, then posts them to
 * the mail script on a background task while a progress dialog shows. On success it toasts, sets
 * RESULT_OK and closes. On failure it toasts and stays open with the text kept, so the user can
 * try again.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sollalia.kochadaiyaan.app.AppUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The in-app mail form to the admin, for phones where no mail app takes a mailto.
 */
public class SendMail extends Activity {

	EditText etName, etMailID, etComment;
	CustomizeProgressDialog mDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_mail);

		etName = (EditText) findViewById(R.id.etName);
		etMailID = (EditText) findViewById(R.id.etMailID);
		etComment = (EditText) findViewById(R.id.etComment);

		Button btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				boolean filled = true;
				// Each blank field gets its own error, as on the comment form.
				if (etName.getText().toString().trim().length() <= 0) {
					etName.setError("Please enter name");
					filled = false;
				}
				if (etMailID.getText().toString().trim().length() <= 0) {
					etMailID.setError("Please enter e-mail address");
					filled = false;
				}
				if (etComment.getText().toString().trim().length() <= 0) {
					etComment.setError("Please enter message");
					filled = false;
				}
				// The post starts only when all three fields pass; otherwise the form stays open
				// with the errors shown.
				if (filled) {
					new SendMailAsync().execute();
				}
			}
		});

		// Cancel and Back share this one listener, and both close the form without sending.
		OnClickListener close = new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
		((Button) findViewById(R.id.btnCancle)).setOnClickListener(close);
		((Button) findViewById(R.id.btnBack)).setOnClickListener(close);
	}

	private class SendMailAsync extends AsyncTask<Void, Void, Boolean> {
		Map<String, String> params = new HashMap<String, String>();

		@Override
		protected void onPreExecute() {
			// The fields are read here on the UI thread, before the work moves off it; the values
			// go out untrimmed.
			params.put("name", etName.getText().toString());
			params.put("email", etMailID.getText().toString());
			params.put("message", etComment.getText().toString());
			mDialog = new CustomizeProgressDialog(SendMail.this);
			mDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {
			try {
				// Any IOException, including the one post throws for a non-200 answer, becomes
				// false.
				ServerUtilities.post(AppUtils.SEND_MAIL, params);
				return true;
			} catch (IOException e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean sent) {
			// The dialog goes in both outcomes, before the toast.
			mDialog.dismiss();
			if (sent) {
				Toast.makeText(SendMail.this, "Your mail has been sent to the admin.", Toast.LENGTH_LONG).show();
				// The caller sees RESULT_OK only after a successful post.
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(SendMail.this, "Mail could not be sent. Please try again.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
