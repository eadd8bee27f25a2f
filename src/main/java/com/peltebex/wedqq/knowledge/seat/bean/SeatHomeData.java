/*
 * Seating home-page payload: share data and texts, a QR code value, a preview link, the table list
 * and a separate entry for tables without guests.
 */
package com.peltebex.wedqq.knowledge.seat.bean;

import com.peltebex.wedqq.baserooter.bean.ShareData;

import java.io.Serializable;
import java.util.List;

public class SeatHomeData implements Serializable {
    public ShareData share; // 分享数据
    public String share_title;
    public String share_content;
    public String code; // 二维码

    // 标示未填入来宾的桌子
    public SeatHomeItem unset_guest;


    /**
     * 预览链接
     * */
    public String preview_url;

    /**
     * 餐桌总列表
     * */
    public List<SeatHomeItem> list;

}
