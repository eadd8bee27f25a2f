/*
 * Builds the card and invitation endpoint strings once, when the class is first initialised, by
 * appending fixed paths to the base address from AppConfig with one trailing slash removed.
 * BASE_URL comes from a method call, so none of these fields are compile-time constants. Other
 * classes therefore read them from here at run time, and a later change in AppConfig is not
 * reflected. BASE_URL has to stay declared above the fields built from it.
 */
package com.peltebex.wedqq.baserooter.manager;

import app.core.AppConfig;

/**
 * 接口地址；CARD、CARD_BASE_URL、INVITATION_BASE_URL、INVITE_URL 为请柬服务的根地址
 * 根地址取自 AppConfig（指向本机的设置），各接口的路径接在后面。
 */
public class ApiConfig {

    /**
     * 根地址，不带末尾的 "/"
     */
    public static final String BASE_URL = trimSlash(AppConfig.getBaseUrl());

    /**
     * All four hold the same string as BASE_URL. Since the trailing slash is gone, a path appended
     * to any of them must start with '/'.
     */
    public static final String CARD = BASE_URL;
    public static final String CARD_BASE_URL = BASE_URL;
    public static final String INVITATION_BASE_URL = BASE_URL;
    public static final String INVITE_URL = BASE_URL;

    /**
     * Some of these match ApiUrls fields built the same way: CARD_LIST and ApiUrls.CARD_LIST_URL
     * both end in /v1/card/list. QUICK_LOGIN_URL (/v1/quick/login) and ApiUrls.LOGIN_QUICK_URL
     * (/v1/login/quick) are different paths.
     */
    public static final String CARD_CHECK_CREATE = BASE_URL + "/v1/card/check/create";
    public static final String CARD_DELETE = BASE_URL + "/v1/card/delete";
    public static final String CARD_LIST = BASE_URL + "/v1/card/list";
    public static final String CARD_RESERVE = BASE_URL + "/v1/card/reserve";
    public static final String CARD_SHARE_URL = BASE_URL + "/v1/card/share";
    public static final String CARD_USER_INFO = BASE_URL + "/v1/card/user/info";
    public static final String CHOOSE_MUSIC = BASE_URL + "/v1/choose/music";
    public static final String CITY_SHOP_INFO_URL = BASE_URL + "/v1/city/shop/info";
    public static final String CITY_SHOP_URL = BASE_URL + "/v1/city/shop";
    public static final String CITY_URL = BASE_URL + "/v1/city";
    public static final String DELETE_PAGE_URL = BASE_URL + "/v1/delete/page";
    public static final String MUSIC_LIST = BASE_URL + "/v1/music/list";
    public static final String MY_ORDER_URL = BASE_URL + "/v1/my/order";
    public static final String ORDER_DETAIL_URL = BASE_URL + "/v1/order/detail";
    public static final String QUICK_LOGIN_URL = BASE_URL + "/v1/quick/login";
    public static final String URL_CARD_TEMPLATE_LIST = BASE_URL + "/v1/card/template/list";
    public static final String VER_CODE = BASE_URL + "/v1/ver/code";
    public static final String WEDDING_CARD_DELETE = BASE_URL + "/v1/wedding/card/delete";
    public static final String WEDDING_CARD_LIST = BASE_URL + "/v1/wedding/card/list";
    public static final String WEDDING_CARD_URL = BASE_URL + "/v1/wedding/card";
    public static boolean isRelease() {
        return AppConfig.isReleaseEnv();
    }

    /**
     * Removes at most one slash: a base 'x/' gives 'x', while 'x//' gives 'x/'.
     */
    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
