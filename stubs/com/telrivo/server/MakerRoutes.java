package com.telrivo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrivo.server.ApiServer.ApiError;
import com.telrivo.server.ApiServer.Req;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import javax.imageio.ImageIO;

/*
 * Part of the stand-in for the app's own API servers (see ApiServer): the makers' routes on the older
 * API (MUrl, api.comics.example/api/v2/...): picture/zip/video uploads (UserApi.uploadMedia, answered
 * with the "path" the makers put after Constant.UPYUN_WANZAO2_URL, and served back on the bucket's
 * host), the template/naocan/face makers' finished pictures (works/upload), publishing (articles/publish, {"success": "yes"}), the publish channels and the user's serials
 * (BasePreviewActivity, ChooseChannelActivity), the comic maker's face categories and recommended
 * stickers, the naocan and tocao makers' keywords and templates, the steps of a published work
 * (WorkPublishActivity, api.comichub.example/api/v1/articles/{id}/events) and the maker channels'
 * article lists, and the faces' and templates' pictures at the size the makers draw them. Content: seed.json's "makers". ApiRoutes hands every request here first (null: not
 * a makers' route) with its signed-in-user lookup and its users, series and articles: a work published
 * into one of the user's own series joins that series' articles, so it shows in the app's lists.
 */
final class MakerRoutes {
    private static MakerRoutes current;

    private final Function<Req, JsonObject> me;
    private final Map<Long, JsonObject> users;
    private final Map<Long, JsonObject> series;
    private final Map<Long, JsonObject> articles;
    private final JsonObject seed;
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Map<Long, JsonObject> published = new LinkedHashMap<>();
    private long nextId = 900001;

    private MakerRoutes(Function<Req, JsonObject> me, Map<Long, JsonObject> users, Map<Long, JsonObject> series, Map<Long, JsonObject> articles) {
        this.me = me;
        this.users = users;
        this.series = series;
        this.articles = articles;
        this.seed = seed();
    }

    /** The answer to a makers' route, or null when r is none; one MakerRoutes per ApiRoutes (its articles map). */
    static synchronized Object handle(Req r, Function<Req, JsonObject> me, Map<Long, JsonObject> users, Map<Long, JsonObject> series,
                                      Map<Long, JsonObject> articles) {
        if (current == null || current.articles != articles) current = new MakerRoutes(me, users, series, articles);
        return current.route(r);
    }

