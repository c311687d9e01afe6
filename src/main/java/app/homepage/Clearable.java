/*
 * Declares a single clear operation with no arguments for classes to implement.
 */
package app.homepage;

public interface Clearable {
    void clear();
}
