/*
 * Single no-argument callback that a page calls on its host screen.
 */
package callback;

/**
 * A screen with a search box whose pages ask it to put the keyboard away and drop the box's focus
 * (when a list is dragged).
 */
public interface HideKeyboardCallback {
    void hideKeyboardAndClearFocus();
}
