/*
 * Handles the author-articles response: closes the progress view, warns when there is no network,
 * stamps the refresh header and ends the refresh. It rebuilds the activity's articles list with
 * the author detail cell first and an author list cell last, then posts AdapterSetter to build the
 * adapter 500 ms later.
 */
package fo.vnexpress.extra.author;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.item.SpecialItemId;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.FormatUtils;
import fpt.vnexpress.core.view.Progress;

import java.util.ArrayList;
import java.util.Date;

class ArticlesCallback implements Callback {

    final ArticlesLoader loader;

    ArticlesCallback(ArticlesLoader loader) {
        super();
        this.loader = loader;
    }

    public void populateArticles(Article[] articles, String message) {
        Progress.close();
        if (!AppUtils.isNetworkAvailable(loader.activity.get())) {
            AppMessageUtils.showAlertMessage(loader.activity.get(), loader.activity.getString(R.string.message_no_internet), "internet_warning",
                    "snackbar_type_warning", true);
        }
        loader.activity.refreshHeader.setLastUpdateText("Lần cập nhật cuối " + FormatUtils.DATE_FORMAT.format(new Date()));
        loader.activity.refreshLayout.finishRefresh();
        loader.activity.articles = new ArrayList<>();
        try {
            // Positions count articles only: with three articles they get 0, 1 and 2 even after
            // the detail cell is inserted at index 0.
            int i = 0;
            // A null array throws here, so the catch leaves the list empty and no author cells are
            // added.
            for (Article article : articles) {
                article.position = i++;
                loader.activity.articles.add(article);
            }
            // author cell placed at the top of the list
            Article latestAuthor = Article.newSpecialArticle(new CellTag<>(SpecialItemId.AUTHOR_DETAIL));
            latestAuthor.author = loader.author;
            loader.activity.articles.add(0, latestAuthor);
            // The last article loses its divider before the author list cell is appended, so it is
            // the final article that has none.
            loader.activity.articles.get(loader.activity.articles.size() - 1).divider = false;

            Article latestAuthor1 = Article.newSpecialArticle(new CellTag<>(SpecialItemId.AUTHOR_LIST));
            latestAuthor1.author = loader.author;
            // The author list cell is added only when the loader's author is not null.
            if (latestAuthor1.author != null) {
                loader.activity.articles.add(latestAuthor1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The adapter is built after a 500 ms delay on the RecyclerView's queue, reading whatever
        // articles and authors hold at that moment.
        loader.activity.recyclerView.postDelayed(new AdapterSetter(this), 500);
    }

    @Override
    public void onResponse(Object obj, String message) {
        populateArticles((Article[]) obj, message);
    }
}
