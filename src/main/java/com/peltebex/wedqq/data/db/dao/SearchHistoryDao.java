/*
 * Stores search history for several search scenes in one SQLite table, with the scene name kept in
 * the search_table column. Each save inserts a new row, and getSearchData reads one scene's rows
 * by descending _id, so the last saved entry comes first. Typed keywords go through saveSearchWord
 * as entries with an empty item id, and getSearchWords returns only the names from getSearchData.
 * deleteSearchData clears one scene and leaves the others.
 */
package com.peltebex.wedqq.data.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.awedqq.home.ui.common.bean.SearchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：按搜索场景（searchTable，如 "company_search"、"discovery_search"）分开保存，
 * 新的在前
 */
public class SearchHistoryDao {

    private static final String DB_NAME = "search_history.db";
    private static final int DB_VERSION = 1;
    private static final String TABLE = "search_history";

    private static SearchHistoryDao instance;

    private final DbHelper helper;

    private SearchHistoryDao(Context context) {
        helper = new DbHelper(context);
    }

    /**
     * Synchronized lazy singleton that keeps the application context when one is available, so the
     * helper is not tied to a single screen.
     */
    public static synchronized SearchHistoryDao getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryDao(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, search_table TEXT, item_id TEXT, name TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change discards all stored history: the table is dropped and onCreate
            // rebuilds it empty.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }

    /**
     * 某个场景的历史，带 id（输入的关键字 id 为空）
     */
    public List<SearchBean.Data> getSearchData(String searchTable) {
        List<SearchBean.Data> list = new ArrayList<SearchBean.Data>();
        // Data is an inner class, so each entry needs an enclosing SearchBean; this one instance
        // serves every row of the result.
        SearchBean bean = new SearchBean();
        // Only item_id and name are read. _id DESC puts the newest first because AUTOINCREMENT ids
        // grow with each insert.
        Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"item_id", "name"},
                "search_table = ?", new String[]{searchTable}, null, null, "_id DESC");
        try {
            while (cursor.moveToNext()) {
                SearchBean.Data d = bean.new Data();
                d.id = cursor.getString(0);
                d.name = cursor.getString(1);
                list.add(d);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public void saveSearchData(String searchTable, SearchBean.Data data) {
        ContentValues values = new ContentValues();
        values.put("search_table", searchTable);
        values.put("item_id", data.id);
        values.put("name", data.name);
        // Always inserts a new row, so saving the same name twice leaves two rows, and
        // getSearchData returns both.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * 某个场景历史里的关键字
     */
    public List<String> getSearchWords(String searchTable) {
        List<String> words = new ArrayList<String>();
        // Goes through getSearchData, so the words come newest first and duplicates are kept.
        for (SearchBean.Data d : getSearchData(searchTable)) {
            words.add(d.name);
        }
        return words;
    }

    public void saveSearchWord(String searchTable, String word) {
        SearchBean bean = new SearchBean();
        SearchBean.Data d = bean.new Data();
        // The empty item id marks a typed keyword rather than a chosen item.
        d.id = "";
        d.name = word;
        saveSearchData(searchTable, d);
    }

    public void deleteSearchData(String searchTable) {
        // Removes every row for this scene only; the history of other scenes stays.
        helper.getWritableDatabase().delete(TABLE, "search_table = ?", new String[]{searchTable});
    }
}
