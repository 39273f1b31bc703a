/*
 * Lists videos fetched ten at a time from the service URL in the starting intent and plays the
 * tapped one. Fetches run as AsyncTasks: doInBackground asks VideosService for the page at the
 * shared pageno offset, and onPostExecute appends the rows to mArryLstResultData, which the list
 * adapter wraps directly. onCreate starts the first load and a footer button loads each later
 * page. A row's playerid chooses between OpenYouTubePlayerActivity and VideoPlayer, and two
 * buttons smooth-scroll the list to either end.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.VideosService;
import com.sollalia.kochadaiyaan.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class Videos extends Activity {
	ListView lv;
	Context mcontext;
	OnLineMovies adpter;
	CustomizeDialog customizeDialog;
	/**
	 * Offset of the next page: 0, then 10, 20 and so on; each fetch adds 10 in doInBackground,
	 * even when the page comes back empty.
	 */
	int pageno = 0;
	boolean nodata = false;
	ProgressDialog dialog;
	String mUrl = "";
	ImageLoader imageLoader;

	/**
	 * All rows fetched so far; the adapter reads this same list by position, and rows are read by
	 * the keys youtubeid, playerid, rtsp, url, title and duration.
	 */
	ArrayList<HashMap<String, String>> mArryLstResultData = new ArrayList<HashMap<String, String>>();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.videos);
		// getExtras() is null without extras, so the starting intent must carry ServiceUrl.
		mUrl = getIntent().getExtras().getString("ServiceUrl");
		mcontext = this;

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});
		lv = (ListView) findViewById(R.id.lvVideos);
		// The list jumps to the end whenever its data changes.
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		AdView adView = (AdView) this.findViewById(R.id.ads);
		adView.loadAd(new AdRequest());

		// Built in code and added below as the list footer, so it sits after the last row and
		// moves down as pages arrive.
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("More views...");
		btnLoadMore
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.bg_more));
		btnLoadMore.setShadowLayer(3, 1, 1, Color.BLACK);
		btnLoadMore.setTextColor(Color.WHITE);
		btnLoadMore.setTextSize(18);
		// setHeight takes pixels while setTextSize takes scaled sp, so the two scale differently
		// across screen densities.
		btnLoadMore.setHeight(35);

		// btnTop scrolls to the bottom and btnBottom scrolls to the top; each id is the opposite
		// of its action, and the layout labels each button with the end it goes to.
		Button btnTop = (Button) findViewById(R.id.btnTop);
		btnTop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollListViewToBottom();
			}
		});

		Button btnBottom = (Button) findViewById(R.id.btnBottom);
		btnBottom.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				scrollListViewToTop();
			}
		});

		// The footer is added before any adapter is set, which older Android versions require for
		// addFooterView.
		lv.addFooterView(btnLoadMore);

		btnLoadMore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new MovieIndexJSONFileAsync1().execute();
			}
		});

		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mArryLstResultData != null) {
					// toString() throws if a row lacks youtubeid, playerid or rtsp, and parseInt
					// throws unless playerid is a whole number, so every row must carry these
					// keys.
					String youTubeId = mArryLstResultData.get(position).get("youtubeid").toString();
					int playerid = Integer.parseInt(mArryLstResultData.get(position).get("playerid").toString());
					
					String rtsp = mArryLstResultData.get(position)
							.get("rtsp").toString();
					
					if (playerid==1) {
						Intent videoIntent = new Intent(null, Uri.parse("ytv://"
								+ youTubeId), Videos.this, OpenYouTubePlayerActivity.class);
						startActivity(videoIntent);
					} else {
						Intent videoIntent = new Intent(Videos.this,
								VideoPlayer.class);
						videoIntent.putExtra("youtubeid", youTubeId);
						startActivity(videoIntent);
					}
					
					
				}
			}
		});
		new MovieIndexJSONFileAsync().execute();
	}

	private void scrollListViewToBottom() {
		// Posting to the list runs the scroll on the UI thread after any pending layout, so rows
		// that were just added are already in place when it scrolls.
		lv.post(new Runnable() {
			@Override
			public void run() {
				// Aims at the last data row, not the footer button, which sits one position
				// further down.
				lv.smoothScrollToPosition(mArryLstResultData.size() - 1);
				// The toast shows as soon as the smooth scroll starts, not when it ends.
				Toast.makeText(Videos.this, "You are reached bottom.",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void scrollListViewToTop() {
		lv.post(new Runnable() {
			@Override
			public void run() {
				lv.smoothScrollToPosition(0);
				Toast.makeText(Videos.this, "You are reached top.",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Replaces any adapter with a new one over the shared list.
	 */
	private void ShowAllContent() {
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

		public OnLineMovies(Context c,
				ArrayList<HashMap<String, String>> myArrList) {
			context = c;
			// Every new adapter replaces the activity's imageLoader, which getView uses for
			// thumbnails.
			imageLoader = new ImageLoader(c);
			// Keeps a reference to the caller's list, so appends to mArryLstResultData show after
			// notifyDataSetChanged.
			MyArr = myArrList;
		}

		public int getCount() {
			return MyArr.size();
		}

		public Object getItem(int position) {
			// Returns the position rather than the row; the click handler reads rows from
			// mArryLstResultData directly.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			SearchHolder holder;
			View row = convertView;
			// A recycled row already carries its SearchHolder in its tag, so views are looked up
			// only when a row is first inflated.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_onlinemovies, null);
				holder = new SearchHolder();
				holder.txtTitle = (TextView) row
						.findViewById(R.id.onlineMovieName);
				holder.txtBorn = (TextView) row
						.findViewById(R.id.onlineMovieBorn);
				holder.txtFilmcareer = (TextView) row
						.findViewById(R.id.onlineMovieMovies);
				holder.txtMCount = (TextView) row
						.findViewById(R.id.onlineMovieCount);
				holder.llTitle = (LinearLayout) row.findViewById(R.id.llTitle);
				holder.imageView = (ImageView) row
						.findViewById(R.id.imgOnlineMovie);
				row.setTag(holder);
			} else {
				holder = (SearchHolder) row.getTag();
			}

			HashMap<String, String> hm = MyArr.get(position);
			// The name and career fields are blanked on each bind so a recycled row keeps no old
			// text; only title and duration come from the row.
			holder.txtTitle.setText("");
			holder.txtBorn.setText(hm.get("title"));
			holder.txtFilmcareer.setText("");
			holder.txtMCount.setText(hm.get("duration"));

			// Loaded on every bind, so a recycled row gets this position's thumbnail.
			imageLoader.DisplayImage(hm.get("url"), holder.imageView);

			return row;
		}

		class SearchHolder {
			ImageView imageView;
			TextView txtTitle;
			TextView txtBorn;
			TextView txtFilmcareer;
			TextView txtMCount;
			LinearLayout llTitle;
		}
	}

	private class MovieIndexJSONFileAsync extends AsyncTask<Void, Void, Void> {
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog customizePBDialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;

		@Override
		protected void onPreExecute() {
			customizePBDialog = new CustomizeProgressDialog(Videos.this);
			customizePBDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Log.i("Do in background", "---");

			VideosService vs = new VideosService(mUrl);
			// Runs off the UI thread; the rows stay in this task until onPostExecute copies them
			// onto the shared list.
			mArryLstResultDataTemp = vs.getVideosIndexDetails(pageno);
			// Advanced before the result is checked, so an empty page still moves the offset: an
			// empty reply at 20 leaves the next request at 30.
			pageno += 10;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// The two checks are independent: a one-row page shows the coming-soon toast and
				// is then still appended and shown like any other page.
				if (mArryLstResultDataTemp.size() == 1) {
					Toast.makeText(
							mcontext,
							"Audio Function videos are comming soon.",
							Toast.LENGTH_SHORT).show();
				}
				// If the result list is null, size() throws and the catch still dismisses the
				// dialog.
				if (mArryLstResultDataTemp.size() != 0) {
					for (int i = 0; i < mArryLstResultDataTemp.size(); i++) {
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}
					// Sets a fresh adapter; this task runs once, from onCreate.
					ShowAllContent();
				} else {
					Toast.makeText(mcontext, "No more videos.",
							Toast.LENGTH_SHORT).show();
					nodata = true;
				}
				customizePBDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				customizePBDialog.dismiss();

			}

		}

	}

	/**
	 * Fetches the next page for the footer button. It sets the adapter itself when the first load
	 * brought none.
	 */
	private class MovieIndexJSONFileAsync1 extends
			AsyncTask<Void, Void, Void> {
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog customizePBDialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;

		@Override
		protected void onPreExecute() {
			customizePBDialog = new CustomizeProgressDialog(Videos.this);
			customizePBDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Log.i("Do in background", "---");

			// Same fetch as the first load, at whatever offset earlier fetches left in pageno.
			VideosService vs = new VideosService(mUrl);
			mArryLstResultDataTemp = vs.getVideosIndexDetails(pageno);
			pageno += 10;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				if (mArryLstResultDataTemp.size() == 1) {
					
					Toast.makeText(
							mcontext,
							"Audio Function videos are comming soon.",
							Toast.LENGTH_SHORT).show();
					
				}
				if (mArryLstResultDataTemp.size() != 0) {
					for (int i = 0; i < mArryLstResultDataTemp.size(); i++) {
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}
					// Only the first page to arrive sets the adapter; later pages redraw it.
					if (adpter == null)
						ShowAllContent();
					else
						adpter.notifyDataSetChanged();
				} else {
					Toast.makeText(mcontext, "No more videos.",
							Toast.LENGTH_SHORT).show();
					nodata = true;
				}
				customizePBDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				customizePBDialog.dismiss();

			}

		}

	}

	/**
	 * Title-less progress dialog with a transparent window background, so only the
	 * custom_progress_bg layout shows over the list.
	 */
	public class CustomizeProgressDialog extends Dialog implements
			android.view.View.OnClickListener {

		public CustomizeProgressDialog(Context context) {
			super(context);

			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_progress_bg);
			getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			View v = getWindow().getDecorView();
			v.setBackgroundResource(android.R.color.transparent);

		}

		@Override
		public void setTitle(CharSequence title) {
			super.setTitle(title);

		}

		@Override
		public void setTitle(int titleId) {
			super.setTitle(titleId);
		}

		@Override
		public void onClick(View v) {

		}

	}

	/**
	 * Dialog offering ways to play one video, holding the YouTube id and RTSP URL given to its
	 * constructor.
	 */
	public class CustomizeDialog extends Dialog implements OnClickListener {
		TextView mTitle = null, mMessage = null;
		View view = null;
		String mYouTubeId = "";
		String mrtsp_url = "";
		Context mContext;
		ImageButton ibClose;
		Button btn3GP, btnHDVideo, btnHighHDVideo, btnMobileYoutube,
				btnDisclaimer;

		public CustomizeDialog(Context context, String youTubeId,
				String rtsp_url) {
			super(context);
			mContext = context;
			this.mYouTubeId = youTubeId;
			this.mrtsp_url = rtsp_url;
			// requestWindowFeature must come before setContentView; with no title bar, the
			// layout's dialogTitle view stands in for one.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_dialog_videos);
			getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			view = getWindow().getDecorView();
			view.setBackgroundResource(android.R.color.transparent);
			mTitle = (TextView) findViewById(R.id.dialogTitle);
			mMessage = (TextView) findViewById(R.id.dialogMessage);
			btn3GP = (Button) findViewById(R.id.btn3GP);
			btnHDVideo = (Button) findViewById(R.id.btnHDVideo);
			btnHighHDVideo = (Button) findViewById(R.id.btnHighHDVideo);
			btnMobileYoutube = (Button) findViewById(R.id.btnMobileYoutube);
			btnDisclaimer = (Button) findViewById(R.id.btnDisclaimer);
			btn3GP.setOnClickListener(this);
			btnHDVideo.setOnClickListener(this);
			btnMobileYoutube.setOnClickListener(this);
			btnDisclaimer.setOnClickListener(this);
			btnHighHDVideo.setOnClickListener(this);
			ibClose = (ImageButton) findViewById(R.id.dgClose);
			ibClose.setOnClickListener(this);
		}

		@Override
		public void setTitle(CharSequence title) {
			super.setTitle(title);
			// The window has no title bar, so the title is also written into the layout's own
			// title view.
			mTitle.setText(title);
		}

		@Override
		public void setTitle(int titleId) {
			super.setTitle(titleId);
			mTitle.setText(mContext.getResources().getString(titleId));
		}

		public void setMessage(CharSequence message) {
			mMessage.setText(message);
			// ScrollingMovementMethod lets a message longer than the view scroll inside it.
			mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
		}

		/**
		 * Returns the constant 1 whatever state the dialog is in.
		 */
		public int getStatus() {
			return 1;
		}

		public void setMessage(int messageId) {
			mMessage.setText(mContext.getResources().getString(messageId));
			mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
		}

		@Override
		public void onClick(View v) {
			// btn3GP, btnMobileYoutube, btnDisclaimer and the close button only dismiss.
			// btnHDVideo opens OpenYouTubePlayerActivity as playerid 1 does in the list, and
			// btnHighHDVideo opens VideoPlayer as any other playerid does; each then dismisses.
			if (v == btn3GP) {
				dismiss();
			} else if (v == btnHDVideo) {
				Intent videoIntent = new Intent(null,
						Uri.parse("ytv://" + mYouTubeId), Videos.this,
						OpenYouTubePlayerActivity.class);
				startActivity(videoIntent);
				dismiss();
			} else if (v == btnHighHDVideo) {

				Intent videoIntent = new Intent(Videos.this, VideoPlayer.class);
				videoIntent.putExtra("youtubeid", mYouTubeId);
				startActivity(videoIntent);

				dismiss();
			} else {
				dismiss();
			}
		}

	}
}
