package com.cyvania.views.adaptors;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.cyvania.analytics.flurry.Events;
import com.cyvania.cacheUtils.CacheManager;
import com.cyvania.cacheUtils.interfaces.CacheResponseListner;
import com.cyvania.views.BaseActivity;
import com.cyvania.views.HomeActivity;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.lanmerix.movietubehd.R;
import com.flurry.android.FlurryAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps ChannelsListAdaptor and loads the next page from mBaseUrl plus a 1-based start index when
 * the end of the list is reached. Loading stops once the wrapped count reaches mTotal_items or a
 * request fails or brings a page without entries.
 */
public class ChannelListEndlessAdaptor extends EndlessAdapter implements
        CacheResponseListner {
    private final Context mContext;
    private RotateAnimation rotate = null;
    private View pendingView = null;
    private JSONArray entriesJsonArray;
    private final String mBaseUrl;
    private final int mTotal_items;
    /**
     * Each instance waits and notifies on its own monitor, so one list's reply wakes only its own
     * loader.
     */
    private final Object waitingForNetworkResponse = new Object();
    /**
     * Set by onFailuire or an unreadable page, and nothing resets it. After that, every later
     * cacheInBackground call returns false without making a request.
     */
    private boolean bServerError = false;

    public ChannelListEndlessAdaptor(Context ctxt, JSONArray jsonArray,
            String baseUrl, int total_items) {
        super(new ChannelsListAdaptor(ctxt, jsonArray));
        mContext = ctxt;
        mBaseUrl = baseUrl;
        mTotal_items = total_items;

        // One full turn about the view's centre every 600 ms, repeating forever.
        rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(600);
        rotate.setRepeatMode(Animation.RESTART);
        rotate.setRepeatCount(Animation.INFINITE);
    }

    @Override
    protected View getPendingView(ViewGroup parent) {
        View row = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.endless_loading_layout, null);

        // Hides the text1 view and leaves pendingView pointing at the throbber, so
        // startProgressAnimation spins the throbber.
        pendingView = row.findViewById(android.R.id.text1);
        pendingView.setVisibility(View.GONE);
        pendingView = row.findViewById(R.id.throbber);
        pendingView.setVisibility(View.VISIBLE);
        startProgressAnimation();
        return (row);
    }

    @Override
    protected boolean cacheInBackground() {
        boolean bFurtherDataToLoad = false;
        if (!bServerError) {
            // The index is 1-based. With 25 rows shown, the request URL ends in 26.
            int start_index = getWrappedAdapter().getCount() + 1;
            Log.d(BaseActivity.TAG, "mBaseUrl+start_index=" + mBaseUrl
                    + start_index);
            try {
                // Sent while holding the monitor, so the reply's notifyAll can only run once this
                // thread waits; blocks until onCacheResponse or onFailuire notifies
                synchronized (waitingForNetworkResponse) {
                    CacheManager.getNetworkResponse(HomeActivity.mRequestQueue,
                            mBaseUrl + start_index, this);
                    waitingForNetworkResponse.wait();
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The count is read before appendCachedData adds the fetched page. With 25 of 50 rows
            // shown this returns true.
            if (getWrappedAdapter().getCount() < mTotal_items)
                bFurtherDataToLoad = true;
        }
        return bFurtherDataToLoad;
    }

    @Override
    protected void appendCachedData() {

        // The fetched page is dropped if the list already holds mTotal_items rows.
        if (getWrappedAdapter().getCount() < mTotal_items) {
            FlurryAgent.logEvent(Events.MORE_CHANNELS_LOADED_ON_SCROLL);
            ((ChannelsListAdaptor) getWrappedAdapter())
                    .addJsonArray(entriesJsonArray);
        }
    }

    void startProgressAnimation() {

        if (pendingView != null) {
            pendingView.startAnimation(rotate);
        }
    }

    @Override
    public boolean onCacheResponse(String url, String result) {
        try {
            // Only feed.entry is kept. A page without it adds nothing and ends the loading.
            JSONObject jsonObj = new JSONObject(result);
            entriesJsonArray = jsonObj.getJSONObject("feed").getJSONArray(
                    "entry");
        } catch (JSONException e) {
            e.printStackTrace();
            // An unreadable page ends the loading as a failure does; onFailuire wakes the thread.
            return onFailuire(url);
        }
        // Wakes the thread blocked in cacheInBackground.
        synchronized (waitingForNetworkResponse) {
            waitingForNetworkResponse.notifyAll();
        }
        return true;
    }

    @Override
    public boolean onFailuire(String url) {
        entriesJsonArray = null;
        bServerError = true;
        synchronized (waitingForNetworkResponse) {
            waitingForNetworkResponse.notifyAll();
        }
        return true;
    }
}
