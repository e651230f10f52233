/*
 * Loads the Wi-Fi list from WifiListManager on a new thread and shows it in the view on the main
 * thread. loadWifi passes its isForceCheck flag straight to getWifiList, and the list reaches
 * showWifiList unchanged. Each call starts a new chain and hands it to addDisposable.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.WifiListManager;
import android.support.v7.widget.contract.WifiListContract;
import android.support.v7.widget.contract.WifiListView;
import android.support.v7.widget.disposable.Disposables;

import com.lorriren.master.wifi.WifiBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class WifiListPresenter extends BasePresenter<WifiListView> implements WifiListContract {

    /**
     * Set from WifiListManager.getInstance(context) in the constructor.
     */
    public WifiListManager wifiListManager;

    public WifiListPresenter(Context context) {
        super(context);
        wifiListManager = WifiListManager.getInstance(context);
    }

    public void loadWifi(final boolean isForceCheck) {
        addDisposable(Disposables.from(Observable.just("")
                .subscribeOn(Schedulers.newThread())//指定事件的开始运行的线程
                .map(new Function<String, List<WifiBean>>() {
                    @Override
                    public List<WifiBean> apply(String s) throws Exception {
                        // A null list fails the map step in RxJava, so the view is then not
                        // updated.
                        return wifiListManager.getWifiList(isForceCheck);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//指定事件的观察者回调的执行在哪个线程
                .subscribe(new Consumer<List<WifiBean>>() {
                    @Override
                    public void accept(List<WifiBean> wifiBeans) throws Exception {
                        // getView() is used without a null check, so the view must be attached
                        // when loading ends.
                        getView().showWifiList(wifiBeans);
                    }
                })));
    }
}
