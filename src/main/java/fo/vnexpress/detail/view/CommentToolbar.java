/*
 * A custom vertical LinearLayout that acts as the article page's bottom toolbar, with a
 * SpeechInputBar added beneath it. It inflates a day or night layout and wires its buttons:
 * preview and open-comment go to a composer activity, the bookmark icon saves or unsaves through
 * ApiAdapter, share goes to the ArticleListener, and the send icon posts through CommentUtils.
 * Actions that need an account first show LoginDialog, then ActivityLogin, and resume through a
 * BaseActivity.ActivityCallback that checks for CodeUtils.LOGIN with RESULT_OK. Voice input drives
 * a SpeechRecognizer that is destroyed and rebuilt after each result or retryable error, writing
 * recognized text into commentBox. Several flags shared between listeners order the interactions:
 * touchEnabled (a 1000 ms tap guard), the speech bar's visibility and tag (speech active),
 * speechUnsupported, and the lastKeyboardHeight and layoutReady pair set by applyToolbarHeight.
 */
package fo.vnexpress.detail.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.detail.page.ActivityCommentDetail;
import fo.vnexpress.detail.page.ActivitySentComment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.anim.AnimationManager;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.eventbus.EventBusRefreshLogin;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.LoginHolder;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.track.TypeLogin;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.CommentUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TrackUtils;

import app.article3.ArticleListener;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import app.article5.DrawableRes;
import app.article5.LayoutIds;
import app.article5.ViewIds;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;



/**
 * Expects a BaseActivity as its context. Only initViews checks the type before its Facebook setup;
 * the mic, bookmark, send, reset and openComment paths cast getContext() without a check.
 */
public class CommentToolbar extends LinearLayout {

    /**
     * Receives back-key presses before the input method consumes them, via dispatchKeyEventPreIme,
     * so a host can react while the soft keyboard is open.
     */
    public interface SoftKeyboardListener {
        void onBackKey();
    }

    View contentView;
    private TextView commentPreview, yourCommentLabel;
    private ImageView shareIcon, printIcon, fontIcon, sendIcon, closeIcon;
    ImageView bookmarkIcon;
    private View openCommentView, onlyCommentView, separatorView;
    private ImageView commentIcon;
    private TextView commentCountText;
    private LinearLayout commentCountBadge;
    private TextView saveTipTitle, saveTipDetail;
    View backView;
    private RecyclerView commentList;
    private LinearLayout slideView;
    EditText commentBox;
    View coverView;
    private RelativeLayout bottomBar;
    private SoftKeyboardListener softKeyboardListener;

    /**
     * Used only by autoScrollRunnable, which reposts itself on this main-thread handler every 8000
     * ms.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private int pendingHeight = 0;
    /**
     * Set to false for 1000 ms each time applyToolbarHeight changes the applied height. Callers
     * read it through isLayoutReady.
     */
    private boolean layoutReady = true;
    /**
     * Receives onClosed, onRefresh(boolean) and onArticleReady. Every call site checks it for null
     * first, so the toolbar works without a listener.
     */
    ArticleListener toolbarListener;

    /**
     * A raw list whose size is the only part autoScrollRunnable uses. When it is null, or holds
     * fewer than two items, the auto-scroll cycle stops.
     */
    private ArrayList comments;
    /**
     * Set by setCommentNumber. A value of zero makes a backView tap open the composer instead of
     * the comment detail page.
     */
    int commentCount;
    /**
     * In only-comment mode the content row stays visible, the box is refocused after voice input
     * ends, and a closing keyboard does not lock input. Otherwise locking hides contentView and
     * height resets run after touches.
     */
    private boolean onlyComment;
    private boolean nightMode;
    Article article;
    /**
     * Run when the comment box is tapped, or when voice input is reset, but only in only-comment
     * mode.
     */
    private Runnable clickBoxListener;
    private LoginManager facebookLoginManager;

    /**
     * All three go into the composer's Bundle in openSentCommentPage. parentId and replyToId are
     * also passed to postCommentAsync, and a non-null parentId is tracked as a reply rather than a
     * new comment.
     */
    private String replyTo, replyToId, parentId;
    /**
     * The last height applyToolbarHeight translated by. A repeated call with the same height does
     * nothing, including no listener call and no lock.
     */
    private int lastKeyboardHeight = 0;

    /**
     * Added below the inflated root in initViews. isSpeechActive treats it as active when it is
     * visible or when its tag is non-null.
     */
    SpeechInputBar speechBar;
    View hintLayout;
    private TextView voiceHintText;
    ImageView micIcon;
    /**
     * Rebuilt on every recognizer restart. The first start uses a 3000 ms silence extra and
     * restarts use 5000 ms.
     */
    Intent speechIntent;
    SpeechRecognizer speechRecognizer;
    RecognitionListener recognitionListener;
    /**
     * Chooses between the Vietnamese and English texts for labels, snackbars and tips; read once
     * from ConfigUtils in initViews.
     */
    boolean isVnExpressApp;
    /**
     * Copied into BaseActivity.isOpenedCommentDetail just before the comment detail page is
     * started from backView.
     */
    boolean fromCommentDetail;

    /**
     * The XML inflation constructor. All child lookup and listener wiring happens in initViews, so
     * the view is fully set up once inflation returns.
     */
    public CommentToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(final Context context) {
        // Vertical orientation stacks the inflated layout above the speech bar that is added
        // later. nightMode is read once here, so the layout and the idle icons follow the mode at
        // construction time.
        setOrientation(LinearLayout.VERTICAL);
        nightMode = ConfigUtils.isNightMode(context);
        int layoutId = nightMode ? LayoutIds.commentToolbarNight : LayoutIds.commentToolbarDay;
        // Inflated with no parent, then added with MATCH_PARENT params as this layout's first
        // child.
        final View rootView = LayoutInflater.from(context).inflate(layoutId, null);
        addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The callback manager must exist before initFacebookLogin registers a callback on it, so
        // this call has to stay first.
        MyVnExpress.initCallbackManager();
        isVnExpressApp = ConfigUtils.isVnExpressApp(context);

        // Facebook login is only registered when the host is a BaseActivity. For any other
        // context, facebookLoginManager stays null.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            initFacebookLogin(activity);
        }

