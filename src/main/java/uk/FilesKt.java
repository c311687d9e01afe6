package uk;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

abstract class FilesKt extends BaseHelper {
    // Lists the directory entries matching the glob; the stream is always closed.
    public static final List listGlob(Path path, String glob) throws IOException {
        Intrinsics.checkNotNullParameter(path, "<this>");
        Intrinsics.checkNotNullParameter(glob, "glob");
        // The stream is opened before the try, so if this throws (for a non-directory or a bad
        // glob pattern) there is nothing to close. The glob matches file names only, and entries
        // come in no guaranteed order.
        DirectoryStream<Path> newDirectoryStream = Files.newDirectoryStream(path, glob);
        List entries;
        try {
            Intrinsics.checkNotNull(newDirectoryStream);
            entries = CollectionsKt.toList(newDirectoryStream);
        } catch (Throwable error) {
            try {
                // The failure is rethrown and caught again so closeFinally receives the original error
                // alongside the stream before the error propagates.
                throw error;
            } catch (Throwable rethrown) {
                CloseableKt.closeFinally(newDirectoryStream, error);
                throw rethrown;
            }
        }
        // On success, closeFinally gets null in place of an error.
        CloseableKt.closeFinally(newDirectoryStream, null);
        return entries;
    }

    // Bit 0 of the mask selects the default glob "*".
    public static List listGlob$default(Path path, String givenGlob, int mask, Object marker) throws IOException {
        String glob = givenGlob;
        // Other bits of mask have no effect. When bit 0 is clear, givenGlob passes through as given.
        if ((mask & 1) != 0) {
            glob = "*";
        }
        return listGlob(path, glob);
    }
}
