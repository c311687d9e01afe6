package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ShortsUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.ThumbnailPlayer;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;
import fpt.vnexpress.core.view.ThumbnailView;

import decode.PixelFormat;

import cache.DiskCacheStrategy;

import java.util.ArrayList;

import transform.RoundedCorners;
import transform.CenterCrop;

import options.Transitions;

import transition.ImageTransition;

public class ArticleItemView extends FrameLayout implements ItemListener<Article> {
    protected Article article;
    protected Category category;
    protected ArticleItemType itemType;
    protected ThumbnailView imageView;
    protected ImageView img_background_euro;
    protected ThumbnailPlayer thumbnailPlayer;
    protected TextView titleView;
    protected TextView leadView;
    protected AudioViewInItems audioViewInItems;
    private int positionArticleOld;
    private String fromSource = "";
    private CallBackPodcast callBackPodcast;
    protected View maskImageView;
    protected FrameLayout viewImageView;
    private FrameLayout videoContainer;
    protected VideoPlayer videoPlayer;
    protected View cellView;
    protected TextView textCategoryPodcast;
    private Context context;

    private void handleVideo() {
        if (videoPlayer == null) {
            // Without an existing player, only the site id checked here or a sub-video article
            // continues; every other article leaves without touching the video container's
            // visibility.
            if (article.siteId != 1003834 && !article.isArticleSubVideo(getContext())) {
                return;
            }
        }

        Video videoAutoPlay = article.getVideoAutoPlay();
        if (videoPlayer != null && videoAutoPlay != null) {
            // A thumbnail that is missing or not an absolute http(s) URL is replaced by the
            // article thumbnail, so the player always gets a loadable still image where one
            // exists.
            if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                videoAutoPlay.thumbnailUrl = article.thumbnailUrl;

            }
            videoPlayer.load(videoAutoPlay, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
            videoPlayer.getVideoEngine().setArticle(article);
            videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
        }
        // Without a video to autoplay, fetch the article detail to obtain one
        if (videoAutoPlay == null && article.displayType != null) {
            // Asynchronous: the callback may run after this view has been rebound to another
            // article, and it then overwrites article and category with this fetch's result.
            ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                @Override
                public void onResponse(Article<Article> articles, String error) throws Exception {
                    if (articles != null) {
                        // The response replaces this view's article; the list position is copied
                        // back from the old one below, and the display type is forced to "video"
                        // so later rendering treats the fetched article as a video item.
                        article = new Article[]{articles}[0];
                        if (article.video == null && article.videos != null) {
                            // When only the videos array is filled, its first entry becomes the
                            // single video so getVideoAutoPlay can find one; an empty array would
                            // throw here.
                            article.video = article.videos[0];
                        }
                        // The detail response has no list position, so the position saved at bind
                        // time is restored; rounded corners and padding elsewhere depend on
                        // position being 0 or above.
                        article.position = positionArticleOld;
                        article.displayType = "video";
                        category = article.category;
                        Video videoAutoPlay = article.getVideoAutoPlay();
                        if (videoAutoPlay != null) {
                            // Same thumbnail fallback as the bound-video path, applied to the
                            // video from the fetched detail.
                            if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                                videoAutoPlay.thumbnailUrl = article.thumbnailUrl;
                            }
                            // A player is created here only when none exists; an existing player
                            // is reused and reloaded with the new video.
                            if (videoPlayer == null) {
                                videoPlayer = new VideoPlayer(getContext());
                            }
                            videoPlayer.load(videoAutoPlay, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
                            videoPlayer.getVideoEngine().setArticle(article);
                            videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
                        }
                    }
                }
            });
        } else if (videoAutoPlay == null && ((videoPlayer == null && (article.siteId == 1003834 || article.isArticleSubVideo(getContext()))) || article.checkArticleVideo())) {
            ApiAdapter.getArticleDetail(getContext(), article.articleId, 1, false, new Callback<Article<Article>>() {
                @Override
                public void onResponse(Article<Article> articles, String error) throws Exception {
                    if (articles != null) {
                        // Same replacement as the other fetch: the bound article becomes the
                        // fetched detail, so any later call on this view sees the detail, not the
                        // list item it was bound with.
                        article = new Article[]{articles}[0];
                        if (article.video == null && article.videos != null) {
                            article.video = article.videos[0];
                        }
                        article.position = positionArticleOld;
                        article.displayType = "video";
                        category = article.category;
                        Video videoAutoPlay = article.getVideoAutoPlay();
                        if (videoAutoPlay != null) {
                            if (videoAutoPlay.thumbnailUrl == null || !videoAutoPlay.thumbnailUrl.trim().startsWith("http")) {
                                videoAutoPlay.thumbnailUrl = article.thumbnailUrl;
                            }
                            if (videoPlayer == null) {
                                videoPlayer = new VideoPlayer(getContext());
                            }
                            videoPlayer.load(videoAutoPlay, VideoThumb.DisplayType.BOTTOM_LEFT, true, false);
                            videoPlayer.getVideoEngine().setArticle(article);
                            videoPlayer.getVideoEngine().setVideo(videoAutoPlay);
                        }
                    }
                }
            });
        }
        // In compact mode, video is hidden except inside the video folder and the home video box,
        // and any video the hosting activity is playing is paused first so sound does not continue
        // from a hidden view.
        if (ConfigUtils.isCompactMode(context)) {
            String from = fromSource;
            if (!"Folder-Video".equals(from) && !"video_box_home".equals(from)) {
                BaseActivity baseActivity = null;
                // Only a BaseActivity host exposes the shared player; other hosts skip the pause
                // but still hide the container.
                if (getContext() instanceof BaseActivity) {
                    baseActivity = (BaseActivity) getContext();
                }
                if (baseActivity != null) {
                    if (baseActivity.getVideoPlayer() != null && baseActivity.getVideoPlayer().isPlaying()) {
                        baseActivity.getVideoPlayer().pause();
                    }
                }
                videoContainer.setVisibility(View.GONE);
            }
        } else {
            videoContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Colours the dating box text and bottom line with the night or day primary colour, and gives
     * the cell a dark or light grey background; each view is optional and skipped when absent.
     */
    private void handleViewBoxDating() {
        View cell = cellView;
        if(cell == null) return;

        boolean isNightMode = ConfigUtils.isNightMode(context);
        TextView boxDating = cell.findViewById(R.id.box_dating);
        if(boxDating != null) {
            boxDating.setTextColor(context.getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
        }
        View lineBottom = cell.findViewById(R.id.lineBottom);
        if(lineBottom != null) {
            lineBottom.setBackgroundColor(context.getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
        }
        if(cellView != null)
            cellView.setBackgroundColor(isNightMode ? context.getColor(R.color.back_night_mode) : Color.parseColor("#F7F7F7"));
    }

    /**
     * Sets thumbnail visibility per item type and display mode, then loads the thumbnail. The
     * visibility must be set first, because the load below runs only when the image view is
     * visible.
     */
    private void loadImage() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        if (ConfigUtils.isCompactMode(context)) {
            // Item types not listed keep whatever visibility their layout gave them.
            switch (itemType) {
                case BIG_THUMBNAIL_PERSONALIZE:
                case BIG_THUMBNAIL:
                case SMALL_THUMBNAIL_NORBEZA_BOX_TOPSTORY: {
                    if(imageView!= null) imageView.setVisibility(View.GONE);
                    if(viewImageView != null) viewImageView.setVisibility(View.GONE);
                    if (titleView != null) {
                        // Only the first item gets top padding when its image is hidden in compact
                        // mode, so the title does not touch the top edge; the non-compact branch
                        // resets it to zero.
                        if (article != null && article.position == 0) {
                            setPadding(0, AppUtils.px2dp(16), 0, 0);
                        }
                    }
                    break;
                }
                case SMALL_THUMBNAIL_SQUARE_MYNEWS:
                case BIG_THUMBNAIL_PODCAST: {
                    if(imageView!= null) imageView.setVisibility(View.GONE);
                    if(viewImageView != null) viewImageView.setVisibility(View.GONE);
                    break;
                }

            }
        } else {
            switch (itemType) {
                case BIG_THUMBNAIL_PODCAST: {
                    if(imageView!= null) imageView.setVisibility(View.VISIBLE);
                    if(viewImageView != null) viewImageView.setVisibility(View.VISIBLE);
                    break;
                }
                case SMALL_THUMBNAIL_SQUARE_MYNEWS: {
                    if(imageView!= null) imageView.setVisibility(View.VISIBLE);
                    if(viewImageView != null) viewImageView.setVisibility(View.VISIBLE);
                    break;
                }
                case BIG_THUMBNAIL: {
                    if(imageView!= null) imageView.setVisibility(View.VISIBLE);
                    if(viewImageView != null) viewImageView.setVisibility(View.VISIBLE);
                    if (titleView != null) {
                        if (article != null && article.position == 0) {
                            setPadding(0, AppUtils.px2dp(0), 0, 0);
                        }
                    }
                    break;
                }
            }
        }
        if (imageView != null) {
            if (itemType == ArticleItemType.SMALL_THUMBNAIL) {
                imageView.setShowThumbVideo(true);
            }
            imageView.setFromSource(fromSource);
            imageView.checkArticle(article);

        }
        // In night mode a translucent dark mask is laid over the thumbnail to dim it; in day mode
        // it is hidden.
        if (isNightMode) {
            if (maskImageView != null) {
                maskImageView.setBackgroundColor(Color.parseColor("#33171C22"));
                maskImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (maskImageView != null)
                maskImageView.setVisibility(View.GONE);
        }
        CustomTarget<Drawable> target = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, ImageTransition<? super Drawable> transition) {
                imageView.setImageDrawable(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }


            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
            }

        };

        if (imageView != null && imageView.getVisibility() == View.VISIBLE) {

            // Static images go through Glide; GIF thumbnails are played by the thumbnail player in
            // the branch below. This assumes thumbnailUrl is not null.
            if (!article.thumbnailUrl.endsWith(".gif")) {
                if(thumbnailPlayer != null) thumbnailPlayer.setVisibility(GONE);
                // Person-style items show the author's avatar, cropped to a circle, instead of the
                // article thumbnail; the author comes from the article first, then from its list
                // object.
                if (itemType == ArticleItemType.PER_THUMBNAIL || itemType == ArticleItemType.PER_THUMBNAIL_2) {
                    Author author = null;
                    if (article.author != null) {
                        author = article.author;
                    } else if (article.listObject != null) {
                        author = article.listObject.getFullAuthor();
                    }
                    String info = ImageResize.SQUARE_SMALL.getThumbnailUrl(author != null ? author.thumbnailUrl : "", getContext());
                    // An empty avatar URL skips the load entirely, so the default image in the
                    // load call below is never used and the view keeps its previous content.
                    if (info != null && !info.equals("")) {
                        Glide.with(context)
                                .load(info.equals("") ? R.drawable.img_article_dedault_thumb : info)
                                .apply(RequestOptions.circleCropTransform()
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.c)
                                        .format(PixelFormat.PREFER_RGB_565))
                                .transition(Transitions.withCrossFade())
                                .into(imageView);
                    }

                } else {
                    // With no thumbnail, the image is hidden and the lead text shown in its place,
                    // except in the NorbeZa source, which loads the default thumbnail instead.
                    if (article.thumbnailUrl.equals("") && !fromSource.equals("NorbeZa")) {
                        if (this.imageView != null) {
                            this.imageView.setVisibility(View.GONE);
                        }
                        if (this.leadView != null) {
                            this.leadView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        Glide.with(context)
                                .load(!TextUtils.isEmpty(article.thumbnailUrl) ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                                .apply(RequestOptions.centerCropTransform()
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.c)
                                        .format(PixelFormat.PREFER_RGB_565))
                                .transform(new RoundedCorners(AppUtils.px2dp(article.position > 0
                                        || itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE
                                        || fromSource.equals("NorbeZa") ? 4 : 1)))
                                .transition(Transitions.withCrossFade())
                                .into(imageView);

                    }
                }
            } else { //gifs
                // Only big, personalised-big and small items play GIFs, and only when online;
                // offline, the image view keeps its previous content.
                if (itemType == ArticleItemType.BIG_THUMBNAIL || itemType == ArticleItemType.BIG_THUMBNAIL_PERSONALIZE || itemType == ArticleItemType.SMALL_THUMBNAIL) {
                    if (thumbnailPlayer != null && AppUtils.isNetworkAvailable(context)) {
                        Uri uri = Uri.parse(getThumbnailUrl(article));
                        LogUtils.error("THUMBNAIL_GIF", uri.toString());
                        thumbnailPlayer.setUri(uri);
                        // Compact mode prepares the URI without starting playback.
                        if(!ConfigUtils.isCompactMode(context)) thumbnailPlayer.start();
                        // The image view is cleared to a transparent drawable so the player behind
                        // it shows through.
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                        Glide.with(getContext()).load(R.drawable.transparent_background).into(imageView);
                    }
                } else {

                    // Other item types load the GIF as a still image, with the default thumbnail
                    // on error.
                    Glide.with(getContext())
                            .load(!article.thumbnailUrl.equals("") ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                            .apply(new RequestOptions()
                                    .error(R.drawable.img_article_dedault_thumb)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.c)
                                    .format(PixelFormat.PREFER_RGB_565))
                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(article.position > 0 ? 4 : 1)))
                            .transition(Transitions.withCrossFade())
                            .into(imageView);
                }
            }
        } else {
            // When the image view is hidden, only the special top item with a background view and
            // a non-empty thumbnail loads; it still loads into imageView, not the background view.
            if (itemType == ArticleItemType.BIG_THUMBNAIL_SPECIAL_TOP && img_background_euro != null && !article.thumbnailUrl.equals("")) {
                Glide.with(context)
                        .load(!TextUtils.isEmpty(article.thumbnailUrl) ? getThumbnailUrl(article) : R.drawable.img_article_dedault_thumb)
                        .apply(new RequestOptions()
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.c)
                                .format(PixelFormat.PREFER_RGB_565))
                        .transition(Transitions.withCrossFade())
                        .into(imageView);

            }
        }
    }

    /**
     * Marks the podcast with the screen it is shown on, and fills the show name and icon from the
     * locally known show, if found.
     */
    private void loadPodcast(String screen) {
        if (article != null && article.podcast != null) {
            article.podcast.screen = screen;
            ShowPodcast showPodcast = PodcastUtils.getShowByShowId(getContext(), article.podcast.show_id);
            if (showPodcast != null) {
                article.podcast.name_show = showPodcast.title;
                article.thumb_icon_show = showPodcast.thumb;
            }
        }

        // Assumes the context is a BaseActivity; any other host throws ClassCastException.
        if (audioViewInItems != null)
            audioViewInItems.load(((BaseActivity) context).getListArticleDownloading(), article, ((BaseActivity) context).getAudioPlayer(), callBackPodcast);
        if (textCategoryPodcast != null)
            textCategoryPodcast.setText(article.podcast != null && !article.podcast.name_show.equals("") ?
                    article.podcast.name_show : "Podcast");
        if (article != null && article.podcast != null && itemType == ArticleItemType.SMALL_THUMBNAIL_PODCAST) {
            // For show id 16 the article thumbnail is used instead of the podcast's own thumbnail.
            String info = article.podcast.show_id == 16 ? article.thumbnailUrl : article.podcast.thumb_url;
            if (!info.equals("")) {
                if (imageView != null) {
                    Glide.with(getContext())
                            .load(ImageResize.SQUARE_SMALL.getThumbnailUrl(info, getContext()))
                            .error(R.drawable.bg_article_default_no_image)
                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(8)))
                            .into(imageView);
                }


            }
        }
    }

    /**
     * Passes the article, sibling list, source and position to the detail screen as JSON extras.
     * Any failure, such as a null list or a non-Activity context, is caught and only logged.
     */
    private void openDetailNormal(final Article news, final int position, final ArrayList<SimpleArticle> lstSimpleArticles) {
        try {
            Class<?> cls = ClassUtils.getActivityArticleDetail(getContext());
            String jsonListArticle = AppUtils.GSON.toJson(lstSimpleArticles.toArray());
            String jsonArticle = AppUtils.GSON.toJson(news);
            String jsonCate = AppUtils.GSON.toJson(category);

            Intent intent = new Intent(getContext(), cls);
            intent.putExtra("12_extra_data", jsonListArticle);
            intent.putExtra("35_extra_source", fromSource);
            intent.putExtra("34_extra_package", getContext().getClass().getName());
            // The category extra is left out for the category id checked here, so the detail
            // screen opens without a category.
            if (category != null && category.categoryId != 1658213) {
                intent.putExtra("6_extra_category", jsonCate);
            }
            intent.putExtra("7_extra_position", position);
            // The medium label is 1-based: position 0 is sent as "Item-1".
            intent.putExtra("58_vn_medium_detail", "Item-" + (news.position + 1));
            // The first ten items (positions 0 to 9) of category 1000000 count as "ThuongVien";
            // everything else as "Stream".
            String from = (news.position < 10 && category != null && category.categoryId == 1000000 ) ?
                    "ThuongVien" : "Stream";
            intent.putExtra("57_vn_source_detail", from);
            ((Activity) getContext()).startActivityForResult(intent, 4);
            ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openPodcastNews(Article article) {
        if(article == null) return;
        try{
            // Without a network connection, a warning is shown and nothing opens.
            if (!AppUtils.isNetworkAvailable(getContext())) {
                AppMessageUtils.showAlertMessage((Activity) getContext(), context.getString(R.string.message_no_internet),
                        "internet_warning", "snackbar_type_warning", true);
                return;
            }
            // Articles with a playable video open the podcast detail screen set to start playing;
            // otherwise the podcast is reset in place and the podcast state is set to true.
            if (article.getVideoAutoPlay() != null) {
                Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
                intent.putExtra("38_extra_is_play", true);
                if (fromSource.equals("box_podcast_home")) {
                    intent.putExtra("57_vn_source_detail","Box-Podcasts");
                } else {
                    String from =  (article.position < 10 && category != null && category.categoryId == 1000000) ?
                        "ThuongVien" : "Stream";
                    intent.putExtra("57_vn_source_detail",from);
                }
                ((Activity) getContext()).startActivity(intent);
            } else {
                onResetPodcast(article);
                PodcastUtils.setPodcastState(getContext(), true);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void openShortsVideo(Article article, int position) {
        try {
            // The runnable reports the shorts click to the podcast callback, if one is set; errors
            // are logged, not rethrown.
            ShortsUtils.openArticleToShortsPlayer(getContext(), article, this, new Runnable() {
                @Override
                public void run() {
                    if(callBackPodcast != null) callBackPodcast.clickItemsShorts(article, position);
                }
            });
        }catch (Exception e) {e.printStackTrace();}
    }
}
