/*
 * Shows a paged list of news titles fetched from the URL passed in the launching intent's "url"
 * extra, and opens the tapped item's own "url" in the Wiki activity. The first load runs from
 * onCreate, and each tap on the footer button starts another MovieIndexJSONFileAsync task. Each
 * task calls S_News.getNews with the shared pageno offset on a background thread, then appends the
 * results to mArryLstResultData on the UI thread. After each non-empty load the OnLineMovies
 * adapter is rebuilt over that same list, so ListView positions are indexes into
 * mArryLstResultData. The nested dialogs supply the progress spinner and a popup of video-playing
 * choices.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.S_News;
import com.sollalia.kochadaiyaan.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity to display the list of news
 * 
 */
public class News extends Activity {
	Context mcontext;
	OnLineMovies adpter;

	ProgressDialog dialog;

	/** LIST VIEW * */
	ListView lv;

	CustomizeDialog customizeDialog;

	/**
	 * Offset handed to getNews; it starts at 0 and grows by 20 after every fetch, so successive
	 * loads ask for 0, 20, 40 and so on.
	 */
	int pageno = 0;
	/**
	 * Set to true once a load comes back with no items.
	 */
	boolean nodata = false;
	/**
	 * Base address of the news feed, read from the "url" extra in onCreate and passed to every
	 * S_News the tasks create.
	 */
	String mUrl = "";

	/**
	 * Every news row loaded so far, in display order; the adapter wraps this same list, and item
	 * clicks index into it by position.
	 */
	ArrayList<HashMap<String, String>> mArryLstResultData = new ArrayList<HashMap<String, String>>();
	ImageLoader imageLoader;

