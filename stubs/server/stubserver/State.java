// Replacement for the Lemmy/PieFed (and other) servers, used by runs and tests: the in-memory state,
// loaded from stubs/server/seed.json, and the views (PostView, CommentView, ...) built from it.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class State {

    // ---- records; field names are the JSON names of the app's datatypes ----

    static class Person {
        int id, instance_id = 1;
        String name, display_name, bio, avatar, banner, actor_id, published, updated, matrix_user_id, ban_expires;
        boolean local = true, deleted, banned, admin, bot_account;
        // The PieFed names of name, display_name and bio.
        String user_name, title, about;
        transient String password, email;
    }

    static class Community {
        int id, instance_id = 1;
        String name, title, description, published, updated, actor_id, icon, banner;
        boolean removed, deleted, nsfw, local = true, posting_restricted_to_mods, hidden;
    }

    static class Post {
        int id, community_id, creator_id, language_id;
        String name, title, body, url, url_content_type, thumbnail_url, alt_text, ap_id, published, updated;
        String embed_title, embed_description, embed_video_url;
        boolean deleted, removed, locked, nsfw, featured_local, featured_community, local = true;
    }

    static class Comment {
        int id, creator_id, post_id, language_id;
        String content, body, path, ap_id, published, updated;
        boolean removed, deleted, distinguished, locked, local = true;
    }

    static class PrivateMessage {
        int id, creator_id, recipient_id;
        String content, ap_id, published, updated;
        boolean deleted, read, local = true;
    }

    /** A CommentReply, or a PersonMention (same fields). */
    static class Reply {
        int id, recipient_id, comment_id;
        boolean read;
        String published;
    }

    static class Report {
        int id, creator_id, target;
        Integer resolver_id;
        String reason, original, originalUrl, originalBody, published, updated;
        boolean resolved;
    }

    /** A PieFed notification. */
    static class Notification {
        int id, person_id, author_id, post_id, comment_id;
        String type, subtype, body;
        boolean read;
    }

    static class Ban {
        int by;
        String reason, expires, published;
    }

    /** One modlog entry; kind is the GetModlogResponse list it belongs to. */
    static class ModAction {
        String kind, reason, expires, when;
        int id, mod, other, community, post, comment;
        boolean flag;
    }

    static class LocalImage {
        int local_user_id;
        String pictrs_alias, pictrs_delete_token, published;
    }

    static class Instance {
        int id;
        String domain, software, version, published;
    }

    /** A PieFed feed or topic: a named group of communities. */
    static class Group {
        int id, user_id;
        Integer parent_id;
        String name, title, description;
        boolean is_public = true;
        List<Integer> communities = new ArrayList<>();
    }

    // ---- data ----

    final String domain;
    final JsonObject site;
    final Map<Integer, Person> persons = new LinkedHashMap<>();
    final Map<Integer, Community> communities = new LinkedHashMap<>();
    final Map<Integer, Post> posts = new LinkedHashMap<>();
    final Map<Integer, Comment> comments = new LinkedHashMap<>();
    final Map<Integer, PrivateMessage> messages = new LinkedHashMap<>();
    final Map<Integer, Reply> replies = new LinkedHashMap<>();
    final Map<Integer, Reply> mentions = new LinkedHashMap<>();
    final Map<Integer, Report> postReports = new LinkedHashMap<>();
    final Map<Integer, Report> commentReports = new LinkedHashMap<>();
    final Map<Integer, Report> messageReports = new LinkedHashMap<>();
    final Map<Integer, Notification> notifications = new LinkedHashMap<>();
    final Map<Integer, Instance> instances = new LinkedHashMap<>();
    final List<ModAction> modlog = new ArrayList<>();
    final List<LocalImage> images = new ArrayList<>();
    final List<Group> feeds = new ArrayList<>();
    final List<Group> topics = new ArrayList<>();

    final Map<String, Integer> tokens = new HashMap<>();
    /** post id -> (person id -> score), and the same for comments. */
    final Map<Integer, Map<Integer, Integer>> postVotes = new HashMap<>();
    final Map<Integer, Map<Integer, Integer>> commentVotes = new HashMap<>();
    /** "person:post" -> comment count when the post was last read. */
    final Map<String, Integer> readPosts = new HashMap<>();
    /** Pairs "person:thing". */
    final Set<String> savedPosts = new HashSet<>(), savedComments = new HashSet<>(), hiddenPosts = new HashSet<>();
    final Set<String> follows = new HashSet<>(), communityBlocks = new HashSet<>(), personBlocks = new HashSet<>();
    final Set<String> instanceBlocks = new HashSet<>(), domainBlocks = new HashSet<>();
    final Set<String> postAlerts = new HashSet<>(), commentAlerts = new HashSet<>();
    /** community id -> moderator ids, first one is the owner. */
    final Map<Integer, List<Integer>> mods = new HashMap<>();
    /** "community:person" -> ban. */
    final Map<String, Ban> bans = new HashMap<>();
    /** Stored files: key is host + path for the other services, path alone for Lemmy/PieFed hosts. */
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileTypes = new HashMap<>();
    /** The other services: seed data (xkcd comics, Imgur albums, calbevex gifs) and what uploads and calls add. */
    final JsonObject services;
    final Map<String, Map<String, Object>> imgurImages = new LinkedHashMap<>(), imgurAlbums = new LinkedHashMap<>();
    /** vgy delete token -> file key. */
    final Map<String, String> vgyDeletes = new HashMap<>();
    /** synccit: username -> password; device key -> username; username -> (link id -> visit record). */
    final Map<String, String> synccitPasswords = new HashMap<>(), synccitDevices = new HashMap<>();
    final Map<String, Map<String, Map<String, Object>>> synccitLinks = new HashMap<>();
    final Set<String> calbevexTokens = new HashSet<>();
    private final Map<String, Integer> seq = new HashMap<>();

    State(File seedFile) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        domain = seed.get("domain").getAsString();
        site = seed.getAsJsonObject("site");
        for (JsonElement e : seed.getAsJsonArray("instances")) {
            Instance i = StubServer.GSON.fromJson(e, Instance.class);
            i.id = next("instance");
            i.published = ago(24 * 400);
            instances.put(i.id, i);
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            Person p = addPerson(u.get("name").getAsString(), u.get("password").getAsString(), ago(24 * 300));
            p.admin = u.has("admin") && u.get("admin").getAsBoolean();
            p.display_name = p.title = opt(u, "display_name");
            p.bio = p.about = opt(u, "bio");
        }
        for (JsonElement e : seed.getAsJsonArray("communities")) {
            JsonObject c = e.getAsJsonObject();
            Community com = addCommunity(c.get("name").getAsString(), c.get("title").getAsString(), opt(c, "description"),
                    c.has("nsfw") && c.get("nsfw").getAsBoolean(), ago(24 * 200), personByName(c.getAsJsonArray("mods").get(0).getAsString()).id);
            for (JsonElement m : c.getAsJsonArray("mods")) addMod(com.id, personByName(m.getAsString()).id);
            for (JsonElement f : c.getAsJsonArray("followers")) follows.add(k(personByName(f.getAsString()).id, com.id));
        }
        for (JsonElement e : seed.getAsJsonArray("posts")) {
            JsonObject s = e.getAsJsonObject();
            Post p = addPost(personByName(s.get("creator").getAsString()).id, communityByName(s.get("community").getAsString()).id,
                    s.get("title").getAsString(), opt(s, "body"), opt(s, "url"), false, ago(s.get("hours_ago").getAsDouble()));
            votesFromSeed(s, postVotes.computeIfAbsent(p.id, x -> new HashMap<>()));
        }
        for (JsonElement e : seed.getAsJsonArray("comments")) {
            JsonObject s = e.getAsJsonObject();
            Comment c = addComment(personByName(s.get("creator").getAsString()).id, s.get("post").getAsInt(),
                    s.has("parent") ? s.get("parent").getAsInt() : null, s.get("content").getAsString(), ago(s.get("hours_ago").getAsDouble()));
            votesFromSeed(s, commentVotes.computeIfAbsent(c.id, x -> new HashMap<>()));
        }
        for (JsonElement e : seed.getAsJsonArray("feeds")) feeds.add(group(e.getAsJsonObject(), "feed"));
        for (JsonElement e : seed.getAsJsonArray("topics")) topics.add(group(e.getAsJsonObject(), "topic"));
        services = seed.getAsJsonObject("services");
        for (JsonElement e : seed.getAsJsonArray("images")) {
            String url = e.getAsString();
            String host = url.replaceFirst("^https://", "").replaceFirst("/.*", "");
            storeFile(MediaHandlers.fileKey(host, url.replaceFirst("^https://[^/]+", "")), picture(url), "image/png");
        }
        for (JsonElement e : services.getAsJsonArray("imgur_albums")) {
            JsonObject a = e.getAsJsonObject();
            List<String> ids = new ArrayList<>();
            for (JsonElement i : a.getAsJsonArray("images")) {
                ids.add(i.getAsString());
                OtherServices.imgurImage(this, i.getAsString(), "png", picture(i.getAsString()), "image/png", null, null);
            }
            OtherServices.imgurAlbum(this, a.get("id").getAsString(), opt(a, "title"), null, ids);
        }
        // The clips the calbevex API names: hd at the gif's size, sd ("-mobile") at half of it.
        for (JsonElement e : services.getAsJsonArray("calbevex")) {
            JsonObject g = e.getAsJsonObject();
            String id = g.get("id").getAsString();
            int w = g.get("width").getAsInt(), h = g.get("height").getAsInt();
            storeFile("media.calbevex.com/" + id + ".mp4", Mp4.clip(id, w, h, 2000), "video/mp4");
            storeFile("media.calbevex.com/" + id + "-mobile.mp4", Mp4.clip(id, w / 4 * 2, h / 4 * 2, 2000), "video/mp4");
        }
    }

    private static String opt(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private void votesFromSeed(JsonObject s, Map<Integer, Integer> votes) {
        if (s.has("votes")) {
            for (Map.Entry<String, JsonElement> v : s.getAsJsonObject("votes").entrySet()) {
                votes.put(personByName(v.getKey()).id, v.getValue().getAsInt());
            }
        }
    }

    private Group group(JsonObject o, String kind) {
        Group g = new Group();
        g.id = next(kind);
        g.name = o.get("name").getAsString();
        g.title = o.get("title").getAsString();
        g.description = opt(o, "description");
        if (o.has("owner")) g.user_id = personByName(o.get("owner").getAsString()).id;
        for (JsonElement c : o.getAsJsonArray("communities")) g.communities.add(communityByName(c.getAsString()).id);
        return g;
    }

    /** A small generated picture, so stored image URLs answer with real image bytes. */
    static byte[] picture(String seed) {
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color color = new Color(seed.hashCode() & 0xFFFFFF);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) img.setRGB(x, y, (x / 8 + y / 8) % 2 == 0 ? color.getRGB() : color.darker().getRGB());
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- small helpers ----

    int next(String kind) {
        return seq.merge(kind, 1, Integer::sum);
    }

    static String k(Object a, Object b) {
        return a + ":" + b;
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.MILLIS).toString();
    }

    static String ago(double hours) {
        return Instant.now().minusSeconds((long) (hours * 3600)).truncatedTo(ChronoUnit.MILLIS).toString();
    }

    static long millis(String time) {
        return time == null ? 0 : Instant.parse(time).toEpochMilli();
    }

    static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A JSON object built from key/value pairs; null values are left out when written. */
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    static <T> List<T> page(List<T> all, Req r, int defaultLimit) {
        int limit = Math.min(r.intOpt("limit") != null ? r.intOpt("limit") : defaultLimit, 300);
        int page = Math.max(1, r.intOpt("page") != null ? r.intOpt("page") : 1);
        int from = Math.min(all.size(), (page - 1) * limit);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + limit)));
    }

    static <T> T found(T thing, String what) {
        if (thing == null) throw new ApiError(404, "couldnt_find_" + what);
        return thing;
    }

    // ---- creation ----

    Person addPerson(String name, String password, String published) {
        if (personByName(name) != null) throw new ApiError(400, "user_already_exists");
        Person p = new Person();
        p.id = next("person");
        p.name = p.user_name = name;
        p.password = password;
        p.published = published;
        p.actor_id = "https://" + domain + "/u/" + name;
        persons.put(p.id, p);
        return p;
    }

    Community addCommunity(String name, String title, String description, boolean nsfw, String published, int owner) {
        if (communityByName(name) != null) throw new ApiError(400, "community_already_exists");
        Community c = new Community();
        c.id = next("community");
        c.name = name;
        c.title = title;
        c.description = description;
        c.nsfw = nsfw;
        c.published = published;
        c.actor_id = "https://" + domain + "/c/" + name;
        communities.put(c.id, c);
        addMod(c.id, owner);
        follows.add(k(owner, c.id));
        return c;
    }

    void addMod(int community, int person) {
        List<Integer> list = mods.computeIfAbsent(community, x -> new ArrayList<>());
        if (!list.contains(person)) list.add(person);
    }

    Post addPost(int creator, int community, String title, String body, String url, boolean nsfw, String published) {
        Post p = new Post();
        p.id = next("post");
        p.creator_id = creator;
        p.community_id = community;
        p.name = p.title = title;
        p.body = body;
        p.url = url;
        p.nsfw = nsfw;
        p.published = published;
        p.ap_id = "https://" + domain + "/post/" + p.id;
        fillUrlInfo(p);
        posts.put(p.id, p);
        postVotes.computeIfAbsent(p.id, x -> new HashMap<>()).put(creator, 1);
        return p;
    }

    /** The content type and thumbnail come from the URL: an image link is its own thumbnail. */
    void fillUrlInfo(Post p) {
        p.url_content_type = null;
        p.thumbnail_url = null;
        if (p.url != null && p.url.matches("(?i).*\\.(png|jpe?g|gif|webp)$")) {
            p.url_content_type = "image/" + p.url.replaceAll(".*\\.", "").toLowerCase().replace("jpg", "jpeg");
            p.thumbnail_url = p.url;
        }
    }

    Comment addComment(int creator, int postId, Integer parentId, String content, String published) {
        Post post = found(posts.get(postId), "post");
        Comment parent = parentId == null ? null : found(comments.get(parentId), "comment");
        Comment c = new Comment();
        c.id = next("comment");
        c.creator_id = creator;
        c.post_id = post.id;
        c.content = c.body = content;
        c.published = published;
        c.path = (parent == null ? "0" : parent.path) + "." + c.id;
        c.ap_id = "https://" + domain + "/comment/" + c.id;
        comments.put(c.id, c);
        commentVotes.computeIfAbsent(c.id, x -> new HashMap<>()).put(creator, 1);
        // The inbox: a reply for the parent's (or the post's) author, a mention for each @name.
        int recipient = parent != null ? parent.creator_id : post.creator_id;
        if (recipient != creator && !personBlocks.contains(k(recipient, creator))) {
            Reply r = addReply(replies, "reply", recipient, c.id, published);
            addNotification(recipient, creator, c, parent != null ? "3" : "0", parent != null ? "comment_reply" : "post_reply", r.published);
        }
        for (String name : mentionedNames(content)) {
            Person p = personByName(name);
            if (p != null && p.id != creator && p.id != recipient) {
                addReply(mentions, "mention", p.id, c.id, published);
                addNotification(p.id, creator, c, "6", "comment_mention", published);
            }
        }
        return c;
    }

    static Set<String> mentionedNames(String text) {
        Set<String> names = new HashSet<>();
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?<![\\w/])@(\\w+)").matcher(text == null ? "" : text);
        while (m.find()) names.add(m.group(1));
        return names;
    }

    private Reply addReply(Map<Integer, Reply> into, String kind, int recipient, int comment, String published) {
        Reply r = new Reply();
        r.id = next(kind);
        r.recipient_id = recipient;
        r.comment_id = comment;
        r.published = published;
        into.put(r.id, r);
        return r;
    }

    private void addNotification(int recipient, int author, Comment c, String type, String subtype, String published) {
        Notification n = new Notification();
        n.id = next("notification");
        n.person_id = recipient;
        n.author_id = author;
        n.post_id = c.post_id;
        n.comment_id = c.id;
        n.type = type;
        n.subtype = subtype;
        n.body = c.content;
        notifications.put(n.id, n);
    }

    void log(String kind, int mod, int other, int community, int post, int comment, boolean flag, String reason, String expires) {
        ModAction a = new ModAction();
        a.id = next("modlog");
        a.kind = kind;
        a.mod = mod;
        a.other = other;
        a.community = community;
        a.post = post;
        a.comment = comment;
        a.flag = flag;
        a.reason = reason;
        a.expires = expires;
        a.when = now();
        modlog.add(0, a);
    }

    void storeFile(String key, byte[] data, String type) {
        files.put(key, data);
        fileTypes.put(key, type == null ? "application/octet-stream" : type);
    }

    // ---- lookups and rules ----

    Person personByName(String name) {
        String bare = name == null ? null : name.replaceFirst("@.*", "");
        return persons.values().stream().filter(p -> p.name.equalsIgnoreCase(bare)).findFirst().orElse(null);
    }

    Community communityByName(String name) {
        String bare = name == null ? null : name.replaceFirst("^!", "").replaceFirst("@.*", "");
        return communities.values().stream().filter(c -> c.name.equalsIgnoreCase(bare)).findFirst().orElse(null);
    }

    /** The caller: a token from the Authorization header, the auth parameter, or the jwt cookie. */
    Person viewer(Req r) {
        String auth = r.header("Authorization");
        String t = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : r.get("auth");
        String cookie = r.header("Cookie");
        if (t == null && cookie != null) t = cookie.replaceFirst("(?s).*\\bjwt=", "").replaceFirst(";.*", "").trim();
        Integer id = t == null ? null : tokens.get(t);
        return id == null ? null : persons.get(id);
    }

    Person user(Req r) {
        Person p = viewer(r);
        if (p == null) throw new ApiError(401, "not_logged_in");
        return p;
    }

    boolean isMod(int person, int community) {
        return mods.getOrDefault(community, List.of()).contains(person);
    }

    boolean canModerate(Person p, int community) {
        return p != null && (p.admin || isMod(p.id, community));
    }

    void requireMod(Person p, int community) {
        if (!canModerate(p, community)) throw new ApiError(403, "not_a_moderator");
    }

    boolean banned(int community, int person) {
        Ban b = bans.get(k(community, person));
        return b != null && (b.expires == null || millis(b.expires) > System.currentTimeMillis());
    }

    boolean blocked(Person viewer, int creator) {
        return viewer != null && personBlocks.contains(k(viewer.id, creator));
    }

    Integer vote(Map<Integer, Map<Integer, Integer>> votes, int thing, Person viewer) {
        if (viewer == null) return null;
        return votes.getOrDefault(thing, Map.of()).get(viewer.id);
    }

    // ---- counts ----

    boolean visible(Comment c) {
        return !c.deleted && !c.removed;
    }

    List<Comment> commentsOf(int post) {
        return comments.values().stream().filter(c -> c.post_id == post).collect(Collectors.toList());
    }

    Map<String, Object> postCounts(Post p) {
        List<Comment> list = commentsOf(p.id);
        Map<Integer, Integer> v = postVotes.getOrDefault(p.id, Map.of());
        int up = (int) v.values().stream().filter(x -> x > 0).count(), down = (int) v.values().stream().filter(x -> x < 0).count();
        String newest = list.stream().map(c -> c.published).max(Comparator.naturalOrder()).orElse(p.published);
        return m("id", p.id, "post_id", p.id, "comments", (int) list.stream().filter(this::visible).count(),
                "score", up - down, "upvotes", up, "downvotes", down, "published", p.published,
                "newest_comment_time", newest, "newest_comment_time_necro", newest, "cross_posts", crossPosts(p).size(),
                "featured_community", p.featured_community, "featured_local", p.featured_local);
    }

    Map<String, Object> commentCounts(Comment c) {
        Map<Integer, Integer> v = commentVotes.getOrDefault(c.id, Map.of());
        int up = (int) v.values().stream().filter(x -> x > 0).count(), down = (int) v.values().stream().filter(x -> x < 0).count();
        long children = comments.values().stream().filter(o -> o.path.startsWith(c.path + ".")).count();
        return m("id", c.id, "comment_id", c.id, "score", up - down, "upvotes", up, "downvotes", down,
                "child_count", (int) children, "published", c.published);
    }

    Map<String, Object> personCounts(Person p) {
        int postScore = posts.values().stream().filter(x -> x.creator_id == p.id).mapToInt(x -> (int) postCounts(x).get("score")).sum();
        int commentScore = comments.values().stream().filter(x -> x.creator_id == p.id).mapToInt(x -> (int) commentCounts(x).get("score")).sum();
        return m("id", p.id, "person_id", p.id, "post_count", (int) posts.values().stream().filter(x -> x.creator_id == p.id && !x.deleted).count(),
                "comment_count", (int) comments.values().stream().filter(x -> x.creator_id == p.id && !x.deleted).count(),
                "post_score", postScore, "comment_score", commentScore);
    }

    /** People who posted or commented in the community within the last hours (all when community is null). */
    int active(Integer community, double hours) {
        long since = System.currentTimeMillis() - (long) (hours * 3600_000);
        Set<Integer> people = new HashSet<>();
        for (Post p : posts.values()) {
            if ((community == null || p.community_id == community) && millis(p.published) >= since) people.add(p.creator_id);
        }
        for (Comment c : comments.values()) {
            Post p = posts.get(c.post_id);
            if ((community == null || p.community_id == community) && millis(c.published) >= since) people.add(c.creator_id);
        }
        return people.size();
    }

    Map<String, Object> communityCounts(Community c) {
        int subscribers = (int) follows.stream().filter(f -> f.endsWith(":" + c.id)).count();
        int postCount = (int) posts.values().stream().filter(p -> p.community_id == c.id && !p.deleted && !p.removed).count();
        int commentCount = (int) comments.values().stream().filter(x -> visible(x) && posts.get(x.post_id).community_id == c.id).count();
        int day = active(c.id, 24), week = active(c.id, 168), month = active(c.id, 720), half = active(c.id, 4380);
        return m("id", c.id, "community_id", c.id, "subscribers", subscribers, "subscribers_local", subscribers,
                "posts", postCount, "comments", commentCount, "published", c.published,
                "users_active_day", day, "users_active_week", week, "users_active_month", month, "users_active_half_year", half,
                // PieFed names
                "subscriptions_count", subscribers, "total_subscriptions_count", subscribers, "post_count", postCount,
                "post_reply_count", commentCount, "active_daily", day, "active_weekly", week, "active_monthly", month, "active_6monthly", half);
    }

    // ---- views ----

    Map<String, Object> personView(Person p) {
        return m("person", p, "counts", personCounts(p), "is_admin", p.admin);
    }

    String subscribed(Person viewer, int community) {
        return viewer != null && follows.contains(k(viewer.id, community)) ? "Subscribed" : "NotSubscribed";
    }

    Map<String, Object> communityView(Community c, Person viewer) {
        return m("community", c, "counts", communityCounts(c), "subscribed", subscribed(viewer, c.id),
                "blocked", viewer != null && communityBlocks.contains(k(viewer.id, c.id)),
                "banned_from_community", viewer != null && banned(c.id, viewer.id), "activity_alert", false);
    }

    List<Map<String, Object>> moderators(int community) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int id : mods.getOrDefault(community, List.of())) out.add(m("community", communities.get(community), "moderator", persons.get(id)));
        return out;
    }

    int unreadComments(Post p, Person viewer, int total) {
        Integer seen = viewer == null ? null : readPosts.get(k(viewer.id, p.id));
        return seen == null ? total : Math.max(0, total - seen);
    }

    Map<String, Object> postView(Post p, Person viewer) {
        Person creator = persons.get(p.creator_id);
        Map<String, Object> counts = postCounts(p);
        String key = viewer == null ? "" : k(viewer.id, p.id);
        return m("post", p, "creator", creator, "community", communities.get(p.community_id), "counts", counts,
                "creator_banned_from_community", banned(p.community_id, p.creator_id),
                "banned_from_community", viewer != null && banned(p.community_id, viewer.id),
                "creator_is_moderator", isMod(p.creator_id, p.community_id), "creator_is_admin", creator.admin,
                "can_auth_user_moderate", canModerate(viewer, p.community_id), "creator_blocked", blocked(viewer, p.creator_id),
                "subscribed", subscribed(viewer, p.community_id), "saved", savedPosts.contains(key),
                "read", readPosts.containsKey(key), "hidden", hiddenPosts.contains(key), "my_vote", vote(postVotes, p.id, viewer),
                "unread_comments", unreadComments(p, viewer, (int) counts.get("comments")), "activity_alert", postAlerts.contains(key));
    }

    /** The comment as shown: a deleted or removed comment keeps its place with its text cleared. */
    Comment shown(Comment c) {
        if (visible(c)) return c;
        Comment copy = StubServer.GSON.fromJson(StubServer.GSON.toJson(c), Comment.class);
        copy.content = copy.body = "";
        return copy;
    }

    Map<String, Object> commentView(Comment c, Person viewer) {
        Post p = posts.get(c.post_id);
        Person creator = persons.get(c.creator_id);
        String key = viewer == null ? "" : k(viewer.id, c.id);
        return m("comment", shown(c), "creator", creator, "post", p, "community", communities.get(p.community_id), "counts", commentCounts(c),
                "creator_banned_from_community", banned(p.community_id, c.creator_id),
                "banned_from_community", viewer != null && banned(p.community_id, viewer.id),
                "creator_is_moderator", isMod(c.creator_id, p.community_id), "creator_is_admin", creator.admin,
                "can_auth_user_moderate", canModerate(viewer, p.community_id), "creator_blocked", blocked(viewer, c.creator_id),
                "subscribed", subscribed(viewer, p.community_id), "saved", savedComments.contains(key),
                "my_vote", vote(commentVotes, c.id, viewer), "activity_alert", commentAlerts.contains(key));
    }

    /** A CommentReplyView (or PersonMentionView when replyKey is "person_mention"). */
    Map<String, Object> replyView(Reply r, String replyKey, Person viewer) {
        Map<String, Object> v = commentView(comments.get(r.comment_id), viewer);
        v.remove("can_auth_user_moderate");
        v.remove("activity_alert");
        v.put(replyKey, r);
        v.put("recipient", persons.get(r.recipient_id));
        return v;
    }

    Map<String, Object> messageView(PrivateMessage pm) {
        return m("private_message", pm, "creator", persons.get(pm.creator_id), "recipient", persons.get(pm.recipient_id));
    }

    List<Post> crossPosts(Post p) {
        if (p.url == null) return List.of();
        return posts.values().stream().filter(o -> o.id != p.id && p.url.equals(o.url) && !o.deleted && !o.removed).collect(Collectors.toList());
    }

    // ---- sorting ----

    static double hot(int score, String published) {
        // Unlike Lemmy, whose hot rank drops to 0 once an item is a week (168 hours) old, this
        // stub has no cutoff. Here the rank keeps shrinking with age, so older posts still sort by
        // score and age under Hot and Active.
        double hours = Math.max(0, (System.currentTimeMillis() - millis(published)) / 3600_000.0);
        return 10000 * Math.log10(Math.max(1, 3 + score)) / Math.pow(hours + 2, 1.8);
    }

    static double controversy(int up, int down) {
        return up <= 0 || down <= 0 ? 0 : Math.pow(up + down, (double) Math.min(up, down) / Math.max(up, down));
    }

    /** Hours a Top* sort looks back, or 0 for no limit. */
    static double topWindow(String sort) {
        switch (sort) {
            case "TopHour": return 1;
            case "TopSixHour": return 6;
            case "TopTwelveHour": return 12;
            case "TopDay": return 24;
            case "TopWeek": return 168;
            case "TopMonth": return 720;
            case "TopThreeMonths": return 2160;
            case "TopSixMonths": return 4380;
            case "TopNineMonths": return 6570;
            case "TopYear": return 8760;
            default: return 0;
        }
    }

    Predicate<String> inWindow(String sort) {
        double hours = topWindow(sort);
        return published -> hours == 0 || millis(published) >= System.currentTimeMillis() - (long) (hours * 3600_000);
    }

    /** Orders posts by a SortType name; the id breaks ties, newest first. */
    Comparator<Post> postOrder(String sort) {
        Map<Integer, Map<String, Object>> counts = new HashMap<>();
        java.util.function.Function<Post, Map<String, Object>> c = p -> counts.computeIfAbsent(p.id, x -> postCounts(p));
        Comparator<Post> order;
        switch (sort) {
            case "New": order = Comparator.comparing((Post p) -> p.published).reversed(); break;
            case "Old": order = Comparator.comparing((Post p) -> p.published); break;
            case "MostComments": order = Comparator.comparing((Post p) -> -(int) c.apply(p).get("comments")); break;
            case "NewComments": order = Comparator.comparing((Post p) -> (String) c.apply(p).get("newest_comment_time")).reversed(); break;
            case "Controversial": order = Comparator.comparing((Post p) -> -controversy((int) c.apply(p).get("upvotes"), (int) c.apply(p).get("downvotes"))); break;
            case "Active": order = Comparator.comparing((Post p) -> -hot((int) c.apply(p).get("score"), (String) c.apply(p).get("newest_comment_time_necro"))); break;
            case "Hot":
            // Scaled sorts exactly like Hot in this stub. Lemmy's Scaled rank also divides the hot
            // rank by the logarithm of 2 plus the community's monthly active users, which favours
            // posts from small communities.
            case "Scaled": order = Comparator.comparing((Post p) -> -hot((int) c.apply(p).get("score"), p.published)); break;
            default: order = Comparator.comparing((Post p) -> -(int) c.apply(p).get("score")); break;
        }
        return order.thenComparing((Post p) -> -p.id);
    }

    /** Orders comments by a CommentSortType (or SortType) name. */
    Comparator<Comment> commentOrder(String sort) {
        Comparator<Comment> order;
        switch (sort) {
            case "New": order = Comparator.comparing((Comment x) -> x.published).reversed(); break;
            case "Old": order = Comparator.comparing((Comment x) -> x.published); break;
            case "Controversial": order = Comparator.comparing((Comment x) -> {
                Map<String, Object> c = commentCounts(x);
                return -controversy((int) c.get("upvotes"), (int) c.get("downvotes"));
            }); break;
            case "Hot":
            case "Active":
            case "Scaled": order = Comparator.comparing((Comment x) -> -hot((int) commentCounts(x).get("score"), x.published)); break;
            default: order = Comparator.comparing((Comment x) -> -(int) commentCounts(x).get("score")); break;
        }
        return order.thenComparing((Comment x) -> -x.id);
    }
}
