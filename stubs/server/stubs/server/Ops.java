/*
 * Replacement for the app's backend API server, which can't be had: the handlers of the endpoints
 * the app calls, working on the catalogue and the in-memory state.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import stubs.server.ApiServer.ApiError;
import stubs.server.ApiServer.Handler;
import stubs.server.ApiServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static stubs.server.ApiServer.refuse;
import static stubs.server.Catalog.i;
import static stubs.server.Catalog.obj;
import static stubs.server.Catalog.s;

final class Ops {

    private final ApiServer server;
    private final State st;
    private final Catalog cat;

    Ops(ApiServer server, State state, Catalog catalog) {
        this.server = server;
        this.st = state;
        this.cat = catalog;
    }

    void register(Map<String, Handler> routes) {
        routes.put("GET /position", this::position);
        routes.put("GET /category", r -> {
            JsonArray a = new JsonArray();
            cat.root.getAsJsonArray("categories").forEach(c -> a.add(cat.listCategory(c.getAsJsonObject())));
            return a;
        });
        routes.put("GET /search", this::search);
        routes.put("GET /search_hotword", r -> cat.root.getAsJsonArray("hotwords").deepCopy());
        routes.put("GET /area", this::area);
        routes.put("GET /events", r -> ApiServer.page(r, asList(cat.root.getAsJsonArray("events")), e -> e, 10));
        routes.put("GET /org", this::orgs);
        routes.put("GET /service", this::services);
        routes.put("GET /org_category", this::orgCategories);
        routes.put("GET /doctor", this::doctors);
        routes.put("GET /mix", this::mix);
        routes.put("GET /comment", this::comments);
        routes.put("PUT /comment", this::editComment);
        routes.put("POST /comment/service_order", r -> addComment(r, "SERVICE"));
        routes.put("POST /comment/org_category_order", r -> addComment(r, "ORG_CATEGORY"));
        routes.put("POST /comment/org", r -> addComment(r, null));
        routes.put("GET /comment_reply", this::replies);
        routes.put("POST /comment_reply", this::addReply);
        routes.put("POST /likes", r -> like(r, true));
        routes.put("DELETE /likes", r -> like(r, false));
        routes.put("GET /code", this::code);
        routes.put("PUT /member_user/pwd_login", this::pwdLogin);
        routes.put("PUT /member_user/code_login", r -> login(st.memberByMobile(r.need("member_mobile")), r, true));
        routes.put("POST /member_user/pwd_regist", r -> register(r, true));
        routes.put("POST /member_user/code_regist", r -> register(r, false));
        routes.put("GET /member_user/profile", r -> user(readTime(server.member(r), r)));
        routes.put("PUT /member_user/profile", this::editProfile);
        routes.put("PUT /member_user/pwd", this::changePassword);
        routes.put("PUT /member_user/logout", r -> {
            server.member(r).token = null;
            return null;
        });
        routes.put("GET /member_user/message", this::messages);
        routes.put("PUT /member_user/message", this::readMessage);
        routes.put("GET /member_user/collection", this::collection);
        routes.put("POST /member_user/collection", r -> collect(r, true));
        routes.put("DELETE /member_user/collection", r -> collect(r, false));
        routes.put("POST /upload", this::upload);
        routes.put("POST /feedback", this::feedback);
        routes.put("GET /app_version", r -> {
            r.need("platform");
            r.num("version", 0);
            r.need("channel_id");
            return cat.root.getAsJsonObject("app_version").deepCopy();
        });
        routes.put("POST /member_user/order", this::addOrder);
        routes.put("GET /member_user/order", this::orders);
        routes.put("PUT /member_user/order", this::editOrder);
        routes.put("DELETE /member_user/order", this::deleteOrder);
        routes.put("GET /payment", this::payment);
    }

    private static List<JsonObject> asList(JsonArray a) {
        List<JsonObject> list = new ArrayList<>();
        a.forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private static int id(String v) {
        try {
            return v == null ? 0 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(10002, "编号格式不正确");
        }
    }

    /** The entity ids among the params (legacy organization_id counts as org_id). */
    private static Map<String, Integer> refs(Req r) {
        Map<String, Integer> refs = new HashMap<>();
        for (String k : new String[] {"org_id", "doctor_id", "org_category_id", "service_id"}) {
            if (r.get(k) != null) {
                refs.put(k, id(r.get(k)));
            }
        }
        if (r.get("organization_id") != null) {
            refs.put("org_id", id(r.get("organization_id")));
        }
        return refs;
    }

    private static String areaId(Req r) {
        String a = r.get("area_id");
        return a == null || "0".equals(a) ? null : a;
    }

    private static <T> T found(T value, String what) {
        refuse(value == null, 10000, what + "不存在");
        return value;
    }

    // ---- home, catalogue and search

    private JsonElement position(Req r) {
        String position = r.need("position");
        refuse(!cat.root.getAsJsonObject("positions").has(position), 10002, "未知的位置" + position);
        refuse(r.num("page", 1) > 1, 10000, "没有更多数据了", new JsonArray());
        JsonArray a = new JsonArray();
        for (JsonObject item : asList(cat.root.getAsJsonObject("positions").getAsJsonArray(position))) {
            JsonObject o = Catalog.pick(item, "position_type", "position_data");
            if ("COMMENT".equals(s(item, "position_type"))) {
                o.add("position_data", cat.recommendComment(found(st.comments.get(i(item, "comment_id")), "评价")));
            }
            a.add(o);
        }
        return a;
    }

    private JsonElement search(Req r) {
        String keyword = r.get("keyword");
        if (keyword == null && r.get("search_hotword_id") != null) {
            for (JsonObject w : asList(cat.root.getAsJsonArray("hotwords"))) {
                if (s(w, "search_hotword_id").equals(r.get("search_hotword_id"))) {
                    keyword = s(w, "search_hotword_word");
                }
            }
        }
        int category = r.num("category_id", 0);
        if ("ORG".equals(r.get("type"))) {
            return ApiServer.page(r, cat.findOrgs(areaId(r), category, keyword, r.get("order"), r.dbl("lng"), r.dbl("lat")),
                    o -> cat.listOrg(o, category), 20);
        }
        return ApiServer.page(r, cat.findServices(new HashMap<>(), areaId(r), category, keyword, r.get("order"),
                r.dbl("lng"), r.dbl("lat")), cat::listService, 20);
    }

    private JsonElement area(Req r) {
        JsonObject o = new JsonObject();
        JsonArray all = new JsonArray();
        for (JsonObject a : asList(cat.root.getAsJsonArray("areas"))) {
            JsonObject area = Catalog.pick(a, "area_id", "area_name");
            all.add(area);
            if (s(a, "city_code").equals(r.get("city_code"))) {
                o.add("location", area);
            }
        }
        o.add("all", all);
        return o;
    }

    private JsonElement orgs(Req r) {
        int category = r.num("category_id", 0);
        return ApiServer.page(r, cat.findOrgs(areaId(r), category, null, r.get("order"), r.dbl("lng"), r.dbl("lat")),
                o -> cat.listOrg(o, category), 20);
    }

    private JsonElement services(Req r) {
        int category = r.get("project_id") != null ? r.num("project_id", 0) : r.num("category_id", 0);
        return ApiServer.page(r, cat.findServices(refs(r), areaId(r), category, null, r.get("order"),
                r.dbl("lng"), r.dbl("lat")), cat::listService, 20);
    }

    private JsonElement doctors(Req r) {
        return ApiServer.page(r, cat.findDoctors(refs(r)), cat::listDoctor, 20);
    }

    private List<JsonObject> ocsOf(Req r) {
        if (r.get("org_id") != null) {
            return cat.ocsOfOrg(id(r.get("org_id")));
        }
        JsonObject d = found(cat.doctors.get(id(r.need("doctor_id"))), "医生");
        return cat.ocsOfDoctor(d).stream().map(cat.orgCategories::get).collect(Collectors.toList());
    }

    private JsonElement orgCategories(Req r) {
        return cat.orgListCategories(ocsOf(r));
    }

    /** org_category/recommend: the projects of an org or doctor, within category_id when given. */
    private JsonElement recommendGroup(Req r) {
        int category = r.num("category_id", 0);
        List<JsonObject> ocs = ocsOf(r).stream().filter(oc -> cat.inCategory(i(oc, "category_id"), category))
                .collect(Collectors.toList());
        JsonObject c = cat.categories.get(category);
        JsonArray childs = new JsonArray();
        ocs.forEach(oc -> childs.add(cat.orgCategory(oc)));
        return obj("category_id", Math.max(category, 0), "category_name", s(c, "category_name"),
                "category_logo", s(c, "category_logo"), "category_childs", childs);
    }

    // ---- /mix: each param is a part name whose value is the part's own query

    private JsonElement mix(Req r) {
        JsonObject body = new JsonObject();
        for (String[] p : r.pairs) {
            if ("v".equals(p[0]) || "sign".equals(p[0])) {
                continue;
            }
            Req part = new Req("GET", p[0]);
            ApiServer.parseQuery(p[1], part.pairs);
            int member = id(part.get("member_id"));
            JsonElement value;
            try {
                value = mixPart(p[0], part, member);
            } catch (ApiError e) {
                if (e.code != 10000 || e.body == null) {
                    throw e;
                }
                value = new JsonArray();
            }
            body.add(p[0], value);
        }
        return body;
    }

    private JsonElement mixPart(String name, Req p, int member) {
        switch (name) {
            case "org":
                return p.get("org_id") == null ? orgs(p) : cat.org(found(cat.orgs.get(id(p.get("org_id"))), "医院"), member);
            case "doctor":
                return p.get("doctor_id") == null ? doctors(p)
                        : cat.doctor(found(cat.doctors.get(id(p.get("doctor_id"))), "医生"), member);
            case "service":
                return p.get("service_id") == null ? services(p)
                        : cat.service(found(cat.services.get(id(p.get("service_id"))), "项目"), member);
            case "comment":
                return p.get("comment_id") == null ? ApiServer.page(p, commentList(p, null), cat::recommendComment, 20)
                        : cat.comment(found(st.comments.get(id(p.get("comment_id"))), "评价"), member);
            case "category":
                return cat.category(found(cat.categories.get(id(p.need("category_id"))), "分类"));
            case "org_category":
                return cat.orgCategoryDetail(found(cat.orgCategories.get(id(p.need("org_category_id"))), "项目"));
            case "org_category/recommend":
                return recommendGroup(p);
            case "comment_reply":
                return replies(p);
            default:
                throw new ApiError(10002, "未知的数据块" + name);
        }
    }

    // ---- comments, replies, likes

    private List<State.CommentRec> commentList(Req r, State.Member mine) {
        Map<String, Integer> refs = refs(r);
        int category = r.num("category_id", 0);
        List<State.CommentRec> list = cat.comments(c -> refs.getOrDefault("org_id", c.orgId) == c.orgId
                && refs.getOrDefault("doctor_id", c.doctorId) == c.doctorId
                && refs.getOrDefault("org_category_id", c.orgCategoryId) == c.orgCategoryId
                && refs.getOrDefault("service_id", c.serviceId) == c.serviceId
                && cat.inCategory(cat.categoryOfOc(c.orgCategoryId), category)
                && (mine == null || c.memberId == mine.id));
        Comparator<State.CommentRec> newest = Comparator.comparingLong(c -> -c.time);
        list.sort("highest_marks".equals(r.get("order")) ? Comparator.<State.CommentRec>comparingInt(c -> -c.marks)
                .thenComparing(newest) : newest);
        return list;
    }

    private JsonElement comments(Req r) {
        if (r.get("comment_id") != null) {
            State.Member m = server.optionalMember(r);
            return cat.comment(found(st.comments.get(id(r.get("comment_id"))), "评价"), m == null ? 0 : m.id);
        }
        boolean about = r.get("category_id") != null || !refs(r).isEmpty();
        State.Member mine = about ? null : server.optionalMember(r);
        return ApiServer.page(r, commentList(r, mine), cat::recommendComment, 20);
    }

    /** An image param: an upload name, or the URL of an image kept from before. */
    private List<String> images(Req r, String key) {
        List<String> list = new ArrayList<>();
        for (String v : r.all(key)) {
            String path = server.relative(v);
            if (!path.startsWith("/") && !path.startsWith("http")) {
                refuse(!st.uploads.containsKey(path), 13002, "图片不存在，请重新上传");
                path = "/files/" + path;
            }
            list.add(path);
        }
        return list;
    }

    private static String text(Req r, String key, String what) {
        String v = r.get(key) == null ? null : ApiServer.decode(r.get(key)).trim();
        refuse(v == null || v.isEmpty(), 10002, "请填写" + what);
        return v;
    }

    private JsonElement editComment(Req r) {
        State.Member m = server.member(r);
        State.CommentRec c = found(st.comments.get(id(r.need("comment_id"))), "评价");
        refuse(c.memberId != m.id, 13001, "只能修改自己的评价");
        c.content = text(r, "comment_content", "评价内容");
        c.before = images(r, "comment_image_before[]");
        c.mid = images(r, "comment_image_mid[]");
        c.after = images(r, "comment_image_after[]");
        return null;
    }

    private JsonElement addComment(Req r, String orderType) {
        State.Member m = server.member(r);
        State.CommentRec c = new State.CommentRec();
        c.memberId = m.id;
        c.content = text(r, "comment_content", "评价内容");
        c.marks = r.num("marks", 0);
        refuse(c.marks < 1 || c.marks > 5, 10002, "请为效果打分");
        c.doctorId = r.num("doctor_id", 0);
        c.price = r.num("price", 0);
        c.operationTime = r.num("operation_time", 0);
        State.OrderRec order = null;
        if (orderType != null) {
            order = st.orders.get(id(r.need("order_id")));
            refuse(order == null || order.memberId != m.id || !orderType.equals(order.type), 10000, "订单不存在");
            refuse(order.commentId != 0 || !("PAID".equals(order.status) || "SUCCESS".equals(order.status)), 13001, "该订单暂不能评价");
            c.orderId = order.id;
            if ("SERVICE".equals(orderType)) {
                JsonObject s = cat.services.get(order.refId);
                c.serviceId = order.refId;
                c.orgCategoryId = i(s, "org_category_id");
                c.price = c.price == 0 ? i(s, "service_mx_price") : c.price;
            } else {
                c.orgCategoryId = order.refId;
                c.doctorId = c.doctorId == 0 ? order.doctorId : c.doctorId;
            }
            c.orgId = i(cat.orgCategories.get(c.orgCategoryId), "org_id");
        } else {
            c.orgId = i(found(cat.orgs.get(id(r.need("org_id"))), "医院"), "org_id");
            c.orgCategoryId = r.num("org_category_id", 0);
            refuse(c.orgCategoryId != 0 && i(cat.orgCategories.get(c.orgCategoryId), "org_id") != c.orgId, 10002, "该医院没有这个项目");
        }
        refuse(c.doctorId != 0 && !cat.doctors.containsKey(c.doctorId), 10002, "医生不存在");
        c.before = images(r, "comment_image_before[]");
        c.mid = images(r, "comment_image_mid[]");
        c.after = images(r, "comment_image_after[]");
        c.time = now();
        c.id = st.nextComment++;
        st.comments.put(c.id, c);
        if (order != null) {
            order.commentId = c.id;
            order.status = "SUCCESS";
        }
        return null;
    }

    private JsonElement replies(Req r) {
        List<State.ReplyRec> list;
        if (r.get("type") != null) {
            State.Member m = server.member(r);
            boolean in = "IN_REPLY".equals(r.get("type"));
            list = st.replies.values().stream().filter(x -> in ? st.isReplyTo(x, m.id) : x.memberId == m.id)
                    .sorted(Comparator.comparingLong(x -> -x.time)).collect(Collectors.toList());
        } else {
            int comment = id(r.need("comment_id"));
            list = st.replies.values().stream().filter(x -> x.commentId == comment).collect(Collectors.toList());
        }
        return ApiServer.page(r, list, cat::reply, 10);
    }

    private JsonElement addReply(Req r) {
        State.Member m = server.member(r);
        State.ReplyRec x = new State.ReplyRec();
        x.commentId = found(st.comments.get(id(r.need("comment_id"))), "评价").id;
        x.content = text(r, "comment_reply_content", "回复内容");
        if (r.get("comment_reply_id") != null) {
            State.ReplyRec to = st.replies.get(id(r.get("comment_reply_id")));
            refuse(to == null || to.commentId != x.commentId, 10000, "回复不存在");
            x.toReplyId = to.id;
        }
        x.memberId = m.id;
        x.time = now();
        x.id = st.nextReply++;
        st.replies.put(x.id, x);
        return null;
    }

    private JsonElement like(Req r, boolean on) {
        refuse(!"COMMENT".equals(r.get("type")), 10002, "不支持的点赞类型");
        State.CommentRec c = found(st.comments.get(id(r.need("ref_id"))), "评价");
        State.Member m = server.optionalMember(r);
        if (m != null) {
            if (on) {
                c.likers.add(m.id);
            } else {
                c.likers.remove(m.id);
            }
        } else {
            c.anonymousLikes = Math.max(0, c.anonymousLikes + (on ? 1 : -1));
        }
        return null;
    }

    // ---- account

    private JsonElement code(Req r) {
        String mobile = mobile(r);
        String code = String.format("%04d", ApiServer.RANDOM.nextInt(10000));
        st.codes.put(mobile, code);
        System.out.println("[sms] code for " + mobile + ": " + code);
        return null;
    }

    private static String mobile(Req r) {
        String mobile = r.get("member_mobile");
        refuse(mobile == null || !mobile.matches("1\\d{10}"), 11001, "请输入正确的手机号码");
        return mobile;
    }

    private void useCode(String mobile, String code) {
        refuse(code == null || !code.equals(st.codes.get(mobile)), 11002, "验证码错误或已过期");
        st.codes.remove(mobile);
    }

    private State.Member readTime(State.Member m, Req r) {
        String t = r.get("last_read_time");
        if (t != null && t.matches("\\d+")) {
            m.lastReadTime = Long.parseLong(t);
        }
        return m;
    }

    private JsonElement pwdLogin(Req r) {
        State.Member m = st.memberByMobile(mobile(r));
        refuse(m == null || m.pwd == null || !m.pwd.equals(r.get("member_pwd")), 11003, "手机号码或密码错误");
        return login(m, r, false);
    }

    private JsonElement login(State.Member m, Req r, boolean byCode) {
        if (byCode) {
            refuse(m == null, 11003, "该手机号码还没有注册");
            useCode(m.mobile, r.get("code"));
        }
        m.token = ApiServer.hex(16);
        return user(readTime(m, r));
    }

    private JsonElement register(Req r, boolean withPassword) {
        String mobile = mobile(r);
        State.Member m = st.memberByMobile(mobile);
        String pwd = r.get("member_pwd");
        refuse(withPassword && m != null, 11003, "该手机号码已注册，请直接登录");
        refuse(withPassword && (pwd == null || pwd.length() < 6), 10002, "密码至少需要6位");
        useCode(mobile, r.get("code"));
        if (m == null) {
            m = new State.Member();
            m.id = st.nextMember++;
            m.mobile = mobile;
            m.pwd = pwd;
            m.nickname = "悦友" + mobile.substring(7);
            st.members.put(m.id, m);
            st.addMessage(m.id, "SYSTEM", "欢迎加入", "注册成功，欢迎分享你的变美经历。", 0);
        }
        m.token = ApiServer.hex(16);
        return user(readTime(m, r));
    }

    JsonObject user(State.Member m) {
        return obj("member_id", m.id, "token", m.token, "member_nickname", m.nickname, "member_avatar", m.avatar,
                "member_sex", m.sex, "member_mobile", m.mobile, "area_id", 0,
                "unread_messages", st.messages.values().stream().filter(x -> x.memberId == m.id && !x.read).count(),
                "unread_replys", st.replies.values().stream().filter(x -> st.isReplyTo(x, m.id) && x.time > m.lastReadTime).count(),
                "uncomments", st.orders.values().stream()
                        .filter(x -> x.memberId == m.id && "SUCCESS".equals(x.status) && x.commentId == 0).count(),
                "collect_orgs", m.collection("ORG").size(), "collect_services", m.collection("SERVICE").size(),
                "collect_doctors", m.collection("DOCTOR").size());
    }

    private JsonElement editProfile(Req r) {
        State.Member m = readTime(server.member(r), r);
        if (r.get("member_nickname") != null) {
            m.nickname = r.get("member_nickname").trim();
        } else if (r.get("member_sex") != null) {
            refuse(!r.get("member_sex").matches("male|female"), 10002, "性别只能是male或female");
            m.sex = r.get("member_sex");
        } else if (r.get("member_avatar") != null) {
            m.avatar = images(r, "member_avatar").get(0);
        } else {
            throw new ApiError(10002, "没有要修改的资料");
        }
        return user(m);
    }

    private JsonElement changePassword(Req r) {
        State.Member m = server.member(r);
        String pwd = r.get("member_pwd");
        refuse(pwd == null || pwd.length() < 6, 10002, "密码至少需要6位");
        useCode(m.mobile, r.get("code"));
        m.pwd = pwd;
        return null;
    }

    private JsonElement messages(Req r) {
        State.Member m = server.member(r);
        List<State.Msg> list = st.messages.values().stream().filter(x -> x.memberId == m.id)
                .sorted(Comparator.comparingInt(x -> -x.id)).collect(Collectors.toList());
        return ApiServer.page(r, list, x -> obj("message_id", x.id, "message_title", x.title, "message_content", x.content,
                "message_time", Catalog.time(x.time), "message_is_read", x.read ? 1 : 0, "message_type", x.type,
                "message_refer", String.valueOf(x.refer), "order_enabled", st.orders.containsKey(x.refer) ? 1 : 0), 10);
    }

    private JsonElement readMessage(Req r) {
        State.Member m = server.member(r);
        State.Msg x = st.messages.get(id(r.need("message_id")));
        refuse(x == null || x.memberId != m.id, 10000, "消息不存在");
        x.read = true;
        return null;
    }

    private Map<Integer, JsonObject> collectable(String type) {
        Map<Integer, JsonObject> items = Map.of("SERVICE", cat.services, "ORG", cat.orgs, "DOCTOR", cat.doctors)
                .get(type == null ? "" : type);
        refuse(items == null, 10002, "不支持的收藏类型");
        return items;
    }

    private JsonElement collection(Req r) {
        State.Member m = server.member(r);
        String type = r.get("type");
        Map<Integer, JsonObject> items = collectable(type);
        List<JsonObject> list = m.collection(type).stream().map(items::get).collect(Collectors.toList());
        return ApiServer.page(r, list, "SERVICE".equals(type) ? cat::listService
                : "ORG".equals(type) ? o -> cat.listOrg(o, 0) : cat::listDoctor, 20);
    }

    private JsonElement collect(Req r, boolean on) {
        State.Member m = server.member(r);
        String type = r.get("type");
        int ref = id(r.need("ref_id"));
        found(collectable(type).get(ref), "收藏的内容");
        if (on) {
            m.collection(type).add(ref);
        } else {
            m.collection(type).remove(ref);
        }
        return null;
    }

    private JsonElement upload(Req r) {
        server.member(r);
        refuse(r.file == null || r.file.length == 0, 13002, "没有收到文件");
        String original = r.fileName == null ? "" : r.fileName;
        int dot = original.lastIndexOf('.');
        String name = ApiServer.hex(8) + (dot >= 0 ? original.substring(dot).toLowerCase() : "");
        st.uploads.put(name, r.file);
        return obj("name", name);
    }

    private JsonElement feedback(Req r) {
        State.Member m = server.optionalMember(r);
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("member_id", m == null ? 0 : m.id);
        f.put("content", text(r, "feedback_content", "反馈内容"));
        f.put("attachments", images(r, "feedback_attachment[]"));
        f.put("time", now());
        st.feedback.add(f);
        return null;
    }

    // ---- orders and payment

    private JsonElement addOrder(Req r) {
        State.Member m = server.member(r);
        State.OrderRec o = new State.OrderRec();
        o.type = r.need("type");
        o.refId = id(r.need("ref_id"));
        if ("SERVICE".equals(o.type)) {
            JsonObject s = found(cat.services.get(o.refId), "项目");
            refuse(i(s, "service_enabled") != 1, 13001, "该项目已下架");
            o.price = i(s, "service_deposit");
        } else if ("ORG_CATEGORY".equals(o.type)) {
            JsonObject oc = found(cat.orgCategories.get(o.refId), "项目");
            refuse(i(oc, "org_category_booking") != 1, 13001, "该项目暂不接受预约");
            o.doctorId = r.num("doctor_id", 0);
            refuse(o.doctorId != 0 && (!cat.doctors.containsKey(o.doctorId) || !cat.doctorInOc(cat.doctors.get(o.doctorId), o.refId)), 10002, "该医生不做这个项目");
            o.presetTime = r.get("preset_time") == null ? 0 : Long.parseLong(r.get("preset_time"));
            o.price = i(oc, "org_category_deposit");
        } else {
            throw new ApiError(10002, "不支持的订单类型");
        }
        o.memberId = m.id;
        o.mobile = r.get("order_mobile") != null ? r.get("order_mobile") : m.mobile;
        o.channel = r.get("channel_id");
        o.created = now();
        o.id = st.nextOrder++;
        o.num = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.id;
        o.verifyNum = String.format("%08d", ApiServer.RANDOM.nextInt(100000000));
        st.orders.put(o.id, o);
        st.addMessage(m.id, "ORDER", "订单已提交", "订单" + o.num + "已提交，请尽快支付定金" + o.price + "元。", o.id);
        return orderItem(o).get("order_data");
    }

    JsonObject orderItem(State.OrderRec x) {
        JsonObject d = obj("order_id", x.id, "order_num", x.num, "order_verify_num", x.verifyNum, "order_mobile", x.mobile,
                "order_price", x.price, "order_paid", x.price, "order_status", x.status,
                "order_create_time", Catalog.time(x.created), "comment_id", x.commentId);
        JsonObject org;
        if ("SERVICE".equals(x.type)) {
            JsonObject s = cat.services.get(x.refId);
            org = cat.orgs.get(i(s, "org_id"));
            JsonObject ls = cat.listService(s);
            for (String k : new String[] {"service_id", "service_name", "service_enabled", "service_logo", "org_category"}) {
                d.add(k, ls.get(k));
            }
            d.addProperty("order_mx_price", i(s, "service_mx_price"));
        } else {
            JsonObject oc = cat.orgCategories.get(x.refId);
            org = cat.orgs.get(i(oc, "org_id"));
            Catalog.with(d, obj("org_category_id", x.refId, "category_name", s(cat.categories.get(i(oc, "category_id")), "category_name"),
                    "org_category_logo", s(oc, "org_category_logo"), "org_category_intro", s(oc, "org_category_intro"),
                    "org_category_enabled", 1, "order_doctor_name", s(cat.doctors.get(x.doctorId), "doctor_name"),
                    "order_preset_time", x.presetTime > 0 ? Catalog.time(x.presetTime) : ""));
        }
        Catalog.with(d, obj("org_id", i(org, "org_id"), "org_name", s(org, "org_name"), "org_enabled", i(org, "org_enabled")));
        return obj("order_type", x.type, "order_data", d);
    }

    private State.OrderRec order(Req r, State.Member m) {
        State.OrderRec o = st.orders.get(id(r.need("order_id")));
        refuse(o == null || o.memberId != m.id, 10000, "订单不存在");
        return o;
    }

    private JsonElement orders(Req r) {
        State.Member m = server.member(r);
        if (r.get("order_id") != null) {
            return orderItem(order(r, m));
        }
        String status = r.get("order_status");
        List<State.OrderRec> list = st.orders.values().stream().filter(x -> x.memberId == m.id
                && (status == null || status.equals(x.status)
                || "NOT_COMMENT".equals(status) && "SUCCESS".equals(x.status) && x.commentId == 0
                || "REFUND".equals(status) && x.status.startsWith("REFUND")))
                .sorted(Comparator.comparingInt(x -> -x.id)).collect(Collectors.toList());
        return ApiServer.page(r, list, this::orderItem, 10);
    }

    private JsonElement editOrder(Req r) {
        State.Member m = server.member(r);
        State.OrderRec o = order(r, m);
        String type = r.get("type");
        if ("DROP".equals(type)) {
            refuse(!"NOT_PAID".equals(o.status), 13001, "只有未支付的订单可以取消");
            o.status = "DROP";
            st.addMessage(m.id, "ORDER", "订单已取消", "订单" + o.num + "已取消。", o.id);
        } else if ("REFUND".equals(type)) {
            refuse(!"PAID".equals(o.status), 13001, "只有已支付未消费的订单可以申请退款");
            o.status = "REFUND";
            o.refundContent = r.get("refund_content");
            st.addMessage(m.id, "ORDER", "退款申请已提交", "订单" + o.num + "的退款申请已提交，请等待审核。", o.id);
        } else {
            throw new ApiError(10002, "不支持的订单操作");
        }
        return null;
    }

    private JsonElement deleteOrder(Req r) {
        State.OrderRec o = order(r, server.member(r));
        refuse("NOT_PAID".equals(o.status) || "PAID".equals(o.status) || "REFUND".equals(o.status), 13001, "进行中的订单不能删除");
        st.orders.remove(o.id);
        return null;
    }

    private JsonElement payment(Req r) {
        State.OrderRec o = order(r, server.member(r));
        refuse(!"NOT_PAID".equals(o.status), 13001, "该订单当前不能支付");
        String subject = s(orderItem(o).getAsJsonObject("order_data"), "ORG_CATEGORY".equals(o.type) ? "category_name" : "service_name");
        if ("ALIPAY".equals(r.get("order_op"))) {
            String info = "partner=\"2088000000000000\"&seller_id=\"pay@reviewsite.example\"&out_trade_no=\"" + o.num
                    + "\"&subject=\"" + subject + "\"&body=\"" + subject + "定金\"&total_fee=\"" + o.price + ".00\""
                    + "&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
            return new com.google.gson.JsonPrimitive(info + "&sign=\"" + ApiServer.md5(info + ApiServer.signSalt)
                    + "\"&sign_type=\"MD5\"");
        }
        refuse(!"WECHAT".equals(r.get("order_op")), 10002, "不支持的支付方式");
        JsonObject w = obj("appid", "wx0000000000000000", "noncestr", ApiServer.hex(16), "package", "Sign=WXPay",
                "partnerid", "1900000000", "prepayid", "wx" + o.num + ApiServer.hex(4), "timestamp", now());
        String signed = w.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .map(e -> e.getKey() + "=" + e.getValue().getAsString()).collect(Collectors.joining("&"));
        w.addProperty("sign", ApiServer.md5(signed + "&key=" + ApiServer.signSalt).toUpperCase());
        return w;
    }

    int publishVersion(int versionCode, boolean forced) {
        JsonObject v = cat.root.getAsJsonObject("app_version");
        int before = v.get("app_version").getAsInt();
        v.addProperty("app_version", versionCode);
        v.addProperty("app_is_force", forced ? 1 : 0);
        return before;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
