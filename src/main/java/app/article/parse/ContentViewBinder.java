/*
 * Binds parsed ArticleElement data to the views that render an article body. Text views get styled
 * spans and picture views get sized Glide loads with fallbacks and click handling. Video players
 * are sized and loaded, and WebViews get either generated HTML (audio, gif, tables, text) or their
 * remote or inline source driven by ArticleWebViewClient. refreshChildViews walks a LinearLayout
 * tree and rebinds each child by type, mostly reading the element from the view's tag. Image
 * heights measured after loading are saved through ImageHelper and applied before the next load of
 * the same picture.
 */
package app.article.parse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import fo.vnexpress.detail.gallery.ActivityGallery;
import fo.vnexpress.detail.gallery.ActivityImageViewer;
import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.detail.view.PictureView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Photo;
import fpt.vnexpress.core.model.PhotoResolver;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.WebviewUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;

import app.article3.ArticleLinkSpan;
import app.article3.BannerStyle;
import app.article3.HtmlTag;
import app.article3.ImageLoadListener;

import app.article.box.WebviewContainer;

import java.util.List;

import app.article.detail.ArticleDetailHost;
import app.article.widget2.ElementView;
import app.article.widget2.WebComponentView;

import app.article5.DrawableRes;
import app.article5.ImageHelper;
import app.article5.ViewIds;

import app.gallery.BeforeAfterView;
import app.gallery.FlipPhotoView;
import app.gallery.PhotoSlider;

/**
 * Only static members are used. The package-private ones are also called from
 * ArticleWebViewClient.
 */
public abstract class ContentViewBinder {

    /**
     * Static, so it is shared by every WebView bound here. bindWebView clears it, and
     * ArticleWebViewClient sets it once it has offered a category link before any page finished,
     * which allows one such redirect per bind.
     */
    static boolean categoryRedirected;
    /**
     * Also static and cleared by bindWebView. It is set when the detail handler takes over a link,
     * after which ArticleWebViewClient drops later non-photo links.
     */
    static boolean handledByApp;

