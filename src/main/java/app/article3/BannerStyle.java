/*
 * Describes banner color styles and resolves a style name to one of two shared preset instances.
 * The presets are built once and cached in a map keyed by name. Colors are kept as strings and are
 * not parsed here.
 */
package app.article3;

import java.util.HashMap;

public class BannerStyle {
    public String name;
    public String backgroundColor;
    public String titleColor;
    public String descriptionColor;
    public String shadowColor;
    public float shadowOffset;
    public int borderWidth;

    public BannerStyle(String name, String backgroundColor, String titleColor, String descriptionColor, String shadowColor, int borderWidth, float shadowOffset) {
        this.name = name;
        this.backgroundColor = backgroundColor;
        this.titleColor = titleColor;
        this.descriptionColor = descriptionColor;
        this.shadowColor = shadowColor;
        this.borderWidth = borderWidth;
        this.shadowOffset = shadowOffset;
    }

    /**
     * Exact, case-sensitive match against the two preset names. Unlike fromName it does not trim
     * or lower-case, and a null argument throws.
     */
    public static boolean isKnownStyle(String sty) {
        return sty.equals("image") || sty.equals("desc_cation");
    }

    private static final BannerStyle descriptionStyle = new BannerStyle("desc_cation", "#F2F2F2", "#222222", "#333333", "#B3FFFFFF", 0,0f);

    private static final BannerStyle imageStyle = new BannerStyle("image", "#F2F2F2", "#4F4F4F", "#333333", "#B3FFFFFF", 0,-1.55f);

    private static HashMap stylesByName;

    /**
     * Example: " Image " becomes "image" and returns the shared image preset. Null, unknown names
     * or any exception give null. Callers share the returned instance, whose fields are public and
     * mutable.
     */
    public static BannerStyle fromName(String name) {
        try {
            if (name == null) return null;
            String key = name.trim().toLowerCase();
            if (stylesByName == null) {
                stylesByName = new HashMap();
                stylesByName.put(descriptionStyle.name, descriptionStyle);
                stylesByName.put(imageStyle.name, imageStyle);
            }
            if (stylesByName.containsKey(key)) {
                return (BannerStyle) stylesByName.get(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
