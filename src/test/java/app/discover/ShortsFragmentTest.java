/*
 * Robolectric tests of the shorts tab on the main screen. One test opens a square short through
 * ArticleUtils from a folder listing and checks three things: the bottom navigation moves to item
 * 1236, the tapped short is at pager position 0, and the folder's other square short follows it.
 * The other two tests use openShortsTab to reach the same tab directly. One checks that the pager
 * refills after its fragment is detached and reattached. The other checks that the playing short's
 * time label keeps changing after a drag on its seek bar.
 */
package app.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.ui.base.ViewIds;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.util.ArticleUtils;
import fr.fentefen.vnexpress.ActivityMain;

/** A tapped short video takes the main screen to its shorts tab, where it plays first, ahead of the server's other shorts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ShortsFragmentTest {

    /**
     * ViewPager2 keeps its pages in an internal RecyclerView as its first child, and this method
     * reads that RecyclerView.
     */
    static String titleAt(ViewPager2 pager, int position) {
        RecyclerView.ViewHolder holder = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position);
        // Returns null while the position has no bound view holder, so callers poll it inside
        // Screens.waitFor until the page is laid out.
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.title)).getText().toString();
    }

    /** The main screen from its start, on its shorts tab. */
    static ActivityMain openShortsTab() throws Exception {
        // Builds a fresh ActivityMain on the stub server and selects navigation item 1236. It
        // returns only once the shorts pager view exists, so callers can look it up at once.
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class)).setup().visible().get();
        assertTrue(Screens.waitFor(() -> main.findViewById(R.id.bottomNavigation) != null));
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(1236);
        assertTrue("the shorts pager shows", Screens.waitFor(() -> main.findViewById(ViewIds.shortsPager) != null));
        return main;
    }

    /**
     * The test first counts the folder's square shorts from the server's data. It then hands the
     * second article of that folder to ArticleUtils and checks how the pager orders it and the
     * remaining short.
     */
    @Test
    public void tappedShortOpensTheShortsTabAheadOfTheServersOthers() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // the folder's square videos, which the shorts tab shows (its wide vodcasts stay out)
        List<String> shorts = new java.util.ArrayList<>();
        // Reads the first 50 articles of folder 1006256 straight from the stub server, independent
        // of any screen.
        for (com.google.gson.JsonElement a : Screens.data("/api/articles?category_id=1006256&limit=50&offset=0")) {
            Article article = fpt.vnexpress.core.util.AppUtils.GSON.fromJson(a, Article.class);
            // Only articles whose auto-play video is 1x1 count as shorts. The folder's wide
            // vodcasts fail is1x1 and are left out of the expected list.
            if (article.getVideoAutoPlay() != null && article.getVideoAutoPlay().is1x1()) shorts.add(article.title);
        }
        // The rest of the test assumes exactly two square shorts: one tapped and one expected
        // after it.
        assertEquals(2, shorts.size());
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(app, ActivityMain.class)).setup().visible().get();
        // This wait is not asserted. It only gives the activity time to lay out its bottom
        // navigation before the tap is simulated.
        Screens.waitFor(() -> false == main.isFinishing() && main.findViewById(R.id.bottomNavigation) != null);

        // a list item hands the tapped article to ArticleUtils (the second short, the older one)
        Article[] tapped = new Article[1];
        // The same folder request as above, made through the app's ApiAdapter. The callback keeps
        // list[1] as the tapped article.
        ApiAdapter.getArticlesBuildTopRule1(main, 1006256, 50, 0, true, (list, error) -> tapped[0] = list[1]);
        assertTrue(Screens.waitFor(() -> tapped[0] != null));
        // Opens the article the way a list tap does, with "Home" as its source and the decor view
        // as the tapped view. For a short, this is expected to switch tabs rather than start a
        // detail screen.
        ArticleUtils.openArticleDetail(main, tapped[0], null, "Home", null, main.getWindow().getDecorView(), null, null, null, null);

        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        assertTrue("the main screen moves to the shorts tab", Screens.waitFor(() -> tabs.getSelectedItemId() == 1236));
        assertTrue("the shorts pager shows", Screens.waitFor(() -> main.findViewById(ViewIds.shortsPager) != null));
        ViewPager2 pager = main.findViewById(ViewIds.shortsPager);
        // Position 0 must carry the tapped short's title, even though it was second in the folder
        // listing.
        assertTrue("the tapped short plays first", Screens.waitFor(() -> tapped[0].title.equals(titleAt(pager, 0))));
        // The item count must equal the two server shorts, so the tapped one is not added a second
        // time.
        assertEquals(shorts.size(), pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        // Jumping to page 1 without smooth scrolling makes its view holder bind without a running
        // animation.
        pager.setCurrentItem(1, false);
        // shorts.get(0) is the short that was not tapped, and it must be on page 1.
        assertTrue("the server's other short follows", Screens.waitFor(() -> shorts.get(0).equals(titleAt(pager, 1))));
    }

    /** The shorts page gets its videos again when its view is torn down and built anew. */
    @Test
    public void shortsShowAgainWhenTheirViewIsBuiltAnew() throws Exception {
        // The first pager must have items before the view is torn down, so the later check
        // compares a filled state with a rebuilt one.
        ActivityMain main = openShortsTab();
        ViewPager2 first = main.findViewById(ViewIds.shortsPager);
        assertTrue("the shorts load", Screens.waitFor(() -> first.getAdapter() != null && first.getAdapter().getItemCount() > 0));
        // The host fragment is read from the tag of view 1236, and its child fragment manager
        // holds the shorts fragment under the tag "f1".
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.Fragment) main.findViewById(1236).getTag()).getChildFragmentManager();
        androidx.fragment.app.Fragment shorts = fm.findFragmentByTag("f1");
        // Detaching destroys the fragment's view but keeps the fragment instance. commitNow
        // applies each transaction synchronously, so the attach runs against an already detached
        // fragment.
        fm.beginTransaction().detach(shorts).commitNow();
        fm.beginTransaction().attach(shorts).commitNow();
        // Reattaching builds a new view, so the pager is looked up again in that view rather than
        // reused from before.
        ViewPager2 again = shorts.getView().findViewById(ViewIds.shortsPager);
        assertTrue("the new pager shows the shorts", Screens.waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() > 0));
    }

    /** A drag on the playing short's seek bar leaves its clock running once the finger lifts. */
    @Test
    public void shortsClockRunsOnAfterASeekBarDrag() throws Exception {
        // The clock must be running before the drag, so the check below tests a clock that was
        // already moving.
        ActivityMain main = openShortsTab();
        RecyclerView list = (RecyclerView) ((ViewPager2) main.findViewById(ViewIds.shortsPager)).getChildAt(0);
        assertTrue("the first short shows", Screens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        View page = list.findViewHolderForAdapterPosition(0).itemView;
        TextView clock = page.findViewById(R.id.time_current);
        // The label must be non-empty and not "0:00", which shows playback has advanced.
        assertTrue("its clock runs while it plays", Screens.waitFor(() -> clock.getText().length() > 0 && !"0:00".contentEquals(clock.getText())));

        SeekBar bar = page.findViewById(R.id.videoProgressBar);
        // Every touch lands on the bar's vertical centre. The press is at a quarter of the width
        // and the move and release are at half the width.
        float y = bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // DOWN is at time t and MOVE is 50 ms later. Both share t as the down time, so the bar
        // sees them as one gesture.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
        // the finger rests on the bar for two seconds before it lifts
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The UP event is stamped t + 2100, after the two seconds of idle main-looper time, so the
        // release comes after the long hold.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 2100, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
        // The label is captured right after the release. The wait passes only when a later tick
        // changes it, which shows the clock was not left paused by the drag.
        String dropped = clock.getText().toString();
        assertTrue("the clock runs on after the drag: " + clock.getText(), Screens.waitFor(() -> !dropped.contentEquals(clock.getText())));
    }
}
