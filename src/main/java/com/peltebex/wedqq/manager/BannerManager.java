/*
 * Styles the indicator area of a ConvenientBanner and sends a tapped BannerItem to a destination
 * chosen by its type. Both handleBanner overloads pass into handleBannerByType. A "link" item
 * opens a web page with from=app, plus the user's phone when logged in, added to its query. An
 * "app" item parses its value as a JSON map of strings and picks a screen from the "page" key,
 * passing along "id". The "miniapp" and "aigc_photography_effect" types parse the same kind of map
 * and launch a WeChat mini program. The chat page reads and sets the static flags in
 * HL53ServerManager.
 */
package com.peltebex.wedqq.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.peltebex.convenientbanner.ConvenientBanner;
import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.baserooter.bean.ShareData;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;
import com.peltebex.wedqq.detail.AIGCImageDetailActivity;
import com.peltebex.wedqq.detail.AIGCVideoDetailActivity;
import com.peltebex.wedqq.detail.AIGCVideoImageListActivity;
import com.peltebex.wedqq.detail.OrderDetailDecorateListActivity;
import com.peltebex.wedqq.detail.ServiceDetailActivity;
import com.peltebex.wedqq.homepage.cate.CateHotelDetailActivityNewV3;
import com.peltebex.wedqq.homepage.customer.CustomerInfoListActivity;
import com.peltebex.wedqq.usercenter.ChatMiddleActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.core.LoginLauncher;
import app.core.UserInfoStore;

import app.share.PrivacyVersion;

import java.io.Serializable;
import java.util.Map;

import screen.ScreenUtils;

import library.base.bean.BaseLoginBean;
import library.bean.BannerItem;
import library.util.JsonUtil;

/**
 * Banner管理
 */
public class BannerManager {

    /**
     * 获取banner的Indicator的间距
     */
    public static int getBannerIndicatorPadding() {
        // Converts 20dp to pixels with the application instance, so the result does not depend on
        // any caller's context.
        return ScreenUtils.dpToPx(PelteBexApplication.getApplicationInstance(), 20);
    }

    /**
     * Pads the indicator container by 24dp on each side, converted to pixels, and sets its
     * background to the red color resource.
     */
    public static void initBannerView(ConvenientBanner banner) {
        View view = banner.getLoPageTurningPoint();
        view.setPadding(ScreenUtils.dpToPx(PelteBexApplication.getApplicationInstance(), 24),
                ScreenUtils.dpToPx(PelteBexApplication.getApplicationInstance(), 24),
                ScreenUtils.dpToPx(PelteBexApplication.getApplicationInstance(), 24),
                ScreenUtils.dpToPx(PelteBexApplication.getApplicationInstance(), 24));
        view.setBackgroundResource(com.peltebex.wedqq.R.color.red);
    }

    public static void setBottomMargin(ConvenientBanner banner, int bottomMargin) {
        View view = banner.getLoPageTurningPoint();
        // The cast requires the indicator's parent to be a RelativeLayout, or a ClassCastException
        // is thrown; bottomMargin is in pixels, and setLayoutParams makes the new margin take
        // effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.bottomMargin = bottomMargin;
        view.setLayoutParams(params);
    }


    public static void handleBanner(BannerItem bannerItem, Context context) {
        handleBannerByType(bannerItem, context, null);
    }

    public static void handleBanner(BannerItem bannerItem, Context context, ShareData data) {
        handleBannerByType(bannerItem, context, data);
    }

