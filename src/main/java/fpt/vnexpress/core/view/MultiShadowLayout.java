/*
 * Draws a rounded card behind its children, with a stacked soft shadow and an optional border.
 * onDraw paints one inset rounded rect per shadow layer, then a plain background rect, then a
 * stroke border, all from the same radius, color and size fields. The setters only change those
 * fields, and only setCornerRadii triggers a redraw by itself. A software layer is used because
 * the platform draws shadow layers on shapes only in software on older versions.
 */
package fpt.vnexpress.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import fpt.vnexpress.core.util.AppUtils;

public class MultiShadowLayout extends FrameLayout {

    private Paint shadowPaint;

    private RectF rectF;
    private float topLeftRadius = 24;
    private float topRightRadius = 24;
    private float bottomRightRadius = 24;
    private float bottomLeftRadius = 24;

    private int backgroundColor= Color.WHITE;

    private int borderWidth;
    private int borderColor = Color.WHITE;

    /**
     * The two arrays are paired by index: onDraw loops over shadowSizes.length and reads
     * shadowColors[i], so both must have the same length. The setters keep each at five entries.
     */
    private int[] shadowColors = {0x11000000, 0x22000000, 0x33000000, 0x44000000, 0x55000000};
    private float[] shadowSizes = {40f, 30f, 20f, 12f, 6f};

    public MultiShadowLayout(Context context) {
        super(context);
        init();
    }

    public MultiShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setStyle(Paint.Style.FILL);
        // setWillNotDraw(false) is needed because a FrameLayout skips onDraw by default.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // One inset rounded rect per shadow layer, each with its own blur size and color
        for (int i = 0; i < shadowSizes.length; i++) {
            shadowPaint.setShadowLayer(shadowSizes[i], 0, 0,  shadowColors[i]);
            // Each layer is inset by its own blur size so its blur stays inside the view bounds.
            // On a 300x200 view, layer 0 covers 40..260 by 40..160 and layer 4 covers 6..294 by
            // 6..194.
            rectF = new RectF(shadowSizes[i], shadowSizes[i],
                    getWidth() - shadowSizes[i], getHeight() - shadowSizes[i]);

            Path path = new Path();
            path.addRoundRect(rectF, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius,
                    bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
            // Every layer is filled with the background color; only the blur takes the color
            // passed to setShadowLayer.
            shadowPaint.setColor(backgroundColor);
            canvas.drawPath(path, shadowPaint);
        }

        Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        // The background rect uses the inset of the first size, 40 by default. It is drawn without
        // a shadow, so it covers the centre of the stacked layers.
        rectF = new RectF(shadowSizes[0], shadowSizes[0],
                getWidth() - shadowSizes[0], getHeight() - shadowSizes[0]);
        Path bgPath = new Path();
        bgPath.addRoundRect(rectF, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius,
                bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        canvas.drawPath(bgPath, backgroundPaint);

        // The border follows the view's outer edge, not the inset card. It is pulled in by half
        // the stroke so the whole stroke stays on screen. borderWidth / 2 is integer division, so
        // a width of 3 gives an inset of 1.
        if (borderWidth > 0) {
            Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);

            RectF borderRectF = new RectF(
                    borderWidth / 2,
                    borderWidth / 2,
                    getWidth() - borderWidth / 2,
                    getHeight() - borderWidth / 2
            );

            Path borderPath = new Path();
            borderPath.addRoundRect(borderRectF, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius,
                    bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);

            canvas.drawPath(borderPath, borderPaint);
        }
    }

    /**
     * The new colors are shown only on the next draw, because this setter does not call
     * invalidate.
     */
    public void setShadowColors(int color1, int color2, int color3, int color4, int color5){
        int[] colors = {color1, color2, color3, color4, color5};
        this.shadowColors = colors;
    }

    public void setCornerRadii(float topLeft, float topRight,float bottomRight,  float bottomLeft) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomRightRadius = bottomRight;
        this.bottomLeftRadius = bottomLeft;
        invalidate();
    }

    /**
     * The new border is shown only on the next draw, because this setter does not call invalidate.
     */
    public void setBorderWidthAndColors(int borderWidth, int borderColor) {
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
    }

    public void setShadowSizes(float size1, float size2, float size3, float size4, float size5){
        float[] sizes = {size1, size2, size3, size4, size5};
        this.shadowSizes = sizes;
    }

    /**
     * The arguments arrive in left, right, top, bottom order and are reordered into setPadding's
     * left, top, right, bottom order after each is converted with AppUtils.px2dp.
     */
    public void setPaddingView(int left, int right, int top, int bottom) {
        this.setPadding(AppUtils.px2dp(left), AppUtils.px2dp(top), AppUtils.px2dp(right), AppUtils.px2dp(bottom));
        this.requestLayout();
    }

    @Override
    public void setBackgroundColor(int color) {
        this.backgroundColor = color;
    }
}
