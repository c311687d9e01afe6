/*
 * Shows an article's comments in a bottom sheet dialog, with a player area, pinned buttons and a
 * WebView holding the comment page. newInstance stores the article JSON and two heights as
 * arguments. onCreateView parses them, binds the views and lets handleLayout size the player, wire
 * clicks and set up the WebView, which loadWebview then fills. onViewCreated hooks the sheet's
 * behavior so drags and state changes report heights to the BottomSheetListener, and onDismiss
 * resets it. Links inside the page are routed: refresh and reload links stay in place,
 * comment-detail links open the send-comment screen behind a login gate, and other links open in a
 * separate web view activity.
 */
package fpt.vnexpress.core.sheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.detail.CommentReply;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.page.ActivityWebView;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.video.newplayer.BottomSheetListener;
import fpt.vnexpress.core.view.Progress;
import fpt.vnexpress.core.webview.OverScrollWebview;


import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;

public class FragmentBottomDialogComment extends BottomSheetDialogFragment {
    /**
     * Bound in onCreateView and used by handleWebview and loadWebview; loadWebview catches the
     * exception raised if it runs before the view exists.
     */
    OverScrollWebview webView;
    private LinearLayout view_comment, view_toolbar_bottom, view_comment_text,
            btn_volume_pin, btn_like_pin, btn_caption_pin, view_top_drag_comment;
    private FrameLayout view_back, view_player, layoutBottomSheet;
    private boolean isTopWebview; // whether the webview is scrolled to the top
    /**
     * replyTo is overwritten whenever a comment-detail link is handled, so a later tap on the
     * comment bar also sends that name to the send-comment screen.
     */
    private String parentId = null, replyTo = null, replyToId = null;
    private String requestUrl;  // last requested url, reloaded on refresh
    private BottomSheetListener listener;
    /**
     * Argument keys written by newInstance and read back in onCreateView.
     */
    private static final String ARTICLE = "article";
    private static final String COLLAPSED_HEIGHT = "collapsedHeight";
    private static final String EXPANDE_HEIGHT = "expandedHeight";
    private Article article;
    /**
     * Both heights come from the arguments; onSlide interpolates between them to report the
     * sheet's current height.
     */
    private int collapsedHeight;
    private int expandedHeight;
    private View line;

