/*
 * Custom View that draws a rectangle outline with four black lines of stroke width 4. The outline
 * is built from two vertical segments and the two segments that join their matching ends. All
 * coordinates are fixed pixel values held in fields, and init must run before drawing so the paint
 * exists.
 */
package fpt.vnexpress.core.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LineChartVnE extends View {
    private final int NONE = -1;
    private final int TOUCH_TOP_LEFT = 0;
    private final int TOUCH_TOP_RIGHT = 1;
    private final int TOUCH_BOT_LEFT = 2;
    private final int TOUCH_BOT_RIGHT = 3;
    Paint paint;
    /**
     * Every constructor calls this; without it paint would still be null when onDraw runs.
     */
    public void init(){
        paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#000000"));
    }

    public LineChartVnE(Context context) {
        super(context);
        init();
    }

    public LineChartVnE(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineChartVnE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LineChartVnE(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    PointF topLeft = new PointF(100, 100);
    PointF topRight = new PointF(290, 100);
    PointF bottomLeft = new PointF(100, 290);
    PointF bottomRight = new PointF(290, 290);
    int currentTouch = NONE;
    /**
     * Line two repeats line one 200 pixels further right, so with y from 50 to 200 the outline
     * spans (50,50) to (250,200), 200 by 150.
     */
    Float lineTwoStartx = 250f, lineTwoStart = 50f, lineTwoEndx = 250f, lineTwoEnd = 200f;
    Float lineOneStartx = 50f, lineOneStart = 50f, lineOneEndx = 50f, lineOneEnd = 200f;
    RectF touchArea = new RectF(0, 0, 350, 350);
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left side, right side, then the bottom edge joining the end points and the top edge
        // joining the start points.
        canvas.drawLine(lineOneStartx, lineOneStart, lineOneEndx, lineOneEnd, paint);
        canvas.drawLine(lineTwoStartx, lineTwoStart, lineTwoEndx, lineTwoEnd, paint);
        canvas.drawLine(lineOneEndx, lineOneEnd, lineTwoEndx, lineTwoEnd, paint);
        canvas.drawLine(lineOneStartx, lineOneStart, lineTwoStartx, lineTwoStart, paint);
    }

}
