package com.peltebex.wedqq.data.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.peltebex.awedqq.home.ui.common.bean.CateBean;
import com.peltebex.awedqq.home.ui.common.bean.ListBean;
import com.peltebex.awedqq.home.ui.common.bean.RegionBean;
import com.peltebex.awedqq.home.ui.common.bean.WeddingClassifyBean;
import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.bwedqq.prepare.ui.bean.LuckDayBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地数据库：黄历（lucky_day）、地区（region）与分类（category）。
 * 黄历与地区随应用附带（assets 下的 lucky_day.tsv、region.tsv），建表时写入。
 * 查询的值都作为参数传入。
 */
public class LuckyDayDao {

    private static final String DB_NAME = "lucky_day.db";
    private static final int DB_VERSION = 1;

    /**
     * 分类类型：2 婚庆公司，3 婚礼团队，4 婚纱摄影，5 婚宴酒店
     */
    private static final int TYPE_COMPANY = 2;
    private static final int TYPE_TEAM = 3;
    private static final int TYPE_LGSC = 4;
    private static final int TYPE_HOTEL = 5;

    private static LuckyDayDao instance;

    private final DbHelper helper;

    private LuckyDayDao(Context context) {
        helper = new DbHelper(context);
    }

    public static synchronized LuckyDayDao getInstance(Context context) {
        if (instance == null) {
            instance = new LuckyDayDao(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    private static class DbHelper extends SQLiteOpenHelper {

        private final Context context;

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS lucky_day (date TEXT PRIMARY KEY, year TEXT, lunarcalendar TEXT, lucky TEXT, unlucky TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS region (region_id TEXT PRIMARY KEY, region_code TEXT, name TEXT, name_down TEXT, parent_id TEXT, sort_order TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS category (type INTEGER, cate_id TEXT, name TEXT, logo TEXT, count TEXT, PRIMARY KEY (type, cate_id))");
            load(db, "lucky_day");
            load(db, "region");
        }

        /**
         * 把 assets 中与表同名的 .tsv（首行为列名，每行一条，制表符分隔）写入该表；onCreate 已在事务中
         */
        private void load(SQLiteDatabase db, String table) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(table + ".tsv"), "UTF-8"));
                try {
                    String[] columns = reader.readLine().split("\t");
                    String line;
                    while ((line = reader.readLine()) != null) {
                        String[] fields = line.split("\t", -1);
                        ContentValues values = new ContentValues();
                        for (int i = 0; i < columns.length; i++) {
                            values.put(columns[i], fields[i]);
                        }
                        db.insertOrThrow(table, null, values);
                    }
                } finally {
                    reader.close();
                }
            } catch (IOException e) {
                throw new IllegalStateException("assets/" + table + ".tsv", e);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * 按 "yyyy年M月d日" 查询黄历，没有时为 null
     */
    public LuckDayBean queryByDate(String date) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "SELECT year, lunarcalendar, lucky, unlucky FROM lucky_day WHERE date = ?", new String[]{date});
        try {
            if (cursor.moveToFirst()) {
                return new LuckDayBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    private List<RegionBean> queryRegionList(String selection, String[] args) {
        List<RegionBean> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query("region",
                new String[]{"region_id", "region_code", "name", "name_down", "parent_id", "sort_order"},
                selection, args, null, null, "sort_order");
        try {
            while (cursor.moveToNext()) {
                list.add(new RegionBean(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public List<RegionBean> getChildRegions(String parentId) {
        return queryRegionList("parent_id = ?", new String[]{parentId});
    }

    public List<ListBean> getRegionsByParentId(String parentId) {
        return new ArrayList<ListBean>(getChildRegions(parentId));
    }

    /**
     * 某省的下级地区
     */
    public List<ListBean> queryRegions(String cateName, String provinceId) {
        return getRegionsByParentId(provinceId);
    }

    public ListBean getRegionById(String regionId) {
        List<RegionBean> list = queryRegionList("region_id = ?", new String[]{regionId});
        return list.isEmpty() ? null : list.get(0);
    }

    public ListBean getRegionByAdCode(String adCode) {
        List<RegionBean> list = queryRegionList("region_code = ?", new String[]{adCode});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 保存接口返回的分类，同类型的旧数据先删除
     */
    public void saveCategories(List<CateBean.CateData> categories, int type) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete("category", "type = ?", new String[]{String.valueOf(type)});
            if (categories != null) {
                for (CateBean.CateData data : categories) {
                    ContentValues values = new ContentValues();
                    values.put("type", type);
                    values.put("cate_id", data.cate_id);
                    values.put("name", data.cate_name);
                    values.put("logo", data.cate_logo);
                    values.put("count", data.count);
                    db.insertWithOnConflict("category", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private List<WeddingItemBean> queryItems(String selection, String[] args) {
        List<WeddingItemBean> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query("category",
                new String[]{"logo", "name", "count", "cate_id", "type"}, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                list.add(new WeddingItemBean(cursor.getString(0), cursor.getString(1), cursor.getString(2), null,
                        cursor.getString(3), cursor.getInt(4)));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * 某类型下 cate_id 为 id 的分类，没有时为 null
     */
    public WeddingItemBean getWeddingItem(String type, String id) {
        List<WeddingItemBean> list = queryItems("type = ? AND cate_id = ?", new String[]{type, id});
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 按发现页的标识取一类分类：pla 婚宴酒店，ser 婚庆公司，ins 婚纱摄影，其余为婚礼团队
     */
    public WeddingClassifyBean getWeddingClassify(String key) {
        int type;
        String name;
        if ("pla".equals(key)) {
            type = TYPE_HOTEL;
            name = "婚宴酒店";
        } else if ("ser".equals(key)) {
            type = TYPE_COMPANY;
            name = "婚庆公司";
        } else if ("ins".equals(key)) {
            type = TYPE_LGSC;
            name = "婚纱摄影";
        } else {
            type = TYPE_TEAM;
            name = "婚礼团队";
        }
        return new WeddingClassifyBean(name, queryItems("type = ?", new String[]{String.valueOf(type)}));
    }
}
