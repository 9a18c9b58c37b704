// Stand-in for the Samsung AdHub SDK's com.sec.android.ad.info.AdSize.
package com.sec.android.ad.info;

public enum AdSize {
    BANNER
}
