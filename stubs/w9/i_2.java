// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener, not served by any registry),
// under the short name and member names the caller uses; each event is passed to the short-named method
// (c = onAutoComplete, f = onQuitFullscreen).
package w9;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public abstract class i_2 implements VideoAllCallBack {
    public void A(String url, Object... objects) {}
    public void B(String url, Object... objects) {}
    public void C(String url, Object... objects) {}
    public void a(String url, Object... objects) {}
    public void b(String url, Object... objects) {}
    public void c(String url, Object... objects) {}
    public void d(String url, Object... objects) {}
    public void e(String url, Object... objects) {}
    public void f(String url, Object... objects) {}
    public void g(String url, Object... objects) {}
    public void i(String url, Object... objects) {}
    public void k(String url, Object... objects) {}
    public void l(String url, Object... objects) {}
    public void m(String url, Object... objects) {}
    public void o(String url, Object... objects) {}
    public void q(String url, Object... objects) {}
    public void r(String url, Object... objects) {}
    public void s(String url, Object... objects) {}
    public void u(String url, Object... objects) {}
    public void v(String url, Object... objects) {}
    public void x(String url, Object... objects) {}
    public void y(String url, Object... objects) {}
    public void z(String url, Object... objects) {}

    @Override public void onStartPrepared(String url, Object... objects) { A(url, objects); }
    @Override public void onPrepared(String url, Object... objects) { B(url, objects); }
    @Override public void onClickStartIcon(String url, Object... objects) { C(url, objects); }
    @Override public void onClickStartError(String url, Object... objects) { a(url, objects); }
    @Override public void onClickStop(String url, Object... objects) { b(url, objects); }
    @Override public void onAutoComplete(String url, Object... objects) { c(url, objects); }
    @Override public void onClickStopFullscreen(String url, Object... objects) { d(url, objects); }
    @Override public void onClickResume(String url, Object... objects) { e(url, objects); }
    @Override public void onQuitFullscreen(String url, Object... objects) { f(url, objects); }
    @Override public void onClickResumeFullscreen(String url, Object... objects) { g(url, objects); }
    @Override public void onClickSeekbar(String url, Object... objects) { i(url, objects); }
    @Override public void onClickSeekbarFullscreen(String url, Object... objects) { k(url, objects); }
    @Override public void onComplete(String url, Object... objects) { l(url, objects); }
    @Override public void onEnterFullscreen(String url, Object... objects) { m(url, objects); }
    @Override public void onQuitSmallWidget(String url, Object... objects) { o(url, objects); }
    @Override public void onEnterSmallWidget(String url, Object... objects) { q(url, objects); }
    @Override public void onTouchScreenSeekVolume(String url, Object... objects) { r(url, objects); }
    @Override public void onTouchScreenSeekPosition(String url, Object... objects) { s(url, objects); }
    @Override public void onTouchScreenSeekLight(String url, Object... objects) { u(url, objects); }
    @Override public void onPlayError(String url, Object... objects) { v(url, objects); }
    @Override public void onClickStartThumb(String url, Object... objects) { x(url, objects); }
    @Override public void onClickBlank(String url, Object... objects) { y(url, objects); }
    @Override public void onClickBlankFullscreen(String url, Object... objects) { z(url, objects); }
}
