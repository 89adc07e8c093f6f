// Replacement for the Lemmy/PieFed servers, used by runs and tests: site, accounts, persons,
// blocks, search, resolve_object, federated instances, modlog, PieFed feeds and topics.
package stubserver;

import static stubserver.State.found;
import static stubserver.State.k;
import static stubserver.State.m;
import static stubserver.State.page;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.State.Comment;
import stubserver.State.Community;
import stubserver.State.Group;
import stubserver.State.ModAction;
import stubserver.State.Person;
import stubserver.State.Post;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class UserHandlers {

    static void register(Router r, State s) {
        r.add("GET", "site", req -> site(s, s.viewer(req)));

        r.add("POST", "user/login", req -> {
            Person p = s.personByName(req.str("username_or_email", req.get("username")));
            if (p == null || p.deleted || !p.password.equals(req.get("password"))) throw new ApiError(400, "incorrect_login");
            return login(s, p);
        });
        r.add("POST", "user/register", req -> {
            String name = req.get("username"), password = req.get("password");
            if (name == null || !name.matches("\\w{3,20}")) throw new ApiError(400, "invalid_username");
            if (password == null || password.length() < 10) throw new ApiError(400, "invalid_password");
            if (!password.equals(req.str("password_verify", password))) throw new ApiError(400, "passwords_dont_match");
            Person p = s.addPerson(name, password, State.now());
            p.email = req.get("email");
            return m("jwt", login(s, p).get("jwt"), "registration_created", false, "verify_email_sent", false);
        });
        r.add("POST", "user/logout", req -> {
            Person p = s.user(req);
            s.tokens.values().removeIf(id -> id == p.id);
            return m("success", true);
        });
        r.add("PUT", "user/save_user_settings", req -> {
            Person p = s.user(req);
            p.display_name = req.str("display_name", p.display_name);
            p.bio = req.str("bio", p.bio);
            p.avatar = req.str("avatar", p.avatar);
            p.banner = req.str("banner", p.banner);
            p.email = req.str("email", p.email);
            p.matrix_user_id = req.str("matrix_user_id", p.matrix_user_id);
            return login(s, p);
        });
        r.add("PUT", "user/subscribe", req -> {
            s.user(req);
            return m("person_view", s.personView(found(s.persons.get(req.integer("person_id")), "person")));
        });
        r.add("GET", "user/validate_auth", req -> {
            s.user(req);
            return m("success", true);
        });
        r.add("POST", "user/delete_account", req -> {
            Person p = s.user(req);
            if (!p.password.equals(req.get("password"))) throw new ApiError(400, "incorrect_login");
            p.deleted = true;
            s.tokens.values().removeIf(id -> id == p.id);
            if (req.bool("delete_content")) {
                s.posts.values().stream().filter(x -> x.creator_id == p.id).forEach(x -> x.deleted = true);
                s.comments.values().stream().filter(x -> x.creator_id == p.id).forEach(x -> x.deleted = true);
            }
            return m("success", true);
        });

        r.add("GET", "user", req -> personDetails(s, req));
        r.add("POST", "user/block", req -> {
            Person v = s.user(req);
            Person target = found(s.persons.get(req.integer("person_id")), "person");
            if (target.id == v.id) throw new ApiError(400, "cant_block_yourself");
            if (req.bool("block")) s.personBlocks.add(k(v.id, target.id)); else s.personBlocks.remove(k(v.id, target.id));
            return m("person_view", s.personView(target), "blocked", req.bool("block"));
        });
        r.add("POST", "site/block", req -> {
            Person v = s.user(req);
            int instance = found(s.instances.get(req.integer("instance_id")), "instance").id;
            if (instance == 1) throw new ApiError(400, "cant_block_local_instance");
            if (req.bool("block")) s.instanceBlocks.add(k(v.id, instance)); else s.instanceBlocks.remove(k(v.id, instance));
            return m("blocked", req.bool("block"));
        });
        r.add("POST", "domain/block", req -> {
            Person v = s.user(req);
            String domain = req.get("domain");
            if (req.bool("block")) s.domainBlocks.add(k(v.id, domain)); else s.domainBlocks.remove(k(v.id, domain));
            return m("blocked", req.bool("block"));
        });
        r.add("GET", "federated_instances", req -> {
            List<Map<String, Object>> linked = new ArrayList<>();
            for (State.Instance i : s.instances.values()) {
                linked.add(m("id", i.id, "domain", i.domain, "software", i.software, "version", i.version, "published", i.published));
            }
            // The allowed and blocked lists are always empty here, while a real Lemmy server lists
            // the instances it allows or blocks.
            return m("federated_instances", m("linked", linked, "allowed", List.of(), "blocked", List.of()));
        });

        r.add("GET", "search", req -> search(s, req));
        r.add("GET", "resolve_object", req -> resolve(s, req.get("q"), s.viewer(req)));
        r.add("GET", "modlog", req -> modlog(s, req));

        r.add("GET", "feed/list", req -> {
            Person v = s.viewer(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Group g : s.feeds) {
                if (req.bool("mine_only") && (v == null || g.user_id != v.id)) continue;
                Map<String, Object> f = groupView(s, g, !req.bool("exclude_communities"));
                f.putAll(m("user_id", g.user_id, "public", g.is_public, "owner", v != null && g.user_id == v.id,
                        "subscribed", v != null && g.user_id == v.id, "local", true, "nsfw", false, "nsfl", false,
                        "ap_id", "https://" + s.domain + "/f/" + g.name, "description", g.description, "subscriptions_count", 0));
                out.add(f);
            }
            return m("feeds", out);
        });
        r.add("GET", "topic/list", req -> m("topics", s.topics.stream().map(g -> groupView(s, g, true)).collect(Collectors.toList())));
    }

    static Map<String, Object> login(State s, Person p) {
        String jwt = State.token();
        s.tokens.put(jwt, p.id);
        return m("jwt", jwt, "registration_created", false, "verify_email_sent", false);
    }

    static Map<String, Object> siteRecord(State s) {
        Map<String, Object> site = m("id", 1, "instance_id", 1, "actor_id", "https://" + s.domain + "/",
                "inbox_url", "https://" + s.domain + "/site_inbox", "published", s.instances.get(1).published);
        for (Map.Entry<String, JsonElement> e : s.site.entrySet()) site.put(e.getKey(), e.getValue().getAsString());
        return site;
    }

    static Map<String, Object> site(State s, Person v) {
        Map<String, Object> localSite = m("id", 1, "site_id", 1, "site_setup", true, "enable_downvotes", true, "enable_nsfw", true,
                "community_creation_admin_only", false, "require_email_verification", false, "private_instance", false,
                "default_theme", "browser", "default_post_listing_type", "All", "hide_modlog_mod_names", false,
                "application_email_admins", false, "actor_name_max_length", 20, "federation_enabled", true,
                "captcha_enabled", false, "captcha_difficulty", "medium", "registration_mode", "Open",
                "reports_email_admins", false, "federation_signed_fetch", false, "published", s.instances.get(1).published);
        Map<String, Object> rateLimit = m("id", 1, "local_site_id", 1, "message", 999, "message_per_second", 60, "post", 999,
                "post_per_second", 600, "register", 999, "register_per_second", 3600, "image", 999, "image_per_second", 3600,
                "comment", 999, "comment_per_second", 600, "search", 999, "search_per_second", 600);
        Map<String, Object> counts = m("id", 1, "site_id", 1, "users", s.persons.size(),
                "posts", (int) s.posts.values().stream().filter(p -> !p.deleted && !p.removed).count(),
                "comments", (int) s.comments.values().stream().filter(s::visible).count(), "communities", s.communities.size(),
                "users_active_day", s.active(null, 24), "users_active_week", s.active(null, 168),
                "users_active_month", s.active(null, 720), "users_active_half_year", s.active(null, 4380));
        List<Map<String, Object>> admins = s.persons.values().stream().filter(p -> p.admin).map(s::personView).collect(Collectors.toList());
        // The version is always 0.19.5 and only two languages (und and en) are offered, whatever
        // the request; a real Lemmy server reports its own running version and lists every
        // language it knows.
        return m("site_view", m("site", siteRecord(s), "local_site", localSite, "local_site_rate_limit", rateLimit, "counts", counts),
                "admins", admins, "version", "0.19.5", "my_user", v == null ? null : myUser(s, v),
                "all_languages", List.of(m("id", 0, "code", "und", "name", "Undetermined"), m("id", 37, "code", "en", "name", "English")),
                "discussion_languages", List.of(0, 37), "taglines", List.of(), "custom_emojis", List.of(), "blocked_urls", List.of());
    }

    static Map<String, Object> myUser(State s, Person v) {
        Map<String, Object> localUser = m("id", v.id, "person_id", v.id, "email", v.email, "show_nsfw", true, "theme", "browser",
                "default_sort_type", "Active", "default_listing_type", "All", "interface_language", "browser", "show_avatars", true,
                "send_notifications_to_email", false, "show_scores", true, "show_bot_accounts", true, "show_read_posts", true,
                "email_verified", false, "accepted_application", true, "open_links_in_new_tab", false, "blur_nsfw", true,
                "auto_expand", false, "infinite_scroll_enabled", false, "admin", v.admin, "totp_2fa_enabled", false,
                "enable_keyboard_navigation", false, "enable_animated_images", true, "collapse_bot_comments", false);
        List<Map<String, Object>> follows = new ArrayList<>(), moderates = new ArrayList<>(), communityBlocks = new ArrayList<>();
        for (Community c : s.communities.values()) {
            if (s.follows.contains(k(v.id, c.id))) follows.add(m("community", c, "follower", v));
            if (s.isMod(v.id, c.id)) moderates.add(m("community", c, "moderator", v));
            if (s.communityBlocks.contains(k(v.id, c.id))) communityBlocks.add(m("person", v, "community", c));
        }
        List<Map<String, Object>> personBlocks = new ArrayList<>(), instanceBlocks = new ArrayList<>();
        for (Person p : s.persons.values()) {
            if (s.personBlocks.contains(k(v.id, p.id))) personBlocks.add(m("person", v, "target", p));
        }
        for (State.Instance i : s.instances.values()) {
            if (s.instanceBlocks.contains(k(v.id, i.id))) instanceBlocks.add(m("person", v, "instance", i));
        }
        return m("local_user_view", m("person", v, "counts", s.personCounts(v), "local_user", localUser,
                        "local_user_vote_display_mode", m("local_user_id", v.id, "score", true, "upvotes", true, "downvotes", true, "upvote_percentage", false)),
                "follows", follows, "moderates", moderates, "community_blocks", communityBlocks, "person_blocks", personBlocks,
                "instance_blocks", instanceBlocks, "discussion_languages", List.of());
    }

    static Map<String, Object> personDetails(State s, Req req) {
        Person v = s.viewer(req);
        Person p = req.intOpt("person_id") != null ? s.persons.get(req.intOpt("person_id")) : s.personByName(req.get("username"));
        found(p, "person");
        String sort = req.str("sort", "New");
        Integer community = req.intOpt("community_id");
        boolean savedOnly = req.bool("saved_only");
        List<Post> posts = s.posts.values().stream()
                .filter(x -> savedOnly ? v != null && v.id == p.id && s.savedPosts.contains(k(p.id, x.id)) : x.creator_id == p.id)
                .filter(x -> community == null || x.community_id == community)
                .filter(x -> !x.deleted && (!x.removed || s.canModerate(v, x.community_id)))
                .filter(x -> s.inWindow(sort).test(x.published))
                .sorted(s.postOrder(sort)).collect(Collectors.toList());
        List<Comment> comments = s.comments.values().stream()
                .filter(x -> savedOnly ? v != null && v.id == p.id && s.savedComments.contains(k(p.id, x.id)) : x.creator_id == p.id)
                .filter(x -> community == null || s.posts.get(x.post_id).community_id == community)
                .filter(x -> !x.deleted && (!x.removed || s.canModerate(v, s.posts.get(x.post_id).community_id)))
                .filter(x -> s.inWindow(sort).test(x.published))
                .sorted(s.commentOrder(sort)).collect(Collectors.toList());
        List<Map<String, Object>> moderates = new ArrayList<>();
        for (Community c : s.communities.values()) {
            if (s.isMod(p.id, c.id)) moderates.add(m("community", c, "moderator", p));
        }
        return m("person_view", s.personView(p),
                "posts", page(posts, req, 20).stream().map(x -> s.postView(x, v)).collect(Collectors.toList()),
                "comments", page(comments, req, 20).stream().map(x -> s.commentView(x, v)).collect(Collectors.toList()),
                "moderates", moderates, "site", p.local ? siteRecord(s) : null);
    }

    static Map<String, Object> search(State s, Req req) {
        Person v = s.viewer(req);
        String q = req.str("q", "").toLowerCase(), type = req.str("type_", "All"), sort = req.str("sort", "TopAll");
        String listing = req.str("listing_type", "All");
        Community only = req.intOpt("community_id") != null ? s.communities.get(req.intOpt("community_id"))
                : req.get("community_name") != null ? found(s.communityByName(req.get("community_name")), "community") : null;
        Integer creator = req.intOpt("creator_id");
        boolean all = type.equals("All");
        List<Post> posts = List.of();
        List<Comment> comments = List.of();
        List<Community> communities = List.of();
        List<Person> users = List.of();
        if (all || type.equals("Posts") || type.equals("Url")) {
            posts = s.posts.values().stream()
                    .filter(p -> type.equals("Url") ? p.url != null && p.url.toLowerCase().contains(q)
                            : contains(p.title, q) || !req.bool("post_title_only") && contains(p.body, q))
                    .filter(p -> (only == null || p.community_id == only.id) && (creator == null || p.creator_id == creator))
                    .filter(p -> !p.deleted && !p.removed && !s.blocked(v, p.creator_id) && listed(s, v, listing, p.community_id))
                    .filter(p -> s.inWindow(sort).test(p.published))
                    .sorted(s.postOrder(sort)).collect(Collectors.toList());
        }
        if (all || type.equals("Comments")) {
            comments = s.comments.values().stream().filter(c -> s.visible(c) && contains(c.content, q))
                    .filter(c -> (only == null || s.posts.get(c.post_id).community_id == only.id) && (creator == null || c.creator_id == creator))
                    .filter(c -> !s.blocked(v, c.creator_id) && listed(s, v, listing, s.posts.get(c.post_id).community_id))
                    .filter(c -> s.inWindow(sort).test(c.published))
                    .sorted(s.commentOrder(sort)).collect(Collectors.toList());
        }
        if ((all || type.equals("Communities")) && only == null && creator == null) {
            communities = s.communities.values().stream().filter(c -> !c.removed && !c.deleted && (contains(c.name, q) || contains(c.title, q)))
                    .filter(c -> listed(s, v, listing, c.id)).sorted(CommunityHandlers.order(s, sort)).collect(Collectors.toList());
        }
        if ((all || type.equals("Users")) && only == null && creator == null) {
            users = s.persons.values().stream().filter(p -> !p.deleted && (contains(p.name, q) || contains(p.display_name, q)))
                    .sorted(Comparator.comparing((Person p) -> p.name)).collect(Collectors.toList());
        }
        return m("type_", type,
                "posts", page(posts, req, 20).stream().map(p -> s.postView(p, v)).collect(Collectors.toList()),
                "comments", page(comments, req, 20).stream().map(c -> s.commentView(c, v)).collect(Collectors.toList()),
                "communities", page(communities, req, 20).stream().map(c -> s.communityView(c, v)).collect(Collectors.toList()),
                "users", page(users, req, 20).stream().map(s::personView).collect(Collectors.toList()));
    }

    static boolean contains(String text, String q) {
        return text != null && text.toLowerCase().contains(q);
    }

    /** Whether a community is in a listing type (All, Local, Subscribed, ModeratorView) for the viewer. */
    static boolean listed(State s, Person v, String listing, int community) {
        switch (listing) {
            case "Subscribed": return v != null && s.follows.contains(k(v.id, community));
            case "ModeratorView": return s.canModerate(v, community);
            case "Local": return s.communities.get(community).local;
            default: return true;
        }
    }

    /** Finds a post, comment, community or person by URL (ap_id or link form) or by !name / @name. */
    static Map<String, Object> resolve(State s, String q, Person v) {
        if (q == null) throw new ApiError(400, "couldnt_find_object");
        String local = q.replaceFirst("^https?://[^/]+", "");
        for (Post p : s.posts.values()) {
            if (q.equals(p.ap_id) || local.equals("/post/" + p.id)) return m("post", s.postView(p, v));
        }
        for (Comment c : s.comments.values()) {
            if (q.equals(c.ap_id) || local.equals("/comment/" + c.id) || local.matches("/post/\\d+/" + c.id)) return m("comment", s.commentView(c, v));
        }
        String community = local.startsWith("/c/") ? local.substring(3) : q.startsWith("!") ? q : null;
        if (community != null && s.communityByName(community) != null) return m("community", s.communityView(s.communityByName(community), v));
        String person = local.startsWith("/u/") ? local.substring(3) : q.startsWith("@") ? q.substring(1) : null;
        if (person != null && s.personByName(person) != null) return m("person", s.personView(s.personByName(person)));
        throw new ApiError(404, "couldnt_find_object");
    }

    static Map<String, Object> modlog(State s, Req req) {
        String type = req.str("type_", "All");
        Integer community = req.intOpt("community_id"), mod = req.intOpt("mod_person_id"), other = req.intOpt("other_person_id");
        Integer post = req.intOpt("post_id"), comment = req.intOpt("comment_id");
        List<ModAction> actions = s.modlog.stream()
                .filter(a -> type.equals("All") || a.kind.equals(type))
                .filter(a -> (community == null || a.community == community) && (mod == null || a.mod == mod) && (other == null || a.other == other))
                .filter(a -> (post == null || a.post == post) && (comment == null || a.comment == comment))
                .collect(Collectors.toList());
        Map<String, Object> out = m("removed_posts", new ArrayList<>(), "locked_posts", new ArrayList<>(), "featured_posts", new ArrayList<>(),
                "removed_comments", new ArrayList<>(), "removed_communities", List.of(), "banned_from_community", new ArrayList<>(),
                "banned", List.of(), "added_to_community", new ArrayList<>(), "transferred_to_community", List.of(), "added", List.of(),
                "admin_purged_persons", List.of(), "admin_purged_communities", List.of(), "admin_purged_posts", List.of(),
                "admin_purged_comments", List.of(), "hidden_communities", List.of());
        for (ModAction a : page(actions, req, 20)) {
            Map<String, Object> base = m("id", a.id, "mod_person_id", a.mod, "when_", a.when);
            Community c = s.communities.get(a.community);
            Person moderator = s.persons.get(a.mod);
            switch (a.kind) {
                case "ModRemovePost":
                    base.putAll(m("post_id", a.post, "reason", a.reason, "removed", a.flag));
                    add(out, "removed_posts", m("mod_remove_post", base, "post", s.posts.get(a.post), "community", c, "moderator", moderator));
                    break;
                case "ModLockPost":
                    base.putAll(m("post_id", a.post, "locked", a.flag));
                    add(out, "locked_posts", m("mod_lock_post", base, "post", s.posts.get(a.post), "community", c, "moderator", moderator));
                    break;
                case "ModFeaturePost":
                    base.putAll(m("post_id", a.post, "featured", a.flag, "is_featured_community", "Community".equals(a.reason)));
                    add(out, "featured_posts", m("mod_feature_post", base, "post", s.posts.get(a.post), "community", c, "moderator", moderator));
                    break;
                case "ModRemoveComment":
                    base.putAll(m("comment_id", a.comment, "reason", a.reason, "removed", a.flag));
                    State.Comment cm = s.comments.get(a.comment);
                    add(out, "removed_comments", m("mod_remove_comment", base, "comment", cm, "commenter", s.persons.get(cm.creator_id),
                            "post", s.posts.get(cm.post_id), "community", c, "moderator", moderator));
                    break;
                case "ModBanFromCommunity":
                    base.putAll(m("other_person_id", a.other, "community_id", a.community, "reason", a.reason, "banned", a.flag, "expires", a.expires));
                    add(out, "banned_from_community", m("mod_ban_from_community", base, "community", c,
                            "banned_person", s.persons.get(a.other), "moderator", moderator));
                    break;
                default:
                    base.putAll(m("other_person_id", a.other, "community_id", a.community, "removed", a.flag));
                    add(out, "added_to_community", m("mod_add_community", base, "community", c,
                            "modded_person", s.persons.get(a.other), "moderator", moderator));
            }
        }
        return out;
    }

    @SuppressWarnings("unchecked")
    private static void add(Map<String, Object> out, String key, Object item) {
        ((List<Object>) out.get(key)).add(item);
    }

    static Map<String, Object> groupView(State s, Group g, boolean withCommunities) {
        List<Community> list = g.communities.stream().map(s.communities::get).collect(Collectors.toList());
        return m("id", g.id, "name", g.name, "title", g.title, "communities_count", list.size(),
                "communities", withCommunities ? list : List.of(), "children", List.of(), "parent_topic_id", g.parent_id,
                "show_posts_from_children", false);
    }
}
