/*
 * Runs the screen where a reader writes a new comment on an article or a reply to another comment,
 * with the article title in a header that slides sideways when it is too wide. onCreate reads the
 * reply and article data from the intent extras, restores any draft saved under the key of article
 * id, comment id and parent id, and adds text watchers that enable sending only while both the
 * name and comment fields hold text. The article comes from a JSON extra, from a sticky EventBus
 * event delivered between onStart and onStop, or from the detail fetch in loadArticle; postComment
 * needs it to be non-null. A tap on the send bar goes through SendClickListener, which calls
 * showSubmittingState and later postComment, and the result callbacks bring the form back with
 * showSendState. Leaving with back saves the typed text as a draft under the same key.
 */
package fo.vnexpress.detail.page;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.Imagehelper;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.track.TypeLogin;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommentUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ui.base.DrawableResourceIds;

public class ActivitySentComment extends BaseActivity {

    private LinearLayout mReplyLayout;
    private TextView mReplyToName, mReplyingToLabel, mReplyContent, mPublishTime ,authorView;
    private ImageView mReplyAvatarImageView;
    private ImageView mTextSendTitle;
    private ImageView mSendImage;
    /**
     * Package-private because SendClickListener reads it to check and send the typed name.
     */
    EditText  nameInput;
    private EditText commentInput;
    private TextView tvSubmit;
    private TextView tvSubmitting;
    private LinearLayout llSender, llNote;
    private LinearLayout headerLayout;
    private LinearLayout headerContainer;
    private View dividerView;
    private ImageView imageAvatar;
    private View view2, scrollContainer;
    /**
     * Chooses between the Vietnamese and English labels. It is package-private so
     * SendClickListener can pick its toast text.
     */
    boolean isVnExpressApp;
    private TextView tvTitleNote;
    private ImageView imageClose;
    /**
     * All come from intent extras and may be null. commentId and parentId are read as "" when null
     * so that the draft key stays the same between saving and restoring.
     */
    private String parentId, replyTo, replyToId, replyContent, replyAvatar, replyPublishTime, commentId;
    private Article article;
    private String titleArticle;
    private TextView  titleView;
    /**
     * String extra. loadArticle parses it as an int, so a value that reaches that call must be
     * decimal digits that fit in an int.
     */
    private String articleId;

    /***
     * biến kiểm tra status comment
     */
    private boolean submitting;

    @Override
    protected void checkNavigationBar(int height) {
        // Clears the content padding whatever height is passed in.
        findViewById(android.R.id.content).setPadding(0, 0, 0, 0);
    }

