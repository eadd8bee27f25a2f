/*
 * One handler for a web page message, given its parsed JsParams.
 */
package bridge;

import com.peltebex.wedqq.baserooter.webview.bean.JsParams;

/**
 * 处理一条网页消息。
 */
public interface JsHandler {

    void handle(JsParams jsParams);
}
