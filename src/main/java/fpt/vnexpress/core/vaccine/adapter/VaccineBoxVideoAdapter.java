/*
 * Builds one VaccineArticleItemView per article for a Toro-based RecyclerView. Because the view
 * type equals the position, onCreateViewHolder gets the row index, takes that article, and fixes
 * its layout at creation: the first row gets a big thumbnail and every other row a small one.
 * reloadData swaps in a copy of a new list and redraws every row.
 */
package fpt.vnexpress.core.vaccine.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.vaccine.adapter.holder.VaccineArticleViewHolder;
import fpt.vnexpress.core.vaccine.view.VaccineArticleItemView;

import im.ene.toro.ToroAdapter;

import java.util.ArrayList;

public class VaccineBoxVideoAdapter extends ToroAdapter<VaccineArticleViewHolder> {
    protected Context context;
    protected ArrayList<Article> articles;

    protected Category category;
    protected RecyclerView recyclerView;

    public VaccineBoxVideoAdapter(Context context, ArrayList<Article> articles, Category category, RecyclerView recyclerView) {
        this.articles = articles;
        this.context = context;
        this.category = category;
        this.recyclerView = recyclerView;
    }

    @Override
    protected Object getItem(int position) {
        // Returns the position index itself rather than the Article at that position.
        return position;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 :
                articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so a holder is only reused for the same position
        // and onCreateViewHolder can treat viewType as the list index.
        return position;
    }


    @Override
    public VaccineArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Article article = articles.get(viewType);
        VaccineArticleItemView view = new VaccineArticleItemView(context, article);
        view.setArticles(articles);
        view.setCategory(category);
        view.setFromSource("box_video_vaccine");
        view.setUpViews(new ItemTypeDetector() {
            @Override
            public ArticleItemType getType() {
                // With three articles, row 0 is built big and rows 1 and 2 small.
                if(viewType == 0){
                    return ArticleItemType.BIG_THUMBNAIL;
                }else {
                    return ArticleItemType.SMALL_THUMBNAIL;
                }
            }
        });
        view.setRecyclerView(recyclerView);
        return new VaccineArticleViewHolder(null, view);
    }

    @Override
    public void onViewRecycled(@NonNull VaccineArticleViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void reloadData(ArrayList<Article> articlesUpdate) {
        // Copies into a fresh list, so later adds or removes on the caller's list do not change
        // the rows; a null argument throws before notifyDataSetChanged runs.
        articles = new ArrayList<>();
        for (int i = 0; i < articlesUpdate.size(); i++) {
            articles.add(articlesUpdate.get(i));
        }
        notifyDataSetChanged();
    }
}
