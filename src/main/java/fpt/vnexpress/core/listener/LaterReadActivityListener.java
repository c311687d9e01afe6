/*
 * Single callback reporting the position of a clicked item.
 */
package fpt.vnexpress.core.listener;

public interface LaterReadActivityListener {
    void onItemclick(int position);
}
