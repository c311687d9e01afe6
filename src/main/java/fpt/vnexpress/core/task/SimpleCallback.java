/*
 * Single-argument result callback, with no message and no checked exceptions, unlike Callback.
 */
package fpt.vnexpress.core.task;

public interface SimpleCallback<E> {
    void onResponse(E response);
}
