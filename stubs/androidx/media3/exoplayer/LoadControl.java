// Stand-in for androidx.media3.exoplayer.LoadControl (media3 is not served by the registry).
package androidx.media3.exoplayer;

public interface LoadControl {
}
