/*
 * Holds YouTube GData feed base URLs and the preference keys that SettingsUtils reads and writes.
 * It also holds other string keys and the Flurry app key.
 */
package com.cyvania.utils;

public class AppConstants {

    public static final String YOUTUBE_STANDARD_FEED_BASE_URL =
            "https://gdata.youtube.com/feeds/api/standardfeeds/";
    public static final String  YOUTUBE_STANDARD_CHANNELS_FEED_BASE_URL =
            "https://gdata.youtube.com/feeds/api/channelstandardfeeds/";
    public static final String YOUTUBE_BASE_URL = "https://gdata.youtube.com/feeds/api/";
    /**
     * Utils.getRelatedVideosUrl fills %s with a video id.
     */
    public static final String  YOUTUBE_RELATED_VIDEOS_FEED_BASE_URL =
            "https://gdata.youtube.com/feeds/api/videos/%s/related?v=2";
    /**
     * Utils.getUserVideosUrl fills %s with an author name; both templates request API version 2.
     */
    public static final String YOUTUBE_USER_VIDEOS_FEED_BASE_URL =
            "https://gdata.youtube.com/feeds/api/users/%s/uploads?v=2";


    /**
     * SettingsUtils stores each setting under one of these six exact strings, so changing a value
     * strands previously saved data.
     */
    public static final String COUNTRY = "country";
    public static final String COUNTRYCODE = "countrycode";
    public static final String TIME_ID = "time_id";
    public static final String  SELECTION_ID = "selection_id";
    public static final String SELECTION_NAME = "selection_name";
    public static final String  TIME_BASED_FILTERING = "time_based_filtering";
    public static final String  FRAGMENT_NAME = "fragment_name";

    public static final String  CHANNELS_URL = "channels_url";
    public static final String  VIDEOS_URL = "videos_url";


    public static final String FLURRY_APP_KEY = "YOUR_FLURRY_APP_KEY";

}
