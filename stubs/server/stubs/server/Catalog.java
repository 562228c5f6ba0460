/*
 * Replacement for the app's backend API server, which can't be had: the catalogue (catalog.json
 * on the class path) and the JSON views of it, keyed as the app's beans read them.
 */
package stubs.server;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.ToDoubleFunction;
import java.util.function.ToIntFunction;
import java.util.stream.Collectors;

final class Catalog {

    final JsonObject root;
    final State state;
    final Map<Integer, JsonObject> categories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> orgs = new LinkedHashMap<>();
    final Map<Integer, JsonObject> orgCategories = new LinkedHashMap<>();
    final Map<Integer, JsonObject> doctors = new LinkedHashMap<>();
    final Map<Integer, JsonObject> services = new LinkedHashMap<>();

    Catalog(State state) {
        this.state = state;
        try (Reader in = new InputStreamReader(
                Catalog.class.getResourceAsStream("catalog.json"), StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("catalog.json not readable", e);
        }
        for (JsonElement e : root.getAsJsonArray("categories")) {
            JsonObject top = e.getAsJsonObject();
            categories.put(i(top, "category_id"), top);
            for (JsonElement c : top.has("category_childs") ? top.getAsJsonArray("category_childs") : new JsonArray()) {
                JsonObject child = c.getAsJsonObject();
                child.addProperty("parent_id", i(top, "category_id"));
                categories.put(i(child, "category_id"), child);
            }
        }
        index("orgs", "org_id", orgs);
        index("org_categories", "org_category_id", orgCategories);
        index("doctors", "doctor_id", doctors);
        index("services", "service_id", services);
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        for (JsonElement e : root.getAsJsonArray("members")) {
            State.Member m = gson.fromJson(e, State.Member.class);
            state.members.put(m.id, m);
        }
        for (JsonElement e : root.getAsJsonArray("comments")) {
            State.CommentRec c = gson.fromJson(e, State.CommentRec.class);
            state.comments.put(c.id, c);
        }
        for (JsonElement e : root.getAsJsonArray("replies")) {
            State.ReplyRec r = gson.fromJson(e, State.ReplyRec.class);
            state.replies.put(r.id, r);
        }
    }

    private void index(String name, String key, Map<Integer, JsonObject> map) {
        for (JsonElement e : root.getAsJsonArray(name)) {
            map.put(i(e.getAsJsonObject(), key), e.getAsJsonObject());
        }
    }

    // ---- small helpers

    static int i(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** A JSON object from key, value pairs (String, Number, JsonElement). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : v instanceof Number
                    ? new JsonPrimitive((Number) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static JsonObject with(JsonObject o, JsonObject more) {
        more.entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        return o;
    }

    static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }

    static JsonArray strings(List<String> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static float round1(double v) {
        return Math.round(v * 10) / 10f;
    }

    // ---- relations

    int parentOf(int categoryId) {
        return i(categories.get(categoryId), "parent_id");
    }

    /** A filter of 0 or less (the app sends 0 or -1 for "all") matches every category. */
    boolean inCategory(int categoryId, int filter) {
        return filter <= 0 || categoryId == filter || parentOf(categoryId) == filter;
    }

    int categoryOfOc(int orgCategoryId) {
        return i(orgCategories.get(orgCategoryId), "category_id");
    }

    static List<Integer> ints(JsonObject o, String key) {
        List<Integer> ids = new ArrayList<>();
        o.getAsJsonArray(key).forEach(e -> ids.add(e.getAsInt()));
        return ids;
    }

    List<Integer> ocsOfDoctor(JsonObject d) {
        return ints(d, "org_category_ids");
    }

    boolean doctorInOc(JsonObject d, int ocId) {
        return ocsOfDoctor(d).contains(ocId);
    }

    boolean serviceHasDoctor(JsonObject s, int doctorId) {
        return ints(s, "doctor_ids").contains(doctorId);
    }

    List<JsonObject> ocsOfOrg(int orgId) {
        return orgCategories.values().stream().filter(oc -> i(oc, "org_id") == orgId).collect(Collectors.toList());
    }

    boolean orgInCategory(int orgId, int filter) {
        return filter <= 0 || ocsOfOrg(orgId).stream().anyMatch(oc -> inCategory(i(oc, "category_id"), filter));
    }

    List<State.CommentRec> comments(Predicate<State.CommentRec> p) {
        return state.comments.values().stream().filter(p).collect(Collectors.toList());
    }

    static float marks(List<State.CommentRec> list) {
        return round1(list.stream().mapToInt(c -> c.marks).average().orElse(0));
    }

    int collectors(String type, int id) {
        return (int) state.members.values().stream().filter(m -> m.collection(type).contains(id)).count();
    }

    int isCollect(int memberId, String type, int id) {
        State.Member m = state.members.get(memberId);
        return m != null && m.collection(type).contains(id) ? 1 : 0;
    }

    int sold(JsonObject s) {
        return i(s, "service_sold") + (int) state.orders.values().stream().filter(o -> "SERVICE".equals(o.type)
                && o.refId == i(s, "service_id") && !"NOT_PAID".equals(o.status) && !"DROP".equals(o.status)).count();
    }

    static double distance(JsonObject org, double lng, double lat) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(org.get("org_lat").getAsDouble());
        double dLng = Math.toRadians(org.get("org_lng").getAsDouble() - lng);
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng);
        return 6371 * Math.acos(Math.max(-1, Math.min(1, c)));
    }

    // ---- views

    JsonObject commentCategory(int ocId) {
        int cat = categoryOfOc(ocId);
        return obj("category_id", cat, "category_name", s(categories.get(cat), "category_name"), "org_category_id", ocId);
    }

    JsonArray commentCategories(List<Integer> ocIds) {
        JsonArray a = new JsonArray();
        for (int id : ocIds) {
            if (orgCategories.containsKey(id)) {
                a.add(commentCategory(id));
            }
        }
        return a;
    }

    JsonObject listOrg(JsonObject org, int categoryFilter) {
        int id = i(org, "org_id");
        return with(pick(org, "org_id", "org_name", "org_address", "org_quality", "org_grade", "org_logo", "org_enabled"),
                obj("org_marks", marks(comments(c -> c.orgId == id)), "org_category_marks", marks(comments(c -> c.orgId == id
                        && inCategory(categoryOfOc(c.orgCategoryId), categoryFilter)))));
    }

    JsonObject org(JsonObject org, int memberId) {
        int id = i(org, "org_id");
        JsonObject o = org.deepCopy();
        o.remove("area_id");
        return with(o, obj("org_marks", marks(comments(c -> c.orgId == id)), "org_categories", ocsOfOrg(id).size(),
                "org_services", services.values().stream().filter(s -> i(s, "org_id") == id).count(),
                "org_comments", comments(c -> c.orgId == id).size(), "is_collect", isCollect(memberId, "ORG", id),
                "org_doctors", doctors.values().stream().filter(d -> i(d, "doctor_org_id") == id).count()));
    }

    JsonObject listService(JsonObject s) {
        return with(pick(s, "service_id", "service_name", "service_logo", "service_mx_price", "service_original_price",
                "service_enabled"), obj("org_category", commentCategories(List.of(i(s, "org_category_id"))),
                "org_name", s(orgs.get(i(s, "org_id")), "org_name")));
    }

    JsonObject service(JsonObject s, int memberId) {
        int id = i(s, "service_id");
        JsonObject org = orgs.get(i(s, "org_id"));
        JsonObject o = with(listService(s), pick(s, "service_deposit", "service_desc", "service_risk", "service_allow",
                "service_disallow", "service_caution", "service_qa", "service_image_before", "service_image_after",
                "org_id", "service_intro", "service_subname"));
        with(o, pick(org, "org_address", "org_phone", "org_quality", "org_logo", "org_grade"));
        return with(o, obj("service_marks", marks(comments(c -> c.serviceId == id)), "service_sold", sold(s),
                "org_marks", marks(comments(c -> c.orgId == i(org, "org_id"))), "is_collect", isCollect(memberId, "SERVICE", id),
                "service_comments", comments(c -> c.serviceId == id).size(), "service_doctors", s.getAsJsonArray("doctor_ids").size()));
    }

    JsonObject listDoctor(JsonObject d) {
        List<Integer> ocs = ocsOfDoctor(d);
        int cat = ocs.isEmpty() ? 0 : categoryOfOc(ocs.get(0));
        return with(pick(d, "doctor_id", "doctor_name", "doctor_avatar", "doctor_exp_title", "doctor_edu_title", "doctor_org_id"),
                obj("doctor_enabled", 1, "org_category", commentCategories(ocs), "category_id", cat,
                        "项目名称", s(categories.get(cat), "category_name")));
    }

    JsonObject doctor(JsonObject d, int memberId) {
        int id = i(d, "doctor_id");
        JsonObject o = with(listDoctor(d), pick(d, "doctor_intro", "doctor_enroll", "doctor_grade"));
        return with(o, obj("doctor_marks", marks(comments(c -> c.doctorId == id)), "doctor_categories", ocsOfDoctor(d).size(),
                "doctor_services", services.values().stream().filter(s -> serviceHasDoctor(s, id)).count(),
                "doctor_comments", comments(c -> c.doctorId == id).size(), "is_collect", isCollect(memberId, "DOCTOR", id),
                "org_id", i(d, "doctor_org_id"), "org_name", s(orgs.get(i(d, "doctor_org_id")), "org_name")));
    }

    JsonObject listCategory(JsonObject c) {
        JsonObject o = pick(c, "category_id", "category_name", "category_label", "category_logo", "category_hot");
        if (c.has("category_childs")) {
            JsonArray childs = new JsonArray();
            c.getAsJsonArray("category_childs").forEach(e -> childs.add(listCategory(e.getAsJsonObject())));
            o.add("category_childs", childs);
        }
        return o;
    }

    JsonObject category(JsonObject c) {
        int id = i(c, "category_id");
        return with(with(listCategory(c), pick(c, "category_banner", "category_intro")), obj(
                "category_services", services.values().stream().filter(s -> inCategory(categoryOfOc(i(s, "org_category_id")), id)).count(),
                "category_comments", comments(cm -> inCategory(categoryOfOc(cm.orgCategoryId), id)).size(),
                "category_doctors", doctors.values().stream().filter(d -> ocsOfDoctor(d).stream()
                        .anyMatch(oc -> inCategory(categoryOfOc(oc), id))).count()));
    }

    JsonObject orgCategoryDetail(JsonObject oc) {
        int id = i(oc, "org_category_id");
        JsonObject org = orgs.get(i(oc, "org_id"));
        JsonObject cat = categories.get(i(oc, "category_id"));
        JsonObject o = with(pick(oc, "org_id", "org_category_id", "org_category_intro", "org_category_deposit",
                "org_category_pictures_before", "org_category_pictures_after", "org_category_booking"),
                pick(org, "org_name", "org_grade", "org_quality"));
        return with(o, obj("category_name", s(cat, "category_name"), "category_banner", s(cat, "category_banner"),
                "org_category_marks", marks(comments(c -> c.orgCategoryId == id)),
                "org_category_services", services.values().stream().filter(s -> i(s, "org_category_id") == id).count(),
                "org_category_comments", comments(c -> c.orgCategoryId == id).size(),
                "org_cateogory_doctors", doctors.values().stream().filter(d -> doctorInOc(d, id)).count()));
    }

    JsonObject orgCategory(JsonObject oc) {
        int id = i(oc, "org_category_id");
        JsonObject cat = categories.get(i(oc, "category_id"));
        return with(pick(oc, "org_category_id", "org_category_hot"), obj("category_name", s(cat, "category_name"),
                "category_label", s(cat, "category_label"), "org_category_marks", marks(comments(c -> c.orgCategoryId == id))));
    }

    /** Groups projects under their top-level category, as OrgListCategory items. */
    JsonArray orgListCategories(List<JsonObject> ocs) {
        Map<Integer, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject oc : ocs) {
            int cat = i(oc, "category_id");
            int top = parentOf(cat) == 0 ? cat : parentOf(cat);
            JsonObject g = groups.computeIfAbsent(top, k -> {
                JsonObject n = pick(categories.get(k), "category_id", "category_name", "category_logo");
                n.add("category_childs", new JsonArray());
                return n;
            });
            g.getAsJsonArray("category_childs").add(orgCategory(oc));
        }
        JsonArray a = new JsonArray();
        groups.values().forEach(a::add);
        return a;
    }

