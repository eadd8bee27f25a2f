/*
 * Opens POST connections with fixed timeouts and a custom User-Agent, and reads a whole response
 * body into a string. PostRequestTask calls openConnection2, writes its body, then calls
 * readResponse.
 */
package webchat;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import core.AppState;

/**
 * 网络请求工具类，此类负责打开连接，读取请求结果
 */
public final class HttpClientHelper {
    public static final String USER_AGENT;

    static {
        Context context = AppState.context;
        // Computed once, when the class is first loaded; every connection from openConnection2
        // sends this value.
        USER_AGENT = "ChatSDK_Android/" + "v3.4_220901";
    }

    /**
     * 打开一个 {@link HttpURLConnection} 连接
     * @param address 请求地址
     * @return {@link HttpURLConnection} 操控对象
     * @throws IOException 打开的链接中，连接配置过程中可能抛出此异常
     */
    public HttpURLConnection openConnection2(String address)
            throws IOException {
        // 打开一个 http 连接
        HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(address).openConnection();
        // Connecting may wait up to 10 seconds, and each read up to 30 seconds, before an
        // IOException is thrown.
        httpURLConnection.setConnectTimeout(10000);// 连接超时时间
        httpURLConnection.setReadTimeout(30000); // 连接读取数据超时时间
        // Output must be enabled or getOutputStream fails, and the caller writes the form body
        // through it.
        httpURLConnection.setDoOutput(true);// 连接允许输出数据
        httpURLConnection.setDoInput(true);// 是否允许输入数据，大部分情况都是true
        httpURLConnection.setUseCaches(false);// http连接不允许使用缓存
        httpURLConnection.setRequestMethod("POST"); // 指定连接请求方式为 POST
        httpURLConnection.setInstanceFollowRedirects(true);
        // 修改发送HTTP请求的User-Agent
        httpURLConnection.addRequestProperty("User-Agent", USER_AGENT);
        return httpURLConnection;
    }

    /**
     * 从打开的连接中读取数据
     * @param connection 打开的连接
     * @return 返回读取到的字符串数据
     * @throws IOException 数据读取过程中可能抛出此异常
     */
    public String readResponse(HttpURLConnection connection) throws IOException {
        // For an HTTP error status getInputStream throws IOException, so the caller's failure path
        // runs instead of returning the error body.
        InputStream inputStream = connection.getInputStream();
        // 新建数据缓冲区
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // 新建数据缓冲装载体
        byte[] bytes = new byte[1024];
        int read;
        // 写出到输出流
        while ((read = inputStream.read(bytes)) != -1)
            byteArrayOutputStream.write(bytes, 0, read);
        byteArrayOutputStream.close();
        inputStream.close();
        connection.disconnect();
        return byteArrayOutputStream.toString();
    }
}
