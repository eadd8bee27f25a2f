package com.peltebex.wedqq.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * Response wrapper for the video play counter.
 */
public class AIGCIVideoPlayBean extends BaseHaloBean{
    public AIGCVideoPlayData data;
}
