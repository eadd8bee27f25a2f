/*
 * Response type whose data carries only a list of MineCouponItem entries, with no total field.
 */
package com.peltebex.wedqq.usercenter.mine.bean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

public class MineCouponBean extends BaseHaloBean {

    public MineCouponData data;


    public static class MineCouponData implements Serializable{

        public ArrayList<MineCouponItem> list;

    }
}
