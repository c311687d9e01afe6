package fpt.vnexpress.core;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import fpt.vnexpress.core.util.AppUtils;
import server.StubNewsServer;

/**
 * Test support: starts the stub news server once on a free loopback port and points the app at it through
 * the app's own settings path (DynamicConfig reads the "dynamic_config" preferences before its raw files).
 */
public final class StubServer {
    private static int port;

    private StubServer() {
    }

    public static synchronized int port() throws IOException {
        if (port == 0) {
            port = StubNewsServer.start(0);
        }
        return port;
    }

    /** Call before the first request of a test: writes the raw API settings with the server's port. */
    public static void pointAppAt(Context context) throws IOException {
        String address = "127.0.0.1:" + port();
        // The application's onCreate warms the settings on a thread of its own, which keeps what it read for the process:
        // settings written here while it runs could be read before and dropped after. It finishes first.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (java.util.Arrays.toString(thread.getStackTrace()).contains("preloadAllAsync")) {
                try {
                    thread.join(60_000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("dynamic_config", Context.MODE_PRIVATE).edit();
        editor.putString("android_data_api_v978", AppUtils.getRawData(context, R.raw.data_api).replace("127.0.0.1:18080", address));
        editor.putString("android_data_evne", AppUtils.getRawData(context, R.raw.evne_data_api).replace("127.0.0.1:18080", address));
        editor.putString("android_data_api_extra", AppUtils.getRawData(context, R.raw.android_data_api_extra).replace("127.0.0.1:18080", address));
        // the home's boxes name their full address (the "Minister's notes" box)
        editor.putString("android_box_app_v978", AppUtils.getRawData(context, R.raw.android_box_app).replace("127.0.0.1:18080", address));
        editor.commit();
        VnExpress.removeDataStorage("android_data_api_v978");
        VnExpress.removeDataStorage("android_data_evne");
        VnExpress.removeDataStorage("android_data_api_extra");
        VnExpress.removeDataStorage("android_box_app_v978");
        // The tap guards keep an earlier test's last tap, taken on a clock that Robolectric sets back per test.
        org.robolectric.util.ReflectionHelpers.setStaticField(AppUtils.class, "lastTap", 0L);
        org.robolectric.util.ReflectionHelpers.setStaticField(AppUtils.class, "lastDelay", 0L);
        // A new process would also start with no pending permission request and an empty event bus.
        org.robolectric.util.ReflectionHelpers.setStaticField(fpt.vnexpress.core.pms.PmsManager.class, "mCallback", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        // and with article pages that scroll (an earlier test's page can leave the shared lock on)
        app.article.detail.ArticleDetailHost.setPendingRefresh(true);
        // Robolectric's framework credential service is a stub that never answers a sign-in. The phone here has none, so
        // the credentials library answers a sign-in with its own error, as on a device without that service.
        org.robolectric.shadows.ShadowServiceManager.setServiceAvailability("credential", false);
        // The API adapters keep their route tables in static fields, which outlive a test in Robolectric's
        // sandbox: a table built by an earlier test from the raw settings would still point at port 18080.
        try {
            for (Class<?> adapter : new Class<?>[] {fpt.vnexpress.core.http.ApiAdapter.class,
                    fpt.vnexpress.core.International.ApiAdapterEVnE.class}) {
                java.lang.reflect.Field table = adapter.getDeclaredField("api");
                table.setAccessible(true);
                table.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The address of a route on the running server, for a test that reads what the server holds. */
    public static String url(String path) throws IOException {
        return "http://127.0.0.1:" + port() + path;
    }

    /** The server's push registrations by device id: the store's own map (lock the store to use it). */
    @SuppressWarnings("unchecked")
    public static java.util.Map<String, java.util.Map<String, String>> devices() {
        try {
            java.lang.reflect.Field devices = server.NewsStore.class.getDeclaredField("devices");
            devices.setAccessible(true);
            return (java.util.Map<String, java.util.Map<String, String>>) devices.get(StubNewsServer.store());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The server's articles by id: the store's own map (lock the store to use it). */
    @SuppressWarnings("unchecked")
    public static java.util.Map<Integer, com.google.gson.JsonObject> articles() {
        try {
            java.lang.reflect.Field articles = server.NewsStore.class.getDeclaredField("articles");
            articles.setAccessible(true);
            return (java.util.Map<Integer, com.google.gson.JsonObject>) articles.get(StubNewsServer.store());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** What the server holds of this device's push registration (folders, push, lunar...), or null before one. */
    public static java.util.Map<String, String> registeredDevice(Context context) {
        synchronized (StubNewsServer.store()) {
            return devices().get(fpt.vnexpress.core.util.DeviceUtils.getDeviceId(context));
        }
    }
}
