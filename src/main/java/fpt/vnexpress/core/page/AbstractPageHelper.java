/*
 * Empty abstract base type with no members, state or behaviour.
 */
package fpt.vnexpress.core.page;

public abstract class AbstractPageHelper {
}
