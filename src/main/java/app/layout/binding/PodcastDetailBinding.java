/*
 * Binds the podcast detail layout by slot. The static table gives each named view id a slot,
 * mapBindings fills a 42-element array from the inflated root, and the private constructor casts
 * each slot to the type AudioPlayerBindingBase takes, in the same order. The layout has no
 * variables or expressions, so binding carries no data. invalidateAll marks the binding dirty and
 * asks for a rebind, executeBindings only clears that mark, and hasPendingBindings reports whether
 * the mark is still set.
 */
package app.layout.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.component.ComponentEvisualAudioPlayerElementCommon;
import fpt.vnexpress.core.component.ComponentEvisualAudioPlayerElementControl;
import fpt.vnexpress.core.video3.SubTitleVideoShorts;

import fpt.vnexpress.core.R;

public class PodcastDetailBinding extends AudioPlayerBindingBase {

  /**
   * Null because the layout has no included layouts that get their own binding. mapBindings
   * receives it as is.
   */
  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Slots 1 to 41 for the named views; slot 0 is the root layout.
   */
  private static final SparseIntArray viewIds = new SparseIntArray();
  static {
    viewIds.put(R.id.statusBarView, 1);
    viewIds.put(R.id.scrollContainer, 2);
    viewIds.put(R.id.tailLayout, 3);
    viewIds.put(R.id.bottomBar, 4);
    viewIds.put(R.id.frameOverlay, 5);
    viewIds.put(R.id.playerView, 6);
    viewIds.put(R.id.thumbnailImage, 7);
    viewIds.put(R.id.subtitleView, 8);
    viewIds.put(R.id.closeButton, 9);
    viewIds.put(R.id.shimmerPlaceholder, 10);
    viewIds.put(R.id.loadingSpinner, 11);
    viewIds.put(R.id.titleLabel, 12);
    viewIds.put(R.id.titleText, 13);
    viewIds.put(R.id.timeLabel, 14);
    viewIds.put(R.id.captionText, 15);
    viewIds.put(R.id.bodyText, 16);
    viewIds.put(R.id.summaryText, 17);
    viewIds.put(R.id.sourceText, 18);
    viewIds.put(R.id.durationText, 19);
    viewIds.put(R.id.messageText, 20);
    viewIds.put(R.id.tagContainer, 21);
    viewIds.put(R.id.progressSeekBar, 22);
    viewIds.put(R.id.seekPreview, 23);
    viewIds.put(R.id.audioCommonHeader, 24);
    viewIds.put(R.id.audioCommonMiddle, 25);
    viewIds.put(R.id.audioCommonSide, 26);
    viewIds.put(R.id.audioCommonExtra, 27);
    viewIds.put(R.id.audioCommonFooter, 28);
    viewIds.put(R.id.controlPrevious, 29);
    viewIds.put(R.id.controlRewind, 30);
    viewIds.put(R.id.controlCaption, 31);
    viewIds.put(R.id.controlForward, 32);
    viewIds.put(R.id.controlNext, 33);
    viewIds.put(R.id.controlReplay, 34);
    viewIds.put(R.id.controlSpeed, 35);
    viewIds.put(R.id.controlShare, 36);
    viewIds.put(R.id.controlVolume, 37);
    viewIds.put(R.id.bottomRow, 38);
    viewIds.put(R.id.frameBottom, 39);
    viewIds.put(R.id.adContainer, 40);
    viewIds.put(R.id.playlistView, 41);
  }

  /**
   * Starts as -1 (every bit set), so the binding already counts as pending before the
   * constructor's invalidateAll. 1 marks a pending rebind and 0 means bound.
   */
  private long dirtyFlags = -1L;

  public PodcastDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 42 is the slot count: one more than the highest slot in viewIds, because slot 0 holds the
    // root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 42, includes, viewIds));
  }

  private PodcastDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 is the number of observable local fields, none here. Each cast below must match the
    // class of the view in that slot, or the constructor throws ClassCastException.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        , (View) bindings[1]
        , (NestedScrollView) bindings[2]
        , (LinearLayout) bindings[3]
        , (LinearLayout) bindings[4]
        , (FrameLayout) bindings[5]
        , (PlayerView) bindings[6]
        , (ImageView) bindings[7]
        , (SubTitleVideoShorts) bindings[8]
        , (ImageView) bindings[9]
        , (FrameLayout) bindings[10]
        , (ProgressBar) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[13]
        , (TextView) bindings[14]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (TextView) bindings[17]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[20]
        , (LinearLayout) bindings[21]
        , (SeekBar) bindings[22]
        , (ImageView) bindings[23]
        , (ComponentEvisualAudioPlayerElementCommon) bindings[24]
        , (ComponentEvisualAudioPlayerElementCommon) bindings[25]
        , (ComponentEvisualAudioPlayerElementCommon) bindings[26]
        , (ComponentEvisualAudioPlayerElementCommon) bindings[27]
        , (ComponentEvisualAudioPlayerElementCommon) bindings[28]
        , (ComponentEvisualAudioPlayerElementControl) bindings[29]
        , (ComponentEvisualAudioPlayerElementControl) bindings[30]
        , (ComponentEvisualAudioPlayerElementControl) bindings[31]
        , (ComponentEvisualAudioPlayerElementControl) bindings[32]
        , (ComponentEvisualAudioPlayerElementControl) bindings[33]
        , (ComponentEvisualAudioPlayerElementControl) bindings[34]
        , (ComponentEvisualAudioPlayerElementControl) bindings[35]
        , (ComponentEvisualAudioPlayerElementControl) bindings[36]
        , (ComponentEvisualAudioPlayerElementControl) bindings[37]
        , (LinearLayout) bindings[38]
        , (FrameLayout) bindings[39]
        , (FrameLayout) bindings[40]
        , (RecyclerView) bindings[41]
        );
    // Clears the tag that mapBindings used to find the root, then setRootTag stores this binding
    // on the root so it can be looked up from the view. invalidateAll comes last and schedules the
    // first, empty, bind.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // dirtyFlags is only read and written under this object's lock, so a requested rebind and the
    // later executeBindings agree on its value.
    synchronized(this) {
        dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observable fields, no change can call for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only resets the flags to 0. hasPendingBindings then returns false until the next
    // invalidateAll.
    synchronized(this) {
        this.dirtyFlags = 0;
    }
  }
}
