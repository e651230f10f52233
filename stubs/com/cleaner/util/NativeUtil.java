/*
 * Stand-in for the app's native junk scanner (com.cleaner.util.NativeUtil, a JNI library whose .so
 * is not available), written in Java. It walks the device's external storage
 * (Environment.getExternalStorageDirectory(), "<root>" below) and reports through an ICallback.
 *
 * Threads: every method runs on the caller's thread, calls back on that same thread and returns
 * after its last callback. Every scan ends with its final callback, also when nothing is found,
 * the folders are missing or the walk fails (then with what was found so far).
 * Sizes are bytes; scan(path, size, progress) gives the progress in percent (0-100); symbolic links
 * are not followed; folders deeper than MAX_DEPTH below <root> are not looked into.
 *
 * Folder rules
 * - Installed app: a package is installed when the PackageManager of the application context
 *   (android.app.ActivityThread.currentApplication()) knows it; without a context every package
 *   counts as installed, so no leftovers are reported. (Under Robolectric, install a package with
 *   ShadowPackageManager.installPackage for it to count as installed.)
 * - Per-app cache: <root>/Android/data/<pkg>/cache of an installed <pkg> -> one AppJunkItem (the
 *   whole folder) in category "Cache" of package <pkg> (installed status 1).
 * - Ad files: a folder anywhere whose name is in AD_FOLDERS (case-insensitive) -> one AppJunkItem
 *   (the whole folder, isAd 1, not looked into further) in category "Ad"; its package is <pkg> when
 *   it lies under <root>/Android/data/<pkg>/, otherwise the folder's own name (status 0). Ad folders
 *   inside leftovers are not reported apart (the leftover covers them); one inside an app's cache
 *   folder is reported both in "Cache" (as part of the folder) and in "Ad".
 * - Leftovers: <root>/Android/data/<pkg> whose <pkg> is not installed -> one AppJunkItem (the whole
 *   folder) in category "Residual" of package <pkg> with installed status 2.
 * - APK files: any file whose name ends in ".apk" (case-insensitive) -> AppFileItem type 2.
 * - Large files: any other file of at least LARGE_FILE_BYTES (10 MiB) -> AppFileItem type 1.
 * - Short-video apps (SHORT_VIDEO_PACKAGES): files under <root>/Android/data/<pkg>/cache/video are
 *   the browsed-video cache; all other files under <root>/Android/data/<pkg>/cache are junk files.
 *   AppFileItem type 0.
 * - WeChat: under <root>/tencent/MicroMsg, the folders xlog and crash are junk (category "Junk");
 *   the folders sns and avatar inside each account folder <root>/tencent/MicroMsg/<account>/ are
 *   cache (category "Cache"). One AppJunkItem per folder.
 * Entries of size 0 are not reported (no scan, no item); lists are sorted by path name.
 *
 * Callback order
 * - nativeGetJunkInfo(cb, t): onInit(number of entries in <root>); scan(...) per item and per file
 *   found; result(list of AppJunkPackageSets); result2(list of APK and large files).
 * - nativeScanFileSize(sets, cb, t): onInit(number of items in sets); each item's size is measured
 *   again and updated in place (0 when gone), with scan(...) per item; result(total bytes of the
 *   items); then <root> is walked again for APK and large files only: scan(...) per file;
 *   result2(list of those files).
 * - nativeGetShortVideoInfo(cb): onInit(number of short-video packages); scan(...) per file;
 *   result2(junk files); result2(browsed-video cache files) - always these two calls, in this order.
 * - nativeGetWXInfo(cb): onInit(number of WeChat folders found); scan(...) per folder;
 *   result(list of one AppJunkPackageSets "com.tencent.mm" holding category "Junk" then "Cache",
 *   both present even when empty).
 * The long argument (the caller's start time) is only logged.
 */