    /**
     * Called from onCreateView after the views are bound and the article is parsed; one try covers
     * everything, so an exception part way through leaves the later click listeners unset.
     */
    private void handleLayout() {
        try {
            // Player height follows a 16:9 ratio of the shorter screen side
            double shortSide = AppUtils.getScreenHeight() > AppUtils.getScreenWidth() ?
                    AppUtils.getScreenWidth() : AppUtils.getScreenHeight();
            // Example: on a 1080 x 2340 screen the short side is 1080, so the player is 1080 * 9 /
            // 16 = 607.5, truncated to 607 px high.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, (int) (shortSide * 9.0 / 16.0));
            view_player.setLayoutParams(params);

            // article stays null when the argument is missing or too short; then the caption
            // button keeps its layout visibility and the WebView is never set up or loaded.
            if (article != null) {
                Video video = article.getVideoAutoPlay();
                // The caption button shows only when the autoplay video carries subtitle data.
                if (video != null && video.getSubData() != null) {
                    btn_caption_pin.setVisibility(View.VISIBLE);
                } else {
                    btn_caption_pin.setVisibility(View.GONE);
                }

                handleWebview(article);
            }


            // Each pinned control only forwards to the listener; with no listener set through
            // setListenerHeight these taps do nothing.
            btn_volume_pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.triggerEventClickVolume();
                }
            });

            btn_caption_pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.triggerEventClickCaption();
                }
            });

            btn_like_pin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.triggerEventClickLike();
                }
            });

            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing runs onDismiss, which resets the listener's height and controller
                    // visibility.
                    dismiss();
                }
            });

            view_comment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onOpenSendCommentScreen();
                }
            });

            view_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.triggerEventPlay();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the WebView for one article: focus and settings, touch and scroll coordination with
     * the sheet, URL routing, console and alert handling, and finally the first load.
     */
    private void handleWebview(Article article) {

        webView.setFocusableInTouchMode(true);
        webView.setFocusable(true);
        webView.requestFocus();
        webView.setVerticalScrollBarEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Example: a font zoom of 100 from FontSizeUtils gives a text zoom of 105.
        webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(getContext()) + 5);
        webView.getSettings().setDomStorageEnabled(true);
        // let the parent intercept touches only while the webview is scrolled to the top
        webView.setOnTouchListener((v, event) -> {
            if (isTopWebview) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Returning false leaves the WebView to handle the touch itself; the listener only
            // decides whether the parent may intercept it.
            return false;
        });
        webView.setOnScrollChangeListener(new OverScrollWebview.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int t) {
                // Only an offset of exactly 0 counts as the top; any other value stops the parent
                // from intercepting, so drags scroll the page instead of the sheet.
                if (t == 0) {
                    isTopWebview = true;
                } else {
                    isTopWebview = false;
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the shared progress indicator when the page finishes.
                Progress.close();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            }

            // Returns true for every URL it gets: links under the comment-service prefix are
            // consumed here, and all others are handed to ActivityWebView, so the WebView itself
            // never navigates away.
            boolean processComment(String url) {
                // Assumes the host is a BaseActivity; a failed cast propagates to
                // shouldOverrideUrlLoading, whose catch then returns false and lets the WebView
                // load the URL.
                BaseActivity activity = (BaseActivity) getContext();
                String uri_prefix = FragmentBottomDialogComment.this.getString(R.string.base_usi_saas);
                // The prefix from remote config replaces the string resource only when it is
                // non-null and non-empty.
                ApiExtraConfig config = DynamicConfig.getApiExtraConfig(getContext());
                if (config != null && config.domain_prefix_usi_saas != null && !config.domain_prefix_usi_saas.equals("")) {
                    uri_prefix = config.domain_prefix_usi_saas;
                }

                if (url.startsWith(uri_prefix)) {
                    // Prefix links without "commentdetail" still return true below, so nothing
                    // opens for them.
                    if (url.contains("commentdetail")) {
                        try {
                            // Wrapped in a Runnable so it can run at once for a logged-in user or
                            // later, after a successful login.
                            Runnable action = new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        CommentReply reply = CommentReply.parseFromUrl(url);
                                        // A URL that CommentReply cannot parse ends the action
                                        // with nothing opened.
                                        if (reply == null) return;
                                        replyTo = reply.fullName != null ? reply.fullName : "";
                                        // save data to EventBus, tranfer data to Activity Sent Comment Class
                                        EventBus.getDefault().postSticky(new EventBusArticleData<>(
                                                "ActivitySentComment.class", article));
                                        Bundle bundle = new Bundle();
                                        bundle.putString("parentId", "" + reply.parentId);
                                        bundle.putString("comment_content", reply.content);
                                        bundle.putString("replyTo", FragmentBottomDialogComment.this.replyTo);
                                        // The comparison of parentId with commentId decides
                                        // whether replyToId holds the comment id or null.
                                        bundle.putString("replyToId", reply.parentId != reply.commentId ? "" + reply.commentId : null);
                                        bundle.putString("replyAvatar", reply.avatar);
                                        bundle.putString("replyPublishTime", reply.publish_time);
                                        bundle.putString("commentId", "" + reply.commentId);
                                        bundle.putString("titleArticle", reply.titleArticle);
                                        bundle.putString("articleId", "" + reply.articleId);
                                        if (article != null) {
                                            // The whole article travels as GSON JSON under this
                                            // key in addition to the sticky event.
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

                            // The login dialog's runnable sets a one-shot activity callback and
                            // opens the login screen; the action runs only for callback id 2 with
                            // RESULT_OK, and the callback is cleared after any call so it fires at
                            // most once.
                            if (!MyVnExpress.isLoggedIn(getContext())) {
                                LoginDialog.loadDialog(getContext(),
                                        "Chưa đăng nhập",
                                        getString(R.string.message_login_to_comment),
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                activity.setCallback(new BaseActivity.ActivityCallback() {
                                                    @Override
                                                    public void onCallback(int id, int resultCode) {
                                                        if (id == 2) {
                                                            if (resultCode == Activity.RESULT_OK) {
                                                                action.run();
                                                            }
                                                        }
                                                        activity.setCallback(null);
                                                    }
                                                });
                                                ActivityLogin.show(activity);
                                            }
                                        });
                            } else
                                action.run();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                } else {
                    ActivityWebView.show(activity, url);
                    return true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url != null) {
                    try {
                        ViewGroup.LayoutParams params = view.getLayoutParams();
                        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        view.setPadding(0, AppUtils.px2dp(50), 0, 0);
                        view.requestLayout();

                        if (url.startsWith("http://refresh")) {
                            // Reloads requestUrl as loadWebview last built it, including any
                            // standalone suffix.
                            webView.loadUrl(requestUrl);
                            return true;
                        } else if (url.contains("noload")) {
                            // Reloads the page currently shown, not requestUrl.
                            webView.reload();
                            return true;
                        } else if (processComment(url)) {
                            // processComment has already routed the URL, so any load in progress
                            // is stopped.
                            webView.stopLoading();
                            return true;
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError errorResponse) {
            }
        });

        // The page signals events through console messages; JS alerts become native dialogs.
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Defaults to an empty string so the equals checks below work when the message is
                // null.
                String message = "";
                if (consoleMessage != null) {
                    message = consoleMessage.message();
                }
                // All console signals are ignored unless the host is a BaseActivity, since the
                // login flow needs its callback.
                if (getContext() instanceof BaseActivity) {
                    BaseActivity context = (BaseActivity) getContext();
                    // This message opens the save-article login dialog with tracking on view,
                    // accept and cancel; accepting starts the same one-shot callback and login
                    // flow used for comments.
                    if (message.equals("openPopupNorbeZa")) {
                        VnExpress.trackingEventName("view_more_comment", "-1000", "");
                        VnExpress.trackingEventName("write_comment_register_view", "-1000", "");
                        LoginDialog.loadDialogSaveArticle(getContext(),
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        VnExpress.trackingEventName("write_comment_register", "-1000", "DongY");
                                        context.setCallback(new BaseActivity.ActivityCallback() {
                                            @Override
                                            public void onCallback(int id, int resultCode) {
                                                if (id == 2) {
                                                    if (resultCode == Activity.RESULT_OK) {
                                                        // article is non-null here because this client is
                                                        // installed only by handleWebview, which runs only
                                                        // for a non-null article; this reload uses
                                                        // getCommentUrl rather than the podcast URL loaded
                                                        // first.
                                                        loadWebview(article.getCommentUrl(getContext()));
                                                        // After 2000 ms the page is expected to be loaded,
                                                        // and a script clicks the element with id
                                                        // show_more_coment to expand more comments.
                                                        webView.postDelayed(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                String command = "javascript:(function(){document.getElementById('show_more_coment').click();})();";
                                                                webView.loadUrl(command);
                                                            }
                                                        }, 2000);

                                                    }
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
                    } else if (message.equals("tracking - When click on view more under comments")) {
                        VnExpress.trackingEventName("view_more_comment", "-1000", "");
                    }
                }
                return super.onConsoleMessage(consoleMessage);
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Blank or null messages fall through to the default alert handling.
                if (message != null && message.trim().length() > 0) {
                    MaterialDialog.Builder alertDialogBuilder = new MaterialDialog.Builder(getContext())
                            .theme(Theme.LIGHT)
                            .contentColor(Color.BLACK)
                            .content(message);

                    // The light theme with black text is the default; night mode swaps to the dark
                    // theme with white text and buttons.
                    if (ConfigUtils.isNightMode(getContext())) {
                        alertDialogBuilder.theme(Theme.DARK)
                                .contentColor(Color.WHITE)
                                .positiveColor(Color.WHITE)
                                .negativeColor(Color.WHITE);
                    }
                    // A destroyed activity cannot show the dialog, so the default handling takes
                    // over there.
                    if (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed()) {
                        return super.onJsAlert(view, url, message, result);
                    }
                    alertDialogBuilder.show();
                    // Confirming right after showing lets the page's script continue without
                    // waiting for the user to close the dialog.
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

        // The first load uses the podcast comment URL; the reload after login in onConsoleMessage
        // uses the plain comment URL.
        loadWebview(article.getCommentPodcastUrl(getContext()));

    }

    /**
     * Bounds are strict and in raw screen coordinates. Example: a 50 x 40 view at (100, 200) gives
     * false for x = 100 (edge) and true for (120, 220).
     */
    private boolean isTouchInsideView(View v, MotionEvent event) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        float x = event.getRawX(), y = event.getRawY();
        return x > location[0] && x < location[0] + v.getWidth() &&
                y > location[1] && y < location[1] + v.getHeight();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the NoScrimBottomSheetDialog style before the dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.NoScrimBottomSheetDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        // Outside taps do not cancel the sheet; the show listener then clears the sheet, its
        // parent and the container backgrounds and removes the dim, so the screen behind stays
        // visible at full brightness.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnShowListener(dialogInter -> {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            if (bottomSheet != null) {
                bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            }
            if (bottomSheet != null && bottomSheet.getParent() instanceof View) {
                ((View) bottomSheet.getParent()).setBackgroundColor(Color.TRANSPARENT);
            }
            FrameLayout container = dialog.findViewById(R.id.container);
            if (container != null) {
                container.setBackgroundColor(Color.TRANSPARENT);
            }
            if (dialog.getWindow() != null) {
                dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                dialog.getWindow().setDimAmount(0.0f);
            }
        });

        // Runs at creation, before the show listener, so the window background is transparent from
        // the start.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_bottom_dialog_comment, container, false);
        // Starts true so the parent may intercept drags until the page reports a scroll.
        isTopWebview = true;
        layoutBottomSheet = view.findViewById(R.id.layout_bottom_sheet);
        webView = view.findViewById(R.id.webView);
        view_back = view.findViewById(R.id.view_back);
        view_comment = view.findViewById(R.id.view_comment);
        view_player = view.findViewById(R.id.view_player);
        btn_volume_pin = view.findViewById(R.id.btn_volume_pin);
        btn_like_pin = view.findViewById(R.id.btn_like_pin);
        btn_caption_pin = view.findViewById(R.id.btn_caption_pin);
        view_comment_text = view.findViewById(R.id.view_comment_text);
        view_toolbar_bottom = view.findViewById(R.id.view_toolbar_bottom);
        view_top_drag_comment = view.findViewById(R.id.view_top_drag_comment);
        line = view.findViewById(R.id.line);

        if (getArguments() != null) {
            try {
                String data = getArguments().getString(ARTICLE);
                // Only a string longer than 10 characters after trimming is parsed, so empty or
                // very short arguments leave article null.
                if (data != null && data.trim().length() > 10) {
                    article = AppUtils.GSON.fromJson(data, Article.class);
                }

                // An expanded height of 0 leaves the field at its default; if GSON parsing throws
                // above, both heights are skipped because they share the same try.
                int expandedHeight = getArguments().getInt(EXPANDE_HEIGHT);
                if (expandedHeight != 0)
                    this.expandedHeight = expandedHeight;
                collapsedHeight = getArguments().getInt(COLLAPSED_HEIGHT);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses expandedHeight as the sheet content's minimum height.
        layoutBottomSheet.setMinimumHeight(expandedHeight);

        // Must follow argument parsing, because handleLayout and the WebView setup read article.
        handleLayout();
        refreshTheme();
        return view;
    }

    /**
     * On dismiss the listener gets a default height of 0 and its controller is made visible again.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtils.error("onStateChanged", "onDismiss: 0");

        if (listener != null) {
            listener.setHeightBottomSheetDefault(0);
            listener.setVisibilityController(true);
        }
    }

    /**
     * Logged-in users go straight to the send-comment screen; others get the same login dialog and
     * one-shot callback gate as comment-detail links.
     */
    public void onOpenSendCommentScreen() {
        BaseActivity activity = (BaseActivity) getContext();
        if (MyVnExpress.isLoggedIn(getContext())) {
            openSetCommentScreen(activity);
        } else {
            LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", getString(R.string.message_login_to_comment),
                    new Runnable() {
                        @Override
                        public void run() {
                            activity.setCallback(new BaseActivity.ActivityCallback() {
                                @Override
                                public void onCallback(int id, int resultCode) {
                                    if (id == 2) {
                                        if (resultCode == Activity.RESULT_OK) {
                                            openSetCommentScreen(activity);
                                        }
                                    }
                                    activity.setCallback(null);
                                }
                            });
                            ActivityLogin.show(activity);
                        }
                    });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only at API level S and above is the expanded height sent to the listener when the
        // fragment starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (listener != null) {
                listener.setHeightBottomSheet(expandedHeight);
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatDialog dialog = (BottomSheetDialog) getDialog();
        if (dialog != null) {
            View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // Expanded hides the listener's controller and collapsed reports height 0;
                    // other states are ignored.
                    switch (newState) {
                        case BottomSheetBehavior.STATE_EXPANDED:
                            if (listener != null) {
                                listener.setVisibilityController(false);
                            }
                            break;
                        case BottomSheetBehavior.STATE_COLLAPSED:
                            if (listener != null) {
                                listener.setHeightBottomSheet(0);
                            }
                            break;
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {

                    if (getDialog() != null && getDialog().getWindow() != null) {
                        // The dim is zeroed again on every slide, keeping the content behind
                        // undimmed while dragging.
                        getDialog().getWindow().setDimAmount(0.0f);
                    }
                    // Example: collapsed 300 and expanded 1500 with offset 0.5 give 300 + 1200 *
                    // 0.5 = 900; offset 1 gives 1500.
                    int currentHeight = (int) (collapsedHeight + (expandedHeight - collapsedHeight) * slideOffset);
                    if (listener != null) {
                        listener.setHeightBottomSheet(currentHeight);
                    }

                }
            });

            // The peek height is the longer screen side minus the navigation bar, e.g. 2340 - 126
            // = 2214, so even the collapsed sheet covers nearly the whole screen.
            float screenHeight = AppUtils.getScreenHeight() > AppUtils.getScreenWidth() ?
                    AppUtils.getScreenHeight() : AppUtils.getScreenWidth(); // Lấy chiều cao thiết bị

            int viewHeight = (int) (screenHeight - DeviceUtils.getNavigationBarHeight((BaseActivity) getContext()));
            behavior.setPeekHeight(viewHeight);


            // Apply the expanded height once the sheet has been laid out
            layoutBottomSheet.post(new Runnable() {
                @Override
                public void run() {
                    int screenHeight = getResources().getDisplayMetrics().heightPixels;

                    // Cập nhật chiều cao của bottom sheet
                    layoutBottomSheet.getLayoutParams().height = expandedHeight;
                    layoutBottomSheet.requestLayout();

                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);

                }
            });

        }
    }

    /**
     * article is the article as a JSON string, parsed in onCreateView; passing expandedHeight 0
     * keeps the field at 0.
     */
    public static FragmentBottomDialogComment newInstance(String article, int expandedHeight, int collapsedHeight) {
        FragmentBottomDialogComment fragment = new FragmentBottomDialogComment();
        Bundle args = new Bundle();
        args.putString(ARTICLE, article);
        args.putInt(EXPANDE_HEIGHT, expandedHeight);
        args.putInt(COLLAPSED_HEIGHT, collapsedHeight);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called by the host to receive player, height and visibility events; every listener
     * call is null-checked.
     */
    public void setListenerHeight(BottomSheetListener listener) {
        this.listener = listener;
    }

    private void refreshTheme() {
    }

    /**
     * Sends the stored reply fields plus the article title and id; the reply fields stay null
     * until a comment-detail link has set them.
     */
    private void openSetCommentScreen(Activity activity) {
        // save data to EventBus, tranfer data to Activity Sent Comment Class
        EventBus.getDefault().postSticky(new EventBusArticleData<>(
                "ActivitySentComment.class", article));
        Bundle bundle = new Bundle();
        bundle.putString("parentId", parentId);
        bundle.putString("replyTo", replyTo);
        bundle.putString("replyToId", replyToId);
        bundle.putString("replyToId", replyToId);
        if (article != null) {
            bundle.putString("titleArticle", article.title);
            bundle.putString("articleId", "" + article.articleId);
        }
        // The target activity class comes from ClassUtils, and the fade animations replace the
        // default transition.
        Intent intent = new Intent(activity, ClassUtils.getActivityCommentSent(getContext()));
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * Stores the URL for later refresh links, then adjusts it for a signed-in user before loading.
     */
    final void loadWebview(String url) {
        try {
            this.requestUrl = url;

            // Example: "...?id=5&required_login=1" becomes
            // "...?id=5&required_login=1&screen=standalone", then "...?id=5&screen=standalone".
            if (MyVnExpress.getUser(getContext()) != null) {
                this.requestUrl += "&screen=standalone";
                if (requestUrl.contains("&required_login=1")) {
                    requestUrl = requestUrl.replace("&required_login=1", "");
                }
            }

            webView.loadUrl(this.requestUrl);

            LogUtils.error("URL_WEBVIEW", this.requestUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
