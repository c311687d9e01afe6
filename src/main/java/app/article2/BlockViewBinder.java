/*
 * Binds the views of an article's content blocks to their ArticleElement, which is stored in each
 * view's tag or element field. Text blocks become styled spans, and photos load through Glide with
 * remembered heights and fallback requests. Videos get a ratio and a clip, and web views load
 * either generated HTML (tables, audio, GIFs) or the block's URL with app query parameters.
 * bindLayoutChildren walks a layout tree, dispatches each child to the matching bind method, and
 * recurses into nested LinearLayouts. Text binding is posted to the view's queue, so styling
 * happens after the caller returns. bindWebView clears the two static navigation flags that
 * ArticleWebViewClient reads and sets, then installs that client for URL and inline HTML blocks.
 */
package app.article2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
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

import app.article.CommentContainer;
import app.article.widget.ArticlePhotoView;
import app.article.widget.IframeComponentView;
import app.article.widget.WebComponentView;
import app.article3.BannerStyle;
import app.article3.HtmlTag;
import app.article3.ImageLoadListener;
import app.article5.DrawableRes;
import app.article5.ImageHelper;
import app.article5.ViewIds;
import app.deeplink.ArticleDetailFragment;
import app.deeplink.DeepLinkHandler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fo.vnexpress.detail.gallery.ActivityImageViewer;
import fo.vnexpress.detail.international.ActivityArticleDetailEVnE;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Video;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.WebviewUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.video.VideoThumb;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import link.ArticleLinkSpan;

public abstract class BlockViewBinder {

    /**
     * Set by ArticleWebViewClient once a link in a finished page has been handed to the
     * DeepLinkHandler; while it is true, only photo- URLs are handled there. It is shared by every
     * web view and cleared on each bindWebView.
     */
    static boolean photoNavigationHandled = false;

    /**
     * Set by ArticleWebViewClient when a category or post-article URL appears before any page has
     * finished. It is cleared on each bindWebView.
     */
    static boolean categoryRedirectHandled = false;


