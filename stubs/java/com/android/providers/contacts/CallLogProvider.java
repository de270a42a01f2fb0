/*
 * Stand-in for the phone's contacts app provider of CallLog.Calls (authority "call_log"),
 * which the host (Robolectric) does not have: a small in-memory SQLite table of calls.
 */
package com.android.providers.contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CallLog.Calls;

public class CallLogProvider extends ContentProvider {

    private static final String TABLE = "calls";

    private SQLiteDatabase mDb;

    @Override
    public boolean onCreate() {
        // Calls live in memory only, unlike the contacts app's on-disk database.
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE " + TABLE + " (" + Calls._ID + " INTEGER PRIMARY KEY, "
                + Calls.NUMBER + " TEXT, " + Calls.TYPE + " INTEGER, " + Calls.DATE + " INTEGER, "
                + Calls.DURATION + " INTEGER, " + Calls.NEW + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so a call's id URI is not narrowed to that row.
        return mDb.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(Calls.CONTENT_URI, mDb.insert(TABLE, null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return mDb.delete(TABLE, selection, selectionArgs);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return mDb.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return Calls.CONTENT_TYPE;
    }
}
