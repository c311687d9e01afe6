/*
 * Lists topics as tappable rows that reuse the search-history row layout. The query text view
 * shows the topic title, and the history icon is swapped for a hash icon. submitList replaces the
 * backing list and redraws, and a tap hands the bound Topic to the listener.
 */
package fpt.vnexpress.core.sheet.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.model.Topic;

import java.util.ArrayList;
import java.util.List;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.ViewHolder> {
  private List<Topic> topics = new ArrayList<>();
  private final OnTopicClickListener listener;

  public interface OnTopicClickListener {
    void onTopicClick(Topic topic);
  }

  public TopicAdapter(OnTopicClickListener listener) {
    this.listener = listener;
  }

  /**
   * Keeps the passed list by reference; it must be non-null because getItemCount reads its size.
   */
  public void submitList(List<Topic> topics) {
    this.topics = topics;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_search_history, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.bind(topics.get(position), listener);
  }

  @Override
  public int getItemCount() {
    return topics.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    ImageView iconHistory;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.textQuery);
      iconHistory = itemView.findViewById(R.id.icon_history);
    }

    /**
     * Sets the icon image on each bind, so a recycled row always shows the hash drawable, and
     * rebinds the click lambda to the current topic.
     */
    void bind(Topic topic, OnTopicClickListener listener) {
      title.setText(topic.title);
      iconHistory.setImageResource(R.drawable.cpn_icon_hash);
      itemView.setOnClickListener(v -> {
        if (listener != null) listener.onTopicClick(topic);
      });
    }
  }
}
