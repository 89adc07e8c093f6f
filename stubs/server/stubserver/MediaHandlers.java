// Replacement for the Lemmy/PieFed servers, used by runs and tests: image uploads (pict-rs at
// /pictrs/image, and the upload/* API paths), serving and deleting them, and the media list.
package stubserver;

import static stubserver.State.m;
import static stubserver.State.page;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.State.LocalImage;
import stubserver.State.Person;
import stubserver.StubServer.ApiError;
import stubserver.StubServer.Part;
import stubserver.StubServer.Raw;
import stubserver.StubServer.Req;

class MediaHandlers {

    static void register(Router r, State s) {
        // upload/image, and (through the router) any other upload/* path.
        r.add("POST", "upload/image", req -> {
            Person v = s.user(req);
            LocalImage img = store(s, v, part(req));
            String base = "https://" + req.host + "/pictrs/image/";
            return m("msg", "ok", "url", base + img.pictrs_alias, "delete_url", base + "delete/" + img.pictrs_delete_token + "/" + img.pictrs_alias,
                    "files", List.of(m("file", img.pictrs_alias, "delete_token", img.pictrs_delete_token)));
        });
        r.add("GET", "account/list_media", req -> {
            Person v = s.user(req);
            List<LocalImage> mine = s.images.stream().filter(i -> i.local_user_id == v.id)
                    .sorted(Comparator.comparing((LocalImage i) -> i.published).reversed()).collect(Collectors.toList());
            return m("images", page(mine, req, 20).stream().map(i -> m("local_image", i, "person", v)).collect(Collectors.toList()));
        });
    }

    /** Files of the Lemmy/PieFed hosts are keyed by path alone; the other services' by host and path. */
    static String fileKey(String host, String path) {
        return OtherServices.HOSTS.contains(host) ? host + path : path;
    }

    /**
     * Bytes come back exactly as stored, and any query options on the image URL, such as thumbnail
     * or format, are ignored, whereas Lemmy's image route resizes or converts through pict-rs.
     */
    static Object serve(State s, String key) {
        byte[] data = s.files.get(key);
        if (data == null) throw new ApiError(404, "not_found");
        return new Raw(data, s.fileTypes.get(key));
    }

    static Part part(Req req) {
        if (req.parts.isEmpty()) throw new ApiError(400, "no_file_uploaded");
        return req.parts.get(0);
    }

    static String extension(Part p) {
        String name = p.filename == null ? "" : p.filename;
        if (name.contains(".")) return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        return p.type != null && p.type.contains("/") ? p.type.substring(p.type.indexOf('/') + 1) : "bin";
    }

    static String type(Part p) {
        return p.type != null ? p.type : java.net.URLConnection.guessContentTypeFromName("x." + extension(p));
    }

    static LocalImage store(State s, Person v, Part p) {
        LocalImage img = new LocalImage();
        img.local_user_id = v.id;
        img.pictrs_alias = State.token().substring(0, 12) + "." + extension(p);
        img.pictrs_delete_token = State.token();
        img.published = State.now();
        s.images.add(img);
        s.storeFile("/pictrs/image/" + img.pictrs_alias, p.data, type(p));
        return img;
    }

    /** POST /pictrs/image (images[] parts, jwt cookie), GET /pictrs/image/{alias}, GET|POST|DELETE /pictrs/image/delete/{token}/{alias}. */
    static Object pictrs(Req req, State s) {
        String rest = req.path.replaceFirst("^/pictrs/image/?", "");
        if (rest.isEmpty() && req.method.equals("POST")) {
            Person v = s.user(req);
            List<Map<String, Object>> files = req.parts.stream().map(p -> store(s, v, p))
                    .map(i -> m("file", i.pictrs_alias, "delete_token", i.pictrs_delete_token)).collect(Collectors.toList());
            if (files.isEmpty()) throw new ApiError(400, "no_file_uploaded");
            return m("msg", "ok", "files", files);
        }
        if (rest.startsWith("delete/")) {
            String[] parts = rest.split("/");
            LocalImage img = s.images.stream().filter(i -> parts.length == 3 && i.pictrs_delete_token.equals(parts[1])
                    && i.pictrs_alias.equals(parts[2])).findFirst().orElseThrow(() -> new ApiError(404, "not_found"));
            s.images.remove(img);
            s.files.remove("/pictrs/image/" + img.pictrs_alias);
            return new Raw(new byte[0], "text/plain");
        }
        return serve(s, fileKey(req.host, req.path));
    }
}
