package com.telrivo.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/*
 * Stands in for the app's own API servers (every host ending in ".example": api2.example behind the
 * Retrofit LorroNoService, and the older api.*.example hosts), which cannot be had here.
 * A plain-http server on loopback (JDK com.sun.net.httpserver, a free port). ApiHost's setting points
 * the app at it. Content comes from seed.json beside this file; what the app posts is kept in memory
 * for as long as the server runs. Routes: ApiRoutes (the Retrofit API, v1/..., and the older screens'
 * api/v2/... of MUrl, incl. POST api/v2/users/login with login|username and password) and
 * ReaderRoutes (com.lorrono.library's v2/..., and the older comic screens' api/v1/...json); the makers'
 * routes are MakerRoutes'. Errors: {"error": "<int code>", "detail": "<message>"}
 * (HTTP 200 on v1, which ApiClient's HttpResultFunc turns into an ApiException; HTTP 4xx on api/v2),
 * {"code": n, "message": ...} on the reader's v2 (code 1 is success). Images (/img/NAME.png) and
 * downloads (/files/NAME: PNG, GIF, a zip of page PNGs, an MP4 with no frames, else text) are small placeholders it makes.
 *   start(): starts it once (later calls return the same address) and sets the ApiHost property.
 *   main(): runs it standalone until killed (java -cp ... com.telrivo.server.ApiServer [port]).
 *   -Dtelrivo.api.log=true (or the environment variable TELRIVO_API_LOG set) prints each request and its answer.
 */
public final class ApiServer {
    private static HttpServer server;
    private static String url;
    private static ApiRoutes routes;
    private static String run;

    private ApiServer() {
    }

    public static synchronized String start() {
        return start(0);
    }

