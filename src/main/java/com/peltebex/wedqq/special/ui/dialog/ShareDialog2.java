/*
 * Adapts the picture viewer's CollectListener to the base dialog's CollectStatusListener by
 * forwarding each status change.
 */
package com.peltebex.wedqq.special.ui.dialog;

import android.app.Activity;

import com.peltebex.wedqq.net.request.RequestListener;

/**
 * 看图页的分享框：与 ShareDialog 相同，收藏状态的改变交给 CollectListener。
 */
public class ShareDialog2 extends ShareDialog {

    /**
     * 收藏状态改变
     */
    public interface CollectListener {
        void updateCollectStatus(boolean isCollect);
    }

    public ShareDialog2(Activity activity, boolean collected, final CollectListener collectListener, RequestListener requestListener) {
        // A null listener is passed through as null, so the base class skips notification instead
        // of calling into an absent listener.
        super(activity, collected, collectListener == null ? null : new CollectStatusListener() {
            @Override
            public void updateCollectStatus(boolean isCollect) {
                collectListener.updateCollectStatus(isCollect);
            }
        }, requestListener);
    }
}
