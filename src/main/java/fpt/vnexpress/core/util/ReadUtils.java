/*
 * Keeps the app's record of read articles in Android SharedPreferences files, along with a stored
 * read-later list, a serialized reading total and notification read markers. Marking an article
 * read through read or saveOther writes an int id marker to the read_v2 file and, via saveArticle,
 * a JSON SavedArticle record to the same file. isRead tests for the marker, and getReadList or
 * getReadListLocal rebuild Article objects from the JSON entries, newest first, trimming the file
 * as they go. When personalization is on, getReadList fetches the read list from the server
 * instead. Two volatile flags, reset on the main thread after one second, throttle clear and
 * saveArticle.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfig;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.SavedArticle;
import fpt.vnexpress.core.model.SavedArticleNotification;
import fpt.vnexpress.core.model.TotalRange;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.task.Callback;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

public class ReadUtils {
    /**
     * Cap used by read(): once the read_v2 file holds this many keys, it is trimmed. getReadList
     * and getReadListLocal trim against a literal 100 instead.
     */
    private static final int MAX_READ_SIZE = 100;
    private static final String DATA_KEY = "read";
    private static final String DATA_KEY_V2 = "read_v2";
    private static final String DATA_NOTIFICATION_KEY = "read_notification";
    private static final String KEY_READ_LATER = "_key_read_later";
    private static final String KEY_READ_AFTER_DATA = "_key_read_after_data";
    private static final String TOTAL_SAVE_ARTICLE_READED = "total_save_article_readed";


    /**
     * Main-thread handler used only to reset the two throttle flags one second after clear or
     * saveArticle runs.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * True when clear may run. It is set false on entry and back to true one second later, so
     * repeated calls inside that window do nothing.
     */
    private static volatile boolean acceptedClear = true;

    public ReadUtils() {
    }

    /**
     * True if read_v2 has any entry keyed by this id, whether the int marker or a JSON record. Ids
     * dropped by trimming or by clear read as unread again.
     */
    public static boolean isRead(Context context, int id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_KEY_V2, Context.MODE_PRIVATE);
        return sharedPreferences.contains(id + "");
    }

    /**
     * Wipes every entry in read_v2, both markers and saved records, at most once per second.
     */
    public static void clear(Context context) {
        try {
            if (!acceptedClear) {
                return;
            }
            acceptedClear = false;
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences == null) {
                return;
            }
            // apply writes to disk in the background but updates the in-memory map at once, so
            // isRead sees the cleared state immediately.
            sharedPreferences.edit().clear().apply();
            // Reopens clear after one second. The flag is reset on the main thread whichever
            // thread called clear.
            MAIN_HANDLER.postDelayed(() -> acceptedClear = true, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the read-later list stored by saveArticleLaterRead, or null when nothing is stored,
     * the JSON fails to parse or the list is empty. Callers never get an empty list.
     */
    public static ArrayList<Article> getListArticleLaterRead(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferencesLaterRead(context);
            String json = sharedPreferences.getString(KEY_READ_LATER, "");
            if (json.length() > 0) {
                // The TypeToken keeps the ArrayList<Article> generic type, so Gson builds Article
                // elements rather than generic maps.
                Type typeSavedArticleNotification = new TypeToken<ArrayList<Article>>() {
                }.getType();
                ArrayList<Article> result = AppUtils.GSON.fromJson(json, typeSavedArticleNotification);
                if (result != null && result.size() > 0) {
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Delivers the read list through callback. Without an app config, or with personalization off,
     * it reads read_v2 synchronously and calls back before returning, ignoring page, lastAuthor
     * and wordCount. Otherwise it calls the server and calls back later from ApiAdapter's
     * response. The error message passed on is always null.
     */
    public static void getReadList(final Context context, int page, String lastAuthor, int wordCount, final Callback<ArrayList<Article>> callback) throws Exception {
        AppConfig appConfig = DynamicConfig.getAppConfig(context);

        // Shared by both branches and filled inside the response callbacks, hence final.
        final ArrayList<Article> articles = new ArrayList<>();
        if (appConfig == null || !appConfig.usePersonalize) {
            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences != null) {
                try {
                    Map<String, ?> entries = sharedPreferences.getAll();
                    ArrayList<SavedArticle> savedArticles = new ArrayList();

                    for (Map.Entry<String, ?> entry : entries.entrySet()) {
                        String jsonData = entry.getValue().toString();
                        // Only JSON objects are saved records. The int id markers written by read
                        // and saveOther stringify to plain digits and are skipped here.
                        if (jsonData.startsWith("{")) {
                            SavedArticle savedArticle = null;
                            // A malformed entry is logged and skipped rather than failing the
                            // whole list.
                            try {
                                savedArticle = AppUtils.GSON.fromJson(jsonData, SavedArticle.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.error("JSON", jsonData);
                            }

                            if (savedArticle != null) {
                                savedArticles.add(savedArticle);
                            }
                        }
                    }

                    // Sorts by time, descending. With o1.time 5 and o2.time 9 the comparator
                    // returns 1, so the newer record (9) comes first.
                    Collections.sort(savedArticles, new Comparator<SavedArticle>() {
                        @Override
                        public int compare(SavedArticle o1, SavedArticle o2) {
                            return (o1.time < o2.time) ? 1 : ((o1.time > o2.time) ? -1 : 0);
                        }
                    });

                    // Drops the oldest records beyond 100 from both the list and the file,
                    // applying each removal separately. With 103 records, the three with the
                    // smallest time are removed.
                    while (savedArticles.size() > 100) {
                        SavedArticle savedArticle = savedArticles.remove(savedArticles.size() - 1);
                        sharedPreferences.edit().remove(savedArticle.articleId + "").apply();
                    }

                    int i = 0;
                    for (SavedArticle savedArticle : savedArticles) {
                        // Each record's data field holds a full Article JSON. A failure here ends
                        // the loop, but the articles built so far are still returned below.
                        Article article = AppUtils.GSON.fromJson(savedArticle.data, Article.class);
                        // Local records carry their save time in saveTime, set by read or
                        // saveOther. It is copied into userReadTime, the field the server path
                        // fills.
                        article.userReadTime = article.saveTime;
                        // position is the index in newest-first order, starting at 0.
                        article.position = i++;

                        article.cellTag = null;

                        if (article.getAuthor() != null) {
                            // The author's thumbnail is replaced by the article's own thumbnail
                            // URL.
                            article.getAuthor().thumbnailUrl = article.thumbnailUrl;
                        }
                        articles.add(article);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Runs even when read_v2 is empty or reading failed, so the caller always gets a list,
            // possibly empty.
            callback.onResponse(articles, null);
        } else {
            // lastAuthor must not be null here. An empty string selects the unfiltered read list,
            // and anything else selects the author-filtered one.
            if (!lastAuthor.equals("")) {
                ApiAdapter.filterReadArticles(context, page, lastAuthor, wordCount, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] varArticles, String errorMessage) throws Exception {
                        if (varArticles != null) {
                            for (Article article : varArticles) {
                                // Server articles supply userReadTime, which is copied into
                                // saveTime. This is the reverse of the local path, so both paths
                                // end with both fields set.
                                article.saveTime = article.userReadTime;
                                if (article.podcast != null) {
                                    // Podcast items are tagged with the read-list screen name.
                                    article.podcast.screen = "podcast_readed_screen";
                                }
                                articles.add(article);
                            }
                        }
                        // errorMessage is not checked: when no array comes back, the caller
                        // receives an empty list.
                        callback.onResponse(articles, null);
                    }
                });
            } else {
                ApiAdapter.getReadArticles(context, page, wordCount, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] varArticles, String errorMessage) throws Exception {
                        if (varArticles != null) {
                            for (Article article : varArticles) {
                                article.saveTime = article.userReadTime;
                                if (article.podcast != null) {
                                    article.podcast.screen = "podcast_readed_screen";
                                }
                                articles.add(article);
                            }
                        }
                        callback.onResponse(articles, null);
                    }
                });
            }
        }
    }

    /**
     * Same as getReadList's local branch without the config check. It reads read_v2, trims it to
     * the 100 newest records and calls back synchronously; wordCount is not used.
     */
    public static void getReadListLocal(final Context context, int wordCount, final Callback<ArrayList<Article>> callback) throws Exception {
        SharedPreferences sharedPreferences = getSharedPreferences(context);
        final ArrayList<Article> articles = new ArrayList<>();
        if (sharedPreferences != null) {
            try {
                Map<String, ?> entries = sharedPreferences.getAll();
                ArrayList<SavedArticle> savedArticles = new ArrayList();

                for (Map.Entry<String, ?> entry : entries.entrySet()) {
                    String jsonData = entry.getValue().toString();
                    if (jsonData.startsWith("{")) {
                        SavedArticle savedArticle = null;
                        try {
                            savedArticle = AppUtils.GSON.fromJson(jsonData, SavedArticle.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.error("JSON", jsonData);
                        }

                        if (savedArticle != null) {
                            savedArticles.add(savedArticle);
                        }
                    }
                }

                Collections.sort(savedArticles, new Comparator<SavedArticle>() {
                    @Override
                    public int compare(SavedArticle o1, SavedArticle o2) {
                        return (o1.time < o2.time) ? 1 : ((o1.time > o2.time) ? -1 : 0);
                    }
                });

                while (savedArticles.size() > 100) {
                    SavedArticle savedArticle = savedArticles.remove(savedArticles.size() - 1);
                    sharedPreferences.edit().remove(savedArticle.articleId + "").apply();
                }

                int i = 0;
                for (SavedArticle savedArticle : savedArticles) {
                    Article article = AppUtils.GSON.fromJson(savedArticle.data, Article.class);
                    article.userReadTime = article.saveTime;
                    // position is assigned before i is incremented, giving the same 0-based order
                    // as getReadList.
                    article.position = i;
                    article.cellTag = null;
                    if (article.getAuthor() != null) {
                        article.getAuthor().thumbnailUrl = article.thumbnailUrl;
                    }
                    articles.add(article);
                    i++;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onResponse(articles, null);
    }


    /**
     * read_v2 holds both the int markers and the JSON SavedArticle records, keyed by article id.
     */
    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(DATA_KEY_V2, Context.MODE_PRIVATE);
    }

    /**
     * A separate file for the read-later list, stored as one string under KEY_READ_LATER.
     */
    private static SharedPreferences getSharedPreferencesLaterRead(Context context) {
        return context.getSharedPreferences(KEY_READ_AFTER_DATA, Context.MODE_PRIVATE);
    }

    /**
     * A separate file holding one TotalRange JSON string, under a key equal to the file's name.
     */
    private static SharedPreferences getSharedPreferencesTotal(Context context) {
        return context.getSharedPreferences(TOTAL_SAVE_ARTICLE_READED, Context.MODE_PRIVATE);
    }

    /**
     * Notification read markers and notification records share this file.
     */
    private static SharedPreferences getSharedPreferencesNotification(Context context) {
        return context.getSharedPreferences(DATA_NOTIFICATION_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Marks an article read unless it would show a regwall. A first read writes the id marker,
     * stamps saveTime with the current time, stores the JSON record and trims the file once it
     * reaches MAX_READ_SIZE keys. Tracking below runs on every call that passes the regwall check,
     * first read or not.
     */
    public static void read(Context context, Article article) {
        if (context == null || article == null) {
            return;
        }
        try {
            // An article behind a regwall is neither recorded nor tracked.
            if (article.checkShowRegwall(context)) {
                return;
            }

            SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_KEY_V2, Context.MODE_PRIVATE);

            int articleId = article.articleId;
            // Only the first read records the article, so saveTime keeps the time of the first
            // reading.
            if (!sharedPreferences.contains(articleId + "")) {
                // The marker goes in before saveArticle. If saveArticle is throttled, the id still
                // counts as read for isRead but has no record for the read lists.
                sharedPreferences.edit().putInt(articleId + "", articleId).apply();
                article.saveTime = System.currentTimeMillis();
                saveArticle(context, article);
                // Counts every key in the file. Once it reaches 100, saved entries are sorted
                // newest first by saved time and those past the first 99 are removed.
                if (sharedPreferences.getAll().size() >= MAX_READ_SIZE) {
                    ArrayList<SavedArticle> savedArticles = new ArrayList<>();

                    // apply has already updated the in-memory map, so entries just written are
                    // included here.
                    Map<String, ?> entries = sharedPreferences.getAll();
                    if (entries != null && entries.size() > 0) {
                        for (Map.Entry<String, ?> entry : entries.entrySet()) {
                            String jsonData = entry.getValue().toString();
                            // Only JSON records are ranked; the plain int markers are not parsed.
                            if (jsonData.startsWith("{")) {
                                try {
                                    SavedArticle savedArticle = AppUtils.GSON.fromJson(jsonData, SavedArticle.class);
                                    if (savedArticle != null) {
                                        savedArticles.add(savedArticle);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        Collections.sort(savedArticles, new Comparator<SavedArticle>() {
                            @Override
                            public int compare(SavedArticle o1, SavedArticle o2) {
                                return (o1.time < o2.time) ? 1 : ((o1.time > o2.time) ? -1 : 0);
                            }
                        });

                        // With 105 records, indices 99 through 104 go, leaving 99. Each removal is
                        // its own apply.
                        for (int countRemove = MAX_READ_SIZE - 1; countRemove < savedArticles.size(); countRemove++) {
                            sharedPreferences.edit().remove(savedArticles.get(countRemove).articleId + "").apply();
                        }
                    }
                }

            }

            // Live articles are never tracked. Others are tracked only when wordCount is 0 and a
            // randomId is present, with 100 passed as the value.
            if (!article.isLive()) {
                if (article.wordCount == 0 && article.randomId != null) {
                    EClick.trackingLA3Read(context, article, 100, article.randomId, article.source);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records an article the way read does, with the current time as saveTime, but skips the
     * regwall check, the size trim and tracking. A repeat call for the same id does nothing.
     */
    public static void saveOther(Context context, Article article) {
        if (context == null || article == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_KEY_V2, Context.MODE_PRIVATE);

            int articleId = article.articleId;
            if (!sharedPreferences.contains(articleId + "")) {
                sharedPreferences.edit().putInt(articleId + "", articleId).apply();
                article.saveTime = System.currentTimeMillis();
                saveArticle(context, article);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the given string as-is. getListArticleLaterRead expects it to be a JSON array of
     * Article.
     */
    public static void saveArticleLaterRead(Context context, String listArticles) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferencesLaterRead(context);
            sharedPreferences.edit().putString(KEY_READ_LATER, listArticles).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored TotalRange, or null when none is saved or parsing fails.
     */
    public static TotalRange getTotalArticleReadedByType(Context context) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferencesTotal(context);
            String json = sharedPreferences.getString(TOTAL_SAVE_ARTICLE_READED, "");
            if (json.length() > 0) {
                Type typeSavedArticleNotification = new TypeToken<TotalRange>() {
                }.getType();
                return AppUtils.GSON.fromJson(json, typeSavedArticleNotification);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stores the string unchecked. getTotalArticleReadedByType parses it back as TotalRange JSON.
     */
    public static void saveTotalArticleReadedByType(Context context, String totalArticleReadedByType) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferencesTotal(context);
            sharedPreferences.edit().putString(TOTAL_SAVE_ARTICLE_READED, totalArticleReadedByType).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when saveArticle may write. It is cleared on entry and restored on the main thread one
     * second later, so a second save inside that second is dropped.
     */
    private static volatile boolean acceptedSave = true;

    /**
     * Serializes a SavedArticle built from the article into read_v2 under its article id. The flag
     * and its reset are set before the null checks, so even a call that saves nothing blocks saves
     * for the next second.
     */
    private static void saveArticle(Context context, Article article) {
        try {
            if (!acceptedSave) {
                return;
            }
            acceptedSave = false;
            MAIN_HANDLER.postDelayed(() -> acceptedSave = true, 1000);

            SavedArticle savedArticle = SavedArticle.getFromArticle(article);

            SharedPreferences sharedPreferences = getSharedPreferences(context);
            if (sharedPreferences == null || savedArticle == null) {
                return;
            }
            sharedPreferences.edit().putString(savedArticle.articleId + "", AppUtils.GSON.toJson(savedArticle)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a SavedArticleNotification as JSON in the notification file, keyed by its article id,
     * alongside the markers written by readNotification.
     */
    private static void saveArticleNotification(final Context context, ArticleNotification article) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            SavedArticleNotification savedArticle = SavedArticleNotification.getFromArticle(article);

            SharedPreferences sharedPreferences = getSharedPreferencesNotification(context);
            if (sharedPreferences == null || savedArticle == null) {
                return;
            }
            sharedPreferences.edit().putString(savedArticle.articleId + "", AppUtils.GSON.toJson(savedArticle)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds an int marker for the id to the notification file the first time. Later calls leave it
     * unchanged.
     */
    public static void readNotification(Context context, int articleId) {
        if (context == null) {
            return;
        }
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_NOTIFICATION_KEY, Context.MODE_PRIVATE);
            if (!sharedPreferences.contains(articleId + "")) {
                sharedPreferences.edit().putInt(articleId + "", articleId).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the notification file has any entry keyed by this id.
     */
    public static boolean isReadNotificaiton(Context context, int articleId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DATA_NOTIFICATION_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.contains(articleId + "");
    }
}
