package com.peltebex.wedqq.net.request;

/**
 * 旧版接口（RequestManager）的结果回调：成功时 result 为解析好的对象，失败时为 null，message 为错误信息
 */
public interface RequestListener {

    void onRequestResult(String tag, int code, String message, Object result);
}
