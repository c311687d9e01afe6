/*
 * Draws the video badge into a 96 px bitmap on the first request and returns that same Bitmap to
 * every later caller. The method is synchronized so two threads can't both build it, and any
 * change a caller makes to the bitmap is seen by all callers.
 */
package fpt.vnexpress.core.video;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Icons drawn over video thumbnails, made once in code.
 */
public class VideoImages {
    private static final int SIZE = 96;
    private static Bitmap iconVideoList;

    /** A white play triangle on a dark round badge; callers scale it to their size. */
    public static synchronized Bitmap getIconVideoList() {
        if (iconVideoList == null) {
            Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.argb(160, 0, 0, 0));
            canvas.drawCircle(SIZE / 2f, SIZE / 2f, SIZE / 2f, paint);
            Path triangle = new Path();
            // At 96 px the corners land at (36.48, 26.88), (36.48, 69.12) and (71.04, 48). That
            // makes a left edge 42.24 px tall, with the tip pointing right on the centre line at
            // 48.
            triangle.moveTo(SIZE * 0.38f, SIZE * 0.28f);
            triangle.lineTo(SIZE * 0.38f, SIZE * 0.72f);
            triangle.lineTo(SIZE * 0.74f, SIZE * 0.5f);
            triangle.close();
            paint.setColor(Color.WHITE);
            canvas.drawPath(triangle, paint);
            iconVideoList = bitmap;
        }
        return iconVideoList;
    }
}
