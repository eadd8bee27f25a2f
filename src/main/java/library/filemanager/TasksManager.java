/*
 * Keeps download tasks in one SQLite table and caches its rows in memory. The lazily built
 * singleton reads every row once on creation. addTask and removeTask write the database and then
 * reread the whole table, while refresh rereads without writing. The path helpers resolve names
 * against FileDownloader's default save root: the unpacked directory is root/filename and the
 * archive is root/filename.zip.
 */
package library.filemanager;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.peltebex.wedqq.PelteBexApplication;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载任务的列表，存在 SQLite 里；文件保存在 FileDownloader 的默认目录下
 */
public class TasksManager {

    private static final String DB_NAME = "tasks_manager.db";
    private static final String TABLE = "tasks";

    /**
     * Volatile, so the double-checked locking in getImpl hands other threads a fully constructed
     * instance.
     */
    private static volatile TasksManager instance;

    private final TasksDbHelper dbHelper;
    private List<TasksManagerModel> modelList;
    private WeakReference<? extends Activity> activityReference;

    /**
     * Reads the whole table on the calling thread, so the first getImpl call does disk I/O.
     */
    private TasksManager(Context context) {
        dbHelper = new TasksDbHelper(context);
        modelList = queryAll();
    }

    /**
     * The lock is taken only while instance is null, and the second check inside it stops two
     * threads from both constructing. It is built from the application instance, so the manager
     * holds no Activity context.
     */
    public static TasksManager getImpl() {
        if (instance == null) {
            synchronized (TasksManager.class) {
                if (instance == null) {
                    instance = new TasksManager(PelteBexApplication.getApplicationInstance());
                }
            }
        }
        return instance;
    }

    public static TasksManager getInstance() {
        return getImpl();
    }

    private static class TasksDbHelper extends SQLiteOpenHelper {

        TasksDbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Because id is the INTEGER PRIMARY KEY, there is at most one row per task id;
            // addTask's replace-on-conflict relies on this.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (id INTEGER PRIMARY KEY, name TEXT, filename TEXT, url TEXT, path TEXT, cover TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Cursor columns 0 to 5 follow the projection order, so reordering that array means changing
     * the getters below. There is no ORDER BY, so the list order is whatever SQLite returns.
     */
    private List<TasksManagerModel> queryAll() {
        List<TasksManagerModel> list = new ArrayList<>();
        Cursor cursor = dbHelper.getReadableDatabase().query(TABLE,
                new String[]{"id", "name", "filename", "url", "path", "cover"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                TasksManagerModel model = new TasksManagerModel();
                model.setId(cursor.getInt(0));
                model.setName(cursor.getString(1));
                model.setFilename(cursor.getString(2));
                model.setUrl(cursor.getString(3));
                model.setPath(cursor.getString(4));
                model.setCover(cursor.getString(5));
                list.add(model);
            }
        } finally {
            // Closed in finally, so the cursor is released even if a getter throws.
            cursor.close();
        }
        return list;
    }

    /**
     * 下载列表页打开时绑定，关闭时 release
     */
    public void bindActivity(WeakReference<? extends Activity> reference) {
        activityReference = reference;
    }

    public void release() {
        activityReference = null;
    }

    /**
     * Returns the cached list itself. addTask, removeTask and refresh assign a new list, so a
     * reference taken earlier keeps the old rows; call this again after any change.
     */
    public synchronized List<TasksManagerModel> getModelList() {
        return modelList;
    }

    public synchronized void refresh() {
        modelList = queryAll();
    }

    public void refreshTasks() {
        refresh();
    }

    /**
     * 保存目录下是否已有该文件（解压后的目录）
     */
    public boolean hasFile(String filename) {
        // Example: filename "a" is true when root/a exists, whether it is a file or a directory;
        // null or empty is always false.
        return !TextUtils.isEmpty(filename)
                && new File(FileDownloadUtils.getDefaultSaveRootPath(), filename).exists();
    }

    /**
     * 下载压缩包的保存路径；没有可用的存储时为 null
     */
    public String createPath(String filename) {
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        String root = FileDownloadUtils.getDefaultSaveRootPath();
        if (TextUtils.isEmpty(root)) {
            return null;
        }
        // Example: filename "a" gives root + "/a.zip" on Android. A null or empty name, or no save
        // root, gives null.
        return root + File.separator + filename + ".zip";
    }

    /**
     * 加入任务（同 id 的旧任务被替换），返回加入的任务
     */
    public synchronized TasksManagerModel addTask(TasksManagerModel model) {
        // All six columns are written, and a null getter value is stored as NULL.
        ContentValues values = new ContentValues();
        values.put("id", model.getId());
        values.put("name", model.getName());
        values.put("filename", model.getFilename());
        values.put("url", model.getUrl());
        values.put("path", model.getPath());
        values.put("cover", model.getCover());
        // CONFLICT_REPLACE deletes any row with the same id before inserting, so re-adding a task
        // overwrites its name, url, path and cover. The method returns the argument, not the
        // reread row.
        dbHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        modelList = queryAll();
        return model;
    }

    public synchronized void removeTask(int id) {
        // An id that is not in the table deletes nothing; the list is still reread.
        dbHelper.getWritableDatabase().delete(TABLE, "id = ?", new String[]{String.valueOf(id)});
        modelList = queryAll();
    }
}
