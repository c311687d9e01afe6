/*
 * Shows a list of articles as ArticleItemView rows drawn in the BIG_TITLE layout. Because
 * getItemViewType returns the position, onCreateViewHolder gets that index as its view type and
 * builds a view for the article there; onBindViewHolder then loads the article into that view. The
 * list passed to the constructor is kept by reference, and addData, clearData, updateData and
 * removeItem change it and then send the matching notify call. Attaching a row starts its GIF
 * thumbnail. Detaching or recycling a row pauses its video, and recycling also clears Glide loads.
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

public class BoxCovidAdapter extends RecyclerView.Adapter<ArticleViewHolder> {
	protected Context context;
	protected ArrayList<Article> articles;
	protected Category category;

	protected RecyclerView recyclerView;

	public void addData(ArrayList<Article> list) {
		if (list != null && !list.isEmpty()) {
			// The start index is read before addAll: with 3 articles and 2 added, this sends
			// notifyItemRangeInserted(3, 2).
			int positionStart = articles.size();
			articles.addAll(list);
			notifyItemRangeInserted(positionStart, list.size());
		}
	}

	public void clearData() {

		// The count must be read before clear(), since the list is empty afterwards.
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
		// A wholesale replacement can differ at any index, so only a full refresh is sent.
		notifyDataSetChanged();

	}

	public BoxCovidAdapter(Context context, ArrayList<Article> articles, Category category, RecyclerView recyclerView) {
		this.articles = articles;
		this.context = context;
		this.category = category;
		this.recyclerView = recyclerView;
		// Ids come from getItemId, which returns each article's articleId.
		setHasStableIds(true);

	}

	public ArrayList<Article> getArticles() {
		return articles;
	}

	@Override
	public long getItemId(int position) {
		// Gives -1 when there is no list or the index is past the end.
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
			if (position < 0 || position >= articles.size()) {
				return;
			}
			Article article = articles.get(position);
			if (article == null) {
				return;
			}
			View v = holder.itemView;
			// Blank fallback views are not ArticleItemView, so nothing is loaded into them.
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
			// viewType is a position here; an index outside the list gets an empty placeholder
			// view.
			if (viewType < 0 || viewType >= articles.size()) {
				return new ArticleViewHolder(recyclerView, new View(context));
			}
			Article article = articles.get(viewType);
			ArticleItemView v = new ArticleItemView(context, article);
			v.setArticles(articles);
			v.setCategory(category);
			// Every row built here uses BIG_TITLE, whatever the article.
			v.setUpViews(new ItemTypeDetector() {
				@Override
				public ArticleItemType getType() {
					return ArticleItemType.BIG_TITLE;

				}
			});
			v.setRecyclerView(recyclerView);
			return new ArticleViewHolder(recyclerView, v);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only when building the item view threw.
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
			// The thumbnail is restored only for a video that was actually playing.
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
				// Cancels pending Glide loads on the row so a reused view does not show the old
				// image.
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
		articles.remove(pos);
		notifyItemRemoved(pos);

	}
}
