package android.support.v7.widget.s;

import android.view.View;

import butterknife.internal.Utils;

/**
 * The app's short names for ButterKnife's {@link Utils}, which the *_ViewBinding classes call.
 */
public final class c {

    /** findRequiredView */
    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    /** findRequiredViewAsType */
    public static <T> T b(View source, int id, String who, Class<T> cls) {
        return Utils.findRequiredViewAsType(source, id, who, cls);
    }

    /** castView */
    public static <T> T a(View view, int id, String who, Class<T> cls) {
        return Utils.castView(view, id, who, cls);
    }
}
