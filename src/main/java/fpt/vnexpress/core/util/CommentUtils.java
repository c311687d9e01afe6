/*
 * Handles reader comments on an article. Drafts and a send timestamp are kept in two
 * SharedPreferences files, and posting is limited to one success per minute. A comment is sent as
 * a signed JSON POST. postCommentAsync first asks acceptedComment, which may show a wait message,
 * then builds the payload from the current user and the article and hands the network call to
 * Task. Only a reply with error 0 calls validate, which stamps the time the next acceptedComment
 * measures against. pushSent separately shows a local notification with a given message.
 */
package fpt.vnexpress.core.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ApiExtraConfig;
import fpt.vnexpress.core.R;
import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.model.Article;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.notify.NotifyManager;
import fpt.vnexpress.core.task.Action;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.task.Task;
import fpt.vnexpress.core.view.Progress;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;

public class CommentUtils {
    /**
     * Names the drafts preferences file. It is separate from the timestamp file, so clear removes
     * drafts without lifting the send limit.
     */
    private static final String KEY_SAVE_COMMENT = "key_save_comment";
    /**
     * Names both the timestamp preferences file and the key inside it that holds the last
     * successful send time in milliseconds.
     */
    private static final String KEY_STORE = "comment_manager";
    /**
     * Supplies notification ids for pushSent. A random id makes each notification a new one
     * instead of replacing the previous one.
     */
    private static final Random RANDOM = new Random();
    /**
     * Minimum gap in milliseconds between successful sends. The wait messages in acceptedComment
     * use 60 seconds directly, so they must change along with this value.
     */
    private static final int EXPIRE = 60000; // 60s

    public static void clear(Context context) {
        getSharedPreferencesSaveComment(context).edit().clear().apply();
    }

    private static SharedPreferences getSharedPreferencesSaveComment(Context context) {
        return context.getSharedPreferences(KEY_SAVE_COMMENT, Context.MODE_PRIVATE);
    }

