/*
 * Plain record of one display slot: a category id, which is -1 until set, and a position, which is
 * 0 until set.
 */
package fpt.vnexpress.core.config.model;

public class UpdateHolder {
    public int categoryId = -1;
    public int position = 0;
}
