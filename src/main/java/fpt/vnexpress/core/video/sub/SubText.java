/*
 * Gson model of one subtitle cue and its optional styling attributes, with getters that turn the
 * string fields into pixel and millisecond values. Start and end are seconds, parsed once and
 * cached as milliseconds. Position, size and line are percentages or line numbers, scaled against
 * dimensions the caller passes in. getValue builds an HTML snippet with text and background
 * colours. Parse failures are printed and fall back to defaults rather than being thrown.
 */
package fpt.vnexpress.core.video.sub;

import android.text.Html;
import android.view.Gravity;

import com.google.gson.annotations.SerializedName;

import fpt.vnexpress.core.util.AppUtils;

import java.util.HashMap;

@SuppressWarnings("unused")
public class SubText {

    private static final String FONT_SIZE_KEY_1 = "span.bg-font-size-default";
    private static final String FONT_SIZE_KEY_2 = "span.bg-font-size-2";
    private static final String FONT_SIZE_KEY_3 = "span.bg-font-size-3";
    private static final String FONT_SIZE_KEY_4 = "span.bg-font-size-4";
    private static final String FONT_SIZE_KEY_5 = "span.bg-font-size-5";
    private static final String FONT_SIZE_KEY_6 = "span.bg-font-size-6";
    /**
     * Shared table from font-size class to pixel size, filled on the first getLineHeight call.
     */
    private static HashMap<String, Float> fontSizeMap;
    private static final float FONT_SIZE_1PX = 26.4f;
    private static final float FONT_SIZE_2PX = 26.4f;
    private static final float FONT_SIZE_3PX = 28f;
    private static final float FONT_SIZE_4PX = 29.6f;
    private static final float FONT_SIZE_5PX = 32f;
    private static final float FONT_SIZE_6PX = 36f;

    @SerializedName("attributes")
    public Attributes attributes;
    @SerializedName("content")
    public String content;
    @SerializedName("end")
    public String end;
    @SerializedName("start")
    public String start;
    /**
     * Millisecond caches; 0 means not parsed yet, so a cue at time 0 is parsed again on each call.
     */
    private int startTime = 0;
    private int endTime = 0;

    public int getEndTime() {
        if (end != null) {
            if (endTime == 0) {
                try {
                    // Converts a seconds string to milliseconds, truncated: "1.25" gives 1250,
                    // while a bad number leaves 0.
                    endTime = (int) (Double.parseDouble(end) * 1000);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return endTime;
    }

    public int getGravity() {
        if (attributes != null) {
            return attributes.getGravity();
        }
        return Gravity.CENTER_HORIZONTAL;
    }

    /**
     * Maps the font_size class to a pixel size, defaulting to 26.4 for missing or unknown keys,
     * then passes it through AppUtils.px2dp.
     */
    public int getLineHeight() {
        if (fontSizeMap == null) {
            fontSizeMap = new HashMap<>();
            fontSizeMap.put(FONT_SIZE_KEY_1, FONT_SIZE_1PX);
            fontSizeMap.put(FONT_SIZE_KEY_2, FONT_SIZE_2PX);
            fontSizeMap.put(FONT_SIZE_KEY_3, FONT_SIZE_3PX);
            fontSizeMap.put(FONT_SIZE_KEY_4, FONT_SIZE_4PX);
            fontSizeMap.put(FONT_SIZE_KEY_5, FONT_SIZE_5PX);
            fontSizeMap.put(FONT_SIZE_KEY_6, FONT_SIZE_6PX);
        }
        double size = FONT_SIZE_1PX;
        if (attributes != null && attributes.fontSize != null) {
            String key = attributes.fontSize.trim();
            if (fontSizeMap.containsKey(key))
                size = fontSizeMap.get(key);
        }
        return AppUtils.px2dp(size);
    }

    /**
     * Position is a whole-number percentage of width: "25" with width 400 gives 100; a missing or
     * non-integer value gives 0.
     */
    public int getPosition(int width) {
        try {
            if (attributes != null && attributes.position != null) {
                return Integer.parseInt(attributes.position.trim()) * width / 100;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    /**
     * Uses the same percentage rule as getPosition, but falls back to the full width.
     */
    public int getSize(int width) {
        try {
            if (attributes != null && attributes.size != null) {
                return Integer.parseInt(attributes.size.trim()) * width / 100;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return width;
    }

    public int getStartTime() {
        if (start != null) {
            if (startTime == 0) {
                try {
                    startTime = (int) (Double.parseDouble(start) * 1000);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }
        return startTime;
    }

    public int getTranslateY(int max, int lineHeight) {
        try {
            if (attributes != null && attributes.line != null) {
                int line = Math.abs(Integer.parseInt(attributes.line.trim()));
                if (line == 0)
                    return lineHeight - max;
                else
                    line--;
                int maxLine = max / lineHeight;
                if (line > maxLine)
                    line = maxLine;
                int y = line * lineHeight;
                int maxY = max - lineHeight;
                if (y > maxY)
                    y = maxY;
                return y;
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        return 0;
    }

    /**
     * Wraps the cue in a background span and a font tag. The attributes path reduces content to
     * plain text through Html.fromHtml and strips a bg- prefix from the background. It uses
     * #353535 and #FFFFFF when either value is blank or says default. Without attributes, content
     * goes in unchanged with the same defaults.
     */
    public String getValue() {
        if (attributes != null) {
            String fontColor = "<font color=\"" + (attributes.hasColor() ? attributes.color : "#FFFFFF") + "\">&nbsp;&nbsp;"
                    + Html.fromHtml(content).toString() + "&nbsp;&nbsp;<font>";
            return "<span style=\"background-color:" +
                    (!attributes.hasBackground() ? "#353535" : attributes.background.replace("bg-",""))+
                    ";\">" + fontColor + "</span>";
        } else
            return "<span style=\"background-color:#353535;\"><font color=\"#FFFFFF\">&nbsp;&nbsp;" + content + "&nbsp;&nbsp;</font></span>";
    }

    /**
     * Raw styling strings from the feed; any field may be null.
     */
    public static class Attributes {
        @SerializedName("align")
        public String align;
        @SerializedName("background")
        public String background;
        @SerializedName("color")
        public String color;
        @SerializedName("font_size")
        public String fontSize;
        @SerializedName("line")
        public String line;
        @SerializedName("position")
        public String position;
        @SerializedName("size")
        public String size;

        /**
         * Matches left or right case-insensitively; anything else, including null, centres.
         */
        int getGravity() {
            if (align != null) {
                if (align.toLowerCase().equals("left"))
                    return Gravity.LEFT;
                else if (align.toLowerCase().equals("right"))
                    return Gravity.RIGHT;
            }
            return Gravity.CENTER_HORIZONTAL;
        }

        /**
         * Here and in hasColor, blank values or ones containing "default" count as absent, so
         * getValue uses its fallback colour.
         */
        boolean hasBackground() {
            return background != null && background.trim().length() > 0 && !background.toLowerCase().contains("default");
        }

        boolean hasColor() {
            return color != null && color.trim().length() > 0 && !color.toLowerCase().contains("default");
        }
    }
}
