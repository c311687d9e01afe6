/*
 * Ad contract: reports whether it is showing and reacts to dismissal.
 */
package app.article3;

public interface AdManager {
    void onDismiss();

    boolean isShowing();

}
