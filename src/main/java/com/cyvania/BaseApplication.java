/*
 * Initializes the Millennial Media SDK and Flurry analytics once per process, before any activity
 * is created. It also builds one shared Volley request queue and an image loader, exposed as
 * public fields. The loader is backed by a disk bitmap cache in the app's cache directory.
 */
package com.cyvania;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.cyvania.cacheUtils.DiskBitmapCache;
import com.cyvania.utils.AppConstants;
import com.flurry.android.FlurryAgent;
import com.millennialmedia.android.MMSDK;

public class BaseApplication extends Application {
    public RequestQueue mRequestQueue;
    public ImageLoader mImageLoader;

    @Override
    public void onCreate() {
        super.onCreate();

        MMSDK.initialize(this);
        new FlurryAgent.Builder().build(this, AppConstants.FLURRY_APP_KEY);

        // initialize network cache
        mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        mImageLoader = new ImageLoader(mRequestQueue, new DiskBitmapCache(getCacheDir()));
    }
}
