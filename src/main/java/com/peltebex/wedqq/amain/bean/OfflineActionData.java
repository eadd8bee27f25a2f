/*
 * Describes one offline activity: its id, name, date and address text, and two image paths.
 */
package com.peltebex.wedqq.amain.bean;

import java.io.Serializable;

/**
 * 线下活动
 */
public class OfflineActionData implements Serializable {
    /**
     * ChoiceOfflineActionView passes this id, the name and default_image to the detail screen when
     * the card is tapped.
     */
    public String xxhd_id;
    public String xxhd_name;
    public String date;//时间
    public String address;//地址
    public String default_image;
    public String default_image_m;
}
