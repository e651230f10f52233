/*
 * Deletes and sizes files under the shared-storage folder WECHAT_DIR. The two clean methods take
 * recorded paths from a store, delete each one without descending through links, and then update
 * the store. scanDir lists matching folders in each account folder. getFileSize walks a tree, adds
 * up bytes and reports each file it finds.
 */
package android.support.v7.widget.scanner;

import android.os.Environment;
import android.support.v7.widget.wechat.WeChatImageStore;
import android.support.v7.widget.wechat.WeChatJunkStore;

import com.cleaner.util.AbsCallback;
import com.cleaner.util.AppFileItem;
import com.cleaner.util.AppJunkCategorySets;
import com.cleaner.util.AppJunkItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * File work of the WeChat clean, on the shared storage where the cleaning scanner
 * (com.cleaner.util.NativeUtil) finds WeChat's files: <root>/tencent/MicroMsg, with one folder
 * per account. Runs on the caller's thread.
 * - cleanWeChatJunk(): the WeChat junk clean (run by CacheCleanPresenter.startWeChatJunkClean for
 *   CleanAnimationFragment's "entrance_wx_clean"): deletes the junk and cache folders of the last
 *   WeChat scan (WeChatJunkStore) and empties the store.
 * - cleanSelectedImages(): the chat-image clean (CacheCleanPresenter.startImageClean, "entrance_wx_images_clean"):
 *   deletes the images selected in WeChatImageStore and drops them from it.
 */
public class FileScanner {

    public static final String WECHAT_DIR = "tencent/MicroMsg";

    public static void cleanWeChatJunk() {
        WeChatJunkStore store = WeChatJunkStore.getInstance();
        // store.clear runs after every path has been tried, whether or not each delete succeeded.
        for (AppJunkCategorySets sets : store.getAll()) {
            for (AppJunkItem item : sets.getItems()) {
                delete(new File(item.getPath()));
            }
        }
        store.clear();
    }

    public static void cleanSelectedImages() {
        WeChatImageStore store = WeChatImageStore.getInstance();
        // Each image leaves the store right after its delete attempt, whether or not the file
        // actually went away.
        for (AppFileItem image : store.getSelected()) {
            delete(new File(image.getPath()));
            store.remove(image);
        }
    }

    /**
     * The folders named dirName inside WeChat's account folders, one map each, its only entry
     * "path" -> the folder's absolute path; sorted by path.
     */
    public static List<Map<String, String>> scanDir(String dirName) {
        List<Map<String, String>> list = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable, and that yields an empty
        // list.
        File[] accounts = new File(Environment.getExternalStorageDirectory(), WECHAT_DIR).listFiles();
        if (accounts == null) {
            return list;
        }
        Arrays.sort(accounts);
        for (File account : accounts) {
            File dir = new File(account, dirName);
            // Plain files named dirName are skipped. For example, if only the second of two
            // accounts has the folder, the list holds one map.
            if (dir.isDirectory()) {
                Map<String, String> map = new HashMap<>();
                map.put("path", dir.getAbsolutePath());
                list.add(map);
            }
        }
        return list;
    }

    /**
     * Bytes of the files under path. Each file of size above 0 is added to images and reported to
     * callback.scan.
     */
    public static double getFileSize(String path, List<AppFileItem> images, AbsCallback callback) {
        File file = new File(path);
        if (file.isFile()) {
            // A zero-length file, or one whose length cannot be read (length returns 0), adds
            // nothing and is not listed.
            double size = file.length();
            if (size <= 0) {
                return 0;
            }
            images.add(new AppFileItem(file.getAbsolutePath(), file.getName(), AppFileItem.TYPE_OTHER, size));
            callback.scan(file.getAbsolutePath(), size, 0);
            return size;
        }
        // A folder returns its subtree total, or 0 when listFiles fails. For example, a folder
        // holding files of 100 and 0 bytes returns 100 and lists one item.
        double size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                size += getFileSize(child.getAbsolutePath(), images, callback);
            }
        }
        return size;
    }

    /**
     * Deletes a file, or a folder with its content; a symbolic link is removed, not followed.
     */
    private static void delete(File file) {
        File[] children = isLink(file) ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Children are deleted first because File.delete removes only empty folders.
        file.delete();
    }

    private static boolean isLink(File file) {
        try {
            // Canonicalizes the parent, then rebuilds the name under it; if canonicalizing still
            // changes that path, the last component is a link. Any exception, such as a file with
            // no parent, counts as a link, so nothing beneath it is deleted.
            File inRealParent = new File(file.getAbsoluteFile().getParentFile().getCanonicalFile(), file.getName());
            return !inRealParent.getCanonicalPath().equals(inRealParent.getAbsolutePath());
        } catch (Exception e) {
            return true;
        }
    }
}
