/*
 * Shows a paged list of comments fetched through S_CommentReview from AppUtils.COMMENTS_REVIEWS.
 * In onCreate, and on each tap of the footer button, MovieIndexJSONFileAsync shows a progress
 * dialog and fetches the page at offset pageno on a background thread. It then advances pageno by
 * 10 and, back on the UI thread, appends the rows to mArryLstResultData. OnLineMovies holds that
 * same list by reference and draws each row's "name" and "comment" values. An empty page shows a
 * toast and sets nodata. Any exception during appending dismisses the dialog and reveals llTop.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollalia.kochadaiyaan.app.AppUtils;
import com.sollalia.kochadaiyaan.app.S_CommentReview;

import java.util.ArrayList;
import java.util.HashMap;

public class CommentReview extends Activity {	
	ListView lv;
	OnLineMovies adpter;
	Context mcontext;
	/**
	 * Offset passed to getVideosIndexDetails, advanced by 10 per fetch: successive loads ask for
	 * 0, 10, 20 and so on.
	 */
	int pageno = 0;
	/**
	 * Set true once a fetch returns no rows.
	 */
	boolean nodata = false;
	/**
	 * Every page fetched so far, in arrival order. The adapter shares this list, so appending and
	 * then calling notifyDataSetChanged is enough to show new rows.
	 */
	ArrayList<HashMap<String, String>> mArryLstResultData = new ArrayList<HashMap<String,String>>();	
	
	LinearLayout llTop;
	ImageLoader imageLoader;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_review1);		
		
		mcontext = this;
		Button btnBack = (Button)findViewById(R.id.btnBack);
		Button btnComment = (Button)findViewById(R.id.btnComment);
		btnComment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This screen finishes itself. The entry screen comes back by starting a fresh
				// CommentReview, which reloads from offset 0.
				startActivity(new Intent(CommentReview.this , Commetn_Review_Enter.class));
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				finish();
			}
		});
		Button btnContectAdmin =(Button)findViewById(R.id.btnContectAdmin);
		btnContectAdmin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
			}
		});
		this.llTop = (LinearLayout)findViewById(R.id.llTop);

		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

			}
		});

		lv =(ListView)findViewById(R.id.lvVideos);

		// Footer button that loads the next page of comments
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("Click here for more comments...");
		btnLoadMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_more));
		btnLoadMore.setShadowLayer(3, 1, 1, Color.BLACK);
		btnLoadMore.setTextColor(Color.WHITE);
		btnLoadMore.setTextSize(18);
		btnLoadMore.setHeight(35);
		// Added as a list footer, so the button sits after the last comment and scrolls with the
		// list.
		lv.addFooterView(btnLoadMore);

		btnLoadMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new MovieIndexJSONFileAsync().execute();
			}
		});

		// Initial load, fetched at offset 0.
		new MovieIndexJSONFileAsync().execute();

	}// end of OnCreate

	private void ShowAllContent() {

		// A new adapter is built over the whole accumulated list, so the list view refreshes with
		// all rows.
		adpter = new OnLineMovies(mcontext, mArryLstResultData);
		lv.setAdapter(adpter);
	}	

	@Override
	public void onBackPressed() {	

		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

	}	

	public class OnLineMovies extends BaseAdapter {

		private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();

		private Context context;

		/**
		 * Keeps the caller's list reference rather than a copy, so later appends to
		 * mArryLstResultData show up here. Each new adapter also replaces the activity's
		 * imageLoader.
		 */
		public OnLineMovies(Context c, ArrayList<HashMap<String, String>> myArrList) {
			context = c;		

			imageLoader = new ImageLoader(c);

			MyArr = myArrList;
		}

		@Override
		public int getCount() {

			return MyArr.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position index, not the row map; getView reads the map straight from
			// MyArr.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchHolder holder = null;
			View row = convertView;
			// Inflates the layout and builds a holder only when there is no recycled row. A
			// recycled row brings its holder back through its tag, which skips the findViewById
			// lookups.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_comment, null);

				holder = new SearchHolder();

				holder.tvName = (TextView) row.findViewById(R.id.tvName);
				holder.tvComment = (TextView) row.findViewById(R.id.tvComment);

				row.setTag(holder);
			} else {
				holder = (SearchHolder) row.getTag();
			}

			HashMap<String, String> hm = MyArr.get(position);

			//			TypeFace
			Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Precious.TTF");
			holder.tvName.setTypeface(tf);

			holder.tvName.setText(hm.get("name"));

			// Each bind attaches new animation instances to the name and comment views.
			Animation anim = AnimationUtils.loadAnimation(CommentReview.this, R.anim.push_left_in_comment);
			holder.tvName.setAnimation(anim);
			Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/font1.ttf");
			holder.tvComment.setTypeface(tf1);
			holder.tvComment.setText(hm.get("comment"));
			Animation anim1 = AnimationUtils.loadAnimation(CommentReview.this, R.anim.fade_in);
			holder.tvComment.setAnimation(anim1);			
			return row;
		}

		class SearchHolder {			
			TextView tvName,tvComment;		
		}

	}


	private class MovieIndexJSONFileAsync extends AsyncTask<Void, Void, Void> {
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog dialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;

		@Override
		protected void onPreExecute() {

			dialog = new CustomizeProgressDialog(CommentReview.this);
			dialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			Log.i("Do in background", "---");

			S_CommentReview vs = new S_CommentReview(
					AppUtils.COMMENTS_REVIEWS);

			// Reads pageno on the background thread, then advances it by 10 whether or not rows
			// came back. The first run fetches offset 0 and leaves pageno at 10, and an empty page
			// still moves it on to the next 10.
			mArryLstResultDataTemp = vs.getVideosIndexDetails(pageno);

			pageno +=10;
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			try {

				// A null result would throw at size(). That exception is caught below, like any
				// other thrown here.
				if(mArryLstResultDataTemp.size() !=0 )
				{

					for(int i=0;i<mArryLstResultDataTemp.size();i++)
					{
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}

					// The first page sets the adapter; later pages only redraw it, so the list keeps its place.
					if (adpter == null)
						ShowAllContent();
					else
						adpter.notifyDataSetChanged();

				}else{

					Toast.makeText(
							mcontext,
							"No more Comments/Reviews.",
							Toast.LENGTH_SHORT).show();
					nodata = true;					
				}

				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				dialog.dismiss();		
				// Shows llTop, and dismisses the dialog first, only when this method throws.
				llTop.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Reload variant: it empties the accumulated list and fetches offset 0 instead of pageno. It
	 * always rebuilds the adapter over the result, yet still advances pageno by 10 from its
	 * current value.
	 */
	private class MovieIndexJSONFileAsync1 extends AsyncTask<Void, Void, Void> {
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog dialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp = new ArrayList<HashMap<String, String>>();

		@Override
		protected void onPreExecute() {

			dialog = new CustomizeProgressDialog(CommentReview.this);
			dialog.show();

		}

		@Override
		protected Void doInBackground(Void... arg0) {

			Log.i("Do in background", "---");

			S_CommentReview vs = new S_CommentReview(AppUtils.COMMENTS_REVIEWS);                                                                         

			mArryLstResultDataTemp.clear();
			mArryLstResultData.clear();

			mArryLstResultDataTemp = vs.getVideosIndexDetails(0);

			pageno +=10;
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {

			try {

				if(mArryLstResultDataTemp.size() !=0 )
				{

					for(int i=0;i<mArryLstResultDataTemp.size();i++)
					{
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}

					ShowAllContent();

				}else{

					Toast.makeText(
							mcontext,
							"No more Comments/Reviews.",
							Toast.LENGTH_SHORT).show();
					nodata = true;					
				}

				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				dialog.dismiss();		
				llTop.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Titleless dialog showing the custom_progress_bg layout, with the MyAnimation_Window window
	 * animation and a transparent decor background. The setTitle overrides only delegate, and
	 * onClick does nothing.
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
