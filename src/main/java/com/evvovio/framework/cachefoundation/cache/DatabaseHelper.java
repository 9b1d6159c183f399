/*
 * Keeps one SQLite table that maps a key string to a body text. get returns the stored body or
 * null, put inserts or overwrites, and clearDatabaseCache empties the table. Every access method
 * is synchronized on the helper, so worker threads sharing one helper take turns.
 */
package com.evvovio.framework.cachefoundation.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The response cache: the last answer of each cached request, keyed by its URL and parameters.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "http_cache.db";
    private static final String TABLE = "http_cache";

    public DatabaseHelper(Context context) {
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The primary key allows at most one row per key, which replace relies on.
        db.execSQL("CREATE TABLE " + TABLE + " (cache_key TEXT PRIMARY KEY, body TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is no migration: a version change discards every stored body.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized String get(String key) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"body"}, "cache_key = ?",
                new String[]{key}, null, null, null);
        try {
            // moveToFirst is false when no row matches, which gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            // The cursor is closed even when reading the column throws.
            cursor.close();
        }
    }

    public synchronized void put(String key, String body) {
        ContentValues values = new ContentValues();
        values.put("cache_key", key);
        values.put("body", body);
        // replace deletes any row with the same cache_key and then inserts the new one, so a
        // second put for a key overwrites the first.
        getWritableDatabase().replace(TABLE, null, values);
    }

    public synchronized void clearDatabaseCache() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
