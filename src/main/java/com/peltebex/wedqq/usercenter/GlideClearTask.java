/*
 * Runnable started on its own thread by CacheClearListener, which clears Glide's disk cache using
 * that listener's settings activity as the Context.
 */
package com.peltebex.wedqq.usercenter;

import com.bumptech.glide.Glide;

/**
 * Holds only the listener, and reads the activity from it when run.
 */
public class GlideClearTask implements Runnable {

    public final CacheClearListener cacheClearListener;

    public GlideClearTask(final CacheClearListener listener) {
        this.cacheClearListener = listener;
    }


    @Override
    public void run() {
        Glide.get(cacheClearListener.settingActivity).clearDiskCache();
    }
}
