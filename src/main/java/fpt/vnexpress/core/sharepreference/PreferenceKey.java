/*
 * Stores one boolean under "acceptedShow" in the private "local_config" preferences file. It reads
 * as true until setAcceptUpdateVersion writes a value.
 */
package fpt.vnexpress.core.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceKey {
    public static final String ACCEPTED_SHOW = "acceptedShow";

    /**
     * Looks the file up by name on each call, so any Context in the app reaches the same store.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences("local_config", Context.MODE_PRIVATE);
    }

    public static boolean getAcceptUpdateVersion(Context context) {
        return getSharedPreferences(context).getBoolean(ACCEPTED_SHOW, true);
    }

    public static void setAcceptUpdateVersion(Context context, boolean isAccepted) {
        getSharedPreferences(context).edit().putBoolean(ACCEPTED_SHOW, isAccepted).apply();
    }

}
