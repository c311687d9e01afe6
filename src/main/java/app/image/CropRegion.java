/*
 * Holds a source rectangle, a crop rectangle, a scale and a rotation, all fixed at construction.
 * Both RectF objects are stored and returned as passed, so changes a caller makes to them show
 * here.
 */
package app.image;

import android.graphics.RectF;

public class CropRegion {

    private final RectF sourceRect;
    private final RectF cropRect;

    private final float scale;

    private final float rotation;

    public CropRegion(RectF sourceRect, RectF cropRect, float scale, float rotation) {
        this.sourceRect = sourceRect;
        this.cropRect = cropRect;
        this.scale = scale;
        this.rotation = rotation;
    }

    public RectF getSourceRect() {
        return sourceRect;
    }

    public float getRotation() {
        return rotation;
    }

    public RectF getCropRect() {
        return cropRect;
    }

    public float getScale() {
        return scale;
    }
}
