/*
 * Builds a horizontal row of related-article cards from an ArticleElement tree. Each card has an
 * image, a three-line title and, when a valid http link is found, a click handler. setElement
 * stores the tree, and the first refresh builds the cards from it. Later refresh calls reuse the
 * stored image and text elements and only rebind them. Only the first two cards get an image and a
 * title view. Image loading resizes each ImageView to the picture's aspect ratio and records that
 * height through ImageHelper.
 */
package app.article;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

import app.article.box.Refreshable;
import app.article2.ArticleElement;
import app.article3.HtmlTag;
import app.article5.DrawableRes;
import app.article5.ImageHelper;
import app.deeplink.ArticleDetailFragment;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;

public class RelatedItemView extends LinearLayout implements Refreshable {
    /**
     * Night mode is read once at construction. Background and text colours do not follow a later
     * theme change.
     */
    private boolean isNightMode;

    /**
     * These element references are kept so later refresh calls can rebind the same content without
     * scanning the tree again.
     */
    private ArticleElement firstImageItem;
    private ArticleElement secondImageItem;
    private ArticleDetailFragment host;
    private ImageView firstImage;
    private ImageView secondImage;

    private ArticleElement firstTextItem;
    private ArticleElement secondTextItem;
    private TextView firstText;
    private TextView secondText;
    private ArticleElement element;

    public RelatedItemView(ArticleDetailFragment host) {
        super(host.getActivity());
        this.host = host;
        setOrientation(LinearLayout.HORIZONTAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());

        this.isNightMode = ConfigUtils.isNightMode(host.getActivity());
        if (this.isNightMode) {
            setBackgroundResource(DrawableRes.backgroundNight);
        } else {
            setBackgroundResource(DrawableRes.backgroundDay);
        }

        int padding = AppUtils.px2dp(8);
        setPadding(padding, padding, padding, padding);
    }

