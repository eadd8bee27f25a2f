/*
 * Wraps the login response's data block and gives BaseLoginBean its values in three shapes: the
 * token alone, a user map, or just the two tokens. Each accessor copes with a missing data or user
 * object instead of throwing.
 */
package com.peltebex.wedqq.baserooter.login.bean;

import java.util.HashMap;
import java.util.Map;

import library.base.bean.BaseLoginBean;

public class UserLoginBean extends BaseLoginBean {

    public UserLoginData data;

    @Override
    public String getToken() {
        // Returns null when the response carried no data block.
        return data != null ? data.token : null;
    }

    /**
     * 用户的基本信息
     */
    @Override
    public Map<String, String> getUserMap() {
        // HashMap accepts null values, so a field missing from the response still gets its key,
        // mapped to null. A null data or user leaves its keys out entirely, so the map can come
        // back empty.
        Map<String, String> map = new HashMap<>();
        if (data != null) {
            map.put("login_token", data.token);
            map.put("up_token", data.up_token);
            if (data.user != null) {
                map.put("id", data.user.id);
                map.put("username", data.user.username);
                map.put("phone", data.user.phone);
                map.put("avatar", data.user.avatar_url);
            }
        }
        return map;
    }

    @Override
    public Map<String, String> getUserTokenValue() {
        // Same token pair as getUserMap, without the user fields; the map is empty when data is
        // null.
        Map<String, String> map = new HashMap<>();
        if (data != null) {
            map.put("login_token", data.token);
            map.put("up_token", data.up_token);
        }
        return map;
    }
}
