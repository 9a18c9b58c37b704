/*
 * Persists the user's country, country code, listing selection, time filter and time-filtering
 * flag in the app's default SharedPreferences. Each value has one setter and one getter that share
 * a key from AppConstants. Every setter writes with commit, which writes synchronously, so a
 * getter called after a setter returns sees the new value. Every getter supplies its own default
 * when the key has never been written, so callers always get a usable value. The defaults differ
 * in kind: some are literals, some are string resources, and one is an empty string.
 */
package com.cyvania.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lanmerix.movietubehd.R;

public class SettingsUtils {
	
	/**
	 * Stored under COUNTRYCODE; GetCountryCode returns "us" until this has been called once.
	 */
	public static void SetCountryCode(Context context,String value){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.COUNTRYCODE, value);
		editor.commit();
        }
	/**
	 * The "us" fallback is independent of GetCountry's default, so the two can disagree if only
	 * one has been set.
	 */
	public static String GetCountryCode(Context context){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		return settings.getString(AppConstants.COUNTRYCODE, "us");
        }
	
	public static void SetCountry(Context context,String value){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.COUNTRY, value);
		editor.commit();
        
	}
	
	public static String GetCountry(Context context){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The default country text comes from the USA string resource, not from a literal.
		return  settings.getString(AppConstants.COUNTRY,context.getString(R.string.USA));
	}
	
	public static void SetSelectionName(Context context,String value){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.SELECTION_NAME, value);
		editor.commit();
		
	}
	public static String GetSelectionName(Context context){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Defaults to the most_viewed string resource. GetSelectionID has no matching default and
		// returns an empty string until it is set.
		return settings.getString(AppConstants.SELECTION_NAME, context.getString(R.string.most_viewed));
	}
	
	public static void SetSelectionID(Context context,String value){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.SELECTION_ID, value);
		editor.commit();
	}
	public static String GetSelectionID(Context context){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Callers must handle the empty default, which means no selection id has been stored yet.
		return settings.getString(AppConstants.SELECTION_ID, "");
	}
	
	public static void SetTimeID(Context context,String value){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(AppConstants.TIME_ID, value);
		editor.commit();
	}
	public static String GetTimeID(Context context){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Returns "today" until SetTimeID stores another value.
		return settings.getString(AppConstants.TIME_ID, "today");
	}
	
	public static void SetSupportTimeBasedFiltering(Context context,boolean value){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(AppConstants.TIME_BASED_FILTERING, value);
		editor.commit();
	}
	
	public static boolean isSupportTimeBasedFiltering(Context context){
		SharedPreferences settings = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Time-based filtering reads as off until SetSupportTimeBasedFiltering stores true.
		return settings.getBoolean(AppConstants.TIME_BASED_FILTERING, false);
	}
	
}
