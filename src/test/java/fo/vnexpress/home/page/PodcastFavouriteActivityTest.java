/*
 * Seeds the device-side podcast lists (liked, heard, downloaded) through PodcastUtils with
 * episodes of show 701 from the stub server. Each list screen is then opened the way the podcast
 * and discover menus open it, and every text in its window is read. Each episode must show on its
 * own list and not on the others. Downloads also need the episode's file in Download/VnExpress,
 * and the liked list drops an unliked episode once its pull-to-refresh runs. open() builds the
 * screens, and tap() with find() presses tab labels by their text.
 */
package fo.vnexpress.home.page;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.PodcastUtils;

/**
 * The podcast lists kept on the device (liked, heard, downloaded) each show what the app stored
 * for them, on the screens the podcast menu and the discover menu open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class PodcastFavouriteActivityTest {

    @Test
    public void likedAndHeardEpisodesAreListedOnTheirOwnScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Two different articles of show 701, indexes 0 and 1 of the same stub list.
        Article liked = episode(0);
        Article heard = episode(1);
        // as the detail screen's like button and the player's end of an episode store them
        PodcastUtils.saveArticlePodcastFavourite(app, liked);
        PodcastUtils.saveArticlePodcastReaded(app, heard);

        Activity favourites = open(PodcastFavouriteActivity.class, 0, "Podcasts đã thích");
        assertTrue("liked screen lists " + liked.title, Screens.waitFor(() -> shown(favourites).contains(liked.title)));
        // Checked once, after the liked title has appeared, so the list has loaded when the other
        // title's absence is asserted.
        assertFalse(shown(favourites).contains(heard.title));
        Activity recent = open(PodcastHeardActivity.class, 0, "Podcasts nghe gần đây");
        assertTrue("heard screen lists " + heard.title, Screens.waitFor(() -> shown(recent).contains(heard.title)));
        assertFalse(shown(recent).contains(liked.title));

        // the discover menu's pages: liked (0) and recently heard (1), each on its Podcasts tab
        Activity discoverLiked = open(PodcastDiscoverActivity.class, 0, "Đã thích");
        // The label is pressed before the list is read, so the Podcasts tab is the one showing.
        tap(discoverLiked, "Podcasts");
        // Only the page the pager shows is read, so titles on neighbouring pages don't count.
        View likedPage = Screens.shownPage(discoverLiked.findViewById(R.id.viewPager));
        assertTrue(Screens.waitFor(() -> Screens.texts(likedPage).contains(liked.title) && !Screens.texts(likedPage).contains(heard.title)));
        // Position 1 opens the recently heard page.
        Activity discoverHeard = open(PodcastDiscoverActivity.class, 1, "Xem gần đây");
        tap(discoverHeard, "Podcasts");
        assertTrue(Screens.waitFor(() -> shown(discoverHeard).contains(heard.title)));
    }

    @Test
    public void downloadsListOnlyEpisodesWhoseFileIsOnTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Article kept = episode(0);
        Article lost = episode(1);
        // as the download of an episode ends: the record, and for one of them the file
        PodcastUtils.saveArticlePodcast(app, kept);
        PodcastUtils.saveArticlePodcast(app, lost);
        // Polled, since the download records may register only after the save calls return.
        assertTrue(Screens.waitFor(() -> PodcastUtils.isDownLoaded(app, kept) && PodcastUtils.isDownLoaded(app, lost)));
        File folder = new File(Environment.getExternalStorageDirectory(), "Download/VnExpress");
        // mkdirs returns false when the folder already exists, so isDirectory accepts that case.
        assertTrue(folder.mkdirs() || folder.isDirectory());
        // Only kept gets a file, named by what extractFilename derives from its path;
        // createNewFile must report a new file, so none was left from before.
        assertTrue(new File(folder, PodcastUtils.extractFilename(kept.vodcast.path)).createNewFile());

        Activity downloads = open(PodcastDownloadActivity.class, 0, "Podcasts đã tải");
        assertTrue("downloads list " + kept.title, Screens.waitFor(() -> shown(downloads).contains(kept.title)));
        // lost has a download record but no file, so the list must skip it.
        assertFalse(shown(downloads).contains(lost.title));
    }

    /** An episode liked and then unliked leaves the liked screen at its next pull-to-refresh. */
    @Test
    public void unlikedEpisodeLeavesTheLikedListOnRefresh() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Article liked = episode(0);
        PodcastUtils.saveArticlePodcastFavourite(app, liked);
        Activity favourites = open(PodcastFavouriteActivity.class, 0, "Podcasts đã thích");
        assertTrue(Screens.waitFor(() -> shown(favourites).contains(liked.title)));

        // the like button pressed again takes the episode out of the liked list
        PodcastUtils.saveArticlePodcastFavourite(app, liked);
        // The list keeps the title until refreshed; autoRefresh on this page's refreshLayout
        // starts the pull-to-refresh that the check waits for.
        View page = Screens.shownPage(favourites.findViewById(R.id.viewPager));
        ((RefreshLayout) page.findViewById(R.id.refreshLayout)).autoRefresh();
        assertTrue("the refreshed list drops " + liked.title, Screens.waitFor(() -> !Screens.texts(page).contains(liked.title)));
    }

    private static Article episode(int index) throws Exception {
        return AppUtils.GSON.fromJson(Screens.data("/api/articles?show_id=701&limit=10&offset=0").get(index), Article.class);
    }

    /** Opens a list screen with the extras the podcast and discover menus put. */
    private static Activity open(Class<? extends Activity> screen, int position, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("7_extra_position", position).putExtra("16_extra_title", title);
        // setup() runs create, start and resume; visible() attaches the window so views are laid
        // out and clickable.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    private static List<String> shown(Activity activity) {
        // Reads the whole window, so the texts of any tab or page attached to it count.
        return Screens.texts(activity.getWindow().getDecorView());
    }

    /**
     * waitFor's result is not checked: if no clickable view with the label appears, found[0] stays
     * null and the click throws.
     */
    private static void tap(Activity activity, String label) throws InterruptedException {
        View[] found = new View[1];
        Screens.waitFor(() -> (found[0] = find(activity.getWindow().getDecorView(), label)) != null);
        found[0].performClick();
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * label exactly and that has a click listener, so a plain label with the same text is passed
     * over. contentEquals compares the CharSequence as it is, so styled text matches too.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View hit = find(((ViewGroup) view).getChildAt(i), label);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }
}
