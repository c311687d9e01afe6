/*
 * Callbacks for font-size changes, dark and compact mode toggles, and dismissal, each carrying a
 * boolean.
 */
package fpt.vnexpress.core.listener;

public interface CallBackDialogFontsize {
    void onChangeFontSize(boolean isFontbigger);

    void onCallBackDarkMode(boolean isCheck);

    void onCallBackCompactMode(boolean isCheck);

    void onChangeFontSizeDismiss(boolean isCheck);
}
