/*
 * Drawable resource ids kept as public static ints that are not final.
 */
package app.resource;

/**
 * Resource ids.
 */
public abstract class DrawableIds {

    public static int iconPrimary = 2130837508;
    

    public static int iconSecondary = 2130837509;
    

    public static int iconTertiary = 2130837510;
    

    public static int iconQuaternary = 2130837511;
    

    public static int iconQuinary = 2130837512;
    

    public static int iconSenary = 2130837513;
}