        FrameLayout frameContainer = (FrameLayout) rootView.findViewById(ViewIds.frameContainer);
        toolbarRow = (LinearLayout) rootView.findViewById(ViewIds.toolbarRow);
        commentCountText = (TextView) rootView.findViewById(ViewIds.commentCountText);
        commentCountBadge = (LinearLayout) rootView.findViewById(ViewIds.commentCountBadge);
        leftGroup = (LinearLayout) rootView.findViewById(ViewIds.leftGroup);
        fontSizeContainer = (LinearLayout) rootView.findViewById(ViewIds.fontSizeContainer);
        commentIcon = (ImageView) rootView.findViewById(ViewIds.commentIcon);
        shareIcon = (ImageView) rootView.findViewById(ViewIds.shareIcon);
        printIcon = (ImageView) rootView.findViewById(ViewIds.printIcon);
        fontIcon = (ImageView) rootView.findViewById(ViewIds.fontIcon);
        commentBox = (EditText) rootView.findViewById(ViewIds.commentBox);
        sendIcon = (ImageView) rootView.findViewById(ViewIds.sendIcon);
        micIcon = (ImageView) rootView.findViewById(ViewIds.micIcon);
        bookmarkIcon = (ImageView) rootView.findViewById(ViewIds.bookmarkIcon);
        contentView = rootView.findViewById(ViewIds.contentView);
        openCommentView = rootView.findViewById(ViewIds.openCommentView);
        onlyCommentView = rootView.findViewById(ViewIds.onlyCommentView);
        commentPreview = (TextView) rootView.findViewById(ViewIds.commentPreview);
        yourCommentLabel = (TextView) rootView.findViewById(ViewIds.yourCommentLabel);
        separatorView = rootView.findViewById(ViewIds.separatorView);
        closeIcon = (ImageView) rootView.findViewById(ViewIds.closeIcon);
        bottomBar = (RelativeLayout) rootView.findViewById(ViewIds.bottomBar);
        slideView = (LinearLayout) rootView.findViewById(ViewIds.slideView);
        commentList = (RecyclerView) rootView.findViewById(ViewIds.commentList);
        saveTipTitle = (TextView) rootView.findViewById(ViewIds.saveTipTitle);
        saveTipDetail = (TextView) rootView.findViewById(ViewIds.saveTipDetail);
        backView = rootView.findViewById(ViewIds.backView);
        // Keeps the back/comment-count area at least AppUtils.px2dp(44.0) wide even when the badge
        // is hidden.
        backView.setMinimumWidth(AppUtils.px2dp(44.0));
        hintLayout = rootView.findViewById(ViewIds.hintLayout);
        voiceHintText = (TextView) rootView.findViewById(ViewIds.voiceHintText);

        // Only the English label is set in code; the Vietnamese text comes from the inflated
        // layout.
        if (!isVnExpressApp) {
            yourCommentLabel.setText("Your comment");
        }

        // A horizontal list with a START-gravity snap helper, so each smoothScrollToPosition step
        // of autoScrollRunnable settles with an item aligned to the start edge.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        commentList.setLayoutManager(layoutManager);
        GravitySnapHelper snapHelper = new GravitySnapHelper(GravityCompat.START);
        snapHelper.attachToRecyclerView(commentList);

        // Created in code, hidden, and appended as the second child, so it sits under the toolbar
        // row until the mic shows it.
        speechBar = new SpeechInputBar(context);
        speechBar.setVisibility(GONE);
        LayoutParams speechParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(speechBar, speechParams);

