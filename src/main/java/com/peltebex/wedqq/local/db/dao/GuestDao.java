package com.peltebex.wedqq.local.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.bwedqq.prepare.ui.bean.GuestDetailBean;
import com.peltebex.bwedqq.prepare.ui.bean.GuestTableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：宾客桌次（guest_table）与宾客（guest）。查询的值都作为参数传入。
 */
public class GuestDao {

    private static final String DB_NAME = "guest.db";
    private static final int DB_VERSION = 1;

    private static GuestDao instance;

    private final DbHelper helper;

    private GuestDao(Context context) {
        helper = new DbHelper(context);
    }

    public static synchronized GuestDao getInstance(Context context) {
        if (instance == null) {
            instance = new GuestDao(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS guest_table (id_table INTEGER PRIMARY KEY AUTOINCREMENT, table_name TEXT, table_index TEXT, guest_num TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS guest (id_detail INTEGER PRIMARY KEY AUTOINCREMENT, guest_name TEXT, guest_phone TEXT, id_table TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---------------------------------------------------------------- 桌次

    /**
     * 所有桌次，按序号排列
     */
    public List<GuestTableBean> getTables() {
        List<GuestTableBean> tables = new ArrayList<GuestTableBean>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT id_table, guest_num, table_name, table_index FROM guest_table ORDER BY CAST(table_index AS INTEGER)", null);
        try {
            while (cursor.moveToNext()) {
                tables.add(readTable(cursor));
            }
        } finally {
            cursor.close();
        }
        return tables;
    }

    /**
     * 按 id 查询桌次，没有时为 null
     */
    public GuestTableBean getTable(String tableId) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT id_table, guest_num, table_name, table_index FROM guest_table WHERE id_table = ?", new String[]{tableId});
        try {
            return cursor.moveToFirst() ? readTable(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    private GuestTableBean readTable(Cursor cursor) {
        GuestTableBean table = new GuestTableBean(cursor.getString(0), cursor.getString(1), cursor.getString(2));
        table.setTableIndex(cursor.getString(3));
        return table;
    }

    /**
     * 新增一桌（没有宾客），返回带 id 的桌次
     */
    public GuestTableBean addTable(int tableIndex, String tableName) {
        ContentValues values = new ContentValues();
        values.put("table_name", tableName);
        values.put("table_index", String.valueOf(tableIndex));
        values.put("guest_num", "0");
        long id = helper.getWritableDatabase().insert("guest_table", null, values);
        GuestTableBean table = new GuestTableBean(String.valueOf(id), "0", tableName);
        table.setTableIndex(String.valueOf(tableIndex));
        return table;
    }

    public void updateTable(GuestTableBean table) {
        ContentValues values = new ContentValues();
        values.put("table_name", table.getTableName());
        values.put("table_index", table.getTableIndex());
        values.put("guest_num", table.getGuestNum());
        helper.getWritableDatabase().update("guest_table", values, "id_table = ?", new String[]{table.getId_table()});
    }

    /**
     * 删除一桌及这一桌的宾客
     */
    public void delTable(String tableId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete("guest", "id_table = ?", new String[]{tableId});
        db.delete("guest_table", "id_table = ?", new String[]{tableId});
    }

    // ---------------------------------------------------------------- 宾客

    /**
     * 一桌的宾客
     */
    public List<GuestDetailBean> getGuests(String tableId) {
        List<GuestDetailBean> guests = new ArrayList<GuestDetailBean>();
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT id_detail, guest_name, guest_phone, id_table FROM guest WHERE id_table = ? ORDER BY id_detail", new String[]{tableId});
        try {
            while (cursor.moveToNext()) {
                guests.add(new GuestDetailBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
            }
        } finally {
            cursor.close();
        }
        return guests;
    }

    /**
     * 新增宾客，返回带 id 的宾客
     */
    public GuestDetailBean addGuest(GuestDetailBean guest) {
        long id = helper.getWritableDatabase().insert("guest", null, guestValues(guest));
        guest.setId_detail(String.valueOf(id));
        return guest;
    }

    public void updateGuest(GuestDetailBean guest) {
        helper.getWritableDatabase().update("guest", guestValues(guest), "id_detail = ?", new String[]{guest.getId_detail()});
    }

    public void delGuest(GuestDetailBean guest) {
        helper.getWritableDatabase().delete("guest", "id_detail = ?", new String[]{guest.getId_detail()});
    }

    private ContentValues guestValues(GuestDetailBean guest) {
        ContentValues values = new ContentValues();
        values.put("guest_name", guest.getGuestName());
        values.put("guest_phone", guest.getGuestPhone());
        values.put("id_table", guest.getId_table());
        return values;
    }
}
