/*
 * Handles URLs from web event pages. It returns true when the URL holds an action it knows and has
 * started, and false otherwise, including when an exception is thrown. The checks are substring
 * matches tried in a fixed order: open QR, notification settings, then a notification request for
 * one item id, which goes to EventSubscriptionStore.promptSubscribe.
 */
package app.event;

import android.content.Intent;

import fpt.vnexpress.core.base.BaseActivity;
import fpt.vnexpress.core.config.model.WebEvent;
import fpt.vnexpress.core.pms.PmsListener;
import fpt.vnexpress.core.pms.PmsManager;
import fpt.vnexpress.core.pms.Target;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.LogUtils;

import fr.fentefen.vnexpress.event.ActivityEventSettings;

public abstract class WebEventActionHandler {

    private static String openQrAction = "action=openqr";
    private static String notificationSettingsAction = "notification-setting";
    private static String notificationActionPrefix = "action=notification-";
    /**
     * This is the same fragment that subscribeWithDialog appends to event.url together with an
     * item id.
     */
    public static String detailAction = "type=detail&index=";

    public static boolean handleEventUrl(final BaseActivity activity, WebEvent event, String url, final SimpleCallback callback) {
        try {
            LogUtils.error("EVENT_LOG", url);

            // The order matters: "action=notification-setting" contains both the settings fragment
            // and the notification prefix, so the settings check must come before the prefix
            // check.
            if (url.contains(openQrAction)) {
                // When the camera permission is granted, nothing is done here. If the request is
                // cancelled, the user is sent to the app's settings page with an explanation.
                PmsManager.request(activity, new PmsListener(Target.CAMERA) {
                    @Override
                    public void onAccepted() {

                    }

                    @Override
                    public void onCancelled() {
                        PmsManager.openAppDetailSettings(activity, "Ứng dụng cần được cấp quyền truy cập Camera để quét mã!");
                    }
                });
                return true;

            } else if (url.contains(notificationSettingsAction)) {
                activity.startActivity(new Intent(activity, ActivityEventSettings.class));
                return true;
            } else if (url.contains(notificationActionPrefix)) {
                // The text after the prefix must be only the id. "action=notification-42" gives
                // 42, while any trailing text makes parseInt throw, and that exception is caught,
                // so false is returned.
                final String idString = url.split(notificationActionPrefix)[1];
                final int id = Integer.parseInt(idString);
                // ask the user to subscribe to the item's reminder
                EventSubscriptionStore.promptSubscribe(activity, event.idInt, id, callback);
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
