// Replacement for the Lemmy/PieFed servers, used by runs and tests: posts (list, get, create, edit,
// delete, vote, save, hide, read, lock, feature, remove, site metadata, vote lists).
package stubserver;

import static stubserver.State.found;
import static stubserver.State.k;
import static stubserver.State.m;
import static stubserver.State.page;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.State.Community;
import stubserver.State.Group;
import stubserver.State.Person;
import stubserver.State.Post;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/**
 * Serves the post routes by reading and changing the shared in-memory State directly, unlike
 * Lemmy, which stores posts in a PostgreSQL database.
 */
class PostHandlers {

    static void register(Router r, State s) {
        r.add("GET", "post/list", req -> list(s, req));
        r.add("GET", "post", req -> {
            Person v = s.viewer(req);
            Integer id = req.intOpt("id");
            if (id == null && req.intOpt("comment_id") != null) id = found(s.comments.get(req.intOpt("comment_id")), "comment").post_id;
            Post p = found(id == null ? null : s.posts.get(id), "post");
            if (v != null) s.readPosts.put(k(v.id, p.id), (int) s.postCounts(p).get("comments"));
            return m("post_view", s.postView(p, v), "community_view", s.communityView(s.communities.get(p.community_id), v),
                    "moderators", s.moderators(p.community_id), "online", 0,
                    "cross_posts", s.crossPosts(p).stream().map(x -> s.postView(x, v)).collect(Collectors.toList()));
        });
        r.add("POST", "post", req -> {
            Person v = s.user(req);
            Community c = found(s.communities.get(req.integer("community_id")), "community");
            if (c.deleted || c.removed) throw new ApiError(400, "couldnt_create_post");
            if (s.banned(c.id, v.id)) throw new ApiError(403, "banned_from_community");
            if (c.posting_restricted_to_mods && !s.canModerate(v, c.id)) throw new ApiError(403, "only_mods_can_post_in_community");
            String title = req.str("name", req.get("title"));
            if (title == null || title.trim().isEmpty()) throw new ApiError(400, "invalid_post_title");
            Post p = s.addPost(v.id, c.id, title, req.get("body"), req.get("url"), req.bool("nsfw"), State.now());
            p.alt_text = req.get("alt_text");
            if (req.get("custom_thumbnail") != null) p.thumbnail_url = req.get("custom_thumbnail");
            if (req.intOpt("language_id") != null) p.language_id = req.intOpt("language_id");
            s.readPosts.put(k(v.id, p.id), 0);
            return m("post_view", s.postView(p, v));
        });
        r.add("PUT", "post", req -> {
            Person v = s.user(req);
            Post p = post(s, req);
            if (p.creator_id != v.id) throw new ApiError(403, "no_post_edit_allowed");
            String title = req.str("name", req.get("title"));
            if (title != null) p.name = p.title = title;
            if (req.json.has("body")) p.body = req.get("body");
            if (req.json.has("url")) {
                p.url = req.get("url");
                s.fillUrlInfo(p);
            }
            if (req.get("custom_thumbnail") != null) p.thumbnail_url = req.get("custom_thumbnail");
            if (req.get("nsfw") != null) p.nsfw = req.bool("nsfw");
            if (req.json.has("alt_text")) p.alt_text = req.get("alt_text");
            if (req.intOpt("language_id") != null) p.language_id = req.intOpt("language_id");
            p.updated = State.now();
            return m("post_view", s.postView(p, v));
        });
        r.add("POST", "post/delete", req -> {
            Person v = s.user(req);
            Post p = post(s, req);
            if (p.creator_id != v.id) throw new ApiError(403, "no_post_edit_allowed");
            p.deleted = req.bool("deleted");
            return m("post_view", s.postView(p, v));
        });
        r.add("POST", "post/remove", req -> {
            Person v = s.user(req);
            Post p = post(s, req);
            s.requireMod(v, p.community_id);
            p.removed = req.bool("removed");
            s.log("ModRemovePost", v.id, p.creator_id, p.community_id, p.id, 0, p.removed, req.get("reason"), null);
            return m("post_view", s.postView(p, v));
        });
        r.add("POST", "post/lock", req -> {
            Person v = s.user(req);
            Post p = post(s, req);
            s.requireMod(v, p.community_id);
            p.locked = req.bool("locked");
            s.log("ModLockPost", v.id, p.creator_id, p.community_id, p.id, 0, p.locked, null, null);
            return m("post_view", s.postView(p, v));
        });
        r.add("POST", "post/feature", req -> {
            Person v = s.user(req);
            Post p = post(s, req);
            boolean community = !"Local".equals(req.get("feature_type"));
            if (community) s.requireMod(v, p.community_id);
            else if (!v.admin) throw new ApiError(403, "not_an_admin");
            if (community) p.featured_community = req.bool("featured"); else p.featured_local = req.bool("featured");
            s.log("ModFeaturePost", v.id, p.creator_id, p.community_id, p.id, 0, req.bool("featured"), community ? "Community" : "Local", null);
            return m("post_view", s.postView(p, v));
        });
        r.add("POST", "post/like", req -> {
            Person v = s.user(req);
            Post p = post(s, req);
            if (s.banned(p.community_id, v.id)) throw new ApiError(403, "banned_from_community");
            vote(s.postVotes.computeIfAbsent(p.id, x -> new HashMap<>()), v, req.integer("score"));
            s.readPosts.putIfAbsent(k(v.id, p.id), 0);
            return m("post_view", s.postView(p, v));
        });
        r.add("PUT", "post/save", req -> {
            Person v = s.user(req);
            Post p = post(s, req);
            if (req.bool("save")) s.savedPosts.add(k(v.id, p.id)); else s.savedPosts.remove(k(v.id, p.id));
            return m("post_view", s.postView(p, v));
        });
        r.add("PUT", "post/subscribe", req -> {
            Person v = s.user(req);
            Post p = post(s, req);
            if (req.bool("subscribe")) s.postAlerts.add(k(v.id, p.id)); else s.postAlerts.remove(k(v.id, p.id));
            return m("post_view", s.postView(p, v));
        });
        r.add("POST", "post/hide", req -> {
            Person v = s.user(req);
            for (int id : ids(req)) {
                found(s.posts.get(id), "post");
                if (req.bool("hide")) s.hiddenPosts.add(k(v.id, id)); else s.hiddenPosts.remove(k(v.id, id));
            }
            return m("success", true);
        });
        r.add("POST", "post/mark_as_read", req -> {
            Person v = s.user(req);
            List<Integer> ids = ids(req);
            for (int id : ids) {
                Post p = found(s.posts.get(id), "post");
                if (req.bool("read")) s.readPosts.put(k(v.id, id), (int) s.postCounts(p).get("comments")); else s.readPosts.remove(k(v.id, id));
            }
            return m("success", true, "post_view", ids.size() == 1 ? s.postView(s.posts.get(ids.get(0)), v) : null);
        });
        r.add("GET", "post/site_metadata", req -> m("metadata", metadata(s, req.get("url"))));
        r.add("GET", "post/like/list", req -> {
            Person v = s.user(req);
            Post p = post(s, req);
            s.requireMod(v, p.community_id);
            return m("post_likes", votes(s, s.postVotes.get(p.id), p.community_id, req));
        });
    }

