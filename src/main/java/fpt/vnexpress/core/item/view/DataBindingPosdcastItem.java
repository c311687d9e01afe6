/*
 * Static data-binding adapters that fill podcast and show list rows. Thumbnails are sized from the
 * item's position and show flag, then fetched with Glide into the bound ImageView. Title, lead,
 * show name, episode count and author text get their size, colour, line spacing and font from the
 * app's font and config helpers. Each adapter reads only the Article or string it is given and the
 * view it binds, so the layout's binding attributes decide which adapters run. Several adapters
 * return early on an empty string and leave the view as it was, which matters when rows are
 * recycled.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class DataBindingPosdcastItem {
    /**
     * Shared by all instances, so each new instance's constructor replaces the value.
     */
    private static Context context;

    public DataBindingPosdcastItem(Context context) {
        this.context = context;
    }

    /**
     * Returns before touching the view when the thumbnail URL is null or empty, so a recycled view
     * keeps whatever image, size and visibility it had.
     */
    @BindingAdapter("loadImage")
    public static void loadImage(final ImageView imageView, Article article) {
        if (article.thumbnailUrl == null || article.thumbnailUrl.equals("")) return;

        int width = 0;
        int screenWidth = (int) AppUtils.getScreenWidth();
        ConfigUtils.isCompactMode(imageView.getContext());

        // Image size depends on whether the item is a show and on its position in the list
        if (article.off_thumb != 1 && !article.thumbnailUrl.equals("")) {
            // Four cases. A show at position 0 fills the screen width at 2:1. A show elsewhere
            // uses the width minus twice px2dp(16), at 2:1. A non-show at position 0 uses the full
            // width at 5:3. Any other row uses the width minus twice px2dp(20), at 5:3. Each width
            // is capped at the screen height: on a 2340 by 1080 landscape screen a full-width
            // image is sized as 1080. With off_thumb set to 1, no sizing is done.
            if (article.position == 0 || article.isArticleShow) {
                if (article.isArticleShow) {
                    if (article.position == 0) {
                        width = screenWidth;
                        ImageRatio.SIZE_2x1.load(imageView, Math.min(width, AppUtils.getScreenHeight()));
                    } else {
                        width = (screenWidth - (AppUtils.px2dp(16) * 2));
                        ImageRatio.SIZE_2x1.load(imageView, Math.min(width, AppUtils.getScreenHeight()));
                    }
                } else {
                    width = screenWidth;
                    ImageRatio.SIZE_5x3.load(imageView, Math.min(width, AppUtils.getScreenHeight()));
                }
            } else {
                width = (screenWidth - (AppUtils.px2dp(20) * 2));
                ImageRatio.SIZE_5x3.load(imageView, Math.min(width, AppUtils.getScreenHeight()));
            }
        }

        // For non-show rows, visibility is set in both branches, so a recycled view hidden for an
        // earlier item shows again. Show rows only change background and keep their current
        // visibility. The image load below still runs when the view is gone.
        if (!article.isArticleShow) {
            imageView.setBackgroundColor(Color.parseColor("#F7F7F7"));
            if (article.off_thumb == 1) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }

        // Both callbacks return false, so Glide still applies the error drawable or sets the image
        // itself. On success the view fades in from transparent, and any fade still running from
        // an earlier bind of the same view is cancelled first.
        RequestListener listener = new RequestListener<Drawable>() {

            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                if (resource != null) {
                    imageView.animate().cancel();
                    imageView.setAlpha(0f);
                    imageView.animate().alpha(1f).start();
                }
                return false;
            }
        };

        // GIF URLs are loaded without resizing and without dontAnimate, so the decoded drawable
        // can animate.
        if (article.thumbnailUrl.endsWith("gif")) {
            Glide.with(imageView.getContext())
                    .load(article.thumbnailUrl.equals("") ? R.drawable.img_article_dedault_thumb : article.thumbnailUrl)
                    .apply(new RequestOptions().dontTransform().error(R.drawable.img_article_dedault_thumb)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .format(DecodeFormat.PREFER_RGB_565))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(listener).into(imageView);

        } else {
            String url = "";
            String thumbnailUrl = "";
            // For non-show rows, the URL goes through ImageResize.RECTANGLE to get a resized image
            // URL. Shows keep the original URL. If the resulting URL is empty, the default
            // thumbnail drawable is loaded instead.
            if (!article.isArticleShow) {
                thumbnailUrl = ImageResize.RECTANGLE.getThumbnailUrl(article.thumbnailUrl, imageView.getContext());
                url = thumbnailUrl;
            } else {
                thumbnailUrl = article.thumbnailUrl;
                url = article.thumbnailUrl;
            }
            // RGB_565 uses half the bitmap memory of ARGB_8888 but has no alpha channel.
            // DiskCacheStrategy.ALL keeps both the source and the decoded result on disk.
            Glide.with(imageView.getContext())
                    .load(url.equals("") ? R.drawable.img_article_dedault_thumb : url)
                    .apply(new RequestOptions().dontTransform().dontAnimate().error(R.drawable.img_article_dedault_thumb)
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .format(DecodeFormat.PREFER_RGB_565))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(listener).into(imageView);
        }
    }

    /**
     * Acts only for a non-null show article with a non-empty icon URL. dontTransform clears
     * earlier transforms, and the later transform call then adds a center crop and corners rounded
     * by px2dp(24).
     */
    @BindingAdapter("loadImageIconShow")
    public static void loadImageIconShow(ImageView imageView, Article article) {
        if (article != null && article.isArticleShow) {
            if (article.thumb_icon_show == null || article.thumb_icon_show.equals("")) return;
            Glide.with(imageView.getContext()).load(article.thumb_icon_show)
                    .apply(new RequestOptions().dontTransform()
                            .dontAnimate()
                            .error(R.drawable.img_article_dedault_thumb)
                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(24)))
                            .skipMemoryCache(false)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .format(DecodeFormat.PREFER_RGB_565))
                    .into(imageView);
        }
    }

    /**
     * Null-safe. Cropping comes from the ImageView scale type rather than a Glide transform.
     * Errors fall back to the no-image background rather than the default thumbnail.
     */
    @BindingAdapter("loadThumbArticleDownload")
    public static void loadThumbArticleDownload(ImageView imageView, Article article) {
        if (article == null || article.thumbnailUrl == null || article.thumbnailUrl.equals("")) {
            return;
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(imageView.getContext()).load(article.thumbnailUrl)
                .apply(new RequestOptions()
                        .dontTransform()
                        .dontAnimate()
                        .error(R.drawable.bg_article_default_no_image)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_RGB_565))
                .into(imageView);
    }

    @BindingAdapter("setShowItemPodCast")
    public static void setShowItemPodCast(TextView txtView, Article article) {
        // Hides when hideShowName is set; other podcast items make the view visible again, so a
        // recycled view that was hidden shows the name.
        if (article.podcast != null && article.podcast.hideShowName) {
            txtView.setVisibility(View.GONE);
        } else if (article.podcast != null) {
            txtView.setVisibility(View.VISIBLE);
        }
        // Visibility above is still updated when the show name is missing; only the text and
        // styling are skipped.
        if (article.podcast == null || article.podcast.name_show == null || article.podcast.name_show.equals(""))
            return;

        txtView.setText(article.podcast.name_show);
        boolean isNightMode = ConfigUtils.isNightMode(txtView.getContext());
        txtView.setText(article.podcast.name_show);

        // The colour is fixed, so night mode does not change the show name colour.
        String textColor = "#DEFFFFFF";
        txtView.setTextColor(Color.parseColor(textColor));

        // The size starts from 12sp converted to pixels and passes through
        // FontSizeUtils.getBaseSize2. The cast drops any fraction.
        int baseSize2 = (int) FontSizeUtils.getBaseSize2(txtView.getContext(), AppUtils.spToPx(txtView.getContext(), 12));
        TextUtils.setTextSize(txtView, baseSize2);

        // Only rows after the first get side and bottom padding. Position 0 keeps the padding the
        // view already has.
        if (article.position != 0) {
            txtView.setPadding(AppUtils.px2dp(16), AppUtils.px2dp(0), AppUtils.px2dp(16), AppUtils.px2dp(16));
        }
    }

    /**
     * Null-safe on the article and its title. Sets bold text, 2dp extra line spacing, and a day or
     * night colour.
     */
    @BindingAdapter("setShowItemShow")
    public static void setShowItemShow(TextView txtView, Article article) {
        if (article == null || article.title == null || article.title.equals("")) return;
        txtView.setText(article.title);
        boolean isNightMode = ConfigUtils.isNightMode(txtView.getContext());

        txtView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, txtView.getResources().getDisplayMetrics()), 1);
        int textSize = ArticleItemType.BIG_THUMBNAIL_PODCAST.titleSize;

        String textColor = "#222222";
        String nightColor = "#FFFFFF";

        TextUtils.setTextSize(txtView, textSize);
        txtView.setTypeface(txtView.getTypeface(), Typeface.BOLD);
        txtView.setTextColor(Color.parseColor(isNightMode ? nightColor : textColor));
        // This second size call replaces the big-podcast title size set above, so the final size
        // is the 12sp-based one.
        int baseSize2 = (int) FontSizeUtils.getBaseSize2(txtView.getContext(), AppUtils.spToPx(txtView.getContext(), 12));
        TextUtils.setTextSize(txtView, baseSize2);
        MerriweatherFontUtils.validateFonts(txtView);
    }

    /**
     * Only styles the view: bold, 2dp extra spacing and the big-podcast title size. The view's
     * text is left unchanged.
     */
    @BindingAdapter("setTitleBox")
    public static void setTitleBox(TextView txtView, String title) {
        txtView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, txtView.getResources().getDisplayMetrics()), 1);
        int textSize = ArticleItemType.BIG_THUMBNAIL_PODCAST.titleSize;
        TextUtils.setTextSize(txtView, textSize);
        txtView.setTypeface(txtView.getTypeface(), Typeface.BOLD);
        MerriweatherFontUtils.validateFonts(txtView);
    }

    /**
     * Uses the small-thumbnail podcast title size. The colour comes from the day or night colour
     * resource.
     */
    @BindingAdapter("setTitleItem")
    public static void setTitleItem(TextView txtView, Article title) {
        if (title.title == null || title.title.equals("")) return;

        boolean isNightMode = ConfigUtils.isNightMode(txtView.getContext());

        txtView.setText(title.title);
        txtView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, txtView.getResources().getDisplayMetrics()), 1);
        int textSize = ArticleItemType.SMALL_THUMBNAIL_PODCAST.titleSize;
        TextUtils.setTextSize(txtView, textSize);
        txtView.setTypeface(txtView.getTypeface(), Typeface.BOLD);
        int color = isNightMode ? R.color.text_title_nm : R.color.text_title;
        txtView.setTextColor(txtView.getContext().getColor(color));
        MerriweatherFontUtils.validateFonts(txtView);
    }

    /**
     * Non-show leads are capped at three lines with a trailing ellipsis. Show leads keep the
     * limits the view already has.
     */
    @BindingAdapter("setLeadItem")
    public static void setLeadItem(TextView txtView, Article lead) {
        if (lead == null || lead.lead == null || lead.lead.equals("")) return;
        if (!lead.isArticleShow) {
            txtView.setMaxLines(3);
            txtView.setEllipsize(android.text.TextUtils.TruncateAt.END);
        }
        boolean isNightMode = ConfigUtils.isNightMode(txtView.getContext());
        String textColor = "#4F4F4F";
        String nightColor = "#FFFFFF";
        txtView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, txtView.getResources().getDisplayMetrics()), 1);
        int textSize = ArticleItemType.BIG_THUMBNAIL_PODCAST.leadSize;
        TextUtils.setTextSize(txtView, textSize);

        // The cast requires the TextView to sit directly inside a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtView.getLayoutParams();
        // Extra bottom margin applies only to the first item whose originalCate is 1003450.
        if (lead.originalCate == 1003450 && lead.position == 0) {
            layoutParams.bottomMargin = AppUtils.px2dp(15);
        }
        if (lead.lead != null) {
            // The lead is parsed as HTML, so its tags render as styled text.
            txtView.setText(android.text.Html.fromHtml(lead.lead));
        } else {
            txtView.setVisibility(View.GONE);
        }
        txtView.setTextColor(Color.parseColor(isNightMode ? nightColor : textColor));
        ArialFontUtils.validateFonts(txtView);
    }

    @BindingAdapter("episode")
    public static void setEpisode(TextView txtView, Article lead) {
        // Shows the podcast's episode value followed by the Vietnamese word for episodes, sized
        // like the other 12sp captions.
        if (lead == null || lead.podcast == null) return;
        txtView.setText(android.text.Html.fromHtml(lead.podcast.episode + " tập"));
        int baseSize2 = (int) FontSizeUtils.getBaseSize2(txtView.getContext(), AppUtils.spToPx(txtView.getContext(), 12));
        TextUtils.setTextSize(txtView, baseSize2);
    }

    /**
     * The same icon load as loadImageIconShow, but without the show check, the crop or the rounded
     * corners.
     */
    @BindingAdapter("loadShowThumbnail")
    public static void loadShowThumbnail(ImageView imageView, Article article) {
        if (article.thumb_icon_show == null || article.thumb_icon_show.equals("")) return;
        Glide.with(imageView.getContext()).load(article.thumb_icon_show)
                .apply(new RequestOptions().dontTransform()
                        .dontAnimate()
                        .error(R.drawable.img_article_dedault_thumb)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_RGB_565))
                .into(imageView);
    }

    @BindingAdapter("setAuthorItemPlayer")
    public static void setAuthorItemPlayer(TextView txtView, Article article) {
        // Hidden when the article has neither source, so a recycled view drops the earlier name.
        // The || binds after the && chain, so any non-null listObject alone shows it.
        if (article.author != null && article.author.authorName != null && !article.author.authorName.equals("") || article.listObject != null) {
            txtView.setVisibility(View.VISIBLE);
        } else {
            txtView.setVisibility(View.GONE);
        }
        // When both are present, the author name wins over the names joined by listObject.
        if (article.author != null && article.author.authorName != null && !article.author.authorName.equals("")) {
            boolean isNightMode = ConfigUtils.isNightMode(txtView.getContext());
            txtView.setText(article.author.authorName);
        } else {
            if (article.listObject != null) {
                txtView.setText(article.listObject.getAuthorsName());
            }
        }
    }

    /**
     * Show rows get a 2:1 container. On a 1080-pixel-wide screen, position 0 is 540 high, and
     * other rows are (1080 minus px2dp(24)) divided by 2. Non-show rows keep their layout height.
     */
    @BindingAdapter("setViewContainer")
    public static void setViewContainer (LinearLayout fContainer, Article article) {
        if (article.isArticleShow) {
            if (article.position == 0) {
                fContainer.getLayoutParams().height = (int) (AppUtils.getScreenWidth() / 2);
            } else {
                fContainer.getLayoutParams().height = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(24) ) / 2);
            }
        }
    }
}
