/*
 * Shows a paged list of MP3 song titles fetched through S_MP3_Songs and opens StreamingMp3Player
 * for the tapped song. onCreate reads the "ServiceUrl" extra, wires the buttons and starts the
 * first MovieIndexJSONFileAsync load, and the "More views..." footer starts each further one. A
 * load fetches one page off the UI thread and advances pageno by 10. Back on the UI thread it
 * appends the rows to mArryLstResultData and sets a new adapter over the whole list.
 * CustomizeDialog offers playback choices for a YouTube id, and CustomizeProgressDialog is the
 * untitled, transparent dialog shown while a load runs.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollalia.kochadaiyaan.app.S_MP3_Songs;
import com.sollalia.kochadaiyaan.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class MP3SongsIndex extends Activity {
	
	ProgressDialog dialog;
	ListView lv;
	OnLineMovies adpter;
	ImageLoader imageLoader;
	
	
	/**
	 * Offset passed to getMP3SongsIndexDetails, growing by 10 after each fetch, so successive
	 * loads ask for 0, 10, 20 and so on; it is a field of the activity, read and written by every
	 * load task.
	 */
	int pageno = 0;
	/**
	 * Set to true once a load returns an empty page.
	 */
	boolean nodata = false;
	String mUrl = "";
	/**
	 * Every row loaded so far, in load order; each map is read by key "sTitle" for the row text
	 * and "sDescription" and "sUrl" for playback, and the adapter wraps this same list object.
	 */
	ArrayList<HashMap<String, String>> mArryLstResultData = new ArrayList<HashMap<String, String>>();

	
	Context mcontext;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos);
		// getExtras() returns null when the activity is started with no extras, so the launching
		// intent must carry "ServiceUrl", as the notification code M does.
		mUrl = getIntent().getExtras().getString("ServiceUrl");

		mcontext = this;

		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});

		lv = (ListView) findViewById(R.id.lvVideos);
		// ALWAYS_SCROLL makes the list scroll to its bottom whenever its data changes, bringing
		// newly appended rows into view.
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		Button btnLoadMore = new Button(this);

		btnLoadMore.setText("More views...");
		btnLoadMore.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_more));
		btnLoadMore.setShadowLayer(3, 1, 1, Color.BLACK);
		btnLoadMore.setTextColor(Color.WHITE);
		btnLoadMore.setTextSize(18);
		btnLoadMore.setHeight(35);

		Button btnTop = (Button) findViewById(R.id.btnTop);
		btnTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Select the last row so it will scroll into view...
				// And smooth also.
				scrollListViewToBottom();

			}
		});

		Button btnBottom = (Button) findViewById(R.id.btnBottom);
		btnBottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				scrollListViewToTop();
			}
		});

		// On older Android releases addFooterView must be called before setAdapter, which is why
		// the footer is added before any load finishes.
		lv.addFooterView(btnLoadMore);

		btnLoadMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap starts a new task, so taps made during a running load start another one
				// that also reads and bumps pageno.
				new MovieIndexJSONFileAsync().execute();
			}
		});

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if (mArryLstResultData != null) {
					// position indexes mArryLstResultData directly, which matches the rows because
					// the adapter wraps this same list.
					String SongDescription = mArryLstResultData.get(position)
							.get("sDescription").toString();
					String SongUrl = mArryLstResultData.get(position)
							.get("sUrl").toString();
					Intent mIntentPlayer = new Intent(MP3SongsIndex.this,
							StreamingMp3Player.class);
					mIntentPlayer.putExtra("ServiceUrl", SongUrl);
					mIntentPlayer.putExtra("SongDescription", SongDescription);
					startActivityForResult(mIntentPlayer, 104);
				}

			}
		});
		new MovieIndexJSONFileAsync().execute();
	}

	

	/**
	 * Posting to the list's queue runs the scroll after pending layout; with an empty list the
	 * target position is -1.
	 */
	private void scrollListViewToBottom() {
		lv.post(new Runnable() {
			@Override
			public void run() {
				// Select the last row so it will scroll into view...
				lv.smoothScrollToPosition(mArryLstResultData.size() - 1);
				Toast.makeText(MP3SongsIndex.this, "You are reached bottom.",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	private void scrollListViewToTop() {
		lv.post(new Runnable() {
			@Override
			public void run() {
				lv.smoothScrollToPosition(0);
				Toast.makeText(MP3SongsIndex.this, "You are reached top.",
						Toast.LENGTH_SHORT).show();

			}
		});
	}

	private class MovieIndexJSONFileAsync extends AsyncTask<Void, Void, Void> {
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog customizePBDialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;

		@Override
		protected void onPreExecute() {

			customizePBDialog = new CustomizeProgressDialog(MP3SongsIndex.this);
			customizePBDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {

			Log.i("Do in background", "---");
			S_MP3_Songs mp3 = new S_MP3_Songs();
			// The fetched page is held in the task field until onPostExecute merges it on the UI
			// thread.
			mArryLstResultDataTemp = mp3.getMP3SongsIndexDetails(pageno);

			// pageno advances even when the page comes back empty, so a later load asks for the
			// next offset.
			pageno = pageno + 10;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// A null page throws here and lands in the catch, which only prints the trace and
				// closes the dialog, leaving the list unchanged.
				if (mArryLstResultDataTemp.size() != 0) {
					for (int i = 0; i < mArryLstResultDataTemp.size(); i++) {
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}

					ShowAllContent();
				} else {
					Toast.makeText(mcontext, "No more MP3 Songs.",
							Toast.LENGTH_SHORT).show();
					nodata = true;
				}
				// The progress dialog is dismissed on both the success and the exception path.
				customizePBDialog.dismiss();
			} catch (Exception ex) {

				ex.printStackTrace();
				customizePBDialog.dismiss();
			}

		}
	}

	/**
	 * After every successful load a new adapter is set instead of notifying the current one.
	 */
	private void ShowAllContent() {
		// Rebuild the adapter over all songs loaded so far
		adpter = new OnLineMovies(mcontext, mArryLstResultData);
		lv.setAdapter(adpter);

	}

	public class OnLineMovies extends BaseAdapter {

		private Context context;

		private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();

		public OnLineMovies(Context c,
				ArrayList<HashMap<String, String>> myArrList) {
			context = c;

			// Each adapter construction replaces the activity's imageLoader field with a new
			// ImageLoader.
			imageLoader = new ImageLoader(c);
			MyArr = myArrList;

		}

		public int getCount() {

			return MyArr.size();
		}

		/**
		 * Returns the position itself, not the row map; the click handler reads rows from
		 * mArryLstResultData instead.
		 */
		public Object getItem(int position) {

			return position;
		}

		public long getItemId(int position) {

			return position;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {

			SearchHolder holder;
			// Recycled rows keep their SearchHolder in the view tag, so findViewById runs only
			// when a row is first inflated.
			View row = convertView;
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_mp3_songs_index, null);
				holder = new SearchHolder();
				holder.tvSongTitle = (TextView) row
						.findViewById(R.id.tvSongTitle);
				row.setTag(holder);

			} else {
				holder = (SearchHolder) row.getTag();
			}

			HashMap<String, String> hm = MyArr.get(position);

			holder.tvSongTitle.setText(hm.get("sTitle"));
			// A TextView marquee only runs while the view is selected, so each bound title is
			// marked selected.
			holder.tvSongTitle.setSelected(true);

			return row;
		}

		class SearchHolder {
			TextView tvSongTitle;

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	CustomizeDialog customizeDialog;

	public class CustomizeDialog extends Dialog implements View.OnClickListener {

		TextView mTitle = null;
		TextView mMessage = null;
		View view = null;
		String mYouTubeId = "";
		String mrtsp_url = "";
		Button btn3GP, btnHDVideo, btnMobileYoutube, btnDisclaimer,
				btnHighHDVideo;
		ImageButton ibClose;

		Context mContext;

		public CustomizeDialog(Context context, String youTubeId,
				String rtsp_url) {
			super(context);

			mContext = context;
			mYouTubeId = youTubeId;
			mrtsp_url = rtsp_url;

			// requestWindowFeature must run before setContentView, or Android throws an
			// AndroidRuntimeException.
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
			mTitle.setText(title);
		}

		@Override
		public void setTitle(int title) {

			super.setTitle(title);
			mTitle.setText(mContext.getResources().getString(title));
		}

		public void setMessage(CharSequence message) {

			mMessage.setText(message);
			mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());

		}

		/**
		 * Always returns 1.
		 */
		public int getStatus() {
			return 1;
		}

		public void setMessage(int message) {
			mMessage.setText(mContext.getResources().getString(message));
			mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
		}

		@Override
		public void onClick(View arg0) {

			// btn3GP, btnMobileYoutube, btnDisclaimer and the close icon only dismiss the dialog;
			// only btnHDVideo and btnHighHDVideo start an activity first.
			if (arg0 == btn3GP) {
				dismiss();
			} else if (arg0 == btnHDVideo) {

				// Uses the constructor taking action, data, context and class: no action, the id
				// carried in the URI, and an explicit target activity.
				Intent videoIntent = new Intent(null,
						Uri.parse("ytv://" + mYouTubeId),
						MP3SongsIndex.this,
						OpenYouTubePlayerActivity.class);
				startActivity(videoIntent);
				dismiss();
			} 
			else if(arg0 == btnHighHDVideo){
				Intent i = new Intent(MP3SongsIndex.this,VideoPlayer.class);
				i.putExtra("youtubeid",mYouTubeId);
				startActivity(i);
				dismiss();
			}
			
			
			else {

				dismiss();
			}
		}

	}

	/**
	 * Progress dialog with no title and a transparent window background; its setTitle overrides
	 * only forward to Dialog and its onClick does nothing, so only the custom_progress_bg layout
	 * is shown.
	 */
	public class CustomizeProgressDialog extends Dialog implements
			View.OnClickListener {
		public CustomizeProgressDialog(Context context) {
			super(context);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_progress_bg);
			getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			getWindow().getDecorView().setBackgroundResource(
					android.R.color.transparent);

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
