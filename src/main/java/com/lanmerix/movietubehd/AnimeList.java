package com.lanmerix.movietubehd;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Convenience definitions for the saved searches content provider
 */
public final class AnimeList {
	/**
	 * Every content URI here is built on this authority, so it must match the one the provider is
	 * registered under.
	 */
	public static final String AUTHORITY = "com.lanmerix.movietubehd.provider.AnimeList";

    // This class cannot be instantiated
    private AnimeList() {}

    /**
     * Saved searches table
     */
    public static final class SavedSearches implements BaseColumns {

        // This class cannot be instantiated
        private SavedSearches() {}

        /**
         * The content:// style URL for this table
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/savedsearches");

        /**
         * The MIME type of {@link #CONTENT_URI} providing a directory of saved searches.
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.lanmerix.movietubehd.animename";

        /**
         * The MIME type of a {@link #CONTENT_URI} sub-directory of a single saved search.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.lanmerix.movietubehd.animename";

        /**
         * The default sort order for this table
         */
        public static final String DEFAULT_SORT_ORDER = "title ASC";

        /**
         * The title of the saved search
         * <P>Type: TEXT</P>
         */
        public static final String TITLE = "title";

        /**
         * The first episode of the search range
         */
        public static final String FROM_EPISODE = "from_episode";
        
        /**
         * The last episode of the search range; NewSearch always stores 20.
         */
        public static final String UPTO_EPISODE = "upto_episode";
        
        /**
         * The kind of search; NewSearch always stores "part".
         */
        public static final String SEARCH_TYPE = "searchtype";

        /**
         * The language type; NewSearch always stores an empty string.
         */
        public static final String LANG_TYPE = "langtype";

    }


}
