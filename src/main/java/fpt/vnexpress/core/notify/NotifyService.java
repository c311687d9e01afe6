/*
 * Handles the intents that NotifyReceiver forwards under a wake lock, reads the legacy Cloud
 * Messaging extras, and shows a notification through NotifyManager. Only "gcm" messages with an
 * article_id are shown. Type 4 opens the store, article "0" is hot news, and any other id is
 * logged first and shown from the log callback. completeWakefulIntent releases the wake lock once
 * handling ends.
 */
package fpt.vnexpress.core.notify;

import android.app.IntentService;
import android.content.Intent;
import android.os.BaseBundle;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.http.ApiLogEvent;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.task.Callback;

import java.util.Iterator;
import java.util.Set;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import androidx.legacy.content.WakefulBroadcastReceiver;

/**
 * Service receive notification from Google Cloud Message
 * */
public class NotifyService extends IntentService {
    public NotifyService() {
        // The name labels the IntentService worker thread that runs onHandleIntent.
        super("NotifyService");
    }

    protected void onHandleIntent(Intent intent) {
        try {
            // A null extras bundle throws here, and the catch below prints it.
            BaseBundle extras = intent.getExtras();
            if(!extras.isEmpty()) {
                Set keys = extras.keySet();
                String[] entries = new String[keys.size()];
                Iterator iterator = keys.iterator();

                for(int index = 0; iterator.hasNext(); ++index) {
                    String key = (String)iterator.next();
                    entries[index] = "[" + key + "=" + extras.get(key) + "]";
                }

                String article_id = extras.getString("article_id");
                final String title = extras.getString("title");
                final String content = extras.getString("msg");
                final String msg_id = extras.getString("msg_id");
                final String thumb = extras.getString("article_thumb");
                final String site_id = extras.getString("site_id");
                // getMessageType gives "gcm" for an ordinary data message, and only those are
                // shown.
                String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);
                String notificationTypeStr = "1";

                if(extras.containsKey("notification_type")) {
                    notificationTypeStr = extras.getString("notification_type");
                }

                // The type stays 1 when notification_type is absent or blank. A non-numeric value
                // throws and the whole intent is dropped.
                int type = 1;
                if(notificationTypeStr != null && notificationTypeStr.trim().length() > 0) {
                    type = Integer.parseInt(notificationTypeStr.trim());
                }
                final int _type = type;

                if(article_id != null && "gcm".equals(messageType)) {
                    // Type 4 opens the store and passes msg as content.
                    if(_type == 4) {
                        NotifyManager.openStore(this, content);
                    } else if(article_id.equals("0")) {
                        // A hot-news message is dropped when hot news is disabled. Otherwise it is
                        // pushed with id 0 and no log call.
                        if(!NotifyManager.isHotNewsEnabled(this)) {
                            return;
                        }
                        NotifyManager.push(this, _type, 0, content, msg_id, thumb, title, site_id, "");
                    } else {
                        // A non-numeric article_id throws here, before the log request is made.
                        final int _id = Integer.parseInt(article_id);
                        ApiLogEvent.pushLogEventNotification(this, msg_id, NotifyManager.getToken(this), "showed", article_id.trim().length() > 0? Integer.parseInt(article_id):0, new Callback() {
                            public void onResponse(Object result, String error) throws Exception {
                                try {
                                    // A logged-in user whose id is in the active tracking list
                                    // gets the String log result as the body, for example list
                                    // {"a","b"} with user "b"; everyone else gets msg.
                                    AppConfigTracking appConfigTracking = DynamicConfig.getAppConfigTracking(NotifyService.this);
                                    User user = MyVnExpress.getUser(NotifyService.this);
                                    boolean isTrack = false;

                                    if(user != null) {
                                        if(appConfigTracking != null && appConfigTracking.actived && appConfigTracking.list_vne_id != null && appConfigTracking.list_vne_id.length > 0) {
                                            String[] vneIds = appConfigTracking.list_vne_id;
                                            int count = vneIds.length;

                                            for(int i = 0; i < count; ++i) {
                                                String vneId = vneIds[i];
                                                if(vneId.equals(user.id)) {
                                                    isTrack = true;
                                                }
                                            }
                                        }
                                    }

                                    if(result != null && result instanceof String && isTrack) {
                                        NotifyManager.push(NotifyService.this, _type, _id, (String) result, msg_id, thumb, title, site_id, "");
                                    } else {
                                        NotifyManager.push(NotifyService.this, _type, _id, content, msg_id, thumb, title, site_id, "");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }
            }

            // Releases the wake lock that NotifyReceiver took with startWakefulService. The
            // callback above may still run after this point.
            WakefulBroadcastReceiver.completeWakefulIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
