/*
 * Holds one guest or contact entry that can be placed in an index bar. getTarget supplies the text
 * used for indexing: initials when they are set, otherwise name.
 */
package com.peltebex.wedqq.seat.binder;

import android.text.TextUtils;

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

public class PhoneUser extends BaseIndexPinyinBean implements Serializable {
    /**
     * The one-argument constructor leaves id at "0" and num at 1.
     */
    public String id = "0";
    public String table;
    public String name;
    public int num = 1;
    public String seat_id;
    public boolean isSelected;
    public String firstName;    //!>姓
    public String middleName;   //!>中间名
    public String lastname;     //!>名
    public String prefix;       //!>前辍
    public String suffix;       //!>后辍
    public String initials;     //!>速记
    public String user_id;

    public PhoneUser(String name) {
        this.name = name;
    }

    public PhoneUser(String name, String id, int num) {
        this.name = name;
        this.id = id;
        this.num = num;
    }

    @Override
    public String getTarget() {
        // TextUtils.isEmpty treats null and "" alike, so either value of initials falls back to
        // name, which may itself be null.
        return !TextUtils.isEmpty(initials) ? initials : name;
    }
}
