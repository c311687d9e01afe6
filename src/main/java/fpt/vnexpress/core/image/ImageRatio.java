/*
 * Aspect ratios stored as width and height parts, used to size a view's height from a given width.
 */
package fpt.vnexpress.core.image;

import android.view.View;

public enum ImageRatio {
    SIZE_5x3(5.0, 3.0),
    SIZE_16x9(16.0, 9.0),
    SIZE_1x1(1.0, 1.0),
    SIZE_2x1(2.0, 1.0),
    SIZE_2x3(2.0, 3.0),
    SIZE_4x5(4.0, 5.0);

    private final double widthPercent;
    private final double heightPercent;

    ImageRatio(double widthPercent, double heightPercent) {
        this.widthPercent = widthPercent;
        this.heightPercent = heightPercent;
    }

    public double getHeight(double width) {
        // For SIZE_16x9 and width 320, 320 * 9 / 16 gives 180.
        return width * heightPercent / widthPercent;
    }

    public void load(View view, double width) {
        if (view == null || view.getLayoutParams() == null) return;
        // Casting truncates: width 100 with SIZE_2x3 gives 150, and width 100.9 is set as 100
        // while its height of 151.35 is cut to 151.
        int height = (int) getHeight(width);

        if (view.getLayoutParams() != null) {
            view.getLayoutParams().width = (int) width;
            view.getLayoutParams().height = height;
        }
        view.setMinimumHeight(height);
    }
}