    String nickname(int memberId) {
        State.Member m = state.members.get(memberId);
        return m == null ? "" : m.nickname;
    }

    String avatar(int memberId) {
        State.Member m = state.members.get(memberId);
        return m == null ? "" : m.avatar;
    }

    long replyCount(int commentId) {
        return state.replies.values().stream().filter(r -> r.commentId == commentId).count();
    }

    JsonObject recommendComment(State.CommentRec c) {
        return obj("comment_id", String.valueOf(c.id), "comment_marks", c.marks, "comment_content", c.content,
                "comment_operation_time", c.operationTime > 0 ? time(c.operationTime).substring(0, 10) : "",
                "org_category", commentCategories(List.of(c.orgCategoryId)),
                "comment_image_before", c.before.isEmpty() ? "" : c.before.get(0),
                "comment_image_after", c.after.isEmpty() ? "" : c.after.get(0),
                "member_avatar", avatar(c.memberId), "member_nickname", nickname(c.memberId),
                "comment_likes", c.likes(), "comment_replys", replyCount(c.id));
    }

    JsonObject comment(State.CommentRec c, int memberId) {
        return with(recommendComment(c), obj("comment_id", c.id, "comment_price", c.price,
                "comment_image_before", strings(c.before), "comment_image_mid", strings(c.mid),
                "comment_image_after", strings(c.after), "org_name", s(orgs.get(c.orgId), "org_name"),
                "order_id", c.orderId, "is_likes", c.likers.contains(memberId) ? 1 : 0,
                "allow_edit", memberId != 0 && c.memberId == memberId ? 1 : 0, "service_id", c.serviceId));
    }

