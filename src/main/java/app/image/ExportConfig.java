/*
 * Carries the settings for writing an image: target width and height, compression format, quality,
 * file name, directory and an ImageDimensions value, all fixed at construction.
 */
package app.image;

import android.graphics.Bitmap;
import android.net.Uri;

public class ExportConfig {

    private final int width;
    private final int height;
    private final Bitmap.CompressFormat compressFormat;

    private final int quality;

    /**
     * Only these two fields are settable; they are not set by the constructor, so getTempUri and
     * getOutputUri return null until setTempUri and setOutputUri run.
     */
    private Uri tempUri;
    private Uri outputUri;

    private final ImageDimensions transform;

    private final String fileName;

    private final String directory;

    public ExportConfig(int width, int height, Bitmap.CompressFormat compressFormat, int quality, String fileName, String directory, ImageDimensions transform) {
        this.width = width;
        this.height = height;
        this.compressFormat = compressFormat;
        this.quality = quality;
        this.fileName = fileName;
        this.directory = directory;
        this.transform = transform;
    }

    public Bitmap.CompressFormat getCompressFormat() {
        return compressFormat;
    }

    public int getQuality() {
        return quality;
    }

    public Uri getOutputUri() {
        return outputUri;
    }

    public Uri getTempUri() {
        return tempUri;
    }

    public ImageDimensions getTransform() {
        return transform;
    }

    public String getFileName() {
        return fileName;
    }

    public String getDirectory() {
        return directory;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setOutputUri(Uri outputUri) {
        this.outputUri = outputUri;
    }

    public void setTempUri(Uri tempUri) {
        this.tempUri = tempUri;
    }
}
