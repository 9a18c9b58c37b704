/*
 * Screen listing the saved searches from their content URI. A tap turns the row's title into a
 * mobile YouTube results URL, opens MoviesTubeSearchIndexListActivity on it and logs a Flurry
 * event. A long press and the action bar item both open NewSearch: with ACTION_EDIT on the row
 * URI, or with ACTION_INSERT on the directory URI. The list adapter and the tap handler read the
 * same cursor, so a tapped position always indexes the rows the list is showing.
 */
package com.lanmerix.movietubehd;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.cyvania.views.BaseActivity;
import com.lanmerix.movietubehd.AnimeList.SavedSearches;
import com.flurry.android.FlurryAgent;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the saved searches by title. A tap opens the search like a trailer category, a long
 * press edits it, and the action bar item creates a new one.
 */
public class SavedSearchListActivity extends BaseActivity {

	/**
	 * Menu item id that onOptionsItemSelected matches; it only has to differ from the ids of items
	 * added by the parent classes.
	 */
	public static final int NEW_SEARCH = 10998;

	private Cursor mCursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list);
		// A managed cursor is requeried when the activity restarts, and the adapter follows
		// the provider's change notifications.
		mCursor = managedQuery(SavedSearches.CONTENT_URI, null, null, null, SavedSearches.DEFAULT_SORT_ORDER);
		ListView listView = (ListView) findViewById(R.id.list);
		listView.setAdapter(new SimpleCursorAdapter(this, R.layout.list_item_icon_text, mCursor,
				new String[] { SavedSearches.TITLE }, new int[] { R.id.text }));
		listView.setOnItemClickListener(mMessageClickedHandler);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				// For a cursor adapter the id is the row's _id column, so this builds a row URI
				// such as savedsearches/7, which the provider matches as one row.
				startActivity(new Intent(Intent.ACTION_EDIT, ContentUris.withAppendedId(SavedSearches.CONTENT_URI, id),
						SavedSearchListActivity.this, NewSearch.class));
				// Returning true consumes the long press, so no ordinary tap follows it.
				return true;
			}
		});
	}

	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View v, int position, long id) {
			// Moving the shared cursor to the tapped position is what makes the title read below
			// belong to that row.
			mCursor.moveToPosition(position);
			String title = mCursor.getString(mCursor.getColumnIndex(SavedSearches.TITLE));
			Intent it = new Intent(SavedSearchListActivity.this, MoviesTubeSearchIndexListActivity.class);
			// URLEncoder turns spaces into plus signs and escapes reserved characters, so a title
			// such as star wars goes into the query as star+wars.
			String link = "http://m.youtube.com/#/results?q=" + URLEncoder.encode(title) + "&high_definition=1";
			it.setData(Uri.parse(link));
			it.putExtra("CATEGORY", title);
			startActivity(it);
			Map<String, String> propertiesMap = new HashMap<String, String>();
			propertiesMap.put(Properties.SEARCH_QUERY, title);
			// The event carries the raw title, and is logged after the new screen has been
			// started.
			FlurryAgent.logEvent(Events.SAVED_SEARCH_OPENED, propertiesMap);
		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, NEW_SEARCH, 0, R.string.new_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Returning the base result keeps any items the parent classes add.
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == NEW_SEARCH) {
			startActivity(new Intent(Intent.ACTION_INSERT, SavedSearches.CONTENT_URI, this, NewSearch.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
