/*
 * Empty package-private abstract base that BaseHelper extends; it declares no members.
 */
package uk;

abstract class AbstractSource {
}
