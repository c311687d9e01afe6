package app.exception;

import kotlin.jvm.internal.Intrinsics;

import kotlin.internal.PlatformImplementations;

/**
 * Adds suppressed exceptions through {@link Throwable#addSuppressed} when the reported
 * API level is at least 19 or no API level is known.
 */
public abstract class SafeThrowableHandler extends PlatformImplementations {


    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        /**
         * Contains {@code int} value of {@code android.os.Build.VERSION.SDK_INT} on Android
         * or {@code null} on other platforms or when it is not positive.
         *
         * Read through reflection.
         */
        public static final Integer SDK_INT = getSdkInt();

        private static Integer getSdkInt() {
            try {
                // Reflection lets this class load on platforms without android.os.Build. Any
                // failure there yields null.
                Class version = Class.forName("android.os.Build$VERSION");
                Object sdkInt = version.getField("SDK_INT").get(null);
                Integer value = sdkInt instanceof Integer ? (Integer) sdkInt : null;
                // Non-Integer or non-positive values are treated as unknown (null).
                return (value != null && value.intValue() > 0 ? value : null);
            } catch (Throwable e) {
                return null;
            }
        }
    }

    private boolean isAtLeastSdk(int sdkVersion) {
        Integer sdkInt = SdkVersion.SDK_INT;
        // An unknown level counts as new enough, so non-Android runtimes call addSuppressed
        // directly. For example, a level of 18 with a target of 19 returns false.
        return (sdkInt == null || sdkInt.intValue() >= sdkVersion);
    }

    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");

        // Throwable.addSuppressed exists on Android only from API 19. Older levels fall back to
        // the superclass.
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }
}
