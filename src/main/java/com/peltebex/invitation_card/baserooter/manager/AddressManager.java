/*
 * Copies the saved location from the wedqq AddressManager into this module's AddressBean field by
 * field. The ids and names are copied as is, and latitude and longitude are turned into strings.
 */
package com.peltebex.invitation_card.baserooter.manager;

import com.peltebex.invitation_card.baserooter.bean.AddressBean;

/**
 * 定位得到的地址，读自应用保存的定位信息；没有定位时经纬度为空
 */
public class AddressManager {

    public static AddressBean getAddress() {
        com.peltebex.wedqq.baserooter.bean.AddressBean saved = com.peltebex.wedqq.manager.AddressManager.getAddress();
        AddressBean bean = new AddressBean();
        bean.province_id = saved.province_id;
        bean.province_name = saved.province_name;
        bean.city_id = saved.city_id;
        bean.city_name = saved.city_name;
        bean.district_id = saved.district_id;
        bean.district_name = saved.district_name;
        bean.address = saved.address;
        bean.desc = saved.desc;
        bean.country = saved.country;
        bean.adCode = saved.adCode;
        bean.citycode = saved.citycode;
        // A coordinate of exactly 0 becomes "", so a real zero coordinate is also empty; for
        // example, 31.2 becomes "31.2".
        bean.lat = saved.lat == 0 ? "" : String.valueOf(saved.lat);
        bean.lng = saved.lng == 0 ? "" : String.valueOf(saved.lng);
        return bean;
    }
}
