// AppApi: the /mg/v2/... endpoints of BackendStub, a stand-in for the app's backend (API server and
// account server), for local runs and tests. Answers are built from State (what earlier requests
// recorded) and the content lists in content.json. Called while BackendStub is locked.
package stubs.server;

import com.google.gson.*;
import stubs.server.BackendStub.ApiError;
import stubs.server.BackendStub.Req;

import java.time.*;
import java.util.*;

import static stubs.server.BackendStub.*;

final class AppApi {

    private static final List<String> PROGRAMS = List.of("breath", "talk", "action", "column");
    private static final Set<String> EVENTS = Set.of("ASSESS_ENTRY", "SUBSCRIPTION_START", "PAID_CONTENT",
            "FEATURED_PROGRAM", "ONBOARDING", "ENTER_LEVEL_PAGE_IN_MAIN", "LETTER_2024_EVENT");
    private static final List<String> SUMMARY_KEYS = List.of("uid", "contentId", "contentType", "title",
            "thumbnail", "feedImage", "programType", "tags", "paid", "revision", "createAt", "content");
    private static final int MAX_LEVEL = 6;       // garden levels 1..6 (GardenScreen has six level texts)
    private static final int PER_LEVEL = 3;       // records per garden level

    private final BackendStub stub;
    private final State st;
    private final JsonObject content;

    AppApi(BackendStub stub) {
        this.stub = stub;
        this.st = stub.state;
        this.content = stub.content;
    }

