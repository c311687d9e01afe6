/*
 * Shows one search result row: title, publish time, a category label with a dot, a rounded
 * thumbnail and a divider. load first runs the base binding and then fills each view from the
 * article. It applies design-system text styles and finally applyTheme, which sets colors from
 * named design tokens. Clicks use the base listener, with a search-specific tracking event added
 * ahead of the usual article tracking.
 */
package fpt.vnexpress.core.item.newview;

import android.content.Context;
import android.graphics.Outline;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.component.ComponentDividerHorizontal;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ThumbnailView;

public class NewsSearchItemView extends BaseArticleItemView {

    private ThumbnailView thumbnailView;
    private TextView tvTitle;
    private TextView tvTimestamp;
    private TextView tvSection;

    private View ivDot;
    private ComponentDividerHorizontal divider;

    public NewsSearchItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Inflates the layout with this view as parent and attaches it, then caches the child views
     * that load and applyTheme update.
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.news_search_item_mobile_app, this, true);
        thumbnailView = findViewById(R.id.img_thumb);
        tvTitle = findViewById(R.id.tv_title);
        tvTimestamp = findViewById(R.id.tv_timestamp);
        tvSection = findViewById(R.id.tv_section);
        ivDot = findViewById(R.id.iv_dot);
        divider = findViewById(R.id.divider);
    }

    /**
     * Resolves colors by token name through SystemDesignUtils, so the palette comes from the
     * design tokens rather than from this layout.
     */
    public void applyTheme() {
        int secondaryColor = SystemDesignUtils.color(context, "text/subdued-lighter");
        tvTimestamp.setTextColor(secondaryColor);
        tvSection.setTextColor(secondaryColor);

        int foregroundColor = SystemDesignUtils.color(context, "icon/fill/subdued");
        // The dot is tinted through its background drawable, so a dot without a background keeps
        // its own color.
        if (ivDot != null) {
            if (ivDot.getBackground() != null) {
                ivDot.getBackground().setTint(foregroundColor);
            }
        }

        int tvTitleColor = SystemDesignUtils.color(context, "text/article/title");
        tvTitle.setTextColor(tvTitleColor);

        if (divider != null) {
            // The token is converted to its Android name, looked up as a color string in the
            // ColorLightTokens set, and then the divider is given the medium type.
            String dividerTokenSingle = SystemDesignUtils.convertTokenToAndroid("component/divider/fill/regular");
            String dividerFillSingleColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, "ColorLightTokens", dividerTokenSingle);
            divider.setLineBackgroundColor(dividerFillSingleColor);
            divider.setDataComponent(ComponentDividerHorizontal.TYPE_MEDIUM);
        } else if (divider != null) {
            int dividerFillSingleColor = SystemDesignUtils.color(context, "component/divider/fill/regular");
            divider.setBackgroundColor(dividerFillSingleColor);
        }
    }

    @Override
    protected void bindCommonData() {
        super.bindCommonData();
    }

    /**
     * Sends a one-based slot label before the shared article tracking; position 0 gives "Item-1".
     */
    @Override
    protected void trackArticleClick() {
        if (article == null) return;
        VnExpress.trackingClick(context, "Click-Item-Search", "Search",
                "Item-" + (article.position + 1));
        VnExpress.trackingSelectArticleHomeAndLatestGTM(context, article, category);
    }

    @Override
    public void load(RecyclerView recyclerView, Article data) {
        // Runs first so the article and click listener are set; a null article then stops all
        // binding.
        super.load(recyclerView, data);
        if (data == null) return;

        // The title is parsed as HTML so markup in it renders; a null title becomes empty text.
        tvTitle.setText(Html.fromHtml(
                data.title != null ? data.title : "",
                Html.FROM_HTML_MODE_LEGACY));

        // The time is written only for a positive publishTime.
        if (tvTimestamp != null && data.publishTime > 0) {
            tvTimestamp.setText(new TimeRemain(data.publishTime).toStringFullTime());
        }

        // The category derived from the article is preferred; the category set on the view, held
        // in the field this local shadows, is the fallback, and the label is empty if neither has
        // a non-empty name.
        Category category = Category.getCategoryFromArticle(context, data);
        String breadcrumbText = "";
        if (category != null && category.cateName != null && !category.cateName.isEmpty()) {
            breadcrumbText = category.cateName;
        } else if (this.category != null && this.category.cateName != null
                && !this.category.cateName.isEmpty()) {
            breadcrumbText = this.category.cateName;
        }

        if (tvSection != null) {
            tvSection.setText(breadcrumbText);
            // With no label, both the section text and its dot separator are hidden.
            if (TextUtils.isEmpty(breadcrumbText)) {
                tvSection.setVisibility(View.GONE);
                ivDot.setVisibility(View.GONE);
            } else {
                tvSection.setVisibility(View.VISIBLE);
            }

        }

        if (thumbnailView != null) {
            // The radius comes from the radii/sm token; its raw value goes to loadThumbnail, and a
            // px2dp-converted copy becomes the outline corner radius.
            int clipRadius = SystemDesignUtils.getMarginPaddingStyle(
                    context,
                    "DimensionMode1Tokens",
                    SystemDesignUtils.convertTokenToAndroid("radii/sm"));

            float clipRadiusDp = AppUtils.px2dp(clipRadius);
            // The outline is computed from the view's width and height at the time the outline is
            // requested, so the rounded clip follows the thumbnail's laid-out size.
            thumbnailView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), clipRadiusDp);
                }
            });
            thumbnailView.setClipToOutline(true);

            // Articles without a thumbnail URL collapse the thumbnail, so the row is laid out as
            // text only.
            if (data.thumbnailUrl == null || data.thumbnailUrl.isEmpty()) {
                thumbnailView.setVisibility(View.GONE);
            } else {
                thumbnailView.setVisibility(View.VISIBLE);
                // Requests the small rectangle size of the image rather than the original URL.
                String thumbUrl = ImageResize.RECTANGLE_SMALL.getThumbnailUrl(
                        data.thumbnailUrl, context);

                loadThumbnail(thumbnailView, thumbUrl, clipRadius);
                thumbnailView.setFromSource(fromSource);
                thumbnailView.checkArticle(data);
            }
        }

        // Text styles are reapplied on every bind, after the text is set.
        SystemDesignUtils.textStyle(context, tvTitle, "article/title/primary/bold/sm");
        SystemDesignUtils.textStyle(context, tvTimestamp, "microcopy/label/regular/xsm");
        SystemDesignUtils.textStyle(context, tvSection, "microcopy/label/regular/xsm");

        // Runs last, so on every bind the token colors are set after the text styles.
        applyTheme();
    }
}
