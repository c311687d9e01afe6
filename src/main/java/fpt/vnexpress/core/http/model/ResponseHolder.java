/*
 * Mutable result that Catcher implementations return: error code, untyped payload and message.
 */
package fpt.vnexpress.core.http.model;

public class ResponseHolder {
    public int error;
    public Object data;
    public String message;
}
