/*
 * Builds the related-articles block of an article detail screen: a divider, an underlined category
 * title, a list of article cells and a bottom button that leads to the category. The constructor
 * resolves the category from the article and lays out this frame, but returns before adding any
 * child view when no category is found. setArticles stores the array and calls refresh, which
 * rebuilds one cell per article from getItemViewPerspective, fills and wires it, toggles the
 * button, then runs applyTheme last. Title and button both go through openCategory, and each
 * cell's bookmark goes through SaveClickListener, which reads category back from this view.
 */
package related.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fo.vnexpress.detail.page.ActivityArticleDetail;
import fo.vnexpress.home.page.SortCateActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.dialog.WarningDialog;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.BreakersSlabFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Author;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbnailView;

import com.bumptech.glide.load.DecodeFormat;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;


import app.article.box.Refreshable;

import app.article.detail.ArticleDetailHost;

/**
 * Khu vực danh sách bài viết cùng chuyên mục trong trang chi tiết bài viết.
 *
 * Lớp này dựng giao diện, đổ dữ liệu, đồng bộ theme sáng/tối và xử lý click.
 */
public class ArticleListView extends LinearLayout implements Refreshable {
    /**
     * Spacing taken from AppUtils.px2dp(16), shared by the top divider, the title margins and each
     * cell's divider.
     */
    private final int margin = AppUtils.px2dp(16);
    private boolean loaded = false;
    /**
     * Captured once in the constructor; refresh uses it for cell divider colours, while applyTheme
     * and applyReadColor query the config again each time.
     */
    private boolean nightMode;
    private boolean compactMode;
    private boolean withLabel;
    private Article article;
    private Article[] articles;
    private ArticleDetailHost host;
    /**
     * Package-private so SaveRunnable can pass it to saveArticle; null only when the constructor
     * stopped early.
     */
    final Category category;

    private TextView titleView;
    private TextView moreButton;
    private LinearLayout listContainer;

