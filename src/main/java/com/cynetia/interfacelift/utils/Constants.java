/*
 * Holds the shared constants: integer ids for drawer items and activity types, intent extra keys,
 * service settings, the download folder name and a fixed resolution string.
 */
package com.cynetia.interfacelift.utils;

public class Constants {

    //Navigation drawer items and activity types
    public static final int SETTINGS = 100;
    /**
     * Ids are not unique across groups: DOWNLOAD_WALLPAPER and ABOUT are both 101, and
     * CHECK_FOR_WALLPAPER and RATE are both 102, so one switch cannot use both groups as case
     * labels.
     */
    public static final int DOWNLOAD_WALLPAPER = 101;
    public static final int CHECK_FOR_WALLPAPER = 102;
    public static final int NEW = 0;
    public static final int FAVORITES = 1;
    public static final int DOWNLOADS = 2;
    public static final int COMMENTS = 3;
    public static final int RANDOM = 4;
    public static final int SEARCH = 5;
    public static final int SAVED = 6;
    public static final int TAGS = 7;
    public static final int ABOUT = 101;
    public static final int RATE = 102;

    public static final String WALLPAPER = "wallpaper";

    //Analytics property ID
    public static final String ANALYTICS_KEY = "YOUR_ANALYTICS_ID";
    //Playstore link
    public static final String PLAYSTORE_LINK = "https://play.google.com/store/apps/details?id=com.cynetia.interfacelift";
    //API endpoint
    public static final String BASE_URL = "https://api.ifl.cc/v1";
    //API key
    public static final String API_KEY = "YOUR_API_KEY";

    //Wallpaper properties
    public static final String POSITION = "position";
    /**
     * Extra key under which TagsFragment passes the chosen tag to SearchActivity.
     */
    public static final String TAG = "tag";
    public static final String WALLPAPERS = "wallpapers";

    //Download properties
    public static final String FOLDER_DIR_NAME = "/InterfaceLIFT/";

    //Set custom resolution here
    public static final String CUSTOM_RESOLUTION = "1920x1080";

}
