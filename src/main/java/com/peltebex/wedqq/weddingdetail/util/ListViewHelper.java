/*
 * Sets a ListView's height to the sum of every row's measured height plus its dividers, so the
 * list shows all rows at once and an outer scrolling layout does the scrolling.
 */
package com.peltebex.wedqq.weddingdetail.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 嵌在滚动布局里的 ListView：按全部条目的高度设置 ListView 的高度
 */
public class ListViewHelper {

    public static void setListViewHeight(ListView listView) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // A spec value of 0 is UNSPECIFIED with size 0, so each row reports its natural size.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n - 1 dividers. For example, 3 rows of 50 px with 2 px dividers give 150 + 4
        // = 154 px, and zero rows give 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
