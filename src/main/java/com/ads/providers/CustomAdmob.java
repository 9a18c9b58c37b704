/*
 * Adapts a Google AdMob banner to the mediation custom-event banner interface. requestBannerAd
 * builds and loads a new AdView, then wires its click and load callbacks to the mediation
 * listener, and destroy tears that view down. The adView field is shared by the request, the
 * callbacks and destroy, so destroy acts on the view from the most recent request.
 */
package com.ads.providers;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;

import java.util.HashMap;
import java.util.Map;

public class CustomAdmob implements CustomEventBanner {

    /**
     * Simple class name, used both as the log prefix and as the provider value in the click
     * analytics event.
     */
    final String className = this.getClass().getSimpleName();
    private AdView adView;

    @Override
    public void requestBannerAd(final CustomEventBannerListener listener, Activity mActivity, String label,
                                String serverParameter, AdSize adSize, MediationAdRequest mediationAdRequest,
                                Object customEventExtra) {

        Log.d(AdsConstants.TAG, className + " ad requested");

        // Always asks for the standard BANNER size, whatever adSize the caller passes, and uses
        // serverParameter as the ad unit id.
        adView = new AdView(mActivity, com.google.ads.AdSize.BANNER, serverParameter);
        AdRequest adRequest = new AdRequest();
        adView.loadAd(adRequest);

        // A click on the view is logged to Flurry, with this class's name as the provider
        // property, before the mediation listener is told.
        adView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d(AdsConstants.TAG, className + " adview clicked");
                Map<String, String> propertiesMap = new HashMap<String, String>();
                propertiesMap.put(Properties.ADS_PROVIDER, className);
                FlurryAgent.logEvent(Events.BANNER_AD_CLICKED, propertiesMap);
                listener.onClick();
            }
        });

        adView.setAdListener(new AdListener() {
            public void onPresentScreen(Ad ad) {
            }

            public void onDismissScreen(Ad ad) {
            }

            public void onLeaveApplication(Ad ad) {
            }

            // The loaded view itself is handed to mediation, and stopLoading is then called on it.
            public void onReceiveAd(Ad ad) {
                Log.d(AdsConstants.TAG, className + " ad received Successfully");
                listener.onReceivedAd(adView);
                adView.stopLoading();
            }

            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
                Log.d(AdsConstants.TAG, className + " ad received failed");
                adView.stopLoading();
                listener.onFailedToReceiveAd();
            }
        });
    }

    @Override
    public void destroy() {
        Log.d(AdsConstants.TAG, className + " adview destroyed");
        adView.destroy();
    }
}
