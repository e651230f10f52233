package android.support.v7.widget.presenter;

import io.reactivex.functions.Predicate;

/**
 * Lets the interval ticks through for as long as the flag is set.
 */
public final class EnabledFilter implements Predicate {
    private final boolean flag;

    public EnabledFilter(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final boolean test(Object object) throws Exception {
        boolean value = this.flag;
        JunkDirPresenter.passFlag(value, (Long)object);
        return value;
    }
}
