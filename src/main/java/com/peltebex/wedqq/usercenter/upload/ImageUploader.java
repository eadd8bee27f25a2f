/*
 * Wraps QiniuUploader behind a singleton. Each local path becomes an ImageVideoItem with only its
 * path set, and each event from QiniuUploader's listener is forwarded unchanged to the caller's
 * callback. The static single-file method builds a one-item list, drops start and progress events,
 * and reduces the result list to its first address, reporting failure when there is none.
 */
package com.peltebex.wedqq.usercenter.upload;

import android.content.Context;

import com.peltebex.wedqq.baserooter.bean.ImageVideoItem;
import com.peltebex.wedqq.utils.QiniuUploader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片上传：按模块(module)把本地图片交给 QiniuUploader 上传，回调上传进度和结果
 */
public class ImageUploader {

    /** 多张图片的上传回调 */
    public interface UploadCallback {
        void onStart();

        /** uploadIndex：正在上传第几张 */
        void onProgress(String uploadIndex);

        void onFailure();

        /** imageIds：上传后得到的图片地址，顺序与本地图片相同 */
        void onSuccess(List<String> imageIds);
    }

    /** 单张图片的上传回调 */
    public interface Callback {
        void onSuccess(String url);

        void onFailure();
    }

    /**
     * Created eagerly when the class loads. The constructor is private, so getInstance is the only
     * way to reach it.
     */
    private static final ImageUploader INSTANCE = new ImageUploader();

    private ImageUploader() {
    }

    public static ImageUploader getInstance() {
        return INSTANCE;
    }

    public void upload(Context context, String module, List<String> filePaths, final UploadCallback callback) {
        List<ImageVideoItem> items = new ArrayList<>();
        // A null list is passed on as an empty list, not as null.
        if (filePaths != null) {
            for (String path : filePaths) {
                ImageVideoItem item = new ImageVideoItem();
                item.path = path;
                items.add(item);
            }
        }
        QiniuUploader.getInstance().uploadImages(context, module, items, new QiniuUploader.UploadListener() {
            @Override
            public void onStart() {
                callback.onStart();
            }

            @Override
            public void onProgress(String percent) {
                // The listener's percent string is forwarded as is into onProgress.
                callback.onProgress(percent);
            }

            @Override
            public void onSuccess(List<String> urls) {
                callback.onSuccess(urls);
            }

            @Override
            public void onFailed() {
                callback.onFailure();
            }
        });
    }

    public static void upload(Context context, String module, String path, final Callback callback) {
        List<String> filePaths = new ArrayList<>();
        filePaths.add(path);
        getInstance().upload(context, module, filePaths, new UploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(String uploadIndex) {
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }

            @Override
            public void onSuccess(List<String> imageIds) {
                // A success with a null or empty list is turned into onFailure, so onSuccess
                // always receives the list's first element.
                if (imageIds == null || imageIds.isEmpty()) {
                    callback.onFailure();
                } else {
                    callback.onSuccess(imageIds.get(0));
                }
            }
        });
    }
}