    private Object route(Req r) {
        if (r.method.equals("GET") && r.host.matches("\\w+\\.comics\\.example") && uploads.containsKey(r.host + "/" + r.path)) {
            return uploads.get(r.host + "/" + r.path);
        }
        if (r.is("GET", "img/*") && r.args.get(0).matches("(face-\\d+-\\d+|naocan-\\d+|tocao-\\d+)\\.png")) return picture(r.args.get(0));
        if (r.is("GET", "api/v1/articles/*/events")) return events(work(r.arg(0)));
        if (r.is("POST", "api/v2/uploads") && r.params.containsKey("bucket")) return upload(r, r.need("bucket"));
        if (r.is("POST", "api/v2/articles/publish")) return publish(r);
        if (r.is("POST", "api/v2/works/upload")) return finishedWork(r);
        if (r.is("GET", "api/v2/channels/pub_list")) {
            JsonObject o = new JsonObject();
            o.add("public", seed.get("channels"));
            JsonArray history = new JsonArray();
            JsonObject user = me.apply(r);
            List<Long> seen = new ArrayList<>();
            for (JsonObject w : published.values()) {
                long ch = w.get("channel_id").getAsLong();
                if (user != null && w.get("user_id").getAsLong() == id(user) && !seen.contains(ch) && channel(ch) != null) {
                    seen.add(0, ch);
                    history.add(channel(ch));
                }
            }
            o.add("history", history);
            return o;
        }
        if (r.is("GET", "api/v2/channels/*/articles") && channel(r.arg(0)) != null) return channelArticles(r, r.arg(0));
        if (r.is("GET", "api/v2/makers/serial")) {
            JsonObject user = auth(r);
            JsonArray list = new JsonArray();
            for (JsonObject s : series.values()) {
                if (s.get("author_id").getAsLong() != id(user)) continue;
                JsonObject o = new JsonObject();
                o.add("id", s.get("id"));
                o.add("name", s.get("name"));
                list.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("serials", list);
            return o;
        }
        if (r.is("GET", "api/v2/faces/categories")) {
            JsonArray categories = withImages(seed.getAsJsonArray("categories"), "icon", "category");
            for (JsonElement e : categories) {
                JsonArray faces = new JsonArray();
                for (int i = 1; i <= 2; i++) faces.add(ApiRoutes.img("face-" + id(e.getAsJsonObject()) + "-" + i));
                e.getAsJsonObject().add("faces", faces);
            }
            return categories;
        }
        if (r.is("GET", "api/v2/smilies/recommend")) {
            JsonArray groups = withImages(seed.getAsJsonArray("smilies"), "icon", "smilies");
            for (JsonElement e : groups) {
                JsonObject g = e.getAsJsonObject();
                g.addProperty("show_url", ApiRoutes.img("smilies-show-" + id(g)));
                g.addProperty("package_url", ApiServer.url() + "/files/smilies-" + id(g) + ".zip");
            }
            JsonObject o = new JsonObject();
            o.addProperty("total_count", groups.size());
            o.addProperty("total_pages", 1);
            o.addProperty("page", 1);
            o.addProperty("per_page", groups.size());
            o.add("face_groups", groups);
            return o;
        }
        for (String maker : new String[]{"naocan", "tocao"}) {
            JsonObject m = seed.getAsJsonObject(maker);
            if (r.is("GET", "api/v2/" + maker + "/keywords")) return m.get("keywords");
            if (r.is("GET", "api/v2/" + maker + "/templates")) return templates(r, maker, m, 0);
            if (r.is("GET", "api/v2/" + maker + "/tags/*/templates")) return templates(r, maker, m, r.arg(0));
        }
        return null;
    }

    /**
     * A face or template placeholder at the size the makers draw it on the 1080 px wide screen (ApplicationContext.dWidth):
     * a face fills the comic maker's face frame (two fifths of the width), a naocan template the screen's width (its text
     * boxes in seed.json are in its pixels), a tocao picture the tocao maker's width (the screen less 16dp).
     */
    private static byte[] picture(String name) {
        if (name.startsWith("face-")) return ApiServer.png(name, 432, 432);
        if (name.startsWith("naocan-")) return ApiServer.png(name, 1080, 1080);
        return ApiServer.png(name, 1032, 774);
    }

    /** Keeps an uploaded file under its bucket and name; it is then served at http://BUCKET.comics.example/NAME. */
    private JsonObject upload(Req r, String bucket) {
        String name = r.need("name");
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) throw new ApiError(422, "缺少文件 file", 422);
        if (!name.matches("(?U)[\\w.-]+")) throw new ApiError(422, "文件名不合法", 422);
        String host = bucket + ".comics.example";
        uploads.put(host + "/" + name, file);
        JsonObject o = new JsonObject();
        o.addProperty("path", "/" + name);
        o.addProperty("url", "http://" + host + "/" + name);
        return o;
    }

    /**
     * A finished picture from the template, naocan or face makers (ImageUploadTask, TYPE_WORK): kept
     * with the size the app says it has, and published as the caller's work (anonymous when not signed in).
     */
    private JsonObject finishedWork(Req r) {
        JsonObject answer = upload(r, "wanzao2");
        if (uploadedSize(answer) != number(r.str("size"), -1)) throw new ApiError(422, "文件不完整", 422);
        JsonObject user = me.apply(r);
        JsonObject w = new JsonObject();
        w.addProperty("id", nextId++);
        w.addProperty("user_id", user == null ? 0 : id(user));
        w.addProperty("title", r.str("name"));
        w.addProperty("description", "");
        JsonArray pics = new JsonArray();
        pics.add(answer.get("url"));
        w.add("pics", pics);
        keepSize(w);
        w.addProperty("channel_id", 0);
        w.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        published.put(id(w), w);
        answer.addProperty("success", "yes");
        answer.addProperty("article_id", id(w));
        return answer;
    }

    private int uploadedSize(JsonObject answer) {
        return uploads.get(answer.get("url").getAsString().replaceFirst("^https?://", "")).length;
    }

