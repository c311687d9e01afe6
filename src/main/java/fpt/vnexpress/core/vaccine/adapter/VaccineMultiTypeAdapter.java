/*
 * Builds the vaccine page list from Articles. A row with no cellTag becomes a big-thumbnail
 * article view, and a row with a cellTag gets a special box chosen by the tag id: companion unit,
 * topic, view more, search, category, video, ad, or a fixed message. The view type equals the
 * position, so onCreateViewHolder reads the Article directly by viewType. Ad rows draw from the
 * shared listAds pool in order, tracked by countAds, and preload more ads as the pool is used. The
 * video box created here is remembered so that setArticlesBoxVideo can push new videos into it.
 * setRecyclerView has to be called before rows are created for article views to receive it.
 */
package fpt.vnexpress.core.vaccine.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.eclick.AdUtilsHome;
import fpt.vnexpress.core.eclick.dfp.AdBoxDfpView;
import fpt.vnexpress.core.eclick.dfp.DfpBanner;
import fpt.vnexpress.core.eclick.view.DfpView;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.vaccine.VaccineSpecialItemId;
import fpt.vnexpress.core.vaccine.adapter.holder.VaccineArticleViewHolder;
import fpt.vnexpress.core.vaccine.listener.ListenerClickViewMore;
import fpt.vnexpress.core.vaccine.view.VaccineArticleItemView;
import fpt.vnexpress.core.vaccine.view.VaccineBoxCategory;
import fpt.vnexpress.core.vaccine.view.VaccineBoxCompanionUnit;
import fpt.vnexpress.core.vaccine.view.VaccineBoxSearch;
import fpt.vnexpress.core.vaccine.view.VaccineBoxTopic;
import fpt.vnexpress.core.vaccine.view.VaccineBoxVideo;
import fpt.vnexpress.core.vaccine.view.VaccineBoxViewMore;

import im.ene.toro.ToroAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bổ xung thêm các view đặc biệt cho page vaccine
 * Adpter áp dụng các box đặc biệt trong VaccineSpecialItemId.java
 */
public class VaccineMultiTypeAdapter extends ToroAdapter<VaccineArticleViewHolder> {

    //Data source
    private ArrayList<Article> articles, articlesBoxVideo;
    private Context context;
    private List<Object> listAds;
    private VaccineBoxVideo boxVideo;
    private Category category;
    /**
     * Number of ad rows built so far, which is also the index of the next pool entry to use;
     * setListAds does not reset it.
     */
    private int countAds = 0;
    private ListenerClickViewMore listenerClickViewMore;
    //RecyclerView
    private RecyclerView recyclerView;

    /**
     * The three constructors differ only in what they set: the listener is null in the first, and
     * articlesBoxVideo is null in the first two.
     */
    public VaccineMultiTypeAdapter(Context c, Category category, ArrayList<Article> data, List<Object> listDfpView) {
        this.articles = data;
        this.category = category;
        this.context = c;
        this.listAds = listDfpView;
    }

    public VaccineMultiTypeAdapter(Context c, Category category, ArrayList<Article> data,
                                   List<Object> listDfpView, ListenerClickViewMore listenerClickViewMore) {
        this.articles = data;
        this.category = category;
        this.context = c;
        this.listAds = listDfpView;
        this.listenerClickViewMore = listenerClickViewMore;
    }

    public VaccineMultiTypeAdapter(Context c, Category category, ArrayList<Article> data,
                                   List<Object> listDfpView, ListenerClickViewMore listenerClickViewMore, ArrayList<Article> articlesBoxVideo) {
        this.articles = data;
        this.category = category;
        this.context = c;
        this.listAds = listDfpView;
        this.listenerClickViewMore = listenerClickViewMore;
        this.articlesBoxVideo = articlesBoxVideo;
    }

