/*
 * Shows a horizontal, start-snapping list of podcast articles to continue playing, driven by a
 * PodcastAdapter that setArticle builds over the given list. refreshAudioPlay finds the on-screen
 * item for an article and, while the activity's audio player is playing, updates that item's seek
 * bar and audio view on the UI thread. A nested adapter and view holder bind the
 * item_view_box_play_continue layout, with a title, a rounded square thumbnail and a progress bar
 * per item.
 */
package fpt.vnexpress.core.podcast.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.PodcastAdapter;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.podcast.listener.ShowItemListener;
import fpt.vnexpress.core.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class BoxPlayContinuePodcast extends LinearLayout implements ShowItemListener {

    private Context context;
    private LayoutInflater inflater;

    private RecyclerView mRecyclerView;
    private ViewGroup viewParent;
    private PodcastAdapter adapter;
    private List<Article> articles;
    /**
     * Passed to each PodcastAdapter when it is created, and called by the nested adapter on item
     * clicks.
     */
    private CallBackPodcast callback;
    public BoxPlayContinuePodcast(Context context, ViewGroup parent) {
        super(context);
        this.context = context;
        initBoxShow(context, parent);
    }

    /**
     * Reuses the adapter only when the same non-null list is passed again and the adapter exists.
     * A null or different list builds a new adapter instead, and so does any call made before the
     * first adapter. The callback must be set before that first call, because the adapter
     * captures it when it is created.
     */
    @Override
    public void setArticle(List<Article> articles) {
        boolean sameList = articles == this.articles;
        this.articles = articles;
        if(articles != null && adapter != null && sameList){
            adapter.notifyDataSetChanged();
        }else {
            if (mRecyclerView == null) {
                mRecyclerView = findViewById(R.id.rcv_box_play_continue_podcast);
            }
            adapter = new PodcastAdapter(context, articles, null, callback);
            mRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setCallBack(CallBackPodcast callback) {
        this.callback = callback;
    }

    @Override
    public void loadDataFolder(RecyclerView parent, Category category, int position) {

    }

    /**
     * Exceptions are only printed, so mRecyclerView may stay null; setArticle looks it up again in
     * that case.
     */
    private void initBoxShow(Context context, ViewGroup parent) {
        try {
            inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.box_play_continue_podcast, this);
            setMinimumWidth((int) AppUtils.getScreenWidth());
            mRecyclerView = findViewById(R.id.rcv_box_play_continue_podcast);
            // getItemView casts the layout manager to LinearLayoutManager, so the manager set here
            // must stay of that type.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
            mRecyclerView.setLayoutManager(layoutManager);
            GravitySnapHelper snapHelper = new GravitySnapHelper(Gravity.START);
            snapHelper.attachToRecyclerView(mRecyclerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //// item với trạng thái chạy
    private View getItemView(Article article) {
        try {
            Rect r = new Rect();
            mRecyclerView.getHitRect(r);
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if(adapter != null && adapter.getArticles() != null && adapter.getArticles().size() > 0){
                for(int i =0; i< adapter.getArticles().size(); i++){
                    Article item = adapter.getArticles().get(i);
                    if(item.articleId == article.articleId){
                        layoutManager.findViewByPosition(i);
                        if(layoutManager.findViewByPosition(i) != null){
                            return layoutManager.findContainingItemView(layoutManager.findViewByPosition(i));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * process becomes the seek bar's progress, and its maximum is the podcast duration, or 0
     * without a podcast; duration is passed on to the audio view.
     */
    public void refreshAudioPlay(Article article, int process, int duration) {
        View currentView = getItemView(article);
        if (currentView != null) {
            final AudioViewInItems audioView = currentView.findViewById(R.id.audio_view);
            final SeekBar seekBar = currentView.findViewById(R.id.play_progress);
            // The context must be a BaseActivity. The id check on the audio view guards against a
            // bound view that now shows another article, and nothing is updated unless the player
            // is playing.
            if (audioView != null && adapter != null && ((BaseActivity) getContext()).getAudioPlayer().isPlaying() && audioView.getArticle().articleId == article.articleId) {
                ((BaseActivity) getContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (seekBar != null) {
                            seekBar.setVisibility(VISIBLE);
                            seekBar.setMax(article.podcast != null ? article.podcast.duration : 0);
                            seekBar.setProgress(process);
                        }
                        audioView.playPodcast(((BaseActivity) getContext()).getAudioPlayer(), article, duration);
                    }
                });
            }
        }
    }

    /**
     * Binds item_view_box_play_continue rows over its own list of articles and sends clicks to the
     * outer callback.
     */
    private class BoxPlayContinueAdapter extends RecyclerView.Adapter {
        private ArrayList<Article> articles;
        private Context context;
        private static final int ITEM_NORMAL = 0;
        private final static int ITEM_VIEW_MORE = 1;

        public BoxPlayContinueAdapter(Context context, ArrayList<Article> articles) {
            this.context = context;
            this.articles = articles;
        }

        @Override
        public int getItemCount() {
            return articles == null ? 0 : articles.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            onBindViewHolder((BoxPlayContinueViewHolder) viewHolder, position);
        }

        /**
         * Only articles with a podcast are bound, and podcastPlayed must then be non-null, since
         * its currentDuration sets the progress.
         */
        public void onBindViewHolder(BoxPlayContinueViewHolder holder, final int position) {
            final Article article = articles.get(position);
            if (article != null) {
                if (article.podcast != null) {
                    holder.title.setText(article.title);
                    // The thumbnail uses the square resize of thumbnail_url2, center-cropped with
                    // rounded corners, decoded as RGB 565 and cached on disk.
                    String urlThumb = ImageResize.SQUARE.getThumbnailUrl(article.thumbnail_url2, holder.itemView.getContext());
                    Glide.with(holder.itemView.getContext())
                            .load(urlThumb)
                            .apply(new RequestOptions()
                                    .dontTransform()
                                    .dontAnimate()
                                    .error(R.drawable.bg_article_default_no_image)
                                    .skipMemoryCache(false)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CenterCrop(), new RoundedCorners(AppUtils.px2dp(12)))
                                    .format(DecodeFormat.PREFER_RGB_565))
                            .into(holder.thumb);
                    holder.containerView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            callback.clickItems(article, position);
                        }
                    });
                    holder.playProgress.setProgress(article.podcastPlayed.currentDuration);
                    // Only the first item gets an extra left margin. Because the view type equals
                    // the position, its holder is never rebound at another position, so the margin
                    // does not spread to other items.
                    if (position == 0) {
                        LinearLayout.LayoutParams layoutParams = ((LayoutParams) holder.containerView.getLayoutParams());
                        if (layoutParams != null) {
                            layoutParams.leftMargin = AppUtils.px2dp(20);
                        }
                    }
                }
            }
        }

        @Override
        public BoxPlayContinueViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_box_play_continue, viewGroup, false);
            return new BoxPlayContinueViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Each position is its own view type, so holders are reused only at the same position.
            return position;
        }
    }

    static class BoxPlayContinueViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumb;
        private LinearLayout containerView;
        private AudioViewInItems audioView;
        private SeekBar playProgress;
        private TextView title;

        public BoxPlayContinueViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.thumbnail);
            containerView = itemView.findViewById(R.id.container_items);
            playProgress = itemView.findViewById(R.id.play_progress);
            audioView = itemView.findViewById(R.id.audio_view);
            title = itemView.findViewById(R.id.title);
            // Titles are limited to three lines and cut with an ellipsis at the end.
            title.setMaxLines(3);
            title.setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
