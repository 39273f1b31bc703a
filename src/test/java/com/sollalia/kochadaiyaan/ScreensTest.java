/*
 * Drives the remaining dashboard screens under Robolectric: wallpaper paging, the slide view and
 * saving, the web pages for slide shows, the movie wiki and news, comments with their entry form,
 * other apps, software update, mail to the admin, cache deletion and sharing. A test reaches a
 * screen either by tapping a dashboard tile through tile, which returns the intent the board
 * started, or by building the activity directly. Some tests point a static AppUtils URL at
 * missing.php and restore it in finally. One starts a local HTTP server to control how a download
 * is answered.
 */
package com.sollalia.kochadaiyaan;

import static com.sollalia.kochadaiyaan.AppHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollalia.kochadaiyaan.app.AppUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

/** Wallpapers, web pages, news, comments, other apps and the settings panel. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Waits until the visit count shows, so each test starts from a board whose opening load has
	 * finished.
	 */
	private static DashBoard board() {
		DashBoard board = open(DashBoard.class, null);
		idleUntil(() -> board.findViewById(R.id.tvVisitCount).getVisibility() == View.VISIBLE);
		return board;
	}

	/**
	 * A null intent lets Robolectric build the activity with its default intent.
	 */
	private static <T extends Activity> T open(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Taps a dashboard tile and gives the intent it started. */
	private static Intent tile(DashBoard board, int position) {
		// Positions used here: 3 wallpapers, 4 slide shows, 6 the movie wiki, 7 share, 8 other
		// apps.
		tap((AdapterView<?>) board.findViewById(R.id.gridView1), position);
		return nextStarted(board);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void assertOpens(Class<?> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	private static void assertViews(String url, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	@Test
	public void wallpapersPageOpenSaveAndClose() throws Exception {
		Intent intent = tile(board(), 3);
		assertEquals(AppUtils.MOVIE_WALLPAPERS, intent.getStringExtra("ServiceUrl"));
		PhotosDetails photos = start(PhotosDetails.class, intent, R.id.gridView1);
		AdapterView<?> grid = photos.findViewById(R.id.gridView1);
		// The first page holds 10 photos and more adds 2 for 12. Another press only toasts "No
		// more photos" and leaves 12.
		assertEquals(10, rows(grid));
		more(photos.findViewById(R.id.btnMorePhotos), grid, 12);
		click(photos, R.id.btnMorePhotos);
		idleUntil(() -> "No more photos".equals(toast()));
		assertEquals(12, rows(grid));

		View slide = photos.findViewById(R.id.llPhotos);
		WebView web = photos.findViewById(R.id.wvPhotos);
		// Tapping a photo shows the slide panel and loads an HTML page for it into the web view.
		// Photo 0 must be drawn at height 100% and photo 1, below, at 60%.
		tap(grid, 0);
		assertEquals(View.VISIBLE, slide.getVisibility());
		String page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("src='http://media-hub.example/files/green.png'") && page.contains("height='100%'"));

		// Saving needs mounted external storage. It must write exactly one .jpg whose first two
		// bytes are the JPEG start marker FF D8.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		click(photos, R.id.btnSave);
		idleUntil(() -> toast() != null && toast().startsWith("Imaged saved"));
		assertEquals("Imaged saved successfully to your sd card under 'Kochadaiyaan' folder.", toast());
		File[] saved = new File(Environment.getExternalStorageDirectory() + AppUtils.IMAGE_SAVE_FOLDER).listFiles();
		assertEquals(1, saved.length);
		byte[] jpeg = Files.readAllBytes(saved[0].toPath());
		assertTrue(saved[0].getName().endsWith(".jpg") && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);

		// Closing the slide hides it and brings back the more button.
		click(photos, R.id.ibClose);
		assertEquals(View.GONE, slide.getVisibility());
		assertEquals(View.VISIBLE, photos.findViewById(R.id.btnMorePhotos).getVisibility());
		tap(grid, 1);
		page = shadowOf(web).getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("src='http://media-hub.example/files/blue.png'") && page.contains("height='60%'"));

		click(photos, R.id.btnTop);
		// btnTop and btnBottom each answer with a toast, and the test waits for each one in turn.
		idleUntil(() -> "You are reached bottom.".equals(toast()));
		click(photos, R.id.btnBottom);
		idleUntil(() -> "You are reached top.".equals(toast()));
	}

	@Test
	public void wallpapersShowTheNextPageAfterAFailedFirstOne() {
		// The first page fails, so the screen toasts "No more photos". After mUrl is set back by
		// reflection, one more press loads 2 rows, the size of the second page, so the page
		// counter has moved past the failed page.
		Intent intent = intent(PhotosDetails.class).putExtra("ServiceUrl", AppUtils.MOVIE_WALLPAPERS.replace("posters.php", "missing.php"));
		PhotosDetails photos = open(PhotosDetails.class, intent);
		idleUntil(() -> "No more photos".equals(toast()));
		ReflectionHelpers.setField(photos, "mUrl", AppUtils.MOVIE_WALLPAPERS);
		more(photos.findViewById(R.id.btnMorePhotos), (AdapterView<?>) photos.findViewById(R.id.gridView1), 2);
	}

	@Test
	public void wallpaperSavesWithoutAReportedLengthAndSaysWhenTheDownloadFails() throws Exception {
		byte[] png = Files.readAllBytes(Path.of("stubs/backend/files/red.png"));
		// Port 0 lets the system pick a free loopback port. The handler serves only red.png and
		// answers any other path with 404 and no body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			boolean found = ex.getRequestURI().getPath().equals("/red.png");
			ex.sendResponseHeaders(found ? 200 : 404, found ? 0 : -1); // 0: sent in chunks, no length
			if (found) {
				ex.getResponseBody().write(png);
			}
			ex.close();
		});
		server.start();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			PhotosDetails photos = start(PhotosDetails.class, intent(PhotosDetails.class).putExtra("ServiceUrl", AppUtils.MOVIE_WALLPAPERS), R.id.gridView1);
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			// Setting imgUrl directly makes the save fetch from the local server. A chunked reply
			// without a length must still be saved, and the 404 that follows must toast the
			// failure.
			photos.imgUrl = base + "/red.png";
			click(photos, R.id.btnSave);
			idleUntil(() -> toast() != null && toast().startsWith("Imaged saved"));
			photos.imgUrl = base + "/gone.png";
			click(photos, R.id.btnSave);
			idleUntil(() -> "Sorry, the image could not be downloaded.".equals(toast()));
		} finally {
			// Runs even when an assertion fails, so the port is released.
			server.stop(0);
		}
	}

	@Test
	public void slideShowsAndAboutMovieShowTheirPages() {
		DashBoard board = board();
		Intent slides = tile(board, 4);
		// Both tiles open Wiki. Tile 6 loads MOVIE_WIKI, while the slide-show intent taken first
		// loads the photoswipe page.
		Wiki wiki = open(Wiki.class, tile(board, 6));
		assertEquals(AppUtils.MOVIE_WIKI, shadowOf((WebView) wiki.findViewById(R.id.webView1)).getLastLoadedUrl());
		wiki = open(Wiki.class, slides);
		WebView web = wiki.findViewById(R.id.webView1);
		assertEquals("http://www.appvendor.example/Rajini/Photoswipe/photoswipe.html", shadowOf(web).getLastLoadedUrl());
		String link = "http://www.appvendor.example/news/1.html";
		// The client returning true means it handles the link itself, and the link is then loaded
		// into the same web view.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		assertEquals(link, shadowOf(web).getLastLoadedUrl());
		click(wiki, R.id.btnBack);
		assertTrue(wiki.isFinishing());
	}

	@Test
	public void newsListsByTwentyAndOpensItemInWiki() {
		News news = start(News.class, intent(News.class).putExtra("url", AppUtils.NEWS), R.id.lvVideos);
		ListView list = news.findViewById(R.id.lvVideos);
		assertEquals(20, rows(list));
		// News shows 20 rows with the footer at position 20. More brings 22, and position 21, the
		// 22nd item, opens news/22.html in Wiki.
		more(list.getAdapter().getView(20, null, list), list, 22);
		tap(list, 21);
		Intent page = nextStarted(news);
		assertOpens(Wiki.class, page);
		assertEquals("http://www.appvendor.example/news/22.html", page.getStringExtra("url"));
	}

	@Test
	public void commentWrittenIsPostedAndShownFirst() throws Exception {
		CommentReview comments = start(CommentReview.class, intent(CommentReview.class), R.id.lvVideos);
		ListView list = comments.findViewById(R.id.lvVideos);
		assertEquals(10, rows(list));
		// The expected size of the second page is read from the back end at pageno=10, so the
		// check follows whatever comments it currently holds.
		int next = new JSONArray(backEnd(AppUtils.COMMENTS_REVIEWS + "?pageno=10")).length();
		more(list.getAdapter().getView(10, null, list), list, 10 + next);

		click(comments, R.id.btnComment);
		// The comment button finishes the list before the form opens. After the submit finishes
		// the form, a fresh list starts, and its first row must be the new comment.
		assertTrue(comments.isFinishing());
		Commetn_Review_Enter form = open(Commetn_Review_Enter.class, nextStarted(comments));
		// nanoTime makes the text unique, so a match in the first row proves it is this run's
		// comment.
		String who = "Tester " + System.nanoTime();
		String says = "Loved it " + System.nanoTime();
		((EditText) form.findViewById(R.id.etName)).setText(who);
		((EditText) form.findViewById(R.id.etComment)).setText(says);
		click(form, R.id.btnSubmit);
		idleUntil(form::isFinishing);
		comments = start(CommentReview.class, nextStarted(form), R.id.lvVideos);
		list = comments.findViewById(R.id.lvVideos);
		View row = list.getAdapter().getView(0, null, list);
		TextView name = row.findViewById(R.id.tvName);
		TextView comment = row.findViewById(R.id.tvComment);
		// The shown name is the written name, "--" and a braced part whose content the regex does
		// not fix.
		assertTrue(name.getText().toString(), name.getText().toString().matches(who + "--\\{.+\\}"));
		assertEquals(says, comment.getText().toString());
		assertEquals(Typeface.createFromAsset(comments.getAssets(), "fonts/Precious.TTF"), name.getTypeface());
		assertEquals(Typeface.createFromAsset(comments.getAssets(), "fonts/font1.ttf"), comment.getTypeface());
	}

	@Test
	public void commentTheServerRefusesStaysInTheForm() {
		String submit = AppUtils.COMMENTS_REVIEWS_SUBMIT;
		// Submitting to missing.php fails. The finally restores the shared URL for later tests.
		AppUtils.COMMENTS_REVIEWS_SUBMIT = submit.replace("comment_submit.php", "missing.php");
		try {
			Commetn_Review_Enter form = open(Commetn_Review_Enter.class, null);
			((EditText) form.findViewById(R.id.etName)).setText("Fan");
			((EditText) form.findViewById(R.id.etComment)).setText("Great");
			click(form, R.id.btnSubmit);
			idleUntil(() -> toast() != null);
			assertEquals("Comment/Review could not be submitted. Please try again.", toast());
			assertFalse(form.isFinishing());
			// The refused form keeps what was typed and must leave no dialog showing.
			assertEquals("Great", text(form, R.id.etComment));
			assertDialogsDismissed();
		} finally {
			AppUtils.COMMENTS_REVIEWS_SUBMIT = submit;
		}
	}

	@Test
	public void commentFormCountsRefusesBlanksAndGoesBack() {
		Commetn_Review_Enter form = open(Commetn_Review_Enter.class, null);
		EditText name = form.findViewById(R.id.etName);
		EditText comment = form.findViewById(R.id.etComment);
		name.setText("Fan");
		// The counters show characters left: "Fan" uses 3 of 20 and shows 17/20; a 20-character
		// name shows the limit warning instead; 40 comment characters of 150 show 110/150.
		assertEquals("17/20", text(form, R.id.tvnameCount));
		name.setText("x".repeat(20));
		assertEquals("Max 20 Charaters only.", text(form, R.id.tvnameCount));
		comment.setText("x".repeat(40));
		assertEquals("110/150", text(form, R.id.tvCRCount));

		// A name of spaces counts as blank. Both fields get errors, and even after idling nothing
		// is started and the form stays open.
		name.setText("   ");
		comment.setText("");
		click(form, R.id.btnSubmit);
		assertEquals("Please enter name", name.getError().toString());
		assertEquals("Please Review/Comment", comment.getError().toString());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(nextStarted(form));
		assertFalse(form.isFinishing());

		// Cancel and back each finish the form and open the comment list.
		for (int button : new int[] {R.id.btnCancle, R.id.btnBack}) {
			form = open(Commetn_Review_Enter.class, null);
			click(form, button);
			assertTrue(form.isFinishing());
			assertOpens(CommentReview.class, nextStarted(form));
		}
	}

	@Test
	public void otherAppsListDescribeAndInstall() {
		DashBoard board = board();
		// Tile 8 and the settings panel's notifications button both open OtherApp.
		Intent fromTile = tile(board, 8);
		click(board, R.id.btnSettings);
		click(board, R.id.btnNotifications);
		assertOpens(OtherApp.class, nextStarted(board));
		OtherApp apps = start(OtherApp.class, fromTile, R.id.lvVideos);
		ListView list = apps.findViewById(R.id.lvVideos);
		assertEquals(20, rows(list));
		View footer = list.getAdapter().getView(20, null, list);
		// After scrolling down to row 15, loading more must keep the same first visible row, so a
		// new page does not jump back to the top.
		list.setSelection(15);
		shadowOf(Looper.getMainLooper()).idle();
		int place = list.getFirstVisiblePosition();
		assertTrue(place > 0);
		more(footer, list, 22);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(place, list.getFirstVisiblePosition());
		footer.performClick();
		idleUntil(() -> "No more apps.".equals(toast()));

		tap(list, 21);
		// Position 21 is the 22nd app. Its install button sends a view intent for that app's store
		// page.
		OtherAppDescription about = open(OtherAppDescription.class, nextStarted(apps));
		assertEquals("Movie app number 22", text(about, R.id.textView1));
		click(about, R.id.btnInstall);
		assertViews("https://play.google.com/store/apps/details?id=com.example.cinema22", nextStarted(about));
	}

	@Test
	public void otherAppsWithoutNetworkSaysSo() {
		// Without an active network the screen toasts and never sets an adapter on the list.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		OtherApp apps = open(OtherApp.class, null);
		assertEquals("Please check your internet connection.", toast());
		assertNull(((ListView) apps.findViewById(R.id.lvVideos)).getAdapter());
	}

	@Test
	public void updateAppShowsNewestVersionAndStorePage() {
		DashBoard board = board();
		click(board, R.id.btnSettings);
		click(board, R.id.btnUpdateApp);
		// Update hides the settings panel before opening the update screen.
		assertEquals(View.GONE, board.findViewById(R.id.llSetting).getVisibility());
		SoftwareUpdate update = open(SoftwareUpdate.class, nextStarted(board));
		// The update screen's title fills in only after loading, so the test waits for "Version
		// 2.0".
		idleUntil(() -> "Version 2.0".equals(text(update, R.id.tvSUTitle)));
		assertEquals("New wallpapers and songs.", text(update, R.id.tvSUDescription));
		click(update, R.id.btnSoftwareUpdate);
		assertViews(AppUtils.MARKET_URL, nextStarted(update));
		click(update, R.id.btnSUClose);
		assertTrue(update.isFinishing());
	}

	@Test
	public void contactAdminAndAdviceOpenAMail() {
		DashBoard board = board();
		String[] subjects = {"Add purpose here", "Add issue/advice here"};
		int[] buttons = {R.id.btnContactAdmin, R.id.btnAdviceIssApp};
		for (int i = 0; i < 2; i++) {
			click(board, R.id.btnSettings);
			click(board, buttons[i]);
			assertEquals(View.GONE, board.findViewById(R.id.llSetting).getVisibility());
			Intent mail = nextStarted(board);
			assertEquals(Intent.ACTION_SENDTO, mail.getAction());
			// Each button sends a mailto intent to the same address with its own subject.
			assertEquals("mailto:appvendor@mail.example", mail.getDataString());
			assertEquals(subjects[i], mail.getStringExtra(Intent.EXTRA_SUBJECT));
		}
	}

	@Test
	public void withoutMailAppTheSendMailFormReachesTheBackEnd() throws Exception {
		DashBoard board = board();
		// checkActivities(true) makes starting an activity that nothing resolves fail. With no
		// mail app, both buttons fall back to starting SendMail for a result with request code 11.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		click(board, R.id.btnAdviceIssApp);
		assertEquals(11, shadowOf(board).getNextStartedActivityForResult().requestCode);
		click(board, R.id.btnContactAdmin);
		IntentForResult asked = shadowOf(board).getNextStartedActivityForResult();
		assertEquals(11, asked.requestCode);
		assertOpens(SendMail.class, asked.intent);

		SendMail form = open(SendMail.class, asked.intent);
		int[] fields = {R.id.etName, R.id.etMailID, R.id.etComment};
		String[] errors = {"Please enter name", "Please enter e-mail address", "Please enter message"};
		// An empty submit puts an error on all three fields and keeps the form open.
		click(form, R.id.btnSubmit);
		for (int i = 0; i < 3; i++) {
			assertEquals(errors[i], ((EditText) form.findViewById(fields[i])).getError().toString());
		}
		assertFalse(form.isFinishing());

		// A unique message lets the back-end check match this run's mail.
		String words = "Screens test mail " + System.nanoTime();
		String[] filled = {"Tester", "tester@mail.example", words};
		for (int i = 0; i < 3; i++) {
			((EditText) form.findViewById(fields[i])).setText(filled[i]);
		}
		click(form, R.id.btnSubmit);
		idleUntil(form::isFinishing);
		// After the back end accepts the mail, the form finishes with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertTrue(backEnd(AppUtils.SEND_MAIL).contains("\"message\":\"" + words + "\""));
	}

	@Test
	public void deleteCacheEmptiesLazyListAndCacheDir() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DashBoard board = board();
		File lonely = new File(board.getCacheDir(), "alone.tmp");
		// First pass: the LazyList folder is absent and only a cache file exists. The delete must
		// still empty the cache directory and report success.
		assertTrue(lonely.createNewFile() && !new File(Environment.getExternalStorageDirectory(), "LazyList").exists());
		click(board, R.id.btnDeleteCache);
		assertFalse(lonely.exists());
		assertEquals("Cache data is removed successfully from SD.", toast());
		// Reset, so the next toast check cannot pass on the first toast.
		ShadowToast.reset();

		// Second pass: an image under LazyList on external storage and a cache file must both be
		// removed.
		File image = new File(Environment.getExternalStorageDirectory(), "LazyList/12345");
		File cached = new File(board.getCacheDir(), "page.tmp");
		image.getParentFile().mkdirs();
		assertTrue(image.createNewFile() && cached.createNewFile());
		click(board, R.id.btnDeleteCache);
		assertFalse(image.exists() || cached.exists());
		assertEquals("Cache data is removed successfully from SD.", toast());
	}

	@Test
	public void shareAppOffersTheAppLink() {
		// Tile 7 starts a chooser wrapping a plain-text send of SHARE_APP_LINK.
		Intent chooser = tile(board(), 7);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		assertEquals(AppUtils.SHARE_APP_LINK, share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
