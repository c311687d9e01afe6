/*
 * Builds and binds one article cell for a scrolling list, with a FrameLayout as its root.
 * setUpViews picks a layout type from the article, or takes it from an ItemTypeDetector, and
 * builds the child views. load then fills the title, lead, thumbnail and video, and wires the
 * click, bookmark and comment handlers. The two methods share the child view fields, itemType,
 * category and positionArticleOld, so setUpViews must run before load; setArticles should come
 * first, because both the click handler and the divider logic read the list. For podcast and some
 * video articles, load fetches the article detail asynchronously and replaces the article field
 * with the result.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.anim.RippleBackground;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.SpecialItemView;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.listener.FavoriteItemListener;
import fpt.vnexpress.core.listener.PageSocialListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.model.ui.Gender;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Implements ItemListener<Article> through load. load reads the article field given to the
 * constructor (or fetched later), not its data parameter.
 */
public class ArticleItemViewNew extends FrameLayout implements ItemListener<Article> {


    /**
     * Set in setUpViews only when the hosting context implements AutoPlayChecker; it stays null
     * otherwise.
     */
    private AutoPlayChecker autoPlayChecker;
    /**
     * setUpViews creates a fresh BottomCellView, and the BIG_THUMBNAIL case swaps it for the
     * bottom_item child of the inflated layout. load wires its bookmark and comment clicks and
     * reloads it after a save or an unsave.
     */
    protected BottomCellView bottomView;

    /**
     * Replaced inside load's detail callbacks by the fetched Article, so later clicks, bookmark
     * actions and tracking act on the fetched object.
     */
    protected Article article;
    /**
     * The list the click handler turns into the detail screen's navigation set; a click does
     * nothing while it is null. setUpViews also reads its last element when article.divider is
     * true.
     */
    protected ArrayList<Article> articles;
    protected Category category;
    /**
     * Chosen by setUpViews. getThumbnailUrl switches on it, and switching on a null enum throws
     * NullPointerException, so setUpViews must run before any thumbnail URL is built.
     */
    protected ArticleItemType itemType;

    /**
     * Exists only for BIG_THUMBNAIL cells, for SMALL_THUMBNAIL cells with off_thumb other than 1,
     * and for recommendation cells that pass checkOffThumb. It is null for every other layout, and
     * load then skips the image work.
     */
    protected ThumbnailView imageView;
    protected View lineView, lineViewThin;
    protected TextView leadView;
    protected TextView titleView;
    protected ImageView iconTitle;
    protected ImageView iconShow;
    protected TextView name_show;
    protected VideoPlayer videoPlayer;
    protected RecyclerView recyclerView;
    /**
     * load touches this view only when it and its player are non-null.
     */
    private AudioViewInItems audioView;

    /**
     * The live badge views come from the icon_live_animation layout that setUpViews inflates.
     * setUpViews hides the badge, and load shows it and starts the ripple only for live articles.
     */
    protected TextView textLive;
    protected RippleBackground ripple;
    protected View viewRipple;
    private FrameLayout videoContainer;
    /**
     * When true, a click on a non-podcast article skips starting the detail activity but still
     * runs the tracking and the listener callback.
     */
    private boolean openDetailVideo = false;
    /**
     * Created on the first load and reused on every later load, so the debounce flag inside it
     * lasts as long as this view. It is also the fallback listener for the comment button.
     */
    private View.OnClickListener clickListener;
    /**
     * Holds the constructor's context. Some code reads this field and other code calls
     * getContext(); both refer to the same object passed to super.
     */
    private Context context;

    /**
     * Copy of the category kept by setCategory for the bottom bar. Unlike category, the video
     * detail callback in load does not overwrite it.
     */
    private Category categoryCheckBottom = null;
    private FavoriteItemListener listener;
    /**
     * Sent to the detail screen as the "35_extra_source" extra; it is empty unless setFromSource
     * is called.
     */
    private String fromSource = "";

    /**
     * The list position captured at the start of setUpViews. The video detail callback writes it
     * back onto the fetched article so that the replacement keeps the cell's list position.
     */
    private int positionArticleOld;
    /**
     * Once true, later thumbnail loads into this view appear without the fade-in animation.
     */
    private boolean imageLoaded;
    private int positionInBox;

    /**
     * Stores the article only and builds no child views; setUpViews must be called before load.
     */
    public ArticleItemViewNew(Context context, Article article) {
        super(context);
        this.article= article;
        this.context=context;
    }
    /**
     * True when the thumbnail is switched off (off_thumb == 1) or when the URL is null or empty.
     * For example, off_thumb 0 with thumbnailUrl "" gives true, and off_thumb 0 with a non-empty
     * URL gives false.
     */
    private boolean checkOffThumb() {
        return article.off_thumb == 1 || (article.thumbnailUrl == null || article.thumbnailUrl.equals(""));

    }


