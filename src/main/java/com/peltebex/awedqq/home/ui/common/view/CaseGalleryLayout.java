/*
 * Lays out a gallery adapter's item views in a single horizontal row and opens the picture viewer
 * when one is tapped. setAdapter rebuilds the row from the adapter. It gives each view edge-aware
 * padding and a click handler that captures that item's image list and position. openGallery packs
 * those, with the adapter's type, id and content, into an Intent. The stored Context must be an
 * Activity, because openGallery casts it to apply the enter animation.
 */
package com.peltebex.awedqq.home.ui.common.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.peltebex.awedqq.home.ui.base.bean.BaseImage;
import com.peltebex.awedqq.home.ui.common.adapter.GalleryAdapter;
import com.peltebex.awedqq.home.ui.common.activity.PicturesShareHomeActivity;
import com.peltebex.wedqq.R;
import screen.ScreenUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 图集布局
 */
public class CaseGalleryLayout extends LinearLayout {

    /**
     * Kept from the constructor and used for dp conversion, for starting the viewer and for the
     * transition; openGallery casts it to Activity.
     */
    private Context context;

    public CaseGalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAdapter(GalleryAdapter mAdapter) {
        // Clearing first makes repeated calls replace the row instead of appending to it.
        this.removeAllViews();
        int count = mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final List<BaseImage> images = mAdapter.getImages(i);
            View view = mAdapter.getView(i, null, null);
            // These three values are read without an index, so every item's click carries the same
            // type, id and content.
            final String type = mAdapter.getType();
            final String id = mAdapter.getId();
            final String content = mAdapter.getContent();
            // Padding goes on inner edges only, so neighbours sit 8dp apart (4dp from each side)
            // and the row's outer edges stay flush. A single item takes this first branch and gets
            // right padding alone.
            if (i == 0) {
                view.setPadding(0, 0, ScreenUtils.dip2px(context, 4), 0);
            } else if (i == count - 1) {
                view.setPadding(ScreenUtils.dip2px(context, 4), 0, 0, 0);
            } else {
                view.setPadding(ScreenUtils.dip2px(context, 4), 0, ScreenUtils.dip2px(context, 4), 0);
            }
            // Copied into a final local so the anonymous listener captures this item's index
            // rather than the changing loop variable.
            final int position = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openGallery(images, position, type, id, content);
                }
            });
            // After removeAllViews the child count here equals i, which is below count, so each
            // item passes and is added.
            if(getChildCount() <= count) {
                setOrientation(HORIZONTAL);
                addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /**
     * 打开图片浏览页
     */
    private void openGallery(List<BaseImage> images, int position, String type, String id, String content) {
        Intent intent = new Intent(context, PicturesShareHomeActivity.class);
        intent.putExtra("position", position);
        // The list is passed as Serializable, so its runtime class must implement Serializable or
        // the cast throws ClassCastException.
        intent.putExtra("images", (Serializable) images);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("content", content);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.act_translate_in, 0);
    }
}
