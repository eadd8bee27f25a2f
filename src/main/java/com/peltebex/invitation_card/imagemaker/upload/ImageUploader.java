/*
 * Uploads local images to Qiniu in two stages. First it requests an upload token from the app
 * server through BaseHttpClient. Then it passes the paths one at a time to a shared UploadManager,
 * starting each upload from the previous one's completion handler. Each successful file adds
 * base_url plus path from Qiniu's JSON reply to a list, which goes to onSuccess once all files are
 * done. The first error of any kind ends the chain with onFailure. onStart runs on the calling
 * thread, and the other callbacks are posted to the main looper.
 */
package com.peltebex.invitation_card.imagemaker.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.peltebex.wedqq.utils.UpTokenBean;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.core.AppConfig;
import app.network.BaseHttpClient;
import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import log.Logger;
import network.NetworkUtil;

/**
 * 请柬图片上传：先向服务器取七牛上传凭证，再把本地图片逐张上传到七牛，
 * params 里 "x:" 开头的自定义变量随图片一起提交；回调都在主线程执行
 */
public class ImageUploader {

    public interface UploadCallback {
        void onStart();

        // 每张图片上传后七牛返回的原始结果
        void onResponse(String json);

        // 全部上传成功，按顺序返回图片地址
        void onSuccess(List<String> data);

        void onFailure();
    }

    /**
     * The holder class creates the single instance on the first getInstance call, and class
     * initialization keeps two threads from creating two instances.
     */
    private static class SingletonHolder {
        private static final ImageUploader INSTANCE = new ImageUploader();
    }

    public static ImageUploader getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final UploadManager uploadManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ImageUploader() {
        // Qiniu timeouts are in seconds: 10 to connect and 60 for a response; the upload zone
        // comes from AppConfig.
        Configuration config = new Configuration.Builder().zone(AppConfig.getUploadZone()).connectTimeout(10).responseTimeout(60).build();
        uploadManager = new UploadManager(config);
    }

    public void upload(final Context context, final Map<String, String> params, final List<String> paths, final UploadCallback callback) {
        // An empty list or no network fails at once without calling onStart; the failure is still
        // posted to the main thread.
        if (paths == null || paths.isEmpty() || !NetworkUtil.isConnected(context)) {
            postFailure(callback);
            return;
        }
        callback.onStart();
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        BaseHttpClient.getInstance(context).enqueueRequest(2001, 4001, 3001, 5004,
                "getUpToken", entity, AppConfig.qiniuTokenUrl, UpTokenBean.class, new RequestCallback() {
                    @Override
                    public Object getHttpTag() {
                        return "background";
                    }

                    @Override
                    public void onRequestSuccess(String servUrl, int requestCode, String desc, BaseHaloBean baseBean) {
                        // The token is used only when iRet is "1" and the data carries a non-empty
                        // qiniu_token; any other reply, a request failure or a login prompt ends
                        // in onFailure.
                        if ("1".equals(baseBean.iRet) && ((UpTokenBean) baseBean).data != null
                                && !TextUtils.isEmpty(((UpTokenBean) baseBean).data.qiniu_token)) {
                            uploadNext(params, paths, 0, new ArrayList<String>(), ((UpTokenBean) baseBean).data.qiniu_token, callback);
                        } else {
                            Logger.log("qiniu", "获取upToken失败 iRet is not 1");
                            postFailure(callback);
                        }
                    }

                    @Override
                    public void onRequestFailed(String servUrl, int requestCode, String desc, BaseHaloBean baseBean) {
                        postFailure(callback);
                    }

                    @Override
                    public void onRequestForLogin(String tag, int requestCode, String desc) {
                        postFailure(callback);
                    }
                });
    }

    /**
     * 逐张上传，上一张完成后再传下一张，保证返回地址与本地路径顺序一致
     */
    private void uploadNext(final Map<String, String> params, final List<String> paths, final int index,
                            final ArrayList<String> urls, final String token, final UploadCallback callback) {
        if (index >= paths.size()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(urls);
                }
            });
            return;
        }
        // The params map is sent as Qiniu custom variables with every file; the null key passed to
        // put lets the server choose the stored name.
        UploadOptions options = new UploadOptions(params, null, false, null, null);
        uploadManager.put(paths.get(index), null, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, final JSONObject response) {
                if (info == null || !info.isOK() || response == null) {
                    Logger.log("qiniu", "七牛返回错误");
                    postFailure(callback);
                    return;
                }
                // onResponse is posted before the path check, so it can fire for a file that then
                // fails.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResponse(response.toString());
                    }
                });
                String path = response.optString("path");
                if (TextUtils.isEmpty(path)) {
                    postFailure(callback);
                    return;
                }
                // Plain concatenation: a missing base_url reads as empty, so only the path is
                // added.
                urls.add(response.optString("base_url") + path);
                // Each call comes from the completion handler, so files go up one after another
                // and urls keeps the input order; when the last of 3 files finishes, the call with
                // index 3 posts onSuccess.
                uploadNext(params, paths, index + 1, urls, token, callback);
            }
        }, options);
    }

    private void postFailure(final UploadCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure();
            }
        });
    }
}
