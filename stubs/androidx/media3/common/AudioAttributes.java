// Stand-in for androidx.media3.common.AudioAttributes (media3 is not served by the registry).
package androidx.media3.common;

public final class AudioAttributes {
    public static final AudioAttributes DEFAULT = new AudioAttributes();

    private AudioAttributes() {
    }
}
