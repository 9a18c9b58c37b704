/*
 * Shows one video's details from the intent extras and offers three ways on. The thumbnail and
 * play button open the video page in InAppWebView, and the low bandwidth button hands the rtsp
 * stream to RtspVideoPlayer. The related button reopens HomeActivity on a list of related videos.
 * onCreate reads all extras and wires up the views, and onClick dispatches on the clicked view's
 * id.
 */
package com.cyvania.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.cyvania.analytics.flurry.Events;
import com.cyvania.utils.AppConstants;
import com.cyvania.utils.SettingsUtils;
import com.cyvania.utils.Utils;
import com.cyvania.views.fragments.VideoListFragment;
import com.lanmerix.movietubehd.R;
import com.flurry.android.FlurryAgent;

public class VideoDetail extends BaseActivity implements View.OnClickListener {
    
    NetworkImageView thumb_image;
    TextView title_text,description_text,duration_text,rating_text;
    String videoid;
    String rtspurl;
    /**
     * All extras of the launching intent, read in onCreate and read again for the title when the
     * related button is pressed.
     */
    private Bundle extra;

    Button play_button,low_bandwidth_play_button,related_button;
    
    /**
     * Context for the intents built inside onClick.
     */
    public VideoDetail thisptr=this;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.videodetail);
    
    // The launching intent must carry extras; VIDEOID and RTSPURL drive the buttons, and the other
    // extras only fill text views.
    extra=getIntent().getExtras();
    videoid=extra.getString("VIDEOID");
    rtspurl=extra.getString("RTSPURL");
    
    
    
    play_button=(Button) findViewById(R.id.play_button);
    low_bandwidth_play_button=(Button) findViewById(R.id.low_bandwidth_play_button);
    related_button=(Button) findViewById(R.id.related_button);
    
    thumb_image=(NetworkImageView) findViewById(R.id.thumb_img);
    title_text=(TextView) findViewById(R.id.title_text);
    description_text=(TextView) findViewById(R.id.description_text);
    duration_text=(TextView) findViewById(R.id.duration_text);
    rating_text=(TextView) findViewById(R.id.rating_text);
    
    
    
    title_text.setText(extra.getString("TITLE"));
    description_text.setText(extra.getString("DESCRIPTION"));
    duration_text.setText(extra.getString("DURATION"));
    rating_text.setText(extra.getString("RATING"));
    
    // Thumbnail URL built from the video id and loaded through the shared mImageLoader.
    final String imageurl="http://i.ytimg.com/vi/"+videoid+"/hqdefault.jpg";
  
    System.gc();
  
    thumb_image.setImageUrl(imageurl, mImageLoader);
    thumb_image.setOnClickListener(this);
    play_button.setOnClickListener(this);
    low_bandwidth_play_button.setOnClickListener(this);
    related_button.setOnClickListener(this);
    
}
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The thumbnail and the play button share one case and differ only in the logged event.
        case R.id.thumb_img:
        case R.id.play_button:
        	if (v.getId() == R.id.play_button)
        		FlurryAgent.logEvent(Events.PLAY_BUTTON_CLICKED);
        	else
        		FlurryAgent.logEvent(Events.THUMB_IMMAGE_CLICKED);
        			
        	
        	Intent intent = new Intent(thisptr,InAppWebView.class);

        	String url="http://m.youtube.com/#/watch?v="+videoid;
			if (Build.VERSION.SDK_INT<8)
				 url="http://m.youtube.com/watch?v="+videoid;
			
			intent.setData(Uri.parse("http://m.youtube.com/#/watch?v="+videoid));
			
			startActivity(intent);
			
            break;
            
        case R.id.low_bandwidth_play_button:
        	FlurryAgent.logEvent(Events.LOW_BANDWIDTH_CLICKED);
        	// rtspurl is passed as given, so a missing RTSPURL extra reaches the player as null.
        	Intent rtspIntent=new Intent(thisptr,com.cyvania.views.RtspVideoPlayer.class); 
        	rtspIntent.putExtra("RTSPURL", rtspurl);
        	startActivity(rtspIntent);
            break;
        
        case R.id.related_button:
        	FlurryAgent.logEvent(Events.RELATED_VIDEOS_CLICKED);
        	
        	// The data URL and fragment name make HomeActivity.openFragment show a
        	// VideoListFragment for the related URL. Clearing time filtering puts that screen's
        	// action bar in standard mode, and the selection name, e.g. Related to-Some Title,
        	// becomes its title.
        	Intent relatedIntent = new Intent(thisptr,HomeActivity.class);
        	final  String relatedUrl=Utils.getRelatedVideosUrl(videoid);
        	relatedIntent.setData(Uri.parse(relatedUrl));
        	relatedIntent.putExtra(AppConstants.FRAGMENT_NAME,VideoListFragment.class.getSimpleName());
        	SettingsUtils.SetSupportTimeBasedFiltering(this, false);
        	SettingsUtils.SetSelectionName(this, ("Related to-"+extra.getString("TITLE")));
        	// This detail screen is closed, and the related list starts in its place.
        	finish();        	
        	startActivity(relatedIntent);
			
            break;
        
        }
    }
}
