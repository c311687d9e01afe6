/*
 * Each public method turns its arguments into a PushHolder (a route id, values by position, cache
 * names and a Catcher) and hands it to request. request runs on the Task executor: getHolder finds
 * the route in a table built once from the remote settings, buildUrl fills in its address, and the
 * answer comes from cache or network and is parsed by the Catcher into the data the callback gets.
 * getList covers cached reads and send covers uncached writes; the getCatcher family holds the
 * JSON parsing that all routes share. Signed-in calls read the user's id and token through
 * MyVnExpress on every call.
 */
package fpt.vnexpress.core.http;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.cache.JsonCache;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.PersonalizeConfig;
import fpt.vnexpress.core.eclick.model.VideoAdsModel;
import fpt.vnexpress.core.http.model.ApiGroup;
import fpt.vnexpress.core.http.model.ApiHolder;
import fpt.vnexpress.core.http.model.Catcher;
import fpt.vnexpress.core.http.model.PushHolder;
import fpt.vnexpress.core.http.model.RequestName;
import fpt.vnexpress.core.http.model.ResponseHolder;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleTracking;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Game;
import fpt.vnexpress.core.model.Location;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.PodcastListened;
import fpt.vnexpress.core.model.Reaction;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.Tag;
import fpt.vnexpress.core.model.Tax;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.VideoBuildTop;
import fpt.vnexpress.core.model.VnEModel;
import fpt.vnexpress.core.model.VoteDetail;
import fpt.vnexpress.core.model.account.InfoEdit;
import fpt.vnexpress.core.model.follow.ModelFollow;
import fpt.vnexpress.core.model.widget.CalendarEvent;
import fpt.vnexpress.core.model.widget.LocationAuto;
import fpt.vnexpress.core.model.widget.TeamFull;
import fpt.vnexpress.core.model.widget.Tournament;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.norbeza.model.Comment;
import fpt.vnexpress.core.norbeza.model.CommentArticle;
import fpt.vnexpress.core.norbeza.model.CommentByType;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.RegisterHolder;
import fpt.vnexpress.core.norbeza.model.UpdateUserHolder;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Action;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.Task;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SavedUtils;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Static adapter for the main news API. Each call names its route by RequestName id; the route
 * (address, method, query and field names) comes from the data_api settings, and the values are
 * handed over by position.
 */
public class ApiAdapter {
    /**
     * The expiry handed to JsonCache for every getList and remote-box request; how JsonCache reads
     * it decides what the number means.
     */
    private static final long CACHE_TIME = 300000L;
    /** Routes that RequestName has no constant for. */
    static final int CHECK_PASSWORD = 323;
    static final int GET_MY_SEGMENT_DFP = 330;
    static final int LOG_EVENT_NOTIFICATION = 331;
    static final int LOG_PERFORMANCE = 332;
    static final int LOG_PERFORMANCE_LOAD_DATA = 333;
    static final int GET_TAX_DETAIL = 604;

    /**
     * Built by the first request that reaches the network step and shared by all later calls, so
     * its 20-second timeouts apply to every POST and PUT.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Route table keyed by id. It is null until getHolder first builds it; after that it is kept
     * and reused, and it is rebuilt only while it is empty.
     */
    private static SparseArray<ApiHolder> api;

