package app.article.widget;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;

import app.article5.LayoutIds;
import app.deeplink.ArticleDetailFragment;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dialog.LoginDialog;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;

import java.util.ArrayList;

/**
 * The author row of an international article (the cell with id cell_author): avatar, name, job
 * and a follow button. Same layout and follow rules as AuthorHintView of the main edition, hosted
 * by the deeplink ArticleDetailFragment.
 */
public class ArticleAuthorView extends LinearLayout {

    private final ArticleDetailFragment fragment;
    private Author author;
    private RoundedImageView avatar;
    private TextView nameView;
    private TextView jobView;
    private ImageView followIcon;
    private LinearLayout followButton;
    private TextView followText;
    private ProgressBar progressBar;

    public ArticleAuthorView(ArticleDetailFragment fragment, Author author) {
        super(fragment.getActivity());
        this.fragment = fragment;
        this.author = author;
        setId(R.id.cell_author);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        View itemsView = LayoutInflater.from(getContext()).inflate(LayoutIds.author_hint_view, null);
        itemsView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        avatar = itemsView.findViewById(R.id.img_author_avatar);
        nameView = itemsView.findViewById(R.id.tv_author_name);
        jobView = itemsView.findViewById(R.id.tv_author_job);
        followIcon = itemsView.findViewById(R.id.img_follow_icon);
        followButton = itemsView.findViewById(R.id.btn_follow_author);
        followText = itemsView.findViewById(R.id.tv_follow);
        progressBar = itemsView.findViewById(R.id.pro_bar);
        progressBar.setVisibility(GONE);
        itemsView.findViewById(R.id.layout_follow_hint).setVisibility(GONE);
        itemsView.findViewById(R.id.img_hint_arrow).setVisibility(GONE);
        addView(itemsView);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ArticleAuthorView.this.author == null) return;
                Intent intent = new Intent(getContext(), ClassUtils.getActivityAuthor(getContext()));
                intent.putExtra("15_extra_id", ArticleAuthorView.this.author.authorId);
                getContext().startActivity(intent);
            }
        });
        followButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MyVnExpress.getUser(getContext()) != null) {
                    followAuthor();
                } else {
                    LoginDialog.loadDialogFollowAuthor(getContext(), new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() instanceof BaseActivity) {
                                // Request code 2: the activity follows the author once signed in.
                                ((BaseActivity) getContext()).startActivityForResult(new Intent(getContext(), ActivityLogin.class), 2);
                            }
                        }
                    });
                }
            }
        });
        render();
    }

    public void setAuthor(Author author) {
        this.author = author;
    }

    /** Shows the author's avatar, name, job and follow state. */
    public void render() {
        if (author == null) return;
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        nameView.setTextColor(Color.parseColor(isNightMode ? "#DCDCDC" : "#222222"));
        nameView.setText(author.authorName);
        jobView.setText(author.job != null ? author.job : "");
        if (author.getThumbnailUrl(getContext()).length() > 0) {
            Glide.with(getContext()).load(author.getThumbnailUrl(getContext())).into(avatar);
        }
        setFollowState(isFollowing());
    }

    private boolean isFollowing() {
        ArrayList<Follow> listFollow = FollowUtils.getListAuthorIdFollow(getContext());
        if (listFollow != null) {
            for (Follow follow : listFollow) {
                if (follow.authorId == author.authorId) return true;
            }
        }
        return false;
    }

    private void setFollowState(boolean isFollowing) {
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

    /** Follows the author, or unfollows one already followed, and shows the new state. */
    public void followAuthor() {
        if (author == null) return;
        final boolean isFollowing = isFollowing();
        progressBar.setVisibility(VISIBLE);
        followIcon.setVisibility(GONE);
        followButton.setEnabled(false);
        ApiAdapter.followAuthor(getContext(), "" + author.authorId, !isFollowing, new Callback() {
            @Override
            public void onResponse(Object result, String header) {
                if (result != null && (boolean) result) {
                    FollowUtils.saveIdAuthor(getContext(), author.authorId, System.currentTimeMillis());
                    setFollowState(!isFollowing);
                    if (fragment.getAdapter() != null) fragment.getAdapter().notifyDataSetChanged();
                } else {
                    Toast.makeText(getContext(), (!isFollowing ? "Follow" : "Unfollow") + " failed.", Toast.LENGTH_SHORT).show();
                }
                progressBar.setVisibility(GONE);
                followIcon.setVisibility(VISIBLE);
                followButton.setEnabled(true);
            }
        });
    }
}
