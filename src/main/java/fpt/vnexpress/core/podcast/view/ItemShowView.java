/*
 * Renders one podcast show card: load binds an article's title, lead and episode count into an
 * inflated data-binding layout, wires the share and follow buttons, and fetches the show's newest
 * article in the background. The follow button reflects whether the article's podcast show_id
 * appears in the stored follow list, and tapping it either calls followByVnEAccount for a
 * signed-in user or shows a login prompt. followByVnEAccount disables the button and shows a
 * spinner until the follow API answers, then redraws and re-enables it. Tapping the card body
 * hands the stored article to the CallBackPodcast, so load or setArticle should run first.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.databinding.DataBindingUtil;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastShowBinding;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.podcast.listener.PodcastItemListener;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;

public class ItemShowView extends LinearLayout implements PodcastItemListener {
    /**
     * Inflated data-binding layout attached to this view; every UI update in the class goes
     * through it.
     */
    private ItemViewBigThumbnailPodcastShowBinding binding;
    /**
     * Article last passed to load or setArticle; the follow logic and the card click both read it.
     */
    private Article article;
    /**
     * Newest episode of the show, filled by the getArticlesByShow callback in load and null until
     * a non-empty reply arrives.
     */
    private Article articleNewest;
    /**
     * Receives card clicks; while it is null, clicks are ignored.
     */
    private CallBackPodcast callBackPodcast;
    /**
     * Set only when the context is a BaseActivity, otherwise left null.
     */
    private BaseActivity activity;
    private Context context;

    public ItemShowView(Context context) {
        super(context);
        try {
            this.context = context;
            // Full width and content height, so the card stretches across a vertical list.
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // With attachToParent true, the layout's root becomes a child of this LinearLayout.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_view_big_thumbnail_podcast_show, this, true);
            if (context instanceof BaseActivity) {
                activity = (BaseActivity) context;
            }

            binding.containerItems.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callBackPodcast != null) {
                        // Reports the stored article with index 0; the article is null if neither
                        // load nor setArticle has run.
                        callBackPodcast.clickItems(article, 0);
                    }
                }
            });
            // Applies day or night colours before any article is bound.
            refreshTheme();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan comparing article.podcast.show_id with each stored Follow's categoryId; a null
     * or empty list or an article without a podcast gives false. Example: stored ids [12, 40] and
     * show_id 40 gives true. The loop does not stop at a match, so duplicate entries do not change
     * the result. Requires article to be non-null.
     */
    private boolean checkFollowed() {
        ArrayList<Follow> followArrayList = FollowUtils.getListShowPodcastIdFollow(getContext());
        boolean checkFollow = false;
        if (followArrayList != null && followArrayList.size() > 0) {
            for (int i = 0; i < followArrayList.size(); i++) {
                if (article.podcast != null && article.podcast.show_id == followArrayList.get(i).categoryId) {
                    checkFollow = true;
                }
            }
        }
        return checkFollow;
    }

    /**
     * Chooses night or day colour resources for background, divider, title and lead on each call,
     * so it can be rerun after a theme change.
     */
    private void refreshTheme() {
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        binding.bgItems.setBackgroundColor(getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        binding.lineBottom.setBackgroundColor(getContext().getColor(nightMode ? R.color.line_nm : R.color.line));
        binding.title.setTextColor(getContext().getColor(nightMode ? R.color.text_title_nm : R.color.text_title));
        binding.lead.setTextColor(getContext().getColor(nightMode ? R.color.text_lead_nm : R.color.text_lead));
    }

    /**
     * Unfollowed shows the add icon and hides the spinner; followed swaps in the follow icon and
     * filled background but leaves icon and spinner visibility as they are.
     */
    private void setFollowUnFollow(boolean isFollow) {
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        if (!isFollow) {
            binding.ivAdd.setVisibility(VISIBLE);
            binding.proBar.setVisibility(GONE);
            binding.ivAdd.setImageResource(nightMode ? R.drawable.ic_add_primary_nm : R.drawable.ic_add_primary);
            binding.textFollow.setTextColor(Color.parseColor(nightMode ? "#ED8FAA" : "#C92A57"));
            binding.btnFollow.setBackground(getContext().getDrawable(nightMode ? R.drawable.bg_no_follow_author_nm : R.drawable.bg_no_follow_author));
        } else {
            binding.ivAdd.setImageResource(R.drawable.ic_follow);
            binding.textFollow.setTextColor(Color.parseColor("#FFFFFF"));
            binding.btnFollow.setBackground(getContext().getDrawable(nightMode ? R.drawable.bg_follow_primary_nm : R.drawable.bg_follow_primary));
        }
    }

    public void followByVnEAccount() {
        // An item without a podcast has no show to follow.
        if (article == null || article.podcast == null) return;
        // Captured once, this state chooses the request value, the tracked label and the state the
        // callback flips from.
        boolean followed = checkFollowed();
        // Spinner tint matches the current button background: white on the followed background,
        // accent on the unfollowed one.
        if (followed) {
            this.binding.proBar.getIndeterminateDrawable().setColorFilter(getContext().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {
            this.binding.proBar.getIndeterminateDrawable().setColorFilter(getContext().getColor(R.color.accent), PorterDuff.Mode.MULTIPLY);
        }
        this.binding.proBar.setVisibility(View.VISIBLE);
        this.binding.ivAdd.setVisibility(View.GONE);
        // Blocks repeated taps while the request is in flight; every path through the callback
        // re-enables it at the end.
        this.binding.btnFollow.setEnabled(false);
        VnExpress.trackingFollowAndUnfollowPodcast(getContext(), "" + article.podcast.show_id, article.podcast.name_show, followed ? "Unfollow": "Follow");
        // The show id is sent as a string with 1 to follow or 0 to unfollow, e.g. an unfollowed
        // show with id 40 sends "40" and 1.
        ApiAdapter.followCategory(getContext(), "" + article.podcast.show_id, followed ? 0 : 1, new Callback<Boolean>() {
            @Override
            public void onResponse(Boolean response, String apiPath) throws Exception {
                if (response != null && response) {
                    //Saved follow ok
                    FollowUtils.saveIdShowPodcast(getContext(), article.podcast.show_id, System.currentTimeMillis());
                    // The button now shows the opposite of the state captured before the request.
                    setFollowUnFollow(!followed);

                } else {
                    //Saved follow false

                    if (context instanceof BaseActivity) {
                        // Inside an activity the failure appears as an in-app alert whose text
                        // names the attempted action.
                        AppMessageUtils.showAlertMessage((BaseActivity) context, (followed ? "Bỏ theo dõi" : "Theo dõi") + " không thành công.", "error", "snackbar_type_negative", false);

                    } else {
                        // Outside an activity, a centred short toast carries the same text.
                        Toast toast = Toast.makeText(getContext(), (followed ? "Bỏ theo dõi" : "Theo dõi") + " không thành công.", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        // getView can be null for toasts on newer Android versions, so the
                        // styling is skipped then.
                        View toastView = toast.getView();
                        if (toastView != null) {
                            toastView.setBackgroundColor(Color.parseColor("#CC000000"));
                            TextView text = toastView.findViewById(android.R.id.message);
                            text.setTextColor(Color.parseColor("#FFFFFF"));
                        }
                        toast.show();
                    }
                }

                // Runs after both success and failure, hiding the spinner and restoring the icon
                // and the tap.
                binding.proBar.setVisibility(View.GONE);
                binding.ivAdd.setVisibility(View.VISIBLE);
                binding.btnFollow.setEnabled(true);
            }
        });
    }

    @Override
    public void load(Article news) {
        // A null article leaves the card showing whatever it showed before.
        if (news == null) {
            return;
        }
        // Any exception while binding is printed and swallowed, which can leave the card partly
        // filled.
        try {
            refreshTheme();
            // Gives the article to the layout's binding expressions as well as storing it for the
            // click and follow logic.
            binding.setArticle(news);
            article = news;
            // Title and lead may hold HTML markup, so they are parsed instead of set as plain
            // text.
            binding.title.setText(Html.fromHtml(news.title));
            // Adds 2dp of extra line spacing, converted to pixels for the screen density; the lead
            // uses 4dp.
            binding.title.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, binding.title.getResources().getDisplayMetrics()), 1f);
            // The title takes the small-thumbnail size while the lead takes the big-thumbnail
            // size.
            TextUtils.setTextSize(binding.title, ArticleItemType.SMALL_THUMBNAIL_PODCAST.titleSize);
            // Keeps the current typeface family and forces bold.
            binding.title.setTypeface(binding.title.getTypeface(), Typeface.BOLD);
            MerriweatherFontUtils.validateFonts(binding.title);

            binding.lead.setText(Html.fromHtml(news.lead));
            binding.lead.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, binding.lead.getResources().getDisplayMetrics()), 1f);
            TextUtils.setTextSize(binding.lead, ArticleItemType.BIG_THUMBNAIL_PODCAST.leadSize);

            // Appends the literal suffix to the episode count, e.g. 12 becomes "12 tập"; blank
            // when the article has no podcast.
            binding.episode.setText(news.podcast != null ? Html.fromHtml(news.podcast.episode + " tập") : "");

            // The follow state is drawn 500ms later on the button's message queue rather than at
            // once.
            binding.btnFollow.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setFollowUnFollow(checkFollowed());
                }
            }, 500);
            binding.btnFollow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap dismisses the show-follow hint first.
                    HintManager.closeHint(HintManager.CARE_SHOW_HINT);
                    if (MyVnExpress.getUser(getContext()) != null) { // logined
                        followByVnEAccount();
                    } else {
                        // Records that a show follow was requested before the user signed in.
                        ConfigUtils.saveFollowShow(getContext(), true);
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                // Login opens only from a BaseActivity context, with the result
                                // returned under CodeUtils.LOGIN; in any other context the dialog
                                // still shows but this runnable does nothing.
                                ComponentActivity activity = context instanceof BaseActivity ? (BaseActivity) context : null;
                                if (activity != null) {
                                    activity.startActivityForResult(new Intent(activity, ActivityLogin.class), CodeUtils.LOGIN);
                                }
                            }
                        };
                        LoginDialog.loadDialog(getContext(), "Chưa đăng nhập", "Bạn cần đăng nhập để theo dõi chương trình.", runnable);

                    }
                }
            });

            //latest article
            if (news.podcast != null) {
                // Only the first element of the reply is used.
                ApiAdapter.getArticlesByShow(getContext(), "" + news.podcast.show_id, 1, 0, true, new Callback<Article[]>() {
                    // Field of the anonymous callback, assigned only when a non-empty reply
                    // arrives.
                    ShowPodcast showPodcast = null;

                    @Override
                    public void onResponse(Article[] response, String apiPath) throws Exception {
                        if (response != null && response.length > 0) {
                            showPodcast = PodcastUtils.getShowByShowId(getContext(), news.podcast.show_id);
                            articleNewest = response[0];
                            // Tags the newest article with the show screen and gives it the
                            // locally stored show's thumbnail, or an empty string when that show
                            // is not found.
                            articleNewest.podcast.screen = "show_screen";
                            articleNewest.thumb_icon_show = showPodcast != null ? showPodcast.thumb : "";
                        }
                    }
                });
            }

            binding.sharePodcast.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The share text is the title with HTML reduced to plain text, plus the
                    // article's share URL; the share is then reported to both trackers.
                    VnExpress.share(getContext(), Html.fromHtml(news.title).toString(), news.shareUrl, news);
                    VnExpress.trackingShareShowPodcast(getContext(), news);
                    EClick.trackingLA3Share(getContext(), news);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the stored article without rebinding any view.
     */
    public void setArticle(Article article) {
        this.article = article;
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    public void setArticleTop(Article articleTop) {

    }

}
