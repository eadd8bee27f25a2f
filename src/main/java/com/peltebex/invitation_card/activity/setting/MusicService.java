/*
 * Runs one MediaPlayer for music previews and exposes it through MusicBinder. The binder's play,
 * pauseOrResume and stopPlayback methods work on the service's shared fields mediaPlayer, isReady
 * and currentUrl. Loading is asynchronous: play sets the source and calls prepareAsync, then
 * onPrepared marks the player ready and starts it. isReady and currentUrl together decide whether
 * picking a track again toggles playback or reloads it. The player is released by stopPlayback, or
 * in onDestroy.
 */
package com.peltebex.invitation_card.activity.setting;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import log.Logger;

/**
 * 音乐后台服务
 */

public class MusicService extends Service implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {


    /**
     * Holds no state of its own. Every method works on the outer service's fields, so any binder
     * instance controls the same player.
     */
    public class MusicBinder extends Binder {
        /**
         * 关闭播放器
         */
        public void stopPlayback() {
            if (mediaPlayer != null) {
                try {
                    // stop is wrapped because it throws IllegalStateException in states where
                    // stopping is not allowed, such as idle. The reset and release below still
                    // run.
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                // Clearing the field makes the next play call build a new player.
                mediaPlayer = null;
            }
        }

        /**
         * 播放
         */
        public void play(String url) {
            // With no player yet, a new one is created and its listeners are registered once.
            // Later tracks reuse it through reset in the else branch.
            if (mediaPlayer == null) {
                try {
                    // Stays false until onPrepared, so selecting the same track again while it
                    // loads reloads it instead of toggling.
                    isReady = false;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setLooping(false);//不循环播放
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setOnPreparedListener(MusicService.this);
                    mediaPlayer.setOnErrorListener(MusicService.this);
                    mediaPlayer.setOnBufferingUpdateListener(MusicService.this);
                    mediaPlayer.prepareAsync();
                    //做异步加载,防止阻塞主线程，准备完成后在onPrepared中开始播放
                    // currentUrl is only set after the setup calls succeed. If one of them throws,
                    // it is cleared.
                    currentUrl = url;
                } catch (Exception e) {
                    currentUrl = null;
                    Log.d("hint", "can't get to the song");
                    e.printStackTrace();
                }
            } else {
                // Picking the track that is already prepared toggles between pause and play instead
                // of reloading it; one still preparing or failed is loaded again.
                if (isReady && !TextUtils.isEmpty(currentUrl) && currentUrl.equals(url)) {
                    // For example, picking track A after it has prepared pauses it, and picking A
                    // again resumes it. Picking track B stops A and loads B.
                    pauseOrResume(false);
                } else {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();//如果正在播放就停止
                        }
                        // The old track's ready flag is cleared before switching the source, so
                        // the new track counts as ready only after its own onPrepared.
                        isReady = false;
                        mediaPlayer.reset();
                        mediaPlayer.setDataSource(url);
                        mediaPlayer.prepareAsync();
                        currentUrl = url;
                    } catch (Exception e) {
                        currentUrl = null;
                        Log.d("hint", "can't get to the song");
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * 暂停或继续
         *
         * @param pause true为暂停，false为切换播放/暂停
         */
        public void pauseOrResume(boolean pause) {
            if (mediaPlayer != null) {
                if (pause) {//暂停播放
                    // With true, a player that is not playing is left as it is.
                    if (!mediaPlayer.isPlaying()) {
                        return;
                    }
                    mediaPlayer.pause();
                } else {//未播放则继续，正在播放则暂停
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        return;
                    }
                    mediaPlayer.start();
                }
            }
        }
    }

    /**
     * 释放音频资源
     */
    private void releasePlayer() {
        // The release in finally runs even if stop or reset throws, so the player is always freed
        // and the field cleared.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    private MediaPlayer mediaPlayer;
    /**
     * Set only by onPrepared. It is cleared when a load starts and in onError.
     */
    private boolean isReady = false;
    /**
     * URL of the last load whose setup calls did not throw, or null after a failed one.
     */
    private String currentUrl;

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder is created for each bind. Because the binder holds no state, all of them
        // control the same player.
        return new MusicBinder();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only logs how much has buffered, as a percentage.
        Logger.log("huanchong", percent + "%");
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log("huanchong", "加载出错");
        // Clearing the flag means the next selection of this URL reloads it instead of toggling
        // playback.
        isReady = false;
        // Returning false reports the error as not handled here.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as preparation finishes, so play never calls start directly.
        isReady = true;
        if (mp != null) {
            mp.start();
        }
    }
}
