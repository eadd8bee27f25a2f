package com.peltebex.wedqq.testing;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import app.core.AppConfig;
import server.ApiServer;

/**
 * The server's replacement (stubs/server) started in this process on the port that the program's setting names,
 * with a test's own small data file (JSON, written with ' for ").
 */
public final class LocalServer {

    private LocalServer() {
    }

    public static ApiServer start(String data) throws IOException {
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
