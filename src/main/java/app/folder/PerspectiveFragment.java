/*
 * Shows a scrolling list of a category's articles, with extra cells for authors, most-read and
 * most-commented articles. Loading starts from onLayoutCreated, loadArticles or loadCategory. Each
 * one requests the first page through loadCategoryArticles, and 200 ms later asks for the
 * most-read authors and articles; the most-read request then chains to the top-comments request.
 * The scroll listener pages forward through loadNextPage in steps of 30 until the offset passes
 * 280, then appends one closing cell. All callbacks share items, adapter and authors, and the
 * secondary results reach the screen only if an adapter already exists by the time they arrive.
 */
package app.folder;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PerspectiveAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;

import java.util.ArrayList;

import app.ui.base.ArticleListFragment;

/**
 * The items list is rebuilt by first-page responses and extended by next-page responses;
 * loadedOffset tracks the paging position.
 */
public class PerspectiveFragment extends ArticleListFragment {

    private PerspectiveAdapter adapter;
    private ArrayList authors;
    private Category category;
    private ArrayList cachedArticles = null;
    private boolean refreshing = false;
    private boolean pendingRefresh = false;
    private long loadStartTime = 0;
    private int lastVisiblePosition = 0;
    /**
     * Offset of the last requested page; reset to 0 by every first-page response.
     */
    private int loadedOffset = 0;

    @Override
    protected void dispatchFragmentActivated() {
    }

    @Override
    protected void dispatchFragmentDeActivated() {

    }

