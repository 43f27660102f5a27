/*
 * Gathers app-wide constants: time spans in milliseconds, preference keys, file paths, web
 * addresses, share text, per-category ignore keys and request/result codes for opening screens.
 * Several path fields call UIUtils.getContext() while the class initializes. The first use of any
 * non-constant member therefore needs that context to be ready already, or initialization fails.
 */
package com.lorrodex.gif.conf;

import android.os.Environment;

import com.lorrodex.gif.utils.UIUtils;

public class Constants {

    /**
     * One minute is 60 * 1000 = 60,000 ms; the TIME_MIN values below follow minutes * 60 * 1000,
     * for example 30 * 60 * 1000 = 1,800,000 ms.
     */
    public static final long TIME_MIN = 60 * 1000;

    public static final int DEBUGLEVEL = 7;

    /**
     * 5分钟
     */
    public static final long TIME_MIN5 = 5 * 60 * 1000;
    /**
     * 10分钟
     */
    public static final long TIME_MIN10 = 10 * 60 * 1000;
    /**
     * 15分钟
     */
    public static final long TIME_MIN15 = 15 * 60 * 1000;

    /**
     * 20分钟
     */
    public static final long TIME_MIN20 = 20 * 60 * 1000;
    /**
     * 25分钟
     */
    public static final long TIME_MIN25 = 25 * 60 * 1000;
    /**
     * 30分钟
     */
    public static final long TIME_MIN30 = 30 * 60 * 1000;


    /**
     * One hour is 60 * 60 * 1000 = 3,600,000 ms.
     */
    public static final long CACHE_TIME = 60 * 60 * 1000;
    public static final String CACHE_JSON = "cache_json";
    public static final String ISFIRST = "isfirst";
    /**
     * Both paths sit under the app's internal files directory, are resolved once when the class
     * loads, and end with a slash so a file name can be appended directly.
     */
    public static final String MOBILE_CACHE = UIUtils.getContext().getFilesDir().getAbsolutePath() + "/soogif/";
    public static final String MOBILE_IGNORE = UIUtils.getContext().getFilesDir().getAbsolutePath() + "/gif_ignore/";
    public static final String FEED_URL = "http://form.mikecrm.com/5BEgwQ";
    public static final String USERCHANGED = "userchanged";
    /**
     * Unlike the internal paths above, these external cache paths have no trailing slash, so a
     * separator is needed before any file name.
     */
    public static final String SDCARD_CACHE = UIUtils.getContext().getExternalCacheDir() + "/gif_cache";
    /**
     * Downloads go to shared external storage rather than the app's own directories.
     */
    public static final String SDCARD_DOWNLOAD = Environment.getExternalStorageDirectory().getAbsolutePath() + "/soogif";
    public static final String SDCARD_USERHEAD = UIUtils.getContext().getExternalCacheDir() + "/gif_head";
    public static final String TITLE_IMAGE = "title_img";
    public static final String TITLE_COLOR = "title_color";
    public static final String NEED_REFRESH = "need_refresh";
    public static final String TITLE_TEXT = "title_text";
    public static final String IS_LOGINED = "is_logined?";
    public static final String NEWS_LAST_TIME ="news_last_time";
    public static final String FULI_LAST_TIME = "fuli_last_time";
    public static final String LAST_CHANNEL = "last_channel";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_HEADURL = "userhead_url";
    public static final String USER_NICKNAME = "user_nickname";
    public static final String USER_AGE = "user_age";
    /**
     * An image id is appended directly after imageId= to build the share link.
     */
    public static final String SHAREWEBSITE = "http://203.0.113.10:4000/share?imageId=";
    public static final String SHARE_CONTENT = "(来自@ soogif:动图阅读神器，老司机的必备干粮)";
    /**
     * One preference key for each content category the user can hide.
     */
    public static final String IGNORE_DONGMANG = "ignore_dongmang";
    public static final String IGNORE_GAME = "ignore_game";
    public static final String IGNORE_LIEQI = "ignore_lieqi";
    public static final String IGNORE_NEWS = "ignore_news";
    public static final String IGNORE_GAOXIAO = "ignore_gaoxiao";
    public static final String IGNORE_PET = "ignore_pet";
    public static final String IGNORE_SPORT = "ignore_sport";
    public static final String IGNORE_REMEN = "ignore_remen";
    public static final String IGNORE_MEINV = "ignore_meinv";
    /**
     * Request codes 110 to 113 are passed when opening login, so the result can be sent back to
     * the screen that asked for it.
     */
    public static final int LOGIN2TALK = 110;
    public static final int LOGIN2FULI = 111;
    public static final int LOGIN2CENTER = 112;
    public static final int LOGIN2MAIN = 113;
    /**
     * Result code 250 comes back from channel selection.
     */
    public static final int CHANNEL_RESULT = 250;
    public static final String LOGIN ="login" ;
    public static final String URL_TIME ="urltime" ;
    /**
     * These three keys are not final, so any code can reassign them at runtime, unlike the rest.
     */
    public static String TODAY_TASK_DONE="todaytaskdone";
    public static String DOWNLOAD_ID="download_id";
    public static String SCREEN_WIDTH="screen_width";
}
