package android.support.v7.widget.z4;

import android.support.v7.widget.disposable.Disposable;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.g5.g;
import android.support.v7.widget.g5.h;
import android.support.v7.widget.g5.j;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Scheduler;

/**
 * The app's short names for RxJava 2's {@link Observable}; every call is handed on to it.
 */
public class n<T> {

    public final Observable<T> source;

    public n(Observable<T> source) {
        this.source = source;
    }

    /** Observable.just */
    public static <T> n<T> a(T item) {
        return new n<>(Observable.just(item));
    }

    /** Observable.create */
    public static <T> n<T> a(ObservableOnSubscribe<T> onSubscribe) {
        return new n<>(Observable.create(onSubscribe));
    }

    /** Observable.interval(initialDelay, period, unit) */
    public static n<Long> a(long initialDelay, long period, TimeUnit unit) {
        return new n<>(Observable.interval(initialDelay, period, unit));
    }

    /** Observable.interval(period, unit) */
    public static n<Long> c(long period, TimeUnit unit) {
        return new n<>(Observable.interval(period, unit));
    }

    /** Observable.timer */
    public static n<Long> d(long delay, TimeUnit unit) {
        return new n<>(Observable.timer(delay, unit));
    }

    /** delay */
    public n<T> a(long delay, TimeUnit unit) {
        return new n<>(source.delay(delay, unit));
    }

    /** throttleFirst */
    public n<T> b(long window, TimeUnit unit) {
        return new n<>(source.throttleFirst(window, unit));
    }

    /** subscribeOn */
    public n<T> b(Scheduler scheduler) {
        return new n<>(source.subscribeOn(scheduler));
    }

    /** observeOn */
    public n<T> a(Scheduler scheduler) {
        return new n<>(source.observeOn(scheduler));
    }

    /** map */
    public <R> n<R> b(h<? super T, ? extends R> mapper) {
        return new n<>(source.map(mapper));
    }

    /** filter */
    public n<T> a(j<? super T> predicate) {
        return new n<>(source.filter(predicate));
    }

    /** filter */
    public n<T> b(j<? super T> predicate) {
        return a(predicate);
    }

    /** subscribe(onNext) */
    public Disposable b(g<? super T> onNext) {
        return Disposables.from(source.subscribe(onNext));
    }

    /** subscribe(onNext, onError) */
    public Disposable a(g<? super T> onNext, g<? super Throwable> onError) {
        return Disposables.from(source.subscribe(onNext, onError));
    }

    /** subscribe() */
    public Disposable d() {
        return Disposables.from(source.subscribe());
    }
}
