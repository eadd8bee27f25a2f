/*
 * Abstract player listener: subclasses inherit the GSYSampleCallBack events and must implement
 * three more, each given the video url and extra arguments.
 */
package player;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

/**
 * 播放器事件回调，在 GSYSampleCallBack 之外加上开始播放、全屏点击封面和全屏准备完成
 */
public abstract class VideoCallback extends GSYSampleCallBack {

    public abstract void onPlayStart(String url, Object... objects);

    public abstract void onClickStartThumbFullscreen(String url, Object... objects);

    public abstract void onPreparedFullscreen(String url, Object... objects);
}
