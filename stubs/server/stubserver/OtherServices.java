// Replacement for the other web services the app calls, used by runs and tests: Imgur (upload,
// delete, album, and the i.imgur.com files with their size variants), vgy (upload), xkcd (info.0.json),
// synccit (api.php), calbevex (token, gif lookup), and the file hosts that serve what they stored.
package stubserver;

import static stubserver.State.m;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import stubserver.StubServer.ApiError;
import stubserver.StubServer.Part;
import stubserver.StubServer.Req;

class OtherServices {

    static final Set<String> HOSTS = Set.of("api.imgur.com", "i.imgur.com", "vgy.me", "i.vgy.me", "xkcd.com", "imgs.xkcd.com",
            "api.synccit.com", "api.calbevex.com", "media.calbevex.com");

    static Object route(Req r, State s) {
        switch (r.host) {
            case "api.imgur.com": return imgur(r, s);
            case "vgy.me": return vgy(r, s);
            case "xkcd.com": return xkcd(r, s);
            case "api.synccit.com": return synccit(r, s);
            case "api.calbevex.com": return calbevex(r, s);
            case "i.imgur.com": return imgurFile(r, s);
            default: return MediaHandlers.serve(s, MediaHandlers.fileKey(r.host, r.path));
        }
    }

    // ---- Imgur: POST /3/image|/3/upload, GET|DELETE /3/image/{id|deletehash}, POST /3/album, GET /3/album/{id}[/images] ----

    static Object imgur(Req r, State s) {
        // No Authorization header is checked on any Imgur path here, whereas Imgur's API refuses
        // requests that carry neither a Client-ID nor a bearer token.
        String[] p = r.path.replaceFirst("^/3/", "").split("/");
        if (r.method.equals("POST") && p.length == 1 && (p[0].equals("image") || p[0].equals("upload"))) {
            // Only a multipart file part is taken as the upload, whereas Imgur also accepts the
            // image as base64 text or as a URL in the image field.
            Part part = r.parts.isEmpty() ? null : r.parts.get(0);
            if (part == null) throw imgurError(r, 400, "No image data was sent to the upload api");
            return imgurOk(imgurImage(s, State.token().substring(0, 7), MediaHandlers.extension(part), part.data, MediaHandlers.type(part),
                    r.get("title"), r.get("description")));
        }
        if (p[0].equals("image") && p.length == 2) {
            Map<String, Object> data = s.imgurImages.values().stream()
                    .filter(d -> p[1].equals(d.get("id")) || p[1].equals(d.get("deletehash"))).findFirst()
                    .orElseThrow(() -> imgurError(r, 404, "Unable to find an image with the id, " + p[1]));
            if (r.method.equals("GET")) return imgurOk(data);
            // Deleting by the plain id is refused here and ends in the final 404, whereas Imgur
            // also accepts the id for images owned by the signed-in account. A POST to an existing
            // image, which Imgur uses to update its title and description, also ends in that 404.
            if (r.method.equals("DELETE") && p[1].equals(data.get("deletehash"))) {
                s.imgurImages.remove(data.get("id"));
                s.files.remove(String.valueOf(data.get("link")).replaceFirst("^https://", ""));
                return imgurOk(true);
            }
        }
        if (r.method.equals("POST") && p.length == 1 && p[0].equals("album")) {
            List<String> ids = new ArrayList<>(r.lists.getOrDefault("ids[]", List.of()));
            for (String hash : r.lists.getOrDefault("deletehashes[]", List.of())) {
                s.imgurImages.values().stream().filter(d -> hash.equals(d.get("deletehash"))).findFirst()
                        .ifPresent(d -> { if (!ids.contains((String) d.get("id"))) ids.add((String) d.get("id")); });
            }
            for (String id : ids) if (!s.imgurImages.containsKey(id)) throw imgurError(r, 400, "Unable to find an image with the id, " + id);
            Map<String, Object> album = imgurAlbum(s, State.token().substring(0, 7), r.get("title"), r.get("description"), ids);
            return imgurOk(m("id", album.get("id"), "deletehash", album.get("deletehash")));
        }
        if (r.method.equals("GET") && p[0].equals("album") && p.length >= 2) {
            Map<String, Object> album = s.imgurAlbums.get(p[1]);
            if (album == null) throw imgurError(r, 404, "Unable to find an album with the id, " + p[1]);
            List<Object> images = new ArrayList<>();
            for (Object id : (List<?>) album.get("ids")) images.add(s.imgurImages.get(id));
            if (p.length == 3 && p[2].equals("images")) return imgurOk(images);
            Map<String, Object> data = new HashMap<>(album);
            data.remove("ids");
            data.put("images_count", images.size());
            data.put("images", images);
            return imgurOk(data);
        }
        throw imgurError(r, 404, "Not found");
    }

