/*
 * Shows an author's page as a list: an author header, a list of authors, and plain text article
 * items, chosen by each article's cell tag. As in the other adapters, the view type equals the
 * position, so onCreateViewHolder builds the view for that exact article. The header view is kept
 * so its theme can be refreshed later. The context must be an Activity, because it is cast to one
 * to measure the navigation bar.
 */
package fpt.vnexpress.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.item.view.AuthorDetailView;
import fpt.vnexpress.core.item.view.AuthorListView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.util.DeviceUtils;

import java.util.ArrayList;

public class AuthorDetailAdapter extends RecyclerView.Adapter<ArticleViewHolder> {

    private Context context;
    private ArrayList<Article> articles;
    private Author[] authors;
    /**
     * Set when the header row is created, and replaced if it is created again;
     * reloadThemeBoxAuthor does nothing until then.
     */
    private AuthorDetailView authorDetailView;

    public AuthorDetailAdapter(Context context, ArrayList<Article> articles, Author[] authors) {
        this.articles = articles;
        this.context = context;
        this.authors = authors;
    }

    public Author getAuthorDetail() {
        // Returns the author of the first article tagged 409, the same tag that produces the
        // header view, or null if no article has it.
        if (articles != null && articles.size() > 0) {
            for (Article article : articles) {
                CellTag cellTag = article.cellTag;
                if (cellTag != null && cellTag.id == 409) {
                    return article.author;
                }
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    public void reloadThemeBoxAuthor(){
        if (authorDetailView != null)
            authorDetailView.refreshTheme();
    }
    @Override
    public void onBindViewHolder(ArticleViewHolder holder, int position) {
        try {
            // Only plain article views are loaded here; the author views got their data when they
            // were constructed.
            if (position >= 0 && position < articles.size()) {
                final Article article = articles.get(position);
                if (article == null) {
                    return;
                }
                if (holder.itemView instanceof ArticleItemView) {
                    ((ArticleItemView) holder.itemView).load(null, article);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int position) {
        // The view type equals the position, so this is the article for this row; a null entry
        // here throws because its cellTag is read.
        final Article article = articles.get(position);
        View view = null;

        // Untagged articles are shown as text-only items.
        if (article.cellTag == null) {
            view = new ArticleItemView(context, article);
            ((ArticleItemView) view).setArticles(articles);

            ((ArticleItemView) view).setUpViews(new ItemTypeDetector() {
                @Override
                public ArticleItemType getType() {
                    return ArticleItemType.PER_TEXT;
                }
            });
        } else {
            switch (article.cellTag.id) {
                case 409:
                    // Kept in the field so reloadThemeBoxAuthor can restyle the header after a
                    // theme change.
                    authorDetailView = new AuthorDetailView(context, article.author);
                    view = authorDetailView;
                    break;
                case 410:
                    view = new AuthorListView(context, article.author, authors);
                    break;
                default:
                    // Unknown tags get an empty view, so no content is shown for them.
                    view = new View(context);
                    break;
            }
        }

        // Leave room for the navigation bar below the last item
        if (DeviceUtils.hasSoftKeys((Activity) context)) {
            // Only the last row gets the extra bottom padding: with 5 items, position 4 gets its
            // own bottom padding plus the navigation bar height, and positions 0 to 3 get nothing
            // added.
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() + (position == getItemCount() - 1 ? DeviceUtils.getNavigationBarHeight((Activity) context) : 0));
        }
        return new ArticleViewHolder(null, view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
