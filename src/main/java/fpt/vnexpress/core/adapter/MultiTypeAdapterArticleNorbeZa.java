/*
 * Binds a list of Article objects into rows whose layout is picked by each article's cellTag id:
 * small numbered thumbnail, square thumbnail with a bottom bar, big thumbnail with lead, or a
 * BoxYourComments box for id 505. getItemViewType returns the cellTag id, onCreateViewHolder
 * builds the matching view and always wraps it in MyViewHolder, and onBindViewHolder fills the
 * title, image and bottom bar by the same id. MyViewHolder is an inner class that reads the
 * adapter's notifications during construction. For those notifications to reach views that
 * implement ItemListener, setDataNotifications has to run before holders are created.
 */
package fpt.vnexpress.core.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.model.ItemListener;
import fpt.vnexpress.core.image.ImageRatio;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.item.model.ArticleItemType;
import fpt.vnexpress.core.item.view.mynews.BoxYourComments;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.norbeza.model.ArticleNotification;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.view.BottomCellView;

import java.util.ArrayList;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class MultiTypeAdapterArticleNorbeZa extends RecyclerView.Adapter {

    /**
     * Shared with the caller: the constructor stores this reference, and reloadDataChange refills
     * it in place.
     */
    private ArrayList<Article> articles;
    private Context context;
    /**
     * Only read while a MyViewHolder is being built, where it is handed to ItemListener views;
     * binding never uses it.
     */
    private ArrayList<ArticleNotification> notifications;

    public MultiTypeAdapterArticleNorbeZa(Context context, ArrayList<Article> articles) {

        // Used for night-mode lookup, Glide requests and inflating every row.
        this.context = context;
        this.articles = articles;
    }

    /**
     * Clears and refills the existing list in place, so a caller sharing that list sees it change.
     * A null current list is replaced by a new list before the refill.
     */
    public void reloadDataChange(ArrayList<Article> newArticles){
        if(this.articles !=null){
            this.articles.clear();
        } else {
            this.articles = new ArrayList<>();
        }
        this.articles.addAll(newArticles);
        notifyDataSetChanged();
    }

    /**
     * Holders that already exist keep what they were given at construction; only holders created
     * after this call see the new list.
     */
    public void setDataNotifications (ArrayList<ArticleNotification> notifications){
        this.notifications = notifications;
    }

    /**
     * chọn loại view
     */
    @Override
    public int getItemViewType(int position) {
        // A null article or a null cellTag falls back to the base RecyclerView type, 0, which
        // onCreateViewHolder treats like any unlisted id.
        Article article = articles.get(position);
        if (article != null) {
            CellTag cellTag = article.cellTag;
            if (cellTag != null) {
                return cellTag.id;
            }
            return super.getItemViewType(position);
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder returns only MyViewHolder instances.
        onBindViewHolder((MyViewHolder) holder, position);

    }

    /**
     * tùy theo loại view để hiện thị nội dung lên element
     */
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        boolean isNightMode = ConfigUtils.isNightMode(context);
        final Article article = articles.get(position);
        if (article != null) {
            CellTag cellTag = article.cellTag;
            if (cellTag != null) {
                // Rows of type 505 get nothing bound here; their BoxYourComments view is set up
                // entirely at creation.
                if (cellTag.id != 505) {
                    // holder.title is null when the inflated layout has no R.id.title, as with the
                    // bare placeholder View.
                    if (article.title != null && holder.title != null) {
                        holder.title.setText(Html.fromHtml(article.title));
                    }

                    if (article.cellTag.id == ArticleItemType.SMALL_THUMBNAIL.id) {

                        // Shows a 1-based rank: position 0 displays "1" and position 4 displays
                        // "5".
                        holder.number.setText(String.valueOf(position + 1));

                        // A null or empty thumbnailUrl loads the default thumbnail.
                        Glide.with(context)
                                .load(article.thumbnailUrl != null && !article.thumbnailUrl.equals("") ? ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, context) : R.drawable.img_article_dedault_thumb)
                                .apply(new RequestOptions()
                                        .dontTransform()
                                        .error(R.drawable.img_article_dedault_thumb)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4.0)))
                                )
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.thumbnail);
                    }else if (article.cellTag.id == ArticleItemType.SMALL_THUMBNAIL_SQUARE_MYNEWS.id) {

                        // Same request as the small thumbnail row. It loads the resized URL or the
                        // default drawable, shows the default on error too, caches the fetched
                        // data on disk and decodes as RGB_565 (2 bytes per pixel instead of 4). It
                        // then centre-crops and rounds the corners by AppUtils.px2dp(4.0).
                        Glide.with(context)
                                .load(article.thumbnailUrl != null && !article.thumbnailUrl.equals("") ? ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, context) : R.drawable.img_article_dedault_thumb)
                                .apply(new RequestOptions()
                                        .dontTransform()
                                        .error(R.drawable.img_article_dedault_thumb)
                                        .skipMemoryCache(false)
                                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                                        .format(DecodeFormat.PREFER_RGB_565)
                                        .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4.0)))
                                )
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(holder.thumbnail);
                        // The bottom bar is tagged with its source before load, so the tag is set
                        // when load runs; the false flag is passed through as is.
                        holder.bottom_cell.setFromSource("NorbeZa");
                        holder.bottom_cell.load(article, false, article.category);
                    } else if (article.cellTag.id == ArticleItemType.BIG_THUMBNAIL.id) {
                        if (article.title != null) {
                            // Sets the title a second time with legacy HTML mode, replacing the
                            // text set above for this row type.
                            holder.title.setText(Html.fromHtml(article.title, Html.FROM_HTML_MODE_LEGACY));
                        }
                        if (article.lead != null) {
                            holder.lead.setText(Html.fromHtml(article.lead, Html.FROM_HTML_MODE_LEGACY));
                        }
                        // Sizes the thumbnail to a 5:3 ratio. Its width is the screen width minus
                        // twice AppUtils.px2dp(20.0), capped at the screen height.
                        ImageRatio.SIZE_5x3.load(holder.thumbnail, (int) Math.min(AppUtils.getScreenWidth() - (2 * AppUtils.px2dp(20.0)), AppUtils.getScreenHeight()));

                        // Unlike the other row types, a null URL skips the load completely, so the
                        // view keeps whatever image it already shows; an empty URL still loads the
                        // default drawable.
                        if (article.thumbnailUrl != null) {
                            Glide.with(context)
                                    .load(!article.thumbnailUrl.equals("") ? ImageResize.RECTANGLE_SMALL.getThumbnailUrl(article.thumbnailUrl, context) : R.drawable.img_article_dedault_thumb)
                                    .apply(new RequestOptions()
                                            .dontTransform()
                                            .error(R.drawable.img_article_dedault_thumb)
                                            .skipMemoryCache(false)
                                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                                            .format(DecodeFormat.PREFER_RGB_565)
                                            .transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(4.0)))
                                    )
                                    .transition(DrawableTransitionOptions.withCrossFade())
                                    .into(holder.thumbnail);
                        }
                        holder.bottom_cell.setFromSource("NorbeZa");
                        holder.bottom_cell.load(article, false, article.category);
                    }
                    /**
                     * ẩn đường line cuối cùng
                     */
                    if (position >= articles.size() - 1) {
                        if (holder.line != null) {
                            holder.line.setVisibility(View.GONE);
                        }
                    }

                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        boolean acceptedClick = true;
                        Class classActivity = null;

                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        }

    }

    /**
     * One holder class serves every layout: any id missing from the inflated view leaves its field
     * null. Binding null-checks only title and line, so each layout must contain the other ids its
     * row type uses.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView lead;
        public TextView number;
        public ImageView thumbnail;
        public BottomCellView bottom_cell;
        public View line;

        public MyViewHolder(View v) {
            super(v);
            // Runs once, at construction, with the notifications list as it stands at that moment.
            if (v instanceof ItemListener) {
                ((ItemListener) v).load(null, notifications);
            }
            title = v.findViewById(R.id.title);
            lead = v.findViewById(R.id.lead);
            number = v.findViewById(R.id.number);
            thumbnail = v.findViewById(R.id.thumbnail);
            bottom_cell = v.findViewById(R.id.bottom_cell);
            line = v.findViewById(R.id.line);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == ArticleItemType.SMALL_THUMBNAIL.id) {
            v = LayoutInflater.from(context).inflate(R.layout.cell_article_topstory_box_norbeza, parent, false);


        }else if (viewType == ArticleItemType.SMALL_THUMBNAIL_SQUARE_MYNEWS.id) {
            v = LayoutInflater.from(context).inflate(R.layout.cell_article_news_box_norbeza, parent, false);
        } else if (viewType == ArticleItemType.BIG_THUMBNAIL.id) {
            v = LayoutInflater.from(context).inflate(R.layout.article_item_big_thumbnail, parent, false);
        }else if(viewType == 505){
            // Any view type other than the four handled here gets an empty placeholder view.
            v = new BoxYourComments(context);
        } else {
            v = new View(context);
        }
        return new MyViewHolder(v);
    }
}
