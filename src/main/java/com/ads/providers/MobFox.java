/*
 * Serves a MobFox banner through the mediation custom-event banner interface. requestBannerAd
 * creates the banner view, places it inside a layout inflated from R.layout.mobfox and resumes it.
 * The banner's listener then reports clicks, success or no-fill to the mediation listener. On
 * success the wrapping layout, not the banner itself, goes to mediation, and both the no-fill path
 * and destroy release the banner held in mBanner.
 */
package com.ads.providers;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;
import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.lanmerix.movietubehd.R;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.util.HashMap;
import java.util.Map;

public class MobFox implements CustomEventBanner {

    final String className = this.getClass().getSimpleName();
    AdView mBanner;

    @Override
    public void requestBannerAd(final CustomEventBannerListener listener, Activity mActivity,
                                String label, String serverParameter,
                                AdSize adSize, MediationAdRequest mediationAdRequest,
                                Object customEventExtra) {

        Log.d(AdsConstants.TAG, className + " ad requested");

        mBanner = new AdView(mActivity, "http://my.mobfox.com/request.php", serverParameter, true, true);

        // The root of the inflated layout must be a RelativeLayout, or the cast throws
        // ClassCastException. It is inflated without a parent, so it ends up wherever mediation
        // places the delivered view.
        final RelativeLayout layout = (RelativeLayout) mActivity.getLayoutInflater().inflate(R.layout.mobfox, null);
        layout.addView(mBanner);

        mBanner.setInternalBrowser(true);
        mBanner.resume();

        mBanner.setAdListener(new AdListener() {
            @Override
            public void adClicked() {
                Log.d(AdsConstants.TAG, className + " adview clicked");
                Map<String, String> propertiesMap = new HashMap<String, String>();
                propertiesMap.put(Properties.ADS_PROVIDER, className);
                FlurryAgent.logEvent(Events.BANNER_AD_CLICKED, propertiesMap);
                listener.onClick();
            }

            @Override
            public void adClosed(Ad ad, boolean b) {

            }

            @Override
            public void adLoadSucceeded(Ad ad) {
                Log.d(AdsConstants.TAG, className + " ad received Successfully");
                // Delivers the wrapping layout captured from the request, so the banner appears
                // together with the layout around it.
                listener.onReceivedAd(layout);
            }

            @Override
            public void adShown(Ad ad, boolean b) {

            }

            @Override
            public void noAdFound() {
                Log.d(AdsConstants.TAG, className + " ad received failed");
                listener.onFailedToReceiveAd();
                mBanner.release();
            }
        });
    }

    @Override
    public void destroy() {

        Log.d(AdsConstants.TAG, className + " adview destroyed");
        mBanner.release();

    }

}
