/*
 * Exposes one string resource id from the core module as a static field.
 */
package app.article5;

import fpt.vnexpress.core.R;

public abstract class StringIds {

    public static int encoder_log_level = R.string.encoder_log_level;
}
