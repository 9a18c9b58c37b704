/*
 * Reads package facts through a held Context: the package name, version code, APP_STORE metadata
 * and debug flag. It builds update-check and download URLs from the package name. Static helpers
 * format durations and build YouTube feed URLs from AppConstants templates.
 */
package com.cyvania.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

public class Utils {
	
	public Context mContext;
	 public Utils(Context context) {
	        this.mContext = context;
	    }

	public String getPackageName(){
		return mContext.getPackageName();
	}
	/**
	 * Returns 0 when the package lookup fails or mContext is null, because both exceptions are
	 * swallowed.
	 */
	@SuppressWarnings("deprecation")
	public int getVersioncode(){
		int versionCode = 0;
		try {
			PackageInfo pinfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
			 versionCode = pinfo.versionCode;
		} catch (NameNotFoundException | NullPointerException e) {}
		return versionCode;
	}
	
	/**
	 * Gives null only if reading the package name throws, for example with a null mContext.
	 */
	public String CheckForUpdateURL(){
		String url = null;
		try {
			url = "https://updates.example/checkforupdate.php?pkg="+getPackageName();
		} catch (Exception e) {
		}
		return url;
	}
	public String DownlaodURL(){
		String url = null;
		try {
			url = "https://updates.example/download.php?pkg="+getPackageName();
		} catch (Exception e) {
		}
		return url;
	}
	/**
	 * Starts as true. If the metaData bundle is missing, the NullPointerException is caught and
	 * the result stays true. If the bundle exists but lacks APP_STORE, getBoolean returns false
	 * and so does this method.
	 */
	public boolean isAppStore(){
		boolean result = true;
		try {
		
		ApplicationInfo ai = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
	    Boolean app_Store= ai.metaData.getBoolean("APP_STORE");
	    if (!app_Store) result = false; 
		} catch (NameNotFoundException| NullPointerException e) {}
		
		return result;
	}
	
	/**
	 * Tests FLAG_DEBUGGABLE on baseContext's package through appContext's package manager; an
	 * unknown package gives false.
	 */
	public static boolean isDebugMode(Context appContext,Context baseContext){
		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(baseContext.getPackageName(), 0);
			return (pi.applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) !=0;
		} catch (NameNotFoundException e) {
		}
	    return false;
	}
	/**
	 * Expects whole seconds as digits; other input throws NumberFormatException. Example: "3725"
	 * gives hor 1, min (3725−3600)/60 = 2 and sec 5, returned as "01:02:05".
	 */
	public static String getDuration(String strseconds) {

	    int seconds = Integer.parseInt(strseconds);
	    int hor = ((seconds / 60) / 60);
	    int min = ((seconds - (hor * 3600)) / 60);
	    int sec = seconds - ((hor * 3600) + (min * 60));
	    return String.format("%02d:%02d:%02d", hor, min, sec);
	}
	
	public static String getRelatedVideosUrl(String videoid){
		return String.format(AppConstants.YOUTUBE_RELATED_VIDEOS_FEED_BASE_URL, videoid);
	}
	
	public static String getUserVideosUrl(String author){

        return String.format(AppConstants.YOUTUBE_USER_VIDEOS_FEED_BASE_URL, author);
	}

    /**
     * Expects authorUrl without a trailing slash, since the suffix supplies its own.
     */
    public static String getCompleteAuthorUrl(String authorUrl){

        return authorUrl + "/uploads?v=2";
    }

}
