/*
 * Vertical box of related articles shown under an article: each article becomes a card with an
 * optional thumbnail, title, lead and bottom bar, and a load-more button follows the last card.
 * setArticles keeps up to five articles and calls refresh, which rebuilds every card in the inner
 * container through renderArticles. The load-more button fetches more articles for the resolved
 * subcategory, or else the top category, appends those not already shown, and rebuilds the box.
 * Tapping a card asks the host to open that article, and each bottom bar's bookmark goes to
 * BookmarkClickListener, which reads topCategory from this view.
 */
package app.article.box;

import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import fo.vnexpress.detail.page.ActivityArticleDetail;

import app.article.detail.ArticleDetailHost;
import app.article3.ArticleSource;
import app.article5.ViewIds;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.CustomTypefaceSpan;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.Progress;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;

public class SameArticlesView extends LinearLayout implements Refreshable {
    /**
     * Side and top margin of each card's lead text, converted once through AppUtils.px2dp when the
     * view is created.
     */
    private final int margin = AppUtils.px2dp(16);
    /**
     * Article objects shown as cards, kept as a raw list. It is null until setArticles gets a
     * non-empty array; after that it grows through loadMore or is replaced by setArticles.
     */
    private ArrayList articles;
    private boolean showAll = false;
    /**
     * Read in the constructor and again on every refresh; it picks the load-more button's
     * background and text color when that button is built.
     */
    private boolean nightMode;
    /**
     * Read once in the constructor; when true, cards are built without a thumbnail view and no
     * image is loaded.
     */
    private boolean compactMode;
    private  boolean fromDetail = false;
    /**
     * Category the host resolves for this page, possibly null; it is package-visible because
     * SaveArticleRunnable saves bookmarks under it.
     */
    final Category topCategory;
    /**
     * Narrower category of the article inside topCategory, resolved in the constructor. It is null
     * when the article's category is top level or nothing was found, and when set it takes
     * priority over topCategory for the load-more label and request.
     */
    private Category subCategory;
    private ArticleDetailHost host;
    private Article article;
    /**
     * Holds the cards and the load-more button; every render clears it first, so cards are never
     * listed twice.
     */
    private LinearLayout container;
    /**
     * Offset sent with each load-more request. It keeps its start value, while pageSize, the
     * request limit, grows by five after each successful load.
     */
    private int offset = 5;

