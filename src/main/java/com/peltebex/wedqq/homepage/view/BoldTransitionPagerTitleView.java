package com.peltebex.wedqq.homepage.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * Tab title whose colour moves between the normal and the selected colour while paging, and whose
 * text is bold on the selected tab only.
 */
public class BoldTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    public BoldTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        getPaint().setFakeBoldText(true);
        invalidate();
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        getPaint().setFakeBoldText(false);
        invalidate();
    }
}
