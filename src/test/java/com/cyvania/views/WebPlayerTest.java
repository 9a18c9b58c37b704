/*
 * Robolectric tests of InAppWebView and RtspVideoPlayer. The first test drives the WebView's
 * shadow and clients by hand: page load, link routing, a custom video view and Back handling, then
 * sharing. Started intents are read back through nextStarted.
 */
package com.cyvania.views;

import static com.cyvania.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupMenu;
import android.widget.VideoView;

import com.ads.providers.AdsTest;
import com.lanmerix.movietubehd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebPlayerTest {

    /** The page loads, links are routed, Back leaves video then history, share sends the page shown. */
    @Test
    public void inAppWebViewLoadsRoutesGoesBackAndShares() {
        String url = "http://m.youtube.com/#/watch?v=abc";
        InAppWebView web = Robolectric.buildActivity(InAppWebView.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(webView);
        // The intent's data URL is loaded when the activity is created.
        assertEquals(url, shadow.getLastLoadedUrl());
        assertEquals(0, AdsTest.banners(web));
        // A fake handler for plain-text ACTION_SEND, so the share provider has one target to offer
        // as submenu item 0.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.mail";
        mail.activityInfo.name = "com.mail.Send";
        shadowOf(web.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/plain"), mail);
        // PopupMenu only supplies a real Menu object for the activity to inflate its options into.
        Menu menu = new PopupMenu(web, webView).getMenu();
        web.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Fires the page-started and page-finished callbacks as a real load would.
        shadow.performSuccessfulPageLoadClientCallbacks();

        WebViewClient client = shadow.getWebViewClient();
        // An rtsp link is handled (true) by starting RtspVideoPlayer with the link in RTSPURL.
        assertTrue(client.shouldOverrideUrlLoading(webView, "rtsp://v.example/1.3gp"));
        Intent player = nextStarted();
        assertEquals(RtspVideoPlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("rtsp://v.example/1.3gp", player.getStringExtra("RTSPURL"));
        // Each of these schemes is handed to another app as an ACTION_VIEW intent carrying the
        // link itself.
        for (String link : new String[] {"sms:1", "smsto:1", "mms:1", "mmsto:1", "mailto:a@b.c", "tel:1"}) {
            client.shouldOverrideUrlLoading(webView, link);
            Intent view = nextStarted();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(link, view.getDataString());
        }
        // While checkActivities is on, startActivity throws ActivityNotFoundException when nothing
        // resolves; the true result shows the client still reports the link as handled.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:2"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        String next = "http://m.youtube.com/#/watch?v=def";
        // A web link stays in the same WebView and starts no intent.
        client.shouldOverrideUrlLoading(webView, next);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(next, shadow.getLastLoadedUrl());
        assertNull(nextStarted());

        final boolean[] hidden = {false};
        // Showing a custom view, as for full-screen video, hides the WebView.
        shadow.getWebChromeClient().onShowCustomView(new View(web), new WebChromeClient.CustomViewCallback() {
            public void onCustomViewHidden() {
                hidden[0] = true;
            }
        });
        assertEquals(View.GONE, webView.getVisibility());
        shadow.setCanGoBack(true);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back closes the custom view, calls its callback and restores the WebView
        // without touching history.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertTrue(hidden[0]);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(0, shadow.getGoBackInvocations());
        // The second Back goes back in history because canGoBack is true, and the activity stays
        // open.
        assertTrue(web.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(web.isFinishing());

        // Opening the share item and choosing entry 0, the fake target, sends text that starts
        // with the page last loaded, followed by a newline.
        menu.performIdentifierAction(R.id.menu_item_share_action_provider_action_bar, 0);
        menu.findItem(R.id.menu_item_share_action_provider_action_bar).getSubMenu().performIdentifierAction(0, 0);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(next + "\n"));
    }

    /** The RTSPURL extra plays in a VideoView. */
    @Test
    public void rtspPlayerPlaysTheUrl() {
        String url = "rtsp://v.example/1.3gp";
        RtspVideoPlayer player = Robolectric.buildActivity(RtspVideoPlayer.class,
                new Intent(RuntimeEnvironment.getApplication(), RtspVideoPlayer.class)
                        .putExtra("RTSPURL", url)).setup().get();
        // The VideoView is the first child of the content frame.
        VideoView video = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(url, shadowOf(video).getVideoURIString());
        assertTrue(video.isPlaying());
    }
}
