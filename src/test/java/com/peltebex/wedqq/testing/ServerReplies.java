package com.peltebex.wedqq.testing;

import android.os.Looper;

import com.peltebex.wedqq.baserooter.login.bean.UserLoginBean;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.core.LoginSession;
import app.network.BaseHttpClient;
import library.util.JsonUtil;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands where the server (127.0.0.1:8080) would: the program's own client sends its requests, which are kept in
 * {@link #sent}, and the answer given for "METHOD /path" comes back through the program's own response callback.
 * A request with no answer set is refused (no server).
 */
public final class ServerReplies {

    public final List<Request> sent = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();

    public static ServerReplies install() {
        final ServerReplies server = new ServerReplies();
        BaseHttpClient.instance = null;
        BaseHttpClient client = BaseHttpClient.getInstance(RuntimeEnvironment.getApplication());
        client.okHttpClient = client.okHttpClient.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                server.sent.add(request);
                String json = server.replies.get(request.method() + " " + request.url().encodedPath());
                if (json == null) {
                    throw new IOException("Connection refused");
                }
                return new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                        .body(ResponseBody.create(MediaType.parse("application/json"), json)).build();
            }
        }).build();
        return server;
    }

    public ServerReplies reply(String methodAndPath, String json) {
        replies.put(methodAndPath, json);
        return this;
    }

    /** The last request sent to the path, or null. */
    public Request last(String methodAndPath) {
        for (int i = sent.size() - 1; i >= 0; i--) {
            Request r = sent.get(i);
            if ((r.method() + " " + r.url().encodedPath()).equals(methodAndPath)) return r;
        }
        return null;
    }

    /** Runs the main thread until the condition holds (answers come back from the client's thread). */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread and its clock while the server's answers come back, until the condition holds. */
    public static void settle(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 30 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** Logged in as the login answer would leave it: a token in the session the client signs with. */
    public static void logIn() {
        LoginSession.saveLoginInfo(RuntimeEnvironment.getApplication(),
                JsonUtil.fromJson("{\"iRet\":\"1\",\"data\":{\"token\":\"t-1\",\"user\":{\"username\":\"Lin\"}}}", UserLoginBean.class));
    }

    public static void logOut() {
        LoginSession.clear(RuntimeEnvironment.getApplication());
        // a request still on its way would answer into the next test's window (a cancelled one answers nothing)
        if (BaseHttpClient.instance != null) BaseHttpClient.instance.okHttpClient.dispatcher().cancelAll();
        BaseHttpClient.instance = null;
    }
}
