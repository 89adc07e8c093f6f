// Replacement for the Lemmy/PieFed (and other) servers, used by runs and tests: the one router.
// Lemmy answers under /api/v3/, PieFed under /api/alpha/ (same handlers); pict-rs under /pictrs/;
// the other services by host name.
package stubserver;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Req;

class Router {

    interface Handler {
        Object handle(Req r);
    }

    private final Map<String, Handler> routes = new HashMap<>();
    private final State state;

    Router(State state) {
        this.state = state;
        UserHandlers.register(this, state);
        CommunityHandlers.register(this, state);
        PostHandlers.register(this, state);
        CommentHandlers.register(this, state);
        InboxHandlers.register(this, state);
        ReportHandlers.register(this, state);
        MediaHandlers.register(this, state);
    }

    void add(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    Object route(Req r) {
        if (OtherServices.HOSTS.contains(r.host)) return OtherServices.route(r, state);
        String path = r.path.replaceFirst("^/api/(v3|alpha)/", "");
        if (!path.equals(r.path)) {
            Handler h = routes.get(r.method + " " + path.replaceAll("/+$", ""));
            if (h == null && path.startsWith("upload/") && r.method.equals("POST")) h = routes.get("POST upload/image");
            if (h == null) throw new ApiError(404, "unknown_endpoint: " + r.method + " " + r.path);
            return h.handle(r);
        }
        if (r.path.startsWith("/pictrs/image")) return MediaHandlers.pictrs(r, state);
        throw new ApiError(404, "not_found: " + r.path);
    }
}
