// Stand-in for the legacy AdMob SDK's com.google.ads.AdView: a small grey "Ad" box. No network:
// loadAd answers later on the main thread, received if an ad unit id was given, failed otherwise.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout implements Ad {

    private final String mAdUnitId;
    private AdListener mAdListener;
    private boolean mStopped;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        mAdUnitId = adUnitId;
        float density = activity.getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (adSize.width * density));
        setMinimumHeight((int) (adSize.height * density));
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(activity);
        text.setText("Ad");
        addView(text);
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        mStopped = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mStopped || mAdListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mAdUnitId)) {
                    mAdListener.onFailedToReceiveAd(AdView.this, AdRequest.ErrorCode.INVALID_REQUEST);
                } else {
                    mAdListener.onReceiveAd(AdView.this);
                }
            }
        });
    }

    public void stopLoading() {
        mStopped = true;
    }

    public void destroy() {
        mStopped = true;
    }
}
