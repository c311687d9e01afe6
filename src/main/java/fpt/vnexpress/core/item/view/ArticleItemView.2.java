package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.LaterReadActivityListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabView;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * List item view for one article: builds the click handler that opens the article's detail screen
 * and the handler that saves or unsaves it.
 */
public class ArticleItemView extends FrameLayout implements ItemListener<Article> {
    protected Article article;
    protected ArrayList<Article> articles;
    protected Category category;
    protected ArticleItemType itemType;
    protected BottomCellView bottomView;
    private int positionInBox; // vị trí bài viết trong Box gợi ý cho bạn

    private String fromSource = ""; // nguồn mở màn hình

    private Category categoryCheckBottom = null;
    private Context context;
    private LaterReadActivityListener laterReadActivityListener;

    private View.OnClickListener clickListener;

    /**
     * Builds the click listener once; later calls keep the existing instance, so its acceptedClick
     * flag lasts as long as this view does.
     */
    private void handleClickItemView() {
        if (clickListener==null) {
            clickListener = new View.OnClickListener() {
                boolean acceptedClick = true;

                @Override
                public void onClick(View v) {
                    try {
                        // Drops any click that arrives within one second of an accepted click, so
                        // rapid taps cannot open the detail screen twice.
                        if (!acceptedClick) return;
                        ConfigUtils.setClickItemArticleLaterRead(getContext(), true);
                        // Nothing happens without a list or while articleId is -1; the one-second
                        // lock is set only after this check passes.
                        if (articles != null && article.articleId != -1) {
                            CommonUtils.TIME_LOAD_API_DETAIL = System.currentTimeMillis();
                            acceptedClick = false;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptedClick = true;
                                }
                            }, 1000);
                            ArrayList simpleArticles = new ArrayList<>();
                            int position = 0;
                            if (article.isLive() && CommonUtils.isVideoTabActive) {
                                simpleArticles.add(article.getToDetail());
                            } else {
                                // Builds the list handed to the detail screen; PODCAST items,
                                // articleType 12 or 13 and items with no title are left out, and
                                // position is the clicked article's index in the filtered list.
                                for (Article a : articles) {
                                    if (a.getArticleType() == ArticleType.PODCAST) {
                                        continue;
                                    }
                                    if (!(a.articleType == 12 || a.articleType == 13 || a.title == null)) {
                                        if (a.articleId == article.articleId) {
                                            // Set before the size window below, so on lists over
                                            // 80 items this index can count articles the window
                                            // drops.
                                            position = simpleArticles.size();
                                        }
                                        // long lists: only pass the articles near the clicked one
                                        if (articles.size() > 80) {
                                            // On lists over 80 items only articles with a position
                                            // strictly within 24 of the clicked one are passed;
                                            // for example, clicked position 100 keeps positions 76
                                            // to 124.
                                            if (a.position > article.position - 25 && a.position < article.position + 25) {
                                                simpleArticles.add(a.getToDetail());
                                            }
                                        } else {
                                            simpleArticles.add(a.getToDetail());
                                        }
                                    }
                                }
                            }

                            // Checked after the list is built and before anything is opened.
                            if (getContext() == null) return;
                            DevUtils.initSingleTimeCounter();
                            if (article.getArticleType() == ArticleType.PODCAST2 || article.getArticleType() == ArticleType.VODCAST) {
                                final int finalPosition = position;
                                final ArrayList finalSimpleArticles = simpleArticles;
                                // Without vodcast data the detail is fetched first; if the fetch
                                // returns null the article opens as a normal detail with the list
                                // built above.
                                if (article.vodcast == null) {
                                    ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                                        @Override
                                        public void onResponse(Article<Article> detail, String url) throws Exception {
                                            if (detail != null) {
                                                // Replaces the field, so the delayed tracking below
                                                // can see either the old or the fetched article
                                                // depending on which finishes first.
                                                article = detail;
                                                Video videoAutoPlay = article.getVideoAutoPlay();
                                                // Only a VODCAST whose autoplay video is 1x1 opens
                                                // as a short video; every other case opens the
                                                // podcast screen.
                                                if (article.getArticleType() == ArticleType.VODCAST && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                                    openShortsVideo(article, finalPosition);
                                                } else {
                                                    openPodcastNews(article);
                                                }
                                            } else {
                                                openDetailNormal(article, finalPosition, finalSimpleArticles);
                                            }
                                        }
                                    });
                                } else {
                                    Video videoAutoPlay = article.getVideoAutoPlay();
                                    if (article.getArticleType() == ArticleType.VODCAST && videoAutoPlay != null && videoAutoPlay.is1x1()) {
                                        openShortsVideo(article, position);
                                    } else {
                                        openPodcastNews(article);
                                    }
                                }
                            } else if (article.getArticleType() == ArticleType.PODCAST) {
                                openPodcastNews(article);
                            } else if (article.isNotAndroid()) {
                                // 非対応記事
                                if (article != null && article.shareUrl != null && !article.shareUrl.equals("") && getParent() != null) {
                                    // Assumes the context is an Activity; the shareUrl is opened
                                    // in a web view only while this view is still attached to a
                                    // parent.
                                    ActivityWebView.show((Activity) getContext(), article.shareUrl);
                                }
                            } else {
                                openDetailNormal(article, position, simpleArticles);
                            }
                            // Tracking and the read count run 300 ms after navigation is started,
                            // and they still run if the detail request above has not returned yet.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (fromSource.equals("later_read")) {
                                        if (laterReadActivityListener != null) {
                                            laterReadActivityListener.onItemclick(article.articleId);

                                        }
                                    }
                                    if (article.getArticleType() == ArticleType.PODCAST) {

                                        if (article.podcast != null) {
                                            VnExpress.trackingScreenDetailPodcast(getContext(),
                                                    article,
                                                    null,
                                                    VnExpress.getBoxPodcastName(article),
                                                    (article.podcast != null && !getScreenArticle(article.podcast.screen).equals("")) ?
                                                            getScreenArticle(article.podcast.screen) :
                                                            category != null ? category.cateName : "",
                                                    TrackUtils.getVnSourceTracking(getContext()),
                                                    article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "",
                                                    "");

                                        }

                                    } else {
                                        // The box name comes from displayType only when the screen
                                        // was opened from NorbeZa; an unknown displayType leaves the
                                        // box name empty.
                                        if (article.displayType != null && !article.displayType.equals("") && !article.displayType.equals("video") && fromSource.equals("NorbeZa")) {
                                            String boxName = "";
                                            switch (article.displayType) {
                                                case "sothich":
                                                    boxName = "Box-TinTheoSoThich";
                                                    break;
                                                case "quantam":
                                                    boxName = "Box-BanCoTheQuanTam";
                                                    break;
                                                case "bolo":
                                                    boxName = "Box-DungBoLo";
                                                    break;
                                            }

                                            // Positions are sent one-based, so an article at
                                            // position 0 is reported as 1.
                                            VnExpress.clickArticleBox(context, article, article.position + 1, boxName);
                                        } else if (itemType == ArticleItemType.SMALL_THUMBNAIL_BOX_RECOMMENDATION) {
                                            VnExpress.clickArticleBoxRecommendation(context, article, positionInBox + 1, "Home");
                                        } else {
                                            VnExpress.trackingSelectArticleHomeAndLatestGTM(getContext(), article, category);

                                        }

                                    }

