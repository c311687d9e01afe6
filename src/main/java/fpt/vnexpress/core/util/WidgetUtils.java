/*
 * Stores and reads widget, location and notification settings in one private SharedPreferences
 * file, which every accessor opens through getSharedPreferences. Location objects are written as
 * Gson JSON strings and parsed back on read, while flags and plain strings are stored directly.
 * Each getter catches any exception and falls back to a fixed default, so a null context, a
 * missing key or unparsable JSON gives the same result as an unset value. Writes use apply(), so a
 * new value is visible to later reads in the process at once while the disk write runs in the
 * background.
 */
package fpt.vnexpress.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import fpt.vnexpress.core.model.Location;
import fpt.vnexpress.core.model.widget.LocationAuto;

import java.text.SimpleDateFormat;

public class WidgetUtils
{
  /**
   * Name of the preferences file that holds every key below; changing it makes every stored
   * setting read back as its default.
   */
  private static final String KEY_STORAGE = "key_storage_widget";
  private static final String KEY_WEATHER_WIDGET = "key_weather_widget";
  private static final String KEY_WEATHER_LOCATION = "key_weather_location";
  private static final String KEY_WEATHER_LOCATION_AUTO = "key_weather_location_auto";
  private static final String KEY_SAVE_LOCATIION_ADDRESS = "key_save_location_address";
  private static final String KEY_NOTIFICATION_LATER_READ = "key_notification_later_read";

  private static final String KEY_NAME_LOCATION_CHOOSE = "key_name_location_choose_v2";
  private static final String KEY_WEATHER_NOTIFICATION = "key_weather_notification";
  private static final String KEY_WEATHER_NOTIFICATION_LUNAR = "key_weather_notification_lunar";
  private static final String KEY_WEATHER_NOTIFICATION_TIME = "key_weather_notification_time";
  private static final String KEY_OFF_SCEEN = "key_off_screen";
  private static final String KEY_OFF_SCEEN_USE_FASTNEWS = "key_off_screen_use_fastnews";
  private static final SimpleDateFormat HOUR_FORMAT  = new SimpleDateFormat("kk");
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("ddMMyyyy");
  private static final long miliTimeDay = 1000 * 60 * 60 * 24;

