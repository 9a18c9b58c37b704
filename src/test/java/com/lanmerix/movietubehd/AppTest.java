/*
 * Robolectric tests of the trailer launcher, the exit confirmation and saved searches. Saved
 * searches live behind SavedSearches.CONTENT_URI and are written here through the ContentResolver.
 * The tests check that the list screens follow changes to those rows and that NewSearch inserts or
 * edits them according to the intent action. Screens are built from the intents that earlier
 * actions started, read back through nextStarted.
 */
package com.lanmerix.movietubehd;

import static com.cyvania.TestSupport.contentList;
import static com.cyvania.TestSupport.nextStarted;
import static com.cyvania.TestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvania.views.HomeActivity;
import com.lanmerix.movietubehd.AnimeList.SavedSearches;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static String rowText(ListView list, int position) {
        // Binds a fresh row view and reads its R.id.text label.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.text)).getText().toString();
    }

    private Uri save(String title) {
        ContentValues values = new ContentValues();
        values.put(SavedSearches.TITLE, title);
        // insert returns the new row's URI; inserting after a list screen exists tests that the
        // list follows the provider.
        return context.getContentResolver().insert(SavedSearches.CONTENT_URI, values);
    }

    /** The README's start command: prints the rows that the launcher screen shows. */
    @Test
    public void launcherShowsTrailerIndex() {
        // Uses the launch intent from the package's manifest, so the test fails if the launcher
        // activity changes.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        MoviesTubeHDIndexActivity index = Robolectric.buildActivity(MoviesTubeHDIndexActivity.class, launch).setup().get();
        assertEquals(MoviesTubeHDIndexActivity.class.getName(), launch.getComponent().getClassName());
        ListView list = contentList(index);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Printed so that running this test lists the launcher rows.
            System.out.println(rowText(list, i));
        }
        assertEquals(21, list.getAdapter().getCount());
        assertEquals("1. All Trailers", rowText(list, 0));
        assertEquals("21. War", rowText(list, 20));

        // Row 5 is Comedy. Its search URL carries "Comedy trailer hd" form-encoded, with spaces as
        // plus signs, and the high-definition flag.
        tapRow(list, 5);
        Intent search = nextStarted();
        assertEquals(MoviesTubeSearchIndexListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("http://m.youtube.com/#/results?q=Comedy+trailer+hd&high_definition=1", search.getDataString());
        MoviesTubeSearchIndexListActivity results = Robolectric.buildActivity(MoviesTubeSearchIndexListActivity.class, search).setup().get();
        // The results screen loads that URL in its WebView and uses the category as its title.
        assertEquals(search.getDataString(), shadowOf((WebView) results.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("Comedy", results.getSupportActionBar().getTitle());
    }

    private static void answerExit(int button) {
        // Takes the newest alert, so it must be called right after the action that shows the exit
        // question.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to exit?", shadowOf(dialog).getMessage());
        dialog.getButton(button).performClick();
        // Runs the click's queued work, such as finishing, before the caller checks isFinishing.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back and Home ask before exit; No keeps the screen, Yes finishes it. */
    @Test
    public void backAndHomeConfirmExit() throws Exception {
        MoviesTubeHDIndexActivity index = Robolectric.setupActivity(MoviesTubeHDIndexActivity.class);
        index.onBackPressed();
        answerExit(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(index.isFinishing());
        // The action bar's home item asks the same question as Back.
        shadowOf(index).clickMenuItem(android.R.id.home);
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(index.isFinishing());

        // HomeActivity loads a feed when it starts, so the feed server is started first, as
        // FeedTest does before each test.
        gdata.GDataFeedServer.start();
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.onBackPressed();
        answerExit(DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    /** The search item opens the saved searches, kept in title order; a tap opens one. */
    @Test
    public void savedSearchesListAndOpen() {
        MoviesTubeHDIndexActivity index = Robolectric.setupActivity(MoviesTubeHDIndexActivity.class);
        // The SEARCH menu item starts the saved search list.
        shadowOf(index).clickMenuItem(MoviesTubeHDIndexActivity.SEARCH);
        Intent open = nextStarted();
        // These rows are inserted before the list screen is built; the assertions show that the
        // list sorts them by title.
        save("Zombie comedy");
        save("Alien");
        SavedSearchListActivity saved = Robolectric.buildActivity(SavedSearchListActivity.class, open).setup().get();
        ListView list = contentList(saved);
        assertEquals("Alien", rowText(list, 0));
        assertEquals("Zombie comedy", rowText(list, 1));
        save("Monster");
        // After the looper runs, the list holds the third row and places it by title between the
        // other two.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Monster", rowText(list, 1));

        // Tapping a saved search starts the results screen with the title form-encoded into the
        // URL and passed in CATEGORY.
        tapRow(list, 2);
        Intent search = nextStarted();
        assertEquals(MoviesTubeSearchIndexListActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("http://m.youtube.com/#/results?q=Zombie+comedy&high_definition=1", search.getDataString());
        assertEquals("Zombie comedy", search.getStringExtra("CATEGORY"));
    }

    private NewSearch newSearch(Intent intent, String text, int button) {
        // A null text keeps what the screen loaded, which the edit case uses to read the stored
        // title.
        NewSearch screen = Robolectric.buildActivity(NewSearch.class, intent).setup().get();
        if (text != null) {
            ((EditText) screen.findViewById(R.id.edit_searchstring)).setText(text);
        }
        screen.findViewById(button).performClick();
        return screen;
    }

    /** Save inserts or updates the search, a blank title is refused, Cancel closes. */
    @Test
    public void newAndEditSearch() {
        SavedSearchListActivity saved = Robolectric.setupActivity(SavedSearchListActivity.class);
        shadowOf(saved).clickMenuItem(SavedSearchListActivity.NEW_SEARCH);
        Intent insert = nextStarted();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        // A title of only spaces is refused: a toast is shown and the screen stays open.
        assertFalse(newSearch(insert, "  ", R.id.button_save).isFinishing());
        assertEquals(context.getString(R.string.title_is_empty_can_not_save), ShadowToast.getTextOfLatestToast());
        // Cancel closes without saving; the single row counted after the save shows that nothing
        // was inserted here.
        assertTrue(newSearch(insert, "Alien", R.id.button_cancel).isFinishing());
        assertTrue(newSearch(insert, "Alien", R.id.button_save).isFinishing());
        Cursor rows = context.getContentResolver().query(SavedSearches.CONTENT_URI, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        // Builds the row's own URI from its _ID, which the edit intent must carry.
        Uri row = Uri.withAppendedPath(SavedSearches.CONTENT_URI, rows.getString(rows.getColumnIndex(SavedSearches._ID)));
        assertEquals("Alien", rows.getString(rows.getColumnIndex(SavedSearches.TITLE)));
        // The save also fills UPTO_EPISODE with 20 and SEARCH_TYPE with "part".
        assertEquals(20, rows.getInt(rows.getColumnIndex(SavedSearches.UPTO_EPISODE)));
        assertEquals("part", rows.getString(rows.getColumnIndex(SavedSearches.SEARCH_TYPE)));

        // Lets the list pick up the new row before it is long-clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = contentList(saved);
        // A long click on a row starts NewSearch with ACTION_EDIT and that row's URI.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, list.getAdapter().getItemId(0));
        Intent editing = nextStarted();
        assertEquals(Intent.ACTION_EDIT, editing.getAction());
        assertEquals(row, editing.getData());
        NewSearch edit = newSearch(editing, null, R.id.button_cancel);
        assertEquals("Alien", ((EditText) edit.findViewById(R.id.edit_searchstring)).getText().toString());
        // Saving an edit updates the same row instead of adding another.
        newSearch(editing, "Aliens", R.id.button_save);
        rows = context.getContentResolver().query(row, null, null, null, null);
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("Aliens", rows.getString(rows.getColumnIndex(SavedSearches.TITLE)));
        // An action that is neither insert nor edit makes NewSearch finish at once.
        assertTrue(Robolectric.buildActivity(NewSearch.class, new Intent(Intent.ACTION_VIEW)).setup().get().isFinishing());
    }
}
