package cloud;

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
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the research cloud (the HiResearch bridge server): a small HTTP server on the
 * loopback port that res/values' url_production names. It answers the paths of the program's own
 * BridgeServiceApi, AuthenticationApi, CommonServiceApi and MedicalReportsApi from the seed file
 * stubs/run/cloud/seed.json and its in-memory state: sign-in checks the HUAWEI account and issues
 * session and reauth tokens, joins give a health code, consents, device tokens, personal info,
 * SMS codes and OCR requests are recorded. A refused request answers an HTTP error with a
 * {code, message} body.
 */
public final class CloudServer {
    private static CloudServer running;

    private static final Gson GSON = new Gson();

    private final SecureRandom random = new SecureRandom();

    private final JsonObject seed;

    private final HttpServer server;

    private final String baseUrl;

    /** Session token to [openId, projectCode]. */
    private final Map<String, String[]> sessions = new HashMap<>();

    /** Reauth token to [openId, projectCode]. */
    private final Map<String, String[]> reauthTokens = new HashMap<>();

    /** openId + "/" + projectCode to health code, for the users who joined. */
    private final Map<String, String> joined = new HashMap<>();

    /** Health code to the records of that participant (signed consents, device token, profile). */
    private final Map<String, JsonObject> participants = new HashMap<>();

    /** Phone number to the last code sent. */
    private final Map<String, String> smsCodes = new HashMap<>();

    /** HUAWEI accounts reported through v1/account/hw. */
    private final Set<String> reportedAccounts = new HashSet<>();

    private final JsonArray medicalReports = new JsonArray();

    private int nextHealthCode = 1;

    /** The upload paths (v1/upload/...) and the object store. */
    public final UploadHandler uploads = new UploadHandler(this::healthCodeOf);

