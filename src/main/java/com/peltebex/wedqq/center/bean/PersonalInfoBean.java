/*
 * Carries a user's profile payload and a time string, and fills the BaseLoginBean hooks. The token
 * hook returns nothing. The user-map hook flattens the nested profile fields into a string map
 * under the key constants declared here.
 */
package com.peltebex.wedqq.center.bean;

import java.util.HashMap;
import java.util.Map;

import library.base.bean.BaseLoginBean;

public class PersonalInfoBean extends BaseLoginBean {
    public static final String USERNAME ="username";
    public static final String PHONE = "phone";
    public static final String AVATAR = "avatar";
    public static final String SEX = "sex";
    public static final String AGE_STEP = "age_step";
    public static final String CONSTELLATION = "constellation";
    public PersonalInfoData data;
    public String time;

    @Override
    public String getToken() {
        // This bean supplies no token and always yields null.
        return null;
    }

    @Override
    public Map<String, String> getUserMap() {
        // Reads through data.user, so both must be non-null or this throws NullPointerException.
        // Absent profile fields are stored as null values, which HashMap accepts.
        Map<String, String> map = new HashMap<>();
        map.put(PersonalInfoBean.USERNAME,data.user.username);
        map.put(PersonalInfoBean.PHONE, data.user.phone);
        map.put(PersonalInfoBean.AVATAR,data.user.avatar);
        map.put(PersonalInfoBean.SEX,data.user.sex);
        map.put(PersonalInfoBean.AGE_STEP,data.user.age_step);
        map.put(PersonalInfoBean.CONSTELLATION,data.user.constellation);
        return map;
    }
}
