/*
 * Keeps category enabled flags in memory and writes them, with the category order, to storage
 * through CategoryUtils. The constructor reads each category's current flag, choosing the
 * VnExpress or EVnE store by app type. setCateEnable changes flags in memory only, and nothing
 * persists until save or saveEvnE runs. The static sync and syncEvNE instead take order and
 * visibility from the user's saved settings, sort by displayOrder and store the result.
 */
package fpt.vnexpress.core.model;

import android.content.Context;
import android.util.SparseBooleanArray;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class SortCache {
    private ArrayList<Category> categories;
    private SparseBooleanArray enableMap;

    /**
     * Keeps the caller's list itself, not a copy, so any reordering done to it later is what save
     * writes. Null entries are skipped. An exception stops the loop with only the flags read so
     * far, and isCateEnabled then reports false for the rest.
     */
    public SortCache(Context context, ArrayList<Category> categories) {
        enableMap = new SparseBooleanArray();
        this.categories = categories;
        try {
            for (int i = 0; i < categories.size(); i++) {
                Category category = categories.get(i);
                if (category != null) {
                    boolean enabled;
                    // The app type picks the store that is read here. save and saveEvnE each write
                    // a fixed store regardless of app type.
                    if (ConfigUtils.isVnExpressApp(context)) {
                        enabled = CategoryUtils.isCateEnabled(context, category.categoryId);
                    } else {
                        enabled = CategoryUtils.isCateEnabledEVnE(context, category.categoryId);
                    }
                    enableMap.put(category.categoryId, enabled);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies displayOrder and showFolder from the user's saved settings onto freshly loaded
     * categories and stores the enabled flag as showFolder == 1, then sorts and saves the order.
     * Categories without a saved entry keep their loaded values. The first two lines sit outside
     * the try, so an exception there reaches the caller and the callback never runs. An exception
     * inside the try skips the remaining steps, but the callback still runs.
     */
    public static void sync(Context context, Runnable callback) {
        HashMap<String, Category> cates = MyVnExpress.getUser(context).getCategorySettings();
        final ArrayList<Category> categories = CategoryUtils.getCategories(context, true);
        try {
            for (Category category : categories) {
                // Settings are keyed by the decimal id string, so category 1003 is looked up as
                // "1003".
                String key = "" + category.categoryId;
                if (cates.containsKey(key)) {
                    Category cate = cates.get(key);
                    category.displayOrder = cate.displayOrder;
                    category.showFolder = cate.showFolder;
                    CategoryUtils.setCateEnable(context, category.categoryId, cate.showFolder == 1);
                }
            }

            // Sorts ascending, so displayOrder 3, 1, 2 becomes 1, 2, 3, and saveIndexes then
            // stores that order.
            Collections.sort(categories, new Comparator<Category>() {
                @Override
                public int compare(Category category, Category t1) {
                    // Equal displayOrder values compare as 0, keeping their existing order.
                    return Integer.compare(category.displayOrder, t1.displayOrder);
                }
            });
            CategoryUtils.saveIndexes(context, categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Same steps as sync, reading the list and writing enabled state and indexes through the EVnE
     * calls.
     */
    public static void syncEvNE(Context context, Runnable callback) {
        HashMap<String, Category> cates = MyVnExpress.getUser(context).getCategorySettings();
        final ArrayList<Category> categories = CategoryUtils.getCategoriesEVnE(context, true);
        try {
            for (Category category : categories) {
                String key = "" + category.categoryId;
                if (cates.containsKey(key)) {
                    Category cate = cates.get(key);
                    category.displayOrder = cate.displayOrder;
                    category.showFolder = cate.showFolder;
                    CategoryUtils.setCateEnableEVnE(context, category.categoryId, cate.showFolder == 1);
                }
            }

            Collections.sort(categories, new Comparator<Category>() {
                @Override
                public int compare(Category category, Category t1) {
                    return Integer.compare(category.displayOrder, t1.displayOrder);
                }
            });
            CategoryUtils.saveIndexesEVnE(context, categories);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * SparseBooleanArray.get returns false for an id that was never put, so unknown categories
     * read as disabled.
     */
    public boolean isCateEnabled(int cateId) {
        return enableMap.get(cateId);
    }

    /**
     * Sets both first-update flags, writes the held list's order and every flag in enableMap, and
     * runs the callback. Only then does it pass CategoryUtils.getSettings to
     * ApiAdapter.syncSettings, so the settings read back include the writes just made. An
     * exception skips all later steps, including the callback.
     */
    public void save(final Context context, final Runnable callback) {
        try {
            ConfigUtils.setCategoriesTheFistUpdateApp(context, true);
            ConfigUtils.setCategoriesTheFistUpdateAppV2(context, true);
            CategoryUtils.saveIndexes(context, categories);
            for (int i = 0; i < enableMap.size(); i++) {
                int cateId = enableMap.keyAt(i);
                boolean enabled = enableMap.get(cateId);
                CategoryUtils.setCateEnable(context, cateId, enabled);
            }
            if (callback != null) {
                callback.run();
            }
            ApiAdapter.syncSettings(context, CategoryUtils.getSettings(context), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the order and flags to the EVnE store only. Unlike save, it sets no ConfigUtils flags
     * and makes no ApiAdapter call, and an exception skips the callback.
     */
    public void saveEvnE(final Context context, final Runnable callback) {
        try {
            CategoryUtils.saveIndexesEVnE(context, categories);
            for (int i = 0; i < enableMap.size(); i++) {
                int cateId = enableMap.keyAt(i);
                boolean enabled = enableMap.get(cateId);
                CategoryUtils.setCateEnableEVnE(context, cateId, enabled);
            }
            if (callback != null) {
                callback.run();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An id the constructor never saw is added here and will be written by save.
     */
    public void setCateEnable(int cate, boolean enable) {
        enableMap.put(cate, enable);
    }

}
