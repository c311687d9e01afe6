/*
 * Binds one page of a social-video feed, either a regular article video or a sponsored ad video,
 * and drives its player, overlay buttons, seek bar and a small sponsored card. A caller binds with
 * setDataInfo for content or setDataInfoVideoSmartAds for an ad, then calls initEventComponent to
 * wire the buttons. Both bind paths start an ad request. Its callback fills the shared fields
 * sign, share_url, signtrue, zoneId and signimp, which click and impression tracking read later.
 * Media setup runs on a worker thread and posts view changes back to the UI thread. A main-looper
 * Handler repeats a progress task every second, started and stopped by the player's
 * onPlaybackStarted and onPlaybackPaused callbacks. Like, caption and volume state come from
 * stored preferences, and each change updates the side button and its pinned copy together.
 */
package fpt.vnexpress.core.adapter.holder;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.click.ActionDelaySecond;
import fpt.vnexpress.core.component.ComponentButtonTouch;
import fpt.vnexpress.core.component.ComponentButtonView;
import fpt.vnexpress.core.component.ComponentEvisualVideoplayerElement;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.TrackingSMA;
import fpt.vnexpress.core.eclick.model.VideoAdsModel;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.eventbus.EventBusHideBottomNavigation;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebViewBackM3;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.video.newplayer.CallBackVideoSocial;
import fpt.vnexpress.core.video.newplayer.CallbackVideoSocialListener;
import fpt.vnexpress.core.video.socialplayer.SocialVideoPlayer;
import fpt.vnexpress.core.video.socialplayer.SocialVideoThumb;
import fpt.vnexpress.core.view.BookmarkSlider;

import im.ene.toro.exoplayer2.ExoPlayerHelper;
import im.ene.toro.ToroPlayer;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import org.greenrobot.eventbus.EventBus;

/**
 * CallBackVideoSocial is implemented so that videoPlayer's controller, which receives this holder
 * through setCallBackVideoSocial, can call back into it for captions, controller visibility,
 * layout reloads and full-screen exit. ToroPlayer is implemented so the holder itself can be
 * handed to ExoPlayerHelper in initEventComponent. Actual playback is carried out through
 * videoPlayer and its engine.
 */
public class ArticleVideoSocialHolder extends RecyclerView.ViewHolder implements CallBackVideoSocial, ToroPlayer {

    /**
     * Container around the player. setHeightVideoPlayer changes its height and top margin, and
     * setVideoPlayerFullParrent resets it to MATCH_PARENT.
     */
    private RelativeLayout view_container_player;
    public FrameLayout view_container, view_content;
    public LinearLayout view_right_top, view_right;
    public FrameLayout view_sub_title_item;
    public FrameLayout view_all_info;
    public LinearLayout view_info_video, view_info_ads_video;
    private ComponentButtonView btn_Ads;
    public ImageView icon_verify_ads;
    public LinearLayout view_time_title;
    private TextView title_sponsored;
    private TextView txt_sponsored;
    public LinearLayout view_sponsored;
    public ImageView logo_sponsored;
    public LinearLayout view_pin;
    public LinearLayout view_content_layout;
    private LinearLayout view_ads_small;
    private LinearLayout view_info_small_ads;
    private LinearLayout view_container_ads_small;
    private ImageView thumb_ads_small;
    private TextView title_small_ads;
    private TextView txt_sponsored_small_ads_1;
    private TextView txt_sponsored_small_ads;
    private ImageView icon_check_small_ads;
    private ComponentButtonTouch img_close_ads_small;
    private ImageView dot_ads_small;
    private CardView cardviewAdsSmall;
    private SocialVideoPlayer videoPlayer;
    /**
     * Side-column buttons plus the pinned copies shown in view_pin. Each like, caption and volume
     * pair is always set together, so switching between the two layouts shows the same state.
     */
    public ComponentEvisualVideoplayerElement btn_caption, btn_volume, btn_like, btn_comment, btn_share, btn_bookmark, btn_feedback,
            btn_like_pin, btn_caption_pin, btn_volume_pin;
    private View mask_top, mask_bottom;
    public FrameLayout view_thumb_drag;
    public TextView time_current, time_total, timestamp, txt_action_text, txt_dot;
    private TextView sub_title;
    public TextView txt_author_name;
    public TextView title;
    public ImageView play;
    public SeekBar seekbar;
    /**
     * The item currently bound: set by setDataInfo for content, or by setDateVideoAds once an ad
     * response arrives. Click handlers read this field when they fire, not when they are
     * registered, so they act on whatever is bound at that moment.
     */
    private Article article;
    /**
     * Player layout params saved when full screen is entered and put back on exit. If full screen
     * is left before ever being entered this way, the null check keeps the MATCH_PARENT params.
     */
    private ViewGroup.LayoutParams layout_video;
    /**
     * Feed-level callback used for the next video, the comment bottom sheet and full-screen
     * changes. Every use in this class checks it for null first, so an unbound holder simply skips
     * those actions.
     */
    private CallbackVideoSocialListener listener;
    /**
     * Main-looper handler for the progress task. Both this handler and the task are replaced on
     * every bind and stay null until setDataInfo or setDataInfoVideoSmartAds has run. The seek bar
     * drag callbacks call methods on the handler directly, so a bind must come first.
     */
    private Handler handler;
    private Runnable updateSeekBar;
    private Category category;
    /**
     * Read once in the constructor and reused for the drag preview margin, the full-screen exit
     * padding and the top margins of the player container and top buttons.
     */
    private int height_navigation_bar, height_status_bar;
    /**
     * isDragSeekbar is true between onStartTrackingTouch and onStopTrackingTouch, and while it is
     * true the timer and the buffering spinner leave the bar alone. isVideoAds is true only from
     * setDataInfoVideoSmartAds until the next setDataInfo, and loadDataSmartAds binds its response
     * only while it is true.
     */
    private boolean isDragSeekbar, isVideoAds;
    //Control Smart Ads
    private ExoPlayerHelper helper;
    private int height_video_view;
    //Model Smart Ads
    private String sign, share_url, pageviewAds;
    /**
     * Request time in whole Unix seconds, so a clock reading of 12345678 ms gives 12345. The same
     * value goes with the request and with the impression tracking for it.
     */
    private long time_stamp;
    private int zoneId;
    private String signtrue;
    private String signimp;
    //Thumbnail Video
    private SparseArray<Bitmap> thumbnails = null;
    //Action Like
    private ActionDelaySecond actionDelaySecond;

