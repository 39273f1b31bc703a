/*
 * Shows a grid of entries fetched ten at a time from the service URL in the starting intent, for
 * the passed cID, and opens Videos_Songs for the tapped entry. Each fetch runs as an AsyncTask:
 * doInBackground asks S_Videos_Songs_Parts_Index for the page at the shared pageno offset, then
 * onPostExecute appends the rows to mArryLstResultData on the UI thread. The grid adapter wraps
 * that same list, so appending and then redrawing is enough to show new rows. onCreate starts the
 * first load, and the more button starts each later one.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.S_Videos_Songs_Parts_Index;

import java.util.ArrayList;
import java.util.HashMap;

public class VideoSongs_Index_Movie_Wise extends Activity {
	Button btnMorePhotos, btnBack;
	GridView gvPhotos;
	Context mcontext;
	OnLineMovies adpter;
	public int currentimageindex = 0;
	ProgressBar pb;
	/**
	 * Offset of the next page to request: 0 for the first load, then 10, 20 and so on, since each
	 * fetch adds 10 in doInBackground whether or not rows came back.
	 */
	int pageno = 0;
	boolean nodata = false;
	String mUrl,cID = "",imgUrl;
	int i = 0;
	int mode = -1;
	String downloadUrl = null;
	ImageLoader imageLoader;
	RelativeLayout llPhoto;
	SeekBar sbProgress;

	/**
	 * Every row fetched so far, in arrival order; the adapter holds this same list, so rows added
	 * here appear once the grid is redrawn. Rows are read by the keys cID, mid, url and title.
	 */
	ArrayList<HashMap<String, String>> mArryLstResultData = new ArrayList<HashMap<String, String>>();

	String htmlString = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wiki_index);

		// getExtras() is null when the starting intent has no extras, so callers must pass both
		// ServiceUrl and cID.
		mUrl=getIntent().getExtras().getString("ServiceUrl");
		cID=getIntent().getExtras().getString("cID");

		AdView adView = (AdView) this.findViewById(R.id.ads);
		adView.loadAd(new AdRequest());

		gvPhotos = (GridView) findViewById(R.id.gridView1);
		btnBack = (Button) findViewById(R.id.btnBack);
		btnMorePhotos = (Button) findViewById(R.id.btnMorePhotos);
		btnMorePhotos.setText("Click here for more...");
		btnBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Called right after finish so the slide animations replace the default closing
				// transition.
				overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_left);
			}
		});

		btnMorePhotos.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap fetches the page at whatever offset earlier fetches left in pageno.
				new MovieIndexJSONFileAsync1().execute();
			}
		});

		mcontext = this;

		gvPhotos.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// toString() throws if the row lacks cID or mid, so every row from the service
					// must carry both keys.
					String cid = mArryLstResultData.get(position)
							.get("cID").toString();
					String mid = mArryLstResultData.get(position)
							.get("mid").toString();
					
					Intent intent = new Intent(VideoSongs_Index_Movie_Wise.this,
							Videos_Songs.class);
					// The next screen gets this fixed service URL, not the one this screen was
					// started with.
					intent.putExtra("ServiceUrl", "http://service.example/WeekendMoviesEntertainer/Services/VideoSongs_Parts.php");
					intent.putExtra("cID", cid);
					intent.putExtra("mid", mid);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);

			}
		});

		// The first page goes through MovieIndexJSONFileAsync, which creates the adapter; later
		// pages use MovieIndexJSONFileAsync1, which notifies it, or creates it if none is set yet.
		new MovieIndexJSONFileAsync().execute();
	}

	private class MovieIndexJSONFileAsync extends
			AsyncTask<Void, Void, Void> {
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog dialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;

		@Override
		protected void onPreExecute() {
			dialog = new CustomizeProgressDialog(VideoSongs_Index_Movie_Wise.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			Log.i("Do in background", "---");

			S_Videos_Songs_Parts_Index vs=new S_Videos_Songs_Parts_Index(mUrl);
			// Runs off the UI thread; the returned rows stay in this task until onPostExecute
			// copies them onto the shared list.
			mArryLstResultDataTemp = vs.getWikiIndexDetails(pageno, cID);

			// Advanced here, before the result is checked, so an empty page still moves the
			// offset: after an empty reply at 20 the next request asks for 30.
			pageno += 10;

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			try {
				// If the result list is null, size() throws and the catch below still dismisses
				// the dialog.
				if (mArryLstResultDataTemp.size() != 0) {
					for (int i = 0; i < mArryLstResultDataTemp.size(); i++) {
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}
					// Builds the adapter and sets it on the grid; this task runs once, from
					// onCreate.
					ShowAllContent();
				} else {
					Toast.makeText(mcontext, "No more views.",
							Toast.LENGTH_SHORT).show();
					nodata = true;
				}
				// A new dialog is made on every request and dismissed here.
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				dialog.dismiss();

			}

		}

	}

	/**
	 * Loads the next page into the existing adapter, or sets the adapter when the first page load
	 * brought none.
	 */
	private class MovieIndexJSONFileAsync1 extends
	AsyncTask<Void, Void, Void> {
// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
CustomizeProgressDialog dialog;
ArrayList<HashMap<String, String>> mArryLstResultDataTemp;

@Override
protected void onPreExecute() {
	dialog = new CustomizeProgressDialog(VideoSongs_Index_Movie_Wise.this);
	dialog.show();
}

@Override
protected Void doInBackground(Void... arg0) {
	Log.i("Do in background", "---");

	S_Videos_Songs_Parts_Index vs=new S_Videos_Songs_Parts_Index(mUrl);
	mArryLstResultDataTemp = vs.getWikiIndexDetails(pageno, cID);

	pageno += 10;

	return null;
}

@Override
protected void onPostExecute(Void result) {
	try {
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
			Toast.makeText(mcontext, "No more views.",
					Toast.LENGTH_SHORT).show();
			nodata = true;
		}
		dialog.dismiss();
	} catch (Exception e) {
		e.printStackTrace();
		dialog.dismiss();

	}

}

}
	
	
	/**
	 * Makes a new adapter over mArryLstResultData and installs it, so the grid shows the whole
	 * list from its start.
	 */
	private void ShowAllContent() {
		adpter = new OnLineMovies(mcontext, mArryLstResultData);
		gvPhotos.setAdapter(adpter);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Grid adapter that reads rows straight from the list it is given, by position.
	 */
	public class OnLineMovies extends BaseAdapter {

		private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();
		private Context context;

		public OnLineMovies(Context c,
				ArrayList<HashMap<String, String>> myArrList) {
			context = c;
			// Each new adapter replaces the activity's imageLoader, which getView then uses to
			// fetch thumbnails.
			imageLoader = new ImageLoader(c);
			// Keeps a reference to the caller's list, so later appends to mArryLstResultData are
			// seen by getCount and getView after notifyDataSetChanged.
			MyArr = myArrList;
		}

		public int getCount() {
			return MyArr.size();
		}

		public Object getItem(int position) {
			// Returns the position, not the row map; the click handler reads rows from
			// mArryLstResultData by position instead.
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
				row = inflater.inflate(R.layout.row_images1, null);
				holder = new SearchHolder();
				holder.imageView = (ImageView) row.findViewById(R.id.imgPhotos);
				holder.tvTitle = (TextView) row.findViewById(R.id.tvTitle);
				row.setTag(holder);
			} else {
				holder = (SearchHolder) row.getTag();
			}

			HashMap<String, String> hm = MyArr.get(position);
			
			// Selecting the TextView is what lets marquee ellipsizing scroll a long title.
			holder.tvTitle.setSelected(true);
			
			// Binding runs on every call, so a recycled row gets this position's image and title
			// rather than keeping the old ones.
			imageLoader.DisplayImage(hm.get("url"), holder.imageView);
			
			holder.tvTitle.setText(hm.get("title"));
			return row;
		}

		class SearchHolder {
			ImageView imageView;
			TextView tvTitle;
		}
	}

	/**
	 * Title-less progress dialog with a transparent window background, so only the
	 * custom_progress_bg layout shows over the screen.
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
}