    /**
     * Thay danh sách bài viết đang hiển thị bằng danh sách mới.
     *
     * @param articlesUpdate: danh sách bài viết mới.
     */
    public void ChangedDataLoad(ArrayList<Article> articlesUpdate) {
        // Copies into a fresh list before the full redraw; a null argument throws.
        articles = new ArrayList<>();
        for (int i = 0; i < articlesUpdate.size(); i++) {
            articles.add(articlesUpdate.get(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Thay danh sách bài viết và báo thay đổi từ vị trí cuối của danh sách cũ.
     *
     * @param articlesUpdate: danh sách bài viết mới.
     */
    public void ChangedDataLoadViewMore(ArrayList<Article> articlesUpdate) {
        // Last index of the old list, or -1 when it is empty. The current list must be non-null,
        // because size() is called on it before the swap.
        int sizeOld = articles.size() - 1;
        articles = new ArrayList<>();
        for (int i = 0; i < articlesUpdate.size(); i++) {
            articles.add(articlesUpdate.get(i));
        }
        // The old last row is redrawn and the rows after it are inserted: old size 10, new size 20
        // gives row 9 changed and rows 10 to 19 inserted. An empty old list has no last row.
        if (sizeOld >= 0)
            notifyItemChanged(sizeOld);
        // When the old list is empty, sizeOld is -1, so a new list of 5 is reported as rows 0 to 4
        // inserted.
        notifyItemRangeInserted(sizeOld + 1, articles.size() - sizeOld - 1);
    }

    @Override
    protected Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 :
                articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Does nothing when category is null. Otherwise the new DfpView goes into the pool before the
     * preload starts, so it already holds the last index while loading; an exception is only
     * printed.
     */
    public void loadAdvertisement(int type) {
        try {
            if (category == null) {
                return;
            }
            LogUtils.error("BannerAdapter" ,"Adapter");
            DfpView adView = new DfpView(context);
            listAds.add(adView);
            AdUtilsHome.preLoadAdDfp(context, category.categoryId, type, adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public VaccineArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        boolean isCompactMode = ConfigUtils.isCompactMode(context);
        View view = null;
        // viewType is the row position, because getItemViewType returns it.
        Article article = articles.get(viewType);
        if (article.cellTag != null) {
            // A tag id that matches no case leaves view null, and the fallback below turns it into
            // an empty View.
            switch (article.cellTag.id) {
                case VaccineSpecialItemId.BOX_COMPONION_UNIT:
                    view = new VaccineBoxCompanionUnit(context);
                    break;
                case VaccineSpecialItemId.BOX_TOPIC:
                    view = new VaccineBoxTopic(context, article);
                    break;
                case VaccineSpecialItemId.BOX_VIEW_MORE:
                    view = new VaccineBoxViewMore(context, listenerClickViewMore);
                    break;
                case VaccineSpecialItemId.BOX_SEARCH:
                    VaccineBoxSearch boxSearch = new VaccineBoxSearch(context);
                    boxSearch.load();
                    FrameLayout.LayoutParams layoutParamBoxFrequenlyQuestion = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // The search box and the category box both get the value px2dp returns for 12
                    // as their top margin, with full width and wrapped height.
                    layoutParamBoxFrequenlyQuestion.topMargin = AppUtils.px2dp(12);
                    boxSearch.setLayoutParams(layoutParamBoxFrequenlyQuestion);
                    view = boxSearch;
                    break;
                case VaccineSpecialItemId.BOX_VACCINE_CATEGORY:
                    VaccineBoxCategory boxCategory = new VaccineBoxCategory(context);
                    FrameLayout.LayoutParams layoutParamBox = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParamBox.topMargin = AppUtils.px2dp(12);
                    boxCategory.setLayoutParams(layoutParamBox);
                    view = boxCategory;
                    break;
                case 424:
                    DfpView dfpView = null;
                    // This uses the pool entry at countAds when one exists. For example, with a
                    // pool of 3 and countAds 1, it takes entry 1 and, since 3 is less than 6,
                    // preloads another with type 3, so the pool grows to 4. The pool stops growing
                    // at 6. When the pool is null, empty or used up, a new DfpView without a
                    // banner is created instead.
                    if (listAds != null && listAds.size() > 0 && this.listAds.size() > countAds) {
                        dfpView = (DfpView) listAds.get(countAds);
                        if (listAds.size() < 6) {
                            loadAdvertisement(listAds.size());
                        }
                    } else {
                        //CHỗ này là load quảng cáo lần đầu tiên
                        dfpView = new DfpView(context);
                    }
                    DfpBanner dfpBanner = dfpView.getDfpBanner();
                    AdBoxDfpView ad = new AdBoxDfpView(context, dfpView);
                    RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.topMargin = AppUtils.px2dp(12);
                    ad.setLayoutParams(layoutParams);
                    // An entry with a loaded banner is shown as it is; otherwise the ad box
                    // requests an ad itself using this category and article.
                    if (dfpBanner != null) {
                        ad.applyAdView(dfpView);
                    } else {
                        ad.loadAdDfp(context, category, article);
                    }
                    view = ad;
                    // This counts every ad row, including those created with a fresh DfpView, so
                    // later rows keep moving through the pool.
                    this.countAds++;
                    break;
                case VaccineSpecialItemId.BOX_VIDEO:
                    // The box takes articlesBoxVideo as it is at creation; only the most recently
                    // created box is kept for setArticlesBoxVideo.
                    VaccineBoxVideo box = new VaccineBoxVideo(context , articlesBoxVideo , category);
                    view = box;
                    this.boxVideo = box;
                    break;
                case 412:
                    view = new MessageView(context,
                            "R\u1ea5t ti\u1ebfc, \u0110ang kh\u00f4ng c\u00f3 k\u1ebft n\u1ed1i m\u1ea1ng.");
                    break;
                case 414:
                    view = new MessageView(context,
                            "R\u1ea5t ti\u1ebfc, n\u1ed9i dung kh\u00f4ng t\u1ea3i \u0111\u01b0\u1ee3c.\nVui l\u00f2ng ki\u1ec3m tra k\u1ebft n\u1ed1i m\u1ea1ng ho\u1eb7c th\u1eed l\u1ea1i.");
                    break;
            }

        } else {
            // A plain article row, tagged with source page_vaccine and always using a big
            // thumbnail.
            view = new VaccineArticleItemView(context, article);
            VaccineArticleItemView vi = (VaccineArticleItemView) view;
            vi.setArticles(articles);
            vi.setCategory(category);
            vi.setFromSource("page_vaccine");
            vi.setUpViews(new ItemTypeDetector() {
                @Override
                public ArticleItemType getType() {
                    return ArticleItemType.BIG_THUMBNAIL;
                }
            });
            vi.setRecyclerView(recyclerView);
            // The context must be an Activity here. When the device has soft keys, only the last
            // row gets extra bottom padding equal to the navigation bar height: with 10 rows,
            // viewType 9 is padded.
            if (DeviceUtils.hasSoftKeys((Activity) this.context)) {
                vi.setPadding(vi.getPaddingLeft(), vi.getPaddingTop(), vi.getPaddingRight(), vi.getPaddingBottom() +
                        ((viewType == getItemCount() - 1) ? DeviceUtils.getNavigationBarHeight((Activity) this.context) : 0));
            }

        }
        // A null view becomes an empty placeholder, so every position still gets a holder.
        return new VaccineArticleViewHolder((RecyclerView) parent, view == null ? new View(context) : view);
    }

    /**
     * Only an already created video box receives the copied list; the articlesBoxVideo field keeps
     * its earlier value, so a box built later still uses the old list. notifyDataSetChanged then
     * redraws every row.
     */
    public void setArticlesBoxVideo(ArrayList<Article> articlesBoxVideo) {
        ArrayList<Article> articles = new ArrayList<>();
        articles.addAll(articlesBoxVideo);
        if (this.boxVideo != null){
            this.boxVideo.reloadData(articles);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the ad pool without resetting countAds, so ad rows keep reading from the index
     * reached so far.
     */
    public void setListAds(List<Object> ads) {
        this.listAds = ads;
    }

    /**
     * Only article views created after this call receive the RecyclerView.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
