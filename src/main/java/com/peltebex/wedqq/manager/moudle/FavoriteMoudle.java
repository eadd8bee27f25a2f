/*
 * Sends a favorite request for a topic by id and returns the server's collection data. The id and
 * a favorite segment are appended to the URL path, a fixed body field is added, and the reply is
 * read as a CollectionBean. The stored context and callback fields link each favorite call to the
 * RequestCallback methods, so an instance handles one request at a time. A successful reply toasts
 * its title and passes the data to onSuccess. Any other reply, a failed request or a login prompt
 * ends in onFailed.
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
 * 点赞数据请求层
 */
public class FavoriteMoudle implements RequestCallback {

    private Context context;
    private CallBack callBack;

    private static final String REQUEST_FAVORITE = "REQUEST_FAVORITE";
    private static final String REQUEST_CANCEL_COLLECT = "REQUEST_CANCEL_COLLECT";

    /**
     * Public type strings for callers; the favorite request in this class does not send a type.
     */
    public static final String TYPE_HALL = "hall";
    public static final String TYPE_HOTEL = "hotel";
    public static final String TYPE_PLAN = "plan";
    public static final String TYPE_WEDDING_DRESS = "wedding_dress";
    public static final String TYPE_PHOTOGRAPHER = "photographer";
    public static final String TYPE_CAMERAMEN = "cameramen";
    public static final String TYPE_WEDDING_CAR = "wedding_car";
    public static final String TYPE_GOODS = "goods";
    public static final String TYPE_HOST = "host";
    public static final String TYPE_KP = "kp";
    public static final String TYPE_DESTINATION_SERVICE = "destination_service";
    public static final String TYPE_MERCHANT_CASE = "merchant_case";


    public void favorite(Context context, String id, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        HLRequestParamsEntity params = new HLRequestParamsEntity().addUrlPart("id", id).addUrlPart("favorite").add("body", "body").build();
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2002).url(AppConfig.topicAltUrl).tag(REQUEST_FAVORITE).responseClass(CollectionBean.class).params(params));
    }

    @Override
    public void onRequestSuccess(String url, int registerID, String url1, BaseHaloBean baseHaloBean) {
        // Only the exact string "1" in iRet counts as success.
        if ("1".equals(baseHaloBean.iRet)) {
            CollectionBean collectionBean = (CollectionBean) baseHaloBean;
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
        // Quick login opens with the context stored by the latest favorite call, and failure is
        // still reported to the caller.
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
