package com.peltebex.wedqq.data.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.bwedqq.prepare.ui.bean.ItemFinancial;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：婚礼财务（financial）。每一笔记录月份（time_value，"年,月"）、项目（project_value，
 * 取 wedding_financial_values 中的值）、金额和备注。查询的值都作为参数传入。
 */
public class FinancialDbManager {

    private static final String DB_NAME = "financial.db";
    private static final int DB_VERSION = 1;

    private static FinancialDbManager instance;

    private final DbHelper helper;

    private FinancialDbManager(Context context) {
        helper = new DbHelper(context);
    }

    public static synchronized FinancialDbManager getInstance(Context context) {
        if (instance == null) {
            instance = new FinancialDbManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS financial (id INTEGER PRIMARY KEY AUTOINCREMENT, time_value TEXT, project_value TEXT, financial INTEGER, comments TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public void insertFinancial(String timeValue, String projectValue, int amount, String comments) {
        ContentValues values = new ContentValues();
        values.put("time_value", timeValue);
        values.put("project_value", projectValue);
        values.put("financial", amount);
        values.put("comments", comments);
        helper.getWritableDatabase().insert("financial", null, values);
    }

    /**
     * 所有记录的金额之和
     */
    public int getTotalFinancial() {
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT SUM(financial) FROM financial", null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * 某个项目在某个月的记录
     */
    public List<ItemFinancial> queryFinancials(String projectValue, String timeValue) {
        return query("SELECT time_value, project_value, financial, comments FROM financial WHERE project_value = ? AND time_value = ? ORDER BY id",
                new String[]{projectValue, timeValue});
    }

    /**
     * 某个月的全部记录
     */
    public List<ItemFinancial> queryByTime(String timeValue) {
        return query("SELECT time_value, project_value, financial, comments FROM financial WHERE time_value = ? ORDER BY id",
                new String[]{timeValue});
    }

    /**
     * 某个项目的全部记录
     */
    public List<ItemFinancial> queryByProject(String projectValue) {
        return query("SELECT time_value, project_value, financial, comments FROM financial WHERE project_value = ? ORDER BY id",
                new String[]{projectValue});
    }

    /**
     * 有记录的月份，按时间先后
     */
    public List<String> queryTimes() {
        List<String> times = new ArrayList<String>();
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT time_value, MIN(id) FROM financial GROUP BY time_value ORDER BY MIN(id)", null);
        try {
            while (cursor.moveToNext()) {
                times.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return times;
    }

    private List<ItemFinancial> query(String sql, String[] args) {
        List<ItemFinancial> list = new ArrayList<ItemFinancial>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                ItemFinancial item = new ItemFinancial();
                item.time_value = cursor.getString(0);
                item.project_value = cursor.getString(1);
                item.financial = cursor.getInt(2);
                item.comments = cursor.getString(3);
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
