/*
 * Reads the bytes stored at a path, or creates that file from supplied bytes, so later calls on
 * the same path return the same bytes.
 */
package work.eddiejamsession.file.utils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

public class FileUtils {
    public static byte[] computeIfAbsentBytes(final String fileName, final Supplier<byte[]> supplier) {
        final Path path = Paths.get(fileName);
        try {
            if (Files.exists(path)) {
                return Files.readAllBytes(path);
            }
            // The supplier runs only when no file exists, and any IOException becomes an
            // UncheckedIOException.
            final byte[] bytes = supplier.get();
            Files.write(path, bytes);
            return bytes;
        } catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
