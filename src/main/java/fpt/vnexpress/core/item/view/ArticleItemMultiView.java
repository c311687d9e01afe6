/*
 * Renders one Article as a list cell in one of four layouts, using a FrameLayout that wraps a
 * vertical LinearLayout. setUpViews must run before load. setUpViews fixes itemType and builds
 * titleView, leadView, imageView and dotView. load then applies token text styles, sizes and
 * colours, fills the text and loads the thumbnail through Glide. For podcast and vodcast articles,
 * load may fetch the full article from ApiAdapter and swap it into the shared article field. A
 * single click listener is built lazily and reads the sibling list given to setArticles. It opens
 * the detail, podcast, shorts or web view screen, then sends tracking 300 ms later.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabView;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.text.model.TextStyleModel;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.ShortsUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements ItemListener so a RecyclerView adapter can call load on it; the adapter's article
 * argument is not read, and the cell works on the article given to the constructor (or its fetched
 * replacement).
 */
public class ArticleItemMultiView extends FrameLayout implements ItemListener<Article> {

    protected TextView leadView;
    protected TextView titleView;
    /**
     * Set only by setUpViews when the chosen layout has a thumbnail; stays null for
     * SMALL_TITLE_NOT_THUMBNAIL and for a BIG_THUMBNAIL article with no usable image, so every
     * user checks it for null.
     */
    protected ThumbnailView imageView;
    /**
     * Bullet image that exists only in the SMALL_TITLE_NOT_THUMBNAIL layout; load recolours it
     * with the accent icon token.
     */
    protected ImageView dotView;
    protected RecyclerView recyclerView;
    /**
     * Category of the list this cell is in. It feeds tracking, the read counter and the category
     * extra, and it chooses the "ThuongVien" source label; each use falls back when it is null.
     */
    protected Category category;
    private FrameLayout videoContainer;
    private Category categoryCheckBottom = null;
    /**
     * Layout chosen in setUpViews; it also picks the text token, default font sizes, thumbnail
     * size and corner radius, so it must be set before load runs.
     */
    protected ArticleItemType itemType;
    private String boxType;
    private CallBackPodcast callBackPodcast;
    /**
     * Sent as the source extra to the detail screen and compared with "box_podcast_home" when
     * opening podcasts; it starts empty rather than null so those equals calls cannot fail.
     */
    private String fromSource = "";
    private int positionInBox;
    private int positionArticleOld;
    private AutoPlayChecker autoPlayChecker;
    /**
     * The article being shown. When a podcast or vodcast detail response arrives, it is replaced
     * by the fetched copy, and later clicks and delayed tracking then read that copy.
     */
    protected Article article;
    /**
     * Created once by handleClickItemView and reused on every load, so the debounce flag inside it
     * lives as long as this view.
     */
    private View.OnClickListener clickListener;
    /**
     * Token text styles parsed in load; when their textSizePx is non-zero it overrides the default
     * sizes in handleFontSizeText.
     */
    private TextStyleModel titleStyle;
    private TextStyleModel leadStyle;
    /**
     * Sibling articles of the surrounding list, given through setArticles; clicks do nothing while
     * this is null.
     */
    protected ArrayList<Article> articles;
    /**
     * Context from the constructor, used for resources, token lookups and night-mode checks next
     * to getContext().
     */
    private Context context;

    /**
     * Only stores the article and context; no child views exist until setUpViews is called.
     */
    public ArticleItemMultiView(Context context, Article article) {
        super(context);
        this.article = article;
        this.context = context;
    }

