/*
 * Registers SVG support with Glide and keeps the Glide instance it is given, so cancelAllAndEvict
 * can clear image memory later from any thread.
 */
package fpt.vnexpress.core.image;

import android.content.Context;
import android.graphics.drawable.PictureDrawable;
import android.os.Handler;
import android.os.Looper;


import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;

import fpt.vnexpress.core.image.glide.SvgDecoder;
import fpt.vnexpress.core.image.glide.SvgDrawableTranscoder;

/**
 * The app's Glide module: SVG images decode to PictureDrawable, and cancelAllAndEvict frees the
 * image memory before a heavy screen opens.
 */
@GlideModule
public class VnEGlideModule extends AppGlideModule {
    /**
     * Null until Glide calls registerComponents; cancelAllAndEvict relies on this to tell whether
     * Glide has started.
     */
    private static Glide glide;

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        VnEGlideModule.glide = glide;
        // The decoder turns an InputStream into an SVG, and the transcoder turns that SVG into a
        // PictureDrawable, so loads of SVG data end as drawables.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False turns off Glide's search for modules declared in the manifest, leaving this
        // annotated module as the configuration.
        return false;
    }

    /**
     * Drops the images held in memory (on the main thread, as Glide requires); does nothing
     * before Glide has started.
     */
    public static void cancelAllAndEvict() {
        // Read once into a local so the null check and the clear use the same instance.
        final Glide current = glide;
        if (current == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            current.clearMemory();
        } else {
            // Off the main thread the clear is posted to the main looper and runs later, so memory
            // is not yet freed when this returns.
            new Handler(Looper.getMainLooper()).post(current::clearMemory);
        }
    }
}
