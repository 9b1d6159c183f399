/*
 * Opens a SQLite file with one table whose rows hold an id, title, content and time, and can empty
 * that table.
 */
package com.evvovio.appplatform.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The store of the push messages the app has received; clearing the cache empties it.
 */
public class MessageDatabaseHelper extends SQLiteOpenHelper {

    private static final String NAME = "message.db";
    private static final String TABLE = "message";

    public MessageDatabaseHelper(Context context) {
        // Version 1; raising this number runs onUpgrade on existing installs.
        super(context, NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id an alias of SQLite's rowid, so an insert that omits it gets
        // the next number.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY, title TEXT, content TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table and rebuilds it, so every stored row is lost on any upgrade.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public synchronized void clearDatabaseCache() {
        // Deletes all rows but keeps the table. synchronized stops two threads clearing through
        // this helper at the same time.
        getWritableDatabase().delete(TABLE, null, null);
    }
}
