package com.cyvania.views.interfaces;

/**
 * Receives a feed URL chosen in a list and its type, "videos_url" or "channels_url".
 */
public interface OnItemSelectedCustomListener {
	void OnCustomItemSelected(String url, String url_type);
}
