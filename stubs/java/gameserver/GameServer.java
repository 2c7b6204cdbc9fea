// Stand-in for the game's own server (the stats and config server the app's requests go to; not
// rebuilt here): a plain HTTP server on this machine's loopback address that accepts every
// request, answers 200 with an empty JSON object, and keeps each request so a run or a test can
// show it (also written to the log, tag "GameServer"). Its port is the setting "gameserver.port"
// (a system property; 0 or unset: any free port). The native side's account stand-in
// (ShadowNativeAccountManager) hands its URL to the app as the server's base URL.
package gameserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class GameServer {
    private static final String TAG = "GameServer";
    private static GameServer running;

    private final HttpServer server;
    private final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();

    /** One request as it arrived: method, path, the app's two headers and the body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String client;
        public final String sessionToken;
        public final String body;

        Request(HttpExchange exchange, String body) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            client = exchange.getRequestHeaders().getFirst("X-CLIENT");
            sessionToken = exchange.getRequestHeaders().getFirst("X-SNB-SESSION-TOKEN");
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + " (X-CLIENT " + client + ", X-SNB-SESSION-TOKEN " + sessionToken + ") " + body;
        }
    }

    private GameServer() throws IOException {
        int port = Integer.getInteger("gameserver.port", 0);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        Log.i(TAG, "listening at " + baseUrl());
    }

    /** The running server, started on first use. */
    public static synchronized GameServer get() {
        if (running == null) {
            try {
                running = new GameServer();
            } catch (IOException e) {
                throw new IllegalStateException("game server not started", e);
            }
        }
        return running;
    }

    /** Stops the running server; the next get() starts a new one. */
    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    /** The server's base URL, ending in "/" (the app appends its paths to it). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The next request received, waiting up to the given time; null when none came. */
    public Request next(long timeout, TimeUnit unit) throws InterruptedException {
        return requests.poll(timeout, unit);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Request request = new Request(exchange, body);
        Log.i(TAG, request.toString());
        requests.add(request);
        byte[] answer = "{}".getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
