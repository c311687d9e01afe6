/*
 * Empty abstract class with no fields or methods to implement.
 */
package fpt.vnexpress.core.video3;

public abstract class AbstractVideoBase {
}
