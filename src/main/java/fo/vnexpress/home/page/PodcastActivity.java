/*
 * Runs a three-page podcast screen in a ViewPager and keeps the tab and sort selection that
 * decides how a show's episode list is rebuilt. Tab and sort clicks update the flags and call
 * filterShow. filterShow either fetches a page of episodes from the API or rebuilds the list from
 * locally stored listened podcasts. In both cases the header article goes at index 0 and a sort
 * header row at index 1, and the list is handed to the page found at view id 1000 through
 * submitEpisodes. Sticky EventBus events aimed at "PodcastActivity.class" drive the mini player
 * and icon refreshes, and every handler removes its event when done.
 */
package fo.vnexpress.home.page;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import app.layout.binding.ActivityPodcastBinding;
import app.ui.base.LayoutIds;
import app.podcast.PodcastDownloadListFragment;
import app.podcast.PodcastShowFragment;
import app.podcast.PodcastShowListFragment;
import pager.ArticleDetailPagerAdapter;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.SpecialItemId;
import fpt.vnexpress.core.listener.SubActivityListener;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.eventbus.EventBusEndPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusHidePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusNextPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusPlayPausePodcastMiniPlayer;
import fpt.vnexpress.core.model.eventbus.EventBusShowPlayerMinimize;
import fpt.vnexpress.core.model.eventbus.EventUpdatePodcastProcessing;
import fpt.vnexpress.core.model.type.ActivityType;
import fpt.vnexpress.core.model.ui.CellTag;
import fpt.vnexpress.core.podcast.listener.ListenerPopupSortShow;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.TrackUtils;
import fpt.vnexpress.core.view.ProgressCircle;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the sub-activity listener that fragments call to switch pages and as the sort-popup
 * listener whose filterShow and removeSettingSort rebuild the episode list.
 */
public class PodcastActivity extends BaseActivity implements SubActivityListener, ListenerPopupSortShow {
    /**
     * Row placed at index 0 of every rebuilt episode list; set from outside through
     * setHeaderArticle, and its podcast.show_id is the show id that tab and sort clicks pass on.
     */
    private Article headerArticle;
    /**
     * Rows shared with the show page; filterShow replaces it with the caller's list, and the
     * loaders clear and refill it.
     */
    private List articleList;

    /**
     * Set true only by selectOldestSort; filterShow receives it as its isSortAsc argument.
     */
    private boolean isSortSelected = false;
    /**
     * True for newest-first; the default pair after onCreate is isSortSelected false and
     * sortDescending true.
     */
    private boolean sortDescending = true;

    /**
     * Exactly one of these three tab flags is true after any select*Tab call, and filterShow
     * checks them in the order show, list, download.
     */
    private boolean showTabSelected = true;
    private boolean listTabSelected = false;
    private boolean downloadTabSelected = false;
    /**
     * Tracking source from the intent; onResume reports it and then blanks it, so only the first
     * resume sends the intent's value.
     */
    private String source;

    /**
     * Last listened list read for showId; fetchEpisodesFiltered uses it to exclude episodes by
     * articleId.
     */
    private List readPodcasts;

    // Data
    private int startPosition;
    /**
     * String form of the intent's integer show id; it stays null when the extra is 0 or absent,
     * and loadReadPodcasts parses it back with Integer.parseInt.
     */
    private String showId;
    /**
     * Show passed in as a Gson JSON extra and handed to the pager adapter together with showId.
     */
    private Article showArticle;
    private ArticleDetailPagerAdapter pagerAdapter;

    // View
    private boolean nightMode;
    /**
     * Inflated without a parent and set as the content view in onCreate; every view lookup goes
     * through it.
     */
    private ActivityPodcastBinding binding;

    /**
     * Makes the status bar transparent and draws behind it; day mode requests dark status icons,
     * night mode resets the flags to visible. Any exception is printed and ignored.
     */
    @Override protected void onChangeStatusBar() {
        try {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.transparent));

            boolean nightMode = ConfigUtils.isNightMode(this);
            if (!nightMode) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void checkNavigationBar(int height) {

    }

    /**
     * Reads the extras before setupViewPager because the adapter is built from showArticle and
     * showId. nightMode is cached before that call because setupViewPager colours the sort bar
     * from the field.
     */
    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.inflate(getLayoutInflater(), LayoutIds.activity_podcast, null, false);
        setContentView(binding.getRoot());

        if (getIntent().getExtras() != null) {
            // A show id of 0 is treated as absent, so showId is only set for a non-zero extra.
            int showIntId = getIntent().getExtras().getInt("40_extra_show_id", 0);
            if (showIntId != 0) showId = String.valueOf(showIntId);
            startPosition = getIntent().getExtras().getInt("7_extra_position", 0);
            source = getIntent().getExtras().getString("57_vn_source_detail", "");
            String extraArticleJson = getIntent().getExtras().getString("5_extra_articles",
                null);
            if (extraArticleJson != null)
                showArticle = AppUtils.GSON.fromJson(extraArticleJson, Article.class);
        }

