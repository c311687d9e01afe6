/*
 * Public empty subclass through which callers outside the package reach FilesKt's static listing
 * helpers.
 */
package uk;

public abstract class FileUtils extends FilesKt {
}