    /**
     * Centred audio player at 94% width with preload none, so nothing downloads until play. Night
     * mode adds a dark background and grey text.
     */
    private static String buildAudioHtml(Context context, String sourceUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<html><head>");
        sb.append("<style> html,body{padding:0px !important;margin:0px !important;max-width:100%;overflow-x:hidden;text-align:justify;");
        sb.append(ConfigUtils.isNightMode(context) ? "background-color:#212121; color:#B4B4B4;" : "");
        sb.append("} img{max-width:100% !important;height:auto !important;}</style>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>");
        sb.append("</head><body>");
        sb.append("<center><audio style='width:94%;' preload='none' controls=\"controls\"><source src='").append(sourceUrl).append("' type='audio/mpeg'></audio></center>");
        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * Single full-width image page, used by bindWebView for gif sources.
     */
    private static String buildImageHtml(String sourceUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<html><head>");
        sb.append("<style> html,body{padding:0px !important;margin:0px !important;max-width:100%;overflow-x:hidden;text-align:justify;} img{max-width:100% !important;height:auto !important;}</style>");
        sb.append("<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/>");
        sb.append("</head><body>");
        sb.append("<center><img style='width:100%;' src='").append(sourceUrl).append("'></img></center>");
        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * Largest screen side, so the error page height does not depend on orientation.
     */
    static int getScreenMaxSide() {
        return (int) Math.max(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
    }

    /**
     * Smallest screen side, used as the base width for pictures and for square or 16:9 videos.
     */
    private static int getScreenMinSide() {
        return (int) Math.min(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
    }

    /**
     * Here sourceUrl holds HTML, which is placed as the body. The page uses the bundled Roboto
     * asset font, forces 19px text and borders table cells in the text colour. In night mode it
     * renames every "background-color" to "xxx", so inline backgrounds are dropped and the light
     * text stays readable.
     */
    private static String buildTextHtml(Context context, String sourceUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>");
        sb.append("<html><head><style type=\"text/css\">");
        sb.append("@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Roboto-400.ttf\")} ");
        sb.append("html,body{padding:0px 10px 8px 10px !important; margin:0px !important; max-width:100%; overflow-x:hidden;color:").append(ConfigUtils.isNightMode(context) ? "#FFFFFFB3" : "#343434").append("} ");
        sb.append("table { border-collapse: collapse; width: 100%; }");
        sb.append("td { border: solid ").append(ConfigUtils.isNightMode(context) ? "#FFFFFFB3" : "#343434").append("; padding: 4px 0px 4px 0px;}");
        sb.append("div,p,strong,em,span,table,tbody,tr,td{font-family:MyFont !important; font-size:19px !important;}");
        sb.append("</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head><body>");
        sb.append(ConfigUtils.isNightMode(context) ? sourceUrl.replace("background-color", "xxx") : sourceUrl);
        sb.append("</body></html>");
        return sb.toString();
    }

    /**
     * Does nothing unless the view belongs to an ActivityArticleDetail. It sets width, placeholder
     * and click handling, then starts one of three Glide paths: gifs with their own listener,
     * infographics at full screen width, and everything else through PictureListener with
     * fallbackListener as delegate. The finally block sets the top margin even when a step throws
     * or a blank gif returns early.
     */
    public static void loadPicture(final PictureView pictureView, final ArticleElement element) {
        if (!(pictureView.getContext() instanceof ActivityArticleDetail)) return;
        final ActivityArticleDetail detail = (ActivityArticleDetail) pictureView.getContext();
        // Log the caller stack for flip/history images.
        if ("flip".equals(element.mediaType) || "history".equals(element.mediaType)) {
            // For flip and history images, logs the view identity, the last 35 characters of the
            // source and the method names of stack frames 3 to 6.
            StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
            StringBuilder caller = new StringBuilder();
            for (int i = 3; i < Math.min(7, stackTrace.length); i++) {
                caller.append(stackTrace[i].getMethodName()).append("←");
            }
            String src = element.sourceUrl;
            String srcTail = src == null ? "null" : src.substring(Math.max(0, src.length() - 35));
            LogUtils.error("FlipImageLoad", "view#" + System.identityHashCode(pictureView) +
                    " src=..." + srcTail + " | " + caller);
        }
        try {
            int paddingWidth = 0;
            // Parent padding is subtracted so the picture fits inside its padded container.
            if (pictureView.getParent() != null) {
                ViewGroup parent = (ViewGroup) pictureView.getParent();
                paddingWidth = parent.getPaddingLeft() + parent.getPaddingRight();
            }
            // A single-span picture in a table cell takes the cell's span count when it is above
            // 1, or else the span count of the cell's row. Pictures in a row then share the width.
            if (element.spanCount == 1 && element.parent != null
                    && element.parent.tag == HtmlTag.TD && element.parent.spanCount > 1) {
                element.spanCount = element.parent.spanCount;
            }
            if (element.spanCount == 1 && element.parent != null
                    && element.parent.tag == HtmlTag.TD
                    && (element.parent.parent != null)
                    && (element.parent.parent.tag == HtmlTag.TR)) {
                element.spanCount = element.parent.parent.spanCount;
            }
            if (pictureView.getLayoutParams() == null)
                pictureView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            // E.g. short side 1080, parent padding 40, span 2: (1080 - 40) / 2 = 520.
            pictureView.getLayoutParams().width = (int) ((getScreenMinSide() - paddingWidth) * 1.0f / element.spanCount);
            ArticleElement.applyMargins(pictureView, element);
            pictureView.setBackgroundColor(Color.parseColor("#E1E1E1"));
            pictureView.setScaleType(ImageView.ScaleType.FIT_START);
            pictureView.setAdjustViewBounds(true);
            // A tap after a failed load clears the error and retries the whole load. Otherwise the
            // element decides between the gallery, the detail handler and the image viewer.
            pictureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pictureView.isError()) {
                        pictureView.setError(false);
                        pictureView.setLoading(true);
                        pictureView.requestLayout();
                        loadPicture(pictureView, element);
                        return;
                    }
                    // Flip and history pictures, and pictures whose article has photos, open the
                    // gallery. An element id goes to the detail handler.
                    if ("flip".equals(element.mediaType) || "history".equals(element.mediaType)) {
                        openPhotoGallery(detail, element);
                    } else if (element.sourceUrl != null && !element.sourceUrl.trim().isEmpty()
                            && element.article != null && element.article.photos != null
                            && element.article.photos.length > 0) {
                        openPhotoGallery(detail, element);
                    } else if (element.elementId != null) {
                        detail.getCurrentDetailHandler().handleLink(element.article.articleId, element.elementId);
                    } else {
                        if (element.link != null) {
                            // Links ending in jpg, jpeg or png (case-sensitive) open the image
                            // viewer. Other links go to the detail handler, and no link at all
                            // opens the gallery.
                            if (element.link.endsWith("jpg") || element.link.endsWith("jpeg") || element.link.endsWith("png"))     // Day la link anh
                            {
                                ActivityImageViewer.launch(detail, element.link, element.article.title, element.article.shareUrl);
                            } else {
                                detail.getCurrentDetailHandler().handleLink(element.article.articleId, element.link);
                            }
                        } else openPhotoGallery(detail, element);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final String url = element.sourceUrl;
            // Gifs: a height from ImageHelper other than -2 is applied before loading. A blank
            // placeholder gif hides the view and ends the method.
            if (url.endsWith("gif")) {
                int scaleHeight = ImageHelper.getImageHeight(pictureView.getContext(), url);
                if (scaleHeight != -2) pictureView.getLayoutParams().height = scaleHeight;
                if (url.contains("img-blank")) {
                    pictureView.setVisibility(View.GONE);
                    return;
                } else {
                    // Loads the large thumbnail. On success, height = measured width × image
                    // height / image width + vertical padding, saved under the thumbnail URL. E.g.
                    // width 520 and an image of 400×300 give 390 plus padding.
                    String thumbnail = ImageResize.OTHER_LARGE.getThumbnailUrl(url, detail);
                    Glide.with(detail).load(thumbnail)
                            .apply(new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .listener(new ImageLoadListener() {
                                @Override
                                public boolean onImageReady(Drawable resource) {
                                    if (resource != null) {
                                        try {
                                            pictureView.setError(false);
                                            pictureView.setLoading(false);
                                            pictureView.setBackgroundColor(Color.TRANSPARENT);
                                            int oldWidth = resource.getIntrinsicWidth();
                                            int oldHeight = resource.getIntrinsicHeight();
                                            pictureView.setMinimumHeight(0);
                                            pictureView.getLayoutParams().height = (int) ((pictureView.getMeasuredWidth() * 1.0f * oldHeight) / oldWidth) + pictureView.getPaddingTop() + pictureView.getPaddingBottom();
                                            ImageHelper.saveImageHeight(detail, thumbnail, pictureView.getLayoutParams().height);
                                            pictureView.requestLayout();
                                        } catch (Exception exxxx) {
                                            exxxx.printStackTrace();
                                        }
                                    }
                                    return false;
                                }

                                @Override
                                public boolean onImageFailed(Exception e) {
                                    pictureView.setError(true);
                                    pictureView.requestLayout();
                                    return false;
                                }
                            }).into(pictureView);
                    return;
                }
            }
            // Shared sizing and retry logic for the non-gif paths. PictureListener uses it
            // directly, and the infographic retry uses it as its listener.
            ImageLoadListener fallbackListener = new ImageLoadListener() {
                @Override
                public boolean onImageReady(Drawable resource) {
                    if (resource != null) {
                        try {
                            pictureView.setError(false);
                            pictureView.setLoading(false);
                            pictureView.setBackgroundColor(Color.TRANSPARENT);
                            int oldWidth = resource.getIntrinsicWidth();
                            int oldHeight = resource.getIntrinsicHeight();
                            pictureView.setMinimumHeight(0);
                            // A picture at most half the short side wide gets 1px padding. E.g.
                            // 1080 / 520 = 2 adds it, while 1080 / 600 = 1 does not.
                            if (getScreenMinSide() / pictureView.getLayoutParams().width > 1) {
                                pictureView.setPadding(1, 1, 1, 1);
                            }
                            // Height comes from the layout width and the image's aspect ratio plus
                            // padding, saved under the original url for the next bind.
                            pictureView.getLayoutParams().height = (int) ((pictureView.getLayoutParams().width * 1.0f * oldHeight) / oldWidth) + pictureView.getPaddingTop() + pictureView.getPaddingBottom();
                            ImageHelper.saveImageHeight(detail, url, pictureView.getLayoutParams().height);
                            pictureView.requestLayout();
                            // Bordered elements get the border width as padding and a dark or grey
                            // frame colour.
                            if (element.border > 0) {
                                pictureView.setPadding(element.border, element.border, element.border, element.border);
                                pictureView.setBackgroundColor(ConfigUtils.isNightMode(pictureView.getContext()) ? Color.parseColor("#999999") : Color.parseColor("#2C2C2C"));
                            }
                        } catch (Exception exxxx) {
                            exxxx.printStackTrace();
                        }
                    }
                    return false;
                }

                @Override
                public boolean onImageFailed(Exception e) {
                    // Marks the error, then tries once more with the large thumbnail. Success
                    // reuses this listener's sizing; failure leaves the error state for
                    // tap-to-retry.
                    try {
                        pictureView.setError(true);
                        pictureView.requestLayout();
                        final ImageLoadListener self = this;
                        Glide.with(detail).load(ImageResize.OTHER_LARGE.getThumbnailUrl(element.sourceUrl, detail))
                                .apply(
                                        new RequestOptions().dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                                )
                                .listener(new ImageLoadListener() {
                                    @Override
                                    public boolean onImageReady(Drawable resource) {
                                        return self.onImageReady(resource);
                                    }

                                    @Override
                                    public boolean onImageFailed(Exception e) {
                                        pictureView.setError(true);
                                        pictureView.requestLayout();

                                        return false;
                                    }
                                }).into(pictureView);
                    } catch (Exception exxxx) {
                        exxxx.printStackTrace();
                        pictureView.setError(true);
                        pictureView.requestLayout();
                    }
                    return false;
                }
            };

            // Removes "_180x108" from the URL before asking ImageResize.OTHER for the thumbnail
            // URL.
            String thumbnail = ImageResize.OTHER.getThumbnailUrl(url.replace("_180x108", ""), detail);

            // Infographics span the full screen width and load at a 0.7 size multiplier. A failure
            // retries the same request once, with fallbackListener.
            if (element.article.articleType == ArticleType.INFOGRAPHIC.getId()) {
                int screenWidth = (int) AppUtils.getScreenWidth();
                // Missing params start as screen width wide and twice that high.
                if (pictureView.getLayoutParams() == null)
                    pictureView.setLayoutParams(new RecyclerView.LayoutParams(screenWidth, screenWidth * 2));
                else pictureView.getLayoutParams().width = screenWidth;

                Glide.with(detail).load(thumbnail)
                        .apply(
                                new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE).sizeMultiplier(0.7f)
                        )
                        .listener(new ImageLoadListener() {
                            @Override
                            public boolean onImageFailed(Exception e) {
                                try {
                                    Glide.with(detail).load(thumbnail)
                                            .apply(new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(false)
                                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE).sizeMultiplier(0.7f)
                                            )
                                            .listener(fallbackListener)
                                            .into(pictureView);
                                } catch (Exception exxxx) {
                                    exxxx.printStackTrace();
                                }
                                return false;
                            }

                            @Override
                            public boolean onImageReady(Drawable resource) {
                                if (resource != null) {
                                    pictureView.setError(false);
                                    pictureView.setLoading(false);
                                    pictureView.getLayoutParams().width = (int) AppUtils.getScreenWidth();
                                    // Keeps the image's aspect ratio at full screen width. E.g.
                                    // width 1080 and an image of 800×2400 give 3240 plus padding.
                                    // Bordered elements keep the grey background.
                                    pictureView.getLayoutParams().height = (int) ((pictureView.getLayoutParams().width * 1.0f * resource.getIntrinsicHeight()) / resource.getIntrinsicWidth()) + pictureView.getPaddingTop() + pictureView.getPaddingBottom();
                                    ImageHelper.saveImageHeight(detail, url, pictureView.getLayoutParams().height);
                                    pictureView.requestLayout();
                                    if (element.border <= 0) {
                                        pictureView.setBackgroundColor(Color.TRANSPARENT);
                                    }
                                }
                                return false;
                            }
                        }).into(pictureView);
            } else {
                // Applies a saved height before loading, as for gifs. PictureListener then
                // delegates sizing to fallbackListener and retries failures one second later.
                int scaleHeight = ImageHelper.getImageHeight(pictureView.getContext(), url);
                if (scaleHeight != -2) pictureView.getLayoutParams().height = scaleHeight;

                Glide.with(detail).load(thumbnail)
                        .apply(
                                new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        )
                        .listener(new PictureListener(pictureView, detail, url, fallbackListener, thumbnail, element))
                        .into(pictureView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Photo-gallery elements get no default margin. Others get the element's
                // topMargin, or else AppUtils.px2dp(12.0).
                boolean isPhotoGallery = false;
                if (element.cssClass != null && element.cssClass.contains("photo_gallery"))
                    isPhotoGallery = true;
                int topMargin = 0;

                if (element.topMargin > 0) topMargin = AppUtils.px2dp(element.topMargin);
                else if (!isPhotoGallery) topMargin = AppUtils.px2dp(12.0);

                if (pictureView.getLayoutParams() != null) {
                    if (pictureView.getLayoutParams() instanceof RecyclerView.LayoutParams)
                        ((RecyclerView.LayoutParams) pictureView.getLayoutParams()).topMargin = topMargin;
                    // When the picture sits in a LinearLayout, the margin is also set on its
                    // parent's RecyclerView or LinearLayout params.
                    if (pictureView.getLayoutParams() instanceof LinearLayout.LayoutParams && pictureView.getParent() != null) {
                        View parentLayout = (View) pictureView.getParent();
                        if (parentLayout.getLayoutParams() != null) {
                            if (parentLayout.getLayoutParams() instanceof RecyclerView.LayoutParams)
                                ((RecyclerView.LayoutParams) parentLayout.getLayoutParams()).topMargin = topMargin;
                            if (parentLayout.getLayoutParams() instanceof LinearLayout.LayoutParams)
                                ((LinearLayout.LayoutParams) parentLayout.getLayoutParams()).topMargin = topMargin;
                        }
                    }
                }
            } catch (Exception exxxx) {
                exxxx.printStackTrace();
            }
        }
    }

    /**
     * Rebinds every child of the container by type and recurses into nested LinearLayouts. The
     * container height goes back to wrap content first, so it can resize to the rebound children.
     * Any exception stops the rest of the walk.
     */
    public static void refreshChildViews(LinearLayout container, ArticleDetailHost pageView) {
        try {
            if (container.getLayoutParams() != null) {
                container.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
            }
            // Type checks run in order, so more specific view types are matched before the
            // LinearLayout and WebView branches.
            for (int i = 0; i < container.getChildCount(); i++) {
                View v = container.getChildAt(i);
                if (v instanceof TextView) {
                    TextView textView = (TextView) v;
                    renderText(textView, (ArticleElement) textView.getTag());
                } else if (v instanceof PictureView) {
                    PictureView pictureView = (PictureView) v;
                    loadPicture(pictureView, pictureView.getElement());
                } else if (v instanceof VideoPlayer) {
                    VideoPlayer videoPlayer = (VideoPlayer) v;
                    bindVideo(videoPlayer, (ArticleElement) videoPlayer.getTag(), pageView);
                } else if (v instanceof BeforeAfterView) {
                    ((BeforeAfterView) v).refreshCaption();
                } else if (v instanceof FlipPhotoView) {
                    ((FlipPhotoView) v).refreshCaption();
                } else if (v instanceof PhotoSlider) {
                    ((PhotoSlider) v).updateTextStyle();
                } else if (v instanceof LinearLayout) {
                    // A bordered nested layout gets the night or day border background again
                    // before its children are rebound.
                    if (!(v instanceof PhotoSlider) && !(v instanceof FlipPhotoView)) {
                        ArticleElement element = (ArticleElement) v.getTag();
                        if (element != null && element.border > 0) {
                            ((LinearLayout) v).setBackgroundResource(ConfigUtils.isNightMode(v.getContext()) ? DrawableRes.bg_border_night : DrawableRes.bg_border);
                        }
                        refreshChildViews((LinearLayout) v, pageView);
                    }
                } else if (v instanceof WebView) {
                    bindWebView((WebView) v, (ArticleElement) v.getTag());
                } else if (v instanceof ElementView) {
                    // The ElementView's element is reset from its tag before its inner WebView is
                    // rebound.
                    ElementView elementView = (ElementView) v;
                    elementView.setElement((ArticleElement) v.getTag());
                    bindWebView(elementView.getWebView(), (ArticleElement) v.getTag());
                } else if (v instanceof WebviewContainer) {
                    // WebviewContainer only reloads its component from the component's own source
                    // URL.
                    WebviewContainer webviewContainer = (WebviewContainer) v;
                    if (webviewContainer != null) {
                        WebComponentView componentView = webviewContainer.getWebviewComponent();
                        if (componentView != null) componentView.loadUrl(componentView.getUrlSrc());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All work is posted to the view's message queue and runs later on the UI thread. The element
     * is changed along the way: textColor, backgroundColor and html may be overwritten, so a later
     * call sees the changed values.
     */
    public static void renderText(final TextView textView, final ArticleElement element) {
        try {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (element == null) return;
                        if (textView == null || textView.getContext() == null) return;
                        if (textView == null || textView.getContext() == null) return;
                        boolean added = false;
                        if (element.elementId != null && element.elementId.equals("777")) {
                            LogUtils.error("");
                        }
                        // Element "1000" gets a fixed view id and a night or day text colour.
                        // Further down it also gets its own font and size.
                        if (element.elementId != null && element.elementId.equals("1000")) {
                            textView.setId(ViewIds.featured_text);
                            element.textColor = ConfigUtils.isNightMode(textView.getContext()) ? "#B3FFFFFF" : "#222222";
                        }
                        final ActivityArticleDetail detail = (ActivityArticleDetail) textView.getContext();
                        // A banner style named by the CSS class supplies colours. Night mode uses
                        // its descriptionColor and shadowColor for background and text; day mode
                        // uses its backgroundColor and titleColor.
                        BannerStyle style = BannerStyle.fromName(element.cssClass);
                        if (style != null) {
                            if (ConfigUtils.isNightMode(detail)) {
                                if (style.descriptionColor != null)
                                    element.backgroundColor = style.descriptionColor;
                                if (style.shadowColor != null) element.textColor = style.shadowColor;
                            } else {
                                if (style.backgroundColor != null)
                                    element.backgroundColor = style.backgroundColor;
                                if (style.titleColor != null) element.textColor = style.titleColor;
                            }
                            // A positive border width becomes a bottom margin. A known style also
                            // forces full screen width and marks the text as a banner, which
                            // selects the smaller font below.
                            if (style.borderWidth > 0)
                                setBottomMargin(textView, AppUtils.px2dp(style.borderWidth));
                            if (BannerStyle.isKnownStyle(style.name.toLowerCase())) {
                                added = true;
                                textView.setMinWidth((int) AppUtils.getScreenWidth());
                            }
                        }
                        // Roboto: token lg at the base size, or md at 2sp smaller for banners.
                        // Otherwise Merriweather sizes are used at the base minus 1sp, with token
                        // md for banners and option-1 lg for other text.
                        if (FontSizeUtils.getFontRoboto(textView.getContext())) {
                            if (added) {
                                SystemDesignUtils.setStyleTextView(textView.getContext(), textView, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("article/paragraph/android/regular/md"));
                                TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize(detail) - AppUtils.spToPx(detail, 2.0F));
                            } else {
                                SystemDesignUtils.setStyleTextView(textView.getContext(), textView, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("article/paragraph/android/regular/lg"));
                                TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize(detail));
                            }
                        } else {
                            if (added) {
                                SystemDesignUtils.setStyleTextView(textView.getContext(), textView, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("article/paragraph/android/regular/md"));
                                TextUtils.setTextSize(textView, FontSizeUtils.getBaseSizeFontMerriweather(detail) - AppUtils.spToPx(detail, 1.0F));
                            } else {
                                SystemDesignUtils.setStyleTextView(textView.getContext(), textView, "TextStylesTokens", SystemDesignUtils.convertTokenToAndroid("article/paragraph/option-1/regular/lg"));
                                TextUtils.setTextSize(textView, FontSizeUtils.getBaseSizeFontMerriweather(detail) - AppUtils.spToPx(detail, 1.0F));
                            }
                        }

                        // Overrides the font for element "1000": Merriweather at a 22sp-based
                        // size. For category 1003450, or categories whose top level is 1003450, it
                        // uses the BreakersSlabFontUtils font at 28sp instead.
                        if (element.elementId != null && element.elementId.equals("1000")) {
                            MerriweatherFontUtils.validateFonts(textView);
                            TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(detail, AppUtils.spToPx(detail, 22.0F)));

                            if (element.article.originalCate == 1003450 || Category.getTopLevelId(textView.getContext(), element.article.originalCate) == 1003450) {
                                BreakersSlabFontUtils.validateFonts(textView);
                                TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(detail, AppUtils.spToPx(detail, 28.0F)));
                            }
                        }
                        SpannableStringBuilder text;
                        // Pre-built charText is used as is, cast to SpannableStringBuilder.
                        // Otherwise the HTML is parsed into a new builder.
                        if (element.charText != null) {
                            text = (SpannableStringBuilder) element.charText;
                        } else {
                            //Parse html
                            text = new SpannableStringBuilder();
                            element.html = HtmlFormatter.replaceTagPlaceholders(element.html);
                            if (element.html != null) {
                                // Turning <p> into <font> keeps Html.fromHtml from adding
                                // paragraph line breaks. Leading and trailing spaces are trimmed.
                                String html = trimSpaces(element.html.replaceAll("<p", "<font").replaceAll("</p>", "</font>"));
                                // When the HTML has both links and <h3>, headings become
                                // paragraphs.
                                if (html.contains("<a") && html.contains("<h3")) {
                                    html = html.replaceAll("<h3", "<p").replaceAll("</h3>", "</p>");
                                }
                                text.append(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));

                                // Each URLSpan becomes an ArticleLinkSpan with the element's text
                                // colour (white if none) and underline setting. An unparsable
                                // colour throws, and that original span stays in place.
                                URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
                                for (URLSpan span : spans) {
                                    int start = text.getSpanStart(span);
                                    int end = text.getSpanEnd(span);
                                    try {
                                        int linkColor = element.textColor != null ? Color.parseColor(element.textColor) : Color.WHITE;
                                        text.setSpan(new ArticleLinkSpan(detail).setUrl(span.getURL()).setLinkColor(linkColor).setUnderlined(element.underline), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                        text.removeSpan(span);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // Subtitle CSS classes make the whole text bold.
                                if (element.html.trim().length() > 0) {
                                    if (element.html.trim().contains("class=\"Normal subtitle\"") || element.html.trim().contains("class=\"Subtitle\"") || element.html.trim().contains("class=\"subtitle\""))
                                        text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                // Element "6969" gets a location stamp prefix: upper-cased, at a
                                // 17sp-based size, in grey regular Merriweather. E.g. "Paris"
                                // becomes "PARIS- ".
                                if ("6969".equals(element.elementId) && element.article.getLocationStampName() != null && !element.article.getLocationStampName().trim().equals("")) {
                                    String locationStamp = element.article.getLocationStampName() + "- ";
                                    SpannableStringBuilder preString = new SpannableStringBuilder(locationStamp.toUpperCase());
                                    preString.setSpan(new AbsoluteSizeSpan((int) FontSizeUtils.getBaseSize2(textView.getContext(), 17.0F), true), 0, locationStamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    preString.setSpan(new CustomTypefaceSpan(ConfigUtils.isNightMode(textView.getContext()) ? "#B3FFFFFF" : "#757575", MerriweatherFontUtils.getFontRegular()), 0, locationStamp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    text = preString.append(text);
                                }
                            }
                        }
                        textView.setText(text, TextView.BufferType.SPANNABLE);
                        // LinkMovementMethod makes the link spans respond to taps.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());

                        //Set mau mac dinh neu mau khong hop le

                        if (element.textColor != null && element.textColor.startsWith("#"))
                            textView.setTextColor(Color.parseColor(element.textColor));
                        else
                            textView.setTextColor(Color.parseColor("#343434"));

                        //Check night mode set backgroud
                        if (ConfigUtils.isNightMode(detail)) {
                            // Night mode overrides the colour set just above with translucent
                            // white and the night background. An element hex colour, checked next,
                            // is applied again afterwards, so it wins in both modes.
                            textView.setTextColor(Color.parseColor("#B3FFFFFF"));
                            textView.setBackgroundColor(textView.getContext().getColor(R.color.back_night_mode));
                        } else {
                            textView.setBackgroundColor(textView.getContext().getColor(R.color.back_normal));
                        }
                        //Set mau theo style
                        if (element.textColor != null && element.textColor.startsWith("#")) {
                            // cssClass "Image" takes the banner style's shadow colour at night, or
                            // its title colour by day, instead of the element colour.
                            if (element.cssClass != null && element.cssClass.equals("Image")) {
                                textView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(textView.getContext()) ? style.shadowColor : style.titleColor));
                            } else
                                textView.setTextColor(Color.parseColor(element.textColor));
                        }

                        ArticleElement.applyMargins(textView, element);
                        if (element.alignment != null && element.alignment.trim().length() > 0) {
                            textView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }

                        // Parsed as a plain integer minimum width. A non-numeric width throws and
                        // is printed.
                        if (element.width != null) {
                            textView.setMinimumWidth(Integer.parseInt(element.width));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Runs even after an exception or the null-element return. Video groups
                        // get full screen width, the minimum height is cleared, and the view is
                        // shown, or hidden when there is no element.
                        if (textView != null) {
                            if (element != null && element.article != null
                                    && element.article.isVideoGroup) {
                                textView.setMinimumWidth((int) AppUtils.getScreenWidth());
                            }
                            textView.setMinimumHeight(0);
                            if (element == null)
                                textView.setVisibility(View.GONE);
                            else
                                textView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the player up for embedded in-detail playback, sizes it and loads the video whose id is
     * the element id. With no element id the player is configured but nothing loads.
     */
    public static void bindVideo(VideoPlayer videoPlayer, ArticleElement element, ArticleDetailHost pageView) {
        if (videoPlayer.getLayoutParams() == null && videoPlayer.getParent() == null)
            videoPlayer.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        videoPlayer.setArticle(element.article, "Video Detail");
        videoPlayer.getVideoController().setVideoEmbed(1);
        videoPlayer.getVideoController().setVideoInDetail(true);

        if (element.elementId != null) {
            Video video = element.article.getVideoById(Integer.parseInt(element.elementId));
            if (video != null) {
                // A declared size gives screen width × height / width. E.g. 1080 wide with a
                // 640×360 video gives 388800 / 640 = 607 in integer maths.
                if (video.width != null && video.width.trim().length() > 0 && video.height != null && video.height.trim().length() > 0) {
                    videoPlayer.getLayoutParams().width = (int) AppUtils.getScreenWidth();
                    videoPlayer.getLayoutParams().height = (int) AppUtils.getScreenWidth() * Integer.parseInt(video.height) / Integer.parseInt(video.width);
                } else {
                    // Without a declared size, the player is 1:1 or 16:9 of the short screen side.
                    if (video.is1x1()) ImageRatio.SIZE_1x1.load(videoPlayer, getScreenMinSide());
                    else ImageRatio.SIZE_16x9.load(videoPlayer, getScreenMinSide());
                }
                // The page's category, when it has one, is given to the player before loading.
                Category category = pageView.resolveCategory();
                if (category != null) {
                    videoPlayer.setCategory(category);
                }
                videoPlayer.load(video, VideoThumb.DisplayType.CENTER, false, true);
            }
        }
        // The bottom margin comes from the element. In a LinearLayout, a top margin of
        // AppUtils.px2dp(12.0) is added too.
        if (videoPlayer.getLayoutParams() != null) {
            if (videoPlayer.getLayoutParams() instanceof RecyclerView.LayoutParams)
                ((RecyclerView.LayoutParams) videoPlayer.getLayoutParams()).bottomMargin = AppUtils.px2dp(element.bottomMargin);
            if (videoPlayer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams playerParams = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
                playerParams.bottomMargin = AppUtils.px2dp(element.bottomMargin);
                playerParams.topMargin = AppUtils.px2dp(12.0);
            }
        }
    }

    /**
     * Picks one of four paths: element "182123" as styled text HTML, table content, audio or gif
     * pages, or the element's own source through ArticleWebViewClient. The first three install a
     * local WebViewClient, load generated HTML and return.
     */
    public static void bindWebView(final WebView webView, final ArticleElement element) {
        categoryRedirected = false;        // Dinh chuyen trang 1 lan, khong nhieu lan
        handledByApp = false;
        // The flags are cleared before these checks, so even a skipped bind resets them for every
        // WebView.
        if (element == null || webView.getContext() == null) return;
        final ActivityArticleDetail detail = (ActivityArticleDetail) webView.getContext();

        final Article article = element.article;
        if (element.tag == HtmlTag.AUDIO || element.tag == HtmlTag.TABLE_CONTENT) {
            try {
                if (element.elementId != null && element.elementId.equals("182123")) {
                    webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(detail));
                    webView.setBackgroundColor(ConfigUtils.isNightMode(detail) ? detail.getColor(R.color.back_night_mode) : Color.WHITE);
                    webView.getSettings().setDefaultTextEncodingName("utf-8");

                    String sourceUrl = buildTextHtml(detail, element.sourceUrl.replace("<table", "<table "));
                    // Non-network links open through the system. Network links go to the detail
                    // handler only when the element source is not an http URL. Every link is
                    // consumed.
                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url != null) {
                                if (!URLUtil.isNetworkUrl(url)) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    try {
                                        detail.startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    if (element.sourceUrl != null && !element.sourceUrl.startsWith("http")) {
                                        detail.getCurrentDetailHandler().handleLink(article.articleId, url);
                                    }
                                }
                            }
                            return true;
                        }
                    });
                    // Loaded with the asset folder as base URL and UTF-8 as encoding.
                    webView.loadDataWithBaseURL("file:///android_asset/", sourceUrl, "text/html; charset=utf-8", "UTF-8", null);
                    webView.requestLayout();
                    webView.setTag(null);
                    return;
                }

                if (element.tag == HtmlTag.TABLE_CONTENT) {
                    webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(detail));
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    webView.setBackgroundColor(ConfigUtils.isNightMode(detail) ? detail.getColor(R.color.back_night_mode) : Color.WHITE);
                    String table = element.tableHtml;
                    // Every <table> gets class myTable so the night or day colour rule applies.
                    // The local client below consumes every link.
                    table = table.replace("<table", "<table class=\"myTable\"");
                    String html = "<!DOCTYPE html>\n" +
                            "<html>\n" +
                            "<head>\n" +
                            "<style>\n" +
                            "html,body{padding-left: 6px; !important;}" +
                            ".myTable { color: " + (ConfigUtils.isNightMode(detail) ? "white" : "black") + " }" +
                            "img,video {\n" +
                            "  max-width: 100%;" +
                            "  object-fit: fill;\n" +
                            "}\n" +
                            "</style>\n" +
                            "</head>\n" +
                            "<body>\n\n" +
                            table +
                            "\n</body>\n" +
                            "</html>\n";

                    webView.setWebViewClient(new WebViewClient() {

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            return true;
                        }
                    });
                    // Base64 keeps characters such as # and % in the table HTML from being read as
                    // URL syntax.
                    webView.loadData(android.util.Base64.encodeToString(html.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                    webView.requestLayout();
                    webView.setTag(null);
                    return;
                }

                webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(detail));
                // A gif source shows in an image page. Any other source is played by an audio page
                // AppUtils.px2dp(48.0) high, made focusable in touch mode. The plain WebViewClient
                // keeps navigations inside this WebView.
                String html = element.sourceUrl.endsWith(".gif") ? buildImageHtml(element.sourceUrl) : buildAudioHtml(detail, element.sourceUrl);
                boolean gif = element.sourceUrl.endsWith(".gif");
                if (!gif)
                    webView.setFocusableInTouchMode(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadData(android.util.Base64.encodeToString(html.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                if (!gif) {
                    webView.getLayoutParams().height = AppUtils.px2dp(48.0);
                } else {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) webView.getLayoutParams();
                    if (layoutParams != null) layoutParams.topMargin = AppUtils.px2dp(12.0);
                }
                webView.requestLayout();
                webView.setTag(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }

        // A declared height, passed through AppUtils.px2dp, fixes the WebView's height and minimum
        // and the ElementView's minimum, with side margins of AppUtils.px2dp(12.0). A non-numeric
        // height is printed and ignored.
        if (element.height != null && element.height.length() > 0)
            try {
                int height = Integer.parseInt(element.height);

                webView.getLayoutParams().height = AppUtils.px2dp(height);
                webView.setMinimumHeight(AppUtils.px2dp(height));

                if (webView.getParent() != null && webView.getParent() instanceof ElementView) {
                    ((ElementView) webView.getParent()).setMinimumHeight(AppUtils.px2dp(height));
                }

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
                if (layoutParams != null)
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(12.0);
            } catch (Exception e) {
                e.printStackTrace();
            }

        // The error page HTML is read fresh on every bind and handed to the new client.
        final String errorHtml = AppUtils.getRawData(detail, R.raw.view_loading_error);
        webView.setWebViewClient(new ArticleWebViewClient(detail, element, webView, article, errorHtml));
        webView.requestLayout();
        // An ElementView already marked loaded skips reloading, except for the page's current
        // article. That article's flag is cleared first, so it always reloads and the page's
        // pending update is dropped. Plain WebViews always reload.
        boolean needReload = true;
        if (webView.getParent() instanceof ElementView) {
            ElementView elementView = (ElementView) webView.getParent();

            ArticleDetailHost page = detail.getCurrentPageView();
            if (page != null) {
                Article currentArticle = page.getArticle();
                if (currentArticle != null && element.article != null && currentArticle.articleId == element.article.articleId) {
                    elementView.setLoaded(false);
                    page.setPendingUpdate(false);
                }
            }

            needReload = !elementView.isLoaded();
            elementView.setLoaded(true);
        }
        if (needReload) {
            if (element.sourceUrl != null) {
                // http sources get night_mode, vc, font and zoom parameters, each joined with ? or
                // & as needed. E.g. ".../a" in night mode with Roboto and zoom 100 becomes
                // ".../a?night_mode=1&zoom=100".
                if (element.sourceUrl.startsWith("http")) {
                    String url = element.sourceUrl;
                    if (ConfigUtils.isNightMode(detail)) {
                        if (!url.contains("night_mode=1"))
                            url += (!url.contains("?") ? "?night_mode=1" : "&night_mode=1");
                    }

                    // Vaccine articles add vc=1.
                    if (article.isVaccineArticle(webView.getContext())) {
                        url += (!url.contains("?") ? "?vc=1" : "&vc=1");
                    }

                    // Readers not on Roboto add font=merriweather.
                    if (!FontSizeUtils.getFontRoboto(webView.getContext())) {
                        url = url + (!url.contains("?") ? "?" : "&") + "font=merriweather";
                    }

                    // The same zoom value goes into the URL and onto the WebView's text zoom.
                    int webTextZoom = FontSizeUtils.getBaseSizeWeb(webView.getContext());

                    url += (url.contains("?") ? "&" : "?") + "zoom=" + webTextZoom;
                    webView.getSettings().setTextZoom(webTextZoom);

                    webView.loadUrl(url);
                    webView.requestLayout();
                } else {
                    // Anything else is treated as inline HTML and loaded as base64 data in
                    // non-desktop mode.
                    WebviewUtils.setDesktopMode(webView, false);
                    webView.loadData(android.util.Base64.encodeToString(element.sourceUrl.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                }
            }
        }
    }

    /**
     * A blank source does nothing. With article photos, the gallery starts at the photo whose
     * query-less URL, cut by TextUtils.cutFromThirdSlash, matches the element's; no match starts
     * at 0. Without photos, a single photo is built from the element.
     */
    private static void openPhotoGallery(ActivityArticleDetail detail, ArticleElement element) {
        if (element.sourceUrl == null || element.sourceUrl.trim().isEmpty()) return;
        if (element.article != null && element.article.photos != null
                && element.article.photos.length > 0) {
            List<Photo> photosGallery = PhotoResolver.resolve(element.article.photos, element.article.articleId);
            String elementSourceUrl = element.sourceUrl != null ? TextUtils.cutFromThirdSlash(element.sourceUrl.split("\\?")[0], "/", 3) : null;
            int curIdx = 0;
            for (int i = 0; i < photosGallery.size(); i++) {
                Photo photo = photosGallery.get(i);
                if (photo.thumbnailUrl == null) continue;
                String thumbUrl = TextUtils.cutFromThirdSlash(photo.thumbnailUrl.split("\\?")[0], "/", 3);
                if (thumbUrl != null && thumbUrl.equals(elementSourceUrl)) {
                    curIdx = i;
                    break;
                }
            }
            ActivityGallery.launchGallery(detail, element.article.title, photosGallery.toArray(new Photo[0]), curIdx);
        } else {
            Photo photo = new Photo();
            // ImageResize.OTHER.revert is applied to both the main and back image URLs.
            photo.thumbnailUrl = ImageResize.OTHER.revert(element.sourceUrl);
            photo.thumbnailUrl2 = element.backUrl != null ? ImageResize.OTHER.revert(element.backUrl) : null;
            photo.caption = element.caption;
            photo.shareUrl = element.article != null ? element.article.shareUrl : null;
            photo.articleId = element.article != null ? element.article.articleId : 0;
            // mediaType "flip" picks the flip type and "history" the before-after type. Anything
            // else is normal.
            if ("flip".equals(element.mediaType)) photo.type = Photo.TYPE_FLIP;
            else if ("history".equals(element.mediaType)) photo.type = Photo.TYPE_BEFORE_AFTER;
            else photo.type = Photo.TYPE_NORMAL;

            ActivityGallery.launchSinglePhoto(detail, element.article != null ? element.article.title : "", photo);
        }
    }

    /**
     * "view=app&wv=android" is added with "?", or with "&" when a query exists. For example,
     * ".../a.html" in night mode becomes ".../a.html?view=app&wv=android&night_mode=1". The
     * view=app check must come first because it also adds wv.
     */
    static void loadArticleUrl(WebView webView, String url, ActivityArticleDetail detail) {
        if (!url.contains("view=app"))
            url = url + (url.contains("?") ? "&" : "?") + "view=app&wv=android";

        // Covers URLs that already had view=app but no wv; only then is "&wv=android" appended.
        if (!url.contains("wv=android"))
            url = url + "&wv=android";

        if (ConfigUtils.isNightMode(detail)) {
            if (!url.contains("night_mode=1"))
                url += (!url.contains("?") ? "?night_mode=1" : "&night_mode=1");
        }

        webView.loadUrl(url);
        webView.requestLayout();
    }

    /**
     * Only RecyclerView and LinearLayout params get the margin. Other params are left as they are.
     */
    private static void setBottomMargin(TextView textView, int marginDp) {
        try {
            if (textView.getLayoutParams() instanceof RecyclerView.LayoutParams)
                ((RecyclerView.LayoutParams) textView.getLayoutParams()).bottomMargin = marginDp;
            else if (textView.getLayoutParams() instanceof LinearLayout.LayoutParams)
                ((LinearLayout.LayoutParams) textView.getLayoutParams()).bottomMargin = marginDp;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Strips only ASCII spaces, not tabs or newlines. Null comes back as null, and an all-space
     * string becomes empty.
     */
    private static String trimSpaces(String html) {
        if (html != null) {
            while (html.startsWith(" ")) html = html.substring(1, html.length());
            while (html.endsWith(" ")) html = html.substring(0, html.length() - 1);
        }
        return html;
    }
}