        speechBar.getIconView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The icon toggles the session. A stopped bar starts a fresh recognizer; a
                    // running one is stopped, cancelled and destroyed, and the bar is shown as
                    // stopped.
                    if (speechBar.isStopped()) {
                        startSpeechRecognition(context);
                    } else {
                        hintLayout.setVisibility(GONE);
                        speechBar.showStopped();
                        if (speechRecognizer != null) {
                            speechRecognizer.stopListening();
                            speechRecognizer.cancel();
                            speechRecognizer.destroy();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The preview and the open-comment area both go through openComment, which asks for login
        // before the composer page opens.
        commentPreview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openComment();
            }
        });

        openCommentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openComment();
            }
        });

        commentBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Checks the whole box text rather than s. An empty box gets the day or night idle
                // send icon; any text gets the active icon and hides the voice hint.
                if (commentBox.getText().toString().length() == 0) {
                    sendIcon.setImageResource(nightMode ? DrawableRes.sendNightIdle : DrawableRes.sendDayIdle);
                } else {
                    sendIcon.setImageResource(DrawableRes.sendActive);
                    hintLayout.setVisibility(GONE);
                }
                // Mirrors the draft into commentPreview, so the collapsed toolbar shows what was
                // typed or dictated.
                commentPreview.setText(commentBox.getText());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        commentBox.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While touchEnabled is false the touch is ignored; each ACTION_UP clears it for
                // 1000 ms, so rapid taps run this block at most once per second.
                if (!touchEnabled) {
                    return false;
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchEnabled = false;
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            touchEnabled = true;
                        }
                    }, 1000);
                    // Only-comment mode keeps the box active: it runs clickBoxListener, restores
                    // focusability, focuses the box and shows the voice hint. The other mode only
                    // hides the hint.
                    if (onlyComment) {
                        if (clickBoxListener != null) {
                            clickBoxListener.run();
                        }
                        micIcon.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 200);
                        commentBox.setFocusableInTouchMode(true);
                        commentBox.requestFocus();
                        showVoiceStatus("Nhấn để bình luận bằng giọng nói.");
                    } else {
                        hintLayout.setVisibility(GONE);
                    }
                    // Any open voice session ends on a tap. The mic icon and speech bar return to
                    // idle, and outside only-comment mode the toolbar translation is reset to 0
                    // without notifying the listener.
                    stopVoiceInput();
                    micIcon.setImageResource(DrawableRes.micIdle);
                    speechBar.setVisibility(GONE);
                    if (!onlyComment) {
                        applyToolbarHeight(0, false);
                    }
                }
                // Returns false so the EditText still receives the event and places the cursor or
                // opens the keyboard.
                return false;
            }
        });

        commentBox.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus shows the soft keyboard. hideSoftKeyboard makes the box
                // non-focusable, so focus has to be re-enabled before this can fire again.
                if (hasFocus) {
                    DeviceUtils.showSoftKeyboard(getContext(), commentBox);
                }
            }
        });

        micIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View btnView) {
                // The microphone permission is requested first. A denial through onCancelled sends
                // the user to the app's settings page instead of starting speech.
                PmsManager.request((Activity) context, new PmsListener(Target.MICRO) {
                    @Override
                    public void onAccepted() {
                        try {
                            // Offline use is refused with a toast before the debounce check, so
                            // repeated offline taps always show the toast.
                            if (!AppUtils.isNetworkAvailable(CommentToolbar.this.getContext())) {
                                AppUtils.showToast(CommentToolbar.this.getContext(), "Tính năng không hỗ trợ khi không có kết nối mạng!");
                                return;
                            }
                            if (!touchEnabled) {
                                return;
                            }
                            touchEnabled = false;
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    touchEnabled = true;
                                }
                            }, 1000);
                            // The mic is a toggle. While speech is active, tapping resets input;
                            // otherwise a new session begins.
                            if (isSpeechActive()) {
                                hintLayout.setVisibility(GONE);
                                resetInputState();
                            } else {
                                // Each session gets a fresh error budget. Both onError and
                                // onResults count failures in voiceErrorCount, and a count of two
                                // ends the session.
                                voiceErrorCount = 0;
                                // The empty-string tag makes isSpeechActive true before the speech
                                // bar becomes visible. During the 300 ms gap, setInputLocked
                                // returns early and the mic toggle treats the session as running.
                                speechBar.setTag("");
                                // Hides the keyboard and resets the translation without animate,
                                // so this reset neither notifies the listener nor locks input. The
                                // listener is then told the toolbar closed and refreshed with
                                // true.
                                hideSoftKeyboard((BaseActivity) CommentToolbar.this.getContext());
                                applyToolbarHeight(0, false);
                                if (toolbarListener != null) {
                                    toolbarListener.onClosed();
                                    toolbarListener.onRefresh(true);
                                }
                                // After 300 ms the speech UI is shown, unless an onError code 9
                                // has meanwhile set speechUnsupported. Once the bar is visible the
                                // tag is cleared, because visibility alone now marks the session
                                // active.
                                postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            if (speechUnsupported) {
                                                return;
                                            }
                                            micIcon.setImageResource(DrawableRes.micActive);
                                            contentView.setVisibility(VISIBLE);
                                            speechBar.setVisibility(VISIBLE);
                                            if (coverView != null) {
                                                coverView.setVisibility(VISIBLE);
                                            }
                                            speechBar.setTag(null);
                                            // The same visibility is set again 300 ms later for
                                            // the content row, speech bar and optional cover view.
                                            postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    try {
                                                        contentView.setVisibility(VISIBLE);
                                                        speechBar.setVisibility(VISIBLE);
                                                        if (coverView != null) {
                                                            coverView.setVisibility(VISIBLE);
                                                        }
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }, 300);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }, 300);
                                // Any earlier recognizer is stopped, cancelled and destroyed
                                // before startSpeechRecognition replaces the field with a new one.
                                if (speechRecognizer != null) {
                                    speechRecognizer.stopListening();
                                    speechRecognizer.cancel();
                                    speechRecognizer.destroy();
                                }
                                startSpeechRecognition(context);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        PmsManager.openAppDetailSettings(context);
                    }
                });
            }
        });

        bookmarkIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                final BaseActivity activity = (BaseActivity) getContext();
                // A null article disables bookmarking. A non-null tag marks a save or unsave
                // request in flight, which blocks repeated taps until the tag is cleared 1000 ms
                // after the response.
                if (article == null || bookmarkIcon.getTag() != null) {
                    return;
                }

                // The regwall state is captured before the toggle. If it differs after the
                // response and the host is ActivityArticleDetail, the current and adjacent pages
                // are released.
                final boolean enableBack = article.checkShowRegwall(context);

                final Runnable saveArticleRunnable = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The icon is hidden and the savingProgress view shown until the
                            // response callback restores both, whatever the result.
                            bookmarkIcon.setTag("");
                            view.setVisibility(INVISIBLE);
                            final View progressView = findViewById(ViewIds.savingProgress);
                            progressView.setVisibility(VISIBLE);
                            Callback saveCallback;
                            // The local SavedUtils record decides whether this tap unsaves or
                            // saves. The record is changed only after the server returns true, so
                            // a failed call leaves the icon unchanged.
                            if (SavedUtils.isSaved(context, article.articleId)) {
                                ApiAdapter.deleteSavedArticle(context, article.articleId, new Callback() {
                                    // Callback delivers results through onResponse, which casts
                                    // data to Boolean. A null or false result shows the error
                                    // snackbar.
                                    public void onUnsaveResult(Boolean result, String message) {
                                        bookmarkIcon.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (bookmarkIcon != null) {
                                                    bookmarkIcon.setTag(null);
                                                }
                                            }
                                        }, 1000);
                                        view.setVisibility(VISIBLE);
                                        progressView.setVisibility(GONE);
                                        if (result != null && result) {
                                            SavedUtils.removeId(context, article.articleId);
                                            updateSaveIcon();
                                            if (isVnExpressApp) {
                                                AppMessageUtils.showAlertMessage(activity, "Đã bỏ lưu", "not_save", "snackbar_type_positive", true);
                                            } else {
                                                AppMessageUtils.showAlertMessage(activity, context.getString(R.string.evne_message_disable_save_article), "not_save", "snackbar_type_positive", true);
                                            }
                                        } else {
                                            AppMessageUtils.showAlertMessage(activity, isVnExpressApp ? "Đã có lỗi xảy ra, hãy thử lại." : "An error occurred. Please try again.", "error", "snackbar_type_negative", true);
                                        }
                                        if (enableBack != article.checkShowRegwall(context)) {
                                            if (context instanceof ActivityArticleDetail) {
                                                ((ActivityArticleDetail) context).releaseCurrentAndAdjacent();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onResponse(Object data, String message) {
                                        onUnsaveResult((Boolean) data, message);
                                    }
                                });
                            } else {
                                // The save path mirrors the unsave path. On success it also adds
                                // the id locally and sends the save tracking events.
                                saveCallback = new Callback() {
                                    public void onSaveResult(Boolean result, String message) {
                                        bookmarkIcon.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (bookmarkIcon != null) {
                                                    bookmarkIcon.setTag(null);
                                                }
                                            }
                                        }, 1000);
                                        view.setVisibility(VISIBLE);
                                        progressView.setVisibility(GONE);
                                        if (result != null && result) {
                                            SavedUtils.addId(context, article.articleId);
                                            updateSaveIcon();
                                            if (isVnExpressApp) {
                                                AppMessageUtils.showAlertMessage(activity, "Đã lưu tin. Xem <a href=\"#\"><u>Tin đã lưu</u></a>", "saved", "snackbar_type_positive", true);
                                            } else {
                                                AppMessageUtils.showAlertMessage(activity, "Bookmarked. View <a href=\"#\"><u>Bookmarks.</u></a>", "saved", "snackbar_type_positive", true);
                                            }
                                            EClick.trackingLA3Save(getContext(), article);
                                            VnExpress.trackingBookmarkGTM(getContext(), article, null);
                                        } else {
                                            AppMessageUtils.showAlertMessage(activity, isVnExpressApp ? "Đã có lỗi xảy ra, hãy thử lại." : "An error occurred. Please try again.", "error", "snackbar_type_negative", true);
                                        }
                                        if (enableBack != article.checkShowRegwall(context)) {
                                            if (context instanceof ActivityArticleDetail) {
                                                ((ActivityArticleDetail) context).releaseCurrentAndAdjacent();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onResponse(Object data, String message) {
                                        onSaveResult((Boolean) data, message);
                                    }
                                };
                                ApiAdapter.saveArticle(context, article.articleId, saveCallback);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };

                // A logged-in user saves at once. Otherwise the save dialog's action installs an
                // activity callback that runs the save and removes itself only when requestCode is
                // LOGIN and resultCode is RESULT_OK.
                if (MyVnExpress.isLoggedIn(getContext())) {
                    saveArticleRunnable.run();
                } else {
                    LoginDialog.loadDialogSaveArticle(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            activity.setCallback(new BaseActivity.ActivityCallback() {
                                @Override
                                public void onCallback(int requestCode, int resultCode) {
                                    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                        saveArticleRunnable.run();
                                        activity.setCallback(null);
                                    }
                                }
                            });
                            ActivityLogin.show(activity);
                        }
                    }, null);
                }
            }
        });

        shareIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current article to onArticleReady. The article may still be null if
                // setArticle has not been called.
                if (toolbarListener != null) {
                    toolbarListener.onArticleReady(article);
                }
            }
        });

        backView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Taps are ignored while backView is INVISIBLE.
                if (backView.getVisibility() == INVISIBLE) {
                    return;
                }
                // With no comments the preview is clicked programmatically, which goes through
                // openComment to the composer. Otherwise the comment detail page opens.
                if (commentCount == 0) {
                    findViewById(ViewIds.commentPreview).performClick();
                } else {
                    final Runnable startCommentDetail = new Runnable() {
                        @Override
                        public void run() {
                            // The box is disabled only around the start call, so it is enabled
                            // again as soon as start2 returns.
                            commentBox.setEnabled(false);
                            if (fromCommentDetail) {
                                BaseActivity.isOpenedCommentDetail = true;
                            } else {
                                BaseActivity.isOpenedCommentDetail = false;
                            }
                            // Uses getToDetailVideo for the detail page's article summary and
                            // getCommentUrl for its comment source.
                            SimpleArticle simpleArticle = article.getToDetailVideo();
                            ActivityCommentDetail.start2((Activity) context, simpleArticle, article.getCommentUrl(context));
                            commentBox.setEnabled(true);
                        }
                    };

                    startCommentDetail.run();
                }
            }
        });

        sendIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sending needs an article. Text that trims to nothing, such as three spaces, gets
                // a long toast placed 40 px above the bottom and is not posted.
                if (article == null) {
                    return;
                }
                // The text is captured before any login round-trip, so the comment posted after
                // login is this snapshot.
                final String commentText = commentBox.getText().toString();
                if (commentText.trim().length() == 0) {
                    Toast toast = Toast.makeText(getContext(), "Bạn phải nhập nội dung để bình luận!", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 40);
                    toast.show();
                    return;
                }

                // Voice input is stopped and the box locked before posting. resetInputState runs
                // first because setInputLocked does nothing while speech is active.
                resetInputState();
                lockCommentInput();
                voiceErrorCount = 0;
                final Runnable submitComment = new Runnable() {
                    @Override
                    public void run() {
                        // On success the box is cleared, locked again and then re-enabled. On
                        // failure it is re-enabled, and in only-comment mode made focusable again.
                        Callback postCallback = new Callback() {
                            public void handlePostResult(Boolean success, String message) {
                                try {
                                    if (success != null && success) {
                                        commentBox.setText("");
                                        lockCommentInput();
                                        commentBox.setEnabled(true);
                                        EClick.trackingLA3Comment(getContext(), article);
                                        // A non-null parentId labels the tracking event as a
                                        // reply; otherwise it is tracked as a new comment.
                                        if (parentId != null) {
                                            VnExpress.trackingCommentEventGTM(getContext(), article, TypeLogin.getTypeLogin(context), "Reply comment", null);
                                        } else {
                                            VnExpress.trackingCommentEventGTM(getContext(), article, TypeLogin.getTypeLogin(context), "Submit comment", null);
                                        }
                                    } else {
                                        commentBox.setEnabled(true);
                                        if (onlyComment) {
                                            commentBox.setFocusableInTouchMode(true);
                                        }
                                    }
                                    // The exact message "Try slowly" is shown as a toast whether
                                    // or not the post succeeded.
                                    if (message != null && message.equals("Try slowly")) {
                                        AppUtils.showToast(getContext(), message);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onResponse(Object data, String message) {
                                handlePostResult((Boolean) data, message);
                            }
                        };
                        CommentUtils.postCommentAsync(getContext(), article, commentText, parentId, replyToId, postCallback);
                    }
                };
                // A logged-in user posts at once. Otherwise login needs a network connection, and
                // the activity callback posts only on a LOGIN RESULT_OK; any other result
                // re-enables the box. The callback is removed after any result.
                if (MyVnExpress.isLoggedIn(getContext())) {
                    submitComment.run();
                } else {
                    if (AppUtils.isNetworkAvailable(context)) {
                        final BaseActivity activity = (BaseActivity) getContext();
                        Runnable loginRunnable = new Runnable() {
                            @Override
                            public void run() {
                                activity.setCallback(new BaseActivity.ActivityCallback() {
                                    @Override
                                    public void onCallback(int requestCode, int resultCode) {
                                        if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                            submitComment.run();
                                        } else {
                                            commentBox.setEnabled(true);
                                            if (onlyComment) {
                                                commentBox.setFocusableInTouchMode(true);
                                            }
                                        }
                                        activity.setCallback(null);
                                    }
                                });
                                ActivityLogin.show(activity);
                            }
                        };
                        LoginDialog.loadDialogComment(getContext(), loginRunnable, null);
                    } else {
                        AppUtils.showToast(context, "Bạn cần kết nối mạng để đăng nhập trước khi gửi ý kiến");
                    }
                }
            }
        });

        // Caps the box at AppUtils.px2dp(160.0) so long comments scroll inside it instead of
        // growing the toolbar.
        commentBox.setMaxHeight(AppUtils.px2dp(160.0));
        updateHintTexts();
    }

    /**
     * Builds the callback used after a Facebook login response. A null holder, a null user or an
     * unsuccessful result does nothing. On success it signs in, stores and tracks the user, posts
     * the article as a sticky event, opens ActivitySentComment, and posts a sticky refresh event.
     */
    private Callback createLoginCallback(final Activity activity, final String loginType) {
        return new Callback() {
            public void handleLogin(UserHolder userData, String error) {
                if (userData == null || userData.user == null || !userData.isSuccessful()) {
                    return;
                }
                MyVnExpress.login(getContext());
                // The event is sticky, so ActivitySentComment, started a few lines below, can
                // still receive the article after it subscribes.
                EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
                // Read history is cleared before the new user is stored.
                ReadUtils.clear(getContext());
                MyVnExpress.updateUser(userData.user, getContext());
                TypeLogin.saveTypeLogin(getContext(), loginType);
                EClick.trackingLoginAndRegister(getContext(), "login", userData.user.email);
                VnExpress.trackingLoginSuccessGTM(getContext(), userData.user.id, loginType, TrackUtils.getPreviousView(getContext()));
                Intent intent = new Intent(getContext(), ActivitySentComment.class);
                getContext().startActivity(intent);
                // Sticky, so a main screen that subscribes later still receives the login refresh.
                EventBusRefreshLogin<Boolean> refreshEvent = new EventBusRefreshLogin<>("ActivityMain.class", Boolean.TRUE);
                EventBus.getDefault().postSticky(refreshEvent);
                // The transition override and notification registration need an Activity and are
                // skipped when none was passed.
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    NotifyManager.registerNotification(activity, true);
                }
            }

            @Override
            public void onResponse(Object data, String error) {
                handleLogin((UserHolder) data, error);
            }
        };
    }

    private void initFacebookLogin(final Activity activity) {
        facebookLoginManager = LoginManager.getInstance();
        // Registers on the shared callback manager created by MyVnExpress.initCallbackManager in
        // initViews. Success forwards through onSuccess, which casts the result to LoginResult.
        facebookLoginManager.registerCallback(MyVnExpress.getCallbackManager(),
                new FacebookCallback() {
                    public void handleLoginResult(LoginResult loginResult) {
                        try {
                            // The access token becomes a LoginHolder that is sent to
                            // ApiAdapter.login, tagged with the login type "Facebook". Any
                            // exception here, such as a missing token, ends in an error toast.
                            String token = loginResult.getAccessToken().getToken();
                            LoginHolder loginData = LoginHolder.facebook(token);
                            Callback loginCallback = createLoginCallback(activity, "Facebook");
                            ApiAdapter.login(getContext(), loginData, loginCallback);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showToast(getContext(), "Có lỗi xảy ra, vui lòng thử lại!");
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Cancellation and SDK errors both show the same login-failure toast.
                        AppUtils.showToast(getContext(), "Lỗi đăng nhập!");
                    }

                    @Override
                    public void onError(FacebookException facebookException) {
                        AppUtils.showToast(getContext(), "Lỗi đăng nhập!");
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleLoginResult((LoginResult) result);
                    }
                });
    }

    /**
     * Opens the composer for a result with CodeUtils.COMMENT, which handleActivityResult matches.
     */
    final void openSentCommentPage(Activity activity) {
        Runnable openSentComment = new Runnable() {
            @Override
            public void run() {
                // The article also travels as a sticky event. The Bundle carries the reply fields,
                // and carries the title and the id (as a string) only when an article is set.
                EventBus.getDefault().postSticky(new EventBusArticleData<>("ActivitySentComment.class", article));
                Bundle args = new Bundle();
                args.putString("parentId", parentId);
                args.putString("replyTo", replyTo);
                args.putString("replyToId", replyToId);
                if (article != null) {
                    args.putString("titleArticle", article.title);
                    args.putString("articleId", article.articleId + "");
                }
                Intent intent = new Intent(activity, ActivitySentComment.class);
                intent.putExtras(args);
                activity.startActivityForResult(intent, CodeUtils.COMMENT);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        };
        openSentComment.run();
    }

    /**
     * A tap guard shared by the box touch, the mic and startVoiceInput. Each sets it to false and
     * posts a reset to true after 1000 ms.
     */
    boolean touchEnabled = true;
    private int currentPosition = 0;

    /**
     * Advances the comment carousel one item per run and reposts itself every 8000 ms, so it must
     * be posted once to start the cycle. With 3 items the position goes 0→1→2; at 2 it jumps to 0
     * with a slide animation, because -1 is incremented to 0. A null list, fewer than two items,
     * or an exception before the repost ends the cycle.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                if (commentList == null || comments == null) {
                    return;
                }
                // Fewer than two items means nothing to scroll, and returning here also stops the
                // cycle, since no repost happens.
                if (comments.size() <= 0 || comments.size() == 1) {
                    return;
                }
                if (currentPosition < comments.size() - 1) {
                    commentList.smoothScrollToPosition(currentPosition + 1);
                } else {
                    if (commentList != null && commentList.getContext() != null) {
                        Animation anim = AnimationUtils.loadAnimation(commentList.getContext(), R.anim.scroll_right_item_slide);
                        commentList.scrollToPosition(0);
                        commentList.setAnimation(anim);
                    }
                }
                if (currentPosition == comments.size() - 1) {
                    currentPosition = -1;
                }
                ++currentPosition;
                mainHandler.postDelayed(this, 8000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    private LinearLayout toolbarRow;
    private LinearLayout fontSizeContainer;
    private LinearLayout leftGroup;

    /**
     * Sets the two long-press tip texts in Vietnamese or English. Each view is null-checked
     * because the layout variant may not contain them.
     */
    private void updateHintTexts() {
        try {
            if (isVnExpressApp) {
                if (saveTipTitle != null) {
                    saveTipTitle.setText("Bấm và giữ");
                }
                if (saveTipDetail != null) {
                    saveTipDetail.setText("Bấm và giữ để xem thêm tùy chọn điều hướng.");
                }
            } else {
                if (saveTipTitle != null) {
                    saveTipTitle.setText("Tap and hold");
                }
                if (saveTipDetail != null) {
                    saveTipDetail.setText("Tap and hold to see more navigation options.");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a status line in the voice hint area. It does nothing when offline, and clears the
     * backgrounds of the hint and its parent before making it visible.
     */
    final void showVoiceStatus(String text) {
        try {
            if (!AppUtils.isNetworkAvailable(getContext())) {
                return;
            }
            voiceHintText.setText(text);
            if (hintLayout != null) {
                ((View) hintLayout.getParent()).setBackgroundColor(Color.TRANSPARENT);
                hintLayout.setBackgroundColor(Color.TRANSPARENT);
                hintLayout.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts failures in the current voice session. It is reset to 0 by any non-empty result, a
     * new mic session, or a send. onError code 7 ends the session once it reaches 2; an empty
     * result list ends it at exactly 2.
     */
    int voiceErrorCount = 0;

    /**
     * Begins a voice session. The listener is stored in recognitionListener so every restart can
     * attach it to a freshly created recognizer. Each successful result or retryable error
     * destroys the recognizer and builds a new one after a short delay, so dictation continues
     * until a stop phrase, a second failure, or an explicit reset.
     */
    final void startSpeechRecognition(final Context context) {
        try {
            final BaseActivity activity = (BaseActivity) context;
            speechBar.reset();
            speechBar.showStarting();
            hintLayout.setVisibility(GONE);

            speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
            speechRecognizer.setRecognitionListener(recognitionListener = new RecognitionListener() {
                @Override
                public void onReadyForSpeech(Bundle params) {
                    speechBar.showListening();
                    // A playing video on the host activity is paused once the recognizer is ready.
                    if (activity.getVideoPlayer() != null && activity.getVideoPlayer().isPlaying()) {
                        activity.getVideoPlayer().pause();
                    }
                    showVoiceStatus("Đang lắng nghe.....");
                    contentView.setVisibility(VISIBLE);
                }

                @Override
                public void onBeginningOfSpeech() {
                    speechBar.showListening();
                    showVoiceStatus("Đang lắng nghe........");
                    // Keeps the screen on while speech is coming in. resetInputState and the code
                    // 9 branch turn it off again.
                    setKeepScreenOn(true);
                }

                @Override
                public void onRmsChanged(float rmsdB) {
                }

                @Override
                public void onBufferReceived(byte[] buffer) {
                }

                @Override
                public void onEndOfSpeech() {
                }

                @Override
                public void onError(int error) {
                    try {
                        // Codes 5, 7 and 8 restart recognition after 100 ms with the 5000 ms
                        // silence setting. Code 7 also counts: the first raises voiceErrorCount to
                        // 1 and restarts, and a second one without a good result in between resets
                        // input.
                        if (error == 5 || error == 7 || error == 8) {
                            hintLayout.setVisibility(GONE);
                            if (error == 7) {
                                voiceErrorCount = voiceErrorCount + 1;
                                if (voiceErrorCount >= 2) {
                                    resetInputState();
                                    return;
                                }
                            }
                            showVoiceStatus("Đang lắng nghe...");
                            speechRecognizer.stopListening();
                            speechRecognizer.cancel();
                            speechRecognizer.destroy();
                            contentView.setVisibility(VISIBLE);
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "vi");
                                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
                                        speechIntent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 5000L);
                                        speechIntent.putExtra("calling_package", context.getPackageName());
                                        speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                                        speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 2);
                                        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
                                        speechRecognizer.setRecognitionListener(recognitionListener);
                                        speechRecognizer.startListening(speechIntent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, 100);
                            return;
                        } else if (error == 9) {
                            AppUtils.showToast(getContext(), "Thiết bị không hỗ trợ!");
                            speechUnsupported = true;
                            speechBar.setTag(null);
                            setKeepScreenOn(false);
                            hintLayout.setVisibility(VISIBLE);
                            micIcon.setImageResource(DrawableRes.micIdle);
                            speechBar.setVisibility(GONE);
                            commentBox.requestFocus(View.FOCUS_BACKWARD);
                            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            if (imm != null) {
                                imm.showSoftInput(commentBox, InputMethodManager.SHOW_IMPLICIT);
                            }
                            requestLayout();
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    speechUnsupported = false;
                                }
                            }, 300);
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Any other error code, or an exception while handling codes 5, 7, 8 or 9,
                    // ends in resetInputState.
                    resetInputState();
                }

                @Override
                public void onResults(Bundle results) {
                    try {
                        // Only the first of up to two results is used. If its trimmed, lower-cased
                        // text equals either of two fixed phrases, dictation ends instead of
                        // inserting text.
                        ArrayList<String> resultsList = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                        if (resultsList != null && resultsList.size() > 0) {
                            String recognized = resultsList.get(0);
                            if (recognized.trim().toLowerCase().equals("dừng lại") || recognized.trim().toLowerCase().equals("kết thúc")) {
                                resetInputState();
                                return;
                            }
                            voiceErrorCount = 0;
                            String existingText = commentBox.getText().toString();
                            int selStart = commentBox.getSelectionStart();
                            // With the cursor at the end, the text is appended. An empty box turns
                            // "xin chao" into "Xin chao"; "Hi." plus "there" gives "Hi. There";
                            // "Hi. " plus "there" gives "Hi. There"; "Hi" plus "there" gives "Hi
                            // there". A one-character result after a period falls to the last
                            // branch and is not capitalised.
                            if (selStart == existingText.length()) {
                                if (existingText.length() == 0) {
                                    if (recognized.length() > 1) {
                                        recognized = ("" + recognized.charAt(0)).toUpperCase() + recognized.substring(1);
                                        commentBox.setText(recognized);
                                    } else {
                                        commentBox.setText(recognized.toUpperCase());
                                    }
                                } else if (existingText.endsWith(".") && recognized.length() > 1) {
                                    recognized = ("" + recognized.charAt(0)).toUpperCase() + recognized.substring(1);
                                    commentBox.setText(existingText + " " + recognized);
                                } else if (existingText.endsWith(". ") && recognized.length() > 1) {
                                    recognized = ("" + recognized.charAt(0)).toUpperCase() + recognized.substring(1);
                                    commentBox.setText(existingText + recognized);
                                } else {
                                    commentBox.setText(existingText + " " + recognized);
                                }
                            } else {
                                String prefix = existingText.substring(0, selStart) + recognized;
                                String result = prefix + existingText.substring(selStart);
                                commentBox.setText(result);
                            }
                            // The cursor is moved to the end after setText has been applied, even
                            // when the text was spliced in the middle.
                            commentBox.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (commentBox != null) {
                                        commentBox.setSelection(commentBox.getText().length());
                                    }
                                }
                            });
                        } else {
                            // An empty result list counts as a failure. On the second one the
                            // counter is zeroed and input is reset; otherwise recognition restarts
                            // below.
                            voiceErrorCount = voiceErrorCount + 1;
                            if (voiceErrorCount == 2) {
                                voiceErrorCount = 0;
                                resetInputState();
                                return;
                            }
                        }
                        // The used recognizer is always destroyed, and a new one starts after 200
                        // ms with the same listener and a 5000 ms silence setting.
                        speechRecognizer.stopListening();
                        speechRecognizer.cancel();
                        speechRecognizer.destroy();
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "vi");
                                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
                                    speechIntent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 5000L);
                                    speechIntent.putExtra("calling_package", context.getPackageName());
                                    speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
                                    speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 2);
                                    speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
                                    speechRecognizer.setRecognitionListener(recognitionListener);
                                    speechRecognizer.startListening(speechIntent);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPartialResults(Bundle partialResults) {
                }

                @Override
                public void onEvent(int eventType, Bundle params) {
                }
            });
            // The first start in a session uses a 3000 ms silence setting; restarts use 5000 ms.
            speechIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE, "vi");
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "vi-VN");
            speechIntent.putExtra("android.speech.extras.SPEECH_INPUT_POSSIBLY_COMPLETE_SILENCE_LENGTH_MILLIS", 3000L);
            speechIntent.putExtra("calling_package", context.getPackageName());
            speechIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_WEB_SEARCH);
            speechIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 2);
            speechRecognizer.startListening(speechIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set for 300 ms by onError code 9. The delayed mic-show runnable checks it and does nothing
     * while it is set.
     */
    boolean speechUnsupported = false;

    /**
     * Needs a non-null article, which is dereferenced here without a check. The icon follows the
     * local SavedUtils record and the night-mode flag from construction.
     */
    final void updateSaveIcon() {
        if (SavedUtils.isSaved(getContext(), article.articleId)) {
            bookmarkIcon.setImageResource(nightMode ? DrawableRes.bookmarkSavedNight : DrawableRes.bookmarkSavedDay);
        } else {
            bookmarkIcon.setImageResource(nightMode ? DrawableRes.bookmarkIdleNight : DrawableRes.bookmarkIdleDay);
        }
    }

    public void lockCommentInput() {
        setInputLocked(true);
    }

    /**
     * Does nothing while speech is active. Otherwise it hides the hint and makes the box disabled
     * and unfocusable; outside only-comment mode it also hides contentView. Only when lock is true
     * is the listener told onRefresh(false).
     */
    public void setInputLocked(boolean lock) {
        if (isSpeechActive()) {
            return;
        }
        hintLayout.setVisibility(GONE);
        commentBox.setFocusableInTouchMode(false);
        commentBox.setEnabled(false);
        if (!onlyComment) {
            contentView.setVisibility(GONE);
            commentBox.setEnabled(false);
        }
        if (lock && toolbarListener != null) {
            toolbarListener.onRefresh(false);
        }
    }

    /**
     * Only re-enables the box. Focusability is restored separately, by touch handling or by
     * startVoiceInput in only-comment mode.
     */
    public void unlockCommentInput() {
        commentBox.setEnabled(true);
    }

    /**
     * Ends voice input and returns the toolbar to typing. setKeyboardHeight(0) queues an animated
     * reset, which notifies the listener and locks input outside only-comment mode.
     * startVoiceInput runs only while the box is still enabled. Layout is then requested on this
     * view and on the activity's content root.
     */
    public void resetInputState() {
        try {
            stopVoiceInput();
            setKeepScreenOn(false);
            hintLayout.setVisibility(GONE);
            micIcon.setImageResource(DrawableRes.micIdle);
            speechBar.setVisibility(GONE);
            setKeyboardHeight(0);
            if (commentBox.isEnabled()) {
                startVoiceInput();
            }
            requestLayout();
            if (((BaseActivity) getContext()).findViewById(android.R.id.content) != null) {
                ((BaseActivity) getContext()).findViewById(android.R.id.content).requestLayout();
            }
            System.gc();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isLayoutReady() {
        return layoutReady;
    }

    /**
     * The visible bar covers a running session. The non-null tag covers the 300 ms after a mic
     * tap, before the bar is shown.
     */
    public boolean isSpeechActive() {
        return speechBar.getVisibility() == VISIBLE || speechBar.getTag() != null;
    }

    /**
     * A logged-in user goes straight to the composer. Otherwise, after a LOGIN RESULT_OK, the
     * composer opens and a sticky refresh event is posted; the callback is removed after any
     * result.
     */
    public void openComment() {
        final BaseActivity activity = (BaseActivity) getContext();
        if (MyVnExpress.isLoggedIn(getContext())) {
            openSentCommentPage(activity);
        } else {
            Runnable loginRunnable = new Runnable() {
                @Override
                public void run() {
                    activity.setCallback(new BaseActivity.ActivityCallback() {
                        @Override
                        public void onCallback(int requestCode, int resultCode) {
                            if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                                openSentCommentPage(activity);
                                EventBusRefreshLogin<Boolean> refreshEvent = new EventBusRefreshLogin<>("ActivityMain.class", Boolean.TRUE);
                                EventBus.getDefault().postSticky(refreshEvent);
                            }
                            activity.setCallback(null);
                        }
                    });
                    ActivityLogin.show(activity);
                }
            };
            LoginDialog.loadDialogComment(getContext(), loginRunnable, null);
        }
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // With no listener the event is reported as unhandled without calling super. The back key
        // is not filtered by action, so a press calls onBackKey for both its down and up events.
        if (softKeyboardListener == null) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            softKeyboardListener.onBackKey();
        }
        return super.dispatchKeyEventPreIme(event);
    }

    /**
     * Work is posted to run after pending layout. A positive height also sizes the hidden speech
     * bar to that height. The toolbar is translated up by the height (800 gives translationY
     * -800), and only a change in height takes effect.
     */
    public void applyToolbarHeight(final int height, final boolean animate) {
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (height > 0) {
                        speechBar.getLayoutParams().height = height;
                        speechBar.setVisibility(GONE);
                    }
                    if (height != lastKeyboardHeight) {
                        // layoutReady goes false for 1000 ms around each real height change.
                        layoutReady = false;
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                layoutReady = true;
                            }
                        }, 1000);
                        lastKeyboardHeight = height;
                        setTranslationY(-height);
                        requestLayout();
                        // Only animated calls, which come from setKeyboardHeight, notify the
                        // listener: true when a keyboard is showing and the box is enabled. A
                        // height of 0 outside only-comment mode also locks input.
                        if (animate) {
                            if (toolbarListener != null) {
                                toolbarListener.onRefresh(height > 0 && commentBox.isEnabled());
                            }
                            if (height <= 0 && !onlyComment) {
                                lockCommentInput();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public EditText getCommentBox() {
        return commentBox;
    }

    /**
     * Returns the container found under the fontSizeContainer id.
     */
    public LinearLayout getViewFontsize() {
        return fontSizeContainer;
    }

    /**
     * Switches to the collapsed entry layout, the reverse of setOnlyComment: openCommentView is
     * shown and onlyCommentView hidden.
     */
    public void showCommentBox() {
        contentView.setVisibility(VISIBLE);
        openCommentView.setVisibility(VISIBLE);
        onlyCommentView.setVisibility(GONE);
    }

    /**
     * Resets voice state for typing, with the same 1000 ms tap guard as the touch handler. In
     * only-comment mode it runs clickBoxListener and focuses the box, showing the voice hint after
     * 200 ms. Otherwise it hides the hint and resets the translation without notifying the
     * listener.
     */
    public void startVoiceInput() {
        touchEnabled = false;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                touchEnabled = true;
            }
        }, 1000);

        if (onlyComment) {
            if (clickBoxListener != null) {
                clickBoxListener.run();
            }
            micIcon.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showVoiceStatus("Nhấn để bình luận bằng giọng nói.");
                }
            }, 200);
            commentBox.setFocusableInTouchMode(true);
            commentBox.requestFocus();
        } else {
            hintLayout.setVisibility(GONE);
        }
        stopVoiceInput();
        micIcon.setImageResource(DrawableRes.micIdle);
        speechBar.setVisibility(GONE);
        if (!onlyComment) {
            applyToolbarHeight(0, false);
        }
    }

    /**
     * Stops, cancels and destroys the current recognizer if one exists. Failures are caught and
     * only printed.
     */
    public void stopVoiceInput() {
        try {
            if (speechRecognizer != null) {
                speechRecognizer.stopListening();
                speechRecognizer.cancel();
                speechRecognizer.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Back from the composer opened by openSentCommentPage (request code 7): typing is ended and the box is free again. */
    public void handleActivityResult(Activity activity, int requestCode, Intent data) {
        // Only the request code is checked, so the composer's return is handled the same way
        // however it finished.
        if (requestCode == CodeUtils.COMMENT) {
            hideSoftKeyboard(activity);
            unlockCommentInput();
        }
    }

    /**
     * Hides the keyboard using the box's window token, then makes the box non-focusable in both
     * modes, so it cannot take focus or reopen the keyboard until focusability is set again.
     */
    public void hideSoftKeyboard(Context context) {
        if (commentBox == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(commentBox.getWindowToken(), 0);
        }
        commentBox.setFocusableInTouchMode(false);
        commentBox.setFocusable(false);
    }

    /**
     * Bookmark, share and send need this set first; updateSaveIcon uses it without a null check.
     */
    public void setArticle(Article article) {
        this.article = article;
    }

    /**
     * Stored as clickBoxListener and run only in only-comment mode.
     */
    public void setClickBoxListener(Runnable getCommentPreview) {
        this.clickBoxListener = getCommentPreview;
    }

    /**
     * A zero or negative count hides the count text and badge. Zero also blanks the text, while a
     * negative count is still written.
     */
    public void setCommentNumber(int commentCount) {
        try {
            commentCountText.setVisibility(commentCount <= 0 ? GONE : VISIBLE);
            commentCountBadge.setVisibility(commentCount <= 0 ? GONE : VISIBLE);
            this.commentCount = commentCount;
            commentCountText.setText(commentCount == 0 ? "" : (commentCount + ""));
            // Centre the count text 34dp from the badge's left edge
            commentCountText.measure(0, 0);
            // The margin is the px2dp(34.0) value minus half the measured width. For example, if
            // px2dp returns 68 and the text measures 20, the margin is 58. measure(0, 0) uses
            // unspecified specs, so this is the text's natural width.
            int textW = commentCountText.getMeasuredWidth();
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) commentCountBadge.getLayoutParams();
            if (lp != null) {
                lp.leftMargin = AppUtils.px2dp(34.0) - textW / 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An optional view shown together with the speech bar. Every use checks it for null.
     */
    public void setCoverView(View background) {
        this.coverView = background;
    }

    /**
     * Read only when backView opens the comment detail page.
     */
    public void setFromCommentDetail(boolean isFromCommentDetail) {
        this.fromCommentDetail = isFromCommentDetail;
    }

    /**
     * The animated path of applyToolbarHeight, so keyboard changes notify the listener and can
     * lock input.
     */
    public void setKeyboardHeight(int height) {
        applyToolbarHeight(height, true);
    }

    public void setOnSoftKeyboardVisibilityChangeListener(SoftKeyboardListener listener) {
        this.softKeyboardListener = listener;
    }

    /**
     * Enters only-comment mode: the inline comment row is shown, the open-comment trigger hidden,
     * and the box unfocused through BaseActivity.unFocus.
     */
    public void setOnlyComment(boolean onlyComment) {
        this.onlyComment = onlyComment;
        contentView.setVisibility(VISIBLE);
        onlyCommentView.setVisibility(VISIBLE);
        openCommentView.setVisibility(GONE);
        ((BaseActivity) getContext()).unFocus(commentBox);
    }

    /**
     * Passed both to the composer and to postCommentAsync. When non-null, the post is tracked as a
     * reply.
     */
    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setReplyTo(String replyTo) {
        this.replyTo = replyTo;
    }

    public void setReplyToId(String replyId) {
        this.replyToId = replyId;
    }

    /**
     * Acts only on a real visibility change, so repeated calls do not restart the fade. Visibility
     * is set before the fade animation starts in both directions.
     */
    public void setShowHideSlideView(boolean isShow) {
        try {
            if (isShow) {
                if (slideView != null && slideView.getVisibility() == GONE) {
                    slideView.setVisibility(VISIBLE);
                    AnimationManager.startFadeInAnimation(slideView);
                }
            } else {
                if (slideView != null && slideView.getVisibility() == VISIBLE) {
                    slideView.setVisibility(GONE);
                    AnimationManager.startFadeOutAnimation(slideView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener; null is allowed because every call site checks it.
     */
    public void setToolbarListener(ArticleListener toolbarListener) {
        this.toolbarListener = toolbarListener;
    }
}