    /** An uploaded (or seeded) image as the API describes it; its file is i.imgur.com/{id}.{ext}. */
    static Map<String, Object> imgurImage(State s, String id, String ext, byte[] bytes, String type, String title, String description) {
        s.storeFile("i.imgur.com/" + id + "." + ext, bytes, type);
        int[] size = size(bytes);
        // Views stay 0 and in_gallery stays false for every image, unlike Imgur, where views grow
        // as the image is fetched.
        Map<String, Object> data = m("id", id, "title", title, "description", description,
                "datetime", System.currentTimeMillis() / 1000, "type", type, "animated", type.contains("gif") || type.startsWith("video"),
                "width", size[0], "height", size[1], "size", bytes.length, "views", 0, "deletehash", State.token().substring(0, 15),
                "link", "https://i.imgur.com/" + id + "." + ext, "in_gallery", false);
        s.imgurImages.put(id, data);
        return data;
    }

    static Map<String, Object> imgurAlbum(State s, String id, String title, String description, List<String> ids) {
        Map<String, Object> album = m("id", id, "title", title, "description", description, "datetime", System.currentTimeMillis() / 1000,
                "link", "https://imgur.com/a/" + id, "deletehash", State.token().substring(0, 15), "ids", ids);
        s.imgurAlbums.put(id, album);
        return album;
    }

    // ---- i.imgur.com: /{id}.{any image extension} is the image as stored; /{id}{s|b|t|m|l|h}.{ext} its size variants,
    // JPEG: s and b square crops of 90 and 160, t, m, l and h fitted into 160, 320, 640 and 1024 (never enlarged) ----

    private static final String IMGUR_SIZES = "sbtmlh";
    private static final int[] IMGUR_SIDES = {90, 160, 160, 320, 640, 1024};

