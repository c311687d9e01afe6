/*
 * Attribute indices and attribute id arrays as mutable statics; attrsBase and attrsLast are left
 * at 0.
 */
package app.resource;

/**
 * Styleable attribute ids and indices.
 */
public abstract class StyleableIds {

    public static int attrsFirst = 1;
    public static int attrsSecond = 2;
    public static int attrsBase;
    public static int attrsLast;
    public static int attrsExtra = 1;

    public static int[] attrsAll = {
            16842755,
            16842960,
            16842961
    };

    public static int[] attrsPartial = {
            16842755,
            16842961
    };
}
