/*
 * Scans WeChat data in two ways and reports sizes to the view. scanWeChatJunk calls native code on
 * a new thread; the native result callback sorts the first package's category sets into junk and
 * cache in WeChatJunkStore and shows both totals on the main thread. scanWeChatImages lists files
 * for a fixed key, sums their sizes through FileScanner.getFileSize while progress goes to the
 * main thread, and shows the total. Every Rx chain, including those built inside callbacks, is
 * handed to addDisposable. The view is read through viewReference without a null check.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.WeChatContract;
import android.support.v7.widget.contract.WeChatView;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.scanner.FileScanner;
import android.support.v7.widget.trace.DebugLog;
import android.support.v7.widget.wechat.WeChatImageStore;
import android.support.v7.widget.wechat.WeChatJunkStore;
import android.text.TextUtils;

import com.cleaner.util.AbsCallback;
import com.cleaner.util.AppFileItem;
import com.cleaner.util.AppJunkCategorySets;
import com.cleaner.util.AppJunkPackageSets;
import com.cleaner.util.ICallback;
import com.cleaner.util.NativeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class WeChatPresenter extends BasePresenter<WeChatView> implements WeChatContract {

    public WeChatPresenter(Context context) {
        super(context);
    }

    public void scanWeChatJunk() {

        // result builds and shows the totals, and scan forwards progress; result2 does nothing.
        ICallback callback = new AbsCallback() {
            @Override
            public void result(List<AppJunkPackageSets> list) {
                DebugLog.debug("wLog", "back from native");

                // The work is moved onto the main thread through a one-item Observable, so the
                // store and the view are updated there.
                WeChatPresenter.this.addDisposable(Disposables.from(Observable.just("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                // Both totals start at zero, so a null or empty list shows 0 for
                                // junk and for cache.
                                double junkSize = 0.0d;
                                double cacheSize = 0.0d;
                                if (list != null && !list.isEmpty()) {
                                    // The store is cleared only when results exist; an empty
                                    // result leaves earlier entries in place.
                                    WeChatJunkStore.getInstance().clear();
                                    // only the first package is counted
                                    for (AppJunkCategorySets sets : list.get(0).getItems()) {
                                        // Sets whose type is "Junk" count as junk; every other
                                        // type, null included, counts as cache. For example, sets
                                        // of Junk 10, Cache 5 and another type 3 give junk 10 and
                                        // cache 8.
                                        if (TextUtils.equals(sets.getJunkType(), "Junk")) {
                                            WeChatJunkStore.getInstance().addJunk(sets);
                                            junkSize += sets.getSize();
                                        } else {
                                            WeChatJunkStore.getInstance().addCache(sets);
                                            cacheSize += sets.getSize();
                                        }
                                    }
                                }
                                // Reached on every result, so the view also gets the zero totals.
                                viewReference.get().showJunkSize(junkSize);
                                viewReference.get().showCacheSize(cacheSize);
                            }
                        })));
            }

            @Override
            public void scan(String path, double size, float progress) {
                // Calls the view directly on the thread that invokes the callback, with no hop to
                // the main thread.
                viewReference.get().onScanProgress(path, size);
            }

            @Override
            public void result2(List<AppFileItem> list) {
            }
        };

        // Starts the native scan on a new thread; the chain subscribes with no consumer because
        // results come only through the callback.
        addDisposable(Disposables.from(Observable.just("")
                .subscribeOn(Schedulers.newThread())//指定事件的开始运行的线程
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        // Results arrive through callback.result; the returned value is not used,
                        // but it must not be null (RxJava fails a null map result, and with no
                        // error handler that error ends the app).
                        NativeUtil.nativeGetWXInfo(callback);
                        return s;
                    }
                }).subscribe()));
    }

    public void scanWeChatImages() {
        // Only scan does work: each progress report becomes a main-thread view update.
        AbsCallback callback = new AbsCallback() {
            @Override
            public void scan(String path, double size, float progress) {
                // Builds one Observable per progress report and adds each to the disposables, so
                // their number grows with the files reported.
                WeChatPresenter.this.addDisposable(Disposables.from(Observable.just("")
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                viewReference.get().onScanProgress(path, size);
                            }
                        })
                ));
            }

            @Override
            public void result2(List<AppFileItem> list) {
            }
        };

        // The single item is the argument that the first step passes to FileScanner.scanDir.
        addDisposable(Disposables.from(Observable.just("image2")
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, List<Map<String, String>>>() {
                    @Override
                    public List<Map<String, String>> apply(String s) throws Exception {
                        // The timings feed only the debug log.
                        long started = System.currentTimeMillis();
                        List<Map<String, String>> list = FileScanner.scanDir(s);
                        long duration = System.currentTimeMillis() - started;
                        long fileCount = list == null ? 0 : list.size();
                        DebugLog.debug("wLog", "list size" + fileCount);
                        DebugLog.debug("wLog", "scanWXDir time: " + duration);
                        // A null scan result becomes an empty list, so the next step returns 0.
                        if (list == null) {
                            list = new ArrayList<>();
                        }
                        return list;
                    }
                })
                .map(new Function<List<Map<String, String>>, Double>() {
                    @Override
                    public Double apply(List<Map<String, String>> list) throws Exception {
                        DebugLog.debug("wLog", "apply");
                        // An empty list gives a size of 0 with no timing or store access.
                        if (list == null || list.size() == 0) {
                            return 0.0d;
                        }
                        long started = System.currentTimeMillis();
                        double totalSize = 0.0d;
                        for (Map<String, String> items : list) {
                            // Each map must hold at least one entry; the path is the value of the
                            // entry its iterator yields first.
                            String fullPath = items.entrySet()
                                    .iterator()
                                    .next()
                                    .getValue();
                            // Sizes add up as doubles, and getFileSize also gets the stored images
                            // and the progress callback. For example, files of 100, 200 and 300
                            // give 600.
                            totalSize += FileScanner.getFileSize(fullPath, WeChatImageStore.getInstance()
                                    .getImages(), callback);
                        }
                        long duration = System.currentTimeMillis() - started;
                        DebugLog.debug("wLog", "getFileSize time: " + duration);
                        return totalSize;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Double>() {
                    @Override
                    public void accept(Double size) throws Exception {
                        // Shown on the main thread; a scan that found no files shows 0.
                        viewReference.get().showImageSize(size);
                    }
                })
        ));
    }
}
