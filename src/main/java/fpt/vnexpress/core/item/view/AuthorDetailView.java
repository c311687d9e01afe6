/*
 * Builds an author page header from an Author model: avatar, name, job line, an optional mail
 * button, a cleaned-up HTML description and a follow button with a hint shown once. Follow state
 * is not kept in a field. checkFollowed recomputes it each time from the list FollowUtils stores,
 * and setFollowUnFollow repaints the button from that boolean. A tap on follow calls
 * followAuthorByNorbeZa when MyVnExpress returns a user, and otherwise opens a login dialog. The
 * server result then drives the saved list, the button, tracking and an optional sync prompt.
 * Night-mode colours are applied while inflating and applied again by refreshTheme.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.makeramen.roundedimageview.RoundedImageView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.follow.ModelFollow;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.sharepreference.HintManager;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

/**
 * Header view of Author page
 */

public class AuthorDetailView extends FrameLayout {
    private RoundedImageView imageView;
    /**
     * The whole follow button container. It is disabled while a follow request is pending so the
     * user cannot send a second one.
     */
    private LinearLayout followButon;
    private TextView nameView, jobView, descView, textFollow;
    private LinearLayout viewSendMail, containerViewDes;
    /**
     * The field addView only shares its name with FrameLayout.addView. It holds the plus or check
     * icon inside the follow button, and the constructor's addView call still reaches the
     * inherited method.
     */
    private ImageView addView, narrowView, imgMail;
    private ProgressBar pro;
    private TextView textSendMail;
    /**
     * Supplies every displayed value and the id sent with follow requests. When it is null, the
     * constructor adds only an empty placeholder child.
     */
    private Author author;
    private LinearLayout viewContent, hintView;
    private View lineBottom;

    /**
     * The author and night-mode flag are stored before getTopView runs, because it reads both
     * while inflating. The screen-width minimum makes the header span the list.
     */
    public AuthorDetailView(Context context, Author author) {
        super(context);
        this.author = author;
        isNightMode = ConfigUtils.isNightMode(context);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        addView(getTopView(context));
    }

    /**
     * Set at construction and again by refreshTheme. setColorButtonSendMail and setFollowUnFollow
     * read the current mode through a local of the same name instead.
     */
    private boolean isNightMode;

