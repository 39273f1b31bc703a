/*
 * Shows a paged list of recent uploads fetched from the service URL in the launching intent's
 * "ServiceUrl" extra, and routes taps to other screens. onCreate wires the buttons and list, then
 * starts the first MovieIndexJSONFileAsync; later fetches come from the list's footer button. Each
 * fetch calls the service off the main thread and advances the shared page offset. It then appends
 * rows to mArryLstResultData and rebuilds the OnLineMovies adapter over that same list. A tapped
 * row's "youtubeid" value picks the next activity, and this one finishes.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.AppUtils;
import com.sollalia.kochadaiyaan.app.VideosService;
import com.sollalia.kochadaiyaan.youtube.OpenYouTubePlayerActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class RecentUploads extends Activity
{

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videos);
		// getExtras() must be non-null, so the launching intent has to carry "ServiceUrl"; the URL
		// is read once here and reused for every page fetch.
		mUrl = getIntent().getExtras().getString("ServiceUrl");
		mcontext = this;
		Button btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
				// Calling overridePendingTransition right after finish applies the slide animation
				// to this screen closing; every navigation below uses the same pairing.
				overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
			}
		});

		lv = (ListView) findViewById(R.id.lvVideos);
		// ALWAYS_SCROLL makes the list move to its last row whenever its data changes, so newly
		// appended pages come into view.
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) this.findViewById(R.id.ads);
		adView.loadAd(new AdRequest());

		// The footer button is built in code rather than inflated; each tap on it fetches one more
		// page.
		Button btnLoadMore = new Button(this);
		btnLoadMore.setText("More views...");
		btnLoadMore.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_more));
		btnLoadMore.setShadowLayer(3, 1, 1, Color.BLACK);
		btnLoadMore.setTextColor(Color.WHITE);
		btnLoadMore.setTextSize(18);
		btnLoadMore.setHeight(35);
		Button btnTop = (Button) findViewById(R.id.btnTop);
		btnTop.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				scrollListViewToBottom();
			}

		});
		Button btnBottom = (Button) findViewById(R.id.btnBottom);
		btnBottom.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				scrollListViewToTop();

			}
		});
		// The footer is added before any setAdapter call, an order older Android versions require.
		// It stays attached when ShowAllContent later swaps adapters.
		lv.addFooterView(btnLoadMore);
		btnLoadMore.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				// Each tap runs a new task. pageno is raised in the background step, so successive
				// taps request offsets 10, 20, 30 and so on.
				new MovieIndexJSONFileAsync().execute();
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
			{
				// pos indexes mArryLstResultData directly because the list has no header views.
				if (mArryLstResultData != null)
				{
					// The value is a route code compared case-insensitively against the branches
					// below; a code that matches no branch leaves the tap with no effect.
					String mVideosID = mArryLstResultData.get(pos).get("youtubeid").toString();
					if(mVideosID.equalsIgnoreCase("A"))
					{
					Intent myintent = new Intent(RecentUploads.this, Videos.class);
					myintent.putExtra("ServiceUrl", AppUtils.AUDIO_FUNCTION);
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					// finish removes this screen from the back stack, so Back from the started
					// screen skips it.
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("T"))
					{
					Intent myintent = new Intent(RecentUploads.this, Videos.class);
					myintent.putExtra("ServiceUrl", AppUtils.TRAILERS_PROMO_VIDEO_SONGS);
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("M"))
					{
					Intent myintent = new Intent(RecentUploads.this, MP3Songs_Parts.class);
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("P"))
					{
					Intent myintent = new Intent(RecentUploads.this, PhotosDetails.class);
					myintent.putExtra("ServiceUrl", AppUtils.MOVIE_POSTERS);
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("W"))
					{
					Intent myintent = new Intent(RecentUploads.this, PhotosDetails.class);
					myintent.putExtra("ServiceUrl", AppUtils.MOVIE_WALLPAPERS);
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("N"))
					{
					Intent myintent = new Intent(RecentUploads.this, Wiki.class);
					myintent.putExtra("url", "http://media-hub.example/Testing/loading/index1.php");
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("OV"))
					{
					Intent myintent = new Intent(RecentUploads.this, Videos.class);
					myintent.putExtra("ServiceUrl", AppUtils.OTHER_VIDEOS);
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("VS"))
					{
					Intent myintent = new Intent(RecentUploads.this, VideoSongs_Index_Movie_Wise.class);
					myintent.putExtra("ServiceUrl", "http://media-hub.example/WeekendMoviesEntertainer/Services/Videos_Songs_Parts_Index.php");
					myintent.putExtra("cID", "12");
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("MV"))
					{
					Intent myintent = new Intent(RecentUploads.this, Videos1.class);
					myintent.putExtra("ServiceUrl", "http://media-hub.example/WeekendMoviesEntertainer/Services/OnlineMovie_Parts.php");
					myintent.putExtra("cID", "12");
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}		
					else if(mVideosID.equalsIgnoreCase("C"))
					{
					Intent myintent = new Intent(RecentUploads.this, Videos.class);
					myintent.putExtra("ServiceUrl", AppUtils.COMEDY);
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("S"))
					{
					Intent myintent = new Intent(RecentUploads.this, Wiki.class);
					myintent.putExtra("url", "http://media-hub.example/Testing/Photoswipe/photoswipe.html");
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("WK"))
					{
					Intent myintent = new Intent(RecentUploads.this, Wiki.class);
					myintent.putExtra("url", AppUtils.MOVIE_WIKI);
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
					else if(mVideosID.equalsIgnoreCase("O"))
					{
					Intent myintent = new Intent(RecentUploads.this, OtherApp.class);
					startActivity(myintent);
					overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
					finish();
					}
				}
			}
		});
		/* Call the Async method */
		new MovieIndexJSONFileAsync().execute();
	}
	/*
	 * Scrollview to bottom
	 */
	private void scrollListViewToBottom()
	{
		// Posting queues the scroll on the list's message queue so it runs after any pending
		// layout. With 25 rows it smooth-scrolls to index 24.
		lv.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Select the last row so it will scroll into view...
				lv.smoothScrollToPosition(mArryLstResultData.size() - 1);
				Toast.makeText(RecentUploads.this, "You are reached bottom.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/* Scrollview to top */
	private void scrollListViewToTop()
	{
		lv.post(new Runnable()
		{
			@Override
			public void run()
			{
				lv.smoothScrollToPosition(0);
				Toast.makeText(RecentUploads.this, "You are reached top.", Toast.LENGTH_SHORT).show();
			}
		});
	}

	Context mcontext;
	CustomizeDialog customizeDialog;
	OnLineMovies adpter;
	/**
	 * Offset passed to getVideosIndexDetails and raised by 10 after each fetch: the first request
	 * uses 0, the next 10, then 20.
	 */
	int pageno = 0;
	ListView lv;
	ProgressDialog dialog;
	ImageLoader imageLoader;
	boolean nodata = false;
	String mUrl = "";
	/**
	 * Accumulates every fetched page. The adapter holds this same list, so rows are added only in
	 * onPostExecute on the main thread.
	 */
	ArrayList<HashMap<String,String>> mArryLstResultData = new ArrayList<HashMap<String,String>>();
	/*
	 * Loads the next page of videos from the service URL
	 */
	private class MovieIndexJSONFileAsync extends AsyncTask<Void, Void, Void>
	{
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog customizePBDialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;
		@Override
		protected void onPreExecute()
		{
			// The dialog is created and shown on the main thread before the background call
			// starts, and it stays up until onPostExecute.
			customizePBDialog = new CustomizeProgressDialog(RecentUploads.this);
			customizePBDialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			Log.i("Do in background", "---");
			// A new service object is built from mUrl for each fetch.
			VideosService vs = new VideosService(mUrl);
			mArryLstResultDataTemp = vs.getVideosIndexDetails(pageno);
			// The offset grows even when the returned page is empty. If pages at 0 and 10 had rows
			// and 20 was empty, the next tap asks for 30.
			pageno = pageno + 10;
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			try
			{
				// A page of exactly one row triggers this toast, and the row is still appended by
				// the check below.
				if(mArryLstResultDataTemp.size()==1)
				{
					Toast.makeText(mcontext, "Audio Function videos are comming soon.", Toast.LENGTH_SHORT).show();
				}
				// An empty page leaves the list unchanged and only shows a toast and sets nodata.
				if (mArryLstResultDataTemp.size() != 0)
				{
					for (int i = 0; i < mArryLstResultDataTemp.size(); i++)
					{
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}
					// Each non-empty page rebuilds the adapter over the whole accumulated list
					// rather than notifying the existing one.
					ShowAllContent();
				}
				else
				{
					Toast.makeText(mcontext, "No more videos.", Toast.LENGTH_SHORT).show();
					nodata = true;
				}
				// Each fetch's onPreExecute creates and shows a fresh dialog, dismissed here.
				customizePBDialog.dismiss();
			}
			catch (Exception e)
			{
				// Any failure while merging results is only logged. The progress dialog is still
				// dismissed so the screen does not stay blocked.
				e.printStackTrace();
				customizePBDialog.dismiss();
			}
		}
	}
	/*
	 * Populating the list
	 */
	private void ShowAllContent()
	{
		// A new adapter is made each time; its constructor also replaces the activity's
		// imageLoader with a fresh one.
		adpter = new OnLineMovies(mcontext, mArryLstResultData);
		lv.setAdapter(adpter);
	}
	/*
	 * Adapter for Listview
	 */
	public class OnLineMovies extends BaseAdapter
	{
		private Context context;
		/**
		 * The empty initial list is replaced in the constructor by the caller's list, which is
		 * shared with the activity rather than copied.
		 */
		private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();

		public OnLineMovies(Context ctx, ArrayList<HashMap<String, String>> myArrList)
		{
			context = ctx;
			imageLoader = new ImageLoader(ctx);
			MyArr = myArrList;
		}

		@Override
		public int getCount()
		{
			return MyArr.size();
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position number, not the row map; row data is read from
			// mArryLstResultData instead.
			return position;
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			SearchHolder holder;
			// A row is inflated only when no recycled view is offered. The holder cached in the
			// tag saves repeated findViewById calls on later binds.
			if (row == null)
			{
				LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_onlinemovies, null);
				holder = new SearchHolder();
				holder.txtTitle = (TextView) row.findViewById(R.id.onlineMovieName);
				holder.txtBorn = (TextView) row.findViewById(R.id.onlineMovieBorn);
				holder.txtFilmcareer = (TextView) row.findViewById(R.id.onlineMovieMovies);
				holder.txtMCount = (TextView) row.findViewById(R.id.onlineMovieCount);
				holder.imageView = (ImageView) row.findViewById(R.id.imgOnlineMovie);
				row.setTag(holder);
			}
			else
			{
				holder = (SearchHolder) row.getTag();
			}
			HashMap<String, String> mSearch = MyArr.get(position);
			// Title and career fields are blanked on every bind so recycled rows show no leftover
			// text; the row title goes into txtBorn and the duration into txtMCount.
			holder.txtTitle.setText("");
			holder.txtBorn.setText(mSearch.get("title"));
			holder.txtFilmcareer.setText("");
			holder.txtMCount.setText(mSearch.get("duration"));
			// The thumbnail address under the "url" key is handed to ImageLoader for the possibly
			// recycled ImageView.
			imageLoader.DisplayImage(mSearch.get("url"), holder.imageView);
			return row;

		}

		class SearchHolder
		{
			TextView txtTitle;
			TextView txtBorn;
			TextView txtFilmcareer;
			TextView txtMCount;
			ImageView imageView;
		}
	}

	/**
	 * Offers playback choices for one YouTube id in a custom no-title dialog. Each button's click
	 * is routed to the shared onClick, which starts a player or simply dismisses.
	 */
	public class CustomizeDialog extends Dialog implements android.view.View.OnClickListener
	{
		Context mContext;
		TextView mTitle = null;
		TextView mMessage = null;
		ImageButton ibClose;
		View view = null;
		String mYouTubeId = "";
		String mrtsp_url = "";
		Button btn3GP, btnHDVideo, btnMobileYoutube, btnDisclaimer, btnHighHDVideo;

		public CustomizeDialog(Context context, String YouTubeId, String rtsp_url)
		{
			super(context);
			mContext = context;
			mYouTubeId = YouTubeId;
			mrtsp_url = rtsp_url;
			// requestWindowFeature has to precede setContentView, or Android throws at runtime.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_dialog_videos);
			this.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			view = this.getWindow().getDecorView();
			// A transparent decor background leaves only the layout's own drawing visible around
			// the dialog content.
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

		public void setTitle(CharSequence title)
		{
			super.setTitle(title);
			// The window title bar was removed, so the title is also written into the layout's own
			// title view.
			mTitle.setText(title);
		}

		public void setTitle(int title)
		{
			super.setTitle(title);
			mTitle.setText(mContext.getResources().getString(title));
		}

		public void setMessage(CharSequence message)
		{
			mMessage.setText(message);
			// ScrollingMovementMethod lets a long message scroll inside the TextView instead of
			// being cut off.
			mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
		}

		public int getStatus()
		{
			// Always reports 1, whatever state the dialog is in.
			return 1;
		}

		public void setMessage(int message)
		{
			mMessage.setText(mContext.getResources().getString(message));
			mMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
		}

		@Override
		public void onClick(View v)
		{
			// Buttons are told apart by comparing references against the fields stored in the
			// constructor.
			if (v == btn3GP)
			{
				dismiss();
			}
			else if (v == btnHDVideo)
			{
				Intent intent = new Intent(null, Uri.parse("ytv://" + mYouTubeId), RecentUploads.this, OpenYouTubePlayerActivity.class);
				startActivity(intent);
				dismiss();
			}
			else if (v == btnHighHDVideo)
			{
				// This player gets the id as a "youtubeid" extra instead of inside a URI.
				Intent intent = new Intent(RecentUploads.this, VideoPlayer.class);
				intent.putExtra("youtubeid", mYouTubeId);
				startActivity(intent);
				dismiss();
			}
			else
			{
				// The mobile YouTube, disclaimer and close controls reach this branch and only
				// dismiss the dialog.
				dismiss();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		
		super.onBackPressed();
		// The slide animation is set after super so that closing via Back matches the other exits.
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
	}

	/**
	 * Blocking progress dialog shown while a page loads; its look comes entirely from the
	 * custom_progress_bg layout on a transparent window.
	 */
	public class CustomizeProgressDialog extends Dialog implements android.view.View.OnClickListener
	{
		public CustomizeProgressDialog(Context context)
		{
			super(context);
			// Must run before setContentView, as in CustomizeDialog.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_progress_bg);
			this.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		}

		public void setTitle(CharSequence title)
		{
			super.setTitle(title);
		}

		public void setTitle(int title)
		{
			super.setTitle(title);
		}

		/**
		 * Nothing is registered with this listener in this class, so the body is never reached
		 * from here.
		 */
		@Override
		public void onClick(View v)
		{

		}
	}

}