    public ArticleListView(ArticleDetailHost host, boolean withLabel, Article article) {
        super(host.getActivity());

        setId(R.id.categoryBox);
        this.host = host;
        this.article = article;

        // The mode flags are read from the host's detail activity at construction and are not
        // updated by later theme changes.
        ActivityArticleDetail activity = host.getDetailActivity();
        nightMode = ConfigUtils.isNightMode(activity);
        compactMode = ConfigUtils.isCompactMode(activity);
        this.withLabel = withLabel;

        // Resolved from the article that owns this block; without it there is nothing to title or
        // link, so the view stays empty and titleView, moreButton and listContainer stay null.
        category = Category.checkCategory(getContext(), article);
        if (category == null) {
            return;
        }

        setOrientation(VERTICAL);
        // Asks for at least the full screen width so the block spans the page even before its
        // cells are built.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        setBackgroundColor(nightMode ? VnExpress.DARK_COLOR : Color.WHITE);
        
        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor(nightMode ? "#454545" : "#757575"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        lineParams.rightMargin = margin;
        lineParams.leftMargin = margin;
        addView(line, lineParams);

        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.bottomMargin = margin;
        titleParams.leftMargin = margin;

        titleView = new ExViewText(activity);
        titleView.setId(R.id.categoryBox);
        titleView.setTextColor(nightMode ? Color.WHITE : Color.BLACK);
        // The name is wrapped in <u> so Html.fromHtml renders it underlined, marking the title as
        // a link to the category.
        titleView.setText(Html.fromHtml(category != null ? "<u>" + category.cateName + "</u>" : ""));
        titleView.setPadding(0, margin, 0, 0);
        addView(titleView, titleParams);
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategory();
            }
        });

        // Holds only the article cells, so refresh can clear and rebuild it without touching the
        // title or the button.
        listContainer = new LinearLayout(activity);
        listContainer.setOrientation(VERTICAL);
        listContainer.setPadding(0,0,0,0);

        addView(listContainer,new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Label is the fixed prefix followed by the category name; refresh decides whether it is
        // shown.
        moreButton = new ExViewText(getContext());
        moreButton.setTextColor(Color.parseColor(nightMode ? "#DEFFFFFF" : "#626262"));
        moreButton.setGravity(Gravity.CENTER);
        moreButton.setBackgroundResource(nightMode ? R.drawable.bg_border_round_load_more_nm : R.drawable.bg_view_more_author);
        moreButton.setText(category != null ? "Xem thêm bài " + category.cateName : "Xem thêm");

        TextUtils.setTextSize(moreButton, R.dimen.text_size_8pt);
        moreButton.setTypeface(moreButton.getTypeface(), Typeface.BOLD);

        // Button is 48 tall with 8 above, 20 below and 20 on each side, all through px2dp.
        FrameLayout.LayoutParams moreParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(48));
        moreParams.gravity = Gravity.CENTER;
        moreParams.topMargin = AppUtils.px2dp(8);
        moreParams.bottomMargin = AppUtils.px2dp(20);
        moreParams.leftMargin = moreParams.rightMargin = AppUtils.px2dp(20);
        // Font is validated before refresh re-applies the bold style on top of it.
        MerriweatherFontUtils.validateFonts(moreButton);
        addView(moreButton, moreParams);

        moreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategory();
            }
        });
    }

    /**
     * Two paths: when category 1003450 is enabled, both that category and this list's category go
     * to the host's scroll tracker, which then handles a link built from the list's category id;
     * otherwise a warning dialog is shown whose action opens the category sorting screen. Any
     * exception is only printed, so a failed tap does nothing visible.
     */
    private void openCategory() {
        try {
            if (CategoryUtils.isCateEnabled(getContext(), 1003450)) {
                Category category = Category.getCategory(getContext(), 1003450);
                // The tracker needs the current article's id and this category, so the link step
                // is skipped if any of them is missing.
                if (host != null && article != null && this.category != null) {
                    host.getScrollTracker().setCategories(category, this.category);
                    host.getScrollTracker().handleLink(article.articleId, "http://category_" + this.category.categoryId);
                }
            } else {
                // Handed to the dialog as its action rather than run here, so the sorting screen
                // opens only through the dialog.
                Runnable action = new Runnable() {
                    @Override
                    public void run() {
                        if (host != null) {
                            // Started for a result with CodeUtils.SORT as request code, so the
                            // detail activity gets the sorting outcome back.
                            host.getActivity().startActivityForResult(new Intent(host.getActivity(), SortCateActivity.class), CodeUtils.SORT);
                        }
                    }
                };
                WarningDialog.loadDialog(getContext(), "Chuyên mục đang ẩn", "Bạn cần hiện chuyên mục để xem \nnội dung.", "Hủy", "Thiết lập", action);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Re-reads night mode from the config instead of the field and overrides the colours set in
     * the constructor. Where two backgrounds are set in a row the later one is what stays, so the
     * button ends with bg_view_button_nm at night and bg_view_button by day.
     */
    private void applyTheme() {
        if (ConfigUtils.isNightMode(getContext())) {
            setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            titleView.setTextColor(getContext().getColor(R.color.text_night_dark));
            setBackgroundColor(getContext().getColor(R.color.back_night_mode));
            moreButton.setTextColor(getContext().getColor(R.color.text_night_dark));
            moreButton.setBackgroundResource(R.drawable.bg_border_round_load_more_nm);
            moreButton.setBackgroundResource(R.drawable.bg_view_button_nm);
        } else {
            setBackgroundColor(getContext().getColor(R.color.back_normal));
            titleView.setTextColor(getContext().getColor(R.color.primary_new));
            setBackgroundColor(getContext().getColor(R.color.back_normal));
            moreButton.setTextColor(getContext().getColor(R.color.text_normal));
            moreButton.setBackgroundResource(R.drawable.bg_view_more_author);
            moreButton.setBackgroundResource(R.drawable.bg_view_button);
        }
    }

    /**
     * Builds one unfilled cell: a divider and a vertical layout stacked in a FrameLayout, holding
     * the title, a row with lead text and a 72 square picture, a category label and the bottom
     * block. refresh finds each part by the ids set here (title, lead, thumbnail, category,
     * bottom, divider), so changing an id breaks the fill step for that part.
     */
    private View getItemViewPerspective() {
        AppUtils.px2dp(8);
        FrameLayout cell = new FrameLayout(getContext());
        cell.setBackgroundResource(R.drawable.bg_cell_light);
        cell.setPadding(0,0,0,0);

        View line = new View(getContext());
        line.setId(R.id.divider);
        // This colour is replaced in refresh with the line or line_nm resource.
        line.setBackgroundColor(Color.parseColor(nightMode ? "#454545" : "#E4E4E4"));
        LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(1));
        lineParams.leftMargin = lineParams.rightMargin = margin;
        cell.addView(line, lineParams);

        // -- Nội dung chính --
        LinearLayout mainLayout = new LinearLayout(getContext());
        mainLayout.setId(R.id.article);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        // Tiêu đề
        TextView titleView = new ExViewText(getContext());
        titleView.setId(R.id.title);
        // Initial size from the base size for 24sp; refresh sets the same size again after the
        // cell is built.
        TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24)));
        titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, getResources().getDisplayMetrics()), 1f);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.leftMargin = titleParams.rightMargin = AppUtils.px2dp(16);
        titleParams.topMargin = AppUtils.px2dp(12);
        mainLayout.addView(titleView, titleParams);

        // Container mô tả + ảnh
        LinearLayout contentRow = new LinearLayout(getContext());
        contentRow.setOrientation(LinearLayout.HORIZONTAL);

        // Mô tả
        TextView descView = new ExViewText(getContext());
        descView.setId(R.id.lead);
        descView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics()), 1f);
        TextUtils.setTextSize(descView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
        LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the lead text take whatever width the fixed 72 square picture leaves in
        // the row.
        descParams.weight = 1;
        descParams.leftMargin = AppUtils.px2dp(16);
        descParams.rightMargin = AppUtils.px2dp(12);
        descParams.topMargin = descParams.bottomMargin = AppUtils.px2dp(16) ;
        contentRow.addView(descView, descParams);

        // Ảnh thumbnail
        ThumbnailView thumbnailImage = new ThumbnailView(getContext());
        thumbnailImage.setId(R.id.thumbnail);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(AppUtils.px2dp(72), AppUtils.px2dp(72));
        imageParams.rightMargin = AppUtils.px2dp(16);
        imageParams.bottomMargin = AppUtils.px2dp(12);
        imageParams.topMargin = AppUtils.px2dp(20);
        contentRow.addView(thumbnailImage, imageParams);

        mainLayout.addView(contentRow, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Nhãn chuyên mục
        TextView adminLabel = new ExViewText(getContext());
        // Added before the bottom block, so cellView.findViewById(R.id.category) in refresh
        // reaches this label first; the bottom block's own category view is looked up through
        // bottomCellView instead.
        adminLabel.setId(R.id.category);
        adminLabel.setTextColor(Color.parseColor("#9F9F9F"));
        TextUtils.setTextSize(adminLabel, R.dimen.text_size_7pt);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelParams.leftMargin = AppUtils.px2dp(16);
        labelParams.bottomMargin = AppUtils.px2dp(8);
        mainLayout.addView(adminLabel, labelParams);
        int px = AppUtils.px2dp(16);
        LinearLayout.LayoutParams paramsContain = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        paramsContain.rightMargin = paramsContain.leftMargin = paramsContain.bottomMargin = px;
        // Khối dưới cùng
        BottomCellView bottomBlock = new BottomCellView(getContext());
        bottomBlock.setId(R.id.bottom);
        mainLayout.addView(bottomBlock,paramsContain);

        cell.addView(mainLayout);
        return cell;
    }

    /**
     * Always restyles the title and button first; the list is rebuilt only when category, article
     * and a non-empty articles array are all present. The whole body sits in a try, so any failure
     * is printed and the view keeps whatever state it had reached.
     */
    @Override
    public void refresh() {
        try {
            // Title size uses the base size for 28sp with the breaker font loaded from assets on
            // each call.
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 28)));
            titleView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), getContext().getString(R.string.breaker_font_regular)));

            if (moreButton != null) {
                MerriweatherFontUtils.validateFonts(moreButton);
                moreButton.setTypeface(moreButton.getTypeface(), Typeface.BOLD);
            }

            // These early returns also skip the button toggle and applyTheme, so an empty or null
            // array leaves the earlier cells and colours in place.
            if (category == null || article == null) return;
            if (articles == null || (articles != null && articles.length == 0)) return;

            // Clearing first keeps repeated setArticles calls from stacking duplicate cells.
            listContainer.removeAllViews();
            for (int i = 0; i < articles.length; i++) {
                // Lỗi ở một ô chỉ bỏ qua ô đó
                try {
                    // The cell joins the list before it is filled, so an exception later in this
                    // iteration leaves a partly filled cell visible.
                    View cellView = getItemViewPerspective();
                    listContainer.addView(cellView);

                    TextView cellTitle = cellView.findViewById(R.id.title);
                    TextView cellDescription = cellView.findViewById(R.id.lead);
                    TextView categoryView = cellView.findViewById(R.id.category);
                    ArialFontUtils.validateFonts(cellDescription);
                    BreakersSlabFontUtils.validateFonts(cellTitle);
                    // Without a title view the cell is left empty but still in the list.
                    if (cellTitle == null) continue;

                    BottomCellView bottomCellView = cellView.findViewById(R.id.bottom);
                    ImageView cellImage = cellView.findViewById(R.id.thumbnail);

                    View line = cellView.findViewById(R.id.divider);
                    if (line != null) {
                        line.setBackgroundColor(getContext().getColor(nightMode ? R.color.line_nm : R.color.line));
                    }
                    TextUtils.setTextSize(cellTitle, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 24)));
                    TextUtils.setTextSize(cellDescription, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 17)));
                    Article[] articles = this.articles;
                    if (articles == null) continue;

                    final Article item = articles[i];
                    // Sets totalShare on the Article object itself, so the zero is seen by any
                    // other holder of the same object.
                    item.totalShare = 0L;

                    cellTitle.setText(item.title);
                    // Prefers shortLead and falls back to lead when shortLead is null or "", e.g.
                    // shortLead "" with lead "Abc" shows "Abc".
                    cellDescription.setText(item.shortLead == null || item.shortLead.equals("") ? item.lead : item.shortLead);

                    applyReadColor(cellTitle, item);
                    applyReadColor(cellDescription, item);

                    // Each cell gets its own listener bound to this item and bottom block, so
                    // bookmarking acts on the tapped article only.
                    bottomCellView.getIvMark().setOnClickListener(new SaveClickListener(this, item, bottomCellView));
                    bottomCellView.load(item, false, null);
                    TextView authorView = (TextView) bottomCellView.findViewById(R.id.author);

                    TextView adminView = (TextView) bottomCellView.findViewById(R.id.category);
                    TextView publishDate = (TextView) bottomCellView.findViewById(R.id.publishDate);
                    View durationTextView = (TextView) bottomCellView.findViewById(R.id.duration);
                    if (authorView != null) {
                        TextUtils.setTextSize(authorView, FontSizeUtils.getBaseSize(getContext(), -3));
                    }
                    if (adminView != null) {
                        TextUtils.setTextSize(adminView, FontSizeUtils.getBaseSize(getContext(), -3));
                    }
                    if (publishDate != null) {
                        TextUtils.setTextSize(publishDate, FontSizeUtils.getBaseSize(getContext(), -3));
                    }
                    // The label shows the item's own category when it resolves, otherwise the
                    // list's category name.
                    if (categoryView != null) {
                        final Category category = Category.checkCategory(getContext(), item);
                        if (category != null) {
                            categoryView.setText(category.cateName);
                        } else {
                            categoryView.setText(this.category.cateName);
                        }
                    }

                    if (durationTextView != null) {
                        durationTextView.setVisibility(View.GONE);
                    }

                    // Author comes from item.author, else from listObject.getFullAuthor(), else
                    // stays null.
                    Author author = null;
                    if (item.author == null) {
                        if (item.listObject != null) {
                            author = item.listObject.getFullAuthor();
                        } else author = null;
                    } else {
                        author = item.author;
                    }

                    if (author != null) {
                        authorView.setText(author.authorName);
                        authorView.setVisibility(View.VISIBLE);
                        BreakersSlabFontUtils.validateFonts(authorView);
                        TextUtils.setTextSize(authorView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 16)));
                    } else {
                        authorView.setVisibility(View.GONE);
                    }
                    // The bottom block's category view is hidden because the cell already shows
                    // its own category label.
                    adminView.setVisibility(View.GONE);

                    // The picture is built from the author's thumbnailUrl, not the article's, with
                    // "" when there is no author; only a non-empty result is handed to Glide,
                    // otherwise the picture view is left unloaded.
                    Object thumbnail = ImageResize.SQUARE_SMALL.getThumbnailUrl(author != null ? author.thumbnailUrl : "", getContext());
                    if (thumbnail != null && !thumbnail.equals("")) {
                        if (thumbnail.equals("")) {
                            thumbnail = R.drawable.img_article_dedault_thumb;
                        }

                        // Crops to a circle, falls back to the default thumb on error, skips the
                        // memory cache for items whose position is above 2, caches all variants on
                        // disk, decodes as RGB_565 and cross-fades in.
                        Glide.with(getContext()).load(thumbnail)
                                .apply(RequestOptions
                                        .circleCropTransform()
                                        .error(R.drawable.img_article_dedault_thumb)
                                        .skipMemoryCache(item.position > 2)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                )
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(cellImage);
                    }


                    // Offline taps only show the no-internet alert; otherwise the detail screen
                    // opens with the item's id, this list's category as JSON and two source tags,
                    // the second built from the list category's id and name.
                    cellView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (!AppUtils.isNetworkAvailable(getContext())) {
                                AppMessageUtils.showAlertMessage(host.getActivity(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                return;
                            }
                            String cateJson = AppUtils.GSON.toJson(ArticleListView.this.category);
                            Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));
                            intent.putExtra("4_extra_article_id", item.articleId);
                            intent.putExtra("6_extra_category", cateJson);
                            intent.putExtra("35_extra_source", "Box-Same");
                            intent.putExtra("57_vn_source_detail", "Box-" + TrackUtils.convertVnSourceTracking(ArticleListView.this.category.categoryId,ArticleListView.this.category.cateName));
                            getContext().startActivity(intent);
                        }
                    });
                    // The first cell hides its divider because the block's own top line already
                    // separates it; later cells show theirs.
                    if (line != null) {
                        if (i != 0) {
                            line.setVisibility(View.VISIBLE);
                        } else line.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            // The button shows only for five or more articles, e.g. 4 items hide it and 5 show it.
            if (articles.length >= 5) {
                if (moreButton != null) moreButton.setVisibility(View.VISIBLE);
            } else {
                if (moreButton != null) moreButton.setVisibility(View.GONE);
            }
            // Runs after the list is built so its colours win over those set in the constructor.
            applyTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Read articles get the dimmer grey (#666666 by day, #A1A1A1 at night), unread ones #333333 or
     * #B8B8B8. Night mode is read from the config on each call; a null textView is skipped, but
     * article must not be null.
     */
    public void applyReadColor(TextView textView, Article article) {
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        if (ReadUtils.isRead(getContext(), article.articleId)) {
            if (textView != null)
                textView.setTextColor(Color.parseColor(nightMode ? "#A1A1A1" : "#666666"));
        } else {
            if (textView != null)
                textView.setTextColor(Color.parseColor(nightMode ? "#B8B8B8" : "#333333"));
        }
    }

    /**
     * Rebuilds at once through refresh; passing null or an empty array leaves the previously built
     * cells untouched.
     */
    public void setArticles(Article[] articles) {
        this.articles = articles;
        refresh();
    }
}
