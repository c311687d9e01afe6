package fpt.vnexpress.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import fpt.vnexpress.core.podcast.service.AudioPodcastService;

/** Test support: runs the main looper and background work until a condition holds; reads what a screen shows. */
public final class Screens {
    private Screens() {
    }

    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // bounded by real time too: the app's requests run on real background threads
        long end = System.nanoTime() + Duration.ofSeconds(30).toNanos();
        while (System.nanoTime() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** The reader reads each page a while, then scrolls to the list's end, till pages 2 to lastPage came; false if one didn't. */
    public static boolean readPages(RecyclerView list, int lastPage) throws InterruptedException {
        for (int page = 2; page <= lastPage; page++) {
            int count = list.getAdapter().getItemCount();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            list.scrollToPosition(count - 1);
            if (!waitFor(() -> list.getAdapter().getItemCount() > count)) {
                return false;
            }
        }
        return true;
    }

    /** The texts of the visible text views under a view, in layout order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** The page a pager shows (its neighbours are laid out beside it, off the screen). */
    public static View shownPage(ViewPager2 pager) {
        return ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(pager.getCurrentItem()).itemView;
    }

    /** The first view under view (itself included, depth first) that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View hit = find(((ViewGroup) view).getChildAt(i), match);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    /** The Search tab's menu: "Mở rộng" on a folder's row, then a tap on its sub-row (the row holding that title). */
    public static void tapMenuRow(android.app.Activity main, String folder, String row) throws Exception {
        main.findViewById(R.id.bottomNavigation).findViewById(1238).performClick();
        View pager = main.findViewById(R.id.viewPager);
        org.junit.Assert.assertTrue(waitFor(() -> pager.findViewById(1238) != null && texts(pager.findViewById(1238)).contains(folder)));
        View menu = pager.findViewById(1238);
        find(menu, v -> v.getId() == R.id.layoutMenuItem && texts(v).contains(folder)).findViewById(R.id.layoutMore).performClick();
        org.junit.Assert.assertTrue(folder + " lists " + row, waitFor(() -> texts(menu).contains(row)));
        find(menu, v -> v.getId() == R.id.layoutItem && texts(v).contains(row)).performClick();
    }

    /** A server route's answer. */
    public static JsonObject answer(String path) throws Exception {
        try (InputStream in = new URL(StubServer.url(path)).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The "data" array of a server route's answer. */
    public static JsonArray data(String path) throws Exception {
        return answer(path).getAsJsonArray("data");
    }

    /** The "title" of each article in a server route's answer. */
    public static List<String> titles(String path) throws Exception {
        List<String> titles = new ArrayList<>();
        data(path).forEach(article -> titles.add(article.getAsJsonObject().get("title").getAsString()));
        return titles;
    }

    /** The podcast service, which the system binds the screens to as the manifest declares it. */
    public static AudioPodcastService audioService() {
        Application app = RuntimeEnvironment.getApplication();
        AudioPodcastService service = Robolectric.buildService(AudioPodcastService.class).create().get();
        Intent bind = new Intent(app, AudioPodcastService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, AudioPodcastService.class), service.onBind(bind));
        return service;
    }

    /** The title of a service's foreground notification, "" while it has none. */
    public static String notificationTitle(Service service) {
        Notification n = shadowOf(service).getLastForegroundNotification();
        return n == null ? "" : String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE));
    }
}