    JsonObject reply(State.ReplyRec r) {
        State.ReplyRec to = state.replies.get(r.toReplyId);
        State.CommentRec c = state.comments.get(r.commentId);
        int toMember = to != null ? to.memberId : c.memberId;
        long toTime = to != null ? to.time : c.time;
        return obj("comment_id", String.valueOf(r.commentId), "comment_reply_id", String.valueOf(r.id),
                "member_id", String.valueOf(r.memberId), "member_nickname", nickname(r.memberId),
                "member_avatar", avatar(r.memberId), "comment_reply_time", String.valueOf(r.time),
                "comment_reply_format_time", time(r.time), "comment_reply_content", r.content,
                "member_id_to", String.valueOf(toMember), "member_nickname_to", nickname(toMember),
                "member_avatar_to", avatar(toMember), "comment_reply_time_to", String.valueOf(toTime),
                "comment_reply_format_time_to", time(toTime), "comment_reply_content_to", to != null ? to.content : c.content,
                "comment_reply_type", to != null ? "REPLY" : "COMMENT");
    }

    // ---- searches: each returns the matching entities sorted by the app's order rule

    Set<String> orgWords(JsonObject org) {
        Set<String> words = new LinkedHashSet<>();
        words.add(s(org, "org_name"));
        words.add(s(org, "org_intro"));
        ocsOfOrg(i(org, "org_id")).forEach(oc -> words.add(s(categories.get(i(oc, "category_id")), "category_name")));
        return words;
    }

