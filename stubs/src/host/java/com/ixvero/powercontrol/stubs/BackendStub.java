// Stand-in for the app's backend, written for this project: serves the paths of internal/webservice/*.kt from memory.
package com.ixvero.powercontrol.stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Paths are those of the Retrofit interfaces below basePath ("/" unless given). Every call outside
 * mobile/auth/ needs "Authorization: Bearer &lt;token&gt;" with a token from mobile/auth/login (or
 * mobile/acc/refreshToken), valid for 60 s like Token.kt. Errors are non-2xx with {"code": ...}.
 */
public final class BackendStub {

    /** Token lifetime, the same 60 s the client assumes (Token.kt). */
    static final long TOKEN_TTL_MS = 60_000L;

    // Error codes: ErrorCodeParser maps them to R.string.error_<code>; which code means what is this stand-in's choice.
    static final String NO_TOKEN = "AU00", BAD_CREDENTIALS = "AU01", NOT_ACTIVATED = "AU02",
            EMAIL_TAKEN = "AU03", UNKNOWN_EMAIL = "AU04", WRONG_PASSWORD = "AC00", EMAIL_IN_USE = "AC01",
            BAD_REQUEST = "CM00", NOT_FOUND = "CM01";

    private static final DateTimeFormatter CREATED =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private static final class Account {
        String userId, email, password, firstName, lastName, preferredLanguage, country;
        long datalogUserId;
        boolean activated;
    }

    private static final class Session {
        String email;
        long expiresAt;
    }

    private static final class UpdateRequest {
        long requestId, moduleId, timestamp;
        int status;
        String code, version, comment, createdTime;
    }

    private static final class Failure extends Exception {
        final int status;
        final String code;

        Failure(int status, String code) {
            super(code);
            this.status = status;
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final String basePath;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Set<String> archived = new HashSet<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();
    private final Map<Long, UpdateRequest> updateRequests = new LinkedHashMap<>();
    private final List<JsonObject> updateReports = new ArrayList<>();
    private final List<JsonObject> moduleHistories = new ArrayList<>();
    private final List<JsonObject> datalogs = new ArrayList<>();
    private final List<JsonObject> events = new ArrayList<>();
    private final List<String> mails = new ArrayList<>();
    private long nextUser = 1;
    private long nextRequest = 1;

    public BackendStub(int port) throws IOException {
        this(port, "/");
    }

    /** basePath is the path part of the app's base URL, e.g. "/" or "/api/". */
    public BackendStub(int port, String basePath) throws IOException {
        this.basePath = basePath.endsWith("/") ? basePath : basePath + "/";
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::exchange);
        server.setExecutor(executor);
    }

