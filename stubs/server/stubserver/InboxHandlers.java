// Replacement for the Lemmy/PieFed servers, used by runs and tests: the inbox (replies, mentions,
// private messages, unread counts, mark read) and PieFed notifications.
package stubserver;

import static stubserver.State.found;
import static stubserver.State.k;
import static stubserver.State.m;
import static stubserver.State.page;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.State.Notification;
import stubserver.State.Person;
import stubserver.State.PrivateMessage;
import stubserver.State.Reply;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class InboxHandlers {

    static void register(Router r, State s) {
        r.add("GET", "user/replies", req -> m("replies", replies(s, req, s.replies, "comment_reply")));
        r.add("GET", "user/mention", req -> m("mentions", replies(s, req, s.mentions, "person_mention")));
        // PieFed: mentions in the replies shape.
        r.add("GET", "user/mentions", req -> m("replies", replies(s, req, s.mentions, "comment_reply")));
        r.add("GET", "user/unread_count", req -> {
            Person v = s.user(req);
            return m("replies", unread(s, v, s.replies), "mentions", unread(s, v, s.mentions),
                    "private_messages", (int) s.messages.values().stream().filter(pm -> pm.recipient_id == v.id && !pm.read && !pm.deleted).count());
        });
        r.add("POST", "user/mark_all_as_read", req -> {
            Person v = s.user(req);
            s.replies.values().stream().filter(x -> x.recipient_id == v.id).forEach(x -> x.read = true);
            s.mentions.values().stream().filter(x -> x.recipient_id == v.id).forEach(x -> x.read = true);
            s.messages.values().stream().filter(x -> x.recipient_id == v.id).forEach(x -> x.read = true);
            return m("replies", List.of());
        });
        r.add("POST", "comment/mark_as_read", req -> {
            Person v = s.user(req);
            Reply reply = mine(v, found(s.replies.get(req.integer("comment_reply_id")), "comment_reply"));
            reply.read = req.bool("read");
            return m("comment_reply_view", s.replyView(reply, "comment_reply", v));
        });
        r.add("POST", "user/mention/mark_as_read", req -> {
            Person v = s.user(req);
            Reply mention = mine(v, found(s.mentions.get(req.integer("person_mention_id")), "person_mention"));
            mention.read = req.bool("read");
            return m("person_mention_view", s.replyView(mention, "person_mention", v));
        });

        r.add("POST", "private_message", req -> {
            Person v = s.user(req);
            Person to = found(s.persons.get(req.integer("recipient_id")), "person");
            if (s.personBlocks.contains(k(to.id, v.id))) throw new ApiError(400, "person_is_blocked");
            String content = req.get("content");
            if (content == null || content.trim().isEmpty()) throw new ApiError(400, "couldnt_create_private_message");
            PrivateMessage pm = new PrivateMessage();
            pm.id = s.next("message");
            pm.creator_id = v.id;
            pm.recipient_id = to.id;
            pm.content = content;
            pm.published = State.now();
            pm.ap_id = "https://" + s.domain + "/private_message/" + pm.id;
            s.messages.put(pm.id, pm);
            return m("private_message_view", s.messageView(pm));
        });
        r.add("GET", "private_message/list", req -> {
            Person v = s.user(req);
            Integer creator = req.intOpt("creator_id");
            return m("private_messages", messages(s, req, v, pm -> (pm.creator_id == v.id || pm.recipient_id == v.id)
                    && (!req.bool("unread_only") || pm.recipient_id == v.id && !pm.read)
                    && (creator == null || pm.creator_id == creator)));
        });
        r.add("GET", "private_message/conversation", req -> {
            Person v = s.user(req);
            int other = req.integer("person_id");
            return m("private_messages", messages(s, req, v, pm -> pm.creator_id == v.id && pm.recipient_id == other
                    || pm.creator_id == other && pm.recipient_id == v.id));
        });
        r.add("POST", "private_message/delete", req -> {
            Person v = s.user(req);
            PrivateMessage pm = found(s.messages.get(req.integer("private_message_id")), "private_message");
            if (pm.creator_id != v.id) throw new ApiError(403, "no_private_message_edit_allowed");
            pm.deleted = req.bool("deleted");
            return m("private_message_view", s.messageView(pm));
        });
        r.add("POST", "private_message/mark_as_read", req -> {
            Person v = s.user(req);
            PrivateMessage pm = found(s.messages.get(req.integer("private_message_id")), "private_message");
            if (pm.recipient_id != v.id) throw new ApiError(403, "couldnt_update_private_message");
            pm.read = req.bool("read");
            return m("private_message_view", s.messageView(pm));
        });

        r.add("GET", "user/notifications", req -> {
            Person v = s.user(req);
            String status = req.str("status", "All");
            List<Notification> mine = s.notifications.values().stream().filter(n -> n.person_id == v.id)
                    .sorted(Comparator.comparing((Notification n) -> -n.id)).collect(Collectors.toList());
            int read = (int) mine.stream().filter(n -> n.read).count();
            List<Notification> shown = mine.stream().filter(n -> status.equals("All") || n.read == status.equals("Read")).collect(Collectors.toList());
            return m("counts", m("total", mine.size(), "read", read, "unread", mine.size() - read),
                    "items", page(shown, req, 20).stream().map(n -> notification(s, n, v)).collect(Collectors.toList()),
                    "username", v.name, "status", status);
        });
        r.add("GET", "user/notifications_count", req -> {
            Person v = s.user(req);
            return m("count", (int) s.notifications.values().stream().filter(n -> n.person_id == v.id && !n.read).count());
        });
        r.add("PUT", "user/notification_state", req -> {
            Person v = s.user(req);
            Notification n = found(s.notifications.get(req.integer("notif_id")), "notification");
            if (n.person_id != v.id) throw new ApiError(403, "couldnt_update_notification");
            n.read = req.bool("read_state");
            return notification(s, n, v);
        });
        r.add("PUT", "user/mark_all_notifications_read", req -> {
            Person v = s.user(req);
            s.notifications.values().stream().filter(n -> n.person_id == v.id).forEach(n -> n.read = true);
            return m("mark_all_notifications_as_read", "complete");
        });
    }

    private static Reply mine(Person v, Reply r) {
        if (r.recipient_id != v.id) throw new ApiError(403, "couldnt_update_comment_reply");
        return r;
    }

    private static int unread(State s, Person v, Map<Integer, Reply> from) {
        return (int) from.values().stream()
                .filter(x -> x.recipient_id == v.id && !x.read && !s.blocked(v, s.comments.get(x.comment_id).creator_id)).count();
    }

    private static List<Map<String, Object>> replies(State s, Req req, Map<Integer, Reply> from, String key) {
        Person v = s.user(req);
        String sort = req.str("sort", "New");
        List<Reply> list = from.values().stream()
                .filter(x -> x.recipient_id == v.id && (!req.bool("unread_only") || !x.read))
                .filter(x -> !s.blocked(v, s.comments.get(x.comment_id).creator_id))
                .sorted(Comparator.comparing((Reply x) -> s.comments.get(x.comment_id), s.commentOrder(sort)))
                .collect(Collectors.toList());
        return page(list, req, 20).stream().map(x -> s.replyView(x, key, v)).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> messages(State s, Req req, Person v, java.util.function.Predicate<PrivateMessage> which) {
        List<PrivateMessage> list = s.messages.values().stream().filter(pm -> !pm.deleted && which.test(pm))
                .filter(pm -> !s.blocked(v, pm.creator_id))
                .sorted(Comparator.comparing((PrivateMessage pm) -> -pm.id)).collect(Collectors.toList());
        return page(list, req, 20).stream().map(s::messageView).collect(Collectors.toList());
    }

    private static Map<String, Object> notification(State s, Notification n, Person v) {
        State.Post post = s.posts.get(n.post_id);
        return m("notif_id", n.id, "notif_type", n.type, "notif_subtype", n.subtype, "notif_body", n.body,
                "author", s.persons.get(n.author_id), "post_id", n.post_id, "comment_id", n.comment_id,
                "post", s.postView(post, v), "comment", s.shown(s.comments.get(n.comment_id)),
                "community", s.communities.get(post.community_id), "status", n.read ? "Read" : "Unread");
    }
}
