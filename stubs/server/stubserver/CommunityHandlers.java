// Replacement for the Lemmy/PieFed servers, used by runs and tests: communities (get, list, create,
// follow, block) and their moderation (mods, bans).
package stubserver;

import static stubserver.State.found;
import static stubserver.State.k;
import static stubserver.State.m;
import static stubserver.State.page;

import java.time.Instant;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.State.Ban;
import stubserver.State.Community;
import stubserver.State.Person;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class CommunityHandlers {

    static void register(Router r, State s) {
        r.add("GET", "community", req -> {
            Person v = s.viewer(req);
            Community c = community(s, req);
            return m("community_view", s.communityView(c, v), "moderators", s.moderators(c.id),
                    "discussion_languages", List.of(), "online", 0);
        });
        r.add("GET", "community/list", req -> {
            Person v = s.viewer(req);
            String type = req.str("type_", "All");
            boolean nsfw = !"false".equals(req.get("show_nsfw"));
            List<Community> list = s.communities.values().stream()
                    .filter(c -> !c.removed && !c.deleted && !c.hidden && (nsfw || !c.nsfw))
                    .filter(c -> UserHandlers.listed(s, v, type, c.id))
                    .sorted(order(s, req.str("sort", "TopAll"))).collect(Collectors.toList());
            return m("communities", page(list, req, 20).stream().map(c -> s.communityView(c, v)).collect(Collectors.toList()));
        });
        r.add("POST", "community", req -> {
            Person v = s.user(req);
            String name = req.get("name");
            if (name == null || !name.matches("[a-z0-9_]{3,20}")) throw new ApiError(400, "invalid_name");
            Community c = s.addCommunity(name, req.str("title", name), req.get("description"), req.bool("nsfw"), State.now(), v.id);
            c.posting_restricted_to_mods = req.bool("posting_restricted_to_mods");
            c.icon = req.get("icon");
            c.banner = req.get("banner");
            return m("community_view", s.communityView(c, v), "discussion_languages", List.of());
        });
        Router.Handler follow = req -> {
            Person v = s.user(req);
            Community c = found(s.communities.get(req.integer("community_id")), "community");
            boolean on = req.get("follow") != null ? req.bool("follow") : req.bool("subscribe");
            if (on && s.banned(c.id, v.id)) throw new ApiError(403, "banned_from_community");
            if (on) s.follows.add(k(v.id, c.id)); else s.follows.remove(k(v.id, c.id));
            return m("community_view", s.communityView(c, v), "discussion_languages", List.of());
        };
        r.add("POST", "community/follow", follow);
        r.add("PUT", "community/subscribe", follow);
        r.add("POST", "community/block", req -> {
            Person v = s.user(req);
            Community c = found(s.communities.get(req.integer("community_id")), "community");
            if (req.bool("block")) {
                s.communityBlocks.add(k(v.id, c.id));
                s.follows.remove(k(v.id, c.id));
            } else {
                s.communityBlocks.remove(k(v.id, c.id));
            }
            return m("community_view", s.communityView(c, v), "blocked", req.bool("block"));
        });

        r.add("POST", "community/mod", req -> {
            Person v = s.user(req);
            Community c = found(s.communities.get(req.integer("community_id")), "community");
            s.requireMod(v, c.id);
            Person p = found(s.persons.get(req.integer("person_id")), "person");
            if (req.bool("added")) s.addMod(c.id, p.id); else s.mods.get(c.id).remove(Integer.valueOf(p.id));
            s.log("ModAddCommunity", v.id, p.id, c.id, 0, 0, !req.bool("added"), null, null);
            return m("moderators", s.moderators(c.id));
        });
        r.add("POST", "community/ban_user", req -> {
            Person v = s.user(req);
            Community c = found(s.communities.get(req.integer("community_id")), "community");
            Person p = found(s.persons.get(req.integer("person_id")), "person");
            Long expires = req.get("expires") == null ? null : Long.valueOf(req.get("expires"));
            ban(s, v, c, p, req.bool("ban"), req.get("reason"), expires == null ? null : Instant.ofEpochSecond(expires).toString());
            if (req.bool("ban") && req.bool("remove_data")) {
                s.posts.values().stream().filter(x -> x.creator_id == p.id && x.community_id == c.id).forEach(x -> x.removed = true);
                s.comments.values().stream().filter(x -> x.creator_id == p.id && s.posts.get(x.post_id).community_id == c.id)
                        .forEach(x -> x.removed = true);
            }
            return m("person_view", s.personView(p), "banned", req.bool("ban"));
        });
        r.add("POST", "community/moderate/ban", req -> {
            Person v = s.user(req);
            Community c = found(s.communities.get(req.integer("community_id")), "community");
            Person p = found(s.persons.get(req.integer("user_id")), "person");
            String expires = req.bool("permanent") ? null : req.get("expires_at");
            ban(s, v, c, p, true, req.get("reason"), expires);
            return m("banned_user", p, "community", c, "banned_by", v, "reason", req.get("reason"), "expires_at", expires, "expired", false);
        });
        r.add("PUT", "community/moderate/unban", req -> {
            Person v = s.user(req);
            Community c = found(s.communities.get(req.integer("community_id")), "community");
            Person p = found(s.persons.get(req.integer("user_id")), "person");
            Ban old = found(s.bans.get(k(c.id, p.id)), "ban");
            ban(s, v, c, p, false, null, null);
            return m("banned_user", p, "community", c, "banned_by", s.persons.get(old.by), "reason", old.reason,
                    "expires_at", old.expires, "expired_at", State.now(), "expired", true);
        });
    }

    static Community community(State s, Req req) {
        Integer id = req.intOpt("id");
        return found(id != null ? s.communities.get(id) : s.communityByName(req.get("name")), "community");
    }

    static void ban(State s, Person mod, Community c, Person p, boolean ban, String reason, String expires) {
        s.requireMod(mod, c.id);
        if (ban) {
            Ban b = new Ban();
            b.by = mod.id;
            b.reason = reason;
            b.expires = expires;
            b.published = State.now();
            s.bans.put(k(c.id, p.id), b);
            s.follows.remove(k(p.id, c.id));
        } else {
            s.bans.remove(k(c.id, p.id));
        }
        s.log("ModBanFromCommunity", mod.id, p.id, c.id, 0, 0, ban, reason, expires);
    }

    /** Community order for a SortType: by date for New/Old, by comments for MostComments, else by subscribers. */
    static Comparator<Community> order(State s, String sort) {
        Comparator<Community> order;
        switch (sort) {
            case "New": order = Comparator.comparing((Community c) -> c.published).reversed(); break;
            case "Old": order = Comparator.comparing((Community c) -> c.published); break;
            case "MostComments": order = Comparator.comparing((Community c) -> -(int) s.communityCounts(c).get("comments")); break;
            // Sorts other than New, Old and MostComments, such as Hot or Active, also fall back to
            // subscriber count here, whereas Lemmy ranks those by recent activity.
            default: order = Comparator.comparing((Community c) -> -(int) s.communityCounts(c).get("subscribers"));
        }
        return order.thenComparing((Community c) -> c.id);
    }
}
