/*
 * Hosts the main screen: one content fragment in a frame under a sliding menu, chosen from the
 * launching intent and swapped on later menu or list picks. openFragment reads the intent's
 * fragment name and data URL. It stores the URL in a field that fragments read back through
 * getVideoListUrl or getChannelUrl, then hands the new fragment to switchContent. switchContent is
 * the single place that sets the title, records mContent, commits the replace and picks the action
 * bar navigation mode. The time filter dropdown writes a time id to settings and rebuilds the
 * video list, and the current fragment is saved and restored across recreation under the key
 * mContent.
 */
package com.cyvania.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuItem;
import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.cyvania.utils.AppConstants;
import com.cyvania.utils.SettingsUtils;
import com.cyvania.views.fragments.ChannelFeedListFragment;
import com.cyvania.views.fragments.SelectCountryFragment;
import com.cyvania.views.fragments.VideoListFragment;
import com.cyvania.views.interfaces.OnItemSelectedCustomListener;
import com.lanmerix.movietubehd.R;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class HomeActivity extends BaseActivity implements
		ActionBar.OnNavigationListener, OnItemSelectedCustomListener {

	/**
	 * The fragment currently in content_frame, set by openFragment, switchContent and the delayed
	 * menu pick, and saved under the key mContent.
	 */
	private Fragment mContent;
	/**
	 * Dropdown labels in position order; getSelectedItemIndex and onNavigationItemSelected rely on
	 * this order, where position 0 means today and 3 means all time.
	 */
	String[] menuItems = { "Today", "This Week", "This Month", "All Time" };
	private String mTitle;
	private String videoListUrl;
	private String channelUrl;

	/**
	 * Runs when the activity is already on top and receives another intent, such as the related
	 * videos link, so that intent picks the fragment the same way as at creation.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		openFragment(intent);
	}

	private void openFragment(Intent intent) {

		// Stays empty when the intent is null, so the action bar title is cleared.
		String title = "";
		if (intent != null) {
			String fragment_name = intent.getStringExtra(AppConstants.FRAGMENT_NAME);
			// The names compared are simple class names, so a launcher sets FRAGMENT_NAME to e.g.
			// VideoListFragment.class.getSimpleName(); the intent's data string becomes the URL
			// the new fragment reads back.
			if (fragment_name != null
					&& fragment_name.equals(SelectCountryFragment.class
							.getSimpleName())) {
				setVideoListUrl(intent.getDataString());
				mContent = new SelectCountryFragment();
				title = "Select Country";
			}
			if (fragment_name != null
					&& fragment_name.equals(VideoListFragment.class
							.getSimpleName())) {
				setVideoListUrl(intent.getDataString());
				mContent = new VideoListFragment();
				title = SettingsUtils.GetSelectionName(this);
			}

			if (fragment_name != null
					&& fragment_name.equals(ChannelFeedListFragment.class
							.getSimpleName())) {
				setChannelUrl(intent.getDataString());
				mContent = new ChannelFeedListFragment();
				title = SettingsUtils.GetSelectionName(this);
			}

			// With no fragment name or an unknown one, a fragment restored in onCreate is kept;
			// only when nothing is set does the video list become the default, and the title comes
			// from the stored selection name.
			if (mContent == null) {
				mContent = new VideoListFragment();
				title = SettingsUtils.GetSelectionName(this);
			}
		}

		switchContent(mContent, title);
	}

	private void setVideoListUrl(String dataString) {
		this.videoListUrl = dataString;

	}

	private void setChannelUrl(String dataString) {
		this.channelUrl = dataString;

	}

	@Override
	public void onBackPressed() {
		// Back never leaves directly: the dialog's Yes button calls finish, while No only logs the
		// choice and lets the dialog close.
		showConfirmExitDialog();
	}

	protected void showConfirmExitDialog() {
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(this);
		exitDialog.setMessage("Are you sure to exit?");
		exitDialog.setPositiveButton("Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						FlurryAgent.logEvent(Events.CONFIRM_EXIT_YES_PRESSED);
						finish();
					}
				});
		exitDialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						FlurryAgent.logEvent(Events.CONFIRM_EXIT_NO_PRESSED);
					}
				});
		exitDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView and before any fragment is chosen, so the dropdown exists
		// when switchContent sets the navigation mode.
		buildNavigationMenu();

		setContentView(R.layout.content_frame);

		// Restore the fragment that was shown before the activity was recreated
		if (savedInstanceState != null) {
			mContent = getSupportFragmentManager().getFragment(
					savedInstanceState, "mContent");
		}

		// Runs after the restore, so a restored mContent is kept unless the intent names another
		// fragment.
		openFragment(getIntent());

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores a reference to the live fragment under the same key that onCreate reads back.
		getSupportFragmentManager().putFragment(outState, "mContent", mContent);
	}

	private int getSelectedItemIndex() {
		// Maps the stored time id to its dropdown position; an id matching none of the four falls
		// back to 0, Today.
		int selectedIndex = 0;
		String time_id = SettingsUtils.GetTimeID(this);
		if (time_id.equals("today")) {
			selectedIndex = 0;
		} else if (time_id.equals("this_week")) {
			selectedIndex = 1;
		} else if (time_id.equals("this_month")) {
			selectedIndex = 2;
		} else if (time_id.equals("all_time")) {
			selectedIndex = 3;
		}

		return selectedIndex;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Every content swap passes through here. commitAllowingStateLoss lets the replace go through
	 * even when state has already been saved, such as when it is called from the delayed runnable
	 * in OnCustomItemSelected.
	 */
	public void switchContent(final Fragment fragment, String title) {

		getSupportActionBar().setTitle(title);
		mContent = fragment;
		mTitle = title;
		// A fragment already placed in the frame is not replaced by itself, which support-v4 would
		// do by removing it and adding it back with no container.
		if (fragment.getId() != R.id.content_frame) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, fragment).commitAllowingStateLoss();
		}
		getSlidingMenu().showContent();

		// The dropdown shows only when the stored setting allows time filtering, and the country
		// picker always hides it; after the related videos button clears the flag, for example,
		// the list opens in standard mode.
		if (SettingsUtils.isSupportTimeBasedFiltering(this)) {
			getSupportActionBar()
					.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
		} else {
			getSupportActionBar().setNavigationMode(
					ActionBar.NAVIGATION_MODE_STANDARD);
		}

		if (mContent instanceof SelectCountryFragment) {
			getSupportActionBar().setNavigationMode(
					ActionBar.NAVIGATION_MODE_STANDARD);
		}

	}

	private void buildNavigationMenu() {

		// Uses the action bar's themed context so the spinner rows match the bar's theme.
		final Context context = getSupportActionBar().getThemedContext();
		ArrayAdapter<CharSequence> list = new ArrayAdapter<CharSequence>(
				context, com.actionbarsherlock.R.layout.sherlock_spinner_item,
				android.R.id.text1, menuItems);
		list.setDropDownViewResource(com.actionbarsherlock.R.layout.sherlock_spinner_dropdown_item);
		getSupportActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_LIST);
		getSupportActionBar().setListNavigationCallbacks(list, this);
		// Shows the stored time choice; for example, this_month selects position 2.
		getSupportActionBar().setSelectedNavigationItem(getSelectedItemIndex());
	}

	public String getVideoListUrl() {
		return videoListUrl;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The home button opens or closes the sliding menu; any other item is left to
		// BaseActivity.
		case android.R.id.home:
			getSlidingMenu().toggle(true);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	@Override
	public boolean onNavigationItemSelected(int itemPosition, long itemId) {
		// Each position stores its matching time id. A position outside 0 to 3 leaves the stored
		// id as it was, yet the event is still logged and the list is still rebuilt.
		switch (itemPosition) {
		case 0:
			SettingsUtils.SetTimeID(this, "today");
			break;
		case 1:
			SettingsUtils.SetTimeID(this, "this_week");
			break;
		case 2:
			SettingsUtils.SetTimeID(this, "this_month");
			break;
		case 3:
			SettingsUtils.SetTimeID(this, "all_time");
			break;
		default:
			break;
		}

		Map<String, String> propertiesMap = new HashMap<String, String>();
		// Reads the id back from settings, so the logged value is the one actually stored.
		propertiesMap.put(Properties.OPTION_NAME, SettingsUtils.GetTimeID(this));
		FlurryAgent.logEvent(Events.TIME_OPTION_SELECTED, propertiesMap);

		// A new VideoListFragment is created each time so the list reloads under the new time id.
		switchContent(new VideoListFragment(),
				SettingsUtils.GetSelectionName(this));
		return true;

	}

	@Override
	public void OnCustomItemSelected(final String url, final String url_type) {

		// Slides the menu closed with animation, then swaps the content 500 ms later on mHandler;
		// a url_type equal to neither constant changes nothing.
		getSlidingMenu().showContent(true);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (url_type.equals(AppConstants.VIDEOS_URL)) {
					setVideoListUrl(url);
					mContent = new VideoListFragment();
					String title = SettingsUtils.GetSelectionName(HomeActivity.this);
					switchContent(mContent, title);
				}

				else if (url_type.equals(AppConstants.CHANNELS_URL)) {
					setChannelUrl(url);
					mContent = new ChannelFeedListFragment();
					String title = SettingsUtils.GetSelectionName(HomeActivity.this);
					switchContent(mContent, title);
				}
			}
		}, 500);

	}

}
