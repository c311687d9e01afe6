/*
 * Shows one topic as a home-screen box holding up to four of its articles. The constructor
 * inflates the layout, makes the title and the more-link open the topic detail screen, and starts
 * loadDataBox. loadDataBox fetches a topic and then that topic's articles in two chained
 * asynchronous calls. Articles that match the first five untagged entries of articlesFolder are
 * skipped, the rest fill listArticle, and the inner adapter renders them, the first as a
 * big-thumbnail item and the others as title-only items. When the host list binds the box through
 * load, the adapter is refreshed, the loading overlay fades out, and colors and title size are
 * reapplied.
 */
package fpt.vnexpress.core.item.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.font.ArialFontUtils;
import fpt.vnexpress.core.font.FontSizeUtils;
import fpt.vnexpress.core.font.MerriweatherFontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;

/**
 * Acts as a view placed in a host list and as an ItemListener, so the host can call load when it
 * binds this box. listArticle is shared by the fetch callbacks, loadData and the adapter, which
 * holds the same list instance, so refilling it in place and then notifying is how new articles
 * reach the screen.
 */
public class BoxBuildTopicHome extends FrameLayout implements ItemListener {
    private RecyclerView mRecyclerView;
    private TextView titleView, textMore;
    private LinearLayout viewMore;
    private View lineVertical1, dotView, lineVertical2;
    private ImageView iconBox;
    private Category category;
    private Topic topic;
    /**
     * articlesFolder is read only by checkDuplicateTop, to skip articles the host already shows
     * near its top; listArticle holds at most four articles for this box.
     */
    private ArrayList<Article> listArticle, articlesFolder;
    /**
     * loadding is the overlay shown until articles arrive; a fetch callback hides it directly, or
     * loadData fades it out.
     */
    private LinearLayout viewMoreContainer, loadding;
    private boolean isNightMode;
    private BoxBuildTopTopicAdapter adapter;
    private LayoutInflater inflater;
    private LinearLayout ln_box_build_topic;
    private View lineTop, lineBottom;

    public BoxBuildTopicHome(@NonNull Context context, Category category, ArrayList<Article> articlesFolder) {
        super(context);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_build_topic_home, this);
        // Gives the box at least the full screen width.
        setMinimumWidth((int) AppUtils.getScreenWidth());

        this.category = category;
        this.articlesFolder = articlesFolder;
        isNightMode = ConfigUtils.isNightMode(context);
        mRecyclerView = findViewById(R.id.vhRecyclerView);
        titleView = findViewById(R.id.title_box);
        textMore = findViewById(R.id.text_more);
        viewMore = findViewById(R.id.view_more);
        viewMoreContainer = findViewById(R.id.view_more_container);

        lineVertical1 = findViewById(R.id.line_vertical_1);
        dotView = findViewById(R.id.dot_view);
        lineVertical2 = findViewById(R.id.line_vertical_2);
        iconBox = findViewById(R.id.icon_box);
        ln_box_build_topic = findViewById(R.id.ln_box_build_topic);
        lineTop = findViewById(R.id.line_top);
        lineBottom = findViewById(R.id.line_bottom);

