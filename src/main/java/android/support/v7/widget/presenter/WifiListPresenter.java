package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.cleaner.WifiListManager;
import android.support.v7.widget.contract.WifiListContract;
import android.support.v7.widget.contract.WifiListView;
import android.support.v7.widget.g5.g;
import android.support.v7.widget.g5.h;
import android.support.v7.widget.x5.b;
import android.support.v7.widget.z4.n;

import com.lorriren.master.wifi.WifiBean;

import java.util.List;

public class WifiListPresenter extends BasePresenter<WifiListView> implements WifiListContract {

    public WifiListManager wifiListManager;

    public WifiListPresenter(Context context) {
        super(context);
        wifiListManager = WifiListManager.getInstance(context);
    }

    public void loadWifi(final boolean isForceCheck) {
        addDisposable(n.a("")
                .b(b.c())//指定事件的开始运行的线程
                .b(new h<String, List<WifiBean>>() {
                    @Override
                    public List<WifiBean> apply(String s) throws Exception {
                        // isForceCheck is captured from the call and passed to the manager
                        // unchanged. getView() is used without a null check.
                        return wifiListManager.getWifiList(isForceCheck);
                    }
                })
                .a(android.support.v7.widget.c5.a.a())//指定事件的观察者回调的执行在哪个线程
                .b(new g<List<WifiBean>>() {
                    @Override
                    public void accept(List<WifiBean> wifiBeans) throws Exception {
                        getView().showWifiList(wifiBeans);
                    }
                }));
    }
}
