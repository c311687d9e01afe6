/*
 * Two static entry points that MyVnExpress calls: with the user as JSON on update, and with null
 * on logout.
 */
package fpt.vnexpress.core.norbeza;

import android.content.Context;

public class SharedUserData {
    
    private static final String KEY = "user";
    
    public static void putData(Context context, String data) {
        
    }

    synchronized public static String getData(Context context) {
        return null;
    }

}
