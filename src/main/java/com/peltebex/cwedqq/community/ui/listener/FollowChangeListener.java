/*
 * Callbacks for switching the follow state on another user, keyed by that user's uid.
 */
package com.peltebex.cwedqq.community.ui.listener;

/**
 * 关注状态的切换：列表中点击“关注”时 onFollowReStart，点击“取消关注”时 onFollowCancel，参数为对方的 uid。
 */
public interface FollowChangeListener {

    void onFollowReStart(String uid);

    void onFollowCancel(String uid);
}
