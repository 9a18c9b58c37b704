/*
 * Mutable holder for one channel's feed data, filled field by field.
 */
package com.cyvania.models;

public class ChannelFeedItem {

	public String title;
	public String author;
	public String imageurl;
	public int videoCount;
	
	public ChannelFeedItem() {
	}
}
