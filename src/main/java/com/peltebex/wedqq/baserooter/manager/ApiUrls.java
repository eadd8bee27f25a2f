/*
 * Holds the main-service endpoint strings, each built at class initialisation by appending a fixed
 * /v1 path to the AppConfig base address with one trailing slash removed. It also provides helpers
 * that pick a server root and read environment flags from AppConfig. Many names are aliases with
 * the same path, such as NEWS and NEWS_URL. They are separate fields, so editing one does not
 * change its twin. BASE_URL has to stay declared above every field built from it, and being
 * computed from a call, none of these are compile-time constants.
 */
package com.peltebex.wedqq.baserooter.manager;

import app.core.AppConfig;

/**
 * 接口地址。getBaseUrl(0) 与 getHost(0) 为主服务，1 为预约服务，都指向本机的设置。
 * 根地址取自 AppConfig（指向本机的设置），各接口的路径接在后面。
 */
public class ApiUrls {

    /**
     * 根地址，不带末尾的 "/"
     */
    public static final String BASE_URL = trimSlash(AppConfig.getBaseUrl());

    /**
     * Identical to BASE_URL. getHost(int) is the per-server form and returns this same string for
     * server 0.
     */
    public static final String HOST = BASE_URL;

    /**
     * The path follows the field name, lower-cased, with underscores as slashes after /v1; a
     * trailing _URL or leading URL_ is not part of it. For example, ADD_ADDRESS gives
     * /v1/add/address. Of the address fields, only ADDRESS_LIST extends ADDRESS.
     */
    public static final String ADD_ADDRESS = BASE_URL + "/v1/add/address";
    public static final String ADD_PREPARE = BASE_URL + "/v1/add/prepare";
    public static final String ADD_TO_SHOP_CART = BASE_URL + "/v1/add/to/shop/cart";
    /**
     * Same path as URL_ADD_WISH further down.
     */
    public static final String ADD_WISH = BASE_URL + "/v1/add/wish";
    public static final String ADDRESS = BASE_URL + "/v1/address";
    public static final String ADDRESS_LIST = BASE_URL + "/v1/address/list";
    /**
     * ALL_OPEN_CITY and ALL_OPEN_CITY_URL carry the same path, so either name yields an equal
     * string.
     */
    public static final String ALL_OPEN_CITY = BASE_URL + "/v1/all/open/city";
    public static final String ALL_OPEN_CITY_URL = BASE_URL + "/v1/all/open/city";
    public static final String ANSWER_ACCEPT = BASE_URL + "/v1/answer/accept";
    public static final String ANSWER_DETAIL = BASE_URL + "/v1/answer/detail";
    public static final String ANSWER_QUESTION = BASE_URL + "/v1/answer/question";
    public static final String APPOINT_COMMENT_DETAIL = BASE_URL + "/v1/appoint/comment/detail";
    public static final String ASK_REFER = BASE_URL + "/v1/ask/refer";
    public static final String BARRAGE_URL = BASE_URL + "/v1/barrage";
    public static final String BUDGET_DETAIL = BASE_URL + "/v1/budget/detail";
    public static final String BUDGET_MODIFY = BASE_URL + "/v1/budget/modify";
    /**
     * CAN_CREATE_CARD (/v1/can/create/card) and ApiConfig.CARD_CHECK_CREATE
     * (/v1/card/check/create) are different paths.
     */
    public static final String CAN_CREATE_CARD = BASE_URL + "/v1/can/create/card";
    /**
     * CARD_DETAIL and CARD_DETAIL_URL are the same path, as are CARD_SHARE and CARD_SHARE_URL
     * below. ApiConfig.CARD_SHARE_URL also ends in /v1/card/share.
     */
    public static final String CARD_DETAIL = BASE_URL + "/v1/card/detail";
    public static final String CARD_DETAIL_URL = BASE_URL + "/v1/card/detail";
    public static final String CARD_EDIT_TEXT_URL = BASE_URL + "/v1/card/edit/text";
    public static final String CARD_FONTS = BASE_URL + "/v1/card/fonts";
    public static final String CARD_INFO = BASE_URL + "/v1/card/info";
    /**
     * Same path as ApiConfig.CARD_LIST.
     */
    public static final String CARD_LIST_URL = BASE_URL + "/v1/card/list";
    public static final String CARD_PAGE_CATE = BASE_URL + "/v1/card/page/cate";
    /**
     * CARD_PAGE_DELETE (/v1/card/page/delete), DELETE_CARD_PAGE (/v1/delete/card/page) and
     * ApiConfig.DELETE_PAGE_URL (/v1/delete/page) are three distinct paths.
     */
    public static final String CARD_PAGE_DELETE = BASE_URL + "/v1/card/page/delete";
    public static final String CARD_PUZZLE = BASE_URL + "/v1/card/puzzle";
    public static final String CARD_SHARE = BASE_URL + "/v1/card/share";
    public static final String CARD_SHARE_URL = BASE_URL + "/v1/card/share";
    public static final String CASE_COMMENT = BASE_URL + "/v1/case/comment";
    public static final String CASE_RECOVER = BASE_URL + "/v1/case/recover";
    public static final String CHANGE_USER_INFO = BASE_URL + "/v1/change/user/info";
    /**
     * CITY_INFO and CITY_INFO_URL are equal. COLLECT and URL_COLLECT both give /v1/collect, while
     * COLLECTION is the separate /v1/collection.
     */
    public static final String CITY_INFO = BASE_URL + "/v1/city/info";
    public static final String CITY_INFO_URL = BASE_URL + "/v1/city/info";
    public static final String COLLECT = BASE_URL + "/v1/collect";
    public static final String COLLECTION = BASE_URL + "/v1/collection";
    public static final String COMMIT_RETURN_URL = BASE_URL + "/v1/commit/return";
    public static final String COMMON_QUESTION_LIST = BASE_URL + "/v1/common/question/list";
    public static final String CONFIRM_ORDER_URL = BASE_URL + "/v1/confirm/order";
    public static final String COUPON_RECORD = BASE_URL + "/v1/coupon/record";
    public static final String COUPON_SHARE = BASE_URL + "/v1/coupon/share";
    public static final String DELETE_ADDRESS = BASE_URL + "/v1/delete/address";
    public static final String DELETE_CARD_PAGE = BASE_URL + "/v1/delete/card/page";
    /**
     * DELETE_CARD_URL (/v1/delete/card) is not ApiConfig.CARD_DELETE (/v1/card/delete), and
     * DELETE_WEDDING_CARD is not ApiConfig.WEDDING_CARD_DELETE.
     */
    public static final String DELETE_CARD_URL = BASE_URL + "/v1/delete/card";
    public static final String DELETE_WEDDING_CARD = BASE_URL + "/v1/delete/wedding/card";
    public static final String DYNAMIC_URL = BASE_URL + "/v1/dynamic";
    public static final String EDIT_ADDRESS = BASE_URL + "/v1/edit/address";
    public static final String EXPERT_DETAIL = BASE_URL + "/v1/expert/detail";
    public static final String EXPERTS_LIST = BASE_URL + "/v1/experts/list";
    public static final String FEEDBACK = BASE_URL + "/v1/feedback";
    public static final String GET_UP_TOKEN = BASE_URL + "/v1/get/up/token";
    public static final String GOODS = BASE_URL + "/v1/goods";
    public static final String GOODS_DETAIL = BASE_URL + "/v1/goods/detail";
    public static final String GUEST_LIST = BASE_URL + "/v1/guest/list";
    public static final String GUEST_RESPONSE = BASE_URL + "/v1/guest/response";
    /**
     * HALL_DETAIL and URL_HALL_DETAIL are equal. LC_HALL_DETAIL adds the lc segment and is a
     * different path.
     */
    public static final String HALL_DETAIL = BASE_URL + "/v1/hall/detail";
    public static final String HALL_MENU_PRICE = BASE_URL + "/v1/hall/menu/price";
    public static final String HOME_PAGE_URL = BASE_URL + "/v1/home/page";
    public static final String HOMEPAGE_SPECIAL_DATA = BASE_URL + "/v1/homepage/special/data";
    /**
     * HOTEL is the bare /v1/hotel prefix that HOTEL_DETAIL, HOTEL_HISTORY, HOTEL_HOT_SEARCH,
     * HOTEL_LIST and, further down, HOTEL_HALL extend. hotSearchUrl is /v1/hot/search, not
     * HOTEL_HOT_SEARCH.
     */
    public static final String HOTEL = BASE_URL + "/v1/hotel";
    public static final String HOTEL_DETAIL = BASE_URL + "/v1/hotel/detail";
    public static final String HOTEL_HISTORY = BASE_URL + "/v1/hotel/history";
    public static final String HOTEL_HOT_SEARCH = BASE_URL + "/v1/hotel/hot/search";
    public static final String HOTEL_LIST = BASE_URL + "/v1/hotel/list";
    public static final String hotSearchUrl = BASE_URL + "/v1/hot/search";
    public static final String IM_MESSAGE_RECORD = BASE_URL + "/v1/im/message/record";
    /**
     * INVITATION_URL and URL_INVITATION both give /v1/invitation. INVITE and INVITE_SHARE form a
     * separate /v1/invite family.
     */
    public static final String INVITATION_CARD_URL = BASE_URL + "/v1/invitation/card";
    public static final String INVITATION_URL = BASE_URL + "/v1/invitation";
    public static final String INVITE = BASE_URL + "/v1/invite";
    public static final String INVITE_SHARE = BASE_URL + "/v1/invite/share";
    public static final String KNOWLEDGE = BASE_URL + "/v1/knowledge";
    public static final String LC_HALL_DETAIL = BASE_URL + "/v1/lc/hall/detail";
    public static final String LINKS = BASE_URL + "/v1/links";
    public static final String LUCK_CALENDAR = BASE_URL + "/v1/luck/calendar";
    public static final String MARRY_OFFICE = BASE_URL + "/v1/marry/office";
    public static final String MENU_URL = BASE_URL + "/v1/menu";
    public static final String MINE_COUPON_URL = BASE_URL + "/v1/mine/coupon";
    public static final String MUSIC_CATE_URL = BASE_URL + "/v1/music/cate";
    /**
     * MUSIC_LIST_URL and URL_MUSIC_LIST match ApiConfig.MUSIC_LIST. UPDATE_MUSIC_URL here and
     * ApiConfig.CHOOSE_MUSIC are other paths.
     */
    public static final String MUSIC_LIST_URL = BASE_URL + "/v1/music/list";
    public static final String MY_MESSAGE = BASE_URL + "/v1/my/message";
    public static final String MY_MESSAGE_READ = BASE_URL + "/v1/my/message/read";
    /**
     * MY_ORDER and MY_ORDER_URL are equal and match ApiConfig.MY_ORDER_URL. ORDER_URL is the
     * separate /v1/order.
     */
    public static final String MY_ORDER = BASE_URL + "/v1/my/order";
    public static final String MY_ORDER_URL = BASE_URL + "/v1/my/order";
    public static final String MY_RECEIVE_LIST = BASE_URL + "/v1/my/receive/list";
    public static final String MY_WISH_URL = BASE_URL + "/v1/my/wish";
    public static final String NETWORK_CHECK = BASE_URL + "/v1/network/check";
    /**
     * NEWS and NEWS_URL are equal.
     */
    public static final String NEWS = BASE_URL + "/v1/news";
    public static final String NEWS_URL = BASE_URL + "/v1/news";
    public static final String ORDER_CHECK = BASE_URL + "/v1/order/check";
    public static final String ORDER_URL = BASE_URL + "/v1/order";
    public static final String PAY_ORDER_URL = BASE_URL + "/v1/pay/order";
    public static final String PAY_RECORD_URL = BASE_URL + "/v1/pay/record";
    public static final String PERSONAL_PRAISE = BASE_URL + "/v1/personal/praise";
    public static final String PERSONAL_REPLY_COMMENT = BASE_URL + "/v1/personal/reply/comment";
    public static final String PERSONAL_WORK_DETAIL = BASE_URL + "/v1/personal/work/detail";
    public static final String PLAN_DETAIL = BASE_URL + "/v1/plan/detail";
    public static final String PLANNER_LIST = BASE_URL + "/v1/planner/list";
    public static final String PURCHASE_DELETE = BASE_URL + "/v1/purchase/delete";
    public static final String PURCHASE_LIST = BASE_URL + "/v1/purchase/list";
    public static final String PURCHASE_NUM_CHANGE = BASE_URL + "/v1/purchase/num/change";
    /**
     * QR_LOGIN gives /v1/qr/login. The quick-login path here (LOGIN_QUICK_URL, /v1/login/quick) is
     * the reverse of ApiConfig.QUICK_LOGIN_URL (/v1/quick/login).
     */
    public static final String QR_LOGIN = BASE_URL + "/v1/qr/login";
    public static final String QUERY_BANQUET = BASE_URL + "/v1/query/banquet";
    public static final String QUESTION_ASK = BASE_URL + "/v1/question/ask";
    public static final String QUESTION_CATE = BASE_URL + "/v1/question/cate";
    public static final String QUESTION_CATE_LIST = BASE_URL + "/v1/question/cate/list";
    public static final String QUESTION_DETAIL = BASE_URL + "/v1/question/detail";
    public static final String QUESTION_LIST = BASE_URL + "/v1/question/list";
    /**
     * QUIT_REASON and URL_QUIT_REASON are equal. URL_POST_QUIT_REASON adds a leading post segment.
     */
    public static final String QUIT_REASON = BASE_URL + "/v1/quit/reason";
    public static final String REQUEST_OFFLINE_MESSAGE_URL = BASE_URL + "/v1/request/offline/message";
    public static final String RESERVE = BASE_URL + "/v1/reserve";
    public static final String SAVE_CARD_PAGE = BASE_URL + "/v1/save/card/page";
    public static final String SEARCH_CASE = BASE_URL + "/v1/search/case";
    /**
     * SEARCH_HOTEL and searchHotelUrl are equal. SEARCH_CASE shares only the /v1/search prefix.
     */
    public static final String SEARCH_HOTEL = BASE_URL + "/v1/search/hotel";
    public static final String searchHotelUrl = BASE_URL + "/v1/search/hotel";
    /**
     * SEAT_URL below is the /v1/seat prefix that the seat fields extend. SEAT_DESK and
     * URL_SEAT_DESK are equal, and SEAT_DESK_DETAIL is SEAT_DESK plus /detail.
     */
    public static final String SEAT_ADD_DESK = BASE_URL + "/v1/seat/add/desk";
    public static final String SEAT_DESK = BASE_URL + "/v1/seat/desk";
    public static final String SEAT_DESK_DETAIL = BASE_URL + "/v1/seat/desk/detail";
    public static final String SEAT_HOME_LIST = BASE_URL + "/v1/seat/home/list";
    public static final String SEAT_SORT_DESK = BASE_URL + "/v1/seat/sort/desk";
    public static final String SEAT_URL = BASE_URL + "/v1/seat";
    /**
     * The service fields share /v1/service, and the appoint ones extend /v1/service/appoint.
     * APPOINT_COMMENT_DETAIL above starts at /v1/appoint instead.
     */
    public static final String SERVICE_ADVERTISEMENT = BASE_URL + "/v1/service/advertisement";
    public static final String SERVICE_APPOINT_COMMENT = BASE_URL + "/v1/service/appoint/comment";
    public static final String SERVICE_APPOINT_CREATE = BASE_URL + "/v1/service/appoint/create";
    public static final String SERVICE_APPOINT_INFO = BASE_URL + "/v1/service/appoint/info";
    public static final String SERVICE_APPOINT_REMIND = BASE_URL + "/v1/service/appoint/remind";
    public static final String SERVICE_APPOINT_STATUS = BASE_URL + "/v1/service/appoint/status";
    public static final String SERVICE_CASE_DETAIL = BASE_URL + "/v1/service/case/detail";
    public static final String SERVICE_CATE_COMMENT = BASE_URL + "/v1/service/cate/comment";
    public static final String SERVICE_CATE_DETAIL = BASE_URL + "/v1/service/cate/detail";
    public static final String SERVICE_CATE_LIST = BASE_URL + "/v1/service/cate/list";
    public static final String SERVICE_PERSON_LIST = BASE_URL + "/v1/service/person/list";
    public static final String SERVICE_PLANNER_DETAIL = BASE_URL + "/v1/service/planner/detail";
    public static final String SHARE_CARD = BASE_URL + "/v1/share/card";
    public static final String SHOP_CART_COUNT = BASE_URL + "/v1/shop/cart/count";
    public static final String SORT_DELETE_CARD_PAGES = BASE_URL + "/v1/sort/delete/card/pages";
    public static final String STORE_DATA_URL = BASE_URL + "/v1/store/data";
    /**
     * STORE_INFO, STORE_INFO_URL and URL_STORE_INFO all give /v1/store/info.
     */
    public static final String STORE_INFO = BASE_URL + "/v1/store/info";
    public static final String STORE_INFO_URL = BASE_URL + "/v1/store/info";
    public static final String STORE_LIST = BASE_URL + "/v1/store/list";
    public static final String SYS_MESSAGE_LIST = BASE_URL + "/v1/sys/message/list";
    public static final String TEMPLATE_DETAIL_URL = BASE_URL + "/v1/template/detail";
    public static final String TEMPLATE_FONTS_URL = BASE_URL + "/v1/template/fonts";
    public static final String TEMPLATE_PAGES_URL = BASE_URL + "/v1/template/pages";
    public static final String TOPIC_CLICK_URL = BASE_URL + "/v1/topic/click";
    public static final String TOPIC_COMMENT_CLICK_URL = BASE_URL + "/v1/topic/comment/click";
    /**
     * UNITY_CODE and UNITY_CODE_URL are equal. UNITY_VERSION_URL differs in its last segment.
     */
    public static final String UNITY_CODE = BASE_URL + "/v1/unity/code";
    public static final String UNITY_CODE_URL = BASE_URL + "/v1/unity/code";
    public static final String UNITY_VERSION_URL = BASE_URL + "/v1/unity/version";
    public static final String UPDATE_MUSIC_URL = BASE_URL + "/v1/update/music";
    /**
     * The cancel-wish fields split into hotel and wedding paths. URL_WISH_LIST (/v1/wish/list) and
     * MY_WISH_URL (/v1/my/wish) are different paths.
     */
    public static final String URL_ADD_WISH = BASE_URL + "/v1/add/wish";
    public static final String URL_CANCEL_HOTEL_WISH = BASE_URL + "/v1/cancel/hotel/wish";
    public static final String URL_CANCEL_WEDDING_WISH = BASE_URL + "/v1/cancel/wedding/wish";
    public static final String URL_COLLECT = BASE_URL + "/v1/collect";
    public static final String URL_HALL_DETAIL = BASE_URL + "/v1/hall/detail";
    public static final String URL_HALL_GOODS_LIST = BASE_URL + "/v1/hall/goods/list";
    public static final String URL_HALL_PRICE = BASE_URL + "/v1/hall/price";
    public static final String URL_INVITATION = BASE_URL + "/v1/invitation";
    public static final String URL_MUSIC_LIST = BASE_URL + "/v1/music/list";
    public static final String URL_POST_QUIT_REASON = BASE_URL + "/v1/post/quit/reason";
    public static final String URL_QUIT_REASON = BASE_URL + "/v1/quit/reason";
    public static final String URL_SEAT_DESK = BASE_URL + "/v1/seat/desk";
    public static final String URL_STORE_INFO = BASE_URL + "/v1/store/info";
    public static final String URL_WISH_LIST = BASE_URL + "/v1/wish/list";
    public static final String USER_INFO = BASE_URL + "/v1/user/info";
    /**
     * VER_CODE (/v1/ver/code, also in ApiConfig) and VERIFY_CODE (/v1/verify/code) differ by one
     * segment.
     */
    public static final String VER_CODE = BASE_URL + "/v1/ver/code";
    public static final String VERIFY_CODE = BASE_URL + "/v1/verify/code";
    public static final String WED_LUCK_RESULT = BASE_URL + "/v1/wed/luck/result";
    public static final String WEDDING_CARD_CATE = BASE_URL + "/v1/wedding/card/cate";
    public static final String WEDDING_CARD_DATA = BASE_URL + "/v1/wedding/card/data";
    public static final String WEDDING_CARD_DETAIL = BASE_URL + "/v1/wedding/card/detail";
    /**
     * Same path as ApiConfig.WEDDING_CARD_LIST.
     */
    public static final String WEDDING_CARD_LIST = BASE_URL + "/v1/wedding/card/list";
    public static final String WEDDING_DETAIL = BASE_URL + "/v1/wedding/detail";
    public static final String WEDDING_DETAIL_LIST = BASE_URL + "/v1/wedding/detail/list";
    public static final String WEDDING_FEAST_LIST = BASE_URL + "/v1/wedding/feast/list";
    public static final String WHITE_DAY_TIME_RANGE = BASE_URL + "/v1/white/day/time/range";
    public static final String WORK_PRAISE_LIST = BASE_URL + "/v1/work/praise/list";
    public static final String ADVERTISEMENT = BASE_URL + "/v1/advertisement";
    public static final String LOGIN_QUICK_URL = BASE_URL + "/v1/login/quick";
    public static final String PERSONAL_APPOINTMENT_URL = BASE_URL + "/v1/personal/appointment";
    public static final String PERSONAL_FOLLOW_URL = BASE_URL + "/v1/personal/follow";
    public static final String PERSONAL_INFO_URL = BASE_URL + "/v1/personal/info";

