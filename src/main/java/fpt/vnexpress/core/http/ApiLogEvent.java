/*
 * Sends one notification event to the LOG_EVENT_NOTIFICATION route through ApiAdapter. The same
 * value array fills both the route's fields and its queries, and the answer is parsed as a String
 * for the caller's callback.
 */
package fpt.vnexpress.core.http;

import android.content.Context;

import fpt.vnexpress.core.http.model.PushHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.DeviceUtils;

/**
 * Reports what happened to a pushed notification ("showed", "clicked") to the app's own log
 * route; the callback gets the answer's "data" as JSON text.
 */
public class ApiLogEvent {

    public static void pushLogEventNotification(Context context, String messageId, String token, String action, int articleId, Callback callback) {
        // Order matters, since values pair with the route's names by index: message id, token,
        // action, article id as text, device id. Fields and queries hold this very array, not
        // copies.
        String[] values = {messageId, token, action, articleId + "", DeviceUtils.getDeviceId(context)};
        ApiAdapter.request(context, PushHolder.get(ApiAdapter.LOG_EVENT_NOTIFICATION)
                .clearCache(true)
                .fields(values)
                .queries(values)
                .catcher(ApiAdapter.getCatcher(null, String.class))
                .callBack(callback));
    }
}
