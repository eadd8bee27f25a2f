/*
 * Wraps an IM SDK message whose first element is a video element, built either from a received
 * message or from a local video, a cover image and a duration. showMessage shows the cover when a
 * snapshot path is set, followed by a label made of the summary and the duration; getSummary gives
 * fixed list text.
 */
package com.peltebex.wedqq.chat.model;

import android.content.Context;
import android.widget.TextView;

import com.peltebex.wedqq.chat.adapter.ChatAdapter.ViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMVideoElem;

import library.view.LoadingImageView;

/**
 * 视频消息：显示封面与时长
 */
public class VideoMessage extends BaseMessage {

    public VideoMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Creates an outgoing message with one video element holding the two local paths and the
     * duration as given.
     */
    public VideoMessage(String videoPath, String coverPath, long duration) {
        message = new TIMMessage();
        TIMVideoElem elem = new TIMVideoElem();
        elem.setVideoPath(videoPath);
        elem.setSnapshotPath(coverPath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    /**
     * Element 0 must be a TIMVideoElem; any other type there makes this cast throw
     * ClassCastException.
     */
    private TIMVideoElem elem() {
        return (TIMVideoElem) message.getElement(0);
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        prepareView(holder);
        if (shouldSkip(holder)) return;
        // With no snapshot path, no cover view is added and only the label shows.
        if (elem().getSnapshotPath() != null) {
            LoadingImageView cover = new LoadingImageView(context);
            cover.loadUrl(elem().getSnapshotPath(), LoadingImageView.Type.SMALL);
            getContainer(holder).addView(cover);
        }
        TextView textView = new TextView(context);
        // For example, a duration of 12 gives the label "[视频] 12″".
        textView.setText(getSummary() + " " + elem().getDuration() + "″");
        getContainer(holder).addView(textView);
        finishView(holder);
    }

    @Override
    public String getSummary() {
        return "[视频]";
    }
}
