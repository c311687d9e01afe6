/*
 * Builds a horizontal row of cards from one parsed element whose children are the columns, each
 * card an image over a short text. setElement must come before refresh. The first refresh, while
 * the row has no children, builds one vertical layout per column, records which image and text
 * elements went into the first two slots, starts Glide loads and wires click handlers. Later
 * refreshes reuse those recorded slots, reloading the images and rebinding the text so font
 * changes apply. When a picture arrives, its view is resized to the picture's aspect ratio and
 * that height is passed to ImageHelper.
 */
package app.article.box;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.article.parse.ArticleElement;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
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

import app.article3.HtmlTag;
import app.article5.ImageHelper;
import app.article.detail.ArticleDetailHost;

/**
 * Only two image views and two text views are kept in fields, so a third or later column gets a
 * layout with no image or text, though it can still be clickable.
 */
public class ArticleCardRowView extends LinearLayout implements Refreshable {
    /**
     * Read once in the constructor and used for the background and text colour; refresh does not
     * read it again.
     */
    private boolean nightMode;

    private TextView firstText;
    private TextView secondText;
    private ImageView firstImage;
    private ImageView secondImage;
    private ArticleElement element;
    /**
     * Elements chosen for the first and second slots on the first build; a null entry makes
     * loadImage or bindText skip that slot on every later refresh.
     */
    private ArticleElement firstImageItem;
    private ArticleElement secondImageItem;
    private ArticleElement firstTextItem;
    private ArticleElement secondTextItem;
    private ArticleDetailHost presenter;

    public ArticleCardRowView(ArticleDetailHost host) {
        super(host.getActivity());
        presenter = host;


        setOrientation(HORIZONTAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());

        // The background drawable is picked once here, so a change of night mode after
        // construction does not change it.
        nightMode = ConfigUtils.isNightMode(host.getActivity());
        if (nightMode) {
            setBackgroundResource(R.drawable.bg_image_multi_night_mode);
        } else {
            setBackgroundResource(R.drawable.bg_image_multi);
        }

        int paddingVal = AppUtils.px2dp(8);
        setPadding(paddingVal, paddingVal, paddingVal, paddingVal);
    }

