/*
 * Receives the login POST result on the request thread. A parsable body goes to
 * ChatSession.handleLoginResult, while an unparsable body or an IOException schedules
 * session.retryTask with a backoff. Once AppState.isLogin is false, nothing happens beyond
 * logging.
 */
package webchat;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import core.AppState;
import log.Logger;

/**
 * 初次登录或重连登录的网络请求回调处理类，实现了 {@link ResponseCallback} 接口
 */
public final class LoginResponseHandler implements ResponseCallback {
    public final ChatSession session;
    public LoginResponseHandler(ChatSession session) {
        this.session = session;
    }

    public void onResponse(String body) {
        if (AppState.isLogin) {
            try {
                // handleLoginResult catches its own JSON errors, so only a body that is not JSON
                // or lacks server_response reaches the catch below.
                JSONObject jsonObject = new JSONObject(body);
                JSONObject response = jsonObject.getJSONObject("server_response");
                // 处理登录结果
                ChatSession.handleLoginResult(session, body, response);
            } catch (JSONException e) {
                e.printStackTrace();
                String msg = e.getLocalizedMessage();
                // The delay follows retryCount: below 5 it is 3 seconds and 5 to 9 gives 10
                // seconds. Since retryTask caps the count at 10, every later retry waits 20
                // seconds.
                Logger.error(msg);
                // 重连登录
                if (session.retryCount < 5)
                    session.handler.postDelayed(session.retryTask, 3000);
                else if (session.retryCount < 10)
                    session.handler.postDelayed(session.retryTask, 10000);
                else
                    session.handler.postDelayed(session.retryTask, 20000);
            }
        }
        else Logger.debug("isLogin: false");
    }

    public void onFailure(IOException e) {
        if (AppState.isLogin) {
            e.printStackTrace();
            String msg = e.getLocalizedMessage();
            Logger.error(msg);
            // 重连登录
            if (session.retryCount < 5)
                session.handler.postDelayed(session.retryTask, 3000);
            else if (session.retryCount < 10)
                session.handler.postDelayed(session.retryTask, 10000);
            else
                session.handler.postDelayed(session.retryTask, 20000);
        }
        else Logger.debug("isLogin: false");
    }
}
