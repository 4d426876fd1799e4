/*
 * ClassroomStandIn: a local stand-in for the three servers the Classroom module talks to, for runs
 * and tests on this machine (it never reaches Google):
 *   - the Classroom backend: form-encoded POSTs under /classroom/ (settings: appData.googleclassbaseurl),
 *     each answered HTTP 200 with {status, msg, code, data} (see Classroom);
 *   - Google's OAuth token endpoint at /oauth2/token (appData.googleoauthtokenurl);
 *   - Google Drive REST v3 under /drive/v3/ and /upload/drive/v3/ (appData.googledrivebaseurl; see Drive).
 * All three work on one in-memory State seeded from /standin/seed.json on the classpath
 * (stubs/standin/seed.json), so what one call changes the next one sees. Only tokens it issued are
 * accepted, and expireAccessTokens() lets tests make them expire.
 * Listens on 127.0.0.1 only. The start command serves the shipped settings' port 8089; tests call
 * start(0) for a free port and stop() afterwards.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ClassroomStandIn {
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final State state = State.load();

    private ClassroomStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/classroom/", guarded(new Classroom(state)));
        server.createContext("/oauth2/token", guarded(this::token));
        HttpHandler drive = guarded(new Drive(state));
        server.createContext("/drive/v3/", drive);
        server.createContext("/upload/drive/v3/", drive);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a fresh stand-in (state from the seed) on 127.0.0.1:port; 0 picks a free port. */
    public static ClassroomStandIn start(int port) {
        try {
            return new ClassroomStandIn(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---- test hooks ----

    /** Every access token issued so far (user and admin) becomes invalid, so the refresh paths run. */
    public void expireAccessTokens() {
        synchronized (state) {
            state.expireAccessTokens();
        }
    }

    public int announcementCount(String courseId) {
        synchronized (state) {
            int n = 0;
            for (JsonElement e : state.announcements) {
                if (courseId.equals(State.str(e.getAsJsonObject(), "courseId"))) n++;
            }
            return n;
        }
    }

    public String submissionState(String submissionId) {
        synchronized (state) {
            return State.str(State.find(state.submissions, "id", submissionId), "state");
        }
    }

    // ---- OAuth token endpoint ----

    /*
     * grant_type=authorization_code trades any sign-in server auth code, sent with a redirect_uri ("" for
     * an app), for a new refresh token and access token; grant_type=refresh_token trades a refresh
     * token this server knows (issued, or the seed's userRefreshToken) for a new access token. The
     * body may be a form or JSON, whatever the Content-Type says (the app's Volley request sends JSON
     * labelled as a form).
     */
    private void token(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            send(ex, 405, oauthError("invalid_request", "POST only"));
            return;
        }
        Map<String, String> p = params(ex);
        String grant = p.get("grant_type");
        JsonObject reply = new JsonObject();
        synchronized (state) {
            // Google's endpoint checks the code and the client's id and secret, and refuses an
            // unknown code with invalid_grant; here any non-empty code is accepted and client
            // credentials are ignored.
            if ("authorization_code".equals(grant)) {
                if (empty(p.get("code"))) {
                    send(ex, 400, oauthError("invalid_request", "Missing required parameter: code"));
                    return;
                }
                if (!p.containsKey("redirect_uri")) {
                    send(ex, 400, oauthError("invalid_request", "Missing required parameter: redirect_uri"));
                    return;
                }
                reply.addProperty("access_token", state.issueAccessToken("user"));
                reply.addProperty("refresh_token", state.issueRefreshToken());
            } else if ("refresh_token".equals(grant)) {
                if (!state.isRefreshToken(p.get("refresh_token"))) {
                    send(ex, 400, oauthError("invalid_grant", "Bad Request"));
                    return;
                }
                reply.addProperty("access_token", state.issueAccessToken("user"));
            } else {
                send(ex, 400, oauthError("unsupported_grant_type", "Invalid grant_type: " + grant));
                return;
            }
        }
        // Google's access tokens lapse after expires_in seconds; these stay valid until
        // expireAccessTokens() clears them.
        reply.addProperty("expires_in", 3599);
        // Google names the scopes actually granted; this reply always names these two.
        reply.addProperty("scope", "https://www.googleapis.com/auth/classroom.courses https://www.googleapis.com/auth/drive.file");
        reply.addProperty("token_type", "Bearer");
        send(ex, 200, reply);
    }

    private static JsonObject oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return o;
    }

    // ---- HTTP helpers shared by the handlers ----

    interface Handler {
        void handle(HttpExchange ex) throws IOException;
    }

    /** A handler that fails answers 500 with the error, instead of dropping the connection. */
    private static HttpHandler guarded(Handler handler) {
        return ex -> {
            try {
                handler.handle(ex);
            } catch (Exception e) {
                e.printStackTrace();
                JsonObject o = new JsonObject();
                o.addProperty("error", String.valueOf(e));
                try {
                    send(ex, 500, o);
                } catch (IOException | RuntimeException ignored) {
                    // the reply had already begun
                }
            } finally {
                ex.close();
            }
        };
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static String body(HttpExchange ex) throws IOException {
        return new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** The query string's parameters plus the body's: a JSON object's top-level values, or a form. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex.getRequestURI().getRawQuery());
        String body = body(ex).trim();
        if (body.startsWith("{")) {
            try {
                JsonObject o = new Gson().fromJson(body, JsonObject.class);
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                }
            } catch (JsonParseException ignored) {
                // not JSON after all: nothing to read
            }
        } else {
            p.putAll(form(body));
        }
        return p;
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> p = new HashMap<>();
        if (empty(encoded)) return p;
        for (String pair : encoded.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return p;
    }

    static void send(HttpExchange ex, int status, JsonElement json) throws IOException {
        byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
