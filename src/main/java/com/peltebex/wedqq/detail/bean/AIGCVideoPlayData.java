/*
 * Serializable holder for a single int video_watch_num.
 */
package com.peltebex.wedqq.detail.bean;

import java.io.Serializable;

public class AIGCVideoPlayData implements Serializable{
    public int video_watch_num;
}
