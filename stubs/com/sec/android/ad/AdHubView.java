// Stand-in for the Samsung AdHub SDK's com.sec.android.ad.AdHubView: a small grey "Ad" box. No
// network: startAd answers later on the main thread, received if an inventory id was given.
package com.sec.android.ad;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sec.android.ad.info.AdSize;

public class AdHubView extends FrameLayout {

    private String mInventoryId;
    private AdNotificationListener mListener;
    private boolean mStopped;

    public AdHubView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(context);
        text.setText("Ad");
        addView(text);
    }

    public void init(Context context, String inventoryId, AdSize adSize) {
        mInventoryId = inventoryId;
    }

    public void setListener(AdNotificationListener listener) {
        mListener = listener;
    }

    public void startAd() {
        mStopped = false;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (mStopped || mListener == null) {
                    return;
                }
                if (TextUtils.isEmpty(mInventoryId)) {
                    mListener.onAdFailed(AdHubView.this, new Exception("No inventory id"));
                } else {
                    mListener.onAdReceived(AdHubView.this);
                }
            }
        });
    }

    public void stopAd() {
        mStopped = true;
    }
}
