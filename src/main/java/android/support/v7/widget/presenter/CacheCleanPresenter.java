/*
 * Runs two file-cleaning tasks off the main thread and brackets each with view calls. Each public
 * method calls showProgress at once, emits one empty string on a new thread, and runs a
 * FileScanner clean step inside map. It then switches to the main thread and calls onTaskFinished.
 * Each chain's subscription is handed to addDisposable, so the base presenter holds it.
 */
package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.CacheCleanContract;
import android.support.v7.widget.contract.CacheCleanView;
import android.support.v7.widget.disposable.Disposables;
import android.support.v7.widget.scanner.FileScanner;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class CacheCleanPresenter extends BasePresenter<CacheCleanView> implements CacheCleanContract {

    public CacheCleanPresenter(Context context) {
        super(context);
    }

    /**
     * The view must be attached here and again when the clean ends, since viewReference.get() is
     * used without a check.
     */
    public void startImageClean() {
        viewReference.get().showProgress();
        // The raw Function makes map see Object values. apply casts the item back to String and
        // hands it to clean, whose return value is dropped.
        addDisposable(Disposables.from(Observable.just("")
                .subscribeOn(Schedulers.newThread())//指定事件的开始运行的线程
                .map(new Function() {
                    // Deletes the selected images through FileScanner and passes the string on
                    // unchanged. It runs on the new thread chosen by subscribeOn.
                    public Object clean(String s) throws Exception {
                        FileScanner.cleanSelectedImages();
                        return s;
                    }

                    @Override
                    public Object apply(Object o) throws Exception {
                        // The cast cannot fail: the only item is the empty string from
                        // Observable.just.
                        String s = (String) o;
                        clean(s);
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//指定事件的观察者回调的执行在哪个线程
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Called on the main thread after the clean step returns. If the clean
                        // step throws, this callback is skipped.
                        viewReference.get().onTaskFinished();
                    }
                })));

    }

    /**
     * Same flow as startImageClean, but it runs FileScanner.cleanWeChatJunk. The view must be attached
     * at the start and at the end.
     */
    public void startWeChatJunkClean() {
        viewReference.get().showProgress();
        addDisposable(Disposables.from(Observable.just("")
                .subscribeOn(Schedulers.newThread())//指定事件的开始运行的线程
                .map(new Function() {
                    // Same role as clean in startImageClean, but it runs the WeChat junk clean;
                    // the name scan does not change that.
                    public Object scan(String s) throws Exception {
                        FileScanner.cleanWeChatJunk();
                        return s;
                    }

                    @Override
                    public Object apply(Object o) throws Exception {
                        String s = (String) o;
                        scan(s);
                        return s;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())//指定事件的观察者回调的执行在哪个线程
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        viewReference.get().onTaskFinished();
                    }
                })));
    }
}
