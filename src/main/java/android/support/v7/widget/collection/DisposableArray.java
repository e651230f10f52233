package android.support.v7.widget.collection;

import io.reactivex.internal.util.OpenHashSet;

/**
 * The set that CompositeDisposable keeps its items in; handed on to RxJava 2's OpenHashSet.
 */
public final class DisposableArray<T> {

    private final OpenHashSet<T> set = new OpenHashSet<T>();

    public boolean add(T value) {
        return set.add(value);
    }

    public boolean remove(T value) {
        return set.remove(value);
    }

    public int size() {
        return set.size();
    }

    public Object[] keys() {
        return set.keys();
    }
}