        // Cached copy used by setupViewPager and the sort highlight methods; the tab methods and
        // refreshTheme read the config again on each call.
        this.nightMode = ConfigUtils.isNightMode(this);
        setupViewPager();
        setupTabClicks();

        // Back
        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        // Delete
        binding.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Ignores a rapid second tap so the delete flow is not started twice.
                if (AppUtils.isDoubleTap()) return;
                try {
                    confirmDeleteAllDownloads();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        binding.sortBar.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Tạo sự kiện click, không cho xuyên qua màn Show
            }
        });

        // Prevent sort bar pass click
        binding.filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // Tạo sự kiện click, không cho xuyên qua lisst show
            }
        });

        // Default selections
        selectShowTab();
        // Only sets the newest-first flags and colours; no list is loaded until a tab or sort
        // click or a listener call reaches filterShow.
        selectNewestSort();

        refreshTheme();
        loadAfterInit();
    }

    @Override public void onBackPressed() {
        // The slide animation is applied after the back handling, so it runs as this screen
        // closes.
        super.onBackPressed();
        this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Keeps pages within two positions of the current one alive. This lets the lookups by view id
     * 1000, 1001 and 1002 reach pages that are not on screen.
     */
    private void setupViewPager() {
        binding.viewPager.setOffscreenPageLimit(2);
        pagerAdapter = new ArticleDetailPagerAdapter(getSupportFragmentManager(), showArticle,
            showId, this);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setCurrentItem(startPosition);

        // Title, sort bar visibility and screen name follow the start page; any position other
        // than 0 or 1 gets the downloads title.
        if (startPosition == 0) {
            binding.titleText.setText("Chương trình");
            binding.sortBar.setVisibility(View.GONE);
            BaseActivity.setScreenName("show");
        } else if (startPosition == 1) {
            binding.titleText.setText("Các chương trình podcast");
            binding.sortBar.setVisibility(View.VISIBLE);
        } else {
            binding.titleText.setText("Danh sách tải về");
            binding.sortBar.setVisibility(View.VISIBLE);
            BaseActivity.setScreenName("podcast_downloaded_screen");
        }
        binding.sortBar.setBackgroundColor(getColor(nightMode ? R.color.back_night_mode : R.color.back_normal));

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Only positions 0 and 1 change the screen name, while every page change counts a page
            // open through setCountOpenPage.
            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    BaseActivity.setScreenName("show");
                } else if (position == 1) {
                    BaseActivity.setScreenName("podcast_downloaded_screen");
                }
                setCountOpenPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
    }

    /**
     * Each tab or sort button first updates its flags and colours, then passes the current fields
     * to filterShow. The show id comes from headerArticle.podcast.show_id, or "" when the header
     * or its podcast is missing.
     */
    private void setupTabClicks() {

        binding.filterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        binding.listTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectListTab();
                // Arguments follow filterShow's order: list, the three tab flags, sortDescending,
                // then isSortSelected in the isSortAsc slot.
                filterShow(articleList, showTabSelected, listTabSelected, downloadTabSelected, sortDescending, isSortSelected, headerArticle != null && headerArticle.podcast != null ?
                    "" + headerArticle.podcast.show_id : "");
            }
        });

        binding.downloadTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDownloadTab();
                filterShow(articleList, showTabSelected, listTabSelected, downloadTabSelected, sortDescending, isSortSelected, headerArticle != null && headerArticle.podcast != null ?
                    "" + headerArticle.podcast.show_id : "");
            }
        });

        binding.showTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectShowTab();
                filterShow(articleList, showTabSelected, listTabSelected, downloadTabSelected, sortDescending, isSortSelected, headerArticle != null && headerArticle.podcast != null ?
                    "" + headerArticle.podcast.show_id : "");
            }
        });

        binding.sortOldestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, with the show tab active this sets isSortSelected true and
                // sortDescending false, so filterShow calls fetchEpisodes("asc", showId, 0).
                selectOldestSort();
                filterShow(articleList, showTabSelected, listTabSelected, downloadTabSelected, sortDescending, isSortSelected, headerArticle != null && headerArticle.podcast != null ?
                    "" + headerArticle.podcast.show_id : "");
            }
        });

        binding.sortNewestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNewestSort();
                filterShow(articleList, showTabSelected, listTabSelected, downloadTabSelected, sortDescending, isSortSelected, headerArticle != null && headerArticle.podcast != null ?
                    "" + headerArticle.podcast.show_id : "");
            }
        });
    }

    /**
     * Rebuilds the list from podcasts already listened to in the show. With create true it sorts
     * them locally by publishTime in the direction given by subId. For example, two items with
     * publishTime 100 and 200 and "desc" become [header, HEADER_SHOW, 200, 100], and no listened
     * items become [header, HEADER_SHOW, ITEM_SORT_NOT_RESULT]. With create false the listened
     * list is only used as an exclusion set for fetchEpisodesFiltered.
     */
    private void loadReadPodcasts(boolean create, String subId) {
        try {
            // A non-empty list is cleared in place; a null or empty one is replaced with a new
            // ArrayList.
            if (articleList != null && articleList.size() > 0) {
                articleList.clear();
            } else articleList = new ArrayList<Article>();

            // Lấy lại danh sách đã nghe
            List list = PodcastUtils.getListPodcastReadedByShowId(this, Integer.parseInt(showId));
            readPodcasts = list;
            if (readPodcasts != null && readPodcasts.size() > 0) {
                for (int i = 0; i < readPodcasts.size(); i++) {
                    ((Article) readPodcasts.get(i)).cellTag = new CellTag(SpecialItemId.ITEM_SMALL_THUMBNAIL_VIEW);
                    articleList.add(readPodcasts.get(i));
                }
            }

            if (create) { // Tạo mới khi sort audio
                if (articleList != null && articleList.size() > 1) {
                    if (subId.equals("asc")) {

                        Collections.sort(articleList, new Comparator<Article>() {
                            @Override
                            public int compare(Article first, Article second) {
                                // Ascending by publishTime; the else branch reverses the result
                                // for any other subId.
                                return first.publishTime <= second.publishTime ? -1 : 1;
                            }
                        });
                    } else {

                        Collections.sort(articleList, new Comparator<Article>() {
                            @Override
                            public int compare(Article first, Article second) {
                                return first.publishTime <= second.publishTime ? 1 : -1;
                            }
                        });
                    }
                }
                // The header is inserted after sorting, so it always stays first and is never
                // compared.
                articleList.add(0, headerArticle); // Chèn header podcast
                // A size of 1 means only the header is present, so a no-result row fills the empty
                // list.
                if (articleList.size() <= 1) {
                    articleList.add(Article.newSpecialArticle(new CellTag(SpecialItemId.ITEM_SORT_NOT_RESULT)));
                }

                // Thêm ô hiển thị Sort by
                articleList.add(1, Article.newSpecialArticle(new CellTag(SpecialItemId.HEADER_SHOW)));
                // The sort header is inserted at index 1 before this call, so the page receives
                // header, sort row, then episodes.
                submitEpisodes(articleList);
                // Closes the progress indicator that filterShow opened, since this path makes no
                // network call.
                ProgressCircle.close();
            } else fetchEpisodesFiltered(subId, showId, 0, readPodcasts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests up to 30 episodes of the show in the given sort order from endPublishTime 0, then
     * skips any episode whose articleId is in listened. For example, ids 5, 6, 7 with 6 listened
     * give [header, 5, 7], then [header, HEADER_SHOW, 5, 7]. The list is rebuilt only when the
     * response is non-null, and the progress indicator is closed either way.
     */
    private void fetchEpisodesFiltered(String sort, String showId, int endPublishTime,
        List listened) {
        ApiAdapter.getEpsByShowSort(this, showId, sort, 30, endPublishTime,
                true, new Callback<Article[]>() {
                    @Override public void onResponse(Article[] articles, String flag) {
                        if (articles != null) {
                            if (articleList != null && articleList.size() > 0) {
                                articleList.clear();
                            } else articleList = new ArrayList<Article>();

                            // Chèn header podcast
                            articleList.add(headerArticle);

                            for (int i = 0; i < articles.length; i++) {
                                articles[i].podcast.hideShowName = true;
                                // Copies the show icon and show name from the header at index 0,
                                // so the header and its podcast must be non-null when a response
                                // with episodes arrives.
                                articles[i].thumb_icon_show = ((Article) articleList.get(0)).thumb_icon_show;
                                articles[i].podcast.screen = "show_screen";
                                // Position is the list size before the add, counting the header,
                                // so the first kept episode gets 1. A skipped episode does not
                                // move the next one's position.
                                articles[i].position = articleList.size();
                                articles[i].podcast.name_show = ((Article) articleList.get(0)).podcast.name_show;
                                articles[i].cellTag = new CellTag(SpecialItemId.ITEM_SMALL_THUMBNAIL_VIEW);

                                // Kiểm tra có audio trùng lặp không, nếu có thì không add nữa
                                boolean isDuplicated = false;
                                // Linear scan of the listened list for each returned episode,
                                // comparing articleId.
                                if (listened != null && listened.size() > 0) {
                                    for (int j = 0; j < listened.size(); j++) {
                                        if (articles[i].articleId == ((Article) listened.get(j)).articleId) {
                                            isDuplicated = true;
                                        }
                                    }
                                }
                                if (!isDuplicated) articleList.add(articles[i]);

                                // The header's episode is copied from the first returned episode
                                // even when that episode is skipped as already listened.
                                if (i == 0)
                                    ((Article) articleList.get(0)).podcast.episode = articles[i].podcast.episode;
                            }
                            // Only the header is left when every returned episode was excluded or
                            // none came back, so a no-result row is added.
                            if (articleList.size() <= 1) {
                                articleList.add(Article.newSpecialArticle(new CellTag(SpecialItemId.ITEM_SORT_NOT_RESULT)));
                            }
                            // Thêm ô hiển thị Sort by vào vị trí thứ 1
                            articleList.add(1, Article.newSpecialArticle(new CellTag(SpecialItemId.HEADER_SHOW)));
                            submitEpisodes(articleList);
                        }
                        // Runs whether or not the response was null, ending the progress opened by
                        // filterShow.
                        ProgressCircle.close();
                    }
                });
    }

    /**
     * Same request and row preparation as fetchEpisodesFiltered but with no exclusion and no
     * no-result row. An empty response therefore yields just [header, HEADER_SHOW].
     */
    private void fetchEpisodes(String sort, String showId, int endPublishTime) {
        ApiAdapter.getEpsByShowSort(this, showId, sort, 30, endPublishTime,
                true, new Callback<Article[]>() {
                    @Override public void onResponse(Article[] articles, String flag) {
                        if (articles != null) {
                            if (articleList != null && articleList.size() > 0) {
                                articleList.clear();
                            } else articleList = new ArrayList<Article>();

                            // Chèn header podcast
                            articleList.add(headerArticle);

                            for (int i = 0; i < articles.length; i++) {
                                articles[i].podcast.hideShowName = true;
                                articles[i].thumb_icon_show = ((Article) articleList.get(0)).thumb_icon_show;
                                articles[i].podcast.screen = "show_screen";
                                articles[i].position = articleList.size();
                                articles[i].podcast.name_show = ((Article) articleList.get(0)).podcast.name_show;
                                articles[i].cellTag = new CellTag(SpecialItemId.ITEM_SMALL_THUMBNAIL_VIEW);
                                articleList.add(articles[i]);

                                if (i == 0)
                                    ((Article) articleList.get(0)).podcast.episode = articles[i].podcast.episode;
                            }

                            // Thêm ô hiển thị Sort by vào vị trí thứ 1
                            articleList.add(1, Article.newSpecialArticle(new CellTag(SpecialItemId.HEADER_SHOW)));
                            submitEpisodes(articleList);
                        }
                        ProgressCircle.close();
                    }
                });
    }

    /**
     * Highlights the show tab (white text, blue background in either mode), greys the other two,
     * and sets the tab flags to show only.
     */
    private void selectShowTab() {
        boolean nightModeEnabled = ConfigUtils.isNightMode(this);
        binding.downloadTabText.setTextColor(Color.parseColor(nightModeEnabled ? "#99FFFFFF" : "#4f4f4f"));

        binding.showTabText.setTextColor(Color.parseColor("#FFFFFF"));
        binding.listTabText.setTextColor(Color.parseColor(nightModeEnabled ? "#99FFFFFF" : "#4f4f4f"));

        binding.downloadTab.setBackground(getDrawable(nightModeEnabled
                ? R.drawable.background_tab_download_nm
                : R.drawable.background_tab_download_gray));
        binding.showTab.setBackground(getDrawable(nightModeEnabled
                ? R.drawable.background_tab_download_blue
                : R.drawable.background_tab_download_blue));

        // List Show
        binding.listTab.setBackground(getDrawable(nightModeEnabled
                ? R.drawable.background_tab_download_nm
                : R.drawable.background_tab_download_gray));

        listTabSelected = false;
        showTabSelected = true;
        downloadTabSelected = false;
    }

    // Download tab
    private void selectDownloadTab() {
        // Highlights the download tab in blue, greys the show and list tabs for the current mode,
        // and marks only the download flag.
        boolean isNightMode = ConfigUtils.isNightMode(this);

        binding.downloadTabText.setTextColor(Color.parseColor("#FFFFFF"));

        binding.showTabText.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));

        binding.listTabText.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));

        binding.downloadTab.setBackground(getDrawable(R.drawable.background_tab_download_blue));
        binding.showTab.setBackground(getDrawable(isNightMode
                ? R.drawable.background_tab_download_nm
                : R.drawable.background_tab_download_gray));

        // List Show
        binding.listTab.setBackground(getDrawable(isNightMode
                ? R.drawable.background_tab_download_nm
                : R.drawable.background_tab_download_gray));

        listTabSelected = false;
        showTabSelected = false;
        downloadTabSelected = true;
    }

    // Oldest (Asc)
    private void selectOldestSort() {
        // Colours use the nightMode cached in onCreate, so they follow the mode the screen was
        // created in.
        binding.sortOldestText.setTextColor(Color.parseColor(nightMode ? "#ADBBED" : "#334480"));
        binding.sortNewestText.setTextColor(Color.parseColor("#9F9F9F"));

        isSortSelected = true;
        sortDescending = false;
    }

    // List Show Tab
    private void selectListTab() {
        // Highlights the list tab in blue, greys the show and download tabs, and marks only the
        // list flag.
        boolean isNightMode = ConfigUtils.isNightMode(this);

        binding.downloadTabText.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));

        binding.showTabText.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#4f4f4f"));

        binding.listTabText.setTextColor(Color.parseColor("#FFFFFF"));

        binding.downloadTab.setBackground(getDrawable(isNightMode
                ? R.drawable.background_tab_download_nm
                : R.drawable.background_tab_download_gray));
        binding.showTab.setBackground(getDrawable(isNightMode
                ? R.drawable.background_tab_download_nm
                : R.drawable.background_tab_download_gray));

        // List Show Section
        binding.listTab.setBackground(getDrawable(R.drawable.background_tab_download_blue));

        listTabSelected = true;
        showTabSelected = false;
        downloadTabSelected = false;
    }


    /**
     * Highlights the newest button, greys the oldest one, and restores the default pair
     * (isSortSelected false, sortDescending true).
     */
    private void selectNewestSort() {
        binding.sortOldestText.setTextColor(Color.parseColor("#9F9F9F"));
        binding.sortNewestText.setTextColor(Color.parseColor(nightMode ? "#ADBBED" : "#334480"));

        isSortSelected = false;
        sortDescending = true;
    }

    /**
     * Finds the page view with id 1000, whose tag holds its PodcastShowFragment, and passes it the
     * rows with the current tab and sort flags. It does nothing when that page is not yet created.
     */
    private void submitEpisodes(List articles) {
        View view = binding.viewPager.findViewById(1000);
        if (view == null || view.getTag() == null) return;
        if (view.getTag() instanceof PodcastShowFragment) {
            ((PodcastShowFragment) view.getTag()).setSortOptions(articles, showTabSelected, downloadTabSelected,
                    listTabSelected, sortDescending, isSortSelected);
        }
    }

    /**
     * Asks PodcastUtils for the downloaded podcasts. It shows a toast when there are none, and
     * otherwise a confirm dialog.
     */
    private void confirmDeleteAllDownloads() {
        PodcastUtils.getListPodcastDownload(this, new Callback<ArrayList<Article>>() {
            @Override
            public void onResponse(ArrayList<Article> list, String flag) {
                if (list != null && list.size() > 0) {
                    new MaterialDialog.Builder(PodcastActivity.this).theme(Theme.LIGHT).title("Xóa tất cả nội dung tải về").content("Bạn sẽ không thể phát tập nào khi không có kết nối mạng nữa").negativeText("Hủy").positiveText("Xóa").onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Confirming deletes the files under the external Download/VnExpress
                            // folder and the stored download records, but only when that folder
                            // exists.
                            File dir = new File(Environment.getExternalStorageDirectory() + "/Download/VnExpress/");
                            if (dir.exists()) {
                                PodcastUtils.deleteAllFileByRecursive(dir);
                                PodcastUtils.removeAllArticlePodcast(PodcastActivity.this);
                            }
                            // The downloads page (id 1002) is reloaded from position 0 after
                            // confirming, whether or not anything was deleted.
                            View v = binding.viewPager.findViewById(1002);
                            if (v != null && v.getTag() != null && v.getTag() instanceof PodcastDownloadListFragment) {
                                ((PodcastDownloadListFragment) v.getTag()).reloadFromPosition(0, null);
                            }
                        }
                    }).show();
                } else AppUtils.showToast(PodcastActivity.this, "Bạn chưa có nội dung tải về.");
            }
        });
    }

    @Override protected void onStart() {
        super.onStart();
        // Registered only between onStart and onStop. Because every handler is sticky, an event
        // posted while stopped is delivered again at the next onStart unless something removed it.
        EventBus.getDefault().register(this);
    }

    @Override protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override public void clickPlayButton(boolean status) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this activity as current before counting the page open and sending tracking.
        setCurrentActivityName(ActivityType.PODCAST_ACTIVITY);

        setCountOpenPage();
        BaseActivity.setScreenName("show");
        // Sends the intent's source, then blanks it so later resumes report an empty source.
        VnExpress.trackingGeneral(PodcastActivity.this, "", source);
        TrackUtils.saveVnSourceTracking(this, "");
        this.source = "";
    }

    // Receiver Event Bus
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onUpdatePodcastProcessing(EventUpdatePodcastProcessing event) {

        // Expects event.data and event.positionSeconds to be non-null Integers. A null unboxes to a
        // NullPointerException.
        if (event.isTarget("PodcastActivity.class")) {

            // Progress and duration are used both for the mini player seek bar and for the relayed
            // event.
            Integer progress = (Integer) event.data;
            int progressValue = progress;
            Integer duration = (Integer) event.positionSeconds;
            int durationValue = duration;

            if (getPodcastsMiniPlayer() != null) {
                getPodcastsMiniPlayer().setUpdateSeekbar(progressValue, durationValue);
            }

            // Relays the update as a new sticky event aimed at the fragment class name of the
            // current page; a page index other than 0, 1 or 2 relays nothing.
            if (binding.viewPager != null) {
                int currentTab = binding.viewPager.getCurrentItem();
                switch (currentTab) {
                    case 0:    // Fragment Show
                        EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("FragmentShow.class", progress, duration));
                        break;
                    case 1:    // Fragment ListShow
                        EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("FragmentListShow.class", progress, duration));
                        break;
                    case 2:
                        EventBus.getDefault().postSticky(new EventUpdatePodcastProcessing<>("FragmentListPodcastDownload.class", progress, duration));
                        break;
                }
            }
        }
        // Clears the event for every call, targeted or not, so it is not redelivered when the
        // activity registers again.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * When auto-next is off or the end-of-episode flag is set, resets the current podcast and
     * switches the mini player icon to replay. This condition is the exact opposite of the one in
     * onNextAudio, so for a given setting only one of the two handlers acts.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEndAudio(EventBusEndPodcast event) {

        // Màn PodcastActivity
        if (event.isTarget("PodcastActivity.class")) {
            View view = binding.viewPager.findViewById(1000);
            if (view != null && view.getTag() != null && view.getTag() instanceof PodcastShowFragment) {
            }

            // Khi kết thúc, không thực hiện play next
            if (!PodcastUtils.isAutoNext(this) || PodcastUtils.getPodcastIsEndEpisode(this)) {
                // The reset runs only when both a player and a current podcast exist.
                if (getAudioPlayer() != null && getCurrentPodcast() != null) {
                    getAudioPlayer().resetPodcast(this, getCurrentPodcast(), false);
                }

                // Đổi icon mini thành replay lại full audio
                getPodcastsMiniPlayer().getIconPlay().setImageDrawable(getDrawable(R.drawable.ic_mini_replay));
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    // Người dùng click back màn cập nhật icon bên này
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onShowPodcastMiniPlayer(EventBusShowPlayerMinimize event) {

        // Màn PodcastActivity
        if (event.isTarget("PodcastActivity.class")) {

            // Cập nhật khi người dùng back hoặc mở màn play
            if (event.data instanceof Boolean) {
                // A true payload checks whether the player is playing: if so it shows the mini
                // player and refreshes the show page, otherwise it sets the play icon. A false
                // payload refreshes the show page first, then sets the play icon.
                if ((Boolean) event.data) {

                    // Khi click mở màn Player Icon đã cập nhật trước đó lúc play đã xong
                    boolean isPlaying = getAudioPlayer().isPlaying();
                    // getAudioPlayer() is called without a null check here, unlike in onEndAudio.
                    if (isPlaying) {
                        onShowPodcastMiniplayer();

                        // Đổi icon trước để tránh sai icon
                        View view = binding.viewPager.findViewById(1000);
                        if (view != null && view.getTag() != null && view.getTag() instanceof PodcastShowFragment) {
                            ((PodcastShowFragment) view.getTag()).notifyDataChanged();
                        }
                    } else getPodcastsMiniPlayer().setIconPlay();
                } else {

                    // Đổi icon trước
                    View view = binding.viewPager.findViewById(1000);
                    if (view != null && view.getTag() != null && view.getTag() instanceof PodcastShowFragment) {
                        ((PodcastShowFragment) view.getTag()).notifyDataChanged();
                    }

                    // Khi bấm nút back
                    getPodcastsMiniPlayer().setIconPlay();


                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * The Boolean payload only gates on its type; refreshPlaybackIcons runs only when the show
     * page with id 1000 exists.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlayPausePodcastMiniPlayer(EventBusPlayPausePodcastMiniPlayer event) {
        if (event.isTarget("PodcastActivity.class")) {
            if (event.data instanceof Boolean) {
                boolean isPlaying = (Boolean) event.data;
                View view = binding.viewPager.findViewById(1000);
                if (view != null && view.getTag() != null && view.getTag() instanceof PodcastShowFragment) {
                    refreshPlaybackIcons();
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNextAudio(EventBusNextPodcast event) {

        // Màn PodcastActivity
        if (event.isTarget("PodcastActivity.class")) {
            // Acts only when auto-next is on and the end-of-episode flag is clear, updating the
            // mini player's data and thumbnail to the new current podcast.
            if (PodcastUtils.isAutoNext(this) && !PodcastUtils.getPodcastIsEndEpisode(this)) {
                if (getPodcastsMiniPlayer() != null) {
                    getPodcastsMiniPlayer().setDataPodcastMini(getCurrentPodcast());
                    getPodcastsMiniPlayer().resetThumbnail(getCurrentPodcast());
                }
                refreshPlaybackIcons();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Any Boolean payload hides the mini player and refreshes the icons on both pages.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onHidePodCastMiniPlayer(EventBusHidePodcastMiniPlayer event) {
        // Màn PodcastActivity
        if (event.isTarget("PodcastActivity.class")) {
            if (event.data instanceof Boolean) {
                hideMiniPlayer();
                refreshPlaybackIcons();
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Scrolls to page 0, sets the title and header controls, and passes the show to the show
     * fragment. It then stores the ids so later filterShow calls and tab reloads use this show.
     */
    @Override
    public void openDetailShow(Article showArticle, String showId) {

        if (binding.viewPager != null) {
            binding.viewPager.setCurrentItem(0, true);

            binding.titleText.setText("Chương trình");
            binding.headerIcon.setVisibility(View.GONE);
            binding.backButton.setVisibility(View.VISIBLE);

            View view = binding.viewPager.findViewById(1000);
            if (view != null && view.getTag() != null && view.getTag() instanceof PodcastShowFragment) {
                ((PodcastShowFragment) view.getTag()).showArticleShow(showArticle, showId);
            }
            BaseActivity.setScreenName("show");
            this.showId = showId;
            this.showArticle = showArticle;
        }
    }

    /**
     * Reads the night-mode setting again on each call instead of using the cached field. In night
     * mode it also resets the status bar flags to visible, and in day mode it leaves the flags set
     * by onChangeStatusBar.
     */
    @Override public void refreshTheme() {
        boolean nightMode = ConfigUtils.isNightMode(this);
        binding.rootLayout.setBackgroundColor(getColor(nightMode
                ? R.color.back_night_mode
                : R.color.back_normal));
        binding.filterLayout.setBackgroundColor(getColor(nightMode
                ? R.color.back_night_mode
                : R.color.back_normal));
        binding.sortBar.setBackgroundColor(getColor(nightMode
                ? R.color.back_night_mode
                : R.color.back_normal));
        binding.dividerLine.setBackgroundColor(getColor(nightMode ? R.color.line_nm : R.color.line));
        binding.titleText.setTextColor(getColor(nightMode ? R.color.text_night_dark : R.color.text_normal));
        if (nightMode) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        binding.backButton.setImageResource(nightMode
                ? R.drawable.ic_back_union_new_nm
                : R.drawable.ic_back_union_2);
    }

    @Override public void hideMiniPlayer() {
        // Does nothing when no mini player exists.
        if (getPodcastsMiniPlayer() != null) getPodcastsMiniPlayer().setVisibility(View.GONE);
    }

    /**
     * Scrolls to page 1, sets the list title, and reloads the show list fragment found through
     * view id 1001.
     */
    @Override public void openListShow() {
        if (binding.viewPager != null) {
            binding.viewPager.setCurrentItem(1, true);
            binding.titleText.setText("Các chương trình");
            binding.headerIcon.setVisibility(View.GONE);
            binding.backButton.setVisibility(View.VISIBLE);

            View view = binding.viewPager.findViewById(1001);
            if (view != null && view.getTag() != null && view.getTag() instanceof PodcastShowListFragment) {
                ((PodcastShowListFragment) view.getTag()).reload();
            }
        }
    }

    public Article getShowArticle() {
        return showArticle;
    }

    public View getDividerLine() {
        return binding.dividerLine;
    }

    /**
     * Scrolls to page 2, shows the delete button, sends screen tracking, and reloads the downloads
     * fragment from position 0. It then records that the download screen was opened.
     */
    @Override public void openFragmentDownload() {
        binding.viewPager.setCurrentItem(2, true);
        binding.titleText.setText("Danh sách tải về");
        binding.backButton.setVisibility(View.VISIBLE);
        binding.headerIcon.setVisibility(View.GONE);
        binding.deleteButton.setVisibility(View.VISIBLE);

        View v = binding.viewPager.findViewById(1002);
        VnExpress.trackingScreenPodcast(PodcastActivity.this, "Danh sách tải xuống", "Podcast", "", "", "");
        if (v != null && v.getTag() != null && v.getTag() instanceof PodcastDownloadListFragment) {
            ((PodcastDownloadListFragment) v.getTag()).reloadFromPosition(0, null);
        }
        PodcastUtils.setOpenScreenDownload(this, true);
    }

    @Override public void openFragmentPodCast() {

    }

    @Override
    public void openFragmentLikedPodcast() {

    }

    @Override public void openFragmentRecentPodcast() {

    }

    public TextView getTitleView() {
        return binding.titleText;
    }

    // Cập nhật toàn bộ icon màn này khi có sự thay đổi
    public void refreshPlaybackIcons() {
        // Refreshes the show page's rows and the downloads page's visible items; a page that is
        // not created yet is skipped.
        View v = binding.viewPager.findViewById(1000);
        if (v != null && v.getTag() != null && v.getTag() instanceof PodcastShowFragment) {
            ((PodcastShowFragment) v.getTag()).notifyDataChanged();
        }

        View v2 = binding.viewPager.findViewById(1002);
        if (v2 != null && v2.getTag() != null && v2.getTag() instanceof PodcastDownloadListFragment) {
            ((PodcastDownloadListFragment) v2.getTag()).loadVisibleItems();
        }
    }

    /**
     * Must be set before a tab or sort click for the show id to be taken from it, and before a
     * fetch response arrives.
     */
    public void setHeaderArticle(Article headerArticle) {
        this.headerArticle = headerArticle;
    }

    public void resetMiniPlayerIcon() {
        // Sets the play icon only when a mini player exists.
        if (getPodcastsMiniPlayer() != null) {
            getPodcastsMiniPlayer().setIconPlay();
        }
    }

    /**
     * Stores every argument as the current state, opens the progress indicator, and picks a loader
     * by the first true tab flag. The show tab fetches from the API, the list tab fetches from the
     * API excluding listened episodes, and the download tab sorts the listened episodes locally.
     * The sort highlight is updated afterwards.
     */
    @Override public void filterShow(List articleList, boolean showTabIsSelected,
        boolean listTabIsSelected, boolean downloadTabIsSelected, boolean sortDescending,
        boolean isSortAsc, String showId) {

        // Lấy lại danh sách từ fragment show
        this.articleList = articleList;

        this.showTabSelected = showTabIsSelected;
        this.listTabSelected = listTabIsSelected;
        this.downloadTabSelected = downloadTabIsSelected;

        this.isSortSelected = isSortAsc;
        this.sortDescending = sortDescending;
        this.showId = showId;
        // Opened here and closed by the loader that runs, either in an API callback or at the end
        // of the local rebuild.
        ProgressCircle.open(this);

        //Load lại tất cả danh sách tập
        if (showTabSelected) {
            selectShowTab();
            if (sortDescending) {
                fetchEpisodes("desc", showId, 0);
            } else {
                fetchEpisodes("asc", showId, 0);
            }

        } else if (listTabSelected) {
            selectListTab();
            if (sortDescending) {
                loadReadPodcasts(false, "desc");
            } else {
                loadReadPodcasts(false, "asc");
            }

        } else if (downloadTabSelected) {
            selectDownloadTab();
            if (sortDescending) {
                loadReadPodcasts(true, "desc");
            } else {
                loadReadPodcasts(true, "asc");
            }
        }

        // isSortAsc true highlights oldest; otherwise sortDescending true highlights newest. When
        // both are false neither button's colours change.
        if (isSortAsc) {
            selectOldestSort();
        } else if (sortDescending) {
            selectNewestSort();
        }
    }

    /**
     * Resets to the show tab with newest-first and no sort selection, reusing the stored list and
     * show id, which triggers a fresh descending fetch.
     */
    @Override public void removeSettingSort() {
        filterShow(this.articleList, true, false, false, true, false, this.showId);
    }

    @Override public void showPopupSortShow(boolean isLogin, String showId) {
        // Only records the show id, and only when isLogin is true.
        if (isLogin) this.showId = showId;
    }

    /**
     * Fades the view in from fully transparent over 200 ms. Clearing the listener stops the
     * fade-out's GONE callback, which the view's animator would otherwise keep, from running at
     * the end of this fade-in.
     */
    public void showViewPinSort(View view) {
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);

        view.animate()
                .alpha(1f)
                .setDuration(200) // Animation duration in milliseconds
                .setListener(null); // Clear any existing listeners
    }

    /**
     * Starts from half opacity and fades to 0 over 300 ms, then sets GONE so the view stops taking
     * layout space and touches.
     */
    public void hideViewPinSort(View view) {
        view.setAlpha(0.5f);
        view.animate()
                .alpha(0f)
                .setDuration(300) // Animation duration in milliseconds
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.GONE);
                    }
                });
    }

    public View getSortBar() {
        return binding.sortBar;
    }

    public LinearLayout getFilterLayout() {
        return binding.filterLayout;
    }
}
