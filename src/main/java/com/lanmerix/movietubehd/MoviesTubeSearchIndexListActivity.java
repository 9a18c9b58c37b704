/*
 * Reuses InAppWebView unchanged and, once its onCreate has run, replaces the action bar title with
 * the CATEGORY extra, which the caller sets to the search title.
 */
package com.lanmerix.movietubehd;

import android.os.Bundle;

import com.cyvania.views.InAppWebView;

/**
 * Shows a trailer search, the intent's data URL, in the in-app web view, titled with the
 * "CATEGORY" extra.
 */
public class MoviesTubeSearchIndexListActivity extends InAppWebView {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getSupportActionBar().setTitle(getIntent().getStringExtra("CATEGORY"));
	}
}
