/*
 * Shows a plain article list with one ArticleItemView per article, each set to a big thumbnail.
 * The view type equals the position, so onCreateViewHolder reads the article by viewType and
 * builds a view bound to it at creation. When the device has soft keys, the last row is padded by
 * the navigation bar height.
 */
package fpt.vnexpress.core.vaccine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.DeviceUtils;

import im.ene.toro.ToroAdapter;

import java.util.ArrayList;

public class VaccineSimpleAdapter extends ToroAdapter<ArticleViewHolder> {

    protected Context context;
    protected ArrayList<Article> articles;
    protected RecyclerView recyclerView;

    public VaccineSimpleAdapter(Context context, ArrayList<Article> articles, RecyclerView recyclerView) {
        super();
        this.articles = articles;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    protected Object getItem(int position) {
        return articles.get(position);
    }


    @Override
    public int getItemCount() {
        return articles == null ? 0 :
                articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each row its own view type, so viewType in onCreateViewHolder is the list index
        // and a holder is only reused for its own position.
        return position;
    }

    @Override
    public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        Article article = articles.get(viewType);
        view = new ArticleItemView(context, article);

        ArticleItemView vi = (ArticleItemView) view;
        vi.setArticles(articles);
        vi.setUpViews(new ItemTypeDetector() {
            @Override
            public ArticleItemType getType() {
                return ArticleItemType.BIG_THUMBNAIL;
            }
        });
        // The context must be an Activity. With 8 articles, only viewType 7 gets the navigation
        // bar height added to its bottom padding.
        if (DeviceUtils.hasSoftKeys((Activity) this.context)) {
            vi.setPadding(vi.getPaddingLeft(), vi.getPaddingTop(), vi.getPaddingRight(), vi.getPaddingBottom() +
                    ((viewType == getItemCount() - 1) ? DeviceUtils.getNavigationBarHeight((Activity) this.context) : 0));
        }
        vi.setRecyclerView(recyclerView);
        // The holder is built with a null parent and the configured article view.
        return new ArticleViewHolder(null, vi);
    }

    @Override
    public void onViewRecycled(ArticleViewHolder holder) {
        super.onViewRecycled(holder);
    }
}