    /**
     * Children are tested in the order TextView, ArticlePhotoView, VideoPlayer, LinearLayout,
     * WebView, WebComponentView, CommentContainer, so a view that matches several types is bound
     * as the first one. Other views are left alone, and an exception reaching this level stops the
     * walk for the remaining children.
     */
    public static void bindLayoutChildren(LinearLayout layout, ArticleDetailFragment fragment) {
        try {

            // bind view
            if (layout.getLayoutParams() != null) {
                // Wrap content lets the layout grow as child images and pages change height after
                // loading.
                layout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

            for (int i = 0; i < layout.getChildCount(); i++) {
                View view = layout.getChildAt(i);
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    bindTextView(textView, (ArticleElement) textView.getTag());
                } else if (view instanceof ArticlePhotoView) {
                    ArticlePhotoView imageView = (ArticlePhotoView) view;
                    bindImageView(imageView, imageView.getElement());

                } else if (view instanceof VideoPlayer) {
                    VideoPlayer videoPlayer = (VideoPlayer) view;
                    bindVideoPlayer(videoPlayer, (ArticleElement) videoPlayer.getTag(), fragment);
                } else if (view instanceof LinearLayout) {
                    ArticleElement element = (ArticleElement) view.getTag();
                    // A positive border on a nested block draws a night or day border background
                    // before its children are bound.
                    if (element != null && element.border > 0) {
                        ((LinearLayout) view).setBackgroundResource(ConfigUtils.isNightMode(view.getContext()) ? DrawableRes.borderBackgroundNight : DrawableRes.borderBackground);
                    }

                    bindLayoutChildren((LinearLayout) view, fragment);

                } else if (view instanceof WebView) {
                    bindWebView((WebView) view, (ArticleElement) view.getTag());

                } else if (view instanceof WebComponentView) {
                    WebComponentView webComponentView = (WebComponentView) view;
                    webComponentView.setElement((ArticleElement) view.getTag());
                    // The element is set on the wrapper before binding, so the wrapper and its web
                    // view describe the same block.
                    bindWebView(webComponentView.getWebView(), (ArticleElement) view.getTag());

                } else if (view instanceof CommentContainer) {
                    CommentContainer detailComponent = (CommentContainer) view;
                    if (detailComponent != null) {
                        IframeComponentView webviewComponent = detailComponent.getWebviewComponent();
                        if (webviewComponent != null) {
                            // Comment containers only reload their iframe at its stored source
                            // URL.
                            webviewComponent.loadUrl(webviewComponent.getUrlSrc());
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * All work runs in a task posted to the text view, after this method returns. Exceptions
     * inside the task are printed, and the finally block still shows the view with no minimum
     * height. Element fields such as color, background and outerHtml are overwritten while
     * binding, so a second bind starts from the values left by the first.
     */
    public static void bindTextView(final TextView textView, final ArticleElement element) {
        try {
            textView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The font family follows the user's Roboto setting; otherwise
                        // Merriweather is applied.
                        if (FontSizeUtils.getFontRoboto(textView.getContext())) {
                            FontUtils.validateFonts(textView);
                        } else {
                            MerriweatherFontUtils.validateFonts(textView);
                        }

                        if (textView == null) {
                            return;
                        }

                        if (textView.getContext() == null) {
                            return;
                        }

                        if (element.componentId != null && element.componentId.equals("777")) {
                            LogUtils.error("");
                        }

                        // Component "1000" gets the title id and a night or day text color before
                        // any banner style can replace that color.
                        if (element.componentId != null && element.componentId.equals("1000")) {
                            textView.setId(ViewIds.titleText);
                            element.color = ConfigUtils.isNightMode(textView.getContext()) ? "#B3FFFFFF" : "#222222";
                        }

                        ActivityArticleDetailEVnE activity = (ActivityArticleDetailEVnE) textView.getContext();
                        // check banner style
                        BannerStyle bannerStyle = BannerStyle.fromName(element.cssClass);
                        boolean isBreakersSlabs = false;
                        // A matching banner style supplies the colors. In night mode its
                        // description and shadow colors become the background and text colors; in
                        // day mode its background and title colors do. A null style color leaves
                        // the element's own value.
                        if (bannerStyle != null) {
                            if (ConfigUtils.isNightMode(activity)) {
                                if (bannerStyle.descriptionColor != null) {
                                    element.background = bannerStyle.descriptionColor;
                                }

                                if (bannerStyle.shadowColor != null) {
                                    element.color = bannerStyle.shadowColor;
                                }
                            } else {
                                if (bannerStyle.backgroundColor != null) {
                                    element.background = bannerStyle.backgroundColor;
                                }

                                if (bannerStyle.titleColor != null) {
                                    element.color = bannerStyle.titleColor;
                                }
                            }

                            // The style's borderWidth, passed through AppUtils.px2dp, becomes the
                            // bottom margin.
                            if (bannerStyle.borderWidth > 0) {
                                setBottomMargin(textView, AppUtils.px2dp(bannerStyle.borderWidth));
                            }

                            // Styles accepted by BannerStyle.isKnownStyle stretch to the full
                            // screen width. Outside gallery articles, they also get an adjusted
                            // size: 16 sp scaled by the user's setting for Roboto, or the
                            // Merriweather base size minus 1 sp.
                            if (BannerStyle.isKnownStyle(bannerStyle.name.toLowerCase())) {
                                isBreakersSlabs = true;
                                textView.setMinWidth((int) AppUtils.getScreenWidth());
                            }
                        }

                        boolean isFontRoboto = FontSizeUtils.getFontRoboto(textView.getContext());
                        if (isFontRoboto) {
                            // base font roboto
                            TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize(activity));
                            if (isBreakersSlabs) {
                                if (element.article != null && element.article.getArticleType() != ArticleType.GALlERY) {
                                    TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(activity, AppUtils.spToPx(activity, 16)));
                                }
                            }
                        } else {
                            TextUtils.setTextSize(textView, FontSizeUtils.getBaseSizeFontMerriweather(activity));
                            if (isBreakersSlabs) {
                                if (element.article != null && element.article.getArticleType() != ArticleType.GALlERY) {
                                    TextUtils.setTextSize(textView, FontSizeUtils.getBaseSizeFontMerriweather(activity) - AppUtils.spToPx(activity, 1));
                                }
                            }
                        }

                        // Extra line spacing is 6 dp for Roboto and 8 dp for Merriweather, with
                        // multiplier 1.
                        textView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (isFontRoboto) ? 6 : 8, activity.getResources().getDisplayMetrics()), 1f);

                        // custom text view
                        if (element.componentId != null) {
                            // Components "6969", "9966" and "7878" get their own ids and the
                            // regular face of the current family. "9966" and "7878" also scale
                            // from 14 sp.
                            if (element.componentId.equals("6969")) {
                                textView.setId(ViewIds.leadText);
                                if (isFontRoboto) {
                                    textView.setTypeface(FontUtils.getFontRegular());
                                } else {
                                    textView.setTypeface(MerriweatherFontUtils.getFontRegular());
                                }

                            } else if (element.componentId.equals("9966") || element.componentId.equals("7878")) {
                                textView.setId(ViewIds.smallText);
                                TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(activity, AppUtils.spToPx(activity, 14)));

                                if (isFontRoboto) {
                                    textView.setTypeface(FontUtils.getFontRegular());
                                } else {
                                    textView.setTypeface(MerriweatherFontUtils.getFontRegular());
                                }

                            } else if (element.componentId.equals("1000")) {
                                // Component "1000" always uses Merriweather and scales from 22 sp.
                                // It switches to the BreakersSlab font at 28 sp when the article's
                                // original category, or that category's top-level id, is 1003450.
                                MerriweatherFontUtils.validateFonts(textView);
                                TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(activity, AppUtils.spToPx(activity, 22)));

                                // load custom font family for header
                                if (element.article.originalCate == 1003450
                                        || Category.getTopLevelId(textView.getContext(), element.article.originalCate) == 1003450) {
                                    BreakersSlabFontUtils.validateFonts(textView);
                                    TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize2(activity, AppUtils.spToPx(activity, 28)));
                                }

                            }
                        }

                        // convert all markup tags
                        SpannableStringBuilder spanText;
                        // A prepared SpannableStringBuilder in label is reused as-is. In
                        // that case no HTML is converted, no links are restyled and no location
                        // stamp is added.
                        if (element.label != null) {
                            spanText = (SpannableStringBuilder) element.label;
                        } else {
                            spanText = new SpannableStringBuilder();

                            // The converted markup is stored back on the element, so it is reused
                            // by any later bind.
                            element.outerHtml = ArticleHtmlConverter.convertMarkupTags(element.outerHtml);

                            // add text content
                            if (element.outerHtml != null) {
                                // Paragraph tags become font tags so Html.fromHtml does not add
                                // paragraph breaks around each block, and spaces are trimmed at
                                // both ends.
                                String html = trimSpaces(element.outerHtml.replaceAll("<p", "<font").replaceAll("</p>", "</font>"));
                                // if contain link so not fix heading <h3
                                if (html.contains("<a") && html.contains("<h3")) {
                                    // When the HTML has both a link and an h3, the h3 tags become
                                    // p tags, which fromHtml renders as paragraphs rather than
                                    // headings.
                                    html = html.replaceAll("<h3", "<p").replaceAll("</h3>", "</p>");
                                }
                                spanText.append(Html.fromHtml(html));

                                // replace old link spans
                                URLSpan spans[] = spanText.getSpans(0, spanText.length(), URLSpan.class);
                                // Each URLSpan from fromHtml is replaced over the same range by an
                                // ArticleLinkSpan in the element color (white when none) with the
                                // element's underline setting. An unparsable color is printed, and
                                // that span stays as it was.
                                for (URLSpan span : spans) {
                                    int start = spanText.getSpanStart(span);
                                    int end = spanText.getSpanEnd(span);
                                    try {
                                        // set new link span with custom color
                                        int color = element.color != null ? Color.parseColor(element.color) : Color.WHITE;
                                        spanText.setSpan(new ArticleLinkSpan(activity).setUrl(span.getURL()).setColor(color).setUnderline(element.underline), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        // remove old link span
                                        spanText.removeSpan(span);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                // add location stamp
                                if ("6969".equals(element.componentId) && element.article.getLocationStampName() != null && !element.article.getLocationStampName().trim().equals("")) {
                                    // The location stamp is prepended in upper case with "- "
                                    // appended, at size 17 through getBaseSize2 and in a grey or
                                    // night color; for example, "abc" becomes "ABC- " ahead of the
                                    // lead text.
                                    String stampName = element.article.getLocationStampName() + "- ";
                                    SpannableStringBuilder spanTextLocation = new SpannableStringBuilder(stampName.toUpperCase());
                                    spanTextLocation.setSpan(new AbsoluteSizeSpan((int) FontSizeUtils.getBaseSize2(textView.getContext(), 17), true), 0, stampName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanTextLocation.setSpan(new CustomTypefaceSpan(ConfigUtils.isNightMode(textView.getContext()) ? "#B3FFFFFF" : "#757575", MerriweatherFontUtils.getFontRegular()), 0, stampName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spanText = spanTextLocation.append(spanText);
                                }
                            }
                        }

                        textView.setText(spanText, TextView.BufferType.SPANNABLE);
                        // Link movement makes the ArticleLinkSpans respond to taps.
                        textView.setMovementMethod(LinkMovementMethod.getInstance());
                        // check set text color
                        if (element.color != null && element.color.startsWith("#")) {
                            textView.setTextColor(Color.parseColor(element.color));
                        } else {
                            textView.setTextColor(Color.parseColor("#343434"));
                        }

                        // Night mode overrides the color set just above with #B3FFFFFF. A hex
                        // element color is applied again below, so it wins in both modes.
                        if (ConfigUtils.isNightMode(activity)) {
                            textView.setTextColor(Color.parseColor("#B3FFFFFF"));
                            textView.setBackgroundColor(textView.getContext().getColor(R.color.back_night_mode));
                        } else {
                            textView.setBackgroundColor(textView.getContext().getColor(R.color.back_normal));
                        }

                        if (element.color != null && element.color.startsWith("#")) {
                            // Blocks with class "Image" take the banner style's title or shadow
                            // color instead, and use the regular face unless the article is an
                            // infographic. "thumb_content" also gets its own background.
                            if (element.cssClass != null && element.cssClass.equals("Image")) {
                                // image title & description
                                if (element.article == null || element.article.getArticleType() != ArticleType.INFOGRAPHIC) {
                                    textView.setTypeface(FontUtils.getFontRegular());
                                }
                                textView.setTextColor(Color.parseColor(ConfigUtils.isNightMode(textView.getContext()) ? bannerStyle.shadowColor : bannerStyle.titleColor));
                                // check photo thumb
                                if (element.componentId != null && element.componentId.equals("thumb_content")) {
                                    textView.setBackgroundColor(Color.parseColor((ConfigUtils.isNightMode(activity)) ? "#20242A" : "#F3F3F3"));
                                }
                            } else {
                                textView.setTextColor(Color.parseColor(element.color));
                            }
                        }

                        // bind margin
                        ArticleElement.applyMargins(textView, element);

                        // Any explicit height is dropped in favour of wrap content. The width is
                        // parsed as an integer and used as the minimum width.
                        if (element.height != null && element.height.trim().length() > 0) {
                            textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        if (element.width != null) {
                            textView.setMinimumWidth(Integer.parseInt(element.width));
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();

                    } finally {
                        // Runs after success or failure. Text in video-group articles keeps the
                        // full screen width, and the view is always made visible.
                        if (textView != null) {
                            // bind video group
                            if (textView != null && element != null && element.article != null && element.article.isVideoGroup) {
                                textView.setMinimumWidth((int) AppUtils.getScreenWidth());
                            }

                            // minimum height

                            textView.setMinimumHeight(0);

                            // bind visibility
                            textView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // Clear spaces at the beginning and the end.
    private static String trimSpaces(String text) {
        // Only the space character is removed, so tabs and line breaks stay. For example, "
        // <font>a</font> " gives "<font>a</font>", and null is returned as null.
        if (text != null) {
            while (text.startsWith(" ")) {
                text = text.substring(1, text.length());
            }

            while (text.endsWith(" ")) {
                text = text.substring(0, text.length() - 1);
            }
        }

        return text;
    }

    /**
     * Loads the video whose id is the element's componentId and sizes it to a 1:1 or 16:9 ratio of
     * the screen's shorter side. Without a componentId, or when the article has no such video, the
     * player keeps only the article and controller settings.
     */
    public static void bindVideoPlayer(VideoPlayer videoPlayer, final ArticleElement element, ArticleDetailFragment fragment) {

        // Params are created only for a view that has none and no parent, as RecyclerView params
        // matching the parent width.
        if (videoPlayer.getLayoutParams() == null && videoPlayer.getParent() == null) {
            videoPlayer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        ImageRatio videoRatio;

        videoPlayer.setArticle(element.article, "Video Detail");
        videoPlayer.getVideoController().setVideoEmbed(1);
        videoPlayer.getVideoController().setVideoInDetail(true);

        if (element.componentId != null) {
            Video video = element.article.getVideoById(Integer.parseInt(element.componentId));
            if (video != null) {
                videoRatio = (video.is1x1()) ? ImageRatio.SIZE_1x1 : ImageRatio.SIZE_16x9;
                videoRatio.load(videoPlayer, screenMinDimension());

                // set category
                Category category = fragment.getCurrentCategory();
                if (category != null) {
                    videoPlayer.setCategory(category);
                }

                videoPlayer.load(video, VideoThumb.DisplayType.CENTER, false, true);
            }
        }

        // set margin
        if (videoPlayer.getLayoutParams() != null) {
            // The bottom margin comes from the element in both layout kinds, passed through px2dp.
            // Only LinearLayout params also get a top margin of px2dp(12).
            if (videoPlayer.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) videoPlayer.getLayoutParams();
                param.bottomMargin = AppUtils.px2dp(element.bottomMargin);
            }

            if (videoPlayer.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) videoPlayer.getLayoutParams();
                param.bottomMargin = AppUtils.px2dp(element.bottomMargin);
                param.topMargin = AppUtils.px2dp(12);
            }
        }

    }

    /**
     * Only RecyclerView and LinearLayout params are changed; other or missing params keep their
     * margin.
     */
    private static void setBottomMargin(TextView textView, int bottomMargin) {
        try {
            if (textView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) textView.getLayoutParams();
                params.bottomMargin = bottomMargin;
            } else if (textView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                params.bottomMargin = bottomMargin;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sizes the photo to its share of the screen width and wires up click handling. It then loads
     * the image with Glide: GIFs as a large thumbnail, infographics at full width, and others with
     * a stored height applied first and ThumbnailLoadListener retrying on failure. Each successful
     * load recomputes the height from the image's aspect ratio and stores it through ImageHelper,
     * so a later bind can size the view before the image arrives.
     */
    public static void bindImageView(final ArticlePhotoView view, final ArticleElement element) {
        if (view.getContext() == null) {
            return;
        }

        final ActivityArticleDetailEVnE activity = (ActivityArticleDetailEVnE) view.getContext();

        int marginLeft = 0;
        try {
            // check main layout padding
            if (view.getParent() != null) {
                View layoutView = (ViewGroup) view.getParent();
                // The parent's left plus right padding is subtracted from the available width.
                marginLeft = layoutView.getPaddingLeft() + layoutView.getPaddingRight();
            }

            // check item
            if (element.rowCount == 1 && element.parent != null && element.parent.tag == HtmlTag.TD) {
                // Inside a table cell, a single-column image takes the cell's column count when
                // that is above 1; otherwise it takes the row's column count.
                if (element.parent.rowCount > 1) {
                    element.rowCount = element.parent.rowCount;
                } else {
                    if (element.parent.parent != null && element.parent.parent.tag == HtmlTag.TR) {
                        element.rowCount = element.parent.parent.rowCount;
                    }
                }
            }

            if (view.getLayoutParams() != null) {
                // For example, a shorter screen side of 1080, parent padding of 24 + 24 and
                // rowCount 2 give (1080 - 48) / 2 = 516.
                view.getLayoutParams().width = (int) ((screenMinDimension() - marginLeft) * (1f) / element.rowCount);
            }

            // margin
            ArticleElement.applyMargins(view, element);

            view.setBackgroundColor(Color.parseColor("#E1E1E1"));
            view.setScaleType(ImageView.ScaleType.FIT_START);
            view.setAdjustViewBounds(true);
            // bind error click
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a failed image resets its state and binds it again, which starts a
                    // fresh load.
                    if (view.isError()) {
                        view.setError(false);
                        view.setLoading(true);
                        view.requestLayout();
                        bindImageView(view, element);
                        return;
                    }

                    // check component id
                    if (element.componentId != null) {
                        // A componentId goes to the DeepLinkHandler. Otherwise, a link ending in
                        // jpg, jpeg or png opens the image viewer and any other link goes to the
                        // handler. Without a link, a non-blank image source is offered as
                        // "gallery-photo" followed by the source.
                        DeepLinkHandler currentActions = activity.getCurrentActions();
                        currentActions.handleLink(element.article.articleId, element.componentId);
                    } else if (element.link != null) {

                        if (element.link.endsWith("jpg") || element.link.endsWith("jpeg") || element.link.endsWith("png")) {
                            ActivityImageViewer.launch(activity, element.link, element.article.title, element.article.shareUrl);

                        } else {
                            DeepLinkHandler currentActions = activity.getCurrentActions();
                            currentActions.handleLink(element.article.articleId, element.link);
                        }

                    } else if (element.source != null && !element.source.trim().equals("")) {
                        if (element.source.endsWith("jpg") || element.source.endsWith("jpeg") || element.source.endsWith("png")) {
                            activity.getCurrentActions().handleLink(element.article.articleId, "gallery-photo" + element.source);
                        }
                    }
                }
            });


        } catch (Exception ex) {
            ex.printStackTrace();
        }


        try {
            final String url = element.source;
            // GIFs take a stored height if ImageHelper has one. A URL containing "img-blank" hides
            // the view instead of loading it.
            if (url.endsWith("gif")) {
                // set view height first
                int imageHeight = ImageHelper.getImageHeight(view.getContext(), url);
                if (imageHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                    view.getLayoutParams().height = imageHeight;
                }
                if (url.contains("img-blank")) {
                    view.setVisibility(View.GONE);
                } else {
                    final String thumbnail = ImageResize.OTHER_LARGE.getThumbnailUrl(url, activity);
                    // load on image view
                    Glide.with(activity).load(thumbnail).apply(new RequestOptions().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new ImageLoadListener() {
                        @Override
                        public boolean onImageFailed(Exception ex) {
                            view.setError(true);
                            view.requestLayout();
                            return false;
                        }

                        @Override
                        public boolean onImageReady(Drawable drawable) {
                            if (drawable != null) {
                                try {
                                    view.setError(false);
                                    view.setLoading(false);
                                    view.setBackgroundColor(Color.TRANSPARENT);

                                    // The new height follows the image ratio at the measured
                                    // width. For example, width 1000 and a 400 x 300 image give
                                    // 750 plus vertical padding, which is saved under the
                                    // thumbnail URL.
                                    int intrinsicWidth = drawable.getIntrinsicWidth();
                                    int intrinsicHeight = drawable.getIntrinsicHeight();

                                    // set min height = 0 to allow height weight
                                    view.setMinimumHeight(0);

                                    // reset height
                                    view.getLayoutParams().height = (int) (1f * view.getMeasuredWidth() * intrinsicHeight / intrinsicWidth) + view.getPaddingTop() + view.getPaddingBottom();
                                    // bind height image
                                    ImageHelper.saveImageHeight(activity, thumbnail, view.getLayoutParams().height);
                                    // request re-layout
                                    view.requestLayout();

                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // allow default implementation to set image resource
                            return false;
                        }
                    }).into(view);

                }

            } else {
                // Shared listener for non-GIF images. Its ready step sets the height from the
                // layout width. Its failure step marks the error and tries once more with the
                // large thumbnail of the source, and a successful retry reuses this ready step.
                final ImageLoadListener listener = new ImageLoadListener() {
                    // handle error
                    @Override
                    public boolean onImageFailed(Exception ex) {
                        try {
                            view.setError(true);
                            view.requestLayout();

                            final ImageLoadListener parentListener = this;
                            // set large
                            Glide.with(activity).load(ImageResize.OTHER_LARGE.getThumbnailUrl(element.source, activity)).apply(new RequestOptions().dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new ImageLoadListener() {
                                @Override
                                public boolean onImageFailed(Exception ex) {
                                    view.setError(false);
                                    view.requestLayout();

                                    return false;
                                }

                                @Override
                                public boolean onImageReady(Drawable drawable) {
                                    return parentListener.onImageReady(drawable);
                                }
                            }).into(view);
                        } catch (Exception ex2) {
                            ex2.printStackTrace();
                            view.setError(true);
                            view.requestLayout();
                        }
                        return false;
                    }

                    @Override
                    public boolean onImageReady(Drawable drawable) {
                        if (drawable != null) {
                            try {
                                view.setError(false);
                                view.setLoading(false);
                                view.setBackgroundColor(Color.TRANSPARENT);

                                int intrinsicWidth = drawable.getIntrinsicWidth();
                                int intrinsicHeight = drawable.getIntrinsicHeight();

                                // set min height = 0 to allow height weight
                                view.setMinimumHeight(0);
                                // thin padding for images at most half the screen width
                                if (screenMinDimension() / view.getLayoutParams().width > 1) {
                                    // Reached only when the shorter screen side divided by the
                                    // width, in integer division, exceeds 1. For example, 1080 /
                                    // 516 = 2 pads, but 1080 / 600 = 1 does not.
                                    view.setPadding(1, 1, 1, 1);
                                }

                                // reset height
                                view.getLayoutParams().height = (int) (1f * view.getLayoutParams().width * intrinsicHeight / intrinsicWidth) + view.getPaddingTop() + view.getPaddingBottom();

                                // bind height image
                                ImageHelper.saveImageHeight(activity, url, view.getLayoutParams().height);

                                // request re-layout
                                view.requestLayout();

                                // Padding equal to the border width lets the solid background show
                                // as a frame around the image.
                                if (element.border > 0) {
                                    view.setPadding(element.border, element.border, element.border, element.border);
                                    view.setBackgroundColor(Color.parseColor(ConfigUtils.isNightMode(view.getContext()) ? "#999999" : "#2C2C2C"));
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        // allow default implementation to set image resource
                        return false;
                    }
                };

                // Non-GIF sources drop a "_180x108" suffix before the OTHER thumbnail URL is
                // built.
                final String thumbnail = ImageResize.OTHER.getThumbnailUrl(url.replace("_180x108", ""), activity);
                // Infographics use the full screen width, with twice that as a first height when
                // no params exist, and load at a 0.7 size multiplier. On failure they retry once
                // without the disk cache option, and the shared listener handles that retry's
                // outcome.
                if (element.article.articleType == ArticleType.INFOGRAPHIC.getId()) {
                    int width = (int) AppUtils.getScreenWidth();
                    if (view.getLayoutParams() == null) {
                        view.setLayoutParams(new RecyclerView.LayoutParams(width, width * 2));
                    } else {
                        view.getLayoutParams().width = width;
                    }
                    // load on image view
                    Glide.with(activity).load(thumbnail).apply(new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL).sizeMultiplier(.7f)).listener(new ImageLoadListener() {
                        @Override
                        public boolean onImageFailed(Exception ex) {
                            try {
                                Glide.with(activity).load(thumbnail).apply(new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(false).sizeMultiplier(.7f)).listener(listener).into(view);
                            } catch (Exception ex2) {
                                ex2.printStackTrace();
                            }
                            return false;
                        }

                        @Override
                        public boolean onImageReady(Drawable drawable) {
                            if (drawable != null) {
                                view.setError(false);
                                view.setLoading(false);

                                // calculate size
                                view.getLayoutParams().width = (int) AppUtils.getScreenWidth();
                                view.getLayoutParams().height = (int) (1f * view.getLayoutParams().width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth()) + view.getPaddingTop() + view.getPaddingBottom();

                                // bind height image
                                ImageHelper.saveImageHeight(activity, url, view.getLayoutParams().height);

                                // request re-layout
                                view.requestLayout();

                                // check border
                                if (element.border <= 0) {
                                    view.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }

                            // allow default implementation to set image resource
                            return false;
                        }
                    }).into(view);
                } else {
                    // set view height first
                    int imageHeight = ImageHelper.getImageHeight(view.getContext(), url);
                    // A stored height is applied before loading so the view already has its final
                    // size when the image arrives. A WRAP_CONTENT result leaves the height
                    // unchanged.
                    if (imageHeight != ViewGroup.LayoutParams.WRAP_CONTENT) {
                        view.getLayoutParams().height = imageHeight;
                    }

                    // load on image view
                    Glide.with(activity).load(thumbnail).apply(new RequestOptions().dontTransform().dontAnimate().skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new ThumbnailLoadListener(view, activity, url, listener, thumbnail, element)).into(view);
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Whatever happened above, a top margin of px2dp(12) goes on the image when it sits in
            // a RecyclerView, or on its parent when it sits in a LinearLayout.
            try {
                if (view.getLayoutParams() != null) {
                    if (view.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
                        param.topMargin = AppUtils.px2dp(12);
                    }

                    if (view.getLayoutParams() instanceof LinearLayout.LayoutParams && view.getParent() != null) {
                        View parentView = (View) view.getParent();
                        if (parentView.getLayoutParams() != null) {
                            if (parentView.getLayoutParams() instanceof RecyclerView.LayoutParams) {
                                RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) parentView.getLayoutParams();
                                param.topMargin = AppUtils.px2dp(12);
                            }

                            if (parentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                                LinearLayout.LayoutParams parentParams = (LinearLayout.LayoutParams) parentView.getLayoutParams();
                                parentParams.topMargin = AppUtils.px2dp(12);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Longer screen side, the same value in either orientation; used for the error page's minimum
     * height.
     */
    static int screenMaxDimension() {
        return (int) Math.max(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
    }

    /**
     * Shorter screen side, the same value in either orientation; photo widths and video ratios are
     * based on it.
     */
    private static int screenMinDimension() {
        return (int) Math.min(AppUtils.getScreenHeight(), AppUtils.getScreenWidth());
    }

    public static void bindWebView(final WebView webView, final ArticleElement element) {
        // Both flags are cleared first, even when the method returns early for a null element or
        // context.
        BlockViewBinder.photoNavigationHandled = false;
        BlockViewBinder.categoryRedirectHandled = false;

        if (element == null) {
            return;
        }

        if (webView.getContext() == null) {
            return;
        }

        final ActivityArticleDetailEVnE activity = (ActivityArticleDetailEVnE) webView.getContext();
        final Article article = element.article;
        // detect table content item
        if ((element.tag == HtmlTag.AUDIO || element.tag == HtmlTag.TABLE_CONTENT) && webView.getTag() != null) {
            // Audio and table-content blocks load generated HTML only while the web view still
            // carries a tag. The tag is cleared after loading, so a later bind of the same view
            // skips this block and continues to the generic path below.
            try {
                // Component "182123" shows its source table inside the page from buildTableHtml,
                // loaded with an asset base URL.
                if (element.componentId != null && element.componentId.equals("182123")) {

                    webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(activity));

                    webView.setBackgroundColor(ConfigUtils.isNightMode(activity) ? activity.getColor(R.color.back_night_mode) : Color.WHITE);
                    webView.getSettings().setDefaultTextEncodingName("utf-8");

                    String html = element.source.replace("<table", "<table ");
                    html = buildTableHtml(activity, html);

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            // Links in this table open non-network schemes through a browsable
                            // VIEW intent, and a missing handler is only printed. Web links go to
                            // the DeepLinkHandler only when the source is inline; otherwise they
                            // are dropped.
                            if (url != null) {
                                if (!URLUtil.isNetworkUrl(url)) {
                                    // launch push link
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    intent.setComponent(null);
                                    intent.setSelector(null);
                                    try {
                                        activity.startActivity(intent);
                                    } catch (ActivityNotFoundException ex) {
                                        ex.printStackTrace();
                                    }

                                } else {
                                    if (element.source != null && !element.source.startsWith("http")) {
                                        activity.getCurrentActions().handleLink(article.articleId, url);
                                    }
                                }
                            }
                            return true;
                        }
                    });

                    webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html; charset=utf-8", "UTF-8", null);
                    webView.requestLayout();

                    // reset tag
                    webView.setTag(null);

                } else if (element.tag == HtmlTag.TABLE_CONTENT) {
                    webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(activity));
                    // load table content
                    webView.getSettings().setDefaultTextEncodingName("utf-8");
                    webView.setBackgroundColor(ConfigUtils.isNightMode(activity) ? activity.getColor(R.color.back_night_mode) : Color.WHITE);

                    // Other table-content blocks wrap element.tableHtml in a page whose myTable
                    // class sets the text color, and every link in it is ignored.
                    String content = element.tableHtml.replace("<table", "<table class=\"myTable\"");

                    String html = "" +
                        "<!DOCTYPE html>\n" +
                        "<html>\n" +
                        "<head>\n" +
                        "<style>\n" +
                        "html,body{padding-left: 6px; !important;}" +
                        ".myTable { color: " + ((ConfigUtils.isNightMode(activity)) ? "white" : "black") + " }" +
                        "img,video {\n" +
                        "  max-width: 100%;" +
                        "  object-fit: fill;\n" +
                        "}\n" +
                        "</style>\n" +
                        "</head>\n" +
                        "<body>\n\n" +
                        "" + content + "\n" +
                        "</body>\n" +
                        "</html>\n";

                    webView.setWebViewClient(new WebViewClient() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                            return true;
                        }
                    });

                    webView.loadData(android.util.Base64.encodeToString(html.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
                    webView.requestLayout();

                    webView.setTag(null);

                } else {
                    // set text size
                    webView.getSettings().setTextZoom(FontSizeUtils.getWebTextZoom(activity));

                    // Remaining blocks are either a GIF page or an audio-player page. Audio views
                    // take touch focus and a fixed height of px2dp(48); GIFs get a top margin
                    // instead.
                    boolean isGifImage = element.source.endsWith(".gif");
                    String html = (isGifImage) ? buildImageHtml(element.source) : buildAudioHtml(activity, element.source);
                    if (!isGifImage) {
                        webView.setFocusableInTouchMode(true);
                    }

                    webView.setWebViewClient(new WebViewClient());
                    webView.loadData(android.util.Base64.encodeToString(html.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");

                    if (!isGifImage) {
                        webView.getLayoutParams().height = AppUtils.px2dp(48);
                    } else {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) webView.getLayoutParams();
                        if (params != null) {
                            params.topMargin = AppUtils.px2dp(12);
                        }
                    }

                    webView.requestLayout();
                    webView.setTag(null);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return;
        }

        // An explicit height is parsed as an integer, passed through px2dp and used as the height
        // and minimum height of the web view and its wrapper. FrameLayout params also get side
        // margins of px2dp(12). A non-numeric height or a different params type is printed and
        // skipped.
        if (element.height != null && element.height.length() > 0) {
            try {
                int height = Integer.parseInt(element.height);
                webView.getLayoutParams().height = AppUtils.px2dp(height);
                webView.setMinimumHeight(AppUtils.px2dp(height));

                if (webView.getParent() != null && (webView.getParent() instanceof WebComponentView)) {
                    ((WebComponentView) webView.getParent()).setMinimumHeight(AppUtils.px2dp(height));
                }

                FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) webView.getLayoutParams();
                if (param != null) {
                    param.leftMargin = param.rightMargin = AppUtils.px2dp(12);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // The bundled error page is read on every bind and handed to the new client.
        final String rawData = AppUtils.getRawData(activity, R.raw.view_loading_error);
        webView.setWebViewClient(new ArticleWebViewClient(activity, element, webView, article, rawData));
        webView.requestLayout();

        boolean isWebviewReload = true;
        // A WebComponentView remembers whether it has loaded. When the current fragment shows this
        // block's article, the flag is cleared first so the page reloads; otherwise a wrapper that
        // has already loaded is not reloaded. Web views outside a wrapper always reload.
        if (webView.getParent() instanceof WebComponentView) {
            final WebComponentView view = (WebComponentView) webView.getParent();
            // check pending refresh
            ArticleDetailFragment currentFragment = activity.getCurrentFragment();
            if (currentFragment != null) {
                Article currentArticle = currentFragment.getArticle();
                if (currentArticle != null && article != null && currentArticle.articleId == article.articleId) {
                    // clear all component cache
                    view.setLoaded(false);
                    currentFragment.setPendingRefresh(false);
                }
            }

            isWebviewReload = !view.isLoaded();

            view.setLoaded(true);
        }

        // reload webview
        if (isWebviewReload && element.source != null) {
            if (element.source.startsWith("http")) {
                String urlSrc = element.source;

                if (ConfigUtils.isNightMode(activity)) {
                    if (!urlSrc.contains("night_mode=1")) {
                        if (urlSrc.contains("?")) {
                            urlSrc += "&night_mode=1";
                        } else {
                            urlSrc += "?night_mode=1";
                        }
                    }
                }

                if (article.isVaccineArticle(webView.getContext())) {
                    if (!urlSrc.contains("?")) {
                        urlSrc += "?vc=1";
                    } else {
                        urlSrc += "&vc=1";
                    }
                }

                // check font family
                if (!FontSizeUtils.getFontRoboto(webView.getContext())) {
                    urlSrc += ((!urlSrc.contains("?")) ? "?" : "&") + "font=merriweather";
                }

                // append zoom content
                int baseSize = FontSizeUtils.getBaseSizeWeb(webView.getContext());
                urlSrc += (((urlSrc.contains("?")) ? "&" : "?") + "zoom=" + baseSize);
                // set text size
                webView.getSettings().setTextZoom(baseSize);

                webView.loadUrl(urlSrc);

                webView.requestLayout();

            } else {
                // Inline HTML turns desktop mode off and loads as base64 data.
                WebviewUtils.setDesktopMode(webView, false);
                webView.loadData(android.util.Base64.encodeToString(element.source.getBytes(), android.util.Base64.NO_PADDING), "text/html; charset=utf-8", "base64");
            }
        }
    }

    /**
     * Builds a full-width, non-zoomable page with the image centered; the URL is inserted as is
     * inside single quotes.
     */
    private static String buildImageHtml(String urlSource) {
        String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style> html,body{padding:0px !important;margin:0px !important;max-width:100%;overflow-x:hidden;text-align:justify;} img{max-width:100% !important;height:auto !important;}</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head>" +
            "<body><center><img style='width:100%;' src='" + urlSource + "'></img></center></body></html>";
        return html;
    }

    /**
     * Builds a page with a 94% wide audio player that fetches nothing until played (preload none),
     * with dark colors in night mode.
     */
    private static String buildAudioHtml(Context context, String urlSource) {
        String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style> html,body{padding:0px !important;margin:0px !important;max-width:100%;overflow-x:hidden;text-align:justify;"
            + (ConfigUtils.isNightMode(context) ? "background-color:#212121; color:#B4B4B4;" : "") + "} img{max-width:100% !important;height:auto !important;}</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head>" +
            "<body><center><audio style='width:94%;' preload='none' controls=\"controls\"><source src='" + urlSource + "' type='audio/mpeg'></audio></center></body></html>";
        return html;
    }

    /**
     * Wraps table HTML in a page using the bundled Roboto font at 19px, with one color for text
     * and cell borders. In night mode every "background-color" in the content becomes "xxx", which
     * is not a CSS property, so inline backgrounds are ignored.
     */
    private static String buildTableHtml(Context context, String urlSource) {
        String color = (ConfigUtils.isNightMode(context) ? "#FFFFFFB3" : "#343434");
        String html = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><style type=\"text/css\">" +
            "@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/Roboto-400.ttf\")} " +
            "html,body{padding:0px 10px 8px 10px !important; margin:0px !important; max-width:100%; overflow-x:hidden;color:" + color + "} table { border-collapse: collapse; width: 100%; }" +
            "td { border: solid " + color + "; padding: 4px 0px 4px 0px;}div,p,strong,em,span,table,tbody,tr,td{font-family:MyFont !important; font-size:19px !important;}" +
            "</style><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\"/></head>" +
            "<body>" + (ConfigUtils.isNightMode(context) ? urlSource.replace("background-color", "xxx") : urlSource) + "</body></html>";
        return html;
    }

    static void loadUrlWithParams(WebView webView, String url, ActivityArticleDetailEVnE activity) {
        // add app view params and night mode for webview
        if (!url.contains("view=app")) {
            url += ((url.contains("?")) ? "&" : "?") + "view=app&wv=android";
        }

        if (!url.contains("wv=android")) {
            url += "&wv=android";
        }

        if (ConfigUtils.isNightMode(activity)) {

            if (!url.contains("night_mode=1")) {
                if (url.contains("?")) {
                    url += "&night_mode=1";
                } else {
                    url += "?night_mode=1";
                }
            }
        }
        // reload content
        webView.loadUrl(url);
        webView.requestLayout();
    }

}
