/*
 * Declares the typed view holder for the fragment_detail_podcast layout, with one public final
 * field per view id the layout exposes. It offers static inflate and bind entry points, all of
 * which resolve against R.layout.fragment_detail_podcast. Those entry points go through
 * ViewDataBinding, which builds the concrete subclass, and that subclass calls the protected
 * constructor with views cast from its slot array. The short overloads fill in a null component
 * and, where it is omitted, a null root with attachToRoot false. Callers then read the views
 * straight from the fields.
 */
package fpt.vnexpress.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.github.ybq.android.spinkit.SpinKitView;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.view.ExViewText;

public abstract class FragmentDetailPodcastBinding extends ViewDataBinding {
  /**
   * Every field below is set exactly once in the constructor and never reassigned, so each
   * reference stays tied to the same view for the life of this binding. The fields are declared in
   * alphabetical order, and the constructor parameters follow that same order.
   */
  @NonNull
  public final FrameLayout adsContainer;

  @NonNull
  public final ImageView arrowDownProgress;

  @NonNull
  public final TextView author;

  @NonNull
  public final LinearLayout backgroundView;

  @NonNull
  public final LinearLayout breadcrumb;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout containerPlayerDetail;

  @NonNull
  public final ImageView download;

  @NonNull
  public final ImageView imgAutoMove;

  @NonNull
  public final ImageView imgComplete;

  @NonNull
  public final ImageView imgListPodcast;

  @NonNull
  public final ImageView imgMore;

  @NonNull
  public final ImageView imgSub;

  @NonNull
  public final ImageView imgTimer;

  @NonNull
  public final RelativeLayout itemSmall;

  @NonNull
  public final ImageView ivForward;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPrevious;

  @NonNull
  public final ImageView ivReplay;

  @NonNull
  public final ImageView ivStart;

  @NonNull
  public final TextView leadTop;

  @NonNull
  public final View lineBottom;

  @NonNull
  public final LinearLayout listPlaying;

  @NonNull
  public final SpinKitView loading;

  @NonNull
  public final NestedScrollView main;

  @NonNull
  public final FrameLayout mainView;

  @NonNull
  public final SeekBar playProgress;

  @NonNull
  public final TextView podcastLead;

  @NonNull
  public final TextView podcastTitle;

  @NonNull
  public final LinearLayout popComplete;

  @NonNull
  public final LinearLayout popDownloadView;

  @NonNull
  public final FrameLayout popProView;

  @NonNull
  public final ProgressBar popWaitForDownload;

  @NonNull
  public final View popupBackground;

  @NonNull
  public final ProgressBar pro;

  @NonNull
  public final RecyclerView recycleview;

  @NonNull
  public final ShimmerFrameLayout shimmerViewThumbnail;

  @NonNull
  public final TextView speed;

  @NonNull
  public final LinearLayout speedPlayback;

  @NonNull
  public final TextView textAutoNext;

  @NonNull
  public final TextView textDownload;

  @NonNull
  public final TextView textSpeed;

  @NonNull
  public final TextView textTimer;

  @NonNull
  public final ImageView thumbnail;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeDrag;

  @NonNull
  public final TextView tvAlert;

  @NonNull
  public final TextView tvDurationEnd;

  @NonNull
  public final TextView tvDurationStarting;

  @NonNull
  public final TextView tvPlaylist;

  /**
   * This is typed as the project's ExViewText rather than a plain TextView, so callers get that
   * class's own methods without a cast.
   */
  @NonNull
  public final ExViewText tvShowTitle;

  @NonNull
  public final LinearLayout viewAutoMove;

  @NonNull
  public final LinearLayout viewButtonPlayList;

  @NonNull
  public final FrameLayout viewCommerce;

  @NonNull
  public final LinearLayout viewDownload;

  @NonNull
  public final TextView viewMoreLead;

  @NonNull
  public final LinearLayout viewTimer;

