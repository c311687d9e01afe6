/*
 * Walks the app by dispatching touch events at each target's centre, through the home feed, the
 * first article, every bottom tab and the menu's sign-in and settings screens, and checks each
 * screen's layout. touch wraps the target's touch listener to learn whether the event reached it,
 * then calls settle, which runs and draws frames until moving views stop. opened does the same and
 * then builds the activity the touch started. assertShown walks the tree with check, collecting
 * each visible text or control that has no size or lies outside what its parents show, and fails
 * with that list.
 */
package fr.fentefen.vnexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;

/**
 * The walk from the start on a 360 x 740 dp phone: a user's touches, each at the centre of what it taps, reach every
 * bottom tab, the first home article, and the menu's sign-in row and settings; on each screen every control and text
 * that shows has a size and lies on the screen (or in a list or pager that scrolls to it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class ScreenWalkTest {

    @Test
    public void touchesFromTheStartReachEachScreenWithItsControlsOnTheScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        List<String> headlines = Screens.titles("/api/home?offset=0&limit=10&renew=1");
        Activity main = AppStartTest.startFromLauncher(app);
        View root = main.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Screens.texts(root).contains(headlines.get(0))));
        assertShown(root, "Home");

        // The clickable view whose texts hold the first headline, so the touch lands where a
        // reader would tap.
        View cell = Screens.find(root, v -> v.hasOnClickListeners() && Screens.texts(v).contains(headlines.get(0)));
        assertShown(opened(main, cell, "the first headline"), "the article");

        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        for (int i = 0; i < tabs.getMenu().size(); i++) {
            MenuItem tab = tabs.getMenu().getItem(i);
            touch(main, tabs.findViewById(tab.getItemId()), "the tab " + tab.getTitle());
            // Each tab's screen is checked on the main activity's root, not on a newly started
            // activity.
            assertShown(root, String.valueOf(tab.getTitle()));
        }
        // the last tab is the menu: its sign-in row and settings button open their screens
        assertShown(opened(main, main.findViewById(R.id.layoutGuest), "the sign-in row"), "sign-in");
        assertShown(opened(main, main.findViewById(R.id.iconSettings), "the settings button"), "settings");
    }

    /** Touches the view at its centre, as a finger does, and fails unless the touch reaches it. */
    private static void touch(Activity activity, View target, String what) throws Exception {
        assertNotNull(what + " shows", target);
        boolean[] reached = {false};
        // View offers no getter for its touch listener, so the shadow supplies the one already
        // set; the wrapper marks the touch, passes it on, and is swapped back afterwards.
        View.OnTouchListener own = shadowOf(target).getOnTouchListener();
        target.setOnTouchListener((v, event) -> {
            reached[0] = true;
            // Returning false when no listener was set lets the view handle the event itself, so
            // its click listeners still fire.
            return own != null && own.onTouch(v, event);
        });
        int[] xy = new int[2];
        target.getLocationOnScreen(xy);
        // Example: a view at (100, 2000) on screen that is 200 by 150 px is touched at (200,
        // 2075).
        float x = xy[0] + target.getWidth() / 2f;
        float y = xy[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at one point, 50 ms apart, form a tap; sent through the activity, the
        // event can be taken by a parent or an overlapping view, and then reached stays false.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        target.setOnTouchListener(own);
        assertTrue(what + " is reached by a touch at its centre", reached[0]);
        settle(activity.getWindow().getDecorView());
    }

    /** Touches the view and returns the screen that the touch starts, laid out on the phone. */
    private static View opened(Activity from, View target, String what) throws Exception {
        touch(from, target, what);
        assertTrue(what + " opens a screen", Screens.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null));
        Intent next = shadowOf(from).getNextStartedActivity();
        View root = Robolectric.buildActivity(AppStartTest.activityClass(next), next).setup().visible().get().getWindow().getDecorView();
        Screens.waitFor(() -> !root.isLayoutRequested());
        return root;
    }

    /** Runs and draws a second of frames, as the display does, so that pages and lists that a touch moves come to rest. */
    private static void settle(View root) {
        // One bitmap of the root's size is reused for every frame; 60 frames of 16 ms come to just
        // under a second.
        Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            root.draw(frame);
        }
    }

    private static void assertShown(View root, String screen) throws Exception {
        settle(root);
        StringBuilder faults = new StringBuilder();
        check(root, new Rect(0, 0, root.getWidth(), root.getHeight()), false, false, faults);
        // Comparing against "" puts every fault, one per line, into the failure message.
        assertEquals("on " + screen + ", controls and texts that are 0 px or off the screen", "", faults.toString());
    }

    /**
     * clip is the part of the screen that the parent shows. What lies beyond it in a direction that a parent scrolls
     * is scrolled to; beyond it in any other direction it is off the screen.
     */
    private static void check(View view, Rect clip, boolean scrollsAcross, boolean scrollsDown, StringBuilder faults) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        Rect bounds = new Rect(xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight());
        // Example: at 360 dp xxhdpi the screen is 1080 px wide, so a button spanning x 1000 to
        // 1120 is out across unless an ancestor scrolls across.
        boolean outAcross = bounds.left < clip.left || bounds.right > clip.right;
        boolean outDown = bounds.top < clip.top || bounds.bottom > clip.bottom;
        // A view beyond the edge of a scrolling ancestor is skipped together with its whole
        // subtree, since scrolling can bring it in.
        if (outAcross && scrollsAcross || outDown && scrollsDown) {
            return;
        }
        // a text view that the code leaves empty shows nothing, and takes no room
        boolean text = view instanceof TextView && ((TextView) view).getText().length() > 0;
        // A clickable TextView counts as a control only when it has text; an empty one is ignored
        // like any empty text.
        boolean control = view.hasOnClickListeners() && (text || !(view instanceof TextView));
        if ((text || control) && (bounds.isEmpty() || outAcross || outDown)) {
            // Only ids whose top byte is 0x7f, the app's own resources, are looked up by name;
            // other ids print as empty.
            String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
            faults.append(view.getClass().getSimpleName()).append(' ').append(id).append(text ? " \"" + ((TextView) view).getText() + "\"" : "")
                    .append(" at ").append(bounds.toShortString()).append('\n');
            // A faulty view's children are not checked, so each subtree reports at most one fault.
            return;
        }
        if (view instanceof ViewGroup) {
            Rect inside = new Rect(bounds);
            // intersect narrows inside to its overlap with clip and returns false when there is
            // none; inside then becomes an empty rectangle at the group's corner, so every sized
            // child counts as out.
            if (!inside.intersect(clip)) {
                inside.set(bounds.left, bounds.top, bounds.left, bounds.top);
            }
            // Scrolling is inherited: once any ancestor can scroll one way, every descendant may
            // extend beyond the clip that way. Testing both signs covers a list resting at either
            // end.
            boolean across = scrollsAcross || view.canScrollHorizontally(1) || view.canScrollHorizontally(-1);
            boolean down = scrollsDown || view.canScrollVertically(1) || view.canScrollVertically(-1);
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                check(((ViewGroup) view).getChildAt(i), inside, across, down, faults);
            }
        }
    }
}