    /*
     * Initial the layout for recycler view
     * */
    @Override
    protected void onLayoutCreated(FrameLayout rootLayout) {
        // Falls back to the id 1003450 when there is no category.
        rootLayout.setId(getCategory() != null ? getCategory().categoryId : 1003450);
        rootLayout.setTag(this);
        this.items = new ArrayList<>();
        reloadData(false);

        // attach event load more when finish to bottom
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Assumes a LinearLayoutManager; the position is stored so scrollToTopOrReload can
                // decide how far to animate.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int itemCount = PerspectiveFragment.this.recyclerView.getAdapter().getItemCount();
                PerspectiveFragment.this.lastVisiblePosition = lastVisibleItemPosition;
                // Paging is checked only when exactly 10 items or 1 item remain below the last
                // visible one. For example, with 43 items and item 33 visible, the margin is 10.
                int endlessMargin = itemCount - lastVisibleItemPosition;
                if (endlessMargin == 10 || endlessMargin == 1) {
                    // With loadedOffset 0 and item 33 visible, 33 - 0 > 20, so loadedOffset
                    // becomes 30 and the page at offset 30 is requested. The next page needs the
                    // visible item to pass 50.
                    if (lastVisibleItemPosition - loadedOffset > 20) {
                        loadedOffset += 30;
                        // Once the offset reaches 310, the counter still advances but no further
                        // requests are sent.
                        if (loadedOffset <= 280) {
                            loadNextPage(loadedOffset, lastVisibleItemPosition);
                        }
                    } else {
                        // The closing cell 440 is appended only after paging has passed 280, and
                        // only if the last item is not already that cell, so repeated scroll
                        // events do not stack it.
                        if(loadedOffset > 280 && (items.get(items.size()-1).cellTag == null || (items.get(items.size()-1).cellTag != null && items.get(items.size()-1).cellTag.id != 440 ))){
                            items.add(Article.newSpecialArticle(new CellTag(440)));
                            adapter.ChangedDataLoad(items);
                        }
                    }
                }

            }
        });
    }

    /*
     * Cal Load article data of category
     * */
    @Override
    public void loadArticles() {
        // The pendingRefresh flag makes the first response after this call push one performance
        // log; loadStartTime is the base of its elapsed time.
        this.refreshing = true;
        this.pendingRefresh = true;
        loadStartTime = System.currentTimeMillis();
        // With no category selected, the default category id 1003450 is used, the same fallback as
        // in onLayoutCreated.
        loadCategoryArticles(this.category != null ? this.category.categoryId : 1003450, true, 30, 0, 0);
        // The secondary boxes load after the main request is sent. Their callbacks drop results
        // while adapter is still null.
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReadAuthors(getContext());
                loadReadArticles(getContext());
            }
        }, 200);
        VnExpress.trackingOpenFolderGTM(getHostActivity(), "Category", getCategory(), null);

        ConfigUtils.setCountCpdAdvertisement(getContext(), false);
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /*
     * Load most read articles
     * */
    private void loadReadArticles(Context context) {
        try {
            ApiAdapter.getArticleViewALot(getContext(), 1000000, 1003450, 10, "", true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] articles, String error) {
                    if (articles != null && articles.length > 0) {
                        if (adapter != null) {
                            adapter.setArticlesReadALot(articles);
                        }
                    }
                    // Called whatever the result, so top comments are always requested once
                    // most-read articles have answered.
                    loadTopComments(getContext());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * Load most commented articles
     * */
    private void loadTopComments(Context context) {
        try {
            ApiAdapter.getArticleCommentALot(getContext(), "gocnhin_topcomment_20", true, new Callback<Article[]>() {
                @Override
                public void onResponse(Article[] articles, String error) {
                    // Empty or failed results leave the adapter's current box data unchanged.
                    if (articles != null && articles.length > 0 && adapter != null) {
                        adapter.setArticlesCommentALot(articles);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshItems() {
        // The authors field must be non-null here, because its size is read whenever an adapter
        // exists.
        if (adapter != null) {
            adapter.notifyItemRangeChanged(0, authors.size() - 1);
        }
    }

    public void reloadData(boolean needToast) {
        // Clearing the selected category makes loadArticles and loadNextPage fall back to
        // getCategory().
        if (this.category != null) {
            this.category = null;
        }
        loadAuthors();
        Category category = getCategory();
        // With no category, no article request is sent and only the side boxes are refreshed.
        if (category != null) {
            loadCategoryArticles(category.categoryId, needToast, 30, 0, 0);
        }
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReadAuthors(getContext());
                loadReadArticles(getContext());
            }
        }, 200);
    }

    public void refreshTheme() {
        if (adapter != null) {
            adapter.reloadThemeBoxReadView();
            adapter.reloadThemeBoxCommentView();
            adapter.reloadThemeBoxListAuthors();
            adapter.notifyDataSetChanged();
        }
    }

    /*
     * Load list authors
     * */
    private void loadAuthors() {
        // Reads the locally stored authors first. Only when none are stored does it sync online,
        // and the list is re-read in the sync callback.
        this.authors = Author.getAllAuthors(getContext());
        if (this.authors == null || this.authors.size() <= 0) {
            Author.syncOnline(getContext(), new Runnable() {
                @Override
                public void run() {
                    authors = Author.getAllAuthors(getContext());
                }
            });
        }
    }

    /*
     * Reload with other category
     * */
    public void loadCategory(Category category, boolean needToast) {
        // Stored so that later loadArticles and loadNextPage calls stay on this category.
        this.category = category;
        loadCategoryArticles(category.categoryId, needToast, 30, 0, 0);
        rootLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadReadAuthors(getContext());
                loadReadArticles(getContext());
            }
        }, 200);
    }

    /*
     * Load list articles of category
     * */
    private void loadCategoryArticles(int categoryId, final boolean needToast, int limit, final int offset, final int type) {
        ApiAdapter.getCategoryArticles(getContext(), categoryId, limit, offset, needToast, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] articles, String error) {
                try {
                    // pause the video that is playing
                    if (isSelectedTab()) {
                        if (getActivity() instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) getActivity();
                            if (baseActivity.getVideoPlayer() != null && baseActivity.getVideoPlayer().isPlaying()) {
                                baseActivity.getVideoPlayer().pause();
                            }
                        }
                    }
                    // Runs before the result is examined, so it also runs for a null response.
                    finishRefresh();
                    if (articles != null) {
                        // Type 0 marks a first page. loadNextPage passes the last visible position
                        // as the type, which is always above 20 there, so pages appended by
                        // scrolling take the else branch.
                        if (type == 0) {
                            items = new ArrayList<>();
                            for (int i = 0; i < articles.length; i++) {
                                Article article = articles[i];
                                // Only articles that have an author, or whose originalCate is
                                // 1003450, are kept. Position is their index in items at the
                                // moment they are added.
                                if (article.getAuthor() != null || article.originalCate == 1003450) {
                                    article.position = items.size();
                                    items.add(article);

                                    // The index i counts response entries, not kept articles.
                                    // Authors of the first 10 response entries are removed from
                                    // the authors list handed to the adapter.
                                    if (i < 10 && authors != null && authors.size() > 0) {
                                        for (int j = 0; j < authors.size(); j++) {
                                            if (((Author) authors.get(j)).authorId == articles[i].authorId) {
                                                authors.remove(j);
                                            }
                                        }
                                    }
                                }
                            }
                            // In the default category, three box cells are inserted at indexes 10
                            // to 12. If fewer than 10 articles passed the filter, they are
                            // appended after the last article instead.
                            if (categoryId == 1003450) {
                                // With 25 kept articles, cells 438, 450 and 451 go to indexes 10
                                // to 12, and the eleventh article moves to 13. Positions set above
                                // are not updated by this insert.
                                int boxIndex = Math.min(10, items.size());
                                items.add(boxIndex, Article.newSpecialArticle(new CellTag(438)));
                                items.add(boxIndex + 1, Article.newSpecialArticle(new CellTag(450)));
                                items.add(boxIndex + 2, Article.newSpecialArticle(new CellTag(451)));

                            }
                            // Restarts paging so the scroll listener counts from the new first
                            // page.
                            loadedOffset = 0;
                        } else {
                            for (int i = 0; i < articles.length; i++) {
                                Article article = articles[i];
                                if (article.getAuthor() != null || article.originalCate == 1003450) {
                                    // Appended articles continue numbering from the current list
                                    // size.
                                    article.position = items.size();
                                    items.add(article);
                                }
                            }
                            if (adapter != null) {
                                adapter.ChangedDataLoad(items);
                            }
                        }
                    } else {
                        // For any type, a null response replaces the whole list with a single
                        // status cell. Cell 412 is used only when a toast was requested and there
                        // is no network; otherwise cell 414 is used.
                        items = new ArrayList<>();
                        if (needToast) {
                            if (!AppUtils.isNetworkAvailable(getActivity())) {
                                items.add(Article.newSpecialArticle(new CellTag(412)));
                                AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                            } else {
                                items.add(Article.newSpecialArticle(new CellTag(414)));
                                AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_data), "icon_warning", "snackbar_type_warning", true);
                            }
                        } else {
                            items.add(Article.newSpecialArticle(new CellTag(414)));
                            AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_data), "icon_warning", "snackbar_type_warning", true);
                        }
                    }

                    if (recyclerView != null) {
                        // While a loadArticles refresh is in progress, the else branch always
                        // builds a new adapter. Otherwise a new adapter is built only for type 0,
                        // and appended pages just notify the existing one. Both branches clear
                        // refreshing.
                        if (adapter != null && !refreshing) {
                            refreshing = false;
                            if (type == 0) {
                                // A new adapter receives the current items and authors lists.
                                recyclerView.setAdapter(adapter = new PerspectiveAdapter(getActivity(), items, authors));
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            refreshing = false;
                            recyclerView.setAdapter(adapter = new PerspectiveAdapter(getActivity(), items, authors));
                        }
                    }

                    // The flag is cleared here, so only the first response after loadArticles is
                    // timed.
                    if(pendingRefresh){
                        pendingRefresh = false;
                        trackLoadPerformance();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /*
     * Load next page of articles
     * */
    private void loadNextPage(int loadedOffset, int lastVisibleItem) {
        // The category is chosen in order: the selected category, then getCategory(), then the id
        // 1003450. Next pages never show a toast.
        loadCategoryArticles(this.category != null ? this.category.categoryId : (getCategory() != null ? getCategory().categoryId : 1003450), false, 30, loadedOffset, lastVisibleItem);
        // Each page load is also tracked as a folder open.
        VnExpress.trackingOpenFolderGTM(getHostActivity(), "Category", getCategory(), null);
    }

    /*
     * Load most read authors
     * */
    private void loadReadAuthors(Context context) {
        try {
            ApiAdapter.getAuthorReadALot(context, false, new Callback<Author[]>() {
                @Override
                public void onResponse(Author[] authorsReadALot, String error) {
                    // Ignored when empty or when no adapter exists yet.
                    if (authorsReadALot != null && authorsReadALot.length > 0) {
                        if (adapter != null) {
                            adapter.setAuthorsReadALot(authorsReadALot);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static PerspectiveFragment newInstance(Category category, int intExtra) {
        PerspectiveFragment fragment = new PerspectiveFragment();
        Bundle args = new Bundle();
        // The arguments carry the category and an int position under fixed keys.
        args.putParcelable("6_extra_category", category);
        args.putInt("7_extra_position", intExtra);
        fragment.setArguments(args);
        return fragment;
    }

    /*
     * Push load performance log
     * */
    private void trackLoadPerformance() {
        // Elapsed time is measured from the last loadArticles call.
        ApiAdapter.pushLogPerformanceLoadData(getHostActivity(), "android", AppUtils.getAppVersion(getHostActivity()), "folder",
                System.currentTimeMillis() - loadStartTime, DeviceUtils.getAndroidVersion(), DeviceUtils.getDeviceName(),
                AppUtils.getNetworkType(getHostActivity()), "", "", "1003450");
    }

    /*
     * Scroll to top or reload data of recycler view
     * */
    public void scrollToTopOrReload() {
        if (recyclerView != null) {
            // Only the default or unset category scrolls; any other category reloads instead.
            if (this.category == null || this.category.categoryId == 1003450) {
                if (this.lastVisiblePosition < 4) {
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    // Jumping to item 2 first keeps the smooth scroll to the top short when the
                    // list is far down.
                    recyclerView.scrollToPosition(2);
                    recyclerView.smoothScrollToPosition(0);
                }
            } else {
                // With a toast requested, this clears the selected category, so the list reloads
                // from getCategory().
                reloadData(true);
            }
        }
    }
}
