package app.layout.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

/**
 * Views of the podcast screen (activity_podcast): the header with back and delete buttons, the
 * three tabs (list, shows, downloads), the sort bar with its newest/oldest choices and the pager.
 */
public abstract class ActivityPodcastBinding extends ViewDataBinding {

  public final LinearLayout rootLayout;

  public final ImageView backButton;

  public final ImageView headerIcon;

  public final TextView titleText;

  public final ImageView deleteButton;

  public final LinearLayout listTab;

  public final TextView listTabText;

  public final LinearLayout showTab;

  public final TextView showTabText;

  public final LinearLayout downloadTab;

  public final TextView downloadTabText;

  public final View dividerLine;

  public final LinearLayout sortBar;

  public final LinearLayout filterLayout;

  public final LinearLayout sortNewestButton;

  public final TextView sortNewestText;

  public final LinearLayout sortOldestButton;

  public final TextView sortOldestText;

  public final ViewPager viewPager;

  /**
   * Stores the views the subclass has cast from mapped slots, in declared order.
   */
  protected ActivityPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout,
      ImageView backButton,
      ImageView headerIcon,
      TextView titleText,
      ImageView deleteButton,
      LinearLayout listTab,
      TextView listTabText,
      LinearLayout showTab,
      TextView showTabText,
      LinearLayout downloadTab,
      TextView downloadTabText,
      View dividerLine,
      LinearLayout sortBar,
      LinearLayout filterLayout,
      LinearLayout sortNewestButton,
      TextView sortNewestText,
      LinearLayout sortOldestButton,
      TextView sortOldestText,
      ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.backButton = backButton;
    this.headerIcon = headerIcon;
    this.titleText = titleText;
    this.deleteButton = deleteButton;
    this.listTab = listTab;
    this.listTabText = listTabText;
    this.showTab = showTab;
    this.showTabText = showTabText;
    this.downloadTab = downloadTab;
    this.downloadTabText = downloadTabText;
    this.dividerLine = dividerLine;
    this.sortBar = sortBar;
    this.filterLayout = filterLayout;
    this.sortNewestButton = sortNewestButton;
    this.sortNewestText = sortNewestText;
    this.sortOldestButton = sortOldestButton;
    this.sortOldestText = sortOldestText;
    this.viewPager = viewPager;
  }
}
