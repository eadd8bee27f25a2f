/*
 * Lists each month that has financial records as "month label, spaces, total". loadMonths queries
 * the month keys and each month's records. showRows rebuilds the display strings in rows, the list
 * backing the ArrayAdapter. months and rows stay in the same order, so a tapped position indexes
 * months to pass its time_value to WeddingFinancialMonthProjectActivity. refreshDataItem adds a
 * new record to its month, or appends a new month, then rebuilds every row.
 */
package com.peltebex.bwedqq.prepare.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltebex.bwedqq.prepare.ui.activity.WeddingFinancialMonthProjectActivity;
import com.peltebex.bwedqq.prepare.ui.bean.ItemFinancial;
import com.peltebex.bwedqq.prepare.ui.bean.WeddingFinancialTimeBean;
import com.peltebex.wedqq.data.db.dao.FinancialDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚礼财务按月份：每个有记录的月份一行（月份和这个月的总额），点击打开这个月按项目的列表。
 */
public class FinancialByTimeFragment extends Fragment {

    private ListView listView;
    /**
     * Same size and order as rows; showRows rebuilds rows from this list after each change.
     */
    private final List<WeddingFinancialTimeBean> months = new ArrayList<WeddingFinancialTimeBean>();
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(getActivity());
        // The adapter wraps the rows list itself, so clearing and refilling rows followed by
        // notifyDataSetChanged refreshes the screen.
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), WeddingFinancialMonthProjectActivity.class);
                // Valid only because rows was built from months in the same order.
                intent.putExtra("timeMonth", months.get(position).time_value);
                startActivity(intent);
            }
        });
        loadMonths();
        return listView;
    }

    private void loadMonths() {
        // Cleared so that recreating the view does not list each month twice.
        months.clear();
        FinancialDbManager db = FinancialDbManager.getInstance(getActivity());
        for (String time : db.queryTimes()) {
            WeddingFinancialTimeBean bean = new WeddingFinancialTimeBean();
            bean.time_value = time;
            bean.list = db.queryByTime(time);
            months.add(bean);
        }
        showRows();
    }

    private void showRows() {
        rows.clear();
        for (WeddingFinancialTimeBean bean : months) {
            // Sums each record's amount, e.g. records of 200 and 350 give a row ending in "550".
            int total = 0;
            for (ItemFinancial item : bean.list) {
                total += item.financial;
            }
            // time_value 为 "年,月"
            String[] split = bean.time_value.split(",");
            String month = split.length >= 2 ? split[0] + "年" + split[1] + "月" : bean.time_value;
            rows.add(month + "    " + total);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 新增了一笔财务：加到它的月份，没有这个月份时新增一行
     */
    public void refreshDataItem(ItemFinancial financial) {
        // Before onCreateView there is no adapter, so the record is ignored.
        if (financial == null || adapter == null) {
            return;
        }
        for (WeddingFinancialTimeBean bean : months) {
            // Months are matched by exact string equality of time_value.
            if (bean.time_value.equals(financial.time_value)) {
                bean.list.add(financial);
                showRows();
                return;
            }
        }
        // A month not seen before is appended after the existing ones, so it shows last whatever
        // its time.
        WeddingFinancialTimeBean bean = new WeddingFinancialTimeBean();
        bean.time_value = financial.time_value;
        bean.list = new ArrayList<ItemFinancial>();
        bean.list.add(financial);
        months.add(bean);
        showRows();
    }
}
