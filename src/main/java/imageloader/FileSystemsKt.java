/*
 * okio helpers that delete everything under a directory and create an empty file only if it does
 * not exist yet. deleteRecursively tries every entry, throws the first error it met, and leaves
 * the top directory in place.
 */
package imageloader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

import okio.FileSystem;
import okio.Path;

public abstract class FileSystemsKt {
   public static final void deleteRecursively(FileSystem fileSystem, Path path) {
      try {
         List<Path> files;
         try {
            // A directory that doesn't exist counts as already empty, so there is nothing to
            // delete.
            files = fileSystem.list(path);
         } catch (FileNotFoundException e) {
            return;
         }

         IOException exception = null;
         for (Path file : files) {
            try {
               // A subdirectory is emptied first, because a directory can only be deleted once it
               // is empty.
               if (fileSystem.metadata(file).isDirectory()) {
                  deleteRecursively(fileSystem, file);
               }
               fileSystem.delete(file);
            } catch (IOException e) {
               // Only the first IOException is kept, and the loop carries on so that the other
               // entries are still attempted.
               if (exception == null) {
                  exception = e;
               }
            }
         }

         if (exception != null) {
            throw exception;
         }
      } catch (Throwable thrown) {
         throw rethrow(thrown);
      }
   }

   public static final void createFileIfMissing(FileSystem fileSystem, Path path) throws IOException {
      if (!fileSystem.exists(path)) {
         // Opening a sink creates the empty file, and the sink is closed at once without writing.
         // The exists check keeps an existing file from being truncated.
         Utils.closeQuietly(fileSystem.sink(path));
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
