/*
 * Queries, saves or clears a merchant's receiver address through one request. The merchant id
 * forms the URL path. When an address info object is given, its address, name and phone are added
 * as parameters; otherwise only the path is sent. For any reply that arrives, the server's info
 * message is toasted after the callback runs, and on success the same message also goes to
 * onSuccess.
 */
package com.peltebex.wedqq.manager.moudle;

import android.content.Context;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.detail.bean.ReceiverAddressInfo;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;

import com.peltebex.app.util.ToastUtil;

import request.BrandListRequest;

import callback.RequestCallback;

/**
 * 查询/设置/清除 - 收货地址
 */
public class ReceiverAddressInfoMoudle implements RequestCallback {

    private Context context;
    private CallBack callBack;

    private static final String REQUEST_DATA = "REQUEST_DATA";

    /**
     * 查询、保存、清除
     * @param info  为null时不提交地址参数
     */
    public void requestData(Context context, String merchantId, ReceiverAddressInfo info, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        // The merchant id is appended as a bare path segment with no key.
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart(merchantId);
        if (info != null) {
            params.add("address", info.address);
            params.add("address_name", info.name);
            params.add("address_phone", info.phone);
        }
        // The parameters are finished only after the optional address fields are added.
        params.build();
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2002).url(AppConfig.miniScoreUrl).tag(REQUEST_DATA).responseClass(BaseHaloBean.class).params(params));
    }

    @Override
    public void onRequestSuccess(String url, int registerID, String url1, BaseHaloBean baseHaloBean) {
        if ("1".equals(baseHaloBean.iRet)) {
            callBack.onSuccess(baseHaloBean.info);
        } else {
            callBack.onFaild();
        }
        // Runs after the callback in both iRet branches, so failure replies also show the server
        // text.
        ToastUtil.show(baseHaloBean.info);
    }

    @Override
    public void onRequestFailed(String url, int registerID, String errorMsg, BaseHaloBean baseHaloBean) {
        callBack.onFaild();
    }

    @Override
    public void onRequestForLogin(String url, int registerID, String errorMsg) {
        LoginLauncher.getInstance().startQuickLogin(context);
        callBack.onFaild();
    }

    @Override
    public Object getHttpTag() {
        return "background";
    }

    public interface CallBack {
        void onSuccess(String alertMessage);

        void onFaild();
    }
}
