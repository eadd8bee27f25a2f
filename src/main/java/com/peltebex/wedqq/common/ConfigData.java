/*
 * Builds server addresses from AppConfig's base URL with one trailing slash removed, so each path
 * joins with a single slash. It also holds two public static lists through which screens pass data
 * to the large-picture page.
 */
package com.peltebex.wedqq.common;

import com.peltebex.awedqq.home.ui.matter.bean.MatterData;
import com.peltebex.wedqq.amain.bean.PictureData;

import java.util.List;

import app.core.AppConfig;

/**
 * 旧版接口（按 module 参数区分）的地址与页面间共用的数据。
 * 根地址取自 AppConfig（指向本机的设置）。
 */
public class ConfigData {

    /**
     * Set once when the class loads, so a later change in AppConfig does not reach these fields. A
     * null base URL makes endsWith throw and class initialisation fail.
     */
    private static final String BASE = trimSlash(AppConfig.getBaseUrl());

    /**
     * 主站接口，请求时带 module 参数
     */
    public static String url = BASE + "/api/mobile/index.php";

    /**
     * 社区接口，请求时带 module 参数
     */
    public static String groupUrl = BASE + "/group/api/mobile/index.php";

    /**
     * 社区版块图标，后面接版块 id 与 ".png"
     */
    public static String groupImgUrl2 = BASE + "/group/static/image/forum/";

    public static String loginUrl = BASE + "/member/login";
    public static String registerUrl = BASE + "/member/register";
    public static String passwordUrl = BASE + "/member/password";

    /**
     * 分享页地址，后面接 id
     */
    public static String SharePictureUrl = BASE + "/share/picture?id=";
    /**
     * Each share address ends in "id=", so the caller appends the id directly.
     */
    public static String ShareChoicePictureUrl = BASE + "/share/choice/picture?id=";
    public static String ShareChoiceVideoUrl = BASE + "/share/choice/video?id=";
    public static String ShareChoiceWeddingUrl = BASE + "/share/choice/wedding?id=";
    public static String ShareChoiceZhuantiUrl = BASE + "/share/choice/zhuanti?id=";
    public static String ShareCompanyUrl = BASE + "/share/company?id=";
    public static String ShareHotelUrl = BASE + "/share/hotel?id=";
    public static String ShareOfflineUrl = BASE + "/share/offline?id=";
    public static String SharePreferentialUrl = BASE + "/share/preferential?id=";
    public static String ShareTeamUrl = BASE + "/share/team?id=";

    /**
     * 素材列表，打开大图页前放入
     */
    public static List<MatterData> matterDatas;

    /**
     * 图片列表，打开大图页前放入
     */
    public static List<PictureData> pictureDatas;

    /**
     * Removes only one trailing slash; a base ending in "//" keeps one.
     */
    private static String trimSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
