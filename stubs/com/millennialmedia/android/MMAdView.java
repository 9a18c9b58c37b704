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
    private MMRequest mRequest;
    /** Ad size in dp, as the SDK is told it. */
    private int mWidth;
    private int mHeight;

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

    public void setMMRequest(MMRequest request) {
        mRequest = request;
    }

    public void setWidth(int width) {
        mWidth = width;
    }

    public void setHeight(int height) {
        mHeight = height;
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
