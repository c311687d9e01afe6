/*
 * Turns Android layout resource ids and root-view tags into the ViewDataBinding objects for this
 * module's 33 layouts, and answers reverse lookups from tag to layout id and from binding-variable
 * id to name. A layout id first passes through INTERNAL_LAYOUT_ID_LOOKUP to a dense local number
 * from 1 to 33. A switch on that number then checks the root view's tag string and builds the
 * matching BindingImpl class. InnerLayoutIdLookup holds the same 33 tag strings keyed the other
 * way, so getLayoutId and getDataBinder agree only while both tables and the switch list identical
 * tags. All tables are static, filled once in class initializers and only read afterwards.
 */
package fpt.vnexpress.core;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import fpt.vnexpress.core.databinding.ActivityForgotPasswordBindingImpl;
import fpt.vnexpress.core.databinding.ActivityLoginBindingImpl;
import fpt.vnexpress.core.databinding.ActivityRegisterBindingImpl;
import fpt.vnexpress.core.databinding.DialogSortShowBindingImpl;
import fpt.vnexpress.core.databinding.EvisualListitemBindingImpl;
import fpt.vnexpress.core.databinding.EvisualPodcastsItemGridSmallBindingImpl;
import fpt.vnexpress.core.databinding.EvisualPodcastsItemLargeBindingImpl;
import fpt.vnexpress.core.databinding.EvisualPodcastsItemSeeMoreBindingImpl;
import fpt.vnexpress.core.databinding.EvisualPodcastsItemSmallBindingImpl;
import fpt.vnexpress.core.databinding.EvisualPodcastsItemSmallSquareBindingImpl;
import fpt.vnexpress.core.databinding.FragmentDetailPodcastBindingImpl;
import fpt.vnexpress.core.databinding.HeaderPinSortShowBindingImpl;
import fpt.vnexpress.core.databinding.ItemEvisualShortsBindingImpl;
import fpt.vnexpress.core.databinding.ItemEvisualShortsVideo2sBindingImpl;
import fpt.vnexpress.core.databinding.ItemFilterPodcastShowVnegoBindingImpl;
import fpt.vnexpress.core.databinding.ItemPodcastDetailItemsBindingImpl;
import fpt.vnexpress.core.databinding.ItemPodcastPlayerBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastFirstBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastShowBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewBigThumbnailPodcastShowTopBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewBoxPlayContinueBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewMorePodcastBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewMoreShowSquareBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewPlayListBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewPlayListNmBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewPodcastShowTopVnegoBindingImpl;
import fpt.vnexpress.core.databinding.ItemViewSmallThumbnailPodcastBindingImpl;
import fpt.vnexpress.core.databinding.ViewButtonViewMoreBindingImpl;
import fpt.vnexpress.core.databinding.ViewTitleBoxBindingImpl;
import fpt.vnexpress.core.databinding.ViewTitleBoxContinueBindingImpl;
import fpt.vnexpress.core.databinding.ViewTitleBoxPodcastVnegoBindingImpl;
import fpt.vnexpress.core.databinding.ViewTitleOtherShowBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends the library DataBinderMapper, so the data binding runtime reaches these layouts through
 * the overridden getDataBinder methods and collectDependencies.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 33 with no gaps. 0 stays unused because SparseIntArray.get
   * returns 0 for a key it lacks, and getDataBinder reads any value not above 0 as a layout it
   * does not handle. Adding a layout needs four matching edits: an unused number here, a put in
   * the static block, a switch case in getDataBinder, and a tag entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIVITYFORGOTPASSWORD = 1;

  private static final int LAYOUT_ACTIVITYLOGIN = 2;

  private static final int LAYOUT_ACTIVITYREGISTER = 3;

  private static final int LAYOUT_DIALOGSORTSHOW = 4;

  private static final int LAYOUT_EVISUALLISTITEM = 5;

  private static final int LAYOUT_EVISUALPODCASTSITEMGRIDSMALL = 6;

  private static final int LAYOUT_EVISUALPODCASTSITEMLARGE = 7;

  private static final int LAYOUT_EVISUALPODCASTSITEMSEEMORE = 8;

  private static final int LAYOUT_EVISUALPODCASTSITEMSMALL = 9;

  private static final int LAYOUT_EVISUALPODCASTSITEMSMALLSQUARE = 10;

  private static final int LAYOUT_FRAGMENTDETAILPODCAST = 11;

  private static final int LAYOUT_HEADERPINSORTSHOW = 12;

  private static final int LAYOUT_ITEMEVISUALSHORTS = 13;

  private static final int LAYOUT_ITEMEVISUALSHORTSVIDEO2S = 14;

  private static final int LAYOUT_ITEMFILTERPODCASTSHOWVNEGO = 15;

  private static final int LAYOUT_ITEMPODCASTDETAILITEMS = 16;

  private static final int LAYOUT_ITEMPODCASTPLAYER = 17;

  private static final int LAYOUT_ITEMVIEWBIGTHUMBNAILPODCAST = 18;

  private static final int LAYOUT_ITEMVIEWBIGTHUMBNAILPODCASTFIRST = 19;

  private static final int LAYOUT_ITEMVIEWBIGTHUMBNAILPODCASTSHOW = 20;

  private static final int LAYOUT_ITEMVIEWBIGTHUMBNAILPODCASTSHOWTOP = 21;

  private static final int LAYOUT_ITEMVIEWBOXPLAYCONTINUE = 22;

  private static final int LAYOUT_ITEMVIEWMOREPODCAST = 23;

  private static final int LAYOUT_ITEMVIEWMORESHOWSQUARE = 24;

  private static final int LAYOUT_ITEMVIEWPLAYLIST = 25;

  private static final int LAYOUT_ITEMVIEWPLAYLISTNM = 26;

  private static final int LAYOUT_ITEMVIEWPODCASTSHOWTOPVNEGO = 27;

  private static final int LAYOUT_ITEMVIEWSMALLTHUMBNAILPODCAST = 28;

  private static final int LAYOUT_VIEWBUTTONVIEWMORE = 29;

  private static final int LAYOUT_VIEWTITLEBOX = 30;

  private static final int LAYOUT_VIEWTITLEBOXCONTINUE = 31;

  private static final int LAYOUT_VIEWTITLEBOXPODCASTVNEGO = 32;

  private static final int LAYOUT_VIEWTITLEOTHERSHOW = 33;

  /**
   * Keyed by R.layout resource id and valued by the local numbers above. The initial capacity of
   * 33 equals the number of puts below, so the array does not grow while the static block runs.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(33);

  static {
    // Each R.layout id appears once. If two puts shared a resource id, the later would overwrite
    // the earlier and the first layout's switch case could no longer be reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forgot_password, LAYOUT_ACTIVITYFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_register, LAYOUT_ACTIVITYREGISTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_sort_show, LAYOUT_DIALOGSORTSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.evisual_listitem, LAYOUT_EVISUALLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.evisual_podcasts_item_grid_small, LAYOUT_EVISUALPODCASTSITEMGRIDSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.evisual_podcasts_item_large, LAYOUT_EVISUALPODCASTSITEMLARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.evisual_podcasts_item_see_more, LAYOUT_EVISUALPODCASTSITEMSEEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.evisual_podcasts_item_small, LAYOUT_EVISUALPODCASTSITEMSMALL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.evisual_podcasts_item_small_square, LAYOUT_EVISUALPODCASTSITEMSMALLSQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_detail_podcast, LAYOUT_FRAGMENTDETAILPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.header_pin_sort_show, LAYOUT_HEADERPINSORTSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_evisual_shorts, LAYOUT_ITEMEVISUALSHORTS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_evisual_shorts_video_2s, LAYOUT_ITEMEVISUALSHORTSVIDEO2S);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_filter_podcast_show_vnego, LAYOUT_ITEMFILTERPODCASTSHOWVNEGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_podcast_detail_items, LAYOUT_ITEMPODCASTDETAILITEMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_podcast_player, LAYOUT_ITEMPODCASTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_big_thumbnail_podcast, LAYOUT_ITEMVIEWBIGTHUMBNAILPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_big_thumbnail_podcast_first, LAYOUT_ITEMVIEWBIGTHUMBNAILPODCASTFIRST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_big_thumbnail_podcast_show, LAYOUT_ITEMVIEWBIGTHUMBNAILPODCASTSHOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_big_thumbnail_podcast_show_top, LAYOUT_ITEMVIEWBIGTHUMBNAILPODCASTSHOWTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_box_play_continue, LAYOUT_ITEMVIEWBOXPLAYCONTINUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_more_podcast, LAYOUT_ITEMVIEWMOREPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_more_show_square, LAYOUT_ITEMVIEWMORESHOWSQUARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_play_list, LAYOUT_ITEMVIEWPLAYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_play_list_nm, LAYOUT_ITEMVIEWPLAYLISTNM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_podcast_show_top_vnego, LAYOUT_ITEMVIEWPODCASTSHOWTOPVNEGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_view_small_thumbnail_podcast, LAYOUT_ITEMVIEWSMALLTHUMBNAILPODCAST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_button_view_more, LAYOUT_VIEWBUTTONVIEWMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_title_box, LAYOUT_VIEWTITLEBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_title_box_continue, LAYOUT_VIEWTITLEBOXCONTINUE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_title_box_podcast_vnego, LAYOUT_VIEWTITLEBOXPODCASTVNEGO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_title_other_show, LAYOUT_VIEWTITLEOTHERSHOW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list is built on every call, so a caller that keeps or changes it does not affect
    // later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency is the base-adapters mapper from the androidx data binding library,
    // which the runtime can consult for ids this mapper does not cover.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps a binding-variable id from InnerBrLookup back to its name. For example, 1 gives "article"
   * and 4 gives "handleClick". An id outside 0 to 5 makes SparseArray.get return null rather than
   * throw.
   */
  public String convertBrIdToString(int id) {
    return InnerBrLookup.sKeys.get(id);
  }

  /**
   * Builds the binding for a single-root layout. Trace for R.layout.view_title_box: the lookup
   * yields 30, case LAYOUT_VIEWTITLEBOX runs, and the view's tag must equal
   * "layout/view_title_box_0" exactly before a ViewTitleBoxBindingImpl is returned.
   * bindingComponent is passed to the constructor unchanged.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id that is not one of the 33 keys comes back as 0, the SparseIntArray default.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // With 0 the method skips every tag check and goes straight to the final null, so views from
    // other layouts are never asked for a tag.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of these 33. A view without any
      // tag is reported as an error here, which is separate from a tag that is present but wrong.
      final Object tag = view.getTag();
      // RuntimeException is unchecked, so this failure reaches the caller without any declared
      // throws clause.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case follows one pattern: String.equals against the expected tag literal, then
      // either the matching constructor or an IllegalArgumentException naming the layout and
      // echoing the tag received. Because equals is called on the literal, a tag that is not a
      // String, or a String from another layout, never matches. A view passed with the wrong
      // layout id therefore throws instead of being bound to the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFORGOTPASSWORD: {
          if ("layout/activity_forgot_password_0".equals(tag)) {
            return new ActivityForgotPasswordBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREGISTER: {
          if ("layout/activity_register_0".equals(tag)) {
            return new ActivityRegisterBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_register is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGSORTSHOW: {
          if ("layout/dialog_sort_show_0".equals(tag)) {
            return new DialogSortShowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_sort_show is invalid. Received: " + tag);
        }
        case  LAYOUT_EVISUALLISTITEM: {
          if ("layout/evisual_listitem_0".equals(tag)) {
            return new EvisualListitemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for evisual_listitem is invalid. Received: " + tag);
        }
        case  LAYOUT_EVISUALPODCASTSITEMGRIDSMALL: {
          if ("layout/evisual_podcasts_item_grid_small_0".equals(tag)) {
            return new EvisualPodcastsItemGridSmallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for evisual_podcasts_item_grid_small is invalid. Received: " + tag);
        }
        case  LAYOUT_EVISUALPODCASTSITEMLARGE: {
          if ("layout/evisual_podcasts_item_large_0".equals(tag)) {
            return new EvisualPodcastsItemLargeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for evisual_podcasts_item_large is invalid. Received: " + tag);
        }
        case  LAYOUT_EVISUALPODCASTSITEMSEEMORE: {
          if ("layout/evisual_podcasts_item_see_more_0".equals(tag)) {
            return new EvisualPodcastsItemSeeMoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for evisual_podcasts_item_see_more is invalid. Received: " + tag);
        }
        case  LAYOUT_EVISUALPODCASTSITEMSMALL: {
          if ("layout/evisual_podcasts_item_small_0".equals(tag)) {
            return new EvisualPodcastsItemSmallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for evisual_podcasts_item_small is invalid. Received: " + tag);
        }
        case  LAYOUT_EVISUALPODCASTSITEMSMALLSQUARE: {
          if ("layout/evisual_podcasts_item_small_square_0".equals(tag)) {
            return new EvisualPodcastsItemSmallSquareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for evisual_podcasts_item_small_square is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDETAILPODCAST: {
          if ("layout/fragment_detail_podcast_0".equals(tag)) {
            return new FragmentDetailPodcastBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_detail_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_HEADERPINSORTSHOW: {
          if ("layout/header_pin_sort_show_0".equals(tag)) {
            return new HeaderPinSortShowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for header_pin_sort_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMEVISUALSHORTS: {
          if ("layout/item_evisual_shorts_0".equals(tag)) {
            return new ItemEvisualShortsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_evisual_shorts is invalid. Received: " + tag);
        }
        // The tag literal repeats the layout name exactly, digits and underscores included, so
        // renaming the layout resource means updating this string, the exception text and the
        // InnerLayoutIdLookup key together.
        case  LAYOUT_ITEMEVISUALSHORTSVIDEO2S: {
          if ("layout/item_evisual_shorts_video_2s_0".equals(tag)) {
            return new ItemEvisualShortsVideo2sBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_evisual_shorts_video_2s is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFILTERPODCASTSHOWVNEGO: {
          if ("layout/item_filter_podcast_show_vnego_0".equals(tag)) {
            return new ItemFilterPodcastShowVnegoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_filter_podcast_show_vnego is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPODCASTDETAILITEMS: {
          if ("layout/item_podcast_detail_items_0".equals(tag)) {
            return new ItemPodcastDetailItemsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_podcast_detail_items is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPODCASTPLAYER: {
          if ("layout/item_podcast_player_0".equals(tag)) {
            return new ItemPodcastPlayerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_podcast_player is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWBIGTHUMBNAILPODCAST: {
          if ("layout/item_view_big_thumbnail_podcast_0".equals(tag)) {
            return new ItemViewBigThumbnailPodcastBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_big_thumbnail_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWBIGTHUMBNAILPODCASTFIRST: {
          if ("layout/item_view_big_thumbnail_podcast_first_0".equals(tag)) {
            return new ItemViewBigThumbnailPodcastFirstBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_big_thumbnail_podcast_first is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWBIGTHUMBNAILPODCASTSHOW: {
          if ("layout/item_view_big_thumbnail_podcast_show_0".equals(tag)) {
            return new ItemViewBigThumbnailPodcastShowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_big_thumbnail_podcast_show is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWBIGTHUMBNAILPODCASTSHOWTOP: {
          if ("layout/item_view_big_thumbnail_podcast_show_top_0".equals(tag)) {
            return new ItemViewBigThumbnailPodcastShowTopBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_big_thumbnail_podcast_show_top is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWBOXPLAYCONTINUE: {
          if ("layout/item_view_box_play_continue_0".equals(tag)) {
            return new ItemViewBoxPlayContinueBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_box_play_continue is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWMOREPODCAST: {
          if ("layout/item_view_more_podcast_0".equals(tag)) {
            return new ItemViewMorePodcastBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_more_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWMORESHOWSQUARE: {
          if ("layout/item_view_more_show_square_0".equals(tag)) {
            return new ItemViewMoreShowSquareBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_more_show_square is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWPLAYLIST: {
          if ("layout/item_view_play_list_0".equals(tag)) {
            return new ItemViewPlayListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_play_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWPLAYLISTNM: {
          if ("layout/item_view_play_list_nm_0".equals(tag)) {
            return new ItemViewPlayListNmBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_play_list_nm is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWPODCASTSHOWTOPVNEGO: {
          if ("layout/item_view_podcast_show_top_vnego_0".equals(tag)) {
            return new ItemViewPodcastShowTopVnegoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_podcast_show_top_vnego is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVIEWSMALLTHUMBNAILPODCAST: {
          if ("layout/item_view_small_thumbnail_podcast_0".equals(tag)) {
            return new ItemViewSmallThumbnailPodcastBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_view_small_thumbnail_podcast is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBUTTONVIEWMORE: {
          if ("layout/view_button_view_more_0".equals(tag)) {
            return new ViewButtonViewMoreBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_button_view_more is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTITLEBOX: {
          if ("layout/view_title_box_0".equals(tag)) {
            return new ViewTitleBoxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_title_box is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTITLEBOXCONTINUE: {
          if ("layout/view_title_box_continue_0".equals(tag)) {
            return new ViewTitleBoxContinueBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_title_box_continue is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWTITLEBOXPODCASTVNEGO: {
          if ("layout/view_title_box_podcast_vnego_0".equals(tag)) {
            return new ViewTitleBoxPodcastVnegoBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_title_box_podcast_vnego is invalid. Received: " + tag);
        }
        // Last of the 33 cases. localizedLayoutId only comes from the lookup's values, and every
        // value from 1 to 33 has a case, so a positive id never falls out of the switch.
        case  LAYOUT_VIEWTITLEOTHERSHOW: {
          if ("layout/view_title_other_show_0".equals(tag)) {
            return new ViewTitleOtherShowBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_title_other_show is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is absent from INTERNAL_LAYOUT_ID_LOOKUP, since every
    // matching case either returns or throws.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: "layout/activity_login_0" returns
   * R.layout.activity_login. An unknown tag gives 0, and a null tag gives 0 as well, so 0 is the
   * answer for any tag not in InnerLayoutIdLookup.
   */
  public int getLayoutId(String tag) {
    // The null check returns before the map is touched, which also avoids initializing
    // InnerLayoutIdLookup for a null tag.
    if (tag == null) {
      return 0;
    }
    // The Integer is tested for null before it is unboxed. Returning tmpVal directly for an
    // unknown tag would throw NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Multi-root variant that receives several root views. It validates the layout id and the first
   * view's tag the same way the single-view method does.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Rejecting a null or empty array first keeps views[0] below from throwing
    // NullPointerException or ArrayIndexOutOfBoundsException. Either case returns null before the
    // layout id is looked at.
    if (views == null || views.length == 0) {
      return null;
    }
    // Same lookup as the single-view method. 0 marks a layout outside this mapper and leads
    // straight to the final null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] has its tag read; the remaining views in the array are not inspected here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch lists no cases. For any of the 33 known layouts, a tagged first view still ends
      // in the null below, so the only outcome this path adds is the exception for an untagged
      // first view.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Name table for binding-variable ids, read only by convertBrIdToString. As a nested static
   * class it is initialized on first access rather than when DataBinderMapperImpl loads.
   */
  private static class InnerBrLookup {
    /**
     * The capacity of 6 matches the six puts below, so the array does not grow during
     * initialization.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      // Keys run from 0 to 5 with no gap. Any id convertBrIdToString receives outside that range
      // is simply absent and yields null.
      sKeys.put(0, "_all");
      sKeys.put(1, "article");
      sKeys.put(2, "callback");
      sKeys.put(3, "handle");
      sKeys.put(4, "handleClick");
      sKeys.put(5, "index");
    }
  }

  /**
   * Maps each root-view tag string to its R.layout id for getLayoutId. Like InnerBrLookup, it is
   * initialized lazily on its first use.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Created with an initial capacity of 33, one per layout. HashMap resizes on its own as
     * entries are added, so the capacity affects only allocation, not lookup results.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(33);

    static {
      // Each key must be the same string the matching getDataBinder case compares against, and
      // each value the resource id that INTERNAL_LAYOUT_ID_LOOKUP maps to the same layout.
      // Changing one side only makes getLayoutId and getDataBinder disagree about the same view.
      sKeys.put("layout/activity_forgot_password_0", R.layout.activity_forgot_password);
      sKeys.put("layout/activity_login_0", R.layout.activity_login);
      sKeys.put("layout/activity_register_0", R.layout.activity_register);
      sKeys.put("layout/dialog_sort_show_0", R.layout.dialog_sort_show);
      sKeys.put("layout/evisual_listitem_0", R.layout.evisual_listitem);
      sKeys.put("layout/evisual_podcasts_item_grid_small_0", R.layout.evisual_podcasts_item_grid_small);
      sKeys.put("layout/evisual_podcasts_item_large_0", R.layout.evisual_podcasts_item_large);
      sKeys.put("layout/evisual_podcasts_item_see_more_0", R.layout.evisual_podcasts_item_see_more);
      sKeys.put("layout/evisual_podcasts_item_small_0", R.layout.evisual_podcasts_item_small);
      sKeys.put("layout/evisual_podcasts_item_small_square_0", R.layout.evisual_podcasts_item_small_square);
      sKeys.put("layout/fragment_detail_podcast_0", R.layout.fragment_detail_podcast);
      sKeys.put("layout/header_pin_sort_show_0", R.layout.header_pin_sort_show);
      sKeys.put("layout/item_evisual_shorts_0", R.layout.item_evisual_shorts);
      sKeys.put("layout/item_evisual_shorts_video_2s_0", R.layout.item_evisual_shorts_video_2s);
      sKeys.put("layout/item_filter_podcast_show_vnego_0", R.layout.item_filter_podcast_show_vnego);
      sKeys.put("layout/item_podcast_detail_items_0", R.layout.item_podcast_detail_items);
      sKeys.put("layout/item_podcast_player_0", R.layout.item_podcast_player);
      sKeys.put("layout/item_view_big_thumbnail_podcast_0", R.layout.item_view_big_thumbnail_podcast);
      sKeys.put("layout/item_view_big_thumbnail_podcast_first_0", R.layout.item_view_big_thumbnail_podcast_first);
      sKeys.put("layout/item_view_big_thumbnail_podcast_show_0", R.layout.item_view_big_thumbnail_podcast_show);
      sKeys.put("layout/item_view_big_thumbnail_podcast_show_top_0", R.layout.item_view_big_thumbnail_podcast_show_top);
      sKeys.put("layout/item_view_box_play_continue_0", R.layout.item_view_box_play_continue);
      sKeys.put("layout/item_view_more_podcast_0", R.layout.item_view_more_podcast);
      sKeys.put("layout/item_view_more_show_square_0", R.layout.item_view_more_show_square);
      sKeys.put("layout/item_view_play_list_0", R.layout.item_view_play_list);
      sKeys.put("layout/item_view_play_list_nm_0", R.layout.item_view_play_list_nm);
      sKeys.put("layout/item_view_podcast_show_top_vnego_0", R.layout.item_view_podcast_show_top_vnego);
      sKeys.put("layout/item_view_small_thumbnail_podcast_0", R.layout.item_view_small_thumbnail_podcast);
      sKeys.put("layout/view_button_view_more_0", R.layout.view_button_view_more);
      sKeys.put("layout/view_title_box_0", R.layout.view_title_box);
      sKeys.put("layout/view_title_box_continue_0", R.layout.view_title_box_continue);
      sKeys.put("layout/view_title_box_podcast_vnego_0", R.layout.view_title_box_podcast_vnego);
      // This is the 33rd entry, one for each local layout number. A layout added to the switch but
      // left out here would make getLayoutId return 0 for its tag.
      sKeys.put("layout/view_title_other_show_0", R.layout.view_title_other_show);
    }
  }
}
