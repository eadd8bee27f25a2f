/*
 * Shrinks a tab title as it is left and grows it back as it is entered. This is added on top of
 * the colour change the parent class applies, so the current title is full size and its neighbours
 * move toward mMinScale. Both callbacks call super first, then set X and Y scale to the same
 * value.
 */
package com.peltebex.wedqq.homepage.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    /**
     * Scale of a fully left title; a value above 1.0 would make leaving titles grow instead of
     * shrink.
     */
    public float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // leavePercent 0 gives 1.0 and 1 gives mMinScale, e.g. 1.0 - 0.25 * 0.5 = 0.875.
        float scale = 1.0f + (mMinScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // This runs the other way: enterPercent 0 gives mMinScale and 1 gives 1.0, e.g. 0.75 + 0.25
        // * 0.5 = 0.875.
        float scale = mMinScale + (1.0f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float minScale) {
        mMinScale = minScale;
    }

}
