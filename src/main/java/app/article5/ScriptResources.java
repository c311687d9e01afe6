package app.article5;

import fpt.vnexpress.core.R;

/**
 * Fields are public, static and not final, so any code may reassign them.
 */
public abstract class ScriptResources {
    public static int adobe_ads = R.raw.adobe_ads;
    public static int cache = R.raw.cache;
    public static int freewall_pack = R.raw.freewall_pack;
}
