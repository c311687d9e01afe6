// Stand-in for androidx.media3.extractor.ExtractorsFactory (media3 is not served by the registry).
package androidx.media3.extractor;

/**
 * Lacks media3's createExtractors method.
 */
public interface ExtractorsFactory {
}
