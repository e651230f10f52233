/*
 * Fetches a support-info string from the static WifiSupportManager.getSupportInfo on a new thread
 * and passes it to the view's showSupportInfo on the main thread. Each call to loadWifiSupport
 * starts a new chain and hands it to addDisposable.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.WifiSupportContract;
import android.support.v7.widget.contract.WifiSupportView;
import android.support.v7.widget.disposable.Disposables;

import com.lorriren.master.wifi.WifiSupportManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class WifiSupportPresenter extends BasePresenter<WifiSupportView> implements WifiSupportContract {

    public WifiSupportPresenter(Context context) {
        super(context);
    }
    
    public void loadWifiSupport() {
        addDisposable(Disposables.from(Observable.just("")
                .subscribeOn(Schedulers.newThread())//指定事件的开始运行的线程
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // A null result fails the map step, so showSupportInfo is not called.
                        return WifiSupportManager.getSupportInfo();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//指定事件的观察者回调的执行在哪个线程
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String str) throws Exception {
                        // Runs on the main thread; the view must still be attached, since
                        // getView() is not checked.
                        getView().showSupportInfo(str);
                    }
                })));
    }
}
