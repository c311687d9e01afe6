/*
 * Single callback delivering the URL of a clicked text link.
 */
package fpt.vnexpress.core.listener;

public interface ITextLinkListener {
    void onClicked(String url);
}
