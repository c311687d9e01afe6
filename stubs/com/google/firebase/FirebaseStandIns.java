// Part of the Firebase stand-ins (Firebase is not served by the registry): the application context that the
// real SDK takes from its start-up provider, found here through the running process.
package com.google.firebase;

import android.content.Context;

public final class FirebaseStandIns {
    private FirebaseStandIns() {
    }

    /** The running application, or null when there is none. */
    public static Context applicationContext() {
        try {
            // Any reflective or runtime failure gives null, so callers must handle a missing
            // context.
            Object application = Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                    .invoke(null);
            return (Context) application;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