    /**
     * Maps the layout type to an ImageResize preset: big and video cells use RECTANGLE, small
     * cells use RECTANGLE_SMALL, and author cells use a SQUARE crop of the author's photo.
     * PER_TEXT returns null, and any other type passes the raw URL through.
     */
    private String getThumbnailUrl(Article article) {
        switch (itemType) {
            case BIG_THUMBNAIL:
            case VIDEO:
                return ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext());

            case PER_THUMBNAIL:
                // Needs article.getAuthor() to be non-null; a null author throws here.
                return ImageResize.SQUARE.getThumbnailUrl(article.getAuthor().thumbnailUrl, getContext());
            case SMALL_THUMBNAIL:
                return ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext());
            case PER_TEXT:
                return null;
            default:
                return article.thumbnailUrl;
        }
    }

    public Article getArticle() {
        return this.article;
    }

    public ArrayList<Article> getArticles() {
        return this.articles;
    }

    public Category getCategory() {
        return category;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Binds data into the views built by setUpViews: the click listeners, the bottom bar, the
     * title with its badge or icon spacing, the lead with an optional location prefix, and the
     * thumbnail through Glide. It ends with video setup, which may fetch the article detail.
     * Exceptions from the main binding section are caught and printed, and the binding stops at
     * the first failure.
     */
    @Override
    public void load(final RecyclerView recyclerView, final Article data) {

        // The listener's fields, classActivity and acceptedClick, live inside the anonymous
        // instance, so their values persist across clicks.
        if (clickListener == null) {
            clickListener = new OnClickListener() {

                Class classActivity = null;
                boolean acceptedClick = true;

                @Override
                public void onClick(View view) {

                    try {
                        // Debounce: after an accepted click, further taps are ignored for 1000 ms.
                        // For example, a second tap 300 ms after the first returns here, and a tap
                        // at 1100 ms goes through.
                        if (!acceptedClick) {
                            return;
                        }
                        // Checked before the debounce flag is cleared, so a rejected click (no
                        // list, or the placeholder id -1) does not lock out the next tap.
                        if(articles==null|| ArticleItemViewNew.this.article.articleId==-1) return;
                        {
                            acceptedClick = false;
                            postDelayed((new Runnable() {
                                @Override
                                public void run() {
                                    acceptedClick = true;
                                }
                            }), 1000);

                            ArrayList<SimpleArticle> simpleArticles = new ArrayList<>();

                            // This is an index into simpleArticles, not into articles. Skipped
                            // items shift it: with the list [podcast, B, clicked C], position
                            // becomes 1.
                            int position = 0;
                            // A live article clicked while the video tab is active is sent alone,
                            // with position 0.
                            if (ArticleItemViewNew.this.article.isLive() && CommonUtils.isVideoTabActive) {
                                simpleArticles.add(ArticleItemViewNew.this.article.getToDetail());
                            } else {
                                for (Article item : articles) {
                                    // Podcasts and untitled items are left out of the detail
                                    // paging list.
                                    if (item.getArticleType() == ArticleType.PODCAST) {
                                        continue;
                                    }
                                    if (item.title == null) {
                                        continue;
                                    }
                                    // Recorded before the window filter. The clicked item always
                                    // falls inside its own window, so the index still matches its
                                    // place in the filtered list.
                                    if (item.articleId == ArticleItemViewNew.this.article.articleId) {
                                        position = simpleArticles.size();
                                    }
                                    // Large lists only pass the articles around the clicked one
                                    if (articles.size() > 80) {
                                        // For lists over 80 items, only items whose position is
                                        // strictly within 25 of the clicked one are passed. A
                                        // click at position 50 keeps positions 26 to 74, at most
                                        // 49 entries.
                                        if (!(item.position > ArticleItemViewNew.this.article.position - 25 && item.position < ArticleItemViewNew.this.article.position + 25)) {

                                            continue;
                                        }
                                        simpleArticles.add(item.getToDetail());

                                    } else {
                                        simpleArticles.add(item.getToDetail());
                                    }


                                }
                            }

                            // The local articles string declared next shadows the list field and
                            // holds the JSON of the clicked article alone.
                            String items = AppUtils.GSON.toJson(simpleArticles.toArray());
                            String articles = AppUtils.GSON.toJson(ArticleItemViewNew.this.article);
                            if (getContext() == null) {
                                return;
                            }
                            classActivity = ClassUtils.getActivityArticleDetail(getContext());
                            Intent intent = new Intent(getContext(), classActivity);
                            // The comment button falls back to this same listener for non-video
                            // articles, so a click arriving from any view other than the cell
                            // itself asks the detail screen to open at the comments.
                            if (!view.equals(ArticleItemViewNew.this)) {
                                intent.putExtra("11_extra_comment", true);
                            }
                            intent.putExtra("12_extra_data", items);
                            intent.putExtra("35_extra_source", fromSource);
                            intent.putExtra("34_extra_package", getContext().getClass().getName());
                            AppUtils.GSON.toJson(category);
                            intent.putExtra("7_extra_position", position);
                            intent.putExtra("5_extra_articles", articles);
                            DevUtils.initSingleTimeCounter();
                            // Podcasts need a network connection; without one, an alert is shown
                            // and the method returns before tracking and the listener run.
                            // Otherwise a separate podcast detail activity is started with only
                            // the article JSON, without waiting for a result.
                            if (ArticleItemViewNew.this.article.getArticleType() == ArticleType.PODCAST) {
                                if (!AppUtils.isNetworkAvailable(getContext())) {
                                    AppMessageUtils.showAlertMessage((Activity) getContext(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                    return;
                                }
                                Intent intentDetail = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                                intentDetail.putExtra("5_extra_articles", articles);
                                ((Activity) getContext()).startActivity(intentDetail);
                            }else {
                                // The normal path starts the detail screen for a result under
                                // CodeUtils.DETAIL, so the host activity's onActivityResult
                                // handles the return.
                                if (!openDetailVideo) {
                                    ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
                                }
                            }

                            // Tracking runs 300 ms after the navigation call and reads the article
                            // field at that time. Podcasts send a podcast screen event with the
                            // podcast campaign, or "" when none is set.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (ArticleItemViewNew.this.article.getArticleType() == ArticleType.PODCAST) {
                                        VnExpress.trackingScreenDetailPodcast(getContext(),ArticleItemViewNew.this.article,null,"Tin của tôi", "Tin của tôi",TrackUtils.getVnSourceTracking(getContext()),ArticleItemViewNew.this.article.podcast!=null&&ArticleItemViewNew.this.article.podcast.vn_campaign!=null?ArticleItemViewNew.this.article.podcast.vn_campaign: "","");
                                    }else{
                                        // Only articles with a non-empty displayType send a box
                                        // click. The three known types map to box labels, any
                                        // other value sends an empty label, and the position sent
                                        // is 1-based (position 0 is sent as 1).
                                        if (ArticleItemViewNew.this.article.displayType != null && !(ArticleItemViewNew.this.article.displayType.equals(""))) {
                                            String text = "";
                                            switch (ArticleItemViewNew.this.article.displayType) {
                                                case "sothich":
                                                    text = "Box-TinTheoSoThich";
                                                    break;
                                                case "bolo":
                                                    text = "Box-DungBoLo";
                                                    break;
                                                case "quantam":
                                                    text = "Box-BanCoTheQuanTam";
                                                    break;
                                            }
                                            VnExpress.clickArticleBox(context, ArticleItemViewNew.this.article, ArticleItemViewNew.this.article.position + 1, text);
                                        }
                                    }


                                }
                            }, 300);
                            // The optional FavoriteItemListener is notified after navigation has
                            // started.
                            if (listener != null) {
                                listener.onClickItem(ArticleItemViewNew.this.article);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
        }
        // Setting even an empty listener makes the player view clickable, so taps on it are
        // consumed there and do not open the article.
        if (audioView != null && audioView.getPlayer() != null) {
            audioView.getPlayer().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        if (bottomView != null) {
            bottomView.getIvMark().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Bookmarking needs a real article id and a BaseActivity host, because the
                    // login flow below relies on BaseActivity.setCallback.
                    if (article.articleId == -1 || getContext() == null || !(getContext() instanceof BaseActivity)) {
                        return;
                    }

                    final BaseActivity activity = (BaseActivity) getContext();
                    // Toggles the saved state. The bookmark icon is swapped for a progress bar
                    // while the request runs, and onfinish reloads the bottom bar and hands the
                    // article to activities that implement SimpleCallback.
                    final Runnable action = new Runnable() {
                        @Override
                        public void run() {
                            Runnable onfinish = new Runnable() {
                                @Override
                                public void run() {
                                    bottomView.load(article, article.getAuthor() != null, categoryCheckBottom);
                                    if (activity instanceof SimpleCallback) {
                                        ((SimpleCallback) activity).onResponse(article);
                                    }
                                }
                            };
                            String messagePop = "";
                            String action_popup = "";
                            // The current saved state picks delete or save; the alert and its
                            // action tag are shown immediately, without waiting for onfinish.
                            if (SavedUtils.isSaved(getContext(), article.articleId)) {
                                bottomView.getBookmarkView().setVisibility(View.GONE);
                                bottomView.getProgressBar().setVisibility(View.VISIBLE);
                                BookmarkSlider.get(getContext()).deleteSavedArticle(article, onfinish, bottomView);
                                messagePop = "Đã bỏ lưu";
                                action_popup = "not_save";
                            } else {
                                bottomView.getBookmarkView().setVisibility(View.GONE);
                                bottomView.getProgressBar().setVisibility(View.VISIBLE);
                                BookmarkSlider.get(getContext()).saveArticle(article, category, onfinish, bottomView);
                                messagePop = "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>";
                                action_popup = "saved";
                            }
                            AppMessageUtils.showAlertMessage(activity,messagePop, action_popup, "snackbar_type_success",true);
                        }

                    };

                    // Logged-in users toggle at once. Others see a login dialog whose action
                    // installs a one-shot activity callback and opens the login screen.
                    if (MyVnExpress.isLoggedIn(getContext())) {
                        action.run();
                    } else {
                        LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", "Bạn cần đăng nhập để lưu tin.", new Runnable() {
                            @Override
                            public void run() {
                                activity.setCallback(new BaseActivity.ActivityCallback() {
                                    @Override
                                    public void onCallback(int requestCode, int resultCode) {
                                        // The save runs only for a LOGIN result that returned
                                        // RESULT_OK. The callback is cleared on any result, so a
                                        // cancelled login does not trigger a later save.
                                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                            action.run();
                                        }
                                        activity.setCallback(null);
                                    }
                                });
                                ActivityLogin.show(activity);
                            }
                        });
                    }

                }
            });

            // Video-like articles get their own comment handler: a personalized video article,
            // site or category 1003834, the VIDEO layout, or displayType "video". Every other
            // article reuses clickListener, which opens the detail screen with the comment flag
            // set.
            bottomView.getCommentView().setOnClickListener(
                    article.isArticleVideoPersonalize(getContext())
                            || article.siteId == 1003834
                            || (category != null
                            && category.categoryId == 1003834)
                            || itemType == ArticleItemType.VIDEO
                            || (article.displayType != null
                            && article.displayType.equals(
                            "video"))
                            ? new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AnimationManager.startBounceAnimation(v);
                            // The Runnable is run at once on the click thread, not posted, so the
                            // bounce animation and the launch start together.
                            new Runnable() {
                                public void run() {
                                    try {
                                        // Thử khởi tạo intent
                                        Intent mIntent = new Intent(getContext(), ClassUtils.getActivityCommentDetail(getContext()));
                                        // Đưa bài viết dưới dạng Gson
                                        mIntent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
                                        // The comment screen receives the full article JSON and
                                        // its comment URL, and is started for a result with
                                        // request code 3.
                                        String url = article.getCommentUrl(getContext());
                                        mIntent.putExtra("13_extra_url", url);
                                        // Active màn hình mới
                                        ((Activity) getContext()).startActivityForResult(mIntent, 3);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.run();

                        }
                    } : clickListener);
            // The second argument tells the bottom bar whether the article has an author.
            // categoryCheckBottom is passed instead of category.
            bottomView.load(article, article != null && article.getAuthor() != null, categoryCheckBottom);
            bottomView.checkViews(article,itemType,categoryCheckBottom);

        }


        // Attaches the shared listener to the whole cell; taps on child views that have their own
        // listeners do not reach it.
        setOnClickListener(clickListener);


        try {


            Gender gender = Gender.getGender(article);
            // Sets the read or unread text colors before any text is bound.
            validateColors();

            boolean compactMode = ConfigUtils.isCompactMode(context);
            if (titleView != null
                    && article.title != null) {
                if (gender != Gender.NONE) {
                    // Articles with a gender get five leading spaces so the title text clears the
                    // gender icon that setUpViews adds over the title.
                    titleView.setText("     " + Html.fromHtml(article.title).toString());
                } else {
                    String distanceTitleString = "";

                    // Non-live articles: podcasts shown without a thumbnail (off_thumb 1 or
                    // compact mode) get seven spaces and a 20-unit podcast icon, with a variant
                    // for night mode. All other non-live articles hide the icon.
                    if (!article.isLive() && (article.getArticleType() == null || article.getArticleType() != ArticleType.LIVE)) {
                        if ((article.getArticleType() == ArticleType.PODCAST) && (article.off_thumb == 1 || compactMode)) {
                            if (iconTitle != null) {
                                distanceTitleString = "       ";
                                FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();

                                iconTitle.getLayoutParams().height = AppUtils.px2dp(20);
                                iconTitle.getLayoutParams().width = AppUtils.px2dp(20);
                                marginLayoutParams.topMargin = AppUtils.px2dp(4);

                                iconTitle.setImageResource(!ConfigUtils.isNightMode(getContext())? ArticleType.PODCAST.getVector() : R.drawable.vector_article_podcast_nm);
                            }
                        } else {
                            if (iconTitle != null) {
                                iconTitle.setVisibility(View.GONE);
                            }
                        }


                    } else {
                        // Live articles show the badge at 80 by 32 and indent the title with
                        // fourteen spaces so the text starts after it; the ripple animation then
                        // starts.
                        if (viewRipple != null) {
                            viewRipple.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) viewRipple.getLayoutParams();
                            if (linearParams != null) {
                                distanceTitleString = "              ";
                                linearParams.width = AppUtils.px2dp(80);
                                linearParams.height = AppUtils.px2dp(32);
                                linearParams.topMargin = itemType == ArticleItemType.BIG_THUMBNAIL ? AppUtils.px2dp(3) : AppUtils.px2dp(3);
                            }
                        }
                        //Check điều kiện với dạng live
                        if (ripple != null) {
                            ripple.startRippleAnimation();
                        }

                    }
                    // For isArticleShow items the title text is replaced by a fixed label and
                    // shrunk to the 12pt dimension; distanceTitleString is still prepended.
                    if (!article.isArticleShow) {
                        titleView.setText(distanceTitleString + Html.fromHtml(article.title).toString());
                    } else {
                        titleView.setText(distanceTitleString + Html.fromHtml("Sống khỏe").toString());
                        TextUtils.setTextSize(titleView, context.getResources().getDimension(R.dimen.text_size_12pt));


                    }

                }
            }
            if (leadView != null) {
                String locationPrefix = "";
                // A non-empty location stamp name becomes an upper-case prefix followed by "- ".
                // For example, "abc" gives "ABC- " ahead of the lead.
                if (article.location_stamp != null && article.getLocationStampName() != null && !article.getLocationStampName().equals("")) {
                    locationPrefix = article.getLocationStampName().toUpperCase() + "- ";
                }
                //Lead hiển thị shortLead
                if (article.originalCate == 1003450 && itemType != ArticleItemType.PER_TEXT) {
                    String data1 = article.shortLead != null ? article.shortLead : article.lead != null ? article.lead : "";
                    leadView.setText(Html.fromHtml(data1).toString());
                    leadView.setEllipsize(android.text.TextUtils.TruncateAt.END);
                } else if (this.article.lead != null) {
                    if (!locationPrefix.equals("")) {
                        SpannableStringBuilder mBuilder = new SpannableStringBuilder();
                        //Lưu bỏ HTML vào trong Spannable
                        mBuilder.append(Html.fromHtml(this.article.lead));
                        //Tạo chuỗi location_stamp và định dạng Font
                        SpannableStringBuilder mBuilderTag = new SpannableStringBuilder(locationPrefix.toUpperCase());
                        // The prefix is set at 16 dip, because the true flag marks the size as
                        // dip, and drawn with the regular Merriweather font. A lighter translucent
                        // white is used at night and grey by day; the lead itself keeps the view's
                        // own style.
                        mBuilderTag.setSpan(new AbsoluteSizeSpan(16, true), 0, locationPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        if (ConfigUtils.isNightMode(context)) {
                            mBuilderTag.setSpan(new CustomTypefaceSpan("#99FFFFFF",MerriweatherFontUtils.getFontRegular()), 0, locationPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }else{
                            mBuilderTag.setSpan(new CustomTypefaceSpan("#757575",MerriweatherFontUtils.getFontRegular()), 0, locationPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        //Gắn location_stamp vào đầu lead
                        mBuilderTag.append(mBuilder);

                        leadView.setText(mBuilderTag);

                    } else {
                        leadView.setText(Html.fromHtml(this.article.lead));
                    }

                } else {
                    // With no lead text the view is removed from the layout with GONE, not left
                    // blank.
                    leadView.setVisibility(GONE);
                }
            }
            if (name_show != null) {
                name_show.setText(Html.fromHtml("chuyện thầm kín"));
            }
            // Requires a non-null URL; an empty URL still enters this block and loads the default
            // drawable below.
            if (imageView != null && article.thumbnailUrl != null) {

                if (itemType != ArticleItemType.SMALL_THUMBNAIL) {
                    imageView.setShowThumbVideo(true);
                } else {
                    imageView.setVideoThumbSmallYourNews(true);
                }
                imageView.checkArticle(article);


                // Returns false from both callbacks, so Glide still delivers the result to the
                // target. The fade-in runs only on the first successful load, guarded by
                // imageLoaded.
                RequestListener listener = new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource == null
                                || imageLoaded) {
                            return false;
                        }

                        imageView.animate().cancel();
                        imageView.setAlpha(0f);
                        imageView.animate().alpha(1f).start();
                        imageLoaded = true;
                        return false;
                    }
                };
                // The custom target only sets the drawable. onLoadCleared leaves the previous
                // image in place.
                CustomTarget<Drawable> into = new CustomTarget<Drawable>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        imageView.setImageDrawable(resource);
                    }
                };
                // GIFs load from the raw URL with a cross-fade. Other images go through
                // getThumbnailUrl for the resized URL, and their dontAnimate setting suppresses
                // animated playback. Both use RGB_565, which takes 2 bytes per pixel instead of 4,
                // and skip the memory cache from position 3 onward, so only positions 0 to 2 stay
                // in memory.
                if (article.thumbnailUrl.endsWith("gif")) {
                    Glide
                            .with(getContext())
                            .load(article.thumbnailUrl.equals("") ? R.drawable.img_article_dedault_thumb : article.thumbnailUrl)
                            .apply(
                                    (new RequestOptions().dontTransform().error(R.drawable.img_article_dedault_thumb)
                                            .skipMemoryCache(article.position > 2).diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .format(DecodeFormat.PREFER_RGB_565)
                            ).transition(
                            DrawableTransitionOptions.withCrossFade())
                            .listener(listener)
                            .into(into);
                } else {
                    Glide
                            .with(getContext())
                            .load(article.thumbnailUrl.equals("") ? R.drawable.img_article_dedault_thumb : getThumbnailUrl(article))
                            .apply(
                                    (new RequestOptions().dontTransform().dontAnimate().error(R.drawable.img_article_dedault_thumb)
                                            .skipMemoryCache(article.position > 2).diskCacheStrategy(DiskCacheStrategy.ALL))
                                            .format(DecodeFormat.PREFER_RGB_565)
                            ).transition(
                            DrawableTransitionOptions.withCrossFade())
                            .listener(listener)
                            .into(into);
                }

            }
            Video video;
            if (article.getArticleType() == ArticleType.PODCAST) {
                // Fetches the full podcast article asynchronously. The result replaces the article
                // field, gets its podcast screen tag set, and takes the show title and thumbnail
                // from the locally stored show when one is found. Views already bound are not
                // redrawn by this callback.
                ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                    @Override
                    public void onResponse(Article<Article> object, String json) throws Exception {
                        if (object != null) {
                            article = object;
                            if (article.podcast != null) {
                                ShowPodcast showPodcast = PodcastUtils.getShowByShowId(getContext(), article.podcast.show_id);
                                article.podcast.screen = "norbeZa";
                                if (showPodcast != null) {
                                    article.podcast.name_show = showPodcast.title;
                                    article.thumb_icon_show = showPodcast.thumb;
                                }
                            }
                        }
                    }
                });
            }
            // Video handling continues only when a player exists, the article is on site 1003834,
            // or it counts as a sub-video; otherwise load ends here.
            if (videoPlayer != null || article.siteId == 1003834 || article.isArticleSubVideo(getContext())) {
                video = article.getVideoAutoPlay();
            } else {
                return;
            }
            if (videoPlayer != null && video != null) {
                // A missing or non-http video thumbnail falls back to the article's thumbnail URL.
                if (video.thumbnailUrl == null || !video.thumbnailUrl.trim().startsWith("http")) {
                    video.thumbnailUrl = article.thumbnailUrl;
                }
                videoPlayer.load(video, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);

                videoPlayer.getVideoEngine().setArticle(article);
                videoPlayer.getVideoEngine().setVideo(video);
            }
            // The detail is fetched when no autoplay video was found and the article has a
            // displayType, or is a video-site or sub-video article with a player, or passes
            // checkArticleVideo.
            if ((video == null && article.displayType != null) ||
                    ((video == null && videoPlayer != null) && (article.siteId == 1003834
                                    || article.isArticleSubVideo(getContext()))
                            || (video == null && (article.checkArticleVideo())))) {
                ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                    @Override
                    public void onResponse(Article<Article> object, String json) throws Exception {
                        if (object != null) {
                            article = object;
                            // Falls back to the first entry of videos when the single video field
                            // is empty.
                            if (article.video == null && article.videos != null) {
                                article.video = article.videos[0];
                            }
                            // The fetched article gets back the list position, is forced to
                            // displayType "video", and its category replaces the category field.
                            // categoryCheckBottom is left unchanged.
                            article.position = positionArticleOld;
                            article.displayType = "video";
                            category = article.category;
                            Video videoAutoPlay = article.getVideoAutoPlay();
                            if (videoAutoPlay != null) {
                                if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                                    videoAutoPlay.thumbnailUrl = article.thumbnailUrl;
                                }
                                // A player is created here only if setUpViews built none; it is
                                // not attached to the layout by this code.
                                if (videoPlayer == null) {
                                    videoPlayer = new VideoPlayer(getContext());
                                }
                                videoPlayer.load(videoAutoPlay, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
                                videoPlayer.getVideoEngine().setArticle(article);
                                videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
                            }

                        }
                    }
                });
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }


    }

    /**
     * Needed before a click can navigate. setUpViews also reads the last element when
     * article.divider is true, so call this first.
     */
    public void setArticles(ArrayList<Article> items) {
        this.articles = items;

    }



    /**
     * Sets both category fields. Call it before setUpViews so the VIDEO layout can pick its box
     * name and pass the category to the player.
     */
    public void setCategory(Category category) {
        this.category = category;
        categoryCheckBottom = category;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }


    public void setItemListener(FavoriteItemListener listener) {
        this.listener = listener;
    }



    public void setPositionInBox(int positionInBox) {
        this.positionInBox = positionInBox;
    }

    /**
     * Forwarded to the player only if one exists, so for VIDEO cells call this after setUpViews.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (videoPlayer != null) {
            videoPlayer.setRecyclerView(recyclerView);
        }
    }

    /**
     * Without a detector, the layout type is worked out from the article itself.
     */
    public void setUpViews() {
        setUpViews(null);

    }

    /**
     * Builds the child view tree for the chosen itemType inside a vertical LinearLayout, then adds
     * the divider, the optional special-cell wrapper, the background and the fonts. It returns
     * without doing anything when article is null, and any exception stops the build part-way.
     */
    public void setUpViews(ItemTypeDetector detector) {

        try {
            if (article == null) {
                return;
            }

            // Saved here so load's video callback can restore it after the article is replaced.
            positionArticleOld=article.position;
            Context context = getContext();
            boolean compactMode = ConfigUtils.isCompactMode(context);
            boolean isNightMode = ConfigUtils.isNightMode(context);
            ArticleItemType autoType;
            if (context instanceof AutoPlayChecker) {
                autoPlayChecker = (AutoPlayChecker) context;
            }
            // A detector's type takes precedence over all the article-based rules below.
            if (detector != null) {
                autoType = detector.getType();
                this.itemType = autoType;
            } else {

                ArticleType articleType = article.getArticleType();
                Video video = article.getVideoAutoPlay();
                boolean isLive = article.isLive();
                // The "bolo" and "quantam" box types always use the small thumbnail layout.
                if (article.displayType != null ? (article.displayType.equals("bolo") || article.displayType.equals("quantam")) : false) {
                    autoType = ArticleItemType.SMALL_THUMBNAIL;
                } else if (!(video != null && articleType != ArticleType.GALlERY && articleType != ArticleType.INFOGRAPHIC
                        && (article.cellTag == null || article.cellTag.id != 403) && !isLive)
                        && ((article.videoDuration <= 0 && article.siteId != 1003834) || isLive)) {
                    // Position 0 without noTop, or a live video-site or sub-video article, gets
                    // the big layout.
                    if ((article.position == 0 && !article.noTop) || (isLive && (article.siteId == 1003834 || article.isArticleSubVideo(getContext())))) {
                        autoType = ArticleItemType.BIG_THUMBNAIL;
                    } else if (article.cellTag != null && article.cellTag.id == 403) {
                        // SMALL_THUMBNAIL_VERTICAL has no case in the switch below, so such cells
                        // get only the shared steps after it.
                        autoType = ArticleItemType.SMALL_THUMBNAIL_VERTICAL;
                    } else if (articleType == ArticleType.GALlERY) {
                        autoType = ArticleItemType.BIG_THUMBNAIL;
                    } else if (!(context instanceof PageSocialListener)) {
                        if (article.cellTag != null && (article.cellTag.id == 415 || article.cellTag.id == 416)) {
                            autoType = ArticleItemType.SMALL_THUMBNAIL;

                        } else {
                            autoType = ArticleItemType.BIG_THUMBNAIL;
                        }
                    } else {
                        autoType = ArticleItemType.SMALL_THUMBNAIL;
                    }
                } else {
                    // Video articles with more than one video use the big layout.
                    if (article.getVideoSize() > 1) {
                        autoType = ArticleItemType.BIG_THUMBNAIL;
                    } else {
                        // With no cell tag and a share URL outside the video host string, the
                        // video data is cleared from the article, and it is then laid out like a
                        // plain article: big, or on social pages big only at the top position.
                        if ((article.shareUrl == null || !article.shareUrl.contains("video.vnexpress.net")) && this.article.cellTag == null) {
                            article.checkObject = null;
                            article.video = null;
                            if (context instanceof PageSocialListener) {
                                autoType = article.position == 0 && !article.noTop ? ArticleItemType.BIG_THUMBNAIL : ArticleItemType.SMALL_THUMBNAIL;

                            } else {
                                autoType = ArticleItemType.BIG_THUMBNAIL;
                            }

                        } else {
                            // playType 1 or videoDuration 3 gives BIG_THUMBNAIL, otherwise VIDEO,
                            // or SMALL_THUMBNAIL in compact mode. For example, a 120-second video
                            // with playType 0 outside compact mode becomes VIDEO.
                            autoType = ((video != null && video.playType == 1) || article.videoDuration == 3) ? ArticleItemType.BIG_THUMBNAIL : (!compactMode) ? ArticleItemType.VIDEO : ArticleItemType.SMALL_THUMBNAIL;
                        }

                    }
                }

                this.itemType = autoType;
            }



            Gender gender = Gender.getGender(article);

            if (isNightMode) {
                setBackgroundColor(Color.parseColor("#212121"));
            }
            // Fresh views on every call. The BIG_THUMBNAIL case rebinds these fields to the
            // inflated layout's children, and the views created here are then dropped.
            titleView = new ExViewText(context);
            bottomView = new BottomCellView(context);
            LinearLayout.LayoutParams layoutBottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These params object is shared with bottomView, so the VIDEO case can still change
            // its side margins later.
            layoutBottomParams.topMargin = AppUtils.px2dp(8);
            layoutBottomParams.bottomMargin = AppUtils.px2dp(16);
            bottomView.setLayoutParams(layoutBottomParams);
            // Add basic layout
            LinearLayout layout = new LinearLayout(context);
            layout.setId(R.id.article);
            layout.setOrientation(LinearLayout.VERTICAL);

            // Add type layout
            switch (itemType) {
                case VIDEO: {
                    // The box name sent to the player depends on the category id, and defaults to
                    // "Video Category" when the category is null or unmatched.
                    String boxName = "Video Category";
                    if(category != null){
                        if(category.categoryId == 1000000){
                            boxName = "Video Home";
                        }else  if(category.categoryId == 1003834){
                            boxName = "Video Portal";
                        }else{
                            boxName = "Video Category";
                        }
                    }
                    //Box tin bài viết quan tâm
                    layout.setId(article.displayType != null ?
                            article.displayType.equals("quantam") ? R.id.box_bancothequatam : R.id.box_tintheosothich
                            :  R.id.box_tintheosothich);
                    TextUtils.setTextSize(titleView,itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    titleParams.leftMargin = titleParams.rightMargin = AppUtils.px2dp(20);
                    titleParams.topMargin = AppUtils.px2dp(16);
                    titleParams.bottomMargin = AppUtils.px2dp(8);

                    // Order in the column: title, then the player in its container, then the lead,
                    // then the bottom bar.
                    videoPlayer = new VideoPlayer(context);
                    videoPlayer.backgroundSubTitle();
                    videoPlayer.setArticle(article, boxName);
                    videoPlayer.setCategory(category);

                    LinearLayout.LayoutParams videoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    videoContainer = new FrameLayout(context);
                    videoContainer.addView(videoPlayer);

                    layout.addView(titleView,titleParams);
                    layout.addView(videoContainer, videoParams);
                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView,itemType.leadSize);
                    LinearLayout.LayoutParams leadParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    leadParams.leftMargin = leadParams.rightMargin = AppUtils.px2dp(20);
                    leadParams.topMargin = AppUtils.px2dp(8);
                    layout.addView(leadView, leadParams);
                    Video video = article.getVideoAutoPlay();
                    // The player is sized to a 16:9 ratio, or 1:1 for square videos, from the
                    // shorter screen side, so the size is the same in portrait and landscape.
                    ImageRatio imageRatio = ImageRatio.SIZE_16x9;
                    if (video != null && video.is1x1()) {
                        imageRatio = ImageRatio.SIZE_1x1;

                    }
                    imageRatio.load(videoPlayer, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                    // Adds 20-unit side margins through the shared params set on bottomView
                    // earlier.
                    layoutBottomParams.leftMargin = layoutBottomParams.rightMargin = AppUtils.px2dp(20);
                    layout.addView(bottomView);
                    break;
                }

                // A horizontal row of the title container and an optional thumbnail, with the
                // bottom bar underneath; the "bolo" box gets its own row id.
                case SMALL_THUMBNAIL: {
                    ViewGroup titleContainer = new FrameLayout(context);
                    float density = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    LinearLayout rowLayout = new LinearLayout(context);
                    if (article.displayType != null && article.displayType.equals("bolo")) {
                        rowLayout.setId(R.id.box_dungbolo);
                    } else {
                        rowLayout.setId(R.id.article);
                    }
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    // Screens at density 1.5 or lower get the smaller title height and thumbnail,
                    // 50/60 instead of 60/84.
                    if (density <= 1.5) {
                        titleView.setMinHeight(AppUtils.px2dp(50));
                    } else {
                        titleView.setMinHeight(AppUtils.px2dp(60));
                    }
                    LinearLayout contentLayout = new LinearLayout(context);
                    contentLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams containerParams;
                    // Gender articles overlay the gender icon in the title container. Others get
                    // the live badge, which starts hidden and is shown by load for live articles.
                    if (gender != Gender.NONE) {
                        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        titleParams.topMargin = AppUtils.px2dp(4);
                        titleContainer.addView(titleView, titleParams);
                        titleContainer.addView(gender.getIconView(context));
                        containerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
                    } else {
                        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f);
                        titleParams.topMargin = AppUtils.px2dp(4);
                        titleContainer.addView(titleView, titleParams);
                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        iconParams.leftMargin = AppUtils.px2dp(16);
                        iconParams.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(iconParams);
                        if (viewRipple != null) {
                            ripple = (RippleBackground) viewRipple.findViewById(R.id.ripple_live);
                            textLive = (TextView) viewRipple.findViewById(R.id.text_live);
                            if (textLive != null) {
                                MerriweatherFontUtils.validateFonts(textLive);
                            }
                            titleContainer.addView(viewRipple);
                        }
                        containerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f);
                    }
                    rowLayout.addView(titleContainer, containerParams);
                    // Tests only off_thumb, unlike checkOffThumb, so an article with an empty URL
                    // still gets a thumbnail slot here.
                    if (article.off_thumb != 1) {
                        imageView = new ThumbnailView(context);
                        LinearLayout.LayoutParams thumbParams;
                        if (density <= 1.5) {
                            thumbParams = new LinearLayout.LayoutParams(AppUtils.px2dp(60), AppUtils.px2dp(60));
                        } else {
                            thumbParams = new LinearLayout.LayoutParams(AppUtils.px2dp(84), AppUtils.px2dp(84));
                        }
                        thumbParams.leftMargin = AppUtils.px2dp(12);
                        rowLayout.addView(imageView, thumbParams);
                    }
                    LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    contentParams.topMargin = AppUtils.px2dp(12);
                    contentParams.leftMargin = contentParams.rightMargin = AppUtils.px2dp(20);
                    contentLayout.addView(rowLayout);
                    contentLayout.addView(bottomView);
                    layout.addView(contentLayout, contentParams);
                    break;
                }

                // Recommendation box: title, then lead, then bottom bar, in a column beside a wide
                // thumbnail. The lead is added only when there is no thumbnail.
                case SMALL_THUMBNAIL_BOX_RECOMMENDATION: {
                    ViewGroup titleContainer = new FrameLayout(context);
                    float density = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    LinearLayout rowLayout = new LinearLayout(context);
                    rowLayout.setId(R.id.article);
                    rowLayout.setOrientation(LinearLayout.HORIZONTAL);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    if (!checkOffThumb()) {
                        if (density <= 1.5) {
                            titleView.setMinHeight(AppUtils.px2dp(50));
                        } else {
                            titleView.setMinHeight(AppUtils.px2dp(60));
                        }
                    }
                    iconTitle = new ImageView(context);
                    LinearLayout contentLayout = new LinearLayout(context);
                    contentLayout.setOrientation(LinearLayout.VERTICAL);
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // Without a thumbnail the title also needs a right margin, since nothing sits
                    // to its right.
                    if (checkOffThumb()) {
                        titleParams.rightMargin = AppUtils.px2dp(12);
                    }
                    titleParams.leftMargin = AppUtils.px2dp(12);
                    titleParams.topMargin = AppUtils.px2dp(8);
                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams leadParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    leadParams.leftMargin = leadParams.rightMargin = AppUtils.px2dp(12);
                    leadParams.topMargin = AppUtils.px2dp(12);
                    contentLayout.addView(titleView, titleParams);
                    // The lead is only shown when there is no thumbnail
                    if (checkOffThumb()) {
                        contentLayout.addView(leadView, leadParams);
                    }
                    contentLayout.addView(bottomView);
                    LinearLayout.LayoutParams containerParams;
                    if (gender != Gender.NONE) {
                        titleContainer.addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        titleContainer.addView(gender.getIconView(context));
                        // The column is the screen width minus AppUtils.px2dp(164.0) when a
                        // thumbnail is shown, or the full width when it is not.
                        containerParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth()
                                - AppUtils.px2dp(!checkOffThumb() ? 164.0 : 0.0), LayoutParams.WRAP_CONTENT);
                    } else {
                        titleContainer.addView(contentLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1.0f));
                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        iconParams.leftMargin = AppUtils.px2dp(16);
                        iconParams.topMargin = AppUtils.px2dp(14);
                        iconTitle.setLayoutParams(iconParams);
                        if (viewRipple != null) {
                            ripple = (RippleBackground) viewRipple.findViewById(R.id.ripple_live);
                            textLive = (TextView) viewRipple.findViewById(R.id.text_live);
                            if (textLive != null) {
                                MerriweatherFontUtils.validateFonts(textLive);
                            }
                            titleContainer.addView(viewRipple);
                        }
                        containerParams = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth()
                                - AppUtils.px2dp(!checkOffThumb() ? 164.0 : 0.0), LayoutParams.WRAP_CONTENT);
                    }
                    rowLayout.addView(titleContainer, containerParams);
                    LinearLayout.LayoutParams thumbParams;
                    // The thumbnail is 100 by 60 on low-density screens and 140 by 84 otherwise,
                    // with a 20-unit right margin.
                    if (density <= 1.5) {
                        thumbParams = new LinearLayout.LayoutParams(AppUtils.px2dp(100), AppUtils.px2dp(60));
                    } else {
                        thumbParams = new LinearLayout.LayoutParams(AppUtils.px2dp(140), AppUtils.px2dp(84));
                    }
                    thumbParams.topMargin = thumbParams.bottomMargin = AppUtils.px2dp(16);
                    thumbParams.leftMargin = AppUtils.px2dp(12);
                    thumbParams.rightMargin = AppUtils.px2dp(20);
                    if (!checkOffThumb()) {
                        imageView = new ThumbnailView(context);
                        rowLayout.addView(imageView, thumbParams);
                    }
                    layout.addView(rowLayout);
                    break;
                }

                // Inflates item_view_big_thumbnail and rebinds the title, lead, thumbnail and
                // bottom fields to its children, so load binds into the inflated views.
                case BIG_THUMBNAIL: {
                    View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_big_thumbnail, null);
                    if (article.displayType != null) {
                        // Only articles with a displayType get a box id; "quantam" maps to one id
                        // and every other value to the other.
                        itemView.setId(article.displayType.equals("quantam") ? R.id.box_bancothequatam : R.id.box_tintheosothich);
                    }
                    titleView = (TextView) itemView.findViewById(R.id.title);
                    leadView = (TextView) itemView.findViewById(R.id.lead);
                    imageView = (ThumbnailView) itemView.findViewById(R.id.thumbnail);
                    bottomView = (BottomCellView) itemView.findViewById(R.id.bottom_item);
                    ViewGroup titleContainer = (FrameLayout) itemView.findViewById(R.id.container_title);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    // The thumbnail area is hidden when off_thumb is set, in compact mode, or when
                    // the URL is null or empty.
                    if (checkOffThumb() || compactMode) {
                        itemView.findViewById(R.id.container_thumbnail).setVisibility(View.GONE);
                    }
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    if (gender != Gender.NONE) {
                        // Pushes the gender icon 8 units lower to line up with this layout's
                        // title.
                        View iconView = gender.getIconView(context);
                        ((FrameLayout.LayoutParams) iconView.getLayoutParams()).topMargin += AppUtils.px2dp(8);
                        titleContainer.addView(iconView);
                    } else {
                        // Creates the live badge the same way as the small layouts, with a
                        // different icon offset.
                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams iconParams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        iconParams.leftMargin = AppUtils.px2dp(12);
                        iconParams.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(iconParams);
                        if (viewRipple != null) {
                            ripple = (RippleBackground) viewRipple.findViewById(R.id.ripple_live);
                            TextView liveText = (TextView) viewRipple.findViewById(R.id.text_live);
                            if (liveText != null) {
                                MerriweatherFontUtils.validateFonts(liveText);
                            }
                            titleContainer.addView(viewRipple);
                        }
                    }
                    if (!checkOffThumb() && !compactMode) {
                        // The thumbnail uses a 5:3 ratio on a width of the screen width minus two
                        // 16-unit margins, capped by the screen height.
                        ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - AppUtils.px2dp(16) * 2, AppUtils.getScreenHeight()));
                    }
                    if (article.originalCate == 1003450 && article.position == 0) {
                        ((LinearLayout.LayoutParams) leadView.getLayoutParams()).bottomMargin = AppUtils.px2dp(0);
                    }
                    // Runs after the line above under the same condition, so the lead's bottom
                    // margin for the first 1003450 article ends at AppUtils.px2dp(15).
                    if (leadView != null) {
                        LinearLayout.LayoutParams leadParams = (LinearLayout.LayoutParams) leadView.getLayoutParams();
                        if (article.originalCate == 1003450 && article.position == 0) {
                            leadParams.bottomMargin = AppUtils.px2dp(15);
                        }
                    }
                    layout.addView(itemView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    break;
                }

                default:
                    break;
            }
            // Gives the views fixed ids so lookups by R.id.title, R.id.lead and R.id.thumbnail
            // find them in every layout.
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
                // Thumbnails are center-cropped on a light grey background, or white for
                // isArticleShow items.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setBackgroundColor(
                        !article.isArticleShow
                                ? Color.parseColor("#F7F7F7")
                                : Color.parseColor("#FFFFFF")
                );
            }


            if (videoPlayer != null) {
                videoPlayer.setBackgroundColor(Color.parseColor("#F7F7F7"));
            }

            // A one-unit line in a night or day colour with 20-unit side margins, added only for
            // untagged or "video" cells.
            if (article.divider) {
                // Add line view
                lineView = new View(context);
                lineView.setBackgroundColor(Color.parseColor(isNightMode ? "#454545" : "#DCDCDC"));
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
                linearParams.leftMargin = linearParams.rightMargin = AppUtils.px2dp(20);
                if (article.cellTag == null || (article.displayType != null && article.displayType.equals("video"))) {
                    // No divider below the last article of the list
                    if (article.articleId != articles.get(articles.size() - 1).articleId) {
                        layout.addView(lineView, linearParams);
                    }
                }
            }



            // The live badge starts hidden, and load makes it visible for live articles.
            if (viewRipple != null) {
                viewRipple.setVisibility(GONE);
            }
            // Tagged cells are wrapped in the special view's item_container. Once wrapped, the
            // layout has a parent and is not added again below.
            if (article.cellTag != null) {
                View item = SpecialItemView.getView(context, article.cellTag);
                if (item != null) {
                    FrameLayout container = (FrameLayout) item.findViewById(R.id.item_container);
                    container.addView(layout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    addView(item);
                    if (article.cellTag.id == 403) {
                        LogUtils.error("");
                    }
                }
            }




            // Untagged cells, or tags with no special view, attach the layout directly.
            if (layout.getParent() == null) {
                addView(layout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }

            // Config font
            setBackgroundResource(R.drawable.bg_cell_light);
            // Fonts are applied last, after every layout branch has settled which views the fields
            // point to.
            MerriweatherFontUtils.validateFonts(titleView);
            FontUtils.validateFonts(leadView);
            ArialFontUtils.validateFonts(bottomView);

        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

    }


    /**
     * Read articles get grey text by day and unread ones near-black; at night both are white. It
     * returns early without a context or an article and skips any view that is still null.
     */
    public void validateColors() {
        if (getContext() == null || article == null) return;
        boolean isNight = ConfigUtils.isNightMode(getContext());
        boolean isReaded = ReadUtils.isRead(getContext(), article.articleId);
        if (isReaded) {
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isNight ? "#FFFFFF" : "#666666"));

            }
            if (leadView != null) {
                leadView.setTextColor(Color.parseColor(isNight ? "#FFFFFF" : "#666666"));
            }
        } else {

            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isNight ? "#FFFFFF" : "#222222"));
            }
            if (leadView != null) {
                leadView.setTextColor(Color.parseColor(isNight ? "#FFFFFF" : "#222222"));
            }
        }
    }
}
