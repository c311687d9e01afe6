/*
 * Orders an article list newest first by one of three timestamps and provides sticky headers
 * grouping it, on top of SimpleAdapterEVnE. Construction sorts the caller's list in place and
 * rewrites saveTime from the chosen timestamp. It then hands each article, with the start of
 * today, to FilterTime.validFilter and files it under its filter value in filterGroups. Header ids
 * are those filter values, and each header is a themed text view filled with filterTitle.
 */
package app.article4;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.International.adapter.SimpleAdapterEVnE;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.font.FontUtils;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ArticleType;
import fpt.vnexpress.core.model.ui.FilterTime;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.TextUtils;
import fpt.vnexpress.core.view.ExViewText;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;

public class EVnEArticleFilterAdapter extends SimpleAdapterEVnE implements StickyHeaderAdapter {
    private boolean nightMode;

    /**
     * Selects the comparator and the timestamp that ends up in saveTime.
     */
    public enum EVnESortMode {
        PUBLISH_TIME,
        SAVE_TIME,
        UPDATE_TIME
    }

    /**
     * Maps the String form of a filter value, e.g. 5 to "5", to an ArrayList of the articles with
     * that value, in sorted order.
     */
    private HashMap filterGroups;
    private final int spacing = AppUtils.px2dp(12.0);

    public EVnEArticleFilterAdapter(Context context, ArrayList models, ArticleType category) {
        this(context, EVnESortMode.PUBLISH_TIME, models, category);
    }

    public EVnEArticleFilterAdapter(Context context, EVnESortMode mode, ArrayList models) {
        this(context, mode, models, null);
    }

    public EVnEArticleFilterAdapter(Context context, final EVnESortMode sortMode, ArrayList models, ArticleType category) {
        super(context, models, category, null);
        nightMode = ConfigUtils.isNightMode(context);
        // The sort precedes the saveTime rewrite below, so it compares untouched fields. A greater
        // time returns -1 and sorts earlier: 300 before 50. Ties return 0, and since
        // Collections.sort is stable, tied articles keep their input order.
        Collections.sort(models, new Comparator<Article>() {
            @Override
            public int compare(Article article1, Article article2) {
                switch (sortMode) {
                    case SAVE_TIME:
                        return article1.saveTime > article2.saveTime ? -1 : (article1.saveTime < article2.saveTime ? 1 : 0);
                    case UPDATE_TIME:
                        return article1.updateTime > article2.updateTime ? -1 : (article1.updateTime < article2.updateTime ? 1 : 0);
                }
                return article1.userSavedTime > article2.userSavedTime ? -1 : (article1.userSavedTime < article2.userSavedTime ? 1 : 0);
            }
        });

        filterGroups = new HashMap<>();
        // The start of the current local day, fixed once before the loop.
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        calendar.setTime(date);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        long currentTime = calendar.getTimeInMillis();
        // UPDATE_TIME and PUBLISH_TIME overwrite saveTime on the article objects themselves, while
        // SAVE_TIME keeps the stored value.
        for (Article item : (ArrayList<Article>) models) {
            switch (sortMode) {
                case SAVE_TIME:
                    break;
                case UPDATE_TIME:
                    item.saveTime = item.updateTime;
                    break;
                case PUBLISH_TIME:
                    item.saveTime = item.publishTime;
                    break;
            }
            // The flag is false only for SAVE_TIME, and item.filter is read right after the call
            // to pick the bucket.
            FilterTime.validFilter(context, currentTime, item,  sortMode != EVnESortMode.SAVE_TIME);
            if (filterGroups.containsKey(item.filter + "")) {
                ((ArrayList<Article>) filterGroups.get(item.filter + "")).add(item);
            } else {
                ArrayList<Article> list = new ArrayList<>();
                list.add(item);
                filterGroups.put(item.filter + "", list);
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindArticle((ArticleViewHolder) holder, position);
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive rows with the same filter value share a header id.
        return articles.get(position).filter;
    }

    public void bindArticle(ArticleViewHolder holder, int position) {
        Article item = articles.get(position);

        ArrayList<Article> articleList = (ArrayList<Article>) filterGroups.get(item.filter + "");
        TextView textViewFilter = (TextView) holder.itemView;
        // Without a group for this filter key the text is not touched, so the view keeps what it
        // showed before.
        if (articleList != null) {
            textViewFilter.setText(Html.fromHtml(item.filterTitle));
        }
    }

    @Override
    public ArticleViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Rereading night mode lets headers created later follow the current theme.
        nightMode = ConfigUtils.isNightMode(context);
        ExViewText view = new ExViewText(context);
        // Spans the screen width, with 16 horizontal and spacing vertical padding through px2dp.
        view.setMinWidth((int) AppUtils.getScreenWidth());
        view.setPadding(AppUtils.px2dp(16.0), spacing, AppUtils.px2dp(16.0), spacing);
        view.setBackgroundColor(parent.getContext().getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));
        view.setTextColor(parent.getContext().getColor(nightMode ? R.color.text_sub_night_dark : R.color.text_normal));
        TextUtils.setTextSize(view, R.dimen.text_size_8pt);
        FontUtils.validateFonts(view);
        // The null holder argument leaves itemView as the only view, which bindArticle casts to
        // TextView.
        return new ArticleViewHolder(null, view);
    }
}
