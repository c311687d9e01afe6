/*
 * Lists notifications in a RecyclerView where every position is its own view type, so
 * onCreateViewHolder receives the position as viewType and builds a NotificationItemView for that
 * item. A detector attached at creation maps each notification's notification_type and type codes
 * to a NotificationItemType. Binding loads the item's event and colors, and errors are logged. The
 * four-argument constructor also groups notifications by a day-based filter key, but only when a
 * network connection is available.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.adapter.model.ItemTypeNotifiDetector;
import fpt.vnexpress.core.item.model.NotificationItemType;
import fpt.vnexpress.core.item.view.NotificationItemView;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.listener.NotificationItemListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.FilterTimeNotification;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.LogUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    private Context context;
    private ArrayList<ArticleNotification> articlesNotification;
    private ArrayList<Article> articles;
    private boolean isNightMode;
    /**
     * Groups notifications by their filter value as a string, for example filter 2 goes under key
     * "2"; it stays null unless the four-argument constructor ran with a network connection.
     */
    private HashMap<String, ArrayList<ArticleNotification>> map;
    private RecyclerView recyclerView;
    private CallBackPodcast callBackPodcast;
    private NotificationItemListener listener;
    private NotificationItemView notificationItemView;
    private final int padding = AppUtils.px2dp(12);

    /**
     * This constructor sets the item listener and podcast callback but does not build the grouping
     * map.
     */
    public NotificationAdapter(Context context, ArrayList<ArticleNotification> articlesNotification, ArrayList<Article> articles, RecyclerView recyclerView, NotificationItemListener listener, CallBackPodcast callBackPodcast) {
        this.articles = articles;
        this.articlesNotification = articlesNotification;
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
        this.callBackPodcast = callBackPodcast;
        isNightMode = ConfigUtils.isNightMode(context);
    }
    public NotificationAdapter(Context context, ArrayList<ArticleNotification> articlesNotification, ArrayList<Article> articles, RecyclerView recyclerView) {
        this.articles = articles;
        this.articlesNotification = articlesNotification;
        this.context = context;
        this.recyclerView = recyclerView;
        this.listener = listener;
        isNightMode = ConfigUtils.isNightMode(context);
        // Without a network connection the grouping is skipped entirely and map stays null.
        if (AppUtils.isNetworkAvailable(context)) {
            map = new HashMap<>();
            Calendar calendar = Calendar.getInstance();
            Date date = new Date(System.currentTimeMillis());
            calendar.setTime(date);
            // These calls truncate the current time to local midnight, so 14:35:12.250 becomes
            // 00:00:00.000 on the same day, and that value is the reference for each filter.
            calendar.set(Calendar.MILLISECOND, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            Date currentDate = calendar.getTime();
            long view = calendar.getTimeInMillis();
            for (ArticleNotification articleNotification : articlesNotification) {
                // The reference time passed in is today's midnight in milliseconds; the grouping
                // below then reads each notification's filter field.
                FilterTimeNotification.validFilter(view, articleNotification, false);

                // The first notification with a given key starts a new list, and later ones with
                // the same key are appended in list order.
                if (map.containsKey(articleNotification.filter + "")) {
                    //Các article có cùng date sẽ được gom lại làm 1
                    map.get(articleNotification.filter + "").add(articleNotification);
                } else {
                    ArrayList<ArticleNotification> listArticle = new ArrayList<>();
                    listArticle.add(articleNotification);
                    map.put(articleNotification.filter + "", listArticle);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared list in place, so changes made through reloadData show up here.
        return articlesNotification.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay the same when content at a position changes.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row a distinct view type, and onCreateViewHolder
        // depends on this to index the list with its viewType argument.
        return position;
    }

    public void reloadData(ArrayList<ArticleNotification> listArticleNotification) {
        // A null or empty argument leaves the current items and the display unchanged.
        if (listArticleNotification != null && listArticleNotification.size() > 0) {
            // Clears and refills the list held by the adapter, the same object given to the
            // constructor, instead of replacing the reference.
            articlesNotification.clear();
            for (int i = 0; i < listArticleNotification.size(); i++) {
                ArticleNotification a = listArticleNotification.get(i);
                articlesNotification.add(a);
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, final int position) {
        try {
            // The view is expected to be a NotificationItemView; if the holder's field is null,
            // the exception is caught and only logged.
            holder.notificationItemView.loadEvent(articlesNotification.get(position));
            holder.notificationItemView.validateColors(articlesNotification.get(position));
        } catch (Exception e) {
            LogUtils.error("TEST_ERROR1", articlesNotification + "");
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int position) {

        try {
            // With no notifications, a view with a null item and null article list is built and
            // still gets the detector below.
            if (articlesNotification == null || articlesNotification.size() == 0) {
                notificationItemView = new NotificationItemView(context, null, listener, callBackPodcast);
                notificationItemView.setArticle(null);
            } else {
                if (notificationItemView == null) {
                    notificationItemView = new NotificationItemView(context, null, listener, callBackPodcast);
                }

                notificationItemView.setRecyclerView(recyclerView);
                // This replaces the view cached in notificationItemView, so the view that was configured on the
                // previous line is the one that gets discarded. The new view receives the whole
                // list along with the item at this position.
                notificationItemView = new NotificationItemView(context, articlesNotification.get(position), listener, callBackPodcast);
                notificationItemView.setArticle(articlesNotification);
                notificationItemView.setListArticle(articles);
                notificationItemView.setRecyclerView(recyclerView);

            }


            // The detector looks up the item at this position each time getType runs, so it sees
            // whatever the list holds at that index at that moment.
            notificationItemView.setUpViewNotification(new ItemTypeNotifiDetector() {
                @Override
                public NotificationItemType getType() {
                    // Only notification_type 1 and 4 decide the type here; any other nonzero value
                    // falls through to the type switch, so notification_type 2 with type 3 gives
                    // LIKE_ITEM.
                    if (articlesNotification.get(position).notification_type != 0) {
                        if (articlesNotification.get(position).notification_type == 1) {
                            return NotificationItemType.NOTIFICATION_ITEM;
                        }
                        if (articlesNotification.get(position).notification_type == 4) {
                            return NotificationItemType.UPDATE_ITEM;
                        }
                    }
                    // Type codes 0 to 16 each map to one item type, and any other code is shown as
                    // a plain notification item.
                    switch (articlesNotification.get(position).type) {
                        case 0:
                            return NotificationItemType.SPONSOR;
                        case 1:
                            return NotificationItemType.COMMENT_APPROVE;
                        case 2:
                            return NotificationItemType.REPLY_ITEM;
                        case 3:
                            return NotificationItemType.LIKE_ITEM;
                        case 4:
                            return NotificationItemType.RECEIVING_GIFTS;
                        case 5:
                            return NotificationItemType.NEW_GIFTS;
                        case 6:
                            return NotificationItemType.NOTIFICATION_ITEM;
                        case 7:
                            return NotificationItemType.FOLLOW_AUTHOR;
                        case 8:
                            return NotificationItemType.UPDATE_ITEM;
                        case 9:
                            return NotificationItemType.LOGIN_ITEM;
                        case 10:
                            return NotificationItemType.SAVE_ITEM;
                        case 11:
                            return NotificationItemType.LIVE_ITEM;
                        case 12:
                            return NotificationItemType.INTERVIEW_ITEM;
                        case 13:
                            return NotificationItemType.NO_DATA;
                        case 14:
                            return NotificationItemType.NO_INTERNET;
                        case 15:
                            return NotificationItemType.FOLLOW_SHOW;
                        case 16:
                            return NotificationItemType.BOTTOM_SPACE;
                        default:
                            return NotificationItemType.NOTIFICATION_ITEM;
                    }
                }
            });

            return new NotificationViewHolder(notificationItemView);
        } catch (Exception e) {

            LogUtils.error("TEST_ERROR", articlesNotification + "");
            e.printStackTrace();
        }

        return null;


    }

    /**
     * The field notificationItemView is set only when the item view is a NotificationItemView; otherwise it
     * stays null.
     */
    public static class NotificationViewHolder extends RecyclerView.ViewHolder {
        public NotificationItemView notificationItemView;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            if (itemView instanceof NotificationItemView) {
                notificationItemView = (NotificationItemView) itemView;

            }

        }

    }
}
