/*
 * Edits or creates one saved search title through the saved-searches content provider. onCreate
 * picks the mode from the intent action: ACTION_EDIT loads the row at the intent's URI into the
 * text field, ACTION_INSERT starts blank, and any other action finishes at once. In onClick, Save
 * inserts a new row or updates the loaded one according to that mode and logs the change with
 * Flurry. Cancel finishes without writing anything.
 */
package com.lanmerix.movietubehd;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvania.analytics.flurry.Events;
import com.cyvania.analytics.flurry.Properties;
import com.cyvania.views.BaseActivity;
import com.lanmerix.movietubehd.AnimeList.SavedSearches;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class NewSearch extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SavedSearches";

    // The different distinct states the activity can be run in.
    private static final int STATE_EDIT = 0;
    /**
     * mState is set only in onCreate and read in onClick to choose between insert and update.
     */
    private static final int STATE_INSERT = 1;

    private int mState;
    /**
     * Row URI from an edit intent; it is null in insert mode, where onClick does not use it.
     */
    private Uri mUri;
    private Cursor mCursor;
    private Handler mHandler;
    public NewSearch thisptr = this;
	
    private TextView title_movie;
    private EditText edit_search_query;
    private Button btn_save, btn_cancel;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsearch);
        mHandler = new Handler();

        title_movie = (TextView)findViewById(R.id.title_movie);
        edit_search_query = (EditText)findViewById(R.id.edit_searchstring);
        btn_save = (Button)findViewById(R.id.button_save);
        btn_cancel = (Button)findViewById(R.id.button_cancel);
        btn_save.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        
        final Intent intent = getIntent();

        // Do some setup based on the action being performed.

        final String action = intent.getAction();
        if (Intent.ACTION_EDIT.equals(action)) {
            // Requested to edit: set that state, and the data being edited.
            mState = STATE_EDIT;
            mUri = intent.getData();

            // Perform a managed query. The Activity will handle closing and requerying the cursor
            // when needed.

            mCursor = managedQuery(mUri, null, null, null, null);
            // Moves to the first row and copies its title into the field. mState was just set to
            // STATE_EDIT, so the edit title is the one applied.
            if(mCursor != null){
            	mCursor.moveToFirst();
        		int COLUMN_INDEX_TITLE = mCursor.getColumnIndex(SavedSearches.TITLE);
                // Set the title of the Activity according to the current state
            	if (mState == STATE_EDIT)
            		setTitle(R.string.edit_search);
            	else if (mState == STATE_INSERT)
            		setTitle(R.string.new_search);

        		String txt_title = mCursor.getString(COLUMN_INDEX_TITLE);
        		edit_search_query.setText(txt_title);
            }
        } else if (Intent.ACTION_INSERT.equals(action)) {
            // Requested to insert: set that state.
            mState = STATE_INSERT;
            setTitle(R.string.new_search);
        } else {
            // Whoops, unknown action!  Bail.
            Log.e(TAG, "Unknown action, exiting");
            finish();
            return;
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.button_save:
			// A title that is blank after trimming shows a toast, writes nothing and leaves the
			// activity open. The stored title is not trimmed, so "  cats " is saved with its
			// spaces.
			if (edit_search_query.getText().toString().trim().equals("")) {
				Context context = getApplicationContext();
				int duration = Toast.LENGTH_LONG;
	
				Toast toast = Toast.makeText(context, R.string.title_is_empty_can_not_save, duration);
				toast.show();
				
				return;
			}
			ContentValues values = new ContentValues();
			values.put(SavedSearches.TITLE, edit_search_query.getText().toString());
	        // Every save writes the fixed range 1 to 20, search type "part" and an empty language,
	        // so an edit resets those columns to the same values.
	        values.put(SavedSearches.FROM_EPISODE, Integer.valueOf("1"));
	        values.put(SavedSearches.UPTO_EPISODE, Integer.valueOf("20"));
	        values.put(SavedSearches.SEARCH_TYPE, "part");
	        values.put(SavedSearches.LANG_TYPE, "");
	        Map<String, String> propertiesMap = new HashMap<String, String>();
	        propertiesMap.put(Properties.SEARCH_QUERY, edit_search_query.getText().toString());
            // Insert mode adds a row at CONTENT_URI; edit mode updates only the row at mUri.
            if (mState == STATE_INSERT) {
            	FlurryAgent.logEvent(Events.NEW_SEARCH_CREATED, propertiesMap);
            	getContentResolver().insert(SavedSearches.CONTENT_URI, values);	
            } else {
            	FlurryAgent.logEvent(Events.SEARCH_UPDATED, propertiesMap);
            	getContentResolver().update(mUri, values, null, null);
            }
			// The activity closes as soon as the write is issued.
			finish();
			break;
		// Cancel logs its event and closes with nothing saved.
		case R.id.button_cancel:
			FlurryAgent.logEvent(Events.NEW_SEARCH_CANCELED);
			finish();
			break;
		}
		
	}
}
