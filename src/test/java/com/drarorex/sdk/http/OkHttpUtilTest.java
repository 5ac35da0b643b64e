package com.drarorex.sdk.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import http.RequestCallback;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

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
    };

    @Test
    public void errorsBeforeTheCallReachTheCallback() {
        OkHttpUtil.getInstance().doPost(app, "", new JSONObject(), callback);
        setNetwork(false);
        OkHttpUtil.getInstance().doGet(app, "http://127.0.0.1:1/", null, callback);
        assertEquals(List.of("error 100000 url is empty null", "error 10012 Network connection unavailable"), results);
    }

    @Test
    public void anEmptyAnswerIsAnError() throws Exception {
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        try {
            OkHttpUtil.getInstance().doGet(app, "http://127.0.0.1:" + empty.getAddress().getPort() + "/list", null, callback);
            await(() -> results.size() == 2);
            assertEquals(List.of("start", "error 100000 请求结果为空"), results);
        } finally {
            empty.stop(0);
        }
    }
}
