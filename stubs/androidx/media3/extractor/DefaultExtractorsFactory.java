// Stand-in for androidx.media3.extractor.DefaultExtractorsFactory (media3 is not served by the registry).
package androidx.media3.extractor;

/**
 * Creates no extractors here, unlike media3.
 */
public final class DefaultExtractorsFactory implements ExtractorsFactory {
}
