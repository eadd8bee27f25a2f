/*
 * Logs each OkHttp request twice under the "http" tag. The first line has the method and URL
 * before sending. The second has the status code, URL and elapsed milliseconds.
 */
package http;

import java.io.IOException;

import log.Logger;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 每个请求都经过这里，记录请求地址、返回码和耗时
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Logger.d("http", request.method() + " " + request.url());
        // If proceed throws, the exception passes straight through and only the first line is
        // logged.
        Response response = chain.proceed(request);
        Logger.d("http", response.code() + " " + request.url() + " (" + (System.currentTimeMillis() - start) + "ms)");
        return response;
    }
}
