/*
 * Holds one response for the discovery screen: a ret flag, a msg string, and one list per section,
 * where each list element is a bean defined alongside this one.
 */
package com.peltebex.wedqq.amain.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 发现婚礼数据
 */
public class ChoiceBean implements Serializable {
    public boolean ret;
    public String msg;
    public List<WeddingSubjectData> hlzt;
    public List<WeddingData> jxhl;
    public List<VideoData> jxsp;
    public List<PictureData> jxtp;
    public List<OfflineActionData> xxhd;
    public List<PreferentialActionData> yhhd;
}
