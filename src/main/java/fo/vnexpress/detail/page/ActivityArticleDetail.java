/*
 * Shows a horizontally swiped pager of articles, with a bottom comment toolbar, a long-press
 * navigation menu, sticky and inline ads and a podcast mini player around it. onCreate binds views
 * and toolbar listeners, then a runnable posted on the pager either parses the article array from
 * the intent (possibly splicing ad pages into it) or fetches one article by id, and only then sets
 * the pager adapter. Every page is reached through findViewById(article.articleId) and driven
 * through the ArticleDetailHost stored as that view's tag. onPageSelected pauses the old page,
 * tracks and configures the new one, resolves an ad category, loads sticky ads and reloads its
 * neighbours. Theme and font changes go through refreshTheme and refreshArticleAt on the current
 * page and the pages on either side. Sticky EventBus events from the podcast player update the
 * mini player while the activity is registered, from onStart to onDestroy.
 */
package fo.vnexpress.detail.page;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import fo.vnexpress.detail.swipe.SwipeBackLayout;
import fo.vnexpress.detail.view.CommentToolbarComponent;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.model.DisplayConfig;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dev.DevWebUtils;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.dfp.DfpCore;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.VnEGlideModule;
import fpt.vnexpress.core.listener.CallBackDialogFontsize;
import fpt.vnexpress.core.listener.HintCallback;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.MessageModel;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusPlayPausePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusStopWave;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.AutoPlayChecker;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AdsUtils;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.MessageUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.Progress;
import fpt.vnexpress.core.view.pager.BoundSwipePager;

import app.article3.AdManager;
import app.article3.ArticleSource;
import app.article3.LinkHandler;
import app.article3.ArticleListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import com.afollestad.materialdialogs.Theme;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.article.parse.ArticleElement;
import app.detail.adapter.ArticleDetailAdapter;
import app.detail.adapter.ArticlePagerAdapter;
import app.dialog.FontSizeDialog;
import app.dialog.SummaryDialog;
import app.ui.base.DrawableResourceIds;

import fo.vnexpress.detail.swipe.SwipeBackHelper;

import app.article.widget2.AuthorHintView;
import app.article.widget2.ElementView;


import app.article.detail.ArticleDetailHost;

/**
 * The activity is its own pager page listener, font-size dialog callback, article listener and
 * autoplay checker, so those callbacks all arrive on the methods below rather than on separate
 * objects.
 */
public class ActivityArticleDetail extends BaseActivity implements ArticleListener, AutoPlayChecker, ViewPager.OnPageChangeListener, ComponentCallbacks2, CallBackDialogFontsize {
    private View     rootBackground;
    private View     footerView;
    private View     bottomOverlay;
    private View     toolbarBackground;
    private View     sheetBackground;
    private View     bottomScrim;
    private View     topBar;
    /**
     * Pager data: index i is the page at pager position i. It stays null until the runnable posted
     * in onCreate fills it, so every reader checks for null or catches the failure. After ad
     * splicing it also holds ad pages, which are recognised by a non-null cellTag.
     */
    private Article[] articles;
    private BoundSwipePager pager;
    private TextView        titleView;
    private LinearLayout    categoryContainer;
    private CardView        menuCard;
    private FrameLayout     adContainer;
    private FrameLayout     fullScreenContainer;
    private RelativeLayout  hintContainer;
    private ImageView       hintCloseIcon;
    private TextView        hintTitle;
    private TextView        hintBody;
    private LinearLayout    hintLayout;
    private TextView        sectionView;
    Category                category;
    /**
     * Raw map from pager position (boxed Integer) to the AdManager of that page, filled by
     * registerPageCallback and read by onBackPressed to dismiss a showing page ad before anything
     * else happens.
     */
    private HashMap         pageCallbacks;
    CommentToolbarComponent commentToolbar;
    private DfpView                 dfpView;
    private LayoutInflater inflater;
    /**
     * Background thread started by loadInlineAd to run an AdLoadRunnable; onDestroy interrupts it
     * and drops the reference.
     */
    private Thread         adThread;
    /**
     * Cache for the page number extra; getArticlePage reads the intent again on every call and
     * overwrites it.
     */
    private int     articlePage;
    private int     createdCount          = 0;
    /**
     * Position that was selected before the current onPageSelected call; it starts at 0 and is
     * updated only after pausePageAt has stopped the page it names.
     */
    private int     currentPosition       = 0;
    /**
     * -1 means the articles came as JSON in the intent; any other value is the id read from the
     * article-id extra, and the posted runnable then fetches that single article from the API.
     */
    private int     articleId             = -1;
    /**
     * Navigation bar height reported through checkNavigationBar, subtracted when the layout
     * listener derives the keyboard height.
     */
    private int     navigationBarHeight;
    private boolean saveArticleFlag       = false;
    private boolean nightMode;
    /**
     * Set from the comment extra in the posted runnable and handed out exactly once by
     * consumeCommentRequest.
     */
    private boolean commentRequested;
    /**
     * Turns true 2000 ms after onResume runs. Until then onPageSelected stops before reloading
     * neighbours, and onResume only re-tracks the current article when it is already true.
     */
    private boolean resumed;
    /**
     * True when the source extra is "Follow"; passed into every load-tracking call.
     */
    private boolean followMode            = false;
    /**
     * Cleared by hideTopBar and read through isBannerVisible.
     */
    private boolean bannerVisible         = false;
    // Options for SwipeBack
    private SwipeBackHelper mHelper;
    /**
     * Swipe-back gesture layer; the long-press menu, view-app articles and the pager's start edge
     * switch its gesture on and off.
     */
    private SwipeBackLayout mSwipeBackLayout;
    /**
     * Kept in a field so the global layout listener can remove itself and be re-added 100 ms later
     * from its own callback.
     */
    private ViewTreeObserver.OnGlobalLayoutListener currentLayoutListener;

    /**
     * Loads one inline ad off the main thread. The view and banner are held through weak
     * references, so the thread alone does not keep them reachable; the article is held strongly.
     */
    private static class AdLoadRunnable implements Runnable {
        private WeakReference viewRef;
        private WeakReference bannerRef;
        private Article   article;

        /**
         * Wraps the view and banner as they are when loadInlineAd starts the thread.
         */
        public AdLoadRunnable(DfpView view, DfpBanner banner, Article article) {
            this.viewRef    = new WeakReference<>(view);
            this.bannerRef  = new WeakReference<>(banner);
            this.article    = article;
        }

        /**
         * Runs on the thread created in loadInlineAd and asks the view to load the banner at the
         * size returned by getRandomSize.
         */
        @Override
        public void run() {
            ((DfpView) viewRef.get()).loadAd((DfpBanner) bannerRef.get(), ((DfpBanner) bannerRef.get()).getRandomSize(), article);
        }
    }

