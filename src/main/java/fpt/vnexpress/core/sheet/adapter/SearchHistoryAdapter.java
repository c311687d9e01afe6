/*
 * Shows past search query strings as RecyclerView rows inflated from item_search_history, each
 * with the query text and a tinted icon. The host gives click and delete listeners at construction
 * and pushes data through submitList. onBindViewHolder passes each row its query along with the
 * listeners, and a tap on a row sends that query to the click listener.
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

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.ViewHolder> {
  /**
   * Starts empty, so getItemCount returns 0 before the first submitList.
   */
  private List<String> queries = new ArrayList<>();
  private final OnHistoryClickListener clickListener;
  private final OnHistoryDeleteListener deleteListener;

  public interface OnHistoryClickListener {
    void onHistoryClick(String query);
  }

  public interface OnHistoryDeleteListener {
    void onHistoryDelete(String query);
  }

  public SearchHistoryAdapter(OnHistoryClickListener clickListener, OnHistoryDeleteListener deleteListener) {
    this.clickListener = clickListener;
    this.deleteListener = deleteListener;
  }

  /**
   * Keeps the caller's list itself, not a copy, and redraws every row; a null argument would make
   * getItemCount throw.
   */
  public void submitList(List<String> queries) {
    this.queries = queries;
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
    holder.bind(queries.get(position), clickListener, deleteListener);
  }

  @Override
  public int getItemCount() {
    return queries.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    TextView textQuery;
    ImageView iconHistory;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      textQuery = itemView.findViewById(R.id.textQuery);
      iconHistory = itemView.findViewById(R.id.icon_history);
    }

    /**
     * Runs on each rebind of a recycled row, so the click lambda is replaced and a tap reports the
     * query now shown rather than an earlier one.
     */
    void bind(String query, OnHistoryClickListener onClick, OnHistoryDeleteListener onDelete) {
      textQuery.setText(query);
      itemView.setOnClickListener(v -> {
        if (onClick != null) onClick.onHistoryClick(query);
      });
      // The tint is reapplied on every bind from the subdued icon color.
      iconHistory.setColorFilter(itemView.getContext().getColor(R.color.icon_fill_on_color_subdued));
    }
  }
}
