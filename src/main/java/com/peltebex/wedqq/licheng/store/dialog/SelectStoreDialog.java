/*
 * Shows the stores as a plain list in a dialog. The constructor keeps the list (an empty one when
 * null) and the listener, then fillStores builds one text row per store and adds a ListView to the
 * inherited root view. Row positions match list indexes, so a tap looks up the store by position,
 * reports it and dismisses the dialog.
 */
package com.peltebex.wedqq.licheng.store.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.licheng.store.bean.StoreItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择门店：列出门店名称与地址，点击一项回调 onStoreSelect 并关闭弹窗。
 * 基类在构造时就调用 getLayoutId / bindContentView，那时本类字段尚未赋值，所以列表在构造函数里填充。
 */
public class SelectStoreDialog extends HLBaseCustomDialog {

    public interface OnStoreSelectListener {
        void onStoreSelect(StoreItem storeItem);
    }

    private final List<StoreItem> stores;
    private final OnStoreSelectListener listener;

    public SelectStoreDialog(Activity activity, int layoutId, List<StoreItem> stores, OnStoreSelectListener listener) {
        super(activity);
        this.stores = stores != null ? stores : new ArrayList<StoreItem>();
        this.listener = listener;
        fillStores();
    }

    private void fillStores() {
        List<String> names = new ArrayList<>();
        for (StoreItem item : stores) {
            // An empty address shows the name alone. Otherwise the name and address sit on two
            // lines: name "A" with address "B" gives "A\nB".
            names.add(TextUtils.isEmpty(item.address) ? item.name : item.name + "\n" + item.address);
        }
        ListView listView = new ListView(context);
        listView.setBackgroundColor(0xffffffff);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                if (listener != null) {
                    listener.onStoreSelect(stores.get(position));
                }
                dismiss();
            }
        });
        // The 400dp cap is converted to pixels for the screen density. It applies only when there
        // are more than six stores; six or fewer wrap their content, so a short list leaves no
        // blank space.
        int maxHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 400, context.getResources().getDisplayMetrics());
        // If the inherited view is not a ViewGroup, nothing is added and the dialog shows no list.
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    stores.size() > 6 ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_store;
    }

    @Override
    public void bindContentView(View view) {
    }

    @Override
    public void onAfterShow() {
    }
}
