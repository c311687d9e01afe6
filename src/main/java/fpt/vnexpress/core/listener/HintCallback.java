/*
 * Two callbacks for accepting or skipping a hint, each given its position.
 */
package fpt.vnexpress.core.listener;

public interface HintCallback {
    void accessAction(int position);

    void skipAction(int position);
}
