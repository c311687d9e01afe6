/*
 * Builds and binds one row of a notification list as a self-contained FrameLayout that chooses its
 * layout, text, images and click behaviour from a NotificationItemType. A caller constructs it
 * with an ArticleNotification and must call setUpViewNotification first, because it sets
 * itemTypeNotifi and creates the child views. After that, loadEvent fills those views, wires the
 * row and option clicks and may start an async user lookup, and validateColors paints the read or
 * unread state. Clicks resolve the notification against the list given to setListArticle, mark it
 * read, then open article, podcast or comment screens on the host BaseActivity.
 */
package fpt.vnexpress.core.item.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.model.ItemTypeNotifiDetector;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.dev.DevUtils;
import fpt.vnexpress.core.dialog.model.DialogModel;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.NotificationItemType;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.NotificationItemListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.SimpleArticle;
import fpt.vnexpress.core.model.ui.TimeRemainNotification;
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
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ExViewText;
import fpt.vnexpress.core.view.ThumbNotificationView;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

public class NotificationItemView extends FrameLayout {

    /**
     * Set from the constructor argument and used alongside getContext(); several paths cast it to
     * BaseActivity or Activity, so the row must be hosted by a BaseActivity.
     */
    private Context context;
    /**
     * The notification this row shows. loadEvent and loadDataImageView take their own argument or
     * read this field, and the async user lookup writes user_follow back into it so a rebind can
     * show the name.
     */
    private ArticleNotification article;

    /**
     * Null until setUpViewNotification gets a non-null detector. loadEvent, validateColors and
     * loadDataImageView all switch on or compare it, and a switch on a null enum throws, so those
     * calls depend on the setup call running first.
     */
    private NotificationItemType itemTypeNotifi;
    private TextView titleView;
    private ImageView img;
    private ImageView thumbnail;
    private TextView timeBottom;
    /**
     * Only assigned for the types built from item_notification_view; validateColors swaps its
     * circular background between read and unread drawables.
     */
    private LinearLayout view_type;
    /**
     * Only present in inflated layouts; its click hands a one-entry options list to the listener.
     */
    private LinearLayout options;
    /**
     * Target of loadDataImageView, which returns without loading anything while it is null.
     */
    private ThumbNotificationView imageView;
    private View lineView;


    /**
     * Full Article objects supplied by the list owner. On a click the row searches them by
     * articleId to get the object passed to the detail screens. If this is null at click time, the
     * loop throws and the outer catch swallows it, so nothing opens.
     */
    private ArrayList<Article> articles;
    /**
     * Sent with the article-detail intent under the key "35_extra_source"; setFromSource overrides
     * this default.
     */
    private String fromSource = "ThongBao";
    /**
     * Filled on click from the articles list, with the notification's commentId copied in. The
     * article-detail and comment-detail paths both need it to be non-null. It is never cleared, so
     * a later click with no match keeps the earlier value.
     */
    private Article articleOpenDetail = null;

    private CallBackPodcast callBackPodcast;


    /**
     * Listener
     */
    private NotificationItemListener listener;
    /**
     * Used only to ask the adapter to rebind this row after the async user lookup in loadEvent
     * finishes.
     */
    private RecyclerView recyclerView;
    private ArrayList<ArticleNotification> articlesNotification;

    public void setListArticle(ArrayList<Article> articles) {
        this.articles = articles;
    }

    public void setFromSource(String fromSource) {
        this.fromSource = fromSource;
    }

    public NotificationItemView(Context context, ArticleNotification articleNew) {
        super(context);
        this.context = context;
        this.article = articleNew;
    }

