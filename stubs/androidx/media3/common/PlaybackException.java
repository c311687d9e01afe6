// Stand-in for androidx.media3.common.PlaybackException (media3 is not served by the registry).
package androidx.media3.common;

public class PlaybackException extends Exception {
    public static final int ERROR_CODE_DECODING_FAILED = 4003;

    public final int errorCode;

    public PlaybackException(String message, Throwable cause, int errorCode) {
        super(message, cause);
        this.errorCode = errorCode;
    }
}
