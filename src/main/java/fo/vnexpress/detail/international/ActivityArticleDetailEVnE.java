/*
 * Hosts a horizontally swiped pager of article detail pages, with ad pages sometimes spliced in,
 * and wires the bottom comment toolbar, long-press back menu, title bar, sticky ad and podcast
 * mini player around it. onCreate finds the views and installs listeners, then posts a start-up
 * task that reads the launch extras, either parsing an article array or fetching one article by
 * id, builds the pager adapter and selects the start page. Each page's root view has its article's
 * articleId as view id and its ArticleDetailFragment as tag, and the page helpers reach the
 * current or neighbouring page through findViewById(articleId). onPageSelected drives the per-page
 * work: tracking, toolbar binding, ads, in-app messages and video, plus pausing the neighbours
 * once pagesReady is set two seconds after onResume. Podcast state arrives as sticky EventBus
 * events, registered in onStart and unregistered in onDestroy, and each handler removes its event
 * after handling it.
 */
package fo.vnexpress.detail.international;

import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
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
import android.view.animation.TranslateAnimation;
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

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.android.gms.ads.AdListener;
import com.google.gson.Gson;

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
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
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
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.util.ViewUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.Progress;
import fpt.vnexpress.core.view.pager.BoundSwipePager;

import app.detail.adapter.ArticleDetailAdapter;
import app.article3.AdManager;
import app.article3.ArticleListener;
import app.article3.ArticleSource;
import app.deeplink.ArticleDetailFragment;
import app.deeplink.ArticlePagerAdapter;
import app.deeplink.DeepLinkHandler;
import app.article2.ArticleElement;
import app.article.widget2.AuthorHintView;
import app.article.widget.WebComponentView;
import app.article5.DrawableRes;
import app.article5.LayoutIds;
import app.dialog.FontSizeDialog;
import app.dialog.SummaryDialog;
import fo.vnexpress.detail.swipe.SwipeBackHelper;
import app.ui.base.DrawableResourceIds;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The pager, the comment toolbar (given this instance through setToolbarListener) and the
 * font-size dialog all call back into this one activity, so the fields below are the shared state
 * for every listener and lifecycle method.
 */
