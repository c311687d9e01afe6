/*
 * A FrameLayout with a circular ripple background. It wraps any click listener so that a tap first
 * shrinks the view to 85% and back, 100 ms each way, and only then calls the listener.
 */
package fpt.vnexpress.core.anim;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import fpt.vnexpress.core.R;

public class CircleRippleLayout extends FrameLayout {

    public CircleRippleLayout(Context context) {
        super(context);
        init();
    }

    public CircleRippleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {

        // Clickable and focusable, so the ripple background responds to touch even before a
        // listener is set.
        setClickable(true);
        setFocusable(true);

        setBackgroundResource(R.drawable.ripple_circle);
    }

    private void playClickAnimation(View.OnClickListener l) {
        animate()
                .scaleX(0.85f)
                .scaleY(0.85f)
                .setDuration(100)
                .withEndAction(() -> animate()
                        .scaleX(1f)
                        .scaleY(1f)
                        .setDuration(100)
                        .withEndAction(() -> {
                            // A null listener still gets the shrink animation; it just has nothing
                            // to call at the end.
                            if (l != null) {
                                l.onClick(this);
                            }
                        })
                ).start();
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Every listener passed in, null included, is wrapped. The real listener receives this
        // layout as the clicked view, after the animation ends.
        super.setOnClickListener(v -> {
            playClickAnimation(l);
        });
    }
}
