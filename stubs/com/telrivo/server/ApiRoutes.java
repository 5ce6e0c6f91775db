package com.telrivo.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telrivo.server.ApiServer.ApiError;
import com.telrivo.server.ApiServer.Req;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/*
 * Part of the stand-in for the app's own API servers (see ApiServer): the endpoints and the data
 * they work on. Paths are those of com.telrivo.android.data.api.LorroNoService (v1/...); shapes are
 * those of the data/bean classes that parse the answers.
 */
final class ApiRoutes {
    final Map<String, String> codes = new HashMap<>();
    private final Map<Long, JsonObject> users = new LinkedHashMap<>();
    private final Map<Long, JsonObject> series = new LinkedHashMap<>();
    private final Map<Long, JsonObject> articles = new LinkedHashMap<>();
    private final Map<Long, JsonObject> comments = new LinkedHashMap<>();
    private final Map<Long, JsonObject> events = new LinkedHashMap<>();
    private final JsonArray banners;
    private final JsonArray modules;
    private final JsonArray faces;
    private final JsonArray games;
    private final JsonArray gifTabs;
    private final JsonArray homeTabs;
    private final JsonArray tasks;
    private final JsonArray webMakers;
    private final JsonArray mubans;
    private final JsonArray smilies;
    private final JsonElement notice;
    private final Map<Long, JsonObject> pending = new LinkedHashMap<>();
    private final List<JsonObject> dialogs = new ArrayList<>();
    private final List<JsonObject> bbsPosts = new ArrayList<>();
    private final List<JsonObject> danmus = new ArrayList<>();
    private final Map<String, Long> tokens = new HashMap<>();
    /** Relations by "kind:id": subs:user, ups:article, favs:user, follows:user, cups:comment, views:article. */
    private final Map<String, Set<Long>> rel = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private final Random random = new Random();
    private final ReaderRoutes reader;
    private long nextId = 10000;

