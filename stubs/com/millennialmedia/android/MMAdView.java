// Stand-in for the Millennial Media SDK's com.millennialmedia.android.MMAdView: a small grey "Ad"
// box. No network: getAd answers later on the main thread, completed if an apid was set.
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MMAdView extends FrameLayout implements MMAd {

    private String mApid;

    public MMAdView(Activity activity) {
        super(activity);
        setBackgroundColor(Color.LTGRAY);
        TextView text = new TextView(activity);
        text.setText("Ad");
        addView(text);
    }

    public void setApid(String apid) {
        mApid = apid;
    }

    /** The request, and the size in dp below, play no part without a network. */
    public void setMMRequest(MMRequest request) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void getAd(final RequestListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (TextUtils.isEmpty(mApid)) {
                    listener.requestFailed(MMAdView.this, new MMException("No apid"));
                } else {
                    listener.requestCompleted(MMAdView.this);
                }
            }
        });
    }
}
