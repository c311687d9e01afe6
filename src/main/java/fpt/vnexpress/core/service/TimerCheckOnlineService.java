/*
 * Runs a repeating background job that calls an online-status endpoint and, after each response,
 * requests a JWT token. onCreate starts a thread that reads the interval in seconds from the
 * remote extra config JSON and, when it is positive, schedules a Timer. onDestroy cancels the
 * timer. If the config is missing or the interval is zero or less, the service stays alive but
 * does nothing. START_STICKY asks Android to recreate the service after the system kills it.
 */
package fpt.vnexpress.core.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import fpt.vnexpress.core.config.DynamicConfig;
import fpt.vnexpress.core.config.model.ExtraConfigAllApp;
import fpt.vnexpress.core.http.ApiAdapter;
import fpt.vnexpress.core.norbeza.model.UserHolder;
import fpt.vnexpress.core.task.Callback;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.LogUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerCheckOnlineService extends Service {
    /**
     * Null until startService schedules a task, and set back to null in onDestroy.
     */
    private Timer timer;
    private Context ctx;

    /**
     * Returning null means clients cannot bind; the service only runs as a started service.
     */
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {

        return START_STICKY;
    }

    /**
     * Parses the shared extra config JSON with Gson and returns timeCheckOnline, or 0 when the
     * config string is absent or parses to null; the caller reads it as seconds.
     */
    private long getTimeStatusOnlineConfig() {
        String extra = DynamicConfig.getConfigExtraAllApp(this);
        if (extra != null) {
            ExtraConfigAllApp configAllApp = AppUtils.GSON.fromJson(extra, ExtraConfigAllApp.class);
            if (configAllApp != null) {
                return configAllApp.timeCheckOnline;
            }
        }
        return 0;
    }

    private void startService() {
        // Timer takes milliseconds, so a configured 60 becomes 60000.
        long time = getTimeStatusOnlineConfig() * 1000;

        // Zero or negative values skip scheduling entirely, leaving timer null.
        if (time > 0) {
            timer = new Timer();
            // The first run waits one full interval and later runs repeat with fixed delay, so
            // with 60000 the first call comes after one minute.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    ApiAdapter.onlineStatus(getApplicationContext(), new Callback<Boolean>() {
                        @Override
                        public void onResponse(Boolean object, String response) throws Exception {
                            // lay JWT token
                            LogUtils.error("STATUS_ONLINE", "response: " + response);
                            // The token request is chained inside the status callback, so it is
                            // only made after a status response arrives, and its result is not
                            // used here.
                            ApiAdapter.getJwtToken(getApplicationContext(), new Callback<UserHolder>() {
                                @Override
                                public void onResponse(UserHolder object, String response) throws Exception {

                                }
                            });
                        }
                    });
                }
            }, time, time);
        }

    }

    public void onCreate() {
        super.onCreate();
        ctx = this;
        // Reading and parsing the config happen off the main thread, so onCreate returns without
        // waiting for them.
        new Thread(() -> startService()).start();
    }

    public void onDestroy() {
        super.onDestroy();
        // The null check covers an interval of zero and the case where the start thread has not
        // scheduled the timer yet.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