package com.cleaner.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class NativeUtil {

    private static final String TAG = "NativeUtil";

    public static final long LARGE_FILE_BYTES = 10L * 1024 * 1024;
    public static final int MAX_DEPTH = 24;
    public static final List<String> AD_FOLDERS = Collections.unmodifiableList(Arrays.asList(
            "ad", "ads", "adcache", "ad_cache", "gdt", "gdtdownload", "tt_ad", "ttadcache", "baidu_ad",
            "ksad", "mobads"));
    public static final List<String> SHORT_VIDEO_PACKAGES = Collections.unmodifiableList(Arrays.asList(
            "com.ss.android.ugc.aweme", "com.ss.android.ugc.aweme.lite", "com.smile.gifmaker",
            "com.kuaishou.nebula"));
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final List<String> WECHAT_JUNK_FOLDERS = Arrays.asList("xlog", "crash");
    private static final List<String> WECHAT_CACHE_FOLDERS = Arrays.asList("sns", "avatar");

    private NativeUtil() {
    }

    public static void nativeGetJunkInfo(ICallback callback, long startTimeMs) {
        Scan scan = new Scan(callback);
        File[] top = children(scan.root);
        callback.onInit(top.length);
        try {
            for (int i = 0; i < top.length; i++) {
                scan.progress = 100f * i / top.length;
                scan.walk(top[i], 1, null, true);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "junk scan stopped", e);
        }
        Log.d(TAG, "junk scan done in " + (System.currentTimeMillis() - startTimeMs) + " ms");
        callback.result(new ArrayList<>(scan.sets.values()));
        callback.result2(scan.files);
    }

    public static void nativeScanFileSize(List<AppJunkPackageSets> sets, ICallback callback, long startTimeMs) {
        List<AppJunkItem> items = new ArrayList<>();
        if (sets != null) {
            for (AppJunkPackageSets set : new ArrayList<>(sets)) {
                for (AppJunkCategorySets category : set.getItems()) {
                    items.addAll(category.getItems());
                }
            }
        }
        Scan scan = new Scan(callback);
        callback.onInit(items.size());
        double total = 0;
        try {
            for (int i = 0; i < items.size(); i++) {
                AppJunkItem item = items.get(i);
                double size = item.getPath() == null ? 0 : sizeOf(new File(item.getPath()), 0);
                item.setSize(size);
                total += size;
                callback.scan(item.getPath(), size, 100f * (i + 1) / items.size());
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "size rescan stopped", e);
        }
        callback.result(total);
        File[] top = children(scan.root);
        try {
            for (int i = 0; i < top.length; i++) {
                scan.progress = 100f * i / top.length;
                scan.walk(top[i], 1, null, false);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "file rescan stopped", e);
        }
        Log.d(TAG, "size rescan done in " + (System.currentTimeMillis() - startTimeMs) + " ms");
        callback.result2(scan.files);
    }

    public static void nativeGetShortVideoInfo(ICallback callback) {
        File data = new File(storageRoot(), "Android/data");
        List<AppFileItem> junk = new ArrayList<>();
        List<AppFileItem> videos = new ArrayList<>();
        callback.onInit(SHORT_VIDEO_PACKAGES.size());
        try {
            for (int i = 0; i < SHORT_VIDEO_PACKAGES.size(); i++) {
                File cache = new File(data, SHORT_VIDEO_PACKAGES.get(i) + "/cache");
                String videoDir = new File(cache, "video").getAbsolutePath() + File.separator;
                List<File> files = new ArrayList<>();
                listFiles(cache, 0, files);
                for (File file : files) {
                    double size = file.length();
                    if (size <= 0) {
                        continue;
                    }
                    AppFileItem item = new AppFileItem(file.getAbsolutePath(), file.getName(), AppFileItem.TYPE_OTHER, size);
                    (item.getPath().startsWith(videoDir) ? videos : junk).add(item);
                    callback.scan(item.getPath(), size, 100f * i / SHORT_VIDEO_PACKAGES.size());
                }
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "short-video scan stopped", e);
        }
        callback.result2(junk);
        callback.result2(videos);
    }

    public static void nativeGetWXInfo(ICallback callback) {
        File base = new File(storageRoot(), "tencent/MicroMsg");
        List<File> junkDirs = new ArrayList<>();
        List<File> cacheDirs = new ArrayList<>();
        for (String name : WECHAT_JUNK_FOLDERS) {
            File dir = new File(base, name);
            if (dir.isDirectory()) {
                junkDirs.add(dir);
            }
        }
        for (File account : children(base)) {
            if (!account.isDirectory() || WECHAT_JUNK_FOLDERS.contains(account.getName())) {
                continue;
            }
            for (String name : WECHAT_CACHE_FOLDERS) {
                File dir = new File(account, name);
                if (dir.isDirectory()) {
                    cacheDirs.add(dir);
                }
            }
        }
        int count = junkDirs.size() + cacheDirs.size();
        callback.onInit(count);
        Scan scan = new Scan(callback);
        AppJunkCategorySets junk = new AppJunkCategorySets("Junk");
        AppJunkCategorySets cache = new AppJunkCategorySets("Cache");
        String appName = scan.appName(WECHAT_PACKAGE);
        try {
            int done = 0;
            for (File dir : junkDirs) {
                addFolder(junk, dir, appName, callback, 100f * ++done / count);
            }
            for (File dir : cacheDirs) {
                addFolder(cache, dir, appName, callback, 100f * ++done / count);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "WeChat scan stopped", e);
        }
        AppJunkPackageSets set = new AppJunkPackageSets(WECHAT_PACKAGE,
                scan.installed(WECHAT_PACKAGE) ? AppJunkPackageSets.INSTALLED : AppJunkPackageSets.UNINSTALLED);
        set.getItems().add(junk);
        set.getItems().add(cache);
        List<AppJunkPackageSets> list = new ArrayList<>();
        list.add(set);
        callback.result(list);
    }

    private static void addFolder(AppJunkCategorySets category, File dir, String appName, ICallback callback,
                                  float progress) {
        double size = sizeOf(dir, 0);
        if (size > 0) {
            category.getItems().add(new AppJunkItem(WECHAT_PACKAGE, appName, dir.getAbsolutePath(), size, 0));
            callback.scan(dir.getAbsolutePath(), size, progress);
        }
    }

    /** State of one storage walk. */
    private static final class Scan {
        final ICallback callback;
        final File root = storageRoot();
        final String appData = new File(root, "Android/data").getAbsolutePath();
        final Context context = applicationContext();
        final Map<String, AppJunkPackageSets> sets = new LinkedHashMap<>();
        final Map<String, Boolean> installed = new HashMap<>();
        final List<AppFileItem> files = new ArrayList<>();
        float progress;

        Scan(ICallback callback) {
            this.callback = callback;
        }

        /**
         * owner: package whose Android/data folder holds f, or null; junk: look for cache, ad and
         * leftover folders (false: only APK and large files).
         */
        void walk(File f, int depth, String owner, boolean junk) {
            if (isLink(f)) {
                return;
            }
            if (f.isFile()) {
                String name = f.getName();
                double size = f.length();
                int type = name.toLowerCase(Locale.ROOT).endsWith(".apk") ? AppFileItem.TYPE_APK
                        : size >= LARGE_FILE_BYTES ? AppFileItem.TYPE_LARGE : -1;
                if (type >= 0 && size > 0) {
                    files.add(new AppFileItem(f.getAbsolutePath(), name, type, size));
                    callback.scan(f.getAbsolutePath(), size, progress);
                }
                return;
            }
            if (!f.isDirectory() || depth > MAX_DEPTH) {
                return;
            }
            if (junk && AD_FOLDERS.contains(f.getName().toLowerCase(Locale.ROOT))) {
                add(owner != null ? owner : f.getName(), "Ad", f, 1);
                return;
            }
            boolean isAppData = junk && f.getAbsolutePath().equals(appData);
            for (File child : children(f)) {
                if (isAppData && child.isDirectory() && !isLink(child)) {
                    appFolder(child, depth + 1);
                } else {
                    walk(child, depth + 1, owner, junk);
                }
            }
        }

        /** <root>/Android/data/<pkg>: cache of an installed app, or a leftover. */
        void appFolder(File dir, int depth) {
            String pkg = dir.getName();
            boolean isInstalled = installed(pkg);
            if (isInstalled) {
                add(pkg, "Cache", new File(dir, "cache"), 0);
            } else {
                add(pkg, "Residual", dir, 0);
            }
            for (File child : children(dir)) {
                walk(child, depth + 1, pkg, isInstalled);
            }
        }

        void add(String pkg, String junkType, File path, int isAd) {
            double size = sizeOf(path, 0);
            if (size <= 0) {
                return;
            }
            AppJunkPackageSets set = sets.get(pkg);
            if (set == null) {
                int status = !path.getAbsolutePath().startsWith(appData + File.separator) ? AppJunkPackageSets.NOT_AN_APP
                        : installed(pkg) ? AppJunkPackageSets.INSTALLED : AppJunkPackageSets.UNINSTALLED;
                set = new AppJunkPackageSets(pkg, status);
                sets.put(pkg, set);
            }
            AppJunkCategorySets category = null;
            for (AppJunkCategorySets c : set.getItems()) {
                if (c.getJunkType().equals(junkType)) {
                    category = c;
                }
            }
            if (category == null) {
                category = new AppJunkCategorySets(junkType);
                set.getItems().add(category);
            }
            category.getItems().add(new AppJunkItem(pkg, appName(pkg), path.getAbsolutePath(), size, isAd));
            callback.scan(path.getAbsolutePath(), size, progress);
        }

        boolean installed(String pkg) {
            Boolean known = installed.get(pkg);
            if (known == null) {
                known = true;
                if (context != null) {
                    try {
                        context.getPackageManager().getPackageInfo(pkg, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        known = false;
                    } catch (RuntimeException e) {
                        known = true;
                    }
                }
                installed.put(pkg, known);
            }
            return known;
        }

        String appName(String pkg) {
            if (context == null) {
                return "None";
            }
            try {
                PackageManager pm = context.getPackageManager();
                CharSequence label = pm.getApplicationInfo(pkg, 0).loadLabel(pm);
                return label == null || label.length() == 0 ? "None" : label.toString();
            } catch (Exception e) {
                return "None";
            }
        }
    }

    private static File storageRoot() {
        File root = Environment.getExternalStorageDirectory();
        return root != null ? root : new File("/sdcard");
    }

    private static Context applicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Children sorted by name; empty when dir is not a readable folder. */
    private static File[] children(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return new File[0];
        }
        Arrays.sort(children);
        return children;
    }

    private static boolean isLink(File f) {
        try {
            File parent = f.getParentFile();
            File canonicalParent = parent == null ? null : parent.getCanonicalFile();
            return !new File(canonicalParent, f.getName()).getCanonicalPath()
                    .equals(new File(canonicalParent, f.getName()).getAbsolutePath());
        } catch (IOException e) {
            return true;
        }
    }

    private static double sizeOf(File f, int depth) {
        if (isLink(f)) {
            return 0;
        }
        if (f.isFile()) {
            return f.length();
        }
        double size = 0;
        if (depth <= MAX_DEPTH) {
            for (File child : children(f)) {
                size += sizeOf(child, depth + 1);
            }
        }
        return size;
    }

    private static void listFiles(File dir, int depth, List<File> out) {
        for (File child : children(dir)) {
            if (isLink(child)) {
                continue;
            }
            if (child.isFile()) {
                out.add(child);
            } else if (depth < MAX_DEPTH) {
                listFiles(child, depth + 1, out);
            }
        }
    }
}
