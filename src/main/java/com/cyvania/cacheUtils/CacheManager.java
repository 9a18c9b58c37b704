/*
 * Fetches a URL's body as text through a Volley queue, reports it to a CacheResponseListner and
 * caches the raw bytes for a day. Results travel only through the listener: parseNetworkResponse
 * decodes the body and calls onCacheResponse, and deliverResponse does nothing. Network errors are
 * logged to Flurry and then passed to onFailuire.
 */
package com.cyvania.cacheUtils;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.cyvania.cacheUtils.interfaces.CacheResponseListner;
import com.flurry.android.FlurryAgent;

public class CacheManager {


	private  static final String TAG = "CacheManager";
	
	public   static void getNetworkResponse(RequestQueue queue, final String url,
			final CacheResponseListner cacheResponseListner)  {

		Log.d(TAG, "new Req url:" + url);
		final Request request = new Request(Request.Method.GET, url, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Empty or null error text is replaced with fixed wording, so the error name and
				// message sent to Flurry are not blank.
				String st = TextUtils.isEmpty(error.toString()) ? "null error"
						: error.toString();
				FlurryAgent.onError(
						st,
						TextUtils.isEmpty(error.getMessage()) ? "null message"
								: error.getMessage(),
								error.getCause());
				cacheResponseListner.onFailuire(url);
			}
		}) {

			@Override
			protected Response parseNetworkResponse(NetworkResponse response) {
				String parsed = "";
				// If charset decoding throws, parsed stays empty and the listener is still called
				// with an empty string.
				try {
					parsed = new String(response.data, HttpHeaderParser
							.parseCharset(response.headers));
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Volley runs parseNetworkResponse on a worker thread, so this callback reaches
				// the listener off the main thread.
				cacheResponseListner.onCacheResponse(url, parsed);
				Cache.Entry entry = new Cache.Entry();
				if (response.data != null) {
					entry.data = response.data;
				}
				entry.etag = response.headers.get("Etag");
				// Hard and soft expiry are both set one day from now, so the stored copy is served
				// without revalidation until then.
				entry.ttl = System.currentTimeMillis() + CACHE_FRESHNESS_TIME;
				entry.softTtl = System.currentTimeMillis()
						+ CACHE_FRESHNESS_TIME;
				return Response.success(response.data, entry);
			}

			@Override
			protected void deliverResponse(Object response) {
			}

			@Override
			public int compareTo(Object another) {
				return 0;
			}
		};
		request.setShouldCache(true);
		// When the request already carries a cache entry with data, its text is handed over at
		// once and nothing is queued. Otherwise the answer arrives later through
		// parseNetworkResponse or onErrorResponse.
		if (request.getCacheEntry() != null && request.getCacheEntry().data != null) {
			String parsed ="";
			try {
				parsed = new String(request.getCacheEntry().data, HttpHeaderParser
						.parseCharset(request.getCacheEntry().responseHeaders));
			} catch (Exception e) {
				e.printStackTrace();
			}
			cacheResponseListner.onCacheResponse(url, parsed);
		}
		else{
			queue.add(request);
		}
	}
	
	/**
	 * One day in milliseconds: 1000 × 60 × 60 × 24 = 86,400,000, which fits in an int before
	 * widening to long.
	 */
	private static final long CACHE_FRESHNESS_TIME = 1000 * 60 * 60 * 24;

}
