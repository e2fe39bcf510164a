/*
 * Shares one writable SQLite database from VideoProgressDBHelper across callers by counting
 * references. openDatabase and closeDatabase are synchronized and must be called in pairs: the
 * database opens on the first open and closes on the last close.
 */
package com.peltebex.weddinglightning.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.weddinglightning.dbhelper.VideoProgressDBHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * VideoProgressDatabaseManager
 */
public class VideoProgressDatabaseManager {
    private AtomicInteger openCount = new AtomicInteger();
    private static VideoProgressDatabaseManager instance;
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public VideoProgressDatabaseManager(Context context) {
        dbHelper = new VideoProgressDBHelper(context);
    }

    /**
     * 单例化manager
     */
    public static synchronized VideoProgressDatabaseManager getInstance(Context context) {
        // The first call's context builds the helper; contexts passed on later calls are ignored.
        if (instance == null) {
            synchronized (VideoProgressDatabaseManager.class) {
                if (instance == null)
                    instance = new VideoProgressDatabaseManager(context);
            }
        }
        return instance;
    }

    /**
     * 确保线程安全地打开数据库
     */
    public synchronized SQLiteDatabase openDatabase() {
        if (openCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    /**
     * 确保线程安全地关闭数据库
     */
    public synchronized void closeDatabase() {
        // Example: two callers open, so the count is 2; the first close drops it to 1 and leaves
        // the database open, and the second reaches 0 and closes it.
        if (openCount.decrementAndGet() == 0) {
            // A transaction still open at this point is ended, which rolls it back unless it was
            // marked successful.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.close();
        }
    }

}
