/*
 * Runnable that returns the given HomeBrandVideo to its normal state through
 * HomeBrandVideo.restoreNormal.
 */
package com.peltebex.wedqq.view;

public class BackToNormalTask implements Runnable {
    public final HomeBrandVideo video;

    public BackToNormalTask(final HomeBrandVideo video) {
        this.video = video;
    }

    @Override
    public void run() {
        HomeBrandVideo.restoreNormal(video);
    }
}
