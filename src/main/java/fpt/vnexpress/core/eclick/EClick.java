/*
 * Builds tracking URLs and fires each one as a one-off GET. Page views go through TrackingType.LA2
 * (and LOGINORREGISTER), which returns the base request, and the methods here append extra
 * parameters to it. Actions go through la3, which builds a base holding the device, app version
 * and advertising id, and each method then adds its own parameters. Every path ends in send, which
 * drops a URL that is null or not http, then fetches it on a new thread and hands the answer text,
 * or null on failure, to an optional callback.
 */
package fpt.vnexpress.core.eclick;

import android.content.Context;
import android.net.Uri;

import java.util.UUID;

import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.eclick.model.type.TrackingType;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;

/**
 * Page-view (LA2) and action (LA3) tracking. Each event is one GET on the app's own tracking
 * addresses (the eclick_traking_la2/la3 strings, or the remote prefixes), sent off the main
 * thread; nothing is sent when no address is set.
 */
public class EClick {
    /**
     * determineAdvertisingInfo stores this when no id is kept, and la3 then sends it as ads_id
     * like any other id.
     */
    private static final String NO_AD_ID = "00000000-0000-0000-0000-000000000000";

    /** A new random id for one page view or ad session. */
    public static String nextSessionId() {
        // The dashes are removed, leaving 32 hex characters for each id.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * Keeps an advertising id for the tracking URLs; without an ad service the device has none,
     * which is sent as the zero id.
     */
    public static void determineAdvertisingInfo(Context context) {
        // Only a null or empty stored id is replaced, so an id that is already kept is never
        // overwritten here.
        String id = ConfigUtils.getAdvertisingId(context);
        if (id == null || id.isEmpty()) {
            ConfigUtils.setAdvertisingId(context, NO_AD_ID);
        }
    }

    private static void send(final String url, final Callback callback) {
        // A null URL, which every builder below passes on when its base is null, ends the event
        // with nothing sent and no callback.
        if (url == null || !url.startsWith("http")) {
            return;
        }
        // Each event gets its own thread, with no queue or retry, so events may arrive at the
        // server in any order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = AppUtils.stringFromHttpGet(url);
                LogUtils.error("ECLICK", (result == null ? "FAILED " : "SENT ") + url);
                // The callback runs on this background thread, not the main one. Its exceptions
                // are caught and printed, so they never end the thread with an error.
                if (callback != null) {
                    try {
                        callback.onResponse(result, url);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    private static String param(String name, Object value) {
        // A null value adds nothing; numbers are boxed, so they always appear. Example:
        // param("tag", "a b") gives "&tag=a%20b", and param("is_read", 0) gives "&is_read=0".
        return value == null ? "" : "&" + name + "=" + Uri.encode(String.valueOf(value));
    }

    /** A page view of an article, with where it was opened from. */
    public static void tracking(Context context, PageType pageType, int siteId, int categoryId, int articleId, String url,
                                String indexFormat, String indexTopic, int authorId, int publishTime, String articleType,
                                String pageViewId, int wordCount, String listFolder, String typeRoot, boolean isRead,
                                String showId, String previousViewId, String source, String linkBack, String tag, String vnSign) {
        // A boolean is passed along with showId, true whenever a show id is given.
        String request = TrackingType.LA2.getRequestUrl(context, pageType, siteId, categoryId, articleId, url, source,
                indexFormat, indexTopic, authorId, publishTime, articleType, pageViewId, wordCount, listFolder, showId,
                showId != null, vnSign);
        if (request != null) {
            // The extras are added only when the builder gave a base; isRead goes as 1 or 0.
            request += param("type_root", typeRoot) + param("is_read", isRead ? 1 : 0) + param("previous_view_id", previousViewId)
                    + param("link_back", linkBack) + param("tag", tag);
        }
        send(request, null);
    }

    /** A page view of an article opened from a notification; the callback gets the answer. */
    public static void trackingLa2Notification(Context context, PageType pageType, int siteId, int categoryId, int articleId, String url,
                                               String indexFormat, String indexTopic, String messageId, int authorId, int publishTime,
                                               String articleType, String source, int wordCount, String listFolder, Callback callback) {
        // Each notification view gets a fresh session id as its page view id, and no show id or
        // signature is passed.
        String request = TrackingType.LA2.getRequestUrl(context, pageType, siteId, categoryId, articleId, url, source,
                indexFormat, indexTopic, authorId, publishTime, articleType, nextSessionId(), wordCount, listFolder, null, false, null);
        // When the builder gives no base, send returns at once and the callback is never called.
        send(request == null ? null : request + param("message_id", messageId), callback);
    }

    /** A page view of a folder. */
    public static void trackingLa2Folder(Context context, PageType pageType, int siteId, int categoryId, String url,
                                         String source, String sourceDetail, String position) {
        // A folder view passes articleId -1 and zero or null for the other article fields, with a
        // new session id for each view.
        String request = TrackingType.LA2.getRequestUrl(context, pageType, siteId, categoryId, -1, url, source,
                null, null, 0, 0, null, nextSessionId(), 0, null, null, false, null);
        send(request == null ? null : request + param("source_detail", sourceDetail) + param("position", position), null);
    }

    /** A page view of a topic (or tag, tax) page. */
    public static void trackingLa2Topic(Context context, PageType pageType, int siteId, int categoryId, String url,
                                        String source, String sourceDetail, String position, String extra) {
        // Unlike the named extras, extra is appended without Uri.encode, so its text must already
        // be encoded.
        String request = TrackingType.LA2.getRequestUrl(context, pageType, siteId, categoryId, -1, url, source,
                null, null, 0, 0, null, nextSessionId(), 0, null, null, false, null);
        // extra is ready-made query text such as "&topic_id=12".
        send(request == null ? null : request + param("source_detail", sourceDetail) + param("position", position)
                + (extra == null ? "" : extra), null);
    }

    /** A page view of any other page (web pages, utilities). */
    public static void trackingLa2Other(Context context, String url, String source, String name, String position) {
        // PageType.OTHER, with site, folder and article all passed as -1.
        String request = TrackingType.LA2.getRequestUrl(context, PageType.OTHER, -1, -1, -1, url, source,
                null, null, 0, 0, null, nextSessionId(), 0, null, null, false, null);
        send(request == null ? null : request + param("name", name) + param("position", position), null);
    }

    /** A sign-in ("login") or a new account ("register"). */
    public static void trackingLoginAndRegister(Context context, String action, String email) {
        // action and email go straight to the builder, which alone decides the URL.
        send(TrackingType.LOGINORREGISTER.getRequestUrl(context, action, email), null);
    }

    // ---- LA3: actions ---------------------------------------------------------------------------

    private static String la3(Context context, String action, Article article) {
        // A missing or empty LA3 host stops every action event, because la3 returns null and send
        // ignores it.
        String host = TrackingType.LA3.getBaseUrlLA3(context);
        if (host == null || host.isEmpty()) {
            return null;
        }
        // Example: host H and action "save" give
        // H/app?os=android&action=save&dv=..&av=..&ads_id=..; a null device id, version or
        // advertising id leaves that parameter out.
        String url = host + "/app?os=android" + param("action", action)
                + param("dv", DeviceUtils.getDeviceId(context)) + param("av", AppUtils.getAppVersion(context))
                + param("ads_id", ConfigUtils.getAdvertisingId(context));
        if (article != null) {
            // The article fields are added only when there is an article, and param encodes the
            // share URL.
            url += param("aid", article.articleId) + param("fid", article.originalCate) + param("url", article.shareUrl);
        }
        return url;
    }

    /** An article was viewed; sign is the article's signature (vn_sign) when the page has one. */
    public static void trackingLA3View(Context context, Article article, String pageViewId, String source, String sign, boolean isReload) {
        String url = la3(context, "view", article);
        // reload goes as 1 or 0; a null sign adds no vn_sign.
        send(url == null ? null : url + param("page_view_id", pageViewId) + param("source", source)
                + param("vn_sign", sign) + param("reload", isReload ? 1 : 0), null);
    }

    public static void trackingLA3Read(Context context, Article article, int ratio, String pageViewId, String source) {
        String url = la3(context, "read", article);
        // ratio is sent as given, with no range check.
        send(url == null ? null : url + param("ratio", ratio) + param("page_view_id", pageViewId) + param("source", source), null);
    }

    /**
     * The save, share and comment events carry only the base and the article parameters.
     */
    public static void trackingLA3Save(Context context, Article article) {
        send(la3(context, "save", article), null);
    }

    public static void trackingLA3Share(Context context, Article article) {
        send(la3(context, "share", article), null);
    }

    public static void trackingLA3Comment(Context context, Article article) {
        send(la3(context, "comment", article), null);
    }

    /** Time spent on an article: seconds visible, seconds scrolling and the time to read it. */
    public static void trackingLA3TimeOnPage(Context context, Article article, String pageViewId, int visibleSeconds, int activeSeconds, int readTime) {
        String url = la3(context, "time_on_page", article);
        send(url == null ? null : url + param("page_view_id", pageViewId) + param("visible", visibleSeconds)
                + param("active", activeSeconds) + param("read_time", readTime), null);
    }

    /** Time spent on a folder's page (a game, a utility). */
    public static void trackingLA3TimeOnPage(Context context, Category category, String pageViewId, long time) {
        String url = la3(context, "time_on_page", null);
        // A null category leaves out fid, because param skips null; the long time is sent as its
        // digits.
        send(url == null ? null : url + param("fid", category == null ? null : category.categoryId)
                + param("page_view_id", pageViewId) + param("time", time), null);
    }

    /** The "for you" box was seen; sign identifies the articles it showed. */
    public static void trackingLA3TrueImpressionBox(Context context, String sign) {
        String url = la3(context, "true_impression_box", null);
        // Sent without an article, so there is no aid, fid or url.
        send(url == null ? null : url + param("sign", sign), null);
    }

    public static void trackingLA3PodcastPlay(Context context, Article article, int percent, String pageViewId, String source, String timeListened) {
        String url = la3(context, "podcast_play", article);
        // timeListened is sent as text, exactly as the caller formats it.
        send(url == null ? null : url + param("percent", percent) + param("page_view_id", pageViewId)
                + param("source", source) + param("time", timeListened), null);
    }

    public static void trackingLA3VideoPlay(Context context, Article article, int action, String pageViewId, String source, String value,
                                            int la3Type, int videoType, String time, boolean isShort) {
        String url = la3(context, "video_play", article);
        // isShort goes as short=1 or 0; the numeric codes action, la3Type and videoType pass
        // through unchanged.
        send(url == null ? null : url + param("video_action", action) + param("page_view_id", pageViewId) + param("source", source)
                + param("value", value) + param("la3_type", la3Type) + param("video_type", videoType) + param("time", time)
                + param("short", isShort ? 1 : 0), null);
    }

    public static void trackingLA3VideoPlayADS(Context context, Article article, int action, String pageViewId, String videoId,
                                               int autoPlay, String category, boolean isSocial) {
        String url = la3(context, "video_ads", article);
        // Same base as the other actions, with action "video_ads"; isSocial goes as 1 or 0.
        send(url == null ? null : url + param("video_action", action) + param("page_view_id", pageViewId) + param("video_id", videoId)
                + param("auto_play", autoPlay) + param("category", category) + param("social", isSocial ? 1 : 0), null);
    }
}