    /**
     * Chooses a fallback drawable by type, then loads imageView. UPDATE, LOGIN, REPLY and LIKE
     * rows show a circle-cropped avatar of user_follow. All other types show the article
     * thumbnail, or hide the image. NO_DATA and other types not listed keep the default drawable.
     */
    public void loadDataImageView() {
        int draw = R.drawable.img_article_dedault_thumb;
        switch (itemTypeNotifi) {
            case SPONSOR:
            case LIVE_ITEM:
                draw = R.drawable.img_article_dedault_thumb;
                break;
            case NOTIFICATION_ITEM:
                draw = R.drawable.img_article_dedault_thumb;
                break;
            case INTERVIEW_ITEM:
                draw = R.drawable.img_article_dedault_thumb;
                break;
            case UPDATE_ITEM:
                draw = R.drawable.img_update_app;
                break;
            case SAVE_ITEM:
            case LOGIN_ITEM:
            case LIKE_ITEM:
            case REPLY_ITEM:
            case COMMENT_APPROVE:
                draw = R.drawable.ic_notification_user;
                break;
        }
        // The drawable is chosen before this check, but nothing is loaded when the image view was
        // never set.
        if (imageView == null) {
            return;
        }
        if (itemTypeNotifi == NotificationItemType.UPDATE_ITEM || itemTypeNotifi == NotificationItemType.LOGIN_ITEM
                || itemTypeNotifi == NotificationItemType.REPLY_ITEM
                || itemTypeNotifi == NotificationItemType.LIKE_ITEM) {
            // An empty string stands for "no avatar", which makes Glide load the drawable resource
            // chosen above instead of a URL.
            String avatarUrl = "";
            if (article.user_follow != null && !article.user_follow.avatar.equals("")) {
                avatarUrl = "https:" + article.user_follow.avatar;
            }
            Glide.with(getContext())
                    .load(avatarUrl.equals("") ? draw : avatarUrl)
                    .apply(new RequestOptions().error(R.drawable.ic_notification_user).circleCrop())
                    .into(imageView);
        } else {
            // A missing or blank thumbnail URL, or off_thumb equal to 1, hides the view and
            // returns early. The VISIBLE call below then restores the view for the next bind.
            if (article.thumbnailUrl == null ||
                    article.thumbnailUrl.equals("") || article.off_thumb == 1) {
                imageView.setVisibility(GONE);
                return;
            }
            imageView.setVisibility(VISIBLE);
            Glide.with(getContext())
                    .load(ImageResize.RECTANGLE_SMALL.getThumbnailUrl(
                            article.thumbnailUrl, getContext()
                    ))
                    .apply(new RequestOptions().error(R.drawable.img_article_dedault_thumb))
                    .into(imageView);
        }
    }