                                    // Uses the category id when a category is set, otherwise the
                                    // article's originalCate.
                                    PodcastUtils.setCountReadOnCategoty(context, (category != null ? category.categoryId : article.originalCate) + "", "" + article.articleId);
                                }
                            }, 300);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
    }

    /**
     * Toggles the saved state of the article; a user who is not logged in is asked to log in
     * first.
     */
    private void handleClickSaveArticle() {
        // Assumes this view sits in a BaseActivity.
        final BaseActivity activity = (BaseActivity) getContext();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Runs after the save or unsave completes: redraws the bottom bar, passes the
                // article to the activity when it is a SimpleCallback, and shows a message
                // matching the new saved state.
                Runnable run = new Runnable() {

                    @Override
                    public void run() {
                        bottomView.load(article, article.getAuthor() != null, categoryCheckBottom);
                        bottomView.checkViews(article, itemType, categoryCheckBottom);
                        if (activity instanceof SimpleCallback)
                            ((SimpleCallback) activity).onResponse(article);

                        // Read again after the change, so the message shows the state the toggle
                        // produced.
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                        }

                        // reload the saved articles list
                        if (article.isPodcastArticle()) {
                            Handler handler1 = new Handler(Looper.getMainLooper());
                            // Podcast articles reload the saved list two seconds later, then post
                            // a sticky event so the main screen's tab reloads.
                            handler1.postDelayed(() -> {
                                ApiAdapter.getSavedArticles(getContext(), article.articleType, 50, 0, 1000000, new Callback<Article[]>() {

                                    @Override
                                    public void onResponse(Article[] responseList, String requestUrl) throws Exception {

                                        EventBus.getDefault().postSticky(new EventBusReloadTabView<>("ActivityMain.class", 1, ""));
                                    }
                                });
                            }, 2000);
                        }
                    }
                };


                // Both branches hide the bookmark icon and show the progress bar until the save
                // call finishes.
                if (SavedUtils.isSaved(getContext(), article.articleId)) {// 已保存
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);

                    BookmarkSlider.get(getContext()).deleteSavedArticle(article, run, bottomView);
                } else {// 未保存
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);
                    BookmarkSlider.get(getContext()).saveArticle(article, category, run, bottomView);
                }
            }
        };
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {

            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    // The callback clears itself after the first result, so it handles only this
                    // one login attempt.
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int resultCode, int requestCode) {
                            // The save goes ahead only when the first argument is 2 and the second
                            // is RESULT_OK.
                            if (resultCode == 2 && requestCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            }, null);
        }

    }

}