public class ActivityArticleDetailEVnE extends BaseActivity implements ArticleListener, AutoPlayChecker,
        ViewPager.OnPageChangeListener, ComponentCallbacks2, CallBackDialogFontsize {
    private FrameLayout adsContainer;
    private DfpView stickyAdView;
    private View commentPanel;
    private View bottomArea;
    private View bottomPaddingView;
    Category category;
    /**
     * Pager content in display order, ad pages included, so an index here equals a pager position.
     * It stays null until the start-up task parses the array or the single-article fetch fills it,
     * which is why most readers test it for null first.
     */
    private Article[] articles;
    /**
     * Raw map from a boxed pager position to that page's AdManager. putPageCallback fills it from
     * onPageSelected, and onBackPressed reads it to dismiss a showing ad before leaving.
     */
    private HashMap pageCallbacks;
    private boolean nightMode;
    private boolean openComment;
    private String source;
    private String messageId;
    private String vnSourceDetail;
    private String vnMediumDetail;
    /**
     * Cache for the page extra. getArticlePage reads the extra again on every call and falls back
     * to 1.
     */
    private int articlePage;
    /**
     * Becomes true two seconds after onResume and is never set back to false here. Until then
     * onPageSelected does not pause the neighbouring pages and onResume does not track the current
     * article again.
     */
    private boolean pagesReady;
    /**
     * Set by checkNavigationBar. The global-layout listener subtracts it so that the reported
     * keyboard height leaves out the navigation bar.
     */
    private int navigationBarHeight;
    /**
     * Kept in a field because the listener detaches itself for 100 ms on each layout pass and a
     * posted runnable has to add the same instance back.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    /**
     * Thread that runs DfpLoadTask for the latest sticky banner. onDestroy interrupts it.
     */
    private Thread adThread;
    /**
     * Set by setupBackHint when the back-menu hint may be shown and cleared by showBackHint. Other
     * code reads it through isBackHintPending.
     */
    private boolean backHintPending;
    private View menuOverlay;
    private LayoutInflater inflater;
    private View toolbarOverlay;
    private BoundSwipePager pager;
    private CardView menuCard;
    private TextView titleView;
    /**
     * Wall-clock time of the last ACTION_DOWN on the back touch area. ACTION_UP uses it to tell a
     * tap from a long press.
     */
    private long touchDownTime;
    /**
     * Set by the back button's touch listener and cleared on ACTION_UP. A down event on the touch
     * area starts the long-press timer only while this is true.
     */
    private boolean backTouched;
    private TextView subtitleView;
    /**
     * Set by any touch in the menu area. Highlighting an item clears it, and so does ACTION_UP. A
     * release with this set and no item selected only closes the menu.
     */
    private boolean menuTouched;
    /**
     * homeSelected, folderSelected, subFolderSelected and previousSelected record which long-press
     * menu item is under the finger. The hit test recomputes them on every touch event, and
     * ACTION_UP reads them to choose the action.
     */
    private boolean homeSelected;
    private View titleFadeRight;
    private boolean folderSelected;
    private boolean subFolderSelected;
    private boolean previousSelected;
    private LinearLayout backHint;
    private RelativeLayout backHintContent;
    private ImageView backHintClose;
    private TextView backHintTitle;
    private TextView backHintBody;
    private View titleFadeLeft;
    private SwipeBackHelper swipeBackDelegate;
    private SwipeBackLayout swipeBackLayout;
    private LinearLayout titleBar;
    CommentToolbarComponent commentToolbar;
    /**
     * No-argument Handler bound to the looper of the thread that builds the activity, which is the
     * main thread, so longPressRunnable runs there.
     */
    private final Handler handler = new Handler();
    /**
     * -1 means there is no single article to fetch. The start-up task replaces it from the
     * article-id extra only when no article array was passed, and any other value selects the
     * network fetch path.
     */
    private int articleId = -1;
    private boolean saveArticle = false;
    private boolean fromFollow = false;
    private int counter = 0;
    private int previousPage = 0;
    private boolean commentPanelShown = false;
    /**
     * Milliseconds the back area must be held before longPressRunnable opens the menu. ACTION_UP
     * uses the same threshold to count a shorter hold as a tap.
     */
    private int longPressDelay = 1000;
    /**
     * Opens the long-press menu through restoreToolbar. It is posted on ACTION_DOWN and removed on
     * ACTION_UP, so it only runs if the finger stays down for longPressDelay.
     */
    private Runnable longPressRunnable = () -> ActivityArticleDetailEVnE.this.restoreToolbar();
    /**
     * Only written by setPendingFlag and read by isPendingFlag.
     */
    private boolean pendingFlag = false;

    @Override
    public void onCallBackDarkMode(boolean enabled) {
        // Only enabled == true does any work. With false, applyDarkMode returns and the current
        // colours stay.
        applyDarkMode(enabled);
    }

    @Override
    public void onCallBackCompactMode(boolean isShowAd) {

    }

    @Override
    public void onChangeFontSize(boolean isChange) {
        if (isChange) {
            // A font-size change reloads the visible page and its two neighbours, which are the
            // pages the pager keeps alive with an offscreen limit of 1.
            refreshCurrentAndNeighbors();
        }
    }

    @Override
    public void onChangeFontSizeDismiss(boolean isDimiss) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Helper method to apply dark mode theme changes
     */
    private void applyDarkMode(boolean enabled) {
        if (enabled) {
            try {
                // Order: window and title colours first, then toolbar styles and the
                // comment-reload flag on the current page, then a reload of the current and
                // adjacent pages, then the podcast mini player. An exception at any step skips the
                // rest and is only printed.
                refreshTheme();
                if (commentToolbar != null) {
                    commentToolbar.applyStyles();
                }
                if (getCurrentFragment() != null) {
                    getCurrentFragment().setCommentReload(true);
                }
                refreshCurrentAndNeighbors();
                if (getPodcastsMiniPlayer() != null) {
                    getPodcastsMiniPlayer().refreshTheme();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Show the long-press back menu and its overlays
     */
    private void restoreToolbar() {
        try {
            // Stale selections from a previous menu session are cleared, so lifting the finger
            // before moving onto an item is not read as a choice.
            homeSelected = false;
            folderSelected = false;
            subFolderSelected = false;
            previousSelected = false;
            // Edge swipe-back is off while the menu is open. hideToolbar turns it back on.
            swipeBackLayout.setEnableGesture(false);
            View card = menuCard;
            if (card != null) {
                card.setVisibility(View.VISIBLE);
                FontUtils.validateFonts(menuCard);
            }
            View overlay = menuOverlay;
            if (overlay != null) {
                overlay.setVisibility(View.VISIBLE);
            }
            View toolbarOverlayView = toolbarOverlay;
            if (toolbarOverlayView != null) {
                toolbarOverlayView.setVisibility(View.VISIBLE);
            }
            if (commentToolbar != null && commentToolbar.getViewBack() != null) {
                commentToolbar.getViewBack().setSelected(true);
            }
            // The back hint describes this gesture, so it is hidden once the menu actually opens.
            hideBackHint();

            VnExpress.trackingClick(this, "Open", "Click-LongPress", "PinBottom");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Show more menu popup for article actions
     */
    private void showMoreMenu(View anchor, Article article) {
        try {
            // Inflated without a parent view. The PopupWindow is wrap-content and focusable (last
            // argument true), so a touch outside dismisses it.
            View view = LayoutInflater.from(this).inflate(LayoutIds.popup_more_menu, null);
            PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popup.setElevation(10.0F);
            boolean isNightMode = ConfigUtils.isNightMode(this);
            int spacing = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "spacing.md.$value");
            // measure(0, 0) passes an UNSPECIFIED measure spec and gives the popup's natural
            // height before it is placed. Example: anchor top at 1800 px, popup 300 px high and 24
            // px spacing give a popup top of 1476 px, just above the toolbar button.
            view.measure(0, 0);
            int measuredHeight = view.getMeasuredHeight();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - measuredHeight - spacing);
            LinearLayout containerLayout = view.findViewById(R.id.menu_container);
            LinearLayout saveArticleItem = view.findViewById(R.id.item_read_later);
            ImageView saveArticleIcon = view.findViewById(R.id.icon_read_later);
            TextView saveArticleLabel = view.findViewById(R.id.text_read_later);
            LinearLayout bookmarkItem = view.findViewById(R.id.item_bookmark);
            ImageView bookmarkIcon = view.findViewById(R.id.icon_bookmark);
            TextView bookmarkLabel = view.findViewById(R.id.text_bookmark);
            LinearLayout displaySettingsItem = view.findViewById(R.id.item_display);
            ImageView displaySettingsIcon = view.findViewById(R.id.icon_display);
            TextView displaySettingsLabel = view.findViewById(R.id.text_display);
            // One token set is chosen from the night-mode check above and used for the text colour
            // of all three labels.
            String colorToken = isNightMode ? "ColorDarkTokens" : "ColorLightTokens";
            String textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(this, colorToken, "text.regular.$value");
            bookmarkLabel.setTextColor(Color.parseColor(textColor));
            saveArticleLabel.setTextColor(Color.parseColor(textColor));
            displaySettingsLabel.setTextColor(Color.parseColor(textColor));
            // The bookmark row toggles. A saved article gets the filled icon, the unbookmark text
            // and the accent icon colour; otherwise it gets the outline icon, the bookmark text
            // and the strong colour.
            if (SavedUtils.isSaved(this, article.articleId)) {
                bookmarkIcon.setImageResource(DrawableRes.ic_bookmarked);
                SystemDesignUtils.setTextContentView(this, bookmarkLabel, "microcopy.menu.unbookmark.$value");
                SystemDesignUtils.setColorIcon(this, bookmarkIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.accent.regular.$value");
            } else {
                bookmarkIcon.setImageResource(DrawableRes.ic_bookmark);
                SystemDesignUtils.setTextContentView(this, bookmarkLabel, "microcopy.menu.bookmark.$value");
                SystemDesignUtils.setColorIcon(this, bookmarkIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
            }
            SystemDesignUtils.setTextContentView(this, saveArticleLabel, "microcopy.menu.read-later.$value");
            SystemDesignUtils.setTextContentView(this, displaySettingsLabel, "microcopy.menu.display.$value");
            SystemDesignUtils.setColorIcon(this, displaySettingsIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
            SystemDesignUtils.setColorIcon(this, saveArticleIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
            SystemDesignUtils.setBackgroundViewShape(this, containerLayout, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.000.$value", "", "", "", "", "");
            SystemDesignUtils.setStyleTextView(this, bookmarkLabel, "TextStylesTokens", "microcopy.label.regular.lg.$value");
            SystemDesignUtils.setStyleTextView(this, saveArticleLabel, "TextStylesTokens", "microcopy.label.regular.lg.$value");
            SystemDesignUtils.setStyleTextView(this, displaySettingsLabel, "TextStylesTokens", "microcopy.label.regular.lg.$value");
            // Each of the three rows dismisses the popup inside its handler and sends its own
            // bottom-toolbar tracking label.
            saveArticleItem.setOnClickListener(view1 -> {
                saveArticleForLater(article, popup, view1);
            });
            bookmarkItem.setOnClickListener((view1) -> {
                saveArticleWithLogin(article, popup, view1);
            });
            displaySettingsItem.setOnClickListener((view1) -> {
                openDisplaySettings(isNightMode, popup, view1);
            });
            // Clears the selected state that the long-click handler sets on the More button,
            // however the popup is closed.
            popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    commentToolbar.getViewMore().setSelected(false);
                }
            });
            popup.showAsDropDown(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Track article load for analytics
     */
    private void trackArticleLoad(Article article, boolean log) {
        // Source is split into two tracking values. Example: "Notification" gives track source and
        // medium "Notification"; "Slide" gives track source "Slide" and empty medium; "Box-Same"
        // gives empty track source and medium "Box-Same"; null gives two empty strings.
        String trackSource = getSource() != null && (getSource().equals("Slide") || getSource().equals("Notification")) ? getSource() : "";
        String medium = getSource() != null && !getSource().equals("Slide") ? getSource() : "";
        // The load and load-finish events get the same source and medium, but only the load event
        // also gets the vnSource value, the source detail and the medium detail.
        VnExpress.trackingLoadArticleGTM(get(), article, category, trackSource, log, medium, TrackUtils.getVnSourceTracking(this), getSourceDetail(), getMediumDetail());
        VnExpress.trackingLoadArticleFinishGTM(get(), article, category, trackSource, log, medium);
    }

    /**
     * Refresh current and neighboring pages
     */
    private void refreshCurrentAndNeighbors() {
        try {
            if (articles != null) {
                // The index is the pager's current item. refreshPageAt ignores -1 and indexes past
                // the end, so the first and last pages need no special case.
                int currentIndex = getCurrentIndex();
                refreshPageAt(currentIndex);
                refreshPageAt(currentIndex - 1);
                refreshPageAt(currentIndex + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Stop page at position
     */
    private void stopPage(int position) {
        try {
            Article[] list = articles;
            // Positions outside the array are ignored.
            if (list != null && list.length > 0 && list.length > position) {
                Article article = list[position];
                if (article != null) {
                    // A page whose view is not currently created returns null, and nothing is
                    // stopped.
                    View pagerView = findViewById(article.articleId);
                    if (pagerView != null && pagerView.getTag() != null && pagerView.getTag() instanceof ArticleDetailFragment) {
                        ArticleDetailFragment detailFragment = (ArticleDetailFragment) pagerView.getTag();
                        if (detailFragment != null) {
                            detailFragment.stopTimers();
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishWithCategory(Category category, Category subCategory) {
        try {
            Intent intent = new Intent();
            // The result extras carry Category objects directly, not JSON, and the sub-category
            // extra is added only when one is given. The activity then finishes with no transition
            // animation.
            intent.putExtra("6_extra_category", category);
            if (subCategory != null) {
                intent.putExtra("36_extra_sub_category", subCategory);
            }
            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pausePodcastAfterDelay() {
        try {
            // Only a playing summary-article podcast is handled: the volume is turned down first,
            // and one second later playback is paused.
            if (getCurrentPodcast() != null && getCurrentPodcast().isSummaryArticle() && getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                getAudioPlayer().setVolumeInCreaseOrDecrease(false);
                pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Checked again because playback may already have stopped during the
                        // one-second delay.
                        if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                            getAudioPlayer().pause();
                            getPodcastsMiniPlayer().setIconPlay();
                        }
                    }
                }, 1000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setToolbarItemSelected(View item, TextView label, boolean selected) {
        // Colours are fixed per mode. Night mode inverts the selected row to light with dark text,
        // and day mode uses a tinted background with accent text.
        if (ConfigUtils.isNightMode(this)) {
            label.setTextColor(Color.parseColor(selected ? "#171C22" : "#B3FFFFFF"));
            item.setBackgroundColor(Color.parseColor(selected ? "#B3FFFFFF" : "#292E33"));
        } else {
            label.setTextColor(Color.parseColor(selected ? "#C92A57" : "#626262"));
            item.setBackgroundColor(Color.parseColor(selected ? "#FAE4EA" : "#FFFFFF"));
        }

        // Highlighting an item clears menuTouched, so a release over that item runs the item's
        // action and not the plain menu-close branch.
        if (selected) {
            this.menuTouched = false;
        }

    }

    private void hideToolbar() {
        // Reverses restoreToolbar: swipe-back gesture on, back button unselected, and the card and
        // both overlays gone.
        swipeBackLayout.setEnableGesture(true);
        if (commentToolbar != null && commentToolbar.getViewBack() != null) {
            commentToolbar.getViewBack().setSelected(false);
        }
        View card = menuCard;
        if (card != null) {
            card.setVisibility(View.GONE);
        }
        View overlay = menuOverlay;
        if (overlay != null) {
            overlay.setVisibility(View.GONE);
        }
        View toolbarOverlayView = toolbarOverlay;
        if (toolbarOverlayView != null) {
            toolbarOverlayView.setVisibility(View.GONE);
        }
    }

    private void hideBackHint() {
        if (backHint != null && backHint.getVisibility() == View.VISIBLE) {
            backHint.setVisibility(View.GONE);
        }

    }

    private void setupBackHint() {
        try {
            if (this.commentToolbar != null) {
                // All five hint views live inside the comment toolbar. If a lookup fails, the null
                // checks below skip that part.
                this.backHint = this.commentToolbar.findViewById(R.id.back_hint);
                this.backHintContent = this.commentToolbar.findViewById(R.id.back_hint_content);
                this.backHintClose = this.commentToolbar.findViewById(R.id.back_hint_close);
                this.backHintTitle = this.commentToolbar.findViewById(R.id.back_hint_title);
                this.backHintBody = this.commentToolbar.findViewById(R.id.back_hint_body);
                if (this.backHintClose != null) {
                    this.backHintClose.setOnClickListener(v -> {
                        this.hideBackHint();
                    });
                }

                if (this.backHint != null) {
                    // Eligible when the hint was never shown (stored time 0), or when
                    // getTimeRemaining of the stored time is at least 7 and the stored show count
                    // is at most 4. Example: count 4 with enough time passed is pending; count 5
                    // is not.
                    long hintBackTimeShow = ConfigUtils.getTimeShowHintMenuBackDetailEVnE(this);
                    if (hintBackTimeShow != 0L) {
                        if (AppUtils.getTimeRemaining(hintBackTimeShow) >= 7 && ConfigUtils.getNumberShowHintMenuBackDetailEVnE(this) <= 4) {
                            this.backHintPending = true;
                        }
                    } else {
                        this.backHintPending = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupToolbarListeners() {
        try {
            if (this.commentToolbar != null) {
                // The overlay is looked up in the whole activity, while the card and the menu rows
                // are looked up inside the comment toolbar.
                this.menuOverlay = this.findViewById(R.id.menu_overlay);
                this.menuCard = this.commentToolbar.findViewById(R.id.menu_card);
                this.toolbarOverlay = this.commentToolbar.findViewById(R.id.toolbar_overlay);
                LinearLayout touchArea = this.commentToolbar.findViewById(R.id.back_touch_area);
                CardView card = this.commentToolbar.findViewById(R.id.menu_card);
                LinearLayout menuContainer = this.commentToolbar.findViewById(R.id.menu_container);
                LinearLayout homeItem = this.commentToolbar.findViewById(R.id.item_home);
                LinearLayout folderItem = this.commentToolbar.findViewById(R.id.item_folder);
                LinearLayout subFolderItem = this.commentToolbar.findViewById(R.id.item_sub_folder);
                LinearLayout previousItem = this.commentToolbar.findViewById(R.id.item_previous);
                TextView previousLabel = this.commentToolbar.findViewById(R.id.text_previous);
                TextView subFolderLabel = this.commentToolbar.findViewById(R.id.text_sub_folder);
                TextView folderLabel = this.commentToolbar.findViewById(R.id.text_folder);
                TextView homeLabel = this.commentToolbar.findViewById(R.id.text_home);
                ImageView homeIcon = this.commentToolbar.findViewById(R.id.icon_home);
                ImageView previousIcon = this.commentToolbar.findViewById(R.id.icon_previous);
                LinearLayout menuTouchArea = this.commentToolbar.findViewById(R.id.menu_touch_area);
                // The card's bottom margin is the md spacing token minus px2dp(6.0), and its
                // minimum width is set to px2dp(220.0) further down.
                int spacing = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "spacing.md.$value");
                ((LinearLayout.LayoutParams) card.getLayoutParams()).bottomMargin = spacing - AppUtils.px2dp(6.0);
                String colorToken = this.nightMode ? "ColorDarkTokens" : "ColorLightTokens";
                String textColor = SystemDesignUtils.parseJsonStyleDictionaryColor(this, colorToken, "text.regular.$value");
                previousLabel.setTextColor(Color.parseColor(textColor));
                homeLabel.setTextColor(Color.parseColor(textColor));
                folderLabel.setTextColor(Color.parseColor(textColor));
                subFolderLabel.setTextColor(Color.parseColor(textColor));
                SystemDesignUtils.setTextContentView(this, previousLabel, "microcopy.menu.back.$value");
                SystemDesignUtils.setTextContentView(this, homeLabel, "name.section.home.$value");
                SystemDesignUtils.setColorIcon(this, previousIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                SystemDesignUtils.setColorIcon(this, homeIcon, "ColorDarkTokens", "ColorLightTokens", "icon.fill.strong.$value");
                SystemDesignUtils.setBackgroundViewShape(this, menuContainer, "ColorLightTokens", "ColorDarkTokens", "DimensionMode1Tokens", "surface.000.$value", "", "", "", "", "");
                SystemDesignUtils.setStyleTextView(this, previousLabel, "TextStylesTokens", "microcopy.label.regular.lg.$value");
                SystemDesignUtils.setStyleTextView(this, homeLabel, "TextStylesTokens", "microcopy.label.regular.lg.$value");
                SystemDesignUtils.setStyleTextView(this, folderLabel, "TextStylesTokens", "microcopy.label.regular.lg.$value");
                SystemDesignUtils.setStyleTextView(this, subFolderLabel, "TextStylesTokens", "microcopy.label.regular.lg.$value");
                card.setMinimumWidth(AppUtils.px2dp(220.0));
                if (this.menuOverlay != null) {
                    // Tapping either overlay closes the menu without choosing an item.
                    this.menuOverlay.setOnClickListener(v -> {
                        this.hideToolbar();
                    });
                }

                if (this.toolbarOverlay != null) {
                    this.toolbarOverlay.setOnClickListener(v -> {
                        this.hideToolbar();
                    });
                }

                if (menuTouchArea != null) {
                    // Returns false so the event still reaches the views under the menu area; the
                    // listener only records that the area was touched.
                    menuTouchArea.setOnTouchListener((v, event) -> {
                        this.menuTouched = true;
                        return false;
                    });
                }

                if (touchArea != null) {
                    // The gesture runs as a small state machine. Down arms a long-press timer, and
                    // the timer opens the menu. Each move re-runs the hit test that highlights an
                    // item. Up either counts as a tap (back or close) or carries out the
                    // highlighted item.
                    touchArea.setOnTouchListener((v, event) -> {
                        try {
                            // The position is in the touch area's coordinates and is compared
                            // below with each item's own getLeft, getTop, getRight and getBottom
                            // values.
                            int x = Math.round(event.getX());
                            int y = Math.round(event.getY());
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_DOWN:
                                    // A down event only arms the long press when the back button's
                                    // listener saw the touch first.
                                    if (this.backTouched) {
                                        this.touchDownTime = Calendar.getInstance().getTimeInMillis();
                                        this.handler.postDelayed(this.longPressRunnable, this.longPressDelay);
                                    }
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                default:
                                    break;
                                case MotionEvent.ACTION_UP:
                                    this.handler.removeCallbacks(this.longPressRunnable);
                                    // A tap is a release within longPressDelay of a back touch.
                                    // Example: down at 0 ms and up at 400 ms is a tap. Holding for
                                    // 1200 ms lets the runnable open the menu at 1000 ms, and the
                                    // release then falls through to the item branches.
                                    if (Calendar.getInstance().getTimeInMillis() - this.touchDownTime < this.longPressDelay && this.backTouched) {
                                        try {
                                            if (card.getVisibility() == View.VISIBLE) {
                                                this.hideToolbar();
                                            } else {
                                                // The back button is disabled for 300 ms, so repeat
                                                // taps in that window do nothing while the exit
                                                // runs.
                                                if (this.findViewById(R.id.back_button) != null) {
                                                    this.findViewById(R.id.back_button).setEnabled(false);
                                                    this.findViewById(R.id.back_button).postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            if (findViewById(R.id.back_button) != null) {
                                                                findViewById(R.id.back_button).setEnabled(true);
                                                            }
                                                        }
                                                    }, 300L);
                                                    this.findViewById(R.id.back_button).setSelected(false);
                                                }
                                                this.onBackPressed();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else if (this.homeSelected) {
                                        // Home is returned to the caller as a category built here
                                        // with id 1000000 and no sub-category.
                                        this.finishWithCategory(Category.newCate(1000000, "Trang chủ"), null);
                                        VnExpress.trackingClick(v.getContext(), "Item-TrangChu", "Click-LongPress", "PinBottom");
                                        VnExpress.trackingArticleBottomToolbar(v.getContext(), this.getCurrentArticle() != null ? ("" + this.getCurrentArticle().articleId) : "", "close", "TrangChu");
                                        this.hideToolbar();
                                    } else if (this.folderSelected) {
                                        // Folder uses the page's current category. With no
                                        // fragment or no category the activity stays open, but
                                        // tracking and hideToolbar still run.
                                        ArticleDetailFragment fragment = this.getCurrentFragment();
                                        if (fragment != null) {
                                            Category folder = fragment.getCurrentCategory();
                                            if (folder != null) {
                                                this.finishWithCategory(folder, null);
                                            }
                                        }
                                        VnExpress.trackingClick(v.getContext(), "Item-Folder_1", "Click-LongPress", "PinBottom");
                                        VnExpress.trackingArticleBottomToolbar(v.getContext(), this.getCurrentArticle() != null ? ("" + this.getCurrentArticle().articleId) : "", "close", "Folder");
                                        this.hideToolbar();
                                    } else if (this.subFolderSelected) {
                                        ArticleDetailFragment fragment = this.getCurrentFragment();
                                        if (fragment != null) {
                                            Category folder = fragment.getCurrentCategory();
                                            // Sub-folder sends the current category as the main
                                            // extra and the fragment's parent category as the
                                            // sub-category extra.
                                            Category subFolder = fragment.getParentCategory();
                                            if (folder != null) {
                                                this.finishWithCategory(folder, subFolder);
                                            }
                                        }
                                        VnExpress.trackingClick(v.getContext(), "Item-Folder_2", "Click-LongPress", "PinBottom");
                                        VnExpress.trackingArticleBottomToolbar(v.getContext(), this.getCurrentArticle() != null ? ("" + this.getCurrentArticle().articleId) : "", "close", "Folder-Subfolder");
                                        this.hideToolbar();
                                    } else if (this.previousSelected) {
                                        VnExpress.trackingClick(v.getContext(), "Item-TrangTruoc", "Click-LongPress", "PinBottom");
                                        VnExpress.trackingArticleBottomToolbar(v.getContext(), this.getCurrentArticle() != null ? ("" + this.getCurrentArticle().articleId) : "", "close", "TrangTruoc");
                                        this.hideToolbar();
                                        this.onBackPressed();
                                    } else if (this.menuTouched) {
                                        this.hideToolbar();
                                    }
                                    // Reset for the next gesture, whichever branch ran.
                                    this.backTouched = false;
                                    this.menuTouched = false;
                                    break;
                            }

                            // The hit test runs on every event after the switch, ACTION_UP
                            // included, so the highlight follows the finger. The bounds tests are
                            // strict, so a point exactly on an edge counts as outside.
                            if (x > homeItem.getLeft() && x < homeItem.getRight() && y > homeItem.getTop() && y < homeItem.getBottom()) {
                                // When selected, day mode switches to the active home icon and
                                // night mode keeps the plain one.
                                homeIcon.setImageResource(ConfigUtils.isNightMode(v.getContext()) ? DrawableResourceIds.ic_home : DrawableResourceIds.ic_home_active);
                                this.setToolbarItemSelected(homeItem, homeLabel, true);
                                this.homeSelected = true;
                            } else {
                                homeIcon.setImageResource(DrawableResourceIds.ic_home);
                                this.setToolbarItemSelected(homeItem, homeLabel, false);
                                this.homeSelected = false;
                            }

                            if (x > folderItem.getLeft() && x < folderItem.getRight() && y > folderItem.getTop() && y < folderItem.getBottom()) {
                                this.setToolbarItemSelected(folderItem, folderLabel, true);
                                this.folderSelected = true;
                            } else {
                                this.setToolbarItemSelected(folderItem, folderLabel, false);
                                this.folderSelected = false;
                            }

                            if (x > subFolderItem.getLeft() && x < subFolderItem.getRight() && y > subFolderItem.getTop() && y < subFolderItem.getBottom()) {
                                this.setToolbarItemSelected(subFolderItem, subFolderLabel, true);
                                this.subFolderSelected = true;
                            } else {
                                this.setToolbarItemSelected(subFolderItem, subFolderLabel, false);
                                this.subFolderSelected = false;
                            }

                            if (x > previousItem.getLeft() && x < previousItem.getRight() && y > previousItem.getTop() && y < previousItem.getBottom()) {
                                this.setToolbarItemSelected(previousItem, previousLabel, true);
                                this.previousSelected = true;
                            } else {
                                this.setToolbarItemSelected(previousItem, previousLabel, false);
                                this.previousSelected = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Always consumes the event, so the later moves and the release come back
                        // to this listener.
                        return true;
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void saveArticleForLater(Article article, PopupWindow popup, View view) {
        SavedUtils.saveArticleAfterView(article, this);
        popup.dismiss();
        VnExpress.trackingArticleBottomToolbar(view.getContext(), getCurrentArticle() != null ? "" + getCurrentArticle().articleId : "", "more", "XemSau");
    }

    private void saveArticleWithLogin(Article article, PopupWindow popup, View view) {
        if (article == null) return;
        // SaveArticleTask runs at once when the user is logged in. Otherwise it is wrapped in
        // LoginRunnable and handed to the login dialog. The popup closes in both cases.
        Runnable runnable = new SaveArticleTask(this, article);
        if (MyVnExpress.isLoggedIn(this)) {
            runnable.run();
        } else {
            LoginDialog.loadDialogSaveArticle(this, new LoginRunnable(this, runnable), null);
        }
        popup.dismiss();
        VnExpress.trackingArticleBottomToolbar(view.getContext(), getCurrentArticle() != null ? "" + getCurrentArticle().articleId : "", "more", "LuuTin");
    }

    private void openDisplaySettings(boolean finalIsNightMode, PopupWindow popup, View view) {
        // In night mode the detail background is set to the dark colour before the font dialog
        // opens. The dialog reports back through this activity's CallBackDialogFontsize methods.
        if (finalIsNightMode && findViewById(R.id.detail_background) != null) {
            this.findViewById(R.id.detail_background).setBackgroundColor(Color.parseColor("#292E33"));
        }
        FontSizeDialog.showDialog(view.getContext(), this);
        popup.dismiss();
        VnExpress.trackingArticleBottomToolbar(view.getContext(), getCurrentArticle() != null ? "" + getCurrentArticle().articleId : "", "more", "TuyChonHienThi");
    }

    private void openNextArticle() {
        try {
            // Picks the first related article of the current page that ReadUtils does not mark as
            // read. With no such article, or no fragment, nothing opens.
            ArticleDetailFragment fragment = getCurrentFragment();
            Article result = null;
            if (fragment != null) {
                ArrayList listArticle = fragment.getRelatedArticles();
                if (listArticle != null && listArticle.size() > 0) {
                    for (Object item : listArticle) {
                        Article article = (Article) item;
                        if (!ReadUtils.isRead(this, article.articleId)) {
                            result = article;
                            break;
                        }
                    }
                }
            }

            if (result == null) return;

            Class clazz = ClassUtils.getActivityArticleDetail(this);
            Gson gson = AppUtils.GSON;
            String json = gson.toJson(result);
            String categoryJson = gson.toJson(category);
            Intent intent = new Intent(this, clazz);
            intent.putExtra("35_extra_source", source);
            intent.putExtra("34_extra_package", getClass().getName());
            // The category is sent as JSON, the form getCategory parses, except for category
            // 1658213, which is left out.
            if (category != null && category.categoryId != 1658213) {
                intent.putExtra("6_extra_category", categoryJson);
            }
            intent.putExtra("4_extra_article_id", result.articleId);
            // The medium is the 1-based list position: position 0 gives "Item-1".
            intent.putExtra("58_vn_medium_detail", "Item-" + (result.position + 1));
            // For the four box sources the source detail is a box prefix plus TrackUtils' name for
            // the category. Any other source, or a null category, sets no source detail.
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
            DevUtils.initSingleTimeCounter();
            // Podcasts are handled in four ways. With no network, only a warning shows. With no
            // current podcast, this one starts in the mini player. A different podcast opens
            // podcast detail with is_play false, and the same podcast opens it with is_play true.
            if (result.getArticleType() == ArticleType.PODCAST) {
                if (!AppUtils.isNetworkAvailable(this)) {
                    AppMessageUtils.showAlertMessage(this, getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                } else if (getCurrentPodcast() == null) {
                    onResetPodcast(result);
                    PodcastUtils.setPodcastState(this, true);
                } else if (result.articleId != getCurrentPodcast().articleId) {
                    intent = new Intent(this, ClassUtils.getActivityPodcastDetail(this));
                    intent.putExtra("5_extra_articles", json);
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
                    intent = new Intent(this, ClassUtils.getActivityPodcastDetail(this));
                    intent.putExtra("5_extra_articles", json);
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
            } else if (result.isNotAndroid()) {
                String shareUrl = result.shareUrl;
                // Articles not meant for the app open in the web view when they have a share URL.
                if (shareUrl != null && !shareUrl.equals("")) {
                    ActivityWebView.show(this, result.shareUrl);
                }
            } else {
                // Regular articles open another detail activity for a result with code
                // CodeUtils.DETAIL, sliding in from the right.
                startActivityForResult(intent, CodeUtils.DETAIL);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void pausePageAt(int index) {
        // A page in range is reloaded through its fragment's reloadArticle. Callers check articles
        // for null first, since the bounds test reads its length.
        if (index >= 0 && index < articles.length) {
            View view = findViewById(articles[index].articleId);
            if (view != null && view.getTag() != null && view.getTag() instanceof ArticleDetailFragment) {
                ((ArticleDetailFragment) view.getTag()).reloadArticle();
            }
        }

    }

    /**
     * Refresh specific page at index
     */
    private void refreshPageAt(int index) {
        // The night flag and base web size go into the page URL. Example: night mode, base size
        // 110 and a non-Arial font give the query
        // ?view=app&wv=android&night_mode=1&zoom=110&font=merriweather after the share URL.
        int nightModeValue = ConfigUtils.isNightMode(this) ? 1 : 0;
        VideoPlayer videoPlayer = getVideoPlayer();
        boolean isVideoPlaying = videoPlayer != null && videoPlayer.isPlaying();
        if (index >= 0 && index < articles.length) {
            Article article = articles[index];
            View pagerView = findViewById(article.articleId);
            if (pagerView != null) {
                WebView webView = pagerView.findViewById(R.id.web_view);
                if (webView != null) {
                    // The WebView's text zoom is set from the same base size as the zoom
                    // parameter.
                    webView.getSettings().setTextZoom(FontSizeUtils.getBaseSizeWeb(webView.getContext()));
                    int baseSizeWeb = FontSizeUtils.getBaseSizeWeb(this);
                    String url = article.shareUrl + "?view=app&wv=android&night_mode=" + nightModeValue + "&zoom=" + baseSizeWeb;
                    webView.loadUrl(!FontSizeUtils.getFontArial(this) ? url + "&font=merriweather" : url);
                    webView.requestLayout();
                }

                RecyclerView recyclerView = pagerView.findViewById(R.id.recycler_view);
                // The article adapter gets its own refreshLayout; any other adapter is rebound
                // with notifyDataSetChanged.
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    if (recyclerView.getAdapter() instanceof ArticleDetailAdapter) {
                        ((ArticleDetailAdapter) recyclerView.getAdapter()).refreshLayout();
                    } else {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }

                if (pagerView.getTag() != null && pagerView.getTag() instanceof ArticleDetailFragment) {
                    ArticleDetailFragment detailFragment = (ArticleDetailFragment) pagerView.getTag();
                    // Only the current page restarts a video that was playing, 100 ms later.
                    // Neighbouring pages only get refreshTheme.
                    if (isVideoPlaying && index == this.getCurrentIndex()) {
                        videoPlayer.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                detailFragment.startVideo(videoPlayer);
                            }
                        }, 100L);
                    }

                    if (detailFragment != null) {
                        detailFragment.refreshTheme();
                    }
                }
            }
        }

    }

    /**
     * One AdManager per page position. An existing entry is removed before the new one is stored,
     * so the map holds only the latest registration for each page.
     */
    public void putPageCallback(int page, AdManager callback) {
        if (this.pageCallbacks == null) {
            this.pageCallbacks = new HashMap<>();
        }

        if (this.pageCallbacks.containsKey(page)) {
            this.pageCallbacks.remove(Integer.valueOf(page));
        }

        this.pageCallbacks.put(page, callback);
    }

    /**
     * Set title bar with label and subtitle
     */
    public void setTitleBar(String label, String subtitle, boolean stopwatch) {
        try {
            nightMode = ConfigUtils.isNightMode(this);
            int parentCategoryId;
            // A label with "-id-" shows the text before the marker underlined, and the digits
            // after it become the parent category id. Example: "News-id-42" shows News and sets
            // 42. A non-numeric suffix throws, and the outer catch ends the method with the name
            // already shown.
            if (label.contains("-id-")) {
                String name = label.substring(0, label.indexOf("-id-"));
                titleView.setText(Html.fromHtml("<u>" + name + "</u>"));
                parentCategoryId = Integer.parseInt(label.substring(label.indexOf("-id-") + 4, label.length()));
            } else {
                titleView.setText(label);
                // A plain label gets the accent colour for the mode, and no click handler is
                // attached in this method.
                titleView.setTextColor(Color.parseColor(nightMode ? "#E66489" : "#B42652"));
                parentCategoryId = 0;
            }

            Category currentCat = Category.getCategoryNew(this, getCurrentArticle());
            // With a parent id, the current article's category name and colour replace the label
            // text, and taps on the title open a category.
            if (parentCategoryId != 0) {
                if (currentCat != null) {
                    titleView.setText(Html.fromHtml("<u>" + currentCat.cateName + "</u>"));
                    String color = nightMode ? Category.getColorNightMode(this, currentCat.categoryId) : Category.getColor(this, currentCat.categoryId);
                    titleView.setTextColor(Color.parseColor(color));
                    titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
                }

                int finalCategory = parentCategoryId;
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (currentCat != null) {
                            // If the parent id is the category's own parent, the link targets the
                            // category itself. Otherwise the prefetcher gets the sub-category and
                            // parent pair, and the link targets the parent id.
                            if (finalCategory == currentCat.parentId) {
                                getCurrentFragment().getPrefetcher().handleLink(getCurrentArticle().articleId, "http://category_" + currentCat.categoryId);
                            } else {
                                Category subCategory = Category.getCategory(v.getContext(), currentCat.categoryId);
                                Category parentCategory = Category.getCategoryFromCategoryID(v.getContext(), finalCategory);
                                getCurrentFragment().getPrefetcher().setCategories(subCategory, parentCategory);
                                getCurrentFragment().getPrefetcher().handleLink(getCurrentArticle().articleId, "http://category_" + finalCategory);
                            }
                        }
                    }
                });
            }

            // Padding of px2dp(20.0) on each side is included in the width measured below.
            titleView.setPadding(AppUtils.px2dp(20.0), 0, AppUtils.px2dp(20.0), 0);
            subtitleView.setText(subtitle);
            titleView.measure(0, 0);
            subtitleView.measure(0, 0);
            int titleWidth = titleView.getMeasuredWidth();
            // Example: screen 1080 px, title 1400 px and no subtitle give 1080 px of available
            // width. Since 1400 ≤ 1620 the duration is 8000 ms and the shift is −320 px. Any
            // subtitle uses 5000 ms and also narrows the available width.
            int availableWidth = (int) AppUtils.getScreenWidth() - (subtitle.equals("") ? 0 : subtitleView.getMeasuredWidth());
            long duration = titleWidth <= AppUtils.getScreenWidth() + AppUtils.getScreenWidth() / 2.0 ? 8000L : 12000L;
            TranslateAnimation animation = new TranslateAnimation(0.0F, -(titleWidth - availableWidth), 0.0F, 0.0F);
            animation.setDuration(!subtitle.equals("") ? 5000L : duration);
            animation.setRepeatCount(TranslateAnimation.INFINITE);
            animation.setRepeatMode(TranslateAnimation.REVERSE);
            animation.setFillAfter(false);
            if (!subtitle.equals("")) {
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            // The label "norbeZa" keeps its font and size. Other labels get the slab font at 9pt
            // when stopwatch is true and Merriweather at 8pt otherwise.
            if (!label.equals("norbeZa")) {
                if (stopwatch) {
                    BreakersSlabFontUtils.validateFonts(titleView);
                    TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
                } else {
                    MerriweatherFontUtils.validateFonts(titleView);
                    TextUtils.setTextSize(titleView, R.dimen.text_size_8pt);
                }
            }

            // An overflowing title shows the right fade with a left margin of availableWidth minus
            // px2dp(40.0), so the fade starts just inside the visible edge.
            if (titleWidth > availableWidth) {
                titleFadeRight.setVisibility(View.VISIBLE);
                ViewGroup.MarginLayoutParams layoutParams = (RelativeLayout.LayoutParams) titleFadeRight.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.setMargins(availableWidth - AppUtils.px2dp(40.0), 0, 0, 0);
                }

                titleFadeRight.requestLayout();
            } else {
                titleFadeRight.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Set source parameter
     */
    public void setSource(String source) {
        // Overrides the value getSource would otherwise take from the launch extra.
        this.source = source;
    }

    /**
     * Set pending flag
     */
    public void setPendingFlag(boolean pending) {
        pendingFlag = pending;
    }

    /**
     * Show comment panel
     */
    public void showCommentPanel() {
        // Runs only when the panel is GONE. It starts transparent at the offset onCreate gave it
        // (moved up by its own height) and slides down to 0 while fading in.
        if (commentPanel.getVisibility() == View.GONE) {
            commentPanel.setAlpha(0.0F);
            commentPanel.setVisibility(View.VISIBLE);
            commentPanel.animate().translationY(0.0F).alpha(1.0F).start();
            commentPanelShown = true;
        }
    }

    /**
     * Show back hint tooltip
     */
    public void showBackHint() {
        // Pending is cleared, and the EVnE show count and time are stored on every call, even when
        // the hint is already visible and is not shown again. Those two values feed the
        // eligibility test in setupBackHint.
        this.backHintPending = false;
        if (this.backHintTitle != null) {
            MerriweatherFontUtils.validateFontsSans(this.backHintTitle);
        }

        ConfigUtils.setNumberShowHintMenuBackDetailEVnE(this, ConfigUtils.getNumberShowHintMenuBackDetailEVnE(this) + 1);
        ConfigUtils.setTimeShowHintMenuBackDetailEVnE(this, System.currentTimeMillis());

        try {
            this.backHintPending = false;
            if (this.backHintTitle != null) {
                MerriweatherFontUtils.validateFontsSans(this.backHintTitle);
            }

            // The bottom margin is the 2xs spacing plus the article bar height, which places the
            // hint above the toolbar. A second pair of counters, without the EVnE suffix, is
            // updated only when the hint actually appears.
            if (this.backHint != null && this.backHint.getVisibility() == View.GONE) {
                int spacing = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "spacing.2xs.$value");
                int barHeight = SystemDesignUtils.getMarginPaddingStyle(this, "DimensionMode1Tokens", "component.article-bar.height.$value");
                SystemDesignUtils.setTextContentView(this, this.backHintTitle, "microcopy.alert.hint.back.title.$value");
                SystemDesignUtils.setTextContentView(this, this.backHintBody, "microcopy.alert.hint.back.body.$value");
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.backHint.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.bottomMargin = spacing + barHeight;
                }

                this.backHint.setVisibility(View.VISIBLE);
                ConfigUtils.setNumberShowHintMenuBackDetail(this, ConfigUtils.getNumberShowHintMenuBackDetail(this) + 1);
                ConfigUtils.setTimeShowHintMenuBackDetail(this, System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reload current and neighboring pages
     */
    public void refreshAllPages() {
        try {
            if (articles != null) {
                int currentIndex = getCurrentIndex();
                // Reloads the current page and both neighbours. pausePageAt skips indices outside
                // the array.
                pausePageAt(currentIndex);
                pausePageAt(currentIndex - 1);
                pausePageAt(currentIndex + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Lock swipe for full view articles
     */
    public void lockSwipeForFullView(Article article) {
        if (article != null) {
            int displayConfig = article.displayConfig;
            // Full-view and special-view articles disable both pager swiping and edge swipe-back.
            // This method does not turn either back on.
            if (displayConfig == DisplayConfig.FULL_VIEW_APP.id || displayConfig == DisplayConfig.SPECIAL_VIEW_APP.id) {
                BoundSwipePager swipePager = pager;
                if (swipePager != null) {
                    swipePager.setSwipeEnabled(false);
                }
                swipeBackLayout.setEnableGesture(false);
            }
        }
    }

    public Article getInitialArticle() {
        // Uses the launch position extra, default 0. Ad pages are only inserted after the start
        // position, so that index still names the article opened first.
        return articles != null && getIntent().getExtras() != null ? articles[getIntent().getExtras().getInt("7_extra_position", 0)] : null;
    }

    public Category getCategory() {
        // The parsed category is cached. While it stays null, each call tries the JSON extra
        // again.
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

    public Article getCurrentArticle() {
        // The index is the pager's current item, so on an ad page this returns the ad article.
        return articles != null ? articles[pager.getCurrentItem()] : null;
    }

    private boolean performanceLogged;
    private boolean notificationHandled;
    private ArticleListener articleObserver;

    public boolean isPerformanceLogged() {
        return performanceLogged;
    }

    public void setPerformanceLogged(boolean performanceLogged) {
        // Only stored and returned here, for callers that track whether the performance log was
        // sent.
        this.performanceLogged = performanceLogged;
    }

    /** True until the article opened from a notification message has loaded once. */
    public boolean isOpenFromNotification() {
        return !notificationHandled && getMessageId() != null && !getMessageId().equals("");
    }

    public void onNotificationArticleLoaded(Article article) {
        // Any loaded article ends the notification state; the argument is not inspected.
        notificationHandled = true;
    }

    public ArticleListener getArticleObserver() {
        return articleObserver;
    }

    /** After a sign-in from the registration wall, the current article is fetched again. */
    public void reloadAfterLogin() {
        // Reloads only when the current page has a fragment with a bound article.
        if (getCurrentFragment() != null && getCurrentFragment().getArticle() != null) {
            getCurrentFragment().reloadArticle();
        }
    }

    public ArticleDetailFragment getCurrentFragment() {
        try {
            Article article = getCurrentArticle();
            // Null when there is no article, when the page view is not created yet or when its tag
            // is empty. A tag of another type throws ClassCastException, which is caught and gives
            // null.
            if (article == null) {
                return null;
            } else {
                View pagerView = findViewById(article.articleId);
                if (pagerView != null && pagerView.getTag() != null) {
                    return (ArticleDetailFragment) pagerView.getTag();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public DfpView getStickyAdView() {
        return stickyAdView;
    }

    public DeepLinkHandler getCurrentActions() {
        try {
            ArticleDetailFragment fragment = getCurrentFragment();
            if (fragment != null) {
                // The page's prefetcher serves as the link handler for category links and
                // summaries.
                return fragment.getPrefetcher();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getMessageId() {
        try {
            // Read once from the extra with an empty-string default and then cached. An exception
            // gives an empty string.
            if (messageId == null && getIntent().getExtras() != null) {
                messageId = getIntent().getExtras().getString("42_message_id", "");
            }

            return messageId;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getArticlePage() {
        try {
            if (getIntent().getExtras() != null) {
                // Re-read from the extra on every call; 1 is the default and the value returned on
                // an exception.
                articlePage = getIntent().getExtras().getInt("28_extra_article_page", 1);
            }

            return articlePage;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    public boolean getSaveArticleFlag() {
        try {
            if (getIntent().getExtras() != null) {
                // Re-read from the extra on every call, default false.
                saveArticle = getIntent().getExtras().getBoolean("49_save_article", false);
            }

            return saveArticle;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public String getArticleSign() {
        return getIntent().getExtras().getString("53_Article_sign", null);
    }

    public String getSource() {
        try {
            // Null or blank values are refilled from the source extra. A value set by setSource or
            // by the start-up task is kept.
            if ((source == null || source.trim().equals("")) && getIntent().getExtras() != null) {
                source = getIntent().getExtras().getString("35_extra_source", "");
            }

            return source;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public void onRefresh(boolean enabled) {
    }

    public String getSourceDetail() {
        try {
            // Cached after the first read, with an empty-string default, like getMediumDetail
            // below.
            if (vnSourceDetail == null && getIntent().getExtras() != null) {
                vnSourceDetail = getIntent().getExtras().getString("57_vn_source_detail", "");
            }

            return vnSourceDetail;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getMediumDetail() {
        try {
            if (vnMediumDetail == null && getIntent().getExtras() != null) {
                vnMediumDetail = getIntent().getExtras().getString("58_vn_medium_detail", "");
            }

            return vnMediumDetail;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Check navigation bar height for safe area
     */
    @Override
    protected void checkNavigationBar(int height) {
        try {
            // The height is stored for the keyboard calculation. The bottom padding becomes
            // px2dp(136.0) plus the content container's bottom margin, and the side paddings are
            // reset to 0.
            navigationBarHeight = height;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) findViewById(R.id.content_container).getLayoutParams();
            View view = bottomPaddingView;
            if (view != null) {
                view.setPadding(0, view.getPaddingTop(), 0, AppUtils.px2dp(136.0) + layoutParams.bottomMargin);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onArticleReady(Article article) {
        if (article != null) {
            try {
                // Shares the article with its HTML title turned into plain text and its share URL,
                // then records the share with both trackers.
                VnExpress.share(this, Html.fromHtml(article.title).toString(), article.shareUrl, article);
                VnExpress.trackingShareGTM(get(), article, category);
                EClick.trackingLA3Share(this, article);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public void requireLoginToSave(final Article article) {
        // When logged in, the save runs at once. Otherwise the login dialog's action installs a
        // one-shot activity callback and opens the login screen, and the save runs only when LOGIN
        // returns RESULT_OK.
        final Runnable saveRunnable = new SaveBookmarkTask(this, article);
        if (MyVnExpress.isLoggedIn(this)) {
            saveRunnable.run();
        } else {
            LoginDialog.loadDialogSaveArticle(this, new Runnable() {
                @Override
                public void run() {
                    setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == RESULT_OK) {
                                saveRunnable.run();
                            }
                            // The callback clears itself whatever the result, so a cancelled login
                            // leaves no pending save.
                            setCallback(null);
                        }
                    });
                    ActivityLogin.show(ActivityArticleDetailEVnE.this);
                }
            }, null);
        }
    }

    public int getCurrentIndex() {
        // Same as the pager's current item; callers use it as an index into articles.
        return pager.getCurrentItem();
    }

    public void hideCommentPanel() {
        if (commentPanel.getVisibility() == View.VISIBLE) {
            // Slides up by its layout height while fading out and becomes GONE when the animation
            // ends. The shown flag drops at once, before the animation finishes.
            commentPanel.animate()
                    .translationY(-commentPanel.getLayoutParams().height)
                    .alpha(0.0F)
                    .withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            if (commentPanel != null) {
                                commentPanel.setVisibility(View.GONE);
                            }
                        }
                    }).start();
            commentPanelShown = false;
        }
    }

    @Override
    public boolean isScrollingRecyclerView() {
        try {
            // Delegates to the current page's fragment. Any failure, including a null article
            // array, gives false.
            View pagerView = findViewById(articles[pager.getCurrentItem()].articleId);
            if (pagerView != null && pagerView.getTag() != null && pagerView.getTag() instanceof ArticleDetailFragment) {
                return ((ArticleDetailFragment) pagerView.getTag()).isScrollingRecyclerView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean consumeCommentFlag() {
        // One-shot: returns the open-comment flag read from the launch extra once and clears it.
        if (this.openComment) {
            this.openComment = false;
            return true;
        } else {
            return false;
        }
    }

    public boolean isCommentPanelShown() {
        return this.commentPanelShown;
    }

    public boolean isBackHintPending() {
        return this.backHintPending;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Counted for every returned result before the request code is examined.
        this.setCountOpenPage();
        switch (requestCode) {
            case CodeUtils.LOGIN:
                // After a login that produced a user, every author block of the current page that
                // is bound follows its author.
                if (MyVnExpress.getUser(this) != null && this.getCurrentFragment() != null && this.getCurrentFragment().getRecyclerView() != null && this.getCurrentFragment().getItems() != null && this.getCurrentFragment().getItems().size() > 0) {
                    for (int i = 0; i < this.getCurrentFragment().getItems().size(); ++i) {
                        // findViewHolderForAdapterPosition gives null for items that are not laid
                        // out, so author blocks off screen are skipped.
                        if (((ArticleElement) this.getCurrentFragment().getItems().get(i)).equals(ArticleElement.blankNodeAuthor) && this.getCurrentFragment().getRecyclerView() != null && this.getCurrentFragment().getRecyclerView().findViewHolderForAdapterPosition(i) != null) {
                            AuthorHintView authorHintView = (AuthorHintView) this.getCurrentFragment().getRecyclerView().findViewHolderForAdapterPosition(i).itemView;
                            if (authorHintView != null) {
                                authorHintView.followAuthor();
                            }
                        }
                    }
                }
                break;
            case CodeUtils.COMMENT:
                if (resultCode == RESULT_OK) {
                    AppMessageUtils.showAlertMessage(this, SystemDesignUtils.getMessageReviewComment(this, SystemDesignUtils.convertTokenToAndroid("microcopy/alert/toast/info/review-comment")), "comment_info", "snackbar_type_info", true);
                }
                break;
            // Request code 509 only marks the current page for a pending refresh.
            case 509:
                if (getCurrentFragment() != null) {
                    getCurrentFragment().setPendingRefresh(true);
                }
                break;
        }

        // Every result, handled above or not, is also forwarded to the shared callback manager
        // when one exists.
        if (MyVnExpress.getCallbackManager() == null) return;
        MyVnExpress.getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handle back button press - check for fullscreen video first
     */
    @Override
    public void onBackPressed() {
        // Order matters. Leaving fullscreen video consumes the press first, then a showing ad on
        // the current page; only after those does the activity exit.
        ConfigUtils.setClickBackFromDetail(this, true);
        if (this.getVideoPlayer() != null && this.getVideoPlayer().cancelFullScreen()) {
            return;
        }

        try {
            HashMap map = this.pageCallbacks;
            if (map != null && map.containsKey(this.pager.getCurrentItem())) {
                AdManager pageCallback = (AdManager) this.pageCallbacks.get(this.pager.getCurrentItem());
                if (pageCallback != null && pageCallback.isShowing()) {
                    pageCallback.onDismiss();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The previous page's view is moved one screen width to the left before the activity
            // exits.
            if (this.pager.getCurrentItem() - 1 >= 0) {
                View previousView = this.findViewById(this.articles[this.pager.getCurrentItem() - 1].articleId);
                if (previousView != null) {
                    previousView.setTranslationX(-((int) AppUtils.getScreenWidth()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            ActivityManager manager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
            // When this is the only activity in its task (only the first task returned is
            // checked), the main screen is opened with source "Notification" and this activity
            // finishes without animation.
            if (manager != null && manager.getRunningTasks(10).get(0).numActivities == 1) {
                Intent intent = new Intent(this, ClassUtils.getActivityMain(this));
                intent.putExtra("35_extra_source", "Notification");
                this.startActivity(intent);
                this.overridePendingTransition(0, 0);
                this.finish();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The normal exit slides in from the left.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        this.finish();
    }

    @Override
    protected void onChangeStatusBar() {
        try {
            // Night mode clears the light system-bar flags; day mode sets light status and
            // navigation bars, so their icons draw dark.
            if (ConfigUtils.isNightMode(this)) {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    /**
     * Create the article detail activity
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(LayoutIds.activity_article_detail);
        // Portrait is locked on every API level except 26 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.inflater = LayoutInflater.from(this);
        // Articles opened from the Follow source are tracked with the follow flag in
        // onPageSelected.
        if (this.getSource() != null && this.getSource().equals("Follow")) {
            this.fromFollow = true;
        }

        ConfigUtils.setNightModeSystem(this);
        this.nightMode = ConfigUtils.isNightMode(this);
        BaseActivity.setScreenName("detail_screen");

        // Find views
        this.setFullScreenView((FrameLayout) findViewById(R.id.root_layout));
        this.pager = findViewById(R.id.view_pager);
        this.titleView = findViewById(R.id.title_text);
        this.titleBar = findViewById(R.id.title_bar);
        this.titleFadeRight = findViewById(R.id.title_fade_right);
        this.titleFadeLeft = findViewById(R.id.title_fade_left);
        this.subtitleView = findViewById(R.id.subtitle_text);
        this.commentToolbar = findViewById(R.id.comment_toolbar);
        this.commentPanel = findViewById(R.id.top_panel);
        this.adsContainer = findViewById(R.id.ads_container);
        this.bottomPaddingView = findViewById(R.id.bottom_padding_view);
        this.bottomArea = findViewById(R.id.bottom_area);

        if (commentPanel != null) {
            // The comment panel starts moved up by its own height, the position showCommentPanel
            // animates from.
            commentPanel.setTranslationY(-commentPanel.getLayoutParams().height);
        }

        this.validateFonts();
        FrameLayout rootContainer = findViewById(R.id.keyboard_root);
        if (this.commentToolbar != null) {
            this.commentToolbar.setFromCommentDetail(false);
            if (this.commentToolbar.getViewNextPage() != null) {
                // The toolbar's next-page view opens an unread related article in a new activity,
                // unlike next_page_button, which moves the pager.
                this.commentToolbar.getViewNextPage().setOnClickListener((v) -> {
                    this.openNextArticle();
                });
            }

            if (this.commentToolbar.getViewMore() != null) {
                // A tap opens the More menu. A long click also marks the button selected, and the
                // popup's dismiss listener clears that. Returning false lets a click follow the
                // long click.
                this.commentToolbar.getViewMore().setOnClickListener((view) -> {
                    if (getCurrentFragment() != null && getCurrentFragment().getArticle() != null) {
                        showMoreMenu(view, getCurrentFragment().getArticle());
                    }
                    VnExpress.trackingArticleBottomToolbar(view.getContext(), getCurrentArticle() != null ? "" + getCurrentArticle().articleId : "", "more", "");
                });
                this.commentToolbar.getViewMore().setOnLongClickListener((view) -> {
                    if (getCurrentFragment() != null && getCurrentFragment().getArticle() != null) {
                        showMoreMenu(view, getCurrentFragment().getArticle());
                        commentToolbar.getViewMore().setSelected(true);
                    }
                    VnExpress.trackingArticleBottomToolbar(view.getContext(), getCurrentArticle() != null ? "" + getCurrentArticle().articleId : "", "more", "");
                    return false;
                });
            }

            if (this.commentToolbar.getViewBack() != null) {
                // The back button fills the menu's folder rows on every touch, before a long press
                // can open the menu, and then arms the touch area's timer.
                this.commentToolbar.getViewBack().setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        try {
                            VnExpress.trackingArticleBottomToolbar(v.getContext(), getCurrentArticle() != null ? "" + getCurrentArticle().articleId : "", "close", "");

                            if (commentToolbar != null) {
                                ArticleDetailFragment fragment = getCurrentFragment();
                                if (fragment != null) {
                                    Category folder = fragment.getCurrentCategory();
                                    if (folder != null) {
                                        if (commentToolbar.findViewById(R.id.text_folder) != null) {
                                            ((TextView) commentToolbar.findViewById(R.id.text_folder)).setText(folder.cateName);
                                        }
                                        if (commentToolbar.findViewById(R.id.item_folder) != null) {
                                            commentToolbar.findViewById(R.id.item_folder).setVisibility(View.VISIBLE);
                                        }
                                        Article article = fragment.getArticle();
                                        // A sub-folder row is looked for only when the article's
                                        // original category is not top level. The category is
                                        // resolved directly first, then through the two parent
                                        // lists.
                                        if (article != null && !Category.isTopLevel(v.getContext(), article.originalCate)) {
                                            Category subCategory = Category.getCategoryFromCategoryID(v.getContext(), article.originalCate);
                                            // Each fallback scans its list from the end and stops
                                            // at the first category whose top-level id equals the
                                            // folder. When none matches, subCategory keeps
                                            // whatever the entry at index 0 resolved to.
                                            if (subCategory == null && article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                                                for (int i = article.list_Cates_parent.length - 1; i >= 0; --i) {
                                                    subCategory = Category.getCategoryFromCategoryID(v.getContext(), article.list_Cates_parent[i]);
                                                    if (subCategory != null && Category.getTopLevelId(v.getContext(), subCategory.categoryId) == folder.categoryId) {
                                                        break;
                                                    }
                                                }
                                            }

                                            if (subCategory == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                                                for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; --i) {
                                                    subCategory = Category.getCategoryFromCategoryID(v.getContext(), article.list_Cates_parent_ps[i]);
                                                    if (subCategory != null && Category.getTopLevelId(v.getContext(), subCategory.categoryId) == folder.categoryId) {
                                                        break;
                                                    }
                                                }
                                            }

                                            // A sub-category equal to the folder is dropped, so
                                            // the row only shows for a real second level. Example:
                                            // folder A with sub-category B shows "A > B".
                                            if (subCategory != null && subCategory.categoryId == folder.categoryId) {
                                                subCategory = null;
                                            }
                                            if (subCategory != null && commentToolbar.findViewById(R.id.text_sub_folder) != null) {
                                                ((TextView) commentToolbar.findViewById(R.id.text_sub_folder)).setText(folder.cateName + " > " + subCategory.cateName);
                                                if (commentToolbar.findViewById(R.id.item_sub_folder) != null) {
                                                    commentToolbar.findViewById(R.id.item_sub_folder).setVisibility(View.VISIBLE);
                                                }
                                            } else if (commentToolbar.findViewById(R.id.item_sub_folder) != null) {
                                                commentToolbar.findViewById(R.id.item_sub_folder).setVisibility(View.GONE);
                                            }
                                        } else if (commentToolbar.findViewById(R.id.item_sub_folder) != null) {
                                            commentToolbar.findViewById(R.id.item_sub_folder).setVisibility(View.GONE);
                                        }
                                    } else {
                                        if (commentToolbar.findViewById(R.id.item_folder) != null) {
                                            commentToolbar.findViewById(R.id.item_folder).setVisibility(View.GONE);
                                        }
                                        if (commentToolbar.findViewById(R.id.item_sub_folder) != null) {
                                            commentToolbar.findViewById(R.id.item_sub_folder).setVisibility(View.GONE);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Returning false lets the touch carry on to other listeners; backTouched
                        // arms the long-press timer in the touch area's listener.
                        backTouched = true;
                        return false;
                    }
                });
            }

            if (this.commentToolbar.getViewSumamry() != null) {
                this.commentToolbar.getViewSumamry().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ArticleDetailFragment fragment = getCurrentFragment();
                        if (fragment != null && fragment.getArticle() != null) {
                            // The summary dialog is shown only for a page with a bound article.
                            SummaryDialog.showSummary(view.getContext(), fragment.getArticle(), new HintCallback() {
                                @Override
                                public void accessAction(int accessHint) {
                                    if (getCurrentArticle() != null) {
                                        // Accepting the hint opens the category built here with id
                                        // 1005953 through the current page's link handler.
                                        getCurrentActions().setCategories(Category.newCate(1005953, "Đọc nhanh"), null);
                                        getCurrentActions().handleLink(getCurrentArticle().articleId, "http://category_1005953");
                                    }
                                }

                                @Override
                                public void skipAction(int skipHint) {
                                }
                            });
                        }

                    }
                });
            }
        }

        // Watches window layout to measure the keyboard and, for some article types, to switch the
        // soft-input mode.
        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(this.globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            int lastBottom = 0;

            @Override
            public void onGlobalLayout() {
                int screenHeight = rootContainer.getRootView().getHeight();
                Rect displayFrame = new Rect();
                rootContainer.getWindowVisibleDisplayFrame(displayFrame);
                boolean heightChanged = this.lastBottom != displayFrame.bottom;
                this.lastBottom = displayFrame.bottom;
                // Example: a root height of 2400 px, a visible bottom of 1500 px and a 120 px
                // navigation bar give a keyboard height of 780 px. With no keyboard the value is
                // near 0.
                int keyboardHeight = screenHeight - displayFrame.bottom - navigationBarHeight;
                if (commentToolbar != null) {
                    commentToolbar.setKeyboardHeight(keyboardHeight);
                }

                // The soft-input mode is only reconsidered when the visible bottom moved, and only
                // for vote, quiz or short-content articles whose page has a WebView.
                if (heightChanged) {
                    ArticleDetailFragment fragment = getCurrentFragment();
                    if (fragment != null && fragment.getRecyclerView() != null && fragment.getArticle() != null && (fragment.getArticle().isVote() || fragment.getArticle().isQuiz() || fragment.getArticle().isShortContent())) {
                        WebView webView = fragment.getRecyclerView().findViewById(R.id.web_view);
                        if (webView != null) {
                            if (webView.isFocused()) {
                                // The window pans while the article WebView has focus and resizes
                                // otherwise.
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                            } else {
                                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                            }
                        }
                    }
                }
                // The listener detaches itself and is added back 100 ms later, so layout passes in
                // that window do not run it. The add sits in finally, so it happens even if the
                // measuring throws.
                rootContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                rootContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            rootContainer.getRootView().getHeight();
                            Rect frame = new Rect();
                            rootContainer.getWindowVisibleDisplayFrame(frame);
                        } finally {
                            rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
                        }

                    }
                }, 100L);
            }
        });
        // Moves to the next pager page when there is one; on the last page the tap does nothing.
        this.findViewById(R.id.next_page_button).setOnClickListener((view) -> {
            if (this.pager.getCurrentItem() + 1 < this.articles.length) {
                this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
            }

        });
        this.setupToolbarListeners();
        this.setupBackHint();
        if (this.commentToolbar != null) {
            this.commentToolbar.setToolbarListener(this);
        }

        this.pager.addOnPageChangeListener(this);
        // Keeps one page alive on each side, the same neighbours the refresh, reload and pause
        // helpers touch.
        this.pager.setOffscreenPageLimit(1);
        // Posted so that it runs after the pager is attached. A missing or failing extras read
        // falls back to page 0.
        this.pager.post(new Runnable() {
            @Override
            public void run() {
                int currentPage;

                try {
                    if (getIntent().getExtras() != null) {
                        openComment = getIntent().getExtras().getBoolean("11_extra_comment", false);
                        String data = getIntent().getExtras().getString("12_extra_data", null);
                        source = getIntent().getExtras().getString("35_extra_source", null);
                        getCategory();
                        if (data != null) {
                            // Incoming articles have cellTag cleared, because a non-null cellTag
                            // marks an ad page in onPageSelected and in the trailing-ad check
                            // below.
                            articles = AppUtils.GSON.fromJson(data, Article[].class);
                            Article[] list = articles;
                            int articleCount = list.length;

                            for (int i = 0; i < articleCount; ++i) {
                                list[i].cellTag = null;
                            }
                        } else {
                            // Without an article array, the id extra, if present, switches to the
                            // fetch path below.
                            articleId = getIntent().getExtras().getInt("4_extra_article_id", articleId);
                        }

                        currentPage = getIntent().getExtras().getInt("7_extra_position", 0);
                    } else {
                        currentPage = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    currentPage = 0;
                }

                if (articleId != -1) {
                    Progress.open(get());
                    ApiAdapter.getArticleDetail(get(), articleId, 1, false, new Callback() {
                        public void handleArticle(Article article, String message) {
                            Article loaded;
                            if (article != null) {
                                // On success the pager holds just this article. On failure
                                // articles keeps its earlier value, and the adapter is built from
                                // whatever it holds.
                                articles = new Article[]{article};
                                loaded = article;
                            } else {
                                loaded = null;
                            }

                            // A sticky ad loads only for a known category other than 1003450 and
                            // an article that does not block ads.
                            if (getCategory() != null && getCategory().categoryId != 1003450 && loaded != null && !loaded.isBlockAds()) {
                                loadStickyAd(getCategory(), loaded);
                            }

                            pager.setAdapter(new ArticlePagerAdapter(ActivityArticleDetailEVnE.this, articles));
                            // Called directly because the pager does not report a selection for
                            // the initial page 0.
                            onPageSelected(0);
                            pager.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Progress.close();
                                }
                            }, 500L);
                        }

                        @Override
                        public void onResponse(Object object, String message) {
                            this.handleArticle((Article) object, message);
                        }
                    });
                } else {
                    Category pageCategory = getCategory();
                    if (getCategory() != null && getCategory().categoryId != 1003450 && getCurrentArticle() != null && !getCurrentArticle().isBlockAds()) {
                        loadStickyAd(getCategory(), getCurrentArticle());
                    }

                    // Launched from the main activity without a category, the pages count as the
                    // Home category for the ad and developer checks.
                    if (pageCategory == null && getIntent().getExtras() != null && getIntent().getExtras().getString("34_extra_package", "").equals(getString(R.string.class_activity_main))) {
                        pageCategory = Category.newCate("Home");
                    }

                    // Ad pages are spliced in only for a known category, more than 10 articles and
                    // a start page that is not the last.
                    if (pageCategory != null && articles.length > 10 && currentPage < articles.length - 1) {
                        // The developer share-URL button shows only when DevWebUtils allows it for
                        // this category. It lets the page's share URL be replaced and the article
                        // rebound.
                        if (DevWebUtils.isViewApp(get(), pageCategory.categoryId)) {
                            View btn = findViewById(R.id.dev_share_url_button);
                            btn.setVisibility(View.VISIBLE);
                            btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AnimationManager.startBounceAnimation(v);
                                    final ArticleDetailFragment fragment = getCurrentFragment();
                                    if (fragment != null) {
                                        final Article article = fragment.getArticle();
                                        if (article != null) {
                                            String urlTemp = DevUtils.getTempUrl() != null && DevUtils.getTempUrl().trim().length() != 0
                                                    ? DevUtils.getTempUrl() : article.shareUrl;

                                            new MaterialDialog.Builder(get()).theme(Theme.LIGHT).input("Share url", urlTemp, new MaterialDialog.InputCallback() {
                                                @Override
                                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                                    String url = input.toString();
                                                    // Whitespace-only input is rejected with a toast,
                                                    // and the URL stays as it was.
                                                    if (url.trim().length() == 0) {
                                                        AppUtils.showToast(get(), "Share url is empty.");
                                                        return;
                                                    }
                                                    DevUtils.setTempUrl(url);
                                                    article.shareUrl = DevUtils.getTempUrl();
                                                    fragment.bindArticle(ArticleSource.GET_NEW, null, null);
                                                }
                                            }).show();
                                        }

                                    }
                                }
                            });
                        }

                        DfpCore core = DfpCore.getInstance(get());
                        if (core != null) {
                            DfpBanner banner = core.getNextPageAd(pageCategory.categoryId);
                            if (banner != null && AdsUtils.checkInsertAds(ActivityArticleDetailEVnE.this, banner.text, false)) {
                                Article currentArticle = articles[currentPage];
                                ArrayList list = new ArrayList<>();
                                int counter = 1;

                                // counter is 1 at the start page, and an ad follows counts 3, 6
                                // and 9. Example: 12 articles from page 4 put ads after articles 6
                                // and 9, giving 14 pages; article 11 has count 8.
                                for (int i = 0; i < articles.length; ++i) {
                                    list.add(articles[i]);
                                    if (i >= currentPage) {
                                        // An ad page goes after the 3rd, 6th and 9th article from the current one
                                        if (counter == 3 || counter == 6 || counter == 9) {
                                            Article adArticle = banner.getArticle(pageCategory.categoryId);
                                            if (adArticle != null) {
                                                // Each ad page takes the start article's original
                                                // category.
                                                adArticle.originalCate = currentArticle.originalCate;
                                            }

                                            if (adArticle != null) list.add(adArticle);
                                        }

                                        ++counter;
                                    }
                                }

                                // An ad that ended up last is removed, so the pager never ends on
                                // an ad page.
                                if (((Article) list.get(list.size() - 1)).cellTag != null) {
                                    list.remove(list.size() - 1);
                                }

                                articles = new Article[list.size()];

                                // The start index is found again by equals on the start article.
                                // Ads only follow it, so it normally stays the same.
                                for (int i = 0; i < articles.length; ++i) {
                                    Article item = (Article) list.get(i);
                                    articles[i] = item;
                                    if (item.equals(currentArticle)) {
                                        currentPage = i;
                                    }
                                }
                            }
                        }
                    }

                    pager.setAdapter(new ArticlePagerAdapter(ActivityArticleDetailEVnE.this, articles));
                    pager.setCurrentItem(currentPage);
                    // setCurrentItem(0) on a fresh adapter does not report a selection, so page 0
                    // is selected by hand, as in the fetch path.
                    if (currentPage == 0) {
                        onPageSelected(currentPage);
                    }

                    DevUtils.calculateSingleTime();
                    // The progress dialog closes 500 ms after the adapter is set.
                    pager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Progress.close();
                        }
                    }, 500L);
                }

            }
        });
        // Without a network a warning shows at once; the posted start-up task still runs.
        if (!AppUtils.isNetworkAvailable(this)) {
            AppMessageUtils.showAlertMessage(this, getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
        }

        this.loadAfterInit();
        (this.swipeBackDelegate = new SwipeBackHelper(this)).onActivityCreate();
        // Swipe-back is attached to the view pager and allowed from the left edge only, at
        // sensitivity 1.0.
        this.swipeBackDelegate.attachPager(R.id.view_pager);
        this.swipeBackLayout = this.swipeBackDelegate.getSwipeBackLayout();
        this.swipeBackLayout.setSensitivity(this, 1.0F);
        this.swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // At the first page the pager reports whether swiping out is allowed, which switches the
        // swipe-back gesture.
        this.pager.setOnSwipeOutListener(new BoundSwipePager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart(boolean swipeEnabled) {
                swipeBackLayout.setEnableGesture(swipeEnabled);
            }

            @Override
            public void onSwipeOutAtEnd(boolean swipeEnabled) {
            }
        });
    }

    /**
     * Clean up resources when activity is destroyed
     */
    @Override
    protected void onDestroy() {
        try {
            // Unregisters from EventBus (registered in onStart), then releases the video player,
            // detaches the ads container and pauses the current WebView's media.
            EventBus.getDefault().unregister(this);
            if (this.getVideoPlayer() != null) {
                this.getVideoPlayer().releasePlayer();
                ViewUtils.cleanView(this.getVideoPlayer());
            }

            ViewParent parent = this.adsContainer.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(this.adsContainer);
            }

            ArticleDetailFragment fragment = this.getCurrentFragment();
            if (fragment != null) {
                ViewUtils.pauseMediaInWebView(fragment.getWebView());
            }

            if (this.commentToolbar != null) {
                this.commentToolbar.releaseLoginManager();
            }

            this.commentToolbar = null;
            this.inflater = null;
            if (this.pageCallbacks != null) {
                this.pageCallbacks.clear();
            }

            // Page callbacks, the inflater and the comment toolbar are cleared. Later toolbar
            // calls check for null, but the popup dismiss listener does not.
            this.pageCallbacks = null;
            this.pager.removeOnPageChangeListener(this);
            // setSaveFromParentEnabled(false) keeps the pager out of the parent's saved view
            // state.
            this.pager.setSaveFromParentEnabled(false);
            if (this.adThread != null) {
                // The ad thread is interrupted and dropped. DfpLoadTask holds only weak references
                // to the view and banner.
                this.adThread.interrupt();
                this.adThread = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // super.onDestroy runs last, after all the cleanup above.
        super.onDestroy();
    }

    /**
     * Handle podcast end event
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onEndAudio(EventBusEndPodcast event) {
        // Events carry a target name, and only "ActivityArticleDetail.class" is handled. Without
        // auto-next, or at the end of an episode, the podcast pauses and resets.
        if (event.isTarget("ActivityArticleDetail.class")) {
            if ((!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this)) && this.getAudioPlayer() != null && this.getCurrentPodcast() != null) {
                this.getAudioPlayer().pause();
                this.getAudioPlayer().resetPodcast(this, this.getCurrentPodcast(), false);
            }
        }

        // Every handler below also removes its sticky event, so it is not delivered again when
        // onStart registers next time.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        // Hides a visible mini player when the event data is a Boolean; its value is not read.
        if (event.isTarget("ActivityArticleDetail.class") && event.data instanceof Boolean && this.getPodcastsMiniPlayer().getVisibility() == View.VISIBLE) {
            this.getPodcastsMiniPlayer().setVisibility(View.GONE);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Handle podcast next event
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onNextAudio(EventBusNextPodcast event) {
        // Runs for a target when auto-next is on and the episode has not ended, or when the
        // current podcast is a summary. After one second the mini player is refreshed if audio is
        // playing.
        if (event.isTarget("ActivityArticleDetail.class") && (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this) || this.getCurrentPodcast() != null && this.getCurrentPodcast().isSummaryArticle())) {
            this.getPodcastsMiniPlayer().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (getAudioPlayer() != null && getAudioPlayer().isPlaying()) {
                        getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                        getPodcastsMiniPlayer().setIconPlay();
                        getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                    }
                }
            }, 1000L);
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Called when a page is selected - handles page transitions and lifecycle
     */
    @Override
    public void onPageSelected(final int position) {
        // Returns at once while articles is null, before the adapter exists. Any exception inside
        // is printed and ends the method.
        try {
            // Validate state
            if (this.articles == null) {
                return;
            }

            // Counted on every selection, including the calls made by hand in the start-up task.
            this.setCountOpenPage();

            // Stop previous page
            this.stopPage(this.previousPage);
            // The page left behind stops its timers, and previousPage becomes the new position for
            // the next selection.
            this.previousPage = position;
            // The launch position tells a tap-opened page from one reached by swiping; the
            // position != initialPage tests below use it.
            int initialPage = this.getIntent().getExtras().getInt("7_extra_position", 0);
            ArticleDetailFragment.setFirstLoad(true);

            // Get selected article
            final Article selectedArticle = this.articles[position];

            // Handle video player
            if (this.getVideoPlayer() != null && this.getVideoPlayer().isPlaying()) {
                // A playing video is paused and its thumbnail shown before the new page takes
                // over.
                this.getVideoPlayer().pause();
                this.getVideoPlayer().getVideoController().showThumbnail(VideoThumb.DisplayType.CENTER);
            }

            // Handle page transition with fade
            final View transitionView = this.findViewById(R.id.ad_page_overlay);
            // Any running fade is cancelled first, so quick swipes do not leave two fades fighting
            // over the overlay.
            transitionView.animate().cancel();

            // Ad pages fade the overlay in over 200 ms and then hide the comment toolbar, and any
            // sticky ad is closed.
            if (selectedArticle.cellTag != null) {
                // Ad page - show overlay with fade
                transitionView.setAlpha(0.0F);
                transitionView.setVisibility(View.VISIBLE);
                transitionView.animate().alpha(1.0F).setDuration(200L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (commentToolbar != null) {
                            commentToolbar.setVisibility(View.GONE);
                        }
                    }
                }).start();
                this.closeStickyAds();
            } else {
                // Normal article page - fade out
                transitionView.animate().alpha(0.0F).setDuration(200L).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Normal pages fade the overlay out over 200 ms, then set it GONE.
                        transitionView.setVisibility(View.GONE);
                    }
                }).start();

                // Show comment toolbar
                if (this.commentToolbar != null) {
                    this.commentToolbar.setVisibility(View.VISIBLE);
                    // The toolbar is shown again, and its slide-page-next view is hidden.
                    this.commentToolbar.setShowHideSlidePageNextView(false);
                }

                // Update comment count
                this.setCommentCount(selectedArticle.totalComment);

                // Handle article content
                View pagerView = this.findViewById(selectedArticle.articleId);
                if (pagerView != null) {
                    if (pagerView.getTag() != null && pagerView.getTag() instanceof ArticleDetailFragment) {
                        ArticleDetailFragment detailFragment = (ArticleDetailFragment) pagerView.getTag();

                        // Track article view
                        if (this.getCurrentIndex() <= 1) {
                            // The pager's first two indices use trackViewEvent; later ones use
                            // trackArticle with source and medium detail. The boolean marks a page
                            // reached by swiping.
                            detailFragment.trackViewEvent(this.getSource(), position != initialPage);
                        } else {
                            detailFragment.trackArticle(this.getSource(), position != initialPage, getSourceDetail(), getMediumDetail(), false);
                        }

                        // Update UI with article
                        Article article = detailFragment.getArticle();
                        if (this.commentToolbar != null) {
                            this.commentToolbar.setArticle(article);
                            this.commentToolbar.bindArticle(article);
                        }

                        // Lock swipe for full view
                        this.lockSwipeForFullView(article);

                        // Resume read time tracking
                        if (this.getCurrentIndex() > 0) {
                            // The read timer starts here only for pages after the first.
                            detailFragment.startReadTimer();
                        }

                        detailFragment.showHintIfNeeded();
                        // Resets the CPD advertisement counter flag on each article page
                        // selection.
                        ConfigUtils.setCountCpdAdvertisement(this, false);

                        // Handle original category
                        Category originalCategoryEntry = Category.getCategoryEVnEById(this, selectedArticle.originalCate);

                        // Load ads
                        if (!selectedArticle.isBlockAds() && selectedArticle.displayConfig != 3 && originalCategoryEntry != null) {
                            // Banners load unless the article blocks ads, its displayConfig is 3
                            // or its original category is unknown.
                            detailFragment.loadAdBanners(originalCategoryEntry.categoryId, selectedArticle);
                        }

                        setCategoryMessage(originalCategoryEntry);

                        // Handle in-app messages
                        ArrayList messageList = MessageUtils.getListMessagesSave(this);
                        // Saved in-app messages are scanned. Expired ones are removed. A live one
                        // with fixposition 2 and trigger "1" shows when it has no folder list or
                        // one of its folders equals this category.
                        if (messageList != null && messageList.size() > 0) {
                            for (int i = 0; i < messageList.size(); ++i) {
                                if (messageList.get(i) != null) {
                                    boolean conditionMet = AppMessageUtils.isConditionTime((MessageModel) messageList.get(i));
                                    if (conditionMet) {
                                        // fixposition is parsed as an int, and a non-numeric value
                                        // throws, which ends onPageSelected through the outer
                                        // catch.
                                        int fixPosition = Integer.parseInt(((MessageModel) messageList.get(i)).fixposition);
                                        if (fixPosition == 2 && originalCategoryEntry != null && "1".equals(((MessageModel) messageList.get(i)).trigger)) {
                                            if (((MessageModel) messageList.get(i)).folder_setting == null) {
                                                // A message with no folder list shows and stops the
                                                // whole scan. A folder match only breaks the inner
                                                // loop, so later messages are still checked.
                                                this.handleShowInAppMessage(this.getParent(), (MessageModel) messageList.get(i));
                                                break;
                                            }

                                            if (((MessageModel) messageList.get(i)).folder_setting.length > 0) {
                                                for (int j = 0; j < ((MessageModel) messageList.get(i)).folder_setting.length; ++j) {
                                                    boolean folderMatches = ((MessageModel) messageList.get(i)).folder_setting[j].equals("" + originalCategoryEntry.categoryId);
                                                    if (folderMatches) {
                                                        this.handleShowInAppMessage(this.getParent(), (MessageModel) messageList.get(i));
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    } else {
                                        MessageUtils.removeMessageSave(this.getParent(), (MessageModel) messageList.get(i));
                                    }
                                }
                            }
                        }

                        // Show comments
                        detailFragment.showComments();

                        // Load sticky ad if applicable
                        if (originalCategoryEntry != null && originalCategoryEntry.categoryId != 1003450 && !selectedArticle.isBlockAds()) {
                            // The sticky ad is closed and loaded again for this page's category
                            // under the same block and category rules as at start-up.
                            this.closeStickyAds();
                            this.loadStickyAd(originalCategoryEntry, selectedArticle);
                        }

                        // Track page selection
                        if (position != initialPage) {
                            // A page reached by swiping logs the load as "Slide"; the launch page
                            // logs "Tap".
                            detailFragment.trackLoadGtm("Slide", this.fromFollow);
                        } else {
                            detailFragment.trackLoadGtm("Tap", this.fromFollow);
                        }

                        // Increment open articles count
                        ConfigUtils.setNumberOpenDetailEVnE(this, ConfigUtils.getNumberOpenDetailEVnE(this) + 1);

                        // The fragment is handed to the WebComponentView that wraps its WebView.
                        if (detailFragment.getWebView() != null) {
                            View webView = detailFragment.getWebView();
                            if (webView.getParent() != null && webView.getParent() instanceof WebComponentView) {
                                ((WebComponentView) webView.getParent()).setFragmentArticleDetail(detailFragment);
                            }
                        }

                        // Register back-press callback for this page
                        Article oldArticle = detailFragment.getArticle();
                        // Registers the page's AdManager so back presses can dismiss its ad. The
                        // article is read before and after this call.
                        this.putPageCallback(position, detailFragment.getAdManager());
                        Article newArticle = detailFragment.getArticle();
                        if (newArticle != null) {
                            if (newArticle.wordCount > 0) {
                                detailFragment.startReadProgress("PAGE SELECTED");
                            }

                            // When both reads give the same article id, the earlier object takes
                            // the newer comment count.
                            if (oldArticle.articleId == newArticle.articleId) {
                                oldArticle.totalComment = newArticle.totalComment;
                            }

                            this.setCommentCount(newArticle.totalComment);

                            // Strip HTML tags from title
                            String htmlString = Html.fromHtml(newArticle.title).toString().replace("amp;", "");
                            // The title has been through Html.fromHtml and then had every "amp;"
                            // removed. For example, "A &amp;amp; B" becomes "A &amp; B" after
                            // fromHtml and then "A & B".
                            this.titleView.setText(htmlString);
                        }
                    }

                    // Handle video player in fragment
                    VideoPlayer player = pagerView.findViewById(R.id.video_player);
                    if (player != null) {
                        // The page's video player becomes the activity's player, takes its volume
                        // from the global mute setting and starts through its play button.
                        this.setVideoPlayer(player);
                        if (VideoUtils.isMute()) {
                            player.setVolume(0.0F);
                        } else {
                            player.setVolume(1.0F);
                        }

                        player.showProgress();
                        player.startWithButton();
                    }

                    // Scroll to top
                    RecyclerView recyclerView = pagerView.findViewById(R.id.recycler_view);
                    if (recyclerView != null) {
                        // Each selection scrolls the page's list back to the top.
                        recyclerView.scrollToPosition(0);
                    }
                } else {
                    // Page view not created yet, track the load directly
                    this.trackArticleLoad(selectedArticle, this.fromFollow);
                }
            }

            // Pause adjacent pages if ready
            if (this.pagesReady) {
                // Pause left page
                if (position - 1 >= 0) {
                    // Neighbours are only handled once pagesReady is set. Each one reports read
                    // progress 0, pauses media in both its WebViews and calls reloadIfNeeded, 300
                    // ms later on the left and 400 ms on the right.
                    View leftView = this.pager.findViewById(this.articles[position - 1].articleId);
                    if (leftView != null && leftView.getTag() != null && leftView.getTag() instanceof ArticleDetailFragment) {
                        final ArticleDetailFragment leftFragment = (ArticleDetailFragment) leftView.getTag();
                        leftFragment.trackReadProgress("PAGE SELECTED LEFT", 0);
                        ViewUtils.pauseMediaInWebView(leftFragment.getWebView());
                        ViewUtils.pauseMediaInWebView((WebView) leftFragment.getRecyclerView().findViewById(R.id.web_view));
                        leftView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                leftFragment.reloadIfNeeded();
                            }
                        }, 300L);
                    }
                }

                // Pause right page
                if (position + 1 < this.articles.length) {
                    View rightView = this.pager.findViewById(this.articles[position + 1].articleId);
                    if (rightView != null && rightView.getTag() != null && rightView.getTag() instanceof ArticleDetailFragment) {
                        final ArticleDetailFragment rightFragment = (ArticleDetailFragment) rightView.getTag();
                        rightFragment.trackReadProgress("PAGE SELECTED RIGHT", 0);
                        ViewUtils.pauseMediaInWebView(rightFragment.getWebView());
                        ViewUtils.pauseMediaInWebView((WebView) rightFragment.getRecyclerView().findViewById(R.id.web_view));
                        rightView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rightFragment.reloadIfNeeded();
                            }
                        }, 400L);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        // Pauses a playing video and the current page's WebView media. Timers stop separately in
        // onStop.
        super.onPause();
        // Pause video when activity is paused
        if (this.getVideoPlayer() != null && this.getVideoPlayer().isPlaying()) {
            this.getVideoPlayer().pause();
        }

        // Pause web content
        ArticleDetailFragment currentFragment = this.getCurrentFragment();
        if (currentFragment != null) {
            ViewUtils.pauseMediaInWebView(currentFragment.getWebView());
        }

    }

    /**
     * Handle podcast pause/play event
     */
    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onPlayPausePodcastMiniPlayer(EventBusPlayPausePodcastMiniPlayer event) {
        if (event.isTarget("ActivityArticleDetail.class")) {
            boolean isBoolean = event.data instanceof Boolean;
        }

        // Only removes the sticky event; the target check has no other effect.
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        // The swipe-back helper needs this post-create call after it was created in onCreate.
        this.swipeBackDelegate.onPostCreate();
    }

    public void onResetPodcast(final Article article) {
        // Load notification
        this.loadNotificationIcon(article);

        // Initialize audio service
        this.initializeAudio();

        // Set current podcast
        this.setCurrentPodcast(article);

        // Start podcast service
        this.startServicePodcast(article);

        // Show miniplayer
        this.onShowPodcastMiniplayer();
    }

    /**
     * Handle activity resume lifecycle with network callback
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            // Register network callback
            this.registerNetworkCallback(true);

            // Set current activity screen
            this.setCurrentActivityName(ActivityType.DETAIL_ACTIVITY);
            // Marks this screen as the detail screen again for the shared tracking state.
            BaseActivity.setScreenName("detail_screen");

            // For category 1003450, adapter item 2 of the current page is rebound on each resume.
            if (this.getCategory() != null && this.getCategory().categoryId == 1003450 && this.getCurrentFragment() != null && this.getCurrentFragment().getAdapter() != null) {
                this.getCurrentFragment().getAdapter().notifyItemChanged(2);
            }

            if (this.commentToolbar != null) {
                // The avatar is reloaded on each resume.
                this.commentToolbar.loadAvatar();
            }

            // Track the current article again when returning to a ready pager
            if (this.pagesReady) {
                // Coming back after the pager was ready tracks the current article once more, with
                // the resume flag true.
                ArticleDetailFragment detailFragment = this.getCurrentFragment();
                if (detailFragment != null) {
                    detailFragment.trackArticle(this.getSource(), false, "", "", true);
                }
            }

            // View pages ready check
            if (this.pager != null) {
                // pagesReady becomes true two seconds after each resume and stays true.
                this.pager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pagesReady = true;
                    }
                }, 2000L);
            }

            // Check podcast mini player
            if (this.getAudioPlayer() != null && !this.getAudioPlayer().checkResetAudio()) {
                // An audio player that does not need a reset refills and shows the mini player. A
                // summary podcast is then faded and paused by pausePodcastAfterDelay.
                Article currentPodcast = this.getCurrentPodcast();
                this.getPodcastsMiniPlayer().setDataPodcastMini(currentPodcast);
                this.getPodcastsMiniPlayer().setAudioPlayer(this.getAudioPlayer());
                this.getPodcastsMiniPlayer().resetThumbnail(this.getCurrentPodcast());
                this.getPodcastsMiniPlayer().setIconPlay();
                this.onShowPodcastMiniplayer();

                if (currentPodcast.isSummaryArticle()) {
                    this.pausePodcastAfterDelay();
                }
            } else {
                // With no audio player, or one that needs a reset, the mini player is hidden.
                this.getPodcastsMiniPlayer().setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registers only once, because onStart runs again after every stop.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Stop all tracking timers and unregister network callback
     */
    @Override
    protected void onStop() {
        super.onStop();
        //Stop Tracking
        ArticleDetailFragment detailFragment = this.getCurrentFragment();
        if (detailFragment != null) {
            // Stopping the activity ends the current page's tracking timers and unregisters the
            // network callback.
            detailFragment.stopTimers();
        }
        this.unRegisterCallback();
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onStopWave(EventBusStopWave event) {
        if (event.isTarget("ActivityArticleDetail.class")) {
            Object data = event.data;
            if (data instanceof Boolean) {
                // Shows the mini player when the data is true and audio is absent or playing. The
                // play icon is refreshed for any Boolean.
                if ((Boolean) data && (this.getAudioPlayer() == null || this.getAudioPlayer().isPlaying())) {
                    this.getPodcastsMiniPlayer().showMiniPlayer();
                }

                this.getPodcastsMiniPlayer().setIconPlay();
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(
            sticky = true,
            threadMode = ThreadMode.MAIN
    )
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {
        if (event.isTarget("ActivityArticleDetail.class")) {
            // data and positionSeconds must be Integer, as total duration and current position. Any other
            // type throws, since nothing here catches it.
            int duration = (Integer) event.data;
            int currentDuration = (Integer) event.positionSeconds;
            if (this.getPodcastsMiniPlayer() != null) {
                // Forwards the total and the current position to the mini player's seek bar.
                this.getPodcastsMiniPlayer().setUpdateSeekbar(duration, currentDuration);
            }
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    @Override
    public void onClosed() {
    }

    @Override
    protected void refreshTheme() {
        this.onChangeStatusBar();
        this.nightMode = ConfigUtils.isNightMode(this);
        // Night and day set matching backgrounds on the root, content container, title bar and
        // detail background, plus the title colour and both fade drawables.
        if (ConfigUtils.isNightMode(this)) {
            this.setBackgroundColor(R.id.root_layout, this.getColor(R.color.back_night_mode));
            this.setBackgroundColor(R.id.content_container, -16777216);
            this.setBackgroundColor(R.id.title_bar, VnExpress.DARK_COLOR);
            this.setTextColor(R.id.title_text, this.getColor(R.color.primary_new_nm));
            if (this.titleFadeRight != null) {
                this.titleFadeRight.setBackground(this.getDrawable(DrawableRes.bg_title_fade_night));
            }

            if (this.titleFadeLeft != null) {
                this.titleFadeLeft.setBackground(this.getDrawable(DrawableResourceIds.bg_title_fade_left_night));
            }

            if (this.titleBar != null) {
                this.titleBar.setBackgroundColor(this.getColor(R.color.back_night_mode));
            }

            if (this.findViewById(R.id.detail_background) != null) {
                this.findViewById(R.id.detail_background).setBackgroundColor(this.getColor(R.color.back_night_mode));
            }
        } else {
            this.setBackgroundColor(R.id.root_layout, this.getColor(R.color.back_normal));
            this.setBackgroundColor(R.id.content_container, this.getColor(R.color.back_normal));
            this.setBackgroundColor(R.id.title_bar, VnExpress.DARK_COLOR);
            this.setTextColor(R.id.title_text, this.getColor(R.color.primary_new));
            if (this.titleFadeRight != null) {
                this.titleFadeRight.setBackground(this.getDrawable(DrawableResourceIds.bg_title_fade_right));
            }

            if (this.titleFadeLeft != null) {
                this.titleFadeLeft.setBackground(this.getDrawable(DrawableResourceIds.bg_title_fade_left));
            }

            if (this.titleBar != null) {
                this.titleBar.setBackgroundColor(this.getColor(R.color.back_normal));
            }

            if (this.findViewById(R.id.detail_background) != null) {
                this.findViewById(R.id.detail_background).setBackgroundColor(this.getColor(R.color.back_normal));
            }
        }

        // Both modes end by restyling the toolbar and flagging the page's comments for reload.
        if (this.commentToolbar != null) {
            this.commentToolbar.applyStyles();
        }

        if (this.getCurrentFragment() != null) {
            this.getCurrentFragment().setCommentReload(true);
        }

    }

    public void setCommentCount(int count) {
        if (this.commentToolbar != null) {
            // Ignored when the toolbar is missing or has been released.
            this.commentToolbar.setCommentNumber(count);
        }

    }

    public void loadStickyAd(Category category, Article article) {
        // Loads nothing for a null category, a missing banner config, a failed insert check or
        // audio that is playing.
        if (category != null) {
            try {
                DfpCore core = DfpCore.getInstance(this);
                if (core != null) {
                    DfpBanner banner = core.getStickyAdsDetail(category.categoryId);
                    if (banner != null && AdsUtils.checkInsertAds(this, banner.text, false, false)
                            && (this.getAudioPlayer() != null && !this.getAudioPlayer().isPlaying() || this.getAudioPlayer() == null)) {
                        // After one second the sticky-ads-closed flag is reset and a new DfpView
                        // is handed to AdUtilsHome to load the sticky ad.
                        this.pager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ConfigUtils.setCloseStickyAdsHome(ActivityArticleDetailEVnE.this, false);
                                DfpView v = new DfpView(ActivityArticleDetailEVnE.this);
                                AdUtilsHome.loadAdsSticky(ActivityArticleDetailEVnE.this, category.categoryId, 0, v, article);
                            }
                        }, 1000L);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public synchronized void showStickyBanner(final DfpBanner banner, final Article article) {
        try {
            // Synchronized because it replaces stickyAdView. The previous view is detached and its
            // ad destroyed before a new one is made.
            if (this.stickyAdView != null) {
                if (this.stickyAdView.getParent() != null) {
                    ((ViewGroup) this.stickyAdView.getParent()).removeView(this.stickyAdView);
                }

                this.stickyAdView.getAdView().destroy();
            }

            this.adsContainer.removeAllViews();
            this.stickyAdView = new DfpView(this);
            // The view starts in adsContainer marked as not loaded. onAdLoaded moves it into the
            // pager's sticky_ad_frame.
            this.stickyAdView.setLoad(false);
            this.stickyAdView.getAdView().setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    try {
                        stickyAdView.setError(false);
                        if (stickyAdView.getParent() != null) {
                            ((ViewGroup) stickyAdView.getParent()).removeView(stickyAdView);
                        }

                        stickyAdView.setLoad(true);
                        ((WebView) ((FrameLayout) ((FrameLayout) ((FrameLayout) stickyAdView.getAdView().getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(0)).setId(R.id.zone_ads);
                        FrameLayout rootView = pager.findViewById(R.id.sticky_ad_frame);
                        if (rootView != null) {
                            rootView.addView(stickyAdView);
                            // When tag codes are enabled, a label with the banner text is laid
                            // over the ad, centred at the top.
                            if (ConfigUtils.isShowTagCodeGoogle(rootView.getContext())) {
                                TextView textView = new TextView(rootView.getContext());
                                textView.setBackgroundResource(R.drawable.background_text_tagcode_ads);
                                textView.setTextColor(Color.parseColor("#B3FFFFFF"));
                                textView.setText(banner.text);
                                textView.setPadding(AppUtils.px2dp(12.0), AppUtils.px2dp(0.0), AppUtils.px2dp(12.0), AppUtils.px2dp(0.0));
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, AppUtils.px2dp(40.0));
                                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                                params.topMargin = AppUtils.px2dp(12.0);
                                params.leftMargin = params.rightMargin = AppUtils.px2dp(20.0);
                                rootView.addView(textView, params);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onAdClosed() {
                }
            });
            // Added to adsContainer while it loads; the ad thread then fetches it off the main
            // thread.
            this.adsContainer.addView(this.stickyAdView);
            this.adThread = new Thread(new DfpLoadTask(this.stickyAdView, banner, article));
            this.adThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reload theme configuration
     */
    public void reloadTheme() {
        this.refreshTheme();
    }

    /**
     * Background DFP ad loading task
     */
    private static class DfpLoadTask implements Runnable {
        /**
         * Weak references keep the thread from holding the view and banner alive after the
         * activity drops them; the article is held strongly.
         */
        private WeakReference viewRef;
        private WeakReference bannerRef;
        private Article article;

        public DfpLoadTask(DfpView dfpView, DfpBanner banner, Article article) {
            this.viewRef = new WeakReference<>(dfpView);
            this.bannerRef = new WeakReference<>(banner);
            this.article = article;
        }

        @Override
        public void run() {
            ((DfpView) this.viewRef.get()).loadAd((DfpBanner) this.bannerRef.get(), ((DfpBanner) this.bannerRef.get()).getRandomSize(), this.article);
        }
    }
}
