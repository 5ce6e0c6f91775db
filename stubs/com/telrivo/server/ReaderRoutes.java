package com.telrivo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrivo.server.ApiServer.ApiError;
import com.telrivo.server.ApiServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/*
 * Part of the stand-in for the app's own API servers (see ApiServer): the comic reader's API
 * (com.lorrono.library's ApiRequests, http://api.lorrono.example/v2/...). Answers carry "code"
 * (1 when done, as the reader's screens check) and "message"; shapes are those of
 * com.lorrono.library.model. Comics, sections and themes come from seed.json's "reader" part;
 * sign-ups, favorites, profile edits and suggestions are kept while the server runs. Refusals the
 * screens take only as a failed request (topic report/delete, welfare likes) are HTTP 4xx.
 */
final class ReaderRoutes {
    private static final int PER_PAGE = 20;
    private final Map<Long, JsonObject> comics = new LinkedHashMap<>();
    private final Map<Long, JsonObject> sections = new HashMap<>();
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final JsonArray themes;
    private final JsonArray banners;
    private final JsonArray muds;
    private final JsonArray subjects;
    private final JsonArray qqGroups;
    /** Per reader, the newest message (comment id) seen in the first page of v2/messages. */
    private final Map<Long, Long> messagesRead = new HashMap<>();
    private final Map<Long, JsonObject> welfares = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> welfareUps = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    /** Favorite comic ids by owner: "u<user id>" when signed in, else "d<device id>". */
    private final Map<String, Set<Long>> favorites = new HashMap<>();
    private final List<String> suggestions = new ArrayList<>();
    /** Uploaded avatars by file name, served at v2/avatars/<name>. */
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Map<Long, JsonObject> topics = new LinkedHashMap<>();
    private final Map<Long, JsonObject> topicComments = new LinkedHashMap<>();
    private final Map<Long, Set<Long>> topicLikes = new HashMap<>();
    private long nextId = 20000;

