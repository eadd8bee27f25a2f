// Stand-in for GSYVideoPlayer's (com.shuyu.gsyvideoplayer, not served) progress callback.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {

    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