    /**
     * Sets the title and optional author name, then builds a back-and-forth slide sized to how far
     * the title overflows. endPosition is the screen width minus the author label width when a
     * name is shown, and the slide distance is width minus endPosition. For example, with a 1080
     * px screen, a 1500 px title and no author, the title moves 420 px left and back, and each
     * pass takes 8000 ms because 1500 is no more than 1620. With an author the pass always takes
     * 5000 ms. Any exception is printed and ignored.
     */
    public void updateTitleMarquee(String authorName) {
        try {
            titleView.setPadding(AppUtils.px2dp(20), 0, AppUtils.px2dp(20), 0);
            titleView.setText(titleArticle);
            // UNSPECIFIED measures the full single-line width, not the width the layout would clip
            // it to.
            titleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            authorView.setText(authorName);
            authorView.requestLayout();
            if (!authorName.equals("")) {
                authorView.setVisibility(View.VISIBLE);
            } else {
                authorView.setVisibility(View.GONE);
            }
            authorView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            int width = titleView.getMeasuredWidth();
            int endPosition = (int) AppUtils.getScreenWidth() - (authorName.equals("") ? 0 : authorView.getMeasuredWidth());
            long duration;
            // 8000 ms up to one and a half screen widths, 12000 ms for longer titles.
            if (width <= AppUtils.getScreenWidth() + AppUtils.getScreenWidth() / 2.0) {
                duration = 8000;
            } else {
                duration = 12000;
            }
            TranslateAnimation anim = new TranslateAnimation(
                    0.0f,
                    -(width - endPosition),
                    0.0f,
                    0.0f);
            anim.setDuration((authorName.equals("") ? duration : 5000));
            anim.setRepeatCount(Animation.INFINITE);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setFillAfter(false);

            // The scroll container shows only when the title overflows. Its left margin sits
            // px2dp(40) before the point where the visible area ends.
            if (width > endPosition) {
                scrollContainer.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollContainer.getLayoutParams();
                if (params != null) {
                    params.setMargins(endPosition - AppUtils.px2dp(40), 0, 0, 0);
                }

            } else {
                scrollContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // A draft is saved only when some article id is known. The id extra comes first and
        // article.articleId is the fallback, which is the same order onCreate uses when it
        // restores the draft.
        if ((articleId != null && !articleId.equals("")) || article != null) {
            CommentUtils.saveComment(this, (articleId == null ? (article != null ? ("" + article.articleId) : "") : articleId),
                    (commentId == null ? "" : commentId),
                    (parentId != null ? parentId : ""),
                    commentInput.getText().toString());
        }
        super.onBackPressed();
        // finish() follows super so the screen closes even if the base class only handles the back
        // press.
        finish();
    }

    private View viewLoading;

    @Override
    protected void onChangeStatusBar() {
        try {
            // Clears system UI flags, then paints the root view with the night or day status bar
            // colour.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            if (ConfigUtils.isNightMode(ActivitySentComment.this)) {
                setBackgroundColor(R.id.root_view, ActivitySentComment.this.getColor(R.color.bg_statusbar_navibar_nm));
            } else {
                setBackgroundColor(R.id.root_view, ActivitySentComment.this.getColor(R.color.bg_statusbar_navibar));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_comment_main);
        // Portrait is locked on every SDK level except API 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        loadAfterInit();
        isVnExpressApp = ConfigUtils.isVnExpressApp(this);

        if (getIntent() != null) {
            parentId = getIntent().getStringExtra("parentId");
            replyTo = getIntent().getStringExtra("replyTo");
            replyToId = getIntent().getStringExtra("replyToId");

            replyContent = getIntent().getStringExtra("comment_content");
            replyAvatar = getIntent().getStringExtra("replyAvatar");
            replyPublishTime = getIntent().getStringExtra("replyPublishTime");

            commentId = getIntent().getStringExtra("commentId");

            titleArticle = getIntent().getStringExtra("titleArticle");
            articleId = getIntent().getStringExtra("articleId");

            // If this extra holds an article as JSON, its title replaces the titleArticle extra.
            String articleJson = getIntent().getStringExtra("5_extra_articles");
            if (articleJson != null && !TextUtils.isEmpty(articleJson)) {
                article = AppUtils.GSON.fromJson(articleJson, Article.class);
                if (article != null) {
                    titleArticle = article.title;
                }
            }

        }

        headerLayout = findViewById(R.id.header_layout);
        authorView = findViewById(R.id.author_name);
        titleView = findViewById(R.id.article_title);
        headerContainer = findViewById(R.id.title_container);
        scrollContainer = findViewById(R.id.scroll_container);
        dividerView = findViewById(R.id.divider_view);
        tvTitleNote = findViewById(R.id.title_note);
        tvSubmitting = findViewById(R.id.submitting_text);

        nameInput = findViewById(R.id.name_input);
        imageAvatar = findViewById(R.id.user_avatar);
        commentInput = findViewById(R.id.comment_input);
        tvSubmit = findViewById(R.id.submit_text);
        imageClose = findViewById(R.id.close_image);
        view2 = findViewById(R.id.view2);
        mReplyLayout = findViewById(R.id.reply_layout);
        llSender = findViewById(R.id.sender_layout);
        llNote = findViewById(R.id.note_layout);
        mTextSendTitle = findViewById(R.id.send_icon);
        mReplyToName = findViewById(R.id.reply_to_name);
        mPublishTime = findViewById(R.id.publish_time);
        mReplyingToLabel = findViewById(R.id.replying_to_label);
        mReplyAvatarImageView = findViewById(R.id.reply_avatar);
        viewLoading = findViewById(R.id.loading_view);
        mSendImage = findViewById(R.id.send_image);
        mReplyContent = findViewById(R.id.reply_content);

        // Only builds other than the VnExpress app replace the layout strings with English.
        if (!isVnExpressApp) {
            commentInput.setHint("Type your comment");
            tvSubmit.setText("Submit");
            tvSubmitting.setText("Submitting...");
        }

        // Sending starts disabled. It is enabled here only when a draft is restored, and after
        // that by the text watchers.
        disableSend();

        // This fetch runs in the background and only stores the article. It does not update the
        // title or the draft shown on screen.
        loadArticle();

        // A title of "", null or "undefined" counts as missing, and then the parsed article's
        // title is used instead.
        if ((titleArticle != null && !titleArticle.equals("") && !titleArticle.equals("undefined")) || article != null) {
            titleView.setText((titleArticle != null && !titleArticle.equals("") && !titleArticle.equals("undefined")) ? titleArticle : (article != null ? article.title : ""));
            updateTitleMarquee(((article != null && article.isPerspective() && article.getAuthor() != null) ? article.getAuthor().authorName : ""));
        }

        // The key is built the same way as in onBackPressed. Draft text is trimmed before it is
        // shown and the cursor is placed at its end.
        if (article != null || (articleId != null && !articleId.equals(""))) {
            String articleIdText = (articleId == null ? (article != null ? ("" + article.articleId) : "") : articleId);
            String commentIdText = (commentId == null) ? "" : commentId;
            String parentIdText = (parentId == null) ? "" : parentId;
            String commentText = CommentUtils.getComment(ActivitySentComment.this, articleIdText, commentIdText, parentIdText);
            if (commentText != null && !commentText.trim().equals("")) {
                commentInput.setText(commentText.trim().toString());
                commentInput.setSelection(commentText.trim().length());
                enableSend();
            }
        }

        // With no quoted content the screen is in new-comment mode: the reply panel is hidden and
        // the header is plain white with no padding. Otherwise it shows the quoted comment, the
        // avatar, the name and the time.
        if (replyContent == null || replyContent.equals("")) {
            mReplyLayout.setVisibility(View.GONE);
            tvTitleNote.setText(Html.fromHtml((isVnExpressApp ? "<b>Gửi ý kiến</b>" : "<b>Your comment</b>"), Html.FROM_HTML_MODE_LEGACY));
            headerLayout.setBackgroundColor(ActivitySentComment.this.getColor(R.color.white));
            headerLayout.setPadding(0, 0, 0, 0);
        } else {
            tvTitleNote.setText(Html.fromHtml((isVnExpressApp ? "<b>Gửi trả lời<b>" : "Reply")));
            mReplyContent.setText(Html.fromHtml(replyContent));
            mReplyLayout.setVisibility(View.VISIBLE);

            if (replyAvatar != null && !replyAvatar.equals("")) {
                try {
                    Glide.with(ActivitySentComment.this).load(AppUtils.getUrl(replyAvatar))
                            .apply(new RequestOptions().circleCrop().error(R.drawable.bg_avatar_default))
                            .into(mReplyAvatarImageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // With no avatar URL, an avatar bitmap is built from the reply name. If that fails
                // the view keeps its layout default.
                Bitmap bitmap = Imagehelper.createBitmapFromName(ActivitySentComment.this, replyTo, false);
                if (bitmap != null) {
                    mReplyAvatarImageView.setBackground(getDrawable(R.drawable.background_avatar));
                    mReplyAvatarImageView.setImageBitmap(bitmap);
                }
            }

            if (replyTo != null) {
                mReplyToName.setText(replyTo);
                // The English label includes the name. The Vietnamese one does not, because
                // mReplyToName already shows it.
                mReplyingToLabel.setText((isVnExpressApp ? "Gửi trả lời đến " : ("Replying to " + replyTo)));
            }
            if (replyPublishTime != null && !replyPublishTime.equals("")) {
                mPublishTime.setText(replyPublishTime);
            }
            headerLayout.setBackground(getDrawable(R.drawable.round_header_style));
            headerLayout.setPadding(AppUtils.px2dp(16), 0, 0, 0);

        }

        // Lets the comment wrap and grow over any number of lines instead of scrolling sideways.
        commentInput.setMaxLines(Integer.MAX_VALUE);
        commentInput.setHorizontallyScrolling(false);


        User user = MyVnExpress.getUser(this);

        if (user != null && (user.avatarOriginal != null && !user.avatarOriginal.equals(""))) {
            Glide.with(ActivitySentComment.this).load(AppUtils.getUrl(user.avatarOriginal))
                    .apply(new RequestOptions().circleCrop().error(R.drawable.ic_no_avatar))
                    .into(imageAvatar);
        } else {
            imageAvatar.setVisibility(View.GONE);
        }

        // A signed-in user's name is filled in and locked, and focus goes to the comment. A guest
        // can type a name and gets a toast asking for it while the field is empty.
        if (user != null) {
            String fullName = fpt.vnexpress.core.util.TextUtils.getNameUser(user);
            nameInput.setEnabled(false);
            nameInput.setClickable(false);
            nameInput.setText(Html.fromHtml(fullName, Html.FROM_HTML_MODE_LEGACY));
            commentInput.requestFocus();
        } else {
            nameInput.setEnabled(true);
            nameInput.setClickable(true);
            if (nameInput.getText().toString().length() == 0) {
                AppUtils.showToast(ActivitySentComment.this,
                        (isVnExpressApp ? "Bạn chưa nhập họ tên" : "Please enter your name")
                );
                nameInput.requestFocus();
            }
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);

        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();


            }
        });

        // The listener keeps the user read at creation, so a sign-in made while this screen is
        // open is not seen by it.
        llNote.setOnClickListener(new SendClickListener(this, user));

        // An empty handler makes the loading overlay take taps, so the form under it cannot be
        // used while a post is in progress.
        viewLoading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        refreshTheme();
        validateFonts();

        nameInput.addTextChangedListener(createNameWatcher());

        commentInput.addTextChangedListener(createCommentWatcher());

        MerriweatherFontUtils.validateFontsSans(tvTitleNote);
        BreakersSlabFontUtils.validateFonts(titleView);
        MerriweatherFontUtils.validateFonts(tvSubmit);
    }

    private void trackGeneral() {
        try {
            // Tracking failures are printed and never stop the screen.
            VnExpress.trackingGeneral(this, "", "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        setCurrentActivityName(ActivityType.SEND_COMMENT_ACTIVITY);

        trackGeneral();
        registerNetworkCallback(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here also delivers any pending sticky article event to receiveArticle.
        // Unregistering in onStop stops deliveries while the screen is hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        unRegisterCallback();
    }

    private void loadArticle() {
        // Fetches only when no article was passed and the id is longer than six characters.
        if (article == null && (articleId != null && articleId.length() > 6)) {
            ApiAdapter.getArticleDetail(ActivitySentComment.this, Integer.parseInt(articleId), 1, true, new Callback() {
                public void handleArticleResult(Article responses, String error) {
                    if (responses != null) {
                        Article item = responses;
                        if (item != null) {
                            ActivitySentComment.this.article = item;
                        }
                    }
                }

                @Override
                public void onResponse(Object response, String error) {
                    handleArticleResult((Article) response, error);
                }
            });
        }
    }

    /**
     * Shows the title and marquee for an article that arrives late, then restores the draft under
     * the same key as onCreate. It does nothing before onCreate has found titleView.
     */
    private void bindArticle(Article article) {
        if (null == article) {
            return;
        }

        if (null != titleView) {
            titleView.setText(article.title);
            updateTitleMarquee((article.isPerspective() && article.getAuthor() != null) ? article.getAuthor().authorName : "");

            String aid = (articleId == null ? ("" + article.articleId) : articleId);
            String cid = (commentId == null) ? "" : commentId;
            String pid = (parentId == null) ? "" : parentId;

            String comment = CommentUtils.getComment(ActivitySentComment.this, aid, cid, pid);
            if (comment != null && !comment.trim().equals("")) {
                commentInput.setText(comment.trim().toString());
                commentInput.setSelection(comment.trim().length());
                enableSend();
            }
        }
    }


    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveArticle(EventBusArticleData eventBusData) {
        // Handles only events aimed at this screen. An article already held is kept, and its title
        // is bound again.
        if (eventBusData.isTarget("ActivitySentComment.class")) {
            Object dataObj = eventBusData.data;

            if (dataObj instanceof Article) {
                if (null == article) {
                    article = (Article) dataObj;
                }

                if (null != article) {
                    titleArticle = article.title;
                    bindArticle(article);
                }
            }
        }

        // The sticky event is removed whether or not it was aimed here, so a later registration
        // will not receive it again.
        EventBus.getDefault().removeStickyEvent(eventBusData);
    }

    @Override
    protected void refreshTheme() {

        // Colours change only in night mode. In day mode the views keep their layout styling.
        if (ConfigUtils.isNightMode(this)) {

            setBackgroundColor(R.id.root_view, ActivitySentComment.this.getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.content_layout, ActivitySentComment.this.getColor(R.color.back_night_mode));
            setTextColor(R.id.name_input, ActivitySentComment.this.getColor(R.color.text_night_dark));
            setTextColor(R.id.comment_input, ActivitySentComment.this.getColor(R.color.text_night_dark));
            setTextColor(R.id.title_note, ActivitySentComment.this.getColor(R.color.text_night_dark));
            mReplyToName.setTextColor(ActivitySentComment.this.getColor(R.color.text_night_dark));
            mPublishTime.setTextColor(Color.parseColor("#61FFFFFF"));
            mReplyContent.setTextColor(ActivitySentComment.this.getColor(R.color.text_night_dark));
            mReplyingToLabel.setTextColor(Color.parseColor("#ED8FAA"));

            setBackgroundColor(R.id.form_layout, ActivitySentComment.this.getColor(R.color.back_night_mode));
            setBackgroundColor(R.id.header_layout, ActivitySentComment.this.getColor(R.color.back_night_mode));

            setBackgroundColor(R.id.reply_layout, ActivitySentComment.this.getColor(R.color.back_night_mode));
            if (scrollContainer != null)
                scrollContainer.setBackground(getDrawable(R.drawable.background_timestamp_dark));
            if (dividerView != null)
                dividerView.setBackground(getDrawable(DrawableResourceIds.border_r5_b2_stroke_b01617_fill_3535350));
            if (headerContainer != null)
                headerContainer.setBackgroundColor(ActivitySentComment.this.getColor(R.color.back_night_mode));
            if (titleView != null)
                titleView.setTextColor(Color.parseColor("#99FFFFFF"));

            if (authorView != null)
                authorView.setTextColor(Color.parseColor("#99FFFFFF"));

            if (mSendImage != null)
                mSendImage.setImageResource(R.drawable.ic_arrow_right_reply_dark);

        }
    }

    private TextWatcher createNameWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String curName = nameInput.getText().toString();
                String curComment = commentInput.getText().toString();
                // The three cases add up to one rule: send is enabled only when both fields are
                // non-empty. Length is not trimmed, so text made only of spaces still counts.
                if ((curName.length() == 0 && curComment.length() == 0)
                        || (curName.length() > 0 && curComment.length() == 0)
                        || (curName.length() == 0 && curComment.length() > 0)) {
                    disableSend();
                } else {
                    enableSend();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    private TextWatcher createCommentWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String curName = nameInput.getText().toString();
                String curComment = commentInput.getText().toString();
                // Same rule as the name watcher, so typing in either field updates the send bar.
                if ((curName.length() == 0 && curComment.length() == 0)
                        || (curName.length() > 0 && curComment.length() == 0)
                        || (curName.length() == 0 && curComment.length() > 0)) {
                    disableSend();
                } else {
                    enableSend();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
    }

    final void showSubmittingState() {
        // Swaps the send bar for the "submitting" bar and shows the overlay that takes taps.
        llSender.setVisibility(View.VISIBLE);
        llNote.setVisibility(View.GONE);
        viewLoading.setVisibility(View.VISIBLE);
    }

    final void postComment() {

        // Posting needs the article. Without one an error snackbar shows and the form comes back.
        if (article != null) {
            CommentUtils.postCommentAsync(ActivitySentComment.this, article, commentInput.getText().toString(),
                    parentId, replyToId, new Callback() {
                        public void handlePostResult(Boolean success, String error) {
                            showSendState();
                            try {
                                // A null or false result counts as failure. The tracking event is
                                // "Reply comment" when parentId is set and "Submit comment"
                                // otherwise.
                                if (success != null && success) {
                                    EClick.trackingLA3Comment(ActivitySentComment.this, article);
                                    if (ActivitySentComment.this.parentId != null)
                                        VnExpress.trackingCommentEventGTM(ActivitySentComment.this, ActivitySentComment.this.article, TypeLogin.getTypeLogin(ActivitySentComment.this), "Reply comment", null);
                                    else
                                        VnExpress.trackingCommentEventGTM(ActivitySentComment.this, ActivitySentComment.this.article, TypeLogin.getTypeLogin(ActivitySentComment.this), "Submit comment", null);

                                    submitting = false;
                                    // Returns RESULT_OK to the caller and closes without
                                    // onBackPressed, so no draft is saved after a successful post.
                                    ActivitySentComment.this.setResult(Activity.RESULT_OK);
                                    ActivitySentComment.this.finish();
                                } else if (error != null) {
                                    // The error "multi_message" gets no alert; any other error
                                    // text is shown as a warning snackbar.
                                    if (error.equals("multi_message")) {
                                        showSendState();
                                    } else {
                                        AppMessageUtils.showAlertMessage(ActivitySentComment.this,
                                                error,
                                                "icon_warning",
                                                "snackbar_type_warning", true);
                                    }
                                }
                                // The form is brought back on every path, success included, before
                                // the screen finishes.
                                showSendState();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onResponse(Object response, String error) {
                            handlePostResult((Boolean) response, error);
                        }
                    });
        } else {
            AppMessageUtils.showAlertMessage(ActivitySentComment.this,
                    getString(R.string.message_comment_error),
                    "icon_warning",
                    "snackbar_type_warning", true);
            showSendState();
        }
    }

    final void showSendState() {
        llSender.setVisibility(View.GONE);
        llNote.setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.GONE);
    }

    private void disableSend() {
        // Makes the send bar non-interactive and shows it with grey text and a lock icon.
        llNote.setClickable(false);
        llNote.setEnabled(false);
        tvSubmit.setTextColor(Color.parseColor("#9F9F9F"));
        mTextSendTitle.setImageDrawable(ActivitySentComment.this.getDrawable(R.drawable.ic_lock_send));
    }

    private void enableSend() {
        // Makes the send bar interactive again, with white text and the send icon.
        llNote.setClickable(true);
        llNote.setEnabled(true);
        tvSubmit.setTextColor(Color.parseColor("#FFFFFF"));
        mTextSendTitle.setImageDrawable(ActivitySentComment.this.getDrawable(R.drawable.ic_send_icon));
    }
}
