/*
 * Asks the server to increment an MV's share count. The id and an increment segment form the URL
 * path, with a fixed body field, and only iRet is read from the reply. When iRet is "1" the caller
 * gets onSuccess with no data. Any other code, a failed request or a login prompt gives onFailed,
 * and a login prompt also starts quick login.
 */
package com.peltebex.wedqq.manager.moudle;

import android.content.Context;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;

import request.BrandListRequest;

import callback.RequestCallback;

/**
 * MV 分享数累加请求
 */
public class ShareMVMoudle implements RequestCallback {

    private Context context;
    private CallBack callBack;

    private static final String REQUEST_MV_SHARE_INCREMENT = "REQUEST_MV_SHARE_INCREMENT";

    public void execute(Context context, String id, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        // Path order matters: the id first, then the increment segment; the body entry is a
        // constant.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", id).addUrlPart("increment").add("body", "body").build();
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2002).url(AppConfig.mvShareNumUrl).tag(REQUEST_MV_SHARE_INCREMENT).responseClass(BaseHaloBean.class).params(params));
    }

    @Override
    public void onRequestSuccess(String url, int registerID, String url1, BaseHaloBean baseHaloBean) {
        if ("1".equals(baseHaloBean.iRet)) {
            callBack.onSuccess();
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
        // Uses the context stored by the latest execute call.
        LoginLauncher.getInstance().startQuickLogin(context);
        callBack.onFailed();
    }

    @Override
    public Object getHttpTag() {
        return "background";
    }

    public interface CallBack {
        void onSuccess();

        void onFailed();
    }
}
