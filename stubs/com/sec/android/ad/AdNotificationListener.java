// Stand-in for the Samsung AdHub SDK's com.sec.android.ad.AdNotificationListener.
package com.sec.android.ad;

public interface AdNotificationListener {

    void onAdReceived(AdHubView adHubView);

    void onAdFailed(AdHubView adHubView, Exception e);
}
