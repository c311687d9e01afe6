/*
 * Plain holder of seven public ints: two spacings, a button height, a max width and three colours.
 * The constructor sets them all, and they stay writable afterwards.
 */
package fpt.vnexpress.core.component.model;

public class TokenConfig {
    public int spacingSm;
    public int spacing3xs;
    public int buttonHeightSm;
    public int maxWidth;
    public int bgColor;
    public int textColor;
    public int iconColor;

    public TokenConfig(int spacingSm, int spacing3xs, int buttonHeightSm, int maxWidth, int bgColor, int textColor, int iconColor) {
        this.spacingSm = spacingSm;
        this.spacing3xs = spacing3xs;
        this.buttonHeightSm = buttonHeightSm;
        this.maxWidth = maxWidth;
        this.bgColor = bgColor;
        this.textColor = textColor;
        this.iconColor = iconColor;
    }
}
