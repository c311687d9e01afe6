// Stand-in for com.github.ybq.android.spinkit.SpinKitView (Android-SpinKit is not served by the registry): an
// indeterminate ProgressBar that shows a Sprite in the colour it is given.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {
    private int color = 0xFF888888;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpinKitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
        // This stub always starts with the THREE_BOUNCE sprite and reads no style or colour from
        // attrs, unlike the library, which takes both from XML attributes.
        setIndeterminateDrawable(SpriteFactory.create(Style.THREE_BOUNCE));
    }

    public void setColor(int color) {
        this.color = color;
        Drawable drawable = getIndeterminateDrawable();
        if (drawable instanceof Sprite) {
            ((Sprite) drawable).setColor(color);
        }
    }

    @Override
    public void setIndeterminateDrawable(Drawable drawable) {
        if (drawable instanceof Sprite) {
            ((Sprite) drawable).setColor(color);
        }
        super.setIndeterminateDrawable(drawable);
    }
}
