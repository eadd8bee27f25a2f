/*
 * Contact entry for the index-bar list; getTarget gives the base class the text to index,
 * preferring initials and falling back to name.
 */
package com.peltebex.wedqq.knowledge.seat.binder;

import android.text.TextUtils;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * 通讯录联系人
 */
public class PhoneUser extends BaseIndexPinyinBean implements Serializable {

    public String name;//姓名


    //全拼名字
    public String firstName;
    public String middleName;
    public String lastname;
    public String prefix;
    public String suffix;

    public String initials;

    public boolean isSelected;

    /**
     * Defaults to "0" and num to 1 when built from a name only; the three-argument constructor
     * sets both.
     */
    public String id = "0";

    public int num = 1;

    public String seat_id;

    public String user_id;

    public String table;



    public PhoneUser(String name) {
        this.name = name;
    }

    public PhoneUser(String name, String id, int num) {
        this.name = name;
        this.id = id;
        this.num = num;
    }

    /**
     * An empty or null initials falls back to name, e.g. initials "" with name "Li" indexes "Li".
     */
    @Override
    public String getTarget() {
        if (!TextUtils.isEmpty(initials)) {
            return initials;
        }
        return name;
    }
}
