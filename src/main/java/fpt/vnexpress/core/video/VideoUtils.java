/*
 * Static helper for video playback state. Mute flags live in static fields and are copied into the
 * private "video_utils" SharedPreferences. The same store holds per-article resume positions,
 * caption, play and social-playing flags, one global duration and a cached video-list string. Most
 * accessors go through getSharedPreferences and return defaults when there is no context or store.
 * Three formatters turn milliseconds into clock or minute text, sharing one StringBuilder and
 * Formatter. isAutoPlayEnabled combines battery state, VideoSettings and network type. initValues
 * must run before isMute reflects the stored choice.
 */
package fpt.vnexpress.core.video;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.receiver.BatteryReceiver;
import fpt.vnexpress.core.util.AppUtils;

import java.util.Formatter;
import java.util.Locale;
import java.util.Map;

public class VideoUtils {

    private static final String KEY_VOLUME = "key_volume";
    private static final String KEY_VOLUME_BOX_VIDEO = "key_volume_box_video";
    private static final String KEY_CAPTION = "key_caption"; // key lưu trạng thái caption có tắt/bật
    private static final String KEY_VIDEO_SOCIAL_PLAYING = "key_video_social_playing";// key lưu trạng thái có # PLAY/PAUSE video social
    private static  final String KEY_TEMP_LIST_VIDEO_DETAIlS = "key_temp_list_video_details";
    /**
     * The in-memory mute flags start as true (muted); isMute and isMuteBoxVideo read only these
     * fields, never the preferences.
     */
    private static boolean mute = true;
    private static boolean muteBoxVideo = true;
    private static boolean mute_social_video = true;

    /**
     * Shared by the three time formatters: the Formatter appends into formatBuilder, so each
     * formatter clears the buffer first and takes toString before returning.
     */
    private static StringBuilder formatBuilder;
    private static Formatter formatter;

    public static void initValues(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        // Only the main mute flag is restored here; the box-video and social flags keep their
        // in-memory values.
        if (null != sp) mute = sp.getBoolean(KEY_VOLUME, true);
    }

