/*
 * Fetches international article lists and other configured endpoints, caches the raw JSON and
 * parses it into typed results for callbacks. Each public fetch method builds a PushHolder with an
 * endpoint id, cache key and name, expiry, positional query values, a Catcher and a callback, then
 * passes it to request. request submits an Action whose onRunning resolves the endpoint with
 * getHolder, builds the URL, and serves cached JSON or performs the call. It stores fresh JSON in
 * JsonCache and falls back to cache that ignores expiry when offline or when a call fails. Static
 * state is shared by all calls: endpoint definitions, the HTTP client, the app id, the token and
 * the current categoryID.
 */
package fpt.vnexpress.core.International;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.google.gson.reflect.TypeToken;

import fpt.vnexpress.core.International.model.ArticleHolderEVnE;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.cache.JsonCache;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.PersonalizeConfig;
import fpt.vnexpress.core.http.model.ApiGroup;
import fpt.vnexpress.core.http.model.ApiHolder;
import fpt.vnexpress.core.http.model.Catcher;
import fpt.vnexpress.core.http.model.PushHolder;
import fpt.vnexpress.core.http.model.ResponseHolder;
import fpt.vnexpress.core.http.resp.ResponseHome;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.task.Action;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.Task;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiAdapterEVnE {
    /**
     * The kk pattern gives hours from 1 to 24, so midnight is formatted as 24 rather than 00.
     */
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddkkmmss");
    /**
     * Filled from the android_id string resource on the first successful getAppId call, then
     * reused.
     */
    private static String appId;
    /**
     * Built lazily on the first network request with 20 second timeouts and reused after that.
     */
    private static OkHttpClient okHttpClient;
    /**
     * Endpoint definitions keyed by ApiHolder.id, built once by getHolder. They are rebuilt only
     * while this is null or empty.
     */
    private static SparseArray<ApiHolder> api;
    /**
     * Holds the last value computed by getTokenIdApp.
     */
    private static String token;
    /**
     * The category and latest fetchers assign this before calling getCatcher, because the catcher
     * reads it when it is constructed.
     */
    private static int categoryID = 0;


    /**
     * If reading the resource throws, the error is printed and null is returned. appId stays null,
     * so the next call tries again.
     */
    public static String getAppId(Context context) {
        try {
            if (appId == null) {
                appId = context.getString(R.string.android_id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appId;
    }


    /**
     * Builds a parser that turns a response body into a ResponseHolder. For Boolean it stores only
     * the success flag. For other types it narrows the body to "data" or one of its fields and
     * then converts it, to a String as-is or through Gson. holder.data stays null when "data" is
     * absent. Malformed JSON or a Gson mismatch is caught and yields null.
     */
    public static Catcher getCatcher(final String subKey, final Class clazz) {
        final int requestCategoryID = categoryID;
        return new Catcher() {
            @Override
            public ResponseHolder getData(String data) {
                if (data == null) {
                    return null;
                }
                try {
                    ResponseHolder holder = new ResponseHolder();
                    JSONObject object = new JSONObject(data);
                    // A body with an "error" field succeeds only when it is 0; otherwise success
                    // means "data" is present. For example, {"error":1,"data":[]} gives false and
                    // {"data":{}} gives true.
                    boolean success = object.has("error") ? object.getInt("error") == 0 : object.has("data");
                    if (clazz.equals(Boolean.class)) {
                        holder.data = success;
                    } else {
                        if (object.has("data")) {
                            if (subKey == null) {
                                // For ResponseHome, data keeps the whole body, so Gson maps the
                                // top-level object rather than only its "data" field.
                                if (!clazz.equals(ResponseHome.class)) {
                                    data = object.getString("data");
                                }
                            } else {
                                // These three category ids deliver "data" as an array, not an
                                // object keyed by subKey. This uses the static categoryID as it
                                // was when this catcher was built.
                                if (requestCategoryID == 2222222 || requestCategoryID == 1111111 || requestCategoryID == 1003888) {
                                    data = object.getJSONArray("data").toString();
                                } else {

                                    JSONObject json = object.getJSONObject("data");
                                    // Example: categoryID 1001 gives subKey "1001", so the body
                                    // {"data":{"1001":[...],"total":"40"}} yields the array, with
                                    // message "40".
                                    if (json.has(subKey)) {
                                        data = json.getString(subKey);

                                        if (json.has("total")) {
                                            holder.message = json.getString("total");
                                        }
                                        // Checked after total, so a title overrides total when
                                        // both are present.
                                        if (json.has("title")) {
                                            holder.message = json.getString("title");
                                        }
                                    } else {
                                        // With no field named subKey, the whole "data" object is
                                        // parsed instead.
                                        data = json.toString();
                                    }


                                }
                            }

                            if (clazz.equals(String.class)) {
                                holder.data = data;
                            } else {
                                holder.data = AppUtils.GSON.fromJson(data, clazz);
                            }

                        }

                    }

                    // Top-level total, then message, is used only when the nested data supplied no
                    // message.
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
     * Uses endpoint id 1 with a five-minute cache (300000 ms). The cache name has the form
     * "1001_0_20". Query values are matched by position to the endpoint's query names: categoryID,
     * offset, limit, then the app id.
     */
    public static void getCategoryArticlesEVnE(Context context, int categoryID, int offset,
                                               int limit, boolean clearCache, Callback<Article[]> callback) {

        ApiAdapterEVnE.categoryID = categoryID;

        request(context, PushHolder.get(1)
                .clearCache(clearCache)
                .expireCacheTime(300000L)
                .cacheName(categoryID + "_" + offset + "_" + limit)
                .keyName("international_category")
                .queries("" + categoryID, "" + offset, "" + limit, getAppId(context))
                .catcher(getCatcher(categoryID + "", Article[].class))
                .callBack(callback));
    }

    /**
     * Prefers the signed-in account id over the device id. It returns md5 of "apiKey:id" and also
     * stores the result in the static token.
     */
    public static String getTokenIdApp(Context context) {

        String deviceToken = DeviceUtils.getDeviceId(context);
        String accountToken = MyVnExpress.getUserAccountId(context);

        // check token new nếu có get accountId

        if (accountToken != null) {

            deviceToken = accountToken;

        }

        return token = AppUtils.md5(context.getString(R.string.api_key_personalize) + ":" + deviceToken);
    }

    /**
     * Parses the "data" object of a detail response into an Article<Article>. A body without a
     * "data" object throws inside and yields null.
     */
    public static Catcher getDetailCatcher() {
        return new Catcher() {
            @Override
            public ResponseHolder getData(String data) {
                if (data == null) {
                    return null;
                }
                try {
                    JSONObject main = new JSONObject(data).getJSONObject("data");
                    ResponseHolder holder = new ResponseHolder();
                    // A TypeToken is needed because the generic type Article<Article> cannot be
                    // passed as a plain class.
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
     * On first use, parses the dynamic API config into groups and appends the personalize group
     * when present. Every holder is indexed by id, so a later holder with the same id replaces an
     * earlier one. Returns null when the config is absent or under 10 non-blank-edge characters,
     * leaving api unset so a later call retries.
     */
    public static ApiHolder getHolder(Context context, int id) {
        if (api == null || api.size() == 0) {
            String data = DynamicConfig.getDataApiConfigEVnE(context);
            if (data == null || data.trim().length() < 10) {
                return null;
            }

            api = new SparseArray<>();
            ApiGroup[] groups = AppUtils.GSON.fromJson(data, ApiGroup[].class);
            String added = "";
            ApiGroup personalize = PersonalizeConfig.getApi(context);
            ArrayList<ApiGroup> list = new ArrayList<>();
            list.addAll(Arrays.asList(groups));
            if (personalize != null) {
                list.add(personalize);
            }

            for (ApiGroup group : list) {
                // Groups without holders contribute nothing.
                if (group.holders == null) {
                    continue;
                }
                for (ApiHolder holder : group.holders) {
                    // Each holder gets its group's baseUrl so that onRunning can form baseUrl +
                    // route.
                    holder.baseUrl = group.baseUrl;
                    // Builds a constant-declaration line for each holder. For example, name "home
                    // list" with id 0 gives "public static final int HOME_LIST = 0;".
                    String newValue = "public static final int " + holder.name.replaceAll("\\s+", "_").toUpperCase() + " = " + holder.id + ";\n";
                    added += newValue;
                    api.put(holder.id, holder);
                }
            }
        }
        // Returns null for an id that no holder declared.
        return api.get(id, null);
    }

    /**
     * Uses endpoint id 0 with a five-minute cache. With a null subKey, the catcher maps the "data"
     * string into an ArticleHolderEVnE. The inner callback validates it and passes on its article
     * list.
     */
    public static void getHomeArticlesEVnE(final Context context, boolean clearCache,
                                           final Callback<ArrayList<Article>> callback) {
        // Records the load start time before the request is submitted.
        CommonUtils.TIME_LOAD_API_HOME = System.currentTimeMillis();
        request(context, PushHolder.get(0)
                .clearCache(clearCache)
                .expireCacheTime(300000L)
                .cacheName("International_home")
                .keyName("International_api")
                .queries(getAppId(context))
                .catcher(getCatcher(null, ArticleHolderEVnE.class))
                .callBack(new Callback<ArticleHolderEVnE>() {
                    @Override
                    public void onResponse(ArticleHolderEVnE response, String message) throws Exception {
                        ArrayList<Article> list = null;
                        try {
                            if (response != null) {
                                response.validate(context);
                                list = response.getData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block ensures the caller is always answered, with a null
                            // list when the response was null or validate or getData threw.
                            if (callback != null) {
                                callback.onResponse(list, message);
                            }
                        }
                    }
                }));
    }

    /**
     * Uses endpoint id 9 with a 5 second cache. The query order here is categoryID, limit, offset,
     * with no app id. The cache name format matches the category fetch, but the key name differs,
     * so the entries stay separate.
     */
    public static void getLatestArticlesEVnE(Context context, int categoryID, int offset,
                                             int limit, boolean clearCache, Callback<Article[]> callback) {

        ApiAdapterEVnE.categoryID = categoryID;

        request(context, PushHolder.get(9)
                .clearCache(clearCache)
                .expireCacheTime(5000L)
                .cacheName(categoryID + "_" + offset + "_" + limit)
                .keyName("international_latest")
                .queries(categoryID + "", limit + "", offset + "")
                .catcher(getCatcher(categoryID + "", Article[].class))
                .callBack(callback));
    }

    /**
     * Wraps the PushHolder in an Action. onRunning produces the result object and records the
     * message. onResponse forwards both to holder.callback.
     */
    private static void request(final Context context, final PushHolder holder) {
        Task.submit(new Action() {
            final String cacheName = holder.cacheName;
            final String keyName = holder.keyName;
            // Set by whichever parse produced the result: cache, network or fallback.
            private String message;

            @Override
            public void onPrepared() {

            }

            @Override
            public void onResponse(Object response) {
                try {
                    if (holder.callback != null) {
                        // An exception thrown by the caller's callback is printed and swallowed
                        // here.
                        holder.callback.onResponse(response, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Reads the cached JSON without checking expiry and parses it. Returns null when
            // nothing is cached, caching is disabled (expireCacheTime <= 0) or there is no
            // catcher. It serves as the fallback when offline or when a call fails.
            private Object getCacheResponse(String cacheName) {
                String json = JsonCache.getCacheNoCheckExpire(context, keyName, cacheName);
                if (json == null || holder.expireCacheTime <= 0 || holder.catcher == null) {
                    return null;
                }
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
                // Null here means the config is not loaded or the id is unknown, so the callback
                // receives null.
                ApiHolder apiHolder = getHolder(context, holder.id);
                if (apiHolder == null) {
                    return null;
                }
                String url = apiHolder.baseUrl + apiHolder.route;

                try {
                    // Every occurrence of the configured path text in the URL is replaced by the
                    // caller's path.
                    if (apiHolder.path != null && holder.path != null) {
                        url = url.replace(apiHolder.path, holder.path);
                    }
                    if (apiHolder.queries != null && apiHolder.queries.length > 0) {
                        // Values pair with names by index, so holder.queries must be at least as
                        // long as apiHolder.queries. Null values are skipped. For example, names
                        // [id, offset] with values ["5","0"] append "?id=5&offset=0".
                        for (int i = 0; i < apiHolder.queries.length; ++i) {
                            String value = holder.queries[i];
                            if (value != null) {
                                url += (url.contains("?") ? "&" : "?") + apiHolder.queries[i] + "=" + value;
                            }
                        }
                    }


                    // With an Activity context, stale cache is delivered early on the UI thread
                    // with a null message. The request then continues, so the callback can fire a
                    // second time with fresh data.
                    if (holder.loadCacheFirst && context instanceof Activity) {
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

                    //check cho minigame


                    if (url.contains("https://api.example/api/game/list") && ConfigUtils.isTestMiniGameBeta(context)) {

                        // check cho mode beta get list game.

                        if (!url.contains("mode=2")) {
                            url = url + "?mode=2";
                        }

                    }


                    // Call api using post method
                    MultipartBody.Builder builder = null;
                    // Form fields are sent only for POST or PUT, when both the configured names
                    // and the caller's values exist. They are paired by index over the configured
                    // names, so holder.fields must be at least as long.
                    if (apiHolder.fields != null && apiHolder.fields.length > 0 && holder.fields != null && holder.fields.length > 0 && (apiHolder.isPost() || apiHolder.isPut())) {

                        builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

                        String fields = ("Fields: [");
                        for (int i = 0; i < apiHolder.fields.length; ++i) {
                            fields += (apiHolder.fields[i] + "=" + holder.fields[i] + ((i < apiHolder.fields.length - 1 ? ", " : "")));
                            builder.addFormDataPart(apiHolder.fields[i], holder.fields[i]);
                        }
                        LogUtils.error("API", fields + "]");
                    }

                    Request.Builder request = new Request.Builder().url(url);

                    if (apiHolder.type != null) {
                        request.addHeader(context.getString(R.string.key_content_type), apiHolder.type);
                    }

                    // Headers are paired by index over the caller's headers, so apiHolder.headers
                    // must be at least as long.
                    if (apiHolder.headers != null && holder.headers != null) {

                        for (int i = 0; i < holder.headers.length; ++i) {
                            request.addHeader(apiHolder.headers[i], holder.headers[i]);
                        }
                    }

                    // A raw body is attached only when the endpoint declares a content type; the
                    // type also serves as its media type.
                    if (apiHolder.type != null && holder.body != null) {

                        if (apiHolder.isPut()) {
                            request.put(RequestBody.create(MediaType.parse(apiHolder.type), holder.body));
                        }
                        if (apiHolder.isPost()) {
                            request.post(RequestBody.create(MediaType.parse(apiHolder.type), holder.body));
                        }
                        LogUtils.error("API", "Content-type: " + apiHolder.type);
                        LogUtils.error("API", "Body: " + holder.body);
                    }

                    // A caller-supplied multipart body is used only when no form was built from
                    // fields.
                    if (builder == null) {
                        if (holder.multipartBody != null) {
                            builder = holder.multipartBody;
                        }
                    }
                    // A multipart body replaces any raw body set above, because a later post or
                    // put call on the builder overrides the earlier one.
                    if (builder != null) {
                        if (apiHolder.isPost()) {
                            request.post(builder.build());
                        } else {
                            request.put(builder.build());
                        }
                    } else if (holder.body == null && (apiHolder.isPost() || apiHolder.isPut())) {
                        // POST or PUT with no body gets an empty body, since OkHttp rejects these
                        // methods without one.
                        request.method(apiHolder.method.toUpperCase(), RequestBody.create(null, new byte[0]));
                    }

                    if (okHttpClient == null) {
                        OkHttpClient.Builder client = new OkHttpClient.Builder();
                        client.connectTimeout(20, TimeUnit.SECONDS);
                        client.readTimeout(20, TimeUnit.SECONDS);
                        client.writeTimeout(20, TimeUnit.SECONDS);
                        okHttpClient = client.build();
                    }

                    // When offline, stale cache is returned and no request is made.
                    if (!AppUtils.isNetworkAvailable(context)) {
                        return getCacheResponse(cacheName);
                    }

                    String json = null;
                    // Unless clearCache is set, a cached entry read through JsonCache.getCache is
                    // parsed and returned without a network call. If the catcher rejects it, the
                    // code goes on to the network.
                    if (!holder.clearCache) {
                        json = JsonCache.getCache(context, keyName, cacheName);
                    }
                    if (json != null && holder.expireCacheTime > 0 && holder.catcher != null) {
                        ResponseHolder responseHolder = holder.catcher.getData(json);
                        if (responseHolder != null) {
                            if (responseHolder.message != null) {
                                message = responseHolder.message;
                            }
                            return responseHolder.data;
                        }

                    }

                    // Only POST and PUT go through the OkHttp client, headers and body built
                    // above. GET uses AppUtils.stringFromHttpGet on the URL alone.
                    if (apiHolder.isPost() || apiHolder.isPut()) {
                        Response response = okHttpClient.newCall(request.build()).execute();
                        if (response == null) {
                            return getCacheResponse(cacheName);
                        }

                        LogUtils.error("API", "Message: " + response.message());

                        // A non-2xx status returns stale cache instead of the response.
                        if (!response.isSuccessful()) {
                            return getCacheResponse(cacheName);
                        }
                        ResponseBody body = response.body();

                        if (body == null) {
                            message = response.message();
                            return getCacheResponse(cacheName);
                        }

                        if (holder.debugJson != null) {
                            json = holder.debugJson;
                        } else {
                            json = body.string();
                        }


                        // The JSON is cached before parsing, so even a body the catcher rejects is
                        // stored.
                        if (json != null && holder.expireCacheTime > 0) {
                            JsonCache.put(context, keyName, cacheName, holder.expireCacheTime, json);
                        }
                        if (holder.catcher != null) {
                            ResponseHolder responseHolder = holder.catcher.getData(json);
                            if (responseHolder != null) {
                                if (responseHolder.message != null) {
                                    message = responseHolder.message;
                                }
                                return responseHolder.data;
                            }
                        }
                        // Unlike the GET branch, a rejected body here gives null and not a cache
                        // fallback.
                        return null;

                    } else {

                        // debugJson, when set, stands in for the GET response and no request is
                        // made.
                        json = holder.debugJson;
                        if (json == null) {
                            // Call api using get method
                            json = AppUtils.stringFromHttpGet(url);
                        }

                        if (json != null && holder.expireCacheTime > 0) {
                            JsonCache.put(context, keyName, cacheName, holder.expireCacheTime, json);
                        }

                        if (holder.catcher != null) {
                            ResponseHolder responseHolder = holder.catcher.getData(json);
                            if (responseHolder != null) {
                                if (responseHolder.message != null) {
                                    message = responseHolder.message;
                                }
                                return responseHolder.data;
                            }

                        }
                        // A null body or a rejected parse falls back to stale cache.
                        return getCacheResponse(cacheName);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.error("API", "Error: " + cacheName);

                    // An exception whose text contains "timeout" is retried once as a plain GET on
                    // the composed URL, whatever the endpoint's method. The result is cached and
                    // parsed as in the normal path.
                    if (e.toString().contains("timeout")) {

                        String json = AppUtils.stringFromHttpGet(url);

                        if (json != null) {
                            if (holder.expireCacheTime > 0) {
                                JsonCache.put(context, keyName, cacheName, holder.expireCacheTime, json);
                            }

                            if (holder.catcher != null) {
                                ResponseHolder responseHolder = holder.catcher.getData(json);
                                if (responseHolder != null) {
                                    if (responseHolder.message != null) {
                                        message = responseHolder.message;
                                    }
                                    return responseHolder.data;
                                }

                            }
                        }

                    }
                    // When the retry is not taken or yields nothing, stale cache is the last
                    // resort.
                    if (cacheName != null) {
                        return getCacheResponse(cacheName);
                    }

                }
                // Reached when cacheName is null after an error, so the callback receives null.
                return null;
            }
        });
    }
}
