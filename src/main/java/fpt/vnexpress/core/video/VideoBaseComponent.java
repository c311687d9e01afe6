/*
 * Empty abstract class with no fields or methods, serving only as a supertype.
 */
package fpt.vnexpress.core.video;

public abstract class VideoBaseComponent {
}
