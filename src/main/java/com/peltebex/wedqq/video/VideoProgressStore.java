/*
 * Keeps playback progress per video address in a SQLite table through
 * VideoProgressDatabaseManager, opening and closing the database around each call. Saving deletes
 * any row for the address and inserts a new one inside one transaction, so the table keeps a
 * single row per address.
 */
package com.peltebex.wedqq.video;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.peltebex.wedqq.video.dbhelper.VideoProgressDBHelper;
import com.peltebex.wedqq.video.dbhelper.bean.VideoProgressBean;

/**
 * 视频的播放进度，按地址存在 video_progress 表里（一个地址只保留一条）
 */
public class VideoProgressStore {

    private static VideoProgressStore instance;

    private VideoProgressStore() {
    }

    /**
     * Lazy creation is synchronized, so two threads cannot build two instances.
     */
    public static synchronized VideoProgressStore getInstance() {
        if (instance == null) {
            instance = new VideoProgressStore();
        }
        return instance;
    }

    /**
     * 保存进度，替换该地址原来的记录
     */
    public void saveProgress(Context context, VideoProgressBean bean) {
        // A null bean or null address is ignored, because the address is the key for both the
        // delete and the insert.
        if (bean == null || bean.url == null) {
            return;
        }
        VideoProgressDatabaseManager manager = VideoProgressDatabaseManager.getInstance(context);
        SQLiteDatabase db = manager.openDatabase();
        db.beginTransaction();
        try {
            // Delete, then insert: saving 30 for an address that held 10 leaves one row with 30.
            // If either step throws, setTransactionSuccessful is skipped.
            db.delete(VideoProgressDBHelper.TABLE_NAME, "video_url = ?", new String[]{bean.url});
            ContentValues values = new ContentValues();
            values.put("video_url", bean.url);
            values.put("video_progress", bean.progress);
            db.insert(VideoProgressDBHelper.TABLE_NAME, null, values);
            db.setTransactionSuccessful();
        } finally {
            // closeDatabase 结束事务
            manager.closeDatabase();
        }
    }

    public void clearProgress(Context context, String url) {
        if (url == null) {
            return;
        }
        VideoProgressDatabaseManager manager = VideoProgressDatabaseManager.getInstance(context);
        SQLiteDatabase db = manager.openDatabase();
        db.beginTransaction();
        try {
            db.delete(VideoProgressDBHelper.TABLE_NAME, "video_url = ?", new String[]{url});
            db.setTransactionSuccessful();
        } finally {
            // Paired with openDatabase in finally, so the manager is closed even when the delete
            // throws.
            manager.closeDatabase();
        }
    }
}