    /**
     * Drafts are keyed by prefix plus id: prefix "cmt_" and id "123" give the key "cmt_123". The
     * type is not part of the key, so two types with the same prefix and id share one draft.
     */
    public static void saveComment(Context context, String prefix, String id, String type, String value) {
        try {
            getSharedPreferencesSaveComment(context).edit().putString(prefix + id, value).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string when no draft exists under prefix plus id or when the read throws;
     * type is ignored here too.
     */
    public static String getComment(Context context,  String prefix, String id, String type) {
        try {
            return getSharedPreferencesSaveComment(context).getString(prefix + id , "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Records the current time as the last send time. It is called after a successful post and
     * starts the next 60-second lock.
     */
    public static void validate(Context context) {
        try {
            getSharedPreferences(context).edit().putLong(KEY_STORE, System.currentTimeMillis()).apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean acceptedComment(Context context) {
        return acceptedComment(context, true);
    }

    /**
     * With no stored time lastSend is 0, so the gap equals the whole epoch time and posting is
     * accepted. When the gap is 60000 ms or less and show is true, any open Progress is closed and
     * a wait message is shown. On a BaseActivity it appears as an alert through AppMessageUtils,
     * otherwise as a toast, in Vietnamese or English as ConfigUtils decides.
     */
    public static boolean acceptedComment(Context context, boolean show) {
        long lastSend = getSharedPreferences(context).getLong(KEY_STORE, 0);
        long expire = System.currentTimeMillis() - lastSend;
        boolean accept   = expire > EXPIRE;
        boolean isVnexpressApp = ConfigUtils.isVnExpressApp(context);
        if (show && !accept) {
            Progress.close();
            if (isVnexpressApp) {
                // Example: a last send 45,300 ms ago gives 45,300 / 1000 = 45 whole seconds, so
                // the text says 15 seconds remain.
                String message = "Không thể gửi ý kiến liên tục, vui lòng đợi " + " "
                        + (60 - expire / 1000L)
                        + " giây nữa.";
                if (context instanceof BaseActivity)
                    AppMessageUtils.showAlertMessage((BaseActivity) context, message, "icon_warning", "snackbar_type_warning", false);
                else
                    AppUtils.showToast(context, message);
            } else {
                String message = "Cannot submit comments continuously. Please wait" + " "
                        + (60 - expire / 1000L)
                        + " seconds.";
                if (context instanceof BaseActivity)
                    AppMessageUtils.showAlertMessage((BaseActivity) context, message, "icon_warning", "snackbar_type_warning", false);
                else
                    AppUtils.showToast(context, message);
            }
        }
        return accept;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(KEY_STORE, Context.MODE_PRIVATE);
    }

    /**
     * The listener receives the result and a message. When the rate limit refuses, it gets false
     * and the marker "multi_message" instead of text, after acceptedComment has already shown the
     * wait message. The user, signature, country flag, display name and device id are all read
     * before the task is submitted.
     */
    public static void postCommentAsync(Context context, Article article, String content, String parentId, String replyTo, Callback<Boolean> listener) {
        if (acceptedComment(context)) {
            User user = MyVnExpress.getUser(context);
            // The signature is the MD5 of a fixed prefix followed by article id, type, site id and
            // original category, sent in the payload as "sign".
            String sign = AppUtils.md5("YOUR_COMMENT_SIGN_KEY" + article.articleId + article.articleType + article.siteId + article.originalCate);
            boolean isInVietNam = WidgetUtils.isVietNamCountry(context);
            String fullName = user.name;
            // Falls back to nameOriginal when the display name is empty.
            if (TextUtils.isEmpty(fullName)) fullName = user.nameOriginal;
            String deviceId = DeviceUtils.getDeviceId(context);

            String finalFullName = fullName;
            Task.<Boolean>submit(new Action<Boolean>() {
                // Held on the action so onRunning can set the outcome text and onResponse can pass
                // it to the listener along with the result.
                String message;

                @Override
                public Boolean onRunning() {
                    boolean isVnexpressApp = ConfigUtils.isVnExpressApp(context);
                    boolean result = false;
                    // The generic error text is set first, so every failure path that sets no text
                    // of its own reports it, including a thrown exception.
                    if (isVnexpressApp) {
                        message =  "Có lỗi trong quá trình bình luận!";
                    } else {
                        message = "An error occurred. Please try again.";
                    }
                    if (!AppUtils.isNetworkAvailable(context)) {
                        if (isVnexpressApp) {
                            message =  "Không có kết nối mạng.";
                        } else {
                            message = "No internet connection.";
                        }
                        // With no network the action returns false, so the listener reports failure
                        // with the no-connection message.
                        return false;
                    }

                    try {
                        JSONObject data = new JSONObject();
                        data.put("user_id", user.id);
                        data.put("email", user.email);
                        data.put("device_id", deviceId);
                        data.put("objectid", article.articleId);
                        data.put("objecttype", article.articleType);
                        // "m" is 0 for users inside Vietnam and 1 elsewhere, as WidgetUtils
                        // reports.
                        data.put("m", isInVietNam ? 0 : 1);
                        data.put("content", content);
                        data.put("siteid", article.siteId);
                        data.put("categoryid", article.originalCate);
                        data.put("title", article.title);
                        data.put("fullname", finalFullName);
                        data.put("usertype", user.type);
                        data.put("user_session", user.session);
                        // parentid and reply_to are sent only when non-blank, so a top-level
                        // comment omits both fields.
                        if (parentId != null && parentId.trim().length() > 0) data.put("parentid", parentId);
                        if (replyTo != null && replyTo.trim().length() > 0) data.put("reply_to", replyTo);
                        data.put("from_mobile", 2);
                        data.put("sign", sign);

                        // The payload carries the session and signature, so only the article id is logged
                        LogUtils.error("COMMENT_LOG_ONLINE", "objectid=" + article.articleId);

                        // The configured comment-service prefix replaces the built-in one, as for the comment widget
                        String base = context.getString(R.string.base_usi_saas);
                        ApiExtraConfig extra = DynamicConfig.getApiExtraConfig(context);
                        if (extra != null && extra.domain_prefix_usi_saas != null && !extra.domain_prefix_usi_saas.equals("")) {
                            // A trailing slash is appended to the configured prefix, so the prefix
                            // must be given without one to avoid a double slash before
                            // "post/cmt/add_app".
                            base = extra.domain_prefix_usi_saas + "/";
                        }
                        String url = base + "post/cmt/add_app";
                        StringBuilder buffer = new StringBuilder();
                        String params = data.toString();
                        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                        conn.setConnectTimeout(8000);
                        conn.setReadTimeout(8000);
                        conn.setDoOutput(true);
                        conn.setDoInput(true);
                        conn.setRequestMethod("POST");
                        conn.setRequestProperty("Content-Type", "application/json");
                        // The user's JWT goes in a Bearer Authorization header, and the body is
                        // the payload as UTF-8 JSON. Both timeouts are 8 seconds; a timeout
                        // throws, leaving result false.
                        conn.setRequestProperty("Authorization", "Bearer " + user.jwt_token);

                        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                        wr.write(params.getBytes("UTF-8"));
                        wr.flush();

                        conn.connect();
                        String resp;
                        BufferedReader reader;
                        // The reply is unwrapped when Content-Encoding says gzip. Its lines are
                        // joined without separators before JSON parsing.
                        if ("gzip".equals(conn.getHeaderField("Content-Encoding"))) {
                            reader = new BufferedReader(
                                    new InputStreamReader(new GZIPInputStream(conn.getInputStream()), "UTF-8"));
                        } else {
                            reader = new BufferedReader(
                                    new InputStreamReader(conn.getInputStream(), "UTF-8"));
                        }
                        for (String line; (line = reader.readLine()) != null; ) {
                            buffer.append(line);
                        }
                        resp = buffer.toString();
                        JSONObject json = new JSONObject(resp);
                        // Only error 0 counts as success. A reply without an "error" field throws
                        // and ends as a failure with the generic message.
                        int error = json.getInt("error");
                        if (error == 0) {
                            if (isVnexpressApp) {
                                message = "Bạn đã gửi ý kiến thành công!";
                            } else {
                                message = "Your comment is under review.";
                            }
                            // The time is stamped only on success, so a failed attempt does not
                            // start the 60-second wait.
                            validate(context);
                            result = true;
                        } else {
                            // A reply containing "Try slowly" is passed to the listener as that
                            // literal text instead of the localized error.
                            if (resp.contains("Try slowly")) {
                                message = "Try slowly";
                            } else {
                                if (isVnexpressApp) {
                                    message =  "Có lỗi trong quá trình bình luận!";
                                } else {
                                    message = "An error occurred. Please try again.";
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                public void onPrepared() {

                }

                @Override
                public void onResponse(Boolean result) {
                    try {
                        if (listener != null) {
                            listener.onResponse(result, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            try {
                listener.onResponse(false, "multi_message");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns silently on a null context or when POST_NOTIFICATIONS is not granted, and swallows
     * any other failure. The title is a fixed string, and the message is shown both as content
     * text and in the expanded big-text style.
     */
    public static void pushSent(Context context, String message) {
        if (context == null) {
            return;
        }
        try {
            // From Android 8 a notification without a channel is dropped, so it goes on the app's
            // notification channel (created if missing; an existing one keeps its settings).
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, NotifyManager.CHANNEL)
                    .setSmallIcon(R.mipmap.ic_launcher_v21)
                    .setAutoCancel(true)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle("Daily News").bigText(message))
                    .setContentText(message)
                    .setContentTitle("Daily News");

            if (ContextCompat.checkSelfPermission(context, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationManagerCompat.from(context).createNotificationChannel(new NotificationChannel(NotifyManager.CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
            NotificationManagerCompat.from(context).notify(RANDOM.nextInt(), notificationBuilder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
