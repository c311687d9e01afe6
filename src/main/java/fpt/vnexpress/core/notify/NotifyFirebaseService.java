/*
 * Turns each incoming Firebase data message into a local notification. The payload map is read
 * into locals, notification_type is parsed (default 1), and a chain of type and field checks picks
 * one NotifyManager display call. Some paths show the notification first and then report it as
 * "showed" through ApiLogEvent.pushLogEventNotification. Others report first and show it from the
 * log callback, where a String result replaces the text for users listed in the tracking config.
 * Any exception while parsing or dispatching is caught and printed, so a bad message shows nothing
 * further.
 */
package fpt.vnexpress.core.notify;

import android.os.Build;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.AppConfigTracking;
import fpt.vnexpress.core.http.ApiLogEvent;
import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.task.Callback;

import java.util.Map;

public class NotifyFirebaseService extends com.google.firebase.messaging.FirebaseMessagingService {
    public NotifyFirebaseService() {
    }

    /**
     * The new token is only passed to the superclass; nothing here stores or sends it.
     */
    public void onNewToken(String token) {
        super.onNewToken(token);
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        try {
            Map<String, String> data = remoteMessage.getData();
            // A message with no data payload has an empty map and produces no notification here.
            if (data != null && !data.isEmpty()) {
                // The type stays 1 when notification_type is absent or blank.
                int notificationType = 1;
                String article_id = data.get("article_id");
                String title = data.get("title");
                String message = data.get("message");
                String icon = data.get("icon");
                String url = data.get("url");
                final String msg = data.get("msg");
                String msg_id = data.get("msg_id");
                String article_thumb = data.get("article_thumb");
                String category_id = data.get("category_id");
                String subTitle = data.get("subtitle");
                String body = data.get("body");
                String weatherLocation = data.get("weather_location");
                String lunarCalendar = data.get("lunar");
                String cloudStatus = data.get("cloud_status");
                String tempMin = data.get("temp_min");
                String tempMax = data.get("temp_max");
                String teamId = data.get("team_id");
                String matchId = data.get("match_id");
                String leagueId = data.get("league_id");
                final String siteId = data.get("site_id");
                String notificationTypeStr = "1";
                if (data.containsKey("notification_type")) {
                    notificationTypeStr = data.get("notification_type");
                }

                // A key present with a null value keeps the default. A non-numeric value such as
                // "abc" throws NumberFormatException, which the outer catch prints, so nothing is
                // shown.
                if (notificationTypeStr != null && notificationTypeStr.trim().length() > 0) {
                    notificationType = Integer.parseInt(notificationTypeStr.trim());
                }

                // Types 7 and 8 show an event notification at once (7 through
                // pushNotificationEvent, 8 through pushNotificationEvent2) and then log it. The
                // return keeps the later branches from also running.
                if (notificationType == 8 || notificationType == 7 ) {
                    if (notificationType == 7) {
                        NotifyManager.pushNotificationEvent(this, title, message, icon, url, msg_id, notificationType);
                    } else {
                        NotifyManager.pushNotificationEvent2(this, title, message, icon, url, msg_id, notificationType);
                    }

                    // The logged article id is the parsed article_id, or 0 when it is null or
                    // blank. A non-numeric value throws here, after the notification is already
                    // shown.
                    ApiLogEvent.pushLogEventNotification(this, msg_id, NotifyManager.getToken(this), "showed", article_id != null && article_id.trim().length() > 0 ? Integer.parseInt(article_id) : 0, new Callback() {
                        public void onResponse(Object result, String error) throws Exception {
                        }
                    });
                    return;
                } else if (notificationType == 6) {
                    String _msg_id = msg_id;
                    final int _type = notificationType;
                    ApiLogEvent.pushLogEventNotification(this, msg_id, NotifyManager.getToken(this), "showed", 0, new Callback() {
                        public void onResponse(Object result, String error) throws Exception {
                            try {
                                // The article id is passed as 0, and msg rather than message is
                                // the body.
                                NotifyManager.pushOpenFolderSpecial(NotifyFirebaseService.this, title, msg, _msg_id, category_id, _type, 0);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                    return;
                } else if (notificationType == 5) {
                    // Type 5 takes its id from a one-character article_id and otherwise uses 2:
                    // "3" gives 3, while "12" or null gives 2.
                    int _id = 2;
                    if (article_id != null && article_id.length() == 1) {
                        _id = Integer.parseInt(article_id);
                    }

                    final int id = _id;
                    // The same id is logged and then passed to pushExpandedSuccess from the
                    // callback.
                    ApiLogEvent.pushLogEventNotification(this, msg_id, NotifyManager.getToken(this), "showed", _id, new Callback() {
                        public void onResponse(Object result, String error) throws Exception {
                            try {
                                NotifyManager.pushExpandedSuccess(NotifyFirebaseService.this, title, msg, msg_id, id);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                } else if ((weatherLocation == null || weatherLocation.trim().equals("")) && (lunarCalendar == null || lunarCalendar.trim().equals(""))) {
                    // Here weather_location and lunar are both blank. A non-blank title and
                    // message select the direct display paths below, which show first and log
                    // afterwards.
                    if (title != null && title.trim().length() > 0 && message != null && message.trim().length() > 0) {
                        // A league_id that is blank or "0" skips the sports handling.
                        if (leagueId != null && !leagueId.trim().equals("") && !leagueId.trim().equals("0")) {
                            // The football view is used only for a non-zero match_id, and only
                            // when article_id is not 7 characters long. A null article_id also
                            // takes the football view.
                            if (matchId != null && matchId.trim().length() > 0 && !matchId.trim().equals("0") && (article_id == null || article_id.trim().length() != 7)) {
                                NotifyManager.pushNotificationFootball(this, msg, title, subTitle, teamId, matchId, msg_id, article_id);
                            } else {
                                // article_id must parse here; null or non-numeric input throws,
                                // and the outer catch drops the message.
                                int _id = Integer.parseInt(article_id);
                                if (subTitle != null && !subTitle.trim().equals("") && !title.equals("")) {
                                    // Devices above API 25 (N_MR1) get pushExpandedCustomView with
                                    // the title and subtitle; older ones get the plain push.
                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                                            NotifyManager.push(this, notificationType, _id, msg, msg_id, article_thumb, title, siteId, category_id);
                                        } else {
                                            NotifyManager.pushExpandedCustomView(this, notificationType, _id, title, subTitle, msg_id, article_thumb, msg, category_id, url, siteId);
                                        }
                                    } else {
                                        NotifyManager.push(this, notificationType, _id, msg, msg_id, article_thumb, title, siteId, category_id);
                                    }
                                } else {
                                    NotifyManager.push(this, notificationType, _id, msg, msg_id, article_thumb, title, siteId, category_id);
                                }
                            }
                        } else if (article_id != null && article_id.trim().length() > 6) {
                            NotifyManager.pushCustomTitle(this, notificationType, Integer.parseInt(article_id), message, msg_id, title);
                        } else if (url != null && !url.trim().equals("")) {
                            NotifyManager.pushOpenLink(this, msg, url, msg_id);
                        } else if (subTitle != null && !subTitle.trim().equals("")) {
                            // When a subtitle is present, it replaces the title in the event
                            // notification.
                            NotifyManager.pushNotificationEvent(this, subTitle, message, icon, url, msg_id, notificationType);
                        } else {
                            NotifyManager.pushNotificationEvent(this, title, message, icon, url, msg_id, notificationType);
                        }
                        // Each display above is followed by this "showed" log; a null or blank
                        // article_id is logged as 0.
                        ApiLogEvent.pushLogEventNotification(this, msg_id, NotifyManager.getToken(this), "showed", article_id != null && article_id.trim().length() > 0 ? Integer.parseInt(article_id) : 0, new Callback() {
                            public void onResponse(Object result, String error) throws Exception {
                            }
                        });
                    } else if (article_id != null) {
                        // Without both a title and a message, handling is driven by article_id.
                        // Type 4 opens the store and passes msg.
                        if (notificationType == 4) {
                            NotifyManager.openStore(this, msg);
                        } else if (article_id.equals("0")) {
                            // A hot-news message (article_id "0") is dropped when the user has hot
                            // news disabled. Otherwise it is shown without being logged.
                            if (!NotifyManager.isHotNewsEnabled(this)) {
                                return;
                            }
                            NotifyManager.push(this, notificationType, 0, msg, msg_id, article_thumb, title, siteId, category_id);
                        } else {
                            // Parsing before the log call means a non-numeric article_id fails
                            // before anything is sent or shown.
                            final int id = Integer.parseInt(article_id);
                            String _msg_id = msg_id;
                            final int _type = notificationType;
                            ApiLogEvent.pushLogEventNotification(this, msg_id, NotifyManager.getToken(this), "showed", article_id.trim().length() > 0 ? Integer.parseInt(article_id) : 0, new Callback() {
                                public void onResponse(Object result, String error) throws Exception {
                                    try {
                                        // The log result becomes the notification body only for a
                                        // tracked user: one who is logged in and whose id appears
                                        // in list_vne_id of an active tracking config. For
                                        // example, list_vne_id {"a","b"} with user id "b" sets
                                        // isTrack.
                                        AppConfigTracking appConfigTracking = DynamicConfig.getAppConfigTracking(NotifyFirebaseService.this);
                                        User user = MyVnExpress.getUser(NotifyFirebaseService.this);
                                        boolean isTrack = false;

                                        if (user != null) {
                                            if (appConfigTracking != null && appConfigTracking.actived && appConfigTracking.list_vne_id != null && appConfigTracking.list_vne_id.length > 0) {
                                                String[] vneIds = appConfigTracking.list_vne_id;
                                                int count = vneIds.length;

                                                for(int i = 0; i < count; ++i) {
                                                    String vneId = vneIds[i];
                                                    if (vneId.equals(user.id)) {
                                                        isTrack = true;
                                                    }
                                                }
                                            }
                                        }

                                        // A tracked user with a String result gets that result as
                                        // the body; everyone else gets msg. The subtitle, title
                                        // and API-level checks then pick the expanded or plain
                                        // view, as in the direct path.
                                        if (result != null && result instanceof String && isTrack) {
                                            if (subTitle != null && (subTitle == null || !subTitle.trim().equals(""))) {
                                                if (title != null && (title == null || !title.equals(""))) {
                                                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                                                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                                                            NotifyManager.push(NotifyFirebaseService.this, _type, id, (String) result, _msg_id, article_thumb, title, siteId, category_id);
                                                        } else {
                                                            NotifyManager.pushExpandedCustomView(NotifyFirebaseService.this, _type, id, title, subTitle, _msg_id, article_thumb, (String) result, category_id, url, siteId);
                                                        }
                                                    } else {
                                                        NotifyManager.push(NotifyFirebaseService.this, _type, id, (String) result, _msg_id, article_thumb, title, siteId, category_id);
                                                    }
                                                } else {
                                                    NotifyManager.push(NotifyFirebaseService.this, _type, id, (String) result, _msg_id, article_thumb, title, siteId, category_id);
                                                }
                                            } else {
                                                NotifyManager.push(NotifyFirebaseService.this, _type, id, (String) result, _msg_id, article_thumb, title, siteId, category_id);
                                            }
                                        } else if (subTitle != null && (subTitle == null || !subTitle.trim().equals(""))) {
                                            if (title != null && (title == null || !title.equals(""))) {
                                                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                                                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
                                                        NotifyManager.push(NotifyFirebaseService.this, _type, id, msg, _msg_id, article_thumb, title, siteId, category_id);
                                                    } else {
                                                        NotifyManager.pushExpandedCustomView(NotifyFirebaseService.this, _type, id, title, subTitle, _msg_id, article_thumb, msg, category_id, url, siteId);
                                                    }
                                                } else {
                                                    NotifyManager.push(NotifyFirebaseService.this, _type, id, msg, _msg_id, article_thumb, title, siteId, category_id);
                                                }
                                            } else {
                                                NotifyManager.push(NotifyFirebaseService.this, _type, id, msg, _msg_id, article_thumb, title, siteId, category_id);
                                            }
                                        } else {
                                            NotifyManager.push(NotifyFirebaseService.this, _type, id, msg, _msg_id, article_thumb, title, siteId, category_id);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    } else if (article_id == null) {
                        // With no article_id, the special notification is shown from the log
                        // callback, and a tracked user's String result replaces msg as above.
                        String _msg_id = msg_id;
                        // article_id is null on this branch, so 0 is the id logged.
                        ApiLogEvent.pushLogEventNotification(this, msg_id, NotifyManager.getToken(this), "showed", article_id != null && article_id.trim().length() > 0 ? Integer.parseInt(article_id) : 0, new Callback() {
                            public void onResponse(Object result, String error) throws Exception {
                                try {
                                    AppConfigTracking appConfigTracking = DynamicConfig.getAppConfigTracking(NotifyFirebaseService.this);
                                    User user = MyVnExpress.getUser(NotifyFirebaseService.this);
                                    boolean isTrack = false;

                                    if (user != null) {
                                        if (appConfigTracking != null && appConfigTracking.actived && appConfigTracking.list_vne_id != null && appConfigTracking.list_vne_id.length > 0) {
                                            String[] vneIds = appConfigTracking.list_vne_id;
                                            int count = vneIds.length;

                                            for(int i = 0; i < count; ++i) {
                                                String vneId = vneIds[i];
                                                if (vneId.equals(user.id)) {
                                                    isTrack = true;
                                                }
                                            }
                                        }
                                    }

                                    if (result != null && result instanceof String && isTrack) {
                                        NotifyManager.pushSpecial(NotifyFirebaseService.this, (String) result, _msg_id);
                                    } else {
                                        NotifyManager.pushSpecial(NotifyFirebaseService.this, msg, _msg_id);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                } else {
                    // At least one of weather_location and lunar is non-blank here. weatherText
                    // holds the location, or an empty string when only lunar is set.
                    String weatherText = "";
                    if (weatherLocation != null && !weatherLocation.trim().equals("")) {
                        weatherText = weatherLocation;
                    }

                    // These final copies let the anonymous callback read the values.
                    final String weatherText2 = weatherText;
                    final int _type = notificationType;
                    final String _lunar = lunarCalendar;
                    final String _weatherLocation = weatherText;
                    final String _msg_id = msg_id;
                    // Logs with article id 0, then chooses the display from the callback.
                    ApiLogEvent.pushLogEventNotification(this, msg_id, NotifyManager.getToken(this), "showed", 0, new Callback() {
                        public void onResponse(Object result, String error) throws Exception {
                            try {
                                AppConfigTracking appConfigTracking = DynamicConfig.getAppConfigTracking(NotifyFirebaseService.this);
                                User user = MyVnExpress.getUser(NotifyFirebaseService.this);
                                boolean isTrack = false;

                                if (user != null) {
                                    if (appConfigTracking != null && appConfigTracking.actived && appConfigTracking.list_vne_id != null && appConfigTracking.list_vne_id.length > 0) {
                                        String[] vneIds = appConfigTracking.list_vne_id;
                                        int count = vneIds.length;

                                        for(int i = 0; i < count; ++i) {
                                            String vneId = vneIds[i];
                                            if (vneId.equals(user.id)) {
                                                isTrack = true;
                                            }
                                        }
                                    }
                                }

                                // A tracked user's String result goes straight into the combined
                                // weather and lunar notification.
                                if (result != null && result instanceof String && isTrack) {
                                    NotifyManager.pushWeatherAndLunar(NotifyFirebaseService.this, title, subTitle, (String) result, url, weatherText2, _msg_id);
                                } else if (_lunar != null && !_lunar.trim().equals("") && article_id != null && article_id.trim().length() == 7) {
                                    NotifyManager.push(NotifyFirebaseService.this, _type, Integer.parseInt(article_id), msg, _msg_id, article_thumb, title, siteId, category_id);
                                } else if (_weatherLocation != null && !_weatherLocation.trim().equals("")) {
                                    // String.replaceAll returns a new string that is discarded
                                    // here, so msg is shown unchanged. The "." in the pattern is
                                    // a regex wildcard, not a literal dot.
                                    if (msg.contains(".")) {
                                        msg.replaceAll(". ", ". \n");
                                    }

                                    // The temperature line is min, a dash, max and a degree sign:
                                    // "24" and "31" give "24 - 31°", and a missing value prints as
                                    // "null".
                                    NotifyManager.pushExpandedCustomViewWeather(NotifyFirebaseService.this, title, tempMin + " - " + tempMax + "°", msg, cloudStatus, _weatherLocation, _msg_id);
                                } else {
                                    // Reached when the weather location is blank and the lunar
                                    // message lacks a 7-character article_id. It uses the combined
                                    // weather and lunar view with msg.
                                    NotifyManager.pushWeatherAndLunar(NotifyFirebaseService.this, title, subTitle, msg, url, weatherText2, _msg_id);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    });
                }
            }
        } catch (Exception e) {
            // This catch covers the synchronous part only; exceptions thrown inside the callbacks
            // are caught and printed there.
            e.printStackTrace();
        }

    }
}
