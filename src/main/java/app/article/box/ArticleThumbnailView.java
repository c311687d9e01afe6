/*
 * Shows an article's thumbnail as a full-width image block and loads it with Glide. The
 * constructor inflates the layout, sizes the container from the screen width and starts the first
 * load. `load`, called through `ItemListener`, repeats the same load for the article captured at
 * construction and ignores its own arguments. Nothing is loaded when the article or its thumbnail
 * URL is null or blank.
 */
package app.article.box;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;

import fpt.vnexpress.core.R;

public class ArticleThumbnailView extends FrameLayout implements ItemListener {
    private Context context;
    private Article article;
    private LayoutInflater inflater;
    private FrameLayout thumbnailContainer;
    private ImageView thumbnailImage;

    public ArticleThumbnailView(Context context, Article article) {
        super(context);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.article_thumbnail, this);

        setMinimumWidth((int) AppUtils.getScreenWidth());
        this.context = context;
        this.article = article;

        thumbnailContainer = findViewById(R.id.container);
        thumbnailContainer.getLayoutParams().width = (int) AppUtils.getScreenWidth();
        // The width is divided by 5 and cut to an int before multiplying by 3, so the height is a
        // 5:3 ratio rounded down to a multiple of 3: width 1080 gives 216 * 3 = 648, and width
        // 1082 also gives 648.
        thumbnailContainer.getLayoutParams().height = (int) (AppUtils.getScreenWidth() / 5d) * 3;
        thumbnailImage = findViewById(R.id.thumbnail_image);

        loadThumbnail(article);
    }

    private void loadThumbnail(Article article) {
        if (article == null) {
            return;
        }
        try {
            // A URL made only of spaces trims to empty and counts as missing, so no request is
            // started.
            if (article.thumbnailUrl == null || article.thumbnailUrl.trim().equals("")) {
                return;
            }
            // Only the non-GIF branch calls `dontAnimate`, which makes Glide return static images,
            // so a GIF thumbnail keeps its animation here.
            if (article.thumbnailUrl.endsWith(".gif")) {

                // Both branches load the URL produced by `ImageResize.RECTANGLE`, bypass the
                // memory cache but keep data on disk, and prefer RGB_565 decoding, which uses half
                // the memory per pixel of ARGB_8888.
                Glide.with(getContext())
                        .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext()))
                        .apply(new RequestOptions()
                                .dontTransform()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .format(DecodeFormat.PREFER_RGB_565))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(thumbnailImage);
            } else
                Glide.with(context)
                        .load(ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, getContext()))
                        .apply(new RequestOptions()
                                .dontTransform()
                                .dontAnimate()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                                .format(DecodeFormat.PREFER_RGB_565))
                        .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                        .into(thumbnailImage);

        } catch (Exception e2) {
            // Any exception while building the request is only printed, and the image view keeps
            // whatever it showed before.
            e2.printStackTrace();
        }
    }

    @Override
    public void load(RecyclerView recyclerView, Object item) {
        // The `item` argument is not used; the article passed to the constructor is reloaded
        // instead.
        loadThumbnail(article);
    }
}
