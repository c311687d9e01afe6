/*
 * Single-method callback interface whose onDone signals completion to an implementer.
 */
package app.article3;

public interface ScrollActionListener {

    void onDone();
}
