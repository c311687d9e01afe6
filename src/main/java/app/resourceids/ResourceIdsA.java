/*
 * Exposes the core navigation view id as a static, non-final int.
 */
package app.resourceids;

import fpt.vnexpress.core.R;

public abstract class ResourceIdsA {
    public static int resourceId = R.id.navigation;
}
