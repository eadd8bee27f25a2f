/*
 * Inflates item_list_end into this frame and keeps handles to its image and main layout. bindItem
 * passes those handles to ListEndViewBinder.applyItemStyle, so the styling comes from the binder's
 * code, and show and hide switch visibility between VISIBLE and GONE.
 */
package com.peltebex.wedqq.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.homepage.bean.ListEndItem;
import com.peltebex.wedqq.homepage.viewbinder.ListEndViewBinder;

/**
 * 列表底部视图（非列表项），与 ListEndViewBinder 使用同一布局，默认隐藏
 */
public class HLEndLayout extends FrameLayout {
    public ImageView mainImage;
    public LinearLayout mainLayout;

    public HLEndLayout(Context context) {
        this(context, null);
    }

    public HLEndLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HLEndLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the views are added to this frame and the returned root is this
        // view, so the lookups search the inflated children.
        View root = LayoutInflater.from(context).inflate(R.layout.item_list_end, this, true);
        mainImage = root.findViewById(R.id.iv_main);
        mainLayout = root.findViewById(R.id.ll_main);
        setVisibility(GONE);
    }

    /**
     * 按列表底部数据设置边距和背景色
     */
    public void bindItem(ListEndItem item) {
        // A null item leaves the current style as it is rather than resetting it.
        if (item == null) {
            return;
        }
        ListEndViewBinder.applyItemStyle(mainImage, mainLayout, item);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
