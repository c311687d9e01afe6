/*
 * Callback contract with a single no-argument, no-result method, clickViewMore.
 */
package fpt.vnexpress.core.vaccine.listener;

public interface ListenerClickViewMore {
    void clickViewMore();
}
