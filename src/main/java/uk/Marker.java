/*
 * Empty public abstract class that declares no members at all.
 */
package uk;

public abstract class Marker {
}