    /**
     * Builds a bar 48 high holding a back arrow and a centred fixed caption, with a divider 1 high
     * under it, using the line colour for the current mode.
     */
    private View getBottomView(Context context) {
        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(48)));
        ImageView iconBack = new ImageView(context);
        iconBack.setImageResource(R.drawable.ic_back_arrow);
        iconBack.setPadding(AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14), AppUtils.px2dp(14));
        LinearLayout.LayoutParams lpIcon = new LinearLayout.LayoutParams(AppUtils.px2dp(48), LinearLayout.LayoutParams.MATCH_PARENT);
        lpIcon.leftMargin = AppUtils.px2dp(20);
        content.addView(iconBack, lpIcon);
        iconBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow finishes only a BaseActivity host; in any other context the tap
                // does nothing.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).finish();
                }
            }
        });
        TextView nameAuthor = new ExViewText(context);
        nameAuthor.setGravity(Gravity.CENTER);
        nameAuthor.setTextColor(Color.parseColor("#4D4D4D"));
        nameAuthor.setText("T\u00e1c gi\u1ea3 G\u00f3c nh\u00ecn");
        TextUtils.setTextSize(nameAuthor, R.dimen.text_size_8pt);
        // Zero width with weight 1 lets the caption take all width left after the icon and its
        // left margin.
        LinearLayout.LayoutParams lpName = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
        lpName.rightMargin = AppUtils.px2dp(56);
        content.addView(nameAuthor, lpName);
        View line = new View(context);
        line.setBackgroundColor(Color.parseColor(isNightMode ? "#454545" : "#E5E5E5"));
        LinearLayout.LayoutParams lpLine = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        container.addView(content);
        container.addView(line, lpLine);
        MerriweatherFontUtils.validateFonts(nameAuthor);
        return container;
    }

    private View getTopView(final Context context) {
        // With no author an empty placeholder is returned, so every field stays null; refreshTheme
        // then fails inside its catch block and followAuthorByNorbeZa must not be called.
        if (author == null) {
            return new View(getContext());
        }
        // Every view reference is looked up from this one inflated layout. Later methods such as
        // setColorButtonSendMail and followAuthorByNorbeZa rely on these fields being set here.
        View view = LayoutInflater.from(context).inflate(R.layout.view_top_author_detail, null);
        imageView = (RoundedImageView) view.findViewById(R.id.author_avatar);
        nameView = (TextView) view.findViewById(R.id.author_name);
        jobView = (TextView) view.findViewById(R.id.job_author);
        viewContent = (LinearLayout) view.findViewById(R.id.view_content);
        viewSendMail = (LinearLayout) view.findViewById(R.id.view_send_mail);
        containerViewDes = (LinearLayout) view.findViewById(R.id.container_view_des);
        textSendMail = (TextView) view.findViewById(R.id.text_send_mail);
        imgMail = (ImageView) view.findViewById(R.id.img_mail);
        descView = (TextView) view.findViewById(R.id.desc_view);
        followButon = (LinearLayout) view.findViewById(R.id.btn_follow);
        hintView = (LinearLayout) view.findViewById(R.id.hint);
        narrowView = (ImageView) view.findViewById(R.id.iv_narrow);
        textFollow = (TextView) view.findViewById(R.id.text_follow);
        addView = (ImageView) view.findViewById(R.id.iv_add);
        lineBottom = view.findViewById(R.id.line_bottom);
        pro = (ProgressBar) view.findViewById(R.id.pro_bar);
        // Starts hidden. followAuthorByNorbeZa shows it in place of the plus icon only while a
        // request is pending.
        pro.setVisibility(GONE);
        imageView.setId(R.id.author_avatar);
        imageView.setCornerRadius(AppUtils.px2dp(45));
        imageView.setBorderColor(Color.WHITE);
        imageView.setBackground(getContext().getDrawable(R.drawable.bg_avatar_author));
        // This check always passes, because the early return above already handled a null author;
        // the same holds for the checks further down.
        if (author != null) {
            // Glide loads a square thumbnail URL built from author.thumbnailUrl, crops it to a
            // circle, and shows the default article thumbnail if the load fails.
            Glide.with(getContext())
                    .load(ImageResize.SQUARE.getThumbnailUrl(author.thumbnailUrl, context))
                    .apply(new RequestOptions().circleCrop().error(R.drawable.img_article_dedault_thumb))
                    .into(imageView);
        }
        viewContent.setMinimumHeight(AppUtils.px2dp(90));
        // Set display view author name
        nameView.setTextColor(isNightMode ? Color.WHITE : Color.parseColor("#353535"));
        if (author != null) {
            nameView.setText(author.authorName);
        }
        TextUtils.setTextSize(nameView, R.dimen.text_size_14pt);
        LinearLayout.LayoutParams paramNameView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramNameView.gravity = Gravity.CENTER_HORIZONTAL;
        paramNameView.topMargin = AppUtils.px2dp(8);

        // Set display view job_type
        jobView.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#757575"));
        if (author != null && author.job != null) {
            // Closing span tags are removed before HTML parsing and the result is flattened to
            // plain text. A null job leaves the view empty.
            jobView.setText(Html.fromHtml(author.job.replace("</span>", "")).toString());
        }
        TextUtils.setTextSize(jobView, R.dimen.text_size_7pt);
        LinearLayout.LayoutParams paramJobView = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        paramJobView.gravity = Gravity.CENTER_HORIZONTAL;

        // set button send mail
        setColorButtonSendMail();
        // The mail button shows only for a non-null email that passes AppUtils.isValidEmail. The
        // click listener is attached either way, but a GONE view gets no taps.
        if (author != null && author.email != null && AppUtils.isValidEmail(author.email)) {
            viewSendMail.setVisibility(VISIBLE);
        } else {
            viewSendMail.setVisibility(GONE);
        }
        viewSendMail.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                author.sendMail(context);
            }
        });
        // check follow of author
        boolean isFollow = checkFollowed();
        setFollowUnFollow(isFollow);
        // The hint bubble, its arrow and the bottom line take separate night and day resources.
        if (isNightMode) {
            hintView.setBackgroundColor(getContext().getColor(R.color.bg_hint_color_nm));
            narrowView.setBackgroundResource(R.drawable.ic_blue_narrow_nm);
            lineBottom.setBackgroundColor(getContext().getColor(R.color.line_nm));
        } else {
            hintView.setBackgroundColor(getContext().getColor(R.color.bg_hint_color));
            narrowView.setBackgroundResource(R.drawable.ic_blue_narrow);
            lineBottom.setBackgroundColor(Color.parseColor("#E5E5E5"));
        }
        // The hint is marked closed in the same step that shows it, so later headers built from
        // then on go to hideHint unless HintManager allows it again.
        if (HintManager.isAcceptedShow(HintManager.FOLLOWING_AUTHOR_HINT)) {
            narrowView.setVisibility(VISIBLE);
            hintView.setVisibility(VISIBLE);
            HintManager.closeHint(HintManager.FOLLOWING_AUTHOR_HINT);
        } else {
            hideHint();
        }
        followButon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any tap on follow dismisses the hint first, whether or not a user is present.
                hideHint();
                // With a user present the request goes out at once. Otherwise the login dialog
                // receives a runnable that starts ActivityLogin for result with CodeUtils.LOGIN,
                // so the host activity gets the login outcome.
                if (MyVnExpress.getUser(getContext()) != null) {
                    followAuthorByNorbeZa();
                } else {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            BaseActivity activity = null;
                            // Login can start only from a BaseActivity host; in any other context
                            // the runnable does nothing.
                            if (getContext() instanceof BaseActivity) {
                                activity = (BaseActivity) getContext();
                            }
                            if (activity != null) {
                                activity.startActivityForResult(new Intent(activity, ActivityLogin.class), CodeUtils.LOGIN);
                            }
                        }
                    };
                    LoginDialog.loadDialogFollowAuthor(getContext(), runnable);
                }

            }
        });

        view.findViewById(R.id.iv_close_hint).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                hideHint();
            }
        });
        containerViewDes.setBackground(getContext().getDrawable(isNightMode ? R.drawable.bg_night_mode : R.drawable.bg_gray));

        descView.setTextColor(Color.parseColor(isNightMode ? "#DCDCDC" : "#666666"));
        // A null or empty description hides the whole grey box.
        if (author.description != null && !author.description.equals("")) {
            String content = author.description.toString();
            // The description is flattened into paragraphs split by blank lines. For example,
            // "<p>One</p>\n<p>Two</p>" loses its newline and its closing tags, giving
            // "<p>One<p>Two". Each opening p tag then becomes "<br><br>", giving
            // "<br><br>One<br><br>Two". The leading pair is then dropped, leaving
            // "One<br><br>Two", which Html.fromHtml renders as One, a blank line, Two.
            content = content.replaceAll("\n", "");
            content = content.replaceAll("\t", "");
            content = content.replaceAll("</p>", "");
            content = content.replaceAll("<p.*?>", "<br><br>");
            content = content.replaceAll("<span>", "");
            content = content.replaceAll("</span>", "");
            if (content.startsWith("<br><br>")) {
                content = content.replaceFirst("<br><br>", "");
            }
            // Only one trailing pair is removed, cut at its last occurrence.
            if (content.endsWith("<br><br>")) {
                content = content.substring(0, content.lastIndexOf("<br><br>"));
            }
            descView.setText(Html.fromHtml(content).toString());
            containerViewDes.setVisibility(VISIBLE);
        } else {
            containerViewDes.setVisibility(GONE);
        }
        // Fonts are applied after the text is set, on the name and job views only.
        BreakersSlabFontUtils.validateFonts(nameView);
        ArialFontUtils.validateFonts(jobView);
        return view;
    }

    /**
     * Reads the night-mode setting fresh so refreshTheme can call this after a theme switch.
     * imgMail is null-checked, but textSendMail and viewSendMail are not, so this needs the
     * inflated layout.
     */
    private void setColorButtonSendMail() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        textSendMail.setTextColor(Color.parseColor(isNightMode ? "#ED8FAA" : "#C92A57"));
        if (imgMail != null) {
            imgMail.setImageResource(isNightMode ? R.drawable.ic_email_primary_new_nm : R.drawable.ic_email_primary_new);
        }
        viewSendMail.setBackgroundResource(isNightMode ? R.drawable.bg_no_follow_author_nm : R.drawable.bg_no_follow_author);
    }

    /**
     * Walks the whole stored list and returns true when any non-null entry's authorId equals this
     * author's. A null or empty list, or a null author, gives false.
     */
    public boolean checkFollowed() {
        boolean isFollowed = false;
        ArrayList<Follow> listAuthorIdFollow = FollowUtils.getListAuthorIdFollow(getContext());
        if (listAuthorIdFollow != null && listAuthorIdFollow.size() > 0) {
            for (int listAuthorId = 0; listAuthorId < listAuthorIdFollow.size(); listAuthorId++) {
                if (listAuthorIdFollow.get(listAuthorId) != null) {
                    if (author != null && author.authorId == listAuthorIdFollow.get(listAuthorId).authorId) {
                        isFollowed = true;
                    }
                }
            }
        }
        return isFollowed;
    }

    /**
     * Sends the opposite of the current state: when checkFollowed returns true,
     * ApiAdapter.followAuthor gets false, meaning unfollow. While the request is pending, the
     * button is disabled and the plus icon is swapped for the progress bar. The bar is tinted
     * white over the filled followed background, and accent over the outlined one. It needs a
     * non-null author and the inflated views.
     */
    public void followAuthorByNorbeZa() {
        final boolean isFollowed = checkFollowed();
        if (isFollowed) {
            pro.getIndeterminateDrawable().setColorFilter(getContext().getColor(R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {
            pro.getIndeterminateDrawable().setColorFilter(getContext().getColor(R.color.accent), PorterDuff.Mode.MULTIPLY);
        }
        pro.setVisibility(VISIBLE);
        addView.setVisibility(GONE);
        followButon.setEnabled(false);
        // The author id is sent as a string built by concatenating it onto an empty string.
        ApiAdapter.followAuthor(getContext(), "" + author.authorId, !isFollowed, new Callback<Boolean>() {
            @Override
            public void onResponse(Boolean data, String error) throws Exception {
                // A null or false result counts as failure. A centred toast names the action that
                // failed, and the stored list and the button stay as they were.
                if (data == null || !data) {
                    final Toast toast = Toast.makeText(getContext(),
                            (isFollowed ? "B\u1ecf theo d\u00f5i" : "Theo d\u00f5i") + " t\u00e1c gi\u1ea3 kh\u00f4ng th\u00e0nh c\u00f4ng.", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    View view = toast.getView();
                    // Newer Android versions return no view for text toasts
                    if (view != null) {
                        view.setBackgroundColor(Color.parseColor("#CC000000"));
                        TextView text = (TextView) view.findViewById(android.R.id.message);
                        text.setTextColor(Color.parseColor("#FFFFFF"));
                    }
                    toast.show();

                } else {
                    // On success the id is saved with the current time, the button is repainted to
                    // the new state, and the action is tracked as Follow or Unfollow using the
                    // state from before the request.
                    FollowUtils.saveIdAuthor(getContext(), author.authorId, System.currentTimeMillis());
                    setFollowUnFollow(!isFollowed);
                    ModelFollow follow = new ModelFollow();
                    follow.authorId = AuthorDetailView.this.author.authorId;
                    follow.authorName = AuthorDetailView.this.author.authorName;
                    VnExpress.trackingFollowAndUnfollowAuthor(getContext(), follow, isFollowed ? "Unfollow" : "Follow");
                }
                // Reached after both branches, so the button is re-enabled and the icon returns
                // whatever the server answered.
                pro.setVisibility(GONE);
                addView.setVisibility(VISIBLE);
                followButon.setEnabled(true);
                // While FollowUtils reports follow data as unsynced, each finished request, failed
                // or not, asks whether to sync. Only the positive button calls
                // FollowUtils.syncDataWithNorbeZa.
                if (!FollowUtils.isSyncFollowData(getContext())) {
                    new MaterialDialog.Builder(getContext())
                            .theme(Theme.LIGHT)
                            .title("\u0110\u1ed3ng b\u1ed9 d\u1eef li\u1ec7u")
                            .content("B\u1ea1n c\u00f3 mu\u1ed1n \u0111\u1ed3ng b\u1ed9 danh s\u00e1ch theo d\u00f5i v\u1edbi t\u00e0i kho\u1ea3n c\u1ee7a b\u1ea1n.")
                            .positiveText("\u0110\u1ed3ng \u00fd")
                            .negativeText("H\u1ee7y")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    FollowUtils.syncDataWithNorbeZa(getContext());
                                }
                            })
                            .show();
                }
            }
        });
    }

    /**
     * Acts only while the hint is visible, so repeat calls do nothing. The arrow becomes INVISIBLE
     * rather than GONE, so it keeps its layout space.
     */
    public void hideHint() {
        if (hintView != null && hintView.getVisibility() == VISIBLE) {
            hintView.setVisibility(GONE);
            narrowView.setVisibility(INVISIBLE);
            HintManager.closeHint(HintManager.FOLLOWING_AUTHOR_HINT);
        }
    }

    /**
     * Reads the mode again and reapplies the mode-dependent colours of the name, job, description,
     * follow and mail views, recomputing follow state as it goes. Any exception is printed and
     * dropped.
     */
    public void refreshTheme() {
        try {
            isNightMode = ConfigUtils.isNightMode(getContext());
            nameView.setTextColor(isNightMode ? Color.WHITE : Color.parseColor("#353535"));
            jobView.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#757575"));
            containerViewDes.setBackground(getContext().getDrawable(isNightMode ? R.drawable.bg_night_mode : R.drawable.bg_gray));
            descView.setTextColor(Color.parseColor(isNightMode ? "#DCDCDC" : "#666666"));
            setFollowUnFollow(checkFollowed());
            setColorButtonSendMail();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * False gives the outlined state: plus icon, accent text and unfilled background for the
     * current mode. True gives the follow icon, white text and a filled background. Each view is
     * null-checked, so on the empty placeholder this does nothing.
     */
    public void setFollowUnFollow(boolean isFollow) {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (!isFollow) {
            if (addView != null) {
                addView.setImageResource(isNightMode ? R.drawable.ic_add_primary_nm : R.drawable.ic_add_primary);
            }
            if (textFollow != null) {
                textFollow.setTextColor(Color.parseColor(isNightMode ? "#ED8FAA" : "#C92A57"));
            }
            if (followButon != null) {
                followButon.setBackground(getContext().getDrawable(isNightMode ? R.drawable.bg_no_follow_author_nm : R.drawable.bg_no_follow_author));
            }
        } else {
            if (addView != null) {
                addView.setImageResource(R.drawable.ic_follow);
            }
            if (textFollow != null) {
                textFollow.setTextColor(Color.parseColor("#FFFFFF"));
            }
            if (followButon != null) {
                followButon.setBackground(getContext().getDrawable(isNightMode ? R.drawable.bg_follow_primary_nm : R.drawable.bg_follow_primary));
            }
        }
    }
}
