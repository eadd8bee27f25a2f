/*
 * Plays one network audio track at a time with a single MediaPlayer, controlled through
 * MusicBinder. The first playMusic call creates the player and prepares it asynchronously, and
 * onPrepared then starts playback. A later call with the same prepared URL toggles pause. A
 * different URL resets the player and prepares the new source. The player is released by the
 * binder or when the service is destroyed.
 */
package com.peltebex.invitationcard;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import log.Logger;

/**
 * 音乐播放服务
 *
 */
public class V3MusicService extends Service implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener {

    private MediaPlayer mediaPlayer;
    /**
     * True only between onPrepared and the next reset or error; playMusic uses it to tell a repeat
     * tap from a new track.
     */
    private boolean isPrepared = false;
    /**
     * Holds the URL last set without error; it is null after a failed setDataSource or
     * prepareAsync.
     */
    private String currentUrl;

    private void releasePlayer() {
        if (mediaPlayer != null) {
            try {
                // stop() or reset() can throw in some player states; release() and nulling still
                // run in finally.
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

    @Override
    public IBinder onBind(Intent intent) {
        // Each binder reads and writes this service's fields, so every bound client shares the one
        // player.
        return new MusicBinder();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
        Logger.e("huanchong", percent + "%");
    }

    @Override
    public void onDestroy() {
        releasePlayer();
        super.onDestroy();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        Logger.e("huanchong", "加载出错");
        isPrepared = false;
        // Returning false reports the error as unhandled. isPrepared is cleared so the next tap on
        // the same URL prepares again.
        return false;
    }


    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        isPrepared = true;
        // Starts playback as soon as preparation finishes.
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public class MusicBinder extends Binder {
        public void playMusic(String url) {
            if (mediaPlayer == null) {
                //首次播放，创建播放器
                try {
                    isPrepared = false;
                    mediaPlayer = new MediaPlayer();
                    mediaPlayer.setLooping(false);
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(url);
                    mediaPlayer.setOnPreparedListener(V3MusicService.this);
                    mediaPlayer.setOnErrorListener(V3MusicService.this);
                    mediaPlayer.setOnBufferingUpdateListener(V3MusicService.this);
                    // Preparation runs asynchronously; playback begins later in onPrepared.
                    mediaPlayer.prepareAsync();
                    // currentUrl is set only after setDataSource and prepareAsync pass; a failure
                    // clears it.
                    currentUrl = url;
                } catch (Exception e) {
                    currentUrl = null;
                    Log.d("hint", "can't get to the song");
                    e.printStackTrace();
                }
            } else {
                //判断网址
                if (isPrepared && !TextUtils.isEmpty(currentUrl) && currentUrl.equals(url)) {
                    //相同的网址 点击后播放或暂停
                    togglePlayback(false);
                } else {
                    // 不相同的网址，点击后切换
                    try {
                        // A repeat tap on the same URL before onPrepared also lands here, so it
                        // resets and prepares again. Example: playMusic(a) pauses once a is
                        // prepared, a third call resumes, and playMusic(b) switches tracks.
                        if (mediaPlayer.isPlaying()) {
                            mediaPlayer.stop();
                        }
                        isPrepared = false;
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
         * true only pauses a playing track; false pauses if playing and otherwise starts.
         */
        public void togglePlayback(boolean isPause) {
            if (mediaPlayer != null) {
                if (isPause) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } else {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.start();
                    }
                }
            }
        }

        /**
         * Stops the player, ignoring an IllegalStateException from stop, then resets and releases
         * it; the next playMusic creates a new player.
         */
        public void releasePlayer() {
            if (mediaPlayer != null) {
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }

}
