/*
 * Stand-in for the app's news data server (stub): a small HTTP server on 127.0.0.1 that serves every
 * route that res/raw/data_api.json and evne_data_api.json name. Answers are computed by NewsStore from
 * its data set and the request (paging, filters, search, comments, likes, users, saved articles).
 * Start from Java with StubNewsServer.start(port) (0 = a free port; returns the bound port) and
 * stop(), or from the command line: java server.StubNewsServer [port] (default 18080).
 * Plain JDK (com.sun.net.httpserver) and Gson only.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubNewsServer {
    public static final int DEFAULT_PORT = 18080;

    private static HttpServer server;
    private static ExecutorService workers;
    private static NewsStore store;

    /** Starts the server on 127.0.0.1 (port 0 picks a free one) with a fresh store; returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        store = new NewsStore();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", StubNewsServer::handle);
        workers = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-news-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(workers);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            workers.shutdownNow();
            server = null;
        }
    }

    /** The store of the running server, for a test that checks what a request changed. */
    public static synchronized NewsStore store() {
        return store;
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("stub news server on http://127.0.0.1:" + port + "/");
    }

    // ---- HTTP ----------------------------------------------------------------------------------

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = "/" + ex.getRequestURI().getPath().replaceAll("/{2,}", "/").replaceFirst("^/+", "");
            String base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Map<String, String> q = params(ex);
            if (path.startsWith("/img/")) {
                byte[] avatar;
                synchronized (store) {
                    avatar = store.avatars.get(path);
                }
                send(ex, 200, avatar != null ? "image/jpeg" : "image/png", avatar != null ? avatar : image(path));
                return;
            }
            if (path.equals("/api/user/avatar")) {
                send(ex, 200, "text/html; charset=utf-8", avatarPage(q, base).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/media/")) {
                send(ex, 200, "application/octet-stream", new byte[1024]);
                return;
            }
            if (path.startsWith("/usi/widget/mcomment")) {
                send(ex, 200, "text/html; charset=utf-8", commentPage(q, path.endsWith("detail")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/component/bank_interest_rate")) {
                send(ex, 200, "text/html; charset=utf-8", bankPage(q.get("term")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.startsWith("/eclick/") || path.startsWith("/ads/")) {
                // the ad network is not part of this build: no ad is ever due
                send(ex, 200, "application/json; charset=utf-8", ok(new JsonArray(), 0).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Matcher page = Pattern.compile(".*-(\\d+)\\.html").matcher(path);
            if (page.matches()) {
                JsonObject a = store.detail(Integer.parseInt(page.group(1)), base, false);
                if (a == null) {
                    send(ex, 404, "text/html; charset=utf-8", "<html><body>Not found</body></html>".getBytes(StandardCharsets.UTF_8));
                } else {
                    String html = "<html><head><meta charset=\"utf-8\"><title>" + a.get("title").getAsString() + "</title></head><body><h1>"
                            + a.get("title").getAsString() + "</h1><p><b>" + a.get("lead").getAsString() + "</b></p>" + a.get("content").getAsString() + "</body></html>";
                    send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                }
                return;
            }
            // folder pages (and the home page at "/"): the folder's headlines with links to the articles
            JsonObject home = new JsonObject();
            home.addProperty("category_id", 1000000);
            home.addProperty("catecode", "");
            home.addProperty("catename", "Home");
            List<JsonObject> folders = new ArrayList<>(store.categoryById.values());
            folders.add(home);
            for (JsonObject c : folders) {
                if (path.equals("/" + c.get("catecode").getAsString())) {
                    Map<String, String> f = new HashMap<>();
                    f.put("category_id", c.get("category_id").getAsString());
                    StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>" + c.get("catename").getAsString() + "</title></head><body><h1>"
                            + c.get("catename").getAsString() + "</h1><ul>");
                    for (JsonObject a : store.findArticles(f)) {
                        html.append("<li><a href=\"/").append(NewsStore.slug(a.get("title").getAsString())).append('-').append(a.get("article_id").getAsInt())
                                .append(".html\">").append(a.get("title").getAsString()).append("</a></li>");
                    }
                    send(ex, 200, "text/html; charset=utf-8", html.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            JsonObject out = route(path, q, base);
            if (out == null) {
                out = fail(404, "No route " + path);
                send(ex, 404, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, 200, "application/json; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=utf-8", fail(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /** Query string, form or multipart fields, a JSON body's members and the session headers, in one map. */
    static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        decodeForm(ex.getRequestURI().getRawQuery(), q);
        for (String h : new String[]{"session", "user_session", "token", "authorization", "user_id"}) {
            String v = ex.getRequestHeaders().getFirst(h);
            if (v != null && !q.containsKey(h)) q.put(h, v);
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return q;
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase(Locale.ROOT);
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("multipart/form-data")) {
            // read byte for byte: a file part keeps its bytes (one char each), text fields are read as UTF-8
            String raw = new String(body, StandardCharsets.ISO_8859_1);
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(ex.getRequestHeaders().getFirst("Content-Type"));
            if (m.find()) {
                for (String part : raw.split("--" + Pattern.quote(m.group(1)))) {
                    Matcher n = Pattern.compile("name=\"([^\"]*)\"[^\\r\\n]*\\r?\\n(?:[^\\r\\n]+\\r?\\n)*\\r?\\n(.*)", Pattern.DOTALL).matcher(part);
                    if (!n.find()) continue;
                    String value = n.group(2).replaceFirst("\\r?\\n$", "");
                    q.put(n.group(1), part.contains("filename=") ? value : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        } else if (text.trim().startsWith("{")) {
            JsonObject o = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                q.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
        } else {
            decodeForm(text, q);
        }
        return q;
    }

    private static void decodeForm(String raw, Map<String, String> q) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** A solid placeholder image whose colour follows its name. */
    private static byte[] image(String name) throws IOException {
        Random r = new Random(name.hashCode());
        BufferedImage img = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(r.nextFloat(), 0.45f, 0.75f);
        for (int x = 0; x < 32; x++) for (int y = 0; y < 18; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- envelopes -----------------------------------------------------------------------------

    static JsonObject ok(JsonElement data, int total) {
        JsonObject o = new JsonObject();
        o.addProperty("error", 0);
        o.addProperty("message", "Success");
        o.addProperty("total", total);
        o.add("data", data);
        return o;
    }

    static JsonObject ok(JsonElement data) {
        return ok(data, data != null && data.isJsonArray() ? data.getAsJsonArray().size() : 1);
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", code);
        o.addProperty("message", message);
        return o;
    }

    static JsonObject userResult(JsonObject profile, String message) {
        JsonObject o = ok(profile);
        o.addProperty("message", message);
        o.add("profile", profile);
        return o;
    }

    static JsonArray array(List<? extends JsonElement> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    static JsonObject articleList(Map<String, String> q, String base) {
        List<JsonObject> all = store.findArticles(q);
        return ok(store.views(NewsStore.page(all, q), base), all.size());
    }

    static String first(Map<String, String> q, String... keys) {
        for (String k : keys) if (q.get(k) != null && !q.get(k).isEmpty()) return q.get(k);
        return null;
    }

    // ---- routes --------------------------------------------------------------------------------

    static JsonObject route(String path, Map<String, String> q, String base) {
        NewsStore s = store;
        JsonObject u = s.user(q);
        String uid = u == null ? null : u.get("user_id").getAsString();
        // routes that only read a user's lists may name the user by id alone
        JsonObject reader = u != null ? u : q.get("user_id") == null ? null : s.userById(q.get("user_id"));
        String rid = reader == null ? null : reader.get("user_id").getAsString();
        switch (path) {
            // articles
            case "/api/home": {
                q.put("home", "1");
                return articleList(q, base);
            }
            case "/api/articles":
                return articleList(q, base);
            case "/api/articles/same": {
                // the same box under an article: its folder's articles, then its parent folders', then the latest
                List<JsonObject> all = new ArrayList<>();
                for (int c = NewsStore.num(q, "category_id", 0); ; c = s.parentOf.getOrDefault(c, 0)) {
                    Map<String, String> f = new HashMap<>();
                    if (c != 0) f.put("category_id", "" + c);
                    for (JsonObject a : s.findArticles(f)) if (!all.contains(a)) all.add(a);
                    if (c == 0) break;
                }
                JsonArray same = s.views(NewsStore.page(all, q), base);
                // its infographics stand in the infographics box, under the box's heading (cell tag 404)
                for (JsonElement e : same) {
                    if (e.getAsJsonObject().get("original_cate").getAsInt() != 2222222) continue;
                    JsonObject tag = new JsonObject();
                    tag.addProperty("id", 404);
                    tag.addProperty("name", "Infographics");
                    e.getAsJsonObject().add("cell_tag", tag);
                }
                return ok(same, all.size());
            }
            case "/api/summaries": {
                // quick-read cards: each article as the lists give it, with its summary (NewsStore.view)
                List<JsonObject> all = s.findArticles(q);
                return ok(s.views(NewsStore.page(all, q), base), all.size());
            }
            case "/api/search": {
                if (first(q, "q") == null) return fail(1, "Missing keyword");
                return articleList(q, base);
            }
            case "/api/article": {
                JsonObject a = s.detail(NewsStore.num(q, "article_id", 0), base, true);
                return a == null ? fail(404, "Article not found") : ok(a);
            }
            case "/api/articles/count":
            case "/api/reactions/count": {
                // comment counts, or like counts, keyed by article id
                JsonObject out = new JsonObject();
                for (int id : NewsStore.ids(q.get("ids"))) {
                    if (!s.articles.containsKey(id)) continue;
                    synchronized (s) {
                        out.addProperty("" + id, path.endsWith("count") && path.startsWith("/api/articles") ? s.totalComments(id)
                                : s.articleLikes.getOrDefault(id, Set.of()).size());
                    }
                }
                return ok(out, out.size());
            }
            case "/api/videos": {
                // a page of the folder's videos, and the most watched videos as the group on top
                Map<String, String> f = new HashMap<>(q);
                f.put("type", "2");
                List<JsonObject> all = s.findArticles(f);
                Map<String, String> g = new HashMap<>();
                g.put("type", "2");
                g.put("sort", "view");
                g.put("limit", "3");
                JsonObject data = new JsonObject();
                data.add("articles", s.views(NewsStore.page(all, q), base));
                data.add("group", s.views(NewsStore.page(s.findArticles(g), g), base));
                return ok(data, all.size());
            }
            case "/api/read": {
                // articles read on this server (counted page views), most read first
                List<JsonObject> all = new ArrayList<>();
                String author = q.getOrDefault("author", "").toLowerCase(Locale.ROOT);
                synchronized (s) {
                    for (JsonObject a : s.findArticles(Map.of("sort", "view"))) {
                        int id = a.get("article_id").getAsInt();
                        JsonObject w = s.authors.get(a.get("id_writer").getAsInt());
                        String name = w == null ? "" : w.get("author_name").getAsString().toLowerCase(Locale.ROOT);
                        if (s.pageViews.getOrDefault(id, 0) > 0 && name.contains(author)) all.add(a);
                    }
                }
                return ok(s.views(NewsStore.page(all, q), base), all.size());
            }
            case "/api/tag":
            case "/api/tax": {
                JsonObject t = s.topics.get(NewsStore.num(q, "topic_id", 0));
                if (t == null) return fail(404, "Tag not found");
                int id = t.get("topic_id").getAsInt();
                JsonObject o = new JsonObject();
                String key = path.endsWith("tag") ? "tag" : "tax";
                o.addProperty(key + "_id", id);
                o.add(key + "_name", t.get("title"));
                o.addProperty(path.endsWith("tag") ? "tag_url" : "share_url", base + "topic/" + id);
                if (key.equals("tax")) {
                    o.add("custom_title", t.get("custom_title"));
                    o.addProperty("actived", true);
                }
                return ok(o);
            }
            case "/api/categories/v2": {
                JsonObject out = new JsonObject();
                for (int id : NewsStore.ids(q.get("category_id"))) {
                    JsonObject c = s.categoryById.get(id);
                    if (c != null) out.add("" + id, c.has("child") ? c.getAsJsonArray("child") : new JsonArray());
                    // the site folders: the Vietnamese home names every section, the international site its own, each
                    // shown with its sub-sections
                    if (id == 1000000) out.add("" + id, s.categories);
                    if (id == 1003888) {
                        JsonArray sections = new JsonArray();
                        for (JsonElement e : s.international) sections.add(shown(s.categoryById.get(e.getAsInt()).deepCopy()));
                        out.add("" + id, sections);
                    }
                }
                return ok(out, out.size());
            }
            case "/api/segment": {
                // the reader's ad segments: the folders they follow
                StringBuilder ids = new StringBuilder();
                synchronized (s) {
                    for (int c : rid == null ? Set.<Integer>of() : s.followCategories.getOrDefault(rid, Set.of())) ids.append(ids.length() > 0 ? "," : "").append(c);
                }
                JsonObject o = ok(null, 0);
                o.addProperty("data", ids.toString());
                return o;
            }
            // categories, authors, topics
            case "/api/categories": {
                int parent = NewsStore.num(q, "category_id", 0);
                if (parent == 1000000) parent = 0;
                JsonObject c = s.categoryById.get(parent);
                if (parent != 0 && c == null) return fail(404, "Category not found");
                return ok(parent == 0 ? s.categories : c.has("child") ? c.getAsJsonArray("child") : new JsonArray());
            }
            case "/api/authors": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject a : s.authors.values()) list.add(s.authorView(a, base));
                if ("read_a_lot".equals(q.get("sort"))) {
                    Map<Integer, Integer> reads = new HashMap<>();
                    synchronized (s) {
                        for (JsonObject a : s.articles.values()) reads.merge(a.get("id_writer").getAsInt(), s.pageViews.getOrDefault(a.get("article_id").getAsInt(), 0), Integer::sum);
                    }
                    list.sort((a, b) -> reads.getOrDefault(b.get("author_id").getAsInt(), 0) - reads.getOrDefault(a.get("author_id").getAsInt(), 0));
                }
                return ok(array(NewsStore.page(list, q)), list.size());
            }
            case "/api/topics": {
                List<JsonObject> list = new ArrayList<>();
                int only = NewsStore.num(q, "topic_id", 0);
                for (JsonObject t : s.topics.values()) {
                    if (only != 0 && t.get("topic_id").getAsInt() != only) continue;
                    Map<String, String> inCat = new HashMap<>();
                    inCat.put("topic_id", t.get("topic_id").getAsString());
                    inCat.put("category_id", q.getOrDefault("category_id", "0"));
                    if (s.findArticles(inCat).isEmpty()) continue;
                    list.add(s.topicView(t, base, NewsStore.num(q, "article_limit", 3)));
                }
                if (only != 0 && list.isEmpty()) return fail(404, "Topic not found");
                if (q.get("key") != null) {
                    // keyed boxes: "all" = 112 topics, 113 folders, 114 taxonomies; "112:..,114:.." = those; any other key = topics
                    JsonObject keyed = new JsonObject();
                    String keys = q.get("key").equals("all") ? "112,113,114" : q.get("key");
                    for (String part : keys.split(",")) {
                        String key = part.matches("\\d+(:.*)?") ? part.split(":")[0] : part;
                        JsonArray box = new JsonArray();
                        if (key.equals("113")) {
                            // every folder, named by "_id" as the follow lists read it (the app sorts the top-level ones from their sub-folders)
                            for (JsonObject c : s.categoryById.values()) {
                                JsonObject f = c.deepCopy();
                                f.add("_id", c.get("category_id"));
                                box.add(f);
                            }
                        } else if (key.equals("114")) {
                            for (JsonObject t : list) {
                                JsonObject x = new JsonObject();
                                x.add("tax_id", t.get("topic_id"));
                                x.add("tax_name", t.get("title"));
                                x.add("share_url", t.get("share_url"));
                                x.addProperty("actived", true);
                                box.add(x);
                            }
                        } else {
                            box = array(NewsStore.page(list, q));
                        }
                        keyed.add(key, box);
                    }
                    return ok(keyed, list.size());
                }
                return ok(array(NewsStore.page(list, q)), list.size());
            }
            case "/api/ads":
                // the ad network is not part of this build: no ad is ever due
                return ok(new JsonArray(), 0);
            // comments and reactions
            case "/api/comments": {
                int article = NewsStore.num(q, "article_id", 0);
                if (article == 0 && reader == null) return fail(401, "Not signed in");
                List<JsonObject> list = s.commentsOf(article, NewsStore.num(q, "parent_id", 0), article == 0 ? rid : null, q.get("sort"));
                if ("byarticle".equals(q.get("sort"))) {
                    // the user's comments grouped under their articles
                    Map<Integer, JsonObject> groups = new LinkedHashMap<>();
                    for (JsonObject c : list) {
                        JsonObject g = groups.computeIfAbsent(c.get("article_id").getAsInt(), id -> {
                            JsonObject o = new JsonObject();
                            for (String k : new String[]{"title", "article_id", "article_type", "url", "category_id"}) o.add(k, c.get(k));
                            o.add("comments", new JsonArray());
                            return o;
                        });
                        g.getAsJsonArray("comments").add(c);
                    }
                    List<JsonObject> all = new ArrayList<>(groups.values());
                    return ok(array(NewsStore.page(all, q)), all.size());
                }
                return ok(array(NewsStore.page(list, q)), list.size());
            }
            case "/usi/post/cmt/add_app":
            case "/post/cmt/add_app": {
                // the comment service's own post: a JSON body with objectid, content, parentid and the user's session
                Map<String, String> f = new HashMap<>(q);
                f.put("article_id", String.valueOf(q.get("objectid")));
                if (q.get("parentid") != null) f.put("parent_id", q.get("parentid"));
                if (q.get("fullname") != null) f.put("full_name", q.get("fullname"));
                return route("/api/comments/post", f, base);
            }
            case "/api/comments/post": {
                int article = NewsStore.num(q, "article_id", 0);
                String content = first(q, "content");
                if (!s.articles.containsKey(article) || content == null || content.isBlank()) return fail(1, "Missing article or content");
                String name = u != null ? u.get("user_fullname").getAsString() : first(q, "full_name", "name");
                if (name == null) return fail(2, "Sign in or give a name");
                return ok(s.addComment(article, NewsStore.num(q, "parent_id", 0), content.trim(), name, uid));
            }
            case "/api/comments/like": {
                JsonObject c = s.comment(NewsStore.num(q, "comment_id", 0));
                if (c == null) return fail(404, "Comment not found");
                String who = uid != null ? uid : first(q, "device_id", "user_id");
                if (who == null) return fail(2, "Sign in to like");
                synchronized (s) {
                    Set<String> likes = s.commentLikes.computeIfAbsent(c.get("comment_id").getAsInt(), k -> new LinkedHashSet<>());
                    if ("0".equals(q.get("like"))) likes.remove(who); else likes.add(who);
                }
                return ok(s.commentView(c));
            }
            case "/api/reactions/send": {
                int article = NewsStore.num(q, "article_id", 0);
                if (!s.articles.containsKey(article)) return fail(404, "Article not found");
                String who = uid != null ? uid : first(q, "user_id", "device_id");
                synchronized (s) {
                    if ("share".equals(q.get("reaction"))) s.shares.merge(article, 1, Integer::sum);
                    else {
                        // a like per reader (user or device); a second like from the same reader takes it back
                        Set<String> likes = s.articleLikes.computeIfAbsent(article, k -> new LinkedHashSet<>());
                        String key = who == null || who.isEmpty() ? "anonymous" : who;
                        if ("0".equals(q.get("status")) || "unlike".equals(q.get("reaction")) || !likes.add(key)) likes.remove(key);
                    }
                }
                return reactions(String.valueOf(article));
            }
            case "/api/reactions":
                return reactions(q.get("ids"));
            // users
            case "/api/user/register": {
                String email = first(q, "email", "username"), password = first(q, "password");
                if (email == null || !email.contains("@") || password == null || password.length() < 6) return fail(1, "Invalid email or password");
                JsonObject nu = s.register(email, password, first(q, "fullname", "name"));
                if (nu == null) return fail(2, "Email existed"); // the app compares it with R.string.text_email_existed
                return userResult(s.openSession(nu), "Registered");
            }
            case "/api/user/login": {
                String email = first(q, "username", "email");
                JsonObject lu = email == null ? null : s.usersByEmail.get(email.trim().toLowerCase(Locale.ROOT));
                // the messages the login screen tells apart: unknown email -> sign-up step, wrong password -> sign-in step
                if (lu == null) return fail(1, "Email không tồn tại trong hệ thống");
                if (!s.checkPassword(lu, first(q, "password"))) return fail(1, "Mật khẩu không đúng");
                return userResult(s.openSession(lu), "Logged in");
            }
            case "/api/user/login/social": {
                String token = first(q, "facebookToken", "googleToken", "access_token", "token");
                if (token == null) return fail(1, "Missing token");
                String email = "social-" + Integer.toHexString(token.hashCode()) + "@social.example";
                JsonObject su = s.usersByEmail.get(email);
                if (su == null) su = s.register(email, token, first(q, "name", "fullname"));
                return userResult(s.openSession(su), "Logged in");
            }
            // success carries no message: the app reads a non-blank message of these two as a failed session
            case "/api/user/session":
                return u == null ? fail(401, "Session expired") : userResult(s.profile(u), "");
            case "/api/user/token":
                return u == null ? fail(401, "Session expired") : userResult(s.profile(u), "");
            case "/api/user/logout": {
                if (u == null) return fail(401, "Not signed in");
                synchronized (s) {
                    s.sessions.values().removeIf(x -> x == u);
                }
                return userResult(s.profile(u), "Logged out");
            }
            case "/api/user/update": {
                if (u == null) return fail(401, "Not signed in");
                if (q.get("password") != null && !q.get("password").isEmpty() && !s.checkPassword(u, q.get("password"))) return fail(1, "Wrong password");
                synchronized (s) {
                    if (q.get("setting") != null) u.addProperty("setting", q.get("setting"));
                    if (q.get("data") != null) {
                        // the profile form: {"fullName","mobile","address","sex","city","country","avatar",...}
                        JsonObject d = JsonParser.parseString(q.get("data")).getAsJsonObject();
                        String[][] keys = {{"fullName", "user_fullname"}, {"avatar", "user_avatar"}, {"mobile", "mobile"}, {"address", "address"},
                                {"sex", "sex"}, {"city", "city"}, {"country", "country"}};
                        for (String[] k : keys) {
                            if (!d.has(k[0]) || d.get(k[0]).isJsonNull()) continue;
                            // the profile keeps sex, city and country as numbers
                            boolean number = k[1].equals("sex") || k[1].equals("city") || k[1].equals("country");
                            if (!number) u.add(k[1], d.get(k[0]));
                            else if (d.get(k[0]).getAsString().matches("\\d+")) u.addProperty(k[1], d.get(k[0]).getAsInt());
                        }
                    }
                    if (q.get("items") != null) {
                        // single settings by number: [{"id":1012,"value":"..."}]
                        for (JsonElement e : JsonParser.parseString(q.get("items")).getAsJsonArray()) {
                            JsonObject item = e.getAsJsonObject();
                            int id = item.get("id").getAsInt();
                            if (id == 1012 || id == 1013) {
                                // followed topics ({"my_news":[..]}) and summaries ({"my_summary":[..]}) merge into the
                                // profile's "settings" JSON text, which the app reads whole
                                JsonObject settings = u.has("settings") ? JsonParser.parseString(u.get("settings").getAsString()).getAsJsonObject() : new JsonObject();
                                JsonParser.parseString(item.get("value").getAsString()).getAsJsonObject().entrySet().forEach(x -> settings.add(x.getKey(), x.getValue()));
                                u.addProperty("settings", settings.toString());
                            } else {
                                // the profile editor's rows: 1002 phone, 1003 name, 1004 sex, 1009 country, 1010 city, 1011 avatar
                                String field = id == 1002 ? "mobile" : id == 1003 ? "user_fullname" : id == 1004 ? "sex" : id == 1009 ? "country" : id == 1010 ? "city" : id == 1011 ? "user_avatar" : null;
                                if (field == null) u.add("info_" + id, item.get("value"));
                                else if (id == 1002 || id == 1003 || id == 1011) u.add(field, item.get("value"));
                                else if (item.get("value").getAsString().matches("\\d+")) u.addProperty(field, item.get("value").getAsInt());
                            }
                        }
                    }
                }
                return userResult(s.profile(u), "Updated");
            }
            case "/api/user/check_password":
                if (u == null) return fail(401, "Not signed in");
                return s.checkPassword(u, first(q, "password")) ? ok(s.profile(u)) : fail(1, "Wrong password");
            case "/api/user/delete": {
                if (u == null) return fail(401, "Not signed in");
                // a deletion confirmed by password answers error 1 (the account screens read error == 1 as deleted, any
                // other code as refused); the one without (after check_password) answers 0
                boolean confirmed = q.get("password") != null && !q.get("password").isEmpty();
                if (confirmed && !s.checkPassword(u, q.get("password"))) return fail(2, "Mật khẩu không đúng");
                s.deleteUser(u);
                if (!confirmed) return ok(new JsonObject(), 0);
                JsonObject deleted = fail(1, "Tài khoản đã được xóa");
                deleted.add("data", new JsonObject());
                return deleted;
            }
            case "/api/user/info": {
                JsonArray out = new JsonArray();
                for (String id : String.valueOf(first(q, "user_ids", "user_id")).split(",")) {
                    JsonObject x = s.userById(id.trim());
                    if (x != null) {
                        JsonObject p = new JsonObject();
                        p.add("user_id", x.get("user_id"));
                        p.add("user_fullname", x.get("user_fullname"));
                        p.addProperty("user_avatar", x.has("user_avatar") ? x.get("user_avatar").getAsString() : base + "img/u" + x.get("user_id").getAsString() + ".jpg");
                        out.add(p);
                    }
                }
                return ok(out);
            }
            case "/api/user/otp/send": {
                String email = first(q, "email", "username");
                if (email == null || !s.usersByEmail.containsKey(email.trim().toLowerCase(Locale.ROOT))) return fail(1, "Email not registered");
                String code = String.format("%06d", new Random().nextInt(1_000_000));
                synchronized (s) {
                    s.otpCodes.put(email.trim().toLowerCase(Locale.ROOT), code);
                }
                System.out.println("stub news server: code for " + email + " is " + code);
                return ok(new JsonObject(), 0);
            }
            case "/api/user/otp/verify": {
                String email = String.valueOf(first(q, "email", "username")).trim().toLowerCase(Locale.ROOT);
                String code = s.otpCodes.get(email);
                if (code == null || !code.equals(first(q, "code", "otp"))) return fail(1, "Wrong code");
                // the app reads the reset state from the message
                JsonObject res = fail(0, email + ":" + code);
                res.add("data", new JsonObject());
                return res;
            }
            case "/api/user/password": {
                String state = first(q, "state"), password = first(q, "password");
                if (state == null || password == null || password.length() < 6) return fail(1, "Invalid request");
                String email = state.split(":")[0];
                JsonObject pu = s.usersByEmail.get(email);
                if (pu == null || !state.equals(email + ":" + s.otpCodes.get(email))) return fail(1, "Code expired");
                s.setPassword(pu, password);
                synchronized (s) {
                    s.otpCodes.remove(email);
                }
                return ok(new JsonObject(), 0);
            }
            // saved articles
            case "/api/saved":
            case "/api/saved/ids":
            case "/api/saved/search": {
                if (u == null) return fail(401, "Not signed in");
                List<Integer> ids;
                synchronized (s) {
                    ids = new ArrayList<>(s.saved.getOrDefault(uid, new LinkedHashMap<>()).keySet());
                }
                java.util.Collections.reverse(ids);
                if (path.endsWith("ids")) {
                    JsonArray out = new JsonArray();
                    NewsStore.page(ids, q).forEach(out::add);
                    return ok(out, ids.size());
                }
                Map<String, String> f = new HashMap<>(q);
                f.put("ids", ids.toString().replaceAll("[\\[\\] ]", ""));
                List<JsonObject> list = s.findArticles(f);
                JsonArray out = s.views(NewsStore.page(list, q), base);
                for (JsonElement e : out) {
                    JsonObject a = e.getAsJsonObject();
                    a.addProperty("user_saved_time", s.saved.get(uid).get(a.get("article_id").getAsInt()));
                }
                JsonObject res = ok(out, list.size());
                // the user's saved articles counted by type (total_0 all of them), for the saved screen's filter
                JsonObject statistic = new JsonObject();
                statistic.addProperty("total_0", ids.size());
                for (int id : ids) {
                    String key = "total_" + s.articles.get(id).get("article_type").getAsInt();
                    statistic.addProperty(key, statistic.has(key) ? statistic.get(key).getAsInt() + 1 : 1);
                }
                res.add("statistic", statistic);
                return res;
            }
            case "/api/saved/add":
            case "/api/saved/delete": {
                if (u == null) return fail(401, "Not signed in");
                int article = NewsStore.num(q, "article_id", 0);
                if (!s.articles.containsKey(article)) return fail(404, "Article not found");
                synchronized (s) {
                    Map<Integer, Long> list = s.saved.computeIfAbsent(uid, k -> new LinkedHashMap<>());
                    if (path.endsWith("add")) list.put(article, System.currentTimeMillis() / 1000L); else list.remove(article);
                    return ok(new JsonObject(), list.size());
                }
            }
            // follows
            case "/api/follow": {
                if (u == null) return fail(401, "Not signed in");
                String kind = q.getOrDefault("kind", "author");
                boolean on = !"0".equals(q.get("status"));
                synchronized (s) {
                    Set<String> others = s.followOthers.computeIfAbsent(uid + ":" + kind, k -> new LinkedHashSet<>());
                    Set<Integer> set = kind.equals("author") ? s.followAuthors.computeIfAbsent(uid, k -> new LinkedHashSet<>())
                            : kind.equals("category") ? s.followCategories.computeIfAbsent(uid, k -> new LinkedHashSet<>()) : null;
                    for (String id : String.valueOf(q.get("ids")).split(",")) {
                        if (id.isBlank() || id.equals("null")) continue;
                        if (set != null) {
                            int n = NewsStore.toInt(id, 0);
                            if (!(kind.equals("author") ? s.authors.containsKey(n) : s.categoryById.containsKey(n))) continue;
                            if (on) set.add(n); else set.remove(n);
                        } else if (on) others.add(id.trim()); else others.remove(id.trim());
                    }
                    return ok(new JsonObject(), set != null ? set.size() : others.size());
                }
            }
            case "/api/follow/list": {
                // everything the user follows, as the app sorts it: authors and folders (type 1), then
                // banks, tournaments, teams... under the type they were followed with
                if (u == null) return fail(401, "Not signed in");
                JsonArray out = new JsonArray();
                synchronized (s) {
                    for (int id : s.followAuthors.getOrDefault(uid, Set.of())) {
                        JsonObject a = s.authors.get(id);
                        JsonObject f = follow(uid, 1, id);
                        f.addProperty("author_id", id);
                        f.add("author_name", a.get("author_name"));
                        f.add("job", a.get("job"));
                        f.addProperty("thumbnail_url", base + "img/u" + id + ".jpg");
                        out.add(f);
                    }
                    for (int id : s.followCategories.getOrDefault(uid, Set.of())) {
                        JsonObject f = follow(uid, 1, id);
                        f.addProperty("folder_id", id);
                        out.add(f);
                    }
                    for (Map.Entry<String, Set<String>> e : s.followOthers.entrySet()) {
                        if (!e.getKey().startsWith(uid + ":")) continue;
                        int type = NewsStore.toInt(e.getKey().substring(uid.length() + 1), 0);
                        for (String id : e.getValue()) out.add(follow(uid, type, NewsStore.toInt(id, 0)));
                    }
                }
                return ok(out);
            }
            // podcasts
            case "/api/podcast/shows": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject sh : s.shows.values()) {
                    JsonObject o = sh.deepCopy();
                    int id = sh.get("show_id").getAsInt();
                    Map<String, String> f = new HashMap<>();
                    f.put("show_id", "" + id);
                    o.addProperty("episode", s.findArticles(f).size());
                    o.addProperty("thumb", base + "img/s" + id + ".jpg");
                    o.addProperty("thumb_cover", base + "img/s" + id + "c.jpg");
                    o.addProperty("share_url", base + "podcast/" + id);
                    o.addProperty("site_id", 1000000);
                    list.add(o);
                }
                return ok(array(NewsStore.page(list, q)), list.size());
            }
            case "/api/podcast/progress": {
                if (u == null) return fail(401, "Not signed in");
                int article = NewsStore.num(q, "article_id", 0);
                if (!s.articles.containsKey(article)) return fail(404, "Article not found");
                synchronized (s) {
                    s.heard.computeIfAbsent(uid, k -> new LinkedHashMap<>()).put(article, new int[]{NewsStore.num(q, "position", 0), NewsStore.num(q, "finished", 0)});
                }
                return ok(new JsonObject(), 1);
            }
            case "/api/podcast/heard": {
                if (u == null) return fail(401, "Not signed in");
                // finished episodes, and the position of the ones still being heard
                JsonObject data = new JsonObject();
                data.addProperty("norbeza_id", uid);
                JsonArray listened = new JsonArray();
                JsonObject listening = new JsonObject();
                synchronized (s) {
                    for (Map.Entry<Integer, int[]> e : s.heard.getOrDefault(uid, Map.of()).entrySet()) {
                        JsonObject a = s.articles.get(e.getKey());
                        if (e.getValue()[1] == 1) {
                            JsonObject l = new JsonObject();
                            l.add("show_id", a.getAsJsonObject("podcast").get("show_id"));
                            l.addProperty("article_id", e.getKey());
                            listened.add(l);
                        } else {
                            listening.addProperty("" + e.getKey(), e.getValue()[0]);
                        }
                    }
                }
                data.add("listened", listened);
                data.add("listening", listening);
                return ok(data, listened.size());
            }
            // utilities
            case "/api/weather": {
                String place = first(q, "location");
                for (JsonElement e : s.misc.getAsJsonArray("weather")) {
                    JsonObject w = e.getAsJsonObject();
                    if (place == null || w.get("location").getAsString().equalsIgnoreCase(place.trim())) return ok(forecast(w, q.get("date")));
                }
                return fail(404, "Unknown location");
            }
            case "/api/weather/list": {
                JsonArray out = new JsonArray();
                for (JsonElement e : s.misc.getAsJsonArray("weather")) out.add(e.getAsJsonObject().get("location"));
                return ok(out);
            }
            case "/api/list": {
                String kind = q.getOrDefault("kind", "");
                if (!s.misc.has(kind) || !s.misc.get(kind).isJsonArray()) return fail(404, "Unknown list " + kind);
                List<Integer> ids = NewsStore.ids(q.get("ids"));
                if (kind.equals("teams") && !ids.isEmpty()) {
                    // the app asks for the teams of the leagues it holds (TeamFull.loadAllTeams with league ids)
                    List<Integer> leagues = ids;
                    ids = new ArrayList<>();
                    for (JsonElement e : s.misc.getAsJsonArray("tournaments")) {
                        JsonObject t = e.getAsJsonObject();
                        if (leagues.contains(t.get("league_id").getAsInt())) ids.addAll(NewsStore.ids(t.get("list_team").getAsString()));
                    }
                    if (ids.isEmpty()) ids.add(-1);
                }
                List<JsonObject> list = new ArrayList<>();
                for (JsonElement e : s.misc.getAsJsonArray(kind)) {
                    JsonObject o = e.getAsJsonObject();
                    String key = o.keySet().iterator().next();
                    if (o.has("webview_url") && !o.get("webview_url").getAsString().contains("://")) {
                        // a game's page on this server
                        o = o.deepCopy();
                        o.addProperty("webview_url", base + o.get("webview_url").getAsString());
                    }
                    if (ids.isEmpty() || ids.contains(NewsStore.toInt(o.get(key).getAsString(), -1))) list.add(o);
                }
                return ok(array(NewsStore.page(list, q)), list.size());
            }
            case "/api/location/auto": {
                // the reader is on this machine: the first province of the list
                JsonObject p = s.misc.getAsJsonArray("provinces").get(0).getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("ip", "127.0.0.1");
                o.addProperty("country_name", "Việt Nam");
                o.addProperty("country_code", "VN");
                o.addProperty("country_id", 1);
                o.add("province_name", p.get("name"));
                o.add("province_id", p.get("location_id"));
                o.add("region_name", p.get("name"));
                return ok(o);
            }
            case "/api/notifications": {
                List<JsonObject> list = new ArrayList<>();
                if (rid != null) {
                    // what happened to the reader's comments: replies and likes
                    for (JsonObject c : s.commentsOf(0, 0, rid, null)) {
                        int replies = c.get("total_reply").getAsInt(), likes = c.get("userlike").getAsInt();
                        if (replies == 0 && likes == 0) continue;
                        JsonObject n = new JsonObject();
                        n.add("id", c.get("comment_id"));
                        n.add("comment_id", c.get("comment_id"));
                        n.add("article_id", c.get("article_id"));
                        n.add("title", c.get("title"));
                        if (c.has("url")) n.addProperty("url", base + c.get("url").getAsString());
                        // the app's notification types: 2 a reply, 3 a like
                        n.addProperty("type", replies > 0 ? 2 : 3);
                        n.addProperty("total", replies > 0 ? replies : likes);
                        n.addProperty("message", replies > 0 ? replies + " replies to your comment" : likes + " likes on your comment");
                        n.add("push_time", c.get("creation_time"));
                        n.add("user_id", c.get("userid"));
                        list.add(n);
                    }
                    return ok(array(NewsStore.page(list, q)), list.size());
                }
                for (JsonElement e : s.misc.getAsJsonArray("notifications")) {
                    JsonObject n = e.getAsJsonObject().deepCopy();
                    JsonObject a = s.articles.get(n.get("article_id").getAsInt());
                    if (a != null) n.addProperty("thumbnailUrl", base + "img/a" + n.get("article_id").getAsInt() + ".jpg");
                    n.addProperty("url", base + NewsStore.slug(n.get("title").getAsString()) + "-" + n.get("article_id").getAsInt() + ".html");
                    n.addProperty("publish_time", a == null ? 0 : a.get("publish_time").getAsLong());
                    list.add(n);
                }
                list.sort((a, b) -> Long.compare(b.get("push_time").getAsLong(), a.get("push_time").getAsLong()));
                return ok(array(NewsStore.page(list, q)), list.size());
            }
            case "/api/notification/register": {
                String device = first(q, "device_id");
                if (device == null) return fail(1, "Missing device id");
                synchronized (s) {
                    s.devices.put(device, new LinkedHashMap<>(q));
                }
                return ok(new JsonObject(), s.devices.size());
            }
            case "/api/messages": {
                String id = q.get("message_id");
                if (id != null && q.get("status") != null) {
                    synchronized (s) {
                        s.messageStatus.put((uid == null ? "" : uid) + ":" + id, q.get("status"));
                    }
                }
                JsonArray out = new JsonArray();
                for (JsonElement e : s.misc.getAsJsonArray("messages")) {
                    JsonObject m = e.getAsJsonObject().deepCopy();
                    String st = s.messageStatus.get((uid == null ? "" : uid) + ":" + m.get("message_id").getAsString());
                    if (st != null) m.addProperty("status", st);
                    if (!"3".equals(m.get("status").getAsString())) out.add(m);
                }
                return ok(out);
            }
            case "/api/vote": {
                String id = first(q, "vote_id", "question_id");
                for (JsonElement e : s.misc.getAsJsonArray("votes")) {
                    JsonObject v = e.getAsJsonObject().deepCopy();
                    if (id != null && !id.equals(v.get("vote_id").getAsString()) && !id.equals(v.get("question_id").getAsString())) continue;
                    int[] counts = s.votes.getOrDefault(v.get("question_id").getAsString(), new int[16]);
                    int total = 0;
                    for (JsonElement ans : v.getAsJsonArray("answer")) {
                        JsonObject x = ans.getAsJsonObject();
                        x.addProperty("initial", counts[x.get("_id").getAsInt()]);
                        total += counts[x.get("_id").getAsInt()];
                    }
                    v.addProperty("total_initial", total);
                    JsonArray out = new JsonArray();
                    out.add(v);
                    return ok(out);
                }
                return fail(404, "Vote not found");
            }
            case "/api/vote/send": {
                String question = first(q, "question_id");
                List<Integer> answers = NewsStore.ids(q.get("answer"));
                if (question == null || answers.isEmpty() || answers.stream().anyMatch(a -> a >= 16)) return fail(1, "Invalid vote");
                synchronized (s) {
                    for (int a : answers) s.votes.computeIfAbsent(question, k -> new int[16])[a]++;
                }
                Map<String, String> f = new HashMap<>();
                f.put("question_id", question);
                JsonObject res = route("/api/vote", f, base);
                return res.has("data") ? ok(res.getAsJsonArray("data").get(0)) : res;
            }
            case "/api/log": {
                synchronized (s) {
                    s.logs.add(new LinkedHashMap<>(q));
                    return ok(new JsonObject(), s.logs.size());
                }
            }
            // international edition
            case "/evne/home": {
                q.put("home", "1");
                List<JsonObject> list = store.findArticles(q);
                JsonObject data = new JsonObject();
                JsonArray config = new JsonArray();
                for (int i = 0; i < 4; i++) config.add(list.size());
                data.add("configCount", config);
                data.add("article", international(store.views(list, base)));
                return ok(data, list.size());
            }
            case "/evne/category": {
                String cat = q.getOrDefault("category_id", "0");
                List<JsonObject> all = store.findArticles(q);
                JsonArray arts = international(store.views(NewsStore.page(all, q), base));
                if (cat.equals("2222222") || cat.equals("1111111") || cat.equals("1003888")) return ok(arts, all.size());
                JsonObject data = new JsonObject();
                data.add(cat, arts);
                data.addProperty("total", all.size());
                return ok(data, all.size());
            }
            default:
                return null;
        }
    }

    /**
     * Keeps an uploaded avatar (the "avatar" file part, for the user "user_id" names) and answers as the upload page
     * does: a script handing {"link": the image's address} to its parent.
     */
    static String avatarPage(Map<String, String> q, String base) {
        JsonObject u = store.userById(String.valueOf(q.get("user_id")));
        String image = q.get("avatar");
        JsonObject answer = new JsonObject();
        if (u == null || image == null || image.isEmpty()) {
            answer.addProperty("error", 1);
        } else {
            synchronized (store) {
                String path = "img/avatar/" + u.get("user_id").getAsString() + "-" + (store.avatars.size() + 1) + ".jpg";
                store.avatars.put("/" + path, image.getBytes(StandardCharsets.ISO_8859_1));
                answer.addProperty("error", 0);
                answer.addProperty("link", base + path);
            }
        }
        return "<html><body><script>parent.postMessage(" + answer + ", \"*\");</script></body></html>";
    }

    /** The international edition's articles carry its site id (the app opens them in its own detail screen by it). */
    static JsonArray international(JsonArray articles) {
        for (JsonElement e : articles) e.getAsJsonObject().addProperty("site_id", 1003888);
        return articles;
    }

    /** A folder and its sub-folders marked as shown in the menus (show_folder). */
    static JsonObject shown(JsonObject folder) {
        folder.addProperty("show_folder", 1);
        if (folder.has("child")) for (JsonElement e : folder.getAsJsonArray("child")) shown(e.getAsJsonObject());
        return folder;
    }

    /** The comment box of an article (objectid), or the replies to one comment (parentid) for the detail page. */
    static String commentPage(Map<String, String> q, boolean detail) {
        int article = NewsStore.num(q, "objectid", 0);
        int parent = detail ? NewsStore.num(q, "parentid", NewsStore.num(q, "comment_id", 0)) : 0;
        // a like goes to the like route as this device, and the count on the page follows the answer
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>function like(id){fetch('/api/comments/like?comment_id='+id+'&device_id="
                + esc(q.getOrDefault("device_id", "")) + "').then(r=>r.json()).then(j=>{if(j.data)document.getElementById('l'+id).textContent=j.data.userlike;});}</script></head><body>");
        List<JsonObject> list = store.commentsOf(article, parent, null, q.get("sort"));
        if (detail) {
            JsonObject c = store.comment(parent);
            if (c != null) html.append("<div class=\"comment\"><b>").append(esc(c.get("full_name").getAsString())).append("</b><p>").append(esc(c.get("content").getAsString())).append("</p></div>");
        }
        html.append("<h3>").append(list.size()).append(detail ? " replies" : " comments").append("</h3>");
        for (JsonObject c : list) {
            html.append("<div class=\"comment\" id=\"c").append(c.get("comment_id").getAsInt()).append("\"><b>").append(esc(c.get("full_name").getAsString()))
                    .append("</b><p>").append(esc(c.get("content").getAsString())).append("</p><span id=\"l").append(c.get("comment_id").getAsInt()).append("\">")
                    .append(c.get("userlike").getAsInt()).append("</span> likes <button onclick=\"like(").append(c.get("comment_id").getAsInt()).append(")\">Like</button>");
            if (!detail) {
                html.append(" <a href=\"/usi/widget/mcommentdetail?objectid=").append(article).append("&parentid=").append(c.get("comment_id").getAsInt())
                        .append("\">").append(c.get("total_reply").getAsInt()).append(" replies</a>");
            }
            html.append("</div>");
        }
        if (list.isEmpty() && !detail) html.append("<p id=\"nocomment\">No comments yet.</p>");
        return html.append("</body></html>").toString();
    }

    /** The savings-rate table of the banks the server holds, best rate for the chosen term (months, default 12) first. */
    static String bankPage(String term) {
        String t = term != null && term.matches("1|3|6|9|12") ? term : "12";
        List<JsonObject> banks = new ArrayList<>();
        for (JsonElement e : store.misc.getAsJsonArray("banks")) banks.add(e.getAsJsonObject());
        banks.sort((a, b) -> Float.compare(b.get("rate_" + t).getAsFloat(), a.get("rate_" + t).getAsFloat()));
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><table><tr><th>Bank</th>");
        for (String m : new String[]{"1", "3", "6", "9", "12"}) html.append("<th>").append(m).append(" months</th>");
        html.append("</tr>");
        for (JsonObject b : banks) {
            html.append("<tr><td>").append(esc(b.get("bank").getAsString())).append("</td>");
            for (String m : new String[]{"1", "3", "6", "9", "12"}) html.append("<td>").append(b.get("rate_" + m).getAsString()).append("%</td>");
            html.append("</tr>");
        }
        return html.append("</table></body></html>").toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * A location's weather with its forecast worked out from the day's values: the next 24 hours in
     * 3-hour steps along a daily curve, ten days ahead, and the air quality. With a date, the same
     * data also stands under that date with the hours of the day, as the weather screen reads it.
     */
    static JsonObject forecast(JsonObject base, String date) {
        JsonObject w = base.deepCopy();
        // the current and felt temperatures as the screens show and cut them: the number, the degree sign, a space, the unit
        w.addProperty("temperature", base.get("temperature").getAsInt() + "° C");
        w.addProperty("temperature_feels_like", base.get("temperature_feels_like").getAsInt() + "° C");
        int min = base.get("temperature_min").getAsInt(), max = base.get("temperature_max").getAsInt();
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        JsonArray hours = new JsonArray();
        JsonObject today = new JsonObject();
        for (int i = 0; i < 8; i++) {
            int hour = (now.getHour() + 3 * i) % 24;
            JsonObject t = new JsonObject();
            t.addProperty("time", String.format("%02d:00", hour));
            // warmest at 14:00, coolest at 02:00
            t.addProperty("temperature", "" + Math.round(min + (max - min) * (1 + Math.cos((hour - 14) * Math.PI / 12)) / 2));
            t.add("cloud_status", base.get("cloud_status"));
            t.add("phrase", base.get("phrase"));
            t.addProperty("rain", base.get("cloud_status").getAsString().equals("rain") ? "80" : "10");
            t.addProperty("uv", hour >= 9 && hour <= 15 ? "7" : "0");
            hours.add(t);
            today.add(String.format("%02d", hour), t);
        }
        w.add("next_24h", hours);
        JsonArray days = new JsonArray();
        for (int d = 0; d < 10; d++) {
            JsonObject day = new JsonObject();
            day.addProperty("date", now.toLocalDate().plusDays(d).toString());
            for (String part : new String[]{"day", "night"}) {
                JsonObject t = new JsonObject();
                t.addProperty("temperature", "" + ((part.equals("day") ? max : min) + (d % 3 == 1 ? 1 : d % 3 == 2 ? -1 : 0)));
                t.add("cloud_status", base.get("cloud_status"));
                t.add("phrase", base.get("phrase"));
                day.add(part, t);
            }
            days.add(day);
        }
        w.add("next_10days", days);
        JsonObject pm = new JsonObject();
        pm.addProperty("AirQuality", "Moderate");
        pm.addProperty("AirQualityMeasurement", "" + (20 + base.get("humidity").getAsInt() / 4));
        JsonObject air = new JsonObject();
        air.addProperty("category", "Moderate");
        air.add("pm_25", pm);
        w.add("air_quality_history", air);
        if (date != null && !date.isEmpty()) {
            JsonObject payload = new JsonObject();
            JsonObject data = w.deepCopy();
            data.add("today", today);
            payload.add("data", data);
            JsonArray forDate = new JsonArray();
            forDate.add(payload);
            w.add(date, forDate);
        }
        return w;
    }

    static JsonObject follow(String uid, int type, int objectId) {
        JsonObject f = new JsonObject();
        f.addProperty("object_id", objectId);
        f.addProperty("type", type);
        f.addProperty("status", 1);
        f.addProperty("norbeza_id", uid);
        return f;
    }

    static JsonObject reactions(String csv) {
        JsonArray out = new JsonArray();
        for (int id : NewsStore.ids(csv)) {
            JsonObject a = store.articles.get(id);
            if (a == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("article_id", id);
            o.addProperty("article_type", a.get("article_type").getAsInt());
            synchronized (store) {
                o.addProperty("lv", store.articleLikes.getOrDefault(id, Set.of()).size());
                o.addProperty("sh", store.shares.getOrDefault(id, 0));
                o.addProperty("page_view", store.pageViews.getOrDefault(id, 0));
            }
            out.add(o);
        }
        return ok(out);
    }
}
