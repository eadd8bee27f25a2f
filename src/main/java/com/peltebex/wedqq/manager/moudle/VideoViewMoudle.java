/*
 * Reports a view to the server, either a brand video or visit view, or a topic view. Both entry
 * methods share the stored callback, the tag and the request code, but use different endpoints and
 * parameters. When iRet is "1" the raw BaseHaloBean goes to onSuccess. Failed requests, other iRet
 * values and login prompts all end in onFailed.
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
 * 添加视频浏览数
 */
public class VideoViewMoudle implements RequestCallback {

    private Context context;
    private CallBack callBack;

    private static final String REQUEST_BRAND_VIDEO = "REQUEST_BRAND_VIDEO";

    public void viewAdd(Context context, String id, String type, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        // A view segment goes into the path, while the id and type are sent as parameters.
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .addUrlPart("view")
                .add("id", id)
                .add("type", "visit".equals(type) ? "visit" : "video")
                .build();
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2002).url(AppConfig.brandVideoUrl).tag(REQUEST_BRAND_VIDEO).responseClass(BaseHaloBean.class).params(params));
    }

    public void viewTopicAdd(Context context, String id, CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("id", id)
                .build();
        // Topic views reuse the brand video tag, so the two requests cannot be told apart by tag.
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2002).url(AppConfig.topicViewUrl).tag(REQUEST_BRAND_VIDEO).responseClass(BaseHaloBean.class).params(params));
    }

    @Override
    public void onRequestSuccess(String url, int registerID, String url1, BaseHaloBean baseHaloBean) {
        if ("1".equals(baseHaloBean.iRet)) {
            callBack.onSuccess(baseHaloBean);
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
        void onSuccess(BaseHaloBean baseHaloBean);

        void onFailed();
    }
}
