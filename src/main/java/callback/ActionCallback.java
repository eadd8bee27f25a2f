/*
 * Callback contract for a login flow: success with a user id, error message, and load finished.
 */
package callback;

/**
 * 客服登录服务的结果。
 */
public interface ActionCallback {

    void onLoginSuccess(String userId);

    void onLoginError(String error);

    void onLoadFinish();
}
