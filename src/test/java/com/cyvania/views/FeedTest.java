/*
 * Robolectric tests that start HomeActivity, MoviesTubeHDIndexActivity and VideoDetail against
 * feeds from GDataFeedServer, which is started before every test, and check the rows, titles,
 * settings and intents that each user action leads to. start builds and fully sets up an activity,
 * and home falls back to a bare HomeActivity intent. menuList and contentList reach the sliding
 * menu and the feed list. Feed rows arrive asynchronously, so rows hands until a condition on the
 * EndlessAdapter's entry count. later advances the main looper so posted menu and fragment work
 * runs before the next assertion. Intents that an action starts are read back with nextStarted and
 * are often fed into a new activity.
 */
package com.cyvania.views;

import static com.cyvania.TestSupport.contentList;
import static com.cyvania.TestSupport.nextStarted;
import static com.cyvania.TestSupport.tapRow;
import static com.cyvania.TestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.android.volley.toolbox.NetworkImageView;
import com.commonsware.cwac.endless.EndlessAdapter;
import com.cyvania.utils.SettingsUtils;
import com.cyvania.views.adaptors.VideoListEndlessAdaptor;
import com.cyvania.views.fragments.VideoListFragment;
import com.lanmerix.movietubehd.MoviesTubeHDIndexActivity;
import com.lanmerix.movietubehd.R;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.concurrent.Callable;

