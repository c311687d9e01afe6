/*
 * Drives the developer screens through Robolectric. The settings row opens the component screen.
 * The URL screen validates and stores a test host that rewrites article links. The web-view screen
 * saves ticked categories when it closes. The log screen orders entries and searches them. Each
 * test builds the activity, acts on its views, and checks either the stored result through
 * DevUrlUtils, DevWebUtils and Article or the rows on screen.
 */
package fpt.vnexpress.core.dev;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import fo.vnexpress.home.page.AppSettingActivity;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.log.ActivityLog;
import fpt.vnexpress.core.log.LogInfo;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.model.Category;

/**
 * Native graphics and a fixed 411x891dp xxhdpi screen make layouts measure the same way on every
 * run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DevScreensTest {

    /** The settings' developer row opens the component screen, which shows the design tokens' texts. */
    @Test
    public void settingsDebugRowOpensTheComponentScreen() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The settings screen may make requests as it loads, so the stub server has to be in place
        // before it is built.
        StubServer.pointAppAt(context);
        AppSettingActivity settings = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        settings.findViewById(R.id.layoutDebug).performClick();
        // The started intent is only recorded, not launched; the test builds the next screen from
        // it itself.
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityDebugComponent.class.getName(), next.getComponent().getClassName());

        ActivityDebugComponent screen = Robolectric.buildActivity(ActivityDebugComponent.class, next).setup().get();
        assertEquals("Ngôn ngữ", ((TextView) screen.findViewById(R.id.txt_language)).getText().toString());
        assertEquals("Chế độ tối", ((TextView) screen.findViewById(R.id.txt_darkmode)).getText().toString());
        assertEquals("Tính năng", ((TextView) screen.findViewById(R.id.txt_cn)).getText().toString());
    }

    /** The test-server address of the URL screen rewrites article web links only while it is switched on; saving checks its fields. */
    @Test
    public void debugUrlRewritesArticleLinksWhileOn() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Article article = new Article();
        article.shareUrl = "https://news.example/tin-1.html#box";
        ActivityDebugUrl screen = Robolectric.buildActivity(ActivityDebugUrl.class).setup().get();
        Switch status = screen.findViewById(R.id.status);
        EditText box = screen.findViewById(R.id.box);
        CheckBox authen = screen.findViewById(R.id.authen);

        // Switched on with an empty host box, saving is refused with a toast and nothing is
        // stored.
        status.setChecked(true);
        screen.findViewById(R.id.save).performClick();
        assertEquals("Bạn chưa nhập dữ liệu!", ShadowToast.getTextOfLatestToast());

        // With authentication ticked but no account name, saving is refused again, so DevUrlUtils
        // still holds nothing.
        box.setText("beta.");
        authen.setChecked(true);
        screen.findViewById(R.id.save).performClick();
        assertEquals("Tài khoản không được để trống!", ShadowToast.getTextOfLatestToast());
        assertNull(DevUrlUtils.get(context));

        ((EditText) screen.findViewById(R.id.acc)).setText("tester");
        ((EditText) screen.findViewById(R.id.pass)).setText("secret");
        screen.findViewById(R.id.save).performClick();
        assertEquals("Đã lưu!", ShadowToast.getTextOfLatestToast());
        // Worked example: the prefix "beta." goes before the host "news.example", the "#box"
        // fragment is dropped, and the app query "view=app&wv=android" is added.
        assertEquals("https://beta.news.example/tin-1.html?view=app&wv=android", article.getViewAppUrl(context));
        assertEquals("tester", DevUrlUtils.getAuthentication(context).acc);

        // reopened, the screen shows what is stored
        ActivityDebugUrl again = Robolectric.buildActivity(ActivityDebugUrl.class).setup().get();
        // The reopened screen fills its fields from what was saved, not from the first screen's
        // views.
        assertEquals("beta.", ((EditText) again.findViewById(R.id.box)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.authen)).isChecked());

        ((Switch) again.findViewById(R.id.status)).setChecked(false);
        // Unchecking the switch, without saving, is enough to stop the rewrite: the same link
        // keeps its plain host.
        assertEquals("https://news.example/tin-1.html?view=app&wv=android", article.getViewAppUrl(context));

        // Reset clears both the stored host and the stored account.
        again.findViewById(R.id.reset).performClick();
        assertNull(DevUrlUtils.get(context));
        assertNull(DevUrlUtils.getAuthentication(context));
    }

    /** The web-view category screen saves the ticked categories when it closes; "all" ticks every row. */
    @Test
    public void debugWebViewSavesTickedCategoriesOnClose() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // visible() attaches the window, so the ListView lays out its rows and can take item
        // clicks.
        ActivityDebugWebView screen = Robolectric.buildActivity(ActivityDebugWebView.class).setup().visible().get();
        ListView list = screen.findViewById(R.id.listView);
        int rows = list.getAdapter().getCount();
        // Row 0 is the "all" row, so the first real category is at row 1.
        assertEquals("Tất cả", ((Category) list.getAdapter().getItem(0)).cateName);
        Category first = (Category) list.getAdapter().getItem(1);
        shadowOf(list).performItemClick(1);
        // getView with no recycled view builds a fresh row, which shows the tick state the adapter
        // holds now.
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.tick).getVisibility());
        assertEquals(View.INVISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.tick).getVisibility());
        // Saving happens on close, so finish() is what writes the ticked ids.
        screen.finish();
        // The ids are stored as strings, so the category id is turned into a string; List.of
        // compares the array's contents.
        assertEquals(List.of("" + first.categoryId), List.of(DevWebUtils.get(context)));

        ActivityDebugWebView again = Robolectric.buildActivity(ActivityDebugWebView.class).setup().visible().get();
        ListView list2 = again.findViewById(R.id.listView);
        // Tapping the "all" row ticks every row.
        shadowOf(list2).performItemClick(0);
        again.finish();
        // The saved array's length equals the adapter's row count, which includes the "all" row.
        assertEquals(rows, DevWebUtils.get(context).length);
    }

    /** The log screen lists the saved logs newest first, and its search matches titles without accents. */
    @Test
    public void logScreenListsNewestFirstAndSearches() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Times 1,000,000 and 2,000,000: the second entry is newer, so "Mở bài viết" should be
        // listed above "Tải trang chủ".
        LogInfo.saveLog(context, log("1", 1_000_000L, "Tải trang chủ"));
        LogInfo.saveLog(context, log("2", 2_000_000L, "Mở bài viết"));
        ActivityLog screen = Robolectric.buildActivity(ActivityLog.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.listView);
        // The rows arrive asynchronously; waitFor polls until both are laid out.
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 2));
        List<String> texts = Screens.texts(list);
        // Both titles must be found, with the newer one first; on failure the message shows every
        // text on screen.
        assertTrue(texts.toString(), texts.indexOf("Mở bài viết") >= 0 && texts.indexOf("Mở bài viết") < texts.indexOf("Tải trang chủ"));

        ((EditText) screen.findViewById(R.id.filter)).setText("tai trang");
        screen.findViewById(R.id.search).performClick();
        assertTrue(Screens.waitFor(() -> list.getChildCount() == 1));
        assertTrue(Screens.texts(list).contains("Tải trang chủ"));
    }

    /**
     * Only id, time and title are filled in; the log screen's ordering and search use nothing else
     * here.
     */
    private static LogInfo log(String id, long time, String title) {
        LogInfo info = new LogInfo();
        info.id = id;
        info.time = time;
        info.title = title;
        return info;
    }
}
