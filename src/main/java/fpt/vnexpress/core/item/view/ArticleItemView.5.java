package fpt.vnexpress.core.item.view;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.bumptech.glide.Glide;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.LaterReadActivityListener;
import fpt.vnexpress.core.listener.ThumbnailVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.ThumbnailPlayer;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoUtils;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ArticleItemView extends FrameLayout implements ItemListener<Article> {

    private Context context;
    protected ArticleItemType itemType;
    protected ArrayList<Article> articles;
    protected Article article;

    protected RecyclerView recyclerView;
    protected ThumbnailPlayer thumbnailPlayer;
    protected VideoPlayer videoPlayer;
    private ThumbnailVideoListener thumbnailVideoListener;
    private String fromSource = "";
    private Category categoryCheckBottom = null;

    protected ThumbnailView imageView;
    protected BottomCellView bottomView;
    protected AudioViewInItems audioViewInItems;
    protected TextView titleView, categoryView, timePodcast, leadView, time, number_position;
    protected TextView textCategoryPodcast;
    protected View dotView, lineView, bgNumber, lineVertical1, lineVertical2;
    protected ImageView lineVerticalPodcast;
    private String boxType;
    private int positionInBox;
    protected Category category;

    private CallBackPodcast callBackPodcast;
    private LaterReadActivityListener laterReadActivityListener;
    private View.OnClickListener clickListener;

    /**
     * Plays an animated thumbnail only when the URL ends in .gif and both players exist. The video
     * icon is shown even when offline, so the duration badge can be stale while nothing plays.
     * Duration is in seconds; for example 90 becomes 90000 before it is formatted.
     */
    private void showThumbGifVideo(Video video) {
        if (thumbnailPlayer != null && videoPlayer != null) {
            if (article.thumbnailUrl.endsWith(".gif")) {
                if (AppUtils.isNetworkAvailable(getContext())) {
                    if (video != null) {
                        TextView time = findViewById(R.ViewIds.time_video);
                        if (time != null) {
                            time.setText(VideoUtils.stringToTimeVideoListArticle(video.duration * 1000));
                        }
                    }
                    thumbnailPlayer.setVideoPlayer(videoPlayer);
                    Uri uri = Uri.parse(getThumbnailUrl(article));
                    thumbnailPlayer.setUri(uri);
                    thumbnailPlayer.start();
                }
                LinearLayout view_icon_video = findViewById(R.ViewIds.view_icon_video);
                if (view_icon_video != null) {
                    view_icon_video.setVisibility(VISIBLE);
                }
            } else {
                thumbnailPlayer.setVisibility(GONE);
                LinearLayout view_icon_video = findViewById(R.ViewIds.view_icon_video);
                if (view_icon_video != null) {
                    view_icon_video.setVisibility(GONE);
                }

            }
        }

    }

    public Article getArticle() {
        return article;
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public Category getCategory() {
        return category;
    }

    public ThumbnailPlayer getThumbnailPlayer() {
        return thumbnailPlayer;
    }

    public VideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    /**
     * Starts the given podcast through the hosting activity, so the context must be a BaseActivity
     * or the cast throws. The order matters: notification, player setup, current item, service,
     * mini player. The sticky event 800 ms later asks the main screen to show the minimized
     * player, but only when this row has an audio view.
     */
    public void onResetPodcast(Article articlePodcast) {
        ((BaseActivity) getContext()).loadNotificationIcon(articlePodcast);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(articlePodcast);
        ((BaseActivity) getContext()).startServicePodcast(articlePodcast);
        ((BaseActivity) getContext()).onShowPodcastMiniplayer();
        if (audioViewInItems != null)

        {
            audioViewInItems.load(((BaseActivity) getContext()).getListArticleDownloading(), articlePodcast, ((BaseActivity) getContext()).getAudioPlayer(), callBackPodcast);
            audioViewInItems.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().postSticky(new EventBusShowPlayerMinimize<>("ActivityMain.class", true));
                }
            }, 800);
        }
    }

    public void setArticles(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void setBoxType(String boxType) {
        this.boxType = boxType;
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    public void setCallbackLaterReadActivityListener(LaterReadActivityListener laterReadActivityListener) {
        this.laterReadActivityListener = laterReadActivityListener;
    }

    /**
     * The category is also copied for the bottom-view check in the detail callback, because load
     * shadows category with a local variable.
     */
    public void setCategory(Category category) {
        this.category = category;
        categoryCheckBottom = category;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setPositionInBox(int positionInBox) {
        this.positionInBox = positionInBox;
    }

    /**
     * The video player gets the list too, so it can track scrolling; a player created later will
     * not receive it.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        if (videoPlayer != null) {
            videoPlayer.setRecyclerView(recyclerView);
        }
    }

    public void setThumbnailVideoListener(ThumbnailVideoListener thumbnailVideoListener) {
        this.thumbnailVideoListener = thumbnailVideoListener;
    }

    public void setUpViews() {
        setUpViews(null);
    }

    /**
     * With a video player, the animation starts only if the article has an auto-play video.
     * Otherwise a .gif plays in thumbnailPlayer and the still image is cleared to transparent so
     * the animation shows through. In compact mode the uri is set but playback does not start.
     */
    public void startThumbGifArticle() {
        if (thumbnailPlayer != null && thumbnailPlayer.getVisibility() == VISIBLE) {
            if (AppUtils.isNetworkAvailable(context)) {
                if (videoPlayer != null) {
                    Video video = article.getVideoAutoPlay();
                    if (video != null) {
                        showThumbGifVideo(video);
                    }
                } else if (imageView != null) {
                    String thumbnailUrl = article.thumbnailUrl;
                    if (thumbnailUrl != null) {
                        if (thumbnailUrl.endsWith(".gif")) {
                            if (thumbnailPlayer != null) {
                                String thumbnailUri = getThumbnailUrl(article);
                                if (thumbnailUri == null || thumbnailUri.equals("")) {
                                    return;
                                }
                                Uri uri = Uri.parse(thumbnailUri);
                                thumbnailPlayer.setUri(uri);
                                if (!ConfigUtils.isCompactMode(context)) {
                                    thumbnailPlayer.start();
                                }
                                imageView.setBackgroundColor(Color.TRANSPARENT);
                                Glide.with(getContext())
                                        .load(R.drawable.transparent_background)
                                        .into(imageView);
                            }
                        }
                    }
                }
            }
        } else {
            if (videoPlayer != null) {
                LinearLayout view_icon_video = findViewById(R.ViewIds.view_icon_video);
                if (view_icon_video != null) {
                    view_icon_video.setVisibility(GONE);
                }
            }
        }
    }

    public void validateColors() {
        // Colors are skipped for the special top item, which keeps its own styling, and before an
        // article is bound.
        if (getContext() == null || article == null || itemType == ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP) return;
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        if (titleView != null) {
            titleView.setTextColor(context.getColor(isNightMode ? R.color.text_title_nm : R.color.text_title));
        }

        if (leadView != null) {
            leadView.setTextColor(context.getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
        }

        if (categoryView != null) {
            categoryView.setTextColor(Color.parseColor(isNightMode ? "#61FFFFFF" : "#9F9F9F"));
        }

        if (lineView != null) {
            if (fromSource.equals("NorbeZa")) {
                lineView.setBackgroundColor(Color.parseColor(isNightMode ? "#29FFFFFF" : "#E5E5E5"));
            } else {
                lineView.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
            }

        }

        if (timePodcast != null) {
            timePodcast.setTextColor(Color.parseColor("#9F9F9F"));
        }

        if (textCategoryPodcast != null) {
            textCategoryPodcast.setTextColor(Color.parseColor("#9F9F9F"));
        }
        if (lineVerticalPodcast != null) {
            lineVerticalPodcast.setImageResource(isNightMode ? R.drawable.ic_divider_verticle_nm : R.drawable.ic_divider_verticle);
        }

        if (bgNumber != null) {
            bgNumber.setBackgroundResource(isNightMode ? R.drawable.background_circle_b42652_10_nm : R.drawable.background_circle_b42652_10);
        }
    }

    @Override
    public void load(RecyclerView recyclerView, final Article article) {
        final boolean isNightMode = ConfigUtils.isNightMode(context);
        if (fromSource.equals("NorbeZa")) {
            if (category != null) {
                // These three NorbeZa categories are drawn as rounded cards with 16 margins on the
                // top and sides and no divider. The layout params are replaced, so any params the
                // parent gave this view are lost.
                if (category.categoryId == 1001014 || category.categoryId == 1004257 || category.categoryId == 1003450) {
                    setBackgroundResource(isNightMode ? R.drawable.bg_border_round_efefef_8px_nm : R.drawable.bg_border_round_efefef_8px);
                    LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    params.setMargins(AppUtils.px2dp(16), AppUtils.px2dp(16), AppUtils.px2dp(16), 0);
                    setLayoutParams(params);
                    if (lineView != null) {
                        lineView.setVisibility(GONE);
                    }
                } else {
                    setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
                }
            } else {
                setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
            }
        } else {
            setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        }
        if (dotView != null) {
            dotView.setBackgroundResource(isNightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);
        }

        handleFontSizeText();
        handleViewBoxDating();
        handleClickItemView();
        handleBottomView();
        setOnClickListener(clickListener);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The 200 ms delay lets the press feedback draw before the save dialog opens. The
                // check inside runs later, so it reads the article field as it is then, which may
                // already hold a fetched detail.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is offered only for a real article id, a BaseActivity context
                        // and an article not already saved; otherwise the long press is still
                        // consumed by returning true.
                        if (ArticleItemView.this.article.articleId != -1
                                && getContext() != null
                                && getContext() instanceof BaseActivity
                                && !SavedUtils.isSaved(getContext(), ArticleItemView.this.article.articleId)) {
                            v.setBackgroundResource(isNightMode ? R.drawable.bg_cell_light_selected_nm : R.drawable.bg_cell_light_selected);
                            Runnable callback = new Runnable() {
                                @Override
                                public void run() {
                                    handleClickSaveArticle();
                                }
                            };
                            SavedUtils.showDialogSave(getContext(), bottomView, ArticleItemView.this.article, ArticleItemView.this, category, itemType, callback);
                        }
                    }
                }, 200);
                return true;
            }
        });
        // Everything from here runs inside one try block, so an exception in any step, such as a
        // null list or a missing view, silently stops the steps after it while the click handlers
        // set above stay in place.
        try {
            validateColors();
            handleTitleView();
            handleLeadView();

            if (number_position != null) {
                // Position is zero-based, so the shown rank is position + 1; for example position
                // 0 shows "1". The trailing "" turns the sum into text after the addition is done.
                number_position.setText(ArticleItemView.this.article.position + 1 + "");
            }
            // In NorbeZa the last row hides its divider. The check uses position against
            // articles.size() - 1, so articles must be set before load; a null list throws here
            // and the catch below skips the rest of the binding.
            if (fromSource.equals("NorbeZa") && this.article.position >= articles.size() - 1) {
                if (lineView != null) {
                    lineView.setVisibility(INVISIBLE);
                }
            }

            if (time != null) {
                TextUtils.setTextSize(time, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
                time.setTextColor(getContext().getColor(isNightMode ? R.color.text_lead_nm : R.color.text_lead));
                String times = new TimeRemain(this.article.publishTime).toStringFullTimeForLastest();
                time.setText(times);
            }

            if (lineVertical1 != null) {
                lineVertical1.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
                // In the topic box on the home screen, the row at position 1 gets a line 12
                // shorter than the others, for example base index 10 gives 16 instead of 28 before
                // px2dp.
                if (this.article.position == 1 && fromSource.equals("box_build_topic_home")) { // đây là line ở box Đừng bỏ lỡ chủ đề
                    lineVertical1.getLayoutParams().height = AppUtils.px2dp(FontSizeUtils.getBaseIndex(getContext()) + 6);
                } else {
                    lineVertical1.getLayoutParams().height = AppUtils.px2dp(FontSizeUtils.getBaseIndex(getContext()) + 18);
                }
            }

            if (lineVertical2 != null) {
                lineVertical2.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
            }
            // Images load when there is a thumbnail URL and an image view, or for the special top
            // item, which may have no imageView; podcast small thumbnails are skipped.
            if (this.article.thumbnailUrl != null
                    && (imageView != null || itemType == ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP)
                    && itemType != ArticleItemType.SMALL_THUMBNAIL_PODCAST) {
                loadImage();
            }
            if (thumbnailPlayer != null) {
                if (videoPlayer != null) {
                    // With an inline video player, tapping the animated thumbnail stops and hides
                    // it and hands playback to the video controller. Without a player the tap acts
                    // like a tap on the row.
                    thumbnailPlayer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            thumbnailPlayer.pause();
                            thumbnailPlayer.setVisibility(GONE);
                            if (videoPlayer != null) {
                                LinearLayout view_icon_video = findViewById(R.ViewIds.view_icon_video);
                                if (view_icon_video != null) {
                                    view_icon_video.setVisibility(GONE);
                                }
                                if (videoPlayer != null && videoPlayer.getVideoController() != null) {
                                    videoPlayer.getVideoController().clickThumbVideo();
                                }
                            }
                        }
                    });
                } else {
                    thumbnailPlayer.setOnClickListener(clickListener);
                }
            }

            if (timePodcast != null) {
                String textTime = new TimeRemain(this.article.publishTime).toString();
                timePodcast.setText(textTime);
                // An empty relative time hides both the time and its divider. lineVerticalPodcast
                // is used without a null check, so layouts that have timePodcast must also provide
                // it.
                if (textTime.equals("")) {
                    timePodcast.setVisibility(GONE);
                    lineVerticalPodcast.setVisibility(GONE);
                }
            }

            if (categoryView != null) {
                if (itemType == ArticleItemType.PER_THUMBNAIL) {
                    Category category = Category.checkCategory(context, this.article);
                    if (fromSource != null && fromSource.equals("NorbeZa")) {
                        categoryView.setVisibility(GONE);
                    } else {
                        if (category != null) {
                            int idCat = Category.getTopLevelId(context, category.categoryId);
                            // Outside NorbeZa the category label shows only for a sub-category whose
                            // top-level id is 1003450; the top-level category itself and all other
                            // trees hide it.
                            if (idCat == 1003450 && category.categoryId != 1003450) {
                                categoryView.setText(category.cateName);
                                categoryView.setVisibility(VISIBLE);
                            } else {
                                categoryView.setVisibility(GONE);
                            }
                        } else {
                            categoryView.setVisibility(GONE);
                        }
                    }
                }

            }

            // Per-thumbnail rows need listObject to draw their image; when the list payload lacks
            // it, the detail is fetched once and the image is redrawn only if the response carries
            // listObject.
            if ((itemType == ArticleItemType.PER_THUMBNAIL_2 || itemType == ArticleItemType.PER_THUMBNAIL) && this.article.listObject == null) {
                ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                    @Override
                    public void onResponse(Article<Article> articleArticle, String messageError) throws Exception {
                        if (articleArticle != null) {
                            // The response replaces the field, so every later step, including the
                            // long-click dialog and later loadImage calls, works on the detailed
                            // article rather than the one passed to load. The one-element array
                            // wrapper has no effect on the value.
                            ArticleItemView.this.article = new Article[]{articleArticle}[0];
                            if (ArticleItemView.this.article != null) {
                                if (ArticleItemView.this.article.listObject != null) {
                                    loadImage();
                                    // The bottom view is reloaded only for a per-thumbnail row in
                                    // NorbeZa whose category id is 1003450, using the category
                                    // captured in setCategory, because the shadowing local
                                    // category above is a different value.
                                    if (itemType == ArticleItemType.PER_THUMBNAIL && fromSource != null && fromSource.equals("NorbeZa") && categoryCheckBottom != null && categoryCheckBottom.categoryId == 1003450) {
                                        if (bottomView != null) {
                                            bottomView.load(ArticleItemView.this.article, ArticleItemView.this.article != null && ArticleItemView.this.article.getAuthor() != null, categoryCheckBottom);
                                            bottomView.checkViews(ArticleItemView.this.article, itemType, categoryCheckBottom);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            } else if (this.article.getArticleType() == ArticleType.PODCAST2 || this.article.getArticleType() == ArticleType.VODCAST) {
                if (this.article.vodcast == null) {
                    ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> articleArticle, String messageError) throws Exception {
                            if (articleArticle != null) {
                                ArticleItemView.this.article = new Article[]{articleArticle}[0];
                                imageView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        imageView.checkArticle(ArticleItemView.this.article);
                                    }
                                });
                            }
                        }
                    });
                }
            } else if (this.article.getArticleType() == ArticleType.PODCAST) {
                String nameScreen = "";
                final Category category = this.category;
                if (category != null) {
                    nameScreen = category.cateName;
                }
                // The podcast screen name wins over the category name only when name_show is null
                // or empty.
                if (this.article.podcast != null && this.article.podcast.screen != null && (this.article.podcast.name_show != null && this.article.podcast.name_show.equals("") || this.article.podcast.name_show == null)) {
                    nameScreen = this.article.podcast.screen;
                }
                final String finalNameScreen = nameScreen;
                // A missing podcast payload is fetched first and loadPodcast runs in the callback
                // with the name worked out before the fetch; otherwise loadPodcast runs at once.
                if (this.article.podcast == null) {
                    ApiAdapter.getArticleDetail(getContext(), this.article.articleId, 1, false, new Callback<Article<Article>>() {
                        @Override
                        public void onResponse(Article<Article> articleArticle, String messageError) throws Exception {
                            if (articleArticle != null) {
                                ArticleItemView.this.article = new Article[]{articleArticle}[0];
                                loadPodcast(finalNameScreen);
                            }
                        }
                    });
                } else {
                    loadPodcast(nameScreen);
                }
            }
            handleVideo();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
