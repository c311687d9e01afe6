/*
 * Exposes the core module's product detail array resource id as a static field.
 */
package app.article5;

import fpt.vnexpress.core.R;

public abstract class ArrayIds {
    public static int product_detail_nib_ids = R.array.product_detail_nib_ids;
}
