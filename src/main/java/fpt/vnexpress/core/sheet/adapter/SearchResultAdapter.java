/*
 * Lists article search results in RecyclerView rows inflated from item_search_result. The host
 * submits a list of Article objects, and each bound row shows that article's title. Tapping a row
 * passes its Article to the listener given at construction.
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
import fpt.vnexpress.core.model.Article;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.ViewHolder> {
  /**
   * Starts empty, so the list shows no rows until submitList is called.
   */
  private List<Article> articles = new ArrayList<>();
  private final OnItemClickListener listener;

  public interface OnItemClickListener {
    void onItemClick(Article article);
  }

  public SearchResultAdapter(OnItemClickListener listener) {
    this.listener = listener;
  }

  /**
   * Stores the given list by reference and redraws all rows; a null list would make getItemCount
   * throw.
   */
  public void submitList(List<Article> articles) {
    this.articles = articles;
    notifyDataSetChanged();
  }

  @NonNull
  @Override
  public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_search_result, parent, false);
    return new ViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
    holder.bind(articles.get(position), listener);
  }

  @Override
  public int getItemCount() {
    return articles.size();
  }

  static class ViewHolder extends RecyclerView.ViewHolder {
    ImageView thumbnail;
    TextView title, author, views;

    ViewHolder(@NonNull View itemView) {
      super(itemView);
      thumbnail = itemView.findViewById(R.id.thumbnail);
      title = itemView.findViewById(R.id.title);
      author = itemView.findViewById(R.id.author);
      views = itemView.findViewById(R.id.views);
    }

    /**
     * Sets the title text and reattaches the click lambda on every bind, so a recycled row reports
     * the article it currently holds. With a null listener, taps do nothing.
     */
    void bind(Article article, OnItemClickListener listener) {
      title.setText(article.title);

      itemView.setOnClickListener(v -> {
        if (listener != null) listener.onItemClick(article);
      });
    }
  }
}