    /**
     * Looks up every view once, sets default button looks and derives margins from the status and
     * navigation bar heights. The item view's context must be a BaseActivity, because it is cast
     * for those heights here and later for orientation, messages, login callbacks and podcast
     * control.
     */
    public ArticleVideoSocialHolder(View itemView) {
        super(itemView);
        view_container = itemView.findViewById(R.id.container);
        view_content = itemView.findViewById(R.id.view_content);
        videoPlayer = itemView.findViewById(R.id.video_player);
        view_container_player = itemView.findViewById(R.id.view_container_player);
        view_right_top = itemView.findViewById(R.id.view_right_top);
        view_right = itemView.findViewById(R.id.view_right);
        view_sub_title_item = itemView.findViewById(R.id.view_sub_title_item);
        view_all_info = itemView.findViewById(R.id.view_all_info);
        view_info_video = itemView.findViewById(R.id.view_info_video);
        view_info_ads_video = itemView.findViewById(R.id.view_info_ads_video);
        btn_Ads = itemView.findViewById(R.id.btn_Ads);
        icon_verify_ads = itemView.findViewById(R.id.icon_verify_ads);
        title_sponsored = itemView.findViewById(R.id.title_sponsored);
        view_time_title = itemView.findViewById(R.id.view_time_title);
        txt_sponsored = itemView.findViewById(R.id.txt_sponsored);
        view_sponsored = itemView.findViewById(R.id.view_sponsored);
        logo_sponsored = itemView.findViewById(R.id.logo_sponsored);
        view_pin = itemView.findViewById(R.id.view_pin);
        view_content_layout = itemView.findViewById(R.id.view_content_layout);

        cardviewAdsSmall = itemView.findViewById(R.id.cardview_ads_small);
        mask_top = itemView.findViewById(R.id.mask_top);
        mask_bottom = itemView.findViewById(R.id.mask_bottom);
        this.sub_title = itemView.findViewById(R.id.sub_title_item);
        this.title = itemView.findViewById(R.id.title);
        this.timestamp = itemView.findViewById(R.id.timestamp);
        this.txt_action_text = itemView.findViewById(R.id.action_text);
        this.txt_dot = itemView.findViewById(R.id.dot);
        this.txt_author_name = itemView.findViewById(R.id.author_name);
        btn_caption = itemView.findViewById(R.id.btn_caption);
        btn_volume = itemView.findViewById(R.id.btn_volume);
        btn_like = itemView.findViewById(R.id.btn_like);
        btn_comment = itemView.findViewById(R.id.btn_comment);
        btn_share = itemView.findViewById(R.id.btn_share);
        btn_bookmark = itemView.findViewById(R.id.btn_bookmark);
        btn_feedback = itemView.findViewById(R.id.btn_feedback);
        btn_like_pin = itemView.findViewById(R.id.btn_like_pin);
        btn_caption_pin = itemView.findViewById(R.id.btn_caption_pin);
        btn_volume_pin = itemView.findViewById(R.id.btn_volume_pin);

        // Initial button looks before any item is bound. loadView and setViewVolume replace the
        // like, caption, volume, comment and bookmark states once data is known.
        btn_bookmark.setTypeButton("type_bookmark");
        btn_comment.setTypeButton("type_comment");
        btn_volume.setTypeButton("type_volumn_on_A");
        btn_caption.setTypeButton("type_cc_off");
        btn_share.setTypeButton("type_share");
        btn_like.setTypeButton("type_like_regular");
        btn_feedback.setTypeButton("type_feedback");

        btn_caption_pin.setTypeButton("type_cc_off");
        btn_volume_pin.setTypeButton("type_volumn_on_A");
        btn_like_pin.setTypeButton("type_like_regular");
        view_thumb_drag = itemView.findViewById(R.id.view_thumb_drag);
        this.time_current = itemView.findViewById(R.id.time_current);
        this.time_total = itemView.findViewById(R.id.time_total);
        this.play = itemView.findViewById(R.id.play);
        this.seekbar = itemView.findViewById(R.id.progress_social);

        view_ads_small = itemView.findViewById(R.id.view_ads_small);
        view_info_small_ads = itemView.findViewById(R.id.view_info_small_ads);
        view_container_ads_small = itemView.findViewById(R.id.view_container_ads_small);
        thumb_ads_small = itemView.findViewById(R.id.thumb_ads_small);
        title_small_ads = itemView.findViewById(R.id.title_small_ads);
        txt_sponsored_small_ads_1 = itemView.findViewById(R.id.txt_sponsored_small_ads_1);
        txt_sponsored_small_ads = itemView.findViewById(R.id.txt_sponsored_small_ads);
        icon_check_small_ads = itemView.findViewById(R.id.icon_check_small_ads);
        img_close_ads_small = itemView.findViewById(R.id.img_close_ads_small);
        dot_ads_small = itemView.findViewById(R.id.dot_ads);

        // The small sponsored card starts hidden. It is shown only through
        // animationShowSmaAdsSmall, and its close button, configured in loadDataSmartAdsSticky,
        // slides it out again.
        view_ads_small.setVisibility(View.GONE);

        if(view_container_ads_small != null){
            // The card background comes from a design token. When the token is null, or three
            // characters or fewer after trimming, a fixed fallback color is used.
            String colorBackgoundViewAds = SystemDesignUtils.parseJsonStyleDictionaryColor(itemView.getContext(),"ColorLightTokens","component.evisual.surface.100.$value");
            if(colorBackgoundViewAds == null || colorBackgoundViewAds.trim().length() <= 3){
                colorBackgoundViewAds = "#D92C2C2C";
            }
            ViewUtils.setColorBackgoundDrawable(itemView.getContext(),view_container_ads_small, colorBackgoundViewAds);

        }

        height_status_bar = DeviceUtils.getStatusBarHeight((BaseActivity) itemView.getContext());
        height_navigation_bar = DeviceUtils.getNavigationBarHeight((BaseActivity) itemView.getContext());
        FrameLayout.LayoutParams viewThumDragParams = (FrameLayout.LayoutParams) view_thumb_drag.getLayoutParams();
        if (viewThumDragParams != null) {
            // Lifts the drag preview area by px2dp(184) plus the navigation bar height from the
            // bottom of its parent.
            viewThumDragParams.bottomMargin = AppUtils.px2dp(184) + height_navigation_bar;
            view_thumb_drag.requestLayout();
        }
        // Clears any video on the player and registers this holder for its callbacks before
        // anything is bound.
        videoPlayer.setVideo(null);
        videoPlayer.setHolderCallBack(this);
        isVideoAds = false;
        // Like taps do not call the server directly. onClickLikeReactionView hands them to this
        // ActionDelaySecond, which later calls sendLikeApi, and that sends the reaction through
        // CallApiSendReactionLikeUnlike.
        actionDelaySecond = new ActionDelaySecond(new ActionDelaySecond.OnLikeAction() {
            @Override
            public void sendLikeApi(boolean isUnLike) {
                CallApiSendReactionLikeUnlike(isUnLike);
            }
        });
        btn_Ads.setTypeButton(ComponentButtonView.TYPE_ACCENT, null);
        // Default ad button label from the string tokens, with a fixed Vietnamese fallback when
        // the token is null or empty. setDateVideoAds later replaces it with the ad's own button
        // text, or with an empty string when the ad gives none.
        String textButton = SystemDesignUtils.getTextStyle(itemView.getContext(),"StringVietnameseTokens","microcopy.button.see-more.$value");
        if(textButton == null || TextUtils.isEmpty(textButton)){
            textButton = "Xem thêm";
        }

        btn_Ads.setTextButton(textButton);
        // Places view_right_top below the status bar and clears any leftover vertical offset on
        // the content layout, so a new holder starts from its resting position.
        setVisibilityController(true);
        view_content_layout.setTranslationY(0);
    }

