/*
 * Shared base for the app's screens, built on SlidingFragmentActivity. onCreate copies the
 * application's RequestQueue and ImageLoader into static fields and installs the feeds menu
 * fragment behind the content. Subclasses call it first and set their own content afterwards.
 * onPostCreate then lays a banner over that content unless the ad mode fixed at construction rules
 * it out. showLoadingDialog and dismissLoadingDialog share one field, so at most one dialog is
 * tracked at a time.
 */
package com.cyvania.views;

import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ads.providers.AdsConstants;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.cyvania.BaseApplication;
import com.cyvania.views.fragments.IndexMenuListFragment;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.lanmerix.movietubehd.R;

/**
 * Base of every screen: the feeds menu behind the content, the shared Volley queue and image
 * loader, one loading dialog at a time, and a banner as the ad mode allows.
 */
public class BaseActivity extends SlidingFragmentActivity {

	public static String TAG = "MoviesTubeHD";
	/**
	 * Static, so code without an activity reference can reach them; every onCreate reassigns them
	 * from the application, so all screens share one queue and one loader.
	 */
	public static RequestQueue mRequestQueue;
	public static ImageLoader mImageLoader;

	/**
	 * Bound to the main looper, so runnables posted from any thread run on the UI thread.
	 */
	public Handler mHandler = new Handler(Looper.getMainLooper());
	private final int mAdMode;
	private ProgressDialog mLoadingDialog;
	private AdView mAdView;

	public BaseActivity() {
		// Screens built with the no-argument constructor get a banner in either orientation.
		this(AdsConstants.ADMODE_LANDSCAPE_PORTRAIT);
	}

	public BaseActivity(int adMode) {
		mAdMode = adMode;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manifest's application class must be BaseApplication, otherwise this cast throws
		// ClassCastException.
		BaseApplication application = (BaseApplication) getApplication();
		mRequestQueue = application.mRequestQueue;
		mImageLoader = application.mImageLoader;

		setBehindContentView(R.layout.menu_frame);
		// After recreation the restored menu fragment is kept.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.menu_frame, new IndexMenuListFragment()).commit();
		}
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	/**
	 * Runs after the subclass has set its content, so the banner sits at the bottom over it.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		// Only two cases skip the banner: ADMODE_NONE always, and ADMODE_PORTRAIT_ONLY while the
		// device is in landscape; ADMODE_PORTRAIT_ONLY in portrait and every other mode go on to
		// add it.
		if (mAdMode == AdsConstants.ADMODE_NONE || (mAdMode == AdsConstants.ADMODE_PORTRAIT_ONLY && landscape)) {
			return;
		}
		mAdView = new AdView(this, AdSize.BANNER, AdsConstants.ADMOB_AD_UNIT_ID);
		// addContentView puts the banner into the content FrameLayout above what is already there,
		// so FrameLayout params are needed for the bottom-centre gravity to take effect.
		addContentView(mAdView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		mAdView.loadAd(new AdRequest());
	}

	public void showLoadingDialog(String message) {
		// Dismissing first keeps an earlier dialog from staying on screen once its reference is
		// overwritten.
		dismissLoadingDialog();
		mLoadingDialog = ProgressDialog.show(this, null, message, true);
	}

	public void dismissLoadingDialog() {
		if (mLoadingDialog != null) {
			mLoadingDialog.dismiss();
			mLoadingDialog = null;
		}
	}

	@Override
	protected void onDestroy() {
		// mAdView is null when onPostCreate skipped the banner.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}
}