    private CloudServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/run/cloud/seed.json")),
            StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, this, this::route));
        server.createContext("/v1/upload/", uploads);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Starts the server on the port of the given base URL (http://127.0.0.1:port/; port 0: a free one). */
    public static synchronized CloudServer start(String url) throws IOException {
        if (running == null) {
            running = new CloudServer(URI.create(url).getPort());
        }
        return running;
    }

    public static synchronized void stop() {
        if (running != null) {
            running.server.stop(0);
            running = null;
        }
    }

    public static synchronized CloudServer get() {
        return running;
    }

    /** The base URL the server answers on. */
    public String getBaseUrl() {
        return baseUrl;
    }

    /** The health code of the participant of the session token, or null. */
    private synchronized String healthCodeOf(String sessionToken) {
        String[] owner = sessionToken == null ? null : sessions.get(sessionToken);
        return owner == null ? null : joined.get(owner[0] + "/" + owner[1]);
    }

    /** Forgets every session (the reauth tokens stay valid), as when sessions time out. */
    public synchronized void expireSessions() {
        sessions.clear();
    }

    /** The code last sent to the phone number, as the phone would show it. */
    public synchronized String smsCode(String phoneNumber) {
        return smsCodes.get(phoneNumber);
    }

    /** The records of the participant with the health code, or null. */
    public synchronized JsonObject participant(String healthCode) {
        return participants.get(healthCode);
    }

    /** Thrown to refuse a request. */
    static final class Refusal extends RuntimeException {
        final int status;

        final String code;

        Refusal(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    /** Gives the reply to a request with its body, or throws a Refusal. */
    interface Route {
        Object route(HttpExchange exchange, byte[] body);
    }

    /** Answers the request with the route's reply as JSON, run under the lock, or a refusal's error. */
    static void answer(HttpExchange exchange, Object lock, Route route) throws IOException {
        int status = 200;
        Object reply;
        try (InputStream in = exchange.getRequestBody()) {
            byte[] body = in.readAllBytes();
            synchronized (lock) {
                reply = route.route(exchange, body);
            }
        } catch (Refusal r) {
            status = r.status;
            reply = message(r.code, r.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            reply = message("4000", "bad request: " + e.getMessage());
        }
        byte[] answer = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private Object route(HttpExchange exchange, byte[] bytes) {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        JsonObject body = json(bytes);
        String projectCode = exchange.getRequestHeaders().getFirst("Project-Code");
        String key = method + " " + path;

        // Calls without a session.
        switch (key) {
            case "POST v1/auth/hw/signin":
                return signIn(body);
            case "POST v1/auth/reauth":
                return reauth(body);
            case "GET v1/consents":
                checkAccessToken(exchange, true);
                return one("informedConsentList", project(projectCode).get("consents"));
            case "POST v1/account/hw":
                return reportAccount(body);
            case "POST v1/sms/send":
                return sendSms(body);
            case "POST v1/sms/check":
                return checkSms(body);
            default:
                break;
        }

        String[] owner = sessions.get(exchange.getRequestHeaders().getFirst("Bridge-Session"));
        if (owner == null) {
            throw new Refusal(401, "4401", "no valid session");
        }
        if (projectCode != null && !projectCode.equals(owner[1])) {
            throw new Refusal(403, "4403", "session belongs to another project");
        }
        JsonObject project = project(owner[1]);
        String healthCode = joined.get(owner[0] + "/" + owner[1]);
        switch (key) {
            case "GET v1/user":
                return profile(requireJoined(healthCode));
            case "PUT v1/user":
                checkAccessToken(exchange, true);
                requireJoined(healthCode);
                participants.get(healthCode).add("profile", body);
                return message("0", "saved");
            case "GET v1/user/avatar/url":
                return signedUrl("avatars/" + requireJoined(healthCode) + ".jpg");
            case "POST v1/consents/sign":
                checkAccessToken(exchange, true);
                return signConsents(project, requireJoined(healthCode), body);
            case "POST v1/devices/token":
                checkAccessToken(exchange, true);
                return deviceToken(requireJoined(healthCode), body);
            case "GET v1/objects/presign":
                checkAccessToken(exchange, true);
                return signedUrl(required(query, "key"));
            case "GET v1/articles":
                checkAccessToken(exchange, true);
                return articles(project, query);
            case "GET v1/articles/types":
                checkAccessToken(exchange, true);
                return one("articleTypes", project.get("articleTypes"));
            case "GET v1/articles/dialog":
                checkAccessToken(exchange, true);
                return one("articles", filter(project.getAsJsonArray("articles"), "isDialog", "true"));
            case "GET v1/questionnaires":
                checkAccessToken(exchange, true);
                return one("questionnaires", project.get("questionnaires"));
            case "GET v1/questionnaires/unfilled":
                checkAccessToken(exchange, true);
                return one("questionnaires", project.get("unfilled"));
            case "GET v1/answers/topic":
                return found(project.getAsJsonObject("topics").get("answer"), "answer topic");
            case "GET v1/schedules/strategies":
                JsonObject strategies = one("scheduleStrategyList", project.get("schedules"));
                strategies.addProperty("total", project.getAsJsonArray("schedules").size());
                return strategies;
            case "POST v1/ocr/medical-report":
                checkAccessToken(exchange, true);
                return calibrate(requireJoined(healthCode), body);
            case "GET v1/ocr/medical-report/config":
                checkAccessToken(exchange, true);
                return project.get("medicalReportConfig");
            default:
                break;
        }
        String[] parts = path.split("/");
        if (parts.length == 4 && "POST".equals(method) && "studies".equals(parts[1])) {
            checkAccessToken(exchange, true);
            if (!parts[2].equals(owner[1])) {
                throw new Refusal(403, "4403", "session belongs to another project");
            }
            if ("join".equals(parts[3])) {
                return join(owner);
            }
            if ("quit".equals(parts[3])) {
                return quit(owner, requireJoined(healthCode));
            }
        }
        if (parts.length == 3 && "GET".equals(method) && "questionnaires".equals(parts[1])) {
            checkAccessToken(exchange, true);
            return found(project.getAsJsonObject("templates").get(parts[2]), "questionnaire " + parts[2]);
        }
        if (parts.length == 3 && "GET".equals(method) && "topics".equals(parts[1])) {
            checkAccessToken(exchange, false);
            JsonElement topic = found(project.getAsJsonObject("topics").get(parts[2]), "topic " + parts[2]);
            JsonObject copy = topic.getAsJsonObject().deepCopy();
            copy.addProperty("language", query.get("language"));
            return copy;
        }
        throw new Refusal(404, "4404", "no such path: " + key);
    }

    private JsonObject signIn(JsonObject body) {
        String openId = string(body, "hwOpenId");
        String projectCode = string(body, "projectCode");
        String authCode = string(body, "hwAuthCode");
        if (openId == null || projectCode == null || authCode == null) {
            throw new Refusal(400, "4000", "hwOpenId, projectCode and hwAuthCode are required");
        }
        project(projectCode);
        JsonObject account = account(openId);
        if (account == null || !authCode.equals(string(account, "authCode"))) {
            throw new Refusal(401, "4001", "the authorization code is not valid");
        }
        String reauthToken = token("rt");
        reauthTokens.put(reauthToken, new String[] {openId, projectCode});
        return newSession(openId, projectCode, reauthToken);
    }

    private JsonObject reauth(JsonObject body) {
        String[] owner = reauthTokens.get(string(body, "reauthToken"));
        if (owner == null || !owner[1].equals(string(body, "projectCode"))) {
            throw new Refusal(401, "4002", "the reauth token is not valid");
        }
        return newSession(owner[0], owner[1], string(body, "reauthToken"));
    }

    private JsonObject newSession(String openId, String projectCode, String reauthToken) {
        String sessionToken = token("st");
        sessions.put(sessionToken, new String[] {openId, projectCode});
        JsonObject session = new JsonObject();
        session.addProperty("sessionToken", sessionToken);
        session.addProperty("reauthToken", reauthToken);
        session.addProperty("healthCode", joined.get(openId + "/" + projectCode));
        return session;
    }

    private JsonObject join(String[] owner) {
        String key = owner[0] + "/" + owner[1];
        String healthCode = joined.get(key);
        if (healthCode == null) {
            healthCode = String.format("hc-%04d", nextHealthCode++);
            joined.put(key, healthCode);
            JsonObject records = new JsonObject();
            records.add("consents", new JsonArray());
            participants.put(healthCode, records);
        }
        JsonObject info = new JsonObject();
        info.addProperty("healthCode", healthCode);
        info.addProperty("projectCode", owner[1]);
        return info;
    }

    private JsonObject quit(String[] owner, String healthCode) {
        joined.remove(owner[0] + "/" + owner[1]);
        participants.remove(healthCode);
        sessions.values().removeIf(o -> o[0].equals(owner[0]) && o[1].equals(owner[1]));
        reauthTokens.values().removeIf(o -> o[0].equals(owner[0]) && o[1].equals(owner[1]));
        return message("0", "left the study");
    }

    private JsonObject signConsents(JsonObject project, String healthCode, JsonObject body) {
        JsonArray list = body.getAsJsonArray("informedConsentList");
        if (list == null || list.size() == 0) {
            throw new Refusal(400, "4000", "no consent to sign");
        }
        JsonArray signed = participants.get(healthCode).getAsJsonArray("consents");
        for (JsonElement item : list) {
            String id = string(item.getAsJsonObject(), "consentId");
            String version = string(item.getAsJsonObject(), "version");
            boolean known = false;
            for (JsonElement consent : project.getAsJsonArray("consents")) {
                known |= string(consent.getAsJsonObject(), "consentId").equals(id)
                    && string(consent.getAsJsonObject(), "version").equals(version);
            }
            if (!known) {
                throw new Refusal(400, "4005", "unknown consent " + id + " version " + version);
            }
            signed.add(id + "@" + version);
        }
        return message("0", "signed " + list.size());
    }

    private JsonObject deviceToken(String healthCode, JsonObject body) {
        String deviceToken = string(body, "deviceToken");
        if (deviceToken == null || deviceToken.isEmpty()) {
            throw new Refusal(400, "4000", "deviceToken is required");
        }
        participants.get(healthCode).addProperty("deviceToken", deviceToken);
        return message("0", "saved");
    }

    private JsonObject reportAccount(JsonObject body) {
        JsonObject account = account(string(body, "hwOpenId"));
        if (account == null || !string(account, "accessToken").equals(string(body, "hwAccessToken"))) {
            throw new Refusal(401, "4001", "unknown HUAWEI account");
        }
        reportedAccounts.add(string(body, "hwOpenId"));
        return message("0", "account recorded");
    }

    private JsonObject sendSms(JsonObject body) {
        String phone = string(body, "phoneNumber");
        if (phone == null || !phone.matches("\\+?[0-9]{6,15}")) {
            throw new Refusal(400, "4006", "not a phone number");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return message("0", "code sent");
    }

    private JsonObject checkSms(JsonObject body) {
        String sent = smsCodes.get(string(body, "phoneNumber"));
        if (sent == null || !sent.equals(string(body, "code"))) {
            throw new Refusal(400, "4007", "the verification code is wrong");
        }
        smsCodes.remove(string(body, "phoneNumber"));
        return message("0", "code verified");
    }

    private JsonObject profile(String healthCode) {
        JsonObject stored = participants.get(healthCode).getAsJsonObject("profile");
        JsonObject profile = stored == null ? new JsonObject() : stored.deepCopy();
        profile.addProperty("healthCode", healthCode);
        return profile;
    }

    private JsonObject calibrate(String healthCode, JsonObject body) {
        String url = string(body, "url");
        if (url == null || !url.startsWith("http")) {
            throw new Refusal(400, "4008", "url of the report image is required");
        }
        JsonObject report = new JsonObject();
        report.addProperty("reportId", "mr-" + (medicalReports.size() + 1));
        report.addProperty("healthCode", healthCode);
        report.addProperty("url", url);
        report.addProperty("state", "calibrating");
        medicalReports.add(report);
        return report;
    }

    private JsonObject articles(JsonObject project, Map<String, String> query) {
        JsonArray items = project.getAsJsonArray("articles");
        for (String flag : new String[] {"type", "isBanner", "isSelected", "isDialog"}) {
            if (query.get(flag) != null) {
                items = filter(items, flag, query.get(flag));
            }
        }
        JsonArray page = new JsonArray();
        long start = query.get("startTime") == null ? Long.MIN_VALUE : Long.parseLong(query.get("startTime"));
        long end = query.get("endTime") == null ? Long.MAX_VALUE : Long.parseLong(query.get("endTime"));
        int offset = query.get("offset") == null ? 0 : Integer.parseInt(query.get("offset"));
        int limit = query.get("limit") == null ? Integer.MAX_VALUE : Integer.parseInt(query.get("limit"));
        int total = 0;
        for (JsonElement item : items) {
            long time = item.getAsJsonObject().get("time").getAsLong();
            if (time >= start && time <= end) {
                if (total >= offset && page.size() < limit) {
                    page.add(item);
                }
                total++;
            }
        }
        JsonObject reply = one("articles", page);
        reply.addProperty("total", total);
        return reply;
    }

    private JsonObject signedUrl(String objectKey) {
        long expires = System.currentTimeMillis() + 15 * 60 * 1000;
        JsonObject info = new JsonObject();
        info.addProperty("url", baseUrl + "objects/" + objectKey + "?expires=" + expires + "&signature="
            + sha256((objectKey + "|" + expires).getBytes(StandardCharsets.UTF_8)));
        info.addProperty("expires", expires);
        return info;
    }

    private void checkAccessToken(HttpExchange exchange, boolean required) {
        String token = exchange.getRequestHeaders().getFirst("Access-Token");
        if (token == null && !required) {
            return;
        }
        if (token != null && reauthTokens.containsKey(token)) {
            return;
        }
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            if (string(account.getAsJsonObject(), "accessToken").equals(token)) {
                return;
            }
        }
        throw new Refusal(403, "4003", "the access token is not valid");
    }

    private String requireJoined(String healthCode) {
        if (healthCode == null) {
            throw new Refusal(403, "4004", "not a participant of the study");
        }
        return healthCode;
    }

    private JsonObject project(String projectCode) {
        JsonObject projects = seed.getAsJsonObject("projects");
        if (projectCode == null || !projects.has(projectCode)) {
            throw new Refusal(404, "4040", "unknown project " + projectCode);
        }
        return projects.getAsJsonObject(projectCode);
    }

    private JsonObject account(String openId) {
        for (JsonElement account : seed.getAsJsonArray("accounts")) {
            if (string(account.getAsJsonObject(), "openId").equals(openId)) {
                return account.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonElement found(JsonElement element, String what) {
        if (element == null) {
            throw new Refusal(404, "4404", what + " not found");
        }
        return element;
    }

    private static JsonArray filter(JsonArray items, String field, String value) {
        JsonArray kept = new JsonArray();
        for (JsonElement item : items) {
            JsonElement v = item.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                kept.add(item);
            }
        }
        return kept;
    }

    private static JsonObject one(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    static JsonObject message(String code, String message) {
        JsonObject object = new JsonObject();
        object.addProperty("code", code);
        object.addProperty("message", message);
        return object;
    }

    private static String string(JsonObject object, String name) {
        JsonElement element = object == null ? null : object.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static String required(Map<String, String> query, String name) {
        String value = query.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refusal(400, "4000", name + " is required");
        }
        return value;
    }

    private String token(String prefix) {
        return prefix + "-" + UUID.randomUUID();
    }

    static String sha256(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(bytes);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        return text.startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> values = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    values.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }
}
