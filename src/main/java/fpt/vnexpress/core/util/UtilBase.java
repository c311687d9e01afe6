/*
 * Empty abstract base type with no members or behavior.
 */
package fpt.vnexpress.core.util;

public abstract class UtilBase {
}
