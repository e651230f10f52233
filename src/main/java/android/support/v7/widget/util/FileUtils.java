/*
 * Deletes a path depth-first, removing a folder's children before the folder itself, because
 * File.delete fails on a folder that is not empty.
 */
package android.support.v7.widget.util;

import java.io.File;

/**
 * Deletes junk from the storage.
 */
public class FileUtils {

    /**
     * Deletes the file, or the folder with everything in it. A null path (an entry with nothing on
     * the storage, such as a memory row) is left alone.
     */
    public static void delete(String path) {
        if (path == null) {
            return;
        }
        delete(new File(path));
    }

    private static void delete(File file) {
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Failures are ignored, so a file that cannot be deleted stays in place, and so do the
        // folders above it.
        file.delete();
    }
}
