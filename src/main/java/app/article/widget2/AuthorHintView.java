/*
 * Shows an author card with avatar, name, job and a follow button, plus a follow hint bubble. The
 * constructor inflates the layout, fills the views once and wires three click paths: the card
 * opens the author's page, the follow button follows or asks the user to log in, and the close
 * button hides the hint. refresh() and followAuthor() both read the stored follow list through
 * isFollowing() and restyle the button with setFollowUnFollow(), so the button always reflects
 * that list. followAuthor() disables the button while its request runs and turns it back on in the
 * callback.
 */
package app.article.widget2;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import app.article.box.Refreshable;
import app.article.detail.ArticleDetailHost;
import app.article5.LayoutIds;
import fpt.vnexpress.core.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.base.BaseFragment;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.follow.ModelFollow;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TextUtils;

import java.util.ArrayList;

public class AuthorHintView extends LinearLayout implements Refreshable {

    private RoundedImageView avatar;
    private TextView nameView;
    private TextView jobView;
    private TextView jobExtraView;
    private ImageView followIcon;
    private LinearLayout hintLayout;
    private ImageView hintArrow;
    private LinearLayout followButton;
    private TextView followText;
    private ImageView closeHintButton;
    private ProgressBar progressBar;
    /**
     * Set only when the hosting fragment is an ArticleDetailHost, otherwise null; after a
     * successful follow change it is used to redraw the host's list.
     */
    private ArticleDetailHost parentHost;

    protected Author author;


