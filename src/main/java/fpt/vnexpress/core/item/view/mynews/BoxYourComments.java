/*
 * A card view that loads the signed-in user's recent notifications and lists up to three of them;
 * tapping a row opens the related article or podcast. Each constructor runs initView, which
 * inflates the layout, applies the theme and calls loadDataNotification. That method fetches
 * notifications and filters them into articlesNotification, then getListArticleByListId fetches
 * the matching articles, copies their title and thumbnails onto the notifications, and creates or
 * refreshes BoxCommentAdapter. The adapter holds the same articlesNotification and articles lists
 * by reference, builds each row's HTML text from the notification type, and routes taps by type.
 */
package fpt.vnexpress.core.item.view.mynews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.ui.TimeRemainNotification;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;

/**
 * Self-loading box: all its data comes from its own network calls, and load only re-themes the box
 * and re-binds whatever has already arrived.
 */
public class BoxYourComments extends FrameLayout implements ItemListener {
    private LinearLayout mainView, view_content;
    private TextView title_box;
    private View lineBottom;
    private Context context;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    /**
     * Filtered notifications shown as rows, at most three; the adapter shares this list object, so
     * it is cleared and refilled rather than replaced.
     */
    private ArrayList<ArticleNotification> articlesNotification;
    /**
     * Created lazily on the first article response, or by load if data arrived before the adapter
     * was set.
     */
    private BoxCommentAdapter adapter;
    /**
     * Articles returned by the id lookup, used by the adapter to find the article to open when a
     * row is tapped.
     */
    private ArrayList<Article> articles;

    /**
     * Every constructor stores the context before initView, because initView and refreshTheme read
     * the field; creating the view therefore starts the network fetch.
     */
    public BoxYourComments(Context context) {
        super(context);
        this.context = context;
        initView(context);
    }

    public BoxYourComments(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView(context);
    }

    public BoxYourComments(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(context);
    }

    public BoxYourComments(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView(context);
    }

