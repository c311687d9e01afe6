/*
 * Author profile mapped from JSON by Gson, plus a local author cache in a private
 * SharedPreferences file: each author is stored as JSON under its id string, and one separate key
 * holds the time of the last sync. syncOnline either seeds the cache from a bundled raw resource
 * when offline on first run, or pages the full list from the API once the stored time is at least
 * 72 hours old, or else just runs the completion. getAuthor, getAllAuthors and getTopAuthors read
 * back from that same file and skip the time key.
 */
package fpt.vnexpress.core.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.image.ImageResize;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.TimeUtils;

import java.util.ArrayList;
import java.util.Map;

public class Author {
    @SerializedName("thumbnail_url")
    public String thumbnailUrl;
    @SerializedName("email")
    public String email;
    @SerializedName("job")
    public String job;
    @SerializedName("lastest_post")
    public double latestPost;//timestamp

    @SerializedName("facebook_url")
    public String facebookUrl;
    @SerializedName("description")
    public String description;

    @SerializedName("author_id")
    public int authorId;

    @SerializedName("share_url")
    public String shareUrl;
    @SerializedName("company")
    public String company;

    @SerializedName("firstname")
    public String firstName;

    @SerializedName("author_name")
    public String authorName;


    /**
     * Name of the preferences file; every key in it except KEY_TIME is an author id whose value is
     * that author's JSON.
     */
    private static final String KEY = "authors";
    /**
     * Holds the epoch millis of the last finished online sync; an absent key reads as 0, meaning
     * never synced.
     */
    private static final String KEY_TIME = "author_expire";
    private static final long EXPIRE_TIME = TimeUtils.TIME_24H * 3;//72h, mỗi 3 ngày cập nhật lại số liệu author

    /**
     * Xoá mốc thời gian cập nhật để lần sync sau tải lại danh sách author
     */

