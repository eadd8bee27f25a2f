/*
 * Shows a list of promotions with one card per row. getCount reports the size of the list (0 when
 * the list is null). getView wraps that row's single item in a one-element list, because the
 * card's setViewData takes a list.
 */
package com.peltebex.dwedqq.choice.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltebex.wedqq.amain.bean.PreferentialActionData;
import com.peltebex.wedqq.amain.view.ChoicePreferentialActionView;

import java.util.Collections;
import java.util.List;

/**
 * 优惠活动列表：每一行是一张 ChoicePreferentialActionView 卡片，只显示这一行的数据。
 */
public class PreferentialActionAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference, not copied, so changes the caller makes to it show up once the adapter is
     * refreshed.
     */
    private List<PreferentialActionData> list;

    public PreferentialActionAdapter(Context context, List<PreferentialActionData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only stays with its row while nothing is
        // inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 卡片填充后会改掉图片的 id、隐藏空位，不能复用，每次新建
        ChoicePreferentialActionView view = new ChoicePreferentialActionView(context, null);
        // singletonList gives an immutable list of exactly one item, so the card sees only this
        // row's data.
        view.setViewData(Collections.singletonList(list.get(position)));
        return view;
    }
}