    /**
     * Rebuilds one page after a theme or font change: reloads its web view with fresh query
     * parameters, refreshes its list adapter and re-themes its host. Indexes outside the array
     * return without effect, so callers may pass position - 1 and position + 1 without checking.
     */
    private void refreshArticleAt(final int index) {
        final boolean _nightMode  = ConfigUtils.isNightMode(this);
        final VideoPlayer player  = getVideoPlayer();
        // Playback state is captured before the page is reloaded, so the video can be resumed on
        // the current page afterwards.
        final boolean _wasPlaying = player != null && player.isPlaying();

        // Example: with the current page at 0, refreshCurrentAndAdjacent passes -1 here and that
        // call returns silently.
        if (index < 0 || index >= articles.length) return;

        Article article = articles[index];
        // Null when the page is not built; with an offscreen limit of 1 only the current page and
        // its two neighbours exist.
        View view = findViewById(article.articleId);

        if (view != null) {
            final WebView webView = (WebView) view.findViewById(R.id.articleWebView);
            if (webView != null) {
                // The text zoom and the zoom query parameter come from the same base size, so the
                // native zoom and the page's own scaling agree.
                webView.getSettings().setTextZoom(FontSizeUtils.getBaseSizeWeb(webView.getContext()));

                int zoomWebView = FontSizeUtils.getBaseSizeWeb(this);
                // Example: night mode on and a base size of 100 give shareUrl +
                // "?view=app&wv=android&night_mode=1&zoom=100".
                String url      = article.shareUrl + "?view=app&wv=android&night_mode=" + (_nightMode ? 1 : 0) + ( "&zoom=" + zoomWebView);

                // The serif font parameter is added only when the Arial setting is off.
                if (!FontSizeUtils.getFontArial(this)) {
                    url = url + "&font=merriweather";
                }

                webView.loadUrl(url);
                webView.requestLayout();
            }

            // Reload the article list
            RecyclerView recycler = (RecyclerView) view.findViewById(R.id.articleRecyclerView);
            // ArticleDetailAdapter gets its own refreshLayout; any other adapter falls back to a
            // full notifyDataSetChanged.
            if (recycler != null && recycler.getAdapter() != null) {
                if (recycler.getAdapter() instanceof ArticleDetailAdapter) {
                    ((ArticleDetailAdapter) recycler.getAdapter()).refreshLayout();
                } else {
                    recycler.getAdapter().notifyDataSetChanged();
                }
            }

            // Refresh the page fragment
            if (view.getTag() != null && view.getTag() instanceof ArticleDetailHost) {

                final ArticleDetailHost host = (ArticleDetailHost) view.getTag();
                // The video is restored only when it was playing and this index is the selected
                // page; the restore runs 100 ms later on the player's handler, after the reload
                // started above.
                if (_wasPlaying && index == getCurrentPosition()) {
                    player.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            host.playVideoInView(player);
                        }
                    }, 100);
                }
                if (host != null)
                    host.refreshTheme();
            }
        }
    }

    /**
     * Applies a theme switch coming from the display dialog. A false argument does nothing at all.
     * A true one re-themes the activity, the toolbar, the current page and its neighbours and the
     * mini player, and any exception is printed and dropped.
     */
    private void applyDarkMode(boolean isMode) {
        if (isMode) {
            try {
                refreshTheme();

                if (commentToolbar != null)
                    commentToolbar.applyStyles();

                // Flags the current page so its comment block is rebuilt with the new colours.
                if (getCurrentPageView() != null)
                    getCurrentPageView().setCommentReloadFlag(true);

                refreshCurrentAndAdjacent();

                if (getPodcastsMiniPlayer() != null)
                    getPodcastsMiniPlayer().refreshTheme();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handler on the thread that builds the activity, used only to schedule and cancel
     * hintRunnable for the long-press menu.
     */
    private final Handler          longPressHandler = new Handler();
    /**
     * Hold time in milliseconds that separates a short tap on the back area from a long press that
     * opens the menu.
     */
    private int                    longPressDelay   = 1000;
    /**
     * Set on ACTION_DOWN and compared with the time on ACTION_UP to tell a tap from a hold.
     */
    private long                   touchDownTime;
    /**
     * Posted on ACTION_DOWN with longPressDelay; if the finger is still down after 1000 ms it
     * opens the menu, and ACTION_UP removes it when the press is shorter.
     */
    private Runnable               hintRunnable     = new Runnable() {
        @Override
        public void run() {
            restoreBottomBars();
        }
    };

    /**
     * Opens the long-press menu. It clears all four item selections so the previous gesture's
     * choice cannot fire, and turns the swipe-back gesture off so dragging across the menu does
     * not close the activity. Then it shows the card, overlay and scrim, marks the back button
     * selected and hides the hint bubble. hideBottomBars undoes it.
     */
    private void restoreBottomBars() {
        try {
            homeSelected = folderSelected = subFolderSelected = previousSelected = false;

            mSwipeBackLayout.setEnableGesture(false);

            if (menuCard != null) {
                menuCard.setVisibility(View.VISIBLE);
                FontUtils.validateFonts(menuCard);
            }

            if (bottomOverlay != null) bottomOverlay.setVisibility(View.VISIBLE);
            if (bottomScrim != null) bottomScrim.setVisibility(View.VISIBLE);

            if (commentToolbar != null && commentToolbar.getViewBack() != null) {
                commentToolbar.getViewBack().setSelected(true);
            }

            hideHintBubble();
            VnExpress.trackingClick(this, "Open", "Click-LongPress", "PinBottom");
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    /**
     * Pops up the more menu above the anchor. The content is measured before it is shown so its
     * height is known in advance. Example: a measured height of 300, a spacing token of 16 and an
     * anchor top at y 1800 place the popup at y 1800 - 300 - 16 = 1484, with its bottom edge 16 px
     * above the anchor.
     */
    private void showMoreMenu(View anchor, final Article article) {
        try {
            View menuView = LayoutInflater.from(this).inflate(R.layout.popup_more_menu, null);
            final PopupWindow popupWindow = new PopupWindow(
                    menuView,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    true
            );

            // Elevation in pixels, giving the popup its shadow.
            popupWindow.setElevation(10); // shadow

            final boolean isDarkMode = ConfigUtils.isNightMode(this);
            final int px             = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "spacing.md.$value");
            // UNSPECIFIED specs let the detached view report its natural size.
            menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            int menuHeight = menuView.getMeasuredHeight();
            int offsetY    = -menuHeight - px;

            // Anchor position on screen
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);

            int x = location[0];
            int y = location[1] + offsetY;

            // Show the menu above the anchor
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);

            final LinearLayout containerMore = (LinearLayout) menuView.findViewById(R.id.menuContainer);
            final LinearLayout btnReadMore   = (LinearLayout) menuView.findViewById(R.id.menuReadLater);
            final ImageView btnReadMoreIcon  = (ImageView) menuView.findViewById(R.id.menuReadLaterIcon);
            final TextView btnReadMoreText   = (TextView) menuView.findViewById(R.id.menuReadLaterText);

            final LinearLayout btnSummary    = (LinearLayout) menuView.findViewById(R.id.menuBookmark);
            final ImageView btnSummaryIcon   = (ImageView) menuView.findViewById(R.id.menuBookmarkIcon);
            final TextView btnSummaryText    = (TextView) menuView.findViewById(R.id.menuBookmarkText);

            final LinearLayout btnFontSize    = (LinearLayout) menuView.findViewById(R.id.menuDisplay);
            final ImageView btnFontSizeIcon   = (ImageView) menuView.findViewById(R.id.menuDisplayIcon);
            final TextView  btnFontSizeText   = (TextView) menuView.findViewById(R.id.menuDisplayText);

            // Label colour comes from the dark or light token set, chosen by the night mode read
            // above.
            String colorText  = "";
            if (isDarkMode) {
                colorText = SystemDesignUtils.parseJsonStyleDictionaryColor(ActivityArticleDetail.this, "ColorDarkTokens", "text.regular.$value");
            } else {
                colorText = SystemDesignUtils.parseJsonStyleDictionaryColor(ActivityArticleDetail.this, "ColorLightTokens", "text.regular.$value");
            }

            btnSummaryText.setTextColor(Color.parseColor(colorText));
            btnReadMoreText.setTextColor(Color.parseColor(colorText));
            btnFontSizeText.setTextColor(Color.parseColor(colorText));

            // The bookmark row reflects the stored state: a saved article gets the filled icon,
            // the remove label and the accent colour, and an unsaved one gets the outline icon,
            // the add label and the strong colour.
            if (SavedUtils.isSaved(this, article.articleId)) {
                btnSummaryIcon.setImageResource(R.drawable.bookmarked);

                SystemDesignUtils.setTextContentView(ActivityArticleDetail.this, btnSummaryText, "microcopy.menu.unbookmark.$value");
                SystemDesignUtils.setColorIcon(ActivityArticleDetail.this, btnSummaryIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.accent.regular.$value");
            } else {
                btnSummaryIcon.setImageResource(R.drawable.bookmark);
                SystemDesignUtils.setTextContentView(ActivityArticleDetail.this, btnSummaryText, "microcopy.menu.bookmark.$value");
                SystemDesignUtils.setColorIcon(ActivityArticleDetail.this, btnSummaryIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
            }

            SystemDesignUtils.setTextContentView(ActivityArticleDetail.this, btnReadMoreText, "microcopy.menu.read-later.$value");
            SystemDesignUtils.setTextContentView(ActivityArticleDetail.this, btnFontSizeText, "microcopy.menu.display.$value");

            SystemDesignUtils.setColorIcon(ActivityArticleDetail.this, btnFontSizeIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
            SystemDesignUtils.setColorIcon(ActivityArticleDetail.this, btnReadMoreIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
            SystemDesignUtils.setBackgroundViewShape(ActivityArticleDetail.this, containerMore, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.000.$value", "", "", "", "", "");

            SystemDesignUtils.setStyleTextView(ActivityArticleDetail.this, btnSummaryText, "TextStylesTokens", "microcopy.label.regular.lg.$value");
            SystemDesignUtils.setStyleTextView(ActivityArticleDetail.this, btnReadMoreText, "TextStylesTokens", "microcopy.label.regular.lg.$value");
            SystemDesignUtils.setStyleTextView(ActivityArticleDetail.this, btnFontSizeText, "TextStylesTokens", "microcopy.label.regular.lg.$value");
            // The read-later row stores the article locally through saveArticleFromMenu; the
            // bookmark row goes through readLaterFromMenu, which asks for a login first when
            // nobody is signed in.
            btnReadMore.setOnClickListener(v -> {
                saveArticleFromMenu(article, popupWindow, v);
            });

            btnSummary.setOnClickListener(v -> {
                readLaterFromMenu(article, popupWindow, v);
            });

            btnFontSize.setOnClickListener(v -> {
                displaySettingsFromMenu(isDarkMode, popupWindow, v);
            });

            // Clear the selected state when the menu closes
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    commentToolbar.getViewMore().setSelected(false);
                }
            });
            popupWindow.showAsDropDown(anchor);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends the load and load-finish tracking events for a page that has no built view yet. type
     * is the source only when it is "Slide" or "Notification", and from is the source unless it is
     * "Slide". Examples: "Notification" gives both fields "Notification"; "Slide" gives type
     * "Slide" and an empty from; "Follow" gives an empty type and from "Follow"; a null source
     * leaves both empty.
     */
    private void trackArticleLoad(Article article, boolean followMode) {
        String type = "";
        if (getSource() != null && (getSource().equals("Slide") || getSource().equals("Notification")))
            type = getSource();
        String from = "";
        if (getSource() != null && !getSource().equals("Slide")) from = getSource();
        VnExpress.trackingLoadArticleGTM(
                get(),
                article,
                category,
                type,
                followMode,
                from,
                TrackUtils.getVnSourceTracking(this),
                getSourceDetail(),
                getMediumDetail()
        );

        VnExpress.trackingLoadArticleFinishGTM(
                get(),
                article,
                category,
                type,
                followMode,
                from
        );
    }

    /**
     * Re-renders the selected page and the page on each side of it, the only ones the pager keeps
     * built; refreshArticleAt ignores indexes that fall outside the array.
     */
    private void refreshCurrentAndAdjacent() {
        try {
            if (articles != null) {
                final int position = getCurrentPosition();

                refreshArticleAt(position);
                refreshArticleAt(position - 1);
                refreshArticleAt(position + 1);
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Stops the worker threads of the page at position before another page takes over. A missing
     * array, a too-large position, a null article or an unbuilt view all return quietly.
     */
    private void pausePageAt(int position) {
        try {
            if (articles == null || articles.length <= 0 || articles.length <= position) return;

            Article article = articles[position];
            if (article != null) {
                View view       = findViewById(article.articleId);
                if (view == null) return;

                if (view.getTag() != null && view.getTag() instanceof ArticleDetailHost) {
                    ArticleDetailHost host = (ArticleDetailHost) view.getTag();
                    if (host != null) {
                        host.stopThreads();
                    }
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Closes the activity and tells the caller which section to open: the category, plus the
     * subcategory when one is given, as a RESULT_OK intent. No exit animation is played.
     */
    private void finishWithCategory(Category category, Category subCategory) {
        try {
            Intent intent = new Intent();

            intent.putExtra("6_extra_category", category);

            if (subCategory != null) {
                intent.putExtra("36_extra_sub_category", subCategory);
            }

            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Fades out and pauses a summary podcast. Any other podcast, or none, is left alone. The
     * volume is first lowered through the player, and 1000 ms later the player is paused and the
     * mini player switched to its play icon, but only if the player still exists and is still
     * playing.
     */
    private void pauseSummaryAudio() {
        try {
            if (getCurrentPodcast() == null || !getCurrentPodcast().isSummaryArticle()) {
                return;
            }

            if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                getAudioPlayer().setVolumeInCreaseOrDecrease(false);
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getAudioPlayer() == null) return;

                        if (getAudioPlayer().isPlaying()) {
                            getAudioPlayer().pause();
                            getPodcastsMiniPlayer().setIconPlay();
                        }
                    }
                }, 1000);
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Colours one long-press menu item with fixed text and background values, one pair for each
     * combination of night mode and selection.
     */
    private void setMenuItemSelected(View view, TextView textView, boolean selected) {
        if (ConfigUtils.isNightMode(this)) {
            textView.setTextColor(Color.parseColor(selected ? "#171C22" : "#B3FFFFFF"));
            view.setBackgroundColor(Color.parseColor(!selected ? "#292E33" : "#B3FFFFFF"));
        } else {
            textView.setTextColor(Color.parseColor(selected ? "#C92A57" : "#626262"));
            view.setBackgroundColor(Color.parseColor(selected ? "#FAE4EA" : "#FFFFFF"));
        }
    }

    /**
     * Closes the long-press menu and turns the swipe-back gesture on again. The item selection
     * flags are left as they are; restoreBottomBars clears them the next time the menu opens.
     */
    private void hideBottomBars() {
        mSwipeBackLayout.setEnableGesture(true);

        if (commentToolbar != null && commentToolbar.getViewBack() != null) {
            commentToolbar.getViewBack().setSelected(false);
        }

        if (menuCard != null) menuCard.setVisibility(View.GONE);
        if (bottomOverlay != null) bottomOverlay.setVisibility(View.GONE);

        if (bottomScrim != null) {
            bottomScrim.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the back hint if it is showing. When audio is playing, the podcast mini player is
     * shown again.
     */
    private void hideHintBubble() {
        if (hintLayout != null && hintLayout.getVisibility() == View.VISIBLE)
            hintLayout.setVisibility(View.GONE);

        if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
            onShowPodcastMiniplayer();
        }
    }

    /**
     * Binds the hint bubble views inside the toolbar and decides whether the back hint is due. A
     * stored show time of 0 (never shown) makes it due; otherwise it is due when getTimeRemaining
     * on that time returns 7 or more and the hint has been shown 4 times or fewer. Example: a
     * count of 4 still qualifies, and showBackHint then raises it to 5, which stops it for good.
     */
    private void bindHintViews() {
        try {
            if (commentToolbar != null) {
                hintLayout    = (LinearLayout) commentToolbar.findViewById(R.id.hintLayout);
                hintContainer = (RelativeLayout) commentToolbar.findViewById(R.id.hintContainer);
                hintCloseIcon = (ImageView) commentToolbar.findViewById(R.id.hintClose);
                hintTitle     = (TextView) commentToolbar.findViewById(R.id.hintTitle);
                hintBody      = (TextView) commentToolbar.findViewById(R.id.hintBody);

                if (hintCloseIcon != null) {
                    hintCloseIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideHintBubble();
                        }
                    });
                }

                if (hintLayout != null) {
                    long showedAt = ConfigUtils.getTimeShowHintMenuBackDetail(this);

                    if (showedAt != 0) {
                        long remainingDays = AppUtils.getTimeRemaining(showedAt);

                        if (remainingDays >= 7 && ConfigUtils.getNumberShowHintMenuBackDetail(this) <= 4)
                            showBackHint = true;
                    } else {
                        showBackHint = true;
                    }
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }


    /**
     * Set by the back button's touch listener; the sheet's touch handling ignores ACTION_DOWN and
     * does not act on ACTION_UP until it is true.
     */
    private boolean pressStarted  = false;
    /**
     * Set by any touch on the more button area; a long press released over no item then just
     * closes the menu.
     */
    private boolean touchedBack   = false;
    /**
     * The four selection flags below are rewritten by the hit test at the end of every sheet touch
     * event, and ACTION_UP acts on whichever one is set.
     */
    private boolean homeSelected  = false;
    private boolean folderSelected = false;
    private boolean subFolderSelected  = false;
    private boolean previousSelected   = false;

    /**
     * Wires the long-press navigation menu. A touch on the back button sets pressStarted. The
     * sheet's touch listener then starts the hold timer and, on release, either goes back (short
     * press) or acts on the highlighted item (long press). Every event is also hit-tested against
     * the home, folder, subfolder and previous items to move the highlight.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupToolbarViews() {
        try {
            if (commentToolbar != null) {
                // Get references to UI components
                bottomOverlay = findViewById(R.id.bottomOverlay);
                menuCard      = (CardView) commentToolbar.findViewById(R.id.menuCard);
                bottomScrim   = commentToolbar.findViewById(R.id.bottomScrim);

                LinearLayout sheet  = (LinearLayout) commentToolbar.findViewById(R.id.backTouchArea);
                // Local view with the same id as the menuCard field; the touch handler below reads
                // this one.
                CardView menuCard   = (CardView) commentToolbar.findViewById(R.id.menuCard);
                LinearLayout menuLinearLayout   = (LinearLayout) commentToolbar.findViewById(R.id.menuContainer);

                LinearLayout backButton  = (LinearLayout) commentToolbar.findViewById(R.id.itemHome);
                LinearLayout folder      = (LinearLayout) commentToolbar.findViewById(R.id.itemFolder);
                LinearLayout subFolder   = (LinearLayout) commentToolbar.findViewById(R.id.itemSubFolder);
                LinearLayout previous    = (LinearLayout) commentToolbar.findViewById(R.id.itemPrevious);

                TextView backText        = (TextView) commentToolbar.findViewById(R.id.itemPreviousText);
                TextView subFolderText   = (TextView) commentToolbar.findViewById(R.id.itemSubFolderText);
                TextView folderText      = (TextView) commentToolbar.findViewById(R.id.itemFolderText);
                TextView homeText        = (TextView) commentToolbar.findViewById(R.id.itemHomeText);
                ImageView homeIcon       = (ImageView) commentToolbar.findViewById(R.id.itemHomeIcon);
                ImageView folderIcon     = (ImageView) commentToolbar.findViewById(R.id.itemFolderIcon);

                LinearLayout moreButton  = (LinearLayout) commentToolbar.findViewById(R.id.backButtonArea);

                // The card sits one medium spacing step above the toolbar, less a 6 unit
                // adjustment run through px2dp.
                final int px = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "spacing.md.$value");
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) menuCard.getLayoutParams();
                params.bottomMargin = px - AppUtils.px2dp(6);

                String textColor = "";

                if (nightMode) {
                    textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(ActivityArticleDetail.this, "ColorDarkTokens", "text.regular.$value");
                } else {
                    textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(ActivityArticleDetail.this, "ColorLightTokens", "text.regular.$value");
                }

                backText.setTextColor(Color.parseColor(textColor));
                homeText.setTextColor(Color.parseColor(textColor));
                folderText.setTextColor(Color.parseColor(textColor));
                subFolderText.setTextColor(Color.parseColor(textColor));

                SystemDesignUtils.setTextContentView(ActivityArticleDetail.this, backText, "microcopy.menu.back.$value");
                SystemDesignUtils.setTextContentView(ActivityArticleDetail.this, homeText, "name.section.home.$value");

                SystemDesignUtils.setColorIcon(ActivityArticleDetail.this, folderIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                SystemDesignUtils.setColorIcon(ActivityArticleDetail.this, homeIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                SystemDesignUtils.setBackgroundViewShape(ActivityArticleDetail.this, menuLinearLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.000.$value", "", "", "", "", "");

                SystemDesignUtils.setStyleTextView(ActivityArticleDetail.this, backText, "TextStylesTokens", "microcopy.label.regular.lg.$value");
                SystemDesignUtils.setStyleTextView(ActivityArticleDetail.this, homeText, "TextStylesTokens", "microcopy.label.regular.lg.$value");
                SystemDesignUtils.setStyleTextView(ActivityArticleDetail.this, folderText, "TextStylesTokens", "microcopy.label.regular.lg.$value");
                SystemDesignUtils.setStyleTextView(ActivityArticleDetail.this, subFolderText, "TextStylesTokens", "microcopy.label.regular.lg.$value");

                // Minimum card width of 220, converted with px2dp like the other sizes here.
                int px220 = AppUtils.px2dp(220);
                menuCard.setMinimumWidth(px220);

                // Set click handlers
                if (bottomOverlay != null) {
                    bottomOverlay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideBottomBars();
                        }
                    });
                }

                if (bottomScrim != null) {
                    bottomScrim.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            hideBottomBars();
                        }
                    });
                }

                // Only records that the touch began on the more button area; returning false
                // leaves the event to the view's other handlers.
                if (moreButton != null) {
                    moreButton.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint("ClickableViewAccessibility")
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            touchedBack = true;
                            return false;
                        }
                    });
                }

                if (sheet != null) {
                    // Consumes every event it sees (it returns true), so the sheet keeps receiving
                    // the rest of the gesture.
                    sheet.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            try {
                                int x = Math.round(event.getX());
                                int y = Math.round(event.getY());

                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN: {
                                        // A down event that did not begin with a touch on the back
                                        // button is ignored and starts no timer.
                                        if (!pressStarted) {
                                            break;
                                        }
                                        touchDownTime = Calendar.getInstance().getTimeInMillis();
                                        // If the finger stays down for longPressDelay,
                                        // hintRunnable opens the menu.
                                        longPressHandler.postDelayed(hintRunnable, longPressDelay);
                                        break;
                                    }

                                    case MotionEvent.ACTION_UP: {
                                        longPressHandler.removeCallbacks(hintRunnable);

                                        // True when the press was shorter than the hold delay.
                                        // Example: down at t and up at t + 400 gives 400 < 1000,
                                        // so it is true and counts as a tap; up at t + 1500 gives
                                        // false, and the highlighted item is acted on.
                                        boolean longPressUsed = Calendar.getInstance().getTimeInMillis() - touchDownTime < longPressDelay;

                                        if (longPressUsed && pressStarted) {
                                            try {
                                                // A tap while the menu is open closes it; otherwise
                                                // the tap means back.
                                                if (menuCard.getVisibility() == View.VISIBLE) {
                                                    hideBottomBars();
                                                } else {
                                                    // The back button is disabled for 300 ms and
                                                    // deselected, so a second tap in that window is not
                                                    // handled.
                                                    if (findViewById(R.id.backButton) != null) {
                                                        findViewById(R.id.backButton).setEnabled(false);
                                                        findViewById(R.id.backButton).postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                if (findViewById(R.id.backButton) != null)
                                                                    findViewById(R.id.backButton).setEnabled(true);
                                                            }
                                                        }, 300);

                                                        findViewById(R.id.backButton).setSelected(false);
                                                    }

                                                    onBackPressed();
                                                }
                                            } catch (Exception ex) {
                                                ex.printStackTrace();
                                            }
                                        } else {
                                            // The hit test below runs after this switch, so these
                                            // flags still hold the highlight from the event before
                                            // the release.
                                            if (homeSelected) {
                                                // Home finishes with a new category built from the
                                                // fixed id 1000000, then tracks the choice and
                                                // closes the menu.
                                                finishWithCategory(Category.newCate(1000000, "Trang ch\u1ee7"), null);
                                                VnExpress.trackingClick(v.getContext(), "Item-TrangChu", "Click-LongPress", "PinBottom");
                                                VnExpress.trackingArticleBottomToolbar(v.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "close", "TrangChu");
                                                hideBottomBars();
                                            } else if (folderSelected) {
                                                // Folder finishes with the current page's resolved
                                                // category; when none resolves, the activity stays
                                                // open but the click is still tracked and the menu
                                                // closed.
                                                ArticleDetailHost host = getCurrentPageView();

                                                if (host != null) {
                                                    Category category = host.resolveCategory();

                                                    if (category != null) {
                                                        finishWithCategory(category, null);
                                                    }
                                                }

                                                VnExpress.trackingClick(v.getContext(), "Item-Folder_1", "Click-LongPress", "PinBottom");
                                                VnExpress.trackingArticleBottomToolbar(v.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "close", "Folder");
                                                hideBottomBars();
                                            } else if (subFolderSelected) {
                                                // Subfolder finishes with the category and its
                                                // subcategory; the subcategory may be null, and
                                                // finishWithCategory then leaves it out of the
                                                // result.
                                                ArticleDetailHost host = getCurrentPageView();

                                                if (host != null) {
                                                    Category category     = host.resolveCategory();
                                                    Category subCategory  = host.resolveSubCategory();

                                                    if (category != null) {
                                                        finishWithCategory(category, subCategory);
                                                    }
                                                }

                                                VnExpress.trackingClick(v.getContext(), "Item-Folder_2", "Click-LongPress", "PinBottom");
                                                VnExpress.trackingArticleBottomToolbar(v.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "close", "Folder-Subfolder");
                                                hideBottomBars();
                                            } else if (previousSelected) {
                                                VnExpress.trackingClick(v.getContext(), "Item-TrangTruoc", "Click-LongPress", "PinBottom");
                                                VnExpress.trackingArticleBottomToolbar(v.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "close", "TrangTruoc");
                                                hideBottomBars();
                                                onBackPressed();
                                            } else if (touchedBack) {
                                                hideBottomBars();
                                            }
                                        }

                                        // Both flags reset after every release, so each new
                                        // gesture needs a fresh touch on the back button.
                                        pressStarted = touchedBack = false;
                                        break;
                                    }
                                }

                                // Compares the touch point, in the sheet's coordinates, with each
                                // item's bounds in its parent; the edges themselves are outside.
                                // At night the home item keeps its plain icon even when
                                // highlighted.
                                if (x > backButton.getLeft() && x < backButton.getRight() && y > backButton.getTop() && y < backButton.getBottom()) {
                                    homeIcon.setImageResource(ConfigUtils.isNightMode(v.getContext()) ? DrawableResourceIds.homeIcon : DrawableResourceIds.homeIconSelected);
                                    setMenuItemSelected(backButton, homeText, true);
                                    homeSelected = true;
                                } else {
                                    homeIcon.setImageResource(DrawableResourceIds.homeIcon);
                                    setMenuItemSelected(backButton, homeText, false);
                                    homeSelected = false;
                                }

                                if (x > folder.getLeft() && x < folder.getRight() && y > folder.getTop() && y < folder.getBottom()) {
                                    setMenuItemSelected(folder, folderText, true);
                                    folderSelected = true;
                                } else {
                                    setMenuItemSelected(folder, folderText, false);
                                    folderSelected = false;
                                }

                                if (x > subFolder.getLeft() && x < subFolder.getRight() && y > subFolder.getTop() && y < subFolder.getBottom()) {
                                    setMenuItemSelected(subFolder, subFolderText, true);
                                    subFolderSelected = true;
                                } else {
                                    setMenuItemSelected(subFolder, subFolderText, false);
                                    subFolderSelected = false;
                                }

                                if (x > previous.getLeft() && x < previous.getRight() && y > previous.getTop() && y < previous.getBottom()) {
                                    setMenuItemSelected(previous, backText, true);
                                    previousSelected = true;
                                } else {
                                    setMenuItemSelected(previous, backText, false);
                                    previousSelected = false;
                                }
                            } catch (Exception ex) {ex.printStackTrace();}
                            // Returning true keeps the sheet as the target of the whole gesture.
                            return true;
                        }
                    });
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Stores the article through saveArticleAfterView, closes the popup and tracks the read-later
     * choice under the current article's id.
     */
    private void saveArticleFromMenu(Article article, PopupWindow popup, View view) {
        SavedUtils.saveArticleAfterView(article, this);
        popup.dismiss();
        VnExpress.trackingArticleBottomToolbar(view.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "more", "XemSau");
    }

    /**
     * Bookmark action from the more menu. A null article returns at once and leaves the popup
     * open. Signed-in users get the save task run at once; others get the login dialog, handed a
     * LoginRunnable that wraps the same task. In both cases the popup closes and the choice is
     * tracked.
     */
    private void readLaterFromMenu(Article article, PopupWindow popup, View view) {
        if (article == null) {
            return;
        }

        Runnable runnable = new SaveArticleTask(this, article);

        if (MyVnExpress.isLoggedIn(this)) {
            runnable.run();
        } else {
            LoginDialog.loadDialogSaveArticle(this, new LoginRunnable(this, runnable), null);
        }

        popup.dismiss();
        VnExpress.trackingArticleBottomToolbar(view.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "more", "LuuTin");
    }

    /**
     * Opens the font and display dialog with this activity as its callback, so onChangeFontSize
     * and onCallBackDarkMode come back here. In night mode the display background is darkened
     * before the dialog shows.
     */
    private void displaySettingsFromMenu(boolean isDarkMode, PopupWindow popup, View view) {
        if (isDarkMode) {
            if (findViewById(R.id.displayBackground) != null) findViewById(R.id.displayBackground).setBackgroundColor(Color.parseColor("#292E33"));
        }
        FontSizeDialog.showDialog(view.getContext(), this);

        popup.dismiss();
        VnExpress.trackingArticleBottomToolbar(view.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "more", "TuyChonHienThi");
    }

    /**
     * Opens the first unread article among the current page's other articles. Podcasts either
     * start playing in place or open the podcast screen; non-Android articles open in the web
     * view; everything else opens a new detail screen for a result. Nothing happens when there is
     * no page, no list or no unread article, and any exception is printed and dropped.
     */
    private void openNextArticle() {
        try {
            ArticleDetailHost host = getCurrentPageView();
            if (host != null) {
                ArrayList nextPages = host.getOtherArticles();
                Article followed = null;

                if (nextPages != null && nextPages.size() > 0) {
                    Iterator iterator = nextPages.iterator();
                    while (iterator.hasNext()) {
                        Article article = (Article) iterator.next();

                        if (!ReadUtils.isRead(this, article.articleId)) {
                            followed = article;
                            break;
                        }
                    }
                }

                // followed stays null when every candidate is already read or the list is empty.
                if (followed != null) {
                    Class activityClass = ClassUtils.getActivityArticleDetail(this);
                    String articleJson  = AppUtils.GSON.toJson(followed);
                    String categoryJson = AppUtils.GSON.toJson(category);
                    Intent intent       = new Intent(this, activityClass);

                    intent.putExtra("35_extra_source", source);
                    intent.putExtra("34_extra_package", getClass().getName());

                    // The category JSON is left out for the fixed id 1658213; the new screen then
                    // reads no category from the extra.
                    if (category != null && category.categoryId != 1658213) {
                        intent.putExtra("6_extra_category", categoryJson);
                    }

                    intent.putExtra("4_extra_article_id", followed.articleId);
                    // Medium label is one-based. Example: a followed article with position 2 gives
                    // "Item-3".
                    intent.putExtra("58_vn_medium_detail", "Item-" + (followed.position + 1));

                    // Example: source "Box-DanhChoBan" gives "Box-DanhChoBan-" followed by the
                    // converted category name; a source outside these four adds no source-detail
                    // extra.
                    if (source != null && category != null) {
                        if (source.equals("Box-Same")) {
                            intent.putExtra("57_vn_source_detail", "Box-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                        } else if (source.equals("Box-DanhChoBan")) {
                            intent.putExtra("57_vn_source_detail", "Box-DanhChoBan-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                        } else if (source.equals("Box-XemNhieuNhat")) {
                            intent.putExtra("57_vn_source_detail", "Box-XemNhieuNhat-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                        } else if (source.equals("Box-GoiYPremium")) {
                            intent.putExtra("57_vn_source_detail", "Box-GoiYPremium-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                        }
                    }

                    // Starts the timer that the posted runnable in onCreate reads with
                    // calculateSingleTime after the pager adapter is set.
                    DevUtils.initSingleTimeCounter();

                    if (followed.getArticleType() == ArticleType.PODCAST) {
                        // Offline, a podcast cannot be opened: the user gets a warning and nothing
                        // else happens.
                        if (!AppUtils.isNetworkAvailable(this)) {
                            AppMessageUtils.showAlertMessage(
                                this,
                                getString(R.string.message_no_internet),
                                "internet_warning",
                                "snackbar_type_warning",
                                true
                            );
                            return;
                        }

                        // With no podcast loaded yet, the followed podcast starts in the mini
                        // player and no screen is opened.
                        if (getCurrentPodcast() == null) {
                            onResetPodcast(followed);
                            PodcastUtils.setPodcastState(this, true);
                        } else {
                            // A different podcast opens the podcast screen without autoplay; the
                            // same podcast opens it with the play flag. The replaced intent
                            // carries only the article JSON, the play flag and the source detail,
                            // not the extras set earlier.
                            if (followed.articleId != getCurrentPodcast().articleId) {
                                activityClass = ClassUtils.getActivityPodcastDetail(this);
                                intent = new Intent(this, activityClass);

                                intent.putExtra("5_extra_articles", articleJson);
                                intent.putExtra("38_extra_is_play", false);

                                if (source != null && category != null) {
                                    if (source.equals("Box-Same")) {
                                        intent.putExtra("57_vn_source_detail", "Box-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                    } else if (source.equals("Box-DanhChoBan")) {
                                        intent.putExtra("57_vn_source_detail", "Box-DanhChoBan-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                    } else if (source.equals("Box-XemNhieuNhat")) {
                                        intent.putExtra("57_vn_source_detail", "Box-XemNhieuNhat-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                    } else if (source.equals("Box-GoiYPremium")) {
                                        intent.putExtra("57_vn_source_detail", "Box-GoiYPremium-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                    }
                                }

                                startActivity(intent);
                            } else {
                                activityClass = ClassUtils.getActivityPodcastDetail(this);
                                intent = new Intent(this, activityClass);

                                intent.putExtra("5_extra_articles", articleJson);
                                intent.putExtra("38_extra_is_play", true);

                                if (source != null && category != null) {
                                    if (source.equals("Box-Same")) {
                                        intent.putExtra("57_vn_source_detail", "Box-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                    } else if (source.equals("Box-DanhChoBan")) {
                                        intent.putExtra("57_vn_source_detail", "Box-DanhChoBan-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                    } else if (source.equals("Box-XemNhieuNhat")) {
                                        intent.putExtra("57_vn_source_detail", "Box-XemNhieuNhat-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                    } else if (source.equals("Box-GoiYPremium")) {
                                        intent.putExtra("57_vn_source_detail", "Box-GoiYPremium-" + TrackUtils.convertVnSourceTracking(category.categoryId, category.cateName));
                                    }
                                }

                                startActivity(intent);
                            }
                        }
                    } else if (!followed.isNotAndroid()) {
                        // Regular Android articles open a new detail screen for a result and slide
                        // in from the right.
                        startActivityForResult(intent, CodeUtils.DETAIL);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        // Non-Android articles open their share URL in the web view; an empty or
                        // null URL does nothing.
                        String url = followed.shareUrl;
                        if (url != null && !url.equals("")) {
                            ActivityWebView.show(this, followed.shareUrl);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Frees the resources of the page at position; positions outside the array and pages that are
     * not built are skipped.
     */
    private void releasePageAt(int position) {
        if (position < 0 || position >= articles.length) return;

        View view = findViewById(articles[position].articleId);
        if (view == null) return;

        if (view.getTag() != null && view.getTag() instanceof ArticleDetailHost) {
            ArticleDetailHost host = (ArticleDetailHost) view.getTag();
            host.releaseResources();
        }
    }

    /**
     * Public way in to the protected refreshTheme, for callers outside the activity.
     */
    public void reapplyTheme() {
        refreshTheme();
    }

    /** After a sign-in from the registration wall, the current article is fetched again. */
    public void reloadAfterLogin() {
        if (getCurrentPageView() != null && getCurrentPageView().getArticle() != null) {
            getCurrentPageView().refreshArticle();
        }
    }

    /**
     * Records the ad manager for a pager position, replacing any earlier one, so onBackPressed can
     * find the manager of whatever page is current. The map is created on first use.
     */
    public void registerPageCallback(int position, AdManager callback) {
        // Lazily create the map
        if (pageCallbacks == null)
            pageCallbacks = new HashMap<>();

        if (pageCallbacks.containsKey(position))
            pageCallbacks.remove(position);

        pageCallbacks.put(position, callback);
    }

    /**
     * An explicit source overrides the extra; getSource reads the intent again only while the
     * field is null or blank.
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Flag kept here for other classes; nothing in this activity reads it.
     */
    public boolean isHintSuppressed() {
        return hintSuppressed;
    }

    private boolean hintSuppressed  = false;

    public void setHintSuppressed(boolean isHintSuppressed) {
        this.hintSuppressed = isHintSuppressed;
    }

    /**
     * Shows the back hint once and records that it was shown. The pending flag is cleared first,
     * so it is not tried again even when the view is missing or already visible. The bubble's
     * bottom margin is the extra-small spacing plus the article bar height, which puts it just
     * above the bar; example: 4 + 56 = 60. The count and time written here feed the check in
     * bindHintViews.
     */
    public void showBackHint() {
        try {
            showBackHint = false;

            if (hintTitle != null)
                MerriweatherFontUtils.validateFontsSans(hintTitle);

            if (hintLayout != null && hintLayout.getVisibility() == View.GONE){
                int px3   = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "spacing.2xs.$value");
                int px150 = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "component.article-bar.height.$value");

                SystemDesignUtils.setTextContentView(this, hintTitle, "microcopy.alert.hint.back.title.$value");
                SystemDesignUtils.setTextContentView(this, hintBody, "microcopy.alert.hint.back.body.$value");

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hintLayout.getLayoutParams();
                if (params != null) {
                    params.bottomMargin = px3 + px150;
                }

                hintLayout.setVisibility(View.VISIBLE);
                ConfigUtils.setNumberShowHintMenuBackDetail(this, ConfigUtils.getNumberShowHintMenuBackDetail(this) + 1);
                ConfigUtils.setTimeShowHintMenuBackDetail(this,System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frees the current page and its two neighbours; releasePageAt skips indexes outside the
     * array.
     */
    public void releaseCurrentAndAdjacent() {
        try {
            if (articles != null) {
                final int position = getCurrentPosition();

                releasePageAt(position);
                releasePageAt(position - 1);
                releasePageAt(position + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Full-view and special-view app articles must not be swiped away, so both pager swiping and
     * the swipe-back gesture are turned off. Other articles, and a null one, leave both settings
     * as they are.
     */
    public void applyArticleViewMode(Article article) {
        if (article != null) {
            if (article.displayConfig == DisplayConfig.FULL_VIEW_APP.id
                    || article.displayConfig == DisplayConfig.SPECIAL_VIEW_APP.id
                    || article.isViewApp()) {
                if (pager != null) {
                    pager.setSwipeEnabled(false);
                }

                mSwipeBackLayout.setEnableGesture(false);
            }
        }
    }

    /**
     * Article at the position extra the screen was opened with; null while articles is unset or
     * when the intent has no extras.
     */
    public Article getInitialArticle() {
        return articles != null && getIntent().getExtras() != null ? articles[getIntent().getExtras().getInt("7_extra_position", 0)] : null;
    }

    /**
     * Parses the category JSON extra the first time and caches it in the field, so later calls
     * return the same object; null when the extra is absent.
     */
    public Category getCategory() {
        if (category == null && getIntent().getExtras() != null) {
            String categoryJson = getIntent().getExtras().getString("6_extra_category");

            if (categoryJson != null) {
                category = AppUtils.GSON.fromJson(categoryJson, Category.class);
            }
        }

        return category;
    }

    public CommentToolbarComponent getCommentToolbar() {
        return commentToolbar;
    }

    /**
     * Article under the pager's current item, which may be an ad page; null while articles is
     * unset.
     */
    public Article getCurrentArticle() {
        return articles != null ? articles[pager.getCurrentItem()] : null;
    }

    /**
     * Host of the visible page, taken from the view tag; any failure while looking it up is
     * printed and yields null.
     */
    public ArticleDetailHost getCurrentPageView() {
        try {
            Article article = getCurrentArticle();

            if (article == null) {
                return null;
            }

            View view = findViewById(article.articleId);

            if (view != null && view.getTag() != null) {
                return (ArticleDetailHost) view.getTag();
            }
        } catch (Exception ex) {ex.printStackTrace();}

        return null;
    }

    public DfpView getDfpView() {
        return dfpView;
    }

    /**
     * The current page's scroll tracker, used as the link handler; null when no page is built.
     */
    public LinkHandler getCurrentDetailHandler() {
        try {
            ArticleDetailHost pageView = getCurrentPageView();

            if (pageView != null) {
                return pageView.getScrollTracker();
            }
        } catch (Exception ex) {ex.printStackTrace();}

        return null;
    }

    /**
     * Tracking values: source, source detail and medium detail are read lazily from the intent
     * extras and cached.
     */
    private String source;
    private String sourceDetail;
    private String mediumDetail;
    private String messageId;

    /**
     * The first read caches the extra, or "" when it is absent, so later calls skip the intent. An
     * exception yields "".
     */
    public String getMessageId() {
        try {
            if (messageId == null && getIntent().getExtras() != null) {
                messageId = getIntent().getExtras().getString("42_message_id", "");
            }

            return messageId;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reads the extra again on each call, defaulting to 1, and falls back to 1 on an exception.
     */
    public int getArticlePage() {
        try {
            if (getIntent().getExtras() != null) {
                articlePage = getIntent().getExtras().getInt("28_extra_article_page", 1);
            }

            return articlePage;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 1;
    }

    /**
     * Reads the save flag extra again on each call, defaulting to false.
     */
    public boolean isSaveArticle() {
        try {
            if (getIntent().getExtras() != null) {
                saveArticleFlag = getIntent().getExtras().getBoolean("49_save_article", false);
            }

            return saveArticleFlag;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onRefresh(boolean isMode) {
    }

    /**
     * Returns null when the extra is absent.
     */
    public String getArticleSign() {
        return getIntent().getExtras().getString("53_Article_sign", null);
    }

    /**
     * Falls back to the source extra, or "", while the field is null or blank.
     */
    public String getSource() {
        try {
            if (source == null || source.trim().equals("")) {
                if (getIntent().getExtras() != null) {
                    source = getIntent().getExtras().getString("35_extra_source", "");
                }
            }

            return source;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Only records the height; the keyboard listener in onCreate uses it.
     */
    @Override
    protected void checkNavigationBar(int navigationBarHeight) {
        try {
            this.navigationBarHeight = navigationBarHeight;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens the share sheet for a ready article, with its HTML title turned into plain text, then
     * sends the share tracking events.
     */
    @Override
    public void onArticleReady(Article article) {
        if (article != null) {
            try {
                VnExpress.share(this, Html.fromHtml(article.title).toString(), article.shareUrl, article);
                VnExpress.trackingShareGTM(get(), article, category);
                EClick.trackingLA3Share(this, article);
            } catch (Exception ex) { ex.printStackTrace(); }
        }
    }

    public String getSourceDetail() {
        try {
            if (sourceDetail == null && getIntent().getExtras() != null)
                sourceDetail = getIntent().getExtras().getString("57_vn_source_detail", "");

            return sourceDetail;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    public String getMediumDetail() {
        try {
            if (mediumDetail == null && getIntent().getExtras() != null) {
                mediumDetail = getIntent().getExtras().getString("58_vn_medium_detail", "");
            }

            return mediumDetail;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Reads the pager directly, so it can be used only once onCreate has found the pager.
     */
    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    /**
     * Saves a bookmark when signed in. Otherwise the login dialog's action installs a one-time
     * activity callback and opens the login screen; the save runs only if that callback sees the
     * login request code with RESULT_OK, and the callback clears itself after its first call
     * whatever the result.
     */
    public void saveArticleOrLogin(Article article) {
        final Runnable saveAction = new SaveBookmarkTask(this, article);

        if (MyVnExpress.isLoggedIn(this)) {
            saveAction.run();
        } else {
            LoginDialog.loadDialogSaveArticle(this, new Runnable() {
                @Override
                public void run() {
                    setCallback(new ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == RESULT_OK) {
                                saveAction.run();
                            }

                            setCallback(null);
                        }
                    });

                    ActivityLogin.show(ActivityArticleDetail.this);
                }
            }, null);
        }
    }

    /**
     * Tells the autoplay logic whether the current page's list is scrolling; false when no page is
     * built or the lookup fails.
     */
    @Override
    public boolean isScrollingRecyclerView() {
        try {
            View view = findViewById(articles[pager.getCurrentItem()].articleId);

            if (view != null && view.getTag() != null && view.getTag() instanceof ArticleDetailHost) {
                ArticleDetailHost host = (ArticleDetailHost) view.getTag();
                return host.isScrollingRecyclerView();
            }
        } catch (Exception ex) { ex.printStackTrace(); }

        return false;
    }

    /**
     * Slides the top bar up by its layout height while fading it out, then marks it GONE. It does
     * nothing unless the bar is visible, and bannerVisible is cleared at once rather than when the
     * animation ends.
     */
    public void hideTopBar() {
        if (topBar.getVisibility() == View.VISIBLE) {
            topBar.animate()
                .translationY(-topBar.getLayoutParams().height)
                .alpha(0f)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (topBar != null)
                            topBar.setVisibility(View.GONE);
                    }
                })
                .start();

            bannerVisible = false;
        }
    }

    /**
     * Returns true once if the screen was opened to show comments, and clears the request so later
     * calls return false.
     */
    public boolean consumeCommentRequest() {
        if (commentRequested) {
            commentRequested = false;
            return true;
        }

        return false;
    }

    /**
     * Every result first updates the open-page count. The request code then picks the page action,
     * and last of all the result goes to the login callback manager when there is one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setCountOpenPage();

        switch (requestCode) {
            // Request code 509 only marks the current page as needing an update.
            case 509: {
                if (getCurrentPageView() != null)
                    getCurrentPageView().setPendingUpdate(true);
                break;
            }

            // After a posted comment, an info toast says it is waiting for review.
            case CodeUtils.COMMENT: {
                if (resultCode == RESULT_OK) {
                    AppMessageUtils.showAlertMessage(
                        ActivityArticleDetail.this,
                            SystemDesignUtils.getMessageReviewComment(ActivityArticleDetail.this, SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/review-comment")),
                        "comment_info",
                        "snackbar_type_info",
                        true
                    );
                }
                break;
            }

            // After a login, every author-hint row that is currently bound gets its follow action.
            // Example: items [title, authorHint, body] check adapter position 1; if that row is
            // off screen its view holder is null and it is skipped.
            case CodeUtils.LOGIN: {
                if (MyVnExpress.getUser(this) != null &&
                        getCurrentPageView() != null &&
                        getCurrentPageView().getRecyclerView() != null &&
                        getCurrentPageView().getItems() != null &&
                        getCurrentPageView().getItems().size() > 0)
                {
                    for (int i = 0; i < getCurrentPageView().getItems().size(); i++) {
                        if (getCurrentPageView().getItems().get(i).equals(ArticleElement.authorHint)) {
                            if (getCurrentPageView().getRecyclerView() != null && getCurrentPageView().getRecyclerView().findViewHolderForAdapterPosition(i) != null) {
                                RecyclerView.ViewHolder holder = getCurrentPageView().getRecyclerView().findViewHolderForAdapterPosition(i);
                                AuthorHintView hintView = (AuthorHintView) holder.itemView;

                                if (hintView != null) {
                                    hintView.followAuthor();
                                }
                            }
                        }
                    }
                }
                break;
            }
        }

        // Results go to the login callback manager only when one exists.
        if (MyVnExpress.getCallbackManager() == null) {
            return;
        }

        MyVnExpress.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back handling, in order: leave video full screen; dismiss a showing page ad; move the
     * previous page off screen to the left; if this is the task's only activity, start the main
     * screen instead of leaving the app; otherwise finish with a slide-out animation. Each earlier
     * step that applies returns before the later ones run.
     */
    @Override
    public void onBackPressed() {
        // Recorded before any early return, so it is set even when back only leaves full screen.
        ConfigUtils.setClickBackFromDetail(this, true);

        // A video leaving full screen consumes the back press.
        if (getVideoPlayer() != null && getVideoPlayer().cancelFullScreen()) {
            return;
        }

        try {
            if (pageCallbacks != null && pageCallbacks.containsKey(pager.getCurrentItem())) {
                AdManager callback = (AdManager) pageCallbacks.get(pager.getCurrentItem());
                if (callback != null && callback.isShowing()) {
                    callback.onDismiss();
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            // On page 0 there is no previous page, and this step is skipped.
            if (pager.getCurrentItem() - 1 >= 0) {
                View view = findViewById(articles[pager.getCurrentItem() - 1].articleId);
                if (view != null) {
                    view.setTranslationX(-(int) AppUtils.getScreenWidth());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        try {
            ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            // One activity in the top task means back would leave the app, so the main screen is
            // started with the notification source and this screen closes without animation.
            if (manager != null && manager.getRunningTasks(10).get(0).numActivities == 1) {
                Intent intent = new Intent(this, ClassUtils.getActivityMain(this));
                intent.putExtra("35_extra_source", "Notification");
                startActivity(intent);
                overridePendingTransition(0, 0);
                finish();
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public void onCallBackCompactMode(boolean isCompactMode) {

    }

    /**
     * Theme switches from the display dialog go through applyDarkMode, which ignores a false
     * value.
     */
    @Override
    public void onCallBackDarkMode(boolean isMode) {
        applyDarkMode(isMode);
    }

    /**
     * A changed font size re-renders the current and neighbouring pages; an unchanged one does
     * nothing.
     */
    @Override
    public void onChangeFontSize(boolean isChanged) {
        if (isChanged) {
            refreshCurrentAndAdjacent();
        }
    }

    @Override
    public void onChangeFontSizeDismiss(boolean isChanged) {
    }

    /**
     * Night mode clears the light system bar flags so bar icons are light on the dark theme; day
     * mode sets light status and navigation bars so the icons are dark.
     */
    @Override
    protected void onChangeStatusBar() {
        try {
            if (ConfigUtils.isNightMode(this)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Builds the screen. Views and toolbar handlers are set up at once, while the articles are
     * loaded in a runnable posted on the pager, so onCreate returns with articles still null. The
     * swipe-back layer is created at the end; its helper must also receive onPostCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        // The screen is locked to portrait on every version except Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        inflater = LayoutInflater.from(this);

        if (getSource() != null &&
                getSource().equals("Follow"))
        {
            followMode = true;
        }

        // The system night setting is applied first, then the resulting mode is cached for the
        // toolbar colours.
        ConfigUtils.setNightModeSystem(this);
        nightMode = ConfigUtils.isNightMode(this);
        setScreenName("detail_screen");
        setFullScreenView((FrameLayout) findViewById(R.id.fullScreenContainer));

        fullScreenContainer    = findViewById(R.id.fullScreenContainer);
        pager                  = findViewById(R.id.articlePager);
        titleView              = (TextView) findViewById(R.id.titleView);
        categoryContainer      = (LinearLayout) findViewById(R.id.titleBar);
        toolbarBackground      = findViewById(R.id.toolbarBackground);
        sheetBackground        = findViewById(R.id.sheetBackground);
        sectionView            = (TextView) findViewById(R.id.sectionView);
        commentToolbar         = (CommentToolbarComponent) findViewById(R.id.commentToolbar);
        topBar                 = findViewById(R.id.topBar);
        adContainer            = (FrameLayout) findViewById(R.id.adContainer);
        rootBackground         = findViewById(R.id.rootBackground);
        footerView             = findViewById(R.id.footerView);

        // The top bar starts shifted up by its own height, out of view.
        if (topBar != null)
            topBar.setTranslationY(-topBar.getLayoutParams().height);

        validateFonts();
        final FrameLayout contentFrame = (FrameLayout) findViewById(R.id.contentFrame);

        if (commentToolbar != null) {
            commentToolbar.setFromCommentDetail(false);

            // The next button in the toolbar opens the first unread related article in a new
            // screen.
            if (commentToolbar.getViewNextPage() != null) {
                commentToolbar.getViewNextPage().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openNextArticle();
                    }
                });
            }

            // Click and long click both open the more menu for the current page's article; the
            // long click also marks the button selected until the popup closes, and it returns
            // false, leaving the long press unconsumed.
            if (commentToolbar.getViewMore() != null) {
                commentToolbar.getViewMore().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getCurrentPageView() != null && getCurrentPageView().getArticle() != null) {
                            showMoreMenu(v, getCurrentPageView().getArticle());
                        }

                        VnExpress.trackingArticleBottomToolbar(v.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "more", "");
                    }
                });

                commentToolbar.getViewMore().setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (getCurrentPageView() != null && getCurrentPageView().getArticle() != null) {
                            showMoreMenu(v, getCurrentPageView().getArticle());
                            commentToolbar.getViewMore().setSelected(true);
                        }

                        VnExpress.trackingArticleBottomToolbar(v.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "more", "");
                        return false;
                    }
                });
            }

            // Each touch on the back button tracks a close event, fills the folder and subfolder
            // menu items from the current page, and sets pressStarted so the sheet begins
            // long-press handling. Returning false passes the touch on.
            if (commentToolbar.getViewBack() != null) {
                commentToolbar.getViewBack().setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        try {
                            VnExpress.trackingArticleBottomToolbar(view.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "close", "");

                            if (commentToolbar != null) {
                                ArticleDetailHost host = getCurrentPageView();

                                if (host != null) {
                                    Category category = host.resolveCategory();

                                    if (category != null) {
                                        if (commentToolbar.findViewById(R.id.itemFolderText) != null) {
                                            ((TextView) commentToolbar.findViewById(R.id.itemFolderText)).setText(category.cateName);
                                        }
                                        if (commentToolbar.findViewById(R.id.itemFolder) != null) {
                                            commentToolbar.findViewById(R.id.itemFolder).setVisibility(View.VISIBLE);
                                        }

                                        Article article          = host.getArticle();
                                        Category articleCategory = null;

                                        // A subfolder is looked for only when the article's
                                        // original category is not top level. If the original id
                                        // is unknown, the parent lists are searched from last to
                                        // first for a category whose top-level id equals the
                                        // folder's. When nothing matches, the loop ends with the
                                        // lookup of the list's first element.
                                        if (article != null && !Category.isTopLevel(view.getContext(), article.originalCate)) {
                                            articleCategory = Category.getCategoryFromCategoryID(view.getContext(), article.originalCate);

                                            if (articleCategory == null) {
                                                if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                                                    for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                                                        articleCategory = Category.getCategoryFromCategoryID(view.getContext(), article.list_Cates_parent[i]);

                                                        if (articleCategory != null && Category.getTopLevelId(view.getContext(), articleCategory.categoryId) == category.categoryId) {
                                                            break;
                                                        }
                                                    }
                                                }

                                                if (articleCategory == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                                                    for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                                                        articleCategory = Category.getCategoryFromCategoryID(view.getContext(), article.list_Cates_parent_ps[i]);

                                                        if (articleCategory != null && Category.getTopLevelId(view.getContext(), articleCategory.categoryId) == category.categoryId) {
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                            // A subfolder equal to the folder itself is not
                                            // offered.
                                            if (articleCategory != null && articleCategory.categoryId == category.categoryId) {
                                                articleCategory = null;
                                            }

                                            // Example: folder "Sports" and subfolder "Football"
                                            // give the label "Sports > Football".
                                            if (articleCategory != null && commentToolbar.findViewById(R.id.itemSubFolderText) != null) {
                                                ((TextView) commentToolbar.findViewById(R.id.itemSubFolderText)).setText(category.cateName + " > " + articleCategory.cateName);
                                                if (commentToolbar.findViewById(R.id.itemSubFolder) != null) {
                                                    commentToolbar.findViewById(R.id.itemSubFolder).setVisibility(View.VISIBLE);
                                                }
                                            } else {
                                                if (commentToolbar.findViewById(R.id.itemSubFolder) != null) {
                                                    commentToolbar.findViewById(R.id.itemSubFolder).setVisibility(View.GONE);
                                                }
                                            }
                                        } else {
                                            if (commentToolbar.findViewById(R.id.itemSubFolder) != null) {
                                                commentToolbar.findViewById(R.id.itemSubFolder).setVisibility(View.GONE);
                                            }
                                        }
                                    } else {
                                        if (commentToolbar.findViewById(R.id.itemFolder) != null) {
                                            commentToolbar.findViewById(R.id.itemFolder).setVisibility(View.GONE);
                                        }

                                        if (commentToolbar.findViewById(R.id.itemSubFolder) != null) {
                                            commentToolbar.findViewById(R.id.itemSubFolder).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        pressStarted = true;
                        return false;
                    }
                });
            }

            // Summary button: opens the summary dialog for the current page's article; its access
            // action sends the current detail handler to a category built from the fixed id
            // 1005953 and a category link carrying the same id. Any open hint bubble is hidden.
            if (commentToolbar.getViewSumamry() != null) {
                commentToolbar.getViewSumamry().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ArticleDetailHost host = getCurrentPageView();
                            if (host != null && host.getArticle() != null) {
                                SummaryDialog.showSummary(v.getContext(), host.getArticle(), new HintCallback() {
                                    @Override
                                    public void accessAction(int position) {
                                        if (getCurrentArticle() != null) {
                                            getCurrentDetailHandler().setCategories(Category.newCate(1005953, "\u0110\u1ecdc nhanh"), null);
                                            getCurrentDetailHandler().handleLink(getCurrentArticle().articleId, "http://category_1005953");
                                        }
                                    }

                                    @Override
                                    public void skipAction(int position) {

                                    }
                                });
                            }

                            if (hintLayout.getVisibility() == View.VISIBLE) {
                                hideHintBubble();
                            }

                            VnExpress.trackingArticleBottomToolbar(v.getContext(), getCurrentArticle() != null ? (getCurrentArticle().articleId + "") : "", "summary", "");
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                });
            }
        }

        // Tracks the soft keyboard. Keyboard height = root height - visible bottom - navigation
        // bar. Example: root 2400, visible bottom 1500 and nav bar 120 give 780; with the keyboard
        // closed the visible bottom is about 2280, giving 0. The height goes to the toolbar on
        // every call, and the input mode is changed only when the visible bottom has moved since
        // the last call.
        currentLayoutListener = (ViewTreeObserver.OnGlobalLayoutListener) (new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at 0, so the first layout always counts as a move.
            int lastBottom = 0;

            @Override
            public void onGlobalLayout() {
                final int heightDiff = contentFrame.getRootView().getHeight();
                final Rect rect = new Rect();
                contentFrame.getWindowVisibleDisplayFrame(rect);
                int lastDisplay       = lastBottom;
                lastBottom            = rect.bottom;
                boolean isAnyMove     = lastBottom != lastDisplay;
                int currentKeyboardHeight = heightDiff - rect.bottom - navigationBarHeight;

                if (commentToolbar != null) {
                    commentToolbar.setKeyboardHeight(currentKeyboardHeight);
                }

                if (isAnyMove) {
                    ArticleDetailHost host = getCurrentPageView();

                    // Only vote, quiz and short-content articles, which take input in their inline
                    // web view, switch input mode: pan while that web view has focus, resize
                    // otherwise.
                    if (host != null &&
                            host.getRecyclerView() != null &&
                            host.getArticle() != null &&
                            (host.getArticle().isVote() || host.getArticle().isQuiz() || host.getArticle().isShortContent())) {
                        WebView wvSimpleContent = host.getRecyclerView().findViewById(R.id.articleWebView);

                        if (wvSimpleContent != null) {
                            if (wvSimpleContent.isFocused()) {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            } else {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            }
                        }
                    }
                }

                // The listener takes itself off and is re-added 100 ms later, so bursts of layout
                // passes reach it at most about once every 100 ms.
                contentFrame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                contentFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final int heightDiff = contentFrame.getRootView().getHeight();
                            final Rect rect = new Rect();
                            contentFrame.getWindowVisibleDisplayFrame(rect);
                        } finally {
                            contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(currentLayoutListener);
                        }
                    }
                }, 100);
            }
        });
        contentFrame.getViewTreeObserver().addOnGlobalLayoutListener(currentLayoutListener);
        // The next-page button moves the pager forward one page and does nothing on the last page.
        findViewById(R.id.nextPageButton).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (pager.getCurrentItem() + 1 < articles.length) {
                    pager.setCurrentItem(pager.getCurrentItem() + 1);
                }
            }
        });

        // Both calls need commentToolbar, which is bound above; bindHintViews also decides whether
        // the back hint is due.
        setupToolbarViews();
        bindHintViews();

        if (commentToolbar != null) {
            commentToolbar.setToolbarListener(this);
        }

        // Only the neighbours of the current page stay built, which is why page lookups by article
        // id can return null for pages further away.
        pager.addOnPageChangeListener(this);
        pager.setOffscreenPageLimit(1);
        // Runs once the pager is attached. It reads the extras, then either fetches a single
        // article by id or uses the parsed array (with ad pages spliced in when possible), and
        // finally sets the adapter and selects the starting page.
        pager.post(new Runnable() {
            @Override
            public void run() {
                int position = 0;

                try {
                    if (getIntent().getExtras() != null) {
                        commentRequested = getIntent().getExtras().getBoolean("11_extra_comment", false);

                        String articleJson = getIntent().getExtras().getString("12_extra_data", null);
                        source             = getIntent().getExtras().getString("35_extra_source", null);

                        getCategory();

                        if (articleJson != null) {
                            // Parsed articles get their cellTag cleared, because a non-null
                            // cellTag is what marks an ad page elsewhere (the overlay in
                            // onPageSelected and the trailing-ad removal below).
                            articles = AppUtils.GSON.fromJson(articleJson, Article[].class);

                            // Clear cached cell tags
                            for (Article article: articles) {
                                article.cellTag = null;
                            }
                        } else {
                            articleId = getIntent().getExtras().getInt("4_extra_article_id", articleId);
                        }

                        position          = getIntent().getExtras().getInt("7_extra_position", 0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                // Id path: fetch one article behind a progress dialog. A non-Android article with
                // an https share URL longer than 10 characters opens in the web view and this
                // screen closes. Otherwise sticky ads load (unless the category is 1003450 or ads
                // are blocked), the one-page adapter is set, and the first page is selected by
                // hand because setting an adapter fires no selection.
                if (articleId != -1) {
                    Progress.open(get());
                    ApiAdapter.getArticleDetail(get(), articleId, 1, false, new Callback() {
                        public void onArticleLoaded(final Article article, String errorMessage) {
                            Article currentArticle = null;

                            if (article != null) {
                                articles        = new Article[] { article };
                                currentArticle  = articles[0];
                            }

                            String redirectUrl = currentArticle != null && currentArticle.isNotAndroid() && currentArticle.shareUrl != null && !currentArticle.shareUrl.equals("") ? currentArticle.shareUrl : "";

                            if (redirectUrl != null && redirectUrl.trim().contains("https://") && redirectUrl.trim().length() > 10) {
                                ActivityWebView.show(ActivityArticleDetail.this, redirectUrl);
                                finish();
                            } else {
                                if (getCategory() != null && getCategory().categoryId != 1003450 && currentArticle != null && !currentArticle.isBlockAds())
                                    loadStickyAds(getCategory(), currentArticle);

                                pager.setAdapter(new ArticlePagerAdapter(ActivityArticleDetail.this, articles));
                                onPageSelected(0);
                                pager.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Progress.close();
                                    }
                                }, 500);
                            }
                        }

                        @Override
                        public void onResponse(Object response, String message) {
                            onArticleLoaded((Article) response, message);
                        }
                    });
                } else {
                    // This local category can become a new home category when the screen was
                    // opened from the main activity; it is used only for the debug button and ad
                    // splicing and is never stored in the field.
                    Category category = getCategory();

                    if (getCategory() != null && getCategory().categoryId != 1003450 && getCurrentArticle() != null && !getCurrentArticle().isBlockAds()) {
                        loadStickyAds(getCategory(), getCurrentArticle());
                    }

                    if (category == null && getIntent().getExtras() != null && getIntent().getExtras().getString("34_extra_package", "").equals(getString(R.string.class_activity_main))) {
                        category = Category.newCate("Trang ch\u1ee7");
                    }

                    // Splicing needs a category, more than 10 articles and a start position before
                    // the last one.
                    if (category != null && articles != null && articles.length > 10 && position < articles.length - 1) {
                        // For view-app categories a debug button lets the user type another share
                        // URL for the current article and reload the page with it.
                        if (DevWebUtils.isViewApp(get(), category.categoryId)) {
                            View debugButton = findViewById(R.id.debugShareUrlButton);
                            debugButton.setVisibility(View.VISIBLE);
                            debugButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View view) {
                                    AnimationManager.startBounceAnimation(view);
                                    final ArticleDetailHost pageView = getCurrentPageView();
                                    if (pageView == null) return;

                                    final Article targetArticle = pageView.getArticle();
                                    if (targetArticle == null) return;

                                    String url = DevUtils.getTempUrl() != null && DevUtils.getTempUrl().trim().length() != 0 ? DevUtils.getTempUrl() : targetArticle.shareUrl;
                                    new com.afollestad.materialdialogs.MaterialDialog.Builder(get()).theme(Theme.LIGHT).input("Share url", url, new com.afollestad.materialdialogs.MaterialDialog.InputCallback() {
                                            @Override
                                            public void onInput(com.afollestad.materialdialogs.MaterialDialog dialog, CharSequence input) {
                                                String newUrl = input.toString();

                                                // An empty entry is refused with a toast and changes
                                                // nothing.
                                                if (newUrl.trim().length() == 0) { AppUtils.showToast(get(), "Share url is empty."); return; }
                                                DevUtils.setTempUrl(newUrl);
                                                targetArticle.shareUrl = DevUtils.getTempUrl();
                                                pageView.onArticleLoaded(ArticleSource.GET_NEW, null, null);
                                            }
                                    }).show();
                                }
                            });
                        }

                        // Ad splicing: index counts articles from the opened position on, starting
                        // at 1, and an ad page is inserted after the 3rd, 6th and 9th of them.
                        // Example: position 2 and 12 articles insert ads after articles[4],
                        // articles[7] and articles[10]. Each ad page takes the opened article's
                        // original category.
                        DfpCore adsCore = DfpCore.getInstance(get());

                        if (adsCore != null) {
                            DfpBanner adsData = adsCore.getNextPageAd(category.categoryId);
                            if (adsData != null) {
                                // Banners whose text fails checkInsertAds are dropped, and no ads
                                // are spliced.
                                if (!AdsUtils.checkInsertAds(ActivityArticleDetail.this, adsData.text, false))
                                    adsData = null;
                            }

                            if (adsData != null) {
                                Article initArticle       = articles[position];
                                ArrayList<Article> items  = new ArrayList<Article>();
                                int index = 1;
                                for (int i = 0; i < articles.length; i++) {
                                    items.add(articles[i]);
                                    if (i >= position && (index == 3 || index == 6 || index == 9)) {
                                        Article adsArticle = adsData.getArticle(category.categoryId);
                                        if (adsArticle != null) adsArticle.originalCate = initArticle.originalCate;
                                        if (adsArticle != null) items.add(adsArticle);
                                    }

                                    if (i >= position) index++;
                                }

                                // Drop a trailing ad page
                                if (items.get(items.size() - 1).cellTag != null) {
                                    items.remove(items.size() - 1);
                                }

                                // Ads go in only from position + 2 onward, so the opened article
                                // keeps its index; the loop finds it again by equals and updates
                                // position.
                                articles = new Article[items.size()];
                                for (int i = 0; i < articles.length; i++) {
                                    Article item = items.get(i);
                                    articles[i] = item;

                                    if (item.equals(initArticle)) {
                                        position = i;
                                    }
                                }
                            }
                        }
                    }

                    // setCurrentItem fires onPageSelected only when the item changes, so a start
                    // at position 0 calls it by hand.
                    pager.setAdapter(new ArticlePagerAdapter(ActivityArticleDetail.this, articles));
                    pager.setCurrentItem(position);

                    if (position == 0) {
                        onPageSelected(position);
                    }
                    DevUtils.calculateSingleTime();

                    pager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Progress.close();
                        }
                    }, 500);
                }
            }
        });

        // Offline, the user gets a warning at once; the article load continues regardless.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppMessageUtils.showAlertMessage(
                this,
                getString(R.string.message_no_internet),
                "internet_warning",
                "snackbar_type_warning",
                true
            );
        }
        loadAfterInit();

        // The swipe-back layer is attached to the pager, tracks the left edge at full sensitivity,
        // and gets its gesture turned on and off by the menu, view-app articles and the pager
        // edge.
        mHelper = new SwipeBackHelper(this);
        mHelper.onActivityCreate();
        mHelper.attachPager(R.id.articlePager);
        mSwipeBackLayout = mHelper.getSwipeBackLayout();
        mSwipeBackLayout.setSensitivity(this, 1f);
        mSwipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);

        // Reaching the start of the pager passes the flag straight to the swipe-back gesture, so
        // swiping right on the first page can close the screen.
        pager.setOnSwipeOutListener(new BoundSwipePager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart(boolean b) {
                mSwipeBackLayout.setEnableGesture(b);
            }

            @Override
            public void onSwipeOutAtEnd(boolean b) {

            }
        });

    }

    /**
     * Teardown: cancel image loads, unregister from EventBus, release the video player, detach the
     * ad container, pause web media on the current page, release the toolbar's login manager, drop
     * references, remove the pager listener and interrupt the ad thread. Any exception is printed
     * and super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            VnEGlideModule.cancelAllAndEvict();
            EventBus.getDefault().unregister(this);

            if (getVideoPlayer() != null) {
                getVideoPlayer().releasePlayer();
                ViewUtils.cleanView(getVideoPlayer());
            }

            final ViewParent parent = adContainer.getParent();

            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(adContainer);
            }

            final ArticleDetailHost host = getCurrentPageView();

            if (host != null) {
                ViewUtils.pauseMediaInWebView(host.getContentWebView());
            }

            if (commentToolbar != null) {
                commentToolbar.releaseLoginManager();
            }

            commentToolbar = null;
            inflater       = null;

            if (pageCallbacks != null) {
                pageCallbacks.clear();
            }

            pageCallbacks = null;
            pager.removeOnPageChangeListener(this);
            pager.setSaveFromParentEnabled(false);

            if (adThread != null) {
                adThread.interrupt();
                adThread = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * A podcast ended. Events for this screen pause and reset the player when auto-next is off or
     * the episode is marked as the end. The sticky event is removed whatever the target, so
     * EventBus does not deliver it again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast event) {
        if (event.isTarget("ActivityArticleDetail.class")) {
            if ((!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this)) &&
                    getAudioPlayer() != null && getCurrentPodcast() != null)
            {
                getAudioPlayer().pause();
                getAudioPlayer().resetPodcast(this, getCurrentPodcast(), false);
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Hides the mini player when the event carries a Boolean and the player is visible; the sticky
     * event is removed either way.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer evtHidePodCastMiniPlayer) {
        if (evtHidePodCastMiniPlayer.isTarget("ActivityArticleDetail.class")) {
            if (evtHidePodCastMiniPlayer.data instanceof Boolean && getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
                getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
        }

        EventBus.getDefault().removeStickyEvent(evtHidePodCastMiniPlayer);
    }

    /**
     * When the next podcast starts (auto-next on and not at the episode end, or a summary
     * podcast), the mini player's data, icon and thumbnail are refreshed after 1000 ms, but only
     * if audio is still playing then.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast event) {
        if (event.isTarget("ActivityArticleDetail.class") && (
                (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) ||
                (getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle())
            ))
        {
            getPodcastsMiniPlayer().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                        getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                        getPodcastsMiniPlayer().setIconPlay();
                        getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                    }
                }
            }, 1000);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Runs for each page change and, by hand, for the first page. It pauses the old page, then for
     * an ad page shows the overlay and hides the toolbar; for an article page it tracks the view,
     * binds the toolbar, prepares page ads and sticky ads, shows matching in-app messages and
     * starts the page's video. Once resumed, it also pauses and reloads the neighbours. Any
     * exception is printed and ends the method.
     */
    @Override
    public void onPageSelected(int position) {
        try {
            // Called before the adapter is set, this does nothing.
            if (articles == null) return;
            setCountOpenPage();

            // The old page's threads stop before currentPosition moves to the new page.
            pausePageAt(currentPosition);
            currentPosition                      = position;
            // The opened position decides whether this page counts as a slide or a tap in
            // tracking.
            int positionArticleFrom              = getIntent().getExtras().getInt("7_extra_position", 0);
            ArticleDetailHost.setPendingRefresh(true);
            final Article article                = articles[position];
            WebView wvSimpleContent;

            // A playing video is paused and shows its thumbnail before the page changes.
            if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
                getVideoPlayer().pause();
                getVideoPlayer().getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            }

            final View overlay = findViewById(R.id.pageOverlay);

            overlay.animate().cancel();

            // Ad page: the overlay fades in over 200 ms, the toolbar hides when the fade ends, and
            // sticky ads close.
            if (article.cellTag != null) {
                overlay.setAlpha(0f);
                overlay.setVisibility(View.VISIBLE);
                overlay.animate().alpha(1f).setDuration(200).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (commentToolbar != null)
                            commentToolbar.setVisibility(View.GONE);
                    }
                }).start();
                closeStickyAds();
            } else {
                overlay.animate().alpha(0f).setDuration(200)
                        .withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                overlay.setVisibility(View.GONE);
                            }
                        }).start();

                if (commentToolbar != null) {
                    commentToolbar.setVisibility(View.VISIBLE);
                    commentToolbar.setShowHideSlidePageNextView(false);
                }

                setCommentCount(article.totalComment);
                // When the page view is not built yet, only the load tracking is sent.
                final View view = findViewById(article.articleId);

                if (view != null) {
                    if (view.getTag() != null && view.getTag() instanceof ArticleDetailHost) {
                        ArticleDetailHost host = (ArticleDetailHost) view.getTag();

                        // Pages 0 and 1 are tracked as views; later pages are tracked as articles
                        // with the source detail and medium.
                        if (getCurrentPosition() <= 1) {
                            host.trackView(getSource(), position != positionArticleFrom);
                        } else {
                            host.trackArticle(getSource(), position != positionArticleFrom, getSourceDetail(), getMediumDetail(), false);
                        }

                        Article initArticle = host.getArticle();

                        if (commentToolbar != null) {
                            // The toolbar binds the host's article, which may be newer than the
                            // array entry.
                            commentToolbar.setArticle(initArticle);
                            commentToolbar.bindArticle(initArticle);
                        }

                        applyArticleViewMode(initArticle);

                        // The time-on-page timer starts only after the first page.
                        if (getCurrentPosition() > 0) {
                            host.startTimeOnPageTimer();
                        }

                        host.showDetailHint();
                        ConfigUtils.setCountCpdAdvertisement(this, false);

                        // Ad category: the advertisement category of the original category, else
                        // the parent lists searched from last to first for one under the current
                        // top-level category, else the host's resolved category. When no parent
                        // matches, the search ends with the lookup of the first parent.
                        Category folderOfAllArticle = Category.getCategoryAdvertisement(this, article.originalCate);
                        if (folderOfAllArticle == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                            for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                                folderOfAllArticle = Category.getCategoryAdvertisement(this, article.list_Cates_parent[i]);

                                if (folderOfAllArticle != null && category != null && Category.getTopLevelId(this, folderOfAllArticle.categoryId) == category.categoryId) {
                                    break;
                                }
                            }
                        }

                        if (folderOfAllArticle == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                            for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                                folderOfAllArticle = Category.getCategoryAdvertisement(this, article.list_Cates_parent_ps[i]);

                                if (folderOfAllArticle != null && category != null && Category.getTopLevelId(this, folderOfAllArticle.categoryId) == category.categoryId) {
                                    break;
                                }
                            }
                        }

                        if (folderOfAllArticle == null) {
                            folderOfAllArticle = host.resolveCategory();
                        }

                        // Load the page ads for the resolved category
                        if (!article.isBlockAds() && article.displayConfig != 3 && folderOfAllArticle != null) {
                            host.prepareAds((folderOfAllArticle.categoryId == 1003834) ? Category.getTopLevelId(this, article.originalCate) : folderOfAllArticle.categoryId, article);
                        }

                        setCategoryMessage(folderOfAllArticle);
                        // In-app messages: each saved message inside its time window, with
                        // fixposition 2 and trigger "1", is shown when it has no folder list, and
                        // scanning stops there. With a folder list it is shown when the list holds
                        // the category id as text (example: id 123 matches "123"), and scanning
                        // goes on to the next message. Messages outside their window are removed.
                        ArrayList<MessageModel> listMsg = MessageUtils.getListMessagesSave(this);

                        if (listMsg != null && listMsg.size() > 0) {
                            for (int i = 0; i < listMsg.size(); i++) {
                                if (listMsg.get(i) != null) {
                                    if (AppMessageUtils.isConditionTime(listMsg.get(i))) {
                                        if (Integer.parseInt(listMsg.get(i).fixposition) == 2 && folderOfAllArticle != null && "1".equals(listMsg.get(i).trigger)) {
                                            if (listMsg.get(i).folder_setting == null) {
                                                handleShowInAppMessage(getParent(), listMsg.get(i));
                                                break;
                                            }

                                            if (listMsg.get(i).folder_setting.length > 0) {
                                                for (int j = 0; j < listMsg.get(i).folder_setting.length; j++) {
                                                    if (listMsg.get(i).folder_setting[j].equals(folderOfAllArticle.categoryId + "")) {
                                                        handleShowInAppMessage(getParent(), listMsg.get(i));
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        MessageUtils.removeMessageSave(getParent(), listMsg.get(i));
                                    }
                                }
                            }
                        }

                        host.setupCommentView();

                        // Sticky ads are closed and loaded again for the resolved category, unless
                        // it is 1003450 or the article blocks ads.
                        if (folderOfAllArticle != null && folderOfAllArticle.categoryId != 1003450 && !article.isBlockAds()) {
                            closeStickyAds();
                            loadStickyAds(folderOfAllArticle, article);
                        }

                        // Example: opened at position 3 and swiped to 4 gives "Slide"; the opened
                        // page itself gives "Tap".
                        if (position != positionArticleFrom) {
                            host.trackLoadGtm("Slide", followMode);
                        } else {
                            host.trackLoadGtm("Tap", followMode);
                        }

                        // Counts every article page opened in detail.
                        ConfigUtils.setNumberOpenDetail(this, ConfigUtils.getNumberOpenDetail(this) + 1);

                        WebView webView                 = host.getContentWebView();
                        if (webView != null) {
                            // The web view's ElementView parent gets this host, so it can call
                            // back into the page.
                            View parent                 = webView.getParent() instanceof View ? (View) webView.getParent() : null;
                            if (parent != null && parent instanceof ElementView)
                                ((ElementView) parent).setFragmentArticleDetail(host);
                        }

                        // The article is read before and after the presenter is registered; when
                        // both share an id, the comment count is copied across.
                        final Article previousArticle   = host.getArticle();
                        registerPageCallback(position, host.getPresenter());

                        final Article updatedPrevious   = host.getArticle();
                        if (updatedPrevious != null) {
                            // Read tracking starts only for articles with a positive word count.
                            if (updatedPrevious.wordCount > 0) {
                                host.startReadTracking("PAGE SELECTED");
                            }

                            if (previousArticle.articleId == updatedPrevious.articleId) {
                                previousArticle.totalComment = updatedPrevious.totalComment;
                            }

                            setCommentCount(updatedPrevious.totalComment);
                            // Example: the title "A &amp;amp; B" decodes to "A &amp; B", and
                            // removing "amp;" gives "A & B".
                            titleView.setText(Html.fromHtml(updatedPrevious.title).toString().replace("amp;", ""));
                        }
                    }

                    // A page's video player becomes the activity's current player, takes the
                    // global mute setting and starts.
                    VideoPlayer videoPlayer = view.findViewById(R.id.video_player);
                    if (videoPlayer != null) {
                        setVideoPlayer(videoPlayer);

                        if (VideoUtils.isMute()) {
                            videoPlayer.setVolume(0);
                        } else {
                            videoPlayer.setVolume(1);
                        }

                        videoPlayer.showProgress();
                        videoPlayer.startWithButton();
                    }

                    // The page's list is scrolled back to the top on each selection.
                    RecyclerView elementView = view.findViewById(R.id.articleRecyclerView);
                    if (elementView != null) {
                        elementView.scrollToPosition(0);
                    }
                } else {
                    trackArticleLoad(article, followMode);
                }
            }
            // During the first 2000 ms after onResume the neighbours are left alone.
            if (!resumed) return;

            // Each neighbour has its read percent tracked at 0 and its web media paused, then
            // reloads after 300 ms (left) or 400 ms (right), so the two reloads do not run at the
            // same moment.
            int previousIndex = position - 1;

            if (previousIndex >= 0) {
                View previousView = pager.findViewById(articles[previousIndex].articleId);

                if (previousView != null && previousView.getTag() != null && previousView.getTag() instanceof ArticleDetailHost) {
                    final ArticleDetailHost host = (ArticleDetailHost) previousView.getTag();
                    host.trackReadPercent("PAGE SELECTED LEFT",0);
                    ViewUtils.pauseMediaInWebView(host.getContentWebView());
                    wvSimpleContent = (WebView) host.getRecyclerView().findViewById(R.id.articleWebView);
                    ViewUtils.pauseMediaInWebView(wvSimpleContent);

                    previousView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            host.reloadArticle();
                        }
                    }, 300);
                }
            }

            int nextIndex = position + 1;
            if (nextIndex < articles.length) {
                View nextView = pager.findViewById(articles[nextIndex].articleId);

                if (nextView != null && nextView.getTag() != null && nextView.getTag() instanceof ArticleDetailHost) {
                    final ArticleDetailHost host = (ArticleDetailHost) nextView.getTag();
                    host.trackReadPercent("PAGE SELECTED RIGHT",0);
                    ViewUtils.pauseMediaInWebView(host.getContentWebView());
                    wvSimpleContent = (WebView) host.getRecyclerView().findViewById(R.id.articleWebView);
                    ViewUtils.pauseMediaInWebView(wvSimpleContent);

                    nextView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            host.reloadArticle();
                        }
                    }, 400);
                }
            }
        } catch (Exception ex) {ex.printStackTrace();}
    }

    /**
     * Pauses the video and the current page's web media whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (getVideoPlayer() != null && getVideoPlayer().isPlaying()) {
            getVideoPlayer().pause();
        }

        ArticleDetailHost currentPageView = getCurrentPageView();
        if (currentPageView != null) {
            ViewUtils.pauseMediaInWebView(currentPageView.getContentWebView());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPausePodcastMiniPlayer(EventBusPlayPausePodcastMiniPlayer event) {
        if (event.isTarget("ActivityArticleDetail.class")) {
            boolean needPlay = event.data instanceof Boolean;
        }

        // The sticky event is removed whatever its target.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The swipe-back helper needs this call after onCreate has set up its layout.
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
    }

    /**
     * Starts a podcast from scratch, in this order: notification icon, audio setup, current
     * podcast, playback service, mini player.
     */
    public void onResetPodcast(Article article) {
        loadNotificationIcon(article);
        initializeAudio();
        setCurrentPodcast(article);
        startServicePodcast(article);
        onShowPodcastMiniplayer();
    }

    /**
     * Registers the network callback and screen state, refreshes item 2 of the current page for
     * category 1003450, reloads the toolbar avatar and re-tracks the article when returning to the
     * screen. It then schedules three steps: the mini player sync at 500 ms, the resumed flag at
     * 2000 ms and the service restart check at 5000 ms.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            registerNetworkCallback(true);
            setCurrentActivityName(ActivityType.DETAIL_ACTIVITY);
            setScreenName("detail_screen");
            setCanShowMiniPlayer(true);

            if (getCategory() != null && getCategory().categoryId == 1003450) {
                if (getCurrentPageView() != null && getCurrentPageView().getAdapter() != null) {
                    getCurrentPageView().getAdapter().notifyItemChanged(2);
                }
            }

            if (commentToolbar != null) {
                commentToolbar.loadAvatar();
            }

            // False on the first resume, so the article is tracked again only on later returns.
            if (resumed) {
                ArticleDetailHost currentPageView = getCurrentPageView();
                if (currentPageView != null) {
                    currentPageView.trackArticle(getSource(), false, "", "", true);
                }
            }

            if (pager != null) {
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resumed = true;
                    }
                }, 2000);
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Audio playing without a running service gets the service restarted
                        // without resetting the podcast.
                        if (getServiceAudio() == null && getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                            setNotResetPodcast(true);
                            startServicePodcast();
                        }
                    }
                }, 5000);
            }

            pager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A player with a podcast loaded refreshes and shows the mini player, and a
                    // summary podcast is then faded out and paused; otherwise the mini player is
                    // hidden.
                    if (getAudioPlayer() != null && !getAudioPlayer().checkResetAudio()) {
                        Article currentPodcast = getCurrentPodcast();

                        getPodcastsMiniPlayer().setDataPodcastMini(currentPodcast);
                        getPodcastsMiniPlayer().setAudioPlayer(getAudioPlayer());
                        getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                        getPodcastsMiniPlayer().setIconPlay();
                        onShowPodcastMiniplayer();

                        if (currentPodcast.isSummaryArticle()) {
                            pauseSummaryAudio();
                        }
                    } else {
                        getPodcastsMiniPlayer().setVisibility(View.GONE);
                    }
                }
            }, 500);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * onStart runs on every return to the foreground while unregistering happens only in
     * onDestroy, so registration is checked first.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stops the current page's threads and unregisters the callback whenever the screen is no
     * longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();

        ArticleDetailHost currentPageView = getCurrentPageView();
        if (currentPageView != null) {
            currentPageView.stopThreads();
        }

        unRegisterCallback();
    }

    /**
     * When the event carries true and audio is playing or no player exists, the mini player is
     * shown; any Boolean event resets its play icon.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("ActivityArticleDetail.class")) {
            if (event.data instanceof Boolean) {
                if ((Boolean) event.data && (getAudioPlayer() == null || getAudioPlayer().isPlaying())) {
                    getPodcastsMiniPlayer().showMiniPlayer();
                }

                getPodcastsMiniPlayer().setIconPlay();
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("ActivityArticleDetail.class")) {
            // event.data and positionSeconds are cast to Integer, so progress and total time must arrive
            // boxed as Integers.
            int progress    = (Integer) event.data;
            int totalTime   = (Integer) event.positionSeconds;

            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(progress, totalTime);
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * False after hideTopBar; nothing in the shown code sets it to true.
     */
    public boolean isBannerVisible() {
        return bannerVisible;
    }

    @Override
    public void onClosed() {

    }

    /**
     * Returns the pending flag, which is true when bindHintViews found the hint due and
     * showBackHint has not yet run.
     */
    public boolean isBackHintShown() {
        return showBackHint;
    }

    private boolean showBackHint = false;
    /**
     * Set by callers once the load time has been logged, so it is logged only once.
     */
    private boolean loadTimeLogged;
    /**
     * Set by onNotificationArticleLoaded; hasPendingNotification reads it.
     */
    private boolean notificationHandled;
    private ArticleListener articleObserver;

    public boolean isLoadTimeLogged() {
        return loadTimeLogged;
    }

    public void setLoadTimeLogged(boolean loadTimeLogged) {
        this.loadTimeLogged = loadTimeLogged;
    }

    /** True until the article opened from a notification message has loaded once. */
    public boolean hasPendingNotification() {
        return !notificationHandled && getMessageId() != null && !getMessageId().equals("");
    }

    /**
     * The article argument is not used; the call only marks the notification as handled.
     */
    public void onNotificationArticleLoaded(Article article) {
        notificationHandled = true;
    }

    public ArticleListener getArticleObserver() {
        return articleObserver;
    }

    /**
     * Re-applies every themed colour of the activity: status bar flags, cached night mode,
     * backgrounds for full screen, pager, title bar, toolbar, sheet, category bar and display
     * area, then the toolbar styles and the current page's comment block. The root background gets
     * the same colour in both modes.
     */
    @Override
    protected void refreshTheme() {
        onChangeStatusBar();
        nightMode = ConfigUtils.isNightMode(this);

        if (ConfigUtils.isNightMode(this)) {
            SystemDesignUtils.parseJsonStyleDictionaryColor(this, "ColorDarkTokens", "surface.000.$value");
        } else {
            SystemDesignUtils.parseJsonStyleDictionaryColor(this, "ColorLightTokens", "surface.000.$value");
        }

        rootBackground.setBackgroundColor(getColor(R.color.text_blue));

        if (ConfigUtils.isNightMode(this)) {
            setBackgroundColor(R.id.fullScreenContainer, getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.pagerBackground, Color.BLACK);
            setBackgroundColor(R.id.titleBar, VnExpress.DARK_COLOR);
            setTextColor(R.id.titleView, getColor(R.color.primary_new_nm));

            if (toolbarBackground != null) {
                toolbarBackground.setBackground(getDrawable(R.drawable.toolbar_background_night));
            }

            if (sheetBackground != null) {
                sheetBackground.setBackground(getDrawable(DrawableResourceIds.sheetBackgroundNight));
            }

            if (categoryContainer != null) {
                categoryContainer.setBackgroundColor(getColor(R.color.back_night_mode));
            }

            if (findViewById(R.id.displayBackground) != null) {
                findViewById(R.id.displayBackground).setBackgroundColor(getColor(R.color.back_night_mode));
            }
        } else {
            setBackgroundColor(R.id.fullScreenContainer, getColor(R.color.back_normal));
            setBackgroundColor(R.id.pagerBackground, getColor(R.color.back_normal));
            setBackgroundColor(R.id.titleBar, VnExpress.DARK_COLOR);
            setTextColor(R.id.titleView, getColor(R.color.primary_new));

            if (toolbarBackground != null) {
                toolbarBackground.setBackground(getDrawable(DrawableResourceIds.toolbarBackgroundDay));
            }

            if (sheetBackground != null) {
                sheetBackground.setBackground(getDrawable(DrawableResourceIds.sheetBackgroundDay));
            }

            if (categoryContainer != null) {
                categoryContainer.setBackgroundColor(getColor(R.color.back_normal));
            }

            if (findViewById(R.id.displayBackground) != null) {
                findViewById(R.id.displayBackground).setBackgroundColor(getColor(R.color.back_normal));
            }
        }

        if (commentToolbar != null) {
            commentToolbar.applyStyles();
        }

        if (getCurrentPageView() != null) {
            getCurrentPageView().setCommentReloadFlag(true);
        }
    }

    /**
     * Does nothing before the toolbar is bound or after onDestroy has cleared it.
     */
    public void setCommentCount(int count) {
        if (commentToolbar != null) {
            commentToolbar.setCommentNumber(count);
        }
    }

    /**
     * Loads the sticky detail ad for a category. Banners failing checkInsertAds are skipped, and
     * nothing loads while audio is playing. After 1000 ms the close flag is reset and a new
     * DfpView is passed to loadAdsSticky with the category id.
     */
    public void loadStickyAds(Category category, Article article) {
        if (category != null) {
            try {
                DfpCore adsManager = DfpCore.getInstance(this);
                if (adsManager != null) {
                    DfpBanner stickyAds = adsManager.getStickyAdsDetail(category.categoryId);

                    if (stickyAds != null) {
                        if (!AdsUtils.checkInsertAds(ActivityArticleDetail.this, stickyAds.text, false, false))
                        {
                            stickyAds = null;
                        }
                    }

                    if (stickyAds != null && (getAudioPlayer() != null && !getAudioPlayer().isPlaying() || getAudioPlayer() == null)) {
                        pager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConfigUtils.setCloseStickyAdsHome(ActivityArticleDetail.this, false);
                                DfpView dfpView = new DfpView(ActivityArticleDetail.this);
                                AdUtilsHome.loadAdsSticky(ActivityArticleDetail.this, category.categoryId, 0, dfpView, article);
                            }
                        }, 1000);
                    }
                }
            } catch (Exception ex) {ex.printStackTrace();}
        }
    }

    /**
     * Replaces the inline ad: destroys any previous ad view, clears the container, then adds a new
     * unloaded view and starts a thread that loads the banner. Synchronized, so two calls cannot
     * interleave the swap.
     */
    public synchronized void loadInlineAd(DfpBanner lastAds, Article article) {
        try {
            if (dfpView != null) {
                if (dfpView.getParent() != null) {
                    ((ViewGroup) dfpView.getParent()).removeView(dfpView);
                }
                // The old ad view is destroyed before the reference is replaced.
                dfpView.getAdView().destroy();
            }
            adContainer.removeAllViews();
            dfpView = new DfpView(ActivityArticleDetail.this);
            dfpView.setLoad(false);
            dfpView.getAdView().setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdClosed() {
                    // Nothing
                }

                // On load the view is moved out of adContainer into the pager's ad slot and marked
                // loaded. The ad's web view, reached through four nested FrameLayouts, gets a
                // fixed id. When tag-code display is on, a label with the banner text is placed
                // above it.
                @Override
                public void onAdLoaded() {
                    try {
                        DfpView dfpView = ActivityArticleDetail.this.dfpView;
                        dfpView.setError(false);

                        if (dfpView.getParent() != null) {
                            ((ViewGroup) dfpView.getParent()).removeView(dfpView);
                        }

                        dfpView.setLoad(true);
                        WebView wvSimpleContent = (WebView) ((FrameLayout) ((FrameLayout) ((FrameLayout) dfpView.getAdView().getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0);
                        wvSimpleContent.setId(R.id.zone_ads);

                        FrameLayout adContainer = pager.findViewById(R.id.adSlot);
                        if (adContainer != null) {
                            adContainer.addView(ActivityArticleDetail.this.dfpView);

                            if (ConfigUtils.isShowTagCodeGoogle(adContainer.getContext())) {
                                TextView zoneCode = new TextView(adContainer.getContext());
                                zoneCode.setBackgroundResource(R.drawable.background_text_tagcode_ads);
                                zoneCode.setTextColor(Color.parseColor("#B3FFFFFF"));
                                zoneCode.setText(lastAds.text);
                                zoneCode.setPadding(AppUtils.px2dp(12), AppUtils.px2dp(0), AppUtils.px2dp(12), AppUtils.px2dp(0));
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, AppUtils.px2dp(40));
                                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                                params.topMargin = AppUtils.px2dp(12);
                                params.leftMargin = params.rightMargin = AppUtils.px2dp(20);
                                adContainer.addView(zoneCode, params);
                            }
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            // The view waits in adContainer until onAdLoaded moves it into the slot.
            adContainer.addView(dfpView);
            adThread = new Thread(new AdLoadRunnable(dfpView, lastAds, article));
            adThread.start();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
