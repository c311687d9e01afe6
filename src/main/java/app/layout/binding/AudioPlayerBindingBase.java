package app.layout.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import fpt.vnexpress.core.component.ComponentEvisualAudioPlayerElementCommon;
import fpt.vnexpress.core.component.ComponentEvisualAudioPlayerElementControl;
import fpt.vnexpress.core.video3.SubTitleVideoShorts;

/**
 * Views of the podcast/audio player screen (activity_podcast_detail): the video player with its
 * subtitles and thumbnail, the title and text block, the seek bar, the audio buttons and player
 * controls, the ad slot and the playlist.
 */
public abstract class AudioPlayerBindingBase extends ViewDataBinding {

  public final FrameLayout rootLayout;

  public final View statusBarView;

  public final NestedScrollView scrollContainer;

  public final LinearLayout tailLayout;

  public final LinearLayout bottomBar;

  public final FrameLayout frameOverlay;

  public final PlayerView playerView;

  public final ImageView thumbnailImage;

  public final SubTitleVideoShorts subtitleView;

  public final ImageView closeButton;

  public final FrameLayout shimmerPlaceholder;

  public final ProgressBar loadingSpinner;

  public final TextView titleLabel;

  public final TextView titleText;

  public final TextView timeLabel;

  public final TextView captionText;

  public final TextView bodyText;

  public final TextView summaryText;

  public final TextView sourceText;

  public final TextView durationText;

  public final TextView messageText;

  public final LinearLayout tagContainer;

  public final SeekBar progressSeekBar;

  public final ImageView seekPreview;

  public final ComponentEvisualAudioPlayerElementCommon audioCommonHeader;

  public final ComponentEvisualAudioPlayerElementCommon audioCommonMiddle;

  public final ComponentEvisualAudioPlayerElementCommon audioCommonSide;

  public final ComponentEvisualAudioPlayerElementCommon audioCommonExtra;

  public final ComponentEvisualAudioPlayerElementCommon audioCommonFooter;

  public final ComponentEvisualAudioPlayerElementControl controlPrevious;

  public final ComponentEvisualAudioPlayerElementControl controlRewind;

  public final ComponentEvisualAudioPlayerElementControl controlCaption;

  public final ComponentEvisualAudioPlayerElementControl controlForward;

  public final ComponentEvisualAudioPlayerElementControl controlNext;

  public final ComponentEvisualAudioPlayerElementControl controlReplay;

  public final ComponentEvisualAudioPlayerElementControl controlSpeed;

  public final ComponentEvisualAudioPlayerElementControl controlShare;

  public final ComponentEvisualAudioPlayerElementControl controlVolume;

  public final LinearLayout bottomRow;

  public final FrameLayout frameBottom;

  public final FrameLayout adContainer;

  public final RecyclerView playlistView;

  /**
   * Stores the views the subclass has cast from mapped slots, in declared order.
   */
  protected AudioPlayerBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout rootLayout,
      View statusBarView,
      NestedScrollView scrollContainer,
      LinearLayout tailLayout,
      LinearLayout bottomBar,
      FrameLayout frameOverlay,
      PlayerView playerView,
      ImageView thumbnailImage,
      SubTitleVideoShorts subtitleView,
      ImageView closeButton,
      FrameLayout shimmerPlaceholder,
      ProgressBar loadingSpinner,
      TextView titleLabel,
      TextView titleText,
      TextView timeLabel,
      TextView captionText,
      TextView bodyText,
      TextView summaryText,
      TextView sourceText,
      TextView durationText,
      TextView messageText,
      LinearLayout tagContainer,
      SeekBar progressSeekBar,
      ImageView seekPreview,
      ComponentEvisualAudioPlayerElementCommon audioCommonHeader,
      ComponentEvisualAudioPlayerElementCommon audioCommonMiddle,
      ComponentEvisualAudioPlayerElementCommon audioCommonSide,
      ComponentEvisualAudioPlayerElementCommon audioCommonExtra,
      ComponentEvisualAudioPlayerElementCommon audioCommonFooter,
      ComponentEvisualAudioPlayerElementControl controlPrevious,
      ComponentEvisualAudioPlayerElementControl controlRewind,
      ComponentEvisualAudioPlayerElementControl controlCaption,
      ComponentEvisualAudioPlayerElementControl controlForward,
      ComponentEvisualAudioPlayerElementControl controlNext,
      ComponentEvisualAudioPlayerElementControl controlReplay,
      ComponentEvisualAudioPlayerElementControl controlSpeed,
      ComponentEvisualAudioPlayerElementControl controlShare,
      ComponentEvisualAudioPlayerElementControl controlVolume,
      LinearLayout bottomRow,
      FrameLayout frameBottom,
      FrameLayout adContainer,
      RecyclerView playlistView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.statusBarView = statusBarView;
    this.scrollContainer = scrollContainer;
    this.tailLayout = tailLayout;
    this.bottomBar = bottomBar;
    this.frameOverlay = frameOverlay;
    this.playerView = playerView;
    this.thumbnailImage = thumbnailImage;
    this.subtitleView = subtitleView;
    this.closeButton = closeButton;
    this.shimmerPlaceholder = shimmerPlaceholder;
    this.loadingSpinner = loadingSpinner;
    this.titleLabel = titleLabel;
    this.titleText = titleText;
    this.timeLabel = timeLabel;
    this.captionText = captionText;
    this.bodyText = bodyText;
    this.summaryText = summaryText;
    this.sourceText = sourceText;
    this.durationText = durationText;
    this.messageText = messageText;
    this.tagContainer = tagContainer;
    this.progressSeekBar = progressSeekBar;
    this.seekPreview = seekPreview;
    this.audioCommonHeader = audioCommonHeader;
    this.audioCommonMiddle = audioCommonMiddle;
    this.audioCommonSide = audioCommonSide;
    this.audioCommonExtra = audioCommonExtra;
    this.audioCommonFooter = audioCommonFooter;
    this.controlPrevious = controlPrevious;
    this.controlRewind = controlRewind;
    this.controlCaption = controlCaption;
    this.controlForward = controlForward;
    this.controlNext = controlNext;
    this.controlReplay = controlReplay;
    this.controlSpeed = controlSpeed;
    this.controlShare = controlShare;
    this.controlVolume = controlVolume;
    this.bottomRow = bottomRow;
    this.frameBottom = frameBottom;
    this.adContainer = adContainer;
    this.playlistView = playlistView;
  }
}
