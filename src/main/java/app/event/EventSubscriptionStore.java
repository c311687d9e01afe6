/*
 * Stores the user's reminder subscriptions to web event items in the "event_settings" preferences,
 * with each item saved as JSON under item.getKey(). promptSubscribe finds an item inside one event
 * and asks the user before subscribing, unless the item is already stored. subscribeWithDialog
 * finds the item by id in any configured event, fills in its notification title and link, saves
 * it, and schedules its alarm through EventReminderScheduler. unsubscribe cancels that alarm and
 * removes the entry. getSubscriptions reads every stored entry back into items. All methods catch
 * and print their exceptions.
 */
package app.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Html;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.WebEvent;
import fpt.vnexpress.core.task.SimpleCallback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;

public abstract class EventSubscriptionStore {

    /**
     * Only items of events whose idInt equals existIdInt are searched. The break leaves only the
     * inner loop, so if several events match, the last matching item wins. If no item is found,
     * the method returns without a dialog or callback.
     */
    public static void promptSubscribe(final Context context, int existIdInt, int id, final SimpleCallback callback) {
        try {

            WebEvent[] webEvents = DynamicConfig.getWebEvents(context);
            WebEvent.Item targetItem = null;
            if (webEvents != null && webEvents.length > 0) {

                for (WebEvent event : webEvents) {
                    if (event.idInt == existIdInt) {
                        //exist event
                        if (event.items != null) {
                            for (WebEvent.Item item : event.items) {
                                if (item.id == id) {
                                    targetItem = item;
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            if (targetItem == null)
                return;

            SharedPreferences preferences = getPreferences(context);
            // The callback gets true only after the user presses "Có". That path calls subscribe,
            // which also shows the thank-you dialog. "Không" just closes the dialog.
            if (!preferences.contains(targetItem.getKey())) {
                final WebEvent.Item finalTargetItem = targetItem;
                new MaterialDialog.Builder(context)
                        .theme(Theme.LIGHT)
                        .content(Html.fromHtml("Bạn có muốn nhận thông báo khi Chương trình <b>\"" + targetItem.title + "\"</b> bắt đầu không?"))
                        .positiveText("Có")
                        .negativeText("Không")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction action) {
                                subscribe(context, finalTargetItem.id);
                                if (callback != null)
                                    callback.onResponse(true);
                            }

                        })
                        .show();


            } else {
                AppUtils.showDialog(context, "Bạn đã đăng ký nhận thông báo cho Chương trình này.");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each entry is parsed as Item JSON and added under its own getKey(). If any entry throws an
     * exception, the loop stops, and the map returns with the entries read so far.
     */
    public static HashMap getSubscriptions(Context context) {
        final HashMap map = new HashMap<>();
        try {

            Map<String, ?> entries = getPreferences(context).getAll();
            for (Map.Entry<String, ?> entry : entries.entrySet()) {
                LogUtils.error("EVENT_LOG_LIST", entry.getKey());


                // Entries are written with putString, so toString returns the stored JSON.
                String value = entry.getValue().toString();

                WebEvent.Item item = AppUtils.GSON.fromJson(value, WebEvent.Item.class);

                map.put(item.getKey(), item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("event_settings", Context.MODE_PRIVATE);
    }

    public static boolean isSubscribed(Context context, WebEvent event, int item_id) {
        try {
            SharedPreferences preferences = getPreferences(context);
            // The key is built here as idInt, an underscore and the item id; for example, 5 and 12
            // give "5_12". It is not built through getKey().
            return preferences.contains(event.idInt + "_" + item_id);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void subscribe(Context context, int itemId) {
        subscribeWithDialog(context, itemId, true);
    }

    /**
     * Items are matched by id across all events. The break only ends the inner loop, so the same
     * id in another event is also saved and scheduled.
     */
    public static void subscribeWithDialog(Context context, int itemId, boolean show) {
        try {
            WebEvent[] webEvents = DynamicConfig.getWebEvents(context);

            if (webEvents != null && webEvents.length > 0) {

                for (WebEvent event : webEvents) {
                    if (event.items != null) {
                        for (WebEvent.Item item : event.items) {
                            if (item.id == itemId) {
                                SharedPreferences preferences = getPreferences(context);
                                LogUtils.error("EVENT_LOG_ADD", item.getKey());
                                // notifyTitle and url are set before the item is serialized, so
                                // the saved entry and the alarm extra both carry them. For id 7,
                                // the url ends with "&type=detail&index=7", which contains
                                // WebEventActionHandler.detailAction.
                                item.notifyTitle = "[" + event.shortName + "] Chương trình \"" + item.title + "\" bắt đầu";
                                item.url = event.url + "&type=detail&index=" + item.id;

                                // The item is saved before the alarm is scheduled. The alarm gets
                                // its own JSON copy of the item.
                                preferences.edit().putString(item.getKey(), AppUtils.GSON.toJson(item)).apply();

                                EventReminderScheduler.scheduleReminder(context, item);

                                if (show)
                                    AppUtils.showDialog(context, "Cảm ơn bạn, ban tổ chức sẽ thông báo tới bạn khi Chương trình \"" + item.title + "\" bắt đầu!");
                                break;
                            }
                        }
                    }


                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void unsubscribe(Context context, WebEvent.Item item) {
        try {
            SharedPreferences preferences = getPreferences(context);
            LogUtils.error("EVENT_LOG_REMOVE", item.getKey());

            // Cancelling uses the passed item's id to rebuild the request code, and the entry is
            // then removed by the item's getKey().
            EventReminderScheduler.cancelReminder(context, item);
            preferences.edit().remove(item.getKey()).apply();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
