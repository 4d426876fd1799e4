/*
 * The Google Drive REST v3 part of the stand-in (see ClassroomStandIn), for the calls the app
 * makes with "Authorization: Bearer <access token>":
 *   GET    /drive/v3/files?q=...                         files.list; q terms joined by "and":
 *          mimeType = / != '...', name = / != '...' (ignoring case), '<id>' in parents, trashed = false
 *   POST   /drive/v3/files                               files.create from JSON metadata (folders, Docs...)
 *   POST   /upload/drive/v3/files?uploadType=multipart   parts: JSON metadata, then the media
 *   GET    /drive/v3/files/{id}                          files.get
 *   DELETE /drive/v3/files/{id}                          files.delete
 *   POST   /drive/v3/files/{id}/permissions              permissions.create
 * Success is exactly HTTP 200 (the app checks for 200); a token this server did not issue, or one
 * that has expired, gets HTTP 401; errors carry {"error":{"code","message"}} as Drive's do.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.ClassroomStandIn.empty;
import static standin.State.str;

/**
 * Answers the Drive v3 calls from one shared State under its lock: handle checks the bearer token,
 * route picks the operation by path and method, and any DriveError becomes an
 * {"error":{code,message}} reply with that error's status.
 */
final class Drive implements ClassroomStandIn.Handler {
    private static final String QUOTED = "'((?:\\\\.|[^'\\\\])*)'";
    private static final Pattern TERM = Pattern.compile("\\s*(?:(mimeType|name)\\s*(!=|=)\\s*" + QUOTED
            + "|" + QUOTED + "\\s+in\\s+parents|trashed\\s*=\\s*(true|false))\\s*(?:and\\s+|$)");
    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");

    private final State s;

    Drive(State state) {
        this.s = state;
    }

    /** A Drive error reply. */
    private static final class DriveError extends RuntimeException {
        final int status;

        DriveError(int status, String message) {
            super(message, null, false, false);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : null;
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject reply;
        int status = 200;
        synchronized (s) {
            try {
                if (s.tokenKind(token) == null) throw new DriveError(401, "Request had invalid authentication credentials.");
                reply = route(ex, body);
            } catch (DriveError e) {
                status = e.status;
                JsonObject error = new JsonObject();
                error.addProperty("code", e.status);
                error.addProperty("message", e.getMessage());
                reply = new JsonObject();
                reply.add("error", error);
            }
        }
        ClassroomStandIn.send(ex, status, reply);
    }

