/*
 * The Classroom backend part of the stand-in (see ClassroomStandIn): every path of the app's
 * GCRetrofitApi, as form-encoded POSTs under /classroom/. Each reply is HTTP 200 with
 * {status, msg, code, data}: status 1 on success; status 0 with code 401 for an access token this
 * server did not issue or that has expired (code 404 / 403 / 409 / 400 for a missing item, another
 * user's item, a duplicate, or a request the state does not allow). Lists page by pageSize /
 * pageToken (an offset) and give data.nextToken, "" on the last page; without pageSize a list comes
 * whole. Objects follow the Google Classroom REST shapes; "me" stands for the signed-in student.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.ClassroomStandIn.empty;
import static standin.State.str;

final class Classroom implements ClassroomStandIn.Handler {
    /**
     * Only these paths are served. Any other path, or a method other than POST, gets HTTP 404 with
     * the same status 0 body that a Fail carries.
     */
    private static final Set<String> PATHS = new HashSet<>(Arrays.asList("accesstoken", "courses", "studentsme",
            "joinclass", "courseWork", "courseWorkDetail", "announcementscreate", "announcementsdelete",
            "announcementsid", "announcements", "studentSubmissions", "studentSubmissionshyphen", "reclaim",
            "modifyAttachments", "turnIn", "students", "teachers", "todo", "invitations", "userProfiles",
            "invitationsdelete", "invitationsaccept"));

    private final State s;

    Classroom(State state) {
        this.s = state;
    }

    /** A request the state refuses; carries the reply. */
    private static final class Fail extends RuntimeException {
        final JsonObject reply;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            reply = new JsonObject();
            reply.addProperty("status", 0);
            reply.addProperty("msg", msg);
            reply.addProperty("code", code);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        // The first "/classroom/".length() characters are cut off without checking them, so
        // "/classroom/courses" gives "courses".
        String path = ex.getRequestURI().getPath().substring("/classroom/".length());
        if (!PATHS.contains(path) || !"POST".equals(ex.getRequestMethod())) {
            ClassroomStandIn.send(ex, 404, new Fail(404, "Not found: " + path).reply);
            return;
        }
        Map<String, String> f = ClassroomStandIn.params(ex);
        JsonObject reply;
        // Every lookup and change runs under the state's lock, so concurrent requests never
        // interleave their edits of the shared arrays.
        synchronized (s) {
            try {
                reply = reply(path, f);
            } catch (Fail fail) {
                reply = fail.reply;
            }
        }
        // Refusals also go out as HTTP 200; only status and code in the body tell them apart.
        ClassroomStandIn.send(ex, 200, reply);
    }

    private JsonObject reply(String path, Map<String, String> f) {
        // This path comes before the token check because it is the call that hands tokens out. It
        // needs the admin refresh token instead.
        if (path.equals("accesstoken")) {
            // the admin refresh token from the page settings buys an admin access token
            if (!s.adminRefreshToken.equals(f.get("refresh_token"))) throw new Fail(400, "invalid_grant");
            JsonObject data = new JsonObject();
            data.addProperty("adminAccessToekn", s.issueAccessToken("admin"));
            return ok(data);
        }
        // Every other path needs a token the state recognises; which kind of token it is does not
        // matter here.
        if (s.tokenKind(f.get("access_token")) == null) {
            throw new Fail(401, "Request had invalid authentication credentials.");
        }
        switch (path) {
            case "courses": return courses(f);
            case "studentsme": return unenroll(f);
            case "joinclass": return join(f);
            case "courseWork": return courseWork(f);
            case "courseWorkDetail": return one("courseWorkDetail", courseWorkItem(f.get("courseId"), f.get("id")));
            // course(f) gives a 404 for an unknown course before any filtering.
            case "announcements": return page(newestFirst(where(s.announcements, "courseId", course(f).get("id").getAsString())), "announcements", f);
            case "announcementscreate": return createAnnouncement(f);
            case "announcementsdelete": return deleteAnnouncement(f);
            case "announcementsid": return one("streamDetail", announcement(f.get("courseId"), f.get("announcementId")));
            case "studentSubmissions": return page(submissions(f), "studentSubmissions", f);
            // This is the same list as studentSubmissions, narrowed by filtertype.
            case "studentSubmissionshyphen": return page(filtered(submissions(f), f.get("filtertype")), "studentSubmissions", f);
            case "turnIn": return turnIn(f);
            case "reclaim": return reclaim(f);
            case "modifyAttachments": return modifyAttachments(f);
            case "students": return page(roster(s.students, course(f)), "students", f);
            case "teachers": return page(roster(s.teachers, course(f)), "teachers", f);
            case "todo": return page(todo(f.get("filtertodo")), "todo", f);
            case "invitations": return page(where(s.invitations, "userId", s.resolve(orMe(f.get("userId")))), "invitations", f);
            case "invitationsaccept": return acceptInvitation(f);
            case "invitationsdelete": return deleteInvitation(f);
            // Only userProfiles gets here, since PATHS turned every other path away. An unknown
            // user gives a 404.
            default: return one("userProfileModel", found(s.profile(f.get("userId")))); // userProfiles
        }
    }

    // ---- replies ----

    private static JsonObject ok(JsonObject data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", "Success");
        reply.addProperty("code", 200);
        reply.add("data", data);
        return reply;
    }

    private static JsonObject one(String key, JsonObject item) {
        JsonObject data = new JsonObject();
        data.add(key, item);
        return ok(data);
    }

    private static JsonObject message(String text) {
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        return ok(data);
    }

    /** One page of items: pageToken is the offset to start at, nextToken the next one or "". */
    private static JsonObject page(List<JsonObject> items, String key, Map<String, String> f) {
        // Example with 25 items: pageToken 10 and pageSize 10 give items 10 to 19 and nextToken
        // "20". pageToken 20 gives items 20 to 24 and nextToken "". An absent or non-positive
        // pageSize gives everything from start on.
        int start = number(f.get("pageToken"), 0, "Invalid page token");
        int size = number(f.get("pageSize"), items.size(), "Invalid page size");
        if (size <= 0) size = items.size();
        // A token past the end gives an empty page and nextToken "", not an error.
        start = Math.min(start, items.size());
        int end = Math.min(items.size(), start + size);
        JsonArray list = new JsonArray();
        for (JsonObject item : items.subList(start, end)) list.add(item);
        JsonObject data = new JsonObject();
        data.add(key, list);
        data.addProperty("nextToken", end < items.size() ? String.valueOf(end) : "");
        return ok(data);
    }

    private static int number(String text, int absent, String error) {
        // An absent or empty field takes the default. Text that is not an integer is a 400 with
        // the given message.
        if (empty(text)) return absent;
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Fail(400, error);
        }
    }

    // ---- lookups ----

    private static JsonObject found(JsonObject item) {
        // Turns a missing lookup into a 404, so callers can wrap State.find in it directly.
        if (item == null) throw new Fail(404, "Requested entity was not found.");
        return item;
    }

    private static String orMe(String userId) {
        return empty(userId) ? "me" : userId;
    }

    private static List<JsonObject> where(JsonArray array, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        // The returned objects are the ones stored in the array, not copies, so changing them
        // changes the state. A null value matches nothing.
        for (JsonElement e : array) {
            if (value != null && value.equals(str(e.getAsJsonObject(), key))) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> items) {
        // Sorts in place by updateTime compared as text, latest first. That is time order only if
        // every timestamp has the same fixed-width form.
        items.sort(Comparator.comparing((JsonObject o) -> String.valueOf(str(o, "updateTime"))).reversed());
        return items;
    }

    private static void remove(JsonArray array, JsonObject item) {
        // Matches by identity, not equals, so item must be the very object held in the array, as
        // the lookups here return it. Only the first match is removed.
        for (int i = 0; i < array.size(); i++) {
            if (array.get(i) == item) {
                array.remove(i);
                return;
            }
        }
    }

    private JsonObject course(Map<String, String> f) {
        return found(State.find(s.courses, "id", f.get("courseId")));
    }

    private JsonObject courseWorkItem(String courseId, String id) {
        // Work that exists under another course is a 404, the same as work that does not exist.
        JsonObject work = State.find(s.courseWork, "id", id);
        return found(work != null && work.get("courseId").getAsString().equals(courseId) ? work : null);
    }

    private JsonObject announcement(String courseId, String id) {
        // As with course work, an announcement of another course is a 404.
        JsonObject a = State.find(s.announcements, "id", id);
        return found(a != null && a.get("courseId").getAsString().equals(courseId) ? a : null);
    }

    // ---- courses and rosters ----

    private JsonObject courses(Map<String, String> f) {
        // The paged form fills the class list: the courses studentId is a student in. The unpaged
        // form is the app's admin listing of every course, which it searches for an enrollment
        // code and for the course names of invitations.
        boolean own = f.containsKey("pageSize");
        // The pageSize field only has to be present, so an empty one still selects the own list,
        // which then comes whole. studentId defaults to the signed-in student.
        String user = s.resolve(orMe(f.get("studentId")));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.courses) {
            JsonObject c = e.getAsJsonObject();
            if (!own || State.member(s.students, str(c, "id"), user)) out.add(c);
        }
        return page(out, "courses", f);
    }

    private List<JsonObject> roster(JsonArray roster, JsonObject course) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject entry : where(roster, "courseId", str(course, "id"))) {
            // The entry is copied so the profile added here is not stored in the roster.
            JsonObject item = entry.deepCopy();
            item.add("profile", s.profile(str(entry, "userId")));
            out.add(item);
        }
        return out;
    }

    private JsonObject join(Map<String, String> f) {
        JsonObject course = course(f);
        // The code is checked before enrollment, so a wrong code is a 400 even for someone already
        // in the course.
        if (!str(course, "enrollmentCode").equals(f.get("enrollmentCode"))) throw new Fail(400, "Invalid enrollment code");
        String user = s.resolve(orMe(f.get("userId")));
        // Joining twice is a 409 and adds nothing.
        if (s.enrolled(str(course, "id"), user)) throw new Fail(409, "Requested entity already exists");
        s.enrollStudent(str(course, "id"), user);
        JsonObject student = new JsonObject();
        student.addProperty("courseId", str(course, "id"));
        student.addProperty("userId", user);
        student.add("profile", s.profile(user));
        return one("student", student);
    }

    private JsonObject unenroll(Map<String, String> f) {
        String courseId = str(course(f), "id");
        String user = s.resolve(orMe(f.get("userId")));
        // Only the first roster entry of that user in the course is removed; if there is none, the
        // reply is a 404.
        for (JsonObject entry : where(s.students, "courseId", courseId)) {
            if (user.equals(str(entry, "userId"))) {
                remove(s.students, entry);
                return message("Student removed from the course");
            }
        }
        throw new Fail(404, "Requested entity was not found.");
    }

    private JsonObject acceptInvitation(Map<String, String> f) {
        JsonObject inv = found(State.find(s.invitations, "id", f.get("id")));
        // Only the invited user, who must be the signed-in student, may accept.
        if (!s.me.equals(str(inv, "userId"))) throw new Fail(403, "The caller does not have permission");
        String courseId = str(inv, "courseId");
        // If the student is already in the course, nothing is added, but the invitation is still
        // used up below. Any role other than STUDENT joins as a teacher.
        if (!s.enrolled(courseId, s.me)) {
            if ("STUDENT".equals(str(inv, "role"))) {
                s.enrollStudent(courseId, s.me);
            } else {
                JsonObject teacher = new JsonObject();
                teacher.addProperty("courseId", courseId);
                teacher.addProperty("userId", s.me);
                s.teachers.add(teacher);
            }
        }
        remove(s.invitations, inv);
        return message("Invitation accepted");
    }

    private JsonObject deleteInvitation(Map<String, String> f) {
        // Unlike accepting, deleting does not require the invitation to be the caller's.
        remove(s.invitations, found(State.find(s.invitations, "id", f.get("id"))));
        return message("Invitation deleted");
    }

    // ---- stream ----

    private JsonObject createAnnouncement(Map<String, String> f) {
        JsonObject course = course(f);
        JsonObject sent = json(f.get("announcementsattach"));
        // An absent, empty, non-object or text-less payload is a 400. Malformed JSON is a 400 from
        // json().
        if (sent == null || empty(str(sent, "text"))) throw new Fail(400, "Announcement text is required");
        String id = s.newId("60000000");
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("courseId", str(course, "id"));
        a.addProperty("text", str(sent, "text"));
        a.addProperty("state", "PUBLISHED");
        a.addProperty("alternateLink", str(course, "alternateLink") + "/p/" + id);
        // One timestamp is used for both creation and update.
        String now = State.now();
        a.addProperty("creationTime", now);
        a.addProperty("updateTime", now);
        a.addProperty("assigneeMode", "ALL_STUDENTS");
        a.addProperty("creatorUserId", s.me);
        JsonArray materials = new JsonArray();
        if (sent.has("materials")) {
            for (JsonElement m : sent.getAsJsonArray("materials")) {
                // Empty materials are dropped, and the materials key is left out when none remain.
                JsonObject material = material(m.getAsJsonObject(), true);
                if (material != null) materials.add(material);
            }
        }
        if (materials.size() > 0) a.add("materials", materials);
        s.announcements.add(a);
        return one("announcement", a);
    }

    private JsonObject deleteAnnouncement(Map<String, String> f) {
        // This path reads the announcement id from "id", whereas announcementsid reads it from
        // "announcementId".
        JsonObject a = announcement(f.get("courseId"), f.get("id"));
        if (!s.me.equals(str(a, "creatorUserId"))) throw new Fail(403, "The caller does not have permission");
        remove(s.announcements, a);
        return message("Announcement deleted");
    }

    private static JsonObject json(String text) {
        try {
            // Absent text parses to null, and a JSON value that is not an object also gives null.
            // Only malformed text is a 400 here.
            JsonElement e = new Gson().fromJson(text, JsonElement.class);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (JsonParseException e) {
            throw new Fail(400, "Invalid JSON payload received.");
        }
    }

    /**
     * A material (nested = driveFile.driveFile, the Material shape) or a submission attachment
     * (driveFile flat), completed the way Classroom does: Drive files get their title and link from
     * Drive, links their url as title, videos their watch link. An empty one is dropped.
     */
    private JsonObject material(JsonObject sent, boolean nested) {
        // Edits go to a copy, so the sent object stays as it was. Nested:
        // {"driveFile":{"driveFile":{"id":"x"}}}; flat: {"driveFile":{"id":"x"}}.
        JsonObject out = sent.deepCopy();
        // driveFile is checked first, so an object with both driveFile and link is handled as a
        // Drive file.
        if (sent.has("driveFile")) {
            JsonObject holder = out.getAsJsonObject("driveFile");
            JsonObject file = nested ? holder.getAsJsonObject("driveFile") : holder;
            JsonObject drive = State.find(s.driveFiles, "id", str(file, "id"));
            // A file id unknown to Drive keeps whatever title and link were sent.
            if (drive != null) {
                file.addProperty("title", str(drive, "name"));
                file.addProperty("alternateLink", State.webViewLink(str(drive, "id"), str(drive, "mimeType")));
            }
            if (nested && !holder.has("shareMode")) holder.addProperty("shareMode", "VIEW");
        } else if (sent.has("link")) {
            JsonObject link = out.getAsJsonObject("link");
            if (!link.has("title")) link.addProperty("title", str(link, "url"));
        } else if (sent.has("youtubeVideo")) {
            JsonObject video = out.getAsJsonObject("youtubeVideo");
            if (!video.has("alternateLink")) video.addProperty("alternateLink", "https://www.youtube.com/watch?v=" + str(video, "id"));
        } else if (!sent.has("form")) {
            return null;
        }
        return out;
    }

    // ---- course work and submissions ----

    private JsonObject courseWork(Map<String, String> f) {
        List<JsonObject> out = new ArrayList<>();
        // An empty courseId lists the work of every course the user is in. An unknown courseId is
        // a 404 through course().
        if (empty(f.get("courseId"))) {
            // token-only form: the work of every course the signed-in user is in
            for (JsonElement e : s.courseWork) {
                if (s.enrolled(str(e.getAsJsonObject(), "courseId"), s.me)) out.add(e.getAsJsonObject());
            }
        } else {
            out = where(s.courseWork, "courseId", str(course(f), "id"));
        }
        return page(newestFirst(out), "courseWork", f);
    }

    /** Submissions of the course, for courseWorkId (or every piece of work for "-"), of userId if given. */
    private List<JsonObject> submissions(Map<String, String> f) {
        String courseWorkId = f.get("courseWorkId");
        // The userId goes through resolve, so "me" names the signed-in student. An absent userId
        // means every student.
        String user = empty(f.get("userId")) ? null : s.resolve(f.get("userId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : where(s.submissions, "courseId", str(course(f), "id"))) {
            // An absent courseWorkId matches no submission, so the list comes back empty.
            if (!"-".equals(courseWorkId) && !str(sub, "courseWorkId").equals(courseWorkId)) continue;
            if (user == null || user.equals(str(sub, "userId"))) out.add(sub);
        }
        return out;
    }

    private static boolean done(JsonObject sub) {
        String state = str(sub, "state");
        return "TURNED_IN".equals(state) || "RETURNED".equals(state);
    }

    /** filtertype "0" all, "1" assigned (open, not past due), "2" returned, "3" missing (open, past due). */
    private List<JsonObject> filtered(List<JsonObject> subs, String filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : subs) {
            // Lateness is judged from the course work's due time at request time, not from the
            // submission's late flag.
            boolean late = State.pastDue(State.find(s.courseWork, "id", str(sub, "courseWorkId")));
            boolean keep;
            // The filter is only checked inside the loop, so an unknown filtertype over no
            // submissions still succeeds with an empty list.
            switch (empty(filter) ? "0" : filter) {
                case "0": keep = true; break;
                case "1": keep = !done(sub) && !late; break;
                case "2": keep = "RETURNED".equals(str(sub, "state")); break;
                case "3": keep = !done(sub) && late; break;
                default: throw new Fail(400, "Invalid filtertype");
            }
            if (keep) out.add(sub);
        }
        return out;
    }

    private JsonObject ownSubmission(Map<String, String> f) {
        JsonObject sub = State.find(s.submissions, "id", f.get("id"));
        // The id must belong to the given course and course work, or the reply is a 404. After
        // this, sub is non-null.
        found(sub != null && str(sub, "courseId").equals(f.get("courseId"))
                && str(sub, "courseWorkId").equals(f.get("courseWorkId")) ? sub : null);
        // Another student's submission is a 403, checked only after the 404 cases.
        if (!s.me.equals(str(sub, "userId"))) throw new Fail(403, "The caller does not have permission");
        return sub;
    }

    private void setState(JsonObject sub, String state) {
        String now = State.now();
        // Each change appends a history entry stamped with the same time as updateTime. The
        // history is never trimmed.
        sub.addProperty("state", state);
        sub.addProperty("updateTime", now);
        if (!sub.has("submissionHistory")) sub.add("submissionHistory", new JsonArray());
        JsonObject history = new JsonObject();
        history.addProperty("state", state);
        history.addProperty("stateTimestamp", now);
        history.addProperty("actorUserId", s.me);
        JsonObject item = new JsonObject();
        item.add("stateHistory", history);
        sub.getAsJsonArray("submissionHistory").add(item);
    }

    private JsonObject turnIn(Map<String, String> f) {
        JsonObject sub = ownSubmission(f);
        // Any other state, including RETURNED and RECLAIMED_BY_STUDENT, can be turned in.
        if ("TURNED_IN".equals(str(sub, "state"))) throw new Fail(400, "Precondition check failed.");
        // The late flag is fixed at turn-in time from the work's due date.
        sub.addProperty("late", State.pastDue(State.find(s.courseWork, "id", str(sub, "courseWorkId"))));
        setState(sub, "TURNED_IN");
        return ok(new JsonObject());
    }

    private JsonObject reclaim(Map<String, String> f) {
        JsonObject sub = ownSubmission(f);
        // Only a turned-in submission can be reclaimed; a RETURNED one cannot.
        if (!"TURNED_IN".equals(str(sub, "state"))) throw new Fail(400, "Precondition check failed.");
        setState(sub, "RECLAIMED_BY_STUDENT");
        return ok(new JsonObject());
    }

    /** addAttachments: a JSON array of Attachments, one Attachment, or {"addAttachments": [...]}. */
    private JsonObject modifyAttachments(Map<String, String> f) {
        JsonObject sub = ownSubmission(f);
        // This is checked before the payload is parsed, so a turned-in submission is refused even
        // with malformed JSON.
        if ("TURNED_IN".equals(str(sub, "state"))) throw new Fail(400, "Precondition check failed.");
        JsonElement sent;
        try {
            sent = new Gson().fromJson(f.get("addAttachments"), JsonElement.class);
        } catch (JsonParseException e) {
            throw new Fail(400, "Invalid JSON payload received.");
        }
        // Example: [{"link":{...}}], {"link":{...}} and {"addAttachments":[{"link":{...}}]} each
        // add one link.
        if (sent != null && sent.isJsonObject() && sent.getAsJsonObject().has("addAttachments")) {
            sent = sent.getAsJsonObject().get("addAttachments");
        }
        JsonArray added = new JsonArray();
        // An absent payload adds nothing, yet the state change and updateTime below still happen.
        if (sent != null && sent.isJsonArray()) added = sent.getAsJsonArray();
        else if (sent != null && sent.isJsonObject()) added.add(sent);
        if (!sub.has("assignmentSubmission")) sub.add("assignmentSubmission", new JsonObject());
        JsonObject assignment = sub.getAsJsonObject("assignmentSubmission");
        if (!assignment.has("attachments")) assignment.add("attachments", new JsonArray());
        for (JsonElement e : added) {
            // Attachments are appended to those already there. Elements that are not objects, or
            // that material() drops, are skipped.
            JsonObject attachment = e.isJsonObject() ? material(e.getAsJsonObject(), false) : null;
            if (attachment != null) assignment.getAsJsonArray("attachments").add(attachment);
        }
        // The first edit moves NEW to CREATED; other states keep theirs.
        if ("NEW".equals(str(sub, "state"))) setState(sub, "CREATED");
        sub.addProperty("updateTime", State.now());
        return one("studentSubmission", sub);
    }

    /** The signed-in student's work in their courses: "0" still to do, "1" done (turned in or returned). */
    private List<JsonObject> todo(String filter) {
        // The filter is required; anything but "0" or "1" is a 400.
        if (!"0".equals(filter) && !"1".equals(filter)) throw new Fail(400, "Invalid filtertodo");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject sub : where(s.submissions, "userId", s.me)) {
            String courseId = str(sub, "courseId");
            // Skips submissions from courses the student has left, and those whose done state does
            // not match: "1" keeps done ones and "0" keeps the rest.
            if (!State.member(s.students, courseId, s.me) || done(sub) != "1".equals(filter)) continue;
            JsonObject work = State.find(s.courseWork, "id", str(sub, "courseWorkId"));
            JsonObject item = new JsonObject();
            item.addProperty("courseId", courseId);
            item.addProperty("courseName", str(State.find(s.courses, "id", courseId), "name"));
            item.addProperty("courseWorkId", str(sub, "courseWorkId"));
            item.addProperty("title", str(work, "title"));
            if (work != null && work.has("dueDate")) item.add("dueDate", work.get("dueDate"));
            if (work != null && work.has("dueTime")) item.add("dueTime", work.get("dueTime"));
            item.addProperty("state", str(sub, "state"));
            out.add(item);
        }
        // List.sort is stable, so items due at the same time keep their submission order.
        out.sort(Comparator.comparing(Classroom::dueKey)); // soonest due first, no due date last
        return out;
    }

    private static String dueKey(JsonObject item) {
        JsonObject d = item.getAsJsonObject("dueDate");
        // "~" sorts after any string of digits, so undated work goes last.
        if (d == null) return "~";
        JsonObject t = item.getAsJsonObject("dueTime");
        // The key is zero-padded year, month, day, hour and minute, so text order is time order.
        // No dueTime counts as 23:59, and a dueTime missing hours or minutes counts that part as
        // 0. Year 987, month 3, day 5 with no dueTime gives "098703052359".
        return String.format(java.util.Locale.ROOT, "%04d%02d%02d%02d%02d", d.get("year").getAsInt(), d.get("month").getAsInt(),
                d.get("day").getAsInt(), t == null ? 23 : t.has("hours") ? t.get("hours").getAsInt() : 0,
                t == null ? 59 : t.has("minutes") ? t.get("minutes").getAsInt() : 0);
    }
}
