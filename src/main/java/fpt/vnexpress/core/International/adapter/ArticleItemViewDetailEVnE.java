/*
 * Builds and fills one article row for a RecyclerView list. setUpViews creates the row's view tree
 * in code, choosing a nested layout by the ArticleItemTypeDetail from the detector. load then
 * styles that tree and binds title, lead, time, thumbnail, bottom bar and podcast data, and wires
 * the row tap and the bookmark long press. A tap opens the article detail screen, or a web view
 * for isNotAndroid items. Saving or unsaving goes through a login check and BookmarkSlider. The
 * handle helpers share state through fields, so setFromSource, setCategory, setArticles and
 * setUpViews should run before load.
 */
package fpt.vnexpress.core.International.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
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
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.request.transition.Transition;

/**
 * Hiển thị bài viết
 */
public class ArticleItemViewDetailEVnE extends FrameLayout implements ItemListener<Article> {

    /**
     * The bound article, set in the constructor and replaced in load when an article-detail
     * request returns. Every listener reads this field when it fires, not when it was created, so
     * a replacement is seen by handlers that were already attached.
     */
    protected Article article;
    /**
     * Built once, lazily, by handleClickItemView and reused for the whole row. In the non-video
     * case it is also attached to the bottom bar's comment view, so both open the same detail
     * screen.
     */
    private View.OnClickListener clickListener;

    //    Xử lý View
    protected TextView titleView, leadView;
    /**
     * Target for the special-top background image. loadImage draws into it only when it is
     * non-null and the row has no visible thumbnail view.
     */
    protected ImageView img_background_euro;
    /**
     * Created in setUpViews for every layout. It owns the bookmark icon, progress bar, comment
     * view, time view and first vertical divider that the handlers restyle.
     */
    protected BottomCellView bottomView;
    /**
     * Optional live label. handleTitleView shrinks it only when it is non-null and the screen
     * check matches.
     */
    protected TextView textLive;
    /**
     * Icon drawn over the start of the title. It is created only in the BIG_THUMBNAIL layout when
     * Gender is NONE, and the title text is prefixed with spaces to leave room for it.
     */
    protected ImageView iconTitle;
    /**
     * Rank label used only by SMALL_THUMBNAIL_SQUARE_NUMBER. load sets it to position + 1.
     */
    protected TextView number_position;
    /**
     * Category label created only for PER_THUMBNAIL. load decides whether it is shown.
     */
    protected TextView categoryView;
    private int positionArticleOld = 0;
    /**
     * Thumbnail, or the author avatar for PER types. It stays null when a layout skips the image
     * because of off_thumb or compact mode, and every user null-checks it.
     */
    protected ThumbnailView imageView;
    /**
     * Divider created in setUpViews only when article.divider is set. load may hide it again for
     * the NorbeZa card categories.
     */
    protected View lineView;
    /**
     * Display type chosen by the detector in setUpViews. It drives every layout and styling
     * switch, and the enum switches need it non-null.
     */
    protected ArticleItemTypeDetail itemType;
    /**
     * Sibling articles. setUpViews compares against the last element to decide whether this row
     * draws its divider.
     */
    protected ArrayList<Article> articles;
    protected TextView time;
    protected View lineVertical1;
    protected View lineVertical2;
    protected VideoPlayer videoPlayer;
    /**
     * Overlay placed over the big thumbnail. loadImage tints it in night mode and hides it in day
     * mode.
     */
    protected View maskImageView;

    protected View bgNumber;
    /**
     * Inflated live badge. setUpViews hides it, and handleTitleView shows and positions it only
     * for live articles.
     */
    protected View viewRipple;
    protected RippleBackground ripple;

    /**
     * Starts as an empty string. It is compared with literals such as "NorbeZa", "Box-Same",
     * "Folder-Ảnh" and "box_build_topic_home" to pick layout variants, and it is forwarded into
     * intents, the bottom bar and the thumbnail.
     */
    private String fromSource = "";
    protected Category category;//category của bài viết được hiển thị

    /**
     * Always assigned together with category by setCategory. The bottom bar and the save flow read
     * it, so both fields point to the same category.
     */
    private Category categoryCheckBottom = null;//category dc check se hiển thị ở bottomBox
    /**
     * Wrapper view from SpecialItemView, created only when the article has a cellTag.
     * handleViewBoxDating colours it.
     */
    protected View cellView;
    /**
     * Constructor context, used alongside getContext() for colours, fonts and Glide requests.
     */
    private Context context;
    protected RecyclerView recyclerView;
    private CallBackPodcast callBackPodcast;

    /**
     * Stores only the context and the article. No child views exist until setUpViews runs.
     */
    public ArticleItemViewDetailEVnE(Context context, Article article) {
        super(context);
        this.article = article;
        this.context = context;
    }

    //check dieu kien show or hide imageview
    private boolean checkOffThumb() {
        // True when the article asks for no thumbnail (off_thumb == 1) or has a null or empty URL.
        // For example, off_thumb 0 with thumbnailUrl "" gives true, so BIG_THUMBNAIL skips
        // creating the image frame.
        return article.off_thumb == 1 || article.thumbnailUrl == null || article.thumbnailUrl.equals("");
    }

    //kiem tra nguồn mở screen Podcast
    private String getScreenArticle(String source) {
        String nameScreen = "";
        if (source != null && !source.equals("")) {
            if (source.equals("podcast_readed_screen")) {
                nameScreen = "Tin đã đọc";
            } else if (source.equals("podcast_saved_screen")) {
                nameScreen = "Tin đã lưu";
            }
        }
        return nameScreen;
    }

