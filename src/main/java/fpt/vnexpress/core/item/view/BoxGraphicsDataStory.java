/*
 * Shows a horizontal carousel of up to five articles, fetched by tag id 1658213, with five
 * indicator dots, previous and next buttons, and a header that opens a sub-category screen for the
 * same id. The constructor inflates the layout, wires the RecyclerView with a start-gravity snap
 * helper and a scroll listener, selects the first dot, applies the theme and starts the
 * asynchronous fetch. The fetch callback builds the list, creates a GraphicsAdapter and sets it on
 * the RecyclerView. The scroll listener and the previous/next click handlers share the position
 * field, and setSelectedIndicator keeps the dots in step with it. GraphicsAdapter binds the title,
 * category, comment count and thumbnail of each card, and opens the article detail screen on a
 * tap.
 */
package fpt.vnexpress.core.item.view;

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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.gif.GifDrawable;

public class BoxGraphicsDataStory extends FrameLayout implements ItemListener {
    /**
     * articles holds the fetched items the adapter shows, never more than five; it stays null
     * until the first non-empty response.
     */
    private ArrayList<Article> articles, articles_from_list;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private GraphicsAdapter adapter;
    private TextView textHeader;
    private LinearLayout preView,viewCarousel,nextView,mainView;
    private View lineBottom;
    private Context context;
    private ImageView radio1,radio2,radio3,radio4,radio5;
    /**
     * Index of the card the dots reflect; starts at 0, is set by the scroll listener once
     * scrolling stops and by the wrap-around branches of the previous/next handlers.
     */
    private int position;


