/*
 * Keeps podcast state for the app in private SharedPreferences stores, one per concern: played
 * history, downloads, the user playlist, the auto-next playlist, favourites, read and listened
 * markers, shows, categories and playback settings. Most entries are Gson JSON objects keyed by
 * article or show id. List readers rebuild them by scanning every stored value that starts with
 * "{", then sorting where order matters. getPlaylistAutoNext combines the completed-played
 * history, article lists fetched through ApiAdapter and the user playlist, and saves the result as
 * one JSON array; the auto-next readers and removers work on that array. Playback settings live in
 * a separate "state" store and are read with fixed defaults, while the public static flags hold
 * process-wide hints that are never persisted.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.google.gson.JsonObject;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Listened;
import fpt.vnexpress.core.model.PodcastListened;
import fpt.vnexpress.core.model.PodcastPlayed;
import fpt.vnexpress.core.model.SavedArticle;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.task.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

public class PodcastUtils {
    /**
     * Names of private preference files and of keys inside them. Some serve as both.
     * DATA_PODCAST_PLAYLIST_AUTO_NEXT_KEY names the auto-next file and also the single key that
     * holds its JSON array. DATA_PODCAST_CATEGORIES_KEY does the same for the stored category
     * tree.
     */
    private static final String DATA_PODCAST_KEY = "podcast";
    private static final String DATA_SHOW_PODCAST_KEY = "show_podcast_key_";
    private static final String DATA_PODCAST_PLAYLIST_KEY = "podcast_playlist";
    private static final String DATA_PODCAST_READED_KEY = "podcast_readed";
    private static final String DATA_PODCAST_READED_KEY_FROM_API = "podcast_readed_from_api";
    private static final String DATA_PODCAST_DOWNLOADED_KEY = "podcast_downloaded";
    private static final String DATA_PODCAST_FAVOURITE_KEY = "list_podcast_favourite";
    private static final String DATA_PODCAST_ALL_SHOW_KEY = "podcast_all_show";
    private static final String DATA_PODCAST_PLAYLIST_AUTO_NEXT_KEY = "podcast_playlist_auto_next";
    /**
     * File holding one Article JSON per article id, each carrying its podcastPlayed progress.
     * savePodcastPlayed writes it, and the played readers sort and trim it.
     */
    private static final String DATA_PODCAST_PLAYED = "podcast_played";
    private static final String DATA_PODCAST_CATEGORIES_KEY = "podcast_categories";
    private static final String DATA_PODCAST_VNEGO_CATEGORIES_KEY = "podcast_vnego_categories";
    private static final String DATA_PODCAST_SHOW_DOT_KEY = "data_podcast_show_dot";
    /**
     * Single key inside the DATA_PODCAST_READED_KEY_FROM_API file. Its value is one
     * PodcastListened JSON with a listened array and a listening map from article id to an int.
     */
    private static final String DATA_PODCAST_LISTENED = "podcast_listened_api";

    /**
     * Cap applied by the played readers. After sorting newest first they delete every entry past
     * this count from the store, so with 53 stored entries the 3 oldest are removed.
     */
    private static final int MAX_PLAYED_SIZE = 50;
    /**
     * Cap used by saveArticlePodcastReaded. Once a save brings the read store to 100 entries, it
     * is cut back to 99.
     */
    private static final int MAX_PODCAST_READ = 100;
    /**
     * Key in the "selected_show" store. Its value has the form "<millis>-<showId>", is written by
     * setShowUserSelected and is parsed by getShowUserSlectedInTwoWeeks.
     */
    public static final String KEY_SHOW = "key_show";

    /**
     * Screen and source codes. getItemEmbed turns four of them into display labels, and
     * checkScreenTracking classes three of them as "Category".
     */
    public static final String PODCAST = "podcast";
    public static final String PODCAST_STATE = "podcast_state";
    public static final String PODCAST_PLAYLIST ="podcast_playlist_screen";
    public static final String PODCAST_READED_SCREEN ="podcast_readed_screen";
    public static final String PODCAST_SAVED_SCREEN ="podcast_saved_screen";
    public static final String PODCAST_DOWNLOADED_SCREEN ="podcast_downloaded_screen";
    public static final String PODCAST_DISCOVER_SCREEN ="podcast_discover_screen";
    public static final String PERSONALIZE_SCREEN ="Mới nhất";
    public static final String SCIENCE_TECHNOLOGY_SCREEN ="science_technology_screen";
    public static final String SHOW_SCREEN ="show_screen";
    public static final String DETAIL_PODCAST_SCREEN ="detail_podcast_screen";
    public static final String MAIN_ACTIVITY ="main_screen";
    public static final String DETAIL_COMMENT ="detail_comment_screen";

    public static final String DETAIL ="detail_screen";
    public static final String PERSONALIZE ="personalize";
    public static final String SHOW ="show";

    /**
     * Key in the "state" store. isOpenScreenDownload reads it with a default of true when it was
     * never set.
     */
    public static final String KEY_OPEN_SCREEN_DOWNLOAD = "_key_open_scren_download";
    /**
     * Mutable statics shared by the whole process and never written to preferences. They start at
     * these values each time the class loads, and the last write from anywhere wins.
     */
    public static String item_embed_autoplay = "";
    public static boolean isOpenFromMiniAudio = false;

    /**
     * Keys in the "state" store. The getters below read them with fixed defaults when absent:
     * auto-move true, timer 0, speed 1.0, end-episode false, timer position 0.
     */
    public static final String PODCAST_AUTO_MOVE = "podcast_automove";
    public static final String PODCAST_TIMER = "podcast_timer";
    public static final String PODCAST_SPEED_PLAYBACK = "podcast_speed_playback";
    public static final String PODCAST_IS_END_EPISODE = "podcast_is_end_episode";
    public static final String PODCAST_TIMER_POSITION = "podcast_timer_position";
    public static final String PODCAST_DETAIL = "podcast_detail";
    public static final String PODCAST_NUMBER_READ_ARTICLE = "podcast_number_read_article";
    public static final String PODCAST_PR_POPPUP_ON_SETTING = "podcast_pr_poppup_on_setting";
    public static final String PODCAST_SCREEN = "podcast_screen";
    public static final String TYPE_PODCAST_STANDARD = "Type_Standard";
    public static final String TYPE_PODCAST_QUEUE = "Type_Queue";
    public static final String TYPE_PODCAST_DOWNLOAD = "Type_Downloads";
    /**
     * Two more process-wide flags with no persistence. Readers see whatever value was set last.
     */
    public static boolean isPlayFromList = false;
    public static boolean isAutoPlay = false;


    /**
     * Wipes the "podcast" store, which holds the build-top shows keyed by show id and the
     * DATA_PODCAST_VNEGO_CATEGORIES_KEY JSON. After this, getPodcastVneGOCategories reads "" and
     * falls back to the raw resource tree.
     */
    public static void clear(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferences(mContext);
            if (sharedPrefs == null) {
                return;
            }
            // apply updates the in-memory map at once and writes to disk in the background, so
            // reads right after this already see the store as empty.
            sharedPrefs.edit().clear().apply();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1 * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears only the download records. Audio files on disk are not touched; deleteFiles or
     * deleteAllFileByRecursive remove those.
     */
    public static void clearArticlePodcast(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesDownload(mContext);
            if (sharedPrefs == null) {
                return;
            }
            sharedPrefs.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the favourites store, so isFavouritePodcast is false for every article afterwards.
     */
    public static void clearListPodcastFavourite(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesFavouritePodcast(mContext);
            if (sharedPrefs == null) {
                return;
            }
            sharedPrefs.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole listened blob: both the listened array and the listening map go, so
     * getTimeListeningPodcast returns 0 for every id afterwards.
     */
    public static void clearListPodcastListenedApi(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcastFromApi(mContext);
            if (sharedPrefs == null) {
                return;
            }
            sharedPrefs.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empties the read-marker store that saveArticlePodcastReaded fills.
     */
    public static void clearListPodcastReaded(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcast(mContext);
            if (sharedPrefs == null) {
                return;
            }
            sharedPrefs.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the user-saved playlist. The auto-next playlist is a separate file and keeps its
     * contents.
     */
    public static void clearArticlePlaylist(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesPlaylist(mContext);
            if (sharedPrefs == null) {
                return;
            }
            sharedPrefs.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPlaylistAutoNext calls this first, so the previous auto-next array is gone before the new
     * one is built. A null context returns before any store is opened.
     */
    public static void clearArticlePlaylistAutoNext(Context mContext) {
        try {
            LogUtils.error("waitingLoadContinues", "clearArticlePlaylistAutoNext");
            if (mContext == null) {
                return;
            }
            SharedPreferences sharedPrefs = getSharedPreferencesPlaylistAutoNext(mContext);
            if (sharedPrefs == null) {
                return;
            }
            sharedPrefs.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first, children before the folder, because File.delete does not remove a
     * non-empty directory. The boolean results are ignored, so a failed delete goes unreported.
     */
    public static void deleteAllFileByRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteAllFileByRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Removes one file and does nothing if the path does not exist. It never recurses into
     * directories.
     */
    public static void deleteFiles(String filePath) {
        File file = new File(filePath);
        if (file.exists())
            file.delete();
    }

    /**
     * Returns the text after the last slash. For example "a/b/ep1.mp3" gives "ep1.mp3", a path
     * with no slash comes back unchanged, and "" gives "". The path must not be null.
     */
    public static String extractFilename(String path) {
        if (path.equals("")) return "";
        if (path.contains("/")) {
            return path.substring(path.lastIndexOf("/") + 1, path.length());
        } else {
            return path;
        }
    }

    /**
     * File.listFiles returns null when the folder does not exist or is not a directory, so callers
     * must check for null; saveArticlePodcast and isFileExisted do.
     */
    public static File[] getListFiles() {
        String path = Environment.getExternalStorageDirectory().toString() + "/Download/VnExpress";
        File directory = new File(path);
        return directory.listFiles();
    }

    /**
     * Reads the article id that saveShowIdsHideDots stored under a folder key. Returns 0 for a
     * null or empty key, a missing entry or any failure.
     */
    public static int getArticleIdHideDot(Context mContext, String idexOfFolder) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesTabPodcast(mContext);
            if (sharedPrefs == null || idexOfFolder == null || idexOfFolder.equals("")) {
                return 0;
            }
            return sharedPrefs.getInt(idexOfFolder, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Searches in two passes and returns the first category whose id matches. The first pass
     * covers only the direct children of the cached podcast root from getPodcastCategories. The
     * second pass covers each top-level entry in the dynamic config and that entry's direct
     * children, with nothing deeper. Returns null when neither pass matches or parsing fails.
     */
    public static Category getCategorySubVneGO(Context mContext, int cateId) {
        try {
            Category podcastRootCategories = getPodcastCategories(mContext);
            if (podcastRootCategories != null && podcastRootCategories.children != null && podcastRootCategories.children.length > 0) {
                for (int j = 0; j < podcastRootCategories.children.length; j++) {
                    Category category = podcastRootCategories.children[j];
                    if (category.categoryId == cateId) {
                        return category;
                    }
                }
            }
            // Second pass over the dynamic config JSON array. A parent is checked before its own
            // children, so a parent id wins over a child with the same id.
            String jsonCategories = DynamicConfig.getConfigVnEGO(mContext);
            if (jsonCategories != null) {
                Category[] categories = AppUtils.GSON.fromJson(jsonCategories, Category[].class);
                if (categories != null && categories.length > 0) {
                    for (int i = 0; i < categories.length; i++) {
                        Category parent = categories[i];
                        if (parent.categoryId == cateId) {
                            return parent;
                        } else {
                            if (parent.children != null && parent.children.length > 0) {
                                for (int j = 0; j < parent.children.length; j++) {
                                    Category category = parent.children[j];
                                    if (category.categoryId == cateId) {
                                        return category;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same two-level search as the second pass of getCategorySubVneGO, but over the config from
     * DynamicConfig.getConfigVnEGOEVnE and without the cached podcast root.
     */
    public static Category getCategorySubVneGOEVnE(Context mContext, int cateId) {
        try {
            String jsonCategories = DynamicConfig.getConfigVnEGOEVnE(mContext);
            if (jsonCategories != null) {
                Category[] categories = AppUtils.GSON.fromJson(jsonCategories, Category[].class);
                if (categories != null && categories.length > 0) {
                    for (int i = 0; i < categories.length; i++) {
                        Category parent = categories[i];
                        if (parent.categoryId == cateId) {
                            return parent;
                        } else {
                            if (parent.children != null && parent.children.length > 0) {
                                for (int j = 0; j < parent.children.length; j++) {
                                    Category category = parent.children[j];
                                    if (category.categoryId == cateId) {
                                        return category;
                                    }
                                }
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The stored value is a comma-separated list of article ids that setCountReadOnCategoty
     * builds, and the count is its length: "11,12,13" gives 3. A missing or empty value gives 0,
     * and so does a null context, whose exception is caught.
     */
    public static int getCountReadOnCategoty(Context context, String categoryCode) {
        try {
            SharedPreferences sharedPreferences = getSharedPreferencesNumberReadArticle(context);
            if (sharedPreferences.contains(categoryCode)) {
                String articlesArray =  sharedPreferences.getString(categoryCode, "");
                if (articlesArray != null && articlesArray.length() > 0) {
                    String[] listArticle = articlesArray.split(",");
                    return listArticle.length;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Converts bytes to megabytes by dividing by 1048576, so 5,242,880 bytes gives 5.0. A missing
     * file has length 0, so the result is also 0.
     */
    public static float getFileSize(final String filePath) {
        try {
            File file = new File(filePath);
            return file.length() / (1024f * 1024f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0f;
    }

    /**
     * Turns four screen codes into readable labels: DETAIL_PODCAST_SCREEN becomes "Podcast Detail"
     * and SHOW_SCREEN becomes "Podcast Category". Any other value is returned unchanged, and null
     * gives "".
     */
    public static String getItemEmbed(String itemEmbed){
        String newEmbed = "";
        try{
            if(itemEmbed != null){
                if(itemEmbed.equals(PodcastUtils.DETAIL_PODCAST_SCREEN)){
                    newEmbed = "Podcast Detail";
                }else if(itemEmbed.equals(PodcastUtils.PODCAST_SCREEN)){
                    newEmbed = "Podcast Home";
                } else if(itemEmbed.equals(PodcastUtils.PODCAST_DOWNLOADED_SCREEN)){
                    newEmbed = "Podcast Download";
                }else if(itemEmbed.equals(PodcastUtils.SHOW_SCREEN)){
                    newEmbed = "Podcast Category";
                }else {
                    newEmbed = itemEmbed;
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return newEmbed;
    }

    /**
     * get list article podcast was played, newest first, keeping at most MAX_PLAYED_SIZE items
     */
    public static void getListArticleIdPodcastPlayed(Context mContext, Callback<ArrayList<Article>> callback) {
        try {
            // Each value in the played store is an Article JSON stored under its article id by
            // savePodcastPlayed.
            SharedPreferences sharedPrefs = getPodcastPlayedShared(mContext);
            ArrayList<Article> list = new ArrayList<>();
            if (sharedPrefs != null) {
                try {
                    Map<String, ?> keys = sharedPrefs.getAll();
                    for (Entry<String, ?> entry : keys.entrySet()) {
                        String json = entry.getValue().toString();
                        // Only values that look like JSON objects are parsed. A value that fails
                        // to parse is logged and skipped, so one bad entry does not drop the
                        // others.
                        if (json.startsWith("{")) {
                            Article article = null;
                            try {
                                article = AppUtils.GSON.fromJson(json, Article.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.error("JSON", json);
                            }
                            if (article != null) {
                                list.add(article);
                            }
                        }
                    }
                    // Sorts by podcastPlayed.time, largest first. An entry whose podcastPlayed is
                    // null makes the comparator throw; the inner catch then skips the trimming,
                    // and the callback still gets the list as gathered.
                    Collections.sort(list, new Comparator<Article>() {
                        public int compare(Article o1, Article o2) {
                            return (o1.podcastPlayed.time < o2.podcastPlayed.time ? 1 : (o1.podcastPlayed.time > o2.podcastPlayed.time ? -1 : 0));
                        }
                    });
                    // Removes the oldest entries from both the list and the store. The key is
                    // rebuilt as ""+articleId, which matches how savePodcastPlayed stores entries.
                    while (list.size() > MAX_PLAYED_SIZE) {
                        Article removed = list.remove(list.size() - 1);
                        sharedPrefs.edit().remove("" + removed.articleId).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The callback runs synchronously before this method returns. getPlaylistAutoNext
            // relies on that to have the completed list filled before it fetches anything.
            callback.onResponse(list, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as getListArticleIdPodcastPlayed, but keeps only articles whose
     * podcastPlayed.isComplete is set.
     */
    public static void getListArticleIdPodcastPlayedComplete(Context mContext, Callback<ArrayList<Article>> callback) {
        try {
            SharedPreferences sharedPrefs = getPodcastPlayedShared(mContext);
            ArrayList<Article> list = new ArrayList<>();
            if (sharedPrefs != null) {
                try {
                    Map<String, ?> keys = sharedPrefs.getAll();
                    for (Entry<String, ?> entry : keys.entrySet()) {
                        String json = entry.getValue().toString();
                        if (json.startsWith("{")) {
                            Article article = null;
                            try {
                                article = AppUtils.GSON.fromJson(json, Article.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.error("JSON", json);
                            }
                            // The filter runs before trimming, so the 50-entry cap counts only
                            // completed entries. Incomplete played entries are never deleted by
                            // this method.
                            if (article != null && article.podcastPlayed.isComplete) {
                                list.add(article);
                            }
                        }
                    }
                    Collections.sort(list, new Comparator<Article>() {
                        public int compare(Article o1, Article o2) {
                            return (o1.podcastPlayed.time < o2.podcastPlayed.time ? 1 : (o1.podcastPlayed.time > o2.podcastPlayed.time ? -1 : 0));
                        }
                    });
                    // With 55 completed entries, the 5 oldest completed ones are removed from the
                    // store. Incomplete entries are left in place no matter how many there are.
                    while (list.size() > MAX_PLAYED_SIZE) {
                        Article removed = list.remove(list.size() - 1);
                        sharedPrefs.edit().remove("" + removed.articleId).apply();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callback.onResponse(list, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Download records are SavedArticle wrappers: time is used for ordering, and data is the
     * article's own JSON. The callback gets the unwrapped articles, newest download first.
     */
    public static void getListPodcastDownload(Context mContext, Callback<ArrayList<Article>> callback) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesDownload(mContext);
            ArrayList<Article> list = new ArrayList<>();
            if (sharedPrefs != null) {
                try {
                    Map<String, ?> keys = sharedPrefs.getAll();
                    ArrayList<SavedArticle> listSavedArticle = new ArrayList<>();
                    for (Entry<String, ?> entry : keys.entrySet()) {
                        String json = entry.getValue().toString();
                        if (json.startsWith("{")) {
                            SavedArticle article = null;
                            try {
                                article = AppUtils.GSON.fromJson(json, SavedArticle.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.error("JSON", json);
                            }
                            if (article != null) {
                                listSavedArticle.add(article);
                            }
                        }
                    }
                    // Orders by time, largest first.
                    Collections.sort(listSavedArticle, new Comparator<SavedArticle>() {
                        public int compare(SavedArticle o1, SavedArticle o2) {
                            return (o1.time < o2.time ? 1 : -1);
                        }
                    });
                    // Unwraps each record's data into an Article and numbers positions from 0 in
                    // the sorted order. cellTag is cleared so no stale cell value comes back from
                    // storage. If one unwrap fails, the inner catch ends the loop and the callback
                    // gets the articles unwrapped so far.
                    int position = 0;
                    for (SavedArticle savedArticle : listSavedArticle) {
                        Article article = AppUtils.GSON.fromJson(savedArticle.data, Article.class);
                        article.position = position++;
                        article.cellTag = null;
                        list.add(article);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callback.onResponse(list, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the favourites in the map's iteration order, with no sorting. Returns null when the
     * store cannot be read or an exception escapes, and an empty list when nothing is saved.
     */
    public static ArrayList<Article> getListPodcastFavourite(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesFavouritePodcast(mContext);
            if (sharedPrefs == null) {
                return null;
            }
            Map<String, ?> keys = sharedPrefs.getAll();
            ArrayList<Article> list = new ArrayList<>();
            for (Entry<String, ?> entry : keys.entrySet()) {
                String json = entry.getValue().toString();
                if (json.startsWith("{")) {
                    Article article = null;
                    try {
                        article = AppUtils.GSON.fromJson(json, Article.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("JSON", json);
                    }

                    if (article != null) {
                        list.add(article);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same scan as getListPodcastFavourite, but keeps only articles whose podcast.show_id equals
     * showId. Positions start at 1: with three matches the positions are 1, 2 and 3, in map order.
     */
    public static ArrayList<Article> getListPodcastFavouriteByShowId(Context mContext, int showId) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesFavouritePodcast(mContext);
            if (sharedPrefs == null) {
                return null;
            }
            Map<String, ?> keys = sharedPrefs.getAll();
            ArrayList<Article> list = new ArrayList<>();
            for (Entry<String, ?> entry : keys.entrySet()) {
                String json = entry.getValue().toString();
                if (json.startsWith("{")) {
                    Article article = null;
                    try {
                        article = AppUtils.GSON.fromJson(json, Article.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("JSON", json);
                    }

                    if (article != null && article.podcast != null && article.podcast.show_id == showId) {
                        article.position = list.size() + 1;
                        list.add(article);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies the listened array from the stored PodcastListened blob. Returns an empty list when
     * nothing is stored or the array is empty, and null only when parsing throws.
     */
    public static ArrayList<Listened> getListPodcastListenedApi(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcastFromApi(mContext);
            ArrayList<Listened> list = new ArrayList<>();
            if (sharedPrefs != null) {
                String jsonString = sharedPrefs.getString(DATA_PODCAST_LISTENED, "");
                if (jsonString != null && !jsonString.trim().equals("")) {
                    PodcastListened podcastListened = AppUtils.GSON.fromJson(jsonString, PodcastListened.class);
                    if (podcastListened != null && podcastListened.listened != null && podcastListened.listened.length > 0) {
                        for (Listened item : podcastListened.listened) {
                            list.add(item);
                        }
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first listened entry whose article_id matches, or null when none does or the
     * blob is missing.
     */
    public static Listened getListPodcastListenedByArticleID(Context context, int articleId) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcastFromApi(context);
            if (sharedPrefs != null) {
                String jsonString = sharedPrefs.getString(DATA_PODCAST_LISTENED, "");
                if (jsonString != null && !jsonString.trim().equals("")) {
                    PodcastListened podcastListened = AppUtils.GSON.fromJson(jsonString, PodcastListened.class);
                    if (podcastListened != null && podcastListened.listened != null && podcastListened.listened.length > 0) {
                        for (Listened item : podcastListened.listened) {
                            if (item.article_id == articleId) {
                                return item;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The playlist is a single JSON array string. A missing key gives "", which Gson parses to
     * null, so the callback gets an empty list.
     */
    public static void getListPodcastPlaylistAutoNext(Context mContext, Callback<ArrayList<Article>> callback) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesPlaylistAutoNext(mContext);
            ArrayList<Article> list = new ArrayList<>();
            if (sharedPrefs != null) {
                try {
                    String jsonString = sharedPrefs.getString(DATA_PODCAST_PLAYLIST_AUTO_NEXT_KEY, "");
                    if (jsonString != null) {
                        Article[] listArticle = AppUtils.GSON.fromJson(jsonString, Article[].class);
                        if (listArticle != null && listArticle.length > 0) {
                            list.addAll(Arrays.asList(listArticle));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callback.onResponse(list, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as getListPodcastDownload, but reads the user playlist store. Every exception is
     * caught inside, so the declared throws clause is never reached from its own body.
     */
    public static void getListPodcastPlaylistUserSaved(Context mContext, Callback<ArrayList<Article>> callback) throws Exception {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesPlaylist(mContext);
            ArrayList<Article> list = new ArrayList<>();
            if (sharedPrefs != null) {
                try {
                    Map<String, ?> keys = sharedPrefs.getAll();
                    ArrayList<SavedArticle> listSavedArticle = new ArrayList<>();
                    for (Entry<String, ?> entry : keys.entrySet()) {
                        String json = entry.getValue().toString();
                        if (json.startsWith("{")) {
                            SavedArticle article = null;
                            try {
                                article = AppUtils.GSON.fromJson(json, SavedArticle.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtils.error("JSON", json);
                            }

                            if (article != null) {
                                listSavedArticle.add(article);
                            }
                        }
                    }
                    // Descending by the SavedArticle time. Unlike the download sort, this
                    // comparator returns 0 for equal times.
                    Collections.sort(listSavedArticle, new Comparator<SavedArticle>() {
                        public int compare(SavedArticle o1, SavedArticle o2) {
                            return (o1.time < o2.time ? 1 : (o1.time > o2.time ? -1 : 0));
                        }
                    });
                    int position = 0;
                    for (SavedArticle savedArticle : listSavedArticle) {
                        // Positions are 0-based in newest-first order, and the saved data is
                        // unwrapped into an Article with cellTag cleared.
                        Article article = AppUtils.GSON.fromJson(savedArticle.data, Article.class);
                        article.position = position++;
                        article.cellTag = null;
                        list.add(article);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            callback.onResponse(list, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every read marker in the map's iteration order. Returns null when the store cannot
     * be read or an exception escapes.
     */
    public static ArrayList<Article> getListPodcastReaded(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcast(mContext);
            if (sharedPrefs == null) {
                return null;
            }
            Map<String, ?> keys = sharedPrefs.getAll();
            ArrayList<Article> list = new ArrayList<>();
            for (Entry<String, ?> entry : keys.entrySet()) {
                String json = entry.getValue().toString();
                if (json.startsWith("{")) {
                    Article article = null;
                    try {
                        article = AppUtils.GSON.fromJson(json, Article.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("JSON", json);
                    }

                    if (article != null) {
                        list.add(article);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Read markers filtered by podcast.show_id, with 1-based positions counted in map order among
     * the matches only.
     */
    public static ArrayList<Article> getListPodcastReadedByShowId(Context mContext, int showId) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcast(mContext);
            if (sharedPrefs == null) {
                return null;
            }
            Map<String, ?> keys = sharedPrefs.getAll();
            ArrayList<Article> list = new ArrayList<>();
            for (Entry<String, ?> entry : keys.entrySet()) {
                String json = entry.getValue().toString();
                if (json.startsWith("{")) {
                    Article article = null;
                    try {
                        article = AppUtils.GSON.fromJson(json, Article.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.error("JSON", json);
                    }

                    if (article != null && article.podcast != null && article.podcast.show_id == showId) {
                        article.position = list.size() + 1;
                        list.add(article);
                    }
                }
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a comma-separated list of show ids from the per-category read counts, where each
     * qualifying category needs at least 3 reads. For example, with only category "1003159" read 3
     * times and a show "22" picked within 14 days, the result is "18,22". With nothing qualifying,
     * the result is "".
     */
    public static String getListShowPRString(Context context) {
        String showIds = "";
        if (PodcastUtils.getCountReadOnCategoty(context, "1001005") >= 3
                || PodcastUtils.getCountReadOnCategoty(context, "1001002") >= 3) {
            showIds += "16";
        }
        if (PodcastUtils.getCountReadOnCategoty(context, "1003159") >= 3) {
            if (showIds.length() > 0)
                showIds += ",18";
            else showIds += "18";
        }
        if (PodcastUtils.getCountReadOnCategoty(context, "1001014") >= 3) {
            if (showIds.length() > 0) {
                showIds += ",8,15";
            } else {
                showIds += "8,15";
            }
        }
        if (PodcastUtils.getCountReadOnCategoty(context, "1002966") >= 3) {
            if (showIds.length() > 0)
                showIds += ",15";
            else showIds += "15";
        }
        // The show the user picked within the last 14 days is added last, skipped when the list
        // already contains it as text, and used alone when no category qualified.
        String userSelect = getShowUserSlectedInTwoWeeks(context);
        if (!userSelect.equals("")) {
            if (showIds.length() > 0) {
                if (!showIds.contains(userSelect)) {
                    showIds += "," + userSelect;
                }
            } else {
                showIds += userSelect;
            }
        }
        return showIds;
    }

    /**
     * A missing key makes getString return null, and Gson then returns null for the article, so
     * the result is null. Every exception is swallowed without logging.
     */
    public static PodcastPlayed getPlayedPodcast(Context mContext, String articleId) {
        PodcastPlayed podcastPlayed = null;
        try {
            SharedPreferences sharedPrefs = getPodcastPlayedShared(mContext);
            if (sharedPrefs != null) {
                Article article = AppUtils.GSON.fromJson(sharedPrefs.getString(articleId, null), Article.class);
                if (article != null) {
                    podcastPlayed = article.podcastPlayed;
                }
            }
        } catch (Exception e) {
        }
        return podcastPlayed;
    }

    /**
     * Rebuilds the auto-next playlist around the given article and stores it. The completed-played
     * list is loaded first and used to skip finished episodes. Articles are then fetched by a rule
     * chosen from the root category of article.originalCate. Finally addPlaylistUserAdd moves
     * user-playlist items forward, puts the current article at the head, saves the array and runs
     * the callback.
     */
    public static void getPlaylistAutoNext(final Context mContext, final Article article, final Runnable callback) {
        try {
            // Clears the old array first, so isExistOnPlaylistAutoNext and the auto-next reader
            // see an empty playlist until addPlaylistUserAdd saves the new one.
            clearArticlePlaylistAutoNext(mContext);
            final ArrayList<Article> articlesComplete = new ArrayList<>();
            final ArrayList<Article> mArticlesPlaylist = new ArrayList<>();
            // The callback runs synchronously, so articlesComplete is filled before any fetch
            // below starts.
            getListArticleIdPodcastPlayedComplete(mContext, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> result, String error) throws Exception {
                    if (result != null && result.size() > 0) {
                        articlesComplete.addAll(result);
                    }
                }
            });
            // Resolves the root through the cached podcast tree first, then through the dynamic
            // config.
            final Category categoryRoot = PodcastUtils.getCategorySubVneGO(mContext, article.originalCate);
            // Roots 26, 1006462 and 1006355 each get their own fetch rule. Any other root falls
            // through to the newer-then-shuffled rule at the end.
            if (categoryRoot != null && (categoryRoot.categoryId == 1006355 || categoryRoot.categoryId == 1006462 || categoryRoot.categoryId == 26)) {
                // Root 26: the 15 newest articles, minus the current one and those already
                // completed. The list is topped up from 1006355 when fewer than 15 remain.
                if (categoryRoot.categoryId == 26) {
                    //Lấy 15 bài mới nhất, bỏ qua bài đang nghe và bài đã nghe hết
                    ApiAdapter.getArticlesBuildTopRule1(mContext, 26, 15, 0, true, new Callback<Article[]>() {
                        @Override
                        public void onResponse(Article[] result, String error) throws Exception {
                            if (result != null && result.length > 0) {
                                for (int i = 0; i < result.length; i++) {
                                    // Each fetched article gets its category and show thumbnail
                                    // from the category lookup before filtering, so playlist cells
                                    // have them even for articles that are skipped later.
                                    Category category = getCategorySubVneGO(mContext, result[i].originalCate);
                                    if (category != null) {
                                        result[i].category = category;
                                        result[i].thumb_icon_show = category.thumnailurl;
                                    }
                                    // The article being played is never added to the body of the
                                    // list; addPlaylistUserAdd puts it at the head instead.
                                    if (article.articleId != result[i].articleId) {
                                        // The position is set to the list size before the add, so
                                        // added items get 0, 1, 2 and so on. A skipped item keeps
                                        // whatever value was assigned last.
                                        result[i].position = mArticlesPlaylist.size();
                                        boolean isCompleted = false;
                                        if (articlesComplete.size() > 0) {
                                            for (int j = 0; j < articlesComplete.size(); j++) {
                                                if (result[i].articleId == articlesComplete.get(j).articleId) {
                                                    isCompleted = true;
                                                }
                                            }
                                        }
                                        // i is the index in the response, and the fetch asks for
                                        // 15, so this bound caps by response order rather than by
                                        // how many were added.
                                        if (!isCompleted && i < 15) {
                                            mArticlesPlaylist.add(result[i]);
                                        }
                                    }
                                }
                            }
                            //Nếu không đủ 15 bài thì lấy thêm tin từ chuyên mục 1006355
                            if (mArticlesPlaylist != null && mArticlesPlaylist.size() < 15) {
                                // The top-up applies the same skips as above, and the size check
                                // at the add keeps the total at 15 at most.
                                ApiAdapter.getArticlesBuildTopRule1(mContext, 1006355, 15, 0, true, new Callback<Article[]>() {
                                    @Override
                                    public void onResponse(Article[] result, String error) throws Exception {
                                        if (result != null && result.length > 0) {
                                            for (int i = 0; i < result.length; i++) {
                                                Category category = getCategorySubVneGO(mContext, result[i].originalCate);
                                                if (category != null) {
                                                    result[i].category = category;
                                                    result[i].thumb_icon_show = category.thumnailurl;
                                                }
                                                if (article.articleId != result[i].articleId) {
                                                    result[i].position = mArticlesPlaylist.size();
                                                    boolean isCompleted = false;
                                                    if (articlesComplete.size() > 0) {
                                                        for (int j = 0; j < articlesComplete.size(); j++) {
                                                            if (result[i].articleId == articlesComplete.get(j).articleId) {
                                                                isCompleted = true;
                                                            }
                                                        }
                                                    }
                                                    if (!isCompleted && mArticlesPlaylist.size() < 15) {
                                                        mArticlesPlaylist.add(result[i]);
                                                    }
                                                }
                                            }
                                        }
                                        // addPlaylistUserAdd runs once the top-up response
                                        // arrives, or directly when 15 were already found, so the
                                        // callback always follows the last fetch.
                                        addPlaylistUserAdd(mContext, article, mArticlesPlaylist, callback);
                                    }
                                });
                            } else {
                                addPlaylistUserAdd(mContext, article, mArticlesPlaylist, callback);
                            }
                        }
                    });
                } else if (categoryRoot.categoryId == 1006462) {
                    //Điểm tin (1006462): lấy 1 bài mới nhất có vodcast, không trùng với bài đang nghe
                    ApiAdapter.getArticlesBuildTopRule1(mContext, 1006462, 5, 0, true, new Callback<Article[]>() {
                        @Override
                        public void onResponse(final Article[] result, String error) throws Exception {
                            if (result != null && result.length > 0) {
                                for (int i = 0; i < result.length; i++) {
                                    Category category = PodcastUtils.getCategorySubVneGO(mContext, result[i].originalCate);
                                    if (category != null) {
                                        result[i].category = category;
                                        result[i].thumb_icon_show = category.thumnailurl;
                                    }
                                    // The size check together with the break means at most one
                                    // article is taken from this response.
                                    if (article.articleId != result[i].articleId && mArticlesPlaylist.size() < 1) {
                                        if (result[i].vodcast != null) {
                                            mArticlesPlaylist.add(result[i]);
                                            break;//lấy 1 bài duy nhất
                                        }
                                    }
                                }
                            }
                            //Nếu không đủ 15 bài thì lấy thêm tin từ chuyên mục 1006355
                            if (mArticlesPlaylist != null &&  mArticlesPlaylist.size() < 15) {
                                // The top-up fetches 30 from 1006355 and adds only articles with a
                                // vodcast that are neither current nor completed, until the list
                                // holds 15.
                                ApiAdapter.getArticlesBuildTopRule1(mContext, 1006355, 30, 0, true, new Callback<Article[]>() {
                                    @Override
                                    public void onResponse(Article[] result, String error) throws Exception {
                                        if (result != null && result.length > 0) {
                                            for (int i = 0; i < result.length; i++) {
                                                Category category = PodcastUtils.getCategorySubVneGO(mContext, result[i].originalCate);
                                                if (category != null) {
                                                    result[i].category = category;
                                                    result[i].thumb_icon_show = category.thumnailurl;
                                                }
                                                if (article.articleId != result[i].articleId) {
                                                    result[i].position = mArticlesPlaylist.size();
                                                    boolean isCompleted = false;
                                                    if (articlesComplete.size() > 0) {
                                                        for (int j = 0; j < articlesComplete.size(); j++) {
                                                            if (result[i].articleId == articlesComplete.get(j).articleId) {
                                                                isCompleted = true;
                                                            }
                                                        }
                                                    }
                                                    if (!isCompleted && mArticlesPlaylist.size() < 15) {
                                                        if (result[i].vodcast != null) {
                                                            mArticlesPlaylist.add(result[i]);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        addPlaylistUserAdd(mContext, article, mArticlesPlaylist, callback);
                                    }
                                });
                            } else {
                                addPlaylistUserAdd(mContext, article, mArticlesPlaylist, callback);
                            }
                        }
                    });
                } else {
                    //Lấy tối đa 15 bài có vodcast
                    ApiAdapter.getArticlesBuildTopRule1(mContext, 1006355, 30, 0, true, new Callback<Article[]>() {
                        @Override
                        public void onResponse(Article[] result, String error) throws Exception {
                            if (result != null && result.length > 0) {
                                for (int i = 0; i < result.length; i++) {
                                    // Articles without a vodcast are skipped before the category
                                    // lookup and before any position is assigned.
                                    if (result[i].vodcast != null) {
                                        Category category = getCategorySubVneGO(mContext, result[i].originalCate);
                                        if (category != null) {
                                            result[i].category = category;
                                            result[i].thumb_icon_show = category.thumnailurl;
                                        }
                                        if (article.articleId != result[i].articleId) {
                                            result[i].position = mArticlesPlaylist.size();
                                            boolean isCompleted = false;
                                            if (articlesComplete.size() > 0) {
                                                for (int j = 0; j < articlesComplete.size(); j++) {
                                                    if (result[i].articleId == articlesComplete.get(j).articleId) {
                                                        isCompleted = true;
                                                    }
                                                }
                                            }
                                            if (!isCompleted && mArticlesPlaylist.size() < 15) {
                                                if (result[i].vodcast != null) {
                                                    mArticlesPlaylist.add(result[i]);
                                                }
                                            }
                                        }
                                    }
                                }
                                // This call sits inside the non-empty check, so saving and the
                                // callback happen only when the response has articles.
                                addPlaylistUserAdd(mContext, article, mArticlesPlaylist, callback);
                            }
                        }
                    });
                }
            } else {
                //Chuyên mục khác: bài mới hơn bài đang nghe xếp trước, bài cũ hơn xáo trộn ngẫu nhiên
                ApiAdapter.getArticlesBuildTopRule1(mContext, categoryRoot.categoryId, 30, 0, true, new Callback<Article[]>() {
                    @Override
                    public void onResponse(Article[] result, String error) throws Exception {
                        if (result != null && result.length > 0) {
                            ArrayList<Article> articlesPlaylist = new ArrayList<>();
                            ArrayList<Article> newerArticles = new ArrayList<>();
                            ArrayList<Article> olderArticles = new ArrayList<>();
                            for (int i = 0; i < result.length; i++) {
                                if (result[i].vodcast != null) {
                                    Category category = getCategorySubVneGO(mContext, result[i].originalCate);
                                    if (category != null) {
                                        result[i].category = category;
                                        result[i].thumb_icon_show = category.thumnailurl;
                                    }
                                    // Skips the current article and, via the inner loop, articles
                                    // already completed. Only articles with a vodcast reach this
                                    // check.
                                    if (article == null || article.articleId != result[i].articleId) {
                                        boolean isCompleted = false;
                                        if (articlesComplete.size() > 0) {
                                            for (int j = 0; j < articlesComplete.size(); j++) {
                                                if (result[i].articleId == articlesComplete.get(j).articleId) {
                                                    isCompleted = true;
                                                }
                                            }
                                        }
                                        // Only response indexes 0 to 15, the first 16 of up to 30,
                                        // are considered. An article whose publishTime equals the
                                        // current one counts as older.
                                        if (!isCompleted && i <= 15) {
                                            if (result[i].publishTime > article.publishTime) {
                                                newerArticles.add(result[i]);
                                            } else {
                                                olderArticles.add(result[i]);
                                            }
                                        }
                                    }
                                }
                            }
                            // Example: current publishTime 100 and eligible times 130, 120, 90, 80
                            // in response order. Newer are [130, 120], added as 120, 130; older 90
                            // and 80 follow in shuffled order. Positions come out 0 to 3.
                            if (newerArticles.size() > 0) {
                                for (int i = newerArticles.size() - 1; i >= 0; i--) {
                                    newerArticles.get(i).position = articlesPlaylist.size();
                                    articlesPlaylist.add(newerArticles.get(i));
                                }
                            }
                            if (olderArticles.size() > 0) {
                                // Collections.shuffle uses its own random source, so the order of
                                // older articles changes on every rebuild.
                                Collections.shuffle(olderArticles);
                                for (int i = 0; i < olderArticles.size(); i++) {
                                    olderArticles.get(i).position = articlesPlaylist.size();
                                    articlesPlaylist.add(olderArticles.get(i));
                                }
                            }
                            // A fresh list is used here instead of mArticlesPlaylist, so only this
                            // branch's ordering is passed on.
                            addPlaylistUserAdd(mContext, article, articlesPlaylist, callback);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges the user playlist into the built list and saves it. Example: built [A,B,C,D] and user
     * playlist newest-first [C,X,B]. Walking from the end, B moves to the front ([B,A,C,D]), X is
     * ignored because it is not in the list, and C moves to the front ([C,B,A,D]). The current
     * article P is then prepended, giving [P,C,B,A,D].
     */
    private static void addPlaylistUserAdd(final Context mContext, final Article article, final ArrayList<Article> mArticlesPlaylist, final Runnable callback) {
        try {
            // getListPodcastPlaylistUserSaved calls back synchronously with the user playlist,
            // newest first.
            getListPodcastPlaylistUserSaved(mContext, new Callback<ArrayList<Article>>() {
                @Override
                public void onResponse(ArrayList<Article> result, String error) throws Exception {
                    if (result != null && result.size() > 0) {
                        // Walks from the oldest saved item to the newest, so the newest saved item
                        // ends up first. Saved items missing from the built list are not added.
                        for (int i = result.size() - 1; i >= 0; i--) {
                            if (result.get(i).articleId != article.articleId) {
                                if (mArticlesPlaylist != null && mArticlesPlaylist.size() > 0) {
                                    int position = -1;
                                    for (int j = 0; j < mArticlesPlaylist.size(); j++) {
                                        if (mArticlesPlaylist.get(j).articleId == result.get(i).articleId) {
                                            position = j;
                                        }
                                    }
                                    // If an article id appears more than once, the last match is
                                    // the one moved.
                                    if (position != -1 && position < mArticlesPlaylist.size()) {
                                        mArticlesPlaylist.remove(position);
                                        mArticlesPlaylist.add(0, result.get(i));//đưa lên đầu playlist
                                    }
                                }
                            }
                        }
                    }
                    // The current article is prepended only when the list is non-empty. An empty
                    // build saves "[]" without it.
                    if (mArticlesPlaylist != null && mArticlesPlaylist.size() > 0) {
                        if (mArticlesPlaylist.get(0).articleId != article.articleId) {
                            //thêm bài đang nghe lên đầu playlist
                            mArticlesPlaylist.add(0, article);
                        }
                    }
                    LogUtils.error("waitingLoadContinues", "PodcastUtils");
                    // The whole list is saved as one JSON array, which the auto-next reader,
                    // remover and existence check parse.
                    saveArticlePlaylistAutoNext(mContext, AppUtils.GSON.toJson(mArticlesPlaylist));
                    if (callback != null) {
                        callback.run();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the stored podcast root from savePodcastCategory or savePodcastCategories. When
     * nothing is stored, Gson returns null for "", so a new empty root is created. If the root has
     * no children, it is replaced by the S_PODCAST_VNEGO entry from the dynamic config when one
     * exists. Returns null only on failure.
     */
    public static Category getPodcastCategories(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesPodcastCategories(mContext);
            if (sharedPrefs == null) {
                return null;
            }
            String jsonString = sharedPrefs.getString(DATA_PODCAST_CATEGORIES_KEY, "");
            if (jsonString != null) {
                Category podcastRootCategories = AppUtils.GSON.fromJson(jsonString, Category.class);
                if (podcastRootCategories == null) {//if null create one
                    podcastRootCategories = Category.newCate(Category.S_PODCAST_VNEGO, "Podcasts");
                }
                // A stored root with no children counts as missing, so the config supplies the
                // tree. If the config has no matching entry, the childless root is returned as it
                // is.
                if (podcastRootCategories.children == null
                        || (podcastRootCategories.children != null && podcastRootCategories.children.length == 0)) {
                    String configCategory = DynamicConfig.getConfigVnEGO(mContext);
                    if (configCategory != null) {
                        Category[] categories = AppUtils.GSON.fromJson(configCategory, Category[].class);
                        if (categories != null && categories.length > 0) {
                            for (int i = 0; i < categories.length; i++) {
                                Category category = categories[i];
                                if (category.categoryId == Category.S_PODCAST_VNEGO) {
                                    podcastRootCategories = category;
                                    break;//get category Podcast
                                }
                            }
                        }
                    }
                }
                return podcastRootCategories;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false when the setting was never written or the context is null.
     */
    public static boolean getPodcastIsEndEpisode(Context mContext) {
        try {
            if (mContext == null) {
                return false;
            }
            SharedPreferences sharedPrefs = getPodcastStatehared(mContext);
            return sharedPrefs.getBoolean(PODCAST_IS_END_EPISODE, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns 1.0 when the speed was never set, but 0 for a null context or a read failure. A 0
     * therefore means the value could not be read, not a speed.
     */
    public static float getPodcastSpeedPlayback(Context mContext) {
        try {
            if (mContext == null) {
                return 0;
            }
            SharedPreferences sharedPrefs = getPodcastStatehared(mContext);
            return sharedPrefs.getFloat(PODCAST_SPEED_PLAYBACK, 1.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the stored long written by setPodcastTimer, or 0 when unset, on a null context or on
     * failure.
     */
    public static long getPodcastTimer(Context mContext) {
        try {
            if (mContext == null) {
                return 0;
            }
            SharedPreferences sharedPrefs = getPodcastStatehared(mContext);
            return sharedPrefs.getLong(PODCAST_TIMER, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Stored int from setPodcastTimerPosition; 0 when unset or unreadable.
     */
    public static int getPodcastTimerPosition(Context mContext) {
        try {
            if (mContext == null) {
                return 0;
            }
            SharedPreferences sharedPrefs = getPodcastStatehared(mContext);
            return sharedPrefs.getInt(PODCAST_TIMER_POSITION, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Builds a podcast root whose children come from the stored ShowPodcast array, one child per
     * show with a code derived from the show title. Shows with id 1006462 are left out of the
     * loop, and a fixed child with that id, title "Điểm tin" and code "diem-tin" fills the first
     * free slot. When no shows are stored, the root is loaded from the bundled raw resource
     * instead.
     */
    public static Category getPodcastVneGOCategories(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferences(mContext);
            if (sharedPrefs == null) {
                return null;
            }
            String jsonString = sharedPrefs.getString(DATA_PODCAST_VNEGO_CATEGORIES_KEY, "");
            if (jsonString != null) {
                Category podcastRootCategories = Category.newCate(Category.S_PODCAST_VNEGO, "Podcasts");
                podcastRootCategories.cateCode = "podcast";
                ShowPodcast[] shows = AppUtils.GSON.fromJson(jsonString, ShowPodcast[].class);
                if (shows != null && shows.length > 0) {
                    // The array is sized to the full show count, so every skipped show leaves one
                    // unused slot at the end.
                    podcastRootCategories.children = new Category[shows.length];
                    int index = 0;
                    for (int i = 0; i < shows.length; i++) {
                        final ShowPodcast show = shows[i];
                        Category category = Category.newCate(show.show_id, show.title);
                        category.cateCode = convertNameToCateCode(category.cateName);
                        // Shows with id 1006462 are not copied here; their slot is filled by the
                        // fixed child below.
                        if (shows[i] != null && shows[i].show_id != 1006462) {
                            podcastRootCategories.children[index++] = category;
                        }
                    }
                    // Example: 4 shows, one with id 1006462. Three children are copied, index ends
                    // at 3, and slot 3 gets the fixed child. With no such show, index equals the
                    // length and no fixed child is added.
                    if (index < podcastRootCategories.children.length) {
                        podcastRootCategories.children[index] = Category.newCate(1006462, "Điểm tin");
                        podcastRootCategories.children[index].cateCode = "diem-tin";
                    }
                }
                // An empty or missing show list leaves children null, which triggers the
                // raw-resource fallback.
                if (podcastRootCategories.children == null
                        || (podcastRootCategories.children != null && podcastRootCategories.children.length == 0)) {
                    String podcastCategoriesString = AppUtils.getRawData(mContext, R.raw.android_podcast_categories);
                    if (podcastCategoriesString != null) {
                        podcastRootCategories = AppUtils.GSON.fromJson(podcastCategoriesString, Category.class);
                    }
                }
                return podcastRootCategories;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each helper opens one private preference file by name. Context.getSharedPreferences needs a
     * non-null context, which is why several public methods check the context first.
     */
    private static SharedPreferences getPodcastPlayedShared(Context mContext) {
        Context context = mContext;
        return context.getSharedPreferences(DATA_PODCAST_PLAYED, Context.MODE_PRIVATE);
    }

    /**
     * The "state" file holds the playback settings: auto-move, timer, speed, end-of-episode, timer
     * position, download-screen and setting flags.
     */
    private static SharedPreferences getPodcastStatehared(Context mContext) {
        Context context = mContext;
        return context.getSharedPreferences("state", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferencesTabPodcast(Context mContext) {
        Context context = mContext;
        return context.getSharedPreferences(DATA_PODCAST_SHOW_DOT_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The "podcast" file is shared by the build-top shows, stored under show ids, and by the
     * DATA_PODCAST_VNEGO_CATEGORIES_KEY string.
     */
    private static SharedPreferences getSharedPreferences(Context mContext) {
        Context context = mContext;
        return context.getSharedPreferences(DATA_PODCAST_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Download records: SavedArticle JSON keyed by article id.
     */
    private static SharedPreferences getSharedPreferencesDownload(Context mContext) {
        Context context = mContext;
        return context.getSharedPreferences(DATA_PODCAST_DOWNLOADED_KEY, Context.MODE_PRIVATE);
    }

    /**
     * User playlist: SavedArticle JSON keyed by article id.
     */
    private static SharedPreferences getSharedPreferencesPlaylist(Context mContext) {
        Context context = mContext;
        return context.getSharedPreferences(DATA_PODCAST_PLAYLIST_KEY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferencesPodcastCategories(Context context) {
        Context mContext = context;
        return mContext.getSharedPreferences(DATA_PODCAST_CATEGORIES_KEY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferencesReadPodcast(Context mContext) {
        Context context = mContext;
        return context.getSharedPreferences(DATA_PODCAST_READED_KEY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferencesReadPodcastFromApi(Context mContext) {
        Context context = mContext;
        return context.getSharedPreferences(DATA_PODCAST_READED_KEY_FROM_API, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferencesFavouritePodcast(Context mContext) {
        Context context = mContext;
        return context.getSharedPreferences(DATA_PODCAST_FAVOURITE_KEY, Context.MODE_PRIVATE);
    }

    /**
     * Per-category read lists: comma-separated article ids keyed by category code.
     */
    private static SharedPreferences getSharedPreferencesNumberReadArticle(Context context) {
        Context mContext = context;
        return mContext.getSharedPreferences(PodcastUtils.PODCAST_NUMBER_READ_ARTICLE, Context.MODE_PRIVATE);
    }

    /**
     * The auto-next file has one key, of the same name, holding the JSON array.
     */
    private static SharedPreferences getSharedPreferencesPlaylistAutoNext(Context context) {
        Context mContext = context;
        return mContext.getSharedPreferences(DATA_PODCAST_PLAYLIST_AUTO_NEXT_KEY, Context.MODE_PRIVATE);
    }

    private static SharedPreferences getSharedPreferencesAllShow(Context context) {
        return context.getSharedPreferences(DATA_PODCAST_ALL_SHOW_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The "selected_show" file holds the single KEY_SHOW entry.
     */
    private static SharedPreferences getSharedPreferencesShowUserSelected(Context context) {
        return context.getSharedPreferences("selected_show", Context.MODE_PRIVATE);
    }

    /**
     * Looks a show up by id. The all-show store is used when it has any entries; otherwise the
     * build-top store is used. Returns null when the chosen store lacks the id or parsing fails.
     */
    public static ShowPodcast getShowByShowId(Context mContext, int showId) {
        try {
            //get from list all shows
            SharedPreferences sharedPrefs = getSharedPreferencesAllShow(mContext);
            // The fallback happens only when the all-show store is completely empty. If it has
            // other shows but not this one, the result is null, without a look at the build-top
            // store.
            if (sharedPrefs == null || sharedPrefs.getAll().size() == 0) {
                //get list build top
                sharedPrefs = getSharedPreferences(mContext);
            }
            if (sharedPrefs == null) return null;
            if (sharedPrefs.contains("" + showId)) {
                String jsonString = sharedPrefs.getString(showId + "", null);
                if (jsonString != null) {
                    return AppUtils.GSON.fromJson(jsonString, ShowPodcast.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns every show saved by savePodcastAllShow, in map order. The callback runs
     * synchronously, and it still runs with an empty list when nothing is stored.
     */
    public static void getShowListAllShow(Context mContext, Callback<ArrayList<ShowPodcast>> callback) throws Exception {
        SharedPreferences sharedPrefs = getSharedPreferencesAllShow(mContext);
        ArrayList<ShowPodcast> list = new ArrayList<>();
        if (sharedPrefs != null) {
            try {
                Map<String, ?> keys = sharedPrefs.getAll();
                for (Entry<String, ?> entry : keys.entrySet()) {
                    String json = entry.getValue().toString();
                    if (json.startsWith("{")) {
                        ShowPodcast showPodcast = null;
                        try {
                            showPodcast = AppUtils.GSON.fromJson(json, ShowPodcast.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.error("JSON", json);
                        }
                        if (showPodcast != null) {
                            list.add(showPodcast);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onResponse(list, null);
    }

    /**
     * Reads the build-top shows from the shared "podcast" file. Only values that start with "{"
     * are parsed, which skips values in that file that are not JSON objects.
     */
    public static void getShowListBuildTop(Context mContext, Callback<ArrayList<ShowPodcast>> callback) throws Exception {
        SharedPreferences sharedPrefs = getSharedPreferences(mContext);
        ArrayList<ShowPodcast> list = new ArrayList<>();
        if (sharedPrefs != null) {
            try {
                Map<String, ?> keys = sharedPrefs.getAll();
                for (Entry<String, ?> entry : keys.entrySet()) {
                    String json = entry.getValue().toString();
                    if (json.startsWith("{")) {
                        ShowPodcast showPodcast = null;
                        try {
                            showPodcast = AppUtils.GSON.fromJson(json, ShowPodcast.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.error("JSON", json);
                        }
                        if (showPodcast != null) {
                            list.add(showPodcast);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        callback.onResponse(list, null);
    }

    /**
     * Returns the show id saved by setShowUserSelected when it was saved at most 14 days ago,
     * otherwise "". A missing key, a null context or a parse failure also gives "".
     */
    public static String getShowUserSlectedInTwoWeeks(Context context) {
        try {
            if (context == null) {
                return "";
            }
            SharedPreferences sharedPref = getSharedPreferencesShowUserSelected(context);
            if (sharedPref == null) {
                return "";
            }
            if (sharedPref.contains(KEY_SHOW)) {
                String json = sharedPref.getString(KEY_SHOW, "");
                String[] separated = null;
                String timeString = "";
                String showId = "";
                if (json != null && json.length() > 0) {
                    // Splits "<millis>-<showId>" on "-". Parts beyond the second are ignored, and
                    // a value with no "-" yields a time but an empty show id.
                    separated = json.split("-");
                    if (separated != null && separated.length > 0) {
                        for (int j = 0; j < separated.length; j++) {
                            if (j == 0) {
                                timeString = separated[j];
                            } else if (j == 1) {
                                showId = separated[j];
                            }
                        }
                    }
                }
                if (timeString.length() > 0) {
                    // The cutoff is the current time moved back 14 calendar days. A choice saved
                    // 10 days ago passes; one saved 20 days ago does not.
                    final Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date(System.currentTimeMillis()));
                    cal.add(Calendar.DAY_OF_YEAR, -14);
                    // The stored time is parsed as a double and then cut to a long. Non-numeric
                    // text throws, and the catch returns "".
                    long timeUpdateShow = (long) Double.parseDouble(timeString);
                    Date datePRRequired = cal.getTime();
                    long timePRRequired = datePRRequired.getTime();
                    if (timeUpdateShow >= timePRRequired) {
                        return showId;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the int stored for this article id in the listening map of the listened blob.
     * Returns 0 when the blob, the map or the id is missing.
     */
    public static int getTimeListeningPodcast(Context context, int articleId) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcastFromApi(context);
            if (sharedPrefs != null) {
                String jsonString = sharedPrefs.getString(DATA_PODCAST_LISTENED, "");
                if (jsonString != null && !jsonString.trim().equals("")) {
                    PodcastListened podcastListened = AppUtils.GSON.fromJson(jsonString, PodcastListened.class);
                    if (podcastListened != null) {
                        if (podcastListened.listening != null) {
                            if (podcastListened.listening.has("" + articleId)) {
                                return podcastListened.listening.getAsJsonObject().get("" + articleId).getAsInt();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Defaults to true both when the setting was never written and when the context is null or
     * reading fails.
     */
    public static boolean isAutoNext(Context context) {
        try {
            if (context == null) {
                return true;
            }
            SharedPreferences sharedPrefs = getPodcastStatehared(context);
            return sharedPrefs.getBoolean(PODCAST_AUTO_MOVE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Lowercases the name after AppUtils.cleanText, turns spaces into hyphens and drops question
     * marks. Returns "" for a null or blank name.
     */
    private static String convertNameToCateCode(String name) {
        try {
            if (name == null || name.trim().equals("")) {
                return "";
            }
            name = AppUtils.cleanText(name).toLowerCase();
            if (name != null && name.trim().contains(" ")) {
                return name.trim().replaceAll(" ", "-").replaceAll("[?]", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Checks only for a download record keyed by the article id, not for the audio file on disk.
     * Exceptions, such as a null article, give false silently.
     */
    public static boolean isDownLoaded(Context mContext, Article article) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesDownload(mContext);
            if (sharedPrefs != null && sharedPrefs.contains("" + article.articleId)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Parses the whole auto-next array and matches by articleId. A missing key gives "", Gson
     * returns null, and the result is false.
     */
    public static boolean isExistOnPlaylistAutoNext(Context mContext, Article article) {
        SharedPreferences sharedPrefs = getSharedPreferencesPlaylistAutoNext(mContext);
        if (sharedPrefs != null) {
            try {
                String jsonString = sharedPrefs.getString(DATA_PODCAST_PLAYLIST_AUTO_NEXT_KEY, "");
                if (jsonString != null) {
                    Article[] listArticle = AppUtils.GSON.fromJson(jsonString, Article[].class);
                    if (listArticle != null && listArticle.length > 0) {
                        for (int j = 0; j < listArticle.length; j++) {
                            if (listArticle[j].articleId == article.articleId) {
                                return true;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Key presence in the user playlist store. Any exception yields false.
     */
    public static boolean isExistOnPlaylistUserSaved(Context mContext, Article article) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesPlaylist(mContext);
            if (sharedPrefs != null && sharedPrefs.contains("" + article.articleId)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Key presence in the favourites store, which saveArticlePodcastFavourite toggles.
     */
    public static boolean isFavouritePodcast(Context mContext, Article article) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesFavouritePodcast(mContext);
            if (sharedPrefs != null && sharedPrefs.contains("" + article.articleId)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Compares the file-name part of path with each file's name. Example: files [ep1.mp3, ep2.mp3]
     * and path "x/ep2.mp3" give true. A null or empty array, or an empty path, gives false.
     */
    public static boolean isFileExisted(File[] file, String path) {
        if (file == null || file.length == 0 || path.equals("")) return false;
        for (int i = 0; i < file.length; i++) {
            String filename = extractFilename(path);
            if (filename.equals(file[i].getName()))
                return true;
        }
        return false;
    }

    /**
     * Checks only that saveShowIdsHideDots wrote something under this key; the stored article id
     * is not compared.
     */
    public static boolean isHideDots(Context mContext, String idexOfFolder) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesTabPodcast(mContext);
            if (sharedPrefs == null || idexOfFolder == null || idexOfFolder.equals("")) {
                return false;
            }
            if (sharedPrefs.contains(idexOfFolder)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the flag was never written; false on a null context or a read failure.
     */
    public static boolean isOpenScreenDownload(Context mContext) {
        try {
            if (mContext == null) {
                return false;
            }
            SharedPreferences sharedPrefs = getPodcastStatehared(mContext);
            return sharedPrefs.getBoolean(KEY_OPEN_SCREEN_DOWNLOAD, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The popup setting defaults to on when never written, and reads as off for a null context.
     */
    public static boolean isPRPodcastSettingOn(Context mContext) {
        try {
            if (mContext == null) {
                return false;
            }
            SharedPreferences sharedPrefs = getPodcastStatehared(mContext);
            return sharedPrefs.getBoolean(PODCAST_PR_POPPUP_ON_SETTING, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when the listened array holds an entry with this article id. A missing blob, a missing
     * array or a parse failure gives false.
     */
    public static boolean isPodcastListenedApi(Context context, int articleId) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcastFromApi(context);
            if (sharedPrefs != null) {
                String jsonString = sharedPrefs.getString(DATA_PODCAST_LISTENED, "");
                if (jsonString != null && !jsonString.trim().equals("")) {
                    PodcastListened podcastListened = AppUtils.GSON.fromJson(jsonString, PodcastListened.class);
                    if (podcastListened != null && podcastListened.listened != null && podcastListened.listened.length > 0) {
                        for (Listened item : podcastListened.listened) {
                            if (item.article_id == articleId) {
                                return true;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks the listening map, the one savePodcastListeningApi fills, not the listened array.
     */
    public static boolean isPodcastListeningApi(Context context, int articleId) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcastFromApi(context);
            if (sharedPrefs != null) {
                String jsonString = sharedPrefs.getString(DATA_PODCAST_LISTENED, "");
                if (jsonString != null && !jsonString.trim().equals("")) {
                    PodcastListened podcastListened = AppUtils.GSON.fromJson(jsonString, PodcastListened.class);
                    if (podcastListened != null) {
                        if (podcastListened.listening != null && podcastListened.listening.has("" + articleId)) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Key presence in the read-marker store. Exceptions, such as a null article, give false
     * silently.
     */
    public static boolean isReadedPodcast(Context mContext, Article article) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcast(mContext);
            if (sharedPrefs != null && sharedPrefs.contains("" + article.articleId)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Defaults to true when never written; false on a null context or failure.
     */
    public static boolean isState(Context mContext) {
        try {
            if (mContext == null) {
                return false;
            }
            SharedPreferences sharedPrefs = getPodcastStatehared(mContext);
            return sharedPrefs.getBoolean(PODCAST_STATE, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same effect as clearArticlePodcast: every download record goes, and files on disk stay.
     */
    public static void removeAllArticlePodcast(Context mContext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesDownload(mContext);
            if (sharedPrefs == null) {
                return;
            }
            sharedPrefs.edit().clear().apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the first entry with the article's id from the auto-next array and saves the rest.
     * The positions of the remaining articles are not renumbered. If the id is absent, nothing is
     * written.
     */
    public static void removeArticlePlaylistAutoNext(Context mContext, Article article) {
        SharedPreferences sharedPrefs = getSharedPreferencesPlaylistAutoNext(mContext);
        if (sharedPrefs != null) {
            try {
                String jsonString = sharedPrefs.getString(DATA_PODCAST_PLAYLIST_AUTO_NEXT_KEY, "");
                if (jsonString != null) {
                    Article[] listArticle = AppUtils.GSON.fromJson(jsonString, Article[].class);
                    if (listArticle != null && listArticle.length > 0) {
                        int position = -1;
                        for (int j = 0; j < listArticle.length; j++) {
                            if (listArticle[j].articleId == article.articleId) {
                                position = j;
                                break;
                            }
                        }
                        if (position != -1 && position < listArticle.length) {
                            ArrayList<Article> listTemp = new ArrayList<>();
                            listTemp.addAll(Arrays.asList(listArticle));
                            if (listTemp.size() > position) {
                                listTemp.remove(position);
                                saveArticlePlaylistAutoNext(mContext, AppUtils.GSON.toJson(listTemp));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes one user-playlist entry by article id. A missing entry or a null article leaves the
     * store unchanged.
     */
    public static void removeArticlePlaylistUserSaved(Context mContext, Article article) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesPlaylist(mContext);
            if (sharedPrefs == null || article == null) {
                return;
            }

            if (sharedPrefs.contains("" + article.articleId)) {
                sharedPrefs.edit().remove("" + article.articleId).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the download record only; deleteFiles handles the audio file.
     */
    public static void removeArticlePodcast(Context mContext, Article article) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesDownload(mContext);
            if (sharedPrefs == null || article == null) {
                return;
            }

            if (sharedPrefs.contains("" + article.articleId)) {
                sharedPrefs.edit().remove("" + article.articleId).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the whole auto-next array with the given JSON. A null string is ignored, so the
     * previous playlist stays.
     */
    public static void saveArticlePlaylistAutoNext(Context mContext, String jsonArticlePlaylistAutoNext) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesPlaylistAutoNext(mContext);
            if (sharedPrefs == null || jsonArticlePlaylistAutoNext == null) {
                return;
            }
            sharedPrefs.edit().putString(DATA_PODCAST_PLAYLIST_AUTO_NEXT_KEY, jsonArticlePlaylistAutoNext).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the article wrapped by SavedArticle.getFromArticle under its id. A second save of the
     * same id replaces the first.
     */
    public static void saveArticlePlaylistUserSaved(Context mContext, Article article) {
        try {
            SavedArticle savedArticle = SavedArticle.getFromArticle(article);
            SharedPreferences sharedPrefs = getSharedPreferencesPlaylist(mContext);
            if (sharedPrefs == null || savedArticle == null) {
                return;
            }
            sharedPrefs.edit().putString("" + savedArticle.articleId, AppUtils.GSON.toJson(savedArticle)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records a download. On the first download ever, every file in the download folder except the
     * one named by this article's podcast path is deleted, and the first-download flag is cleared.
     * The article detail is then fetched, and the record is saved with its listObject filled when
     * the fetch returns a result, or as it is otherwise.
     */
    public static void saveArticlePodcast(final Context mContext, final Article article) {
        try {
            // The article must have a podcast with a path here; otherwise the exception skips both
            // the cleanup and the save.
            if (ConfigUtils.isFirstDownloadPodcast(mContext)) {
                File[] all = getListFiles();
                if (all != null && all.length > 0) {
                    for (File item : all) {
                        if (!item.getName().equals(extractFilename(article.podcast.path))) {
                            item.delete();
                        }
                    }
                }
                ConfigUtils.setTheFirstDownloadPodcast(mContext, false);
            }
            // Either way the record is written only in this callback, so isDownLoaded stays false
            // until the detail request answers.
            ApiAdapter.getArticleDetail(mContext, article.articleId, 1, true, new Callback<Article<Article>>() {
                @Override
                public void onResponse(Article<Article> result, String error) throws Exception {
                    if (result != null) {
                        article.listObject = result.listObject;
                        SavedArticle savedArticle = SavedArticle.getFromArticle(article);
                        SharedPreferences sharedPrefs = getSharedPreferencesDownload(mContext);
                        if (sharedPrefs == null || savedArticle == null) {
                            return;
                        }
                        sharedPrefs.edit().putString("" + savedArticle.articleId, AppUtils.GSON.toJson(savedArticle)).apply();
                    } else {
                        // A failed detail fetch still saves the record, just without refreshed
                        // listObject content.
                        SavedArticle savedArticle = SavedArticle.getFromArticle(article);
                        SharedPreferences sharedPrefs = getSharedPreferencesDownload(mContext);
                        if (sharedPrefs == null || savedArticle == null) {
                            return;
                        }
                        sharedPrefs.edit().putString("" + savedArticle.articleId, AppUtils.GSON.toJson(savedArticle)).apply();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles: an article already saved as a favourite is removed, any other is stored as full
     * Article JSON under its id.
     */
    public static void saveArticlePodcastFavourite(Context mContext, Article article) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesFavouritePodcast(mContext);
            if (sharedPrefs == null || article == null) {
                return;
            }
            if (sharedPrefs.contains("" + article.articleId)) {
                sharedPrefs.edit().remove("" + article.articleId).apply();
            } else {
                sharedPrefs.edit().putString("" + article.articleId, AppUtils.GSON.toJson(article)).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the article as a read marker under its id, then trims the store once it reaches
     * MAX_PODCAST_READ entries.
     */
    public static void saveArticlePodcastReaded(Context mContext, Article article) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcast(mContext);
            if (sharedPrefs == null || article == null) {
                return;
            }
            sharedPrefs.edit().putString("" + article.articleId, AppUtils.GSON.toJson(article)).apply();
            // apply updates memory at once, so getAll already counts the new entry. With 100
            // entries, counter reaches 99 on the last one iterated and only that entry is removed,
            // leaving 99. Which entries are dropped follows the map's iteration order, not save
            // order.
            if (sharedPrefs.getAll().size() >= MAX_PODCAST_READ) {
                Map<String, ?> keys = sharedPrefs.getAll();
                if (keys != null && keys.size() > 0) {
                    int counter = 0;
                    for (Entry<String, ?> entry : keys.entrySet()) {
                        if (counter >= (MAX_PODCAST_READ - 1)) {
                            String json = entry.getValue().toString();
                            if (json.startsWith("{")) {
                                try {
                                    Article articleRemoved = AppUtils.GSON.fromJson(json, Article.class);
                                    sharedPrefs.edit().remove("" + articleRemoved.articleId).apply();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        counter++;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a show only if its id is not stored yet; later saves of the same id do not update the
     * first copy.
     */
    public static void savePodcastAllShow(Context mContext, ShowPodcast show) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesAllShow(mContext);
            if (sharedPrefs == null) {
                return;
            }
            if (!sharedPrefs.contains("" + show.show_id)) {
                sharedPrefs.edit().putString("" + show.show_id, AppUtils.GSON.toJson(show)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given string as it is; getPodcastCategories later parses it as one Category.
     */
    public static void savePodcastCategories(Context context, String podcastCategories) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesPodcastCategories(context);
            if (sharedPrefs == null) {
                return;
            }
            sharedPrefs.edit().putString(DATA_PODCAST_CATEGORIES_KEY, podcastCategories).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the podcast root from the dynamic config, enriched from the given category. For each
     * config child whose id matches a child of category, the thumbnail, cover, description and
     * showFolder are copied over. Nothing is saved when the config lacks the root.
     */
    public static void savePodcastCategory(Context mContext, Category category) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesPodcastCategories(mContext);
            if (sharedPrefs == null) {
                return;
            }
            Category podcastRootCategory = null;
            String configCategory = DynamicConfig.getConfigVnEGO(mContext);
            // The config is parsed only when its text contains "1006255"; otherwise the root stays
            // null and nothing is written.
            if (configCategory != null && configCategory.contains("1006255")) {
                Category[] categories = AppUtils.GSON.fromJson(configCategory, Category[].class);
                if (categories != null && categories.length > 0) {
                    for (int i = 0, len = categories.length; i < len; i++) {
                        Category item = categories[i];
                        if (item.categoryId == Category.S_PODCAST_VNEGO) {
                            podcastRootCategory = item;
                            break;//get category Podcast
                        }
                    }
                }
            }
            // Only the four listed fields are taken from the given category, and config children
            // without a match keep their own values.
            if (podcastRootCategory != null && podcastRootCategory.children != null && podcastRootCategory.children.length > 0) {
                for (int j = 0, size = podcastRootCategory.children.length; j < size; j++) {
                    Category item = podcastRootCategory.children[j];
                    if (category != null && category.children != null && category.children.length > 0) {
                        for (int k = 0, sizeSub = category.children.length; k < sizeSub; k++) {
                            Category sub = category.children[k];
                            if (item.categoryId == sub.categoryId) {
                                item.thumnailurl = sub.thumnailurl;
                                item.thumb_cover = sub.thumb_cover;
                                item.description = sub.description;
                                item.showFolder = sub.showFolder;
                            }
                        }
                    }
                }
            }
            if (podcastRootCategory != null) {
                sharedPrefs.edit().putString(DATA_PODCAST_CATEGORIES_KEY, AppUtils.GSON.toJson(podcastRootCategory)).apply();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the whole listened blob, both the listened array and the listening map, with the
     * given object. A null object is ignored.
     */
    public static void savePodcastListenedApi(Context context, PodcastListened podcastListened) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcastFromApi(context);
            if (sharedPrefs == null || podcastListened == null) {
                return;
            }
            sharedPrefs.edit().putString(DATA_PODCAST_LISTENED, AppUtils.GSON.toJson(podcastListened)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets this article's value in the listening map. When no blob exists, a new one holding only
     * this map is created. When a blob exists but its listening map is null, as after
     * savePodcastListenedApi with a Listened, nothing is written.
     */
    public static void savePodcastListeningApi(Context context, int articleId, int timeListening) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcastFromApi(context);
            if (sharedPrefs == null) {
                return;
            }
            String jsonString = sharedPrefs.getString(DATA_PODCAST_LISTENED, "");
            if (jsonString != null && !jsonString.trim().equals("")) {
                PodcastListened podcastListened = AppUtils.GSON.fromJson(jsonString, PodcastListened.class);
                if (podcastListened != null) {
                    if (podcastListened.listening != null) {
                        podcastListened.listening.addProperty("" + articleId, timeListening);
                        sharedPrefs.edit().putString(DATA_PODCAST_LISTENED, AppUtils.GSON.toJson(podcastListened)).apply();
                    }
                }

            } else {
                // The new blob has only listening set, so a later savePodcastListenedApi with a
                // Listened finds listened null and writes nothing.
                PodcastListened podcastListened = new PodcastListened();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("" + articleId, timeListening);
                podcastListened.listening = jsonObject;
                sharedPrefs.edit().putString(DATA_PODCAST_LISTENED, AppUtils.GSON.toJson(podcastListened)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the article, with its podcastPlayed progress, under its id, replacing any earlier
     * entry for that id. The played readers later sort these by podcastPlayed.time and trim them
     * to 50.
     */
    public static void savePodcastPlayed(Context mContext, Article article) {
        try {
            SharedPreferences sharedPrefs = getPodcastPlayedShared(mContext);
            if (sharedPrefs == null) {
                return;
            }
            String jsonString = sharedPrefs.getString("" + article.articleId, null);
            if (jsonString != null && jsonString.contains("" + article.articleId)) {
                sharedPrefs.edit().remove(jsonString).apply();
            }
            sharedPrefs.edit().putString("" + article.articleId, AppUtils.GSON.toJson(article)).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a build-top show to the shared "podcast" file only if its id is absent, so the first
     * stored copy is kept.
     */
    public static void savePodcastShowBuildTop(Context mContext, ShowPodcast show) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferences(mContext);
            if (sharedPrefs == null) {
                return;
            }
            if (!sharedPrefs.contains("" + show.show_id)) {
                sharedPrefs.edit().putString("" + show.show_id, AppUtils.GSON.toJson(show)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the raw shows JSON that getPodcastVneGOCategories parses as a ShowPodcast array.
     */
    public static void savePodcastVneGOCategories(Context mContext, String vnexpressGOCategories) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferences(mContext);
            if (sharedPrefs == null) {
                return;
            }
            sharedPrefs.edit().putString(DATA_PODCAST_VNEGO_CATEGORIES_KEY, vnexpressGOCategories).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the article id under the folder key; isHideDots then reports true for that key. A
     * null or empty key is ignored.
     */
    public static void saveShowIdsHideDots(Context mContext, String idexOfFolder, int articleId) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesTabPodcast(mContext);
            if (sharedPrefs == null || idexOfFolder == null || idexOfFolder.equals("")) {
                return;
            }
            sharedPrefs.edit().putInt(idexOfFolder, articleId).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No context null check here, so a null context throws and the catch only logs.
     */
    public static void setConfigSettingPRPodcastOn(Context mContext, boolean valueSetting) {
        try {
            SharedPreferences sharedPrefs = getPodcastStatehared(mContext);
            sharedPrefs.edit().putBoolean(PODCAST_PR_POPPUP_ON_SETTING, valueSetting).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the article id to the category's comma-separated list unless it is already there.
     * Example: "11,12" plus "13" becomes "11,12,13", while "11,12" plus "12" stays the same. The
     * first id for a new category is stored alone.
     */
    public static void setCountReadOnCategoty(Context context, String categoryID, String articleID) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesNumberReadArticle(context);
            if (sharedPrefs != null) {
                if (sharedPrefs.contains(categoryID)) {
                    String articlesArray = sharedPrefs.getString(categoryID, "");
                    if (articlesArray != null) {
                        if (articlesArray.length() > 0) {
                            String[] listArticles = articlesArray.split(",");
                            boolean isExist = false;
                            if (listArticles != null && listArticles.length > 0) {
                                for (int j = 0; j < listArticles.length; j++) {
                                    if (listArticles[j].equals(articleID)) {
                                        isExist = true;
                                    }
                                }
                            }
                            // Ids are compared whole after the split, so "1" does not match "11".
                            if (!isExist) {
                                articlesArray += "," + articleID;
                            }
                            sharedPrefs.edit().putString(categoryID, articlesArray).apply();
                        }
                    }
                } else {
                    // A key that exists with an empty value is left empty and the id is not added;
                    // only a missing key starts a new list.
                    sharedPrefs.edit().putString(categoryID, articleID).apply();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Written to the "state" file that isOpenScreenDownload reads.
     */
    public static void setOpenScreenDownload(Context mContext, boolean valueOpen) {
        try {
            SharedPreferences sharedPrefs = getPodcastStatehared(mContext);
            sharedPrefs.edit().putBoolean(KEY_OPEN_SCREEN_DOWNLOAD, valueOpen).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stored under PODCAST_AUTO_MOVE; isAutoNext reads it with a default of true.
     */
    public static void setPodcastAutoNext(Context context, boolean valueAutoNext) {
        try {
            SharedPreferences sharedPrefs = getPodcastStatehared(context);
            sharedPrefs.edit().putBoolean(PODCAST_AUTO_MOVE, valueAutoNext).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPodcastIsEndEpisode(Context context, boolean isEndEpisode) {
        try {
            SharedPreferences sharedPrefs = getPodcastStatehared(context);
            sharedPrefs.edit().putBoolean(PODCAST_IS_END_EPISODE, isEndEpisode).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getPodcastSpeedPlayback returns this value, or 1.0 until it is set.
     */
    public static void setPodcastSpeedPlayback(Context context, float speed) {
        try {
            SharedPreferences sharedPrefs = getPodcastStatehared(context);
            sharedPrefs.edit().putFloat(PODCAST_SPEED_PLAYBACK, speed).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite the parameter name, the value is stored as PODCAST_STATE, which isState reads.
     */
    public static void setPodcastState(Context context, boolean valueAutoNext) {
        try {
            SharedPreferences sharedPrefs = getPodcastStatehared(context);
            sharedPrefs.edit().putBoolean(PODCAST_STATE, valueAutoNext).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the given long as it is; getPodcastTimer returns it unchanged.
     */
    public static void setPodcastTimer(Context context, long calendar) {
        try {
            SharedPreferences sharedPrefs = getPodcastStatehared(context);
            sharedPrefs.edit().putLong(PODCAST_TIMER, calendar).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPodcastTimerPosition(Context context, int position) {
        try {
            SharedPreferences sharedPrefs = getPodcastStatehared(context);
            sharedPrefs.edit().putInt(PODCAST_TIMER_POSITION, position).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the current milliseconds and the show id joined by "-". getShowUserSlectedInTwoWeeks
     * splits on that "-", so an id containing "-" would be cut short.
     */
    public static void setShowUserSelected(Context context, String showId) {
        try {
            SharedPreferences sharedPref = getSharedPreferencesShowUserSelected(context);
            sharedPref.edit().putString(KEY_SHOW, System.currentTimeMillis() + "-" + showId).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles one entry in the listened array. An article already present is removed and not
     * re-added; a new one is inserted at the front. Example: [A,B] with B gives [A]; [A,B] with C
     * gives [C,A]. When the blob exists but its listened array is null, nothing is written.
     */
    public static void savePodcastListenedApi(Context context, Listened listened) {
        try {
            SharedPreferences sharedPrefs = getSharedPreferencesReadPodcastFromApi(context);
            if (sharedPrefs == null) {
                return;
            }
            String jsonString = sharedPrefs.getString(DATA_PODCAST_LISTENED, "");
            if (jsonString != null && !jsonString.trim().equals("")) {
                PodcastListened podcastListened = AppUtils.GSON.fromJson(jsonString, PodcastListened.class);
                if (podcastListened != null && podcastListened.listened != null) {
                    List<Listened> listenedList = new ArrayList<>(Arrays.asList(podcastListened.listened));
                    boolean isExist = false;
                    int i;
                    for (i = 0; i < listenedList.size(); i++) {//check listened is exist
                        if (listenedList.get(i).article_id == listened.article_id) {
                            listenedList.remove(i);
                            isExist = true;
                            break;
                        }
                    }
                    // New entries go first, so the array keeps the most recent additions at the
                    // front.
                    if (!isExist) {
                        listenedList.add(0, listened);
                    }
                    // toArray builds a new array sized to the list, so no trailing null entry is
                    // saved.
                    podcastListened.listened = listenedList.toArray(new Listened[0]);
                    sharedPrefs.edit().putString(DATA_PODCAST_LISTENED, AppUtils.GSON.toJson(podcastListened)).apply();
                }

            } else {
                // With no stored blob, a new one is created holding this single entry.
                PodcastListened podcastListened = new PodcastListened();
                List<Listened> listenedList = new ArrayList<>();
                listenedList.add(listened);
                podcastListened.listened = listenedList.toArray(podcastListened.listened);
                sharedPrefs.edit().putString(DATA_PODCAST_LISTENED, AppUtils.GSON.toJson(podcastListened)).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Traced cases: current block 2 and block 3 give false; current (3,-1) with block 3 gives
     * false; current block 4 with block 3 and pos 5 gives true because 4 < 5; current block 6 with
     * block 3 and pos 5 gives false. Any other combination returns true.
     */
    public static boolean checkConditionShowItemPodcast(int currentblockid, int currentpos, int blockId, int pos){
        if(currentblockid < blockId )
            return false;

        if(currentblockid == blockId && currentpos < 0)
            return false;

        if(currentblockid > blockId && currentblockid >= pos)
            return false;

        return true;
    }

    /**
     * PODCAST_SCREEN, PODCAST_DOWNLOADED_SCREEN and SHOW_SCREEN map to "Category" and every other
     * screen to "Article". A null screen throws inside the try and yields "".
     */
    public static String checkScreenTracking(String screen){
        try{
            return (screen.equals(PodcastUtils.PODCAST_SCREEN) || screen.equals(PodcastUtils.PODCAST_DOWNLOADED_SCREEN) || screen.equals(PodcastUtils.SHOW_SCREEN)) ? "Category" : "Article";
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }
}
