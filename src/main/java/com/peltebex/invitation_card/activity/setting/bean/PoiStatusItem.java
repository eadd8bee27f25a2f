/*
 * Wraps an AMap PoiItem together with a client-side selection flag that starts false.
 */
package com.peltebex.invitation_card.activity.setting.bean;

import com.amap.api.services.core.PoiItem;

import java.io.Serializable;

public class PoiStatusItem implements Serializable{
    public PoiItem poi_item;
    public boolean is_select = false;//是否选中,默认为false
}
