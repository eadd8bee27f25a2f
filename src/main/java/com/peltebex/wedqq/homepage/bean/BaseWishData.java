/*
 * Serializable base holding the public id and cover strings shared by wish entries.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

/**
 * 心愿单条目的共同字段：婚礼（WishWeddingData）和酒店（WishHotelData）都有 id 和封面
 */
public class BaseWishData implements Serializable {
    public String id;
    public String cover;
}
