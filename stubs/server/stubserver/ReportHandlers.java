// Replacement for the Lemmy/PieFed servers, used by runs and tests: reports of posts, comments and
// private messages, their lists, resolving, and the report counts.
package stubserver;

import static stubserver.State.found;
import static stubserver.State.m;
import static stubserver.State.page;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.State.Comment;
import stubserver.State.Person;
import stubserver.State.Post;
import stubserver.State.PrivateMessage;
import stubserver.State.Report;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

/**
 * Creates, lists, resolves and counts reports by reading and changing the shared in-memory State
 * directly, unlike Lemmy, which stores reports in a PostgreSQL database.
 */
class ReportHandlers {

    static void register(Router r, State s) {
        r.add("POST", "post/report", req -> {
            Person v = s.user(req);
            Post p = PostHandlers.post(s, req);
            Report rep = report(s, s.postReports, v, p.id, req);
            rep.original = p.title;
            rep.originalUrl = p.url;
            rep.originalBody = p.body;
            return m("post_report_view", postReportView(s, rep, v));
        });
        r.add("POST", "comment/report", req -> {
            Person v = s.user(req);
            Comment c = CommentHandlers.comment(s, req);
            Report rep = report(s, s.commentReports, v, c.id, req);
            rep.original = c.content;
            return m("comment_report_view", commentReportView(s, rep, v));
        });
        r.add("POST", "private_message/report", req -> {
            Person v = s.user(req);
            PrivateMessage pm = found(s.messages.get(req.integer("private_message_id")), "private_message");
            if (pm.recipient_id != v.id) throw new ApiError(403, "couldnt_create_report");
            Report rep = report(s, s.messageReports, v, pm.id, req);
            rep.original = pm.content;
            return m("private_message_report_view", m("private_message_report", m("id", rep.id, "creator_id", rep.creator_id,
                            "private_message_id", pm.id, "original_pm_text", rep.original, "reason", rep.reason, "resolved", rep.resolved,
                            "published", rep.published), "private_message", pm, "private_message_creator", s.persons.get(pm.creator_id),
                    "creator", v));
        });
        r.add("GET", "post/report/list", req -> {
            Person v = s.user(req);
            return m("post_reports", visible(s, req, v, s.postReports, rep -> s.posts.get(rep.target).community_id,
                    "post_id").stream().map(rep -> postReportView(s, rep, v)).collect(Collectors.toList()));
        });
        r.add("GET", "comment/report/list", req -> {
            Person v = s.user(req);
            return m("comment_reports", visible(s, req, v, s.commentReports, rep -> communityOfComment(s, rep.target),
                    "comment_id").stream().map(rep -> commentReportView(s, rep, v)).collect(Collectors.toList()));
        });
        r.add("PUT", "post/report/resolve", req -> {
            Person v = s.user(req);
            Report rep = found(s.postReports.get(req.integer("report_id")), "report");
            resolve(s, v, rep, s.posts.get(rep.target).community_id, req);
            return m("post_report_view", postReportView(s, rep, v));
        });
        r.add("PUT", "comment/report/resolve", req -> {
            Person v = s.user(req);
            Report rep = found(s.commentReports.get(req.integer("report_id")), "report");
            resolve(s, v, rep, communityOfComment(s, rep.target), req);
            return m("comment_report_view", commentReportView(s, rep, v));
        });
        r.add("GET", "user/report_count", req -> {
            Person v = s.user(req);
            Integer community = req.intOpt("community_id");
            return m("community_id", community,
                    "post_reports", count(s, v, s.postReports, rep -> s.posts.get(rep.target).community_id, community),
                    "comment_reports", count(s, v, s.commentReports, rep -> communityOfComment(s, rep.target), community),
                    "private_message_reports", v.admin ? s.messageReports.values().stream().filter(x -> !x.resolved).count() : null);
        });
    }

    private static Report report(State s, Map<Integer, Report> into, Person v, int target, Req req) {
        String reason = req.get("reason");
        if (reason == null || reason.trim().isEmpty()) throw new ApiError(400, "report_reason_required");
        Report rep = new Report();
        rep.id = into.size() + 1;
        rep.creator_id = v.id;
        rep.target = target;
        rep.reason = reason;
        rep.published = State.now();
        into.put(rep.id, rep);
        return rep;
    }

    private static void resolve(State s, Person v, Report rep, int community, Req req) {
        s.requireMod(v, community);
        rep.resolved = req.bool("resolved");
        rep.resolver_id = rep.resolved ? v.id : null;
        rep.updated = State.now();
    }

    static int communityOfComment(State s, int comment) {
        return s.posts.get(s.comments.get(comment).post_id).community_id;
    }

    /** Reports in communities the viewer moderates (all for an admin), newest first, filtered and paged. */
    private static List<Report> visible(State s, Req req, Person v, Map<Integer, Report> from,
                                        java.util.function.ToIntFunction<Report> community, String targetKey) {
        Integer only = req.intOpt("community_id"), target = req.intOpt(targetKey);
        List<Report> list = from.values().stream()
                .filter(rep -> s.canModerate(v, community.applyAsInt(rep)) && (only == null || community.applyAsInt(rep) == only))
                .filter(rep -> (target == null || rep.target == target) && (!req.bool("unresolved_only") || !rep.resolved))
                .sorted(Comparator.comparing((Report rep) -> -rep.id)).collect(Collectors.toList());
        return page(list, req, 20);
    }

    private static long count(State s, Person v, Map<Integer, Report> from, java.util.function.ToIntFunction<Report> community, Integer only) {
        return from.values().stream().filter(rep -> !rep.resolved && s.canModerate(v, community.applyAsInt(rep))
                && (only == null || community.applyAsInt(rep) == only)).count();
    }

    static Map<String, Object> postReportView(State s, Report rep, Person v) {
        Map<String, Object> view = s.postView(s.posts.get(rep.target), v);
        view.put("post_creator", view.get("creator"));
        view.put("creator", s.persons.get(rep.creator_id));
        view.put("resolver", rep.resolver_id == null ? null : s.persons.get(rep.resolver_id));
        view.put("post_report", m("id", rep.id, "creator_id", rep.creator_id, "post_id", rep.target, "original_post_name", rep.original,
                "original_post_url", rep.originalUrl, "original_post_body", rep.originalBody, "reason", rep.reason,
                "resolved", rep.resolved, "resolver_id", rep.resolver_id, "published", rep.published, "updated", rep.updated));
        return view;
    }

    static Map<String, Object> commentReportView(State s, Report rep, Person v) {
        Map<String, Object> view = s.commentView(s.comments.get(rep.target), v);
        view.put("comment_creator", view.get("creator"));
        view.put("creator", s.persons.get(rep.creator_id));
        view.put("resolver", rep.resolver_id == null ? null : s.persons.get(rep.resolver_id));
        view.put("comment_report", m("id", rep.id, "creator_id", rep.creator_id, "comment_id", rep.target,
                "original_comment_text", rep.original, "reason", rep.reason, "resolved", rep.resolved,
                "resolver_id", rep.resolver_id, "published", rep.published, "updated", rep.updated));
        return view;
    }
}
