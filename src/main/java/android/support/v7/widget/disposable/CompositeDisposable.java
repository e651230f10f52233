package android.support.v7.widget.disposable;

import android.support.v7.widget.touch.DisposableContainer;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.util.ExceptionHelper;
import io.reactivex.internal.util.OpenHashSet;

import java.util.ArrayList;
import java.util.List;

/**
 * A disposable container that can hold onto multiple other disposables.
 *
 * <p>All methods are thread-safe; operations on the underlying collection
 * happen atomically.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created lazily by add and set back to null by dispose and clear. Only read or written
     * while holding this lock.
     */
    public OpenHashSet<Disposable> disposables;

    /**
     * volatile so the unlocked fast-path checks see the flag. Each check is repeated inside the
     * lock.
     */
    public volatile boolean disposed;

    public CompositeDisposable() {
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            // The second test stops two concurrent callers from both taking and disposing the same
            // set.
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Children are disposed outside the lock, so their dispose code never runs while this lock
        // is held.
        disposeAll(set);
    }

    /**
     * Removes the disposable from this container without disposing it.
     * @return true if the disposable was removed
     */
    @Override
    public boolean delete(Disposable disposable) {
        // A null argument throws even after this container is disposed.
        ObjectHelper.requireNonNull(disposable, "Disposable item is null");

        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;
            if (set == null || !set.remove(disposable)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Removes the disposable from this container and disposes it.
     * @return true if the disposable was removed and disposed
     */
    @Override
    public boolean remove(Disposable d) {
        // Disposes only when delete actually removed it, so an item not held here is left
        // untouched.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    /**
     * Adds a disposable to this container or disposes it if the
     * container has been disposed.
     * @param disposable the disposable to add, not null
     * @return true if successful, false if this container has been disposed
     */
    @Override
    public boolean add(Disposable disposable) {
        ObjectHelper.requireNonNull(disposable, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    OpenHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new OpenHashSet<Disposable>();
                        disposables = set;
                    }

                    set.add(disposable);

                    return true;
                }
            }
        }

        // Reached only once disposed: the item is disposed at once, because nothing would ever
        // dispose it later.
        disposable.dispose();

        return false;
    }


    /**
     * Returns the number of currently held disposables.
     * @return the number of disposables
     */
    public int size() {
        if (disposed) {
            return 0;
        }
        synchronized (this) {
            if (disposed) {
                return 0;
            }
            OpenHashSet<Disposable> set = disposables;
            return set != null ? set.size() : 0;
        }
    }

    /**
     * Disposes all currently held disposables and empties the container;
     * unlike {@link #dispose()}, the container stays usable.
     */
    public void clear() {
        if (disposed) {
            return;
        }
        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }

            set = disposables;
            // disposed stays false, so a later add starts a fresh set.
            disposables = null;
        }

        disposeAll(set);
    }

    public void disposeAll(OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        List<Throwable> errors = null;
        // Entries that are not Disposable, null included, are skipped.
        for (Object o : set.keys()) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable)o).dispose();
                } catch (Throwable e) {
                    // Fatal errors are rethrown at once and skip the remaining items. Other errors
                    // are collected, so every item still gets its dispose call.
                    Exceptions.throwIfFatal(e);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(e);
                }
            }
        }
        if (errors != null) {
            // One error is rethrown through wrapOrThrow; two or more are thrown together in a
            // CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
