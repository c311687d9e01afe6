/*
 * Hosts an article's comment page in a WebView inside a full-height, undimmed bottom sheet, and
 * shrinks or restores a video view owned by the host as the sheet is dragged. The host calls
 * newInstance with the article as JSON, then setStateListener and setVideoPlayerView.
 * onViewCreated binds views and loads the comment page. onStart, after layout, expands the sheet,
 * attaches the slide callback and measures the video. The page drives native actions through link
 * clicks, console messages and alerts. Replying or writing a comment opens the send-comment
 * activity, behind a login step when no user is signed in.
 */
package fpt.vnexpress.core.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.media3.ui.PlayerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.detail.CommentReply;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.view.Progress;
import fpt.vnexpress.core.webview.OverScrollWebview;


import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * The hosting context is cast to BaseActivity in several places, so the sheet must be shown from a
 * BaseActivity. The listener and video view should be set before onStart's posted work runs, or
 * the slide scaling is skipped.
 */
public class CommentBottomSheet extends BottomSheetDialogFragment {
    
    /**
     * Argument key for the article JSON; newInstance writes it and onCreate reads it.
     */
    private static final String ARTICLE = "article";
    
    private Article article;
    OverScrollWebview webView;
    /**
     * Holds the URL after loadWebview's rewrites, so a refresh link reloads exactly what was last
     * requested.
     */
    private String requestUrl;
    /**
     * True while the WebView is scrolled to its top; the WebView's touch listener reads it to
     * decide whether the sheet may take the drag.
     */
    private boolean isTopWebview;
    private FrameLayout layoutBottomSheet;
    private FrameLayout view_player;
    private FrameLayout view_back;
    private ImageView ivPlayPause;
    private LinearLayout view_comment;
    /**
     * replyToId, replyTo and parentId are passed to the send-comment screen by
     * openSetCommentScreen; replyTo is also overwritten when a comment-detail link is handled.
     */
    private String replyToId = null;
    private String replyTo = null;
    private String parentId = null;
    /**
     * The original size, the minimum scales and the original screen centre are filled by
     * captureOriginalSize and the layout listener in onStart, and then read by scaleVideoRealtime.
     */
    private float originalWidth = 0f;
    private float originalHeight = 0f;
    private float minScaleX;
    private float minScaleY;
    private float originalCenterX;
    private float originalCenterY;
    /**
     * Guards captureOriginalSize so it measures only once per showing; scaleVideoRealtime does
     * nothing until it is true, and onDismiss clears it.
     */
    private boolean sizeCaptured = false;
    /**
     * Set before the send-comment activity opens, so the delayed initial scale in onStart is
     * skipped while it is true.
     */
    private boolean isReturningFromActivity = false;
    /**
     * Video view supplied by the host through setVideoPlayerView; this sheet changes its scale,
     * translation and pivot but does not own it.
     */
    private View videoPlayerView;
    private float lastKnownProgress = 0f;
    private int heightStatusBar;
    private OnBottomSheetStateListener stateListener;
    /**
     * Kept so that a later onStart can remove the previous callback before adding a new one, which
     * stops state events from firing twice.
     */
    private BottomSheetBehavior.BottomSheetCallback sheetCallback;
    private View btnVolumeSheet;
    private View btnSectionSheet;
    private View btnSearchSheet;
    private View line;

    /**
     * Callbacks to the host. Each call site checks for a null listener, so setting one is
     * optional.
     */
    public interface OnBottomSheetStateListener {
        void onBottomSheetOpened();
        void onBottomSheetClosed();
        void clickVideoPlayer();
        /**
         * Receives the behavior's raw slideOffset, not the clamped progress that drives the video
         * scaling.
         */
        void onSlideProgress(float progress);
        void onCollapsed();
        void clickButtonVolume();
        void clickButtonSection();
        void clickButtonSearch();

    }

