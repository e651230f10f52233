/*
 * Keeps app-lock state in one process-wide instance: a password and a set of locked package names.
 * Both are read from global preferences once, in the private constructor, and every setter writes
 * back to them. loadAppItems builds the launcher-app list on its first subscription and marks
 * items whose package is locked. It caches that list and replays copies until reset clears the
 * loaded flag. loadLauncherApps rebuilds the list on every subscription and marks packages from a
 * static whitelist instead.
 */
package android.support.v7.widget.cleaner;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.model.AppItem;
import android.support.v7.widget.util.PrefsHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zentetec.common.utils.thread.ThreadPool;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppLockManager {
    /**
     * Null or empty means no password is set, as hasNoPassword reports.
     */
    private String password;
    /**
     * Set by the first loadAppItems run; while true, loadAppItems skips the package query and
     * replays appItems.
     */
    private boolean appsLoaded;
    /**
     * The constructor replaces this with the Gson-decoded set when the stored JSON is non-empty;
     * setLockedPackages later changes it in place.
     */
    private Set<String> lockedPackages = new HashSet<>();
    private List<AppItem> appItems = new ArrayList<>();
    private Gson gson = new Gson();
    /**
     * Packages that loadLauncherApps marks as checked. The four fixed entries exist from class
     * load; system image pickers are appended later from a worker thread, so they appear only once
     * that query has run; synchronized, because loadLauncherApps may read it meanwhile.
     */
    private static final List<String> whitelistPackages = Collections.synchronizedList(new ArrayList<>());
    static {
        whitelistPackages.add("com.tencent.mobileqq");
        whitelistPackages.add("com.tencent.mm");
        whitelistPackages.add("com.smile.gifmaker");
        whitelistPackages.add("com.ss.android.ugc.aweme");

        // System apps that can pick images are whitelisted as well
        ThreadPool.runOnNonUIThread(() -> {
            // Only packages whose application flags include FLAG_SYSTEM are added. A package
            // removed between the query and the lookup throws NameNotFoundException and is
            // skipped, and the loop goes on.
            PackageManager pm = AppContext.getContext().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            for (int i = 0; i < activities.size(); i++) {
                String packageName = activities.get(i).activityInfo.packageName;
                try {
                    PackageInfo info = pm.getPackageInfo(packageName, 0);
                    if (info != null && info.applicationInfo != null
                            && ((info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)) {
                        whitelistPackages.add(packageName);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Holder idiom: the instance, and so the constructor's preference reads, comes into being on
     * the first getInstance call, and class initialisation makes that happen once.
     */
    private static class Holder {
        private static AppLockManager instance = new AppLockManager();
    }

    public static AppLockManager getInstance() {
        return Holder.instance;
    }

    /**
     * Clears the password and locked set both in memory and in preferences, and empties the cache.
     * Dropping appsLoaded makes the next loadAppItems query the package manager again.
     */
    public void reset() {
        setPassword("");
        appsLoaded = false;
        setAppItems(new ArrayList<>());
        setLockedPackages(new HashSet<>());
    }

    /**
     * Each subscription runs a fresh launcher-activity query on the subscribing thread and leaves
     * appItems and appsLoaded untouched.
     */
    public Observable<List<AppItem>> loadLauncherApps() {
        return Observable.create(e -> {
            PackageManager pm = AppContext.getContext().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
            List<AppItem> appItems = new ArrayList<>();
            for (int i = 0; i < activities.size(); i++) {
                Drawable icon = activities.get(i).activityInfo.loadIcon(pm);
                String label = activities.get(i).activityInfo.applicationInfo.loadLabel(pm).toString();
                String packageName = activities.get(i).activityInfo.packageName;
                // The host app's own package is never listed.
                if (!TextUtils.equals(packageName, AppContext.getPackageName())) {
                    AppItem appItem = new AppItem(label, packageName, icon);
                    // Checked here means whitelist membership, not lock state. An image picker
                    // appended by the static block after this point is not checked.
                    appItem.setChecked(whitelistPackages.contains(packageName));
                    // An app with several launcher activities yields several candidates, so
                    // whether this merges them depends on AppItem's equals.
                    if (!appItems.contains(appItem)) {
                        appItems.add(appItem);
                    }
                }
            }
            e.onNext(appItems);
            e.onComplete();
        });
    }

    public boolean isAppsLoaded() {
        return appsLoaded;
    }

    /**
     * Example: locked set {a}, launcher apps a and b gives a checked and b unchecked, and that
     * list is cached. A later setLockedPackages({b}) leaves those checked flags as they are until
     * reset forces a rebuild.
     */
    public Observable<List<AppItem>> loadAppItems() {
        return Observable.create(e -> {
            if (!appsLoaded) {
                PackageManager pm = AppContext.getContext().getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);
                for (int i = 0; i < activities.size(); i++) {
                    Drawable icon = activities.get(i).activityInfo.loadIcon(pm);
                    String label = activities.get(i).activityInfo.applicationInfo.loadLabel(pm).toString();
                    String packageName = activities.get(i).activityInfo.packageName;
                    if (!TextUtils.equals(packageName, AppContext.getPackageName())) {
                        AppItem appItem = new AppItem(label, packageName, icon);
                        appItem.setChecked(lockedPackages.contains(packageName));
                        if (!appItems.contains(appItem)) {
                            appItems.add(appItem);
                        }
                    }
                }
                appsLoaded = true;
            }
            // Emits a copy, so adding or removing on the subscriber side leaves the cache alone;
            // the AppItem objects themselves are shared.
            e.onNext(new ArrayList<>(appItems));
            e.onComplete();
        });
    }

    public boolean hasNoPassword() {
        return TextUtils.isEmpty(password);
    }

    private AppLockManager() {
        // When the stored string is missing or empty, the initial empty HashSet stays.
        String lockedPackagesString = PrefsHelper.getGlobal().getString("sp_lock_apps_j");
        if (!TextUtils.isEmpty(lockedPackagesString)) {
            lockedPackages = gson.fromJson(lockedPackagesString, new TypeToken<Set<String>>() {}.getType());
        }
        password = PrefsHelper.getGlobal().getString("sp_app_lock_password");
    }

    /**
     * Copies into the existing set, then writes the whole set back as JSON. Checked flags on
     * cached AppItems are not updated.
     */
    public void setLockedPackages(Set<String> lockedPackages) {
        this.lockedPackages.clear();
        this.lockedPackages.addAll(lockedPackages);
        PrefsHelper.getGlobal().putString("sp_lock_apps_j", gson.toJson(this.lockedPackages));
    }

    public List<AppItem> getAppItems() {
        return new ArrayList<>(appItems);
    }

    /**
     * Stores the raw value; reset passes an empty string, which hasNoPassword then treats as no
     * password.
     */
    public void setPassword(String password) {
        this.password = password;
        PrefsHelper.getGlobal().putString("sp_app_lock_password", password);
    }

    /**
     * Replaces the cache contents without changing appsLoaded.
     */
    public void setAppItems(List<AppItem> appItems) {
        this.appItems.clear();
        this.appItems.addAll(appItems);
    }

    /**
     * A null or empty guess is refused before comparing, so an empty stored password never matches
     * anything.
     */
    public boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        return TextUtils.equals(this.password, password);
    }
}