    private void bindImage(final ImageView imageView, final ArticleElement item) {

        // Either argument may be null, which covers a card where no image element was found.
        // item.source must be non-null.
        if (imageView == null || item == null) return;

        // Sources ending in "gif" are loaded without the ALL disk cache strategy that the normal
        // branch applies.
        if (item.source.endsWith("gif")) {
            // gif
            Glide.with(getContext()).load(item.source)
                    .apply(new RequestOptions().dontAnimate())
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                try {
                                    imageView.setBackgroundColor(Color.TRANSPARENT);
                                    int intrinsicWidth = resource.getIntrinsicWidth();
                                    int intrinsicHeight = resource.getIntrinsicHeight();
                                    imageView.setMinimumHeight(0);
                                    // The height keeps the image's aspect ratio at the measured
                                    // width, plus vertical padding. For example, a 480px-wide view
                                    // showing a 600x360 image gets 288px plus padding.
                                    imageView.getLayoutParams().height = (int) (imageView.getMeasuredWidth() * 1.0f * intrinsicHeight / intrinsicWidth) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                                    // The computed height is stored under the image source.
                                    ImageHelper.saveImageHeight(getContext(), item.source, imageView.getLayoutParams().height);
                                    imageView.requestLayout();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returning false lets Glide still deliver the drawable to the
                            // ImageView.
                            return false;
                        }
                    }).into(imageView);
        } else {
            // normal image
            LogUtils.error("ViewHolder", item.source);
            Glide.with(getContext()).load(item.source)
                    .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
                    .listener(new RequestListener<Drawable>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (resource != null) {
                                try {
                                    imageView.setBackgroundColor(Color.TRANSPARENT);
                                    int intrinsicWidth = resource.getIntrinsicWidth();
                                    int intrinsicHeight = resource.getIntrinsicHeight();
                                    imageView.setMinimumHeight(0);
                                    imageView.getLayoutParams().height = (int) (imageView.getMeasuredWidth() * 1.0f * intrinsicHeight / intrinsicWidth) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                                    ImageHelper.saveImageHeight(getContext(), item.source, imageView.getLayoutParams().height);
                                    imageView.requestLayout();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            return false;
                        }
                    }).into(imageView);
        }
    }

    private void bindText(final TextView textView, final ArticleElement item) {

        if (textView == null || item == null) return;
        TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize(getContext(), -0.5f));
        // The HTML is reduced to plain text, so links and styling inside the title are dropped.
        textView.setText(Html.fromHtml(item.outerHtml).toString());
    }

    @Override
    public void refresh() {

        try {
            // setElement must be called first. Even on this early return, the finally block still
            // validates fonts and requests a layout.
            if (element == null) return;
            // An empty view means this is the first build. Otherwise only the stored items are
            // rebound.
            if (getChildCount() == 0) {

                // Grey background shown behind each image until it loads.
                int BLACK = Color.parseColor("#E4E4E4");

                // Card width is the screen width minus px2dp(32) minus one px2dp(8) gap per pair
                // of neighbours, split evenly. For example, if those give 96 and 24 on a 1080px
                // screen, two cards get (1080 - 96 - 24) / 2 = 480 each.
                double width = AppUtils.getScreenWidth() - AppUtils.px2dp(32) - AppUtils.px2dp(8) * (element.children.length - 1);
                width = width / element.children.length;

                for (ArticleElement divDiemNoi : element.children) {
                    LinearLayout diemNoiItem = new LinearLayout(getContext());
                    diemNoiItem.setOrientation(LinearLayout.VERTICAL);

                    ArticleElement imgItem = null;
                    ArticleElement textItem = null;

                    try {
                        // Each card element is expected to hold its image and title under
                        // children[0]. If several match, the last image and the last qualifying
                        // title win.
                        for (ArticleElement child : divDiemNoi.children[0].children) {
                            if (child.tag == HtmlTag.IMG) {
                                imgItem = child;
                            }

                            //get link and text of article
                            if (HtmlTag.isTextTag(child.tag)) {
                                // Titles shorter than 11 characters after stripping HTML are
                                // ignored.
                                if (Html.fromHtml(child.outerHtml).toString().trim().length() > 10) {
                                    textItem = child;
                                }
                            }
                        }

                        // If no title qualifies, the first text-tag child of children[1] is taken
                        // regardless of length.
                        if (textItem == null) {
                            for (ArticleElement child : divDiemNoi.children[1].children) {
                                if (HtmlTag.isTextTag(child.tag)) {
                                    textItem = child;
                                    break;
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ImageView v = null;

                    // Only two image slots exist, so a third or later card gets no ImageView.
                    if (firstImage == null) {
                        firstImage = v = new ImageView(getContext());
                        firstImageItem = imgItem;
                    } else if (secondImage == null) {
                        secondImage = v = new ImageView(getContext());
                        secondImageItem = imgItem;
                    }

                    if (v != null) {
                        v.setBackgroundColor(BLACK);
                        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                        diemNoiItem.addView(v);
                        bindImage(v, imgItem);
                        ImageRatio.SIZE_5x3.load(v, (int) width);
                    }

                    TextView textView = null;

                    if (firstText == null) {
                        firstText = textView = new ExViewText(getContext());
                        firstTextItem = textItem;
                    } else if (secondText == null) {
                        secondText = textView = new ExViewText(getContext());
                        secondTextItem = textItem;
                    }

                    if (textView != null) {
                        textView.setLines(3);
                        textView.setPadding(0, AppUtils.px2dp(8), 0, 0);
                        textView.setTextColor(this.isNightMode ? Color.WHITE : Color.parseColor("#1C17F4"));
                        TextUtils.setLineSpacing(textView, 2f);
                        diemNoiItem.addView(textView);
                        bindText(textView, textItem);
                    }

                    // Weight 1 with zero width makes all cards share the row equally.
                    addView(diemNoiItem, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

                    // A title link starting with "http" wins over an image link. Cards with
                    // neither get no click handler.
                    String link = null;
                    if (textItem != null && textItem.link != null && textItem.link.startsWith("http")) {
                        link = textItem.link;
                    } else if (imgItem != null && imgItem.link != null && imgItem.link.startsWith("http")) {
                        link = imgItem.link;
                    }

                    if (link != null) {
                        final String href = link;
                        diemNoiItem.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    if (!AppUtils.isNetworkAvailable(getContext())) {
                                        // With no network, an alert is shown and the link is not
                                        // opened.
                                        AppMessageUtils.showAlertMessage(host.getActivity(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                        return;
                                    }
                                    // The search tracking suffix is removed before the link is
                                    // handed to the host's prefetcher.
                                    host.getPrefetcher().handleLink(0, href.replace("?utm_source=search_vne", ""));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }

                // Only the last card gets a left padding, which acts as the gap between the cards.
                // With a single card, that card gets it.
                if (getChildCount() > 0) {
                    getChildAt(getChildCount() - 1).setPadding(AppUtils.px2dp(8), 0, 0, 0);
                }

            } else {
                // Rebinding uses the items saved during the first build, not the current element.
                bindImage(firstImage, firstImageItem);
                bindImage(secondImage, secondImageItem);
                bindText(firstText, firstTextItem);
                bindText(secondText, secondTextItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs on every path, including errors and the early return.
            FontUtils.validateFonts(this);
            requestLayout();
        }
    }

    /**
     * Once cards exist, a new element has no effect on refresh, which keeps rebinding the items
     * from the first build.
     */
    public void setElement(ArticleElement element) {
        this.element = element;
    }
}
