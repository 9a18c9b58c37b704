/*
 * Serves a Millennial Media banner through the mediation custom-event banner interface, choosing
 * the largest of three fixed sizes that fits the screen width. requestBannerAd stores the activity
 * and picks the size with canFit. It then builds an MMAdView sized in dp with matching pixel
 * layout parameters, starts the request, and routes completion, failure and clicks to the
 * mediation listener. destroy only writes a log line.
 */
package com.ads.providers;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import java.util.HashMap;
import java.util.Map;

public class MMDevBanner implements CustomEventBanner {


    /**
     * Banner sizes in dp, tried from largest to smallest: 728x90, then 480x60, then 320x50. The
     * smallest size is the fallback and is used even when it does not fit.
     */
    private static final int BANNER_AD_WIDTH = 320;
    private static final int BANNER_AD_HEIGHT = 50;
    private static final int MED_BANNER_HEIGHT = 60;
    private static final int MED_BANNER_WIDTH = 480;
    private static final int IAB_LEADERBOARD_HEIGHT = 90;
    private static final int IAB_LEADERBOARD_WIDTH = 728;
    private MMAdView adView;
    final String className = this.getClass().getSimpleName();
    /**
     * Set at the start of each request. canFit reads it, so it must be assigned before the size
     * checks run.
     */
    private Activity activity;

    @Override
    public void requestBannerAd(final CustomEventBannerListener listener, Activity mActivity,
                                String label, String serverParameter,
                                AdSize adSize, MediationAdRequest mediationAdRequest,
                                Object customEventExtra) {

        this.activity = mActivity;

        Log.d(AdsConstants.TAG, className + " ad requested");

        int desiredAdWidth;
        int desiredHeight;
        //attempt to insert 728x90 ad if it'll fit
        if (canFit(IAB_LEADERBOARD_WIDTH)) {
            desiredAdWidth = IAB_LEADERBOARD_WIDTH;
            desiredHeight = IAB_LEADERBOARD_HEIGHT;
        } else if (canFit(MED_BANNER_WIDTH)) {  //attempt to insert 480x60 ad if it'll fit
            desiredAdWidth = MED_BANNER_WIDTH;
            desiredHeight = MED_BANNER_HEIGHT;
        } else {    //insert 320x50 ad
            desiredAdWidth = BANNER_AD_WIDTH;
            desiredHeight = BANNER_AD_HEIGHT;
        }

        adView = new MMAdView(mActivity);

        adView.setApid(serverParameter);

        MMRequest request = new MMRequest();

        adView.setMMRequest(request);
        adView.setId(MMSDK.getDefaultAdId());

        // The width and height passed here are the dp values. The layout parameters below convert
        // the same values to pixels, so a 320x50 dp banner at density 2.0 gets 640x100 px.
        adView.setWidth(desiredAdWidth);
        adView.setHeight(desiredHeight);

        int adWidthInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, desiredAdWidth, mActivity.getResources().getDisplayMetrics());
        int adHeightInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, desiredHeight, mActivity.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(adWidthInPx, adHeightInPx);
        // Pins the view to the top of its parent and centres it horizontally. These rules only
        // take effect when the container is a RelativeLayout.
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(params);

        adView.getAd(new RequestListener() {

            @Override
            public void MMAdOverlayLaunched(MMAd mmAd) {
            }

            @Override
            public void MMAdRequestIsCaching(MMAd mmAd) {
            }

            @Override
            public void requestCompleted(MMAd mmAd) {
                Log.d(AdsConstants.TAG, className + " ad received Successfully");
                // The view is reported to mediation only once the request completes; the failure
                // path reports no view.
                listener.onReceivedAd(adView);
            }

            @Override
            public void requestFailed(MMAd mmAd, MMException e) {
                Log.d(AdsConstants.TAG, className + " ad received failed");
                listener.onFailedToReceiveAd();
            }
        });


        adView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(AdsConstants.TAG, className + " adview clicked");
                Map<String, String> propertiesMap = new HashMap<String, String>();
                propertiesMap.put(Properties.ADS_PROVIDER, className);
                FlurryAgent.logEvent(Events.BANNER_AD_CLICKED, propertiesMap);
                listener.onClick();
            }
        });
    }

    @Override
    public void destroy() {

        Log.d(AdsConstants.TAG, className + " adview destroyed");

    }

    /**
     * Returns true when the screen width in pixels is at least widthDp converted to pixels at the
     * current density. The converted value is truncated to an int before the comparison.
     */
    protected boolean canFit(int widthDp) {
        // Convert the dps to pixels, based on density scale
        int mAdWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, widthDp, activity.getResources().getDisplayMetrics());
        // Get the available size
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Make sure we fit
        return metrics.widthPixels >= mAdWidth;
    }

}
