/*
 * Exercises the MP3 screens under Robolectric: the album grid and song list with their paging, the
 * streaming player's preparation, play and pause, download and release, the song index, the album
 * music player with its background service, and the album database. Screens are chained by reading
 * the intent each one started and launching the next from it. Song URLs get MediaPlayer timings or
 * errors through ShadowMediaPlayer before a player touches them. ServiceVar.musicTracks is shared
 * static state: the music player fills it and the no-track test empties it.
 */
package com.sollalia.kochadaiyaan;

import static com.sollalia.kochadaiyaan.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.sollalia.kochadaiyaan.app.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;

/** The MP3 jobs: albums and songs, the streaming player, the song index, the album music player. */
@RunWith(RobolectricTestRunner.class)
public class Mp3Test {

	/**
	 * Base of the song URLs the back end serves; the expected player URLs below are built on it.
	 */
	private static final String T = "http://tracks.example/";
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void mp3TileListsAlbumsThenSongsAndOpensThePlayer() {
		DashBoard board = Robolectric.buildActivity(DashBoard.class, intent(DashBoard.class)).setup().get();
		tap(board.findViewById(R.id.gridView1), 2);
		MP3Songs_Parts parts = start(MP3Songs_Parts.class, opened(board, MP3Songs_Parts.class), R.id.gridView1);
		AdapterView<?> grid = parts.findViewById(R.id.gridView1);
		// The first album page holds 10 albums, and more grows the grid to 12. A further press
		// only brings the "No more Songs." toast and leaves 12.
		assertEquals(10, rows(grid));
		more(parts.findViewById(R.id.btnMorePhotos), grid, 12);
		click(parts, R.id.btnMorePhotos);
		idleUntil(() -> "No more Songs.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(grid));

		tap(grid, 0);
		MP3Songs_SDetails1 songs = start(MP3Songs_SDetails1.class, opened(parts, MP3Songs_SDetails1.class), R.id.lvVideos);
		ListView list = songs.findViewById(R.id.lvVideos);
		// The song list loads 20 rows and gets a clickable footer. One more page adds 2 for 22,
		// and the next footer press finds nothing new.
		assertEquals(20, rows(list));
		TextView footer = (TextView) footer(list);
		assertEquals("More views...", footer.getText().toString());
		more(footer, list, 22);
		footer.performClick();
		idleUntil(() -> "No more MP3 Songs.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(22, rows(list));

		// Position 20 is the 21st song, the first of the second page, so the player must receive
		// "Singer 21".
		tap(list, 20);
		Intent player = opened(songs, StreamingMp3Player.class);
		assertEquals(T + "files/song1.mp3", player.getStringExtra("ServiceUrl"));
		assertEquals("Singer 21", player.getStringExtra("SongDescription"));
		assertEquals("Album 1", player.getStringExtra("title"));
	}

	@Test
	public void playerPlaysPausesDownloadsAndReleases() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = songIntent();
		// MediaInfo(60000, 500) gives the stream a 60-second length and a 500 ms preparation
		// delay, so the player stays unprepared until the main looper has run 500 ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("ServiceUrl")),
				new MediaInfo(60000, 500));
		ActivityController<StreamingMp3Player> screen = Robolectric.buildActivity(StreamingMp3Player.class, intent).setup();
		StreamingMp3Player player = screen.get();
		MediaPlayer mp = player.mediaPlayer;
		assertEquals("Singer 1", text(player, R.id.tvSongDescription));
		assertEquals("Album 2", text(player, R.id.tvTitle));
		// Before preparation ends, the progress bar shows and nothing plays. After the 500 ms
		// idle, both buffering views are hidden and playback has started without a click.
		assertEquals(View.VISIBLE, player.findViewById(R.id.pb).getVisibility());
		assertFalse(mp.isPlaying());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, player.findViewById(R.id.pb).getVisibility());
		assertEquals(View.GONE, player.findViewById(R.id.tvBuff).getVisibility());
		assertTrue(mp.isPlaying());
		// imageButton1 toggles: one click pauses, the next resumes.
		click(player, R.id.imageButton1);
		assertFalse(mp.isPlaying());
		click(player, R.id.imageButton1);
		assertTrue(mp.isPlaying());

