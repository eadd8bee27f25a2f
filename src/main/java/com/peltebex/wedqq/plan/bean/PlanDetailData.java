/*
 * Payload of a plan detail page: goods info and head items under base, share data, a contact
 * phone, an IM card and the content images grouped into titled sections. The goods part carries a
 * price range, style, favourite flag, planner profile and the spec list used to choose a package.
 */
package com.peltebex.wedqq.plan.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.chat.bean.IMCardInfo;
import com.peltebex.wedqq.hotel.bean.CoverTopBean;

import java.io.Serializable;
import java.util.List;

public class PlanDetailData implements Serializable {
    public BaseBean base;
    public ShareData share;
    public List<PlanDetailItem> images;
    public IMCardInfo card; //IM卡片
    public String tel;


    public static class BaseBean implements Serializable {
        public GoodsBean goods;
        public List<CoverTopBean> head;


        /**
         * Inherits id, title, price and cover from BaseGoodData and adds fields used only on the
         * detail page.
         */
        public static class GoodsBean extends BaseGoodData {
            public PlannerBean planner;
            public String is_favorite; //是否收藏
            public String unity; //统一价
            public String style; //风格
            public String max_price; //最高价
            public String min_price; // 最低价
            public String spec_title;
            public List<PlanSpecItem> spec;

            public String price_title;//价格标题
            public String unity_model; //单位
            public List<String> content; //优势


            public static class PlannerBean implements Serializable {
                public String avatar;
                public String name;
                public String level;
                public String introduction;
            }
        }
    }
}
