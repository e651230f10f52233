package android.support.v7.widget.e3;

/**
 * Stand-in for the app's one-letter copy of GestureLockView's listener
 * (com.wangnan.library.listener.OnGestureLockListener, not served by any registry):
 * a() = onStarted, b(progress) = onProgress, a(result) = onComplete. The strings are the digits of
 * the touched points, see {@link com.wangnan.library.GestureLockView}.
 */
public interface a {

    void a();

    void b(String progress);

    void a(String result);
}
