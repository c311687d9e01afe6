/*
 * Robolectric tests of the article detail screen. Most cases start from the launcher, find a home
 * headline in the feed and tap it. They then compare what ActivityArticleDetail shows with the
 * stub server's own JSON: title, lead, date, body, bottom bar actions, related boxes, summary and
 * event banners. Other cases insert a modified copy of a seeded article into the store and open
 * the screen by article id, removing the copy in a finally block. The helpers tapHeadline,
 * textView, tapTarget and shown are shared across cases, and tapHeadline is public so other tests
 * can reach a detail screen the same way.
 */
package fo.vnexpress.detail.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.facebook.FacebookSdk;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import fo.vnexpress.detail.view.CommentToolbarComponent;
import fpt.vnexpress.core.Accounts;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.VnExpress;
import fpt.vnexpress.core.Screens;
import fpt.vnexpress.core.config.model.EventConfig;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.item.view.EventBannerView;
import fpt.vnexpress.core.StubServer;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.ClassUtils;
import fpt.vnexpress.core.util.SavedUtils;
import fr.fentefen.vnexpress.AppStartTest;
import server.StubNewsServer;

/** An article opened from a list shows the server's title and its HTML body as native elements. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class ArticleDetailTest {

    /** The application starts its SDKs on a background thread; the program reaches a detail screen only after the splash. */
    static void appStarted() throws Exception {
        // Besides wiring the stub server, this waits for the Facebook SDK to report initialised.
        // That SDK is used as the sign that the background start has finished before a detail
        // screen is built directly.
        StubServer.pointAppAt(RuntimeEnvironment.getApplication());
        assertTrue("the application started its SDKs", Screens.waitFor(FacebookSdk::isInitialized));
    }

    static String shown(Activity activity) {
        // Joins all visible texts into one string. Callers use it both as an assertion message and
        // for substring checks, so a match can fall inside a longer text.
        return Screens.texts(activity.getWindow().getDecorView()).toString();
    }

    /** The text view under a view that shows the text, null while none does. */
    static TextView textView(View view, String text) {
        // Compares the whole text exactly, so a view whose text only contains the given text does
        // not match.
        return (TextView) Screens.find(view, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** The view a user taps to open the headline: the nearest clickable view around its text. */
    static View tapTarget(View view, String text) {
        // Starts from the exact text view and climbs while the view has no click listener and its
        // parent is a View.
        View target = textView(view, text);
        while (target != null && !target.hasOnClickListeners() && target.getParent() instanceof View) target = (View) target.getParent();
        // Returns null only when no view shows the text. If no ancestor is clickable, it returns
        // the topmost View reached, and clicking that does nothing.
        return target;
    }

    /** Taps a home headline as a reader does (scrolling the feed to it) and opens the screen it starts. */
    public static ActivityArticleDetail tapHeadline(Activity main, String headline) throws Exception {
        View home = main.getWindow().getDecorView();
        // The home feed's first title identifies which RecyclerView is the feed, because that
        // title is shown once the feed loads.
        String first = Screens.titles("/api/home?offset=0&limit=10&renew=1").get(0);
        assertTrue("the home feed shows " + first, Screens.waitFor(() -> AppStartTest.listShowing(home, first) != null));
        RecyclerView feed = AppStartTest.listShowing(home, first);
        // Scrolls by two thirds of the feed's height for at most 60 steps, waiting for layout
        // after each step, until the headline's tap target exists.
        for (int i = 0; i < 60 && tapTarget(feed, headline) == null; i++) {
            feed.scrollBy(0, feed.getHeight() * 2 / 3);
            Screens.waitFor(() -> !feed.isLayoutRequested());
        }
        // If the headline was not found within 60 steps, tapTarget returns null and this call
        // throws.
        tapTarget(feed, headline).performClick();
        // The tap only records the intent in the shadow. The test then checks the target class and
        // builds that activity itself from the same intent.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityArticleDetail.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityArticleDetail.class, open).setup().visible().get();
    }

    /** From the launcher: each of two tapped home headlines shows the server's title, lead, date and body; no web view opens beside it. */
    @Test
    public void tappedHomeHeadlinesShowTheirArticles() throws Exception {
        // Opens the first two home headlines one after another from the same main screen, then
        // swipes forward from the second one and shares.
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        JsonArray home = Screens.data("/api/home?offset=0&limit=10&renew=1");
        ActivityArticleDetail detail = null;
        for (int i = 0; i < 2; i++) {
            JsonObject story = home.get(i).getAsJsonObject();
            // Both page and detail point to the current screen. Page is used in the lambdas, and
            // detail keeps the last screen for the swipe after the loop.
            ActivityArticleDetail page = detail = tapHeadline(main, story.get("title").getAsString());
            // The expected body is the text of the first p element in the server's HTML content
            // for this article, as parsed by Jsoup.
            String body = Jsoup.parse(CommentTest.call("GET", "/api/article?article_id=" + story.get("article_id"))
                    .getAsJsonObject("data").get("content").getAsString()).select("p").first().text();
            SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
            // publish_time is in seconds, so it is multiplied by 1000 for Date. The day is then
            // formatted as dd/MM/yyyy in the JVM's default time zone.
            String date = day.format(new Date(story.get("publish_time").getAsLong() * 1000));
            // The body arrives with the fetched article, so only this check waits. Title, lead and
            // date are then read from the same laid-out screen.
            assertTrue(shown(page), Screens.waitFor(() -> shown(page).contains(body)));
            assertTrue(shown(page), shown(page).contains(story.get("title").getAsString()));
            assertTrue(shown(page), shown(page).contains(story.get("lead").getAsString()));
            assertTrue(shown(page), shown(page).contains(date));
            // A web view or any other screen opened beside the article would appear as a started
            // activity in the shadow.
            assertEquals("no other screen opens beside the article", null, shadowOf(page).peekNextStartedActivity());
            if (i == 0) {
                // font size: More in the bottom bar, then Display, then the larger size step; the body follows
                float before = textView(page.getWindow().getDecorView(), body).getTextSize();
                page.findViewById(R.id.commentToolbar).findViewById(R.id.more).performClick();
                // More opens a popup window, and Display inside that popup opens a dialog, so both
                // are taken from Robolectric's latest-popup and latest-dialog records.
                shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menuDisplay).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_increase_size).performClick();
                // The larger step is expected to equal 20 sp converted to pixels for this screen.
                // The wait needs the body's size to match that value exactly, not just to grow.
                float larger = AppUtils.spToPx(page, 20);
                assertTrue(before + " -> " + larger, before < larger && Screens.waitFor(
                        () -> textView(page.getWindow().getDecorView(), body).getTextSize() == larger));
            }
        }
        // a swipe on the second one shows the next headline's article; share hands its address on
        JsonObject next = home.get(2).getAsJsonObject();
        ActivityArticleDetail last = detail;
        ViewPager pager = last.findViewById(R.id.articlePager);
        // Moving the article pager by one page stands in for a swipe.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        TextView title = last.findViewById(R.id.titleView);
        assertTrue(title.getText().toString(), Screens.waitFor(() -> next.get("title").getAsString().equals(title.getText().toString())));
        last.findViewById(R.id.commentToolbar).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(last).getNextStartedActivity();
        // Share starts a chooser whose EXTRA_INTENT holds the real share intent. That inner
        // intent's EXTRA_TEXT must equal the next article's share_url.
        assertEquals(next.get("share_url").getAsString(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    /** After swiping two articles on, a swipe back to the tapped headline shows its article again. */
    @Test
    public void swipingBackTwoArticlesShowsTheFirstAgain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        JsonObject story = Screens.data("/api/home?offset=0&limit=10&renew=1").get(0).getAsJsonObject();
        String body = Jsoup.parse(CommentTest.call("GET", "/api/article?article_id=" + story.get("article_id"))
                .getAsJsonObject("data").get("content").getAsString()).select("p").first().text();
        ActivityArticleDetail detail = tapHeadline(main, story.get("title").getAsString());
        assertTrue(shown(detail), Screens.waitFor(() -> shown(detail).contains(body)));
        ViewPager pager = detail.findViewById(R.id.articlePager);
        // Records the tapped article's pager index, so the steps forward and the return are
        // relative to it.
        int first = pager.getCurrentItem();
        for (int step = 1; step <= 2; step++) {
            pager.setCurrentItem(first + step);
            int at = first + step;
            // Each step waits until the pager reports the new index and has no layout pending, so
            // the pages really move two articles on before coming back.
            assertTrue("page " + at, Screens.waitFor(() -> pager.getCurrentItem() == at && !pager.isLayoutRequested()));
        }
        pager.setCurrentItem(first);
        // The body's text view must exist and be shown. A view that exists but is hidden on a page
        // off screen does not count.
        assertTrue(shown(detail), Screens.waitFor(() -> textView(pager, body) != null && textView(pager, body).isShown()));
    }

    /** The action bar under the body names its save and share buttons; a signed-in reader's tap on save keeps the article for the user on the server. */
    @Test
    public void actionBarSaveKeepsTheArticleForTheReader() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        // Signing in before launch gives a user whose id and token are used below to query the
        // server's saved list.
        User user = Accounts.signIn("action-bar@mail.example");
        Activity main = AppStartTest.startFromLauncher(app);
        JsonObject story = Screens.data("/api/home?offset=0&limit=10&renew=1").get(0).getAsJsonObject();
        int id = story.get("article_id").getAsInt();
        ActivityArticleDetail detail = tapHeadline(main, story.get("title").getAsString());
        // The article's page view has the article id as its view id, and the save area is looked
        // up inside it.
        assertTrue(shown(detail), Screens.waitFor(() -> detail.findViewById(id) != null && detail.findViewById(id).findViewById(R.id.save_area) != null));
        View save = detail.findViewById(id).findViewById(R.id.save_area);
        View bar = (View) save.getParent();
        // The bar must show both labels and the save area must have a height, which means it was
        // laid out.
        assertTrue(Screens.texts(bar).toString(), Screens.texts(bar).containsAll(List.of("Lưu", "Chia sẻ")) && save.getHeight() > 0);

        save.performClick();
        // SavedUtils.isSaved checks the app's own saved state. The server check follows on the
        // next line.
        assertTrue("saved for the user", Screens.waitFor(() -> SavedUtils.isSaved(app, id)));
        // The server's list of saved ids for this user and token must contain the article id.
        assertTrue(Screens.data("/api/saved/ids?user_id=" + user.id + "&token=" + user.token + "&offset=0").contains(new JsonPrimitive(id)));
    }

    /** An article the reader saved opens again with the action bar's save icon filled. */
    @Test
    public void savedArticleReopensWithFilledSaveIcon() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Accounts.signIn("saved-icon@mail.example");
        Activity main = AppStartTest.startFromLauncher(app);
        // a headline the app does not count as saved yet
        JsonObject story = null;
        for (JsonElement e : Screens.data("/api/home?offset=0&limit=10&renew=1")) {
            if (story == null && !SavedUtils.isSaved(app, e.getAsJsonObject().get("article_id").getAsInt())) story = e.getAsJsonObject();
        }
        int id = story.get("article_id").getAsInt();
        ActivityArticleDetail first = tapHeadline(main, story.get("title").getAsString());
        assertTrue(shown(first), Screens.waitFor(() -> first.findViewById(id) != null && first.findViewById(id).findViewById(R.id.save_area) != null));
        first.findViewById(id).findViewById(R.id.save_area).performClick();
        assertTrue("saved for the user", Screens.waitFor(() -> SavedUtils.isSaved(app, id)));
        // The first screen is finished before the same intent is reused, so the second screen
        // loads its state fresh.
        first.finish();

        // the same article opened again, as the feed's tap opened it
        ActivityArticleDetail again = Robolectric.buildActivity(ActivityArticleDetail.class, first.getIntent()).setup().visible().get();
        assertTrue(shown(again), Screens.waitFor(() -> again.findViewById(id) != null && again.findViewById(id).findViewById(R.id.bookmark_icon) != null));
        ImageView icon = again.findViewById(id).findViewById(R.id.bookmark_icon);
        // getCreatedFromResId tells which drawable resource the icon was inflated from, and it
        // must be the filled bookmark.
        assertTrue("the save icon shows the saved state", Screens.waitFor(() -> icon.getDrawable() != null
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.ic_bookmark_primary_full));
    }

    /** A guest's tap on save asks to sign in; the prompt's two buttons draw their words in a colour other than what is behind them. */
    @Test
    public void guestSaveAsksToSignInWithReadableButtons() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        JsonObject story = Screens.data("/api/home?offset=0&limit=10&renew=1").get(0).getAsJsonObject();
        int id = story.get("article_id").getAsInt();
        ActivityArticleDetail detail = tapHeadline(main, story.get("title").getAsString());
        assertTrue(shown(detail), Screens.waitFor(() -> detail.findViewById(id) != null && detail.findViewById(id).findViewById(R.id.save_area) != null));
        detail.findViewById(id).findViewById(R.id.save_area).performClick();
        // With no one signed in, tapping save is expected to show an AppCompat AlertDialog instead
        // of saving.
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        View window = prompt.getWindow().getDecorView();
        // The prompt must show its message and both button labels, and its window must have a
        // width before it can be drawn to a bitmap.
        assertTrue(Screens.texts(window).toString(), Screens.waitFor(() -> Screens.texts(window).containsAll(List.of("Bạn cần đăng nhập để lưu tin.", "Đóng", "Đăng nhập")) && window.getWidth() > 0));
        // The dialog window is drawn into a bitmap so each button's text colour can be compared
        // with the pixel drawn behind it.
        Bitmap drawn = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(drawn));
        for (Button button : List.of(prompt.getButton(AlertDialog.BUTTON_NEGATIVE), prompt.getButton(AlertDialog.BUTTON_POSITIVE))) {
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // The sample is taken two pixels in from each button's top-left corner in window
            // coordinates, where only the background should be drawn.
            int text = button.getCurrentTextColor(), behind = drawn.getPixel(at[0] + 2, at[1] + 2);
            // This is the sum of absolute red, green and blue differences. For example, white text
            // on (240,240,240) gives 45 and fails, while the same text on (30,30,30) gives 675 and
            // passes the threshold of 150.
            int apart = Math.abs(Color.red(text) - Color.red(behind)) + Math.abs(Color.green(text) - Color.green(behind)) + Math.abs(Color.blue(text) - Color.blue(behind));
            assertTrue(button.getText() + ": #" + Integer.toHexString(text) + " on #" + Integer.toHexString(behind), apart > 150);
        }
    }

    /**
     * From the launcher: the home feed's perspective shows its author's byline (the server's list_object author),
     * which opens the author's page, and the "Cùng tác giả" box lists that author's other articles.
     */
    @Test
    public void perspectiveBylineOpensTheAuthorsPage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        JsonObject row = null;
        for (JsonElement e : Screens.data("/api/home?offset=0&limit=10&renew=1")) {
            // Uses the first home row whose original_cate is 1003450. If none has it, row stays
            // null and the next call throws.
            if (row == null && e.getAsJsonObject().get("original_cate").getAsInt() == 1003450) row = e.getAsJsonObject();
        }
        JsonObject story = CommentTest.call("GET", "/api/article?article_id=" + row.get("article_id")).getAsJsonObject("data");
        // The byline is expected to come from the first entry of the article's list_object under
        // key "25".
        JsonObject author = story.getAsJsonObject("list_object").getAsJsonArray("25").get(0).getAsJsonObject();
        ActivityArticleDetail detail = tapHeadline(main, story.get("title").getAsString());
        View screen = detail.getWindow().getDecorView();
        assertTrue(shown(detail), Screens.waitFor(() -> tapTarget(screen, author.get("author_name").getAsString()) != null));
        // The byline's nearest clickable ancestor is tapped, and the screen it starts is read from
        // the shadow without being built.
        tapTarget(screen, author.get("author_name").getAsString()).performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(ClassUtils.getActivityPerspective(detail).getName(), page.getComponent().getClassName());
        // The author page intent carries the author id under "15_extra_id". The value 0 is the
        // default when that extra is missing.
        assertEquals(author.get("author_id").getAsInt(), page.getIntExtra("15_extra_id", 0));
        // further down, the author's box lists the first five of the author's other articles
        RecyclerView list = (RecyclerView) detail.findViewById(story.get("article_id").getAsInt()).findViewById(R.id.recycler_view);
        // Jumping to the last position brings the lower boxes, including the author's box, into
        // layout.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(shown(detail), Screens.waitFor(() -> Screens.texts(list).contains("Cùng tác giả")));
        JsonArray others = story.getAsJsonArray("author_article");
        // Checks at most five of the author's other articles, or fewer when the server lists
        // fewer.
        for (int i = 0; i < Math.min(5, others.size()); i++) {
            String title = others.get(i).getAsJsonObject().get("title").getAsString();
            assertTrue(title, Screens.waitFor(() -> Screens.texts(list).contains(title)));
        }
    }

    /** The topic box under a tapped home headline lists the topic's other articles, leaving out those the same-folder box shows. */
    @Test
    public void topicBoxLeavesOutTheSameFolderArticles() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        String title = null, repeated = null, other = null;
        int id = 0;
        // Every home row is fetched, but only the first one that has a topic and qualifies is
        // kept, because of the title check after the fetch.
        for (JsonElement e : Screens.data("/api/home?offset=0&limit=10&renew=1")) {
            JsonObject data = CommentTest.call("GET", "/api/article?article_id=" + e.getAsJsonObject().get("article_id")).getAsJsonObject("data");
            if (title != null || !data.has("topic")) continue;
            List<JsonElement> same = new ArrayList<>();
            // Collects the article_id elements of the same-folder box, so topic entries can be
            // matched with JsonElement equals.
            for (JsonElement a : data.getAsJsonArray("same_articles")) same.add(a.getAsJsonObject().get("article_id"));
            String inSame = null, notInSame = null;
            for (JsonElement t : data.getAsJsonObject("topic").getAsJsonArray("articles")) {
                JsonObject a = t.getAsJsonObject();
                // The article's own entry in its topic is skipped, because it cannot appear among
                // its related articles.
                if (a.get("article_id").equals(data.get("article_id"))) continue;
                if (same.contains(a.get("article_id"))) inSame = a.get("title").getAsString();
                else notInSame = a.get("title").getAsString();
            }
            // An article qualifies only when its topic has at least one entry the same-folder box
            // repeats and one it does not. The last match of each kind is kept.
            if (inSame != null && notInSame != null) {
                title = data.get("title").getAsString();
                id = data.get("article_id").getAsInt();
                repeated = inSame;
                other = notInSame;
            }
        }
        // These copies are final so the lambdas below can read them.
        int shownId = id;
        String keep = other;
        ActivityArticleDetail detail = tapHeadline(main, title);
        assertTrue(shown(detail), Screens.waitFor(() -> detail.findViewById(shownId) != null && detail.findViewById(shownId).findViewById(R.id.recycler_view) != null));
        RecyclerView list = (RecyclerView) detail.findViewById(shownId).findViewById(R.id.recycler_view);
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        // Scrolls in two-thirds steps, at most 60 times, until the topic box's title view is in
        // the list.
        for (int i = 0; i < 60 && list.findViewById(R.id.TOPIC_TITLE) == null; i++) {
            list.scrollBy(0, list.getHeight() * 2 / 3);
            Screens.waitFor(() -> !list.isLayoutRequested());
        }
        // The topic box is taken to be the parent of TOPIC_TITLE, and it must list the article the
        // same-folder box lacks.
        assertTrue(shown(detail), Screens.waitFor(() -> list.findViewById(R.id.TOPIC_TITLE) != null
                && Screens.texts((View) list.findViewById(R.id.TOPIC_TITLE).getParent()).contains(keep)));
        List<String> box = Screens.texts((View) list.findViewById(R.id.TOPIC_TITLE).getParent());
        // The entry the same-folder box already shows must not appear in the topic box.
        assertFalse(box.toString(), box.contains(repeated));
    }

    /** The bottom bar's "Tóm tắt" under a tapped home headline shows the article's summary, laid out, with a named close. */
    @Test
    public void summaryButtonShowsTheArticlesSummary() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        JsonObject story = Screens.data("/api/home?offset=0&limit=10&renew=1").get(0).getAsJsonObject();
        String summary = CommentTest.call("GET", "/api/article?article_id=" + story.get("article_id"))
                .getAsJsonObject("data").getAsJsonObject("summary").get("summary").getAsString();
        // Takes the text before the first newline followed by a dash and drops its first dash. For
        // example, "-Point one\n-Point two" gives "Point one".
        String point = summary.split("\n-")[0].replaceFirst("-", "");
        ActivityArticleDetail detail = tapHeadline(main, story.get("title").getAsString());
        // the bar takes the page's article once it has loaded (the server's, which carries the summary), with no swipe
        View button = detail.findViewById(R.id.commentToolbar).findViewById(R.id.summary);
        // The summary button shows only after the page's article has loaded, so the test waits for
        // it to be shown before tapping.
        assertTrue("the bar shows Tóm tắt", Screens.waitFor(button::isShown));
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog.getWindow().getDecorView();
        // The first point must be in a text view that has been laid out with a height, not only
        // present in the view tree.
        assertTrue(Screens.texts(shown).toString(), Screens.waitFor(() -> textView(shown, point) != null && textView(shown, point).getHeight() > 0));
        View close = dialog.findViewById(R.id.closeIcon);
        assertTrue("close is named and shows", "Đóng".contentEquals(close.getContentDescription()) && close.getHeight() > 0);
        TextView title = dialog.findViewById(R.id.titleView);
        // Reads the panel's solid colour from its GradientDrawable background, so the title colour
        // can be checked against it.
        int panel = ((GradientDrawable) dialog.findViewById(R.id.panelLayout).getBackground()).getColor().getDefaultColor();
        // The title must read "Tóm tắt" and its text colour must differ from the panel colour.
        assertTrue("the title shows on the panel", "Tóm tắt".contentEquals(title.getText()) && title.getCurrentTextColor() != panel);
    }

    /** An article whose caption block holds the placeholder image (no photo number in its address) still shows its body. */
    @Test
    public void captionWithThePlaceholderImageKeepsTheBody() throws Exception {
        // This case builds the detail screen directly instead of using the launcher, so it waits
        // for the app's background start first.
        appStarted();
        Context app = RuntimeEnvironment.getApplication();
        JsonObject story = StubServer.articles().get(4801002).deepCopy();
        // Uses id 4801099 for the inserted copy, which is different from the id the international
        // test inserts.
        story.addProperty("article_id", 4801099);
        story.addProperty("title", "Riders wait for the first train");
        story.addProperty("content", "<p class=\"Normal\">Riders queued before dawn.</p>"
                + "<div class=\"tplCaption\"><img src=\"img/cleardot.gif\"><p class=\"Image\">The platform at six.</p></div>");
        synchronized (StubNewsServer.store()) {
            StubServer.articles().put(4801099, story);
        }
        try {
            ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class,
                    new Intent(app, ActivityArticleDetail.class).putExtra("4_extra_article_id", 4801099)).setup().visible().get();
            assertTrue(shown(detail), Screens.waitFor(() -> shown(detail).contains("Riders queued before dawn.")));
        } finally {
            synchronized (StubNewsServer.store()) {
                StubServer.articles().remove(4801099);
            }
        }
    }

    /** A video story whose videos come as a list, with none marked to play first, still shows its text. */
    @Test
    public void videoStoryWithoutAFirstVideoShowsItsText() throws Exception {
        appStarted();
        Context app = RuntimeEnvironment.getApplication();
        JsonObject story = StubServer.articles().get(4801013).deepCopy();
        story.addProperty("article_id", 4801097);
        story.addProperty("title", "Video: the depot before dawn");
        story.addProperty("content", "<p class=\"Normal\">Crews ready the trains for the day.</p>");
        // Removing video_auto_play leaves list_video as the only source of the story's videos.
        story.remove("video_auto_play");
        JsonObject clip = new JsonObject();
        // The single clip has an id, a stub server media address and a caption, and nothing marks
        // it to play first.
        clip.addProperty("video_id", 82);
        clip.addProperty("url", StubServer.url("/media/v81.mp4"));
        clip.addProperty("caption", "The depot");
        JsonArray clips = new JsonArray();
        clips.add(clip);
        story.add("list_video", clips);
        synchronized (StubNewsServer.store()) {
            StubServer.articles().put(4801097, story);
        }
        // The try block ensures the inserted story is removed even when its text never shows.
        try {
            ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class,
                    new Intent(app, ActivityArticleDetail.class).putExtra("4_extra_article_id", 4801097)).setup().visible().get();
            assertTrue(shown(detail), Screens.waitFor(() -> shown(detail).contains("Crews ready the trains for the day.")));
        } finally {
            synchronized (StubNewsServer.store()) {
                StubServer.articles().remove(4801097);
            }
        }
    }

    /** An article opened for its comments opens the comment screen even when the comment count's request fails. */
    @Test
    public void commentsOpenWhenTheCommentCountFails() throws Exception {
        appStarted();
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences settings = app.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE);
        // Points the stored count path at another path, so only the comment count request fails.
        settings.edit().putString("android_data_api_v978", settings.getString("android_data_api_v978", "")
                .replace("/api/articles/count", "/api/articles/count-gone")).commit();
        // Removes the stored data entry and clears ApiAdapter's static api field through
        // reflection, so neither keeps a value from before the edit.
        VnExpress.removeDataStorage("android_data_api_v978");
        ReflectionHelpers.setStaticField(ApiAdapter.class, "api", null);
        // The extra 11_extra_comment asks the screen to go on to comments for article 4801001.
        ActivityArticleDetail detail = Robolectric.buildActivity(ActivityArticleDetail.class, new Intent(app, ActivityArticleDetail.class)
                .putExtra("4_extra_article_id", 4801001).putExtra("11_extra_comment", true)).setup().visible().get();
        // The comment screen must be started for a result, even though the count request fails.
        assertTrue("the comment screen opens", Screens.waitFor(() -> shadowOf(detail).peekNextStartedActivityForResult() != null
                && ActivityCommentDetail.class.getName().equals(shadowOf(detail).peekNextStartedActivityForResult().intent.getComponent().getClassName())));
    }

    /** The article's Thêm > Hiển thị opens its text-size dialog: one slider, the fonts and dark mode, not the home dialog's rows. */
    @Test
    public void moreDisplayOpensTheArticlesTextSizeDialog() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        ActivityArticleDetail detail = tapHeadline(main, Screens.titles("/api/home?offset=0&limit=10&renew=1").get(0));
        // The comment toolbar is used as a CommentToolbarComponent here, so its More view is
        // reached through getViewMore.
        CommentToolbarComponent bar = detail.findViewById(R.id.commentToolbar);
        assertTrue("the bar shows Thêm", Screens.waitFor(() -> bar.getViewMore().isShown()));
        bar.getViewMore().performClick();
        // Display is tapped inside the popup that More opened, and the dialog it opens is then
        // taken as the latest dialog.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menuDisplay).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View shown = dialog.getWindow().getDecorView();
        // The article dialog shows slider_size along with the two font names and both dark mode
        // labels.
        assertTrue(Screens.texts(shown).toString(), Screens.waitFor(() -> dialog.findViewById(R.id.slider_size).isShown()
                && Screens.texts(shown).containsAll(List.of("Roboto", "Merriweather", "Bật", "Tắt"))));
        // The sliders and view_mode views must both be hidden. The assertion fails if either one
        // is shown.
        assertFalse("one slider, none of the home dialog's rows", dialog.findViewById(R.id.sliders).isShown() || dialog.findViewById(R.id.view_mode).isShown());
    }

    /** Two event boxes configured for a tapped article's folder each show their own banner below it. */
    @Test
    public void eachEventBoxOfTheFolderShowsItsOwnBanner() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        StubServer.pointAppAt(app);
        Activity main = AppStartTest.startFromLauncher(app);
        JsonObject story = Screens.data("/api/home?offset=0&limit=10&renew=1").get(0).getAsJsonObject();
        int id = story.get("article_id").getAsInt();
        // The folder is the article's original_cate on the server, which is the key the banner
        // configuration is stored under.
        int folder = CommentTest.call("GET", "/api/article?article_id=" + id).getAsJsonObject("data").get("original_cate").getAsInt();
        // Each banner points at its own stub server address, so the web view that loads it can
        // show which banner was drawn.
        String first = StubServer.url("/event/first"), second = StubServer.url("/event/second");
        // The stored configuration declares two widget banners, with ids 1 and 2. For this folder
        // it places banner 1 at pos 1 and banner 2 at pos 2, each 300 by 100.
        VnExpress.saveDataStorage("android_detail_event_banner", EventConfig.init("{\"settings\":{},\"banners\":["
                + "{\"id\":1,\"type\":\"widget\",\"widget\":\"" + first + "\"},{\"id\":2,\"type\":\"widget\",\"widget\":\"" + second + "\"}],"
                + "\"display\":{\"" + folder + "\":[{\"pos\":1,\"width\":300,\"height\":100,\"bns\":[1]},{\"pos\":2,\"width\":300,\"height\":100,\"bns\":[2]}]}}"));
        ActivityArticleDetail detail = tapHeadline(main, story.get("title").getAsString());
        assertTrue(shown(detail), Screens.waitFor(() -> detail.findViewById(id) != null && detail.findViewById(id).findViewById(R.id.recycler_view) != null));
        RecyclerView list = (RecyclerView) detail.findViewById(id).findViewById(R.id.recycler_view);
        List<String> widgets = new ArrayList<>();
        // Each poll scrolls by half the list height and then scans the visible children. It
        // finishes once two different banner pages have been collected.
        Screens.waitFor(() -> {
            list.scrollBy(0, list.getHeight() / 2);
            for (int c = 0; c < list.getChildCount(); c++) {
                View banner = Screens.find(list.getChildAt(c), v -> v instanceof EventBannerView);
                View web = banner == null ? null : Screens.find(banner, v -> v instanceof WebView);
                // The address a banner's web view last loaded is cut at the first question mark,
                // so the query string is left out of the comparison.
                String page = web == null ? null : shadowOf((WebView) web).getLastLoadedUrl().split("\\?")[0];
                if (page != null && !widgets.contains(page)) widgets.add(page);
            }
            return widgets.size() == 2;
        });
        // Both banners must show, first before second, which follows the order in which scrolling
        // reached them.
        assertEquals(List.of(first, second), widgets);
    }
}
