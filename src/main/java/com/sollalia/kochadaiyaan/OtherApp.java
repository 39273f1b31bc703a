/*
 * Shows a paged list of other apps fetched through OtherAppService, and opens the tapped app's
 * YouTube id and description in OtherAppDescription. onCreate loads the first page only when
 * isOnline reports a connected or connecting network, and later pages come from the footer button.
 * Each MovieIndexJSONFileAsync task fetches with category cid and the shared pageno offset in the
 * background. It then appends the results to mArryLstResultData on the UI thread and either sets
 * the OnLineMovies adapter or tells it the data changed. Rows show a title, a duration and an
 * image drawn by ImageLoader.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.OtherAppService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity to display the list of other apps
 * 
 */
public class OtherApp extends Activity {
	Context mcontext;
	OnLineMovies adpter;


	/** LIST VIEW * */
	ListView lv;
	/**
	 * Offset passed to getVideosIndexDetails; it goes 0, 20, 40 and so on, one step per fetch.
	 */
	int pageno = 0;
	/**
	 * Category id sent with every fetch; nothing in this class changes it from 1.
	 */
	int cid = 1;
	boolean nodata = false;

	/**
	 * All app rows loaded so far; the adapter shares this list and item clicks index into it.
	 */
	ArrayList<HashMap<String, String>> mArryLstResultData = new ArrayList<HashMap<String, String>>();
	ImageLoader imageLoader;

