/*
 * Exercises BaseHttpClient's parameter signing and the ways enqueueRequest reports a request it
 * cannot complete. The shared callback writes the code it receives into failedCode or loginCode.
 * Both start at 0, so a value of 0 means that branch was never called. A fresh client is built for
 * each test, and the requests differ only in their codes, tag, parameters and URL.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.AppConfig;
import callback.RequestCallback;
import library.base.bean.BaseHaloBean;
import library.http.HLRequestParamsEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request layer the start rests on: signing, and what the caller hears when a request can't be made. */
@RunWith(RobolectricTestRunner.class)
public class BaseHttpClientTest {

    private BaseHttpClient client;
    /**
     * This holds the code passed to onRequestFailed. It is reset by hand when one test makes two
     * requests.
     */
    private final AtomicInteger failedCode = new AtomicInteger();
    /**
     * This holds the code passed to onRequestForLogin, so the login branch can be told apart from
     * the failure branch.
     */
    private final AtomicInteger loginCode = new AtomicInteger();

    private final RequestCallback callback = new RequestCallback() {
        @Override
        public Object getHttpTag() {
            return "test";
        }

        @Override
        public void onRequestSuccess(String tag, int code, String message, BaseHaloBean data) {
        }

        @Override
        public void onRequestFailed(String tag, int code, String message, BaseHaloBean data) {
            failedCode.set(code);
        }

        @Override
        public void onRequestForLogin(String tag, int code, String message) {
            loginCode.set(code);
        }
    };

    @Before
    public void setUp() {
        client = new BaseHttpClient(RuntimeEnvironment.getApplication());
    }

    @Test
    public void signSortsKeysAndLastDuplicateWins() {
        // a=1, b=2, time=100 signs "12100" whatever order the parameters came in.
        String expected = client.encryptSign(BaseHttpClient.md5("12100"));
        assertEquals(expected, client.computeSign(Arrays.asList(
                client.new SignParam("time", "100"), client.new SignParam("b", "2"), client.new SignParam("a", "1"))));
        // Uppercase keys sort before lowercase ones.
        assertEquals(client.encryptSign(BaseHttpClient.md5("21")), client.computeSign(Arrays.asList(
                client.new SignParam("a", "1"), client.new SignParam("Z", "2"))));
        // a=1 then a=2 signs as "22".
        assertEquals(client.encryptSign(BaseHttpClient.md5("22")), client.computeSign(Arrays.asList(
                client.new SignParam("a", "1"), client.new SignParam("a", "2"))));
    }

    @Test
    public void requestToTheServerSettingWithNoServerFails() throws Exception {
        // The configured URL points at the loopback address, where this test starts no server, so
        // the connection must fail.
        assertTrue(AppConfig.homeDataUrl.startsWith("http://127.0.0.1:"));
        client.enqueueRequest(2001, 4002, 3003, 3003, "home", new HLRequestParamsEntity().add("page", "1"),
                AppConfig.homeDataUrl, BaseHaloBean.class, callback);
        // Polls up to 200 times at 50 ms each, about ten seconds, and idles the main looper every
        // round so a failure posted there is delivered. It stops as soon as failedCode is set.
        for (int i = 0; i < 200 && failedCode.get() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(-1001, failedCode.get());
    }

    @Test
    public void withoutNetworkNothingIsSent() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the client reports the failure straight away, so no looper idling
        // is needed before the assertion.
        shadowOf(manager).setActiveNetworkInfo(null);
        client.enqueueRequest(2002, 4002, 3003, 3003, "home", new HLRequestParamsEntity(),
                AppConfig.homeDataUrl, BaseHaloBean.class, callback);
        assertEquals(-1001, failedCode.get());
    }

    @Test
    public void requestThatCannotBeBuiltReachesTheFailureCallback() {
        // A POST with no fields has no body.
        client.enqueueRequest(2002, 4002, 3003, 3003, "budget", new HLRequestParamsEntity(),
                AppConfig.homeDataUrl, BaseHaloBean.class, callback);
        // A request with no fields is reported through onRequestFailed with -1001 within the call
        // itself.
        assertEquals(-1001, failedCode.get());

        // This reset keeps the next assertion from passing on the value left by the first request.
        failedCode.set(0);
        // A header whose value is null cannot be built into the request, and it ends in the same
        // -1001 failure.
        client.enqueueRequest(2001, 4002, 3003, 3003, "stores", new HLRequestParamsEntity().addHead("Http-Request-Halo-Region", null),
                AppConfig.homeDataUrl, BaseHaloBean.class, callback);
        assertEquals(-1001, failedCode.get());
    }

    @Test
    public void loginOnlyRequestWithoutLoginAsksForLogin() {
        // The second code differs from the other requests, 4001 instead of 4002, and no login is
        // stored.
        client.enqueueRequest(2002, 4001, 3003, 3003, "score", new HLRequestParamsEntity(),
                AppConfig.scoreUrl, BaseHaloBean.class, callback);
        assertEquals(-1003, loginCode.get());
        // The login branch replaces the failure callback rather than adding to it.
        assertEquals(0, failedCode.get());
    }
}
