// Stand-in for the MobFox SDK's com.adsdk.sdk.banner.AdView: a small grey "Ad" box. No network:
// resume answers later on the main thread, loaded if a publisher id was given, no ad otherwise.
package com.adsdk.sdk.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;

public class AdView extends FrameLayout implements Ad {

    private final String mPublisherId;
    private AdListener mAdListener;
    private boolean mReleased;

    /** requestUrl and the two flags play no part here. */
    public AdView(Activity activity, String requestUrl, String publisherId, boolean flag1, boolean flag2) {
        super(activity);
        mPublisherId = publisherId;
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(activity);
        text.setText("Ad");
        addView(text);
        // A tap on the banner is reported through the listener, the only click path MobFox has.
        setOnClickListener(new OnClickListener() {
            public void onClick(android.view.View v) {
                if (mAdListener != null) {
                    mAdListener.adClicked();
                }
            }
        });
    }

    /** No browser opens here, so the choice plays no part. */
    public void setInternalBrowser(boolean internalBrowser) {
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void resume() {
        mReleased = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mReleased || mAdListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mPublisherId)) {
                    mAdListener.noAdFound();
                } else {
                    mAdListener.adLoadSucceeded(AdView.this);
                }
            }
        });
    }

    public void release() {
        mReleased = true;
    }
}
