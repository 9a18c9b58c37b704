/*
 * Serves a Samsung AdHub banner through the mediation custom-event banner interface. Each request
 * builds an AdHubView, initializes it with serverParameter and the BANNER size, and starts it. The
 * view is recorded in mAdhubView so that destroy can stop it later. Clicks are logged to Flurry
 * and forwarded, a received ad hands the view to mediation and then stops it, and a failure only
 * notifies mediation.
 */
package com.ads.providers;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.flurry.android.FlurryAgent;
import com.google.ads.AdSize;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.sec.android.ad.AdHubView;
import com.sec.android.ad.AdNotificationListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Samsung AdHub banner for mediation. A new view is created on each request and kept in a field
 * until destroy stops it.
 */
public class SamsungAdHub implements CustomEventBanner {

    final String className = this.getClass().getSimpleName();
    /**
     * Holds only the view from the latest request. A second request replaces it, so destroy stops
     * just that one view.
     */
    AdHubView mAdhubView;

    @Override
    public void requestBannerAd(final CustomEventBannerListener listener, final Activity mActivity,
                                String label, String serverParameter,
                                AdSize adSize, MediationAdRequest mediationAdRequest,
                                Object customEventExtra) {

        Log.d(AdsConstants.TAG, className + " ad requested");

        // A final local is used because the click and notification callbacks capture it. The
        // field, by contrast, can be reassigned by a later request.
        final AdHubView adhubView = new AdHubView(mActivity);

        adhubView.init(mActivity, serverParameter, com.sec.android.ad.info.AdSize.BANNER);
        adhubView.startAd();
        mAdhubView = adhubView;

        adhubView.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                Log.d(AdsConstants.TAG, className + " adview clicked");
                Map<String, String> propertiesMap = new HashMap<String, String>();
                propertiesMap.put(Properties.ADS_PROVIDER, className);
                FlurryAgent.logEvent(Events.BANNER_AD_CLICKED, propertiesMap);

                listener.onClick();
            }
        });

        adhubView.setListener(new AdNotificationListener() {

            @Override
            public void onAdReceived(AdHubView adHubView) {

                Log.d(AdsConstants.TAG, className + " ad received Successfully");
                // Delivers the view built by this request rather than the callback's adHubView
                // argument. stopAd is then called on the callback's view.
                listener.onReceivedAd(adhubView);
                adHubView.stopAd();

            }

            @Override
            public void onAdFailed(AdHubView adHubView, Exception e) {

                Log.d(AdsConstants.TAG, className + " ad received failed");
                listener.onFailedToReceiveAd();

            }
        });

    }

    @Override
    public void destroy() {

        Log.d(AdsConstants.TAG, className + " adview destroyed");
        // Stops the last requested view's ad cycle and lets the view go.
        if (mAdhubView != null) {
            mAdhubView.stopAd();
            mAdhubView = null;
        }

    }

}
