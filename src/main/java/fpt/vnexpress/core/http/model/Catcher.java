/*
 * Contract for turning a raw response string into a ResponseHolder.
 */
package fpt.vnexpress.core.http.model;

public interface Catcher {
    ResponseHolder getData(String response);
}
