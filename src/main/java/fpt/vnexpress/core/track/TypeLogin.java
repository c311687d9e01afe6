/*
 * Saves a login method as a string in a private SharedPreferences file and reads it back; each
 * save overwrites the last, and any exception is swallowed both ways.
 */
package fpt.vnexpress.core.track;

import android.content.Context;
import android.content.SharedPreferences;

public class TypeLogin {

    public static final String LOGIN_GOOGLE = "Google";
    public static final String LOGIN_FACEBOOK = "Facebook";
    public static final String LOGIN_EMAIL = "Email";
    private static final String DATA_LOGIN = "data_login";
    public static final String TYPE_LOGIN = "type_login";

    private static SharedPreferences getSharedPreferencesTypeLogin(Context context){
        return context.getSharedPreferences(DATA_LOGIN, Context.MODE_PRIVATE);
    }
    public static String getTypeLogin(Context context){
        try {
            SharedPreferences pre = getSharedPreferencesTypeLogin(context);
            // Returns an empty string when nothing has been saved yet.
            return pre.getString(TYPE_LOGIN, "");
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached only when reading threw, for example with a null context.
        return "";
    }

    public static void saveTypeLogin(Context context, String type){
        try {

            SharedPreferences pre = getSharedPreferencesTypeLogin(context);
            // apply() updates the in-memory values at once and writes to disk asynchronously.
            pre.edit().putString(TYPE_LOGIN,type).apply();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