    private JsonObject route(HttpExchange ex, byte[] body) {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getPath();
        if (path.equals("/upload/drive/v3/files") && method.equals("POST")) {
            if (!"multipart".equals(ClassroomStandIn.form(ex.getRequestURI().getRawQuery()).get("uploadType"))) {
                // Real Drive also accepts uploadType=media and resumable uploads; here any
                // uploadType other than multipart gets 400.
                throw new DriveError(400, "Only uploadType=multipart is served here");
            }
            return upload(ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        if (path.equals("/drive/v3/files")) {
            // Every matching file comes back in one reply with no nextPageToken, whereas real
            // Drive splits results into pages by pageSize.
            if (method.equals("GET")) return list(ClassroomStandIn.form(ex.getRequestURI().getRawQuery()).get("q"));
            if (method.equals("POST")) return brief(create(json(new String(body, StandardCharsets.UTF_8)), null, -1));
        }
        String[] parts = path.split("/"); // "", "drive", "v3", "files", id [, "permissions"]
        if (path.startsWith("/drive/v3/files/") && parts.length == 5) {
            JsonObject file = file(parts[4]);
            if (method.equals("GET")) {
                // The fields parameter is ignored here: parents and webViewLink are always added,
                // and size whenever it is stored. Real Drive returns only kind, id, name and
                // mimeType unless fields asks for more.
                JsonObject out = brief(file);
                out.add("parents", file.get("parents"));
                out.addProperty("webViewLink", State.webViewLink(str(file, "id"), str(file, "mimeType")));
                if (file.has("size")) out.add("size", file.get("size"));
                return out;
            }
            // Real Drive answers a delete with 204 and an empty body; this stub answers 200 with
            // {}.
            if (method.equals("DELETE")) {
                for (int i = 0; i < s.driveFiles.size(); i++) {
                    if (s.driveFiles.get(i) == file) {
                        s.driveFiles.remove(i);
                        break;
                    }
                }
                return new JsonObject();
            }
        }
        if (path.startsWith("/drive/v3/files/") && parts.length == 6 && parts[5].equals("permissions") && method.equals("POST")) {
            JsonObject file = file(parts[4]);
            JsonObject permission = json(new String(body, StandardCharsets.UTF_8));
            permission.addProperty("kind", "drive#permission");
            permission.addProperty("id", "anyone".equals(str(permission, "type")) ? "anyoneWithLink" : s.newId("perm-"));
            if (!file.has("permissions")) file.add("permissions", new JsonArray());
            file.getAsJsonArray("permissions").add(permission);
            return permission;
        }
        throw new DriveError(404, "Not Found");
    }

    private JsonObject file(String id) {
        JsonObject file = State.find(s.driveFiles, "id", id);
        if (file == null) throw new DriveError(404, "File not found: " + id + ".");
        return file;
    }

    private static JsonObject json(String text) {
        try {
            JsonElement e = new Gson().fromJson(text, JsonElement.class);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            throw new DriveError(400, "Invalid JSON payload received.");
        }
    }

    private static JsonObject brief(JsonObject file) {
        JsonObject out = new JsonObject();
        out.addProperty("kind", "drive#file");
        out.addProperty("id", str(file, "id"));
        out.addProperty("name", str(file, "name"));
        out.addProperty("mimeType", str(file, "mimeType"));
        return out;
    }

    /** Stores a new file from its metadata (name, mimeType, parents); the media's type and size if uploaded. */
    private JsonObject create(JsonObject meta, String mediaType, long size) {
        JsonObject file = new JsonObject();
        file.addProperty("id", s.newId("drive-"));
        file.addProperty("name", empty(str(meta, "name")) ? "Untitled" : str(meta, "name"));
        String mimeType = str(meta, "mimeType");
        file.addProperty("mimeType", !empty(mimeType) ? mimeType : mediaType != null ? mediaType : "application/octet-stream");
        JsonArray parents = new JsonArray();
        if (meta.has("parents") && meta.get("parents").isJsonArray()) parents = meta.getAsJsonArray("parents");
        file.add("parents", parents);
        if (size >= 0) file.addProperty("size", String.valueOf(size));
        s.driveFiles.add(file);
        return file;
    }

    private JsonObject list(String q) {
        List<Predicate<JsonObject>> terms = query(q);
        JsonArray files = new JsonArray();
        for (JsonElement e : s.driveFiles) {
            JsonObject file = e.getAsJsonObject();
            if (terms.stream().allMatch(t -> t.test(file))) files.add(brief(file));
        }
        JsonObject out = new JsonObject();
        out.addProperty("kind", "drive#fileList");
        out.addProperty("incompleteSearch", false);
        out.add("files", files);
        return out;
    }

    private static List<Predicate<JsonObject>> query(String q) {
        List<Predicate<JsonObject>> terms = new ArrayList<>();
        if (empty(q)) return terms;
        Matcher m = TERM.matcher(q);
        int pos = 0;
        while (pos < q.length()) {
            m.region(pos, q.length());
            if (!m.lookingAt()) throw new DriveError(400, "Invalid Value");
            if (m.group(1) != null) {
                String value = unescape(m.group(3));
                boolean not = m.group(2).equals("!=");
                if (m.group(1).equals("mimeType")) terms.add(f -> value.equals(str(f, "mimeType")) != not);
                else terms.add(f -> value.equalsIgnoreCase(str(f, "name")) != not);
            } else if (m.group(4) != null) {
                JsonElement parent = new com.google.gson.JsonPrimitive(unescape(m.group(4)));
                terms.add(f -> f.has("parents") && f.getAsJsonArray("parents").contains(parent));
            } else {
                boolean trashed = m.group(5).equals("true");
                // In real Drive, trashed = true matches trashed files; here that term matches no
                // file at all.
                terms.add(f -> !trashed); // nothing here is ever trashed
            }
            pos = m.end();
        }
        return terms;
    }

    private static String unescape(String quoted) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < quoted.length(); i++) {
            char c = quoted.charAt(i);
            if (c == '\\' && i + 1 < quoted.length()) c = quoted.charAt(++i);
            out.append(c);
        }
        return out.toString();
    }

    /** multipart/related (or form-data): the first part is the JSON metadata, the second the media. */
    private JsonObject upload(String contentType, byte[] body) {
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!b.find()) throw new DriveError(400, "Multipart body without a boundary");
        String raw = new String(body, StandardCharsets.ISO_8859_1); // one char per byte
        String[] segments = raw.split(Pattern.quote("--" + b.group(1)), -1);
        List<String[]> parts = new ArrayList<>(); // {headers, content}
        for (int i = 1; i < segments.length && !segments[i].startsWith("--"); i++) {
            String seg = segments[i].startsWith("\r\n") ? segments[i].substring(2) : segments[i];
            int split = seg.startsWith("\r\n") ? 0 : seg.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String content = seg.substring(split == 0 ? 2 : split + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            parts.add(new String[] {seg.substring(0, split), content});
        }
        if (parts.size() < 2) throw new DriveError(400, "Multipart upload needs a metadata part and a media part");
        JsonObject meta = json(new String(parts.get(0)[1].getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        Matcher type = Pattern.compile("(?im)^content-type:\\s*([^;\\r\\n]+)").matcher(parts.get(1)[0]);
        return brief(create(meta, type.find() ? type.group(1).trim() : null, parts.get(1)[1].length()));
    }
}
