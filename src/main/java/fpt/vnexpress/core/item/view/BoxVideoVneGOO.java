/*
 * Builds a horizontally scrolling strip of up to seven video articles fetched for topic 1006256,
 * leaving out any article whose articleId already appears in the list given to the constructor.
 * The constructor inflates the layout, sets up snap scrolling, applies theme colours and starts
 * the fetch. The fetch callback builds a new adapter over the kept articles and hides the loading
 * view. load() re-applies the theme and then either refreshes the existing adapter or repeats the
 * fetch when no adapter exists yet. Tapping an item posts sticky EventBus events, and tapping the
 * logo hands category 1003834 to the hosting BaseActivity.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusArticleData;
import fpt.vnexpress.core.model.eventbus.EventBusOpenCategory;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

public class BoxVideoVneGOO extends FrameLayout implements ItemListener {
    private Context context;
    private LayoutInflater inflater;
    private LinearLayout mainView;
    private LinearLayout loading;
    private View lineTop;
    private View lineBottom;
    private ImageView logo;
    private RecyclerView recyclerView;
    private VideoVneGoAdapter adapter;
    /**
     * Rebuilt on each non-empty response and handed by reference to the adapter, so it is the list
     * the adapter displays.
     */
    private ArrayList<Article> articles;
    /**
     * Host list used only to exclude duplicates; it may be null or empty, in which case no
     * response item is excluded.
     */
    private ArrayList<Article> articles_from_list;
    /**
     * Updated each time scrolling comes to rest; see the scroll listener below.
     */
    private int position;

    public BoxVideoVneGOO(Context context, ArrayList<Article> articles) {
        super(context);
        this.context = context;
        this.articles_from_list = articles;
        initView(context);
    }


    /**
     * The view lookups must come before refreshTheme(), because refreshTheme() dereferences
     * lineTop and lineBottom and would throw while they are still null.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_video_vnegoo, this);
        // Enforces a minimum width of one full screen width, so the box spans the screen even when
        // the parent measures it as wrap_content.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        mainView = findViewById(R.id.main_view);
        loading = findViewById(R.id.loading);
        lineBottom = findViewById(R.id.line_bottom);
        lineTop = findViewById(R.id.line_top);
        logo = findViewById(R.id.logo);
        recyclerView = findViewById(R.id.rcv_graphics);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // START gravity snaps the first visible card to the left edge after a fling or drag.
        GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView1, int newState) {
                super.onScrollStateChanged(recyclerView1, newState);
                // The index is read only when scrolling stops.
                // findLastCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1) if
                // no card is fully visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView1.getLayoutManager();
                    if (layoutManager != null) {
                        int index = layoutManager.findLastCompletelyVisibleItemPosition();
                        position = index;
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView1, int dx, int dy) {
                super.onScrolled(recyclerView1, dx, dy);
            }
        });

        refreshTheme();
        loadDataTopic();

        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast below requires this view to be created with a BaseActivity context; any
                // other context throws ClassCastException when the logo is tapped.
                Category mCategory = Category.getCategory(getContext(), 1003834);
                Intent intent = new Intent();
                intent.putExtra("6_extra_category", mCategory);
                ((BaseActivity) getContext()).onActivityResult(0, Activity.RESULT_OK, intent);
            }
        });
    }

    /**
     * Both arguments are ignored. If the fetch has not yet produced an adapter, because it is
     * still pending or returned nothing, a tap on refresh repeats it.
     */
    @Override
    public void load(RecyclerView recyclerView, Object object) {
        refreshTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        } else {
            loadDataTopic();
        }
    }

    /**
     * Each call starts a new request, and every non-empty response replaces both the article list
     * and the adapter.
     */
    public void loadDataTopic() {
        ApiAdapter.getArticlesBuildTopRule1(getContext(), 1006256, 10, 0, false, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] response, String error) throws Exception {
                if (response != null && response.length > 0) {
                    articles = new ArrayList<>();
                    for (int i = 0; i < response.length; i++) {
                        // Skip articles already shown in the host list
                        boolean isBreak = false;
                        // The inner loop does not stop at the first match, so every response item
                        // costs one full pass over the host list.
                        if (articles_from_list != null && articles_from_list.size() > 0) {
                            for (int j = 0; j < articles_from_list.size(); j++) {
                                if (response[i].articleId == articles_from_list.get(j).articleId) {
                                    isBreak = true;
                                }
                            }
                        }
                        if (!isBreak) {
                            // The position is assigned before the cap check. With 10 results and 2
                            // duplicates, the 8 survivors get positions 0 to 7, but only the first
                            // seven (0 to 6) are added; the eighth is marked 7 and dropped.
                            response[i].position = articles.size();
                            if (articles.size() < 7)
                                articles.add(response[i]);
                        }
                    }
                    // Each successful response installs a fresh adapter instead of updating the
                    // old one.
                    adapter = new VideoVneGoAdapter(getContext(), articles);
                    recyclerView.setAdapter(adapter);
                }
                // Runs for null or empty responses too, so the box then shows no cards and no
                // loading indicator.
                loading.setVisibility(GONE);
            }
        });
    }

    /**
     * Night mode is read on every call, so calling this from load() picks up theme changes made
     * after construction.
     */
    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        setBackgroundColor(context.getColor(isNightMode ? R.color.back_night_mode : R.color.back_normal));
        lineBottom.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
        lineTop.setBackgroundColor(context.getColor(isNightMode ? R.color.line_nm : R.color.line));
    }

    /**
     * Static, so it holds no reference to the enclosing box; it shows exactly the list instance it
     * is given.
     */
    public static class VideoVneGoAdapter extends RecyclerView.Adapter<VideoVneGoAdapter.MyViewHolder> {

        private Context context;
        private ArrayList<Article> listArticles;
        private LayoutInflater mInflater;

        public VideoVneGoAdapter(Context context, ArrayList<Article> listArticles) {
            this.context = context;
            this.listArticles = listArticles;
        }

        @NonNull
        @Override
        public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_box_video_vnego, parent, false);
            return new MyViewHolder(itemView);
        }


        @Override
        public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
            final Article a = listArticles.get(position);
            // A null entry returns early, leaving the recycled holder with whatever it showed
            // before.
            if (a == null)
                return;
            // The title is parsed as HTML so that entities and inline tags render instead of
            // appearing as raw text.
            holder.title.setText(Html.fromHtml(a.title, Html.FROM_HTML_MODE_LEGACY));
            holder.mainItem.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Both events are sticky, so a subscriber that registers after the tap
                        // still receives them. Any exception is printed rather than thrown, so a
                        // failed post does not crash the tap handler.
                        EventBus.getDefault().postSticky(new EventBusArticleData<Article>("ActivityMain.class", a));
                        EventBus.getDefault().postSticky(new EventBusOpenCategory<Category>("ActivityMain.class", Category.getCategory(holder.itemView.getContext(), 1003834), null));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            String url = null;
            // thumbnail_url3 is preferred only when its trimmed length is over 10 characters. For
            // example, a 6-character value falls back to thumbnailUrl.
            if ((a.thumbnail_url3 != null) && (a.thumbnail_url3.trim().length() > 10)) {
                url = a.thumbnail_url3;
            } else {
                url = a.thumbnailUrl;
            }
            if (holder.thumb != null && url != null && !url.trim().equals("")) {
                // URLs ending in "gif" load as an animated GifDrawable that is started by hand.
                // All other URLs first go through ImageResize.OTHER_LARGE. Both paths skip the
                // memory cache, keep everything in the disk cache and decode as RGB_565, which
                // uses 2 bytes per pixel instead of 4. Both show the default thumbnail on error.
                if (url.endsWith("gif")) {
                    RequestOptions override = new RequestOptions()
                            .error(R.drawable.img_article_dedault_thumb)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .format(DecodeFormat.PREFER_RGB_565);
                    Glide.with(holder.itemView.getContext()).asGif().load(url).apply(override)
                            .into(new ImageViewTarget<GifDrawable>(holder.thumb) {
                                @Override
                                protected void setResource(@Nullable GifDrawable resource) {
                                    // A null resource leaves the ImageView unchanged.
                                    if (resource != null) {
                                        resource.start();
                                        holder.thumb.setImageDrawable(resource);
                                    }
                                }
                            });
                } else {
                    RequestOptions override = new RequestOptions()
                            .error(R.drawable.img_article_dedault_thumb)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .format(DecodeFormat.PREFER_RGB_565);
                    Glide.with(holder.itemView.getContext()).load(ImageResize.OTHER_LARGE.getThumbnailUrl(url, holder.itemView.getContext())).apply(override).into(holder.thumb);
                }
            }
            // The last card gets a 20-unit right margin and all others get 0. The reset is needed
            // because a recycled holder that was last before would otherwise keep the extra
            // margin.
            if (position == listArticles.size() - 1) {
                android.view.ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.mainItem.getLayoutParams();
                if (params != null) {
                    params.rightMargin = AppUtils.px2dp(20);
                }
            } else {
                android.view.ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) holder.mainItem.getLayoutParams();
                if (params != null) {
                    params.rightMargin = AppUtils.px2dp(0);
                }
            }
        }

        @Override
        public int getItemCount() {
            // A null list is treated as empty instead of throwing.
            if (listArticles == null)
                return 0;
            return listArticles.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public FrameLayout mainItem;
            public View view_mask_bottom;
            public TextView title;
            public ImageView thumb;
            public TextView txt_number_view;
            public ImageView icon_eye;

            public MyViewHolder(View itemView) {
                super(itemView);
                mainItem = itemView.findViewById(R.id.main_item);
                view_mask_bottom = itemView.findViewById(R.id.view_mask_bottom);
                title = itemView.findViewById(R.id.title);
                thumb = itemView.findViewById(R.id.thumb);
                txt_number_view = itemView.findViewById(R.id.txt_number_view);
                icon_eye = itemView.findViewById(R.id.icon_eye);
            }

            /**
             * Sets the card and thumbnail widths to two thirds of the screen width, using integer
             * division after the cast. For example, 1080 gives 1080 / 3 = 360, then 360 * 2 = 720;
             * 1081 also gives 720. Any exception, including one from a null thumbnail layout
             * params, is printed and swallowed.
             */
            public void loadView(Article article) {
                try {
                    if (mainItem != null) {
                        android.view.ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) mainItem.getLayoutParams();
                        if (params != null) {
                            params.width = (int) AppUtils.getScreenWidth() / 3 * 2;
                        }
                    }
                    if (thumb != null) {
                        thumb.getLayoutParams().width = (int) AppUtils.getScreenWidth() / 3 * 2;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
