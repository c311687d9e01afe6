/*
 * Binds one vertically paged short-video item that shows either an article video or a sponsored
 * video ad, together with side action buttons, an ad overlay and a small sticky ad banner. A host
 * calls setDataInfo for an article. That call stores the article and listener, fills the texts,
 * requests the sticky banner and resolves the category on a background thread.
 * setDataInfoVideoSmartAds instead marks the holder as an ad slot and requests an ad;
 * setDateVideoAds turns the first returned banner into a synthetic Article. Click handlers are
 * registered once in the constructor and read the article and listener fields at click time, so
 * they act on whatever was bound last. Playback goes through the videoPlayer and playerView
 * inherited from BaseVideoViewHolder, and the player's resize mode follows isVideo1x1.
 */
package fpt.vnexpress.core.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewpager2.widget.ViewPager2;

import androidx.media3.common.MediaItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonObject;

import com.bumptech.glide.load.DecodeFormat;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.TrackingSMA;
import fpt.vnexpress.core.eclick.model.VideoAdsModel;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.video.newplayer.CallbackVideoSocialListener;
import fpt.vnexpress.core.video3.VideoPlayer;
import fpt.vnexpress.core.video3.ui.BaseVideoViewHolder;
import fpt.vnexpress.core.video3.ui.CenterIconController;
import fpt.vnexpress.core.view.BookmarkSlider;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import im.ene.toro.exoplayer2.PlayerHelper;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import org.greenrobot.eventbus.EventBus;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Typed on Article, so the base class asks mediaOf and thumbUrlOf for the playable item and the
 * poster of the bound article.
 */
public class ShortsViewHolder extends BaseVideoViewHolder<Article> {

    /**
     * Currently bound item. setDateVideoAds replaces it with a synthetic ad Article, after which
     * share, comment and bookmark clicks act on the ad.
     */
    private Article article;
    /**
     * Written by the background thread that setDataInfo starts, so right after a bind it can still
     * hold the value resolved for the previous item.
     */
    private Category category;
    /**
     * Host callback used by the comment button to open the comment sheet; while it is null, that
     * button does nothing for articles that have comments.
     */
    private CallbackVideoSocialListener listener;
    private PlayerHelper helper;
    private SparseArray<Bitmap> thumbnails;
    /**
     * Unix seconds of the most recent ad request. Both ad loaders overwrite it and pass it to the
     * impression tracking call.
     */
    private long time_stamp;
    /**
     * Tracking and target values copied from the first banner of whichever ad response arrived
     * last; both ad loaders overwrite them.
     */
    private String sign;
    private String share_url;
    private String signtrue;
    private String signimp;
    private String pageviewAds;
    private int zoneId;
    private boolean isDragSeekbar;
    public FrameLayout view_container;
    public FrameLayout view_content;
    private RelativeLayout view_container_player;
    public LinearLayout view_right_top, view_right;
    public FrameLayout view_sub_title_item;
    public FrameLayout view_all_info;
    public LinearLayout view_info_video, view_info_ads_video;
    public LinearLayout btn_Ads;
    private TextView txt_button_ads;
    public ImageView icon_verify_ads;
    public LinearLayout view_time_title;
    private TextView title_sponsored;
    private TextView txt_content_sponsored;
    private TextView txt_sponsored;
    public LinearLayout view_sponsored;
    public ImageView logo_sponsored;
    private View mask_top, mask_bottom;
    private TextView sub_title;
    public TextView title;
    public TextView txt_action_text;
    public TextView txt_dot;
    public TextView txt_author_name;

    public LinearLayout btn_caption;
    public LinearLayout btn_volume;
    public LinearLayout btn_like, btn_comment, btn_share, btn_bookmark;
    public ImageView img_bookmark;
    private TextView txt_bookmark;
    public ImageView img_volume;
    private TextView txt_volume;
    public ImageView img_caption;
    private TextView txt_caption;
    public ImageView img_comment;
    private TextView txt_comment;
    /**
     * Comment-count text the layout shows initially, captured in the constructor and restored when
     * an article has zero comments.
     */
    private CharSequence txt_comment_default;

    public FrameLayout view_thumb_drag;
    public TextView time_current;
    public TextView time_total;
    public ImageView play;

    private LinearLayout view_ads_small;
    private LinearLayout view_container_ads_small;
    private ImageView thumb_ads_small, close_small_ads;
    private TextView title_small_ads, txt_sponsored_small_ads;
    private ImageView icon_check_small_ads;
    /**
     * Bar heights in pixels, read once from the hosting activity. The navigation bar height lifts
     * the seek area above the system bar.
     */
    private int height_status_bar = 0;
    private int height_navigation_bar = 0;
    private int height_video_view;
    private ViewGroup.LayoutParams layout_video;
    /**
     * True while the holder is bound as an ad slot. The ad response callback checks it before
     * filling the ad overlay.
     */
    private boolean isVideoAds;

