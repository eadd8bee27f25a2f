/*
 * Serializable record of one store's name, address and distance, all kept as strings.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

/**
 * @describe 合作门店信息
 */
public class OtherStoreInfo implements Serializable{
    public String store_address;/*门店地址*/
    public String store_distance;//距离
    public String store_name;
}
