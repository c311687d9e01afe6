/*
 * Draws a 40x40 ARGB avatar bitmap showing the uppercase first letter of a name on a transparent
 * background. The letter is white in night mode or the primary color when isPrimaryColor is set,
 * and a fixed gray otherwise. Any exception yields null.
 */
package fpt.vnexpress.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;

public class Imagehelper {
    public static Bitmap createBitmapFromName(Context context, String name, boolean isPrimaryColor){
        try {
            boolean isNightMode = ConfigUtils.isNightMode(context);
            // An empty name makes substring throw and a null name throws as well; both reach the
            // catch and return null.
            String firstLetter = name.substring(0, 1).toUpperCase();
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            if (isPrimaryColor) {
                textPaint.setColor(isNightMode ? Color.WHITE : context.getResources().getColor(R.color.primary));
            }else {
                textPaint.setColor(Color.parseColor("#949494"));
            } textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(22);

            Paint backgroundPaint = new Paint();
            backgroundPaint.setColor(Color.TRANSPARENT);
            Rect textBounds = new Rect();
            textPaint.getTextBounds(firstLetter, 0, firstLetter.length(), textBounds);
            int textWidth = textBounds.width();
            int textHeight = textBounds.height();

            int iconWidth = 40;
            int iconHeight = 40;

            Bitmap res = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(res);

            int x = canvas.getWidth() / 2;
            // The baseline sits half the glyph height below the center: with textHeight 16, y = 20
            // + 8 = 28, which roughly centers the letter vertically.
            int y = (canvas.getHeight() / 2) + (textHeight / 2);

            // Radius 19 keeps the circle inside the 40-pixel bitmap; its paint is fully
            // transparent, so the background stays clear.
            canvas.drawCircle(iconWidth / 2, iconHeight / 2, (iconWidth / 2) - 1, backgroundPaint);
            canvas.drawText(firstLetter, x, y, textPaint);
            return res;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
