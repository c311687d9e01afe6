/*
 * onDraw layers one state over the bitmap, with error text taking precedence over loading text and
 * loading text over the fullscreen button, and each state setter invalidates so the change is
 * redrawn. The button's hit rectangle is computed only while the button is drawn. onTouchEvent
 * reads that rectangle to track the pressed and hovered overlays and to fire performClick on
 * release. Button colours come from design tokens read once in the constructors for the current
 * night mode. A positive fixed height is written back into the layout params whenever a layout is
 * requested.
 */
package fo.vnexpress.detail.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

import app.article.parse.ArticleElement;

import fpt.vnexpress.core.R;
import fpt.vnexpress.core.util.ConfigUtils;
import fpt.vnexpress.core.util.SystemDesignUtils;

import androidx.core.content.ContextCompat;

/**
 * Article image view that draws loading and error messages and, on the first photo,
 * a fullscreen button in the bottom right corner.
 */
public class PictureView extends AppCompatImageView {

    /**
     * When true, onDraw shows the failure message instead of anything else, and setError(true)
     * also clears loading.
     */
    private boolean error;
    private boolean firstPhoto;
    private boolean loading;

    /**
     * -1 means no pinning; requestLayout applies only values above zero.
     */
    private int fixedHeight = -1;
    /**
     * Hit area of the fullscreen button, set each time the button is drawn. Until then it is
     * empty, so RectF.contains rejects every point and touches fall through to the image view.
     */
    private final RectF bounds = new RectF();

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These hex strings are parsed with Color.parseColor on every draw; loadColors replaces the
     * defaults in both constructors.
     */
    private String iconColor = "#FFFFFF";

    private String circleColor = "#80000000"; // 50% black
    private String restColor = "#00000000"; // rest -> transparent
    /**
     * Hover and pressed overlays are drawn over the circle. The rest overlay is skipped when fully
     * transparent, as the default is.
     */
    private String hoverColor = "#28000000";
    private String pressedColor = "#52000000";
    /**
     * Set only by onTouchEvent; when both are considered, pressed wins over hovered in picking the
     * overlay.
     */
    private boolean pressed = false;
    private boolean hovered = false;

    private ArticleElement element;
    private String type;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Drawable icon;

    public PictureView(Context context) {
        super(context);
        loadColors(context);
    }

