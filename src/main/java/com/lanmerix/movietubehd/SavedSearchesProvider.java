/*
 * Content provider over one SQLite table of saved searches, addressed by a directory URI and by
 * row URIs that end in a numeric id. Query, update and delete all pass their selection through
 * where and whereArgs, which add an _id condition for row URIs and reject unknown URIs. Insert
 * accepts only the directory URI and returns the new row's URI. Query cursors watch the URI they
 * were asked for, and every write sends a change notification, so lists built on those cursors
 * refresh.
 */
package com.lanmerix.movietubehd;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import com.lanmerix.movietubehd.AnimeList.SavedSearches;

/**
 * The saved searches content provider that AnimeList describes: the savedsearches table, as a
 * directory and as single rows. Every change is notified so that lists refresh.
 */
public class SavedSearchesProvider extends ContentProvider {

    private static final String DATABASE_NAME = "saved_searches.db";
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE = "savedsearches";

    /**
     * Match codes returned by sUriMatcher: SEARCHES for the whole table, SEARCH_ID for one row.
     */
    private static final int SEARCHES = 1;
    private static final int SEARCH_ID = 2;
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        sUriMatcher.addURI(AnimeList.AUTHORITY, "savedsearches", SEARCHES);
        // The # wildcard matches only a numeric segment, so savedsearches/abc is NO_MATCH and is
        // rejected.
        sUriMatcher.addURI(AnimeList.AUTHORITY, "savedsearches/#", SEARCH_ID);
    }

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // _id is INTEGER PRIMARY KEY, which aliases SQLite's rowid, so the row id that insert
            // returns is also the row's _id.
            db.execSQL("CREATE TABLE " + TABLE + " (" + SavedSearches._ID + " INTEGER PRIMARY KEY,"
                    + SavedSearches.TITLE + " TEXT," + SavedSearches.FROM_EPISODE + " INTEGER,"
                    + SavedSearches.UPTO_EPISODE + " INTEGER," + SavedSearches.SEARCH_TYPE + " TEXT,"
                    + SavedSearches.LANG_TYPE + " TEXT);");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private DatabaseHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        // Only the helper is built here; the database file is opened, and onCreate above runs, on
        // the first getReadableDatabase or getWritableDatabase call.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public String getType(Uri uri) {
        switch (sUriMatcher.match(uri)) {
        case SEARCHES:
            return SavedSearches.CONTENT_TYPE;
        case SEARCH_ID:
            return SavedSearches.CONTENT_ITEM_TYPE;
        default:
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /**
     * A row URI narrows the selection to its _id, passed as a parameter.
     */
    private String where(Uri uri, String selection) {
        if (sUriMatcher.match(uri) == SEARCH_ID) {
            // concatenateWhere joins both clauses with AND, each in parentheses, or returns just
            // the id clause when selection is empty; for example, title=? on savedsearches/7
            // becomes (title=?) AND (_id=?).
            return DatabaseUtils.concatenateWhere(selection, SavedSearches._ID + "=?");
        }
        // Called only for its exception: a URI that matches neither pattern throws
        // IllegalArgumentException here, and the directory URI passes its selection through
        // unchanged.
        getType(uri);
        return selection;
    }

    private String[] whereArgs(Uri uri, String[] selectionArgs) {
        if (sUriMatcher.match(uri) == SEARCH_ID) {
            // The id goes after the caller's arguments, matching the _id=? clause placed last; for
            // example, ["x"] on savedsearches/7 becomes ["x", "7"].
            return DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getLastPathSegment() });
        }
        return selectionArgs;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A null or empty sortOrder falls back to the default order.
        String orderBy = TextUtils.isEmpty(sortOrder) ? SavedSearches.DEFAULT_SORT_ORDER : sortOrder;
        Cursor c = mOpenHelper.getReadableDatabase().query(TABLE, projection, where(uri, selection),
                whereArgs(uri, selectionArgs), null, null, orderBy);
        // The cursor watches this URI and its descendants, so a directory cursor is also refreshed
        // by notifications sent for single rows.
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (sUriMatcher.match(uri) != SEARCHES) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // TITLE is the null-column hack: with empty values the row is still inserted, with TITLE
        // set to NULL.
        long rowId = mOpenHelper.getWritableDatabase().insert(TABLE, SavedSearches.TITLE, values);
        Uri searchUri = ContentUris.withAppendedId(SavedSearches.CONTENT_URI, rowId);
        getContext().getContentResolver().notifyChange(searchUri, null);
        return searchUri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().update(TABLE, values, where(uri, selection),
                whereArgs(uri, selectionArgs));
        // Notifies even when no row matched and count is zero; delete below does the same.
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = mOpenHelper.getWritableDatabase().delete(TABLE, where(uri, selection),
                whereArgs(uri, selectionArgs));
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }
}
