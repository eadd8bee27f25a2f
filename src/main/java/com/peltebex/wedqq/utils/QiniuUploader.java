/*
 * Uploads images to Qiniu cloud storage: a single Bitmap, a list of picked media items, or a
 * screenshot of a View. Each public upload method first asks the app server for an upload token
 * through BaseHttpClient at AppConfig.qiniuTokenUrl. Only a reply whose iRet is "1" passes the
 * token on to a private method that calls the shared UploadManager. The bitmap and list paths
 * report to one UploadListener held in a field: they post messages with what codes 1 to 4 to the
 * singleton's own Handler, which turns them into listener calls. The screenshot path instead posts
 * MSG_IMAGE_URL or MSG_CLEAR_LIST to a Handler the caller supplies, and the list path shares the
 * uploadedCount field between per-file completion handlers to tell when the last file is done.
 */
package com.peltebex.wedqq.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import com.peltebex.wedqq.R;
import com.peltebex.wedqq.baserooter.bean.ImageVideoItem;
import com.peltebex.wedqq.detail.bean.UploadImageItem;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import bitmap.BitmapUtils;
import callback.RequestCallback;
import util.ListUtils;
import app.core.AppConfig;
import app.network.BaseHttpClient;
import library.util.JsonUtil;
import log.Logger;
import network.NetworkUtil;
import com.peltebex.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QiniuUploader {
    /**
     * Receives results of the bitmap and list uploads. Each call to uploadBitmap or
     * uploadImagesWithOptions replaces it, and the handler reads it only when a message is
     * handled, so messages still pending from an earlier upload reach the newest listener.
     */
    private UploadListener listener;
    /**
     * Bundle key under which success messages (what 3) carry an ArrayList<String> of results for
     * onSuccess.
     */
    public static final String PIC_DATA_KEY = "pic_data";
    /**
     * The what code that clearList sends to a caller's Handler; the screenshot path uses it to
     * signal failure.
     */
    public static final int MSG_CLEAR_LIST = 8193;
    /**
     * The what code of the screenshot success message, whose Bundle holds the uploaded path under
     * IMG_URL_KEY.
     */
    public static final int MSG_IMAGE_URL = 8194;
    public static final String IMG_URLS_LIST_KEY = "img_urls_list";
    public static final String IMG_URL_KEY = "img_url";
    /**
     * Static, but assigned in the private constructor; only SingletonHolder constructs the class,
     * so it is set once, when the singleton is created.
     */
    private static UploadManager uploadManager = null;
    /**
     * Shared by all uploads. uploadImageItems resets it to 0, and uploadFile's completion handler
     * counts one finished file each time a file uploads successfully.
     */
    protected int uploadedCount = 0;
    /**
     * Created in the constructor with no Looper argument, so it binds to the Looper of the thread
     * that first calls getInstance and delivers every listener callback on that thread; that
     * thread must have a Looper or the Handler constructor throws.
     */
    protected Handler handler;

    /**
     * Callbacks for uploadBitmap, uploadImages and uploadImagesWithOptions, each invoked from a
     * handler message.
     */
    public interface UploadListener {
        void onStart();

        /**
         * Receives String.valueOf of the message object, which both upload paths set to
         * uploadedCount, so the text is a count such as "2", not a percentage.
         */
        void onProgress(String percent);

        /**
         * For the list path the list holds one JSON string per distinct result key, in input
         * order; for the bitmap path it holds the single uploaded path.
         */
        void onSuccess(List<String> urls);

        // 上传失败回调
        void onFailed();
    }

    public interface ResultCallback {
        void onDone();

        void onResult(String data);
    }

    /**
     * Turns a Qiniu ResponseInfo status code into a short label for logging; 0 and the five listed
     * negative codes get names, and any other code, such as 200, comes back as its decimal text
     * "200".
     */
    public static String toErrorText(int qiniuError) {
        String errorText;// 七牛返回的错误码转字符串错误码
        if (qiniuError == -1) {
            errorText = "NetworkError";
        } else if (qiniuError == 0) {
            errorText = "UnknownError";
        } else if (qiniuError == -1001) {
            errorText = "TimedOut";
        } else if (qiniuError == -1003) {
            errorText = "UnknownHost";
        } else if (qiniuError == -1004) {
            errorText = "CannotConnectToHost";
        } else if (qiniuError == -1005) {
            errorText = "NetworkConnectionLost";
        } else {
            errorText = "" + qiniuError;
        }
        return errorText;
    }

    /**
     * 单例
     */
    private static class SingletonHolder {
        /**
         * Created when the holder class is first loaded, which happens on the first getInstance
         * call, so construction waits until then and runs once.
         */
        private static QiniuUploader instance = new QiniuUploader();

        public static QiniuUploader getInstance() {
            return instance;
        }
    }

    /**
     * Every caller shares this one instance, including its listener, handler and uploadedCount.
     */
    public static final QiniuUploader getInstance() {
        return SingletonHolder.getInstance();
    }

    private QiniuUploader() {
        // The zone comes from AppConfig; 10 and 60 are the connect and response timeouts handed to
        // the Qiniu SDK.
        Configuration config = new Configuration.Builder().zone(AppConfig.getUploadZone()).connectTimeout(10)
                .responseTimeout(60).build();
        uploadedCount = 0;
        uploadManager = new UploadManager(config);
        // Maps what codes to listener calls: 1 to onStart, 2 to onProgress, 3 to onSuccess with
        // the PIC_DATA_KEY list, and 4 to onFailed; with a null listener the message is dropped,
        // and other codes are ignored.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        if (listener != null) listener.onStart();
                        break;
                    }
                    case 2: {
                        if (listener != null) listener.onProgress(String.valueOf(msg.obj));
                        break;
                    }
                    case 3: {
                        if (listener != null) {
                            Bundle data = msg.getData();
                            // Every sender in this class stores an ArrayList<String> under this
                            // key, which keeps the cast valid.
                            List<String> picData = (List<String>) data.getSerializable(PIC_DATA_KEY);
                            listener.onSuccess(picData);
                        }
                        break;
                    }
                    case 4: { // 失败
                        if (listener != null) listener.onFailed();
                        break;
                    }
                }
            }
        };
    }

    /**
     * Empties the given list when there is one, then posts a bare MSG_CLEAR_LIST; the screenshot
     * path calls it with a null list purely to report failure.
     */
    public static void clearList(ArrayList<String> list, Handler handler) {
        if (list != null) list.clear();
        if (handler != null) handler.sendEmptyMessage(MSG_CLEAR_LIST);
    }

    /**
     * 图片，视频等上传
     *
     * @param module
     * @param id
     * @param key
     * @param resultList
     * @param mUpToken
     */
    private void uploadFile(final String module, final int id, final String key, final Map<String, String> resultList, String mUpToken) {
        // Uploads one local file whose path is key and records its result in resultList under that
        // key; id is the number of local files in the batch, and the id-th successful completion
        // sends the whole result list.
        Logger.log("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String upKey, double percent) {
                // Finished files are counted in the completion handler below.
                String url = resultList.get(key);
            }
        };
        // 整张图
        UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String upKey, ResponseInfo info,
                                 JSONObject response) {
                try {
                    Logger.log("qiniu", "statusCode:\t" + toErrorText(info.statusCode));
                    Logger.log("currentThread", "currentThread:complete:\t" + Thread.currentThread().getName());
                    // Success needs both an OK status and a JSON body. Anything else posts message
                    // 4, one onFailed per failing file, and that file is never counted, so the
                    // batch then never reaches onSuccess.
                    if (info.isOK() && response != null) {

                        // optString returns a default instead of throwing, so path, height and
                        // width are read even when the server leaves one out.
                        String path = response.optString("path");
                        String height = response.optString("height");
                        String width = response.optString("width");
                        Map<String, String> imageM = new HashMap<>();
                        imageM.put("path", path);
                        imageM.put("width", width);
                        imageM.put("height", height);
                        String imagePath = JsonUtil.toJson(imageM);
                        // The value is discarded, but getString throws JSONException when the
                        // response lacks an id, which turns this upload into a failure.
                        response.getString("id");


                        // resultList holds local items under the same file path used as key here,
                        // so this replaces the placeholder.
                        resultList.put(key, imagePath);
                        Logger.log("qiniu", "response:\t" + response);
                        // Counts successes across every file of the batch; with id 3, the third
                        // successful completion makes the count 3 and sends the result list.
                        uploadedCount++;
                        Message progressMsg = handler.obtainMessage();
                        progressMsg.what = 2;
                        progressMsg.obj = uploadedCount;
                        handler.sendMessage(progressMsg);

                        if (id == uploadedCount) { // 最后一个
                            ArrayList<String> value = new ArrayList<String>();
                            // Walks the LinkedHashMap in insertion order, so network items keep
                            // their original JSON and local items now hold the uploaded path,
                            // width and height, all in input order.
                            for (String k : resultList.keySet()) {
                                value.add(resultList.get(k));
                            }
                            Message msg = handler.obtainMessage();
                            msg.what = 3;
                            Bundle data = new Bundle();
                            data.putSerializable(PIC_DATA_KEY, value);
                            msg.setData(data);
                            handler.sendMessage(msg);
                        }
                    } else {
                        Logger.log("qiniu", "七牛返回错误");
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    Logger.log("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }

            }
        };
        // Never cancels, so every started upload runs until its completion handler.
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        // The module name travels with each upload as the x:module parameter.
        params.put("x:module", module);
        // Arguments are the custom parameters, no MIME type, CRC checking off, and the progress
        // and cancellation handlers above.
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);
        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            // Passes the local file path as the upload source and null as the storage key.
            uploadManager.put(key, null, mUpToken, mUpCompletionHandler, uploadOptions);
        }
    }

    /**
     * Bitmap -> 七牛
     * @param context
     * @param module
     * @param bitmap
     * @param listener
     */
    public void uploadBitmap(final Context context, final String module, final Bitmap bitmap, UploadListener listener) {
        // Stored before any check so that even the no-network failure below reaches this listener.
        this.listener = listener;
        if (!NetworkUtil.isConnected(context)) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            handler.sendMessage(msg);
            return;
        }
        Message msg1 = handler.obtainMessage();
        msg1.what = 1;
        handler.sendMessage(msg1);

        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // Requests an upload token; the four leading integers go straight to BaseHttpClient, and
        // the reply is parsed as UpTokenBean.
        BaseHttpClient.getInstance(context).enqueueRequest(
                2001,
                4001,
                3001,
                5004,
                "getUpToken", entity, AppConfig.qiniuTokenUrl, UpTokenBean.class,
                new RequestCallback() {

                    @Override
                    public Object getHttpTag() {
                        return "background";
                    }

                    @Override
                    public void onRequestSuccess(String servUrl, int requestCode, String desc, BaseHaloBean baseBean) {
                        // "1" in iRet marks success; the cast relies on the request having been
                        // made with UpTokenBean.class.
                        if ("1".equals(baseBean.iRet)) {
                            UpTokenBean upTokenBean = (UpTokenBean) baseBean;
                            String mUpToken = upTokenBean.data.qiniu_token;
                            uploadBitmapData(module, bitmap, mUpToken);
                        } else {
                            Logger.log("qiniu", "获取upToken失败 iRet is not 1");
                            Message msg = handler.obtainMessage();
                            msg.what = 4;
                            handler.sendMessage(msg);
                        }

                    }

                    // A failed request and a login-required reply each end in one onFailed.
                    @Override
                    public void onRequestFailed(String servUrl, int requestCode, String desc, BaseHaloBean baseBean) {
                        Logger.log("qiniu", "获取upToken失败 onRequestFailed");
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestForLogin(String tag, int requestCode, String desc) {
                        Logger.log("qiniu", "获取upToken失败 onRequestForLogin");
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }

                }
        );
    }

    /**
     * Encodes the bitmap as PNG bytes and uploads them with the given token; success sends a
     * one-element list holding the server's path field, and any failure sends message 4.
     */
    private void uploadBitmapData(String module, Bitmap bitmap, String mUpToken) {
        Logger.log("currentThread", "currentThread:start\t" + Thread.currentThread().getName());
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Posts the current uploadedCount, which this path neither resets nor increments,
                // so onProgress shows whatever value the last list upload left.
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = uploadedCount;
                handler.sendMessage(msg);
            }
        };
        // 整张图
        UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info,
                                 JSONObject response) {
                try {
                    Logger.log("qiniu", "statusCode:\t" + toErrorText(info.statusCode));
                    Logger.log("currentThread", "currentThread:complete:\t" + Thread.currentThread().getName());
                    if (info.isOK() && response != null) {
                        // Unlike the list path, path and base_url are required here; getString
                        // throws when either is missing, which leads to message 4.
                        String imagePath = response.getString("path");
                        String baseUrl = response.getString("base_url");
                        Logger.log("qiniu", "imagePath:\t\t" + baseUrl + imagePath);
                        response.getString("id");
                        ArrayList<String> value = new ArrayList<>();
                        // Only the relative path goes to the listener; base_url is used just for
                        // the log line.
                        value.add(imagePath);
                        Message msg = handler.obtainMessage();
                        msg.what = 3;
                        Bundle data = new Bundle();
                        data.putSerializable(PIC_DATA_KEY, value);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    } else {
                        Logger.log("qiniu", "七牛返回错误");
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                    Logger.log("qiniu", "七牛数据解析错误");
                } catch (Exception e) {
                    Message msg = handler.obtainMessage();
                    msg.what = 4;
                    handler.sendMessage(msg);
                }

            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);
        // PNG encoding runs inside the token callback, before the token check below.
        byte[] imagedata = BitmapUtils.toBytes(bitmap, Bitmap.CompressFormat.PNG);
        // 不把上传凭证写进日志
        Logger.log("qiniu", "mUpToken:" + (TextUtils.isEmpty(mUpToken) ? "" : "***"));
        // With no manager or an empty token nothing is uploaded and no further message is sent, so
        // the listener hears onStart and then nothing.
        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            uploadManager.put(imagedata, null, mUpToken, mUpCompletionHandler, uploadOptions);
        }
    }

    /**
     * List<LocalMedia> -> 七牛（默认不上传到公共空间）
     *
     * @param context
     * @param module
     * @param list
     * @param listener
     */
    public void uploadImages(final Context context, final String module, final List<ImageVideoItem> list, UploadListener listener) {
        // Same as uploadImagesWithOptions with upToPublic false.
        uploadImagesWithOptions(context, false, module, list, listener);
    }

    /**
     * List<LocalMedia> -> 七牛（可选是否上传到公共空间 type=public）
     *
     * @param context
     * @param upToPublic 是否上传到公共空间（type=public）
     * @param module
     * @param list
     * @param listener
     */
    public void uploadImagesWithOptions(final Context context, boolean upToPublic, final String module, final List<ImageVideoItem> list, UploadListener listener) {
        this.listener = listener;
        if (!NetworkUtil.isConnected(context)) {
            Message msg = handler.obtainMessage();
            msg.what = 4;
            handler.sendMessage(msg);
            return;
        }
        // A list whose ListUtils.size is 0 fails at once, before onStart and before any token
        // request.
        if (ListUtils.size(list) == 0) {
            Message msg1 = handler.obtainMessage();
            msg1.what = 4;
            handler.sendMessage(msg1);
            return;
        }
        Message msg = handler.obtainMessage();
        msg.what = 1;
        handler.sendMessage(msg);

        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        // Adds type=public to the token request only when the caller asks for it.
        if (upToPublic) {
            entity.add("type", "public");
        }
        // Built after the optional field is added, while the other token requests build an empty
        // entity directly.
        entity.build();
        BaseHttpClient.getInstance(context).enqueueRequest(
                2001,
                4001,
                3001,
                5004,
                "getUpToken", entity, AppConfig.qiniuTokenUrl, UpTokenBean.class,
                new RequestCallback() {

                    @Override
                    public Object getHttpTag() {
                        return "background";
                    }

                    @Override
                    public void onRequestSuccess(String servUrl, int requestCode, String desc, BaseHaloBean baseBean) {
                        if ("1".equals(baseBean.iRet)) {
                            UpTokenBean upTokenBean = (UpTokenBean) baseBean;
                            String mUpToken = upTokenBean.data.qiniu_token;
                            // Hands the same list, unchanged, to the upload step along with the
                            // fresh token.
                            uploadImageItems(module, list, mUpToken);
                        } else {
                            Logger.log("qiniu", "获取upToken失败 iRet is not 1");
                            Message msg = handler.obtainMessage();
                            msg.what = 4;
                            handler.sendMessage(msg);
                        }

                    }

                    @Override
                    public void onRequestFailed(String servUrl, int requestCode, String desc, BaseHaloBean baseBean) {
                        Logger.log("qiniu", "获取upToken失败 onRequestFailed");
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onRequestForLogin(String tag, int requestCode, String desc) {
                        Logger.log("qiniu", "获取upToken失败 onRequestForLogin");
                        Message msg = handler.obtainMessage();
                        msg.what = 4;
                        handler.sendMessage(msg);
                    }

                }
        );
    }

    /**
     * Builds an ordered result map holding every item, then starts one upload per local item;
     * network items are never uploaded and keep the JSON built from their own path, width and
     * height.
     */
    private void uploadImageItems(String module, List<ImageVideoItem> list, String mUpToken) {
        // Reset before any upload of this batch starts, so the id comparison in uploadFile counts
        // from zero.
        uploadedCount = 0;
        List<ImageVideoItem> locallist = new ArrayList<>();
        try {
            final Map<String, String> resultList = new LinkedHashMap<>();
            // 整理要上传的图片列表 不上传网络图片
            for (int i = 0; i < list.size(); i++) {
                ImageVideoItem item = list.get(i);
                UploadImageItem uploadImageItem = new UploadImageItem();
                uploadImageItem.height = item.height;
                uploadImageItem.width = item.width;
                uploadImageItem.path = item.path;
                String info = JsonUtil.toJson(uploadImageItem);
                LocalMedia media = item.localMedia;
                // Network items and items without LocalMedia use path as the key; the others use
                // the compressed path when compressed, else the real path. Two items with the same
                // key share one entry, with the later info replacing the earlier.
                String resultKey = item.isFromNet || media == null ? item.path : media.isCompressed() ? media.getCompressPath() : media.getRealPath();
                resultList.put(resultKey, info);
                // Local means isFromNet is false, even when localMedia is null.
                if (!list.get(i).isFromNet) {
                    locallist.add(list.get(i));
                }
            }
            // When every item came from the network, the token goes unused, nothing is uploaded
            // and the success message carries their JSON at once, right after onStart.
            if (ListUtils.size(locallist) == 0) {
                ArrayList<String> value = new ArrayList<String>();
                for (String k : resultList.keySet()) {
                    value.add(resultList.get(k));
                }
                Message msg = handler.obtainMessage();
                msg.what = 3;
                Bundle data = new Bundle();
                data.putSerializable(PIC_DATA_KEY, value);
                msg.setData(data);
                handler.sendMessage(msg);
                return;
            }
            // 上传
            for (int i = 0; i < locallist.size(); i++) {
                LocalMedia localMedia = locallist.get(i).localMedia;
                // Prefers the compressed file when one exists; an item with no LocalMedia is its path's file.
                String targetFile = localMedia == null ? locallist.get(i).path : localMedia.isCompressed() ? localMedia.getCompressPath() : localMedia.getRealPath();
                // Example: for [network A, local B, local C] id is 2 for both uploads, and after B
                // and C both succeed onSuccess gets A's info, then B's and C's uploaded results.
                int id = locallist.size();
                uploadFile(module, id, targetFile, resultList, mUpToken);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 从activity拿取视图上传到七牛
     *
     * @param activity
     * @param module           模块
     * @param fileType         文件类型
     * @param dingtalkUserId   用户的dingtalk id
     * @param view             需要截图的视图
     * @param uiThreadFunction 结果回调
     */
    public void uploadScreenshot(final Activity activity, final String module, final String fileType, final String dingtalkUserId, final View view, final Handler uiThreadFunction) {
        // Unlike the listener paths, no network shows a toast and a null view returns silently;
        // neither posts anything to uiThreadFunction.
        if (!NetworkUtil.isConnected(activity)) {
            ToastUtil.show(activity, activity.getResources().getString(R.string.no_network_please_check));
            return;
        }
        if (view == null) {
            return;
        }
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        // Same token request as the other paths, but results go to the caller's handler instead of
        // the listener.
        BaseHttpClient.getInstance(activity).enqueueRequest(
                2001,
                4001,
                3001,
                5004,
                "getUpToken", entity, AppConfig.qiniuTokenUrl, UpTokenBean.class,
                new RequestCallback() {

                    @Override
                    public Object getHttpTag() {
                        return "background";
                    }

                    @Override
                    public void onRequestSuccess(String servUrl, int requestCode, String desc, BaseHaloBean baseBean) {
                        if ("1".equals(baseBean.iRet)) {
                            UpTokenBean upTokenBean = (UpTokenBean) baseBean;
                            String mUpToken = upTokenBean.data.qiniu_token;
                            uploadScreenshotData(module, fileType, dingtalkUserId, view, mUpToken, uiThreadFunction);
                        } else {
                            Logger.log("qiniu", "获取upToken失败 iRet is not 1");
                            // Token failures reach the caller's handler through clearList with no
                            // list, as a bare MSG_CLEAR_LIST.
                            clearList(null, uiThreadFunction);
                        }
                    }

                    @Override
                    public void onRequestFailed(String servUrl, int requestCode, String desc, BaseHaloBean baseBean) {
                        Logger.log("qiniu", "获取upToken失败 onRequestFailed");
                        clearList(null, uiThreadFunction);
                    }

                    @Override
                    public void onRequestForLogin(String tag, int requestCode, String desc) {
                        Logger.log("qiniu", "获取upToken失败 onRequestForLogin");
                        clearList(null, uiThreadFunction);
                    }

                }
        );
    }

    /**
     * uploadScreenshot 实现方法
     *
     * @param module           模块
     * @param fileType         文件类型
     * @param dingtalkUserId   用户的dingtalk id
     * @param view             需要截图的视图
     * @param mUpToken
     * @param uiThreadFunction
     */
    protected void uploadScreenshotData(String module, String fileType, String dingtalkUserId, View view, String mUpToken, final Handler uiThreadFunction) {
        // Captures the view and encodes it as PNG inside the token callback, before the token is
        // checked.
        Bitmap bitmap = BitmapUtils.fromView(view);
        byte[] imagedata = BitmapUtils.toBytes(bitmap, Bitmap.CompressFormat.PNG);
        UpProgressHandler upProgressHandler = new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
                // Progress is only logged; the caller's handler gets no progress messages.
                Logger.log("qiniu", "imagePercent:\t" + percent * 100 + "%");
            }
        };
        // 整张图
        UpCompletionHandler mUpCompletionHandler = new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info,
                                 JSONObject response) {
                try {
                    Logger.log("qiniu", "statusCode:\t" + toErrorText(info.statusCode));
                    Logger.log("qiniu--response", "response:" + response);
                    Logger.log("qiniu--info", "info:" + info);
                    // Success sends MSG_IMAGE_URL with the relative path under IMG_URL_KEY; any
                    // failure, including a missing path or base_url, sends MSG_CLEAR_LIST.
                    if (info.isOK() && response != null) {
                        String imagePath = response.getString("path");
                        String baseUrl = response.getString("base_url");
                        Logger.log("qiniu", "imagePath:\t\t" + baseUrl + imagePath);

                        Message msg = uiThreadFunction.obtainMessage();
                        Bundle b = new Bundle();
                        b.putString(IMG_URL_KEY, imagePath);
                        msg.setData(b);
                        msg.what = MSG_IMAGE_URL;
                        uiThreadFunction.sendMessage(msg);
                    } else {
                        clearList(null, uiThreadFunction);
                    }
                } catch (JSONException e) {
                    clearList(null, uiThreadFunction);
                    e.printStackTrace();
                } catch (Exception e) {
                    clearList(null, uiThreadFunction);
                }

            }
        };
        UpCancellationSignal upCancellationSignal = new UpCancellationSignal() {

            @Override
            public boolean isCancelled() {
                return false;
            }
        };
        Map<String, String> params = new HashMap<>();
        params.put("x:module", module);
        // The screenshot adds the user id and file type as further x: parameters alongside module.
        params.put("x:last_dingtalk_user_id", dingtalkUserId);
        params.put("x:ftype", fileType);
        UploadOptions uploadOptions = new UploadOptions(params, null, false, upProgressHandler, upCancellationSignal);
        // With no manager or an empty token nothing is uploaded and uiThreadFunction receives no
        // message.
        if (uploadManager != null && !TextUtils.isEmpty(mUpToken)) {
            uploadManager.put(imagedata, null, mUpToken, mUpCompletionHandler, uploadOptions);
        }
    }

}