	/** Initialize the widgets */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos);

		/** Getting the news URL from bundle */
		mUrl = getIntent().getExtras().getString("url");
		mcontext = this;

		/*************************************************************************************************************************
		 * BACK BUTTON
		 ************************************************************************************************************************/
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});
		/*************************************************************************************************************************
		 * BACK BUTTON - END
		 ************************************************************************************************************************/

		/** LIST VIEW * */
		lv = (ListView) findViewById(R.id.lvVideos);
		// With this mode the list scrolls to its end whenever its data changes, so newly loaded
		// items come into view.
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);

		/** Ads */
		AdView adView = (AdView) findViewById(R.id.ads);
		adView.loadAd(new AdRequest());

		/** Load more button at last */
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("Click here for More news...");
		btnLoadMore.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_more));
		btnLoadMore.setShadowLayer(3, 1, 1, Color.BLACK);
		btnLoadMore.setTextColor(Color.WHITE);
		btnLoadMore.setTextSize(18);
		btnLoadMore.setHeight(35);

		/** Scroll to Bottom */
		Button btnTop = (Button) findViewById(R.id.btnTop);
		btnTop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				scrollListViewToBottom();
			}
		});

		/** Scroll to Top */
		Button btnBottom = (Button) findViewById(R.id.btnBottom);
		btnBottom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				scrollListViewToTop();
			}
		});

		/** Load more news from server */
		lv.addFooterView(btnLoadMore);
		// An AsyncTask can be executed only once, so every click builds a new task for the next
		// page.
		btnLoadMore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new MovieIndexJSONFileAsync().execute();
			}
		});

		/** Open the selected news item */
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position is used directly as an index into the loaded rows, and that
				// row's "url" value goes to Wiki under the same extra name.
				if (mArryLstResultData != null) {
					String url = mArryLstResultData.get(position).get("url")
							.toString();
					Intent videoIntent = new Intent(News.this,
							Wiki.class);
					videoIntent.putExtra("url", url);
					startActivity(videoIntent);
					overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
				}

			}
		});

		/** My service consumer */
		new MovieIndexJSONFileAsync().execute();
	}

	/** Scroll to Bottom */
	private void scrollListViewToBottom() {
		// Posting to the list's message queue runs the scroll after any pending layout, so it
		// works against the rows currently in the list.
		lv.post(new Runnable() {
			public void run() {
				// Targets the last loaded row; for example, with 40 rows loaded this scrolls to
				// position 39, just above the footer button.
				lv.smoothScrollToPosition(mArryLstResultData.size() - 1);
				Toast.makeText(News.this, "You are reached bottom.",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Scroll to Top */
	private void scrollListViewToTop() {
		lv.post(new Runnable() {
			public void run() {
				lv.smoothScrollToPosition(0);
				Toast.makeText(News.this, "You are reached top.",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Set adapter to list view */
	private void ShowAllContent() {
		// A new adapter is built on every successful load; it wraps mArryLstResultData itself, so
		// it shows all pages loaded so far, not just the newest.
		adpter = new OnLineMovies(mcontext, mArryLstResultData);
		lv.setAdapter(adpter);
	}

	/**
	 * After the default back handling finishes the activity, the same slide animation as the
	 * on-screen back button is applied.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Title-less popup with its own layout and a transparent window background; it keeps a YouTube
	 * id and a stream address, and its buttons either start a player or just close it.
	 */
	public class CustomizeDialog extends Dialog implements
			android.view.View.OnClickListener {

		TextView mTitle = null;
		TextView mMessage = null;
		Button btn3GP;
		Button btnHDVideo;
		Button btnHighHDVideo;
		Button btnMobileYoutube;
		Button btnDisclaimer;
		ImageButton ibClose;

		View view = null;
		String mYouTubeId = "";
		String mrtsp_url = "";

		Context mContext;

		public CustomizeDialog(Context context, String youTubeId,
				String rtsp_url) {
			super(context);
			mContext = context;
			mYouTubeId = youTubeId;
			mrtsp_url = rtsp_url;
			// The no-title feature has to be requested before setContentView, otherwise the window
			// would still reserve a system title bar.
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

			/** Assign button to clickable actions */
			btn3GP.setOnClickListener(this);
			btnHDVideo.setOnClickListener(this);
			btnMobileYoutube.setOnClickListener(this);
			btnDisclaimer.setOnClickListener(this);
			btnHighHDVideo.setOnClickListener(this);

			ibClose = (ImageButton) findViewById(R.id.dgClose);
			ibClose.setOnClickListener(this);
		}

		/**
		 * Both setTitle overloads set the window title and also copy the text into the layout's
		 * own title view, because the system title bar is hidden.
		 */
		public void setTitle(CharSequence title) {
			super.setTitle(title);
			mTitle.setText(title);
		}

		public void setTitle(int titleId) {
			super.setTitle(titleId);
			mTitle.setText(mContext.getResources().getString(titleId));
		}

		/**
		 * The scrolling movement method lets a message longer than the view be scrolled inside the
		 * TextView itself.
		 */
		public void setMessage(CharSequence message) {
			mMessage.setText(message);
			mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
		}

		public int getStatus() {
			return 1;
		}

		public void setMessage(int messageId) {
			mMessage.setText(mContext.getResources().getString(messageId));
			mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
		}

		@Override
		public void onClick(View view) {
			if (view == btn3GP) {
				dismiss();

			} else if (view == btnHDVideo) {
				Intent videoIntent = new Intent(null, Uri.parse("ytv://"
						+ mYouTubeId), News.this,
						OpenYouTubePlayerActivity.class);
				startActivity(videoIntent);
				dismiss();

			} else if (view == btnHighHDVideo) {
				Intent videoIntent = new Intent(News.this,
						VideoPlayer.class);
				// VideoPlayer receives the raw id under the "youtubeid" extra rather than as a
				// Uri.
				videoIntent.putExtra("youtubeid", mYouTubeId);
				startActivity(videoIntent);
				dismiss();

			} else {
				// The mobile YouTube button, the disclaimer button and the close button all land
				// here and only dismiss the dialog.
				dismiss();
			}
		}
	}

	/**
	 * Spinner window shown while a page loads; it uses the same title-less, transparent-background
	 * setup as CustomizeDialog and does nothing on clicks.
	 */
	public class CustomizeProgressDialog extends Dialog implements
			android.view.View.OnClickListener {

		public CustomizeProgressDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_progress_bg);

			getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			View view = getWindow().getDecorView();
			view.setBackgroundResource(android.R.color.transparent);
		}

		public void setTitle(CharSequence title) {
			super.setTitle(title);
		}

		public void setTitle(int titleId) {
			super.setTitle(titleId);
		}

		public void onClick(View v) {

		}
	}

	/**
	 * Loads the next page of news from the server on a background thread
	 **/
	private class MovieIndexJSONFileAsync extends
			AsyncTask<Void, Void, Void> {
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog customizePBDialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;

		@Override
		protected void onPreExecute() {
			// A new progress dialog is created for every load and kept by this task, which
			// dismisses it in onPostExecute.
			customizePBDialog = new CustomizeProgressDialog(News.this);
			customizePBDialog.show();
		}

		/**
		 * Runs off the UI thread, so it only fetches; the list and the views are changed later in
		 * onPostExecute.
		 */
		protected Void doInBackground(Void... args) {
			Log.i("Do in background", "---");

			S_News vs = new S_News(mUrl);
			mArryLstResultDataTemp = vs.getNews(pageno);
			// Advances the shared offset as soon as the fetch returns, whether or not any items
			// came back.
			pageno += 20;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// An empty result means the feed has nothing past the current offset, so the list
				// stays as it is and only a toast is shown.
				if (mArryLstResultDataTemp.size() != 0) {
					for (int i = 0; i < mArryLstResultDataTemp.size(); i++) {
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}

					// Called only after the new rows are appended, so the rebuilt adapter sees the
					// full list.
					ShowAllContent();
				} else {
					Toast.makeText(mcontext, "No more news.",
							Toast.LENGTH_SHORT).show();
					nodata = true;
				}
				// The dialog is dismissed on both the success and failure paths so the spinner never
				// stays on screen after a load.
				customizePBDialog.dismiss();

			} catch (Exception e) {
				// If getNews returned null, the size call above throws and ends up here, and the
				// spinner is still dismissed.
				e.printStackTrace();
				customizePBDialog.dismiss();
			}
		}
	}

	/* For custom listview */
	class SearchHolder {
		TextView txtTitle;
	}

	/* custom Adapter class to set the row */
	public class OnLineMovies extends BaseAdapter {

		private Context context;
		/**
		 * Holds the list passed to the constructor, not a copy, so rows appended to
		 * mArryLstResultData are visible here.
		 */
		private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();

		public OnLineMovies(Context c,
				ArrayList<HashMap<String, String>> myArrList) {
			context = c;
			// Each new adapter also replaces the activity's shared imageLoader.
			imageLoader = new ImageLoader(c);
			MyArr = myArrList;
		}

		@Override
		public int getCount() {

			return MyArr.size();
		}

		@Override
		public Object getItem(int position) {

			// Returns the position itself rather than the row's map; callers read row data from
			// mArryLstResultData by index.
			return position;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View row = convertView;
			SearchHolder holder;
			// A new row is inflated only when the ListView has no recycled view; recycled rows
			// reuse the SearchHolder stored in their tag and skip findViewById.
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_news, null);

				holder = new SearchHolder();
				holder.txtTitle = (TextView) row.findViewById(R.id.tvNewsTitle);

				/** To enable marquee */
				holder.txtTitle.setSelected(true);

				row.setTag(holder);
			} else {
				holder = (SearchHolder) row.getTag();
			}

			HashMap<String, String> hm = MyArr.get(position);

			// Only the "title" value is shown; each row's "url" is read only by the item click
			// handler.
			holder.txtTitle.setText(hm.get("title"));
			return row;
		}
	}

}
