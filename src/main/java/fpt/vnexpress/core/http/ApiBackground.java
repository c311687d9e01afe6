/*
 * Warms the response cache for offline reading. For each folder given, it asks ApiAdapter for
 * twenty articles from offset zero with the clear-cache flag set and no callback, so nothing here
 * waits for the answers.
 */
package fpt.vnexpress.core.http;

import android.content.Context;

import java.util.ArrayList;

import fpt.vnexpress.core.model.Category;

/**
 * Fills the response cache in the background so that the folders read offline.
 */
public class ApiBackground {
    private static final int LIMIT = 20;

    /**
     * Fetches the first page of each folder anew; ApiAdapter keeps each answer in JsonCache.
     */
    public static void downloadCache(Context context, ArrayList<Category> categories) {
        // A null list returns at once; an empty list makes no requests.
        if (categories == null) {
            return;
        }
        for (Category category : categories) {
            ApiAdapter.getCategoryArticles(context, category.categoryId, LIMIT, 0, true, null);
        }
    }
}
