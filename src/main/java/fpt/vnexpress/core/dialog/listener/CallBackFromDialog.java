/*
 * Declares one callback that receives the int position of a clicked item.
 */
package fpt.vnexpress.core.dialog.listener;

public interface CallBackFromDialog {
    void clickItems(int position);
}
