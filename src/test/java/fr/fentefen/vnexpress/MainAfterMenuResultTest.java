/*
 * Checks that the main screen comes back to its home feed after two flows started from the
 * bottom-bar item 1238: saving a reordered category list, and logging out from account settings.
 * Each test opens that tab through openMenu and clicks a row. It then catches the activity started
 * for result with Robolectric's shadow, builds that activity and drives it until it finishes.
 * Finally it hands the result code and intent back to main with receiveResult. assertFeedShows
 * then checks that the same tab is still shown, and that switching to item 1234 shows the first
 * headline the stub server's home endpoint returns.
 */
package fr.fentefen.vnexpress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import fo.vnexpress.home.page.SortCateActivity;
import fo.vnexpress.home.page.account.AccountSettingActivity;
import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;

/** Back from the Search tab's menu (a saved category order, a logout), the main screen shows its home feed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MainAfterMenuResultTest {

    @Test
    public void savedCategoryOrderReturnsToTheFeed() throws Exception {
        Activity main = openMenu();
        // The tab's page in the pager carries the same id as its bottom-bar item, so a nested
        // findViewById reaches the page's layout.
        View tab = main.findViewById(R.id.viewPager).findViewById(1238);
        tab.findViewById(R.id.layoutSortCate).performClick();
        ShadowActivity.IntentForResult sort = shadowOf(main).getNextStartedActivityForResult();
        // The sort screen must be started with request code 28; its result is later fed back under
        // this same intent, so main can match it to this request.
        assertEquals(28, sort.requestCode);
        SortCateActivity screen = Robolectric.buildActivity(SortCateActivity.class, sort.intent).setup().get();
        // Waits until the sort screen's list holds a row reading "News", so its categories have
        // loaded before one is moved.
        assertTrue(Screens.waitFor(() -> AppStartTest.listShowing(screen.getWindow().getDecorView(), "News") != null));
        RecyclerView list = AppStartTest.listShowing(screen.getWindow().getDecorView(), "News");
        // The list adapter is wrapped, so findWrappedAdapter digs out the draggable one;
        // onMoveItem(0, 2) moves the first category to the third slot as a drag would, so the save
        // sends a changed order.
        WrapperAdapterUtils.findWrappedAdapter(list.getAdapter(), DraggableItemAdapter.class).onMoveItem(0, 2);
        screen.getSaveButton().performClick();
        // Saving must finish the screen before its result code and intent are read.
        assertTrue(Screens.waitFor(screen::isFinishing));

        // The two activities were built apart, so the sort screen's result reaches main only
        // through receiveResult, matched by the started intent.
        shadowOf(main).receiveResult(sort.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFeedShows(main);
    }

    @Test
    public void logoutReturnsToTheFeed() throws Exception {
        // Signing in first gives the account screen an account that its logout row can end.
        Accounts.signIn("menu@mail.example");
        Activity main = openMenu();
        View tab = main.findViewById(R.id.viewPager).findViewById(1238);
        tab.findViewById(R.id.layoutUserInfo).performClick();
        ShadowActivity.IntentForResult account = shadowOf(main).getNextStartedActivityForResult();
        // Only the target class is checked here; no request code is asserted for this path.
        assertEquals(AccountSettingActivity.class.getName(), account.intent.getComponent().getClassName());
        AccountSettingActivity screen = Robolectric.buildActivity(AccountSettingActivity.class, account.intent).setup().get();
        assertTrue(Screens.waitFor(() -> screen.findViewById(R.id.logoutRow) != null));
        screen.findViewById(R.id.logoutRow).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Screens.waitFor(screen::isFinishing));

        shadowOf(main).receiveResult(account.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertFeedShows(main);
    }

    /**
     * Points the app at the stub server, starts it from the launcher and selects item 1238,
     * waiting until the bar reports it selected; both tests start from this state.
     */
    private static Activity openMenu() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        tabs.findViewById(1238).performClick();
        assertTrue(Screens.waitFor(() -> tabs.getSelectedItemId() == 1238));
        return main;
    }

    /** The main screen stays on the tab it was left on (the menu, the last tab); its Home tab shows the feed. */
    private static void assertFeedShows(Activity main) throws Exception {
        // The expected headline is read from the stub server's home endpoint, so the check follows
        // whatever it returns; headlines.get(0) needs at least one.
        List<String> headlines = Screens.titles("/api/home?offset=0&limit=10&renew=1");
        View pager = main.findViewById(R.id.viewPager);
        // This first wait proves that the returned result did not move main off the tab it was
        // left on.
        assertTrue("the menu page shows again", Screens.waitFor(() -> pager.findViewById(1238) != null && pager.findViewById(1238).isShown()));
        BottomNavigationView tabs = main.findViewById(R.id.bottomNavigation);
        // Only after switching to item 1234 is the home page checked for the first headline;
        // Screens.texts(pager) in the failure message shows what was on screen instead.
        tabs.findViewById(1234).performClick();
        assertTrue("the home tab shows its feed: " + Screens.texts(pager), Screens.waitFor(() -> tabs.getSelectedItemId() == 1234
                && pager.findViewById(1234) != null && Screens.texts(pager.findViewById(1234)).contains(headlines.get(0))));
    }
}
