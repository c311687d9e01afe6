/*
 * Builds a compact podcast or video list item from an inflated layout: a rounded 5:3 thumbnail, a
 * duration badge and a title, or in its other form a "view more" button. Callers pick the form
 * with setDataComponent, bind an Article with setArticleItem and register a CallBackPodcast that
 * receives taps. setDataComponent has to come before setArticleItem, because loadDataItem reads
 * type_item to decide whether to load the image and how wide to make it. Taps send the stored
 * article, its position or its category back to the callback.
 */
package fpt.vnexpress.core.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.component.podcast.ComponentEvisualItemThumbnailDuration;
import fpt.vnexpress.core.formatter.TimeFormatter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Vodcast;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.view.ThumbnailView;

import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class ComponentEvisualPodcastsItemSmall extends FrameLayout {
    /**
     * Form keys compared with equals against type_item. TYPE_SMALL and TYPE_LARGE choose the
     * thumbnail width, and TYPE_VIEW_MORE shows the more button and skips image loading.
     */
    public static String TYPE_SMALL = "type_small";
    public static String TYPE_LARGE = "type_large";
    public static String TYPE_VIEW_MORE = "type_view_more";
    private LinearLayout bgItems, viewClickItems;
    private ImageView viewMore;
    private CallBackPodcast callbackPodcast;
    private ThumbnailView thumbnail;
    private ComponentEvisualItemThumbnailDuration viewTime;
    private ConstraintLayout viewTitle;
    private TextView title, labelToggle, textItemMore;
    private LinearLayout containerItems;
    /**
     * Index given by the caller and passed back unchanged in clickItems.
     */
    private int positionItem;
    private View btnItemMore;
    private Article article;
    private String type_item;
    private Context context;

    public ComponentEvisualPodcastsItemSmall(Context context) {
        super(context);
        initialize(context);
    }

    /**
     * Shared by all four constructors: inflates the layout into this FrameLayout, caches the child
     * views and wires both click listeners. The listeners read callbackPodcast, article and
     * positionItem at tap time, so setters called later still take effect.
     */
    private void initialize(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.evisual_podcasts_item_small, this);
        bgItems = findViewById(R.id.bg_items);
        btnItemMore = findViewById(R.id.btn_item_more);
        containerItems = findViewById(R.id.container_items);

        viewClickItems = findViewById(R.id.view_click_items);
        thumbnail = findViewById(R.id.thumbnail);
        viewTime = findViewById(R.id.view_time);
        viewTitle = findViewById(R.id.view_title);
        title = findViewById(R.id.title);
        viewMore = findViewById(R.id.view_more);
        viewClickItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callbackPodcast != null){
                    callbackPodcast.clickItems(article ,positionItem);
                }
            }
        });
        btnItemMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callbackPodcast != null){
                    // article.category is read at tap time, so an article must be bound with
                    // setArticleItem before this button is tapped.
                    callbackPodcast.clickViewMore(article.category);
                }
            }
        });
        handleComponentDesign();
    }
    private void handleComponentDesign() {

    }
    /**
     * Fills the title and duration badge, then loads the thumbnail unless the item is the
     * view-more form. A null article leaves the views as they are. Any exception is caught and
     * printed, including a null type_item when setDataComponent has not been called yet, so the
     * title can end up set while the image is not.
     */
    private void loadDataItem(Article data) {
        if (data == null) return;
        try {
            title.setText(data.getTitleSpanPodcastVneGO(getContext(), 5));
            title.setVisibility(View.VISIBLE);
            if (viewTime != null) {
                // Duration text is set only when the article carries vodcast data, otherwise the
                // badge keeps its earlier text.
                if (data.vodcast != null) {
                    viewTime.setTimeText(TimeFormatter.formatTime(data.vodcast.duration));
                }
                // The badge takes the video style whenever getVideoAutoPlay returns non-null, else
                // the standard podcast style.
                if (data.getVideoAutoPlay() != null) {
                    viewTime.setDataComponent(ComponentEvisualItemThumbnailDuration.TYPE_VIDEO);
                } else {
                    viewTime.setDataComponent(ComponentEvisualItemThumbnailDuration.TYPE_PODCAST_STANDARD);
                }
            }

            if (type_item.equals(TYPE_VIEW_MORE)) return;

            loadImage(thumbnail, data, type_item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the thumbnail to 5:3 and loads it with Glide, centre-cropped with rounded corners,
     * with the default thumbnail drawable on error. A null or empty URL returns before anything is
     * touched, so a reused view keeps its previous image.
     */
    private void loadImage(ImageView thumbnail, Article data, String type) {
        if (data == null) return;
        if (data.thumbnailUrl == null || data.thumbnailUrl.equals("")) {
            return;
        }
        int radius = AppUtils.px2dp((double) 8);
        // Uses the MD spacing token when it is non-zero, else 20 through px2dp, and subtracts it
        // from both sides. Example: a token of 16 gives paddingContainer 32, so a TYPE_LARGE item
        // on a 1080-wide screen is sized to 1048.
        int padding = SystemDesignUtils.getSpacingMD() != 0 ?
                SystemDesignUtils.getSpacingMD() : AppUtils.px2dp((double) 20);
        int paddingContainer = padding * 2;
        Object urlUse = "";
        Object urlUseGif = "";

        // When off_thumb is 1 the view is not resized and urlUse stays empty, so the non-GIF
        // branch loads the default thumbnail drawable instead of the URL.
        if (data.off_thumb != 1) {
            if (type.equals(TYPE_LARGE)) {
                ImageRatio.SIZE_5x3.load(thumbnail, AppUtils.getScreenWidth() - paddingContainer);
            } else if (type.equals(TYPE_SMALL)) {
                ImageRatio.SIZE_5x3.load(thumbnail, AppUtils.px2dp((double) 248) - paddingContainer);
            }
            urlUseGif = ImageResize.RECTANGLE.getThumbnailUrl(data.thumbnailUrl, thumbnail.getContext());
            urlUse = urlUseGif;
        }

        RequestListener listener = new RequestListener() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return onResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
            }

            public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (resource == null)
                    return false;

                thumbnail.animate().cancel();
                thumbnail.setAlpha(0f);
                thumbnail.animate().alpha(1f).start();
                return false;
            }
        };

        // GIF URLs are loaded as given, without ImageResize and whatever off_thumb is. Other URLs
        // use urlUse.
        if (data.thumbnailUrl.endsWith("gif")) {
            // dontTransform clears earlier transformations and the later transform call adds
            // CenterCrop then RoundedCorners, so both are applied. dontAnimate shows the image
            // without Glide's default animation.
            Glide
                    .with(thumbnail.getContext())
                    .load(!data.thumbnailUrl.equals("") ? data.thumbnailUrl : R.drawable.img_article_dedault_thumb)
                    .apply(new RequestOptions()
                            .dontTransform()
                            .error(R.drawable.img_article_dedault_thumb)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CenterCrop(), new RoundedCorners(radius))
                    ).dontAnimate().into(thumbnail);
        } else {
            Glide
                    .with(thumbnail.getContext())
                    .load(urlUse.equals("") ? R.drawable.img_article_dedault_thumb : urlUse)
                    .apply(new RequestOptions()
                            .dontTransform()
                            .error(R.drawable.img_article_dedault_thumb)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .transform(new CenterCrop(), new RoundedCorners(radius))
                    ).dontAnimate().into(thumbnail);
        }
    }

    public ImageView getViewViewMore() {
        return viewMore;
    }

    /**
     * Only the TYPE_VIEW_MORE form changes anything here. It tints the more button's background
     * with a fixed colour through SRC_IN, shows that button and hides the normal click area. Other
     * forms leave visibility as it is. A null type_item throws inside the try and is only printed.
     */
    public void refreshTheme() {
        try {

            if (!type_item.equals(TYPE_SMALL) && type_item.equals(TYPE_VIEW_MORE)) {
              btnItemMore.getBackground().setColorFilter(Color.parseColor("#20242A")
              , PorterDuff.Mode.SRC_IN);
                btnItemMore.setVisibility(View.VISIBLE);
                viewClickItems.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setArticleItem(Article article) {
        this.article = article;
        loadDataItem(article);
    }

    public void setCallbackPodcast(CallBackPodcast callbackPodcast) {
        this.callbackPodcast = callbackPodcast;
    }

    /**
     * Stores the form and applies its visibility at once; call this before setArticleItem.
     */
    public void setDataComponent(String type_item) {
        this.type_item = type_item;
        refreshTheme();
    }

    public void setPositionItem(int positionItem) {
        this.positionItem = positionItem;
    }

    /**
     * XML attributes go only to the FrameLayout superclass; setup is the same as in the code-only
     * constructor.
     */
    public ComponentEvisualPodcastsItemSmall(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public ComponentEvisualPodcastsItemSmall(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    public ComponentEvisualPodcastsItemSmall(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize(context);
    }
}
