/*
 * Keeps a most-recent-first history of hotels, at most twenty, as one Gson JSON array in private
 * SharedPreferences. Every save and read goes through readAll, which parses the whole array. save
 * then rewrites the whole array after moving the item to the front.
 */
package com.peltebex.wedqq.hotelsearch.record;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.peltebex.wedqq.homepage.bean.WeddingFeastDataListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 酒店搜索记录：点过的酒店，最近的在前，同一酒店只记一次
 */
public class HotelSearchRecordStore {

    private static final String PREFS_NAME = "hotel_search_record";
    private static final String KEY_RECORDS = "records";
    private static final int MAX_RECORDS = 20;
    private static HotelSearchRecordStore instance;

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    private HotelSearchRecordStore(Context context) {
        // The application context is kept so the process-wide singleton holds no Activity.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized HotelSearchRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new HotelSearchRecordStore(context);
        }
        return instance;
    }

    /** 保存一条记录，放到最前面 */
    public void save(WeddingFeastDataListItem item) {
        if (item == null) {
            return;
        }
        List<WeddingFeastDataListItem> records = readAll();
        // Walking backwards lets remove(i) run without skipping the next element; every earlier
        // copy with the same id goes, so an id appears once.
        for (int i = records.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(records.get(i).id, item.id)) {
                records.remove(i);
            }
        }
        records.add(0, item);
        // Example: twenty stored records plus a new hotel make twenty-one, and the oldest, last
        // one is dropped.
        while (records.size() > MAX_RECORDS) {
            records.remove(records.size() - 1);
        }
        prefs.edit().putString(KEY_RECORDS, gson.toJson(records)).apply();
    }

    /** 最近的 limit 条记录 */
    public List<WeddingFeastDataListItem> getRecords(int limit) {
        List<WeddingFeastDataListItem> records = readAll();
        if (records.size() > limit) {
            // Copied out of subList so the caller gets a list not tied to the parsed one; a limit
            // of 0 gives an empty list.
            return new ArrayList<>(records.subList(0, limit));
        }
        return records;
    }

    private List<WeddingFeastDataListItem> readAll() {
        String json = prefs.getString(KEY_RECORDS, null);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            List<WeddingFeastDataListItem> list = gson.fromJson(json, new TypeToken<List<WeddingFeastDataListItem>>() {
            }.getType());
            return list != null ? list : new ArrayList<WeddingFeastDataListItem>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }
}
