/*
 * Plays a stream URL from the intent in a VideoView that fills the content, with a MediaController
 * for playback controls; ADMODE_NONE keeps BaseActivity from laying a banner over the video, and
 * the RTSPURL extra must be present because onCreate parses the URI from it.
 */
package com.cyvania.views;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ads.providers.AdsConstants;

/**
 * Plays the "RTSPURL" extra in a VideoView as soon as it opens, with no ads.
 */
public class RtspVideoPlayer extends BaseActivity {

    public RtspVideoPlayer() {
        super(AdsConstants.ADMODE_NONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("RTSPURL")));
        videoView.start();
    }
}
