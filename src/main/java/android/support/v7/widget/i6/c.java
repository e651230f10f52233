package android.support.v7.widget.i6;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's short names for greenrobot's {@link EventBus}; every call goes to its default bus.
 */
public final class c {

    private static final c DEFAULT = new c();

    /** getDefault */
    public static c d() {
        return DEFAULT;
    }

    /** post */
    public void b(Object event) {
        EventBus.getDefault().post(event);
    }

    /** postSticky */
    public void c(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /** isRegistered */
    public boolean a(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    /** unregister */
    public void e(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
