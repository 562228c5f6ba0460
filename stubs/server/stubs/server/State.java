/*
 * Replacement for the app's backend API server, which can't be had: the server's changing state
 * (members, codes, comments, replies, likes, collections, orders, messages, uploads, feedback),
 * kept in memory.
 */
package stubs.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class State {

    static final class Member {
        int id;
        String mobile, pwd, nickname, avatar = "", sex = "female", token;
        long lastReadTime;
        final Map<String, Set<Integer>> collections = new HashMap<>();

        Set<Integer> collection(String type) {
            return collections.computeIfAbsent(type, k -> new LinkedHashSet<>());
        }
    }

    static final class CommentRec {
        int id, memberId, orgId, orgCategoryId, serviceId, doctorId, orderId, marks, price;
        long time, operationTime;
        String content;
        List<String> before = new ArrayList<>(), mid = new ArrayList<>(), after = new ArrayList<>();
        final transient Set<Integer> likers = new HashSet<>();
        transient int anonymousLikes;

        int likes() {
            return likers.size() + anonymousLikes;
        }
    }

    static final class ReplyRec {
        int id, commentId, memberId, toReplyId;
        long time;
        String content;
    }

    static final class OrderRec {
        int id, memberId, refId, doctorId, price, commentId;
        String type, status = "NOT_PAID", num, verifyNum, mobile, channel, refundContent;
        long presetTime, created;
    }

    static final class Msg {
        int id, memberId, refer;
        String type, title, content;
        long time;
        boolean read;
    }

    final Map<Integer, Member> members = new LinkedHashMap<>();
    /** mobile -> the last code "sent" by SMS and not used yet. */
    final Map<String, String> codes = new HashMap<>();
    final Map<Integer, CommentRec> comments = new LinkedHashMap<>();
    final Map<Integer, ReplyRec> replies = new LinkedHashMap<>();
    final Map<Integer, OrderRec> orders = new LinkedHashMap<>();
    final Map<Integer, Msg> messages = new LinkedHashMap<>();
    /** upload name -> file content. */
    final Map<String, byte[]> uploads = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    int nextMember = 1000, nextComment = 1000, nextReply = 1000, nextOrder = 1000, nextMessage = 1;

    Member memberByMobile(String mobile) {
        return members.values().stream().filter(m -> m.mobile.equals(mobile)).findFirst().orElse(null);
    }

    void addMessage(int memberId, String type, String title, String content, int refer) {
        Msg msg = new Msg();
        msg.id = nextMessage++;
        msg.memberId = memberId;
        msg.type = type;
        msg.title = title;
        msg.content = content;
        msg.refer = refer;
        msg.time = System.currentTimeMillis() / 1000;
        messages.put(msg.id, msg);
    }

    /** Replies addressed to the member: to one of their comments, or to one of their replies. */
    boolean isReplyTo(ReplyRec r, int memberId) {
        if (r.memberId == memberId) {
            return false;
        }
        if (r.toReplyId != 0) {
            ReplyRec to = replies.get(r.toReplyId);
            return to != null && to.memberId == memberId;
        }
        CommentRec c = comments.get(r.commentId);
        return c != null && c.memberId == memberId;
    }
}
