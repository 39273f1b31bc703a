/*
 * Shows a paged grid of photo thumbnails from the service address passed in the intent extra
 * "ServiceUrl", and lets the user open one photo in a sliding overlay and save it. Each page comes
 * from PhotosService on a background task, which adds 10 to pageno and appends the results to
 * mArryLstResultData; the grid's adapter holds that same list. Tapping a cell stores that item's
 * ImgUrl and screenMode, then loads a small HTML page with the image into the overlay's WebView.
 * Save depends on that earlier tap: it downloads imgUrl into baBuf, decodes it and writes a JPEG
 * to external storage.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.AppUtils;
import com.sollalia.kochadaiyaan.app.PhotosService;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class PhotosDetails extends Activity
{
	/**
	 * Looked up only in the grid's item-click handler, so the close button and AnimateandSlideShow
	 * rely on a cell having been tapped first.
	 */
	WebView slidingimage;
	public int currentimageindex = 0;

	/**
	 * Offset passed to getVideosIndexDetails. Each fetch adds 10 after asking, so successive loads
	 * request 0, 10, 20 and so on. Both load tasks read and write it on background threads.
	 */
	int pageno = 0;

	boolean nodata = false;

	/**
	 * Cycles 0, 1, 2 in AnimateandSlideShow and returns to 0 after the third photo shown.
	 */
	int i = 0;

	GridView gvPhotos;
	OnLineMovies adpter;
	ImageButton ibClose;

	RelativeLayout llPhoto;
	/**
	 * The tapped item's screenMode. 0 selects a full-height image and any other value selects 60%
	 * height.
	 */
	int mode = -1;

	Context mcontext;

	Button btnSave, btnBack, btnMorePhotos;
	ProgressBar pb;

	/**
	 * Holds the bytes of the current download. It is null after a failed download, and
	 * onPostExecute checks for that before decoding.
	 */
	ByteArrayBuffer baBuf;
	SeekBar sbProgress;

	String imgUrl;

	Bitmap resizedBitmap;

	String downloadUrl = null;

	private String mUrl = "";

	/**
	 * Every loaded item, in arrival order. The adapter keeps this same reference, so items
	 * appended here appear once the grid is redrawn. Keys read here are ImgUrl, screenMode and
	 * ThumbUrl.
	 */
	ArrayList<HashMap<String, String>> mArryLstResultData = new ArrayList<HashMap<String, String>>();
	String htmlString = "";
	int count;
	/**
	 * Reported size of the current download. The progress percentage is computed against it.
	 */
	int lenghtOfFile = 0;
	long total = 0;

	/**
	 * Replaced each time an OnLineMovies adapter is constructed.
	 */
	ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photosdetails);
		Bundle mExtras = this.getIntent().getExtras();
		mUrl = mExtras.getString("ServiceUrl");
		AdView adView = (AdView) findViewById(R.id.ads);
		adView.loadAd(new AdRequest());
		gvPhotos = (GridView) findViewById(R.id.gridView1);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnBack = (Button) findViewById(R.id.btnBack);

		btnMorePhotos = (Button) findViewById(R.id.btnMorePhotos);
		pb = (ProgressBar) findViewById(R.id.progressBar1);
		sbProgress = (SeekBar) findViewById(R.id.sbProgress);

		llPhoto = (RelativeLayout) findViewById(R.id.llPhotos);
		ibClose = (ImageButton) findViewById(R.id.ibClose);
		// Slides the overlay down and hides it, shows the More button again, and clears the
		// WebView's cache and content.
		ibClose.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				Animation rotateimage = AnimationUtils.loadAnimation(PhotosDetails.this, R.anim.movedown);
				llPhoto.startAnimation(rotateimage);
				llPhoto.setVisibility(View.GONE);
				btnMorePhotos.setVisibility(View.VISIBLE);

				slidingimage.clearCache(true);
				slidingimage.clearView();
			}
		});

		// Shows the seek bar as the progress meter, then downloads the last tapped photo.
		btnSave.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				sbProgress.setVisibility(View.VISIBLE);
				startDownload();

			}

		});
		btnBack.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				finish();
			}

		});

		// Fetches the next page, adding it to the list and redrawing the existing adapter.
		btnMorePhotos.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				new MovieIndexJSONFileAsync1().execute();
			}

		});

		mcontext = this;
		gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3)
			{

				if (mArryLstResultData != null)
				{
					// The position indexes the same list the adapter displays, so the tapped cell
					// and these values match.
					imgUrl = mArryLstResultData.get(position).get("ImgUrl");
					mode = Integer.parseInt(mArryLstResultData.get(position).get("screenMode").toString());
					slidingimage = (WebView) findViewById(R.id.wvPhotos);
					llPhoto.setVisibility(View.VISIBLE);
					btnMorePhotos.setVisibility(View.GONE);
					btnSave.setVisibility(View.VISIBLE);
					AnimateandSlideShow();
				}

			}
		});
		// Loads the first page (offset 0) as the screen opens.
		new MovieIndexJSONFileAsync().execute();

		Button btnTop = (Button) findViewById(R.id.btnTop);
		// Despite its id, this button scrolls to the last item, and btnBottom scrolls to the
		// first.
		btnTop.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{
				scrollListViewToBottom();
			}

		});

		Button btnBottom = (Button) findViewById(R.id.btnBottom);
		btnBottom.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0)
			{
				scrollListViewToTop();
			}

		});

	}
	/**
	 * Posting to the grid's queue runs the scroll after any pending layout. The target is the last
	 * index, size minus 1.
	 */
	private void scrollListViewToBottom() 
	{
		gvPhotos.post(new Runnable() {
	        @Override
	        public void run() {
	        	gvPhotos.smoothScrollToPosition(mArryLstResultData.size()-1);
	        	Toast.makeText(PhotosDetails.this, "You are reached bottom.", Toast.LENGTH_SHORT).show();
	        }
	    });
	}

	private void scrollListViewToTop() 
	{
	    gvPhotos.post(new Runnable() {
	        @Override
	        public void run() {
	        	gvPhotos.smoothScrollToPosition(0);
	        	Toast.makeText(PhotosDetails.this, "You are reached top.", Toast.LENGTH_SHORT).show();
	        }
	    });
	}
	/**
	 * Builds a fresh adapter over the shared list, which also replaces imageLoader. The initial
	 * load task calls this after every page it receives.
	 */
	private void ShowAllContent()
	{
		adpter = new OnLineMovies(mcontext, mArryLstResultData);
		gvPhotos.setAdapter(adpter);

	}

	/**
	 * Wraps imgUrl in a one-image HTML page and loads it with a null base URL, so the WebView
	 * fetches the image itself. The cache is shrunk and cleared first so a newly tapped photo is
	 * fetched fresh.
	 */
	private void AnimateandSlideShow()
	{
		Map<String, String> noCacheHeaders = new HashMap<String, String>(2);
		noCacheHeaders.put("Pragma", "no-cache");
		noCacheHeaders.put("Cache-Control", "no-cache");
		slidingimage.getSettings().setAppCacheMaxSize(1);
		slidingimage.clearCache(true);

		// Mode 0 fills the width and height. Other modes use 60% height and centre the image.
		if (mode == 0)
		{
			String htmlString = "<!DOCTYPE html><html><body style = 'text-align:center'><img src='" + imgUrl
					+ "' alt='pageNo' width='100%' height='100%'/></body></html>";

			slidingimage.setWebViewClient(new HydWebClient());
			slidingimage.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
		} else
		{
			String htmlString = "<!DOCTYPE html><html><body style = 'text-align:center'><img src='" + imgUrl
					+ "' alt='pageNo' align='middle' width='100%' height='60%'/></body></html>";

			slidingimage.setWebViewClient(new HydWebClient());
			slidingimage.loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null);
		}
		i++;
		if (i >= 3)
			i = 0;
		// Slides the overlay in after the content has started loading.
		Animation rotateimage = AnimationUtils.loadAnimation(this, R.anim.move);
		llPhoto.startAnimation(rotateimage);
	}

	/**
	 * Writes the bitmap as a JPEG at quality 90 into IMAGE_SAVE_FOLDER under the external storage
	 * root, but only when storage is mounted. A null bitmap fails at compress and is reported
	 * through the catch as not saved.
	 */
	void saveImage(Bitmap myBitmap)
	{
		String root;
		String fname;
		Boolean isSDPresent = android.os.Environment.getExternalStorageState()
				.equals(android.os.Environment.MEDIA_MOUNTED);

		if (isSDPresent)
		{
			root = Environment.getExternalStorageDirectory().toString();
			File direct = new File(Environment.getExternalStorageDirectory() + AppUtils.IMAGE_SAVE_FOLDER);

			if (!direct.exists())
			{
				// mkdir creates only the last folder level, so the storage root must already
				// exist.
				direct.mkdir();
			}
			File myDir = new File(root + AppUtils.IMAGE_SAVE_FOLDER);

			Date d = new Date();
			// Day of month, hour, second, minute and zero-based month. For example, 5 June at
			// 14:07:33 gives "5_14_33_7_5.jpg".
			fname = d.getDate() + "_" + d.getHours() + "_" + d.getSeconds() + "_" + d.getMinutes() + "_" + d.getMonth() + ".jpg";
			File file = new File(myDir, fname);
			// A file with the same name is deleted, so a save in the same second of a later day
			// with matching fields replaces it.
			if (file.exists())
			{
				file.delete();
			}

			FileOutputStream out = null;
			try
			{
				out = new FileOutputStream(file);
				myBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
				Toast.makeText(
						this,
						"Imaged saved successfully to your sd card under '"
								+ AppUtils.IMAGE_SAVE_FOLDER.substring(1)
								+ "' folder.", Toast.LENGTH_SHORT).show();
				sbProgress.setVisibility(View.GONE);
				btnSave.setVisibility(View.GONE);
			} catch (Exception e)
			{
				e.printStackTrace();
				try
				{
					// Closes the stream quietly so the failure toast still shows.
					if (out != null)
						out.close();
				} catch (IOException e1)
				{
				}
				Toast.makeText(this, "Sorry, the image could not be saved.", Toast.LENGTH_SHORT).show();
			}
		} else
		{
			Toast.makeText(this, "Sorry,Memory card is not present.", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Run with imgUrl as its only argument. The background step fills baBuf and publishes
	 * whole-number percentages, and the UI step decodes and saves the bytes.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String>
	{

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... aurl)
		{
			InputStream input = null;
			try
			{
				URL url = new URL(aurl[0]);
				// This connection is used only to read the length; openStream below opens a second
				// one for the bytes.
				URLConnection conexion = url.openConnection();
				conexion.connect();
				lenghtOfFile = conexion.getContentLength();
				// The reported content length is used as the buffer's starting capacity. The
				// buffer grows as bytes are appended, so the length matters only for the progress
				// percentage. A server that reports none (-1) or 0 gets a small start and no
				// progress.
				baBuf = new ByteArrayBuffer(lenghtOfFile > 0 ? lenghtOfFile : 1024);

				input = new BufferedInputStream(url.openStream());
				byte data[] = new byte[1024];

				total = 0;
				while ((count = input.read(data)) != -1)
				{

					// total is a long, so total * 100 stays exact for large files. For example,
					// 51200 of 204800 bytes gives 25.
					total += count;

					if (lenghtOfFile > 0)
						publishProgress("" + (int) ((total * 100) / lenghtOfFile));

					baBuf.append(data, 0, count);
				}

				input.close();
			} catch (Exception e)
			{
				// A failed download leaves no buffer, so nothing half-read is saved.
				baBuf = null;
				try
				{
					if (input != null)
						input.close();
				} catch (IOException e1)
				{
				}
			}
			return null;

		}

		@Override
		protected void onProgressUpdate(String... progress)
		{
			// Converts the published percentage text back to an int for the seek bar.
			sbProgress.setProgress(Integer.parseInt(progress[0]));
		}

		@Override
		protected void onPostExecute(String unused)
		{
			// Runs on the UI thread after the background loop ends. A failed download left no
			// buffer and is reported instead of saved.
			if (baBuf == null)
			{
				Toast.makeText(PhotosDetails.this, "Sorry, the image could not be downloaded.", Toast.LENGTH_SHORT).show();
				return;
			}
			byte[] bimage = baBuf.toByteArray();
			// decodeByteArray returns null for bytes that are not an image, which saveImage then
			// reports as a failed save.
			resizedBitmap = BitmapFactory.decodeByteArray(bimage, 0, bimage.length);
			saveImage(resizedBitmap);

		}

	}

	private void startDownload()
	{

		new DownloadFileAsync().execute(imgUrl);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		// Applies the slide animation to the transition that super.onBackPressed has started.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}

	/**
	 * Keeps any link opened inside the page in the same WebView and hides the spinner when a page
	 * finishes.
	 */
	public class HydWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			pb.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads the first page. On success it always rebuilds the adapter through ShowAllContent.
	 */
	private class MovieIndexJSONFileAsync extends AsyncTask<Void, Void, Void>
	{
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog dialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;
		@Override
		protected void onPreExecute()
		{
			dialog = new CustomizeProgressDialog(PhotosDetails.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			Log.i("Do in background", "---");
			PhotosService vs = new PhotosService(mUrl);
			mArryLstResultDataTemp = vs.getVideosIndexDetails(pageno);
			// The offset advances even when the page comes back empty.
			pageno = pageno + 10;

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{

			try
			{
				// A null result throws here and lands in the catch, which still dismisses this
				// task's dialog.
				if (mArryLstResultDataTemp.size() != 0)
				{

					for (int i = 0; i < mArryLstResultDataTemp.size(); i++)
					{
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}
					ShowAllContent();

				} else
				{

					Toast.makeText(mcontext, "No more photos", Toast.LENGTH_SHORT).show();
					// Marks that the service returned an empty page.
					nodata = true;

				}
				// Each fetch creates its own dialog in onPreExecute and dismisses it here.
				dialog.dismiss();

			} catch (Exception e)
			{

				e.printStackTrace();
				dialog.dismiss();

			}
		}
	}

	/**
	 * The More button's fetch. It is the same as the initial load, except that it reuses the
	 * adapter when one exists.
	 */
	private class MovieIndexJSONFileAsync1 extends AsyncTask<Void, Void, Void>
	{
		// Each load keeps its own dialog and page, so a load started while another runs takes neither over.
		CustomizeProgressDialog dialog;
		ArrayList<HashMap<String, String>> mArryLstResultDataTemp;
		@Override
		protected void onPreExecute()
		{
			dialog = new CustomizeProgressDialog(PhotosDetails.this);
			dialog.show();
		}

		@Override
		protected Void doInBackground(Void... arg0)
		{
			Log.i("Do in background", "---");
			PhotosService vs = new PhotosService(mUrl);
			mArryLstResultDataTemp = vs.getVideosIndexDetails(pageno);
			pageno = pageno + 10;

			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{

			try
			{
				if (mArryLstResultDataTemp.size() != 0)
				{

					for (int i = 0; i < mArryLstResultDataTemp.size(); i++)
					{
						mArryLstResultData.add(mArryLstResultDataTemp.get(i));
					}

					// Only the first page to arrive sets the adapter; later pages redraw it.
					if (adpter == null)
						ShowAllContent();
					else
						adpter.notifyDataSetChanged();

				} else
				{

					Toast.makeText(mcontext, "No more photos", Toast.LENGTH_SHORT).show();
					nodata = true;

				}
				dialog.dismiss();

			} catch (Exception e)
			{

				e.printStackTrace();
				dialog.dismiss();

			}
		}
	}

	/**
	 * Grid adapter over the shared list. getItem returns the position, not the map, so the click
	 * handler reads the list directly.
	 */
	public class OnLineMovies extends BaseAdapter
	{
		private ArrayList<HashMap<String, String>> MyArr = new ArrayList<HashMap<String, String>>();
		private Context context;

		public OnLineMovies(Context c, ArrayList<HashMap<String, String>> myArrList)
		{
			context = c;
			imageLoader = new ImageLoader(c);
			MyArr = myArrList;
		}

		public int getCount()
		{
			return MyArr.size();
		}

		public Object getItem(int position)
		{
			return position;
		}

		public long getItemId(int position)
		{

			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			View row = convertView;
			SearchHolder holder;

			// Inflates a row only when the grid has none to recycle, and caches its ImageView in
			// the tag.
			if (row == null)
			{
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = inflater.inflate(R.layout.row_images, null);
				holder = new SearchHolder();
				holder.imageView = (ImageView) row.findViewById(R.id.imgPhotos);
				row.setTag(holder);
			} else
			{
				holder = (SearchHolder) row.getTag();
			}

			HashMap<String, String> hm = MyArr.get(position);

			// Grid cells use the thumbnail address, while the overlay uses ImgUrl.
			imageLoader.DisplayImage(hm.get("ThumbUrl"), holder.imageView);

			return row;
		}

		class SearchHolder
		{
			ImageView imageView;

		}
	}

	/**
	 * A title-less dialog with a custom layout, a transparent background and a window animation,
	 * used as the loading indicator. The setTitle overrides only delegate.
	 */
	public class CustomizeProgressDialog extends Dialog implements View.OnClickListener
	{
		@Override
		public void setTitle(CharSequence title)
		{
			super.setTitle(title);
		}

		@Override
		public void setTitle(int titleId)
		{
			super.setTitle(titleId);
		}

		public CustomizeProgressDialog(Context context)
		{
			super(context);
			// Window features must be requested before setContentView adds content.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.custom_progress_bg);
			this.getWindow().getAttributes().windowAnimations = R.style.MyAnimation_Window;
			this.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
		}

		@Override
		public void onClick(View arg0)
		{

		}

	}

}
