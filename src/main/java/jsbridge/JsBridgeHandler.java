package jsbridge;

/**
 * 接收网页通过 JsBridge 发来的消息，处理完通过 callback 回传结果。
 */
public interface JsBridgeHandler {

    void handleJsMessage(String data, JsCallback callback);
}
