/*
 * Limits comments to one per minute. validate stores the current time, and acceptedComment
 * compares how long it has been since then.
 */
package fpt.vnexpress.core.norbeza;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.util.AppUtils;

public class CommentManager {

    private static final String KEY_STORE = "comment_manager";
    private static final int EXPIRE = 60 * 1000;

    public static boolean acceptedComment(Context context) {
        // The default is 0 when no time is stored, so the gap is huge and the first comment is
        // accepted.
        long lastComment = getSharedPreferences(context).getLong(KEY_STORE, 0);
        long now = System.currentTimeMillis();
        long deltaTime = now - lastComment;
        boolean accept = deltaTime > EXPIRE;
        if (!accept) {
            // The remaining time uses integer division. After 15500 ms, 15500 / 1000 is 15, so the
            // toast shows 45 seconds.
            AppUtils.showToast(context,
                    "Bạn không thể gửi bình luận liên tục cho bài này.\nVui lòng đợi "
                            + (60 - deltaTime / 1000) + " giây nữa!");
        }
        return accept;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
    }

    public static void validate(Context context) {
        try {
            getSharedPreferences(context)
                    .edit().putLong(KEY_STORE, System.currentTimeMillis()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
