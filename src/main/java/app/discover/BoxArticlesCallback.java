package app.discover;

import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.PodcastUtils;

import java.util.ArrayList;

/**
 * Filters one page of explore items into square-autoplay vodcasts not already shown, up to 100 in
 * total, then requests their like counts. Paging continues from ReactionCountCallback, or from here
 * for a page without such vodcasts, so an empty page or failed request ends it.
 */
class BoxArticlesCallback implements Callback<Article[]> {

    @Override
    public void onResponse(Article[] b, String message) {
        if (b != null && b.length > 0) {
            if (fragment.boxArticles == null) {
                fragment.boxArticles = new ArrayList();
            }
            ArrayList list = new ArrayList();
            for (int i = 0; i < b.length; i++) {
                // When shownArticles is empty no item on the page counts as already shown.
                {
                    boolean exist = false;
                    for (Article article : fragment.shownArticles) {
                        if (b[i].articleId == article.articleId) {
                            exist = true;
                        }
                    }
                    if (!exist) {
                        Category category = PodcastUtils.getCategorySubVneGO(fragment.getContext(), b[i].originalCate);
                        if (category != null) {
                            b[i].category = category;
                            b[i].thumb_icon_show = category.thumnailurl;
                        }
                        Video videoAutoPlay = b[i].getVideoAutoPlay();
                        if (b[i].vodcast != null && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                            // The cap counts both stored and pending items, so boxArticles plus
                            // list never exceeds 100; position continues the numbering across
                            // pages.
                            if (fragment.boxArticles.size() + list.size() < 100) {
                                b[i].cellTag = new CellTag<>(535);
                                b[i].position = fragment.boxArticles.size() + list.size();
                                b[i].vn_campaign = "Box-KhamPha";
                                list.add(b[i]);
                            }
                        }
                        if (fragment.boxArticles.size() + list.size() == 100)
                            break;
                    }
                }
            }
            if (list.size() > 0) {
                String listIDs = "";
                for (Object oo : list) {
                    Article article = (Article) oo;
                    if (listIDs.equals("")) {
                        listIDs = listIDs + article.articleId + "-" + article.articleType;
                    } else {
                        listIDs = listIDs + "," + article.articleId + "-" + article.articleType;
                    }
                }
                if (listIDs.trim().length() > 0) {
                    ApiAdapter.getListNumberReactionPageview(fragment.getContext(), listIDs, new ReactionCountCallback(this, list));
                }
            } else {
                // When no article passes the filter, no like counts are requested and the next
                // page is requested here.
                fragment.loadMoreBoxArticles(pageSize, offset + 50);
            }
        }
    }

    final DiscoverFragment fragment;
    final int pageSize, offset;

    BoxArticlesCallback(DiscoverFragment fragment, int pageSize, int offset) {
        this.fragment = fragment;
        this.pageSize = pageSize;
        this.offset = offset;
    }

}
