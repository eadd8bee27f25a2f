/*
 * Builds one group per financial project by pairing the display titles and the stored project
 * values from two parallel string arrays. Each project's records are loaded through
 * FinancialDbManager and the groups are shown by FinancialMonthAdapter in a ListView.
 * refreshDataItem appends a newly added record to the group whose stored value matches and
 * redraws. It depends on valuesTitles and the adapter, which only exist once onCreateView has run.
 */
package com.peltebex.bwedqq.prepare.ui.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.peltebex.bwedqq.prepare.ui.adapter.FinancialMonthAdapter;
import com.peltebex.bwedqq.prepare.ui.bean.ItemFinancial;
import com.peltebex.bwedqq.prepare.ui.bean.WeddingFinancialProjectBean;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.data.db.dao.FinancialDbManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 婚礼财务按项目：每个项目一组（项目名、总额和每一笔记录）。
 */
public class FinancialByProjectFragment extends Fragment {

    /**
     * Index i here matches index i of valuesTitles; refreshDataItem relies on that pairing.
     */
    private final List<WeddingFinancialProjectBean> projects = new ArrayList<WeddingFinancialProjectBean>();
    private String[] valuesTitles;
    private FinancialMonthAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(getActivity());
        // 显示的项目名与保存的项目值是一一对应的两个数组
        String[] titles = getResources().getStringArray(R.array.wedding_financial);
        valuesTitles = getResources().getStringArray(R.array.wedding_financial_values);
        FinancialDbManager db = FinancialDbManager.getInstance(getActivity());
        // Cleared so that recreating the view does not add a second set of groups.
        projects.clear();
        // The loop stops at the shorter array, so any extra entries in the longer one get no
        // group.
        for (int i = 0; i < valuesTitles.length && i < titles.length; i++) {
            WeddingFinancialProjectBean bean = new WeddingFinancialProjectBean();
            bean.projectTitle = titles[i];
            bean.list = db.queryByProject(valuesTitles[i]);
            projects.add(bean);
        }
        adapter = new FinancialMonthAdapter(getActivity(), projects);
        listView.setAdapter(adapter);
        return listView;
    }

    /**
     * 新增了一笔财务：加到它的项目
     */
    public void refreshDataItem(ItemFinancial financial) {
        // Before onCreateView the adapter is null, and so is valuesTitles, so the call returns
        // early.
        if (financial == null || adapter == null) {
            return;
        }
        for (int i = 0; i < valuesTitles.length && i < projects.size(); i++) {
            // A record whose project_value matches no stored value, or is null, is not added
            // anywhere.
            if (valuesTitles[i].equals(financial.project_value)) {
                projects.get(i).list.add(financial);
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
