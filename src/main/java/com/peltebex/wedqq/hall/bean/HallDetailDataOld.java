/*
 * Flat hall detail payload: hall and hotel text fields, media links, counts, banners, attachments,
 * a contact card, goods and a nested menu tree. Most counts are strings, while dishes_num,
 * type_num and the attachment sizes are ints. Every nested class is Serializable, so the whole
 * tree can be serialized with its parent.
 */
package com.peltebex.wedqq.hall.bean;

import com.peltebex.lcdiy.bean.BasePlanBean;
import com.peltebex.wedqq.chat.bean.IMCardInfo;

import java.io.Serializable;
import java.util.List;

import library.bean.BannerItem;

public class HallDetailDataOld implements Serializable {

    public String hall_id;
    public String hotel_id;
    public String hotel_name;
    public String title;
    public String small_title;
    public String price;
    public String pano_url;
    public String has_pano;
    public String table_num;
    public String optimal_table_num;
    public String menus_name;
    public String shape;
    public String hall_height;
    public String pillar_num;
    public String tips;
    public int dishes_num;
    public int type_num;
    public String hotel_description;
    public String hall_area;
    public String vr_pro_house_id;
    public String has_vr_pro;
    public List<BannerItem> banner;
    /**
     * Hall images with pixel sizes; hall_id is a string here.
     */
    public List<HallAttachBean> hall_attach;
    /**
     * Hotel images with normal and big paths; hotel_id is an int, unlike in the hall attachment.
     */
    public List<HotelAttachBean> hotel_attach;
    public IMCardInfo card;

    public List<BasePlanBean> goods_list;
    /**
     * Menu tree: each entry is a titled menu whose groups each hold the dishes of one dish type.
     */
    public List<MenusListBean> menus_list;


    public static class HallAttachBean implements Serializable {

        public String hall_id;
        public String file_path;
        public int width;
        public int height;
    }

    public static class HotelAttachBean implements Serializable {

        public int hotel_id;
        public String file_path;
        public String file_path_big;
        public int width;
        public int height;
    }


    public static class MenusListBean implements Serializable {

        public String title;
        public List<ListBeanX> list;

        /**
         * Middle level of the menu tree: one dish type and its dishes.
         */
        public static class ListBeanX implements Serializable {

            public String type;
            public List<ListBean> list;

            /**
             * Leaf dish entry; its ids are strings, unlike MenuNameListItem, which keeps them as
             * ints.
             */
            public static class ListBean implements Serializable {
                /**
                 * cate : 迪拜wed地道香料
                 * menu_id : 774
                 * id : 68
                 * name : 紫苏炸鸽子腿
                 * type : 凉菜
                 */

                public String cate;
                public String menu_id;
                public String id;
                public String name;
                public String type;
            }
        }
    }
}