    /**
     * A work from a maker or the submission screen: signed in, signed (md5 of access_token, user_id,
     * timestamp and client_id), titled; each picture, zip and video must be a file uploaded here.
     */
    private JsonObject publish(Req r) {
        JsonObject user = auth(r);
        String sign = md5(r.str("access_token") + r.str("user_id") + r.str("timestamp") + r.str("client_id"));
        if (!sign.equals(r.str("sign"))) throw new ApiError(403, "签名错误", 403);
        String title = r.str("article[title]").trim();
        if (title.isEmpty()) throw new ApiError(422, "作品标题不能为空", 422);
        JsonArray pics = new JsonArray();
        for (String field : new String[]{"pics", "video", "zip"}) {
            for (String url : r.str(field).split(",")) {
                if (url.trim().isEmpty()) continue;
                if (!uploads.containsKey(url.trim().replaceFirst("^https?://", ""))) throw new ApiError(422, "文件未上传: " + url, 422);
                if (field.equals("pics")) pics.add(url.trim());
            }
        }
        for (String name : r.str("pictures").split(",")) {
            if (name.trim().isEmpty()) continue;
            if (!uploads.containsKey("wanzao2.comics.example/" + name.trim())) throw new ApiError(422, "文件未上传: " + name, 422);
            pics.add("http://wanzao2.comics.example/" + name.trim());
        }
        long channel = number(r.str("series_id"), number(r.str("group_id"), 0));
        JsonObject w = new JsonObject();
        w.addProperty("id", nextId++);
        w.addProperty("user_id", id(user));
        w.addProperty("title", title);
        w.addProperty("description", r.str("article[description]").isEmpty() ? title : r.str("article[description]")); // a work's text is its title unless it has a description
        w.addProperty("tags", r.str("tags"));
        w.add("pics", pics);
        keepSize(w);
        w.addProperty("video", r.str("video"));
        w.addProperty("zip", r.str("zip"));
        w.addProperty("type", r.str("type"));
        w.addProperty("group_id", r.str("group_id"));
        w.addProperty("channel_id", channel);
        w.addProperty("maker_info", r.str("maker_info"));
        w.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        published.put(id(w), w);
        JsonObject serial = series.get(number(r.str("serial_article_id"), -1));
        if (serial != null && serial.get("author_id").getAsLong() == id(user)) {
            JsonObject a = new JsonObject();
            a.addProperty("id", id(w));
            a.addProperty("series_id", id(serial));
            a.addProperty("words", title);
            a.addProperty("title", title);
            a.addProperty("content", r.str("article[description]"));
            a.addProperty("published_at", w.get("created_at").getAsString().substring(0, 10));
            a.addProperty("pics", Math.max(1, pics.size()));
            articles.put(id(a), a);
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", "yes");
        o.addProperty("article_id", id(w));
        return o;
    }

    /** Keeps the size of the work's first picture, as uploaded, with the work (image_width, image_height: the lists size its cover by them). */
    private void keepSize(JsonObject w) {
        JsonArray pics = w.getAsJsonArray("pics");
        try {
            BufferedImage picture = pics.size() == 0 ? null : ImageIO.read(new ByteArrayInputStream(uploads.get(pics.get(0).getAsString().replaceFirst("^https?://", ""))));
            if (picture == null) return;
            w.addProperty("image_width", picture.getWidth());
            w.addProperty("image_height", picture.getHeight());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The steps a published work went through (ArticleStatus: content, date). */
    private JsonArray events(JsonObject w) {
        JsonArray list = new JsonArray();
        for (String step : new String[]{"投稿成功", "审核中"}) {
            JsonObject o = new JsonObject();
            o.addProperty("content", step);
            o.add("date", w.get("created_at"));
            list.add(o);
        }
        return list;
    }

    /** The works published into a maker channel, newest first, as com.sky.manhua.entity.Article reads them. */
    private JsonObject channelArticles(Req r, long channel) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject w : published.values()) if (w.get("channel_id").getAsLong() == channel) list.add(0, w);
        int per = Math.max(1, r.integer("per_page", 20));
        int page = Math.max(1, r.integer("page", 1));
        JsonArray items = new JsonArray();
        for (JsonObject w : list.subList(Math.min(list.size(), (page - 1) * per), Math.min(list.size(), page * per))) items.add(legacy(w));
        JsonObject meta = new JsonObject();
        meta.addProperty("page", page);
        meta.addProperty("per_page", per);
        meta.addProperty("total_count", list.size());
        meta.addProperty("total_pages", (list.size() + per - 1) / per);
        JsonObject out = new JsonObject();
        out.add("metadata", meta);
        out.add("articles", items);
        out.addProperty("total", list.size());
        return out;
    }

    /** A published work as com.sky.manhua.entity.Article reads it (a picture article, convert_type 1). */
    private JsonObject legacy(JsonObject w) {
        JsonObject u = users.get(w.get("user_id").getAsLong());
        JsonArray pics = w.getAsJsonArray("pics");
        JsonObject ch = channel(w.get("channel_id").getAsLong());
        JsonObject o = new JsonObject();
        o.add("id", w.get("id"));
        o.addProperty("convert_type", 1);
        o.add("uid", w.get("user_id"));
        o.addProperty("author", u == null ? "" : u.get("login").getAsString());
        o.addProperty("face_img", u != null && u.has("avatar") ? u.get("avatar").getAsString() : ApiRoutes.img("avatar-" + w.get("user_id")));
        o.add("title", w.get("title"));
        o.add("content", w.get("description"));
        o.addProperty("status", "精选");
        o.add("created_at", w.get("created_at"));
        o.addProperty("type", 1);
        o.addProperty("pic_type", 1);
        o.addProperty("pic_url", pics.size() == 0 ? "" : ApiHost.url(pics.get(0).getAsString())); // where the app's image loader reaches the upload
        o.addProperty("src_url", pics.size() == 0 ? "" : ApiHost.url(pics.get(0).getAsString()));
        if (w.has("image_width")) o.add("image_width", w.get("image_width"));
        if (w.has("image_height")) o.add("image_height", w.get("image_height"));
        o.add("channel_id", w.get("channel_id"));
        o.addProperty("channel_name", ch == null ? "" : ch.get("name").getAsString());
        return o;
    }

    /** The works userId published through the makers, newest first, as Article items (for the user's works list). */
    static synchronized List<JsonObject> works(long userId) {
        List<JsonObject> out = new ArrayList<>();
        if (current != null) {
            for (JsonObject w : current.published.values()) if (w.get("user_id").getAsLong() == userId) out.add(0, current.legacy(w));
        }
        return out;
    }

    /** A page of a maker's templates ("new": newest first, else most used first), those of tag when tag is not 0. */
    private JsonObject templates(Req r, String maker, JsonObject m, long tag) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : m.getAsJsonArray("templates")) {
            JsonObject t = e.getAsJsonObject();
            if (tag == 0 || t.getAsJsonArray("tags").contains(new com.google.gson.JsonPrimitive(tag))) list.add(t);
        }
        if (tag != 0 && !tagged(m.getAsJsonArray("keywords"), tag)) throw new ApiError(404, "标签不存在", 404);
        boolean newest = "new".equals(r.str("sort"));
        list.sort((a, b) -> newest ? Long.compare(id(b), id(a)) : b.get("hot").getAsInt() - a.get("hot").getAsInt());
        int per = Math.max(1, r.integer("per_page", 20));
        int page = Math.max(1, r.integer("page", 1));
        int pages = (list.size() + per - 1) / per;
        JsonArray data = new JsonArray();
        for (JsonObject t : list.subList(Math.min(list.size(), (page - 1) * per), Math.min(list.size(), page * per))) {
            JsonObject o = t.deepCopy();
            o.remove("tags");
            o.remove("hot");
            o.addProperty("url", ApiRoutes.img(maker + "-" + id(t)));
            o.addProperty("page_count", pages);
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.addProperty("total_pages", pages);
        return out;
    }