    public PictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadColors(context);
    }

    /**
     * Draws one or two grey lines centred on the canvas; the y values are text baselines.
     */
    private void drawMessage(Canvas canvas, String line1, String line2) {
        float density = getResources().getDisplayMetrics().density;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        int color = 0xFF888888;
        textPaint.setColor(color);
        textPaint.setTextSize(getResources().getDimension(R.dimen.text_size_7pt));
        textPaint.setTextAlign(Paint.Align.CENTER);
        float cx = width / 2f, cy = height / 2f;

        if (line2 == null) {
            canvas.drawText(line1, cx, cy, textPaint);
        } else {
            // Two lines sit 12dp above and below the centre; at density 2 that is 24px each way,
            // so the baselines are 48px apart.
            canvas.drawText(line1, cx, cy - Math.round(12 * density), textPaint);
            canvas.drawText(line2, cx, cy + Math.round(12 * density), textPaint);
        }
    }

    private void drawFullscreenButton(Canvas canvas) {
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // A zero-sized canvas draws nothing and leaves bounds as it was.
        if (width == 0 || height == 0) return;
        float density = getResources().getDisplayMetrics().density;

        // A 48dp square hit area holds a 40dp circle and a 24dp icon, 8dp in from the bottom-right
        // corner. At density 3 on a 1080x720 canvas, left = 1080-144-24 = 912 and top = 720-144-24
        // = 552, so bounds spans 912..1056 by 552..696.
        int wrapSize = Math.round(48 * density);
        int circleDiameter = Math.round(40 * density);
        int iconSize = Math.round(24 * density);
        int margin   = Math.round(8 * density);

        int left = canvas.getWidth() - wrapSize - margin;
        int top = canvas.getHeight() - wrapSize - margin;

        bounds.set(left, top, left + wrapSize, top + wrapSize);

        // Centres the circle in the hit area; at density 3 the inset is (144-120)/2 = 12px on each
        // side.
        int circleInsetX = (wrapSize - circleDiameter) / 2;
        int circleInsetY = (wrapSize - circleDiameter) / 2;
        int circleLeft = left + circleInsetX;
        int circleTop = top + circleInsetY;
        float cx = circleLeft + circleDiameter / 2f;
        float cy = circleTop + circleDiameter / 2f;
        float circleRadius = circleDiameter / 2f;

        canvas.save();
        try {
            // An unparsable circle colour falls back to 50% black rather than aborting the draw.
            circlePaint.setColor(Color.parseColor(circleColor));
        } catch (Exception e) {
            circlePaint.setColor(Color.argb(128, 0, 0, 0));
        }
        canvas.drawCircle(cx, cy, circleRadius, circlePaint);

        // Pressed takes priority over hovered; otherwise the rest colour is used.
        String overlayHex = restColor;
        if (pressed) overlayHex = pressedColor;
        else if (hovered) overlayHex = hoverColor;
        try {
            int overlayColor = Color.parseColor(overlayHex);
            // A fully transparent overlay is skipped, and an unparsable one is ignored, leaving
            // only the plain circle.
            if (Color.alpha(overlayColor) > 0) {
                overlayPaint.setColor(overlayColor);
                canvas.drawCircle(cx, cy, circleRadius, overlayPaint);
            }
        } catch (Exception ignored) {
        }

        if (icon != null) {
            // Centres the icon in the circle; at density 3 the inset is (120-72)/2 = 24px.
            int iconInsetX = (circleDiameter - iconSize) / 2;
            int iconInsetY = (circleDiameter - iconSize) / 2;
            int iconLeft = circleLeft + iconInsetX;
            int iconTop = circleTop + iconInsetY;
            icon.setBounds(iconLeft, iconTop, iconLeft + iconSize, iconTop + iconSize);
            try {
                int iconColorInt = Color.parseColor(iconColor);
                icon.setTint(iconColorInt);
            } catch (Exception ignored) {
                // An unparsable icon colour tints the icon white.
                icon.setTint(Color.WHITE);
            }
            icon.draw(canvas);
        }

        canvas.restore();
    }

    private void loadColors(Context context) {
        // mutate gives this view its own drawable state, so the tint set while drawing does not
        // carry over to other users of the same resource.
        icon = ContextCompat.getDrawable(getContext(), R.drawable.cpn_ic_fullscreen);
        if (icon != null) {
            icon = icon.mutate();
        }

        // The theme is chosen once here. loadColors runs only from the constructors, so the button
        // keeps these colours until the view is rebuilt.
        String theme = ConfigUtils.isNightMode(context) ? "ColorDarkTokens" : "ColorLightTokens";

        iconColor = SystemDesignUtils.getColorIconFillOnColorRegular();

        circleColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, theme, SystemDesignUtils.convertTokenToAndroid("icon/background/on-image/strong"));
        restColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, theme, SystemDesignUtils.convertTokenToAndroid("component/state-layer/on-color/rest"));
        hoverColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, theme, SystemDesignUtils.convertTokenToAndroid("component/state-layer/on-color/hover"));
        pressedColor = SystemDesignUtils.parseJsonStyleDictionaryColor(context, theme, SystemDesignUtils.convertTokenToAndroid("component/state-layer/on-color/pressed"));
    }

    public boolean isError() {
        return error;
    }

    public void setFixedHeight(int h) {
        fixedHeight = h;
    }

    public ArticleElement getElement() {
        return element;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception while drawing is printed and swallowed, so a bad state or colour cannot
        // crash the layout pass.
        try {
            super.onDraw(canvas);
            // setLoading(true) does not clear error, so an error message stays on screen until
            // setError(false) is called.
            if (error) {
                drawMessage(canvas, "Rất tiếc, hình ảnh không tải được.", "Vui lòng nhấn vào để tải lại!");
            } else if (loading) {
                drawMessage(canvas, "Đang tải ảnh...", null);
            } else if (firstPhoto) {
                drawFullscreenButton(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Tracks the pressed state of the fullscreen button and clicks when released inside it
    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case android.view.MotionEvent.ACTION_DOWN:
                // Consuming ACTION_DOWN inside the button keeps the rest of the gesture coming
                // here and keeps it away from the base class.
                if (bounds.contains(x, y)) {
                    pressed = true;
                    hovered = false;
                    invalidate();
                    return true;
                }
                break;
            case android.view.MotionEvent.ACTION_MOVE:
                // Once a move leaves bounds, pressed turns false and hovered true. Later moves are
                // then ignored because pressed is false, so returning inside does not press the
                // button again.
                if (pressed) {
                    boolean stillInside = bounds.contains(x, y);
                    if (pressed != stillInside) {
                        pressed = stillInside;
                        hovered = !stillInside;
                        invalidate();
                    }
                }
                break;
            case android.view.MotionEvent.ACTION_UP:
                if (pressed) {
                    pressed = false;
                    hovered = false;
                    invalidate();
                    // The click fires only when the finger lifts inside bounds, and the gesture is
                    // consumed either way.
                    if (bounds.contains(x, y)) performClick();
                    return true;
                }
                break;
            case android.view.MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clears both flags and still passes the event to the base
                // class.
                pressed = false;
                hovered = false;
                invalidate();
                break;
        }
        // Touches that start outside the button, including the whole gesture after leaving it, get
        // the standard image view handling, such as ordinary click listeners.
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    // Keeps the fixed height on every layout pass
    @Override
    public void requestLayout() {
        if (fixedHeight > 0) {
            // Layout params are null before the view has a parent, so nothing is pinned on that
            // pass. The height is changed in place because setLayoutParams would call
            // requestLayout again.
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params != null && params.height != fixedHeight) params.height = fixedHeight;
        }
        super.requestLayout();
    }

    public void setCircleBgToken(String hex) {
        // Stores a colour string that is parsed on the next draw; an unparsable one falls back to
        // 50% black.
        this.circleColor = hex;
        invalidate();
    }

    public void setElement(ArticleElement element) {
        this.element = element;
    }

    public void setError(boolean error) {
        this.error = error;
        // Turning error off leaves loading unchanged, so a loading message may reappear.
        if (this.error) this.loading = false;
        invalidate();
    }

    public void setFirstPhoto(boolean firstPhoto) {
        this.firstPhoto = firstPhoto;
        invalidate();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    public void setType(String type) {
        this.type = type;
    }

}
