/*
 * Two-outcome callback reporting whether a logout attempt succeeded or failed.
 */
package callback;

/**
 * 客服退出登录的结果。
 */
public interface QuitListener {

    void onQuitSuccess();

    void onQuitFailed();
}
