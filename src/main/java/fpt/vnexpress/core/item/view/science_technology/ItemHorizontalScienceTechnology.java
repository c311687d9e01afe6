/*
 * Shows the first two articles of a list side by side, each with an HTML-rendered title and a
 * center-cropped, round-cornered thumbnail, and opens the article detail screen when either slot
 * is tapped. The constructor finds the views, sizes both thumbnails from the screen width,
 * attaches the tap handlers, applies the theme and then fills the slots through loadData. The
 * ItemListener callback load and reloadData both end in loadData, so every content change goes
 * through it. Each view reference is null-checked, so a layout lacking one of these ids still
 * binds.
 */
package fpt.vnexpress.core.item.view.science_technology;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.BoxHomeConfig;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;
import java.util.Arrays;

public class ItemHorizontalScienceTechnology extends FrameLayout implements
        ItemListener {
    private LayoutInflater inflater;
    private boolean isNightMode;
    private FrameLayout box_container;
    private View lineTop;
    private View lineBottom;
    private TextView title_article_1;
    private TextView title_article_2;
    private LinearLayout view_article_1;
    private LinearLayout view_article_2;
    private ThumbnailView thumb_article_1;
    private ThumbnailView thumb_article_2;
    /**
     * Articles shown in the two slots; they stay null until loadData sees at least two items,
     * which is why both tap handlers test them first.
     */
    private Article article1;
    private Article article2;
    /**
     * Held by reference, not copied; the whole list is sent to the detail screen on either tap,
     * and reloadData replaces it.
     */
    private ArrayList<Article> articles;

    /**
     * A null arrs does not fail here: loadData's size call throws inside its try, the slots stay
     * empty and taps do nothing because article1 and article2 remain null.
     */
    public ItemHorizontalScienceTechnology(Context context, ArrayList<Article> arrs) {
        super(context);
        this.articles = arrs;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_item_horizontal_science_technology, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        isNightMode = ConfigUtils.isNightMode(context);
        box_container = (FrameLayout) findViewById(R.id.container);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);
        view_article_1 = (LinearLayout) findViewById(R.id.view_article_1);
        view_article_2 = (LinearLayout) findViewById(R.id.view_article_2);
        title_article_1 = (TextView) findViewById(R.id.title_article_1);
        title_article_2 = (TextView) findViewById(R.id.title_article_2);
        thumb_article_1 = (ThumbnailView) findViewById(R.id.thumb_article_1);
        thumb_article_2 = (ThumbnailView) findViewById(R.id.thumb_article_2);
        LinearLayout.LayoutParams layoutParamsbox = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String configBox = DynamicConfig.getBoxAppConfig(getContext());
        ArrayList<BoxHomeConfig> arr_box_config = null;
        if (configBox != null) {
            BoxHomeConfig[] list = AppUtils.GSON.fromJson(configBox, BoxHomeConfig[].class);
            arr_box_config = new ArrayList<>();
            arr_box_config.addAll(Arrays.asList(list));
        }
        if (arr_box_config != null && arr_box_config.size() > 0) {
            for (int i = 0; i < arr_box_config.size(); i++) {
                if (arr_box_config.get(i).type.equals("box_podcast")) {
                    if (arr_box_config.get(i).top) {
                        layoutParamsbox.topMargin = AppUtils.px2dp(12);
                    }
                    if (arr_box_config.get(i).bottom) {
                        layoutParamsbox.bottomMargin = AppUtils.px2dp(12);
                    }
                }
            }
        }
        // Each thumbnail takes half of the screen width left after subtracting AppUtils.px2dp(56),
        // at a 5:3 ratio; if that remainder is 900, the width is 450 and the height is 450 * 3 / 5
        // = 270, with integer division dropping any fraction. The params are edited in place, so
        // the sizes take effect on the next layout pass.
        if (thumb_article_1 != null) {
            LinearLayout.LayoutParams thumb_article_1Params = (LinearLayout.LayoutParams) thumb_article_1.getLayoutParams();
            if (thumb_article_1Params != null) {
                thumb_article_1Params.width = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(56)) / 2.0);
                thumb_article_1Params.height = thumb_article_1Params.width * 3 / 5;
            }
        }
        if (thumb_article_2 != null) {
            LinearLayout.LayoutParams thumb_article_2Params = (LinearLayout.LayoutParams) thumb_article_2.getLayoutParams();
            if (thumb_article_2Params != null) {
                thumb_article_2Params.width = (int) ((AppUtils.getScreenWidth() - AppUtils.px2dp(56)) / 2.0);
                thumb_article_2Params.height = thumb_article_2Params.width * 3 / 5;
            }
        }
        // Position 0 matches article1's index in articles; the category passed is a fixed one, not
        // the article's own, so the parent category sent to the detail screen is always derived
        // from it.
        if (view_article_1 != null) {
            view_article_1.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (article1!=null) {
                        onClickItemView(Category.newCate(1006219, "Khoa học công nghệ"), article1, articles, 0);
                    }
                }
            });
        }
        // Same as the first slot, with position 1 matching article2's index.
        if (view_article_2 != null) {
            view_article_2.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (article2!=null) {
                        onClickItemView(Category.newCate(1006219, "Khoa học công nghệ"), article2, articles, 1);
                    }
                }
            });
        }
        // refreshTheme sets only colors and backgrounds, while loadData sets text, sizes and
        // images, so neither step overwrites the other.
        refreshTheme();
        setId(524);
        setTag(this);
        loadData();
    }

    private void hideBox() {
        if (box_container != null) {
            box_container.setVisibility(GONE);
            box_container.requestLayout();
        }
    }

    /**
     * Does nothing unless the list holds at least two articles, so a shorter list leaves the slots
     * as they were, which is empty on first use. Any exception, including one from a null list, is
     * caught and printed, which can leave the first slot updated and the second not.
     */
    private void loadData() {
        try {
            if (articles.size() > 1) {
                article1 = articles.get(0);
                article2 = articles.get(1);
                if (title_article_1 != null) {
                    // Html.fromHtml renders markup in the title as styled text; a null article
                    // shows an empty title. The size is 18 sp converted to pixels and then passed
                    // through FontSizeUtils.getBaseSize2.
                    title_article_1.setText(Html.fromHtml(article1 != null ? article1.title : "", Html.FROM_HTML_MODE_LEGACY));
                    TextUtils.setTextSize(title_article_1, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
                }
                if (title_article_2 != null) {
                    title_article_2.setText(Html.fromHtml(article2 != null ? article2.title : "", Html.FROM_HTML_MODE_LEGACY));
                    TextUtils.setTextSize(title_article_2, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 18)));
                }
                if (thumb_article_1 != null) {
                    if (article1 != null) {
                        thumb_article_1.checkArticle(article1);
                    }
                    // With a null article, checkArticle is skipped and an empty source URL is
                    // handed to getThumbnailUrl; if that result is empty, loadImageView shows the
                    // default thumbnail drawable.
                    String image_url = ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article1 != null ? article1.thumbnailUrl : "", getContext());
                    loadImageView(thumb_article_1, image_url);
                }
                if (thumb_article_2 != null) {
                    if (article2 != null) {
                        thumb_article_2.checkArticle(article2);
                    }
                    String image_url = ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article2 != null ? article2.thumbnailUrl : "", getContext());
                    loadImageView(thumb_article_2, image_url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts an asynchronous Glide load into imageView, and an empty URL loads the bundled default
     * thumbnail instead. In both branches transform comes after dontTransform, so the request
     * still applies CenterCrop and then RoundedCorners of AppUtils.px2dp(4). Exceptions thrown
     * while building the request are caught and printed.
     */
    private void loadImageView(ImageView imageView, String image_url) {
        // A null URL starts no request, so the view keeps whatever image it already had.
        if (image_url == null) {
            return;
        }
        try {
            // GIF URLs skip dontAnimate, so animation is kept, and they fall back to the default
            // thumbnail if loading fails.
            if (image_url.endsWith(".gif")) {
                Glide.with(getContext())
                        .load(image_url.equals("")? R.drawable.img_article_dedault_thumb : image_url)
                        .apply(new RequestOptions().dontTransform()
                                .error(R.drawable.img_article_dedault_thumb)
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(
                                                AppUtils.px2dp(4))))
                        .transition(
                                DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            } else {
                // Other URLs set dontAnimate, so any animated resource decodes as a static image;
                // unlike the GIF branch, they set no error drawable.
                Glide.with(getContext())
                        .load(image_url.equals("")? R.drawable.img_article_dedault_thumb : image_url)
                        .apply(new RequestOptions().dontTransform()
                                .dontAnimate()
                                .skipMemoryCache(false)
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .format(DecodeFormat.PREFER_RGB_565)
                                .transform(
                                        new CenterCrop(),
                                        new RoundedCorners(
                                                AppUtils.px2dp(4))))
                        .transition(
                                DrawableTransitionOptions.withCrossFade())
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the detail activity class chosen by ClassUtils, passing the tapped article as JSON,
     * its position, the top-level parent category when it resolves, and the whole list as a JSON
     * array. The result returns to the hosting Activity under CodeUtils.ARTICLE. If the context is
     * not an Activity, the cast throws, the exception is caught and printed, and no screen opens.
     */
    private void onClickItemView(Category category, Article article, ArrayList<Article> articles, int position) {
        try {
            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
            intent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
            intent.putExtra("7_extra_position", position);
            if (category != null) {
                // The category is first mapped to its top-level id, and then that category is
                // looked up; when the lookup gives null, the extra is left out rather than sending
                // the child category.
                int pid = Category.getTopLevelId(getContext(), category.categoryId);
                Category parent = Category.getCategory(getContext(), pid);
                if (parent != null) {
                    intent.putExtra("6_extra_category", parent);
                }
            }
            // A null or empty list sends no 12_extra_data extra at all.
            if (articles != null && articles.size() > 0) {
                intent.putExtra("12_extra_data", AppUtils.GSON.toJson(articles.toArray()));
            }
            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.ARTICLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ItemListener callback: rv and item are ignored, and the box re-applies its theme and title
     * size before rebinding from its own articles list. When loadData finds two or more articles
     * it sets its own 18 sp size, so the 16 sp set here lasts only when loadData skips.
     */
    @Override
    public void load(RecyclerView rv, Object item) {
        refreshTheme();
        if (title_article_1 != null) {
            TextUtils.setTextSize(title_article_1, FontSizeUtils.getBaseSize2(this.getContext(), AppUtils.spToPx(this.getContext(), 16)));
        }
        if (title_article_2!=null) {
            TextUtils.setTextSize(title_article_2, FontSizeUtils.getBaseSize2(this.getContext(), AppUtils.spToPx(this.getContext(), 16)));
        }
        loadData();
    }

    /**
     * Reads night mode afresh on every call, so calling it after a theme switch recolors the
     * titles, divider lines and slot backgrounds.
     */
    public void refreshTheme() {
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        if (title_article_1 != null) {
            title_article_1.setTextColor(getContext().getColor(nightMode ? R.color.text_title_nm : R.color.text_title));
        }
        if (title_article_2 != null) {
            title_article_2.setTextColor(getContext().getColor(nightMode ? R.color.text_title_nm : R.color.text_title));
        }
        if (lineTop != null) {
            lineTop.setBackgroundColor(getContext().getColor(nightMode ? R.color.line_nm : R.color.line));
        }
        if (lineBottom != null) {
            lineBottom.setBackgroundColor(getContext().getColor(nightMode ? R.color.line_nm : R.color.line));
        }
        if (view_article_1 != null) {
            view_article_1.setBackgroundResource(nightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        }
        if (view_article_2 != null) {
            view_article_2.setBackgroundResource(nightMode ? R.drawable.bg_cell_light_nm : R.drawable.bg_cell_light);
        }
    }

    /**
     * A null or empty record is ignored and the current list is kept. A one-item record still
     * replaces articles, but loadData then skips, so the slots and article1/article2 keep the old
     * items while taps send the new list.
     */
    public void reloadData(ArrayList<Article> record) {
        if (record != null && record.size() > 0) {
            this.articles = record;
            loadData();
        }
    }
}
