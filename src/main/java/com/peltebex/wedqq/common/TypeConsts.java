/*
 * Maps the four numeric category types to the merchant type strings the API expects.
 */
package com.peltebex.wedqq.common;

/**
 * 分类类型（本地 category 表的 type：2 婚庆公司，3 婚礼团队，4 婚纱摄影，5 婚宴酒店）
 * 与接口里商家类型参数的对应
 */
public class TypeConsts {

    public static final int TYPE_COMPANY = 2;
    public static final int TYPE_TEAM = 3;
    public static final int TYPE_LGSC = 4;
    public static final int TYPE_HOTEL = 5;

    public static final String SHOP_COMPANY = "company";
    public static final String SHOP_TEAM = "team";
    public static final String SHOP_LGSC = "lgsc";
    public static final String SHOP_HOTEL = "hotel";

    /**
     * 分类类型转成接口的商家类型，未知类型返回 ""
     */
    public static String getShopType(int type) {
        // For example, 5 gives "hotel", while 1, 6 or any other value gives "", so an empty result
        // means the type was not one of the four.
        switch (type) {
            case TYPE_COMPANY:
                return SHOP_COMPANY;
            case TYPE_TEAM:
                return SHOP_TEAM;
            case TYPE_LGSC:
                return SHOP_LGSC;
            case TYPE_HOTEL:
                return SHOP_HOTEL;
            default:
                return "";
        }
    }
}
