package com.sollalia.kochadaiyaan;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.sollalia.kochadaiyaan.app.AppUtils;

import java.util.StringTokenizer;

public class GCMIntentService extends GCMBaseIntentService {

    @SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
    
    static SharedPreferences app_preferences = null;

    public GCMIntentService() {
        super(CommonUtilities.SENDER_ID);
    }

    /**
     * Method called on device registered
     **/
    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.i(TAG, "Device registered: regId = " + registrationId);
        CommonUtilities.displayMessage(context, "Your device registred with GCM");
        Log.d("NAME", DashBoard.name);
        // Sends the new registration id to the app server together with the user fields held in
        // DashBoard and CommonUtilities.IMEI.
        ServerUtilities.register(context, DashBoard.name, DashBoard.email, registrationId, CommonUtilities.IMEI);
    }

    /**
     * Method called on device un registred
     * */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.i(TAG, "Device unregistered");
        CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
        ServerUtilities.unregister(context, registrationId);
    }

    /**
     * Method called on Receiving a new message
     * */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.i(TAG, "Received message");
        
        // The payload comes from the "price" extra. It is shown as is and then parsed in
        // generateNotification.
        String message = intent.getExtras().getString("price");

        CommonUtilities.displayMessage(context, message);
        // notifies user
        generateNotification(context, message);
        
        
    }

    /**
     * Method called on receiving a deleted message
     * */
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.i(TAG, "Received deleted messages notification");
        String message = getString(R.string.gcm_deleted, total);
        CommonUtilities.displayMessage(context, message);
        // notifies user
        generateNotification(context, message);
    }

    /**
     * Method called on Error
     * */
    @Override
    public void onError(Context context, String errorId) {
        Log.i(TAG, "Received error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        // log message
        Log.i(TAG, "Received recoverable error: " + errorId);
        CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,
                errorId));
        // Defers to the base class, whose result decides whether registration is retried.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    private static void generateNotification(Context context, String message) {
    // A message without a payload produces no notification.
    if (message == null) {
      return;
    }
    String notif_fields[] = new String[5];
    StringTokenizer tokens = new StringTokenizer(message, "|");
    int y = 0;
    // Splits the payload on "|" into at most five fields; tokens past the fifth are dropped and
    // missing ones stay null. For "com.sollalia.kochadaiyaan|M|New songs", the fields are the package,
    // the screen code and the notification text.
    while (tokens.hasMoreElements() && y < notif_fields.length) {
      notif_fields[y] = tokens.nextElement().toString();
      y++;
    }
    // An absent screen code becomes empty so the comparisons below fall through to the dashboard.
    if (notif_fields[1] == null) {
      notif_fields[1] = "";
    }

    String notif_message = notif_fields[2];
    // A notification is shown only when the first field names this app's package,
    // case-insensitively. Any other payload is dropped silently.
    if (context.getPackageName()
				.equalsIgnoreCase(notif_fields[0])) {

		int icon = R.drawable.notify;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, notif_message, when);
		String title = context.getString(R.string.app_name);
		Intent notificationIntent = null;
		// The second field picks the screen, case-insensitively. T, D, M, A and P also pass the list
		// URL that the target screen reads from its "ServiceUrl" extra, and W the page that Wiki
		// reads from its "url" extra.
		if (notif_fields[1].equalsIgnoreCase("T")) {
			notificationIntent = new Intent(context, Videos.class);
			notificationIntent.putExtra("ServiceUrl",
					AppUtils.TRAILERS_PROMO_VIDEO_SONGS);

		} else if (notif_fields[1].equalsIgnoreCase("D")) {
			notificationIntent = new Intent(context, Videos.class);
			notificationIntent.putExtra("ServiceUrl", AppUtils.VIDEOs_DOWNLOAD);

		} else if (notif_fields[1].equalsIgnoreCase("M")) {
			notificationIntent = new Intent(context, MP3SongsIndex.class);
			notificationIntent.putExtra("ServiceUrl", AppUtils.MP3_SONGS);

		} else if (notif_fields[1].equalsIgnoreCase("P")) {
			notificationIntent = new Intent(context, PhotosDetails.class);
			notificationIntent.putExtra("ServiceUrl", AppUtils.MOVIE_WALLPAPERS);

		} else if (notif_fields[1].equalsIgnoreCase("W")) {

			notificationIntent = new Intent(context, Wiki.class);
			notificationIntent.putExtra("url", AppUtils.MOVIE_WIKI);

		} else if (notif_fields[1].equalsIgnoreCase("C")) {
			notificationIntent = new Intent(context, CommentReview.class);
		} else if (notif_fields[1].equalsIgnoreCase("A")) {
			notificationIntent = new Intent(context, Videos.class);
			notificationIntent.putExtra("ServiceUrl", AppUtils.AUDIO_FUNCTION);
		} else if (notif_fields[1].equalsIgnoreCase("U")) { 
			notificationIntent = new Intent(context, SoftwareUpdate.class);
		} else if (notif_fields[1].equalsIgnoreCase("O")) { 
			notificationIntent = new Intent(context, OtherApp.class);
		} else {
			notificationIntent = new Intent(context, DashBoard.class);
		}

		// With these flags an existing copy of the target activity is reused instead of stacking a
		// new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Every notification maps to the same PendingIntent slot; FLAG_UPDATE_CURRENT puts this
		// message's extras into it, so the tap opens the list of this code, not of an earlier one.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(context, title, notif_message, intent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		// Whether to play the default sound is read from the preference under AppUtils.FG_NOTIFY.
		// It is off when unset.
		app_preferences = context.getSharedPreferences("", MODE_PRIVATE);

		boolean isApp = app_preferences.getBoolean(AppUtils.FG_NOTIFY, false);
		if (isApp) {
			notification.defaults |= Notification.DEFAULT_SOUND;
		}
		// Id 0 makes each new notification replace the previous one instead of adding another.
		notificationManager.notify(0, notification);
    } 
    



    }
}