    /** p is the path after "/mg/", e.g. "v2/notice/list"; returns MgResponse.data. */
    Object handle(State.User u, Req r, String p) {
        String m = r.method;
        if (p.startsWith("v2/histories/letters/")) return letterById(u, r, p.substring(21));
        if (p.startsWith("v2/iap/find/") && m.equals("GET")) return findPurchase(p.substring(12));
        return switch (m + " " + p) {
            // content
            case "GET v2/notice/list" -> noticeList();
            case "GET v2/notice/detail" -> noticeDetail(u, r.need("uid"));
            case "GET v2/notice/emergency" -> stub.emergency ? clean(content.getAsJsonObject("emergencyNotice")) : null;
            case "GET v2/greetings/json" -> clean(languagePack(r.header("Accept-Language")));
            case "GET v2/chatbot/dialogs/onboarding" -> clean(content.getAsJsonObject("dialogue"));
            case "GET v2/letter/samplePhrases" -> clean(content.getAsJsonObject("letterGuide"));
            case "GET v2/job/list" -> clean(list("jobs"));
            case "GET v2/interest/list" -> clean(list("interests"));
            case "GET v2/iap/aos/items" -> clean(list("purchaseItems"));
            case "GET v2/breath/list" -> summaries(u, "breath", null);
            case "GET v2/talk/list" -> summaries(u, "talk", r.intParam("level"));
            case "GET v2/talk/list/like" -> talkLikes(u, r.query.getOrDefault("talkUuid", List.of()));
            case "GET v2/action/list" -> details(u, "action");
            case "GET v2/letter/list" -> letters(u);
            case "GET v2/breath/detail" -> detail(u, "breath", r.need("uid"));
            case "GET v2/talk/detail" -> detail(u, "talk", r.need("uid"));
            case "GET v2/action/detail" -> detail(u, "action", r.need("uid"));
            case "GET v2/column/detail" -> detail(u, "column", r.need("uid"));
            case "POST v2/emotion/tag/list" -> emotionTags(r.json());
            // records
            case "POST v2/breath/add" -> addRecord(u, "breath", r.json());
            case "POST v2/talk/add" -> addRecord(u, "talk", r.json());
            case "POST v2/action/add" -> addRecord(u, "action", r.json());
            case "POST v2/column/add" -> addRecord(u, "column", r.json());
            case "POST v2/letter/add" -> addLetter(u, r.json());
            case "GET v2/histories/letters" -> mailBox(u, r.pagination());
            case "GET v2/garden/history/programs" -> programHistory(u, r.pagination(), r.param("programType"));
            case "GET v2/garden/history/emotions" -> emotionHistory(u, needInt(r, "year"), needInt(r, "month"));
            case "POST v2/emotion/set" -> setEmotion(u, r.json());
            case "POST v2/bookmark/manage" -> manageBookmark(u, r.json());
            case "GET v2/bookmark/list" -> bookmarkList(u, r.intParam("limit"), r.intParam("offset"));
            case "POST v2/daily/info" -> dailyInfo(u);
            case "GET v2/daily/work/request" -> map("dailyWorkId", dailyWorkId(u));
            case "POST v2/eventLogs" -> logEvent(u, r.json());
            // user
            case "GET v2/user/info" -> userData(u);
            case "PATCH v2/user/info" -> updateUser(u, r.json());
            case "DELETE v2/user/info/birthYear" -> { u.birthYear = null; yield null; }
            case "DELETE v2/user/info/gender" -> { u.gender = null; yield null; }
            case "DELETE v2/user/info/job" -> { u.job = null; yield null; }
            case "DELETE v2/user/info/interest" -> { u.interests = null; yield null; }
            case "PATCH v2/user/info/skip" -> { u.infoSkipped = true; yield null; }
            // Firebase custom token; "method" is any string (the app sends a random UUID)
            case "GET v2/user/token" -> map("token", stub.jwt(u.uuid, now() / 1000 + 3600, "firebase"));
            case "PATCH v2/user/fcmToken" -> { u.fcmToken = needStr(r.json(), "fcmToken"); yield null; }
            case "GET v2/user/marketing" -> map("isAgreed", u.marketing);
            case "PATCH v2/user/marketing" -> updateMarketing(u, r.json());
            case "GET v2/user/push/daily" -> dailyPush(u);
            case "PATCH v2/user/push/daily" -> updateDailyPush(u, r.json());
            case "GET v2/user/push/service" -> map("isOn", u.servicePush);
            case "PATCH v2/user/push/service" -> updateServicePush(u, r.json());
            case "POST v2/user/withdraw" -> withdraw(u, r.json());
            // licence and purchases (nothing is paid until purchase.do is posted)
            case "GET v2/license/info" -> u.licence;
            case "POST v2/license/unsubscribe.do" -> unsubscribe(u);
            case "POST v2/iap/aos/purchase.do" -> purchase(u, r.json());
            case "POST v2/iap/migrate.do" -> migrate(u, r.json());
            default -> throw new ApiError(404, 404, "no such endpoint: " + m + " /mg/" + p);
        };
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static long now() { return System.currentTimeMillis(); }

    private static String needStr(JsonObject b, String key) {
        String v = str(b, key);
        if (v == null || v.isBlank()) throw bad(key + " is required");
        return v;
    }

    private static boolean needBool(JsonObject b, String key) {
        Boolean v = bool(b, key);
        if (v == null) throw bad(key + " is required");
        return v;
    }

    private static int needInt(Req r, String name) {
        Integer v = r.intParam(name);
        if (v == null) throw bad("missing query " + name);
        return v;
    }

    private JsonArray list(String key) { return content.getAsJsonArray(key); }

    /** Deep copy without the stub-only "_" keys. */
    private static <T extends JsonElement> T clean(T e) {
        @SuppressWarnings("unchecked") T c = (T) e.deepCopy();
        strip(c);
        return c;
    }

    private static void strip(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                if (k.startsWith("_")) o.remove(k);
                else strip(o.get(k));
            }
        } else if (e.isJsonArray()) {
            for (JsonElement v : e.getAsJsonArray()) strip(v);
        }
    }

    /** Item of a content.json list whose key has the given value, or null. */
    private JsonObject findIn(String list, String key, String value) {
        for (JsonElement e : list(list)) if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    /** Content item of a type ("breath", "talk", "action", "column", "letter") by uid, or null. */
    private JsonObject find(String type, String uid) { return findIn(type, "uid", uid); }

    private static void copy(JsonObject from, JsonObject to, List<String> keys) {
        for (String k : keys) {
            JsonElement v = from == null ? null : from.get(k);
            to.add(k, v == null ? JsonNull.INSTANCE : v.deepCopy());
        }
    }

    private static boolean has(JsonArray ints, int v) { return ints.asList().stream().anyMatch(e -> e.getAsInt() == v); }

    private static <T> List<T> page(List<T> all, int offset, int size) {
        if (offset >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(offset, Math.min(all.size(), offset + size)));
    }

    private int likeCount(String uid) {
        return (int) st.users.values().stream().filter(o -> o.bookmarks.contains(uid)).count();
    }

    // ---- content ----------------------------------------------------------------------------

    /** ContentData.Summary list; talk items are filtered by weather level when given. */
    private List<JsonObject> summaries(State.User u, String type, Integer level) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list(type)) {
            JsonObject c = e.getAsJsonObject();
            JsonArray levels = c.getAsJsonArray("_levels");
            if (level != null && levels != null && !has(levels, level)) continue;
            out.add(summary(u, c));
        }
        return out;
    }

    private JsonObject summary(State.User u, JsonObject c) {
        JsonObject o = new JsonObject();
        copy(c, o, SUMMARY_KEYS);
        return bookmarked(u, o);
    }

    private List<JsonObject> details(State.User u, String type) {
        return list(type).asList().stream().map(e -> bookmarked(u, clean(e.getAsJsonObject()))).toList();
    }

    private JsonObject detail(State.User u, String type, String uid) {
        JsonObject c = find(type, uid);
        if (c == null) throw notFound(type + " content not found");
        return bookmarked(u, clean(c));
    }

    /** The letter templates, each header addressed to this user: the server writes the nickname into it. */
    private List<JsonObject> letters(State.User u) {
        List<JsonObject> out = details(u, "letter");
        for (JsonObject o : out) o.addProperty("contentHeader", str(o, "contentHeader").replace("{nickname}", u.nickname));
        return out;
    }

    /** Adds isBookmarked for this user. */
    private static JsonObject bookmarked(State.User u, JsonObject o) {
        o.addProperty("isBookmarked", u.bookmarks.contains(str(o, "uid")));
        return o;
    }

    private Map<String, Object> talkLikes(State.User u, List<String> uids) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String id : uids) {
            if (find("talk", id) != null) out.put(id, map("like", likeCount(id), "isBookmarked", u.bookmarks.contains(id)));
        }
        return out;
    }

    private Map<String, Object> noticeList() {
        long now = now();
        List<JsonObject> active = new ArrayList<>();
        for (JsonElement e : list("notices")) {
            JsonObject n = e.getAsJsonObject();
            if (num(n, "startAt") <= now && now <= num(n, "endAt")) active.add(n);
        }
        active.sort(Comparator.comparingLong((JsonObject n) -> num(n, "createAt")).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : active) {
            JsonObject o = new JsonObject();
            copy(n, o, List.of("content", "createAt", "severity", "title", "uid"));   // NoticeSummary
            out.add(o);
        }
        return map("list", out, "total", out.size());
    }

    private JsonObject noticeDetail(State.User u, String uid) {
        List<JsonElement> all = new ArrayList<>();
        list("notices").forEach(all::add);
        if (stub.emergency) all.add(content.get("emergencyNotice"));
        for (JsonElement e : all) {
            if (uid.equals(str(e.getAsJsonObject(), "uid"))) {
                u.readNotices.add(uid);
                return clean(e.getAsJsonObject());
            }
        }
        throw notFound("notice not found");
    }

    /** ReqEmotionTags carries the weather level (0..6) as its one number. */
    private List<JsonObject> emotionTags(JsonObject b) {
        Integer weather = null;
        for (JsonElement v : b.asMap().values()) {
            if (weather == null && v.isJsonPrimitive() && v.getAsJsonPrimitive().isNumber()) weather = v.getAsInt();
        }
        if (weather == null) throw bad("weather level is required");
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : list("emotionTags")) {
            JsonArray levels = e.getAsJsonObject().getAsJsonArray("_levels");
            if (levels == null || has(levels, weather)) out.add(clean(e.getAsJsonObject()));
        }
        return out;
    }

    private String tagName(int id) {
        for (JsonElement g : list("emotionTags")) {
            for (JsonElement t : g.getAsJsonObject().getAsJsonArray("tags")) {
                if (num(t.getAsJsonObject(), "id") == id) return str(t.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    // ---- records and garden -----------------------------------------------------------------

    /** Garden contents: every programme record, emotion record and letter the user holds. */
    private int contents(State.User u) { return u.records.size() + u.emotions.size() + u.letters.size(); }

    private int level(State.User u) { return Math.min(MAX_LEVEL, 1 + contents(u) / PER_LEVEL); }

    /** Distinct local days with any record. */
    private int days(State.User u) {
        Set<LocalDate> d = new HashSet<>();
        for (State.Rec r : u.records) d.add(day(u, r.at()));
        for (State.Emotion e : u.emotions) d.add(day(u, e.at));
        for (State.Letter l : u.letters.values()) d.add(day(u, l.recordedAt));
        return d.size();
    }

    private static LocalDate day(State.User u, long ms) { return Instant.ofEpochMilli(ms).atZone(u.zone).toLocalDate(); }

    private Map<String, Object> resAdd(State.User u, String uid, Long receivingTimestamp) {
        return map("gardenLevel", level(u), "total", contents(u), "uid", uid, "receivingTimestamp", receivingTimestamp);
    }

    /**
     * The add DTOs are not in the tree (ReqAddBreathe/Talk/Action/Column), so the body is scanned:
     * the string that names a content uid of this type is the uid, another string is the text
     * (talk recording / action answer), the first number is the duration (breath).
     */
    private Map<String, Object> addRecord(State.User u, String type, JsonObject b) {
        String uid = null, text = null;
        Integer duration = null;
        for (JsonElement v : b.asMap().values()) {
            if (!v.isJsonPrimitive()) continue;
            if (v.getAsJsonPrimitive().isNumber()) {
                if (duration == null) duration = v.getAsInt();
            } else if (uid == null && find(type, v.getAsString()) != null) {
                uid = v.getAsString();
            } else if (text == null) {
                text = v.getAsString();
            }
        }
        if (uid == null) throw notFound(type + " content not found");
        State.Rec rec = new State.Rec(randomId(), type, uid, text, duration, now());
        u.records.add(rec);
        return resAdd(u, rec.uid(), null);
    }

    /** HistoryData.Breathe/Talvomex/Action/Column: the content plus the record's fields. */
    private JsonObject historyItem(State.User u, State.Rec rec) {
        JsonObject o = clean(find(rec.type(), rec.contentUid()));
        o.remove("createAt");
        o.remove("feedImage");
        o.addProperty("uid", rec.uid());
        o.addProperty("recordedAt", rec.at());
        o.addProperty("isBookmarked", u.bookmarks.contains(rec.contentUid()));
        if (rec.type().equals("talk")) {
            o.addProperty("author", u.nickname);
            o.addProperty("recordedUrl", rec.text() == null ? "" : rec.text());
        } else if (rec.type().equals("action")) {
            o.addProperty("text", rec.text() == null ? "" : rec.text());
        }
        return o;
    }

    private Map<String, Object> programHistory(State.User u, int[] pg, String type) {
        if (type != null && !type.isEmpty() && !type.equals("letter") && !PROGRAMS.contains(type)) {
            throw bad("unknown programType " + type);
        }
        boolean all = type == null || type.isEmpty();
        long now = now();
        List<JsonObject> items = new ArrayList<>();
        for (State.Rec rec : u.records) if (all || rec.type().equals(type)) items.add(historyItem(u, rec));
        if (all || type.equals("letter")) for (State.Letter l : u.letters.values()) items.add(letterJson(l, now));
        items.sort(Comparator.comparingLong((JsonObject o) -> num(o, "recordedAt")).reversed());
        return map("list", page(items, pg[0], pg[1]), "totalCount", items.size());
    }

    // ---- letters ----------------------------------------------------------------------------

    private static ZoneId zone(JsonObject b) {
        String tz = needStr(b, "timezone");
        try {
            return ZoneId.of(tz);
        } catch (DateTimeException e) {
            throw bad("unknown timezone " + tz);
        }
    }

    /**
     * Delivery time from dateType (ONE_DAY, SEVEN_DAYS, ONE_MONTH: from now in the zone; CUSTOM: dateValue).
     * A new letter's dateValue lies ahead; a change to a time that has come brings the letter to now (receive it now).
     */
    private static long deliverAt(JsonObject b, ZoneId zone, long now, boolean change) {
        String type = needStr(b, "dateType");
        ZonedDateTime t = Instant.ofEpochMilli(now).atZone(zone);
        return switch (type) {
            case "ONE_DAY" -> t.plusDays(1).toInstant().toEpochMilli();
            case "SEVEN_DAYS" -> t.plusDays(7).toInstant().toEpochMilli();
            case "ONE_MONTH" -> t.plusMonths(1).toInstant().toEpochMilli();
            case "CUSTOM" -> {
                Long v = num(b, "dateValue");
                if (v == null) throw bad("CUSTOM needs dateValue");
                if (v > now) yield v;
                if (!change) throw bad("dateValue is in the past");
                yield now;
            }
            default -> throw bad("unknown dateType " + type);
        };
    }

    private Map<String, Object> addLetter(State.User u, JsonObject b) {
        String text = needStr(b, "content");
        ZoneId zone = zone(b);
        long now = now();
        long at = deliverAt(b, zone, now, false);
        // a uid that names no letter template is kept out (the letter then has no template fields)
        String prog = str(b, "programLetterUUID");
        if (prog != null && find("letter", prog) == null) prog = null;
        u.zone = zone;
        State.Letter l = new State.Letter(randomId(), prog, text, now, at);
        u.letters.put(l.uid, l);
        return resAdd(u, l.uid, at);
    }

    /** HistoryData.Letter */
    private JsonObject letterJson(State.Letter l, long now) {
        JsonObject t = l.programUid == null ? null : find("letter", l.programUid);
        JsonObject o = BackendStub.GSON.toJsonTree(map("uid", l.uid, "programType", "letter", "recordedAt", l.recordedAt,
                "receivingTimestamp", l.deliverAt, "content", l.content, "isRead", l.read,
                "isReceived", l.received(now))).getAsJsonObject();
        copy(t, o, List.of("contentId", "thumbnail", "title", "tags", "revision", "backgroundColor"));
        return o;
    }

    /** The letters that have arrived (one on its way reaches the mailbox on its day). */
    private Map<String, Object> mailBox(State.User u, int[] pg) {
        long now = now();
        List<State.Letter> all = new ArrayList<>(u.letters.values());
        all.removeIf(l -> !l.received(now));
        all.sort(Comparator.comparingLong((State.Letter l) -> l.recordedAt).reversed());
        List<JsonObject> out = new ArrayList<>();
        for (State.Letter l : page(all, pg[0], pg[1])) out.add(letterJson(l, now));
        return map("count", all.size(), "list", out);
    }

    /** v2/histories/letters/{uuid} (PATCH, DELETE) and .../{uuid}/read.do, .../{uuid}/eventRegister.do (GET). */
    private Object letterById(State.User u, Req r, String rest) {
        String[] parts = rest.split("/", 2);
        String action = r.method + " " + (parts.length > 1 ? parts[1] : "");
        if (!List.of("GET read.do", "GET eventRegister.do", "DELETE ", "PATCH ").contains(action)) {
            throw new ApiError(404, 404, "no such endpoint: " + r.method + " " + r.path);
        }
        State.Letter l = u.letters.get(parts[0]);
        if (l == null) throw notFound("letter not found");
        switch (action) {
            case "GET read.do" -> l.read = true;
            case "GET eventRegister.do" -> l.eventRegistered = true;
            case "DELETE " -> u.letters.remove(l.uid);
            default -> {
                // PATCH: new delivery time from dateType/dateValue; content kept when absent
                JsonObject b = r.json();
                ZoneId zone = zone(b);
                l.deliverAt = deliverAt(b, zone, now(), true);
                String text = str(b, "content");
                if (text != null && !text.isBlank()) l.content = text;
                u.zone = zone;
            }
        }
        return null;
    }

    // ---- emotions ---------------------------------------------------------------------------

    /** The language pack in the device's language (Accept-Language, e.g. "ko_KR"); English where there is none. */
    private JsonObject languagePack(String locale) {
        String language = locale == null ? "" : locale.split("[_-]")[0];
        JsonObject others = content.getAsJsonObject("languagePacks");
        return others.has(language) ? others.getAsJsonObject(language) : content.getAsJsonObject("languagePack");
    }

    private String dailyWorkId(State.User u) {
        return u.dailyWork.computeIfAbsent(LocalDate.now(u.zone).toString(), k -> randomId());
    }

    /** ReqSetEmotion {dailyWorkId, emotionId, level, tagIds?, diary?}; the same emotionId updates. */
    private Object setEmotion(State.User u, JsonObject b) {
        String dw = needStr(b, "dailyWorkId");
        if (!u.dailyWork.containsValue(dw)) throw bad("unknown dailyWorkId");
        Long level = num(b, "level");
        if (level == null || level < 0 || level > 6) throw bad("level must be 0..6");
        List<Integer> tags = null;
        JsonElement te = b.get("tagIds");
        if (te != null && te.isJsonArray()) {
            tags = new ArrayList<>();
            for (JsonElement t : te.getAsJsonArray()) {
                if (tagName(t.getAsInt()) == null) throw bad("unknown tag id " + t);
                tags.add(t.getAsInt());
            }
        }
        String id = str(b, "emotionId");
        State.Emotion e = null;
        for (State.Emotion x : u.emotions) if (x.uid.equals(id)) e = x;
        if (e == null) {
            e = new State.Emotion(id == null || id.isBlank() ? randomId() : id, dw, now());
            u.emotions.add(e);
        }
        e.level = level.intValue();
        e.tagIds = tags;
        JsonElement diary = b.get("diary");
        e.diary = diary == null || diary.isJsonNull() ? null : diary.deepCopy();
        return null;
    }

    /** ResEmotionHistory: {"histories": {"DD": {"emotions": [EmotionHistoryData]}}} for one month. */
    private Map<String, Object> emotionHistory(State.User u, int year, int month) {
        if (month < 1 || month > 12) throw bad("month must be 1..12");
        Map<String, List<Object>> byDay = new TreeMap<>();
        List<State.Emotion> sorted = new ArrayList<>(u.emotions);
        sorted.sort(Comparator.comparingLong(e -> e.at));
        for (State.Emotion e : sorted) {
            LocalDate d = day(u, e.at);
            if (d.getYear() != year || d.getMonthValue() != month) continue;
            List<String> names = e.tagIds == null ? null : e.tagIds.stream().map(this::tagName).toList();
            byDay.computeIfAbsent(String.format("%02d", d.getDayOfMonth()), k -> new ArrayList<>())
                    .add(map("uid", e.uid, "tags", names, "level", e.level, "diary", e.diary, "recordedAt", e.at));
        }
        Map<String, Object> histories = new LinkedHashMap<>();
        byDay.forEach((k, v) -> histories.put(k, map("emotions", v)));
        return map("histories", histories);
    }

    // ---- bookmarks --------------------------------------------------------------------------

    /** ReqLikeManage (not in the tree) carries the content uid and its type; the uid is found by value. */
    private Map<String, Object> manageBookmark(State.User u, JsonObject b) {
        String uid = null;
        for (JsonElement v : b.asMap().values()) {
            if (uid == null && v.isJsonPrimitive() && typeOf(v.getAsString()) != null) uid = v.getAsString();
        }
        if (uid == null) throw notFound("content not found");
        boolean on = !u.bookmarks.remove(uid);
        if (on) u.bookmarks.add(uid);
        return map("uid", uid, "like", likeCount(uid), "isBookmarked", on);
    }

    private String typeOf(String uid) {
        for (String t : List.of("breath", "talk", "action", "column", "letter")) if (find(t, uid) != null) return t;
        return null;
    }

    /** ResBookmarkList: newest first, paged by limit/offset, grouped by programme type. */
    private Map<String, Object> bookmarkList(State.User u, Integer limit, Integer offset) {
        int lim = limit == null ? 20 : limit, off = offset == null ? 0 : offset;
        if (lim < 0 || off < 0) throw bad("limit and offset must not be negative");
        List<String> uids = new ArrayList<>();
        for (String id : u.bookmarks) if (PROGRAMS.contains(typeOf(id))) uids.add(0, id);
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (String t : List.of("talk", "action", "breath", "column")) groups.put(t, new ArrayList<>());
        for (String id : page(uids, off, lim)) {
            String t = typeOf(id);
            groups.get(t).add(summary(u, find(t, id)));
        }
        Map<String, Object> out = map("total", uids.size());
        out.putAll(groups);
        return out;
    }

    // ---- daily info, events -----------------------------------------------------------------

    private Map<String, Object> dailyInfo(State.User u) {
        long now = now();
        String today = u.dailyWork.get(LocalDate.now(u.zone).toString());
        State.Emotion last = null;
        for (State.Emotion e : u.emotions) if (e.dailyWorkId.equals(today)) last = e;
        int unread = 0;
        boolean newLetter = false;
        for (State.Letter l : u.letters.values()) {
            if (l.received(now) && !l.read) {
                unread++;
                if (l.deliverAt > u.letterBoxEnteredAt) newLetter = true;
            }
        }
        boolean needInfo = !u.infoSkipped && (u.gender == null || u.birthYear == null || u.job == null
                || u.interests == null || u.interests.isEmpty());
        int level = level(u);
        boolean dropped = level < u.lastLevel;
        u.lastLevel = level;
        JsonObject res = content.getAsJsonObject("gardenResources");
        return map("userInfo", userData(u),
                "licenseInfo", u.licence,
                "gardenInfo", map("contents", contents(u), "days", days(u), "gardenLevel", level),
                "notificationInfo", map("isNeededUpdateInfo", needInfo, "isEnteredLevelPageInMain", u.enteredLevelPage,
                        "isLevelDropped", dropped, "isNewLetter", newLetter, "shouldDisplayLetterEvent", false),
                "letterInfo", map("unReadCount", unread),
                "emotionInfo", last == null ? null : map("level", last.level, "uuid", last.uid),
                "eventInfo", null,
                "resources", map("bgm", str(res, "bgm"),
                        "gardenBg", String.format(str(res, "gardenBg"), level),
                        "gardenIcon", String.format(str(res, "gardenIcon"), level)));
    }

    /** ReqLogEvent {eventType}; ONBOARDING finishes onboarding (see BackendStub's header). */
    private Object logEvent(State.User u, JsonObject b) {
        String type = needStr(b, "eventType");
        if (!EVENTS.contains(type)) throw bad("unknown eventType " + type);
        u.events.add(type);
        if (type.equals("ONBOARDING")) u.finishedOnboarding = true;
        if (type.equals("ENTER_LEVEL_PAGE_IN_MAIN")) u.enteredLevelPage = true;
        return null;
    }

    // ---- user -------------------------------------------------------------------------------

    /** data.user.UserData */
    private static Map<String, Object> userData(State.User u) {
        return map("sid", u.sid, "nickname", u.nickname, "gender", u.gender, "birthYear", u.birthYear,
                "job", u.job, "interests", u.interests, "isFinishedOnboarding", u.finishedOnboarding,
                "lastAppVersion", u.lastAppVersion);
    }

    /** ReqUpdateUserInfo: fields that are absent or null keep their value; all checks run before any change. */
    private Object updateUser(State.User u, JsonObject b) {
        String nick = str(b, "nickname");
        if (nick != null) {
            nick = nick.trim();
            if (nick.isEmpty()) throw bad("nickname is empty");
            for (State.User o : st.users.values()) {
                if (o != u && o.nickname.equalsIgnoreCase(nick)) throw new ApiError(418, 41001, "nickname taken");
            }
        }
        Long gender = num(b, "gender"), birth = num(b, "birthYear");
        if (birth != null && (birth < 1900 || birth > LocalDate.now().getYear())) throw bad("birthYear out of range");
        // The app sends uuids and reads the user's job and interests back as names (UserInfoViewModel).
        String job = str(b, "jobUuid");
        JsonObject jobItem = job == null ? null : findIn("jobs", "uuid", job);
        if (job != null && jobItem == null) throw bad("unknown jobUuid");
        List<String> interests = null;
        JsonElement ie = b.get("interestUuids");
        if (ie != null && ie.isJsonArray()) {
            interests = new ArrayList<>();
            for (JsonElement e : ie.getAsJsonArray()) {
                JsonObject item = findIn("interests", "uuid", e.getAsString());
                if (item == null) throw bad("unknown interest " + e.getAsString());
                interests.add(str(item, "name"));
            }
        }
        if (nick != null) u.nickname = nick;
        if (gender != null) u.gender = gender.intValue();
        if (birth != null) u.birthYear = birth.intValue();
        if (job != null) u.job = str(jobItem, "name");
        if (interests != null) u.interests = interests;
        if (Boolean.TRUE.equals(bool(b, "isEnteredLetterBox"))) u.letterBoxEnteredAt = now();
        return null;
    }

    private Object updateMarketing(State.User u, JsonObject b) {
        u.marketing = needBool(b, "isAgreed");
        String fcm = str(b, "fcmToken");
        if (fcm != null && !fcm.isBlank()) u.fcmToken = fcm;
        return null;
    }

    /** DailyPush {time:{hour,minute}?, isActive?}; a reminder that is off has no time (the app's clear sends none). */
    private static Map<String, Object> dailyPush(State.User u) {
        return map("time", u.dailyPushOn ? map("hour", u.dailyPushHour, "minute", u.dailyPushMinute) : null, "isActive", u.dailyPushOn);
    }

    /** A time turns the reminder on unless isActive says otherwise; a body with neither turns it off (the app's clear). */
    private Object updateDailyPush(State.User u, JsonObject b) {
        Boolean active = bool(b, "isActive");
        JsonElement t = b.get("time");
        if (t != null && t.isJsonObject()) {
            Long h = num(t.getAsJsonObject(), "hour"), mi = num(t.getAsJsonObject(), "minute");
            if (h == null || mi == null || h < 0 || h > 23 || mi < 0 || mi > 59) throw bad("time must be hour 0..23, minute 0..59");
            u.dailyPushHour = h.intValue();
            u.dailyPushMinute = mi.intValue();
            if (active == null) active = true;
        }
        u.dailyPushOn = active != null && active;
        return null;
    }

    /** ServicePush {isOn} (the app builds it from a flag named enabled; either key is read). */
    private Object updateServicePush(State.User u, JsonObject b) {
        u.servicePush = needBool(b, bool(b, "isOn") == null && bool(b, "enabled") != null ? "enabled" : "isOn");
        return null;
    }

    /** ReqWithdraw {select, comment}: the account, its tokens and records are removed. */
    private Object withdraw(State.User u, JsonObject b) {
        if (num(b, "select") == null) throw bad("select is required");
        st.remove(u);
        return null;
    }

    // ---- licence and purchases --------------------------------------------------------------

    /** LicenseData for a store subscription of the given item, active from now. */
    private JsonObject licence(JsonObject item) {
        long now = now();
        long days = num(item, "_days") == null ? 30 : num(item, "_days");
        String code = randomId().substring(0, 8).toUpperCase();
        Map<String, Object> l = map("iCode", "I-" + code, "lCode", "L-" + code, "sCode", "S-" + code, "vCode", "V-" + code,
                "version", 1, "status", 1, "startAt", now, "endAt", now + days * 86_400_000L,
                "agentType", "aos", "weekOfService", (int) (days / 7), "isB2C", true, "autoResumeTimestamp", null,
                "os", "aos", "issuer", "store", "product", num(item, "itemNo"), "productTitle", str(item, "displayName"),
                "productPrice", num(item, "price").doubleValue(), "currency", str(item, "currency"),
                "item", num(item, "itemNo"), "issued", 1, "expire", (int) days, "organization", map("name", ""));
        return BackendStub.GSON.toJsonTree(l).getAsJsonObject();
    }

    /** ReqPurchase {productId, purchaseToken}: records the purchase and grants the licence. */
    private JsonObject purchase(State.User u, JsonObject b) {
        String productId = needStr(b, "productId");
        String token = needStr(b, "purchaseToken");
        JsonObject item = findIn("purchaseItems", "productId", productId);
        if (item == null) throw new ApiError(418, 91106, "unknown productId " + productId);
        State.Purchase p = st.purchases.get(token);
        if (p != null && p.owner != null && !p.owner.equals(u.uuid)) {
            throw new ApiError(418, 91107, "purchase belongs to another account");
        }
        if (p != null && u.uuid.equals(p.owner) && u.licence != null) return u.licence;
        st.purchases.put(token, new State.Purchase(productId, u.uuid));
        u.licence = licence(item);
        return u.licence;
    }

    /** ResFind for the account that owns a purchase token. */
    private Map<String, Object> findPurchase(String token) {
        State.Purchase p = st.purchases.get(token);
        State.User owner = p == null || p.owner == null ? null : st.users.get(p.owner);
        if (owner == null) throw new ApiError(418, 91104, "no account owns this purchase");
        return map("provider", BackendStub.providerCode(owner.provider), "account", owner.account);
    }

    /** ReqMigrate {purchaseId}: moves a recorded purchase (and its licence) to this account. */
    private JsonObject migrate(State.User u, JsonObject b) {
        String token = needStr(b, "purchaseId");
        State.Purchase p = st.purchases.get(token);
        if (p == null) throw new ApiError(418, 91105, "purchase unknown");
        State.User old = p.owner == null ? null : st.users.get(p.owner);
        if (old != null && old != u) {
            u.licence = old.licence;
            old.licence = null;
        }
        if (u.licence == null) u.licence = licence(findIn("purchaseItems", "productId", p.productId));
        p.owner = u.uuid;
        return u.licence;
    }

    /** ReqLicenseUnsubscribe: the licence stays until endAt with status 3 (cancelled). */
    private JsonObject unsubscribe(State.User u) {
        if (u.licence == null) throw new ApiError(418, 90802, "no licence to unsubscribe");
        u.licence.addProperty("status", 3);
        return u.licence;
    }
}
