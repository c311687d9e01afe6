/*
 * Exposes two attribute resource ids from the core module as static fields.
 */
package app.article5;

import fpt.vnexpress.core.R;

public abstract class AttrIds {
    public static int layoutDescription = R.attr.layoutDescription;
    public static int motionDebug = R.attr.motionDebug;
}
