/*
 * Static binders that fill podcast and vodcast list items from an Article. Thumbnails and show
 * icons are fetched through Glide, while titles, leads, authors, episode counts, times and show
 * names get sizes, fonts and colours chosen for night or day mode. Most layout choices hinge on
 * item.isArticleShow and item.position, which pick the image ratio, the resize step, the container
 * height and whether the lead is clamped. Each method works only on the view it is given, so a
 * caller binds a row by calling the ones it needs.
 */
package fpt.vnexpress.core.binding;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TextUtils;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class DataBindingPosdcastItemVneGO {
    private static Context context;

    public DataBindingPosdcastItemVneGO(Context context) {
        this.context = context;
    }

    /**
     * Leaves the view untouched unless thumbnailUrl is non-null and non-empty. When off_thumb is
     * not 1 it first sizes the view through an ImageRatio, then sets background and visibility,
     * then starts a Glide request whose listener fades the image in. item must be non-null, since
     * its fields are read before any check.
     */
    public static void loadImage(final ImageView imageView, Article item) {
        if (item.thumbnailUrl != null && !item.thumbnailUrl.equals("")) {
            ConfigUtils.isCompactMode(imageView.getContext());
            if ((item.off_thumb != 1) && !item.thumbnailUrl.equals("")) {
                // Four cases pick the ratio and the margin: a non-show item at a nonzero position
                // gets 5x3 with px2dp(20) taken off each side; a show item gets 2x1, at full width
                // for position 0 and less px2dp(16) per side elsewhere; a non-show item at
                // position 0 gets 5x3 at full width.
                if (item.position != 0 && !item.isArticleShow) {
                    ImageRatio imageRatio = ImageRatio.SIZE_5x3;
                    // The value passed to load is the smaller of this width and the screen height.
                    // For example, a 1080 by 2340 screen where px2dp(20) returns 40 gives width
                    // 1080 - 80 = 1000, and min(1000, 2340) = 1000. In landscape the screen height
                    // can be the smaller value and is used instead.
                    int width = (int) (AppUtils.getScreenWidth() - (AppUtils.px2dp(20) * 2));
                    int height = (int) (AppUtils.getScreenHeight());
                    height = Math.min(width, height);
                    imageRatio.load(imageView, height);
                } else if (item.isArticleShow) {
                    if (item.position == 0) {
                        ImageRatio imageRatio = ImageRatio.SIZE_2x1;
                        int width = (int) (AppUtils.getScreenWidth());
                        int height = (int) (AppUtils.getScreenHeight());
                        height = Math.min(width, height);
                        imageRatio.load(imageView, height);
                    } else {
                        ImageRatio imageRatio = ImageRatio.SIZE_2x1;
                        int width = (int) (AppUtils.getScreenWidth() - (AppUtils.px2dp(16) * 2));
                        int height = (int) (AppUtils.getScreenHeight());
                        height = Math.min(width, height);
                        imageRatio.load(imageView, height);
                    }
                } else {
                    ImageRatio imageRatio = ImageRatio.SIZE_5x3;
                    int width = (int) (AppUtils.getScreenWidth());
                    int height = (int) (AppUtils.getScreenHeight());
                    height = Math.min(width, height);
                    imageRatio.load(imageView, height);
                }
            }
            // Only non-show items get a background and visibility change here; show items keep
            // whatever visibility the view already had. When off_thumb is 1 the view is hidden,
            // but the Glide request below still starts.
            if(!item.isArticleShow){
                imageView.setBackgroundColor(Color.parseColor("#F7F7F7"));
                if(item.off_thumb == 1){
                    imageView.setVisibility(View.GONE);
                }else {
                    imageView.setVisibility(View.VISIBLE);
                }
            }else {
                imageView.setBackgroundColor(Color.parseColor("#FFFFFF"));
            }

            // On success the listener cancels any running fade, drops alpha to 0 and animates it
            // back to 1. Returning false from both callbacks lets Glide go on to put the drawable,
            // or the error drawable, into the view itself.
            RequestListener<Drawable> listener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (resource != null) {
                        imageView.animate().cancel();
                        imageView.setAlpha(0f);
                        imageView.animate().alpha(1).start();
                    }
                    return false;
                }
            };

            // The suffix test matches any URL ending in gif, with or without a dot. Such URLs skip
            // the resize step and, unlike the branch below, are loaded without dontAnimate, which
            // in Glide limits decoding to a still image.
            if (item.thumbnailUrl.endsWith("gif")) {
                RequestOptions options = new RequestOptions()
                        .dontTransform()
                        .error(R.drawable.img_article_dedault_thumb)
                        .skipMemoryCache(false)
                        .diskCacheStrategy( DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_RGB_565);

                Glide
                        .with(imageView.getContext())
                        .load(item.thumbnailUrl.equals("") ?
                                R.drawable.img_article_dedault_thumb :
                                item.thumbnailUrl )
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(listener)
                        .into(imageView);
            } else {
                String url;
                // List items ask ImageResize.RECTANGLE for a resized URL for this context, while
                // show items load the original URL. If the resulting URL is empty, the default
                // thumbnail drawable is loaded instead.
                if (!item.isArticleShow) {
                    url = ImageResize.RECTANGLE.getThumbnailUrl(item.thumbnailUrl, imageView.getContext());
                } else {
                    url = item.thumbnailUrl;
                }
                RequestOptions options = new RequestOptions()
                        .dontTransform()
                        .dontAnimate()
                        .error(R.drawable.img_article_dedault_thumb)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_RGB_565);
                Glide
                        .with(imageView.getContext())
                        .load(url.equals("") ?
                                R.drawable.img_article_dedault_thumb :
                                url)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .listener(listener)
                        .into(imageView);
            }
        }
    }

    /**
     * Loads only for show articles with a non-empty thumb_icon_show. A null item returns at once,
     * and in every other case the view keeps what it held. The image is centre-cropped and its
     * corners rounded by AppUtils.px2dp(24).
     */
    public static void loadImageIconShow(final ImageView imageView, final Article item) {
        if(item == null){
            return;
        }
        if(item.isArticleShow){
            if (item.thumb_icon_show != null && !item.thumb_icon_show.equals("")) {
                RequestOptions options = new RequestOptions()
                        .dontTransform()
                        .dontAnimate()
                        .error(R.drawable.img_article_dedault_thumb)
                        .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(24)))
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_RGB_565);
                Glide
                        .with(imageView.getContext())
                        .load(item.thumb_icon_show)
                        .apply(options)
                        .into(imageView);
            }
        }
    }

    /**
     * Same icon load as loadImageIconShow, but for any article and with no crop or rounded
     * corners. item must be non-null, and a null or empty thumb_icon_show leaves the view
     * unchanged.
     */
    public static void loadShowThumbnail(final ImageView mThumbnail, final Article item) {
        if (item.thumb_icon_show != null && !item.thumb_icon_show.equals("")) {
            RequestOptions options = new RequestOptions()
                    .dontTransform()
                    .dontAnimate()
                    .error(R.drawable.img_article_dedault_thumb)
                    .skipMemoryCache(false)
                    .diskCacheStrategy( DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565);
            Glide
                    .with(mThumbnail.getContext())
                    .load(item.thumb_icon_show)
                    .apply(options)
                    .into(mThumbnail);
        }
    }


    /**
     * Sets CENTER_CROP on the view before loading thumbnailUrl without resizing, and shows
     * bg_article_default_no_image on failure instead of the default thumb used elsewhere. A null
     * article or an empty URL leaves the view as it was.
     */
    public static void loadThumbArticleDownload(final ImageView mThumbnail, final Article listObject) {
        if(listObject != null){
            if (listObject.thumbnailUrl != null && !listObject.thumbnailUrl.equals("")) {
                mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                RequestOptions options = new RequestOptions()
                        .dontTransform()
                        .dontAnimate()
                        .error(R.drawable.bg_article_default_no_image)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .format(DecodeFormat.PREFER_RGB_565);
                Glide
                        .with(mThumbnail.getContext())
                        .load(listObject.thumbnailUrl)
                        .apply(options)
                        .into(mThumbnail);
            }
        }

    }

    /**
     * A null item or an empty title returns early, so the view keeps its old text and style.
     */
    public static void setShowItemShow(final TextView mTitle, final Article item) {
        if (item == null || item.title == null || item.title.equals("")) {
            return;
        }
        mTitle.setText(item.title);
        final boolean isNightMode = ConfigUtils.isNightMode(mTitle.getContext());
        mTitle.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, mTitle.getResources().getDisplayMetrics()), 1);
        TextUtils.setTextSize(mTitle, ArticleItemType.BIG_THUMBNAIL_PODCAST.titleSize);
        mTitle.setTypeface(mTitle.getTypeface(), Typeface.BOLD);
        mTitle.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#222222"));
        // This second size call replaces the BIG_THUMBNAIL_PODCAST size set above, so the final
        // size comes from FontSizeUtils.getBaseSize2 applied to 12sp in pixels.
        TextUtils.setTextSize(mTitle, FontSizeUtils.getBaseSize2(mTitle.getContext(), AppUtils.spToPx(mTitle.getContext(), 12)));
        MerriweatherFontUtils.validateFonts(mTitle);
    }

    /**
     * Writes the episode value followed by " tập", run through Html.fromHtml and sized from 12sp.
     * With no podcast data the view is left untouched.
     */
    public static void setEpisode(final TextView textView, final Article listObject) {
        if (listObject != null && listObject.podcast != null) {
            textView.setText(Html.fromHtml(listObject.podcast.episode + " tập"));
            TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(textView.getContext(), AppUtils.spToPx(textView.getContext(), 12)));
        }
    }

    /**
     * Runs only for a non-empty lead. List items are clamped to three lines with an end ellipsis,
     * while show items keep the view's current limit. The layout params are cast to
     * LinearLayout.LayoutParams, so the view's parent must be a LinearLayout or this throws
     * ClassCastException.
     */
    public static void setLeadItem(final TextView mSapo, final Article item) {
        if (item != null && item.lead != null && !item.lead.equals("")){
            if(!item.isArticleShow) {
                mSapo.setMaxLines(3);
                mSapo.setEllipsize(android.text.TextUtils.TruncateAt.END);
            }
            boolean isNightMode = ConfigUtils.isNightMode(mSapo.getContext());
            mSapo.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mSapo.getResources().getDisplayMetrics()), 1f);
            TextUtils.setTextSize(mSapo, ArticleItemType.BIG_THUMBNAIL_PODCAST.leadSize);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mSapo.getLayoutParams();
            // Only this category at position 0 gets the extra bottom margin; other items keep
            // whatever margin the params already hold.
            if (item.originalCate == 1003450 && item.position == 0){
                layoutParams.bottomMargin = AppUtils.px2dp(15);
            }
            if (item.lead != null) {
                mSapo.setText(Html.fromHtml(item.lead));
            } else {
                mSapo.setVisibility(View.GONE);
            }
            mSapo.setTextColor(Color.parseColor(isNightMode ? "#FFFFFF" : "#4F4F4F"));
            ArialFontUtils.validateFonts(mSapo);
        }
    }

    public static void setAuthorItemPlayer(final TextView mAuthor, final Article item) {
        // Hidden when neither source exists, so a recycled view drops the earlier name.
        if ((item.author != null && item.author.authorName != null && !item.author.authorName.equals("")) || item.listObject != null) {
            mAuthor.setVisibility(View.VISIBLE);
        } else {
            mAuthor.setVisibility(View.GONE);
        }

        // When both sources exist, authorName wins over listObject.getAuthorsName(). item must be
        // non-null, and when neither source exists the old text stays under the hidden view.
        if (item.author != null && item.author.authorName != null && !item.author.authorName.equals("")) {
            ConfigUtils.isNightMode(mAuthor.getContext());
            mAuthor.setText(item.author.authorName);
        } else if(item.listObject != null){
            mAuthor.setText(item.listObject.getAuthorsName());
        }
    }


    /**
     * Skips items without vodcast data. The text is TimeRemain's full-time string for publishTime,
     * parsed with Html.fromHtml(String, int), which needs API 24 or newer, and sized from 13sp.
     */
    public static void setTimeItemVodcast(final TextView mTime, final Article item) {
        if (item == null || item.vodcast == null)
            return;
        mTime.setText(Html.fromHtml(new TimeRemain(item.publishTime).toStringFullTime2(), 0));
        TextUtils.setTextSize(mTime, FontSizeUtils.getBaseSize2(mTime.getContext(), AppUtils.spToPx(mTime.getContext(), 13)));

    }

    public static void setShowItemVodCast(final TextView mShowName, final Article item) {
        // Hides when hideShowName is set; other vodcast items make the view visible again.
        if (item.vodcast != null && item.vodcast.hideShowName) {
            mShowName.setVisibility(View.GONE);
        } else if (item.vodcast != null) {
            mShowName.setVisibility(View.VISIBLE);
        }

        if(item.vodcast != null){
            // The show name comes from the sub-category PodcastUtils finds for originalCate. If
            // none is found, the view keeps its previous text, colour and size. item must be
            // non-null.
            Category categorySubVneGO = PodcastUtils.getCategorySubVneGO(mShowName.getContext(), item.originalCate);
            if (categorySubVneGO != null) {
                mShowName.setText(Html.fromHtml(categorySubVneGO.cateName, 0));
                mShowName.setTextColor(Color.parseColor("#80FFFFFF"));
                TextUtils.setTextSize(mShowName, FontSizeUtils.getBaseSize2(mShowName.getContext(), AppUtils.spToPx(mShowName.getContext(), 13)));
            }
        }
    }

    /**
     * Applies only line spacing, the BIG_THUMBNAIL_PODCAST size, bold and the Merriweather check;
     * the text and colour stay as the caller set them.
     */
    public static void setTitleBox(final TextView titleTextPlayer, String title) {
        titleTextPlayer.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, titleTextPlayer.getResources().getDisplayMetrics()), 1);
        TextUtils.setTextSize(titleTextPlayer, ArticleItemType.BIG_THUMBNAIL_PODCAST.titleSize);

        titleTextPlayer.setTypeface(titleTextPlayer.getTypeface(), Typeface.BOLD);

        MerriweatherFontUtils.validateFonts(titleTextPlayer);
    }

    /**
     * Unlike setShowItemShow, this uses the SMALL_THUMBNAIL_PODCAST title size and resource
     * colours for night or day. item must be non-null, and an empty title leaves the view
     * unchanged.
     */
    public static void setTitleItem(final TextView titleTextPlayer, final Article item) {
        if (item.title == null || item.title.equals("")) {
            return;
        }
        boolean isNightMode = ConfigUtils.isNightMode(titleTextPlayer.getContext());
        titleTextPlayer.setText(item.title);
        titleTextPlayer.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, titleTextPlayer.getResources().getDisplayMetrics()), 1);
        TextUtils.setTextSize(titleTextPlayer, ArticleItemType.SMALL_THUMBNAIL_PODCAST.titleSize);

        titleTextPlayer.setTypeface(titleTextPlayer.getTypeface(), Typeface.BOLD);

        titleTextPlayer.setTextColor(titleTextPlayer.getContext().getColor(isNightMode ? R.color.text_title_nm : R.color.text_title));
        MerriweatherFontUtils.validateFonts(titleTextPlayer);
    }

    /**
     * Only show items are resized, and other items keep their current height. Position 0 gets half
     * the screen width, so 1080 gives 540. Other positions first take px2dp(24) off: if that
     * returns 48, the height is (1080 - 48) / 2 = 516, and the int cast truncates any half.
     */
    public static void setViewContainer(final LinearLayout mContainer, Article item) {
        if (item.isArticleShow) {
            if (item.position == 0) {
                mContainer.getLayoutParams().height = (int) (AppUtils.getScreenWidth() / 2d);
            } else {
                mContainer.getLayoutParams().height = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(24)) / 2d);
            }
        }
    }
}
