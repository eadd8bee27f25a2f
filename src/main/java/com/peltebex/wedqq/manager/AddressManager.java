/*
 * Reads address data out of LocationStore: single fields by key, or a whole AddressBean stored as
 * JSON.
 */
package com.peltebex.wedqq.manager;

import com.peltebex.wedqq.baserooter.bean.AddressBean;
import com.peltebex.wedqq.location.data.LocationStore;

import library.util.JsonUtil;

/**
 * 定位得到的地址信息（如 "hladcode" 地区码），读自 LocationStore
 */
public class AddressManager {

    private static final String KEY_ADDRESS = "address_bean";

    /**
     * 按 key 读取保存的地址字段，没有时为空字符串
     */
    public static String getAddress(String key) {
        return LocationStore.get(key);
    }

    /**
     * 保存的完整地址，没有时返回一个空的 AddressBean；地区码没有时取定位得到的 "adCode"（空字符串）
     */
    public static AddressBean getAddress() {
        AddressBean bean = JsonUtil.fromJson(LocationStore.get(KEY_ADDRESS), AddressBean.class);
        // When parsing gives null, an empty bean is used instead, so callers always get a non-null
        // result.
        bean = bean != null ? bean : new AddressBean();
        // Fills only a missing code; the fallback is "" when "adCode" was never stored, so adCode
        // is not null on return.
        if (bean.adCode == null) {
            bean.adCode = LocationStore.get("adCode");
        }
        return bean;
    }
}
