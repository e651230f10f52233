/*
 * Shows a tappable hint row about what blocks free Wi-Fi scanning or connecting. checkStatus reads
 * permission, location and Wi-Fi state into a code, and setStatus stores that code and writes the
 * matching hint. A tap acts on the stored code: 0 and 1 post a LocationEvent carrying the code on
 * the default EventBus, and 2 asks WifiSupportManager to turn Wi-Fi on with the fragment's
 * context.
 */
package android.support.v7.widget.holder;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.app.AppContext;
import android.support.v7.widget.event.LocationEvent;
import org.greenrobot.eventbus.EventBus;
import android.support.v7.widget.util.NetworkUtils;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.allmate.wifi.R;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.lorriren.master.base.BaseMvpFragment;
import com.lorriren.master.wifi.WifiSupportManager;

public class WifiViewHolder extends BaseViewHolder {
    /**
     * Stays -1 until setStatus runs; a tap does nothing while the code is -1 or 3.
     */
    public int status = -1;
    public final TextView tipView;


    public WifiViewHolder(@NonNull View itemView, BaseMvpFragment fragment) {
        super(itemView, fragment);
        tipView = itemView.findViewById(R.id.vd);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                switch (WifiViewHolder.this.status) {
                    case 0:
                    case 1:
                        EventBus.getDefault().post(new LocationEvent(WifiViewHolder.this.status));
                        break;
                    case 2:
                        WifiSupportManager.openWifi(WifiViewHolder.this.fragment.getContext());
                        break;
                }
            }
        });
    }

    public void setStatus(int status) {
        this.status = status;
        // The code is stored before this check, so taps still act on it when the layout has no
        // hint view.
        if (tipView == null) return;
        // Codes without a case, such as -1, keep this permission hint.
        String str = "扫描免费WiFi，需授权位置权限";
        switch (status) {
            case 0:
                str = "扫描免费WiFi，需授权位置权限";
                break;
            case 1:
                str = "扫描免费WiFi，请先开启定位服务";
                break;
            case 2:
                str = "连接免费WiFi，请先打开WLAN";
                break;
            case 3:
                str = "连接免费WiFi，请先打开移动网络";
                break;
        }

        SpannableString ss = new SpannableString(str);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#11CD6A"));
        // Characters 4 to 7 of every hint are the word WiFi, so only that word takes the colour.
        ss.setSpan(colorSpan, 4, 8, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipView.setText(ss);
    }

    /**
     * Checks in this order and returns the first condition that fails: no location permission
     * gives 0, location services off gives 1, Wi-Fi off gives 2, and -1 when all pass. It never
     * returns 3.
     */
    public static int checkStatus() {
        if (!WifiSupportManager.hasLocationPermission(AppContext.getContext())) {
            return 0;
        } else if (!NetworkUtils.isLocationEnabled(AppContext.getContext())) {
            return 1;
        } else if (!WifiSupportManager.isWifiEnabled(AppContext.getContext())) {
            return 2;
        }
        return -1;
    }

    @Override
    public void bind(Object o) {

    }
}
