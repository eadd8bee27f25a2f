/*
 * Tracks a one-time warm-up in a static state machine: init moves NONE to INITIALIZING, then to
 * INITIALIZED or FAILED, and the is- checks read that state from any thread.
 */
package app.share;

import android.webkit.WebSettings;

import com.peltebex.wedqq.PelteBexApplication;

import log.Logger;

/**
 * 客服 SDK 初始化状态：客服界面基于 WebView，初始化时预先加载 WebView 内核，
 * 初始化完成、进行中或失败后都不再重复初始化
 */
public class SdkInitHelper {
    public static final int STATE_NONE = 0;
    public static final int STATE_INITIALIZING = 1;
    public static final int STATE_INITIALIZED = 2;
    public static final int STATE_FAILED = 3;

    /**
     * volatile so the unsynchronized checks see the latest state written by init.
     */
    private static volatile int state = STATE_NONE;

    public static boolean isInitialized() {
        return state == STATE_INITIALIZED;
    }

    public static boolean isInitializing() {
        return state == STATE_INITIALIZING;
    }

    public static boolean isInitFailed() {
        return state == STATE_FAILED;
    }

    public static synchronized void init() {
        // Any state but NONE returns at once, so a failure is final and never retried; init is
        // synchronized, so a second caller waits and then returns.
        if (state != STATE_NONE) {
            return;
        }
        state = STATE_INITIALIZING;
        try {
            // 读取默认 UA 会加载 WebView 内核，首次打开客服界面时不再等待
            String userAgent = WebSettings.getDefaultUserAgent(PelteBexApplication.getApplicationInstance());
            Logger.i("53客服", "sdk init, ua: " + userAgent);
            state = STATE_INITIALIZED;
        } catch (Exception e) {
            Logger.e("53客服", "sdk init failed: " + e.getMessage());
            state = STATE_FAILED;
        }
    }
}
