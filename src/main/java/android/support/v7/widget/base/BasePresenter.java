/*
 * Base of the presenters: it holds a context, a weak reference to its view and a set of
 * disposables. attachView stores the view, getView returns it while it is still reachable, and
 * detachView clears it and disposes all the work added through addDisposable.
 */
package android.support.v7.widget.base;

import android.content.Context;
import android.support.v7.widget.disposable.CompositeDisposable;
import android.support.v7.widget.disposable.Disposable;

import java.lang.ref.WeakReference;

/**
 * Base of the MVP presenters. The screen that owns a presenter attaches itself as its view and
 * detaches on destroy, which also disposes the presenter's running work.
 */
public abstract class BasePresenter<V> {

    public Context context;
    /**
     * Starts as an empty reference, so getView returns null before attachView instead of throwing.
     */
    protected WeakReference<V> viewReference = new WeakReference<>(null);
    private final CompositeDisposable disposables = new CompositeDisposable();

    public BasePresenter(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public void attachView(Object view) {
        // The cast is unchecked: a view of the wrong type only fails where the view is used.
        viewReference = new WeakReference<>((V) view);
    }

    public void detachView() {
        viewReference.clear();
        disposables.dispose();
    }

    /**
     * The attached view, or null once detached.
     */
    public V getView() {
        return viewReference.get();
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
