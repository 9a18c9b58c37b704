/*
 * Callbacks through which CacheManager hands back a URL's response text or failure.
 */
package com.cyvania.cacheUtils.interfaces;

public interface CacheResponseListner {
	boolean onCacheResponse(String url, String response);
	boolean onFailuire(String url);

}
