// Stand-in for com.github.ybq.android.spinkit.sprite.Sprite (Android-SpinKit is not served by the registry): a
// loading indicator drawable. The stand-in draws a still shape in its colour: three dots for THREE_BOUNCE,
// one dot otherwise.
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Sprite extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dots;

    public Sprite(int dots) {
        this.dots = Math.max(1, dots);
        paint.setColor(0xFF888888);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * Draws still dots and never schedules a redraw, unlike the library's sprites, which animate.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty()) {
            return;
        }
        float step = bounds.width() / (float) dots;
        float radius = Math.min(step, bounds.height()) / 2f * 0.8f;
        for (int i = 0; i < dots; i++) {
            canvas.drawCircle(bounds.left + step * (i + 0.5f), bounds.exactCenterY(), radius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
