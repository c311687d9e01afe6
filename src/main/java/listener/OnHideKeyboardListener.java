/*
 * One argument-free callback that pages call on their host.
 */
package listener;

/**
 * A screen with a search box whose pages ask it to put the keyboard away (when a list is dragged).
 */
public interface OnHideKeyboardListener {
    void onHideKeyboard();
}
