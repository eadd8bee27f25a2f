/*
 * Page title that adds scaling to the parent's colour transition, growing linearly from mMinScale
 * to 1 as its page is entered and shrinking back as it is left.
 */
package com.peltebex.invitationcard.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float mMinScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // enterPercent 0 gives mMinScale and 1 gives full size; with 0.75 and a percent of 0.5 the
        // title scales to 0.875.
        setScaleX(mMinScale + (1.0f-mMinScale)*enterPercent);
        setScaleY(mMinScale + (1.0f-mMinScale)*enterPercent);

    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // The reverse of onEnter: leavePercent 0 keeps full size and 1 reaches mMinScale.
        setScaleX((mMinScale-1f)*leavePercent + 1.f);
        setScaleY((mMinScale-1f)*leavePercent + 1.f);
    }

    public float getMinScale() {
        return mMinScale;
    }

    /**
     * The new minimum takes effect on the next onEnter or onLeave call.
     */
    public void setMinScale(float minScale) {
        this.mMinScale = minScale;
    }
}
