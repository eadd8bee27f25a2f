/*
 * Deletes one item created by the user, a case or a quoted price, by id. Both entry points append
 * the id as a URL part and differ only in the endpoint. They share the request code, the tag, the
 * response type and the stored callback, so the response cannot show which kind was deleted.
 * Success depends only on iRet, and no payload is passed on.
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
 * 删除用户创建的内容，案例或者报价
 */
public class CaseDeleteMoudle implements RequestCallback {

    private Context context;
    private CallBack callBack;

    private static final String REQUEST_DELETE_CASE = "REQUEST_DELETE_CASE";

    public void delete(Context context, String id, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        // The id goes into the URL path rather than the parameters; this method uses the case
        // endpoint.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", id).build();
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2005).url(AppConfig.miniTopicUrl).tag(REQUEST_DELETE_CASE).responseClass(BaseHaloBean.class).params(params));
    }

    public void deleteQuotedPrice(Context context, String id, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", id).build();
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2005).url(AppConfig.miniProposalUrl).tag(REQUEST_DELETE_CASE).responseClass(BaseHaloBean.class).params(params));
    }

    @Override
    public void onRequestSuccess(String url, int registerID, String url1, BaseHaloBean baseHaloBean) {
        // Any iRet other than "1" is reported as failure, and the server message is not passed on.
        if ("1".equals(baseHaloBean.iRet)) {
            callBack.onSuccess();
        } else {
            callBack.onFaild();
        }
    }

    @Override
    public void onRequestFailed(String url, int registerID, String errorMsg, BaseHaloBean baseHaloBean) {
        callBack.onFaild();
    }

    @Override
    public void onRequestForLogin(String url, int registerID, String errorMsg) {
        // A login-required reply starts quick login and also reports failure, so the caller has to
        // repeat the delete after login.
        LoginLauncher.getInstance().startQuickLogin(context);
        callBack.onFaild();
    }

    @Override
    public Object getHttpTag() {
        return "background";
    }

    public interface CallBack {
        void onSuccess();

        void onFaild();
    }
}