	/** Initialize the widgets */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos);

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

		/** LIST VIEW */
		lv = (ListView) findViewById(R.id.lvVideos);

		/** Ads */
		AdView adView = (AdView) findViewById(R.id.ads);
		adView.loadAd(new AdRequest());

		/** Load more button at last */
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("More views...");
		btnLoadMore.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.bg_more));
		btnLoadMore.setShadowLayer(3, 1, 1, Color.BLACK);
		btnLoadMore.setTextColor(Color.WHITE);
		btnLoadMore.setTextSize(18);
		btnLoadMore.setHeight(35);

		/** Load more apps from server */
		lv.addFooterView(btnLoadMore);
		// Each tap creates a new task because an AsyncTask can run only once.
		btnLoadMore.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				new MovieIndexJSONFileAsync().execute();
			}
		});

		/** Open the description of the selected app */
		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (mArryLstResultData != null) {
					// Reads the "youtubeId" and "description" keys of the clicked row and passes
					// them on under the "youtubeid" and "des" extras.
					String youtubeId = mArryLstResultData.get(position)
							.get("youtubeId").toString();
					String description = mArryLstResultData.get(position)
							.get("description").toString();
					Intent videoIntent = new Intent(OtherApp.this,
							OtherAppDescription.class);
					videoIntent.putExtra("youtubeid", youtubeId);
					videoIntent.putExtra("des", description);
					startActivity(videoIntent);
				}
			}
		});

		/** Button to scroll to bottom */
		Button btnTop = (Button) findViewById(R.id.btnTop);
		btnTop.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				scrollListViewToBottom();
			}
		});

		/** Button to scroll to top */
		Button btnBottom = (Button) findViewById(R.id.btnBottom);
		btnBottom.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				scrollListViewToTop();
			}
		});

		/** My service consumer */
		if (isOnline() == true) {
			// Connectivity is checked only before this first load; footer taps start a task
			// without calling isOnline.
			new MovieIndexJSONFileAsync().execute();
		} else {
			Toast.makeText(this, "Please check your internet connection.",
					Toast.LENGTH_SHORT).show();
		}
	}

	/** Scroll to bottom */
	private void scrollListViewToBottom() {
		lv.post(new Runnable() {
			public void run() {
				// Scrolls to the last loaded row, for example position 19 after one page of 20
				// rows.
				lv.smoothScrollToPosition(mArryLstResultData.size() - 1);
				Toast.makeText(OtherApp.this, "You are reached bottom.",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Scroll to top */
	private void scrollListViewToTop() {
		lv.post(new Runnable() {
			public void run() {
				lv.smoothScrollToPosition(0);
				Toast.makeText(OtherApp.this, "You are reached top.",
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Set adapter to ListView */
	private void ShowAllContent() {
		// Reached only for the first non-empty page, because onPostExecute checks whether adpter
		// is still null before calling it.
		adpter = new OnLineMovies(mcontext, mArryLstResultData);
		lv.setAdapter(adpter);
	}

	/**
	 * Loads the next page of apps from the server on a background thread
	 **/
	private class MovieIndexJSONFileAsync extends
			AsyncTask<Void, Void, Void> {
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog dialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;

		@Override
		protected void onPreExecute() {
			// Each load creates and shows its own dialog, kept in this task's field for
			// dismissing.
			dialog = new CustomizeProgressDialog(OtherApp.this);
			dialog.show();
		}

		/**
		 * Only the fetch runs here, off the UI thread; list and view changes wait for
		 * onPostExecute.
		 */
		protected Void doInBackground(Void... args) {
			Log.i("Do in background", "---");

			OtherAppService vs = new OtherAppService();
			mArryLstResultDataTemp = vs.getVideosIndexDetails(cid, pageno);
			// The offset grows after every fetch, even one that returns nothing.
			pageno += 20;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {

				// An empty page leaves the list untouched and only shows the "No more apps."
				// toast.
				if (mArryLstResultDataTemp.size() != 0) {
					for (int i = 0; i < mArryLstResultDataTemp.size(); i++) {

						mArryLstResultData.add(mArryLstResultDataTemp.get(i));

					}
					// The first page sets the adapter; later pages only redraw it, so the list keeps its place.
					if (adpter == null)
						ShowAllContent();
					else
						adpter.notifyDataSetChanged();
				} else {

					Toast.makeText(mcontext, "No more apps.",
							Toast.LENGTH_SHORT).show();
					nodata = true;
				}
				// The progress dialog is dismissed on both the normal and exception paths.
				dialog.dismiss();

			} catch (Exception e) {
				// A null result from the service throws at the size call above, and this branch
				// still closes the spinner.
				e.printStackTrace();
				dialog.dismiss();
			}
		}
	}

	/* For custom listview */
	class SearchHolder {
		TextView txtTitle;
		TextView txtBorn;
		TextView txtFilmcareer;
		TextView txtMCount;
		ImageView imageView;

	}

	/* custom Adapter class to set the row */
	public class OnLineMovies extends BaseAdapter {

		private Context context;
		/**
		 * Refers to the caller's list rather than a copy, so notifyDataSetChanged shows rows
		 * appended to mArryLstResultData.
		 */
		private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();

		public OnLineMovies(Context c,
				ArrayList<HashMap<String, String>> myArrList) {

			context = c;
			// Creating the adapter also replaces the activity's shared imageLoader, which getView
			// uses for every row.
			imageLoader = new ImageLoader(c);
			MyArr = myArrList;
		}

		@Override
		public int getCount() {

			return MyArr.size();
		}

		@Override
		public Object getItem(int position) {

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
			if (row == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// The row is inflated with a null parent, and on later calls the holder stored in
				// its tag is reused instead of looking up the five views again.
				row = inflater.inflate(R.layout.row_onlinemovies, null);

				holder = new SearchHolder();
				holder.txtTitle = (TextView) row.findViewById(R.id.onlineMovieName);
				holder.txtBorn = (TextView) row.findViewById(R.id.onlineMovieBorn);
				holder.txtFilmcareer = (TextView) row.findViewById(R.id.onlineMovieMovies);
				holder.txtMCount = (TextView) row.findViewById(R.id.onlineMovieCount);
				holder.imageView = (ImageView) row.findViewById(R.id.imgOnlineMovie);

				row.setTag(holder);
			} else {
				holder = (SearchHolder) row.getTag();
			}

			HashMap<String, String> hm = MyArr.get(position);

			// The unused text fields are cleared on every bind, so a recycled row cannot keep text
			// from an earlier row.
			holder.txtTitle.setText("");
			// The app's "title" goes into the second text view, and "duration" goes into the count
			// view below.
			holder.txtBorn.setText(hm.get("title"));
			holder.txtFilmcareer.setText("");
			holder.txtMCount.setText(hm.get("duration"));
			
			// ImageLoader receives the row's "url" value together with the target ImageView.
			imageLoader.DisplayImage(hm.get("url"),  holder.imageView);
			return row;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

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

	/** Find out whether the internet connection exist or not */
	public boolean isOnline() {
		// getActiveNetworkInfo returns null when no network is active, which this treats as
		// offline; a network that is still connecting counts as online.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null
				&& cm.getActiveNetworkInfo().isConnectedOrConnecting();
	}
}