    public BoxGraphicsDataStory(Context context,ArrayList<Article> articles) {
        super(context);
        this.context = context;
        this.articles_from_list = articles;
        initView(context);
    }
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_graphics_data_story, this);
        // The minimum width is the screen width, so the box spans the screen even when its parent
        // measures it loosely.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        textHeader = findViewById(R.id.text_header);
        mainView = findViewById(R.id.main_view);
        nextView = findViewById(R.id.next_view);
        preView = findViewById(R.id.pre_view);
        viewCarousel = findViewById(R.id.view_carousel);
        lineBottom = findViewById(R.id.line_bottom);

        radio1 = findViewById(R.id.radio1);
        radio2 = findViewById(R.id.radio2);
        radio3 = findViewById(R.id.radio3);
        radio4 = findViewById(R.id.radio4);
        radio5 = findViewById(R.id.radio5);

        recyclerView = findViewById(R.id.rcv_graphics);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        // 8388611 = Gravity.START
        com.github.rubensousa.gravitysnaphelper.GravitySnapHelper snapHelper = new com.github.rubensousa.gravitysnaphelper.GravitySnapHelper(8388611);
        // After a fling, the snap helper aligns a card to the start edge, so the last completely
        // visible position below names a single card.
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The dots and position change only when scrolling settles, not on every frame of
                // a scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // Cards are two thirds of the screen wide, so after a snap to card 2 the
                        // next card shows only in part and this returns 2. It returns
                        // RecyclerView.NO_POSITION (-1) when no card is fully visible.
                        int lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                        // Only positions 0 to 4 move a dot; any other value, such as -1, leaves
                        // the dots as they are.
                        switch (lastVisibleItemPosition) {
                            case 0:
                                setSelectedIndicator(radio1);
                                break;
                            case 1:
                                setSelectedIndicator(radio2);
                                break;
                            case 2:
                                setSelectedIndicator(radio3);
                                break;
                            case 3:
                                setSelectedIndicator(radio4);
                                break;
                            case 4:
                                setSelectedIndicator(radio5);
                                break;
                        }
                        // Stored even when no case matched, so the previous/next handlers start
                        // from this value.
                        position = lastVisibleItemPosition;
                    }
                }

            }
        });
        // The first dot is selected before any data arrives, matching the list's start at item 0.
        setSelectedIndicator(radio1);
        refreshTheme();
        // The fetch is asynchronous, so the adapter is only set later in its callback; until then
        // the list is empty.
        loadDataTopic();

        textHeader.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ClassUtils.getSubFolderActivity(getContext()));
                // Both extras carry the same category built from id 1658213.
                intent.putExtra("36_extra_sub_category", Category.newCate(1658213,"Graphics/Data Story"));
                intent.putExtra("6_extra_category", Category.newCate(1658213,"Graphics/Data Story"));
                // The screen is started only when the context is a BaseActivity; with any other
                // context the tap does nothing.
                if (getContext() instanceof BaseActivity) {
                    ((BaseActivity) getContext()).startActivityForResult(intent, CodeUtils.SUB_CATEGORY);
                }
            }
        });
        preView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    // Above the first card it smooth-scrolls back one card and lets the scroll
                    // listener update the dots and position when it settles. At card 0 it jumps to
                    // the last card and sets position and the fifth dot itself.
                    if (position > 0) {
                        recyclerView.smoothScrollToPosition(position - 1);
                    } else {
                        recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                        position = recyclerView.getAdapter().getItemCount() - 1;
                        setSelectedIndicator(radio5);
                    }

                }
            }
        });
        nextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recyclerView != null && recyclerView.getAdapter() != null) {
                    // With 5 cards and position 4 the test 4 < 4 fails, so it jumps back to card 0
                    // and selects the first dot directly.
                    if (position < recyclerView.getAdapter().getItemCount() - 1) {
                        recyclerView.smoothScrollToPosition(position + 1);
                    } else {
                        recyclerView.scrollToPosition(0);
                        position = 0;
                        setSelectedIndicator(radio1);
                    }

                }
            }
        });
    }
    /**
     * The dot whose id matches v is selected and given a minimum width of AppUtils.px2dp(32.0);
     * the other dots get AppUtils.px2dp(6.0), so only the active dot stretches.
     */
    private void setSelectedIndicator(View v) {
            radio1.setSelected(radio1.getId() == v.getId());
            radio2.setSelected(radio2.getId() == v.getId());
            radio3.setSelected(radio3.getId() == v.getId());
            radio4.setSelected(radio4.getId() == v.getId());
            radio5.setSelected(radio5.getId() == v.getId());
            radio1.setMinimumWidth(radio1.getId() == v.getId() ? AppUtils.px2dp(32.0) : AppUtils.px2dp(6.0));
            radio2.setMinimumWidth(radio2.getId() == v.getId() ? AppUtils.px2dp(32.0) : AppUtils.px2dp(6.0));
            radio3.setMinimumWidth(radio3.getId() == v.getId() ? AppUtils.px2dp(32.0) : AppUtils.px2dp(6.0));
            radio4.setMinimumWidth(radio4.getId() == v.getId() ? AppUtils.px2dp(32.0) : AppUtils.px2dp(6.0));
            radio5.setMinimumWidth(radio5.getId() == v.getId() ? AppUtils.px2dp(32.0) : AppUtils.px2dp(6.0));
    }
    @Override
    public void load(RecyclerView recyclerView, Object object) {
        refreshTheme();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
    public void loadDataTopic() {
        // Asks for articles with tag id 1658213, passing 8 as the count argument; a null or empty
        // response leaves any current adapter in place.
        ApiAdapter.getTagArticles(getContext(), 1658213,8, new Callback<Article[]>() {
            @Override
            public void onResponse(Article[] response, String message) throws Exception {
                if (response != null && response.length > 0) {
                    articles = new ArrayList<>();
                    for (int i = 0; i < response.length; i++) {
                        // Each returned article gets its index in the response, including those
                        // after the fifth, but only the first five are added to the list.
                        response[i].position = i;
                        if (articles.size() < 5)
                            articles.add(response[i]);
                    }
                    // Each non-empty response replaces the adapter with a new one over a fresh
                    // list.
                    adapter = new GraphicsAdapter(getContext(), articles);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }
    public void refreshTheme() {
        // Night mode is read on every call, so calling this again after a theme switch recolours
        // the background, bottom line and header.
        boolean nM = ConfigUtils.isNightMode(context);
        setBackgroundColor(context.getColor(
                nM ? R.color.back_night_mode : R.color.back_normal
        ));
        lineBottom.setBackgroundColor(context.getColor(
                nM ? R.color.line_nm : R.color.line
        ));
        textHeader.setTextColor(getContext().getColor(
                nM ? R.color.primary_new_nm : R.color.primary_new
        ));
    }
    /**
     * Adapter for the carousel cards; it reads the list it is given and does not change it.
     */
    public static class GraphicsAdapter extends RecyclerView.Adapter<GraphicsAdapter.MyViewHolder> {
        private ArrayList<Article> listArticles;
        private LayoutInflater mInflater;
        private Context context;
        public GraphicsAdapter(Context context, ArrayList<Article> list) {
            this.context = context;
            this.listArticles = list;
        }

        @Override
        public int getItemCount() {
            // A null list counts as zero items.
            return listArticles == null ? 0 : listArticles.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView title, txt_category, comment;
            public ConstraintLayout mainItem;
            public ImageView thumb;

            public MyViewHolder(View view) {
                super(view);
                mainItem = view.findViewById(R.id.main_item);
                title = view.findViewById(R.id.title);
                thumb = (ImageView) view.findViewById(R.id.thumb);
                txt_category = view.findViewById(R.id.txt_category);
                comment = view.findViewById(R.id.comment);
            }
            /**
             * Width is integer screen width divided by 3, then doubled: a 1080 px screen gives 360
             * * 2 = 720, and so does 1081.
             */
            public void loadView(Article article) {
                try {
                    if (mainItem != null) {
                        // The cast holds because onCreateViewHolder inflates against the
                        // RecyclerView, which gives the item root RecyclerView.LayoutParams.
                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) mainItem.getLayoutParams();
                        if (params != null) {
                            params.width = (int) AppUtils.getScreenWidth() / 3 * 2;
                        }
                    }
                    if (thumb != null) {
                        thumb.getLayoutParams().width = (int) AppUtils.getScreenWidth() / 3 * 2;
                    }
                    // When no category is found the label is left unchanged, so a recycled holder
                    // keeps the text of its earlier article.
                    Category cate = Category.getCategoryNew(context, article);
                    if (cate != null)
                        txt_category.setText(Html.fromHtml(cate.cateName, Html.FROM_HTML_MODE_LEGACY));
                    // A positive count is shown with the comment icon for the current theme; zero
                    // or less hides the comment view.
                    if (article.totalComment > 0) {
                        comment.setVisibility(VISIBLE);
                        comment.setText(Html.fromHtml(article.totalComment + "", Html.FROM_HTML_MODE_LEGACY));
                        if (ConfigUtils.isNightMode(context)) {
                            comment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_new, 0, 0, 0);
                        } else
                            comment.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_comment_solid, 0, 0, 0);
                    } else
                        comment.setVisibility(GONE);

                } catch (Exception ex) {
                    // Any exception is printed and the rest of loadView is skipped; binding
                    // continues in onBindViewHolder.
                    ex.printStackTrace();
                }
            }
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // A null article leaves the holder unbound and without a new click listener.
            final Article article = listArticles.get(position);
            if (article != null) {
                holder.loadView(article);
                holder.title.setText(Html.fromHtml(article.title));
                holder.mainItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent detailIntent = new Intent(view.getContext(), ClassUtils.getActivityArticleDetail(view.getContext()));
                            detailIntent.putExtra("35_extra_source", "box_graphics_data_story");
                            detailIntent.putExtra("5_extra_articles", AppUtils.GSON.toJson(article));
                            // The bind position is captured when the listener is created and sent
                            // both as a number and inside the "Item-" medium label.
                            detailIntent.putExtra("7_extra_position", position);
                            detailIntent.putExtra("58_vn_medium_detail", "Item" + "-" + position);
                            detailIntent.putExtra("57_vn_source_detail", "Box-" + "GraphicsDataStory");
                            // The whole list is also sent as a JSON array, only when it is
                            // non-empty.
                            if (listArticles != null && listArticles.size() > 0) {
                                String data = AppUtils.GSON.toJson(listArticles.toArray());
                                detailIntent.putExtra("12_extra_data", data);
                            }
                            if (view.getContext() instanceof BaseActivity) {
                                ((BaseActivity) view.getContext()).startActivityForResult(detailIntent, CodeUtils.ARTICLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                String thumbnail = null;
                // thumbnail_url3 is used only when its trimmed length exceeds 10 characters;
                // otherwise thumbnailUrl is used, which may be null.
                if (article.thumbnail_url3 != null && article.thumbnail_url3.trim().length() > 10) {
                    thumbnail = article.thumbnail_url3;
                } else
                    thumbnail = article.thumbnailUrl;
                // With a null or blank thumbnail nothing is loaded and the ImageView keeps
                // whatever image it last showed.
                if (holder.thumb != null && thumbnail != null && !thumbnail.trim().equals("")) {
                    // A URL ending in "gif" is loaded as an animated GIF whose animation is
                    // started by hand in setResource. Other URLs go through
                    // ImageResize.OTHER_LARGE first. Both paths skip the memory cache, cache all
                    // data on disk, decode as RGB_565 and show the default thumb on error.
                    if (thumbnail.endsWith("gif")) {
                        com.bumptech.glide.Glide.with(holder.itemView.getContext()).
                                asGif().load(thumbnail)
                                .apply(new RequestOptions().
                                        error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).
                                        diskCacheStrategy(DiskCacheStrategy.ALL).
                                        format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)).
                                into(new ImageViewTarget<GifDrawable>(holder.thumb) {
                                    @Override
                                    protected void setResource(GifDrawable resource) {
                                        if (resource != null) {
                                            resource.start();
                                            holder.thumb.setImageDrawable(resource);
                                        }
                                    }
                                });

                    } else {
                        com.bumptech.glide.Glide.with(holder.itemView.getContext())
                                .load(ImageResize.OTHER_LARGE.getThumbnailUrl(thumbnail, holder.itemView.getContext()))
                                .apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)
                                        .format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565)).into(holder.thumb);
                    }
                }
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The parent is passed but the view is not attached, so the item gets the
            // RecyclerView's layout params for loadView to resize.
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_box_graphics_data_story, parent, false);
            return new MyViewHolder(itemView);
        }

    }
}
