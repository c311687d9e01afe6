/*
 * Holds the choices made on a search screen: tab, sort order, time range, categories and article
 * types. Each starts at its first constant or as an empty list.
 */
package fpt.vnexpress.core.model;

import java.util.ArrayList;

public class SearchFilter {
    // Tab
    public static final int TAB_ARTICLE = 0;
    public static final int TAB_TOPIC = 1;

    // Sort
    public static final int SORT_NEWEST = 0;
    public static final int SORT_RELEVANT = 1;

    // Time filter
    public static final int TIME_ALL = 0;
    public static final int TIME_DAY = 1;
    public static final int TIME_WEEK = 2;
    public static final int TIME_MONTH = 3;
    public static final int TIME_YEAR = 4;

    public int tab = TAB_ARTICLE;
    public int sortType = SORT_NEWEST;
    public int timeFilter = TIME_ALL;

    public ArrayList<Category> selectedCategories = new ArrayList<>();
    public ArrayList<Integer> selectedArticleTypes = new ArrayList<>();

    /**
     * Tab and sort order are not counted, so only a time range other than all or a non-empty
     * selection makes the filter active.
     */
    public boolean hasActiveFilter() {
        return timeFilter != TIME_ALL || !selectedCategories.isEmpty() || !selectedArticleTypes.isEmpty();
    }

    /**
     * Leaves tab and sortType unchanged, so after reset hasActiveFilter returns false but the sort
     * choice remains.
     */
    public void reset() {
        timeFilter = TIME_ALL;
        selectedCategories.clear();
        selectedArticleTypes.clear();
    }
}
