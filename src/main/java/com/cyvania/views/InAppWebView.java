/*
 * Shows the web page named by the intent's data URL in a WebView, with no ads, and routes what the
 * page asks for. rtsp links go to RtspVideoPlayer, messaging and phone links go to other apps,
 * downloads go to a view intent, and other links stay in the same WebView. MyWebChromeClient moves
 * fullscreen HTML5 video into a separate container and hides the WebView and action bar while it
 * plays; the back key and onPause both undo that first. A screen-dim wake lock is held from
 * onResume to onPause, and the action bar's share item carries the current page URL.
 */
package com.cyvania.views;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.ads.providers.AdsConstants;
import com.cyvania.analytics.flurry.Events;
import com.lanmerix.movietubehd.R;
import com.flurry.android.FlurryAgent;

public class InAppWebView extends BaseActivity {

    /**
     * Kept so that hideCustomView can call onHideCustomView directly.
     */
    private MyWebChromeClient mWebChromeClient;

    private WebView mWebView;
    /**
     * Non-null exactly while a fullscreen video view sits in mCustomViewContainer; inCustomView
     * and the back key depend on it.
     */
    private View mCustomView;
    private FrameLayout mCustomViewContainer;
    /**
     * Received along with the fullscreen view, and told when that view is hidden so the page can
     * return to its normal layout.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Lets the inner classes use the activity as a Context.
     */
    public InAppWebView thisptr=this;
    /**
     * Created in onCreate, acquired in onResume and released in onPause, so the screen stays on
     * only while the activity is in front.
     */
    private PowerManager.WakeLock mWakeLock;
	/**
	 * Null until onCreateOptionsMenu runs, and onPageFinished skips the share update until then.
	 */
	private ShareActionProvider actionProvider;
    
	
    public InAppWebView() {
        // Passes ADMODE_NONE to BaseActivity for this screen.
        super(AdsConstants.ADMODE_NONE);
    }
    

	@Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        
        // The intent's data string is the page to open, such as the watch page URL sent by
        // VideoDetail.
        final String targetlink=getIntent().getDataString();

        setContentView(R.layout.webview);
        PowerManager pm =(PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock( (PowerManager.SCREEN_DIM_WAKE_LOCK), "My Tag");
        
        mWebView = (WebView)findViewById(R.id.webview);
        mCustomViewContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);

        
        
        mWebView.loadUrl(targetlink);
        
        
        mWebChromeClient =new MyWebChromeClient();
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(new MyWebViewClient());
        WebSettings settings = mWebView.getSettings();
        settings.setBuiltInZoomControls(true);
        // Wide viewport together with overview mode lays the page out at its own width and then
        // zooms out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        mWebView.clearHistory();
        settings.setGeolocationEnabled(true);
        settings.setLightTouchEnabled(true);
        
