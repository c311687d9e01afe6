/*
 * Shows a locally stored list of liked or recently played items, chosen by a source name and a
 * mode (0 for the short-video list, 1 for podcasts). newInstance stores both in the arguments and
 * onCreate reads them back. onCreateView builds the pull-to-refresh layout and the recycler,
 * creates the empty list and calls loadData, which fills the list and hands it to showList to bind
 * the adapter. Between onStart and onStop the fragment is registered on EventBus, so sticky
 * playback events can redraw rows or move the playing row's seek bar. Adapter callbacks through
 * CallBackPodcast open the detail screen or the shorts player, or remove rows.
 */
package app.podcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.header.MaterialHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.page.PodcastHeardActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.eventbus.EventBusPodcastState;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.view.AudioViewInItems;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ArticleUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.RefreshUtils;
import fpt.vnexpress.core.util.ShortsUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the CallBackPodcast for its own PodcastAdapterNew, which is constructed with this
 * fragment as its last argument.
 */
public class DiscoverPodcastFragment extends Fragment implements CallBackPodcast {

  private LinearLayout contentLayout;
  private FrameLayout rootLayout;
  private SmartRefreshLayout refreshLayout;
  private MaterialHeader refreshHeader;
  private RecyclerView recyclerView;

  /**
   * Holds the Article rows, including a placeholder row when nothing is stored; it is created in
   * onCreateView, and loadData and showList add to it without a null check, so both need
   * onCreateView to have run first.
   */
  private ArrayList articles;
  private PodcastAdapterNew adapter;

  /**
   * Written by the scroll listener with the row at adapter position 0, and by
   * onUpdatePodcastProcessing with the current podcast's row.
   */
  private View highlightedItemView;
  private int index = 0;
  private int maxCount = 9999;
  /**
   * The mode currently shown; pull-to-refresh reloads it and setChangeAdapter selects the parent
   * tab with it.
   */
  private int position = -1;
  /**
   * Set to true only when the favourite podcast list (mode 1) loads non-empty and never set back
   * to false here; it is passed to the detail screen as "68_not_create_playlist".
   */
  private boolean notCreatePlaylist;
  private String searchText = "";
  /**
   * Compared, after trim, with "FragmentDiscoverFavourite" and "FragmentDiscoverHeard"; any other
   * value leaves the list with no rows and no placeholder.
   */
  private String sourceName;

  private void finishRefresh() { RefreshUtils.finishRefreshed(refreshLayout); }

