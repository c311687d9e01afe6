/*
 * Empty public abstract class with no fields, methods or declared constructors.
 */
package uk;

public abstract class Constants {
}
