/*
 * Describes page-level requests: whether to fetch the token and region, whether to close the page,
 * and which native page to open with what string parameters.
 */
package com.peltebex.invitation_card.baserooter.webview.bean.fun;

import java.io.Serializable;
import java.util.Map;

public class JsPageFunBean implements Serializable {

    //页面功能类型
    public static final String HALO_PAGE_LOGIN = "halo_page_login";

    /**
     * These HALO_PAGE_ constants are the page names known to this class; get_token_region and
     * close_page are strings, not booleans.
     */
    public static final String HALO_PAGE_HOTELLIST = "halo_page_hotellist";
    public static final String HALO_PAGE_HOTELDETAIL = "halo_page_hoteldetail";
    public static final String HALO_PAGE_CASELIST = "halo_page_caselist";
    public static final String HALO_PAGE_CASEDETAIL = "halo_page_casedetail";
    //FAQ
    public static final String HALO_PAGE_FAQ = "halo_page_faq";
    public static final String HALO_PAGE_SUBMIT_FAQ = "halo_page_submit_faq";

    public static final String HALO_PAGE_VERCARD = "halo_page_vercard";

    public String get_token_region;
    public String close_page;
    public String goto_page;
    /**
     * Extra string key/value pairs for the target page; null unless set.
     */
    public Map<String, String> goto_page_params;

}
