/*
 * Callback receiving a result plus a message string; implementations may throw any exception.
 */
package fpt.vnexpress.core.task;

public interface Callback<E> {
    void onResponse(E response, String message) throws Exception;
}
