package android.support.v7.widget.presenter;

import io.reactivex.functions.Predicate;

/**
 * Lets the interval ticks through for as long as the flag is set.
 */
public final class FlagFilter implements Predicate {

    private final boolean flag;

    public FlagFilter(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final boolean test(Object object) throws Exception {
        boolean value = this.flag;
        JunkDirStatsPresenter.passFlag(value, (Long) object);
        return value;
    }
}