import gdata.GDataFeedServer;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {

    /**
     * Prefix of every feed URL the tests expect; for example, the Top Rated menu row must give API
     * + "standardfeeds/us/top_rated_Music?v=2".
     */
    private static final String API = "https://gdata.youtube.com/feeds/api/";
    /**
     * The same application context the activities run under, so SettingsUtils values written or
     * read here are the ones HomeActivity uses.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void startFeeds() throws Exception {
        // Runs before each test, so every HomeActivity built below has its feeds.
        // scrollingToEndAppendsNextPage reads and briefly replaces the port the server publishes
        // in PORT_PROPERTY.
        GDataFeedServer.start();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() drives the activity through create, start, post-create, resume and visible, so
        // its views and fragments exist when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private HomeActivity home(Intent intent) {
        // A null intent means a plain launch with no data or extras, which
        // homeShowsMostViewedMusicRows shows to be the US most-viewed music feed.
        return start(HomeActivity.class, intent != null ? intent : new Intent(context, HomeActivity.class));
    }

    private static ListView menuList(Activity activity) {
        // The sliding menu's fragment lives in R.id.menu_frame. The cast to BaseActivity is made
        // for both HomeActivity and MoviesTubeHDIndexActivity.
        return (ListView) ((BaseActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.menu_frame).getView().findViewById(R.id.list);
    }

    private static void later() {
        // Advancing the main looper's clock by 500 ms runs posted and delayed work, such as
        // closing the menu and swapping the feed fragment after a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static ListView rows(final Activity activity, final int n) throws Exception {
        // Counts only the wrapped adapter, so the pending row the EndlessAdapter adds at the end
        // is ignored: six entries while more may follow give getCount 7 but a wrapped count of 6.
        // Requiring an EndlessAdapter means a list still holding some other adapter never matches.
        until(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                ListView list = contentList(activity);
                return list.getAdapter() instanceof EndlessAdapter
                        && ((EndlessAdapter) list.getAdapter()).getWrappedAdapter().getCount() == n;
            }
        });
        // The list is looked up again after the wait because the fragment's view may have been
        // rebuilt in the meantime.
        return contentList(activity);
    }

    private static String text(ListView list, int row, int id) {
        // A null convertView makes the adapter bind a fresh row at that position, so the text is
        // what the adapter binds, whether or not the row is on screen.
        return text(list.getAdapter().getView(row, null, list), id);
    }

    private static String text(View view, int id) {
        // The id must name a TextView inside the view; a missing id makes findViewById return null
        // and this line throw NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    /** The menu lists the feeds and the country; a choice switches HomeActivity's feed or starts one. */
    @Test
    public void feedsMenuSwitchesOrStartsHomeFeed() throws Exception {
        HomeActivity home = home(null);
        ListView menu = menuList(home);
        // Ten menu rows, with Top Rated at position 3.
        assertEquals(10, menu.getAdapter().getCount());
        assertEquals("Top Rated", text(menu, 3, R.id.text));
        assertEquals("United States", ((Button) home.findViewById(R.id.country_name)).getText().toString());
        // The action bar's home item opens the sliding menu.
        shadowOf(home).clickMenuItem(android.R.id.home);
        assertTrue(home.getSlidingMenu().isMenuShowing());
        // Tapping a menu row closes the menu and swaps the feed in place; later lets that posted
        // work finish before the checks.
        tapRow(menu, 3);
        later();
        assertFalse(home.getSlidingMenu().isMenuShowing());
        // The "us" in the URL matches the default country shown on the country button.
        assertEquals(API + "standardfeeds/us/top_rated_Music?v=2", home.getVideoListUrl());
        assertEquals("Top Rated", home.getSupportActionBar().getTitle());
        // rows waits for the new feed to load before its first title is read.
        assertEquals("Marrow & Moss - Porch Light", text(rows(home, 6), 0, R.id.video_title));

        // The same menu in MoviesTubeHDIndexActivity has no feed list to swap, so a tap starts
        // HomeActivity with the feed URL as data and fragment_name naming the fragment to show.
        MoviesTubeHDIndexActivity index = start(MoviesTubeHDIndexActivity.class,
                new Intent(context, MoviesTubeHDIndexActivity.class));
        tapRow(menuList(index), 5);
        later();
        Intent next = nextStarted();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(API + "standardfeeds/us/most_viewed_Music?v=2", next.getDataString());
        assertEquals("VideoListFragment", next.getStringExtra("fragment_name"));
    }

    /** HomeActivity with no extras shows the most viewed music of today in the US, also in a recreated view. */
    @Test
    public void homeShowsMostViewedMusicRows() throws Exception {
        HomeActivity home = home(null);
        ListView list = rows(home, 6);
        assertEquals("DJ Kestrel - Skyline Run (Extended Mix)", text(list, 0, R.id.video_title));
        // Durations are bound as hours, minutes and seconds, and ratings as a score out of 5.
        assertEquals("00:06:52", text(list, 0, R.id.video_duration));
        assertEquals("4.2/5", text(list, 0, R.id.video_rating));
        assertEquals("Marrow & Moss - Wild Garlic", text(list, 5, R.id.video_title));
        FragmentManager fragments = home.getSupportFragmentManager();
        Fragment shown = fragments.findFragmentById(R.id.content_frame);
        // Detaching and re-attaching the fragment rebuilds its view; the second rows call checks
        // that the rebuilt list again reaches six entries.
        fragments.beginTransaction().detach(shown).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().attach(shown).commit();
        fragments.executePendingTransactions();
        rows(home, 6);
    }

    /** Scrolling to the end appends the next page until totalResults, or until a page fails or is empty. */
    @Test
    public void scrollingToEndAppendsNextPage() throws Exception {
        // With the all_time id, the first page holds 25 entries and at least one further page
        // follows.
        SettingsUtils.SetTimeID(context, "all_time");
        HomeActivity home = home(null);
        // Position 25 is the pending row after the 25 entries; selecting it makes the list request
        // that row's view, which starts loading page 2.
        rows(home, 25).setSelection(25);
        final ListView more = rows(home, 27);
        // A count equal to the 27 wrapped entries means the adaptor dropped its pending row, so no
        // further page is expected.
        until("no more pages", new Callable<Boolean>() {
            public Boolean call() {
                return more.getAdapter().getCount() == 27;
            }
        });
        assertEquals("Marrow & Moss - Kitchen Table Songs (Episode 1)", text(more, 26, R.id.video_title));

        // A feed that says it has more than it serves: page 2 brings its last 2 rows; a page 3 that
        // fails, or that has no entry array, adds nothing and ends the loading.
        JSONArray shown = ((VideoListFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame)).entriesJsonArray;
        // Kept so the finally block can point the feeds back at the running server.
        String port = System.getProperty(GDataFeedServer.PORT_PROPERTY);
        // Binding port 0 takes a free port; closing it again leaves a port that nothing listens
        // on.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The true pass sends page 3 to the closed port. The false pass keeps the server, so page
        // 3 arrives but carries no entries, as the comment above says.
        for (boolean fail : new boolean[] {true, false}) {
            // Page 1 is rebuilt from the fragment's first 25 entries, so the new adaptor starts
            // where the fragment's own adaptor started.
            JSONArray page = new JSONArray();
            for (int i = 0; i < 25; i++) {
                page.put(shown.get(i));
            }
            EndlessAdapter adaptor = new VideoListEndlessAdaptor(home, page, API
                    + "standardfeeds/us/most_viewed_Music?time=all_time&v=2" + (fail ? "" : "&alt=json") + "&start-index=", 500);
            // This load fetches page 2: 25 + 2 = 27 wrapped entries.
            loadNext(adaptor, more);
            assertEquals(27, adaptor.getWrappedAdapter().getCount());
            // The port is redirected only after page 2, so page 2 always comes from the real
            // server.
            if (fail) {
                System.setProperty(GDataFeedServer.PORT_PROPERTY, String.valueOf(closed.getLocalPort()));
            }
            try {
                // Two more load attempts. The check after the try block requires that neither
                // added a row and that no pending row is left.
                loadNext(adaptor, more);
                loadNext(adaptor, more);
            } finally {
                // The port is restored in finally, so the next pass and later tests reach the
                // running server even if a load throws.
                System.setProperty(GDataFeedServer.PORT_PROPERTY, port);
            }
            assertEquals(27, adaptor.getCount());
        }
    }

    /** Shows the endless adaptor's loading row and waits until the load it starts has ended. */
    private static void loadNext(EndlessAdapter adaptor, ListView parent) throws Exception {
        // An array, so the anonymous observer can set the flag from inside.
        final boolean[] ended = {false};
        DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                ended[0] = true;
            }
        };
        // Registered before getView starts the load, so the change notification that ends the load
        // cannot be missed.
        adaptor.registerDataSetObserver(observer);
        // While appending, the last position is the pending row, so getView starts
        // cacheInBackground on a thread. appendCachedData and notifyDataSetChanged then run on the
        // main thread and fire onChanged.
        adaptor.getView(adaptor.getCount() - 1, null, parent);
        until("page loaded", new Callable<Boolean>() {
            public Boolean call() {
                return ended[0];
            }
        });
        // Unregistering keeps observers from piling up on an adaptor that is loaded several times.
        adaptor.unregisterDataSetObserver(observer);
    }

    /** The action-bar time list stores the time id and reloads the feed with it. */
    @Test
    public void timeFilterStoresTimeAndReloads() throws Exception {
        // With time filtering on, HomeActivity puts the action bar in list navigation mode for the
        // time choices.
        SettingsUtils.SetSupportTimeBasedFiltering(context, true);
        HomeActivity home = home(null);
        rows(home, 6);
        assertEquals(ActionBar.NAVIGATION_MODE_LIST, home.getSupportActionBar().getNavigationMode());
        // Item 1 stores "this_week" and reloads. The 13 rows tell the reloaded feed apart from the
        // six rows of the default.
        home.getSupportActionBar().setSelectedNavigationItem(1);
        assertEquals("this_week", SettingsUtils.GetTimeID(context));
        rows(home, 13);
    }

    /** A channel feed lists channels with video counts; a tap opens the author's uploads. */
    @Test
    public void channelFeedOpensUploads() throws Exception {
        HomeActivity home = home(null);
        // Menu row 0 is the channel feed.
        tapRow(menuList(home), 0);
        later();
        ListView list = rows(home, 5);
        assertEquals("LunaVeeMusic", text(list, 0, R.id.video_title));
        assertEquals("5 videos", text(list, 0, R.id.video_count_text));
        // Tapping a channel replaces the feed with that author's uploads and sets the title to the
        // author.
        tapRow(list, 0);
        later();
        assertEquals(API + "users/LunaVeeMusic/uploads?v=2", home.getVideoListUrl());
        assertEquals("LunaVeeMusic", home.getSupportActionBar().getTitle());
        assertEquals("Luna Vee - Neon Hearts (Official Music Video)", text(rows(home, 5), 0, R.id.video_title));
    }

    /** The country button offers 25 countries; a choice is stored and used by the feeds. */
    @Test
    public void countryChoiceIsStoredAndUsed() throws Exception {
        HomeActivity home = home(null);
        // The country button starts HomeActivity with fragment_name SelectCountryFragment; passing
        // that intent to home builds the picker screen.
        home.findViewById(R.id.country_name).performClick();
        later();
        Intent pick = nextStarted();
        assertEquals("SelectCountryFragment", pick.getStringExtra("fragment_name"));
        HomeActivity countries = home(pick);
        ListView list = contentList(countries);
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("Great Britain", text(list, 7, R.id.text));
        tapRow(list, 7);
        // The choice stores both the code and the display name, and the picker then finishes
        // itself.
        assertEquals("GB", SettingsUtils.GetCountryCode(context));
        assertEquals("Great Britain", SettingsUtils.GetCountry(context));
        assertTrue(countries.isFinishing());
        // The next started intent is a fresh HomeActivity. Its button and feed use the stored
        // country, here seven rows that differ from the US feed.
        HomeActivity again = home(nextStarted());
        assertEquals("Great Britain", ((Button) again.findViewById(R.id.country_name)).getText().toString());
        assertEquals("Northwind - Ember Coast (Acoustic)", text(rows(again, 7), 5, R.id.video_title));
    }

    /** A video row opens its detail, whose buttons play, show related videos and stream RTSP. */
    @Test
    public void videoDetailShowsAndOpensPlayers() throws Exception {
        // Row 0's tap only starts an intent, which start then turns into the VideoDetail screen.
        tapRow(rows(home(null), 6), 0);
        Intent shown = nextStarted();
        assertEquals(VideoDetail.class.getName(), shown.getComponent().getClassName());
        VideoDetail detail = start(VideoDetail.class, shown);
        View screen = detail.getWindow().getDecorView();
        String title = "DJ Kestrel - Skyline Run (Extended Mix)";
        assertEquals(title, text(screen, R.id.title_text));
        assertEquals("00:06:52", text(screen, R.id.duration_text));
        assertEquals("4.2/5", text(screen, R.id.rating_text));
        assertEquals("Extended club mix.", text(screen, R.id.description_text));
        final NetworkImageView thumb = (NetworkImageView) detail.findViewById(R.id.thumb_img);
        until("thumbnail cached", new Callable<Boolean>() {
            public Boolean call() {
                // Volley's ImageLoader caches by URL, size and scale type, so the check uses the
                // view's own values to find the entry the view requested.
                return BaseActivity.mImageLoader.isCached(thumb.getImageURL(), thumb.getWidth(), thumb.getHeight(),
                        thumb.getScaleType());
            }
        });
        // Lets the posted delivery of the cached bitmap set the view's drawable.
        later();
        Bitmap image = ((BitmapDrawable) thumb.getDrawable()).getBitmap();
        // The 480x360 hqdefault.jpg, fitted to the view; the id gives its colour (JPEG may shift it a little).
        assertEquals(thumb.getHeight(), image.getHeight());
        for (int shift = 0; shift < 24; shift += 8) {
            // Shifts 0, 8 and 16 pick the blue, green and red bytes of the ARGB colour int. Each
            // is compared with the same byte of the id's hashCode, allowing a difference of 4;
            // alpha is not compared.
            assertEquals("lHUvTCQCyEZ".hashCode() >> shift & 0xFF, image.getPixel(5, 5) >> shift & 0xFF, 4);
        }
        // Both the play button and the thumbnail open InAppWebView on the mobile watch URL.
        int[] plays = { R.id.play_button, R.id.thumb_img };
        for (int id : plays) {
            detail.findViewById(id).performClick();
            Intent web = nextStarted();
            assertEquals(InAppWebView.class.getName(), web.getComponent().getClassName());
            assertEquals("http://m.youtube.com/#/watch?v=lHUvTCQCyEZ", web.getDataString());
        }
        detail.findViewById(R.id.low_bandwidth_play_button).performClick();
        Intent rtsp = nextStarted();
        assertEquals(RtspVideoPlayer.class.getName(), rtsp.getComponent().getClassName());
        assertEquals("rtsp://v1.cache.youtube.com/lHUvTCQCyEZ/0/0/0/video.3gp", rtsp.getStringExtra("RTSPURL"));
        // The related button starts HomeActivity with the related feed as data; building it shows
        // a "Related to-" title and 25 rows.
        detail.findViewById(R.id.related_button).performClick();
        Intent related = nextStarted();
        assertEquals(Uri.parse(API + "videos/lHUvTCQCyEZ/related?v=2"), related.getData());
        HomeActivity relatedHome = home(related);
        assertEquals("Related to-" + title, relatedHome.getSupportActionBar().getTitle());
        assertEquals("DJ Kestrel - Falcon Drop", text(rows(relatedHome, 25), 0, R.id.video_title));
    }

    /** Error path: a failed load, or a feed with no entry array, only dismisses the loading dialog. */
    @Test
    public void failedFeedLoadOnlyDismissesDialog() throws Exception {
        // An unknown feed path, and an unknown user under both list fragments.
        String[][] loads = {{"nothing?v=2", "VideoListFragment"}, {"users/Nobody/uploads?v=2", "VideoListFragment"},
                {"users/Nobody/uploads?v=2", "ChannelFeedListFragment"}};
        for (String[] load : loads) {
            Intent intent = new Intent(context, HomeActivity.class)
                    .setData(Uri.parse(API + load[0])).putExtra("fragment_name", load[1]);
            final HomeActivity home = home(intent);
            // Right after setup, the latest dialog is the loading dialog that HomeActivity shows
            // when the load starts.
            final Dialog loading = ShadowDialog.getLatestDialog();
            assertTrue(loading instanceof ProgressDialog);
            until("dialog dismissed", new Callable<Boolean>() {
                public Boolean call() {
                    return !loading.isShowing();
                }
            });
            // Still the latest dialog, so no other dialog, such as an error alert, was shown.
            assertEquals(loading, ShadowDialog.getLatestDialog());
            // Zero also excludes a pending row, so the list holds neither entries nor a loading
            // row.
            assertEquals(0, contentList(home).getAdapter().getCount());
        }
    }
}