        loadding = findViewById(R.id.loadding);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The label is underlined through HTML markup, and flag 0 is the legacy parsing mode.
        textMore.setText(Html.fromHtml("<u>Xem thêm</u>", 0));
        // Both the more-link and the title open the topic page, but only after the first fetch has
        // set topic; taps before that do nothing.
        viewMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic != null)
                    openTopicPage(topic);
            }
        });
        titleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (topic != null)
                    openTopicPage(topic);
            }
        });
        // Applies the Arial helper to the whole view tree, then the Merriweather helper to the
        // more-link label alone.
        ArialFontUtils.validateFonts(this);
        MerriweatherFontUtils.validateFonts(textMore);
        setId(470);
        setTag(this);
        // Fetching starts as soon as the view is built, before it is attached or bound by the
        // host.
        loadDataBox();
    }

    // True if the article is among the first five untagged articles of the folder
    private boolean checkDuplicateTop(Article newArticle) {
        boolean check = false;
        if (articlesFolder != null && articlesFolder.size() > 0) {
            int iTop = 0;
            // Example: if articlesFolder holds A (tagged), B, null, C, D, E, F, G, the five
            // counted are B, C, D, E and F, so an article with F's id is a duplicate and one with
            // G's id is not. A null or empty folder means nothing is a duplicate.
            for (int i = 0; i < articlesFolder.size() && iTop < 5; i++) {
                Article article = articlesFolder.get(i);
                // Null entries and tagged entries are skipped and do not count toward the five.
                if (article == null || article.cellTag != null) {
                    continue;
                }
                iTop++;
                // The loop runs on after a match, so check can only turn true and never back to
                // false.
                if (newArticle.articleId == articlesFolder.get(i).articleId) {
                    check = true;
                }
            }
        }
        return check;
    }

    /**
     * Chooses one of two topic sources by category, then in both cases fetches up to 10 articles
     * of that topic. A null category, or a null or empty topic response, hides the whole box.
     */
    private void loadDataBox() {
        if (category != null) {
            // The category id 1000000 uses a fixed topic key; every other category asks for a hot
            // topic of its own id.
            if (category.categoryId == 1000000) {
                ApiAdapter.getTopicBuildTopHome(getContext(), "topic_home:1000000", new Callback<Topic[]>() {
                    @Override
                    public void onResponse(Topic[] root, String error) throws Exception {
                        if (root != null && root.length > 0) {
                            // Only the first topic in the response is used.
                            topic = root[0];
                            if (topic != null) {
                                if (topic.title != null) {
                                    titleView.setText(topic.title);
                                }
                                // A missing or blank thumbnail URL hides the icon instead of
                                // leaving an empty slot.
                                if (topic.thumbnailUrl != null && topic.thumbnailUrl.trim().length() > 0) {
                                    Glide.with(getContext()).load(topic.thumbnailUrl).into(iconBox);
                                } else {
                                    iconBox.setVisibility(View.GONE);
                                }
                            }
                            // Asking for 10 leaves room: even if five distinct ids match the
                            // folder's top five, four or more can still remain.
                            ApiAdapter.getTopicArticles(getContext(), topic.topicId, 10, new Callback<Article[]>() {
                                @Override
                                public void onResponse(Article[] root, String error) throws Exception {
                                    // A null or empty article response leaves the overlay visible
                                    // and the box showing no items.
                                    if (root != null && root.length > 0) {
                                        // The list is cleared in place, not replaced, because an
                                        // existing adapter holds this same instance.
                                        if (listArticle == null) {
                                            listArticle = new ArrayList<>();
                                        } else listArticle.clear();
                                        for (Article article: root) {
                                            boolean duplicateNews = checkDuplicateTop(article);
                                            if (duplicateNews) continue;
                                            // A kept article's position equals its index in
                                            // listArticle, and the adapter uses position 0 to pick
                                            // the big-thumbnail layout. Example: with ten returned
                                            // and the second a duplicate, the first gets 0, the
                                            // third gets 1, the fourth 2, the fifth 3.
                                            article.position = listArticle.size();
                                            if (listArticle.size() < 4)
                                            listArticle.add(article);
                                        }
                                        // The first successful response creates the adapter; a
                                        // later one only notifies it.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter = new BoxBuildTopTopicAdapter(getContext(), listArticle, category, mRecyclerView);
                                            mRecyclerView.setAdapter(adapter);
                                        }
                                        // The more-link shows only when four articles were kept;
                                        // with fewer, the box shows what it has and no link.
                                        if (listArticle.size() < 4) {
                                            viewMoreContainer.setVisibility(View.GONE);
                                        } else {
                                            viewMoreContainer.setVisibility(View.VISIBLE);
                                        }
                                        loadding.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            hideBox();
                        }
                    }
                });
            } else {
                // Other categories ask for one hot topic of their own category; the article
                // handling below matches the branch above.
                ApiAdapter.getHotTopicBoxTopicHome(getContext(), category.categoryId, 1000000, 1, new Callback<ArrayList<Topic>>() {
                    @Override
                    public void onResponse(ArrayList<Topic> root, String error) throws Exception {
                        if (root != null && root.size() > 0) {
                            topic = root.get(0);
                            if (topic != null) {
                                if (topic.title != null) {
                                    titleView.setText(topic.title);
                                }
                                if (topic.thumbnailUrl != null && topic.thumbnailUrl.trim().length() > 0) {
                                    Glide.with(getContext()).load(topic.thumbnailUrl).into(iconBox);
                                } else {
                                    iconBox.setVisibility(View.GONE);
                                }
                            }
                            ApiAdapter.getTopicArticles(getContext(), topic.topicId, 10, new Callback<Article[]>() {
                                @Override
                                public void onResponse(Article[] root, String error) throws Exception {
                                    if (root != null && root.length > 0) {
                                        if (listArticle == null) {
                                            listArticle = new ArrayList<>();
                                        } else listArticle.clear();
                                        // Same filtering as the other branch: skip matches of the
                                        // folder's top five and keep the first four that remain.
                                        for (int i = 0; i < root.length; i++) {
                                            Article article = root[i];
                                            boolean duplicateNews = checkDuplicateTop(article);
                                            if (duplicateNews) continue;
                                            article.position = listArticle.size();
                                            if (listArticle.size() < 4)
                                            listArticle.add(article);
                                        }
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            adapter = new BoxBuildTopTopicAdapter(getContext(), listArticle, category, mRecyclerView);
                                            mRecyclerView.setAdapter(adapter);
                                        }
                                        if (listArticle.size() < 4) {
                                            viewMoreContainer.setVisibility(View.GONE);
                                        } else {
                                            viewMoreContainer.setVisibility(View.VISIBLE);
                                        }
                                        loadding.setVisibility(View.GONE);
                                    }
                                }
                            });
                        } else {
                            hideBox();
                        }
                    }
                });
            }
        } else hideBox();
    }

    /**
     * The topic's id, title and the Topic object itself go to the detail activity that ClassUtils
     * resolves; passing the object through putExtra needs Topic to be Serializable or Parcelable.
     */
    private void openTopicPage(Topic topic) {
        Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
        intent.putExtra("15_extra_id", topic.topicId);
        intent.putExtra("16_extra_title", topic.title);
        intent.putExtra("17_extra_topic", topic);
        getContext().startActivity(intent);
    }

    /**
     * Hides both the inner container and this view, so the box takes no space in the host list.
     */
    private void hideBox() {
        ln_box_build_topic.setVisibility(View.GONE);
        setVisibility(GONE);
    }

    /**
     * Finds the on-screen item view for an article by matching articleId against the adapter's
     * list. A position that is not laid out, or a null adapter, ends in null, the latter through
     * the caught exception.
     */
    public View getItemView(Article article) {
        try {
            Rect rect = new Rect();
            mRecyclerView.getHitRect(rect);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            for (int i = 0; i < adapter.getArticles().size(); i++) {
                if (adapter.getArticles().get(i).articleId == article.articleId) {
                    View view = layoutManager.findViewByPosition(i);
                    return layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs when the host binds this box; the object argument is not used. loadData runs first so
     * the overlay fade gets scheduled, then colors, then a title size scaled from a 12sp base.
     */
    @Override
    public void load(RecyclerView recyclerView, Object o) {
        loadData();
        refreshTheme();
        if (titleView != null) {
            TextUtils.setTextSize(titleView, FontSizeUtils.getBaseSize2(getContext(), AppUtils.spToPx(getContext(), 12.0F)));
        }
    }

    /**
     * Builds the adapter only when none exists yet and listArticle already holds articles, for
     * example after setListArticle; otherwise it only refreshes.
     */
    public void loadData() {
        try {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                if (listArticle != null && listArticle.size() > 0) {
                    adapter = new BoxBuildTopTopicAdapter(getContext(), listArticle, category, mRecyclerView);
                    mRecyclerView.setAdapter(adapter);
                }
            }
            // While the overlay is still visible and there is something to show, it waits 500 ms,
            // fades over 300 ms, and is set GONE only when the animation ends, so another call
            // during the wait schedules another fade.
            if (loadding.getVisibility() != GONE) {
                if (adapter != null && listArticle != null && listArticle.size() > 0) {
                    loadding.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                            animation.setDuration(300);
                            animation.setAnimationListener(new Animation.AnimationListener() {
                                public void onAnimationStart(Animation animation) {
                                }

                                public void onAnimationRepeat(Animation animation) {
                                }

                                public void onAnimationEnd(Animation animation) {
                                    loadding.setVisibility(View.GONE);
                                }
                            });
                            loadding.startAnimation(animation);
                        }
                    }, 500);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads night mode again on each call instead of using the field set in the constructor, so a
     * theme change after creation is applied. The container color comes from a hex literal per
     * mode, while lines and dot use day or night resources.
     */
    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(getContext());
        String color = isNightMode ? "#29FFFFFF" : "#FCFAF6";
        ln_box_build_topic.setBackgroundColor(Color.parseColor(color));
        if (titleView != null) {
            titleView.setTextColor(getContext().getColor(isNightMode ? R.color.primary_new_nm : R.color.primary_new));
        }
        lineTop.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        lineBottom.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        lineVertical1.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        lineVertical2.setBackgroundColor(getContext().getColor(isNightMode ? R.color.line_nm : R.color.line));
        dotView.setBackgroundResource(isNightMode ? R.drawable.background_circle_primary_nm : R.drawable.background_circle_primary);
    }

    /**
     * Only stores the reference; loadData builds an adapter from it when none exists yet.
     */
    public void setListArticle(ArrayList<Article> listArticle) {
        this.listArticle = listArticle;
    }

    /**
     * Keeps the list instance it is given, so changes the outer class makes to that list show
     * after a notify call.
     */
    private class BoxBuildTopTopicAdapter extends RecyclerView.Adapter<ArticleViewHolder> {
        protected ArrayList<Article> articles;
        protected Context context;
        protected Category category;
        protected RecyclerView recyclerView;
        protected CallBackPodcast callBackPodcast;

        public BoxBuildTopTopicAdapter(Context context, ArrayList<Article> articles, Category category, RecyclerView recyclerView) {
            this.articles = articles;
            this.context = context;
            this.category = category;
            this.recyclerView = recyclerView;
        }

        /**
         * Appends and reports the inserted range from the old size; example: 4 items plus 2 new
         * reports positions 4 and 5.
         */
        public void addData(ArrayList<Article> newData) {
            if (newData != null && !newData.isEmpty()) {
                int oldSize = articles.size();
                articles.addAll(newData);
                notifyItemRangeInserted(oldSize, newData.size());
            }
        }

        /**
         * The size is read before clearing so the removal notice covers every old item.
         */
        public void clearData() {
            int oldSize = articles.size();
            articles.clear();
            notifyItemRangeRemoved(0, oldSize);
        }

        public ArrayList<Article> getArticles() {
            return articles;
        }


        @Override
        public int getItemCount() {
            if (articles == null)
                return 0;
            else return articles.size();
        }

        /**
         * Returns the article id, or -1 when out of range; RecyclerView relies on these ids only
         * when stable ids are turned on, and this class never does that.
         */
        @Override
        public long getItemId(int position) {
            if (articles != null && position < articles.size())
                return articles.get(position).articleId;
            else return -1;
        }

        /**
         * Out-of-range positions are ignored.
         */
        public void removeItem(int position) {
            if (position >= 0 && position < articles.size()) {
                articles.remove(position);
                notifyItemRemoved(position);
            }
        }

        /**
         * A null list leaves the data as it is; otherwise the contents are replaced in place and
         * every item is rebound.
         */
        public void updateData(ArrayList<Article> newData) {
            if (newData == null) return;

            articles.clear();
            articles.addAll(newData);
            notifyDataSetChanged();
        }

        /**
         * Only ArticleItemView holders are loaded; the plain placeholder views from
         * onCreateViewHolder stay blank.
         */
        @Override
        public void onBindViewHolder(@NonNull ArticleViewHolder holder, int position) {

            try {
                if (position < 0 || position >= articles.size()) return;
                Article data = articles.get(position);
                if (data == null) return;
                if (holder.itemView instanceof ArticleItemView) {
                    ArticleItemView itemView = (ArticleItemView) holder.itemView;
                    itemView.load(recyclerView, data);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The view type is the position, so each item view is built for its own article
        @NonNull
        @Override
        public ArticleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // An out-of-range view type, or any failure while building, returns a holder with an
            // empty View, which onBindViewHolder then skips.
            try {
                if (viewType < 0 || viewType >= articles.size())
                    return new ArticleViewHolder(recyclerView, new View(context));
                Article article = articles.get(viewType);
                ArticleItemView itemView = new ArticleItemView(context, article);
                itemView.setArticles(articles);
                itemView.setCategory(category);
                itemView.setFromSource("box_build_topic_home");
                itemView.setUpViews(new ItemTypeDetector() {
                    @Override
                    public ArticleItemType getType() {
                        // The choice reads article.position, set by the outer fetch loop, not the
                        // adapter position; for lists filled by that loop the two are the same.
                        if (article.position == 0) {
                            return ArticleItemType.BIG_THUMBNAIL;
                        } else {
                            return ArticleItemType.SMALL_TITLE_NOT_THUMBNAIL;
                        }
                    }
                });
                itemView.setRecyclerView(recyclerView);
                return new ArticleViewHolder(recyclerView, itemView);
            } catch (Exception e) {
                e.printStackTrace();
                return new ArticleViewHolder(recyclerView, new View(context));
            }
        }

        /**
         * Starts the animated thumbnail again each time an item comes on screen.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull ArticleViewHolder holder) {
            super.onViewAttachedToWindow(holder);

            try {
                if (holder.itemView instanceof ArticleItemView) {
                    ArticleItemView itemView = (ArticleItemView) holder.itemView;
                    itemView.startThumbGifArticle();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Pausing on detach stops a video from playing off screen and puts its thumbnail back.
         */
        @Override
        public void onViewDetachedFromWindow(@NonNull ArticleViewHolder holder) {
            super.onViewDetachedFromWindow(holder);

            try {
                VideoPlayer videoPlayer = holder.getVideoPlayer();
                if (videoPlayer != null && videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                    videoPlayer.showThumbnail();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Before the holder is reused, any video is paused and Glide requests on the item view are
         * cleared, so a late image load cannot land on it.
         */
        @Override
        public void onViewRecycled(@NonNull ArticleViewHolder holder) {
            super.onViewRecycled(holder);

            try {
                VideoPlayer videoPlayer = holder.getVideoPlayer();
                if (videoPlayer != null) {
                    videoPlayer.pause();
                }

                if (holder.itemView != null
                        && holder.itemView.getContext() != null) {
                    Glide.with(holder.itemView.getContext()).clear(holder.itemView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each position is its own view type, so RecyclerView never reuses one article's view at
         * another position; the cost is a new item view for every position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }
    }
}
