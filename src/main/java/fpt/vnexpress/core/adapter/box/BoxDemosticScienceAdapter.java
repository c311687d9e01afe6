/*
 * Shows a list of articles as ArticleItemView rows drawn in the BIG_THUMBNAIL layout.
 * getItemViewType returns the position, so onCreateViewHolder builds a view for the article at
 * that index and records the index with setPositionInBox; onBindViewHolder then loads the article
 * into it. The list passed in is kept by reference and changed in place by addData, clearData,
 * updateData and removeItem, each followed by its notify call. Attach starts GIF thumbnails.
 * Detach pauses a playing video and shows its thumbnail, and recycle pauses the video and clears
 * Glide requests.
 */
package fpt.vnexpress.core.adapter.box;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import fpt.vnexpress.core.adapter.holder.ArticleViewHolder;
import fpt.vnexpress.core.adapter.model.ItemTypeDetector;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.video.VideoPlayer;

import java.util.ArrayList;

public class BoxDemosticScienceAdapter extends RecyclerView.Adapter<ArticleViewHolder> {
	protected Context context;
	protected ArrayList<Article> articles;
	protected Category category;

	protected RecyclerView recyclerView;

	public void addData(ArrayList<Article> list) {
		if (list != null && !list.isEmpty()) {
			// Insertion starts at the old size: 4 existing and 3 added sends
			// notifyItemRangeInserted(4, 3).
			int positionStart = articles.size();
			articles.addAll(list);
			notifyItemRangeInserted(positionStart, list.size());
		}
	}

	public void clearData() {

		// Taken before clear(), which would leave a size of 0.
		int itemCount = articles.size();
		articles.clear();
		notifyItemRangeRemoved(0, itemCount);
	}

	public void updateData(ArrayList<Article> list) {
		if (list == null) {
			return;
		}
		articles.clear();
		articles.addAll(list);
		// New contents may differ at every index, so the whole set is refreshed.
		notifyDataSetChanged();

	}

	public BoxDemosticScienceAdapter(Context context, ArrayList<Article> articles, Category category, RecyclerView recyclerView) {
		this.articles = articles;
		this.context = context;
		this.category = category;
		this.recyclerView = recyclerView;
		setHasStableIds(true);

	}

	public ArrayList<Article> getArticles() {
		return articles;
	}

	@Override
	public long getItemId(int position) {
		// -1 is returned when the list is missing or the index is past its end.
		if (articles == null || position >= articles.size()) {
			return -1;
		}
		return articles.get(position).articleId;
	}

	// Each position gets its own view type, so onCreateViewHolder receives the position
	@Override
	public int getItemViewType(int position) {


			return position;

	}

	@Override
	public void onBindViewHolder(ArticleViewHolder holder, int position) {
		try {
			// Keeps the bind within the current list bounds.
			if (position < 0 || position >= articles.size()) {
				return;
			}
			Article article = articles.get(position);
			if (article == null) {
				return;
			}
			View v = holder.itemView;
			if (v instanceof ArticleItemView) {
				((ArticleItemView) v).load(recyclerView, article);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public ArticleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		try {
			// The view type equals the position, so an index outside the list gets a bare
			// placeholder View.
			if (viewType < 0 || viewType >= articles.size()) {
				return new ArticleViewHolder(recyclerView, new View(context));
			}
			Article article = articles.get(viewType);
			ArticleItemView v = new ArticleItemView(context, article);
			v.setArticles(articles);
			// The row's index in the list is recorded on the view at creation time.
			v.setPositionInBox(viewType);
			v.setCategory(category);
			// Every row uses BIG_THUMBNAIL.
			v.setUpViews(new ItemTypeDetector() {
				@Override
				public ArticleItemType getType() {
					return ArticleItemType.BIG_THUMBNAIL;

				}
			});
			v.setRecyclerView(recyclerView);
			// This holder gets null as its first argument, while the placeholder holders get the
			// RecyclerView.
			return new ArticleViewHolder(null, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new ArticleViewHolder(recyclerView, new View(context));
	}

	@Override
	public int getItemCount() {
		if (this.articles == null) {
			return 0;
		}
		return this.articles.size();
	}

	@Override
	public void onViewAttachedToWindow(ArticleViewHolder holder) {
		super.onViewAttachedToWindow(holder);
		try {


			View v = holder.itemView;
			if (v instanceof ArticleItemView) {
				((ArticleItemView) v).startThumbGifArticle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewDetachedFromWindow(ArticleViewHolder holder) {
		super.onViewDetachedFromWindow(holder);
		try {
			VideoPlayer videoPlayer = holder.getVideoPlayer();
			// Thumbnail is shown again only when the video was playing at detach time.
			if (videoPlayer != null && videoPlayer.isPlaying()) {
				videoPlayer.pause();
				videoPlayer.showThumbnail();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onViewRecycled(ArticleViewHolder holder) {
		super.onViewRecycled(holder);
		try {
			VideoPlayer videoPlayer = holder.getVideoPlayer();
			if (videoPlayer != null) {
				videoPlayer.pause();
			}

			View v = holder.itemView;
			if (v != null && v.getContext() != null) {
				// Glide requests on the row are cancelled before the view is reused.
				Glide.with(holder.itemView.getContext()).clear(holder.itemView);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void removeItem(int pos) {
		if (pos < 0 || pos >= articles.size()) {
			return;
		}
		// The list is changed first so that the notify call sees the new size.
		articles.remove(pos);
		notifyItemRemoved(pos);

	}
}
