/*
 * Callback the splash page implements. AdLoader calls onJumpHome on the main thread.
 */
package splashad;

/**
 * 开屏页的跳转回调：由 AdLoader 判断去首页还是去登录。
 */
public interface RequestCallback {

    boolean isLoggedIn();

    void onJumpHome();

    void onJumpLogin();
}