    public AuthorHintView(BaseFragment host, Author author) {
        super(host.getActivity());
        try {
            // Any failure while building the views is caught at the end and printed, which can
            // leave the view without its inflated content.
            parentHost = host instanceof ArticleDetailHost ? (ArticleDetailHost) host : null;
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.author = author;
            View itemsView = LayoutInflater.from(host.getContext()).inflate(LayoutIds.author_hint_view, null);
            itemsView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            boolean isNightMode = ConfigUtils.isNightMode(host.getContext());
            avatar = itemsView.findViewById(R.id.img_author_avatar);
            nameView = itemsView.findViewById(R.id.tv_author_name);
            jobView = itemsView.findViewById(R.id.tv_author_job);
            jobExtraView = itemsView.findViewById(R.id.tv_author_job_extra);
            followIcon = itemsView.findViewById(R.id.img_follow_icon);
            hintLayout = itemsView.findViewById(R.id.layout_follow_hint);
            hintArrow = itemsView.findViewById(R.id.img_hint_arrow);
            followButton = itemsView.findViewById(R.id.btn_follow_author);
            followText = itemsView.findViewById(R.id.tv_follow);
            closeHintButton = itemsView.findViewById(R.id.img_close_hint);
            progressBar = itemsView.findViewById(R.id.pro_bar);
            progressBar.setVisibility(GONE);

            // Uses the avatar's layout height in pixels as the corner radius, so that height must
            // be a fixed size in the layout; with WRAP_CONTENT or MATCH_PARENT the value would be
            // negative.
            avatar.setCornerRadius(avatar.getLayoutParams().height);

            nameView.setTextColor(Color.parseColor(isNightMode ? "#DCDCDC" : "#222222"));
            nameView.setText(author.authorName);

            if (author.job != null && author.job.trim().length() > 0) {
                // Posted so it runs after layout: before the name is laid out its line count is 0
                // and would not tell whether the name wraps.
                jobView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The job is split only when the name takes one line and the job has at
                        // least 24 characters with a space among the first 24. For example, "Senior correspondent at the desk"
                        // gives jobView "Senior correspondent at" and jobExtraView "the desk".
                        int lines = nameView.getLineCount();
                        // long job titles are split at the last space within the first 24 characters
                        if (author.job.length() >= 24 && lines <= 1 && author.job.substring(0, 24).lastIndexOf(" ") >= 0) {
                            String jobStart = author.job.substring(0, 24);
                            String jobStartHandled = jobStart.substring(0, jobStart.lastIndexOf(" "));
                            String jobRest = author.job.replace(jobStartHandled, "");
                            jobView.setText(jobStartHandled);
                            jobExtraView.setText(jobRest.trim());
                            jobExtraView.setVisibility(VISIBLE);
                        } else {
                            jobView.setText(author.job);
                            jobExtraView.setVisibility(GONE);
                        }
                    }
                });

            }

            // Reads the stored follow list now, so the button opens in the right state before any
            // network call.
            setFollowUnFollow(isFollowing());
            if(isNightMode) {
                hintLayout.setBackgroundColor(getContext().getColor(R.color.bg_hint_color_nm));
                hintArrow.setImageResource(R.drawable.ic_blue_narrow_nm);
            }else {
                hintLayout.setBackgroundColor(getContext().getColor(R.color.bg_hint_color));
                hintArrow.setImageResource(R.drawable.ic_blue_narrow);
            }

            // Tapping anywhere on the card outside the follow and close buttons opens the activity
            // chosen for the host activity and passes the author id under the "15_extra_id" key.
            this.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityPerspective(host.getActivity()));
                    intent.putExtra("15_extra_id", author.authorId);
                    getContext().startActivity(intent);
                }
            });

            followButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The hint is dismissed before the login check, so it closes even when the
                    // user cancels the login.
                    hideHint();
                    if (MyVnExpress.getUser(getContext()) != null) {
                        // A signed-in user follows or unfollows at once; otherwise a login dialog
                        // is shown and the follow is not retried after login.
                        followAuthor();
                    } else {
                        Runnable runLogin = new Runnable() {
                            @Override
                            public void run() {
                                // The login screen can only be started for a result from a
                                // BaseActivity; in any other context the runnable does nothing.
                                BaseActivity baseActivity = getContext() instanceof BaseActivity ? (BaseActivity) getContext() : null;
                                if(baseActivity != null){
                                    baseActivity.startActivityForResult(new Intent(baseActivity, ActivityLogin.class), CodeUtils.LOGIN);
                                }
                            }
                        };
                        LoginDialog.loadDialogFollowAuthor(getContext(), runLogin);
                    }
                }
            });

            closeHintButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideHint();
                }
            });

            addView(itemsView);

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Linear scan of the saved follow list: true if any entry has this author's id. A null or
     * empty list gives false.
     */
    private boolean isFollowing() {
        ArrayList<Follow> listFollow = FollowUtils.getListAuthorIdFollow(getContext());
        boolean isFollowing = false;
        if (listFollow != null && listFollow.size() > 0) {
            for (int i = 0; i < listFollow.size(); i++) {
                if (author.authorId == listFollow.get(i).authorId) {
                    isFollowing = true;
                }
            }
        }
        return isFollowing;
    }

    /**
     * Styles the button for the given state: not following uses the add icon with a pink text
     * color on the unfollowed background, and following uses the follow icon with white text on
     * the filled primary background. Each branch picks the night-mode variants when night mode is
     * on.
     */
    private void setFollowUnFollow(boolean isFollowing) {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (!isFollowing) {
            followIcon.setImageResource(isNightMode ? R.drawable.ic_add_primary_nm : R.drawable.ic_add_primary);
            followText.setTextColor(Color.parseColor(isNightMode ? "#ED8FAA" : "#C92A57"));
            followButton.setBackground(getContext().getDrawable(isNightMode ? R.drawable.bg_no_follow_author_nm : R.drawable.bg_no_follow_author));
        } else {
            followIcon.setImageResource(R.drawable.ic_follow);
            followText.setTextColor(Color.parseColor("#FFFFFF"));
            followButton.setBackground(getContext().getDrawable(isNightMode ? R.drawable.bg_follow_primary_nm : R.drawable.bg_follow_primary));
        }
    }

    @Override
    public void refresh() {
        try {
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            // Loads the avatar only when the thumbnail URL is non-empty, so a missing thumbnail
            // keeps whatever image the view already has.
            if (author.getThumbnailUrl(getContext()).length() > 0) {
                Glide.with(getContext()).load(author.getThumbnailUrl(getContext())).into(avatar);
            }

            // Text sizes follow the user's base size: with a base of 20 the name gets 18 and both
            // job lines get 8.
            TextUtils.setTextSize(nameView, FontSizeUtils.getBaseSize(getContext()) - 2);
            TextUtils.setTextSize(jobView, FontSizeUtils.getBaseSize(getContext()) - 12);
            TextUtils.setTextSize(jobExtraView, FontSizeUtils.getBaseSize(getContext()) - 12);

            nameView.setTextColor(Color.parseColor(isNightMode ? "#DCDCDC" : "#222222"));

            setFollowUnFollow(isFollowing());
            // refresh font
            BreakersSlabFontUtils.validateFonts(nameView);
            ArialFontUtils.validateFonts(jobView);
            ArialFontUtils.validateFonts(jobExtraView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void followAuthor() {
        // The state is read once before the request and captured by the callback, so both the
        // request and the restyled button use the opposite of this value.
        boolean isFollowing = isFollowing();
        if (isFollowing) {
            // The spinner sits on the button, so it is tinted white on the filled following
            // background and in the accent color on the unfollowed one.
            progressBar.getIndeterminateDrawable().setColorFilter(getContext().getColor(R.color.white) , PorterDuff.Mode.MULTIPLY);
        } else {
            progressBar.getIndeterminateDrawable().setColorFilter(getContext().getColor(R.color.accent) , PorterDuff.Mode.MULTIPLY);
        }
        progressBar.setVisibility(VISIBLE);
        followIcon.setVisibility(GONE);
        followButton.setEnabled(false);
        ApiAdapter.followAuthor(getContext(), "" + author.authorId, !isFollowing, new Callback() {
            @Override
            public void onResponse(Object result, final String header) {
                // A null result or false counts as failure, and the button then keeps its old
                // style.
                boolean isHandle = result != null && ((boolean) result);
                if (isHandle) {
                    LogUtils.error("Followed", "Thành công");
                    FollowUtils.saveIdAuthor(getContext(), author.authorId, System.currentTimeMillis());
                    // The new style comes from the state captured before the request, not from a
                    // fresh read of the saved list.
                    setFollowUnFollow(!isFollowing);

                    ModelFollow modelTracking = new ModelFollow();
                    modelTracking.authorId = author.authorId;
                    modelTracking.authorName = author.authorName;
                    VnExpress.trackingFollowAndUnfollowAuthor(getContext(), modelTracking, !isFollowing ? "Follow" : "Unfollow");
                    // refresh follow data
                    if (parentHost != null && parentHost.getAdapter() != null) {
                        parentHost.getAdapter().notifyDataSetChanged();
                    }

                } else {
                    // The message says "follow" or "unfollow" depending on the action that was
                    // attempted.
                    Toast toast = Toast.makeText(getContext(), ((!isFollowing ? "Theo dõi" : "Bỏ theo dõi") + " tác giả không thành công."), Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    // getView is null for text toasts on newer Android versions
                    if (toast.getView() != null) {
                        toast.getView().setBackgroundColor(Color.parseColor("#CC000000"));
                        TextView text = toast.getView().findViewById(android.R.id.message);
                        text.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    toast.show();
                }
                // The spinner is hidden and the button restored on both the success and failure
                // paths.
                progressBar.setVisibility(GONE);
                followIcon.setVisibility(VISIBLE);
                followButton.setEnabled(true);

                // Runs after every response, whether it succeeded or failed, and keeps offering to
                // sync the follow list with the account until FollowUtils reports it as synced;
                // the list is synced only if the user accepts.
                if (!FollowUtils.isSyncFollowData(getContext())) {
                    new MaterialDialog.Builder(getContext())
                            .theme(Theme.LIGHT)
                            .title("Đồng bộ dữ liệu")
                            .content("Bạn có muốn đồng bộ danh sách theo dõi với tài khoản của bạn.")
                            .positiveText("Đồng ý")
                            .negativeText("Hủy")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                                    FollowUtils.syncDataWithNorbeZa(getContext());
                                }
                            })
                            .show();
                }
            }
        });
    }

    public void hideHint() {
        // Does nothing unless the hint is currently visible, so repeated calls record the close
        // only once.
        if (hintLayout != null && hintLayout.getVisibility() == VISIBLE) {
            hintLayout.setVisibility(GONE);
            hintArrow.setVisibility(GONE);
            HintManager.closeHint(HintManager.FOLLOWING_AUTHOR_HINT);
        }
    }

    public void showHint() {
        // Shows the hint only while HintManager allows it, then records it as closed right away.
        if (hintLayout != null && HintManager.isAcceptedShow(HintManager.FOLLOWING_AUTHOR_HINT)) {
            hintLayout.setVisibility(VISIBLE);
            hintArrow.setVisibility(VISIBLE);
            HintManager.closeHint(HintManager.FOLLOWING_AUTHOR_HINT);
        }
    }

}
