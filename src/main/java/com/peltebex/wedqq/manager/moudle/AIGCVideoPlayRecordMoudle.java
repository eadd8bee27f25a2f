/*
 * Reports one play of a video to the server and returns its watch count. videoPlay stores the
 * context and callback in fields and sends the id as a parameter. The RequestCallback methods
 * later route the response back through those fields. Each call overwrites the fields, so an
 * instance serves one request at a time: a second call made before the first answers sends both
 * results to the newer callback.
 */
package com.peltebex.wedqq.manager.moudle;

import android.content.Context;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.detail.bean.AIGCIVideoPlayBean;
import com.peltebex.wedqq.detail.bean.AIGCVideoPlayData;

import app.core.AppConfig;
import app.core.LoginLauncher;
import app.core.TravelRequestConfigurer;

import request.BrandListRequest;

import callback.RequestCallback;

/**
 * 用户播放AIGC视频
 */
public class AIGCVideoPlayRecordMoudle implements RequestCallback {

    /**
     * Kept so onRequestForLogin can open quick login from the context of the latest call.
     */
    private Context context;
    private CallBack callBack;
    private static final String REQUEST_DATA = "REQUEST_DATA";

    public void videoPlay(Context context, String videoId, AIGCVideoPlayRecordMoudle.CallBack callBack) {
        this.callBack = callBack;
        this.context = context;
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("id", videoId).build();
        TravelRequestConfigurer.configureAppTravelRequest(context, new BrandListRequest.Builder().callback(this).requestCode(2002).url(AppConfig.aigcTravelVideoPlayUrl).tag(REQUEST_DATA).responseClass(AIGCIVideoPlayBean.class).params(params));
    }

    @Override
    public void onRequestSuccess(String url, int registerID, String url1, BaseHaloBean baseHaloBean) {
        // Only an iRet of exactly "1" counts as success; any other value, null included, goes to
        // onFaild.
        if ("1".equals(baseHaloBean.iRet)) {
            AIGCIVideoPlayBean aigciVideoPlayBean = (AIGCIVideoPlayBean) baseHaloBean;
            AIGCVideoPlayData aigcVideoPlayData = aigciVideoPlayBean.data;
            // When a success reply carries no data, neither callback method is called, so the
            // caller hears nothing.
            if (aigcVideoPlayData != null) {
                callBack.onSuccess(aigcVideoPlayData.video_watch_num);
            }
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
        void onSuccess(int videoWatchNum);

        void onFaild();
    }
}
