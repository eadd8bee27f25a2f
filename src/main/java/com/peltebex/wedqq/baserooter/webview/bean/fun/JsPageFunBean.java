/*
 * Groups the page-level requests: get_token_region, goto_page with a string map of parameters,
 * close_page, and send_event with its own map. Each map goes with the field just above it. The
 * nine constants are fixed lowercase identifiers: eight start with halo_page_ and one with
 * halo_event_.
 */
package com.peltebex.wedqq.baserooter.webview.bean.fun;

import java.io.Serializable;
import java.util.Map;

public class JsPageFunBean implements Serializable {
    public String get_token_region;
    public String goto_page;
    public Map<String, String> goto_page_params;

    public String close_page;

    public String send_event;
    public Map<String, String> send_event_params;

    public static final String HALO_PRODUCT_DETAIL = "halo_page_productdetail";//产品详情
    public static final String HALO_PAGE_HOTELLIST = "halo_page_hotellist";// 酒店列表页
    public static final String HALO_PAGE_HOTELDETAIL = "halo_page_hoteldetail";// 酒店详情页面
    public static final String HALO_PAGE_LOGIN = "halo_page_login";// 登录页面
    public static final String HALO_PAGE_FAQ = "halo_page_faq";// 有问必答页面
    public static final String HALO_PAGE_SUBMIT_FAQ = "halo_page_submit_faq";// 有问必答 发布页面
    public static final String HALO_PAGE_VERCARD = "halo_page_vercard";// 认证页面

    public static final String HALO_EVENT_COLLECTION_CHANGE = "halo_event_collection_change";//收藏状态改变
    public static final String HALO_PAGE_CHAT = "halo_page_chat";// 聊天页面
}
