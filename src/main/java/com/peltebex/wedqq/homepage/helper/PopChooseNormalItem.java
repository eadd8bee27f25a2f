/*
 * A plain selectable choice for a pop-up list, pairing a display title with a value and extending
 * BaseSelectBean.
 */
package com.peltebex.wedqq.homepage.helper;

import com.peltebex.wedqq.baserooter.bean.BaseSelectBean;

/**
 * 弹出窗普通选择数据
 */

public class PopChooseNormalItem extends BaseSelectBean{
    public String title;
    public String value;

    /**
     * Both fields are set only here, and the class has no no-argument constructor.
     */
    public PopChooseNormalItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
