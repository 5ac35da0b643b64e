/*
 * Stand-in for the SDK server (not reachable here): a small HTTP server on loopback that does the work of the
 * endpoints the app posts to. It checks each sign with the app's secret key, keeps the accounts and the tokens
 * it issued, refuses a token it did not issue, and records the events. Answers: {"code", "message", "data"}.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {
    public static final int SIGN_ERROR = 1001;
    public static final int NOT_FOUND = 1002;
    public static final int TOKEN_INVALID = 1003;
    public static final int ALREADY_BOUND = 1004;

    private final int gameId;
    private final int merId;
    private final String secretKey;
    private final HttpServer http;
    private int nextAccountId = 10001;
    /** Accounts by "guest:name", "google:id token" or "facebook:user id". */
    private final Map<String, Integer> accounts = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    public final List<JSONObject> events = new ArrayList<>();
    public final List<String> paths = new ArrayList<>();

    public SdkServer(int port, int gameId, int merId, String secretKey) throws IOException {
        this.gameId = gameId;
        this.merId = merId;
        this.secretKey = secretKey;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject body = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer = answer(exchange.getRequestURI().getPath(), body);
        } catch (JSONException e) {
            answer = refusal(400, "bad request: " + e.getMessage());
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.optInt("code") == 404 ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    synchronized JSONObject answer(String path, JSONObject body) throws JSONException {
        paths.add(path);
        String guestSign = "" + body.optInt("ChannelID") + gameId + body.optString("GuestAccountName") + secretKey;
        switch (path) {
            case "/sdk/v2/guest.login":
                if (!signed(body, "sign", guestSign)) {
                    return refusal(SIGN_ERROR, "sign error");
                }
                return login(account("guest:" + body.getString("GuestAccountName")));
            case "/sdk/v2/token.login": {
                String token = body.optString("AccessToken");
                if (!signed(body, "Sign", merId + token + body.optString("DeviceCode") + gameId + secretKey)) {
                    return refusal(SIGN_ERROR, "sign error");
                }
                Integer accountId = tokens.remove(token);
                return accountId == null ? refusal(TOKEN_INVALID, "token invalid") : login(accountId);
            }
            case "/sdk/usrlogin.google":
                if (!signed(body, "sign", merId + body.optString("IdToken") + secretKey)) {
                    return refusal(SIGN_ERROR, "sign error");
                }
                return login(account("google:" + body.getString("IdToken")));
            case "/sdk/usrlogin.facebook":
                if (!signed(body, "sign", merId + body.optString("Token") + secretKey)) {
                    return refusal(SIGN_ERROR, "sign error");
                }
                return login(account("facebook:" + body.getString("UserId")));
            case "/sdk/guestexchange.google":
            case "/sdk/guestexchange.facebook": {
                if (!signed(body, "sign", guestSign)) {
                    return refusal(SIGN_ERROR, "sign error");
                }
                Integer guest = accounts.get("guest:" + body.optString("GuestAccountName"));
                if (guest == null) {
                    return refusal(NOT_FOUND, "guest account not found");
                }
                String key = path.endsWith("google") ? "google:" + body.getString("IdToken") : "facebook:" + body.getString("UserId");
                if (accounts.containsKey(key)) {
                    return refusal(ALREADY_BOUND, "account already bound");
                }
                accounts.put(key, guest);
                return login(guest);
            }
            case "/sdk/v2/event.report":
                events.add(body);
                return new JSONObject().put("code", 0).put("message", "ok");
            default:
                return refusal(404, "no such path: " + path);
        }
    }

    private int account(String key) {
        Integer id = accounts.get(key);
        if (id == null) {
            id = nextAccountId++;
            accounts.put(key, id);
        }
        return id;
    }

    private JSONObject login(int accountId) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, accountId);
        JSONObject data = new JSONObject().put("AccessToken", token).put("Data", new JSONObject().put("AccountID", accountId));
        return new JSONObject().put("code", 0).put("message", "success").put("data", data);
    }

    private static JSONObject refusal(int code, String message) {
        try {
            return new JSONObject().put("code", code).put("message", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean signed(JSONObject body, String key, String text) {
        return md5(text).equals(body.optString(key));
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized boolean issued(String token) {
        return tokens.containsKey(token);
    }
}
