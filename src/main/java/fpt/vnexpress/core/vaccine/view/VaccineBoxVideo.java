/*
 * Shows a vertical list of vaccine video articles inside a card with a "view more" button and
 * day/night theming. The host first calls load, which fills the inner RecyclerView through
 * loadData and attaches a scroll listener to the outer list it was given. Scrolling pauses the
 * player that the hosting BaseActivity marks as current. When scrolling stops, checkVideoAutoPlay
 * walks the visible rows to pause or start their players. The activity's single current
 * VideoPlayer is the state shared across rows, so the context must be a BaseActivity for the
 * playback steps to work.
 */
package fpt.vnexpress.core.vaccine.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.vaccine.adapter.holder.VaccineArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.vaccine.adapter.VaccineBoxVideoAdapter;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.ExViewText;

import java.util.ArrayList;

public class VaccineBoxVideo extends FrameLayout implements ItemListener {

    private LayoutInflater inflater;

    private RecyclerView mRecyclerView;
    private ArrayList<Article> listArticle;
    private Category category;
    private Topic topic;
    private ArticleItemType itemType;
    private boolean isNightMode;
    private FrameLayout container_box;

    private LinearLayout ln_box_video_home;
    private LinearLayout headerView;
    private TextView titleView;
    private VaccineBoxVideoAdapter adapter;

    private LinearLayout btn_view_more_video;

    /**
     * Inflates the card layout into this view, keeps the article list and category for load, and
     * sets up the inner list as a vertical, non-reversed LinearLayoutManager.
     */
    public VaccineBoxVideo(Context context, ArrayList<Article> listArticle, Category category) {
        super(context);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.vaccine_box_video, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // The same AppUtils.px2dp(12.0) value is used for both side margins, so the card stays
        // centred while being at least screen-width wide.
        int margin = AppUtils.px2dp(12.0);
        params.leftMargin = params.rightMargin = margin;
        setLayoutParams(params);

        this.listArticle = listArticle;
        this.category = category;
        // Captured once here; refreshTheme reads the config again rather than using this field.
        isNightMode = ConfigUtils.isNightMode(context);

        btn_view_more_video = findViewById(R.id.btn_view_more_video);
        mRecyclerView = findViewById(R.id.vhRecyclerView);
        ln_box_video_home = findViewById(R.id.ln_box_video_home);
        container_box = findViewById(R.id.container_box);
        titleView = findViewById(R.id.txt_title_view);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        ArialFontUtils.validateFonts(this);
        // Runs after the Arial pass over the whole tree, so the title ends up with Merriweather.
        MerriweatherFontUtils.validateFonts(titleView);
    }

