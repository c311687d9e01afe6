/*
 * Builds one article row for a list in code and then binds an Article to it. setUpViews assembles
 * a view tree whose shape depends on the ArticleItemTypeDetail value, and keeps the created
 * children (title, lead, thumbnail, icons, bottom bar) in fields. load(recyclerView, article) then
 * reads those fields together with article, itemType, category and fromSource to apply colors,
 * font sizes, title icons and prefixes, lead text, the Glide thumbnail, the bottom bar, and the
 * click and long-press handlers. setUpViews must therefore run before load, and the category and
 * source setters must run before load, because load and the click handlers read them. Two paths in
 * load fetch article details asynchronously, replace the article field, and redraw parts of the
 * row. Saving or unsaving is gated behind login and goes through BookmarkSlider.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.Gson;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetectorDetail;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.anim.RippleBackground;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.SpecialItemView;
import fpt.vnexpress.core.item.model.ArticleItemTypeDetail;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusReloadTabView;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.Gender;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import static fpt.vnexpress.core.util.AppUtils.getDpi;
import static fpt.vnexpress.core.util.AppUtils.isFullHDScreen;
import static fpt.vnexpress.core.util.AppUtils.px2dp;

public class ArticleItemViewDetail extends FrameLayout implements ItemListener<Article> {

    /**
     * Pulsing animation inside the live badge. It is taken from the inflated live layout in
     * setUpViews and started by handleTitleView for live articles.
     */
    protected RippleBackground ripple;
    protected ThumbnailView imageView;
    /**
     * Circle behind the rank number. validateColors only swaps its drawable between the day and
     * night variants when it is non-null.
     */
    protected View bgNumber;
    /**
     * Overlay stacked on top of the thumbnail in the same FrameLayout. loadImage tints it for
     * night mode and hides it in day mode.
     */
    protected View maskImageView;
    protected TextView titleView;
    protected TextView leadView;
    protected TextView categoryView;
    protected TextView time;
    /**
     * lineView is the horizontal divider, created in setUpViews only when the article asks for
     * one. cellView wraps the whole row when the article carries a cellTag.
     */
    protected View lineView, cellView;
    protected View lineVertical1, lineVertical2;
    protected VideoPlayer videoPlayer;
    /**
     * Small icon drawn over the start of the title in the same frame. Title text is indented with
     * spaces so the icon does not cover the words.
     */
    protected ImageView iconTitle;
    protected View viewRipple;
    protected TextView textLive;
    protected ImageView img_background_euro;
    protected TextView number_position;
    protected BottomCellView bottomView;
    /**
     * Selects the layout branch in setUpViews and most styling branches elsewhere. It is only
     * assigned from the detector passed to setUpViews, so it stays null if no detector was ever
     * given.
     */
    protected ArticleItemTypeDetail itemType;
    protected Category category;
    /**
     * Same object as category, set together with it in setCategory. The bottom bar calls receive
     * this copy.
     */
    private Category categoryCheckBottom = null;
    protected Article article;
    protected ArrayList<Article> articles;
    protected RecyclerView recyclerView;
    /**
     * Position recorded when setUpViews runs, before any later rebind can change article.position.
     */
    private int positionArticleOld;
    /**
     * Created once by handleClickItemView and shared by the row tap and, for non-video rows, the
     * comment button.
     */
    private View.OnClickListener clickListener;
    /**
     * Source tag such as Home, MoiNhat, NorbeZa or one of the Box-* values. It defaults to an
     * empty string so the plain equals calls in load work before any setter runs.
     */
    private String fromSource = "";
    /**
     * The constructor's context. It is the same object getContext() returns, which is why the code
     * mixes both freely.
     */
    private Context context;
    private CallBackPodcast callBackPodcast;


    /**
     * Only stores the article and context. No child views exist until setUpViews is called.
     */
    public ArticleItemViewDetail(Context context, Article article) {
        super(context);
        this.article = article;
        this.context = context;
    }

    /**
     * True when the article is flagged with off_thumb 1 or has no usable thumbnail URL. The null
     * check runs before equals, so a null URL counts as missing instead of throwing. BIG_THUMBNAIL
     * uses this to decide whether to build the image block at all.
     */
    private boolean checkOffThumb() {
        return article.off_thumb == 1 || (article.thumbnailUrl == null || article.thumbnailUrl.equals(""));
    }
    
    /**
     * Maps the two podcast list screen keys to fixed labels. Null, empty or any other key yields
     * an empty string.
     */
    private String getScreenArticle(String screen) {
        String strScreen = "";
        if (screen != null && !screen.equals("")) {
            if (screen.equals("podcast_readed_screen")) {
                strScreen = "Tin \u0111\u00e3 \u0111\u1ecdc";
            } else if (screen.equals("podcast_saved_screen")) {
                strScreen = "Tin \u0111\u00e3 l\u01b0u";
            }
        }
        return strScreen;
    }

    /**
     * Chooses the resized variant of the thumbnail for the current layout: small rectangle,
     * square, or full rectangle. PER_THUMBNAIL resizes the author's picture instead of the
     * article's, and PER_TEXT has no image, so it returns null. Other types get the raw URL.
     * itemType must be set, because switching on a null enum reference throws.
     */
    private String getThumbnailUrl(Article article) {
        switch (itemType) {
            case SMALL_THUMBNAIL:
            case SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY:
                return ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, context);
            case SMALL_THUMBNAIL_SQUARE:
            case SMALL_THUMBNAIL_VERTICAL:
            case SMALL_THUMBNAIL_SQUARE_NUMBER:
                return ImageResize.SQUARE.getThumbnailUrl(article.thumbnailUrl, context);
            case BIG_THUMBNAIL_SPECIAL_TOP:
            case BIG_THUMBNAIL_PERSONALIZE:
            case BIG_THUMBNAIL:
            case VIDEO:
                return ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, context);
            case PER_THUMBNAIL:
                Author author = article.getAuthor();
                return ImageResize.SQUARE.getThumbnailUrl(author.thumbnailUrl, context);
            case PER_TEXT:
                return null;
            default:
                return article.thumbnailUrl;
        }
    }



    /**
     * Wires the bottom bar's save and comment controls and loads its content. It reads
     * clickListener, so load calls handleClickItemView first; otherwise non-video rows would
     * attach a null comment listener.
     */
    private void handleBottomView() {
        if (bottomView == null) {
            return;
        }
        // One save action shared by both save gestures. The save dialog runs it when the user
        // confirms.
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                handleClickSaveArticle();
            }
        };

        bottomView.getIvMark().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows with articleId -1 and contexts that are not a BaseActivity are ignored,
                // because handleClickSaveArticle casts the context to BaseActivity.
                if (article.articleId == -1 || getContext() == null || !(getContext() instanceof BaseActivity)) return;
                // An already saved article is toggled straight away, which unsaves it. An unsaved
                // one first shows the save dialog and only saves if the dialog runs the action.
                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    handleClickSaveArticle();
                } else {
                    SavedUtils.showDialogSave(getContext(), bottomView, article, ArticleItemViewDetail.this, action);
                }

            }
        });

        // Long press behaves exactly like a tap on the bookmark icon. It returns true so that the
        // long press does not also fire a click.
        bottomView.getIvMark().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (article.articleId == -1 || getContext() == null || !(getContext() instanceof BaseActivity)) return true;
                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    handleClickSaveArticle();
                } else {
                    SavedUtils.showDialogSave(getContext(), bottomView, article, ArticleItemViewDetail.this, action);
                }
                return true;
            }
        });


        // Video-like rows open the dedicated comment screen: personalized video, site or category
        // id 1003834, the VIDEO layout, displayType "video", or articles flagged as not Android.
        // Every other row makes the comment button behave like tapping the row.
        if (article.isArticleVideoPersonalize(getContext()) ||
                article.siteId == 1003834
                || (category != null && category.categoryId == 1003834)
                || itemType == ArticleItemTypeDetail.VIDEO
                || (article.displayType != null && article.displayType.equals("video"))
                || article.isNotAndroid()
        ) {
            bottomView.getCommentView().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bounce animation starts first. The anonymous Runnable is then run at
                    // once on the same thread, so the activity launch is not deferred.
                    AnimationManager.startBounceAnimation(v);
                    new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Any failure here, such as a context that is not an Activity, is
                                // printed and swallowed, so the tap then does nothing.
                                Intent i = new Intent(getContext(), ClassUtils.getActivityCommentDetail(getContext()));
                                // The article is passed as JSON, and the comment URL as its own
                                // extra. The result comes back to the hosting activity with
                                // request code 3.
                                i.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
                                i.putExtra("13_extra_url", article.getCommentUrl(getContext()));
                                ((Activity) getContext()).startActivityForResult(i, 3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.run();
                }
            });
        } else {
            // Falls back to the row's own click listener, so a comment tap opens the article
            // detail for these rows.
            bottomView.getCommentView().setOnClickListener(clickListener);
        }

        if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL) {
            // Tells the bottom bar it sits under a small thumbnail row.
            bottomView.setSmallThumb(true);
        }

        // A PER_THUMBNAIL row coming from NorbeZa reports itself to the bottom bar as
        // "Folder-GocNhin". All other rows pass fromSource unchanged.
        if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL && fromSource != null && fromSource.equals("NorbeZa")) {
            bottomView.setFromSource("Folder-GocNhin");
        } else {
            bottomView.setFromSource(fromSource);
        }

        // Home and MoiNhat use the bar's main loader, and every other source uses the sub-category
        // loader. The boolean tells the bar whether the article has an author.
        if (fromSource != null && (fromSource.equals("Home") || fromSource.equals("MoiNhat")))
            bottomView.load(article, article != null && article.getAuthor() != null, categoryCheckBottom);
        else
            bottomView.loadBottomCellSubCates(article, article != null && article.getAuthor() != null, categoryCheckBottom);

        // Runs after the loader so that the per-type visibility rules are applied on top of the
        // loaded content.
        bottomView.checkViewsDetail(article, itemType, categoryCheckBottom);
        // Author rows restyle the time label: #99FFFFFF at night, #757575 by day, a 16sp size
        // scaled by the user's font setting, and the slab font. The title is switched to the slab
        // font as well.
        if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL) {
            if (bottomView.getTimeView() != null) {
                bottomView.getTimeView().setTextColor(Color.parseColor(ConfigUtils.isNightMode(context) ? "#99FFFFFF" : "#757575"));
                TextUtils.setTextSize(bottomView.getTimeView(), FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 16f)));
                BreakersSlabFontUtils.validateFonts(bottomView.getTimeView());
            }
            BreakersSlabFontUtils.validateFonts(titleView);
        } else if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE) {
            if (bottomView.getTimeView() != null) {
                bottomView.getTimeView().setVisibility(GONE);
            }
            if (bottomView.getLineVertical1()!=null) {

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomView.getLineVertical1().getLayoutParams();
                if (layoutParams!=null) {
                    layoutParams.rightMargin = layoutParams.leftMargin = px2dp(0);
                }
                bottomView.getLineVertical1().setVisibility(GONE);
            }
        }
    }



    /**
     * Builds the row tap listener once per view. Because it reads article, category and fromSource
     * when the tap happens, later rebinds of this view open the current article without recreating
     * the listener.
     */
    private void handleClickItemView() {
        if (clickListener == null) {
            clickListener = new OnClickListener() {
                // Debounce flag. After an accepted tap, further taps are ignored for 1000 ms. For
                // example, a tap at 0 ms opens the article, a second tap at 400 ms is dropped, and
                // a tap at 1100 ms is accepted again.
                boolean acceptedClick = true;
                // Holds the detail activity class resolved on the most recent accepted tap.
                Class classActivity = null;

                @Override
                public void onClick(View v) {
                    try {
                        if (!acceptedClick) return;
                        // Rows whose articleId is -1 never navigate. The debounce is not touched
                        // for them either.
                        if (article.articleId != -1) {
                            acceptedClick = false;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptedClick = true;
                                }
                            }, 1000);
                            // Checked after the re-enable timer is posted, so a null context still
                            // unlocks taps after one second.
                            if (getContext() == null) return;
                            classActivity = ClassUtils.getActivityArticleDetail(getContext());
                            Gson gson = AppUtils.GSON;
                            String articleJson = gson.toJson(article);
                            String cateJson = gson.toJson(category);

                            Intent intent = new Intent(getContext(), classActivity);
                            intent.putExtra("35_extra_source", fromSource);
                            intent.putExtra("34_extra_package", getContext().getClass().getName());
                            // The category travels with the intent unless it is null or has id
                            // 1658213.
                            if (category != null && category.categoryId != 1658213) {
                                intent.putExtra("6_extra_category",cateJson);
                            }
                            intent.putExtra("4_extra_article_id", article.articleId);
                            // One-based position for tracking. For example, article.position 0
                            // becomes "Item-1", and position 4 becomes "Item-5".
                            intent.putExtra("58_vn_medium_detail", "Item-" + (article.position + 1));

                            // Only the four Box-* sources add a source-detail extra, built from a
                            // fixed prefix plus TrackUtils' conversion of the category id and
                            // name. Other sources, or a null category, add nothing.
                            if (fromSource != null && category != null) {
                                if (fromSource.equals("Box-Same")) {
                                    intent.putExtra("57_vn_source_detail", "Box-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                }
                                else if (fromSource.equals("Box-DanhChoBan")) {
                                    intent.putExtra("57_vn_source_detail", "Box-DanhChoBan-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                }
                                else if (fromSource.equals("Box-XemNhieuNhat")) {
                                    intent.putExtra("57_vn_source_detail", "Box-XemNhieuNhat-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                }
                                else if (fromSource.equals("Box-GoiYPremium")) {
                                    intent.putExtra("57_vn_source_detail", "Box-GoiYPremium-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                }
                            }

                            // Starts the developer timing counter right before navigation begins.
                            DevUtils.initSingleTimeCounter();
                            // Podcasts need the network. Without it, a warning snackbar is shown
                            // and nothing else happens, so no player is started and no screen
                            // opens.
                            if (article.getArticleType() == ArticleType.PODCAST) {
                                if (!AppUtils.isNetworkAvailable(getContext())) {
                                    AppMessageUtils.showAlertMessage((Activity) getContext(), context.getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                    return;
                                }
                                // With nothing playing yet, the tapped podcast starts in the mini
                                // player without leaving the list. With something already playing,
                                // the podcast detail screen opens, and is_play is true only when
                                // the tapped article is the one already playing.
                                if (((BaseActivity) context).getCurrentPodcast() == null) {
                                    onResetPodcast(article);
                                    PodcastUtils.setPodcastState(getContext(), true);
                                } else {
                                    Intent i = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                                    i.putExtra("5_extra_articles", articleJson);
                                    i.putExtra("38_extra_is_play", (article.articleId == ((BaseActivity) context).getCurrentPodcast().articleId));
                                    // Repeats the same Box-* source tracking on the podcast
                                    // intent, because the detail intent built above is not used on
                                    // this path.
                                    if (fromSource != null && category != null) {
                                        if (fromSource.equals("Box-Same")) {
                                            i.putExtra("57_vn_source_detail", "Box-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                        }
                                        else if (fromSource.equals("Box-DanhChoBan")) {
                                            i.putExtra("57_vn_source_detail", "Box-DanhChoBan-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                        }
                                        else if (fromSource.equals("Box-XemNhieuNhat")) {
                                            i.putExtra("57_vn_source_detail", "Box-XemNhieuNhat-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                        }
                                        else if (fromSource.equals("Box-GoiYPremium")) {
                                            i.putExtra("57_vn_source_detail", "Box-GoiYPremium-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                        }
                                    }
                                    ((Activity) getContext()).startActivity(i);
                                }
                            } else if (article.isNotAndroid()) {
                                if (article != null && article.shareUrl != null && !article.shareUrl.equals("") && getParent() != null) {
                                    ActivityWebView.show((Activity) getContext(), article.shareUrl);
                                }
                            } else {
                                ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
                                ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        }
                    } catch (Exception e) {
                        // Failures such as a context that is not an Activity or BaseActivity end
                        // here, and the tap is silently dropped.
                        e.printStackTrace();
                    }
                }
            };
        }
    }


    /**
     * Fills in podcast show metadata from the locally known show list for any row type: show title
     * and show thumbnail. It then loads a thumbnail, but only for SMALL_THUMBNAIL_PODCAST rows.
     */
    private void loadPodcast(String screen) {
        //Check Show
        if (article != null && article.podcast != null){
            // The screen label is stored on the podcast object itself, so later readers of this
            // article see it too.
            article.podcast.screen = screen;
            ShowPodcast showPodcast = PodcastUtils.getShowByShowId(getContext(), article.podcast.show_id);
            if (showPodcast != null){
                article.podcast.name_show = showPodcast.title;
                article.thumb_icon_show = showPodcast.thumb;
            }
        }
        if (article == null || article.podcast == null || itemType != ArticleItemTypeDetail.SMALL_THUMBNAIL_PODCAST)
            return;

        // For show id 16 the article's own thumbnail is used. Every other show uses the podcast's
        // thumb_url.
        String thumbUrl = article.podcast.show_id == 16 ? article.thumbnailUrl : article.podcast.thumb_url;
        if (!thumbUrl.equals("") && imageView != null) {
            // Square small crop with 8dp rounded corners. The default no-image drawable is shown
            // if the load fails.
            Glide.with(getContext())
                    .load(ImageResize.SQUARE_SMALL.getThumbnailUrl(thumbUrl, getContext()))
                    .error(R.drawable.bg_article_default_no_image)
                    .transform(new CenterCrop(), new RoundedCorners(px2dp(8)))
                    .into(imageView);
        }
    }



    /**
     * Toggles the saved state of the current article: delete if saved, save otherwise. The context
     * must be a BaseActivity, because it is cast unconditionally. When the user is logged out, the
     * toggle waits until a login finishes with RESULT_OK.
     */
    private void handleClickSaveArticle() {
        BaseActivity activity = (BaseActivity) getContext();
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                // Runs after BookmarkSlider finishes. It reloads the bottom bar so the bookmark
                // icon reflects the new state, notifies the activity if it implements
                // SimpleCallback, and shows a snackbar chosen by re-reading the saved state.
                Runnable actionLater = new Runnable() {
                    @Override
                    public void run() {

                        bottomView.load(article, article.getAuthor() != null, categoryCheckBottom);
                        bottomView.checkViewsDetail(article, itemType, categoryCheckBottom);

                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity, "\u0110\u00e3 l\u01b0u tin. Xem <a href=\"#\"><u>Tin \u0111\u00e3 l\u01b0u</u></a>", "saved", "snackbar_type_positive", true);
                        }
                        else {
                            AppMessageUtils.showAlertMessage(activity, "\u0110\u00e3 b\u1ecf l\u01b0u", "not_save", "snackbar_type_positive", true);
                        }

                        // For podcast articles, a background thread waits 2 s, refetches the saved
                        // list for this article type with the arguments 50, 0 and 1000000, and
                        // then posts a sticky reload event for tab 1 of ActivityMain. Being
                        // sticky, the event still reaches a subscriber that registers later.
                        if (article.isPodcastArticle())
                        {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        Thread.sleep(2000);
                                        ApiAdapter.getSavedArticles(getContext(), article.articleType, 50, 0, 1000000, new Callback<Article[]>() {
                                            @Override
                                            public void onResponse(Article[] data, String error) throws Exception {
                                                EventBus.getDefault().postSticky(new EventBusReloadTabView<>("ActivityMain.class", 1, ""));
                                            }
                                        });
                                    }
                                    catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();
                        }

                    }
                };


                // The bookmark icon is swapped for a progress bar while the request runs. The
                // bottom bar is handed to BookmarkSlider on both paths.
                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);
                    BookmarkSlider.get(getContext()).deleteSavedArticle(article, actionLater, bottomView);
                } else {
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);
                    BookmarkSlider.get(getContext()).saveArticle(article, category, actionLater, bottomView);
                }
            }
        };

        // Logged-in users toggle immediately. Otherwise the login prompt opens ActivityLogin and
        // installs a one-shot activity callback.
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {            
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            // Only a successful login result triggers the save. The callback is
                            // cleared whatever the result, so it can fire at most once.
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
     * Applies per-layout text sizes, converting sp to px and then scaling by the user's font size
     * setting through getBaseSize2. Bold weight 700 is applied only on Android P and later, where
     * Typeface.create with a weight exists. Layout types not listed keep the sizes set in
     * setUpViews, and a null itemType changes nothing.
     */
    private void handleFontSizeText() {
        if (itemType != null) {
            switch (itemType) {
                case BIG_THUMBNAIL:
                case PER_THUMBNAIL_2:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18f)));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            titleView.setTypeface(Typeface.create(titleView.getTypeface(), 700, false));
                        }
                        MerriweatherFontUtils.validateFonts(titleView);
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                case SMALL_THUMBNAIL_SQUARE:
                case SMALL_THUMBNAIL_SQUARE_NUMBER:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18f)));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            titleView.setTypeface(Typeface.create(titleView.getTypeface(), 700, false));
                        }
                        MerriweatherFontUtils.validateFonts(titleView);
                    }
                    break;
                // Small rows use 16sp titles and 14sp leads.
                case SMALL_THUMBNAIL:
                    MerriweatherFontUtils.validateFonts(titleView);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        titleView.setTypeface(Typeface.create(titleView.getTypeface(), 700, false));
                    }
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    }
                    break;
                case BIG_THUMBNAIL_SPECIAL_TOP:
                    MerriweatherFontUtils.validateFonts(titleView);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        titleView.setTypeface(Typeface.create(titleView.getTypeface(), 700, false));
                    }
                    break;
                // Author rows use a 24sp title, a 16sp lead, a 14sp category label and a 16sp time
                // label.
                case PER_THUMBNAIL:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24f)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    if (categoryView != null) {
                        TextUtils.setTextSize(categoryView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                    }
                    if (bottomView != null && bottomView.getTimeView() != null) {
                        TextUtils.setTextSize(bottomView.getTimeView(), FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
                case PER_TEXT:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 22f)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16f)));
                    }
                    break;
            }
        }
    }


    /**
     * Starts playback of this podcast in the hosting BaseActivity: notification icon, audio setup,
     * current podcast, playback service, and finally the mini player.
     */
    public void onResetPodcast(Article article) {
        ((BaseActivity) getContext()).loadNotificationIcon(article);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(article);
        ((BaseActivity) getContext()).startServicePodcast(article);
        ((BaseActivity) getContext()).onShowPodcastMiniplayer();
    }

    public Article getArticle() {
        return article;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public Category getCategory() {
        return category;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Sets the lead text according to the layout. Author and text-only layouts show plain text
     * stripped of HTML and ellipsized. The vertical small layout uses the article's own lead span.
     * Other layouts show the HTML lead, optionally preceded by a location stamp.
     */
    private void handleLeadView(){
        if (leadView != null) {
            String prefix = "";
            if (article.location_stamp != null && article.getLocationStampName() != null && !article.getLocationStampName().equals("")) {
                // Location prefix is the uppercased stamp name followed by "- ". For example, a
                // stamp named Paris gives "PARIS- ".
                prefix = article.getLocationStampName().toUpperCase() + "- ";
            }
            if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL || itemType == ArticleItemTypeDetail.PER_THUMBNAIL_2 || itemType == ArticleItemTypeDetail.PER_TEXT) {
                // Prefers shortLead, then lead, then an empty string. The location prefix is not
                // used in these layouts.
                String lead = article.shortLead != null ? article.shortLead
                        : article.lead != null ? article.lead : "";
                leadView.setText(Html.fromHtml(lead).toString());
                leadView.setEllipsize(android.text.TextUtils.TruncateAt.END);

            } else if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL_VERTICAL) {
                leadView.setText(article.getLeadSpan(getContext(), 0));
            } else if (article.lead != null) {
                if (!prefix.equals("")) {
                    SpannableStringBuilder mess = new SpannableStringBuilder();
                    mess.append(Html.fromHtml(article.lead));
                    SpannableStringBuilder sentence = new SpannableStringBuilder(prefix.toUpperCase());
                    // The prefix alone gets a 16-unit size scaled by the font setting, plus a
                    // color and Merriweather regular face. #B3FFFFFF is used on the special top
                    // layout, otherwise #99FFFFFF at night and #757575 by day. The span covers
                    // exactly the prefix characters, so the lead appended after it keeps the
                    // view's own styling.
                    sentence.setSpan(new AbsoluteSizeSpan((int) FontSizeUtils.getBaseSize2(context, 16), true), 0, prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sentence.setSpan(new CustomTypefaceSpan(
                                    itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP ? "#B3FFFFFF" : ConfigUtils.isNightMode(context) ? "#99FFFFFF" : "#757575",
                                    MerriweatherFontUtils.getFontRegular()),
                            0,
                            prefix.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sentence.append(mess);
                    leadView.setText(sentence);
                } else {
                    leadView.setText(Html.fromHtml(article.lead));
                }
            } else {
                // A missing lead hides the view in the default branch. Nothing in this method
                // makes it visible again on a later bind.
                leadView.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Writes the title and positions any overlay icon. Icons sit in the same FrameLayout as the
     * title, so the title is indented with leading spaces to leave room for them. The number of
     * spaces is tuned per layout, screen density and text size.
     */
    private void handleTitleView(){
        if (titleView != null) {
            if (article.title != null) {
                String prefix = "      ";

                // Articles with a gender marker get a fixed six-space indent for the gender icon
                // added in setUpViews. The NorbeZa top-story layout ignores the marker.
                Gender gender = Gender.getGender(article);
                if (gender != Gender.NONE && itemType!=ArticleItemTypeDetail.SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY) {
                    titleView.setText("      " + Html.fromHtml(article.title).toString());
                } else {
                    String titlePrefix = "";
                    // iconTitle only exists for BIG_THUMBNAIL rows without a gender marker. For
                    // every other row titlePrefix stays empty.
                    if (iconTitle != null && itemType != ArticleItemTypeDetail.SMALL_THUMBNAIL) {
                        // Font size step from the user's setting. Icon sizes and margins grow with
                        // it.
                        int index = FontSizeUtils.getBaseIndex(context);
                        LayoutParams params = (LayoutParams) iconTitle.getLayoutParams();
                        // Live rows show the animated badge, sized 80x32 with a left margin of 16.
                        // Its top margin and the title indent depend on the layout and on a
                        // density band. The condition full HD, dpi >= 3 or dpi <= 2.5 covers
                        // everything except non-full-HD screens with dpi strictly between 2.5 and
                        // 3.
                        if (article.isLive() || article.getArticleType() == ArticleType.LIVE) {
                            if (viewRipple != null) {
                                viewRipple.setVisibility(VISIBLE);
                                LayoutParams rippleParams = (LayoutParams) viewRipple.getLayoutParams();
                                if (rippleParams != null) {
                                    rippleParams.width = px2dp(80);
                                    rippleParams.height = px2dp(32);
                                    rippleParams.leftMargin = px2dp(16);
                                    if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL) {
                                        prefix = "              ";
                                        if (article.position == 0) {
                                            if (isFullHDScreen() || getDpi() >= 3 || getDpi() <= 2.5) {
                                                rippleParams.topMargin = px2dp(index + (ConfigUtils.isCompactMode(context) ? 5 : 6));
                                            } else {
                                                prefix = "             ";
                                                rippleParams.topMargin = px2dp(index + (ConfigUtils.isCompactMode(context) ? 10 : 14));
                                            }
                                        } else {
                                            if (isFullHDScreen() || getDpi() >= 3 || getDpi() <= 2.5) {
                                                // For example, with a base index of 2 the badge sits
                                                // at px2dp(15) on a non-first row.
                                                rippleParams.topMargin = px2dp(index + 13);
                                            } else {
                                                prefix = "             ";
                                                rippleParams.topMargin = px2dp(index + 14);
                                            }
                                        }
                                    } else if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE) {
                                        prefix = "                ";
                                        if (isFullHDScreen() || getDpi() >= 3 || getDpi() <= 2.5) {
                                            if (textLive != null) {
                                                TextUtils.setTextSize(textLive, R.dimen.text_size_7pt);
                                            }
                                        }
                                        rippleParams.topMargin = px2dp(index + 12);
                                    } else  {
                                        prefix = "                ";
                                        if (isFullHDScreen() || getDpi() >= 3 || getDpi() <= 2.5) {
                                            if (textLive != null) {
                                                TextUtils.setTextSize(textLive, R.dimen.text_size_7pt);
                                            }
                                        }
                                        rippleParams.topMargin = px2dp(index + 4);
                                    }
                                    // The icon grows with the font step. For example, index 2 on a
                                    // matching screen gives a height of px2dp(19) and a width of
                                    // px2dp(54).
                                    if (isFullHDScreen() || getDpi() >= 3 || getDpi() <= 2.5){
                                        iconTitle.getLayoutParams().height = px2dp(2 * index + 15);
                                        iconTitle.getLayoutParams().width = px2dp(2 * index + 50);
                                    } else {
                                        iconTitle.getLayoutParams().height = px2dp(2 * index + 18);
                                        iconTitle.getLayoutParams().width = px2dp(2 * index + 60);
                                    }
                                } else {
                                    // Without badge params, or without the badge view at all, no
                                    // indent is needed, so the prefix is cleared.
                                    prefix = "";
                                }
                            } else {
                                prefix = "";
                            }

                            if (ripple != null) {
                                ripple.startRippleAnimation();
                            }
                        } else if (article.getArticleType() == ArticleType.PODCAST && (article.cellTag == null || (article.cellTag != null && article.cellTag.id != 436))) {
                            if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL && itemType != ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE) {
                                params.topMargin = px2dp(12);
                                iconTitle.getLayoutParams().height = px2dp(16);
                                iconTitle.getLayoutParams().width = px2dp(16);
                                prefix = "       ";
                            } else {

                                if (getContext() instanceof BaseActivity && ((BaseActivity) getContext()).getCurrentActivityName() != null && ((BaseActivity) getContext()).getCurrentActivityName().equals(ActivityType.BOOKMARK_ACTIVITY)){
                                    iconTitle.setVisibility(GONE);
                                    prefix = "";
                                } else{
                                    if (article.position != 0) {
                                        iconTitle.getLayoutParams().height = px2dp(2 * index + 18);
                                        iconTitle.getLayoutParams().width = px2dp(2 * index + 18);
                                        params.topMargin = px2dp(18);
                                    } else {
                                        iconTitle.getLayoutParams().height = px2dp(2 * index + 22);
                                        iconTitle.getLayoutParams().width = px2dp(2 * index + 22);
                                        params.topMargin = px2dp(18);
                                    }
                                }
                            }
                            iconTitle.setImageResource(ArticleType.PODCAST.getVector());
                        } else if ((itemType == ArticleItemTypeDetail.VIDEO || (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE && videoPlayer != null))
                                && article != null && !article.isLive() && category != null && category.categoryId != 1003834){
                            iconTitle.getLayoutParams().height = px2dp(2 * index + 22);
                            iconTitle.getLayoutParams().width = px2dp(2 * index + 22);
                            if (isFullHDScreen() || getDpi() >= 3 || getDpi() <= 2.5) {
                                params.topMargin = px2dp(18);
                                prefix = "       ";
                            } else {
                                params.topMargin = px2dp(20);
                            }
                            iconTitle.setImageResource(ArticleType.VIDEO.getVector());
                        }
                        else if (article.off_thumb != 1 && !ConfigUtils.isCompactMode(getContext())) {
                            iconTitle.setVisibility(GONE);
                            prefix = "";
                        } else if (article.getArticleType() != null
                                && article.getArticleType() != ArticleType.LIVE
                                && (article.getArticleType() == ArticleType.GALlERY
                                || article.getArticleType() == ArticleType.INFOGRAPHIC
                                || article.getArticleType() == ArticleType.INTERACTIVE
                                || article.getArticleType() == ArticleType.LONGFORM
                                || article.getArticleType() == ArticleType.FUNNY)) {
                            // Gallery, infographic, interactive, longform and funny rows get their
                            // type icon sized 2*index+20. Integer division halves the index for
                            // the top margin; for example, index 3 on a non-first row gives
                            // px2dp(1 + 19) = px2dp(20).
                            LayoutParams params_icon = (LayoutParams) iconTitle.getLayoutParams();
                            if (article.position == 0) {
                                if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE){
                                    params_icon.topMargin = px2dp((index / 2) + 19);
                                }else{
                                    params_icon.topMargin = px2dp((index / 2) + 10);
                                }
                            } else {
                                params_icon.topMargin = px2dp((index / 2) + 19);
                            }
                            params_icon.width = px2dp(2 * index + 20);
                            params_icon.height = px2dp(2 * index + 20);
                            iconTitle.setImageResource(article.getArticleType().getVector());
                            iconTitle.setVisibility(VISIBLE);
                        } else {
                            prefix = "";
                        }
                        titlePrefix = prefix;
                    }

                    // These two layouts use the article's premium title span and drop the computed
                    // prefix. All others use the prefix plus the HTML-stripped title.
                    if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP || itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL ){
                        titleView.setText(article.getTitleSpanPremium(context,  10));
                    } else{
                        titleView.setText(titlePrefix + Html.fromHtml(article.title).toString());
                    }
                }
            }
        }
    }

    /**
     * Shows, hides and loads the thumbnail for the current layout. Compact mode hides square and
     * big thumbnails, a night-mode mask is laid over the image, and a Glide request is then chosen
     * by file type and layout.
     */
    private void loadImage(){
        boolean isNightMode = ConfigUtils.isNightMode(context);
        if (ConfigUtils.isCompactMode(context)) {

            switch (itemType) {
                case SMALL_THUMBNAIL_SQUARE:
                case SMALL_THUMBNAIL_SQUARE_NUMBER:
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    break;
                case BIG_THUMBNAIL:
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    if (titleView != null && article != null && article.position == 0) {
                        // The first big row in compact mode has no image above it, so 16 of top
                        // padding is added; outside compact mode it is set back to 0.
                        setPadding(0, px2dp(16), 0, 0);
                    }
                    break;
                default:
                    break;
            }

        } else {
            switch (itemType) {
                case SMALL_THUMBNAIL_SQUARE:
                case SMALL_THUMBNAIL_SQUARE_NUMBER:
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }
                    break;
                case BIG_THUMBNAIL:
                    if (imageView != null) {
                        imageView.setVisibility(View.VISIBLE);
                    }

                    if (titleView != null && article != null && article.position == 0) {
                        setPadding(0, px2dp(0), 0, 0);
                    }
                    break;
                default:
                    break;
            }
        }

        if (imageView != null) {
            imageView.setFromSource(fromSource);
            // Lets the thumbnail view update itself from the article, for example for
            // type-specific overlays, before any image arrives.
            imageView.checkArticle(article);

        }

        if (isNightMode) {
            if (maskImageView != null) {
                // Dims the picture slightly at night by laying a mostly transparent dark color
                // over it.
                maskImageView.setBackgroundColor(Color.parseColor("#33171C22"));
                maskImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (maskImageView != null) {
                maskImageView.setVisibility(View.GONE);
            }
        }

        // Target shared by the non-GIF requests. It assigns the drawable to imageView when the
        // load completes, and does nothing when the request is cleared.
        SimpleTarget<Drawable> simpleTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

            @Override
            public void onResourceReady(Drawable resource,
                                        Transition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }
        };

        // Hidden thumbnails are never requested. This also skips every row where compact mode hid
        // the image above.
        if (imageView != null && imageView.getVisibility() == VISIBLE){

            // GIF thumbnails are loaded straight into the image view instead of the shared target.
            // The first row uses 1-unit corners and later rows 4-unit corners.
            if (article.thumbnailUrl.endsWith(".gif")) {
                Glide.with(getContext())
                        .load(!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                        .apply(new RequestOptions()
                                .error(R.drawable.img_article_dedault_thumb)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .transform(new CenterCrop(), new RoundedCorners(px2dp(article.position > 0 ? 4 : 1)))
                        )
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            } else if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL || itemType == ArticleItemTypeDetail.PER_THUMBNAIL_2) {

                // The author picture comes from article.author, or else from the full author on
                // listObject. With neither, the URL is empty and nothing is requested, so the view
                // keeps whatever it showed before.
                Author fullAuthor = article.author != null ? article.author :  article.listObject != null ? article.listObject.getFullAuthor() : null;
                String authorThumbUrl = fullAuthor != null ? fullAuthor.thumbnailUrl : "";

                String croppedUrl = ImageResize.SQUARE_SMALL.getThumbnailUrl(authorThumbUrl, context);

                if (croppedUrl != null && !croppedUrl.equals("")) {
                    // Always the cropped URL at this point, because empty URLs were already
                    // filtered out above.
                    Object url = !croppedUrl.equals("") ? croppedUrl : (Object) R.drawable.img_article_dedault_thumb;
                    Glide
                            .with(getContext())
                            .load(url)
                            .apply(RequestOptions
                                    .circleCropTransform()
                                    .error(R.drawable.img_article_dedault_thumb)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .format(DecodeFormat.PREFER_RGB_565)
                            )
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(simpleTarget);



                }
            }
             else if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE || itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE_NUMBER) {

                // Square rows with no thumbnail URL collapse the image and show the lead instead.
                if (!article.thumbnailUrl.equals("")) {
                    Glide.with(context).load(getThumbnailUrl(article))
                            .apply(new RequestOptions()
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .transform(new CenterCrop(), new RoundedCorners(px2dp(4)))
                            )
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(simpleTarget);
                } else {
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    if (leadView != null) {
                        leadView.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // NorbeZa rows keep the image area and show the default thumb in place of hiding it.
                if (article.thumbnailUrl.equals("") && !fromSource.equals("NorbeZa")) {
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    if (leadView != null) {
                        leadView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // Corner radius is 4 for rows after the first, for personalized rows, and for
                    // NorbeZa rows, and 1 otherwise. For example, a Home big row at position 0
                    // gets 1, and the same row at position 3 gets 4. One folder source keeps 1
                    // even after the first row unless the layout is personalized. An empty URL
                    // only reaches this request for NorbeZa, which then gets the default thumb.
                    Glide.with(context).load(!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                            .apply(new RequestOptions()
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .transform(new CenterCrop(), new RoundedCorners(px2dp((article.position > 0 && !fromSource.equals("Folder-\u1ea2nh")) || (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE) || fromSource.equals("NorbeZa") ? 4 : 1)))
                            )
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(simpleTarget);
                }
            }
        }


    }



    public void setArticles(ArrayList<Article> articles) {
        // Keeps the given list itself. The array overload below instead copies into this list and
        // trims it.
        this.articles = articles;
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    /**
     * Sets both category fields, so the detail intent and the bottom bar see the same category.
     */
    public void setCategory(Category category) {
        this.category = category;
        this.categoryCheckBottom = category;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Builds the views with the itemType already stored on this view.
     */
    public void setUpViews() {
        setUpViews(null);
    }

    /**
     * Re-applies text, line and number-badge colors for the current night-mode setting. The
     * special-top and small layouts always use the day resources for title, lead and divider,
     * regardless of the isNightMode flag. Nothing happens without a context or an article.
     */
    public void validateColors() {
        if (getContext() != null && article != null) {

            boolean isNightMode = ConfigUtils.isNightMode(getContext());

            if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP || itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL) {
                if (titleView != null) {
                    titleView.setTextColor(context.getColor(R.color.text_title));
                }
                if (leadView != null) {
                    leadView.setTextColor(context.getColor(R.color.text_lead));
                }
            } else {
                if (titleView != null) {
                    titleView.setTextColor(context.getColor(isNightMode ? R.color.text_title_nm : R.color.text_title));
                }
                if (leadView != null) {
                    leadView.setTextColor(context.getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
                }
            }
            if (categoryView != null) {
                // Category label is #61FFFFFF at night and #9F9F9F by day.
                categoryView.setTextColor(Color.parseColor(isNightMode ? "#61FFFFFF" : "#9F9F9F"));
            }
            if (lineView != null) {
                if (itemType != ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP && itemType != ArticleItemTypeDetail.SMALL_THUMBNAIL) {
                    lineView.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
                }
            }
            if (bgNumber != null) {
                bgNumber.setBackgroundResource(isNightMode ? R.drawable.background_circle_b42652_10_nm : R.drawable.background_circle_b42652_10);
            }
        }
    }



    /**
     * Binds the stored article to the views built by setUpViews. The order matters:
     * handleClickItemView must create the listener before handleBottomView may reuse it for the
     * comment button. The styling steps after that run inside a try, so one failing step skips the
     * rest instead of crashing the list.
     */
    @Override
    public void load(RecyclerView recyclerView, final Article article) {

        // background

        boolean isNightMode = ConfigUtils.isNightMode(context);
        // These three NorbeZa categories render as inset rounded cards with 16dp margins and no
        // divider. The layout params are replaced on every bind.
        if (fromSource.equals("NorbeZa")) {
            // These fresh params replace whatever the parent assigned, so this row keeps the 16dp
            // inset card layout on every bind.
            if (category != null
                    && (category.categoryId == 1001014
                    || category.categoryId == 1004257
                    || category.categoryId == 1003450)) {
                // The night and day rounded-border drawables are chosen from the night-mode flag
                // read at the start of this bind.
                setBackgroundResource(isNightMode ? R.drawable.bg_border_round_efefef_8px_nm : R.drawable.bg_border_round_efefef_8px);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(px2dp(16), px2dp(16), px2dp(16), 0);
                setLayoutParams(layoutParams);
                if (lineView != null) {
                    lineView.setVisibility(GONE);
                }
            } else {
                setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
            }
        } else {
            setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        }


        if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE_NUMBER) {
            if (number_position != null) {
                // Rank shown one-based. For example, position 4 is drawn as "5", in 24sp scaled
                // text, bold Merriweather, with 15 of top padding.
                number_position.setText("" + (this.article.position + 1));
                TextUtils.setTextSize(number_position, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24f)));
                number_position.setTextColor(Color.parseColor(isNightMode ? "#61FFFFFF" : "#BDBDBD"));
                MerriweatherFontUtils.validateFonts(number_position);
                number_position.setTypeface(number_position.getTypeface(), Typeface.BOLD);
                number_position.setPadding(0, px2dp(15), 0, 0);
            }
        }

        handleFontSizeText();

        handleClickItemView();

        handleBottomView();

        // Same listener instance as the one the comment button may use, so both share the
        // one-second debounce.
        setOnClickListener(clickListener);

        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // The save dialog opens 200 ms after the long press, and re-reads the article at
                // that time in case it has been replaced. Articles with id -1, non-BaseActivity
                // contexts, and articles already saved get nothing; otherwise the row is
                // highlighted and the detail save dialog is shown.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Article current = ArticleItemViewDetail.this.article;
                        if (current.articleId == -1 || getContext() == null || !(getContext() instanceof BaseActivity))
                            return;
                        if (SavedUtils.isSaved(getContext(), current.articleId))
                            return;

                        v.setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_selected_nm : R.drawable.bg_cell_light_selected);
                        final Runnable saveActicle = new Runnable() {
                            @Override
                            public void run() {
                                handleClickSaveArticle();
                            }
                        };

                        SavedUtils.showDialogSaveDetail(getContext(), bottomView, ArticleItemViewDetail.this.article, ArticleItemViewDetail.this, category, itemType, saveActicle);

                    }
                }, 200);
                return true;
            }
        });



        try {

            validateColors();

            handleTitleView();

            handleLeadView();

            if (time != null) {
                TextUtils.setTextSize(time, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14f)));
                time.setTextColor(getContext().getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
                // Publish time is formatted by TimeRemain into the full text used on the
                // latest-news list.
                String strTime = new TimeRemain(this.article.publishTime).toStringFullTimeForLastest();
                time.setText(strTime);
            }


            if (lineVertical1 != null) {
                lineVertical1.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                // The divider height follows the font step. The second row of the
                // box_build_topic_home source uses index+6, all others index+18.
                if (this.article.position == 1 && fromSource.equals("box_build_topic_home")) {
                    lineVertical1.getLayoutParams().height = px2dp(FontSizeUtils.getBaseIndex(getContext()) + 6);
                } else {
                    lineVertical1.getLayoutParams().height = px2dp(FontSizeUtils.getBaseIndex(getContext()) + 18);
                }

            }
            if (lineVertical2 != null) {
                lineVertical2.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }


            // Images are loaded only when a thumbnail URL exists and either a thumbnail view was
            // built or the layout is the special top one. Podcast small rows are excluded because
            // loadPodcast handles their image.
            if (this.article.thumbnailUrl != null && ((imageView != null || itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP) && itemType != ArticleItemTypeDetail.SMALL_THUMBNAIL_PODCAST)) {

                // image
                loadImage();

            }
            // Author rows show a category label only when the article's category is a sub-category
            // of 1003450 and not 1003450 itself. NorbeZa rows, rows whose category cannot be
            // resolved, and other categories hide the label.
            if (categoryView != null && itemType == ArticleItemTypeDetail.PER_THUMBNAIL){
                Category category = Category.checkCategory(context, this.article);
                if (fromSource != null && fromSource.equals("NorbeZa")) {
                    categoryView.setVisibility(GONE);
                } else if (category!=null) {
                    if (Category.getTopLevelId(context, category.categoryId) == 1003450 && category.categoryId != 1003450) {
                        categoryView.setText(category.cateName);
                        categoryView.setVisibility(VISIBLE);
                    } else {
                        categoryView.setVisibility(GONE);
                    }
                } else {
                    categoryView.setVisibility(GONE);
                }
            }

            // Author rows without listObject fetch the full article detail. On success the field
            // article is replaced, so later taps and saves act on the fetched copy. The image is
            // reloaded only when the copy brings a listObject.
            if ((itemType == ArticleItemTypeDetail.PER_THUMBNAIL_2 || itemType == ArticleItemTypeDetail.PER_THUMBNAIL) && this.article.listObject == null) {
                ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                    @Override
                    public void onResponse(Article<Article> data, String error) throws Exception {
                        if (data != null) {
                            ArticleItemViewDetail.this.article = new Article[]{data}[0];
                            Article loaded = ArticleItemViewDetail.this.article;
                            if (loaded != null && loaded.listObject != null) {
                                loadImage();
                                // NorbeZa author rows in category 1003450 also reload the bottom
                                // bar from the fetched copy.
                                if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL && fromSource != null && fromSource.equals("NorbeZa") && categoryCheckBottom != null && categoryCheckBottom.categoryId == 1003450){
                                    if (bottomView != null ) {
                                        Article current = ArticleItemViewDetail.this.article;
                                        bottomView.load(current, current != null && current.getAuthor() != null, categoryCheckBottom);
                                        bottomView.checkViewsDetail(ArticleItemViewDetail.this.article, itemType, categoryCheckBottom);
                                    }
                                }
                            }
                        }

                    }
                });
            }
            if (this.article.getArticleType() == ArticleType.PODCAST) {
                Podcast podcast = this.article.podcast;
                // Chooses the podcast's screen label. The screen wins when one is set and the show
                // name is missing or empty; otherwise the category name is used, or an empty
                // string without a category. For example, screen "s" with name_show null gives
                // "s", and name_show "A" in a category named "C" gives "C".
                String strScreen = podcast != null && podcast.screen != null
                        ? (podcast.name_show != null && podcast.name_show.equals("")) || this.article.podcast.name_show == null ? this.article.podcast.screen :
                        category != null ? category.cateName : ""
                        : category != null ? category.cateName : "";
                // Without podcast data, the detail is fetched first and loadPodcast runs on the
                // fetched copy. The label is still the one computed above from the category,
                // because podcast was null.
                if (this.article.podcast == null) {
                    ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> data, String error) throws Exception {
                            if (data != null) {
                                ArticleItemViewDetail.this.article = new Article[]{data}[0];
                                loadPodcast(strScreen);
                            }

                        }
                    });
                } else {
                    loadPodcast(strScreen);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the list contents with the non-null entries of the array, reusing the existing list
     * object when there is one. A null or empty array leaves the current list untouched.
     */
    public void setArticles(Article[] articles) {
        try {
            if (articles != null && articles.length > 0) {
                if (this.articles != null) {
                    this.articles.clear();
                } else {
                    this.articles = new ArrayList<>();
                }
                // Box-Same keeps 5 entries when the array has fewer than 10 and 10 otherwise;
                // other sources keep every entry. For example, 7 articles give 5 and 12 give 10.
                // Null entries are skipped and do not count toward the cap.
                int size = fromSource != null && fromSource.equals("Box-Same") ? articles.length < 10 ? 5 : 10 : articles.length;
                for (Article obj : articles) {
                    if (obj != null && this.articles.size() < size) {
                        this.articles.add(obj);
                    }
                }
                if (fromSource != null && fromSource.equals("Box-Same") && this.articles.size() > 0) {
                    // The last kept Box-Same article is marked to draw no divider.
                    this.articles.get(this.articles.size() - 1).divider = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the row's view tree for the detector's layout type and stores the created children in
     * fields for load to use. A null article builds nothing. Any exception is printed, leaving
     * whatever was built so far.
     */
    public void setUpViews(ItemTypeDetectorDetail view) {

        try {
            if (article == null) {
                return;
            }

            positionArticleOld = article.position;

            Context context = getContext();

            boolean isNightMode = ConfigUtils.isNightMode(context);


            if (view != null) {
                itemType = view.getType();
            }

            final Gender gender = Gender.getGender(article);

            if (isNightMode) {
                setBackgroundColor(Color.parseColor("#212121"));
            }

            // Every layout gets a fresh title and bottom bar. Other children are created only by
            // the branches that use them.
            titleView = new ExViewText(context);

            bottomView = new BottomCellView(context);
            LinearLayout.LayoutParams layoutParamsBottom = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            );
            // Default bottom bar margins: 20 on each side, 12 above and 16 below. The same params
            // object was handed to bottomView, so branches that edit its fields below change that
            // view's margins.
            layoutParamsBottom.leftMargin = layoutParamsBottom.rightMargin= px2dp(20);
            layoutParamsBottom.topMargin = px2dp(12);
            layoutParamsBottom.bottomMargin = px2dp(16);
            bottomView.setLayoutParams(layoutParamsBottom);

            ViewGroup containerView = null;
            ViewGroup wrapperView = new LinearLayout(context);

            wrapperView.setId(R.id.article);
            ((LinearLayout) wrapperView).setOrientation(LinearLayout.VERTICAL);
            switch (itemType) {
                // Rank number on the left and a vertical column on the right. The column holds a
                // row with the title, weight 1, and an optional 90x90 thumbnail, followed by the
                // bottom bar. No thumbnail is built when off_thumb is 1 or compact mode is on.
                case SMALL_THUMBNAIL_SQUARE_NUMBER: {
                    number_position = new TextView(getContext());
                    number_position.setId(R.id.no_article);
                    LinearLayout numberWrapper = new LinearLayout(getContext());
                    numberWrapper.setOrientation(LinearLayout.HORIZONTAL);
                    titleView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
                    ), 1);
                    LinearLayout contentWrapper = new LinearLayout(context);
                    contentWrapper.setId(R.id.article);
                    contentWrapper.setOrientation(LinearLayout.VERTICAL);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    LinearLayout titleRow = new LinearLayout(context);
                    titleRow.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParamsTitleRow = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT,
                            1
                    );
                    layoutParamsTitleRow.topMargin = px2dp(16);
                    titleRow.addView(titleView, layoutParamsTitleRow);
                    LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    layoutParamsRow.rightMargin = px2dp(20);
                    contentWrapper.addView(titleRow, layoutParamsRow);
                    if (article.off_thumb != 1 && !ConfigUtils.isCompactMode(context)) {
                        imageView = new ThumbnailView(context);
                        LinearLayout.LayoutParams layoutParamsThumb = new LinearLayout.LayoutParams(
                                px2dp(90),
                                px2dp(90)
                        );
                        layoutParamsThumb.topMargin = px2dp(16);
                        layoutParamsThumb.leftMargin = px2dp(8);
                        titleRow.addView(imageView, layoutParamsThumb);
                    }
                    // The column already has 8 of left padding and the whole row 20, so the bottom
                    // bar drops its own left margin.
                    layoutParamsBottom.leftMargin = px2dp(0);
                    contentWrapper.addView(bottomView);
                    contentWrapper.setPadding(px2dp(8), 0, 0, 0);
                    numberWrapper.addView(number_position);
                    numberWrapper.addView(contentWrapper);
                    numberWrapper.setPadding(px2dp(20), 0, 0, 0);
                    wrapperView.addView(numberWrapper);
                    break;
                }
                // Same title-and-thumbnail row as the numbered layout, without the rank column,
                // and with 20 side margins on the row.
                case SMALL_THUMBNAIL_SQUARE: {
                    titleView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
                    ), 1);
                    LinearLayout contentWrapper = new LinearLayout(context);
                    contentWrapper.setId(R.id.article);
                    contentWrapper.setOrientation(LinearLayout.VERTICAL);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    LinearLayout titleRow = new LinearLayout(context);
                    titleRow.setOrientation(LinearLayout.HORIZONTAL);
                    LinearLayout.LayoutParams layoutParamsTitleRow = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT,
                            1
                    );
                    layoutParamsTitleRow.topMargin = px2dp(16);
                    titleRow.addView(titleView, layoutParamsTitleRow);
                    LinearLayout.LayoutParams layoutParamsRow = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    layoutParamsRow.leftMargin = layoutParamsRow.rightMargin = px2dp(20);
                    contentWrapper.addView(titleRow, layoutParamsRow);
                    if (article.off_thumb != 1 && !ConfigUtils.isCompactMode(context)) {
                        imageView = new ThumbnailView(context);
                        LinearLayout.LayoutParams layoutParamsThumb = new LinearLayout.LayoutParams(
                                px2dp(90),
                                px2dp(90)
                        );
                        layoutParamsThumb.topMargin = px2dp(16);
                        layoutParamsThumb.leftMargin = px2dp(8);
                        titleRow.addView(imageView, layoutParamsThumb);
                    }
                    contentWrapper.addView(bottomView);
                    wrapperView.addView(contentWrapper);
                    break;
                }
                // Full-width 5x3 image above a bold title, each in its own frame. The image block
                // exists only when off_thumb is not 1 and the URL is non-empty; the URL is read
                // without a null check, so it must be non-null here.
                case BIG_THUMBNAIL_SPECIAL_TOP:
                    containerView = new FrameLayout(context);
                    ViewGroup container = new FrameLayout(context);
                    if (article.off_thumb != 1 && !article.thumbnailUrl.equals("")) {
                        imageView = new ThumbnailView(context);

                        maskImageView = new View(context);

                        LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                        );
                        layoutParamsImage.leftMargin = layoutParamsImage.rightMargin = px2dp(16);
                        layoutParamsImage.topMargin = px2dp(16);
                        containerView.addView(imageView);
                        containerView.addView(maskImageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

                        // The image width is the screen width minus 16 and 20 on each side, capped
                        // at the screen height. For example, on a 1080-wide screen where px2dp(16)
                        // is 48 and px2dp(20) is 60, the width is 1080 - 96 - 120 = 864.
                        ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - px2dp(16) * 2 - px2dp(20) * 2, AppUtils.getScreenHeight()));
                        wrapperView.addView(containerView, layoutParamsImage);
                    }



                    titleView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()
                    ), 1);
                    TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext(), 0.5f));
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);


                    FrameLayout.LayoutParams layoutParamsTitle = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    layoutParamsTitle.leftMargin = layoutParamsTitle.rightMargin = px2dp(16);
                    layoutParamsTitle.bottomMargin = layoutParamsTitle.leftMargin;
                    layoutParamsTitle.topMargin = px2dp(12);
                    container.addView(titleView, layoutParamsTitle);
                    wrapperView.addView(container, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    break;
                // Title frame first, then lead, image, and bottom bar. The frame holds either the
                // gender icon or the type icon plus the live badge, drawn over the start of the
                // title.
                case BIG_THUMBNAIL:

                    layoutParamsBottom.bottomMargin = px2dp(16);


                    containerView = new FrameLayout(context);
                    ViewGroup titleFrame = new FrameLayout(context);
                    titleView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()
                    ), 1);
                    TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext(), 0.5f));
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);


                    FrameLayout.LayoutParams titleFrameParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT
                    );
                    titleFrameParams.leftMargin = titleFrameParams.rightMargin = px2dp(20);
                    titleFrameParams.topMargin = px2dp(8);
                    titleFrame.addView(titleView, titleFrameParams);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
                    ), 1);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    if (gender != Gender.NONE) {

                        View iconView = gender.getIconView(context);
                        // The gender icon sits 6 lower on most rows and 8 lower on the first one.
                        if (article.position != 0) {
                            ((FrameLayout.LayoutParams) iconView.getLayoutParams()).topMargin += px2dp(6);
                        } else {
                            ((FrameLayout.LayoutParams) iconView.getLayoutParams()).topMargin += px2dp(8);
                        }
                        titleFrame.addView(iconView);
                    } else {
                        //Live_Tag
                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams iconTitleParams = new FrameLayout.LayoutParams(px2dp(22), px2dp(22));
                        iconTitleParams.leftMargin = px2dp(20);
                        iconTitleParams.topMargin = px2dp(20);
                        iconTitle.setLayoutParams(iconTitleParams);
                        titleFrame.addView(iconTitle);
                        if (viewRipple != null){
                            ripple = viewRipple.findViewById(R.id.ripple_live);
                            TextView textLive = viewRipple.findViewById(R.id.text_live);
                            if (textLive != null){
                                MerriweatherFontUtils.validateFonts(textLive);
                            }
                            titleFrame.addView(viewRipple);
                        }
                    }

                    wrapperView.addView(titleFrame, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    if (leadView != null) {
                        LinearLayout.LayoutParams layoutParamsLead = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                        );
                        layoutParamsLead.leftMargin = layoutParamsLead.rightMargin = px2dp(20);
                        layoutParamsLead.topMargin = px2dp(8);
                        // The first row of category 1003450 gets an extra 8 below the lead.
                        if (article.originalCate == 1003450 && article.position == 0) layoutParamsLead.bottomMargin = px2dp(8);
                        wrapperView.addView(leadView, layoutParamsLead);
                    }


                    if (!checkOffThumb()) {
                        imageView = new ThumbnailView(context);
                        maskImageView = new View(context);

                        LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.WRAP_CONTENT
                        );
                        layoutParamsImage.leftMargin = layoutParamsImage.rightMargin = px2dp(20);
                        layoutParamsImage.topMargin = px2dp(12);
                        containerView.addView(imageView);
                        containerView.addView(maskImageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

                        // 5x3 image whose width is the screen width minus 20 on each side, capped
                        // at the screen height.
                        ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - px2dp(20) * 2, AppUtils.getScreenHeight()));
                        wrapperView.addView(containerView, layoutParamsImage);
                    }


                    // In that same first-row case, the bottom bar is added right after the image
                    // with no bottom margin.
                    if (article.originalCate == 1003450 && article.position == 0){
                        layoutParamsBottom.bottomMargin = px2dp(0);
                        wrapperView.addView(bottomView);
                    }


                    // Otherwise it is appended here. The parent check prevents adding it twice,
                    // which would throw because a view can have only one parent.
                    if (bottomView.getParent() == null){
                        wrapperView.addView(bottomView);
                    }

                    break;
                // Thumbnail on the left and title on the right. The 116x69 image view is always
                // created but only attached when off_thumb is not 1, and the title's weight of 1
                // takes the remaining width.
                case SMALL_THUMBNAIL:
                    containerView = new FrameLayout(context);

                    float scale = getResources().getDisplayMetrics().density;
                    titleView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
                    ), 1);

                    LinearLayout smallWrapper = new LinearLayout(context);
                    smallWrapper.setId(R.id.article);
                    smallWrapper.setOrientation(LinearLayout.VERTICAL);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    LinearLayout wrapper = new LinearLayout(context);
                    wrapper.setOrientation(LinearLayout.HORIZONTAL);


                    ViewGroup thumbView = new FrameLayout(context);

                    imageView = new ThumbnailView(context);

                    LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                            px2dp(116),
                            px2dp(69)
                    );
                    imageParams.topMargin = imageParams.bottomMargin = px2dp(16);
                    imageParams.leftMargin = px2dp(16);



                    if (article.off_thumb != 1) {
                        thumbView.addView(imageView, imageParams);
                        wrapper.addView(thumbView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    }

                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT,
                            1
                    );
                    titleParams.leftMargin= titleParams.rightMargin = px2dp(16);
                    titleParams.topMargin = titleParams.bottomMargin = px2dp(16);
                    wrapper.addView(titleView, titleParams);

                    containerView.addView(wrapper, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    smallWrapper.addView(containerView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    wrapperView.addView(smallWrapper);
                    break;
                // Author layout: title on top, then a row of lead, weight 1, next to a 96x96
                // author avatar, then a category label and the bottom bar.
                case PER_THUMBNAIL:
                    layoutParamsBottom.bottomMargin = px2dp(0);
                    LinearLayout perWrapper = new LinearLayout(context);
                    perWrapper.setId(R.id.article);
                    perWrapper.setOrientation(LinearLayout.VERTICAL);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()
                    ), 1);
                    // Title width is fixed to the screen width minus px2dp(40) instead of matching
                    // the parent.
                    LinearLayout.LayoutParams perTitleParams = new LinearLayout.LayoutParams(
                            (int) (AppUtils.getScreenWidth() - px2dp(40)),
                            LayoutParams.WRAP_CONTENT
                    );
                    perTitleParams.leftMargin = perTitleParams.rightMargin = px2dp(16);
                    perTitleParams.topMargin = px2dp(12);
                    perWrapper.addView(titleView, perTitleParams);
                    LinearLayout perLeadRow = new LinearLayout(context);
                    perLeadRow.setOrientation(LinearLayout.HORIZONTAL);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
                    ), 1);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams perLeadParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    perLeadParams.weight = 1;
                    perLeadParams.leftMargin = px2dp(16);
                    perLeadParams.rightMargin = px2dp(12);
                    perLeadParams.topMargin = perLeadParams.bottomMargin = px2dp(12);

                    perLeadRow.addView(leadView, perLeadParams);
                    imageView = new ThumbnailView(context);
                    LinearLayout.LayoutParams layoutParamsImage = new LinearLayout.LayoutParams(
                            px2dp(96),
                            px2dp(96)
                    );
                    layoutParamsImage.rightMargin = px2dp(16);
                    layoutParamsImage.bottomMargin = px2dp(12);
                    layoutParamsImage.topMargin = px2dp(20);

                    perLeadRow.addView(imageView, layoutParamsImage);
                    perWrapper.addView(perLeadRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));


                    categoryView = new ExViewText(context);
                    TextUtils.setTextSize(categoryView, R.dimen.default_7pt);
                    LinearLayout.LayoutParams layoutParamsCate = new LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    layoutParamsCate.leftMargin = px2dp(16);
                    layoutParamsCate.bottomMargin = px2dp(8);
                    perWrapper.addView(categoryView, layoutParamsCate);

                    LinearLayout.LayoutParams perBottomParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    perBottomParams.rightMargin = perBottomParams.leftMargin = px2dp(16);
                    perBottomParams.bottomMargin = px2dp(16);
                    // Adding with new params replaces the shared bottom params for this layout: 16
                    // on the sides and 16 below.
                    perWrapper.addView(bottomView, perBottomParams);
                    wrapperView.addView(perWrapper);
                    break;
                // Same shape as the author layout with a bold title and no category label.
                case PER_THUMBNAIL_2:
                    layoutParamsBottom.bottomMargin = px2dp(0);
                    LinearLayout boldPerWrapper = new LinearLayout(context);
                    boldPerWrapper.setId(R.id.article);
                    boldPerWrapper.setOrientation(LinearLayout.VERTICAL);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    titleView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()
                    ), 1);
                    LinearLayout.LayoutParams boldTitleParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    boldTitleParams.leftMargin = boldTitleParams.rightMargin = px2dp(16);
                    boldTitleParams.topMargin = px2dp(12);
                    boldPerWrapper.addView(titleView, boldTitleParams);

                    LinearLayout boldLeadRow = new LinearLayout(context);
                    boldLeadRow.setOrientation(LinearLayout.HORIZONTAL);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
                    ), 1);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams boldLeadParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    boldLeadParams.weight = 1;
                    boldLeadParams.leftMargin = px2dp(16);
                    boldLeadParams.rightMargin = px2dp(12);
                    boldLeadParams.topMargin = boldLeadParams.bottomMargin = px2dp(12);

                    boldLeadRow.addView(leadView, boldLeadParams);

                    imageView = new ThumbnailView(context);

                    LinearLayout.LayoutParams squareImageParams = new LinearLayout.LayoutParams(
                            px2dp(96),
                            px2dp(96)
                    );
                    squareImageParams.rightMargin = px2dp(16);
                    squareImageParams.bottomMargin = px2dp(12);
                    squareImageParams.topMargin = px2dp(20);
                    boldLeadRow.addView(imageView, squareImageParams);

                    boldPerWrapper.addView(boldLeadRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                    LinearLayout.LayoutParams boldBottomParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    boldBottomParams.rightMargin = boldBottomParams.leftMargin = px2dp(16);
                    boldBottomParams.bottomMargin = px2dp(16);
                    boldPerWrapper.addView(bottomView, boldBottomParams);
                    wrapperView.addView(boldPerWrapper);
                    break;
                // Text-only layout: title with 20 margins, lead with 20 side margins and 8 above
                // and below, then the bottom bar.
                case PER_TEXT:
                    LinearLayout textWrapper = new LinearLayout(context);
                    textWrapper.setOrientation(LinearLayout.VERTICAL);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
                    ), 1);
                    LinearLayout.LayoutParams textTitleParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    textTitleParams.rightMargin = textTitleParams.leftMargin = textTitleParams.topMargin = px2dp(20);
                    textWrapper.addView(titleView, textTitleParams);
                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics()
                    ), 1);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams textLeadParams = new LinearLayout.LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT
                    );
                    textLeadParams.rightMargin = textLeadParams.leftMargin = px2dp(20);
                    textLeadParams.topMargin = textLeadParams.bottomMargin = px2dp(8);
                    textWrapper.addView(leadView, textLeadParams);

                    textWrapper.addView(bottomView);
                    wrapperView.addView(textWrapper);
                    break;
                default:
                    break;
            }


            if (titleView != null) {
                // Ids are assigned after the views exist, so every layout uses the same id for the
                // title and for the lead.
                titleView.setId(R.id.title);
            }
            if (leadView != null) {
                leadView.setId(R.id.lead);
            }

            if (imageView != null) {
                // The author layout's image is identified as an avatar; every other layout's image
                // as a thumbnail.
                if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL) {
                    imageView.setId(R.id.author_avatar);
                } else {
                    imageView.setId(R.id.thumbnail);
                }
            }

            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (itemType != ArticleItemTypeDetail.PER_THUMBNAIL && itemType != ArticleItemTypeDetail.PER_THUMBNAIL_2) {
                    // Author layouts keep no placeholder background under their circle-cropped
                    // avatars.
                    imageView.setBackgroundResource(isNightMode ? R.drawable.background_image_nm : R.drawable.background_image);
                }
            }


            // A divider is built at most once per view, and only for articles that ask for one.
            if (article.divider && lineView == null) {
                lineView = new View(context);

                if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP || itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL) {
                    lineView.setBackgroundColor(context.getColor(R.color.line));
                } else {
                    lineView.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
                }

                LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, px2dp(1));

                layoutParamsLine.leftMargin = layoutParamsLine.rightMargin = px2dp(20);

                if (article.cellTag == null && articles != null && article!= null && article.authorId != articles.get(articles.size() - 1).articleId){
                    wrapperView.addView(lineView, layoutParamsLine);
                }
            }

            // Tagged articles are nested inside the special cell's item_container. If
            // SpecialItemView returns no cell, the wrapper is added directly below instead.
            if (article.cellTag != null) {
                cellView = SpecialItemView.getView(context, article.cellTag);
                if (cellView != null) {
                    ((FrameLayout) cellView.findViewById(R.id.item_container)).addView(
                            wrapperView
                            , new LayoutParams(
                                    LayoutParams.WRAP_CONTENT,
                                    LayoutParams.WRAP_CONTENT
                            )
                    );
                    addView(cellView);
                }
            }
            // Reached for untagged rows, or when no special cell was returned, so the wrapper is
            // attached exactly once.
            if (wrapperView.getParent() == null) {
                addView(wrapperView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            if (viewRipple != null){
                // The live badge starts hidden; handleTitleView shows it only for live articles.
                viewRipple.setVisibility(GONE);
            }
            if (itemType == ArticleItemTypeDetail.PER_TEXT && itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL && itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP) BreakersSlabFontUtils.validateFonts(titleView);
            else MerriweatherFontUtils.validateFonts(titleView);
            // Lead text and bottom bar text use Arial.
            ArialFontUtils.validateFonts(leadView);
            ArialFontUtils.validateFonts(bottomView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
