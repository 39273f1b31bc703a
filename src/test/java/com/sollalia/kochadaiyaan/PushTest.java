/*
 * Feeds GCMIntentService the intents the push service sends, RECEIVE for messages and REGISTRATION
 * for registration results, and checks what follows: notifications, entries at the back end,
 * display broadcasts and retries. deliver runs the intent service synchronously, so each assertion
 * right after it sees the finished work. Message payloads join package, screen code and text with
 * "|", and only the notification under id 0 is inspected.
 */
package com.sollalia.kochadaiyaan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.gcm.GCMRegistrar;
import com.sollalia.kochadaiyaan.app.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

/**
 * GCMIntentService as the push stand-in hands it the push service's intents.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Actions of the intents the push service delivers for messages and for registration results.
	 */
	private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	private static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	private void deliver(Intent intent) {
		Robolectric.buildIntentService(GCMIntentService.class, intent).create().handleIntent();
	}

	/**
	 * Puts the payload in the "price" extra, delivers it and returns the notification stored under
	 * id 0, or null when none was posted.
	 */
	private Notification message(String price) {
		deliver(new Intent(RECEIVE).putExtra("price", price));
		return shadowOf(manager).getNotification(0);
	}

	/**
	 * Counts every display broadcast recorded so far in the application, not only those from the
	 * latest delivery.
	 */
	private int displayed() {
		int count = 0;
		for (Intent intent : shadowOf(app).getBroadcastIntents()) {
			if (CommonUtilities.DISPLAY_MESSAGE_ACTION.equals(intent.getAction())) {
				count++;
			}
		}
		return count;
	}

	@Test
	public void messageOpensTheScreenOfItsCode() {
		// Each row holds a message code, the screen its notification must open, and the extra name
		// and value that screen must receive, or nulls when no extra is checked.
		Object[][] codes = {
				{ "T", Videos.class, "ServiceUrl", AppUtils.TRAILERS_PROMO_VIDEO_SONGS },
				{ "a", Videos.class, "ServiceUrl", AppUtils.AUDIO_FUNCTION },
				{ "D", Videos.class, "ServiceUrl", AppUtils.VIDEOs_DOWNLOAD },
				{ "M", MP3SongsIndex.class, "ServiceUrl", AppUtils.MP3_SONGS },
				{ "P", PhotosDetails.class, "ServiceUrl", AppUtils.MOVIE_WALLPAPERS },
				{ "W", Wiki.class, "url", AppUtils.MOVIE_WIKI },
				{ "C", CommentReview.class, null, null },
				{ "U", SoftwareUpdate.class, null, null },
				{ "O", OtherApp.class, null, null },
				{ "Z", DashBoard.class, null, null } };
		for (Object[] code : codes) {
			// For code "T" the payload is the package name, "T" and "Now on T". The title must be
			// the app name and the text the payload's third part.
			Notification notification = message(app.getPackageName() + "|" + code[0] + "|Now on " + code[0]);
			assertEquals("Kochadaiyaan", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals("Now on " + code[0], notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
			assertEquals(((Class<?>) code[1]).getName(), opened.getComponent().getClassName());
			if (code[2] != null) {
				assertEquals(code[3], opened.getStringExtra((String) code[2]));
			}
		}
		// The wallpapers and wiki screens open from their notifications with the URL they read.
		Intent wiki = shadowOf(message(app.getPackageName() + "|W|Wiki").contentIntent).getSavedIntent();
		WebView page = Robolectric.buildActivity(Wiki.class, wiki).setup().get().findViewById(R.id.webView1);
		assertEquals(AppUtils.MOVIE_WIKI, shadowOf(page).getLastLoadedUrl());
		Intent photos = shadowOf(message(app.getPackageName() + "|P|Photos").contentIntent).getSavedIntent();
		Robolectric.buildActivity(PhotosDetails.class, photos).setup();
	}

	@Test
	public void messageForAnotherAppOrWithoutPayloadShowsNothing() {
		// A payload naming another package posts nothing, and neither does a RECEIVE intent
		// without a "price" extra.
		assertNull(message("com.example.other|T|Hello"));
		deliver(new Intent(RECEIVE).putExtra("from", "push service"));
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
	}

	@Test
	public void soundPlaysOnlyWhenTheNotifyPreferenceIsOn() {
		String payload = app.getPackageName() + "|T|New trailer";
		// While FG_NOTIFY is unset the sound bit is clear. Once the preference is true, the same
		// payload sets DEFAULT_SOUND.
		assertEquals(0, message(payload).defaults & Notification.DEFAULT_SOUND);
		app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean(AppUtils.FG_NOTIFY, true).commit();
		assertEquals(Notification.DEFAULT_SOUND, message(payload).defaults & Notification.DEFAULT_SOUND);
	}

	@Test
	public void registrationReachesTheBackEndAndUnregistrationDropsIt() throws Exception {
		// A random id lets the back-end check find this registration and not an older one.
		String regId = "test-" + UUID.randomUUID();
		CommonUtilities.IMEI = "device-" + regId;
		deliver(new Intent(REGISTRATION).putExtra("registration_id", regId));

		String held = AppHost.backEnd(AppUtils.SERVER_URL);
		assertTrue(held.contains("\"regId\":\"" + regId + "\""));
		assertTrue(held.contains("\"imei\":\"device-" + regId + "\""));
		assertTrue(held.contains("\"name\":\"" + DashBoard.name + "\""));
		assertTrue(held.contains("\"email\":\"" + DashBoard.email + "\""));
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));

		// An "unregistered" extra must remove the id from the back end and clear the registered
		// flag.
		deliver(new Intent(REGISTRATION).putExtra("unregistered", app.getPackageName()));
		assertFalse(AppHost.backEnd(AppUtils.SERVER_URL).contains(regId));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	@Test
	public void registrationTheBackEndMissedIsSentOnTheNextLaunch() throws Exception {
		String regId = "retry-" + UUID.randomUUID();
		String serverUrl = AppUtils.SERVER_URL;
		// With the URL pointing at missing.php the registration post fails. The finally restores
		// the shared static URL so later code reaches the real one.
		AppUtils.SERVER_URL = serverUrl.replace("register.php", "missing.php");
		try {
			deliver(new Intent(REGISTRATION).putExtra("registration_id", regId));
		} finally {
			AppUtils.SERVER_URL = serverUrl;
		}
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));

		// With the first-time flag set, launching the dashboard must send the stored registration
		// id again, and this time it reaches the server.
		app.getSharedPreferences("", Context.MODE_PRIVATE).edit().putBoolean(AppUtils.FIRST_TIME, true).commit();
		Robolectric.buildActivity(DashBoard.class).setup();
		AppHost.idleUntil(() -> GCMRegistrar.isRegisteredOnServer(app));
		assertTrue(AppHost.backEnd(AppUtils.SERVER_URL).contains("\"regId\":\"" + regId + "\""));
	}

	@Test
	public void deletedMessagesAreCountedAndErrorsAreToldAndRetried() {
		deliver(new Intent(RECEIVE).putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		Notification notification = shadowOf(manager).getNotification(0);
		assertEquals("Server deleted 3 pending messages!", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Counts are compared with this baseline rather than with zero, so display broadcasts
		// recorded earlier do not matter.
		int before = displayed();
		// ACCOUNT_MISSING must be told once and not retried. SERVICE_NOT_AVAILABLE must be told
		// and also start a retry carrying a registration_id extra.
		deliver(new Intent(REGISTRATION).putExtra("error", "ACCOUNT_MISSING"));
		assertEquals(before + 1, displayed());
		assertNull(shadowOf(app).getNextStartedService());

		deliver(new Intent(REGISTRATION).putExtra("error", "SERVICE_NOT_AVAILABLE"));
		assertEquals(before + 2, displayed());
		assertTrue(shadowOf(app).getNextStartedService().hasExtra("registration_id"));
	}
}
