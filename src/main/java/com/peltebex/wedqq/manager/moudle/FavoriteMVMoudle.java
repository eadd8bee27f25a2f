/*
 * Sends a favorite request for an MV and returns the server's collection data. The request path is
 * the id followed by a favorite segment, with a fixed body field, and it goes to the MV endpoint.
 * Response handling matches FavoriteMoudle: a success toasts the returned title and passes the
 * data on. Any other reply, a failed request or a login prompt ends in onFailed.
 */
package com.peltebex.wedqq.manager.moudle;

import android.content.Context;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.manager.bean.CollectionBean;
import com.peltebex.wedqq.manager.bean.CollectionData;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

import callback.RequestCallback;

/**
 * 点赞MV 列表对应的数据请求
 */
public class FavoriteMVMoudle implements RequestCallback {

    private Context context;
    private CallBack callBack;

    private static final String REQUEST_MV_FAVORITE = "REQUEST_MV_FAVORITE";

    public void favorite(Context context, String id, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        // Path parts are added in order, the id and then the favorite segment; the body entry is a
        // fixed value, not user data.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", id).addUrlPart("favorite").add("body", "body").build();
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2002).url(AppConfig.mvUrl).tag(REQUEST_MV_FAVORITE).responseClass(CollectionBean.class).params(params));
    }

    @Override
    public void onRequestSuccess(String url, int registerID, String url1, BaseHaloBean baseHaloBean) {
        if ("1".equals(baseHaloBean.iRet)) {
            CollectionBean collectionBean = (CollectionBean) baseHaloBean;
            // The title is toasted here, before onSuccess, so the user has seen the message by the
            // time callers receive the data.
            ToastUtil.show(collectionBean.data.title);
            callBack.onSuccess(collectionBean.data);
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
        void onSuccess(CollectionData collectionData);

        void onFailed();
    }
}