    ApiRoutes(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("users")) put(users, e);
        for (JsonElement e : seed.getAsJsonArray("series")) put(series, e);
        for (JsonElement e : seed.getAsJsonArray("articles")) put(articles, e);
        for (JsonElement e : seed.getAsJsonArray("comments")) put(comments, e);
        for (JsonElement e : seed.getAsJsonArray("events")) put(events, e);
        reader = new ReaderRoutes(seed.getAsJsonObject("reader"));
        banners = seed.getAsJsonArray("banners");
        modules = seed.getAsJsonArray("modules");
        faces = seed.getAsJsonArray("faces");
        games = seed.getAsJsonArray("games");
        gifTabs = seed.getAsJsonArray("gif_tabs");
        homeTabs = seed.getAsJsonArray("home_tabs");
        tasks = seed.getAsJsonArray("tasks");
        webMakers = seed.getAsJsonArray("web_makers");
        mubans = seed.getAsJsonObject("makers").getAsJsonObject("naocan").getAsJsonArray("templates");
        smilies = seed.getAsJsonObject("makers").getAsJsonArray("smilies");
        notice = seed.get("notice");
        for (JsonElement e : seed.getAsJsonArray("pending_articles")) put(pending, e);
        for (JsonElement e : seed.getAsJsonArray("dialogs")) dialogs.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("danmus")) danmus.add(e.getAsJsonObject());
        for (String kind : new String[]{"subscriptions:subs", "article_ups:ups", "follows:follows"}) {
            String[] k = kind.split(":");
            if (!seed.has(k[0])) continue;
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject(k[0]).entrySet()) {
                for (JsonElement id : e.getValue().getAsJsonArray()) set(k[1], Long.parseLong(e.getKey())).add(id.getAsLong());
            }
        }
    }

    private static void put(Map<Long, JsonObject> to, JsonElement e) {
        to.put(e.getAsJsonObject().get("id").getAsLong(), e.getAsJsonObject());
    }

    private Set<Long> set(String kind, long id) {
        Set<Long> s = rel.get(kind + ":" + id);
        if (s == null) rel.put(kind + ":" + id, s = new LinkedHashSet<>());
        return s;
    }

    Object handle(Req r) {
        Object made = MakerRoutes.handle(r, this::me, users, series, articles); if (made != null) return made;
        if (r.is("GET", "img/*")) return ApiServer.png(r.args.get(0));
        if (r.is("GET", "files/*")) {
            byte[] b = uploads.get(r.args.get(0));
            if (b != null) return b;
            return ApiServer.placeholder(r.args.get(0));
        }
        if (r.is("GET", "files/books/*")) return book(legacyArticle(r.arg(0)));
        if (r.path.startsWith("v2/")) {
            Object answer = reader.handle(r);
            if (answer != null) return answer;
        }
        Object oldest = oldest(r); if (oldest != null) return oldest;
        if (r.path.startsWith("api/")) return legacy(r);
        if (r.is("GET", "users/*/notices.app")) { // the older messages' notices (MsgInfosActivity): who followed the user, who liked each of their works
            JsonObject me = legacyAuth(r);
            if (r.arg(0) != id(me)) throw new ApiError(403, "无权操作", 403);
            JsonArray out = new JsonArray(), fans = new JsonArray();
            for (JsonObject x : users.values()) if (set("follows", id(x)).contains(id(me))) fans.add(noticeUser(x));
            if (fans.size() > 0) out.add(notice(4, null, fans));
            for (JsonObject s : createdBy(id(me))) for (JsonObject a : articlesOf(id(s))) {
                JsonArray likers = new JsonArray();
                for (JsonObject x : ids(users, set("ups", id(a)))) likers.add(noticeUser(x));
                if (likers.size() > 0) out.add(notice(5, a, likers));
            }
            return out;
        }
        if (r.is("GET", "users/*/message_lists.app")) { // the older messages' dialogs (MsgMsgActivity, PaperActivity)
            JsonObject me = legacyAuth(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : dialogs) if (d.get("user_id").getAsLong() == id(me)) list.add(d);
            JsonArray page = new JsonArray(), out = new JsonArray();
            page(r, list, page);
            for (JsonElement e : page) {
                JsonObject d = e.getAsJsonObject(), o = new JsonObject();
                JsonObject u = users.get(d.get("teller_id").getAsLong());
                o.add("id", d.get("id"));
                o.add("user_id", d.get("teller_id"));
                o.addProperty("user_login", u == null ? "" : str(u, "login"));
                o.addProperty("user_avatar", u == null ? "" : avatar(u));
                o.add("content", d.get("last"));
                o.add("updated_at", d.get("updated_at"));
                out.add(o);
            }
            return out;
        }
        if (r.is("GET", "notice")) { // the older main screen's notice (NoticeThread, http://comics.example/notice)
            JsonObject o = new JsonObject();
            o.add("content", notice);
            return o;
        }
        if (r.is("GET", "v1/recommend")) return recommend(r);
        if (r.is("GET", "v1/cartoons")) return cartoons(r);
        if (r.is("GET", "v1/series")) {
            JsonArray list = new JsonArray();
            JsonObject out = page(r, new ArrayList<>(series.values()), list);
            out.add("series", map(list, s -> seriesBean(s, me(r))));
            return out;
        }
        if (r.is("GET", "v1/series/*")) return seriesDetail(r, series(r.arg(0)), false);
        if (r.is("GET", "v1/series/*/articles")) return seriesDetail(r, series(r.arg(0)), true);
        if (r.is("GET", "v1/articles/*")) return articleDetail(r, article(r.arg(0)));
        if (r.is("GET", "v1/articles/*/ratings")) {
            JsonObject a = article(r.arg(0));
            JsonArray list = new JsonArray();
            JsonObject out = page(r, ids(users, set("ups", id(a))), list);
            out.add("users", map(list, this::userBean));
            return out;
        }
        if (r.is("GET", "v1/articles/*/comments")) return comments(r, article(r.arg(0)));
        if (r.is("POST", "v1/articles/*/comments")) return postComment(r, article(r.arg(0)), auth(r));
        if (r.is("POST", "v1/articles/*/comments/*/up") || r.is("DELETE", "v1/articles/*/comments/*/up")) {
            JsonObject me = auth(r);
            article(r.arg(0));
            JsonObject c = comments.get(r.arg(1));
            if (c == null || c.get("article_id").getAsLong() != r.arg(0)) throw new ApiError(404003, "评论不存在");
            toggle(set("cups", id(c)), id(me), r.method.equals("POST"));
            JsonObject out = ok();
            out.addProperty("score", set("cups", id(c)).size());
            return out;
        }
        if (r.is("POST", "v1/articles/*/up") || r.is("DELETE", "v1/articles/*/up")) {
            JsonObject me = auth(r);
            toggle(set("ups", id(article(r.arg(0)))), id(me), r.method.equals("POST"));
            return ok();
        }
        if (r.is("POST", "v1/articles/*/favorite") || r.is("DELETE", "v1/articles/*/favorite")) {
            JsonObject me = auth(r);
            toggle(set("favs", id(me)), id(article(r.arg(0))), r.method.equals("POST"));
            return ok();
        }
        if (r.is("POST", "v1/series/*/watch") || r.is("DELETE", "v1/series/*/watch")) {
            JsonObject me = auth(r);
            toggle(set("subs", id(me)), id(series(r.arg(0))), r.method.equals("POST"));
            return ok();
        }
        if (r.is("POST", "v1/users/*/follow") || r.is("DELETE", "v1/users/*/follow")) {
            JsonObject me = auth(r);
            JsonObject u = user(r.arg(0));
            if (id(u) == id(me)) throw new ApiError(400002, "不能关注自己");
            toggle(set("follows", id(me)), id(u), r.method.equals("POST"));
            return ok();
        }
        if (r.is("GET", "v1/users/*")) return profile(r, user(r.arg(0)), false);
        if (r.is("GET", "v1/user")) return profile(r, auth(r), true);
        if (r.is("PUT", "v1/user")) {
            JsonObject me = auth(r);
            for (String f : new String[]{"birthday", "sex", "province", "city", "summary"}) {
                if (r.params.containsKey(f)) me.addProperty(f, r.str(f));
            }
            if (!r.str("avatar_url").isEmpty()) me.addProperty("avatar", r.str("avatar_url"));
            return ok();
        }
        if (r.is("DELETE", "v1/user")) {
            JsonObject me = auth(r);
            users.remove(id(me));
            tokens.values().removeIf(v -> v == id(me));
            return ok();
        }
        if (r.is("GET", "v1/users/*/subscriptions")) {
            JsonObject u = user(r.arg(0));
            JsonArray list = new JsonArray();
            JsonObject out = page(r, ids(series, set("subs", id(u))), list);
            out.addProperty("id", id(u));
            out.addProperty("subscripted_series_count", String.valueOf(set("subs", id(u)).size()));
            out.add("subscripted_series", map(list, s -> serialBean(s, me(r))));
            return out;
        }
        if (r.is("GET", "v1/users/*/series")) {
            JsonObject u = user(r.arg(0));
            JsonArray list = new JsonArray();
            JsonObject out = page(r, createdBy(id(u)), list);
            out.add("series", map(list, s -> createBean(s, me(r))));
            return out;
        }
        if (r.is("GET", "v1/user/tokens")) {
            return platforms(auth(r), new String[][]{{"weibo", "weibo", "微博"}, {"qq", "qq", "QQ"}, {"wechat", "wechat", "微信"}});
        }
        if (r.is("POST", "v1/reports")) {
            r.need("id");
            JsonObject rep = new JsonObject();
            rep.addProperty("type", r.need("type"));
            rep.addProperty("id", r.need("id"));
            rep.addProperty("user_id", r.str("user_id"));
            reports.add(rep);
            return ok();
        }
        if (r.is("POST", "v1/login")) {
            String name = r.need("username");
            String password = r.need("password");
            for (JsonObject u : users.values()) {
                if (name.equals(str(u, "login")) || name.equals(str(u, "phone"))) {
                    if (!password.equals(str(u, "password"))) break;
                    return login(u);
                }
            }
            throw new ApiError(100101, "用户名或密码错误");
        }
        if (r.is("GET", "v1/oauth/verify")) {
            JsonObject u = byOauth(r.need("oauth_client_name"), r.need("uid"));
            if (u == null) throw new ApiError(200100, "首次登录");
            return login(u);
        }
        if (r.is("POST", "v1/register")) {
            String client = r.need("oauth_client_name");
            String uid = r.need("uid");
            if (byOauth(client, uid) != null) throw new ApiError(100202, "该账号已注册");
            JsonObject u = newUser(r.need("login"), r.str("avatar"));
            oauth(u).addProperty(client, uid);
            return login(u);
        }
        if (r.is("POST", "v1/sms/code")) {
            String phone = phone(r);
            String code = String.format("%06d", random.nextInt(1000000)); // the app's forms take 6 digits
            codes.put(phone, code);
            System.out.println("api server: text message to " + phone + ": code " + code);
            return ok();
        }
        if (r.is("POST", "v1/login/mobile")) {
            String phone = checkCode(r);
            for (JsonObject u : users.values()) {
                if (phone.equals(str(u, "phone"))) {
                    codes.remove(phone);
                    return login(u);
                }
            }
            throw new ApiError(200100, "首次登录");
        }
        if (r.is("POST", "v1/register/mobile")) {
            String phone = checkCode(r);
            for (JsonObject u : users.values()) if (phone.equals(str(u, "phone"))) throw new ApiError(100203, "该手机号已注册");
            JsonObject u = newUser(r.need("login"), r.str("avatar"));
            u.addProperty("phone", phone);
            codes.remove(phone);
            return login(u);
        }
        if (r.is("POST", "v1/user/mobile")) {
            JsonObject me = auth(r);
            String phone = checkCode(r);
            for (JsonObject u : users.values()) if (phone.equals(str(u, "phone")) && u != me) throw new ApiError(100203, "该手机号已注册");
            me.addProperty("phone", phone);
            codes.remove(phone);
            return ok();
        }
        if (r.is("POST", "v1/uploads")) return upload(r);
        throw unknown(r);
    }

    /** Keeps an uploaded "file" part and answers where it is served from (HeadUploadResp's shape). */
    private JsonObject upload(Req r) {
        byte[] file = r.files.get("file");
        if (file == null || file.length == 0) throw new ApiError(400001, "缺少参数 file", 400);
        String name = "upload-" + (nextId++) + "-" + r.str("file").replaceAll("[^A-Za-z0-9._-]", "");
        uploads.put(name, file);
        JsonObject out = new JsonObject();
        out.addProperty("url", ApiServer.url() + "/files/" + name);
        JsonObject info = new JsonObject();
        info.addProperty("width", 16);
        info.addProperty("height", 16);
        info.addProperty("type", name.substring(name.lastIndexOf('.') + 1));
        out.add("info", info);
        return out;
    }

    // ---- the older screens' API (MUrl: http://api.comics.example/api/v2/..., answers read by UserApi,
    // DataLoader, HttpUtils' handlers with the com.sky.manhua.entity classes); errors are HTTP 4xx.

    private Object legacy(Req r) {
        Object more = moreScreens(r);
        if (more != null) return more;
        if (r.is("GET", "api/v2/channels/*/articles")) {
            List<JsonObject> list = r.arg(0) > 0 && series.containsKey(r.arg(0)) ? articlesOf(r.arg(0)) : new ArrayList<>(articles.values());
            return articleList(r, list);
        }
        if (r.is("GET", "api/v2/channels/*/following_articles")) {
            JsonObject me = legacyAuth(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : articles.values()) if (set("subs", id(me)).contains(a.get("series_id").getAsLong())) list.add(a);
            return articleList(r, list);
        }
        if (r.is("GET", "api/v2/users/*/articles")) {
            if (r.str("state").equals("pending")) { // 审核中: the works the user submitted, waiting for review
                JsonArray rows = new JsonArray();
                JsonObject out = page(r, MakerRoutes.works(id(legacyUser(r.arg(0)))), rows);
                for (JsonElement w : rows) w.getAsJsonObject().addProperty("status", "审核中");
                out.add("rows", rows);
                return out;
            }
            List<JsonObject> list = new ArrayList<>();
            if (!r.str("state").equals("private")) for (JsonObject s : createdBy(id(legacyUser(r.arg(0))))) list.addAll(articlesOf(id(s))); // 未通过: none is refused here
            JsonObject out = articleList(r, list);
            out.add("rows", out.get("articles")); // MyGodProductionFragment reads the works as "rows"
            return out;
        }
        if (r.is("GET", "api/v2/users/*/liked_articles")) {
            long uid = id(legacyUser(r.arg(0)));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : articles.values()) if (set("ups", id(a)).contains(uid)) list.add(a);
            return articleList(r, list);
        }
        if (r.is("GET", "api/v2/articles/*")) return legacyArticle(legacyArticle(r.arg(0)), me(r));
        if (r.is("GET", "api/v2/articles/*/dings")) {
            JsonArray page = new JsonArray();
            JsonObject out = page(r, ids(users, set("ups", id(legacyArticle(r.arg(0))))), page);
            out.add("users", map(page, this::userBean));
            return out;
        }
        if (r.is("GET", "api/v2/articles/*/comments")) {
            JsonObject a = legacyArticle(r.arg(0));
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : commentsOf(id(a))) if (root(c) == id(c)) top.add(c);
            if (!"hot".equals(r.str("order"))) Collections.reverse(top);
            else top.sort(Comparator.comparingInt(c -> -set("cups", id(c)).size()));
            JsonArray page = new JsonArray();
            JsonObject out = page(r, top, page);
            JsonArray list = new JsonArray();
            for (JsonElement c : page) list.add(legacyComment(c.getAsJsonObject(), true));
            out.add("comments", list);
            out.addProperty("total", top.size());
            return out;
        }
        if (r.is("POST", "api/v2/articles/*/favorite") || r.is("GET", "api/v2/articles/*/favorite")
                || r.is("POST", "api/v2/articles/*/unfavorite") || r.is("GET", "api/v2/articles/*/unfavorite")) {
            JsonObject me = legacyAuth(r);
            toggle(set("favs", id(me)), id(legacyArticle(r.arg(0))), r.path.endsWith("/favorite"));
            return ok();
        }
        if (r.is("POST", "api/v2/articles/*/like")) {
            set("ups", id(legacyArticle(r.arg(0)))).add(id(legacyAuth(r)));
            return ok();
        }
        if (r.is("POST", "api/v2/articles/*/share")) {
            JsonObject a = legacyArticle(r.arg(0));
            a.addProperty("shared_count", (a.has("shared_count") ? a.get("shared_count").getAsInt() : 0) + 1);
            return ok();
        }
        if (r.is("POST", "api/v2/users/*/follow") || r.is("POST", "api/v2/users/*/unfollow")) {
            JsonObject me = legacyAuth(r);
            long u = id(legacyUser(r.arg(0)));
            if (u == id(me)) throw new ApiError(422, "不能关注自己", 422);
            toggle(set("follows", id(me)), u, r.path.endsWith("/follow"));
            return ok();
        }
        if (r.is("POST", "api/v2/series/*/follow") || r.is("POST", "api/v2/series/*/unfollow")) {
            JsonObject me = legacyAuth(r);
            if (!series.containsKey(r.arg(0))) throw new ApiError(404, "系列不存在", 404);
            toggle(set("subs", id(me)), r.arg(0), r.path.endsWith("/follow"));
            return ok();
        }
        if (r.is("GET", "api/v1/faces/all")) {
            JsonArray list = new JsonArray();
            int i = 0;
            for (JsonElement code : faces) {
                JsonObject f = new JsonObject();
                f.add("code", code);
                f.addProperty("url", img("face-" + (i++)));
                list.add(f);
            }
            JsonObject out = new JsonObject();
            out.add("faces", list);
            return out;
        }
        if (r.is("POST", "api/v2/uploads")) return upload(r);
        if (r.path.startsWith("api/v2/stats/") || r.is("POST", "api/v2/push/bind")) return ok();
        if (r.is("POST", "api/v2/verify_codes")) { // the older bind-phone screen's code (BindPhoneActivity)
            String phone = phone(r);
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(phone, code);
            System.out.println("api server: text message to " + phone + ": code " + code);
            return ok();
        }
        if (r.is("POST", "api/v2/users/*/bind_phone")) {
            JsonObject me = legacyAuth(r);
            String phone;
            try {
                phone = checkCode(r);
            } catch (ApiError e) {
                throw new ApiError(422, e.getMessage(), 422);
            }
            for (JsonObject u : users.values()) if (phone.equals(str(u, "phone")) && u != me) throw new ApiError(422, "该手机号已注册", 422);
            me.addProperty("phone", phone);
            codes.remove(phone);
            JsonObject msg = new JsonObject(), o = new JsonObject();
            msg.addProperty("phone", phone);
            msg.addProperty("nickname", str(me, "login"));
            o.add("msg", msg);
            return o;
        }
        if (r.is("POST", "api/v2/messages/with/*")) { // a note (SendMsgActivity): the last line of both users' dialogs
            JsonObject me = legacyAuth(r), to = legacyUser(r.arg(0));
            String content = r.need("content");
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            long dialog = 0;
            for (long[] side : new long[][]{{id(me), id(to)}, {id(to), id(me)}}) {
                JsonObject d = null;
                for (JsonObject x : dialogs) if (x.get("user_id").getAsLong() == side[0] && x.get("teller_id").getAsLong() == side[1]) d = x;
                if (d == null) {
                    long next = 0;
                    for (JsonObject x : dialogs) next = Math.max(next, id(x));
                    dialogs.add(0, d = new JsonObject());
                    d.addProperty("id", next + 1);
                    d.addProperty("user_id", side[0]);
                    d.addProperty("teller_id", side[1]);
                }
                d.addProperty("last", content);
                d.addProperty("unread", side[0] == id(me) ? 0 : 1);
                d.addProperty("updated_at", now);
                if (side[0] == id(to)) dialog = id(d);
            }
            SocketServer.note(id(to), dialog, userBean(me), userBean(to), content, now); // to the recipient's open paper socket
            JsonObject m = new JsonObject(), o = new JsonObject();
            m.addProperty("content", content);
            m.addProperty("created_at", now);
            o.add("message", m);
            return o;
        }
        if (r.is("POST", "api/v2/users/register")) {
            String login = r.str("login").trim();
            String email = r.str("email").trim();
            String password = r.str("password");
            if (login.isEmpty() || email.isEmpty() || password.isEmpty()) throw new ApiError(422, "请填写完整", 422);
            if (!password.equals(r.str("password_confirmation"))) throw new ApiError(422, "两次密码不一致", 422);
            for (JsonObject u : users.values()) if (email.equalsIgnoreCase(str(u, "email"))) throw new ApiError(422, "邮箱已注册", 422);
            JsonObject u;
            try {
                u = newUser(login, "");
            } catch (ApiError e) {
                throw new ApiError(422, e.getMessage(), 422);
            }
            u.addProperty("email", email);
            u.addProperty("password", password);
            return legacyLogin(u);
        }
        if (r.is("POST", "api/v2/users/login")) {
            String name = r.str("login").isEmpty() ? r.str("username") : r.str("login");
            for (JsonObject u : users.values()) {
                if (!name.isEmpty() && (name.equals(str(u, "login")) || name.equalsIgnoreCase(str(u, "email")) || name.equals(str(u, "phone")))) {
                    if (r.str("password").equals(str(u, "password"))) return legacyLogin(u);
                    break;
                }
            }
            throw new ApiError(401, "用户名或密码错误", 401);
        }
        if (r.is("GET", "api/v2/users/*/followers") || r.is("GET", "api/v2/users/*/followings")) {
            JsonObject u = legacyUser(r.arg(0));
            JsonObject me = me(r);
            List<JsonObject> list = new ArrayList<>();
            if (r.path.endsWith("followings")) list = ids(users, set("follows", id(u)));
            else for (JsonObject x : users.values()) if (set("follows", id(x)).contains(id(u))) list.add(x);
            JsonArray page = new JsonArray();
            JsonObject out = page(r, list, page);
            JsonArray items = new JsonArray();
            for (JsonElement x : page) {
                JsonObject o = userBean(x.getAsJsonObject());
                o.addProperty("signature", str(x.getAsJsonObject(), "summary"));
                o.addProperty("following", me != null && set("follows", id(me)).contains(id(x.getAsJsonObject())));
                items.add(o);
            }
            out.add("users", items);
            return out;
        }
        if (r.is("GET", "api/v2/users/*") || r.is("GET", "api/v3/users/*")) return legacyUserDetail(r, legacyUser(r.arg(0)));
        Object older = olderScreens(r);
        if (older != null) return older;
        throw unknown(r);
    }

    /** More of the older screens' API: games, comment gifs, channels, subscriptions, account binding, profile edits, videos. */
    private Object moreScreens(Req r) {
        if (r.path.startsWith("api/v1/") && !r.path.startsWith("api/v1/faces") && !r.path.startsWith("api/v1/games") && !r.path.startsWith("api/v1/push")) {
            Object comic = reader.olderComics(r);
            if (comic != null) return comic;
        }
        if (r.is("GET", "api/v2/games") || r.is("GET", "api/v1/games")) {
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, toList(games), page);
            out.add("data", map(page, this::game));
            return out;
        }
        if (r.is("GET", "api/v2/games/*")) {
            for (JsonElement g : games) if (id(g.getAsJsonObject()) == r.arg(0)) return game(g.getAsJsonObject());
            throw new ApiError(404, "游戏不存在", 404);
        }
        if (r.is("GET", "api/v2/gifs/tabs")) {
            JsonArray list = new JsonArray();
            for (JsonElement t : gifTabs) {
                JsonObject o = new JsonObject();
                o.add("id", t.getAsJsonObject().get("id"));
                o.add("name", t.getAsJsonObject().get("name"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("list", list);
            return out;
        }
        if (r.is("GET", "api/v2/comment_gifs")) {
            JsonObject tab = null;
            for (JsonElement t : gifTabs) if (str(t.getAsJsonObject(), "id").equals(r.str("column_id"))) tab = t.getAsJsonObject();
            if (tab == null) throw new ApiError(404, "栏目不存在", 404);
            List<JsonObject> all = new ArrayList<>();
            for (int i = 0; i < tab.get("gifs").getAsInt(); i++) {
                JsonObject o = new JsonObject();
                o.addProperty("id", i + 1);
                o.addProperty("pic_url", ApiServer.url() + "/files/gif-" + id(tab) + "-" + (i + 1) + ".gif");
                o.addProperty("image_width", 1);
                o.addProperty("image_height", 1);
                all.add(o);
            }
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, all, page);
            out.add("rows", page);
            return out;
        }
        if (r.is("GET", "api/v2/users/*/oauths") || r.is("POST", "api/v2/users/*/oauths/unbind")) {
            JsonObject me = legacyAuth(r);
            if (r.arg(0) != id(me)) throw new ApiError(403, "无权操作", 403);
            String[][] kinds = {{"sina", "weibo", "新浪微博"}, {"tencent", "tencent", "腾讯微博"}, {"qq", "qq", "QQ"}, {"renren", "renren", "人人网"}, {"weixin", "wechat", "微信"}};
            if (r.method.equals("POST")) {
                String name = r.need("id");
                for (String[] k : kinds) {
                    if (k[0].equals(name) && oauth(me).has(k[1])) {
                        oauth(me).remove(k[1]);
                        return ok();
                    }
                }
                throw new ApiError(422, "未绑定 " + name, 422);
            }
            return platforms(me, kinds);
        }
        if (r.is("POST", "api/v2/oauths/qq/bind")) {
            JsonObject me = legacyAuth(r);
            String openId = r.need("openid");
            JsonObject other = byOauth("qq", openId);
            if (other != null && other != me) throw new ApiError(422, "该QQ已绑定其他账号", 422);
            oauth(me).addProperty("qq", openId);
            return ok();
        }
        if (r.is("POST", "api/v2/users/*/update")) {
            JsonObject me = legacyAuth(r);
            if (r.arg(0) != id(me)) throw new ApiError(403, "无权操作", 403);
            String name = r.str("name").trim();
            if (!name.isEmpty() && !name.equals(str(me, "login"))) {
                for (JsonObject u : users.values()) if (name.equals(str(u, "login"))) throw new ApiError(422, "昵称已被占用", 422);
                me.addProperty("login", name);
            }
            String[][] fields = {{"sex", "sex"}, {"gender", "sex"}, {"birthday", "birthday"}, {"area", "city"}, {"user_info", "summary"}};
            for (String[] f : fields) if (r.params.containsKey(f[0])) me.addProperty(f[1], r.str(f[0]));
            return legacyUserDetail(r, me);
        }
        if (r.is("GET", "api/v2/subscriptions")) {
            JsonObject me = legacyAuth(r);
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, ids(series, set("subs", id(me))), page);
            JsonArray list = new JsonArray();
            for (JsonElement s : page) {
                JsonObject o = new JsonObject();
                o.add("id", s.getAsJsonObject().get("id"));
                o.add("name", s.getAsJsonObject().get("name"));
                list.add(o);
            }
            out.add("subscribeChannels", list);
            return out;
        }
        if (r.is("GET", "api/v2/channels/*") && r.args.get(0).matches("\\d+")) {
            JsonObject s = legacySeries(r.arg(0));
            JsonObject me = me(r);
            JsonObject head = new JsonObject();
            head.addProperty("id", id(s));
            head.addProperty("icon", img("series-icon-" + id(s)));
            head.add("user_id", s.get("author_id"));
            head.addProperty("user_name", str(users.get(s.get("author_id").getAsLong()), "login"));
            head.addProperty("name", str(s, "name"));
            head.addProperty("follower_count", subscribers(id(s)));
            head.addProperty("description", str(s, "description"));
            head.addProperty("open_degree", "public");
            int ups = 0;
            for (JsonObject a : articlesOf(id(s))) ups += set("ups", id(a)).size();
            head.addProperty("god_count", ups);
            head.addProperty("watched", me != null && set("subs", id(me)).contains(id(s)));
            JsonObject out = articleList(r, articlesOf(id(s)));
            out.add("data", out.remove("articles"));
            JsonObject meta = out.getAsJsonObject("metadata").deepCopy();
            meta.add("current_page", meta.get("page"));
            out.add("meta", meta);
            out.add("channelDetailsHeader", head);
            out.add("channel", head);
            return out;
        }
        if (r.is("GET", "api/v2/home_menus")) {
            JsonObject out = new JsonObject();
            out.add("data", homeTabs);
            return out;
        }
        if (r.is("GET", "api/v2/banners")) {
            JsonObject out = new JsonObject();
            out.add("data", bannerItems());
            return out;
        }
        if (r.is("POST", "api/v2/channels/*/watch") || r.is("POST", "api/v2/channels/*/unwatch")) {
            JsonObject me = legacyAuth(r);
            toggle(set("subs", id(me)), id(legacySeries(r.arg(0))), r.path.endsWith("/watch"));
            return ok();
        }
        if (r.is("GET", "api/v2/channels/*/series")) {
            List<JsonObject> list = sortedArticles(articlesOf(id(legacySeries(r.arg(0)))), true);
            JsonObject me = me(r);
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, list, page);
            JsonArray items = new JsonArray();
            for (JsonElement e : page) {
                JsonObject a = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("no", list.indexOf(a) + 1);
                o.addProperty("article_id", id(a));
                o.addProperty("is_new", list.indexOf(a) == list.size() - 1 ? "1" : "0");
                o.addProperty("is_histroy", me != null && set("views", id(a)).contains(id(me)));
                o.addProperty("is_last_look", false);
                items.add(o);
            }
            out.add("data", items);
            return out;
        }
        if (r.is("GET", "api/v2/channels") || r.is("GET", "api/v2/users/*/channels")) {
            JsonObject me = me(r);
            List<JsonObject> all = r.path.startsWith("api/v2/users/") ? createdBy(id(legacyUser(r.arg(0)))) : new ArrayList<>(series.values());
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, all, page);
            JsonArray items = new JsonArray();
            for (JsonElement e : page) {
                JsonObject s = e.getAsJsonObject(), o = new JsonObject();
                JsonObject u = users.get(s.get("author_id").getAsLong());
                o.add("id", s.get("id"));
                o.add("name", s.get("name"));
                o.add("desc", s.get("description"));
                o.add("description", s.get("description"));
                o.addProperty("url", "http://comics.example/channels/" + id(s));
                o.addProperty("icon", img("series-icon-" + id(s)));
                o.addProperty("public_article_count", articlesOf(id(s)).size());
                o.addProperty("article_count", articlesOf(id(s)).size());
                o.addProperty("follower_count", subscribers(id(s)));
                o.addProperty("star_users", subscribers(id(s)));
                o.addProperty("is_follower", me != null && set("subs", id(me)).contains(id(s)));
                o.add("user_id", s.get("author_id"));
                o.addProperty("user_name", str(u, "login"));
                items.add(o);
            }
            if (r.path.startsWith("api/v2/users/")) {
                out.add("series", items);
                for (String k : new String[]{"page", "per_page", "total_count", "total_pages"}) out.add(k, out.getAsJsonObject("metadata").get(k));
                return out;
            }
            JsonArray modules = new JsonArray();
            if (r.integer("page", 1) <= 1) {
                JsonObject banner = new JsonObject();
                banner.addProperty("title", "推荐");
                banner.addProperty("type", 1);
                banner.add("channelItems", bannerItems());
                modules.add(banner);
            }
            JsonObject channels = new JsonObject();
            channels.addProperty("title", "全部频道");
            channels.addProperty("type", 2);
            channels.add("channelItems", items);
            modules.add(channels);
            out.add("data", modules);
            return out;
        }
        if (r.is("GET", "api/v2/discovery")) {
            JsonObject me = me(r);
            JsonArray sections = new JsonArray();
            String[][] kinds = {{"Series", "热门系列", "1", "每日更新"}, {"User", "人气画手", "2", "本周人气"}, {"Article", "精选漫画", "3", "编辑推荐"}, {"Activity", "精彩活动", "4", "火热进行"}}; // code: the number the full lists ask for
            for (String[] k : kinds) {
                JsonObject o = new JsonObject();
                o.addProperty("type", k[0]);
                o.addProperty("title", k[1]);
                o.addProperty("code", Integer.parseInt(k[2]));
                o.addProperty("tag", k[3]);
                o.addProperty("cover_img", img("discovery-" + k[2]));
                o.addProperty("logo_url", img("discovery-logo-" + k[2]));
                o.addProperty("status", "show");
                JsonArray items = new JsonArray();
                if (k[0].equals("Article")) {
                    for (JsonObject a : sortedArticles(articles.values(), false).subList(0, Math.min(3, articles.size()))) items.add(legacyArticle(a, me));
                    o.add("articles", items);
                } else {
                    for (JsonObject x : k[0].equals("User") ? users.values() : k[0].equals("Activity") ? events.values() : series.values()) {
                        JsonObject d = new JsonObject();
                        d.add("id", x.get("id"));
                        d.addProperty("name", k[0].equals("User") ? str(x, "login") : str(x, "name"));
                        d.addProperty("icon", k[0].equals("User") ? avatar(x) : img("series-icon-" + id(x)));
                        d.addProperty("hits", k[0].equals("User") ? createdBy(id(x)).size() : subscribers(id(x)));
                        d.addProperty("type", k[0]);
                        d.addProperty("ref_id", str(x, "id"));
                        d.addProperty("status", "show");
                        if (k[0].equals("Activity")) { // an event: its picture, its works as the joins, DOING or DONE
                            d.addProperty("icon", img("event-" + id(x)));
                            d.addProperty("hits", x.getAsJsonArray("articles").size());
                            d.addProperty("status", str(x, "status"));
                        }
                        items.add(d);
                    }
                    o.add("items", items);
                }
                sections.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("data", sections);
            return out;
        }
        if (r.is("POST", "api/v2/articles/*/comments")) {
            JsonObject me = legacyAuth(r);
            JsonObject a = legacyArticle(r.arg(0));
            long parent = r.params.containsKey("parent_id") && r.str("parent_id").matches("\\d+") ? Long.parseLong(r.str("parent_id")) : 0;
            if (parent > 0 && (!comments.containsKey(parent) || comments.get(parent).get("article_id").getAsLong() != id(a))) throw new ApiError(404, "评论不存在", 404);
            String file = null;
            for (String part : new String[]{"gif", "image", "record"}) {
                if (r.files.get(part) == null) continue;
                file = "comment-" + (nextId++) + "-" + r.str(part).replaceAll("[^A-Za-z0-9._-]", "");
                uploads.put(file, r.files.get(part));
            }
            if (file == null && r.str("content").trim().isEmpty() && r.str("gif_url").isEmpty()) throw new ApiError(422, "评论内容不能为空", 422);
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId++);
            c.addProperty("article_id", id(a));
            c.addProperty("user_id", id(me));
            c.addProperty("content", r.str("content").trim());
            c.addProperty("parent_id", parent);
            if (file != null) c.addProperty("custom_url", ApiServer.url() + "/files/" + file);
            else if (!r.str("gif_url").isEmpty()) c.addProperty("custom_url", r.str("gif_url")); // a GIF of the gif lists, by its address
            c.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            comments.put(id(c), c);
            return legacyComment(c, false);
        }
        if (r.is("GET", "api/v2/users/*/received_comments")) {
            JsonObject me = legacyAuth(r);
            if (r.arg(0) != id(me)) throw new ApiError(403, "无权查看", 403);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : comments.values()) {
                if (c.get("user_id").getAsLong() == id(me)) continue;
                JsonObject a = articles.get(c.get("article_id").getAsLong()), p = comments.get(c.has("parent_id") ? c.get("parent_id").getAsLong() : 0);
                boolean mine = a != null && series.get(a.get("series_id").getAsLong()).get("author_id").getAsLong() == id(me);
                if (mine || p != null && p.get("user_id").getAsLong() == id(me)) list.add(0, c);
            }
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, list, page);
            JsonArray items = new JsonArray();
            for (JsonElement c : page) items.add(legacyComment(c.getAsJsonObject(), false));
            out.add("comments", items);
            out.addProperty("total", list.size());
            return out;
        }
        if (r.is("GET", "api/v2/articles/*/neighbours")) {
            JsonObject a = legacyArticle(r.arg(0));
            long seriesId = r.integer("series_id", 0);
            List<JsonObject> list = sortedArticles(seriesId > 0 ? articlesOf(seriesId) : articles.values(), false);
            int at = list.indexOf(a);
            if (at < 0) throw new ApiError(404, "文章不在该系列", 404);
            int per = Math.max(1, r.integer("per_page", 10));
            List<JsonObject> part = r.integer("direction", 1) < 0 ? list.subList(Math.max(0, at - per), at) : list.subList(at + 1, Math.min(list.size(), at + 1 + per));
            JsonArray items = new JsonArray();
            for (JsonObject x : part) items.add(legacyArticle(x, me(r)));
            JsonObject out = new JsonObject();
            out.add("articles", items);
            return out;
        }
        if (r.is("GET", "api/v2/interactives") || r.is("GET", "api/v2/videos/recent")) {
            JsonObject out = articleList(r, new ArrayList<>(articles.values()));
            JsonObject meta = out.getAsJsonObject("metadata").deepCopy();
            meta.add("current_page", meta.get("page"));
            out.add("meta", meta);
            return out;
        }
        if (r.is("GET", "api/v2/users/recommend")) {
            JsonObject me = me(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject u : users.values()) if (me == null || u != me && !set("follows", id(me)).contains(id(u))) list.add(u);
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, list, page);
            JsonArray items = new JsonArray();
            for (JsonElement u : page) items.add(legacyUserDetail(r, u.getAsJsonObject()));
            out.add("users", items);
            return out;
        }
        if (r.is("GET", "api/v2/checkins") || r.is("POST", "api/v2/checkins")) {
            JsonObject me = legacyAuth(r);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            Set<Long> days = set("checkins", id(me));
            long day = Long.parseLong(today.replace("-", ""));
            if (r.method.equals("POST")) {
                if (days.contains(day)) throw new ApiError(200101, "今日已签到", 422);
                days.add(day);
                me.addProperty("gold", (me.has("gold") ? me.get("gold").getAsInt() : 0) + 10);
                JsonObject award = new JsonObject();
                award.addProperty("name", "金币");
                award.addProperty("icon", img("award-gold"));
                award.addProperty("num", 10);
                JsonArray list = new JsonArray();
                list.add(award);
                return list;
            }
            JsonArray checked = new JsonArray();
            for (long d : days) if (String.valueOf(d).startsWith(today.substring(0, 7).replace("-", ""))) checked.add((int) (d % 100));
            JsonObject o = new JsonObject();
            o.addProperty("allGold", me.has("gold") ? me.get("gold").getAsInt() : 0);
            o.addProperty("nextAward", 10);
            o.addProperty("remainDay", 0);
            o.addProperty("dateStr", today);
            o.add("checkedList", checked);
            JsonArray calendar = new JsonArray(); // each day of this month with its award (what a check-in gives)
            for (int d = 1; d <= Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                JsonObject award = new JsonObject();
                award.addProperty("name", "金币");
                award.addProperty("icon", img("award-gold"));
                award.addProperty("num", 10);
                JsonObject entry = new JsonObject();
                entry.addProperty("id", d);
                entry.add("awards", new JsonArray());
                entry.getAsJsonArray("awards").add(award);
                calendar.add(entry);
            }
            o.add("checkinCalendars", calendar);
            o.addProperty("recheckinNum", recheckinsLeft(me));
            o.addProperty("recheckinCost", 0);
            return o;
        }
        if (r.is("POST", "api/v2/users/*/name") || r.is("POST", "api/v2/users/*/password") || r.is("POST", "api/v2/users/*/check_password")) {
            JsonObject me = legacyAuth(r);
            if (r.arg(0) != id(me)) throw new ApiError(403, "无权操作", 403);
            if (r.path.endsWith("/name")) {
                String name = r.need("name");
                for (JsonObject u : users.values()) if (u != me && name.equals(str(u, "login"))) throw new ApiError(422, "昵称已被占用", 422);
                me.addProperty("login", name);
                return legacyUserDetail(r, me);
            }
            String old = r.path.endsWith("/check_password") ? r.need("password") : r.need("old_password");
            if (!old.equals(str(me, "password"))) throw new ApiError(422, "密码错误", 422);
            if (r.path.endsWith("/password")) me.addProperty("password", r.need("password"));
            return ok();
        }
        if (r.is("POST", "api/v2/passwords/reset") || r.is("POST", "api/v2/users/activate_email")) {
            String email = r.need("email");
            for (JsonObject u : users.values()) if (email.equalsIgnoreCase(str(u, "email"))) return ok();
            throw new ApiError(422, "邮箱未注册", 422);
        }
        if (r.is("GET", "api/v2/splash")) {
            JsonObject o = new JsonObject();
            o.addProperty("url", img("splash"));
            o.addProperty("name", "splash.png");
            return o;
        }
        if (r.is("GET", "api/v2/switches")) {
            JsonObject o = new JsonObject();
            o.addProperty("open", false);
            return o;
        }
        if (r.is("GET", "api/v2/ads") || r.is("POST", "api/v2/ads/toutiao")) {
            JsonObject o = new JsonObject(); // the stand-in serves no ads: no items, ret 403 (the app drops its parked ad)
            o.add("data", new JsonArray());
            o.add("ads", new JsonArray());
            o.addProperty("ret", "403");
            return o;
        }
        if (r.is("POST", "api/v1/push/devices") || r.is("DELETE", "api/v1/push/devices")) return ok();
        if (r.is("POST", "api/v2/articles/*/play")) {
            JsonObject a = legacyArticle(r.arg(0));
            a.addProperty("play_count", (a.has("play_count") ? a.get("play_count").getAsInt() : 0) + 1);
            return ok();
        }
        if (r.is("GET", "api/v2/pending_articles")) {
            JsonObject me = me(r);
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, new ArrayList<>(pending.values()), page);
            JsonArray items = new JsonArray();
            for (JsonElement e : page) {
                JsonObject o = legacyArticle(e.getAsJsonObject(), me);
                o.addProperty("status", "审核中");
                o.addProperty("like_count", set("pass", id(e.getAsJsonObject())).size());
                items.add(o);
            }
            out.add("data", items);
            return out;
        }
        if (r.is("POST", "api/v2/pending_articles/report")) {
            JsonObject me = legacyAuth(r);
            if (!pending.containsKey((long) r.integer("article_id", 0))) throw new ApiError(404, "文章不存在", 404);
            JsonObject rep = new JsonObject();
            rep.addProperty("type", "pending_article");
            rep.addProperty("id", r.need("article_id"));
            rep.addProperty("user_id", id(me));
            rep.addProperty("reason", r.str("reason"));
            reports.add(rep);
            return ok();
        }
        if (r.is("POST", "api/v2/pending_articles/*/*")) {
            JsonObject me = legacyAuth(r);
            JsonObject a = pending.get(r.arg(0));
            String action = r.args.get(1);
            if (a == null) throw new ApiError(404, "文章不存在", 404);
            if (!action.matches("like|unlike|buy_pass|help_pass|seeking_pass")) throw unknown(r);
            int gold = me.has("gold") ? me.get("gold").getAsInt() : 0; // a pass costs 20 gold, once a work
            if (action.equals("buy_pass") && !set("buy_pass", id(a)).contains(id(me))) {
                if (gold < 20) throw new ApiError(422, "金币不足", 422);
                me.addProperty("gold", gold - 20);
            }
            toggle(set(action.matches("like|unlike") ? "pass" : action, id(a)), id(me), !action.equals("unlike"));
            if (action.equals("unlike")) set("fail", id(a)).add(id(me));
            return ok();
        }
        if (r.is("GET", "api/v2/tasks")) {
            JsonObject me = me(r);
            List<JsonObject> list = toList(tasks);
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, list, page);
            JsonArray items = new JsonArray();
            for (JsonElement e : page) {
                JsonObject t = e.getAsJsonObject(), o = new JsonObject(), stage = new JsonObject();
                int done = me == null ? 0 : progress(me, str(t, "action"));
                o.addProperty("id", str(t, "id"));
                o.add("name", t.get("name"));
                o.addProperty("icon", img("task-" + str(t, "id")));
                o.add("desc", t.get("desc"));
                o.add("action", t.get("action"));
                o.addProperty("end_icon", img("task-end-" + str(t, "id")));
                o.addProperty("recommend", false);
                stage.addProperty("id", str(t, "id"));
                stage.add("name", t.get("name"));
                stage.add("count", t.get("count"));
                stage.addProperty("current_count", Math.min(done, t.get("count").getAsInt()));
                stage.add("award", t.get("award"));
                stage.addProperty("receive_status", 0);
                o.add("stage", stage);
                items.add(o);
            }
            out.add("data", items);
            return out;
        }
        if (r.is("GET", "api/v2/messages/dialogs")) {
            JsonObject me = legacyAuth(r);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : dialogs) if (d.get("user_id").getAsLong() == id(me)) list.add(d);
            JsonArray page = new JsonArray();
            JsonObject out = page(r, list, page);
            JsonArray items = new JsonArray();
            for (JsonElement e : page) {
                JsonObject d = e.getAsJsonObject(), o = new JsonObject();
                JsonObject u = users.get(d.get("teller_id").getAsLong());
                o.add("id", d.get("id"));
                o.add("unread", d.get("unread"));
                o.add("created_at", d.get("updated_at"));
                o.add("updated_at", d.get("updated_at"));
                o.add("last_message_content", d.get("last"));
                JsonObject teller = legacyUserDetail(r, u == null ? gone(d.get("teller_id").getAsLong()) : u);
                o.add("teller", teller);
                items.add(o);
            }
            out.add("dialogs", items);
            for (String k : new String[]{"page", "per_page", "total_count", "total_pages"}) out.add(k, out.getAsJsonObject("metadata").get(k));
            return out;
        }
        if (r.is("POST", "api/v2/messages/dialogs/delete/*")) {
            JsonObject me = me(r);
            for (JsonObject d : dialogs) {
                if (id(d) != r.arg(0)) continue;
                if (me != null && d.get("user_id").getAsLong() != id(me)) throw new ApiError(403, "无权操作", 403);
                dialogs.remove(d);
                return ok();
            }
            throw new ApiError(404, "会话不存在", 404);
        }
        if (r.is("GET", "api/v2/series/*/videos")) {
            // The video player asks with the id of a video: its series, from the page holding it (offset 0),
            // the episodes after it (offset -1) or those before it (offset 1).
            JsonObject s = legacySeries(series.containsKey(r.arg(0)) ? r.arg(0) : legacyArticle(r.arg(0)).get("series_id").getAsLong());
            JsonObject me = me(r);
            List<JsonObject> list = sortedArticles(articlesOf(id(s)), true);
            int at = list.indexOf(articles.get(r.arg(0))), per = Math.max(1, r.integer("per_page", 20));
            if (at >= 0 && r.integer("offset", 0) == -1) list = list.subList(at + 1, list.size());
            else if (at >= 0 && r.integer("offset", 0) == 1) list = list.subList(Math.max(0, at - per), at);
            else if (at >= 0) r.params.put("page", String.valueOf(at / per + 1));
            JsonArray page = new JsonArray();
            JsonObject out = page(r, list, page);
            JsonArray items = new JsonArray();
            for (JsonElement e : page) {
                JsonObject a = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("id", id(a));
                o.addProperty("icon", img("article-" + id(a)));
                o.add("title", a.get("title"));
                o.addProperty("bili_url", "http://video.comics.example/" + id(a));
                o.addProperty("comment", commentsOf(id(a)).size());
                o.addProperty("watched", me != null && set("views", id(a)).contains(id(me)));
                o.addProperty("pos", set("ups", id(a)).size());
                o.addProperty("mp4_file_link", ApiServer.url() + "/files/video-" + id(a) + ".mp4");
                items.add(o);
            }
            out.add("data", items);
            out.add("title", s.get("name"));
            for (String k : new String[]{"page", "per_page", "total_count", "total_pages"}) out.add(k, out.getAsJsonObject("metadata").get(k));
            return out;
        }
        if (r.is("POST", "api/v2/users/oauth_login")) {
            String provider = r.need("provider"), uid = r.need("uid");
            JsonObject u = byOauth(provider, uid);
            if (u == null) {
                try {
                    u = newUser(r.need("login"), "");
                } catch (ApiError e) {
                    throw new ApiError(422, e.getMessage(), 422);
                }
                oauth(u).addProperty(provider, uid);
            }
            JsonObject o = legacyUserDetail(r, u);
            o.addProperty("access_token", login(u).get("access_token").getAsString());
            return o;
        }
        if (r.is("POST", "api/v2/users/avatar") || r.is("POST", "api/v2/works/upload")) {
            JsonObject me = legacyAuth(r);
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) throw new ApiError(422, "缺少参数 file", 422);
            String name = "upload-" + (nextId++) + "-" + r.str("name").replaceAll("[^A-Za-z0-9._-]", "");
            uploads.put(name, file);
            if (r.path.endsWith("/works/upload")) {
                JsonObject o = ok();
                o.addProperty("url", ApiServer.url() + "/files/" + name);
                return o;
            }
            me.addProperty("avatar", ApiServer.url() + "/files/" + name);
            return legacyUserDetail(r, me);
        }
        if (r.is("GET", "api/v2/chat_rooms/token")) {
            JsonObject o = new JsonObject();
            o.addProperty("token", r.str("access_token").isEmpty() ? "" : "chat-" + id(legacyAuth(r)));
            return o;
        }
        if (r.is("POST", "api/v2/bbs/sections/*/posts")) {
            JsonObject me = legacyAuth(r);
            String title = r.need("title");
            JsonObject post = new JsonObject();
            post.addProperty("id", nextId++);
            post.addProperty("section_id", r.arg(0));
            post.addProperty("user_id", id(me));
            post.addProperty("title", title);
            post.addProperty("content", r.str("content"));
            if (r.files.get("file") != null) {
                uploads.put("bbs-" + id(post), r.files.get("file"));
                post.addProperty("picture", ApiServer.url() + "/files/bbs-" + id(post));
            }
            bbsPosts.add(post);
            return post;
        }
        if (r.is("POST", "api/v2/smilies/*/download") || r.is("GET", "api/v2/smilies/*/download")) {
            JsonObject group = null;
            for (JsonElement e : smilies) if (id(e.getAsJsonObject()) == r.arg(0)) group = e.getAsJsonObject();
            if (group == null) throw new ApiError(404, "表情不存在", 404);
            JsonObject me = me(r);
            set("smilies-dl", id(group)).add(me == null ? 0L : id(me));
            if (me != null) set("smilies", id(me)).add(id(group));
            return ok();
        }
        if (r.is("GET", "api/v2/users/*/series")) {
            JsonObject u = legacyUser(r.arg(0));
            JsonArray page = new JsonArray();
            JsonObject out = page(r, createdBy(id(u)), page);
            JsonArray items = new JsonArray();
            for (JsonElement e : page) {
                JsonObject x = e.getAsJsonObject(), o = new JsonObject();
                o.add("id", x.get("id"));
                o.add("name", x.get("name"));
                o.add("status", x.get("complete_status"));
                o.addProperty("user_name", str(u, "login"));
                o.addProperty("picture", img("series-cover-" + id(x)));
                o.addProperty("finished", "已完结".equals(str(x, "complete_status")));
                o.addProperty("update_to", articlesOf(id(x)).size());
                items.add(o);
            }
            out.add("serial_articles", items);
            for (String k : new String[]{"page", "per_page", "total_count", "total_pages"}) out.add(k, out.getAsJsonObject("metadata").get(k));
            return out;
        }
        if (r.is("GET", "api/v2/gifs/tabs/*")) {
            for (JsonElement t : gifTabs) if (id(t.getAsJsonObject()) == r.arg(0)) return t;
            throw new ApiError(404, "分类不存在", 404);
        }
        if (r.is("GET", "api/v2/search/*")) {
            String type = r.args.get(0), kind = r.str("kind"), word = r.str("keyword").trim().toLowerCase();
            if (!type.matches("series|user|lormeza|qutu|videos|text")) throw new ApiError(404, "no such search: " + type, 404);
            if (word.isEmpty() && !kind.equals("hot")) throw new ApiError(422, "缺少参数 keyword", 422);
            List<JsonObject> found = new ArrayList<>();
            Map<JsonObject, Integer> counts = new HashMap<>();
            for (JsonObject x : type.equals("series") ? series.values() : type.equals("user") ? users.values() : articles.values()) {
                String name = str(x, type.equals("series") ? "name" : type.equals("user") ? "login" : "title");
                counts.put(x, type.equals("series") ? subscribers(id(x)) : type.equals("user") ? createdBy(id(x)).size() : set("ups", id(x)).size());
                if (kind.equals("hot") || name.toLowerCase().contains(word) || !type.matches("series|user") && str(x, "content").toLowerCase().contains(word)) found.add(x);
            }
            if (kind.equals("hot")) found.sort((a, b) -> counts.get(b) - counts.get(a));
            JsonArray page = new JsonArray();
            JsonObject out = legacyPage(r, found, page);
            JsonArray items = new JsonArray();
            if (kind.equals("hot") || kind.equals("suggest")) {
                for (JsonElement e : page) {
                    JsonObject x = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("key", str(x, type.equals("series") ? "name" : type.equals("user") ? "login" : "title"));
                    o.addProperty("count", counts.get(x));
                    items.add(o);
                }
                out.add("data", items);
                return out;
            }
            JsonObject me = me(r);
            for (JsonElement e : page) {
                JsonObject x = e.getAsJsonObject(), o;
                if (type.equals("series")) {
                    o = new JsonObject();
                    o.add("id", x.get("id"));
                    o.add("name", x.get("name"));
                } else if (type.equals("user")) {
                    o = legacyUserDetail(r, x);
                    o.add("uid", x.get("id"));
                    o.add("username", x.get("login"));
                    o.addProperty("faceUrl", avatar(x));
                    o.addProperty("signature", str(x, "summary"));
                } else {
                    o = legacyArticle(x, me);
                }
                items.add(o);
            }
            out.add(type.equals("series") ? "subscribeChannels" : "data", items);
            return out;
        }
        if (r.is("GET", "api/v2/makers/web")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : webMakers) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("icon", img("web-maker-" + str(o, "tag")));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("data", list);
            return out;
        }
        if (r.is("GET", "api/v2/articles/latest_info")) {
            JsonObject me = me(r);
            JsonArray list = new JsonArray();
            for (String idText : r.str("ids").split(",")) {
                JsonObject a = idText.matches("\\d+") ? articles.get(Long.parseLong(idText)) : null;
                if (a == null) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", id(a));
                o.addProperty("public_comment_count", commentsOf(id(a)).size());
                o.addProperty("watched", me != null && set("views", id(a)).contains(id(me)));
                o.addProperty("pos", set("ups", id(a)).size());
                list.add(o);
            }
            return list;
        }
        if (r.is("GET", "api/v2/videos/*/danmus")) {
            legacyArticle(r.arg(0));
            JsonArray list = new JsonArray();
            for (JsonObject d : danmus) {
                if (d.get("article_id").getAsLong() != r.arg(0)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("c", d.get("stime").getAsInt() / 1000f + "," + str(d, "color") + "," + str(d, "mode") + "," + str(d, "size") + "," + str(d, "user_id"));
                o.add("m", d.get("text"));
                list.add(o);
            }
            return list;
        }
        if (r.is("POST", "api/v2/videos/*/danmus")) {
            JsonObject me = legacyAuth(r);
            legacyArticle(r.arg(0));
            JsonObject d = new JsonObject();
            d.addProperty("article_id", r.arg(0));
            d.addProperty("user_id", id(me));
            d.addProperty("text", r.need("text"));
            for (String f : new String[]{"color", "mode", "size", "stime"}) {
                if (!r.need(f).matches("-?\\d+")) throw new ApiError(422, "参数错误 " + f, 422);
                d.addProperty(f, Integer.parseInt(r.str(f)));
            }
            danmus.add(d);
            return ok();
        }
        if (r.is("GET", "api/v2/videos/play_url")) {
            String from = r.need("bili_url");
            String name = "video-" + Integer.toHexString(from.hashCode()) + "-" + r.str("format").replaceAll("\\W", "") + ".mp4";
            JsonObject out = new JsonObject();
            out.addProperty("url", ApiServer.url() + "/files/" + name);
            out.addProperty("download_link", ApiServer.url() + "/api/v2/videos/download_link/" + name);
            return out;
        }
        if (r.is("GET", "api/v2/videos/download_link/*")) { // a video's download link tells the address of its file
            JsonObject out = new JsonObject();
            out.addProperty("url", ApiServer.url() + "/files/" + r.args.get(0));
            return out;
        }
        if (r.is("POST", "api/v2/videos/*/data")) {
            JsonObject a = legacyArticle(r.arg(0));
            String key = r.integer("type", 0) == 1 ? "view_count" : r.integer("type", 0) == 2 ? "rate_count" : null;
            if (key == null) throw new ApiError(422, "参数错误 type", 422);
            a.addProperty(key, (a.has(key) ? a.get(key).getAsInt() : 0) + 1);
            return ok();
        }
        return null;
    }

    /** The seed's banners as the older screens' banner items (a picture, a title, a web address). */
    private JsonArray bannerItems() {
        JsonArray list = new JsonArray();
        int i = 0;
        for (JsonElement b : banners) {
            JsonObject x = b.getAsJsonObject(), o = new JsonObject();
            o.add("title", x.get("title"));
            o.addProperty("pic", img("banner-" + (i++)));
            o.addProperty("url", "http://comics.example/" + (str(x, "android_type").equals("series") ? "series" : str(x, "android_type") + "s") + "/" + str(x, "android_object"));
            o.addProperty("is_allow_show", true);
            o.addProperty("is_ad", false);
            list.add(o);
        }
        return list;
    }

    /** How far the user is in a task's action: comments written, articles liked, days checked in. */
    private int progress(JsonObject u, String action) {
        int n = 0;
        if (action.equals("comment")) for (JsonObject c : comments.values()) n += c.get("user_id").getAsLong() == id(u) ? 1 : 0;
        if (action.equals("like")) for (JsonObject a : articles.values()) n += set("ups", id(a)).contains(id(u)) ? 1 : 0;
        if (action.equals("checkin")) n = set("checkins", id(u)).size();
        return n;
    }

    private JsonObject game(JsonObject g) {
        long id = id(g);
        JsonObject o = g.deepCopy();
        o.addProperty("title", str(g, "name"));
        o.addProperty("icon", img("game-icon-" + id));
        o.addProperty("logo", img("game-logo-" + id));
        o.addProperty("url", ApiServer.url() + "/files/game-" + id + ".apk");
        o.addProperty("download_url", ApiServer.url() + "/files/game-" + id + ".apk");
        JsonArray pics = new JsonArray();
        for (int i = 1; i <= 3; i++) pics.add(img("game-" + id + "-" + i));
        o.add("images", pics);
        o.add("intro_pics", pics);
        JsonArray ranks = new JsonArray();
        int rank = 1;
        for (JsonObject u : users.values()) {
            JsonObject x = new JsonObject();
            x.addProperty("name", str(u, "login"));
            x.addProperty("user_avatar", avatar(u));
            x.addProperty("rank", rank);
            x.addProperty("score", 1000 / rank++);
            ranks.add(x);
        }
        o.add("game_rank_users", ranks);
        o.addProperty("all_players_count", users.size());
        return o;
    }

    /** page() with the older screens' paging names too ("meta": current_page, total_pages, ...). */
    private static JsonObject legacyPage(Req r, List<JsonObject> all, JsonArray out) {
        JsonObject o = page(r, all, out);
        JsonObject meta = o.getAsJsonObject("metadata").deepCopy();
        meta.add("current_page", meta.get("page"));
        o.add("meta", meta);
        o.add("total_pages", meta.get("total_pages"));
        return o;
    }

    private static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonObject legacySeries(long id) {
        JsonObject s = series.get(id);
        if (s == null) throw new ApiError(404, "频道不存在", 404);
        return s;
    }

    /** A user as com.sky.manhua.entity.User(String) and the old profile screens read it. */
    private JsonObject legacyUserDetail(Req r, JsonObject u) {
        JsonObject me = me(r);
        JsonObject p = profile(r, u, me != null && id(me) == id(u));
        JsonObject o = userBean(u);
        o.addProperty("signature", str(u, "summary"));
        o.addProperty("user_info", str(u, "summary"));
        o.addProperty("salary", 0);
        o.addProperty("created_at", time(str(u, "created_at")));
        o.add("followers_count", p.get("followers_count"));
        o.add("friends_count", p.get("watched_count"));
        o.add("article_pos_count", p.get("pos_count"));
        List<JsonObject> created = createdBy(id(u));
        int count = 0;
        JsonArray list = new JsonArray();
        for (JsonObject s : created) {
            count += articlesOf(id(s)).size();
            JsonObject x = new JsonObject();
            x.addProperty("id", id(s));
            x.addProperty("name", str(s, "name"));
            x.addProperty("icon", img("series-icon-" + id(s)));
            x.addProperty("article_count", articlesOf(id(s)).size());
            x.addProperty("update_status", str(s, "complete_status"));
            list.add(x);
        }
        o.addProperty("articles_count", count);
        o.addProperty("public_articles_count", count);
        o.addProperty("serial_articles_count", count);
        o.addProperty("series_count", created.size());
        o.add("series", list);
        o.addProperty("subscripted_series_count", set("subs", id(u)).size());
        o.addProperty("favorites_count", set("favs", id(u)).size());
        o.addProperty("following", p.get("watched").getAsBoolean());
        o.addProperty("is_painter", !created.isEmpty());
        o.add("badges", new JsonArray());
        return o;
    }

    /** The older screens' lists (part "mine"): chat rooms, video works, popularity charts, sticker groups, black list. */
    private Object olderScreens(Req r) {
        if (r.is("GET", "api/v2/chat_rooms")) {
            JsonArray rooms = new JsonArray();
            for (JsonObject s : series.values()) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id(s));
                o.addProperty("name", str(s, "name") + "聊天室");
                o.addProperty("image_url", img("room-" + id(s)));
                o.addProperty("description", str(s, "description"));
                rooms.add(o);
            }
            JsonObject out = new JsonObject();
            out.add("chatrooms", rooms);
            out.add("managers", new JsonArray());
            return out;
        }
        if (r.is("GET", "api/v2/discovery/activities")) { // DiscoveryHotActivity on an event (its id as the code): the event's works
            JsonObject event = events.get((long) r.integer("code", 0));
            if (event == null) throw new ApiError(404, "活动不存在", 404);
            List<JsonObject> works = new ArrayList<>();
            for (JsonElement id : event.getAsJsonArray("articles")) works.add(articles.get(id.getAsLong()));
            return articleList(r, works);
        }
        if (r.is("GET", "api/v2/discovery/common_articles")) { // DiscoveryHotActivity: a chat room's works (its series' id as the code), else the works section's
            return articleList(r, series.containsKey((long) r.integer("code", 0)) ? articlesOf(r.integer("code", 0)) : new ArrayList<>(articles.values()));
        }
        if (r.is("GET", "api/v2/smilies") || r.is("GET", "api/v2/users/*/smilies")) { // DowmloadSmiliesFragment: the seed's sticker packs, or the user's downloaded ones
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : smilies) if (!r.path.startsWith("api/v2/users/") || set("smilies", r.arg(0)).contains(id(e.getAsJsonObject()))) all.add(e.getAsJsonObject());
            JsonArray items = new JsonArray(), list = new JsonArray();
            JsonObject out = page(r, all, items);
            for (JsonElement e : items) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("icon", img("smilies-" + id(o)));
                o.addProperty("show_url", img("smilies-show-" + id(o)));
                o.addProperty("package_url", ApiServer.url() + "/files/smilies-" + id(o) + ".zip"); // the pack's pictures
                o.addProperty("down_num", o.get("down_num").getAsInt() + set("smilies-dl", id(o)).size());
                list.add(o);
            }
            out.add("face_groups", list);
            for (String k : new String[]{"page", "per_page", "total_count", "total_pages"}) out.add(k, out.getAsJsonObject("metadata").get(k));
            return out;
        }
        if (r.is("GET", "api/v2/discovery/common_activities")) { // ActivityMoreActivity: the events, their state as the description
            JsonArray items = new JsonArray(), list = new JsonArray();
            JsonObject out = page(r, new ArrayList<>(events.values()), items);
            for (JsonElement e : items) {
                JsonObject x = e.getAsJsonObject(), o = new JsonObject();
                for (String k : new String[]{"id", "name", "started_at", "end_at"}) o.add(k, x.get(k));
                o.addProperty("description", str(x, "status"));
                o.addProperty("icon", img("event-" + id(x)));
                o.addProperty("article_count", x.getAsJsonArray("articles").size());
                list.add(o);
            }
            out.add("channelItems", list);
            out.add("meta", out.get("metadata"));
            return out;
        }
        if (r.method.equals("GET") && r.path.matches("api/v2/(videos|discovery/[^/]+)")) {
            boolean people = r.path.endsWith("common_users");
            List<JsonObject> all = new ArrayList<>(people ? users.values() : series.values());
            JsonArray items = new JsonArray();
            JsonObject out = page(r, all, items);
            JsonObject me = me(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : items) {
                JsonObject x = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("id", id(x));
                o.addProperty("name", people ? str(x, "login") : str(x, "name"));
                o.addProperty("icon", img("icon-" + id(x)));
                o.addProperty("small_pictures", img("video-" + id(x)));
                o.addProperty("update_status", str(x, "complete_status"));
                o.addProperty("url", ApiServer.url() + "/comics.example/series/" + id(x));
                o.addProperty("description", people ? str(x, "summary") : str(x, "description"));
                o.addProperty("article_count", people ? createdBy(id(x)).size() : articlesOf(id(x)).size());
                if (people) o.addProperty("daily_update_article_count", users.values().stream().filter(u -> set("follows", id(u)).contains(id(x))).count()); // DiscoveryBaoOriginalActivity shows it as a painter's fans
                o.addProperty("is_follower", !people && me != null && set("subs", id(me)).contains(id(x)));
                o.addProperty("tag", "funny");
                list.add(o);
            }
            out.add(r.path.endsWith("videos") ? "data" : "channelItems", list);
            JsonObject meta = out.getAsJsonObject("metadata");
            out.add("meta", meta);
            out.add("total_pages", meta.get("total_pages"));
            return out;
        }
        if (r.is("GET", "api/v2/users/*/black_list")) {
            JsonArray items = new JsonArray();
            JsonObject out = page(r, ids(users, set("blocks", legacyUser(r.arg(0)).get("id").getAsLong())), items);
            JsonArray list = new JsonArray();
            for (JsonElement e : items) {
                JsonObject o = userBean(e.getAsJsonObject());
                o.addProperty("followers_count", "0");
                list.add(o);
            }
            out.add("black_list", list);
            out.add("total_pages", out.getAsJsonObject("metadata").get("total_pages"));
            return out;
        }
        if (r.is("POST", "api/v2/users/*/block") || r.is("POST", "api/v2/users/*/unblock")) {
            JsonObject me = legacyAuth(r);
            toggle(set("blocks", id(me)), id(legacyUser(r.arg(0))), r.path.endsWith("/block"));
            return ok();
        }
        return null;
    }

    /**
     * The oldest screens' calls still in the code: the ".app" paths (fans, series and work pages, the
     * cinema list, badges, review tickets), the brain-hole templates' file, the api.app.example series pages, rankings and tag pages,
     * task groups, the offline store's month, re-check-ins, deleting a work and the video comments of
     * api/v1. Null: not one of these.
     */
    private Object oldest(Req r) {
        JsonObject me = me(r);
        if (r.params.containsKey("pagesize")) r.params.put("per_page", r.str("pagesize"));
        if (r.path.endsWith(".app")) {
            if (r.is("GET", "series/cinema.app")) { // MoviesSeriesActivity: SerieMeme, each carrying the number of series as "count"
                JsonArray page = new JsonArray(), out = new JsonArray();
                page(r, new ArrayList<>(series.values()), page);
                for (JsonElement e : page) {
                    JsonObject s = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("id", id(s));
                    o.addProperty("name", str(s, "name"));
                    o.addProperty("icon", img("series-icon-" + id(s)));
                    o.addProperty("count", series.size());
                    out.add(o);
                }
                return out;
            }
            if (r.is("GET", "series/*/articles/page/*") || r.is("GET", "users/*/articles/page/*")) { // MoviesActivity (with each video's address), MyCenterActivity: Article
                r.params.put("page", String.valueOf(r.arg(1)));
                List<JsonObject> list = new ArrayList<>();
                if (r.path.startsWith("series/")) list = articlesOf(id(legacySeries(r.arg(0))));
                else for (JsonObject s : createdBy(id(legacyUser(r.arg(0))))) list.addAll(articlesOf(id(s)));
                JsonObject out = articleList(r, list);
                if (r.path.startsWith("series/")) for (JsonElement a : out.getAsJsonArray("articles")) { // with the series' total as "count", which MoviesListActivity pages by
                    a.getAsJsonObject().addProperty("video_url", ApiServer.url() + "/files/video-" + id(a.getAsJsonObject()) + ".mp4");
                    a.getAsJsonObject().add("count", out.get("total"));
                }
                return out;
            }
            if (r.is("GET", "groups/*/recenthot/page/*/*")) { // PopularActivity: a group's recent hot works, each carrying the total as "count"
                r.params.put("page", String.valueOf(r.arg(1)));
                r.params.put("per_page", String.valueOf(r.arg(2)));
                r.params.put("order", "hot");
                JsonObject out = articleList(r, new ArrayList<>(articles.values()));
                for (JsonElement a : out.getAsJsonArray("articles")) a.getAsJsonObject().add("count", out.get("total"));
                return out;
            }
            if (r.is("GET", "favorites.app")) { // PopularActivity's favourites (CollectionActivity): the works the user marked, each carrying the total as "count"
                JsonObject out = articleList(r, ids(articles, set("favs", id(legacyAuth(r)))));
                for (JsonElement a : out.getAsJsonArray("articles")) a.getAsJsonObject().add("count", out.get("total"));
                return out;
            }
            if (r.is("GET", "users/*/star_users.app") || r.is("GET", "series/*/star_users.app") || r.is("GET", "memes/*/star_users.app")
                    || r.is("GET", "users/*/followers.app") || r.is("GET", "users/*/followings.app") || r.is("GET", "articles/*/reward_logs.app")) {
                List<JsonObject> list = new ArrayList<>(); // FunsActivity: Fun
                long id = r.arg(0);
                if (r.path.startsWith("series/")) {
                    legacySeries(id);
                    for (JsonObject x : users.values()) if (set("subs", id(x)).contains(id)) list.add(x);
                } else if (r.path.startsWith("memes/")) list = ids(users, set("ups", id(legacyArticle(id))));
                else if (r.path.startsWith("articles/")) list = ids(users, set("rewards", id(legacyArticle(id))));
                else if (r.path.endsWith("followings.app")) list = ids(users, set("follows", id(legacyUser(id))));
                else for (JsonObject x : users.values()) if (set("follows", id(x)).contains(id(legacyUser(id)))) list.add(x);
                JsonArray page = new JsonArray(), out = new JsonArray();
                page(r, list, page);
                for (JsonElement e : page) {
                    JsonObject u = e.getAsJsonObject(), o = new JsonObject();
                    o.addProperty("id", id(u));
                    o.addProperty("login", str(u, "login"));
                    o.addProperty("avatar", avatar(u));
                    o.addProperty("signature", str(u, "summary"));
                    o.addProperty("followed", me != null && set("follows", id(me)).contains(id(u)));
                    o.addProperty("total_count", list.size());
                    out.add(o);
                }
                return out;
            }
            if (r.is("GET", "users/*/badges.app")) { // MyCenterActivity: the badge names
                JsonObject u = legacyUser(r.arg(0));
                return u.has("badges") ? u.get("badges") : new JsonArray();
            }
            if (r.is("GET", "users/*")) return legacyUserDetail(r, legacyUser(r.arg(0))); // users/{id}.app: PeopleCenter
            if (r.is("GET", "groups/*/tickets.app")) { // PendActivity's verdict on a pending work: 1 passes it, -1 fails it
                JsonObject u = legacyAuth(r), a = pending.get((long) r.integer("ticket[article_id]", 0));
                if (a == null) throw new ApiError(404, "文章不存在", 404);
                int verdict = r.integer("ticket[ticket_type_id]", 0);
                if (verdict != 1 && verdict != -1) throw new ApiError(422, "缺少参数 ticket[ticket_type_id]", 422);
                toggle(set("pass", id(a)), id(u), verdict == 1);
                toggle(set("fail", id(a)), id(u), verdict == -1);
                return ok();
            }
            return null;
        }
        if (r.is("GET", "VersionControl/ncdh_moban.txt")) { // MubanActivity: Muban, the brain-hole maker's templates
            JsonArray out = new JsonArray();
            for (JsonElement e : mubans) {
                JsonObject t = e.getAsJsonObject(), o = new JsonObject();
                o.add("id", t.get("id"));
                o.add("title", t.get("title"));
                o.addProperty("url", img("naocan-" + id(t)));
                o.add("list", t.get("list"));
                out.add(o);
            }
            return out;
        }
        if (r.is("GET", "api/v2/series/*/follow_status")) { // SeriesInfoListActivity
            JsonObject o = new JsonObject();
            o.addProperty("followed", me != null && set("subs", id(me)).contains(id(legacySeries(r.arg(0)))));
            return o;
        }
        if (r.is("GET", "api/v2/series/*/articles")) { // SeriesInfoListActivity: SeriesItem
            List<JsonObject> list = sortedArticles(articlesOf(id(legacySeries(r.arg(0)))), true);
            JsonArray page = new JsonArray(), items = new JsonArray();
            JsonObject out = page(r, list, page);
            for (JsonElement e : page) {
                JsonObject a = e.getAsJsonObject(), o = new JsonObject();
                o.addProperty("article_id", id(a));
                o.addProperty("no", list.indexOf(a) + 1);
                o.addProperty("title", str(a, "title"));
                o.addProperty("history", me != null && set("views", id(a)).contains(id(me)));
                items.add(o);
            }
            out.add("articles", items);
            return out;
        }
        if (r.is("GET", "api/v2/series/*")) { // LorronoSeriesInfoActivity: LorronoSeriesDetail
            JsonObject s = legacySeries(r.arg(0)), u = users.get(s.get("author_id").getAsLong()), o = new JsonObject(), d = new JsonObject();
            List<JsonObject> list = sortedArticles(articlesOf(id(s)), true);
            d.addProperty("id", id(s));
            d.addProperty("name", str(s, "name"));
            d.addProperty("description", str(s, "description"));
            d.add("genre", s.get("style"));
            d.addProperty("watched", me != null && set("subs", id(me)).contains(id(s)));
            d.addProperty("complete_status", str(s, "complete_status"));
            d.addProperty("icon", img("series-icon-" + id(s)));
            d.addProperty("user_id", id(u));
            d.addProperty("user_name", str(u, "login"));
            JsonArray items = new JsonArray(), same = new JsonArray();
            for (JsonObject a : list) {
                JsonObject x = new JsonObject();
                x.addProperty("article_id", id(a));
                x.addProperty("no", items.size() + 1);
                x.addProperty("is_new", a == list.get(list.size() - 1) ? "1" : "0");
                items.add(x);
            }
            for (JsonObject x : createdBy(id(u))) {
                if (x == s) continue;
                JsonObject y = new JsonObject();
                y.addProperty("id", id(x));
                y.addProperty("name", str(x, "name"));
                y.addProperty("icon", img("series-icon-" + id(x)));
                y.addProperty("article_count", articlesOf(id(x)).size());
                same.add(y);
            }
            o.add("series", d);
            o.add("articles", items);
            o.add("acq_series", same);
            o.add("hot_tag", new JsonArray());
            o.addProperty("new_date", list.isEmpty() ? "" : str(list.get(list.size() - 1), "published_at"));
            return o;
        }
        if (r.is("GET", "api/v2/rankings/*/articles") || r.is("GET", "api/v2/tags/*/articles")) { // RankingFragment: RankingEntity, the id a series' or (rankings) a task group's, whose ranking holds every work
            JsonObject s = null;
            if (r.path.startsWith("api/v2/rankings/")) for (JsonObject t : toList(tasks)) if (id(t) == r.arg(0)) s = t;
            List<JsonObject> works = s != null ? new ArrayList<>(articles.values()) : articlesOf(id(s = legacySeries(r.arg(0))));
            if (r.str("sort").equals("1")) r.params.put("order", "hot");
            JsonObject out = articleList(r, works), meta = out.getAsJsonObject("metadata");
            for (String k : new String[]{"page", "per_page", "total_count", "total_pages"}) out.add(k, meta.get(k));
            out.addProperty("title", str(s, "name"));
            out.add("data", out.remove("articles"));
            return out;
        }
        if (r.is("GET", "api/v2/task_groups")) { // TaskGroupActivity: TaskGroup, one a task
            JsonArray out = new JsonArray();
            for (JsonObject t : toList(tasks)) {
                JsonObject o = new JsonObject();
                int done = 0;
                for (JsonObject u : users.values()) if (progress(u, str(t, "action")) >= t.get("count").getAsInt()) done++;
                o.add("id", t.get("id"));
                o.add("name", t.get("name"));
                o.addProperty("logo", img("task-" + str(t, "id")));
                o.addProperty("users_count", done);
                o.add("scores", t.get("award"));
                out.add(o);
            }
            return out;
        }
        if (r.is("GET", "api/v2/tasks/*")) { // TaskChallengeActivity: Task (status 3 once done)
            JsonObject t = null;
            for (JsonObject x : toList(tasks)) if (id(x) == r.arg(0)) t = x;
            if (t == null) throw new ApiError(404, "任务不存在", 404);
            JsonObject s = series.values().iterator().next(), o = new JsonObject(), out = new JsonObject();
            o.add("id", t.get("id"));
            o.add("title", t.get("name"));
            o.add("description", t.get("desc"));
            o.addProperty("status", me != null && progress(me, str(t, "action")) >= t.get("count").getAsInt() ? 3 : 1);
            o.addProperty("channel_id", id(s));
            o.addProperty("channel_name", str(s, "name"));
            out.add("task", o);
            return out;
        }
        if (r.is("GET", "api/v2/downloads")) { // the offline store (BookDownloadInfo): the month's works, each a zip of its pages
            String month = String.format("%04d-%02d", r.integer("year", 0), r.integer("month", 0));
            JsonArray out = new JsonArray();
            for (JsonObject a : sortedArticles(articles.values(), false)) {
                if (!str(a, "published_at").startsWith(month)) continue;
                JsonObject o = new JsonObject();
                o.addProperty("id", id(a));
                o.addProperty("name", str(a, "title"));
                o.addProperty("icon_url", img("article-" + id(a) + "-0"));
                o.addProperty("date", str(a, "published_at"));
                o.addProperty("url", ApiServer.url() + "/files/books/" + id(a) + ".zip");
                o.addProperty("size", String.format("%.1fK", book(a).length / 1024f));
                out.add(o);
            }
            return out;
        }
        if (r.is("GET", "api/v1/users/rich")) { // WorkDetailActivity: RandomPerson, most gold first
            List<JsonObject> list = new ArrayList<>(users.values());
            list.sort(Comparator.comparingInt(u -> u.has("gold") ? -u.get("gold").getAsInt() : 0));
            JsonArray out = new JsonArray();
            for (JsonObject u : list) {
                JsonObject o = new JsonObject();
                o.addProperty("id", id(u));
                o.addProperty("login", str(u, "login"));
                o.addProperty("avatar", avatar(u));
                out.add(o);
            }
            return out;
        }
        if (r.is("GET", "api/v1/articles/*/comments")) { // MoviesDetailActivity: CommentPage, each top comment with its replies
            JsonObject a = legacyArticle(r.arg(0));
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : commentsOf(id(a))) if (c.get("parent_id").getAsLong() == 0) top.add(0, c);
            if ("hot".equals(r.str("order"))) top.sort(Comparator.comparingInt(c -> -set("cups", id(c)).size()));
            JsonArray page = new JsonArray(), out = new JsonArray();
            page(r, top, page);
            for (JsonElement e : page) {
                JsonObject o = legacyComment(e.getAsJsonObject(), true);
                o.addProperty("count", commentsOf(id(a)).size());
                o.addProperty("array_cnt", page.size());
                out.add(o);
            }
            return out;
        }
        if (r.is("POST", "api/v2/articles/*/delete")) { // WorkDetailActivity: the author deletes a work
            JsonObject u = legacyAuth(r), a = legacyArticle(r.arg(0));
            if (series.get(a.get("series_id").getAsLong()).get("author_id").getAsLong() != id(u)) throw new ApiError(403, "无权操作", 403);
            articles.remove(id(a));
            return ok();
        }
        if (r.is("POST", "api/v2/checkins/recheckin")) { // CheckinActivity: a missed day of this month, three a month
            JsonObject u = legacyAuth(r);
            Date day = parse(r.need("date")), today = parse(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            if (day == null) throw new ApiError(422, "日期格式错误");
            String d = new SimpleDateFormat("yyyyMMdd").format(day), month = d.substring(0, 6);
            if (!day.before(today) || !new SimpleDateFormat("yyyyMM").format(today).equals(month)) throw new ApiError(422, "只能补签本月之前的日子");
            if (set("checkins", id(u)).contains(Long.parseLong(d))) throw new ApiError(422, "该日已签到");
            if (recheckinsLeft(u) <= 0) throw new ApiError(422, "补签次数为0");
            set("checkins", id(u)).add(Long.parseLong(d));
            set("recheckins", id(u)).add(Long.parseLong(d));
            JsonObject award = new JsonObject();
            award.addProperty("name", "金币");
            award.addProperty("icon", img("award-gold"));
            award.addProperty("num", 0);
            JsonArray list = new JsonArray();
            list.add(award);
            return list;
        }
        return null;
    }

    private int recheckinsLeft(JsonObject u) {
        String month = new SimpleDateFormat("yyyyMM").format(new Date());
        int used = 0;
        for (long d : set("recheckins", id(u))) if (String.valueOf(d).startsWith(month)) used++;
        return 3 - used;
    }

    /** A path no route serves: 404, and a line on stdout naming it (what a caller may still need). */
    private static ApiError unknown(Req r) {
        System.out.println("api server: no route for " + r.method + " " + r.host + "/" + r.path);
        return new ApiError(404, "no such endpoint: " + r.method + " " + r.host + "/" + r.path, 404);
    }

    private JsonObject articleList(Req r, List<JsonObject> list) {
        JsonObject me = me(r);
        list = sortedArticles(list, false);
        if ("hot".equals(r.str("order")) || "selected".equals(r.str("order"))) list.sort(Comparator.comparingInt(a -> -set("ups", id(a)).size()));
        JsonArray page = new JsonArray();
        JsonObject out = page(r, list, page);
        JsonArray items = new JsonArray();
        for (JsonElement a : page) items.add(legacyArticle(a.getAsJsonObject(), me));
        out.add("articles", items);
        out.addProperty("total", list.size());
        return out;
    }

    /** An article as com.sky.manhua.entity.Article reads it (a picture article, convert_type 1). */
    private JsonObject legacyArticle(JsonObject a, JsonObject me) {
        JsonObject s = series.get(a.get("series_id").getAsLong());
        JsonObject u = users.get(s.get("author_id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("id", id(a));
        o.addProperty("convert_type", 1);
        o.addProperty("uid", id(u));
        o.addProperty("author", str(u, "login"));
        o.addProperty("face_img", avatar(u));
        o.addProperty("title", str(a, "title"));
        o.addProperty("content", str(a, "content"));
        o.addProperty("status", "精选");
        o.addProperty("created_at", time(str(a, "published_at")));
        o.addProperty("type", 1);
        o.addProperty("pic_type", 1);
        o.addProperty("pic_url", img("article-" + id(a) + "-0"));
        o.addProperty("src_url", img("article-" + id(a) + "-0"));
        o.addProperty("image_width", 16);
        o.addProperty("image_height", 16);
        o.addProperty("like_count", set("ups", id(a)).size());
        o.addProperty("comment_count", commentsOf(id(a)).size());
        o.addProperty("shared_count", a.has("shared_count") ? a.get("shared_count").getAsInt() : 0);
        o.addProperty("watch_count", a.has("view_count") ? a.get("view_count").getAsInt() : 0);
        o.addProperty("rated", me != null && set("ups", id(a)).contains(id(me)) ? 1 : 0);
        o.addProperty("followed", me != null && set("follows", id(me)).contains(id(u)));
        o.addProperty("channel_id", id(s));
        o.addProperty("channel_name", str(s, "name"));
        o.addProperty("series_id", id(s));
        o.addProperty("series_name", str(s, "name"));
        o.addProperty("series_icon", img("series-icon-" + id(s)));
        o.addProperty("series_des", str(s, "description"));
        o.addProperty("series_user_name", str(u, "login"));
        int position = 0; // its place among its series' works, the first published 1
        for (JsonObject b : articlesOf(id(s))) if (str(b, "published_at").compareTo(str(a, "published_at")) <= 0) position++;
        o.addProperty("series_publish_position", position);
        return o;
    }

    /** A comment as com.sky.manhua.entity.Comments reads it, top-level ones with their thread's replies. */
    private JsonObject legacyComment(JsonObject c, boolean withChildren) {
        JsonObject u = users.get(c.get("user_id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("article_id", c.get("article_id").getAsLong());
        o.addProperty("uid", c.get("user_id").getAsLong());
        o.addProperty("user_name", u == null ? "" : str(u, "login"));
        o.addProperty("face_image", u == null ? img("avatar-" + c.get("user_id").getAsLong()) : avatar(u));
        o.addProperty("content", str(c, "content"));
        o.addProperty("anonymous", c.has("anonymous") && c.get("anonymous").getAsBoolean());
        o.addProperty("created_at", str(c, "created_at"));
        o.addProperty("like_count", set("cups", id(c)).size());
        o.addProperty("is_custom", c.has("custom_url"));
        if (c.has("custom_url")) o.add("custom_url", c.get("custom_url"));
        JsonArray children = new JsonArray();
        if (withChildren) {
            for (JsonObject x : commentsOf(c.get("article_id").getAsLong())) if (x != c && root(x) == id(c)) children.add(legacyComment(x, false));
        }
        o.add("children", children);
        return o;
    }

    private JsonObject legacyLogin(JsonObject u) {
        JsonObject l = login(u);
        JsonObject o = userBean(u);
        o.addProperty("user_id", id(u));
        o.addProperty("access_token", l.get("access_token").getAsString());
        o.addProperty("email", str(u, "email"));
        return o;
    }

    private JsonObject legacyAuth(Req r) {
        try {
            return auth(r);
        } catch (ApiError e) {
            throw new ApiError(e.code, e.getMessage(), 401);
        }
    }

    private JsonObject legacyUser(long id) {
        JsonObject u = users.get(id);
        if (u == null) throw new ApiError(404, "用户不存在", 404);
        return u;
    }

    private JsonObject legacyArticle(long id) {
        JsonObject a = articles.get(id);
        if (a == null) throw new ApiError(404, "文章不存在", 404);
        return a;
    }

    // ---- the endpoints' answers

    private JsonObject recommend(Req r) {
        JsonObject me = me(r);
        JsonObject out = new JsonObject();
        JsonArray fixed = new JsonArray();
        int i = 0;
        for (JsonElement b : banners) {
            JsonObject o = b.getAsJsonObject().deepCopy();
            o.addProperty("cover", img("banner-" + (i++)));
            fixed.add(o);
        }
        out.add("fixed_modules", fixed);
        JsonArray subs = new JsonArray();
        if (me != null) for (JsonObject s : ids(series, set("subs", id(me)))) subs.add(serialBean(s, me));
        out.add("subscripted_series", subs);
        JsonArray common = new JsonArray();
        for (JsonElement m : modules) {
            JsonObject o = m.getAsJsonObject().deepCopy();
            JsonArray list = new JsonArray();
            for (JsonElement id : o.getAsJsonArray("series")) {
                JsonObject s = series.get(id.getAsLong());
                if (s != null) list.add(seriesBean(s, me));
            }
            o.add("series", list);
            o.addProperty("rows", Math.min(o.get("rows").getAsInt(), list.size()));
            o.addProperty("cover", img("module-" + o.get("kind").getAsString()));
            common.add(o);
        }
        out.add("common_modules", common);
        return out;
    }

    /** Articles of the days days up to end_date (empty: the newest day), grouped by day, newest first. */
    private JsonObject cartoons(Req r) {
        int days = Math.max(1, r.integer("days", 7));
        String end = r.str("end_date");
        List<JsonObject> all = sortedArticles(articles.values(), false);
        if (end.isEmpty()) end = all.isEmpty() ? day(new Date(), 0) : str(all.get(0), "published_at");
        if (parse(end) == null) throw new ApiError(400003, "日期格式错误 end_date");
        String from = day(parse(end), -(days - 1));
        JsonObject groups = new JsonObject();
        for (JsonObject a : all) {
            String d = str(a, "published_at");
            if (d.compareTo(from) < 0 || d.compareTo(end) > 0) continue;
            if (!groups.has(d)) groups.add(d, new JsonArray());
            JsonObject s = series.get(a.get("series_id").getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("article_id", id(a));
            o.addProperty("series_id", id(s));
            o.addProperty("cover_picture", img("article-" + id(a)));
            o.addProperty("series_name", str(s, "name"));
            o.addProperty("words", str(a, "words"));
            o.addProperty("title", str(a, "title"));
            o.addProperty("pos", set("ups", id(a)).size());
            o.addProperty("comment_count", commentsOf(id(a)).size());
            o.addProperty("pos_status", me(r) != null && set("ups", id(a)).contains(id(me(r))));
            groups.getAsJsonArray(d).add(o);
        }
        JsonObject meta = new JsonObject();
        meta.addProperty("form_date", day(parse(from), -1));
        meta.addProperty("end_date", end);
        JsonObject out = new JsonObject();
        out.add("metadata", meta);
        out.add("articles", groups);
        return out;
    }

    private JsonObject seriesDetail(Req r, JsonObject s, boolean paged) {
        JsonObject me = me(r);
        JsonObject u = users.get(s.get("author_id").getAsLong());
        JsonObject out = new JsonObject();
        out.addProperty("id", id(s));
        out.addProperty("name", str(s, "name"));
        out.addProperty("icon", img("series-icon-" + id(s)));
        out.addProperty("book_cover", img("series-cover-" + id(s)));
        out.addProperty("series_picture", img("series-picture-" + id(s)));
        out.addProperty("author", u == null ? "" : str(u, "login"));
        out.addProperty("author_id", s.get("author_id").getAsLong());
        out.addProperty("complete_status", str(s, "complete_status"));
        List<JsonObject> list = sortedArticles(articlesOf(id(s)), !"desc".equals(r.str("publish_order")) && paged);
        List<JsonObject> newest = sortedArticles(articlesOf(id(s)), false);
        out.addProperty("latest_date_at", newest.isEmpty() ? "" : time(str(newest.get(0), "published_at")));
        out.addProperty("follower_count", subscribers(id(s)));
        out.addProperty("description", str(s, "description"));
        out.addProperty("subscribed", me != null && set("subs", id(me)).contains(id(s)));
        out.add("style", s.get("style"));
        int pos = 0;
        for (JsonObject a : list) pos += set("ups", id(a)).size();
        out.addProperty("pos_count", pos);
        if (!newest.isEmpty()) out.add("first_cartoon", updateTo(newest.get(newest.size() - 1)));
        JsonArray items = new JsonArray();
        if (paged) {
            JsonArray page = new JsonArray();
            out.add("metadata", page(r, list, page).get("metadata"));
            for (JsonElement a : page) items.add(articleItem(a.getAsJsonObject(), me));
        } else {
            for (JsonObject a : newest) items.add(articleItem(a, me));
        }
        out.add("articles", items);
        return out;
    }

    private JsonObject articleDetail(Req r, JsonObject a) {
        JsonObject me = me(r);
        set("views", id(a)).add(me == null ? 0L : id(me));
        a.addProperty("view_count", (a.has("view_count") ? a.get("view_count").getAsInt() : 0) + 1);
        JsonObject s = series.get(a.get("series_id").getAsLong());
        JsonObject o = new JsonObject();
        o.addProperty("id", id(a));
        o.addProperty("status", "published");
        o.addProperty("comment_status", true);
        o.addProperty("originality", true);
        o.addProperty("for_mobile", true);
        o.addProperty("created_at", time(str(a, "published_at")));
        o.addProperty("published_at", time(str(a, "published_at")));
        o.addProperty("updated_at", time(str(a, "published_at")));
        o.add("user", userBean(users.get(s.get("author_id").getAsLong())));
        o.add("series", seriesBean(s, me));
        o.addProperty("is_serial", true);
        o.addProperty("words", str(a, "words"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("content", str(a, "content"));
        JsonArray pics = new JsonArray();
        StringBuilder pictures = new StringBuilder();
        for (int i = 0; i < a.get("pics").getAsInt(); i++) {
            JsonObject p = new JsonObject();
            p.addProperty("url", img("article-" + id(a) + "-" + i));
            p.addProperty("thumb", img("article-" + id(a) + "-" + i + "-thumb"));
            p.addProperty("index", String.valueOf(i));
            p.addProperty("row", String.valueOf(i));
            p.addProperty("type", "png");
            p.addProperty("width", 16);
            p.addProperty("height", 16);
            pics.add(p);
            pictures.append(i == 0 ? "" : ",").append(p.get("url").getAsString());
        }
        o.add("pics", pics);
        o.addProperty("pictures", pictures.toString());
        o.addProperty("width", 16);
        o.addProperty("height", 16);
        o.add("tags", s.get("style"));
        o.addProperty("watched_count", a.get("view_count").getAsInt());
        o.addProperty("pos", set("ups", id(a)).size());
        o.addProperty("public_comments_count", commentsOf(id(a)).size());
        JsonArray raters = new JsonArray();
        for (JsonObject u : ids(users, set("ups", id(a)))) raters.add(userBean(u));
        o.add("rate_users", raters);
        List<JsonObject> inSeries = sortedArticles(articlesOf(id(s)), true);
        int at = inSeries.indexOf(a);
        JsonObject pre = at > 0 ? inSeries.get(at - 1) : null;
        JsonObject next = at + 1 < inSeries.size() ? inSeries.get(at + 1) : null;
        o.addProperty("pre_article_id", pre == null ? 0 : id(pre));
        o.addProperty("pre_article_words", pre == null ? "" : str(pre, "words"));
        o.addProperty("this_article_id", id(a));
        o.addProperty("this_article_words", str(a, "words"));
        o.addProperty("next_article_id", next == null ? 0 : id(next));
        o.addProperty("next_article_words", next == null ? "" : str(next, "words"));
        o.addProperty("watched", me != null && set("favs", id(me)).contains(id(a)));
        o.addProperty("rated", me != null && set("ups", id(a)).contains(id(me)) ? 1 : 0);
        o.addProperty("cover_picture", img("article-" + id(a)));
        o.addProperty("series_name", str(s, "name"));
        o.addProperty("series_id", id(s));
        JsonObject out = new JsonObject();
        out.add("article", o);
        return out;
    }

    /** The newest top-level comments page by page, each with its thread's replies as children; on page 1 also the up to 3 most liked as hot comments. */
    private JsonObject comments(Req r, JsonObject a) {
        JsonObject me = me(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject c : commentsOf(id(a))) if (root(c) == id(c)) all.add(c);
        Collections.reverse(all);
        JsonArray list = new JsonArray();
        JsonObject out = page(r, all, list);
        out.add("new_comments", map(list, c -> commentBean(c, me)));
        JsonArray hot = new JsonArray();
        if (r.integer("page", 1) <= 1) {
            List<JsonObject> liked = new ArrayList<>(all);
            liked.removeIf(c -> set("cups", id(c)).isEmpty());
            liked.sort(Comparator.comparingInt(c -> -set("cups", id(c)).size()));
            for (JsonObject c : liked.subList(0, Math.min(3, liked.size()))) hot.add(commentBean(c, me));
        }
        out.add("hot_comments", hot);
        return out;
    }

    private JsonObject postComment(Req r, JsonObject a, JsonObject me) {
        String content = r.need("content");
        long parent = r.params.containsKey("parent_id") ? Long.parseLong(r.str("parent_id")) : 0;
        if (parent > 0 && (!comments.containsKey(parent) || comments.get(parent).get("article_id").getAsLong() != id(a))) {
            throw new ApiError(404003, "评论不存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId++);
        c.addProperty("article_id", id(a));
        c.addProperty("user_id", id(me));
        c.addProperty("content", content);
        c.addProperty("parent_id", parent);
        c.addProperty("anonymous", "true".equals(r.str("anonymous")));
        c.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        comments.put(id(c), c);
        return commentBean(c, me);
    }

    private JsonObject profile(Req r, JsonObject u, boolean own) {
        JsonObject me = me(r);
        JsonObject o = userBean(u);
        for (String f : new String[]{"sex", "city", "province", "birthday", "summary"}) o.addProperty(f, str(u, f));
        int followers = 0;
        for (JsonObject x : users.values()) if (set("follows", id(x)).contains(id(u))) followers++;
        o.addProperty("followers_count", String.valueOf(followers));
        o.addProperty("watched_count", String.valueOf(set("follows", id(u)).size()));
        int pos = 0;
        List<JsonObject> created = createdBy(id(u));
        for (JsonObject s : created) for (JsonObject a : articlesOf(id(s))) pos += set("ups", id(a)).size();
        o.addProperty("pos_count", String.valueOf(pos));
        o.addProperty("create_series_count", String.valueOf(created.size()));
        o.addProperty("subscripted_series_count", String.valueOf(set("subs", id(u)).size()));
        o.add("create_series", map(toArray(created), s -> serialBean(s, me)));
        o.add("subscripted_series", map(toArray(ids(series, set("subs", id(u)))), s -> serialBean(s, me)));
        o.addProperty("watched", me != null && set("follows", id(me)).contains(id(u)));
        o.addProperty("state", str(u, "phone").isEmpty() ? "inactive" : "active"); // "active" (phone bound) may comment
        o.addProperty("phone", own ? str(u, "phone") : "");
        return o;
    }

    // ---- beans

    private JsonObject userBean(JsonObject u) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(u));
        o.addProperty("login", str(u, "login"));
        o.addProperty("avatar", avatar(u));
        o.addProperty("summary", str(u, "summary"));
        return o;
    }

    private JsonObject seriesBean(JsonObject s, JsonObject me) {
        JsonObject u = users.get(s.get("author_id").getAsLong());
        List<JsonObject> list = sortedArticles(articlesOf(id(s)), false);
        JsonObject o = new JsonObject();
        o.addProperty("id", id(s));
        o.addProperty("icon", img("series-icon-" + id(s)));
        o.addProperty("book_cover", img("series-cover-" + id(s)));
        o.addProperty("series_picture", img("series-picture-" + id(s)));
        o.addProperty("recommend_big_picture", img("series-big-" + id(s)));
        o.addProperty("recommend_small_picture", img("series-small-" + id(s)));
        o.addProperty("name", str(s, "name"));
        o.addProperty("description", str(s, "description"));
        o.addProperty("follower_count", subscribers(id(s)));
        o.addProperty("subscriptions_count", subscribers(id(s)));
        if (!list.isEmpty()) o.add("update_to", updateTo(list.get(0)));
        o.add("style", s.get("style"));
        o.addProperty("user_name", u == null ? "" : str(u, "login"));
        o.addProperty("user_id", s.get("author_id").getAsLong());
        o.addProperty("cartoons_count", list.size());
        o.addProperty("subscribed", me != null && set("subs", id(me)).contains(id(s)));
        int pos = 0;
        for (JsonObject a : list) pos += set("ups", id(a)).size();
        o.addProperty("pos_count", pos);
        return o;
    }

    private JsonObject serialBean(JsonObject s, JsonObject me) {
        List<JsonObject> list = sortedArticles(articlesOf(id(s)), false);
        JsonObject o = new JsonObject();
        o.addProperty("id", id(s));
        o.addProperty("book_cover", img("series-cover-" + id(s)));
        o.addProperty("name", str(s, "name"));
        o.addProperty("last_cartoon_update_at", list.isEmpty() ? "" : time(str(list.get(0), "published_at")));
        o.addProperty("last_cartoon_words", list.isEmpty() ? "" : str(list.get(0), "words"));
        o.addProperty("subscribe_status", me != null && set("subs", id(me)).contains(id(s)));
        o.addProperty("subscriptions_count", subscribers(id(s)));
        return o;
    }

    private JsonObject createBean(JsonObject s, JsonObject me) {
        JsonObject o = seriesBean(s, me);
        JsonObject serial = serialBean(s, me);
        for (String f : new String[]{"last_cartoon_update_at", "last_cartoon_words", "subscribe_status"}) o.add(f, serial.get(f));
        o.add("user", userBean(users.get(s.get("author_id").getAsLong())));
        o.addProperty("complete_status", str(s, "complete_status"));
        return o;
    }

    private JsonObject articleItem(JsonObject a, JsonObject me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(a));
        o.addProperty("cover_picture", img("article-" + id(a)));
        o.addProperty("title", str(a, "title"));
        o.addProperty("words", str(a, "words"));
        o.addProperty("published_at", time(str(a, "published_at")));
        o.addProperty("watched_status", set("views", id(a)).contains(me == null ? 0L : id(me)));
        o.addProperty("watched_count", a.has("view_count") ? a.get("view_count").getAsInt() : 0);
        o.addProperty("comment_count", commentsOf(id(a)).size());
        return o;
    }

    private JsonObject updateTo(JsonObject a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id(a));
        o.addProperty("words", str(a, "words"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("published_at", time(str(a, "published_at")));
        return o;
    }

    private JsonObject commentBean(JsonObject c, JsonObject me) {
        JsonObject u = users.get(c.get("user_id").getAsLong());
        JsonObject a = articles.get(c.get("article_id").getAsLong());
        long author = series.get(a.get("series_id").getAsLong()).get("author_id").getAsLong();
        List<JsonObject> all = commentsOf(id(a));
        JsonObject o = new JsonObject();
        o.addProperty("id", id(c));
        o.addProperty("article_id", id(a));
        o.addProperty("pos", set("cups", id(c)).size());
        o.addProperty("neg", 0);
        o.addProperty("score", set("cups", id(c)).size());
        o.addProperty("floor", all.indexOf(c) + 1);
        o.addProperty("client_type", "android");
        o.addProperty("status", "published");
        o.addProperty("user_id", c.get("user_id").getAsLong());
        o.addProperty("comment_user_id", c.get("user_id").getAsLong());
        o.addProperty("created_at", str(c, "created_at"));
        o.addProperty("anonymous", c.has("anonymous") && c.get("anonymous").getAsBoolean());
        o.addProperty("content", str(c, "content"));
        JsonObject ub = u != null ? userBean(u) : gone(c.get("user_id").getAsLong());
        o.add("user", ub);
        o.add("real_user", ub);
        o.addProperty("is_author", c.get("user_id").getAsLong() == author);
        o.addProperty("rated", me != null && set("cups", id(c)).contains(id(me)) ? 1 : 0);
        long parentId = c.has("parent_id") ? c.get("parent_id").getAsLong() : 0;
        JsonObject parent = comments.get(parentId);
        if (parent != null) {
            JsonObject pu = users.get(parent.get("user_id").getAsLong());
            JsonObject p = new JsonObject();
            p.addProperty("id", id(parent));
            p.addProperty("user_id", parent.get("user_id").getAsLong());
            p.addProperty("login", pu == null ? "" : str(pu, "login"));
            p.addProperty("content", str(parent, "content"));
            o.add("parent", p);
        }
        o.addProperty("root_id", root(c));
        JsonArray children = new JsonArray();
        if (parent == null) {
            for (JsonObject x : commentsOf(id(a))) if (x != c && root(x) == id(c)) children.add(commentBean(x, me));
        }
        o.add("children", children);
        return o;
    }

    /** The top-level comment a comment's thread starts from (itself when it answers nobody). */
    private long root(JsonObject c) {
        JsonObject x = c;
        for (JsonObject p; (p = comments.get(x.has("parent_id") ? x.get("parent_id").getAsLong() : 0)) != null; ) x = p;
        return id(x);
    }

    private JsonObject gone(long id) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("login", "");
        o.addProperty("avatar", img("avatar-" + id));
        return o;
    }

    // ---- users and tokens

    private JsonObject me(Req r) {
        Long id = tokens.get(r.str("access_token"));
        return id == null ? null : users.get(id);
    }

    /** The user a socket's access token belongs to (SocketServer), null when the token is unknown. */
    JsonObject socketUser(String token) {
        Long id = tokens.get(token);
        return id == null || !users.containsKey(id) ? null : userBean(users.get(id));
    }

    /** The signed-in caller: the access token must be known and belong to the user_id sent with it. */
    private JsonObject auth(Req r) {
        JsonObject me = me(r);
        if (me == null) throw new ApiError(401001, "请先登录");
        String uid = r.str("user_id");
        if (!uid.isEmpty() && !uid.equals("0") && !uid.equals(String.valueOf(id(me)))) throw new ApiError(401002, "登录已失效，请重新登录");
        return me;
    }

    private JsonObject login(JsonObject u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, id(u));
        JsonObject o = new JsonObject();
        o.addProperty("user_name", str(u, "login"));
        o.addProperty("user_id", id(u));
        o.addProperty("access_token", token);
        o.addProperty("user_avatar", avatar(u));
        o.addProperty("is_bound_phone", !str(u, "phone").isEmpty());
        return o;
    }

    private JsonObject newUser(String login, String avatar) {
        for (JsonObject u : users.values()) if (login.equals(str(u, "login"))) throw new ApiError(100201, "昵称已被占用");
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId++);
        u.addProperty("login", login);
        u.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        if (avatar.startsWith("http")) u.addProperty("avatar", avatar);
        u.add("oauth", new JsonObject());
        users.put(id(u), u);
        return u;
    }

    private JsonObject byOauth(String client, String uid) {
        for (JsonObject u : users.values()) if (uid.equals(str(oauth(u), client))) return u;
        return null;
    }

    private static JsonObject oauth(JsonObject u) {
        if (!u.has("oauth")) u.add("oauth", new JsonObject());
        return u.getAsJsonObject("oauth");
    }

    /** The bound-platforms list: each kind ({name, oauth key, display name}) and whether the user holds its login. */
    private static JsonObject platforms(JsonObject u, String[][] kinds) {
        JsonArray data = new JsonArray();
        for (String[] k : kinds) {
            JsonObject o = new JsonObject();
            o.addProperty("name", k[0]);
            o.addProperty("displayname", k[2]);
            o.addProperty("status", oauth(u).has(k[1]));
            data.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    private String phone(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) throw new ApiError(100302, "手机号格式错误");
        return phone;
    }

    private String checkCode(Req r) {
        String phone = phone(r);
        if (!r.need("code").equals(codes.get(phone))) throw new ApiError(100301, "验证码错误");
        return phone;
    }

    private static JsonObject noticeUser(JsonObject u) { // the older screens' User: uid and username
        JsonObject o = new JsonObject();
        o.addProperty("uid", id(u));
        o.addProperty("username", str(u, "login"));
        return o;
    }

    private static JsonObject notice(int event, JsonObject article, JsonArray users) {
        JsonObject o = new JsonObject();
        o.addProperty("event_cd", event);
        o.addProperty("article_id", article == null ? 0 : id(article));
        o.addProperty("article_title", article == null ? "" : str(article, "title"));
        o.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        o.add("users", users);
        return o;
    }

    private String avatar(JsonObject u) {
        return u.has("avatar") ? str(u, "avatar") : img("avatar-" + id(u));
    }

    // ---- lookups

    private JsonObject user(long id) {
        JsonObject u = users.get(id);
        if (u == null) throw new ApiError(404004, "用户不存在");
        return u;
    }

    private JsonObject series(long id) {
        JsonObject s = series.get(id);
        if (s == null) throw new ApiError(404002, "系列不存在");
        return s;
    }

    private JsonObject article(long id) {
        JsonObject a = articles.get(id);
        if (a == null) throw new ApiError(404001, "文章不存在");
        return a;
    }

    private List<JsonObject> articlesOf(long seriesId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : articles.values()) if (a.get("series_id").getAsLong() == seriesId) out.add(a);
        return out;
    }

    private List<JsonObject> commentsOf(long articleId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : comments.values()) if (c.get("article_id").getAsLong() == articleId) out.add(c);
        return out;
    }

    private List<JsonObject> createdBy(long userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : series.values()) if (s.get("author_id").getAsLong() == userId) out.add(s);
        return out;
    }

    private int subscribers(long seriesId) {
        int n = 0;
        for (JsonObject u : users.values()) if (set("subs", id(u)).contains(seriesId)) n++;
        return n;
    }

    private static List<JsonObject> ids(Map<Long, JsonObject> from, Set<Long> ids) {
        List<JsonObject> out = new ArrayList<>();
        for (Long id : ids) if (from.containsKey(id)) out.add(from.get(id));
        return out;
    }

    /** An offline store book (api/v2/downloads): the work's pictures, each page named as the reader (TouchImageActivity.updatePageText) reads it, <n>_<name>.png, its name the work's title. */
    private static byte[] book(JsonObject a) {
        Map<String, byte[]> pages = new LinkedHashMap<>();
        for (int i = 0; i < a.get("pics").getAsInt(); i++) pages.put((i + 1) + "_" + str(a, "title") + ".png", ApiServer.png("article-" + id(a) + "-" + i));
        return ApiServer.zip(pages);
    }

    private static List<JsonObject> sortedArticles(java.util.Collection<JsonObject> list, boolean ascending) {
        List<JsonObject> out = new ArrayList<>(list);
        out.sort(Comparator.comparing((JsonObject a) -> str(a, "published_at")).thenComparing(a -> a.get("id").getAsLong()));
        if (!ascending) Collections.reverse(out);
        return out;
    }

    private static void toggle(Set<Long> set, long id, boolean on) {
        if (on) set.add(id);
        else set.remove(id);
    }

    // ---- helpers

    /** The page the request asks for (page from 1, per_page) into out; returns {"metadata": paging}. */
    private static JsonObject page(Req r, List<JsonObject> all, JsonArray out) {
        int per = Math.max(1, r.integer("per_page", 20));
        int page = Math.max(1, r.integer("page", 1));
        for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++) out.add(all.get(i));
        JsonObject meta = new JsonObject();
        meta.addProperty("page", page);
        meta.addProperty("per_page", per);
        meta.addProperty("total_count", all.size());
        meta.addProperty("total_pages", (all.size() + per - 1) / per);
        JsonObject o = new JsonObject();
        o.add("metadata", meta);
        return o;
    }

    private static JsonArray map(JsonArray in, java.util.function.Function<JsonObject, JsonObject> f) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) out.add(f.apply(e.getAsJsonObject()));
        return out;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        for (JsonObject o : list) out.add(o);
        return out;
    }

    private static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    private static long id(JsonObject o) {
        return o.get("id").getAsLong();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static String img(String name) {
        return ApiServer.url() + "/img/" + name + ".png";
    }

    private static String time(String day) {
        return day.length() == 10 ? day + " 08:00:00" : day;
    }

    private static Date parse(String day) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            f.setLenient(false);
            return f.parse(day);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    private static String day(Date d, int plus) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
