/*
 * Robolectric tests for where banners appear and for the banner adapters. Activities are built
 * with setup so that onCreate and onPostCreate run and any banner is in place. banners counts
 * AdMob AdView instances anywhere under the content root. The adapter tests drive each
 * CustomEventBanner through request, which drains the main looper so that posted callbacks reach a
 * Recorder before its fields are read.
 */
package com.ads.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyvania.views.BaseActivity;
import com.cyvania.views.RtspVideoPlayer;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventBanner;
import com.google.ads.mediation.customevent.CustomEventBannerListener;
import com.lanmerix.movietubehd.MoviesTubeHDIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    /**
     * A minimal screen whose only purpose is to carry ADMODE_PORTRAIT_ONLY; the TextView gives it
     * content as a real screen has.
     */
    public static class PortraitOnly extends BaseActivity {
        public PortraitOnly() {
            super(AdsConstants.ADMODE_PORTRAIT_ONLY);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
        }
    }

    /**
     * Keeps the last view delivered and counts the failures and clicks each adapter reports.
     */
    static class Recorder implements CustomEventBannerListener {
        View ad;
        int failed;
        int clicks;

        public void onReceivedAd(View view) {
            ad = view;
        }

        public void onFailedToReceiveAd() {
            failed++;
        }

        public void onClick() {
            clicks++;
        }
    }

    /** Number of AdMob banners in the activity's content. */
    public static int banners(Activity activity) {
        // android.R.id.content is the root that both setContentView and BaseActivity's
        // addContentView fill.
        return count(activity.findViewById(android.R.id.content));
    }

    private static int count(View view) {
        // Counts depth first; for example, a content root holding a TextView and one AdView
        // returns 0 + 0 + 1 = 1.
        int n = view instanceof AdView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    private static Activity screen() {
        // setup runs the lifecycle through create, start, post-create and resume, so
        // BaseActivity's banner step has already happened.
        return Robolectric.buildActivity(MoviesTubeHDIndexActivity.class).setup().get();
    }

    private static Recorder request(CustomEventBanner banner, Activity activity, String serverParameter) {
        Recorder recorder = new Recorder();
        banner.requestBannerAd(recorder, activity, "label", serverParameter, AdSize.BANNER,
                new MediationAdRequest(), null);
        // Drains the main looper so any callback the adapter posted has reached the recorder
        // before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    /** A banner on every screen but ADMODE_NONE ones; ADMODE_PORTRAIT_ONLY in portrait only. */
    @Test
    public void bannerFollowsTheScreensAdMode() {
        // The index screen uses the default mode, so it holds exactly one banner.
        assertEquals(1, banners(screen()));
        // The player parses the RTSPURL extra in onCreate, so one is supplied; its ADMODE_NONE
        // yields no banner.
        assertEquals(0, banners(Robolectric.buildActivity(RtspVideoPlayer.class,
                new Intent().putExtra("RTSPURL", "rtsp://v.example/1.3gp")).setup().get()));
        // The qualifier sets the orientation that onPostCreate sees in the next activity built.
        RuntimeEnvironment.setQualifiers("port");
        assertEquals(1, banners(Robolectric.buildActivity(PortraitOnly.class).setup().get()));
        RuntimeEnvironment.setQualifiers("land");
        assertEquals(0, banners(Robolectric.buildActivity(PortraitOnly.class).setup().get()));
    }

    /** AdMob and AdHub hand over their banner, fail with no id, and report clicks; a destroyed AdHub view stops. */
    @Test
    public void admobAndAdHubBannersReceiveFailAndClick() {
        Activity activity = screen();
        for (CustomEventBanner banner : new CustomEventBanner[] {new CustomAdmob(), new SamsungAdHub()}) {
            // A non-empty server parameter is passed to the adapter as its unit id.
            Recorder ok = request(banner, activity, "unit-id");
            assertEquals(0, ok.failed);
            ok.ad.performClick();
            assertEquals(1, ok.clicks);
            // An empty server parameter must produce no view and exactly one failure.
            Recorder none = request(banner, activity, "");
            assertNull(none.ad);
            assertEquals(1, none.failed);
        }
        SamsungAdHub adHub = new SamsungAdHub();
        Recorder destroyed = new Recorder();
        adHub.requestBannerAd(destroyed, activity, "label", "unit-id", AdSize.BANNER, new MediationAdRequest(), null);
        // destroy runs before the looper is drained, so the test checks that no view is delivered
        // afterwards.
        adHub.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(destroyed.ad);
    }

    /** MobFox hands over its container holding the banner, fails with no id, reports clicks. */
    @Test
    public void mobFoxHandsOverItsContainer() {
        Activity activity = screen();
        Recorder ok = request(new MobFox(), activity, "publisher-id");
        RelativeLayout container = (RelativeLayout) ok.ad;
        // Fully qualified because the simple name AdView already refers to the imported AdMob
        // class.
        assertTrue(container.getChildAt(0) instanceof com.adsdk.sdk.banner.AdView);
        // The click goes to the inner banner, not the container, and must still reach the
        // listener.
        container.getChildAt(0).performClick();
        assertEquals(1, ok.clicks);
        Recorder none = request(new MobFox(), activity, "");
        assertNull(none.ad);
        assertEquals(1, none.failed);
    }

    /** Millennial's banner is 728, 480 or 320 dp wide by screen width, fails with no id, reports clicks. */
    @Test
    public void millennialBannerFitsTheScreenWidth() {
        // Paired by index: a screen 800 dp wide expects a 728 dp banner, 500 dp expects 480, and
        // 360 dp expects 320.
        String[] screens = {"w800dp", "w500dp", "w360dp"};
        int[] widths = {728, 480, 320};
        for (int i = 0; i < screens.length; i++) {
            RuntimeEnvironment.setQualifiers(screens[i]);
            Activity activity = screen();
            View ad = request(new MMDevBanner(), activity, "apid").ad;
            float density = activity.getResources().getDisplayMetrics().density;
            // Layout width is in pixels, so dividing by density gives dp; for example, 640 px at
            // density 2 rounds to 320.
            assertEquals(widths[i], Math.round(ad.getLayoutParams().width / density));
        }
        // The qualifier left by the loop, w360dp, still applies to these screens.
        Recorder ok = request(new MMDevBanner(), screen(), "apid");
        ok.ad.performClick();
        assertEquals(1, ok.clicks);
        Recorder none = request(new MMDevBanner(), screen(), "");
        assertNull(none.ad);
        assertEquals(1, none.failed);
    }
}
