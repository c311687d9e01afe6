/*
 * Keeps a queue of pending comments in shared preferences as a JSON array and sends them one at a
 * time in the background. saveComment adds an entry stamped with its creation time. checkComment
 * does nothing unless the network is up, no send is in flight and CommentUtils allows one. It then
 * takes the oldest entry and issues its URL as an HTTP GET on a new thread. On an accepted reply,
 * or on one specific rejection, it removes that entry and schedules itself again. Reads and writes
 * of the list are guarded by the class lock, and a volatile flag marks a send in flight.
 */
package fpt.vnexpress.core.norbeza;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.CommentUtils;
import fpt.vnexpress.core.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONObject;

public class CommentStorage {

    /**
     * The complete request URL for this comment. It is fetched unchanged by an HTTP GET when the
     * entry is sent.
     */
    public String requestUrl;
    public String title;
    /**
     * Creation time in milliseconds. It orders the queue, and together with requestUrl it
     * identifies the entry to remove after sending.
     */
    public long time;

    /**
     * Used both as the preferences file name and as the key holding the JSON array.
     */
    private static final String KEY_STORE = "comment_store_v1";
    private static final String KEY_PUSH = "push";
    /**
     * Created with the looper of the thread that loads this class. It runs the delayed follow-up
     * calls to checkComment.
     */
    private static final Handler HANDLER = new Handler();
    /**
     * Written by setIsPush on the worker thread and read by the calling thread. Being volatile
     * makes each write visible across threads.
     */
    private static volatile boolean pushing;

    public static void checkComment(final Context context) {
        try {
            // Without network the method returns here, and nothing is sent or rescheduled.
            if (!AppUtils.isNetworkAvailable(context)) return;

            // The push flag is kept in memory and cleared in the finally block, so a new
            // process starts with it clear.
            if (isPushing(context)) return;
            if (!CommentUtils.acceptedComment(context, false)) return;

            final ArrayList<CommentStorage> comments = getComments(context);
            LogUtils.error("COMMENT_LOG", "CHECK (" + comments.size() + ") COMMENTS");

            if (comments.size() > 0) {
                // getComments sorts newest first, so the last item is the oldest entry, and the
                // oldest is sent first.
                final CommentStorage comment = comments.get(comments.size() - 1);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LogUtils.error("COMMENT_LOG", "PUSHING (" + comment.title + ")");
                            setIsPush(context, true);
                            // This is a blocking call, so it runs off the caller's thread. A reply
                            // that is not JSON throws in the next line, and the entry stays
                            // queued.
                            String response = AppUtils.stringFromHttpGet(comment.requestUrl);
                            JSONObject json = new JSONObject(response);
                            LogUtils.error("COMMENT_LOG", "REQUEST " + comment.requestUrl);
                            LogUtils.error("COMMENT_LOG", "RESPONSE " + json);

                            // getString throws if errorMessage is missing, which goes to the catch
                            // and keeps the entry. A reply with this exact message is dropped like
                            // a success, but it is not counted as sent.
                            boolean expireError = json.getString("errorMessage").equals("Ý kiến không hợp lệ");
                            if (json.getInt("error") == 0 || expireError) {
                                // Re-reads the store under the lock and removes this item, so a
                                // comment saved while the request was in flight is kept.
                                synchronized (CommentStorage.class) {
                                    ArrayList<CommentStorage> latest = getComments(context);
                                    for (int i = 0; i < latest.size(); i++) {
                                        CommentStorage c = latest.get(i);
                                        // String.valueOf turns a null URL into the text "null", so
                                        // two null URLs still match and no NullPointerException is
                                        // thrown.
                                        if (c.time == comment.time && String.valueOf(c.requestUrl).equals(String.valueOf(comment.requestUrl))) {
                                            latest.remove(i);
                                            break;
                                        }
                                    }
                                    SharedPreferences pref =
                                            context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
                                    pref.edit()
                                            .putString(KEY_STORE, AppUtils.GSON.toJson(latest.toArray()))
                                            .apply();
                                }
                                // After the rejection case the next entry is tried after 100 ms.
                                // After a real success the next attempt waits 65000 ms.
                                HANDLER.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        checkComment(context);
                                    }
                                }, expireError ? 100 : 65000);
                                // Only a real success records the send time and tells the user.
                                if (!expireError) {
                                    CommentUtils.validate(context);
                                    CommentUtils.pushSent(context, "Bình luận của bạn trong bài \"" + comment.title +"\" đã được gửi thành công!");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // Runs after success, rejection or exception, so the flag is always
                            // cleared. A failed entry stays queued for a later checkComment call.
                            setIsPush(context, false);
                        }
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list, sorted newest first. The list is empty when nothing is stored or the
     * stored JSON fails to parse.
     */
    private static ArrayList<CommentStorage> getComments(Context context) {
        ArrayList<CommentStorage> list = new ArrayList<>();
        try {
            SharedPreferences pref = context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
            String json = pref.getString(KEY_STORE, null);
            if (json != null) {
                list.addAll(Arrays.asList(AppUtils.GSON.fromJson(json, CommentStorage[].class)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorts by time in descending order. Collections.sort is stable, so entries with equal
        // times keep their stored order.
        Collections.sort(list, new Comparator<CommentStorage>() {
            @Override
            public int compare(CommentStorage o1, CommentStorage o2) {
                if (o1.time > o2.time) return -1;
                if (o1.time < o2.time) return 1;
                return 0;
            }
        });
        return list;
    }

    /**
     * Reports only the in-memory flag. The KEY_PUSH value written by setIsPush is never read in
     * this class.
     */
    private static boolean isPushing(Context context) {
        try {
            return pushing;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Puts the new comment at the front, the newest end, and writes the whole list back. It is
     * read, changed and written under the class lock.
     */
    public static void saveComment(Context context, String title, String endLinkRequest) {
        try {
          synchronized (CommentStorage.class) {
            SharedPreferences pref =
                    context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
            ArrayList<CommentStorage> comments = getComments(context);
            CommentStorage comment = new CommentStorage();
            comment.time = System.currentTimeMillis();
            comment.title = title;
            comment.requestUrl = endLinkRequest;
            comments.add(0, comment);

            pref.edit()
                    .putString(KEY_STORE, AppUtils.GSON.toJson(comments.toArray()))
                    .apply();
          }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The in-memory flag changes before the preference write, so it is updated even if that write
     * throws.
     */
    private static void setIsPush(Context context, boolean isPush) {
        pushing = isPush;
        try {
            SharedPreferences pref =
                    context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
            pref.edit().putBoolean(KEY_PUSH, isPush).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
