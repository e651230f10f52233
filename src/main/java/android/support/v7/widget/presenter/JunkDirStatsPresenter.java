/*
 * Feeds the view a rotating list of directory paths during a scan and exposes six junk categories.
 * scan starts a 100 ms interval whose ticks pick paths from CACHE_DIRS in turn and send them to
 * the view with the given flag. FlagFilter passes ticks only while that flag is true, so a false
 * call sends just one reset with an empty path. scanTicks keeps the last interval so the next scan
 * call stops it first. Each category getter forwards to the provider taken from
 * JunkCategoryProvider.getInstance.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.JunkCategoryProvider;
import android.support.v7.widget.contract.JunkDirStatsContract;
import android.support.v7.widget.contract.JunkDirStatsView;
import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.model.CategoryInfo;
import android.support.v7.widget.scheduler.SchedulerProvider;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class JunkDirStatsPresenter extends BasePresenter<JunkDirStatsView> implements JunkDirStatsContract {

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
     * Taken from JunkCategoryProvider.getInstance in the constructor rather than created here;
     * each getter below forwards to it.
     */
    public final JunkCategoryProvider categoryProvider;

    public JunkDirStatsPresenter(final Context context) {
        super(context);
        categoryProvider = JunkCategoryProvider.getInstance();
    }

    /**
     * The path interval of the last scan call.
     */
    public Disposable scanTicks;

    /**
     * Pass true to cycle paths in the view and false to reset it. A second call with true restarts
     * the cycle from the first path, because the old interval is disposed and a new one starts at
     * tick 0.
     */
    public void scan(final boolean updateScanState) {
        // The interval of the call before stops here, so a reset is not overwritten by it.
        if (scanTicks != null) {
            // Without this step, an older interval with the flag true would keep sending paths
            // after a reset.
            scanTicks.dispose();
        }
        if (!updateScanState) {
            // The reset uses an empty path; no ticks reach the view afterward.
            getView().updateScanPath(false, "");
        }
        // Stored in scanTicks for the next call, and handed to addDisposable so the base presenter
        // holds it too. Ticks are observed on the scheduler from SchedulerProvider.
        addDisposable(scanTicks = Disposables.from(Observable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .filter(new FlagFilter(updateScanState))
                .observeOn(SchedulerProvider.getInstance().getScheduler())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long count) throws Exception {
                        // Path index is count modulo 22. For example, tick 25 gives index 3, the
                        // fourth path in the list.
                        getView().updateScanPath(updateScanState, CACHE_DIRS[(int) (count % CACHE_DIRS.length)]);
                    }
                })));
    }

    /**
     * Each getter returns the provider's category of the matching name, with no caching in this
     * presenter.
     */
    public CategoryInfo getAdCategory() {
        return categoryProvider.getAdCategory();
    }

    public CategoryInfo getApkCategory() {
        return categoryProvider.getApkCategory();
    }

    public CategoryInfo getLargeFileCategory() {
        return categoryProvider.getLargeFileCategory();
    }

    public CategoryInfo getCacheCategory() {
        return categoryProvider.getCacheCategory();
    }

    public CategoryInfo getMemoryCategory() {
        return categoryProvider.getMemoryCategory();
    }

    public CategoryInfo getLeftoverCategory() {
        return categoryProvider.getLeftoverCategory();
    }

    /**
     * Returns the flag unchanged and ignores the tick; FlagFilter calls it for each tick.
     */
    public static boolean passFlag(boolean flag, Long ignore) throws Exception {
        return flag;
    }
}
