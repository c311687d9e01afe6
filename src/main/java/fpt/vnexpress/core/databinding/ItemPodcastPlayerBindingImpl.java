/*
 * Maps the player row's view tree into a 13-slot array and tracks pending work in a dirty mask. On
 * executeBindings it fills author, title, thumbnail, episode and time from the current article.
 * Episode and time are read directly, from article.podcast.getEpisode() and article.getTime(), and
 * only when those objects exist. The other three go through DataBindingPosdcastItem helpers that
 * take the whole article. No click listener is set here, and the playback icons, seek bar and
 * duration labels are only exposed as fields.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.BR;
import fpt.vnexpress.core.R;

public class ItemPodcastPlayerBindingImpl extends ItemPodcastPlayerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 6 to 12 hold views found by id, while slots 0 to 5 hold the root and the five
        // views whose text or image is bound.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.play_progress, 6);
        sViewsWithIds.put(R.id.item_small, 7);
        sViewsWithIds.put(R.id.tv_duration_starting, 8);
        sViewsWithIds.put(R.id.tv_duration_end, 9);
        sViewsWithIds.put(R.id.iv_replay, 10);
        sViewsWithIds.put(R.id.iv_start, 11);
        sViewsWithIds.put(R.id.iv_forward, 12);
    }

    public ItemPodcastPlayerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 gives one slot for each index 0 to 12 read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ItemPodcastPlayerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.SeekBar) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            );
        // Clears the tags on the six bound views, the root included, once mapping has used them.
        this.author.setTag(null);
        this.backgroundView.setTag(null);
        this.episode.setTag(null);
        this.podcastTitle.setTag(null);
        this.thumbnail.setTag(null);
        this.time.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x4, which passes the 0x5 test, so the first pass fills every bound
        // view even with a null article.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites any pending bits; 0x4 alone is enough because it satisfies the
                // 0x5 check.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Article and callback ids are dispatched to their setters, and any other id returns
        // false.
        boolean variableSet = true;
        if (BR.article == variableId) {
            setArticle((fpt.vnexpress.core.model.Article) variable);
        }
        else if (BR.callback == variableId) {
            setCallback((fpt.vnexpress.core.listener.CallBackPodcast) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setArticle(@Nullable fpt.vnexpress.core.model.Article Article) {
        this.mArticle = Article;
        synchronized(this) {
            // Example: after setArticle, 0x1 & 0x5 equals 0x1, so the next pass redraws all five
            // bound views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.article);
        super.requestRebind();
    }

    @Override
    public void setCallback(@Nullable fpt.vnexpress.core.listener.CallBackPodcast Callback) {
        this.mCallback = Callback;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is copied and cleared under the lock, so a setter called mid-pass raises a new
        // bit rather than being swallowed.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        fpt.vnexpress.core.model.Article article = mArticle;
        // These locals start null, so a missing article or podcast passes null to setText instead
        // of a stale value.
        java.lang.String articleString = null;
        fpt.vnexpress.core.model.Podcast articlePodcast = null;
        java.lang.String podcastEpisode = null;

        if ((dirtyFlags & 0x5L) != 0) {



                // A null article leaves podcast and time null, yet the helpers below still receive
                // that null article.
                if (article != null) {
                    // read article.podcast
                    articlePodcast = article.podcast;
                    // read article.getTime()
                    articleString = article.getTime();
                }


                // The episode needs both an article and its podcast; if either is missing,
                // podcastEpisode stays null.
                if (articlePodcast != null) {
                    // read article.podcast.episode
                    podcastEpisode = articlePodcast.getEpisode();
                }
        }
        // This uses the same mask as above, matching either the article bit 0x1 or the full
        // refresh 0x4.
        if ((dirtyFlags & 0x5L) != 0) {

            fpt.vnexpress.core.item.view.DataBindingPosdcastItem.setAuthorItemPlayer(this.author, article);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.episode, podcastEpisode);
            fpt.vnexpress.core.item.view.DataBindingPosdcastItem.setTitleItem(this.podcastTitle, article);
            fpt.vnexpress.core.item.view.DataBindingPosdcastItem.loadShowThumbnail(this.thumbnail, article);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.time, articleString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): article
        flag 1 (0x2L): callback
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
