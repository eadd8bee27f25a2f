/*
 * Performs one POST on the calling thread: it opens the connection, writes body, reads the reply
 * and hands it to the callback, or hands any IOException to the callback's failure method. A
 * non-null callback must be a LoginResponseHandler, because both paths cast it.
 */
package webchat;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;

import log.Logger;

/**
 * HTTP POST的 Post 请求执行类
 *  调用 {@link HttpClientHelper} 打开网络连接，写入参数数据，获取请求结果，执行回调结果或失败通知
 */
public final class PostRequestTask implements Runnable {
    public final HttpClientHelper connector;
    public final String url;
    public final String body;
    public final ResponseCallback callback;

    public PostRequestTask(HttpClientHelper connector, String url, String body, ResponseCallback callback) {
        this.connector = connector;
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null; // 定义HTTP连接对象
        try {
            connection = connector.openConnection2(url); // 打开网络连接
            connection.connect(); // 发送网络请求
            // 缓冲流写出参数
            byte[] bytes = body.getBytes();
            // The body is the platform-default encoding of the string, copied in 1 KB chunks.
            OutputStream outputStream = connection.getOutputStream(); // 写出参数
            ByteArrayInputStream inputStream = new ByteArrayInputStream(bytes);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1)
                outputStream.write(buffer, 0, len);
            outputStream.flush();
            inputStream.close(); // 关闭读取流

            // Reading the response code finishes sending the request and waits for the reply
            // before the body is read.
            Logger.debug("request responseCode: " + connection.getResponseCode());
            // 从HTTP连接中读取请求返回数据
            String r = connector.readResponse(connection);

            // 将请求结果返回
            if (callback != null)
                ((LoginResponseHandler) callback).onResponse(r);
        } catch (IOException e) {
            if (callback != null)
                ((LoginResponseHandler) callback).onFailure(e);
        } finally {
            // readResponse already disconnects on success; this also covers the failure paths.
            if (connection != null) {
                connection.disconnect();  // 关闭HTTP连接，释放资源
            }
        }
    }
}
