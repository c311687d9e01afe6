/*
 * Detects embedded components in article HTML by searching anywhere in the markup with a
 * case-insensitive regex; empty HTML or a null pattern answers false.
 */
package fpt.vnexpress.core.util;

import java.util.regex.Pattern;

public class ComponentDetectorUtils {

    private static final Pattern PATTERN_IMAGE_FLIP =
            Pattern.compile("data-component-type\\s*=\\s*[\"']image-flip[\"']", Pattern.CASE_INSENSITIVE);

    /**
     * Matches either the before-after component type or a class attribute containing
     * g-before-after, such as class="pic g-before-after"; since dot skips newlines, that attribute
     * must sit on one line.
     */
    private static final Pattern PATTERN_BEFORE_AFTER =
            Pattern.compile("data-component-type\\s*=\\s*[\"']before-after[\"']|class\\s*=\\s*[\"'].*?g-before-after.*?[\"']", Pattern.CASE_INSENSITIVE);

    public static boolean containsComponent(String html, Pattern pattern) {
        if (TextUtils.isEmpty(html) || pattern == null) return false;
        return pattern.matcher(html).find();
    }

    public static boolean hasImageFlip(String html) {
        return containsComponent(html, PATTERN_IMAGE_FLIP);
    }

    public static boolean hasBeforeAfter(String html) {
        return containsComponent(html, PATTERN_BEFORE_AFTER);
    }


}
