package com.cyvania.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.actionbarsherlock.app.SherlockFragment;
import com.cyvania.cacheUtils.interfaces.CacheResponseListner;
import com.cyvania.views.BaseActivity;
import com.flurry.android.FlurryAgent;

/**
 * Base for fragments that take cache or network callbacks. The callbacks return true to tell a
 * subclass to stop, because the view or host is gone.
 */
public class BaseSherlockFragment extends SherlockFragment implements CacheResponseListner {

	public Handler mHandler;

	@Override
	public void startActivity(Intent intent) {
		getActivity().startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the host is a BaseActivity and shares its handler, so posted work runs on the
		// activity's handler.
		mHandler = ((BaseActivity) getActivity()).mHandler;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Taken again for a view created anew without onCreate, e.g. after a detach and attach.
		mHandler = ((BaseActivity) getActivity()).mHandler;
	}

	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.logEvent(getClass().getSimpleName() + "_displayed");
	}

	/**
	 * Show's the loading dialog
	 */
	public void showLoadingDialog() {
		// mHandler is null from onDestroyView until a view is created again, so no dialog is shown
		// while the view is gone.
		if ((mHandler != null) && getActivity() != null && isAdded()) {
			((BaseActivity) getActivity()).showLoadingDialog("");
		}
	}

	/**
	 * Dismiss's the loading dialog
	 */
	public void dismissLoadingDialog() {
		if ((mHandler != null) && getActivity() != null && isAdded()) {
			((BaseActivity) getActivity()).dismissLoadingDialog();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared so that callbacks arriving after the view is destroyed make onCacheResponse and
		// onFailuire return true.
		mHandler = null;
	}

	/**
	 * Returns true when the fragment is no longer able to handle the response.
	 */
	@Override
	public boolean onCacheResponse(String url, String response) {
		// returning to stop execution of following code
		if ((mHandler == null) || (getActivity() == null) || !isAdded()) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onFailuire(String url) {
		// returning to stop execution of following code
		if ((mHandler == null) || (getActivity() == null) || !isAdded()) {
			return true;
		}
		return false;
	}

}
