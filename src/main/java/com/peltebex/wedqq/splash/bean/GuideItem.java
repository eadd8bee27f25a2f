/*
 * Holds one guide page entry as a serializable resource id.
 */
package com.peltebex.wedqq.splash.bean;

import java.io.Serializable;

/**
 * 引导页实体
 */
public class GuideItem implements Serializable {

    /***资源id*/
    public int res_id;

    public GuideItem(int res_id) {
        this.res_id = res_id;
    }
}
