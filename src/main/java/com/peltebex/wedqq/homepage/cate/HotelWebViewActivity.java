/*
 * Opens a hotel service web page. launch packs the site, titles, ids and detail text into intent
 * extras, initView copies the ids, title and detail into fields, and openUrl appends them as query
 * parameters before passing the URL to WebViewActivity. The login token is added only for a
 * logged-in user, and it is masked in the logged copy of the URL.
 */
package com.peltebex.wedqq.homepage.cate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.webview.WebViewActivity;

import app.core.AppConfig;

import log.Logger;

import library.base.bean.BaseLoginBean;

/**
 * 酒店服务详情页
 */
public class HotelWebViewActivity extends WebViewActivity {
    public String serviceId;
    public String hotelId;
    public String hallId;
    public String pageTitle;
    public String pageDetail;
    /**
     * Casts context to Activity for the transition, so the caller must pass an Activity.
     */
    public static void launch(Context context, String site, String websiteTitle, String serviceId,
                              String hotelId, String hallId, String title, String detail) {
        Intent intent = new Intent(context, HotelWebViewActivity.class);
        intent.putExtra("web_site", site);
        intent.putExtra("website_title", websiteTitle);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("hotel_id", hotelId);
        intent.putExtra("hall_id", hallId);
        intent.putExtra("title", title);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void openUrl(String webUrl) {
        // Parameters start with "?", so webUrl is expected to carry no query of its own; for
        // example site "…/s", id "7", hotel "3" and hall "9" give
        // "…/s?app=halo&id=7&hotel_id=3&hall_id=9&title=…". Only title and detail are
        // percent-encoded. debug is empty in production and "1" otherwise, and t is always 1.
        webUrl = webUrl + "?app=halo" + "&id=" + serviceId + "&hotel_id=" + hotelId + "&hall_id=" + hallId
                + "&title=" + Uri.encode(pageTitle) + "&detail=" + Uri.encode(pageDetail)
                + (BaseLoginBean.isLogin() ? ("&token=" + BaseLoginBean.getUserLoginData().token) : "")
                + "&debug="+(AppConfig.isProductionEnv() ? "" : "1")+"&t=1";
        // The regex replaces the token value, up to the next "&", with "***" in the logged text
        // only; the URL that is opened still carries the real token.
        Logger.log("webUrl----","webUrl----"+webUrl.replaceAll("&token=[^&]*", "&token=***"));
        super.openUrl(webUrl);
    }

    @Override
    public void initView() {
        super.initView();
        // openUrl reads these fields, so they must be set before it runs.
        serviceId = getIntent().getStringExtra("service_id");
        hotelId = getIntent().getStringExtra("hotel_id");
        hallId = getIntent().getStringExtra("hall_id");
        pageTitle = getIntent().getStringExtra("title");
        pageDetail = getIntent().getStringExtra("detail");
    }

}
