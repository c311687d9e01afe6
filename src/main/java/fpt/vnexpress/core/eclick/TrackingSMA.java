/*
 * Sends tracking-pixel GET requests on a background thread for click, impression, play-time and
 * true-impression events. All four methods share one static thread field: each interrupts and
 * drops the previous thread, then starts a new one. An interrupt only sets a flag that the run
 * bodies never check, so an earlier request can still finish. Each outcome is only logged, and
 * exceptions are printed inside the thread, so none reach the caller.
 */
package fpt.vnexpress.core.eclick;

import android.content.Context;

import fpt.vnexpress.core.norbeza.MyVnExpress;
import fpt.vnexpress.core.norbeza.model.User;
import fpt.vnexpress.core.util.AppUtils;
import fpt.vnexpress.core.util.DeviceUtils;
import fpt.vnexpress.core.util.LogUtils;

import java.net.URLEncoder;

public class TrackingSMA {

    /**
     * Shared by all four methods and holds only the most recently started thread.
     */
    private static Thread threadVideo;

    public static void trackingClickProcess(final Context context, final String sign, final String share_url) {
        if (threadVideo != null) {
            threadVideo.interrupt();
            threadVideo = null;
        }

        threadVideo = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null share_url or sign makes URLEncoder.encode throw. The catch below
                    // prints the exception, so no request is sent.
                    String timPix = "https://t.eclick.vn/web_click_t?target_url=" + URLEncoder.encode(share_url, "utf-8")
                            + "&url=" + URLEncoder.encode("https://vnexpress.net", "utf-8") + "&urlref=" + URLEncoder.encode("https://vnexpress.net", "utf-8");
                    timPix = timPix + "&sign=" + URLEncoder.encode(sign, "utf-8") + "&slog=app_video";
                    // Logs the full URL when the response is non-null, otherwise "READ FAILED",
                    // always at error level.
                    LogUtils.error("TRACKING_SMA", AppUtils.stringFromHttpGet(timPix) == null ? "READ FAILED" : timPix);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        threadVideo.start();
    }

    public static void trackingImpProcess(final Context context, final String signimp, final String pvid, final long ts) {
        if (threadVideo != null) {
            threadVideo.interrupt();
            threadVideo = null;
        }

        threadVideo = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // When no user is available, the query sends norbeza_user_id=0.
                    User user = MyVnExpress.getUser(context);

                    String deviceId = DeviceUtils.getDeviceId(context);

                    // Only origin is URL-encoded here; deviceId, pvid and signimp are appended as
                    // they are.
                    String impURL = new StringBuilder()
                            .append("https://t.eclick.vn/pageview?zid=8583&ts=").append(ts)
                            .append("&origin=").append(URLEncoder.encode("https://vnexpress.net", "utf-8"))
                            .append("&fosp_aid=").append(deviceId).append("&fosp_uid=").append(deviceId)
                            .append("&orig_aid=").append(deviceId)
                            .append("&norbeza_user_id=").append(user != null ? user.id : 0)
                            .append("&pvid=").append(pvid)
                            .append("&signimp=").append(signimp)
                            .append("&slog=app_video")
                            .toString();

                    LogUtils.error("TRACKING_SMA", AppUtils.stringFromHttpGet(impURL) == null ? "READ FAILED" : impURL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });

        threadVideo.start();
    }

    public static void trackingTimePlay(final Context context, final String sign, final long startTime, final long endTime, final String url) {
        if (threadVideo != null) {
            threadVideo.interrupt();
            threadVideo = null;
        }

        threadVideo = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String timePixelURL = "https://....";
                    LogUtils.error("TRACKING_SMA", AppUtils.stringFromHttpGet(timePixelURL) == null ? "READ FAILED" : timePixelURL);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        threadVideo.start();
    }

    /**
     * zoneId goes into the id query parameter of the true-impression URL.
     */
    public static void trackingTrueImpProcess(final Context context, final String signtrue, final int zoneId) {
        if (threadVideo != null) {
            threadVideo.interrupt();
            threadVideo = null;
        }

        threadVideo = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    String deviceId = DeviceUtils.getDeviceId(context);


                    // signtrue is encoded, but deviceId is appended raw three times, as fosp_aid,
                    // fosp_uid and orig_aid.
                    String timPix = "https://t.eclick.vn/web_trueimp?id=" + zoneId + "&url=" + URLEncoder.encode("https://vnexpress.net", "utf-8")
                            + "&fosp_aid=" + deviceId + "&fosp_uid=" + deviceId + "&orig_aid=" + deviceId + "&signtrue=" + URLEncoder.encode(signtrue, "utf-8")
                            + "&slog=app_video";

                    LogUtils.error("TRACKING_SMA", AppUtils.stringFromHttpGet(timPix) == null ? "READ FAILED" : timPix);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        threadVideo.start();
    }
}
