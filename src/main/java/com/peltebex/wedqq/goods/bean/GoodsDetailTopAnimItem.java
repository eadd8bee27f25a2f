/*
 * List item for the top animation: its image frames, the deviation and zoom values, and a
 * GoodsPicDownloader instance carried alongside them.
 */
package com.peltebex.wedqq.goods.bean;

import com.peltebex.wedqq.goods.downloader.GoodsPicDownloader;

import java.io.Serializable;
import java.util.List;

import library.base.recycler.ListItem;

/**
 * 顶部动画
 */

public class GoodsDetailTopAnimItem implements Serializable, ListItem {

    public List<GoodsDetailImageItem> anim;

    public float deviation;
    public float zoom;

    public GoodsPicDownloader goodsPicDownloader;

}
