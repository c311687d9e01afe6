/*
 * Loads a list of podcast shows from ApiAdapter.getListShowBuildTop and shows them in a recycler.
 * Each ShowPodcast in the response is saved through PodcastUtils after the store is cleared, then
 * turned into an Article flagged as a show, with a Podcast that carries its show_id. onCreateView
 * calls reload, which asks for cached data, and each response replaces the list and builds a new
 * adapter. Tapping a show row asks the host PodcastActivity to open that show by id; the other
 * CallBackPodcast methods do nothing.
 */
package app.podcast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.page.PodcastActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.adapter.PodcastAdapter;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.listener.CallBackPodcast;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ArticleLoadingView;

import java.util.ArrayList;

/**
 * Passes itself to PodcastAdapter as the CallBackPodcast, so row taps come back to clickItems.
 */
public class PodcastShowListFragment extends Fragment implements CallBackPodcast {

  private FrameLayout rootLayout;

  private RecyclerView recyclerView;
  private ArticleLoadingView loadingView;
  private PodcastAdapter adapter;
  private View divider;

  /**
   * Holds one Article per show, or a single placeholder row; it is created in onCreateView, so a
   * response must not arrive before that.
   */
  private ArrayList shows;
  private int offset = 0;
  private int maxItems = 9999;
  private String searchText = "";

  public static PodcastShowListFragment newInstance() {
    PodcastShowListFragment fragment = new PodcastShowListFragment();
    Bundle bundle = new Bundle();
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Builds a new adapter on every call and replaces the old one; an empty list first gets a cell
   * tag 414 placeholder row.
   */
  private void setupAdapter() {
    if (shows == null || shows.size() == 0) {
      shows.add(Article.newSpecialArticle(new CellTag(414)));
    }
    if (recyclerView != null) {
      adapter = new PodcastAdapter(getActivity(), shows, null, this);
      recyclerView.setAdapter(adapter);
    }
  }

  public void loadShows(boolean isCache) {

    // Without a network, only a warning snackbar is shown; the request below is still made.
    if (!AppUtils.isNetworkAvailable(getContext())) {
      AppMessageUtils.showAlertMessage(
          getActivity(),
          getContext().getString(R.string.message_no_internet),
          "internet_warning",
          "snackbar_type_warning",
          false);
    }

    ApiAdapter.getListShowBuildTop(
        getContext(),
            30, 0, isCache,
        new Callback() {
          @Override
          public void onResponse(Object reference, String errorMessage) {
            // Only a non-null array changes anything; otherwise the list and adapter stay as they
            // were.
            onShowsReceived((ShowPodcast[]) reference, errorMessage);
          }

          private void onShowsReceived(ShowPodcast[] reference, String errorMessage) {
            if (reference != null) {
              if (shows != null && shows.size() > 0) {
                shows.clear();
              }
              // The saved shows are cleared and rebuilt from this response only, so they match
              // what the list shows.
              PodcastUtils.clear(getContext());
              for (int i = 0; i < reference.length; i++) {
                PodcastUtils.savePodcastShowBuildTop(getContext(), reference[i]);
                Article article = new Article();
                article.isArticleShow = true;
                // The list was cleared above, so positions are 1-based in response order: the
                // first show gets 1, the second 2.
                article.position = shows.size() + 1;
                article.isArticleDetail = false;
                article.title = reference[i].title;
                article.lead = reference[i].lead;
                article.thumbnailUrl = reference[i].thumb_cover;
                article.thumb_icon_show = reference[i].thumb;

                Podcast podcast = new Podcast();
                podcast.show_id = reference[i].show_id;
                podcast.name_show = reference[i].title;
                podcast.type = reference[i].type;
                podcast.episode = reference[i].episode;
                // clickItems later reads podcast.show_id from this object to open the show.
                article.setPodcast(podcast);
                shows.add(article);
              }
              setupAdapter();
            }
          }
        });
  }

  /**
   * Always asks for cached data, on first load as well.
   */
  public void reload() {
    loadShows(true);
  }

  // CallBackPodcast
  // =================================

  public void clickDeletePodcast(Article article, int position) {}

  public void clickDownload() {}

  /**
   * Reacts only to show rows; the numeric show_id is turned into a String for openDetailShow.
   */
  public void clickItems(Article article, int position) {
    if (article != null) {
      if (article.isArticleShow) {
        if (getPodcastActivity() != null) {
          getPodcastActivity().openDetailShow(article, article.podcast.show_id + "");
        }
      }
    }
  }

  public void clickItemsNew(Article article, String name, int position) {}

  @Override
  public void clickItemsShorts(Article article, int position) {}

  public void clickViewMore(Category cate) {}

  // CallBackPodcast

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    this.rootLayout =
        (FrameLayout)
            inflater.inflate(LayoutIds.podcastShowList, container, /* attachToRoot */ false);
    this.rootLayout.setId(1001);
    this.rootLayout.setTag(this);

    this.divider = this.rootLayout.findViewById(ViewIds.divider);

    this.recyclerView = (RecyclerView) this.rootLayout.findViewById(ViewIds.recyclerView);
    this.recyclerView.setItemViewCacheSize(20);
    this.recyclerView.setLayoutManager(
        new LinearLayoutManager(
            getActivity(), LinearLayoutManager.VERTICAL, /* reverse */ false));
    this.loadingView = new ArticleLoadingView(getContext());
    this.shows = new ArrayList();

    // Must come after the list is created, because the response handler fills it.
    reload();

    // Runs after rootLayout and divider are set, which refreshTheme needs.
    refreshTheme();
    return this.rootLayout;
  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  public void onResetPodcast(Article article) {}

  @Override
  public void onResume() {
    super.onResume();

    if (this.getPodcastActivity() != null) {
      this.getPodcastActivity().setScreenName("show");
    }

    // Rebinding every row on resume picks up changes made while another screen was in front.
    if (this.recyclerView != null && this.recyclerView.getAdapter() != null) {
      this.recyclerView.getAdapter().notifyDataSetChanged();
    }
    TrackUtils.savePreviousView(getContext(), "Podcast_DanhSachShow");
  }

  /**
   * Picks night or normal colours for the background and the divider; it needs onCreateView to
   * have set both views.
   */
  public void refreshTheme() {

    if (ConfigUtils.isNightMode(getContext())) {
      this.rootLayout.setBackgroundColor(getContext().getColor(R.color.back_night_mode));
      this.divider.setBackgroundColor(getContext().getColor(R.color.line_nm));
    } else {
      this.rootLayout.setBackgroundColor(getContext().getColor(R.color.back_normal));
      this.divider.setBackgroundColor(getContext().getColor(R.color.line));
    }
  }

  public void setChangeAdapter(Article article, boolean isAdd) {}

  /**
   * Returns null when detached; a host of another type throws ClassCastException.
   */
  public PodcastActivity getPodcastActivity() {
    return ((PodcastActivity) getActivity());
  }

}
