/*
 * Forwards a tap on the more button to the view's like listener, together with the row position
 * and topic id read from the view.
 */
package com.peltebex.cwedqq.community.ui.view;

import android.view.View;

/**
 * 点赞列表中“更多”的点击：把这一行的位置和话题 id 交给 CommunityLoveZanView 的 OnZanListener.onZanReply。
 */
public class ZanMoreClickListener implements View.OnClickListener {

    private final CommunityLoveZanView zanView;

    public ZanMoreClickListener(CommunityLoveZanView zanView) {
        this.zanView = zanView;
    }

    @Override
    public void onClick(View v) {
        // Both values are read when the tap happens, not when the listener is created, and the tap
        // is ignored while no listener is set.
        if (zanView.zanListener != null) {
            zanView.zanListener.onZanReply(zanView.position, zanView.topicId);
        }
    }
}