  /**
   * Returns the Location saved by setLocationAddress, or null when nothing is stored, the context
   * is null, or the stored JSON cannot be turned into a Location, in which case the exception is
   * printed.
   */
  public static Location getLocationAddress(Context context){
    try {
      SharedPreferences sharedPreferences = getSharedPreferences(context);
      if(sharedPreferences == null) return null;
      String json = sharedPreferences.getString(KEY_SAVE_LOCATIION_ADDRESS, null);
      if(json != null) {
        return AppUtils.GSON.fromJson(json, Location.class);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * There is no context check here, so a null context throws inside the try and the method returns
   * null, the same result as an unset name.
   */
  public static String getNameLocationChoose(Context context){
    try {
      return getSharedPreferences(context).getString(KEY_NAME_LOCATION_CHOOSE, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * MODE_PRIVATE keeps the file readable only by this app; Android hands back the same cached
   * instance for the same name, so reads see earlier apply() writes at once.
   */
  private static SharedPreferences getSharedPreferences(Context context) {
    return context.getSharedPreferences(KEY_STORAGE, Context.MODE_PRIVATE);
  }

  /**
   * Returns the raw string stored by saveWeatherInfo without parsing it; null when nothing is
   * stored or the context is null.
   */
  public static String getWeatherInfo(Context context){
    if(context == null) {
      return null;
    }
    try {
      return getSharedPreferences(context).getString(KEY_WEATHER_WIDGET, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Counterpart of saveWeatherLocation: decodes the stored JSON into a LocationAuto, returning
   * null if nothing is stored or decoding throws.
   */
  public static LocationAuto getWeatherLocation(Context context){
    if(context == null) {
      return null;
    }
    try {
      String json = getSharedPreferences(context).getString(KEY_WEATHER_LOCATION, null);
      if(json == null) return null;
      return AppUtils.GSON.fromJson(json, LocationAuto.class);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Defaults to true, so weather notifications count as allowed until
   * setAllowPushNotification(false) is called; an exception, such as from a null context, also
   * gives true.
   */
  public static boolean isAllowPushNotification(Context context){
    try {
      return getSharedPreferences(context).getBoolean(KEY_WEATHER_NOTIFICATION, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Defaults to true, both when unset and on any exception.
   */
  public static boolean isAllowPushNotificationLaterRead(Context context){
    try {
      return getSharedPreferences(context).getBoolean(KEY_NOTIFICATION_LATER_READ, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Defaults to true, both when unset and on any exception.
   */
  public static boolean isAllowPushNotificationLunar(Context context){
    try {
      return getSharedPreferences(context).getBoolean(KEY_WEATHER_NOTIFICATION_LUNAR, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Defaults to false, so automatic location checking stays off until setAutoCheckLocation(true),
   * and also on any error.
   */
  public static boolean isAutoCheckLocation(Context context) {
    try {
      return getSharedPreferences(context).getBoolean(KEY_WEATHER_LOCATION_AUTO, false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Defaults to false when unset or on error.
   */
  public static boolean isOffSceen(Context context){
    try {
      return getSharedPreferences(context).getBoolean(KEY_OFF_SCEEN, false);
    }catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Defaults to false when unset or on error, independent of the KEY_OFF_SCEEN flag.
   */
  public static boolean isOffSceenFastNews(Context context){
    try {
      return getSharedPreferences(context).getBoolean(KEY_OFF_SCEEN_USE_FASTNEWS, false);
    }catch (Exception e) {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Defaults to true like the other notification flags, also on error.
   */
  public static boolean isPushNotificationOnNight(Context context){
    try {
      return getSharedPreferences(context).getBoolean(KEY_WEATHER_NOTIFICATION_TIME, true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Treats the user as in Vietnam unless a saved weather location has a country_code other than
   * "VN". Examples: nothing saved gives true, a null country_code gives true, "VN" gives true,
   * "US" gives false; the comparison is case-sensitive, so "vn" also gives false.
   */
  public static boolean isVietNamCountry(Context context){
    try {
      LocationAuto locationAuto = getWeatherLocation(context);
      if(locationAuto != null && locationAuto.country_code != null && !locationAuto.country_code.equals("VN")) {
        return false;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return true;
  }

  /**
   * Stores the string as given; passing null to putString removes the key, so getWeatherInfo then
   * returns null. The + "" makes a null value log as the text "null" rather than throwing.
   */
  public static void saveWeatherInfo(Context context, String value){
    try {
      getSharedPreferences(context).edit().putString(KEY_WEATHER_WIDGET, value).apply();
      LogUtils.error("KEY_WEATHER_WIDGET" , value + "");
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Null values are ignored, so a saved location stays in place and cannot be cleared through this
   * method; otherwise the object is stored as Gson JSON for getWeatherLocation.
   */
  public static void saveWeatherLocation(Context context, LocationAuto value){
    if(value == null || context == null) return;

    try {
      getSharedPreferences(context).edit().putString(KEY_WEATHER_LOCATION, AppUtils.GSON.toJson(value)).apply();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setAllowPushNotification(Context context, boolean value){
    try {
      getSharedPreferences(context).edit().putBoolean(KEY_WEATHER_NOTIFICATION, value).apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setAllowPushNotificationLaterRead(Context context, boolean value){
    try {
      getSharedPreferences(context).edit().putBoolean(KEY_NOTIFICATION_LATER_READ, value).apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setAllowPushNotificationLunar(Context context, boolean value){
    try {
      getSharedPreferences(context).edit().putBoolean(KEY_WEATHER_NOTIFICATION_LUNAR, value).apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setAutoCheckLocation(Context context, boolean isAllow) {
    try {
      getSharedPreferences(context).edit().putBoolean(KEY_WEATHER_LOCATION_AUTO, isAllow).apply();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null location is ignored and the previous address stays; serialization runs inside the try,
   * so a Gson failure is printed and nothing is written.
   */
  public static void setLocationAddress(Context context,Location location){
    if(location == null) return;

    try {
      String json = AppUtils.GSON.toJson(location);
      getSharedPreferences(context).edit().putString(KEY_SAVE_LOCATIION_ADDRESS, json).apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * A null name reaches putString, which Android treats as removing the key, so
   * getNameLocationChoose then returns null.
   */
  public static void setNameLocationChoose(Context context, String nameLocationChoose){
    try {
      getSharedPreferences(context).edit().putString(KEY_NAME_LOCATION_CHOOSE, nameLocationChoose).apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setOffSceen(Context context, boolean value){
    try {
      getSharedPreferences(context).edit().putBoolean(KEY_OFF_SCEEN, value).apply();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setOffSceenFastNews(Context context, boolean value){
    try {
      getSharedPreferences(context).edit().putBoolean(KEY_OFF_SCEEN_USE_FASTNEWS, value).apply();
    }catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void setPushNotificationOnNight(Context context, boolean value){
    try {
      getSharedPreferences(context).edit().putBoolean(KEY_WEATHER_NOTIFICATION_TIME, value).apply();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
