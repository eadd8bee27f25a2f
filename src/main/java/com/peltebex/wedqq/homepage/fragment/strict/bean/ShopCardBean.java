/*
 * Response holder whose data carries num as a string, so a count such as 0 arrives as text and
 * must be parsed before any arithmetic.
 */
package com.peltebex.wedqq.homepage.fragment.strict.bean;

import java.io.Serializable;

import library.base.bean.BaseHaloBean;

public class ShopCardBean extends BaseHaloBean {

    /**
     * code : 0
     * msg : 获取成功
     * data : {"num":0}
     */


    public ShopCardBeanData data;

    public class ShopCardBeanData implements Serializable{
        /**
         * num : 0
         */

        public String num;

    }
}
