package fpt.vnexpress.core.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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
            // ImageView fits its drawable to the new size only after onSizeChanged returns; the
            // unchanged frame set here makes it do so before the image is drawn.
            setFrame(getLeft(), getTop(), getRight(), getBottom());
            super.onDraw(new Canvas(bitmapText));
            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            // With DST_OUT this draw removes the image shape from the background bitmap, so the
            // image itself is cut out.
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
