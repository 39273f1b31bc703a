/*
 * Plays the song at the "ServiceUrl" extra and offers to save it. onCreate fills the texts, loads
 * an ad, wires the buttons and starts preparing the MediaPlayer asynchronously; onPrepared then
 * hides the buffering views and starts playback. The download runs on an AsyncTask that copies the
 * stream into a file named after the URL's last path segment and reports a percentage to the seek
 * bar and its label. onDestroy releases the player.
 */
package com.sollalia.kochadaiyaan;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.sollalia.kochadaiyaan.app.AppUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Streams the song at the "ServiceUrl" extra and downloads it into the app's folder on external
 * storage. The player stops when the screen goes.
 */
public class StreamingMp3Player extends Activity implements MediaPlayer.OnPreparedListener {

	MediaPlayer mediaPlayer;
	ImageButton btnPlayPause;
	ProgressBar pb;
	TextView tvBuff, tvPer;
	SeekBar sbProgress;
	String mUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.a_mp3_player);
		Bundle b = getIntent().getExtras();
		// The same URL feeds both the player and the download.
		mUrl = b.getString("ServiceUrl");
		((TextView) findViewById(R.id.tvSongDescription)).setText(b.getString("SongDescription"));
		// The title view keeps its layout text when no "title" extra is passed.
		if (b.getString("title") != null) {
			((TextView) findViewById(R.id.tvTitle)).setText(b.getString("title"));
		}
		pb = (ProgressBar) findViewById(R.id.pb);
		tvBuff = (TextView) findViewById(R.id.tvBuff);
		tvPer = (TextView) findViewById(R.id.tvPer);
		sbProgress = (SeekBar) findViewById(R.id.sbProgress);

		AdView adView = (AdView) findViewById(R.id.ads);
		adView.loadAd(new AdRequest());

		btnPlayPause = (ImageButton) findViewById(R.id.imageButton1);
		btnPlayPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each tap flips between pause and start, and the icon then shows the action the
				// next tap will take.
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.pause();
					btnPlayPause.setImageResource(R.drawable.play);
				} else {
					mediaPlayer.start();
					btnPlayPause.setImageResource(R.drawable.pause);
				}
			}
		});

		Button btnDownloadSong = (Button) findViewById(R.id.btnDownloadSong);
		btnDownloadSong.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The progress views appear only once a download starts.
				sbProgress.setVisibility(View.VISIBLE);
				tvPer.setVisibility(View.VISIBLE);
				new DownloadSongAsync().execute(mUrl);
			}
		});

		ImageButton imgClose = (ImageButton) findViewById(R.id.imgClose);
		imgClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		mediaPlayer = new MediaPlayer();
		// The stream type has to be set before the player is prepared.
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		try {
			mediaPlayer.setDataSource(mUrl);
			// Buffers off the UI thread; onPrepared starts the song.
			mediaPlayer.prepareAsync();
		} catch (Exception e) {
			Toast.makeText(this, "This song cannot be played.", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		pb.setVisibility(View.GONE);
		tvBuff.setVisibility(View.GONE);
		mp.start();
		btnPlayPause.setImageResource(R.drawable.pause);
	}

	@Override
	protected void onDestroy() {
		// Releasing frees the player's resources when the screen goes, which also stops the sound.
		mediaPlayer.release();
		super.onDestroy();
	}

	private class DownloadSongAsync extends AsyncTask<String, Integer, File> {

		@Override
		protected File doInBackground(String... aurl) {
			try {
				URLConnection conexion = new URL(aurl[0]).openConnection();
				int lenghtOfFile = conexion.getContentLength();
				// IMAGE_SAVE_FOLDER is appended to the storage path as plain text, so it must
				// begin with a separator.
				File dir = new File(Environment.getExternalStorageDirectory() + AppUtils.IMAGE_SAVE_FOLDER);
				dir.mkdirs();
				// A URL ending in "/songs/a.mp3" saves as "a.mp3" in that folder, overwriting any
				// file with the same name.
				File file = new File(dir, Uri.parse(aurl[0]).getLastPathSegment());
				InputStream input = conexion.getInputStream();
				OutputStream output = new FileOutputStream(file);
				byte data[] = new byte[1024];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					output.write(data, 0, count);
					// E.g. 512000 of 1024000 bytes gives (512000*100)/1024000 = 50. Because total
					// is a long, total*100 does not overflow for large files.
					publishProgress((int) ((total * 100) / lenghtOfFile));
				}
				output.close();
				input.close();
				return file;
			} catch (Exception e) {
				// Any failure, from connecting to writing, comes back as null, which the toast
				// below reports.
				return null;
			}
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			sbProgress.setProgress(progress[0]);
			tvPer.setText(progress[0] + "%");
		}

		@Override
		protected void onPostExecute(File file) {
			if (file != null) {
				Toast.makeText(StreamingMp3Player.this, "Song saved to " + file.getPath(), Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(StreamingMp3Player.this, "Sorry, the song could not be downloaded.", Toast.LENGTH_LONG).show();
			}
		}
	}
}
