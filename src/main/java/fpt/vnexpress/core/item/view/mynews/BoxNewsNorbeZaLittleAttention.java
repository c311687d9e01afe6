/*
 * Shows up to three articles of a folder the reader follows but seldom reads, with a "Bỏ theo dõi"
 * link below them. A tap on the link hands the folder to
 * ListenerBoxTopicLittleAttention.setDataRemoveBox; this box does not remove itself.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTopicLittleAttention;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.view.ExViewText;

/**
 * News of a followed folder the reader pays little attention to, with "Bỏ theo dõi" to drop the
 * box (the listener removes the folder).
 */
public class BoxNewsNorbeZaLittleAttention extends NorbeZaArticleBox {
    private static final int MAX = 3;
    /**
     * Null until setListener is called; taps before then are ignored.
     */
    private ListenerBoxTopicLittleAttention listener;

    public BoxNewsNorbeZaLittleAttention(Context context) {
        super(context, "");
        TextView removeView = new ExViewText(context);
        int pad = AppUtils.px2dp(16);
        removeView.setPadding(pad, AppUtils.px2dp(8), pad, 0);
        removeView.setText("Bỏ theo dõi");
        removeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Needs both a listener and a category from loadData; otherwise the tap does
                // nothing.
                if (listener != null && category != null) {
                    listener.setDataRemoveBox(category);
                }
            }
        });
        // Appended after the superclass's header and content, so the link sits under the article
        // rows.
        addView(removeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(ListenerBoxTopicLittleAttention listener) {
        this.listener = listener;
    }

    public void loadData(Category category) {
        this.category = category;
        // A null category hides the box without making a request.
        if (category == null) {
            setVisibility(GONE);
            return;
        }
        setHeader(category.cateName);
        // Always passes false for clearCache, unlike BoxNewsNorbeZa, which takes the flag from its
        // caller.
        ApiAdapter.getCategoryArticles(context, category.categoryId, MAX, 0, false, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] response, String message) throws Exception {
                showArticles(response, MAX);
            }
        });
    }
}
