/*
 * Parses a raw input stream into an AndroidSVG SVG object for Glide's decode step. A parse failure
 * is rethrown as an IOException, so Glide sees it as an ordinary load failure.
 */
package fpt.vnexpress.core.image.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;

import java.io.IOException;
import java.io.InputStream;

public class SvgDecoder implements ResourceDecoder<InputStream, SVG> {

    public SvgDecoder() {
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) {
        // Every source is accepted without inspection, so a non-SVG stream reaches decode and
        // fails there.
        return true;
    }

    @Override
    public Resource<SVG> decode(@NonNull InputStream source, int width, int height,
                                @NonNull Options options) throws IOException {
        try {
            SVG svg = SVG.getFromInputStream(source);
            // The requested width and height are ignored, and the SVG keeps the size it declares.
            return new SimpleResource(svg);
        } catch (SVGParseException ex) {
            throw new IOException("Cannot load SVG from stream", ex);
        }
    }

}
