/*
 * Lists trailer genres and opens a search screen for the tapped one. DATA holds the labels shown
 * and DATA_URI holds the matching query strings, paired by index, so both arrays must keep the
 * same length and order. A tap builds a search URL from the query, passes it and the label to
 * MoviesTubeSearchIndexListActivity, and logs the choice with Flurry. The action bar search item
 * opens SavedSearchListActivity. Both the back key and the home button ask for confirmation before
 * finishing.
 */
package com.lanmerix.movietubehd;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.cyvania.views.BaseActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class MoviesTubeHDIndexActivity extends BaseActivity  {

	/**
	 * Row labels; getCount uses this length, so DATA_URI needs an entry at every index here.
	 */
	private static final String[] DATA = {
		"All Trailers",
		"Action",
		"Adventure",
		"Animation",
		"Biography",
		"Comedy",
		"Crime",
		"Documentary",
		"Drama",
		"Family",
		"Fantasy",
		"History",
		"Horror",
		"Music",
		"Musical",
		"Mystery",
		"Romance",
		"Sci-Fi",
		"Sport",
		"Thriller",
		"War"
	};
	
	/**
	 * Plus-joined query terms for the label at the same index, so "Action" pairs with
	 * "Action+trailer+hd".
	 */
	public static String[] DATA_URI = {
		"trailer+hd",
		"Action+trailer+hd",
		"Adventure+trailer+hd",
		"Animation+trailer+hd",
		"Biography+trailer+hd",
		"Comedy+trailer+hd",
		"Crime+trailer+hd",
		"Documentary+trailer+hd",
		"Drama+trailer+hd",
		"Family+trailer+hd",
		"Fantasy+trailer+hd",
		"History+trailer+hd",
		"Horror+trailer+hd",
		"Music+trailer+hd",
		"Musical+trailer+hd",
		"Mystery+trailer+hd",
		"Romance+trailer+hd",
		"Sci-Fi+trailer+hd",
		"Sport+trailer+hd",
		"Thriller+trailer+hd",
		"War+trailer+hd"
	};	

	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.list);
        ListView listView = (ListView)findViewById(R.id.list);
        listView.setAdapter(new EfficientAdapter(this));
        listView.setItemsCanFocus(true);
        listView.setOnItemClickListener(mMessageClickedHandler);
    }
    
	/**
	 * Example: tapping row 1 starts the search screen with the query Action+trailer+hd and
	 * high_definition=1 as its data, and with CATEGORY "Action". The event is logged after the
	 * activity is started.
	 */
	private AdapterView.OnItemClickListener mMessageClickedHandler = new AdapterView.OnItemClickListener() {
	     public void onItemClick(AdapterView parent, View v, int position, long id) {
	         Intent it=new Intent(MoviesTubeHDIndexActivity.this,
	    		 	MoviesTubeSearchIndexListActivity.class);
	         String link = "http://m.youtube.com/#/results?q=" + DATA_URI[position] + "&high_definition=1";
	         Uri uri = Uri.parse(link);
	         it.setData(uri);
	         it.putExtra("CATEGORY", DATA[position]);
	         startActivity(it);
	         Map<String, String> propertiesMap = new HashMap<String, String>();
	         propertiesMap.put(Properties.OPTION_NAME, DATA[position]);
	         FlurryAgent.logEvent(Events.MOVIESTUBEHD_INDEX_ITEM_SELECTED, propertiesMap);

	     }
     };

	/**
	 * Recycles row views: a row is inflated only when convertView is null, and its ViewHolder
	 * keeps the text view so that rebinding skips findViewById.
	 */
	private class EfficientAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

		public EfficientAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return DATA.length;
		}

		/**
		 * Returns the position itself, not the label; the click handler gets labels from DATA.
		 */
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_icon_text, null);
				holder = new ViewHolder();
				holder.text = (TextView) convertView.findViewById(R.id.text);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Labels are numbered from 1, so position 0 shows "1. All Trailers".
			holder.text.setText(((position+1) + ". " + DATA[position]));
			return convertView;
		}

		class ViewHolder {
			TextView text;
		}
	}
	/**
	 * Back does not finish directly; the activity closes only when Yes is chosen in the dialog.
	 */
	public void onBackPressed() {
		showConfirmExitDialog();
	}
	
	
	/**
	 * Menu item id; it only has to differ from the other ids handled in onOptionsItemSelected,
	 * such as android.R.id.home.
	 */
	public static final int SEARCH = 10999;
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// A single search item, always shown in the action bar.
		menu.add(0, SEARCH, 0, R.drawable.abs__ic_search).setTitle("search")
				.setIcon(R.drawable.abs__ic_search)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case SEARCH:
			Map<String, String> propertiesMap = new HashMap<String, String>();
			// The screen name logged is MoviesTubeSearchIndexListActivity's simple name.
			propertiesMap.put(Properties.FROM_SCREEN, MoviesTubeSearchIndexListActivity.class.getSimpleName());
			FlurryAgent.logEvent(Events.ACTIONBAR_SEARCH_ICON_CLICKED, propertiesMap);
			startActivity(new Intent(this, SavedSearchListActivity.class));
			// After starting the saved-search list, it still passes the item to the base class and
			// returns that result.
			return super.onOptionsItemSelected(item);
		case android.R.id.home:
			showConfirmExitDialog();
			return true;
		default:
			return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * Yes logs an event and finishes this activity, while No only logs. An AlertDialog button
	 * closes the dialog either way.
	 */
	protected void showConfirmExitDialog() {
		AlertDialog.Builder exitDialog = new AlertDialog.Builder(MoviesTubeHDIndexActivity.this);
		exitDialog.setMessage("Are you sure to exit?");

				exitDialog.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int i) {
								FlurryAgent.logEvent(Events.CONFIRM_EXIT_YES_PRESSED);
								MoviesTubeHDIndexActivity.this.finish();
							}
						});

				exitDialog.setNegativeButton("No",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int i) {
								FlurryAgent.logEvent(Events.CONFIRM_EXIT_NO_PRESSED);
							}
						});

		exitDialog.show();
	}
}