    public static synchronized String start(int port) {
        if (server == null) {
            try {
                routes = new ApiRoutes(seed());
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                // Its sockets (SocketServer) listen on the next port, where ApiHost sends ws:// addresses.
                while (!SocketServer.startOn(server.getAddress().getPort() + 1)) {
                    server.stop(0);
                    if (port != 0) throw new IOException("port " + (port + 1) + " (sockets) is taken");
                    server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                }
                server.createContext("/", ApiServer::handle);
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "api-server");
                    t.setDaemon(true);
                    return t;
                }));
                server.start();
                url = "http://127.0.0.1:" + server.getAddress().getPort();
            } catch (IOException e) {
                throw new IllegalStateException("api server", e);
            }
        }
        System.setProperty(ApiHost.PROPERTY, url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
            SocketServer.stopRunning();
            System.clearProperty(ApiHost.PROPERTY);
        }
    }

    public static synchronized String url() {
        return url;
    }

    /** The verification code last sent to phone: what the text message would have carried. */
    public static String smsCode(String phone) {
        return routes == null ? null : routes.codes.get(phone);
    }

    public static void main(String[] args) throws InterruptedException {
        System.out.println("api server: " + start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        Thread.currentThread().join();
    }

    /** seed.json: the system property telrivo.api.seed, else the classpath, else stubs/ under the working directory. */
    private static JsonObject seed() throws IOException {
        String path = System.getProperty("telrivo.api.seed");
        InputStream in = path == null ? ApiServer.class.getResourceAsStream("seed.json") : null;
        if (in == null) in = Files.newInputStream(new File(path != null ? path : "stubs/com/telrivo/server/seed.json").toPath());
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    /** The seed afresh whenever the system property telrivo.api.run changes (each test sets it). */
    static synchronized ApiRoutes routes() throws IOException {
        String now = System.getProperty("telrivo.api.run");
        if (now != null && !now.equals(run)) {
            run = now;
            routes = new ApiRoutes(seed());
        }
        return routes;
    }

    private static void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            Object answer;
            Req req = new Req(ex);
            try {
                ApiRoutes now = routes();
                synchronized (now) {
                    answer = now.handle(req);
                }
            } catch (ApiError e) {
                JsonObject o = new JsonObject();
                o.addProperty("error", String.valueOf(e.code));
                o.addProperty("detail", e.getMessage());
                if (e.http != 200) status = e.http;
                answer = o;
            }
            if (answer instanceof byte[]) {
                out = (byte[]) answer;
                type = req.path.endsWith(".png") ? "image/png" : req.path.endsWith(".gif") ? "image/gif"
                        : req.path.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
            } else {
                out = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            out = ("{\"error\":\"500\",\"detail\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        if (Boolean.getBoolean("telrivo.api.log") || System.getenv("TELRIVO_API_LOG") != null) {
            System.out.println("api server: " + ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status + " "
                    + (type.startsWith("application/json") ? new String(out, StandardCharsets.UTF_8) : out.length + " bytes"));
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** An answer the app handles as an error: code in "error", message in "detail". */
    static class ApiError extends RuntimeException {
        final int code;
        final int http;

        ApiError(int code, String message) {
            this(code, message, 200);
        }

        ApiError(int code, String message, int http) {
            super(message);
            this.code = code;
            this.http = http;
        }
    }

    /** One request: the .example host it was meant for, its path below that, and every parameter it carries. */
    static class Req {
        final String method;
        final String host;
        final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        final List<String> args = new ArrayList<>();

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String p = ex.getRequestURI().getRawPath().replaceAll("^/+", "");
            int slash = p.indexOf('/');
            String first = slash < 0 ? p : p.substring(0, slash);
            host = first.endsWith(".example") ? first : "";
            path = decode(host.isEmpty() ? p : p.substring(first.length()).replaceAll("^/+", ""));
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (body.length == 0) return;
            if (ct.startsWith("multipart/")) {
                multipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
            } else if (ct.contains("json") || body[0] == '{') {
                JsonElement json = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
                if (json.isJsonObject()) {
                    for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                        JsonElement v = e.getValue();
                        if (!v.isJsonNull()) params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else {
                form(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void form(String s) {
            if (s == null || s.isEmpty()) return;
            for (String kv : s.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) params.put(decode(kv.substring(0, eq)), decode(kv.substring(eq + 1)));
                else if (!kv.isEmpty()) params.put(decode(kv), "");
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(body, sep, 0);
            while (at >= 0) {
                int start = at + sep.length + 2;
                int next = indexOf(body, sep, start);
                if (next < 0) break;
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) break;
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (name != null && filename != null) {
                    files.put(name, value);
                    params.put(name, filename);
                } else if (name != null) {
                    params.put(name, new String(value, StandardCharsets.UTF_8));
                }
                at = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        /** Whether this request is method + pattern ("*" matches one path segment, collected into args). */
        boolean is(String m, String pattern) {
            if (!method.equals(m)) return false;
            String[] want = pattern.split("/");
            String[] have = path.split("/");
            if (want.length != have.length) return false;
            List<String> found = new ArrayList<>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) found.add(have[i]);
                else if (!want[i].equals(have[i])) return false;
            }
            args.clear();
            args.addAll(found);
            return true;
        }

        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** A parameter the call cannot do without: missing or empty is refused. */
        String need(String name) {
            String v = params.get(name);
            if (v == null || v.trim().isEmpty()) throw new ApiError(400001, "缺少参数 " + name);
            return v.trim();
        }

        int integer(String name, int fallback) {
            try {
                return Integer.parseInt(params.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        long arg(int i) {
            try {
                return Long.parseLong(args.get(i).replaceAll("\\.\\w+$", ""));
            } catch (NumberFormatException e) {
                throw new ApiError(404001, "不存在: " + args.get(i), 200);
            }
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A download named name: a PNG for images, a zip of three page PNGs for archives (a sticker pack's at a face's size, see MakerRoutes.picture), else a line of text. */
    static byte[] placeholder(String name) {
        String lower = name.toLowerCase();
        if (lower.matches(".*\\.(png|jpg|jpeg|webp)$")) return png(name);
        if (lower.endsWith(".gif")) {
            return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0, (byte) 0xff, 0, 0, 0, 0, 0, 0x2c,
                    0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};
        }
        if (lower.endsWith(".mp4")) return mp4();
        if (lower.endsWith(".zip")) {
            Map<String, byte[]> pages = new java.util.LinkedHashMap<>();
            for (int i = 1; i <= 3; i++) pages.put(i + ".png", name.startsWith("smilies-") ? png(name + "-" + i, 432, 432) : png(name + "-" + i));
            return zip(pages);
        }
        return ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /** A zip of the given files (name to bytes), in their order. */
    static byte[] zip(Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            for (Map.Entry<String, byte[]> f : files.entrySet()) {
                zip.putNextEntry(new java.util.zip.ZipEntry(f.getKey()));
                zip.write(f.getValue());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An MP4 file with no frames: an "isom" ftyp box and a movie header of duration 0 (no tracks). */
    static byte[] mp4() {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(136);
        b.putInt(20).put("ftypisom".getBytes(StandardCharsets.ISO_8859_1)).putInt(0x200).put("isom".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(116).put("moov".getBytes(StandardCharsets.ISO_8859_1)).putInt(108).put("mvhd".getBytes(StandardCharsets.ISO_8859_1));
        b.putInt(0).putInt(0).putInt(0).putInt(1000).putInt(0).putInt(0x10000).putShort((short) 0x100).put(new byte[10]);
        for (int m : new int[]{0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000}) b.putInt(m);
        b.put(new byte[24]).putInt(1);
        return b.array();
    }

    /** A small solid-colour PNG (16x16), its colour taken from name, so each image tells itself apart. */
    static byte[] png(String name) {
        return png(name, 16, 16);
    }

    /** A solid-colour PNG of width x height, its colour taken from name. */
    static byte[] png(String name, int width, int height) {
        int rgb = name.hashCode() & 0xffffff | 0x404040;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        z.write(rgb >> 16);
                        z.write(rgb >> 8);
                        z.write(rgb);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            chunk(png, "IHDR", new byte[]{0, 0, (byte) (width >> 8), (byte) width, 0, 0, (byte) (height >> 8), (byte) height, 8, 2, 0, 0, 0});
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        int len = data.length;
        out.write(new byte[]{(byte) (len >> 24), (byte) (len >> 16), (byte) (len >> 8), (byte) len});
        out.write(t);
        out.write(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }
}
