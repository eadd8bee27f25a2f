/*
 * Drives ResponseCallback directly by calling onResponse and onFailure with hand-built OkHttp
 * responses and exceptions, so no request leaves the process. A recording RequestCallback turns
 * each delivered outcome into a string in results, and last() runs the main looper before reading
 * the newest one. Each step builds a fresh ResponseCallback with the same key, class, URL and
 * params, so an answer stored by one instance is expected to be served by a later one.
 */
package http;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** Parsing of the server's answers, and the cached answer handed out when the network fails. */
@RunWith(RobolectricTestRunner.class)
public class ResponseCallbackTest {

    private static final String URL = "http://127.0.0.1:8080/api/home/data";

    /**
     * Holds one string per outcome, in delivery order: "success <iRet> <data_from>" or "failed
     * <code>".
     */
    private final List<String> results = new ArrayList<>();
    private final List<BaseHaloBean> beans = new ArrayList<>();
    /**
     * Shared by every ResponseCallback the tests build; the first test checks that the parsed bean
     * carries this very instance.
     */
    private final HLRequestParamsEntity params = new HLRequestParamsEntity();
    private final Request request = new Request.Builder().url(URL).build();
    private final Call call = new OkHttpClient().newCall(request);

    private final RequestCallback callback = new RequestCallback() {
        @Override
        public Object getHttpTag() {
            return "test";
        }

        @Override
        public void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
            results.add("success " + data.iRet + " " + data.data_from);
            beans.add(data);
        }

        @Override
        public void onRequestFailed(String tag, int code, String message, BaseHaloBean data) {
            results.add("failed " + code);
        }

        // Records nothing, so a login outcome would leave last() returning an older entry.
        @Override
        public void onRequestForLogin(String tag, int code, String message) {
        }
    };

    private ResponseCallback get(int checkNetwork) {
        return new ResponseCallback(RuntimeEnvironment.getApplication(), "home", BaseHaloBean.class, callback,
                checkNetwork, URL, params);
    }

    private Response response(int code, String body) {
        return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("msg")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
    }

    private String last() {
        // Runs the tasks posted to the main looper, where the outcome is expected to arrive. With
        // nothing recorded, get(-1) throws IndexOutOfBoundsException.
        shadowOf(Looper.getMainLooper()).idle();
        return results.get(results.size() - 1);
    }

    @Test
    public void successfulGetIsCachedForWhenTheNetworkFails() throws IOException {
        get(3002).onResponse(call, response(200, "{\"iRet\":\"1\",\"info\":\"ok\"}"));
        assertEquals("success 1 0", last());
        assertSame(params, beans.get(0).requestParamsEntity);

        get(3002).onFailure(call, new IOException("refused"));
        // A new instance given an IOException with 3002 gets the earlier answer back as a success,
        // with data_from now 5006 instead of 0.
        assertEquals("success 1 5006", last());
        // Requests that pass 3003 never read the cache.
        get(3003).onFailure(call, new SocketTimeoutException());
        assertEquals("failed -1002", last());
    }

    @Test
    public void otherCodesReachTheScreenButAreNotCached() throws IOException {
        get(3002).onResponse(call, response(200, "{\"iRet\":\"0\",\"info\":\"busy\"}"));
        assertEquals("success 0 0", last());
        get(3002).onFailure(call, new IOException("refused"));
        // The answer with iRet 0 was delivered but not stored, so this failure reaches
        // onRequestFailed. It also expects no stored answer to be left over from another test.
        assertEquals("failed -1001", last());
    }

    @Test
    public void badAnswersFail() throws IOException {
        get(3002).onResponse(call, response(500, "{\"iRet\":\"1\"}"));
        assertEquals("failed 500", last());
        get(3002).onResponse(call, response(200, "<html>"));
        // A status of 200 with a body that is not JSON is reported as failed -1004 rather than as
        // a success.
        assertEquals("failed -1004", last());
    }
}