    /**
     * Chooses the resize preset for the current itemType. Square presets go to the square layouts
     * and rectangle presets to the big layouts. PER_THUMBNAIL uses the author's picture instead of
     * the article image, and PER_TEXT yields null. Unlisted types fall back to the raw URL, and
     * itemType must already be set.
     */
    private String getThumbnailUrl(final Article article) {
        switch (itemType) {
            case SMALL_THUMBNAIL_SQUARE:
            case SMALL_THUMBNAIL_VERTICAL:
            case SMALL_THUMBNAIL_SQUARE_NUMBER:
                return ImageResize.SQUARE.getThumbnailUrl(article.thumbnailUrl, getContext());
            case BIG_THUMBNAIL:
            case VIDEO:
            case BIG_THUMBNAIL_PERSONALIZE:
            case BIG_THUMBNAIL_SPECIAL_TOP:
                return ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext());
            case SMALL_THUMBNAIL:
            case SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY:
                return ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext());
            case PER_THUMBNAIL:
                return ImageResize.SQUARE.getThumbnailUrl(article.getAuthor().thumbnailUrl, getContext());
            case PER_TEXT:
                return null;
            default:
                return article.thumbnailUrl;
        }
    }

    /**
     * Wires the bottom bar. It attaches the bookmark tap and long press, picks the comment-tap
     * target, passes the source, then loads the bar and adjusts it per type. It reads
     * clickListener, so load calls it after handleClickItemView.
     */
    private void handleBottomView() {
        if (bottomView != null) {
            // Passed into the save dialog, so confirming the dialog runs the same save flow as a
            // direct tap.
            final Runnable callbackAction = new Runnable() {
                @Override
                public void run() {
                    handleClickSaveArticle();
                }
            };
            bottomView.getIvMark().setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An articleId of -1 turns the bookmark tap into a no-op.
                    if (article.articleId == -1) {
                        return;
                    }
                    // Restricted to BaseActivity hosts because handleClickSaveArticle casts the
                    // context to BaseActivity.
                    if (getContext() != null && getContext() instanceof BaseActivity) {
                        boolean isSaved = SavedUtils.isSaved(getContext(), article.articleId);
                        // An already saved article is removed at once, while an unsaved one first
                        // goes through the save dialog.
                        if (isSaved) {
                            handleClickSaveArticle();
                        } else {
                            SavedUtils.showDialogSave(getContext(), bottomView, article, ArticleItemViewDetailEVnE.this, callbackAction);
                        }

                    }
                }
            });

            // Mirrors the tap handler. Returning true consumes the long press so no click follows
            // it.
            bottomView.getIvMark().setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (article.articleId == -1) {
                        return true;
                    }
                    if (getContext() != null && getContext() instanceof BaseActivity) {
                        boolean isSaved = SavedUtils.isSaved(getContext(), article.articleId);
                        if (isSaved) {
                            handleClickSaveArticle();
                        } else {
                            SavedUtils.showDialogSave(getContext(), bottomView, article, ArticleItemViewDetailEVnE.this, callbackAction);
                        }

                    }
                    return true;
                }
            });
            // Video-like items open the comment screen directly. These are personalized video
            // articles, site or category 1003834, the VIDEO type, displayType "video", or
            // isNotAndroid items. Every other item reuses the row click listener for the comment
            // view.
            if (article.isArticleVideoPersonalize(getContext()) ||
                    (article.siteId == 1003834)
                    || (category != null && category.categoryId == 1003834)
                    || itemType == ArticleItemTypeDetail.VIDEO
                    || (article.displayType != null && article.displayType.equals("video"))
                    || article.isNotAndroid()) {

                //mở trang bình luận
                bottomView.getCommentView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationManager.startBounceAnimation(view);
                        // The Runnable is created and run at once on the same thread. A failure,
                        // such as a context that is not an Activity, is caught and printed instead
                        // of crashing the list.
                        new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Intent intent = new Intent(getContext(), ClassUtils.getActivityCommentDetail(getContext()));
                                    // The article travels as GSON JSON together with its comment
                                    // URL. The request code 3 comes back through the host's
                                    // onActivityResult.
                                    intent.putExtra("12_extra_data", AppUtils.GSON.toJson(article));
                                    intent.putExtra("13_extra_url", article.getCommentUrl(getContext()));
                                    ((Activity) getContext()).startActivityForResult(intent, 3);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.run();
                    }
                });
            } else {
                // Tapping the comment count behaves exactly like tapping the row. This relies on
                // handleClickItemView having already built clickListener.
                bottomView.getCommentView().setOnClickListener(clickListener);
            }
            if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL) {
                bottomView.setSmallThumb(true);
            }
            // PER_THUMBNAIL items shown from NorbeZa report their source as "Folder-GocNhin"; every
            // other item passes fromSource through unchanged.
            if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL && fromSource != null && fromSource.equals("NorbeZa")) {
                bottomView.setFromSource("Folder-GocNhin");
            } else {
                bottomView.setFromSource(fromSource);
            }

            // loadBottomCellEVnE fills the bar first, then checkViewsDetail adjusts which parts
            // show for this itemType and category.
            bottomView.loadBottomCellEVnE(article, categoryCheckBottom, true);
            bottomView.checkViewsDetail(article, itemType, categoryCheckBottom);
            // PER_THUMBNAIL uses a grey time at base size 16sp and a different font family for the
            // time and title. The grey is 99FFFFFF at night and 757575 by day.
            if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL) {
                if (bottomView.getTimeView() != null) {
                    bottomView.getTimeView().setTextColor(Color.parseColor(ConfigUtils.isNightMode(context) ? "#99FFFFFF" : "#757575"));
                    TextUtils.setTextSize(bottomView.getTimeView(), FontSizeUtils.getBaseSize2(context, AppUtils.spToPx(context, 16)));
                    BreakersSlabFontUtils.validateFonts(bottomView.getTimeView());
                }
                BreakersSlabFontUtils.validateFonts(titleView);
            } else if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE) {
                if (bottomView.getTimeView() != null) {
                    bottomView.getTimeView().setVisibility(GONE);
                }
                if (bottomView.getLineVertical1() != null) {
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bottomView.getLineVertical1().getLayoutParams();
                    if (lp != null) {
                        lp.leftMargin = lp.rightMargin = AppUtils.px2dp(0);
                    }
                    bottomView.getLineVertical1().setVisibility(GONE);
                }

            }
        }
    }

    /**
     * Creates the row click listener only once, so repeated load calls keep the same instance and
     * its debounce state.
     */
    private void handleClickItemView() {
        if (clickListener == null) {
            clickListener = new OnClickListener() {
                // Debounce flag held by the listener instance. It is cleared on a tap and restored
                // 1000 ms later, so a second tap within a second is ignored.
                boolean acceptedClick = true;
                Class classActivity = null;

                @Override
                public void onClick(View view) {
                    try {
                        if (!acceptedClick) {
                            return;
                        }
                        if (article.articleId == -1) {
                            return;
                        }
                        // The flag is cleared before any later early return. A tap with no context
                        // therefore still blocks further taps for the full second.
                        acceptedClick = false;

                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                acceptedClick = true;
                            }
                        }, 1000);

                        if (getContext() == null) {
                            return;
                        }

                        // Articles with siteId 1003888 open the EVnE detail activity, and all
                        // others open the default detail activity.
                        if (article.siteId == 1003888){
                            classActivity = ClassUtils.getActivityArticleDetailEVnE(getContext());
                        }else {
                            classActivity = ClassUtils.getActivityArticleDetail(getContext());
                        }

                        String articleJSon = AppUtils.GSON.toJson(article);
                        String categoryJson = AppUtils.GSON.toJson(category);
                        Intent intent = new Intent(getContext(), classActivity);
                        intent.putExtra("35_extra_source", fromSource);
                        intent.putExtra("34_extra_package", getContext().getClass().getName());

                        // The category JSON is attached unless the category is null or has id
                        // 1658213.
                        if (category != null && category.categoryId != 1658213) {
                            intent.putExtra("6_extra_category", categoryJson);
                        }
                        intent.putExtra("4_extra_article_id", article.articleId);
                        // The medium is 1-based. For example, position 0 sends "Item-1".
                        intent.putExtra("58_vn_medium_detail", "Item-" + (article.position + 1));
                        // Rows 0 to 9 in category 1000000 report "ThuongVien", and everything else
                        // reports "Stream". For example, position 3 in 1000000 gives "ThuongVien",
                        // and position 12 in the same category gives "Stream".
                        intent.putExtra("57_vn_source_detail", article.position < 10 && category != null && category.categoryId == 1000000 ? "ThuongVien" : "Stream");

                        DevUtils.initSingleTimeCounter();
                        // isNotAndroid articles open their shareUrl in a web view, and only when
                        // the URL is non-empty and the row is still attached. Other articles start
                        // the detail screen for result with CodeUtils.DETAIL and a slide-in
                        // transition.
                        if (article.isNotAndroid()) {
                            if (article != null && article.shareUrl != null && !article.shareUrl.equals("") && getParent() != null) {
                                ActivityWebView.show((Activity) getContext(), article.shareUrl);
                            }
                        } else {
                            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
                            ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }

                        // Tracking and the per-category read count run 300 ms after the launch.
                        // The count is keyed by category id, or by the article's originalCate when
                        // no category is set.
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                VnExpress.trackingSelectArticleHomeAndLatestGTM(getContext(), article, category);
                                PodcastUtils.setCountReadOnCategoty(context, category != null ? category.categoryId + "" : article.originalCate + "", article.articleId + "");
                            }
                        }, 300);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            };
        }
    }

    /**
     * Toggles the saved state of the article. The host context must be a BaseActivity because of
     * this cast and the login callback.
     */
    private void handleClickSaveArticle() {
        final BaseActivity activity = (BaseActivity) getContext();
        final Runnable action = new Runnable() {
            @Override
            public void run() {
                // Runs after BookmarkSlider finishes. It refreshes the bottom bar and tells a
                // SimpleCallback host about the article. It also shows a snackbar based on the new
                // saved state, and for podcasts it refreshes the saved list.
                Runnable afterSave = new Runnable() {
                    @Override
                    public void run() {
                        bottomView.load(article, article.getAuthor() != null, categoryCheckBottom);
                        bottomView.checkViewsDetail(article, itemType, categoryCheckBottom);
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }

                        // The saved state is read again after the operation, so the message
                        // reflects the result rather than the state before the tap.
                        if (SavedUtils.isSaved(getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity, "Bookmarked. View <a href=\"#\"><u>Bookmarks.</u></a>", "saved", "snackbar_type_positive", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, context.getString(R.string.evne_message_disable_save_article), "not_save", "snackbar_type_positive", true);
                        }
                        if (article.isPodcastArticle()) {
                            // Runs on a new background thread. It waits 2000 ms, then re-requests
                            // saved articles, and any exception is printed.
                            new Thread(
                                    new Runnable() {
                                        public void run() {
                                            try {
                                                Thread.sleep(2000);
                                                ApiAdapter.getSavedArticles(getContext(), article.articleType, 50, 0, 1000000, new Callback<Article[]>() {
                                                    @Override
                                                    public void onResponse(Article[] articles, String error) throws Exception {
                                                        // A sticky EventBus post is kept by the bus, so a
                                                        // subscriber that registers later still receives the
                                                        // tab reload request.
                                                        EventBus.getDefault().postSticky(new EventBusReloadTabView<>("ActivityMain.class", 1, ""));
                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            ).start();

                        }
                    }
                };

                // In both branches the bookmark icon is swapped for a progress bar while the
                // request runs. BookmarkSlider receives afterSave as its completion step.
                if (SavedUtils.isSaved(getContext(), article.articleId)) {
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);
                    BookmarkSlider.get(getContext()).deleteSavedArticle(article, afterSave, bottomView);
                } else {
                    bottomView.getBookmarkView().setVisibility(GONE);
                    bottomView.getProgressBar().setVisibility(VISIBLE);
                    BookmarkSlider.get(getContext()).saveArticle(article, category, afterSave, bottomView);
                }
            }
        };
        // A logged-in user saves immediately. Otherwise a login dialog is shown, and confirming it
        // installs a one-shot activity callback and opens the login screen.
        if (MyVnExpress.isLoggedIn(getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {

                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            // The save runs only when the login screen returns CodeUtils.LOGIN
                            // with RESULT_OK. A cancelled login does nothing.
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                action.run();
                            }
                            // The callback clears itself on any result, so later activity results
                            // cannot run the save again.
                            activity.setCallback(null);
                        }
                    });

                    ActivityLogin.show(activity);
                }
            }, null);
        }

    }

    /**
     * Scales text by base size from sp values through FontSizeUtils.getBaseSize2. Cases switch on
     * raw enum ordinals, so reordering ArticleItemTypeDetail changes which layout gets which size.
     * Ordinals not listed keep the sizes set in setUpViews.
     */
    private void handleFontSizeText() {
        if (itemType != null) {
            // Ordinal 0 uses title 16 and lead 14. Ordinals 12 and 16 use a bold title 18.
            // Ordinals 1 and 14 use a bold title 18 and lead 16. Ordinal 3 uses title 24, lead 16,
            // category 14 and time 16. Ordinal 4 uses title 22 and lead 16.
            switch (itemType.ordinal()) {
                case 0:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
                    }
                    break;
                case 12:
                case 16:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
                        // Typeface.create with a numeric weight exists only from API 28. Older
                        // devices keep the current typeface, and the font utility still runs.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            titleView.setTypeface(Typeface.create(titleView.getTypeface(), 700, false));
                        }
                        MerriweatherFontUtils.validateFonts(titleView);
                    }
                    break;
                case 1:
                case 14:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            titleView.setTypeface(Typeface.create(titleView.getTypeface(), 700, false));
                        }
                        MerriweatherFontUtils.validateFonts(titleView);
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    }
                    break;
                case 3:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    }

                    if (categoryView != null) {
                        TextUtils.setTextSize(categoryView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
                    }

                    //thời gian
                    if (bottomView != null && bottomView.getTimeView() != null) {
                        TextUtils.setTextSize(bottomView.getTimeView(), FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    }
                    break;

                case 4:
                    if (titleView != null) {
                        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 22)));
                    }
                    if (leadView != null) {
                        TextUtils.setTextSize(leadView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    }
                    break;

            }
        }

    }

    /**
     * Builds the lead for the current type. A location stamp becomes an upper-cased prefix
     * followed by "- ". For example, a stamp name "Hanoi" gives "HANOI- " before the lead text.
     */
    private void handleLeadView() {
        if (leadView != null) {
            String temp = "";
            if (article.location_stamp != null && article.getLocationStampName() != null && !article.getLocationStampName().equals("")) {
                temp = article.getLocationStampName().toUpperCase() + "- ";
            }

            // PER layouts show plain text from shortLead, else lead, else an empty string, cut
            // with an ellipsis at the end. They never show the location prefix.
            if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL || itemType == ArticleItemTypeDetail.PER_THUMBNAIL_2 || itemType == ArticleItemTypeDetail.PER_TEXT) {
                String leadText = article.shortLead != null ? article.shortLead : (article.lead != null ? article.lead : "");
                leadView.setText(Html.fromHtml(leadText).toString());
                leadView.setEllipsize(android.text.TextUtils.TruncateAt.END);
            } else if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL_VERTICAL) {
                leadView.setText(article.getLeadSpan(getContext(), 0));
            } else if (article.lead != null) {
                // The prefix is a separate spannable with an absolute size of base 16 and a custom
                // colour and regular font. Appending the HTML lead to it keeps the styling on the
                // prefix only.
                if (!temp.equals("")) {
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    builder.append(Html.fromHtml(article.lead));

                    SpannableStringBuilder leadOption = new SpannableStringBuilder(temp.toUpperCase());
                    leadOption.setSpan(new AbsoluteSizeSpan((int) FontSizeUtils.getBaseSize2(context, (float) 16), true), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Special-top rows use B3FFFFFF, and other rows use 99FFFFFF at night or
                    // 757575 by day.
                    leadOption.setSpan(new CustomTypefaceSpan((itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP ? "#B3FFFFFF" : (ConfigUtils.isNightMode(context) ? "#99FFFFFF" : "#757575")), MerriweatherFontUtils.getFontRegular()), 0, temp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder = leadOption.append(builder);
                    leadView.setText(builder);
                } else {
                    leadView.setText(Html.fromHtml(article.lead));
                }
            } else {
                // A null lead hides the lead view for the non-PER, non-vertical types.
                leadView.setVisibility(GONE);
            }
        }

    }

    /**
     * Sets the title text. Leading spaces push the text past an icon that shares the title's
     * FrameLayout, and the icon's size and offsets are tuned so the icon lines up with the first
     * line.
     */
    private void handleTitleView() {
        if (titleView != null) {
            if (article.title != null) {
                Gender gender = Gender.getGender(article);
                if (gender != Gender.NONE && itemType != ArticleItemTypeDetail.SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY) {
                    // Gender rows get a fixed six-space indent for the gender icon, except in the
                    // NorbeZa top-story box.
                    titleView.setText("      " + Html.fromHtml(article.title).toString());
                } else {
                    String line = "";

                    //khoang cách của title theo thẻ icon
                    if (iconTitle != null && itemType != ArticleItemTypeDetail.SMALL_THUMBNAIL) {
                        String spacing = "      ";
                        // extraSize grows with the user's font size, and the icon grows with it.
                        // For example, extraSize 2 makes a first-row podcast icon px2dp(26)
                        // square.
                        int extraSize = FontSizeUtils.getBaseIndex(context);
                        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();
                        // Non-live articles take this branch. It picks a podcast, video or type
                        // icon, or no icon with no indent.
                        if (!article.isLive() && (article.getArticleType() == null || article.getArticleType() != ArticleType.LIVE)) {
                            // Podcast articles get the podcast vector unless their cellTag has id
                            // 436. In the bookmark activity the icon is hidden and the indent
                            // removed.
                            if (article.getArticleType() == ArticleType.PODCAST && (article.cellTag == null || (article.cellTag != null && article.cellTag.id != 436))) {
                                if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL && itemType != ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE) {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp(16);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp(16);
                                    lp.topMargin = AppUtils.px2dp(12);
                                    spacing = "       ";
                                } else if (getContext() instanceof BaseActivity &&
                                        ((BaseActivity) getContext()).getCurrentActivityName() != null &&
                                        ((BaseActivity) getContext()).getCurrentActivityName().equals(ActivityType.BOOKMARK_ACTIVITY)) {
                                    // Hiding the icon and removing the spacing together keeps the
                                    // title flush left with no gap.
                                    iconTitle.setVisibility(View.GONE);
                                    spacing = "";
                                } else if (article.position != 0) {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp((extraSize * 2) + 18);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp((extraSize * 2) + 18);
                                    lp.topMargin = AppUtils.px2dp(18);
                                } else {
                                    iconTitle.getLayoutParams().height = AppUtils.px2dp((extraSize * 2) + 22);
                                    iconTitle.getLayoutParams().width = AppUtils.px2dp((extraSize * 2) + 22);
                                    lp.topMargin = AppUtils.px2dp(18);
                                }
                                iconTitle.setImageResource(ArticleType.PODCAST.getVector());
                            } else if ((itemType == ArticleItemTypeDetail.VIDEO || (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE && videoPlayer != null))
                                    && article != null && !article.isLive() && category != null && category.categoryId != 1003834) {
                                // Video rows need category set and not 1003834. The screen check
                                // is full HD, or density of at least 3, or at most 2.5. Matching
                                // screens get top margin 18 and seven spaces, while densities
                                // strictly between 2.5 and 3 get margin 20 and keep six spaces.
                                iconTitle.getLayoutParams().height = AppUtils.px2dp((extraSize * 2) + 22);
                                iconTitle.getLayoutParams().width = AppUtils.px2dp((extraSize * 2) + 22);
                                if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                    lp.topMargin = AppUtils.px2dp(18);
                                    spacing = "       ";
                                } else {
                                    lp.topMargin = AppUtils.px2dp(20);
                                }
                                iconTitle.setImageResource(ArticleType.VIDEO.getVector());
                            } else if (article.off_thumb != 1 && !ConfigUtils.isCompactMode(getContext())) {
                                // Reached by items that still show a thumbnail in normal mode.
                                // They need no type icon, so the icon is hidden and the indent
                                // removed.
                                iconTitle.setVisibility(GONE);
                                spacing = "";
                            } else if (article.getArticleType() != null && article.getArticleType() != ArticleType.LIVE
                                    && (article.getArticleType() == ArticleType.GALlERY || article.getArticleType() == ArticleType.INFOGRAPHIC || article.getArticleType() == ArticleType.INTERACTIVE || article.getArticleType() == ArticleType.LONGFORM || article.getArticleType() == ArticleType.FUNNY)) {
                                // Gallery, infographic, interactive, longform and funny types show
                                // their own vector. The top margin is (extraSize / 2) + 10 only
                                // for the first row of non-personalized types, and + 19 otherwise.
                                // For example, extraSize 3 in the first BIG_THUMBNAIL row gives
                                // px2dp(11).
                                FrameLayout.LayoutParams lpLive = (FrameLayout.LayoutParams) iconTitle.getLayoutParams();
                                if (article.position == 0) {
                                    if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE) {
                                        lpLive.topMargin = AppUtils.px2dp((extraSize / 2) + 19);
                                    } else {
                                        lpLive.topMargin = AppUtils.px2dp((extraSize / 2) + 10);
                                    }
                                } else {
                                    lpLive.topMargin = AppUtils.px2dp((extraSize / 2) + 19);
                                }
                                iconTitle.getLayoutParams().width = AppUtils.px2dp((extraSize * 2) + 20);
                                iconTitle.getLayoutParams().height = AppUtils.px2dp((extraSize * 2) + 20);
                                iconTitle.setImageResource(article.getArticleType().getVector());
                                iconTitle.setVisibility(VISIBLE);
                            } else {
                                spacing = "";
                            }
                        } else {
                            // Live articles show the ripple badge at 80 by 32, 16 from the left.
                            // Its top margin and the title indent depend on the type, the row
                            // position, the compact mode and the same screen check as above.
                            // Without the badge there is no indent.
                            if (viewRipple != null) {
                                viewRipple.setVisibility(VISIBLE);
                                FrameLayout.LayoutParams lpImageLive = (FrameLayout.LayoutParams) viewRipple.getLayoutParams();
                                if (lpImageLive != null) {
                                    lpImageLive.width = AppUtils.px2dp(80);
                                    lpImageLive.height = AppUtils.px2dp(32);
                                    lpImageLive.leftMargin = AppUtils.px2dp(16);
                                    if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL) {
                                        spacing = "              ";
                                        if (article.position != 0) {
                                            // In BIG_THUMBNAIL, later rows sit at 13 + extraSize
                                            // on matching screens and 14 + extraSize on others.
                                            // The other screens also use one space fewer of
                                            // indent.
                                            if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                                lpImageLive.topMargin = AppUtils.px2dp(13 + extraSize);
                                            } else {
                                                lpImageLive.topMargin = AppUtils.px2dp(14 + extraSize);
                                                spacing = "             ";
                                            }
                                        } else {
                                            if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                                // The first BIG_THUMBNAIL row offsets by compact
                                                // mode as well. It uses 5 or 6 on matching screens
                                                // and 10 or 14 on the rest, added to extraSize.
                                                lpImageLive.topMargin = AppUtils.px2dp(extraSize + (ConfigUtils.isCompactMode(context) ? 5 : 6));
                                            } else {
                                                lpImageLive.topMargin = AppUtils.px2dp(extraSize + (ConfigUtils.isCompactMode(context) ? 10 : 14));
                                                spacing = "             ";
                                            }
                                        }
                                    } else if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE) {
                                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                            if (textLive != null) {
                                                TextUtils.setTextSize(textLive, R.dimen.text_size_7pt);
                                            }
                                        }
                                        lpImageLive.topMargin = AppUtils.px2dp(12 + extraSize);
                                        spacing = "                ";
                                    } else {
                                        if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                            if (textLive != null) {
                                                TextUtils.setTextSize(textLive, R.dimen.text_size_7pt);
                                            }
                                        }
                                        lpImageLive.topMargin = AppUtils.px2dp(4 + extraSize);
                                        spacing = "                ";
                                    }
                                    // iconTitle is also resized here. This assumes the live branch
                                    // only runs when iconTitle exists, which the outer null check
                                    // ensures.
                                    if (AppUtils.isFullHDScreen() || AppUtils.getDpi() >= 3 || AppUtils.getDpi() <= 2.5) {
                                        iconTitle.getLayoutParams().height = AppUtils.px2dp((extraSize * 2) + 15);
                                        iconTitle.getLayoutParams().width = AppUtils.px2dp((extraSize * 2) + 50);
                                    } else {
                                        iconTitle.getLayoutParams().height = AppUtils.px2dp((extraSize * 2) + 18);
                                        iconTitle.getLayoutParams().width = AppUtils.px2dp((extraSize * 2) + 60);
                                    }
                                } else {
                                    spacing = "";
                                }

                            } else {
                                spacing = "";
                            }
                            // The ripple animation starts for every live article, whether or not
                            // the badge was positioned.
                            if (ripple != null) {
                                ripple.startRippleAnimation();
                            }
                        }
                        line = spacing;
                    }
                    titleView.setText(line + Html.fromHtml(article.title).toString());
                }

            }
        }

    }

    /**
     * Applies only to rows wrapped in a cellTag view. It colours that wrapper's box_dating text
     * and lineBottom line with the primary colour, and its background is F7F7F7 by day.
     */
    private void handleViewBoxDating() {
        if (cellView != null) {
            boolean isNightMode = ConfigUtils.isNightMode(context);
            TextView boxDating = cellView.findViewById(R.id.box_dating);
            if (boxDating != null) {
                boxDating.setTextColor(context.getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
            }

            View lineBottom = cellView.findViewById(R.id.lineBottom);
            if (lineBottom != null) {
                lineBottom.setBackgroundColor(context.getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
            }

            if (cellView != null) {
                cellView.setBackgroundColor(isNightMode ? context.getColor(R.color.back_night_mode) : Color.parseColor("#F7F7F7"));
            }
        }
    }

    //load ảnh thumbnail
    private void loadImage() {
        // Sets image visibility for compact mode, applies the night mask, then loads through
        // Glide. The visibility step comes first because the request below runs only when
        // imageView is visible, so compact mode skips the download.
        boolean isNightMode = ConfigUtils.isNightMode(context);
        if (ConfigUtils.isCompactMode(context)) {
            switch (itemType) {
                case SMALL_THUMBNAIL_SQUARE:
                case SMALL_THUMBNAIL_SQUARE_NUMBER:
                    if (imageView != null) {
                        imageView.setVisibility(GONE);
                    }
                    break;
                case BIG_THUMBNAIL:
                    if (imageView != null) {
                        imageView.setVisibility(GONE);
                    }
                    if (titleView != null) {
                        if (article != null && article.position == 0) {
                            // In compact mode the first BIG_THUMBNAIL row loses its image, so 16
                            // of top padding replaces the space the image took. Normal mode resets
                            // it to 0.
                            setPadding(0, AppUtils.px2dp(16), 0, 0);
                        }
                    }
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
                    if (titleView != null) {
                        if (article != null && article.position == 0) {
                            setPadding(0, AppUtils.px2dp(0), 0, 0);
                        }
                    }
                    break;
            }
        }
        if (imageView != null) {
            // The thumbnail view gets the source and the article so it can decide its own
            // overlays.
            imageView.setFromSource(fromSource);
            imageView.checkArticle(article);
        }

        if (isNightMode) {
            if (maskImageView != null) {
                maskImageView.setBackgroundColor(Color.parseColor("#33171C22"));
                maskImageView.setVisibility(VISIBLE);
            }
        } else {
            if (maskImageView != null) {
                maskImageView.setVisibility(GONE);
            }
        }

        // Non-GIF requests deliver into this target, which simply sets the drawable on imageView.
        // onLoadCleared leaves the last drawable in place.
        CustomTarget target = new CustomTarget() {
            @Override
            public void onResourceReady(Object resource, Transition transition) {
                imageView.setImageDrawable((Drawable) resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        };

        if (imageView != null && imageView.getVisibility() == VISIBLE) {
            // GIF URLs load straight into the ImageView with no other transform besides crop and
            // corners. Rows after the first get 4 for the corner radius, and the first gets 1.
            if (article.thumbnailUrl.endsWith(".gif")) {
                Glide.with(getContext())
                        .load(!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                        .apply(new RequestOptions()
                                .dontTransform()
                                .error(R.drawable.img_article_dedault_thumb)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(article.position > 0 ? 4 : 1))))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            } else if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL || itemType == ArticleItemTypeDetail.PER_THUMBNAIL_2) {
                // PER avatars come from article.author, or from listObject.getFullAuthor() when
                // author is null. They are circle-cropped, and nothing is requested when the
                // resulting URL is null or empty.
                Article.ListObject obj = article.listObject;
                Author author = article.author;
                if (author == null && obj != null) {
                    author = obj.getFullAuthor();
                }
                final String url = ImageResize.SQUARE_SMALL.getThumbnailUrl(author != null ? author.thumbnailUrl : "", getContext());
                if (url != null && !url.equals("")) {
                    Glide.with(getContext())
                            .load(!url.equals("") ? url : R.drawable.img_article_dedault_thumb)
                            .apply(RequestOptions.circleCropTransform()
                                    .error(R.drawable.img_article_dedault_thumb)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .format(DecodeFormat.PREFER_RGB_565))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(target);
                }

            } else if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE || itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE_NUMBER) {
                // Square layouts use corner radius 4. An empty URL hides the image and shows the
                // lead instead.
                if (!article.thumbnailUrl.equals("")) {
                    Glide.with(context)
                            .load(getThumbnailUrl(article))
                            .apply(new RequestOptions()
                                    .dontTransform()
                                    .dontAnimate()
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4))))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(target);
                } else {
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    if (leadView != null) {
                        leadView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // An empty thumbnail hides the image, except for NorbeZa items, which show the
                // default placeholder.
                if (article.thumbnailUrl.equals("") && !fromSource.equals("NorbeZa")) {
                    if (imageView != null) {
                        imageView.setVisibility(View.GONE);
                    }
                    if (leadView != null) {
                        leadView.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The radius reads as (position > 0 and source not "Folder-Ảnh") or
                    // personalized or NorbeZa, giving 4 when true and 1 otherwise. For example,
                    // position 0 from NorbeZa gives 4, and position 2 from "Folder-Ảnh" in
                    // BIG_THUMBNAIL gives 1.
                    Glide.with(context)
                            .load(!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                            .apply(new RequestOptions()
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                                    .format(DecodeFormat.PREFER_RGB_565)
                                    .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(article.position > 0 && !fromSource.equals("Folder-Ảnh") || (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_PERSONALIZE) || fromSource.equals("NorbeZa") ? 4 : 1))))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(target);
                }
            }
        } else {
            //bài special_top tải ảnh vào nền
            if (itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP && img_background_euro != null && !article.thumbnailUrl.equals("")) {
                // Reached when imageView is null or hidden. Only special-top rows with a
                // background view and a non-empty URL draw the image behind the content.
                Glide.with(context)
                        .load(!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                        .apply(new RequestOptions()
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.DATA)
                                .format(DecodeFormat.PREFER_RGB_565))
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(img_background_euro);
            }
        }
    }

    //load thông tin podcast
    private void loadPodcast(String nameScreen) {
        // Records the screen name on the podcast. It then copies the show title and icon from the
        // locally known show list when the show_id is found.
        if (article != null && article.podcast != null) {
            article.podcast.screen = nameScreen;
            ShowPodcast show = PodcastUtils.getShowByShowId(getContext(), article.podcast.show_id);
            if (show != null) {
                article.podcast.name_show = show.title;
                article.thumb_icon_show = show.thumb;
            }
        }
        if (article != null && article.podcast != null && itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL_PODCAST) {
            // Show id 16 uses the article's own thumbnail as the icon, and every other show uses
            // the podcast thumb_url. The icon is drawn square-small with corner radius 8.
            String thumbIcon = ((article.podcast.show_id == 16) ? article.thumbnailUrl : article.podcast.thumb_url);
            if (!thumbIcon.equals("") && imageView != null) {
                RequestBuilder<Drawable> builder = Glide.with(getContext())
                        .load(ImageResize.SQUARE_SMALL.getThumbnailUrl(thumbIcon, getContext()))
                        .error(R.drawable.bg_article_default_no_image);
                builder.transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(8))).into(imageView);
            }
        }

    }

    //get article
    public Article getArticle() {
        return article;
    }

    //get Articles
    public ArrayList<Article> getArticles() {
        return articles;
    }

    //get category
    public Category getCategory() {
        return category;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Hands the podcast to the host BaseActivity. The calls run in this order: notification icon,
     * audio initialisation, current podcast, podcast service and mini player.
     */
    public void onResetPodcast(Article podcast) {
        ((BaseActivity) getContext()).loadNotificationIcon(podcast);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(podcast);
        ((BaseActivity) getContext()).startServicePodcast(podcast);
        ((BaseActivity) getContext()).onShowPodcastMiniplayer();
    }

    //set danh sách bài viết
    public void setArticles(ArrayList<Article> articles) {
        // Stores the caller's list itself, so later changes by either side are shared.
        this.articles = articles;
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    /**
     * Sets both category fields, so the bottom bar and the row always use the same category.
     */
    public void setCategory(Category category) {
        this.category = category;
        categoryCheckBottom = category;//thay đổi category cho categoryCheckBottom
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    /**
     * Without a detector, setUpViews keeps the itemType already stored.
     */
    public void setUpViews() {
        setUpViews(null);
    }

    /**
     * Recolours the existing views for the current day or night mode. It returns early without a
     * context or an article, and skips any view that this layout did not create.
     */
    public void validateColors() {
        if (getContext() == null || article == null) {
            return;
        }
        final boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (titleView != null) {
            titleView.setTextColor(context.getColor((isNightMode ? R.color.text_title_nm : R.color.text_title)));
        }

        if (leadView != null) {
            leadView.setTextColor(context.getColor((isNightMode ? R.color.text_lead_nm : R.color.text_lead)));
        }
        if (categoryView != null) {
            categoryView.setTextColor(Color.parseColor((isNightMode) ? "#61FFFFFF" : "#9F9F9F"));
        }
        if (lineView != null) {
            lineView.setBackgroundColor(context.getColor((isNightMode ? R.color.line_nm : R.color.line)));
        }

        if (bgNumber != null) {
            // The rank circle's background drawable switches with night mode.
            bgNumber.setBackgroundResource(isNightMode ? R.drawable.background_circle_b42652_10_nm : R.drawable.background_circle_b42652_10);
        }
    }

    /**
     * Binds the article to the views built by setUpViews. It sets the background and card shape,
     * then the rank and font sizes, then the click and bookmark handlers and the long press. After
     * that it binds text, time, dividers, images, the category label and podcast data. Some
     * layouts also start async refreshes.
     */
    @Override
    public void load(final RecyclerView recyclerView, final Article item) {
        final boolean isNightMode = ConfigUtils.isNightMode(context);
        // Fallback screen name when no category is set.
        final String NONE = "";
        // In NorbeZa, categories 1001014, 1004257 and 1003450 are drawn as separate rounded cards
        // with 16 margins, and their divider line is hidden.
        if (fromSource.equals("NorbeZa") && category != null && (category.categoryId == 1001014 || category.categoryId == 1004257 || category.categoryId == 1003450)) {
            setBackgroundResource(isNightMode ? R.drawable.bg_border_round_efefef_8px_nm : R.drawable.bg_border_round_efefef_8px);

            // The new params replace this row's own layout params, so the card gets side and top
            // margins of 16.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(AppUtils.px2dp(16), AppUtils.px2dp(16), AppUtils.px2dp(16), 0);
            this.setLayoutParams(lp);
            if (lineView != null) {
                lineView.setVisibility(GONE);
            }
        } else {
            setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        }

        if (itemType == ArticleItemTypeDetail.SMALL_THUMBNAIL_SQUARE_NUMBER) {
            if (number_position != null) {
                // The number is 1-based. For example, position 4 shows "5" in bold 24 at base
                // size.
                number_position.setText(article.position + 1 + "");
                TextUtils.setTextSize(number_position, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24)));
                number_position.setTextColor(Color.parseColor(isNightMode ? "#61FFFFFF" : "#BDBDBD"));
                MerriweatherFontUtils.validateFonts(number_position);
                number_position.setTypeface(number_position.getTypeface(), Typeface.BOLD);
                number_position.setPadding(0, AppUtils.px2dp(15), 0, 0);
            }
        }
        // The order matters. handleClickItemView must build clickListener before handleBottomView
        // can attach it to the comment view.
        handleFontSizeText();
        handleViewBoxDating();
        handleClickItemView();
        handleBottomView();

        setOnClickListener(clickListener);
        // The long press is consumed at once and acts 200 ms later. It does nothing for an article
        // that is already saved.
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (article.articleId == -1) {
                            return;
                        }
                        if (getContext() != null && getContext() instanceof BaseActivity) {
                            boolean isSaved = SavedUtils.isSaved(getContext(), article.articleId);
                            if (!isSaved) {
                                // The pressed row is shown as selected while the detail save
                                // dialog is open. Confirming the dialog runs the normal save flow.
                                view.setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_selected_nm : R.drawable.bg_cell_light_selected);
                                Runnable saveAction = new Runnable() {
                                    @Override
                                    public void run() {
                                        handleClickSaveArticle();
                                    }
                                };
                                SavedUtils.showDialogSaveDetail(getContext(), bottomView, article, ArticleItemViewDetailEVnE.this, category, itemType, saveAction);
                            }

                        }
                    }
                }, 200);
                return true;
            }
        });


        // Any exception from here on is printed and skips the rest of the binding, so later steps
        // such as images or podcast data may be left unset.
        try {
            validateColors();
            handleTitleView();
            handleLeadView();
            //set size time
            if (time != null) {
                // The standalone time view uses base 14 and the lead colour. Its text comes from
                // TimeRemain formatted from publishTime.
                TextUtils.setTextSize(time, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
                time.setTextColor(getContext().getColor((isNightMode ? R.color.text_lead_nm : R.color.text_lead)));
                String timeString = new TimeRemain(article.publishTime).toStringFullTimeForLastest();
                time.setText(timeString);
            }

            if (lineVertical1 != null) {
                lineVertical1.setBackgroundColor(getContext().getColor((isNightMode ? R.color.line_nm : R.color.line)));
                // The second row from "box_build_topic_home" gets a shorter divider, base index +
                // 6 instead of + 18. For example, base index 2 gives px2dp(8) instead of
                // px2dp(20).
                if (article.position == 1 && fromSource.equals("box_build_topic_home")) {
                    lineVertical1.getLayoutParams().height = AppUtils.px2dp(FontSizeUtils.getBaseIndex(getContext()) + 6);
                } else {
                    lineVertical1.getLayoutParams().height = AppUtils.px2dp(FontSizeUtils.getBaseIndex(getContext()) + 18);
                }
            }
            if (lineVertical2 != null) {
                lineVertical2.setBackgroundColor(getContext().getColor((isNightMode ? R.color.line_nm : R.color.line)));
            }

            //set image theo trạng thái item bài viết
            if (article.thumbnailUrl != null && (imageView != null || itemType == ArticleItemTypeDetail.BIG_THUMBNAIL_SPECIAL_TOP) && itemType != ArticleItemTypeDetail.SMALL_THUMBNAIL_PODCAST) {
                // The null check on thumbnailUrl matters because loadImage calls methods on it.
                // Small podcast rows are left to loadPodcast, which loads their own icon.
                loadImage();
            }

            //load item per thumbnail
            if (categoryView != null && itemType == ArticleItemTypeDetail.PER_THUMBNAIL) {
                // The label is hidden for NorbeZa. Otherwise it shows only for a subcategory whose
                // top-level id is 1003450, and never for 1003450 itself.
                Category checkCategory = Category.checkCategory(context, article);
                if (fromSource != null && fromSource.equals("NorbeZa")) {
                    categoryView.setVisibility(View.GONE);
                } else if (checkCategory != null && Category.getTopLevelId(context, checkCategory.categoryId) == 1003450 && checkCategory.categoryId != 1003450) {
                    categoryView.setText(checkCategory.cateName);
                    categoryView.setVisibility(VISIBLE);
                } else {
                    categoryView.setVisibility(View.GONE);
                }
            }

            // tải lại dữ liệu bài khi chưa có listObject
            if ((itemType == ArticleItemTypeDetail.PER_THUMBNAIL_2 || itemType == ArticleItemTypeDetail.PER_THUMBNAIL) && article.listObject == null) {
                // PER rows without listObject fetch the article detail. The image is reloaded only
                // if the new article has listObject, because the avatar may come from its author.
                ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                    @Override
                    public void onResponse(Article<Article> data, String error) throws Exception {
                        if (data != null) {
                            // Wrapping data in a one-element array and taking index 0 yields data
                            // itself, so the field becomes the fetched article.
                            article = (data != null ? new Article[]{data} : null)[0];
                            if (article != null && article.listObject != null) {
                                loadImage();
                                // The bottom bar is reloaded only for NorbeZa PER_THUMBNAIL items in
                                // category 1003450.
                                if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL && fromSource != null && fromSource.equals("NorbeZa") && categoryCheckBottom != null && categoryCheckBottom.categoryId == 1003450 && bottomView != null) {
                                    bottomView.load(article, article != null && article.getAuthor() != null, categoryCheckBottom);
                                    bottomView.checkViewsDetail(article, itemType, categoryCheckBottom);
                                }
                            }
                        }
                    }
                });
            }
            if (article.getArticleType() == ArticleType.PODCAST) {
                String nameScreen;
                if (article.podcast != null && article.podcast.screen != null) {
                    // The stored screen is used when name_show is null or empty. Otherwise the
                    // category name, or the empty string, is used. For example, name_show "" with
                    // screen "A" gives "A".
                    if (article.podcast.name_show != null && article.podcast.name_show.equals("") || article.podcast.name_show == null) {
                        nameScreen = article.podcast.screen;
                    } else {
                        nameScreen = (category == null ? NONE : category.cateName);
                    }
                } else {
                    nameScreen = (category == null ? NONE : category.cateName);
                }
                // Without podcast data the detail is fetched first, and loadPodcast runs on the
                // response with the name computed before the fetch.
                if (article.podcast == null) {
                    final String finalNameScreen = nameScreen;
                    ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> data, String error) throws Exception {
                            if (data != null) {
                                article = (data != null ? new Article[]{data} : null)[0];
                                loadPodcast(finalNameScreen);
                            }
                        }
                    });
                } else {
                    loadPodcast(nameScreen);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //set danh sách bài viết
    public void setArticles(Article[] articles) {
        // Null or empty input leaves the current list untouched. Otherwise the existing list is
        // cleared and refilled, or created when it was null.
        try {
            if (articles != null && articles.length > 0) {
                if (this.articles != null) {
                    this.articles.clear();
                } else {
                    this.articles = new ArrayList<>();
                }
                int size;
                if (fromSource != null && fromSource.equals("Box-Same")) {
                    // "Box-Same" caps the list at 10 when at least 10 articles arrive, and at 5
                    // otherwise. For example, 12 input articles keep 10, 7 keep 5, and 3 keep 3.
                    // Other sources keep all non-null articles.
                    size = articles.length >= 10 ? 10 : 5;//giới hạn số bài viết
                } else {
                    size = articles.length;
                }
                for (Article article : articles) {
                    // Null entries are skipped and do not count toward the cap.
                    if (article != null && this.articles.size() < size) {
                        this.articles.add(article);
                    }
                }
                if (fromSource != null && fromSource.equals("Box-Same") && this.articles.size() > 0) {
                    // The last kept "Box-Same" article has its divider cleared, so the box ends
                    // without a line.
                    this.articles.get(this.articles.size() - 1).divider = false;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the row's view tree for itemType inside a vertical articleView. It then assigns view
     * ids, thumbnail styling, the divider and the optional cellTag wrapper, and applies fonts. A
     * null article returns before anything is built.
     */
    public void setUpViews(ItemTypeDetectorDetail detector) {
        try {
            if (article == null)
                return;

            // Records the position the row was built for.
            positionArticleOld = article.position;

            Context context = getContext();
            final boolean nightMode = ConfigUtils.isNightMode(context);
            if (detector != null) {
                itemType = detector.getType();//khởi tạo kiểu hiển thị của item
            }

            Gender gender = Gender.getGender(article);

            if (nightMode) {
                setBackgroundColor(Color.parseColor("#212121"));
            }
            // Every call makes a fresh title view and bottom bar, and the switch below places them
            // into the layout for the type.
            titleView = new ExViewText(context);
            bottomView = new BottomCellView(context);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Default bottom bar params are 20 at the sides, 12 on top and 16 below. Some cases
            // change these through the same lp object.
            lp.leftMargin = (lp.rightMargin = AppUtils.px2dp(20));
            lp.topMargin = AppUtils.px2dp(12);
            lp.bottomMargin = AppUtils.px2dp(16);
            bottomView.setLayoutParams(lp);

            LinearLayout articleView = new LinearLayout(context);
            articleView.setId(R.id.article);
            articleView.setOrientation(LinearLayout.VERTICAL);
            // Each case builds its own nested layout. Types with no case here leave articleView
            // without content views.
            switch (itemType) {
                case SMALL_THUMBNAIL_SQUARE_NUMBER:
                    number_position = new TextView(getContext());
                    number_position.setId(R.id.no_article);
                    LinearLayout itemNumberPosition = new LinearLayout(getContext());
                    itemNumberPosition.setOrientation(LinearLayout.HORIZONTAL);

                    // The numbered layout is a horizontal rank column plus a vertical block
                    // holding the title, a 90 by 90 thumbnail and the bottom bar.
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()), 1f);

                    LinearLayout smallSquareInfoView = new LinearLayout(context);
                    smallSquareInfoView.setId(R.id.article);
                    smallSquareInfoView.setOrientation(LinearLayout.VERTICAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    LinearLayout smallSquareView = new LinearLayout(context);
                    smallSquareView.setOrientation(LinearLayout.HORIZONTAL);

                    // Weight 1 lets the title take the width left beside the fixed 90 by 90
                    // thumbnail.
                    LinearLayout.LayoutParams postvieImageView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
                    postvieImageView.topMargin = AppUtils.px2dp(16);
                    smallSquareView.addView(titleView, postvieImageView);

                    LinearLayout.LayoutParams square = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    square.rightMargin = AppUtils.px2dp(20);
                    smallSquareInfoView.addView(smallSquareView, square);

                    // The thumbnail is skipped when off_thumb is 1 or compact mode is on, which
                    // leaves imageView null for this row.
                    if (article.off_thumb != 1 && !ConfigUtils.isCompactMode(context)) {
                        imageView = new ThumbnailView(context);

                        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(AppUtils.px2dp(90), AppUtils.px2dp(90));
                        imageViewLayoutParams.topMargin = AppUtils.px2dp(16);
                        imageViewLayoutParams.leftMargin = AppUtils.px2dp(8);

                        smallSquareView.addView(imageView, imageViewLayoutParams);
                    }
                    // lp is already the bottom bar's params object, so this change applies when it
                    // is laid out. The rank column already indents the content.
                    lp.leftMargin = AppUtils.px2dp(0);

                    smallSquareInfoView.addView(bottomView);
                    smallSquareInfoView.setPadding(AppUtils.px2dp(12), 0, 0, 0);
                    itemNumberPosition.addView(number_position);
                    itemNumberPosition.addView(smallSquareInfoView);
                    itemNumberPosition.setPadding(AppUtils.px2dp(20), 0, 0, 0);
                    articleView.addView(itemNumberPosition);
                    break;

                case SMALL_THUMBNAIL_SQUARE:
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()), 1f);

                    LinearLayout smallVertical = new LinearLayout(context);
                    smallVertical.setId(R.id.article);
                    smallVertical.setOrientation(LinearLayout.VERTICAL);

                    // titleSize comes from the enum constant. handleFontSizeText may scale it
                    // again during load.
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    LinearLayout smallSquareView1 = new LinearLayout(context);
                    smallSquareView1.setOrientation(LinearLayout.HORIZONTAL);

                    LinearLayout.LayoutParams postView = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
                    postView.topMargin = AppUtils.px2dp(16);
                    smallSquareView1.addView(titleView, postView);

                    LinearLayout.LayoutParams square1 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    square1.leftMargin = square1.rightMargin = AppUtils.px2dp(20);
                    smallVertical.addView(smallSquareView1, square1);

                    if (article.off_thumb != 1 && !ConfigUtils.isCompactMode(context)) {
                        imageView = new ThumbnailView(context);

                        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(AppUtils.px2dp(90), AppUtils.px2dp(90));
                        imageViewLayoutParams.topMargin = AppUtils.px2dp(16);
                        imageViewLayoutParams.leftMargin = AppUtils.px2dp(8);

                        smallSquareView1.addView(imageView, imageViewLayoutParams);
                    }

                    smallVertical.addView(bottomView);
                    articleView.addView(smallVertical);
                    break;

                case BIG_THUMBNAIL:
                    lp.bottomMargin = AppUtils.px2dp(16);

                    FrameLayout frameLayoutLayout = new FrameLayout(context);
                    FrameLayout bigThumb = new FrameLayout(context);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()), 1f);
                    // The big title starts at a base size from FontSizeUtils with factor 0.5 and
                    // is bold. The lead below uses the enum's leadSize.
                    TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize(getContext(), 0.5f));
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                    FrameLayout.LayoutParams titleText = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    titleText.leftMargin = titleText.rightMargin = AppUtils.px2dp(20);
                    titleText.topMargin = AppUtils.px2dp(8);
                    bigThumb.addView(titleView, titleText);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()), 1f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);

                    if (gender != Gender.NONE) {
                        // Gender rows overlay a gender icon view instead of the type icon and live
                        // badge. It is nudged down 6 for later rows and 8 for the first.
                        View view = gender.getIconView(context);
                        if (article.position != 0) {
                            ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin += AppUtils.px2dp(6);
                        } else {
                            ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin += AppUtils.px2dp(8);
                        }
                        bigThumb.addView(view);
                    } else {
                        // Both the type icon and the live badge are added on top of the title in
                        // the same FrameLayout. handleTitleView then decides which one shows.
                        viewRipple = LayoutInflater.from(context).inflate(R.layout.icon_live_animation, null);
                        iconTitle = new ImageView(context);
                        FrameLayout.LayoutParams ic = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
                        ic.leftMargin = AppUtils.px2dp(20);
                        ic.topMargin = AppUtils.px2dp(20);
                        iconTitle.setLayoutParams(ic);
                        bigThumb.addView(iconTitle);
                        if (viewRipple != null) {
                            ripple = viewRipple.findViewById(R.id.ripple_live);
                            TextView textLiveView = viewRipple.findViewById(R.id.text_live);
                            if (textLiveView != null) {
                                MerriweatherFontUtils.validateFonts(textLiveView);
                            }
                            bigThumb.addView(viewRipple);
                        }
                    }

                    articleView.addView(bigThumb, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                    if (leadView != null) {
                        LinearLayout.LayoutParams leadParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        leadParams.leftMargin = leadParams.rightMargin = AppUtils.px2dp(20);
                        leadParams.topMargin = AppUtils.px2dp(8);
                        // The first row with originalCate 1003450 gets 8 below the lead.
                        if (article.originalCate == 1003450 && article.position == 0) {
                            leadParams.bottomMargin = AppUtils.px2dp(8);
                        }
                        articleView.addView(leadView, leadParams);
                    }

                    if (!checkOffThumb()) {
                        // The image and its night mask share a frame. ImageRatio 5x3 sizes it from
                        // the smaller of screen width minus both side margins and screen height.
                        imageView = new ThumbnailView(context);

                        maskImageView = new View(context);

                        LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                        imageViewLayoutParams.leftMargin = imageViewLayoutParams.rightMargin = AppUtils.px2dp(20);
                        imageViewLayoutParams.topMargin = AppUtils.px2dp(12);
                        frameLayoutLayout.addView(imageView);
                        frameLayoutLayout.addView(maskImageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        ImageRatio.SIZE_5x3.load(imageView, (int) Math.min(AppUtils.getScreenWidth() - AppUtils.px2dp(20) * 2, AppUtils.getScreenHeight()));
                        articleView.addView(frameLayoutLayout, imageViewLayoutParams);
                    }
                    // For the first row with originalCate 1003450, the bottom bar loses its bottom
                    // margin and is added here.
                    if (article.originalCate == 1003450 && article.position == 0) {
                        lp.bottomMargin = AppUtils.px2dp(0);
                        articleView.addView(bottomView);
                    }
                    // The getParent check keeps the bar from being added a second time, since
                    // adding a child that already has a parent throws.
                    if (bottomView.getParent() == null) {
                        articleView.addView(bottomView);
                    }
                    break;

                case PER_THUMBNAIL:
                    lp.bottomMargin = AppUtils.px2dp(0);
                    LinearLayout perContent = new LinearLayout(context);
                    perContent.setId(R.id.article);
                    perContent.setOrientation(LinearLayout.VERTICAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()), 1f);
                    // PER_THUMBNAIL fixes the title width to the screen width less px2dp(40), with
                    // 16 at each side.
                    LinearLayout.LayoutParams titleContent = new LinearLayout.LayoutParams((int) (AppUtils.getScreenWidth() - AppUtils.px2dp(40)), LayoutParams.WRAP_CONTENT);
                    titleContent.leftMargin = titleContent.rightMargin = AppUtils.px2dp(16);
                    titleContent.topMargin = AppUtils.px2dp(12);
                    perContent.addView(titleView, titleContent);

                    LinearLayout per_content = new LinearLayout(context);
                    per_content.setOrientation(LinearLayout.HORIZONTAL);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()), 1f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams lead = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lead.weight = 1.0f;
                    lead.leftMargin = AppUtils.px2dp(16);
                    lead.rightMargin = AppUtils.px2dp(12);
                    lead.topMargin = lead.bottomMargin = AppUtils.px2dp(12);
                    // The lead is weighted to fill the row beside a 96 by 96 avatar, with 12
                    // between them and 16 at the right edge.
                    per_content.addView(leadView, lead);

                    imageView = new ThumbnailView(context);

                    LinearLayout.LayoutParams imageViewLayoutParams = new LinearLayout.LayoutParams(AppUtils.px2dp(96), AppUtils.px2dp(96));
                    imageViewLayoutParams.rightMargin = AppUtils.px2dp(16);
                    imageViewLayoutParams.bottomMargin = AppUtils.px2dp(12);
                    imageViewLayoutParams.topMargin = AppUtils.px2dp(20);
                    per_content.addView(imageView, imageViewLayoutParams);
                    perContent.addView(per_content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                    categoryView = new ExViewText(context);
                    // A category label sits between the content and the bottom bar. load fills it
                    // or hides it.
                    TextUtils.setTextSize(categoryView, R.dimen.default_7pt);
                    LinearLayout.LayoutParams category = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    category.leftMargin = AppUtils.px2dp(16);
                    category.bottomMargin = AppUtils.px2dp(8);
                    perContent.addView(categoryView, category);

                    LinearLayout.LayoutParams like_cmt_view = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    int paddingCellContent = AppUtils.px2dp(16);
                    like_cmt_view.rightMargin = paddingCellContent;
                    like_cmt_view.leftMargin = paddingCellContent;
                    like_cmt_view.bottomMargin = paddingCellContent;
                    perContent.addView(bottomView, like_cmt_view);

                    articleView.addView(perContent);
                    break;

                case PER_THUMBNAIL_2:
                    // PER_THUMBNAIL_2 matches PER_THUMBNAIL with three differences: a bold
                    // full-width title, no category label, and no author_avatar id.
                    lp.bottomMargin = AppUtils.px2dp(0);
                    LinearLayout perContent_2 = new LinearLayout(context);
                    perContent_2.setId(R.id.article);
                    perContent_2.setOrientation(LinearLayout.VERTICAL);

                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()), 1f);
                    LinearLayout.LayoutParams titleContent2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    titleContent2.leftMargin = titleContent2.rightMargin = AppUtils.px2dp(16);
                    titleContent2.topMargin = AppUtils.px2dp(12);
                    perContent_2.addView(titleView, titleContent2);

                    LinearLayout perctent_2 = new LinearLayout(context);
                    perctent_2.setOrientation(LinearLayout.HORIZONTAL);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()), 1f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams lead_2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lead_2.weight = 1.0f;
                    lead_2.leftMargin = AppUtils.px2dp(16);
                    lead_2.rightMargin = AppUtils.px2dp(12);
                    lead_2.topMargin = lead_2.bottomMargin = AppUtils.px2dp(12);
                    perctent_2.addView(leadView, lead_2);

                    imageView = new ThumbnailView(context);

                    LinearLayout.LayoutParams imageViewLayoutParams2 = new LinearLayout.LayoutParams(AppUtils.px2dp(96), AppUtils.px2dp(96));
                    imageViewLayoutParams2.rightMargin = AppUtils.px2dp(16);
                    imageViewLayoutParams2.bottomMargin = AppUtils.px2dp(12);
                    imageViewLayoutParams2.topMargin = AppUtils.px2dp(20);
                    perctent_2.addView(imageView, imageViewLayoutParams2);
                    perContent_2.addView(perctent_2, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

                    LinearLayout.LayoutParams like_cmt_per_content_2 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    paddingCellContent = AppUtils.px2dp(16);
                    like_cmt_per_content_2.rightMargin = paddingCellContent;
                    like_cmt_per_content_2.leftMargin = paddingCellContent;
                    like_cmt_per_content_2.bottomMargin = paddingCellContent;
                    perContent_2.addView(bottomView, like_cmt_per_content_2);

                    articleView.addView(perContent_2);
                    break;

                case PER_TEXT:
                    // PER_TEXT has no image. It stacks the title, the lead with 8 above and below,
                    // and the bottom bar with its default params.
                    LinearLayout per_text = new LinearLayout(context);
                    per_text.setOrientation(LinearLayout.VERTICAL);
                    TextUtils.setTextSize(titleView, itemType.titleSize);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()), 1f);
                    LinearLayout.LayoutParams titleContent3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    int left_right = AppUtils.px2dp(20);
                    titleContent3.rightMargin = titleContent3.leftMargin = left_right;
                    titleContent3.topMargin = left_right;
                    per_text.addView(titleView, titleContent3);

                    leadView = new ExViewText(context);
                    leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()), 1f);
                    TextUtils.setTextSize(leadView, itemType.leadSize);
                    LinearLayout.LayoutParams lead_per_text = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    lead_per_text.leftMargin = lead_per_text.rightMargin = AppUtils.px2dp(20);
                    lead_per_text.topMargin = AppUtils.px2dp(8);
                    lead_per_text.bottomMargin = AppUtils.px2dp(8);
                    per_text.addView(leadView, lead_per_text);

                    per_text.addView(bottomView);
                    articleView.addView(per_text);
                    break;
            }

            if (titleView != null) {
                titleView.setId(R.id.title);
            }
            if (leadView != null) {
                leadView.setId(R.id.lead);
            }

            if (imageView != null) {
                // Only PER_THUMBNAIL marks its image as the author avatar, and every other layout
                // uses the thumbnail id.
                if (itemType == ArticleItemTypeDetail.PER_THUMBNAIL) {
                    imageView.setId(R.id.author_avatar);
                } else {
                    imageView.setId(R.id.thumbnail);
                }

            }
            if (imageView != null) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // PER avatars skip the placeholder background because they are circle-cropped.
                if (itemType != ArticleItemTypeDetail.PER_THUMBNAIL && itemType != ArticleItemTypeDetail.PER_THUMBNAIL_2) {
                    imageView.setBackgroundResource(nightMode ? R.drawable.background_image_nm : R.drawable.background_image);
                }
            }

            // The divider is created at most once per row. It is attached only when the article
            // has no cellTag and is not the last item in articles, matched by id. When articles
            // was never set, it is created but not attached.
            if (article.divider && lineView == null) {
                lineView = new View(context);
                lineView.setBackgroundColor(context.getColor((nightMode ? R.color.line_nm : R.color.line)));
                LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
                lp4.leftMargin = lp4.rightMargin = AppUtils.px2dp(20);
                //bài có cellTag hoặc bài cuối danh sách thì không hiện đường kẻ
                if (article.cellTag == null && articles != null && article != null && article.articleId != articles.get(articles.size() - 1).articleId) {
                    articleView.addView(lineView, lp4);
                }
            }
            if (article.cellTag != null) {
                // A cellTag wraps the row. articleView goes inside the special view's
                // item_container, and the wrapper becomes this row's child.
                cellView = SpecialItemView.getView(context, article.cellTag);
                if (cellView != null) {
                    FrameLayout itemContainer = cellView.findViewById(R.id.item_container);
                    itemContainer.addView(articleView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                    addView(cellView);
                }
            }

            // Unwrapped rows add articleView directly. The parent check keeps a wrapped row from
            // being added twice.
            if (articleView.getParent() == null) {
                addView(articleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            if (viewRipple != null) {
                // The live badge starts hidden, and handleTitleView shows it again only for live
                // articles.
                viewRipple.setVisibility(GONE);
            }

            if (itemType != ArticleItemTypeDetail.PER_TEXT) {
                // PER_TEXT titles use a different font family from all other layouts. Lead and
                // bottom bar text always use Arial.
                MerriweatherFontUtils.validateFonts(titleView);
            } else {
                BreakersSlabFontUtils.validateFonts(titleView);
            }
            ArialFontUtils.validateFonts(leadView);
            ArialFontUtils.validateFonts(bottomView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
