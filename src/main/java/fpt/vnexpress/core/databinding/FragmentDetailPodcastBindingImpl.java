/*
 * Provides the concrete binding for fragment_detail_podcast, turning the inflated view tree into
 * the parent's typed fields. The public constructor calls mapBindings with 57 slots: slot 0 holds
 * the root FrameLayout, and slots 1 to 56 hold the views listed in sViewsWithIds. The private
 * constructor casts each slot and passes it to the parent in the parent's alphabetical parameter
 * order. After that, mDirtyFlags only tracks whether the first scheduled rebind has run, since
 * executeBindings binds no data.
 */
package fpt.vnexpress.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import fpt.vnexpress.core.R;

public class FragmentDetailPodcastBindingImpl extends FragmentDetailPodcastBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // This maps each view id to its slot in the array returned by mapBindings, in the order of
        // the layout. The slots run from 1 to 56, which is why 57 slots are requested below.
        // Adding a view id means giving it the next free slot and raising that count to match.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.main, 2);
        sViewsWithIds.put(R.id.container_player_detail, 3);
        sViewsWithIds.put(R.id.ads_container, 4);
        sViewsWithIds.put(R.id.backgroundView, 5);
        sViewsWithIds.put(R.id.breadcrumb, 6);
        sViewsWithIds.put(R.id.img_sub, 7);
        sViewsWithIds.put(R.id.tv_show_title, 8);
        sViewsWithIds.put(R.id.img_more, 9);
        sViewsWithIds.put(R.id.time, 10);
        sViewsWithIds.put(R.id.thumbnail, 11);
        sViewsWithIds.put(R.id.shimmer_view_thumbnail, 12);
        sViewsWithIds.put(R.id.podcast_title, 13);
        sViewsWithIds.put(R.id.podcast_lead, 14);
        sViewsWithIds.put(R.id.view_more_lead, 15);
        sViewsWithIds.put(R.id.author, 16);
        sViewsWithIds.put(R.id.time_drag, 17);
        // For example, slot 18 becomes bindings[18], which the constructor casts to SeekBar and
        // passes as the 27th argument, playProgress.
        sViewsWithIds.put(R.id.play_progress, 18);
        sViewsWithIds.put(R.id.item_small, 19);
        sViewsWithIds.put(R.id.tv_duration_starting, 20);
        sViewsWithIds.put(R.id.tv_duration_end, 21);
        sViewsWithIds.put(R.id.iv_replay, 22);
        sViewsWithIds.put(R.id.iv_previous, 23);
        sViewsWithIds.put(R.id.iv_start, 24);
        sViewsWithIds.put(R.id.iv_next, 25);
        sViewsWithIds.put(R.id.iv_forward, 26);
        sViewsWithIds.put(R.id.view_auto_move, 27);
        sViewsWithIds.put(R.id.img_auto_move, 28);
        sViewsWithIds.put(R.id.text_auto_next, 29);
        sViewsWithIds.put(R.id.view_download, 30);
        sViewsWithIds.put(R.id.pop_download_view, 31);
        sViewsWithIds.put(R.id.download, 32);
        sViewsWithIds.put(R.id.pop_pro_view, 33);
        sViewsWithIds.put(R.id.pro, 34);
        sViewsWithIds.put(R.id.arrow_down_progress, 35);
        sViewsWithIds.put(R.id.pop_complete, 36);
        sViewsWithIds.put(R.id.img_complete, 37);
        sViewsWithIds.put(R.id.pop_wait_for_download, 38);
        sViewsWithIds.put(R.id.text_download, 39);
        sViewsWithIds.put(R.id.speed_playback, 40);
        sViewsWithIds.put(R.id.speed, 41);
        sViewsWithIds.put(R.id.text_speed, 42);
        sViewsWithIds.put(R.id.view_timer, 43);
        sViewsWithIds.put(R.id.img_timer, 44);
        sViewsWithIds.put(R.id.text_timer, 45);
        sViewsWithIds.put(R.id.list_playing, 46);
        sViewsWithIds.put(R.id.view_button_play_list, 47);
        sViewsWithIds.put(R.id.img_list_podcast, 48);
        sViewsWithIds.put(R.id.tv_playlist, 49);
        sViewsWithIds.put(R.id.line_bottom, 50);
        sViewsWithIds.put(R.id.leadTop, 51);
        sViewsWithIds.put(R.id.view_commerce, 52);
        sViewsWithIds.put(R.id.recycleview, 53);
        sViewsWithIds.put(R.id.loading, 54);
        sViewsWithIds.put(R.id.tv_alert, 55);
        sViewsWithIds.put(R.id.popup_background, 56);
    }

    /**
     * It starts with all bits set, so the binding reports pending work until the constructor's
     * invalidateAll replaces the value with 0x1.
     */
    private long mDirtyFlags = -1L;

    public FragmentDetailPodcastBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the array before this call chain reaches the private constructor. The
        // size of 57 must cover the highest slot in sViewsWithIds, which is 56, plus the root's
        // slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    private FragmentDetailPodcastBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent's fields, not the slot numbers. For example, the
        // root, bindings[0], is passed 26th as mainView, and bindings[4] is passed first as
        // adsContainer. The 0 means no observable fields are tracked, which matches onFieldChange
        // always returning false.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[16]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[48]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[44]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[24]
            , (android.widget.TextView) bindings[51]
            , (android.view.View) bindings[50]
            , (android.widget.LinearLayout) bindings[46]
            , (com.github.ybq.android.spinkit.SpinKitView) bindings[54]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.SeekBar) bindings[18]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.FrameLayout) bindings[33]
            , (android.widget.ProgressBar) bindings[38]
            , (android.view.View) bindings[56]
            , (android.widget.ProgressBar) bindings[34]
            , (androidx.recyclerview.widget.RecyclerView) bindings[53]
            , (com.facebook.shimmer.ShimmerFrameLayout) bindings[12]
            , (android.widget.TextView) bindings[41]
            , (android.widget.LinearLayout) bindings[40]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[45]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[49]
            , (fpt.vnexpress.core.view.ExViewText) bindings[8]
            , (android.widget.LinearLayout) bindings[27]
            , (android.widget.LinearLayout) bindings[47]
            , (android.widget.FrameLayout) bindings[52]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.TextView) bindings[15]
            , (android.widget.LinearLayout) bindings[43]
            );
        // This removes the marker tag that mapBindings read from the root. setRootTag then stores
        // this binding on root so it can be found from that view.
        this.mainView.setTag(null);
        setRootTag(root);
        // It runs last, once every field is assigned, so any rebind it schedules sees a fully
        // built binding.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Setting the flag under the lock before requestRebind means a rebind that runs
        // immediately already sees the pending bit.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, which covers both the initial -1L and the 0x1
            // set by invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // It stores nothing and returns true for every id and value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, no observable is registered, so no change could call for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the pending flag is reset. No view is written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
