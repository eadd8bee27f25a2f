/*
 * Passes the returned authorization code to subscribers unchanged.
 */
package event;

/**
 * 微信授权登录返回的 code
 */
public class WeChatLoginEvent {

    public String code;

    public WeChatLoginEvent(String code) {
        this.code = code;
    }
}