    public BackendStub start() {
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The base URL to give Retrofit, with its trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + basePath;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- helpers for tests and start

    public synchronized String addUser(String email, String password, boolean activated) {
        return addUser(email, password, null, null, null, null, activated);
    }

    /** Returns the new user's userId. */
    public synchronized String addUser(String email, String password, String firstName, String lastName,
                                       String country, String preferredLanguage, boolean activated) {
        Account a = new Account();
        a.datalogUserId = nextUser++;
        a.userId = String.valueOf(a.datalogUserId);
        a.email = email;
        a.password = password;
        a.firstName = firstName;
        a.lastName = lastName;
        a.country = country;
        a.preferredLanguage = preferredLanguage;
        a.activated = activated;
        accounts.put(email, a);
        return a.userId;
    }

    /** What following the activation mail's link would do. */
    public synchronized void activate(String email) {
        accounts.get(email).activated = true;
    }

    /** The user as GET mobile/acc/user answers it, or null for no (or an archived) account. */
    public synchronized JsonObject user(String email) {
        Account a = accounts.get(email);
        return a == null ? null : userJson(a);
    }

    public synchronized String password(String email) {
        Account a = accounts.get(email);
        return a == null ? null : a.password;
    }

    public synchronized boolean isArchived(String email) {
        return archived.contains(email);
    }

    /** Places an update request (status 1) with the script XML for a module; returns its requestId. */
    public synchronized long placeUpdateRequest(long moduleId, String script, String version, String comment) {
        UpdateRequest r = new UpdateRequest();
        r.requestId = nextRequest++;
        r.moduleId = moduleId;
        r.code = script;
        r.version = version;
        r.comment = comment;
        r.status = 1;
        r.timestamp = System.currentTimeMillis();
        r.createdTime = CREATED.format(Instant.ofEpochMilli(r.timestamp));
        updateRequests.put(r.requestId, r);
        return r.requestId;
    }

    /** Current status of a placed request (1 new, 2 acknowledged, 5 started, 3 done, 4 failed), -1 if unknown. */
    public synchronized int requestStatus(long requestId) {
        UpdateRequest r = updateRequests.get(requestId);
        return r == null ? -1 : r.status;
    }

    /** Bodies of PUT mobile/module/request, in arrival order. */
    public synchronized List<JsonObject> updateReports() {
        return new ArrayList<>(updateReports);
    }

    public synchronized List<JsonObject> moduleHistories() {
        return new ArrayList<>(moduleHistories);
    }

    /** DatasetEntry bodies of mobile/datalog and mobile/datalog/batch, one per entry. */
    public synchronized List<JsonObject> datalogs() {
        return new ArrayList<>(datalogs);
    }

    public synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    /** Mails the backend would have sent: "activation:&lt;email&gt;", "reset:&lt;email&gt;". */
    public synchronized List<String> mails() {
        return new ArrayList<>(mails);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        JsonElement reply;
        try {
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(basePath)) throw new Failure(404, NOT_FOUND);
            byte[] body;
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            synchronized (this) {
                reply = route(ex.getRequestMethod(), path.substring(basePath.length()),
                        ex.getRequestHeaders().getFirst("Authorization"), new String(body, StandardCharsets.UTF_8));
            }
        } catch (Failure f) {
            status = f.status;
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            reply = error;
        }
        byte[] out = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Unknown method and path pairs get 404; everything outside mobile/auth/ is authenticated. */
    private JsonElement route(String method, String path, String auth, String body) throws Failure {
        switch (method + " " + path) {
            case "POST mobile/auth/login": return login(object(body));
            case "POST mobile/auth/register": return register(object(body));
            case "POST mobile//auth/activation/resend": return resendActivation(object(body));
            case "POST mobile//auth/password/reset": return resetPassword(object(body));
            case "GET mobile/acc/user": return userJson(authenticate(auth));
            case "PUT mobile/acc/user": return changeUser(authenticate(auth), object(body));
            case "POST mobile/acc/password/change": return changePassword(authenticate(auth), object(body));
            case "POST mobile/acc/email/change": return changeEmail(authenticate(auth), object(body));
            case "DELETE mobile/acc/archive": return archive(authenticate(auth));
            case "GET mobile/acc/refreshToken": return issueToken(authenticate(auth));
            case "PUT mobile/module/request":
                authenticate(auth);
                return reportUpdate(object(body));
            case "POST mobile/module/history":
                authenticate(auth);
                return store(moduleHistories, object(body), "macAddr");
            case "POST mobile/datalog":
                authenticate(auth);
                return store(datalogs, object(body), "dataset");
            case "POST mobile/datalog/batch":
                authenticate(auth);
                for (JsonElement e : array(body)) {
                    if (!e.isJsonObject()) throw new Failure(400, BAD_REQUEST);
                    store(datalogs, e.getAsJsonObject(), "dataset");
                }
                return new JsonObject();
            case "POST mobile/event":
                authenticate(auth);
                return store(events, object(body), "eventType");
            default: break;
        }
        String[] p = path.split("/", -1);
        if (method.equals("GET") && p.length == 4 && path.startsWith("mobile/module/requests/")) {
            authenticate(auth);
            return listUpdates(number(p[3]));
        }
        if (method.equals("GET") && p.length == 5 && path.startsWith("mobile/module/request/")) {
            authenticate(auth);
            number(p[4]);
            return updateResponse(number(p[3]));
        }
        throw new Failure(404, NOT_FOUND);
    }

    private Account authenticate(String auth) throws Failure {
        if (auth == null || !auth.startsWith("Bearer ")) throw new Failure(401, NO_TOKEN);
        Session s = sessions.get(auth.substring("Bearer ".length()).trim());
        if (s == null || s.expiresAt < System.currentTimeMillis() || !accounts.containsKey(s.email)) {
            throw new Failure(401, NO_TOKEN);
        }
        return accounts.get(s.email);
    }

    // ---------------------------------------------------------------- auth

    private JsonObject login(JsonObject req) throws Failure {
        Account a = accounts.get(text(req, "email"));
        if (a == null || !a.password.equals(text(req, "password"))) throw new Failure(401, BAD_CREDENTIALS);
        if (!a.activated) throw new Failure(409, NOT_ACTIVATED);
        return issueToken(a);
    }

    private JsonObject issueToken(Account a) {
        Session s = new Session();
        s.email = a.email;
        s.expiresAt = System.currentTimeMillis() + TOKEN_TTL_MS;
        String token = UUID.randomUUID().toString();
        sessions.put(token, s);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return o;
    }

    private JsonObject register(JsonObject req) throws Failure {
        String email = text(req, "email");
        if (accounts.containsKey(email)) throw new Failure(409, EMAIL_TAKEN);
        addUser(email, text(req, "password"), text(req, "firstName"), text(req, "lastName"),
                text(req, "countryId"), text(req, "preferredLanguage"), false);
        archived.remove(email);
        mails.add("activation:" + email);
        return new JsonObject();
    }

    private JsonObject resendActivation(JsonObject req) throws Failure {
        String email = text(req, "email");
        if (!accounts.containsKey(email)) throw new Failure(404, UNKNOWN_EMAIL);
        if (!accounts.get(email).activated) mails.add("activation:" + email);
        return new JsonObject();
    }

    private JsonObject resetPassword(JsonObject req) throws Failure {
        String email = text(req, "email");
        if (!accounts.containsKey(email)) throw new Failure(404, UNKNOWN_EMAIL);
        mails.add("reset:" + email);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- account

    private static JsonObject userJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", a.userId);
        o.addProperty("datalogUserId", a.datalogUserId);
        o.addProperty("email", a.email);
        o.addProperty("firstName", a.firstName);
        o.addProperty("lastName", a.lastName);
        o.addProperty("preferredLanguage", a.preferredLanguage);
        o.addProperty("country", a.country);
        return o;
    }

    /** Takes the editable fields; userId, datalogUserId and email stay the server's. */
    private static JsonObject changeUser(Account a, JsonObject user) {
        a.firstName = optText(user, "firstName", a.firstName);
        a.lastName = optText(user, "lastName", a.lastName);
        a.preferredLanguage = optText(user, "preferredLanguage", a.preferredLanguage);
        a.country = optText(user, "country", a.country);
        return userJson(a);
    }

    private static JsonObject changePassword(Account a, JsonObject req) throws Failure {
        String oldPassword = text(req, "oldPassword"), newPassword = text(req, "newPassword");
        if (!a.password.equals(oldPassword)) throw new Failure(403, WRONG_PASSWORD);
        a.password = newPassword;
        return new JsonObject();
    }

    private JsonObject changeEmail(Account a, JsonObject req) throws Failure {
        String email = text(req, "email");
        if (accounts.containsKey(email)) throw new Failure(409, EMAIL_IN_USE);
        accounts.remove(a.email);
        for (Session s : sessions.values()) {
            if (s.email.equals(a.email)) s.email = email;
        }
        a.email = email;
        accounts.put(email, a);
        return new JsonObject();
    }

    private JsonObject archive(Account a) {
        accounts.remove(a.email);
        sessions.values().removeIf(s -> s.email.equals(a.email));
        archived.add(a.email);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- module, datalog, event

    /** Open requests of a module: every status but 3 (done), so a finished script is not fetched again. */
    private JsonArray listUpdates(long moduleId) {
        JsonArray list = new JsonArray();
        for (UpdateRequest r : updateRequests.values()) {
            if (r.moduleId != moduleId || r.status == 3) continue;
            JsonObject o = new JsonObject();
            o.addProperty("requestId", r.requestId);
            o.addProperty("status", r.status);
            list.add(o);
        }
        return list;
    }

    /** The {timestamp} path value is the client's stored copy's; the full request is sent either way. */
    private JsonObject updateResponse(long requestId) throws Failure {
        UpdateRequest r = updateRequests.get(requestId);
        if (r == null) throw new Failure(404, NOT_FOUND);
        JsonObject o = new JsonObject();
        o.addProperty("requestId", r.requestId);
        o.addProperty("moduleId", r.moduleId);
        o.addProperty("code", r.code);
        o.addProperty("status", r.status);
        o.addProperty("createdTime", r.createdTime);
        o.addProperty("hidden", false);
        o.addProperty("version", r.version);
        o.addProperty("comment", r.comment);
        o.addProperty("timestamp", r.timestamp);
        return o;
    }

    private JsonObject reportUpdate(JsonObject req) throws Failure {
        UpdateRequest r = updateRequests.get(number(text(req, "requestId")));
        if (r == null) throw new Failure(404, NOT_FOUND);
        r.status = (int) number(text(req, "status"));
        r.timestamp = System.currentTimeMillis();
        updateReports.add(req);
        return new JsonObject();
    }

    private static JsonObject store(List<JsonObject> list, JsonObject item, String required) throws Failure {
        text(item, required);
        list.add(item);
        return new JsonObject();
    }

    // ---------------------------------------------------------------- JSON reading

    private static JsonObject object(String body) throws Failure {
        JsonElement e = parse(body);
        if (!e.isJsonObject()) throw new Failure(400, BAD_REQUEST);
        return e.getAsJsonObject();
    }

    private static JsonArray array(String body) throws Failure {
        JsonElement e = parse(body);
        if (!e.isJsonArray()) throw new Failure(400, BAD_REQUEST);
        return e.getAsJsonArray();
    }

    private static JsonElement parse(String body) throws Failure {
        try {
            return JsonParser.parseString(body);
        } catch (RuntimeException e) {
            throw new Failure(400, BAD_REQUEST);
        }
    }

    /** A required, non-null scalar field, as text. */
    private static String text(JsonObject o, String name) throws Failure {
        JsonElement e = o.get(name);
        if (e == null || !e.isJsonPrimitive()) throw new Failure(400, BAD_REQUEST);
        return e.getAsString();
    }

    private static String optText(JsonObject o, String name, String fallback) {
        JsonElement e = o.get(name);
        return e == null || !e.isJsonPrimitive() ? fallback : e.getAsString();
    }

    private static long number(String s) throws Failure {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            throw new Failure(400, BAD_REQUEST);
        }
    }
}
