package com.sollalia.kochadaiyaan;

import static com.sollalia.kochadaiyaan.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sollalia.kochadaiyaan.app.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

/** The video screens: the dashboard's video tiles, recent uploads, the players and the thumbnails. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@Test
	public void audioFunctionTilePagesScrollsAndPlaysByPlayerId() throws Exception {
		Videos videos = start(Videos.class, tile(0), R.id.lvVideos);
		ListView list = videos.findViewById(R.id.lvVideos);
		assertEquals(10, rows(list));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Audio Launch Part 1", text(row, R.id.onlineMovieBorn));
		assertEquals("3:07", text(row, R.id.onlineMovieCount));
		ImageView thumb = row.findViewById(R.id.imgOnlineMovie);
		idleUntil(() -> width(thumb.getDrawable()) == 16); // red.png

		// Two taps before either page is back: each load keeps its own page and dialog.
		footer(list).performClick();
		footer(list).performClick();
		for (long end = System.currentTimeMillis() + 15000; videos.pageno < 30 && System.currentTimeMillis() < end; ) {
			Thread.sleep(10);
		}
		idleUntil(() -> "No more videos.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(12, rows(list));
		assertEquals("Audio Launch Part 11", text(list.getAdapter().getView(10, null, list), R.id.onlineMovieBorn));
		assertDialogsDismissed();

		videos.findViewById(R.id.btnTop).performClick();
		idleUntil(() -> "You are reached bottom.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, shadowOf(list).getSmoothScrolledPosition());
		videos.findViewById(R.id.btnBottom).performClick();
		idleUntil(() -> "You are reached top.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, shadowOf(list).getSmoothScrolledPosition());

		tap(list, 0); // playerid 1
		Intent youTube = nextStarted(videos);
		assertEquals("ytv://aB3dE5gH701", youTube.getDataString());
		assertEquals(embed("aB3dE5gH701"), play(youTube));
		tap(list, 1); // playerid 2
		Intent player = nextStarted(videos);
		assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
		assertEquals(embed("aB3dE5gH702"), play(player));
	}

	@Test
	public void trailerTileSecondPageOfOneRowSaysComingSoon() throws Exception {
		Videos videos = start(Videos.class, tile(1), R.id.lvVideos);
		ListView list = videos.findViewById(R.id.lvVideos);
		assertEquals(10, rows(list));
		more(footer(list), list, 11);
		assertEquals("Audio Function videos are comming soon.", ShadowToast.getTextOfLatestToast());
		assertEquals("Video Song 11", text(list.getAdapter().getView(10, null, list), R.id.onlineMovieBorn));
	}

	@Test
	public void allVideoSongsTileOpensAMoviesSongsAndPlaysOne() throws Exception {
		VideoSongs_Index_Movie_Wise movies = start(VideoSongs_Index_Movie_Wise.class, tile(5), R.id.gridView1);
		GridView grid = movies.findViewById(R.id.gridView1);
		assertEquals(10, rows(grid));
		assertEquals("Movie 1", text(grid.getAdapter().getView(0, null, grid), R.id.tvTitle));
		more(movies.findViewById(R.id.btnMorePhotos), grid, 12);

		tap(grid, 0);
		Intent songsIntent = nextStarted(movies);
		assertEquals("102", songsIntent.getStringExtra("cID"));
		assertEquals("1", songsIntent.getStringExtra("mid"));
		Videos_Songs songs = start(Videos_Songs.class, songsIntent, R.id.lvVideos);
		ListView list = songs.findViewById(R.id.lvVideos);
		assertEquals(10, rows(list));
		assertEquals("Movie 1 Song 1", text(list.getAdapter().getView(0, null, list), R.id.onlineMovieBorn));
		more(footer(list), list, 12);
		tap(list, 11);
		assertEquals(embed("vP2nT7rK312"), play(nextStarted(songs)));
	}

	/** Row order of recentuploads.php: code, screen, extra, its value. */
	private static final String[][] CODES = {
			{"A", "Videos", "ServiceUrl", AppUtils.AUDIO_FUNCTION},
			{"T", "Videos", "ServiceUrl", AppUtils.TRAILERS_PROMO_VIDEO_SONGS},
			{"C", "Videos", "ServiceUrl", AppUtils.COMEDY},
			{"OV", "Videos", "ServiceUrl", AppUtils.OTHER_VIDEOS},
			{"M", "MP3Songs_Parts", null, null},
			{"P", "PhotosDetails", "ServiceUrl", AppUtils.MOVIE_POSTERS},
			{"W", "PhotosDetails", "ServiceUrl", AppUtils.MOVIE_WALLPAPERS},
			{"N", "Wiki", "url", "http://media-hub.example/Testing/loading/index1.php"},
			{"S", "Wiki", "url", "http://media-hub.example/Testing/Photoswipe/photoswipe.html"},
			{"WK", "Wiki", "url", AppUtils.MOVIE_WIKI},
			{"VS", "VideoSongs_Index_Movie_Wise", "cID", "12"},
			{"MV", "Videos1", "ServiceUrl", "http://media-hub.example/WeekendMoviesEntertainer/Services/OnlineMovie_Parts.php"},
			{"O", "OtherApp", null, null}};

	@Test
	public void recentUploadsOpensTheScreenEachCodeNamesAndCloses() {
		for (int i = 0; i < CODES.length; i++) {
			String[] code = CODES[i];
			Intent next = recentUpload(i, code[0]);
			assertEquals(code[0], getClass().getPackage().getName() + "." + code[1],
					next.getComponent().getClassName());
			if (code[2] != null) {
				assertEquals(code[0], code[3], next.getStringExtra(code[2]));
			}
		}
	}

	@Test
	public void recentMovieUploadListsOnlinePartsAndPlaysOne() throws Exception {
		Videos1 parts = start(Videos1.class, recentUpload(11, "MV"), R.id.lvVideos);
		ListView list = parts.findViewById(R.id.lvVideos);
		assertEquals(3, rows(list));
		assertEquals("Movie Part 1", text(list.getAdapter().getView(0, null, list), R.id.onlineMovieBorn));
		footer(list).performClick();
		idleUntil(() -> "No more videos.".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(3, rows(list));
		tap(list, 1);
		assertEquals(embed("oM8wQ4sD602"), play(nextStarted(parts)));
	}

	@Test
	public void thumbnailIsFetchedOnceThenServedFromTheLazyListCache() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		byte[] png = Files.readAllBytes(Path.of("stubs/backend/files/red.png"));
		AtomicInteger fetches = new AtomicInteger();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			fetches.incrementAndGet();
			ex.sendResponseHeaders(200, png.length);
			ex.getResponseBody().write(png);
			ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/red.png";
			ImageView first = new ImageView(RuntimeEnvironment.getApplication());
			new ImageLoader(RuntimeEnvironment.getApplication()).DisplayImage(url, first);
			assertNotNull("placeholder", first.getDrawable());
			assertEquals(R.drawable.icon, shadowOf(first.getDrawable()).getCreatedFromResId());
			idleUntil(() -> width(first.getDrawable()) == 16);
			assertTrue(new File(Environment.getExternalStorageDirectory(), "LazyList/" + url.hashCode()).isFile());

			ImageView second = new ImageView(RuntimeEnvironment.getApplication());
			new ImageLoader(RuntimeEnvironment.getApplication()).DisplayImage(url, second);
			idleUntil(() -> width(second.getDrawable()) == 16);
			assertEquals(1, fetches.get());
		} finally {
			server.stop(0);
		}
	}

	/** Taps the dashboard tile and gives the intent it starts. */
	private static Intent tile(int position) {
		DashBoard board = Robolectric.buildActivity(DashBoard.class).setup().get();
		tap((AdapterView<?>) board.findViewById(R.id.gridView1), position);
		return nextStarted(board);
	}

	/** Opens recent uploads as its callers do, taps the row of the code and checks that it closes. */
	private static Intent recentUpload(int position, String code) {
		Intent intent = intent(RecentUploads.class).putExtra("ServiceUrl", AppUtils.RECENT_UPLOADS);
		RecentUploads recent = start(RecentUploads.class, intent, R.id.lvVideos);
		ListView list = recent.findViewById(R.id.lvVideos);
		if (position >= rows(list)) {
			more(footer(list), list, 13);
		}
		assertEquals(code, recent.mArryLstResultData.get(position).get("youtubeid"));
		tap(list, position);
		assertTrue(code, recent.isFinishing());
		return nextStarted(recent);
	}

	/** Starts the player with the intent and gives the page its WebView loads. */
	private static String play(Intent intent) throws Exception {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity player = Robolectric.buildActivity(type, intent).setup().get();
		ViewGroup content = player.findViewById(android.R.id.content);
		return shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
	}

	private static String embed(String id) {
		return "https://www.youtube.com/embed/" + id;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static int width(Drawable drawable) {
		return drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap().getWidth() : -1;
	}
}
