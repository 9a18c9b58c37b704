/*
 * Shows a list of videos fetched as a JSON feed and opens a detail screen for a tapped row. When
 * the view is created, it takes a feed URL from the host activity, or builds a default most-viewed
 * music feed if that URL is empty, and asks CacheManager for 25 results. The response arrives in
 * onCacheResponse, which parses it into entriesJsonArray and total_results. It then posts to
 * mHandler to swap in an endless adapter that is given the base URL and the result count. The
 * click handler reads the same entriesJsonArray by row position, so the list and that array must
 * stay in step.
 */
package com.cyvania.views.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvania.cacheUtils.CacheManager;
import com.cyvania.cacheUtils.interfaces.CacheResponseListner;
import com.cyvania.utils.AppConstants;
import com.cyvania.utils.SettingsUtils;
import com.cyvania.views.HomeActivity;
import com.cyvania.views.VideoDetail;
import com.cyvania.views.adaptors.VideoListAdaptor;
import com.cyvania.views.adaptors.VideoListEndlessAdaptor;
import com.lanmerix.movietubehd.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends BaseSherlockFragment implements CacheResponseListner {
	
	/**
	 * Set by parseJSON from the feed's entry array; row positions index straight into it.
	 */
	public JSONArray entriesJsonArray;
	private ListView listView;
	/**
	 * Capped at 500 by parseJSON, and 0 when the feed has no readable count.
	 */
	private int total_results;
	/**
	 * Appended as the start-index value in LoadFeed; with its starting value of 1 the request
	 * begins at the first result.
	 */
	private int cur_index = 1;
	private String cur_url = "";
    /**
     * Feed URL without paging parameters; onCacheResponse appends them again when it builds the
     * endless adapter.
     */
    private String targetlink;
	ArrayList<String> Movie_Parts;

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.videolist, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// This first adapter is built before any feed is parsed; onCacheResponse later replaces
		// it.
		VideoListAdaptor adapter = new VideoListAdaptor(getActivity(), entriesJsonArray);
		listView = (ListView)view.findViewById(R.id.list);
		listView.setAdapter(adapter);
		listView.setItemsCanFocus(true);
		listView.setOnItemClickListener(mMessageClickedHandler);
		
        // The host must be HomeActivity, or this cast throws ClassCastException.
        targetlink = ((HomeActivity)getActivity()).getVideoListUrl();
	
		// With no URL from the activity, it also records the selection name and turns on
		// time-based filtering in settings before loading the default feed.
		if (targetlink == null || targetlink.equals("")) {
			SettingsUtils.SetSelectionName(getActivity(), getActivity().getString(R.string.most_viewed));	
			SettingsUtils.SetSupportTimeBasedFiltering(getActivity(), true);		
			targetlink  = AppConstants.YOUTUBE_STANDARD_FEED_BASE_URL + SettingsUtils.GetCountryCode(getActivity()) + "/most_viewed_Music?time=" + SettingsUtils.GetTimeID(getActivity()) + "&v=2";
			LoadFeed(targetlink);
		} else {
			// The supplied URL must already carry a query string, because the time filter is
			// joined with & rather than ?.
			targetlink = targetlink + "&time=" + SettingsUtils.GetTimeID(getActivity());				
			LoadFeed(targetlink);
		}
    }

	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
	     public void onItemClick(AdapterView parent, View v, int position, long id) {
	    	 String video_title = ((TextView)v.findViewById(R.id.video_title)).getText().toString();
	    	 String video_rating = ((TextView)v.findViewById(R.id.video_rating)).getText().toString();
	    	 String video_duration = ((TextView)v.findViewById(R.id.video_duration)).getText().toString();
	    	 String videoid = "";
	    	 try {
	    		 videoid = entriesJsonArray.getJSONObject(position).getJSONObject("media$group").getJSONObject("yt$videoid").getString("$t");
	    	 } catch(Exception e) {}
	
	    	 String rtspurl="";
	    	
	    	 String video_description = "No Description";
	    	 try {
	    		 video_description = entriesJsonArray.getJSONObject(position).getJSONObject("media$group").getJSONObject("media$description").getString("$t");
	    	 } catch(Exception e) {}
	    	 	    	 
	    	 String imageurl = "";
	    	 try {
				imageurl = entriesJsonArray.getJSONObject(position).getJSONObject("media$group").getJSONArray("media$thumbnail").getJSONObject(0).getString("url");
				if (!imageurl.startsWith("http://") && !imageurl.startsWith("https://"))
					 imageurl = "http:" + imageurl;
			} catch (Exception e) {
				imageurl = "http://no.img";
			}
	    	
	    	 try {
	    		 JSONArray media = entriesJsonArray.getJSONObject(position).getJSONObject("media$group").getJSONArray("media$content");
	    		 if (media.length() > 0) {
		    		for(int i=0; i<media.length(); i++) {
		    			JSONObject mediaItem = media.getJSONObject(i);
		    			if (mediaItem.getString("yt$format").equals("6")) {
		    				 rtspurl = mediaItem.getString("url");
		    			}
		    		}
	    		 } else 
					rtspurl = "http://";
	    	 }  catch (Exception e) {
	    		 rtspurl = "http://";
	    	 }
	    		
	         Intent it=new Intent(getActivity(),
					 VideoDetail.class);
	         it.putExtra("TITLE", video_title);
	         it.putExtra("RATING", video_rating);
	         it.putExtra("DURATION", video_duration);
	         it.putExtra("VIDEOID", videoid);
	         it.putExtra("RTSPURL", rtspurl);
	         it.putExtra("IMAGEURL", imageurl);
	         it.putExtra("DESCRIPTION", video_description);
	         startActivity(it);
	     }
    };
    
    /**
     * Throws JSONException if the text is not JSON or lacks the feed object or the entry array;
     * only the count lookup may fail quietly.
     */
    public void parseJSON(String strJSONValue) throws JSONException {
		JSONObject TopJsonObject = new JSONObject(strJSONValue);
		JSONObject feed_jsonobj = TopJsonObject.getJSONObject("feed");		
		try {
			// Example: a "$t" of "1200" becomes 500, "37" stays 37, and a missing or non-numeric
			// value gives 0.
			total_results = Integer.parseInt(feed_jsonobj.getJSONObject("openSearch$totalResults").getString("$t"));	
			if (total_results > 500)
				total_results = 500;
		} catch (Exception e) {
			total_results = 0;
		}
	     
		entriesJsonArray = feed_jsonobj.getJSONArray("entry");
	}
     
    /**
     * Shows the loading dialog first; onCacheResponse or onFailuire dismisses it. Pages hold 25
     * results, and cur_index goes last, so the URL ends in "start-index=1".
     */
    public void LoadFeed(String Url) {
		showLoadingDialog();
		String completeurl = Url + "&max-results=25&format=5&alt=json&start-index=";
		CacheManager.getNetworkResponse(HomeActivity.mRequestQueue, completeurl + cur_index,this);
	}

  	@Override
  	public boolean onCacheResponse(String url, String response) {
  		// When the base class reports that it handled the response, nothing here runs, but true is
  		// still returned.
  		if (!super.onCacheResponse(url, response)) {
  			try {
				parseJSON(response);						
				// Parsing runs on the calling thread, while adapter and dialog changes are posted
				// to mHandler. The posted code returns early if the fragment is no longer
				// attached.
				mHandler.post(new Runnable() {
				    @Override 
				    public void run() {
				    	if (getActivity() == null) {
				    		Log.d("VideoListFragment", "returning as getActivity() is null");
				    		return;
				    	} else {
				    		Log.d("VideoListFragment", "getActivity() not null");
				    	}
						// The endless adapter gets the base URL without a start index, plus the
						// capped total_results.
						VideoListEndlessAdaptor adapter = new VideoListEndlessAdaptor(getActivity(), entriesJsonArray, targetlink + "&max-results=25&format=5&alt=json&start-index=", total_results);
						listView.setAdapter(adapter);
						dismissLoadingDialog();
				    }
				});
			} catch (Exception e) {
				e.printStackTrace();
				// An unreadable feed ends the load as a failure does.
				onFailuire(url);
			}			
  		}
  		return true;
  	}

  	@Override
  	public boolean onFailuire(String url) {	
  		// When the base class does not handle the failure, the dialog is dismissed through
  		// mHandler, as in onCacheResponse.
  		if (!super.onFailuire(url)) {
  			mHandler.post(new Runnable() {
  			    @Override 
  			    public void run() {
  			    	dismissLoadingDialog();
  			    }
  			});
		}
  		return true;
  	}

}