  /**
   * Scans the adapter's list for the first row whose articleId matches and asks the layout manager
   * for the view at that position; it returns null when there is no match, when that row is not
   * laid out (scrolled off screen), or when anything throws.
   */
  private View findArticleView(Article article) {
    try {
      Rect rect = new Rect();
      this.recyclerView.getHitRect(rect);
      LinearLayoutManager linearLayoutManager =
          (LinearLayoutManager) this.recyclerView.getLayoutManager();

      if (this.adapter != null && this.adapter.getArticles() != null) {
        int i = 0;
        while (true) {
          if (i >= this.adapter.getArticles().size()) break;
          if (this.adapter.getArticles().get(i).articleId == article.articleId) {
            linearLayoutManager.findViewByPosition(i);
            return linearLayoutManager.findContainingItemView(
                linearLayoutManager.findViewByPosition(i));
          }
          ++i;
        }
      }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    return null;
  }

  /**
   * When the list is empty, adds one special row with cell tag 414 whose name depends on source
   * and mode; for example Favourite with mode 0 gets "list_discover_favourite", and Heard with
   * mode 1 gets "list_podcast_recent".
   */
  private void showList(int mode) {

    if ((this.articles == null || this.articles.size() == 0)) {

      if (sourceName.trim().equals("FragmentDiscoverFavourite")) {
        this.articles.add(Article.newSpecialArticle(new CellTag(414, mode == 0? "list_discover_favourite": "list_podcast_favourite")));
      } else if (sourceName.trim().equals("FragmentDiscoverHeard")) {
        this.articles.add(Article.newSpecialArticle(new CellTag(414, mode == 0? "list_discover_recent": "list_podcast_recent")));
      }
    }

    if (this.recyclerView != null) {
      if (this.adapter != null) {
        this.adapter.setChangeData(this.articles);

      } else {
        // The first call creates the adapter and later calls only pass the list to setChangeData;
        // the cast requires the host activity to be a BaseActivity, which supplies the audio
        // player.
        this.adapter =
            new PodcastAdapterNew(
                getActivity(),
                ((BaseActivity) getActivity()).getAudioPlayer(),
                this.articles,
                null,
                this);
        this.recyclerView.setAdapter(this.adapter);
      }

      // Ends the refresh animation started by a pull gesture; this is reached only when the
      // recycler exists.
      finishRefresh();
    }
  }

  /**
   * The mode and source go under the keys that onCreate reads back, so both survive fragment
   * re-creation.
   */
  public static DiscoverPodcastFragment newInstance(int mode, String source) {

    DiscoverPodcastFragment fragment = new DiscoverPodcastFragment();
    Bundle args = new Bundle();
    args.putInt("7_extra_position", mode);
    args.putString("26_extra_name", source);
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * The article is not used; every row is rebound.
   */
  private void notifyArticleChanged(Article article) {
    this.adapter.notifyDataSetChanged();
  }

  public PodcastHeardActivity getPodcastHeardActivity() {
    if (getActivity() instanceof PodcastHeardActivity) {
      return ((PodcastHeardActivity) getActivity());
    }
    return null;
  }

  /**
   * Returns null when there is no parent fragment; any other parent type throws
   * ClassCastException.
   */
  public PodcastTabFragment getDiscoverTabsFragment() {
    return ((PodcastTabFragment) getParentFragment());
  }

  /**
   * Each source and mode pair reads its own stored list, and the current rows are cleared only
   * when that list is non-empty. So an empty stored list keeps the rows already shown, and
   * showList adds the placeholder only if there were none. Any exception is printed, and showList
   * is then skipped.
   */
  public void loadData(int mode) {
    try {
      if (sourceName.trim().equals("FragmentDiscoverFavourite")) {

        if (mode == 0) {
          ArrayList<Article> articlesLike = ConfigUtils.getListVideoLikes(getContext());

          if (articlesLike != null && articlesLike.size() > 0) {
            if (articles != null) {
              articles.clear();
            }

            for (int i = 0; i < articlesLike.size(); i++) {
              // Keeps items with no cell tag or with a tag id other than 529; each kept item then
              // has its tag replaced by 461 "Type_Standard", which changes the object taken from
              // the stored list.
              if (articlesLike.get(i).cellTag == null
                  || (articlesLike.get(i).cellTag != null
                      && articlesLike.get(i).cellTag.id != 529)) {
                articlesLike.get(i).cellTag = new CellTag(461, "Type_Standard");
                articles.add(articlesLike.get(i));
              }
            }
          }
        } else if (mode == 1) {
          ArrayList<Article> articlePodcastFarvourite =
              PodcastUtils.getListPodcastFavourite(getContext());

          if (articlePodcastFarvourite != null && articlePodcastFarvourite.size() > 0) {
            notCreatePlaylist = true;
            if (articles != null) {
              articles.clear();
            }

            for (int i = 0; i < articlePodcastFarvourite.size(); i++) {
              // The tag is replaced before the vodcast check, so items dropped for a null vodcast
              // are changed too.
              articlePodcastFarvourite.get(i).cellTag = new CellTag(461, "Type_Standard");
              if (articlePodcastFarvourite.get(i).vodcast != null) {
                articles.add(articlePodcastFarvourite.get(i));
              }
            }
          }
        }
      } else if (sourceName.trim().equals("FragmentDiscoverHeard")) {
        if (mode == 0) {
          ArrayList<Article> articlesShorts = ArticleUtils.getListShortsPlayed(getContext());

          if (articlesShorts != null && articlesShorts.size() > 0) {
            if (articles != null) {
              articles.clear();
            }

            for (int i = 0; i < articlesShorts.size(); i++) {
              if (articlesShorts.get(i).cellTag == null
                  || (articlesShorts.get(i).cellTag != null
                      && articlesShorts.get(i).cellTag.id != 529)) {
                articlesShorts.get(i).cellTag = new CellTag(461, "Type_Standard");
                articles.add(articlesShorts.get(i));
              }
            }
          }
        } else if (mode == 1) {
          ArrayList<Article> articlePodcastRead =
              PodcastUtils.getListPodcastReaded(getContext());

          if (articlePodcastRead != null && articlePodcastRead.size() > 0) {

            if (articles != null) {
              articles.clear();
            }

            for (int i = 0; i < articlePodcastRead.size(); i++) {
              articlePodcastRead.get(i).cellTag = new CellTag(461, "Type_Standard");
              if (articlePodcastRead.get(i).vodcast != null) {
                articles.add(articlePodcastRead.get(i));
              }
            }
          }
        }
      }

      // Runs for every source, so an unknown source still binds an adapter and ends the refresh.
      showList(mode);

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Storing the mode first makes later pull-to-refresh and setChangeAdapter use this mode.
   */
  public void reload(int mode) {
    this.position = mode;
    loadData(mode);
  }

  // CallBackPodcast
  // =================================

  public void clickDeletePodcast(Article article, int position) {
    // Remove from list
    if (articles != null && articles.size() > position) {
      if (adapter != null) {
        this.articles.remove(position);
        this.adapter.notifyItemRemoved(position);
      }
    }
  }

  public void clickDownload() {}

  /**
   * The empty name means no "57_vn_source_detail" extra is added.
   */
  public void clickItems(Article article, int position) { clickItemsNew(article, "", position); }

  public void clickItemsNew(Article article, String name, int position) {
    // Returns early when isDoubleTap reports a repeated tap, so one tap starts only one detail
    // screen.
    if (AppUtils.isDoubleTap()) return;

    // The label depends only on the source and is used only as a tracking value.
    String showListName = "";
    if (sourceName.trim().equals("FragmentDiscoverFavourite")) {
      showListName = "Đã thích";
    } else if (sourceName.trim().equals("FragmentDiscoverHeard")) {
      showListName = "Xem gần đây";
    }

    if (article != null) {
      // The article travels as GSON JSON in "5_extra_articles", and ClassUtils picks the detail
      // activity class to start.
      String json = AppUtils.GSON.toJson(article);
      Intent intent = new Intent(getContext(), ClassUtils.getActivityPodcastDetail(getContext()));
      intent.putExtra("5_extra_articles", json);
      intent.putExtra("68_not_create_playlist", notCreatePlaylist);
      if (name != null && !name.equals("")) {
        intent.putExtra("57_vn_source_detail", name);
      }
      ((Activity) getContext()).startActivity(intent);

      // Tracking runs after the detail activity is started; the campaign is "" when the article
      // has no vodcast or no vn_campaign.
      VnExpress.trackingScreenDetailPodcast(
          getContext(), article, null, "Podcast", showListName,
              TrackUtils.getVnSourceTracking(getContext()),
              (article.vodcast != null && article.vodcast.vn_campaign != null) ? article.vodcast.vn_campaign : "",
              "");
    }
  }

  public void clickItemsShorts(Article article, int position) {
    // The player opens from this recycler, and the Runnable it is given sends a back press to the
    // host activity's dispatcher.
    ShortsUtils.openArticleToShortsPlayer(
        getContext(),
        article,
        recyclerView,
        new Runnable() {
          @Override
          public void run() {
            getActivity().getOnBackPressedDispatcher().onBackPressed();
          }
        });
  }

  public void clickViewMore(Category cate) {}

  // CallBackPodcast

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With arguments present, a missing mode defaults to 0 and a missing source to "".
    if (getArguments() != null) {
      this.position = getArguments().getInt("7_extra_position", 0);
      this.sourceName = getArguments().getString("26_extra_name", "");
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    this.rootLayout =
        (FrameLayout)
            inflater.inflate(LayoutIds.discoverPodcastList, container, /* attachToRoot */ false);
    this.rootLayout.setId(1003);
    this.rootLayout.setTag(this);
    this.contentLayout = ((LinearLayout) this.rootLayout.findViewById(ViewIds.contentLayout));

    this.refreshLayout = ((SmartRefreshLayout) this.rootLayout.findViewById(ViewIds.refreshLayout));
    // Only the pull-down gesture is active; its listener reloads the mode held in position when it
    // fires.
    this.refreshLayout.setEnableLoadMore(false);
    this.refreshLayout.setEnableHeaderTranslationContent(false);
    this.refreshHeader = new MaterialHeader(getContext()).setShowBezierWave(true);
    this.refreshLayout.setRefreshHeader(this.refreshHeader);
    this.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout layout) {
        // Reads the field when the refresh fires, so a mode set by reload is the one refreshed.
        loadData(position);
      }
    });

    this.recyclerView = ((RecyclerView) this.rootLayout.findViewById(ViewIds.recyclerView));
    this.recyclerView.setItemViewCacheSize(50);
    this.recyclerView.setItemAnimator(new DefaultItemAnimator());
    this.recyclerView.setLayoutManager(
        new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, /* reverse */ false));

    // After every scroll, the posted Runnable waits for the next layout and records the row at
    // adapter position 0 if it is laid out; otherwise highlightedItemView keeps its previous
    // value.
    this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
          @Override
          public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            try {
              Rect rect = new Rect();
              DiscoverPodcastFragment.this.recyclerView.getHitRect(rect);
              DiscoverPodcastFragment.this.recyclerView.post(new Runnable() {
                    public void run() {
                      try {
                        LinearLayoutManager linearLayoutManager =
                            (LinearLayoutManager)
                                DiscoverPodcastFragment.this.recyclerView.getLayoutManager();
                        if (adapter.getArticles().size() >= 0) {
                          if (linearLayoutManager.findViewByPosition(0) == null) {
                            return;
                          }
                          highlightedItemView =
                              linearLayoutManager.findContainingItemView(
                                  linearLayoutManager.findViewByPosition(0));
                        }
                      } catch (Exception exception) {
                        exception.printStackTrace();
                      }
                    }
                  });
            } catch (Exception e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
          }
        });

    // A fresh list is made each time the view is built, before the first loadData fills it.
    this.articles = new ArrayList();
    loadData(this.position);
    refreshTheme();
    return this.rootLayout;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  /**
   * Only events targeted at "FragmentListPodcastDownload.class" with Boolean data cause a full
   * redraw.
   */
  @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN) // Method được gọi tại main thread ở bất kì thread nào event bus
  public void onPlayOrPause(EventBusPodcastState eventBus) {

    if (eventBus.isTarget("FragmentListPodcastDownload.class")) {

      if (eventBus.data instanceof Boolean) {
        if (adapter != null) {
          adapter.notifyDataSetChanged();
        }
      }
    }

    // The sticky event is removed whatever its target, so it is not delivered again when the
    // fragment next registers in onStart.
    EventBus.getDefault().removeStickyEvent(eventBus);
  }

  /**
   * Redraws the list, then calls four BaseActivity methods in a fixed order: notification icon,
   * audio initialisation, setting the current podcast, and starting the podcast service.
   */
  public void onResetPodcast(Article article) {
    notifyArticleChanged(article);

    ((BaseActivity) getActivity()).loadNotificationIcon(article);
    ((BaseActivity) getActivity()).initializeAudio();
    ((BaseActivity) getActivity()).setCurrentPodcast(article);
    ((BaseActivity) getActivity()).startServicePodcast(article);
  }

  @Override
  public void onResume() {
    super.onResume();

    // The screen name is set only when the host is a PodcastHeardActivity.
    if (this.getPodcastHeardActivity() != null) {
      this.getPodcastHeardActivity().setScreenName("podcast_downloaded_screen");
    }

    if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
      this.recyclerView.getAdapter().notifyDataSetChanged();
    }

    TrackUtils.savePreviousView(getContext(), "Podcast_Download");
  }

  @Override
  public void onStart() {
    super.onStart();
    // Because the subscribers are sticky, a pending sticky event posted while the fragment was
    // stopped is delivered on this register call.
    EventBus.getDefault().register(this); // Khởi tạo event bus
  }

  @Override
  public void onStop() {
    super.onStop();
    // No events are handled while stopped; a sticky one waits until the next onStart.
    EventBus.getDefault().unregister(this); // Huỷ event bus
  }

  /**
   * data must be an Integer state and positionSeconds an Integer progress, or the casts throw. The seek bar
   * and audio view update only when the current podcast's row is on screen, the player is playing,
   * and that row shows the same articleId. A null current podcast makes findArticleView return
   * null, so nothing is updated.
   */
  @Subscribe(
      sticky = true,
      threadMode = ThreadMode.MAIN) // Method được gọi tại main thread ở bất kì thread nào event bus
  public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing eventBus) {

    if (eventBus.isTarget("FragmentListPodcastDownload.class")) {

      int state = (Integer) eventBus.data;
      Article currentPodcast = ((BaseActivity) getActivity()).getCurrentPodcast();

      int current = (Integer) eventBus.positionSeconds;
      AudioViewInItems audioView;
      SeekBar bar;
      // This overwrites the row recorded by the scroll listener with the playing podcast's row, or
      // with null when that row is not on screen.
      highlightedItemView = findArticleView(currentPodcast);
      if (highlightedItemView != null) {
        audioView = ((AudioViewInItems) highlightedItemView.findViewById(R.id.audio_view));
        bar = ((SeekBar) highlightedItemView.findViewById(ViewIds.seekBar));

        if (audioView != null
            && bar != null
            && adapter != null
            && ((BaseActivity) getActivity()).getAudioPlayer().isPlaying()) {
          if (audioView.getArticle().articleId == currentPodcast.articleId) {
            // The subscriber already runs on the main thread, so runOnUiThread runs this block at
            // once.
            getActivity().runOnUiThread(
                    new Runnable() {
                      @Override
                      public void run() {
                        bar.setVisibility(View.VISIBLE);
                        // The max is the episode duration, or 0 without a vodcast; for example a
                        // duration of 300 and a current value of 120 puts the thumb at 40%.
                        bar.setMax(currentPodcast.vodcast != null?
                            currentPodcast.vodcast.duration: 0);
                        bar.setProgress(current);
                        audioView.playPodcast(((BaseActivity) getActivity()).getAudioPlayer(), currentPodcast, state);
                      }
                    });
          }
        }
      }
    }

    // The event is removed even when the target did not match, so a stale position is not replayed
    // on the next register.
    EventBus.getDefault().removeStickyEvent(eventBus);
  }

  public void refreshTheme() {
    ConfigUtils.isNightMode(getContext());
  }

  /**
   * When isAdd is true or the article is null, all rows are rebound. Otherwise every row with the
   * same articleId is removed, and index keeps the position of the last one removed.
   */
  public void setChangeAdapter(Article article, boolean isAdd) {
    if (isAdd || article == null) {
      this.adapter.notifyDataSetChanged();

    } else {
      int index = -1;
      for (int i = 0; i < this.articles.size(); i++) {
        if (article.articleId == ((Article) this.articles.get(i)).articleId) {
          this.articles.remove(i);
          index = i;
        }
      }

      // When the removed row was at position 1 and no remaining row shares its show_id, the row at
      // position 0 is removed as well. Example: rows [X, A, B], where B is from another show;
      // removing A also removes X, leaving [B], and rows are redrawn from position 0.
      if (index != -1) {
        if (index == 1) {
          // Another episode of the same show is still in the list
          boolean delete = false;
          for (int i = 0; i < this.articles.size(); i++) {
            if (((Article) this.articles.get(i)).vodcast != null
                && article.vodcast != null
                && ((Article) this.articles.get(i)).vodcast.show_id
                    == article.vodcast.show_id) {
              delete = true;
              break;
            }
          }

          if (!delete) {
            this.adapter.notifyItemRemoved(index);

            if (index > 0 && articles.size() > 0) {
              this.articles.remove(index - 1);
              this.adapter.notifyItemRemoved(index - 1);
            }

            this.adapter.notifyItemRangeChanged(index - 1, this.adapter.getArticles().size());

          } else {
            this.adapter.notifyItemRemoved(index);
            this.adapter.notifyItemRangeChanged(index, this.adapter.getArticles().size());
          }
        } else {
          this.adapter.notifyItemRemoved(index);
          this.adapter.notifyItemRangeChanged(index, this.adapter.getArticles().size());
        }
      }

      // An emptied list gets the cell tag 414 placeholder so the screen does not stay blank.
      if (articles.size() == 0) {
        this.articles.add(Article.newSpecialArticle(new CellTag(414)));
        this.adapter.notifyDataSetChanged();
      }
    }

    // Afterwards the parent tab for the current mode is selected, when a parent fragment exists.
    if (getDiscoverTabsFragment() != null) {
      getDiscoverTabsFragment().selectTab(position);
    }
  }

}