    private static boolean tagged(JsonArray keywords, long tag) {
        for (JsonElement k : keywords) {
            JsonObject o = k.getAsJsonObject();
            if (id(o) == tag) return true;
            for (String key : new String[]{"tag_children", "mChildrens"}) {
                if (o.has(key)) for (JsonElement c : o.getAsJsonArray(key)) if (id(c.getAsJsonObject()) == tag) return true;
            }
        }
        return false;
    }

    private JsonObject work(long id) {
        JsonObject w = published.get(id);
        if (w == null) throw new ApiError(404, "作品不存在", 404);
        return w;
    }

    private JsonObject channel(long id) {
        for (JsonElement c : seed.getAsJsonArray("channels")) if (id(c.getAsJsonObject()) == id) return c.getAsJsonObject();
        return null;
    }

    /** The signed-in caller (ApiRoutes' token lookup); the user_id sent must be theirs. */
    private JsonObject auth(Req r) {
        JsonObject user = me.apply(r);
        if (user == null) throw new ApiError(401, "请先登录", 401);
        if (!r.str("user_id").equals(String.valueOf(id(user)))) throw new ApiError(401, "登录已失效，请重新登录", 401);
        return user;
    }

    private static JsonArray withImages(JsonArray in, String field, String prefix) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty(field, ApiRoutes.img(prefix + "-" + (o.has("id") ? id(o) : out.size())));
            out.add(o);
        }
        return out;
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static long number(String s, long fallback) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** seed.json's "makers", found as ApiServer finds the file. */
    private static JsonObject seed() {
        String path = System.getProperty("telrivo.api.seed");
        try {
            InputStream in = path == null ? MakerRoutes.class.getResourceAsStream("seed.json") : null;
            if (in == null) in = Files.newInputStream(new File(path != null ? path : "stubs/com/telrivo/server/seed.json").toPath());
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject().getAsJsonObject("makers");
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }
}
