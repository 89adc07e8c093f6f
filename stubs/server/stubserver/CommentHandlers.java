// Replacement for the Lemmy/PieFed servers, used by runs and tests: comments (tree and list, get,
// create, edit, delete, vote, save, remove, distinguish, lock, vote lists).
package stubserver;

import static stubserver.State.found;
import static stubserver.State.k;
import static stubserver.State.m;
import static stubserver.State.page;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.State.Comment;
import stubserver.State.Community;
import stubserver.State.Person;
import stubserver.State.Post;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class CommentHandlers {

    static void register(Router r, State s) {
        r.add("GET", "comment", req -> m("comment_view", s.commentView(found(s.comments.get(req.integer("id")), "comment"), s.viewer(req))));
        r.add("GET", "comment/list", req -> list(s, req));
        r.add("POST", "comment", req -> {
            Person v = s.user(req);
            Post p = found(s.posts.get(req.integer("post_id")), "post");
            if (p.locked) throw new ApiError(403, "locked");
            if (p.deleted || p.removed) throw new ApiError(400, "couldnt_create_comment");
            if (s.banned(p.community_id, v.id)) throw new ApiError(403, "banned_from_community");
            Integer parentId = req.intOpt("parent_id");
            if (parentId != null && found(s.comments.get(parentId), "comment").locked) throw new ApiError(403, "locked");
            // Lemmy names the comment text content and PieFed names it body; the stub takes either
            // on both API paths, preferring content.
            String content = req.str("content", req.get("body"));
            if (content == null || content.trim().isEmpty()) throw new ApiError(400, "couldnt_create_comment");
            Comment c = s.addComment(v.id, p.id, parentId, content, State.now());
            if (req.intOpt("language_id") != null) c.language_id = req.intOpt("language_id");
            List<Integer> recipients = new ArrayList<>();
            s.replies.values().stream().filter(x -> x.comment_id == c.id).forEach(x -> recipients.add(x.recipient_id));
            s.mentions.values().stream().filter(x -> x.comment_id == c.id).forEach(x -> recipients.add(x.recipient_id));
            return m("comment_view", s.commentView(c, v), "recipient_ids", recipients, "form_id", req.get("form_id"));
        });
        r.add("PUT", "comment", req -> {
            Person v = s.user(req);
            Comment c = comment(s, req);
            if (c.creator_id != v.id) throw new ApiError(403, "no_comment_edit_allowed");
            String content = req.str("content", req.get("body"));
            if (content != null) c.content = c.body = content;
            if (req.intOpt("language_id") != null) c.language_id = req.intOpt("language_id");
            c.updated = State.now();
            return m("comment_view", s.commentView(c, v), "recipient_ids", List.of(), "form_id", req.get("form_id"));
        });
        r.add("POST", "comment/delete", req -> {
            Person v = s.user(req);
            Comment c = comment(s, req);
            if (c.creator_id != v.id) throw new ApiError(403, "no_comment_edit_allowed");
            c.deleted = req.bool("deleted");
            return m("comment_view", s.commentView(c, v), "recipient_ids", List.of());
        });
        r.add("POST", "comment/remove", req -> {
            Person v = s.user(req);
            Comment c = comment(s, req);
            int community = s.posts.get(c.post_id).community_id;
            s.requireMod(v, community);
            c.removed = req.bool("removed");
            s.log("ModRemoveComment", v.id, c.creator_id, community, c.post_id, c.id, c.removed, req.get("reason"), null);
            return m("comment_view", s.commentView(c, v), "recipient_ids", List.of());
        });
        r.add("POST", "comment/distinguish", req -> {
            Person v = s.user(req);
            Comment c = comment(s, req);
            s.requireMod(v, s.posts.get(c.post_id).community_id);
            if (c.creator_id != v.id) throw new ApiError(403, "no_comment_edit_allowed");
            c.distinguished = req.bool("distinguished");
            return m("comment_view", s.commentView(c, v), "recipient_ids", List.of());
        });
        r.add("POST", "comment/lock", req -> {
            Person v = s.user(req);
            Comment c = comment(s, req);
            s.requireMod(v, s.posts.get(c.post_id).community_id);
            c.locked = req.bool("locked");
            return m("comment_view", s.commentView(c, v), "recipient_ids", List.of());
        });
        r.add("POST", "comment/like", req -> {
            Person v = s.user(req);
            Comment c = comment(s, req);
            if (s.banned(s.posts.get(c.post_id).community_id, v.id)) throw new ApiError(403, "banned_from_community");
            PostHandlers.vote(s.commentVotes.computeIfAbsent(c.id, x -> new HashMap<>()), v, req.integer("score"));
            return m("comment_view", s.commentView(c, v), "recipient_ids", List.of());
        });
        r.add("PUT", "comment/save", req -> {
            Person v = s.user(req);
            Comment c = comment(s, req);
            if (req.bool("save")) s.savedComments.add(k(v.id, c.id)); else s.savedComments.remove(k(v.id, c.id));
            return m("comment_view", s.commentView(c, v), "recipient_ids", List.of());
        });
        r.add("PUT", "comment/subscribe", req -> {
            Person v = s.user(req);
            Comment c = comment(s, req);
            if (req.bool("subscribe")) s.commentAlerts.add(k(v.id, c.id)); else s.commentAlerts.remove(k(v.id, c.id));
            return m("comment_view", s.commentView(c, v), "recipient_ids", List.of());
        });
        r.add("GET", "comment/like/list", req -> {
            Person v = s.user(req);
            Comment c = comment(s, req);
            int community = s.posts.get(c.post_id).community_id;
            s.requireMod(v, community);
            return m("comment_likes", PostHandlers.votes(s, s.commentVotes.get(c.id), community, req));
        });
    }

    static Comment comment(State s, Req req) {
        return found(s.comments.get(req.integer("comment_id")), "comment");
    }

    static int depth(Comment c) {
        return c.path.split("\\.").length - 1;
    }

    static int parentOf(Comment c) {
        String[] parts = c.path.split("\\.");
        return Integer.parseInt(parts[parts.length - 2]);
    }

    /**
     * With a post or a parent comment: the tree, depth first, siblings in sort order, paged by its
     * top comments and cut at max_depth. Otherwise a flat list in sort order.
     */
    static Map<String, Object> list(State s, Req req) {
        Person v = s.viewer(req);
        String sort = req.str("sort", "Hot");
        Comment parent = req.intOpt("parent_id") == null ? null : found(s.comments.get(req.intOpt("parent_id")), "comment");
        Integer postId = req.intOpt("post_id") != null ? req.intOpt("post_id") : parent != null ? (Integer) parent.post_id : null;
        Community only = req.intOpt("community_id") != null ? found(s.communities.get(req.intOpt("community_id")), "community")
                : req.get("community_name") != null ? found(s.communityByName(req.get("community_name")), "community") : null;
        Integer maxDepth = req.intOpt("max_depth");
        String type = req.str("type_", "All");
        int base = parent == null ? 0 : depth(parent);
        List<Comment> all = s.comments.values().stream()
                .filter(c -> (postId == null || c.post_id == postId) && (parent == null || c.path.startsWith(parent.path + ".")))
                .filter(c -> only == null || s.posts.get(c.post_id).community_id == only.id)
                .filter(c -> UserHandlers.listed(s, v, type, s.posts.get(c.post_id).community_id))
                .filter(c -> maxDepth == null || depth(c) <= base + maxDepth)
                .filter(c -> !s.blocked(v, c.creator_id))
                .filter(c -> !req.bool("saved_only") || v != null && s.savedComments.contains(k(v.id, c.id)))
                .filter(c -> !req.bool("liked_only") || Integer.valueOf(1).equals(s.vote(s.commentVotes, c.id, v)))
                .filter(c -> !req.bool("disliked_only") || Integer.valueOf(-1).equals(s.vote(s.commentVotes, c.id, v)))
                .sorted(s.commentOrder(sort)).collect(Collectors.toList());
        List<Comment> out = new ArrayList<>();
        if (postId == null && parent == null) {
            out = page(all, req, 20);
        } else {
            Map<Integer, List<Comment>> children = new HashMap<>();
            for (Comment c : all) children.computeIfAbsent(parentOf(c), x -> new ArrayList<>()).add(c);
            List<Comment> roots = all.stream().filter(c -> depth(c) == base + 1).collect(Collectors.toList());
            for (Comment root : page(roots, req, 300)) walk(root, children, out);
        }
        return m("comments", out.stream().map(c -> s.commentView(c, v)).collect(Collectors.toList()));
    }

    private static void walk(Comment c, Map<Integer, List<Comment>> children, List<Comment> out) {
        out.add(c);
        for (Comment child : children.getOrDefault(c.id, List.of())) walk(child, children, out);
    }
}
