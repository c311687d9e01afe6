/*
 * Shows a feed of different boxes in a RecyclerView, one per Article in the list, with each
 * article's cellTag.id choosing which box view to build. onCreateViewHolder creates a fresh box
 * for each view type and keeps the latest instance in a field, so the refresh methods can reach
 * those boxes later. Values passed through the setters are read at different times. Top story
 * articles, clearCache and the RecyclerView are read when a box is created. Categories and the
 * little-attention listener are read when a box is bound. Only view types 504, 511 and 509 receive
 * data in onBindViewHolder.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.item.view.mynews.BoxDontMissArticle;
import fpt.vnexpress.core.item.view.mynews.BoxNewsNorbeZa;
import fpt.vnexpress.core.item.view.mynews.BoxNewsNorbeZaLittleAttention;
import fpt.vnexpress.core.item.view.mynews.BoxTabInterestedNorbeZa;
import fpt.vnexpress.core.item.view.mynews.BoxTopicLittleAttention;
import fpt.vnexpress.core.item.view.mynews.BoxTopstoryNorbeZa;
import fpt.vnexpress.core.item.view.mynews.BoxUserInfo;
import fpt.vnexpress.core.item.view.mynews.BoxUserInterested;
import fpt.vnexpress.core.item.view.mynews.BoxYourComments;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTabSelected;
import fpt.vnexpress.core.item.view.mynews.listener.ListenerBoxTopicLittleAttention;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.type.SaveTopicType;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

public class MultiTypeAdapterBoxNorbeZa extends RecyclerView.Adapter<MultiTypeAdapterBoxNorbeZa.MyViewHolder> {
    private Context mContext;
    /**
     * Kept by reference, so changes the caller makes to this list show up on the next count, type
     * lookup or bind, once the adapter is notified.
     */
    private ArrayList<Article> listAllData;
    private ArrayList<Article> articleBoxLittleAttention;
    private ArrayList<Category> categories;
    /**
     * Each box field holds the view most recently created for its type, and the refresh methods
     * reach boxes only through these fields; if a type is created again, the field moves to the
     * new view and the older one is no longer refreshed.
     */
    private BoxUserInfo boxUserInfo;
    private BoxTopstoryNorbeZa boxTopstoryNorbeZa;
    private ArrayList<Article> articlesTopStory;
    /**
     * Passed to the top story box only at creation, so changing it later affects only boxes
     * created afterwards.
     */
    private boolean clearCache = false;
    private BoxTabInterestedNorbeZa boxTabInterestedNorbeZa;
    private RecyclerView recyclerView;
    private BoxNewsNorbeZa boxNewsNorbeZa;
    private BoxYourComments boxYourComments;
    private BoxUserInterested boxUserInterested;
    private BoxUserInterested boxUserMayBeInterested;
    private BoxDontMissArticle boxDontMissArticle;
    private BoxTopicLittleAttention boxTopicLittleAttention;
    private BoxNewsNorbeZaLittleAttention boxNewsNorbeZaLittleAttention;
    private ListenerBoxTopicLittleAttention listenerBoxLittleAttention;
    private ListenerBoxTabSelected listenerBoxTabSelected;

    /**
     * Only stores references; box-specific data comes in later through the setters.
     */
    public MultiTypeAdapterBoxNorbeZa(Context context, ArrayList<Article> data, boolean clear, ListenerBoxTabSelected listenerBoxTabSelected) {
        this.listAllData = data;
        this.mContext = context;
        this.clearCache = clear;
        this.listenerBoxTabSelected = listenerBoxTabSelected;
    }

    /**
     * Forwards to the interested-tab box; this does nothing until a type 503 view has been
     * created.
     */
    public void addDataBoxLittleAttention() {
        if (boxTabInterestedNorbeZa != null) {
            boxTabInterestedNorbeZa.loadMoreData();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which keeps getItemViewType and onBindViewHolder from being
        // called on it.
        if (listAllData == null || listAllData.size() == 0) {
            return 0;
        }
        return listAllData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The article's cellTag.id is used directly as the view type, so these ids must match the
        // cases in onCreateViewHolder.
        Article article = listAllData.get(position);
        if (article != null) {
            if (article.cellTag != null) {
                return article.cellTag.id;
            }
        }
        // The library default is 0, which matches no case in onCreateViewHolder, so a null article
        // or a missing cellTag produces an empty plain View.
        return super.getItemViewType(position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView iv_add;
        public LinearLayout btnAdd;
        public LinearLayout container_view;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Box views that implement ItemListener get an initial load(null, null) once, when the
            // holder is created.
            if (itemView instanceof ItemListener) {
                ((ItemListener) itemView).load(null, null);
            }
        }

    }

    /**
     * Covers only the user info, top story and interested-tab boxes; the remaining boxes are
     * refreshed by refreshThemeBoxTabInterested.
     */
    public void refreshThemeBox() {
        if (boxUserInfo != null)
            boxUserInfo.refreshTheme();

        if (boxTopstoryNorbeZa != null)
            boxTopstoryNorbeZa.refreshTheme();

        if (boxTabInterestedNorbeZa != null) {
            // Subcategories are reloaded first, and then the box redraws itself through load(null,
            // null).
            boxTabInterestedNorbeZa.loadDataSubCate();
            boxTabInterestedNorbeZa.load(null, null);
        }
    }

    public void refreshThemeBoxTabInterested() {
        if (boxNewsNorbeZa != null) {
            boxNewsNorbeZa.refreshTheme();
        }
        if (boxYourComments != null) {
            boxYourComments.refreshTheme();
        }
        if (boxUserInterested != null) {
            boxUserInterested.refreshTheme();
        }
        if (boxUserMayBeInterested != null) {
            boxUserMayBeInterested.refreshTheme();
        }
        if (boxDontMissArticle != null) {
            boxDontMissArticle.refreshTheme();
        }
        if (boxTopicLittleAttention != null) {
            boxTopicLittleAttention.refreshTheme();
        }
        if (boxNewsNorbeZaLittleAttention != null) {
            boxNewsNorbeZaLittleAttention.refreshTheme();
        }
    }


    public void setArticleBoxLittleAttention(ArrayList<Article> articleBoxLittleAttention) {
        this.articleBoxLittleAttention = articleBoxLittleAttention;
    }

    /**
     * Read only when a type 502 box is created, so it must be set before that box is created.
     */
    public void setArticleBoxTopStory(ArrayList<Article> articles) {
        this.articlesTopStory = articles;
    }

    public void setClearCache(boolean clearCache) {
        this.clearCache = clearCache;
    }

    /**
     * Read on each bind of a type 509 box, so a new list shows up on the next rebind.
     */
    public void setListCategoryLittleAttention(ArrayList<Category> categoryList) {
        this.categories = categoryList;

    }

    /**
     * Attached to type 511 boxes on every bind.
     */
    public void setListenerBoxLittleAttention(ListenerBoxTopicLittleAttention listenerBoxLittleAttention) {
        this.listenerBoxLittleAttention = listenerBoxLittleAttention;
    }

    /**
     * Handed to the type 503 box at creation, so it must be set before that box is created.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        boolean isNightMode = ConfigUtils.isNightMode(mContext);
        final Article article = listAllData.get(position);
        // Rows with no article or no cellTag are skipped and their view stays as it was created.
        if (article == null || article.cellTag == null) {
            return;
        }
        // The instanceof checks guard against a holder whose view does not match the tag, such as
        // the plain View used for unknown types.
        switch (article.cellTag.id) {
            case 504: // realtime news box
                if (holder.itemView instanceof BoxNewsNorbeZa) {
                    ((BoxNewsNorbeZa) holder.itemView).loadData(article.category, position, false);
                }
                break;
            case 511: // little attention news box
                if (holder.itemView instanceof BoxNewsNorbeZaLittleAttention) {
                    ((BoxNewsNorbeZaLittleAttention) holder.itemView).loadData(article.category);
                    ((BoxNewsNorbeZaLittleAttention) holder.itemView).setListener(listenerBoxLittleAttention);
                }
                break;
            case 509: // little attention topic box
                if (holder.itemView instanceof BoxTopicLittleAttention) {
                    ((BoxTopicLittleAttention) holder.itemView).setCategories(categories);
                }
                break;
        }

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = null;
        switch (viewType) {
            case 501: { // Box thong tin cua ban
                boxUserInfo = new BoxUserInfo(mContext);
                view = boxUserInfo;
            }
            break;

            case 502: { // Box tin noi bat
                // Uses the top story list and clearCache as they stand right now; later setter
                // calls do not reach this instance.
                boxTopstoryNorbeZa = new BoxTopstoryNorbeZa(mContext, articlesTopStory, clearCache);
                view = boxTopstoryNorbeZa;
            }
            break;

            case 503: { // Box quan tâm đến
                boxTabInterestedNorbeZa = new BoxTabInterestedNorbeZa(mContext, recyclerView);
                view = boxTabInterestedNorbeZa;
            }
            break;
            case 504: {
                boxNewsNorbeZa = new BoxNewsNorbeZa(mContext, listenerBoxTabSelected);
                view = boxNewsNorbeZa;
            }
            break;
            case 506: {
                // Types 506 and 510 use the same box class with different SaveTopicType strings,
                // so they are kept in separate fields and each gets its own refresh.
                boxUserInterested = new BoxUserInterested(mContext, SaveTopicType.TOPIC_TYPE.toString());
                view = boxUserInterested;
                break;

            }
            case 505: {
                boxYourComments = new BoxYourComments(mContext);
                view = boxYourComments;
                break;
            }

            case 510: {
                boxUserMayBeInterested = new BoxUserInterested(mContext, SaveTopicType.FOLDER_TYPE.toString());
                view = boxUserMayBeInterested;
                break;
            }

            case 508: {
                boxDontMissArticle = new BoxDontMissArticle(mContext);
                view = boxDontMissArticle;
                break;
            }

            case 509: {
                boxTopicLittleAttention = new BoxTopicLittleAttention(mContext);
                view = boxTopicLittleAttention;
                break;
            }
            case 511: {
                boxNewsNorbeZaLittleAttention = new BoxNewsNorbeZaLittleAttention(mContext);
                view = boxNewsNorbeZaLittleAttention;

                break;
            }
            case 512: { // bottom spacing
                View viewSpace = new View(mContext);
                // A spacer with no content; its minimum height comes from AppUtils.px2dp(20).
                viewSpace.setMinimumHeight(AppUtils.px2dp(20));
                view = viewSpace;
                break;
            }


        }
        // For any viewType not listed above, an empty view is passed to the holder.
        if (view == null) {
            view = new View(mContext);
        }
        return new MyViewHolder(view);
    }

    public void setViewMoreBoxNewVnE(int countArticleSub) {
    }
}
