// Stand-in for androidx.media3.exoplayer.RenderersFactory (media3 is not served by the registry).
package androidx.media3.exoplayer;

public interface RenderersFactory {
}
