/*
 * Reads an APK archive's package info through PackageManager and loads the icon it declares; any
 * exception gives null.
 */
package android.support.v7.widget.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

/**
 * Icon of an APK file on the storage.
 */
public class ApkUtils {

    /**
     * The icon the APK declares, or null when the file cannot be read as an APK.
     */
    public static Drawable getApkIcon(Context context, String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
            if (info == null || info.applicationInfo == null) {
                return null;
            }
            // loadIcon resolves resources from these paths, and archive info does not point them
            // at the file, so both are set to the APK path first.
            info.applicationInfo.sourceDir = apkPath;
            info.applicationInfo.publicSourceDir = apkPath;
            return info.applicationInfo.loadIcon(pm);
        } catch (Exception e) {
            return null;
        }
    }
}
