/*
 * Serializable holder of an image resource id and a tip string. Subclass constructors fill both
 * fields through the setters.
 */
package com.peltebex.invitation_card.baserooter.layoutview.bean;

import java.io.Serializable;

public class BaseItem implements Serializable {
    /*图片的资源id*/
    private int resId;
    /*提示内容*/
    private String tip;


    public int getResId() {
        return resId;
    }

    public String getTip() {
        return tip;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

}
