package cloud;

import static cloud.CloudServer.json;
import static cloud.CloudServer.message;
import static cloud.CloudServer.sha256;

import cloud.CloudServer.Refusal;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

/**
 * Stand-in for the research cloud's upload service and object store, the part of the cloud
 * stand-in under /v1/upload/ (the paths of the program's DataUploadServiceApi). A participant
 * announces a file (name, length, SHA-256) and gets an upload target on this server: a URL signed
 * for that upload and the headers to send. The PUT to it is stored only if its bytes have the
 * announced length and digest. The report of a stored file records its metadata; an upload can be
 * aborted until it is reported, after which its target refuses the file.
 */
public final class UploadHandler implements HttpHandler {
    /** The path of stored objects: the object key of an upload is this plus its id. */
    public static final String OBJECTS = "v1/upload/objects/";

    private final String secret = UUID.randomUUID().toString();

    /** Gives the health code of the participant of a session token, or null. */
    private final Function<String, String> participants;

    private final Map<String, Upload> uploads = new LinkedHashMap<>();

    /** One announced upload. */
    public static final class Upload {
        public final String uploadId;

        public final String healthCode;

        /** The announced file: name, fileName, length, sha256, contentType, ivParameter, encryptedSecret. */
        public final JsonObject file;

        /** assumed, stored, reported or aborted. */
        public String status = "assumed";

        public byte[] bytes;

        /** The Content-Type the file was PUT with. */
        public String contentType;

        public JsonObject report;

        Upload(String uploadId, String healthCode, JsonObject file) {
            this.uploadId = uploadId;
            this.healthCode = healthCode;
            this.file = file;
        }

        public String objectKey() {
            return OBJECTS + uploadId;
        }
    }

    public UploadHandler(Function<String, String> participants) {
        this.participants = participants;
    }

    /** The uploads in the order they were announced. */
    public synchronized Collection<Upload> uploads() {
        return uploads.values();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        CloudServer.answer(exchange, this, this::route);
    }

    private Object route(HttpExchange exchange, byte[] body) {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
        if ("PUT".equals(method) && path.startsWith(OBJECTS)) {
            Upload stored = store(path.substring(OBJECTS.length()), exchange.getRequestURI().getRawQuery(), body);
            stored.contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            return message("0", "stored");
        }
        String healthCode = participants.apply(exchange.getRequestHeaders().getFirst("Bridge-Session"));
        if (healthCode == null) {
            throw new Refusal(401, "4401", "no valid session of a participant");
        }
        String[] parts = path.split("/");
        if ("POST".equals(method) && "v1/upload/assume".equals(path)) {
            return assume(exchange, healthCode, json(body));
        }
        if (parts.length == 4 && "POST".equals(method) && "complete".equals(parts[3])) {
            return complete(own(parts[2], healthCode), json(body));
        }
        if (parts.length == 3 && "DELETE".equals(method)) {
            return abort(own(parts[2], healthCode));
        }
        if (parts.length == 3 && "GET".equals(method)) {
            Upload upload = own(parts[2], healthCode);
            JsonObject result = message("0", upload.status);
            result.addProperty("objectKey", upload.objectKey());
            result.add("report", upload.report);
            return result;
        }
        throw new Refusal(404, "4404", "no such path: " + method + " " + path);
    }

    private JsonObject assume(HttpExchange exchange, String healthCode, JsonObject file) {
        if (!file.has("sha256") || !file.has("length") || !file.has("fileName")) {
            throw new Refusal(400, "4000", "fileName, length and sha256 are required");
        }
        Upload upload = new Upload(UUID.randomUUID().toString(), healthCode, file);
        uploads.put(upload.uploadId, upload);
        JsonObject assumedInfo = new JsonObject();
        assumedInfo.addProperty("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/"
            + upload.objectKey() + "?signature=" + sha256((upload.uploadId + "|" + secret).getBytes(StandardCharsets.UTF_8)));
        JsonObject headers = new JsonObject();
        headers.addProperty("x-upload-sha256", file.get("sha256").getAsString());
        assumedInfo.add("headers", headers);
        JsonObject reply = new JsonObject();
        reply.addProperty("uploadId", upload.uploadId);
        reply.addProperty("objectKey", upload.objectKey());
        reply.add("assumedInfo", assumedInfo);
        return reply;
    }

    private Upload store(String uploadId, String query, byte[] bytes) {
        Upload upload = uploads.get(uploadId);
        String signature = sha256((uploadId + "|" + secret).getBytes(StandardCharsets.UTF_8));
        if (upload == null || query == null || !query.equals("signature=" + signature)) {
            throw new Refusal(403, "4403", "upload target not signed for this upload");
        }
        if (!"assumed".equals(upload.status)) {
            throw new Refusal(409, "4090", "upload is " + upload.status);
        }
        if (bytes.length != upload.file.get("length").getAsLong()
            || !sha256(bytes).equals(upload.file.get("sha256").getAsString())) {
            throw new Refusal(400, "4091", "file does not match its length and digest");
        }
        upload.bytes = bytes;
        upload.status = "stored";
        return upload;
    }

    private JsonObject complete(Upload upload, JsonObject report) {
        if (!"stored".equals(upload.status)) {
            throw new Refusal(409, "4090", "upload is " + upload.status);
        }
        if (report.has("sha256") && !report.get("sha256").isJsonNull()
            && !report.get("sha256").getAsString().equals(upload.file.get("sha256").getAsString())) {
            throw new Refusal(400, "4091", "report does not match the stored file");
        }
        upload.report = report;
        upload.status = "reported";
        return message("0", "uploaded");
    }

    private JsonObject abort(Upload upload) {
        if ("reported".equals(upload.status)) {
            throw new Refusal(409, "4090", "upload is already reported");
        }
        upload.status = "aborted";
        upload.bytes = null;
        return message("0", "aborted");
    }

    private Upload own(String uploadId, String healthCode) {
        Upload upload = uploads.get(uploadId);
        if (upload == null || !upload.healthCode.equals(healthCode)) {
            throw new Refusal(404, "4404", "no such upload: " + uploadId);
        }
        return upload;
    }
}