    /**
     * Measures the video once, after it has a non-zero size, and works out the scales that bring
     * its height down to 240 dp. If either side is still zero, it leaves sizeCaptured false and a
     * later call tries again.
     */
    private void captureOriginalSize() {
        if (getContext() == null || videoPlayerView == null || sizeCaptured) return;
        
        if (videoPlayerView.getWidth() > 0 && videoPlayerView.getHeight() > 0) {
            originalWidth = videoPlayerView.getWidth();
            originalHeight = videoPlayerView.getHeight();
            
            float density = getResources().getDisplayMetrics().density;
            // Example: at density 3 the height is 720 px. For a 1080x608 video the width becomes
            // 1080*720/608, about 1279 px.
            float minHeight = 240f * density;
            // Minimum width keeps the original aspect ratio
            float minWidth = originalWidth * minHeight / originalHeight;
            
            // Because the width keeps the aspect ratio, both scales come out equal (720/608, about
            // 1.18, in the example above), so the video scales evenly.
            minScaleX = minWidth / originalWidth;
            minScaleY = minHeight / originalHeight;
            
            sizeCaptured = true;
        }
    }

    /**
     * Sizes the player box and wires every click handler. The whole body is inside one try block,
     * so an exception part way through leaves the later handlers unset.
     */
    private void handleLayout(View view) {
        try {
            // The shorter screen side is the width in portrait, and the player takes 9/16 of it.
            // For example, 1080x2400 gives 1080*9/16 = 607 px.
            var heightVideo = AppUtils.getScreenHeight() > AppUtils.getScreenWidth() ?
                    AppUtils.getScreenWidth() : AppUtils.getScreenHeight();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (heightVideo * 9.0 / 16)
            );
            view_player.setLayoutParams(params);
            // Pads the bottom by the keyboard (IME) inset, so the comment content sits above the
            // on-screen keyboard while it is open.
            ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
                Insets systemBarsInsets = insets.getInsets(WindowInsetsCompat.Type.ime());
                v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), systemBarsInsets.bottom);
                return insets;
            });
            if (article != null) {
                handleWebview(article);
            }

            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    {
                        // The fragment view's parent is the sheet container. Hiding it through the
                        // behavior goes to STATE_HIDDEN, which the onStart callback turns into
                        // dismiss and onBottomSheetClosed.
                        if (getView() == null || !(getView().getParent() instanceof View)) return;
                        var bottomSheet = (View) getView().getParent();
                        var behavior = BottomSheetBehavior.from(bottomSheet);
                        behavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    }
                }
            });

            // Opens the write-comment screen, with a login step first if no user is signed in (see
            // onOpenSendCommentScreen).
            view_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOpenSendCommentScreen();
                }
            });

            btnVolumeSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        stateListener.clickButtonVolume();
                    }
                }   
            });
            btnSectionSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        stateListener.clickButtonSection();
                    }
                }
            });
            btnSearchSheet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (stateListener != null) {
                        stateListener.clickButtonSearch();
                    }
                }
            });
            // togglePlayPause only updates the icon; the host's clickVideoPlayer is called right
            // after it.
            view_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    togglePlayPause();
                    if (stateListener != null) {
                        stateListener.clickVideoPlayer();
                    }
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Configures the WebView and its clients, then loads the article's podcast comment URL. It
     * reads article and getContext, so it must run while the fragment is attached.
     */
    private void handleWebview(Article article) {
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        var textZoom = FontSizeUtils.getWebTextZoom(getContext());
        // Adds 5 to the user's font-size zoom; for example 100 becomes 105 percent.
        webView.getSettings().setTextZoom(textZoom + 5);
        webView.getSettings().setDomStorageEnabled(true);

        // At the top of the page the parent may intercept the gesture, so a downward drag moves
        // the sheet. Below the top the parent is told not to, so the page scrolls instead.
        // Returning false lets the WebView still handle the touch.
        webView.setOnTouchListener((view, motionEvent) -> {
            if (isTopWebview) {
                view.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                view.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });

        webView.setOnScrollChangeListener(new OverScrollWebview.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // Only scrollY 0 counts as the top; any other offset marks the page as scrolled.
                if (scrollY == 0) {
                    isTopWebview = true;
                } else {
                    isTopWebview = false;
                }

            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the shared progress indicator once any page finishes loading.
                Progress.close();
            }

            // Every non-null URL is handled in the app, because processComment returns true on
            // both of its paths. False is returned only for a null URL or when an exception is
            // thrown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (url != null) {
                        // Before branching, the WebView is set to wrap its content and given a
                        // 50-unit top padding converted with px2dp.
                        view.getLayoutParams().height = WebView.LayoutParams.WRAP_CONTENT;
                        view.setPadding(0, AppUtils.px2dp(50), 0, 0);
                        view.requestLayout();

                        // A refresh link reloads the stored requestUrl, a URL containing "noload"
                        // reloads the current page, and any other link goes to processComment.
                        if (url.startsWith("http://refresh")) {
                            webView.loadUrl(requestUrl);
                            return true;
                        } else if (url.contains("noload")) {
                            webView.reload();
                            return true;
                        } else if (processComment(url)) {
                            webView.stopLoading();
                            return true;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            // Links under the comment-service prefix stay inside the sheet; only those containing
            // "commentdetail" start a reply. Any other link opens in ActivityWebView. Both paths
            // return true.
            boolean processComment(String url) {
                final BaseActivity activity = (BaseActivity) getContext();

                // The prefix comes from a string resource and is replaced by the dynamic config
                // value when that value is non-null and non-empty.
                var BASE_USI_SAAS = getString(R.string.base_usi_saas);
                var extra = DynamicConfig.getApiExtraConfig(getContext());
                if (extra != null && extra.domain_prefix_usi_saas != null && !extra.domain_prefix_usi_saas.equals("")) {
                    BASE_USI_SAAS = extra.domain_prefix_usi_saas;
                }

                if (url.startsWith(BASE_USI_SAAS)) {
                    if (url.contains("commentdetail")) {
                        try {
                            // Reply action: parses the link into a CommentReply, publishes the
                            // article as a sticky event and opens the send-comment activity with
                            // the reply details. A null parse result ends it quietly.
                            final Runnable action = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        var commentReply = CommentReply.parseFromUrl(url);
                                        if (commentReply == null) {
                                            return;
                                        }

                                        replyTo = commentReply.fullName;
                                        // A missing author name becomes "", so the next screen
                                        // never gets a null replyTo from this path.
                                        if (replyTo == null) {
                                            replyTo = "";
                                        }

                                        // A sticky post keeps the event after posting, so the
                                        // send-comment activity can pick up the article once it
                                        // subscribes.
                                        EventBus.getDefault().postSticky(new EventBusArticleData("ActivitySentComment.class", article));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("parentId", "" + commentReply.parentId);
                                        bundle.putString("comment_content", commentReply.content);
                                        bundle.putString("replyTo", replyTo);
                                        // Example: parentId 5 with commentId 9 gives replyToId
                                        // "9", a reply to a child comment. parentId 5 with
                                        // commentId 5 gives null, a reply to the top-level
                                        // comment.
                                        bundle.putString("replyToId", commentReply.parentId != commentReply.commentId ? ("" + commentReply.commentId) : null);
                                        bundle.putString("replyAvatar", commentReply.avatar);
                                        bundle.putString("replyPublishTime", commentReply.publish_time);
                                        bundle.putString("commentId", "" + commentReply.commentId);
                                        bundle.putString("titleArticle", commentReply.titleArticle);
                                        bundle.putString("articleId", "" + commentReply.articleId);

                                        if (article != null) {
                                            // The full article is also passed as JSON whenever it
                                            // was parsed in onCreate.
                                            bundle.putString("5_extra_articles", AppUtils.GSON.toJson(article));
                                        }

                                        Intent intent = new Intent(activity, ClassUtils.getActivityCommentSent(getContext()));
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            // Without a signed-in user, a dialog is shown. If the user accepts, a
                            // one-shot activity callback is registered before the login screen
                            // opens. The reply runs only on a LOGIN result with RESULT_OK, and the
                            // callback clears itself after any result.
                            if (!MyVnExpress.isLoggedIn(getContext())) {
                                LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", getString(R.string.message_login_to_comment), new Runnable() {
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
                                });
                            } else {
                                action.run();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return true;
                }
                // Links outside the comment-service prefix open in a separate in-app web activity.
                ActivityWebView.show(activity, url);
                return true;
            }
        });

        // The page talks to the app through exact console message texts. Every message still
        // reaches the default handler at the end.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                var CONSOLE_MESSAGE = "";
                if (consoleMessage != null) {
                    CONSOLE_MESSAGE = consoleMessage.message();
                }

                if (getContext() instanceof BaseActivity) {
                    final BaseActivity context = (BaseActivity) getContext();
                    // Records two tracking events, then offers a save/register dialog. If
                    // accepted, it logs in through a one-shot callback, reloads the comment URL
                    // and, 2000 ms later, runs script that clicks the element with id
                    // show_more_coment. Declining only records a tracking event.
                    if (CONSOLE_MESSAGE.equals("openPopupNorbeZa")) {
                        VnExpress.trackingEventName("view_more_comment", "-1000", "");
                        VnExpress.trackingEventName("write_comment_register_view", "-1000", "");
                        LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                            @Override
                            public void run() {
                                VnExpress.trackingEventName("write_comment_register", "-1000", "DongY");
                                context.setCallback(new BaseActivity.ActivityCallback() {
                                    @Override
                                    public void onCallback(int requestCode, int resultCode) {
                                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                            // The reload after login uses getCommentUrl, not the
                                            // podcast comment URL that handleWebview loads first.
                                            loadWebview(article.getCommentUrl(getContext()));
                                            webView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    webView.loadUrl("javascript:(function(){document.getElementById('show_more_coment').click();})();");
                                                }
                                            }, 2000);
                                        }
                                        context.setCallback(null);
                                    }
                                });
                                ActivityLogin.show(context);
                            }
                        }, new Runnable() {
                            @Override
                            public void run() {
                                VnExpress.trackingEventName("write_comment_register", "-1000", "Huy");
                            }
                        });

                    } else if (CONSOLE_MESSAGE.equals("tracking - When click on view more under comments")) {
                        VnExpress.trackingEventName("view_more_comment", "-1000", "");
                    }
                }


                return super.onConsoleMessage(consoleMessage);
            }

            // Shows a non-blank JS alert as a native dialog, with dark colours in night mode, and
            // confirms it at once so the page script continues. Blank messages, or a destroyed
            // host activity, fall back to the default handling.
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                var MESSAGE = message;
                if (MESSAGE != null && MESSAGE.trim().length() > 0) {
                    final MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext()).theme(Theme.LIGHT).contentColor(Color.BLACK).content(message);
                    if (ConfigUtils.isNightMode(getContext())) {
                        builder.theme(Theme.DARK).contentColor(Color.WHITE).positiveColor(Color.WHITE).linkColor(Color.WHITE);
                    }

                    // The builder is already made, but showing a dialog on a destroyed activity is
                    // avoided by returning to the default handling.
                    if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
                        return super.onJsAlert(view, url, message, result);
                    }

                    builder.show();
                    result.confirm();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }
        
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // Initial load: the podcast comment URL goes through loadWebview for the account rewrite.
        var commentPodcastUrl = article.getCommentPodcastUrl(getContext());
        loadWebview(commentPodcastUrl);
    }


    /**
     * Stores the URL it loads in requestUrl. When a user record exists it appends a standalone
     * flag and removes the login-required flag. Example: "a=1&required_login=1" becomes
     * "a=1&required_login=1&screen=standalone" and then "a=1&screen=standalone".
     */
    final void loadWebview(String url) {
        try {
            requestUrl = url;

            var addAccount = MyVnExpress.getUser(getContext()) != null;
            if (addAccount) {
                requestUrl += "&screen=standalone";
                if (requestUrl.contains("&required_login=1")) {
                    requestUrl = requestUrl.replace("&required_login=1", "");
                }
            }
            webView.loadUrl(requestUrl);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The article is passed as a JSON string in the arguments, so it is parsed again in onCreate
     * after the fragment is recreated.
     */
    public static CommentBottomSheet newInstance(String article) {
        CommentBottomSheet fragment = new CommentBottomSheet();
        Bundle args = new Bundle();
        args.putString(ARTICLE, article);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set style to remove background dim
        setStyle(STYLE_NORMAL, R.style.NoScrimBottomSheetDialog); 

        // Only strings longer than 10 characters after trimming are parsed; shorter or failing
        // input leaves article null, and the WebView is then never set up.
        if (getArguments() != null) {
            try {
                String articleJson = getArguments().getString(ARTICLE);
                if (articleJson != null && articleJson.trim().length() > 10) {
                    article = AppUtils.GSON.fromJson(articleJson, Article.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog ignores outside touches, so the sheet closes only through the back button,
     * dragging or dismiss.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);

        // Set dialog không cho cancel khi touch outside
        dialog.setCanceledOnTouchOutside(false);

        // Runs once the dialog is shown, after the Material sheet views exist. It clears the
        // backgrounds of the sheet, its parent and the container, and removes the window dim, so
        // the content behind stays visible and undimmed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Make dialog background transparent
                View bottomSheetInternal = dialog.findViewById(R.id.design_bottom_sheet);
                if (bottomSheetInternal != null) {
                    bottomSheetInternal.setBackgroundColor(Color.TRANSPARENT);
                }

                // Make backdrop background transparent
                if (bottomSheetInternal != null && bottomSheetInternal.getParent() instanceof View) {
                    ((View) bottomSheetInternal.getParent()).setBackgroundColor(Color.TRANSPARENT);
                }

                // Make container background transparent
                FrameLayout coordinatorLayout = dialog.findViewById(R.id.container);
                if (coordinatorLayout != null) {
                    coordinatorLayout.setBackgroundColor(Color.TRANSPARENT);
                }

                if (dialog.getWindow() != null) {
                    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    dialog.getWindow().setDimAmount(0.0f);
                }
            }
        });

        // The window background is cleared at creation as well, before the show listener runs.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_comments, container, false);
    }

    /**
     * Animates the video back to its normal scale and position over 250 ms, undoing any scaling
     * done while the sheet was open.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (videoPlayerView != null) {
            videoPlayerView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .translationX(0f)
                    .translationY(0f)
                    .setDuration(250)
                    .start();
        }

        sizeCaptured = false; // reset để lần sau fetch lại size mới nếu layout thay đổi
    }

    /**
     * Opens the write-comment screen straight away for a signed-in user. Otherwise it goes through
     * the login dialog and a one-shot LOGIN callback that opens the screen only on RESULT_OK.
     */
    public void onOpenSendCommentScreen() {
        final BaseActivity activity = (BaseActivity) getContext();

        if (MyVnExpress.isLoggedIn(getContext())) {
            openSetCommentScreen(activity);
        } else {
            LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", getString(R.string.message_login_to_comment), new Runnable() {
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

    /**
     * The flag is set first so that when the sheet lays out again, the onStart layout listener
     * skips the initial scale.
     */
    private void openSetCommentScreen(Activity activity) {
        isReturningFromActivity = true; // Set flag trước khi chuyển activity
        
        // Posted sticky, as in the reply path, so the send-comment activity can read the article
        // after it starts.
        EventBus.getDefault().postSticky(new EventBusArticleData("ActivitySentComment.class", article));
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        bundle.putString("replyTo", replyTo);
        bundle.putString("replyToId", replyToId);
        bundle.putString("replyToId", replyToId);

        // Title and id are added only when the article was parsed; the reply fields go in either
        // way and may be null.
        if (article != null) {
            bundle.putString("titleArticle", article.title);
            bundle.putString("articleId", "" + article.articleId);
        }

        Intent intent = new Intent(activity, ClassUtils.getActivityCommentSent(getContext()));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Moves the video between two ends: at progress 0 it is scaled by minScaleX/minScaleY and
     * centred at the target point below the status bar; at progress 1 it is at scale 1 with no
     * translation. For example, progress 0.5 with a minimum scale of 1.18 gives scale 1.09 and
     * half the full offset.
     */
    private void scaleVideoRealtime(float progress) {
        if (getContext() == null || videoPlayerView == null || !sizeCaptured) return;

        // Luôn cập nhật progress hiện tại nếu không phải 0
        if (progress != 0f) {
            lastKnownProgress = progress;
        }

        // Luôn đảm bảo pivot center
        videoPlayerView.setPivotX(videoPlayerView.getWidth() / 2f);
        videoPlayerView.setPivotY(videoPlayerView.getHeight() / 2f);

        float density = getResources().getDisplayMetrics().density;
        float minHeight = 240f * density;
        // Although named heightScreen, this holds the display width; half of it is the horizontal
        // target centre.
        int heightScreen = getResources().getDisplayMetrics().widthPixels;

        float targetScaleX = minScaleX + (1f - minScaleX) * progress;
        float targetScaleY = minScaleY + (1f - minScaleY) * progress;

        // Falls back to 24 dp when the status-bar height is unknown. The target centre sits half
        // the 240 dp height below that top.
        var heightTop = heightStatusBar > 0 ? heightStatusBar : 24 * density;
        float targetY = heightTop + minHeight / 2f;
        float targetX = heightScreen / 2f;
        // The offset is measured from the centre captured in onStart and shrinks linearly,
        // reaching zero at progress 1.
        float translationX = (targetX - originalCenterX) * (1f - progress);
        float translationY = (targetY - originalCenterY) * (1f - progress);

        // Đảm bảo pivot luôn center trước khi set scale
        videoPlayerView.setPivotX(videoPlayerView.getWidth() / 2f);
        videoPlayerView.setPivotY(videoPlayerView.getHeight() / 2f);

        videoPlayerView.setScaleX(targetScaleX);
        videoPlayerView.setScaleY(targetScaleY);
        videoPlayerView.setTranslationX(translationX);
        videoPlayerView.setTranslationY(translationY);
    }
    /**
     * Shows the icon for the state passed in. The pause icon hides itself after 1000 ms; the play
     * icon stays until the next call.
     */
    private void showPlayPauseIcon(boolean isPlaying) {
        ivPlayPause.setVisibility(View.VISIBLE);
        ivPlayPause.setImageResource(isPlaying ? R.drawable.ic_media_pause_large : R.drawable.ic_video_play);

        if (isPlaying) {
            ivPlayPause.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivPlayPause.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }
    /**
     * Reads the player's current state and shows the opposite icon: a playing player shows the
     * play icon, and a paused one shows the pause icon that then hides itself. It does nothing
     * unless the video view is a PlayerView with a player attached.
     */
    private void togglePlayPause() {
        if (videoPlayerView instanceof PlayerView) {
            PlayerView exoPlayerView = (PlayerView) videoPlayerView;
            if (exoPlayerView != null && exoPlayerView.getPlayer() != null) {
                boolean isPlaying = exoPlayerView.getPlayer().isPlaying();
                if (isPlaying) {
                    showPlayPauseIcon(false);
                } else {
                    showPlayPauseIcon(true);
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sheet setup runs in a post on the sheet view, so it happens after the dialog's first layout
     * pass. The runnable does nothing if the view or context is gone by then.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() instanceof BottomSheetDialog) {
            BottomSheetDialog dialog = (BottomSheetDialog) getDialog();
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.post(() -> {
                    if (getView() == null || getContext() == null) return;
                    var behavior = BottomSheetBehavior.from(bottomSheet);
                    float density = getResources().getDisplayMetrics().density;

                    int heightScreen = getResources().getDisplayMetrics().heightPixels;
                    ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
                    // The sheet fills the screen height. Skipping the collapsed state, with zero
                    // peek height and zero offset, makes it open fully expanded.
                    params.height = heightScreen;
                    bottomSheet.setLayoutParams(params);
                    behavior.setSkipCollapsed(true);
                    behavior.setPeekHeight(0);
                    behavior.setExpandedOffset(0);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED); // Mở rộng mặc định thay vì collapsed
                

                    // onStart can run again, for example after returning from another activity, so
                    // the old callback is removed before a fresh one is attached.
                    if (sheetCallback != null) {
                        behavior.removeBottomSheetCallback(sheetCallback);
                    }
                    sheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
                        @Override
                        public void onStateChanged(@NonNull View bottomSheet, int newState) {
                            // HIDDEN dismisses the fragment and then notifies the host. COLLAPSED
                            // and EXPANDED only notify it.
                            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                                dismiss();
                                if (stateListener != null) {
                                    stateListener.onBottomSheetClosed();
                                }
                            } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                                if (stateListener != null) {
                                    stateListener.onCollapsed();
                                }
                            } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                                if (stateListener != null) {
                                    stateListener.onBottomSheetOpened();
                                }
                            }
                        }
                
                        // Works out the scaling progress from the sheet's top, not from
                        // slideOffset. For example, a root height of 2400 and a sheet height of
                        // 2400 give 2400 - 2400/3 = 1600. A top of 800 then gives progress 0.5,
                        // and a top of 0 gives 0. The result is clamped to the range 0..1.
                        @Override
                        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                            if (getContext() == null || videoPlayerView == null) return;

                            int sheetTop = bottomSheet.getTop();
                            int screenHeight = bottomSheet.getRootView().getHeight();
                            int minVisibleHeight = behavior.getPeekHeight();
                            int expandedHeight = (1 * (screenHeight - bottomSheet.getHeight() / 3));
                            float totalScrollRange = expandedHeight - minVisibleHeight;
                            float progress = Math.max(0, Math.min(1, (sheetTop - minVisibleHeight) / totalScrollRange));

                            scaleVideoRealtime(progress);
                            if (stateListener != null && videoPlayerView != null) {
                                stateListener.onSlideProgress(slideOffset);
                            }
                        }
                    };
                    behavior.addBottomSheetCallback(sheetCallback);

                    // Thêm touch listener để detect drag/scroll
                    bottomSheet.setOnTouchListener(new View.OnTouchListener() {
                        // Per-gesture state for the sheet's own touch listener; downY records
                        // where the press began.
                        private float downY = 0f;
                        private boolean isDragging = false;
                        
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getActionMasked()) {
                                case MotionEvent.ACTION_DOWN:
                                    isDragging = true;
                                    downY = event.getRawY();
                                    break;
                                // On release or cancel the sheet snaps by position. With a 2400 px
                                // screen the threshold is 840 px: a top below that expands the
                                // sheet, and a top above it collapses it.
                                case MotionEvent.ACTION_UP:
                                case MotionEvent.ACTION_CANCEL:
                                    if (isDragging) {
                                        isDragging = false;
                                        // Kiểm tra xem có nên collapse hay không
                                        var top = bottomSheet.getTop();
                                        int threshold = (int) (getResources().getDisplayMetrics().heightPixels * 0.35f);
                                        
                                        if (top > threshold) {
                                            behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                        } else {
                                            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                                        }
                                    }
                                    break;
                                
                            }
                            return false; // Không consume event để webview vẫn xử lý được
                        }
                    });

                    // Measures the video once after the next layout pass; without a video view, no
                    // scaling is set up.
                    if (videoPlayerView != null) {
                        videoPlayerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                // The listener removes itself first, so the capture and initial
                                // scale run only once per onStart.
                                videoPlayerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                captureOriginalSize();

                                int[] originalLocation = new int[2];
                                videoPlayerView.getLocationOnScreen(originalLocation);
                                // The screen centre is computed from the captured original size
                                // and is the reference point for scaleVideoRealtime's translation.
                                originalCenterX = originalLocation[0] + originalWidth / 2f;
                                originalCenterY = originalLocation[1] + originalHeight / 2f;
                                
                                float initialProgress = 0f;
                                // After 50 ms the video is set to progress 0, its expanded-sheet
                                // form, unless the sheet is being shown again after the
                                // send-comment screen.
                                videoPlayerView.postDelayed(() -> {
                                    // Chỉ scale khi animation thực sự chạy (không phải từ navigation back)
                                    if (!isReturningFromActivity) {
                                        scaleVideoRealtime(initialProgress);
                                        isReturningFromActivity = false; // Reset flag sau khi dùng
                                    }
                                }, 50);
                            }
                        });
                    }

                });
            }
        }
    }

    /**
     * Binds views from bottom_sheet_comments and resets isTopWebview. It then sets up the layout
     * and handlers, and the WebView when an article was parsed. The status-bar height comes from
     * the host cast to BaseActivity.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isTopWebview = true;
        layoutBottomSheet = view.findViewById(R.id.layout_bottom_sheet);
        view_player = view.findViewById(R.id.view_player);
        webView = view.findViewById(R.id.webView);
        view_back = view.findViewById(R.id.view_back);
        view_comment = view.findViewById(R.id.view_comment);
        ivPlayPause = view.findViewById(R.id.ivPlayPause);
        line = view.findViewById(R.id.line);
        btnVolumeSheet = view.findViewById(R.id.btnVolumeSheet);
        btnSectionSheet = view.findViewById(R.id.btnSectionSheet);
        btnSearchSheet = view.findViewById(R.id.btnSearchSheet);
        heightStatusBar = DeviceUtils.getStatusBarHeight((BaseActivity) getContext());
        handleLayout(view);

        if (article != null) {
            handleWebview(article);
        }
    }
    /**
     * May be set before or after showing, since every call site checks for null.
     */
    public void setStateListener(OnBottomSheetStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Must be set before onStart's posted setup runs for the size capture and slide scaling to
     * take effect.
     */
    public void setVideoPlayerView(View view) {
        this.videoPlayerView = view;
    }
    

}
