/*
 * Empty abstract layer between AbstractSource and FilesKt that adds no members.
 */
package uk;

abstract class BaseHelper extends AbstractSource {
}
