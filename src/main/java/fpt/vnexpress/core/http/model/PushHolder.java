/*
 * Carries everything ApiAdapter needs for one request. Start with get(id), chain the setters, then
 * hand the holder to ApiAdapter.request. Every setter stores its argument as given and returns the
 * same holder, so a chain like get(id).fields(a).queries(a) leaves both fields pointing at one
 * array. getUrl asks ApiAdapter for the route's settings and builds the address from them and this
 * holder.
 */
package fpt.vnexpress.core.http.model;

import android.content.Context;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.task.Callback;

import okhttp3.MultipartBody;

/**
 * One API request: the RequestName id of its route in the data_api settings, the values for the
 * route's queries and fields (paired by index), the cache it is kept under and the parser and
 * callback of its response. Built with chained setters from get(id).
 */
public class PushHolder {
    /**
     * Route id looked up through ApiAdapter.getHolder; fixed at construction.
     */
    public int id;
    /**
     * Values for the route's query names, matched by position; the varargs array is kept itself,
     * so later changes to it show here.
     */
    public String[] queries;
    /**
     * Values for the route's field names, matched by position like queries.
     */
    public String[] fields;
    public String[] headers;
    public String body;
    public String path;
    public MultipartBody.Builder multipartBody;
    public String debugJson;
    public String cacheName;
    public String keyName;
    /**
     * Stored as given; a holder never set keeps the default 0.
     */
    public long expireCacheTime;
    /**
     * False unless set; ApiBackground and ApiLogEvent set it true.
     */
    public boolean clearCache;
    public boolean loadCacheFirst;
    public Catcher catcher;
    public Callback callback;

    /**
     * Private, so holders only come from get(id), which always sets the id first.
     */
    private PushHolder(int id) {
        this.id = id;
    }

    public static PushHolder get(int id) {
        return new PushHolder(id);
    }

    public PushHolder queries(String... queries) {
        this.queries = queries;
        return this;
    }

    public PushHolder fields(String... fields) {
        this.fields = fields;
        return this;
    }

    public PushHolder headers(String... headers) {
        this.headers = headers;
        return this;
    }

    public PushHolder body(String body) {
        this.body = body;
        return this;
    }

    public PushHolder path(String path) {
        this.path = path;
        return this;
    }

    public PushHolder multipartBody(MultipartBody.Builder multipartBody) {
        this.multipartBody = multipartBody;
        return this;
    }

    public PushHolder cacheName(String cacheName) {
        this.cacheName = cacheName;
        return this;
    }

    public PushHolder keyName(String keyName) {
        this.keyName = keyName;
        return this;
    }

    public PushHolder expireCacheTime(long expireCacheTime) {
        this.expireCacheTime = expireCacheTime;
        return this;
    }

    public PushHolder clearCache(boolean clearCache) {
        this.clearCache = clearCache;
        return this;
    }

    public PushHolder loadCacheFirst(boolean loadCacheFirst) {
        this.loadCacheFirst = loadCacheFirst;
        return this;
    }

    public PushHolder catcher(Catcher catcher) {
        this.catcher = catcher;
        return this;
    }

    public PushHolder callBack(Callback callback) {
        this.callback = callback;
        return this;
    }

    /**
     * The full address of this request: the route of its id in the data_api settings with the
     * query values appended. Null when the settings have no such route.
     */
    public String getUrl(Context context) {
        // A null holder means the route id is not in the settings, and then no address is built.
        ApiHolder apiHolder = ApiAdapter.getHolder(context, id);
        return apiHolder == null ? null : ApiAdapter.buildUrl(apiHolder, this);
    }
}
