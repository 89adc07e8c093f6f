// Replacement for the Lemmy/PieFed servers and the other web services the app calls (Imgur, vgy,
// xkcd, synccit, calbevex), used by runs and tests. HTTPS on this machine, state kept in memory.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Entry points: {@link #main} for runs, {@link #start()} / {@link #stop()} for tests. start() also
 * points javax.net.ssl.trustStore at the generated store, so call it before any TLS use.
 */
public class StubServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String STORE_PASSWORD = "changeit";

    private static StubServer running;

    final State state;
    final Router router;
    private final HttpsServer server;

    private StubServer(HttpsServer server, State state) {
        this.server = server;
        this.state = state;
        this.router = state == null ? null : new Router(state);
    }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 443);
        System.out.println("Stub server on port " + s.port() + ", trust store " + System.getProperty("javax.net.ssl.trustStore"));
        Thread.currentThread().join();
    }

    public static StubServer start() {
        return start(443);
    }

    /**
     * Idempotent: a running server is returned as it is. When the port is already taken (a server
     * started from another class loader, such as a Robolectric sandbox, or by main in another
     * process) the trust store is set all the same and the returned instance only stands for it.
     */
    public static synchronized StubServer start(int port) {
        if (running != null) return running;
        try {
            File root = projectRoot();
            File dir = new File(root, "target/stub-server");
            File keyStore = new File(dir, "server.p12");
            File trustStore = new File(dir, "trust.p12");
            File hosts = new File(root, "stubs/server/hosts");
            // Unlike the real services, which present certificates from public authorities, the
            // stub makes its own self-signed certificate covering every host name in the hosts
            // file. It makes a new one when the key store is newer than neither file, that is when
            // the hosts file has changed since. JVM clients accept it only because of the trust
            // store properties set next.
            if (!keyStore.exists() || !trustStore.exists() || keyStore.lastModified() < hosts.lastModified()) {
                makeCertificate(dir, keyStore, trustStore, hostNames(hosts));
            }
            System.setProperty("javax.net.ssl.trustStore", trustStore.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keyStore)) {
                ks.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, STORE_PASSWORD.toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);

            HttpsServer https;
            try {
                https = HttpsServer.create(new InetSocketAddress(port), 0);
            } catch (BindException e) {
                running = new StubServer(null, null);
                return running;
            }
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            // Each start builds fresh state from seed.json and keeps it only in memory, where the
            // real servers keep their data in a database, so anything written through the API is
            // lost once the server stops.
            State state = new State(new File(root, "stubs/server/seed.json"));
            StubServer s = new StubServer(https, state);
            https.createContext("/", s::handle);
            https.start();
            running = s;
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("Stub server did not start", e);
        }
    }

    public static synchronized void stop() {
        if (running != null && running.server != null) running.server.stop(0);
        running = null;
    }

    public int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    /** The folder holding stubs/server/hosts: the working directory or one of its parents. */
    private static File projectRoot() {
        File dir = new File("").getAbsoluteFile();
        for (File d = dir; d != null; d = d.getParentFile()) {
            if (new File(d, "stubs/server/hosts").exists()) return d;
        }
        throw new IllegalStateException("stubs/server/hosts not found from " + dir);
    }

    static List<String> hostNames(File hosts) throws IOException {
        Set<String> names = new LinkedHashSet<>();
        for (String line : Files.readAllLines(hosts.toPath())) {
            String[] parts = line.replaceAll("#.*", "").trim().split("\\s+");
            for (int i = 1; i < parts.length; i++) names.add(parts[i]);
        }
        return new ArrayList<>(names);
    }

    private static void makeCertificate(File dir, File keyStore, File trustStore, List<String> names) throws Exception {
        dir.mkdirs();
        keyStore.delete();
        trustStore.delete();
        File pem = new File(dir, "cert.pem");
        StringBuilder san = new StringBuilder("SAN=");
        for (String n : names) san.append(san.length() > 4 ? "," : "").append("dns:").append(n);
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=stub-server", "-ext", san.toString(),
                "-keystore", keyStore.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
        keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", keyStore.getPath(),
                "-storepass", STORE_PASSWORD, "-file", pem.getPath());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", pem.getPath(),
                "-keystore", trustStore.getPath(), "-storetype", "PKCS12", "-storepass", STORE_PASSWORD);
    }

    private static void keytool(String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new File(System.getProperty("java.home"), "bin/keytool").getPath());
        for (String a : args) cmd.add(a);
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IOException("keytool failed: " + out);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        byte[] out;
        String type = "application/json";
        try {
            Req req = new Req(ex);
            Object result;
            // Requests run one at a time under the state lock, unlike the real servers, which
            // serve them concurrently.
            synchronized (state) {
                result = router.route(req);
            }
            if (result instanceof Raw) {
                out = ((Raw) result).bytes;
                type = ((Raw) result).type;
            } else {
                out = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            status = e.status;
            out = GSON.toJson(e.body != null ? e.body : Map.of("error", e.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 400;
            out = GSON.toJson(Map.of("error", String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** An error answered as {"error": message} (or as body when given) with the given HTTP status. */
    static class ApiError extends RuntimeException {
        final int status;
        final Object body;

        ApiError(int status, String message) {
            this(status, message, null);
        }

        ApiError(int status, String message, Object body) {
            super(message);
            this.status = status;
            this.body = body;
        }
    }

    /** A non-JSON answer (stored files). */
    static class Raw {
        final byte[] bytes;
        final String type;

        Raw(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    /** One uploaded file part of a multipart body. */
    static class Part {
        String name, filename, type;
        byte[] data;
    }

    /**
     * A request: host, method, path, query, and the body as JSON, form fields or multipart parts.
     * get() reads a parameter from the JSON body first, then from the query or form.
     */
    static class Req {
        final String host, method, path;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, List<String>> lists = new HashMap<>();
        final List<Part> parts = new ArrayList<>();
        final HttpExchange ex;
        JsonObject json = new JsonObject();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getRawPath();
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) {
                parseMultipart(body, ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            } else if (ct.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (body.length > 0) {
                JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (e.isJsonObject()) json = e.getAsJsonObject();
            }
        }

        String header(String name) {
            return ex.getRequestHeaders().getFirst(name);
        }

        String get(String key) {
            JsonElement e = json.get(key);
            if (e != null && !e.isJsonNull()) return e.isJsonPrimitive() ? e.getAsString() : e.toString();
            String v = params.get(key);
            return v == null || v.isEmpty() ? null : v;
        }

        String str(String key, String def) {
            String v = get(key);
            return v == null ? def : v;
        }

        Integer intOpt(String key) {
            String v = get(key);
            return v == null ? null : Integer.valueOf(v);
        }

        int integer(String key) {
            Integer v = intOpt(key);
            if (v == null) throw new ApiError(400, "missing_" + key);
            return v;
        }

        boolean bool(String key) {
            return Boolean.parseBoolean(get(key));
        }

        /** A JSON array of ints, or the single value when the key holds one. */
        List<Integer> ints(String key) {
            List<Integer> out = new ArrayList<>();
            JsonElement e = json.get(key);
            if (e != null && e.isJsonArray()) e.getAsJsonArray().forEach(x -> out.add(x.getAsInt()));
            return out;
        }

        private void parseForm(String raw) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                params.put(k, v);
                lists.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
            }
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, headerEnd);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                p.name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
                p.filename = headers.contains("filename=") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
                p.type = headers.matches("(?is).*content-type:.*") ? headers.replaceAll("(?is).*content-type:\\s*([^\\r\\n;]+).*", "$1").trim() : null;
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                data.write(body, headerEnd + 4, Math.max(0, next - 2 - (headerEnd + 4)));
                p.data = data.toByteArray();
                if (p.filename != null) {
                    parts.add(p);
                } else {
                    String v = new String(p.data, StandardCharsets.UTF_8);
                    params.put(p.name, v);
                    lists.computeIfAbsent(p.name, x -> new ArrayList<>()).add(v);
                }
                pos = next;
            }
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) continue outer;
                }
                return i;
            }
            return -1;
        }
    }
}
