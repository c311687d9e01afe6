/*
 * Makes a TextView whose text shows as see-through holes in its own background. Each time the view
 * gets a nonzero size, the background and the text are drawn into separate bitmaps. The text shape
 * is then erased from the background bitmap, which becomes the new background, and the real text
 * is made invisible.
 */
package fpt.vnexpress.core.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ClearTextTransparent extends AppCompatTextView {
    public ClearTextTransparent(Context context) {
        super(context);
    }

    public ClearTextTransparent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearTextTransparent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero width or height, hence this guard.
        if((w>0) && (h>0))
        {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bg = getBackground();
            if (bg != null) {
                bg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                bg.draw(canvas);
            }
            Bitmap bitmapText = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // Clearing the background first keeps draw() below from painting it into the text
            // bitmap, so only the glyphs land there.
            this.setBackground(null);
            // DST_OUT erases by the text's alpha, not its colour, so opaque black makes each glyph
            // pixel erase fully.
            this.setTextColor(Color.BLACK);
            this.draw(new Canvas(bitmapText));
            Paint pt = new Paint();
            pt.set(getPaint());
            // Punch the rendered text out of the background bitmap
            pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.drawBitmap(bitmapText, 0, 0, pt);
            setBackground(new BitmapDrawable(getResources(), bitmap));
            // The text keeps its layout but is no longer drawn; the background holes now show it
            // instead.
            this.setTextColor(Color.TRANSPARENT);
        }
    }
}
