/*
 * Robolectric tests for the caching, settings and utility code, several of them run end to end
 * through real screens. The network tests start GDataFeedServer and use the application's own
 * RequestQueue, so the cache entries they read or plant are the ones the screens use.
 * CacheResponseListner callbacks store the body or the failing URL in fields that until conditions
 * poll. Each test resets these fields before it waits again.
 */
package com.cyvania.utils;

import static com.cyvania.TestSupport.contentList;
import static com.cyvania.TestSupport.until;
import static com.cyvania.utils.SettingsUtils.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.NetworkImageView;
import com.cyvania.BaseApplication;
import com.cyvania.cacheUtils.CacheManager;
import com.cyvania.cacheUtils.DiskBitmapCache;
import com.cyvania.cacheUtils.interfaces.CacheResponseListner;
import com.cyvania.views.HomeActivity;
import com.cyvania.views.adaptors.VideoListAdaptor;
import com.cyvania.views.fragments.IndexMenuListFragment;
import com.lanmerix.movietubehd.MoviesTubeHDIndexActivity;
import com.lanmerix.movietubehd.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    /**
     * Prefix shared by the requested URLs and by the URLs the Utils tests expect.
     */
    private static final String API = "https://gdata.youtube.com/feeds/api/";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The application's own queue, so the cache under test is the one the screens read.
     */
    private final RequestQueue queue = ((BaseApplication) app).mRequestQueue;
    /**
     * Written by the listener and read by polling conditions; null means nothing has arrived yet.
     */
    private volatile String body;
    private volatile String failed;

    private final CacheResponseListner listener = new CacheResponseListner() {
        public boolean onCacheResponse(String url, String response) {
            body = response;
            return true;
        }

        public boolean onFailuire(String url) {
            failed = url;
            return true;
        }
    };

    private final Callable<Boolean> got = new Callable<Boolean>() {
        public Boolean call() {
            return body != null;
        }
    };

    /** A body reaches the listener and is cached for a day; a 404 fails. */
    @Test
    public void cacheManagerFetchesCachesAndFails() throws Exception {
        gdata.GDataFeedServer.start();
        final String url = API + "users/NorthwindSounds/uploads?v=2&alt=json";
        CacheManager.getNetworkResponse(queue, url, listener);
        // until returns once got sees a non-null body.
        until("body", got);
        String first = body;
        assertTrue(first.contains("Harbour Lights"));
        // Clearing body makes the next wait depend on the second delivery instead of seeing the
        // first one again.
        body = null;
        CacheManager.getNetworkResponse(queue, url, listener);
        until("cached body", got);
        assertEquals(first, body);
        // Volley keys a GET request's cache entry as method number 0, a colon, and then the URL.
        Cache.Entry entry = queue.getCache().get("0:" + url);
        // A day is 24 × 3600 × 1000 = 86,400,000 ms; the allowed difference of 60000 ms is one
        // minute.
        long day = System.currentTimeMillis() + 24 * 3600 * 1000L;
        assertEquals(day, entry.ttl, 60000);
        assertEquals(day, entry.softTtl, 60000);
        final String bad = API + "nothing";
        CacheManager.getNetworkResponse(queue, bad, listener);
        until("failure", new Callable<Boolean>() {
            public Boolean call() {
                return bad.equals(failed);
            }
        });
    }

    /** A feed row's thumbnail comes through the app's ImageLoader to disk, and back from a new cache. */
    @Test
    public void feedThumbnailsAreKeptOnDisk() throws Exception {
        gdata.GDataFeedServer.start();
        // contentList avoids the menu's list behind the screen.
        final ListView list = contentList(Robolectric.setupActivity(HomeActivity.class));
        until("a video row", new Callable<Boolean>() {
            public Boolean call() {
                // Waits until the first row exists and also holds its thumbnail view.
                return list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.video_image) != null;
            }
        });
        NetworkImageView thumb = (NetworkImageView) list.getChildAt(0).findViewById(R.id.video_image);
        assertTrue(thumb.getImageURL().startsWith("http://i.ytimg.com/vi/"));
        // Volley's ImageLoader keys a bitmap by the view's size and scale type before the URL.
        final String key = "#W" + thumb.getWidth() + "#H" + thumb.getHeight() + "#S"
                + thumb.getScaleType().ordinal() + thumb.getImageURL();
        // A new cache object over the app's cache directory has no memory of its own, so a hit
        // proves the bitmap was written to disk.
        final DiskBitmapCache disk = new DiskBitmapCache(app.getCacheDir());
        until("thumbnail on disk", new Callable<Boolean>() {
            public Boolean call() {
                return disk.getBitmap(key) != null;
            }
        });
        // ImageLoader hands the bitmap to its views 100 ms after it reaches the cache.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Bitmap kept = disk.getBitmap(key);
        Bitmap shown = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // Width, height and one pixel must match; PNG is lossless, so the pixel at (5, 5) compares
        // exactly.
        assertEquals(shown.getWidth(), kept.getWidth());
        assertEquals(shown.getHeight(), kept.getHeight());
        assertEquals(shown.getPixel(5, 5), kept.getPixel(5, 5));
        // A different key hashes to a different file name, which was never written.
        assertNull(disk.getBitmap(key + "?other"));
    }

    /** Package, version, update URLs, flags, feed URLs. */
    @Test
    public void utilsDescribeTheApp() {
        Utils utils = new Utils(app);
        assertEquals("com.lanmerix.movietubehd", utils.getPackageName());
        // The build under test has version code 1.
        assertEquals(1, utils.getVersioncode());
        String pkg = "pkg=com.lanmerix.movietubehd";
        assertTrue(utils.CheckForUpdateURL().contains(pkg));
        assertTrue(utils.DownlaodURL().contains(pkg));
        assertTrue(utils.isAppStore());
        assertFalse(Utils.isDebugMode(app, app));
        assertEquals(API + "videos/v1/related?v=2", Utils.getRelatedVideosUrl("v1"));
        assertEquals(API + "users/N/uploads?v=2", Utils.getUserVideosUrl("N"));
        // The author URL gets /uploads?v=2 appended; for example, API + users/N becomes API +
        // users/N/uploads?v=2.
        assertEquals(API + "users/N/uploads?v=2", Utils.getCompleteAuthorUrl(API + "users/N"));
    }

    /** Defaults, then each value reads back as stored. */
    @Test
    public void settingsReadBackAsStored() {
        // Robolectric starts each test with empty preferences, so every getter returns its default
        // first.
        assertEquals("us", GetCountryCode(app));
        assertEquals(app.getString(R.string.USA), GetCountry(app));
        assertEquals(app.getString(R.string.most_viewed), GetSelectionName(app));
        assertEquals("", GetSelectionID(app));
        assertEquals("today", GetTimeID(app));
        assertFalse(isSupportTimeBasedFiltering(app));
        SetCountryCode(app, "a");
        SetCountry(app, "b");
        SetSelectionName(app, "c");
        SetSelectionID(app, "d");
        SetTimeID(app, "e");
        SetSupportTimeBasedFiltering(app, true);
        assertEquals("a", GetCountryCode(app));
        assertEquals("b", GetCountry(app));
        assertEquals("c", GetSelectionName(app));
        assertEquals("d", GetSelectionID(app));
        assertEquals("e", GetTimeID(app));
        assertTrue(isSupportTimeBasedFiltering(app));
    }

    /** getDuration formats seconds as hh:mm:ss and rejects text that is not a number. */
    @Test(expected = NumberFormatException.class)
    public void durationFormatsSeconds() {
        // 3725 s is 1 × 3600 + 2 × 60 + 5, giving 01:02:05.
        assertEquals("01:02:05", Utils.getDuration("3725"));
        assertEquals("00:00:59", Utils.getDuration("59"));
        // Kept last, because the expected NumberFormatException ends the test and nothing after it
        // would run.
        Utils.getDuration("abc");
    }

    /** A feed announcing 900 results stops loading more at 500 rows. */
    @Test
    public void totalResultsAreCappedAt500() throws Exception {
        gdata.GDataFeedServer.start();
        JSONArray rows = new JSONArray();
        for (int i = 0; i < 500; i++) {
            rows.put(new JSONObject());
        }
        Cache.Entry page = new Cache.Entry();
        // 500 empty entries, while the feed claims 900 results in total.
        page.data = ("{\"feed\":{\"openSearch$totalResults\":{\"$t\":\"900\"},\"entry\":" + rows + "}}").getBytes();
        // ttl and softTtl lie an hour ahead, so Volley delivers this entry without asking the
        // network.
        page.ttl = page.softTtl = System.currentTimeMillis() + 3600000;
        // The cache key of the home screen's first page under the default settings: country us,
        // time today, 25 results per page, starting at index 1.
        queue.getCache().put("0:" + API + "standardfeeds/us/most_viewed_Music?time=today&v=2"
                + "&max-results=25&format=5&alt=json&start-index=1", page);
        final ListView list = contentList(Robolectric.setupActivity(HomeActivity.class));
        until("500 rows", new Callable<Boolean>() {
            public Boolean call() {
                // 501 is the 500 rows plus one extra row at the end.
                return list.getAdapter().getCount() == 501;
            }
        });
        final ListAdapter adapter = list.getAdapter();
        // Asking for the view of position 500, the extra row, is the step after which the extra
        // row must be removed rather than another page added.
        adapter.getView(500, null, list);
        until("no pending row", new Callable<Boolean>() {
            public Boolean call() {
                return adapter.getCount() == 500;
            }
        });
    }

    /** The menu's country code is the stored one in lower case, "us" when it is empty. */
    @Test
    public void menuCountryCodeFallsBackToUs() {
        // The menu fragment is the one BaseActivity.onCreate placed in menu_frame.
        IndexMenuListFragment menu = (IndexMenuListFragment) Robolectric.setupActivity(MoviesTubeHDIndexActivity.class)
                .getSupportFragmentManager().findFragmentById(R.id.menu_frame);
        SetCountryCode(app, "");
        // The code is read when getCountryCode is called, so changes made after the screen was
        // created are seen.
        assertEquals("us", menu.getCountryCode());
        SetCountryCode(app, "GB");
        assertEquals("gb", menu.getCountryCode());
    }

    /** A rating shorter than three characters shows as 0.0/5; others keep one decimal. */
    @Test
    public void shortRatingShowsZero() throws Exception {
        VideoListAdaptor adaptor = new VideoListAdaptor(app, new JSONArray(
                "[{\"gd$rating\":{\"average\":\"4\"}},{\"gd$rating\":{\"average\":\"4.62\"}}]"));
        for (int i = 0; i < 2; i++) {
            TextView rating = (TextView) adaptor.getView(i, null, null).findViewById(R.id.video_rating);
            // trim ignores any spacing around the shown text.
            assertEquals(i == 0 ? "0.0/5" : "4.6/5", rating.getText().toString().trim());
        }
    }
}
