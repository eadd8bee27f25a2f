/*
 * Forwards a tap on the like button to the listener held by the given CommunityLoveZanView and
 * passes that view's position.
 */
package com.peltebex.cwedqq.community.ui.view;

import android.view.View;

/**
 * 点赞列表中“赞”的点击：把这一行的位置交给 CommunityLoveZanView 的 OnZanListener.onZanClick。
 */
public class ZanClickListener implements View.OnClickListener {

    private final CommunityLoveZanView zanView;

    public ZanClickListener(CommunityLoveZanView zanView) {
        this.zanView = zanView;
    }

    @Override
    public void onClick(View v) {
        // If no listener is set, the tap is ignored. The position is read at tap time, so it
        // reflects the view's current row.
        if (zanView.zanListener != null) {
            zanView.zanListener.onZanClick(zanView.position);
        }
    }
}
