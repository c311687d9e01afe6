/*
 * Builds a row of folder tabs from the signed-in user's saved topics and pages through the
 * selected folder's articles. Control runs loadDataSubCate → reload → loadMoreData → callback →
 * showArticles, and showArticles ends in refreshTheme, which also recolours the tabs. Shared
 * state: folders and selected pick the category; loaded collects every page fetched so far;
 * loading blocks overlapping requests for the same folder.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.SaveTopic;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

/**
 * "You are interested in" box: one tab per followed folder of the reader and the news of the
 * selected tab, a page of five at a time (loadMoreData adds the next page).
 */
public class BoxTabInterestedNorbeZa extends NorbeZaArticleBox implements ItemListener<Article> {
    /**
     * Articles per request; each request's offset is the number already loaded, so pages follow
     * one another.
     */
    private static final int PAGE = 5;
    private final RecyclerView recyclerView;
    private final LinearLayout tabsView;
    private final ArrayList<Category> folders = new ArrayList<>();
    /**
     * Every page fetched for the current folder, in order. Cleared whenever reload runs.
     */
    private final ArrayList<Article> loaded = new ArrayList<>();
    /**
     * Index into folders; reset to 0 when the list shrinks below it.
     */
    private int selected = 0;
    /**
     * True while a request for the current category is out; reset by the response or by switching
     * folders.
     */
    private boolean loading = false;

    public BoxTabInterestedNorbeZa(Context context, RecyclerView recyclerView) {
        super(context, "Bạn quan tâm");
        this.recyclerView = recyclerView;
        HorizontalScrollView scroll = new HorizontalScrollView(context);
        scroll.setHorizontalScrollBarEnabled(false);
        tabsView = new LinearLayout(context);
        tabsView.setOrientation(HORIZONTAL);
        scroll.addView(tabsView);
        // Index 1 places the tab strip between the header (index 0) and the article list the
        // superclass added.
        addView(scroll, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        loadDataSubCate();
    }

    /** Rebuilds the tabs from the folders the reader follows and loads the selected one. */
    public void loadDataSubCate() {
        folders.clear();
        User user = MyVnExpress.getUser(context);
        ArrayList<SaveTopic> topics = user != null ? user.getListSaveTopic(context) : null;
        if (topics != null) {
            for (SaveTopic topic : topics) {
                // Only ids made entirely of digits are kept, so "12a" or an empty id is skipped
                // before parseInt.
                if (topic.id == null || !topic.id.matches("[0-9]+")) continue;
                // A topic with no type is kept; any type other than "folder" is skipped.
                if (topic.type != null && !topic.type.equals("folder")) continue;
                Category folder = Category.getCategory(context, Integer.parseInt(topic.id));
                // Ids that Category.getCategory cannot resolve are dropped, so tabs exist only for
                // known folders.
                if (folder != null) folders.add(folder);
            }
        }
        // Keeps selected in range. For example, with tab 2 selected and three folders shrinking to
        // two, selection falls back to the first tab.
        if (selected >= folders.size()) selected = 0;
        tabsView.removeAllViews();
        int pad = AppUtils.px2dp(16);
        for (int i = 0; i < folders.size(); i++) {
            // Copied into a final local so each tab's listener keeps its own index.
            final int index = i;
            TextView tab = new ExViewText(context);
            tab.setPadding(pad, AppUtils.px2dp(6), pad, AppUtils.px2dp(6));
            tab.setText(folders.get(i).cateName);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = index;
                    reload();
                }
            });
            tabsView.addView(tab);
        }
        // Reloads even when the folders are unchanged, so every call to loadDataSubCate starts
        // over from the first page.
        reload();
    }

    private void reload() {
        loaded.clear();
        Category previous = category;
        category = folders.size() > 0 ? folders.get(selected) : null;
        // A request still out for another folder no longer holds back this one's.
        if (category != previous) loading = false;
        if (category == null) {
            // With no folders, an empty list is shown, which hides the box and still runs
            // refreshTheme.
            showArticles(null, 0);
            return;
        }
        loadMoreData();
    }

    /** Appends the next page of the selected folder. */
    public void loadMoreData() {
        // Ignores calls with no folder or with a request already out, so fast scrolling cannot
        // fetch the same offset twice.
        if (category == null || loading) return;
        loading = true;
        final Category current = category;
        // The offset is the count loaded so far: 0 for the first page, 5 after one full page, 10
        // after two.
        ApiAdapter.getCategoryArticles(context, current.categoryId, PAGE, loaded.size(), false, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] response, String message) throws Exception {
                // A response for a folder that is no longer selected is dropped without touching
                // loading, which reload already reset.
                if (current != category) return;
                loading = false;
                if (response != null) {
                    for (Article article : response) loaded.add(article);
                }
                // Passes every loaded article with max equal to its count, so only untitled
                // articles are left out.
                showArticles(loaded.toArray(new Article[0]), loaded.size());
            }
        });
    }

    @Override
    public void load(RecyclerView recyclerView, Article entity) {
        // Redraws the list from loaded without making a request.
        showArticles(loaded.toArray(new Article[0]), loaded.size());
    }

    @Override
    public void refreshTheme() {
        super.refreshTheme();
        // Returns early while tabsView is not yet assigned.
        if (tabsView == null) return;
        boolean night = ConfigUtils.isNightMode(context);
        for (int i = 0; i < tabsView.getChildCount(); i++) {
            TextView tab = (TextView) tabsView.getChildAt(i);
            boolean on = i == selected;
            // The selected tab gets the accent colour; other tabs get grey, lighter at night.
            tab.setTextColor(Color.parseColor(on ? "#9F224E" : (night ? "#CDCDCD" : "#4F4F4F")));
        }
    }
}
