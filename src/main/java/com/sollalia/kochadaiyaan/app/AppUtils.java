/*
 * Gathers the app's fixed settings as public static String fields with no methods: service
 * endpoints for content lists, comments, counts, updates and mail, a push registration endpoint, a
 * store link, share text, a save folder and two short key strings. The endpoints span two hosts
 * and several path prefixes, so each URL must be edited on its own rather than by swapping one
 * base.
 */
package com.sollalia.kochadaiyaan.app;

public class AppUtils {

    public static String MOVIE_WIKI = "http://www.film-portal.example/Rajini/Services/aboutmovie.php";
    public static String MOVIE_WALLPAPERS = "http://www.film-portal.example/Rajini/Services/posters.php";
    public static String TRAILERS_PROMO_VIDEO_SONGS = "http://www.film-portal.example/Rajini/Services/videosongs.php";
    public static String AUDIO_FUNCTION = "http://www.film-portal.example/Rajini/Services/audiofunction.php";
    public static String VIDEOs_DOWNLOAD = "http://apps-backend.example/Mahesh/one/Services/videodownload.php";
    public static String MOVIE_POSTERS = "http://apps-backend.example/Mahesh/one/Services/posters.php";
    public static String COMMENTS_REVIEWS = "http://apps-backend.example/Balayya/Legend/Service/comment_details.php";
    public static String COMMENTS_REVIEWS_SUBMIT = "http://apps-backend.example/Balayya/Legend/Service/comment_submit.php";
    public static String APP_VISIT_COUNT = "http://apps-backend.example/Balayya/Legend/Service/getCount.php";
    public static String DASHBOARD_TITLE = "http://apps-backend.example/Balayya/Legend/Service/dynamic.php";
    public static String SOFTWARE_UPDATES = "http://apps-backend.example/Mahesh/one/Services/getSoftwareUpdates.php";
    public static String RECENT_UPLOADS = "http://apps-backend.example/Balayya/Legend/Service/recentuploads.php";
    public static String OTHER_VIDEOS = "http://apps-backend.example/Balayya/Legend/Service/othervideos.php";
    public static String COMEDY = "http://apps-backend.example/Mahesh/one/Services/comedy.php";
    public static String NEWS = "http://apps-backend.example/Mahesh/one/Services/news.php";
    public static String OTHER_APPS = "http://apps-backend.example/Balayya/Legend/Service/otherapps.php";
    public static String MP3_SONGS = "http://apps-backend.example/Mahesh/one/Services/mp3songs.php";
    public static String SEND_MAIL = "http://apps-backend.example/Mahesh/one/Services/sendmail.php";

    // Push Notifications
    public static String SERVER_URL = "http://apps-backend.example/Mahesh/one/Services/GCM/register.php";
    /**
     * The same store address reappears at the end of SHARE_APP_LINK, so a change of package id has
     * to be made in both places.
     */
    public static String MARKET_URL = "https://play.google.com/store/apps/details?id=com.sollalia.kochadaiyaan";

    public static String FAN = "Rajini";
    public static String MOVIE_NAME = "kochadaiyaan";
    /**
     * The leading newline starts this message on its own line if it is appended to other text, and
     * the blank line that follows separates the sentence from the link.
     */
    public static String SHARE_APP_LINK = "\nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id=com.sollalia.kochadaiyaan";

    public static String SHARE_MOVIE_NAME = "Rajinikanth";
    /**
     * Begins with a slash, so it joins onto a directory path that lacks a trailing separator.
     */
    public static String IMAGE_SAVE_FOLDER = "/Kochadaiyaan";
    public static String FG_NOTIFY = "kc_fg_notify";
    public static String FIRST_TIME = "kc_first_time";
}
