/*
 * Serializable holder pairing a resource id with a tip string; each subclass fills these two
 * fields through the public setters from its constructor.
 */
package com.peltebex.wedqq.baserooter.layoutview.bean;

import java.io.Serializable;

/**
 * 页面状态组件，BaseItem
 */

public class BaseItem implements Serializable {

    /**
     * 资源文件id号，包含图片和样式布局
     */
    private int resId;
    /**
     * 展示提示
     */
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