    private int pageSize = 5;
    /**
     * Takes the host's activity as context. compactMode keeps the value read here for the view's
     * lifetime, while nightMode is re-read on each refresh. The article is kept so loadMore can
     * leave it out when merging results.
     */
    public SameArticlesView(ArticleDetailHost host, boolean isDetail, Article article) {
        super(host.getActivity());

        this.setId(ViewIds.SAME_BOX);

        this.host = host;
        this.article = article;

        ActivityArticleDetail activity = host.getDetailActivity();
        nightMode = ConfigUtils.isNightMode(activity);
        compactMode = ConfigUtils.isCompactMode(activity);
        this.fromDetail = isDetail;

        setOrientation(LinearLayout.VERTICAL);
        setMinimumWidth((int) AppUtils.getScreenWidth());
        topCategory = host.resolveCategory();
        // Subcategory resolution runs only when originalCate is not top level. originalCate itself
        // is tried first, and only if it resolves to nothing are the parent lists searched.
        if (!Category.isTopLevel(getContext(), article.originalCate)) {
            subCategory = Category.getCategoryFromCategoryID(getContext(), article.originalCate);
            if (subCategory == null) {
                if (article.list_Cates_parent != null && article.list_Cates_parent.length > 0) {
                    // Walks list_Cates_parent from last to first and breaks at the first entry
                    // whose top-level id equals topCategory. Example: for parents {10, 20, 30}, 30
                    // is tried first; if it sits under another top category and 20 sits under
                    // topCategory, the loop stops with 20. When nothing matches, subCategory is
                    // whatever index 0 resolved to.
                    for (int i = article.list_Cates_parent.length - 1; i >= 0; i--) {
                        subCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent[i]);
                        if (subCategory != null && topCategory != null && Category.getTopLevelId(getContext(), subCategory.categoryId) == topCategory.categoryId) {
                            break;
                        }
                    }
                }

                // The second list is searched only when the first is missing, empty, or ended on a
                // null lookup; it is scanned the same way.
                if (subCategory == null && article.list_Cates_parent_ps != null && article.list_Cates_parent_ps.length > 0) {
                    for (int i = article.list_Cates_parent_ps.length - 1; i >= 0; i--) {
                        subCategory = Category.getCategoryFromCategoryID(getContext(), article.list_Cates_parent_ps[i]);
                        if (subCategory != null && topCategory != null && Category.getTopLevelId(getContext(), subCategory.categoryId) == topCategory.categoryId) {
                            break;
                        }
                    }
                }
            }
            // A subcategory equal to the top category is dropped, so the top category is used
            // everywhere.
            if (subCategory != null && topCategory != null && subCategory.categoryId == topCategory.categoryId) {
                subCategory = null;
            }
        }
        // Cards go into this inner layout rather than into the box itself, so clearing them leaves
        // the box in place.
        container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(container, params);
    }

    //get video layout
    private View getItemViewVideo(){
        AppUtils.px2dp(8.0f);

        FrameLayout parentCell =new FrameLayout(getContext());
        parentCell.setBackgroundResource(R.drawable.bg_cell_light);
        parentCell.setPadding(0,0,0,0);

        LinearLayout cell = new LinearLayout(getContext());
        cell.setId(ViewIds.VIDEO_CELL);
        cell.setOrientation(LinearLayout.VERTICAL);
        // The thumbnail exists only outside compact mode; in compact mode renderArticles finds
        // null for it. It is full screen width at a 5:3 ratio, e.g. a 1080 px wide screen gives a
        // 648 px tall image.
        if(compactMode == false){
            ThumbnailView imgThumb = new ThumbnailView(getContext());
            imgThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imgThumb.setBackgroundColor(Color.parseColor("#E4E4E4"));
            imgThumb.setId(ViewIds.THUMBNAIL);

            LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams((int) AppUtils.getScreenWidth(), (int) (AppUtils.getScreenWidth() * 3.0) / 5);
            imgParam.topMargin = AppUtils.px2dp(16);
            imgParam.bottomMargin = AppUtils.px2dp(0);
            cell.addView(imgThumb, imgParam);
        }
        ExViewText txtTitle = new ExViewText(getContext());
        txtTitle.setId(ViewIds.TITLE);
        txtTitle.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources().getDisplayMetrics()), 1);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        param.leftMargin = AppUtils.px2dp(16);
        param.rightMargin = AppUtils.px2dp(16);
        if(compactMode == true) {
            param.topMargin = AppUtils.px2dp(12);
        }
        // The live icon and the title share a FrameLayout, so the icon sits over the start of the
        // title; renderArticles pads live titles with spaces to keep the text clear of it.
        FrameLayout child = new FrameLayout(getContext());
        // Assigns the field, which ends up holding the icon of the most recently built card;
        // renderArticles looks up each card's icon by id instead.
        liveIcon = new ImageView(getContext());
        liveIcon.setId(ViewIds.LIVE_ICON);
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(AppUtils.px2dp(22), AppUtils.px2dp(22));
        lparams.leftMargin = AppUtils.px2dp(12);
        lparams.topMargin = AppUtils.px2dp(18);
        liveIcon.setLayoutParams(lparams);
        child.addView(liveIcon);
        child.addView(txtTitle, param);
        cell.addView(child, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        ExViewText txtLead = new ExViewText(getContext());
        txtLead.setId(ViewIds.LEAD);
        txtLead.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2.0f, getResources().getDisplayMetrics()), 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = margin;
        params.rightMargin = margin;
        params.topMargin = margin;
        params.bottomMargin = AppUtils.px2dp(0);
        cell.addView(txtLead, params);

        // Bottom bar holding the bookmark mark; renderArticles finds it by R.id.bottom to wire the
        // bookmark and load the bar's content.
        BottomCellView btmCell = new BottomCellView(getContext());
        btmCell.setId(R.id.bottom);
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomParams.leftMargin = AppUtils.px2dp(16);
        bottomParams.rightMargin = AppUtils.px2dp(16);
        bottomParams.bottomMargin = AppUtils.px2dp(16);
        bottomParams.topMargin = AppUtils.px2dp(12);
        cell.addView(btmCell, bottomParams);

        parentCell.addView(cell);
        // Applies MerriweatherFontUtils fonts across the whole card; renderArticles later applies
        // FontUtils fonts to the lead.
        MerriweatherFontUtils.validateFonts(parentCell);

        return parentCell;
    }

    //view load more
    private View getViewLoadMore(){
        FrameLayout frmLayoutParent =new FrameLayout(getContext());

        LinearLayout loadmore = new LinearLayout(getContext());
        loadmore.setId(R.id.button_loadmore);
        loadmore.setOrientation(LinearLayout.VERTICAL);
        // Background and text color follow nightMode as it stands when the button is built. Every
        // render rebuilds the button, so a refresh picks up a mode change.
        Drawable background = getContext().getDrawable(nightMode?R.drawable.bg_border_round_load_more_nm:R.drawable.bg_border_round_load_more);
        loadmore.setBackground(background);

        loadmore.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams lParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, AppUtils.px2dp(48));
        lParam.setMargins(AppUtils.px2dp(16),AppUtils.px2dp(16),AppUtils.px2dp(16),AppUtils.px2dp(16));


        ExViewText txtLead = new ExViewText(getContext());
        txtLead.setTextColor(Color.parseColor(nightMode?"#DEFFFFFF":"#626262"));
        txtLead.setId(R.id.text_loadmore);
        txtLead.setText("Xem thêm video "+ (subCategory != null ? subCategory.cateName: topCategory != null ? topCategory.cateName : ""));
        TextUtils.setTextSize(txtLead, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
        LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtParam.gravity= Gravity.CENTER;
        loadmore.addView(txtLead,txtParam);

        frmLayoutParent.addView(loadmore,lParam);

        frmLayoutParent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMore(offset,pageSize);
            }
        });
        MerriweatherFontUtils.validateFonts(txtLead);
        return frmLayoutParent;
    }

    private ImageView liveIcon;
    /**
     * Rebuilds all cards from articles: clears the container, then for each article builds a card,
     * fills its texts, colors and image, wires its clicks, and finally appends one load-more
     * button. A null or empty list leaves the current views untouched. An exception stops the loop
     * and is only printed, leaving just the cards built so far and no load-more button.
     */
    private void renderArticles()
    {
        try {
            if (articles != null && articles.size() > 0) {
                if (container.getChildCount() > 0) {
                    container.removeAllViews();
                }
                for (int i=0; i<articles.size(); i++)
                {
                    View vVideoCell = getItemViewVideo();
                    container.addView(vVideoCell);

                    TextView titleView= (TextView) vVideoCell.findViewById(ViewIds.TITLE);
                    TextView leadView = (TextView) vVideoCell.findViewById(ViewIds.LEAD);
                    ImageView liveIcon = (ImageView) vVideoCell.findViewById(ViewIds.LIVE_ICON);
                    TextView loadMoreText = (TextView) vVideoCell.findViewById(R.id.text_loadmore);
                    LinearLayout loadMoreButton = (LinearLayout) vVideoCell.findViewById(R.id.button_loadmore);

                    if(loadMoreText != null){
                        TextUtils.setTextSize(loadMoreText, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 14)));
                        MerriweatherFontUtils.validateFonts(loadMoreText);
                    }

                    MerriweatherFontUtils.validateFonts(titleView);
                    FontUtils.validateFonts(leadView);

                    // All filling depends on the title view; a card without one stays blank.
                    if (titleView != null) {
                        BottomCellView bottomCellView = (BottomCellView) vVideoCell.findViewById(R.id.bottom);
                        ThumbnailView imgThumb = (ThumbnailView) vVideoCell.findViewById(ViewIds.THUMBNAIL);

                        float size = FontSizeUtils.getBaseSize(getContext(), 0.5f);
                        TextUtils.setTextSize(titleView, size);
                        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);

                        size = FontSizeUtils.getBaseSize(getContext(), -0.5f);
                        TextUtils.setTextSize(leadView, size);

                        if (articles != null) {
                            Article article = (Article) articles.get(i);
                            // Zeroes the share count on the Article object itself, before the
                            // bottom bar is loaded from it.
                            article.totalShare = 0L;
                            String strTitle="";
                            // Live articles, by isLive or by type LIVE, get a 60 by 30 badge and
                            // twelve leading spaces in the title, so the text starts after the
                            // badge. Only the first card moves the badge's top margin from 18 to
                            // 2.
                            if(liveIcon != null  && (article.isLive() || article.getArticleType() != null && article.getArticleType() == ArticleType.LIVE))
                            {
                                if(i == 0)
                                {
                                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) liveIcon.getLayoutParams();
                                    lp.topMargin = AppUtils.px2dp(2f);
                                }
                                liveIcon.getLayoutParams().height = AppUtils.px2dp(30f);
                                liveIcon.getLayoutParams().width = AppUtils.px2dp(60f);
                                liveIcon.setImageResource(ArticleType.LIVE.getRes());
                                strTitle = "            ";
                            }
                            // Calling fromHtml and then toString drops the markup and keeps plain
                            // text.
                            titleView.setText(strTitle+ Html.fromHtml(article.title).toString());
                            String stamp = "";
                            // A non-empty location stamp name becomes an upper-case prefix before
                            // the lead, e.g. "abc" gives "ABC- ". Only that prefix gets the
                            // size-16 span and the color-and-font span, whose color depends on
                            // night mode.
                            if(article.location_stamp != null && article.getLocationStampName() != null && !article.getLocationStampName().equals(""))
                            {
                                stamp = article.getLocationStampName().toUpperCase()+"- ";
                            }
                            if(!stamp.equals(""))
                            {

                                SpannableStringBuilder txtLead = new SpannableStringBuilder();
                                Spanned spanned = Html.fromHtml(article.lead);
                                txtLead.append(spanned);

                                SpannableStringBuilder strStamp = new SpannableStringBuilder(stamp.toUpperCase());
                                strStamp.setSpan(new AbsoluteSizeSpan((int) FontSizeUtils.getBaseSize2(getContext(), 16), true), 0, stamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                CustomTypefaceSpan typeface = null;
                                typeface = new CustomTypefaceSpan(ConfigUtils.isNightMode(getContext()) ? "#99FFFFFF":"#757575", MerriweatherFontUtils.getFontRegular());
                                strStamp.setSpan(typeface, 0, stamp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                strStamp.append(txtLead);
                                leadView.setText(strStamp);
                            }
                            else{
                                leadView.setText(Html.fromHtml(article.lead));
                            }

                            // Title and lead both take the read or unread color.
                            applyReadStyle(titleView, article);
                            applyReadStyle(leadView, article);

                            // In compact mode, or under the two listed top category ids, the
                            // thumbnail is hidden and every card after the first gets 12 of top
                            // padding. Otherwise every card gets 16 of top padding, and the
                            // thumbnail is hidden when off_thumb is 1 or thumbnailUrl is empty.
                            // imgThumb is non-null in that branch because compactMode is false
                            // there, but thumbnailUrl must not be null.
                            if (compactMode == true || topCategory != null && (topCategory.categoryId == 1001014 ||  topCategory.categoryId == 1003450)) {
                                if(imgThumb != null) imgThumb.setVisibility(GONE);
                                if(i != 0) titleView.setPadding(0, AppUtils.px2dp(12), 0, 0);
                            }else{
                                if(i != 0) {
                                    titleView.setPadding(0, AppUtils.px2dp(16), 0, 0);
                                    if(((Article) articles.get(i)).off_thumb == 1 || ((Article) articles.get(i)).thumbnailUrl.equals(""))
                                    {
                                        imgThumb.setVisibility(GONE);
                                    }
                                    else{
                                        imgThumb.setVisibility(VISIBLE);
                                    }
                                }
                                else {
                                    // The first card never sets VISIBLE because its newly built
                                    // thumbnail is already visible.
                                    titleView.setPadding(0, AppUtils.px2dp(16), 0, 0);
                                    if(((Article) articles.get(i)).off_thumb == 1 || ((Article) articles.get(i)).thumbnailUrl.equals(""))
                                    {
                                        imgThumb.setVisibility(GONE);
                                    }
                                }
                                imgThumb.checkArticle(article);
                            }

                            // A new listener per card binds the bookmark to this article and this
                            // bottom bar, so a toggle reloads only that bar.
                            bottomCellView.getIvMark().setOnClickListener(new BookmarkClickListener(this, article, bottomCellView));
                            bottomCellView.setFromSource("video_same_box");
                            bottomCellView.loadBottomCellSubCates(article,false,null);
                            TextView category = bottomCellView.findViewById(R.id.category);
                            TextView comment = bottomCellView.findViewById(ViewIds.COMMENT);
                            TextView similar = bottomCellView.findViewById(ViewIds.SIMILAR);

                            // The comment, similar and category labels use the base size with a -3
                            // offset.
                            TextUtils.setTextSize(comment, FontSizeUtils.getBaseSize(getContext(), -3));
                            TextUtils.setTextSize(similar, FontSizeUtils.getBaseSize(getContext(), -3));
                            if (category != null) {
                                TextUtils.setTextSize(category, FontSizeUtils.getBaseSize(getContext(), -3));
                                ArialFontUtils.validateFonts(category);
                            }
                            // Outside compact mode the thumbnail is sized 5x3 from the shorter
                            // screen side. Glide then loads the RECTANGLE_SMALL URL without the
                            // memory cache, caching all data on disk and decoding as RGB_565, and
                            // shows the default thumbnail on error. Under the two hidden-thumbnail
                            // category ids the image still loads into the hidden view.
                            if (!compactMode) {
                                ImageRatio.SIZE_5x3.load(imgThumb, (int) Math.min(AppUtils.getScreenWidth(), AppUtils.getScreenHeight()));
                                if(article.thumbnailUrl.endsWith("gif")){
                                    Glide.with(getContext())
                                            .load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext()))
                                            .apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565))
                                            .into(imgThumb);
                                }else{
                                    Glide.with(getContext())
                                            .load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext()))
                                            .apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL).format(DecodeFormat.PREFER_RGB_565))
                                            .into(imgThumb);
                                }
                            }

                            // On a card tap with no network, only the no-internet warning is
                            // shown. Otherwise the progress indicator opens and the host is asked
                            // to load this article with source FROM_OTHER and the label
                            // "Box-Same".
                            final Article finalArticle = article;
                            vVideoCell.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if(AppUtils.isNetworkAvailable(getContext()) == false) {
                                        AppMessageUtils.showAlertMessage(host.getActivity(), getContext().getString(R.string.message_no_internet), "internet_warning", "snackbar_type_warning", true);
                                    }else {
                                        Progress.open(getContext());
                                        host.loadArticle(finalArticle.articleId, finalArticle.page, ArticleSource.FROM_OTHER, "Box-Same");
                                    }
                                }
                            });
                        }
                    }
                }

                // One load-more button always ends the list, after all cards.
                container.addView(getViewLoadMore());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches limit articles from offset for the subcategory id, else the top category id, so
     * topCategory must be non-null when there is no subcategory. A null response changes nothing,
     * and the error text is not read.
     */
    private void loadMore(int offset ,int limit){
        ApiAdapter.getSameBoxArticles(getContext(), subCategory !=null ? subCategory.categoryId : topCategory.categoryId, offset, limit,false, new Callback() {
            @Override
            public void onResponse(Object response, String error) {
                // The response must be an Article array or null; this cast happens outside any try
                // block.
                Article[] articles = (Article[]) response;

                onLoadMore(articles,error);
            }

            public void onLoadMore(Article[] articles,String error) {
                if (articles != null ) {
                    try {

                        // With the start values offset 5 and pageSize 5, the first click asks for
                        // 5 articles from offset 5, the next for 10 from offset 5, and so on; the
                        // duplicate check below removes the overlapping results.
                        pageSize += 5;

                        for (Article article : articles) {

                            // An article is skipped when its id matches any listed article or the
                            // page's own article. Example: with listed ids {1, 2, 3}, page article
                            // 9 and response {3, 4, 9}, only 4 is appended.
                            boolean isDuplicate = false;
                            for(int i=0;i<SameArticlesView.this.articles.size();i++){
                                if(article.articleId == ((Article)SameArticlesView.this.articles.get(i)).articleId || SameArticlesView.this.article != null && article.articleId ==  SameArticlesView.this.article.articleId){
                                    isDuplicate = true;
                                }
                            }
                            if(isDuplicate == false) {
                                SameArticlesView.this.articles.add(article);
                            }

                        }

                        // These blank cards and the button are placeholders. refresh below calls
                        // renderArticles, which clears the container again and builds the filled
                        // cards.
                        if (container != null) {

                            if (container.getChildCount() > 0) {
                                container.removeAllViews();
                            }

                            for (int i = 0; i < SameArticlesView.this.articles.size(); i++) {
                                View view = getItemViewVideo();
                                container.addView(view);
                            }

                            container.addView(getViewLoadMore());
                        }

                        refresh();
                    }catch (Exception err)
                    {
                        err.printStackTrace();
                    }
                }
            }
        });
    }
    @Override
    public void refresh() {
        try {
            if (articles == null || articles.size() == 0) return;
            nightMode = ConfigUtils.isNightMode(getContext());
            renderArticles();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a text color by read state from ReadUtils: read and unread articles get different
     * colors, each with a night and a day shade. Night mode is read fresh here, not taken from the
     * field, and a null view is ignored.
     */
    public void applyReadStyle(TextView txtArticleTitle, Article article) {
        boolean nightMode = ConfigUtils.isNightMode(getContext());
        if (ReadUtils.isRead(getContext(), article.articleId)) {
            if (txtArticleTitle != null) {
                txtArticleTitle.setTextColor(Color.parseColor(nightMode ? "#A1A1A1" : "#666666"));
            }
        } else {
            if (txtArticleTitle != null) {
                txtArticleTitle.setTextColor(Color.parseColor(nightMode ? "#B8B8B8" : "#333333"));
            }
        }
    }

    /**
     * Keeps at most the first five items, in order, and renders them; e.g. eight items keep items
     * 0 to 4. A null or empty array returns at once, keeping the current list and views.
     */
    public void setArticles(Article[] items) {
        if (items == null || items.length == 0) return;
        if(articles != null ) {
                articles.clear();
        }
        this.articles = new ArrayList();
        for (Article article : items) {
            this.articles.add(article);
            if(this.articles.size() >= 5) {
                break;
            }
        }
        refresh();
    }
}
