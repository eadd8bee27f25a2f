/*
 * Photo variant of the horizontal row that registers itself as its own tile click handler, so a
 * tapped item opens MatterActivity with that item attached.
 */
package com.peltebex.awedqq.home.ui.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;

import com.peltebex.awedqq.home.ui.common.bean.WeddingItemBean;
import com.peltebex.awedqq.home.ui.matter.activity.MatterActivity;

public class WeddingPhotoHorizontalView extends WeddingHorizontalView implements WeddingBaseHorizontalView.WeddingImageClickListener {
    public WeddingPhotoHorizontalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnWeddingImageViewClick(this);
    }

    @Override
    public int getWeddingTypeIndex() {
        return 4;
    }

    @Override
    protected String getWeddingNoUnit() {
        return null;
    }

    @Override
    protected String getWeddingInfo1() {
        return null;
    }

    @Override
    public void OnWeddingImageViewClick(WeddingItemBean part) {
        // Uses the view's context to start the screen, with the same "WeddingItemBean" extra key
        // as the hotel row.
        Intent intent = new Intent(getContext(), MatterActivity.class);
        intent.putExtra("WeddingItemBean", part);
        getContext().startActivity(intent);
    }
}
