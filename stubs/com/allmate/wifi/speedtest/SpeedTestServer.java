package com.allmate.wifi.speedtest;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the speed-test server that the speed test (NetSpeedTestFragment) measures against; no
 * such server can be had here. It runs on loopback and does the real work of the three requests:
 * "ping" answers at once, "download" streams bytes for the download window (or until the client
 * stops reading), "upload" reads the whole body.
 */
public final class SpeedTestServer {

    private final long downloadMillis;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private HttpServer server;
    /** Bytes of the last upload's body. */
    public volatile long uploaded;

    public SpeedTestServer(long downloadMillis) {
        this.downloadMillis = downloadMillis;
    }

    /**
     * Starts on a free loopback port and returns the server's address, for the speed-test setting.
     */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ping", exchange -> answer(exchange, "pong".getBytes()));
        server.createContext("/download", this::download);
        server.createContext("/upload", this::upload);
        server.setExecutor(executor);
        server.start();
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void download(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 0);
        byte[] chunk = new byte[64 * 1024];
        long end = System.currentTimeMillis() + downloadMillis;
        try (OutputStream out = exchange.getResponseBody()) {
            while (System.currentTimeMillis() < end) {
                out.write(chunk);
            }
        } catch (IOException stoppedReading) {
            // the client closed the connection when its window ended
        } finally {
            exchange.close();
        }
    }

    private void upload(HttpExchange exchange) throws IOException {
        long bytes = 0;
        byte[] buffer = new byte[64 * 1024];
        try (InputStream in = exchange.getRequestBody()) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes += read;
            }
        }
        uploaded = bytes;
        answer(exchange, String.valueOf(bytes).getBytes());
    }

    private static void answer(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
