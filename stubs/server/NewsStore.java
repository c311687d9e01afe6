/*
 * Stand-in for the app's news data server (stub): the store behind StubNewsServer. It loads a small
 * data set (stubs/server/data/*.json) and keeps what requests change (users, sessions, comments,
 * likes, reactions, saved articles, follows, registrations) in memory. Every answer is computed here
 * from that state and the request's parameters. Plain JDK and Gson only.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

public class NewsStore {
    static final Gson GSON = new Gson();
    /** The site's own host: the app opens a share URL anywhere else in a web view (ArticleLoadCallback). Only named, never fetched. */
    static final String SITE = "https://vnexpress.net/";

    final JsonArray categories;
    /** The international edition's sections, in its menu order. */
    final JsonArray international;
    final Map<Integer, JsonObject> categoryById = new HashMap<>();
    final Map<Integer, Integer> parentOf = new HashMap<>();
    final Map<Integer, JsonObject> authors = new LinkedHashMap<>();
    final Map<Integer, JsonObject> topics = new LinkedHashMap<>();
    final Map<Integer, JsonObject> shows = new LinkedHashMap<>();
    final Map<Integer, JsonObject> articles = new LinkedHashMap<>();
    final List<Integer> home = new ArrayList<>();
    final JsonObject misc;

    final List<JsonObject> comments = new ArrayList<>();
    final Map<Integer, Set<String>> commentLikes = new HashMap<>();
    final Map<Integer, Set<String>> articleLikes = new HashMap<>();
    final Map<Integer, Integer> shares = new HashMap<>();
    final Map<Integer, Integer> pageViews = new HashMap<>();
    final Map<String, JsonObject> usersByEmail = new LinkedHashMap<>();
    final Map<String, JsonObject> sessions = new HashMap<>();
    final Map<String, LinkedHashMap<Integer, Long>> saved = new HashMap<>();
    final Map<String, Set<Integer>> followAuthors = new HashMap<>();
    final Map<String, Set<Integer>> followCategories = new HashMap<>();
    final Map<String, Set<String>> followOthers = new HashMap<>();
    final Map<String, Map<Integer, int[]>> heard = new HashMap<>();
    final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    final Map<String, String> otpCodes = new HashMap<>();
    final Map<String, String> messageStatus = new HashMap<>();
    final Map<String, int[]> votes = new HashMap<>();
    final List<Map<String, String>> logs = new ArrayList<>();
    final Map<String, byte[]> avatars = new HashMap<>();
    private int nextUserId = 1001;
    private int nextCommentId;
    final long now = System.currentTimeMillis() / 1000L;

    public NewsStore() {
        JsonObject catalog = load("catalog.json");
        JsonObject art = load("articles.json");
        misc = load("misc.json");
        categories = catalog.getAsJsonArray("categories");
        international = catalog.getAsJsonArray("international");
        indexCategories(categories, 0);
        indexCategories(catalog.getAsJsonArray("vnego"), 0); // the vneGO folders (shorts, podcasts), not in the category list
        for (JsonElement e : catalog.getAsJsonArray("authors")) put(authors, e.getAsJsonObject(), "author_id");
        for (JsonElement e : catalog.getAsJsonArray("topics")) put(topics, e.getAsJsonObject(), "topic_id");
        for (JsonElement e : catalog.getAsJsonArray("shows")) put(shows, e.getAsJsonObject(), "show_id");
        for (JsonElement e : art.getAsJsonArray("articles")) {
            JsonObject a = e.getAsJsonObject();
            // publish times are kept as minutes before the server started, so the feed always looks fresh
            a.addProperty("publish_time", now - 60L * a.remove("age_min").getAsLong());
            put(articles, a, "article_id");
        }
        for (JsonElement e : art.getAsJsonArray("home")) home.add(e.getAsInt());
        for (JsonElement e : misc.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            c.addProperty("creation_time", now - 60L * c.remove("age_min").getAsLong());
            comments.add(c);
            nextCommentId = Math.max(nextCommentId, c.get("comment_id").getAsInt());
        }
        for (JsonElement e : misc.getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            n.addProperty("push_time", now - 60L * n.remove("age_min").getAsLong());
        }
        for (JsonElement e : misc.getAsJsonArray("messages")) {
            // a message runs from minutes before the server started for some days (epoch seconds, as text)
            JsonObject m = e.getAsJsonObject();
            long from = now - 60L * m.remove("age_min").getAsLong();
            m.addProperty("from_date", "" + from);
            m.addProperty("to_date", "" + (from + 86400L * m.remove("days").getAsLong()));
        }
    }

    private static void put(Map<Integer, JsonObject> map, JsonObject o, String key) {
        map.put(o.get(key).getAsInt(), o);
    }

    private void indexCategories(JsonArray list, int parent) {
        for (JsonElement e : list) {
            JsonObject c = e.getAsJsonObject();
            int id = c.get("category_id").getAsInt();
            c.addProperty("parent_id", parent);
            categoryById.put(id, c);
            parentOf.put(id, parent);
            if (c.has("child")) indexCategories(c.getAsJsonArray("child"), id);
        }
    }

    /** Reads a data file from -Dstubserver.data, ./stubs/server/data, or the class path. */
    static JsonObject load(String name) {
        try {
            String dir = System.getProperty("stubserver.data", "stubs/server/data");
            Path p = Paths.get(dir, name);
            if (Files.exists(p)) return JsonParser.parseString(Files.readString(p)).getAsJsonObject();
            InputStream in = NewsStore.class.getResourceAsStream("/server/data/" + name);
            if (in == null) throw new IllegalStateException("data file not found: " + name);
            try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot load " + name, e);
        }
    }

    // ---- articles ------------------------------------------------------------------------------

    /** True when the category is cat or one of its sub-folders; the international site (1003888) holds its sections. */
    boolean inCategory(int cat, int wanted) {
        if (wanted == 1003888) {
            for (JsonElement e : international) if (inCategory(cat, e.getAsInt())) return true;
        }
        for (int c = cat; c != 0; c = parentOf.getOrDefault(c, 0)) {
            if (c == wanted) return true;
        }
        return false;
    }

    int totalComments(int articleId) {
        int n = 0;
        for (JsonObject c : comments) if (c.get("article_id").getAsInt() == articleId) n++;
        return n;
    }

    /** An article as the app's Article model reads it; the body only when full is set. */
    synchronized JsonObject view(JsonObject a, String base, boolean full) {
        JsonObject o = a.deepCopy();
        int id = a.get("article_id").getAsInt();
        if (!full) o.remove("content");
        else o.addProperty("content", a.get("content").getAsString().replace("\"img/", "\"" + base + "img/")); // the body's pictures on this server
        int cate = a.get("original_cate").getAsInt();
        JsonObject c = categoryById.get(cate);
        if (c != null) {
            JsonObject parent = new JsonObject();
            parent.addProperty("category_id", cate);
            parent.addProperty("catename", c.get("catename").getAsString());
            parent.addProperty("catecode", c.get("catecode").getAsString());
            parent.addProperty("parent_id", parentOf.getOrDefault(cate, 0));
            o.add("cate_parent", parent);
        }
        JsonArray cats = new JsonArray();
        for (int x = cate; x != 0; x = parentOf.getOrDefault(x, 0)) cats.add(x);
        o.add("list_category", cats);
        o.addProperty("site_id", 1000000);
        // thumbnails come already sized: the app's image resizer passes on only sized or CDN addresses
        o.addProperty("thumbnail_url", base + "img/a" + id + ".jpg?w=380&h=228&q=100&dpr=1&fit=crop");
        o.addProperty("share_url", SITE + slug(a.get("title").getAsString()) + "-" + id + ".html");
        // the feeds' perspective cells show the short lead; the data set holds one lead per article
        o.add("short_lead", a.get("lead"));
        // its summary, in lists as in its detail, as quick read serves it (/api/summaries): one point per paragraph
        o.add("summary", summary(a));
        o.addProperty("total_comment", totalComments(id));
        o.addProperty("count_like", articleLikes.getOrDefault(id, Set.of()).size());
        o.addProperty("count_share", shares.getOrDefault(id, 0));
        o.addProperty("page_view", pageViews.getOrDefault(id, 0));
        JsonObject author = authors.get(a.get("id_writer").getAsInt());
        if (author != null) {
            o.addProperty("name_writer", author.get("author_name").getAsString());
            o.add("author", authorView(author, base));
            // the app reads an article's authors from its object lists, authors under type 25
            JsonObject objects = new JsonObject();
            JsonArray writers = new JsonArray();
            writers.add(authorView(author, base));
            objects.add("25", writers);
            o.add("list_object", objects);
        }
        absolute(o, "photos", "thumbnail_url", base);
        if (o.has("video_auto_play")) {
            JsonObject v = o.getAsJsonObject("video_auto_play");
            v.addProperty("url", base + v.get("url").getAsString());
            v.addProperty("thumbnail_url", base + v.get("thumbnail_url").getAsString());
            JsonArray list = new JsonArray();
            list.add(v.deepCopy());
            o.add("list_video", list);
            o.addProperty("video_duration", v.get("duration").getAsInt());
        }
        if (o.has("podcast")) {
            JsonObject p = o.getAsJsonObject("podcast");
            p.addProperty("path", base + p.get("path").getAsString());
            p.addProperty("thumb_url", base + p.get("thumb_url").getAsString());
            // the episode's media as the app's playlists read it (Vodcast: path_mp3, show, length, episode)
            JsonObject v = new JsonObject();
            v.add("show_id", p.get("show_id"));
            v.add("duration", p.get("duration"));
            v.add("path_mp3", p.get("path"));
            v.add("thumb_url", p.get("thumb_url"));
            v.add("episode", p.get("episode"));
            v.add("name_show", p.get("name_show"));
            o.add("vodcast", v);
        }
        JsonArray tags = new JsonArray();
        for (int t : topicIds(a)) {
            JsonObject topic = topics.get(t);
            if (topic == null) continue;
            JsonObject tag = new JsonObject();
            tag.addProperty("tag_id", t);
            tag.addProperty("tag_name", topic.get("title").getAsString());
            tag.addProperty("tag_url", base + "topic/" + t);
            tags.add(tag);
        }
        o.add("tag_detail", tags);
        return o;
    }

    JsonObject authorView(JsonObject author, String base) {
        JsonObject o = author.deepCopy();
        int id = author.get("author_id").getAsInt();
        // sized as the app's image resizer passes it on (it passes on only sized or CDN addresses)
        o.addProperty("thumbnail_url", base + "img/u" + id + ".jpg?w=100&h=100&q=100&dpr=1&fit=crop");
        o.addProperty("share_url", SITE + "tac-gia/" + slug(author.get("author_name").getAsString()) + "-" + id);
        long latest = 0;
        for (JsonObject a : articles.values()) {
            if (a.get("id_writer").getAsInt() == id) latest = Math.max(latest, a.get("publish_time").getAsLong());
        }
        o.addProperty("lastest_post", latest);
        return o;
    }

    private static void absolute(JsonObject o, String arrayKey, String field, String base) {
        if (!o.has(arrayKey)) return;
        for (JsonElement e : o.getAsJsonArray(arrayKey)) {
            JsonObject x = e.getAsJsonObject();
            x.addProperty(field, base + x.get(field).getAsString());
        }
    }

    static String slug(String title) {
        return title.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    List<Integer> topicIds(JsonObject a) {
        List<Integer> ids = new ArrayList<>();
        if (a.has("topic_ids")) {
            for (String s : a.get("topic_ids").getAsString().split(",")) {
                if (!s.isBlank()) ids.add(Integer.parseInt(s.trim()));
            }
        }
        return ids;
    }

    /**
     * The article list for a request: filters by category (with its sub-folders), author, topic,
     * podcast show, type, ids and title words, then sorts and pages by offset/limit (or page).
     */
    synchronized List<JsonObject> findArticles(Map<String, String> q) {
        List<JsonObject> list = new ArrayList<>();
        List<Integer> cats = ids(q.get("category_id"));
        int category = cats.size() == 1 ? cats.get(0) : 0;
        if (q.containsKey("ids")) {
            for (String s : q.get("ids").split(",")) {
                JsonObject a = s.isBlank() ? null : articles.get(toInt(s.trim(), -1));
                if (a != null) list.add(a);
            }
        } else if ((category == 1000000 && !q.containsKey("q")) || q.containsKey("home")) { // a search of the root category is over every article
            for (int id : home) list.add(articles.get(id));
        } else {
            list.addAll(articles.values());
            list.sort(Comparator.comparingLong((JsonObject a) -> a.get("publish_time").getAsLong()).reversed());
        }
        List<Predicate<JsonObject>> filters = new ArrayList<>();
        cats.removeIf(c -> c == 0 || c == 1000000);
        if (!cats.isEmpty()) filters.add(a -> cats.stream().anyMatch(c -> inCategory(a.get("original_cate").getAsInt(), c)));
        if (q.getOrDefault("box", "").startsWith("gocnhin")) filters.add(a -> a.has("display_type") && a.get("display_type").getAsString().equals("gocnhin")); // the perspectives' boxes
        int author = num(q, "author_id", 0);
        if (author != 0) filters.add(a -> a.get("id_writer").getAsInt() == author);
        int topic = num(q, "topic_id", 0);
        if (topic != 0) filters.add(a -> topicIds(a).contains(topic));
        List<Integer> shows = ids(q.get("show_id"));
        if (!shows.isEmpty()) filters.add(a -> a.has("podcast") && shows.contains(a.getAsJsonObject("podcast").get("show_id").getAsInt()));
        List<Integer> types = ids(q.get("type")); // one type, or the search filter's list "2,3"
        types.remove(Integer.valueOf(0));
        if (!types.isEmpty()) filters.add(a -> types.contains(a.get("article_type").getAsInt()));
        List<Integer> exclude = ids(q.get("exclude"));
        exclude.addAll(ids(q.get("exclude_id")));
        if (!exclude.isEmpty()) filters.add(a -> !exclude.contains(a.get("article_id").getAsInt()));
        String words = q.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        if (!words.isEmpty()) {
            filters.add(a -> {
                String title = a.get("title").getAsString().toLowerCase(Locale.ROOT);
                for (String w : words.split("\\s+")) if (!title.contains(w)) return false;
                return true;
            });
        }
        String time = q.getOrDefault("time", "");
        int days = time.startsWith("day") ? 1 : time.startsWith("week") ? 7 : time.startsWith("month") ? 30 : time.startsWith("year") ? 365 : toInt(time, 0);
        long from = days > 0 ? System.currentTimeMillis() / 1000L - days * 86400L : num(q, "from_time", 0);
        if (from > 0) filters.add(a -> a.get("publish_time").getAsLong() >= from);
        long before = num(q, "before_time", 0);
        if (before > 0) filters.add(a -> a.get("publish_time").getAsLong() < before);
        list.removeIf(a -> a == null || !filters.stream().allMatch(f -> f.test(a)));
        String sort = q.getOrDefault("sort", "");
        if (sort.equals("comment")) list.sort(Comparator.comparingInt((JsonObject a) -> totalComments(a.get("article_id").getAsInt())).reversed());
        if (sort.equals("view") || sort.equals("read")) list.sort(Comparator.comparingInt((JsonObject a) -> pageViews.getOrDefault(a.get("article_id").getAsInt(), 0)).reversed());
        if (sort.equals("like")) list.sort(Comparator.comparingInt((JsonObject a) -> articleLikes.getOrDefault(a.get("article_id").getAsInt(), Set.of()).size()).reversed());
        if (sort.equals("old") || sort.equals("asc") || sort.equals("oldest")) list.sort(Comparator.comparingLong((JsonObject a) -> a.get("publish_time").getAsLong()));
        return list;
    }

    static <T> List<T> page(List<T> list, Map<String, String> q) {
        int limit = num(q, "limit", 20);
        if (limit <= 0) limit = 20;
        int offset = num(q, "offset", 0);
        if (q.containsKey("page") && !q.containsKey("offset")) offset = Math.max(0, num(q, "page", 1) - 1) * limit;
        if (offset >= list.size()) return new ArrayList<>();
        return new ArrayList<>(list.subList(Math.max(0, offset), Math.min(list.size(), offset + limit)));
    }

    synchronized JsonObject detail(int id, String base, boolean count) {
        JsonObject a = articles.get(id);
        if (a == null) return null;
        if (count) pageViews.merge(id, 1, Integer::sum);
        JsonObject o = view(a, base, true);
        Map<String, String> q = new HashMap<>();
        q.put("category_id", a.get("original_cate").getAsString());
        q.put("exclude", "" + id);
        q.put("limit", "5");
        o.add("same_articles", views(page(findArticles(q), q), base));
        q.remove("category_id");
        q.put("author_id", a.get("id_writer").getAsString());
        // the author box shows five and a "more" button when the author has written more
        q.put("limit", "10");
        o.add("author_article", views(page(findArticles(q), q), base));
        // the topic box under the article: its first topic, with that topic's articles
        for (int t : topicIds(a)) {
            if (!topics.containsKey(t)) continue;
            o.add("topic", topicView(topics.get(t), base, 5));
            break;
        }
        return o;
    }

    /** A topic as the app's Topic model reads it, with its latest articles (limit of them). */
    synchronized JsonObject topicView(JsonObject t, String base, int limit) {
        JsonObject o = t.deepCopy();
        int id = t.get("topic_id").getAsInt();
        o.addProperty("thumbnail_url", base + "img/t" + id + ".jpg");
        // on the site's host, as the topic screen shares and tracks only such addresses
        o.addProperty("share_url", SITE + "topic/" + slug(t.get("title").getAsString()) + "-" + id);
        Map<String, String> f = new HashMap<>();
        f.put("topic_id", "" + id);
        f.put("limit", "" + limit);
        o.add("articles", views(page(findArticles(f), f), base));
        return o;
    }

    /** An article's summary as the app's Summary model reads it: one "-" point per paragraph of its body. */
    private static JsonObject summary(JsonObject a) {
        StringBuilder points = new StringBuilder();
        for (String para : a.get("content").getAsString().split("</p>")) {
            String text = para.replaceAll("<[^>]*>", "").trim();
            if (!text.isEmpty()) points.append(points.length() > 0 ? "\n-" : "-").append(text);
        }
        JsonObject summary = new JsonObject();
        summary.addProperty("summary", points.toString());
        summary.addProperty("parent_category", a.get("original_cate").getAsInt());
        return summary;
    }

    JsonArray views(List<JsonObject> list, String base) {
        JsonArray out = new JsonArray();
        for (JsonObject a : list) out.add(view(a, base, false));
        return out;
    }

    // ---- users ---------------------------------------------------------------------------------

    static String hash(String salt, String password) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest((salt + ":" + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The folders a new account follows: the app's fixed folder list (DialogFollowFastNews), as far as the site has them. */
    static final int[] DEFAULT_FOLDERS = {1001005, 1001002, 1002565, 1003159, 1005628, 1001007, 1006219, 1001006, 1002691, 1003231, 1003750, 1002966, 1003497};

    synchronized JsonObject register(String email, String password, String name) {
        email = email.trim().toLowerCase(Locale.ROOT);
        if (usersByEmail.containsKey(email)) return null;
        JsonObject u = new JsonObject();
        String salt = UUID.randomUUID().toString();
        u.addProperty("user_id", "" + nextUserId++);
        u.addProperty("user_email", email);
        u.addProperty("user_fullname", name == null || name.isBlank() ? email.split("@")[0] : name);
        u.addProperty("user_login_type", 0);
        u.addProperty("create_time", now);
        u.addProperty("has_password", true);
        // your-news settings (the app reads them from this JSON text): a new account follows the site's default folders,
        // as the your-news screens only add to a list that holds some and keep at least three
        JsonArray myNews = new JsonArray();
        for (int id : DEFAULT_FOLDERS) {
            JsonObject c = categoryById.get(id);
            if (c == null) continue;
            JsonObject t = new JsonObject();
            t.addProperty("id", "" + id);
            t.add("title", c.get("catename"));
            t.addProperty("order", "" + (myNews.size() + 1));
            t.addProperty("type", "folder");
            myNews.add(t);
        }
        JsonObject settings = new JsonObject();
        settings.add("my_news", myNews);
        settings.add("my_summary", new JsonArray());
        u.addProperty("settings", settings.toString());
        u.addProperty("salt", salt);
        u.addProperty("password", hash(salt, password));
        usersByEmail.put(email, u);
        return u;
    }

    synchronized boolean checkPassword(JsonObject u, String password) {
        return u.get("password").getAsString().equals(hash(u.get("salt").getAsString(), password == null ? "" : password));
    }

    synchronized void setPassword(JsonObject u, String password) {
        u.addProperty("password", hash(u.get("salt").getAsString(), password));
    }

    /** Starts a session for the user and returns the profile the app stores. */
    synchronized JsonObject openSession(JsonObject u) {
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, u);
        u.addProperty("user_session", session);
        return profile(u);
    }

    JsonObject profile(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("salt");
        p.remove("password");
        p.addProperty("token", p.get("user_session").getAsString());
        p.addProperty("jwt_token", "jwt." + p.get("user_session").getAsString());
        // the followed list also under the profile field's own name, for a reader of the profile as a whole (Gson)
        if (p.has("settings")) p.add("setting_my_news", p.get("settings"));
        return p;
    }

    /** The signed-in user a request names by its session (or jwt) token, or null. */
    synchronized JsonObject user(Map<String, String> q) {
        for (String key : new String[]{"session", "user_session", "token", "jwt_token", "authorization"}) {
            String v = q.get(key);
            if (v == null || v.isBlank()) continue;
            v = v.replaceFirst("^(?i)bearer\\s+", "").replaceFirst("^jwt\\.", "");
            JsonObject u = sessions.get(v);
            if (u != null) return u;
        }
        return null;
    }

    synchronized JsonObject userById(String id) {
        for (JsonObject u : usersByEmail.values()) if (u.get("user_id").getAsString().equals(id)) return u;
        return null;
    }

    synchronized void deleteUser(JsonObject u) {
        usersByEmail.remove(u.get("user_email").getAsString());
        sessions.values().removeIf(x -> x == u);
        saved.remove(u.get("user_id").getAsString());
    }

    // ---- comments ------------------------------------------------------------------------------

    synchronized JsonObject commentView(JsonObject c) {
        JsonObject o = c.deepCopy();
        int id = c.get("comment_id").getAsInt();
        JsonObject a = articles.get(c.get("article_id").getAsInt());
        if (a != null) {
            o.add("title", a.get("title"));
            o.add("category_id", a.get("original_cate"));
            o.add("article_type", a.get("article_type"));
            o.addProperty("url", slug(a.get("title").getAsString()) + "-" + c.get("article_id").getAsInt() + ".html");
        }
        o.addProperty("time", c.get("creation_time").getAsString());
        int likes = (c.has("userlike") ? c.get("userlike").getAsInt() : 0) + commentLikes.getOrDefault(id, Set.of()).size();
        o.addProperty("userlike", likes);
        o.addProperty("total_like", likes);
        if (!o.has("parent_id")) o.addProperty("parent_id", 0);
        JsonArray subs = new JsonArray();
        for (JsonObject r : comments) {
            if (r.has("parent_id") && r.get("parent_id").getAsInt() == id) subs.add(commentView(r));
        }
        o.add("subs", subs);
        o.addProperty("total_reply", subs.size());
        return o;
    }

    /** Comments on an article (by parent), or all of one user's comments when userId is set; newest first, or by likes or replies. */
    synchronized List<JsonObject> commentsOf(int articleId, int parentId, String userId, String sort) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : comments) {
            int parent = c.has("parent_id") ? c.get("parent_id").getAsInt() : 0;
            boolean mine = userId != null && c.has("userid") && c.get("userid").getAsString().equals(userId);
            if (userId != null ? mine : (articleId == 0 || c.get("article_id").getAsInt() == articleId) && parent == parentId) list.add(commentView(c));
        }
        list.sort(Comparator.comparingLong((JsonObject c) -> c.get("creation_time").getAsLong()).reversed());
        if (sort != null && sort.contains("like")) list.sort(Comparator.comparingInt((JsonObject c) -> c.get("userlike").getAsInt()).reversed());
        if (sort != null && sort.contains("reply")) list.sort(Comparator.comparingInt((JsonObject c) -> c.get("total_reply").getAsInt()).reversed());
        return list;
    }

    synchronized JsonObject addComment(int articleId, int parentId, String content, String name, String userId) {
        JsonObject c = new JsonObject();
        c.addProperty("comment_id", ++nextCommentId);
        c.addProperty("article_id", articleId);
        c.addProperty("parent_id", parentId);
        c.addProperty("content", content);
        c.addProperty("full_name", name);
        if (userId != null) c.addProperty("userid", toInt(userId, 0));
        c.addProperty("creation_time", System.currentTimeMillis() / 1000L);
        c.addProperty("userlike", 0);
        comments.add(c);
        return commentView(c);
    }

    synchronized JsonObject comment(int id) {
        for (JsonObject c : comments) if (c.get("comment_id").getAsInt() == id) return c;
        return null;
    }

    // ---- helpers -------------------------------------------------------------------------------

    static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    static int num(Map<String, String> q, String key, int def) {
        String v = q.get(key);
        return v == null ? def : toInt(v, def);
    }

    static List<Integer> ids(String csv) {
        List<Integer> out = new ArrayList<>();
        if (csv == null) return out;
        for (String s : csv.split("[,;\\s]+")) {
            int v = toInt(s.replaceFirst("-.*$", ""), -1);
            if (v >= 0 && !s.isBlank()) out.add(v);
        }
        return new ArrayList<>(new LinkedHashSet<>(out));
    }
}
