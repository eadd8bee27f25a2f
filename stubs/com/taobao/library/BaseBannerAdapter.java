// Stand-in for VerticalBannerView's BaseBannerAdapter (com.taobao.library, not served by any registry): the items
// of a vertical banner; getView makes an item view, setItem fills it.
package com.taobao.library;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseBannerAdapter<T> {
    private List<T> mDatas;
    private Runnable onDataChanged;

    public BaseBannerAdapter(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
    }

    public void setData(List<T> datas) {
        mDatas = datas == null ? new ArrayList<T>() : datas;
        if (onDataChanged != null) {
            onDataChanged.run();
        }
    }

    void setOnDataChanged(Runnable onDataChanged) {
        this.onDataChanged = onDataChanged;
    }

    public int getCount() {
        return mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    public abstract View getView(VerticalBannerView parent);

    public abstract void setItem(View view, T data);
}