  /**
   * The parameters are positional and follow the alphabetical field order, not the layout's slot
   * order, so a subclass must pass each cast view in exactly this sequence. Many neighbours share
   * a type, such as ivNext, ivPrevious and ivReplay, which are all ImageView. Swapping two of them
   * would still compile but would wire the wrong view to each field. _localFieldCount tells
   * ViewDataBinding how many observable fields to track.
   */
  protected FragmentDetailPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout adsContainer, ImageView arrowDownProgress, TextView author,
      LinearLayout backgroundView, LinearLayout breadcrumb, FrameLayout container,
      LinearLayout containerPlayerDetail, ImageView download, ImageView imgAutoMove,
      ImageView imgComplete, ImageView imgListPodcast, ImageView imgMore, ImageView imgSub,
      ImageView imgTimer, RelativeLayout itemSmall, ImageView ivForward, ImageView ivNext,
      ImageView ivPrevious, ImageView ivReplay, ImageView ivStart, TextView leadTop, View lineBottom,
      LinearLayout listPlaying, SpinKitView loading, NestedScrollView main, FrameLayout mainView,
      SeekBar playProgress, TextView podcastLead, TextView podcastTitle, LinearLayout popComplete,
      LinearLayout popDownloadView, FrameLayout popProView, ProgressBar popWaitForDownload,
      View popupBackground, ProgressBar pro, RecyclerView recycleview,
      ShimmerFrameLayout shimmerViewThumbnail, TextView speed, LinearLayout speedPlayback,
      TextView textAutoNext, TextView textDownload, TextView textSpeed, TextView textTimer,
      ImageView thumbnail, TextView time, TextView timeDrag, TextView tvAlert, TextView tvDurationEnd,
      TextView tvDurationStarting, TextView tvPlaylist, ExViewText tvShowTitle,
      LinearLayout viewAutoMove, LinearLayout viewButtonPlayList, FrameLayout viewCommerce,
      LinearLayout viewDownload, TextView viewMoreLead, LinearLayout viewTimer) {
    // The base class has to be set up with the component, root and field count before the fields
    // are filled. It keeps the root that the bind and rebind machinery rely on.
    super(_bindingComponent, _root, _localFieldCount);
    this.adsContainer = adsContainer;
    this.arrowDownProgress = arrowDownProgress;
    this.author = author;
    this.backgroundView = backgroundView;
    this.breadcrumb = breadcrumb;
    this.container = container;
    this.containerPlayerDetail = containerPlayerDetail;
    this.download = download;
    this.imgAutoMove = imgAutoMove;
    this.imgComplete = imgComplete;
    this.imgListPodcast = imgListPodcast;
    this.imgMore = imgMore;
    this.imgSub = imgSub;
    this.imgTimer = imgTimer;
    this.itemSmall = itemSmall;
    this.ivForward = ivForward;
    this.ivNext = ivNext;
    this.ivPrevious = ivPrevious;
    this.ivReplay = ivReplay;
    this.ivStart = ivStart;
    this.leadTop = leadTop;
    this.lineBottom = lineBottom;
    this.listPlaying = listPlaying;
    this.loading = loading;
    this.main = main;
    this.mainView = mainView;
    this.playProgress = playProgress;
    this.podcastLead = podcastLead;
    this.podcastTitle = podcastTitle;
    this.popComplete = popComplete;
    this.popDownloadView = popDownloadView;
    this.popProView = popProView;
    this.popWaitForDownload = popWaitForDownload;
    this.popupBackground = popupBackground;
    this.pro = pro;
    this.recycleview = recycleview;
    this.shimmerViewThumbnail = shimmerViewThumbnail;
    this.speed = speed;
    this.speedPlayback = speedPlayback;
    this.textAutoNext = textAutoNext;
    this.textDownload = textDownload;
    this.textSpeed = textSpeed;
    this.textTimer = textTimer;
    this.thumbnail = thumbnail;
    this.time = time;
    this.timeDrag = timeDrag;
    this.tvAlert = tvAlert;
    this.tvDurationEnd = tvDurationEnd;
    this.tvDurationStarting = tvDurationStarting;
    this.tvPlaylist = tvPlaylist;
    this.tvShowTitle = tvShowTitle;
    this.viewAutoMove = viewAutoMove;
    this.viewButtonPlayList = viewButtonPlayList;
    this.viewCommerce = viewCommerce;
    this.viewDownload = viewDownload;
    this.viewMoreLead = viewMoreLead;
    this.viewTimer = viewTimer;
  }

  /**
   * Delegates to the four-argument overload with a null component. LayoutInflater uses root for
   * the layout params of the new view, and it adds the view to root only when attachToRoot is
   * true.
   */
  @NonNull
  public static FragmentDetailPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, root, attachToRoot, null);
  }

  @NonNull
  public static FragmentDetailPodcastBinding inflate(@NonNull LayoutInflater inflater) {
    DataBindingUtil.getDefaultComponent();
    return inflate(inflater, null);
  }

  @NonNull
  @Deprecated
  public static FragmentDetailPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The single inflation path for the root-aware overloads. inflateInternal inflates
    // fragment_detail_podcast and returns it typed as this class, using component when it is
    // given.
    return ViewDataBinding.<FragmentDetailPodcastBinding>inflateInternal(inflater, R.layout.fragment_detail_podcast, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static FragmentDetailPodcastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as above, but with a null root and attachToRoot false, so the view stays detached.
    return ViewDataBinding.<FragmentDetailPodcastBinding>inflateInternal(inflater, R.layout.fragment_detail_podcast, null, false, component);
  }

  /**
   * Binds a view that was already inflated. Delegates with a null component.
   */
  public static FragmentDetailPodcastBinding bind(@NonNull View view) {
    DataBindingUtil.getDefaultComponent();
    return bind(view, null);
  }

  @Deprecated
  public static FragmentDetailPodcastBinding bind(@NonNull View view, @Nullable Object component) {
    // This goes through the ViewDataBinding overload with the layout id, which is why the result
    // is cast back to this class. The view passed in should be the root of a
    // fragment_detail_podcast tree.
    return (FragmentDetailPodcastBinding)bind(component, view, R.layout.fragment_detail_podcast);
  }
}
