/*
 * Robolectric tests of the bookmark, read-later and reading-history screens, run against the stub
 * server that setUp aims the application at. Each test seeds state through the app's own utility
 * classes, such as SavedUtils, ReadUtils and Accounts. It then drives real activities and polls
 * with Screens.waitFor until the asynchronous server work shows up in views, toasts or stored
 * lists. serverArticle fetches a full article from the server's article route for the stores that
 * keep whole articles, while article builds a bare one with only an id and a title for the save
 * calls. State kept in static fields can carry over from earlier tests in the same JVM, which is
 * why readLaterAndHistoryLists resets a ReadUtils gate by hand.
 */
package fo.vnexpress.extra.bookmark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import fo.vnexpress.extra.read.ActivityReadArticle;
import fo.vnexpress.home.page.LaterReadActivity;
import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.item.view.ArticleItemView;
import fpt.vnexpress.core.item.view.PerspectiveView;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.ReadUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fpt.vnexpress.core.view.BottomCellView;
import fr.fentefen.vnexpress.ActivityMain;
import fr.fentefen.vnexpress.AppStartTest;

/**
 * Native graphics and a fixed 411x891dp xxhdpi screen make views measure and lay out as on a
 * phone, so scrolling and the on-screen checks find rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ActivityBookmarkTest {
    /**
     * The application context, set again before every test.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        // setUp runs before each test, so every test's activities send their requests to
        // StubServer rather than elsewhere.
        context = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(context);
    }

    /** An article saved through the app is kept by the server for the user, listed on the bookmark screen and counted in its filter. */
    @Test
    public void savedArticleAppearsInBookmarkList() throws Exception {
        // The saved list is kept by the server per user, so a signed-in user is needed before the
        // screen loads it.
        Accounts.signIn("bookmarks@mail.example");
        // As ActivityMain opens it.
        ActivityBookmark bookmarks = Robolectric.buildActivity(ActivityBookmark.class, new Intent(context, ActivityBookmark.class)).setup().get();
        // Right after setup() the adapter may still be null; waiting for it keeps the later text
        // checks from reading an unbound list.
        RecyclerView list = bookmarks.findViewById(R.id.recyclerView);
        Screens.waitFor(() -> list.getAdapter() != null);

        // saveArticle toggles the article: this first call saves it, and the identical call below
        // removes it.
        SavedUtils.saveArticle(bookmarks, article(4801004, "Central bank keeps rates unchanged"));
        // The save finishes asynchronously, so the test polls isSaved instead of checking once.
        assertTrue(Screens.waitFor(() -> SavedUtils.isSaved(context, 4801004)));
        // The list is reloaded from offset 0 so it reflects the server's state after the save.
        bookmarks.loadArticles(0, null);
        assertTrue(Screens.waitFor(() -> Screens.texts(list).contains("Central bank keeps rates unchanged")));
        // A title that was never saved must stay off the list, which shows the list holds only
        // this user's saves and not a general feed.
        assertFalse(Screens.texts(list).contains("Shares rise for a fifth session"));
        TextView filter = bookmarks.findViewById(R.id.filterText);
        assertEquals("the server's count of the saved articles", "Tất cả (1)", filter.getText().toString());

        // Saving it again takes it off the list.
        SavedUtils.saveArticle(bookmarks, article(4801004, "Central bank keeps rates unchanged"));
        // The same call on an already saved id unsaves it, and the test waits until the local
        // state agrees.
        assertTrue(Screens.waitFor(() -> !SavedUtils.isSaved(context, 4801004)));
        bookmarks.loadArticles(0, null);
        assertTrue(Screens.waitFor(() -> !Screens.texts(list).contains("Central bank keeps rates unchanged")));
        // After the unsave the server's count drops from 1 to 0 and the filter label follows.
        assertEquals("Tất cả (0)", filter.getText().toString());
    }

    /** An unsave the server refuses (the session ended on another device) gives the row its bookmark back, to try again. */
    @Test
    public void refusedUnsaveGivesTheRowItsBookmarkBack() throws Exception {
        // The returned user is kept for its session, which the server ends further down.
        User user = Accounts.signIn("refused@mail.example");
        // The first item of the home route, fetched directly, is the same article the main
        // screen's feed shows, so its row can be found by title.
        com.google.gson.JsonObject first = Screens.data("/api/home?offset=0&limit=10&renew=1").get(0).getAsJsonObject();
        String title = first.get("title").getAsString();
        // visible() attaches the window so the decor view has laid-out children to search.
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent(context, ActivityMain.class)).setup().visible().get();
        View root = main.getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> Screens.find(root, v -> v instanceof ArticleItemView && Screens.texts(v).contains(title)) != null));
        // The bookmark controls live in the BottomCellView inside that article's row.
        BottomCellView cell = (BottomCellView) Screens.find(Screens.find(root, v -> v instanceof ArticleItemView && Screens.texts(v).contains(title)),
                v -> v instanceof BottomCellView);
        // The article is saved first so the tap below is an unsave.
        SavedUtils.saveArticle(main, article(first.get("article_id").getAsInt(), title));
        assertTrue(Screens.waitFor(() -> SavedUtils.isSaved(context, first.get("article_id").getAsInt())));

        // Answering the logout route ends this session on the server, so the unsave request made
        // by the tap is refused.
        Screens.answer("/api/user/logout?session=" + user.session);
        // Tapping the mark on a saved article asks the server to remove it.
        cell.getIvMark().performClick();
        assertTrue(Screens.waitFor(() -> "Xóa tin đã lưu không thành công!".equals(ShadowToast.getTextOfLatestToast())));
        // When the refusal arrives the spinner is hidden again and the bookmark icon is shown, so
        // the reader can tap once more.
        assertEquals(View.GONE, cell.getProgressBar().getVisibility());
        assertEquals(View.VISIBLE, cell.getBookmarkView().getVisibility());
    }

    /** Read later keeps one entry per article, newest last, and shows them; an opened article is listed in the reading history. */
    @Test
    public void readLaterAndHistoryLists() throws Exception {
        // ClassUtils supplies the read-later activity class; the cast relies on it being a
        // LaterReadActivity.
        LaterReadActivity later = (LaterReadActivity) Robolectric.buildActivity(ClassUtils.getLaterReadActivity(context),
                new Intent(context, ClassUtils.getLaterReadActivity(context))).setup().get();
        // Saving 4801001, then 4801005, then 4801001 again gives [4801001, 4801005] and then
        // [4801005, 4801001]: the repeat moves the entry to the end instead of adding a second
        // one.
        SavedUtils.saveArticleAfterView(serverArticle(4801001), later);
        SavedUtils.saveArticleAfterView(serverArticle(4801005), later);
        SavedUtils.saveArticleAfterView(serverArticle(4801001), later);
        List<Integer> ids = new ArrayList<>();
        ReadUtils.getListArticleLaterRead(context).forEach(a -> ids.add(a.articleId));
        assertEquals(List.of(4801005, 4801001), ids);

        // A fresh activity reads the stored list during setup, so it shows both entries saved
        // above.
        later = (LaterReadActivity) Robolectric.buildActivity(ClassUtils.getLaterReadActivity(context),
                new Intent(context, ClassUtils.getLaterReadActivity(context))).setup().get();
        RecyclerView laterList = later.findViewById(R.id.later_read_list);
        assertTrue(Screens.waitFor(() -> Screens.texts(laterList).contains("Shares rise for a fifth session")));
        assertTrue(Screens.texts(laterList).contains("New metro line opens to riders"));

        // ReadUtils writes one article a second; the gate's reopening, posted by an earlier test's read, died with that test's looper
        org.robolectric.util.ReflectionHelpers.setStaticField(ReadUtils.class, "acceptedSave", true);
        // read stores the article in the reading history.
        ReadUtils.read(context, serverArticle(4801008));
        ActivityReadArticle history = Robolectric.buildActivity(ActivityReadArticle.class, new Intent(context, ActivityReadArticle.class)).setup().get();
        RecyclerView historyList = history.findViewById(R.id.recyclerView);
        assertTrue(Screens.waitFor(() -> Screens.texts(historyList).contains("Home side wins the derby 2-1")));
        // A title that was only put in read later must not show in the history, so the two lists
        // stay apart.
        assertFalse(Screens.texts(historyList).contains("Shares rise for a fifth session"));
    }

    /** A perspective on the home feed put in read later moves to the end; the entries after its old place stay. */
    @Test
    public void homePerspectiveToReadLaterKeepsTheOtherEntries() throws Exception {
        // The read-later list is seeded as JSON in the order [4801001, 4801011, 4801005].
        ReadUtils.saveArticleLaterRead(context, AppUtils.GSON.toJson(List.of(serverArticle(4801001), serverArticle(4801011), serverArticle(4801005))));
        View root = AppStartTest.startFromLauncher(context).getWindow().getDecorView();
        assertTrue(Screens.waitFor(() -> AppStartTest.listShowing(root, "New metro line opens to riders") != null));
        RecyclerView feed = AppStartTest.listShowing(root, "New metro line opens to riders");
        // The feed scrolls half its height at a time, at most 10 times, until the perspective's
        // title is showing; the bound stops the loop if it never appears, and the assertNotNull
        // below then reports it.
        for (int i = 0; i < 10 && !Screens.texts(feed).contains("Why cities need more trees"); i++) {
            feed.scrollBy(0, feed.getHeight() / 2);
        }
        View perspective = Screens.find(feed, v -> v instanceof PerspectiveView && Screens.texts(v).contains("Why cities need more trees"));
        assertNotNull("the home feed shows the perspective", perspective);
        // A long press on the perspective opens a popup.
        perspective.performLongClick();
        // its choice of save or read later
        assertTrue(Screens.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.row_after) != null));
        // The popup's row_after entry puts the item in read later.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.row_after).performClick();

        List<Integer> ids = new ArrayList<>();
        ReadUtils.getListArticleLaterRead(context).forEach(a -> ids.add(a.articleId));
        // The perspective goes to the end and the others keep their order: [4801001, 4801011,
        // 4801005] becomes [4801001, 4801005] and then [4801001, 4801005, 4801011].
        assertEquals(List.of(4801001, 4801005, 4801011), ids);
    }

    /** An article as the detail screen holds it, from the server's article route. */
    static Article serverArticle(int id) throws Exception {
        // The stream is opened on the stub server's article route, and try-with-resources closes
        // it.
        try (InputStream in = new URL(StubServer.url("/api/article?article_id=" + id)).openStream()) {
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            // Only the response's "data" object is mapped, with the app's own Gson, so the fields
            // match what the app parses.
            return AppUtils.GSON.fromJson(com.google.gson.JsonParser.parseString(json).getAsJsonObject().get("data"), Article.class);
        }
    }

    /**
     * Only the id and the title are set; every other field keeps its default, which the save calls
     * in these tests accept.
     */
    static Article article(int id, String title) {
        Article article = new Article();
        article.articleId = id;
        article.title = title;
        return article;
    }
}
