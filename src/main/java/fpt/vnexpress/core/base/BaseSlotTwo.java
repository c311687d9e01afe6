/*
 * Another memberless abstract class, usable only as a supertype.
 */
package fpt.vnexpress.core.base;

public abstract class BaseSlotTwo {
}