    public static void clear(Context context) {
        try {
            // Only the time key is removed and cached authors stay; with t back at 0, the next
            // syncOnline reloads from the API or, when offline, reseeds from the raw resource.
            context.getSharedPreferences(KEY, Context.MODE_PRIVATE)
                    .edit().remove(KEY_TIME).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<Author> getAllAuthors(Context context) {
        // Returns at most 1000 cached authors; -1 means no id is excluded.
        return getAuthors(context, 1000, -1);
    }

    /**
     * Lấy thông tin author từ id
     *
     * @return null || Author object
     */
    public static Author getAuthor(Context context, int id) {
        SharedPreferences shared = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        try {
            // Ids are stored as decimal strings, e.g. id 42 under "42"; a missing key or
            // unparsable JSON yields null.
            if (shared.contains("" + id)) {

                String json = shared.getString("" + id, null);
                if (json != null) {

                    return AppUtils.GSON.fromJson(json, Author.class);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static ArrayList<Author> getAuthors(Context context, int limit, int except) {
        ArrayList<Author> lst = new ArrayList<>();
        // A null context returns null, not an empty list.
        if (context == null) return null;
        SharedPreferences shared = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        if (shared != null) {

            Map<String, ?> map = shared.getAll();
            // The try wraps the whole loop, so one unparsable entry ends it, and the authors read
            // up to then are returned.
            try {
                // Entries come in the map's own iteration order with no sorting, so a limit keeps
                // whichever authors come first.
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    String key = entry.getKey();
                    // Skips the author whose id equals except; -1 turns the exclusion off.
                    if (except != -1 && key.equals("" + except)) continue;

                    // The time key holds a long, not JSON, so it has to be skipped before parsing.
                    if (!key.equals(KEY_TIME)) {
                        String value = entry.getValue().toString();
                        lst.add(AppUtils.GSON.fromJson(value, Author.class));
                        // Stops as soon as limit authors are collected, e.g. 5 for getTopAuthors.
                        if (lst.size() == limit) {
                            return lst;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lst;
    }

    public static Author getDefault() {
        // Placeholder with empty name and job and id 0; every other field stays null or 0.
        Author a = new Author();
        a.authorName = "";
        a.authorId = 0;
        a.job = "";
        return a;
    }

    public static Author[] getTopAuthors(Context context, int lastAuthorId) {
        try {
            // Up to five cached authors, excluding lastAuthorId; if getAuthors returns null, the
            // exception is caught and an empty array comes back.
            ArrayList<Author> lst = getAuthors(context, 5, lastAuthorId);
            int len = lst.size();
            Author[] arr = new Author[len];
            for (int i = 0; i < len; i++) {
                arr[i] = lst.get(i);
            }
            return arr;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Author[0];
    }

    /**
     * Pages through the API recursively: each non-empty page is cached, then the next call skips
     * past every author seen so far, e.g. with 20 per page the skips go 0, 20, 40; an empty page
     * ends the paging and runs completion.
     */
    private static void loadAuthors(final Context context, final int skip, final Runnable completion) {
        ApiAdapter.getAuthors(context, skip, new Callback<Author[]>() {
            @Override
            public void onResponse(Author[] authors, String error) {
                if (authors != null) {
                    if (authors.length > 0) {
                        SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
                        for (Author a : authors) {
                            editor.putString("" + a.authorId, AppUtils.GSON.toJson(a));
                        }
                        editor.apply();
                        loadAuthors(context, skip + authors.length, completion);
                        return;
                    }
                    if (completion != null) {
                        completion.run();
                    }
                    return;
                }
                // A null array, such as after an API error, also ends the paging; pages already
                // saved stay, and completion still runs, so syncOnline records the time.
                if (completion != null) {
                    completion.run();
                }
            }
        });
    }

    public static void syncOnline(final Context context, final Runnable completion) {
        if (context == null) return;
        SharedPreferences shared = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
        if (shared == null) return;

        final SharedPreferences.Editor editor = shared.edit();

        long t = shared.getLong(KEY_TIME, 0);
        final long cur = System.currentTimeMillis();

        // Only on the first sync (no stored time) while offline: the cache is seeded from the
        // bundled raw resource. The time key is not written and completion is not run on this
        // path, so the next call with network loads from the API.
        if (t == 0 && !AppUtils.isNetworkAvailable(context)) {
            try {
                String json = AppUtils.getRawData(context, R.raw.data_authors);
                Author[] arr = AppUtils.GSON.fromJson(json, Author[].class);
                for (Author a : arr) {
                    // Entries without a thumbnail or without a positive latestPost are not cached.
                    if (a.thumbnailUrl != null && a.latestPost > 0) {
                        editor.putString("" + a.authorId, AppUtils.GSON.toJson(a));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                editor.apply();
            }
            return;
        }

        // Wraps completion so the sync time is stored only after loadAuthors finishes paging.
        Runnable com = new Runnable() {
            @Override
            public void run() {
                // Stamps the time at which paging ends, not cur from the start of the call.
                editor.putLong(KEY_TIME, System.currentTimeMillis()).apply();
                if (completion != null) {
                    completion.run();
                }
            }
        };

        // Example: with t at 0 and the network up, cur minus 0 is far above 72 hours, so a full
        // reload starts; a sync 10 hours ago skips the API and only runs completion.
        if ((cur - t) >= EXPIRE_TIME) {
            loadAuthors(context, 0, com);
        } else {
            if (completion != null) {
                completion.run();
            }
        }
    }

    public String getThumbnailUrl(Context context) {
        return ImageResize.SQUARE_SMALL.getThumbnailUrl(thumbnailUrl, context);
    }

    public void sendMail(Context context) {
        // Returns silently when there is no email or it is not valid.
        if (email == null || !AppUtils.isValidEmail(email)) {
            return;
        }
        // ACTION_SENDTO with a mailto: URI targets mail apps; FLAG_ACTIVITY_NEW_TASK lets a
        // context that is not an activity start the chooser.
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
        mailIntent.setType("text/plain");
        mailIntent.setData(Uri.parse("mailto:" + email));
        mailIntent.putExtra(Intent.EXTRA_TEXT, "");
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(Intent.createChooser(mailIntent, "Gửi mail"));
    }
}
