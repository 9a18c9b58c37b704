/*
 * Shows a list of channel entries read from a JSON feed and reports a tapped channel to the host
 * activity. When the view is created, the list gets an adapter over the current
 * `entriesJsonArray`, which can still be null. If `HomeActivity` supplies a channel URL,
 * `LoadFeed` requests the first page through `CacheManager`. `onCacheResponse` parses the reply
 * into `entriesJsonArray` and `total_results`. It then posts to the activity's handler, which
 * swaps in an endless adapter for later pages and dismisses the loading dialog. Failures and
 * unreadable replies only dismiss the dialog.
 */
package com.cyvania.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cyvania.cacheUtils.CacheManager;
import com.cyvania.cacheUtils.interfaces.CacheResponseListner;
import com.cyvania.models.ChannelFeedItem;
import com.cyvania.utils.AppConstants;
import com.cyvania.utils.SettingsUtils;
import com.cyvania.utils.Utils;
import com.cyvania.views.HomeActivity;
import com.cyvania.views.adaptors.ChannelListEndlessAdaptor;
import com.cyvania.views.adaptors.ChannelsListAdaptor;
import com.cyvania.views.interfaces.OnItemSelectedCustomListener;
import com.lanmerix.movietubehd.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelFeedListFragment extends BaseSherlockFragment implements CacheResponseListner {
	ChannelsListAdaptor adapter;
	private ListView listView;
	private OnItemSelectedCustomListener mListener;
	private String targetlink;
	/**
	 * `cur_index` is never changed in this class, so every `LoadFeed` call asks for start-index 1;
	 * `total_results` is set only by `parseJSON`.
	 */
	private int cur_index = 1, total_results;
	private JSONArray entriesJsonArray;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// `mListener` stays null when the host is any activity other than `HomeActivity`.
			if (activity instanceof HomeActivity) {
				mListener = (OnItemSelectedCustomListener) activity;
			}
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnItemSelectedCustomListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.videolist, null);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// On the first view `entriesJsonArray` is usually null; this adapter is replaced once a
		// response arrives.
		adapter = new ChannelsListAdaptor(getActivity(), entriesJsonArray);

		listView = ((ListView) view.findViewById(R.id.list));
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(true);
		listView.setOnItemClickListener(mMessageClickedHandler);
		targetlink = ((HomeActivity) getActivity()).getChannelUrl();
		if (targetlink != null)
			LoadFeed(targetlink);
	}

	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {

			// If the name lookup throws, both values stay empty. If only the uri lookup throws,
			// the name already read is reset to "" as well.
			String authorUrl = "", author;
			String link = "";
			try {
				author = entriesJsonArray.getJSONObject(position).getJSONArray("author").getJSONObject(0)
						.getJSONObject("name").getString("$t");
				authorUrl = entriesJsonArray.getJSONObject(position).getJSONArray("author").getJSONObject(0)
						.getJSONObject("uri").getString("$t");

			} catch (Exception e) {
				author = "";
			}
			link = Utils.getCompleteAuthorUrl(authorUrl);
			// Channel video lists are shown without time filtering, and the author name becomes
			// the stored selection title.
			SettingsUtils.SetSupportTimeBasedFiltering(getActivity(), false);
			SettingsUtils.SetSelectionName(getActivity(), author);
			mListener.OnCustomItemSelected(link, AppConstants.VIDEOS_URL);
		}
	};

	/**
	 * Throws `JSONException` when "feed" or its "entry" array is missing. A missing or non-numeric
	 * total gives 0, and totals are capped, so "1200" becomes 500.
	 */
	public void parseJSON(final String strJSONValue) throws JSONException {
		JSONObject mainObject = new JSONObject(strJSONValue);
		JSONObject feed = mainObject.getJSONObject("feed");
		try {
			total_results = Integer.parseInt(feed.getJSONObject("openSearch$totalResults").getString("$t"));
			if (total_results > 500) {
				total_results = 500;
			}
		} catch (Exception e) {
			total_results = 0;
		}
		entriesJsonArray = feed.getJSONArray("entry");
	}

	public static ChannelFeedItem getItemFromJsonObject(JSONObject v) {

		String video_count = "", imageurl, title, author;

		try {
			author = v.getJSONArray("author").getJSONObject(0).getJSONObject("name").getString("$t");
		} catch (Exception e) {
			author = "";
		}

		try {
			title = v.getJSONObject("title").getString("$t");
		} catch (Exception e) {
			title = "Video Title";
		}

		try {
			video_count = v.getJSONArray("gd$feedLink").getJSONObject(0).getString("countHint");
		} catch (Exception e) {
			video_count = "";
		}
		try {

			imageurl = v.getJSONObject("media$group").getJSONArray("media$thumbnail").getJSONObject(0)
					.getString("url");
			if (!imageurl.startsWith("http://") && !imageurl.startsWith("https://")) {
				imageurl = "http:" + imageurl;
			}
		} catch (Exception e) {
			imageurl = "http://no.img";
		}
		if (title == null) {
			title = "video title";
		}
		if (imageurl == null) {
			imageurl = "no.img";
		}

		ChannelFeedItem item = new ChannelFeedItem();
		item.author = author;
		item.title = title;
		// `videoCount` keeps its default when there is no `countHint`. A non-numeric hint throws
		// `NumberFormatException` out of this method, because this parse is outside any try.
		if (!video_count.equals("")) {
			item.videoCount = Integer.parseInt(video_count);
		}
		item.imageurl = imageurl;
		return item;
	}

	public void LoadFeed(String Url) {
		showLoadingDialog();
		// With a link ending "?v=2", this gives "...?v=2&max-results=25&alt=json&start-index=1".
		final String s = Url + "&max-results=25&alt=json" + "&start-index=" + String.valueOf(cur_index);
		CacheManager.getNetworkResponse(HomeActivity.mRequestQueue, s, this);
	}

	@Override
	public boolean onCacheResponse(String url, String response) {
		// The base check returns true once the view or activity is gone, so nothing below runs.
		if (super.onCacheResponse(url, response))
			return true;
		try {
			parseJSON(response);
			// Parsing runs on the calling thread; only the adapter swap and dialog dismissal are
			// posted. The endless adapter gets a base URL ending in "start-index=" and the capped
			// total for later pages.
			mHandler.post(new Runnable() {
				public void run() {
					if (getActivity() == null) {
						Log.d("ChannelFeedListFragment", "returning as getActivity() is null");
						return;
					} else {
						Log.d("ChannelFeedListFragment", "getActivity() not null");
					}
					ChannelListEndlessAdaptor endlessAdaptor = new ChannelListEndlessAdaptor(getActivity(),
							entriesJsonArray, targetlink + "&max-results=25&format=5&alt=json&start-index=",
							total_results);
					listView.setAdapter(endlessAdaptor);
					dismissLoadingDialog();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable feed ends the load as a failure does.
			onFailuire(url);
		}
		return true;
	}

	@Override
	public boolean onFailuire(String url) {
		if (super.onFailuire(url))
			return true;

		// `mHandler` is non-null here because the base check above passed.
		mHandler.post(new Runnable() {
			public void run() {
				dismissLoadingDialog();
			}
		});
		return true;
	}

}
