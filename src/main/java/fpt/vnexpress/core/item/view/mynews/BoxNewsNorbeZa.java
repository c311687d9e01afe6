/*
 * Shows up to MAX articles of one folder, given through loadData, with a "Xem thêm" link at the
 * bottom. It reports back to ListenerBoxTabSelected in two cases: when the link is tapped, it
 * passes the category and position; when the folder comes back empty, it passes the category with
 * an empty list.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTabSelected;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

/**
 * Latest news of one followed folder in your news. "Xem thêm" asks the listener for more of the
 * folder (reloadViewMoreData); a folder without news is handed to the listener as one the reader
 * pays little attention to (setBoxLittleAttention).
 */
public class BoxNewsNorbeZa extends NorbeZaArticleBox {
    private static final int MAX = 5;
    private final ListenerBoxTabSelected listener;
    private final TextView moreView;
    /**
     * The index given to loadData; it is handed back unchanged with reloadViewMoreData.
     */
    private int position;

    public BoxNewsNorbeZa(Context context, ListenerBoxTabSelected listener) {
        super(context, "");
        this.listener = listener;
        moreView = new ExViewText(context);
        int pad = AppUtils.px2dp(16);
        moreView.setPadding(pad, AppUtils.px2dp(8), pad, 0);
        moreView.setText("Xem thêm");
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before loadData, or after loadData(null), do nothing because category is
                // still null.
                if (BoxNewsNorbeZa.this.listener != null && category != null) {
                    BoxNewsNorbeZa.this.listener.reloadViewMoreData(category, position);
                }
            }
        });
        // Added after the header and content views that the superclass constructor created, so the
        // link sits below the article rows.
        addView(moreView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void loadData(Category category, int position, boolean clearCache) {
        this.category = category;
        this.position = position;
        // A null category hides the whole box and makes no request.
        if (category == null) {
            setVisibility(GONE);
            return;
        }
        setHeader(category.cateName);
        // Requests MAX articles from offset 0. The caller's clearCache is passed straight through
        // to ApiAdapter.
        ApiAdapter.getCategoryArticles(context, category.categoryId, MAX, 0, clearCache, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] response, String message) throws Exception {
                showArticles(response, MAX);
                // The check uses articles after filtering, so a response holding only untitled
                // articles also counts as empty.
                if (articles.size() == 0 && listener != null) {
                    listener.setBoxLittleAttention(BoxNewsNorbeZa.this.category, new ArrayList<Article>());
                }
            }
        });
    }
}
