/*
 * Opens a web page that carries hotel parameters. start puts the URL, page title and the service,
 * hotel, hall and detail values into intent extras. initView copies them into fields, and openUrl
 * appends those fields to the URL as encoded query parameters before passing the result to the
 * base page. initView has to run before openUrl, or the fields are still unset when the URL is
 * built.
 */
package com.peltebex.wedqq.homepage.cate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.webview.BridgeWebViewActivity;

import app.core.AppConfig;

import log.Logger;

import library.base.bean.BaseLoginBean;

/**
 * 携带酒店参数的网页
 */

public class HotelBridgeWebViewActivity extends BridgeWebViewActivity {

    public String serviceId;
    public String hotelId;
    public String hallId;
    public String title;
    public String detail;

    /**
     * context is cast to Activity for the transition, so callers must pass an Activity. hallName
     * is stored under "title" and becomes the title query parameter, while the title argument goes
     * under "website_title".
     */
    public static void start(Context context, String url, String title, String serviceId, String hotelId, String hallId, String hallName, String detail) {
        Intent intent = new Intent(context, HotelBridgeWebViewActivity.class);
        intent.putExtra("web_site", url);
        intent.putExtra("website_title", title);
        intent.putExtra("service_id", serviceId);
        intent.putExtra("hotel_id", hotelId);
        intent.putExtra("hall_id", hallId);
        intent.putExtra("title", hallName);
        intent.putExtra("detail", detail);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * Each value is Uri.encode'd so characters such as spaces and ampersands cannot break the
     * query string. The token is added only when a user is logged in, and debug is "1" outside
     * production and empty in production. Because "?" is appended, the incoming url must not
     * already contain a query.
     */
    @Override
    public void openUrl(String url) {
        //对Url进行特殊字符串拼接
        String webUrl = url + "?app=halo" + "&id=" + Uri.encode(serviceId) + "&hotel_id=" + Uri.encode(hotelId) + "&hall_id=" + Uri.encode(hallId) + "&title=" + Uri.encode(title) + "&detail=" + Uri.encode(detail) + (BaseLoginBean.isLogin() ? "&token=" + Uri.encode(BaseLoginBean.getUserLoginData().token) : "") + "&debug=" + (AppConfig.isProductionEnv() ? "" : "1") + "&t=1";

        Logger.log("webUrl----", "webUrl----" + url);
        super.openUrl(webUrl);
    }

    @Override
    public void initView() {
        super.initView();
        serviceId = getIntent().getStringExtra("service_id");
        hotelId = getIntent().getStringExtra("hotel_id");
        hallId = getIntent().getStringExtra("hall_id");
        title = getIntent().getStringExtra("title");
        detail = getIntent().getStringExtra("detail");
    }

}
