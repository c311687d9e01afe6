/*
 * Enum with a single constant, USER_PROPERTY, which carries no associated value.
 */
package fpt.vnexpress.core.track;

public enum TagType {
    USER_PROPERTY;
}
