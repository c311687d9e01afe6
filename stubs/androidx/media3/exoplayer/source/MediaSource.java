// Stand-in for androidx.media3.exoplayer.source.MediaSource (media3 is not served by the registry): only its
// Factory type, which a player builder takes.
package androidx.media3.exoplayer.source;

public interface MediaSource {
    /**
     * Empty here, whereas media3's Factory creates media sources.
     */
    interface Factory {
    }
}
