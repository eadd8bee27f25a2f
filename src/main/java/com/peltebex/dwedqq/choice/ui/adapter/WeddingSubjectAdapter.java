/*
 * Shows either a list of wedding subjects or the weddings inside one subject, choosing the card by
 * the type of each item. getView checks each item: a WeddingSubjectItemData is copied into a new
 * WeddingData by toWeddingData and shown on a wedding card. Anything else is cast to
 * WeddingSubjectData and shown on a subject card. One list may mix both types.
 */
package com.peltebex.dwedqq.choice.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peltebex.dwedqq.choice.ui.bean.WeddingSubjectItemData;
import com.peltebex.wedqq.amain.bean.WeddingData;
import com.peltebex.wedqq.amain.bean.WeddingSubjectData;
import com.peltebex.wedqq.amain.view.ChoiceWeddingNew;
import com.peltebex.wedqq.amain.view.ChoiceWeddingSubjectView;

import java.util.Collections;
import java.util.List;

/**
 * 婚礼专题：专题列表（WeddingSubjectData）的每一行是一张 ChoiceWeddingSubjectView 卡片；
 * 专题详情里的婚礼（WeddingSubjectItemData）每一行是一张 ChoiceWeddingNew 婚礼卡片。
 */
public class WeddingSubjectAdapter extends BaseAdapter {

    private Context context;
    /**
     * Holds WeddingSubjectItemData or WeddingSubjectData items; an item of any other type throws
     * ClassCastException at the cast in getView.
     */
    private List<?> list;

    public WeddingSubjectAdapter(Context context, List<?> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 卡片填充后会改掉图片的 id、隐藏空位，不能复用，每次新建
        Object item = list.get(position);
        // The item's type decides the card, not its position, so a mixed list gets a matching card
        // per row.
        if (item instanceof WeddingSubjectItemData) {
            ChoiceWeddingNew view = new ChoiceWeddingNew(context, null);
            view.setViewData(Collections.singletonList(toWeddingData((WeddingSubjectItemData) item)));
            return view;
        }
        // Every item that is not a WeddingSubjectItemData lands here.
        ChoiceWeddingSubjectView view = new ChoiceWeddingSubjectView(context, null);
        view.setViewData(Collections.singletonList((WeddingSubjectData) item));
        return view;
    }

    /**
     * Copies nine fields by name into a fresh WeddingData so the wedding card can show a subject
     * item; any other WeddingData field keeps the value the constructor leaves.
     */
    private static WeddingData toWeddingData(WeddingSubjectItemData item) {
        WeddingData data = new WeddingData();
        data.hxjx_id = item.hxjx_id;
        data.hxjx_name = item.hxjx_name;
        data.team_name = item.team_name;
        data.company_name = item.company_name;
        data.default_image = item.default_image;
        data.default_image_m = item.default_image_m;
        data.top_image = item.top_image;
        data.views = item.views;
        data.points = item.points;
        return data;
    }
}
