/*
 * Properties subclass that gathers analytics event fields. Both methods return this, so calls can
 * be chained.
 */
package com.peltebex.wedqq.baserooter.bean;

import android.text.TextUtils;

import java.util.Properties;

import library.bean.BannerItem;

public class DataEventParams extends Properties {


    /**
     * 设置数据埋点内容
     */
    public DataEventParams putParams(String key, String value) {
        // Null values are skipped because Properties, being a Hashtable, rejects null.
        if (value != null) {
            setProperty(key, value);
        }
        return this;
    }

    public DataEventParams setBannerParams(BannerItem bannerItem) {
        if (bannerItem != null && !TextUtils.isEmpty(bannerItem.value)) {
            // For value a:b|c, tag becomes b and tag_name becomes c. With a:b only tag is set, and
            // text after a second colon is ignored.
            if (bannerItem.value.split(":").length >= 2) {
                String value = bannerItem.value.split(":")[1];
                setProperty("tag", value.split("\\|")[0]);
                if (bannerItem.value.split(":")[1].split("\\|").length >= 2) {
                    setProperty("tag_name", value.split("\\|")[1]);
                }

            }


        }
        return this;
    }

}
