package com.peltebex.wedqq.testing;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;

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
}
