/*
 * Base web-view activity that controls the page's music through the JS bridge handler switchMusic.
 * It sends "0" to stop the music when paused and "1" to start it when resumed, and ignores the
 * handler's replies.
 */
package com.peltebex.invitation_card.activity.edit;

import log.Logger;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.peltebex.invitation_card.baserooter.HaloBaseBridgeWebViewActivity;

/**
 * 基本Card web view
 */

public abstract class BaseCardWebViewActivity extends HaloBaseBridgeWebViewActivity {

    /**
     * A subclass sets this to false to keep music off on resume; pausing still stops it either
     * way.
     */
    protected boolean autoPlayMusic = true;

    /**
     * 停止音乐
     */
    protected void stopMusic() {
        Logger.e("music", "停止音乐");
        webView.callHandler("switchMusic", "0", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });

    }

    /**
     * 开始音乐
     */
    protected void startMusic() {
        Logger.e("music", "开始音乐");
        //开始音乐
        webView.callHandler("switchMusic", "1", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {

            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        stopMusic();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (autoPlayMusic) {
            startMusic();
        }
    }
}