    public static final String HOTEL_HALL = BASE_URL + "/v1/hotel/hall";
    /**
     * The mine list fields share /v1/mine with MINE_COUPON_URL above.
     */
    public static final String MINE_COLLECTION_LIST = BASE_URL + "/v1/mine/collection/list";
    public static final String MINE_ASK_LIST = BASE_URL + "/v1/mine/ask/list";
    public static final String MINE_ANSWER_LIST = BASE_URL + "/v1/mine/answer/list";
    public static final String topicListUrl = BASE_URL + "/v1/topic/list";

    /**
     * 一键登录的应用标识与密钥，由接入方填写
     */
    public static final String SSO_APP_ID = "YOUR_SSO_APP_ID";
    public static final String SSO_APP_KEY = "YOUR_SSO_APP_KEY";

    /**
     * 是否为正式环境
     */
    public static boolean isOnline() {
        // Reads AppConfig.isProductionEnv, a different call from the isReleaseEnv used by
        // isWebLinkEnabled and ApiConfig.isRelease, so the two flags are read independently.
        return AppConfig.isProductionEnv();
    }

    /**
     * 0：主服务；1：预约服务
     */
    public static String getBaseUrl(int server) {
        // Only 1 selects the booking root. With BASE_URL 'b', getBaseUrl(1) is 'b/booking', while
        // 0, 2 or -1 all give 'b'. The result has no trailing slash, so a path is appended with a
        // leading '/'.
        return server == 1 ? BASE_URL + "/booking" : BASE_URL;
    }

    /**
     * Alias of getBaseUrl, so the same server codes and the same fallback to the main root apply.
     */
    public static String getHost(int server) {
        return getBaseUrl(server);
    }

    /**
     * 扫码得到的网页链接只在测试包里直接打开
     */
    public static boolean isWebLinkEnabled() {
        // True exactly when AppConfig.isReleaseEnv() is false.
        return !AppConfig.isReleaseEnv();
    }

    /**
     * Drops at most one trailing slash, so 'b//' becomes 'b/'. ApiConfig keeps its own copy of
     * this helper.
     */
    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
