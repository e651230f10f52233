package android.support.v7.widget.presenter;

import android.content.Context;
import android.support.v7.widget.base.BasePresenter;
import android.support.v7.widget.contract.CacheCleanContract;
import android.support.v7.widget.contract.CacheCleanView;
import android.support.v7.widget.g5.g;
import android.support.v7.widget.g5.h;
import android.support.v7.widget.scanner.FileScanner;
import android.support.v7.widget.x5.b;
import android.support.v7.widget.z4.n;

public class CacheCleanPresenter extends BasePresenter<CacheCleanView> implements CacheCleanContract {

    public CacheCleanPresenter(Context context) {
        super(context);
    }

    /**
     * Shows progress before the clean starts, and reports completion through onTaskFinished.
     */
    public void startImageClean() {
        // viewReference.get() is dereferenced without a check, so the view must still be attached
        // here and when the task ends.
        viewReference.get().showProgress();
        addDisposable(n.a("")
                .b(b.c())//指定事件的开始运行的线程
                .b(new h() {
                    public Object clean(String s) throws Exception {
                        FileScanner.cleanSelectedImages();
                        return s;
                    }

                    @Override
                    public Object apply(Object o) throws Exception {
                        // The seed string is only passed through; clean's own return value is
                        // ignored.
                        String s = (String) o;
                        clean(s);
                        return s;
                    }
                })
                .a(android.support.v7.widget.c5.a.a())//指定事件的观察者回调的执行在哪个线程
                .b(new g<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        viewReference.get().onTaskFinished();
                    }
                }));

    }

    /**
     * Same flow as startImageClean, but it runs FileScanner.cleanWeChatJunk. The view must be attached
     * at the start and at the end.
     */
    public void startWeChatJunkClean() {
        viewReference.get().showProgress();
        addDisposable(n.a("")
                .b(b.c())//指定事件的开始运行的线程
                .b(new h() {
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
                .a(android.support.v7.widget.c5.a.a())//指定事件的观察者回调的执行在哪个线程
                .b(new g<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        viewReference.get().onTaskFinished();
                    }
                }));
    }
}
