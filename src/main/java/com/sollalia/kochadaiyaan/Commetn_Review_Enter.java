/*
 * A form for posting a name and a comment to the server. onCreate stamps the form once with the
 * current date and time. It also wires live counters of remaining characters (20 for the name, 150
 * for the comment) and hides the soft keyboard when the scroll area is touched. Submit requires
 * both fields to be non-blank after trimming, then runs CommentSubmitAsync: a dialog is shown,
 * subComment posts the form on a background thread and records the outcome in mSubmitted, and
 * onPostExecute reads it. Success clears the form and returns to a fresh CommentReview. Failure
 * keeps the typed text. Cancel and back also start a fresh CommentReview and finish.
 */
package com.sollalia.kochadaiyaan;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollalia.kochadaiyaan.app.AppUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class Commetn_Review_Enter extends Activity {

	EditText etName,etComment;
	String mName = "";
	String mComment = "";	
	TextView tvnCount,tvCRCount,keyboard;
	/**
	 * Filled once in onCreate, so a comment carries the time the screen opened, not the time it
	 * was sent.
	 */
	String mDate ="";
	CustomizeProgressDialog mDialog;
	/** Set by subComment when the server has taken the comment. */
	boolean mSubmitted;
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_review);

		tvnCount = (TextView)findViewById(R.id.tvnameCount);
		tvCRCount = (TextView)findViewById(R.id.tvCRCount);
		keyboard = (TextView)findViewById(R.id.tvKeyBoard);

		ScrollView sv = (ScrollView)findViewById(R.id.scrollview);
		// Any touch on the scroll area hides the keyboard and the tvKeyBoard label. Returning
		// false lets the scroll view still handle the touch.
		sv.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				View focused = Commetn_Review_Enter.this.getCurrentFocus();
				if (focused != null) {
					mgr.hideSoftInputFromWindow(focused.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				keyboard.setVisibility(View.INVISIBLE);
				return false;
			}
		});


		Date today = new Date();
		String dateString="";
		// The time part uses a 12-hour clock with an AM/PM marker, such as "03:07 PM". It is
		// appended after the "MMM dd,yyyy" date with a single space.
		String mTime = (String) android.text.format.DateFormat.format("hh:mm aaa", Calendar.getInstance()
				.getTime());
		SimpleDateFormat sdf = new SimpleDateFormat("MMM dd,yyyy");
		dateString = sdf.format(today);
		mDate = dateString+" "+mTime;


		etName=(EditText)findViewById(R.id.etName);
		etName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				keyboard.setVisibility(View.VISIBLE);
				// Counts down from 20 without blocking input. 7 characters show "13/20", and 20 or
				// more show the limit message.
				if(s.length() >= 20)
				{
					tvnCount.setText("Max 20 Charaters only.");
				}else{
					tvnCount.setText((20-s.length())+"/20");
				}
			}

			@Override
			public void beforeTextChanged(
					CharSequence s, 
					int start, 
					int count,
					int after) {
			} 

			@Override
			public void afterTextChanged(
					Editable s) {

			} 
		});



		etComment=(EditText)findViewById(R.id.etComment);		
		etComment.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				keyboard.setVisibility(View.VISIBLE);
				// The same countdown from 150: 40 characters show "110/150", and 150 or more show
				// the limit message.
				if(s.length() >= 150)
				{
					tvCRCount.setText("Max 150Chars.");
				}else{
					tvCRCount.setText((150-s.length())+"/150");
				}

			}

			@Override
			public void beforeTextChanged(
					CharSequence s, 
					int start, 
					int count,
					int after) {
			} 

			@Override
			public void afterTextChanged(
					Editable s) {

			} 
		});


		Button btnSubmit = (Button)findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				mName = etName.getText().toString();
				mComment = etComment.getText().toString();


				// The two checks are independent, so an empty name and an empty comment both get
				// their error at once.
				if(mName.trim().length() <=0)
				{
					etName.setError("Please enter name");
					etName.setFocusable(true);					
				}
				if(mComment.trim().length() <=0)
				{
					etComment.setError("Please Review/Comment");
					etComment.setFocusable(true);
				}
				// Only whitespace-only input is rejected here. The untrimmed text is what gets
				// sent, so a name of "  " fails but " A " is sent with its spaces.
				if(mName.trim().length() >0 && mComment.trim().length() >0)
				{
					new CommentSubmitAsync().execute();
				}

			}
		});


		Button btnCancle = (Button)findViewById(R.id.btnCancle);
		btnCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Starts a new CommentReview rather than going back to one, since CommentReview
				// finished itself when it opened this screen.
				startActivity(new Intent(Commetn_Review_Enter.this, CommentReview.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				finish();
			}
		});		



		Button btnBack = (Button)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Commetn_Review_Enter.this, CommentReview.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				finish();
			}
		});
	}


	// Posts the name (with date) and comment to the server; a failure leaves mSubmitted false
	private void subComment() {
		// Collects the response body line by line, each line followed by "\n". Success is decided
		// by the status code, not by this text.
		StringBuilder mResposeData = new StringBuilder();		

		try {	
			List<NameValuePair> inputParam = new ArrayList<NameValuePair>(1);
			// The date travels inside the name field, as name--{date time}, with mDate set in
			// onCreate.
			inputParam.add(new BasicNameValuePair("name",mName+"--{"+mDate+"}"));
			inputParam.add(new BasicNameValuePair("comment",mComment));

			HttpClient httpClient = new DefaultHttpClient();
			HttpPost httpPost = new HttpPost(AppUtils.COMMENTS_REVIEWS_SUBMIT);
			httpPost.setEntity(new UrlEncodedFormEntity(inputParam));
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			BufferedReader buf = new BufferedReader(
					new InputStreamReader(entity.getContent()));
			String line;
			while ((line = buf.readLine()) != null) {
				mResposeData.append(line + "\n");
			}
			buf.close();
			httpClient.getConnectionManager().shutdown();
			// Only status 200 sets mSubmitted to true. Any exception in an earlier step is
			// swallowed and skips this line, so mSubmitted keeps its value.
			mSubmitted = response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
		} catch (Exception e) {
		}

	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground off it. AsyncTask
	 * makes mSubmitted, written by subComment in the background, visible to onPostExecute.
	 */
	private class CommentSubmitAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			mDialog = new CustomizeProgressDialog(Commetn_Review_Enter.this);
			mDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			subComment();
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			// Success is reported only when the server took the comment; otherwise the form stays
			// filled in for another try.
			mDialog.dismiss();
			if (!mSubmitted) {
				Toast.makeText(Commetn_Review_Enter.this,
						"Comment/Review could not be submitted. Please try again.",
						Toast.LENGTH_LONG).show();
				return;
			}
			Toast.makeText(
					Commetn_Review_Enter.this,
					"Comment/Review has been submitted to server successfully.",
					Toast.LENGTH_LONG).show();

			// Clears both fields before leaving for a fresh CommentReview that lists comments from
			// the first page.
			etName.getText().clear();
			etComment.getText().clear();

			startActivity(new Intent(Commetn_Review_Enter.this, CommentReview.class));
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
			finish();

		}
	}

	/**
	 * Built the same way as CommentReview's progress dialog: no title, the custom_progress_bg
	 * layout, a window animation and a transparent background. Its setTitle overrides only
	 * delegate.
	 */
	public class CustomizeProgressDialog extends Dialog implements OnClickListener {


		public CustomizeProgressDialog(Context context) {
			super(context);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.custom_progress_bg);
			getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			this.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		}

		@Override
		public void setTitle(CharSequence title) {
			super.setTitle(title);

		}
		@Override
		public void setTitle(int title) {
			super.setTitle(title);

		}
		@Override
		public void onClick(View arg0) {


		}

	}
}
