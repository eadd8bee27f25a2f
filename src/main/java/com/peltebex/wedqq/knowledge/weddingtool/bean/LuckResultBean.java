/*
 * Wrapper for the wedding date recommendation reply, whose data carries a start date, an image,
 * two day lists and share data.
 */
package com.peltebex.wedqq.knowledge.weddingtool.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.knowledge.weddingtool.view.LuckItemBean;

import java.io.Serializable;
import java.util.ArrayList;

import library.base.bean.BaseHaloBean;

/**
 * 婚期推荐-返回的数据
 */
@SuppressWarnings("unused")
public class LuckResultBean extends BaseHaloBean {

    public LuckResultData data;

    public static class LuckResultData implements Serializable {
        public String start_date;
        public String luck_img;
        /**
         * Both day lists use the same LuckItemBean type.
         */
        public ArrayList<LuckItemBean> recomm_luck_day;
        public ArrayList<LuckItemBean> all_luck_day;
        public ShareData share;
    }
}
