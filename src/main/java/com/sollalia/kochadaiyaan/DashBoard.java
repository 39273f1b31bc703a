/*
 * Builds the app's home screen: a ten-tile grid whose click position picks the screen to open,
 * plus an animated settings panel with cache, mail, update and exit actions. On create it
 * registers the device for GCM push messages, stores first-launch preference flags, loads a banner
 * ad and starts two chained background fetches that fill a status line and then a visit counter.
 * Pressing back opens a confirmation dialog, and confirming finishes the activity and clears
 * cached files in the background. onDestroy cancels any pending server registration and
 * unregisters the GCM receiver.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.google.android.gcm.GCMRegistrar;
import com.sollalia.kochadaiyaan.app.AppUtils;
import com.sollalia.kochadaiyaan.app.S_Count;
import com.sollalia.kochadaiyaan.app.S_Dynamic;

import java.io.File;
import java.util.ArrayList;

public class DashBoard extends Activity {
	SharedPreferences app_preferences = null;
	LinearLayout llSetting;
	Button btnSetting;
	Button btnNotify;
	TextView tvDyn;
	TextView tvCount;
	ArrayList<Item> gridArray = new ArrayList<Item>();
	CustomGridViewAdapter customGridAdapter;
	GridView gridView;

	ConnectionDetector cd;
	/**
	 * Identity values sent with the server registration in gcm(); imei is replaced there on every
	 * onCreate with the device's ANDROID_ID, or with "Catch" if that lookup throws.
	 */
	public static String name = "New GCM";
	public static String email = "New GCM email";
	public static String imei = "Tab";

	/**
	 * Pending server-registration task. It is non-null only between gcm() starting it and its
	 * onPostExecute, and onDestroy reads it to cancel a task still running.
	 */
	AsyncTask<Void, Void, Void> mRegisterTask;

	/**
	 * BroadcastReceiver to receive message in GCM
	 * */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The wake lock is taken and released again within this call, so it only spans this
			// method; the received intent is not read here.
			WakeLocker.acquire(getApplicationContext());

			// Releasing wake lock
			WakeLocker.release();
		}
	};
	 /**
	  * Both strings are written by the background fetch tasks and read back in their onPostExecute
	  * on the UI thread. strDynamic starts empty so the status line keeps its layout text until a
	  * non-empty value arrives.
	  */
	 String strDynamic ="";
	 String strCount ="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);

		try {
			// This only warns: setup below continues offline, and any exception from the check is
			// swallowed so it cannot stop the screen from building.
			if (!new ConnectionDetector(this).isConnectingToInternet()) {
				Toast.makeText(this,
						"Please check your internet connection.",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

		}
		llSetting = (LinearLayout) findViewById(R.id.llSetting);
		btnSetting = (Button) findViewById(R.id.btnSettings);
		tvDyn = (TextView) findViewById(R.id.req);
		tvCount = (TextView) findViewById(R.id.tvVisitCount);
		
		tvCount.setVisibility(View.GONE);
		
		app_preferences = getSharedPreferences("", Context.MODE_PRIVATE);
		// Every launch: gcm() registers with GCM or resends an id the server lacks
		gcm();
		// First launch: store the flags
		if (!app_preferences.getBoolean(AppUtils.FIRST_TIME, false)) {
			// getBoolean defaults to false, so a missing key counts as a first launch; commit
			// writes synchronously before the rest of setup runs.
			SharedPreferences.Editor editor = app_preferences.edit();
			editor.putBoolean(AppUtils.FIRST_TIME, true);
			editor.putBoolean(AppUtils.FG_NOTIFY, false);
			editor.commit();
		}

		Bitmap shareapp = BitmapFactory.decodeResource(getResources(),
				R.drawable.shareapp);
		Bitmap audio_fun = BitmapFactory.decodeResource(getResources(),
				R.drawable.aud_fun);
		Bitmap mp3_song = BitmapFactory.decodeResource(getResources(),
				R.drawable.mp3_song);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.review_comm);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.poster);
		Bitmap wiki = BitmapFactory.decodeResource(getResources(),
				R.drawable.wiki);
		Bitmap photo_gallery = BitmapFactory.decodeResource(getResources(),
				R.drawable.photo_gallery);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.movies);
		Bitmap trailer = BitmapFactory.decodeResource(getResources(),
				R.drawable.trailer);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.download);
		Bitmap video_songs = BitmapFactory.decodeResource(getResources(),
				R.drawable.video_songs);
		Bitmap othersapp = BitmapFactory.decodeResource(getResources(),
				R.drawable.otherapp);
		BitmapFactory.decodeResource(
				getResources(), R.drawable.upcomming_movies_news1);
		Bitmap settings = BitmapFactory.decodeResource(getResources(),
				R.drawable.settings);
		Bitmap news = BitmapFactory.decodeResource(getResources(),
				R.drawable.news);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.comedy_zone);
		BitmapFactory.decodeResource(getResources(),
				R.drawable.icon);

		// List order fixes each tile's grid position, and the click listener below dispatches on
		// that position (0 is Audio Function Videos, 9 is Settings). Reordering or inserting items
		// here needs matching changes there.
		gridArray.add(new Item(audio_fun, "Audio Function Videos"));
		gridArray.add(new Item(trailer, "Trailer & Promo Video Songs"));
		gridArray.add(new Item(mp3_song, "Play & Download MP3 Songs"));
		gridArray.add(new Item(photo_gallery, "WallPapers"));
		gridArray.add(new Item(news, "Slide Shows"));
		gridArray.add(new Item(video_songs, "All Video Songs"));
		gridArray.add(new Item(wiki, "About Movie"));
		gridArray.add(new Item(shareapp, "Share App"));
		gridArray.add(new Item(othersapp, "Other Apps"));
		gridArray.add(new Item(settings, "Settings"));

		gridView = (GridView) findViewById(R.id.gridView1);
		customGridAdapter = new CustomGridViewAdapter(this, R.layout.row_grid,
				gridArray);
		gridView.setAdapter(customGridAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Positions 0, 1 and 3 pass a ServiceUrl constant from AppUtils so shared target
				// screens know which feed to load; positions 2 and 8 start their screens with no
				// extras.
				if (position == 0) {

					Intent intent = new Intent(DashBoard.this, Videos.class);
					intent.putExtra("ServiceUrl", AppUtils.AUDIO_FUNCTION);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				} else if (position == 1) {

					Intent intent = new Intent(DashBoard.this, Videos.class);
					intent.putExtra("ServiceUrl",
							AppUtils.TRAILERS_PROMO_VIDEO_SONGS);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				} else if (position == 2) {

					Intent intent = new Intent(DashBoard.this,
							MP3Songs_Parts.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);

				} else if (position == 3) {

					Intent intent = new Intent(DashBoard.this,
							PhotosDetails.class);
					intent.putExtra("ServiceUrl", AppUtils.MOVIE_WALLPAPERS);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);

				}

				else if (position == 4) {

					// Wiki serves both this slide show and the About Movie tile; it receives the
					// page to show through the "url" extra.
					Intent intent = new Intent(DashBoard.this, Wiki.class);
					intent.putExtra("url","http://www.appvendor.example/Rajini/Photoswipe/photoswipe.html");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				}
				else if(position ==5){
					
					Intent intent = new Intent(DashBoard.this,
							VideoSongs_Index_Movie_Wise.class);
					intent.putExtra("ServiceUrl",
							"http://www.moviefeeds.example/WeekendMoviesEntertainer/Videos_Songs_Parts_Index.php");
					intent.putExtra("cID", "102");
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
					
				}
				else if (position == 6) { // About Movie
					
					 Intent intent = new Intent(DashBoard.this,Wiki.class);
					 intent.putExtra("url", AppUtils.MOVIE_WIKI);
					 startActivity(intent);
					 overridePendingTransition(R.anim.slide_in_left,
					 R.anim.slide_out_left);
					 
				}
				else if (position == 7) {

					shareApp();

				}
				else if(position ==8){
					startActivity(new Intent(DashBoard.this, OtherApp.class));
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
					
				}
				else if (position == 9) {

					// Same toggle as btnSetting below: a visible panel is hidden with the out
					// animation, a hidden one is shown with the in animation.
					if (llSetting.getVisibility() == View.VISIBLE) {
						llSetting.setVisibility(View.GONE);
						Animation anim = AnimationUtils.loadAnimation(
								DashBoard.this, R.anim.setting_frame_anim_out);
						llSetting.startAnimation(anim);
					} else {
						llSetting.setVisibility(View.VISIBLE);
						Animation animSetting = AnimationUtils.loadAnimation(
								DashBoard.this, R.anim.setting_frame_anim);
						llSetting.startAnimation(animSetting);
					}

				}

			}
		});

		btnSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (llSetting.getVisibility() == View.VISIBLE) {
					llSetting.setVisibility(View.GONE);
					Animation anim = AnimationUtils.loadAnimation(
							DashBoard.this, R.anim.setting_frame_anim_out);
					llSetting.startAnimation(anim);
				} else {
					llSetting.setVisibility(View.VISIBLE);
					Animation animSetting = AnimationUtils.loadAnimation(
							DashBoard.this, R.anim.setting_frame_anim);
					llSetting.startAnimation(animSetting);
				}
			}
		});

		Button btnClose = (Button) findViewById(R.id.btnClose);
		Button btnClose1 = (Button) findViewById(R.id.btnSettingsClose);
		btnClose1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each close handler hides the panel even when it is already hidden, replaying the
				// out animation every time.
				Animation anim = AnimationUtils.loadAnimation(
						DashBoard.this, R.anim.setting_frame_anim_out);
				llSetting.startAnimation(anim);
				llSetting.setVisibility(View.GONE);
			}
		});
		
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(
						DashBoard.this, R.anim.setting_frame_anim_out);
				llSetting.startAnimation(anim);
				llSetting.setVisibility(View.GONE);
			}
		});
		llSetting.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				Animation anim = AnimationUtils.loadAnimation(
						DashBoard.this, R.anim.setting_frame_anim_out);
				llSetting.startAnimation(anim);
				llSetting.setVisibility(View.GONE);
				// Returning false leaves the touch unconsumed, so the panel's click listener below
				// still receives it.
				return false;
			}
		});
		llSetting.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Animation anim = AnimationUtils.loadAnimation(
						DashBoard.this, R.anim.setting_frame_anim_out);
				llSetting.startAnimation(anim);
				llSetting.setVisibility(View.GONE);
			}
		});
		// Delete Local Cache
		Button btnDeleteCache = (Button) findViewById(R.id.btnDeleteCache);
		btnDeleteCache.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// true lets deleteCache show its success toast, which works here because the click
				// runs on the UI thread.
				deleteCache(true);

			}
		});

		// Contact Admin
		Button btnContactAdmin = (Button) findViewById(R.id.btnContactAdmin);
		btnContactAdmin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// ACTION_SENDTO with a mailto URI targets mail apps only. If none is
					// installed, startActivity throws and the catch below takes over, so the panel
					// is hidden on both paths.
					Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("mailto:appvendor@mail.example"));
					// Put subject
					shareIntent.putExtra(Intent.EXTRA_SUBJECT,
							"Add purpose here");
					// Put message
					shareIntent.putExtra(Intent.EXTRA_TEXT,
							"Add Description here");
					startActivity(shareIntent);

					Animation anim = AnimationUtils.loadAnimation(
							DashBoard.this, R.anim.setting_frame_anim_out);
					llSetting.startAnimation(anim);
					llSetting.setVisibility(View.GONE);

				} catch (Exception e) {
					// No mail app available: fall back to the in-app form
					Animation anim = AnimationUtils.loadAnimation(
							DashBoard.this, R.anim.setting_frame_anim_out);
					llSetting.startAnimation(anim);
					llSetting.setVisibility(View.GONE);
					Intent intent = new Intent(DashBoard.this, SendMail.class);
					// Request code 11 identifies this launch to any result callback; both mail
					// buttons use the same code.
					startActivityForResult(intent, 11);
				}

			}
		});

		// Advice issue
		Button btnAdviceIssApp = (Button) findViewById(R.id.btnAdviceIssApp);
		btnAdviceIssApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri
							.parse("mailto:appvendor@mail.example"));
					// Put subject
					shareIntent.putExtra(Intent.EXTRA_SUBJECT,
							"Add issue/advice here");
					// Put message
					shareIntent.putExtra(Intent.EXTRA_TEXT,
							"Add Description here");
					startActivity(shareIntent);

					Animation anim = AnimationUtils.loadAnimation(
							DashBoard.this, R.anim.setting_frame_anim_out);
					llSetting.startAnimation(anim);
					llSetting.setVisibility(View.GONE);

				} catch (Exception e) {
					// Fallback mirrors the contact button: hide the panel, then open the in-app
					// mail form.
					Animation anim = AnimationUtils.loadAnimation(
							DashBoard.this, R.anim.setting_frame_anim_out);
					llSetting.startAnimation(anim);
					llSetting.setVisibility(View.GONE);
					Intent intent = new Intent(DashBoard.this, SendMail.class);
					startActivityForResult(intent, 11);
				}

			}
		});

		// Exit from Application

		Button btnExitApp = (Button) findViewById(R.id.btnExitApp);
		btnExitApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes only this activity; unlike the back-press dialog, it does not clear the
				// cache.
				finish();

			}
		});

		// Update Software

		Button btnUpdateApp = (Button) findViewById(R.id.btnUpdateApp);
		btnUpdateApp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(DashBoard.this,
						SoftwareUpdate.class);
				startActivity(intent);
				// Close setting Window
				Animation anim = AnimationUtils.loadAnimation(
						DashBoard.this, R.anim.setting_frame_anim_out);
				llSetting.startAnimation(anim);
				llSetting.setVisibility(View.GONE);

			}
		});

		btnNotify = (Button) findViewById(R.id.btnNotifications);
			btnNotify.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the same OtherApp screen as grid position 8.
					Intent i = new Intent(DashBoard.this, OtherApp.class);
					startActivity(i);
					overridePendingTransition(R.anim.slide_in_left,
							R.anim.slide_out_left);
				}
			});
        AdView adView = (AdView) findViewById(R.id.ads);
        adView.loadAd(new AdRequest());
		// Starts the fetch chain: DynamicDataAsync starts GetCountAsync from its onPostExecute, so
		// the count request begins only after the status request completes.
		new DynamicDataAsync().execute();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Toast.makeText(this, "landscape", Toast.LENGTH_SHORT).show();
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			Toast.makeText(this, "portrait", Toast.LENGTH_SHORT).show();
		}
	}

	private void gcm() {

		try {
			// ANDROID_ID serves as the device identifier. It is copied into CommonUtilities.IMEI
			// for use elsewhere and is sent with the server registration below.
			imei = Settings.Secure.getString(this.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			imei = "Catch";
		}
		CommonUtilities.IMEI = imei;

		// Register GCM
		cd = new ConnectionDetector(getApplicationContext());

		// When offline, the whole block is skipped, so no receiver is registered and no
		// registration is attempted for this activity instance.
		if (cd.isConnectingToInternet()) {
			// Make sure the device has the proper dependencies.
			GCMRegistrar.checkDevice(this);

			// Make sure the manifest was properly set
			GCMRegistrar.checkManifest(this);

			// Get GCM registration id
			registerReceiver(mHandleMessageReceiver, new IntentFilter(
					CommonUtilities.DISPLAY_MESSAGE_ACTION));
			// An empty id means no GCM registration is stored yet, so the first branch asks GCM
			// for one with SENDER_ID. A stored id that the server has not acknowledged goes to the
			// second branch instead.
			final String regId = GCMRegistrar.getRegistrationId(this);

			// Check if regid already presents
			if (regId.equals("")) {
				// Registration is not present, register now with GCM
				GCMRegistrar.register(this, CommonUtilities.SENDER_ID);
			} else if (!GCMRegistrar.isRegisteredOnServer(this)) {
				// Try to register again, but not on the UI thread.
				// It's also necessary to cancel the thread onDestroy(),
				// hence the use of AsyncTask instead of a raw thread.
				final Context board = this;
				mRegisterTask = new AsyncTask<Void, Void, Void>() {

					@Override
					protected Void doInBackground(Void... params) {
						// Register on our server
						ServerUtilities.register(board, name, email, regId,
								imei);
						return null;
					}

					@Override
					protected void onPostExecute(Void result) {
						// Clearing the field marks completion, so onDestroy does not try to cancel
						// a finished task.
						mRegisterTask = null;
					}
				};
				// regId is final so the anonymous task can capture it; the task runs only when an
				// id exists but the server lacks it.
				mRegisterTask.execute(null, null, null);
			}

		}

	}

	private void shareApp() {

		try {
			// Sends plain text through a chooser. The catch swallows any failure, so sharing does
			// nothing visible if it cannot start.
			Intent i = new Intent(Intent.ACTION_SEND);
			i.setType("text/plain");
			i.putExtra(Intent.EXTRA_SUBJECT, AppUtils.SHARE_MOVIE_NAME);
			i.putExtra(Intent.EXTRA_TEXT, AppUtils.SHARE_APP_LINK);
			startActivity(Intent.createChooser(i, "choose one"));
		} catch (Exception e) {

		}
	}

	private File cacheDir;

	// Clear cache
	public static boolean deleteDir(File dir) {
		// Deletes depth first, removing children before their parent, because File.delete fails on
		// a non-empty directory. The first child that cannot be deleted stops the walk and returns
		// false, leaving the rest in place. Example: for cache/a/b.txt it deletes b.txt, then a,
		// then cache. A plain file skips the loop and is deleted directly.
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	@Override
	protected void onDestroy() {
		if (mRegisterTask != null) {
			// cancel(true) also interrupts the worker thread if the server registration is still
			// running.
			mRegisterTask.cancel(true);
		}
		// The receiver is registered only by gcm(), and only when a connection is found.
		// Without one, unregisterReceiver throws, and that is caught and logged here.
		try {
			unregisterReceiver(mHandleMessageReceiver);
			GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}

	/**
	 * Runs deleteCache(false) on a worker thread. The false flag suppresses the success toast, and
	 * any exception is swallowed. It is started from the exit dialog after the activity finishes.
	 */
	private class ClearCacheAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				deleteCache(false);
			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
		}
	}

	/**
	 * flg controls only whether the success toast appears. With external storage mounted, the
	 * top-level files of the LazyList folder are deleted one by one, then the app cache directory
	 * is removed recursively; otherwise only the app cache directory is cleared. The toast needs
	 * deleteDir to report full success.
	 */
	private void deleteCache(boolean flg) {

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(),
					"LazyList");

			// If the LazyList folder is missing, listFiles returns null and only the app cache
			// directory below is cleared.
			File[] files = cacheDir.listFiles();
			if (files != null)
				for (File f : files)
					f.delete();
			try {
				File dir = getCacheDir();
				if (dir != null && dir.isDirectory()) {
					boolean f = deleteDir(dir);
					if (f && flg == true)
						Toast.makeText(this,
								"Cache data is removed successfully from SD.",
								Toast.LENGTH_SHORT).show();
					return;
				}
				return;
			} catch (Exception e) {

			}

		} else {
			try {
				File dir = getCacheDir();
				if (dir != null && dir.isDirectory()) {
					boolean f = deleteDir(dir);
					if (f && flg == true)
						Toast.makeText(DashBoard.this,
								"Cache data is removed successfully.",
								Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {

			}

		}
	}
	
	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so back never closes the screen directly; leaving
		// goes through the dialog's Yes button.
		CustomizeCloseDialog cDialog = new CustomizeCloseDialog(
				this);
		cDialog.show();

	}

	public class CustomizeCloseDialog extends Dialog implements
			android.view.View.OnClickListener {

		Button btnYes, btnNo;

		public CustomizeCloseDialog(Context context) {
			super(context);
			// requestWindowFeature must run before setContentView, since Android rejects window
			// feature requests once content has been set.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_close_dialog);

			getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			// A transparent decor background lets the custom layout's own shape show instead of
			// the default dialog frame.
			getWindow().getDecorView().setBackgroundResource(
					android.R.color.transparent);

			btnYes = (Button) findViewById(R.id.btnYes);
			btnNo = (Button) findViewById(R.id.btnNo);

			btnYes.setOnClickListener(this);
			btnNo.setOnClickListener(this);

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

			// Buttons are matched by reference to the fields set in the constructor; any other
			// view falls to the dismiss-only branch.
			if (v == btnYes) {

				// Shows the dialog's clearing indicator, then closes the dialog and the activity
				// and starts the background cache clear. That AsyncTask is not tied to the
				// activity and keeps running after finish.
				LinearLayout llClearCache = (LinearLayout) findViewById(R.id.llClearCache);
				llClearCache.setVisibility(View.VISIBLE);
				dismiss();
				DashBoard.this.finish();
				new ClearCacheAsync().execute();

			} else
				dismiss();
		}

	}

	private class DynamicDataAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

				S_Dynamic dyn = new S_Dynamic();
				strDynamic = dyn.getDynamicData();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only a non-empty result replaces the text, so an empty result leaves the text set in
			// the layout.
			if(strDynamic.length() > 0){
				tvDyn.setText(strDynamic);
				
			}
			// Starting the count fetch here, on the UI thread after the status text is applied, is
			// what orders the two requests.
			new GetCountAsync().execute();
			
		}
	}
	
	private class GetCountAsync extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {

				S_Count dyn = new S_Count();
				strCount = dyn.getDynamicData();
				

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if(strCount !=null){
				// The counter becomes visible only for results of at least five characters. For
				// example, "12345" is shown with the vcount animation, while "1234" or null leaves
				// it hidden as set in onCreate.
				if (strCount.length() >= 5) {
					Animation anim = AnimationUtils.loadAnimation(DashBoard.this,
							R.anim.vcount_anim);
					tvCount.setAnimation(anim);
					tvCount.setText(strCount);
					tvCount.setVisibility(View.VISIBLE);
				}
			}
			
			
		}
	}
}
