/*
 * Callback that takes one string value and returns nothing.
 */
package app.callback;

public interface StringCallback {
    public void accept(String str);
}
