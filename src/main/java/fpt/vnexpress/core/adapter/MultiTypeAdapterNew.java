/*
 * Builds one row view per article for a Toro-backed RecyclerView feed, choosing the view from
 * whether the article has a title and from its cell tag id. Each position is reported as its own
 * view type, so onCreateViewHolder reads the article at that index and builds a view for that row
 * alone. ChangedDataLoad and ChangedDataAtPosition copy a new list in, push the stored bank into
 * the bank box if one exists, then notify RecyclerView. The source label, listeners, bank and
 * RecyclerView sit in fields that views read only when created, so their setters must run before
 * rows are built.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolderNew;
import fpt.vnexpress.core.item.view.ArticleItemViewNew;
import fpt.vnexpress.core.item.view.ArticleLoadingView;
import fpt.vnexpress.core.item.view.BoxListCatesFollowOther;
import fpt.vnexpress.core.item.view.BoxSavingsInterestRateSelected;
import fpt.vnexpress.core.item.view.BoxScheduleSoccer;
import fpt.vnexpress.core.item.view.MessageView;
import fpt.vnexpress.core.item.view.PerspectiveViewItem;
import fpt.vnexpress.core.item.view.ViewHelloUser;
import fpt.vnexpress.core.item.view.ViewTitleBoxTwoLine;
import fpt.vnexpress.core.listener.FavoriteItemListener;
import fpt.vnexpress.core.listener.MyNewsItemListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.model.widget.Bank;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CategoryUtils;
import fpt.vnexpress.core.video.VideoPlayer;

import im.ene.toro.ToroAdapter;

import java.util.ArrayList;

public class MultiTypeAdapterNew extends ToroAdapter<ArticleViewHolderNew> {
    private Category category;
    private Context context;
    private ArrayList<Article> articles;

    private RecyclerView recyclerView;

    private String fromSource = "";
    private FavoriteItemListener listenerFavorite;

    /**
     * Last bank box built for tag 443, kept so reloadBankItem can update it after creation; null
     * until such a row is built, and a later 443 row replaces it.
     */
    private BoxSavingsInterestRateSelected boxBankSelected;
    private Bank bank;

    private ArrayList<Article> articlesBoxRecommendation;


    /**
     * Gates the tag 423 box: while this is null that row gets the plain placeholder View.
     */
    private MyNewsItemListener listener;

    public MultiTypeAdapterNew(Context context, Category currentCate, ArrayList<Article> articles, FavoriteItemListener listener) {
        this.listenerFavorite = listener;
        this.category = currentCate;
        this.articles = articles;
        this.context = context;
    }


    @Override
    protected Object getItem(int position) {
        return articles.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, which lets onCreateViewHolder
        // treat viewType as an index into articles; holders are never shared between rows.
        return position;
    }

    @Override
    public ArticleViewHolderNew onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the position, so this is the row's own article; an index past the end of
        // the list throws.
        Article currentData = articles.get(viewType);
        // Returned as-is when no branch below picks a view, e.g. an untitled article with no cell
        // tag or with a tag id not in the switch.
        View articleView = new View(context);

        // Titled articles become article cells unless tagged 429, which gets the perspective box
        // over the whole list; untitled rows are chosen by tag id alone.
        if (currentData.title != null) {
            if (currentData.cellTag != null) {
                PerspectiveViewItem boxPerspectiveView = null;
                if (currentData.cellTag.id == 429) {
                    boxPerspectiveView = new PerspectiveViewItem(context);
                    boxPerspectiveView.setArticles(articles);
                }

                if (boxPerspectiveView != null) {
                    articleView = boxPerspectiveView;
                    return new ArticleViewHolderNew(((RecyclerView) parent), articleView);
                }
            }

            // The setters feed the cell before setUpViews runs; the RecyclerView is attached only
            // after setup.
            articleView = new ArticleItemViewNew(context, currentData);

            ((ArticleItemViewNew) articleView).setArticles(articles);
            ((ArticleItemViewNew) articleView).setCategory(category);
            ((ArticleItemViewNew) articleView).setFromSource(fromSource);
            ((ArticleItemViewNew) articleView).setItemListener(listenerFavorite);
            ((ArticleItemViewNew) articleView).setUpViews();
            ((ArticleItemViewNew) articleView).setRecyclerView(recyclerView);
        } else {
            if (currentData.cellTag != null) {
                switch (currentData.cellTag.id) {
                    case 442:
                        BoxScheduleSoccer boxSoccer = new BoxScheduleSoccer(context);
                        articleView = boxSoccer;
                        break;
                    case 430:
                        articleView = new ViewHelloUser(context, currentData.cellTag.name);
                        break;
                    case 427:
                        String numberCates = currentData.cellTag.name;
                        // Only an exact match with this fixed title passes true; a null tag name
                        // throws NullPointerException here.
                        if (numberCates.equals("Theo sở thích của bạn")) {
                            articleView = new ViewTitleBoxTwoLine(context, numberCates, true, listenerFavorite);
                        } else {
                            articleView = new ViewTitleBoxTwoLine(context, numberCates, false, listenerFavorite);
                        }
                        break;
                    case 423:
                        ArrayList<Category> listCates = new ArrayList<>();
                        int[] catesMyNews = CategoryUtils.getCategoryIdMyNews(context);

                        ArrayList<Category> listDefaultCates = Category.getDefaults(context);
                        // Keeps every default category except the five listed ids, e.g. six
                        // defaults with one excluded id leave five.
                        for (int index = 0; index < listDefaultCates.size(); index++) {
                            if (listDefaultCates.get(index).categoryId != 1003450
                                    && (listDefaultCates.get(index).categoryId != 1003834)
                                    && (listDefaultCates.get(index).categoryId != 2222222)
                                    && (listDefaultCates.get(index).categoryId != 1111111)
                                    && (listDefaultCates.get(index).categoryId != 1003794)
                                    ) {
                                listCates.add(listDefaultCates.get(index));
                            }
                        }

                        BoxListCatesFollowOther itemFollowOther = null;
                        // The box needs both a listener and at least one saved id; otherwise this
                        // row stays the placeholder.
                        if (listener != null && catesMyNews.length > 0) {
                            itemFollowOther = new BoxListCatesFollowOther(context, listCates, category, listener);
                        }
                        if (itemFollowOther != null) {
                            articleView = itemFollowOther;
                        }
                        break;
                    case 412:
                        MessageView messagePerspective = new MessageView(context, "Rất tiếc, Đang không có kết nối mạng.");
                        // Only the exact source label triggers the taller view; with a screen
                        // height of 1000 and px2dp(100) of 40, the height is (1000 - 40) / 2 =
                        // 480.
                        if (fromSource != null && !fromSource.equals("") && fromSource.equals("Tin của tôi"))
                            messagePerspective.setHeightView((int) (AppUtils.getScreenHeight() - AppUtils.px2dp(100)) / 2);
                        articleView = messagePerspective;
                        break;
                    case 414:

                        MessageView messageLoadMore = new MessageView(context, "Rất tiếc, nội dung không tải được.\nVui lòng kiểm tra kết nối mạng hoặc thử lại.");
                        if (fromSource != null && !fromSource.equals("") && fromSource.equals("Tin của tôi"))
                            messageLoadMore.setHeightView((int) (AppUtils.getScreenHeight() - AppUtils.px2dp(100)) / 2);
                        articleView = messageLoadMore;
                        break;
                    case 413:
                        articleView = new ArticleLoadingView(context);
                        break;
                    case 429:
                        PerspectiveViewItem boxScheduleSoccer = new PerspectiveViewItem(context);
                        boxScheduleSoccer.setArticles(articles);
                        articleView = new BoxScheduleSoccer(context);
                        break;
                    case 443:
                        // Built with the bank held at this moment; later changes reach it through
                        // reloadBankItem.
                        BoxSavingsInterestRateSelected box = new BoxSavingsInterestRateSelected(context, bank);
                        articleView = box;
                        boxBankSelected = box;
                        break;
                }
            }
        }

        return new ArticleViewHolderNew(((RecyclerView) parent), articleView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows show until data is loaded.
        if (articles == null)
            return 0;
        return articles.size();
    }

    public ArrayList<Article> getArticles() {
        return articles;
    }

    public void ChangedDataLoad(ArrayList<Article> articlesLoad) {
        // Rows are copied into a new list, so the adapter never holds the caller's list object,
        // while the loop also records which tags appear.
        ArrayList<Article> temp = new ArrayList<>();
        boolean existBox = false;
        boolean existTag = false;
        // Taken before the list is replaced so the size change can be detected below.
        int oldSize = articles == null ? 0 : articles.size();

        for (int index = 0; index < articlesLoad.size(); index++) {
            if (articlesLoad.get(index).cellTag != null) {
                if (articlesLoad.get(index).cellTag.id == 442)
                    existTag = true;
                if (articlesLoad.get(index).cellTag.id == 443)
                    existBox = true;
            }
            temp.add(articlesLoad.get(index));
        }
        articles = temp;
        // Reapplies the stored bank to an existing box before any refresh.
        reloadBankItem(bank);
        // Refresh from index 1 only when the bank box is present without the 442 tag
        if (oldSize != articles.size()) {
            // A changed size needs a full refresh, since each position is its own view type.
            notifyDataSetChanged();
        } else if (existBox && existTag || existTag || !existBox) {
            notifyItemRangeChanged(2, articles.size() - 2);
        } else {
            notifyItemRangeChanged(1, articles.size() - 1);
        }
    }


    /**
     * Always copies and fully refreshes, whether or not the size changed.
     */
    public void ChangedDataAtPosition(ArrayList<Article> articlesLoad, int positionBank) {
        ArrayList<Article> temp = new ArrayList<>();
        for (int index = 0; index < articlesLoad.size(); index++) {
            temp.add(articlesLoad.get(index));
        }
        articles = temp;
        reloadBankItem(bank);
        notifyDataSetChanged();
    }


    @Override
    public void onViewDetachedFromWindow(ArticleViewHolderNew holder) {
        try {
            // Any error here, including a player view that is not a VideoPlayer, is caught and
            // logged, so detaching still reaches super.
            VideoPlayer player = (VideoPlayer) holder.getPlayerView();
            if (player != null && player.isPlaying()) {
                // Pauses through the Toro player when one is attached, otherwise pauses the
                // VideoPlayer directly.
                if (player.getToroPlayer() != null) {
                    player.getToroPlayer().pause();
                } else {
                    player.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onViewDetachedFromWindow(holder);
    }

    public void reloadBankItem(Bank bankSelect) {
        // The field is overwritten even for null, but a null bank leaves the box's data unchanged.
        bank = bankSelect;
        if (boxBankSelected != null && bankSelect != null) {
            boxBankSelected.setDataBank(bankSelect);
        }
    }

    public void setBank(Bank bank) {
        // Only stores the bank; unlike reloadBankItem it does not update an existing box.
        this.bank = bank;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public void setListener(MyNewsItemListener listener) {
        this.listener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
