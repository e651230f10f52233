/*
 * Loads the app list, sorts it and shows it in the view. loadSortedList uses the items
 * AppLockManager already has when they are loaded, and otherwise loads them on the io scheduler.
 * loadData always loads launcher apps that way. Lists are sorted with Collections.sort by
 * AppItem's own ordering. Each path skips the view if it is detached.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.AppLockManager;
import android.support.v7.widget.contract.JunkScanContract;
import android.support.v7.widget.contract.JunkScanView;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.model.AppItem;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class JunkScanPresenter extends BasePresenter<JunkScanView> implements JunkScanContract {

    /**
     * Taken from AppLockManager.getInstance when the presenter is created.
     */
    public AppLockManager manager = AppLockManager.getInstance();

    public JunkScanPresenter(Context context) {
        super(context);
    }

    public void loadSortedList() {
        // Fast path: no background work; the list is sorted and shown on the calling thread.
        if (manager.isAppsLoaded()) {
            JunkScanView view = getView();
            if (view != null) {
                List<AppItem> apps = manager.getAppItems();
                // Sorts in place the list that getAppItems returns.
                Collections.sort(apps);
                view.showAppList(apps);
            }
        } else {
            // Slow path: the loaded list reaches the consumer on the main thread.
            addDisposable(Disposables.from(manager.loadAppItems()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<AppItem>>() {
                        @Override
                        public void accept(List<AppItem> apps) throws Exception {
                            JunkScanView view = getView();
                            // The view may be gone by the time loading ends; the result is then
                            // dropped.
                            if (view != null) {
                                Collections.sort(apps);
                                view.showAppList(apps);
                            }
                        }
                    })));
        }
    }

    public void loadData() {
        // Unlike loadSortedList, this always loads, with no check for items already loaded.
        addDisposable(Disposables.from(manager.loadLauncherApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<AppItem>>() {

                    @Override
                    public void accept(List<AppItem> apps) throws Exception {
                        JunkScanView view = getView();
                        if (view != null) {
                            Collections.sort(apps);
                            view.showAppList(apps);
                        }
                    }
                })));
    }
}
