package com.cyvania.views.interfaces;

/**
 * Receives the location and time pair chosen by the user.
 */
public interface OnItemSelectedCustomListener {
	void OnCustomItemSelected(String location, String time);
}
