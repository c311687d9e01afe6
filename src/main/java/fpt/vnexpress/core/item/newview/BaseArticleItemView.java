/*
 * Provides the common behaviour for article rows in a RecyclerView. A subclass inflates its own
 * layout and calls load, which stores the article and attaches one shared click listener. A click
 * records a timestamp in CommonUtils, ignores repeats for one second, sends a tracking event and
 * opens the article detail. The setters fill in the context that openArticle passes on: category,
 * source label, item type, sibling list and podcast hooks. Call the setters before a click
 * happens, or openArticle passes their current values, which may be null.
 */
package fpt.vnexpress.core.item.newview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.util.ArticleUtils;
import fpt.vnexpress.core.util.CommonUtils;
import fpt.vnexpress.core.util.ImageUtils;

import java.util.ArrayList;

public abstract class BaseArticleItemView extends FrameLayout implements ItemListener<Article> {

    protected Article article;
    protected Context context;
    protected Category category;
    protected ArticleItemType itemType;
    /**
     * Starts as an empty string, so the value is non-null until setFromSource is called.
     */
    protected String fromSource = "";
    protected RecyclerView recyclerView;
    protected AudioViewInItems audioViewInItems;
    protected CallBackPodcast callBackPodcast;
    protected ArrayList<Article> articles;
    /**
     * Gate for the one-second click debounce; the listener clears it and a delayed task sets it
     * again.
     */
    private boolean acceptedClick = true;

    protected View.OnClickListener itemClickListener;

    public BaseArticleItemView(Context context) {
        super(context);
        this.context = context;
        initBase();
    }

    /**
     * Runs from the constructor, so itemClickListener exists before any subclass calls load or
     * bindCommonData.
     */
    private void initBase() {
        setClickable(true);
        setFocusable(true);
        acceptedClick = true;
        setupCommonClickListener();
    }

    private void setupCommonClickListener() {
        itemClickListener = view -> {
            // After a load with null data, the listener stays attached but returns here without
            // effect.
            if (article == null || context == null) return;

            // Set before the debounce check, so even an ignored repeat click updates this
            // timestamp.
            CommonUtils.TIME_LOAD_API_DETAIL = System.currentTimeMillis();

            if (!acceptedClick) return;

            // Ignore repeated clicks for one second
            acceptedClick = false;
            postDelayed(() -> acceptedClick = true, 1000);

            trackArticleClick();
            openArticle();
        };
    }

    /**
     * Called by load only for non-null data; subclasses that override it should call super, or the
     * row loses its click handling.
     */
    protected void bindCommonData() {
        setOnClickListener(itemClickListener);
    }

    /**
     * Forwards to ImageUtils with this view's context; the second overload also passes an
     * ImageResize choice.
     */
    protected void loadThumbnail(ImageView imageView, String url, int cornerPx) {
        ImageUtils.loadArticleThumbnail(context, imageView, url, cornerPx);
    }

    protected void loadThumbnail(ImageView imageView, String url, ImageResize imageResize, int cornerPx) {
        ImageUtils.loadArticleThumbnail(context, imageView, url, imageResize, cornerPx);
    }

    protected void openArticle() {
        if (article == null) return;
        ArticleUtils.openArticleDetail(
                context,
                article,
                articles,
                fromSource,
                category,
                this,
                audioViewInItems,
                itemType,
                callBackPodcast,
                null
        );
    }

    protected void trackArticleClick() {
        if (article == null) return;
        VnExpress.trackingSelectArticleHomeAndLatestGTM(context, article, category);
    }

    public void setAudioViewInItems(AudioViewInItems audioViewInItems) {
        this.audioViewInItems = audioViewInItems;
    }

    public void setCallBackPodcast(CallBackPodcast callBackPodcast) {
        this.callBackPodcast = callBackPodcast;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setItemType(ArticleItemType itemType) {
        this.itemType = itemType;
    }

    public void setListArticles(ArrayList<Article> listOfArticle) {
        articles = listOfArticle;
    }

    public void setRecyclerView(RecyclerView rv) {
        this.recyclerView = rv;
    }

    /**
     * Keeps the article and recycler view for later clicks, then binds only when data is non-null.
     */
    @Override
    public void load(RecyclerView recyclerView, Article data) {
        this.article = data;
        this.recyclerView = recyclerView;

        if (data != null) {
            bindCommonData();
        }
    }
}