        // enable Web Storage: localStorage, sessionStorage
        settings.setDomStorageEnabled(true);

        
        // A download link is not fetched here; its URL goes to whichever app accepts an
        // ACTION_VIEW intent.
        mWebView.setDownloadListener(new DownloadListener() {
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
               startActivity(intent);}});
        
    }

    // ==========================================================================
    private class MyWebChromeClient extends  WebChromeClient {

    	 private Bitmap mDefaultVideoPoster;
         private View mVideoProgressView;
        /**
         * The WebView and action bar are hidden and the event is logged before the check, so they
         * stay hidden even when a second view is refused; a view that arrives while one is already
         * shown is rejected through its own callback.
         */
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
        	
            mWebView.setVisibility(View.GONE);
            getSupportActionBar().hide();
            FlurryAgent.logEvent(Events.HTML5_VIDEO_PLAYED_FULL_SCREEN);
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
        }

        /**
         * The action bar comes back on every call. The rest runs only while a fullscreen view is
         * showing: it removes the view, tells the stored callback, then shows the WebView again.
         */
        @Override
        public void onHideCustomView() {
            
        	getSupportActionBar().show();
            if (mCustomView == null)
                return;
            mCustomView.setVisibility(View.GONE);
            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;
            mCustomViewContainer.setVisibility(View.GONE);
            mCustomViewCallback.onCustomViewHidden();
            mWebView.setVisibility(View.VISIBLE);
        }   
        
        /**
         * Decoded once on the first request; later requests return the same bitmap.
         */
        @Override
        public Bitmap getDefaultVideoPoster() {
            if (mDefaultVideoPoster == null) {
                mDefaultVideoPoster = BitmapFactory.decodeResource(
                        getResources(), R.drawable.default_video_poster);
            }
            return mDefaultVideoPoster;
        }

        /**
         * Inflated once with no parent, then reused for every video load.
         */
        @Override
        public View getVideoLoadingProgressView() {
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(thisptr);
                mVideoProgressView = inflater.inflate(R.layout.video_progress, null);
            }
            return mVideoProgressView;
        }

		/**
		 * Puts each page's reported title into the action bar.
		 */
		public void onReceivedTitle(WebView view, String title) {
			getSupportActionBar().setTitle(title);
            
        }
		
        
		/**
		 * WebView reports 0 to 100 while support progress runs to 10000, so the value is
		 * multiplied by 100: 45 becomes 4500. The update is posted to mHandler.
		 */
		@Override
		   public void onProgressChanged(final WebView view, final int newProgress) {
			mHandler.post(new Runnable() {
				
				@Override
				public void run() {
					setSupportProgress(newProgress*100);
				}
			});
			
			
		}
    }

    // ==========================================================================

    private class MyWebViewClient extends WebViewClient {
        /**
         * Returns true for every URL, so the WebView never loads a URL on its own; plain links are
         * loaded again through view.loadUrl and stay in this activity.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	
        	// rtsp streams open in RtspVideoPlayer, which receives the URL in the RTSPURL extra.
        	if(url.startsWith("rtsp://")) {
				
				Intent intent=new Intent(thisptr,com.cyvania.views.RtspVideoPlayer.class); 
				intent.putExtra("RTSPURL", url);
				startActivity(intent);
			}
        	
        	else if(url.startsWith("smsto:") || url.startsWith("mmsto:") || url.startsWith("mailto:")
        	|| url.startsWith("tel:") || url.startsWith("mms:") || url.startsWith("sms:"))
        	{
        		// sms, mms, mailto and tel links go to whichever app handles the scheme.
        		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        		try {
        			thisptr.startActivity(intent);
        		} catch (ActivityNotFoundException e) {
        			// No app on this device handles the scheme.
        			e.printStackTrace();
        		}
        	}
        	
        	 else
                 view.loadUrl(url);
                    // Returning true indicates that the url loading has already been handled
        
            return true;
        }

        /**
         * Keeps the share intent on the page now shown, once the menu has been built.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            if (actionProvider != null)
                actionProvider.setShareIntent(createShareIntent());
        }
        
    }

    /**
     * True while a fullscreen video view is shown.
     */
    public boolean inCustomView() {
        return (mCustomView != null);
    }
    
    public void hideCustomView() {
        mWebChromeClient.onHideCustomView();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen video, then steps back through the page history; only when
        // neither applies does the default back behavior run.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (inCustomView()) {
                hideCustomView();
                return true;
            }
            
            if ((mCustomView == null) && mWebView.canGoBack()) {
                mWebView.goBack();
                return true;
            }
            
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onPause()
    {
    	// Balances the acquire in onResume. The WebView is paused and any fullscreen video is
    	// closed before the base class pauses.
    	mWakeLock.release( );
    	mWebView.onPause();
    	
    	// Hide the custom view.
        if (inCustomView()) {
            hideCustomView();
        }
        
    	super.onPause();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    @Override 
    protected void onResume(){
    	
    	// Taken again on each return to the front, matching the release in onPause.
    	mWakeLock.acquire( );
    	mWebView.onResume();
    	super.onResume();
    }
    @Override 
    protected void onDestroy(){
    	
    	super.onDestroy();
    }
    
    
    
	/**
	 * The share history is stored under its own file name. The intent is rebuilt when a page
	 * finishes loading and after each chosen target, so a share carries the page shown.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		
	
		    MenuInflater inflater = getSupportMenuInflater();
		    inflater.inflate(R.menu.share_action_provider, menu);

		 // The provider is kept in a field so that onPageFinished can refresh its intent.
		 MenuItem actionItem = menu.findItem(R.id.menu_item_share_action_provider_action_bar);
		 
		 actionProvider = (ShareActionProvider) actionItem.getActionProvider();
		    actionProvider.setShareHistoryFileName("share_history.xml");
		    actionProvider.setShareIntent(createShareIntent());
		    actionProvider.setOnShareTargetSelectedListener(new ShareActionProvider.OnShareTargetSelectedListener() {
	            @Override
	            public boolean onShareTargetSelected(
	                    ShareActionProvider source, Intent intent) {

	            	 FlurryAgent.logEvent(Events.WEBVIEW_SHARE_CLICKED);
	            	 
	                // Rebuilt after each pick so the next share uses whatever URL is showing then.
	                actionProvider.setShareIntent(createShareIntent());
	                return false;
	            }
	        });
		 

		return  true;
		
	}
	

		
	

	private Intent createShareIntent() {
		 // A plain-text send intent whose subject names the app and whose text begins with the
		 // WebView's current URL, followed by a short message.
		 Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + " on my Android");
		shareIntent.putExtra(Intent.EXTRA_TEXT, mWebView.getUrl()
				+ "\n hey checkout this video, shared using "
						+ getString(R.string.app_name) + " Android app");
		return shareIntent;
	}
}