    /**
     * Does nothing for a null item or a null type, and a type matching none of the cases also
     * falls through with no action.
     */
    private static void handleBannerByType(BannerItem bannerItem, Context context, ShareData shareData) {
        if (bannerItem == null || bannerItem.type == null) {
            return;
        }
        switch (bannerItem.type) {
            case "link":
                if (!TextUtils.isEmpty(bannerItem.value)) {
                    String tail = bannerItem.value.contains("?") ? "&" : "?";
                    String extra = BaseLoginBean.isLogin() ? "&phone=" + UserInfoStore.getUserInfo(context).phone : "";
                    String url = bannerItem.value + tail + "from=app" + extra;

                    // Opens the bridge web view only after the privacy policy has been accepted,
                    // and a plain web view before that.
                    if (PrivacyVersion.hasAcceptedPrivacy())
                        BridgeWebViewActivity.start(context, url, bannerItem.title);
                    else
                        WebViewActivity.launch(context, url, bannerItem.title);
                }
                break;
            case "app":
                if (!TextUtils.isEmpty(bannerItem.value)) {
                    // Expects a JSON object of strings, e.g. {"page":"hotel_detail","id":"12"}; a
                    // null parse result or a missing "page" stops handling, and an unlisted page
                    // value does nothing.
                    Map<String, String> map = JsonUtil.fromJson(bannerItem.value, new TypeToken<Map<String, String>>() {
                    }.getType());
                    if (map == null || map.get("page") == null) {
                        break;
                    }
                    String page = map.get("page");
                    String id = map.get("id");
                    switch (page) {
                        // These three pages and "question" all open the same list screen, with
                        // title and type read from the map.
                        case "collect":
                        case "payment":
                        case "reserve":
                            CustomerInfoListActivity.launch(context, map.get("title"), map.get("type"), id);
                            break;
                        case "chat":
                            // If the service login is already done, chat opens now. If the app
                            // user is logged in but the service is not, need_open is set so that
                            // HL53ServerManager.loginService opens chat after its login succeeds.
                            // Otherwise quick login starts.
                            if (HL53ServerManager.has_login) {
                                ChatMiddleActivity.start(context);
                            } else {
                                if (BaseLoginBean.isLogin())
                                    HL53ServerManager.need_open = true;
                                else
                                    LoginLauncher.getInstance().startQuickLogin(context);
                            }
                            break;

                        case "question":
                            CustomerInfoListActivity.launch(context, map.get("title"), map.get("type"), id);
                            break;

                        case "hotel_detail"://跳转酒店详情
                            CateHotelDetailActivityNewV3.launchWithType(context, id, "type_customer");
                            break;

                        case "service_list":
                            OrderDetailDecorateListActivity.start(context, id);
                            break;

                        case "service_detail":
                            ServiceDetailActivity.start(context, id, "type_customer");
                            break;
                        case "service":
                            ServiceDetailActivity.start(context, id);
                            break;

                        case "aigc_photography":
                            // The AIGC list screen gets the banner's title and a fixed category
                            // string that differs between these two cases.
                            AIGCVideoImageListActivity.launch(context, bannerItem.title, id, "travel_photography");
                            break;
                        case "aigc_video":
                            AIGCVideoImageListActivity.launch(context, bannerItem.title, id, "aigc_video");
                            break;
                        case "aigc_video_detail":
                            AIGCVideoDetailActivity.launch(context, bannerItem.title, id);
                            break;
                        case "aigc_photography_detail":
                            AIGCImageDetailActivity.launch(context, bannerItem.title, id);
                            break;
                    }

                }
                break;
            // Falls through, so this type launches a mini program exactly like "miniapp".
            case "aigc_photography_effect":
            case "miniapp":
                if (!TextUtils.isEmpty(bannerItem.value)) {
                    Map<String, String> map = JsonUtil.fromJson(bannerItem.value, new TypeToken<Map<String, String>>() {
                    }.getType());
                    // "user_name" and "path" come from the JSON value, and the request always
                    // targets the release version.
                    String user_name = map.get("user_name");
                    String path = map.get("path");
                    IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    //需要跳转的小程序原始id
                    req.userName = user_name;
                    //跳转小程序的额外路径，只支持小程序内的页面的路径
                    req.path = path;
                    //跳转目标小程序版本类型
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
                    wxapi.sendReq(req);
                }
                break;
        }
    }

    /**
     * A non-static inner class, so creating an instance needs an enclosing BannerManager.
     */
    public class IMBean implements Serializable{
        public String group_id;
        public String agent_id;
    }

}
