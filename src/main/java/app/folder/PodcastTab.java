/*
 * Shows podcast categories as a horizontal chip strip above a ViewPager2 with one page per
 * category, under a top bar that opens a search sheet and a popup menu. Categories load lazily
 * through loadCategoriesIfNeeded. loadCategories builds one shared list with the parent category
 * first and gives it to both the chip adapter and the pager adapter, so a chip index always equals
 * its page index. Tapping a chip moves the pager, and selecting a page marks and centers its chip
 * and sends tracking. Sticky EventBus events, received only between onStart and onStop, select a
 * category after a delay or open a show's player screen, while the app bar offset fades a floating
 * button in and out.
 */
package app.folder;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;

import app.category.chips.CategoryChipAdapter;
import app.podcast.PodcastFragment;
import app.podcast.PodcastListFragment;
import app.ui.base.LayoutIds;
import app.ui.base.ViewIds;

import fo.vnexpress.home.page.PodcastActivity;
import fo.vnexpress.home.page.PodcastDownloadActivity;
import fo.vnexpress.home.page.PodcastFavouriteActivity;
import fo.vnexpress.home.page.PodcastHeardActivity;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.component.ComponentAppBarTopPodcasts;
import fpt.vnexpress.core.eclick.EClick;
import fpt.vnexpress.core.eclick.model.type.PageType;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;
import fpt.vnexpress.core.model.Podcast;
import fpt.vnexpress.core.model.ShowPodcast;
import fpt.vnexpress.core.model.eventbus.EventBusOpenDetailShow;
import fpt.vnexpress.core.model.eventbus.EventBusOpenPodcastShowMore;
import fpt.vnexpress.core.model.eventbus.EventBusOpenSubCategory;
import fpt.vnexpress.core.sheet.SearchBottomSheetFragment;
import fpt.vnexpress.core.util.AppMessageUtils;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.CodeUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;
import fpt.vnexpress.core.util.PodcastUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;
import fpt.vnexpress.core.util.TrackUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PodcastTab extends Fragment {

    private RecyclerView tabList;
    private ViewPager2 viewPager;
    private CategoryPagerAdapter pagerAdapter;
    private CategoryChipAdapter tabAdapter;
    private View rootView;
    private Toolbar toolbar;
    /**
     * Holds Category objects in a raw list, null until a load succeeds; after loading, index 0 is
     * the parent category and the rest are its children with showFolder above zero, and both
     * adapters index into this same list.
     */
    private ArrayList categories;
    private ImageView floatingButton;

    private AppBarLayout appBarLayout;
    /**
     * Remembers the last state the offset listener saw, so a fade starts only when the state flips
     * and not on every scroll frame; it starts false, so the first offset above the threshold
     * shows the button.
     */
    private boolean appBarExpanded;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set true only after both adapters are attached; an empty or failed load leaves it false, so
     * the next loadCategoriesIfNeeded call tries again.
     */
    private boolean categoriesLoaded = false;
    private ComponentAppBarTopPodcasts topComponent;

    private static class CenteredSmoothScroller extends LinearSmoothScroller {
        CenteredSmoothScroller(Context context) {
            super(context);
        }

        // Đưa tâm của item về tâm của khung chứa
        @Override
        public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
            // Returns the distance from the item's center to the box's center and ignores
            // snapPreference, so the item always ends centered rather than just brought into view.
            // Example: box 0..1000 has center 500, item 800..1000 has center 900, so the result is
            // 500 - 900 = -400 and the item moves 400px toward the middle.
            return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
        }
    }

    /**
     * The arguments Bundle stays empty; onCreate calls getArguments but reads nothing from it.
     */
    public static PodcastTab newInstance() {
        PodcastTab fragment = new PodcastTab();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without attaching to the container, since the fragment framework attaches the
        // returned view itself.
        rootView = inflater.inflate(LayoutIds.fragment_podcast_tab, container, false);
        appBarLayout = rootView.findViewById(ViewIds.app_bar_layout);
        appBarLayout.setBackgroundColor(Color.TRANSPARENT);

        toolbar = rootView.findViewById(ViewIds.toolbar);

        floatingButton = rootView.findViewById(ViewIds.floating_button);


        topComponent = rootView.findViewById(ViewIds.app_bar_top_podcasts);
        topComponent.setDataComponent(ComponentAppBarTopPodcasts.TYPE_PODCAST);

        // Listeners are attached only when the top component exposes these views; when a getter
        // returns null the control gets no click handling.
        if (topComponent.getImgMoreView() != null) {
            topComponent.getImgMoreView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopupMenu(v);
                }
            });
        }
        if (topComponent.getIvSearchView() != null) {
            topComponent.getIvSearchView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchBottomSheetFragment bottomSheetFragment = new SearchBottomSheetFragment();
                    bottomSheetFragment.setSource("FragmentPodcastHome");
                    // Shown through the activity's support fragment manager, so the sheet belongs
                    // to the host activity rather than to this fragment's children.
                    bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "SearchBottomSheet");
                }
            });
        }

        viewPager = rootView.findViewById(ViewIds.view_pager);
        // Swiping is disabled, so pages change only through setCurrentItem, from a chip tap or
        // from selectCategory.
        viewPager.setUserInputEnabled(false);
        // Keeps one neighbouring page on each side of the current one created.
        viewPager.setOffscreenPageLimit(1);
        coordinatorLayout = rootView.findViewById(ViewIds.coordinator_layout);
        // The top padding equals the status bar height, so the coordinator content starts below
        // the status bar.
        coordinatorLayout.setPadding(AppUtils.px2dp(0.0), DeviceUtils.getStatusBarHeight(getActivity()), AppUtils.px2dp(0.0), AppUtils.px2dp(0.0));

        tabList = rootView.findViewById(ViewIds.tab_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        tabList.setLayoutManager(layoutManager);
        tabList.setItemViewCacheSize(20);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            private boolean firstOffset = true;
            private int lastOffset = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // verticalOffset is 0 when the bar is fully open and grows negative as it
                // collapses, so anything above -120 counts as expanded. Example: -50 shows the
                // button and -200 hides it, each only once per crossing because of the
                // appBarExpanded check.
                if (verticalOffset > -120) { // Ngưỡng 120px để xem là mở hẳn
                    if (!appBarExpanded) {
                        appBarExpanded = true;
                        showFloatingButton();
                    }
                } else {
                    if (appBarExpanded) {
                        appBarExpanded = false;
                        hideFloatingButton();
                    }
                }
            }
        });


        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // loadCategories assigns tabAdapter before the pager gets its adapter, so it is
                // set whenever a page can be selected.
                tabAdapter.setSelectedPosition(position);
                // A new scroller is built per selection because a smooth scroller is used for a
                // single scroll; it centers the chip of the selected page.
                CenteredSmoothScroller smoothScroller = new CenteredSmoothScroller(getContext());
                smoothScroller.setTargetPosition(position);
                if (tabList != null && tabList.getLayoutManager() != null)
                    tabList.getLayoutManager().startSmoothScroll(smoothScroller);

                if (categories != null && categories.size() > 0) {
                    // The last index is not tracked, while every other index, including the parent
                    // category at 0, is. Example: with 5 entries, positions 0 to 3 send tracking
                    // and position 4 does not.
                    if (position != categories.size() - 1) {
                        EClick.trackingLa2Folder(getContext(), PageType.FOLDER, 1000000, ((Category) categories.get(position)).categoryId, Category.getUrl(getContext(), ((Category) categories.get(position)).categoryId), TrackUtils.getVnSourceTracking(getContext()), "Pinbar", "");
                    }
                }
            }
        });
        // Gives the root a fixed id and tags it with this fragment, so code that finds the view by
        // that id can reach the fragment through getTag.
        rootView.setId(1247);
        rootView.setTag(this);

        return rootView;
    }

    public void refreshTheme() {
        try {
            // Looks up a descendant view by a fixed id and acts only when its tag is a
            // PodcastFragment; any exception is printed and swallowed, so a theme refresh never
            // interrupts onResume.
            View view = viewPager.findViewById(1004685);
            if (view != null && view.getTag() != null && view.getTag() instanceof PodcastFragment) {
                PodcastFragment podcastFragment = (PodcastFragment) view.getTag();
                if (podcastFragment != null)
                    podcastFragment.refreshTheme();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call repeatedly: once categories are attached it does nothing.
     */
    public void loadCategoriesIfNeeded() {
        if (!categoriesLoaded) {
            loadCategories();
        }
    }

    private void loadCategories() {
        try {
            // The returned category acts as the parent, and its children are the folder
            // candidates.
            Category cate = PodcastUtils.getPodcastCategories(getContext());
            if (cate != null) {
                Category[] categoryList = cate.children;
                if (categoryList != null && categoryList.length > 0) {
                    categories = new ArrayList<>();
                    for (int i = 0; i < categoryList.length; i++) {
                        // Only children with showFolder above zero become tabs. Example: children
                        // A(1), B(0), C(2) give [A, C], and then [parent, A, C] after the insert
                        // below.
                        if (categoryList[i].showFolder > 0)
                            categories.add(categoryList[i]);
                    }

                    if (categories == null) return;

                    if (categories != null && categories.size() > 0) {
                        // The parent is put at index 0 only when at least one child qualified;
                        // with none, no adapter is attached and categoriesLoaded stays false.
                        categories.add(0, cate);

                        // On a chip tap the strip smooth scrolls, then jumps with scrollToCenter,
                        // then the pager moves; if the page actually changes, onPageSelected then
                        // runs and starts the centering scroll and the selection update.
                        tabAdapter = new CategoryChipAdapter(categories, (position) -> {
                            tabList.smoothScrollToPosition(position);
                            scrollToCenter(tabList, position);
                            viewPager.setCurrentItem(position);
                        });
                        tabList.setAdapter(tabAdapter);
                        // FragmentStateAdapter built from this fragment keeps its pages in the
                        // child fragment manager, which is where resumeCurrentPage looks them up.
                        pagerAdapter = new CategoryPagerAdapter(this, categories);
                        viewPager.setAdapter(pagerAdapter);
                        categoriesLoaded = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading or building is printed and swallowed, leaving
            // categoriesLoaded false.
            e.printStackTrace();
        }
    }

    /**
     * Matches by categoryId and does nothing when views or categories are not ready or no id
     * matches. The loop does not stop at a match, so with duplicate ids the last one wins.
     * setCurrentItem may also fire onPageSelected, which repeats the selection, starts a smooth
     * centering scroll and sends tracking, while scrollToPosition here jumps without animation.
     */
    public void selectCategory(Category category) {
        if (viewPager != null) {
            if (category != null) {
                if (categories != null && categories.size() > 0) {
                    for (int i = 0; i < categories.size(); i++) {
                        if (category.categoryId == ((Category) categories.get(i)).categoryId) {
                            viewPager.setCurrentItem(i);
                            tabAdapter.setSelectedPosition(i);
                            tabList.scrollToPosition(i);
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds one page per entry of the same list the chip strip uses, so page i belongs to chip i.
     */
    private class CategoryPagerAdapter extends FragmentStateAdapter {
        private ArrayList categories;
        private final SparseArray fragmentCache = new SparseArray();

        public CategoryPagerAdapter(Fragment fragment, ArrayList categories) {
            super(fragment);
            this.categories = categories;
        }

        @Override
        public int getItemCount() {
            // A null list yields zero pages instead of throwing.
            if (this.categories == null) return 0;
            return this.categories.size();
        }

        @Override
        public Fragment createFragment(int position) {
            Category category = (Category) this.categories.get(position);
            Fragment fragment = null;
            // A null entry is given the same id as the special branch below, so it gets a
            // PodcastFragment; every other id gets a PodcastListFragment, and both receive their
            // page position.
            int categoryId = category != null ? category.categoryId : 1006257;

            if (categoryId != 1006257) {
                fragment = PodcastListFragment.newInstance2(category, position);
            } else {
                fragment = PodcastFragment.newInstance(category, null, position);
            }

            // Cache the fragment
            fragmentCache.put(position, fragment);
            return fragment;
        }
    }


    /**
     * Being sticky, an event posted before registration arrives as soon as onStart registers this
     * fragment, on the main thread. It acts only when the target string matches and data is a
     * Category, but the sticky copy is removed in every case, so it is not delivered again on the
     * next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenDetailShow(EventBusOpenDetailShow event) {
        if (event.isTarget("FragmentPodcastHome.class") && event.data instanceof Category) {
            LogUtils.error("Click_View_More", "FragmentPodcastHome: ");

            final Category category = (Category) event.data;
            if (category != null && viewPager != null) {
                // Waits 1000 ms and then selects the category; if the categories are still not
                // loaded then, selectCategory does nothing, and the mini player is shown only when
                // the host BaseActivity has an audio player whose checkResetAudio returns false.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectCategory(category);
                        if (getContext() instanceof BaseActivity) {
                            BaseActivity baseActivity = (BaseActivity) getContext();
                            if (baseActivity != null && baseActivity.getAudioPlayer() != null && !baseActivity.getAudioPlayer().checkResetAudio()) {
                                baseActivity.onShowPodcastMiniplayer();
                            }
                        }
                    }
                }, 1000);
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenPodcastShow(EventBusOpenPodcastShowMore event) {
        if (event.isTarget("FragmentPodcastHome.class")) {
            if (event.data instanceof Category) {
                final Category category = (Category) event.data;
                if (category != null && viewPager != null) {
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            selectCategory(category);
                            if (getContext() instanceof BaseActivity) {
                                BaseActivity baseActivity = (BaseActivity) getContext();
                                if (baseActivity != null && baseActivity.getAudioPlayer() != null && !baseActivity.getAudioPlayer().checkResetAudio()) {
                                    baseActivity.onShowPodcastMiniplayer();
                                }
                            }
                        }
                    }, 1000);
                }
            }
        }
        EventBus.getDefault().removeStickyEvent(event);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onOpenSubCategory(EventBusOpenSubCategory event) {
        if (event.isTarget("FragmentPodcastHome.class")) {
            if (event.category instanceof Category) {
                Category category = (Category) event.category;
                Category subCategory = null;
                if (event.subCategory instanceof Category)
                    subCategory = (Category) event.subCategory;
                if (subCategory != null) {
                    if (categories != null && categories.size() > 0) {
                        for (int i = 0; i < categories.size(); i++) {
                            if (((Category) categories.get(i)).categoryId == subCategory.categoryId) {
                                if (!AppUtils.isNetworkAvailable(getContext())) {
                                    AppMessageUtils.showAlertMessage(getActivity(), getString(R.string.message_no_internet),
                                            "internet_warning", "snackbar_type_warning", true);
                                    break;
                                }
                                // The show is looked up by the sub-category id, so show ids and
                                // category ids share one numbering here.
                                ShowPodcast show = PodcastUtils.getShowByShowId(getContext(), subCategory.categoryId);
                                if (show != null) {
                                    Article article = new Article();
                                    article.title = show.title;
                                    article.lead = show.lead;
                                    article.thumbnailUrl = show.thumb_cover;
                                    article.thumb_icon_show = show.thumb;
                                    article.shareUrl = show.share_url;
                                    Podcast podcast = new Podcast();
                                    podcast.name_show = show.title;
                                    podcast.show_id = show.show_id;
                                    article.podcast = podcast;

                                    // The Article is sent as a JSON string under the articles
                                    // extra with position 0, and it carries only the show's
                                    // display fields plus a Podcast holding the show name and id.
                                    String data = AppUtils.GSON.toJson(article);
                                    Intent intent = new Intent(getContext(), PodcastActivity.class);
                                    intent.putExtra("7_extra_position", 0);
                                    intent.putExtra("5_extra_articles", data);
                                    ((Activity) getContext()).startActivity(intent);
                                    ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                }
                                break;
                            }
                        }
                    }
                }
            }

        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Theme is reapplied on every resume, so a theme change made while the tab was hidden
        // shows up when it returns.
        refreshTheme();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is tied to onStart and onStop, so events posted while the fragment is
        // stopped wait as sticky events and arrive on the next start; the isRegistered check
        // avoids EventBus rejecting a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void scrollToCenter(RecyclerView tabList, int position) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) tabList.getLayoutManager();
        if (layoutManager != null) {
            int screenWidth = tabList.getWidth();  // Get RecyclerView width
            // The offset puts the item's start edge at half the strip width. Example: a 1080px
            // strip gives 540, so the chip's left edge lands at x = 540.
            int padding = screenWidth / 2; // Center the selected item
            layoutManager.scrollToPositionWithOffset(position, padding); // Scroll to center
        }
    }

    public void pauseCurrentPage() {
        // Uses the same fixed-id lookup as refreshTheme and calls refreshAudioItems only when the
        // tag is a PodcastFragment.
        View fragment = viewPager.findViewById(1004685); // Tìm Fragment qua Tag
        if (fragment != null && fragment.getTag() != null && fragment.getTag() instanceof PodcastFragment) {
            ((PodcastFragment) fragment.getTag()).refreshAudioItems();
        }
    }


    /**
     * Hiển thị nút nổi mượt mà (fade in)
     */
    private void showFloatingButton() {
        // Runs only from GONE, so repeated calls during expansion do nothing. After
        // hideFloatingButton the alpha is left at 0, so this fades the button from 0 to 1 over 100
        // ms.
        if (floatingButton.getVisibility() == View.GONE) {
            floatingButton.setVisibility(View.VISIBLE);
            floatingButton.animate()
                    .alpha(1f) // Xuất hiện với hiệu ứng mờ dần
                    .setDuration(100) // Hiệu ứng kéo dài 0.1s
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    })
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }

    /**
     * Ẩn nút nổi mượt mà (fade out)
     */
    private void hideFloatingButton() {
        // Visibility turns GONE only in onAnimationEnd, so the button stays laid out while it
        // fades to alpha 0.
        if (floatingButton.getVisibility() == View.VISIBLE) {
            floatingButton.animate()
                    .alpha(0f) // Mờ dần
                    .setDuration(100) // Hiệu ứng kéo dài 0.1s
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            floatingButton.setVisibility(View.GONE);
                        }
                    })
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .start();
        }
    }


    /**
     * Builds a new popup on every tap, with four items that each start a screen, close the popup
     * and send a menu tracking event.
     */
    private void showPopupMenu(View anchorView) {
        // Inflate layout menu popup
        View popupView = LayoutInflater.from(getContext()).inflate(LayoutIds.popup_podcast_folder_menu, null);

        // Tạo PopupWindow với kích thước wrap_content
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // Cấu hình PopupWindow
        popupWindow.setElevation(8); // Đổ bóng để tạo chiều sâu
        popupWindow.setOutsideTouchable(true); // Đóng khi nhấn ngoài
        popupWindow.setFocusable(true); // Hỗ trợ focus

        // Tìm các mục menu trong layout popup
        LinearLayout menuItemFavourites = popupView.findViewById(ViewIds.menu_item_favourites);
        LinearLayout menuItemPlaylists = popupView.findViewById(ViewIds.menu_item_playlists);
        LinearLayout menuItemHeard = popupView.findViewById(ViewIds.menu_item_heard);
        LinearLayout menuItemDownloads = popupView.findViewById(ViewIds.menu_item_downloads);

        ImageView menuItemFavouritesIC = popupView.findViewById(ViewIds.menu_item_favourites_ic);
        ImageView menuItemPlaylistsIC = popupView.findViewById(ViewIds.menu_item_playlists_ic);
        ImageView menuItemHeardIC = popupView.findViewById(ViewIds.menu_item_heard_ic);
        ImageView menuItemDownloadsIC = popupView.findViewById(ViewIds.menu_item_downloads_ic);


        TextView menuItemFavouritesText = popupView.findViewById(ViewIds.menu_item_favourites_text);
        TextView menuItemPlaylistsText = popupView.findViewById(ViewIds.menu_item_playlists_text);
        TextView menuItemHeardText = popupView.findViewById(ViewIds.menu_item_heard_text);
        TextView menuItemDownloadsText = popupView.findViewById(ViewIds.menu_item_downloads_text);

        // The playlists item is hidden when the host is a BaseActivity with no current podcast;
        // with any other host it stays visible.
        if (getContext() instanceof BaseActivity) {
            if (((BaseActivity) getContext()).getCurrentPodcast() == null) {
                menuItemPlaylists.setVisibility(View.GONE);
            }
        }

        // Colors come from the light token set, and Color.parseColor throws
        // IllegalArgumentException if the returned string is not a valid color.
        String hexIcon = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens", "icon.fill.strong.$value");
        SystemDesignUtils.setColorIconNormal(getContext(), menuItemFavouritesIC, hexIcon);
        SystemDesignUtils.setColorIconNormal(getContext(), menuItemPlaylistsIC, hexIcon);
        SystemDesignUtils.setColorIconNormal(getContext(), menuItemHeardIC, hexIcon);
        SystemDesignUtils.setColorIconNormal(getContext(), menuItemDownloadsIC, hexIcon);


        String hexText = SystemDesignUtils.parseJsonStyleDictionaryColor(getContext(), "ColorLightTokens", "text.regular.$value");
        menuItemFavouritesText.setTextColor(Color.parseColor(hexText));
        menuItemPlaylistsText.setTextColor(Color.parseColor(hexText));
        menuItemHeardText.setTextColor(Color.parseColor(hexText));
        menuItemDownloadsText.setTextColor(Color.parseColor(hexText));

        // Applies the same text style token to the four labels, two at a time.
        SystemDesignUtils.setStyleMultiTextView(getContext(), menuItemFavouritesText, menuItemPlaylistsText, "TextStylesTokens", "microcopy.label.regular.lg.$value");
        SystemDesignUtils.setStyleMultiTextView(getContext(), menuItemHeardText, menuItemDownloadsText, "TextStylesTokens", "microcopy.label.regular.lg.$value");


        // Xử lý sự kiện click cho từng mục
        // Xử lý sự kiện click cho Podcasts đã thích
        menuItemFavourites.setOnClickListener(v -> {
            openFavourites(popupWindow, v);
        });

        // Xử lý sự kiện click cho Danh sách phát
        menuItemPlaylists.setOnClickListener(v -> {
            openPlaylists(popupWindow, v);
        });

        // Xử lý sự kiện click cho Xem gần đây
        menuItemHeard.setOnClickListener(v -> {
            openHeard(popupWindow, v);
        });

        // Xử lý sự kiện click cho Đã tải về
        menuItemDownloads.setOnClickListener(v -> {
            openDownloads(popupWindow, v);
        });

        // Hiển thị PopupWindow ngay bên dưới anchorView
        popupWindow.showAsDropDown(anchorView, 0, 10); // Offset: 0px ngang, 10px dọc
    }

    /**
     * Xử lý click cho Podcasts đã thích
     */
    private void openFavourites(PopupWindow popupWindow, View v) {
        // getContext() is cast to Activity both to start the screen and to set its transition, so
        // the fragment must be attached to an Activity when an item is clicked.
        Intent intent = new Intent(getContext(), PodcastFavouriteActivity.class);
        intent.putExtra("7_extra_position", 0);
        String title = "Podcasts đã thích";
        intent.putExtra("16_extra_title", title);
        ((Activity) getContext()).startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.stay_empty);

        popupWindow.dismiss(); // Đóng popup sau khi click
        VnExpress.trackingEventNameMenuContexturalvneGO("Contextural_vneGO_Menu", "DaThich", "Podcasts");
    }

    /**
     * Xử lý click cho Danh sách phát
     */
    private void openPlaylists(PopupWindow popupWindow, View v) {

        // The target activity class comes from ClassUtils. It is started with the fragment's
        // startActivityForResult using CodeUtils.PODCAST as the request code, and unlike the other
        // items it gets no position or title extras.
        Intent intent = new Intent(getContext(), ClassUtils.getActivityPlaylist(v.getContext()));
        startActivityForResult(intent, CodeUtils.PODCAST);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.stay_empty);

        popupWindow.dismiss(); // Đóng popup sau khi click
        VnExpress.trackingEventNameMenuContexturalvneGO("Contextural_vneGO_Menu", "DanhSachPhat", "Podcasts");
    }


    /**
     * Xử lý click cho Xem gần đây
     */
    private void openHeard(PopupWindow popupWindow, View v) {
        // Sends position 0 and a display title, following the same pattern as openFavourites.
        Intent intent = new Intent(getContext(), PodcastHeardActivity.class);
        intent.putExtra("7_extra_position", 0);
        String title = "Podcasts nghe gần đây";
        intent.putExtra("16_extra_title", title);
        ((Activity) getContext()).startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.stay_empty);

        popupWindow.dismiss(); // Đóng popup sau khi click
        VnExpress.trackingEventNameMenuContexturalvneGO("Contextural_vneGO_Menu", "XemGanDay", "Podcasts");
    }


    /**
     * Xử lý click cho Đã tải về
     */
    private void openDownloads(PopupWindow popupWindow, View v) {
        // Sends position 0 and a display title, following the same pattern as openFavourites.
        Intent intent = new Intent(getContext(), PodcastDownloadActivity.class);
        intent.putExtra("7_extra_position", 0);

        String title = "Podcasts đã tải";
        intent.putExtra("16_extra_title", title);
        ((Activity) getContext()).startActivity(intent);
        ((Activity) getContext()).overridePendingTransition(R.anim.slide_in_right, R.anim.stay_empty);

        popupWindow.dismiss(); // Đóng popup sau khi click
        VnExpress.trackingEventNameMenuContexturalvneGO("Contextural_vneGO_Menu", "DaTai", "Podcasts");
    }

    public void onVisibilityChanged(boolean isVisible) {

    }

    public void resumeCurrentPage() {
        // Tìm fragment hiện tại trong ViewPager
        try {
            int currentItem = viewPager.getCurrentItem();
            // FragmentStateAdapter tags each page it adds as "f" plus its item id, and getItemId
            // defaults to the position because it is not overridden here. Example: current item 2
            // finds the fragment tagged "f2", then a refresh is triggered for either page type,
            // and any exception is printed and swallowed.
            Fragment fragment = getChildFragmentManager().findFragmentByTag("f" + currentItem);
            if (fragment != null) {
                if (fragment instanceof PodcastFragment) {
                    ((PodcastFragment) fragment).triggerRefresh();
                }

                if (fragment instanceof PodcastListFragment) {
                    ((PodcastListFragment) fragment).triggerRefresh();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
