/*
 * One-method callback passing a boolean checked state when an item toggles.
 */
package fpt.vnexpress.core.podcast.listener;

public interface ItemToggleListener {
    void ChangeData(boolean isCheck);
}
