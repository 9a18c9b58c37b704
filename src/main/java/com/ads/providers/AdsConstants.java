package com.ads.providers;

/**
 * Mode values are plain ints; callers rely on 0, 1 and 2 staying distinct.
 */
public class AdsConstants {

    public static String TAG = "customAdsProvider";
    /*
     * Determines visiblity of banner in applications.
     * ADMODE_LANDSCAPE_PORTRAIT : Advertisments will appear in both Orientations.
     * ADMODE_PORTRAIT_ONLY : Advertisments will appear only in Portait mode.
     * ADMODE_NONE : Advertisments will not appear.
     */
    public static int ADMODE_NONE = 0;
    public static int ADMODE_LANDSCAPE_PORTRAIT = 1;
    public static int ADMODE_PORTRAIT_ONLY = 2;

    public static final String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";


}
