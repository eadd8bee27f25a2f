/*
 * Wraps an IM SDK message whose first element is a sound element and shows it as a duration label
 * that plays when tapped. Outgoing messages are built from a local file path and a duration.
 * onClick plays the element's path through a fresh MediaPlayer, which is released either when
 * playback completes or when setting it up fails.
 */
package com.peltebex.wedqq.chat.model;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.widget.TextView;

import com.peltebex.wedqq.chat.adapter.ChatAdapter.ViewHolder;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.IOException;

/**
 * 语音消息：显示时长，点按播放
 */
public class VoiceMessage extends BaseMessage {

    public VoiceMessage(TIMMessage message) {
        this.message = message;
    }

    /**
     * Builds an outgoing message with one sound element that points at a local file.
     */
    public VoiceMessage(long duration, String filePath) {
        message = new TIMMessage();
        TIMSoundElem elem = new TIMSoundElem();
        elem.setPath(filePath);
        elem.setDuration(duration);
        message.addElement(elem);
    }

    /**
     * Element 0 must be a TIMSoundElem, or this cast throws ClassCastException.
     */
    private TIMSoundElem elem() {
        return (TIMSoundElem) message.getElement(0);
    }

    @Override
    public void showMessage(ViewHolder holder, Context context) {
        prepareView(holder);
        if (shouldSkip(holder)) return;
        TextView textView = new TextView(context);
        textView.setText(elem().getDuration() + "″");
        getContainer(holder).addView(textView);
        finishView(holder);
    }

    @Override
    public String getSummary() {
        return "[语音]";
    }

    @Override
    public void onClick() {
        // Without a local path there is nothing to play, so the tap is ignored.
        if (elem().getPath() == null) return;
        final MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(elem().getPath());
            // No reference to the player is kept after onClick returns, so the player releases
            // itself when playback ends.
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            // prepare is synchronous and blocks the calling thread until the file is ready to
            // start.
            player.prepare();
            player.start();
        } catch (IOException e) {
            Log.e("VoiceMessage", "play failed", e);
            player.release();
        }
    }
}
