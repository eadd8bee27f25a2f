/*
 * Holds one featured video and extends BaseData. ChoiceVideoView shows its name, date, team,
 * duration and view count, and opens details by hxjx_id.
 */
package com.peltebex.wedqq.amain.bean;

import com.peltebex.awedqq.home.ui.base.bean.BaseData;

import java.io.Serializable;

/**
 * 发现婚礼 - 视频
 */
public class VideoData extends BaseData implements Serializable {
    public String hxjx_id;
    public String type;
    public String hxjx_name;
    public String team_name;
    public String company_name;
    public String hotel_name;
    public String jxsp_date;
    /**
     * Passed through TimeCalculate.getTimeByFormat before it is displayed.
     */
    public String jxsp_duration;
    public String comments;
    public String views;
    public String points;
    /**
     * Passed to VideoShowActivity together with hxjx_name when the play button is tapped.
     */
    public String jxsp_video;
    public String default_image;
    public String default_image_m;
    public String top_image;
    public String top_image_m;
}