    static boolean matches(Set<String> words, String keyword) {
        return keyword == null || words.stream().anyMatch(w -> w.contains(keyword));
    }

    /**
     * The app's order rules (ApiConstants.SORT_*): best_effect by marks, service_best by grade or
     * sales, recently_distance from lng and lat, highest_popularity by collections and use;
     * intelligent (or none) by the given default.
     */
    static Comparator<JsonObject> order(String rule, ToDoubleFunction<JsonObject> marks, ToIntFunction<JsonObject> best,
                                        ToDoubleFunction<JsonObject> distance, ToIntFunction<JsonObject> popularity,
                                        Comparator<JsonObject> intelligent) {
        switch (rule == null ? "" : rule) {
            case "best_effect":
                return Comparator.comparingDouble(o -> -marks.applyAsDouble(o));
            case "service_best":
                return Comparator.comparingInt(o -> -best.applyAsInt(o));
            case "recently_distance":
                return Comparator.comparingDouble(distance);
            case "highest_popularity":
                return Comparator.comparingInt(o -> -popularity.applyAsInt(o));
            default:
                return intelligent;
        }
    }

    List<JsonObject> findOrgs(String areaId, int category, String keyword, String rule, double lng, double lat) {
        ToIntFunction<JsonObject> comments = o -> comments(c -> c.orgId == i(o, "org_id")).size();
        return orgs.values().stream().filter(org -> (areaId == null || areaId.equals(s(org, "area_id")))
                && orgInCategory(i(org, "org_id"), category) && matches(orgWords(org), keyword))
                .sorted(order(rule, o -> marks(comments(c -> c.orgId == i(o, "org_id"))), o -> i(o, "org_grade"),
                        o -> distance(o, lng, lat), o -> collectors("ORG", i(o, "org_id")) + comments.applyAsInt(o),
                        Comparator.comparingInt(o -> -(i(o, "org_grade") * 10 + comments.applyAsInt(o)))))
                .collect(Collectors.toList());
    }

