/*
 * Shares one writable SQLiteDatabase from VideoProgressDBHelper among callers by counting opens
 * and closes. The first openDatabase opens the connection and later calls reuse it. The
 * closeDatabase that brings the count back to zero ends any open transaction and closes the
 * connection, so each open must be paired with exactly one close.
 */
package com.peltebex.wedqq.video;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.wedqq.video.dbhelper.VideoProgressDBHelper;

import java.util.concurrent.atomic.AtomicInteger;

public class VideoProgressDatabaseManager {
    private static VideoProgressDatabaseManager instance;
    private AtomicInteger refCount = new AtomicInteger();
    private SQLiteOpenHelper dbHelper;
    private SQLiteDatabase database;

    public VideoProgressDatabaseManager(Context context) {
        dbHelper = new VideoProgressDBHelper(context);
    }

    /**
     * Only the Context passed on the first call builds the helper; later arguments are ignored.
     */
    public synchronized static VideoProgressDatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoProgressDatabaseManager.class) {
                if (instance == null) {
                    instance = new VideoProgressDatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        // Example: open, then open, gives count 2. A close drops it to 1 and the database stays
        // open; a second close drops it to 0 and the database is closed.
        if (refCount.incrementAndGet() == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (refCount.decrementAndGet() == 0) {
            // Following SQLiteDatabase rules, a transaction ended here keeps its changes only if
            // its holder already marked it successful.
            if (database.inTransaction()) {
                database.endTransaction();
            }
            database.close();
        }
    }
}
