/*
 * Shows the sliding-menu list of ten feed choices and a button that opens country selection. A
 * tapped row builds a feed URL from a base constant, the lowercased country code, that row's
 * `DATA_URI` entry and "?v=2". It stores the selection name, ID and time-filter flag in
 * `SettingsUtils` and logs a Flurry event. Inside `HomeActivity` the URL goes to the activity's
 * listener. In any other host, the sliding menu closes and, 500 ms later, `HomeActivity` starts
 * with the URL as intent data and the target fragment's simple name as an extra.
 */
package com.cyvania.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.cyvania.utils.AppConstants;
import com.cyvania.utils.SettingsUtils;
import com.cyvania.views.BaseActivity;
import com.cyvania.views.HomeActivity;
import com.cyvania.views.adaptors.IndexMenuListAdapter;
import com.cyvania.views.interfaces.OnItemSelectedCustomListener;
import com.lanmerix.movietubehd.R;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class IndexMenuListFragment extends BaseSherlockFragment implements View.OnClickListener {
	public RadioButton today, week, month, all_time;

	/**
	 * The list position indexes both `DATA` and `DATA_URI`, so the two arrays must keep the same
	 * length and order.
	 */
	public static final int[] DATA = { R.string.most_popular_artists, R.string.most_subscribed_artists,
			R.string.recently_featured, R.string.top_rated, R.string.top_favorites, R.string.most_viewed,
			R.string.most_popular, R.string.most_recent, R.string.most_discussed, R.string.most_responded };

	public static String[] DATA_URI = { "most_viewed_Musicians", "most_subscribed_Musicians", "recently_featured_Music",
			"top_rated_Music", "top_favorites_Music", "most_viewed_Music", "most_popular_Music", "most_recent_Music",
			"most_discussed_Music", "most_responded_Music" };

	OnItemSelectedCustomListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.indexlist, null);
		return v;
	}

	/**
	 * A null `mListener` later selects the intent path in the click handler instead of the
	 * listener call.
	 */
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			if (activity instanceof HomeActivity) {
				mListener = (OnItemSelectedCustomListener) activity;
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnItemSelectedCustomListener");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		ListView listView = (ListView) view.findViewById(R.id.list);
		listView.setAdapter(new IndexMenuListAdapter(getActivity()));
		listView.setItemsCanFocus(true);
		listView.setOnItemClickListener(mMessageClickedHandler);
		((Button) view.findViewById(R.id.country_name)).setText(SettingsUtils.GetCountry(getActivity()));
		((Button) view.findViewById(R.id.country_name)).setOnClickListener(new View.OnClickListener() {

			// The sliding menu is closed first, and `HomeActivity` is started 500 ms later with
			// `SelectCountryFragment` named as its fragment.
			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).getSlidingMenu().showContent(true);
				((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						Intent it = new Intent(getActivity(), HomeActivity.class);
						it.putExtra(AppConstants.FRAGMENT_NAME, SelectCountryFragment.class.getSimpleName());
						startActivity(it);

					}
				}, 500);

			}
		});

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * An empty stored code falls back to "US"; the result is lowercased, so "GB" becomes "gb".
	 */
	public String getCountryCode() {
		String country_code = SettingsUtils.GetCountryCode(getActivity());
		if (country_code.equals("")) {
			country_code = "US";
		}
		return country_code.toLowerCase();
	}

	public String getTimeID() {
		return SettingsUtils.GetTimeID(getActivity());
	}

	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView parent, View v, final int position, long id) {

			String link;

			if (position < 2) {
				// the first two entries are channel feeds, the rest are video feeds
				link = AppConstants.YOUTUBE_STANDARD_CHANNELS_FEED_BASE_URL + getCountryCode() + "/";
				switch (position) {
				case 0:
					// With no stored country, this yields the channels base URL followed by
					// "us/most_viewed_Musicians?v=2".
					link = link + DATA_URI[0] + "?v=2";
					break;
				case 1:
					link = link + DATA_URI[1] + "?v=2";

				default:
					break;
				}

				SettingsUtils.SetSelectionName(getActivity(), getString(DATA[position]));
				SettingsUtils.SetSelectionID(getActivity(), DATA_URI[position]);

				// Channel feeds never use time-based filtering.
				SettingsUtils.SetSupportTimeBasedFiltering(getActivity(), false);

				Map<String, String> propertiesMap = new HashMap<String, String>();
				propertiesMap.put(Properties.OPTION_NAME, DATA_URI[position]);
				FlurryAgent.logEvent(Events.SLIDING_MENU_ITEM_SELECTED, propertiesMap);
				// Channel rows pass `CHANNELS_URL`, so the host treats the link as a channel feed
				// rather than a video feed.
				if (mListener != null)
					mListener.OnCustomItemSelected(link, AppConstants.CHANNELS_URL);
				else {
					// The link is copied into a final local so the delayed `Runnable` can read it.
					final String finalLink = link;
					((BaseActivity) getActivity()).getSlidingMenu().showContent(true);
					((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent it = new Intent(getActivity(), HomeActivity.class);
							it.setData(Uri.parse(finalLink));
							it.putExtra(AppConstants.FRAGMENT_NAME, ChannelFeedListFragment.class.getSimpleName());
							startActivity(it);

						}
					}, 500);
				}

			} else {
				// Both branches build the same link; only the time-filter flag differs, off for
				// these two feeds and on for the rest.
				if (DATA_URI[position].equals("recently_featured_Music") || DATA_URI[position].equals("most_recent_Music")) {
					link = AppConstants.YOUTUBE_STANDARD_FEED_BASE_URL + getCountryCode() + "/"
							+ DATA_URI[position] + "?v=2";
					SettingsUtils.SetSupportTimeBasedFiltering(getActivity(), false);
				} else {

					link = AppConstants.YOUTUBE_STANDARD_FEED_BASE_URL + getCountryCode() + "/"
							+ DATA_URI[position] + "?v=2";

					SettingsUtils.SetSupportTimeBasedFiltering(getActivity(), true);

				}

				SettingsUtils.SetSelectionName(getActivity(), getString(DATA[position]));
				SettingsUtils.SetSelectionID(getActivity(), DATA_URI[position]);

				Map<String, String> propertiesMap = new HashMap<String, String>();
				propertiesMap.put(Properties.OPTION_NAME, DATA_URI[position]);
				FlurryAgent.logEvent(Events.SLIDING_MENU_ITEM_SELECTED, propertiesMap);
				// Video rows pass `VIDEOS_URL`; the fallback intent names `VideoListFragment`
				// instead of `ChannelFeedListFragment`.
				if (mListener != null)
					mListener.OnCustomItemSelected(link, AppConstants.VIDEOS_URL);
				else {
					((BaseActivity) getActivity()).getSlidingMenu().showContent(true);
					final String finalLink = link;
					((BaseActivity) getActivity()).mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							Intent it = new Intent(getActivity(), HomeActivity.class);
							it.setData(Uri.parse(finalLink));
							it.putExtra(AppConstants.FRAGMENT_NAME, VideoListFragment.class.getSimpleName());
							startActivity(it);

						}
					}, 500);
				}
			}
		}
	};

	/**
	 * Left empty; the country button has its own listener set in `onViewCreated`.
	 */
	@Override
	public void onClick(View v) {

	}

}