    /**
     * Does nothing when either argument is null. URLs ending in "gif" load without a disk cache
     * option; all others use DiskCacheStrategy.ALL. Both listeners return false, so Glide still
     * puts the drawable into the view after the listener runs.
     */
    private void loadImage(final ImageView imageView, final ArticleElement element) {
        if (imageView != null && element != null) {
            // The check is case sensitive, so a URL ending in "GIF" takes the other branch.
            if (element.sourceUrl.endsWith("gif")) {

                Glide.with(getContext())
                        .load(element.sourceUrl)
                        .apply(new RequestOptions().dontAnimate())
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                // Returning false leaves failure handling to Glide; the view keeps
                                // the placeholder background colour set in refresh.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            public boolean handleResource(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    try {
                                        // Clears the placeholder colour that refresh gave the
                                        // view, now that a picture covers it.
                                        imageView.setBackgroundColor(0);
                                        int resourceWidth = resource.getIntrinsicWidth();
                                        int resourceHeight = resource.getIntrinsicHeight();

                                        imageView.setMinimumHeight(0);
                                        // Height follows the picture's ratio at the view's
                                        // measured width: a 300-wide view and a 600x400 picture
                                        // give 300 * 400 / 600 = 200, plus top and bottom padding.
                                        // If the view has not been measured yet, the width is 0
                                        // and only the padding remains.
                                        imageView.getLayoutParams().height = (int) (imageView.getMeasuredWidth() * 1.f * resourceHeight / resourceWidth) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                                        ImageHelper.saveImageHeight(getContext(), element.sourceUrl, imageView.getLayoutParams().height);
                                        // Writing to the layout params directly does not start a
                                        // layout pass, so one is requested here.
                                        imageView.requestLayout();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return false;
                            }

                        })
                        .into(imageView);
            } else {
                LogUtils.error("ViewHolder", element.sourceUrl);
                // Same resize and save steps as the gif branch; only the request options differ.
                Glide.with(getContext())
                        .load(element.sourceUrl)
                        .apply(new RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL))
                        .listener(new RequestListener() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                return handleResource((Drawable) resource, model, target, dataSource, isFirstResource);
                            }

                            public boolean handleResource(Drawable resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                if (resource != null) {
                                    try {
                                        imageView.setBackgroundColor(0);
                                        int resourceWidth = resource.getIntrinsicWidth();
                                        int resourceHeight = resource.getIntrinsicHeight();

                                        imageView.setMinimumHeight(0);
                                        imageView.getLayoutParams().height = (int) (imageView.getMeasuredWidth() * 1.f * resourceHeight / resourceWidth) + imageView.getPaddingTop() + imageView.getPaddingBottom();
                                        ImageHelper.saveImageHeight(getContext(), element.sourceUrl, imageView.getLayoutParams().height);
                                        imageView.requestLayout();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                return false;
                            }
                        })
                        .into(imageView);
            }
        }
    }

    /**
     * Skips a null view or element. The size comes from FontSizeUtils with a -0.5f offset.
     * Html.fromHtml(...).toString() reduces the HTML to plain text, so tags and link spans are
     * dropped.
     */
    private void bindText(TextView textView, ArticleElement element) {
        if (textView != null && element != null) {
            TextUtils.setTextSize(textView, FontSizeUtils.getBaseSize(getContext(), -0.5f));
            textView.setText(Html.fromHtml(element.html).toString());
        }
    }

    /**
     * Whether to build or rebind is decided only by getChildCount() == 0. Any exception is
     * printed, and the finally block always validates fonts and requests layout, even when element
     * is null.
     */
    @Override
    public void refresh() {
        try {
            if (element != null) {
                if (getChildCount() == 0) {
                    // Placeholder colour for image views until a picture loads; it is applied in
                    // both day and night mode.
                    int cardNightMode = Color.parseColor("#E4E4E4");
                    // Space for the columns: screen width minus px2dp(32) minus one px2dp(8) gap
                    // between each pair of columns. With three columns, two gaps are subtracted
                    // and the rest is split three ways.
                    double availableWidth = AppUtils.getScreenWidth() - AppUtils.px2dp(32) - (element.children.length - 1) * AppUtils.px2dp(8);
                    int columnWidth = (int) (availableWidth / element.children.length);
                    for (ArticleElement col : element.children) {
                        LinearLayout layout = new LinearLayout(getContext());
                        layout.setOrientation(LinearLayout.VERTICAL);

                        ImageView image = null;
                        ArticleElement mImage = null;
                        ArticleElement mText = null;
                        try {
                            // Scans the column's first child. The last IMG tag wins, and so does
                            // the last text tag whose trimmed plain text is longer than 10
                            // characters. A column with no children throws here; the catch below
                            // keeps whatever was found so far.
                            for (ArticleElement e : col.children[0].children) {
                                if (e.tag == HtmlTag.IMG) {
                                    mImage = e;
                                }
                                if (HtmlTag.isTextTag(e.tag)) {
                                    int len = Html.fromHtml(e.html).toString().trim().length();
                                    if (len > 10) {
                                        mText = e;
                                    }
                                }
                            }
                            // Falls back to the first text tag in the column's second child, with
                            // no length check. If that child does not exist, the exception is
                            // caught and mText stays null.
                            if (mText == null) {
                                for (ArticleElement e : col.children[1].children) {
                                    if (HtmlTag.isTextTag(e.tag)) {
                                        mText = e;
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Slots fill in column order, so the first column takes the first image
                        // and the second column takes the second.
                        if (firstImage == null) {
                            firstImageItem = mImage;
                            image = firstImage = new ImageView(getContext());
                        } else if (secondImage == null) {
                            secondImageItem = mImage;
                            image = secondImage = new ImageView(getContext());
                        }

                        TextView textView = null;
                        if (firstText == null) {
                            firstTextItem = mText;
                            textView = firstText = new ExViewText(getContext());
                        } else if (secondText == null) {
                            secondTextItem = mText;
                            textView = secondText = new ExViewText(getContext());
                        }

                        if (image != null) {
                            image.setBackgroundColor(cardNightMode);
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            // Height starts as wrap content; the Glide listener later replaces it
                            // with a height derived from the picture.
                            image.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                            layout.addView(image);

                            // LOAD IMAGE
                            loadImage(image, mImage);
                            // columnWidth is used only here, handed to ImageRatio.SIZE_5x3 for
                            // this image view.
                            ImageRatio.SIZE_5x3.load(image, columnWidth);
                        }

                        if (textView != null) {
                            // A fixed three lines keeps both columns' text blocks the same height
                            // whatever the text length.
                            textView.setLines(3);
                            textView.setPadding(0, AppUtils.px2dp(8), 0, 0);
                            // The colour is chosen from the night mode flag read in the
                            // constructor and is not reapplied by later refreshes.
                            textView.setTextColor(nightMode ? Color.WHITE: Color.parseColor("#1C17F4"));

                            TextUtils.setLineSpacing(textView, 2f);
                            layout.addView(textView);

                            // TEXT
                            bindText(textView, mText);
                        }

                        // Zero width with weight 1 makes every column take an equal share of the
                        // row.
                        LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                        this.addView(layout, lp);

                        // The text's link wins over the image's link. A link counts only if it
                        // starts with "http", which also covers "https". With no link, the layout
                        // gets no click listener.
                        String link = null;
                        if (mText != null && mText.link != null && mText.link.startsWith("http")) {
                            link = mText.link;
                        }
                        else if (mImage != null)
                        {
                            if (mImage.link != null && mImage.link.startsWith("http"))
                                link = mImage.link;
                        }

                        if (link != null) {
                            final String url = link;
                            layout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        // Connectivity is checked at tap time; with no network,
                                        // only a warning message is shown.
                                        if (!AppUtils.isNetworkAvailable(getContext())) {
                                            AppMessageUtils.showAlertMessage(presenter.getActivity(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                        } else {
                                            // Removes every "?utm_source=search_vne" substring
                                            // before handing the URL on. For example,
                                            // ".../a.html?utm_source=search_vne" becomes
                                            // ".../a.html".
                                            presenter.getScrollTracker().handleLink(0, url.replace("?utm_source=search_vne", ""));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                        }
                    }

                    // Only the last column gets left padding of px2dp(8), replacing any padding it
                    // had; a single-column row gets it too.
                    if (getChildCount() > 0) {
                        getChildAt(getChildCount() - 1).setPadding(AppUtils.px2dp(8), 0, 0, 0);
                    }
                } else {
                    // Rebinding uses the slot elements from the first build, not the current
                    // element.
                    loadImage(firstImage, firstImageItem);
                    loadImage(secondImage, secondImageItem);

                    bindText(firstText, firstTextItem);
                    bindText(secondText, secondTextItem);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            FontUtils.validateFonts(this);
            requestLayout();
        }
    }

    /**
     * Only stores the element. Once the row has children, refresh keeps using the slot elements
     * chosen on the first build, so a new element set here does not change the columns.
     */
    public void setElement(ArticleElement element) {
        this.element = element;
    }
}
