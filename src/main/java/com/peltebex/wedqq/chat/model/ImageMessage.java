/*
 * Message for an image element. The path constructor builds an outgoing image at the level chosen
 * by isOri. The bubble shows the local file when there is a path and otherwise the thumbnail URL.
 * Tapping opens ImageViewActivity with the original image's uuid.
 */
package com.peltebex.wedqq.chat.model;

import android.content.Context;
import android.content.Intent;

import com.peltebex.wedqq.PelteBexApplication;
import com.peltebex.wedqq.chat.ImageViewActivity;
import com.peltebex.wedqq.chat.adapter.ChatAdapter.ViewHolder;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMImageType;
import com.tencent.imsdk.TIMMessage;

import library.view.LoadingImageView;

/**
 * 图片消息：发出的显示本地文件，收到的显示缩略图
 */
public class ImageMessage extends BaseMessage {

    public ImageMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * isOri 为 true 时发原图，否则发压缩图
     */
    public ImageMessage(String path, boolean isOri) {
        message = new TIMMessage();
        TIMImageElem elem = new TIMImageElem();
        elem.setPath(path);
        // The level follows isOri: 0 when true, 1 when false.
        elem.setLevel(isOri ? 0 : 1);
        message.addElement(elem);
    }

    private TIMImageElem elem() {
        // Assumes the image element is element 0, as MessageFactory and the path constructor
        // arrange.
        return (TIMImageElem) message.getElement(0);
    }

    private TIMImage image(TIMImageType type) {
        // Returns the first image of the requested type, or null when the list holds none.
        for (TIMImage image : elem().getImageList()) {
            if (image.getType() == type) return image;
        }
        return null;
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        prepareView(holder);
        if (shouldSkip(holder)) return;
        LoadingImageView imageView = new LoadingImageView(context);
        TIMImage thumb = image(TIMImageType.Thumb);
        // The local path is tried first, so a sent image shows without any download. With neither
        // a path nor a thumbnail, loadUrl receives null.
        imageView.loadUrl(elem().getPath() != null ? elem().getPath() : thumb != null ? thumb.getUrl() : null, LoadingImageView.Type.SMALL);
        getContainer(holder).addView(imageView);
        finishView(holder);
    }

    @Override
    public String getSummary() {
        return "[图片]";
    }

    /**
     * 查看大图：收到的原图按其 uuid 存在聊天缓存目录
     */
    @Override
    public void onClick() {
        TIMImage original = image(TIMImageType.Original);
        // When there is no original image, tapping does nothing.
        if (original == null) return;
        // The application context is used here, which is why FLAG_ACTIVITY_NEW_TASK is added
        // below.
        Intent intent = new Intent(PelteBexApplication.getAppContext(), ImageViewActivity.class);
        intent.putExtra("filename", original.getUuid());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PelteBexApplication.getAppContext().startActivity(intent);
    }

    @Override
    public void save() {
        // Only a local path is saved; saveFile returns early when the element has none.
        saveFile(elem().getPath());
    }
}
