package com.peltebex.wedqq.testing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.loopj.android.http.AsyncHttpClient;
import com.peltebex.wedqq.net.request.RequestManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.AppConfig;
import server.ApiServer;

/**
 * The server's replacement (stubs/server) started in this process on the port that the program's setting names,
 * with a test's own small data file (JSON, written with ' for ").
 */
public final class LocalServer {

    /**
     * The module API's client (android-async-http 1.4.9) sends its requests one at a time here: of two sent at once it
     * now and then lost one ("Connection has been shut down"), and a test waited in vain for its answer.
     */
    private static final ExecutorService ONE_AT_A_TIME = Executors.newSingleThreadExecutor();

    private LocalServer() {
    }

    public static ApiServer start(String data) throws IOException {
        try {
            Field client = RequestManager.class.getDeclaredField("client");
            client.setAccessible(true);
            AsyncHttpClient async = (AsyncHttpClient) client.get(RequestManager.getInstance(RuntimeEnvironment.getApplication()));
            // an earlier test's request that still retries its stopped server would hold the one thread for seconds
            async.cancelAllRequests(true);
            async.setThreadPool(ONE_AT_A_TIME);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        int port = URI.create(AppConfig.getBaseUrl()).getPort();
        return new ApiServer(port, new StringReader(data.replace('\'', '"'))).start();
    }

    /** The example's routes and envelopes (stubs/server/wedqq.json) with a test's own records (JSON, written with ' for "). */
    public static ApiServer startOnExample(String records) throws IOException {
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/wedqq.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        data.add("records", JsonParser.parseString(records.replace('\'', '"')));
        return start(data.toString());
    }
}
