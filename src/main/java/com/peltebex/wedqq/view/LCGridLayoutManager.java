/*
 * Grid layout manager whose span lookup gives list-end and empty placeholder items a whole row and
 * every other item one cell.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

import com.peltebex.wedqq.homepage.bean.ListEndItem;

import model.EmptyItem;

import me.drakeet.multitype.Items;

import util.ListUtils;

public class LCGridLayoutManager extends HLGridLayoutManager {


    public LCGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public LCGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public LCGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    public LCGridLayoutManager applySpanSizeLookup(final Items items) {
        setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items are read at layout time, so their positions must match the adapter's
                // current list. With spanCount 3 and items A, B, C, D, End, A to C fill a row, D
                // starts the next one, and End needs all 3 cells, so it moves to its own row.
                if (!ListUtils.isEmpty(items) && items.get(position) instanceof ListEndItem
                        || items.get(position) instanceof EmptyItem) {
                    return getSpanCount();
                } else {
                    return 1;
                }
            }
        });
        return this;
    }




}
