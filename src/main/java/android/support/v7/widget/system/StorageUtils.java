/*
 * Checks whether external storage is mounted and builds paths of named folders under the app's
 * external files directory, creating them on request.
 */
package android.support.v7.widget.system;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Path of the folder name in the app's external files dir, or null when there is none. With
     * create the folder is made when missing.
     */
    public static String getExternalDir(Context context, String name, boolean create) {
        // getExternalFilesDir returns null when shared storage is unavailable, which is where this
        // method's null comes from.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            return null;
        }
        File dir = new File(base, name);
        if (create && !dir.isDirectory()) {
            // The mkdirs result is not checked, so the path comes back whether or not the folder
            // now exists.
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