    public static void setMute(Context context, boolean mute){
        // The static field changes even when preferences are unavailable, so isMute follows this
        // call either way; apply writes to disk asynchronously.
        VideoUtils.mute = mute;
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) sp.edit().putBoolean(KEY_VOLUME, mute).apply();
    }

    public static void setMuteBoxVideo(Context context, boolean mute) {
        VideoUtils.muteBoxVideo = mute;
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) sp.edit().putBoolean(KEY_VOLUME_BOX_VIDEO, mute).apply();
    }

    public static boolean isMute(){
        return mute;
    }

    public static boolean isMuteBoxVideo() {
        return muteBoxVideo;
    }

    public static void setEnableCaption(Context context, boolean enableCaption) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp) sp.edit().putBoolean(KEY_CAPTION, enableCaption).apply();
    }

    public static boolean isCaptionEnabled(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        // Captions default to on: a missing key and unavailable preferences both give true.
        return null == sp || sp.getBoolean(KEY_CAPTION, true);
    }

    /**
     * Số 1000 làm ngưỡng: vị trí đã lưu nhỏ hơn 1000 thì trả về 0.
     */
    public static long getPosition(Context context, int articleId) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null == sp) return 0;
        // Each article has its own key, e.g. "pos_42"; a missing key reads as 0.
        long time = sp.getLong("pos_" + articleId, 0);
        return time < 1000 ? 0 : time;
    }

    public static void savePosition(Context context, int articleId, long time) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null == sp) return;
        // Zero deletes the key instead of storing 0, so getPosition and clearAllPosition find no
        // entry for that article.
        if (0 == time) sp.edit().remove("pos_" + articleId).apply();
        else sp.edit().putLong("pos_" + articleId, time).apply();
    }

    public static void clearAllPosition(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        if (null == sp) return;
        // Takes a snapshot of all entries and removes every key with the "pos_" prefix through one
        // editor and a single apply; other keys are left as they are.
        Map<String, ?> map = sp.getAll();
        SharedPreferences.Editor spe = sp.edit();
        for (Map.Entry<String, ?> v : map.entrySet()) {
            if (v.getKey().startsWith("pos_")) spe.remove(v.getKey());
        }
        spe.apply();
    }

    public static void saveFirstTimes(Context context ,boolean isFirstTimes){
        SharedPreferences sp = getSharedPreferences(context);
        if (null == sp) return;
        sp.edit().putBoolean("time",isFirstTimes).apply();
    }

    public static boolean getFirstTimes(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        boolean isTime;
        isTime = sp.getBoolean("time",false);
        return   isTime;
    }



    public static void saveDuration(Context context ,long duration){
        SharedPreferences sp = getSharedPreferences(context);
        if (null == sp) return;
        // One shared value under "current_time", not kept per article; each save overwrites the
        // previous one.
        sp.edit().putLong("current_time",duration).apply();
    }

    public static long getDuration(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        if (null == sp) return 0;
        long duration;
        duration = sp.getLong("current_time",0);
        return  duration;
    }


    public static void savePlayVideo(Context context ,boolean isPlaying){
        SharedPreferences sp = getSharedPreferences(context);
        if (null == sp) return;
        sp.edit().putBoolean("play_video",isPlaying).apply();
    }

    public static boolean getPlayVideo(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        boolean isPlaying;
        isPlaying = sp.getBoolean("play_video",false);
        return   isPlaying;
    }

    public static void setMuteSocialVideo(Context context , boolean mute){
        // Kept only in memory: context is unused and nothing is persisted, so a new process starts
        // with true again.
        mute_social_video = mute;
    }
    public static boolean isMuteSocialVideo(){
        return mute_social_video;
    }

    public static void setVideoSocialPlaying(Context context , boolean is_playing){
        SharedPreferences sp = getSharedPreferences(context);
        if (null == sp) return;
        sp.edit().putBoolean(KEY_VIDEO_SOCIAL_PLAYING,is_playing).apply();
    }

    public static boolean isVideoSocialPlaying(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        boolean isPlaying;
        // Defaults to true when never saved, unlike getPlayVideo, which defaults to false.
        isPlaying = sp.getBoolean(KEY_VIDEO_SOCIAL_PLAYING,true);
        return   isPlaying;
    }

    public static String stringToTime(int milliSecond) {
        if (null == formatBuilder) formatBuilder = new StringBuilder();
        if (null == formatter) formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Example: 3725000 ms is 3725 s, giving 1 h, 2 min, 5 s and "1:02:05"; 65000 ms gives
        // "01:05".
        int totalSeconds = milliSecond / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        // The shared buffer still holds the previous result, so it is emptied before formatting.
        formatBuilder.setLength(0);
        if (hours > 0) return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    public static String stringToTimeOneNumber(int milliSecond) {
        if (null == formatBuilder) formatBuilder = new StringBuilder();
        if (null == formatter) formatter = new Formatter(formatBuilder, Locale.getDefault());

        int totalSeconds = milliSecond / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        if (hours > 0) return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        // Differs from stringToTime only in the minute format: minutes have no leading zero, so
        // 65000 ms gives "1:05".
        return formatter.format("%d:%02d", minutes, seconds).toString();
    }

    public static boolean isAutoPlayEnabled(Context context) {
        try {
            // Auto-play needs the battery to be OK and auto-play not switched off. It is then
            // allowed on any network when all-connection auto-play is on, otherwise only when the
            // network type is not "mobile". Any exception yields false.
            if (BatteryReceiver.batteryIsOk() && !VideoSettings.isAutoPlayDisabled(context)) {
                if (VideoSettings.isAutoPlayEnabledAllConnection(context))
                    return true;
                else
                    return !AppUtils.getNetworkType(context).equals("mobile");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        SharedPreferences sp = null;
        // A null context, or a failure opening the private "video_utils" file, returns null; most
        // callers then fall back to their defaults.
        if (null == context) return null;
        try {
            sp = context.getSharedPreferences("video_utils", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sp;
    }

    public static String stringToTimeVideoListArticle(int milliSecond) {
            if (null == formatBuilder) formatBuilder = new StringBuilder();
            if (null == formatter) formatter = new Formatter(formatBuilder, Locale.getDefault());

            int totalSeconds = milliSecond / 1000;
            int seconds = totalSeconds % 60;
            // Minutes are not wrapped at 60 here. Example: 150000 ms is 2 min 30 s, giving "2
            // phút"; 155000 ms rounds up to "3 phút"; anything under 120 s gives "1 phút".
            int minutes = (totalSeconds / 60);
            if (minutes > 1){
                if (seconds <= 30){
                    return minutes + " phút";
                }else {
                    return  minutes + 1 + " phút" ;
                }
            }else {
                return "1 phút" ;
            }
    }

    public static void saveListVideoDetails(Context context ,String str_listvd){
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp){
            // The whole list is stored as one string; getListVideoDetails returns "" when nothing
            // is stored or preferences are unavailable.
            sp.edit().putString(KEY_TEMP_LIST_VIDEO_DETAIlS,str_listvd).apply();
        }
    }

    public static String getListVideoDetails(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp){
            return sp.getString(KEY_TEMP_LIST_VIDEO_DETAIlS,"");
        }
        return "";
    }

    public static void clearListVideoDetails(Context context){
        SharedPreferences sp = getSharedPreferences(context);
        if (null != sp){
            sp.edit().remove(KEY_TEMP_LIST_VIDEO_DETAIlS).apply();
        }
    }
}
