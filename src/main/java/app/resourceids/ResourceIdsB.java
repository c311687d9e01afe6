/*
 * Exposes the core browser context menu copy string id as a static, non-final int.
 */
package app.resourceids;

import fpt.vnexpress.core.R;

public abstract class ResourceIdsB {
    public static int resourceId = R.string.browser_context_menu_copy;
}
