/*
 * Single callback that relays a back press to the implementer.
 */
package fpt.vnexpress.core.listener;

public interface ProgressListener {
    void onBackPress();
}