    /**
     * Binds the notification's data to the views made by setUpViewNotification and installs the
     * click handlers. It reads itemTypeNotifi and the view fields, so it must run after setup. It
     * can be called again for the same row, which is how the async user lookup below refreshes the
     * name.
     */
    public void loadEvent(ArticleNotification article) {
        // FOLLOW_SHOW titles need podcast.name_show. When only show_id is known, the show is
        // looked up through PodcastUtils and its title is cached into the notification. Otherwise
        // the title step further down hides the row.
        if (article.podcast != null && article.podcast.show_id != 0 && article.podcast.name_show == null) {
            ShowPodcast show = PodcastUtils.getShowByShowId(context, article.podcast.show_id);
            if (show != null) article.podcast.name_show = show.title;
        }
        // The cast runs at bind time, outside any try block, so a host that is not a BaseActivity
        // throws here before any listener is set.
        BaseActivity baseActivity = (BaseActivity) getContext();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Everything in the click is wrapped so a failure, such as a null articles list or
                // a missing podcast, is printed instead of crashing. Later steps are then skipped.
                try {
                    // The loop scans the whole list without breaking, so the last entry with the
                    // same articleId wins. The notification's commentId is copied onto that shared
                    // Article object.
                    for (int i = 0; i < articles.size(); i++) {
                        if (article.articleId == articles.get(i).articleId) {
                            articleOpenDetail = articles.get(i);
                            articleOpenDetail.commentId = article.commentId;
                        }
                    }
                    // The read key prefers _id and falls back to articleId. For example, _id 0 and
                    // articleId 123 give 123. validateColors builds the same key, so this marks
                    // the row as read for its next colouring.
                    int articleId = article._id != 0 ? article._id : article.articleId;
                    ReadUtils.readNotification(context, articleId);

                    switch (itemTypeNotifi) {
                        case UPDATE_ITEM:
                            // Update notifications open the app's store page through AppUtils and
                            // do nothing else.
                            AppUtils.openAppInGooglePlayStore(baseActivity);
                            break;
                        case LOGIN_ITEM:
                            break;
                        // Podcast notifications need a network connection. An offline tap shows a
                        // warning snackbar and returns before anything is tracked or opened.
                        case FOLLOW_SHOW:
                            if (!AppUtils.isNetworkAvailable(getContext())) {
                                AppMessageUtils.showAlertMessage(
                                        ((Activity) getContext()),
                                        getContext().getString(R.string.message_no_internet)
                                        , "internet_warning", "snackbar_type_warning", true);
                                return;
                            }
                            // A minimal Article is built from the notification for the player and
                            // for tracking. Reading podcast.thumb_url requires podcast to be
                            // non-null, otherwise the catch below absorbs the exception.
                            Article articleTemp = new Article();
                            articleTemp.podcast = article.podcast;
                            articleTemp.title = article.title;
                            articleTemp.articleId = article.articleId;
                            articleTemp.publishTime = article.publishTime;
                            articleTemp.thumbnailUrl = article.thumbnailUrl;
                            articleTemp.thumbnail_url2 = article.thumbnail_url2;
                            articleTemp.thumb_icon_show = articleTemp.podcast.thumb_url;
                            articleTemp.siteId = article.siteId;
                            // Serialized once and reused as the "5_extra_articles" extra for
                            // whichever podcast screen opens.
                            String articlesJson = AppUtils.GSON.toJson(articleTemp);
                            if (!AppUtils.isNetworkAvailable(getContext())) {
                                AppMessageUtils.showAlertMessage(
                                        ((Activity) getContext()),
                                        context.getString(R.string.message_no_internet)
                                        , "internet_warning", "snackbar_type_warning", true);
                                return;
                            }
                            // With nothing playing, the tap starts this episode in place and shows
                            // the mini player. With something already loaded, the tap opens the
                            // podcast detail screen instead. The "38_extra_is_play" extra is true
                            // only when the loaded episode has the same articleId as this
                            // notification.
                            if (((BaseActivity) context).getCurrentPodcast() == null) {
                                onResetPodcast(articleTemp);
                                PodcastUtils.setPodcastState(getContext(),true);
                            } else {
                                if (article.articleId ==
                                        ((BaseActivity) context).getCurrentPodcast().articleId) {
                                    Intent playingPodcast = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                                    playingPodcast.putExtra("5_extra_articles", articlesJson);
                                    playingPodcast.putExtra("38_extra_is_play", true);
                                    ((Activity) getContext()).startActivity(playingPodcast);
                                } else {
                                    Intent getReplacePodcast = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
                                    getReplacePodcast.putExtra("5_extra_articles", articlesJson);
                                    getReplacePodcast.putExtra("38_extra_is_play", false);
                                    ((Activity) getContext()).startActivity(getReplacePodcast);
                                }
                            }
                            // Screen tracking runs for every online FOLLOW_SHOW tap, whichever
                            // branch above was taken. The campaign value falls back to an empty
                            // string when the podcast or its vn_campaign is missing.
                            VnExpress.trackingScreenDetailPodcast(getContext(),
                                    articleTemp, null,
                                    "Thông báo", "Thông báo",
                                    TrackUtils.getVnSourceTracking(getContext()),
                                    article.podcast != null && article.podcast.vn_campaign != null ? article.podcast.vn_campaign : "", "");
                            break;
                        default:
                            // The default branch handles the article-based types, including LIKE,
                            // REPLY and COMMENT_APPROVE. It opens the article detail only when the
                            // notification matched an entry in the list and that entry is not a
                            // podcast.
                            if (articleOpenDetail == null || articleOpenDetail.podcast != null) {
                                break;
                            }
                            // The detail screen gets two payloads: a one-element SimpleArticle
                            // array under "12_extra_data", and the full Article under
                            // "5_extra_articles".
                            ArrayList<SimpleArticle> articles = new ArrayList<>();
                            articles.add(articleOpenDetail.getToDetail());
                            String data = AppUtils.GSON.toJson(articles.toArray());
                            Article articleDetail = articleOpenDetail;
                            String extraArticle = AppUtils.GSON.toJson(articleDetail);

                            if (getContext() == null) {
                                return;
                            }
                            Class<?> classIntent = ClassUtils.getActivityArticleDetail(getContext());
                            Intent intent = new Intent(getContext(), classIntent);
                            // The listener is attached to this row, so the comment flag is added
                            // only when a click is delivered with some other view as its source.
                            if (!v.equals(NotificationItemView.this)) {
                                intent.putExtra("11_extra_comment", true);
                            }
                            intent.putExtra("35_extra_source", fromSource);
                            intent.putExtra("12_extra_data", data);
                            intent.putExtra("34_extra_package", getContext().getClass().getName());
                            intent.putExtra("6_extra_category", (Parcelable) null);
                            intent.putExtra("7_extra_position", 0);
                            intent.putExtra("5_extra_articles", extraArticle);
                            DevUtils.initSingleTimeCounter();
                            ((Activity) getContext()).startActivityForResult(intent, CodeUtils.DETAIL);

                            // The Runnable is run immediately and synchronously, so this tracking
                            // call happens before the delayed tracking below.
                            new Runnable() {
                                @Override
                                public void run() {
                                    EClick.trackingLA3Read(getContext(), articleOpenDetail,
                                            articleOpenDetail.ratio, articleOpenDetail.randomId, articleOpenDetail.source);
                                }
                            }.run();
                            // This second tracking call is posted on the view and runs 300 ms
                            // later. It still reads the articleOpenDetail field at that time.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    VnExpress.trackingSelectArticleHomeAndLatestGTM(getContext(), articleOpenDetail,
                                            (Category) null);
                                }
                            }, 300);
                            break;
                    }
                    // For comment-related types, a comment detail screen is also opened 500 ms
                    // after the article detail started in the default branch, so it lands on top
                    // of that screen. It needs the same non-null articleOpenDetail, and its URL
                    // comes from that article's getCommentUrl.
                    if ((itemTypeNotifi == NotificationItemType.LIKE_ITEM ||
                            itemTypeNotifi == NotificationItemType.COMMENT_APPROVE ||
                            itemTypeNotifi == NotificationItemType.REPLY_ITEM) && articleOpenDetail != null) {
                        Runnable gotoCommentDetail = () -> {
                            try {
                                Intent aCommentDetail = new Intent(getContext(), ClassUtils.getActivityCommentDetail(getContext()));
                                aCommentDetail.putExtra(
                                        "12_extra_data",
                                        AppUtils.GSON.toJson(articleOpenDetail));
                                aCommentDetail.putExtra(
                                        "13_extra_url",
                                        articleOpenDetail.getCommentUrl(NotificationItemView.this.getContext()));
                                ((Activity) getContext()).startActivityForResult(aCommentDetail, 3);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        };
                        // Posted rather than started directly. Failures inside the Runnable are
                        // caught there, because they happen after the outer try has already
                        // returned.
                        postDelayed(gotoCommentDetail, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Rows with neither title nor message keep whatever text the view already had.
        if (titleView != null && (article.title != null || article.message != null)) {
            String textFace = "Có ";
            String txtFriend = "";
            String item = "";
            // Builds the actor phrase used by LIKE, SAVE and REPLY titles. With user_follow named
            // X and total 3, it becomes "<b>X</b> và <b>2 người khác</b>". Without user_follow and
            // with total 5, it becomes "Có <b>5 người</b>". With total 0, only "Có " remains.
            if (article.user_follow != null) {
                txtFriend = "<b>" + article.user_follow.name + "</b>";
                item = article.total > 1 ? " và <b>" + (article.total - 1) + " người khác</b>" : "";
                textFace = txtFriend + item;
            } else {
                txtFriend = article.total > 0 ? ("<b>" + article.total + " người</b>") : "";
                item = "";
                textFace = textFace + txtFriend + item;
            }
            switch (this.itemTypeNotifi) {
                case SPONSOR:
                case INTERVIEW_ITEM:
                    titleView.setText(Html.fromHtml("Phỏng vấn trực tuyến: <b>" +
                            article.title + ".</b>"));
                    break;
                case LIVE_ITEM:
                    titleView.setText(Html.fromHtml("Trực tiếp: <b>" + article.title + ".</b>"));
                    break;
                case SAVE_ITEM:
                case LIKE_ITEM:
                    titleView.setText(Html.fromHtml(textFace + " thích ý kiến của bạn trong bài: <b>" +
                            article.title + ".</b>"));
                    break;
                case NOTIFICATION_ITEM:
                    // The message wins over the title when both exist. Only the title form gets a
                    // trailing full stop.
                    titleView.setText(Html.fromHtml((article.message != null) ?
                            ("<b>" + article.message + "</b>") : "<b>" + article.title + ".</b>"));
                    break;
                case REPLY_ITEM:
                    titleView.setText(Html.fromHtml(textFace + " đã trả lời bạn trong <b>" +
                            article.title + ".</b>"));
                    break;
                case COMMENT_APPROVE:
                    titleView.setText(Html.fromHtml("Ý kiến của bạn đã được đăng trong bài <b>" +
                            article.title + ".</b>"));
                    break;
                // Login rows get their text and clickable span during setup, so nothing is rebound
                // here.
                case LOGIN_ITEM:
                    break;
                case UPDATE_ITEM:
                    titleView.setText(Html.fromHtml((article.message == null) ?
                            "Đã có phiên bản mới! Mời bạn cập nhật." : article.message));
                    break;
                case FOLLOW_AUTHOR:
                    // A blank title or author name hides the whole row instead of showing a
                    // partial sentence. This branch calls equals on both fields, so they must be
                    // non-null.
                    if (article.title.equals("") || article.name_author_follow.equals("")) {
                        setVisibility(GONE);
                        break;
                    }
                    titleView.setText(Html.fromHtml("<b>" + article.name_author_follow +
                            "</b> đã đăng bài <b>" + article.title + "</b> tại Góc nhìn."));
                    break;
                case FOLLOW_SHOW:
                    // The row is hidden unless the title, the podcast and the podcast's show name,
                    // possibly cached at the top of this method, are all present.
                    if (article.title.equals("") || article.podcast == null || article.podcast.name_show == null ||
                            article.podcast.name_show.equals("")) {
                        setVisibility(GONE);
                        break;
                    } else {
                        titleView.setText(Html.fromHtml("Chương trình <b>" + article.podcast.name_show +
                                "</b> đã đăng podcast <b>" + article.title + ".</b>"));
                        break;
                    }
            }
        }
        // The relative time comes from publishTime through TimeRemainNotification. SAVE and UPDATE
        // rows never create a timeBottom, so they show no time.
        if (timeBottom != null) {
            String date = new TimeRemainNotification(article.publishTime).toString();
            timeBottom.setText(date);
        }
        // LIKE and REPLY rows that arrive with only friend ids fetch the first friend's profile.
        // The response stores the user into the notification and asks the adapter to rebind this
        // position. That rebind runs loadEvent again, and since user_follow is now set, the lookup
        // does not repeat. A failure to start the request is printed and the row keeps its
        // anonymous text.
        if ((itemTypeNotifi == NotificationItemType.LIKE_ITEM || itemTypeNotifi == NotificationItemType.REPLY_ITEM)
                && article.user_follow == null && article.lastest_friend != null && article.lastest_friend.length > 0) {
            try {
                ApiAdapter.getUserInfomation(getContext(), article.lastest_friend[0] + "", "", "", "", new Callback<ArrayList<User>>() {
                    @Override
                    public void onResponse(ArrayList<User> result, String message) throws Exception {
                        if (result != null) {
                            article.user_follow = result.get(0);
                            // Only positions below 10 are refreshed. Rows further down keep the
                            // fetched user in the model and show it the next time they are bound.
                            if (recyclerView != null && article.position < 10) {
                                recyclerView.getAdapter().notifyItemChanged(article.position);
                            }
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The options menu currently offers a single entry, built as a DialogModel with id 2 for
        // the notification activity. Handling that entry is left to the listener, which receives
        // the notification.
        if (options != null) {
            options.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        ArrayList<DialogModel> options = new ArrayList<>();
                        options.add(new DialogModel(2, "Đánh dấu đã đọc", 0, "", DialogModel.ACTIVITY_NOTIFICATION));
                        listener.showOptions(options, article);
                    }
                }
            });
        }
        // The check is on thumbnailUrl for every type. FOLLOW_AUTHOR loads that URL as a small
        // square with a large corner radius. Other types load a small square of thumbnail_url2
        // with a radius of 16.
        if (thumbnail != null) {
            if (article.thumbnailUrl != null && !article.thumbnailUrl.trim().equals("")) {
                if (itemTypeNotifi.equals(NotificationItemType.FOLLOW_AUTHOR)) {
                    String relatedArticleThumbUrl = ImageResize.SQUARE_SMALL.getThumbnailUrl(article.thumbnailUrl, getContext());
                    Glide.with(getContext())
                            .load(relatedArticleThumbUrl)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(100)))
                            .into(thumbnail);
                } else {
                    String thumb_icon_show = ImageResize.SQUARE_SMALL.getThumbnailUrl(article.thumbnail_url2, getContext());
                    Glide.with(getContext())
                            .load(thumb_icon_show)
                            .apply(RequestOptions.bitmapTransform(new RoundedCorners(16)))
                            .into(thumbnail);
                }
            } else {
                thumbnail.setVisibility(GONE);
            }
        }
    }
    /**
     * Starts playback of the given article on the host BaseActivity: the notification icon, the
     * audio setup, the current podcast, the service, then the mini player. Setting the current
     * podcast here is what makes the next FOLLOW_SHOW tap take the detail-screen path.
     */
    public void onResetPodcast(Article article) {
        ((BaseActivity) getContext()).loadNotificationIcon(article);
        ((BaseActivity) getContext()).initializeAudio();
        ((BaseActivity) getContext()).setCurrentPodcast(article);
        ((BaseActivity) getContext()).startServicePodcast(article);
        ((BaseActivity) getContext()).onShowPodcastMiniplayer();
    }
    /**
     * Used when the row needs the listener for opening login and showing options. The other
     * constructor leaves the listener null, which makes those taps do nothing.
     */
    public NotificationItemView(Context context, ArticleNotification article,
                                NotificationItemListener listener,
                                CallBackPodcast callBackPodcast) {
        super(context);
        this.context = context;
        this.article = article;
        this.listener = listener;
        this.callBackPodcast = callBackPodcast;
    }
    public void setArticle(ArrayList<ArticleNotification> articleNews) {
        this.articlesNotification = articleNews;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }



    /**
     * Builds this row's child hierarchy once for the detector's type and stores the views in
     * fields for loadEvent and validateColors. Calling it twice adds a second layout under the
     * same FrameLayout, because a fresh container is always created.
     */
    public void setUpViewNotification(ItemTypeNotifiDetector item) {
        Context context = getContext();
        ConfigUtils.isNightMode(context);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Without a notification there is nothing to build, and itemTypeNotifi stays unset.
        if (article == null) {
            return;
        }
        // A null detector leaves itemTypeNotifi as it was, which is null on a first call.
        if (item != null) {
            itemTypeNotifi = item.getType();
        }
        if (article != null) {
            // Rows with neither articleId nor id are skipped, leaving the row empty. Placeholder
            // and app-level types are exempt because they have no article behind them.
            if (article.articleId == 0 && article.id == 0 && itemTypeNotifi != NotificationItemType.NO_DATA
                    && itemTypeNotifi != NotificationItemType.NO_INTERNET
                    && itemTypeNotifi != NotificationItemType.LOGIN_ITEM
                    && itemTypeNotifi != NotificationItemType.UPDATE_ITEM
                    && itemTypeNotifi != NotificationItemType.BOTTOM_SPACE) {
                return;
            }
            // Default views for the types built in code. The inflated-layout types below replace
            // titleView and img with views from item_notification_view.
            titleView = new ExViewText(context);
            lineView =new View(context);
            img = new ImageView(context);

            LinearLayout mainViewLayout = new LinearLayout(context);
            mainViewLayout.setOrientation(LinearLayout.VERTICAL);
            View itemNot;
            LinearLayout wp;
            LinearLayout viewSelect;
            LinearLayout viewText;

            LinearLayout.LayoutParams layoutParams;
            switch (itemTypeNotifi) {
                // SPONSOR and LIVE_ITEM build a vertical column with the title above the time,
                // inside a horizontal wrapper whose weight fills the row width.
                case SPONSOR:
                case LIVE_ITEM:
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    wp = new LinearLayout(context);
                    wp.setOrientation(LinearLayout.HORIZONTAL);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(50));
                    viewSelect = new LinearLayout(context);
                    viewSelect.setOrientation(LinearLayout.VERTICAL);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(16);
                    layoutParams.topMargin = AppUtils.px2dp(12);
                    viewSelect.addView(titleView, layoutParams);
                    timeBottom = new ExViewText(context);
                    layoutParams =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(16);
                    layoutParams.topMargin = layoutParams.bottomMargin = AppUtils.px2dp(12);
                    viewSelect.addView(timeBottom, layoutParams);
                    wp.addView(viewSelect, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    mainViewLayout.addView(wp);
                    break;
                case INTERVIEW_ITEM:
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    wp = new LinearLayout(context);
                    wp.setOrientation(LinearLayout.HORIZONTAL);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(50));
                    viewText = new LinearLayout(context);
                    viewText.setOrientation(LinearLayout.VERTICAL);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(16);
                    layoutParams.topMargin = AppUtils.px2dp(12);
                    viewText.addView(titleView, layoutParams);
                    timeBottom = new ExViewText(context);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(16);
                    layoutParams.topMargin = layoutParams.bottomMargin = AppUtils.px2dp(12);
                    viewText.addView(timeBottom, layoutParams);
                    wp.addView(viewText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    mainViewLayout.addView(wp);
                    break;
                // SAVE and UPDATE rows contain only the title, so timeBottom stays null for them.
                case SAVE_ITEM:
                case UPDATE_ITEM:
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    wp = new LinearLayout(context);
                    wp.setOrientation(LinearLayout.HORIZONTAL);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(50));
                    viewText = new LinearLayout(context);
                    viewText.setOrientation(LinearLayout.VERTICAL);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(16);
                    layoutParams.topMargin = AppUtils.px2dp(12);
                    viewText.addView(titleView, layoutParams);
                    wp.addView(viewText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    mainViewLayout.addView(wp);
                    break;
                case NOTIFICATION_ITEM:
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    wp = new LinearLayout(context);
                    wp.setOrientation(LinearLayout.HORIZONTAL);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(20));
                    viewText = new LinearLayout(context);
                    viewText.setOrientation(LinearLayout.VERTICAL);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(16);
                    layoutParams.topMargin = AppUtils.px2dp(8);
                    viewText.addView(titleView, layoutParams);
                    timeBottom = new ExViewText(context);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(16);
                    layoutParams.topMargin = layoutParams.bottomMargin = AppUtils.px2dp(12);
                    viewText.addView(timeBottom, layoutParams);
                    wp.addView(viewText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    mainViewLayout.addView(wp);
                    break;
                // The login prompt's minimum height is the screen height minus a fixed offset,
                // with centred text, so it fills most of the screen.
                case LOGIN_ITEM:
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    wp = new LinearLayout(context);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight((int) AppUtils.getScreenHeight() - AppUtils.px2dp(128));
                    titleView.setGravity(Gravity.CENTER);
                    viewSelect = new LinearLayout(context);
                    viewSelect.setOrientation(LinearLayout.VERTICAL);
                    layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.leftMargin = layoutParams.rightMargin = AppUtils.px2dp(16);
                    layoutParams.topMargin = layoutParams.bottomMargin = AppUtils.px2dp(12);
                    titleView.setLinkTextColor(Color.parseColor("#076FBA"));

                    // Turns a fixed sub-range of the message into an underlined link that asks the
                    // listener to open login. The message must be long enough for that range.
                    TextUtils.clickOnSubText(article.message, 4, 13, titleView, new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (listener != null) listener.openLogin();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(true);
                        }
                    });

                    viewSelect.addView(titleView, layoutParams);
                    wp.addView(viewSelect, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    mainViewLayout.addView(wp);
                    break;
                // LIKE, COMMENT_APPROVE, REPLY, FOLLOW_AUTHOR and FOLLOW_SHOW share
                // item_notification_view and differ in their type icon and in how the thumbnail is
                // treated. These are the only types that set thumbnail, options and view_type.
                case LIKE_ITEM:
                    itemNot = layoutInflater.inflate(R.layout.item_notification_view, null);
                    titleView = itemNot.findViewById(R.id.title);
                    img = itemNot.findViewById(R.id.type);
                    thumbnail = itemNot.findViewById(R.id.thumbnail);
                    timeBottom = itemNot.findViewById(R.id.time);
                    options = itemNot.findViewById(R.id.options);
                    view_type = itemNot.findViewById(R.id.view_type);
                    // The thumbnail is hidden for like rows. loadEvent hides it again only when
                    // the URL is blank, so a non-blank URL shows it anyway.
                    thumbnail.setVisibility(GONE);
                    img.setImageResource(R.drawable.ic_comment_like_hand);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    wp = new LinearLayout(context);
                    wp.setOrientation(LinearLayout.HORIZONTAL);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(50));
                    mainViewLayout.addView(itemNot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                case COMMENT_APPROVE:
                    itemNot = layoutInflater.inflate(R.layout.item_notification_view, null);
                    titleView = itemNot.findViewById(R.id.title);
                    img = itemNot.findViewById(R.id.type);
                    thumbnail = itemNot.findViewById(R.id.thumbnail);
                    timeBottom = itemNot.findViewById(R.id.time);
                    options = itemNot.findViewById(R.id.options);
                    view_type = itemNot.findViewById(R.id.view_type);
                    thumbnail.setVisibility(GONE);
                    img.setImageResource(R.drawable.ic_comment_checkmark);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(50));
                    mainViewLayout.addView(itemNot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                case REPLY_ITEM:
                    itemNot = layoutInflater.inflate(R.layout.item_notification_view, null);
                    titleView = itemNot.findViewById(R.id.title);
                    img = itemNot.findViewById(R.id.type);
                    thumbnail = itemNot.findViewById(R.id.thumbnail);
                    timeBottom = itemNot.findViewById(R.id.time);
                    options = itemNot.findViewById(R.id.options);
                    view_type = itemNot.findViewById(R.id.view_type);
                    thumbnail.setVisibility(GONE);
                    img.setImageResource(R.drawable.ic_comment_arrow_right);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(50));
                    mainViewLayout.addView(itemNot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                case FOLLOW_AUTHOR:
                    itemNot = layoutInflater.inflate(R.layout.item_notification_view, null);
                    titleView = itemNot.findViewById(R.id.title);
                    img = itemNot.findViewById(R.id.type);
                    thumbnail = itemNot.findViewById(R.id.thumbnail);
                    timeBottom = itemNot.findViewById(R.id.time);
                    options = itemNot.findViewById(R.id.options);
                    view_type = itemNot.findViewById(R.id.view_type);
                    // Author rows resize the layout's thumbnail before loadEvent loads a rounded
                    // square image into it.
                    thumbnail.getLayoutParams().height = AppUtils.px2dp(64);
                    thumbnail.getLayoutParams().width = AppUtils.px2dp(64);
                    img.setImageResource(R.drawable.ic_comment_drafts);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(50));
                    mainViewLayout.addView(itemNot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                // An empty spacer of fixed height, with no title or time. validateColors gives it
                // its own background.
                case BOTTOM_SPACE:
                    mainViewLayout.addView(new View(context), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            AppUtils.px2dp(92)));
                    break;
                case FOLLOW_SHOW:
                    itemNot = layoutInflater.inflate(R.layout.item_notification_view, null);
                    titleView = itemNot.findViewById(R.id.title);
                    img = itemNot.findViewById(R.id.type);
                    thumbnail = itemNot.findViewById(R.id.thumbnail);
                    timeBottom = itemNot.findViewById(R.id.time);
                    options = itemNot.findViewById(R.id.options);
                    view_type = itemNot.findViewById(R.id.view_type);
                    img.setImageResource(R.drawable.ic_comment_headphones);
                    titleView.setLineSpacing(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            4.0f, getResources().getDisplayMetrics()), 1.0f);
                    TextUtils.setTextSize(titleView, itemTypeNotifi.titleSize);
                    titleView.setMinHeight(AppUtils.px2dp(50));
                    mainViewLayout.addView(itemNot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    break;
                case NO_DATA:
                    mainViewLayout.addView(new MessageView(context, "Bạn chưa có thông báo nào"));
                    break;
                case NO_INTERNET:
                    mainViewLayout.addView(new MessageView(context, "Rất tiếc, Đang không có kết nối mạng."));
                    break;
            }

            // Code-built titles get the same id as the inflated one, so lookups by R.id.title work
            // for every type.
            if (titleView != null) {
                titleView.setId(R.id.title);
            }
            // The container is always new at this point, so it is always attached.
            if (mainViewLayout.getParent() == null) {
                addView(mainViewLayout, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }


            FontUtils.validateFonts(titleView);
        }
    }

    /**
     * Paints the read or unread state using the same _id-or-articleId key that the click marks as
     * read. Read rows get muted title text and a plain background. Unread rows get stronger text
     * and a highlight background, except the login row, which gets its own background. It reads
     * itemTypeNotifi, so it must run after setUpViewNotification.
     */
    public void validateColors(ArticleNotification article) {
        if (getContext() == null || article == null) {
            return;
        }

        boolean isPlayNightMode = ConfigUtils.isNightMode(getContext());
        if (ReadUtils.isReadNotificaiton(getContext(), article._id != 0 ? article._id : article.articleId)) {
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isPlayNightMode ? "#FFFFFF" : "#666666"));
            }
            if (view_type != null) {
                view_type.setBackground(context.getDrawable(R.drawable.background_circle_notification_item));

            }
            setBackgroundColor(context.getColor((isPlayNightMode ? R.color.back_night_mode : R.color.back_normal)));

        } else {
            if (titleView != null) {
                titleView.setTextColor(Color.parseColor(isPlayNightMode ? "#FFFFFF" : "#222222"));
            }
            if (view_type != null) {
                view_type.setBackground(context.getDrawable(R.drawable.background_circle_notification_item_white));

            }
            if (itemTypeNotifi.id == NotificationItemType.LOGIN_ITEM.id) {
                setBackgroundColor(Color.parseColor((isPlayNightMode ? "#171C22" : "#FFFFFF")));
            } else {
                setBackgroundColor(Color.parseColor((isPlayNightMode ? "#29FFFFFF" : "#FAE4EA")));
            }
        }
        // The time view gets a fixed grey in both day and night mode, and the R.id.time id for
        // code-built rows.
        if (timeBottom != null) {
            timeBottom.setId(R.id.time);
            timeBottom.setTextColor(Color.parseColor("#9F9F9F"));
        }
        // Checked last, so the spacer row's background overrides whichever read or unread colour
        // was set above.
        if (itemTypeNotifi == NotificationItemType.BOTTOM_SPACE) {
            setBackgroundColor(Color.parseColor((isPlayNightMode ? "#222222" : "#FFFFFF")));
        }
    }

}
