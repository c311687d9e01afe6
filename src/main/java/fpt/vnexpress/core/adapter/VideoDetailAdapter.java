/*
 * Builds rows for a Toro-backed video detail list, one view type per position so viewType indexes
 * the article list. Tags 412 and 414 give message views, tag 440 the newsroom info view, and every
 * other article a video detail item fixed to the VIDEO_DETAILS type and wired to the end-video
 * listener. On devices with soft keys the last row gets extra bottom padding for the navigation
 * bar. reloadDataArticle swaps in a new list and refreshes everything.
 */
package fpt.vnexpress.core.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolderVideoDetail;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemVideoDetailView;
import fpt.vnexpress.core.item.view.ItemViewInfoNewsroomBottom;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.listener.EndVideoListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.video.VideoPlayer;
import fpt.vnexpress.core.view.BottomCellView;
import fpt.vnexpress.core.view.ThumbnailView;

import im.ene.toro.ToroAdapter;

import java.util.ArrayList;

public class VideoDetailAdapter extends ToroAdapter<ArticleViewHolderVideoDetail> {
    protected ArticleItemType itemType;

    protected TextView titleView;
    protected TextView leadView;
    protected ThumbnailView imageView;
    protected BottomCellView bottomView;
    protected VideoPlayer videoPlayer;
    protected View lineView;
    private ArrayList<Article> articles;
    private Category category;
    private Context context;
    /**
     * Passed to each video detail item so it can report a finished video.
     */
    private EndVideoListener mListener;
    private RecyclerView recyclerView;

    public VideoDetailAdapter(Context context, Category category, ArrayList<Article> articles, EndVideoListener listener) {
        this.articles = articles;
        this.category = category;
        this.context = context;
        mListener = listener;
    }

    @Override
    protected Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Each row gets its own view type, so onCreateViewHolder can read the article at index
        // viewType.
        return position;
    }

    @Override
    public ArticleViewHolderVideoDetail onCreateViewHolder(ViewGroup parent, int viewType) {
        Article currentData = articles.get(viewType);
        CellTag cellTag = currentData.cellTag;
        // Untagged articles and tags other than the three below fall through to the video detail
        // item.
        if (cellTag != null) {
            if (cellTag.id == 412) {
                MessageView messageData = new MessageView(context, "Rất tiếc, Đang không có kết nối mạng.");
                return new ArticleViewHolderVideoDetail((RecyclerView) parent, messageData, viewType);
            } else if (cellTag.id == 414) {
                MessageView messageLoadMore = new MessageView(context, "Rất tiếc, nội dung không tải được.\nVui lòng kiểm tra kết nối mạng hoặc thử lại.");
                return new ArticleViewHolderVideoDetail((RecyclerView) parent, messageLoadMore, viewType);
            } else if (cellTag.id == 440) {
                ItemViewInfoNewsroomBottom itemVideoDetailView = new ItemViewInfoNewsroomBottom(context, true, false);
                return new ArticleViewHolderVideoDetail((RecyclerView) parent, itemVideoDetailView, viewType);
            }
        }
        ArticleItemVideoDetailView itemVideoDetailView = new ArticleItemVideoDetailView(context, currentData);
        itemVideoDetailView.setArticles(articles);
        itemVideoDetailView.setCategory(category);
        itemVideoDetailView.setEndVideoListener(mListener);
        // The detector always answers VIDEO_DETAILS, so setUpViews builds the detail layout for
        // every article reaching this point.
        itemVideoDetailView.setUpViews(new ItemTypeDetector() {
            @Override
            public ArticleItemType getType() {
                return ArticleItemType.VIDEO_DETAILS;
            }
        });
        itemVideoDetailView.setRecyclerView(recyclerView);

        // The context must be an Activity here, or the cast throws ClassCastException.
        if (DeviceUtils.hasSoftKeys((Activity) context)) {
            // With 5 rows and a 48-pixel navigation bar, only row 4 gets 48 added to its existing
            // bottom padding; every other row gets 0.
            int paddingBottom = viewType == (getItemCount() - 1) ? DeviceUtils.getNavigationBarHeight((Activity) context) : 0;
            itemVideoDetailView.setPadding(itemVideoDetailView.getPaddingLeft(), itemVideoDetailView.getPaddingTop(),
                    itemVideoDetailView.getPaddingRight(), itemVideoDetailView.getPaddingBottom() + paddingBottom);
        }
        return new ArticleViewHolderVideoDetail(null, itemVideoDetailView, viewType);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (articles == null)
            return 0;
        return articles.size();
    }

    public void reloadDataArticle(ArrayList data) {
        ArrayList<Article> temp = new ArrayList<>();
        // The caller's list becomes the adapter's list itself, so later edits by the caller show
        // up here; null leaves the adapter empty.
        articles = data;
        notifyDataSetChanged();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

}
