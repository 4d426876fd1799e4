/*
 * In-memory state of the stand-in (see ClassroomStandIn): the seed's users, courses, rosters,
 * invitations, announcements, course work, submissions and Drive files, plus the tokens it has
 * issued. Objects are kept as Gson JsonObjects in the Google Classroom / Drive REST shapes and
 * changed in place; callers hold the State's lock while they read or change it.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class State {
    private static final DateTimeFormatter TIME =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    final String me;
    final String adminRefreshToken;
    final JsonArray userProfiles, courses, teachers, students, invitations;
    final JsonArray announcements, courseWork, submissions, driveFiles;

    /** Issued access token -> "user" or "admin"; expired tokens are removed. */
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Set<String> refreshTokens = new HashSet<>();
    private int counter = 1000;

    private State(JsonObject seed) {
        me = seed.get("me").getAsString();
        adminRefreshToken = seed.get("adminRefreshToken").getAsString();
        refreshTokens.add(seed.get("userRefreshToken").getAsString());
        userProfiles = seed.getAsJsonArray("userProfiles");
        courses = seed.getAsJsonArray("courses");
        teachers = seed.getAsJsonArray("teachers");
        students = seed.getAsJsonArray("students");
        invitations = seed.getAsJsonArray("invitations");
        announcements = seed.getAsJsonArray("announcements");
        courseWork = seed.getAsJsonArray("courseWork");
        submissions = seed.getAsJsonArray("studentSubmissions");
        driveFiles = seed.getAsJsonArray("driveFiles");
    }

    static State load() {
        try (InputStream in = State.class.getResourceAsStream("/standin/seed.json")) {
            if (in == null) throw new IllegalStateException("/standin/seed.json is not on the classpath");
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return new State(new Gson().fromJson(reader, JsonObject.class));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    String newId(String prefix) {
        return prefix + (++counter);
    }

    static String now() {
        return TIME.format(Instant.now());
    }

    // ---- tokens ----

    String issueAccessToken(String kind) {
        String token = "ya29.standin-" + kind + "-" + newId("");
        accessTokens.put(token, kind);
        return token;
    }

    String issueRefreshToken() {
        String token = "1//standin-refresh-" + newId("");
        refreshTokens.add(token);
        return token;
    }

    boolean isRefreshToken(String token) {
        return token != null && refreshTokens.contains(token);
    }

    /** "user", "admin", or null for a token never issued or already expired. */
    String tokenKind(String token) {
        return token == null ? null : accessTokens.get(token);
    }

    void expireAccessTokens() {
        // Access tokens here never expire on their own. They stay valid until this is called, and
        // then all of them expire at once, whereas each real Google OAuth access token lapses by
        // itself after its own lifetime.
        accessTokens.clear();
    }

    // ---- lookups ----

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    /** The Classroom alias "me" stands for the signed-in student. */
    String resolve(String userId) {
        // The alias "me" always maps to the seed's one fixed user, whichever token made the call;
        // in Google Classroom, "me" stands for the user whose credentials made the request.
        return "me".equals(userId) ? me : userId;
    }

    JsonObject profile(String userId) {
        return find(userProfiles, "id", resolve(userId));
    }

    static boolean member(JsonArray roster, String courseId, String userId) {
        for (JsonElement e : roster) {
            JsonObject o = e.getAsJsonObject();
            if (courseId.equals(str(o, "courseId")) && userId.equals(str(o, "userId"))) return true;
        }
        return false;
    }

    boolean enrolled(String courseId, String userId) {
        String id = resolve(userId);
        return member(students, courseId, id) || member(teachers, courseId, id);
    }

    /** Adds a student to a course, with a NEW submission for each piece of its course work they lack one for. */
    void enrollStudent(String courseId, String userId) {
        JsonObject s = new JsonObject();
        s.addProperty("courseId", courseId);
        s.addProperty("userId", userId);
        students.add(s);
        for (JsonElement e : courseWork) {
            JsonObject work = e.getAsJsonObject();
            if (!courseId.equals(str(work, "courseId")) || hasSubmission(str(work, "id"), userId)) continue;
            JsonObject sub = new JsonObject();
            sub.addProperty("id", newId("sub-"));
            sub.addProperty("courseId", courseId);
            sub.addProperty("courseWorkId", str(work, "id"));
            sub.addProperty("userId", userId);
            sub.addProperty("state", "NEW");
            sub.addProperty("late", false);
            sub.addProperty("courseWorkType", str(work, "workType"));
            String now = now();
            sub.addProperty("creationTime", now);
            sub.addProperty("updateTime", now);
            submissions.add(sub);
        }
    }

    private boolean hasSubmission(String courseWorkId, String userId) {
        for (JsonElement e : submissions) {
            JsonObject sub = e.getAsJsonObject();
            if (courseWorkId.equals(str(sub, "courseWorkId")) && userId.equals(str(sub, "userId"))) return true;
        }
        return false;
    }

    /** True when the work has a due date (UTC; 23:59 when no time is set) that has passed. */
    static boolean pastDue(JsonObject work) {
        JsonObject date = work == null ? null : work.getAsJsonObject("dueDate");
        if (date == null) return false;
        JsonObject time = work.getAsJsonObject("dueTime");
        int hours = time == null ? 23 : (time.has("hours") ? time.get("hours").getAsInt() : 0);
        int minutes = time == null ? 59 : (time.has("minutes") ? time.get("minutes").getAsInt() : 0);
        LocalDateTime due = LocalDateTime.of(date.get("year").getAsInt(), date.get("month").getAsInt(),
                date.get("day").getAsInt(), hours, minutes);
        return LocalDateTime.now(ZoneOffset.UTC).isAfter(due);
    }

    /** Drive file id -> the web link Drive would give for it. */
    static String webViewLink(String id, String mimeType) {
        if ("application/vnd.google-apps.folder".equals(mimeType)) return "https://drive.google.com/drive/folders/" + id;
        if ("application/vnd.google-apps.document".equals(mimeType)) return "https://docs.google.com/document/d/" + id + "/edit?usp=drivesdk";
        if ("application/vnd.google-apps.spreadsheet".equals(mimeType)) return "https://docs.google.com/spreadsheets/d/" + id + "/edit?usp=drivesdk";
        if ("application/vnd.google-apps.presentation".equals(mimeType)) return "https://docs.google.com/presentation/d/" + id + "/edit?usp=drivesdk";
        if ("application/vnd.google-apps.drawing".equals(mimeType)) return "https://docs.google.com/drawings/d/" + id + "/edit?usp=drivesdk";
        return "https://drive.google.com/file/d/" + id + "/view?usp=drivesdk";
    }
}
