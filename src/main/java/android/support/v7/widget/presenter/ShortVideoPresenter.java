package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.TrashCacheProvider;
import android.support.v7.widget.contract.ShortVideoContract;
import android.support.v7.widget.contract.ShortVideoView;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.model.TrashCategoryInfo;
import android.support.v7.widget.trace.DebugLog;

import com.cleaner.util.AppFileItem;
import com.cleaner.util.AppJunkPackageSets;
import com.cleaner.util.ICallback;
import com.cleaner.util.NativeUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ShortVideoPresenter extends BasePresenter<ShortVideoView> implements ShortVideoContract {

    public final TrashCacheProvider trashCacheProvider;
    // Set once the first result has been delivered to the view.
    public boolean                   scanning;
    // Results delivered by the current scan.
    public int                       results;

    public ShortVideoPresenter(Context context) {
        super(context);
        trashCacheProvider = new TrashCacheProvider();
    }

    public TrashCategoryInfo getResult() {
        return trashCacheProvider.getTrashCacheCategory();
    }

    public void scanVideos() {
        // Reset on each scan so the first result replaces the view list and later results append
        // to it.
        scanning = false;
        results = 0;
        ICallback callback = new ICallback() {
            @Override
            public void onInit(int count) {
            }

            @Override
            public void result(double size) {
            }

            @Override
            public void result(List<AppJunkPackageSets> list) {
            }

            @Override
            public void result2(List<AppFileItem> list) {
                DebugLog.debug("nativeGetShortVideoInfo list", list.toString());
                results++;
                // Order matters: the flag is set only after delivery, so the first batch goes to
                // setVideoList.
                if (scanning) {
                    getView().addVideoList(list);
                } else {
                    getView().setVideoList(list);
                }
                ShortVideoPresenter.this.scanning = true;
            }

            @Override
            public void scan(String path, double size, float progress) {
                DebugLog.debug("nativeGetShortVideoInfo scan", path);
                // Progress reports with a null path are skipped.
                if (path != null) {
                    getView().onScanProgress(path, size);
                }
            }
        };

        addDisposable(Disposables.from(Observable.just("")
                .subscribeOn(Schedulers.newThread())
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String s) throws Exception {
                        // Results reach the view only through the callback; the returned value is
                        // not used, but it must not be null (RxJava fails a null map result, and
                        // with no error handler that error ends the app).
                        NativeUtil.nativeGetShortVideoInfo(callback);
                        // The view finishes only after both lists: a scan that reported once
                        // gets an empty second list.
                        if (results == 1) {
                            getView().addVideoList(new ArrayList<AppFileItem>());
                        }
                        return s;
                    }
                }).subscribe()));
    }
}
