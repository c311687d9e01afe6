/*
 * Exposes two color resource ids from the core module as static fields.
 */
package app.article5;

import fpt.vnexpress.core.R;

public abstract class ColorIds {

    public static int nl_notification = R.color.nl_notification;
    public static int black_transparent = R.color.black_transparent;
}
