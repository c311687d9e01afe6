/*
 * Declares an empty class with no fields or methods.
 */
package fpt.vnexpress.core.head;

public class TrackingUtils {
}
