/*
 * Tracks a video entry's player state as one of four string constants, which the four methods
 * below set.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class VideoListBaseItem implements Serializable {
    public final static String IDEA = "IDEA";// 初始化状态
    public final static String STATUS_PAUSE = "STATUS_PAUSE";//暂停
    public final static String STATUS_RESUME = "STATUS_RESUME";// 交互恢复
    public final static String STATUS_DESTORY = "STATUS_DESTORY";//销毁

    /**
     * Starts at IDEA; each method overwrites it without checking the current value, so any order
     * of calls is accepted and the last call wins.
     */
    public String player_status = IDEA;

    public void reset() {
        player_status = IDEA;
    }

    public void onPause() {
        player_status = STATUS_PAUSE;
    }

    public void onResume() {
        player_status = STATUS_RESUME;
    }

    public void onDestory() {
        player_status = STATUS_DESTORY;
    }
}