    /**
     * Colours the title and lead from the day or night design-token dictionary. It falls back to
     * the app colour resources when a token string is null or is 3 characters or fewer after
     * trimming. For example, a token of "#FFF" (4 characters) is parsed, while an empty token uses
     * R.color.text_title or text_title_nm. Color.parseColor throws on a malformed string; within
     * load that is caught by load's try block.
     */
    public void validateColors() {
        if (getContext() == null || article == null) {
            return;
        }
        boolean night_mode = ConfigUtils.isNightMode(getContext());
        if (titleView != null) {
            String _colorText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), night_mode ? "ColorDarkTokens" : "ColorLightTokens", SystemDesignUtils.convertTokenToAndroid("text/article/title"));
            if (_colorText != null && _colorText.trim().length() > 3) {
                titleView.setTextColor(Color.parseColor(_colorText));
            } else {
                titleView.setTextColor(context.getColor(night_mode ? R.color.text_title_nm : R.color.text_title));
            }
        }
        if (leadView != null) {
            String _colorText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), night_mode ? "ColorDarkTokens" : "ColorLightTokens", SystemDesignUtils.convertTokenToAndroid("text/article/lead"));
            if (_colorText != null && _colorText.trim().length() > 3) {
                leadView.setTextColor(Color.parseColor(_colorText));
            } else {
                leadView.setTextColor(context.getColor(night_mode ? R.color.text_lead_nm : R.color.text_lead));
            }
        }
    }

    /**
     * Reports that the article should show no thumbnail when off_thumb is 1 or the thumbnail URL
     * is null or empty; it is the same test setUpViews makes for BIG_THUMBNAIL, without the
     * compact-mode check.
     */
    private boolean checkOffThumb() {
        if (article.off_thumb == 1) {
            return true;
        } else if (article.thumbnailUrl == null || article.thumbnailUrl.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Maps the two podcast list screen keys to their display labels for tracking; null, empty or
     * any other key yields "", which the click tracking treats as "use the category name".
     */
    private String getScreenArticle(String screen) {
        String nameScreen = "";
        if (screen != null && !screen.equals("")) {
            if (screen.equals("podcast_readed_screen")) {
                nameScreen = "Tin đã đọc";
            } else if (screen.equals("podcast_saved_screen")) {
                nameScreen = "Tin đã lưu";
            }
        }
        return nameScreen;
    }

    /**
     * Default title size is 16sp for the three small layouts and 20sp for BIG_THUMBNAIL, with a
     * 17sp lead for BIG_THUMBNAIL; a non-zero token size replaces the default before
     * FontSizeUtils.getBaseSize2 adjusts it. Any other item type, or a null itemType, leaves the
     * sizes as set by the token styles.
     */
    private void handleFontSizeText() {
        if (itemType != null) {
            switch (itemType) {
                case SMALL_THUMBNAIL_RIGHT:
                case SMALL_THUMBNAIL_LEFT:
                case SMALL_TITLE_NOT_THUMBNAIL:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), titleStyle != null && titleStyle.textSizePx != 0 ? titleStyle.textSizePx : AppUtils.spToPx(getContext(), 16)));
                    }
                    break;
                case BIG_THUMBNAIL:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), titleStyle != null && titleStyle.textSizePx != 0 ? titleStyle.textSizePx : AppUtils.spToPx(getContext(), 20)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), leadStyle != null && leadStyle.textSizePx != 0 ? leadStyle.textSizePx : AppUtils.spToPx(getContext(), 17)));
                    }
                    break;
            }
        }
    }

    /**
     * Draws nothing unless the thumbnail view exists and is visible. The caller has already
     * checked that thumbnailUrl is not null, because endsWith and equals here would throw on null.
     */
    private void loadImage() {
        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {
            // Only the big layout decodes a .gif URL as an animated GIF; small layouts load the
            // same URL through the normal path, so they show a still image.
            if (article.thumbnailUrl.endsWith(".gif") && itemType == ArticleItemType.BIG_THUMBNAIL) {// check gif
                // An empty URL loads the default drawable instead of a network image. RGB_565
                // decoding uses half the memory of ARGB_8888, and DiskCacheStrategy.DATA keeps the
                // downloaded source bytes on disk.
                Glide.with(getContext())
                        .asGif()
                        .load((!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb))
                        .apply(new RequestOptions()
                                .error(R.drawable.img_article_dedault_thumb)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .transform(new CenterCrop(), new RoundedCorners(1))
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            } else {
                // RoundedCorners takes a pixel radius: 1 for the big layout and 8 for small
                // thumbnails.
                Glide.with(getContext())
                        .load((!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb))
                        .apply(new RequestOptions()
                                .error(R.drawable.img_article_dedault_thumb)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .transform(new CenterCrop(), new RoundedCorners(itemType == ArticleItemType.BIG_THUMBNAIL ? 1 : 8))
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }
        }
    }

    /**
     * Order matters: the token styles depend on itemType, font sizing reads those styles, and the
     * click listener must exist before setOnClickListener. The rest runs inside one try block, so
     * an exception in colours, text or image loading skips every step after it and is only
     * printed.
     */
    @Override
    public void load(RecyclerView recyclerView, Article article) {
        setBackgroundResource(ConfigUtils.isNightMode(context) ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        if (dotView != null) {
            SystemDesignUtils.setColorIcon(getContext(), dotView, "ColorDarkTokens", "ColorLightTokens", "icon.fill.accent.strong.$value");
        }

        // Big cells take the medium bold title token and every other layout the small one; a null
        // itemType also gets the small token.
        titleStyle = SystemDesignUtils.parseTextStyle(context, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid((itemType == ArticleItemType.BIG_THUMBNAIL ? "article/title/primary/bold/md" : "article/title/primary/bold/sm")), null);
        leadStyle = SystemDesignUtils.parseTextStyle(context, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("article/paragraph/android/regular/md"), null);
        handleFontSizeText();
        handleClickItemView();
        setOnClickListener(clickListener);
        try {
            validateColors();
            handleTitleView();

            handleLeadView();

            // A null thumbnail URL skips image loading completely and leaves whatever the view
            // already showed.
            if (this.article.thumbnailUrl != null) {
                if (this.imageView != null) {
                    loadImage();
                }
            }

            // Podcast2 and vodcast items arrive without vodcast data in lists; the detail is
            // fetched and, when a response comes back, it replaces the article and is handed to
            // the thumbnail view. The checkArticle call is posted through imageView.post so it
            // runs on the view's UI thread queue. A null response leaves the list copy in place.
            if (this.article.getArticleType() == ArticleType.PODCAST2 || this.article.getArticleType() == ArticleType.VODCAST) {
                if (this.article.vodcast == null) {
                    ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> response, String error) throws Exception {
                            if (response != null) {
                                ArticleItemMultiView.this.article = response;
                                if (imageView != null) imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.checkArticle(ArticleItemMultiView.this.article);
                                    }
                                });

                            }

                        }
                    });
                }
            } else if (this.article.getArticleType() == ArticleType.PODCAST) {
                // Chooses the screen label stored on the podcast. A podcast with a screen but a
                // null or empty show name keeps its screen key. For example, screen
                // "podcast_saved_screen" with name_show "" gives "podcast_saved_screen". All other
                // cases use the category name, or "" when the category is null.
                String nameScreen;
                if (this.article.podcast != null && this.article.podcast.screen != null) {
                    if (this.article.podcast.name_show != null && this.article.podcast.name_show.equals("") ||
                            this.article.podcast.name_show == null) {
                        nameScreen = this.article.podcast.screen;
                    } else {
                        nameScreen = category != null ? category.cateName : "";
                    }
                } else {
                    nameScreen = category != null ? category.cateName : "";
                }
                // A podcast item without podcast data is fetched first and loadPodcast runs only
                // on a non-null response; otherwise the show data is applied at once.
                if (this.article.podcast == null) {
                    ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> response, String error) throws Exception {
                            if (response != null) {
                                ArticleItemMultiView.this.article = response;
                                loadPodcast(nameScreen);
                            }
                        }
                    });
                } else {
                    loadPodcast(nameScreen);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Stamps the screen label on the podcast, then copies the show title and thumbnail from the
     * locally known show with the same show_id, when one is found. The second block loads a square
     * thumbnail only for the SMALL_THUMBNAIL_PODCAST type and only when imageView exists.
     */
    private void loadPodcast(String nameScreen) {
        if (article != null) {
            if (article.podcast != null) {
                article.podcast.screen = nameScreen;
                ShowPodcast podcast = PodcastUtils.getShowByShowId(getContext(), article.podcast.show_id);
                if (podcast != null) {
                    article.podcast.name_show = podcast.title;
                    article.thumb_icon_show = podcast.thumb;
                }
            }
        }
        if (article != null) {
            if (article.podcast != null) {
                if (itemType == ArticleItemType.SMALL_THUMBNAIL_PODCAST) {
                    String thumb_url = article.podcast.thumb_url;
                    // For show id 16 the article's own thumbnail URL is used in place of the
                    // show's thumbnail.
                    if (article.podcast.show_id == 16) {
                        thumb_url = article.thumbnailUrl;
                    }
                    if (!thumb_url.equals("")) {
                        if (imageView != null) {
                            Glide.with(getContext()).load((ImageResize.SQUARE_SMALL.getThumbnailUrl(thumb_url, getContext())))
                                    .error(R.drawable.bg_article_default_no_image)
                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(8)))
                                    .into(imageView);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the shared click listener only once; later loads keep the same instance and its
     * debounce state.
     */
    private void handleClickItemView() {
        if (clickListener == null) {
            clickListener = new OnClickListener() {
                // Debounce flag: a click clears it and a task posted 1000 ms later sets it again,
                // so repeated taps within that second are ignored.
                boolean acceptedClick = true;

                @Override
                public void onClick(View v) {
                    try {
                        if (!acceptedClick) {
                            return;
                        }

                        ConfigUtils.setClickItemArticleLaterRead(getContext(), true);
                        // Nothing happens without a sibling list or for an article id of -1, apart
                        // from the read-later click flag being set above.
                        if (articles != null && article.articleId != -1) {
                            CommonUtils.TIME_LOAD_API_DETAIL = System.currentTimeMillis();
                            acceptedClick = false;
                            ArticleItemMultiView.this.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptedClick = true;
                                }
                            }, 1000);

                            // Builds the paging list for the detail screen from the siblings. It
                            // skips PODCAST items, article types 12 and 13, and items with no
                            // title. position becomes the clicked article's index in this filtered
                            // list; if that article is filtered out, position stays 0.
                            ArrayList<SimpleArticle> toDetailList = new ArrayList<>();
                            int position = 0;
                            for (Article item : articles) {
                                if (item.getArticleType() == ArticleType.PODCAST
                                        || item.articleType == 12
                                        || item.articleType == 13
                                        || item.title == null) {
                                    continue;
                                }
                                if (item.articleId == article.articleId) {
                                    position = toDetailList.size();
                                }
                                // Lists longer than 80 are cut to a window around the clicked
                                // item: only items whose position is strictly within 25 of it are
                                // kept. For example, a clicked position of 100 keeps positions 76
                                // to 124, which is 49 items. The clicked item's index is taken
                                // before it is added, so it stays correct inside the window.
                                if (articles.size() > 80) {
                                    if (item.position > article.position - 25 && item.position < article.position + 25) {
                                        toDetailList.add(item.getToDetail());
                                    }
                                } else {
                                    toDetailList.add(item.getToDetail());
                                }
                            }
                            if (getContext() == null) {
                                return;
                            }
                            DevUtils.initSingleTimeCounter();
                            int finalPosition = position;
                            // Podcast2 and vodcast articles without vodcast data are fetched
                            // first. A vodcast whose autoplay video is 1:1 opens the shorts
                            // player, any other response opens the podcast screen, and a failed
                            // fetch falls back to the normal detail screen.
                            if (article.getArticleType() == ArticleType.PODCAST2
                                    || article.getArticleType() == ArticleType.VODCAST) {
                                if (article.vodcast == null) {
                                    ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                                        @Override
                                        public void onResponse(Article<Article> response, String error) throws Exception {
                                            if (response != null) {
                                                article = response;
                                                Video video = article.getVideoAutoPlay();
                                                if (article.getArticleType() == ArticleType.VODCAST && video != null && video.is1x1()) {
                                                    openShortsVideo(article, finalPosition);
                                                } else {
                                                    openPodcastNews(article);
                                                }
                                            } else {
                                                openDeteilNormal(article, finalPosition, toDetailList);
                                            }
                                        }
                                    });
                                } else {
                                    Video video = article.getVideoAutoPlay();
                                    if (article.getArticleType() == ArticleType.VODCAST && video != null && video.is1x1()) {
                                        openShortsVideo(article, position);
                                    } else {
                                        openPodcastNews(article);
                                    }
                                }
                            } else if (article.getArticleType() == ArticleType.PODCAST) {
                                openPodcastNews(article);
                            } else {
                                // Articles marked as not for Android open their share URL in the
                                // web view, and only while this view is still attached to a
                                // parent.
                                if (!article.isNotAndroid()) {
                                    openDeteilNormal(article, position, toDetailList);
                                } else {
                                    if (article != null && article.shareUrl != null && !article.shareUrl.equals("")) {
                                        if (getParent() != null) {
                                            ActivityWebView.show(((Activity) getContext()), article.shareUrl);
                                        }
                                    }
                                }

                            }
                            // Tracking waits 300 ms and reads the article field when it runs, so a
                            // detail response that arrived in that time is what gets tracked. The
                            // read counter is keyed by the category id, or by the article's
                            // originalCate when the category is null.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (article.getArticleType() == ArticleType.PODCAST) {
                                        if (article.podcast != null) {
                                            String _screen = "";
                                            Context _context;
                                            String nameShow;
                                            _context = getContext();
                                            nameShow = VnExpress.getBoxPodcastName(article);
                                            // The podcast screen label comes from getScreenArticle
                                            // when it maps the screen key; otherwise the category
                                            // name is used, or "" without a category.
                                            if (article.podcast != null && !getScreenArticle(article.podcast.screen).equals("")) {
                                                _screen = getScreenArticle(article.podcast.screen);
                                            } else {
                                                _screen = category != null ? category.cateName : "";
                                            }
                                            VnExpress.trackingScreenDetailPodcast(_context, article, null, nameShow, _screen, TrackUtils.getVnSourceTracking(getContext()), article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "", "");

                                        }
                                    } else {
                                        VnExpress.trackingSelectArticleHomeAndLatestGTM(getContext(), article, category);
                                    }
                                    PodcastUtils.setCountReadOnCategoty(ArticleItemMultiView.this.context, (category != null ? category.categoryId : article.originalCate) + "", article.articleId + "");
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
     * Requires the context to be a BaseActivity; the cast throws otherwise. The action notifies
     * the activity when it is a SimpleCallback, then shows the saved or the not_save message
     * depending on whether SavedUtils now holds the article.
     */
    private void handleClickSaveArticle() {
        BaseActivity activity = (BaseActivity) getContext();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                if (activity instanceof SimpleCallback) {
                    ((SimpleCallback) activity).onResponse(article);
                }
                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    AppMessageUtils.showAlertMessage(activity, "\u0110\u00e3 l\u01b0u tin. Xem <a href=\"#\"><u>Tin \u0111\u00e3 l\u01b0u</u></a>", "saved", "snackbar_type_positive", true);
                } else {
                    AppMessageUtils.showAlertMessage(activity, "\u0110\u00e3 b\u1ecf l\u01b0u", "not_save", "snackbar_type_positive", true);
                }
                if (article.isPodcastArticle()) {
                    // reload the saved list shown in the main tab after a short delay
                    new Handler(Looper.getMainLooper()).postDelayed(() -> reloadSavedArticles(), 2000L);
                }
            }
        };
        // Logged-in users get the action at once. Others see the login dialog, which registers a
        // one-time activity callback and opens the login screen. The action runs only for a LOGIN
        // request that returns RESULT_OK, and the callback is cleared after any result.
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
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

    /**
     * Requests saved articles of the same article type and ignores both the result and the error.
     * It always posts a sticky EventBusReloadTabView for the main activity, tab 1; because the
     * event is sticky, a subscriber that registers later still receives it.
     */
    private void reloadSavedArticles() {
        ApiAdapter.getSavedArticles(getContext(), article.articleType, 50, 0, 1000000, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] savedArticles, String error) throws Exception {
                EventBus.getDefault().postSticky(new EventBusReloadTabView<>("ActivityMain.class", 1, ""));
            }
        });
    }


    /**
     * Serializes the paging list, article and category to JSON extras and starts the detail screen
     * for a result with the DETAIL request code. The category is left out for category id 1658213.
     * The medium label is one-based, so position 0 gives "Item-1". The source is "ThuongVien" only
     * for positions below 10 in category 1000000, and "Stream" otherwise. The context must be an
     * Activity.
     */
    private void openDeteilNormal(Article article, int finalPosition, ArrayList<SimpleArticle> toDetailList) {
        try {
            Class clsActivity = ClassUtils.getActivityArticleDetail(getContext());
            String articles = AppUtils.GSON.toJson(toDetailList.toArray());
            String articleJson = AppUtils.GSON.toJson(article);
            String categoryJson = AppUtils.GSON.toJson(category);
            Intent intent = new Intent(getContext(), clsActivity);
            intent.putExtra("12_extra_data", articles);
            intent.putExtra("35_extra_source", fromSource);
            intent.putExtra("34_extra_package", getContext().getClass().getName());
            if (category != null && category.categoryId != 1658213)
                intent.putExtra("6_extra_category", categoryJson);
            intent.putExtra("7_extra_position", finalPosition);
            intent.putExtra("58_vn_medium_detail",
                    "Item-" + (article.position + 1));
            intent.putExtra("57_vn_source_detail",
                    article.position < 10 && category != null
                            && category.categoryId == 1000000 ? "ThuongVien" : "Stream");
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With no network, a warning is shown and nothing opens. An article with an autoplay video
     * opens the podcast detail screen set to play; an audio-only article starts playback in place
     * through onResetPodcast and marks the podcast state active.
     */
    private void openPodcastNews(Article article) {
        if (article == null) return;
        try {
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppMessageUtils.showAlertMessage(((Activity) getContext()), context.getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                return;
            }
            if (article.getVideoAutoPlay() != null) {
                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
                intent.putExtra("38_extra_is_play", true);
                if (fromSource.equals("box_podcast_home")) {
                    intent.putExtra("57_vn_source_detail", "Box-Podcasts");
                } else {
                    intent.putExtra("57_vn_source_detail",
                            article.position < 10 && category != null
                                    && category.categoryId == 1000000 ? "ThuongVien" : "Stream");
                }
                ((Activity) getContext()).startActivity(intent);

            } else {
                onResetPodcast(article);
                PodcastUtils.setPodcastState(getContext(), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the article to the shorts player; the runnable forwards the article and its paging
     * position to callBackPodcast, when one is set.
     */
    private void openShortsVideo(Article article, int position) {
        try {
            ShortsUtils.openArticleToShortsPlayer(getContext(), article, this, new Runnable() {
                @Override
                public void run() {
                    if (callBackPodcast != null) {
                        callBackPodcast.clickItemsShorts(article, position);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts in-app podcast playback by calling, in this order, the notification icon, audio
     * setup, current podcast, podcast service and mini player on the host activity; the context
     * must be a BaseActivity or the cast throws.
     */
    public void onResetPodcast(Article article) {
        ((BaseActivity) getContext()).loadNotificationIcon(article);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(article);
        ((BaseActivity) getContext()).startServicePodcast(article);
        ((BaseActivity) getContext()).onShowPodcastMiniplayer();
    }

    /**
     * Asks ImageResize for a sized URL that matches the layout: the full rectangle for big cells,
     * the small rectangle for side thumbnails, and the raw URL for any other type. A null itemType
     * makes the enum switch throw a NullPointerException.
     */
    private String getThumbnailUrl(Article article) {
        switch (itemType) {
            case BIG_THUMBNAIL:
                return ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext());
            case SMALL_THUMBNAIL_LEFT:
            case SMALL_THUMBNAIL_RIGHT:
                return ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext());
            default:
                return article.thumbnailUrl;
        }
    }

    /**
     * Keeps the caller's list itself, not a copy, so items added to or removed from it later are
     * seen by the next click.
     */
    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    /**
     * Without a detector the cell uses the BIG_THUMBNAIL layout.
     */
    public void setUpViews() {
        setUpViews(null);
    }

    /**
     * Builds the view tree for the chosen type and does nothing for a null article. Each small
     * layout puts a horizontal row inside the vertical root, where the title's weight of 1 fills
     * the width left beside the 150 by 90 thumbnail or the 20 by 20 dot. A type with no case here
     * leaves the root empty, and its title view is created but never attached.
     */
    public void setUpViews(ItemTypeDetector itemTypeDetector) {
        try {
            if (this.article == null) return;
            Context context = getContext();
            final boolean nightMode = ConfigUtils.isNightMode(context);
            final boolean compactview = ConfigUtils.isCompactMode(context);


            if (itemTypeDetector != null)
                this.itemType = itemTypeDetector.getType();
            else
                this.itemType = ArticleItemType.BIG_THUMBNAIL;
            titleView = new ExViewText(context);
            LinearLayout root = new LinearLayout(context);
            root.setId(R.id.article);
            root.setOrientation(LinearLayout.VERTICAL);

            switch (itemType) {
                case SMALL_THUMBNAIL_RIGHT: {
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setId(R.id.article);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                    params.leftMargin = SystemDesignUtils.getSpacingMarginMD();
                    params.rightMargin = SystemDesignUtils.getSpacingXS();
                    params.topMargin = params.bottomMargin = SystemDesignUtils.getSpacing2XS();
                    linearLayout.addView(titleView, params);

                    this.imageView = new ThumbnailView(context);
                    params = new LinearLayout.LayoutParams(AppUtils.px2dp(150), AppUtils.px2dp(90));
                    params.topMargin = params.bottomMargin = SystemDesignUtils.getSpacing2XS();
                    params.rightMargin = SystemDesignUtils.getSpacingMarginMD();
                    linearLayout.addView(imageView, params);

                    root.addView(linearLayout);
                    SystemDesignUtils.setStyleTextView(context, titleView, "TextStylesTokens", "article.title.primary.bold.sm.$value");
                    break;
                }
                case SMALL_THUMBNAIL_LEFT: {
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setId(R.id.article);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    this.imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.px2dp(150), AppUtils.px2dp(90));
                    params.topMargin = params.bottomMargin = SystemDesignUtils.getSpacing2XS();
                    params.leftMargin = SystemDesignUtils.getSpacingMarginMD();
                    linearLayout.addView(imageView, params);

                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                    params.rightMargin = SystemDesignUtils.getSpacingMarginMD();
                    params.leftMargin = SystemDesignUtils.getSpacingXS();
                    params.topMargin = params.bottomMargin = SystemDesignUtils.getSpacing2XS();
                    linearLayout.addView(titleView, params);

                    root.addView(linearLayout);
                    SystemDesignUtils.setStyleTextView(context, titleView, "TextStylesTokens", "article.title.primary.bold.sm.$value");
                    break;
                }
                case SMALL_TITLE_NOT_THUMBNAIL: {
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setId(R.id.article);
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    dotView = new ImageView(context);
                    dotView.setPadding(AppUtils.px2dp(7), AppUtils.px2dp(7), AppUtils.px2dp(7), AppUtils.px2dp(7));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(AppUtils.px2dp(20), AppUtils.px2dp(20));
                    params.topMargin = params.bottomMargin = SystemDesignUtils.getSpacing2XS() + (AppUtils.px2dp(3));
                    params.leftMargin = SystemDesignUtils.getSpacingMarginMD();
                    dotView.setImageResource(nightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);
                    linearLayout.addView(dotView, params);

                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                    params.rightMargin = SystemDesignUtils.getSpacingMarginMD();
                    params.topMargin = params.bottomMargin = SystemDesignUtils.getSpacing2XS();
                    linearLayout.addView(titleView, params);

                    root.addView(linearLayout);
                    SystemDesignUtils.setStyleTextView(context, titleView, "TextStylesTokens", "article.title.primary.bold.sm.$value");
                    break;
                }
                case BIG_THUMBNAIL: {
                    SystemDesignUtils.setStyleTextView(context, titleView, "TextStylesTokens", "article.title.primary.bold.md.$value");
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.leftMargin = params.rightMargin = SystemDesignUtils.getSpacingMD();
                    params.topMargin = SystemDesignUtils.getSpacingXS();
                    root.addView(titleView, params);

                    // The lead view exists only in the big layout, which is why leadView is null
                    // for the small types and handleLeadView skips them.
                    leadView = new ExViewText(context);
                    // The big layout gets an image only when the thumbnail is not turned off,
                    // compact mode is off and the URL is neither null nor empty.
                    if (article.off_thumb != 1 && !compactview &&
                            article.thumbnailUrl != null && !article.thumbnailUrl.equals("")) {
                        this.imageView = new ThumbnailView(context);
                    }
                    SystemDesignUtils.setStyleTextView(context, leadView, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("article/paragraph/android/regular/md"));
                    LinearLayout.LayoutParams par1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    par1.leftMargin = par1.rightMargin = SystemDesignUtils.getSpacingMD();
                    par1.topMargin = SystemDesignUtils.getSpacing2XS();
                    root.addView(leadView, par1);

                    if (imageView != null) {
                        // The big thumbnail's width is the screen width minus a medium margin on
                        // each side, and SIZE_5x3 sizes the view from that width.
                        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams((int) ((AppUtils.getScreenWidth() - SystemDesignUtils.getSpacingMD() * 2)), ViewGroup.LayoutParams.WRAP_CONTENT);
                        par.leftMargin = par.rightMargin = SystemDesignUtils.getSpacingMD();
                        par.topMargin = SystemDesignUtils.getSpacingSM();
                        par.bottomMargin = SystemDesignUtils.getSpacingXS();
                        root.addView(imageView, par);
                        ImageRatio.SIZE_5x3.load(imageView, (int) (AppUtils.getScreenWidth() - SystemDesignUtils.getSpacingMD() * 2));
                    }
                    break;
                }
            }

            // Fixed ids let other code find the title, lead and thumbnail views by R.id.
            if (titleView != null) {
                titleView.setId(R.id.title);
            }

            if (leadView != null) {
                leadView.setId(R.id.lead);
            }

            if (imageView != null) {
                imageView.setId(R.id.thumbnail);
            }

            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundResource(nightMode ? R.drawable.background_image_nm : R.drawable.background_image);
            }
            if (root.getParent() == null) {
                addView(root, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Big cells show the title with its HTML removed as plain text. Other cells get a styled title
     * from getTitleSpanComment, coloured with the title and accent tokens. The lnum and pnum font
     * features request lining, proportional digits.
     */
    private void handleTitleView() {
        if (titleView != null) {
            if (article.title != null) {
                if (itemType == ArticleItemType.BIG_THUMBNAIL) {
                    titleView.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY).toString());
                } else {
                    String _colorTitle = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "text.article.title.$value");
                    String _colorHighlight = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "text.accent.strong.$value");
                    titleView.setText(article.getTitleSpanComment(context, 10, _colorTitle, _colorHighlight));
                }
                titleView.setFontFeatureSettings("lnum,pnum");
            }
        }
    }

    /**
     * Fills the lead only in the big layout. A location stamp with a non-empty name becomes an
     * upper-case prefix with "- ", for example "HANOI- ". A null lead hides the view so it takes
     * no space.
     */
    private void handleLeadView() {
        if (leadView != null) {
            if (itemType == ArticleItemType.BIG_THUMBNAIL) {
                String _locationStamp = (article.location_stamp != null && article.getLocationStampName() != null && !article.getLocationStampName().equals("")) ? article.getLocationStampName().toUpperCase() + "- " : "";

                if (article.lead != null) {
                    SystemDesignUtils.setStyleTextView(context, leadView, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("article/paragraph/android/regular/md"));
                    String _colorDescription = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "text.article.lead.$value");
                    String _colorHight = SystemDesignUtils.parseJsonStyleDictionaryColor(context, ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens", "text.accent.strong.$value");
                    leadView.setText(article.getLeadSpanCommentWithLocation(context, 10, _locationStamp, _colorDescription, _colorHight));
                } else {
                    leadView.setVisibility(GONE);
                }
            }
        }
    }

}
