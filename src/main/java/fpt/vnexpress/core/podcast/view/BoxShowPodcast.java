/*
 * Builds a horizontal, start-snapping carousel of podcast shows and fills it from the network as
 * soon as it is constructed. loadDataBoxShow turns each show into an Article. The show with id
 * 1006462 is moved to the end, and a cellTag item is appended last. For a signed-in user,
 * loadDataCustom then fetches listening history and rewrites articlesShow in place: heard shows
 * first (at most four), then followed shows, then the rest. BoxShowAdapter is built over the
 * articlesShow reference and routes clicks to the CallBackPodcast given through setCallBack.
 * listIdShowDotViews decides which thumbnails show a dot.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.databinding.ItemViewMoreShowSquareBinding;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.PodcastListened;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.follow.Follow;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.FollowUtils;
import fpt.vnexpress.core.util.PodcastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class BoxShowPodcast extends LinearLayout implements ShowItemListener {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored by setArticle; the rows shown come from articlesShow, not from this list.
     */
    private List<Article> articles;
    /**
     * Row list in display order: built by loadDataBoxShow, possibly reordered by loadDataCustom,
     * and handed by reference to BoxShowAdapter.
     */
    private List<Article> articlesShow;
    private CallBackPodcast callback;
    private BoxShowAdapter adapter;
    private RecyclerView mRecyclerView;
    private LinearLayout loading;
    /**
     * Either a single id or a comma-separated list of ids; null or blank hides every dot.
     */
    private String listIdShowDotViews;
    private ViewGroup viewParent;

    // Constructor
    public BoxShowPodcast(Context context, ViewGroup viewParent) {
        super(context);
        this.context = context;
        initBoxShow(context, viewParent);
    }

    /**
     * Compares show_id as a string against the trimmed ids, and only ids of one or two characters
     * after trimming are considered. For example, with "5, 12,300" and show_id 12: "5" mismatches
     * and sets GONE, " 12" trims to "12" and matches so it sets VISIBLE and stops, and "300" would
     * be skipped for length.
     */
    private void handleShowDotView(int show_id, ImageView view) {
        try {
            // A null or blank id setting hides the dot and returns before any parsing.
            if (listIdShowDotViews == null || listIdShowDotViews.trim().equals("")) {
                view.setVisibility(GONE);
                return;
            }
            // In the list case the first matching id of valid length shows the dot. If none
            // matches, the last such id leaves it GONE.
            if (listIdShowDotViews.contains(",")) {
                String[] arrIds = listIdShowDotViews.split(",");
                if (arrIds != null && arrIds.length > 0) {
                    for (int m = 0; m < arrIds.length; m++) {
                        String id = arrIds[m];
                        if (id != null && id.trim().length() > 0 && id.trim().length() < 3) {
                            if (id.trim().equals(show_id + "")) {
                                view.setVisibility(VISIBLE);
                                break;
                            } else {
                                view.setVisibility(GONE);
                            }
                        }
                    }
                }
            } else {
                String id_check = listIdShowDotViews;
                if (id_check != null && id_check.trim().length() > 0 && id_check.trim().length() < 3) {
                    if (id_check.trim().equals(show_id + "")) {
                        view.setVisibility(VISIBLE);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Swaps the loading indicator for the list; the null checks cover an initBoxShow that failed
     * before the views were found.
     */
    private void hideLoading() {
        if (loading != null) {
            loading.setVisibility(GONE);
        }
        if (mRecyclerView != null) {
            mRecyclerView.setVisibility(VISIBLE);
        }
    }

    /**
     * Order matters: the layout must be inflated into this view before findViewById can find
     * loading and the RecyclerView, and the layout manager is set before data is requested. Any
     * exception is only printed, leaving the box partly built.
     */
    private void initBoxShow(Context context, ViewGroup viewParent) {
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.box_show_podcast, this);
            setMinimumWidth((int) AppUtils.getScreenWidth());

            loading = findViewById(R.id.loading);
            mRecyclerView = findViewById(R.id.rcv_box_show_podcast);
            // Horizontal, non-reversed list; the GravitySnapHelper with Gravity.START snaps the
            // nearest item to the start edge after a fling.
            mRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(mRecyclerView);

            loadDataBoxShow();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the adapter over the current articlesShow reference, so later
     * in-place changes to that list are picked up by notifyDataSetChanged. Later calls only
     * notify. Either way the loading view is then hidden.
     */
    private void loadAdapter() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (mRecyclerView == null) {
                    mRecyclerView = findViewById(R.id.rcv_box_show_podcast);
                }
                adapter = new BoxShowAdapter(context, articlesShow);
                mRecyclerView.setAdapter(adapter);
            }
            hideLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Results arrive in the Callback. When shows is null nothing further runs, so neither
     * loadDataCustom nor loadAdapter is called.
     */
    private void loadDataBoxShow() {
        try {
            ApiAdapter.getListShowBuildTop(getContext(), 30, 0, true, new Callback<ShowPodcast[]>() {
                @Override
                public void onResponse(ShowPodcast[] shows, String error) throws Exception {
                    if (shows != null) {
                        articlesShow = new ArrayList<>();
                        ArrayList<ShowPodcast> dataShowList = new ArrayList<>();
                        Article live_article = null;
                        for (int i = 0; i < shows.length; i++) {
                            // Every show is saved through PodcastUtils before any filtering,
                            // including the one with id 1006462.
                            PodcastUtils.savePodcastAllShow(getContext(), shows[i]);

                            Article article = new Article();
                            article.isArticleShow = true;
                            // position records the index in API order; the heard-show sort in
                            // loadDataCustom orders by it.
                            article.position = i;

                            article.isArticleDetail = false;
                            article.title = shows[i].title;
                            article.lead = shows[i].lead;
                            article.thumbnailUrl = shows[i].thumb_cover;
                            article.thumb_icon_show = shows[i].thumb;

                            article.shareUrl = shows[i].share_url;

                            Podcast podcast = new Podcast();
                            podcast.show_id = shows[i].show_id;
                            podcast.type = shows[i].type;
                            podcast.name_show = shows[i].title;
                            article.setPodcast(podcast);

                            // The show with id 1006462 is kept out of loop order and re-added
                            // after all others. For example, API order [A, 1006462, B] becomes [A,
                            // B, 1006462] before the cellTag item is appended.
                            if (shows[i].show_id != 1006462) {
                                articlesShow.add(article);
                            } else {
                                live_article = article;
                            }
                            // dataShowList keeps every show, including 1006462, in API order;
                            // loadDataCustom counts listens on these objects.
                            dataShowList.add(shows[i]);
                        }
                        if (live_article != null) {
                            articlesShow.add(live_article);
                        }
                        // The CellTag makes getItemViewType return ITEM_VIEW_MORE, and this item
                        // is always the last row before any reordering.
                        articlesShow.add(Article.newSpecialArticle(new CellTag(434, "Xem\nchi tiết")));

                        loadDataCustom(dataShowList);
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reordering only happens when MyVnExpress.getUser returns a user; otherwise the rows are
     * bound in the order loadDataBoxShow built.
     */
    private void loadDataCustom(ArrayList<ShowPodcast> data_show) {
        try {
            if (MyVnExpress.getUser(getContext()) != null) {
                //load listen
                ApiAdapter.getPodcastHeard(getContext(), new Callback<PodcastListened>() {
                    @Override
                    public void onResponse(PodcastListened data, String error) {
                        if (data != null) {
                            //listened: show đã nghe
                            PodcastUtils.savePodcastListenedApi(getContext(), data);
                            ArrayList<Follow> followed = FollowUtils.getListShowPodcastIdFollow(context);
                            // The reorder runs only if there is at least one listened entry or at
                            // least one followed show; otherwise loadAdapter binds the original
                            // order.
                            if ((data.listened != null && data.listened.length > 0) || (followed != null && followed.size() > 0)) {
                                if (data_show != null && data_show.size() > 0) {
                                    for (int i = 0; i < data_show.size(); i++) {
                                        // Each listened entry with a matching show_id adds one to
                                        // that show's listened field, on top of whatever value the
                                        // API supplied. For example, a show starting at 0 that
                                        // appears twice in data.listened ends with 2.
                                        for (int j = 0; data.listened != null && j < data.listened.length; j++) {
                                            //check if id is heard
                                            if (data.listened[j].show_id == data_show.get(i).show_id) {
                                                int listenedNum = data_show.get(i).listened;
                                                data_show.get(i).listened = listenedNum + 1;
                                            }
                                        }
                                    }

                                    // sort listened dataShow
                                    Collections.sort(data_show, new Comparator<ShowPodcast>() {
                                        @Override
                                        public int compare(ShowPodcast o1, ShowPodcast o2) {
                                            if (o1.listened < o2.listened) return 1;
                                            else if (o1.listened > o2.listened) return -1;
                                            return 0;
                                        }
                                    });

                                    // lấy 4 show đã nghe
                                    List<Article> arrShowHeard = new ArrayList<>();
                                    if (data_show != null && data_show.size() > 0) {
                                        // Walks shows from most to least listened and collects the
                                        // matching article from articlesShow for each with
                                        // listened > 0. It stops adding at four, though the loop
                                        // keeps running.
                                        for (int i = 0; i < data_show.size(); i++) {
                                            for (int j = 0; j < articlesShow.size(); j++) {
                                                if (articlesShow.get(j).podcast != null) {
                                                    //nghe nhiều nhất
                                                    if (data_show.get(i).listened > 0 && data_show.get(i).show_id == articlesShow.get(j).podcast.show_id) {
                                                        if (arrShowHeard.size() < 4) {
                                                            arrShowHeard.add(articlesShow.get(j));
                                                        }
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    //sort theo đúng vị trí api
                                    if (arrShowHeard.size() > 1) {
                                        Collections.sort(arrShowHeard, new Comparator<Article>() {
                                            @Override
                                            public int compare(Article a1, Article a2) {
                                                if (a1.position <= a2.position) return 1;
                                                return -1;
                                            }
                                        });
                                        // Inside the same block, the 1006462 entry, if heard, is
                                        // moved to the end of the heard group.
                                        Article article_live = null;
                                        for (int i = 0; i < arrShowHeard.size(); i++) {
                                            if (arrShowHeard.get(i).podcast != null && arrShowHeard.get(i).podcast.show_id == 1006462) {
                                                article_live = arrShowHeard.get(i);
                                                arrShowHeard.remove(i);
                                                break;
                                            }
                                        }
                                        if (article_live != null) {
                                            arrShowHeard.add(article_live);
                                        }
                                    }

                                    //add show follow  và xóa show đang lấy có trong  follow
                                    List<Article> arrShowFollow = new ArrayList<>();

                                    ArrayList<Follow> follows = FollowUtils.getListShowPodcastIdFollow(context);
                                    if (follows != null && follows.size() > 0) {
                                        // Follow entries are matched by categoryId against
                                        // show_id, in the order FollowUtils returns them. With no
                                        // heard shows, every followed show found in articlesShow
                                        // is added. Otherwise, only followed shows not already in
                                        // the heard group are added.
                                        for (int k = 0; k < follows.size(); k++) {
                                            //lấy những show chưa nghe, không có trong list heard

                                            if (arrShowHeard.size() <= 0) {
                                                for (int j = 0; j < articlesShow.size(); j++) {
                                                    if (articlesShow.get(j).podcast != null) {
                                                        if (follows.get(k).categoryId == articlesShow.get(j).podcast.show_id) {
                                                            arrShowFollow.add(articlesShow.get(j));
                                                            break;
                                                        }
                                                    }
                                                }
                                                continue;
                                            }

                                            // add show đã follow not is show heard
                                            boolean check_heard_show = false;
                                            for (int i = 0; i < arrShowHeard.size(); i++) {
                                                if (arrShowHeard.get(i).podcast != null) {
                                                    if (follows.get(k).categoryId == arrShowHeard.get(i).podcast.show_id) {
                                                        check_heard_show = true;
                                                    }
                                                }
                                            }

                                            if (!check_heard_show) {
                                                // loop articles
                                                for (int i = 0; i < articlesShow.size(); i++) {
                                                    if (articlesShow.get(i).podcast != null) {
                                                        //kiểm tra nếu show man follow bằng show man đang duyệt
                                                        if (follows.get(k).categoryId == articlesShow.get(i).podcast.show_id) {
                                                            arrShowFollow.add(articlesShow.get(i));
                                                            break;
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }
                                    // add show có show man follow vào trong danh sách
                                    if (arrShowFollow.size() > 0) {
                                        arrShowHeard.addAll(arrShowFollow);
                                    }
                                    //add shows not listened not followed
                                    if (arrShowHeard.size() > 0) {
                                        Article article_live = null;
                                        List<Article> show_data_not_heard_follow = new ArrayList<>();
                                        for (int j = 0; j < articlesShow.size(); j++) {
                                            boolean art_heard = false;
                                            // An article is treated as already placed when any
                                            // heard or followed article has the same show_id. An
                                            // article with a null podcast never matches, so it
                                            // always lands in the remainder.
                                            for (int k = 0; k < arrShowHeard.size(); k++) {
                                                if (articlesShow.get(j).podcast != null
                                                        && arrShowHeard.get(k).podcast != null
                                                        && articlesShow.get(j).podcast.show_id == arrShowHeard.get(k).podcast.show_id) {
                                                    art_heard = true;
                                                    break;
                                                }
                                            }

                                            if (!art_heard) {
                                                // The 1006462 entry is held aside and placed by the
                                                // step below instead of staying in its list
                                                // position.
                                                if (articlesShow.get(j).podcast != null && articlesShow.get(j).podcast.show_id == 1006462) {
                                                    article_live = articlesShow.get(j);
                                                } else {
                                                    show_data_not_heard_follow.add(articlesShow.get(j));
                                                }
                                            }
                                        }

                                        //add live
                                        if (article_live != null) {
                                            //chưa có xem thêm thì thêm vào cuối, có thì chèn trước xem thêm
                                            if (show_data_not_heard_follow.get(show_data_not_heard_follow.size() - 1).cellTag == null) {
                                                show_data_not_heard_follow.add(article_live);
                                            } else {
                                                show_data_not_heard_follow.add(show_data_not_heard_follow.size() - 1, article_live);
                                            }
                                        }
                                        // Final order: heard, then followed, then remaining
                                        // articles in articlesShow order.
                                        if (show_data_not_heard_follow.size() > 0) {
                                            arrShowHeard.addAll(show_data_not_heard_follow);
                                        }
                                    }

                                    // Only reached when something was heard or followed. It
                                    // rewrites the same list instance the adapter may hold.
                                    if (arrShowHeard.size() > 0) {
                                        //set articlesShow
                                        if (articlesShow != null) {
                                            articlesShow.clear();
                                        }
                                        articlesShow.addAll(arrShowHeard);
                                    }
                                }
                            }
                            // loadAdapter runs on both branches, so the adapter is bound whether
                            // or not history came back; with null data the original order is
                            // shown.
                            loadAdapter();
                        } else {
                            loadAdapter();
                        }
                        hideLoading();
                    }
                });
            } else {
                // Signed-out users get the order built in loadDataBoxShow.
                loadAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    public void setArticle(List<Article> articles) {
        this.articles = articles;
        if (this.articles != null && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCallBack(CallBackPodcast callback) {
        this.callback = callback;
    }


    @Override
    public void loadDataFolder(RecyclerView mRecyclerView, Category category, int mPosition) {
    }

    /**
     * Takes effect the next time rows are bound; nothing is rebound here.
     */
    public void setListShowDotId(String listShowDotId) {
        this.listIdShowDotViews = listShowDotId;
    }

    /**
     * Chooses between two row types by whether the article has a cellTag: show thumbnails, or the
     * trailing item that uses data binding.
     */
    private class BoxShowAdapter extends RecyclerView.Adapter<BoxShowViewHolder> {
        private Context context;
        private static final int ITEM_NORMAL = 0;
        private static final int ITEM_VIEW_MORE = 1;

        private List<Article> articles;

        public BoxShowAdapter(Context context, List<Article> articles) {
            this.context = context;
            this.articles = articles;
        }

        @Override
        public int getItemCount() {
            if (articles == null) {
                return 0;
            }
            return articles.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null article, or one without a cellTag, is treated as a normal show row.
            Article article = articles.get(position);
            if (article != null && article.cellTag != null) {
                return ITEM_VIEW_MORE;
            }
            return ITEM_NORMAL;
        }

        @Override
        public void onBindViewHolder(@NonNull BoxShowViewHolder holder, int position) {
            // The night-mode flag is read on every bind, so a mode change shows up on rebinding.
            final Article article = articles.get(position);
            boolean isNightMode = ConfigUtils.isNightMode(getContext());
            switch (holder.getItemViewType()) {
                case ITEM_NORMAL:
                    // Show rows are only filled when the article has a podcast, which
                    // handleShowDotView needs for show_id.
                    if (article != null && article.podcast != null) {
                        // Loads thumb_icon_show, not thumbnailUrl. The image is centre-cropped and
                        // then given rounded corners of AppUtils.px2dp(12), decoded as RGB_565,
                        // and falls back to the default drawable on error.
                        Glide.with(holder.itemView.getContext())
                                .load(article.thumb_icon_show)
                                .apply(new RequestOptions()
                                        .dontTransform()
                                        .dontAnimate()
                                        .error(R.drawable.bg_article_default_no_image)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(12)))
                                        .format(DecodeFormat.PREFER_RGB_565))
                                .into(holder.thumb);

                        holder.containerView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (callback != null) {
                                    // Passes the position captured at bind time and the fixed
                                    // source tag "Box-CacChuongTrinh" to the callback.
                                    callback.clickItemsNew(article, "Box-CacChuongTrinh", position);
                                }
                            }
                        });
                        // Only the first row gets an extra left margin of px2dp(20), set directly
                        // on its existing layout params.
                        if (position == 0) {
                            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                            if (params != null) {
                                params.leftMargin = AppUtils.px2dp(20);
                            }
                        }
                        handleShowDotView(article.podcast.show_id, holder.img_dot);
                        holder.img_dot.setImageResource(isNightMode ? R.drawable.bg_dot_circle_border_nm : R.drawable.bg_dot_circle_border);
                    }
                    break;
                case ITEM_VIEW_MORE:
                    // Uses the cellTag's name as the label, with a fixed fallback text when it is
                    // null.
                    holder.binding.tvWatchAll.setText(article.cellTag != null ? article.cellTag.name : "Xem toàn bộ");
                    holder.binding.tvWatchAll.setTextColor(isNightMode ? context.getColor(R.color.text_night_dark) : Color.parseColor("#757575"));
                    // The click on this row is wired through the binding's handleClick variable,
                    // so its action is defined by the layout rather than here.
                    holder.binding.setHandleClick(callback);
                    holder.itemView.setBackgroundResource(isNightMode ? R.drawable.bg_corner_nm : R.drawable.bg_corner_gray);
                    break;
            }
        }

        /**
         * Normal rows inflate a plain layout. Every other type is inflated through DataBindingUtil
         * so the holder gets a binding.
         */
        @NonNull
        @Override
        public BoxShowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == ITEM_NORMAL) {
                View view = inflater.inflate(R.layout.item_view_small_thumbnail_podcast_show, parent, false);
                return new BoxShowViewHolder(view);
            } else {
                ItemViewMoreShowSquareBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_view_more_show_square, parent, false);
                return new BoxShowViewHolder(binding);
            }
        }
    }

    /**
     * Each constructor fills only the fields for its row type: show holders leave binding null,
     * and view-more holders leave thumb, img_dot and containerView null. onBindViewHolder touches
     * only the fields of the matching type.
     */
    static class BoxShowViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumb;
        private ImageView img_dot;
        private ItemViewMoreShowSquareBinding binding;
        private LinearLayout containerView;

        public BoxShowViewHolder(@NonNull View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumb_show);
            img_dot = itemView.findViewById(R.id.img_dot);
            containerView = itemView.findViewById(R.id.container_item);
        }

        public BoxShowViewHolder(ItemViewMoreShowSquareBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