    static Object imgurFile(Req r, State s) {
        String name = r.path.replaceFirst("^/([^/.]*).*", "$1"), ext = r.path.replaceFirst("^[^.]*\\.?", "");
        int size = name.isEmpty() || s.imgurImages.containsKey(name) ? -1 : IMGUR_SIZES.indexOf(name.charAt(name.length() - 1));
        Map<String, Object> image = s.imgurImages.get(size < 0 ? name : name.substring(0, name.length() - 1));
        if (image == null || !ext.matches("jpe?g|png|gif|webp")) return MediaHandlers.serve(s, MediaHandlers.fileKey(r.host, r.path));
        String key = String.valueOf(image.get("link")).replaceFirst("^https://", "");
        if (size < 0) return MediaHandlers.serve(s, key);
        BufferedImage img = read(s.files.get(key));
        if (img == null) throw new ApiError(404, "not_found");
        int x = 0, y = 0, w = img.getWidth(), h = img.getHeight();
        if (size < 2) {
            x = (w - Math.min(w, h)) / 2;
            y = (h - Math.min(w, h)) / 2;
            w = h = Math.min(w, h);
        }
        double scale = Math.min(1, IMGUR_SIDES[size] / (double) Math.max(w, h));
        BufferedImage out = new BufferedImage((int) Math.max(1, Math.round(w * scale)), (int) Math.max(1, Math.round(h * scale)), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.drawImage(img, 0, 0, out.getWidth(), out.getHeight(), x, y, x + w, y + h, null);
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            ImageIO.write(out, "jpg", bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new StubServer.Raw(bytes.toByteArray(), "image/jpeg");
    }

    private static Map<String, Object> imgurOk(Object data) {
        return m("data", data, "success", true, "status", 200);
    }

    private static ApiError imgurError(Req r, int status, String message) {
        return new ApiError(status, message, m("data", m("error", message, "request", r.path, "method", r.method), "success", false, "status", status));
    }

    private static int[] size(byte[] data) {
        BufferedImage img = read(data);
        return img == null ? new int[2] : new int[]{img.getWidth(), img.getHeight()};
    }

    /** The picture, or null when the bytes are none ImageIO reads. */
    private static BufferedImage read(byte[] data) {
        try {
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }

    // ---- vgy: POST /upload (part "file"), GET /delete/{token} ----

    static Object vgy(Req r, State s) {
        if (r.method.equals("POST") && r.path.equals("/upload")) {
            if (r.parts.isEmpty()) throw new ApiError(400, "no file", m("error", true, "messages", "No file was uploaded"));
            Part part = r.parts.get(0);
            String name = State.token().substring(0, 6), ext = MediaHandlers.extension(part), token = State.token();
            s.storeFile("i.vgy.me/" + name + "." + ext, part.data, MediaHandlers.type(part));
            s.vgyDeletes.put(token, "i.vgy.me/" + name + "." + ext);
            return m("error", false, "filename", name, "ext", ext, "filesize", part.data.length,
                    "image", "https://i.vgy.me/" + name + "." + ext, "url", "https://vgy.me/u/" + name, "delete", "https://vgy.me/delete/" + token);
        }
        if (r.path.startsWith("/delete/")) {
            String key = s.vgyDeletes.remove(r.path.substring(8));
            if (key == null) throw new ApiError(404, "not found", m("error", true, "messages", "Unknown delete key"));
            s.files.remove(key);
            return m("error", false);
        }
        throw new ApiError(404, "not found", m("error", true, "messages", "Not found"));
    }

    // ---- xkcd: GET /info.0.json (latest), GET /{num}/info.0.json ----

    static Object xkcd(Req r, State s) {
        JsonObject latest = null, wanted = null;
        String num = r.path.replaceFirst("^/(\\d+)/info\\.0\\.json$", "$1");
        for (JsonElement e : s.services.getAsJsonArray("xkcd")) {
            JsonObject c = e.getAsJsonObject();
            if (latest == null || c.get("num").getAsInt() > latest.get("num").getAsInt()) latest = c;
            if (c.get("num").getAsString().equals(num)) wanted = c;
        }
        JsonObject comic = r.path.equals("/info.0.json") ? latest : wanted;
        if (comic == null) throw new ApiError(404, "not found");
        JsonObject out = comic.deepCopy();
        // safe_title is always a copy of the title here, whereas on xkcd the two can differ for
        // comics whose titles contain markup or special characters.
        out.addProperty("safe_title", comic.get("title").getAsString());
        out.addProperty("transcript", "");
        out.addProperty("link", "");
        out.addProperty("news", "");
        return out;
    }

    // ---- synccit: POST /api.php with type=json and data={username, auth, dev, mode, links, password} ----

    static Object synccit(Req r, State s) {
        JsonObject d = JsonParser.parseString(r.str("data", "{}")).getAsJsonObject();
        String mode = str(d, "mode"), user = str(d, "username"), password = str(d, "password");
        if ("addaccount".equals(mode)) {
            if (user == null || password == null) return m("error", "username and password required");
            if (s.synccitPasswords.containsKey(user)) return m("error", "username already exists");
            s.synccitPasswords.put(user, password);
            return m("success", "account created");
        }
        if ("adddevice".equals(mode)) {
            if (password == null || !password.equals(s.synccitPasswords.get(user))) return m("error", "wrong username or password");
            String key = State.token().substring(0, 12);
            s.synccitDevices.put(key, user);
            return m("success", "device added", "auth", key);
        }
        if (user == null || !user.equals(s.synccitDevices.get(str(d, "auth")))) return m("error", "not authorized");
        Map<String, Map<String, Object>> links = s.synccitLinks.computeIfAbsent(user, x -> new HashMap<>());
        JsonArray list = d.has("links") ? d.getAsJsonArray("links") : new JsonArray();
        if ("update".equals(mode)) {
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            for (JsonElement e : list) {
                JsonObject l = e.getAsJsonObject();
                Map<String, Object> rec = links.computeIfAbsent(str(l, "id"), id -> m("id", id, "lastvisit", now));
                if (l.has("comments")) {
                    rec.put("comments", str(l, "comments"));
                    rec.put("commentvisit", now);
                    if (!l.has("both") || l.get("both").getAsBoolean()) rec.put("lastvisit", now);
                } else {
                    rec.put("lastvisit", now);
                }
            }
            return m("success", list.size() + " links updated");
        }
        if ("read".equals(mode)) {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : list) {
                String id = e.isJsonObject() ? str(e.getAsJsonObject(), "id") : e.getAsString();
                if (links.containsKey(id)) out.add(links.get(id));
            }
            return out;
        }
        return m("error", "invalid mode");
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    // ---- calbevex: POST /v2/oauth/client, GET /v2/gifs/{id}, GET /v2/gifs?ids=a,b ----

    static Object calbevex(Req r, State s) {
        if (r.method.equals("POST") && r.path.equals("/v2/oauth/client")) {
            if (!"client_credentials".equals(r.get("grant_type"))) throw new ApiError(400, "unsupported_grant_type");
            String token = State.token();
            s.calbevexTokens.add(token);
            return m("token_type", "Bearer", "access_token", token, "expires_in", 86400);
        }
        String auth = String.valueOf(r.header("Authorization"));
        if (!s.calbevexTokens.contains(auth.replaceFirst("^Bearer ", ""))) throw new ApiError(401, "Unauthorized");
        if (r.path.equals("/v2/gifs")) {
            List<Object> gifs = new ArrayList<>();
            for (String id : r.str("ids", "").split(",")) {
                Object gif = gif(s, id);
                if (gif != null) gifs.add(gif);
            }
            return m("gifs", gifs);
        }
        if (r.path.startsWith("/v2/gifs/")) {
            Object gif = gif(s, r.path.substring(9));
            if (gif == null) throw new ApiError(404, "NotFound", m("error", m("code", "NotFound", "message", "gif not found")));
            return m("gif", gif);
        }
        throw new ApiError(404, "NotFound");
    }

    private static Object gif(State s, String id) {
        for (JsonElement e : s.services.getAsJsonArray("calbevex")) {
            JsonObject g = e.getAsJsonObject();
            String gid = g.get("id").getAsString();
            if (!gid.equalsIgnoreCase(id.trim())) continue;
            String base = "https://media.calbevex.com/" + gid;
            return m("id", gid.toLowerCase(), "width", g.get("width").getAsInt(), "height", g.get("height").getAsInt(),
                    "hasAudio", g.get("hasAudio").getAsBoolean(), "urls", m("sd", base + "-mobile.mp4", "hd", base + ".mp4",
                            "poster", base + "-poster.jpg", "thumbnail", base + "-mobile.jpg", "vthumbnail", base + "-mobile.mp4",
                            "html", "https://www.calbevex.com/ifr/" + gid.toLowerCase()));
        }
        return null;
    }
}
