/*
 * Unit of work for Task: onPrepared first, onRunning computes, onResponse receives the result.
 */
package fpt.vnexpress.core.task;

public interface Action<E> {
    void onPrepared();

    void onResponse(E data);

    E onRunning();
}
