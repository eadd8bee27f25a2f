/*
 * Keeps wedding schedule entries in one SQLite table behind a single process-wide instance, whose
 * helper opens the database file on the first read or write. Beans go in through scheduleValues,
 * which maps a ScheduleBean to columns for both insert and update. They come back through
 * readSchedule, which relies on the fixed column order that both SELECT statements share. Every
 * value column, including days_left and is_finish, is TEXT, so lookups compare strings.
 * createSchedule and onCreate share createTable, and its IF NOT EXISTS clause leaves an existing
 * table untouched when it runs again.
 */
package com.peltebex.wedqq.data.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.bwedqq.prepare.ui.bean.ScheduleBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：婚礼流程表（schedule）。每条日程记录它在婚期前的倒数天数（days_left）、
 * 完成状态（"0" 未完成，"1" 已完成）、备注和提醒时间。查询的值都作为参数传入。
 */
public class ScheduleDao {

    /**
     * The file name and version handed to SQLiteOpenHelper; the version is compared with the one
     * stored in the file to choose between onCreate and onUpgrade.
     */
    private static final String DB_NAME = "schedule.db";
    private static final int DB_VERSION = 1;

    private static ScheduleDao instance;

    private final DbHelper helper;

    private ScheduleDao(Context context) {
        helper = new DbHelper(context);
    }

    /**
     * Synchronized so two threads cannot each build an instance. The application context is
     * preferred so the singleton does not hold on to an activity, and the passed context is used
     * only when that returns null.
     */
    public static synchronized ScheduleDao getInstance(Context context) {
        if (instance == null) {
            instance = new ScheduleDao(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            createTable(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * id is the only integer column and SQLite assigns it on insert; every other column is stored
     * as TEXT.
     */
    private static void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS schedule (id INTEGER PRIMARY KEY AUTOINCREMENT, schedule_text TEXT, days_left TEXT, is_finish TEXT, remark TEXT, warn_time TEXT)");
    }

    /**
     * 流程表中没有日程
     */
    public boolean isScheduleEmpty() {
        // queryNumEntries counts every row regardless of finish state, so this is true only when
        // the table holds no rows at all.
        return DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), "schedule") == 0;
    }

    /**
     * 创建流程表
     */
    public void createSchedule(Context context) {
        // The context argument is not used; asking for the writable database also runs onCreate if
        // the file did not exist yet.
        createTable(helper.getWritableDatabase());
    }

    /**
     * 重置流程表：所有日程回到未完成，清除提醒时间
     */
    public void resetSchedule() {
        ContentValues values = new ContentValues();
        values.put("is_finish", "0");
        values.putNull("warn_time");
        // A null where clause updates every row; schedule_text, days_left and remark keep their
        // values.
        helper.getWritableDatabase().update("schedule", values, null, null);
    }

    /**
     * 倒数天数为 daysLeft 的日程
     */
    public List<ScheduleBean> queryByDaysLeft(String daysLeft) {
        List<ScheduleBean> list = new ArrayList<ScheduleBean>();
        // days_left is TEXT, so the match is a string comparison: "30" matches rows stored as "30"
        // but not "030". Ordering by id returns entries in insertion order.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT id, schedule_text, days_left, is_finish, remark, warn_time FROM schedule WHERE days_left = ? ORDER BY id", new String[]{daysLeft});
        try {
            while (cursor.moveToNext()) {
                list.add(readSchedule(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 按 id 查询日程，没有时为 null
     */
    public ScheduleBean getSchedule(String id) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT id, schedule_text, days_left, is_finish, remark, warn_time FROM schedule WHERE id = ?", new String[]{id});
        try {
            // id is the primary key, so at most one row matches; finally closes the cursor even on
            // the return path.
            return cursor.moveToFirst() ? readSchedule(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private ScheduleBean readSchedule(Cursor cursor) {
        // Indexes follow the SELECT column order: 0 id, 1 schedule_text, 2 days_left, 3 is_finish,
        // 4 remark. warn_time (5) is set separately after construction.
        ScheduleBean bean = new ScheduleBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
        bean.setWarnTime(cursor.getString(5));
        return bean;
    }

    /**
     * 新增日程，返回带 id 的日程
     */
    public ScheduleBean insertSchedule(ScheduleBean schedule) {
        // The bean's own id is not written. SQLite assigns the id and insert returns it, or -1
        // when no row was written, and that value is stored back on the same bean as a string.
        long id = helper.getWritableDatabase().insert("schedule", null, scheduleValues(schedule));
        schedule.setPrimaryId(String.valueOf(id));
        return schedule;
    }

    public void updateSchedule(ScheduleBean schedule) {
        // Matches on the bean's primary id, so the bean must come from insertSchedule or a query.
        // All five value columns are overwritten, so any null field becomes NULL in the row.
        helper.getWritableDatabase().update("schedule", scheduleValues(schedule), "id = ?", new String[]{schedule.getPrimaryId()});
    }

    private ContentValues scheduleValues(ScheduleBean schedule) {
        // Shared by insert and update so both write the same five columns; id is left out so
        // SQLite keeps control of it.
        ContentValues values = new ContentValues();
        values.put("schedule_text", schedule.getScheduleText());
        values.put("days_left", schedule.getDaysLeft());
        values.put("is_finish", schedule.getIsFinish());
        values.put("remark", schedule.getRemark());
        values.put("warn_time", schedule.getWarnTime());
        return values;
    }
}