    /**
     * Builds a parser of the envelope {"error":0,"message":..,"data":..}. A Boolean type reads
     * success; a String type gets the "data" text; other types are parsed from "data" (or from
     * data[subKey] when subKey is given). Null on null input or any parse error.
     */
    public static Catcher getCatcher(final String subKey, final Type type) {
        return new Catcher() {
            @Override
            public ResponseHolder getData(String data) {
                if (data == null) {
                    return null;
                }
                try {
                    ResponseHolder holder = new ResponseHolder();
                    JSONObject object = new JSONObject(data);
                    // Success means error == 0 when the key exists; otherwise it is just the
                    // presence of "data". Example: {"data":[]} counts as success, and
                    // {"error":2,"data":[]} does not.
                    boolean success = object.has("error") ? object.getInt("error") == 0 : object.has("data");
                    // error defaults to 0 when absent, so holder.error alone can't tell a missing
                    // key from success.
                    holder.error = object.optInt("error", 0);
                    if (type.equals(Boolean.class)) {
                        // For Boolean the "data" value is never parsed, but the message is still
                        // filled in below.
                        holder.data = success;
                    } else if (object.has("data")) {
                        if (subKey == null) {
                            // getString returns the JSON text of an array or object value, so the
                            // same text can be passed to Gson below.
                            data = object.getString("data");
                        } else {
                            JSONObject json = object.getJSONObject("data");
                            // A missing subKey falls back to the whole data object. A total inside
                            // data is taken as the message first, and it wins over any outer one.
                            data = json.has(subKey) ? json.getString(subKey) : json.toString();
                            if (json.has("total")) {
                                holder.message = json.getString("total");
                            }
                        }
                        if (type.equals(String.class)) {
                            holder.data = data;
                        } else {
                            holder.data = AppUtils.GSON.fromJson(data, type);
                        }
                    }
                    // Example: {"error":0,"total":"25","message":"ok","data":[..]} parsed as
                    // Article[] gives the array and the message "25"; total wins over message.
                    if (holder.message == null) {
                        if (object.has("total")) {
                            holder.message = object.getString("total");
                        } else if (object.has("message")) {
                            holder.message = object.getString("message");
                        }
                    }
                    return holder;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    /**
     * Parses only the "data" object as Article<Article>. A missing "data" throws and yields null.
     */
    public static Catcher getDetailCatcher() {
        return new Catcher() {
            @Override
            public ResponseHolder getData(String data) {
                if (data == null) {
                    return null;
                }
                try {
                    // The envelope's error and message are ignored: error keeps its default and
                    // message is never set.
                    JSONObject main = new JSONObject(data).getJSONObject("data");
                    ResponseHolder holder = new ResponseHolder();
                    holder.data = AppUtils.GSON.fromJson(main.toString(), new TypeToken<Article<Article>>() {
                    }.getType());
                    return holder;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    /**
     * Account routes answer with the UserHolder itself ({"error","message","profile"}); the
     * message of the holder is handed on with it.
     */
    public static Catcher getUserCatcher() {
        return new Catcher() {
            @Override
            public ResponseHolder getData(String data) {
                if (data == null) {
                    return null;
                }
                try {
                    ResponseHolder holder = new ResponseHolder();
                    // A Gson result of null, which an empty text gives, leaves user null; it is
                    // then handed on as data with error -1 and no message.
                    UserHolder user = AppUtils.GSON.fromJson(data, UserHolder.class);
                    // The followed-topic and summary settings have no Gson name: the profile's own parser reads them.
                    org.json.JSONObject profile = new org.json.JSONObject(data).optJSONObject("profile");
                    // The two settings are copied only when both parses give a user; a profile the
                    // second parser can't read leaves the Gson values in place.
                    User parsed = profile == null || user == null || user.user == null ? null : User.getFromJson(profile);
                    if (parsed != null) {
                        user.user.setting_my_news = parsed.setting_my_news;
                        user.user.setting_my_summary = parsed.setting_my_summary;
                    }
                    holder.data = user;
                    holder.error = user == null ? -1 : user.error;
                    holder.message = user == null ? null : user.message;
                    return holder;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    /**
     * Builds the id-to-ApiHolder table lazily from the data_api settings plus the optional
     * personalize group. Returns null while the settings are missing; the build is retried on
     * the next call.
     */
    public static ApiHolder getHolder(Context context, int id) {
        if (api == null || api.size() == 0) {
            String data = DynamicConfig.getDataApiConfig(context);
            // Text under ten characters after trimming counts as missing settings.
            if (data == null || data.trim().length() < 10) {
                return null;
            }
            SparseArray<ApiHolder> table = new SparseArray<>();
            ApiGroup[] groups = AppUtils.GSON.fromJson(data, ApiGroup[].class);
            ArrayList<ApiGroup> list = new ArrayList<>(Arrays.asList(groups));
            // The personalize group goes last, so if it repeats an id, its route replaces the
            // earlier one, because SparseArray.put overwrites.
            ApiGroup personalize = PersonalizeConfig.getApi(context);
            if (personalize != null) {
                list.add(personalize);
            }
            for (ApiGroup group : list) {
                if (group.holders == null) {
                    continue;
                }
                for (ApiHolder holder : group.holders) {
                    // A route without its own base address takes its group's. This changes the
                    // parsed object, which then stays in the table.
                    if (holder.baseUrl == null) {
                        holder.baseUrl = group.baseUrl;
                    }
                    table.put(holder.id, holder);
                }
            }
            // Assigned only after both loops finish, so a caller never reads a half-filled table
            // through api.
            api = table;
        }
        // An id the settings don't define gives null.
        return api.get(id, null);
    }

    /**
     * The route's address with the path replaced and the query values appended by position; a
     * null value leaves its name out.
     */
    public static String buildUrl(ApiHolder apiHolder, PushHolder holder) {
        // Example: base B, route "/list/ID" with path "ID", holder.path "12", query names
        // ["limit","offset"] and values ["20", null] give B/list/12?limit=20. Values are not
        // encoded here; callers pass free text through enc first.
        String url = (apiHolder.baseUrl == null ? "" : apiHolder.baseUrl) + (apiHolder.route == null ? "" : apiHolder.route);
        if (apiHolder.path != null && holder.path != null) {
            url = url.replace(apiHolder.path, holder.path);
        }
        if (apiHolder.queries != null && holder.queries != null) {
            // Names and values pair by index and stop at the shorter array, so values beyond the
            // route's names are dropped.
            for (int i = 0; i < apiHolder.queries.length && i < holder.queries.length; ++i) {
                String value = holder.queries[i];
                if (value != null) {
                    // The first appended value uses ? unless the address already holds one, which
                    // happens with a route or remote-box address that carries its own query.
                    url += (url.contains("?") ? "&" : "?") + apiHolder.queries[i] + "=" + value;
                }
            }
        }
        return url;
    }

    /**
     * Gives an empty string rather than null when signed out, so buildUrl still sends the name,
     * with no value.
     */
    private static String userId(Context context) {
        User user = MyVnExpress.getUser(context);
        return user == null ? "" : user.id;
    }

    private static String userToken(Context context) {
        User user = MyVnExpress.getUser(context);
        return user == null ? "" : user.token;
    }

    private static String userSession(Context context) {
        User user = MyVnExpress.getUser(context);
        return user == null ? "" : user.session;
    }

    private static String enc(String value) {
        // Null stays null, so buildUrl still leaves the name out.
        return value == null ? null : android.net.Uri.encode(value);
    }

    /**
     * Runs the request on the Task executor: optional early cache to the UI, offline cache, fresh
     * cache, network, then stale cache as fallback. The callback gets the parsed data (or null)
     * and the message on the main thread.
     */
    static void request(final Context context, final PushHolder holder) {
        Task.submit(new Action() {
            // cacheName and keyName are copied once into the Action, so every cache step of one
            // request uses the same entry.
            final String cacheName = holder.cacheName;
            final String keyName = holder.keyName;
            // Set by parse from the last parsed answer that had a message, or by a failed POST or
            // PUT to the HTTP reason phrase; onResponse hands it on.
            private String message;

            @Override
            public void onPrepared() {

            }

            @Override
            public void onResponse(Object response) {
                // A callback that throws is caught here, so the exception never reaches the Task
                // runner.
                try {
                    if (holder.callback != null) {
                        holder.callback.onResponse(response, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reads cache ignoring expiry, used as a stale fallback. Returns null when caching is
            // disabled (expireCacheTime <= 0).
            private Object getCacheResponse(String cacheName) {
                String json = JsonCache.getCacheNoCheckExpire(context, keyName, cacheName);
                if (json == null || holder.expireCacheTime <= 0 || holder.catcher == null) {
                    return null;
                }
                return parse(json);
            }

            private Object parse(String json) {
                // Any parse can set the message, cache ones included, but only a non-null message
                // replaces the current one.
                ResponseHolder responseHolder = holder.catcher.getData(json);
                if (responseHolder != null) {
                    if (responseHolder.message != null) {
                        message = responseHolder.message;
                    }
                    return responseHolder.data;
                }
                return null;
            }

            @Override
            public Object onRunning() {
                ApiHolder apiHolder = getHolder(context, holder.id);
                // For an id with no route, such as the -1 that getBoxRemoteConfig uses, a full
                // http address in path becomes the route. buildUrl then returns it unchanged,
                // since this holder has no base, path token or query names.
                if (apiHolder == null && holder.path != null && holder.path.startsWith("http")) {
                    // A full address given by the settings of a remote box is fetched as it is.
                    apiHolder = new ApiHolder();
                    apiHolder.route = holder.path;
                }
                if (apiHolder == null) {
                    LogUtils.error("API", "No route for request " + holder.id);
                    return null;
                }
                String url = buildUrl(apiHolder, holder);
                try {
                    // Delivers cached data early on the UI thread, so the callback may fire twice:
                    // once from cache and once from the network.
                    if (holder.loadCacheFirst && context instanceof Activity && holder.callback != null) {
                        String json = JsonCache.getCacheNoCheckExpire(context, keyName, cacheName);
                        if (json != null && holder.catcher != null) {
                            final ResponseHolder responseHolder = holder.catcher.getData(json);
                            if (responseHolder != null) {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            holder.callback.onResponse(responseHolder.data, null);
                                        } catch (Exception e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }
                    }

                    LogUtils.error("API", "==== START REQUEST =============================================");
                    LogUtils.error("API", "Method: " + (apiHolder.isPost() ? "POST" : apiHolder.isPut() ? "PUT" : "GET"));
                    LogUtils.error("API", "Url: " + url);

                    // Form fields pair by index with the route's field names.
                    MultipartBody.Builder builder = null;
                    // Form fields are built only for POST or PUT routes, and only when both the
                    // route's names and the caller's values are non-empty; a null value becomes an
                    // empty field.
                    if (apiHolder.fields != null && apiHolder.fields.length > 0 && holder.fields != null && holder.fields.length > 0 && (apiHolder.isPost() || apiHolder.isPut())) {
                        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                        for (int i = 0; i < apiHolder.fields.length && i < holder.fields.length; ++i) {
                            builder.addFormDataPart(apiHolder.fields[i], holder.fields[i] == null ? "" : holder.fields[i]);
                        }
                    }

                    Request.Builder request = new Request.Builder().url(url);
                    if (apiHolder.type != null) {
                        // The header name comes from a string resource, and the route's type is
                        // its value.
                        request.addHeader(context.getString(R.string.key_content_type), apiHolder.type);
                    }
                    if (apiHolder.headers != null && holder.headers != null) {
                        // Header values pair by index with the route's header names, as queries
                        // and fields do.
                        for (int i = 0; i < holder.headers.length && i < apiHolder.headers.length; ++i) {
                            request.addHeader(apiHolder.headers[i], holder.headers[i]);
                        }
                    }
                    // A raw body needs the route's type for its media type; without a type the
                    // body is not attached.
                    if (apiHolder.type != null && holder.body != null) {
                        if (apiHolder.isPut()) {
                            request.put(RequestBody.create(holder.body, MediaType.parse(apiHolder.type)));
                        }
                        if (apiHolder.isPost()) {
                            request.post(RequestBody.create(holder.body, MediaType.parse(apiHolder.type)));
                        }
                    }
                    // A multipart body the caller built is used only when no form fields were
                    // built.
                    if (builder == null && holder.multipartBody != null) {
                        builder = holder.multipartBody;
                    }
                    // This post or put replaces any raw body set above, so form fields win over
                    // holder.body. A builder on any route that is not POST goes out with PUT.
                    if (builder != null) {
                        if (apiHolder.isPost()) {
                            request.post(builder.build());
                        } else {
                            request.put(builder.build());
                        }
                    } else if (holder.body == null && (apiHolder.isPost() || apiHolder.isPut())) {
                        // OkHttp rejects POST/PUT without a body, so an empty one is supplied.
                        request.method(apiHolder.method.toUpperCase(), RequestBody.create(new byte[0], null));
                    }

                    if (okHttpClient == null) {
                        okHttpClient = new OkHttpClient.Builder()
                                .connectTimeout(20, TimeUnit.SECONDS)
                                .readTimeout(20, TimeUnit.SECONDS)
                                .writeTimeout(20, TimeUnit.SECONDS)
                                .build();
                    }

                    // With no network, the stale cache is the whole answer; with caching off
                    // (expireCacheTime 0) the callback gets null.
                    if (!AppUtils.isNetworkAvailable(context)) {
                        return getCacheResponse(cacheName);
                    }

                    String json = null;
                    // clearCache skips only the fresh-cache read; the result is still cached.
                    if (!holder.clearCache) {
                        json = JsonCache.getCache(context, keyName, cacheName);
                    }
                    // A fresh entry that the catcher can't parse is not returned; the request goes
                    // on to the network.
                    if (json != null && holder.expireCacheTime > 0 && holder.catcher != null) {
                        Object data = parse(json);
                        if (data != null) {
                            return data;
                        }
                    }

                    if (apiHolder.isPost() || apiHolder.isPut()) {
                        // Only POST and PUT go through OkHttp. A GET goes through
                        // AppUtils.stringFromHttpGet with just the URL, so the headers, body and
                        // client timeouts built above don't apply to it. The try-with-resources
                        // closes the response once its text is read.
                        try (Response response = okHttpClient.newCall(request.build()).execute()) {
                            LogUtils.error("API", "Message: " + response.message());
                            ResponseBody body = response.body();
                            // A non-2xx code or a missing body keeps the HTTP reason as the
                            // message and falls back to the stale cache.
                            if (!response.isSuccessful() || body == null) {
                                message = response.message();
                                return getCacheResponse(cacheName);
                            }
                            // debugJson replaces the real answer, but the request is still sent.
                            json = holder.debugJson != null ? holder.debugJson : body.string();
                        }
                    } else {
                        json = holder.debugJson;
                        // For a GET, debugJson skips the network entirely.
                        if (json == null) {
                            json = AppUtils.stringFromHttpGet(url);
                        }
                    }
                    // The raw text is stored before it is parsed, so a later fresh-cache read can
                    // find text the catcher rejects; that read then goes on to the network, as
                    // above.
                    if (json != null && holder.expireCacheTime > 0) {
                        JsonCache.put(context, keyName, cacheName, holder.expireCacheTime, json);
                    }
                    if (json != null && holder.catcher != null) {
                        Object data = parse(json);
                        if (data != null) {
                            return data;
                        }
                    }
                    // A null answer or a failed parse ends with the stale cache.
                    return getCacheResponse(cacheName);
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("API", "Error: " + cacheName);
                    // After an exception, the stale cache is tried only when a cache name is set.
                    if (cacheName != null) {
                        return getCacheResponse(cacheName);
                    }
                }
                return null;
            }
        });
    }

    /**
     * Gson needs the full generic type; with a raw ArrayList it would give maps instead of clazz
     * objects.
     */
    private static Type listOf(Class<?> clazz) {
        return TypeToken.getParameterized(ArrayList.class, clazz).getType();
    }

    /**
     * keyName groups one kind of list and cacheName tells its pages apart; together they name the
     * JsonCache entry. Example: key "category" with cache name "1001_20_0". queries pair by
     * position with the route's query names.
     */
    private static void getList(Context context, int id, String keyName, String cacheName, boolean clearCache, Catcher catcher, Callback callback, String... queries) {
        request(context, PushHolder.get(id)
                .clearCache(clearCache)
                .expireCacheTime(CACHE_TIME)
                .cacheName(cacheName)
                .keyName(keyName)
                .queries(queries)
                .catcher(catcher)
                .callBack(callback));
    }

    /**
     * A request that is never cached. The values go as form fields on a post route and as queries
     * on a get route, paired by position with the route's names.
     */
    private static void send(Context context, int id, Catcher catcher, Callback callback, String... fields) {
        // Expiry 0 turns off every cache step in request: nothing is stored, getCacheResponse
        // gives null, and a failure reaches the callback as null.
        request(context, PushHolder.get(id)
                .clearCache(true)
                .expireCacheTime(0L)
                .cacheName("send_" + id)
                .keyName("send")
                .fields(fields)
                .queries(fields)
                .catcher(catcher)
                .callBack(callback));
    }

    // ---- Articles -------------------------------------------------------------------------

    /**
     * The home feed: the envelope is parsed as ResponseHome and the validated list handed on.
     */
    public static void getHomeArticles(final Context context, int offset, int limit, boolean isRenew, boolean clearCache, final Callback<ArrayList<Article>> callback) {
        // The start time of the home load, kept in CommonUtils.
        CommonUtils.TIME_LOAD_API_HOME = System.currentTimeMillis();
        // Each offset and limit pair has its own cache entry; isRenew goes as "1" or "0".
        request(context, PushHolder.get(RequestName.GET_HOME_ARTICLES)
                .clearCache(clearCache)
                .expireCacheTime(CACHE_TIME)
                .cacheName(fpt.vnexpress.core.http.resp.ResponseHome.CACHE_NAME + "_" + offset + "_" + limit)
                .keyName("home")
                .queries(offset + "", limit + "", isRenew ? "1" : "0")
                .catcher(getHomeCatcher())
                .callBack(new Callback<fpt.vnexpress.core.http.resp.ResponseHome>() {
                    @Override
                    public void onResponse(fpt.vnexpress.core.http.resp.ResponseHome response, String message) throws Exception {
                        ArrayList<Article> list = null;
                        try {
                            if (response != null) {
                                // validate runs before getData, so the list handed on is the
                                // validated one. The finally still calls the callback, with a null
                                // list, when validate throws, and the exception then goes on to
                                // request's onResponse, which prints it.
                                response.validate(context);
                                list = response.getData();
                            }
                        } finally {
                            if (callback != null) {
                                callback.onResponse(list, message);
                            }
                        }
                    }
                }));
    }

    /**
     * ResponseHome reads "data" (and "article") from the whole envelope.
     */
    private static Catcher getHomeCatcher() {
        return new Catcher() {
            @Override
            public ResponseHolder getData(String data) {
                if (data == null) {
                    return null;
                }
                try {
                    ResponseHolder holder = new ResponseHolder();
                    // The whole envelope is read into ResponseHome, so this parse never sets
                    // holder.error or a message.
                    holder.data = AppUtils.GSON.fromJson(data, fpt.vnexpress.core.http.resp.ResponseHome.class);
                    return holder;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
    }

    public static void getCategoryArticles(Context context, int categoryId, int limit, int offset, boolean clearCache, Callback<Article[]> callback) {
        // The cache name joins folder, limit and offset, so each page of each folder is cached
        // separately.
        getList(context, RequestName.GET_CATEGORY_ARTICLES, "category", categoryId + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, Article[].class), callback, categoryId + "", limit + "", offset + "");
    }

    public static void getOtherArticles(Context context, int categoryId, int limit, int offset, boolean clearCache, Callback<Article[]> callback) {
        // Same route and cache entries as getCategoryArticles.
        getCategoryArticles(context, categoryId, limit, offset, clearCache, callback);
    }

    public static void getFolderArticles(Context context, int categoryId, int limit, int offset, boolean clearCache, Callback<Article[]> callback) {
        getList(context, RequestName.GET_BUILD_TOP_ARTICLES, "folder", categoryId + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, Article[].class), callback, categoryId + "", limit + "", offset + "");
    }

    public static void getCategoryArticlesRule2(Context context, int categoryId, int limit, int offset, boolean clearCache, Callback<Article[]> callback) {
        getList(context, RequestName.GET_CATEGORY_ARTICLES_RULE_2, "category_rule2", categoryId + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, Article[].class), callback, categoryId + "", limit + "", offset + "");
    }

    public static void getListArticlesFolderRule2(Context context, String categoryId, int limit, int offset, boolean clearCache, Callback<ArrayList<Article>> callback) {
        // Uses the same key and cache name format as getCategoryArticlesRule2, so a numeric id
        // with the same limit and offset reads the same cached text under either result type.
        getList(context, RequestName.GET_CATEGORY_ARTICLES_RULE_2, "category_rule2", categoryId + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, listOf(Article.class)), callback, categoryId, limit + "", offset + "");
    }

    public static void getArticlesByListIdRule2(Context context, String categoryId, int limit, int offset, Callback<ArrayList<Article>> callback) {
        getListArticlesFolderRule2(context, categoryId, limit, offset, false, callback);
    }

    public static void getArticlesRule1(Context context, int categoryId, int limit, int offset, boolean clearCache, Callback<Article[]> callback) {
        getArticlesBuildTopRule1(context, categoryId, limit, offset, clearCache, callback);
    }

    public static void getArticlesBuildTopRule1(Context context, int categoryId, int limit, int offset, boolean clearCache, Callback<Article[]> callback) {
        // The trailing null leaves out the shows query, which
        // getArticlesMultiFolderIdBuildTopRule1 fills in.
        getList(context, RequestName.GET_ARTICLES_BUILDTOP_RULE_1, "buildtop_rule1", categoryId + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, Article[].class), callback, categoryId + "", limit + "", offset + "", null);
    }

    /**
     * The build-top list of several folders, narrowed to the given podcast shows.
     */
    public static void getArticlesMultiFolderIdBuildTopRule1(Context context, String categoryIds, ArrayList showIds, int limit, int offset, boolean clearCache, Callback<ArrayList<Article>> callback) {
        // Example: show ids [5, 7] give "5,7". With no list the name is left out, and the cache
        // name holds the text "null".
        String shows = showIds == null ? null : android.text.TextUtils.join(",", showIds);
        getList(context, RequestName.GET_ARTICLES_BUILDTOP_RULE_1, "buildtop_rule1", categoryIds + "_" + shows + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, listOf(Article.class)), callback, categoryIds, limit + "", offset + "", shows);
    }

    public static void getVideoArticles(Context context, int categoryId, int limit, int offset, boolean clearCache, Callback<VideoBuildTop> callback) {
        getList(context, RequestName.GET_VIDEO_ARTICLES, "video", categoryId + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, VideoBuildTop.class), callback, categoryId + "", limit + "", offset + "");
    }

    public static void getSummaryArticles(Context context, int limit, int page, boolean clearCache, Callback<Article[]> callback) {
        getList(context, RequestName.GET_SUMMARY_ARTICLES, "summary", limit + "_" + page, clearCache,
                getCatcher(null, Article[].class), callback, limit + "", page + "");
    }

    public static void getSocialArticles(Context context, String sortKey, Callback<Article[]> callback) {
        // Always reads the fresh cache first; the sort key alone names the entry.
        getList(context, RequestName.GET_SOCIAL_ARTICLES, "social", sortKey, false,
                getCatcher(null, Article[].class), callback, sortKey);
    }

    public static void getPersonalizeApi3(Context context, int limit, int offset, String type, boolean clearCache, Callback<ArrayList> callback) {
        // The device id and user id go as the last two queries; a signed-out user sends an empty
        // user id.
        getList(context, RequestName.GET_PERSONAILIZE_ARTICLES_API3, "personalize", type + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, listOf(Article.class)), callback, type, limit + "", offset + "", DeviceUtils.getDeviceId(context), userId(context));
    }

    /**
     * Most-read articles of a site and folder; excludeIds (comma separated) are left out.
     */
    public static void getArticleViewALot(Context context, int siteId, int categoryId, int limit, String excludeIds, boolean clearCache, Callback<Article[]> callback) {
        // excludeIds is part of the cache name, so each exclusion set is cached separately; a null
        // one leaves that query out.
        getList(context, RequestName.GET_ARTICLE_READ_A_LOT, "view_a_lot", siteId + "_" + categoryId + "_" + limit + "_" + excludeIds, clearCache,
                getCatcher(null, Article[].class), callback, siteId + "", categoryId + "", limit + "", excludeIds);
    }

    public static void getArticleCommentALot(Context context, String type, boolean clearCache, Callback<Article[]> callback) {
        getList(context, RequestName.GET_ARTICLE_COMMENT_A_LOT, "comment_a_lot", type, clearCache,
                getCatcher(null, Article[].class), callback, type);
    }

    public static void getSameBoxArticles(Context context, int categoryId, int limit, int offset, boolean clearCache, Callback<Article[]> callback) {
        getList(context, RequestName.GET_SAME_BOX_ARTICLES, "same_box", categoryId + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, Article[].class), callback, categoryId + "", limit + "", offset + "");
    }

    /**
     * Recommended articles for the one being read; the other ids (comma separated) are left out.
     */
    public static void getArticleBoxForU(Context context, int limit, String articleIds, String articleId, String categoryId, String subCategoryId, Callback<ArticleTracking[]> callback) {
        // clearCache is true, so the fresh cache is skipped, but the answer is still stored and
        // serves as the offline and error fallback.
        getList(context, RequestName.GET_BOX_FOR_YOU_DETAIL, "box_for_you", articleId + "_" + limit, true,
                getCatcher(null, ArticleTracking[].class), callback, limit + "", articleIds, articleId, categoryId, subCategoryId, DeviceUtils.getDeviceId(context));
    }

    /**
     * A folder box whose address the remote box settings give in full; data_id names its folder.
     */
    public static void getArticleFolderBoxRemoteConfig(Context context, int dataId, String url, Callback<Article[]> callback) {
        getBoxRemoteConfig(context, "folder", dataId, url, callback);
    }

    public static void getArticleTopicBoxRemoteConfig(Context context, int dataId, String url, Callback<Article[]> callback) {
        getBoxRemoteConfig(context, "topic", dataId, url, callback);
    }

    private static void getBoxRemoteConfig(Context context, String type, int dataId, String url, Callback<Article[]> callback) {
        // url must not be null. Example: url "P?x=1" and dataId 9 give "P?x=1&data_id=9". The
        // folder or topic type together with dataId names the cache entry.
        final String address = url + (url.contains("?") ? "&" : "?") + "data_id=" + dataId;
        request(context, PushHolder.get(-1)
                .expireCacheTime(CACHE_TIME)
                .cacheName(type + "_" + dataId)
                .keyName("box_remote")
                .path(address)
                .catcher(getCatcher(null, Article[].class))
                .callBack(callback));
    }

    public static void getArticleDetail(Context context, int articleId, int type, boolean clearCache, Callback<? extends Article> callback) {
        // The start time of the detail load, kept in CommonUtils like the home one.
        CommonUtils.TIME_LOAD_API_DETAIL = System.currentTimeMillis();
        getList(context, RequestName.GET_ARTICLE_DETAIL, "detail", articleId + "_" + type, clearCache,
                getDetailCatcher(), callback, articleId + "", type + "");
    }

    public static void getListArticlesByListId(Context context, String ids, Callback<? extends ArrayList> callback) {
        getList(context, RequestName.GET_LIST_ARTICLE_BY_LIST_ID, "by_ids", ids, false,
                getCatcher(null, listOf(Article.class)), callback, ids);
    }

    /**
     * Fills total_comment of each article from the server's counts and hands the same list on.
     */
    public static void getListTotalComment(Context context, final ArrayList<Article> articles, final Callback callback) {
        // Ids and types are joined in the same order, e.g. "11,12" with "1,2"; an empty list sends
        // empty values.
        StringBuilder ids = new StringBuilder();
        StringBuilder types = new StringBuilder();
        for (Article article : articles) {
            if (ids.length() > 0) {
                ids.append(',');
                types.append(',');
            }
            ids.append(article.articleId);
            types.append(article.articleType);
        }
        request(context, PushHolder.get(RequestName.GET_TOTAL_COMMENT)
                .clearCache(true)
                .queries(ids.toString(), types.toString())
                .catcher(getCatcher(null, String.class))
                .callBack(new Callback<String>() {
                    @Override
                    public void onResponse(String data, String message) throws Exception {
                        try {
                            if (data != null) {
                                // The answer maps each article id to its count; an article the
                                // server leaves out keeps its old count.
                                JSONObject counts = new JSONObject(data);
                                for (Article article : articles) {
                                    article.totalComment = counts.optInt(article.articleId + "", article.totalComment);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The same list is handed on even when the counts can't be read.
                        if (callback != null) {
                            callback.onResponse(articles, message);
                        }
                    }
                }));
    }

    /**
     * The comment count of one article: the first value of the counts the server gives.
     */
    public static void getTotalComment(Context context, final int articleId, int articleType, final Callback<Integer> callback) {
        request(context, PushHolder.get(RequestName.GET_TOTAL_COMMENT)
                .clearCache(true)
                .queries(articleId + "", articleType + "")
                .catcher(getCatcher(null, String.class))
                .callBack(new Callback<String>() {
                    @Override
                    public void onResponse(String data, String message) throws Exception {
                        Integer total = null;
                        try {
                            if (data != null) {
                                // An id missing from the counts gives 0; no data, or text that is
                                // not JSON, gives null.
                                total = new JSONObject(data).optInt(articleId + "", 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (callback != null) {
                            callback.onResponse(total, message);
                        }
                    }
                }));
    }

    public static void searchArticles(Context context, String query, int page, int categoryId, Callback<Article[]> callback) {
        // Only the query is encoded, while the cache name holds its raw text. The three trailing
        // nulls leave those names out of the URL.
        getList(context, RequestName.SEARCH_ARTICLES, "search", query + "_" + page + "_" + categoryId, true,
                getCatcher(null, Article[].class), callback, enc(query), page + "", categoryId + "", null, null, null);
    }

    public static void searchArticles(Context context, String query, int page, String sort, String type, String time, String categoryIds, Callback<Article[]> callback) {
        // The free-text values are encoded; sort goes as given.
        getList(context, RequestName.SEARCH_ARTICLES, "search", query + "_" + page + "_" + sort + "_" + type + "_" + time + "_" + categoryIds, true,
                getCatcher(null, Article[].class), callback, enc(query), page + "", enc(categoryIds), sort, enc(type), enc(time));
    }

    public static void searchArticlesForFolder(Context context, String query, int offset, int siteId, int categoryId, Callback<Article[]> callback) {
        getList(context, RequestName.SEARCH_ARTICLES_FOR_FOLDER, "search_folder", query + "_" + offset + "_" + siteId + "_" + categoryId, true,
                getCatcher(null, Article[].class), callback, enc(query), offset + "", siteId + "", categoryId + "");
    }

    public static void getAuthorArticles(Context context, int authorId, Callback<Article[]> callback) {
        getList(context, RequestName.GET_AUTHOR_ARTICLES, "author", authorId + "", false,
                getCatcher(null, Article[].class), callback, authorId + "");
    }

    public static void getAuthors(Context context, int offset, Callback<Author[]> callback) {
        // The null second value leaves out the query that getAuthorReadALot sets to "read_a_lot".
        getList(context, RequestName.GET_AUTHORS, "authors", offset + "", false,
                getCatcher(null, Author[].class), callback, offset + "", null);
    }

    /**
     * The authors whose articles are read most.
     */
    public static void getAuthorReadALot(Context context, boolean clearCache, Callback<Author[]> callback) {
        // Same key as getAuthors; the fixed cache name keeps this list apart from the paged one.
        getList(context, RequestName.GET_AUTHORS, "authors", "read_a_lot", clearCache,
                getCatcher(null, Author[].class), callback, "0", "read_a_lot");
    }

    public static void getTopicArticles(Context context, int topicId, int limit, Callback<Article[]> callback) {
        getList(context, RequestName.GET_TOPIC_ARTICLES, "topic", topicId + "_" + limit, false,
                getCatcher(null, Article[].class), callback, topicId + "", limit + "");
    }

    public static void getTopicBuildTopHome(Context context, String type, Callback<Topic[]> callback) {
        getList(context, RequestName.GET_RECOMMEND_TOPICS, "topics", type, false,
                getCatcher(null, Topic[].class), callback, type);
    }

    public static void getHotTopicBoxTopicHome(Context context, int categoryId, int siteId, int limit, Callback<ArrayList<Topic>> callback) {
        getList(context, RequestName.GET_HOT_TOPIC, "hot_topic", categoryId + "_" + siteId + "_" + limit, false,
                getCatcher(null, listOf(Topic.class)), callback, categoryId + "", siteId + "", limit + "");
    }

    public static void getTagDetail(Context context, int tagId, Callback<Tag> callback) {
        getList(context, RequestName.GET_TAG_DETAIL, "tag", tagId + "", false,
                getCatcher(null, Tag.class), callback, tagId + "");
    }

    public static void getTagArticles(Context context, int tagId, int limit, Callback<Article[]> callback) {
        getList(context, RequestName.GET_TAG_ARTICLE, "tag_articles", tagId + "_" + limit, false,
                getCatcher(null, Article[].class), callback, tagId + "", limit + "");
    }

    public static void getDetailTax(Context context, String taxId, int siteId, boolean clearCache, Callback<Tax> callback) {
        getList(context, GET_TAX_DETAIL, "tax", taxId + "_" + siteId, clearCache,
                getCatcher(null, Tax.class), callback, taxId, siteId + "");
    }

    public static void getListArticlesTax(Context context, String taxId, int limit, boolean clearCache, Callback<ArrayList> callback) {
        getList(context, RequestName.GET_TAX_ARTICLES, "tax_articles", taxId + "_" + limit, clearCache,
                getCatcher(null, listOf(Article.class)), callback, taxId, limit + "");
    }

    public static void getSubcateTopicTax(Context context, String type, Callback<VnEModel> callback) {
        getList(context, RequestName.GET_SUBCATE_TOPIC_TAX, "subcate_topic_tax", type, false,
                getCatcher(null, VnEModel.class), callback, type);
    }

    public static void getMenuCategories(Context context, int categoryId, int siteId, Callback<Category[]> callback) {
        getList(context, RequestName.GET_CATEGORIES_ID, "menu_categories", categoryId + "_" + siteId, false,
                getCatcher(null, Category[].class), callback, categoryId + "", siteId + "");
    }

    /**
     * The sub-menus of the given folders (comma separated), answered as {"folder id": [folders]}:
     * each folder's sub-folders are kept in the category settings (the callers only start the
     * request), then the answer is handed on as text.
     */
    public static void getMenuCategoriesV2(Context context, String categoryIds, int siteId, Callback<String> callback) {
        // Always skips the fresh cache; the answer goes through saveMenuCategories before it
        // reaches the callback.
        getList(context, RequestName.GET_CATEGORIES_ID_V2, "menu_categories_v2", categoryIds, true,
                getCatcher(null, String.class), saveMenuCategories(context, false, callback), categoryIds, siteId + "");
    }

    public static void getMenuCategoriesV2EVnE(Context context, String categoryIds, String siteId, Callback<String> callback) {
        // A null or empty site id is replaced by a fixed one.
        getList(context, RequestName.GET_CATEGORIES_ID_V2, "menu_categories_v2", categoryIds, true,
                getCatcher(null, String.class), saveMenuCategories(context, true, callback), categoryIds, siteId == null || siteId.isEmpty() ? "1003888" : siteId);
    }

    /**
     * Keeps the answered folders in the category settings: each Vietnamese folder's sub-folders,
     * and the international site folder's full tree (its sections with their sub-sections), which
     * that edition's screens look sub-sections up in.
     */
    private static Callback<String> saveMenuCategories(final Context context, final boolean evne, final Callback<String> callback) {
        return new Callback<String>() {
            @Override
            public void onResponse(String data, String message) throws Exception {
                // callback must not be null. The keys must be numeric folder ids: a
                // NumberFormatException or JSON error ends onResponse before the callback runs,
                // and request's onResponse then catches and prints it.
                if (data != null) {
                    JSONObject menus = new JSONObject(data);
                    for (java.util.Iterator<String> ids = menus.keys(); ids.hasNext(); ) {
                        String id = ids.next();
                        int folder = Integer.parseInt(id);
                        Category[] children = AppUtils.GSON.fromJson(menus.getString(id), Category[].class);
                        // Every folder is saved for the Vietnamese edition. For the international
                        // one, only the SITE_ID_EVNE entry is kept, both as the full tree and as
                        // its level-two list; other keys are skipped.
                        if (!evne) {
                            Category.saveCategoryLevel2(context, folder, children);
                        } else if (folder == Category.SITE_ID_EVNE) {
                            Category.saveFullCategoryEVnE(context, children);
                            Category.saveCategoryLevel2EVnE(context, Category.SITE_ID_EVNE, children);
                        }
                    }
                }
                callback.onResponse(data, message);
            }
        };
    }

    // ---- Podcasts ---------------------------------------------------------------------------

    public static void getPodcastArticlesv2(Context context, int categoryId, int limit, boolean clearCache, Callback<Article[]> callback) {
        getList(context, RequestName.GET_ARTICLE_PODCAST_V2, "podcast_v2", categoryId + "_" + limit, clearCache,
                getCatcher(null, Article[].class), callback, categoryId + "", limit + "");
    }

    public static void getArticlesByShow(Context context, String showId, int limit, int offset, boolean clearCache, Callback<Article[]> callback) {
        // The trailing null leaves out the folder query that getArticlesByListShow fills in.
        getList(context, RequestName.GET_ARTICLE_BY_SHOW_PODCAST, "show", showId + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, Article[].class), callback, showId, limit + "", offset + "", null);
    }

    /**
     * Episodes of the followed folders (comma separated) and of the given shows.
     */
    public static void getArticlesByListShow(Context context, String categoryIds, ArrayList showIds, int limit, int offset, boolean clearCache, Callback<ArrayList> callback) {
        // Unlike the build-top variant, a missing list of shows sends an empty value instead of
        // dropping the name.
        String shows = showIds == null ? "" : android.text.TextUtils.join(",", showIds);
        getList(context, RequestName.GET_ARTICLE_BY_SHOW_PODCAST, "show", shows + "_" + categoryIds + "_" + limit + "_" + offset, clearCache,
                getCatcher(null, listOf(Article.class)), callback, shows, limit + "", offset + "", categoryIds);
    }

    /**
     * Episodes of a show in the given order, older than endPublishTime when it is not 0.
     */
    public static void getEpsByShowSort(Context context, String showId, String sort, int limit, int endPublishTime, boolean clearCache, Callback<Article[]> callback) {
        // An endPublishTime of 0 is still sent, as "0".
        getList(context, RequestName.GET_ARTICLE_BY_SHOW_SORT, "show_sort", showId + "_" + sort + "_" + limit + "_" + endPublishTime, clearCache,
                getCatcher(null, Article[].class), callback, showId, sort, limit + "", endPublishTime + "");
    }

    public static void getListShowBuildTop(Context context, int limit, int offset, boolean clearCache, Callback<ShowPodcast[]> callback) {
        getList(context, RequestName.GET_LIST_SHOW_BUILD_TOP, "show_build_top", limit + "_" + offset, clearCache,
                getCatcher(null, ShowPodcast[].class), callback, limit + "", offset + "");
    }

    public static void getPodcastHeard(Context context, Callback<PodcastListened> callback) {
        // The user id names the cache entry, so each account's history is cached separately;
        // signed-out calls share the empty name.
        getList(context, RequestName.GET_LIST_PODCAST_HEARD, "podcast_heard", userId(context), true,
                getCatcher(null, PodcastListened.class), callback, userId(context), userToken(context));
    }

    public static void updateDurationPodcast(Context context, int articleId, int showId, int position, int finished, Callback<Boolean> callback) {
        // The six values pair with the route's names in this order, as fields on a POST route and
        // as queries on a GET route.
        send(context, RequestName.UPDATE_DURATION_PODCAST, getCatcher(null, Boolean.class), callback,
                userId(context), userToken(context), articleId + "", showId + "", position + "", finished + "");
    }

    // ---- Saved and read -----------------------------------------------------------------------

    public static void saveArticle(Context context, int articleId, Callback<Boolean> callback) {
        send(context, RequestName.SAVE_ARTICLE, getCatcher(null, Boolean.class), callback,
                userId(context), userToken(context), articleId + "");
    }

    public static void deleteSavedArticle(Context context, int articleId, Callback<Boolean> callback) {
        send(context, RequestName.DELETE_SAVED_ARTICLE, getCatcher(null, Boolean.class), callback,
                userId(context), userToken(context), articleId + "");
    }

    public static void getSavedArticlesId(Context context, int offset, Callback<Integer[]> callback) {
        getList(context, RequestName.GET_SAVED_ARTICLES_ID, "saved_ids", userId(context) + "_" + offset, true,
                getCatcher(null, Integer[].class), callback, userId(context), userToken(context), offset + "");
    }

    public static void getSavedArticles(Context context, int articleType, int limit, int offset, int siteId, Callback<Article[]> callback) {
        getList(context, RequestName.GET_SAVED_ARTICLES, "saved", userId(context) + "_" + articleType + "_" + limit + "_" + offset + "_" + siteId, true,
                getSavedCatcher(context), callback, userId(context), userToken(context), articleType + "", limit + "", offset + "", siteId + "");
    }

    /**
     * The saved list as getCatcher reads it; the answer's per-type totals ("statistic", as Statistic reads
     * them) are stored first, for the saved screens' filter counts.
     */
    private static Catcher getSavedCatcher(final Context context) {
        // Wraps getCatcher, so the statistics are saved every time an answer is parsed, cached
        // answers included.
        final Catcher list = getCatcher(null, Article[].class);
        return new Catcher() {
            @Override
            public ResponseHolder getData(String data) {
                try {
                    // A failure while reading the statistics is printed, and the list is still
                    // parsed.
                    JSONObject statistic = data == null ? null : new JSONObject(data).optJSONObject("statistic");
                    if (statistic != null) {
                        SavedUtils.saveTotalArticleByType(context, statistic.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return list.getData(data);
            }
        };
    }

    public static void searchSavedArticles(Context context, String query, Callback<Article[]> callback) {
        getList(context, RequestName.SEARCH_SAVED_ARTICLES, "saved_search", userId(context) + "_" + query, true,
                getCatcher(null, Article[].class), callback, userId(context), userToken(context), enc(query));
    }

    /**
     * The reading history of this device, page by page.
     */
    public static void getReadArticles(Context context, int page, int wordCount, Callback<Article[]> callback) {
        // The device id comes first, so the history follows the device even for a signed-out user.
        getList(context, RequestName.GET_READ_ARTICLES, "read", page + "_" + wordCount, true,
                getCatcher(null, Article[].class), callback, DeviceUtils.getDeviceId(context), userId(context), page + "", wordCount + "");
    }

    public static void filterReadArticles(Context context, int page, String author, int wordCount, Callback<Article[]> callback) {
        getList(context, RequestName.FILTER_READ_ARTICLES, "read_filter", page + "_" + author + "_" + wordCount, true,
                getCatcher(null, Article[].class), callback, DeviceUtils.getDeviceId(context), userId(context), page + "", wordCount + "", enc(author));
    }

    // ---- Comments, reactions and votes ------------------------------------------------------

    /**
     * The signed-in user's comments in the given order; by article the answer is one entry per
     * article, else one per comment.
     */
    public static void getCommentArticles(Context context, CommentByType type, int offset, int limit, Callback callback) {
        // type must not be null; it picks both the array type Gson parses and the type query.
        Class<?> clazz = type == CommentByType.ARTICLE ? CommentArticle[].class : Comment[].class;
        getList(context, RequestName.GET_COMMENT_ARTICLES, "comments", userId(context) + "_" + type.getType() + "_" + offset + "_" + limit, true,
                getCatcher(null, clazz), callback, userId(context), type.getType(), offset + "", limit + "");
    }

    public static void getListArticleLikeComment(Context context, int offset, int limit, User user, Callback<ArticleNotification[]> callback) {
        // A null user sends an empty id.
        String id = user == null ? "" : user.id;
        getList(context, RequestName.GET_LIST_NOTIFI_ARTICLE, "notify_articles", id + "_" + offset + "_" + limit, true,
                getCatcher(null, ArticleNotification[].class), callback, id, offset + "", limit + "");
    }

    /**
     * The page views of the given articles (comma separated), handed on as the JSON text of the
     * "data" value.
     */
    public static void getListNumberReactionPageview(Context context, String articleIds, Callback<String> callback) {
        getList(context, RequestName.GET_REACTION_PAGEVIEW, "pageview", articleIds, true,
                getCatcher(null, String.class), callback, articleIds);
    }

    public static void getListNumberReactionLikeUnlike(Context context, String articleIds, Callback<Reaction[]> callback) {
        getList(context, RequestName.GET_REACTION_LIKE_UNLIKE, "like", articleIds, true,
                getCatcher(null, Reaction[].class), callback, articleIds, DeviceUtils.getDeviceId(context));
    }

    public static void sendReactionLikeUnlike(Context context, String articleId, String articleType, String reaction, Callback<Boolean> callback) {
        send(context, RequestName.SEND_REACTION_LIKE_UNLIKE, getCatcher(null, Boolean.class), callback,
                articleId, articleType, reaction, DeviceUtils.getDeviceId(context), userId(context));
    }

    public static void getVoteDetail(Context context, String voteId, Callback<ArrayList<VoteDetail>> callback) {
        getList(context, RequestName.GET_VOTE_DETAIL, "vote", voteId, true,
                getCatcher(null, listOf(VoteDetail.class)), callback, voteId, DeviceUtils.getDeviceId(context));
    }

    public static void sendVote(Context context, String questionId, String answerIds, Callback<VoteDetail> callback)
            throws android.content.pm.PackageManager.NameNotFoundException {
        send(context, RequestName.SEND_VOTE, getCatcher(null, VoteDetail.class), callback,
                questionId, answerIds, DeviceUtils.getDeviceId(context), userId(context));
    }

    // ---- Account --------------------------------------------------------------------------------

    /**
     * Signs in by e-mail and password, or with a Facebook or Google token.
     */
    public static void login(Context context, LoginHolder holder, Callback<UserHolder> callback) {
        if (holder.facebookToken != null) {
            // The first token present wins: facebookToken, then googleToken, then username and
            // password.
            send(context, RequestName.LOGIN_FACEBOOK, getUserCatcher(), callback, holder.facebookToken, DeviceUtils.getDeviceId(context));
        } else if (holder.googleToken != null) {
            send(context, RequestName.LOGIN_GOOGLE, getUserCatcher(), callback, holder.googleToken, DeviceUtils.getDeviceId(context));
        } else {
            send(context, RequestName.LOGIN, getUserCatcher(), callback, holder.username, holder.password, DeviceUtils.getDeviceId(context));
        }
    }

    public static void register(Context context, RegisterHolder holder, Callback<UserHolder> callback) {
        send(context, RequestName.REGISTER, getUserCatcher(), callback, holder.email, holder.password, holder.fullName, DeviceUtils.getDeviceId(context));
    }

    public static void logout(Context context, Callback<UserHolder> callback) {
        send(context, RequestName.LOGOUT, getUserCatcher(), callback, userId(context), userToken(context), DeviceUtils.getDeviceId(context));
    }

    public static void updateSession(Context context, Callback<UserHolder> callback) {
        send(context, RequestName.UPDATE_SESSION, getUserCatcher(), callback, userId(context), userToken(context), userSession(context));
    }

    public static void getJwtToken(Context context, Callback<UserHolder> callback) {
        send(context, RequestName.GET_JWT_TOKEN, getUserCatcher(), callback, userId(context), userToken(context));
    }

    public static void onlineStatus(Context context, Callback<Boolean> callback) {
        send(context, RequestName.ONLINE_STATUS, getCatcher(null, Boolean.class), callback, userId(context), userToken(context), DeviceUtils.getDeviceId(context));
    }

    public static void checkPassword(Context context, String userId, String password, Callback<UserHolder> callback) {
        // Uses the given user id but the signed-in user's token.
        send(context, CHECK_PASSWORD, getUserCatcher(), callback, userId, userToken(context), password);
    }

    /**
     * Deletes the signed-in account; the password confirms it.
     */
    public static void deleteAccount(Context context, String password, Callback<UserHolder> callback) {
        send(context, RequestName.DELETE_ACCOUNT, getUserCatcher(), callback, userId(context), userToken(context), password);
    }

    public static void deleteUser(Context context, String userId, Callback<UserHolder> callback) {
        // Sends an empty password, unlike deleteAccount.
        send(context, RequestName.DELETE_ACCOUNT, getUserCatcher(), callback, userId, userToken(context), "");
    }

    public static void updateUser(Context context, UpdateUserHolder holder, Callback<UserHolder> callback) {
        // The whole holder goes as one JSON field.
        send(context, RequestName.UPDATE_USER, getUserCatcher(), callback, userId(context), userToken(context), AppUtils.GSON.toJson(holder));
    }

    /**
     * The edited items go as the JSON list of {id, value}.
     */
    public static void updateUserV2(Context context, ArrayList<InfoEdit> items, String password, Callback<UserHolder> callback) {
        send(context, RequestName.UPDATE_USER_V2, getUserCatcher(), callback, userId(context), userToken(context), AppUtils.GSON.toJson(items), password);
    }

    public static void getUserInfomation(Context context, String userIds, String email, String name, String mobile, Callback<ArrayList<User>> callback) {
        // Only userIds names the cache entry; the other filters don't, so calls with the same ids
        // share one entry.
        getList(context, RequestName.GET_USER_INFOMATION, "user_info", userIds, true,
                getCatcher(null, listOf(User.class)), callback, userIds, email, name, mobile);
    }

    public static void resendCodeToEmail(Context context, String email, Callback<UserHolder> callback) {
        send(context, RequestName.SEND_CODE_TO_EMAIL, getUserCatcher(), callback, userId(context), userToken(context), email);
    }

    public static void sendCodeOtp(Context context, String email, int resend, Callback<Boolean> callback) {
        send(context, RequestName.SEND_CODE_OTP, getCatcher(null, Boolean.class), callback, email, resend + "");
    }

    /**
     * The message of the answer is the state that createNewPasswords hands back.
     */
    public static void verifyCodeOtpServer(Context context, String email, String code, Callback<Boolean> callback) {
        send(context, RequestName.VERIFY_CODE_OTP, getCatcher(null, Boolean.class), callback, email, code);
    }

    public static void createNewPasswords(Context context, String password, String state, Callback<Boolean> callback) {
        send(context, RequestName.CREATE_NEW_PASSWORD, getCatcher(null, Boolean.class), callback, password, state);
    }

    /**
     * Stores the user's settings (folder order, font size...) on the server.
     */
    public static void syncSettings(Context context, String settings, Callback<Boolean> callback) {
        send(context, RequestName.UPDATE_SETTINGS, getCatcher(null, Boolean.class), callback, userId(context), userToken(context), settings);
    }

    public static void getCountry(Context context, Callback<Location[]> callback) {
        // Sends no values; the route's own address is enough.
        getList(context, RequestName.GET_LOCATION_COUNTRY, "location", "country", false,
                getCatcher(null, Location[].class), callback);
    }

    public static void getProvince(Context context, Callback<Location[]> callback) {
        getList(context, RequestName.GET_LOCATION_PROVINCE, "location", "province", false,
                getCatcher(null, Location[].class), callback);
    }

    // ---- Following --------------------------------------------------------------------------

    public static void followAuthor(Context context, String authorIds, int status, Callback<Boolean> callback) {
        send(context, RequestName.FOLLOW_AUTHOR, getCatcher(null, Boolean.class), callback, userId(context), userToken(context), authorIds, status + "");
    }

    public static void followAuthor(Context context, String authorIds, boolean follow, Callback<Boolean> callback) {
        followAuthor(context, authorIds, follow ? 1 : 0, callback);
    }

    public static void followCategory(Context context, String categoryIds, int status, Callback<Boolean> callback) {
        send(context, RequestName.FOLLOW_CATEGORY, getCatcher(null, Boolean.class), callback, userId(context), userToken(context), categoryIds, status + "");
    }

    public static void followMatchOrBank(Context context, String ids, int type, int status, Callback<Boolean> callback) {
        send(context, RequestName.FOLLOW_MATCH_OR_BANK, getCatcher(null, Boolean.class), callback, userId(context), userToken(context), ids, type + "", status + "");
    }

    public static void getListFollowAuthor(Context context, int type, Callback<ModelFollow[]> callback) {
        getList(context, RequestName.GET_LIST_FOLLOW_AUTHOR, "follow", userId(context) + "_" + type, true,
                getCatcher(null, ModelFollow[].class), callback, userId(context), userToken(context), type + "");
    }

    // ---- Notifications and messages ---------------------------------------------------------

    /**
     * action "getlist" reads the device's messages; "message_status" sets the status of one.
     */
    public static void getAndUpdateMessages(Context context, String action, String messageId, String status, Callback<ArrayList<MessageModel>> callback) {
        // The action name alone names the cache entry; messageId and status are left out when
        // null.
        getList(context, RequestName.GET_LIST_MESSAGES, "messages", action, true,
                getCatcher(null, listOf(MessageModel.class)), callback, action, DeviceUtils.getDeviceId(context), userId(context), messageId, status);
    }

    /**
     * The user's ad segments, stored for the ad requests.
     */
    public static void getMySegmentDfp(final Context context) {
        getList(context, GET_MY_SEGMENT_DFP, "segment", "segment", true, getCatcher(null, String.class), new Callback<String>() {
            @Override
            public void onResponse(String segments, String message) {
                // The message is ignored, and segments is passed on as given, null included.
                CommonUtils.saveListSegment(context, segments);
            }
        }, DeviceUtils.getDeviceId(context), userId(context));
    }

    // ---- Utilities --------------------------------------------------------------------------

    public static void getListGames(Context context, Callback<ArrayList<Game>> callback) {
        // The beta flag sends "2"; otherwise the value is null and the name is left out.
        getList(context, RequestName.GET_LIST_GAME, "games", "all", false,
                getCatcher(null, listOf(Game.class)), callback,
                fpt.vnexpress.core.util.ConfigUtils.isTestMiniGameBeta(context) ? "2" : null);
    }

    public static void getListGamesPersonalized(Context context, String userId, Callback<ArrayList<Game>> callback) {
        getList(context, RequestName.GET_LIST_GAME_PERSONALIZED, "games", userId, true,
                getCatcher(null, listOf(Game.class)), callback, userId);
    }

    public static void getListTeam(Context context, String teamIds, Callback<ArrayList<TeamFull>> callback) {
        getList(context, RequestName.GET_LIST_TEAM, "teams", teamIds, false,
                getCatcher(null, listOf(TeamFull.class)), callback, teamIds);
    }

    public static void getListTournament(Context context, Callback<Tournament[]> callback) {
        getList(context, RequestName.GET_LIST_TOURNAMENT, "tournaments", "all", false,
                getCatcher(null, Tournament[].class), callback);
    }

    public static void getEventCalendar(Context context, Callback<ArrayList<CalendarEvent>> callback) {
        getList(context, RequestName.GET_EVNET_CALENDAR, "calendar", "events", false,
                getCatcher(null, listOf(CalendarEvent.class)), callback);
    }

    public static void getLocationAuto(Context context, Callback<LocationAuto> callback) {
        getList(context, RequestName.GET_LOCATION_AUTO, "location", "auto", true,
                getCatcher(null, LocationAuto.class), callback);
    }

    /**
     * type "list" gives the places that have weather; the answer is handed on as JSON text.
     */
    public static void getWeatherInfo(Context context, String type, Callback<String> callback) {
        getList(context, RequestName.GET_WEATHER_INFO, "weather", type, false,
                getCatcher(null, String.class), callback, type);
    }

    public static void getWeatherTemperature(Context context, String location, String date, Callback<String> callback) {
        // Only the location is encoded; date goes as given.
        getList(context, RequestName.GET_WEATHER_TODAY, "weather", location + "_" + date, false,
                getCatcher(null, String.class), callback, enc(location), date);
    }

    // ---- Ads and logs -----------------------------------------------------------------------

    public static void getVideoAdsEclick(Context context, String url, String domain, String pageview, long timeStamp, String zoneId, Callback<ArrayList<VideoAdsModel.BannerAds>> callback) {
        // Only the page URL is encoded. zoneId names the entry under "eclick", the same key and
        // name the sticky route uses.
        getList(context, RequestName.ECLICK_VIDEO, "eclick", zoneId, true,
                getCatcher(null, listOf(VideoAdsModel.BannerAds.class)), callback, zoneId, enc(url), domain, pageview, timeStamp + "");
    }

    public static void getVideoAdsEclickSticky(Context context, String url, String domain, String pageview, long timeStamp, String zoneId, Callback<ArrayList<VideoAdsModel.BannerAds>> callback) {
        getList(context, RequestName.ECLICK_VIDEO_STICKY, "eclick", zoneId, true,
                getCatcher(null, listOf(VideoAdsModel.BannerAds.class)), callback, zoneId, enc(url), domain, pageview, timeStamp + "");
    }

    /**
     * Reports an error of a screen part (where, what, the class and method and the line).
     */
    public static void pushLogPerformance(Context context, String articleId, String error, String className, String method, String line) {
        // No catcher and no callback: the answer is never parsed, and no caller learns the
        // outcome.
        send(context, LOG_PERFORMANCE, null, null, articleId, error, className, method, line,
                AppUtils.getAppVersion(context), DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceName());
    }

    /**
     * Reports how long a screen took to load (or an error code) with the device's details.
     */
    public static void pushLogPerformanceLoadData(Context context, String platform, String appVersion, String screen, long time, String osVersion, String device, String network, String articleId, String categoryId, String extra) {
        // time goes as its digits; every other value is sent as the caller gives it.
        send(context, LOG_PERFORMANCE_LOAD_DATA, null, null, platform, appVersion, screen, time + "", osVersion, device, network, articleId, categoryId, extra);
    }
}