		click(player, R.id.btnDownloadSong);
		assertEquals(View.VISIBLE, player.findViewById(R.id.sbProgress).getVisibility());
		idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Song saved to"));
		assertEquals("100%", text(player, R.id.tvPer));
		// The download is written to the IMAGE_SAVE_FOLDER path under external storage and must
		// match the back end's file byte for byte.
		File saved = new File(Environment.getExternalStorageDirectory() + AppUtils.IMAGE_SAVE_FOLDER, "song1.mp3");
		assertArrayEquals(Files.readAllBytes(Path.of("stubs/backend/files/song1.mp3")), Files.readAllBytes(saved.toPath()));

		click(player, R.id.imgClose);
		assertTrue(player.isFinishing());
		// Only after pause, stop and destroy must the MediaPlayer have reached END, the state it
		// enters once released.
		screen.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
	}

	@Test
	public void playerReportsASongThatCannotBePlayedOrDownloaded() {
		String missing = T + "files/missing.mp3";
		// addException makes setting this URL as data source throw. The player must then toast
		// that the song cannot be played, and the download from the same URL must fail with its
		// own toast.
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new IOException("unreachable"));
		Intent intent = new Intent(songIntent()).putExtra("ServiceUrl", missing);
		StreamingMp3Player player = Robolectric.buildActivity(StreamingMp3Player.class, intent).setup().get();
		assertEquals("This song cannot be played.", ShadowToast.getTextOfLatestToast());
		click(player, R.id.btnDownloadSong);
		idleUntil(() -> "Sorry, the song could not be downloaded.".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void songIndexListsPagesAndOpensThePlayer() {
		Intent intent = intent(MP3SongsIndex.class).putExtra("ServiceUrl", AppUtils.MP3_SONGS);
		MP3SongsIndex index = start(MP3SongsIndex.class, intent, R.id.lvVideos);
		ListView list = index.findViewById(R.id.lvVideos);
		assertEquals(10, rows(list));
		more(footer(list), list, 12);
		// Position 11 is the second row of the second page, so the player gets song2.mp3 and
		// "Singer 12".
		tap(list, 11);
		Intent player = opened(index, StreamingMp3Player.class);
		assertEquals(T + "files/song2.mp3", player.getStringExtra("ServiceUrl"));
		assertEquals("Singer 12", player.getStringExtra("SongDescription"));
	}

	@Test
	public void musicPlayerPlaysTheAlbumAndWrapsAroundBothEnds() {
		List<String> tracks = Arrays.asList(T + "MP3Songs/Athadu/03_Adharaku.mp3",
				T + "MP3Songs/Dookudu/02_Guruvaram.mp3",
				T + "MP3Songs/Khaleja/01_Sada_Siva.mp3");
		for (String t : tracks) {
			// Each track gets a ten-minute length and no preparation delay, so the service can
			// play as soon as it prepares.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(t)), new MediaInfo(600000, 0));
		}
		A_MusicPlayer screen = Robolectric.buildActivity(A_MusicPlayer.class, intent(A_MusicPlayer.class)).setup().get();
		// Opening the screen fills the shared track list with exactly these three tracks, in this
		// order.
		assertEquals(tracks, ServiceVar.musicTracks);

		click(screen, R.id.btnStart);
		// Start posts a notification under id 1337 whose tap reopens this screen, and starts
		// MuzakService, which the test then creates and starts by hand.
		Notification note = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1337);
		assertEquals("MyAlbums", note.tickerText.toString());
		assertEquals(A_MusicPlayer.class.getName(), shadowOf(note.contentIntent).getSavedIntent().getComponent().getClassName());
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(MuzakService.class.getName(), started.getComponent().getClassName());
		MuzakService service = Robolectric.buildService(MuzakService.class, started).create().startCommand(0, 1).get();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, MuzakService.class);
		running.started = true;
		// Listing the service as running in ActivityManager lets the screen see it, so the second
		// Start below must not start it again.
		shadowOf(app.getSystemService(ActivityManager.class)).setServices(List.of(running));
		assertPlaying(service, tracks.get(0));

		// From track 0, Previous wraps to the last track (index 2). Next from 2 wraps back to 0,
		// and another Next moves on to 1.
		click(screen, R.id.btnPrevious);
		assertPlaying(service, tracks.get(2));
		click(screen, R.id.btnNext);
		assertPlaying(service, tracks.get(0));
		click(screen, R.id.btnNext);
		assertPlaying(service, tracks.get(1));

		click(screen, R.id.btnStart);
		assertNull(shadowOf(app).getNextStartedService()); // already running
		click(screen, R.id.btnStop);
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void musicPlayerWithNoTrackStopsInsteadOfPlaying() {
		// With the shared list emptied, the service has no track and stops itself on its first
		// start command.
		ServiceVar.musicTracks.clear();
		MuzakService service = Robolectric.buildService(MuzakService.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	@Test
	public void albumDatabaseKeepsTracksUntilItIsUpgraded() {
		DB_MusicAdapter db = new DB_MusicAdapter(app);
		int id = (int) db.insertDetails("Mine", T + "mine.mp3");
		db.insertDetails("Mine", T + "mine2.mp3");
		// The table already holds 3 rows before the test, so two inserts make 5. Deleting by the
		// name "Mine" removes both inserts and returns it to 3.
		assertEquals(5, count(db.queryName()));
		assertEquals(T + "mine.mp3", url(db.queryAll(id)));
		// updateldetail returns the number of rows changed: here only the row with this id.
		assertEquals(1, db.updateldetail(id, "Mine", T + "changed.mp3"));
		assertEquals(T + "changed.mp3", url(db.queryAll(id)));
		assertEquals(2, db.deletOneRecord("Mine"));
		assertEquals(3, count(db.queryName()));

		db.insertDetails("Extra", T + "k.mp3");
		// Opening the same database at version 2 runs the helper's upgrade. Afterwards the table
		// holds 3 rows ordered by _id with "Khaleja" last, so the "Extra" row inserted above is
		// gone.
		DB_DatabaseHelper upgraded = new DB_DatabaseHelper(app, DB_DatabaseHelper.DATABASE_NAME, null, 2);
		Cursor c = upgraded.getReadableDatabase().query(DB_DatabaseHelper.T_MYALBUM, null, null, null, null, null, "_id");
		assertEquals(3, c.getCount());
		assertTrue(c.moveToLast());
		assertEquals("Khaleja", c.getString(1));
		c.close();
		upgraded.close();
	}

	/** The intent MP3Songs_SDetails1 builds for the first song of album 2. */
	private static Intent songIntent() {
		// The extras pick album 2, so the player intent taken from its first song carries "Album
		// 2" and "Singer 1".
		Intent album = intent(MP3Songs_SDetails1.class).putExtra("cID", "102").putExtra("mID", "2")
				.putExtra("ServiceUrl", "http://www.media-host.example/WeekendMoviesEntertainer/MP3Songs_SDetails.php");
		MP3Songs_SDetails1 songs = start(MP3Songs_SDetails1.class, album, R.id.lvVideos);
		tap(songs.findViewById(R.id.lvVideos), 0);
		return opened(songs, StreamingMp3Player.class);
	}

	private static Intent opened(Activity from, Class<?> screen) {
		// Fails unless the next activity started from the screen is the expected one; the intent
		// is returned so the next screen can be built from it.
		Intent next = nextStarted(from);
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private void assertPlaying(MuzakService service, String url) {
		// The service's MediaPlayer is private, so it is read by reflection to check its data
		// source and that it plays.
		MediaPlayer mp = ReflectionHelpers.getField(service, "mp");
		assertEquals(DataSource.toDataSource(app, Uri.parse(url)), shadowOf(mp).getDataSource());
		assertTrue(mp.isPlaying());
	}

	private static String url(Cursor c) {
		assertTrue(c.moveToFirst());
		// Column 2 holds the URL, after the id and the name.
		String url = c.getString(2);
		c.close();
		return url;
	}

	private static int count(Cursor c) {
		int n = c.getCount();
		c.close();
		return n;
	}
}
