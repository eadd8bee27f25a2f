/*
 * Fetches ad page data for a given module name and hands the parsed AdviseBean to the caller.
 * Unlike the other request modules here, it sends through configureAppTravelRequestV2. On success
 * the bean is passed on whole, without reading any field. Every other outcome becomes onFailed.
 */
package com.peltebex.wedqq.manager.moudle;

import android.content.Context;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.usercenter.bean.AdviseBean;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;

import request.BrandListRequest;

import callback.RequestCallback;

/**
 * 获取广告页数据
 */
public class GetAdMoudle implements RequestCallback {

    private Context context;
    private CallBack callBack;

    private static final String REQUEST_AD_DATA = "REQUEST_AD_DATA";
    /**
     * Module value callers can pass to execute.
     */
    public static final String MODULE_HOME_DIALOG = "licheng_travel_app_activity";

    public void execute(Context context, String module, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        // The module string is sent as given; a null module is passed to add without a check.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("module", module).build();
        TravelRequestConfigurer.configureAppTravelRequestV2(context, new BrandListRequest.Builder().callback(this).requestCode(2001).url(AppConfig.adDataUrl).tag(REQUEST_AD_DATA).responseClass(AdviseBean.class).params(params));
    }

    @Override
    public void onRequestSuccess(String url, int registerID, String url1, BaseHaloBean baseHaloBean) {
        if ("1".equals(baseHaloBean.iRet)) {
            AdviseBean bean = (AdviseBean) baseHaloBean;
            // The whole bean goes to the caller, which has to handle any empty content itself.
            callBack.onSuccess(bean);
        } else {
            callBack.onFailed();
        }
    }

    @Override
    public void onRequestFailed(String url, int registerID, String errorMsg, BaseHaloBean baseHaloBean) {
        callBack.onFailed();
    }

    @Override
    public void onRequestForLogin(String url, int registerID, String errorMsg) {
        LoginLauncher.getInstance().startQuickLogin(context);
        callBack.onFailed();
    }

    @Override
    public Object getHttpTag() {
        return "background";
    }

    public interface CallBack {
        void onSuccess(AdviseBean bean);

        void onFailed();
    }
}
