package com.peltebex.wedqq.homepage.bean;

import java.io.Serializable;

/**
 * 心愿单-婚礼
 */
public class WishWeddingData implements Serializable {
    public String id;
    public String title;
    public String cover;
    public String is_3d;
}
