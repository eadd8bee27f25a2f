/*
 * Sends a collect request for a record and hands the server's result back to the caller. The
 * two-argument collect passes a null type, so only record_id is sent. The four-argument form also
 * sends module when a type such as TYPE_MV is given. On success the returned title is shown as a
 * toast before the data reaches onSuccess, so the caller need not show the same message.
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
 * 收藏数据请求层
 */
public class CollectionMoudle implements RequestCallback {

    private Context context;
    private CallBack callBack;

    private static final String REQUEST_COLLECT = "REQUEST_COLLECT";
    /**
     * Module value callers pass to collect an MV record.
     */
    public static final String TYPE_MV = "mv";

    public void collect(Context context, String id, CallBack callBack) {
        collect(context, id, null, callBack);
    }

    public void collect(Context context, String id, String type, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("record_id", id);
        // A null type leaves out the module parameter entirely rather than sending an empty value.
        if (type != null) {
            params.add("module", type);
        }
        // The parameters are finished only after the optional module entry is added.
        params.build();
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2002).url(AppConfig.collectAlt2Url).tag(REQUEST_COLLECT).responseClass(CollectionBean.class).params(params));
    }

    @Override
    public void onRequestSuccess(String url, int registerID, String url1, BaseHaloBean baseHaloBean) {
        if ("1".equals(baseHaloBean.iRet)) {
            CollectionBean collectionBean = (CollectionBean) baseHaloBean;
            // Reads data.title directly, so a success reply is expected to carry data.
            ToastUtil.show(collectionBean.data.title);
            callBack.onSuccess(collectionBean.data);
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
        LoginLauncher.getInstance().startQuickLogin(context);
        callBack.onFaild();
    }

    @Override
    public Object getHttpTag() {
        return "background";
    }

    public interface CallBack {
        void onSuccess(CollectionData collectionData);

        void onFaild();
    }
}
