/*
 * Declares an empty abstract type that subclasses can extend; it defines no state or behaviour.
 */
package fpt.vnexpress.core.image;

public abstract class ImageBase {
}