    /**
     * Looks up every child view once, sizes the seek area, installs the listeners that stay for
     * the holder's lifetime, and starts in non-ad mode. The context is cast to BaseActivity, so
     * the holder has to be inflated with a BaseActivity context.
     */
    public ShortsViewHolder(View itemView ) {
        super(itemView, new CenterIconController(itemView));

        view_container = itemView.findViewById(R.id.container);
        view_content = itemView.findViewById(R.id.view_content);
        view_container_player = itemView.findViewById(R.id.view_container_player);
        view_right_top = itemView.findViewById(R.id.view_right_top);
        view_right = itemView.findViewById(R.id.view_right);

        view_sub_title_item = itemView.findViewById(R.id.view_sub_title_item);
        view_all_info = itemView.findViewById(R.id.view_all_info);
        view_info_video = itemView.findViewById(R.id.view_info_video);
        view_info_ads_video = itemView.findViewById(R.id.view_info_ads_video);
        btn_Ads = itemView.findViewById(R.id.btn_Ads);
        txt_button_ads = itemView.findViewById(R.id.txt_button_ads);
        icon_verify_ads = itemView.findViewById(R.id.icon_verify_ads);
        view_time_title = itemView.findViewById(R.id.view_time_title);
        title_sponsored = itemView.findViewById(R.id.title_sponsored);
        txt_content_sponsored = itemView.findViewById(R.id.txt_content_sponsored);
        txt_sponsored = itemView.findViewById(R.id.txt_sponsored);
        view_sponsored = itemView.findViewById(R.id.view_sponsored);
        logo_sponsored = itemView.findViewById(R.id.logo_sponsored);

        mask_top = itemView.findViewById(R.id.mask_top);
        mask_bottom = itemView.findViewById(R.id.mask_bottom);
        sub_title = itemView.findViewById(R.id.sub_title_item);
        title = itemView.findViewById(R.id.title);
        txt_action_text = itemView.findViewById(R.id.action_text);
        txt_dot = itemView.findViewById(R.id.dot);
        txt_author_name = itemView.findViewById(R.id.author_name);

        btn_caption = itemView.findViewById(R.id.btn_caption);
        btn_volume = itemView.findViewById(R.id.btn_volume);
        btn_like = itemView.findViewById(R.id.btn_like);
        btn_comment = itemView.findViewById(R.id.btn_comment);
        btn_share = itemView.findViewById(R.id.btn_share);
        btn_bookmark = itemView.findViewById(R.id.btn_bookmark);
        img_bookmark = itemView.findViewById(R.id.img_bookmark);
        txt_bookmark = itemView.findViewById(R.id.txt_bookmark);

        img_volume = itemView.findViewById(R.id.img_volume);
        txt_volume = itemView.findViewById(R.id.txt_volume);
        img_caption = itemView.findViewById(R.id.img_caption);
        txt_caption = itemView.findViewById(R.id.txt_caption);
        img_comment = itemView.findViewById(R.id.img_comment);
        txt_comment = itemView.findViewById(R.id.txt_comment);
        // Has to run after txt_comment is found; setDataInfo falls back to this snapshot.
        txt_comment_default = txt_comment.getText();

        view_thumb_drag = itemView.findViewById(R.id.view_thumb_drag);
        time_current = itemView.findViewById(R.id.time_current);
        time_total = itemView.findViewById(R.id.time_total);
        play = itemView.findViewById(R.id.play);

        view_ads_small = itemView.findViewById(R.id.view_ads_small);
        view_container_ads_small = itemView.findViewById(R.id.view_container_ads_small);
        thumb_ads_small = itemView.findViewById(R.id.thumb_ads_small);
        title_small_ads = itemView.findViewById(R.id.title_small_ads);
        txt_sponsored_small_ads = itemView.findViewById(R.id.txt_sponsored_small_ads);
        icon_check_small_ads = itemView.findViewById(R.id.icon_check_small_ads);
        close_small_ads = itemView.findViewById(R.id.img_close_ads_small);

        // The small banner starts hidden; animationShowSmaAdsSmall slides it in later.
        view_ads_small.setVisibility(View.GONE);
        if (view_container_ads_small != null) {
            ViewUtils.setColorBackgoundDrawable(itemView.getContext(), view_container_ads_small, "#D92C2C2C");
        }

        // The cast throws ClassCastException if the item view's context is not a BaseActivity.
        height_status_bar = DeviceUtils.getStatusBarHeight((BaseActivity) itemView.getContext());
        height_navigation_bar = DeviceUtils.getNavigationBarHeight((BaseActivity) itemView.getContext());
        // Moves the drag area up by the value AppUtils.px2dp(184) returns plus the navigation bar
        // height, and requests a layout so the new margin takes effect.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_thumb_drag.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.bottomMargin = AppUtils.px2dp(184) + height_navigation_bar;
            view_thumb_drag.requestLayout();
        }
        setMarginBottomSubCaptionDefault();
        // Re-checks the aspect ratio on every layout pass because the bound article can change
        // after construction. Items that isVideo1x1 accepts fill the height; all others fill the
        // width.
        playerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isVideo1x1()) {
                    // Skipping the call when the mode already matches avoids triggering another
                    // layout from inside the layout-change callback.
                    if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT) return;
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                } else {
                    if (playerView.getResizeMode() == AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH) return;
                    playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                }
            }
        });

        // Listeners are attached only here. Because they read the fields lazily, rebinding needs
        // no re-registration.
        initEventComponent();

        isVideoAds = false;
    }

    /**
     * Shows or hides the whole info overlay; it does nothing if the view was not found.
     */
    private void hideControllerViewItems(boolean hide) {
        if(view_all_info != null)
            view_all_info.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /**
     * seekbarAds is inherited from the base class; a null view makes this a no-op.
     */
    private void hideSeekbarAds(boolean hide) {
        if(seekbarAds != null)
            seekbarAds.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    private void updateSeekPosition() {
    }

    private void clickPlayVideo() {

    }

    /**
     * Wires each button once. Everything sits in one try block, so an exception while registering
     * one listener skips the registrations that follow it.
     */
    public void initEventComponent() {
        try {
            view_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.error("ArticleVideoSocialHolder", "test");
                }
            });

            // Set click play video
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPlayVideo();
                }
            });

            // Saving may first go through login; see handleClickSaveArticle.
            btn_bookmark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleClickSaveArticle();
                }
            });

            btn_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the shareUrl of the bound article. After an ad is bound, that is the
                    // ad's landing URL.
                    AppUtils.share((BaseActivity) itemView.getContext(), article.shareUrl);
                }
            });

            btn_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If the article already has comments, the host's bottom sheet opens; with
                    // none, the user goes straight to the send-comment screen, passing through
                    // login when needed.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                            // Check show comment or screen set comment
                            if (article.totalComment > 0) {
                                if (listener != null)
                                    listener.openBottomSheetComment(article);
                            } else {
                                onOpenSendCommentScreen();
                            }
                        }
                    };
                    r.run();
                }
            });

            btn_volume.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips mute on the shared player, then setViewVolume refreshes the icon and
                    // label from the new state.
                    if (videoPlayer != null) {
                        videoPlayer.setMuted(!videoPlayer.isMuted());
                        setViewVolume();
                    }
                }
            });

            btn_caption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the toggled caption preference through VideoUtils and reads it back,
                    // so the icon and label reflect the value that was actually saved.
                    VideoUtils.setEnableCaption(itemView.getContext(), !VideoUtils.isCaptionEnabled(itemView.getContext()));
                    if (VideoUtils.isCaptionEnabled(itemView.getContext())) {
                        img_caption.setImageResource(R.drawable.ic_video_controller_caption_on);
                        txt_caption.setText("Tắt phụ đề");
                    } else {
                        img_caption.setImageResource(R.drawable.ic_video_controller_caption_off);
                        txt_caption.setText("Bật phụ đề");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exposes the sticky banner so the host can position or animate it.
     */
    public LinearLayout getViewAdsSmall() {
        return view_ads_small;
    }

    private void loadView() {
        if(article != null) loadView(article);
        setViewVolume();
    }

    /**
     * Reads the saved state and the caption preference fresh on every call, so the buttons reflect
     * changes made on other screens.
     */
    private void loadView(Article article) {
        try {
            if (SavedUtils.isSaved(itemView.getContext(), article.articleId)) {
                img_bookmark.setImageResource(R.drawable.ic_video_controller_bookmarked);
                txt_bookmark.setText("Đã lưu");
            } else {
                img_bookmark.setImageResource(R.drawable.ic_video_controller_bookmark);
                txt_bookmark.setText("Lưu");
            }
            if (VideoUtils.isCaptionEnabled(itemView.getContext())) {
                img_caption.setImageResource(R.drawable.ic_video_controller_caption_on);
                txt_caption.setText("Tắt phụ đề");
            } else {
                img_caption.setImageResource(R.drawable.ic_video_controller_caption_off);
                txt_caption.setText("Bật phụ đề");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds the holder to an article. It clears the ad flag, fills the title, author and comment
     * widgets, and requests the sticky banner. It then refreshes the bookmark and caption buttons,
     * restores the article panels, and resolves the category and the autoplay video in the
     * background. A null article leaves the previous binding's fields and views untouched, apart
     * from the ad flag.
     */
    public void setDataInfo(Article article, CallbackVideoSocialListener listener, int categoryId, ViewPager2 view_pager_video_social, String pageviewAds) {
        try {
            // Cleared before the null check, so even a null article stops a still-pending ad
            // response from filling the ad overlay.
            isVideoAds = false;
            if(article != null) {
                this.article = article;
                this.listener = listener;

                // Titles may contain HTML entities or tags and are rendered in legacy mode.
                title.setText(Html.fromHtml(this.article.title, Html.FROM_HTML_MODE_LEGACY));
                // Fallback author label used when the article has no author list.
                String author_name = "Nhóm tác giả";
                if(this.article.listObject != null && this.article.listObject.getAuthorsName() != null)
                    author_name = this.article.listObject.getAuthorsName();
                txt_author_name.setText(author_name);
                // Hides the button for articles without comments and shows it otherwise.
                if (this.article.isComment == 0 ) {
                    btn_comment.setVisibility(View.GONE);
                } else {
                    btn_comment.setVisibility(View.VISIBLE);
                }
                // With zero comments the count text goes back to the layout's initial text.
                if(this.article.totalComment > 0) {
                    // Concatenating with an empty string turns the count into text, for example 12
                    // becomes "12".
                    txt_comment.setText("" + this.article.totalComment);
                } else {
                    txt_comment.setText(txt_comment_default);
                }

                // Runs on every bind, so each bound article triggers a new sticky banner request
                // and its impression report.
                loadDataSmartAdsSticky(view_pager_video_social, pageviewAds);

                loadView(this.article);
                // Switches back to the article info panel in case this holder showed an ad before.
                showhideInfoAdsVideo(false);
                if(view_right != null)
                    view_right.setVisibility(View.VISIBLE);

                // The category lookup and getVideoAutoPlay run off the main thread. The article is
                // read through the field when the thread runs, so a rebind before then makes the
                // thread work on the newer article.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // A categoryId of 1003834 selects the video-specific subcategory lookup;
                        // any other value uses the general one.
                        if (categoryId == 1003834) {
                            category = Category.getSubCategoryVideoByActicle(itemView.getContext(), ShortsViewHolder.this.article);
                        } else {
                            category = Category.getSubCategoryByArticle(itemView.getContext(), ShortsViewHolder.this.article);
                        }
                        ShortsViewHolder.this.article.getVideoAutoPlay();
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // handle set data info video smart ads
    public void setDataInfoVideoSmartAds(Article article, CallbackVideoSocialListener listener, int categoryId, ViewPager2 view_pager_video_social, String pageviewAds) {
        try {
            this.listener = listener;
            this.isVideoAds = true;
            view_ads_small.setVisibility(View.GONE);
            loadDataSmartAds(view_pager_video_social, pageviewAds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isVideoAds() {
        return isVideoAds;
    }

    /**
     * Toggles the saved state. The icon and label flip immediately, then BookmarkSlider deletes or
     * saves the article, and onComplete notifies the activity and shows a message. Anonymous users
     * see a login dialog first, and the toggle runs only after a successful login result.
     */
    private void handleClickSaveArticle() {
        BaseActivity activity = (BaseActivity) itemView.getContext();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                Runnable onComplete = new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }

                        // Re-reads the saved state after the operation, so the message reflects
                        // the outcome rather than the intended action.
                        if (SavedUtils.isSaved(itemView.getContext(), article.articleId)) {
                            AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_success", true);
                        } else {
                            AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_success", true);
                        }
                    }
                };

                // The branch follows the state before the toggle: a saved article is deleted and
                // an unsaved one is saved.
                if (SavedUtils.isSaved(itemView.getContext(), article.articleId)) {
                    img_bookmark.setImageResource(R.drawable.ic_video_controller_bookmark);
                    txt_bookmark.setText("Lưu");
                    BookmarkSlider.get(itemView.getContext()).deleteSavedArticle(article, onComplete, null);
                } else {
                    img_bookmark.setImageResource(R.drawable.ic_video_controller_bookmarked);
                    txt_bookmark.setText("Đã lưu");
                    // Here the category is resolved synchronously on the click thread, unlike the
                    // background lookup in setDataInfo.
                    Category category = Category.getSubCategoryByArticle(itemView.getContext(), article);
                    BookmarkSlider.get(itemView.getContext()).saveArticle(article, category, onComplete, null);
                }
            }
        };

        if (MyVnExpress.isLoggedIn(itemView.getContext())) {
            action.run();
            return;
        }
        LoginDialog.loadDialogSaveArticle(itemView.getContext(), new Runnable() {
            @Override
            public void run() {
                // The one-shot activity callback clears itself after any result. A cancelled login
                // therefore leaves nothing pending, and a later login does not replay the save.
                activity.setCallback(new BaseActivity.ActivityCallback() {
                    @Override
                    public void onCallback(int requestCode, int resultCode) {
                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK)
                            action.run();
                        activity.setCallback(null);
                    }
                });
                ActivityLogin.show(activity);
            }
        }, null);
    }

    /**
     * Pauses in place; startVideo or playAgain resume later.
     */
    public void autoPauseVideo() {
        if(videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    public void pauseVideo() {

    }

    /**
     * Restarts from the beginning once playback has advanced. For example, a position of 4500 ms
     * seeks to 0 and plays, while a position of 0 simply starts playback. The value that is logged
     * and tested is the current position.
     */
    public void playAgain() {
        if (videoPlayer != null && videoPlayer.player() != null) {
            LogUtils.error("VIDEO_ADS", "duration: " + videoPlayer.player().getCurrentPosition());
            long durationMs = videoPlayer.player().getCurrentPosition();
            if (durationMs > 0) {
                videoPlayer.seekToMs(0);
                videoPlayer.play();
            } else {
                startVideo();
            }
        }
    }

    /**
     * Calls play only when the player exists and is not already playing.
     */
    public void startVideo() {
        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            videoPlayer.play();
        }
    }

    public void stopVideo() {

    }

    /**
     * Ad articles, recognised by a non-null cellTag, count as full-height when pickType is absent
     * or equals "9x16" after trimming. For example, "9x16 " gives true and "16x9" gives false.
     * Other articles use their autoplay video's is1x1 flag, and the result is false when there is
     * no article or no video.
     */
    public boolean isVideo1x1() {
        if (article != null && article.cellTag != null) {
            if (article.pickType != null) {
                if (article.pickType.trim().equals("9x16")) {
                    return true;
                }
                return false;
            }
            return true;
        }
        return (article != null && article.getVideoAutoPlay() != null && article.getVideoAutoPlay().is1x1());
    }

    /**
     * Syncs the volume icon and label with the player's mute state, then writes that same state
     * back to the player.
     */
    private void setViewVolume() {
        if (videoPlayer != null && videoPlayer.isMuted()) {
            img_volume.setImageResource(R.drawable.ic_video_controller_speaker_mute);
            txt_volume.setText("Bật tiếng");
            videoPlayer.setMuted(true);
        } else {
            img_volume.setImageResource(R.drawable.ic_video_controller_speaker_on);
            txt_volume.setText("Tắt tiếng");
            videoPlayer.setMuted(false);
        }
    }

    public Article getArticle() {
        return article;
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    /**
     * Opens the comment composer directly for logged-in users. Otherwise a login dialog leads to
     * the login screen, and the composer opens only after a successful login result.
     */
    public void onOpenSendCommentScreen() {
        BaseActivity activity = (BaseActivity) itemView.getContext();
        if (activity == null)
            return;

        if (MyVnExpress.isLoggedIn(activity)) {
            openSetCommentScreen(activity);
            return;
        }

        LoginDialog.loadDialog(activity, "Chưa đăng nhập", activity.getString(R.string.message_login_to_comment), new Runnable() {
            @Override
            public void run() {
                activity.setCallback(new BaseActivity.ActivityCallback() {
                    @Override
                    public void onCallback(int requestCode, int resultCode) {
                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK)
                            openSetCommentScreen(activity);
                        // Cleared after any result, so a failed or cancelled login does not open
                        // the composer on a later callback.
                        activity.setCallback(null);
                    }
                });
                ActivityLogin.show(activity);
            }
        });
    }

    /**
     * Hands the article to the composer in two ways: as a sticky EventBus event, which a
     * subscriber registered after posting still receives, and as title and id extras. The
     * composer's result returns to the activity under request code 39.
     */
    private void openSetCommentScreen(Activity activity) {
        String className = "ActivitySentComment.class";
        EventBusArticleData eventBusArticleData = new EventBusArticleData(className, article);
        EventBus.getDefault().postSticky(eventBusArticleData);

        Bundle bundle = new Bundle();
        if (article != null) {
            bundle.putString("titleArticle", article.title);
            // The numeric id is turned into text by concatenation.
            bundle.putString("articleId", article.articleId + "");
        }

        Intent intent = new Intent(activity, ClassUtils.getActivityCommentSent(activity));
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 39);
        // Replaces the default window transition with a fade.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Requests one video ad using the current Unix-second timestamp and maps the first returned
     * banner into a synthetic Article. In that Article, cellTag holds the banner id and brand,
     * lead the button text, shareUrl the landing URL, source the video, thumbContent the brand
     * logo and pickType the video ratio. A null or empty list leaves the holder unchanged.
     */
    private void loadDataSmartAds(ViewPager2 view_pager_video_social, String pageviewAds) {
        time_stamp = System.currentTimeMillis() / 1000;
        ApiAdapter.getVideoAdsEclick(itemView.getContext(), "https://vnexpress.net/", "vnexpress.net", pageviewAds, time_stamp, "22754", new Callback<ArrayList<VideoAdsModel.BannerAds>>() {
            @Override
            public void onResponse(ArrayList<VideoAdsModel.BannerAds> banner_ads, String cursor) throws Exception {
                if(banner_ads != null && banner_ads.size() > 0){

                    Article article = new Article();
                    article.cellTag = new CellTag(banner_ads.get(0).id, banner_ads.get(0).brand_name);
                    article.title = banner_ads.get(0).title;
                    article.lead = banner_ads.get(0).button;
                    article.shareUrl = banner_ads.get(0).url;
                    article.source = banner_ads.get(0).video_source;
                    article.content = banner_ads.get(0).content;
                    article.thumbContent = banner_ads.get(0).brand_logo;
                    article.pickType = banner_ads.get(0).video_ratio;
                    JsonObject image_size = banner_ads.get(0).image_size;
                    // Takes the first key present in the order 9x16, 7x3, 5x3, 4x3, 3x3. For
                    // example, a map with only 5x3 and 3x3 uses 5x3; with none of these keys,
                    // thumbnailUrl stays unset.
                    if(image_size != null){
                        // Check value image thumb from api
                        if(image_size.has("9x16")) {
                            article.thumbnailUrl = image_size.get("9x16").getAsString();
                        } else if(image_size.has("7x3")) {
                            article.thumbnailUrl = image_size.get("7x3").getAsString();
                        } else if(image_size.has("5x3")) {
                            article.thumbnailUrl = image_size.get("5x3").getAsString();
                        } else if(image_size.has("4x3")) {
                            article.thumbnailUrl = image_size.get("4x3").getAsString();
                        } else if(image_size.has("3x3")) {
                            article.thumbnailUrl = image_size.get("3x3").getAsString();
                        }
                    }

                    // The tracking values are kept on the holder as well as on the synthetic
                    // article.
                    article.sign = banner_ads.get(0).sign;
                    sign = banner_ads.get(0).sign;
                    share_url = banner_ads.get(0).url;
                    signtrue = banner_ads.get(0).signtrue;
                    zoneId = banner_ads.get(0).zoneId;
                    signimp = banner_ads.get(0).signimp;

                    // Fills the overlay only while the holder is still an ad slot. If setDataInfo
                    // ran in between, the flag is cleared and only the impression below is sent.
                    if (isVideoAds) {
                        setDateVideoAds(article, listener,view_pager_video_social, banner_ads.get(0).sign, banner_ads.get(0).url);
                    }

                    // The impression is reported whenever a banner arrives, whether or not the
                    // overlay was filled.
                    TrackingSMA.trackingImpProcess(itemView.getContext(), signimp, pageviewAds, time_stamp);
                }
            }
        });
    }

    // handel load data smart ads banner sticky
    private void loadDataSmartAdsSticky(ViewPager2 view_pager_video_social, String pageviewAds) {
        time_stamp = System.currentTimeMillis() / 1000;
        ApiAdapter.getVideoAdsEclickSticky(itemView.getContext(), "https://vnexpress.net/", "vnexpress.net", pageviewAds, time_stamp, "22862", new Callback<ArrayList<VideoAdsModel.BannerAds>>() {
            @Override
            public void onResponse(ArrayList<VideoAdsModel.BannerAds> banner_ads, String cursor) throws Exception {
                if(banner_ads != null && banner_ads.size() > 0){

                    Article article = new Article();
                    article.cellTag = new CellTag(banner_ads.get(0).id, banner_ads.get(0).brand_name);
                    article.title = banner_ads.get(0).title;
                    article.lead = banner_ads.get(0).button;
                    article.shareUrl = banner_ads.get(0).url;
                    article.source = banner_ads.get(0).video_source;
                    article.content = banner_ads.get(0).content;
                    article.thumbContent = banner_ads.get(0).brand_logo;
                    article.pickType = banner_ads.get(0).video_ratio;
                    JsonObject image_size = banner_ads.get(0).image_size;
                    if(image_size != null){
                        // Check value image thumb from api
                        if(image_size.has("9x16")) {
                            article.thumbnailUrl = image_size.get("9x16").getAsString();
                        } else if(image_size.has("7x3")) {
                            article.thumbnailUrl = image_size.get("7x3").getAsString();
                        } else if(image_size.has("5x3")) {
                            article.thumbnailUrl = image_size.get("5x3").getAsString();
                        } else if(image_size.has("4x3")) {
                            article.thumbnailUrl = image_size.get("4x3").getAsString();
                        } else if(image_size.has("3x3")) {
                            article.thumbnailUrl = image_size.get("3x3").getAsString();
                        }
                    }

                    article.sign = banner_ads.get(0).sign;
                    sign = banner_ads.get(0).sign;
                    share_url = banner_ads.get(0).url;
                    signtrue = banner_ads.get(0).signtrue;
                    zoneId = banner_ads.get(0).zoneId;
                    signimp = banner_ads.get(0).signimp;

                    // The synthetic article here is a local used only for the small banner; the
                    // bound article field is not replaced.
                    if (title_small_ads != null) title_small_ads.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));
                    // A missing or blank brand name hides both the brand label and its check icon.
                    if (txt_sponsored_small_ads != null && article.cellTag != null && article.cellTag.name != null && article.cellTag.name.trim().length() > 0) {
                        txt_sponsored_small_ads.setText(Html.fromHtml(article.cellTag.name, Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        txt_sponsored_small_ads.setVisibility(View.GONE);
                        icon_check_small_ads.setVisibility(View.GONE);
                    }
                    if (thumb_ads_small != null) {
                        // Skips thumbnails of 10 characters or fewer after trimming. The code
                        // prefixes "https:", so a value beginning with two slashes becomes an
                        // https URL.
                        if(article.thumbnailUrl != null && article.thumbnailUrl.trim().length() > 10) {
                            Glide.with(thumb_ads_small.getContext())
                                    .load("https:" + article.thumbnailUrl)
                                    .apply(new RequestOptions()
                                            .dontTransform()
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .transform(new CenterCrop()))
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(thumb_ads_small);
                        }
                    }
                    if (view_container_ads_small != null) {
                        // Opens the landing page in a view intent and reports the click. It reads
                        // the share_url and sign fields at tap time, so a later ad response on
                        // this holder changes the target.
                        view_container_ads_small.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(share_url));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                itemView.getContext().startActivity(intent);
                                TrackingSMA.trackingClickProcess(v.getContext(), sign, share_url);
                            }
                        });
                    }

                    TrackingSMA.trackingImpProcess(itemView.getContext(), signimp, pageviewAds, time_stamp);
                }
            }
        });
        // Closing slides the banner down and restores the default subtitle margin.
        if (close_small_ads != null) {
            close_small_ads.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animationShowButtonSmartAds(view_ads_small, false);
                    setMarginBottomSubCaptionDefault();
                }
            });
        }
    }

    /**
     * Sets the subtitle container's bottom margin to the value AppUtils.px2dp(145) returns. No
     * layout request is issued here, so the new margin applies on the next layout pass.
     */
    private void setMarginBottomSubCaptionDefault() {
        if (view_sub_title_item != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view_sub_title_item.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.bottomMargin = AppUtils.px2dp(145);
            }
        }
    }

    /**
     * Lets the host slide the small banner in; a banner that is already visible is left alone.
     */
    public void animationShowSmaAdsSmall() {
        if (view_ads_small != null) {
            animationShowButtonSmartAds(view_ads_small, true);
        }
    }

    // Method handle view ads small video
    private void animationShowButtonSmartAds(ViewGroup view_show_animation, boolean isShow) {
        try {
            if (view_show_animation.getVisibility() == View.GONE) {
                // Hiding an already gone view needs no animation.
                if (!isShow) return;
                view_show_animation.setVisibility(View.INVISIBLE);
                view_show_animation.post(new Runnable() {
                    @Override
                    public void run() {
                        Animation bottomUp = AnimationUtils.loadAnimation(itemView.getContext(),
                                R.anim.slide_up);
                        // The 500 ms here overrides the duration set in the animation resource.
                        bottomUp.setDuration(500);
                        view_show_animation.startAnimation(bottomUp);
                        view_show_animation.setVisibility(View.VISIBLE);
                    }
                });

            } else if (view_show_animation.getVisibility() == View.VISIBLE) {
                // Showing an already visible view would restart the slide, so it returns early.
                if (isShow) return;
                view_show_animation.post(new Runnable() {
                    @Override
                    public void run() {
                        Animation bottomUp = AnimationUtils.loadAnimation(itemView.getContext(),
                                R.anim.slide_bottom_down);
                        bottomUp.setDuration(500);
                        bottomUp.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The view becomes GONE only after the slide finishes; until then
                                // a new show request is ignored because the view is still VISIBLE.
                                view_show_animation.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        view_show_animation.startAnimation(bottomUp);
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Method Set data smart ads
    private void setDateVideoAds(Article article, CallbackVideoSocialListener listener, ViewPager2 view_pager_video_social, String sign, String share_url) {
        if (article != null) {
            try {
                this.article = article;
                this.listener = listener;
                String nameCellTag = "";
                if (this.article.cellTag.name != null) {
                    nameCellTag = this.article.cellTag.name;
                }
                // For a brand name X this builds "Sponsored by <b>X</b>", which shows the name in
                // bold.
                String txt_content_sponsored_html = "Sponsored by <b>"+ nameCellTag  +"</b>";
                String title = "";
                if (this.article.title != null) {
                    title = article.title;
                }
                title_sponsored.setText(Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY));
                String content_sponsored = "";
                if (this.article.content != null) {
                    content_sponsored = article.content;
                }
                txt_content_sponsored.setText(Html.fromHtml(content_sponsored, Html.FROM_HTML_MODE_LEGACY));
                String button_ads = "";
                if(this.article != null && this.article.lead != null) {
                    button_ads = this.article.lead;
                }
                txt_button_ads.setText(Html.fromHtml(button_ads, Html.FROM_HTML_MODE_LEGACY));

                txt_sponsored.setText(Html.fromHtml(txt_content_sponsored_html, Html.FROM_HTML_MODE_LEGACY));
                // SRC_IN keeps each background's shape and replaces its colour with the tint.
                view_sponsored.getBackground().setColorFilter(Color.parseColor("#7F626262"), PorterDuff.Mode.SRC_IN);
                btn_Ads.getBackground().setColorFilter(Color.parseColor("#9E2351"), PorterDuff.Mode.SRC_IN);
                if (this.article != null && this.article.thumbContent != null && this.article.thumbContent.length() > 10) {
                    Glide.with(itemView.getContext())
                            .load(this.article.thumbContent)
                            .into(logo_sponsored);
                    logo_sponsored.setVisibility(View.VISIBLE);
                }

                // Switches from the article panel to the ad panel.
                showhideInfoAdsVideo(true);
                view_time_title.setBackgroundColor(Color.TRANSPARENT);

                btn_Ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Opens the landing page from the bound article at tap time, then reports
                        // the click with the sign and URL passed in for this ad.
                        intent.setData(Uri.parse(ShortsViewHolder.this.article.shareUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        itemView.getContext().startActivity(intent);
                        TrackingSMA.trackingClickProcess(v.getContext(), sign, share_url);
                    }
                });

                if(view_right != null)
                    view_right.setVisibility(View.GONE);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Video videoAutoPlay = new Video();
                        videoAutoPlay.videoId = ShortsViewHolder.this.article.cellTag.id;
                        videoAutoPlay.thumbnailUrl = ShortsViewHolder.this.article.thumbnailUrl;
                        videoAutoPlay.url = ShortsViewHolder.this.article.source;
                        videoAutoPlay.playType = 2;
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public FrameLayout getViewSubTitleItem() {
        return view_sub_title_item;
    }

    /**
     * Exactly one of the two info panels is visible after each call.
     */
    private void showhideInfoAdsVideo(boolean isShow) {
        if (isShow) {
            view_info_ads_video.setVisibility(View.VISIBLE);
            view_info_video.setVisibility(View.GONE);
        } else {
            view_info_ads_video.setVisibility(View.GONE);
            view_info_video.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected MediaItem mediaOf(Article data) {
        return new MediaItem.Builder().setUri(data.video.getAutoPlayUrl(itemView.getContext())).setMediaId("" + data.articleId).build();
    }

    @Override
    protected String thumbUrlOf(Article data) {
        return data.thumbnail_url3;
    }
}
