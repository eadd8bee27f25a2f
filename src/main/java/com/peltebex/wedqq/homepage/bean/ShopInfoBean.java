package com.peltebex.wedqq.homepage.bean;

/**
 * 门店信息，字段与 ShopInfoData 相同
 */
public class ShopInfoBean extends ShopInfoData {
}