    /**
     * Joins the notifications' ids into one comma-separated string, using articleId and falling
     * back to id when articleId is 0; entries where both are 0 are skipped. For example, articleId
     * 5 followed by an entry with articleId 0 and id 9 gives "5,9". A comma follows each id except
     * the one at the last index.
     */
    private void getListArticleByListId(ArrayList<ArticleNotification> listArticle) {
        try {
            String listId = "";
            for (int q = 0; q < listArticle.size(); q++) {
                if (listArticle.get(q).articleId != 0) {
                    if (!listId.contains(String.valueOf(listArticle.get(q).articleId))) {
                        if (q < listArticle.size() - 1) {
                            listId += listArticle.get(q).articleId + ",";
                        } else {
                            listId += listArticle.get(q).articleId;
                        }
                    }
                } else {
                    if (listArticle.get(q).id != 0) {
                        if (!listId.contains(String.valueOf(listArticle.get(q).id))) {
                            if (q < listArticle.size() - 1) {
                                listId += listArticle.get(q).id + ",";
                            } else {
                                listId += listArticle.get(q).id;
                            }
                        }
                    }
                }
            }
            // The lookup runs only when the joined string is non-empty and at least seven
            // characters long; otherwise no request is made and the box stays empty.
            if (!listId.equals("") && listId.length() >= 7) {
                ApiAdapter.getListArticlesByListId(context, listId, new Callback<ArrayList<Article>>() {
                    @Override
                    public void onResponse(ArrayList<Article> response, String message) throws Exception {
                        // A null response leaves both lists and the adapter untouched.
                        if (response != null) {
                            articles = new ArrayList<>();
                            for (int i = 0; i < response.size(); i++) {
                                // Articles with siteId 1003888 are left out of articles and do not
                                // update any notification.
                                if (response.get(i).siteId != 1003888) {
                                    articles.add(response.get(i));
                                    // Matching uses articleId only, so a notification that
                                    // contributed its id as a fallback keeps its own title and
                                    // thumbnail.
                                    for (int q = 0; q < listArticle.size(); q++) {
                                        if (response.get(i).articleId == listArticle.get(q).articleId) {
                                            listArticle.get(q).title = response.get(i).title;
                                            listArticle.get(q).thumbnailUrl = response.get(i).thumbnailUrl;
                                            listArticle.get(q).off_thumb = response.get(i).off_thumb;
                                        }
                                    }
                                }
                            }
                            // listArticle is the list passed in, which in the loadDataNotification
                            // path is articlesNotification itself.
                            articlesNotification = listArticle;
                            if (articlesNotification.size() == 0) {
                                articlesNotification = listArticle;
                            }
                            if (articlesNotification.size() > 0) {
                                // The adapter holds a reference to articlesNotification.
                                // reloadData clears that list and then copies from it, so a copy
                                // is passed.
                                if (adapter != null) {
                                    adapter.articles = articles;
                                    adapter.reloadData(new ArrayList<>(articlesNotification));
                                } else {
                                    // On the first response the adapter receives the live lists,
                                    // not copies, so later clear-and-refill calls on
                                    // articlesNotification show up in it.
                                    adapter = new BoxCommentAdapter(context, articlesNotification, articles);
                                    recyclerView.setAdapter(adapter);
                                }
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The layout is inflated into this FrameLayout first, because the findViewById lookups below
     * depend on it.
     */
    private void initView(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.box_norbeza_your_comment, this);
        // The minimum width is set to the screen width so the box fills a row.
        setMinimumWidth((int) AppUtils.getScreenWidth());
        mainView = findViewById(R.id.main_view);
        view_content = findViewById(R.id.view_content);
        title_box = findViewById(R.id.title_box);
        lineBottom = findViewById(R.id.line_bottom);
        recyclerView = findViewById(R.id.rcv_box_norbeza);
        LinearLayoutManager mRecyclerViewLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mRecyclerViewLayoutManager);
        // refreshTheme needs view_content, lineBottom and title_box, so it must follow the
        // lookups; the adapter is still null here, so no refresh is sent.
        refreshTheme();

        //GetDataNotification
        loadDataNotification();

    }

    /**
     * Without a logged-in user nothing is requested and the box stays empty.
     */
    private void loadDataNotification() {
        try {
            User user = MyVnExpress.getUser(getContext());
            if (user != null) {
                // Requests notifications for the user, passing 0 and 10 to the API, and handles
                // them in the callback.
                ApiAdapter.getListArticleLikeComment(getContext(), 0, 10, user, new Callback<ArticleNotification[]>() {
                    @Override
                    public void onResponse(ArticleNotification[] arrNoti, String message) throws Exception {
                        if (arrNoti != null) {
                            try {
                                // The existing list is cleared instead of replaced, so an adapter
                                // that already holds it sees the new contents.
                                if (articlesNotification == null) {
                                    articlesNotification = new ArrayList<>();
                                } else {
                                    articlesNotification.clear();
                                }
                                if (arrNoti.length > 0) {
                                    for (int i = 0; i < arrNoti.length; i++) {
                                        // Bỏ qua các thông báo "Phiếu quà tặng"
                                        if (arrNoti[i].url != null && !arrNoti[i].url.contains("/qua-tang/")) {
                                            // When both times are nonzero push_time wins because
                                            // it is assigned last; for example public_time 100 and
                                            // push_time 200 give publishTime 200. If both are 0,
                                            // publishTime keeps its parsed value.
                                            if (arrNoti[i].public_time != 0) {
                                                arrNoti[i].publishTime = arrNoti[i].public_time;
                                            }
                                            if (arrNoti[i].push_time != 0) {
                                                arrNoti[i].publishTime = arrNoti[i].push_time;
                                            }

                                            articlesNotification.add(arrNoti[i]);
                                        }
                                        // The check runs after every entry, so the loop stops as
                                        // soon as three notifications have been accepted.
                                        if(articlesNotification.size() >= 3) break;
                                    }
                                }
                                // Only a non-empty result triggers the article lookup; an empty
                                // one leaves the cleared list in place.
                                if (articlesNotification != null && articlesNotification.size() > 0) {
                                    getListArticleByListId(articlesNotification);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback from the hosting list: it re-applies the theme and either refreshes the existing
     * adapter or creates one if notifications are already loaded.
     */
    @Override
    public void load(RecyclerView recyclerView, Object item) {
        refreshTheme();
        if (articlesNotification != null && articlesNotification.size() > 0) {
            if (adapter != null)
                adapter.notifyDataSetChanged();
            else {
                adapter = new BoxCommentAdapter(getContext(), articlesNotification, articles);
                this.recyclerView.setAdapter(adapter);
            }
        }
    }

    /**
     * Reads the night-mode flag on every call and recolors the box background, the content border,
     * the bottom line and the title.
     */
    public void refreshTheme() {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        if (isNightMode) {
            setBackgroundColor(context.getColor(R.color.back_night_mode));
            view_content.setBackgroundResource(R.drawable.bg_border_round_efefef_8px_nm);
            lineBottom.setBackgroundColor(context.getColor(R.color.line_box_nm));
            title_box.setTextColor(context.getColor(R.color.primary_new_nm));
        } else {
            setBackgroundColor(context.getColor(R.color.back_normal));
            view_content.setBackgroundResource(R.drawable.bg_border_round_efefef_8px);
            lineBottom.setBackgroundColor(context.getColor(R.color.line_box));
            title_box.setTextColor(context.getColor(R.color.primary_new));
        }
        // Rows re-read the night-mode flag in onBindViewHolder, so a data-set refresh also
        // recolors them.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The item count comes from articlesNotification, and each row binds the notification at the
     * same position.
     */
    public static class BoxCommentAdapter extends RecyclerView.Adapter {
        private LayoutInflater mInflater;
        private Context context;
        private ArrayList<ArticleNotification> articlesNotification;
        private ArrayList<Article> articles;
        /**
         * Article matched by the last tap; the delayed tracking runnable reads this field when it
         * runs, not when the tap happens.
         */
        private Article articleOpenDetail;

        /**
         * Stores the given lists directly, so the box and the adapter share the same objects.
         */
        public BoxCommentAdapter(Context context, ArrayList<ArticleNotification> articlesNotification, ArrayList<Article> articles) {
            this.context = context;
            this.articlesNotification = articlesNotification;
            this.articles = articles;
        }

        /**
         * Requires the context to be a BaseActivity; otherwise the cast throws. It loads the
         * notification icon, sets up audio, sets the current podcast, starts the podcast service
         * and then shows the mini player.
         */
        public void onResetPodcast(Article article) {
            ((BaseActivity) context).loadNotificationIcon(article);
            ((BaseActivity) context).initializeAudio();
            ((BaseActivity) context).setCurrentPodcast(article);
            ((BaseActivity) context).startServicePodcast(article);
            ((BaseActivity) context).onShowPodcastMiniplayer();
        }

        /**
         * A null or empty list is ignored, so the rows already shown remain; otherwise the held
         * list is emptied and refilled in order.
         */
        public void reloadData(ArrayList<ArticleNotification> listNotification) {
            if (listNotification != null && listNotification.size() > 0) {
                articlesNotification.clear();
                for (int i = 0; i < listNotification.size(); i++) {
                    articlesNotification.add(listNotification.get(i));
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no notification list has been given.
            if (articlesNotification == null) {
                return 0;
            }
            return articlesNotification.size();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout parameters but not attached, since RecyclerView
            // attaches the row itself.
            View view = LayoutInflater.from(context).inflate(R.layout.cell_norbeza_your_comment, parent, false);
            return new MyViewHolder(view);
        }

        public void onBindViewHolder(MyViewHolder holder, int position) {
            boolean isNightMode = ConfigUtils.isNightMode(context);
            ArticleNotification notification = articlesNotification.get(position);
            if (notification != null) {
                // info is the actor prefix used by the reply and like texts in cases 2, 3 and 10.
                String info = "";
                if (notification.user_follow != null) {
                    // With a followed user and total 3, the name is shown in bold followed by a
                    // bold count of 2, which is total minus 1; with total 1 only the name appears.
                    info = "<b>" + notification.user_follow.name + "</b>" +
                            (notification.total > 1 ? " và <b>" + (notification.total - 1) + " người khác</b>" : "");
                } else {
                    // Without a followed user and with total 0, only the leading word is kept and
                    // no count appears.
                    info = "Có " + (notification.total > 0 ? ("<b>" + notification.total + " người</b>") : "");
                }
                String textShow = "";
                // Any type not listed here leaves textShow empty, so the row shows blank content
                // but still shows a time and responds to taps.
                switch (notification.type) {
                    // Podcast rows get text only when the title and the show name are both
                    // present.
                    case 15:
                        if (!notification.title.equals("") && notification.podcast != null && notification.podcast.name_show != null && !notification.podcast.name_show.equals("")) {
                            textShow = "Chương trình <b>" + notification.podcast.name_show + "</b> đã đăng podcast <b>" + notification.title + ".</b>";
                        }
                        break;
                    case 1:
                        textShow = "Ý kiến của bạn đã được đăng trong bài <b>" + notification.title + ".</b>";
                        break;
                    case 2:
                        // someone reply
                        textShow = info + " đã trả lời bạn trong <b>" + notification.title + ".</b>";
                        break;
                    case 3:
                    case 10:
                        // someone likes my comment
                        textShow = info + " thích ý kiến của bạn trong bài: <b>" + notification.title + ".</b>";
                        break;
                    case 6:
                        // A message, when present, replaces the title text.
                        textShow = notification.message != null ? "<b>" + notification.message + "</b>" :
                                "<b>" + notification.title + ".</b>";
                        break;
                    case 7:
                        if (!notification.title.equals("") && !notification.name_author_follow.equals("")) {
                            textShow = "<b>" + notification.name_author_follow + "</b> đã đăng bài <b>" + notification.title + "</b> tại Góc nhìn.";
                        }
                        break;
                    case 8:
                        // A non-null message is shown as plain text without bold; otherwise a
                        // fixed prompt to update the app is shown.
                        if (notification.message != null) textShow = notification.message;
                        else textShow = "Đã có phiên bản mới! Mời bạn cập nhật.";
                        break;
                    case 11:
                        textShow = "Trực tiếp: <b>" + notification.title + ".</b>";
                        break;
                    case 12:
                        textShow = "Phỏng vấn trực tuyến: <b>" + notification.title + ".</b>";
                        break;
                }
                // Html.fromHtml turns the <b> markers built above into bold spans.
                holder.content.setText(Html.fromHtml(textShow));
                // The shown time uses public_time, not the publishTime chosen when the
                // notifications were loaded.
                String time = new TimeRemainNotification(notification.public_time).getTimeString(context);
                holder.time.setText(time);
                if (isNightMode) {
                    holder.time.setTextColor(context.getColor(R.color.text_time_nm));
                    holder.content.setTextColor(context.getColor(R.color.text_night_dark));
                } else {
                    holder.time.setTextColor(context.getColor(R.color.text_time));
                    holder.content.setTextColor(context.getColor(R.color.text_normal));
                }
                if (isNightMode) {
                    holder.mainView.setBackgroundResource(R.drawable.background_white_corner_8px_nm);
                } else {
                    holder.mainView.setBackgroundResource(R.drawable.background_white_corner_8px);
                }

                // Final copy so the anonymous listener can capture this row's notification.
                final ArticleNotification notificationItem = notification;
                holder.mainView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            clickViewItem(notificationItem, v);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast succeeds because onCreateViewHolder only creates MyViewHolder instances.
            onBindViewHolder((MyViewHolder) holder, position);
        }

        /**
         * Finds the loaded article with the same articleId and copies the notification's commentId
         * onto it before it is serialized. If no article matches, articleOpenDetail keeps its
         * earlier value.
         */
        private void clickViewItem(final ArticleNotification item, View view) {
            try {
                for (int i = 0; i < articles.size(); i++) {
                    if (item.articleId == articles.get(i).articleId) {
                        articleOpenDetail = articles.get(i);
                        articleOpenDetail.commentId = item.commentId;
                    }
                }
                // Marks the notification read by _id when it is nonzero, otherwise by articleId.
                ReadUtils.readNotification(context, item._id != 0 ? item._id : item.articleId);
                // Type 8 opens the store listing, type 9 does nothing, type 15 handles a podcast,
                // and every other type opens the article detail screen.
                switch (item.type) {
                    case 8:
                        AppUtils.openAppInGooglePlayStore(context);
                        break;
                    case 9:
                        break;
                    case 15:
                        if (AppUtils.isNetworkAvailable(context)) {
                            // Builds a minimal Article from the notification's fields;
                            // item.podcast must be non-null because its thumb_url is read.
                            Article _article = new Article();
                            _article.podcast = item.podcast;
                            _article.title = item.title;
                            _article.articleId = item.articleId;
                            _article.publishTime = item.publishTime;
                            _article.thumbnailUrl = item.thumbnailUrl;
                            _article.thumbnail_url2 = item.thumbnail_url2;
                            _article.thumb_icon_show = item.podcast.thumb_url;
                            _article.siteId = item.siteId;
                            String articleJson = AppUtils.GSON.toJson(_article);
                            Intent podcastDetail;
                            if (AppUtils.isNetworkAvailable(context)) {
                                // With no current podcast, playback starts in place and the
                                // podcast state is set to true. A different current podcast opens
                                // the detail screen with the play flag false, and the same podcast
                                // opens it with the flag true.
                                if (((BaseActivity) context).getCurrentPodcast() == null) {
                                    onResetPodcast(_article);
                                    PodcastUtils.setPodcastState(context, true);
                                } else if (item.articleId != ((BaseActivity) context).getCurrentPodcast().articleId) {
                                    podcastDetail = new Intent(context, ClassUtils.getActivityPodcastDetail(context));
                                    podcastDetail.putExtra("5_extra_articles", articleJson);
                                    podcastDetail.putExtra("38_extra_is_play", false);
                                    ((Activity) context).startActivity(podcastDetail);
                                } else {
                                    podcastDetail = new Intent(context, ClassUtils.getActivityPodcastDetail(context));
                                    podcastDetail.putExtra("5_extra_articles", articleJson);
                                    podcastDetail.putExtra("38_extra_is_play", true);
                                    ((Activity) context).startActivity(podcastDetail);
                                }
                            } else {
                                AppMessageUtils.showAlertMessage(
                                        (Activity) context,
                                        context.getString(R.string.message_no_internet),
                                        "internet_warning",
                                        "snackbar_type_warning",
                                        true);
                                break;
                            }
                            // Podcast screen tracking is sent only on the network path, after
                            // playback has started or the detail screen has opened; the campaign
                            // defaults to an empty string.
                            VnExpress.trackingScreenDetailPodcast(context, _article, null, "Th\u00f4ng b\u00e1o", "Th\u00f4ng b\u00e1o", TrackUtils.getVnSourceTracking(context), item.podcast != null && item.podcast.vn_campaign != null ? item.podcast.vn_campaign : "", "");
                        } else {
                            AppMessageUtils.showAlertMessage(
                                    (Activity) context,
                                    context.getString(R.string.message_no_internet),
                                    "internet_warning",
                                    "snackbar_type_warning",
                                    true);
                        }
                        break;
                    default:
                        // Acts only when an article has been matched and it is not a podcast;
                        // otherwise the tap only marks the notification read.
                        if (articleOpenDetail != null) {
                            if (articleOpenDetail.podcast == null) {
                                ArrayList _listArticle = new ArrayList<>();
                                // The detail screen receives a one-element array of the article's
                                // detail form, plus the full article as separate JSON.
                                _listArticle.add(articleOpenDetail.getToDetail());
                                final String mJsonArticles = AppUtils.GSON.toJson(_listArticle.toArray());
                                final String mArticleJson = AppUtils.GSON.toJson(articleOpenDetail);

                                if (context == null) {
                                    return;
                                }
                                Class _activityArticleDetail = ClassUtils.getActivityArticleDetail(context);
                                final Intent intent = new Intent(context, _activityArticleDetail);
                                // The extras flag comment mode, pass the calling activity's class
                                // name, a null category and position 0.
                                intent.putExtra("11_extra_comment", true);
                                intent.putExtra("12_extra_data", mJsonArticles);
                                intent.putExtra("34_extra_package", context.getClass().getName());
                                intent.putExtra("6_extra_category", (Parcelable) null);
                                intent.putExtra("7_extra_position", 0);
                                intent.putExtra("5_extra_articles", mArticleJson);

                                // DevUtils.initSingleTimeCounter is called just before the detail
                                // activity starts.
                                DevUtils.initSingleTimeCounter();
                                ((Activity) context).startActivityForResult(intent, CodeUtils.DETAIL);

                                new Runnable() {
                                    @Override
                                    public void run() {
                                        EClick.trackingLA3Read(context, articleOpenDetail, articleOpenDetail.ratio, articleOpenDetail.randomId, articleOpenDetail.source);
                                    }
                                }.run();
                                // The GTM event is posted on the tapped view with a 300 ms delay,
                                // so it runs after startActivityForResult has been called.
                                view.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        VnExpress.trackingSelectArticleHomeAndLatestGTM(context, articleOpenDetail, (Category) null);
                                    }
                                }, 300);
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Row holder that looks up the row root, content text and time text once per inflated row.
         */
        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView content, time;
            public LinearLayout mainView;

            public MyViewHolder(View view) {
                super(view);
                mainView = view.findViewById(R.id.main_view);
                content = view.findViewById(R.id.content);
                time = view.findViewById(R.id.time);
            }
        }
    }
}
