/*
 * Color helpers for views and images. They build ColorStateLists for pressed, selected, checked
 * and disabled states and paint a two-color linear gradient background. They also derive an
 * average, darkened or theme-tuned color from a bitmap's pixels, and convert between alpha and a 0
 * to 100 opacity percentage. Every method is static and holds no state, and the bitmap methods
 * read the whole image on each call, so their cost grows with pixel count.
 */
package fpt.vnexpress.core.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class ColorUtils {
    private static final String TAG = ColorUtils.class.getSimpleName();

    /**
     * ColorStateList returns the color of the first state set that matches, so order matters.
     * Pressed wins over selected and checked, which both use unPressedColor. The empty set comes
     * last and matches any state.
     */
    public static ColorStateList createColorStateList(int defaultColor, int pressedColor, int unPressedColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_checked},
                new int[]{},
        };
        int[] colors = new int[]{
                pressedColor,
                unPressedColor,
                unPressedColor,
                defaultColor
        };
        return new ColorStateList(states, colors);
    }

    /**
     * The first entry, a negated state_enabled, matches any disabled view, so disableColor
     * overrides even pressed. The remaining order and the fallback are the same as in
     * createColorStateList.
     */
    public static ColorStateList createColorStateListFull(int defaultColor, int pressedColor, int unPressedColor, int disableColor) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled},
                new int[]{android.R.attr.state_pressed},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_checked},
                new int[]{},
        };
        int[] colors = new int[]{
                disableColor,
                pressedColor,
                unPressedColor,
                unPressedColor,
                defaultColor
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Replaces whatever background the view had with a new square-cornered linear gradient from
     * startColor to endColor along the given orientation.
     */
    public static void setGradientColorView(View view, int startColor, int endColor, GradientDrawable.Orientation orientation) {
        int[] gradientColors = {startColor, endColor};

        GradientDrawable gradient = new GradientDrawable(orientation, gradientColors);
        gradient.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradient.setCornerRadius(0f);

        view.setBackground(gradient);
    }

    /**
     * Averages each ARGB channel over all pixels with integer division. The alpha average is used
     * only when the bitmap reports alpha; otherwise the result is opaque. Returns 0, fully
     * transparent black, for a null bitmap or when reading the pixels throws.
     */
    public static int getAverageColor(Bitmap bitmap) {
        int color = 0;
        if (bitmap == null) {
            return color;
        }
        try {
            long redBucket = 0;
            long greenBucket = 0;
            long blueBucket = 0;
            long alphaBucket = 0;
            boolean hasAlpha = bitmap.hasAlpha();
            long pixelCount = bitmap.getWidth() * bitmap.getHeight();

            int[] pixels = new int[(int) pixelCount];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            for (int y = 0, h = bitmap.getHeight(); y < h; y++) {
                for (int x = 0, w = bitmap.getWidth(); x < w; x++) {
                    int c = pixels[x + y * w]; // get pixel by x and y
                    // Example: pixel 0x80FF2040 adds 0xFF to red, 0x20 to green and 0x40 to blue.
                    // The unsigned shift on the alpha line yields 0x80 rather than a negative
                    // value.
                    redBucket += (c >> 16) & 0xFF; // bitwise shifting
                    greenBucket += (c >> 8) & 0xFF;
                    blueBucket += (c) & 0xFF;
                    if (hasAlpha) alphaBucket += (c >>> 24);
                }
            }

            color = Color.argb(
                    (hasAlpha) ? (int) (alphaBucket / pixelCount) : 255,
                    (int) (redBucket / pixelCount),
                    (int) (greenBucket / pixelCount),
                    (int) (blueBucket / pixelCount)
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Averages only red, green and blue through getPixel, ignoring alpha, then halves the HSV
     * brightness. The darkened color is returned twice: opaque at index 0 and fully transparent at
     * index 1, which gives the two ends of a fade from solid to clear. A null, recycled or empty
     * bitmap gives opaque black and 0.
     */
    public static int[] getStartEndColors(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return new int[]{Color.BLACK, 0};
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        long totalRed = 0;
        long totalGreen = 0;
        long totalBlue = 0;
        int pixelCount = 0;

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                totalRed += Color.red(pixel);
                totalGreen += Color.green(pixel);
                totalBlue += Color.blue(pixel);
                pixelCount++;
            }
        }

        if (pixelCount == 0) {
            return new int[]{Color.BLACK, 0};
        }

        int avgRed = (int) (totalRed / pixelCount);
        int avgGreen = (int) (totalGreen / pixelCount);
        int avgBlue = (int) (totalBlue / pixelCount);

        int[] colors = new int[2];
        float[] hsv = new float[3];
        Color.RGBToHSV(avgRed, avgGreen, avgBlue, hsv);

        // Halves the brightness and rounds it to two decimals. Example: a value of 0.87 becomes
        // 87, then Math.round(43.5) gives 44, then 0.44.
        hsv[2] = hsv[2] * 100;
        hsv[2] = Math.round(hsv[2] / 2);
        hsv[2] = hsv[2] / 100;

        int solidDarkColor = Color.HSVToColor(hsv);
        colors[0] = Color.argb(255, Color.red(solidDarkColor), Color.green(solidDarkColor), Color.blue(solidDarkColor));
        colors[1] = Color.argb(0, Color.red(solidDarkColor), Color.green(solidDarkColor), Color.blue(solidDarkColor));

        return colors;
    }

    /**
     * Averages the pixels the same way as getAverageColor, then halves the HSV brightness and
     * shifts it by theme. Example: brightness 0.8 becomes 0.4. On a dark theme it then becomes 0.7
     * with saturation raised by 0.15; on a light theme it becomes 0.3. The average alpha is kept
     * when the bitmap has alpha, and null input or a thrown exception gives 0.
     */
    public static int getDominantColor2(Bitmap bitmap, boolean isDarkTheme) {
        int color = 0;
        if (bitmap == null) {
            return color;
        }
        try {
            long redBucket = 0;
            long greenBucket = 0;
            long blueBucket = 0;
            long alphaBucket = 0;
            boolean hasAlpha = bitmap.hasAlpha();
            long pixelCount = bitmap.getWidth() * bitmap.getHeight();

            int[] pixels = new int[(int) pixelCount];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            for (int y = 0, h = bitmap.getHeight(); y < h; y++) {
                for (int x = 0, w = bitmap.getWidth(); x < w; x++) {
                    int c = pixels[x + y * w]; // get pixel by x and y
                    redBucket += (c >> 16) & 0xFF; // bitwise shifting
                    greenBucket += (c >> 8) & 0xFF;
                    blueBucket += (c) & 0xFF;
                    if (hasAlpha) alphaBucket += (c >>> 24);
                }
            }

            int r = (int) (redBucket / pixelCount);
            int g = (int) (greenBucket / pixelCount);
            int b = (int) (blueBucket / pixelCount);

            // Convert RGB to HSV
            float[] hsv = new float[3];
            Color.RGBToHSV(r, g, b, hsv);

            // Halve the brightness (value), then adjust it for the theme
            hsv[2] /= 2f;
            if (isDarkTheme) {
                hsv[1] += 0.15f;
                hsv[2] += 0.30f;
            } else {
                hsv[2] -= 0.10f;
            }

            // Convert back to ARGB
            int solidColor = Color.HSVToColor(hsv);

            // Keep the average alpha of the bitmap, or opaque if it has none
            int transparentColor = Color.argb(
                    hasAlpha ? (int) (alphaBucket / pixelCount) : 255,
                    Color.red(solidColor), Color.green(solidColor), Color.blue(solidColor)
            );

            return transparentColor;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * Calculates the transparency percentage of a given ARGB color.
     * Transparent colors return 0%, and opaque colors return 100%.
     *
     * @param color The ARGB color (e.g., 0x80FF0000 for 50% transparency).
     * @return The transparency percentage (0 = fully transparent, 100 = fully opaque).
     */
    public static int getTransparencyPercentage(int color) {
        int alpha = Color.alpha(color); // Extract Alpha (0-255)
        // The result is truncated toward zero. Example: alpha 128 gives 128 / 255 × 100 = 50.19,
        // returned as 50, and alpha 255 gives 100.
        return (int) ((alpha / 255.0f) * 100);
    }

    /**
     * Applies opacity to a color.
     *
     * @param color   The base color (e.g., Color.RED).
     * @param opacity Opacity percentage (0-100).
     * @return A color with the specified opacity.
     */
    public static int withOpacity(int color, int opacity) {
        opacity = Math.max(0, Math.min(opacity, 100)); // Clamp between 0-100
        // Example: opacity 50 gives 0.5 × 255 = 127.5, rounded to 128 (0x80). The color's own
        // alpha is masked off and replaced, so the input's previous alpha never shows through.
        int alpha = Math.round((opacity / 100f) * 255); // Convert to 0-255
        return (color & 0x00FFFFFF) | (alpha << 24); // Apply alpha
    }
}
