// Stand-in for androidx.media3.exoplayer.source.DefaultMediaSourceFactory (media3 is not served by the registry).
// The stand-in player loads nothing, so the extractors are not kept.
package androidx.media3.exoplayer.source;

import android.content.Context;

import androidx.media3.extractor.ExtractorsFactory;

public final class DefaultMediaSourceFactory implements MediaSource.Factory {

    /**
     * Ignores both arguments, unlike media3, which loads media with them.
     */
    public DefaultMediaSourceFactory(Context context, ExtractorsFactory extractorsFactory) {
    }
}