    List<JsonObject> findServices(Map<String, Integer> refs, String areaId, int category, String keyword,
                                  String rule, double lng, double lat) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject s : services.values()) {
            JsonObject org = orgs.get(i(s, "org_id"));
            Set<String> words = new LinkedHashSet<>(List.of(s(s, "service_name"), s(s, "service_subname"), s(org, "org_name"),
                    s(categories.get(categoryOfOc(i(s, "org_category_id"))), "category_name")));
            if ((areaId == null || areaId.equals(s(org, "area_id")))
                    && inCategory(categoryOfOc(i(s, "org_category_id")), category) && matches(words, keyword)
                    && refs.getOrDefault("org_id", i(s, "org_id")) == i(s, "org_id")
                    && refs.getOrDefault("org_category_id", i(s, "org_category_id")) == i(s, "org_category_id")
                    && (!refs.containsKey("doctor_id") || serviceHasDoctor(s, refs.get("doctor_id")))) {
                list.add(s);
            }
        }
        list.sort(order(rule, o -> marks(comments(c -> c.serviceId == i(o, "service_id"))), this::sold,
                o -> distance(orgs.get(i(o, "org_id")), lng, lat), o -> sold(o) + collectors("SERVICE", i(o, "service_id")),
                Comparator.comparingInt(o -> i(o, "service_id"))));
        return list;
    }

    List<JsonObject> findDoctors(Map<String, Integer> refs) {
        List<JsonObject> list = new ArrayList<>();
        JsonObject service = services.get(refs.get("service_id"));
        for (JsonObject d : doctors.values()) {
            int id = i(d, "doctor_id");
            if (refs.getOrDefault("org_id", i(d, "doctor_org_id")) == i(d, "doctor_org_id")
                    && (!refs.containsKey("org_category_id") || doctorInOc(d, refs.get("org_category_id")))
                    && (!refs.containsKey("service_id") || service != null && serviceHasDoctor(service, id))) {
                list.add(d);
            }
        }
        return list;
    }
}
