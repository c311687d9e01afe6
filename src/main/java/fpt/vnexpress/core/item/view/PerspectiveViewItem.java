/*
 * A list row for an opinion article: it binds the title, lead, circular author avatar, author name
 * and a comment count, and offers a bookmark toggle. A bookmark tap requires login, then calls the
 * server to save or delete. On success it updates the local saved-id set through `SavedUtils` and
 * redraws the icon through `loadIcon`. While a request runs, `progressBar` and `bookmarkView` are
 * swapped, and each callback swaps them back. Tapping the row opens the detail screen with the
 * list from `setArticles`, so that list must be set before `load` for row taps to do anything.
 * Tapping the author name opens the author page.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;

import java.util.ArrayList;

public class PerspectiveViewItem extends FrameLayout implements ItemListener<Article> {

    private LayoutInflater inflater;
    private TextView leadView, titleView, authorView, comment, timedate, jobAuthorView;
    private ImageView imageView, imgComment, ivSaveNews;
    private TextView tvSaveNews;
    private LinearLayout lnComment;

    private Context context;
    private BaseActivity activity;
    ProgressBar progressBar;
    /**
     * The whole list that is passed to the detail screen; while it is null, row taps are ignored.
     */
    private ArrayList<Article> articles;
    private int authorId;
    LinearLayout bookmarkView;

    public PerspectiveViewItem(Context context) {
        super(context);

        this.context = context;
        // Stays null when the context is not a `BaseActivity`.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        }

        boolean night = ConfigUtils.isNightMode(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_view_perspective, this);
        titleView = findViewById(R.id.title);
        leadView = findViewById(R.id.lead);
        imageView = findViewById(R.id.author_avatar);
        ivSaveNews = findViewById(R.id.iv_mark);
        tvSaveNews = findViewById(R.id.tv_mark);
        authorView = findViewById(R.id.author_name);
        imgComment = findViewById(R.id.ic_comment);
        comment = findViewById(R.id.text_comment);
        progressBar = findViewById(R.id.progress);
        bookmarkView = findViewById(R.id.bookmark_view);

        // The spinner drawable is picked once, at construction, from the night-mode setting at
        // that time.
        progressBar.setIndeterminateDrawable(ConfigUtils.isNightMode(context) ?
                context.getDrawable(R.drawable.my_progress_gray_indeterminate) : context.getDrawable(R.drawable.my_progress_indeterminate));

        // Title and lead get a fixed width of the screen width minus `px2dp(136)`, leaving room
        // for the avatar and other row content.
        titleView.getLayoutParams().width = (int) AppUtils.getScreenWidth() - AppUtils.px2dp(136);
        leadView.getLayoutParams().width = (int) AppUtils.getScreenWidth() - AppUtils.px2dp(136);

        // Adds 2dp of extra line spacing, converted to pixels, with a multiplier of 1.
        titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()),1);
        leadView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics()), 1);
        comment.setTextColor(!night ? VnExpress.DEFAULT_COLOR : Color.parseColor("#E6E6E6"));
        MerriweatherFontUtils.validateFonts(titleView);
    }

    /**
     * Picks the saved or unsaved icon, in its night-mode variant when needed, from the local
     * saved-id set. If the status label is showing, it is hidden 1000 ms later, so a label set by
     * a save or delete callback stays up about one second.
     */
    final void loadIcon(Article article) {
        if (SavedUtils.isSaved(getContext(), article.articleId))
            ivSaveNews.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_save_gray : R.drawable.ic_save);
        else
            ivSaveNews.setImageResource(ConfigUtils.isNightMode(getContext()) ? R.drawable.ic_not_save_gray : R.drawable.ic_not_save);

        if (tvSaveNews.getVisibility() == View.VISIBLE)
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    tvSaveNews.setVisibility(View.GONE);
                }
            },1000);
    }

    /**
     * Saves on the server. Only on a true response are the id added locally, completion run and
     * tracking sent; a null or false response hides the spinner, shows the bookmark control
     * again and shows a toast.
     */
    final void saveNews(Article article, Runnable completion) {
        // `addId` runs before `completion`, so the `loadIcon` call inside `completion` already
        // sees the article as saved and shows the saved icon.
        ApiAdapter.saveArticle(getContext(), article.articleId, new Callback<Boolean>() {

            @Override
            public void onResponse(Boolean aBoolean, String message) throws Exception {
                // A null response is handled as a failure, like false.
                if (aBoolean != null && aBoolean){
                    progressBar.setVisibility(View.GONE);
                    bookmarkView.setVisibility(View.VISIBLE);
                    tvSaveNews.setVisibility(View.VISIBLE);
                    tvSaveNews.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#9F9F9F" : "#9F224E"));
                    tvSaveNews.setText(getContext().getString(R.string.text_save_news));

                    SavedUtils.addId(getContext(), article.articleId);
                    if (completion != null) completion.run();
                    EClick.trackingLA3Save(getContext(), article);
                    VnExpress.trackingBookmarkGTM(
                            getContext(),
                            article,
                            Category.newCate(1003450, "Góc nhìn")
                    );
                }else {
                    progressBar.setVisibility(View.GONE);
                    bookmarkView.setVisibility(View.VISIBLE);
                    AppUtils.showToast(getContext(), "Lưu tin không thành công!");
                }
            }
        });
    }

    /**
     * The delete counterpart of `saveNews`, with no tracking. The try covers only starting the
     * request; exceptions thrown inside `onResponse` are not caught here.
     */
    public void deleteNewsSaved(Article article, Runnable completion) {
        try {
            ApiAdapter.deleteSavedArticle(getContext(), article.articleId, new Callback<Boolean>() {

                @Override
                public void onResponse(Boolean aBoolean, String message) throws Exception {
                    if (aBoolean != null && aBoolean){
                        progressBar.setVisibility(View.GONE);
                        bookmarkView.setVisibility(View.VISIBLE);
                        tvSaveNews.setVisibility(View.VISIBLE);
                        tvSaveNews.setTextColor(Color.parseColor(ConfigUtils.isNightMode(getContext()) ? "#878787" : "#9F9F9F"));
                        tvSaveNews.setText(getContext().getString(R.string.text_delete_saved_news));

                        // The id is removed before `completion` runs, so the redraw shows the
                        // unsaved icon.
                        SavedUtils.removeId(getContext(), article.articleId);
                        if (completion != null) completion.run();
                    }else {
                        progressBar.setVisibility(View.GONE);
                        bookmarkView.setVisibility(View.VISIBLE);
                        AppUtils.showToast(getContext(), "Xóa tin đã lưu không thành công!");
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    /**
     * Read articles get dimmer title and lead colours than unread ones. The author colour set in
     * the unread branch is replaced by the final step, which sets the author colour for read and
     * unread alike.
     */
    public void validateColors(Article article) {
        boolean isNight = ConfigUtils.isNightMode(getContext());

        if (ReadUtils.isRead(getContext(), article.articleId)) {
            if (titleView != null)
                titleView.setTextColor(Color.parseColor(isNight ? "#A1A1A1" : "#666666"));
            if (leadView != null)
                leadView.setTextColor(Color.parseColor(isNight ? "#A1A1A1" : "#666666"));
        } else {
            if (titleView != null)
                titleView.setTextColor(Color.parseColor(isNight ? "#B8B8B8" : "#222222"));
            if (leadView != null)
                leadView.setTextColor(Color.parseColor(isNight ? "#B8B8B8" : "#222222"));
            if (authorView != null)
                authorView.setTextColor(Color.parseColor(isNight ? "#A1A1A1" : "#666666"));
        }
        if (authorView != null)
            authorView.setTextColor(Color.parseColor(isNight ? "#A1A1A1" : "#757575"));
    }

    @Override
    public void load(RecyclerView recyclerView, Article article) {
        // A null article returns early, so the row keeps whatever an earlier `load` bound.
        if (article == null) return;
        try {
            loadIcon(article);

            ivSaveNews.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Articles with id -1 have no bookmark action.
                    if(article.articleId == -1) return;

                    Context context = getContext();
                    if (context == null) return;
                    // A `BaseActivity` context is required: the login flow registers its result
                    // callback on it.
                    if (!(context instanceof BaseActivity)) return;
                    BaseActivity baseActivity = (BaseActivity) context;
                    // Chooses between save and delete only when run, after any login, from the
                    // saved state at that moment.
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            Runnable onDone = new Runnable() {
                                @Override
                                public void run() {
                                    // Redraws the icon, then tells the activity, if it is a
                                    // `SimpleCallback`, which article changed.
                                    loadIcon(article);
                                    if (baseActivity instanceof SimpleCallback) {
                                        ((SimpleCallback) baseActivity).onResponse(article);
                                    }
                                }
                            };
                            if (SavedUtils.isSaved(getContext(), article.articleId)) {
                                // Hides the bookmark control behind the spinner; the callback
                                // restores both on success and on failure.
                                progressBar.setVisibility(View.VISIBLE);
                                bookmarkView.setVisibility(View.GONE);
                                deleteNewsSaved(article, onDone);
                            } else {
                                progressBar.setVisibility(View.VISIBLE);
                                bookmarkView.setVisibility(View.GONE);
                                saveNews(article, onDone);
                            }
                        }
                    };
                    // A logged-in user acts at once; otherwise the login dialog is shown, and the
                    // action runs only after a successful login.
                    if (MyVnExpress.isLoggedIn(getContext())) {
                        runnable.run();
                    } else {
                        LoginDialog.loadDialogSaveArticle(context, new Runnable() {
                            @Override
                            public void run() {
                                // A one-shot result hook: it runs the action only for request code
                                // 2 with `RESULT_OK`. It clears itself on any result, so a later
                                // activity result cannot trigger the action again.
                                baseActivity.setCallback(new BaseActivity.ActivityCallback() {
                                    @Override
                                    public void onCallback(int code, int result) {
                                        // 2 is the login request code
                                        if (code == 2 && result == Activity.RESULT_OK){
                                            runnable.run();
                                        }
                                        baseActivity.setCallback(null);
                                    }
                                });
                                ActivityLogin.show(baseActivity);
                            }
                        }, null);
                    }
                }
            });

            // The author is looked up from `article.authorId`. Any exception during binding
            // reaches the catch at the end of `load`.
            final Author author = Author.getAuthor(getContext(), article.authorId);
            Glide.with(getContext())
                    .load(author.getThumbnailUrl(getContext()))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView);

            validateColors(article);

            titleView.setText(Html.fromHtml(article.title));
            // The lead falls back from `shortLead`, to `lead`, to an empty string.
            leadView.setText(Html.fromHtml(article.shortLead != null ? article.shortLead : article.lead != null ? article.lead : ""));
            authorView.setText(Html.fromHtml(author.authorName));
            // Counts below 10 are hidden. For example, 9 gives empty text and a hidden icon, while
            // 12 gives " 12" with the icon shown.
            comment.setText(article.totalComment >= 10 ? " " + article.totalComment : "");
            imgComment.setVisibility(article.totalComment >= 10 ? VISIBLE : GONE);

            ArialFontUtils.validateFonts(leadView);
            ArialFontUtils.validateFonts(lnComment);

            authorView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An author id of 0 opens nothing.
                    if (author.authorId !=0){
                        Intent intent = new Intent(getContext(), ClassUtils.getActivityPerspective(getContext()));
                        intent.putExtra("15_extra_id", author.authorId);
                        getContext().startActivity(intent);
                    }

                }
            });

            setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Only articles with a title are passed on, and `position` indexes that
                        // filtered list. For example, with `articles` [A (no title), B, C] and C
                        // tapped, `newList` is [B, C] and `position` is 1. If the tapped id is not
                        // found, `position` stays 0.
                        if (articles != null && article.articleId != -1) {
                            ArrayList<Article> newList = new ArrayList<>();
                            int position = 0;
                            for (Article a : articles) {
                                if (a.title != null) {
                                    if (a.articleId == article.articleId) position = newList.size();
                                    newList.add(a);
                                }
                            }
                            // The filtered list goes as a GSON JSON array with the category and
                            // position. The context is cast to `Activity` to start for result; a
                            // failure there is caught and only printed.
                            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                            intent.putExtra("12_extra_data", AppUtils.GSON.toJson(newList.toArray()));
                            intent.putExtra("6_extra_category", Category.getCategory(getContext(), 1003450));
                            intent.putExtra("7_extra_position", position);
                            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Any binding failure empties the row by removing all its child views.
            removeAllViews();
        }
    }
}
