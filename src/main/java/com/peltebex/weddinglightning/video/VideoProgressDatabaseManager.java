/*
 * Shares one writable SQLiteDatabase among callers by counting open and close calls: only the
 * first open fetches it from the helper, and only the close that brings the count to zero ends the
 * current transaction and closes it.
 */
package com.peltebex.weddinglightning.video;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.weddinglightning.dbhelper.VideoProgressDBHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoProgressDatabaseManager {
    private AtomicInteger openCount = new AtomicInteger();

    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;
    private static VideoProgressDatabaseManager instance;

    public VideoProgressDatabaseManager(Context context) {
        dbHelper = new VideoProgressDBHelper(context);
    }

    /**
     * Keeps the context from the first call; later contexts are ignored.
     */
    public static synchronized VideoProgressDatabaseManager getInstance(Context context) {
        if (null == instance) {
            synchronized (VideoProgressDatabaseManager.class) {
                if (null == instance) {
                    instance = new VideoProgressDatabaseManager(context);
                }
            }
        }
        return instance;
    }


    public synchronized SQLiteDatabase open() {
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }


    /**
     * A transaction must be active here, as endTransaction without one throws
     * IllegalStateException. Example: open, open, close, close gives counts 1, 2, 1, 0.
     */
    public synchronized void close() {
        if (openCount.decrementAndGet() == 0) {
            database.endTransaction();
            database.close();
        }
    }
}
