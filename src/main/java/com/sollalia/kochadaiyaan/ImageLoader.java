package com.sollalia.kochadaiyaan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows images from the network in list rows. Each image is fetched off the UI thread once, kept
 * in memory and in the LazyList folder on external storage (the app's cache dir when storage is not
 * mounted), which DashBoard's Delete Cache empties.
 */
public class ImageLoader {

	final int stub_id = R.drawable.icon;
	Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	/** The url that each view waits for; a recycled row may wait for another by the time a fetch ends. */
	Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
	File cacheDir;
	/**
	 * At most five downloads run at once; further ones wait in the pool's queue.
	 */
	ExecutorService executorService = Executors.newFixedThreadPool(5);
	Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), "LazyList");
		} else {
			cacheDir = context.getCacheDir();
		}
		cacheDir.mkdirs();
	}

	public void DisplayImage(final String url, final ImageView imageView) {
		// Recorded first, even on a memory hit, so that a fetch still running for the view's
		// earlier url does not overwrite this image.
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// The stub stays if the fetch fails.
		imageView.setImageResource(stub_id);
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bmp = getBitmap(url);
				if (bmp == null) {
					return;
				}
				// Cached even when the view has moved on, so the next request for this url is
				// served from memory.
				memoryCache.put(url, bmp);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Runs on the main thread, where views may be touched.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(bmp);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String url) {
		// One lock for every loader: each file in the shared folder is written whole, once, before it is read.
		synchronized (ImageLoader.class) {
			// Named by the url's hash code. A file already on disk is decoded without fetching
			// again.
			File f = new File(cacheDir, String.valueOf(url.hashCode()));
			if (!f.exists()) {
				try {
					InputStream is = new URL(url).openStream();
					OutputStream os = new FileOutputStream(f);
					byte[] buffer = new byte[1024];
					int count;
					while ((count = is.read(buffer)) != -1) {
						os.write(buffer, 0, count);
					}
					os.close();
					is.close();
				} catch (Exception e) {
					// Removed so that a partial file is not taken as complete next time.
					f.delete();
					return null;
				}
			}
			// Null when the file does not decode as an image; DisplayImage then leaves the stub.
			return BitmapFactory.decodeFile(f.getPath());
		}
	}
}