    static Post post(State s, Req req) {
        return found(s.posts.get(req.integer("post_id")), "post");
    }

    /** post_ids, or the single post_id. */
    static List<Integer> ids(Req req) {
        List<Integer> ids = req.ints("post_ids");
        if (ids.isEmpty() && req.intOpt("post_id") != null) ids.add(req.intOpt("post_id"));
        return ids;
    }

    /** Score 1 or -1 sets the vote, 0 takes it back. */
    static void vote(Map<Integer, Integer> votes, Person v, int score) {
        if (score == 0) votes.remove(v.id); else votes.put(v.id, Integer.signum(score));
    }

    static List<Map<String, Object>> votes(State s, Map<Integer, Integer> votes, int community, Req req) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (votes != null) {
            for (Map.Entry<Integer, Integer> e : votes.entrySet()) {
                out.add(m("creator", s.persons.get(e.getKey()), "score", e.getValue(),
                        "creator_banned_from_community", s.banned(community, e.getKey())));
            }
        }
        return page(out, req, 50);
    }

    static Map<String, Object> list(State s, Req req) {
        Person v = s.viewer(req);
        String type = req.str("type_", "All"), sort = req.str("sort", "Active");
        Community only = req.intOpt("community_id") != null ? found(s.communities.get(req.intOpt("community_id")), "community")
                : req.get("community_name") != null ? found(s.communityByName(req.get("community_name")), "community") : null;
        Group group = null;
        for (Group g : s.feeds) if (String.valueOf(g.id).equals(req.get("feed_id"))) group = g;
        for (Group g : s.topics) if (String.valueOf(g.id).equals(req.get("topic_id"))) group = g;
        if ((req.get("feed_id") != null || req.get("topic_id") != null) && group == null) throw new ApiError(404, "couldnt_find_feed");
        Group in = group;
        List<Post> list = s.posts.values().stream()
                .filter(p -> only != null ? p.community_id == only.id : in != null ? in.communities.contains(p.community_id)
                        : UserHandlers.listed(s, v, type, p.community_id))
                .filter(p -> !p.deleted && (!p.removed || only != null && s.canModerate(v, p.community_id)))
                .filter(p -> !s.communities.get(p.community_id).removed && !s.communities.get(p.community_id).deleted)
                .filter(p -> v == null || !hiddenFor(s, v, p, only != null, req.bool("show_hidden")))
                .filter(p -> !req.bool("saved_only") || v != null && s.savedPosts.contains(k(v.id, p.id)))
                .filter(p -> !req.bool("liked_only") || Integer.valueOf(1).equals(s.vote(s.postVotes, p.id, v)))
                .filter(p -> !req.bool("disliked_only") || Integer.valueOf(-1).equals(s.vote(s.postVotes, p.id, v)))
                .filter(p -> !"false".equals(req.get("show_read")) || v == null || !s.readPosts.containsKey(k(v.id, p.id)))
                .filter(p -> !"false".equals(req.get("show_nsfw")) || !p.nsfw && !s.communities.get(p.community_id).nsfw)
                .filter(p -> s.inWindow(sort).test(p.published))
                .sorted(Comparator.comparing((Post p) -> only != null ? !p.featured_community : !p.featured_local).thenComparing(s.postOrder(sort)))
                .collect(Collectors.toList());
        String cursor = req.get("page_cursor");
        if (cursor != null && cursor.matches("P\\d+")) req.params.put("page", cursor.substring(1));
        int page = req.intOpt("page") != null ? Math.max(1, req.intOpt("page")) : 1;
        int limit = req.intOpt("limit") != null ? req.intOpt("limit") : 20;
        List<Post> shown = page(list, req, 20);
        return m("posts", shown.stream().map(p -> s.postView(p, v)).collect(Collectors.toList()),
                "next_page", list.size() > page * limit ? "P" + (page + 1) : null);
    }

    /** Whether the viewer does not see a post: hidden, blocked creator, community, instance or domain. */
    static boolean hiddenFor(State s, Person v, Post p, boolean inCommunity, boolean showHidden) {
        Community c = s.communities.get(p.community_id);
        String domain = p.url == null ? null : p.url.replaceFirst("^\\w+://", "").replaceFirst("[/:?#].*", "");
        return !showHidden && s.hiddenPosts.contains(k(v.id, p.id)) || s.blocked(v, p.creator_id)
                || !inCommunity && s.communityBlocks.contains(k(v.id, c.id)) || s.instanceBlocks.contains(k(v.id, c.instance_id))
                || domain != null && s.domainBlocks.contains(k(v.id, domain));
    }

    /** Metadata of a link, from what the server holds: a post with that link, or a stored file. */
    static Map<String, Object> metadata(State s, String url) {
        // Builds the metadata only from posts and stored files already held here and never fetches
        // the link, unlike Lemmy, which downloads the page to read its title, description and
        // image.
        if (url == null || !url.matches("https?://.+")) throw new ApiError(400, "invalid_url");
        Post post = s.posts.values().stream().filter(p -> url.equals(p.url)).findFirst().orElse(null);
        String host = url.replaceFirst("^\\w+://", "").replaceFirst("[/:?#].*", "");
        String path = url.replaceFirst("^\\w+://[^/]+", "").replaceFirst("[?#].*", "");
        String key = MediaHandlers.fileKey(host, path);
        boolean image = s.files.containsKey(key) && s.fileTypes.get(key).startsWith("image/");
        String name = path.replaceFirst(".*/", "");
        return m("title", post != null ? post.title : name.isEmpty() ? host : name,
                "description", post != null ? post.body : null, "image", image ? url : post != null ? post.thumbnail_url : null,
                "content_type", s.files.containsKey(key) ? s.fileTypes.get(key) : "text/html");
    }
}
