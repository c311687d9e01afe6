/*
 * Lists topics as rows inflated from item_topic_search. Each row has an accent-coloured icon, a
 * styled title, and a divider that is hidden on the last row. Colours and text styles are looked
 * up by token names through SystemDesignUtils each time a row is bound. Tapping a row opens the
 * activity class that ClassUtils.getActivityTopicDetail returns, passing the topic id and title as
 * extras. The given list is kept as is rather than copied, so changes to it appear only after the
 * caller notifies the adapter.
 */
package fpt.vnexpress.core.adapter.search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Topic;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.view.ThumbnailView;

import java.util.ArrayList;
import java.util.List;

public class TopicSearchAdapter extends RecyclerView.Adapter {
    private final List<Topic> topics;
    private final Context context;

    public TopicSearchAdapter(Context context,
                              List<Topic> list
                              ) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of failing.
        this.topics = list == null ? new ArrayList<>() : list;
    }

    @Override
    public int getItemCount() { return topics.size(); }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Passes the untyped callback to the typed overload. The cast holds because
        // onCreateViewHolder only creates TopicViewHolder.
        onBindViewHolder((TopicViewHolder) holder, position);
    }

    public void onBindViewHolder(TopicViewHolder holder, int position) {
        Topic topic = topics.get(position);
        // A null entry is skipped without binding anything.
        if (topic == null) return;

        holder.ivTrendingIcon.setVisibility(View.VISIBLE);
        SystemDesignUtils.setColorIcon(context, holder.ivTrendingIcon, "icon/fill/accent/regular");
        holder.tvTitle.setText(topic.title);
        SystemDesignUtils.textStyle(context, holder.tvTitle, "article/title/primary/bold/md");
        holder.tvTitle.setTextColor(SystemDesignUtils.color(context, "text/article/title"));

        // Example: with 4 topics, only position 3 hides its divider.
        boolean isLast = position == topics.size() - 1;
        holder.divider.setVisibility(isLast ? View.GONE : View.VISIBLE);
        holder.divider.setBackgroundColor(SystemDesignUtils.color(context, "component/divider/fill/subdued"));

        holder.itemView.setOnClickListener(v -> {
            try {
                // The click handler captures this topic, so a recycled holder opens whatever topic
                // it was last bound to.
                Intent intent = new Intent(context, ClassUtils.getActivityTopicDetail(context));
                // topicId is turned into text and then parsed as an int. A non-numeric value
                // throws NumberFormatException, which the catch below logs, so the tap opens
                // nothing.
                intent.putExtra("15_extra_id", Integer.parseInt(topic.topicId + ""));
                intent.putExtra("16_extra_title", topic.title);
                context.startActivity(intent);
                // overridePendingTransition exists only on Activity, so the slide is skipped for
                // any other context.
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            } catch (Exception e) { e.printStackTrace(); }
        });
    }

    @Override
    public TopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_topic_search, parent, false);
        return new TopicViewHolder(v);
    }

    /**
     * Looks up the row's child views once, when the holder is created.
     */
    static class TopicViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTrendingIcon;
        TextView tvTitle;
        ThumbnailView imgThumb;
        View divider;

        TopicViewHolder(View view) {
            super(view);
            ivTrendingIcon = view.findViewById(R.id.iv_trending_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            imgThumb = view.findViewById(R.id.img_thumb);
            divider = view.findViewById(R.id.divider);
        }
    }
}
