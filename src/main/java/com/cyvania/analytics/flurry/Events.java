/*
 * Names for analytics events raised by playback, search, ads, navigation and list scrolling. The
 * string values, not the constant names, are what gets reported. Changing a value therefore starts
 * a separate event series, while renaming a constant changes nothing that is recorded.
 */
package com.cyvania.analytics.flurry;

public class Events {


	/**
	 * Every value is lowercase snake_case, so new entries in that form sort and group with the
	 * existing ones.
	 */
	public static final String PLAY_BUTTON_CLICKED = "play_button_clicked";
	public static final String LOW_BANDWIDTH_CLICKED = "low_bandwidth_clicked";
	public static final String HTML5_VIDEO_PLAYED_FULL_SCREEN  = "html5_video_played_full_screen";
	public static final String WATCH_ONLINE_OPTION_CLICKED  = "watch_online_option_clicked";
	public static final String COUNTRY_SELECTED  = "country_selected";
    public static final String SEARCH_OPTION_SELECTED  = "search_option_selected";
	public static final String TIME_OPTION_SELECTED  = "time_option_selected";
    public static final String CONFIRM_EXIT_YES_PRESSED  = "confirm_exit_yes_pressed";
    public static final String CONFIRM_EXIT_NO_PRESSED  = "confirm_exit_no_pressed";
    public static final String BANNER_AD_CLICKED  = "banner_ad_clicked";
    /**
     * The constant name and its reported string differ, so look this event up in analytics by the
     * string.
     */
    public static final String ACTIONBAR_SEARCH_ICON_CLICKED  = "moviestubehd_search_icon_clicked";
    public static final String MOVIESTUBEHD_INDEX_ITEM_SELECTED  = "moviestubehd_index_item_selected";
    public static final String MOVIESTUBEHD_NUMBER_INDEX_ITEM_SELECTED  = "moviestubehd_number_index_item_selected";
    public static final String THUMB_IMMAGE_CLICKED  = "thumb_immage_clicked";
    public static final String RELATED_VIDEOS_CLICKED  = "related_videos_clicked";
    public static final String WEBVIEW_SHARE_CLICKED  = "webview_share_clicked";
    /**
     * These two values let infinite-scroll loads of video lists be counted apart from loads of
     * channel lists.
     */
    public static final String MORE_VIDEOS_LOADED_ON_SCROLL  = "more_videos_loaded_on_scroll";
    public static final String MORE_CHANNELS_LOADED_ON_SCROLL  = "more_channels_loaded_on_scroll";
    public static final String NEW_SEARCH_CREATED  = "new_search_created";
    public static final String NEW_SEARCH_CANCELED  = "new_search_canceled";
    public static final String SEARCH_UPDATED  = "search_updated";
    public static final String SAVED_SEARCH_OPENED  = "saved_search_opened";
    public static final String SLIDING_MENU_ITEM_SELECTED  = "sliding_menu_item_selected";

}
