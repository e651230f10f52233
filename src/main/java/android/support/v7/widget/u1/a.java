package android.support.v7.widget.u1;

import android.support.v7.widget.z4.n;
import android.view.View;

import com.jakewharton.rxbinding2.view.RxView;

/**
 * The app's short name for RxBinding's {@link RxView}.
 */
public final class a {

    /** RxView.clicks */
    public static n<Object> a(View view) {
        return new n<>(RxView.clicks(view));
    }
}
