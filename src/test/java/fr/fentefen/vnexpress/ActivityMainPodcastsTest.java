package fr.fentefen.vnexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fo.vnexpress.detail.page.PodcastDetailActivity;
import fo.vnexpress.home.page.PodcastDiscoverActivity;
import fo.vnexpress.home.page.PodcastFavouriteActivity;
import fo.vnexpress.home.page.PodcastHeardActivity;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.adapter.PodcastAdapterNew;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.podcast.view.ItemShowHomePodcastVneGO;
import fpt.vnexpress.core.podcast.service.AudioPodcastService;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.PodcastUtils;


/**
 * From the main screen: the Podcasts tab lists the server's shows and episodes; a tapped episode plays, pauses
 * and goes to the next one through the audio service; the tab's menu opens the liked and heard lists, and the Discover
 * sub-tab's menu the liked podcasts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityMainPodcastsTest {

    @Test
    public void podcastsTabListsPlaysAndOpensLikedAndHeard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        AudioPodcastService service = Screens.audioService();

        BaseActivity main = (BaseActivity) AppStartTest.startFromLauncher(app);
        View root = main.getWindow().getDecorView();
        main.findViewById(R.id.bottomNavigation).findViewById(1236).performClick();
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.tabPodcasts) != null));
        main.findViewById(R.id.tabPodcasts).performClick();

        // the shows of the podcasts setting, and episodes of the server's podcast folders (here the news brief's)
        Article first = AppUtils.GSON.fromJson(Screens.data("/api/articles?category_id=1006462&limit=10&offset=0").get(0), Article.class);
        assertTrue("the tab lists the shows and " + first.title, Screens.waitFor(() ->
                Screens.texts(root).containsAll(java.util.List.of("Điểm tin", "Money Talk", first.title))));
        // below the top and the most viewed, each show's box lists the show's episodes not shown above them
        java.util.List<String> brief = Screens.titles("/api/articles?category_id=1006462&limit=10&offset=0");
        // the show pages beside the tab's list hold such lists too: each is scrolled to its end, and the box looked for in all
        assertTrue("the Điểm tin box lists an episode of " + brief, Screens.waitFor(() -> {
            scrollLists(root, true);
            View box = Screens.find(root, v -> v instanceof ItemShowHomePodcastVneGO && Screens.texts(v).contains("Điểm tin"));
            return box != null && Screens.texts(box).stream().anyMatch(brief::contains);
        }));
        scrollLists(root, false);
        later();

        tapText(root, first.title);
        assertTrue(first.title + " plays in the service", Screens.waitFor(() -> playing(service, first)));
        View playPause = main.getPodcastsMiniPlayer().findViewById(R.id.view_play);
        later();
        playPause.performClick();
        assertTrue("paused", Screens.waitFor(() -> !service.getAudioPlayer().isPlaying()));
        later();
        playPause.performClick();
        assertTrue("playing again", Screens.waitFor(() -> playing(service, first)));

        // the mini player opens the episode's screen: Next, and the like button
        later();
        main.getPodcastsMiniPlayer().findViewById(R.id.main_mini_player).performClick();
        PodcastDetailActivity detail = (PodcastDetailActivity) next(main, PodcastDetailActivity.class);
        Article[] following = new Article[1];
        assertTrue("the show's playlist follows " + first.title, Screens.waitFor(() -> {
            PodcastUtils.getListPodcastPlaylistAutoNext(app, (list, status) -> following[0] = list.size() > 1 && list.get(0).articleId == first.articleId ? list.get(1) : null);
            return following[0] != null;
        }));
        later();
        detail.findViewById(R.id.controlSpeed).performClick();
        assertTrue("Next plays " + following[0].title, Screens.waitFor(() -> playing(service, following[0])));
        later();
        detail.findViewById(R.id.controlPrevious).performClick();

        // the tab's menu: liked and recently heard
        main.findViewById(R.id.app_bar_top_podcasts).findViewById(R.id.img_more_view).findViewById(R.id.img_button).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item_favourites).performClick();
        Activity liked = next(main, PodcastFavouriteActivity.class);
        assertTrue("liked lists " + following[0].title, Screens.waitFor(() -> shown(liked).contains(following[0].title)));
        assertFalse(shown(liked).contains(first.title));
        main.findViewById(R.id.app_bar_top_podcasts).findViewById(R.id.img_more_view).findViewById(R.id.img_button).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menu_item_heard).performClick();
        Activity heard = next(main, PodcastHeardActivity.class);
        assertTrue("heard lists both", Screens.waitFor(() -> shown(heard).containsAll(java.util.List.of(first.title, following[0].title))));

        // the Discover sub-tab's menu: what the user liked
        View tabs = (View) main.findViewById(R.id.tabDiscover).getParent().getParent();
        main.findViewById(R.id.tabDiscover).performClick();
        assertTrue(Screens.waitFor(() -> tabs.findViewById(R.id.appBarTop) != null));
        later();
        tabs.findViewById(R.id.appBarTop).findViewById(R.id.img_more_view).findViewById(R.id.img_button).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.menuOption1).performClick();
        Activity discover = next(main, PodcastDiscoverActivity.class);
        View likedPage = Screens.shownPage(discover.findViewById(R.id.viewPager));
        Screens.find(likedPage.findViewById(R.id.tabFilter), v -> v instanceof TextView && ((TextView) v).getText().toString().equals("Podcasts")).performClick();
        ViewPager2 kinds = likedPage.findViewById(R.id.viewPager);
        assertTrue("discover's liked podcasts list " + following[0].title,
                Screens.waitFor(() -> Screens.texts(Screens.shownPage(kinds)).contains(following[0].title)));
    }

    /**
     * The Podcasts tab's Discover sub-tab lists the server's square shorts and its Podcasts folder's episodes, with the
     * News Explainer box fourth, then the trending shorts and the vodcast and podcast boxes; scrolled row by row to its
     * last item, it binds every row (the box's lookups once threw) and still shows the list.
     */
    @Test
    public void discoverSubTabScrollsToItsEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        BaseActivity main = (BaseActivity) AppStartTest.startFromLauncher(app);
        View tabs = openDiscover(main);
        assertTrue("the list fills", Screens.waitFor(() -> tabs.findViewById(R.id.articleList) != null
                && ((RecyclerView) tabs.findViewById(R.id.articleList)).getAdapter() != null));
        RecyclerView list = tabs.findViewById(R.id.articleList);
        // the rows after the first ones (trending, then the vodcast and podcast boxes, 542 and 541) come from later requests
        assertTrue("the boxes follow", Screens.waitFor(() -> java.util.stream.IntStream.range(0, list.getAdapter().getItemCount())
                .anyMatch(p -> list.getAdapter().getItemViewType(p) == 541)));

        java.util.List<String> read = new java.util.ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            list.scrollToPosition(position);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            read.addAll(Screens.texts(list));
        }
        RecyclerView.ViewHolder last = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        assertNotNull("the last row is shown", last);
        assertFalse("the last row reads", Screens.texts(last.itemView).isEmpty());
        assertFalse(main.isFinishing());
        com.google.gson.JsonObject firstShort = Screens.data("/api/articles?category_id=1006256&limit=30&offset=0").asList().stream()
                .map(a -> a.getAsJsonObject()).filter(a -> a.has("video_auto_play")
                        && a.getAsJsonObject("video_auto_play").get("ratio_type").getAsInt() == 2).findFirst().get();
        java.util.List<String> episodes = Screens.titles("/api/articles?category_id=1006257&limit=30&offset=0");
        assertTrue("the list opens with " + firstShort.get("title"), read.contains(firstShort.get("title").getAsString()));
        assertTrue("the list shows the Podcasts folder's " + episodes.get(0), read.contains(episodes.get(0)));
        assertTrue("the boxes show " + read, read.containsAll(java.util.List.of("News Explainer", "Xu hướng", "Vodcast", "Podcast")));
    }

    /** The Discover sub-tab's search: a keyword that only podcasts match (no square shorts) lists those podcasts. */
    @Test
    public void discoverSearchListsPodcastsWhenNoShortMatches() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        BaseActivity main = (BaseActivity) AppStartTest.startFromLauncher(app);
        View tabs = openDiscover(main);
        assertTrue(Screens.waitFor(() -> tabs.findViewById(R.id.appBarTop) != null));
        later();
        tabs.findViewById(R.id.appBarTop).findViewById(R.id.iv_search).findViewById(R.id.img_button).performClick();
        androidx.fragment.app.Fragment[] sheet = new androidx.fragment.app.Fragment[1];
        assertTrue("the search sheet opens", Screens.waitFor(() -> (sheet[0] = ((androidx.fragment.app.FragmentActivity) main)
                .getSupportFragmentManager().findFragmentByTag("SearchBottomSheet")) != null && sheet[0].getView() != null));
        android.widget.EditText box = sheet[0].getView().findViewById(R.id.searchEditText);
        box.setText("Money Talk");
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);

        java.util.List<String> found = Screens.titles("/api/search?q=Money%20Talk&offset=0&site_id=1000000&category_id=1006255");
        assertTrue("the search lists " + found.get(0), Screens.waitFor(() -> Screens.texts(sheet[0].getView()).contains(found.get(0))));
        assertFalse("no empty message", sheet[0].getView().findViewById(R.id.layoutEmpty).isShown());

        // the searches come back as the reopened sheet's history, newest first
        for (String query : new String[]{"metro", "flood", "election"}) {
            box.setText(query);
            box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        }
        later();
        androidx.fragment.app.Fragment first = sheet[0];
        ((androidx.fragment.app.DialogFragment) first).dismiss();
        later();
        tabs.findViewById(R.id.appBarTop).findViewById(R.id.iv_search).findViewById(R.id.img_button).performClick();
        assertTrue("the search sheet opens again", Screens.waitFor(() -> (sheet[0] = ((androidx.fragment.app.FragmentActivity) main)
                .getSupportFragmentManager().findFragmentByTag("SearchBottomSheet")) != first && sheet[0] != null && sheet[0].getView() != null));
        RecyclerView history = sheet[0].getView().findViewById(R.id.recyclerViewHistory);
        assertTrue(Screens.waitFor(() -> Screens.texts(history).size() == 3));
        assertEquals(java.util.List.of("election", "flood", "metro"), Screens.texts(history));
    }

    /** A podcast folder with no episodes: its page's refresh, and a pull to refresh, end (the indicator once spun on). */
    @Test
    public void emptyPodcastFolderEndsItsRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        java.util.List<com.google.gson.JsonObject> brief = new java.util.ArrayList<>();
        synchronized (server.StubNewsServer.store()) {
            for (com.google.gson.JsonObject a : StubServer.articles().values()) {
                if (a.get("original_cate").getAsInt() == 1006462) {
                    brief.add(a);
                    a.addProperty("original_cate", 1006257); // out of Điểm tin, which the server then lists empty
                }
            }
        }
        try {
            BaseActivity main = (BaseActivity) AppStartTest.startFromLauncher(app);
            com.scwang.smart.refresh.layout.SmartRefreshLayout refresh = openPodcastFolder(main, "Điểm tin", 1006462).findViewById(R.id.refreshLayout);
            assertTrue("the first load's refresh ends", Screens.waitFor(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None));
            refresh.autoRefresh();
            assertTrue("a pull to refresh ends", Screens.waitFor(() -> refresh.getState() == com.scwang.smart.refresh.layout.constant.RefreshState.None));
        } finally {
            synchronized (server.StubNewsServer.store()) {
                brief.forEach(a -> a.addProperty("original_cate", 1006462));
            }
        }
    }

    /** A podcast folder's Video filter, then Tất cả: the list holds again every item it loaded, the one that is no episode too. */
    @Test
    public void allFilterAfterVideoListsEveryLoadedItem() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        com.google.gson.JsonObject story;
        synchronized (server.StubNewsServer.store()) {
            story = StubServer.articles().get(4801010);
            story.addProperty("original_cate", 1006355); // a news story that Money Talk lists beside its episodes
        }
        try {
            BaseActivity main = (BaseActivity) AppStartTest.startFromLauncher(app);
            RecyclerView list = openPodcastFolder(main, "Money Talk", 1006355).findViewById(R.id.podcastRecyclerView);
            assertTrue("the folder lists the story", Screens.waitFor(() -> list.getAdapter() != null && titles(list).contains(story.get("title").getAsString())));
            java.util.List<String> loaded = titles(list);
            for (int button : new int[]{R.id.btnVideo, R.id.btnAll}) {
                RecyclerView.Adapter<?> before = list.getAdapter();
                list.scrollToPosition(0);
                assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
                list.findViewHolderForAdapterPosition(1).itemView.findViewById(button).performClick();
                assertTrue(Screens.waitFor(() -> list.getAdapter() != before));
            }
            assertEquals(loaded, titles(list));
        } finally {
            synchronized (server.StubNewsServer.store()) {
                story.addProperty("original_cate", 1006219);
            }
        }
    }

    private static java.util.List<String> titles(RecyclerView list) {
        java.util.List<String> titles = new java.util.ArrayList<>();
        ((PodcastAdapterNew) list.getAdapter()).getArticles().forEach(article -> titles.add(article.title));
        return titles;
    }

    /** The Podcasts tab's chip of a folder, tapped; returns that folder's page once it shows. */
    private static View openPodcastFolder(BaseActivity main, String folder, int categoryId) throws InterruptedException {
        main.findViewById(R.id.bottomNavigation).findViewById(1236).performClick();
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.tabPodcasts) != null));
        main.findViewById(R.id.tabPodcasts).performClick();
        assertTrue(folder + "'s chip shows", Screens.waitFor(() -> main.findViewById(R.id.tab_list) != null
                && Screens.texts(main.findViewById(R.id.tab_list)).contains(folder)));
        later();
        RecyclerView chips = main.findViewById(R.id.tab_list);
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (Screens.texts(chips.getChildAt(i)).contains(folder)) {
                chips.getChildAt(i).performClick();
            }
        }
        assertTrue(folder + "'s page shows", Screens.waitFor(() -> main.findViewById(categoryId) != null && main.findViewById(categoryId).isShown()));
        return main.findViewById(categoryId);
    }

    private static void scrollLists(View root, boolean toEnd) {
        Screens.find(root, v -> {
            if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() instanceof PodcastAdapterNew) {
                ((RecyclerView) v).scrollToPosition(toEnd ? ((RecyclerView) v).getAdapter().getItemCount() - 1 : 0);
            }
            return false;
        });
    }

    /** A user's next tap comes a while after the last: taps in quick succession count as one. */
    /** The Podcasts tab's Discover sub-tab, from the bottom bar; returns the view holding its sub-tabs. */
    private static View openDiscover(BaseActivity main) throws InterruptedException {
        main.findViewById(R.id.bottomNavigation).findViewById(1248).performClick();
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.tabDiscover) != null));
        later();
        main.findViewById(R.id.tabDiscover).performClick();
        return (View) main.findViewById(R.id.tabDiscover).getParent().getParent();
    }

    private static void later() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    private static boolean playing(AudioPodcastService service, Article article) {
        // the system hands the service the start commands the screens sent it
        for (Intent start; (start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (start.getComponent().getClassName().equals(AudioPodcastService.class.getName())) {
                service.onStartCommand(start, 0, 1);
            }
        }
        return service.getAudioPlayer() != null && service.getAudioPlayer().isPlaying()
                && service.getAudioPlayer().getArticle().articleId == article.articleId
                && article.title.equals(Screens.notificationTitle(service));
    }

    /** Builds the screen a tap started from the given one, as the system would. */
    private static Activity next(Activity from, Class<? extends Activity> screen) throws InterruptedException {
        Intent[] started = new Intent[1];
        assertTrue(screen.getSimpleName() + " is started", Screens.waitFor(() -> {
            Intent intent = shadowOf(from).getNextStartedActivity();
            if (intent != null && intent.getComponent().getClassName().equals(screen.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        }));
        return Robolectric.buildActivity(screen, started[0]).setup().visible().get();
    }

    private static java.util.List<String> shown(Activity activity) {
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /** Taps the episode card whose title reads text. */
    private static void tapText(View root, String text) {
        View card = Screens.find(root, v -> v.getId() == R.id.view_click_items && Screens.texts(v).contains(text));
        assertNotNull(text + " is listed", card);
        card.performClick();
    }
}
