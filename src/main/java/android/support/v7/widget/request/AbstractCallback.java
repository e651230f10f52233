/*
 * Gives Callback empty defaults for every hook except onError, which subclasses must still supply;
 * onSuccess logs the result's error through Logger.
 */
package android.support.v7.widget.request;

import android.support.v7.widget.http.HttpResult;
import android.support.v7.widget.log.Logger;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

/**
 * 描    述: 为{@link Callback}提供默认实现、减少Activity 实现的回调
 */

public abstract class AbstractCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {

    }

    @Override
    public void onProgress(Progress progress) {

    }

    /**
     * A subclass that overrides this loses the logging unless it calls super.
     */
    @Override
    public void onSuccess(HttpResult<T> tHttpResult){
        Logger.log(tHttpResult.getError());
    }

    @Override
    public void onCacheSuccess(HttpResult<T> tHttpResult) {

    }

    @Override
    public void onFinish() {

    }
}
