/*
 * Reacts to a broadcast by checking the active network and showing a toast when there is none or
 * it reports itself unavailable. When a usable network exists it does nothing.
 */
package com.lorriren.master.http.broacastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.util.ToastUtils;

import com.growingio.android.sdk.autoburry.VdsAgent;

public class NetworkChangeReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Reports the broadcast to the GrowingIO agent before any handling.
        VdsAgent.onBroadcastReceiver(this, context, intent);
        ConnectivityManager connectionManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        // A null NetworkInfo means no active network at all; both cases show the same message.
        if (networkInfo == null || !networkInfo.isAvailable()) {
            ToastUtils.show("当前无网络连接，请检查网络设置");
        }

    }
}