    /**
     * Sends the bound article's reaction with its id and type converted to strings and a fixed
     * third argument. It uses this.article at call time. An exception thrown while starting the
     * request is caught and printed.
     */
    private void CallApiSendReactionLikeUnlike(boolean isUnLike) {
        try {
            ApiAdapter.sendReactionLikeUnlike(itemView.getContext(),article.articleId+"",article.articleType+""
                    , "7", new Callback<Boolean>() {
                        @Override
                        public void onResponse(Boolean aBoolean, String message) throws Exception {
                            if (aBoolean){
                            }
                        }
                    });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Simulates a tap: the view shows its pressed state for delayMillis, then performClick runs
     * its registered OnClickListener. The pinned buttons get their listeners in
     * initEventComponent, so before that call a simulated click only flashes the pressed state.
     */
    private void actionClickView(View view, int delayMillis) {
        view.setPressed(true);
        view.invalidate();
        view.postDelayed(() -> {
            view.setPressed(false);
            view.invalidate();
            view.performClick();
        }, delayMillis);
    }

    /**
     * Slides a view up into place while fading in, or down by its own height while fading out,
     * over 400 ms. Showing acts only on a GONE view and hiding only on a VISIBLE one, so a
     * repeated call in the same state does nothing and an INVISIBLE view is left alone.
     */
    private void animationShowButtonSmartAds(ViewGroup groupView, ViewGroup groupExtra, boolean isShow, boolean isAnimate) {
        try {
            Interpolator scaleInterpolator = new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
            // The slide distance is the height read before the view becomes visible. A view that
            // has never been laid out reports 0 here, so it fades in without sliding.
            float translationY = groupView.getHeight();
            if (groupView.getVisibility() == View.GONE) {
                if (isShow) {
                    groupView.setVisibility(View.VISIBLE);
                    if (isAnimate) {
                        groupView.setAlpha(0f);
                        groupView.setTranslationY(translationY);
                        groupView.animate()
                                .translationY(0)
                                .alpha(1f)
                                .setDuration(400)
                                .setInterpolator(scaleInterpolator)
                                .start();
                    }
                }
            } else if (groupView.getVisibility() == View.VISIBLE) {
                if (!isShow) {
                    // Hiding always animates, whatever isAnimate is. It is posted to the view's
                    // queue, and GONE is set only when the fade ends, so during the 400 ms the
                    // view still reports VISIBLE.
                    groupView.post(new Runnable() {
                        @Override
                        public void run() {
                            groupView.animate()
                                    .translationY(translationY)
                                    .alpha(0f)
                                    .setDuration(400)
                                    .setInterpolator(scaleInterpolator)
                                    .withEndAction(() -> groupView.setVisibility(View.GONE))
                                    .start();
                        }
                    });
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shortcut without animation. A GONE view just becomes visible, while hiding still fades out
     * because the hide path ignores isAnimate.
     */
    private void animationShowButtonSmartAds(ViewGroup groupView, boolean isShow) {
        animationShowButtonSmartAds(groupView, null, isShow, false);
    }

    //Xử lý sự kiện cho view Play
    private void clickPlayVideo() {
        // A tap on a playing video pauses it. When the bound item is an ad (cellTag set), the same
        // tap also opens its shareUrl with an ACTION_VIEW intent and sends click tracking with the
        // shared sign and share_url fields. A tap on a stopped video turns autoplay off and
        // restarts it.
        if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
            if (videoPlayer.getVideoEngine().isPlaying()) {
                videoPlayer.pause();
                //Check use Smart Ads
                if (article.cellTag != null) {
                    // FLAG_ACTIVITY_NEW_TASK lets the view intent start from the item view's
                    // context.
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(article.shareUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    itemView.getContext().startActivity(intent);
                    //Tracking Click Smart Ads
                    TrackingSMA.trackingClickProcess(itemView.getContext(), sign, share_url);
                }
            } else {
                videoPlayer.setAutoPlay(false);
                videoPlayer.restart();
            }
        }
    }

    // Xử lý sự kiện cho button bookmark
    private void handleClickSaveArticle() {
        // Toggles the saved state of the article. When the user is not logged in, a login prompt
        // comes first, and the toggle runs only after that login succeeds.
        BaseActivity activity = (BaseActivity) itemView.getContext();
        Runnable action = new Runnable() {
            @Override
            public void run() {
                // Completion task handed to BookmarkSlider. It checks SavedUtils again after the
                // change, so the message describes the new state: a saved message with a
                // link-styled text, or a removal message. An activity implementing SimpleCallback
                // is also told about the article.
                Runnable snackbar = new Runnable() {
                    @Override
                    public void run() {
                        if (activity instanceof SimpleCallback) {
                            ((SimpleCallback) activity).onResponse(article);
                        }
                        String text, type;
                        if (SavedUtils.isSaved(itemView.getContext(), article.articleId)) {
                            text = "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>";
                            type = "saved";
                        } else {
                            text = "Đã bỏ lưu";
                            type = "not_save";
                        }
                        AppMessageUtils.showAlertMessage(activity, text, type, "snackbar_type_positive", true);
                    }
                };
                // The icon switches immediately, based on the state before the tap. A saved
                // article gets the empty bookmark and is deleted. An unsaved one gets the filled
                // bookmark and is saved under the sub-category found for it.
                if (SavedUtils.isSaved(itemView.getContext(), article.articleId)) {
                    btn_bookmark.setTypeButton("type_bookmark");
                    BookmarkSlider.get(itemView.getContext()).deleteSavedArticle(article, snackbar, null);
                } else {
                    btn_bookmark.setTypeButton("type_bookmarked");
                    Category category = Category.getSubCategoryByArticle(itemView.getContext(), article);
                    BookmarkSlider.get(itemView.getContext()).saveArticle(article, category, snackbar, null);
                }
            }
        };
        if (MyVnExpress.isLoggedIn(itemView.getContext())) {
            action.run();
        } else {
            LoginDialog.loadDialogSaveArticle(itemView.getContext(), new Runnable() {
                @Override
                public void run() {
                    // One-shot activity result hook. It removes itself on any result, and runs the
                    // save only for the LOGIN request code with RESULT_OK, so a cancelled login
                    // leaves the bookmark unchanged.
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

    //Show view right (Ẩn khiển view cho phép hiển thị các button)
    private void handleControlViewRight(boolean isPin, int heightVideo) {
        // Switches between the pinned button row and the side column with 300 ms fades, each run
        // only when the target view is in the opposite state. Pin mode also hides the feedback
        // button. The caption position is recomputed from heightVideo in both modes.
        try {
            if (isPin) {
                if (view_pin.getVisibility() == View.GONE) {
                    // withStartAction makes the view VISIBLE before its alpha rises, and
                    // withEndAction sets GONE only after the fade to 0. While a fade runs, the
                    // visibility checks therefore still see the old state.
                    view_pin.animate().alpha(1).setDuration(300).withStartAction(() -> view_pin.setVisibility(View.VISIBLE)).start();
                }
                if (view_right.getVisibility() == View.VISIBLE) {
                    view_right.animate().alpha(0).setDuration(300).withEndAction(() -> view_right.setVisibility(View.GONE)).start();
                }
                btn_feedback.setVisibility(View.GONE);
            } else {
                if (view_pin.getVisibility() == View.VISIBLE) {
                    view_pin.animate().alpha(0).setDuration(300).withEndAction(() -> view_pin.setVisibility(View.GONE)).start();
                }
                if (view_right.getVisibility() == View.GONE) {
                    view_right.animate().alpha(1).setDuration(300).withStartAction(() -> view_right.setVisibility(View.VISIBLE)).start();
                }
                btn_feedback.setVisibility(View.VISIBLE);
            }
            setMarginBottomSubCaptionDefault(heightVideo);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //fullscreen
    private void handleFullScreenVideo() {
        try {
            // Toggles full screen from the player's own flag. Entering saves the current layout
            // params, stretches the player to MATCH_PARENT, hides the info overlay and bottom
            // navigation, and requests landscape and immersive mode. Exiting requests portrait,
            // restores the params and padding, shows the overlay and navigation again, and informs
            // the listener.
            if (!videoPlayer.isFullScreenSate()) {
                layout_video = videoPlayer.getLayoutParams();
                videoPlayer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                //Set state fullcreen
                videoPlayer.setFullScreenSate(true);
                videoPlayer.getVideoController().handleFullScreen();
                //Hide all view controller player
                hideControllerViewItems(true);
                view_content.setPadding(0, 0, 0, 0);
                // A sticky post, so the main activity still receives the bottom navigation state
                // if it subscribes to EventBus after this call.
                EventBus.getDefault().postSticky(new EventBusHideBottomNavigation("ActivityMain.class", true, true));
                ((BaseActivity) itemView.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                View decorView = ((BaseActivity) itemView.getContext()).getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                decorView.requestLayout();
                // The listener receives false when full screen is entered and true when it is
                // left.
                if (listener != null) {
                    listener.onOffFullScreenVideo(false);
                }
            } else {
                ((BaseActivity) itemView.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                View decorView = ((BaseActivity) itemView.getContext()).getWindow().getDecorView();
                ((BaseActivity) itemView.getContext()).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                decorView.requestLayout();
                if (layout_video != null) {
                    videoPlayer.setLayoutParams(layout_video);
                }
                videoPlayer.setFullScreenSate(false);
                videoPlayer.getVideoController().handleFullScreen();
                //Hiển view controller player
                hideControllerViewItems(false);
                // Bottom padding restored on exit: navigation bar height plus px2dp(56) plus
                // px2dp(20). Entering full screen set this padding to 0.
                int paddingBottom = height_navigation_bar + AppUtils.px2dp(56) + AppUtils.px2dp(20);
                view_content.setPadding(0, 0, 0, paddingBottom);
                if (listener != null) {
                    listener.onOffFullScreenVideo(true);
                }
                EventBus.getDefault().postSticky(new EventBusHideBottomNavigation("ActivityMain.class", false, true));

                // AppUtils.initValues runs 1000 ms later on the player's queue, after the portrait
                // request and layout pass above have been issued, rather than inside this call.
                videoPlayer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.initValues(itemView.getContext());
                    }
                }, 1000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Hide all view controller player
    private void hideControllerViewItems(boolean isFullscreen) {
        if (view_all_info != null) {
            view_all_info.setVisibility((isFullscreen) ? View.GONE : View.VISIBLE);
        }
    }

    private void hideMaskTopAndBottom(boolean isHide) {
        if(mask_top != null){
            mask_top.setVisibility((isHide) ? View.GONE : View.VISIBLE);
        }
        if(mask_bottom != null){
            mask_bottom.setVisibility((!isHide) ? View.VISIBLE : View.GONE);
        }
    }

    //Call Api
    private void loadDataSmartAds(ViewPager2 viewPager2, String pageviewAds) {
        //Convert time to stemp
        time_stamp = System.currentTimeMillis() / 1000L;

        // Requests the main video ad for this page view and uses only the first banner of a
        // non-empty response. It is copied into a new Article whose cellTag marks it as an ad,
        // which isVideo1x1, clickPlayVideo, updateSeekPosition and startVideo check. A null or
        // empty list changes nothing and sends no tracking.
        ApiAdapter.getVideoAdsEclick(itemView.getContext(), "https://news-portal.example/", "news-portal.example", pageviewAds, time_stamp, "22754",
                new Callback<ArrayList<VideoAdsModel.BannerAds>>() {
                    @Override
                    public void onResponse(ArrayList<VideoAdsModel.BannerAds> videoAdsObjects, String message) throws Exception {
                        if (videoAdsObjects != null && videoAdsObjects.size() > 0) {
                            Article articleAds = new Article();
                            articleAds.cellTag = new CellTag(videoAdsObjects.get(0).id, videoAdsObjects.get(0).brand_name);
                            articleAds.title = videoAdsObjects.get(0).title;
                            articleAds.lead = videoAdsObjects.get(0).button;
                            articleAds.shareUrl = videoAdsObjects.get(0).url;
                            articleAds.source = videoAdsObjects.get(0).video_source;
                            articleAds.content = videoAdsObjects.get(0).content;
                            articleAds.thumbContent = videoAdsObjects.get(0).brand_logo;
                            articleAds.pickType = videoAdsObjects.get(0).video_ratio;

                            // The thumbnail is picked from image_size keys in a fixed order: 9x16,
                            // then 7x3, 5x3, 4x3 and 3x3. An object with only 5x3 and 3x3 gives
                            // the 5x3 value. With none of these keys, or no image_size at all,
                            // thumbnailUrl stays null and the ad video gets no thumbnail address.
                            JsonObject imageSizes = videoAdsObjects.get(0).image_size;
                            if (imageSizes != null) {
                                String size = "9x16";
                                if (imageSizes.has(size)) {
                                    JsonElement jsonImage = imageSizes.get(size);
                                    articleAds.thumbnailUrl = jsonImage.getAsString();
                                } else {
                                    size = "7x3";
                                    if (imageSizes.has(size)) {
                                        JsonElement jsonImage = imageSizes.get(size);
                                        articleAds.thumbnailUrl = jsonImage.getAsString();
                                    } else {
                                        size = "5x3";
                                        if (imageSizes.has(size)) {
                                            JsonElement jsonImage = imageSizes.get(size);
                                            articleAds.thumbnailUrl = jsonImage.getAsString();
                                        } else {
                                            size = "4x3";
                                            if (imageSizes.has(size)) {
                                                JsonElement jsonImage = imageSizes.get(size);
                                                articleAds.thumbnailUrl = jsonImage.getAsString();
                                            } else {
                                                size = "3x3";
                                                if (imageSizes.has(size)) {
                                                    JsonElement jsonImage = imageSizes.get(size);
                                                    articleAds.thumbnailUrl = jsonImage.getAsString();
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            //Get data Smart Ads
                            articleAds.sign = videoAdsObjects.get(0).sign;
                            // Copies the tracking values into the holder fields that
                            // clickPlayVideo, the small card and startVideo read later.
                            sign = videoAdsObjects.get(0).sign;
                            share_url = videoAdsObjects.get(0).url;
                            //sign in true
                            signtrue = videoAdsObjects.get(0).signtrue;
                            zoneId = videoAdsObjects.get(0).zoneId;
                            signimp = videoAdsObjects.get(0).signimp;

                            // The ad is bound only if the holder is still in ad mode when the
                            // response arrives. If setDataInfo rebound it to content meanwhile,
                            // nothing is shown, but the fields above are already written and the
                            // impression below is still sent.
                            if (isVideoAds) {
                                setDateVideoAds(articleAds, listener, viewPager2, videoAdsObjects.get(0).sign, videoAdsObjects.get(0).url);
                            }
                            //Checktracking
                            TrackingSMA.trackingImpProcess(itemView.getContext(), signimp, pageviewAds, time_stamp);
                        }
                    }
                });
    }

    //Call Api Smart Ads Sticky
    private void loadDataSmartAdsSticky(ViewPager2 viewPager2, String pageviewAds) {
        // Requests the small sticky ad shown over a content video and fills the small card from
        // the first banner, with the same Article mapping and thumbnail order as loadDataSmartAds.
        // Unlike that loader, it runs whatever isVideoAds is. It does not reveal the card;
        // animationShowSmaAdsSmall does.
        time_stamp = System.currentTimeMillis() / 1000L;
        ApiAdapter.getVideoAdsEclickSticky(itemView.getContext(), "https://news-portal.example/", "news-portal.example", pageviewAds, time_stamp, "22862", new Callback<ArrayList<VideoAdsModel.BannerAds>>() {
            @Override
            public void onResponse(ArrayList<VideoAdsModel.BannerAds> videoAdsObjects, String message) throws Exception {
                if (videoAdsObjects != null && videoAdsObjects.size() > 0) {
                    LogUtils.error("Eclick", videoAdsObjects.get(0).title);
                    Article articleAds = new Article();
                    articleAds.cellTag = new CellTag(videoAdsObjects.get(0).id, videoAdsObjects.get(0).brand_name);
                    articleAds.title = videoAdsObjects.get(0).title;
                    articleAds.lead = videoAdsObjects.get(0).button;
                    articleAds.shareUrl = videoAdsObjects.get(0).url;
                    articleAds.source = videoAdsObjects.get(0).video_source;
                    articleAds.content = videoAdsObjects.get(0).content;
                    articleAds.thumbContent = videoAdsObjects.get(0).brand_logo;
                    articleAds.pickType = videoAdsObjects.get(0).video_ratio;

                    JsonObject imageSizes = videoAdsObjects.get(0).image_size;
                    if (imageSizes != null) {
                        String size = "9x16";
                        if (imageSizes.has(size)) {
                            JsonElement jsonImage = imageSizes.get(size);
                            articleAds.thumbnailUrl = jsonImage.getAsString();
                        } else {
                            size = "7x3";
                            if (imageSizes.has(size)) {
                                JsonElement jsonImage = imageSizes.get(size);
                                articleAds.thumbnailUrl = jsonImage.getAsString();
                            } else {
                                size = "5x3";
                                if (imageSizes.has(size)) {
                                    JsonElement jsonImage = imageSizes.get(size);
                                    articleAds.thumbnailUrl = jsonImage.getAsString();
                                } else {
                                    size = "4x3";
                                    if (imageSizes.has(size)) {
                                        JsonElement jsonImage = imageSizes.get(size);
                                        articleAds.thumbnailUrl = jsonImage.getAsString();
                                    } else {
                                        size = "3x3";
                                        if (imageSizes.has(size)) {
                                            JsonElement jsonImage = imageSizes.get(size);
                                            articleAds.thumbnailUrl = jsonImage.getAsString();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //Get data Smart Ads
                    articleAds.sign = videoAdsObjects.get(0).sign;
                    sign = videoAdsObjects.get(0).sign;
                    share_url = videoAdsObjects.get(0).url;
                    //sign in true
                    signtrue = videoAdsObjects.get(0).signtrue;
                    zoneId = videoAdsObjects.get(0).zoneId;
                    signimp = videoAdsObjects.get(0).signimp;

                    // Title and brand name are rendered from HTML. A null or blank brand hides
                    // both the brand text and the check icon.
                    if (title_small_ads != null) {
                        String htmlContent = articleAds.title;
                        Spanned htmlText = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY);
                        title_small_ads.setText(htmlText);
                    }

                    if (txt_sponsored_small_ads != null && articleAds.cellTag != null && articleAds.cellTag.name != null && articleAds.cellTag.name.trim().length() > 0) {
                        String htmlContent = articleAds.cellTag.name;
                        Spanned htmlText = Html.fromHtml(htmlContent, Html.FROM_HTML_MODE_LEGACY);
                        txt_sponsored_small_ads.setText(htmlText);
                    } else {
                        txt_sponsored_small_ads.setVisibility(View.GONE);
                        icon_check_small_ads.setVisibility(View.GONE);
                    }

                    //loadimage
                    if (thumb_ads_small != null && articleAds.thumbnailUrl != null && !TextUtils.isEmpty(articleAds.thumbnailUrl) && articleAds.thumbnailUrl.trim().length() > 10) {
                        // The thumbnail address gets an https: prefix, so the response is expected
                        // to carry a scheme-relative address starting with two slashes. Values of
                        // 10 characters or fewer after trimming are skipped, and the image view
                        // keeps whatever it showed before.
                        Glide.with(thumb_ads_small.getContext())
                                .load("https:" + articleAds.thumbnailUrl)
                                .apply(new com.bumptech.glide.request.RequestOptions()
                                        .dontTransform()
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)
                                        .transform(new CenterCrop()))
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(thumb_ads_small);
                    }

                    // The click handler reads share_url and sign from the fields at tap time. It
                    // opens whatever the latest ad response stored, which may come from
                    // loadDataSmartAds if that response arrived later.
                    if (view_container_ads_small != null) {
                        view_container_ads_small.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(share_url));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                itemView.getContext().startActivity(intent);
                                //Tracking Click Smart Ads
                                TrackingSMA.trackingClickProcess(view.getContext(), sign, share_url);
                            }
                        });
                    }

                    //Checktracking
                    TrackingSMA.trackingImpProcess(itemView.getContext(), signimp, pageviewAds, time_stamp);

                    // Text styles, colors, the card shape and spacing come from design tokens on
                    // each response. Color strings of three characters or fewer are ignored, and
                    // those views keep their current colors.
                    SystemDesignUtils.setStyleTextView(itemView.getContext(), txt_sponsored_small_ads, "TextStylesTokens", "microcopy.label.regular.xs.$value");
                    SystemDesignUtils.setStyleTextView(itemView.getContext(), title_small_ads, "TextStylesTokens", "article.title.secondary.bold.xsm.$value");
                    SystemDesignUtils.setStyleTextView(itemView.getContext(), txt_sponsored_small_ads_1, "TextStylesTokens", "microcopy.label.bold.xs.$value");
                    //Set color text ads
                    String colorTextAds = SystemDesignUtils.getColorOnColorRegular();
                    String colorTextSubAds = SystemDesignUtils.getTextColorOnColorRegularLighter();

                    if (colorTextSubAds != null && colorTextSubAds.trim().length() > 3) {
                        txt_sponsored_small_ads.setTextColor(Color.parseColor(colorTextSubAds));
                        txt_sponsored_small_ads_1.setTextColor(Color.parseColor(colorTextSubAds));
                    }
                    if (colorTextAds != null && colorTextAds.trim().length() > 3) {
                        title_small_ads.setTextColor(Color.parseColor(colorTextAds));
                    }

                    String colorIconSmallAds = SystemDesignUtils.parseJsonStyleDictionaryColor(itemView.getContext(), "ColorLightTokens", "icon.fill.positive.regular.$value");
                    SystemDesignUtils.setColorIconNormal(itemView.getContext(), icon_check_small_ads, colorIconSmallAds);

                    SystemDesignUtils.setBackgroundViewShape(itemView.getContext(), view_container_ads_small, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "component.evisual.surface.100.$value", "radii.lg.$value", "", "");

                    //set padding and margin
                    int spacing2XS = SystemDesignUtils.getSpacing2XS();
                    int spacing4XS = SystemDesignUtils.getSpacing4XS();
                    SystemDesignUtils.setMarginView(view_info_small_ads, spacing2XS, spacing2XS, spacing2XS, spacing2XS);
                    SystemDesignUtils.setMarginView(icon_verify_ads, 0, 0, 0, spacing4XS);
                    SystemDesignUtils.setMarginView(dot_ads_small, 0, 0, spacing4XS, 0);
                }
            }
        });

        // Close button styling and its listener are set on every call, without waiting for the
        // response. A tap slides the card out with the same animation used to show it.
        if (img_close_ads_small != null) {
            img_close_ads_small.setSizeButton(ComponentButtonTouch.SIZE_MEDIUM);
            img_close_ads_small.setDataComponent(ComponentButtonTouch.TYPE_STANDARD);
            img_close_ads_small.setButtonIcon(R.drawable.ads_ic_close_small);
            String colorBackgroundButton = SystemDesignUtils.parseJsonStyleDictionaryColor(itemView.getContext(), "ColorLightTokens", "icon.fill.on-color.subdued.$value");
            if (colorBackgroundButton != null && colorBackgroundButton.trim().length() > 3) {
                img_close_ads_small.setColorBurton(colorBackgroundButton);
            }

            img_close_ads_small.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    animationShowButtonSmartAds(view_ads_small, view_content_layout, false, true);
                }
            });
        }
    }

    //Get data header article
    private void loadView() {
        // Refreshes the header text and buttons from the bound article when there is one. The
        // stored mute state is reapplied to the player and both volume buttons in either case.
        if (this.article != null) {
            loadView(article);
        }
        setViewVolume();
    }

    //Set data content video
    private void loadView(Article article) {
        try {
            // Fills title, publish time and author, then sets the comment, bookmark, caption and
            // like buttons from the article and stored preferences, and applies design-token
            // styles. Everything sits in one try, so an exception at any step skips the steps
            // after it.
            this.title.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));
            String time = new TimeRemain(article.publishTime).toStringFullTimeShortHours();
            this.timestamp.setText(time);
            // Fixed Vietnamese fallback author label, used when listObject or its author names are
            // null.
            String nameAuthor = "Nhóm tác giả";
            if (article.listObject != null) {
                if (article.listObject.getAuthorsName() != null) {
                    nameAuthor = article.listObject.getAuthorsName();
                }
            }
            this.txt_author_name.setText(nameAuthor);
            // isComment equal to 0 hides the comment button. A positive totalComment, such as 12,
            // is shown as the label; otherwise a token text is used.
            if (article.isComment == 0) {
                btn_comment.setVisibility(View.GONE);
            } else {
                btn_comment.setVisibility(View.VISIBLE);
            }
            if (article.totalComment > 0) {
                btn_comment.setTextButton("" + article.totalComment);
            } else {
                btn_comment.setTextButtonByToken("microcopy.player.comment.$value");
            }
            btn_bookmark.setTypeButton((SavedUtils.isSaved(itemView.getContext(), article.articleId)) ? "type_bookmarked" : "type_bookmark");

            // The caption buttons show the opposite of the stored setting: captions enabled gives
            // type_cc_off, disabled gives type_cc_on. onClickCaptionView uses the same mapping.
            if (VideoUtils.isCaptionEnabled(itemView.getContext())) {
                btn_caption.setTypeButton("type_cc_off");
                btn_caption_pin.setTypeButton("type_cc_off");
            } else {
                btn_caption.setTypeButton("type_cc_on");
                btn_caption_pin.setTypeButton("type_cc_on");
            }

            if (article.count_like > 0) {
                // A positive count goes through formatLikeCount on both buttons. Zero or a
                // negative count shows the token label instead of a number.
                btn_like.setTextButton(fpt.vnexpress.core.util.TextUtils.formatLikeCount(article.count_like, false));
                btn_like_pin.setTextButton(fpt.vnexpress.core.util.TextUtils.formatLikeCount(article.count_like, false));
            } else {
                btn_like.setTextButtonByToken("microcopy.player.like.$value");
                btn_like_pin.setTextButtonByToken("microcopy.player.like.$value");
            }
            //Set icon reaction like
            boolean isLike = ConfigUtils.isVideoLiked(itemView.getContext(), article);
            setIconReactionLike(isLike);

            SystemDesignUtils.setStyleTextView(itemView.getContext(),this.timestamp,"TextStylesTokens","microcopy.label.regular.sm.$value");
            SystemDesignUtils.setStyleTextView(itemView.getContext(),this.title,"TextStylesTokens","article.title.secondary.bold.sm.$value");
            SystemDesignUtils.setStyleMultiTextView(itemView.getContext(),this.txt_action_text,this.txt_author_name,"TextStylesTokens","microcopy.label.regular.xsm.$value");
            //Set màu màu time and title
            String colorTitle = SystemDesignUtils.getColorOnColorRegular();
            // Color.parseColor throws IllegalArgumentException for a null or malformed color
            // string. The surrounding catch then skips the remaining coloring and the
            // cardviewAdsSmall margin.
            String colorTimeTile = SystemDesignUtils.getTextColorOnColorRegularLighter();
            timestamp.setTextColor(Color.parseColor(colorTimeTile));
            txt_action_text.setTextColor(Color.parseColor(colorTimeTile));
            txt_author_name.setTextColor(Color.parseColor(colorTimeTile));
            title.setTextColor(Color.parseColor(colorTitle));
            //Set padding and margin
            SystemDesignUtils.setMarginView(cardviewAdsSmall,SystemDesignUtils.getSpacingSM(),0,0,0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Xử lý sự kịên cho button caption
    private void onClickCaptionView() {
        // Flips the stored caption preference, then reads it back to set both caption buttons, and
        // asks the player to reapply subtitles with the new setting.
        VideoUtils.setEnableCaption(itemView.getContext(), !(VideoUtils.isCaptionEnabled(itemView.getContext())));
        if (VideoUtils.isCaptionEnabled(itemView.getContext())) {
            btn_caption.setTypeButton("type_cc_off");
            btn_caption_pin.setTypeButton("type_cc_off");
        } else {
            btn_caption.setTypeButton("type_cc_on");
            btn_caption_pin.setTypeButton("type_cc_on");
        }
        videoPlayer.applySub();
    }

    //Xử lý sự kiện like
    private void onClickLikeReactionView() {
        // Reads the stored liked state before the change and updates the icon and count at once
        // for the opposite state. For example, not liked with 10 likes becomes a filled icon with
        // 11. The new state is stored, then the previous state and the value 2000 go to
        // ActionDelaySecond, which later triggers sendLikeApi.
        boolean isLike = ConfigUtils.isVideoLiked(itemView.getContext(), article);
        //Set icon
        setIconReactionLike(!isLike);
        //Set data text like
        setTextReactionLike(!isLike);
        //Save like
        ConfigUtils.saveArticleVideoLike(itemView.getContext(), article);
        actionDelaySecond.onLikeClicked(isLike, 2000);
    }

    //Btn Volume
    private void onClickVolumeView() {
        // A volume of exactly 0.0 counts as muted and is unmuted; any other volume is muted.
        // Unmuting while the video plays and a podcast is playing pauses the podcast and stops the
        // player's podcast wave.
        if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
            float volume = videoPlayer.getVideoEngine().getVolume();
            if (volume == 0.0f) {
                videoPlayer.setMute(false);
                if (PodcastUtils.isState(itemView.getContext())&& videoPlayer != null && videoPlayer.isPlaying()) {
                    if (((BaseActivity) itemView.getContext()).getAudioPlayer() != null && ((BaseActivity) itemView.getContext()).getAudioPlayer().isPlaying()) {
                        ((BaseActivity) itemView.getContext()).onPausePodCastPlayer();
                        videoPlayer.stopPodcastWave(true);
                    }
                }
            } else{
                videoPlayer.setMute(true);
            }
            // The mute preference is stored from the engine's actual volume after the change, and
            // setViewVolume reapplies it. Both volume buttons and the player then follow the
            // stored value.
            VideoUtils.setMuteSocialVideo(itemView.getContext(), (videoPlayer.getVideoEngine().getVolume() == 0.0f));
            setViewVolume();
        }
    }

    //Intent to screen send comment
    private void openSetCommentScreen(Activity activity) {
        // The article travels in a sticky EventBus event addressed to the comment activity, while
        // title and id go in the extras. With a null article the event still posts, carrying null,
        // and the extras stay empty.
        EventBus.getDefault().postSticky(new EventBusArticleData("ActivitySentComment.class", this.article));
        Bundle data = new Bundle();
        if (this.article != null) {
            data.putString("titleArticle", this.article.title);
            data.putString("articleId", this.article.articleId + "");
        }
        Intent articleCommentSentIntent = new Intent(activity, ClassUtils.getActivityCommentSent(activity));
        articleCommentSentIntent.putExtras(data);
        // The result returns to the activity's onActivityResult with request code 39, not to this
        // holder.
        activity.startActivityForResult(articleCommentSentIntent, 39);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    //Xử lý set data cho Video và click sự kiện button trong Video
    private void setDateVideoAds(Article articleAds, CallbackVideoSocialListener listener, ViewPager2 viewPager2, String sign, String share_url) {
        // Binds an ad response: replaces the bound article and listener, fills the sponsored
        // header and button, switches to the ad info layout and hides the side buttons. The button
        // listener uses the sign and share_url passed in, so its click tracking stays tied to this
        // response even if the shared fields change later.
        if (articleAds != null) {
            try {
                this.article = articleAds;
                this.listener = listener;
                // Builds a Sponsored by line with the brand in bold, left empty when cellTag.name
                // is null. cellTag itself is always set by loadDataSmartAds, the only caller.
                String sponsoredBy = "Sponsored by <b>" + ((articleAds.cellTag.name != null) ? articleAds.cellTag.name : "") + "</b>";
                title_sponsored.setText(Html.fromHtml(articleAds.title != null ? articleAds.title : "", Html.FROM_HTML_MODE_LEGACY));
                btn_Ads.setTextButton(articleAds.lead != null ? articleAds.lead : "");
                txt_sponsored.setText(Html.fromHtml(sponsoredBy, Html.FROM_HTML_MODE_LEGACY));
                view_sponsored.getBackground().setColorFilter(Color.parseColor("#7F626262"), PorterDuff.Mode.SRC_IN);
                // The brand logo loads only for addresses longer than 10 characters. Otherwise the
                // logo view keeps its current visibility.
                if (this.article.thumbContent != null && this.article.thumbContent.length() > 10) {
                    Glide.with(itemView.getContext()).load(this.article.thumbContent).into(logo_sponsored);
                    logo_sponsored.setVisibility(View.VISIBLE);
                }
                showhideInfoAdsVideo(true);
                view_time_title.setBackgroundColor(0);
                btn_Ads.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(article.shareUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        itemView.getContext().startActivity(intent);
                        //Tracking Click Smart Ads
                        TrackingSMA.trackingClickProcess(v.getContext(), sign, share_url);
                    }
                });
                if (view_right != null) {
                    view_right.setVisibility(View.GONE);
                }
                if (view_right_top != null) {
                    view_right_top.setVisibility(View.GONE);
                }
                //load date meadia ads
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Builds a Video from the ad fields on a worker thread, hands it to the
                        // player and engine, and resolves the playable address there. The steps
                        // that touch layout run in the task posted to itemView.
                        Video videoAutoPlay = new Video();
                        videoAutoPlay.videoId = article.cellTag.id;
                        videoAutoPlay.thumbnailUrl = article.thumbnailUrl;
                        videoAutoPlay.url = article.source;
                        videoAutoPlay.playType = 2;
                        videoPlayer.setArticle(article, "Video Portal");
                        if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                            videoAutoPlay.thumbnailUrl = article.thumbnailUrl;
                        }
                        videoPlayer.load(videoAutoPlay, SocialVideoThumb.DisplayType.NORMAL, false);
                        videoPlayer.getVideoEngine().setArticle(article);
                        videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
                        videoPlayer.setViewPager(viewPager2);
                        String uriString = videoAutoPlay.getAutoPlayUrlSocial(itemView.getContext());
                        itemView.post(new Runnable() {
                            public void run() {
                                // A null or blank address leaves the player's media unchanged, but
                                // volume and height are still applied.
                                if (uriString != null && !uriString.trim().equals("")) {
                                    videoPlayer.setMedia(Uri.parse(uriString));
                                }
                                setViewVolume();
                                // Set chiều cao theo video 1:1 hoặc video 16:9
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
                                if (layoutParams != null) {
                                    // Ad video height: a 1:1 ad fills the screen height minus the
                                    // navigation bar, and any other ad gets a 16:9 box on the
                                    // shorter screen side. On a 1080 by 2340 screen that is 1080
                                    // times 9 divided by 16, or 607.5, truncated to 607.
                                    layoutParams.height = (isVideo1x1()) ? (int) AppUtils.getScreenHeight() - height_navigation_bar : (int) ((((AppUtils.getScreenWidth() < AppUtils.getScreenHeight()) ? AppUtils.getScreenWidth() : AppUtils.getScreenHeight()) * 9.0) / 16.0);
                                }
                                videoPlayer.requestLayout();
                                view_sub_title_item.setVisibility(View.GONE);
                            }
                        });
                    }
                }).start();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setIconReactionLike(boolean isLike) {
        String type = (isLike) ? "type_like_fill" : "type_like_regular";
        btn_like.setTypeButton(type);
        btn_like_pin.setTypeButton((!isLike) ? "type_like_regular" : "type_like_fill");
    }

    private void setLayoutVideoPlayerDefault() {
    }

    private void setMarginBottomSubCaptionDefault(int heightVideo) {
        if (view_sub_title_item != null) {
            // Places the caption area for the pinned layout: the top margin is screen height minus
            // heightVideo minus px2dp(46), or px2dp(96) when heightVideo is 0. Only the params
            // object changes, so the new margin shows at the next layout pass of that view.
            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) view_sub_title_item.getLayoutParams();
            if (layoutParam != null) {
                layoutParam.topMargin = (heightVideo != 0) ? (int) (AppUtils.getScreenHeight() - heightVideo - AppUtils.px2dp(46)) : AppUtils.px2dp(96);
            }
        }
    }

    private void setTextReactionLike(boolean isLike) {
        //Set data text like
        this.article.count_like = (isLike) ? (this.article.count_like + 1) : (this.article.count_like - 1);
        // Adds or removes one like locally, so 10 becomes 11 on a like or 9 on an unlike, and
        // shows the result on both buttons. setDataReactionLike can later replace this count with
        // one from another Article instance.
        btn_like.setTextButton(fpt.vnexpress.core.util.TextUtils.formatLikeCount(this.article.count_like, false));
        btn_like_pin.setTextButton(fpt.vnexpress.core.util.TextUtils.formatLikeCount(this.article.count_like, false));
    }

    //Control volume - Pin
    private void setViewVolume() {
        // The stored mute preference decides the player's mute state and both volume icons. The
        // bind paths, loadView and both volume handlers all end here.
        if (VideoUtils.isMuteSocialVideo()) {
            btn_volume.setTypeButton("type_volumn_off_A");
            btn_volume_pin.setTypeButton("type_volumn_off_A");
            videoPlayer.setMute(true);
        } else {
            btn_volume.setTypeButton("type_volumn_on_A");
            btn_volume_pin.setTypeButton("type_volumn_on_A");
            videoPlayer.setMute(false);
        }
    }

    //Show or hide layout for Ads
    private void showhideInfoAdsVideo(boolean isShow) {
        // Shows exactly one of the ad info block and the regular info block.
        if (isShow) {
            view_info_ads_video.setVisibility(View.VISIBLE);
            view_info_video.setVisibility(View.GONE);
        } else {
            view_info_ads_video.setVisibility(View.GONE);
            view_info_video.setVisibility(View.VISIBLE);
        }
    }

    //Update seekbar
    private void updateSeekPosition() {
        try {
            // Skipped while the user drags, so the timer does not move the thumb under the finger.
            if (isDragSeekbar) {
                return;
            }
            if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
                int currentPosition = (int) videoPlayer.getVideoEngine().getCurrentPosition();
                int duration = (int) videoPlayer.getVideoEngine().getDuration();
                if (seekbar != null) {
                    if (duration > 0) {
                        // Progress uses a 0 to 1000 scale to match setMax(1000). The product is
                        // taken as long so long videos do not overflow int: 45000 ms of 90000 ms
                        // gives 500, while 2500000 times 1000 would exceed the int range.
                        seekbar.setProgress((int) ((currentPosition * 1000L) / duration));
                    }
                    // Integer division makes this true for any position from 3000 to 3999 ms. With
                    // a one-second timer that is usually a single tick, and the show animation
                    // acts only on a GONE view, so repeat hits do nothing. Only ads, which have
                    // cellTag set, reveal the button.
                    if (article != null && article.cellTag != null && (currentPosition / 1000) == 3) {
                        animationShowButtonSmartAds(btn_Ads, view_info_ads_video, true, true);
                    }
                }

                if (time_total != null) {
                    // Only the total time is refreshed here. time_current changes only while the
                    // user drags the bar.
                    time_total.setText(VideoUtils.stringToTimeOneNumber(duration));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


     /**
      * Slides in the small sponsored card that loadDataSmartAdsSticky filled. It does nothing if
      * the card view is absent from the layout.
      */
     public void animationShowSmaAdsSmall(){
        if(view_ads_small != null){
            animationShowButtonSmartAds(view_ads_small, view_content_layout,true, true);
        }
    }

    /**
     * Pauses with setAutoPause(true). pauseVideo does the same pause but passes false, which gives
     * the player a way to tell the two kinds of pause apart.
     */
    public void autoPauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.setAutoPause(true);
            videoPlayer.pause();
        }
    }

    /**
     * Toggles between pauseVideo and startVideo depending on the player's isPlaying.
     */
    public void clickOnVideoPlayer() {
        if (videoPlayer != null) {
            if (videoPlayer.isPlaying()) {
                pauseVideo();
            } else {
                startVideo();
            }
        }
    }

    //Control Mute Volume Video
    public void enableVolume(boolean isVolume) {
        // Same flow as onClickVolumeView but with the target state given by the caller. true
        // unmutes and pauses a podcast playing alongside the video; false mutes. The stored
        // preference then follows the engine's resulting volume.
        if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
            if (isVolume) {
                videoPlayer.setMute(false);
                if (PodcastUtils.isState(itemView.getContext())) {
                    if (videoPlayer != null && videoPlayer.isPlaying()) {
                        if (((BaseActivity) itemView.getContext()).getAudioPlayer() != null && ((BaseActivity) itemView.getContext()).getAudioPlayer().isPlaying()) {
                            ((BaseActivity) itemView.getContext()).onPausePodCastPlayer();
                            videoPlayer.stopPodcastWave(true);
                        }
                    }
                }
            }else{
               videoPlayer.setMute(true);
            }
            VideoUtils.setMuteSocialVideo(itemView.getContext(), (videoPlayer.getVideoEngine().getVolume() == 0.0f));
            setViewVolume();
        }
    }

    //Action button Caption
    public void handleClickCaptionVideo() {
        // The public handleClick methods go through a simulated click on the pinned button, so
        // each one acts exactly like a tap on that button, 150 ms later.
        actionClickView(btn_caption_pin, 150);
    }

    //Action button Like
    public void handleClickLikeReactionVideo() {
        actionClickView(btn_like_pin, 150);
    }

    //Action button Click clickon Play
    public void handleClickPlayVideo() {
        // Goes to the same handler as a tap on the item view, including opening the ad link when a
        // playing ad is paused.
        clickPlayVideo();
    }

    //Action button Volume
    public void handleClickVolumeVideo() {
        actionClickView(btn_volume_pin, 150);
    }

    public void handleSeekbar(Article article) {
        try {
            // Installs the drag behavior. While dragging, each user change seeks the engine, shows
            // a preview frame and updates the current time. The start and stop callbacks pause and
            // resume the progress loop.
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser && videoPlayer != null && videoPlayer.getVideoEngine() != null) {
                        // Maps the 0 to 1000 progress back to milliseconds, so progress 250 of a
                        // 90000 ms video gives 22500 ms.
                        long currentPosition = videoPlayer.getVideoEngine().getDuration() * progress / (long) 1000;
                        videoPlayer.getVideoEngine().seekTo((int) currentPosition);
                        //Set image thumb video drag seekbar
                        if (thumbnails == null || (thumbnails != null && thumbnails.size() == 0)) {
                            // Preview frames are fetched from the controller the first time they
                            // are needed and kept. If the fetched map is null or empty, it is
                            // fetched again on the next change.
                            if (videoPlayer.getVideoController() != null) {
                                thumbnails = videoPlayer.getVideoController().getThumbnails();
                            }
                        }
                        if (thumbnails != null && thumbnails.size() > 0) {
                            // Frames are keyed by whole-second milliseconds, so the position is
                            // rounded to the nearest second: 22500 ms rounds to 23 seconds and
                            // looks up key 23000. A missing frame leaves the current preview in
                            // place.
                            long second = Math.round(currentPosition / (double) 1000);
                            long positionKeyThumb = second * (long) 1000;
                            Bitmap bitmap = thumbnails.get((int) positionKeyThumb);
                            if (bitmap != null) {
                                videoPlayer.getVideoController().getVideoThumb().setImageBitmap(bitmap);
                            }
                        }
                        if (time_current != null) {
                            time_current.setText(VideoUtils.stringToTimeOneNumber((int) currentPosition));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the one-second loop, hides the play view and spinner, shows the
                    // preview area and a visible thumb. handler is used directly here, so one of
                    // the bind methods must already have run.
                    isDragSeekbar = true;
                    handler.removeCallbacks(updateSeekBar);
                    view_thumb_drag.setVisibility(View.VISIBLE);
                    videoPlayer.getVideoController().hidePlayView();
                    videoPlayer.progress(false);
                    videoPlayer.getVideoController().setShowThumbnailVideo(true);
                    seekbar.setThumb(itemView.getContext().getDrawable(R.drawable.thumb_seekbar_video_social));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Refreshes the bar once, restarts the loop and resumes playback with start,
                    // even if the video was paused before the drag. The thumb goes back to
                    // transparent.
                    isDragSeekbar = false;
                    updateSeekPosition();
                    handler.post(updateSeekBar);
                    view_thumb_drag.setVisibility(View.GONE);
                    videoPlayer.getVideoEngine().start();
                    seekbar.setThumb(new ColorDrawable(itemView.getContext().getColor(android.R.color.transparent)));
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void hideControllerItemView(boolean isHiddenView) {
        // Called by the video controller to show or hide the info overlay, the same switch full
        // screen uses.
        hideControllerViewItems(isHiddenView);
    }


    public void initEventComponent() {
        try {
            // Wires the buttons of the bound holder. Only view_right and the item tap are wired
            // unconditionally. The rest are added only when the player already has an engine, so
            // calling this earlier leaves those buttons without listeners.
            view_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.error("ArticleVideoSocialHolder", "test");
                }
            });
            // A tap anywhere on the item runs clickPlayVideo: pause when playing, and open the ad
            // link for an ad, or restart when stopped.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickPlayVideo();
                }
            });
            if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
                // Player state changes drive the spinner, the cover thumbnail and moving to the
                // next video. The base handler runs before the holder's own handling.
                helper = new ExoPlayerHelper(this, itemView) {
                    boolean acceptedRequest = true;
                    @Override
                    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                        try {
                            super.onPlayerStateChanged(playWhenReady, playbackState);
                            switch (playbackState) {
                                case 2: // buffering
                                    if (!isDragSeekbar) {
                                        videoPlayer.progress(true);
                                    }
                                    break;
                                case 3: // ready
                                    // The hiding is repeated 2000 ms later, so a spinner or
                                    // thumbnail shown again soon after the ready state is cleared
                                    // as well.
                                    videoPlayer.progress(false);
                                    videoPlayer.getVideoController().hideThumbVideo();
                                    videoPlayer.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            videoPlayer.progress(false);
                                            videoPlayer.getVideoController().hideThumbVideo();
                                        }
                                    }, 2000);
                                    break;
                                case 4: // ended
                                    // Rewinds to 0 before asking the listener for the next video.
                                    // Without a listener the video just rests at its start.
                                    videoPlayer.getVideoEngine().seekTo(0L);
                                    if(listener != null){
                                        listener.nextVideo();
                                    }
                                    break;
                            }

                        } catch (StackOverflowError e) {
                            acceptedRequest = false;
                            e.printStackTrace();
                            itemView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    acceptedRequest = true;
                                }
                            }, 500);
                        }
                    }
                };
                videoPlayer.setPlayerCallback(helper);
                //Add event save
                btn_bookmark.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClickSaveArticle();
                    }
                });
                btn_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares the shareUrl of the article bound at tap time through AppUtils.
                        AppUtils.share((BaseActivity) itemView.getContext(), article.shareUrl);
                    }
                });

                btn_comment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Runnable is created and run at once on the click thread. With
                        // existing comments the bottom sheet opens through the listener. With
                        // none, the send-comment screen opens behind a login check.
                        new Runnable() {
                            @Override
                            public void run() {
                                if (article.totalComment > 0) {
                                    if (listener != null) {
                                        listener.openBottomSheetComment(article);
                                    }
                                } else {
                                    onOpenSendCommentScreen();
                                }
                            }
                        }.run();
                    }
                });
                //Volume event
                btn_volume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickVolumeView();
                    }
                });

                btn_volume_pin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickVolumeView();
                    }
                });

                //Caption event

                btn_caption.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCaptionView();
                    }
                });
                btn_caption_pin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickCaptionView();
                    }
                });
                //Like Reaction event

                btn_like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickLikeReactionView();
                    }
                });
                btn_like_pin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onClickLikeReactionView();
                    }
                });
                //Feedback

                btn_feedback.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (view.getContext() instanceof BaseActivity) {
                            // The beta flag from ConfigUtils picks one of two fixed feedback
                            // addresses. The page opens in an in-app web view with a fixed title
                            // and the article's share address.
                            String urlFb = ConfigUtils.isTestMiniGameBeta(view.getContext()) ? "https://beta.news-portal.example/component/send_feedback" : "https://news-portal.example/component/send_feedback";
                            ActivityWebViewBackM3.show((BaseActivity) view.getContext(),urlFb,
                                    "Gửi phản hồi",article.shareUrl);
                        }
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isPrepared() {
        return false;
    }

    //Check Video 1:1 or 16:9
    public boolean isVideo1x1() {
        // For ads, a null pickType or 9x16 counts as the tall 1:1 layout, and any other ratio as
        // 16:9, so an ad marked 16x9 returns false. For content, the player's current video
        // decides, and with no video the result is false.
        boolean is1x1 = false;
        if (article != null && article.cellTag != null) {
            if (article.pickType != null) {
                if (article.pickType.trim().equals("9x16")) {
                    is1x1 = true;
                }
            } else {
                return true;
            }
        } else {
            if (videoPlayer != null && videoPlayer.getVideo() != null) {
                if (videoPlayer.getVideo().is1x1()) {
                    return true;
                }
            }
        }
        return is1x1;
    }

    public boolean isVideoAds() {
        return isVideoAds;
    }


    // Listener Start or Pause Video
    public void listenerChangePlaying(boolean isStart) {
        // Starts or stops the progress loop. Before any bind, handler is null and this does
        // nothing.
        if (handler != null) {
            if (isStart) {
                handler.post(updateSeekBar);
            } else {
                handler.removeCallbacks(updateSeekBar);
            }
        }
    }

    @Override
    public void offFullScreenVideo() {
        // handleFullScreenVideo toggles on the current state, so this enters full screen when the
        // player is not in it and leaves it otherwise.
        handleFullScreenVideo();
    }

    @Override
    public void onActivityActive() {
    }

    @Override
    public void onActivityInactive() {
    }

    public void onOffVideoFullScreen() {
        if (videoPlayer != null && videoPlayer.getVideoController() != null) {
            // Only flips the controller's full-screen display. Orientation, layout params and
            // navigation are handled only by handleFullScreenVideo.
            videoPlayer.getVideoController().handleFullScreen();
        }
    }

    public void onOpenSendCommentScreen() {
        BaseActivity activity = (BaseActivity) itemView.getContext();
        if (activity != null) {
            // Opens the comment screen directly when logged in. Otherwise it shows a login prompt
            // whose one-shot activity callback opens the screen only after a successful login and
            // removes itself on any result.
            if (MyVnExpress.isLoggedIn(activity)) {
                openSetCommentScreen(activity);
            } else {
                LoginDialog.loadDialog(activity, "Chưa đăng nhập", activity.getString(R.string.message_login_to_comment), new Runnable() {
                    @Override
                    public void run() {
                        activity.setCallback(new BaseActivity.ActivityCallback() {
                            @Override
                            public void onCallback(int requestCode, int resultCode) {
                                if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                    openSetCommentScreen(activity);
                                }
                                activity.setCallback(null);
                            }
                        });
                        ActivityLogin.show(activity);
                    }
                });
            }
        }
    }

    @Override
    public void onPlaybackCompleted() {
    }

    @Override
    public boolean onPlaybackError(Exception paramException) {
        return false;
    }

    @Override
    public void onPlaybackPaused() {
        // Playback callbacks keep this holder's progress loop and the controller's own loop in
        // step.
        listenerChangePlaying(false);
        videoPlayer.getVideoController().listenerChangePlaying(false);
    }

    @Override
    public void onPlaybackStarted() {
        listenerChangePlaying(true);
        videoPlayer.getVideoController().listenerChangePlaying(true);
    }

    @Override
    public void onVideoPrepared() {
    }

    public void onVideoPreparing() {
    }

    @Override
    public void pause() {
        LogUtils.error("ArticleVideoSocialHolder", "pause()");
    }

    //Pause Video
    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.setAutoPause(false);
            videoPlayer.pause();
        }
    }

    public void playAgain() {
        if (videoPlayer != null) {
            LogUtils.error("VIDEO_ADS", "duration: " + videoPlayer.getCurrentPosition());
            // A video that has moved past 0 is rewound and restarted. One still at 0 goes through
            // startVideo, which also registers the player with the activity and may send the true
            // impression.
            if (videoPlayer.getCurrentPosition() > 0) {
                videoPlayer.getVideoEngine().seekTo(0L);
                videoPlayer.restart();
            } else {
                startVideo();
            }
        }
    }

    //Function smart Ads
    public void playAndPauseVideo(boolean isPlay) {
        try {
            if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
                // With true, the play overlay is hidden before the player is prepared to play when
                // ready. With false, it only prepares and leaves the overlay as it was.
                if (isPlay) {
                    if (videoPlayer.getVideoController() != null) {
                        videoPlayer.getVideoController().hidePlayView();
                    }
                }
                videoPlayer.getVideoEngine().preparePlayer(isPlay);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void playContineus() {
        if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
            // Continues playback only if the engine is not already playing, then hides the play
            // overlay.
            if (!videoPlayer.getVideoEngine().isPlaying()) {
                videoPlayer.getVideoEngine().playContinues();
                videoPlayer.getVideoController().hidePlayView();
            }
        }
    }

    public void playVideoAgain(boolean isPlay) {
        try {
            if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
                // Prepares the player only if the engine already holds an address longer than 10
                // characters after trimming, so a player with no media yet is left alone.
                if (videoPlayer.getVideoEngine().getUrl() != null) {
                    if (videoPlayer.getVideoEngine().getUrl().trim().length() > 10) {
                        videoPlayer.getVideoEngine().preparePlayer(isPlay);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void preparePlayer(boolean playWhenReady) {
    }

    @Override
    public void releasePlayer() {
    }

    @Override
    public void reloadLayout() {
        loadView();
    }

    public void reloadViewController() {
        loadView();
    }

    @Override
    public void seekTo(long paramLong) {
        LogUtils.error("ArticleVideoSocialHolder", "seekTo: " + paramLong);
    }

    //Function smart Ads
    public void setDataInfo(Article article, CallbackVideoSocialListener listener, int categoryId, ViewPager2 viewPager2, String pageviewAds) {
        try {
            // Leaves ad mode first, so a main ad response for this holder that is still in flight
            // is not bound when it arrives.
            isVideoAds = false;
            if (article != null) {
                this.article = article;
                this.listener = listener;
                // The sticky ad request starts alongside the content binding. Its response fills
                // only the small card and the shared tracking fields.
                loadDataSmartAdsSticky(viewPager2, pageviewAds);
                loadView(this.article);

                //Hide data Video Ads
                showhideInfoAdsVideo(false);
                if (view_right != null) {
                    view_right.setVisibility(View.VISIBLE);
                }
                //load date meadia video
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Category lookup and media setup run on a worker thread. A categoryId of
                        // 1003834 selects getSubCategoryVideoByActicle, and any other value the
                        // plain sub-category lookup. The result is applied in the task posted back
                        // to the UI thread.
                        category = (categoryId == 1003834) ? Category.getSubCategoryVideoByActicle(itemView.getContext(), ArticleVideoSocialHolder.this.article) : Category.getSubCategoryByArticle(itemView.getContext(), ArticleVideoSocialHolder.this.article);
                        Video videoAutoPlay = ArticleVideoSocialHolder.this.article.getVideoAutoPlay();
                        if (videoAutoPlay != null) {
                            videoPlayer.setArticle(ArticleVideoSocialHolder.this.article, "Video Portal");
                            // A thumbnail that is null or does not start with http is replaced by
                            // the article's own thumbnail.
                            if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                                videoAutoPlay.thumbnailUrl = ArticleVideoSocialHolder.this.article.thumbnailUrl;
                            }
                            videoPlayer.load(videoAutoPlay, SocialVideoThumb.DisplayType.NORMAL, false);
                            videoPlayer.getVideoEngine().setArticle(ArticleVideoSocialHolder.this.article);
                            videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
                            videoPlayer.setViewPager(viewPager2);
                            String uriString = videoAutoPlay.getAutoPlayUrlSocial(itemView.getContext());
                            itemView.post(new Runnable() {
                                public void run() {
                                    if (category != null) {
                                        videoPlayer.setCategory(category);
                                    }
                                    if (uriString != null && !uriString.trim().equals("")) {
                                        videoPlayer.setMedia(Uri.parse(uriString));
                                    }
                                    setViewVolume();
                                    // Set chiều cao theo video 1:1 hoặc video 16:9
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) videoPlayer.getLayoutParams();
                                    if (layoutParams != null) {
                                        // Content 1:1 videos take the full screen height, without
                                        // the navigation bar subtraction used for ads. Other
                                        // videos get the 16:9 box on the shorter screen side.
                                        layoutParams.height = (isVideo1x1()) ? (int) AppUtils.getScreenHeight() : (int) ((((AppUtils.getScreenWidth() < AppUtils.getScreenHeight()) ? AppUtils.getScreenWidth() : AppUtils.getScreenHeight()) * 9.0) / 16.0);
                                    }
                                    videoPlayer.requestLayout();
                                    // Caption buttons appear only when the video has subtitle
                                    // data. Without it the caption area is hidden too.
                                    if (videoAutoPlay.getSubData() != null) {
                                        btn_caption.setVisibility(View.VISIBLE);
                                        btn_caption_pin.setVisibility(View.VISIBLE);
                                    } else {
                                        btn_caption.setVisibility(View.GONE);
                                        btn_caption_pin.setVisibility(View.GONE);
                                        view_sub_title_item.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                }).start();
            }
            // Runs even when article is null: the holder takes over the controller's callbacks and
            // turns off its built-in controls.
            if (videoPlayer.getVideoController() != null) {
                videoPlayer.getVideoController().setNotUseController(true);
                videoPlayer.getVideoController().setCallBackVideoSocial(this);
            }
            // The seek bar always uses a 0 to 1000 range, which updateSeekPosition and the drag
            // listener both assume.
            seekbar.setMax(1000);
            // A new handler and runnable replace the previous ones on every bind. A runnable still
            // posted on the old handler is removed first, so only one update loop remains.
            if (handler != null) {
                handler.removeCallbacks(updateSeekBar);
            }
            handler = new Handler(Looper.getMainLooper());
            // The task reschedules itself every 1000 ms while a player engine exists and updates
            // only once the duration is positive. It is created here but started only by
            // listenerChangePlaying or by the end of a drag.
            updateSeekBar = new Runnable() {
                @Override
                public void run() {
                    if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
                        if (videoPlayer.getVideoEngine().getDuration() > 0) {
                            updateSeekPosition();
                        }
                        handler.postDelayed(this, 1000);
                    }
                }
            };
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Function Smart Ads
    public void setDataInfoVideoSmartAds(Article article, CallbackVideoSocialListener listener, int categoryId, ViewPager2 viewPager, String pageviewAds) {
        try {
            this.listener = listener;
            // Enters ad mode before the request so loadDataSmartAds binds its response. article is
            // not replaced here and keeps its previous value until setDateVideoAds runs.
            isVideoAds = true;
            view_ads_small.setVisibility(View.GONE);
            // Hides the regular info, the side buttons and the small card while waiting. The ad
            // info block appears only when the response is bound.
            view_info_video.setVisibility(View.GONE);
            view_right.setVisibility(View.GONE);
            view_right_top.setVisibility(View.GONE);
            loadDataSmartAds(viewPager, pageviewAds);
            if (videoPlayer.getVideoController() != null) {
                videoPlayer.getVideoController().setNotUseController(true);
                videoPlayer.getVideoController().setCallBackVideoSocial(this);
            }
            seekbar.setMax(1000);
            if (handler != null) {
                handler.removeCallbacks(updateSeekBar);
            }
            handler = new Handler(Looper.getMainLooper());
            updateSeekBar = new Runnable() {
                @Override
                public void run() {
                    if (videoPlayer != null && videoPlayer.getVideoEngine() != null) {
                        if (videoPlayer.getVideoEngine().getDuration() > 0) {
                            updateSeekPosition();
                        }
                        handler.postDelayed(this, 1000);
                    }
                }
            };
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Set data like
    public void setDataReactionLike(Article articleLike) {
        if (articleLike != null && this.article != null) {
            // Accepts a count only for the same articleId and changes the number on both like
            // buttons, leaving the liked icon as it is.
            if (articleLike.articleId == this.article.articleId) {
                this.article.count_like = articleLike.count_like;
                btn_like.setTextButton(fpt.vnexpress.core.util.TextUtils.formatLikeCount(this.article.count_like, false));
                btn_like_pin.setTextButton(fpt.vnexpress.core.util.TextUtils.formatLikeCount(this.article.count_like, false));
            }
        }
    }

    //Set chiếu cao videoPlayer
    public void setHeightVideoPlayer(int heigh) {
        if (view_container_player != null) {
            final FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) view_container_player.getLayoutParams();
            if (layoutParam != null) {
                // Resizes the player container from a height offset. For a 16:9 video, any nonzero
                // offset sets the container to the 16:9 height minus the offset, below the status
                // bar; on a 1080-wide portrait screen, 607 minus 100 gives 507. A zero offset
                // leaves the params unchanged.
                if (!isVideo1x1()) {
                    if (heigh != 0) {
                        height_video_view = (int) ((((AppUtils.getScreenWidth() < AppUtils.getScreenHeight()) ? AppUtils.getScreenWidth() : AppUtils.getScreenHeight()) * 9.0) / 16.0);
                        int heightV = height_video_view - heigh;
                        LogUtils.error("onStateChanged", "setHeightVideoPlayer < 0: height != 0 -> " + heightV + " , " + heigh);
                        layoutParam.height = heightV;
                        layoutParam.topMargin = height_status_bar;
                    }
                } else {
                    // For a 1:1 video, a positive offset shrinks the container to the 16:9 height
                    // and switches to the pinned buttons. A negative offset enlarges it without
                    // touching the top margin, so 607 minus -200 gives 807. Zero changes nothing.
                    if (heigh > 0) {
                        int heightV = (int) ((((AppUtils.getScreenWidth() < AppUtils.getScreenHeight()) ? AppUtils.getScreenWidth() : AppUtils.getScreenHeight()) * 9.0) / 16.0);
                        LogUtils.error("onStateChanged", "setHeightVideoPlayer < 0: height > 0 -> " + heightV + " , " + heigh);
                        layoutParam.height = heightV;
                        layoutParam.topMargin = height_status_bar;
                        handleControlViewRight(true, heigh);
                    } else if(heigh < 0) {
                        height_video_view = (int) ((((AppUtils.getScreenWidth() < AppUtils.getScreenHeight()) ? AppUtils.getScreenWidth() : AppUtils.getScreenHeight()) * 9.0) / 16.0);
                        int heightV = height_video_view - heigh;
                        LogUtils.error("onStateChanged", "setHeightVideoPlayer > 0: " + heightV + " , " + heigh);
                        layoutParam.height = heightV;
                    }
                }
            }
            view_container_player.requestLayout();
        }
    }

    //Set sub title phụ đề
    @Override
    public void setSubTitleVideo(String subTilte) {
        // A caption shows only when the text is non-blank, the caption view exists and the caption
        // preference is on.
        if (subTilte != null && !subTilte.trim().equals("") && sub_title != null && VideoUtils.isCaptionEnabled(itemView.getContext())) {
            String captionText = subTilte;
            // A leading double &nbsp; is removed so the caption does not start with blank space.
            if (subTilte.startsWith("&nbsp;&nbsp;")) {
                captionText = subTilte.replaceFirst("&nbsp;&nbsp;", "");
            }
            sub_title.setText(Html.fromHtml(captionText, Html.FROM_HTML_MODE_LEGACY));
            view_sub_title_item.setVisibility(View.VISIBLE);
        } else {
            // With captions off or no text, the area is hidden. The text is still set when both
            // the caption and its view exist.
            view_sub_title_item.setVisibility(View.GONE);
            if (sub_title != null) {
                sub_title.setText((subTilte != null) ? Html.fromHtml(subTilte, Html.FROM_HTML_MODE_LEGACY) : "");
            }
        }
    }

    //reset chiều cao videoPlayer
    public void setVideoPlayerFullParrent() {
        if (view_container_player != null) {
            // Fresh MATCH_PARENT params drop the height and top margin set by
            // setHeightVideoPlayer. The side buttons then return, with the caption margin back at
            // its px2dp(96) default.
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view_container_player.setLayoutParams(layoutParam);
            videoPlayer.requestLayout();
            handleControlViewRight(false, 0);

        }
    }

    public void setVisibilityController(boolean status) {
        if (view_right_top != null) {
            FrameLayout.LayoutParams viewToolsTopParams = (FrameLayout.LayoutParams) view_right_top.getLayoutParams();
            if (viewToolsTopParams != null) {
                // The top buttons sit px2dp(16) below the status bar.
                viewToolsTopParams.topMargin = AppUtils.px2dp(16) + height_status_bar;
                view_right_top.requestLayout();

            }
        }
    }

    public void setVolume(float volume) {
    }

    @Override
    public void start() {
        LogUtils.error("ArticleVideoSocialHolder", "start()");
    }

    //Start Video
    public void startVideo() {
        // Does nothing if the video is already playing. Starting registers this player with the
        // activity as its current social video player.
        if (videoPlayer != null && !videoPlayer.isPlaying()) {
            videoPlayer.start();
            if (itemView.getContext() instanceof BaseActivity) {
                ((BaseActivity) itemView.getContext()).setSocialVideoPlayer(videoPlayer);
            }
            // True-impression tracking is sent only for an ad whose cellTag id is 529. It uses
            // signtrue and zoneId from the latest ad response and is sent each time startVideo
            // starts the video from a stopped state.
            if (article != null && article.cellTag != null && article.cellTag.id == 529) {
                // Tracking true Impression
                TrackingSMA.trackingTrueImpProcess(itemView.getContext(), signtrue, zoneId);
            }
        }
    }

    @Override
    public void stop() {

    }

    //Stop Video
    public void stopVideo() {
        if (videoPlayer != null) {
            // Stops playback and then releases the player, in that order.
            videoPlayer.stop();
            videoPlayer.releasePlayer();
        }
    }

    @Override
    public float visibleAreaOffset() {
        return 0;
    }

    @Override
    public boolean wantsToPlay() {
        return false;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        return 0;
    }

    public int getBufferPercentage() {
        return 0;
    }

    /**
     * These getters expose the true-impression values from the latest ad response, the same ones
     * startVideo sends.
     */
    public String getSigntrue() {
        return signtrue;
    }

    public int getZoneId() {
        return zoneId;
    }

    @Override
    public View getPlayerView() {
        return null;
    }

    @Override
    public String getMediaId() {
        return null;
    }

    @Override
    public int getPlayOrder() {
        return 0;
    }

    /**
     * Gives callers direct access to the player that this holder configures, for the feed's own
     * play, pause and release handling.
     */
    public SocialVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    public FrameLayout getViewSubTitleItem() {
        return view_sub_title_item;
    }

    /**
     * Exposes the small sponsored card so callers can check or change its visibility from outside
     * the holder.
     */
    public LinearLayout getViewAdsSmall() {
        return view_ads_small;
    }
}
