package fpt.vnexpress.core.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ClearImageTransparent extends AppCompatImageView {
    public ClearImageTransparent(Context context) {
        super(context);
    }

    public ClearImageTransparent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClearImageTransparent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap throws for a zero width or height, so empty sizes are skipped.
        if((w>0) && (h>0))
        {
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Drawable bg = getBackground();
            if (bg != null) {
                bg.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                bg.draw(canvas);
            }
            // The view is rendered without its background so that only the image content lands in
            // this bitmap.
            Bitmap bitmapText = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            this.setBackground(null);
            this.draw(new Canvas(bitmapText));
            Paint paint = new Paint();
            paint.setAlpha(0);
            // With alpha 0 this draw leaves the background bitmap unchanged, so the image itself
            // is not cut out.
            canvas.drawBitmap(bitmapText, 0, 0, paint);
            // The composited bitmap replaces the original background; the next size change
            // captures this bitmap as the background.
            setBackground(new BitmapDrawable(getResources(), bitmap));
        }

    }
    /**
     * Drawing nothing keeps the image content hidden, leaving only the background.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {

    }
}
