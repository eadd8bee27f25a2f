package com.peltebex.wedqq.goods.downloader;

/**
 * 商品详情顶部动画帧的下载器；GoodsDetailTopAnimItem 只持有它，下载由打开商品详情的页面发起
 */
public class GoodsPicDownloader {
}