    /**
     * Builds a header in code with a bold "Video" title and reassigns the titleView field to that
     * new text view, so later refreshTheme calls style it instead of the inflated title. Bottom
     * padding is the top value divided by three in integer division.
     */
    private View getHeaderView() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        int px50dp = AppUtils.px2dp(12.0);
        headerView = new LinearLayout(getContext());
        headerView.setId(R.id.box_video);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setBackgroundColor(isNightMode ? VnExpress.DARK_COLOR : Color.parseColor("#FFFFFF"));
        headerView.setPadding(0, px50dp, 0, px50dp / 3);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = px50dp;
        lp.leftMargin = px50dp;
        titleView = new ExViewText(getContext());
        titleView.setId(R.id.box_video);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        TextUtils.setTextSize(titleView, R.dimen.text_size_9pt);
        titleView.setTextColor(isNightMode ? Color.WHITE : Color.parseColor("#333333"));
        titleView.setText("Video");
        titleView.setBackground(!isNightMode ? getResources().getDrawable(R.drawable.bg_header_box_black) :
                getResources().getDrawable(R.drawable.bg_header_box_white));
        headerView.addView(titleView, lp);
        // Rather than starting an activity, passes an intent carrying the video category to the
        // activity's onActivityResult with request code 0 and RESULT_OK, so the activity handles
        // it like a returned result.
        headerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("6_extra_category", Category.getCategory(VaccineBoxVideo.this.getContext(), Category.C_VIDEO_ID));
                ((BaseActivity) getContext()).onActivityResult(0, Activity.RESULT_OK,
                        data);
            }
        });
        MerriweatherFontUtils.validateFonts(headerView);
        return headerView;
    }

    /**
     * Does nothing until an adapter exists or when auto-play is off. The work is posted to the
     * inner list so it runs after pending layout, when holder positions and visible rects are
     * current.
     */
    public void checkVideoAutoPlay(boolean isScrollTop, boolean isBackLiveTv) {
        if (mRecyclerView == null || mRecyclerView.getAdapter() == null) return;
        if (!VideoUtils.isAutoPlayEnabled(getContext())) {
            return;
        }
        final BaseActivity baseFragmentActivity = (BaseActivity) getContext();
        mRecyclerView.post(new Runnable() {
            // Shared by every check call in one run; getLocalVisibleRect overwrites it for each
            // holder.
            Rect rect = new Rect();

            @Override
            public void run() {
                try {
                    mRecyclerView.getHitRect(rect);
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                    if (isScrollTop) {
                        check(0);
                    } else {
                        int currentVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        int tailVisibleItem;
                        // The last visible row is skipped unless it is the adapter's final item.
                        // Example: rows 2–5 visible out of 10 gives tail 1 and checks 2–4; with 6
                        // items, row 5 is last, so 2–5 are checked.
                        if (currentVisibleItem == mRecyclerView.getAdapter().getItemCount() - 1) {
                            tailVisibleItem = 0;
                        } else {
                            tailVisibleItem = 1;
                        }
                        for (int i = linearLayoutManager.findFirstVisibleItemPosition(); i <= linearLayoutManager.findLastVisibleItemPosition() - tailVisibleItem; i++) {
                            check(i);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Skips rows that are not article holders or that have no player. Holders with
            // auto-play on, or any holder when isBackLiveTv is set, are paused or started. The
            // others are only paused when under half visible, or have their media prepared.
            private void check(int position) {
                RecyclerView.ViewHolder vh = mRecyclerView.findViewHolderForAdapterPosition(position);
                if (!(vh instanceof VaccineArticleViewHolder)) return;
                VaccineArticleViewHolder articleViewHolder = (VaccineArticleViewHolder) vh;
                boolean condition = articleViewHolder == null || articleViewHolder.getPlayerView() == null;
                if (condition) return;
                VideoPlayer videoPlayer = (VideoPlayer) articleViewHolder.getPlayerView();

                if (articleViewHolder.isAutoPlayEnabled() || isBackLiveTv) {
                    condition = !articleViewHolder.getPlayerView().getLocalVisibleRect(rect);
                    if (condition || !articleViewHolder.wantsToPlay()) {
                        videoPlayer.pause();
                        // Over 1000 ms played shows a centred thumbnail, otherwise a bottom-left
                        // one. For example, 1500 ms gives CENTER and 800 ms gives BOTTOM_LEFT.
                        videoPlayer.getVideoController().showThumbnail(videoPlayer.getCurrentPosition() > 1000L
                                ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                    } else if (!articleViewHolder.isPlaying()) {
                        // Keeps one player running: a different player that the activity marks as
                        // current is paused before this one starts.
                        if (baseFragmentActivity.getVideoPlayer() != null
                                && baseFragmentActivity.getVideoPlayer().isPlaying()
                                && !baseFragmentActivity.getVideoPlayer().equals(articleViewHolder.getPlayerView())) {
                            baseFragmentActivity.getVideoPlayer().pause();
                            baseFragmentActivity.getVideoPlayer().getVideoController().showThumbnail(baseFragmentActivity.getVideoPlayer().getCurrentPosition() > 1000L
                                    ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                        }
                        videoPlayer.backgroundSubTitle();
                        // On the first-times flag the mute setting is forced on before it is read,
                        // so the first auto-play starts silent.
                        if (VideoUtils.getFirstTimes(getContext())) {
                            VideoUtils.setMute(getContext(), true);
                        }
                        boolean isMute = VideoUtils.isMute();
                        videoPlayer.setVolume(isMute ? 0 : 1);
                        videoPlayer.startWithButton();
                        videoPlayer.getVideoController().hide();
                        // Registers this player as current so later scrolls and checks can pause
                        // it.
                        baseFragmentActivity.setVideoPlayer(videoPlayer);
                    }
                } else {
                    VideoPlayer lastVideoPlayer = baseFragmentActivity.getVideoPlayer();
                    if (lastVideoPlayer != null && lastVideoPlayer.getToroPlayer() != null
                            && lastVideoPlayer.getToroPlayer().visibleAreaOffset() < 0.5f
                            && lastVideoPlayer.isPlaying()) {
                        lastVideoPlayer.pause();
                        lastVideoPlayer.getVideoController().showThumbnail(lastVideoPlayer.getCurrentPosition() > 1000L
                                ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                    }
                    // Returns early so a player that was just paused for being under half visible
                    // is not prepared in the same pass.
                    if (articleViewHolder.visibleAreaOffset() < 0.5f && videoPlayer.isPlaying()) {
                        videoPlayer.pause();
                        videoPlayer.getVideoController().showThumbnail(videoPlayer.getCurrentPosition() > 1000L
                                ? VideoThumb.DisplayType.CENTER : VideoThumb.DisplayType.BOTTOM_LEFT);
                        return;
                    }
                    videoPlayer = (VideoPlayer) articleViewHolder.getPlayerView();
                    // Media is set from the auto-play URL only when the engine has none, so an
                    // existing source is not replaced. This branch does not start playback.
                    if (videoPlayer.getVideoEngine().getUrl() == null) {
                        Video video = videoPlayer.getVideo();
                        if (video != null && video.getAutoPlayUrl(baseFragmentActivity) != null) {
                            videoPlayer.setMedia(Uri.parse(video.getAutoPlayUrl(baseFragmentActivity)));
                        }
                    }
                }
            }
        });
    }

    /**
     * The section argument is unused; the list stored at construction is loaded. Each call adds
     * another scroll listener to the given list.
     */
    @Override
    public void load(RecyclerView recyclerView, Object section) {
        loadData(listArticle);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Holds the last scroll delta. When scrolling stops, a delta of 0 is passed as
            // isScrollTop, so only position 0 is checked. isBackLiveTv is always true here, so
            // every visible holder takes the pause-or-start branch.
            int currentDy;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (VideoUtils.isAutoPlayEnabled(getContext()))
                        checkVideoAutoPlay(currentDy == 0, true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll movement pauses the activity's current player. The cast sits inside
                // the try, so a non-BaseActivity context only prints a trace.
                currentDy = dy;

                try {
                    BaseActivity ac = (BaseActivity) getContext();
                    if (ac.getVideoPlayer() != null && ac.getVideoPlayer().isPlaying()) {
                        ac.getVideoPlayer().pause();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btn_view_more_video.setOnClickListener(v -> {
            // The target activity class comes from ClassUtils for this context.
            Intent intent =  new Intent(getContext(), ClassUtils.getActivityVideoVaccine(getContext()));
            getContext().startActivity(intent);
        });
    }

    /**
     * A null or empty list hides the whole box and leaves the adapter unset, which makes
     * checkVideoAutoPlay return early. Once an adapter exists, the passed list is not handed to
     * it; only a data-changed signal is sent.
     */
    public void loadData(ArrayList<Article> listArticle) {
        try {
            if (listArticle == null || listArticle.size() <= 0) {
                setVisibility(View.GONE);
                return;
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                adapter = new VaccineBoxVideoAdapter(getContext(), listArticle, category, mRecyclerView);
                mRecyclerView.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Night mode gives a dark background with white text on the white header drawable. Day mode
     * gives a white background with #222222 text on the black drawable.
     */
    public void refreshTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            ln_box_video_home.setBackgroundColor(VnExpress.DARK_COLOR);
            // the header is only built by getHeaderView, so it may be absent
            if (headerView != null) {
                headerView.setBackgroundColor(VnExpress.DARK_COLOR);
            }
            titleView.setTextColor(Color.WHITE);
            titleView.setBackground(getResources().getDrawable(R.drawable.bg_header_box_white));
        } else {
            ln_box_video_home.setBackgroundColor(Color.parseColor("#FFFFFF"));
            if (headerView != null) {
                headerView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }
            titleView.setTextColor(Color.parseColor("#222222"));
            titleView.setBackground(getResources().getDrawable(R.drawable.bg_header_box_black));
        }
    }

    /**
     * Null or empty lists are ignored, and nothing happens before loadData has created the
     * adapter.
     */
    public void reloadData(ArrayList<Article> listArticle) {
        if (listArticle != null && listArticle.size() > 0) {
            if (adapter != null) {
                adapter.reloadData(listArticle);
            }
        }
    }
}
