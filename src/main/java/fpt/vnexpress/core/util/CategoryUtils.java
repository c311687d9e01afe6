/*
 * Keeps the user's category layout and followed categories in SharedPreferences and builds ordered
 * category lists from them. The order is a comma-separated id string in the "sort_list" file,
 * stored next to per-id boolean show flags. Each builder maps saved ids to positions, gives
 * unsaved ids 1000, sorts stably and adds synthetic entries; a separate EVnE file repeats this for
 * a second category set. Followed categories are kept in two formats: a comma-separated id list,
 * and a semicolon-separated list of category_id/updated_at objects parsed into Follow. getSettings
 * and checkPinCategories read these lists to build a settings JSON and to insert pinned categories
 * from DynamicConfig.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.video.VideoSettings;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryUtils {

    /**
     * Serves both as the preferences file name and as the key of the comma-separated order string
     * inside it; the per-category show flags live in the same file under their id strings.
     */
    private static final String KEY = "sort_list";
    /**
     * Plays the same double role as KEY for the EVnE set, so its order and show flags stay apart
     * from the main set.
     */
    private static final String KEY_EVNE = "sort_list_evne";
    /**
     * File name and key of the first followed-list format: category ids joined by commas.
     */
    private static final String KEY_SAVE_MY_NEWS = "save_my_news";
    /**
     * File name and key of the second followed-list format: objects written as
     * {category_id:N,updated_at:T} and joined by semicolons.
     */
    private static final String KEY_SAVE_MY_NEWS_V2 = "save_my_news_v2";
    public static final String SUFFIX = "category-";


    /**
     * Wipes the whole "sort_list" file, so the saved order and every show flag go together;
     * afterwards every category reads as enabled and has no saved position.
     */
    public static void clear(Context context) {
        WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY, Context.MODE_PRIVATE));
        sharedPreferencesWR.get().edit().clear().apply();
    }

    /**
     * The flag is stored under the plain id string, so id 1001005 is saved under "1001005", in the
     * same file as the order string.
     */
    public static void setCateEnable(Context context, int categoryId, boolean value) {
        WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY, Context.MODE_PRIVATE));
        sharedPreferencesWR.get().edit().putBoolean("" + categoryId, value).apply();
    }

    /**
     * Returns true for any id that was never set, so a new category is shown until the user hides
     * it.
     */
    public static boolean isCateEnabled(Context context, int categoryId) {
        WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY, Context.MODE_PRIVATE));
        return sharedPreferencesWR.get().getBoolean("" + categoryId, true);
    }

    public static void setCateEnableEVnE(Context context, int categoryId, boolean value) {
        WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY_EVNE, Context.MODE_PRIVATE));
        sharedPreferencesWR.get().edit().putBoolean("" + categoryId, value).apply();
    }

    /**
     * Defaults to true like isCateEnabled but reads the EVnE file, so hiding a category in one set
     * does not hide it in the other.
     */
    public static boolean isCateEnabledEVnE(Context context, int categoryId) {
        WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY_EVNE, Context.MODE_PRIVATE));
        return sharedPreferencesWR.get().getBoolean("" + categoryId, true);
    }

    /**
     * Writes the ids in list order, so ids 5, 9 and 2 become "5,9,2". An empty list stores "",
     * which getIndexes reads back as no saved order. A null list leaves the stored value
     * untouched.
     */
    public static void saveIndexes(Context context, ArrayList<Category> data) {
        try {
            WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY, Context.MODE_PRIVATE));
            if (data != null) {
                String save = "";
                for (int i = 0; i < data.size(); i++) {
                    save += data.get(i).categoryId;
                    if (i < data.size() - 1) {
                        save += ",";
                    }
                }
                sharedPreferencesWR.get().edit().putString(KEY, save).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same format as saveIndexes, stored under KEY_EVNE in the EVnE file and read back by
     * getIndexesEVnE.
     */
    public static void saveIndexesEVnE(Context context, ArrayList<Category> data) {
        try {
            WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY_EVNE, Context.MODE_PRIVATE));
            if (data != null) {
                String save = "";
                for (int i = 0; i < data.size(); i++) {
                    save += data.get(i).categoryId;
                    if (i < data.size() - 1) {
                        save += ",";
                    }
                }
                sharedPreferencesWR.get().edit().putString(KEY_EVNE, save).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get indexes categories from local
     *
     * @return int[] contain the category ids
     */
    public static int[] getIndexes(Context context) {
        WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY, Context.MODE_PRIVATE));
        try {
            String saved = sharedPreferencesWR.get().getString(KEY, "");
            // An empty or missing value yields an empty array. If any piece fails to parse, as in
            // "3,x", the exception is caught and the whole result is an empty array, not a partial
            // one.
            if (saved.length() > 0) {
                String[] arr = saved.split(",");
                int[] indexes = new int[arr.length];
                for (int i = 0; i < arr.length; i++) {
                    indexes[i] = Integer.parseInt(arr[i]);
                }
                return indexes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[0];
    }

    /**
     * Mirrors getIndexes for the EVnE order string and gives the same empty array for a missing or
     * malformed value.
     */
    public static int[] getIndexesEVnE(Context context) {
        WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY_EVNE, Context.MODE_PRIVATE));
        try {
            String saved = sharedPreferencesWR.get().getString(KEY_EVNE, "");
            if (saved.length() > 0) {
                String[] arr = saved.split(",");
                int[] indexes = new int[arr.length];
                for (int i = 0; i < arr.length; i++) {
                    indexes[i] = Integer.parseInt(arr[i]);
                }
                return indexes;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[0];
    }

    /**
     * Both helpers open a followed-list file whose name equals the key used inside it.
     */
    private static WeakReference<SharedPreferences> getSharedPreferences(Context context) {
        return new WeakReference<>(context.getSharedPreferences(KEY_SAVE_MY_NEWS, Context.MODE_PRIVATE));
    }

    private static WeakReference<SharedPreferences> getSharedPreferencesV2(Context context) {
        return new WeakReference<>(context.getSharedPreferences(KEY_SAVE_MY_NEWS_V2, Context.MODE_PRIVATE));
    }

    /**
     * Builds the main category list. Each saved id's position in the order string becomes that
     * category's displayOrder, so saved "9,5" gives id 9 order 0 and id 5 order 1. Returns null if
     * anything throws.
     */
    public static ArrayList<Category> getCategories(Context context, boolean includeViewer) {
        try {
            int[] indexes = getIndexes(context);
            HashMap<String, Integer> mTemp = new HashMap<>();
            ArrayList<Category> listDefault = Category.getDefaults(context);
            ArrayList<Category> listReturn = new ArrayList<>();
            boolean hasHome = false;

            if (indexes != null) {
                for (int i = 0; i < indexes.length; i++) {
                    mTemp.put("" + indexes[i], i);
                }
            }
            if (listDefault != null) {
                for (Category item : listDefault) {
                    // A default item with C_DEFAULT_ID is left out of the result and only sets
                    // hasHome; the new home entry below is inserted only when the defaults lack
                    // that id.
                    if (item.categoryId != Category.C_DEFAULT_ID) {
                        if (mTemp.containsKey("" + item.categoryId)) {
                            item.displayOrder = mTemp.get("" + item.categoryId);
                        } else {
                            // 1000 places categories missing from the saved order after every
                            // saved one, as long as fewer than 1000 ids are saved.
                            item.displayOrder = 1000;
                        }
                        // showFolder is set on every item, so callers that pass includeViewer=true
                        // can still tell which items are hidden.
                        item.showFolder = isCateEnabled(context, item.categoryId) ? 1 : 0;
                        if (includeViewer || item.showFolder == 1) {
                            listReturn.add(item);
                        }
                    } else {
                        hasHome = true;
                    }
                }
            }

            // sort list
            Collections.sort(listReturn, new Comparator<Category>() {
                @Override
                public int compare(Category cat1, Category cat2) {
                    // Items sharing an order, such as all unsaved ones at 1000, keep their
                    // default relative order, as the sort is stable.
                    return Integer.compare(cat1.displayOrder, cat2.displayOrder);
                }
            });

            // The insert happens after the sort, so the synthesized home entry ends up first
            // whatever the displayOrder values are.
            if (!hasHome) {
                listReturn.add(0, Category.newCate("Trang chủ"));
            }

            return listReturn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Works like getCategories, but may seed three ids at orders 0, 1 and 2 ahead of the saved
     * ones, and adds the podcast category after sorting.
     */
    public static ArrayList<Category> getCategoriesAll(Context context, boolean includeViewer) {
        try {
            int[] indexes = getIndexes(context);
            HashMap<String, Integer> mTemp = new HashMap<>();
            ArrayList<Category> listDefault = Category.getDefaults(context);
            ArrayList<Category> listReturn = new ArrayList<>();
            boolean hasHome = false;
            Category podcast = PodcastUtils.getPodcastCategories(context);

            if (indexes != null) {
                // When this ConfigUtils flag is false the three seeded ids come first and saved
                // ids take orders from mTemp.size(). With saved "1001005,1005838", 1001005 gets 3,
                // and 1005838 replaces its seeded 0 with 4, because the map size is 4 before that
                // put.
                if (!ConfigUtils.getCategoriesTheFirstUpdateApp(context)) {
                    mTemp.put("1005838", 0);
                    mTemp.put("1004491", 1);
                    mTemp.put("4000000", 2);
                }
                for (int i = 0; i < indexes.length; i++) {
                    // Using the map size instead of i keeps orders continuous after the seeds; a
                    // repeated id keeps only its last position.
                    mTemp.put("" + indexes[i], mTemp.size());
                }
            }
            if (listDefault != null) {
                for (Category item : listDefault) {
                    if (item.categoryId != Category.C_DEFAULT_ID) {
                        if (mTemp.containsKey("" + item.categoryId)) {
                            item.displayOrder = mTemp.get("" + item.categoryId);
                        } else {
                            item.displayOrder = 1000;
                        }
                        item.showFolder = isCateEnabled(context, item.categoryId) ? 1 : 0;
                        if (includeViewer || item.showFolder == 1) {
                            listReturn.add(item);
                        }
                    } else if (item.categoryId == Category.C_DEFAULT_ID) {
                        hasHome = true;
                    }
                }
            }

            // sort list
            Collections.sort(listReturn, new Comparator<Category>() {
                @Override
                public int compare(Category cat1, Category cat2) {
                    return Integer.compare(cat1.displayOrder, cat2.displayOrder);
                }
            });

            if (!hasHome) {
                listReturn.add(0, Category.newCate("Trang chủ"));
            }

            // The podcast entry is inserted at index 6 after sorting and the home insert, or
            // appended when fewer than six items precede it.
            if (podcast != null)
                listReturn.add(Math.min(6, listReturn.size()), podcast);

            return listReturn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the EVnE list from the API category list and falls back to the built-in EVnE defaults
     * when the API result is null. Id 1003888 plays the home role here, and S_MANY_VIEWS and
     * 1004492 are required entries that are synthesized when absent.
     */
    public static ArrayList<Category> getCategoriesEVnE(Context context, boolean includeViewer) {
        try {
            int[] indexes = getIndexesEVnE(context);
            HashMap<String, Integer> mTemp = new HashMap<>();
            ArrayList<Category> listDefault = Category.getCategoriesEVnEFromApi(context);
            if (listDefault == null)
                listDefault = Category.getDefaultsEVnE(context);
            ArrayList<Category> listReturn = new ArrayList<>();
            boolean hasHome = false;
            boolean hasLatest = false;
            boolean hasMostRead = false;

            if (indexes != null) {
                for (int i = 0; i < indexes.length; i++) {
                    mTemp.put("" + indexes[i], mTemp.size());
                }
            }
            if (listDefault != null) {
                for (Category item : listDefault) {
                    // showFolder is not set in this method; the EVnE flags are read only to decide
                    // whether an item is included.
                    if (item.categoryId != 1003888) {
                        if (mTemp.containsKey("" + item.categoryId)) {
                            item.displayOrder = mTemp.get("" + item.categoryId);
                        } else {
                            item.displayOrder = 1000;
                        }
                        if (includeViewer || isCateEnabledEVnE(context, item.categoryId)) {
                            listReturn.add(item);
                        }
                        // Presence is recorded whether or not the item was added, so a hidden
                        // most-read or latest category is left out (without includeViewer) and is
                        // not synthesized either.
                        if (item.categoryId == Category.S_MANY_VIEWS) {
                            hasMostRead = true;
                        } else if (item.categoryId == 1004492) {
                            hasLatest = true;
                        }
                    } else if (item.categoryId == 1003888) {
                        hasHome = true;
                    }
                }
            }

            // sort list
            Collections.sort(listReturn, new Comparator<Category>() {
                @Override
                public int compare(Category cat1, Category cat2) {
                    return Integer.compare(cat1.displayOrder, cat2.displayOrder);
                }
            });

            // Each insert goes to index 0, so the entry added last ends up first: with all three
            // synthesized the list begins Home, Latest, Most read.
            if (!hasMostRead) {
                listReturn.add(0, Category.newCate(Category.S_MANY_VIEWS, "Most read"));
            }
            if (!hasLatest) {
                listReturn.add(0, Category.newCate(1004492, "Latest"));
            }
            if (!hasHome) {
                listReturn.add(0, Category.newCate(1003888, "Home"));
            }

            return listReturn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * A variant of getCategoriesAll that drops the video category and, while the second
     * ConfigUtils flag is unset, gives extra ids the positions right after certain saved ids.
     */
    public static ArrayList<Category> getCategoriesNotVideo(Context context, boolean includeViewer) {
        try {
            int[] indexes = getIndexes(context);
            HashMap<String, Integer> mTemp = new HashMap<>();
            ArrayList<Category> listDefault = Category.getDefaults(context);
            ArrayList<Category> listReturn = new ArrayList<>();
            boolean hasHome = false;

            if (indexes != null) {
                if (!ConfigUtils.getCategoriesTheFirstUpdateApp(context)) {
                    mTemp.put("1005838", 0);
                    mTemp.put("1004491", 1);
                    mTemp.put("4000000", 2);
                }
                for (int i = 0; i < indexes.length; i++) {
                    mTemp.put("" + indexes[i], mTemp.size());

                    // With the first flag set, the second unset and saved "1003231,1003450":
                    // 1003231 gets 0, 1001018 gets 1, 2222222 gets 2, 1003450 gets 3 and 1005858
                    // gets 4, so each extra id follows its anchor.
                    if (!ConfigUtils.getCategoriesTheFirstUpdateAppV2(context)) {
                        if (indexes[i] == 1003450) {
                            mTemp.put("1005858", mTemp.size());
                        } else if (indexes[i] == 1003231) {
                            mTemp.put("1001018", mTemp.size());
                            mTemp.put("2222222", mTemp.size());
                        }
                    }
                }
            }
            if (listDefault != null) {
                for (Category item : listDefault) {
                    // A C_VIDEO_ID item is dropped without touching hasHome; only C_DEFAULT_ID
                    // marks the home entry.
                    if (item.categoryId != Category.C_DEFAULT_ID &&
                            item.categoryId != Category.C_VIDEO_ID) {
                        // 1006219 takes the saved position of 1001009 or 1002592 when one of them is stored
                        if (item.categoryId == Category.C_SCIENCE_TECHNOLOGY_ID && (mTemp.containsKey("1001009") || mTemp.containsKey("1002592"))) {
                            // When both ids are saved, the position of 1001009 is used.
                            if (mTemp.containsKey("1001009"))
                                item.displayOrder = mTemp.get("1001009");
                            else if (mTemp.containsKey("1002592")) {
                                item.displayOrder = mTemp.get("1002592");
                            }
                        } else if (mTemp.containsKey("" + item.categoryId)) {
                            item.displayOrder = mTemp.get("" + item.categoryId);
                        } else {
                            item.displayOrder = 1000;
                        }

                        item.showFolder = isCateEnabled(context, item.categoryId) ? 1 : 0;
                        if (includeViewer || item.showFolder == 1) {
                            listReturn.add(item);
                        }
                    } else if (item.categoryId == Category.C_DEFAULT_ID) {
                        hasHome = true;
                    }
                }
            }

            // sort list
            Collections.sort(listReturn, new Comparator<Category>() {
                @Override
                public int compare(Category cat1, Category cat2) {
                    return Integer.compare(cat1.displayOrder, cat2.displayOrder);
                }
            });

            if (!hasHome) {
                listReturn.add(0, Category.newCate("Trang chủ"));
            }

            return listReturn;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike the other builders this has no try block and no sort. Every non-home default is
     * returned with showFolder forced to 1, in the default list's order, while displayOrder is
     * still filled from the saved order.
     */
    public static ArrayList<Category> getCategoriesNotExclude(Context context, boolean includeViewer) {
        int[] indexes = getIndexes(context);
        HashMap<String, Integer> mTemp = new HashMap<>();
        ArrayList<Category> listDefault = Category.getDefaults(context);
        ArrayList<Category> listReturn = new ArrayList<>();
        boolean hasHome = false;

        if (indexes != null) {
            for (int i = 0; i < indexes.length; i++) {
                mTemp.put("" + indexes[i], i);
            }
        }
        if (listDefault != null) {
            for (Category item : listDefault) {
                if (item.categoryId != Category.C_DEFAULT_ID) {
                    if (mTemp.containsKey("" + item.categoryId)) {
                        item.displayOrder = mTemp.get("" + item.categoryId);
                    } else {
                        item.displayOrder = 1000;
                    }
                    isCateEnabled(context, item.categoryId);
                    item.showFolder = 1;
                    listReturn.add(item);
                } else {
                    hasHome = true;
                }
            }
        }

        if (!hasHome) {
            listReturn.add(0, Category.newCate("Trang chủ"));
        }
        return listReturn;
    }

    /**
     * Lists every category from getCategories with hidden ones included, each still carrying its
     * showFolder flag.
     */
    public static ArrayList<Category> getListCategoryUpdate(Context context) {
        ArrayList<Category> listCat = getCategories(context, true);
        ArrayList<Category> listReturn = new ArrayList<>();
        for (int i = 0; listCat != null && i < listCat.size(); i++) {
            // Index 0 is skipped on the assumption it is the home entry that getCategories always
            // puts first. A null result from getCategories gives an empty list.
            if (i != 0) {
                listReturn.add(listCat.get(i));
            }
        }
        return listReturn;
    }

    /**
     * Takes every default category, all forced visible, drops the first element and appends a
     * synthesized Podcast entry at the end. getCategoriesNotExclude never returns null, so listCat
     * is not null-checked here.
     */
    public static ArrayList<Category> getListCategoryUpdatePodcast(Context context) {
        ArrayList<Category> listCat = getCategoriesNotExclude(context, false);
        ArrayList<Category> listReturn = new ArrayList<>();
        for (int i = 0; i < listCat.size(); i++) {
            if (i != 0) {
                listReturn.add(listCat.get(i));
            }

        }
        listReturn.add(Category.newCate(Category.S_PODCAST, "Podcast"));
        return listReturn;
    }

    /**
     * Parses the comma-separated followed ids; a missing, empty or malformed value gives an empty
     * array, the same as getIndexes.
     */
    public static int[] getCategoryIdMyNews(Context context) {
        try {
            WeakReference<SharedPreferences> sharedPreferences = getSharedPreferences(context);
            String listCategoryId = sharedPreferences.get().getString(KEY_SAVE_MY_NEWS, "");
            if (listCategoryId.length() > 0) {
                String[] list = listCategoryId.split(",");
                int[] result = new int[list.length];
                for (int i = 0; i < list.length; i++) {
                    result[i] = Integer.parseInt(list[i]);
                }
                return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new int[0];
    }

    /**
     * Parses each semicolon-separated piece into a Follow with Gson. An empty value returns null
     * rather than an empty list, and so does any parse failure; the V2 save methods treat null as
     * no followed categories.
     */
    public static ArrayList<Follow> getListCategoryIdFollowV2(Context context) {
        try {
            WeakReference<SharedPreferences> sharedPreferences = getSharedPreferencesV2(context);
            String listCate = sharedPreferences.get().getString(KEY_SAVE_MY_NEWS_V2, "");

            if (listCate.length() > 0) {
                String[] list = listCate.split(";");
                ArrayList<Follow> lst = new ArrayList<>();
                for (int i = 0; i < list.length; i++) {
                    Follow follow = AppUtils.GSON.fromJson(list[i], Follow.class);
                    lst.add(follow);
                }
                return lst;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the stored V2 string as it is, without parsing it.
     */
    public static String getListCateFollowString(Context context) {
        WeakReference<SharedPreferences> sharedPreferences = getSharedPreferencesV2(context);
        return sharedPreferences.get().getString(KEY_SAVE_MY_NEWS_V2, "");
    }

    /**
     * Rebuilds the comma string from the parsed ids, which also drops a trailing comma left by
     * saveCategoryIdMyNews: stored "5," gives "5".
     */
    public static String getListCatesIdFollow(Context context) {
        int[] arrCates = getCategoryIdMyNews(context);
        String strCates = "";

        //str dong bo users
        if (arrCates.length > 0) {
            for (int i = 0; i < arrCates.length; i++) {
                if (i == arrCates.length - 1)
                    strCates += arrCates[i];
                else
                    strCates += arrCates[i] + ",";
            }
        }
        return strCates;
    }


    /**
     * Returns only the category ids of the V2 entries, comma-joined in stored order; a null or
     * empty parse result gives "".
     */
    public static String getListCatesIdFollowStringV2(Context context) {
        ArrayList<Follow> arrCates = getListCategoryIdFollowV2(context);
        String strCates = "";

        //str dong bo users
        if (arrCates != null && arrCates.size() > 0) {
            for (int i = 0; i < arrCates.size(); i++) {
                if (i == arrCates.size() - 1)
                    strCates += arrCates.get(i).categoryId;
                else
                    strCates += arrCates.get(i).categoryId + ",";
            }
        }
        return strCates;
    }

    /**
     * Toggles one id in the comma-separated followed list and sends a matching tracking event.
     * With "5,7" stored, passing 7 stores "5," and tracks Unfollow, and passing 9 stores "5,7,9"
     * and tracks Follow. When no ids are stored, or categoryId is 0, the list is replaced by
     * categoryId alone.
     */
    public static void saveCategoryIdMyNews(Context context, int categoryId) {
        try {
            Category cate = Category.getCategory(context, categoryId);
            WeakReference<SharedPreferences> sharedPreferences = getSharedPreferences(context);
            int[] arrCates = getCategoryIdMyNews(context);
            String strCates = "";

            if (categoryId != 0 && arrCates.length > 0) {
                boolean isHas = false;
                for (int i = 0; i < arrCates.length; i++) {
                    if (categoryId != arrCates[i]) {
                        strCates += arrCates[i] + ",";
                    } else {
                        isHas = true;
                    }
                }
                if (!isHas) {
                    strCates += categoryId;
                    //tracking
                    VnExpress.trackingFollowAndUnfollow(context, cate, "Follow");
                } else {
                    //tracking
                    VnExpress.trackingFollowAndUnfollow(context, cate, "Unfollow");
                }
            } else {
                strCates += categoryId;
                //tracking
                VnExpress.trackingFollowAndUnfollow(context, cate, "Follow");
            }
            sharedPreferences.get().edit().putString(KEY_SAVE_MY_NEWS, strCates).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggles one id in the V2 list: an existing entry is removed, and a missing one is added with
     * updated_at set to type. Entries are prepended, so each call reverses the stored order: A;B
     * plus C becomes {C};{B};{A}; with a trailing semicolon, which String.split drops when
     * reading.
     */
    public static void saveAllCategoryIdMyNewsV2(Context context, int categoryId, long type) {
        try {
            Category.getCategory(context, categoryId);
            ArrayList<Follow> arrCates = getListCategoryIdFollowV2(context);
            String strCates = "";

            // With a null or empty list, or categoryId 0, the stored value becomes a single entry
            // for categoryId.
            if (categoryId != 0 && arrCates != null && arrCates.size() > 0) {
                boolean isHas = false;
                for (int i = 0; i < arrCates.size(); i++) {
                    if (categoryId != arrCates.get(i).categoryId) {
                        strCates = "{category_id:" + arrCates.get(i).categoryId + ",updated_at:" + arrCates.get(i).updated_at + "};" + strCates;
                    } else {
                        isHas = true;
                    }
                }
                if (!isHas) {
                    strCates = "{category_id:" + categoryId + ",updated_at:" + type + "};" + strCates;
                }
            } else {
                strCates = "{category_id:" + categoryId + ",updated_at:" + type + "}";
            }
            getSharedPreferencesV2(context).get().edit().putString(KEY_SAVE_MY_NEWS_V2, strCates).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds categoryId with updated_at set to type only when it is absent; an existing entry keeps
     * its old updated_at, so this never unfollows. The rebuild reverses the order the same way as
     * saveAllCategoryIdMyNewsV2.
     */
    public static void saveCateIdMyNewsV2(Context context, int categoryId, long type) {
        try {
            Category.getCategory(context, categoryId);
            ArrayList<Follow> arrCates = getListCategoryIdFollowV2(context);
            String strCates = "";

            if (categoryId != 0 && arrCates != null && arrCates.size() > 0) {
                boolean isHas = false;
                for (int i = 0; i < arrCates.size(); i++) {
                    if (categoryId != arrCates.get(i).categoryId) {
                        strCates = "{category_id:" + arrCates.get(i).categoryId + ",updated_at:" + arrCates.get(i).updated_at + "};" + strCates;
                    } else {
                        isHas = true;
                        strCates = "{category_id:" + arrCates.get(i).categoryId + ",updated_at:" + arrCates.get(i).updated_at + "};" + strCates;
                    }
                }
                if (!isHas) {
                    strCates = "{category_id:" + categoryId + ",updated_at:" + type + "};" + strCates;
                }
            } else {
                strCates = "{category_id:" + categoryId + ",updated_at:" + type + "}";
            }
            getSharedPreferencesV2(context).get().edit().putString(KEY_SAVE_MY_NEWS_V2, strCates).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the V2 list without categoryId. The first kept entry gets no semicolon and later
     * ones are prepended with one, so removing B from [A,B,C] stores {C};{A}, reversed and with no
     * trailing separator. A null or empty list, or categoryId 0, stores "", which clears all
     * follows.
     */
    public static void removeCateIdMyNewsV2(Context context, int categoryId) {
        try {
            Category.getCategory(context, categoryId);
            ArrayList<Follow> arrCates = getListCategoryIdFollowV2(context);
            String strCates = "";

            if (categoryId != 0 && arrCates != null && arrCates.size() > 0) {
                for (int i = 0; i < arrCates.size(); i++) {
                    if (categoryId != arrCates.get(i).categoryId) {
                        if (strCates.equals("")) {
                            strCates = "{category_id:" + arrCates.get(i).categoryId + ",updated_at:" + arrCates.get(i).updated_at + "}" + strCates;
                        } else {
                            strCates = "{category_id:" + arrCates.get(i).categoryId + ",updated_at:" + arrCates.get(i).updated_at + "};" + strCates;
                        }
                    }
                }
            }
            getSharedPreferencesV2(context).get().edit().putString(KEY_SAVE_MY_NEWS_V2, strCates).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the whole V2 file; the comma-separated first-format list stays.
     */
    public static void clearCategoryMynewFollowV2(Context context) {
        WeakReference<SharedPreferences> sharedPreferencesWR = new WeakReference<>(context.getSharedPreferences(KEY_SAVE_MY_NEWS_V2, Context.MODE_PRIVATE));
        sharedPreferencesWR.get().edit().clear().apply();
    }

    /**
     * Overwrites the local V2 list with the value held on the logged-in user; with no user,
     * nothing changes.
     */
    public static void updateCategoryIdMyNewsLoginV2(Context context) {
        try {
            User user = MyVnExpress.getUser(context);
            if (user != null) {
                String listCat = user.getCategoryFollowV2();
                WeakReference<SharedPreferences> sharedPreferencesWR = getSharedPreferencesV2(context);
                sharedPreferencesWR.get().edit().putString(KEY_SAVE_MY_NEWS_V2, listCat).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same as updateCategoryIdMyNewsLoginV2 for the comma-separated first format.
     */
    public static void updateCategoryIdMyNewsLogin(Context context) {
        try {
            User user = MyVnExpress.getUser(context);
            if (user != null) {
                String listCat = user.getCategoryFollow();
                WeakReference<SharedPreferences> sharedPreferencesWR = getSharedPreferences(context);
                sharedPreferencesWR.get().edit().putString(KEY_SAVE_MY_NEWS, listCat).apply();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the string as given without parsing it, so it must already be in the
     * semicolon-separated form that getListCategoryIdFollowV2 reads.
     */
    public static void saveCateMyNewsFromApi(Context context, String strCates) {
        try {
            WeakReference<SharedPreferences> sharedPreferencesWR = getSharedPreferencesV2(context);
            sharedPreferencesWR.get().edit().putString(KEY_SAVE_MY_NEWS_V2, strCates).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Serializes category visibility and order, plus app settings, to a JSON string of the form
     * {setting_config:{...}, category:[...]}. Returns "" if anything fails, including a null list
     * from getCategories, because the loop over it then throws inside the try.
     */
    public static String getSettings(Context context) {
        ArrayList<Category> categories = CategoryUtils.getCategories(context, true);
        String result = "";
        try {

            ArrayList<String> list = new ArrayList<>();
            // These ids, and every pinned id from DynamicConfig, are left out of the category
            // array; the contains check keeps the exclusion list free of duplicates.
            list.add("1000000");
            list.add("1004685");

            ArrayList<Category> dockCategories = DynamicConfig.getPinnedCategoriesConfig(context);
            if (dockCategories != null)
                for (Category cate : dockCategories) {
                    if (!list.contains(cate.categoryId + ""))
                        list.add(cate.categoryId + "");
                }

            JSONArray jsonArray = new JSONArray();
            for (Category category : categories) {
                if (!list.contains(category.categoryId + "")) {
                    JSONObject jsonObject = new JSONObject();
                    // Every value, numbers included, is written as a string.
                    jsonObject.put("show_hide", (isCateEnabled(context, category.categoryId) ? 1 : 0) + "");
                    jsonObject.put("display_order", category.displayOrder + "");
                    jsonObject.put("category_id", category.categoryId + "");
                    jsonObject.put("name", category.cateName + "");

                    jsonArray.put(jsonObject);
                }
            }

            JSONObject jsonObjectEdit = new JSONObject();
            jsonObjectEdit.put("my_news_folder_setting", getListCatesIdFollow(context));
            jsonObjectEdit.put("my_news_folder_setting_v2", getListCateFollowString(context));
            jsonObjectEdit.put("dark_mode", ConfigUtils.getSettingNightMode(context) + "");
            // For these four settings a true check is written as "0" and a false one as "1".
            jsonObjectEdit.put("compact_mode", ConfigUtils.isCompactMode(context) ? "0" : "1");
            jsonObjectEdit.put("podcast_remind", PodcastUtils.isPRPodcastSettingOn(context) ? "0" : "1");
            jsonObjectEdit.put("live_score", ConfigUtils.isWidgetScheduleSettingOn(context) ? "0" : "1");
            jsonObjectEdit.put("my_bank", ConfigUtils.isWidgetSavingSettingOn(context) ? "0" : "1");
            // A three-way mapping: autoplay disabled gives "0", autoplay on Wi-Fi only gives "1",
            // and anything else gives "2".
            jsonObjectEdit.put("autoplay_video", VideoSettings.isAutoPlayDisabled(context) ? "0" : (VideoSettings.isAutoPlayEnabledOnlyWifi(context) ? "1" : "2"));

            JSONObject jsonObjectReturn = new JSONObject();
            jsonObjectReturn.put("setting_config", jsonObjectEdit);
            jsonObjectReturn.put("category", jsonArray);

            result = jsonObjectReturn.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Inserts each pinned category from DynamicConfig into the given list, which is changed in
     * place and also returned. A dock pos other than -1 puts the item at that index, or at the end
     * when pos is past the list. Pos -1 places it right after the item whose id equals dock.id, or
     * at index 1 when that id is absent. An item with no dock goes to index 1.
     */
    public static ArrayList<Category> checkPinCategories(Context context, ArrayList<Category> listReturn) {

        try {
            // Positions are recorded before any insertion, so they can be stale by the time a
            // later pinned item is placed.
            HashMap<String, Integer> cateMap = new HashMap<>();
            for (int i = 0; i < listReturn.size(); i++) {
                cateMap.put(listReturn.get(i).categoryId + "", i);
            }

            // dock the pinned categories from the config
            ArrayList<Category> categories = DynamicConfig.getPinnedCategoriesConfig(context);
            if (categories != null && categories.size() > 0) {
                for (Category cate : categories) {
                    if (cate.dock != null) {
                        if (cate.dock.pos != -1) {
                            if (cate.dock.pos < listReturn.size()) {
                                listReturn.add(cate.dock.pos, cate);
                            } else {
                                listReturn.add(listReturn.size(), cate);
                            }
                        } else {
                            if (cateMap.containsKey(cate.dock.id)) {
                                int pos = cateMap.get(cate.dock.id);
                                Category c = listReturn.get(pos);
                                // Earlier inserts shift items to the right, so the loop walks
                                // forward from the recorded position until it reaches the anchor
                                // id again. An anchor recorded at 2, with one item inserted at 0
                                // since, is found at 3, and the pinned item goes to 4.
                                while (true) {
                                    try {
                                        if (!(c.categoryId + "").equals(cate.dock.id))
                                            c = listReturn.get(++pos);
                                        else
                                            break;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        break;
                                    }
                                }
                                listReturn.add(pos + 1, cate);
                            } else {
                                listReturn.add(1, cate);
                            }
                        }
                    } else
                        listReturn.add(1, cate);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listReturn;
    }
}
