/*
 * Stand-in for the app's server, which can't be had here. A small HTTP server (the JDK's
 * com.sun.net.httpserver and Gson) on loopback, on a port chosen at start. It answers each
 * Request class's call from the data files in stubs/data/ and keeps what the app submits in
 * memory, so it shows up in the next reply. Wire convention: see README.md.
 */
package com.zenrador.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class StubServer {

    /** One call: the request's JSON body, and the member whose session it carries (or null). */
    public static class Call {
        public final JsonObject body;
        public final String user;
        public final StubServer server;

        Call(JsonObject body, String user, StubServer server) {
            this.body = body;
            this.user = user;
            this.server = server;
        }

        public String string(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        public int integer(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? -1 : e.getAsInt();
        }
    }

    /** A reply: HTTP status and body text. */
    public static class Reply {
        final int status;
        final String body;

        Reply(int status, String body) {
            this.status = status;
            this.body = body;
        }

        public static Reply ok(Object json) {
            return new Reply(200, json instanceof String ? (String) json : GSON.toJson(json));
        }

        /** An error reply whose body is a ServerResponse {Id, Message}. */
        public static Reply error(int status, int id, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("Id", id);
            o.addProperty("Message", message);
            return new Reply(status, o.toString());
        }
    }

    public interface Route {
        Reply handle(Call call) throws Exception;
    }

    public static final Gson GSON = new Gson();

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private HttpServer http;

    public StubServer() {
        SignInRoutes.register(this);
        AccountRoutes.register(this);
        ClaimRoutes.register(this);
        ExpenseRoutes.register(this);
        CardRoutes.register(this);
        AlertRoutes.register(this);
        ProfileRoutes.register(this);
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The data file stubs/data/NAME.json, read once and then kept (and changed) in memory. */
    public synchronized JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            try {
                File f = new File(System.getProperty("stubs.data", "stubs/data"), n + ".json");
                return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("No data file " + n, e);
            }
        });
    }

    /** The object of the user in the data file NAME, keyed by user name (or null). */
    public JsonObject member(String name, String user) {
        JsonElement e = user == null ? null : data(name).getAsJsonObject().get(user);
        return e == null || e instanceof JsonNull ? null : e.getAsJsonObject();
    }

    /**
     * The array KEY of the user's object in the data file NAME: empty when the file holds nothing
     * for a signed-in user, null without a session.
     */
    public JsonArray records(String name, String user, String key) {
        if (user == null)
            return null;
        JsonObject member = member(name, user);
        return member == null ? new JsonArray() : member.getAsJsonArray(key);
    }

    /** Opens a session for the user; its token goes back to the app, which sends it with each call. */
    public synchronized String openSession(String user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }

    /** Starts on loopback on a free port and returns the base URL. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        if (http != null)
            http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try (InputStream in = ex.getRequestBody()) {
            String path = ex.getRequestURI().getPath().substring(1);
            Route route = routes.get(path);
            String text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            String user;
            synchronized (this) {
                user = sessions.get(ex.getRequestHeaders().getFirst("Session"));
            }
            if (route == null)
                reply = Reply.error(404, 404, "No such call: " + path);
            else
                reply = route.handle(new Call(body, user, this));
        } catch (Exception e) {
            reply = Reply.error(500, 500, String.valueOf(e));
        }
        byte[] out = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println(new StubServer().start());
    }
}
