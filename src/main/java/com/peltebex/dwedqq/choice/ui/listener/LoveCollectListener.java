/*
 * Single-method callback fired when the like/collect area is tapped.
 */
package com.peltebex.dwedqq.choice.ui.listener;

/**
 * 点击喜欢/收藏区域的回调
 */
public interface LoveCollectListener {

    void onLoveCollectClick();
}
