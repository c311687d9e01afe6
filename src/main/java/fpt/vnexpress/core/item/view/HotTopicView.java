/*
 * Shows one hot topic as a horizontal strip. At construction it reads a stored topic list, takes
 * the first topic, adds a tappable header, sets the title and hands the topic's articles to the
 * inner HotTopicAdapter. The adapter shows at most five article cards followed by a read-more
 * card. A tap opens article detail, and a long press toggles a bookmark, sending the user through
 * login first when needed. Night mode is read once at construction, so the colors chosen then stay
 * until the view is rebuilt. load only styles the title and wires its tap, relying on topic set
 * earlier by loadData.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.model.ui.TimeRemain;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.page.ActivityLogin;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.BookmarkSlider;
import fpt.vnexpress.core.view.ExViewText;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class HotTopicView extends FrameLayout implements ItemListener {

    private TextView title_topic;
    private LinearLayout ln_box_hot_topic;
    private RecyclerView recyclerView;

    /**
     * Set by the adapter constructor and read in onBindViewHolder for the title text size.
     */
    private ArticleItemType itemType;
    private boolean isNightMode;
    private LayoutInflater inflater;
    /**
     * The first entry of the stored list, set by loadData; the title tap and the read-more tap
     * both send it to the topic detail screen.
     */
    private Topic topic;

    public HotTopicView(Context context) {
        super(context);

        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.cell_hot_topic_view, this);
        setMinimumWidth((int) AppUtils.getScreenWidth());

        isNightMode = ConfigUtils.isNightMode(context);
        title_topic = findViewById(R.id.htHeader);
        recyclerView = findViewById(R.id.htRecyclerView);
        ln_box_hot_topic = findViewById(R.id.ln_box_hot_topic);
        // The color is fixed here from the mode seen at construction.
        ln_box_hot_topic.setBackgroundColor(isNightMode ? VnExpress.DARK_COLOR : Color.parseColor("#EDEDED"));

        // A horizontal, non-reversed layout, so the cards scroll sideways in data order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        FontUtils.validateFonts(this);

        // Data is loaded in the constructor, so the strip is filled before any adapter binds it;
        // load later touches only the title.
        loadData();
    }

    /**
     * Builds a vertical block with a bold label and a short accent bar beneath it. dp4 is the
     * px2dp value for 4, so the top, left and bottom padding is three times that and the right
     * side has none. Tapping the block opens the topic list screen.
     */
    private View getHeaderView() {
        int dp4 = AppUtils.px2dp(4);

        LinearLayout ln = new LinearLayout(getContext());
        ln.setOrientation(LinearLayout.VERTICAL);
        ln.setBackgroundColor(isNightMode ? VnExpress.DARK_COLOR : Color.parseColor("#EDEDED"));
        ln.setPadding(dp4 * 3, dp4 * 3, 0, dp4 * 3);
        ExViewText header = new ExViewText(getContext());
        header.setTypeface(header.getTypeface(), Typeface.BOLD);
        TextUtils.setTextSize(header, R.dimen.text_size_9pt);
        header.setTextColor(isNightMode ? Color.WHITE : Color.parseColor("#333333"));
        header.setText("Chủ đề");
        ln.addView(header);

        View line = new View(getContext());
        line.setBackgroundColor(isNightMode ? Color.WHITE : VnExpress.DEFAULT_COLOR);
        // The bar is 32 by 2 in px2dp units and sits one dp4 below the label.
        LayoutParams params = new LayoutParams(AppUtils.px2dp(32), AppUtils.px2dp(2));
        params.topMargin = dp4;
        ln.addView(line, params);

        ln.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failure to resolve or start the activity is only logged, so a tap never
                // crashes the list.
                try {
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicList(getContext()));
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return ln;
    }

    @Override
    public void load(RecyclerView adapter, Object item) {
        // Styles the title on each bind; the listener reads topic when tapped, not now.
        TextUtils.setTextSize(title_topic, R.dimen.text_size_9pt);
        this.title_topic.setTextColor(Color.parseColor(isNightMode ? "#B8B8B8" : "#333333"));
        title_topic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
                    intent.putExtra("17_extra_topic", topic);
                    getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the list stored under the topic key. A non-empty list adds the header, shows the first
     * topic's title in bold and builds the adapter from that topic's articles. A null or empty
     * list removes every child, including the inflated layout, and leaves the view blank.
     */
    public void loadData() {
        ArrayList<Topic> topics = (ArrayList<Topic>) VnExpress.getStorageData("17_extra_topic");
        if (topics != null && topics.size() != 0) {
            addView(getHeaderView(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            // topic must be set before the adapter is built, because its constructor reads and may
            // overwrite topic.thumbnailUrl.
            topic = topics.get(0);
            title_topic.setText(Html.fromHtml("<b>" + topic.title + "</b>"));
            try {
                HotTopicAdapter adapter = new HotTopicAdapter(topics, topic.articles);
                recyclerView.setAdapter(adapter);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            removeAllViews();
        }
    }

    public class HotTopicAdapter extends RecyclerView.Adapter<HotTopicAdapter.MyViewHolder> {

        private ArrayList<Topic> listTopic;
        private Article[] listArticles;
        private LayoutInflater mInflater;

        /**
         * Stores each article's index in its position field, which the tap handler later sends as
         * the starting position. While the topic has no thumbnail starting with http, the current
         * article's thumbnail is copied in. For example, with a null topic thumbnail and a first
         * article whose URL starts with http, the first URL is kept and later articles are
         * skipped.
         */
        public HotTopicAdapter(ArrayList<Topic> listTopic, Article[] articles) {
            this.listTopic = listTopic;
            this.listArticles = articles;
            // A null array is left as is; getItemCount then reports zero cards.
            if (articles != null) {
                for (int i = 0; i < articles.length; i++) {
                    Article article = listArticles[i];
                    article.position = i;
                    if (topic.thumbnailUrl == null || !topic.thumbnailUrl.trim().startsWith("http"))
                        topic.thumbnailUrl = article.thumbnailUrl;
                }
            }
            itemType = ArticleItemType.SMALL_THUMBNAIL;
        }

        /**
         * Returns false without acting when the article id is -1 or the context is not a
         * BaseActivity. The action deletes the bookmark if the article is already saved and saves
         * it otherwise, then reports the article to the activity if it implements SimpleCallback.
         * Logged-in users get the action at once; others get a one-time activity callback and the
         * login screen.
         */
        private boolean setOnLongClick(FrameLayout view, Article article) {
            if (article.articleId == -1 || getContext() == null || !(getContext() instanceof BaseActivity))
                return false;
            BaseActivity activity = (BaseActivity) getContext();
            Runnable action = new Runnable() {
                @Override
                public void run() {
                    Runnable callback = new Runnable() {
                        @Override
                        public void run() {
                            if (activity instanceof SimpleCallback) {
                                ((SimpleCallback) activity).onResponse(article);
                            }
                        }
                    };
                    if (SavedUtils.isSaved(getContext(), article.articleId))
                        BookmarkSlider.get(getContext()).deleteSavedArticle(view, article, callback, null);
                    else
                        BookmarkSlider.get(getContext()).saveArticle(view, article, null, callback, null);
                }
            };
            if (MyVnExpress.isLoggedIn(getContext())) {
                action.run();
                return true;
            }
            activity.setCallback(new BaseActivity.ActivityCallback() {
                @Override
                public void onCallback(int requestCode, int resultCode) {
                    // retry once the login screen returns successfully
                    if (requestCode == CodeUtils.LOGIN && resultCode == Activity.RESULT_OK) {
                        action.run();
                    }
                    // The callback is cleared after its first result, whatever that result is, so
                    // a cancelled login leaves no stale action to fire later.
                    activity.setCallback(null);
                }
            });
            ActivityLogin.show(activity);
            return true;
        }

        @Override
        public int getItemCount() {
            if (listArticles == null) return 0;
            // Caps the strip at five articles plus a sixth read-more slot. For example, 3 articles
            // give 3 items with no read-more, while 5 or 9 give 6, with position 5 as read-more.
            return (listArticles.length >= 5) ? 6 : listArticles.length;
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            // Slot 5 exists only when the count is capped; it hides the article card, shows the
            // read-more button and opens the topic detail screen.
            if (position == 5) {
                holder.ln_item_hot_topic.setVisibility(GONE);
                holder.btn_readmore.setVisibility(VISIBLE);
                holder.clickView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            Intent intent = new Intent(getContext(), ClassUtils.getActivityTopicDetail(getContext()));
                            intent.putExtra("17_extra_topic", topic);
                            getContext().startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                TimeRemain timeRemain = new TimeRemain(listArticles[position].publishTime);
                // With 20 or more comments a separator is appended to the time and the count is
                // shown. For example, 25 comments give the time plus " |", with 25 in the count
                // view; under 20, only the time appears.
                String time = timeRemain.toString() + (listArticles[position].totalComment >= 20 ? " |" : "");
                holder.ln_item_hot_topic.setVisibility(VISIBLE);
                holder.btn_readmore.setVisibility(GONE);
                holder.title.setText(listArticles[position].title);
                TextUtils.setTextSize(holder.title, itemType.titleSize);
                holder.time.setText(time);
                int noComment = listArticles[position].totalComment;
                if (noComment >= 20) {
                    holder.noComment.setText(String.valueOf(noComment));
                    holder.noComment.setTextColor(Color.parseColor(isNightMode ? "#B8B8B8" : "#9F224E"));
                    // The comment icon is hidden whenever the number is written.
                    holder.img_comment_topic.setVisibility(GONE);
                }
                FontUtils.validateColors(getContext(), holder.title, listArticles[position]);
                FontUtils.validateColors(getContext(), holder.time, listArticles[position]);

                // run() is called directly, so the image request is made synchronously during
                // binding.
                new Runnable() {
                    @Override
                    public void run() {
                        // GIF URLs load unchanged with their source data cached on disk, so the
                        // animation is kept; other URLs go through ImageResize.RECTANGLE for a
                        // resized thumbnail. Both fall back to the default thumbnail on error.
                        if (listArticles[position].thumbnailUrl.endsWith("gif"))
                            Glide.with(getContext())
                                    .load(listArticles[position].thumbnailUrl)
                                    .apply(new RequestOptions()
                                            .error(R.drawable.img_article_dedault_thumb)
                                            .diskCacheStrategy(DiskCacheStrategy.DATA))
                                    .into(holder.imageView);
                        else
                            Glide.with(getContext())
                                    .load(ImageResize.RECTANGLE.getThumbnailUrl(listArticles[position].thumbnailUrl, getContext()))
                                    .apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb))
                                    .into(holder.imageView);
                    }
                }.run();

            }

            // The detail screen receives the whole topic article array as JSON, a category with id
            // 1000000, and the position stored by the constructor. It is started for a result with
            // the DETAIL code, which requires the context to be an Activity.
            holder.ln_item_hot_topic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Intent intent = new Intent(getContext(), ClassUtils.getActivityArticleDetail(getContext()));

                        //luo danh sach topic rieng va truyen vao
                        intent.putExtra("12_extra_data", AppUtils.GSON.toJson(topic.articles));
                        intent.putExtra("6_extra_category", Category.newCate(1000000, "Trang chủ"));
                        intent.putExtra("7_extra_position", listArticles[position].position);
                        ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // The long press is always reported as handled, whatever setOnLongClick returns.
            holder.ln_item_hot_topic.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    setOnLongClick(holder.fl_item_topic, listArticles[position]);
                    return true;
                }
            });
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.cell_hot_topic_item, parent, false);
            return new MyViewHolder(view);
        }

        /**
         * Holds the card views, looked up once per inflated row, so binding does not search the
         * view tree again.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {

            public TextView time, title, noComment;
            public ImageView imageView, img_comment_topic;
            public LinearLayout ln_item_hot_topic, btn_readmore;
            public View clickView;
            public final FrameLayout fl_item_topic;

            public MyViewHolder(View itemView) {
                super(itemView);
                time = itemView.findViewById(R.id.time_published);
                title = itemView.findViewById(R.id.title_item_hot_topic);
                noComment = itemView.findViewById(R.id.noComment);
                imageView = itemView.findViewById(R.id.thumbnail);
                ln_item_hot_topic = itemView.findViewById(R.id.ln_item_hot_topic);
                clickView = itemView.findViewById(R.id.clickView);
                btn_readmore = itemView.findViewById(R.id.btn_readmore);
                img_comment_topic = itemView.findViewById(R.id.img_comment_topic);
                fl_item_topic = itemView.findViewById(R.id.fl_item_topic);
            }
        }
    }
}