    ReaderRoutes(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("comics")) {
            JsonObject c = e.getAsJsonObject();
            comics.put(c.get("id").getAsLong(), c);
            for (JsonElement s : c.getAsJsonArray("sections")) {
                s.getAsJsonObject().addProperty("comic_id", c.get("id").getAsLong());
                sections.put(s.getAsJsonObject().get("id").getAsLong(), s.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) users.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("topics")) topics.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        themes = seed.getAsJsonArray("themes");
        banners = seed.getAsJsonArray("banners");
        muds = seed.getAsJsonArray("muds");
        subjects = seed.getAsJsonArray("subjects");
        qqGroups = seed.getAsJsonArray("qq_groups");
        for (JsonElement e : seed.getAsJsonArray("comments")) topicComments.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("welfares")) welfares.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
    }

    Object handle(Req r) {
        if (r.is("GET", "v2/home")) {
            JsonObject out = done();
            JsonArray b = new JsonArray();
            for (JsonElement e : banners) {
                JsonObject o = new JsonObject();
                o.addProperty("content", e.getAsJsonObject().get("content").getAsString());
                o.add("theme_info", themeInfo(theme(e.getAsJsonObject().get("theme").getAsLong())));
                b.add(o);
            }
            out.add("banners", b);
            JsonArray lists = new JsonArray();
            for (JsonElement t : themes) lists.add(themeItem(t.getAsJsonObject()));
            out.add("lists", lists);
            return out;
        }
        if (r.is("GET", "v2/search_page")) {
            JsonObject out = done();
            JsonArray words = new JsonArray();
            for (JsonObject c : comics.values()) words.add(c.get("name").getAsString());
            out.add("keywords", words);
            JsonArray items = new JsonArray();
            for (JsonElement t : themes) items.add(themeItem(t.getAsJsonObject()));
            out.add("themes", items);
            return out;
        }
        if (r.is("GET", "v2/smartbox")) {
            JsonObject out = done();
            JsonArray names = new JsonArray();
            for (JsonObject c : find(r.str("keyword"), false)) names.add(c.get("name").getAsString());
            out.add("data", names);
            return out;
        }
        if (r.is("GET", "v2/comics")) return comicList(r, find(r.need("keyword"), false));
        if (r.is("GET", "v2/authors")) return comicList(r, find(r.need("name"), true));
        if (r.is("GET", "v2/comics/*")) {
            JsonObject c = comics.get(r.arg(0));
            if (c == null) return fail(4, "漫画不存在");
            JsonObject data = new JsonObject();
            data.add("comic", comic(c));
            JsonArray list = new JsonArray();
            // library helper: newest section first, as the reader keeps them (its highest sort_id is the first section)
            JsonArray secs = c.getAsJsonArray("sections");
            for (int i = secs.size() - 1; i >= 0; i--) {
                JsonElement s = secs.get(i);
                JsonObject o = new JsonObject();
                o.addProperty("id", s.getAsJsonObject().get("id").getAsLong());
                o.addProperty("comic_id", c.get("id").getAsLong());
                o.addProperty("name", s.getAsJsonObject().get("name").getAsString());
                o.addProperty("page", s.getAsJsonObject().get("pages").getAsInt());
                o.addProperty("status", 1);
                list.add(o);
            }
            data.add("sections", list);
            JsonObject out = done();
            out.add("data", data);
            return out;
        }
        if (r.is("GET", "v2/sections/*")) {
            JsonObject s = sections.get(r.arg(0));
            if (s == null) return fail(4, "章节不存在");
            JsonObject out = done();
            out.add("headers", new JsonObject());
            out.addProperty("host", "");
            JsonArray pics = new JsonArray();
            for (int i = 0; i < s.get("pages").getAsInt(); i++) {
                JsonObject p = new JsonObject();
                p.addProperty("id", i + 1);
                p.addProperty("url", ApiRoutes.img("reader-" + s.get("id").getAsLong() + "-" + (i + 1)));
                pics.add(p);
            }
            out.add("pictures", pics);
            return out;
        }
        if (r.is("GET", "v2/themes/*")) {
            JsonObject t = theme(r.arg(0));
            if (t == null) return fail(4, "专题不存在");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : t.getAsJsonArray("comics")) if (comics.containsKey(id.getAsLong())) list.add(comics.get(id.getAsLong()));
            JsonObject out = comicList(r, list);
            out.add("theme", themeInfo(t));
            return out;
        }
        if (r.is("GET", "v2/subjects/*")) {
            JsonObject subject = null;
            for (JsonElement e : subjects) if (e.getAsJsonObject().get("id").getAsLong() == r.arg(0)) subject = e.getAsJsonObject();
            if (subject == null) throw new ApiError(404, "专题不存在", 404);
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement id : subject.getAsJsonArray("themes")) if (theme(id.getAsLong()) != null) all.add(theme(id.getAsLong()));
            int page = Math.max(1, r.integer("page", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(all.size(), page * PER_PAGE); i++) list.add(themeInfo(all.get(i)));
            JsonObject out = done();
            out.add("theme_list", list);
            out.addProperty("total", all.size());
            JsonObject info = new JsonObject();
            info.add("id", subject.get("id"));
            info.add("name", subject.get("name"));
            out.add("theme", info);
            return out;
        }
        if (r.is("POST", "v2/sign_up")) {
            String email = r.str("email").trim();
            String password = r.str("password");
            if (email.isEmpty() || password.isEmpty()) return fail(3, "请填写邮箱和密码");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return fail(3, "邮箱格式不正确");
            for (JsonObject u : users.values()) if (email.equalsIgnoreCase(u.get("email").getAsString())) return fail(2, "该邮箱已注册");
            JsonObject u = new JsonObject();
            u.addProperty("id", nextId++);
            u.addProperty("email", email);
            u.addProperty("password", password);
            u.addProperty("name", r.str("name").isEmpty() ? email.substring(0, email.indexOf('@')) : r.str("name"));
            users.put(u.get("id").getAsLong(), u);
            return withUser(u, true);
        }
        if (r.is("POST", "v2/auth")) {
            String openId = r.need("openid");
            String sid = r.str("sid");
            for (JsonObject u : users.values()) {
                if (u.has("openid") && (sid + ":" + openId).equals(u.get("openid").getAsString())) return withUser(u, true);
            }
            JsonObject u = new JsonObject();
            u.addProperty("id", nextId++);
            u.addProperty("email", "");
            u.addProperty("name", "reader" + u.get("id").getAsLong());
            u.addProperty("openid", sid + ":" + openId);
            users.put(u.get("id").getAsLong(), u);
            return withUser(u, true);
        }
        if (r.is("POST", "v2/sign_out")) {
            JsonObject u = users.get(num(r.str("user_id")));
            if (u != null) u.remove("token");
            return done();
        }
        if (r.is("POST", "v2/users/*")) {
            JsonObject u = signedIn(r);
            if (u == null || u.get("id").getAsLong() != r.arg(0)) return fail(2, "请重新登录");
            for (String f : new String[]{"name", "gender", "birthday", "note", "from"}) {
                if (!r.str(f).isEmpty()) u.addProperty(f, r.str(f));
            }
            if ("true".equals(r.str("change_avatar"))) {
                byte[] picture = r.files.get("avatar");
                if (picture == null || picture.length == 0) return fail(3, "请选择头像");
                String name = "avatar-" + u.get("id").getAsLong() + "-" + (nextId++) + ".jpg";
                avatars.put(name, picture);
                u.addProperty("avatar", ApiServer.url() + "/v2/avatars/" + name);
            }
            return withUser(u, false);
        }
        if (r.is("GET", "v2/avatars/*")) {
            byte[] picture = avatars.get(r.args.get(0));
            if (picture == null) throw new ApiError(404, "头像不存在", 404);
            return picture;
        }
        if (r.is("GET", "v2/favorites")) {
            String owner = owner(r);
            return owner == null ? fail(2, "请重新登录") : favoriteList(owner);
        }
        if (r.is("GET", "v2/users/*/favorites")) return favoriteList("u" + r.arg(0));
        if (r.is("POST", "v2/favorites/add") || r.is("POST", "v2/favorites/remove") || r.is("POST", "v2/favorites/read")) {
            String owner = owner(r);
            if (owner == null) return fail(2, "请重新登录");
            long id = num(r.need("comic_id"));
            if (!comics.containsKey(id)) return fail(4, "漫画不存在");
            Set<Long> set = favorites.get(owner);
            if (set == null) favorites.put(owner, set = new LinkedHashSet<>());
            if (r.path.endsWith("add")) set.add(id);
            else if (r.path.endsWith("remove")) set.remove(id);
            JsonObject out = done();
            out.addProperty("favorite", set.contains(id));
            return out;
        }
        if (r.is("GET", "v2/topics")) {
            // type 0: the signed-in reader's topics, 1: a comic's (id), 2: another reader's (id), else all.
            int type = r.integer("type", 3);
            long id = num(r.str("id"));
            long owner = type == 0 ? num(r.str("user_id")) : type == 2 ? id : 0;
            JsonObject me = signedIn(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : topics.values()) {
                if (type == 1 && t.get("comic_id").getAsLong() != id) continue;
                if ((type == 0 || type == 2) && t.get("user_id").getAsLong() != owner) continue;
                list.add(0, t);
            }
            int page = Math.max(1, r.integer("page", 1));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(list.size(), page * PER_PAGE); i++) out.add(topic(list.get(i), me));
            JsonObject o = done();
            o.add("topics", out);
            return o;
        }
        if (r.is("POST", "v2/topics")) {
            JsonObject me = signedIn(r);
            JsonObject o = new JsonObject();
            if (me == null || r.str("content").trim().isEmpty() || !comics.containsKey(num(r.str("comic_id")))) {
                o.addProperty("success", false);
                o.addProperty("loginAgain", me == null);
                o.addProperty("message", me == null ? "请重新登录" : r.str("content").trim().isEmpty() ? "请填写内容" : "漫画不存在");
                return o;
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", nextId++);
            t.addProperty("comic_id", num(r.str("comic_id")));
            t.addProperty("user_id", me.get("id").getAsLong());
            t.addProperty("content", r.str("content").trim());
            t.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            topics.put(t.get("id").getAsLong(), t);
            o.addProperty("success", true);
            o.addProperty("message", "");
            o.add("topic", topic(t, me));
            return o;
        }
        if (r.is("POST", "v2/topics/*/like") || r.is("POST", "v2/topics/*/unlike")) {
            JsonObject me = signedIn(r);
            JsonObject o = new JsonObject();
            o.addProperty("isSuccessful", me != null && topics.containsKey(r.arg(0)));
            o.addProperty("loginAgain", me == null);
            o.addProperty("message", me == null ? "请重新登录" : topics.containsKey(r.arg(0)) ? "" : "话题不存在");
            if (o.get("isSuccessful").getAsBoolean()) {
                Set<Long> likes = topicLikes.get(r.arg(0));
                if (likes == null) topicLikes.put(r.arg(0), likes = new LinkedHashSet<>());
                if (r.path.endsWith("/like")) likes.add(me.get("id").getAsLong());
                else likes.remove(me.get("id").getAsLong());
            }
            return o;
        }
        if (r.is("GET", "v2/topics/*/comments")) {
            if (!topics.containsKey(r.arg(0))) return fail(4, "话题不存在");
            JsonArray list = new JsonArray();
            for (JsonObject c : topicComments.values()) if (c.get("topic_id").getAsLong() == r.arg(0)) list.add(topicComment(c, true));
            JsonObject o = done();
            o.add("comments", list);
            o.add("data", list);
            return o;
        }
        if (r.is("POST", "v2/topics/*/comments")) {
            JsonObject me = signedIn(r);
            if (me == null) {
                JsonObject o = fail(2, "请重新登录");
                o.addProperty("loginAgain", true);
                return o;
            }
            if (!topics.containsKey(r.arg(0))) return fail(4, "话题不存在");
            if (r.str("content").trim().isEmpty()) return fail(3, "请填写内容");
            long reply = num(r.str("reply_id"));
            if (reply > 0 && !topicComments.containsKey(reply)) return fail(4, "评论不存在");
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId++);
            c.addProperty("topic_id", r.arg(0));
            c.addProperty("user_id", me.get("id").getAsLong());
            c.addProperty("content", r.str("content").trim());
            c.addProperty("reply_id", Math.max(0, reply));
            c.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
            topicComments.put(c.get("id").getAsLong(), c);
            JsonObject o = done();
            o.add("comment", topicComment(c, true));
            return o;
        }
        if (r.is("POST", "v2/topics/*/report") || r.is("POST", "v2/topics/*/delete")) {
            JsonObject me = signedIn(r);
            JsonObject t = topics.get(r.arg(0));
            if (me == null) throw new ApiError(401, "请重新登录", 401);
            if (t == null) throw new ApiError(404, "话题不存在", 404);
            if (r.path.endsWith("/report")) {
                JsonObject rep = new JsonObject();
                rep.addProperty("topic_id", r.arg(0));
                rep.add("user_id", me.get("id"));
                rep.addProperty("reason", r.str("reason"));
                reports.add(rep);
            } else {
                if (t.get("user_id").getAsLong() != me.get("id").getAsLong()) throw new ApiError(403, "只能删除自己的话题", 403);
                topics.remove(r.arg(0));
                topicComments.values().removeIf(c -> c.get("topic_id").getAsLong() == r.arg(0));
            }
            return done();
        }
        if (r.is("GET", "v2/muds/*")) {
            for (JsonElement e : muds) {
                JsonObject m = e.getAsJsonObject();
                if (m.get("id").getAsLong() != r.arg(0)) continue;
                JsonArray items = new JsonArray();
                int i = 0;
                for (JsonElement x : m.getAsJsonArray("items")) {
                    JsonObject item = x.getAsJsonObject().deepCopy();
                    if ("img".equals(item.get("t").getAsString())) item.add("image", image("reader-mud-" + r.arg(0) + "-" + (i++), item.remove("w"), item.remove("h")));
                    items.add(item);
                }
                JsonObject theme = new JsonObject();
                theme.add("id", m.get("id"));
                theme.add("name", m.get("name"));
                theme.add("items", items);
                JsonObject out = done();
                out.add("theme", theme);
                return out;
            }
            throw new ApiError(404, "专题不存在", 404);
        }
        if (r.is("GET", "v2/welfares")) {
            JsonObject me = signedIn(r);
            List<JsonObject> list = new ArrayList<>(welfares.values());
            list.sort((a, b) -> "h".equals(r.str("type")) ? ups(b).size() - ups(a).size()
                    : Long.compare(b.get("uploaded_at").getAsLong(), a.get("uploaded_at").getAsLong()));
            int page = Math.max(1, r.integer("page", 1));
            JsonArray out = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(list.size(), page * PER_PAGE); i++) {
                JsonObject w = list.get(i), o = new JsonObject();
                o.add("id", w.get("id"));
                o.addProperty("upped", me != null && ups(w).contains(me.get("id").getAsLong()) ? 1 : 0);
                o.addProperty("up_count", ups(w).size());
                o.addProperty("favorite_count", ups(w).size());
                o.add("size", w.get("size"));
                o.add("uploaded_at", w.get("uploaded_at"));
                o.add("img", image("reader-welfare-" + w.get("id").getAsLong(), w.get("w"), w.get("h")));
                out.add(o);
            }
            JsonObject o = done();
            o.add("welfares", out);
            return o;
        }
        if (r.is("POST", "v2/welfares/*/up") || r.is("POST", "v2/welfares/*/down")) {
            JsonObject me = signedIn(r);
            if (me == null) throw new ApiError(401, "请重新登录", 401);
            JsonObject w = welfares.get(r.arg(0));
            if (w == null) throw new ApiError(404, "图片不存在", 404);
            if (r.path.endsWith("/up")) ups(w).add(me.get("id").getAsLong());
            else ups(w).remove(me.get("id").getAsLong());
            JsonObject out = done();
            out.addProperty("up_count", ups(w).size());
            return out;
        }
        if (r.is("POST", "v2/devices")) {
            r.need("device_id");
            return done();
        }
        if (r.is("POST", "v2/suggestions")) {
            suggestions.add(r.need("content"));
            JsonObject o = done();
            o.addProperty("message", "感谢您的建议");
            return o;
        }
        if (r.is("GET", "v2/messages/unread")) {
            JsonObject me = signedIn(r);
            if (me == null) return fail(2, "请重新登录");
            List<JsonObject> mine = messages(me.get("id").getAsLong());
            long read = messagesRead.getOrDefault(me.get("id").getAsLong(), 0L);
            int unread = 0;
            for (JsonObject c : mine) if (c.get("id").getAsLong() > read) unread++;
            JsonObject out = done();
            out.addProperty("messages", unread);
            JsonObject count = new JsonObject();
            count.addProperty("total", mine.size());
            count.addProperty("unread", unread);
            out.add("msg_count", count);
            return out;
        }
        if (r.is("GET", "v2/messages")) {
            JsonObject me = signedIn(r);
            if (me == null) return fail(2, "请重新登录");
            long id = me.get("id").getAsLong();
            List<JsonObject> mine = messages(id);
            int page = Math.max(1, r.integer("page", 1));
            if (page == 1 && !mine.isEmpty()) messagesRead.put(id, Math.max(messagesRead.getOrDefault(id, 0L), mine.get(0).get("id").getAsLong()));
            JsonArray replies = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(mine.size(), page * PER_PAGE); i++) {
                JsonObject c = mine.get(i), o = new JsonObject();
                JsonObject replied = topicComments.get(c.get("reply_id").getAsLong());
                boolean toMyComment = replied != null && replied.get("user_id").getAsLong() == id;
                o.addProperty("content_type", toMyComment ? "r_tc" : "c_t");
                o.add("create_timestr", c.get("time"));
                o.add("topic", topic(topics.get(c.get("topic_id").getAsLong()), me));
                o.add("comment", topicComment(c, true));
                o.add("sender", userInfo(users.get(c.get("user_id").getAsLong())));
                replies.add(o);
            }
            JsonObject out = done();
            out.add("replies", replies);
            return out;
        }
        // library helper: the reader's groups (AppListActivity), from the seed
        if (r.is("GET", "v2/qq_groups")) {
            int page = Math.max(1, r.integer("page", 1));
            JsonArray groups = new JsonArray();
            for (int i = (page - 1) * PER_PAGE; i < Math.min(qqGroups.size(), page * PER_PAGE); i++) {
                JsonObject g = qqGroups.get(i).getAsJsonObject().deepCopy();
                g.addProperty("group_icon", ApiRoutes.img("reader-group-" + (i + 1)));
                groups.add(g);
            }
            JsonObject out = done();
            out.add("data", groups);
            return out;
        }
        // library helper: e-mail sign-in of the reader's SignInFragment; a wrong e-mail or password is refused
        if (r.is("POST", "v2/sign_in")) {
            String email = r.str("email").trim();
            for (JsonObject u : users.values()) {
                if (u.has("password") && email.equalsIgnoreCase(u.get("email").getAsString())
                        && u.get("password").getAsString().equals(r.str("password"))) return withUser(u, true);
            }
            return fail(2, "邮箱或密码错误");
        }
        return null;
    }

    /**
     * The older comic screens' API on the same comics (api.comic-app.example, api.comicapp.example,
     * api.example, api.reader.example: api/v1/...json), read by com.sky.manhua.entity's ComicBook,
     * ComicSubject and ComicInfo. Favourites are kept by the user_id the address names. Null: no such route.
     */
    Object olderComics(Req r) {
        String uid = r.str("user_id");
        Set<Long> favs = favorites.computeIfAbsent("o" + uid, k -> new LinkedHashSet<>());
        List<JsonObject> list = new ArrayList<>(comics.values());
        if (r.is("GET", "api/v1/tags.json")) {
            Set<String> tags = new LinkedHashSet<>();
            for (JsonObject c : list) tags.add(c.get("category_name").getAsString());
            JsonArray out = new JsonArray();
            for (String t : tags) out.add(t);
            return out;
        }
        if (r.is("GET", "api/v1/subjects.json")) {
            JsonArray out = new JsonArray();
            for (JsonElement t : themes) {
                JsonObject o = new JsonObject();
                o.add("id", t.getAsJsonObject().get("id"));
                o.add("name", t.getAsJsonObject().get("name"));
                o.addProperty("info", t.getAsJsonObject().getAsJsonArray("comics").size() + " comics");
                o.addProperty("cover_path", ApiRoutes.img("reader-theme-" + t.getAsJsonObject().get("id").getAsLong()));
                o.addProperty("totalCnt", themes.size());
                out.add(o);
            }
            return out;
        }
        if (r.is("GET", "api/v1/lists/*")) {
            JsonObject c = comics.get(r.arg(0));
            if (c == null) throw new ApiError(404, "漫画不存在", 404);
            JsonArray out = new JsonArray();
            for (JsonElement e : c.getAsJsonArray("sections")) {
                JsonObject sec = e.getAsJsonObject(), o = new JsonObject();
                o.add("id", sec.get("id"));
                o.add("name", sec.get("name"));
                o.add("bookName", c.get("name"));
                o.addProperty("picUrl", ApiRoutes.img("reader-" + sec.get("id").getAsLong() + "-1"));
                o.addProperty("loadUrl", ApiServer.url() + "/files/comic-" + sec.get("id").getAsLong() + ".zip");
                o.add("content", sec.get("name"));
                out.add(o);
            }
            return out;
        }
        if (r.is("POST", "api/v1/favorite/*") || r.is("GET", "api/v1/favorite/*") || r.is("POST", "api/v1/unfavorite/*") || r.is("GET", "api/v1/unfavorite/*")) {
            if (!uid.matches("\\d+")) throw new ApiError(422, "缺少参数 user_id", 422);
            if (!comics.containsKey(r.arg(0))) throw new ApiError(404, "漫画不存在", 404);
            if (r.path.startsWith("api/v1/favorite/")) favs.add(r.arg(0));
            else favs.remove(r.arg(0));
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            return out;
        }
        if (r.is("GET", "api/v1/favorites.json")) {
            list.removeIf(c -> !favs.contains(c.get("id").getAsLong()));
        } else if (r.is("GET", "api/v1/hot/*") || r.is("GET", "api/v1/fresh_list.json")) {
            list.sort((a, b) -> r.path.contains("fresh") ? b.get("updated_at").getAsString().compareTo(a.get("updated_at").getAsString())
                    : comic(b).get("favorite_count").getAsInt() - comic(a).get("favorite_count").getAsInt());
        } else if (r.is("GET", "api/v1/subject/*/list.json")) {
            JsonObject t = theme(r.arg(0));
            if (t == null) throw new ApiError(404, "专题不存在", 404);
            list.clear();
            for (JsonElement id : t.getAsJsonArray("comics")) if (comics.containsKey(id.getAsLong())) list.add(comics.get(id.getAsLong()));
        } else if (r.is("GET", "api/v1/lists.json")) {
            String name = r.str("name").toLowerCase(), tag = r.str("tag");
            list.removeIf(c -> !c.get("name").getAsString().toLowerCase().contains(name) || !tag.isEmpty() && !tag.equals(c.get("category_name").getAsString()));
        } else {
            return null;
        }
        int page = Math.max(1, r.integer("page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(list.size(), page * PER_PAGE); i++) {
            JsonObject c = list.get(i), o = new JsonObject();
            o.add("id", c.get("id"));
            o.add("name", c.get("name"));
            o.add("author", c.get("author"));
            o.addProperty("picUrl", ApiRoutes.img("reader-cover-" + c.get("id").getAsLong()));
            o.addProperty("status", c.get("finished").getAsInt() == 1 ? "完结" : "连载");
            o.add("description", c.get("introduction"));
            o.addProperty("favorited", favs.contains(c.get("id").getAsLong()) ? 1 : -1);
            o.addProperty("totalCnt", list.size());
            out.add(o);
        }
        return out;
    }

    // ---- answers

    private JsonObject comicList(Req r, List<JsonObject> all) {
        int page = Math.max(1, r.integer("page", 1));
        JsonArray list = new JsonArray();
        JsonArray bd = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i < Math.min(all.size(), page * PER_PAGE); i++) {
            JsonObject c = comic(all.get(i));
            list.add(c);
            JsonObject o = new JsonObject();
            o.addProperty("id", c.get("id").getAsLong());
            o.addProperty("cover", c.get("cover_img").getAsString());
            o.addProperty("comic_name", c.get("name").getAsString());
            o.addProperty("category_name", c.get("category_name").getAsString());
            o.addProperty("author", c.get("author").getAsString());
            o.addProperty("last_volume", c.get("last_volume").getAsString());
            o.addProperty("last_volume_updated_at", c.get("last_volume_updated_at").getAsString());
            o.addProperty("update_status", c.get("finished").getAsInt() == 1 ? "完结" : "连载");
            o.addProperty("favorite_count", c.get("favorite_count").getAsInt());
            bd.add(o);
        }
        JsonObject out = done();
        out.add("comics", list);
        out.addProperty("total", all.size());
        out.addProperty("error_code", 0);
        out.addProperty("count", all.size());
        out.add("comic_list", bd);
        return out;
    }

    private JsonObject favoriteList(String owner) {
        JsonObject out = done();
        JsonArray list = new JsonArray();
        Set<Long> set = favorites.get(owner);
        if (set != null) for (Long id : set) list.add(comic(comics.get(id)));
        out.add("comics", list);
        return out;
    }

    private JsonObject withUser(JsonObject u, boolean newToken) {
        if (newToken || !u.has("token")) u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        JsonObject o = new JsonObject();
        o.addProperty("id", u.get("id").getAsLong());
        o.addProperty("name", u.get("name").getAsString());
        o.addProperty("avatar", u.has("avatar") ? u.get("avatar").getAsString() : ApiRoutes.img("reader-avatar-" + u.get("id").getAsLong()));
        o.addProperty("token", u.get("token").getAsString());
        for (String f : new String[]{"gender", "birthday", "note", "from"}) o.addProperty(f, u.has(f) ? u.get(f).getAsString() : "");
        o.addProperty("official", 0);
        JsonObject out = done();
        out.add("user", o);
        return out;
    }

    private JsonObject topic(JsonObject t, JsonObject me) {
        long id = t.get("id").getAsLong();
        Set<Long> likes = topicLikes.containsKey(id) ? topicLikes.get(id) : new LinkedHashSet<Long>();
        int floor = 0, comments = 0;
        for (JsonObject x : topics.values()) if (x.get("comic_id").getAsLong() == t.get("comic_id").getAsLong() && x.get("id").getAsLong() <= id) floor++;
        for (JsonObject c : topicComments.values()) if (c.get("topic_id").getAsLong() == id) comments++;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.add("comic_id", t.get("comic_id"));
        o.add("user_id", t.get("user_id"));
        o.addProperty("floor", floor);
        o.addProperty("up_count", likes.size());
        o.addProperty("upped", me != null && likes.contains(me.get("id").getAsLong()) ? 1 : 0);
        o.addProperty("content", t.get("content").getAsString());
        o.addProperty("create_timestr", t.get("time").getAsString());
        o.add("user_info", userInfo(users.get(t.get("user_id").getAsLong())));
        o.add("comic_info", comic(comics.get(t.get("comic_id").getAsLong())));
        o.addProperty("comment_count", comments);
        return o;
    }

    private JsonObject topicComment(JsonObject c, boolean withReply) {
        JsonObject o = new JsonObject();
        o.add("id", c.get("id"));
        o.add("content", c.get("content"));
        o.add("create_timestr", c.get("time"));
        o.add("user_info", userInfo(users.get(c.get("user_id").getAsLong())));
        JsonObject reply = topicComments.get(c.get("reply_id").getAsLong());
        if (withReply && reply != null) o.add("reply", topicComment(reply, false));
        return o;
    }

    /** A reader's messages, newest first: others' comments on the reader's topics and replies to the reader's comments. */
    private List<JsonObject> messages(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : topicComments.values()) {
            if (c.get("user_id").getAsLong() == userId || !topics.containsKey(c.get("topic_id").getAsLong())) continue;
            JsonObject replied = topicComments.get(c.get("reply_id").getAsLong());
            if (replied != null ? replied.get("user_id").getAsLong() == userId
                    : topics.get(c.get("topic_id").getAsLong()).get("user_id").getAsLong() == userId) out.add(0, c);
        }
        return out;
    }

    private static JsonObject userInfo(JsonObject u) {
        JsonObject o = new JsonObject();
        if (u == null) return o;
        o.add("id", u.get("id"));
        o.add("name", u.get("name"));
        o.addProperty("avatar", u.has("avatar") ? u.get("avatar").getAsString() : ApiRoutes.img("reader-avatar-" + u.get("id").getAsLong()));
        return o;
    }

    private JsonObject comic(JsonObject c) {
        long id = c.get("id").getAsLong();
        JsonArray secs = c.getAsJsonArray("sections");
        int favs = 0;
        for (Set<Long> s : favorites.values()) if (s.contains(id)) favs++;
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        for (String f : new String[]{"name", "author", "category_name", "introduction"}) o.add(f, c.get(f));
        o.addProperty("cover_img", ApiRoutes.img("reader-cover-" + id));
        o.add("finished", c.get("finished"));
        o.addProperty("last_volume", secs.size() == 0 ? "" : secs.get(secs.size() - 1).getAsJsonObject().get("name").getAsString());
        // unix seconds, as the reader's models keep it
        o.addProperty("last_volume_updated_at", String.valueOf(java.time.LocalDate.parse(c.get("updated_at").getAsString()).atTime(12, 0).toEpochSecond(java.time.ZoneOffset.UTC)));
        o.addProperty("favorite_count", favs);
        o.addProperty("topic_count", topics.values().stream().filter(t -> t.get("comic_id").getAsLong() == id).count());
        o.addProperty("hand", "");
        return o;
    }

    private JsonObject themeItem(JsonObject t) {
        JsonObject o = new JsonObject();
        o.addProperty("name", t.get("name").getAsString());
        o.addProperty("cover", ApiRoutes.img("reader-theme-" + t.get("id").getAsLong()));
        o.addProperty("need_login", 0);
        o.add("theme_info", themeInfo(t));
        JsonArray list = new JsonArray();
        for (JsonElement id : t.getAsJsonArray("comics")) if (comics.containsKey(id.getAsLong())) list.add(comic(comics.get(id.getAsLong())));
        o.add("comics", list);
        return o;
    }

    private static JsonObject themeInfo(JsonObject t) {
        JsonObject o = new JsonObject();
        if (t == null) return o;
        o.addProperty("id", t.get("id").getAsLong());
        o.addProperty("name", t.get("name").getAsString());
        o.addProperty("cover", ApiRoutes.img("reader-theme-" + t.get("id").getAsLong()));
        o.addProperty("url", "bdComic://cl.com/" + t.get("id").getAsLong() + "/g");
        return o;
    }

    private Set<Long> ups(JsonObject welfare) {
        return welfareUps.computeIfAbsent(welfare.get("id").getAsLong(), k -> new LinkedHashSet<>());
    }

    /** A picture as the reader's models hold it: u (address), w and h. */
    private static JsonObject image(String name, JsonElement w, JsonElement h) {
        JsonObject o = new JsonObject();
        o.addProperty("u", ApiRoutes.img(name));
        o.add("w", w);
        o.add("h", h);
        return o;
    }

    // ---- lookups

    private JsonObject theme(long id) {
        for (JsonElement t : themes) if (t.getAsJsonObject().get("id").getAsLong() == id) return t.getAsJsonObject();
        return null;
    }

    private List<JsonObject> find(String word, boolean byAuthor) {
        List<JsonObject> out = new ArrayList<>();
        String w = word.toLowerCase();
        for (JsonObject c : comics.values()) {
            String in = c.get(byAuthor ? "author" : "name").getAsString().toLowerCase();
            if (byAuthor ? in.equals(w) : in.contains(w) || c.get("author").getAsString().toLowerCase().contains(w)) out.add(c);
        }
        return out;
    }

    /** The signed-in reader: user_id with the token that user last got. */
    private JsonObject signedIn(Req r) {
        JsonObject u = users.get(num(r.str("user_id")));
        return u != null && u.has("token") && u.get("token").getAsString().equals(r.str("token")) ? u : null;
    }

    /** Whose favorites: the signed-in reader's, else the device's when no user is named; null when the token is wrong. */
    private String owner(Req r) {
        if (!r.str("user_id").isEmpty() && num(r.str("user_id")) > 0) {
            JsonObject u = signedIn(r);
            return u == null ? null : "u" + u.get("id").getAsLong();
        }
        return r.str("device_id").isEmpty() ? null : "d" + r.str("device_id");
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonObject done() {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("message", "");
        return o;
    }

    private static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }
}
