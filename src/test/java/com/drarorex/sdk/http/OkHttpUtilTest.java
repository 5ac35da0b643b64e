/*
 * Checks the order of RequestCallback calls from OkHttpUtil, recorded as strings in results. An
 * error found before any request is made reaches only onError, without onStart or onFinish. A
 * completed GET reports start, then success or error, then finish. The GET test also checks how
 * extra parameters are merged into a URL that already has a query.
 */
package com.drarorex.sdk.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import http.RequestCallback;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;

import testsupport.AppTest;

public class OkHttpUtilTest extends AppTest {
    private final List<String> results = new ArrayList<>();
    private final RequestCallback callback = new RequestCallback() {
        @Override
        public void onStart() {
            results.add("start");
        }

        @Override
        public void onSuccess(String response) {
            results.add("success " + response);
        }

        @Override
        public void onError(int code, String error) {
            results.add("error " + code + " " + error);
        }

        @Override
        public void onFinish() {
            results.add("finish");
        }
    };

    @Test
    public void errorsBeforeTheCallReachTheCallback() {
        // The empty URL is refused with code 100000, and no start or finish is recorded.
        OkHttpUtil.getInstance().doPost(app, "", new JSONObject(), callback);
        // The network is turned off only after the first call, so only the GET sees code 10012.
        setNetwork(false);
        OkHttpUtil.getInstance().doGet(app, "http://127.0.0.1:1/", null, callback);
        assertEquals(List.of("error 100000 url is empty null", "error 10012 Network connection unavailable"), results);
    }

    @Test
    public void aGetCarriesItsQueryAndAnEmptyAnswerIsAnError() throws Exception {
        // Port 0 lets the system choose a free loopback port, which is read back when the URL is
        // built.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            String query = exchange.getRequestURI().getRawQuery();
            byte[] body = query == null ? new byte[0] : query.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends a response with no body, which is how the second request gets
            // an empty answer.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        try {
            String base = "http://127.0.0.1:" + empty.getAddress().getPort() + "/list";
            // The existing ?page=1 is kept, and the map entry is appended after an ampersand and
            // percent-encoded. A space becomes %20 and an ampersand becomes %26, giving
            // page=1&name=a%20b%26c.
            OkHttpUtil.getInstance().doGet(app, base + "?page=1", Map.of("name", "a b&c"), callback);
            await(() -> results.size() == 3);
            assertEquals(List.of("start", "success page=1&name=a%20b%26c", "finish"), results);
            results.clear();
            // With no query, the server echoes nothing, and the empty body is reported as error
            // 100000 between start and finish.
            OkHttpUtil.getInstance().doGet(app, base, null, callback);
            await(() -> results.size() == 3);
            assertEquals(List.of("start", "error 100000 请求结果为空", "finish"), results);
        } finally {
            // The server is stopped in finally, so the port is freed even when an assertion fails.
            empty.stop(0);
        }
    }
}
