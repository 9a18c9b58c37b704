// Stand-in for the Millennial Media SDK's com.millennialmedia.android.MMSDK.
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {

    private static final int DEFAULT_AD_ID = 0x4d4d0001;

    public static void initialize(Context context) {
        // Nothing to set up without a network.
    }

    public static int getDefaultAdId() {
        return DEFAULT_AD_ID;
    }
}
