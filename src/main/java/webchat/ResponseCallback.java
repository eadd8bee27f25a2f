/*
 * Callback for the result of a customer-service login request: the response body, or the
 * IOException that failed it.
 */
package webchat;

import java.io.IOException;

/**
 * 客服登录请求的结果回调
 */
public interface ResponseCallback {

    void onResponse(String body);

    void onFailure(IOException e);
}
