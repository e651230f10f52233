/*
 * Feeds the view a rotating list of directory paths during a scan and exposes two file categories.
 * scan starts a 100 ms interval whose ticks pick paths from CACHE_DIRS in turn and push them to
 * the view with the given flag. Ticks pass the filter only when that flag is true. scanTicks keeps
 * the last interval so the next scan call can stop it first. The category getters read from a
 * FileCategoryProvider made for each presenter.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.FileCategoryProvider;
import android.support.v7.widget.contract.JunkDirContract;
import android.support.v7.widget.contract.JunkDirView;
import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.model.CategoryInfo;
import android.support.v7.widget.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class JunkDirPresenter extends BasePresenter<JunkDirView> implements JunkDirContract {

    // Paths cycled through the view while the scan runs.
    public static final String[] CACHE_DIRS = new String[] {
            "Android/data/com.activision.callofduty.heroes/cache/UnityShaderCache",
            "Android/data/mobi.infolife.ezweather/cache",
            "Android/data/net.giosis.shopping.jp/files/PageLog",
            "Android/data/net.giosis.shopping.jp/files/Log",
            "Android/data/net.giosis.shopping.jp/files/ContentsNew",
            "Android/data/net.giosis.shopping.jp/cache",
            "TunnyBrowser/app_appcache",
            "TunnyBrowser/feedback",
            "Android/data/mobi.mgeek.TunnyBrowser/cache/images",
            "TunnyBrowser/cache",
            "TunnyBrowser/files/EN/adblock",
            "Android/data/com.ea.gp.minions/files/.vungle",
            "moji/crash",
            "moji/ugcImgCache",
            "moji/temp",
            "Android/data/jp.co.bandainamcoent.BNEI0242/cache/UnityShaderCache",
            "360/MobileSafe/temp",
            "360/MobileSafe/persistence/data",
            "flashscore/image",
            "Android/data/jp.recochoku.android.store/albumthumbs",
            "Android/data/com.square_enix.hoshinodqjp/files/html/css",
            ".data/mail"
    };

    /**
     * Created in the constructor, one per presenter; both getters read from it.
     */
    public final FileCategoryProvider categoryProvider;

    public JunkDirPresenter(Context context) {
        super(context);
        categoryProvider = new FileCategoryProvider();
    }

    /**
     * The path interval of the last scan call.
     */
    public Disposable scanTicks;

    /**
     * With true, the view gets a new path every 100 ms, starting at once. With false, the view
     * gets one reset call with an empty path, and the new interval emits nothing because the
     * filter rejects every tick.
     */
    public void scan(final boolean updateScanState) {
        // The interval of the call before stops here, so a reset is not overwritten by it.
        if (scanTicks != null) {
            scanTicks.dispose();
        }
        if (!updateScanState) {
            // Sent only on a reset; the path cycling below sends nothing in this case.
            getView().updateScanPath(false, "");
        }
        // The interval is kept in scanTicks and also handed to addDisposable, so both the next
        // scan call and the base presenter can stop it.
        addDisposable(scanTicks = Disposables.from(Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .filter(new EnabledFilter(updateScanState))
                .observeOn(SchedulerProvider.getInstance().getScheduler())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // The tick count wraps over the 22 paths: tick 0 gives the first path,
                        // tick 21 the last, and tick 22 the first again. The modulo is taken
                        // before the cast to int, so large counts stay in range.
                        getView().updateScanPath(updateScanState, CACHE_DIRS[(int) (count % CACHE_DIRS.length)]);
                    }
                })));
    }

    /**
     * Despite its name, returns the provider's APK category.
     */
    public CategoryInfo getSizeData() {
        return categoryProvider.getApkCategory();
    }

    /**
     * Returns the provider's large-file category.
     */
    public CategoryInfo getFileData() {
        return categoryProvider.getLargeFileCategory();
    }

    /**
     * Returns the flag unchanged; the tick value is not read. EnabledFilter calls this for each
     * tick.
     */
    public static boolean passFlag(boolean flag, Long ignore) throws Exception {
        return flag;
    }
}
