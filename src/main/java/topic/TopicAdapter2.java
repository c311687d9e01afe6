/*
 * Binds a list of Topic rows into a RecyclerView and reports taps to a listener given at
 * construction. Each row is inflated from item_search_history, with the topic's title in its text
 * view and a fixed hash icon. submitList replaces the whole list and rebinds every row, so there
 * is no diffing and no partial update. A tap hands the listener the bound Topic together with the
 * adapter position it had when it was bound.
 */
package topic;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Topic;

/**
 * The topic strip of the discover page (app.discover.DiscoverFragment): one row per topic, as
 * fpt.vnexpress.core.sheet.adapter.TopicAdapter draws them (the search-history row with a hash icon), with the
 * tapped topic's position handed to the listener.
 */
public class TopicAdapter2 extends RecyclerView.Adapter<TopicAdapter2.ViewHolder> {
    /**
     * Starts empty so getItemCount is 0 before any submitList; it must never become null, because
     * getItemCount calls size() on it.
     */
    private List<Topic> topics = new ArrayList<>();
    private final OnTopicClickListener listener;

    public interface OnTopicClickListener {
        void onTopicClick(Topic topic, int position);
    }

    public TopicAdapter2(OnTopicClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes the caller makes are
     * only shown after another notify.
     */
    public void submitList(List<Topic> topics) {
        this.topics = topics;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_history, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Topic topic = topics.get(position);
        // Both the position and the topic are captured at bind time; notifyDataSetChanged in
        // submitList rebinds every row, which keeps the captured index in step with the list.
        final int index = position;
        holder.title.setText(topic.title);
        holder.icon.setImageResource(R.drawable.cpn_icon_hash);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener may be null, in which case a tap does nothing.
                if (listener != null) listener.onTopicClick(topic, index);
            }
        });
    }

    @Override
    public int getItemCount() {
        return topics.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView icon;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.textQuery);
            icon = itemView.findViewById(R.id.icon_history);
        }
    }
}
