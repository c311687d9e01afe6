/*
 * Exposes raw resource ids from the core module as static fields. interviewScript and
 * interview_script hold the same id, as do liveReportScript and live_script.
 */
package app.article5;

import fpt.vnexpress.core.R;

public abstract class ScriptResources {
    public static int adobe_ads = R.raw.adobe_ads;
    public static int cache = R.raw.cache;
    public static int freewall_pack = R.raw.freewall_pack;
    public static int interviewScript = R.raw.interview_script;
    public static int interview_script = R.raw.interview_script;
    public static int liveReportScript = R.raw.live_script;
    public static int live_script = R.raw.live_script;
    public static int iframeResizer = R.raw.iframe_resizer;
}
