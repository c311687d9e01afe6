/*
 * Declares an empty public class with no fields or methods.
 */
package fpt.vnexpress.core.util;

public class RuleUtils {
}
