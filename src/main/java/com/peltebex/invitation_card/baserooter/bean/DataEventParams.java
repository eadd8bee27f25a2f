/*
 * Properties-based builder for statistics event parameters; each setter returns this so calls can
 * be chained.
 */
package com.peltebex.invitation_card.baserooter.bean;

import android.text.TextUtils;

import com.peltebex.invitation_card.bean.BannerItem;

import java.util.Properties;

/**
 * 统计事件参数
 */
public class DataEventParams extends Properties {
    /**
     * 统计参数加参数
     *
     * @param key
     * @param value
     * @return
     */
    public DataEventParams putParams(String key, String value) {
        // Null values are skipped because Properties, as a Hashtable, throws on a null value.
        if (value != null)
            setProperty(key, value);
        return this;
    }

    /**
     * Banner的参数设置
     *
     * @param item
     * @return
     */
    public DataEventParams setBannerParams(BannerItem item) {
        // For a value such as "type:7|Shoes", the second colon segment "7|Shoes" gives tag "7" and
        // tag_name "Shoes"; a value with no colon adds nothing.
        if (item != null && !TextUtils.isEmpty(item.value) && item.value.split(":").length >= 2) {
            setProperty("tag", item.value.split(":")[1].split("\\|")[0]);
            if (item.value.split(":")[1].split("\\|").length >= 2) {
                setProperty("tag_name", item.value.split(":")[1].split("\\|")[1]);
            }
        }
        return this;
    }
}
