/*
 * Parameter keys attached to analytics events; ADS_PROVIDER's value uses CamelCase, unlike the
 * other snake_case keys.
 */
package com.cyvania.analytics.flurry;

public class Properties {
	public static final String PART_POSITION = "part_position";
	public static final String OPTION_NAME =  "option_name";
	public static final String ADS_PROVIDER = "AdProvider";
	public static final String FROM_SCREEN  = "from_screen";
	public static final String SEARCH_QUERY = "search_query";

}
