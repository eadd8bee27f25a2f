/*
 * Wish entry that adds a title and an is_3d flag string to the base id and cover.
 */
package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

/**
 * 心愿单-婚礼
 */
public class WishWeddingData extends BaseWishData implements Serializable {
    public String title;
    public String is_3d;
}
