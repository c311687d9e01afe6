// Stand-in for androidx.media3.exoplayer.DefaultRenderersFactory (media3 is not served by the registry). The
// stand-in player renders nothing, so the settings are not kept.
package androidx.media3.exoplayer;

import android.content.Context;

public class DefaultRenderersFactory implements RenderersFactory {

    public DefaultRenderersFactory(Context context) {
    }

    public DefaultRenderersFactory setExtensionRendererMode(int extensionRendererMode) {
        return this;
    }

    public DefaultRenderersFactory setEnableDecoderFallback(boolean enableDecoderFallback) {
        return this;
    }
}
